/*
 * Requests a one-time code for verifying a phone number and passes the server's wait time to a
 * listener. send queues the country code, the number and sendSMS, registers this object as the
 * callback and starts the request. received parses the reply. finished fires on every reply.
 * myResponse fires on every successful 200 reply in both branches, unless parsing throws.
 */
package com.welnovex.marihome.Http.Request.API;

import android.content.Context;

import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Request.BasePost;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPhoneNum_RequestOtp extends BasePost implements BasePost.HttpRequestListener {

    private ResponseListener responseListener;

    public VerifyPhoneNum_RequestOtp(Context context) {
        super(context);
        this.api = httpController.getApi("/api/v1/verifyPhoneNumber/requestOTP");
    }

    public void send(String country_code, String phone_number, Boolean sendSMS){
        bodyList.add(new RequestObject("country_code", country_code));
        bodyList.add(new RequestObject("phone_number", phone_number));
        bodyList.add(new RequestObject("sendSMS", sendSMS));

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
                    // The default of 0 means that a received code other than "11001" still reports
                    // a wait time.
                    int initial_wait_time = 0;
                    //Check the code from response message
                    if (responseCode.isReceivedCode() && responseCode.getDisplay() != null) {
                        noticeMessage.showToast(responseCode.getDisplay());
                        // Only this code reads "time", and a missing or null value gives 0.
                        if (responseCode.getCode().equals("11001")){
                            initial_wait_time = jsonObject.isNull("time") ? 0 : jsonObject.getInt("time");
                        }
                    } else {
                        noticeMessage.showToast((responseCode.getDisplay()));
                        // Here "time" is required. A missing key or null value throws, which lands
                        // in the catch and skips myResponse.
                        initial_wait_time = jsonObject.getInt("time");
                    }

                    if (responseListener != null){
                        responseListener.myResponse(initial_wait_time);
                    }
                }
            } else
                httpController.statusCode_Not200_Determine(statusCode, jsonObject);

        } catch (JSONException e) {
            // Malformed replies are only logged.
            e.printStackTrace();
        }
    }

    public void setRequestOtpResponseListener(ResponseListener responseListener){
        this.responseListener = responseListener;
    }

    public interface ResponseListener{
        void finished();
        /**
         * initial_wait_time is 0 unless the server supplied "time" in one of the two cases above.
         */
        void myResponse(int initial_wait_time);
    }

}
