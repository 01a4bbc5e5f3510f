/*
 * Fetches one page of subscription receipts from "/api/v1/subscription/getReceiptList" and turns
 * each entry into a SubscriptionReceipt holding product name, cancellation date and expiration
 * date. send queues the page number and starts the request. received signals finished, then on a
 * successful 200 reply calls myResponse with the list. It passes null instead when the controller
 * reports a received code with display text.
 */
package com.welnovex.marihome.Http.Request.API;

import android.content.Context;

import com.welnovex.marihome.Constructor.SubscriptionReceipt;
import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Request.BasePost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSubscriptionReceipt extends BasePost implements BasePost.HttpRequestListener {
    /**
     * Set through setResponseListener; each use is null-checked, so it may stay unset.
     */
    private ResponseListener responseListener;

    public GetSubscriptionReceipt(Context context) {
        super(context);
        this.api = httpController.getApi("/api/v1/subscription/getReceiptList");
    }

    /**
     * Only the page number is sent in the body.
     */
    public void send(int page) {
        bodyList.add(new RequestObject("page", page));
        setHttpRequestListener(this);
        startRequest(false);
    }

    @Override
    public void received(ResponseObject responseObject) {
        if (responseListener != null)
            responseListener.finished();
        try {
            int status_code = responseObject.getStatus_code();
            JSONObject resp = new JSONObject(responseObject.getStr_response());
            if (status_code == 200) {
                ResponseCode responseCode = httpController.statusCode_200_Determine(resp);
                if (responseCode.isMessageSuccess()) {
                    if (responseCode.isReceivedCode() && responseCode.getDisplay() != null) {
                        noticeMessage.showToast(responseCode.getDisplay());
                        // Here myResponse receives null rather than an empty list, so listeners
                        // must handle a null argument.
                        if (responseListener != null)
                            responseListener.myResponse(null);
                    } else {
                        // No "display" toast is shown on this path, and without a "data" key no
                        // myResponse is sent at all.
                        if (resp.has("data")) {
                            JSONArray dataArray = resp.getJSONArray("data");

                            List<SubscriptionReceipt> getSubscriptionReceipt = new ArrayList<>();
                            // Each entry must carry all three keys, or the whole list is discarded
                            // by the throw. An empty array delivers an empty list.
                            for (int i = 0; i < dataArray.length(); i++) {
                                String product_name = dataArray.getJSONObject(i).getString("product_name");
                                String cancellation_date = dataArray.getJSONObject(i).getString("cancellation_date");
                                String expiration_date = dataArray.getJSONObject(i).getString("expiration_date");
                                getSubscriptionReceipt.add(new SubscriptionReceipt(product_name, cancellation_date, expiration_date));
                            }
                            if (responseListener != null)
                                responseListener.myResponse(getSubscriptionReceipt);
                        }
                    }
                }
            } else {
                // Non-200 replies are handed to the shared controller without a callback.
                httpController.statusCode_Not200_Determine(status_code, resp);
            }

        } catch (JSONException e) {
            // JSON errors are only printed, after finished has already fired.
            e.printStackTrace();
        }
    }


    public interface ResponseListener {
        void myResponse(List<SubscriptionReceipt> getSubscriptionReceipt);
        void finished();
    }

    public void setResponseListener(ResponseListener listener) {
        this.responseListener = listener;
    }

}
