/*
 * Names the subscription preferences file and the five keys SpSubscription reads by position 0 to
 * 4.
 */
package com.welnovex.marihome.Database.SharePreference.Subscription;

public class Config {
    static final String SP_SUBSCRIPTION = "subscription_info";
    static final String[] SP_SUBSCRIPTION_COLUMN = new String[]{"product_name", "product_id", "expired_at", "receipt" , "level"};
}
