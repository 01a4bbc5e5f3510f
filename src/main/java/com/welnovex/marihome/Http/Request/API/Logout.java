/*
 * Sends an authenticated logout request and reports the outcome through a LogoutListener. The
 * caller sets the listener and then calls send, which registers this object as the request
 * callback and starts the request. received always calls finished first, then calls completed only
 * when a 200 reply passes the success check and carries no display message to show. Other status
 * codes go to the controller's non-200 handling.
 */
package com.welnovex.marihome.Http.Request.API;

import android.content.Context;

import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Request.BasePost;

import org.json.JSONException;
import org.json.JSONObject;

public class Logout extends BasePost implements BasePost.HttpRequestListener {

    /**
     * The listener is optional: every callback is guarded by a null check, so a logout sent
     * without one runs without notifying anyone.
     */
    private LogoutListener logoutListener;

    public Logout(Context context) {
        super(context);
        this.api = httpController.getApi("/api/v1/logout");
    }

    public void send() {
        // Registering itself before startRequest makes received the handler for this request's
        // reply.
        setHttpRequestListener(this);
        this.startRequest(false);
    }

    @Override
    public void received(ResponseObject response) {
        //1. finished, load indication is stopped.
        if (logoutListener != null) {
            logoutListener.finished();
        }

        try {
            int status_code = response.getStatus_code();
            JSONObject jsonResponse = new JSONObject(response.getStr_response());

            if (status_code == 200) {
                ResponseCode responseCode = this.httpController.statusCode_200_Determine(jsonResponse);

                // When the success check fails, nothing follows finished, so the listener never
                // hears completed.
                if(responseCode.isMessageSuccess()) {
                    if(responseCode.isReceivedCode() && responseCode.getDisplay() != null) {
                        //2. Received code and display the response code's displayed message.
                        noticeMessage.showToast(responseCode.getDisplay());
                    } else {
                        //3. Operation completed.
                        if (logoutListener != null) {
                            logoutListener.completed();
                        }
                    }
                }
            } else {
                this.httpController.statusCode_Not200_Determine(status_code, jsonResponse);
            }
        } catch (JSONException e) {
            // Malformed JSON skips every callback after finished.
            e.printStackTrace();
        }
    }

    public void setLogoutListener(LogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public interface LogoutListener {
        void finished();
        void completed();
    }
}
