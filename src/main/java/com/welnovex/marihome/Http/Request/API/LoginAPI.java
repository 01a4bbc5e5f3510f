/*
 * Signs in with country code, phone number and password against "/api/v1/login" through the guest
 * POST base. It hands the session tokens, the user, the saved preference and the watch list to the
 * optional ResponseListener. send queues the three credentials and starts the request. received
 * signals finished first, then parses a successful 200 reply, with jsonController building the
 * User, Preference and WatchList objects. Reply parsing is the same as in the Google login
 * request, which shares the endpoint.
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

public class LoginAPI extends BasePost_Guest implements BasePost_Guest.HttpRequestListener {

    public LoginAPI(Context context) {
        super(context);
        this.api = httpController.getApi("/api/v1/login"); }

    /**
     * The three values become separate body entries, with no checks on them here.
     */
    public void send(String countryCode, String phoneNumber, String password) {
        bodyList.add(new RequestObject("country_code", countryCode));
        bodyList.add(new RequestObject("phone_number", phoneNumber));
        bodyList.add(new RequestObject("password", password));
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
                    // A received code with display text shows that text and ends the login without
                    // calling myResponse, so the caller gets only finished.
                    if (responseCode.isReceivedCode() && responseCode.getDisplay() != null) {
                        noticeMessage.showToast(responseCode.getDisplay());
                    } else {
                        if(resp.has("display")){
                            noticeMessage.showToast(resp.getString("display"));
                        }

                        // The four token fields, "user" and "watch_list" must all be present; one
                        // missing throws and nothing is delivered.
                        String access_token = resp.getString("access_token");
                        String expired_at = resp.getString("expired_at");
                        String refresh_token = resp.getString("refresh_token");
                        String refresh_token_expired_at = resp.getString("refresh_token_expired_at");
                        JSONObject user = resp.getJSONObject("user");
                        // isNull is true for both an absent key and a JSON null, so either yields
                        // a null Preference passed to the listener.
                        JSONObject preferenceObject = resp.isNull("preference") ? null : resp.getJSONObject("preference");
                        JSONArray watch_list = resp.getJSONArray("watch_list");
                        User userItem = jsonController.userList_retrieveUserItem(user);
                        Preference preference = null;
                        if(preferenceObject != null){
                            preference = jsonController.preferenceList_retrievePreference(preferenceObject);
                        }

                        // The "watch_list" array must exist even when empty; converting it is left
                        // to jsonController.
                        List<WatchList> watchLists = jsonController.watchList_retrieveWatchlist(watch_list);

                        if (responseListener != null) {
                            // For example, a reply whose "preference" is null still calls
                            // myResponse with the tokens, the user, a null preference and the
                            // watch list.
                            responseListener.myResponse(access_token, expired_at, refresh_token,
                                    refresh_token_expired_at, userItem, preference, watchLists);
                        }
                    }
                }

            } else {
                // Non-200 replies go to the shared controller; no tokens are delivered.
                httpController.statusCode_Not200_Determine(status_code, resp);
            }

        } catch (JSONException e) {
            // A JSON error is only printed, after finished has already fired.
            e.printStackTrace();
        }
    }

    public interface ResponseListener{
        void myResponse(String access_token, String expired_at, String refresh_token,
                        String refresh_token_expired_at, User user, Preference preference,
                        List<WatchList> watch_list);
        void finished();
    }

    /**
     * Optional; each use is null-checked.
     */
    private ResponseListener responseListener;

    public void setResponseListener(ResponseListener listener) {
        this.responseListener = listener;
    }

}
