package com.welnovex.marihome.Services;

import android.content.Context;
import android.os.CountDownTimer;

/**
 * Countdown of the given milliseconds that ticks every second and calls timeout at the end.
 * Stopping it early calls no timeout. One instance may be started again after it stops.
 */
public class MyTimer {

    private Context context;
    private CountDownTimer countDownTimer;
    private TimerListener timerListener;
    private boolean loading = false;

    public MyTimer(Context context) {
        this.context = context;
    }

    public void setTimerListener(TimerListener timerListener) {
        this.timerListener = timerListener;
    }

    public void start_timer(long millisecond) {
        loading = true;
        countDownTimer = new CountDownTimer(millisecond, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (timerListener != null) timerListener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                loading = false;
                if (timerListener != null) timerListener.timeout();
            }
        };
        countDownTimer.start();
    }

    // true from start_timer until the countdown finishes or is stopped
    public boolean isLoading() {
        return loading;
    }

    public boolean getLoading() {
        return isLoading();
    }

    public void cancelCountDown() {
        if (countDownTimer != null) countDownTimer.cancel();
        loading = false;
    }

    public void earlyStopTimer() {
        cancelCountDown();
    }

    public interface TimerListener {
        void onTick(long millisecond);
        void timeout();
    }
}
