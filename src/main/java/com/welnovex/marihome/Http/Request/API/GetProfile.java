/*
 * Requests the profile from the getProfile endpoint and turns the user, preference and watch_list
 * sections of a successful reply into objects through the JSON controller. All three are passed
 * together in one myResponse call. finished() is called at the start of each reply, before any
 * parsing, so it fires even when the reply cannot be parsed.
 */
package com.welnovex.marihome.Http.Request.API;

import android.content.Context;

import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.Database.SharePreference.User.User;
import com.welnovex.marihome.Database.SharePreference.WatchList.WatchList;
import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Request.BasePost;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProfile extends BasePost implements BasePost.HttpRequestListener {
    private ResponseListener responseListener;

    public interface ResponseListener {
        void myResponse(User user, Preference preference, List<WatchList> watchList);
        void finished();
    }

    public GetProfile(Context context){
        super(context);
        api = httpController.getApi("/api/v1/getProfile");
    }

    /**
     * Registers this object so received() handles the reply; no body fields are added here.
     */
    public void send(){
        setHttpRequestListener(this);
        startRequest(false);
    }

    @Override
    public void received(ResponseObject responseObject) {
        if(responseListener != null) responseListener.finished();
        try {
            int statusCode = responseObject.getStatus_code();
            JSONObject jsonResponse = new JSONObject(responseObject.getStr_response());
            if (statusCode == 200) {
                ResponseCode responseCode = httpController.statusCode_200_Determine(jsonResponse);
                if(responseCode.isMessageSuccess()){
                    // Proceeds when no code came back or the code has no display text; otherwise
                    // that text is only shown as a toast.
                    if(!responseCode.isReceivedCode() || responseCode.getDisplay() == null){
                        // An optional display text in a successful reply is shown before the data
                        // is parsed, so it still appears if a later section is missing.
                        if(jsonResponse.has("display")) noticeMessage.showToast(jsonResponse.getString("display"));
                        JSONObject jsonObjectUser = jsonResponse.getJSONObject("user");
                        User user = jsonController.userList_retrieveUserItem(jsonObjectUser);
                        JSONObject jsonObjectPreference = jsonResponse.getJSONObject("preference");
                        Preference preference = jsonController.preferenceList_retrievePreference(jsonObjectPreference);
                        JSONArray jsonArrayWatchList = jsonResponse.getJSONArray("watch_list");
                        List<WatchList> watchList = jsonController.watchList_retrieveWatchlist(jsonArrayWatchList);
                        // A missing user, preference or watch_list key throws before this call, so
                        // the listener receives all three objects or none.
                        if(responseListener != null) responseListener.myResponse(user, preference, watchList);
                    }else noticeMessage.showToast(responseCode.getDisplay());
                }
            } else httpController.statusCode_Not200_Determine(statusCode, jsonResponse);
        } catch (JSONException error){
            // Parse failures, like non-success and non-200 replies, leave the caller with only the
            // earlier finished() call.
            error.printStackTrace();
        }
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }
}
