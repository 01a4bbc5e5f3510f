/*
 * Plain holder for one subscription record, filled by SpSubscription.getSubscriptionData and
 * passed to storeSubscriptionData.
 */
package com.welnovex.marihome.Database.SharePreference.Subscription;

public class Subscription {

    private String productName;
    private String productId;
    /**
     * Kept as text with no parsing; when read from preferences it is empty if nothing was stored.
     */
    private String expiredAt;
    private String receipt;
    /**
     * Primitive int, so it is 0 rather than null when unset in preferences.
     */
    private int level;

    /**
     * The argument order matches the order in which SpSubscription.getSubscriptionData reads its
     * getters.
     */
    public Subscription(String productName, String productId, String expiredAt, String receipt, int level) {
        this.productName = productName;
        this.productId = productId;
        this.expiredAt = expiredAt;
        this.receipt = receipt;
        this.level = level;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
