/*
 * Sends the user's notification filter settings from a Preference and reports back the preference
 * the server returns. send turns the auction string into a boolean and flattens the state, city
 * and property type lists into arrays of their values. It then always adds twelve range fields
 * before starting the request with this object as its callback. received calls finished, then, for
 * a 200 reply that passes the success check, calls myResponse with null after showing a display
 * message, or with the preference parsed from the reply. Non-200 replies go to the controller's
 * non-200 handling.
 */
package com.welnovex.marihome.Http.Request.API;

import android.content.Context;

import com.welnovex.marihome.Constructor.City;
import com.welnovex.marihome.Constructor.PropertyType;
import com.welnovex.marihome.Constructor.State;
import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Request.BasePost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNotificationPreference extends BasePost implements BasePost.HttpRequestListener {

    private ResponseListener responseListener;

    public UpdateNotificationPreference(Context context) {
        super(context);
        this.api = httpController.getApi("/api/v1/updateNotificationPreference");
    }

    public void send(Preference preference) {
        // Auction is sent in three forms: null stays null, the exact string "true" becomes true,
        // and any other string becomes false. The comparison is case-sensitive, so "TRUE" is sent
        // as false.
        if (preference.getAuction() != null) {
            boolean auction;
            if (preference.getAuction().equals("true")) {
                auction = true;
            } else {
                auction = false;
            }
            bodyList.add(new RequestObject("auction", auction));
        } else {
            bodyList.add(new RequestObject("auction", null));
        }

        // A null or empty list omits the "state" key entirely, while a non-empty list whose values
        // are all null still sends an empty array. For example, states with values "CA", null and
        // "NY" send ["CA","NY"].
        if (preference.getStates() != null && preference.getStates().size() > 0) {
            List<String> stateList = new ArrayList<>();
            for (int index = 0; index < preference.getStates().size(); index++) {
                State state = preference.getStates().get(index);

                if (state.getValue() != null) {
                   stateList.add(state.getValue());
                }
            }
            bodyList.add(new RequestObject("state", new JSONArray(stateList)));
        }

        // Same rule as for states: no "city" key when the list is null or empty, and null values
        // are dropped from the array.
        if (preference.getCities() != null && preference.getCities().size() > 0) {
            List<String> cityList = new ArrayList<>();
            for (int index = 0; index < preference.getCities().size(); index++) {
                City city = preference.getCities().get(index);

                if (city.getValue() != null) {
                    cityList.add(city.getValue());
                }
            }
            bodyList.add(new RequestObject("city", new JSONArray(cityList)));
        }

        // Same rule again for "property_type": the key is omitted for a null or empty list, and
        // entries with a null value are skipped.
        if (preference.getPropertyTypes() != null && preference.getPropertyTypes().size() > 0) {
            List<String> propertyTypeList = new ArrayList<>();
            for (int index = 0; index < preference.getPropertyTypes().size(); index++) {
                PropertyType propertyType = preference.getPropertyTypes().get(index);

                if (propertyType.getValue() != null) {
                    propertyTypeList.add(propertyType.getValue());
                }
            }
            bodyList.add(new RequestObject("property_type", new JSONArray(propertyTypeList)));
        }

        // The range fields are added on every call whatever their values, each min, max and limit
        // triple in that order, so the body always holds these twelve keys.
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

        setHttpRequestListener(this);
        this.startRequest(false);
    }

    @Override
    public void received(ResponseObject response) {
        //1. finished, load indication is stopped.
        if(this.responseListener != null) {
            this.responseListener.finished();
        }

        try {
            int status_code = response.getStatus_code();
            JSONObject jsonResponse = new JSONObject(response.getStr_response());

            if (status_code == 200) {
                ResponseCode responseCode = this.httpController.statusCode_200_Determine(jsonResponse);

                if(responseCode.isMessageSuccess()) {
                    if(responseCode.isReceivedCode() && responseCode.getDisplay() != null) {
                        //2. Received code and display the response code's displayed message.
                        noticeMessage.showToast(responseCode.getDisplay());

                        // In the display-message case the listener still gets myResponse, with
                        // null in place of a preference.
                        if(this.responseListener != null) {
                            this.responseListener.myResponse(null);
                        }
                    } else {
                        //3. Operation completed.
                        if(jsonResponse.has("preference")) {
                            JSONObject jsonResponse_preference = jsonResponse.getJSONObject("preference");

                            // The reported preference is built by jsonController from the reply,
                            // not taken from the one passed to send, so it reflects what the
                            // server stored.
                            Preference preference = this.jsonController.preferenceList_retrievePreference(jsonResponse_preference);

                            if(this.responseListener != null) {
                                this.responseListener.myResponse(preference);
                            }
                        }
                    }
                }
            } else {
                this.httpController.statusCode_Not200_Determine(status_code, jsonResponse);
            }
        } catch (JSONException e) {
            // A JSONException here skips myResponse; the listener has already received finished.
            e.printStackTrace();
        }
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    public interface ResponseListener {
        void finished();
        void myResponse(Preference preference);
    }
}
