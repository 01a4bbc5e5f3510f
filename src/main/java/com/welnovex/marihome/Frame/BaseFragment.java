/*
 * Base for the app's fragments: onCreate builds a fixed set of preference, calculation, calendar
 * and watch-list helpers from the fragment's context. Activity starts made from the fragment play
 * the same slide-in animation as BaseActivity. The helpers exist only from onCreate onward, so
 * code that runs earlier cannot use them.
 */
package com.welnovex.marihome.Frame;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welnovex.marihome.Database.SQL.Controllers.WatchListSqlController;
import com.welnovex.marihome.Database.SharePreference.Auth.SpAuth;
import com.welnovex.marihome.Database.SharePreference.Setting.SpSetting;
import com.welnovex.marihome.Database.SharePreference.Subscription.SpSubscription;
import com.welnovex.marihome.Database.SharePreference.User.SpUser;
import com.welnovex.marihome.Dialogs.LoadingDialog;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Services.Calculation;
import com.welnovex.marihome.Services.Calender;
import com.welnovex.marihome.Services.WatchListUpdater;

public class BaseFragment extends Fragment {
    public LoadingDialog loadingDialog;
    public WatchListSqlController watchListSqlController;
    public Calculation calculation;
    public Calender calender;
    public SpUser spUser;
    public SpAuth spAuth;
    public SpSetting spSetting;
    public SpSubscription spSubscription;
    public WatchListUpdater watchListUpdater;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // getContext() is non-null here because onCreate runs after the fragment is attached.
        super.onCreate(savedInstanceState);

        loadingDialog = new LoadingDialog();

        spAuth = new SpAuth(getContext());
        spUser = new SpUser(getContext());
        spSetting = new SpSetting(getContext());
        spSubscription = new SpSubscription(getContext());

        calculation = new Calculation(getContext());
        calender = new Calender(getContext());

        watchListSqlController = new WatchListSqlController(getContext());
        watchListUpdater = new WatchListUpdater(getContext());
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        // getActivity() is used without a check, so these starts must happen while the fragment is
        // attached.
        getActivity().overridePendingTransition(R.anim.baseactivity_from_right, R.anim.baseactivity_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.baseactivity_from_right, R.anim.baseactivity_to_left);
    }

    /**
     * Starts through the host activity, so the result arrives in BaseActivity.onActivityResult and
     * its registered listeners, not in this fragment's onActivityResult. When the host is not a
     * BaseActivity, nothing is started.
     */
    public void fragmentStartActivityForResult(Intent intent, int requestCode) {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).startActivityForResult(intent, requestCode);
        }
    }
}
