/*
 * Asks the user to confirm the phone number already stored in sp_user. It shows that number and,
 * on submit, requests an OTP for it. When the server answers, it shows a notice and opens
 * VerifyPhoneOTP with the time, code and number. When that screen returns, this one closes as
 * well. Every way out reports RESULT_OK with an empty intent.
 */
package com.welnovex.marihome.Modules.Auth.VerifyPhoneNo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnovex.marihome.Dialogs.NoticeDialog;
import com.welnovex.marihome.Frame.InterfaceList;
import com.welnovex.marihome.Frame.UserActivity;
import com.welnovex.marihome.Http.Request.API.VerifyPhoneNum_RequestOtp;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Views.MyLoading;

public class VerifyPhone extends UserActivity implements View.OnClickListener {

    private MyLoading myLoading;
    private ImageView back;
    private TextView phoneNum;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_number);
        findViewById();
        // Results arrive through a listener registered with the base activity. Request code 112
        // matches the one used to start VerifyPhoneOTP, and any result for it closes this screen.
        registerOnActivityResultListener(new InterfaceList.OnActivityResultListener() {
            @Override
            public void systemOnActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == 112)
                    onBackPressed();
            }
        });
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
        phoneNum = findViewById(R.id.currentNumber);
        btnSubmit = findViewById(R.id.submitBtn);
        // Joins the plus string resource, the stored country code, a space and the stored number.
        phoneNum.setText(String.format("%s%s %s", getString(R.string.plus), sp_user.getCountryCode(), sp_user.getPhoneNumber()));
        back.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.submitBtn:
                verifyPhone();
                break;
        }
    }

    private void verifyPhone() {
        myLoading.show(true);
        VerifyPhoneNum_RequestOtp requestOtp = new VerifyPhoneNum_RequestOtp(this);
        requestOtp.setRequestOtpResponseListener(new VerifyPhoneNum_RequestOtp.ResponseListener() {
            @Override
            public void finished() {
                myLoading.show(false);
            }

            @Override
            public void myResponse(int time) {
                // The notice dialog is shown once an OTP was sent. Its OK handler does nothing.
                NoticeDialog noticeDialog = new NoticeDialog();
                noticeDialog.setOkClickListener(new NoticeDialog.OkClickListener() {
                    @Override
                    public void dismiss() {
                    }
                });
                noticeDialog.makeDialog(VerifyPhone.this,
                        getResources().getString(R.string.notice),
                        getResources().getString(R.string.otp_has_been_sent_to_your_phone_number),
                        getResources().getString(R.string.ok),
                        true
                );
                // The keys time, phoneCode and phone must match those that VerifyPhoneOTP reads.
                Intent intent = new Intent(VerifyPhone.this, VerifyPhoneOTP.class);
                intent.putExtra("time", time);
                intent.putExtra("phoneCode", sp_user.getCountryCode());
                intent.putExtra("phone", sp_user.getPhoneNumber());
                startActivityForResult(intent, 112);
            }
        });
        // Sends the stored code and number rather than user input, so this screen only checks the
        // number already saved.
        requestOtp.send(sp_user.getCountryCode(), sp_user.getPhoneNumber(), true);
    }
}
