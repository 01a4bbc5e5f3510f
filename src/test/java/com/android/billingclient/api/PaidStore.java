package com.android.billingclient.api;

import org.json.JSONException;

/**
 * Test-only: makes the billing stand-in offer a monthly plan and deliver a paid, unacknowledged
 * purchase of it; close() makes it unpaid again.
 */
public class PaidStore {

    public static void sell(String sku) throws JSONException {
        BillingClient.offered.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"subs\","
                + "\"price\":\"RM 9.90\",\"subscriptionPeriod\":\"P1M\"}"));
        BillingClient.delivered = new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku
                + "\",\"purchaseState\":1,\"acknowledged\":false}", "");
    }

    public static void close() {
        BillingClient.offered.clear();
        BillingClient.delivered = null;
    }
}
