/*
 * Lists the user's subscription receipts from the server, one page at a time. onCreate binds the
 * views, gives the list view the still-empty receipts list and fetches page 1. Each reply is
 * appended to subscriptionReceipts, and the list view's refresh callback resets paging to page 1
 * and fetches again.
 */
package com.welnovex.marihome.Modules;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welnovex.marihome.Constructor.SubscriptionReceipt;
import com.welnovex.marihome.Frame.UserActivity;
import com.welnovex.marihome.Http.Request.API.GetSubscriptionReceipt;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Views.SubscriptionReceiptListView.SubscriptionReceiptListView;

import java.util.ArrayList;
import java.util.List;

public class Receipt extends UserActivity {
    private ImageView back;
    private SubscriptionReceiptListView subscriptionReceiptListView;
    private List<SubscriptionReceipt> subscriptionReceipts = new ArrayList<>();
    /**
     * Number of the next page to request. send(pages++) posts the current value and then advances
     * it.
     */
    private int pages = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_receipt);

        findViewById();
        getSubscriptionReceipt();
    }

    private void findViewById() {
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        subscriptionReceiptListView = (SubscriptionReceiptListView) findViewById(R.id.subscriptionReceiptListView);
        subscriptionReceiptListView.setOnClickListener(new SubscriptionReceiptListView.OnClickListener() {
            @Override
            public void refresh() {
                pages = 1;
                getSubscriptionReceipt();
            }

            @Override
            public void clicked() {

            }
        });
        subscriptionReceiptListView.setContent(subscriptionReceipts);
    }

    private void getSubscriptionReceipt() {
        // The blocking loading dialog appears only for the first page.
        if (pages == 1 && loadingDialog != null) {
            loadingDialog.show(this, getString(R.string.loading_please_wait));
        }

        GetSubscriptionReceipt getSubscriptionReceipt = new GetSubscriptionReceipt(this);
        getSubscriptionReceipt.setResponseListener(new GetSubscriptionReceipt.ResponseListener() {
            @Override

            public void finished() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void myResponse(List<SubscriptionReceipt> subscriptionReceipts) {
                // An empty page steps pages back so that the next request asks for the same page
                // again. For example, send(2) leaves pages at 3, and an empty reply brings it back
                // to 2.
                if (subscriptionReceipts.size() == 0) {
                    pages--;
                }
                // The parameter shadows the field, so Receipt.this is needed to reach the
                // accumulated list. The list view itself is given only the page just received.
                Receipt.this.subscriptionReceipts.addAll(subscriptionReceipts);
                subscriptionReceiptListView.setContent(subscriptionReceipts);
            }
        });
        getSubscriptionReceipt.send(pages++);
    }
}
