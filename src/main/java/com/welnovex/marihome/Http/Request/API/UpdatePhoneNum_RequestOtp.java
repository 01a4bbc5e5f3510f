/*
 * Asks the server to send a one-time code for changing the phone number and hands the remaining
 * wait time to a listener. send queues the country code, the number and the sendSMS flag,
 * registers this object as the callback and starts the request. received parses the reply.
 * finished fires for every reply. myResponse fires only on a successful 200 reply that has no
 * received code with display text.
 */
package com.welnovex.marihome.Http.Request.API;

import android.content.Context;

import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Request.BasePost;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePhoneNum_RequestOtp extends BasePost implements BasePost.HttpRequestListener {

    private ResponseListener responseListener;

    public UpdatePhoneNum_RequestOtp(Context context) {
        super(context);
        this.api = httpController.getApi("/api/v1/updatePhoneNumber/requestOTP");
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
                    //Check the code from response message
                    if (responseCode.isReceivedCode() && responseCode.getDisplay() != null) {
                        // When the reply carries a code with display text, only the toast is shown
                        // and myResponse is not called.
                        noticeMessage.showToast(responseCode.getDisplay());
                    } else {
                        noticeMessage.showToast((responseCode.getDisplay()));
                        // isNull is true for a missing key or a JSON null, so {"time":60} gives 60
                        // and a body without "time" gives 0.
                        int otp_remain_time = jsonObject.isNull("time") ? 0 : jsonObject.getInt("time");
                        if (responseListener != null){
                            responseListener.myResponse(otp_remain_time);
                        }
                    }
                }
            } else
                httpController.statusCode_Not200_Determine(statusCode, jsonObject);

        } catch (JSONException e) {
            // Malformed JSON is only logged, and myResponse is skipped.
            e.printStackTrace();
        }
    }

    public void setRequestOtpResponseListener(ResponseListener responseListener){
        this.responseListener = responseListener;
    }

    public interface ResponseListener{
        void finished();
        /**
         * otp_remaining_time is the server's "time" value, or 0 when that value is absent or null.
         */
        void myResponse(int otp_remaining_time);
    }

}
