/*
 * Downloads a fax's PDF and its small JPEG thumbnail in the background when the service is started
 * with the "downloadfile" action. onStartCommand builds a FaxRecord from the intent's fax id, path
 * and type and keeps it in a synchronized list so that a repeated request is skipped. It then
 * hands a task to a three-thread pool. Each task parses the id, calls downloadFile and stops the
 * service for its own start id. downloadFile chooses a client by type, fetches only when a file is
 * missing, and reports success with a local "filedownsuccess" broadcast.
 */
package com.tordaro.tornerix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.phaxio.resources.Fax;

import app.fax.FaxRecord;
import app.ui2.PhaxioClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileService extends Service {

	/**
	 * Marks an id that could not be parsed; "0" parses to this too. Such a request is neither
	 * downloaded nor removed from pendingDownloads, so repeating it stays a no-op.
	 */
	public static final int NO_FAX_ID = 0;

	public ExecutorService downloadExecutor;

	public PhaxioClient faxApi;

	/**
	 * Synchronized because records are added in onStartCommand on the main thread and removed by
	 * pool threads.
	 */
	public List<FaxRecord> pendingDownloads = Collections.synchronizedList(new ArrayList<FaxRecord>());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		faxApi = PhaxioClient.getInstance(this);
		int threadCount = 3;
		downloadExecutor = Executors.newFixedThreadPool(threadCount);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		downloadExecutor.shutdown();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getAction() != null
				&& intent.getAction().equals("downloadfile")) {
			final String faxId = intent.getStringExtra("faxid");
			final String path = intent.getStringExtra("path");
			// With no "type" extra this is 0, which downloadFile treats like any value other than
			// 1 and sends to userClient.
			final int type = intent.getIntExtra("type", 0);

			if (faxId != null && path != null) {
				FaxRecord itemToDownload = new FaxRecord();
				itemToDownload.type = type;
				itemToDownload.faxId = faxId;
				itemToDownload.path = path;

				// A request equal to one already in pendingDownloads is not queued again. An entry
				// is removed only when its download fails, so that a later request retries it.
				if (!pendingDownloads.contains(itemToDownload)) {
					pendingDownloads.add(itemToDownload);

					Runnable task = new Runnable() {
						@Override
						public void run() {
							int numericId = NO_FAX_ID;
							try {
								numericId = Integer.parseInt(faxId);
							} catch (Exception e) {
							}

							// downloadFile runs only for a parsed non-zero id, and the entry is
							// dropped only when it returns false.
							if (numericId != NO_FAX_ID
									&& !FileService.this.downloadFile(numericId, path,
											type)) {
								pendingDownloads.remove(itemToDownload);
							}
							// Stops the service once the latest request's task is done
							stopSelf(startId);
						}
					};
					downloadExecutor.execute(task);
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private boolean downloadFile(int id, String savePath, int faxType) {
		Log.v("mtest", "aaaaaa11 " + id + "  " + faxType);
		try {
			Fax fax;
			if (faxType == 1) {
				fax = faxApi.defaultClient.fax.retrieve(id);
			} else {
				fax = faxApi.userClient.fax.retrieve(id);
			}

			File pdfFile = new File(savePath);
			// The name drops the directory and a four-character extension, so
			// "/x/TorneRix/123.pdf" gives "123".
			String fileName = savePath.substring(
					savePath.lastIndexOf("/") + 1, savePath.length() - 4);
			String thumbnailPath = getExternalFilesDir("") + "/TorneRix/thumbnail/"
					+ fileName + ".jpg";
			File thumbnailFile = new File(thumbnailPath);

			// If either the PDF or the thumbnail is missing, both are fetched again. When both
			// already exist, the method returns true without any broadcast.
			if (!pdfFile.exists() || !thumbnailFile.exists()) {
				Log.v("mtest", "aaaaaa22 download ");
				fax.file().toFile(savePath);
				fax.file().smallJpeg().toFile(thumbnailPath);

				Intent intent = new Intent();
				intent.setAction("filedownsuccess");
				intent.setPackage(getPackageName());
				intent.putExtra("faxid", id + "");
				intent.putExtra("thumpath", thumbnailPath);

				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			}
			return true;
		} catch (Exception e) {
			// Any exception from retrieval or writing, including a failure after the PDF was
			// saved, ends up here; the caller then removes the entry.
			return false;
		}
	}

}
