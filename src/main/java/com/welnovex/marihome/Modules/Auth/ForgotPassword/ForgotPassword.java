/*
 * First step of password recovery by phone. It checks the country code and number typed into the
 * PhoneNumber view, then asks the server for a one-time password. On success it opens the verify
 * screen with the code, the number and the countdown time the server returned. The verify screen
 * and the change-password screen after it pass an extra "back"=true up the chain once the password
 * is updated. systemOnActivityResult reads that extra to close this screen too.
 */
package com.welnovex.marihome.Modules.Auth.ForgotPassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welnovex.marihome.Frame.GuestActivity;
import com.welnovex.marihome.Frame.InterfaceList;
import com.welnovex.marihome.Http.Request.API.ForgotPassword_RequestOtp;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Views.MyLoading;
import com.welnovex.marihome.Views.PhoneNumber;

public class ForgotPassword extends GuestActivity implements InterfaceList.OnActivityResultListener {

    /**
     * Request code checked in systemOnActivityResult, so only a result from the verify screen
     * started in requestOTP is acted on.
     */
    private static final int FROM_FORGOT_PASSWORD_OTP_REQUEST=10;

    private ImageView back;
    private PhoneNumber phoneNum;
    private Button submitBtn;
    private MyLoading myLoading;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password);
        findViewById();

        // Registers this screen as the result listener so systemOnActivityResult can receive the
        // "back" signal relayed from the later steps.
        registerOnActivityResultListener(this);

    }


    private void findViewById(){
        myLoading=(MyLoading)findViewById(R.id.myLoading1);
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        phoneNum=(PhoneNumber)findViewById(R.id.phoneNum);
        submitBtn=(Button)findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validate()){
                    //go to verify
                    requestOTP();
                }
            }
        });


    }

    /**
     * Both checks run even after the first fails. A number that is blank after trimming, or an
     * empty country code (not trimmed), sets the same invalid-number error on the view and returns
     * false.
     */
    private boolean validate(){
        boolean b=true;

        if(phoneNum.getMyPhoneNumber().trim().length() == 0){
            b=false;
            phoneNum.setErrorPhoneNumber(getString(R.string.invalid_phone_number));
        }

        if(phoneNum.getPhoneCode().length() == 0) {
            b=false;
                    phoneNum.setErrorPhoneNumber(getString(R.string.invalid_phone_number));
        }

        return b;
    }


    /**
     * Request OTP
     */
    public void requestOTP(){
        // The loading view is shown before the request and hidden in finished().
        myLoading.show(true);
        ForgotPassword_RequestOtp request=new ForgotPassword_RequestOtp(this);
        request.setRequestOtpResponseListener(new ForgotPassword_RequestOtp.ResponseListener() {
            @Override
            public void finished() {
                myLoading.show(false);
            }

            @Override
            public void myResponse(String token,String message,int time) {

                // The server's message is shown as a toast; the returned token is not used on this
                // screen.
                noticeMessage.showToast(message);

                Intent intent=new Intent(ForgotPassword.this,ForgotPassword_PhoneNum_Verify.class);
                intent.putExtra("country_code",phoneNum.getPhoneCode());
                intent.putExtra("phone_num",phoneNum.getMyPhoneNumber());
                // Countdown length in seconds, which the verify screen reads as an int to drive
                // its resend timer.
                intent.putExtra("time",time);

                startActivityForResult(intent,FROM_FORGOT_PASSWORD_OTP_REQUEST);
            }
        });
        request.send(phoneNum.getPhoneCode(),phoneNum.getMyPhoneNumber(), false);
    }


    @Override
    public void systemOnActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode == FROM_FORGOT_PASSWORD_OTP_REQUEST && resultCode == RESULT_OK){
            Bundle bundle=data.getExtras();

            // Only a result carrying "back"=true closes this screen; a missing bundle or a false
            // flag leaves the user here.
            if(bundle != null && bundle.getBoolean("back",false)) onBackPressed();
        }
    }
}
