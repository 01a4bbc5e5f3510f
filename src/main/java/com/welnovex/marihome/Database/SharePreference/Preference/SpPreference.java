/*
 * Saves a search and finance filter (a Preference object) into one private Android
 * SharedPreferences file, one key per field, with each key taken by index from
 * Config.SP_PREFERENCE_COLUMN. storePreferenceData hands each field to its own setter, and
 * getPreferenceData builds a new Preference from the matching getters, so a setter and its getter
 * must always use the same index. The state, city and property-type lists are stored as JSON array
 * strings. The other fields go through small private helpers, and each helper opens an editor and
 * applies it. clearPreferenceData removes every key in the file, and after that each getter
 * returns its default.
 */
package com.welnovex.marihome.Database.SharePreference.Preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.welnovex.marihome.Constructor.City;
import com.welnovex.marihome.Constructor.PropertyType;
import com.welnovex.marihome.Constructor.State;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpPreference {
    private Context context;
    /**
     * Backing store for all 24 columns; every getter reads it and every setter writes to it
     * through a fresh editor.
     */
    private SharedPreferences preferenceLocalDb;
    //Config.SP_PREFERENCE_COLUMN[0], states列表Json数组
    //Config.SP_PREFERENCE_COLUMN[1], cities列表Json数组
    //Config.SP_PREFERENCE_COLUMN[2], propertyType列表
    //Config.SP_PREFERENCE_COLUMN[3], auction
    //Config.SP_PREFERENCE_COLUMN[4], sqft_range_min
    //Config.SP_PREFERENCE_COLUMN[5], sqft_range_max
    //Config.SP_PREFERENCE_COLUMN[6], sqft_range_limit
    //Config.SP_PREFERENCE_COLUMN[7], bath_range_min
    //Config.SP_PREFERENCE_COLUMN[8], bath_range_max
    //Config.SP_PREFERENCE_COLUMN[9], bath_range_limit
    //Config.SP_PREFERENCE_COLUMN[10], bed_range_min
    //Config.SP_PREFERENCE_COLUMN[11], bed_range_max
    //Config.SP_PREFERENCE_COLUMN[12], bed_range_limit
    //Config.SP_PREFERENCE_COLUMN[13], price_range_min
    //Config.SP_PREFERENCE_COLUMN[14], price_range_max
    //Config.SP_PREFERENCE_COLUMN[15], price_range_limit
    //Config.SP_PREFERENCE_COLUMN[16], loanPercentage
    //Config.SP_PREFERENCE_COLUMN[17], rate
    //Config.SP_PREFERENCE_COLUMN[18], term type
    //Config.SP_PREFERENCE_COLUMN[19], term num
    //Config.SP_PREFERENCE_COLUMN[20], order type
    //Config.SP_PREFERENCE_COLUMN[21], order sort type
    //Config.SP_PREFERENCE_COLUMN[22], min date range
    //Config.SP_PREFERENCE_COLUMN[23], max date range

    public SpPreference(Context context) {
        this.context = context;
        // getSharedPreferences returns the same instance for the same name within a process, so
        // every SpPreference built on any Context sees the same values.
        preferenceLocalDb = context.getSharedPreferences(Config.SP_PREFERENCE, Context.MODE_PRIVATE);
    }

    /**
     * Each setter applies its own edit, so this performs 24 separate asynchronous writes rather
     * than one atomic commit. Because apply updates the in-memory map at once, a getter called
     * right after this still sees the new values. A null states, cities or propertyTypes list
     * skips its key, so the previously stored list stays in place.
     */
    public void storePreferenceData(Preference preference) {
        setStates(preference.getStates());
        setCities(preference.getCities());
        setPropertyType(preference.getPropertyTypes());
        setAuction(preference.getAuction());
        setSqftMin(preference.getSqft_range_min());
        setSqftMax(preference.getSqft_range_max());
        setSqftLimit(preference.getSqft_range_limit());
        setBathMin(preference.getBath_range_min());
        setBathMax(preference.getBath_range_max());
        setBathLimit(preference.getBath_range_limit());
        setBedMin(preference.getBed_range_min());
        setBedMax(preference.getBed_range_max());
        setBedLimit(preference.getBed_range_limit());
        setPriceMin(preference.getPrice_range_min());
        setPriceMax(preference.getPrice_range_max());
        setPriceLimit(preference.getPrice_range_limit());

        setLoanPercentage(preference.getLoanPercentage());
        setRate(preference.getRate());
        setTermType(preference.getTermType());
        setTermNum(preference.getTermNum());

        setOrderType(preference.getOrderType());
        setOrderSort(preference.getOrderSort());
        setMinDateRange(preference.getMinDateRange());
        setMaxDateRange(preference.getMaxDateRange());
    }

    /**
     * Removes every key in the file, so afterwards the lists read back empty, the string fields
     * null, the limit flags false and the numbers 0.
     */
    public void clearPreferenceData() {
        SharedPreferences.Editor editor = preferenceLocalDb.edit();
        editor.clear();
        editor.apply();
    }

    public Preference getPreferenceData() {
        // Each getter is read in column order 0 to 23, and the result is a new object each time,
        // so changing it does not change the stored data until storePreferenceData is called.
        return new Preference(getStates(),
                getCities(),
                getPropertyTypes(),
                getAuction(),
                getSqftMin(),
                getSqftMax(),
                getSqftLimit(),
                getBathMin(),
                getBathMax(),
                getBathLimit(),
                getBedMin(),
                getBedMax(),
                getBedLimit(),
                getPriceMin(),
                getPriceMax(),
                getPriceLimit(),
                getLoanPercentage(),
                getRate(),
                getTermType(),
                getTermNum(),
                getOrderType(),
                getOrderSort(),
                getMinDateRange(),
                getMaxDateRange());
    }

    /**
     * Writes one string under the column key for index. The index must lie within
     * Config.SP_PREFERENCE_COLUMN, or the array access throws before anything is written.
     */
    private void setSharePreference(int index, String stringInfo) {
        SharedPreferences.Editor editor = preferenceLocalDb.edit();
        editor.putString(Config.SP_PREFERENCE_COLUMN[index], stringInfo);
        editor.apply();
    }

    private void setIntegerSharePreference(int index, int integerInfo) {
        SharedPreferences.Editor editor = preferenceLocalDb.edit();
        editor.putInt(Config.SP_PREFERENCE_COLUMN[index], integerInfo);
        editor.apply();
    }

    /**
     * The Boolean is unboxed by putBoolean, so a null argument throws NullPointerException instead
     * of storing anything.
     */
    private void setBooleanSharePreference(int index, Boolean booleanInfo) {
        SharedPreferences.Editor editor = preferenceLocalDb.edit();
        editor.putBoolean(Config.SP_PREFERENCE_COLUMN[index], booleanInfo);
        editor.apply();
    }

    /**
     * Stores the double as its raw 64-bit pattern under a long key, so a reader has to call
     * getLong and pass the result to Double.longBitsToDouble to get the value back unchanged.
     */
    private void setDoubleSharePreference(int index, double doubleInfo) {
        SharedPreferences.Editor editor = preferenceLocalDb.edit();
        editor.putLong(Config.SP_PREFERENCE_COLUMN[index], Double.doubleToRawLongBits(doubleInfo));
        editor.apply();
    }

    /**
     * Rebuilds the state list from the JSON array written by setStates. A missing key gives an
     * empty list rather than null.
     */
    public List<State> getStates() {
        String statesJson = preferenceLocalDb.getString(Config.SP_PREFERENCE_COLUMN[0], null);
        List<State> states = new ArrayList<>();
        if (statesJson != null) {
            try {
                JSONArray jarray = new JSONArray(statesJson);

                for (int j = 0; j < jarray.length(); j++) {
                    JSONObject jo_inside = jarray.getJSONObject(j);
                    // getString and getBoolean throw when a field is absent, which ends the loop
                    // at that element.
                    String value = jo_inside.getString("value");
                    String display = jo_inside.getString("display");
                    Boolean selected = jo_inside.getBoolean("selected");
                    states.add(new State(value, display, selected));
                }
            } catch (JSONException e) {
                // On malformed JSON, or on an element missing a field, the states parsed before
                // the failure are still returned, so the list can be shorter than the one that was
                // stored.
                e.printStackTrace();
            }
        }
        return states;
    }

    /**
     * Writes each state as an object {value, display, selected} in list order, the shape getStates
     * reads. An empty list is stored as "[]" and reads back as an empty list.
     */
    public void setStates(List<State> states) {
        if (states != null) {
            JSONArray jsonarray = new JSONArray();
            if (states != null) {
                try {
                    for (int i = 0; i < states.size(); i++) {
                        JSONObject jsonInside = new JSONObject();
                        jsonInside.put("value", states.get(i).getValue());
                        jsonInside.put("display", states.get(i).getDisplay());
                        jsonInside.put("selected", states.get(i).getSelected());
                        jsonarray.put(jsonInside);

                    }
                } catch (JSONException e) {
                    // If a put fails partway, the objects already added are still saved, so only a
                    // prefix of the list is kept.
                    e.printStackTrace();
                }
            }
            setSharePreference(0, String.valueOf(jsonarray));
        }
    }

    /**
     * Flattens the stored array of single-state objects back into one City list, passing the state
     * key into each City. For example, [{"CA":[{"value":"sf","display":"San
     * Francisco","selected":true}]}] yields City("CA", "sf", "San Francisco", true).
     */
    public List<City> getCities() {
        String citiesJson = preferenceLocalDb.getString(Config.SP_PREFERENCE_COLUMN[1], null);
        List<City> cities = new ArrayList<>();
        if (citiesJson != null) {
            try {
                JSONArray jarray = new JSONArray(citiesJson);
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject citiesByState = jarray.optJSONObject(i);
                    Iterator<String> keys = citiesByState.keys();
                    // each key is a state holding an array of its cities
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONArray jarray_city = citiesByState.getJSONArray(key);
                        for (int j = 0; j < jarray_city.length(); j++) {
                            String valueStr = null;
                            String displayStr = null;
                            Boolean selectedB = null;

                            // isNull is true both for a missing key and for an explicit JSON null,
                            // so an absent field becomes a null field on the City instead of
                            // throwing.
                            if (jarray_city.getJSONObject(j).isNull("value")) {
                                valueStr = null;
                            } else {
                                valueStr = jarray_city.getJSONObject(j).getString("value");
                            }
                            if (jarray_city.getJSONObject(j).isNull("display")) {
                                displayStr = null;
                            } else {
                                displayStr = jarray_city.getJSONObject(j).getString("display");
                            }
                            if (jarray_city.getJSONObject(j).isNull("selected")) {
                                selectedB = null;
                            } else {
                                selectedB = jarray_city.getJSONObject(j).getBoolean("selected");
                            }
                            // Cities keep the order of the outer array, so a list saved by
                            // setCities reads back in its original order.
                            City city = new City(key,valueStr, displayStr, selectedB);
                            cities.add(city);
                        }
                    }
                }
            } catch (JSONException e) {
                // Cities parsed before a JSON error are kept, so a damaged entry shortens the list
                // instead of emptying it.
                e.printStackTrace();
            }
        }


        return cities;
    }

    /**
     * Each city is wrapped in its own one-element array under its state, so two cities in the same
     * state become two separate outer entries. getCities reads them back as two cities in the same
     * order.
     */
    public void setCities(List<City> cities) {
        if (cities != null) {
            JSONArray jsonarray = new JSONArray();
            try {
                for (int i = 0; i < cities.size(); i++) {
                    JSONObject jsonInside = new JSONObject();
                    jsonInside.put("value", cities.get(i).getValue());
                    jsonInside.put("display", cities.get(i).getDisplay());
                    // org.json drops a key whose value is null, and getCities turns that missing
                    // key back into null through isNull.
                    jsonInside.put("selected", cities.get(i).getSelected());
                    // each city goes under its state, the shape getCities reads
                    jsonarray.put(new JSONObject().put(cities.get(i).getState(), new JSONArray().put(jsonInside)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setSharePreference(1, String.valueOf(jsonarray));
        }
    }

    /**
     * Reads only value and display from each stored object, so a missing field ends the parse and
     * keeps only the types read before it.
     */
    public List<PropertyType> getPropertyTypes() {
        String propertyTypesJson = preferenceLocalDb.getString(Config.SP_PREFERENCE_COLUMN[2], null);
        List<PropertyType> propertyTypes = new ArrayList<>();
        if (propertyTypesJson != null) {
            try {
                JSONArray jarray = new JSONArray(propertyTypesJson);

                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject jo_inside = jarray.getJSONObject(i);
                    String valueStr = jo_inside.getString("value");
                    String displayStr = jo_inside.getString("display");
                    // The selected flag is never stored by setPropertyType, so every property type
                    // reads back unselected whatever it was when saved.
                    Boolean selectedBool = false;
                    PropertyType propertyType = new PropertyType(valueStr, displayStr, selectedBool);
                    propertyTypes.add(propertyType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return propertyTypes;
    }

    /**
     * Saves only value and display for each type. Any selection state is lost here, and
     * getPropertyTypes restores every type as unselected.
     */
    public void setPropertyType(List<PropertyType> propertyTypes) {
        if (propertyTypes != null) {

            JSONArray jsonarray = new JSONArray();
            try {
                for (int i = 0; i < propertyTypes.size(); i++) {
                    JSONObject jsonInside = new JSONObject();
                    jsonInside.put("value", propertyTypes.get(i).getValue());
                    jsonInside.put("display", propertyTypes.get(i).getDisplay());
                    jsonarray.put(jsonInside);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setSharePreference(2, String.valueOf(jsonarray));
        }
    }

    /**
     * This getter and the other plain string getters below return null when their key has never
     * been written or after clearPreferenceData.
     */
    public String getAuction() {
        return preferenceLocalDb.getString(Config.SP_PREFERENCE_COLUMN[3], null);
    }

    public void setAuction(String auction) {
        setSharePreference(3, auction);
    }

    public String getSqftMin() {
        return preferenceLocalDb.getString(Config.SP_PREFERENCE_COLUMN[4], null);
    }

    public void setSqftMin(String sqftMin) {
        setSharePreference(4, sqftMin);
    }

    public String getSqftMax() {
        return preferenceLocalDb.getString(Config.SP_PREFERENCE_COLUMN[5], null);
    }

    public void setSqftMax(String sqftMax) {
        setSharePreference(5, sqftMax);
    }

    /**
     * The three range-limit flags (sqft, bath, bed and price) are read with a false default, so a
     * missing key reads as no limit set.
     */
    public Boolean getSqftLimit() {
        return preferenceLocalDb.getBoolean(Config.SP_PREFERENCE_COLUMN[6], false);
    }

    /**
     * Like the other limit setters, this passes a Boolean that setBooleanSharePreference unboxes,
     * so a null argument throws instead of being saved.
     */
    public void setSqftLimit(Boolean sqftLimit) {
        setBooleanSharePreference(6, sqftLimit);
    }

    public String getBathMin() {
        return preferenceLocalDb.getString(Config.SP_PREFERENCE_COLUMN[7], null);
    }

    public void setBathMin(String bathMin) {
        setSharePreference(7, bathMin);
    }

    public String getBathMax() {
        return preferenceLocalDb.getString(Config.SP_PREFERENCE_COLUMN[8], null);
    }

    public void setBathMax(String bathMax) {
        setSharePreference(8, bathMax);
    }

    public Boolean getBathLimit() {
        return preferenceLocalDb.getBoolean(Config.SP_PREFERENCE_COLUMN[9], false);
    }

    public void setBathLimit(Boolean bathLimit) {
        setBooleanSharePreference(9, bathLimit);
    }

    public String getBedMin() {
        return preferenceLocalDb.getString(Config.SP_PREFERENCE_COLUMN[10], null);
    }

    public void setBedMin(String bedMin) {
        setSharePreference(10, bedMin);
    }

    public String getBedMax() {
        return preferenceLocalDb.getString(Config.SP_PREFERENCE_COLUMN[11], null);
    }

    public void setBedMax(String bedMax) {
        setSharePreference(11, bedMax);
    }

    public Boolean getBedLimit() {
        return preferenceLocalDb.getBoolean(Config.SP_PREFERENCE_COLUMN[12], false);
    }

    public void setBedLimit(Boolean bedLimit) {
        setBooleanSharePreference(12, bedLimit);
    }

    public String getPriceMin() {
        return preferenceLocalDb.getString(Config.SP_PREFERENCE_COLUMN[13], null);
    }

    public void setPriceMin(String priceMin) {
        setSharePreference(13, priceMin);
    }

    public String getPriceMax() {
        return preferenceLocalDb.getString(Config.SP_PREFERENCE_COLUMN[14], null);
    }

    public void setPriceMax(String priceMax) {
        setSharePreference(14, priceMax);
    }

    public Boolean getPriceLimit() {
        return preferenceLocalDb.getBoolean(Config.SP_PREFERENCE_COLUMN[15], false);
    }

    public void setPriceLimit(Boolean priceLimit) {
        setBooleanSharePreference(15, priceLimit);
    }

    /**
     * Stored as text. For example, 80.0 is saved as "80.0" by setLoanPercentage and parsed back to
     * 80.0, and a missing key parses the default "0" to 0.0.
     */
    public double getLoanPercentage() {
        return Double.parseDouble(preferenceLocalDb.getString(Config.SP_PREFERENCE_COLUMN[16], "0"));
    }

    public void setLoanPercentage(double loanPercentage) {
        // The argument is a primitive double, so String.valueOf never yields null here and the
        // parse in getLoanPercentage always receives a number string.
        setSharePreference(16, String.valueOf(loanPercentage));
    }

    /**
     * Uses the same text round trip as the loan percentage. For example, a rate of 3.75 becomes
     * "3.75" and parses back to 3.75.
     */
    public double getRate() {
        return Double.parseDouble(preferenceLocalDb.getString(Config.SP_PREFERENCE_COLUMN[17], "0"));
    }

    public void setRate(double rate) {
        setSharePreference(17, String.valueOf(rate));
    }

    public String getTermType() {
        return preferenceLocalDb.getString(Config.SP_PREFERENCE_COLUMN[18], null);
    }

    public void setTermType(String term_type) {
        setSharePreference(18, term_type);
    }

    /**
     * Unlike the other numbers, the term count is stored as a real int key. It reads back as 0
     * when it has never been written.
     */
    public int getTermNum() {
        return preferenceLocalDb.getInt(Config.SP_PREFERENCE_COLUMN[19], 0);
    }

    public void setTermNum(int term_num) {
        setIntegerSharePreference(19, term_num);
    }

    /**
     * The order type and sort strings are saved and returned exactly as given, with no check
     * against any allowed set of values.
     */
    public String getOrderType() {
        return preferenceLocalDb.getString(Config.SP_PREFERENCE_COLUMN[20], null);
    }

    public void setOrderType(String type) {
        setSharePreference(20, type);
    }

    public String getOrderSort() {
        return preferenceLocalDb.getString(Config.SP_PREFERENCE_COLUMN[21], null);
    }

    public void setOrderSort(String sortType) {
        setSharePreference(21, sortType);
    }

    /**
     * The date bounds are kept as opaque strings, so any format parsing or range check has to
     * happen in the caller.
     */
    public String getMinDateRange() {
        return preferenceLocalDb.getString(Config.SP_PREFERENCE_COLUMN[22], null);
    }

    public void setMinDateRange(String minDate) {
        setSharePreference(22, minDate);
    }

    public String getMaxDateRange() {
        return preferenceLocalDb.getString(Config.SP_PREFERENCE_COLUMN[23], null);
    }

    public void setMaxDateRange(String maxDate) {
        setSharePreference(23, maxDate);
    }
}
