/*
 * Posts a product id and platform to the subscription purchase-check endpoint and reports the
 * result through a listener. The constructor resolves the endpoint. send fills the request body
 * and starts the request with this object as its own response handler. received parses the JSON
 * reply, hands status and message checks to the shared controller, and only then tells the
 * listener. finished is called first on each response that reaches received, before any parsing,
 * so it is sent even when the reply is an error or not valid JSON.
 */
package com.welnovex.marihome.Http.Request.API;

import android.content.Context;

import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Request.BasePost;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckAllowPurchase extends BasePost implements BasePost.HttpRequestListener {

    private ResponseListener responseListener;
    public interface ResponseListener{
        void myResponse(Boolean isSubscribed);
        void finished();
    }

    public CheckAllowPurchase(Context context) {
        super(context);
        api = httpController.getApi("/api/v1/subscription/checkAllowPurchase");
    }

    public void send(String product_id, String platform) {
        bodyList.add(new RequestObject("product_id", product_id));
        bodyList.add(new RequestObject("platform", platform));
        // Registering this object as the listener before startRequest is what routes the reply
        // back to received.
        setHttpRequestListener(this);
        startRequest(false);
    }

    @Override
    public void received(ResponseObject object) {
        if(responseListener!=null) responseListener.finished();

        JSONObject jsonResponse=null;
        int statusCode; ResponseCode code;
        try {
            statusCode =object.getStatus_code();
            jsonResponse = new JSONObject(object.getStr_response());
            if(statusCode == 200 ) {
                code = httpController.statusCode_200_Determine(jsonResponse);
                if(code.isMessageSuccess()) {
                    // Because of the ||, a non-null display alone is enough to take the toast
                    // branch, and then the subscription check is skipped.
                    if(code.isReceivedCode() || code.getDisplay()!=null)
                        noticeMessage.showToast(code.getDisplay());
                    else {
                        // Purchase is only reported as allowed when the response carries a subscription
                        if(jsonResponse.has("subscription")){
                            // Only true is ever reported. When there is no subscription key,
                            // myResponse is not called at all, so the caller sees only finished.
                            if(responseListener!=null) responseListener.myResponse(true);
                        }
                    }
                }
            }
            else httpController.statusCode_Not200_Determine(statusCode, jsonResponse);

        } catch (JSONException e) {
            // A body that is not JSON ends here without a myResponse call. The caller has still
            // been given finished.
            e.printStackTrace();
        }
    }

    public void setResponseListener(ResponseListener responseListener){ this.responseListener=responseListener; }
}
