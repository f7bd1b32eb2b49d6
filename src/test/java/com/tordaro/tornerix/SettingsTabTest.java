/*
 * Drives MainActivity's settings page under Robolectric and checks what each row does: which
 * screen or intent it starts, what it writes to Preferences, and which alarms and notifications
 * follow. Most tests start with open(), which builds the activity, switches to the settings page
 * and keeps the fragment in settings. The tests then click views or RecyclerView rows and read the
 * started intents back from the activity's shadow, one intent per click. The reminder and sale
 * tests also call the broadcast receivers by hand and inspect the shadow AlarmManager and
 * NotificationManager.
 */
package com.tordaro.tornerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.notification.NotificationServices;
import com.tordaro.notification.RemindReceiver;
import com.tordaro.notification.SaleRemindReceiver;
import com.tordaro.tornerix.activity.Activity_Manager;
import com.tordaro.tornerix.activity.Activity_Subscription;
import com.tordaro.tornerix.activity.BuyActivity;
import com.tordaro.tornerix.activity.BuyNumberActivity;
import com.tordaro.tornerix.activity.MainActivity;
import com.tordaro.tornerix.activity.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;

import app.database.FaxDatabaseHelper;
import app.database.FaxStorage;
import app.fax.PurchaseRecord;
import app.fax.receive.SettingsFragment;
import app.ui2.Preferences;

/** The settings tab: account, store rows, the general and support lists, and the reminder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTabTest {
    /**
     * Built anew by open() in each test; every click target, and the shadow that records started
     * intents, belong to this activity.
     */
    MainActivity main;
    /**
     * The fragment at index 3 of main.fragments, read after the page switch; its binding gives the
     * lists and views the tests click.
     */
    SettingsFragment settings;

    /**
     * setup() runs the activity through create, start and resume, so the page switch acts on a
     * live activity; idling the main looper then runs what showPage posted before the fragment is
     * read back and used.
     */
    void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showPage(3, 0, null);
        ShadowLooper.idleMainLooper();
        settings = (SettingsFragment) main.fragments.get(3);
    }

    /**
     * A RecyclerView makes no view holders until it is measured and laid out, so without these
     * calls findViewHolderForAdapterPosition would return null; 1080 by 1600 leaves room for the
     * rows tapped. The idle after the click runs posted work such as showing a dialog.
     */
    void tapRow(RecyclerView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Pops the oldest intent started since the last read and returns its target class; each call
     * consumes one intent and throws if none was started.
     */
    String nextActivity() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void accountRowSignsInOrOpensTheAccountScreen() throws Exception {
        open();
        StartApp.save(main, new File(HistoryTabTest.dir(), "settings.png"));
        settings.getView().findViewById(R.id.account_lin).performClick();
        // With no user stored, the account row starts an activity for a result; only the low 16
        // bits of the request code are compared, since a request started through a fragment can
        // carry extra bits above them.
        assertEquals(7, shadowOf(main).getNextStartedActivityForResult().requestCode & 0xffff);

        // A stored user ID and email plus a matching user row stand for a signed-in account;
        // updateAccountViews re-reads them, so the row shows the email and the same click opens
        // Activity_Manager instead.
        Preferences.getInstance(main).prefs.edit().putString("userID", "u9").putString("userEmail", "a@b.c").commit();
        PurchaseRecord user = new PurchaseRecord();
        user.userID = "u9";
        user.senPurchaseToken = "token";
        user.senDueDate = "20991231000000000";
        FaxStorage.getInstance(main).insertUser(user, false);
        settings.updateAccountViews();
        assertEquals("a@b.c", settings.binding.accountText.getText().toString());
        settings.getView().findViewById(R.id.account_lin).performClick();
        Intent manager = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Manager.class.getName(), manager.getComponent().getClassName());

        // The manager screen is built from the very intent the click produced, so it sees the
        // extras the settings row put there.
        Activity_Manager screen = Robolectric.buildActivity(Activity_Manager.class, manager).setup().get();
        StartApp.save(screen, new File(HistoryTabTest.dir(), "manager.png"));
        screen.findViewById(R.id.close_iv).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void storeRowsOpenTheirScreensAndANewNumberShowsTheReceiveTab() {
        open();
        // Each getNextStartedActivity call pops one intent, so every assertion checks the intent
        // of the click just before it; both store screens get a from extra of 10.
        settings.getView().findViewById(R.id.balance_lin).performClick();
        Intent buy = shadowOf(main).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(10, buy.getIntExtra("from", 0));
        settings.getView().findViewById(R.id.subs_rl).performClick();
        Intent subs = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Subscription.class.getName(), subs.getComponent().getClassName());
        assertEquals(10, subs.getIntExtra("from", 0));
        settings.getView().findViewById(R.id.getnum_lin).performClick();
        assertEquals(BuyNumberActivity.class.getName(), nextActivity());
        settings.getView().findViewById(R.id.managersubs_lin).performClick();
        assertEquals("https://play.google.com/store/account/subscriptions", shadowOf(main).getNextStartedActivity().getDataString());

        // Handing a successful result with request code 8 straight to the fragment makes the
        // activity switch to tab 2.
        settings.onActivityResult(8, Activity.RESULT_OK, null);
        assertEquals(2, main.currentTab);
    }

    @Test
    public void senderDialogStoresNameNumberAndMail() {
        open();
        tapRow(settings.binding.generalList, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText(" Ann Lee ");
        ((EditText) dialog.findViewById(R.id.phone)).setText("2125550100");
        ((EditText) dialog.findViewById(R.id.email)).setText("ann@example.com");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Preferences prefs = Preferences.getInstance(main);
        // The name was typed with a space at each end and comes back without them, while phone and
        // email are stored as entered.
        assertEquals("Ann Lee", prefs.getSenderName());
        assertEquals("2125550100", prefs.getSenderPhone());
        assertEquals("ann@example.com", prefs.getSenderEmail());
    }

    @Test
    public void reminderSwitchSchedulesTheDailyAlarmThatPostsAndReschedules() {
        open();
        // The shadow records alarms set through the real AlarmManager service, so the schedule the
        // row sets can be read back.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // Row 1 toggles the reminder: on here, and off again at the end of the test.
        tapRow(settings.binding.generalList, 1);
        assertEquals(1, Preferences.getInstance(main).getRemindCheck());
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The first trigger lies more than 23 hours ahead, more than 82,800,000 ms after now.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + 23L * 3600 * 1000);

        ((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        // Cancelling with the same PendingIntent empties the schedule, so an alarm found after the
        // receiver runs can only be one it set itself.
        assertNull(alarms.getNextScheduledAlarm());
        Intent fire = new Intent(main, RemindReceiver.class).setAction("remindcheckin");
        // Called directly with the remindcheckin action, as the alarm would deliver it, the
        // receiver posts notification 11 and schedules the next reminder.
        new RemindReceiver().onReceive(main, fire);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(11));
        assertNotNull(alarms.getNextScheduledAlarm());

        tapRow(settings.binding.generalList, 1);
        assertEquals(0, Preferences.getInstance(main).getRemindCheck());
    }

    @Test
    public void supportRowsOpenPrivacyAndFeedback() {
        open();
        tapRow(settings.binding.supportList, 0);
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(main.getString(R.string.privacy_url), privacy.getDataString());
        // A mail app is registered for ACTION_SEND with the type plain/text, so the feedback row
        // finds a match for that query.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("plain/text"), mail);
        tapRow(settings.binding.supportList, 1);
        // The started intent wraps the mail intent in EXTRA_INTENT; the inner one is bound to the
        // registered package and carries the feedback address first in EXTRA_EMAIL.
        Intent feedback = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", feedback.getPackage());
        assertEquals("feedback@mail.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void saleReminderAlarmPostsOnlyWhileTheAppIsInTheBackground() throws Exception {
        // An Activity that is built but never created serves only as a Context here.
        Context context = Robolectric.buildActivity(Activity.class).get();
        // Activities that earlier tests left resumed count as foreground in MyApplication's counters.
        for (String counter : new String[]{"resumed", "paused"}) {
            // The counters are static, so setInt takes null for the instance; both are zeroed so
            // the app counts as in the background.
            Field field = MyApplication.class.getDeclaredField(counter);
            field.setAccessible(true);
            field.setInt(null, 0);
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Starting the service with a from extra of 0 schedules the sale alarm; its
        // PendingIntent's saved intent is the broadcast the alarm would send.
        Robolectric.buildService(NotificationServices.class, new Intent().putExtra("from", 0)).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent fire = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("saleremind", fire.getAction());

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        new SaleRemindReceiver().onReceive(context, fire);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals(1, Preferences.getInstance(context).getShowSaleNotiTimes());

        // open() resumes MainActivity, bringing the app to the foreground, so the second firing
        // posts nothing and the total stays 1.
        open();
        new SaleRemindReceiver().onReceive(context, fire);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }
}
