/*
 * Builds the settings screen and keeps its account, subscription, balance and number rows in step
 * with stored preferences and the saved purchase record. onCreate gathers the host activity,
 * preferences, purchase store and analytics, and sets the due-date parser to UTC. onCreateView
 * looks up every required view, wraps them in the binding, wires the row clicks and two setting
 * lists, and calls updateAccountViews, which sets row visibility and the expiry text. Row clicks
 * either open other screens directly or start the account chooser (request 7) or number purchase
 * (request 8). onActivityResult handles those results: request 7 starts a sign-up-or-sign-in sync
 * that calls perform back, and request 8 refreshes the views and tells the host activity.
 */
package app.fax.receive;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tornerix.util.TorneRixUtils;

import com.tordaro.tornerix.R;
import com.tordaro.tornerix.activity.Activity_Manager;
import com.tordaro.tornerix.activity.Activity_Subscription;
import com.tordaro.tornerix.activity.BuyActivity;
import com.tordaro.tornerix.activity.BuyNumberActivity;
import com.tordaro.tornerix.activity.MainActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.fax.listener.SettingAdapter;
import app.fax.PurchaseRecord;
import app.cloudsync.FaxSyncManager;
import app.cloudsync.SyncAction;
import app.callback.Action;
import app.database.FaxStorage;
import app.ui2.Preferences;
import ui.binding.MultiSectionScreen;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Acts as the click listener for every row wired in onCreateView, and as the Action callback that
 * the sync manager started in onActivityResult receives through perform.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener, Action {
    /**
     * Assigned only in onCreateView, so updateAccountViews and the click handling need the view to
     * have been created first; before that this is null and any use throws.
     */
    public MultiSectionScreen binding;
    /**
     * Host captured in onCreate; the request 8 result path casts it to MainActivity, so hosting
     * this fragment elsewhere would fail with a ClassCastException there.
     */
    public Activity activity;
    /**
     * Loaded from string-array resources in onCreateView and handed to the general and support
     * adapters.
     */
    public String[] generalItems;
    public String[] supportItems;
    /**
     * The general adapter is built with type argument 1 and the support adapter with 2; each gets
     * its own click listener that holds this fragment.
     */
    public SettingAdapter generalAdapter;
    public SettingAdapter supportAdapter;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Recomputed on every updateAccountViews call; the account row only opens the subscription
     * manager screen while this is true.
     */
    public boolean hasSubscription = false;
    public FirebaseAnalytics analytics;
    /**
     * Source of the user id, stored email and the show flags that decide which rows appear.
     */
    public Preferences settings;
    /**
     * Queried by user id in updateAccountViews to get the purchase record behind the subscription
     * and expiry rows.
     */
    public FaxStorage accountStore;
    /**
     * Created while the sign-in sync runs, handed to the sync manager, and dismissed in perform;
     * kept in a field so a dialog already showing is reused instead of stacking another.
     */
    public ProgressDialog progressDialog;
    /**
     * Due dates are expected as seventeen digits with no separators: four-digit year, month, day,
     * hour, minute, second and three digits of milliseconds; onCreate sets this parser to UTC so
     * stored values are read as UTC times.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");

    /**
     * Sets each row in sequence from preferences and the purchase record, with later steps
     * overriding earlier ones, so the final state depends on the order of the blocks below. It
     * runs on view creation, after the sign-in sync calls perform, and after a successful number
     * purchase.
     */
    public void updateAccountViews(){
        // Also shapes the result of the later checks: status 0 with an expiry date hides
        // subsLayout again, and balanceLayout is hidden at the end when this flag is 1.
        if (settings.getShowSubs() == 1) {
            binding.subsLayout.setVisibility(View.VISIBLE);
        } else {
            binding.subsLayout.setVisibility(View.GONE);
        }
        // An empty user id marks the signed-out state, which the else branch handles by hiding
        // every account-dependent row.
        if (!settings.getUserId().equals("")) {
            // Shows the stored email, or an empty string when none has been saved yet.
            binding.accountText.setText(settings.prefs.getString("userEmail",""));
            binding.balanceLayout.setVisibility(View.VISIBLE);
            binding.lineText.setVisibility(View.VISIBLE);

            // The number row is hidden when showNumber is 1 or showSubs is 2, and shown otherwise;
            // for example showNumber 0 with showSubs 2 hides it, while showNumber 0 with showSubs
            // 1 shows it.
            if (settings.getShowNumber() == 1) {
                binding.getNumLayout.setVisibility(View.GONE);
                binding.getNumLineText.setVisibility(View.GONE);
            } else {
                if (settings.getShowSubs() == 2) {
                    binding.getNumLayout.setVisibility(View.GONE);
                    binding.getNumLineText.setVisibility(View.GONE);
                } else {
                    binding.getNumLayout.setVisibility(View.VISIBLE);
                    binding.getNumLineText.setVisibility(View.VISIBLE);
                }
            }
            // A null record means nothing is stored for this user, so no subscription is assumed.
            PurchaseRecord userInfo = accountStore.getUserByUserId(settings.getUserId());
            if(userInfo == null){
                hasSubscription = false;
                binding.managerSubsLayout.setVisibility(View.GONE);
                binding.lineSubText.setVisibility(View.GONE);
            }else if (userInfo.senPurchaseToken != null && !userInfo.senPurchaseToken.equals("")) {
                binding.managerSubsLayout.setVisibility(View.VISIBLE);
                binding.lineSubText.setVisibility(View.VISIBLE);
                hasSubscription = true;
            }
            else {
                hasSubscription = false;
                binding.managerSubsLayout.setVisibility(View.GONE);
                binding.lineSubText.setVisibility(View.GONE);
            }
            // A second rule can also mark the user subscribed: a record with senIsRelease 0 and a
            // non-empty due date, even without a token; it also hides the subscribe row that the
            // first block may have shown.
            if(userInfo != null && userInfo.senIsRelease == 0 && userInfo.senDueDate != null && !userInfo.senDueDate.equals("")){
                binding.subsLayout.setVisibility(View.GONE);
                binding.managerSubsLayout.setVisibility(View.VISIBLE);
                hasSubscription = true;
            }
            // Only a non-null due date gets here; an empty or malformed string makes parse throw,
            // and the catch hides the text.
            if(userInfo != null && userInfo.senDueDate != null) {
                binding.expireText.setVisibility(View.VISIBLE);
                try {
                    Date date = dateFormat.parse(userInfo.senDueDate);
                    Date now = new Date();
                    // Compares epoch milliseconds against the current time: a strictly later due
                    // date gets the expires-on wording, while an equal or earlier one gets the
                    // expired-at wording; both put the formatted date in place of the xxx
                    // placeholder.
                    if(date.getTime() > now.getTime()) {
                        binding.expireText.setText(getResources().getString(R.string.expireson).replace("xxx", TorneRixUtils.formatDate(date)));
                    }else{
                        binding.expireText.setText(getResources().getString(R.string.expiredat).replace("xxx", TorneRixUtils.formatDate(date)));
                    }
                }catch (Exception e){
                    // Any parse failure hides the expiry line rather than showing the raw stored
                    // value.
                    binding.expireText.setVisibility(View.GONE);
                }
            }else{
                binding.expireText.setVisibility(View.GONE);
            }
        } else {
            // Signed-out state: every account-dependent row and separator is hidden, and the
            // account text falls back to the sign-in prompt string.
            binding.expireText.setVisibility(View.GONE);
            binding.getNumLayout.setVisibility(View.GONE);
            binding.getNumLineText.setVisibility(View.GONE);
            binding.managerSubsLayout.setVisibility(View.GONE);
            binding.accountText.setText(getResources().getString(R.string.accountsign));
            binding.balanceLayout.setVisibility(View.GONE);
            binding.lineText.setVisibility(View.GONE);
            binding.lineSubText.setVisibility(View.GONE);
        }

     // Runs after both branches on every call, so the manager row and its separator end hidden
     // whatever the record checks above set; hasSubscription still keeps the value those checks
     // gave it.
     binding.managerSubsLayout.setVisibility(View.GONE);
        binding.lineSubText.setVisibility(View.GONE);

        // A showSubs value of 1 hides the balance row even for a signed-in user, overriding the
        // VISIBLE set in the signed-in branch.
        if (settings.getShowSubs() == 1) {
            binding.balanceLayout.setVisibility(View.GONE);
        }
        if (settings.getShowNumber() == 1) {
            binding.getNumberLayout.setVisibility(View.GONE);
        } else {
            binding.getNumberLayout.setVisibility(View.VISIBLE);
        }
        // getNumberLayout ends hidden on every call, whatever the showNumber check above set.
        binding.getNumberLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7) {  // Select a google account for the first time
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The logged event carries a different setkey value when showSubs is 1, so the two
                // cases can be told apart in analytics.
                Bundle value = new Bundle();
                if (settings.getShowSubs() == 1) {
                    value.putString("setkey", "setting_us_create");
                } else {
                    value.putString("setkey", "setting_create");
                }
                analytics.logEvent("CreateAccount", value);
                // The account chooser returns the chosen account name under the authAccount key,
                // the value of AccountManager.KEY_ACCOUNT_NAME.
                String email = data.getExtras().getString("authAccount");
                // A missing or blank name skips the sync and stores nothing, although the
                // CreateAccount event was already logged above.
                if (email != null && !email.trim().equals("")) {
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        progressDialog = ProgressDialog.show(activity, null, activity.getResources().getString(R.string.connectaccount));
                    }
                    // The manager gets the chosen email, runs the sign-up-or-sign-in action on its
                    // thread pool, and is given perform as its callback and the progress dialog.
                    FaxSyncManager syncManager = new FaxSyncManager(activity);
                    syncManager.email = email;
                    syncManager.seeTypeSuffix = 95;
                    syncManager.runSyncTaskOnThreadPool(SyncAction.SIGNUPORSIGNIN);
                    syncManager.callback = this::perform;
                    syncManager.dialog = progressDialog;
                    // The email is saved to preferences right away, without waiting for the sync
                    // to report back.
                    settings.setUserEmail(email);
                }
            }
        } else if (requestCode == 8) { // Buy number
            // After a successful number purchase the rows are refreshed first, and then the host
            // activity refreshes its own account state and switches page.
            if (resultCode == Activity.RESULT_OK) {
                updateAccountViews();
                ((MainActivity)activity).refreshAccountState();
                ((MainActivity)activity).showPage(2,0, null);
            }
        }
    }

    @Override
    public void perform(){
        if(progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()){
            progressDialog.dismiss();
        }
        updateAccountViews();
    }

    /** Opens the privacy-policy page. */
    public void goPrivacy() {
        // Any failure, such as no app able to open the link, is swallowed, so the tap then does
        // nothing.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_url))));
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle value = new Bundle();
        switch (v.getId()) {
            case R.id.account_lin:
                // Signed out: logs the event and opens the system chooser limited to Google
                // accounts, with the answer arriving in onActivityResult under code 7. Signed in:
                // opens the manager screen only when hasSubscription is true, and otherwise the
                // tap does nothing.
                if (settings.getUserId().equals("")) {
                    if(settings.getShowSubs()== 1) {
                        value.putString("setkey", "setting_us");
                    } else {
                        value.putString("setkey", "setting");
                    }
                    analytics.logEvent("CreateAccount", value);
                    Intent chooseIntent = AccountManager.newChooseAccountIntent(
                            null, null, new String[]{"com.google"},
                            false, null, null, null, null);
                    startActivityForResult(chooseIntent, 7);
                } else {
                    if(hasSubscription)
                        startActivity(new Intent(activity, Activity_Manager.class));
                }
                break;
            case R.id.managersubs_lin:
                // Clearing the bundle makes this event log with no parameters.
                value = null;
                analytics.logEvent("CancelSubs", value);
                // Opens the Play Store subscriptions page in whatever app handles the link; a
                // failure to launch it is ignored.
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
                    startActivity(intent);
                } catch (Exception e) {

                }
                break;
            // Uses request code 8, the same as the getnumber row, so both purchase paths share one
            // result handler.
            case R.id.getnum_lin:
                startActivityForResult(new Intent(activity, BuyNumberActivity.class), 8);
                break;
            case R.id.subs_rl:
                // The subscription and balance screens both receive from with the value 10 and are
                // started without waiting for a result.
                intent = new Intent(activity, Activity_Subscription.class);
                intent.putExtra("from", 10);
                startActivity(intent);
                break;
            case R.id.balance_lin:
                intent = new Intent(activity, BuyActivity.class);
                intent.putExtra("from", 10);
                startActivity(intent);
                break;
            case R.id.getnumber_rl:
                startActivityForResult(new Intent(activity, BuyNumberActivity.class), 8);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        settings = Preferences.getInstance(activity);
        accountStore = FaxStorage.getInstance(activity);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Each required view is looked up in turn; the id of the first missing one is reported below
        int missingId = R.id.account_lin;
        RelativeLayout accountLin = view.findViewById(R.id.account_lin);
        if (accountLin != null) {
            missingId = R.id.account_tv;
            TextView accountTv = view.findViewById(R.id.account_tv);
            if (accountTv != null) {
                missingId = R.id.appbar;
                AppBarLayout appbar = view.findViewById(R.id.appbar);
                if (appbar != null) {
                    missingId = R.id.balance_lin;
                    LinearLayout balanceLin = view.findViewById(R.id.balance_lin);
                    if (balanceLin != null) {
                        missingId = R.id.balance_tv;
                        TextView balanceTv = view.findViewById(R.id.balance_tv);
                        if (balanceTv != null) {
                            missingId = R.id.bindaccount_iv;
                            ImageView bindaccountIv = view.findViewById(R.id.bindaccount_iv);
                            if (bindaccountIv != null) {
                                missingId = R.id.expire_tv;
                                TextView expireTv = view.findViewById(R.id.expire_tv);
                                if (expireTv != null) {
                                    missingId = R.id.faxlogo_rl;
                                    ImageView faxlogoRl = view.findViewById(R.id.faxlogo_rl);
                                    if (faxlogoRl != null) {
                                        missingId = R.id.getnum_lin;
                                        LinearLayout getnumLin = view.findViewById(R.id.getnum_lin);
                                        if (getnumLin != null) {
                                            missingId = R.id.getnumber_rl;
                                            RelativeLayout getnumberRl = view.findViewById(R.id.getnumber_rl);
                                            if (getnumberRl != null) {
                                                missingId = R.id.getnumline_tv;
                                                TextView getnumlineTv = view.findViewById(R.id.getnumline_tv);
                                                if (getnumlineTv != null) {
                                                    missingId = R.id.go_iv;
                                                    ImageView goIv = view.findViewById(R.id.go_iv);
                                                    if (goIv != null) {
                                                        missingId = R.id.gosub_iv;
                                                        ImageView gosubIv = view.findViewById(R.id.gosub_iv);
                                                        if (gosubIv != null) {
                                                            missingId = R.id.left_rl;
                                                            RelativeLayout leftRl = view.findViewById(R.id.left_rl);
                                                            if (leftRl != null) {
                                                                missingId = R.id.line_tv;
                                                                TextView lineTv = view.findViewById(R.id.line_tv);
                                                                if (lineTv != null) {
                                                                    missingId = R.id.linesub_tv;
                                                                    TextView linesubTv = view.findViewById(R.id.linesub_tv);
                                                                    if (linesubTv != null) {
                                                                        missingId = R.id.managersubs_lin;
                                                                        LinearLayout managersubsLin = view.findViewById(R.id.managersubs_lin);
                                                                        if (managersubsLin != null) {
                                                                            missingId = R.id.nocredits_tv;
                                                                            TextView nocreditsTv = view.findViewById(R.id.nocredits_tv);
                                                                            if (nocreditsTv != null) {
                                                                                missingId = R.id.recycleview;
                                                                                RecyclerView recycleview = view.findViewById(R.id.recycleview);
                                                                                if (recycleview != null) {
                                                                                    missingId = R.id.subs_rl;
                                                                                    RelativeLayout subsRl = view.findViewById(R.id.subs_rl);
                                                                                    if (subsRl != null) {
                                                                                        missingId = R.id.support_recycleview;
                                                                                        RecyclerView supportRecycleview = view.findViewById(R.id.support_recycleview);
                                                                                        if (supportRecycleview != null) {
                                                                                            missingId = R.id.title_tv;
                                                                                            TextView titleTv = view.findViewById(R.id.title_tv);
                                                                                            if (titleTv != null) {
                                                                                                missingId = R.id.toolbar;
                                                                                                Toolbar toolbar = view.findViewById(R.id.toolbar);
                                                                                                if (toolbar != null) {
                                                                                                    missingId = R.id.unlimit_iv;
                                                                                                    ImageView unlimitIv = view.findViewById(R.id.unlimit_iv);
                                                                                                    if (unlimitIv != null) {
                                                                                                        missingId = R.id.unlimit_tv;
                                                                                                        TextView unlimitTv = view.findViewById(R.id.unlimit_tv);
                                                                                                        if (unlimitTv != null) {
                                                                                                            // The root view is cast to RelativeLayout, so the
                                                                                                            // layout's root must be one; the arguments follow
                                                                                                            // the order the binding's constructor takes.
                                                                                                            binding = new MultiSectionScreen((RelativeLayout) view, accountLin,
                                                                                                                    accountTv, appbar, balanceLin, balanceTv, bindaccountIv,
                                                                                                                    expireTv, faxlogoRl, getnumLin, getnumberRl, getnumlineTv,
                                                                                                                    goIv, gosubIv, leftRl, lineTv, linesubTv,
                                                                                                                    managersubsLin, nocreditsTv, recycleview, subsRl,
                                                                                                                    supportRecycleview, titleTv, toolbar, unlimitIv, unlimitTv);
                                                                                                            // Both fonts are read from the app's assets each
                                                                                                            // time the view is created; createFromAsset fails if
                                                                                                            // either file is absent.
                                                                                                            Typeface boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Bold.ttf");
                                                                                                            Typeface mediumTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto_Medium.ttf");
                                                                                                            binding.titleText.setTypeface(boldTypeface);
                                                                                                            // These six rows are the only views routed to
                                                                                                            // onClick.
                                                                                                            binding.accountLayout.setOnClickListener(this);
                                                                                                            binding.balanceLayout.setOnClickListener(this);
                                                                                                            binding.managerSubsLayout.setOnClickListener(this);
                                                                                                            binding.getNumberLayout.setOnClickListener(this);
                                                                                                            binding.getNumLayout.setOnClickListener(this);
                                                                                                            binding.subsLayout.setOnClickListener(this);
                                                                                                            binding.unlimitText.setTypeface(mediumTypeface);
                                                                                                            // The no-credits notice is decided once, on view
                                                                                                            // creation, from the showUsCredits flag, and is not
                                                                                                            // revisited by updateAccountViews.
                                                                                                            if (settings.getShowUsCredits() == 1) {
                                                                                                                binding.noCreditsText.setVisibility(View.VISIBLE);
                                                                                                            } else {
                                                                                                                binding.noCreditsText.setVisibility(View.GONE);
                                                                                                            }
                                                                                                            generalItems = getResources().getStringArray(R.array.settinggeneral);
                                                                                                            supportItems = getResources().getStringArray(R.array.settingsupport);
                                                                                                            // Runs once the binding exists, so the rows show the
                                                                                                            // current account state before the lists are filled.
                                                                                                            updateAccountViews();

                                                                                                            // The general list gets type argument 1 and a
                                                                                                            // SettingsClickListener holding this fragment; the
                                                                                                            // support list below gets type 2 and a
                                                                                                            // PrivacyClickListener.
                                                                                                            generalAdapter = new SettingAdapter(activity, generalItems, 1, settings);
                                                                                                            binding.generalList.setAdapter(generalAdapter);
                                                                                                            binding.generalList.setLayoutManager(new LinearLayoutManager(activity));
                                                                                                            generalAdapter.listener = new SettingsClickListener(this);

                                                                                                            supportAdapter = new SettingAdapter(activity, supportItems, 2, settings);
                                                                                                            binding.supportList.setAdapter(supportAdapter);
                                                                                                            binding.supportList.setLayoutManager(new LinearLayoutManager(activity));
                                                                                                            supportAdapter.listener = new PrivacyClickListener(this);

                                                                                                            return binding.rootLayout;
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds the id of that first
        // missing view, so for example a layout without expire_tv produces a message naming that
        // resource.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
