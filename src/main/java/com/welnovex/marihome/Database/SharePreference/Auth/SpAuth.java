/*
 * Persists the access and refresh tokens and their expiries in the private shared-preferences file
 * named by Config.SP_AUTH, taking each key from Config.SP_COLUMN_AUTH by index. Each getter
 * returns null when its key was never set or after clearAuthData. Each setter writes one key
 * through its own editor and apply, so later reads see the value at once while the disk write
 * finishes in the background. Setting null removes the key.
 */
package com.welnovex.marihome.Database.SharePreference.Auth;

import android.content.Context;
import android.content.SharedPreferences;

public class SpAuth {
    private String[] sp_column_auth;

    private SharedPreferences authLocalDatabase;

    public SpAuth(Context context) {
        this.sp_column_auth = Config.SP_COLUMN_AUTH;
        this.authLocalDatabase  = context.getSharedPreferences(Config.SP_AUTH, Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in the auth file, so all four getters return null afterwards.
     */
    public void clearAuthData(){
        authLocalDatabase.edit().clear().apply();
    }

    public String getAccess_token() {
        return authLocalDatabase.getString(sp_column_auth[0], null);
    }

    public void setAccess_token(String access_token) {
        SharedPreferences.Editor editor = authLocalDatabase.edit();
        editor.putString(sp_column_auth[0], access_token);
        editor.apply();
    }

    public String getExpired_at() {
        return authLocalDatabase.getString(sp_column_auth[1], null);
    }

    public void setExpired_at(String expired_at) {
        SharedPreferences.Editor editor = authLocalDatabase.edit();
        editor.putString(sp_column_auth[1], expired_at);
        editor.apply();
    }

    public String getRefresh_token() {
        return authLocalDatabase.getString(sp_column_auth[2], null);
    }

    public void setRefresh_token(String refresh_token) {
        SharedPreferences.Editor editor = authLocalDatabase.edit();
        editor.putString(sp_column_auth[2], refresh_token);
        editor.apply();
    }

    public String getRefresh_token_expired_at() {
        return authLocalDatabase.getString(sp_column_auth[3], null);
    }

    public void setRefresh_token_expired_at(String refresh_token_expired_at) {
        SharedPreferences.Editor editor = authLocalDatabase.edit();
        editor.putString(sp_column_auth[3], refresh_token_expired_at);
        editor.apply();
    }
}
