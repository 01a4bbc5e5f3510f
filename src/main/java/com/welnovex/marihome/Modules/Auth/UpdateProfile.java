/*
 * Screen that edits the signed-in user's first and last name. findViewById binds the views and
 * fills the two fields from the stored user in sp_user. A submit passes only if both trimmed names
 * are non-empty. updateProfile then shows the overlay and sends the trimmed names through
 * UpdateProfileAPI. A non-null user in the reply is written back to sp_user before the screen
 * closes.
 */
package com.welnovex.marihome.Modules.Auth;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welnovex.marihome.Database.SharePreference.User.User;
import com.welnovex.marihome.Frame.UserActivity;
import com.welnovex.marihome.Http.Request.API.UpdateProfileAPI;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Views.MyLoading;

/**
 * Edits the first and last name of the signed-in user. The user the server returns replaces the
 * stored one, which the drawer shows.
 */
public class UpdateProfile extends UserActivity implements View.OnClickListener {

    private MyLoading myLoading;
    private ImageView back;
    private EditText firstName, lastName;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        findViewById();
    }

    private void findViewById() {
        myLoading = findViewById(R.id.myLoading);
        back = findViewById(R.id.back);
        firstName = findViewById(R.id.firstName);
        lastName = findViewById(R.id.lastName);
        submitBtn = findViewById(R.id.submitBtn);
        back.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        // Pre-filling means a name the user leaves unchanged is sent back as it is.
        firstName.setText(sp_user.getFirstName());
        lastName.setText(sp_user.getLastName());
    }

    /**
     * Each field is trimmed before its length is checked, so "  " fails like an empty field. Both
     * fields are checked and marked independently.
     */
    private boolean validate() {
        boolean b = true;
        if (firstName.getText().toString().trim().length() == 0) {
            b = false;
            firstName.setError(getString(R.string.first_name_required));
        }
        if (lastName.getText().toString().trim().length() == 0) {
            b = false;
            lastName.setError(getString(R.string.last_name_required));
        }
        return b;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.submitBtn:
                if (validate()) {
                    closeKeyboard();
                    updateProfile();
                }
                break;
        }
    }

    private void updateProfile() {
        myLoading.show(true);
        UpdateProfileAPI updateProfileAPI = new UpdateProfileAPI(this);
        updateProfileAPI.setResponseListener(new UpdateProfileAPI.ResponseListener() {
            @Override
            public void finished() {
                myLoading.show(false);
            }

            @Override
            public void myResponse(User userObject) {
                // A null user comes with a refusal the API has already shown; the form stays.
                if (userObject != null) {
                    // The stored user is replaced before finish, so sp_user already holds the
                    // server's names when this screen closes.
                    sp_user.storeUserData(userObject);
                    finish();
                }
            }
        });
        // The same trimmed values that validate checked are sent, so leading or trailing spaces
        // never reach the server.
        updateProfileAPI.send(firstName.getText().toString().trim(), lastName.getText().toString().trim());
    }
}
