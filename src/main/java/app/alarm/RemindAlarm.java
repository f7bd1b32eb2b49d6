/*
 * Schedules one wake-up broadcast to RemindReceiver, with the "remindcheckin" action, a day after
 * the current wall-clock time; nothing in this class repeats it.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tordaro.notification.RemindReceiver;

/**
 * The daily check-in reminder: one "remindcheckin" alarm a day after now, which RemindReceiver
 * fires and schedules again while the reminder setting is on.
 */
public class RemindAlarm {
    public static final long DAY = 24L * 60 * 60 * 1000;

    public void schedule(Context context) {
        Intent intent = new Intent(context, RemindReceiver.class);
        intent.setAction("remindcheckin");
        // Every call uses the same receiver, action and request code, so the alarm set below
        // replaces any earlier pending one instead of adding a second.
        PendingIntent op = PendingIntent.getBroadcast(context, 12, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + DAY, op);
    }
}
