/*
 * Sends a password change as three form fields to the update-password endpoint and reports the
 * outcome to an optional listener. The caller sets the listener and then calls send, which queues
 * the fields on bodyList, registers this object as the request callback and starts the request.
 * received then handles the reply. finished fires on every reply, while myResponse fires only for
 * a 200 status that the controller judges a successful message.
 */
package com.welnovex.marihome.Http.Request.API;

import android.content.Context;

import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Request.BasePost;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordAPI extends BasePost implements BasePost.HttpRequestListener {

    private ResponseListener responseListener;

    public UpdatePasswordAPI(Context context) {
        super(context);
        // The endpoint is resolved here so that api is already set when send starts the request.
        this.api = httpController.getApi("/api/v1/updatePassword");
    }

    public void send(String current_password, String new_password, String new_password_confirmation){
        bodyList.add(new RequestObject("current_password", current_password));
        bodyList.add(new RequestObject("new_password", new_password));
        bodyList.add(new RequestObject("new_password_confirmation", new_password_confirmation));

        setHttpRequestListener(this);
        startRequest(false);
    }

    @Override
    public void received(ResponseObject responseObject) {
        // This runs before any parsing, so the caller can end its waiting state even when the body
        // is not valid JSON or the status is an error.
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
                        noticeMessage.showToast(responseCode.getDisplay());

                        if (responseListener != null)
                            responseListener.myResponse();

                    } else {
                        // getString throws if "display" is absent, which lands in the catch and
                        // skips myResponse.
                        noticeMessage.showToast(jsonObject.getString("display"));

                        if (responseListener != null)
                            responseListener.myResponse();
                    }
                }
            } else
                httpController.statusCode_Not200_Determine(statusCode, jsonObject);

        } catch (JSONException e) {
            // A parse failure is only logged, so the listener gets finished but never myResponse.
            e.printStackTrace();
        }
    }

    public void setUpdatePasswordResponseListener(ResponseListener responseListener){
        this.responseListener = responseListener;
    }

    /**
     * Both success branches call myResponse with no argument, so the listener cannot tell which
     * branch ran.
     */
    public interface ResponseListener{
        void finished();
        void myResponse();
    }

}
