/*
 * Lets a signed-in user replace the stored phone number. It shows the current number, checks the
 * entered country code and number, and asks the server for an OTP to the new number. When that
 * request answers, it opens UpdateNumberVerify with the new code, the new number and a time value.
 * This screen only reads sp_user; the verify screen writes the new number, and whatever that
 * screen returns, this one then closes.
 */
package com.welnovex.marihome.Modules.Auth.UpdatePhoneNumber;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnovex.marihome.Frame.UserActivity;
import com.welnovex.marihome.Http.Request.API.UpdatePhoneNum_RequestOtp;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Views.MyLoading;
import com.welnovex.marihome.Views.PhoneNumber;

public class UpdateNumber extends UserActivity implements View.OnClickListener{

    /**
     * Request code that links the verify screen's result back to onActivityResult.
     */
    private final int VERIFY_PHONE_NUMBER = 1000;

    private MyLoading myLoading;
    private ImageView back;
    private TextView currentNumber;
    private PhoneNumber phoneNumber;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_number);
        findViewById();
    }

    private void findViewById() {
        myLoading = findViewById(R.id.myLoading);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        currentNumber = findViewById(R.id.currentNumber);
        phoneNumber = findViewById(R.id.phoneNum);
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);
        // Shows the stored number in the form "+60 123456" for country code 60 and number 123456,
        // or "-" when no number is stored.
        currentNumber.setText
                (globalMethod.isStringValid(sp_user.getPhoneNumber()) ? "+" +
                                sp_user.getCountryCode() + " " +
                                sp_user.getPhoneNumber() : "-");
    }

    /**
     * Runs all three checks without stopping early and returns true only if none failed, so an
     * empty code and an empty number set the same error on the phone field. Example: with 60 and
     * 123456 stored, entering 60 and " 123456 " trims to 123456, matches the stored number, shows
     * a toast and returns false.
     */
    private Boolean validate() {
        boolean cancel = false;
        String countryCode = phoneNumber.getPhoneCode();
        String newPhone = phoneNumber.getMyPhoneNumber().trim();
        if(countryCode.length() == 0 ) {
            phoneNumber.setErrorPhoneNumber(getString(R.string.phone_is_required));
            cancel = true;
        }
        if(newPhone.length() == 0){
            phoneNumber.setErrorPhoneNumber(getString(R.string.phone_is_required));
            cancel = true;
        }
        if(countryCode.equals(sp_user.getCountryCode()) && newPhone.equals(sp_user.getPhoneNumber())){
            noticeMessage.showToast(getString(R.string.new_number_cannot_same_as_current_number));
            cancel = true;
        }
        return !cancel;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;
            case R.id.submitBtn:
                // The keyboard is closed only after validation passes, so it stays open while the
                // user corrects the input.
                if(validate()){
                    closeKeyboard();
                    updatePhoneNumber();
                }
                break;
        }
    }

    /**
     * Reads the code and number again instead of reusing validate's values. The final copies let
     * the anonymous listener pass them on. The extras new_code, new_num and time must keep the
     * keys that UpdateNumberVerify reads.
     */
    private void updatePhoneNumber() {
        final String newPhoneCode = phoneNumber.getPhoneCode();
        final String newPhoneNumber = phoneNumber.getMyPhoneNumber().trim();
        myLoading.show(true);
        UpdatePhoneNum_RequestOtp requestOtp = new UpdatePhoneNum_RequestOtp(this);
        requestOtp.setRequestOtpResponseListener(new UpdatePhoneNum_RequestOtp.ResponseListener() {
            @Override
            public void finished() {
                myLoading.show(false);
            }

            @Override
            public void myResponse(int time) {
                Intent intent = new Intent(UpdateNumber.this, UpdateNumberVerify.class);
                intent.putExtra("new_code", newPhoneCode);
                intent.putExtra("new_num", newPhoneNumber);
                intent.putExtra("time", time);
                startActivityForResult(intent, VERIFY_PHONE_NUMBER);
            }
        });
        requestOtp.send(newPhoneCode, newPhoneNumber, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for VERIFY_PHONE_NUMBER closes this screen, whether the number was confirmed
        // or the user backed out.
        switch (requestCode){
            case VERIFY_PHONE_NUMBER:
                finish();
        }
    }
}
