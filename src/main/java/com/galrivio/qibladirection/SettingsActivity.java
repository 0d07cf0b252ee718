/*
 * Settings screen that shows three toggle images from the stored settings, loads a banner ad until
 * an unlock item is bought, and sells that item through in-app billing. Tapping the lock image
 * launches the purchase. A successful purchase triggers an inventory query and then a consume of
 * the same SKU, and only a successful consume swaps the lock image and stores the purchased flag.
 * The helper, the listeners and the lock image are static so that the static listeners can reach
 * them.
 */
package com.galrivio.qibladirection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galrivio.qibladirection.util.IabHelper;
import com.galrivio.qibladirection.util.IabResult;
import com.galrivio.qibladirection.util.Inventory;
import com.galrivio.qibladirection.util.Purchase;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView imgViewLocation, imgViewWarning, imgViewAngle;
    static ImageView imgViewLock;
    AdView mAdView;
    // ************* In-App Billing   ********************
    static final String ITEM_SKU = "com.duainfotech.qibla.unlocktheme";

    /**
     * Created in onCreate and set to null in onDestroy. consumeItem and buyApp dereference it, so
     * they depend on being called between those two points.
     */
    static IabHelper mHelper;
    private static final String TAG = "com.ebookfrenzy.inappbilling";
    String base64EncodedPublicKey = "111111";

    /**
     * Runs when the purchase flow ends. A failed result stops here. A successful purchase of
     * ITEM_SKU moves on to the inventory query in consumeItem, and any other SKU is ignored.
     */
    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result,
                                          Purchase purchase) {
            if (result.isFailure()) {
                return;
            }
            if (purchase.getSku().equals(ITEM_SKU))  {
                consumeItem();
            }
        }
    };

    /**
     * On success, hands the stored ITEM_SKU purchase to consumeAsync. A failed query ends the
     * chain without changing the lock image or the stored flag.
     */
    static IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener
            = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {

            if (!result.isFailure()) {
                mHelper.consumeAsync(inventory.getPurchase(ITEM_SKU), mConsumeFinishedListener);
            }
        }
    };

    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener
            = new IabHelper.OnConsumeFinishedListener() {

        // Final step of the chain: only a successful consume records the unlock. It writes true
        // under "ispurchage" through the editor that duainfotech.loadData created, so loadData
        // must have run first.
        public void onConsumeFinished(Purchase purchase,
                                      IabResult result) {
            if (result.isSuccess()) {
                imgViewLock.setBackgroundResource(R.drawable.unlockbg);
                duainfotech.qiblaDirectionEditor.putBoolean("ispurchage", true);
                duainfotech.qiblaDirectionEditor.commit();
            }
        }
    };

    //************* In-App Billing ended***************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        imgViewLocation = findViewById(R.id.imgviewlocation);
        imgViewWarning = findViewById(R.id.imgviewwarning);
        imgViewAngle = findViewById(R.id.imgviewqiblaangle);
        // Must run before the ad check and the toggle images below, since both read duainfotech's
        // static fields that are filled here.
        duainfotech.loadData(SettingsActivity.this);

        mAdView = findViewById(R.id.adView);
        // ads are shown only until the unlock has been purchased
        if (!duainfotech.ispurchage) {
            mAdView.loadAd(new AdRequest.Builder().build());
        }

        // ******************  In-App Billing setup  ********************************
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        // Setup completes asynchronously; its result is only logged, and no state is recorded from
        // it.
        mHelper.startSetup(new
                                   IabHelper.OnIabSetupFinishedListener() {
                                       public void onIabSetupFinished(IabResult result) {
                                           if (!result.isSuccess()) {
                                               Log.i("duainfotechtesting", "Failed:-"+result);
                                           } else {
                                               Log.i("duainfotechtesting", "set up OK");
                                           }
                                       }
                                   });

        // Each toggle image reflects its stored flag. loadData defaults these flags to true, so a
        // fresh install shows all three as on.
        if (duainfotech.isLocation) {
            imgViewLocation.setBackgroundResource(R.drawable.on);
        } else {
            imgViewLocation.setBackgroundResource(R.drawable.off);
        }
        if (duainfotech.isWarning) {
            imgViewWarning.setBackgroundResource(R.drawable.on);
        } else {
            imgViewWarning.setBackgroundResource(R.drawable.off);
        }
        if (duainfotech.isAngle) {
            imgViewAngle.setBackgroundResource(R.drawable.on);
        } else {
            imgViewAngle.setBackgroundResource(R.drawable.off);
        }
        imgViewLocation.setOnClickListener(this);
        imgViewWarning.setOnClickListener(this);
        imgViewAngle.setOnClickListener(this);

        // buy the unlock
        imgViewLock = findViewById(R.id.imgviewlock);
        imgViewLock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buyApp();
            }
        });

        // open the calibration screen
        Button btnCalibrate = findViewById(R.id.btn_adjust_calibration);
        btnCalibrate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingsActivity.this, CalibrationActivity.class);
                startActivity(i);
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the billing helper reports the result as its own, the superclass is skipped;
        // otherwise the default handling runs.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Static so the static purchase listener can call it. It starts the inventory query whose
     * listener then does the consume.
     */
    public static void consumeItem() {
        mHelper.queryInventoryAsync(mReceivedInventoryListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }

    @Override
    public void onClick(View view) {
        // Each of the three toggles only reloads the stored settings into duainfotech's fields; no
        // preference is written here.
        duainfotech.loadData(SettingsActivity.this);
    }

    public void buyApp() {
        // Starts the purchase for ITEM_SKU with request code 10001 and a fixed payload string. The
        // result comes back through onActivityResult into mPurchaseFinishedListener.
        mHelper.launchPurchaseFlow(this, ITEM_SKU, 10001,
                mPurchaseFinishedListener, "mypurchasetoken");
    }

}// end of class
