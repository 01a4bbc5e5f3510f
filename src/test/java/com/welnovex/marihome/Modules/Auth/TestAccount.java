/*
 * Provides the set-up steps shared by the account-screen tests. Both API helpers follow the same
 * pattern: register a listener that raises a flag in a one-element array, send the request, and
 * block in waitFor until the flag is set. syncGeneralData must run before any screen that lists
 * country codes or feedback types. signUp leaves the app signed in with the stored token and user,
 * as the app's own sign-in would.
 */
package com.welnovex.marihome.Modules.Auth;

import static com.welnovex.marihome.StubBackendRule.waitFor;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.welnovex.marihome.Database.SharePreference.Auth.SpAuth;
import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.Database.SharePreference.Setting.SpSetting;
import com.welnovex.marihome.Database.SharePreference.User.SpUser;
import com.welnovex.marihome.Database.SharePreference.User.User;
import com.welnovex.marihome.Database.SharePreference.WatchList.WatchList;
import com.welnovex.marihome.Http.Request.API.GeneralData;
import com.welnovex.marihome.Http.Request.API.RegisterAPI;
import com.welnovex.marihome.R;

import java.util.List;

/** Set-up shared by the tests of the account screens, through the app's own API classes. */
public class TestAccount {

    /** Types into an EditText, or into the one inside a PasswordEditText. */
    public static void type(Activity activity, int id, String text) {
        // If the view with this id is not an EditText, it is treated as a wrapper, and the
        // EditText with id myPassword inside it is used.
        EditText field = activity.findViewById(id) instanceof EditText
                ? activity.findViewById(id) : activity.findViewById(id).findViewById(R.id.myPassword);
        field.setText(text);
    }

    /** Stores the country codes and feedback types, as the start-up sync does. */
    public static void syncGeneralData(Context context) throws InterruptedException {
        // A one-element array lets the anonymous listener set a flag that the waitFor lambda can
        // read, since a plain local variable would have to be effectively final.
        final boolean[] done = {false};
        GeneralData generalData = new GeneralData(context);
        generalData.setResponseListener(new GeneralData.ResponseListener() {
            public void updateDone() { done[0] = true; }
            // A failed sync also ends the wait, so the call never hangs. The test then continues
            // without the stored data.
            public void updateFailed() { done[0] = true; }
            public void finished(String code) { }
        });
        generalData.send();
        waitFor(() -> done[0]);
    }

    /** Creates the account +60 123456789 / secret1 (Ann Lee) and signs in with it. */
    public static void signUp(Context context) throws InterruptedException {
        final boolean[] done = {false};
        RegisterAPI registerAPI = new RegisterAPI(context);
        registerAPI.setResponseListener(new RegisterAPI.ResponseListener() {
            public void finished() { done[0] = true; }
            // Copies what a sign-in stores on the device (logging flag, access token and user), so
            // screens built afterwards see a signed-in user.
            public void myResponse(String access_token, String expired_at, String refresh_token, String refresh_token_expired_at,
                                   User user, Preference preference, List<WatchList> watchList) {
                new SpSetting(context).setLogging(true);
                new SpAuth(context).setAccess_token(access_token);
                new SpUser(context).storeUserData(user);
            }
        });
        registerAPI.send("60", "123456789", "secret1", "secret1", "Ann", "Lee");
        // Only finished() ends the wait, so the stored data is expected to be in place once it has
        // run.
        waitFor(() -> done[0]);
    }
}
