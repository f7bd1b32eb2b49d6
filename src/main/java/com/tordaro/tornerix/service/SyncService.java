/*
 * Runs fax synchronization from a daemon Timer every 15 seconds, with at most one sync running at
 * a time. A tick with syncPending set clears the flag and starts a FaxSyncManager. It passes the
 * user id with SYNCDATA, or uses SYNCSPECIAL when the id is empty. The service is the manager's
 * callback, and perform sets the flag again. Each start builds a new task, but only the first
 * start creates the timer and schedules the task built then.
 */
package com.tordaro.tornerix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.cloudsync.FaxSyncManager;
import app.cloudsync.SyncAction;
import app.callback.Action;
import app.ui2.Preferences;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class SyncService extends Service implements Action {

	public TimerTask syncTask;

	public Timer syncTimer;

	public Preferences settings;

	/**
	 * Volatile because the timer thread reads and clears this flag while other threads set it.
	 */
	public volatile boolean syncPending = true;

	public SimpleDateFormat longDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.settings = Preferences.getInstance(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (syncTimer != null) {
			syncTimer.cancel();
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		syncPending = true;
		longDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

		syncTask = new TimerTask() {
			@Override
			public void run() {
				if (!settings.getUserId().equals("")) {
					if (syncPending) {
						syncPending = false;
						FaxSyncManager manager = new FaxSyncManager(
								SyncService.this);
						manager.callback = SyncService.this;
						manager.userId = settings.getUserId();
						manager.runSyncTaskOnThreadPool(SyncAction.SYNCDATA);
					}
				} else {
					if (syncPending) {
						syncPending = false;
						FaxSyncManager manager = new FaxSyncManager(
								SyncService.this);
						manager.callback = SyncService.this;
						manager.runSyncTaskOnThreadPool(SyncAction.SYNCSPECIAL);
					}
				}
			}
		};

		if (syncTimer == null) {
			syncTimer = new Timer(true);
			syncTimer.schedule(syncTask, 0, 15000);
		}
	}

	@Override
	public void perform() {
		syncPending = true;
	}

}
