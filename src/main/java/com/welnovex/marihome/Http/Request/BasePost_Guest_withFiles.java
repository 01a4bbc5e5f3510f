/*
 * Sends one multipart POST, built from the form fields in bodyList and the files in fileList, to
 * the URL in api, and hands the ResponseObject to a registered listener. A subclass fills api, the
 * lists and headerList, registers a listener and calls startRequest. PostRequest builds the client
 * and request on a background thread. It returns either the HTTP status and body or a 900-range
 * code with a null body. onPostExecute never repeats a run and makes no app-level checks, so every
 * finished result, failed or not, goes straight to the listener.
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
import com.welnovex.marihome.Database.SharePreference.User.SpUser;
import com.welnovex.marihome.Http.Constructor.RequestFileObject;
import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.Http.Services.HttpClient;
import com.welnovex.marihome.Http.Services.HttpController;
import com.welnovex.marihome.Services.GlobalMethod;
import com.welnovex.marihome.Services.JsonController;
import com.welnovex.marihome.System.AboutDevice.DeviceInfo;
import com.welnovex.marihome.System.AboutDevice.Storage.FileServices;
import com.welnovex.marihome.System.NoticeMessage;

import java.io.InterruptedIOException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BasePost_Guest_withFiles {

    /**
     * Callback run on the main thread with the result of each task that finishes without being
     * cancelled.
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
    protected Context context;
    protected NoticeMessage noticeMessage;

    protected String api;
    protected List<RequestObject> headerList = new ArrayList<>();
    protected List<RequestObject> bodyList = new ArrayList<>();
    protected List<RequestFileObject> fileList = new ArrayList<>();
    protected int retry = 3;
    protected SpUser sp_user;
    protected SpCache sp_cache;
    protected SpAuth sp_auth;
    protected SpSetting sp_setting;
    protected DeviceInfo deviceInfo;
    protected GlobalMethod globalMethod;
    protected HttpController httpController;
    protected JsonController jsonController;
    protected FileServices fileServices;

    /**
     * The App singleton is only read here for its noticeMessage and is not kept in a field.
     */
    public BasePost_Guest_withFiles(Context context) {
        this.context = context;

        App globalState = App.getInstance();
        this.noticeMessage = globalState.noticeMessage;

        sp_user = new SpUser(context);
        sp_cache = new SpCache(context);
        sp_auth = new SpAuth(context);
        sp_setting = new SpSetting(context);

        deviceInfo = new DeviceInfo(context);
        globalMethod = new GlobalMethod(context);
        httpController = new HttpController(context);
        jsonController = new JsonController(context);

        fileServices = new FileServices();
    }


    /**
     * Cancelling a running task first stops its onPostExecute, so only the latest task reports to
     * the listener.
     */
    protected void startRequest(Boolean decreaseRetry) {
        if (postRequest != null && postRequest.getStatus() == AsyncTask.Status.RUNNING) postRequest.cancel(true);
        postRequest = new PostRequest();
        postRequest.execute();
        if (decreaseRetry) retry--;
    }
    /**
     * Reads postRequest, so it expects startRequest to have run at least once.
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
            // A null body, as in every 900-range failure, becomes an empty JSON object so
            // listeners can parse it; a non-null body is passed on as received, even if it is not
            // JSON.
            if (s.getStr_response() == null) s.setStr_response("{}");
            Log.i("asd", "-----------------------" + "\n" + "StatusCode: " + s.getStatus_code() + " Retry:" + s.isRetry() + "\n" + "Response:" + s.getStr_response());
            if (httpRequestListener != null) {
                httpRequestListener.received(s);
            }
        }

        @Override
        protected ResponseObject doInBackground(String... strings) {
            try {
                // 1000 is passed to HttpClient here. The JSON form of bodyList is built only for
                // the signature, because the posted body is multipart.
                OkHttpClient okHttpClient = new HttpClient().getDefaultTrustOkHttpClient(1000);
                String string_json = httpController.generateRequestBody(bodyList);
                Response response = okHttpClient.newCall(generateRequest(string_json)).execute();
                // Any HTTP status counts as a finished call with the retry flag false; only the
                // exceptions below set the flag, and this class's onPostExecute does not act on
                // it.
                return new ResponseObject(response.code(), response.body().string(), false);

            } catch (UnknownHostException e) {
                e.printStackTrace();
                return new ResponseObject(900, null, true);
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                return new ResponseObject(901, null, true);
            } catch (InterruptedIOException e) {
                // Caught after its subclass SocketTimeoutException, so timeouts still map to 901.
                e.printStackTrace();
                return new ResponseObject(902, null, true);
            } catch (NoRouteToHostException e) {
                e.printStackTrace();
                return new ResponseObject(903, null, true);

            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                return new ResponseObject(904, null, true);
            }
        }
    }
    /**
     * The multipart body comes from httpController. signatureKey hashes the salt with the hash of
     * string_body, the JSON form of bodyList alone, so the file parts and any timestamp are not
     * part of the signature. This variant sends a localized language header and spells the version
     * and device header names with underscores.
     */
    private Request generateRequest(String string_body) {
        Log.i("asd", "-----------------------" + "\n" + "doInBackground: " + api);

        MultipartBody.Builder multipartBody = httpController.generateMultipartBody(bodyList, fileList);
        Request.Builder builder = new Request.Builder()
                .url(api)
                .post(multipartBody.build())
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("localized", deviceInfo.getLanguage())

                .addHeader("apiKey", "YOUR_API_KEY")
                .addHeader("signatureKey", globalMethod.sha256("YOUR_SIGNATURE_SALT" + globalMethod.sha256(string_body)))
                .addHeader("app_version", deviceInfo.getAppVersion())
                .addHeader("device_type", deviceInfo.getDeviceType());

        // Caller headers are appended after the defaults; addHeader keeps any earlier value with
        // the same name.
        for (int i = 0; i < headerList.size(); i++) {
            builder.addHeader(headerList.get(i).getName(), String.valueOf(headerList.get(i).getValue()));
        }

        return builder.build();
    }

    /**
     * With no listener set, finished results are dropped.
     */
    protected void setHttpRequestListener(HttpRequestListener httpRequestListener) {
        this.httpRequestListener = httpRequestListener;
    }

}
