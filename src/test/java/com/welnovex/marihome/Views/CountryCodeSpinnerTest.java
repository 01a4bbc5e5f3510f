/*
 * Checks that CountryCodeSpinner, created in code with no attributes and given two stored country
 * codes, selects the 60 code and shows it with a leading plus sign in its text view.
 */
package com.welnovex.marihome.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.welnovex.marihome.Constructor.CountryCode;
import com.welnovex.marihome.Database.SQL.Controllers.CountryCodeSqlController;
import com.welnovex.marihome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CountryCodeSpinnerTest {

    @Test
    public void builtInCodeItShowsTheDefaultCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Singapore is stored first, so selecting 60 is not just picking the first row.
        new CountryCodeSqlController(activity).updateCountryCode(Arrays.asList(
                new CountryCode("SG", "Singapore", "65"), new CountryCode("MY", "Malaysia", "60")));

        CountryCodeSpinner spinner = new CountryCodeSpinner(activity);
        spinner.init();
        activity.setContentView(spinner);
        // Idling the main looper runs work the spinner posted after it was attached, so the
        // selection is settled before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("60", spinner.getSelectedCountryCode().getCountryCode());
        assertEquals("+60", ((TextView) spinner.findViewById(R.id.textview)).getText().toString());
    }
}
