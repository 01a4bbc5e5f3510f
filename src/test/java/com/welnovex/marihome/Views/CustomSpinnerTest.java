/*
 * Checks that CustomSpinner in country-code mode starts on the country that the telephony network
 * reports. It also checks that a later pick in its inner Spinner becomes the selection and reaches
 * the listener. The codes are stored in SQL, and the network country is set on Robolectric's
 * TelephonyManager shadow, before init runs.
 */
package com.welnovex.marihome.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Spinner;

import com.welnovex.marihome.Constructor.CountryCode;
import com.welnovex.marihome.Database.SQL.Controllers.CountryCodeSqlController;
import com.welnovex.marihome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomSpinnerTest {

    @Test
    public void countryCodesStartAtTheNetworkCountryAndKeepThePick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new CountryCodeSqlController(activity).updateCountryCode(Arrays.asList(new CountryCode("MY", "Malaysia", "60"),
                new CountryCode("SG", "Singapore", "65"), new CountryCode("ID", "Indonesia", "62")));
        // The lower-case sg is expected to match the stored SG value.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("sg");

        // built in code, without attributes
        CustomSpinner spinner = new CustomSpinner(activity);
        List<CountryCode> picked = new ArrayList<>();
        spinner.setOnCountryCodeListener(picked::add);
        spinner.init(CustomSpinner.SPINNER_COUNTRY_CODE);
        activity.setContentView(spinner);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SG", spinner.getSelectedCountryCode().getValue());

        ((Spinner) spinner.findViewById(R.id.spinner)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 3 gives Indonesia even though only three codes are stored, so the spinner's
        // list holds more rows than the stored codes.
        assertEquals("ID", spinner.getSelectedCountryCode().getValue());
        // Only the last reported code is checked, so earlier reports, such as one for the starting
        // selection, cannot fail the test.
        assertEquals("ID", picked.get(picked.size() - 1).getValue());
    }
}
