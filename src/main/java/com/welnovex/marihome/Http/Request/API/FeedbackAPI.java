/*
 * Sends a guest feedback form to the feedback endpoint and tells the listener when the server
 * accepts it. The form holds a type, email, first and last name, and a description. send builds
 * the body and starts the request with this object as its handler. received reports finished,
 * parses the JSON and hands status and message checks to the shared controller. On a successful
 * 200 reply that is not a received code with display text, any display text is toasted and
 * myResponse is called.
 */
package com.welnovex.marihome.Http.Request.API;

import android.content.Context;

import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Request.BasePost_Guest;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackAPI extends BasePost_Guest implements BasePost_Guest.HttpRequestListener {

    private ResponseListener responseListener;
    public interface ResponseListener{
        void myResponse();
        void finished();
    }

    public FeedbackAPI(Context context) {
        super(context);
        api = httpController.getApi("/api/v1/feedback");
    }

    /**
     * The five fields are posted under the server's key names, so first_name and last_name differ
     * from the parameter names.
     */
    public void send(String type, String email, String firstName, String lastName, String describe) {
        bodyList.add(new RequestObject("type", type));
        bodyList.add(new RequestObject("email", email));
        bodyList.add(new RequestObject("first_name", firstName));
        bodyList.add(new RequestObject("last_name", lastName));
        bodyList.add(new RequestObject("describe", describe));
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
                    // This branch needs both a received code and display text. It then shows only
                    // the toast and does not call myResponse.
                    if(code.isReceivedCode() && code.getDisplay()!=null)
                        noticeMessage.showToast(code.getDisplay());
                    else {
                        // display is optional here. Without it no toast appears, but myResponse
                        // still fires.
                        if (jsonResponse.has("display"))
                            noticeMessage.showToast(jsonResponse.getString("display"));
                        if (responseListener != null)
                            responseListener.myResponse();
                    }
                }
            }
            else httpController.statusCode_Not200_Determine(statusCode, jsonResponse);

        } catch (JSONException e) {
            // A body that is not JSON, or a getString failure, ends here after finished has
            // already been sent.
            e.printStackTrace();
        }
    }

    public void setResponseListener(ResponseListener responseListener){ this.responseListener=responseListener; }
}
