package com.android.billingclient.api;

import org.json.JSONException;

/** Test code's hold on the billing stand-in: the store offers plans, and can be set to deliver one paid. */
public class TestStore {

    public static void offer(String... productIds) throws JSONException {
        for (String productId : productIds)
            BillingClient.offered.add(new SkuDetails("{\"productId\":\"" + productId
                    + "\",\"type\":\"subs\",\"price\":\"RM 10.00\",\"subscriptionPeriod\":\"P1M\"}"));
    }

    public static void pay(String productId) throws JSONException {
        BillingClient.delivered = new Purchase("{\"productId\":\"" + productId + "\",\"purchaseToken\":\"token-"
                + productId + "\"}", "");
    }

    public static void close() {
        BillingClient.offered.clear();
        BillingClient.delivered = null;
    }
}
