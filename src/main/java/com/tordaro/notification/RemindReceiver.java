/*
 * Handles the "remindcheckin" broadcast. When the stored check-in reminder setting equals 1, it
 * calls RemindAlarm.schedule and posts a notification that opens MainActivity. Any other action or
 * setting value leaves the broadcast without effect. On Android 8 and later the notification is
 * attached to a high-importance channel that is created on every call.
 */
package com.tordaro.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.tordaro.tornerix.R;
import com.tordaro.tornerix.activity.MainActivity;

import app.alarm.RemindAlarm;
import app.ui2.Preferences;

public class RemindReceiver extends BroadcastReceiver {

	
	/**
	 * Reassigned from Preferences.getInstance on every broadcast, so the field holds no state
	 * between calls.
	 */
	public Preferences appPrefs;
	
	@Override
    public void onReceive(Context context, Intent intent) {
    	
    	appPrefs = Preferences.getInstance(context);
    	if(intent.getAction().equals("remindcheckin"))
        {
    		Log.v("mtest", "sync notification receiver");
    		if(appPrefs.getRemindCheck()==1)
        	{
        		// RemindAlarm.schedule runs before the notification is built, so an exception
        		// while building or posting the notification does not prevent the scheduling.
        		RemindAlarm alarm = new RemindAlarm();
                alarm.schedule(context);
            	
                NotificationManager notificationManager;
        	    PendingIntent pendingIntent = null;
        	    
        	    notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        	    
        	    Intent mainIntent = new Intent(context,
    	                MainActivity.class);
    	        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
    	            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
    	            // reminder; FLAG_IMMUTABLE is required on Android 12 and later.
    	            pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    	        }
    	        else{
    	            pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    	        }
        	    

            	// The build() at the end of this chain is discarded; the posted notification is
            	// built again after the channel id is set.
            	Notification.Builder notificationBuilder = new Notification.Builder(context);
        		notificationBuilder.setSmallIcon(R.mipmap.notificationlogo)
                        .setContentTitle("Super Fax")
                        .setContentText("Check in to Earned credits!").setContentIntent(pendingIntent).setAutoCancel(true)
                        .build();
        		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
        			NotificationChannel channel = new NotificationChannel(
        	                "checkinID", "tornerix_remindcheckin", NotificationManager.IMPORTANCE_HIGH);
        			notificationBuilder.setChannelId("checkinID"); // Channel ID
        			// The platform keeps one channel per id, so creating it on every reminder
        			// still leaves a single channel.
        			notificationManager.createNotificationChannel(channel);
        		}
                // The fixed id 11 makes each reminder replace the previous one instead of
                // stacking.
                notificationManager.notify(11, notificationBuilder.build());
        	}
        }
    }

}
