/*
 * Asks the server to send a password-reset one-time password to a phone number, by SMS when
 * requested, and passes the reply to a listener. send posts the country code, phone number and SMS
 * flag, then starts the request with this object as its handler. received calls finished, parses
 * the JSON and uses the shared controller for status checks. Both success branches call myResponse
 * with the display text and a time value. Only the received-code branch also supplies the code
 * field as a token.
 */
package com.welnovex.marihome.Http.Request.API;

import android.content.Context;

import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Request.BasePost_Guest;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword_RequestOtp extends BasePost_Guest implements BasePost_Guest.HttpRequestListener {

    private ResponseListener responseListener;
    public interface ResponseListener{
        void myResponse(String token, String message, int time);
        void finished();
    }

    public ForgotPassword_RequestOtp(Context context) {
        super(context);
        api = httpController.getApi("/api/v1/forgotPasswordPhoneNumber/requestOTP");
    }

    public void send(String countryCode, String phoneNumber, Boolean isSms) {
        bodyList.add(new RequestObject("country_code", countryCode));
        bodyList.add(new RequestObject("phone_number", phoneNumber));
        // isSms goes into the body as a Boolean under the key sendSMS, not as text.
        bodyList.add(new RequestObject("sendSMS", isSms));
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
                    // In this branch the code field is passed on as the token, along with display
                    // and time. If any of those keys is missing, getString or getInt throws and
                    // the listener gets no myResponse.
                    if(code.isReceivedCode() && code.getDisplay()!=null) {
                        noticeMessage.showToast(code.getDisplay());
                        if(responseListener!=null) {
                            String token = jsonResponse.getString("code");
                            String message = jsonResponse.getString("display");
                            // getInt also accepts a numeric string, so "60" yields 60. A
                            // non-numeric value throws JSONException.
                            int time = jsonResponse.getInt("time");
                            responseListener.myResponse(token, message, time);
                        }
                    }
                    else {
                        // This branch runs whenever either condition above fails, so getDisplay
                        // may be null here. The token passed on is null, which lets callers tell
                        // this outcome apart from the received-code one.
                        noticeMessage.showToast(code.getDisplay());
                        if(responseListener!=null) {
                            String message = jsonResponse.getString("display");
                            int time = jsonResponse.getInt("time");
                            responseListener.myResponse(null, message, time);
                        }
                    }
                }
            }
            else httpController.statusCode_Not200_Determine(statusCode, jsonResponse);
        } catch (JSONException e) {
            // Parse failures and missing keys end here, after finished has already been delivered.
            e.printStackTrace();
        }
    }

    public void setRequestOtpResponseListener(ResponseListener responseListener){ this.responseListener=responseListener; }
}
