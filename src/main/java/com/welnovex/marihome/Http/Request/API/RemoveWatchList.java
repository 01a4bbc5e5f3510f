/*
 * Removes one watch list entry by id through an authenticated post and reports the resulting watch
 * list. send wraps the id in a one-element array and starts the request with this object as its
 * callback. received calls finished, then, for a 200 reply that passes the success check, calls
 * myResponse either with null after showing the response code's display message, or with the watch
 * list parsed from the reply. Other status codes go to the controller's non-200 handling.
 */
package com.welnovex.marihome.Http.Request.API;

import android.content.Context;

import com.welnovex.marihome.Database.SharePreference.WatchList.WatchList;
import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Request.BasePost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoveWatchList extends BasePost implements BasePost.HttpRequestListener {

    private ResponseListener responseListener;

    public RemoveWatchList(Context context) {
        super(context);
        this.api = httpController.getApi("/api/v1/removeWatchList");
    }

    public void send(String id) {
        // The id is sent as a JSON array even for a single entry; for example, send("42") produces
        // an "id" field holding ["42"].
        List<String> choosedList = new ArrayList<>();
        choosedList.add(id);

        bodyList.add(new RequestObject("id", new JSONArray(choosedList)));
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

                if(responseCode.isMessageSuccess()) {
                    if(responseCode.isReceivedCode() && responseCode.getDisplay() != null) {
                        //2. Received code and display the response code's displayed message.
                        noticeMessage.showToast(responseCode.getDisplay());

                        // In the display-message case the listener still hears back, with null in
                        // place of a list, so callers must handle a null watchList.
                        if (this.responseListener != null) {
                            this.responseListener.myResponse(null);
                        }
                    } else {

                        // This optional toast is shown before the list is parsed and does not
                        // replace delivery of the list.
                        if (jsonResponse.has("display")) {
                            String display = jsonResponse.getString("display");
                            noticeMessage.showToast(display);
                        }

                        //3. Operation completed.
                        JSONArray jsonArray_watchList = jsonResponse.getJSONArray("watch_list");
                        List<WatchList> watchList = this.jsonController.watchList_retrieveWatchlist(jsonArray_watchList);

                        if (this.responseListener != null) {
                            this.responseListener.myResponse(watchList);
                        }
                    }
                }
            } else {
                this.httpController.statusCode_Not200_Determine(status_code, jsonResponse);
            }


        } catch (JSONException e) {
            // After a JSONException only finished has reached the listener.
            e.printStackTrace();
        }
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    public interface ResponseListener {
        void finished();
        void myResponse(List<WatchList> watchList);
    }
}
