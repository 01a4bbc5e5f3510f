/*
 * Uploads the user's watch list as a JSON array and returns the server's resulting list to a
 * listener. send turns each WatchList into a JSON object and wraps the objects in an array under
 * "watch_list". It then registers this object as the callback and starts the request. received
 * maps the reply's "watch_list" array back to WatchList objects through jsonController. finished
 * fires on every reply, while myResponse fires only on a successful 200 reply.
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

public class UpdateWatchList extends BasePost implements BasePost.HttpRequestListener{

    private ResponseListener responseListener;

    public UpdateWatchList(Context context) {
        super(context);
        this.api = httpController.getApi("/api/v1/updateWatchList");
    }

    public void send(List<WatchList> watchListArrayList){
        // An empty list adds no "watch_list" field, but the request is still sent below.
        if (watchListArrayList.size() > 0){
            try {
                List<JSONObject> objectArrayList = new ArrayList<>();

                for (int i = 0; i<watchListArrayList.size(); i++){
                    List<RequestObject> requestObjectList = new ArrayList<>();
                    WatchList watchList_Item = watchListArrayList.get(i);
                    // Only items with an id contribute fields. An item with a null id still adds
                    // an entry built from an empty field list, so there is one entry per item. For
                    // example, with three items where the second has no id, the array holds three
                    // entries and only the first and third carry id and created_at.
                    if (watchList_Item.getId() != null){
                        requestObjectList.add(new RequestObject("id", watchList_Item.getId()));
                        requestObjectList.add(new RequestObject("created_at", watchList_Item.getCreated_at()));
                    }

                    objectArrayList.add(new JSONObject(jsonController.generateJsonObject(requestObjectList)));
                }

                JSONArray jsonArray = jsonController.jsonObject_to_jsonArray(objectArrayList);
                bodyList.add(new RequestObject("watch_list", jsonArray));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This is reached in every case, so each call to send starts a request.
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

                        // No list is parsed in this branch, so the listener gets null.
                        if (responseListener != null)
                            responseListener.myResponse(null);

                    }
                    else {
                        // "display" is optional here. "watch_list" is not: if it is missing,
                        // getJSONArray throws and myResponse is skipped.
                        if (jsonObject.has("display"))
                            noticeMessage.showToast(jsonObject.getString("display"));

                        JSONArray jsonArray = jsonObject.getJSONArray("watch_list");

                        List<WatchList> watchListArrayList = jsonController.watchList_retrieveWatchlist(jsonArray);

                        if (responseListener != null)
                            responseListener.myResponse(watchListArrayList);
                    }
                }
            } else
                httpController.statusCode_Not200_Determine(statusCode, jsonObject);

        } catch (JSONException e) {
            // Parse failures are only logged, so the listener gets finished without a list.
            e.printStackTrace();
        }
    }

    public void setResponseListener(ResponseListener responseListener){
        this.responseListener = responseListener;
    }

    public interface ResponseListener{
        void finished();
        /**
         * watchListArrayList is null when the server answered with a code and display text.
         */
        void myResponse(List<WatchList> watchListArrayList);
    }

}
