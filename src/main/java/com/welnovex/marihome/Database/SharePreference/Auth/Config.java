/*
 * Names the auth preference file and its keys, which SpAuth reads by index, so their order
 * matters.
 */
package com.welnovex.marihome.Database.SharePreference.Auth;

public class Config {
    static final String SP_AUTH = "auth";

    static final String[] SP_COLUMN_AUTH = {
            "access_token",
            "expired_at",
            "refresh_token",
            "refresh_token_expired_at"
    };
}
