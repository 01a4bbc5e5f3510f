/*
 * Keeps the locally stored lookup data in step with the server: states, cities, sort options,
 * property types, numeric and date ranges, feedback types, subscription plans and country codes.
 * send() posts the cached data version and the device type. received() checks the status and
 * response code, and when the returned current_version differs from the cached one it hands every
 * section of the response to updateGeneralData(). That method first parses all sections into
 * lists, then passes each list to its SQL controller and saves the new version. Results reach the
 * caller through the optional ResponseListener.
 */
package com.welnovex.marihome.Http.Request.API;

import android.content.Context;

import com.welnovex.marihome.Constructor.BathRange;
import com.welnovex.marihome.Constructor.BedRange;
import com.welnovex.marihome.Constructor.City;
import com.welnovex.marihome.Constructor.CountryCode;
import com.welnovex.marihome.Constructor.DateRange;
import com.welnovex.marihome.Constructor.FeedbackTypeInfo;
import com.welnovex.marihome.Constructor.PriceRange;
import com.welnovex.marihome.Constructor.PropertyType;
import com.welnovex.marihome.Constructor.Sort;
import com.welnovex.marihome.Constructor.SqftRange;
import com.welnovex.marihome.Constructor.State;
import com.welnovex.marihome.Constructor.SubscriptionList;
import com.welnovex.marihome.Database.SQL.BaseMySql;
import com.welnovex.marihome.Database.SQL.Controllers.BathRangeSqlController;
import com.welnovex.marihome.Database.SQL.Controllers.BedRangeSqlController;
import com.welnovex.marihome.Database.SQL.Controllers.CitySqlController;
import com.welnovex.marihome.Database.SQL.Controllers.CountryCodeSqlController;
import com.welnovex.marihome.Database.SQL.Controllers.DateRangeSqlController;
import com.welnovex.marihome.Database.SQL.Controllers.FeedbackTypeSqlController;
import com.welnovex.marihome.Database.SQL.Controllers.PriceRangeSqlController;
import com.welnovex.marihome.Database.SQL.Controllers.PropertyTypeSqlController;
import com.welnovex.marihome.Database.SQL.Controllers.SortSqlController;
import com.welnovex.marihome.Database.SQL.Controllers.SqftRangeSqlController;
import com.welnovex.marihome.Database.SQL.Controllers.StateSqlController;
import com.welnovex.marihome.Database.SQL.Controllers.SubscriptionListSqlController;
import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Request.BasePost;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own HTTP callback, so one instance both builds the request and parses the reply. The
 * SQL controllers below are created once per instance and reused by every update it runs.
 */
public class GeneralData extends BasePost implements BasePost.HttpRequestListener {
    private ResponseListener responseListener;
    /**
     * Closed at the end of each write pass in updateGeneralData, after the last controller update.
     */
    private BaseMySql baseMySql;
    private StateSqlController stateSqlController;
    private CitySqlController citySqlController;
    private SortSqlController sortSqlController;
    private PropertyTypeSqlController propertyTypeSqlController;
    private BathRangeSqlController bathRangeSqlController;
    private BedRangeSqlController bedRangeSqlController;
    private PriceRangeSqlController priceRangeSqlController;
    private SqftRangeSqlController sqftRangeSqlController;
    private DateRangeSqlController dateRangeSqlController;
    private FeedbackTypeSqlController feedbackTypeSqlController;
    private SubscriptionListSqlController subscriptionListSqlController;
    private CountryCodeSqlController countryCodeSqlController;

    /**
     * finished is called at the start of each reply with null, and again with the server's code
     * when a display message is shown. updateDone follows a successful check whether or not data
     * changed. updateFailed follows a non-200 status.
     */
    public interface ResponseListener {
        void updateDone();
        void updateFailed();
        void finished(String code);
    }

    /**
     * Binds the request to the general-data endpoint and opens one SQL controller per stored list,
     * all built on the same context.
     */
    public GeneralData(Context context){
        super(context);
        api = httpController.getApi("/api/v1/getGeneralDataList");
        baseMySql = new BaseMySql(context);
        stateSqlController = new StateSqlController(context);
        citySqlController = new CitySqlController(context);
        sortSqlController = new SortSqlController(context);
        propertyTypeSqlController = new PropertyTypeSqlController(context);
        bathRangeSqlController = new BathRangeSqlController(context);
        bedRangeSqlController = new BedRangeSqlController(context);
        priceRangeSqlController = new PriceRangeSqlController(context);
        sqftRangeSqlController = new SqftRangeSqlController(context);
        dateRangeSqlController = new DateRangeSqlController(context);
        feedbackTypeSqlController = new FeedbackTypeSqlController(context);
        subscriptionListSqlController = new SubscriptionListSqlController(context);
        countryCodeSqlController = new CountryCodeSqlController(context);
    }

    /**
     * Adds the two body fields, registers this object as the listener so received() handles the
     * reply, and starts the request. The cached version sent here is the same value that
     * received() later compares with current_version.
     */
    public void send() {
        bodyList.add(new RequestObject("version", sp_cache.getGeneralDataVersion()));
        bodyList.add(new RequestObject("device_type", deviceInfo.getDeviceType()));
        setHttpRequestListener(this);
        startRequest(false);
    }

    @Override
    public void received(ResponseObject responseObject) {
        // Sent before any parsing, so a caller sees finished(null) even when the body is not valid
        // JSON and nothing else follows.
        if(responseListener != null) responseListener.finished(null);
        try {
            int statusCode = responseObject.getStatus_code();
            JSONObject jsonResponse = new JSONObject(responseObject.getStr_response());
            if (statusCode == 200) {
                ResponseCode responseCode = httpController.statusCode_200_Determine(jsonResponse);
                if(responseCode.isMessageSuccess()){
                    // The data branch runs when the response carries no code, or a code with no
                    // display text. A code with text is shown as a toast and reported through
                    // finished, so in that case the listener gets finished twice: first null, then
                    // the code.
                    if(!responseCode.isReceivedCode() || responseCode.getDisplay() == null){
                        //Get version from API
                        String currentVersion = jsonResponse.getString("current_version");
                        //Determine version
                        if(!currentVersion.equals(sp_cache.getGeneralDataVersion())){
                            JSONArray jsonArrayState = jsonResponse.getJSONArray("state");
                            // Read as a plain value because city may arrive either as an array of
                            // objects or as a single object; updateGeneralData handles both
                            // shapes.
                            Object objectCity = jsonResponse.get("city");
                            JSONArray jsonArraySort = jsonResponse.getJSONArray("sort");
                            JSONArray jsonArrayPropertyType = jsonResponse.getJSONArray("property_type");
                            JSONObject jsonObjectBathRange = jsonResponse.getJSONObject("bath_range");
                            JSONObject jsonObjectBedRange = jsonResponse.getJSONObject("bed_range");
                            JSONObject jsonObjectPriceRange = jsonResponse.getJSONObject("price_range");
                            JSONObject jsonObjectSqftRange = jsonResponse.getJSONObject("sqft_range");
                            JSONObject jsonObjectDateRange = jsonResponse.getJSONObject("date_range");
                            JSONArray jsonArrayFeedbackType = jsonResponse.getJSONArray("feedback_type");
                            JSONArray jsonArraySubscriptionList = jsonResponse.getJSONArray("subscription_list");
                            JSONArray jsonArrayCountryCode = jsonResponse.getJSONArray("country_code");
                            // subscription is optional: when the key is missing or not an object,
                            // the lookup throws, the exception is swallowed and the value stays
                            // null instead of aborting the update.
                            JSONObject jsonObjectSubscription = null;
                            try {
                                jsonObjectSubscription = jsonResponse.getJSONObject("subscription");
                            } catch (JSONException ignore){}
                            updateGeneralData(currentVersion, jsonArrayState, objectCity, jsonArraySort, jsonArrayPropertyType, jsonObjectBathRange,
                                    jsonObjectBedRange, jsonObjectPriceRange, jsonObjectSqftRange, jsonObjectDateRange, jsonArrayFeedbackType,
                                    jsonArraySubscriptionList, jsonArrayCountryCode, jsonObjectSubscription);
                        }
                        // Reached both after an update and when the versions already matched.
                        if(responseListener != null) responseListener.updateDone();
                    }else {
                        noticeMessage.showToast(responseCode.getDisplay());
                        if(responseListener != null) responseListener.finished(responseCode.getCode());
                    }
                }
            }else {
                // Non-200 handling is delegated to the HTTP controller, then the caller hears
                // updateFailed. A 200 reply whose message is not a success triggers nothing beyond
                // finished(null).
                httpController.statusCode_Not200_Determine(statusCode, jsonResponse);
                if(responseListener != null) responseListener.updateFailed();
            }
        } catch (JSONException error) {
            // A body that is not JSON, or a missing required key, ends here with only a stack
            // trace; the listener has already had finished(null) and gets no further callback.
            error.printStackTrace();
        }
    }

    /**
     * Works in two phases: every section is parsed into an in-memory list, then each list is
     * passed to its controller's update method. All list items start with their boolean flag set
     * to false.
     */
    private void updateGeneralData(String currentVersion, JSONArray jsonArrayState, Object objectCity, JSONArray
            jsonArraySort, JSONArray jsonArrayPropertyType, JSONObject jsonObjectBathRange, JSONObject jsonObjectBedRange,
                                    JSONObject jsonObjectPriceRange, JSONObject jsonObjectSqftRange, JSONObject jsonObjectDateRange,
                                   JSONArray jsonArrayFeedbackType, JSONArray jsonArraySubscriptionList, JSONArray jsonArrayCountryCode,
                                   JSONObject jsonObjectSubscription) throws JSONException{
        String stateValue, stateDisplay;
        String cityKey, cityValue, cityDisplay;
        String sortKey, sortDisplay;
        String propertyTypeValue, propertyTypeDisplay;
        String bathRangeMin, bathRangeMax, bathRangeLimit;
        String bedRangeMin, bedRangeMax, bedRangeLimit;
        String priceRangeMin, priceRangeMax, priceRangeLimit;
        String sqftRangeMin, sqftRangeMax, sqftRangeLimit;
        String dateRangeMin, dateRangeMax;
        String subscriptionListId, subscriptionListDisplay;
        String countryCodeValue, countryCodeDisplay, countryCode;


        // Every list is filled before any database call, so a parse failure happens before the
        // first write.
        List<State> stateList = new ArrayList<>();
        List<City> cityList = new ArrayList<>();
        List<Sort> sortList = new ArrayList<>();
        List<PropertyType> propertyTypeList = new ArrayList<>();
        List<BathRange> bathRangeList = new ArrayList<>();
        List<BedRange> bedRangeList = new ArrayList<>();
        List<PriceRange> priceRangeList = new ArrayList<>();
        List<SqftRange> sqftRangeList = new ArrayList<>();
        List<DateRange> dateRangeList = new ArrayList<>();
        List<FeedbackTypeInfo> feedbackTypeList = new ArrayList<>();
        List<SubscriptionList> subscriptionList = new ArrayList<>();
        List<CountryCode> countryCodeList = new ArrayList<>();
        try {
            for(int i = 0; i < jsonArrayState.length(); i++){
                stateValue = jsonArrayState.getJSONObject(i).getString("value");
                stateDisplay = jsonArrayState.getJSONObject(i).getString("display");
                stateList.add(new State(stateValue, stateDisplay, false));
            }
            // In both shapes each key maps to an array of value/display items. For example,
            // {"A":[{"value":"v1","display":"d1"}]} gives City("A","v1","d1",false). The array
            // form repeats this for each object in the array, so cities from all objects are
            // appended to one list.
            if(objectCity instanceof JSONArray){
                JSONArray jsonArrayCity = (JSONArray) objectCity;
                for(int i = 0; i < jsonArrayCity.length(); i++){
                    JSONObject jsonObjectCity = jsonArrayCity.optJSONObject(i);
                    Iterator<String> iterator = jsonObjectCity.keys();
                    while(iterator.hasNext()){
                        cityKey = iterator.next();
                        JSONArray jsonArrayCityItem = jsonObjectCity.getJSONArray(cityKey);
                        for(int j = 0; j < jsonArrayCityItem.length(); j++){
                            cityValue = jsonArrayCityItem.getJSONObject(j).getString("value");
                            cityDisplay = jsonArrayCityItem.getJSONObject(j).getString("display");
                            cityList.add(new City(cityKey, cityValue, cityDisplay, false));
                        }
                    }
                }
            }else {
                JSONObject jsonObjectCity = (JSONObject) objectCity;
                Iterator<String> iterator = jsonObjectCity.keys();
                while(iterator.hasNext()){
                    cityKey = iterator.next();
                    JSONArray jsonArrayCityItem = jsonObjectCity.getJSONArray(cityKey);
                    for(int j = 0; j < jsonArrayCityItem.length(); j++){
                        cityValue = jsonArrayCityItem.getJSONObject(j).getString("value");
                        cityDisplay = jsonArrayCityItem.getJSONObject(j).getString("display");
                        cityList.add(new City(cityKey, cityValue, cityDisplay, false));
                    }
                }
            }
            for(int i = 0; i < jsonArraySort.length(); i++){
                sortKey = jsonArraySort.getJSONObject(i).getString("value");
                sortDisplay = jsonArraySort.getJSONObject(i).getString("display");
                // Every sort option is stored with direction "asc"; the response supplies only
                // value and display.
                sortList.add(new Sort(sortKey, sortDisplay, "asc", false));
            }
            for(int i = 0; i < jsonArrayPropertyType.length(); i++){
                propertyTypeValue = jsonArrayPropertyType.getJSONObject(i).getString("value");
                propertyTypeDisplay = jsonArrayPropertyType.getJSONObject(i).getString("display");
                propertyTypeList.add(new PropertyType(propertyTypeValue, propertyTypeDisplay, false));
            }
            // Each range section is a single object, so each range list holds exactly one entry.
            // min, max and limit are kept as strings; the date range reads only min and max.
            bathRangeMin = jsonObjectBathRange.getString("min");
            bathRangeMax = jsonObjectBathRange.getString("max");
            bathRangeLimit = jsonObjectBathRange.getString("limit");
            bathRangeList.add(new BathRange(bathRangeMin, bathRangeMax, bathRangeLimit));
            bedRangeMin = jsonObjectBedRange.getString("min");
            bedRangeMax = jsonObjectBedRange.getString("max");
            bedRangeLimit = jsonObjectBedRange.getString("limit");
            bedRangeList.add(new BedRange(bedRangeMin, bedRangeMax, bedRangeLimit));
            priceRangeMin = jsonObjectPriceRange.getString("min");
            priceRangeMax = jsonObjectPriceRange.getString("max");
            priceRangeLimit = jsonObjectPriceRange.getString("limit");
            priceRangeList.add(new PriceRange(priceRangeMin, priceRangeMax, priceRangeLimit));
            sqftRangeMin = jsonObjectSqftRange.getString("min");
            sqftRangeMax = jsonObjectSqftRange.getString("max");
            sqftRangeLimit = jsonObjectSqftRange.getString("limit");
            sqftRangeList.add(new SqftRange(sqftRangeMin, sqftRangeMax, sqftRangeLimit));
            dateRangeMin = jsonObjectDateRange.getString("min");
            dateRangeMax = jsonObjectDateRange.getString("max");
            dateRangeList.add(new DateRange(dateRangeMin, dateRangeMax));
            for (int i = 0; i < jsonArrayFeedbackType.length(); i++){
                String feedbackTypeValue = jsonArrayFeedbackType.getJSONObject(i).getString("value");
                String feedbackTypeDisplay = jsonArrayFeedbackType.getJSONObject(i).getString("display");
                feedbackTypeList.add(new FeedbackTypeInfo(feedbackTypeValue, feedbackTypeDisplay));
            }
            for (int i = 0; i < jsonArraySubscriptionList.length(); i++){
                subscriptionListId = jsonArraySubscriptionList.getJSONObject(i).getString("id");
                subscriptionListDisplay = jsonArraySubscriptionList.getJSONObject(i).getString("display");
                // level is read as an int. Each description array is copied into its own string
                // list, one entry per element, in order.
                int subscriptionListLevel = jsonArraySubscriptionList.getJSONObject(i).getInt("level");
                JSONArray jsonArrayDescription = jsonArraySubscriptionList.getJSONObject(i).getJSONArray("description");
                ArrayList<String> arrayListDescription = new ArrayList<>();
                for(int j = 0; j < jsonArrayDescription.length(); j++){
                    arrayListDescription.add(jsonArrayDescription.getString(j));
                }
                subscriptionList.add(new SubscriptionList(subscriptionListId, subscriptionListDisplay, arrayListDescription, false, subscriptionListLevel));
            }
            // Each country code entry needs value, display and country_code keys; a missing one
            // throws and ends the update.
            for(int i=0; i < jsonArrayCountryCode.length(); i++){
                countryCodeValue = jsonArrayCountryCode.getJSONObject(i).getString("value");
                countryCodeDisplay = jsonArrayCountryCode.getJSONObject(i).getString("display");
                countryCode = jsonArrayCountryCode.getJSONObject(i).getString("country_code");
                countryCodeList.add(new CountryCode(countryCodeValue, countryCodeDisplay, countryCode));
            }
        } catch (JSONException error){
            // A malformed item ends the update here: no table is written, the version is not
            // saved and received() reports no updateDone.
            throw error;
        }
        // Writes start only after every section has parsed. Country codes are written first and
        // subscription plans last.
        countryCodeSqlController.updateCountryCode(countryCodeList);
        stateSqlController.updateState(stateList);
        citySqlController.updateCity(cityList);
        sortSqlController.updateSort(sortList);
        propertyTypeSqlController.updatePropertyType(propertyTypeList);
        bathRangeSqlController.updateBathRange(bathRangeList);
        bedRangeSqlController.updateBedRange(bedRangeList);
        priceRangeSqlController.updatePriceRange(priceRangeList);
        sqftRangeSqlController.updateSqftRange(sqftRangeList);
        dateRangeSqlController.updateDateRange(dateRangeList);
        feedbackTypeSqlController.updateFeedBackType(feedbackTypeList);
        subscriptionListSqlController.updateSubscriptionList(subscriptionList);
        // The version is saved only once every table is written.
        sp_cache.setGeneralDataVersion(currentVersion);
        // Closes the shared database helper after the last write; the controllers stay as fields
        // for the next update.
        baseMySql.close();
    }

    /**
     * Optional. With no listener, every callback is skipped, and it must be set before the reply
     * arrives for any callback to be received.
     */
    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }
}
