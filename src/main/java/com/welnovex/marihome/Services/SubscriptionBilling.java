/*
 * Wraps the Play Billing client for subscriptions and reports every outcome through
 * MyBillingListener. That listener must be set before any other call. The expected order is
 * establishConnection, then getAvailableProducts once setUpDone arrives, then purchase. purchase
 * only starts the store's flow. Its result comes back through onPurchasesUpdated, which
 * acknowledges new purchases before reporting them. onDestroy ends the connection.
 */
package com.welnovex.marihome.Services;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.welnovex.marihome.Constructor.SubscriptionItem;
import com.welnovex.marihome.Database.SharePreference.Subscription.Subscription;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play subscriptions: connects to the store, looks up the plans and buys one. A plan bought
 * while another is held replaces it, through the held plan's purchase token (its receipt).
 */
public class SubscriptionBilling implements PurchasesUpdatedListener {

    /**
     * Needed by launchBillingFlow, which shows the store's purchase screen over this activity.
     */
    private Activity activity;
    private BillingClient billingClient;
    private MyBillingListener myBillingListener;

    public SubscriptionBilling(Activity activity) {
        this.activity = activity;
        // setListener(this) routes every purchase result to onPurchasesUpdated.
        // enablePendingPurchases lets the client deliver purchases that are not yet paid.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
    }

    public void setMyBillingListener(MyBillingListener myBillingListener) {
        this.myBillingListener = myBillingListener;
    }

    public void establishConnection() {
        // connecting is called synchronously, before the store answers, so the caller can show
        // progress.
        myBillingListener.connecting();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any response code other than OK, such as BILLING_UNAVAILABLE, is reported as
                // setUpFailed.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    myBillingListener.setUpDone();
                } else {
                    myBillingListener.setUpFailed();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is also reported as setUpFailed. Nothing reconnects here, so
                // the caller has to call establishConnection again.
                myBillingListener.setUpFailed();
            }
        });
    }

    // the store's details of the given subscription ids; an empty list when the store has none
    public void getAvailableProducts(List<String> productIds) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(productIds)
                .setType(BillingClient.SkuType.SUBS)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // A null list and a non-OK code both produce an empty list, so the caller always
                // gets exactly one availableItem call per query.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    myBillingListener.availableItem(skuDetailsList);
                } else {
                    myBillingListener.availableItem(new ArrayList<>());
                }
            }
        });
    }

    public void purchase(Subscription current, SubscriptionItem subscriptionItem) {
        // A plan without store details cannot be bought, so the failure is reported at once
        // without opening the store.
        if (subscriptionItem.getSkuDetails() == null) {
            myBillingListener.purchaseFailed();
            return;
        }

        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder()
                .setSkuDetails(subscriptionItem.getSkuDetails());
        // Replacement applies only when a receipt is held and the chosen SKU differs from the held
        // product. Holding plan A and choosing B passes A's receipt as the old token. Choosing A
        // again starts a plain purchase.
        if (current.getReceipt() != null && !subscriptionItem.getSkuDetails().getSku().equals(current.getProductId())) {
            builder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldSkuPurchaseToken(current.getReceipt())
                    .build());
        }

        // The outcome, a failed launch included, arrives in onPurchasesUpdated.
        billingClient.launchBillingFlow(activity, builder.build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A user who cancels gets USER_CANCELED, which is not OK, so cancellation also arrives as
        // purchaseFailed.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            myBillingListener.purchaseFailed();
            return;
        }

        for (Purchase purchase : purchases) {
            // Pending purchases, allowed by enablePendingPurchases, are reported as failures.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                myBillingListener.purchaseFailed();
            } else if (purchase.isAcknowledged()) {
                // Only the first SKU is reported. The purchase token is passed as the receipt that
                // purchase later uses for replacements.
                myBillingListener.purchaseDone(purchase.getSkus().get(0), purchase.getPurchaseToken());
            } else {
                // An unacknowledged purchase is refunded by the store after three days.
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                // Acknowledgement is asynchronous, so purchaseDone for this purchase can arrive
                // after callbacks for later purchases in the same list.
                billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult result) {
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            myBillingListener.purchaseDone(purchase.getSkus().get(0), purchase.getPurchaseToken());
                        } else {
                            myBillingListener.purchaseFailed();
                        }
                    }
                });
            }
        }
    }

    /**
     * After endConnection this client cannot be reused, so a new SubscriptionBilling is needed to
     * connect again.
     */
    public void onDestroy() {
        billingClient.endConnection();
    }

    /**
     * Every callback comes from this class. receiptData in purchaseDone is the purchase token.
     */
    public interface MyBillingListener {
        void connecting();
        void setUpDone();
        void setUpFailed();
        void availableItem(List<SkuDetails> availablePlans);
        void purchaseDone(String productId, String receiptData);
        void purchaseFailed();
    }
}
