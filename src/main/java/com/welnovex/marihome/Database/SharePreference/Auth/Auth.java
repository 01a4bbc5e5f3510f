/*
 * Plain mutable holder for an access token and a refresh token, each with its expiry as text. It
 * does no checking, and its four values match the four keys SpAuth keeps in shared preferences.
 */
package com.welnovex.marihome.Database.SharePreference.Auth;

public class Auth {
    private String access_token;
    private String expired_at;
    private String refresh_token;
    private String refresh_token_expired_at;

    /**
     * Arguments run access token, its expiry, refresh token, its expiry. All four are Strings, so
     * swapping two of them compiles without error.
     */
    public Auth(String access_token, String expired_at, String refresh_token, String refresh_token_expired_at) {
        this.access_token = access_token;
        this.expired_at = expired_at;
        this.refresh_token = refresh_token;
        this.refresh_token_expired_at = refresh_token_expired_at;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExpired_at() {
        return expired_at;
    }

    public void setExpired_at(String expired_at) {
        this.expired_at = expired_at;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getRefresh_token_expired_at() {
        return refresh_token_expired_at;
    }

    public void setRefresh_token_expired_at(String refresh_token_expired_at) {
        this.refresh_token_expired_at = refresh_token_expired_at;
    }
}
