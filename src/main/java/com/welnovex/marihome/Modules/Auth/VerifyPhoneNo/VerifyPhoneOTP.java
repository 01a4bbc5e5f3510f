/*
 * Final step of verifying the stored phone number. It reads the code and number passed by
 * VerifyPhone, lets the user enter a six-digit PIN or resend the OTP, and submits the PIN. A
 * matching PIN marks the number verified in sp_user and closes the screen. A mismatch only clears
 * the PIN so the user can retry. Closing by any route returns RESULT_OK, which is VerifyPhone's
 * cue to close too.
 */
package com.welnovex.marihome.Modules.Auth.VerifyPhoneNo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnovex.marihome.Frame.UserActivity;
import com.welnovex.marihome.Http.Request.API.VerifyPhoneNum_RequestOtp;
import com.welnovex.marihome.Http.Request.API.VerifyPhoneNum_VerifyOtp;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Views.MyLoading;
import com.welnovex.marihome.Views.SixDigitsInput.SixDigits;

public class VerifyPhoneOTP extends UserActivity implements View.OnClickListener {

    private MyLoading myLoading;
    private ImageView back;
    private TextView description, resendBtn;
    private SixDigits otp;
    private Button btnSubmit;

    private int bundle_time;
    private String bundle_phoneCode, bundle_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before setContentView and findViewById because the description is built
        // from them.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle_time = bundle.getInt("time");
            bundle_phoneCode = bundle.getString("phoneCode");
            bundle_phone = bundle.getString("phone");
        }
        setContentView(R.layout.activity_verify_number_otp);
        findViewById();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void findViewById() {
        myLoading = findViewById(R.id.myLoading);
        back = findViewById(R.id.back);
        otp = findViewById(R.id.otp_text);
        resendBtn = findViewById(R.id.resendBtn);
        btnSubmit = findViewById(R.id.submit);
        description = findViewById(R.id.description);
        description.setText(String.format("%s +%s %s", getString(R.string.one_time_password_otp_has_been_sent_to), bundle_phoneCode, bundle_phone));
        back.setOnClickListener(this);
        resendBtn.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.resendBtn:
                resendOtp();
                break;
            case R.id.submit:
                // A PIN whose trimmed length is not six is ignored, and the keyboard is left open.
                if (validate()) {
                    verifyOtp();
                }
                break;
        }
    }

    /**
     * Example: " 123456" trims to six characters and passes, while "12345" fails.
     */
    private boolean validate() {
        boolean valid = true;
        String otpStr = otp.getPIN().trim();
        if (otpStr.length() != 6)
            valid = false;
        return valid;
    }

    private void verifyOtp() {
        myLoading.show(true);
        VerifyPhoneNum_VerifyOtp verifyOtp = new VerifyPhoneNum_VerifyOtp(this);
        verifyOtp.setVerifyOtpResponseListener(new VerifyPhoneNum_VerifyOtp.ResponseListener() {
            @Override
            public void finished() {
                myLoading.show(false);
            }

            @Override
            public void myResponse(boolean isOtpMatch) {
                // The verified flag is set before onBackPressed, so it is already stored by the
                // time VerifyPhone and its caller close.
                if (isOtpMatch) {
                    sp_user.setIsPhoneNumberVerified(true);
                    onBackPressed();
                } else {
                    // The loading view is hidden in finished(); here only the entered digits are
                    // cleared for another try.
                    otp.clearPIN();
                }
            }
        });
        // Sends the trimmed PIN, the same value that validate checked.
        verifyOtp.send(bundle_phoneCode, bundle_phone, otp.getPIN().trim());
    }

    /**
     * Requests a new OTP for the same code and number, with no loading view shown while it runs.
     */
    private void resendOtp() {
        VerifyPhoneNum_RequestOtp requestOtp = new VerifyPhoneNum_RequestOtp(this);
        requestOtp.setRequestOtpResponseListener(new VerifyPhoneNum_RequestOtp.ResponseListener() {
            @Override
            public void finished() {

            }

            @Override
            public void myResponse(int time) {

            }
        });
        requestOtp.send(bundle_phoneCode, bundle_phone, true);
    }
}
