/*
 * Fetches one page of watch-listed properties from "/api/v1/watchList" by sending a page index and
 * a JSON array of property ids. It parses the reply into PropertyInfo objects for the optional
 * ResponseListener. send queues both entries, registers this object as the HTTP listener and
 * starts the request. received signals finished first and calls myResponse only for a successful
 * 200 reply that contains "data". Item parsing matches the property list request, but no total is
 * read, so only the page and end flag are reported.
 */
package com.welnovex.marihome.Http.Request.API;

import android.content.Context;

import com.welnovex.marihome.Constructor.PropertyInfo;
import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Request.BasePost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPropertyWatchList extends BasePost implements BasePost.HttpRequestListener {

    public GetPropertyWatchList(Context context) {
        super(context);
        this.api = httpController.getApi("/api/v1/watchList");
    }

    /**
     * The caller builds the id array, and it is added to the body next to the page index with no
     * filtering here.
     */
    public void send(int pageIndex, JSONArray id) {
        bodyList.add(new RequestObject("page", pageIndex));
        bodyList.add(new RequestObject("id", id));

        // The listener is registered before the request starts, so this request's reply lands in
        // received below.
        setHttpRequestListener(this);
        startRequest(false);
    }

    @Override
    public void received(ResponseObject responseObject) {
        if(responseListener != null)
            responseListener.finished();
        try {
            int status_code = responseObject.getStatus_code();
            JSONObject resp = new JSONObject(responseObject.getStr_response());
            if (status_code == 200) {
                ResponseCode responseCode = httpController.statusCode_200_Determine(resp);
                if (responseCode.isMessageSuccess()) {
                    // A received code with display text shows the toast and stops here without
                    // myResponse, so the caller gets only finished.
                    if (responseCode.isReceivedCode() && responseCode.getDisplay() != null) {
                        noticeMessage.showToast(responseCode.getDisplay());
                    } else {
                        if (resp.has("display")) {
                            noticeMessage.showToast(resp.getString("display"));
                        }
                        // With "data" present, "page" and "end" are both required; a missing one
                        // throws and nothing is delivered.
                        if (resp.has("data")) {
                            JSONArray jsonArray = resp.getJSONArray("data");
                            int page = resp.getInt("page");
                            boolean end = resp.getBoolean("end");

                            List<PropertyInfo> getPropertyLists = new ArrayList<>();

                            // An empty data array still delivers an empty list together with its
                            // page and end values.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each item needs every key read below, including "images" and
                                // "square_feet_unit". One incomplete item throws and discards the
                                // whole page, since the catch is outside the loop.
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
                                JSONArray imagesArray = propertyInfoObject.getJSONArray("images");

                                List<String> images = new ArrayList<>();
                                for (int j = 0; j < imagesArray.length(); j++) {
                                    // Image entries are turned into strings with toString, so
                                    // numeric entries arrive as text.
                                    images.add(imagesArray.get(j).toString());
                                }
                                String square_feet_unit = propertyInfoObject.getString("square_feet_unit");

                                getPropertyLists.add(new PropertyInfo(id, power_by, currency, price, property_type, square_feet,
                                        built_up, price_square_feet, bath, bed, state, city, address, url, date,
                                        is_auction, images, square_feet_unit));
                            }
                            // For example, a reply with three items, page 2 and end true calls
                            // myResponse(list of 3, 2, true).
                            if (responseListener != null)
                                responseListener.myResponse(getPropertyLists, page, end);
                        }
                    }
                }

            } else {
                // Non-200 replies go to the shared controller with no listing callback.
                httpController.statusCode_Not200_Determine(status_code, resp);
            }

        } catch (JSONException e) {
            // Parse errors are only printed; finished was already sent and myResponse is not.
            e.printStackTrace();
        }

    }


    public interface ResponseListener {
        void myResponse(List<PropertyInfo> getPropertyLists, int page, boolean end);
        void finished();
    }

    /**
     * Optional; each use is null-checked, so without it the reply is parsed but no one is
     * notified.
     */
    private ResponseListener responseListener;

    public void setResponseListener(ResponseListener listener) {
        this.responseListener = listener;
    }

}
