/*
 * Checks CalculatePMT's loan maths: the monthly payment on the financed share of a price, the
 * month-by-month schedule with its date labels and balances, and how an extra monthly payment
 * shortens that schedule. The arguments are read as price, annual rate in percent, number of
 * months and percent financed. Schedule calls add an extra monthly payment as the last argument.
 */
package com.welnovex.marihome.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnovex.marihome.Constructor.LoanCalculateData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalculatePMTTest {

    private final CalculatePMT pmt = new CalculatePMT(RuntimeEnvironment.getApplication());

    @Test
    public void monthlyPaymentFollowsTheAnnuityFormula() {
        // 90% of 200000 at 6% a year over 360 months: r = 0.005, 180000 * r / (1 - 1.005^-360) = 1079.19
        LoanCalculateData estimate = pmt.estimateMonthlyPay(200000, 6, 360, 90);
        assertEquals(1079.19, estimate.getMonthlyPaid(), 0.005);
        // The first month's interest is 180000 * 0.005 = 900.
        assertEquals(900, estimate.getMonthlyInterest(), 1e-9);
        // no interest: the loan splits evenly
        assertEquals(1000, pmt.estimateMonthlyPay(120000, 0, 120, 100).getMonthlyPaid(), 1e-9);
    }

    @Test
    public void scheduleRowsAreLabelledFromNextMonthAndPayTheLoanOff() {
        List<LoanCalculateData> rows = pmt.estimateMonthlyPayForPeriod(100000, 6, 360, 100, 0);

        // Expected labels are built from today plus one month and formatted with
        // Calculation.YYYY_MM. Row 11 is twelve months ahead.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        assertEquals(Calculation.YYYY_MM.format(next.getTime()), rows.get(0).getDate());
        next.add(Calendar.MONTH, 11);
        assertEquals(Calculation.YYYY_MM.format(next.getTime()), rows.get(11).getDate());

        assertEquals(360, rows.size());
        // 100000 at 0.5% a month gives a first interest of 500 and an annuity payment of 599.55.
        // Each row starts where the previous one ended, and the 360th ends within a cent of zero.
        assertEquals(500, rows.get(0).getMonthlyInterest(), 1e-9);
        assertEquals(599.55, rows.get(0).getMonthlyPaid(), 0.005);
        assertEquals(rows.get(0).getEndingBalance(), rows.get(1).getStartingBalance(), 1e-9);
        assertEquals(0, rows.get(359).getEndingBalance(), 0.01);
    }

    @Test
    public void extraPaymentEndsTheScheduleWhenTheBalanceIsPaid() {
        // 1000 over 10 months is 100 a month; with 200 extra: 700, 400, 100, then a last payment of 100
        List<LoanCalculateData> rows = pmt.estimateMonthlyPayForPeriod(1000, 0, 10, 100, 200);
        assertEquals(4, rows.size());
        assertEquals(100, rows.get(3).getMonthlyPaid(), 1e-9);
        assertEquals(0, rows.get(3).getEndingBalance(), 1e-9);

        // With an extra 1000 a month the schedule stops early. Its last row ends at exactly zero
        // while still carrying interest, so that final payment is cut to what remains.
        List<LoanCalculateData> withInterest = pmt.estimateMonthlyPayForPeriod(100000, 6, 360, 100, 1000);
        LoanCalculateData last = withInterest.get(withInterest.size() - 1);
        assertTrue(withInterest.size() < 360);
        assertEquals(0, last.getEndingBalance(), 1e-9);
        assertTrue(last.getMonthlyInterest() > 0);
    }
}
