/*
 * Checks that MonthyCalculator's term spinner shows the term type a Preference holds, and that
 * resetting the calculator returns the spinner to Yearly. The view is built in a context themed
 * with AppTheme.
 */
package com.welnovex.marihome.Views;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;

import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MonthyCalculatorTest {

    @Test
    public void storedTermIsShownAndResetSelectsYearly() {
        MonthyCalculator calculator = new MonthyCalculator(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

        calculator.setCalculator(preference("Monthly"));
        assertEquals("Monthly", calculator.getTermSpinner());
        calculator.setCalculator(preference("Yearly"));
        assertEquals("Yearly", calculator.getTermSpinner());

        // Monthly is set first so the reset has something to change; starting from Yearly would
        // pass even if the reset did nothing.
        calculator.setCalculator(preference("Monthly"));
        calculator.resetCalculator();
        assertEquals("Yearly", calculator.getTermSpinner());
    }

    private Preference preference(String termType) {
        // Only the term type varies between calls; the 90, 3.5 and 30 values stay the same, and
        // the filter fields are null or false.
        return new Preference(null, null, null, null, null, null, false, null, null, false, null, null, false,
                null, null, false, 90, 3.5, termType, 30, null, null, null, null);
    }
}
