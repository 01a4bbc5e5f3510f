/*
 * Pairs a SubscriptionList with the Google Play Billing SkuDetails for it, so one object carries
 * both; both references are stored as given, may be null, and can be swapped later through the
 * setters.
 */
package com.welnovex.marihome.Constructor;

import com.android.billingclient.api.SkuDetails;

public class SubscriptionItem {

    private SubscriptionList subscriptionList;
    private SkuDetails skuDetails;

    public SubscriptionItem(SubscriptionList subscriptionList, SkuDetails skuDetails) {
        this.subscriptionList = subscriptionList;
        this.skuDetails = skuDetails;
    }

    public SubscriptionList getSubscriptionList() {
        return subscriptionList;
    }

    public void setSubscriptionList(SubscriptionList subscriptionList) {
        this.subscriptionList = subscriptionList;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }
}
