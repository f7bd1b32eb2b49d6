/*
 * Robolectric tests that drive the real activities through their lifecycle and check the results
 * through preferences, started intents, views and the fax repository. Each test builds its
 * activity with setup(), which runs create, start and resume, then reads what that activity stored
 * or started.
 */
package com.tordaro.tornerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.app.AlertDialog;
import android.text.Spanned;
import android.widget.TextView;
import android.text.style.AbsoluteSizeSpan;

import com.tordaro.tornerix.activity.MainActivity;
import com.tordaro.tornerix.activity.MyApplication;
import com.tordaro.tornerix.activity.StartActivity;
import com.tordaro.tornerix.activity.WelcomeActivity;
import com.tordaro.tornerix.service.SyncService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.database.FaxDatabaseHelper;
import app.database.FaxStorage;
import app.fax.FaxRecord;
import app.fax.PurchaseRecord;
import app.ui2.Preferences;
import com.google.android.gms.ads.internal.MobileAdsInitializer;

import static org.robolectric.Shadows.shadowOf;

/** The launch, the application's start-up, the main screen's tabs and the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launchStoresComeTypeOnceAndOpensMain() {
        // On first launch, StartActivity must pick come type 1 or 2, finish itself and start
        // MainActivity.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        int comeType = Preferences.getInstance(start).getComeType();
        assertTrue(comeType == 1 || comeType == 2);
        assertTrue(start.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        Preferences.getInstance(start).setSubsTimes(3);
        // Writing -1 directly gives a value that no launch picks, so if the second launch leaves
        // it at -1, an existing come type is not replaced.
        Preferences.getInstance(start).prefs.edit().putInt("cometype", -1).commit();
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(-1, Preferences.getInstance(start).getComeType());
    }

    @Test
    public void applicationStartRefusesScannerLicenceAndInitialisesAds() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The lookup defaults to true, so false means the application stored false itself during
        // start-up.
        assertFalse(Preferences.getInstance(app).prefs.getBoolean("initsdkok", true));
        assertTrue(MobileAdsInitializer.getInstance().initialized);
        assertFalse(MyApplication.isApplicationInForeground());
        // setup() resumes MainActivity, which must set the foreground flag; pause() must clear it
        // again.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(MyApplication.isApplicationInForeground());
        controller.pause();
        assertFalse(MyApplication.isApplicationInForeground());
    }

    @Test
    public void mainScreenSwitchesBetweenFourTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, main.binding.navigation.getMenu().size());
        assertEquals(0, main.currentTab);
        assertTrue(main.fragments.get(0).isAdded());

        // Selecting through the navigation view runs the same selection listener that a tap would.
        main.binding.navigation.setSelectedItemId(R.id.navigation_receive);
        assertEquals(2, main.currentTab);
        assertTrue(main.fragments.get(2).isAdded() && !main.fragments.get(2).isHidden());
        assertTrue(main.fragments.get(0).isHidden());

        // Switching tabs in code must also move the bottom bar, so the history item ends up
        // selected.
        main.showFaxList(1, 0, null);
        assertEquals(1, main.currentTab);
        assertEquals(R.id.navigation_history, main.binding.navigation.getSelectedItemId());
    }

    @Test
    public void mainStartsTheSyncServiceThatTheManifestDeclares() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent sync = shadowOf(main).getNextStartedService();
        assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
        // resolveService returns null for a service the manifest does not declare, so a non-null
        // result proves the declaration.
        assertNotNull(main.getPackageManager().resolveService(sync, 0));
    }

    @Test
    public void welcomeEnlargesAppNameAndOpensMain() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Spanned text = (Spanned) welcome.binding.welcomeText.getText();
        String name = welcome.getString(R.string.app_name);
        AbsoluteSizeSpan span = text.getSpans(0, text.length(), AbsoluteSizeSpan.class)[0];
        // The size span must cover exactly the app name: if the name starts at 8 and has 7
        // characters, the span runs from 8 to 15. Only the first span found is checked.
        assertEquals(text.toString().indexOf(name), text.getSpanStart(span));
        assertEquals(text.toString().indexOf(name) + name.length(), text.getSpanEnd(span));

        welcome.findViewById(R.id.next_rl).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The lookup defaults to false, so true means the welcome screen set fromwel itself.
        assertTrue(next.getBooleanExtra("fromwel", false));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void failedFaxOffersResendWhichLeadsToTheStoreWithoutCredits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The stored user id, user row and a fax with status 2 and 2 pages let the failure handler
        // find fax f-9 and its owner; no credits are stored for this user.
        main.prefs.prefs.edit().putString("userID", "u-9").commit();
        PurchaseRecord user = new PurchaseRecord();
        user.userID = "u-9";
        main.faxRepository.insertUser(user, false);
        FaxRecord fax = new FaxRecord();
        fax.uuid = "f-9";
        fax.userID = "u-9";
        fax.pages = 2;
        fax.status = 2;
        main.faxRepository.insertFaxInfo(fax, false);

        // setPackage limits the broadcast to this app, and idleMainLooper then delivers it,
        // because the receiver runs on the main looper.
        main.sendBroadcast(new Intent("faxfailed").putExtra("number", "+1 2125550100")
                .putExtra("error", "No answer").putExtra("faxuuid", "f-9").setPackage(main.getPackageName()));
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("The fax to +1 2125550100 failed: No answer",
                ((TextView) dialog.findViewById(R.id.message_tv)).getText().toString());
        dialog.findViewById(R.id.action_tv).performClick();
        // The expected store screen follows getShowSubs(): 1 means Activity_Subscription, and any
        // other value means BuyActivity.
        String expected = main.prefs.getShowSubs() == 1 ? "Activity_Subscription" : "BuyActivity";
        Intent store = shadowOf(main).getNextStartedActivity();
        // Other activities may have been started first, so started intents are skipped until one
        // ends with the expected name; if none does, store becomes null and the next assertion
        // fails.
        while (store != null && !store.getComponent().getClassName().endsWith(expected)) {
            store = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(8, store.getIntExtra("from", 0));
        assertFalse(dialog.isShowing());
    }
}
