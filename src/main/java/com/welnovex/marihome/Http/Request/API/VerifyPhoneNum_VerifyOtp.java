/*
 * Submits a one-time code to verify a phone number and reports a true or false result to a
 * listener. send queues the country code, the number and the code, registers this object as the
 * callback and starts the request. received maps the reply to a boolean. finished fires on every
 * reply, while myResponse fires only on a successful 200 reply.
 */
package com.welnovex.marihome.Http.Request.API;

import android.content.Context;

import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Request.BasePost;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPhoneNum_VerifyOtp extends BasePost implements BasePost.HttpRequestListener {

    private ResponseListener responseListener;

    public VerifyPhoneNum_VerifyOtp(Context context) {
        super(context);
        this.api = httpController.getApi("/api/v1/verifyPhoneNumber/verify");
    }

    public void send(String country_code, String phone_number, String otp){
        bodyList.add(new RequestObject("country_code", country_code));
        bodyList.add(new RequestObject("phone_number", phone_number));
        bodyList.add(new RequestObject("otp", otp));

        setHttpRequestListener(this);
        startRequest(false);
    }

    @Override
    public void received(ResponseObject responseObject) {
        if (responseListener != null){
            responseListener.finished();
        }

        try {
            int statusCode = responseObject.getStatus_code();
            final JSONObject jsonObject = new JSONObject(responseObject.getStr_response());

            if (statusCode == 200) {

                //Check message's code
                ResponseCode responseCode = httpController.statusCode_200_Determine(jsonObject);

                if (responseCode.isMessageSuccess()) {
                    //Check the code from response message
                    if (responseCode.isReceivedCode() && responseCode.getDisplay() != null) {
                        // A reply that carries a code with display text shows that text and
                        // reports false.
                        noticeMessage.showToast(responseCode.getDisplay());
                        if (responseListener != null)
                            responseListener.myResponse(false);

                    }
                    else {
                        // A successful reply without such a code reports true and shows no toast.
                        if (responseListener != null)
                            responseListener.myResponse(true);
                    }
                }
            } else
                httpController.statusCode_Not200_Determine(statusCode, jsonObject);

        } catch (JSONException e) {
            // Parse failures are only logged. myResponse is not called, so the listener sees
            // neither true nor false.
            e.printStackTrace();
        }
    }

    public void setVerifyOtpResponseListener(ResponseListener responseListener){
        this.responseListener = responseListener;
    }

    public interface ResponseListener{
        void finished();
        /**
         * status is true only when the success reply had no received code with display text.
         */
        void myResponse(boolean status);
    }

}
