/*
 * Banner ad container whose visibility follows the show-ads flag stored in SpSetting.
 * updateVisibility either shows the stage, resumes the AdView and requests a new ad, or hides the
 * stage and pauses the AdView. The flag is read at construction and again each time the window
 * regains focus. Losing focus hides the banner and pauses it, and detaching destroys the AdView.
 */
package com.welnovex.marihome.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.welnovex.marihome.Database.SharePreference.Setting.SpSetting;
import com.welnovex.marihome.R;

public class GoogleAds extends ConstraintLayout {

    private Context context;
    private View view;
    private AdView adView;
    private ConstraintLayout stage;

    public GoogleAds(@NonNull Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public GoogleAds(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    public GoogleAds(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(attrs);
    }

    /*
        Custom
     */
    private void initial(AttributeSet attrs) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_google_ads, this, true);

        // Must run before updateVisibility, which uses stage and adView.
        findViewById();

        SpSetting spSetting = new SpSetting(context);
        boolean showAds = spSetting.getShowAds();
        updateVisibility(showAds);
    }

    private void findViewById() {
        stage = view.findViewById(R.id.stage);
        adView = view.findViewById(R.id.adView);
        // Load failures are only logged; the stage stays visible.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("asd", "Ads:" + loadAdError.getMessage());
            }
        });
    }

    public void updateVisibility(boolean showAds) {
        if (showAds) {
            stage.setVisibility(VISIBLE);
            // Every call with true builds a new AdRequest, so each regained focus loads a fresh
            // ad.
            adView.resume();
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            stage.setVisibility(GONE);
            adView.pause();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // The flag is read again on each focus gain, so a changed setting takes effect without
            // recreating the view.
            SpSetting spSetting = new SpSetting(context);
            boolean showAds = spSetting.getShowAds();
            updateVisibility(showAds);
        } else {
            updateVisibility(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the AdView when the view leaves its window.
        adView.destroy();
    }
}
