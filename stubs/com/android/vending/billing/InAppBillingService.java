// Stand-in for Google Play's in-app billing service, which is not here. It answers unpaid: it owns no purchase
// until a test's own call to pay() makes it report one.
package com.android.vending.billing;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class InAppBillingService {

    public static final String PURCHASE_ITEM = "INAPP_PURCHASE_ITEM";
    static final List<String> owned = new ArrayList<>();

    public static boolean isBillingSupported() {
        return true;
    }

    /** The store's purchase screen for sku. */
    public static Intent getBuyIntent(String sku) {
        return new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
    }

    /** Pays for sku: the store then owns it, and its purchase screen answers with the returned data. */
    public static Intent pay(String sku) {
        owned.add(sku);
        return new Intent().putExtra(PURCHASE_ITEM, sku);
    }

    public static List<String> getPurchases() {
        return owned;
    }

    public static boolean consumePurchase(String sku) {
        return owned.remove(sku);
    }
}
