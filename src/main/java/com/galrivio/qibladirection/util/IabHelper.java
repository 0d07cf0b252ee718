/*
 * Wraps the static InAppBillingService calls so callers get results through listener callbacks
 * that carry an IabResult. startSetup records in mSetupDone whether billing is supported.
 * queryInventoryAsync and consumeAsync check that flag through checkSetupDone and report a failure
 * to their listener instead of throwing. launchPurchaseFlow stores a request code and listener,
 * which handleActivityResult later matches against the activity result. dispose clears the flag
 * and the listener, so later queries fail and late purchase results are ignored. The setup, query
 * and consume listeners run before their method returns.
 */
package com.galrivio.qibladirection.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_ERROR = -1000;

    boolean mSetupDone;
    int mRequestCode;
    OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        // the key is taken as given: no signature check
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // The listener is called at once, with 0 when billing is supported and IABHELPER_ERROR
        // when it is not.
        mSetupDone = InAppBillingService.isBillingSupported();
        listener.onIabSetupFinished(new IabResult(mSetupDone ? BILLING_RESPONSE_RESULT_OK : IABHELPER_ERROR,
                "Billing supported: " + mSetupDone));
    }

    public void dispose() {
        mSetupDone = false;
        mPurchaseListener = null;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        // Both values are kept for handleActivityResult; a second launch overwrites the first
        // launch's code and listener.
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        act.startActivityForResult(InAppBillingService.getBuyIntent(sku), requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false when the result was not started here, so the caller can handle it itself.
        // It also returns false after dispose, or before any launch, because the listener is null.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        // Only RESULT_OK counts as paid. A cancel gives IABHELPER_ERROR and a null Purchase, and
        // data is read only when paid.
        boolean paid = resultCode == Activity.RESULT_OK;
        mPurchaseListener.onIabPurchaseFinished(
                new IabResult(paid ? BILLING_RESPONSE_RESULT_OK : IABHELPER_ERROR, "Purchase paid: " + paid),
                paid ? new Purchase(data.getStringExtra(InAppBillingService.PURCHASE_ITEM)) : null);
        return true;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        try {
            checkSetupDone();
            Inventory inventory = new Inventory();
            // Each sku the service reports becomes a Purchase keyed by that sku, so a repeated sku
            // leaves a single entry.
            for (String sku : InAppBillingService.getPurchases()) {
                inventory.mPurchaseMap.put(sku, new Purchase(sku));
            }
            listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory read."), inventory);
        } catch (IabException e) {
            // On failure the listener gets a null inventory, not an empty one.
            listener.onQueryInventoryFinished(e.getResult(), null);
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        try {
            checkSetupDone();
            // A null purchase and an sku the service does not own give the same error. In both
            // cases the purchase is passed back to the listener unchanged.
            if (purchase == null || !InAppBillingService.consumePurchase(purchase.getSku())) {
                throw new IabException(IABHELPER_ERROR, "Nothing to consume.");
            }
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Consumed."));
        } catch (IabException e) {
            listener.onConsumeFinished(purchase, e.getResult());
        }
    }

    void checkSetupDone() throws IabException {
        if (!mSetupDone) throw new IabException(IABHELPER_ERROR, "IAB helper is not set up.");
    }
}
