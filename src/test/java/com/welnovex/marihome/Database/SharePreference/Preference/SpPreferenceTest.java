/*
 * Stores a full filter preference through one SpPreference and reads it back through a fresh
 * instance, so the values have to come from the shared preferences store and not from fields held
 * in memory. The test checks the nested state, city and property type lists, then a sample of the
 * scalar fields.
 */
package com.welnovex.marihome.Database.SharePreference.Preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnovex.marihome.Constructor.City;
import com.welnovex.marihome.Constructor.PropertyType;
import com.welnovex.marihome.Constructor.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpPreferenceTest {

    @Test
    public void savedFilterComesBackWhole() {
        SpPreference store = new SpPreference(RuntimeEnvironment.getApplication());
        // Only some of these positional values are asserted below; the others only have to be
        // stored without breaking the read.
        store.storePreferenceData(new Preference(
                Arrays.asList(new State("sel", "Selangor", true), new State("jhr", "Johor", false)),
                Arrays.asList(new City("sel", "pj", "Petaling Jaya", true), new City("jhr", "jb", "Johor Bahru", false)),
                Arrays.asList(new PropertyType("condo", "Condominium", true)),
                "true", "500", "3000", false, "1", "4", true, "2", "5", false, "100000", "900000", true,
                90, 3.5, "Yearly", 30, "price", "asc", "2020-01-01", "2024-12-31"));

        // A second instance on the same context makes the read go through what was persisted.
        Preference back = new SpPreference(RuntimeEnvironment.getApplication()).getPreferenceData();

        assertEquals(2, back.getStates().size());
        assertEquals("sel", back.getStates().get(0).getValue());
        // The selection flags must come back per item, true for the first state and false for the
        // second, so they are not collapsed into one value.
        assertTrue(back.getStates().get(0).getSelected());
        assertFalse(back.getStates().get(1).getSelected());

        // each city keeps its state, value, text and choice
        List<City> cities = back.getCities();
        assertEquals(2, cities.size());
        assertEquals("sel", cities.get(0).getState());
        assertEquals("pj", cities.get(0).getValue());
        assertEquals("Petaling Jaya", cities.get(0).getDisplay());
        assertTrue(cities.get(0).getSelected());
        assertEquals("jhr", cities.get(1).getState());
        assertFalse(cities.get(1).getSelected());

        // Only the value of the single property type is checked; its text and flag are not.
        assertEquals("condo", back.getPropertyTypes().get(0).getValue());
        assertEquals("true", back.getAuction());
        assertEquals("3000", back.getSqft_range_max());
        assertTrue(back.getBath_range_limit());
        assertEquals("900000", back.getPrice_range_max());
        // A delta of 0 demands exact equality, so 90 and 3.5 must survive storage without any
        // rounding.
        assertEquals(90, back.getLoanPercentage(), 0);
        assertEquals(3.5, back.getRate(), 0);
        assertEquals("Yearly", back.getTermType());
        assertEquals(30, back.getTermNum());
        assertEquals("asc", back.getOrderSort());
        assertEquals("2024-12-31", back.getMaxDateRange());
    }
}
