/*
 * Turns request parameters into JSON or multipart bodies, builds endpoint URLs from one base, and
 * reads server replies for the app's HTTP calls. A caller builds a URL with getApi and a body with
 * generateRequestBody or generateMultipartBody. After the call, a 200 reply goes to
 * statusCode_200_Determine, which packs its fields into a ResponseCode. Any other status goes to
 * one of the two Not200 methods, which share one status-to-message mapping and differ only in
 * showing a toast or a dialog, with 422 replies flattened by getResponseErrorField. The context
 * passed in supplies strings, file paths and the device's network check.
 */
package com.welnovex.marihome.Http.Services;

import android.content.Context;

import com.welnovex.marihome.Application.App;
import com.welnovex.marihome.Dialogs.NoticeDialog;
import com.welnovex.marihome.Http.Constructor.RequestFileObject;
import com.welnovex.marihome.Http.Constructor.RequestObject;
import com.welnovex.marihome.Http.Constructor.ResponseCode;
import com.welnovex.marihome.R;
import com.welnovex.marihome.System.AboutDevice.DeviceInfo;
import com.welnovex.marihome.System.AboutDevice.Storage.FileServices;
import com.welnovex.marihome.System.NoticeMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpController {

    /**
     * Base prefixed to every path built by getApi. The system property "marihome.api" points it
     * at another server, e.g. one on this machine.
     */
    private final String domainApi = System.getProperty("marihome.api", "https://backend.example");

    /**
     * Consulted only for status 904, to tell a missing connection apart from a server fault.
     */
    private DeviceInfo deviceInfo;
    /**
     * Resolves each file's path in generateMultipartBody; a null result drops that file from the
     * body.
     */
    private FileServices fileServices;
    private Context context;

    /**
     * Taken from the App singleton in the constructor, so App.getInstance() must already return a
     * usable instance before this class is built; only the toast variant uses it.
     */
    private NoticeMessage noticeMessage;

    /**
     * Sent as the content type of every uploaded file part, whatever the file's real format.
     */
    protected MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");

    public HttpController(Context context) {
        this.context = context;
        deviceInfo = new DeviceInfo(context);
        fileServices = new FileServices();

        noticeMessage = App.getInstance().noticeMessage;
    }

    /**
     * Get api
     */
    public String getApi(String api) {
        // Both branches append api unchanged, so the result is always domainApi followed by api; a
        // null api throws NullPointerException at the equals call.
        String url = domainApi;
        if (api.equals("/api/v1/login"))
            url += "/api/v1/login";
        else
            url += api;

        return url;
    }

    /**
     * Generate request body
     */
    public String generateRequestBody(List<RequestObject> list) {
        JSONObject body = new JSONObject();
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getValue() != null) {
                try {
                    // Names are trimmed, so " id" and "id" become one key and the later value
                    // replaces the earlier one. A null name throws NullPointerException, which
                    // this catch does not handle.
                    body.put(list.get(i).getName().trim(), list.get(i).getValue());
                    count++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // With no non-null value the text "[]" is returned rather than "{}". Example: [("a", 1),
        // ("b", null)] gives {"a":1}, while [("b", null)] alone gives [].
        if (count == 0)
            return "[]";

        return body.toString();
    }

    /**
     * Generate request multipart body
     */
    public MultipartBody.Builder generateMultipartBody(List<RequestObject> list,
                                                       List<RequestFileObject> fileList) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);

        for (int i = 0; i < list.size(); i++) {
            // Null values are skipped; the rest go through String.valueOf, so numbers and booleans
            // are sent as their text form.
            if (list.get(i).getValue() != null)
                body.addFormDataPart(list.get(i).getName(), String.valueOf(list.get(i).getValue()));
        }

        for (int j = 0; j < fileList.size(); j++) {
            String downloadPath = fileServices.getPath(
                    context,
                    fileList.get(j).getFile());

            // A file whose path cannot be resolved is left out silently; if no field or file part
            // is added at all, OkHttp's build() on this builder throws IllegalStateException.
            if (downloadPath != null) {
                File file = new File(downloadPath);

                // Every file part carries the fixed filename pic.png.
                body.addFormDataPart(
                        fileList.get(j).getName(),
                        "pic.png",
                        RequestBody.create(MEDIA_TYPE_IMAGE, file));
            }

        }
        // Returned unbuilt so the caller can add more parts before calling build().
        return body;
    }

    /**
     * Read the details of a 200 response
     */
    public ResponseCode statusCode_200_Determine(JSONObject response) {
        boolean success = false;
        boolean code = false;
        String status_code = null;
        String status_message = null;
        boolean updateRequired = false;

        try {
            // success needs message to be exactly "success"; a missing key or any other text gives
            // false.
            if (response.has("message") &&
                    response.getString("message").equals("success"))
                success = true;
            else
                success = false;

            code = false;
            // code only records that the key exists; its text is read separately below.
            if (response.has("code"))
                code = true;

            status_code = null;
            if (response.has("code"))
                status_code = response.getString("code");

            status_message = null;
            if (response.has("display"))
                status_message = response.getString("display");

            // updateRequired is true only for the code "99999".
            if (status_code != null && status_code.equals("99999"))
                updateRequired = true;

            return new ResponseCode(
                    success,
                    code,
                    status_code,
                    status_message,
                    updateRequired);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when a getString call throws; flags set before the failure are kept, but
        // both strings are dropped.
        return new ResponseCode(success, code, null, null, updateRequired);
    }

    /**
     * Show the error of a non-200 response as a toast
     */
    public void statusCode_Not200_Determine(int status_code, Object response) throws JSONException {
        String errorMsg = null;

        // Example: 418 falls to default and gives the try-again text, then 418, then the closing
        // text; 401 sets no message, so nothing is shown.
        switch (status_code) {
            case 401:
                errorMsg = null;
                break;
            case 422:
                // The response is turned back into text and parsed; non-JSON text or a missing
                // errors object throws JSONException to the caller.
                errorMsg = getResponseErrorField(new JSONObject(String.valueOf(response)).getJSONObject("errors"));
                break;
            case 500:
                errorMsg = context.getResources().getString(
                        R.string.something_goes_wrong_please_try_again) +
                        "500" +
                        context.getResources().getString(
                                R.string.something_goes_wrong_please_try_again_close);
                break;
            case 900:
            case 903:
                errorMsg = context.getResources().getString(
                        R.string.please_check_your_network);
                break;
            case 904:
                // 904 is reported as a network problem only when the device has no connection;
                // otherwise it is shown as a server error with the code.
                if (!deviceInfo.getInternetOn())
                    errorMsg = context.getResources().getString(
                            R.string.please_check_your_network);
                else
                    errorMsg = context.getResources().getString(
                            R.string.something_goes_wrong_please_try_again) +
                            "904" +
                            context.getResources().getString(
                                    R.string.something_goes_wrong_please_try_again_close);
                break;
            default:
                errorMsg = context.getString(R.string.something_goes_wrong_please_try_again) +
                        status_code +
                        context.getString(R.string.something_goes_wrong_please_try_again_close);
                break;
        }

        // An empty 422 errors object yields "", which is not null, so an empty toast is still
        // shown.
        if (errorMsg != null)
            noticeMessage.showToast(errorMsg);

    }

    /**
     * Show the error of a non-200 response in a dialog
     */
    public void statusCode_Not200_DetermineDialog(int status_code, Object response) throws JSONException {

        String errorMsg = null;

        // Same status-to-text mapping as statusCode_Not200_Determine; a change to one switch must
        // be made in both to keep toast and dialog messages alike.
        switch (status_code) {
            case 401:
                errorMsg = null;
                break;
            case 422:
                errorMsg = getResponseErrorField(new JSONObject(String.valueOf(response)).getJSONObject("errors"));
                break;
            case 500:
                errorMsg = context.getResources().getString(
                        R.string.something_goes_wrong_please_try_again) +
                        "500" +
                        context.getResources().getString(R.string.something_goes_wrong_please_try_again_close);
                break;
            case 900:
            case 903:
                errorMsg = context.getResources().getString(
                        R.string.please_check_your_network);
                break;
            case 904:
                if (!deviceInfo.getInternetOn())
                    errorMsg = context.getResources().getString(
                            R.string.please_check_your_network);
                else
                    errorMsg = context.getResources().getString(
                            R.string.something_goes_wrong_please_try_again) +
                            "904" +
                            context.getResources().getString(R.string.something_goes_wrong_please_try_again_close);
                break;
            default:
                errorMsg = context.getString(R.string.something_goes_wrong_please_try_again) +
                        status_code +
                        context.getString(R.string.something_goes_wrong_please_try_again_close);
                break;
        }

        if (errorMsg != null) {
            NoticeDialog noticeDialog = new NoticeDialog();
            // The OK listener does nothing, so closing the dialog has no further effect.
            noticeDialog.setOkClickListener(new NoticeDialog.OkClickListener() {
                @Override
                public void dismiss() {
                }
            });
            noticeDialog.makeDialog(context,
                    context.getString(R.string.notice),
                    errorMsg,
                    "Ok", true);
        }


    }

    /*
     * Get field error message
     */
    private String getResponseErrorField(JSONObject response) {

        List<String> errors = new ArrayList<>();

        Iterator<String> jKeys = response.keys();

        while (jKeys.hasNext()) {
            String attribute = jKeys.next();
            try {
                // Each key is expected to hold an array of strings; a key whose value is not an
                // array throws here and is skipped, keeping the messages gathered so far.
                JSONArray field = response.getJSONArray(attribute);

                for (int i = 0; i < field.length(); i++) {

                    errors.add(field.getString(i));

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        StringBuilder errorMsg = new StringBuilder();
        // Messages are joined with no separator. Example: {"email":["a","b"],"name":["c"]} gives
        // "abc" when the keys iterate in that order.
        for (int i = 0; i < errors.size(); i++)
            errorMsg.append(errors.get(i));


        return errorMsg.toString();
    }

}
