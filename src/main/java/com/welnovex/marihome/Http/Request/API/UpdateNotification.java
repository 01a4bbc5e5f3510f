/*
 * Registers or updates this device's notification settings through an authenticated post. send
 * writes seven fields, ending with the active flag, and starts the request with this object as its
 * callback. received calls finished, then calls myResponse with no data for a 200 reply that
 * passes the success check. That happens whether or not the response code carried a display
 * message; in the display case the toast is shown first. Non-200 replies go to the controller's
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

public class UpdateNotification extends BasePost implements BasePost.HttpRequestListener {

    private ResponseListener responseListener;

    public UpdateNotification(Context context) {
        super(context);
        this.api = httpController.getApi("/api/v1/updateNotification");
    }

    /**
     * active is a boxed Boolean, so it may be null; it is passed to RequestObject as received.
     */
    public void send(String notification_id, String notification_device_type, String device_os, String device_model, String device_name, String device_uuid, Boolean active) {
        bodyList.add(new RequestObject("notification_id", notification_id));
        bodyList.add(new RequestObject("notification_device_type", notification_device_type));
        bodyList.add(new RequestObject("device_os", device_os));
        bodyList.add(new RequestObject("device_model", device_model));
        bodyList.add(new RequestObject("device_name", device_name));
        bodyList.add(new RequestObject("device_uuid", device_uuid));
        bodyList.add(new RequestObject("active", active));

        setHttpRequestListener(this);
        this.startRequest(false);
    }

    @Override
    public void received(ResponseObject response) {
        //1. finished, load indication is stopped.
        if(this.responseListener != null) {
            this.responseListener.finished();
        }

        try {
            int status_code = response.getStatus_code();
            JSONObject jsonResponse = new JSONObject(response.getStr_response());

            if (status_code == 200) {
                ResponseCode responseCode = this.httpController.statusCode_200_Determine(jsonResponse);

                // If the success check fails, only finished reaches the listener.
                if(responseCode.isMessageSuccess()) {
                    if(responseCode.isReceivedCode() && responseCode.getDisplay() != null) {
                        //2. Received code and display the response code's displayed message.
                        noticeMessage.showToast(responseCode.getDisplay());

                        // Both branches end in the same myResponse call; the display branch
                        // differs only by the toast shown before it.
                        if (this.responseListener != null) {
                            this.responseListener.myResponse();
                        }
                    } else {
                        //3. Operation completed.
                        if (this.responseListener != null) {
                            this.responseListener.myResponse();
                        }
                    }
                }
            } else {
                this.httpController.statusCode_Not200_Determine(status_code, jsonResponse);
            }

        } catch (JSONException e) {
            // Malformed JSON prints a stack trace and skips myResponse.
            e.printStackTrace();
        }
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    public interface ResponseListener {
        void finished();
        void myResponse();
    }
}
