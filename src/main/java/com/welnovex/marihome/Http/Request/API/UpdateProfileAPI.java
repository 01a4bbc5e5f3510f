/*
 * Sends the first and last name to the update-profile endpoint and returns the server's updated
 * user to a listener. send queues both names, registers this object as the callback and starts the
 * request. received turns the reply into a User through jsonController. finished fires on every
 * reply, while myResponse fires only on a successful 200 reply.
 */
package com.welnovex.marihome.Http.Request.API;

import android.content.Context;

import com.welnovex.marihome.Database.SharePreference.User.User;
import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Request.BasePost;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProfileAPI extends BasePost implements BasePost.HttpRequestListener {

    private ResponseListener responseListener;

    public UpdateProfileAPI(Context context) {
        super(context);
        this.api = httpController.getApi("/api/v1/updateProfile");
    }

    public void send(String first_name, String last_name){
        bodyList.add(new RequestObject("first_name", first_name));
        bodyList.add(new RequestObject("last_name", last_name));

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
                        noticeMessage.showToast(responseCode.getDisplay());

                        // No user is parsed in this branch, so myResponse gets null and the
                        // listener has to handle it.
                        if (responseListener != null)
                            responseListener.myResponse(null);

                    } else {
                        // Both this getString and the getJSONObject below throw if "display" or
                        // "user" is missing, and either case skips myResponse.
                        noticeMessage.showToast(jsonObject.getString("display"));

                        //1: Retrieve User data
                        User user_result = jsonController.userList_retrieveUserItem(jsonObject.getJSONObject("user"));

                        if (responseListener != null)
                            responseListener.myResponse(user_result);
                    }
                }
            } else
                httpController.statusCode_Not200_Determine(statusCode, jsonObject);

        } catch (JSONException e) {
            // Parse failures are only logged, so the listener gets finished without a user.
            e.printStackTrace();
        }
    }

    public void setResponseListener(ResponseListener responseListener){
        this.responseListener = responseListener;
    }

    public interface ResponseListener{
        void finished();
        /**
         * userObject is null when the server answered with a code and display text.
         */
        void myResponse(User userObject);
    }

}
