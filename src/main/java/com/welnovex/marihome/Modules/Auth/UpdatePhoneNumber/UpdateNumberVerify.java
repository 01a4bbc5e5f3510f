/*
 * Second step of changing the phone number. It takes the new code and number from UpdateNumber,
 * shows where the OTP was sent, and lets the user resend the OTP or submit the six-digit PIN. The
 * new code and number are written to sp_user only after the server accepts the PIN. The screen
 * then closes, which in turn closes UpdateNumber. Pressing back closes it without saving anything.
 */
package com.welnovex.marihome.Modules.Auth.UpdatePhoneNumber;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnovex.marihome.Frame.UserActivity;
import com.welnovex.marihome.Http.Request.API.UpdatePhoneNum_RequestOtp;
import com.welnovex.marihome.Http.Request.API.UpdatePhoneNum_VerifyOtp;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Views.MyLoading;
import com.welnovex.marihome.Views.SixDigitsInput.SixDigits;

public class UpdateNumberVerify extends UserActivity implements View.OnClickListener {

    private MyLoading myLoading;
    private ImageView back;
    private TextView description;
    private SixDigits otp;
    private Button resend, submit;

    private String bundle_phoneCode;
    private String bundle_phone;
    private int bundle_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findViewById, because the description text is built from
        // bundle_phoneCode and bundle_phone. If there are no extras, the fields keep null and 0.
        getBundle();
        setContentView(R.layout.activity_change_number_verify);
        findViewById();
    }

    /**
     * The keys new_code, new_num and time must match the extras that UpdateNumber puts in its
     * intent.
     */
    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle_phoneCode = bundle.getString("new_code");
            bundle_phone = bundle.getString("new_num");
            bundle_time = bundle.getInt("time");
        }
    }

    private void findViewById() {
        myLoading = findViewById(R.id.myLoading);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        description = findViewById(R.id.description);
        otp = findViewById(R.id.otp_text);
        resend = findViewById(R.id.resend);
        resend.setOnClickListener(this);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        description.setText(
                String.format("%s +%s %s", getString(R.string.one_time_password_otp_has_been_sent_to), bundle_phoneCode, bundle_phone));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.resend:
                resendOtp();
                break;
            case R.id.submit:
                // A PIN whose trimmed length is not six is ignored, and no message is shown.
                if (validate()) {
                    verifyOtp();
                    closeKeyboard();
                }
                break;
        }
    }

    /**
     * Returns true only when the trimmed PIN has exactly six characters.
     */
    private boolean validate() {
        boolean valid = true;
        // Example: "12345 " trims to five characters and fails, while " 123456" trims to six and
        // passes.
        String otpStr = otp.getPIN().trim();
        if (otpStr.length() != 6)
            valid = false;
        return valid;
    }

    public void verifyOtp() {
        myLoading.show(true);
        UpdatePhoneNum_VerifyOtp verifyOtp = new UpdatePhoneNum_VerifyOtp(this);
        verifyOtp.setVerifyOtpResponseListener(new UpdatePhoneNum_VerifyOtp.ResponseListener() {
            @Override
            public void finished() {
                myLoading.show(false);
            }

            @Override
            public void myResponse() {
                // These are saved only in the success callback, so a failed or abandoned
                // verification leaves the old number in sp_user.
                sp_user.setCountryCode(bundle_phoneCode);
                sp_user.setPhoneNumber(bundle_phone);
                finish();
            }
        });
        verifyOtp.send(bundle_phoneCode, bundle_phone,
                otp.getPIN());
    }

    /**
     * Requests a fresh OTP for the same new number. The loading view stays up until finished() is
     * called.
     */
    public void resendOtp() {
        myLoading.show(true);
        UpdatePhoneNum_RequestOtp reRequestOtp = new UpdatePhoneNum_RequestOtp(this);
        reRequestOtp.setRequestOtpResponseListener(new UpdatePhoneNum_RequestOtp.ResponseListener() {
            @Override
            public void finished() {
                myLoading.show(false);
            }

            @Override
            public void myResponse(int time) {
            }
        });
        reRequestOtp.send(bundle_phoneCode, bundle_phone, true);
    }
}
