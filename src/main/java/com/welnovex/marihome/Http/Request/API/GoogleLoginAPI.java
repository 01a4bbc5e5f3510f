/*
 * Signs in with a Google token against "/api/v1/login" through the guest POST base. It returns
 * session tokens, the user, the saved preference and the watch list to the optional
 * ResponseListener. send queues the token and starts the request. received signals finished first,
 * then parses a successful 200 reply, with jsonController building the User, Preference and
 * WatchList objects. The endpoint is the same as the phone login request; only the body differs.
 */
package com.welnovex.marihome.Http.Request.API;

import android.content.Context;

import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.Database.SharePreference.User.User;
import com.welnovex.marihome.Database.SharePreference.WatchList.WatchList;
import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Request.BasePost_Guest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleLoginAPI extends BasePost_Guest implements BasePost_Guest.HttpRequestListener {

    public GoogleLoginAPI(Context context) {
        super(context);
        this.api = httpController.getApi("/api/v1/login"); }

    /**
     * The token is the only body entry; no phone number or password is sent.
     */
    public void send(String google_token) {
        bodyList.add(new RequestObject("google_token", google_token));
        setHttpRequestListener(this);
        startRequest(false);
    }

    @Override
    public void received(ResponseObject responseObject) {
        if(responseListener != null)
            responseListener.finished();
        try {
            int status_code = responseObject.getStatus_code();
            JSONObject resp = new JSONObject(responseObject.getStr_response());
            if (status_code == 200) {
                ResponseCode responseCode = httpController.statusCode_200_Determine(resp);
                if (responseCode.isMessageSuccess()) {
                    // A received code with display text shows the message and ends without
                    // myResponse, so no tokens reach the caller.
                    if (responseCode.isReceivedCode() && responseCode.getDisplay() != null) {
                        noticeMessage.showToast(responseCode.getDisplay());
                    } else {
                        if(resp.has("display")){
                            noticeMessage.showToast(resp.getString("display"));
                        }

                        // All four token fields, "user" and "watch_list" are required; a missing
                        // one throws and the listener gets no myResponse.
                        String access_token = resp.getString("access_token");
                        String expired_at = resp.getString("expired_at");
                        String refresh_token = resp.getString("refresh_token");
                        String refresh_token_expired_at = resp.getString("refresh_token_expired_at");
                        JSONObject user = resp.getJSONObject("user");
                        // A new account may have no preference yet
                        JSONObject preferenceObject = resp.isNull("preference") ? null : resp.getJSONObject("preference");

                        JSONArray watch_list = resp.getJSONArray("watch_list");
                        User userItem = jsonController.userList_retrieveUserItem(user);
                        Preference preference = null;
                        // isNull above is true both for a missing key and for a JSON null, so
                        // either case leaves preference null. Listeners must accept that.
                        if(preferenceObject != null){
                            preference = jsonController.preferenceList_retrievePreference(preferenceObject);
                        }

                        // The "watch_list" array must exist, even if empty; converting it is left
                        // to jsonController.
                        List<WatchList> watchLists = jsonController.watchList_retrieveWatchlist(watch_list);

                        if (responseListener != null) {
                            // Tokens and expiry values are passed on as the raw strings from the
                            // reply, with no parsing here.
                            responseListener.myResponse(access_token, expired_at, refresh_token,
                                    refresh_token_expired_at, userItem, preference, watchLists);
                        }
                    }
                }

            } else {
                // Non-200 replies go to the shared controller and deliver no tokens.
                httpController.statusCode_Not200_Determine(status_code, resp);
            }

        } catch (JSONException e) {
            // JSON errors are only printed; the caller has had finished but gets no session data.
            e.printStackTrace();
        }
    }

    public interface ResponseListener{
        void myResponse(String access_token, String expired_at, String refresh_token,
                        String refresh_token_expired_at, User user, Preference preference,
                        List<WatchList> watch_list);
        void finished();
    }

    private GoogleLoginAPI.ResponseListener responseListener;

    public void setResponseListener(GoogleLoginAPI.ResponseListener listener) {
        this.responseListener = listener;
    }

}
