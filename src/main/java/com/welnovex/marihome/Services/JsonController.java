/*
 * Converts between server JSON and the app's model objects. It parses users, search preferences
 * and watch-list entries, and builds request JSON from name/value pairs and lists. Most parsers
 * report a JSONException to the stack trace and return what they have: null for a single object,
 * and a possibly partial list for the watch list. Preference parsing also reads loan and
 * date-range settings from the local SpPreference store, so its result mixes server and device
 * data.
 */
package com.welnovex.marihome.Services;

import android.content.Context;

import com.welnovex.marihome.Constructor.City;
import com.welnovex.marihome.Constructor.PropertyType;
import com.welnovex.marihome.Constructor.State;
import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.Database.SharePreference.Preference.SpPreference;
import com.welnovex.marihome.Database.SharePreference.User.User;
import com.welnovex.marihome.Database.SharePreference.WatchList.WatchList;
import com.welnovex.marihome.Http.Constructor.RequestObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonController {

    private Context context;

    public JsonController(Context context) {
        this.context = context;
    }

    /**
     * Accepts text that parses as either a JSON object or a JSON array. null and malformed text
     * both return false.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (Exception ex) {
            try {
                new JSONArray(test);
            } catch (Exception ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * isNull is true for both missing and JSON-null keys, so either case gives a null field. A
     * value of the wrong type throws, and the whole user becomes null.
     */
    public User userList_retrieveUserItem (JSONObject jsonObject) {
        User user = null;
        try {
            String id = jsonObject.isNull("id") ? null : jsonObject.getString("id");
            String country_code = jsonObject.isNull("country_code") ? null : jsonObject.getString("country_code");
            String phone_number = jsonObject.isNull("phone_number") ? null : jsonObject.getString("phone_number");
            String first_name = jsonObject.isNull("first_name") ? null : jsonObject.getString("first_name");
            String last_name = jsonObject.isNull("last_name") ? null : jsonObject.getString("last_name");
            Boolean isPhoneNumberVerified = jsonObject.isNull("isPhoneNumberVerified") ? null : Boolean.valueOf(jsonObject.getBoolean("isPhoneNumberVerified"));
            user = new User(id, country_code, phone_number, first_name, last_name, isPhoneNumberVerified);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }

    public Preference preferenceList_retrievePreference (JSONObject jsonObject) {
        SpPreference spPreference = new SpPreference(context);
        Preference preference = null;
        try {
            // Each state entry is an object with "value" and "display". These are the chosen
            // states and cities, so they are built selected.
            JSONArray stateArray = jsonObject.isNull("state") ? null : jsonObject.getJSONArray("state");
            List<State> states = new ArrayList<>();
            if (stateArray != null) {
                for (int i = 0; i < stateArray.length(); i++) {
                    JSONObject jsonObject1 = stateArray.getJSONObject(i);
                    String value = jsonObject1.isNull("value") ? null : jsonObject1.getString("value");
                    String display = jsonObject1.isNull("display") ? null : jsonObject1.getString("display");
                    State state = new State(value, display, true);
                    states.add(state);
                }
            }

            // Each city element maps a key to an array of {value, display}. For example,
            // {"k":[{"value":"a","display":"b"}]} yields City("k","a","b",true).
            JSONArray cityArray = jsonObject.isNull("city") ? null : jsonObject.getJSONArray("city");
            List<City> cities = new ArrayList<>();
            if (cityArray != null) {
                for (int i = 0; i < cityArray.length(); i++) {
                    JSONObject jsonObject1 = cityArray.optJSONObject(i);
                    Iterator<String> iterator = jsonObject1.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        JSONArray subArray = jsonObject1.getJSONArray(key);
                        for (int j = 0; j < subArray.length(); j++) {
                            String value = subArray.getJSONObject(j).isNull("value") ? null : subArray.getJSONObject(j).getString("value");
                            String display = subArray.getJSONObject(j).isNull("display") ? null : subArray.getJSONObject(j).getString("display");
                            City city = new City(key, value, display, true);
                            cities.add(city);
                        }
                    }
                }
            }

            JSONArray propertyTypeArray = jsonObject.isNull("property_type") ? null : jsonObject.getJSONArray("property_type");
            List<PropertyType> propertyTypes = new ArrayList<>();
            if (propertyTypeArray != null) {
                for (int i = 0; i < propertyTypeArray.length(); i++) {
                    JSONObject jsonObject1 = propertyTypeArray.getJSONObject(i);
                    String value = jsonObject1.isNull("value") ? null : jsonObject1.getString("value");
                    String display = jsonObject1.isNull("display") ? null : jsonObject1.getString("display");
                    // Unlike states and cities, property types are built unselected.
                    PropertyType propertyType = new PropertyType(value, display, false);
                    propertyTypes.add(propertyType);
                }
            }

            String auction = jsonObject.isNull("auction") ? null : jsonObject.getString("auction");
            String sqft_range_min = jsonObject.isNull("sqft_range_min") ? null : jsonObject.getString("sqft_range_min");
            String sqft_range_max = jsonObject.isNull("sqft_range_max") ? null : jsonObject.getString("sqft_range_max");
            Boolean sqft_range_limit = jsonObject.isNull("sqft_range_limit") ? null : Boolean.valueOf(jsonObject.getBoolean("sqft_range_limit"));
            String bath_range_min = jsonObject.isNull("bath_range_min") ? null : jsonObject.getString("bath_range_min");
            String bath_range_max = jsonObject.isNull("bath_range_max") ? null : jsonObject.getString("bath_range_max");
            Boolean bath_range_limit = jsonObject.isNull("bath_range_limit") ? null : Boolean.valueOf(jsonObject.getBoolean("bath_range_limit"));
            String bed_range_min = jsonObject.isNull("bed_range_min") ? null : jsonObject.getString("bed_range_min");
            String bed_range_max = jsonObject.isNull("bed_range_max") ? null : jsonObject.getString("bed_range_max");
            Boolean bed_range_limit = jsonObject.isNull("bed_range_limit") ? null : Boolean.valueOf(jsonObject.getBoolean("bed_range_limit"));
            String price_range_min = jsonObject.isNull("price_range_min") ? null : jsonObject.getString("price_range_min");
            String price_range_max = jsonObject.isNull("price_range_max") ? null : jsonObject.getString("price_range_max");
            Boolean price_range_limit = jsonObject.isNull("price_range_limit") ? null : Boolean.valueOf(jsonObject.getBoolean("price_range_limit"));

            // Loan fields and the date range come from local SharedPreferences, not the JSON. The
            // order fields are always null.
            preference = new Preference(states, cities, propertyTypes, auction, sqft_range_min, sqft_range_max, sqft_range_limit, bath_range_min, bath_range_max, bath_range_limit, bed_range_min, bed_range_max, bed_range_limit, price_range_min, price_range_max, price_range_limit,
                    spPreference.getLoanPercentage(), spPreference.getRate(), spPreference.getTermType(), spPreference.getTermNum(), null, null, spPreference.getMinDateRange(), spPreference.getMaxDateRange());
        } catch (JSONException e) {
            // Any failure discards every list parsed so far and returns null.
            e.printStackTrace();
        }
        return preference;
    }

    public List<WatchList> watchList_retrieveWatchlist (JSONArray jsonArray) {
        List<WatchList> arrayList = new ArrayList<>();
        try {
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Missing or null fields become "" here rather than null. A failure part-way
                    // keeps the entries added before it.
                    String id = jsonArray.getJSONObject(i).isNull("id") ? "" : jsonArray.getJSONObject(i).getString("id");
                    String created_at = jsonArray.getJSONObject(i).isNull("created_at") ? "" : jsonArray.getJSONObject(i).getString("created_at");
                    WatchList watchList = new WatchList(id, created_at);
                    arrayList.add(watchList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Skips entries whose value is null and trims names. A repeated name overwrites the earlier
     * value. If no entry is kept, the result is the text "[]" rather than an object. For example,
     * ("a ","1") and ("b",null) give {"a":"1"}.
     */
    public String generateJsonObject (List<RequestObject> requestObjects) {
        String json;
        int count = 0;
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < requestObjects.size(); i++) {
            if (requestObjects.get(i).getValue() != null) {
                try {
                    jsonObject.put(requestObjects.get(i).getName().trim(), requestObjects.get(i).getValue());
                    count++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (count != 0) {
            json = jsonObject.toString();
        } else {
            json = "[]";
        }

        return json;
    }

    /**
     * Keeps the list's order.
     */
    public JSONArray generateJsonArray (List<String> strings) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < strings.size(); i++) {
            jsonArray.put(strings.get(i));
        }
        return jsonArray;
    }

    public JSONArray jsonObject_to_jsonArray (List<JSONObject> jsonObjects) {
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < jsonObjects.size(); i++) {
            jsonArray.put(jsonObjects.get(i));
        }

        // An empty input still yields an empty array, here parsed from "[]".
        if (jsonArray.length() == 0) {
            try {
                jsonArray = new JSONArray("[]");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonArray;
    }
}
