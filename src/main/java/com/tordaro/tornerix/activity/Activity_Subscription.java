/*
 * Shows three plan rows with prices from Play Billing and the user's current sending subscription.
 * onCreate wires the rows to purchases, then starts billing queries whose callbacks update the
 * prices and status here. A purchase needs a signed-in user, each purchase update re-reads the
 * user row, and onDestroy closes the billing connection.
 */
package com.tordaro.tornerix.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tordaro.tornerix.R;

import app.billing.BillingManager;
import app.database.FaxStorage;
import app.fax.PurchaseRecord;
import app.media.SkuPrice;
import app.ui.handlers.SubscriptionBackCallback;
import app.ui2.Preferences;
import app.util.AppHelpers;
import tornerix.util.TorneRixUtils;

import java.util.HashMap;

/**
 * The subscription plans screen: weekly, monthly and yearly sending plans from Play Billing. Extra
 * "from" tells where it was opened and goes to billing.
 */
public class Activity_Subscription extends AppCompatActivity implements BillingManager.BillingListener {

    /** The plans' indexes in BillingManager.skuIds (ll_sf_subs_sendweekly5, sendmonthly15, sendyear50). */
    public static final int[] PLAN_SKUS = {29, 30, 31};
    /**
     * Parallel to PLAN_SKUS and PLAN_NAMES: entry i of each array describes the same plan, so all
     * three must keep the same length and order.
     */
    public static final int[] PLAN_VIEWS = {R.id.plan_weekly, R.id.plan_monthly, R.id.plan_yearly};
    public static final int[] PLAN_NAMES = {R.string.planweekly, R.string.planmonthly, R.string.planyearly};

    public Preferences preferences;
    public FirebaseAnalytics analytics;
    public FaxStorage repository;
    public BillingManager billingHelper;
    public TextView statusText;
    public int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        preferences = Preferences.getInstance(this);
        analytics = FirebaseAnalytics.getInstance(this);
        repository = FaxStorage.getInstance(this);
        from = getIntent().getIntExtra("from", 0);
        getOnBackPressedDispatcher().addCallback(this, new SubscriptionBackCallback(this, true));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> handleBack());
        statusText = findViewById(R.id.status_tv);
        AppHelpers.setTextColorFromResource(this, R.color.black3, findViewById(R.id.terms_tv));
        for (int i = 0; i < PLAN_VIEWS.length; i++) {
            // Copied into a final local, so each row's listener keeps its own SKU index.
            final int sku = PLAN_SKUS[i];
            TextView plan = findViewById(PLAN_VIEWS[i]);
            // Rows show the plan name with N/A until prices arrive; a plan whose price never loads
            // keeps it.
            plan.setText(getResources().getString(PLAN_NAMES[i]) + "  N/A");
            plan.setOnClickListener(v -> subscribe(sku));
        }
        billingHelper = new BillingManager(this, true);
        // The listener is set before any query, so early results reach this activity.
        billingHelper.listener = this;
        billingHelper.hasSkuQuery = true;
        billingHelper.queryPurchases();
        billingHelper.checkExistingPurchases();
        // Shows the stored user row's state at once, before billing answers.
        refreshStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        billingHelper.endConnection();
    }

    /** Starts the Play purchase of one plan; a signed-in account is needed. */
    public void subscribe(int skuIndex) {
        if (preferences.getUserId().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.signinfirst), Toast.LENGTH_SHORT).show();
            return;
        }
        // The event value joins origin and index: from 2 with index 30 gives "2subsselect30".
        Bundle bundle = AppHelpers.createBundleWithString("setkey", from + "subsselect" + skuIndex);
        analytics.logEvent("BuyStatus", bundle);
        billingHelper.launchPurchaseFlow(from, skuIndex, preferences.getUserId());
    }

    /** Shows the sending subscription of the user row: active until its due date, or none. */
    public void refreshStatus() {
        // With no signed-in user there is no row, and the no-subscription text is shown.
        PurchaseRecord user = preferences.getUserId().equals("") ? null : repository.getUserByUserId(preferences.getUserId());
        // Active means senIsRelease is 0 and senSubId is not empty; the XX placeholder takes the
        // formatted senDueDate.
        if (user != null && user.senIsRelease == 0 && user.senSubId != null && !user.senSubId.equals("")) {
            statusText.setText(getResources().getString(R.string.subscribeduntil)
                    .replace("XX", TorneRixUtils.formatDateTime(this, user.senDueDate)));
        } else {
            statusText.setText(getResources().getString(R.string.nosubscription));
        }
    }

    public void handleBack() {
        finish();
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onSkuDetailsLoaded(HashMap<Integer, SkuPrice> skuInfo) {
        for (int i = 0; i < PLAN_VIEWS.length; i++) {
            // Prices are looked up by SKU index, not by position, so any other entries in the map
            // are ignored.
            SkuPrice price = skuInfo.get(PLAN_SKUS[i]);
            if (price != null) {
                ((TextView) findViewById(PLAN_VIEWS[i])).setText(getResources().getString(PLAN_NAMES[i]) + "  " + price.price);
            }
        }
    }

    @Override
    public void onPurchaseUpdated() {
        // Re-reads the stored user row after each purchase change.
        refreshStatus();
    }

    @Override
    public void onFaxNumber(String faxNumber) {
    }

    @Override
    public void onError(int errorCode) {
    }
}
