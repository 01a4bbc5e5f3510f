/*
 * Exchanges a refresh token, captured in the constructor, for a new token set through an
 * authenticated post. The outcome reaches a RefreshListener in three distinct ways. received calls
 * finished, then, on a 200 reply, calls completed with the parsed tokens, or with four nulls when
 * the success check fails. A 401 calls unAuthorized, and other codes go to the controller's
 * non-200 handling.
 */
package com.welnovex.marihome.Http.Request.API;

import android.content.Context;

import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Request.BasePost;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshAccessToken extends BasePost implements BasePost.HttpRequestListener{

    private RefreshListener refreshListener;
    private String token;

    public RefreshAccessToken(Context context, String token) {
        super(context);
        this.api = httpController.getApi("/api/v1/refreshToken");

        // Sets the inherited retry field to 0 before send can start a request; the other request
        // classes in this package do not assign it.
        this.retry = 0;
        this.token = token;
    }

    public void send() {
        // The token stored by the constructor is the only body field.
        bodyList.add(new RequestObject("refresh_token", this.token));

        setHttpRequestListener(this);
        this.startRequest(false);
    }

    @Override
    public void received(ResponseObject response) {
        if (refreshListener != null) {
            refreshListener.finished();
        }

        try {
            int status_code = response.getStatus_code();
            JSONObject jsonResponse = new JSONObject(response.getStr_response());

            if (status_code == 200) {
                ResponseCode responseCode = this.httpController.statusCode_200_Determine(jsonResponse);

                if(responseCode.isMessageSuccess()) {
                    String access_token = null;
                    String expired_at = null;
                    String refresh_token = null;
                    String refresh_token_expired_at = null;

                    // A display message here does not stop completion: the toast is shown, and
                    // completed still follows.
                    if (jsonResponse.has("display")) {
                        String display = jsonResponse.getString("display");
                        noticeMessage.showToast(display);
                    }

                    // Only access_token is checked. If it is present but any of the other three
                    // keys is missing, getString throws, and completed is never called. If
                    // access_token is absent, completed receives four nulls, the same as the
                    // failure branch, so its arguments can't tell the two cases apart.
                    if(jsonResponse.has("access_token")) {
                        access_token = jsonResponse.getString("access_token");
                        expired_at = jsonResponse.getString("expired_at");
                        refresh_token = jsonResponse.getString("refresh_token");
                        refresh_token_expired_at = jsonResponse.getString("refresh_token_expired_at");
                    }

                    //Success
                    if (refreshListener != null) {
                        refreshListener.completed(access_token, expired_at, refresh_token, refresh_token_expired_at);
                    }

                } else {
                    //Fail
                    if (refreshListener != null) {
                        refreshListener.completed(null, null, null, null);
                    }
                }

            } else if (status_code == 401) {
                if (refreshListener != null) {
                    refreshListener.unAuthorized();
                }
            } else {
                this.httpController.statusCode_Not200_Determine(status_code, jsonResponse);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface RefreshListener {
        void finished();
        void completed(String access_token, String expired_at, String refresh_token, String refresh_token_expired_at);
        void unAuthorized();
    }
}
