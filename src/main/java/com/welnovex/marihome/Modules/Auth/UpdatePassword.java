/*
 * Screen that changes the signed-in user's password. onCreate binds the views and sends both
 * clicks to onClick. A submit runs validate, which marks each failing field rather than stopping
 * at the first. Only if every check passes does it close the keyboard and call updatePassword.
 * That method shows the loading overlay, sends the three texts through UpdatePasswordAPI, and
 * finishes the activity from myResponse. The listener's finished callback hides the overlay again.
 */
package com.welnovex.marihome.Modules.Auth;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welnovex.marihome.Frame.UserActivity;
import com.welnovex.marihome.Http.Request.API.UpdatePasswordAPI;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Views.MyLoading;
import com.welnovex.marihome.Views.PasswordEditText;

/**
 * Changes the password of the signed-in user: the current one, the new one and its confirmation.
 */
public class UpdatePassword extends UserActivity implements View.OnClickListener {

    private MyLoading myLoading;
    private ImageView back;
    private PasswordEditText currentPassword, newPassword, confirmPassword;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        // The views must be bound before any click can reach onClick, because onClick and validate
        // use these fields.
        findViewById();
    }

    private void findViewById() {
        myLoading = findViewById(R.id.myLoading);
        back = findViewById(R.id.back);
        currentPassword = findViewById(R.id.currentPassword);
        newPassword = findViewById(R.id.newPassword);
        confirmPassword = findViewById(R.id.confirmPassword);
        submitBtn = findViewById(R.id.submitBtn);
        back.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    /**
     * Returns true only when both passwords are non-empty and the confirmation equals the new one.
     * For example, new "abc" with confirmation "abd" fails only the third check. The texts are not
     * trimmed, so a password made only of spaces passes the length checks.
     */
    private boolean validate() {
        boolean b = true;
        if (currentPassword.getPsText().length() == 0) {
            b = false;
            currentPassword.setError(getString(R.string.password_required));
        }
        if (newPassword.getPsText().length() == 0) {
            b = false;
            newPassword.setError(getString(R.string.password_required));
        }
        // An empty new password with an empty confirmation passes this check, but the check above
        // has already failed it.
        if (!confirmPassword.getPsText().equals(newPassword.getPsText())) {
            b = false;
            confirmPassword.setError(getString(R.string.password_does_not_match));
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
                    updatePassword();
                }
                break;
        }
    }

    private void updatePassword() {
        // The overlay goes up before the request is built, so it covers the whole wait until
        // finished is called.
        myLoading.show(true);
        UpdatePasswordAPI updatePasswordAPI = new UpdatePasswordAPI(this);
        updatePasswordAPI.setUpdatePasswordResponseListener(new UpdatePasswordAPI.ResponseListener() {
            @Override
            public void finished() {
                myLoading.show(false);
            }

            @Override
            public void myResponse() {
                // The API has shown the server's message already.
                finish();
            }
        });
        // The texts are sent exactly as validated, untrimmed.
        updatePasswordAPI.send(currentPassword.getPsText(), newPassword.getPsText(), confirmPassword.getPsText());
    }
}
