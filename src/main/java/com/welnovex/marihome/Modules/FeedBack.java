/*
 * Feedback form that works for guests and signed-in users. findViewById wires the type spinner,
 * whose listener keeps the chosen type in selectedType, and fills the name fields from sp_user. A
 * submit runs validate over all five inputs and marks each one that fails. Only when all five pass
 * does sendFeedback show the overlay and post the type's value with the four trimmed texts through
 * FeedbackAPI. The screen finishes on the response.
 */
package com.welnovex.marihome.Modules;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welnovex.marihome.Constructor.FeedbackTypeInfo;
import com.welnovex.marihome.Frame.UserActivity;
import com.welnovex.marihome.Http.Request.API.FeedbackAPI;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Views.CustomSpinner;
import com.welnovex.marihome.Views.MyLoading;

/**
 * Feedback form for guests and users: a type from the list the general data sync stored, an
 * email, names and a description.
 */
public class FeedBack extends UserActivity implements View.OnClickListener {

    private MyLoading myLoading;
    private ImageView back;
    private CustomSpinner feedbackType;
    private EditText email, firstName, lastName, describe;
    private Button submitBtn;

    /**
     * Null while the header row is selected.
     */
    private FeedbackTypeInfo selectedType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        findViewById();
    }

    private void findViewById() {
        myLoading = findViewById(R.id.myLoading);
        back = findViewById(R.id.back);
        feedbackType = findViewById(R.id.feedbackType);
        email = findViewById(R.id.email);
        firstName = findViewById(R.id.firstName);
        lastName = findViewById(R.id.lastName);
        describe = findViewById(R.id.describe);
        submitBtn = findViewById(R.id.submitBtn);
        back.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        // The listener is set before init, so any selection that init reports already reaches
        // selectedType.
        feedbackType.setOnFeedbackListener(new CustomSpinner.OnFeedbackListener() {
            @Override
            public void selected(FeedbackTypeInfo fti) {
                // The spinner reports null when its header row is chosen again, which sends
                // validation back to the type error.
                selectedType = fti;
            }
        });
        feedbackType.init(CustomSpinner.SPINNER_FEEDBACK);

        // A signed-in user's names are filled in; guests have none stored.
        firstName.setText(sp_user.getFirstName());
        // Only the names are pre-filled. The email field always starts empty.
        lastName.setText(sp_user.getLastName());
    }

    private boolean validate() {
        boolean b = true;
        // This check guards the call to selectedType.getValue() in sendFeedback, which runs only
        // after validate returns true.
        if (selectedType == null) {
            b = false;
            feedbackType.setError(getString(R.string.feedback_type_required));
        }
        // Only emptiness is checked here. No email format is enforced on this side.
        if (email.getText().toString().trim().length() == 0) {
            b = false;
            email.setError(getString(R.string.email_required));
        }
        if (firstName.getText().toString().trim().length() == 0) {
            b = false;
            firstName.setError(getString(R.string.first_name_required));
        }
        if (lastName.getText().toString().trim().length() == 0) {
            b = false;
            lastName.setError(getString(R.string.last_name_required));
        }
        if (describe.getText().toString().trim().length() == 0) {
            b = false;
            describe.setError(getString(R.string.description_required));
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
                    sendFeedback();
                }
                break;
        }
    }

    private void sendFeedback() {
        myLoading.show(true);
        FeedbackAPI feedbackAPI = new FeedbackAPI(this);
        feedbackAPI.setResponseListener(new FeedbackAPI.ResponseListener() {
            @Override
            public void myResponse() {
                // Unlike UpdateProfile, the screen closes on any response, with no result to
                // inspect.
                finish();
            }

            @Override
            public void finished() {
                // The overlay is hidden here, not in myResponse, so it also comes down when
                // myResponse does not run.
                myLoading.show(false);
            }
        });
        // selectedType is non-null here because validate failed otherwise. Every text is trimmed,
        // as in the checks.
        feedbackAPI.send(selectedType.getValue(), email.getText().toString().trim(), firstName.getText().toString().trim(),
                lastName.getText().toString().trim(), describe.getText().toString().trim());
    }
}
