/*
 * Requests a new token set through the guest post base, taking the refresh token as a send
 * argument rather than a constructor field. received calls finished, then handles a 200 reply that
 * passes the success check. It either shows the response code's display message, or shows an
 * optional display toast and passes the four token fields to myResponse. Every other status, 401
 * included, goes to the controller's non-200 handling.
 */
package com.welnovex.marihome.Http.Request.API;

import android.content.Context;

import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Request.BasePost_Guest;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshTokenAPI extends BasePost_Guest implements BasePost_Guest.HttpRequestListener{

    private ResponseListener responseListener;

    public RefreshTokenAPI(Context context) {
        super(context);
        this.api = httpController.getApi("/api/v1/refreshToken");
    }

    /**
     * The refresh token is the only body field, appended on each call.
     */
    public void send(String refresh_token) {
        bodyList.add(new RequestObject("refresh_token", refresh_token));

        setHttpRequestListener(this);
        this.startRequest(false);
    }

    @Override
    public void received(ResponseObject response) {
        //1. finished, load indication is stopped.
        if (responseListener != null) {
            responseListener.finished();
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
                        // This toast is shown in addition to delivering the tokens, not instead of
                        // it.
                        if (jsonResponse.has("display")) {
                            String display = jsonResponse.getString("display");
                            noticeMessage.showToast(display);
                        }

                        // All four keys are required: getString throws JSONException on a missing
                        // one, and the catch below then skips myResponse.
                        String access_token = jsonResponse.getString("access_token");
                        String expired_at = jsonResponse.getString("expired_at");
                        String refresh_token = jsonResponse.getString("refresh_token");
                        String refresh_token_expired_at = jsonResponse.getString("refresh_token_expired_at");

                        //3. Operation completed.
                        if (responseListener != null) {
                            responseListener.myResponse(access_token, expired_at, refresh_token, refresh_token_expired_at);
                        }
                    }
                }

            } else {
                this.httpController.statusCode_Not200_Determine(status_code, jsonResponse);
            }

        } catch (JSONException e) {
            // Malformed or incomplete JSON only prints a stack trace; the listener has already
            // received finished and gets nothing more.
            e.printStackTrace();
        }
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    public interface ResponseListener {
        void finished();
        void myResponse(String access_token, String expired_at, String refresh_token, String refresh_token_expired_at);
    }
}
