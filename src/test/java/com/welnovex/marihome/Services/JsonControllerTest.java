/*
 * Checks how JsonController turns server JSON into the app's User, WatchList and Preference
 * objects, and how it turns a list of RequestObject name-value pairs into a request body. The
 * preference test also saves the parsed Preference through SpPreference and reads it back with new
 * instances, so it covers the stored data that the filter and list read from. Robolectric supplies
 * the context that both classes need.
 */
package com.welnovex.marihome.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welnovex.marihome.Constructor.City;
import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.Database.SharePreference.Preference.SpPreference;
import com.welnovex.marihome.Database.SharePreference.User.User;
import com.welnovex.marihome.Database.SharePreference.WatchList.WatchList;
import com.welnovex.marihome.Http.Constructor.RequestObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final JsonController json = new JsonController(context);

    @Test
    public void readsTheServersUserAndWatchList() throws Exception {
        User user = json.userList_retrieveUserItem(new JSONObject(
                "{\"id\":\"7\",\"country_code\":\"60\",\"phone_number\":\"123456789\",\"first_name\":\"Ali\","
                        + "\"last_name\":null,\"isPhoneNumberVerified\":true}"));
        assertEquals("60", user.getCountry_code());
        assertEquals("123456789", user.getPhone_number());
        // A JSON null for last_name is expected back as Java null, unlike the watch list's null
        // created_at below, which is expected as an empty string.
        assertNull(user.getLast_name());
        assertTrue(user.getPhoneNumberVerified());

        List<WatchList> saved = json.watchList_retrieveWatchlist(new JSONArray(
                "[{\"id\":\"p1\",\"created_at\":\"2024-01-01 10:00:00\"},{\"id\":\"p2\",\"created_at\":null}]"));
        // Both entries are kept in order, including the one whose created_at is null.
        assertEquals(2, saved.size());
        assertEquals("p2", saved.get(1).getId());
        assertEquals("", saved.get(1).getCreated_at());
    }

    @Test
    public void serverPreferenceIsReadAndKeptWithItsCities() throws Exception {
        Preference preference = json.preferenceList_retrievePreference(new JSONObject(
                "{\"state\":[{\"value\":\"sel\",\"display\":\"Selangor\"}],"
                        + "\"city\":[{\"sel\":[{\"value\":\"pj\",\"display\":\"Petaling Jaya\"},{\"value\":\"klang\",\"display\":\"Klang\"}]}],"
                        + "\"property_type\":[{\"value\":\"condo\",\"display\":\"Condo\"}],\"auction\":\"false\","
                        + "\"sqft_range_min\":\"500\",\"sqft_range_max\":\"2000\",\"sqft_range_limit\":false,"
                        + "\"bath_range_min\":\"1\",\"bath_range_max\":\"3\",\"bath_range_limit\":false,"
                        + "\"bed_range_min\":\"1\",\"bed_range_max\":\"4\",\"bed_range_limit\":true,"
                        + "\"price_range_min\":\"100000\",\"price_range_max\":\"800000\",\"price_range_limit\":false}"));
        assertEquals("Selangor", preference.getStates().get(0).getDisplay());
        assertEquals("800000", preference.getPrice_range_max());
        // bed_range_limit arrives as a JSON boolean, while the auction flag arrives as a string.
        assertTrue(preference.getBed_range_limit());

        // as at login: the server's preference is stored, then read by the filter and the list
        new SpPreference(context).storePreferenceData(preference);
        // A separate SpPreference instance reads the data, so these checks pass only if what the
        // first instance stored can be read back.
        List<City> cities = new SpPreference(context).getCities();
        // The two cities nested under the sel state come back as one flat list, each tagged with
        // its state key, so index 1 is klang from sel.
        assertEquals(2, cities.size());
        assertEquals("sel", cities.get(1).getState());
        assertEquals("klang", cities.get(1).getValue());
        assertEquals("Condo", new SpPreference(context).getPropertyTypes().get(0).getDisplay());
    }

    @Test
    public void requestJsonSkipsNullsAndTrimsNames() throws Exception {
        // The name " id " is trimmed to id, the integer 2 stays a JSON number, and the pair with a
        // null value is left out.
        JSONObject body = new JSONObject(json.generateJsonObject(Arrays.asList(
                new RequestObject(" id ", "p1"), new RequestObject("page", 2), new RequestObject("token", null))));
        assertEquals("p1", body.getString("id"));
        assertEquals(2, body.getInt("page"));
        // Only two keys remain, so the null pair was dropped rather than written as a JSON null.
        assertEquals(2, body.length());
        // When every pair is null, the result is the text [] rather than an empty object.
        assertEquals("[]", json.generateJsonObject(Collections.singletonList(new RequestObject("token", null))));
    }
}
