/*
 * Maps sku to purchase, filled directly by IabHelper; getPurchase gives null for skus not held.
 */
package com.galrivio.qibladirection.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    Map<String, Purchase> mPurchaseMap = new HashMap<>();

    public Purchase getPurchase(String sku) {

        return mPurchaseMap.get(sku);
    }
}
