/*
 * Shows a paged list of properties from the server, with a side drawer menu and search, filter and
 * sort controls. onCreateView finds the views, wires the listeners and asks for page 1. Every
 * later load goes through getPropertyList, whether it comes from scrolling for more, a pull-down,
 * a search, a sort choice or the page becoming visible again. The pages counter, the accumulated
 * propertyInfoList and the reloads counter are shared by all these paths. A refresh bumps reloads,
 * empties the list and resets to page 1, and a reply is merged only if reloads has not moved since
 * its request was sent.
 */
package com.welnovex.marihome.Modules.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.denzcoskun.imageslider.models.SlideModel;
import com.welnovex.marihome.Constructor.PropertyInfo;
import com.welnovex.marihome.Constructor.Sort;
import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.Database.SharePreference.Preference.SpPreference;
import com.welnovex.marihome.Dialogs.ImageDisplayDialog;
import com.welnovex.marihome.Dialogs.SortingDialog;
import com.welnovex.marihome.Frame.BaseFragment;
import com.welnovex.marihome.Http.Request.API.GetPropertyList;
import com.welnovex.marihome.Http.Request.API.Logout;
import com.welnovex.marihome.Modules.Auth.Login;
import com.welnovex.marihome.Modules.Auth.UpdatePassword;
import com.welnovex.marihome.Modules.Auth.UpdatePhoneNumber.UpdateNumber;
import com.welnovex.marihome.Modules.Auth.UpdateProfile;
import com.welnovex.marihome.Modules.Auth.VerifyPhoneNo.VerifyPhone;
import com.welnovex.marihome.Modules.FeedBack;
import com.welnovex.marihome.Modules.Filter;
import com.welnovex.marihome.Modules.LoanCalculator;
import com.welnovex.marihome.Modules.MainActivity;
import com.welnovex.marihome.Modules.MyWebView;
import com.welnovex.marihome.Modules.MyWebViewProperty;
import com.welnovex.marihome.Modules.SubscriptionPage;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Views.Custom_toolbar;
import com.welnovex.marihome.Views.NavBody;
import com.welnovex.marihome.Views.PropertyListView.PropertyListView;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BaseFragment {
    private View view;
    private Custom_toolbar custom_toolbar;
    private DrawerLayout drawer;
    private NavBody navBody;
    private ProgressBar progressBar;
    private PropertyListView propertyListView;
    private TextView propertyInfo;
    /**
     * Holds every row received since the last reload, and the full list is handed to the view on
     * each reply, not just the newest page.
     */
    private List<PropertyInfo> propertyInfoList = new ArrayList<>();
    /**
     * Number of the next page to ask for: it is advanced when a request is sent and stepped back
     * when a reply comes back empty.
     */
    private int pages = 1;
    /**
     * Becomes true only once the views exist, so a visibility change before onCreateView cannot
     * reach the still-null list view.
     */
    private boolean pageStarted = false;
    private ImageButton sortBtn;
    /**
     * Position of the current sort choice, handed back to SortingDialog so it opens with that
     * entry selected.
     */
    private int selectedSorting = 0;
    /**
     * Both stay null until a sort is picked, and are then copied into every request's preference.
     */
    private String orderType, orderSort;
    /**
     * Kept after a search so that load-more pages use the same keyword until the next search
     * replaces it.
     */
    private String searchText;
    // Counts the reloads from page 1; a reply to a request sent before the latest one is dropped.
    private int reloads = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_page, container, false);
        findViewById();
        getPropertyList();
        // Set after the first request is sent, so a setMenuVisibility call made during creation
        // does not start a second page-1 load.
        pageStarted = true;
        return view;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Reloads from page 1 each time this fragment becomes the visible one after its first
        // creation.
        if (menuVisible && pageStarted) {
            onRefreshPage();
        }
    }

    private void findViewById() {
        this.drawer = view.findViewById(R.id.drawer_layout);
        this.progressBar = view.findViewById(R.id.myLoading);

        custom_toolbar = view.findViewById(R.id.custom_toolbar);
        custom_toolbar.setToolbarClickListener(new Custom_toolbar.ToolbarClickListener() {
            @Override
            public void menu() {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }

            @Override
            public void search(String keyword) {
                // The keyword replaces the previous one, and the reload then sends it with page 1.
                searchText = keyword;
                onRefreshPage();
            }

            @Override
            public void filter() {
                Intent intent = new Intent(view.getContext(), Filter.class);
                fragmentStartActivityForResult(intent, 111);
            }
        });

        navBody = view.findViewById(R.id.navBody);
        navBody.setNavBodyClickListener(new NavBody.NavBodyClickListener() {
            @Override
            public void drawerTrigger() {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }

            @Override
            public void verifyPhoneNumber() {
                startActivity(new Intent(view.getContext(), VerifyPhone.class));
            }

            @Override
            public void updateProfile() {
                startActivity(new Intent(view.getContext(), UpdateProfile.class));
            }

            @Override
            public void updatePassword() {
                startActivity(new Intent(view.getContext(), UpdatePassword.class));
            }

            @Override
            public void updatePhoneNumber() {
                startActivity(new Intent(view.getContext(), UpdateNumber.class));
            }

            @Override
            public void setting() {

            }

            @Override
            public void subscription() {
                startActivity(new Intent(view.getContext(), SubscriptionPage.class));
            }

            @Override
            public void loanCalculator() {
                startActivity(new Intent(view.getContext(), LoanCalculator.class));
            }

            @Override
            public void sendFeedback() {
                startActivity(new Intent(view.getContext(), FeedBack.class));
            }

            @Override
            public void webView(String title, String url) {
                Intent intent = new Intent(view.getContext(), MyWebView.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                startActivity(intent);
            }

            @Override
            public void loginOrOut() {
                // When no user is signed in this opens Login with a back button; otherwise it runs
                // a server logout behind a loading dialog.
                if (!spSetting.getLogging()) {
                    Intent intent = new Intent(view.getContext(), Login.class);
                    intent.putExtra("show_back", true);
                    startActivity(intent);
                } else {
                    loadingDialog.show(getContext(), view.getContext().getResources(). //show loading dialog
                            getString(R.string.processing_please_wait));
                    Logout logout = new Logout(view.getContext());
                    logout.setLogoutListener(new Logout.LogoutListener() {
                        @Override
                        public void finished() {
                            // Runs from finished, so the dialog closes whatever the outcome; local
                            // data is cleared only in completed.
                            loadingDialog.dismiss(); //close loading dialog from logout
                        }

                        @Override
                        public void completed() {
                            // Clears the stored sign-in, user, auth and subscription data and
                            // trims the watch list before the app restarts.
                            spSetting.setLogging(false); // logged out
                            spSetting.setShowAds(true);
                            spAuth.clearAuthData();
                            spUser.clearUserData();
                            spSubscription.clearSubscriptionData();
                            watchListUpdater.removeOverflowWatchList();
                            Intent intent = new Intent(view.getContext(), MainActivity.class);
                            // NEW_TASK with CLEAR_TASK drops every screen of the old session, so
                            // Back cannot return to them after logout.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                    logout.send();
                }
            }
        });
        propertyInfo = view.findViewById(R.id.propertyInfo);
        sortBtn = view.findViewById(R.id.sortBtn);
        sortBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SortingDialog sortingDialog = new SortingDialog(getContext(), selectedSorting);
                sortingDialog.setSortingDialogListener(new SortingDialog.SortingDialogListener() {
                    @Override
                    public void selectedSortingOrder(Sort sort, int position) {
                        // A null sort leaves orderType and orderSort at their previous values, but
                        // the position is still saved and the list still reloads.
                        if (sort != null) {
                            orderType = sort.getOrderType();
                            orderSort = sort.getValue();
                        }
                        selectedSorting = position;
                        onRefreshPage();
                    }
                });
                sortingDialog.show(getFragmentManager(), "sorting-dialog");
            }
        });
        propertyListView = view.findViewById(R.id.propertyListView); //init propertyList listener
        propertyListView.setPropertyListListener(new PropertyListView.PropertyListListener() {
            @Override
            public void webView(String title, String url, PropertyInfo propertyInfo) {
                Intent intent = new Intent(view.getContext(), MyWebViewProperty.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                intent.putExtra("show_propertyConstraint", true);
                intent.putExtra("property_id", propertyInfo);
                startActivity(intent);
            }

            @Override
            public void image(List<SlideModel> imageList) {
                new ImageDisplayDialog(getContext(), imageList).show(getFragmentManager(), "image-fragment");
            }

            @Override
            public void saveProperty(PropertyInfo propertyInfo, boolean val, int position) {
                // True adds or updates the property in the watch list and false removes it; the
                // row itself stays in this list either way.
                if (val)
                    watchListUpdater.update(propertyInfo);
                else {
                    watchListUpdater.remove(propertyInfo);
                }
            }

            @Override
            public void onRefresh() {
                onRefreshPage();
            }

            @Override
            public void loadMore() {
                getPropertyList();
            }
        });
    }

    /**
     * reloads is bumped first, so any reply still in flight for the old list fails its check in
     * myResponse and is ignored.
     */
    public void onRefreshPage() {
        reloads++;
        propertyInfoList.clear();
        propertyListView.refreshList();
        pages = 1;
        getPropertyList();
    }

    private void getPropertyList() {
        // Only a load of page 1 shows the full-screen progress bar; load-more requests leave it
        // hidden.
        if (pages == 1) progressBar.setVisibility(View.VISIBLE);

        // Read for the view's display of each row, separately from the copy sent with the request.
        Preference preference = new SpPreference(getContext()).getPreferenceData();
        // Captures the reload count at send time; myResponse compares it with the live field to
        // detect a reset in between.
        int reload = reloads;
        GetPropertyList getPropertyList = new GetPropertyList(view.getContext());
        getPropertyList.setResponseListener(new GetPropertyList.ResponseListener() {
            @Override
            public void finished() {
                // Hides the bar for every reply, including stale ones that myResponse goes on to
                // drop.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void myResponse(List<PropertyInfo> propertyInfoList, int totalRecord, int pageNumber, boolean isFinished) {
                if (reload != reloads) return; // its list has been cleared since
                // Builds the header as three parts joined by single spaces: the total-have text,
                // the total from calculation.numberDisplay and the properties text.
                String total = String.format("%s %s %s",
                        view.getContext().getResources().getString(R.string.total_have),
                        calculation.numberDisplay(totalRecord),
                        view.getContext().getResources().getString(R.string.properties));
                propertyInfo.setText(total);

                // The two non-empty branches differ only in the last-page flag given to the view:
                // false lets it ask for more, true tells it this page was the end.
                if (propertyInfoList.size() > 0 && !isFinished) { //several pages of data
                    HomePageFragment.this.propertyInfoList.addAll(propertyInfoList);
                    propertyListView.setPropertyContent(HomePageFragment.this.propertyInfoList, false, preference);
                } else if (propertyInfoList.size() > 0 && isFinished) { //it's last page of data
                    HomePageFragment.this.propertyInfoList.addAll(propertyInfoList);
                    propertyListView.setPropertyContent(HomePageFragment.this.propertyInfoList, true, preference);
                } else {
                    // No results gives an empty list flagged as last. The view keeps the rows it
                    // already shows and only drops its loading footer.
                    propertyListView.setPropertyContent(new ArrayList<>(), true, preference);
                    // Undoes the advance made at send, so the next load-more asks for the same
                    // page again: sending page 3 leaves pages at 4, and an empty reply brings it
                    // back to 3.
                    pages--;
                }
            }
        });

        //apply sort order to filter preference before send
        Preference spPreference = new SpPreference(getContext()).getPreferenceData();
        // Sort fields are written into the request preference as they are, which is null while no
        // sort has been chosen.
        spPreference.setOrderType(orderType);
        spPreference.setOrderSort(orderSort);
        // Post-increment sends the current page and then advances it: the first call sends 1 and
        // leaves pages at 2.
        getPropertyList.send(pages++, searchText, spPreference);
    }
}
