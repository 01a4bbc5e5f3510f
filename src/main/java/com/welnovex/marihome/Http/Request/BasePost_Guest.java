/*
 * Sends one JSON POST per run to the URL in api and hands the result to a registered listener; it
 * adds no Authorization header of its own. A subclass fills api, headerList and bodyList,
 * registers a listener, then calls startRequest. PostRequest builds the client and request on a
 * background thread. It returns a ResponseObject whose retry flag marks network failures or
 * rejected status codes. On the main thread onPostExecute either starts a fresh task, spending one
 * unit of the shared retry counter, or normalises the body, reacts to app-level codes in it,
 * updates subscription state from it and notifies the listener.
 */
package com.welnovex.marihome.Http.Request;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welnovex.marihome.Application.App;
import com.welnovex.marihome.Database.SharePreference.Auth.SpAuth;
import com.welnovex.marihome.Database.SharePreference.CacheData.SpCache;
import com.welnovex.marihome.Database.SharePreference.Setting.SpSetting;
import com.welnovex.marihome.Database.SharePreference.Subscription.SpSubscription;
import com.welnovex.marihome.Database.SharePreference.User.SpUser;
import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Services.HttpClient;
import com.welnovex.marihome.Http.Services.HttpController;
import com.welnovex.marihome.Services.GlobalMethod;
import com.welnovex.marihome.Services.JsonController;
import com.welnovex.marihome.System.AboutDevice.DeviceInfo;
import com.welnovex.marihome.System.NoticeMessage;
import com.welnovex.marihome.System.RestrictSubscription;

import java.io.InterruptedIOException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BasePost_Guest {

    /**
     * Callback run on the main thread with the final ResponseObject; runs that end in an automatic
     * re-run do not reach it.
     */
    public interface HttpRequestListener {
        /**
         * Notify you that the AsynTask is done.
         *
         * @param response Response
         */
        void received(ResponseObject response);
    }
    private HttpRequestListener httpRequestListener;

    protected PostRequest postRequest;
    private Context context;
    protected App globalState;
    protected NoticeMessage noticeMessage;

    protected String api;
    protected List<RequestObject> headerList = new ArrayList<>();
    protected List<RequestObject> bodyList = new ArrayList<>();
    /**
     * Shared budget of automatic re-runs: startRequest(true) lowers it, and both doInBackground
     * and onPostExecute stop asking for re-runs once it is 0.
     */
    protected int retry = 3;


    protected SpUser sp_user;
    protected SpCache sp_cache;
    protected SpAuth sp_auth;
    protected SpSetting sp_setting;
    protected SpSubscription spSubscription;

    protected DeviceInfo deviceInfo;
    protected GlobalMethod globalMethod;
    protected HttpController httpController;
    protected JsonController jsonController;
    protected RestrictSubscription restrictSubscription;

    /**
     * Takes the App singleton and builds new preference, device and helper objects from the given
     * context, ready for request building and response checks.
     */
    public BasePost_Guest(Context context) {
        this.context = context;

        this.globalState = App.getInstance();
        this.noticeMessage = globalState.noticeMessage;

        sp_user = new SpUser(context);
        sp_cache = new SpCache(context);
        sp_auth = new SpAuth(context);
        sp_setting = new SpSetting(context);
        spSubscription = new SpSubscription(context);

        deviceInfo = new DeviceInfo(context);
        globalMethod = new GlobalMethod(context);
        httpController = new HttpController(context);
        jsonController = new JsonController(context);
        restrictSubscription = new RestrictSubscription(context);
    }


    /**
     * Cancelling a running task first means its onPostExecute is skipped (AsyncTask calls
     * onCancelled instead), so only the newest task can notify the listener or trigger a re-run.
     * Pass true for automatic re-runs so they spend the retry budget.
     */
    protected void startRequest(Boolean decreaseRetry) {
        if (postRequest != null && postRequest.getStatus() == AsyncTask.Status.RUNNING) postRequest.cancel(true);
        postRequest = new PostRequest();
        postRequest.execute();
        if (decreaseRetry) retry--;
    }
    /**
     * Reads postRequest, so it expects startRequest to have been called at least once; true only
     * while the current task is in the RUNNING state.
     */
    public Boolean isRunning() {
        return postRequest.getStatus() == AsyncTask.Status.RUNNING;
    }

    private class PostRequest extends AsyncTask<String, Void, ResponseObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ResponseObject s) {
            super.onPostExecute(s);
            // A flagged result is repeated only while retry is above 0. For example, if retry is 3
            // when the first failure comes back, re-runs start at 3, 2 and 1, and the failure seen
            // at 0 goes to the listener with its 900-range code or HTTP status.
            if (s.isRetry() && retry > 0) {
                startRequest(true);
            } else {
                // change response to '{}' if is invalid;
                String body = s.getStr_response();
                // Both later steps parse this string, so a null body (as in every 900-range
                // failure) or a non-JSON body is swapped for an empty object first; the listener
                // never gets a null response string here.
                if (body == null || !jsonController.isJSONValid(body)) s.setStr_response("{}");
                // Runs before the listener, so a forced logout or new-version notice has already
                // been triggered when the caller handles the response.
                customStatusCodeChecking(s.getStr_response());
                restrictSubscription.updateSubscription(s.getStr_response());
                if (httpRequestListener != null) {
                    httpRequestListener.received(s);
                }
            }
        }

        @Override
        protected ResponseObject doInBackground(String... strings) {
            try {
                // A new client is built for every run, with 30 passed to HttpClient; the JSON
                // string is kept because getRequest signs the same string it posts.
                OkHttpClient okHttpClient = new HttpClient().getDefaultTrustOkHttpClient(30);
                String string_json = httpController.generateRequestBody(bodyList);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), string_json);

                Response response;
                response = okHttpClient.newCall(getRequest(requestBody, string_json)).execute();
                // The body is read fully here on the background thread. Exceptions caught below
                // yield codes 900 to 904 with a null body and the retry flag set whatever the
                // budget; onPostExecute then checks the budget.
                ResponseObject responseObject = new ResponseObject(response.code(), response.body().string(), false);
                // An HTTP reply asks for a re-run only while budget remains and statusCodeChecking
                // rejects its status; e.g. a 500 with retry 2 is flagged, a 404 is not.
                if (retry > 0 && !statusCodeChecking(responseObject)) responseObject.setRetry(true);
                return responseObject;
            } catch (UnknownHostException e) {
                e.printStackTrace();
                return new ResponseObject(900, null, true);
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                return new ResponseObject(901, null, true);
            } catch (InterruptedIOException e) {
                // SocketTimeoutException is a subclass of InterruptedIOException, so it is caught
                // first and keeps its own code 901.
                e.printStackTrace();
                return new ResponseObject(902, null, true);
            } catch (NoRouteToHostException e) {
                e.printStackTrace();
                return new ResponseObject(903, null, true);

            } catch (Exception e) {
                // Any other exception is also recorded in Crashlytics and mapped to 904.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                return new ResponseObject(904, null, true);
            }
        }
    }
    /**
     * signatureKey hashes the request timestamp, the salt and the SHA-256 of string_json, which is
     * also the posted body, so both must come from the same generateRequestBody call. Protected so
     * subclasses can change how the request is built.
     */
    protected Request getRequest(RequestBody requestBody, String string_json) {
        Log.i("asd", "*******************************" + "\n" + "doInBackground: " + api + "\n" + "jsonBody"+":"+string_json);

        Request.Builder builder = new Request.Builder()
                .url(api)
                .post(requestBody);

        builder.addHeader("X-Requested-With", "XMLHttpRequest");

        builder.addHeader("request-timestamp", deviceInfo.getTimestamp());

        builder.addHeader("apiKey", "YOUR_API_KEY");
        builder.addHeader("signatureKey", globalMethod.sha256(deviceInfo.getTimestamp()+"YOUR_SIGNATURE_SALT" + globalMethod.sha256(string_json)));

        builder.addHeader("app-version", deviceInfo.getAppVersion());
        builder.addHeader("device-type", deviceInfo.getDeviceType());

        // Caller headers are appended after the defaults; addHeader adds another value rather than
        // replacing one with the same name.
        for (int i = 0; i < headerList.size(); i++) {
            builder.addHeader(headerList.get(i).getName(), String.valueOf(headerList.get(i).getValue()));
        }

        return builder.build();
    }
    /**
     * Returns false only for 401 and 500, which marks the response for a re-run. Every other
     * status, success or not, is accepted and goes to the listener. Protected so subclasses can
     * change the rejected set.
     */
    protected boolean statusCodeChecking(ResponseObject responseObject) {
        Log.i("asd", "-----------------------" + "\n" + "StatusCode: " + responseObject.getStatus_code() + " Retry:" + responseObject.isRetry() + "\n" + "Response:" + responseObject.getStr_response());
        boolean accepted = true;
        switch (responseObject.getStatus_code()) {
            case 401: {
                accepted = false;
                break;
            }
            case 500: {
                // Internal server error
                accepted = false;
                break;
            }
        }
        return accepted;
    }

    /**
     * Looks only at a top-level code field read as a string: 10300 forces logout through App,
     * 99999 signals a new version, and other codes or parse errors are ignored.
     */
    private void customStatusCodeChecking(String stringResponse) {
        try {
            JSONObject response = new JSONObject(stringResponse);
            if (response.has("code")) {
                switch (response.getString("code")) {
                    case "10300": {
                        // make logout
                        globalState.forceLogout(context);
                        break;
                    }
                    case "99999": {
                        globalState.newVersionAvailable();
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With no listener set, the result is dropped after the logout, version and subscription
     * checks.
     */
    protected void setHttpRequestListener(HttpRequestListener httpRequestListener) {
        this.httpRequestListener = httpRequestListener;
    }

}
