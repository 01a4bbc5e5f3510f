/*
 * Posts a purchase receipt with its product id and platform, and turns a successful reply into a
 * Subscription for the listener. send fills the request body and starts the request with this
 * object as its callback. received calls finished, then, on a 200 reply that passes the success
 * check, either shows the server's display message or reads the "subscription" object. Non-200
 * replies go to the controller's shared handling.
 */
package com.welnovex.marihome.Http.Request.API;

import android.content.Context;

import com.welnovex.marihome.Database.SharePreference.Subscription.Subscription;
import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Request.BasePost;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseSubscription extends BasePost implements BasePost.HttpRequestListener {

    private ResponseListener responseListener;

    public PurchaseSubscription(Context context) {
        super(context);
        this.api = httpController.getApi("/api/v1/subscription/subscribed");
    }

    /**
     * Each call appends three fields to the inherited bodyList in the order receipt, product_id,
     * platform.
     */
    public void send(String receipt, String product_id, String platform) {
        bodyList.add(new RequestObject("receipt", receipt));
        bodyList.add(new RequestObject("product_id", product_id));
        bodyList.add(new RequestObject("platform", platform));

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
                    } else {
                        // A reply without a "subscription" key reports nothing beyond finished.
                        if(jsonResponse.has("subscription")) {
                            //3. Operation completed.
                            String product_name = jsonResponse.getJSONObject("subscription").getString("product_name");
                            String product_id = jsonResponse.getJSONObject("subscription").getString("product_id");
                            String expiredAt = jsonResponse.getJSONObject("subscription").getString("expired_at");
                            String receipt = jsonResponse.getJSONObject("subscription").getString("receipt");

                            // The fifth constructor argument is 0 for every Subscription built
                            // here.
                            Subscription subscription = new Subscription(product_name, product_id, expiredAt, receipt, 0);

                            if (this.responseListener != null) {
                                this.responseListener.myResponse(subscription);
                            }
                        }
                    }
                }

            } else {
                this.httpController.statusCode_Not200_Determine(status_code, jsonResponse);
            }

        } catch (JSONException e) {
            // On malformed JSON only the stack trace is printed; the listener has already received
            // finished.
            e.printStackTrace();
        }
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    public interface ResponseListener {
        void finished();
        void myResponse(Subscription sub);
    }
}
