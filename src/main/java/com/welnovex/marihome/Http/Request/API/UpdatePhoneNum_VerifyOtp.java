/*
 * Submits the new phone number with its one-time code to complete a phone-number change. send
 * queues the three fields, registers this object as the callback and starts the request. received
 * calls finished on every reply and calls myResponse on any 200 reply.
 */
package com.welnovex.marihome.Http.Request.API;

import android.content.Context;

import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Request.BasePost;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePhoneNum_VerifyOtp extends BasePost implements BasePost.HttpRequestListener {

    private ResponseListener responseListener;

    public UpdatePhoneNum_VerifyOtp(Context context) {
        super(context);
        this.api = httpController.getApi("/api/v1/updatePhoneNumber/update");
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
                    // There is no received-code branch here, and the toast appears only when the
                    // message is successful.
                    noticeMessage.showToast(responseCode.getDisplay());
                }

                // This runs for every 200 reply, whether or not isMessageSuccess held, so this
                // call alone does not show that the update succeeded.
                if (responseListener != null)
                    responseListener.myResponse();
            } else
                httpController.statusCode_Not200_Determine(statusCode, jsonObject);

        } catch (JSONException e) {
            // Malformed JSON is only logged. finished has already run, but myResponse does not.
            e.printStackTrace();
        }
    }

    public void setVerifyOtpResponseListener(ResponseListener responseListener){
        this.responseListener = responseListener;
    }

    public interface ResponseListener{
        void finished();
        void myResponse();
    }

}
