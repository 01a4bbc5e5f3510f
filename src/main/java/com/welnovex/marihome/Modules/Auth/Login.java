/*
 * Runs the sign-in screen. switchMode flips registerMode, which shows the sign-up fields and
 * decides whether submit sends RegisterAPI or LoginAPI, after validate passes and the keyboard
 * closes. The Google button sends GoogleLoginAPI with the ID token of the last signed-in account.
 * Each request shows myLoading until its finished callback, and any successful myResponse goes
 * through loggedIn.
 */
package com.welnovex.marihome.Modules.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.Database.SharePreference.User.User;
import com.welnovex.marihome.Database.SharePreference.WatchList.WatchList;
import com.welnovex.marihome.Dialogs.NoticeDialog;
import com.welnovex.marihome.Frame.GuestActivity;
import com.welnovex.marihome.Http.Request.API.GoogleLoginAPI;
import com.welnovex.marihome.Http.Request.API.LoginAPI;
import com.welnovex.marihome.Http.Request.API.RegisterAPI;
import com.welnovex.marihome.Modules.Auth.ForgotPassword.ForgotPassword;
import com.welnovex.marihome.Modules.MainActivity;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Views.MyLoading;
import com.welnovex.marihome.Views.PasswordEditText;
import com.welnovex.marihome.Views.PhoneNumber;

import java.util.List;

/**
 * Sign in by phone number and password, or by Google, and sign up in the same screen. Every
 * success is stored by allocateUserData, then MainActivity starts in a new task with the extras
 * this screen was given, so its "action" returns the user to the page that asked for the login.
 */
public class Login extends GuestActivity implements View.OnClickListener {

    private ImageView back;
    private PhoneNumber phoneNum;
    /**
     * Password fields are read with getPsText, not getText; confirmPassword counts only in sign-up
     * mode.
     */
    private PasswordEditText password, confirmPassword;
    private EditText firstName, lastName;
    private LinearLayout registerFields;
    private Button submitBtn, googleBtn;
    private TextView forgotPassword, switchMode;
    private MyLoading myLoading;

    /**
     * False for sign in, true for sign up.
     */
    private boolean registerMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // A private no-argument overload, not Activity.findViewById(int); it must run after
        // setContentView, or every lookup returns null.
        findViewById();
    }

    private void findViewById() {
        myLoading = findViewById(R.id.myLoading);
        back = findViewById(R.id.back);
        phoneNum = findViewById(R.id.phoneNum);
        password = findViewById(R.id.password);
        confirmPassword = findViewById(R.id.confirmPassword);
        firstName = findViewById(R.id.firstName);
        lastName = findViewById(R.id.lastName);
        registerFields = findViewById(R.id.registerFields);
        submitBtn = findViewById(R.id.submitBtn);
        googleBtn = findViewById(R.id.googleBtn);
        forgotPassword = findViewById(R.id.forgotPassword);
        switchMode = findViewById(R.id.switchMode);

        // Callers that open this screen over another one ask for a way back.
        back.setVisibility(getIntent().getBooleanExtra("show_back", false) ? View.VISIBLE : View.GONE);

        // One listener, this activity, serves all five clickable views; onClick tells them apart
        // by id.
        back.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        googleBtn.setOnClickListener(this);
        forgotPassword.setOnClickListener(this);
        switchMode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A switch on R.id values needs them to be compile-time constants, which holds in an app
        // module but not in a library module.
        switch (v.getId()) {
            case R.id.back:
                // Same as the system back key; the button is only visible when the caller passed
                // show_back.
                onBackPressed();
                break;
            case R.id.submitBtn:
                if (validate()) {
                    // Only after validation passes, so the keyboard stays up while the user fixes
                    // a field.
                    closeKeyboard();
                    if (registerMode) register();
                    else login();
                }
                break;
            case R.id.googleBtn:
                googleLogin();
                break;
            case R.id.forgotPassword:
                startActivity(new Intent(this, ForgotPassword.class));
                break;
            case R.id.switchMode:
                // Only visibility and labels change; nothing here clears text typed in the sign-up
                // fields or errors already shown.
                registerMode = !registerMode;
                registerFields.setVisibility(registerMode ? View.VISIBLE : View.GONE);
                submitBtn.setText(registerMode ? R.string.sign_up : R.string.btn_log_in);
                switchMode.setText(registerMode ? R.string.have_an_account_log_in : R.string.no_account_sign_up);
                break;
        }
    }

    /**
     * All checks run, so every empty field shows its error at once. The sign-up fields are checked
     * only in sign-up mode.
     */
    private boolean validate() {
        // Starts true and only ever turns false, so one failed check is enough to block the
        // request.
        boolean b = true;

        // Both the phone code and the number must be non-empty; one error on the phone view covers
        // either case.
        if (phoneNum.getMyPhoneNumber().length() == 0 || phoneNum.getPhoneCode().length() == 0) {
            b = false;
            phoneNum.setErrorPhoneNumber(getString(R.string.phone_is_required));
        }

        // Only emptiness is checked here; no length rule applies in this method.
        if (password.getPsText().length() == 0) {
            b = false;
            password.setError(getString(R.string.password_required));
        }

        if (registerMode) {
            // Trimmed, so a name of only spaces counts as empty; register sends the trimmed text
            // too.
            if (firstName.getText().toString().trim().length() == 0) {
                b = false;
                firstName.setError(getString(R.string.first_name_required));
            }
            if (lastName.getText().toString().trim().length() == 0) {
                b = false;
                lastName.setError(getString(R.string.last_name_required));
            }
            // Compared with equals, so any case or trailing-space difference fails; an empty
            // confirmation passes only with an empty password, which the check above already
            // rejects.
            if (!confirmPassword.getPsText().equals(password.getPsText())) {
                b = false;
                confirmPassword.setError(getString(R.string.password_does_not_match));
            }
        }

        return b;
    }

    private void login() {
        // Hidden again only in the listener's finished callback.
        myLoading.show(true);
        LoginAPI loginAPI = new LoginAPI(this);
        loginAPI.setResponseListener(new LoginAPI.ResponseListener() {
            @Override
            public void myResponse(String access_token, String expired_at, String refresh_token, String refresh_token_expired_at,
                                   User user, Preference preference, List<WatchList> watch_list) {
                // Success from any of the three requests funnels into loggedIn with the same seven
                // values.
                loggedIn(access_token, expired_at, refresh_token, refresh_token_expired_at, user, preference, watch_list);
            }

            @Override
            public void finished() {
                myLoading.show(false);
            }
        });
        // Phone code and number go as two values, in that order, with the password third.
        loginAPI.send(phoneNum.getPhoneCode(), phoneNum.getMyPhoneNumber(), password.getPsText());
    }

    private void register() {
        myLoading.show(true);
        RegisterAPI registerAPI = new RegisterAPI(this);
        registerAPI.setResponseListener(new RegisterAPI.ResponseListener() {
            @Override
            public void finished() {
                myLoading.show(false);
            }

            @Override
            public void myResponse(String access_token, String expired_at, String refresh_token, String refresh_token_expired_at,
                                   User user, Preference preference, List<WatchList> watchList) {
                loggedIn(access_token, expired_at, refresh_token, refresh_token_expired_at, user, preference, watchList);
            }
        });
        // Both passwords are sent even though validate already matched them; the names go trimmed,
        // as validate checked them.
        registerAPI.send(phoneNum.getPhoneCode(), phoneNum.getMyPhoneNumber(), password.getPsText(), confirmPassword.getPsText(),
                firstName.getText().toString().trim(), lastName.getText().toString().trim());
    }

    /**
     * Uses the Google account already signed in on the device; its ID token is what the server
     * checks.
     */
    private void googleLogin() {
        // No Google sign-in flow starts here; null means no account is signed in, and the dialog
        // below says so instead.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account == null) {
            new NoticeDialog().makeDialog(this, getString(R.string.notice), getString(R.string.no_google_account_signed_in),
                    getString(R.string.ok), true);
            // Returns before myLoading is shown, so nothing has to hide it.
            return;
        }

        myLoading.show(true);
        GoogleLoginAPI googleLoginAPI = new GoogleLoginAPI(this);
        googleLoginAPI.setResponseListener(new GoogleLoginAPI.ResponseListener() {
            @Override
            public void myResponse(String access_token, String expired_at, String refresh_token, String refresh_token_expired_at,
                                   User user, Preference preference, List<WatchList> watch_list) {
                loggedIn(access_token, expired_at, refresh_token, refresh_token_expired_at, user, preference, watch_list);
            }

            @Override
            public void finished() {
                myLoading.show(false);
            }
        });
        // getIdToken is null when the sign-in that produced the account did not request an ID
        // token; it is passed on as is.
        googleLoginAPI.send(account.getIdToken());
    }

    private void loggedIn(String access_token, String expired_at, String refresh_token, String refresh_token_expired_at,
                          User user, Preference preference, List<WatchList> watchList) {
        // Stored before MainActivity starts, so the new task finds the session already saved.
        allocateUserData(access_token, expired_at, refresh_token, refresh_token_expired_at, user, preference, watchList);

        // MainActivity reads these keys in onCreate and reopens the page named by "action".
        Intent intent = new Intent(this, MainActivity.class);
        // Null when this screen was opened with no extras; then MainActivity gets no action extra.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing keys are copied as null or false, so MainActivity sees the same absence this
            // screen had.
            intent.putExtra("action", bundle.getString("action"));
            intent.putExtra("title", bundle.getString("title"));
            intent.putExtra("url", bundle.getString("url"));
            intent.putExtra("show_propertyConstraint", bundle.getBoolean("show_propertyConstraint"));
            // Read with getSerializable, so whatever type the caller put under property_id passes
            // on unchanged.
            intent.putExtra("property_id", bundle.getSerializable("property_id"));
        }
        // CLEAR_TASK only works together with NEW_TASK; it finishes this screen too, so back from
        // MainActivity does not return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
