package com.welnovex.marihome.System;

import android.content.Context;

import com.welnovex.marihome.Database.SharePreference.Setting.SpSetting;
import com.welnovex.marihome.Database.SharePreference.Subscription.SpSubscription;
import com.welnovex.marihome.Database.SharePreference.Subscription.Subscription;

import org.json.JSONException;
import org.json.JSONObject;

public class RestrictSubscription {

    private Context context;
    private SpSetting spSetting;
    private SpSubscription spSubscription;

    public RestrictSubscription(Context context) {
        this.context = context;
        this.spSetting = new SpSetting(context);
        this.spSubscription = new SpSubscription(context);
    }

    /**
     * Ads stay off only when the response holds a non-null "subscription" object with all four
     * string fields. A response without "subscription" changes nothing; any other shape, including
     * unparsable text, turns ads on and clears the stored subscription.
     */
    public void updateSubscription(String response) {
        boolean set;

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("subscription")) { // response contains a subscription
                JSONObject subscriptionObj = jsonObject.optJSONObject("subscription");
                if (subscriptionObj != null) {
                    // getString throws when a key is missing. That lands in the catch, even after
                    // earlier fields were already written.
                    spSubscription.setProductId(subscriptionObj.getString("product_id"));
                    spSubscription.setProductName(subscriptionObj.getString("product_name"));
                    spSubscription.setExpiredAt(subscriptionObj.getString("expired_at"));
                    spSubscription.setReceipt(subscriptionObj.getString("receipt"));
                    set = false;//show ads false
                } else {
                    set = true;//show ads true
                }
            } else {
                // guest calls carry no subscription: the stored one stays
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            set = true;//show ads true

        }
        if (set) {
            // Overwrites whatever subscription was stored with an empty record, including any
            // fields written above before a missing key threw.
            spSubscription.storeSubscriptionData(new Subscription(null, null, null, null, 0));

        }
        spSetting.setShowAds(set);
    }


}
