/*
 * Schedules one delayed broadcast to SaleRemindReceiver each time the service is started with an
 * intent. The intent's "from" extra sets the delay, ten minutes for 2 and one minute otherwise,
 * and is passed on to the receiver as its "type" extra. Any alarm already pending for the same
 * receiver, action and request code is cancelled first, so only the latest start's alarm remains.
 * Exact wake-up alarms are used where the platform allows them, with an inexact alarm that may
 * still fire while idle as the fallback.
 */
package com.tordaro.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import java.util.GregorianCalendar;

public class NotificationServices extends Service {

    /**
     * Binding is not supported; returning null means callers can only start the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            // A missing "from" extra reads as 0, which gives the one-minute delay and reaches the
            // receiver as type 0.
            int from = intent.getIntExtra("from", 0);
            Intent alarmIntent = new Intent();
            alarmIntent.setClass(this, SaleRemindReceiver.class);
            alarmIntent.setAction("saleremind");
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = null;
            
            // Android 12 and later reject PendingIntents that do not declare mutability, so
            // FLAG_IMMUTABLE is added there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                pendingIntent = PendingIntent.getBroadcast(this, 11, alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else{
                pendingIntent = PendingIntent.getBroadcast(this, 11, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            
            // PendingIntent matching ignores extras, so this intent, built with the same class,
            // action and request code 11, finds and cancels the alarm set by an earlier start.
            alarmManager.cancel(pendingIntent);

            alarmIntent = new Intent();
            alarmIntent.setClass(this, SaleRemindReceiver.class);
            alarmIntent.setAction("saleremind");

            {
                Bundle extras = new Bundle();
                extras.putInt("type", from);
                alarmIntent.putExtras(extras);
            }
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                // FLAG_UPDATE_CURRENT writes the new "type" extra into the existing PendingIntent
                // for code 11 rather than keeping the old extra.
                pendingIntent = PendingIntent.getBroadcast(this, 11, alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else{
                pendingIntent = PendingIntent.getBroadcast(this, 11, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            
            GregorianCalendar calendar = new GregorianCalendar();
            // Example: a start with from 2 sets the alarm 600000 ms (10 × 60 s) after now; every
            // other value gives 60000 ms.
            long time = calendar.getTimeInMillis() + 1000 * 60;
            
            if(from == 2)
                time = calendar.getTimeInMillis() + 1000 * 60 * 10;
            
            // Any scheduling failure is swallowed, leaving no alarm for this start, because the
            // earlier alarm has already been cancelled.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Without exact-alarm permission on Android 12 and later, the exact calls
                    // throw SecurityException, so an inexact alarm that may still fire while idle
                    // is set instead.
                    if (!alarmManager.canScheduleExactAlarms()) {
                        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
                    } else {
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
                    }
                } else if (Build.VERSION.SDK_INT >= 23) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
                } else {
                    // Before API 23 there is no variant allowed to fire while idle, so a plain
                    // exact alarm is set.
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
                }
            } catch (Exception e) {

            }
        }
        // Returns the base Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }
}
