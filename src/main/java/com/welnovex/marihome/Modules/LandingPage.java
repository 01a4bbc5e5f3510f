/*
 * Shows a start screen while general data loads from the server, then routes to MainActivity. A
 * stored general-data version of "0" marks a first-time user, who stays here and continues with
 * the button, while returning users are sent on automatically once the update finishes. A failed
 * update schedules a retry through MyTimer and shows an unstable-internet toast. Both routes clear
 * the task, so Back does not return here.
 */
package com.welnovex.marihome.Modules;

import android.content.Intent;
import android.os.Bundle;

import com.welnovex.marihome.Frame.GuestActivity;
import com.welnovex.marihome.Http.Request.API.GeneralData;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Services.MyTimer;
import com.welnovex.marihome.Views.CustomButton;
import com.welnovex.marihome.Views.MyLoadingWhite;

public class LandingPage extends GuestActivity {

    private CustomButton btnSubmit;
    private MyLoadingWhite myLoadingWhite;
    private boolean firstTimeUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_page);

        findViewById();
    }

    private void findViewById() {
        myLoadingWhite = findViewById(R.id.myLoading);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnBoardClickListener(new CustomButton.OnBoardClickListener() {
            @Override
            public void clicked() {
                Intent in = new Intent(LandingPage.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task, removing
                // this page from the back stack.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);
            }
        });

        // A version string of "0" is taken to mean general data has never been loaded on this
        // device.
        if (sp_cache.getGeneralDataVersion().equals("0"))
            firstTimeUser = true;

        getGeneralData();
    }

    private void getGeneralData() {
        myLoadingWhite.show(true);
        GeneralData generalData = new GeneralData(this);
        generalData.setResponseListener(new GeneralData.ResponseListener() {
            @Override
            public void finished(String code) {
                // For first-time users the loading view is always hidden. For returning users it
                // is hidden only when a code comes back.
                if (firstTimeUser || code != null)
                    myLoadingWhite.show(false);
            }

            @Override
            public void updateDone() {
                // First-time users are not forwarded here; they leave through the button instead.
                if(!firstTimeUser){
                    Intent in = new Intent(LandingPage.this, MainActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(in);
                }
            }

            @Override
            public void updateFailed() {
                MyTimer myTimer = new MyTimer(LandingPage.this);
                myTimer.setTimerListener(new MyTimer.TimerListener() {
                    @Override
                    public void timeout() {
                        // getGeneralData shows the loading view again before sending a new
                        // request.
                        getGeneralData();
                        // The toast appears after the retry request has already been sent.
                        noticeMessage.showToast(getString(R.string.internet_not_stable));
                    }

                    @Override
                    public void onTick(long millisecond) {

                    }
                });
                myTimer.start_timer(3000);
            }
        });
        generalData.send();
    }
}
