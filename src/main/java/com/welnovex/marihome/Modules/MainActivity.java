/*
 * Hosts the main screen, a pager with swiping turned off that a ChipNavigationBar switches between
 * page 0 and the watch list on page 1. onCreate reads the launch extras first, then builds the
 * views and lets takeAction forward to MyWebViewProperty or SubscriptionPage when the extras carry
 * a matching action. It stores Filter.defaultFilter when no preference is saved yet and, when
 * sp_setting.getLogging() is true, refreshes the stored profile and sends device details for
 * notifications. A result for request 111 refreshes the home page fragment.
 */
package com.welnovex.marihome.Modules;

import android.content.Intent;
import android.os.Bundle;

import com.welnovex.marihome.Constructor.PropertyInfo;
import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.Database.SharePreference.User.User;
import com.welnovex.marihome.Database.SharePreference.WatchList.WatchList;
import com.welnovex.marihome.Frame.UserActivity;
import com.welnovex.marihome.Http.Request.API.GetProfile;
import com.welnovex.marihome.Http.Request.API.UpdateNotification;
import com.welnovex.marihome.Modules.Fragment.HomePageFragment;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Views.CustomViewPager.InSwipeAbleViewPager;
import com.welnovex.marihome.Views.CustomViewPager.ViewPagerAdapter;
import com.ismaeldivita.chipnavigation.ChipNavigationBar;

import java.util.List;

public class MainActivity extends UserActivity{


    private InSwipeAbleViewPager inSwipeAbleViewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private ChipNavigationBar chipNavBar;

    /**
     * Copied from the launch extras in onCreate and forwarded unchanged by takeAction; they stay
     * at their defaults when the activity starts without extras.
     */
    private String
    bundle_action = null ,
    bundle_title = null ,
    bundle_url = null;

    private boolean bundle_property_show = false;
    private PropertyInfo bundle_info = null;

    // ----------------------------------- ON CREATE DECLARATION SUMMARY -----------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();        // Receive bundle extra !!
        if ( bundle != null )
        {
            // Bundle.getString returns null and getBoolean returns false for a missing key, so
            // absent extras leave the defaults in place.
            bundle_action = bundle.getString( "action" );
            bundle_title = bundle.getString( "title" );
            bundle_url = bundle.getString( "url" );
            bundle_property_show = bundle.getBoolean( "show_propertyConstraint" );
            bundle_info = (PropertyInfo) bundle.getSerializable( "property_id" );
        }

        setContentView(R.layout.activity_home_page);

        findViewById();
        // takeAction runs after the views are built, so the main screen already exists beneath
        // whatever activity it starts.
        takeAction();

        // Store the default filter when no preference has been saved yet
        if ( spPreference.getTermType() == null ){
            spPreference.storePreferenceData(Filter.defaultFilter);
        }

        if ( sp_setting.getLogging() ){
            getUserProfile();
            updateNotification();
        }
    }

    private void takeAction(){
        if ( bundle_action != null && bundle_action.equals( "TO_WEB_VIEW_PROPERTY" ) ){
            // Clearing the action before starting means a later call to takeAction starts nothing.
            bundle_action = null;

            Intent intent = new Intent( this , MyWebViewProperty.class );
            intent.putExtra( "title" , bundle_title );
            intent.putExtra( "url" , bundle_url );
            intent.putExtra( "show_propertyConstraint" , bundle_property_show );
            intent.putExtra( "property_id" , bundle_info );
            startActivity( intent );
        }

        if ( bundle_action != null && bundle_action.equals( "TO_SUBSCRIPTION" ) ){
            bundle_action = null;
            Intent intent = new Intent( this , SubscriptionPage.class );
            startActivity( intent );
        }
    }



    private void findViewById(){

        viewPagerAdapter = new ViewPagerAdapter( this  , getSupportFragmentManager() );

        inSwipeAbleViewPager = findViewById(R.id.viewPager);
        inSwipeAbleViewPager.setOffscreenPageLimit( 0 );
        inSwipeAbleViewPager.setDisableSwiping( true );
        inSwipeAbleViewPager.disableSmoothScroll();
        inSwipeAbleViewPager.setAdapter( viewPagerAdapter );

        chipNavBar = findViewById( R.id.chipNavBar );
        // Home is marked selected at start to match the pager's first page; the listener maps
        // watchList to page 1 and every other item to page 0.
        chipNavBar.setItemSelected(R.id.home , true );
        chipNavBar.setOnItemSelectedListener(new ChipNavigationBar.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                switch ( i ){
                    case R.id.watchList:
                        inSwipeAbleViewPager.setCurrentItem( 1 );
                        break;
                    default:
                        inSwipeAbleViewPager.setCurrentItem( 0 );
                        break;
                }
            }
        });
    }


    // ----------------------------------- ON ACTIVITY RESULT DECLARATION SUMMARY -----------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Reload the home page when returning from request 111
        if ( requestCode == 111 ) {
            // Casts the adapter's page 0 to HomePageFragment, so that page must be a
            // HomePageFragment for the refresh to work.
            HomePageFragment homePageFragment = (HomePageFragment) viewPagerAdapter.getFragment( 0 );
            homePageFragment.onRefreshPage();
        }
    }

    // Back press asks again before leaving the app
    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is not called, so leaving the app is left to exitToast.
        exitToast.pressedOnBack( noticeMessage.getToast() );
    }


    // ___________________________================= CALL FUNCTION ========================_______________________________
    private void updateNotification(){
        UpdateNotification updateNotification = new UpdateNotification( this );
        updateNotification.setResponseListener(new UpdateNotification.ResponseListener(){
            @Override
            public void myResponse(){}

            @Override
            public void finished(){

            }
        });

        // Sends the cached push notice id together with device details; both callbacks are empty,
        // so the outcome is not acted on here.
        updateNotification.send( sp_cache.getPushNoticeId() ,
                deviceInfo.getDeviceType() , deviceInfo.getOSVersion() , deviceInfo.getDeviceModel() , deviceInfo.getLocalBluetoothName() , deviceInfo.getIMei() ,
                deviceInfo.notificationPermissionChecking() );
    }

    private void getUserProfile(){
        GetProfile getProfile = new GetProfile( this );
        getProfile.setResponseListener(new GetProfile.ResponseListener()
        {
            @Override
            public void myResponse(User user, Preference preference , List<WatchList> watchLists )
            {
                // Store the user and the preference returned with the profile
                sp_user.storeUserData( user );
                // The user is always overwritten, while a null preference keeps the stored one;
                // the returned watch lists are not used.
                if ( preference != null ) spPreference.storePreferenceData( preference );
            }

            @Override
            public void finished()
            {
            }
        });
        getProfile.send();
    }

}
