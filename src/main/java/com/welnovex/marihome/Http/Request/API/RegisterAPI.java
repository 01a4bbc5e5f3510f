/*
 * Registers a new account through the guest post base. On success it hands the listener the issued
 * tokens along with the parsed user, an optional preference and the watch list. send writes six
 * fields in a fixed order and starts the request with this object as its callback. received calls
 * finished, then, for a 200 reply that passes the success check, either shows the response code's
 * display message or parses the reply through jsonController. Non-200 replies go to the
 * controller's shared handling.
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

public class RegisterAPI extends BasePost_Guest implements BasePost_Guest.HttpRequestListener {

    private ResponseListener responseListener;

    public RegisterAPI(Context context) {
        super(context);
        this.api = httpController.getApi("/api/v1/register");
    }

    /**
     * password and password_confirmation are both sent as given; no comparison between them
     * happens here.
     */
    public void send(String country_code, String phone_number, String password, String password_confirmation, String first_name, String last_name) {
        bodyList.add(new RequestObject("country_code", country_code));
        bodyList.add(new RequestObject("phone_number", phone_number));
        bodyList.add(new RequestObject("password", password));
        bodyList.add(new RequestObject("password_confirmation", password_confirmation));
        bodyList.add(new RequestObject("first_name", first_name));
        bodyList.add(new RequestObject("last_name", last_name));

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
                    } else {
                        // An optional display toast does not stop parsing; tokens and user data
                        // are still delivered afterwards.
                        if (jsonResponse.has("display")) {
                            String display = jsonResponse.getString("display");
                            noticeMessage.showToast(display);
                        }

                        //3. Operation completed.
                        String access_token = jsonResponse.getString("access_token");
                        String expired_at = jsonResponse.getString("expired_at");
                        String refresh_token = jsonResponse.getString("refresh_token");
                        String refresh_token_expired_at = jsonResponse.getString("refresh_token_expired_at");

                        JSONObject jsonResponse_user = jsonResponse.getJSONObject("user");
                        JSONObject jsonResponse_preference = null;

                        // isNull is true both when the key is absent and when its value is JSON
                        // null, so either case leaves the preference null instead of throwing.
                        if (jsonResponse.isNull("preference") == false) {
                            jsonResponse_preference = jsonResponse.getJSONObject("preference");
                        }

                        JSONArray jsonArray_watchList = jsonResponse.getJSONArray("watch_list");

                        // jsonController turns each JSON part into the stored model types; the
                        // user and watch list are always parsed, the preference only when present.
                        User user = this.jsonController.userList_retrieveUserItem(jsonResponse_user);

                        Preference preference = null;
                        if (jsonResponse_preference != null) {
                            preference = this.jsonController.preferenceList_retrievePreference(jsonResponse_preference);
                        }

                        List<WatchList> watchList = this.jsonController.watchList_retrieveWatchlist(jsonArray_watchList);

                        if (this.responseListener != null) {
                            // preference may be null here, so a listener must handle a user who
                            // has no stored preference yet.
                            this.responseListener.myResponse(access_token, expired_at, refresh_token, refresh_token_expired_at, user, preference, watchList);
                        }
                    }
                }
            } else {
                this.httpController.statusCode_Not200_Determine(status_code, jsonResponse);
            }


        } catch (JSONException e) {
            // A parse failure only prints the stack trace; the listener has seen finished and
            // nothing else.
            e.printStackTrace();
        }
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    public interface ResponseListener {
        void finished();
        void myResponse(String access_token, String expired_at, String refresh_token, String refresh_token_expired_at, User user, Preference preference, List<WatchList> watchList);
    }
}
