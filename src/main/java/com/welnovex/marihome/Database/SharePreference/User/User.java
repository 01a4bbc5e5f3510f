/*
 * The signed-in user's profile as the login and register responses pass it, set once in the
 * constructor and only read.
 */
package com.welnovex.marihome.Database.SharePreference.User;

public class User {
    private String id;
    /**
     * Kept apart from phone_number, matching the separate code and number the login screen sends.
     */
    private String country_code;
    private String phone_number;
    private String first_name;
    private String last_name;
    /**
     * Boxed, so it may be null; the getter returns it as is, and unboxing a null throws.
     */
    private Boolean isPhoneNumberVerified;

    public User(String id, String country_code, String phone_number, String first_name, String last_name,
                Boolean isPhoneNumberVerified) {
        this.id = id;
        this.country_code = country_code;
        this.phone_number = phone_number;
        this.first_name = first_name;
        this.last_name = last_name;
        this.isPhoneNumberVerified = isPhoneNumberVerified;
    }

    public String getId() {
        return id;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public Boolean getPhoneNumberVerified() {
        return isPhoneNumberVerified;
    }
}
