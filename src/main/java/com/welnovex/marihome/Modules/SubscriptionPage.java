/*
 * Shows the current subscription plan and lets the user buy another through Play billing,
 * recording each purchase with the app's server. findViewById connects SubscriptionBilling. Once
 * setup is done, the plan ids from the local subscription table are sent for product details,
 * which setUpPlans pairs with the local rows, sorts and shows. Tapping a plan stores it in
 * selectedSubscription, asks the server whether purchase is allowed and then starts the billing
 * flow. A completed purchase goes to updateSubscription, which saves the returned subscription,
 * refreshes the labels, turns ads off and sets planChanged.
 */
package com.welnovex.marihome.Modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.welnovex.marihome.Constructor.SubscriptionItem;
import com.welnovex.marihome.Constructor.SubscriptionList;
import com.welnovex.marihome.Database.SharePreference.Subscription.Subscription;
import com.welnovex.marihome.Dialogs.TwoSelectionDialog;
import com.welnovex.marihome.Frame.UserActivity;
import com.welnovex.marihome.Http.Request.API.CheckAllowPurchase;
import com.welnovex.marihome.Http.Request.API.PurchaseSubscription;
import com.welnovex.marihome.Modules.Auth.Login;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Services.SubscriptionBilling;
import com.welnovex.marihome.Views.GoogleAds;
import com.welnovex.marihome.Views.MyLoading;
import com.welnovex.marihome.Views.SubscriptionList_ListView.SubscriptionList_ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SubscriptionPage extends UserActivity implements View.OnClickListener {
    private MyLoading myLoading;
    private ImageView back;
    private GoogleAds googleAds;
    private TextView currentPlan;
    private TextView currentPlanExpiredDate;
    private SubscriptionList_ListView subscriptionList_listView;
    private TextView tncText;
    private TextView privacyText;
    private SubscriptionBilling subscriptionBilling;
    /**
     * Plan last tapped in the list. updateSubscription reads its level, so a purchase result is
     * expected only after a tap has set it.
     */
    private SubscriptionItem selectedSubscription;

    private Button receiptBtn;
    /**
     * Set once a purchase has been stored; it makes back restart MainActivity instead of just
     * finishing.
     */
    private boolean planChanged = false;

    private final List<SubscriptionItem> allSubscription = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        findViewById();
    }

    @Override
    public void onBackPressed() {
        if (planChanged) {
            Intent intent = new Intent(this, MainActivity.class);
            // Starts MainActivity in a new task and clears the existing one, so the earlier
            // screens are removed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the billing connection opened in findViewById.
        if (subscriptionBilling != null) {
            subscriptionBilling.onDestroy();
        }
    }

    private void findViewById() {

        myLoading = (MyLoading) findViewById(R.id.myLoading);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        tncText = findViewById(R.id.tncText);
        tncText.setOnClickListener(this);

        privacyText = findViewById(R.id.privacy);
        privacyText.setOnClickListener(this);

        googleAds = (GoogleAds) findViewById(R.id.googleAds);

        receiptBtn = (Button) findViewById(R.id.receiptBtn);
        receiptBtn.setOnClickListener(this);

        currentPlan = (TextView) findViewById(R.id.subscription);
        currentPlan.setText(sp_subscription.getProductName());

        currentPlanExpiredDate = (TextView) findViewById(R.id.expiredDate);
        currentPlanExpiredDate.setText(sp_subscription.getExpiredAt());

        subscriptionList_listView = (SubscriptionList_ListView) findViewById(R.id.subscriptionList_listView);
        subscriptionList_listView.setActionListener(new SubscriptionList_ListView.ActionListener() {
            @Override
            public void select(SubscriptionItem subscriptionItem, int position) {
                // The tapped plan is remembered before the permission check, because the purchase
                // result arrives later through the billing listener.
                selectedSubscription = subscriptionItem;
                checkAllowPurchase(subscriptionItem);
            }
        });

        subscriptionBilling = new SubscriptionBilling(this);
        subscriptionBilling.setMyBillingListener(new SubscriptionBilling.MyBillingListener() {
            @Override
            public void connecting() {
                myLoading.show(true);
            }

            @Override
            public void setUpDone() {
                myLoading.show(false);
                // get product detail for google play app
                List<String> product_list = new ArrayList<>();
                // Product ids come from the local subscription table.
                for (SubscriptionList subscriptionList : subscriptionListSqlController.getSubscriptionList_List()) {
                    product_list.add(subscriptionList.getId());
                }
                subscriptionBilling.getAvailableProducts(product_list);
            }

            @Override
            public void setUpFailed() {
                // A failed billing setup closes the page.
                myLoading.show(false);
                finish();
            }


            @Override
            public void availableItem(List<SkuDetails> availablePlans) {
                setUpPlans(availablePlans);
                myLoading.show(false);
            }

            @Override
            public void purchaseDone(String productId, String receiptData) {
                // The purchase is recorded with the server. The loading indicator is cleared by
                // updateSubscription's finished callback.
                updateSubscription(productId, receiptData);
            }

            @Override
            public void purchaseFailed() {
                myLoading.show(false);
            }
        });
        subscriptionBilling.establishConnection();


    }

    private void setUpPlans(List<SkuDetails> availablePlans) {
        // Each Play product is paired with the local row of the same id, and local rows without a
        // Play product are left out. The current product's level is copied into sp_subscription
        // during the scan, once for each available product.
        if (availablePlans.size() > 0) {
            for (SkuDetails availablePlan : availablePlans) {

                for (SubscriptionList subscriptionList : subscriptionListSqlController.getSubscriptionList_List()) {
                    if (subscriptionList.getId().equals(availablePlan.getSku())) {
                        allSubscription.add(new SubscriptionItem(subscriptionList, availablePlan));
                    }

                    if (subscriptionList.getId().equals(sp_subscription.getProductId())) {
                        sp_subscription.setLevel(subscriptionList.getLevel());
                    }
                }
            }
        } else {
            // With no Play products at all, every local plan is listed with null product details.
            for (SubscriptionList subscriptionList : subscriptionListSqlController.getSubscriptionList_List()) {
                allSubscription.add(new SubscriptionItem(subscriptionList, null));
            }
        }


        // Sorts by level, highest first: levels 1, 3 and 2 come out as 3, 2, 1.
        Collections.sort(allSubscription, new Comparator<SubscriptionItem>() {
            @Override
            public int compare(SubscriptionItem o1, SubscriptionItem o2) {
                return Integer.compare(o2.getSubscriptionList().getLevel(), o1.getSubscriptionList().getLevel());
            }
        });

        subscriptionList_listView.setContent(allSubscription);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tncText:
                Intent tncIntent = new Intent(v.getContext(), MyWebView.class);
                tncIntent.putExtra("title", getResources().getString(R.string.term_and_condition));
                tncIntent.putExtra("url", "https://property-app.example/terms");
                startActivity(tncIntent);
                break;
            case R.id.privacy:
                Intent privacyIntent = new Intent(v.getContext(), MyWebView.class);
                privacyIntent.putExtra("title", getResources().getString(R.string.privacy_policy));
                privacyIntent.putExtra("url", "https://property-app.example/privacy");
                startActivity(privacyIntent);
                break;
            case R.id.receiptBtn:
                // Receipts need a logged-in user; otherwise the login prompt is shown.
                if (!sp_setting.getLogging()) {
                    askUserToLogin();
                } else {
                    startActivity(new Intent(this, Receipt.class));

                }
                break;
        }
    }

    /**
     * The confirm choice opens Login with an action tag and a back button; the cancel choice does
     * nothing more.
     */
    private void askUserToLogin() {
        TwoSelectionDialog twoSelectionDialog = new TwoSelectionDialog();
        twoSelectionDialog.setOkClickListener(new TwoSelectionDialog.OkClickListener() {
            @Override
            public void positive() {
                Intent intent = new Intent(SubscriptionPage.this, Login.class);
                intent.putExtra("action", "TO_SUBSCRIPTION");
                intent.putExtra("show_back", true);
                startActivity(intent);
            }

            @Override
            public void negative() {

            }
        });
        twoSelectionDialog.makeDialog(this, getString(R.string.notice), getString(R.string.u_need_to_log_in_to_use), new String[]{
                getString(R.string.log_in), getString(R.string.cancel)
        });
    }

    private void checkAllowPurchase(SubscriptionItem subscriptionItem) {
        // When not logged in, the user is prompted and the method stops before any server call.
        if (!sp_setting.getLogging()) {
            askUserToLogin();
            return;
        }

        myLoading.show(true);
        CheckAllowPurchase checkAllowPurchase = new CheckAllowPurchase(this);
        checkAllowPurchase.setResponseListener(new CheckAllowPurchase.ResponseListener() {
            @Override
            public void finished() {
                myLoading.show(false);
            }

            @Override
            public void myResponse(Boolean show) {
                // Only a true reply starts the Play purchase, passing the stored subscription data
                // with the chosen item. The loading indicator is shown again for the billing flow.
                if (show) {
                    myLoading.show(true);
                    subscriptionBilling.purchase(sp_subscription.getSubscriptionData(), subscriptionItem);
                }
            }
        });
        // The server check is keyed by the plan id and the device type.
        checkAllowPurchase.send(subscriptionItem.getSubscriptionList().getId(), deviceInfo.getDeviceType());
    }

    private void updateSubscription(String productId, String receiptData) {
        PurchaseSubscription purchaseSubscription = new PurchaseSubscription(this);
        purchaseSubscription.setResponseListener(new PurchaseSubscription.ResponseListener() {
            @Override
            public void finished() {
                myLoading.show(false);
            }

            @Override
            public void myResponse(Subscription subscription) {
                // The stored subscription takes its level from the tapped plan and not from the
                // reply.
                subscription.setLevel(selectedSubscription.getSubscriptionList().getLevel());
                sp_subscription.storeSubscriptionData(subscription);

                currentPlan.setText(sp_subscription.getProductName());
                currentPlanExpiredDate.setText(sp_subscription.getExpiredAt());

                // A stored purchase switches ads off in the settings and on this screen at once.
                sp_setting.setShowAds(false);
                googleAds.updateVisibility(false);

                planChanged = true;
            }
        });
        // Posts the Play receipt, the product id and the device type to the server.
        purchaseSubscription.send(receiptData, productId, deviceInfo.getDeviceType());
    }


}
