/*
 * Holds one row of a loan schedule as plain doubles, set once in the constructor and read through
 * getters. It does no arithmetic itself, so every figure is exactly what the caller computed.
 */
package com.welnovex.marihome.Constructor;

/**
 * One row of the loan schedule (or its summary, with an empty date).
 */
public class LoanCalculateData {
    private String date;
    private double startingBalance;
    private double monthlyPaid;
    private double monthlyInterest;
    private double principal;
    /**
     * Balance left after this row's payment, as passed in; nothing here checks it against
     * startingBalance minus principal.
     */
    private double endingBalance;
    /**
     * Passed in by the caller like every other figure; this class neither sums nor checks it.
     */
    private double totalInterest;

    public LoanCalculateData(String date, double startingBalance, double monthlyPaid, double monthlyInterest,
                             double principal, double endingBalance, double totalInterest) {
        this.date = date;
        this.startingBalance = startingBalance;
        this.monthlyPaid = monthlyPaid;
        this.monthlyInterest = monthlyInterest;
        this.principal = principal;
        this.endingBalance = endingBalance;
        this.totalInterest = totalInterest;
    }

    public String getDate() {
        return date;
    }

    public double getStartingBalance() {
        return startingBalance;
    }

    public double getMonthlyPaid() {
        return monthlyPaid;
    }

    public double getMonthlyInterest() {
        return monthlyInterest;
    }

    public double getPrincipal() {
        return principal;
    }

    public double getEndingBalance() {
        return endingBalance;
    }

    public double getTotalInterest() {
        return totalInterest;
    }
}
