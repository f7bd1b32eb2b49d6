/*
 * Handles the "saleremind" broadcast that NotificationServices schedules, and decides whether to
 * post a sale notification and which of six variants to use. The user counts as having bought if
 * the "hasbuy" preference is set, or if the stored PurchaseRecord for the current user id has
 * hasBuy or senIsRenewing equal to 1. A "type" of 0 picks a variant based on whether a user record
 * exists and on the subscription preferences, and posts it only while the app is in the
 * background; any other type posts variant 6 at most once. showSaleNotification maps the variant
 * to strings and a large icon, then posts it with a back stack to MainActivity.
 */
package com.tordaro.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.TaskStackBuilder;

import com.tordaro.tornerix.R;
import com.tordaro.tornerix.activity.MainActivity;
import com.tordaro.tornerix.activity.MyApplication;

import app.util.AppHelpers;
import app.fax.PurchaseRecord;
import app.database.FaxStorage;
import app.ui2.Preferences;

public class SaleRemindReceiver extends BroadcastReceiver {

	
	/**
	 * Both fields are reassigned from their singletons on every broadcast.
	 */
	public Preferences appPrefs;
	public FaxStorage database;
	
	@Override
    public void onReceive(Context context, Intent intent) {
    	
		appPrefs = Preferences.getInstance(context);
		database = FaxStorage.getInstance(context);
    	
    	if(intent.getAction().equals("saleremind"))
	    {
    		boolean isSubs = appPrefs.isSeeSubs();
    		
    		// Without extras the type stays 0.
    		int from = 0;
    		Bundle extras = intent.getExtras();
    		if (extras != null) {
    			from = extras.getInt("type");
    		}
    		
    		boolean isBuy = appPrefs.prefs.getBoolean("hasbuy", false);
    		String userId = appPrefs.getUserId();
    		boolean hasUser = false;

    		// With a non-empty user id the local PurchaseRecord is looked up; hasUser becomes true
    		// only when that record exists.
    		if(!userId.equals("")) {
    			PurchaseRecord user = database.getUserByUserId(userId);
        		if(user!=null) {

        			if(!isBuy) {
            			if(user.hasBuy==1)
            				isBuy = true;
            		}
            		
            		if(!isBuy) {
            			if(user.senIsRenewing==1)
            				isBuy = true;
            		}
            		hasUser = true;
        		}
        	}
    		
    		if(from==0) {
    			if(!isBuy) {
    				boolean isPaySub = false;
					if(appPrefs.getShowSubs()==1)
						isPaySub = true;
					
    				// showType stays 3 unless a branch below changes it. Worked cases: with a user
    				// record and showSubs 1, the result is 3 when isSeeSubs is true and either
    				// saleSubs is 1 or firstPages is below 15, and 5 otherwise; with showSubs not
    				// 1 it is 4. Without a user record the same tests give 3, 1 and 2.
    				int showType = 3;
    				if(hasUser) {
    					if(isPaySub) {
    						// Once set, saleSubs 1 keeps this condition true on later broadcasts,
    						// whatever firstPages becomes, as long as isSeeSubs stays true.
    						if(isSubs && (appPrefs.getSaleSubs()==1 || appPrefs.getFirstPages()<15))
    							appPrefs.setSaleSubs(1);
    						else
    							showType = 5;
    					} else
    						showType = 4;
    				} else {
    					if(isPaySub) {
    						if(isSubs && (appPrefs.getSaleSubs()==1 || appPrefs.getFirstPages()<15))
    							appPrefs.setSaleSubs(1);
    						else
    							showType = 1;
    						
    					} else 
    						showType = 2;
    				}
    				
    				// For a non-buyer, "showsalenotitimes" rises only when a notification is
    				// actually posted; for a buyer, the else branch below raises it without
    				// posting anything.
    				if(!MyApplication.isApplicationInForeground() ) {
    					showSaleNotification(context, showType);
            			AppHelpers.putIntPref(appPrefs.prefs, "showsalenotitimes", appPrefs.getShowSaleNotiTimes()+1);

    				}
    				
    			} else
    				AppHelpers.putIntPref(appPrefs.prefs, "showsalenotitimes", appPrefs.getShowSaleNotiTimes()+1);
    			
    		} else {

				if(!isBuy) {
					// showUsCredits is set to 1 before the foreground check, so the type-6
					// notification is attempted only on the first such broadcast; if the app is in
					// the foreground at that moment, it is never shown.
					if(appPrefs.getShowUsCredits() != 1) {
						appPrefs.setShowUsCredits(1);
	    				if(!MyApplication.isApplicationInForeground() ) {
	    					showSaleNotification(context, 6);
	    				}

					}
    			}
    		}
	    }
    }
    
    /**
     * Lint's API-level check is suppressed; the channel calls that need Android 8 are guarded by
     * an SDK_INT check further down.
     */
    @SuppressLint("NewApi")
	public final void showSaleNotification(Context context, int showType)
	{
	    NotificationManager notificationManager;
	    
	    notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

	    // A showType outside 1 to 6 leaves the title and text empty and the large icon null.
	    String title  = "";
	    String text = "";
	    Bitmap largeIcon = null;
	    switch(showType)
	    {
	    case 1:
	    	title = context.getResources().getString(R.string.notiftitle1);
	    	text = context.getResources().getString(R.string.notifdesc1);
	    	
	        largeIcon = BitmapFactory.decodeResource(context.getResources(), 
	                R.mipmap.createaccount);
	    	break;
	    	
	    case 2:
	    	title = context.getResources().getString(R.string.notiftitle1);
	    	text = context.getResources().getString(R.string.notifdesc2);
	    	
	        largeIcon = BitmapFactory.decodeResource(context.getResources(), 
	                R.mipmap.createaccount);
	    	break;
	    	
	    case 3:
	    	title = context.getResources().getString(R.string.notiftitle2);
	    	text = context.getResources().getString(R.string.notifdesc3);
	    	
	        largeIcon = BitmapFactory.decodeResource(context.getResources(), 
	                R.mipmap.specialdeal);
	    	break;
	    	
	    case 4:
	    	title = context.getResources().getString(R.string.notiftitle3);
	    	text = context.getResources().getString(R.string.notifdesc2);
	    	
	        largeIcon = BitmapFactory.decodeResource(context.getResources(), 
	                R.mipmap.earncredits);
	    	break;
	    	
	    case 5:
	    	title = context.getResources().getString(R.string.notiftitle3);
	    	text = context.getResources().getString(R.string.notifdesc4);
	    	
	        largeIcon = BitmapFactory.decodeResource(context.getResources(), 
	                R.mipmap.specialdeal);	    	break;
	    	
	    // Types 4 and 6 produce the same title, text and icon.
	    case 6:
	    	title = context.getResources().getString(R.string.notiftitle3);
	    	text = context.getResources().getString(R.string.notifdesc2);
	    	
	        largeIcon = BitmapFactory.decodeResource(context.getResources(), 
	                R.mipmap.earncredits);
	    	break;
	    }
	    
	    
        // Casting the millisecond clock to int keeps its low 32 bits, giving calls made in
        // different milliseconds different ids, so sale notifications stack rather than replace
        // one another.
        int notifyID = (int) System.currentTimeMillis();

	    // The build() result of this chain is discarded; the notification is built again at the
	    // end, after the intent, style and channel are added.
	    Notification.Builder notificationBuilder = new Notification.Builder(context);
		notificationBuilder.setContentTitle(title)
		        .setContentText(text)
		        .setSmallIcon(R.mipmap.notificationlogo)
		        .setLargeIcon(largeIcon)
                .setAutoCancel(true)
                .build();
		
		Intent intent = new Intent(context, MainActivity.class);
		// MainActivity receives the chosen variant as the "type" extra.
		intent.putExtra("type", showType);
		
		
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		    // Adds the back stack
		stackBuilder.addParentStack(new ComponentName(context, MainActivity.class));
		    // Adds the Intent to the top of the stack
		stackBuilder.addNextIntent(intent);
		// All sale notifications share request code 1, so with FLAG_UPDATE_CURRENT a newer one
		// rewrites the "type" extra that older, still-shown ones deliver when tapped.
		PendingIntent resultPendingIntent = null;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
		    resultPendingIntent = stackBuilder.getPendingIntent(1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		}
		else{
		    resultPendingIntent = stackBuilder.getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		
		notificationBuilder.setContentIntent(resultPendingIntent);
					
		// BigTextStyle lets the full text show when the notification is expanded, instead of a
		// single truncated line.
		Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
		bigTextStyle.bigText(text);
		notificationBuilder.setStyle(bigTextStyle);
	    
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
	        NotificationChannel channel = new NotificationChannel("TorneRixSale", "Sale Notification", NotificationManager.IMPORTANCE_HIGH);
	        notificationManager.createNotificationChannel(channel);
	        notificationBuilder.setChannelId("TorneRixSale"); // Channel ID
		}
	    notificationManager.notify(notifyID, notificationBuilder.build());
	}
}
