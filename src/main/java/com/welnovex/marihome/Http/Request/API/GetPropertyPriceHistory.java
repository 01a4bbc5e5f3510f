/*
 * Requests the price history of one property by id from "/api/v1/getPriceHistory" through
 * BasePost. It hands the address, a list of PriceHistory entries and a show_full flag to the
 * optional ResponseListener. send queues the id and starts the request; received signals finished
 * first, then parses a 200 reply. Unlike the listing requests, a received code with display text
 * still calls myResponse, with all three arguments null.
 */
package com.welnovex.marihome.Http.Request.API;

import android.content.Context;

import com.welnovex.marihome.Constructor.PriceHistory;
import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Request.BasePost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPropertyPriceHistory extends BasePost implements BasePost.HttpRequestListener {

    public GetPropertyPriceHistory(Context context) {
        super(context);
        this.api = httpController.getApi("/api/v1/getPriceHistory"); }

    /**
     * Sends a single body entry, so one call fetches the history of one property.
     */
    public void send(String id) {

        bodyList.add(new RequestObject("id", id));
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
                    // On this path myResponse(null, null, null) follows the toast, so listeners
                    // must accept a null address, list and flag.
                    if (responseCode.isReceivedCode() && responseCode.getDisplay() != null) {
                        noticeMessage.showToast(responseCode.getDisplay());
                        if (responseListener != null)
                            responseListener.myResponse(null, null, null);
                    } else {
                        if (resp.has("display")) {
                            noticeMessage.showToast(resp.getString("display"));
                        }
                        // "address", "history_price" and "show_full" are all required here; a
                        // missing one throws and no myResponse is sent.
                        String address = resp.getString("address");
                        JSONArray history_priceArray = resp.getJSONArray("history_price");
                        Boolean show_full = resp.getBoolean("show_full");

                        List<PriceHistory> getPriceHistoryLists = new ArrayList<>();
                        // Each history entry must hold transaction_year, transaction_date and
                        // median_price, all read with getString and kept as strings. One
                        // incomplete entry discards the whole list. An empty array delivers an
                        // empty list.
                        for(int i = 0; i < history_priceArray.length(); i++) {
                            String year = history_priceArray.getJSONObject(i).getString("transaction_year");
                            String date = history_priceArray.getJSONObject(i).getString("transaction_date");
                            String median_price = history_priceArray.getJSONObject(i).getString("median_price");
                            getPriceHistoryLists.add(new PriceHistory(year, date, median_price));
                        }

                        if (responseListener != null)
                            responseListener.myResponse(address, getPriceHistoryLists, show_full);
                    }
                }

            } else {
                // Non-200 replies go to the shared controller without a myResponse call.
                httpController.statusCode_Not200_Determine(status_code, resp);
            }

        } catch (JSONException e) {
            // A JSON error is only printed after finished has already fired.
            e.printStackTrace();
        }
    }


    public interface ResponseListener {
        void myResponse(String address, List<PriceHistory> getPriceHistoryLists, Boolean show_full);
        void finished();
    }

    private ResponseListener responseListener;

    public void setResponseListener(ResponseListener listener) {
        this.responseListener = listener;
    }

}
