/*
 * Shows the user's credit balance and a list of credit packs priced by Play Billing, and runs the
 * rewarded-video offer, which grants credits a limited number of times per day. The balance and
 * the day's video count come from the signed-in user's rows in the local FaxStorage. They are read
 * again whenever billing reports a purchase or a Google sign-in finishes. Videos are preloaded in
 * onCreate, shown by playRewardVideo and counted by updateCount. Sign-in goes through startLogin,
 * onActivityResult and the sync callback perform. The BillingManager connection opened in onCreate
 * is ended in onDestroy.
 */
package com.tordaro.tornerix.activity;

import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tordaro.tornerix.R;

import app.billing.BillingManager;
import app.billing.RewardAdCallback;
import app.callback.Action;
import app.cloudsync.FaxSyncManager;
import app.cloudsync.SyncAction;
import app.database.FaxStorage;
import app.dialog.FreeCreditsDialog;
import app.fax.CreditRecord;
import app.fax.PurchaseRecord;
import app.fax.listener.BuyAdapter;
import app.media.SkuPrice;
import app.ui.handlers.BuyActionListener;
import app.ui2.Preferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * The credit store: five credit packs from Play Billing and the watch-video offer. Extras: "from"
 * (where it was opened, handed to billing), "nowtime" (the server day, yyyyMMdd) and "pages".
 */
public class BuyActivity extends AppCompatActivity implements BillingManager.BillingListener, Action {

    /** Credits of each product in BillingManager.skuIds, by index (subscriptions have none). */
    public static final String[] CREDIT_COUNTS = {"20", "100", "250", "600", "2000", "20", "50", "100", "250",
            "600", "2000", "15", "100", "250", "600", "2000", "", "", "", "15", "100", "250", "600", "2000",
            "15", "100", "250", "600", "2000"};

    public Preferences preferences;
    public FirebaseAnalytics analytics;
    public FaxStorage repository;
    public BillingManager billingHelper;
    public PurchaseRecord purchase;
    public SimpleDateFormat dateFormat;
    public BuyAdapter adapter;
    public TextView balanceText;
    public ProgressDialog loadingDialog;
    /** The "from" extra. */
    public int from;
    public int pages;
    public int requestCode;
    /** Dial codes that earn one more credit per video. */
    public Integer[] bonusDialCodes = {1};
    public boolean firstFree;
    /** The day of the videos (yyyyMMdd) and the number of the next video that day. */
    public String videoDay;
    public String videoNumber;

    public RewardedAd rewardedAd;
    public boolean showPending;
    public int rewardCount;
    public int rewardLimit;
    public int loadAttempts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        preferences = Preferences.getInstance(this);
        analytics = FirebaseAnalytics.getInstance(this);
        repository = FaxStorage.getInstance(this);
        // Formats in UTC. Only the first eight characters, the day, are used, so without a
        // "nowtime" extra the video day is the current UTC day.
        dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        from = getIntent().getIntExtra("from", 0);
        pages = getIntent().getIntExtra("pages", 0);
        videoDay = getIntent().getStringExtra("nowtime");
        if (videoDay == null) {
            videoDay = dateFormat.format(System.currentTimeMillis()).substring(0, 8);
        }
        firstFree = preferences.hasGetFree();
        // The daily video cap. playRewardVideo refuses once rewardCount reaches it, and no ad is
        // preloaded when the cap is already reached.
        rewardLimit = preferences.getMaxVideo();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        balanceText = findViewById(R.id.balance_tv);
        // The balance opens the credit history.
        findViewById(R.id.balance_rl).setOnClickListener(v -> startActivity(new Intent(this, CreditsHistoryActivity.class)));
        // With a page count, the needed credits are shown at 10 per page: 3 pages put "30" in
        // place of XX.
        if (pages > 0) {
            ((TextView) findViewById(R.id.pages_tv)).setText(getResources().getString(R.string.needcredits).replace("XX", "" + pages * 10));
        }
        // The list starts with the CREDIT_COUNTS labels and no prices; prices arrive later through
        // onSkuDetailsLoaded.
        adapter = new BuyAdapter(this, CREDIT_COUNTS, 0, 0, preferences.getWatchVideoCredits());
        adapter.listener = new BuyActionListener(this);
        RecyclerView list = findViewById(R.id.buy_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // loadPurchase must run before the preload check below, because it is what sets
        // rewardCount from the stored watch time.
        loadPurchase();
        refreshBalance();

        // Prices reach this activity through onSkuDetailsLoaded and purchases through
        // onPurchaseUpdated.
        billingHelper = new BillingManager(this, true);
        billingHelper.listener = this;
        billingHelper.hasSkuQuery = true;
        billingHelper.queryPurchases();

        // Preloads the first rewarded video.
        if (rewardCount < rewardLimit) {
            // loadAttempts is reset to 1 for each fresh load request.
            loadAttempts = 1;
            loadRewardedAd("ca-app-pub-0000000000000000/0000000002");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingHelper != null) {
            billingHelper.endConnection();
        }
    }

    /** Reads the user row and the videos already watched on this day ("watchtime" = day + count). */
    public void loadPurchase() {
        // An empty user id means no one is signed in, so there is no row and the count stays 0.
        purchase = preferences.getUserId().equals("") ? null : repository.getUserByUserId(preferences.getUserId());
        rewardCount = 0;
        // Only a watch time from the same day counts. If videoDay is D and watchTime is D followed
        // by 3, rewardCount becomes 3 and videoNumber "4". Another day, or a tail that is not a
        // number, leaves 0, which is how the count restarts each day.
        if (purchase != null && purchase.watchTime != null && purchase.watchTime.startsWith(videoDay)) {
            try {
                rewardCount = Integer.parseInt(purchase.watchTime.substring(videoDay.length()));
            } catch (NumberFormatException e) {
                rewardCount = 0;
            }
        }
        videoNumber = "" + (rewardCount + 1);
    }

    /** Balance = credit types 2 to 5 minus type 1, as on the send screen. */
    public void refreshBalance() {
        // Example: a type 2 record of 100 and a type 1 record of 30 give 70. Other types are
        // ignored, and a signed-out user sees 0.
        int credits = 0;
        if (!preferences.getUserId().equals("")) {
            ArrayList<CreditRecord> records = repository.getCreditsByUser(preferences.getUserId());
            for (CreditRecord record : records) {
                if (record.type == 1) {
                    credits -= record.credits;
                } else if (record.type >= 2 && record.type <= 5) {
                    credits += record.credits;
                }
            }
        }
        balanceText.setText(getResources().getString(R.string.balancecredits).replace("XX", "" + credits));
    }

    /** A video was watched and its credits granted: counts it and tells the user. */
    public static void updateCount(BuyActivity activity, int credits, boolean silent) {
        // Runs after the credits are granted. videoNumber stays one ahead of rewardCount, just as
        // loadPurchase sets it; silent skips only the dialog.
        activity.rewardCount++;
        activity.videoNumber = "" + (activity.rewardCount + 1);
        if (!silent) {
            new FreeCreditsDialog(activity).showDialog(credits);
        }
    }

    /** Shows the rewarded video, loading one first when none is ready. */
    public void playRewardVideo() {
        // Checked first, so a video past the daily cap is never shown or loaded.
        if (rewardCount >= rewardLimit) {
            android.widget.Toast.makeText(this, getResources().getString(R.string.watchvideolimit), android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        if (rewardedAd != null) {
            // A loaded ad is shown at most once: the field is cleared right after show, so the
            // next tap loads a new one.
            rewardedAd.show(this, new app.ui.handlers.PurchaseCallback(this));
            rewardedAd = null;
            return;
        }
        // With no ad ready, showPending records that a show was asked for while loading, and a
        // progress dialog covers the wait.
        showPending = true;
        loadingDialog = ProgressDialog.show(this, null, getResources().getString(R.string.loadingvideo));
        loadAttempts = 1;
        // The day's first video and the later ones load from different ad units.
        loadRewardedAd(rewardCount != 0 ? "ca-app-pub-0000000000000000/0000000001" : "ca-app-pub-0000000000000000/0000000002");
    }

    public void loadRewardedAd(String adUnitId) {
        // Each request gets its own RewardedAdListener carrying its unit id, wrapped in
        // RewardAdCallback.
        RewardedAd.load(this, adUnitId, new AdRequest.Builder().build(),
                new RewardAdCallback(new RewardedAdListener(this, adUnitId)));
    }

    public static void dismissLoading(BuyActivity activity) {
        // Dismisses only a dialog that is still showing on an activity that is not finishing, so a
        // late callback does not touch a window that is going away.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing() && !activity.isFinishing()) {
            activity.loadingDialog.dismiss();
        }
    }

    /** Signs in with a Google account; requestCode tells what the user tapped (97 video, 98 pack). */
    public void startLogin() {
        // Limits the account chooser to Google accounts. The result comes back under requestCode,
        // which must be set before this call.
        Intent chooseIntent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
        startActivityForResult(chooseIntent, requestCode);
    }

    @Override
    protected void onActivityResult(int request, int resultCode, Intent data) {
        super.onActivityResult(request, resultCode, data);
        // Only the two sign-in requests are handled. A cancelled chooser, a missing intent or a
        // blank account name does nothing.
        if ((request == 97 || request == 98) && resultCode == RESULT_OK && data != null) {
            String account = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            if (account == null || account.trim().equals("")) {
                return;
            }
            loadingDialog = ProgressDialog.show(this, null, getResources().getString(R.string.signingin));
            FaxSyncManager syncManager = new FaxSyncManager(this);
            syncManager.email = account;
            // The request code goes to the sync manager, so the sync sees whether a video or a
            // pack was tapped. The same progress dialog is also handed over, and perform dismisses
            // it.
            syncManager.seeTypeSuffix = request;
            syncManager.callback = this;
            syncManager.dialog = loadingDialog;
            preferences.setUserEmail(account);
            syncManager.runSyncTaskOnThreadPool(SyncAction.SIGNUPORSIGNIN);
        }
    }

    /** Sign-in finished. */
    @Override
    public void perform() {
        // After sign-in the user id may be new, so the watch count, balance and purchases are all
        // read again.
        dismissLoading(this);
        loadPurchase();
        refreshBalance();
        billingHelper.queryPurchases();
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onSkuDetailsLoaded(HashMap<Integer, SkuPrice> skuInfo) {
        // Prices are keyed by product index; the whole cache is replaced and the list redrawn.
        adapter.priceCache = skuInfo;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPurchaseUpdated() {
        // A finished purchase changes the credit rows, so the balance is recomputed.
        loadPurchase();
        refreshBalance();
    }

    @Override
    public void onFaxNumber(String faxNumber) {
    }

    @Override
    public void onError(int errorCode) {
    }

    /** Load listener of one rewarded-video request. */
    public static class RewardedAdListener {
        /**
         * Ties one load result to its activity and to the ad unit it was requested from.
         */
        public final BuyActivity activity;
        public final String adUnitId;

        public RewardedAdListener(BuyActivity activity, String adUnitId) {
            this.activity = activity;
            this.adUnitId = adUnitId;
        }
    }
}
