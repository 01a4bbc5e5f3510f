/*
 * Holds a subscription's product name, cancellation date and expiry date as plain strings.
 * Implementing Serializable lets an instance be written with Java serialization, for example into
 * a Bundle, which works because every field is a String.
 */
package com.welnovex.marihome.Constructor;

import java.io.Serializable;

public class SubscriptionReceipt implements Serializable {
    /**
     * Fields are package-private, so classes in this package can read or change them without the
     * setters.
     */
    String productName;
    String cancellationDate;
    String expiredDate;

    public SubscriptionReceipt(String productName, String cancellationDate, String expiredDate){
        this.productName = productName;
        this.cancellationDate = cancellationDate;
        this.expiredDate = expiredDate;
    }


    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCancellationDate() {
        return cancellationDate;
    }

    public void setCancellationDate(String cancellationDate) {
        this.cancellationDate = cancellationDate;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }
}
