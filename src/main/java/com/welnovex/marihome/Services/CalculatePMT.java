/*
 * Builds amortised loan estimates: estimateMonthlyPay turns a purchase price, a loan percentage,
 * an annual rate and a payment count into a fixed monthly payment and its first-month split.
 * estimateMonthlyPayForPeriod takes that payment, adds an optional extra amount, and walks the
 * balance month by month into a dated schedule. The schedule starts at the month after the current
 * one. Each row's date is normalised through Calculation.dateFormat_to_dateFormat with the shared
 * YYYY_MM formatter.
 */
package com.welnovex.marihome.Services;

import android.content.Context;

import com.welnovex.marihome.Constructor.LoanCalculateData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalculatePMT {
    private Context context;
    private Calculation calculation;

    /**
     * Grouped thousands with exactly two decimals, so 1234567.891 formats as "1,234,567.89".
     */
    public static DecimalFormat PRICING_FORMAT = new DecimalFormat("###,###,##0.00");

    public CalculatePMT (Context context) {
        this.context = context;
        calculation = new Calculation(context);
    }

    /**
     * Uses the annuity formula: payment = balance*r / (1 - (1+r)^-n), with r the monthly rate. For
     * a price of 100000 at 80%, 6% and 360 payments, the loan is 80000 and r is 0.005. That makes
     * top 400, bottom about 0.833958, and the payment about 479.64.
     */
    public LoanCalculateData estimateMonthlyPay (double purchasePrice, double interestRate, int totalNumberOfPayments, double loanPercentage) {
        double loanAmount = 0;
        // A zero or negative percentage leaves the loan at 0, so every derived amount is 0.
        if (loanPercentage > 0) loanAmount = (loanPercentage/100) * purchasePrice;

        double balance = loanAmount;
        double monthlyPayment;
        double interest = 0.0;



        if(interestRate > 0)
        {
            // The annual percentage becomes a monthly fraction, so 6 becomes 0.06 and then 0.005.
            interestRate = interestRate/100;
            interestRate = interestRate/12;

            double top = balance *interestRate;
            double bottom = (1 -Math.pow((1+ interestRate),-(totalNumberOfPayments)));
            monthlyPayment = top/bottom;
            interest = top;
        }
        else
        {
            // With no interest the loan is simply split evenly across the payments.
            monthlyPayment = balance / totalNumberOfPayments;
        }
        // Principal here covers only the first month; in the example it is 479.64 - 400 = 79.64.
        double principal = monthlyPayment - interest;

        // The last argument is payment minus principal, which equals the first month's interest.
        return new LoanCalculateData("", loanAmount, monthlyPayment, interest, principal, loanAmount - principal, monthlyPayment -  principal);
    }

    /**
     * Each row records the starting balance, the amount actually paid, and its interest and
     * principal parts. It also records the ending balance and the interest paid so far. There are
     * at most totalNumberOfPayments rows.
     */
    public List<LoanCalculateData> estimateMonthlyPayForPeriod (double purchasePrice, double interestRate, int totalNumberOfPayments, double loanPercentage, double extraPayment) {
        LoanCalculateData estimate = estimateMonthlyPay(purchasePrice, interestRate, totalNumberOfPayments, loanPercentage);

        Calendar calendar = Calendar.getInstance();

        double monthlyPayment;
        double principal = 0.0;
        double interest;
        double endingBalance = 0.0;
        double paidInterest = 0.0;
        double startingBalance = estimate.getStartingBalance();

        // extraPayment is added to every month, so the balance falls faster than the base schedule.
        monthlyPayment = estimate.getMonthlyPaid() + extraPayment;

        // Recomputed from the caller's percentage, because estimateMonthlyPay changed only its own
        // copy of the rate.
        double r = interestRate / 100;
        r = r / 12;

        List<LoanCalculateData> arrayList = new ArrayList<>();


        for (int i = 1; i <= totalNumberOfPayments; i++) {

            calendar.add(Calendar.MONTH, 1);
            int currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH) + 1;

            // The month is not zero-padded here; reformatting through YYYY_MM pads it, so month 3
            // becomes "03".
            String month = "" + currentYear + "/" + currentMonth;
            String date = calculation.dateFormat_to_dateFormat(month, Calculation.YYYY_MM, Calculation.YYYY_MM);

            // Interest is charged on the balance at the start of this month. In the example with
            // 100 extra, the payment is 579.64 and month one splits into 400 interest and 179.64
            // principal.
            interest = startingBalance * r;
            principal = monthlyPayment - interest;
            // An extra payment can clear the loan early: the last payment only covers what is
            // left, and the schedule ends there.
            if (principal > startingBalance) principal = startingBalance;
            endingBalance = startingBalance - principal;

            paidInterest += interest;

            // The paid amount is principal + interest, so a capped final row shows the smaller
            // closing payment.
            LoanCalculateData loanCalculateData = new LoanCalculateData(date, startingBalance, principal + interest, interest, principal, endingBalance, paidInterest);
            arrayList.add(loanCalculateData);

            startingBalance = endingBalance;
            // Stops once the loan is cleared; otherwise the loop runs the full term.
            if (endingBalance <= 0) break;
        }

        return arrayList;
    }

}
