/*
 * Keeps the signed-in user's fields in a private preferences file. storeUserData copies a User
 * into separate keys, and getUserItem builds a new User from them. Five fields are strings that
 * read null when absent, and the verification flag is a boolean that reads false. clearUserData
 * erases the file, so every getter then returns its default.
 */
package com.welnovex.marihome.Database.SharePreference.User;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUser {
    private Context context;
    private SharedPreferences userLocalDatabase;

    public SpUser(Context context) {
        this.context = context;
        userLocalDatabase = context.getSharedPreferences(Config.SP_USER, Context.MODE_PRIVATE);
    }

    public void storeUserData(User user){
        // Each setter applies its own editor, so the six fields land as six separate writes.
        setUnique_id(user.getId());
        setCountryCode(user.getCountry_code());
        setPhoneNumber(user.getPhone_number());
        setFirstName(user.getFirst_name());
        setLastName(user.getLast_name());
        // setIsPhoneNumberVerified unboxes its argument, so a null verification value here throws.
        setIsPhoneNumberVerified(user.getPhoneNumberVerified());
    }

    public void clearUserData(){
        SharedPreferences.Editor spEdit = userLocalDatabase.edit();
        spEdit.clear();
        spEdit.apply();
    }

    /**
     * When nothing has been stored, every field of the returned User is null except the
     * verification flag, which is false.
     */
    public User getUserItem(){
        return new User(
                getUnique_id(),
                getCountryCode(),
                getPhoneNumber(),
                getFirstName(),
                getLastName(),
                getIsPhoneNumberVerified()
        );
    }

    /**
     * Only indexes 0 to 4 hold strings; index 5 is the boolean flag and is written separately.
     */
    private void setSharePreference(int key, String item){
        SharedPreferences.Editor spEdit = userLocalDatabase.edit();
        // Writing a null string removes the key, and it then reads back as null.
        spEdit.putString(Config.SP_COLUMN_USER[key], item);
        spEdit.apply();
    }

    public String getUnique_id(){
        // A null result means no user has been stored or the data was cleared.
        return userLocalDatabase.getString(Config.SP_COLUMN_USER[0], null);
    }

    public void setUnique_id(String id){
        setSharePreference(0, id);
    }

    public String getCountryCode(){
        return userLocalDatabase.getString(Config.SP_COLUMN_USER[1], null);
    }

    public void setCountryCode(String countryCode){
        setSharePreference(1, countryCode);
    }

    public String getPhoneNumber(){
        return userLocalDatabase.getString(Config.SP_COLUMN_USER[2], null);
    }

    public void setPhoneNumber(String phoneNumber){
        setSharePreference(2, phoneNumber);
    }

    public String getFirstName(){
        return userLocalDatabase.getString(Config.SP_COLUMN_USER[3], null);
    }

    public void setFirstName(String firstName){
        setSharePreference(3, firstName);
    }

    public String getLastName(){
        return userLocalDatabase.getString(Config.SP_COLUMN_USER[4], null);
    }

    public void setLastName(String lastName){
        setSharePreference(4, lastName);
    }

    public Boolean getIsPhoneNumberVerified(){
        // Reads false until a value has been stored.
        return userLocalDatabase.getBoolean(Config.SP_COLUMN_USER[5], false);
    }

    public void setIsPhoneNumberVerified(Boolean verified){
        SharedPreferences.Editor spEdit = userLocalDatabase.edit();
        spEdit.putBoolean(Config.SP_COLUMN_USER[5], verified);
        spEdit.apply();
    }
}
