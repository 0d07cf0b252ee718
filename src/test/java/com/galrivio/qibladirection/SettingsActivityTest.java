/*
 * Robolectric tests for SettingsActivity, each started from the launcher intent. They check switch
 * images drawn from saved preferences, navigation to calibration, and ads tied to the "ispurchage"
 * preference. They also check the billing setup log, the purchase flow and helper disposal.
 * Purchases go through buy, which taps the lock, checks the intent started for result and feeds a
 * result back. The billing service keeps owned skus in a static list, which pay adds to and
 * consumePurchase removes from.
 */
package com.galrivio.qibladirection;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.galrivio.qibladirection.util.IabHelper;
import com.galrivio.qibladirection.util.IabResult;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Starts the app as a launcher does. */
    static ActivityController<SettingsActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms that the launcher entry point is SettingsActivity before setup() drives it
        // through create, start and resume.
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup();
    }

    static SharedPreferences prefs() {
        // Reads the same preference file the app uses, named by duainfotech.PREF_NAME.
        return RuntimeEnvironment.getApplication().getSharedPreferences(duainfotech.PREF_NAME, Context.MODE_PRIVATE);
    }

    static int drawn(Activity activity, int id) {
        // Gives the drawable resource id the view's background came from, so tests can compare it
        // with R.drawable ids.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void opensFromLauncherWithSwitchesAsSaved() {
        // Written before launch so that the activity reads it during setup; the unset location and
        // angle keys are expected to show on.
        prefs().edit().putBoolean("isWarning", false).commit();
        Activity activity = launch().get();
        assertEquals(R.drawable.on, drawn(activity, R.id.imgviewlocation));
        assertEquals(R.drawable.off, drawn(activity, R.id.imgviewwarning));
        assertEquals(R.drawable.on, drawn(activity, R.id.imgviewqiblaangle));
    }

    @Test
    public void tapOnSwitchRereadsSettings() {
        Activity activity = launch().get();
        // The preference changes only after launch, so duainfotech.isLocation can become false
        // only if the click rereads settings.
        prefs().edit().putBoolean("isLocation", false).commit();
        activity.findViewById(R.id.imgviewlocation).performClick();
        assertFalse(duainfotech.isLocation);
    }

    @Test
    public void calibrateOpensCalibrationScreen() {
        Activity activity = launch().get();
        activity.findViewById(R.id.btn_adjust_calibration).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The captured intent is built into a real CalibrationActivity so that its content view's
        // text can be checked.
        Activity calibration = Robolectric.buildActivity(CalibrationActivity.class, started).setup().get();
        assertEquals(CalibrationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(calibration.getString(R.string.calibration_hint),
                ((TextView) shadowOf(calibration).getContentView()).getText().toString());
    }

    @Test
    public void adLoadsOnlyUntilUnlocked() {
        // AdView text appears only after loadAd, so the first launch expects an ad. After
        // "ispurchage" is saved, a fresh launch expects empty text.
        assertTrue(((AdView) launch().get().findViewById(R.id.adView)).getText().length() > 0);
        prefs().edit().putBoolean("ispurchage", true).commit();
        assertEquals(0, ((AdView) launch().get().findViewById(R.id.adView)).getText().length());
    }

    @Test
    public void billingSetUpIsLogged() {
        launch();
        // The first message logged under this tag is expected to report a successful setup.
        assertEquals("set up OK", ShadowLog.getLogsForTag("duainfotechtesting").get(0).msg);
    }

    /** Taps the lock; the store's purchase screen, started for result, answers with resultCode and data. */
    static void buy(Activity activity, int resultCode, Intent data) {
        activity.findViewById(R.id.imgviewlock).performClick();
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // The lock must start the buy intent for result with request code 10001 and carry the
        // app's sku.
        assertEquals(10001, screen.requestCode);
        assertEquals(SettingsActivity.ITEM_SKU, screen.intent.getStringExtra("sku"));
        // Delivers resultCode and data to the activity's onActivityResult, as the store screen
        // would.
        shadowOf(activity).receiveResult(screen.intent, resultCode, data);
    }

    @Test
    public void purchaseUnlocksOnlyWhenPaidAndConsumed() {
        Activity activity = launch().get();
        SettingsActivity.consumeItem();
        // A cancel must leave the lock drawn and no purchase flag saved.
        buy(activity, Activity.RESULT_CANCELED, null);
        assertEquals(R.drawable.lockbg, drawn(activity, R.id.imgviewlock));
        assertFalse(prefs().contains("ispurchage"));

        // pay marks the sku as owned and returns the result data. The final check expects the
        // activity to have consumed that sku again.
        buy(activity, Activity.RESULT_OK, InAppBillingService.pay(SettingsActivity.ITEM_SKU));
        assertEquals(R.drawable.unlockbg, drawn(activity, R.id.imgviewlock));
        assertTrue(prefs().getBoolean("ispurchage", false));
        assertTrue(InAppBillingService.getPurchases().isEmpty());
    }

    @Test
    public void leavingDisposesBillingHelper() {
        ActivityController<SettingsActivity> controller = launch();
        // mHelper is static, so the helper can be captured here and still be used after the
        // activity is destroyed.
        IabHelper helper = SettingsActivity.mHelper;
        controller.pause().stop().destroy();
        IabResult[] result = new IabResult[1];
        // The listener runs synchronously, so result[0] is set before the assertion; failure shows
        // that dispose cleared the setup flag.
        helper.queryInventoryAsync((r, inventory) -> result[0] = r);
        assertTrue(result[0].isFailure());
    }
}
