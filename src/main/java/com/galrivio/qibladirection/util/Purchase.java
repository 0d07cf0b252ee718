package com.galrivio.qibladirection.util;

/**
 * Holds one sku, the only data a purchase carries.
 */
public class Purchase {

    String mSku;

    public Purchase(String sku) {

        mSku = sku;
    }

    public String getSku() {

        return mSku;
    }
}
