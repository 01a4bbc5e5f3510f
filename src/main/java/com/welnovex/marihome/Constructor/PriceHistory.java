/*
 * Mutable holder for one price-history entry: a year, a date and a median price. All three are
 * kept as strings exactly as passed to the constructor or setters, with no parsing, validation or
 * null checks.
 */
package com.welnovex.marihome.Constructor;

public class PriceHistory {
    private String transaction_year;
    private String transaction_date;
    /**
     * Stored as text rather than a number, so any sum, sort or format step must parse it first;
     * nothing here rejects an empty or non-numeric value.
     */
    private String median_price;

    public PriceHistory(String transaction_year, String transaction_date, String median_price) {
        this.transaction_year = transaction_year;
        this.transaction_date = transaction_date;
        this.median_price = median_price;
    }

    public String getTransaction_year() {
        return transaction_year;
    }

    public void setTransaction_year(String transaction_year) {
        this.transaction_year = transaction_year;
    }

    public String getTransaction_date() {
        return transaction_date;
    }

    public void setTransaction_date(String transaction_date) {
        this.transaction_date = transaction_date;
    }

    public String getMedian_price() {
        return median_price;
    }

    public void setMedian_price(String median_price) {
        this.median_price = median_price;
    }
}
