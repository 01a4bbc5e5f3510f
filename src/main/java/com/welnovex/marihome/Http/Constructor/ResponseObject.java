package com.welnovex.marihome.Http.Constructor;

/**
 * A response as the request bases hand it on: its status code, its body, and whether the request
 * may still be retried after a token refresh.
 */
public class ResponseObject {
    private int status_code;
    private String str_response;
    private boolean retry;

    public ResponseObject(int status_code, String str_response, boolean retry) {
        this.status_code = status_code;
        this.str_response = str_response;
        this.retry = retry;
    }

    public int getStatus_code() {
        return status_code;
    }

    public String getStr_response() {
        return str_response;
    }

    public void setStr_response(String str_response) {
        this.str_response = str_response;
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }
}
