/*
 * Processes the batch of images held by the application object. For each item, a worker on a pool
 * sized from preferences decodes the picture, crops it using given or detected corners, applies
 * the chosen filter and writes a JPEG into a temporary folder. The result goes to the listener in
 * thumbnailProcessor's callback holder. onFilterComplete and onFilterFailed record each result in
 * pendingFiles at its index and mark that item ready. broadcastUpdate then sends "filterimageok",
 * adding "dealall" once every item is ready. Each worker first announces itself with a
 * "startexecute" broadcast carrying its label.
 */
package com.tordaro.tornerix.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.tordaro.tornerix.activity.MyApplication;
import com.geniusscansdk.core.DocumentDetector;
import com.geniusscansdk.core.Quadrangle;

import app.media.ImageSettings;
import app.crop.CallbackHolder;
import app.crop.DocumentProcessor;
import app.crop.OpenCvImageOps;
import app.core.processing.ThumbnailProcessor;
import app.ui2.FileUtils;
import app.ui2.Preferences;
import app.util.AppHelpers;
import tornerix.util.TorneRixUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import imagefilter.FilterRenderer;
import imagefilter.ImageFilterSession;
import imagefilter.SetFilterTask;
import imagefilter.StrengthFilter;
import imagefilter.filters.BlurSize;
import imagefilter.filters.EdgeFilter;
import imagefilter.filters.LevelFilter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FilterImagesService extends Service
		implements ThumbnailProcessor.FilterCallback {

	/**
	 * Used when the intent lacks "showwidth" or "showheight". A zero height makes the display
	 * scale 0, for example 0/2000, so every scaled corner and the display width come out as 0.
	 */
	public static final int DEFAULT_SHOW_SIZE = 0;

	public int showWidth;

	public int showHeight;

	/**
	 * Filter mode for the batch. It comes from preferences, using the last progress when the
	 * default progress is 0, and the "defaultfilter" extra overrides it. It is also stored on each
	 * finished item.
	 */
	public int defaultFilter;

	/**
	 * Set to 2 on every batch; it is passed as enhanceMode and ends up inside each output file
	 * name.
	 */
	public int processMode;

	public boolean autoCrop;

	public MyApplication myApplication;

	/**
	 * Shared with the application object and replaced at every start. Callbacks find an item by
	 * the worker's index, so the list must keep its order while a batch runs.
	 */
	public List<ImageSettings> pendingFiles;
	public ThumbnailProcessor thumbnailProcessor;
	public Preferences settings;

	public ExecutorService workerPool;

	@Override
	public void onFilterFailed(String savePath, String rowId, int index) {
		// Marking the item ready lets broadcastUpdate count a failed image as finished.
		this.pendingFiles.get(index).failed = true;

		this.pendingFiles.get(index).ready = true;

		Intent intent = new Intent();
		intent.setAction("filterimageok");
		intent.setPackage(this.getPackageName());
		intent.putExtra("rowId", rowId);
		this.broadcastUpdate(intent);
	}

	@Override
	public void onFiltered(Bitmap bitmap, int index) {
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		this.settings = Preferences.getInstance(this);
		// The pool size is taken from preferences once, at creation, so later changes to that
		// setting do not affect a running service.
		this.workerPool = Executors.newFixedThreadPool(this.settings.getMaxThread());
		this.thumbnailProcessor = new ThumbnailProcessor(this, this);
		this.myApplication = MyApplication.getApplication(this);
	}

	public void onDestroy() {
		super.onDestroy();
		this.workerPool.shutdown();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		// Cleared at the start of each batch; broadcastUpdate sets it again once every item has
		// ready set.
		myApplication.setAllProcessed(false);
		this.pendingFiles = this.myApplication.getFiles();
		File dir = null;
		Log.v("mtest", "asaax service ");
		autoCrop = false;

		if (this.pendingFiles != null && this.pendingFiles.size() > 0) {
			this.settings = Preferences.getInstance(this);
			this.processMode = 2;
			// A stored default progress of 0 means "use the last one chosen".
			if (settings.getDefaultProgress() == 0) {
				this.defaultFilter = settings.getLastProgress();
			} else {
				this.defaultFilter = settings.getDefaultProgress();
			}

			if (intent != null) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					autoCrop = bundle.getBoolean("autocrop", false);
					this.defaultFilter = bundle.getInt("defaultfilter",
							this.defaultFilter);
					this.showWidth = bundle.getInt("showwidth", DEFAULT_SHOW_SIZE);
					this.showHeight = bundle.getInt("showheight", DEFAULT_SHOW_SIZE);
				}
			}

			// Output goes to a temporary folder under the app's external files directory, which is
			// created here if it does not exist.
			dir = new File(getExternalFilesDir("") + "//TorneRix/temporary/");

			if (!dir.exists()) {
				dir.mkdirs();
			}

			Log.v("mtest", "aaaaa" + dir.exists());

			for (int i = 0; i < this.pendingFiles.size(); i++) {
				// An earlier result in outputPath takes precedence over originalPath. Since
				// onFilterComplete stores each new JPEG there, running a batch again filters the
				// previous output.
				final String source =
				    (this.pendingFiles.get(i).outputPath != null) ? this.pendingFiles.get(i).outputPath
				                                                  : this.pendingFiles.get(i).originalPath;
				final String label = this.pendingFiles.get(i).sourcePath;
				final int angle = this.pendingFiles.get(i).angle;
				final float[] scales = this.pendingFiles.get(i).scales;

				// next is the 0-based index that callbacks use to find the item. order is 1-based
				// and is written into the file name, so item 0 gets "001".
				final int next = i;
				final int order = i + 1;
				final File outputDir = dir;

				Runnable worker = new Runnable() {
					@Override
					public void run() {
						Intent startIntent = new Intent();
						startIntent.setAction("startexecute");
						startIntent.setPackage(FilterImagesService.this.getPackageName());
						startIntent.putExtra("rowId", label);
						LocalBroadcastManager.getInstance(FilterImagesService.this).sendBroadcast(startIntent);

						// showWidth, showHeight, defaultFilter, processMode and autoCrop are
						// service fields read when the worker runs, not when it is queued, so a
						// later start can change them for workers still waiting.
						CallbackHolder holder = thumbnailProcessor.callbackHolder;
						DocumentProcessor processor = new DocumentProcessor(holder.context);
						processor.outputPath = outputDir.getPath();
						processor.sourcePath = source;
						processor.label = label;
						processor.requestId = next;
						processor.count = order;
						processor.maxWidth = showWidth;
						processor.maxHeight = showHeight;
						processor.blurSize = BlurSize.BLURSIZE_BASE;
						processor.filterMode = defaultFilter;
						processor.enhanceMode = processMode;
						processor.rotation = angle;
						processor.filterListener = holder.listener;
						processor.autoCrop = autoCrop;
						processor.transform = scales;

						try {
							SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
							Bitmap bitmap = null;
							if (processor.sourcePath != null) {
								bitmap = processor.decodeBitmapSafe(processor.sourcePath, processor.rotation);
							}
							// A missing source path or a failed decode reports failure with a null
							// path and ends the worker before any file is written.
							if (bitmap == null) {
								if (processor.filterListener != null) {
									processor.filterListener.onFilterFailed(null, processor.label, processor.requestId);
								}
								return;
							}

							// corner coordinates as x0, y0, x1, y1, ... in pixels
							int[] corners = new int[8];
							// A detected quadrangle replaces the item's scales, and an empty one
							// becomes the full-image quadrangle. If detection throws, the item's
							// own scales stay in transform.
							if (processor.autoCrop) {
								try {
									Quadrangle quadrangle = DocumentDetector.create(processor.context, DocumentDetector.Mode.FAST)
											.detectDocument(bitmap);
									if (!quadrangle.isEmpty()) {
										processor.transform = quadrangle.getPoints();
									} else {
										corners[0] = 0;
										corners[1] = 0;
										corners[2] = bitmap.getWidth();
										corners[3] = 0;
										corners[4] = bitmap.getWidth();
										corners[5] = bitmap.getHeight();
										corners[6] = 0;
										corners[7] = bitmap.getHeight();
										processor.transform = Quadrangle.createFullQuadrangle().getPoints();
									}
								} catch (Exception e) {
								}
							}

							float[] points = processor.transform;
							Bitmap result;
							boolean cropped;
							// Example: on a 1000x800 bitmap, a point of 0.1, 0.25 becomes pixel
							// 100, 200.
							if (points != null) {
								// points are relative to the image size
								corners[0] = (int) (points[0] * bitmap.getWidth());
								corners[1] = (int) (points[1] * bitmap.getHeight());
								corners[2] = (int) (points[2] * bitmap.getWidth());
								corners[3] = (int) (points[3] * bitmap.getHeight());
								corners[4] = (int) (points[4] * bitmap.getWidth());
								corners[5] = (int) (points[5] * bitmap.getHeight());
								corners[6] = (int) (points[6] * bitmap.getWidth());
								corners[7] = (int) (points[7] * bitmap.getHeight());
								result = OpenCvImageOps.perspectiveCrop(processor.context, bitmap, corners);
								cropped = true;
							} else if (!processor.autoCrop) {
								result = bitmap;
								cropped = false;
							} else {
								// detection failed: filter a small copy into a temporary file, then keep the whole image
								String tempDir = FileUtils.getNoMediaDir(processor.context);
								String stamp = format.format(new Timestamp(System.currentTimeMillis()));
								File tempFile = new File(tempDir + "/" + stamp + ".temp");
								OutputStream tempStream = new BufferedOutputStream(new FileOutputStream(tempFile));
								int width = bitmap.getWidth();
								int height = bitmap.getHeight();
								Bitmap small;
								// The copy keeps the original only when both sides are under 250.
								// Otherwise its width is scaled to 250: 1000x800 becomes 250x200,
								// while 200x400 is enlarged by 1.25 to 250x500.
								if (width < 250 && height < 250) {
									small = bitmap;
								} else {
									float scale = 250.0F / width;
									Matrix matrix = new Matrix();
									matrix.postScale(scale, scale);
									small = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
								}

								// Three sessions run level, then strength, then edge, each taking
								// the previous output. The final JPEG goes to the temporary file,
								// which is deleted right afterwards.
								ImageFilterSession levelSession = new ImageFilterSession(processor.context);
								LevelFilter levelFilter = new LevelFilter(4);
								levelSession.filter = levelFilter;
								FilterRenderer levelRenderer = levelSession.renderer;
								levelRenderer.runOnDraw(new SetFilterTask(levelRenderer, levelFilter));
								Bitmap levelled = levelSession.renderBitmap(small);

								ImageFilterSession strengthSession = new ImageFilterSession(processor.context);
								StrengthFilter strengthFilter = new StrengthFilter(4.0F);
								strengthSession.filter = strengthFilter;
								FilterRenderer strengthRenderer = strengthSession.renderer;
								strengthRenderer.runOnDraw(new SetFilterTask(strengthRenderer, strengthFilter));
								Bitmap strengthened = strengthSession.renderBitmap(levelled);

								EdgeFilter edgeFilter = new EdgeFilter();
								ImageFilterSession edgeSession = new ImageFilterSession(processor.context);
								edgeSession.filter = edgeFilter;
								FilterRenderer edgeRenderer = edgeSession.renderer;
								edgeRenderer.runOnDraw(new SetFilterTask(edgeRenderer, edgeFilter));
								edgeSession.renderBitmap(strengthened).compress(Bitmap.CompressFormat.JPEG, 75, tempStream);
								tempStream.flush();
								tempStream.close();
								if (tempFile.exists()) {
									tempFile.delete();
								}

								// The kept result is the uncropped bitmap with a full-image
								// rectangle. Because cropped is set to true, these corners are
								// scaled for display and stored like detected ones.
								int fullWidth = bitmap.getWidth();
								int fullHeight = bitmap.getHeight();
								corners[0] = 0;
								corners[1] = 0;
								corners[2] = fullWidth;
								corners[3] = 0;
								corners[4] = fullWidth;
								corners[5] = fullHeight;
								corners[6] = 0;
								corners[7] = fullHeight;
								result = bitmap;
								cropped = true;
							}

							// Mode 1 leaves the image as it is, 2 applies blur, 4 applies the
							// simple filter, and any other value, such as 0 or 3, goes through
							// enhanceBitmap with 2, 2.
							int filter = processor.filterMode;
							if (filter == 1) {
								// keep the image unfiltered
							} else if (filter == 2) {
								result = AppHelpers.applyBlurFilter(processor.context, processor.blurSize, result);
							} else if (filter == 4) {
								result = AppHelpers.applySimpleFilter(processor.context, result);
							} else {
								result = OpenCvImageOps.enhanceBitmap(processor.context, result, 2, 2);
							}

							// Example name: timestamp + TorneRixUtils.formatThreeDigits(index) + mode +
							// "007.jpg" when order is 7.
							String name = format.format(new Timestamp(System.currentTimeMillis()))
									+ TorneRixUtils.formatThreeDigits(processor.requestId) + processor.enhanceMode;
							String fileName = name + new DecimalFormat("000").format(processor.count) + ".jpg";
							String savePath = processor.outputPath + "/" + fileName;
							File outFile = new File(savePath);
							// try-with-resources closes the stream even when compress or the write
							// throws. The IOException then reaches the failure handler below.
							try (OutputStream stream = new BufferedOutputStream(new FileOutputStream(outFile))) {
								result.compress(Bitmap.CompressFormat.JPEG, 85, stream);
							}
							// Skipped for mode 1, where result can be the decoded bitmap itself,
							// whose width and height are read below.
							if (processor.filterMode != 1) {
								result.recycle();
							}

							int displayWidth;
							if (cropped) {
								// scale the corners to fit the display area
								int width = bitmap.getWidth();
								int height = bitmap.getHeight();
								float maxWidth = processor.maxWidth;
								float maxHeight = processor.maxHeight;
								// The scale fits the height first and falls back to the width if
								// that overflows. Example: 1000x2000 into 500x800 gives 800/2000 =
								// 0.4, and 1000*0.4 = 400 fits, so corners shrink by 0.4 and
								// displayWidth is 400.
								float scale = maxHeight / bitmap.getHeight();
								if (bitmap.getWidth() * scale > maxWidth) {
									scale = maxWidth / bitmap.getWidth();
								}
								for (int k = 0; k < 8; k++) {
									corners[k] = (int) (corners[k] * scale);
								}
								displayWidth = (int) (width * scale);
								processor.orderQuadPoints(corners, displayWidth, (int) (height * scale));
							} else {
								// Here corners were never set and stay all zero; onFilterComplete
								// ignores them when cropped is false.
								displayWidth = 0;
							}

							if (processor.filterListener != null) {
								processor.filterListener.onFilterComplete(savePath, processor.label, processor.requestId, fileName,
										displayWidth, corners, cropped);
							}
						} catch (IOException e) {
							// A page that cannot be written fails like one that cannot be loaded.
							if (processor.filterListener != null) {
								processor.filterListener.onFilterFailed(null, processor.label, processor.requestId);
							}
						}
					}
				};

				workerPool.execute(worker);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Synchronized on the service, so workers reporting at the same moment scan the list and
	 * broadcast one at a time.
	 */
	public final synchronized void broadcastUpdate(Intent intent) {
		boolean allDone = true;

		for (int i = 0; i < this.pendingFiles.size(); i++) {
			// The whole batch counts as done only when every item has ready set; only then is
			// "dealall" added.
			if (!this.pendingFiles.get(i).ready) {
				allDone = false;
				break;
			}
		}

		if (allDone) {
			intent.putExtra("dealall", true);
			myApplication.setAllProcessed(true);
		}

		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	public void onFilterComplete(String savePath, String rowId, int index, String fileName,
			int displayWidth, int[] corners, boolean cropped) {

		// When cropped, the same corners array is stored in savedCropPoints, cropPoints
		// and detectedPoints.
		if (cropped) {
			this.pendingFiles.get(index).keepWhole = false;
			this.pendingFiles.get(index).cropPoints = corners;
			this.pendingFiles.get(index).savedCropPoints = corners;
			this.pendingFiles.get(index).detectedPoints = corners;
			this.pendingFiles.get(index).pointsWidth = displayWidth;
		} else {
			this.pendingFiles.get(index).keepWhole = true;
		}
		// From now on the item points at the filtered JPEG, and rotation is reset to 0 for it.
		this.pendingFiles.get(index).outputPath = savePath;
		this.pendingFiles.get(index).filterMode = this.defaultFilter;
		this.pendingFiles.get(index).rotation = 0;
		this.pendingFiles.get(index).ready = true;

		Intent intent = new Intent();
		intent.setAction("filterimageok");
		intent.setPackage(this.getPackageName());
		intent.putExtra("savepath", savePath);
		// The new row id is the generated file name, while "rowId" keeps the item's original label
		// so that receivers can match the two.
		intent.putExtra("newrowId", fileName);
		intent.putExtra("rowId", rowId);

		this.broadcastUpdate(intent);
	}

	@Override
	public void onFilterImageReady(Bitmap bitmap) {
	}
}
