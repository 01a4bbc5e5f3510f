/*
 * Submits a new password for a phone account, together with a reset token, and reports the
 * server's message to a listener. send posts the country code, phone number, token, password and
 * its confirmation, then starts the request with this object as its handler. received calls
 * finished, parses the JSON and leaves status and message-code checks to the shared controller. A
 * message is passed on only from a successful 200 reply that is not a received code with display
 * text.
 */
package com.welnovex.marihome.Http.Request.API;

import android.content.Context;

import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Request.BasePost_Guest;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword_UpdatePassword extends BasePost_Guest implements BasePost_Guest.HttpRequestListener {

    private ResponseListener responseListener;
    public interface ResponseListener{
        void myResponse(String message);
        void finished();
    }

    public ForgotPassword_UpdatePassword(Context context) {
        super(context);
        api = httpController.getApi("/api/v1/forgotPasswordPhoneNumber/update");
    }

    /**
     * Nothing here checks that password equals passwordConfirmation; both are sent to the server
     * unchanged.
     */
    public void send(String countryCode, String phoneNumber, String token, String password, String passwordConfirmation) {
        bodyList.add(new RequestObject("country_code", countryCode));
        bodyList.add(new RequestObject("phone_number", phoneNumber));
        bodyList.add(new RequestObject("token", token));
        bodyList.add(new RequestObject("password", password));
        bodyList.add(new RequestObject("password_confirmation", passwordConfirmation));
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
                    // A received code with display text ends with the toast alone, and myResponse
                    // is not called.
                    if(code.isReceivedCode() && code.getDisplay()!=null)
                        noticeMessage.showToast(code.getDisplay());
                    else {
                        // myResponse fires only when display is present. Without it, the caller
                        // receives finished and nothing more.
                        if (jsonResponse.has("display")) {
                            String message = jsonResponse.getString("display");
                            if (responseListener != null)
                                responseListener.myResponse(message);
                        }
                    }
                }
            }
            else httpController.statusCode_Not200_Determine(statusCode, jsonResponse);

        } catch (JSONException e) {
            // Reached if the body is not JSON. finished has already gone out before parsing began.
            e.printStackTrace();
        }
    }

    public void setForgotPasswordResponseListener(ResponseListener responseListener){ this.responseListener=responseListener; }
}
