/*
 * Handles toolbar menu taps on the send-fax screen by reading and changing the shared
 * SendFaxFragment. Check-in looks up the user's purchase record and may load an interstitial. It
 * then resolves the current day on a worker thread and posts one of three outcomes back to the UI
 * thread. Credits and save-draft first need an account, and start the account picker with request
 * code 7 when the user id is empty. Scanner builds and shows a download dialog with a rounded
 * ripple button, counts the tap in preferences and analytics, then re-evaluates whether the
 * scanner item stays visible.
 */
package app.fax.receive;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.tordaro.tornerix.R;
import com.tordaro.tornerix.activity.BuyActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.fax.ads.AdCallback;
import app.billing.AdLoadCallback;
import app.ui.fax.SendFaxAdHelper;
import app.dialog.ScannerDownloadDialog;
import app.fax.PurchaseRecord;
import app.util.AppHelpers;
import tornerix.util.TorneRixUtils;

public class MenuClickListener implements Toolbar.OnMenuItemClickListener {
   /**
    * The check-in worker thread writes this fragment's checkinDay and nowTime, calls recordCredit
    * and updates its store while off the UI thread.
    */
   public final SendFaxFragment fragment;

   public MenuClickListener(SendFaxFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * Returns false for every item, including those it acts on, so no tap is reported as consumed.
    */
   public boolean onMenuItemClick(MenuItem item) {
      switch(item.getItemId()) {
         case R.id.menu_checkin:
            // An empty user id means no account is stored yet; check-in then just breaks with no
            // feedback.
            if(!this.fragment.settings.getUserId().equals("")) {    // Get account

               // showAdOnLoad is set back to true only after a successful check-in. A missing
               // record, a failed fetch or an existing check-in leave it false.
               this.fragment.showAdOnLoad = false;
               // The lookup runs on the UI thread, and with no matching record the tap ends here,
               // before any dialog is shown.
               final PurchaseRecord record = this.fragment.faxStore.getUserByUserId(this.fragment.settings.getUserId());
               if(record == null) {
                  return false;
               }

               // An interstitial is loaded only when hasBuy is 0; it is shown later only if
               // interstitialAd is already set when the worker finishes, and nothing here waits
               // for the load.
               if(record.hasBuy == 0) {
                  AdCallback callback = new SendFaxAdHelper.InterstitialListener(new SendFaxAdHelper(this.fragment));
                  InterstitialAd.load(this.fragment.activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(), new AdLoadCallback(callback));
               }

               // The progress dialog is modal and not cancelable, and each of the three outcomes
               // below dismisses it on the UI thread.
               fragment.progressDialog = ProgressDialog.show(fragment.activity, fragment.getString(R.string.checkin), this.fragment.getString(R.string.waitfordeal), false, false);
               (new Thread(new Runnable() {
                  public void run() {
                     // Fetch the current day from the server once, otherwise just wait a moment
                     if(fragment.checkinDay == null) {
                        long serverTime = TorneRixUtils.getNetworkTime();
                        // A result of 0 counts as a failed fetch and leaves checkinDay null, so
                        // the error branch below runs.
                        if(serverTime != 0L) {
                           // The first eight characters of the formatted server time become the
                           // day key, which is also copied to nowTime, the value the credits
                           // branch passes to the buy screen.
                           fragment.checkinDay = fragment.dateFormat.format(serverTime).substring(0, 8);
                           fragment.nowTime = fragment.checkinDay;
                        }
                     } else {
                        try {
                           Thread.sleep(1000L);
                        } catch (Exception e) {
                           ;
                        }
                     }

                     // A null day means the server time could not be fetched. A day that differs
                     // from record.checkTime is a new check-in, and an equal day means the user
                     // already checked in.
                     String checkinDay = fragment.checkinDay;
                     if(checkinDay == null) {
                        fragment.activity.runOnUiThread(new Runnable() {
                           public void run() {
                              if(fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                                 fragment.progressDialog.dismiss();
                              }

                              Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.checkinerror), Toast.LENGTH_SHORT).show();
                           }
                        });
                     } else if(!checkinDay.equals(record.checkTime)) {
                        // The credit, the record change and the database write all happen on the
                        // worker thread before the UI is touched. The day saved in checkTime is
                        // what makes a second tap on the same day take the already-done branch.
                        fragment.recordCredit(1);
                        record.checkTime = fragment.checkinDay;
                        record.showCheck = 1;
                        fragment.faxStore.updateUser(record, true);
                        fragment.activity.runOnUiThread(new Runnable() {
                           public void run() {
                              if(fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                                 fragment.progressDialog.dismiss();
                              }

                              // The menu item may be absent, so the icon change is guarded.
                              MenuItem checkinItem = fragment.binding.toolbar.getMenu().findItem(R.id.menu_checkin);
                              if(checkinItem != null) {
                                 checkinItem.setIcon(fragment.getResources().getDrawable(R.mipmap.checkin_sel));   // Mark check-in as done
                              }

                              fragment.refreshCredits();
                              fragment.showCreditDialog(1, false);
                              // If the ad load started above has not yet set interstitialAd, no ad
                              // appears for this check-in.
                              if(fragment.interstitialAd != null) {
                                 fragment.interstitialAd.show(fragment.activity);
                              }

                              fragment.showAdOnLoad = true;
                           }
                        });
                     } else {    // Already checked in today
                        fragment.activity.runOnUiThread(new Runnable() {
                           public void run() {
                              if(fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                                 fragment.progressDialog.dismiss();
                              }

                              MenuItem checkinItem = fragment.binding.toolbar.getMenu().findItem(R.id.menu_checkin);
                              if(checkinItem != null) {
                                 checkinItem.setIcon(fragment.getResources().getDrawable(R.mipmap.checkin_sel));
                              }

                              // No credit is added on this path; the same dialog is shown with
                              // different arguments.
                              fragment.showCreditDialog(0, true);
                           }
                        });
                     }

                  }
               })).start();
            }
            break;
         case R.id.menu_credits:
            if(this.fragment.settings.getUserId().equals("")) {
               // Without an account, pendingAction is set to 1 before the picker starts with
               // request code 7. Save-draft uses the same request code but leaves pendingAction
               // unchanged.
               this.fragment.pendingAction = 1;
               Intent chooseIntent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);    // Ask the user for a Google account
               this.fragment.startActivityForResult(chooseIntent, 7);
               break;
            }

            Intent buyIntent = new Intent(this.fragment.activity, BuyActivity.class);    // Open buy activity to buy pages of fax
            buyIntent.putExtra("from", 14);
            // nowTime, which a successful server-time fetch during check-in also sets, is added
            // only when it is not null.
            String nowTime = this.fragment.nowTime;
            if(nowTime != null) {
               buyIntent.putExtra("nowtime", nowTime);
            }

            // A cover counts as one extra page, and the stored page count only grows.
            // For example, 3 pages plus a cover send 4; a stored 2 becomes 4, while a stored 5
            // stays 5.
            int pageCount = this.fragment.pages.size();
            if(this.fragment.coverInfo != null && this.fragment.coverInfo.hasCover) {
               ++pageCount;
            }

            // With no pages and no cover, the pages extra is left out and the stored first-pages
            // value is not touched.
            if(pageCount != 0) {
               buyIntent.putExtra("pages", pageCount);
               if(this.fragment.settings.getFirstPages() < pageCount) {
                  this.fragment.settings.setFirstPages(pageCount);
               }
            }

            this.fragment.startActivity(buyIntent);
            break;
         case R.id.menu_savedraft:
            // This uses the same account check and request code as credits, but does not set
            // pendingAction.
            if(this.fragment.settings.getUserId().equals("")) {
               Intent accountIntent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);    // Ask the user for a Google account
               this.fragment.startActivityForResult(accountIntent, 7);
            } else {
               SendFaxFragment.saveDraft(this.fragment);    // Saves in drafts
            }
            break;
         case R.id.menu_scanner:
            // The dialog's fields are filled in here rather than by the dialog itself, and
            // ScannerMenuHolder wraps this listener as its menu callback.
            final ScannerDownloadDialog scannerDialog = new ScannerDownloadDialog(this.fragment.activity);
            scannerDialog.menuCallback = new ScannerMenuHolder(this);
            View dialogView = scannerDialog.activity.getLayoutInflater().inflate(R.layout.dialog_downloadscanner, null);
            scannerDialog.alertDialog = new AlertDialog.Builder(scannerDialog.activity).setView(dialogView).create();
            scannerDialog.cancelLayout = dialogView.findViewById(R.id.cancel_rl);
            scannerDialog.downloadLayout = dialogView.findViewById(R.id.download_rl);
            // The dialog object receives the clicks for both the cancel area and the download
            // area.
            scannerDialog.cancelLayout.setOnClickListener(scannerDialog);
            scannerDialog.downloadLayout.setOnClickListener(scannerDialog);
            // The drawable calls below take pixels, so the 10dp radius and the 1dp stroke are
            // converted first.
            int radius = TorneRixUtils.dpToPx(scannerDialog.activity, 10.0F);
            int strokeWidth = TorneRixUtils.dpToPx(scannerDialog.activity, 1.0F);
            int themeColor = scannerDialog.activity.getResources().getColor(R.color.themecolor);
            int rippleColor = scannerDialog.activity.getResources().getColor(R.color.buy_unenable);
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);
            // Stroke and fill use the same theme colour, so the outline does not show as a
            // separate edge.
            background.setStroke(strokeWidth, themeColor);
            background.setColor(themeColor);
            // The eight values are four corners, each given as an x and a y radius, and all of
            // them get the same radius for evenly rounded corners.
            float[] radii = new float[8];
            float corner = radius;
            radii[0] = corner;
            radii[1] = corner;
            radii[2] = corner;
            radii[3] = corner;
            radii[4] = corner;
            radii[5] = corner;
            radii[6] = corner;
            radii[7] = corner;
            // Each state added below maps to the same background, so the button looks the same
            // when focused, selected, pressed or idle. The empty state set is the fallback and
            // goes last because the first matching state wins.
            StateListDrawable states = AppHelpers.createStateListDrawable(background, radii);
            states.addState(new int[]{android.R.attr.state_focused}, background);
            states.addState(new int[]{android.R.attr.state_selected}, background);
            states.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, background);
            states.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, background);
            states.addState(new int[0], background);
            scannerDialog.downloadLayout.setBackgroundDrawable(states);
            // The ripple draws rippleColor over the state drawable, and this second background
            // call replaces the one set just above.
            RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(rippleColor), states, null);
            scannerDialog.downloadLayout.setBackground(ripple);
            // A transparent window leaves only the inflated layout's own drawing visible, without
            // the default dialog frame.
            scannerDialog.alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Showing a dialog on a finishing or destroyed activity fails, so the dialog is
            // skipped then; the counter below still advances.
            if(!scannerDialog.activity.isFinishing() && !scannerDialog.activity.isDestroyed()) {
               scannerDialog.alertDialog.show();
            }

            // This increments the stored tap count: a stored 2 becomes 3, is logged as
            // clickscanner3 and is saved back.
            scannerDialog.showTimes = scannerDialog.prefs.prefs.getInt("showfaxtimes", 0) + 1;
            Bundle bundle = new Bundle();
            bundle.putString("key", "clickscanner" + scannerDialog.showTimes);
            scannerDialog.analytics.logEvent("actions", bundle);
            scannerDialog.prefs.setShowFaxTimes(scannerDialog.showTimes);

            MenuItem scannerItem = this.fragment.binding.toolbar.getMenu().findItem(R.id.menu_scanner);
            if(scannerItem != null) {
               // The item's visibility is re-evaluated after each tap, so it can hide right away
               // if shouldOfferScanner now returns false.
               if(this.fragment.shouldOfferScanner()) {
                  scannerItem.setVisible(true);
               } else {
                  scannerItem.setVisible(false);
               }
            }
      }

      return false;

   } // eo onMenuItemClick
}
