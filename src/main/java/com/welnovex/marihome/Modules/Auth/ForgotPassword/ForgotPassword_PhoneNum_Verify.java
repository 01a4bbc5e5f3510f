/*
 * Middle step of password recovery. It shows where the one-time password was sent and runs a
 * resend countdown from the time the previous screen passed. It then checks a six-character PIN
 * with the server. A verified PIN yields a token, which is forwarded with the code and number to
 * the change-password screen. Resend is allowed only while the countdown is not running; a
 * successful resend shows a notice and restarts the countdown with the new time. When the
 * change-password screen returns "back"=true, this screen finishes with the same result so the
 * first screen closes too.
 */
package com.welnovex.marihome.Modules.Auth.ForgotPassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnovex.marihome.Dialogs.NoticeDialog;
import com.welnovex.marihome.Frame.GuestActivity;
import com.welnovex.marihome.Frame.InterfaceList;
import com.welnovex.marihome.Http.Request.API.ForgotPassword_RequestOtp;
import com.welnovex.marihome.Http.Request.API.ForgotPassword_VerifyOtp;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Services.MyTimer;
import com.welnovex.marihome.Views.MyLoading;
import com.welnovex.marihome.Views.SixDigitsInput.SixDigits;

public class ForgotPassword_PhoneNum_Verify extends GuestActivity implements View.OnClickListener, InterfaceList.OnActivityResultListener {

    /**
     * Request code checked in systemOnActivityResult so only the change-password screen's result
     * is handled.
     */
    private static final int FROM_FORGOT_PASSWORD_OTP_VERIFY=12;

    private String bundle_code,bundle_phone;
    /**
     * Seconds for the first countdown; stays 0 when the intent carries no extras.
     */
    private int bundle_time;

    private ImageView back;
    private SixDigits otp;
    private TextView description;
    private Button submit;
    private TextView resend;
    private TextView timer;
    private MyLoading myLoading;
    private MyTimer resendTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle=getIntent().getExtras();
        if(bundle != null){
            bundle_code=bundle.getString("country_code");
            bundle_phone=bundle.getString("phone_num");
            bundle_time=bundle.getInt("time");
        }

        setContentView(R.layout.activity_forgot_ps_phone_verify);
        findViewById();
        // Starts the countdown at once; a time of 60 runs for 60000 ms.
        loadTimer(bundle_time);

        registerOnActivityResultListener(this);
    }


    private void findViewById(){
        myLoading=(MyLoading)findViewById(R.id.myLoading1);

        otp=(SixDigits)findViewById(R.id.otp_text);
        otp.setPinResponseListener(new SixDigits.PinResponseListener() {
            @Override
            public void pinResponse(String pin) {
                // the PIN is read on submit
            }
        });

        description=(TextView)findViewById(R.id.description);
        // Builds text like "<sent-to text> +1 5551234"; the plus sign is added here, so the stored
        // code is used without one.
        description.setText(String.format("%s +%s %s",getString(R.string.one_time_password_otp_has_been_sent_to),bundle_code,bundle_phone));
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
        submit=(Button)findViewById(R.id.submit);
        submit.setOnClickListener(this);
        resend=(TextView)findViewById(R.id.resendBtn);
        resend.setOnClickListener(this);
        timer=(TextView)findViewById(R.id.timer);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;

            case R.id.submit:
                if(validate()){
                    reset();
                }
                break;

            // Taps while the countdown is running are ignored, so a new OTP can be requested only
            // after it ends.
            case R.id.resendBtn:
                // request otp
                if(!resendTimer.isLoading()) resend();
                break;
        }
    }

    /**
     * Load Timer
     * @param seconds countdown length in seconds
     */
    private void loadTimer(int seconds){
        // One timer is created on first use and reused by later calls, so a resend replaces the
        // countdown rather than adding a second one.
        if(resendTimer == null){
            resendTimer = new MyTimer(this);
        }

        // A running countdown is stopped before the new listener and length are set.
        if(resendTimer.getLoading()) resendTimer.earlyStopTimer();

        resendTimer.setTimerListener(new MyTimer.TimerListener() {
            @Override
            public void onTick(long l) {

                // Each tick writes the remaining milliseconds, formatted, into the timer label.
                timer.setText(calculation.millisecondToMinutes(l));
            }

            @Override
            public void timeout() {

            }
        });

        // Seconds converted to milliseconds for the timer.
        resendTimer.start_timer(seconds*1000);
    }

    /**
     * For validation
     * @return true when the PIN has six characters
     */
    private boolean validate(){

        // Only a PIN of exactly six characters after trimming passes. For example "12345" fails,
        // and submit then does nothing and shows no error.
        if(otp.getPIN().trim().length() == 6) {
            return true;
        }else{
            return false;

        }
    }

    /**
     * Verify OTP, then open change password
     */
    public void reset(){
        myLoading.show(true);
        ForgotPassword_VerifyOtp verify=new ForgotPassword_VerifyOtp(this);
        verify.setVerifyOtpResponseListener(new ForgotPassword_VerifyOtp.ResponseListener() {
            @Override
            public void finished() {
                myLoading.show(false);
            }

            // Only the token is passed on; the code and message from the server are not used here.
            @Override
            public void myResponse(String token, String code,String message) {

                Intent intent=new Intent(ForgotPassword_PhoneNum_Verify.this,ForgotPassword_PhoneNum_ChangePassword.class);
                intent.putExtra("token",token);
                intent.putExtra("country_code",bundle_code);
                intent.putExtra("phone_num",bundle_phone);

                startActivityForResult(intent,FROM_FORGOT_PASSWORD_OTP_VERIFY);

            }
        });
        // Sends the stored code and number together with the PIN as typed, untrimmed.
        verify.send(bundle_code,bundle_phone,otp.getPIN());
    }

    /**
     * Resend otp
     */
    public void resend(){
        ForgotPassword_RequestOtp request=new ForgotPassword_RequestOtp(this);
        request.setRequestOtpResponseListener(new ForgotPassword_RequestOtp.ResponseListener() {
            @Override
            public void finished() {
                myLoading.show(false);
            }

            @Override
            public void myResponse(String token, String message,int time) {
                NoticeDialog noticeDialog=new NoticeDialog();
                noticeDialog.setOkClickListener(new NoticeDialog.OkClickListener() {
                    @Override
                    public void dismiss() {

                    }
                });

                noticeDialog.makeDialog(ForgotPassword_PhoneNum_Verify.this,getResources().getString(R.string.notice),getResources().getString(R.string.otp_has_been_sent_to_your_phone_number),getResources().getString(R.string.ok),true);
                // Restarts the countdown with the newly returned time, which blocks resend again
                // until it ends.
                loadTimer(time);

            }
        });
        // Reuses the code and number received from the first screen.
        request.send(bundle_code,bundle_phone,true);
    }



    @Override
    public void systemOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, or a missing bundle or false "back", leaves this screen open for
        // another attempt.
        if(requestCode == FROM_FORGOT_PASSWORD_OTP_VERIFY && resultCode ==RESULT_OK){
            Bundle bundle=data.getExtras();

            if(bundle != null){
                boolean isBackValid=bundle.getBoolean("back",false);

                if(isBackValid){
                    // Relays "back"=true so the first screen's handler closes it as well.
                    Intent i=new Intent();
                    i.putExtra("back",true);
                    setResult(RESULT_OK,i);
                    finish();
                }
            }
        }
    }

}
