/*
 * Writes lists into each SQL lookup controller and reads them back through its getter. The tests
 * check that a second update discards the first list instead of merging with it, that city reads
 * are filtered by state code, that property types come back ordered by value, and that each field
 * lands in the column it is read from.
 */
package com.welnovex.marihome.Database.SQL.Controllers;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.welnovex.marihome.Constructor.City;
import com.welnovex.marihome.Constructor.CountryCode;
import com.welnovex.marihome.Constructor.PriceRange;
import com.welnovex.marihome.Constructor.PropertyType;
import com.welnovex.marihome.Constructor.Sort;
import com.welnovex.marihome.Constructor.SubscriptionList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The general data from the server replaces each lookup table whole; screens read it back.
 */
@RunWith(RobolectricTestRunner.class)
public class LookupTablesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void citiesAreReplacedWholeAndReadByState() {
        CitySqlController cities = new CitySqlController(context);
        // The first update writes pj, shah and jb.
        cities.updateCity(Arrays.asList(new City("sel", "pj", "Petaling Jaya", false),
                new City("sel", "shah", "Shah Alam", false), new City("jhr", "jb", "Johor Bahru", false)));
        // After this second update pj and shah must be gone, which shows the update replaces the
        // whole table instead of appending or merging rows by key.
        cities.updateCity(Arrays.asList(new City("sel", "klang", "Klang", false),
                new City("jhr", "jb", "Johor Bahru", false)));

        List<City> selangor = cities.getCityList("sel");
        // Only klang is left for sel; the jb row belongs to jhr and is filtered out by the state
        // argument.
        assertEquals(1, selangor.size());
        assertEquals("sel", selangor.get(0).getState());
        assertEquals("klang", selangor.get(0).getValue());
        assertEquals("Klang", selangor.get(0).getDisplay());
        // A state code with no rows gives an empty list, not null.
        assertEquals(0, cities.getCityList("kdh").size());
    }

    @Test
    public void propertyTypesComeSortedByValue() {
        PropertyTypeSqlController types = new PropertyTypeSqlController(context);
        // The rows are inserted as terrace, bungalow, condo, but the reads below expect bungalow,
        // condo, terrace, so the getter sorts by value instead of keeping insertion order.
        types.updatePropertyType(Arrays.asList(new PropertyType("terrace", "Terrace", true),
                new PropertyType("bungalow", "Bungalow", false), new PropertyType("condo", "Condo", false)));

        List<PropertyType> list = types.getPropertyTypeList();
        assertEquals("bungalow", list.get(0).getValue());
        assertEquals("Condo", list.get(1).getDisplay());
        assertEquals("terrace", list.get(2).getValue());
    }

    @Test
    public void rowsReadBackInTheirColumns() {
        PriceRangeSqlController prices = new PriceRangeSqlController(context);
        // Min and max are stored as strings, 1000 and 5000000, and must come back unchanged and
        // unswapped; the third argument is not checked.
        prices.updatePriceRange(Arrays.asList(new PriceRange("1000", "5000000", "true")));
        assertEquals("1000", prices.getPriceRangeList().get(0).getMin());
        assertEquals("5000000", prices.getPriceRangeList().get(0).getMax());

        CountryCodeSqlController codes = new CountryCodeSqlController(context);
        codes.updateCountryCode(Arrays.asList(new CountryCode("MY", "Malaysia", "60")));
        assertEquals("MY", codes.getCountryCodeList().get(0).getValue());
        assertEquals("60", codes.getCountryCodeList().get(0).getCountryCode());

        // sort fields come back as ascending
        SortSqlController sorts = new SortSqlController(context);
        // The order type passed in is null, yet the read gives asc, so a default is filled in
        // either when the row is stored or when it is read.
        sorts.updateSort(Arrays.asList(new Sort("price", "Price", null, false)));
        assertEquals("price", sorts.getSortList().get(0).getValue());
        assertEquals("asc", sorts.getSortList().get(0).getOrderType());

        SubscriptionListSqlController plans = new SubscriptionListSqlController(context);
        // One plan row carries a two-item description list; the read must restore both items in
        // order and keep level 2 as an int.
        plans.updateSubscriptionList(Arrays.asList(new SubscriptionList("gold", "Gold",
                new ArrayList<>(Arrays.asList("No ads", "More saves")), false, 2)));
        SubscriptionList plan = plans.getSubscriptionList_List().get(0);
        assertEquals("gold", plan.getId());
        assertEquals(Arrays.asList("No ads", "More saves"), plan.getDescription());
        assertEquals(2, plan.getLevel());
    }
}
