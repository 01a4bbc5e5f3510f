/*
 * Fetches one page of property listings from the guest endpoint "/api/v1/list", filtered by a
 * search string and a Preference. send turns the Preference into request body entries, registers
 * this object as its own HTTP listener and starts the request. received then parses the reply and
 * reports to the optional ResponseListener. finished is signalled first for every reply that
 * reaches received, and myResponse only when a 200 reply passes the controller's check and carries
 * "data". The listener is read only inside received, so it must be set by the time the reply
 * arrives.
 */
package com.welnovex.marihome.Http.Request.API;

import android.content.Context;

import com.welnovex.marihome.Constructor.City;
import com.welnovex.marihome.Constructor.PropertyInfo;
import com.welnovex.marihome.Constructor.PropertyType;
import com.welnovex.marihome.Constructor.State;
import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Request.BasePost_Guest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPropertyList extends BasePost_Guest implements BasePost_Guest.HttpRequestListener {

    /**
     * Resolves the endpoint path once through httpController, so every send on this instance
     * targets the same api.
     */
    public GetPropertyList(Context context) {
        super(context);
        this.api = httpController.getApi("/api/v1/list"); }

    /**
     * Appends every filter to the inherited bodyList in a fixed order; pageIndex and search are
     * added as given, with no checks here.
     */
    public void send(int pageIndex, String search, Preference preference) {

        bodyList.add(new RequestObject("page", pageIndex));
        bodyList.add(new RequestObject("search", search));


        // The auction filter is sent only when the preference holds a value. "true" maps to true,
        // while "false" and any other string map to false, so "yes" is sent as auction=false
        // rather than being left out.
        if (preference.getAuction() != null) {
            boolean is_auction = false;
            if (preference.getAuction().equals("true")) {
                is_auction = true;
            } else if (preference.getAuction().equals("false")) {
                is_auction = false;
            }
            bodyList.add(new RequestObject("auction", is_auction));
        }

        // A null or empty states list leaves out the "state" key entirely. Entries whose value is
        // null are skipped, so three states with one null value send a two-element JSON array. If
        // every value is null, an empty array is still sent.
        if (preference.getStates() != null && preference.getStates().size() > 0) {
            List<String> states = new ArrayList<>();
            for (int i = 0; i < preference.getStates().size(); i++) {
                State state = preference.getStates().get(i);
                if (state.getValue() != null)
                    states.add(state.getValue());
            }
            bodyList.add(new RequestObject("state", new JSONArray(states)));
        }

        // Cities follow the same rule as states: they are sent only for a non-empty list, and null
        // values are skipped.
        if (preference.getCities() != null && preference.getCities().size() > 0) {
            List<String> cities = new ArrayList<>();
            for (int i = 0; i < preference.getCities().size(); i++) {
                City city = preference.getCities().get(i);
                if (city.getValue() != null)
                    cities.add(city.getValue());
            }
            bodyList.add(new RequestObject("city", new JSONArray(cities)));
        }

        if (preference.getPropertyTypes()!= null && preference.getPropertyTypes().size() > 0) {
            List<String> propertyTypes = new ArrayList<>();
            for (int i = 0; i < preference.getPropertyTypes().size(); i++) {
                PropertyType propertyType = preference.getPropertyTypes().get(i);
                if (propertyType.getValue() != null)
                    propertyTypes.add(propertyType.getValue());
            }
            bodyList.add(new RequestObject("property_type", new JSONArray(propertyTypes)));
        }

        // Range, ordering and date fields are added unconditionally, carrying whatever the
        // preference getters return.
        bodyList.add(new RequestObject("sqft_range_min", preference.getSqft_range_min()));
        bodyList.add(new RequestObject("sqft_range_max", preference.getSqft_range_max()));
        bodyList.add(new RequestObject("sqft_range_limit", preference.getSqft_range_limit()));

        bodyList.add(new RequestObject("bath_range_min", preference.getBath_range_min()));
        bodyList.add(new RequestObject("bath_range_max", preference.getBath_range_max()));
        bodyList.add(new RequestObject("bath_range_limit", preference.getBath_range_limit()));
        bodyList.add(new RequestObject("bed_range_min", preference.getBed_range_min()));
        bodyList.add(new RequestObject("bed_range_max", preference.getBed_range_max()));
        bodyList.add(new RequestObject("bed_range_limit", preference.getBed_range_limit()));

        bodyList.add(new RequestObject("price_range_min", preference.getPrice_range_min()));
        bodyList.add(new RequestObject("price_range_max", preference.getPrice_range_max()));
        bodyList.add(new RequestObject("price_range_limit", preference.getPrice_range_limit()));

        bodyList.add(new RequestObject("order_type", preference.getOrderType()));
        bodyList.add(new RequestObject("order_sort", preference.getOrderSort()));
        bodyList.add(new RequestObject("date_range_min", preference.getMinDateRange()));
        bodyList.add(new RequestObject("date_range_max", preference.getMaxDateRange()));

        // Registers this object as the HTTP listener before starting, so received below handles
        // this request's reply.
        setHttpRequestListener(this);
        startRequest(false);
    }

    @Override
    public void received(ResponseObject responseObject) {
        // finished fires before any parsing, so the caller sees it on success, error status and
        // malformed JSON alike, and always before myResponse.
        if (responseListener != null)
            responseListener.finished();
        try {
            int status_code = responseObject.getStatus_code();
            // The body is parsed before the status is checked. A non-JSON body throws here, so
            // even a non-200 reply then never reaches statusCode_Not200_Determine.
            JSONObject resp = new JSONObject(responseObject.getStr_response());
            if (status_code == 200) {
                ResponseCode responseCode = httpController.statusCode_200_Determine(resp);
                // A 200 reply that the controller does not mark as successful gets no callback
                // beyond finished.
                if (responseCode.isMessageSuccess()) {
                    // When the controller reports a received code with display text, only that
                    // text is shown and no listing is delivered.
                    if (responseCode.isReceivedCode() && responseCode.getDisplay() != null) {
                        noticeMessage.showToast(responseCode.getDisplay());
                    } else {
                        if (resp.has("display")) {
                            noticeMessage.showToast(resp.getString("display"));
                        }
                        // Without a "data" key nothing is delivered. With it, "page", "end" and
                        // "total" are all required, and a missing one throws and aborts delivery.
                        if (resp.has("data")) {
                            JSONArray jsonArray = resp.getJSONArray("data");
                            int page = resp.getInt("page");
                            boolean end = resp.getBoolean("end");
                            int total = resp.getInt("total");

                            List<PropertyInfo> getPropertyLists = new ArrayList<>();

                            // An empty data array still yields an empty list, so an empty page
                            // reaches the listener with its page, total and end values.
                            if (jsonArray != null && jsonArray.length() >0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Every key read below is required on every item. One
                                    // incomplete item throws, and the whole page is discarded
                                    // because the catch sits outside the loop.
                                    JSONObject propertyInfoObject = jsonArray.getJSONObject(i);
                                    String id = propertyInfoObject.getString("id");
                                    String power_by = propertyInfoObject.getString("power_by");
                                    String currency = propertyInfoObject.getString("currency");
                                    String price = propertyInfoObject.getString("price");
                                    String property_type = propertyInfoObject.getString("property_type");
                                    String square_feet = propertyInfoObject.getString("square_feet");
                                    String built_up = propertyInfoObject.getString("built_up");
                                    String price_square_feet = propertyInfoObject.getString("price_square_feet");
                                    String bath = propertyInfoObject.getString("bath");
                                    String bed = propertyInfoObject.getString("bed");
                                    String state = propertyInfoObject.getString("state");
                                    String city = propertyInfoObject.getString("city");
                                    String address = propertyInfoObject.getString("address");
                                    String url = propertyInfoObject.getString("url");
                                    String date = propertyInfoObject.getString("date");
                                    String is_auction = propertyInfoObject.getString("is_auction");
                                    String square_feet_unit = propertyInfoObject.getString("square_feet_unit");
                                    JSONArray imagesArray = propertyInfoObject.getJSONArray("images");

                                    List<String> images = new ArrayList<>();
                                    for (int j = 0; j < imagesArray.length(); j++) {
                                        // Each image entry is converted with toString, so a number
                                        // in the array arrives as its text.
                                        images.add(imagesArray.get(j).toString());
                                    }

                                    getPropertyLists.add(new PropertyInfo(id, power_by, currency, price, property_type, square_feet,
                                            built_up, price_square_feet, bath, bed, state, city, address, url, date,
                                            is_auction, images, square_feet_unit));
                                }
                            }
                            if (responseListener != null) {
                                // The argument order differs from the JSON reads: a reply with two
                                // items, page 3, end false and total 25 calls myResponse(list of
                                // 2, 25, 3, false).
                                responseListener.myResponse(getPropertyLists, total, page, end);
                            }
                        }
                    }
                }

            } else {
                // Non-200 replies are left to the shared controller, and no listing callback
                // follows.
                httpController.statusCode_Not200_Determine(status_code, resp);
            }

        } catch (JSONException e) {
            // A JSON error is only printed; the listener has already had finished and gets no
            // myResponse.
            e.printStackTrace();
        }

    }


    public interface ResponseListener {
        void myResponse(List<PropertyInfo> getPropertyLists, int total, int page, boolean end);
        void finished();
    }

    /**
     * Optional; every use in received is null-checked, so leaving it unset only suppresses the
     * callbacks.
     */
    private ResponseListener responseListener;

    public void setResponseListener(ResponseListener listener) {
        this.responseListener = listener;
    }

}
