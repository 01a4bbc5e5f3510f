/*
 * Checks a one-time password for a phone number in the password-reset flow and returns either a
 * reset token or a server code and message. send posts the country code, phone number and otp,
 * then starts the request with this object as its handler. received calls finished, parses the
 * JSON and lets the shared controller handle status and message codes. The listener's token
 * argument is non-null exactly when the reply carries a token key.
 */
package com.welnovex.marihome.Http.Request.API;

import android.content.Context;

import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Request.BasePost_Guest;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword_VerifyOtp extends BasePost_Guest implements BasePost_Guest.HttpRequestListener {

    private ResponseListener responseListener;
    public interface ResponseListener{
        /**
         * Argument order is token, then code, then message; received passes messageCode second to
         * match.
         */
        void myResponse(String token, String code, String message);
        void finished();
    }

    public ForgotPassword_VerifyOtp(Context context) {
        super(context);
        api = httpController.getApi("/api/v1/forgotPasswordPhoneNumber/verify");
    }

    public void send(String countryCode, String phoneNumber, String otp) {
        bodyList.add(new RequestObject("country_code", countryCode));
        bodyList.add(new RequestObject("phone_number", phoneNumber));
        bodyList.add(new RequestObject("otp", otp));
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
                    if(code.isReceivedCode() && code.getDisplay()!=null)
                        noticeMessage.showToast(code.getDisplay());
                    else {
                        // Either a reset token on success, or a code and display message otherwise
                        String token = null; String message = null; String messageCode=null;
                        // With a token, code and message stay null. For example, {"token":"abc"}
                        // gives myResponse("abc", null, null).
                        if(jsonResponse.has("token"))
                            token = jsonResponse.getString("token");
                        else{
                            // Without a token, both code and display must be present. If either is
                            // missing, getString throws and myResponse is skipped.
                            messageCode = jsonResponse.getString("code");
                            message = jsonResponse.getString("display");
                        }
                        if(responseListener!=null) responseListener.myResponse(token, messageCode, message);
                    }
                }
            }
            else httpController.statusCode_Not200_Determine(statusCode, jsonResponse);

        } catch (JSONException e) {
            // JSON errors from parsing or from the getString calls above land here, after finished
            // has been sent.
            e.printStackTrace();
        }
    }

    public void setVerifyOtpResponseListener(ResponseListener responseListener){ this.responseListener=responseListener; }
}
