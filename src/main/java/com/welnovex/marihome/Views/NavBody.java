/*
 * Builds the navigation drawer body by inflating nav_layout into itself, wiring its rows and
 * buttons to one NavBodyClickListener, and showing or hiding the account rows by the saved login
 * flag. The two ExpandView lists and the click handler turn taps into listener calls, and several
 * of those also ask the host to toggle the drawer. Login state and user names come from the
 * SpSetting and SpUser preference wrappers. They are read once in initial(), and the name is read
 * again whenever the view becomes visible. Taps reach the host only through the listener passed to
 * setNavBodyClickListener.
 */
package com.welnovex.marihome.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.slider.RangeSlider;
import com.welnovex.marihome.Database.SharePreference.Auth.SpAuth;
import com.welnovex.marihome.Database.SharePreference.Setting.SpSetting;
import com.welnovex.marihome.Database.SharePreference.User.SpUser;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Services.GlobalMethod;
import com.welnovex.marihome.Views.MyExpandView.ExpandView;

public class NavBody extends ConstraintLayout implements View.OnClickListener, RangeSlider.OnChangeListener {

    private Context context;
    private View view;
    private ImageView back;
    private TextView name, versionCode;
    private NavBodyButton updateProfileBtn, updatePwBtn, updatePhoneBtn,
                            verifyBtn, subscriptionBtn, loanCalBtn, feedbackBtn;
    private Button logInBtn;
    /**
     * The single receiver for every tap here; the two ExpandView handlers ignore taps while it is
     * null.
     */
    private NavBodyClickListener navBodyClickListener;
    private GlobalMethod globalMethod;
    private ExpandView appSetting, privacy;
    private int min;
    private int max;
    private TextView nameLabel;
    private float stepSize;
    private SpAuth spAuth;
    private SpUser spUser;
    private LinearLayout accountSection;
    private SpSetting spSetting;

    public NavBody(Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public NavBody(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    public NavBody(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(attrs);
    }

    private void initial(AttributeSet attrs) {
        // With attachToRoot true, inflate returns this NavBody itself, so looking up children on
        // view or on this finds the same widgets.
        view = (LayoutInflater.from(context).inflate(R.layout.nav_layout, this, true));
        globalMethod = new GlobalMethod(context);
        spAuth = new SpAuth(context);
        spUser = new SpUser(context);
        spSetting = new SpSetting(context);
        back = (ImageView) view.findViewById(R.id.back);
        name = (TextView) view.findViewById(R.id.name);
        accountSection = (LinearLayout) view.findViewById(R.id.linear2);
        updateProfileBtn = (NavBodyButton) view.findViewById(R.id.updateProfileBtn);
        updatePwBtn = (NavBodyButton) view.findViewById(R.id.updatePwBtn);
        updatePhoneBtn = (NavBodyButton) view.findViewById(R.id.updatePhoneBtn);
        verifyBtn = (NavBodyButton) view.findViewById(R.id.verifyBtn);
        subscriptionBtn = (NavBodyButton) view.findViewById(R.id.subscriptionBtn);
        loanCalBtn = (NavBodyButton) view.findViewById(R.id.loanCalBtn);
        feedbackBtn = (NavBodyButton) view.findViewById(R.id.feedbackBtn);
        logInBtn = (Button) view.findViewById(R.id.logInBtn);

        appSetting = (ExpandView) view.findViewById(R.id.appSetting);
        appSetting.setItemClickListener(new ExpandView.ItemClickListener() {
            @Override
            public void itemClicked(int position) {
                // Row 0 opens settings without toggling the drawer, and any other row only toggles
                // the drawer.
                if (navBodyClickListener==null) return;
                if (position == 0) navBodyClickListener.setting();
                if (position != 0) navBodyClickListener.drawerTrigger();
            }
        });
        privacy = (ExpandView) view.findViewById(R.id.privacy);
        privacy.setItemClickListener(new ExpandView.ItemClickListener() {
            @Override
            public void itemClicked(int position) {
                if (navBodyClickListener==null) return;
                // Rows 0 to 2 each open a web page titled with a localised string; a position past
                // 2 opens nothing.
                switch (position) {
                    case 0:
                        navBodyClickListener.webView(context.getString(R.string.term_and_condition), "https://propertyapp.example/terms");
                        break;
                    case 1:
                        navBodyClickListener.webView(context.getString(R.string.privacy_policy), "https://propertyapp.example/privacy");
                        break;
                    case 2:
                        navBodyClickListener.webView(context.getString(R.string.disclaimer), "https://propertyapp.example/disclaimer");
                        break;
                }
                // This runs after the switch for every position, so the drawer toggles even for a
                // row that opened no page.
                navBodyClickListener.drawerTrigger();
            }
        });

        back.setOnClickListener(this);
        updateProfileBtn.setOnClickListener(this);
        updatePwBtn.setOnClickListener(this);
        updatePhoneBtn.setOnClickListener(this);
        verifyBtn.setOnClickListener(this);
        subscriptionBtn.setOnClickListener(this);
        loanCalBtn.setOnClickListener(this);
        feedbackBtn.setOnClickListener(this);
        logInBtn.setOnClickListener(this);
        // This lookup has to come before loadNavView, which writes the app version into this
        // TextView.
        versionCode = (TextView) findViewById(R.id.versionCode);
        loadNavView();

        // Login state is read only here. The button label, the account section and the verify row
        // are not refreshed later; only the name is, in onVisibilityChanged. When logged out, the
        // button keeps its layout text.
        if(!spSetting.getLogging()) {
            logInBtn.setVisibility(VISIBLE);
            accountSection.setVisibility(GONE);
            name.setVisibility(GONE);
        }else {
            logInBtn.setText(context.getResources().getString(R.string.logout));
            accountSection.setVisibility(VISIBLE);
            name.setVisibility(VISIBLE);
            // At construction only the first name is shown, and onVisibilityChanged replaces it
            // with first and last name once the view is shown.
            name.setText(spUser.getFirstName());
            // The verify row stays visible only while the saved phone number is unverified.
            if(spUser.getIsPhoneNumberVerified())
                verifyBtn.setVisibility(GONE);
            else
                verifyBtn.setVisibility(VISIBLE);
        }

    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // may be called from the super constructor before initial() has run
        if(spSetting != null) {
            if(spSetting.getLogging()) {
                if(visibility == View.VISIBLE) {
                    name.setText(spUser.getFirstName()+" "+spUser.getLastName());
                }
            }
        }
    }

    /**
     * It is public so a host can refresh the version text, and it relies on initial() having set
     * versionCode and globalMethod.
     */
    public void loadNavView() {
        versionCode.setText(globalMethod.getAppVersion(context));
    }

    @Override
    public void onClick(View v) {
        // Maps each view id to one listener call. The back button goes through drawerTrigger, and
        // logInBtn uses loginOrOut in both states because the same button is labelled for login or
        // logout.
        switch (v.getId()) {
            case R.id.back:
                navBodyClickListener.drawerTrigger();
                break;
            case R.id.updateProfileBtn:
                navBodyClickListener.updateProfile();
                break;
            case R.id.updatePwBtn:
                navBodyClickListener.updatePassword();
                break;
            case R.id.updatePhoneBtn:
                navBodyClickListener.updatePhoneNumber();
                break;
            case R.id.verifyBtn:
                navBodyClickListener.verifyPhoneNumber();
                break;
            case R.id.subscriptionBtn:
                navBodyClickListener.subscription();
                break;
            case R.id.loanCalBtn:
                navBodyClickListener.loanCalculator();
                break;
            case R.id.feedbackBtn:
                navBodyClickListener.sendFeedback();
                break;
            case R.id.logInBtn:
                navBodyClickListener.loginOrOut();
                break;
        }
    }

    @Override
    public void onValueChange(@NonNull RangeSlider slider, float value, boolean fromUser) {
        min = (int) slider.getValueFrom();
        max = (int) slider.getValueTo();
    }

    public void setNavBodyClickListener(NavBodyClickListener navBodyClickListener) {
        this.navBodyClickListener = navBodyClickListener;
    }

    /**
     * These are the host callbacks. drawerTrigger is the shared drawer hook that several taps send
     * instead of, or in addition to, a navigation call.
     */
    public interface NavBodyClickListener {
        void setting();
        void drawerTrigger();
        void updateProfile();
        void updatePassword();
        void updatePhoneNumber();
        void verifyPhoneNumber();
        void subscription();
        void loanCalculator();
        void sendFeedback();
        void webView(String title, String url);
        void loginOrOut();
    }
}
