/*
 * Last step of password recovery. It reads the country code, phone number and verification token
 * from the launching intent. It checks that the new password is non-empty and matches its
 * confirmation, then sends all five values to the update-password request. On success it shows the
 * server's message and finishes with RESULT_OK and "back"=true, which the verify screen relays so
 * the whole flow closes. onBackPressed is overridden empty, so a successful update is the only
 * exit this code provides.
 */
package com.welnovex.marihome.Modules.Auth.ForgotPassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welnovex.marihome.Frame.GuestActivity;
import com.welnovex.marihome.Http.Request.API.ForgotPassword_UpdatePassword;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Views.MyLoading;
import com.welnovex.marihome.Views.PasswordEditText;

public class ForgotPassword_PhoneNum_ChangePassword extends GuestActivity implements View.OnClickListener {

    private ImageView back;
    private Button submit;
    private PasswordEditText newPw;
    private PasswordEditText newPwCfm;
    private MyLoading myLoading;
    private String bundle_code,bundle_phone,bundle_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getIntent().getExtras();
        // With no extras the three fields stay null and are passed as null to the update request.
        if(bundle != null){

            bundle_code=bundle.getString("country_code");
            bundle_phone=bundle.getString("phone_num");
            bundle_token=bundle.getString("token");
        }
        setContentView(R.layout.activity_change_password);
        findViewById();
    }

    private void findViewById(){

        myLoading=(MyLoading)findViewById(R.id.myLoading);

        back=(ImageView)findViewById(R.id.back);
        newPw=(PasswordEditText)findViewById(R.id.newPassword);
        newPwCfm=(PasswordEditText)findViewById(R.id.confirmPassword);
        submit=(Button)findViewById(R.id.btnSubmit);

        back.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    /**
     * Validate All Field
     */
    private Boolean validate(){
        boolean b=true;

        if(newPw.getPsText().length()==0){
            b=false;
            newPw.setError(getString(R.string.password_required));
        }

        if(!newPwCfm.getPsText().equals(newPw.getPsText())){
            b=false;
            newPwCfm.setError(getString(R.string.password_does_not_match));
        }


        return b;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;

            case R.id.btnSubmit:
                // The request is sent only when both fields pass validation.
                if(validate()){
                    updatePassword();
                }
                break;

            default:
                break;
        }

    }


    /**
     * Empty body: neither the system back key nor the back icon, which calls this method, leaves
     * the screen.
     */
    @Override
    public void onBackPressed() {

    }

    private void updatePassword(){
        // Shown here and hidden in finished(), which runs for the request's end.
        myLoading.show(true);
        ForgotPassword_UpdatePassword updatePassword=new ForgotPassword_UpdatePassword(this);
        updatePassword.setForgotPasswordResponseListener(new ForgotPassword_UpdatePassword.ResponseListener() {
            @Override
            public void finished() {
                myLoading.show(false);
            }

            @Override
            public void myResponse(String message) {
                noticeMessage.showToast(message);
                Intent intent=new Intent();
                // Signals the verify screen to finish as well, which in turn closes the first
                // screen.
                intent.putExtra("back",true);
                setResult(RESULT_OK,intent);
                finish();

            }
        });

        updatePassword.send(bundle_code,bundle_phone,bundle_token,newPw.getPsText(),newPwCfm.getPsText());

    }
}
