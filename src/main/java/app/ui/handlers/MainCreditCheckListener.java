/*
 * Decides, when the user confirms sending a fax, whether it may go out and how it is paid for,
 * then dismisses the dialog. A user with a live send or receive subscription is checked against
 * queue and page limits and sends with creditMode off. Otherwise a balance is summed from the
 * user's credit records and must cover the fax. Any refusal opens a purchase screen chosen from
 * the purchase record and the preferences. phoneNumber is used as the uuid of the fax record.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.tordaro.tornerix.R;
import com.tordaro.tornerix.activity.Activity_Subscription;
import com.tordaro.tornerix.activity.BuyActivity;
import com.tordaro.tornerix.activity.BuyNumberActivity;
import com.tordaro.tornerix.activity.MainActivity;

import app.dialog.LimitedCreditsDialog;
import app.dialog.SubscriptionExpiredDialog;
import app.fax.CreditRecord;
import app.fax.FaxRecord;
import app.fax.PurchaseRecord;

import java.util.ArrayList;

public class MainCreditCheckListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String phoneNumber;
    public final AlertDialog dialog;

    public MainCreditCheckListener(MainActivity activity, String phoneNumber, AlertDialog dialog) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Starts true and is cleared by each refusing branch. With no user id, or when the outer
        // release check fails, nothing is sent and only the dialog closes.
        boolean hasCredits = true;
        if (!activity.prefs.getUserId().equals("")) {
            // The result is read without a null check, so any stored user id needs a matching
            // purchase record.
            PurchaseRecord purchase = activity.faxRepository.getUserByUserId(activity.prefs.getUserId());
            // Continues when the receive plan is not released or is still renewing; a released,
            // non-renewing receive plan skips every check.
            if (purchase.recIsRelease != 1 || purchase.recIsRenewing == 1) {
                // Subscription path: either plan has release flag 0 together with a non-empty
                // subscription id.
                if ((purchase.senIsRelease == 0 && purchase.senSubId != null && !purchase.senSubId.equals(""))
                        || (purchase.recIsRelease == 0 && purchase.recSubId != null && !purchase.recSubId.equals(""))) {
                    // history counts this user's status-1 faxes. history1 holds status-4 sent
                    // faxes since a cutoff 432,000,000 ms (five days) back, formatted with the
                    // activity's dateFormat.
                    ArrayList<FaxRecord> history = activity.faxRepository.getFaxInfosByStatus(1, purchase.userID);
                    ArrayList<FaxRecord> history1 = activity.faxRepository.getSentFaxInfosByStatusSince(4, purchase.userID,
                            activity.dateFormat.format(System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 5L));
                    // Five or more status-1 faxes refuse at once with the plain limit dialog,
                    // before any pages are counted.
                    if (history.size() >= 5) {
                        hasCredits = false;
                        LimitedCreditsDialog creditsDialog = new LimitedCreditsDialog(activity);
                        creditsDialog.showLimited();
                    } else {
                        int faxes = 0;

                        for (int i = 0; i < history.size(); i++) {
                            faxes += history.get(i).pages;
                        }
                        int faxes1 = 0;

                        for (int i = 0; i < history1.size(); i++) {
                            faxes1 += history1.get(i).pages;
                        }

                        // Any one limit blocks: 100 sends, total pages over the page limit, or
                        // five-day pages over 1.5 times it (limit 20 allows 30).
                        if (purchase.allPage >= 100 || faxes > activity.prefs.getMaxPages() || faxes1 > activity.prefs.getMaxPages() * 1.5) {
                            hasCredits = false;
                            LimitedCreditsDialog creditsDialog = new LimitedCreditsDialog(activity);
                            creditsDialog.showLimitedContext1();
                        } else {
                            // A missing record refuses without any limit dialog but still reaches
                            // the purchase screens below.
                            FaxRecord fax = activity.faxRepository.getFaxInfoByUuid(phoneNumber);
                            if (fax == null) {
                                hasCredits = false;
                            } else if (fax.pages > activity.prefs.getMaxPages()) {
                                hasCredits = false;
                                LimitedCreditsDialog creditsDialog = new LimitedCreditsDialog(activity);
                                creditsDialog.showLimitedWithCount(activity.prefs.getMaxPages() + 1);
                            } else {
                                // creditMode false marks a subscription send and must be set
                                // before sendFax runs.
                                activity.creditMode = false;
                                activity.sendFax(fax);
                            }
                        }

                    }
                } else {
                    // Credit path: type 1 records subtract, types 2 to 5 add and other types are
                    // ignored. Records of 100 (type 2) and 30 (type 1) give a balance of 70.
                    int c = 0;
                    ArrayList<CreditRecord> history = activity.faxRepository.getCreditsByUser(activity.prefs.getUserId());
                    for (int i = 0; i < history.size(); i++) {
                        CreditRecord rc = history.get(i);
                        if (rc.type == 1) c -= rc.credits;
                        else if (rc.type == 2 || rc.type == 3 || rc.type == 4 || rc.type == 5)
                            c += rc.credits;
                    }

                    FaxRecord fax = activity.faxRepository.getFaxInfoByUuid(phoneNumber);
                    // Balance must cover ten credits a page; 3 pages need at least 30.
                    // creditMode is set before the optional tip dialog.
                    if (fax != null && c >= fax.pages * 10) {
                        activity.creditMode = true;
                        // A missing preference reads as false. When the tip shows, the flag is
                        // cleared first so the tip appears once, and this path leaves the send to
                        // the MainDraftListener given to the dialog instead of calling sendFax.
                        if (activity.prefs.prefs.getBoolean("showcredittip", false)) {
                            activity.prefs.setShowCreditTip(false);
                            SubscriptionExpiredDialog tipDialog = new SubscriptionExpiredDialog(activity);
                            tipDialog.showExpired(fax.pages * 10, new MainDraftListener(activity, fax));
                        } else {
                            activity.sendFax(fax);
                        }
                    } else {
                        hasCredits = false;
                    }
                }

                // The purchase screen is chosen in order: a stored receive purchase token leads to
                // number purchase, showSubs 1 to the subscription screen, anything else to a toast
                // and the credit store. The last two pass from=8.
                if (!hasCredits) {
                    if (purchase.recPurchaseToken != null && !purchase.recPurchaseToken.equals("")) {
                        Intent intent = new Intent(activity, BuyNumberActivity.class);
                        activity.startActivity(intent);
                    } else if (activity.prefs.getShowSubs() == 1) {

                        Intent intent = new Intent(activity, Activity_Subscription.class);
                        intent.putExtra("from", 8);
                        activity.startActivity(intent);
                    } else {
                        // The literal 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(activity, activity.getResources().getString(R.string.noenoughcredits), 0).show();
                        Intent intent = new Intent(activity, BuyActivity.class);
                        intent.putExtra("from", 8);
                        activity.startActivity(intent);
                    }
                }
            }
        }

        // Runs on every path, including after a purchase screen or the tip dialog has been opened.
        dialog.dismiss();
    }
}
