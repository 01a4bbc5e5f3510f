package com.welnovex.marihome.Http.Request;

import android.content.Context;

import com.welnovex.marihome.Application.EventListener;
import com.welnovex.marihome.Http.Constructor.ResponseObject;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * JSON request base for the signed-in calls, also used by guests: the request of BasePost_Guest
 * plus the access token when logged in. A 401 while logged in renews the token through App and
 * sends the request again; with retry at 0 the 401 goes to the listener as it is.
 */
public class BasePost extends BasePost_Guest {

    private Context context;

    /**
     * Set when the last response was a 401 while logged in, so the next attempt renews the token
     * first.
     */
    private boolean unauthorized = false;

    public BasePost(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void startRequest(Boolean decreaseRetry) {
        if (unauthorized) {
            unauthorized = false;
            refreshAccessToken();
        } else {
            super.startRequest(decreaseRetry);
        }
    }

    @Override
    protected Request getRequest(RequestBody requestBody, String string_json) {
        Request request = super.getRequest(requestBody, string_json);
        if (!sp_setting.getLogging()) return request;
        return request.newBuilder().addHeader("Authorization", "Bearer " + sp_auth.getAccess_token()).build();
    }

    @Override
    protected boolean statusCodeChecking(ResponseObject responseObject) {
        unauthorized = responseObject.getStatus_code() == 401 && sp_setting.getLogging();
        return super.statusCodeChecking(responseObject);
    }

    private void refreshAccessToken() {
        globalState.registerRefreshTokenListener(new EventListener.RefreshTokenListener() {
            @Override
            public void retry() {
                BasePost.super.startRequest(true);
            }
        });
        globalState.refreshToken(context);
    }
}
