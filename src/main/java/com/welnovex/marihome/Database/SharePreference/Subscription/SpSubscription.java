/*
 * Saves one subscription record in a private preferences file and rebuilds it on request.
 * storeSubscriptionData writes each field through its own setter, and getSubscriptionData reads
 * each back with a default. A record that was never stored, or that clearSubscriptionData erased,
 * comes back as product name "Free", an empty expiry, a null id and receipt, and level 0.
 */
package com.welnovex.marihome.Database.SharePreference.Subscription;

import android.content.Context;
import android.content.SharedPreferences;

public class SpSubscription {
    private Context context;
    private SharedPreferences subscriptionLocalDb;

    public SpSubscription(Context context) {
        this.context = context;
        subscriptionLocalDb = context.getSharedPreferences(Config.SP_SUBSCRIPTION, Context.MODE_PRIVATE);
    }

    public void storeSubscriptionData(Subscription subscription){
        // Each setter opens and applies its own editor, so the five fields are written as five
        // separate applies rather than one batch.
        setProductName(subscription.getProductName());
        setProductId(subscription.getProductId());
        setExpiredAt(subscription.getExpiredAt());
        setReceipt(subscription.getReceipt());
        setLevel(subscription.getLevel());
    }

    public void clearSubscriptionData(){
        SharedPreferences.Editor spEdit = subscriptionLocalDb.edit();
        // Removes every key in this file, so later reads fall back to their defaults.
        spEdit.clear();
        spEdit.apply();
    }

    public Subscription getSubscriptionData(){
        return new Subscription(
                getProductName(),
                getProductId(),
                getExpiredAt(),
                getReceipt(),
                getLevel()
        );
    }

    /**
     * key indexes SP_SUBSCRIPTION_COLUMN, so only 0 to 4 are valid; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private void setSharePreference(int key, String value){
        SharedPreferences.Editor spEdit = subscriptionLocalDb.edit();
        // A null value removes the key, so storing a null product name makes getProductName return
        // "Free" again.
        spEdit.putString(Config.SP_SUBSCRIPTION_COLUMN[key], value);
        spEdit.apply();
    }

    /**
     * The level is written as an int because getLevel reads it with getInt, which needs the stored
     * type to match.
     */
    private void setSharePreferenceInteger(int key, int value){
        SharedPreferences.Editor spEdit = subscriptionLocalDb.edit();
        spEdit.putInt(Config.SP_SUBSCRIPTION_COLUMN[key], value);
        spEdit.apply();
    }

    public String getProductName(){
        // "Free" is the fallback when no product name is stored.
        return subscriptionLocalDb.getString(Config.SP_SUBSCRIPTION_COLUMN[0], "Free");
    }

    public void setProductName(String productName){
        setSharePreference(0, productName);
    }

    public String getProductId(){
        return subscriptionLocalDb.getString(Config.SP_SUBSCRIPTION_COLUMN[1], null);
    }

    public void setProductId(String productId){
        setSharePreference(1, productId);
    }

    public String getExpiredAt(){
        // Defaults to an empty string rather than null, unlike the id and receipt.
        return subscriptionLocalDb.getString(Config.SP_SUBSCRIPTION_COLUMN[2], "");
    }

    public void setExpiredAt(String expiredAt){
        setSharePreference(2, expiredAt);
    }

    public String getReceipt(){
        return subscriptionLocalDb.getString(Config.SP_SUBSCRIPTION_COLUMN[3], null);
    }

    public void setReceipt(String receipt){
        setSharePreference(3, receipt);
    }

    public int getLevel(){
        return subscriptionLocalDb.getInt(Config.SP_SUBSCRIPTION_COLUMN[4], 0);
    }

    public void setLevel(int level){
        setSharePreferenceInteger(4, level);
    }

}
