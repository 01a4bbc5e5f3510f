/*
 * Names the user preferences file and the six keys SpUser reads by position.
 */
package com.welnovex.marihome.Database.SharePreference.User;

public class Config{
    static final String SP_USER = "user";
    static final String[] SP_COLUMN_USER = new String[]{"id", "country_code", "phone_number", "first_name", "last_name", "isPhoneNumberVerified"};

}
