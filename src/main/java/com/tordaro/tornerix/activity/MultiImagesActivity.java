/*
 * Lets the user adjust a batch of scanned pages before they are passed on. A ViewPager shows each
 * page's processed image, four cards preview and pick a filter, and bottom buttons crop, retake,
 * rotate, delete and save. Each page is an ImageSettings object in pages: an edit sets its fields,
 * queues work on a fixed thread pool, and results return through onImageSaved,
 * onCropPointsDetected, onFiltered and the local "filterimageok" broadcast. The busy flag makes
 * most actions refuse with a toast until queued pages report back. Saving turns every page into a
 * PdfState sent in an "addphoto" local broadcast; discarding deletes every output file.
 */
package com.tordaro.tornerix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.tordaro.tornerix.R;
import com.tordaro.view.MyShadowContainerBlack;
import com.tordaro.view.RoundRelativeLayout;
import com.geniusscansdk.scanflow.ScanConfiguration;
import com.geniusscansdk.scanflow.ScanFlow;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import org.greenrobot.eventbus.EventBus;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.crop.CropProcessor;
import app.crop.DocumentProcessor;
import app.media.ImageSettings;
import app.glide.AppRequestManager;
import app.core.processing.FilterProcessor;
import app.core.processing.ThumbnailProcessor;
import app.fax.listener.ImagePagerAdapter;
import ui.binding.MultiImagesBinding;
import app.ui.handlers.ApplyAllListener;
import app.ui.handlers.BlurSeekBarListener;
import app.ui.handlers.ImageEffectTask;
import app.ui.handlers.ImageFilterTask;
import app.ui.handlers.ImageRotateTask;
import app.ui.handlers.ImageRotationTask;
import app.ui.handlers.MultiImagesPageListener;
import app.ui.handlers.NoTitleActivity;
import app.fax.PdfState;
import app.ui2.DeleteImageClickListener;
import app.ui2.FileUtils;
import app.ui2.NoOpClickListener;
import app.ui2.Preferences;
import app.ui2.ProgressDialogs;

import imagefilter.filters.BlurSize;
import tornerix.util.TorneRixUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each processor is built with this activity in onCreate, and the pager adapter takes it as its
 * touchListener. onImageSaved and onFiltered post their view changes with runOnUiThread, because
 * they can be reached off the UI thread.
 */
public class MultiImagesActivity extends NoTitleActivity implements ThumbnailProcessor.FilterCallback,
        FilterProcessor.ProcessCallback, ImageViewTouch.OnImageViewTouchSingleTapListener, View.OnClickListener {
	/**
	 * Holds every view this screen touches. onCreate sets it only after every required view is
	 * found; otherwise it throws before setContentView.
	 */
	public MultiImagesBinding binding;

	/**
	 * Supplies the starting page list and isAllProcessed, and onDestroy clears its file list.
	 */
	public MyApplication app;
	/**
	 * A page's index in this list is also its pager position and the index handed to every
	 * processing task, so removing a page shifts the index of each later one. onCreate replaces
	 * the list with app.getFiles() when that is non-null.
	 */
	public ArrayList<ImageSettings> pages;
	public ImagePagerAdapter pagerAdapter;
	/**
	 * Created in onCreate with settings.getMaxThread() threads and shut down in onDestroy. All
	 * page processing runs here except the rotate button's rotation.
	 */
	public ExecutorService executor;
	/**
	 * Set when work is queued or a rotation starts. Cleared by onImageSaved, by the "dealall"
	 * broadcast, or when a rotation ends. It is written from worker threads as well as the UI
	 * thread.
	 */
	public boolean busy = false;
	/**
	 * Index in pages of the shown page. It starts at 0, and the pager opens on it.
	 */
	public int currentIndex;
	public AppRequestManager imageLoader;
	/**
	 * previewHeight and screenWidth bound the size of a retaken page when it is processed. Both
	 * are set in onCreate from the display metrics.
	 */
	public int previewHeight;
	public int screenWidth;
	/**
	 * Runs filter jobs for pages and also owns the crop engine that the retake path borrows.
	 */
	public FilterProcessor filterProcessor;
	public ThumbnailProcessor thumbnailProcessor;
	/**
	 * Stops a second rotation from starting while one is still writing its file. The rotation
	 * thread sets and clears it.
	 */
	public boolean rotating = false;
	public int lastBand;

	public Preferences settings;
	public FirebaseAnalytics analytics;
	/**
	 * Whether the filter card panel is shown. The filter button toggles it, a single tap on a page
	 * hides it, and saving stores it for the next visit.
	 */
	public boolean filterPanelVisible = true;

	public int lastColorMode = 1;

	/**
	 * colorMode and blurSize are copied onto a page whenever a filter is applied to it.
	 * applyFilterToAll compares both with each page's own values.
	 */
	public int colorMode = 2;
	public BlurSize blurSize = BlurSize.BLURSIZE_BASE;
	// Enhancement settings
	public int defaultFilter = 0;
	/**
	 * When true, a filter choice goes to every page through applyFilterToAll instead of only the
	 * shown one. onCreate loads it from the "applyall" preference and sets the switch to match.
	 */
	public boolean applyAll = false;
	/**
	 * This is set by the crop-return path, so that onImageSaved waits for every queued page
	 * before clearing busy.
	 */
	public boolean filterPending;
	// The strength bar starts at 25: band 2, the step (BLURSIZE_BASE) that pages start with.
	public int strengthBand = 2;
	/**
	 * applyFilterToAll creates it only when some page changed, and onImageSaved dismisses it once
	 * every page is ready again.
	 */
	public Dialog progressDialog;

	/**
	 * A new dialog is made for each rotation. After success it is dismissed on the UI thread;
	 * after a failure, from the rotation thread.
	 */
	public Dialog rotateDialog;

	/**
	 * Local broadcasts only: filterReceiver is registered on it in onCreate, and saving sends the
	 * "addphoto" intent through it.
	 */
	public LocalBroadcastManager broadcastManager;

	/**
	 * Starting with an empty list keeps pages non-null before onCreate runs, and when the
	 * application has no files.
	 */
	public MultiImagesActivity() {
		pages = new ArrayList<ImageSettings>();
	}

	/**
	 * Reached from the back key and from the toolbar's navigation icon. While busy, it logs
	 * whether the application has finished all pages and each page's ready flag, then refuses with
	 * a toast. Otherwise it asks for confirmation. Only the positive button deletes files and
	 * closes the screen; cancelling leaves everything as it was.
	 */
	public final void showDiscardDialog() {
		if (busy) {
			Log.v("mtest", "aaalock " + app.isAllProcessed());
			for (int i = 0; i < pages.size(); i++) {
				Log.v("mtest", "aaalock " + pages.get(i).ready);
			}
			TorneRixUtils.showToast(MultiImagesActivity.this,
					getResources().getString(R.string.waitfordeal));
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(MultiImagesActivity.this);

			alert.setTitle(getResources().getString(R.string.dialog_discard));
			alert.setMessage(getResources().getString(R.string.dialog_discardall));
			alert.setNegativeButton(getResources().getString(R.string.dialog_cancel), null);
			alert.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					// Only each page's outputPath file is deleted; originalPath is left in place.
					for (int j = 0; j < pages.size(); j++) {
						File file;
						file = new File(pages.get(j).outputPath);
						FileUtils.deleteFile(MultiImagesActivity.this,file);
					}
					// A plain String event on the default EventBus, posted before finish.
					EventBus.getDefault().post("filtercancel");
					finish();
				}
			});
			AlertDialog discardDialog = alert.create();
			discardDialog.show();
		}
	}

	/**
	 * The same array is stored as cropPoints, detectedPoints and savedCropPoints. This sharing is what lets
	 * onActivityResult tell an untouched crop from a new one. Copying savedRotation from rotation
	 * records that the rotation has been applied.
	 */
	@Override
	public void onCropPointsDetected(int index, int[] cropEdges, int width) {
		pages.get(index).cropPoints = cropEdges;
		pages.get(index).detectedPoints = cropEdges;
		// pointsWidth travels with the edges: processImage, cropThumbnail and the saved PdfState
		// all receive the two together.
		pages.get(index).pointsWidth = width;
		// With keepWhole cleared, the crop-return check in onActivityResult treats these edges as
		// a crop to apply, not a page kept whole.
		pages.get(index).keepWhole=false;
		pages.get(index).savedCropPoints = pages.get(index).cropPoints;
		pages.get(index).savedRotation = pages.get(index).rotation;
	}

	/**
	 * Only pages whose filter, color mode or filter type differ are marked not ready and queued.
	 * The progress dialog appears only if at least one page changed, and onImageSaved dismisses
	 * it once all pages are ready again.
	 */
	public final void applyFilterToAll(int newFilter) {
		// changed records whether any task was queued, so the dialog appears only when there is
		// something to wait for.
		boolean changed = false;
		for (int i = 0; i < pages.size(); i++) {
			ImageSettings page = pages.get(i);
			// Example: with three pages where only the second already has this filter, color mode
			// and blur size, the first and third are queued and the second is left alone.
			if (newFilter != page.filterMode
					|| colorMode != page.colorMode
					|| blurSize != page.blurSize) {
				// ready goes false before the task is queued, so the all-ready scan in
				// onImageSaved waits for this page too.
				page.ready = false;
				changed = true;
				page.filterMode = newFilter;
				page.colorMode = colorMode;
				page.blurSize = blurSize;
				// The loop index and page are copied into finals for the task. Each task reports
				// its own page index, whichever page is shown when it finishes.
				final int num = i;
				final ImageSettings item = page;
				Runnable task = new Runnable() {
					@Override
					public void run() {
						// The task reads the page fields when it runs, after the new filter, color
						// mode and blur size were written above.
						filterProcessor.processImage(item.originalPath, item.outputPath, item.pointsWidth, item.cropPoints,
								item.keepWhole, item.filterMode, item.blurSize, item.colorMode, item.angle, item.rotation, num);
					}
				};
				executor.execute(task);
			}
		}
		if (changed) {
			progressDialog = ProgressDialogs.createProgressDialog(this,
					getResources().getString(R.string.waitfordeal));
			progressDialog.show();
		}
	}

	/**
	 * This loads the page's source image into a 120 by 168 target. A cropped page goes to
	 * cropThumbnail. Otherwise the bitmap is rotated by its rotation, shown in originalPreviewImage, and used to
	 * build the three other card thumbnails.
	 */
	public final void loadPreview(ImageSettings page) {
		final ImageSettings item = page;
		// Both sizes go through TorneRixUtils.dpToPx. They then size the Glide target and the
		// generated thumbnails.
		int width = TorneRixUtils.dpToPx(this, 120.0F);
		int thumbnailHeight = TorneRixUtils.dpToPx(this, 168.0F);
		// Glide decodes originalPath into a bitmap scaled with fitCenter to fit the target, and
		// calls onResourceReady on the main thread.
		Glide.with(this).asBitmap()
				.load(page.originalPath).fitCenter().into(new SimpleTarget<Bitmap>(width, thumbnailHeight) {

					@Override
					public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
						Bitmap bitmap = resource;

						// With crop edges, the uncropped image is not shown here; cropThumbnail
						// gets the raw bitmap together with pointsWidth, rotation and the edges.
						if (item.cropPoints != null) {
							thumbnailProcessor.cropThumbnail(bitmap, item.pointsWidth,
									item.rotation, item.cropPoints);
						} else {
							// A rotation of 0 skips the rotated copy.
							if (item.rotation != 0) {
								Matrix matrix = new Matrix();
								matrix.postRotate(item.rotation);
								// createBitmap with the matrix returns a rotated copy, and the
								// final true filters the pixels while rotating.
								bitmap = Bitmap
										.createBitmap(bitmap, 0, 0,
												bitmap.getWidth(),
												bitmap.getHeight(), matrix,
												true);
							}
							// Thumbnail types 2, 3 and 4 are the ones onFiltered puts into
							// bwPreviewImage, bw2PreviewImage and grayPreviewImage.
							int[] types = new int[] { 2, 3, 4 };
							if (bitmap != null) {
								ImageView iv = binding.originalPreviewImage;
								if (iv != null) {
									iv.setImageBitmap(bitmap);
								}
								// The filter cards are built from the rotated, fitted bitmap at
								// base blur, not at the page's own blur size.
								thumbnailProcessor.generateThumbnail(bitmap, width,
                                        thumbnailHeight, BlurSize.BLURSIZE_BASE, types);
							}
						}
					}
		});
	}

	/**
	 * Brings the page counter, the preview cards and the highlighted filter in line with
	 * currentIndex. Call it after the index or the list changes.
	 */
	public final void refreshCurrentPage() {
        // Evaluated left to right, the int addition happens before the concatenation: index 0 of 5
        // pages shows "1/5".
        binding.pagesNumText.setText(currentIndex + 1 + "/" + pages.size());
		ImageSettings page = pages.get(currentIndex);
		loadPreview(page);
		highlightFilterButton(page.filterMode);
	}

	/**
	 * Resets all four cards to a 1-unit border in the line color, a white background and black
	 * text. Then it gives the card for filterValue the action bar color and a 2-unit border.
	 */
	public final void highlightFilterButton(int filterValue) {
		// Reset all button styles first
        binding.bw2Card
				.setStrokeColor(getResources().getColor(R.color.linecolor));
        binding.bwCard
				.setStrokeColor(getResources().getColor(R.color.linecolor));
        binding.originalCard
				.setStrokeColor(getResources().getColor(R.color.linecolor));
        binding.grayCard
				.setStrokeColor(getResources().getColor(R.color.linecolor));
        binding.bwCard.setStrokeWidth(TorneRixUtils.dpToPx(
				this, 1));
        binding.bw2Card.setStrokeWidth(TorneRixUtils.dpToPx(
				this, 1));
        binding.originalCard.setStrokeWidth(TorneRixUtils.dpToPx(
				this, 1));
        binding.grayCard.setStrokeWidth(TorneRixUtils.dpToPx(this, 1));
        binding.bwCard.setBackgroundColor(getResources()
				.getColor(R.color.white));
        binding.grayCard.setBackgroundColor(getResources()
				.getColor(R.color.white));
        binding.originalCard.setBackgroundColor(getResources()
				.getColor(R.color.white));
        binding.bw2Card.setBackgroundColor(getResources()
				.getColor(R.color.white));
        binding.bwText.setTextColor(getResources().getColor(R.color.black1));
		binding.bwText.setBackgroundColor(getResources()
				.getColor(R.color.white));
        binding.grayText.setTextColor(getResources().getColor(R.color.black1));
		binding.grayText.setBackgroundColor(getResources()
				.getColor(R.color.white));
        binding.originalText.setTextColor(getResources().getColor(R.color.black1));
		binding.originalText.setBackgroundColor(getResources()
				.getColor(R.color.white));
        binding.bw2Text.setTextColor(getResources().getColor(R.color.black1));
		binding.bw2Text.setBackgroundColor(getResources()
				.getColor(R.color.white));
		// A filter of 0 means the page has none chosen, so the highlight falls back to stored
		// settings. Example: default progress 0, last progress 3 and defaultFilter 0 give 3, which
		// highlights bw2Card. A defaultFilter of 2 would override that and highlight bwCard.
		if (filterValue == 0) {
			if (this.settings.getDefaultProgress() == 0) {
				filterValue = this.settings.getLastProgress();
			} else {
				filterValue = this.settings.getDefaultProgress();
			}
			if (defaultFilter != 0) {
				filterValue = defaultFilter;
			}
		}
		// The filter values map to cards as 1 to originalCard, 2 to bwCard, 3 to bw2Card and 4
		// to grayCard, matching the values onClick passes to changeFilter. Any other value
		// leaves every card plain.
		switch (filterValue) {
		// Reached only when every fallback is also 0, which leaves all cards plain.
		case 0:
			break;
		case 1:
            binding.originalCard
					.setBackgroundColor(getResources()
							.getColor(R.color.actionbarcolor));
            binding.originalText
					.setTextColor(getResources().getColor(R.color.white));
            binding.originalText.setBackgroundColor(getResources()
					.getColor(R.color.actionbarcolor));
            binding.originalCard
					.setStrokeColor(getResources().getColor(
							R.color.actionbarcolor));
            binding.originalCard.setStrokeWidth(TorneRixUtils.dpToPx(
					this, 2));
			break;
		case 2:
            binding.bwCard
					.setBackgroundColor(getResources().getColor(
							R.color.actionbarcolor));
            binding.bwText
					.setTextColor(getResources().getColor(R.color.white));
            binding.bwText.setBackgroundColor(getResources().getColor(
					R.color.actionbarcolor));
            binding.bwCard
					.setStrokeColor(getResources().getColor(
							R.color.actionbarcolor));
            binding.bwCard.setStrokeWidth(TorneRixUtils.dpToPx(
					this, 2));
			break;
		case 3:
            binding.bw2Card
					.setBackgroundColor(getResources()
							.getColor(R.color.actionbarcolor));
            binding.bw2Text
					.setTextColor(getResources().getColor(R.color.white));
            binding.bw2Text.setBackgroundColor(getResources()
					.getColor(R.color.actionbarcolor));
            binding.bw2Card
					.setStrokeColor(getResources().getColor(
							R.color.actionbarcolor));
            binding.bw2Card.setStrokeWidth(TorneRixUtils.dpToPx(
					this, 2));
			break;
		case 4:
            binding.grayCard
					.setBackgroundColor(getResources()
							.getColor(R.color.actionbarcolor));
            binding.grayText
					.setTextColor(getResources().getColor(R.color.white));
            binding.grayText.setBackgroundColor(getResources()
					.getColor(R.color.actionbarcolor));
            binding.grayCard
					.setStrokeColor(getResources().getColor(
							R.color.actionbarcolor));
            binding.grayCard.setStrokeWidth(TorneRixUtils.dpToPx(
					this, 2));
			break;
		default:
			break;
		}
	}

	/**
	 * While busy, the change is refused and the last choice is not stored. A single-page change
	 * locks the screen until onImageSaved reports that page.
	 */
	public final void changeFilter(int newFilter) {
		// The refusal returns before the "lastprogress" write and the highlight, so the shown
		// selection stays on the page's current filter.
		if (busy) {
			TorneRixUtils.showToast(MultiImagesActivity.this,getResources().getString(R.string.waitfordeal));
			return;
		} else {
			if (applyAll) {
				applyFilterToAll(newFilter);
			} else {
				// busy is set before queueing, so a second tap is refused until onImageSaved
				// reports this page. filterPending stays false, so with applyAll off that report
				// clears busy at once.
				busy = true;
				ImageSettings page = pages.get(currentIndex);
				page.filterMode = newFilter;
				page.colorMode = colorMode;
				page.blurSize = blurSize;
				// The page's filter, color mode and blur size were stored first, so the queued job
				// and a later save agree. currentIndex goes along as the index the result is
				// reported for.
				filterProcessor.queueImage(page.originalPath, page.outputPath, page.pointsWidth,
								page.cropPoints, page.keepWhole, newFilter, blurSize,
								colorMode, page.angle, page.rotation, currentIndex);
			}
		}
		// commit writes synchronously on this thread. The choice is stored even when applyAll
		// found no page to change.
		this.settings.prefs.edit().putInt("lastprogress", newFilter).commit();
		highlightFilterButton(newFilter);
	}

	/**
	 * Shows or hides the filter card panel to match filterPanelVisible, and switches the filter
	 * button between its selected and plain icons.
	 */
	public final void updateFilterPanel() {
		if (filterPanelVisible) {
            binding.showFilterLayout.setVisibility(View.VISIBLE);
            binding.filterImage.setImageResource(R.mipmap.filter_selected_iv);
		} else {
            binding.showFilterLayout.setVisibility(View.GONE);
            binding.filterImage.setImageResource(R.mipmap.filter_iv);
		}
	}

	/**
	 * Listens for "filterimageok", which reports one finished page by its rowId, and for
	 * "startexecute", which is ignored. Local broadcast receivers run on the main thread, so it
	 * changes the pager directly.
	 */
	public BroadcastReceiver filterReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String rowId = intent.getStringExtra("rowId");

			// The filter registered in onCreate admits only these two actions, so action is never
			// null here.
			switch (action) {
				case "filterimageok":
					Log.v("mtest", "service   onReceive  " + rowId);
					if (rowId != null) {
						String newPath = intent.getStringExtra("savepath");
						String newRowId = intent.getStringExtra("newrowId");
						boolean dealall = intent.getBooleanExtra("dealall", false);
						if (pagerAdapter != null) {
							for (int i = 0; i < pages.size(); i++) {
								if (pages.get(i).failed) {
									continue;
								}
								if (pages.get(i).sourcePath == null) {
									continue;
								}
								// Pages are matched by sourcePath against rowId. The page then
								// takes the new output file and the new row id as its sourcePath,
								// so later lookups use the new id.
								if (pages.get(i).sourcePath.equals(rowId)) {
									Log.v("mtest", "sortnum okk" + pages.get(i).outputPath);
									pages.get(i).outputPath = newPath;
									pages.get(i).sourcePath = newRowId;
									pages.get(i).ready = true;

									// The view is looked up by the old rowId. A page with no view
									// currently in the pager only has its fields changed.
									View currentPageView = binding.viewPager
											.findViewWithTag(rowId);
									if (currentPageView != null) {
										pagerAdapter.loadLocalImage(currentPageView, newPath, newRowId);
									}
									// Only the first matching page is updated per broadcast.
									// Failed pages and pages without a sourcePath never match.
									break;
								}
							}
						}
						// The dealall flag ends the batch. It clears busy and drops pages flagged
						// failed, and the index steps back after each removal so the next element
						// is not skipped. The adapter is rebuilt only if something was removed, and
						// the shown page is kept within the shorter list. If that leaves no pages,
						// the activity closes.
						if (dealall) {
							busy = false;
							boolean removed = false;
							// Example: with four pages where the second and third failed, the loop
							// removes index 1, steps back, removes the new index 1 and leaves two
							// pages.
							for (int i = 0; i < pages.size(); i++) {
								if (pages.get(i).failed) {
									pages.remove(i);
									removed = true;
									i--;
								}
							}
							if (removed) {
								// With no pages left, the adapter is given the empty list and
								// notified before finish.
								if (pages.size() == 0) {
									pagerAdapter.images = pages;
									pagerAdapter.notifyDataSetChanged();
									finish();
								} else {
									// A new adapter is built rather than notifying the old one, so
									// the pager recreates its page views for the shorter list.
									pagerAdapter = new ImagePagerAdapter(MultiImagesActivity.this,
											pages, imageLoader);
									pagerAdapter.touchListener = MultiImagesActivity.this;
									binding.viewPager.setAdapter(pagerAdapter);
									// Example: five pages shown at index 4, with two removed,
									// leave three, so the index becomes min(4, 2) = 2.
									currentIndex = Math.min(currentIndex, pages.size() - 1);
									binding.viewPager.setCurrentItem(currentIndex);
									refreshCurrentPage();
								}
							}
						}
					}
					break;
				case "startexecute":
					break;
			}
		}
	};

	/**
	 * Handles two results. Request 1 comes back from MultiCropActivity, which the crop button
	 * starts. Request 222 brings a replacement image for the shown page in its "filepath" extra.
	 * Any other code, or a result other than RESULT_OK, changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				boolean needRefresh = false;
				// Each page starts at most one task. Example: a page whose savedCropPoints is
				// null, with edges set and keepWhole false, gets an ImageFilterTask. A page whose
				// savedCropPoints is still the same array, but whose rotation is 90 against a
				// savedRotation of 0, gets an ImageRotationTask.
				for (int i = 0; i < pages.size(); i++) {
					ImageSettings item = pages.get(i);
					// If savedCropPoints is null, the page has no processed crop yet. It is filtered when
					// it has crop edges and is not kept whole, or rotated when its rotation differs
					// from the last applied one. If savedCropPoints is set, a changed crop outranks a
					// changed rotation. Pages with neither change queue nothing.
					if (item.savedCropPoints == null) {
						if (item.cropPoints != null && !item.keepWhole) {
							if (i == currentIndex) {
								needRefresh = true;
							}
							// Every queued page is marked not ready, and filterPending is set.
							// With both in place, onImageSaved keeps busy until all pages report
							// back, not just the first one.
							filterPending = true;
							busy = true;
							item.ready = false;
							ImageFilterTask task = new ImageFilterTask(
									MultiImagesActivity.this, item, i);
							executor.execute(task);
						} else if (item.savedRotation != item.rotation) {
							if (i == currentIndex) {
								needRefresh = true;
							}
							filterPending = true;
							busy = true;
							item.ready = false;
							ImageRotateTask task = new ImageRotateTask(
									MultiImagesActivity.this, item, i);
							executor.execute(task);
						}
					} else {

						// The equals of int[] compares identity, not contents. This is false only
						// after the crop screen has put a new array in cropPoints, because
						// onCropPointsDetected and onImageSaved make savedCropPoints the very same array.
						if (!item.savedCropPoints.equals(item.cropPoints)) {
							if (i == currentIndex) {
								needRefresh = true;
							}
							filterPending = true;
							busy = true;
							item.ready = false;
							ImageEffectTask task = new ImageEffectTask(
									MultiImagesActivity.this, item, i);
							executor.execute(task);
						} else {
							if (item.savedRotation != item.rotation) {
								if (i == currentIndex) {
									needRefresh = true;
								}
								filterPending = true;
								busy = true;
								item.ready = false;
								ImageRotationTask task = new ImageRotationTask(
										MultiImagesActivity.this, item, i);
								executor.execute(task);
							}
						}

					}
				}
				// Only a change to the shown page reloads its preview. The reload starts at once
				// from originalPath, without waiting for the queued task.
				if(needRefresh){
					loadPreview(pages.get(currentIndex));
				}
			}
			break;

		case 222:
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// busy is set first, so no other action starts while the new file is swapped
					// in and processed.
					busy = true;
					final String filePath = bundle
							.getString("filepath");
					final boolean autoDetect = bundle.getBoolean(
							"isauto", false);
					final ImageSettings item = pages.get(currentIndex);
					// The task reports for this page, whichever page is shown when it runs.
					final int index = currentIndex;
					// The page takes the new file and loses its crop, its detected edges and all
					// rotation values, so processing starts from the plain new image. ready stays
					// false until the task reports.
					item.originalPath = filePath;
					item.cropPoints = null;
					item.savedCropPoints=null;
					item.detectedPoints=null;
					item.ready=false;

					item.rotation=0;
					item.savedRotation=0;
					item.angle=0;
					// The pager view is found by the page's sourcePath tag and shown the new file
					// at once, with null passed as the id.
					if (pagerAdapter != null) {
						View currentPageView = binding.viewPager
								.findViewWithTag(item.sourcePath);
						pagerAdapter.loadLocalImage(currentPageView, filePath,null);
					}
					loadPreview(pages.get(currentIndex));

					// index, filePath and autoDetect were copied to finals above, so the task uses
					// this result's values even if the shown page changes before it runs.
					Runnable task = new Runnable() {
						@Override
						public void run() {
							// Process the retaken page at full screen size
							CropProcessor engine = filterProcessor.engine;
							// The engine's decoder is created on first use with the engine's
							// context, and later retakes reuse it.
							if (engine.decoder == null) {
								engine.decoder = new DocumentProcessor(engine.context);
							}
							DocumentProcessor processor = engine.decoder;
							// The output is bounded by the screen width and the preview height.
							// cropPoints is null at this point, and autoDetect comes from the
							// "isauto" extra.
							processor.maxWidth = screenWidth;
							processor.maxHeight = previewHeight;
							processor.cropAndSave(item.originalPath, item.outputPath,
									item.pointsWidth, item.cropPoints, item.keepWhole, item.filterMode, item.blurSize,
									item.colorMode, item.angle, item.rotation, index, true, autoDetect,
									engine.listener);
						}
					};
					executor.execute(task);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Handles every bottom-bar button and filter card registered in onCreate. The crop, delete,
	 * save, retake and rotate actions refuse with a toast while busy.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.crop_rl:
			if (busy) {
				TorneRixUtils.showToast(MultiImagesActivity.this,
						getResources().getString(R.string.waitfordeal));

			} else {
				// An analytics "actions" event with key "multicrop" is logged before the crop
				// screen opens with the shown page's index in "currposition".
				Bundle params = new Bundle();
				params.putString("key", "multicrop");
				analytics.logEvent(
						"actions", params);
				Intent intent = new Intent();
				intent.putExtra("currposition", currentIndex);
				intent.setClass(MultiImagesActivity.this, MultiCropActivity.class);
				// Request code 1 is the one onActivityResult checks to queue crop and rotation
				// work on return.
				MultiImagesActivity.this.startActivityForResult(intent, 1);
			}
			break;
		case R.id.delete_rl:
			if (busy) {
				TorneRixUtils.showToast(MultiImagesActivity.this,
						getResources().getString(R.string.waitfordeal));
			} else {
				// The confirmation is built on the ProgressDialogs context. The positive listener
				// gets the shown page's outputPath and a DeleteCallback for this activity; cancel
				// goes to a NoOpClickListener.
				ProgressDialogs dialogs = new ProgressDialogs(MultiImagesActivity.this);
				String outputPath = pages.get(currentIndex).outputPath;
				ProgressDialogs.ImageActivityHost deleteListener = new DeleteCallback(MultiImagesActivity.this);
				String title = dialogs.context.getResources().getString(R.string.deletethispage);
				androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(dialogs.context);
				builder.setTitle(title);
				String okText = dialogs.context.getResources().getString(R.string.dialog_ok);
				DeleteImageClickListener okListener = new DeleteImageClickListener(dialogs, deleteListener,
						outputPath, null);
				builder.setPositiveButton(okText, okListener);
				String cancelText = dialogs.context.getResources().getString(R.string.dialog_cancel);
				NoOpClickListener cancelListener = new NoOpClickListener(dialogs);
				builder.setNegativeButton(cancelText, cancelListener);
				builder.create().show();
			}
			break;
		case R.id.save_rl:
			if (busy) {
				TorneRixUtils.showToast(MultiImagesActivity.this, getResources()
						.getString(R.string.waitfordeal));
			}else {
				// The panel visibility is stored before the pages are packed, so the next visit
				// opens the panel the same way.
				settings.setShowDefaultFilter(filterPanelVisible);
				TorneRixUtils.postMainDataChanged();
				// Each page becomes a PdfState: originalPath as filePath, outputPath as imagePath
				// and angle as decodeRotation. savedRotation and savedCropPoints become the
				// applied values, and rotation and cropPoints the current ones. The done button
				// and the options menu pack pages the same way.
				ArrayList<PdfState> pageStates = new ArrayList<>();
				for (int i = 0; i < pages.size(); i++) {
					PdfState pageState=new PdfState();
					pageState.filePath=pages.get(i).originalPath;
					pageState.imagePath=pages.get(i).outputPath;
					pageState.refWidth=pages.get(i).pointsWidth;
					pageState.cropPoints=pages.get(i).cropPoints;
					pageState.keepOriginal=pages.get(i).keepWhole;
					pageState.filterType=pages.get(i).filterMode;
					pageState.colorMode=pages.get(i).colorMode;
					pageState.decodeRotation=pages.get(i).angle;
					pageState.appliedRotation=pages.get(i).savedRotation;
					pageState.rotation=pages.get(i).rotation;
					pageState.appliedCropPoints=pages.get(i).savedCropPoints;
					pageStates.add(pageState);
				}
				Intent intent = new Intent();
				intent.setAction("addphoto");
				// The intent names this package and goes through the local broadcast manager; the
				// screen then closes.
				intent.setPackage(getPackageName());
				intent.putExtra("newpages", pageStates);
				broadcastManager.sendBroadcast(intent);
				Log.v("mtest", "aaaaaaa11");
				finish();
			}
			break;
		// No busy check here: toggling only changes the panel's visibility.
		case R.id.filter_rl:
			if (filterPanelVisible) {
				filterPanelVisible = false;
			} else {
				filterPanelVisible = true;
			}
			updateFilterPanel();
			break;
		// Card to filter values: original 1, bw 2, bw2 3, gray 4. highlightFilterButton uses the
		// same mapping.
		case R.id.original_back_rl:
			changeFilter(1);
			break;
		case R.id.bw_back_rl:
			changeFilter(2);
			break;
		case R.id.gray_back_rl:
			changeFilter(4);
			break;
		case R.id.bw2_back_rl:
			changeFilter(3);
			break;
		// ScanFlow.scanWithConfiguration starts a scan with multi-page scanning, JPEG quality 90,
		// the selectcolor highlight and isretake set.
		case R.id.retake_rl:
			if(busy){
				TorneRixUtils.showToast(this,
						getResources().getString(R.string.waitfordeal));
			}else {
				ScanConfiguration configuration = new ScanConfiguration();
				configuration.highlightColor = getResources().getColor(R.color.selectcolor);
				// Enable multi page scan
				configuration.multiPage = true;
				configuration.jpegQuality = 90;
				configuration.isretake = true;
				ScanFlow.scanWithConfiguration(this, configuration);
			}
			break;
			// Rotates the shown page's output file by 90 degrees on a separate thread behind a
			// progress dialog, then gives the file a new name.
			case R.id.rorate_rl:
				if(busy){
					TorneRixUtils.showToast(this,
							getResources().getString(R.string.waitfordeal));
				}else {
					// A tap while rotating does nothing. Otherwise any old rotateDialog reference
					// is dropped before a new dialog is shown.
					if (!rotating) {
						if(rotateDialog!=null){
							rotateDialog=null;
						}
						rotateDialog=ProgressDialogs.createProgressDialog(this, "");
						rotateDialog.show();
						Thread thread = new Thread(new Runnable() {

							@Override
							public void run() {
								// busy and rotating are set on the new thread, after the dialog is
								// already showing.
								rotating = true;
								busy = true;
								Matrix matrix = new Matrix();
								matrix.postRotate(90);
								File f = new File(
										pages.get(currentIndex).outputPath);
								String imagePath = f.getPath();
								try {
									// The rotation works on the processed output file, not on
									// originalPath, and writes the rotated image back over that
									// same file.
									Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());
									Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

									// try-with-resources closes the stream before the file is
									// renamed below. The JPEG is written at quality 100.
									try (OutputStream outStream = new BufferedOutputStream(new FileOutputStream(f))) {
										rotated.compress(Bitmap.CompressFormat.JPEG,  100, outStream);
									}

									// Only the source bitmap is recycled; rotated is left for the
									// garbage collector.
									bitmap.recycle();

									// The page number is read from the file name: the characters
									// after the first 21, up to the last four. Example: 21
									// characters followed by "12.jpg" give pageDigits "12" and
									// page 12. The last character of the 21-character prefix is
									// reused in the new name.
									String prefix = f.getName().substring(0, 21);
									String prefixEnd = prefix.substring(prefix.length() - 1);
									String pageDigits = f.getName().substring(21, f.getName().length() - 4);

									int pageNumber = Integer.parseInt(pageDigits);

									// The new file stays in the same directory, taken up to the
									// last "/".
									String directory = imagePath.substring(0, imagePath.lastIndexOf("/"));

									Timestamp now = new Timestamp(System.currentTimeMillis());
									// The new name is the 17-digit timestamp, then
									// TorneRixUtils.formatThreeDigits(pageNumber), then the reused prefix character,
									// then the page number padded to three digits, so page 7 ends
									// in "007.jpg". The file keeps its directory.
									String newName = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(now)+TorneRixUtils.formatThreeDigits(pageNumber)+prefixEnd;

									// DecimalFormat "000" pads page 12 to "012". Numbers with four
									// or more digits are printed in full.
									String paddedNumber = new DecimalFormat("000").format(pageNumber);
									String newFilePath = directory + "/" + newName	+paddedNumber+".jpg";

									final File newFile = new File(newFilePath);
									// The rotated file moves to its new name here. The page
									// fields, pager view and flags then switch to newFilePath
									// together on the UI thread.
									f.renameTo(newFile);
									// Update the rotated page on the UI thread
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (rotateDialog != null && rotateDialog.isShowing()){
												rotateDialog.dismiss();
											}
											// Each rotation adds 90 after reducing modulo 360, so
											// the value runs 90, 180, 270, 360, 90 and never
											// returns to 0. For example, 270 becomes 360 and 360
											// becomes 90. Setting savedRotation to the same value
											// keeps onActivityResult from queuing this rotation
											// again.
											int newAngle = pages.get(currentIndex).rotation % 360 + 90;
											pages.get(currentIndex).rotation=newAngle;
											pages.get(currentIndex).outputPath=(newFilePath);
											pages.get(currentIndex).savedRotation=(newAngle);
											pagerAdapter.loadLocalImage(
													binding.viewPager.findViewWithTag(pages.get(currentIndex).sourcePath),
													newFilePath,
													null);
											rotating = false;
											busy = false;
											loadPreview(pages.get(currentIndex));
										}
									});
								} catch (Exception e) {
									// Any failure dismisses the dialog and clears both flags from
									// this worker thread, and leaves the page's fields unchanged.
									// That covers decoding or writing the file and parsing the
									// page number.
									if (rotateDialog != null && rotateDialog.isShowing())
										rotateDialog.dismiss();
									rotating = false;
									busy = false;
									Log.v("mtest", "aaaaaa"+e.toString());
									e.printStackTrace();
								}
							}
						});
						// The rotation runs on its own thread, outside executor.
						thread.start();
					}
				}
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the screen in a fixed order: binding, toolbar, receiver, settings, shadow, executor,
	 * listeners, sizes, saved flags, processors, then the pages and the pager. The pager comes
	 * after the processors because refreshCurrentPage calls loadPreview, whose callback uses
	 * thumbnailProcessor. With no pages, the screen closes at once.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_multiimage, null, false);

		// Bind the required views; a missing one aborts with its resource name
		int missingId;
		// Each lookup stores its id in missingId before it is checked, so a break leaves the id of
		// the first view not found.
		bind: {
			missingId = R.id.appbar;
			AppBarLayout appbar = view.findViewById(missingId);
			if (appbar == null) {
				break bind;
			}
			missingId = R.id.applytoall;
			Switch applyToAll = view.findViewById(missingId);
			if (applyToAll == null) {
				break bind;
			}
			missingId = R.id.bottom_rl;
			LinearLayout bottomRl = view.findViewById(missingId);
			if (bottomRl == null) {
				break bind;
			}
			missingId = R.id.bw2_back_rl;
			RoundRelativeLayout bw2BackRl = view.findViewById(missingId);
			if (bw2BackRl == null) {
				break bind;
			}
			missingId = R.id.bw2_preview_iv;
			ImageView bw2PreviewIv = view.findViewById(missingId);
			if (bw2PreviewIv == null) {
				break bind;
			}
			missingId = R.id.bw2_tv;
			TextView bw2Tv = view.findViewById(missingId);
			if (bw2Tv == null) {
				break bind;
			}
			missingId = R.id.bw_back_rl;
			RoundRelativeLayout bwBackRl = view.findViewById(missingId);
			if (bwBackRl == null) {
				break bind;
			}
			missingId = R.id.bw_preview_iv;
			ImageView bwPreviewIv = view.findViewById(missingId);
			if (bwPreviewIv == null) {
				break bind;
			}
			missingId = R.id.bw_tv;
			TextView bwTv = view.findViewById(missingId);
			if (bwTv == null) {
				break bind;
			}
			missingId = R.id.crop_rl;
			LinearLayout cropRl = view.findViewById(missingId);
			if (cropRl == null) {
				break bind;
			}
			missingId = R.id.delete_rl;
			LinearLayout deleteRl = view.findViewById(missingId);
			if (deleteRl == null) {
				break bind;
			}
			missingId = R.id.filter_iv;
			ImageView filterIv = view.findViewById(missingId);
			if (filterIv == null) {
				break bind;
			}
			missingId = R.id.filter_rl;
			LinearLayout filterRl = view.findViewById(missingId);
			if (filterRl == null) {
				break bind;
			}
			missingId = R.id.gray_back_rl;
			RoundRelativeLayout grayBackRl = view.findViewById(missingId);
			if (grayBackRl == null) {
				break bind;
			}
			missingId = R.id.gray_preview_iv;
			ImageView grayPreviewIv = view.findViewById(missingId);
			if (grayPreviewIv == null) {
				break bind;
			}
			missingId = R.id.gray_tv;
			TextView grayTv = view.findViewById(missingId);
			if (grayTv == null) {
				break bind;
			}
			missingId = R.id.origian_tv;
			TextView originalTv = view.findViewById(missingId);
			if (originalTv == null) {
				break bind;
			}
			missingId = R.id.original_back_rl;
			RoundRelativeLayout originalBackRl = view.findViewById(missingId);
			if (originalBackRl == null) {
				break bind;
			}
			missingId = R.id.original_preview_iv;
			ImageView originalPreviewIv = view.findViewById(missingId);
			if (originalPreviewIv == null) {
				break bind;
			}
			missingId = R.id.pages_num_tv;
			TextView pagesNumTv = view.findViewById(missingId);
			if (pagesNumTv == null) {
				break bind;
			}
			missingId = R.id.progress_bar;
			ProgressBar progressBar = view.findViewById(missingId);
			if (progressBar == null) {
				break bind;
			}
			missingId = R.id.retake_rl;
			LinearLayout retakeRl = view.findViewById(missingId);
			if (retakeRl == null) {
				break bind;
			}
			missingId = R.id.rorate_rl;
			LinearLayout rotateRl = view.findViewById(missingId);
			if (rotateRl == null) {
				break bind;
			}
			missingId = R.id.scrollView;
			HorizontalScrollView scrollView = view.findViewById(missingId);
			if (scrollView == null) {
				break bind;
			}
			missingId = R.id.seekbar;
			SeekBar seekbar = view.findViewById(missingId);
			if (seekbar == null) {
				break bind;
			}
			missingId = R.id.showfilter_rl;
			MyShadowContainerBlack showfilterRl = view.findViewById(missingId);
			if (showfilterRl == null) {
				break bind;
			}
			missingId = R.id.toolbar;
			Toolbar toolbar = view.findViewById(missingId);
			if (toolbar == null) {
				break bind;
			}
			missingId = R.id.viewpager;
			ViewPager viewpager = view.findViewById(missingId);
			if (viewpager == null) {
				break bind;
			}
			// The root is cast to RelativeLayout, so the layout's root must be one.
			binding = new MultiImagesBinding((RelativeLayout) view, appbar, applyToAll, bottomRl,
					bw2BackRl, bw2PreviewIv, bw2Tv, bwBackRl, bwPreviewIv,
					bwTv, cropRl, deleteRl, filterIv, filterRl,
					grayBackRl, grayPreviewIv, grayTv, originalTv, originalBackRl,
					originalPreviewIv, pagesNumTv, progressBar, retakeRl, rotateRl,
					scrollView, seekbar, showfilterRl, toolbar, viewpager);
		}
		// binding is null here only if a break skipped its construction. The exception then names
		// that view's resource.
		if (binding == null) {
			throw new NullPointerException("Missing required view with ID: "
					.concat(view.getResources().getResourceName(missingId)));
		}
        setContentView(view);
		analytics = FirebaseAnalytics.getInstance(this);

 		binding.toolbar.setTitle("");
		setSupportActionBar(binding.toolbar);
		binding.toolbar.setNavigationIcon(R.mipmap.toolbar_back);
		// The navigation icon leads to the same discard dialog as the back key.
		binding.toolbar.setNavigationOnClickListener(new
														 View.OnClickListener() {
															 @Override
															 public void onClick(View v) {
																 showDiscardDialog();
															 }
														 }
		);

		app = MyApplication.getApplication(this);

		// Setup broadcast manager and register receiver
		broadcastManager = LocalBroadcastManager.getInstance(this);
		// Registered here and unregistered in onDestroy. It receives only the two actions the
		// receiver handles.
		IntentFilter filter = new IntentFilter();
		filter.addAction("filterimageok");
		filter.addAction("startexecute");
		broadcastManager.registerReceiver(filterReceiver, filter);

		settings = Preferences.getInstance(this);

		// The Glide request manager is cast to AppRequestManager and passed to each
		// ImagePagerAdapter.
		this.imageLoader = (AppRequestManager) Glide.with(this);

		MyShadowContainerBlack shadowContainer = binding.showFilterLayout;
		// The panel's shadow paint uses the shadow color at 0.4 alpha for both the fill and the
		// shadow layer, with the container's own radius and offsets. postInvalidate then redraws
		// it.
		int shadowColor = TorneRixUtils.applyAlpha(0.4f, shadowContainer.getResources()
				.getColor(R.color.shadowcolor));
		shadowContainer.shadowPaint = new Paint();
		shadowContainer.shadowPaint.setStyle(Paint.Style.FILL);
		shadowContainer.shadowPaint.setAntiAlias(true);
		shadowContainer.shadowPaint.setColor(shadowColor);
		shadowContainer.shadowPaint.setShadowLayer(shadowContainer.shadowRadius, shadowContainer.shadowDx,
				shadowContainer.shadowDy, shadowColor);
		shadowContainer.postInvalidate();

		// The pool size comes from settings and caps how many pages are processed at once.
		executor = Executors.newFixedThreadPool(settings.getMaxThread());
		// Setup listeners
        binding.rotateLayout.setOnClickListener(this);
        binding.retakeLayout.setOnClickListener(this);
        binding.filterLayout.setOnClickListener(this);

        binding.cropLayout.setOnClickListener(this);
        binding.deleteLayout.setOnClickListener(this);
        binding.originalCard.setOnClickListener(this);
        binding.bwCard.setOnClickListener(this);
        binding.bw2Card.setOnClickListener(this);
        binding.grayCard.setOnClickListener(this);
		// Setup toggle switch
        binding.applyToAllSwitch.setOnClickListener(new ApplyAllListener(this));
		// Setup seekbar
		binding.seekBar.setOnSeekBarChangeListener(new BlurSeekBarListener(this));

		// Setup page change listener
        binding.viewPager.setOnPageChangeListener(new MultiImagesPageListener(this));

		// Get screen dimensions
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		// Example: if dpToPx gives 168 for 56 and 30 for 10, and the status bar is 72 pixels, a
		// screen 2000 pixels high gives a previewHeight of 2000 - 336 - 60 - 72 = 1532.
		int screenHeight = metrics.heightPixels;
		// The preview height is the screen height minus two 56-unit bars, two 10-unit margins and
		// TorneRixUtils.getStatusBarHeight(this).
		previewHeight = screenHeight - TorneRixUtils.dpToPx(this, 56) * 2
                - TorneRixUtils.dpToPx(this, 10) * 2 - TorneRixUtils.getStatusBarHeight(this);

		// State restoration
		if (settings.prefs.getBoolean("showdefaultfilter", true)) {
			filterPanelVisible = true;
		} else {
			filterPanelVisible = false;
		}

		if (settings.prefs.getBoolean("applyall", false)) {
            binding.applyToAllSwitch.setChecked(true);
			applyAll = true;
		} else {
            binding.applyToAllSwitch.setChecked(false);
			applyAll = false;
		}

		// Both processors get this activity and exist before refreshCurrentPage below reaches
		// thumbnailProcessor.
		filterProcessor = new FilterProcessor(this, this);
		thumbnailProcessor = new ThumbnailProcessor(this, this);

		// Process intent
		if (getIntent() != null) {
			// defaultfilter is 0 when the extra is absent, which leaves highlightFilterButton on
			// its stored fallbacks.
			defaultFilter = getIntent().getIntExtra("defaultfilter", 0);
		}

		if (app.getFiles() != null) {
			this.pages = app.getFiles();
		}
		// While the application has not finished dealing with all pages, the screen starts locked,
		// and the "dealall" broadcast unlocks it. Otherwise failed pages are dropped here before
		// the pager is built.
		if (!app.isAllProcessed()) {
			busy = true;
		} else {
			// This is the same removal as the dealall path, with the index stepping back after
			// each removal. Example: failed pages at 0 and 1 are both removed, and the former page
			// 2 becomes page 0.
			for (int i = 0; i < pages.size(); i++) {
				if (pages.get(i).failed) {
					pages.remove(i);
					i--;
				}
			}
		}

		// An empty application list, or one emptied by that removal, closes the screen without
		// building the pager.
		if (pages == null || pages.size() == 0) {
			finish();
		} else {
			// The adapter's touchListener is this activity, which implements onSingleTapConfirmed.
			pagerAdapter = new ImagePagerAdapter(this, pages, imageLoader);
			pagerAdapter.touchListener = this;
            binding.viewPager.setAdapter(pagerAdapter);
            binding.viewPager.setCurrentItem(currentIndex);
			refreshCurrentPage();
			updateFilterPanel();
		}
	}

	/**
	 * The done action is handled through a click listener on done_rl inside its action view, so
	 * its save logic is attached here, not in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_multicrop_menu, menu);

		// Same save as the save button: refuses while busy; otherwise it packs every page into a
		// PdfState, sends "addphoto" and finishes.
		binding.toolbar.getMenu().findItem(R.id.done).getActionView()
				.findViewById(R.id.done_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(busy){
					TorneRixUtils.showToast(MultiImagesActivity.this, getResources()
							.getString(R.string.waitfordeal));
				}else {
					settings.setShowDefaultFilter(filterPanelVisible);
					TorneRixUtils.postMainDataChanged();
					ArrayList<PdfState> pageStates = new ArrayList<>();
					for (int i = 0; i < pages.size(); i++) {
						PdfState pageState=new PdfState();
						pageState.filePath=pages.get(i).originalPath;
						pageState.imagePath=pages.get(i).outputPath;
						Log.v("mtest", "aaaaaass1 "+ pages.get(i).filterMode);
						pageState.refWidth=pages.get(i).pointsWidth;
						pageState.cropPoints=pages.get(i).cropPoints;
						pageState.keepOriginal=pages.get(i).keepWhole;
						pageState.filterType=pages.get(i).filterMode;
						pageState.colorMode=pages.get(i).colorMode;
						pageState.decodeRotation=pages.get(i).angle;
						pageState.appliedRotation=pages.get(i).savedRotation;
						pageState.rotation=pages.get(i).rotation;
						pageState.appliedCropPoints=pages.get(i).savedCropPoints;
						pageStates.add(pageState);
					}
					Intent intent = new Intent();
					intent.setAction("addphoto");
					intent.setPackage(getPackageName());
					intent.putExtra("newpages", pageStates);
					broadcastManager.sendBroadcast(intent);
					Log.v("mtest", "aaaaaaa11");
					finish();
				}
			}
		});

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Only action_addtext_save is handled here, with the same save steps, and every item is still
	 * passed to super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		if (id == R.id.action_addtext_save) {
			if(busy){
				TorneRixUtils.showToast(this, getResources()
						.getString(R.string.waitfordeal));
			}else {
				settings.setShowDefaultFilter(filterPanelVisible);
				TorneRixUtils.postMainDataChanged();
				ArrayList<PdfState> pageStates = new ArrayList<>();
				for (int i = 0; i < pages.size(); i++) {
					PdfState pageState = new PdfState();
					pageState.filePath = pages.get(i).originalPath;
					pageState.imagePath = pages.get(i).outputPath;
					Log.v("mtest", "aaaaaass1 " + pages.get(i).filterMode);
					pageState.refWidth = pages.get(i).pointsWidth;
					pageState.cropPoints = pages.get(i).cropPoints;
					pageState.keepOriginal = pages.get(i).keepWhole;
					pageState.filterType = pages.get(i).filterMode;
					pageState.colorMode = pages.get(i).colorMode;
					pageState.decodeRotation = pages.get(i).angle;
					pageState.appliedRotation = pages.get(i).savedRotation;
					pageState.rotation = pages.get(i).rotation;
					pageState.appliedCropPoints = pages.get(i).savedCropPoints;
					pageStates.add(pageState);
				}
				Intent intent = new Intent();
				intent.setAction("addphoto");
				intent.setPackage(getPackageName());
				intent.putExtra("newpages", pageStates);
				broadcastManager.sendBroadcast(intent);
				Log.v("mtest", "aaaaaaa11");
				finish();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The receiver is unregistered first, then the application's file list is cleared. The pool
	 * stops taking new tasks, but shutdown lets tasks already queued run to the end.
	 */
	@Override
	public void onDestroy() {
		broadcastManager.unregisterReceiver(filterReceiver);
		app.setFiles(null);
		executor.shutdown();
		super.onDestroy();
	}

	/**
	 * Back is consumed and sent to the discard dialog. Returning true keeps the default handling
	 * from closing the screen, so it closes only through the dialog's confirm button or a save.
	 */
	@Override
	public boolean onKeyDown(int keyCode,
                             android.view.KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDiscardDialog();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * This is called from worker threads, which is why the view update is posted to the UI thread.
	 * It marks the page as processed: savedCropPoints takes the same array as cropPoints, savedRotation takes
	 * rotation, and ready becomes true. A null outputPath means the page could not be saved:
	 * it keeps its file, and its crop and turn stay unapplied; only ready is set.
	 */
	@Override
	public void onImageSaved(final int index, final String outputPath) {
		if (outputPath != null) {
			pages.get(index).outputPath = outputPath;
			pages.get(index).savedCropPoints = pages.get(index)
					.cropPoints;
			pages.get(index).savedRotation = pages.get(index).rotation;
		}
		pages.get(index).ready = true;
		// Check whether every page has finished processing
		boolean allReady = false;
		// With filterPending set by the crop return, busy clears only when the scan finds every
		// page ready. For example, with three queued pages, busy stays set through the first two
		// reports and clears on the third.
		if (filterPending) {
			// The scan and the flag changes happen under this activity's monitor, since several
			// pool threads can report at once.
			synchronized (this) {
				allReady = true;
				for (int i = 0; i < pages.size(); i++) {
					ImageSettings item = pages.get(i);
					if (item.ready == false) {
						allReady = false;
						break;
					}
				}
				// Release the lock once all pages are done
				if (allReady) {
					busy = false;
					filterPending = false;
				}
			}
		} else {
			// Without filterPending, applyAll also waits for every page, and the dialog
			// applyFilterToAll showed is dismissed once all are ready.
			if (applyAll) {
				synchronized (this) {
					allReady = true;
					for (int i = 0; i < pages.size(); i++) {
						ImageSettings item = pages.get(i);
						if (item.ready == false) {
							allReady = false;
							break;
						}
					}
					if (allReady) {
						busy = false;
						if (progressDialog != null) {
							progressDialog.dismiss();
							busy = false;
						}
					}
				}
			} else {
				// A single-page change, as changeFilter queues it, unlocks on its own report.
				busy = false;
			}
		}
		
		// A null outputPath leaves the pager view as it is.
		if (outputPath != null) {
			// Update view if available
			runOnUiThread(new Runnable() {
				public void run() {
					// The view is found by the page's sourcePath tag when the Runnable runs, and
					// loadLocalImage receives null as the id.
					View currentPageView = binding.viewPager
							.findViewWithTag(pages.get(index).sourcePath);
					pagerAdapter.loadLocalImage(currentPageView, outputPath,null);
				}
			});
		}
	}

	/**
	 * Hides the filter panel on a single tap over a page, only when it is both flagged visible and
	 * actually shown. A tap never reopens it.
	 */
	@Override
	public void onSingleTapConfirmed() {
		if (filterPanelVisible && binding.showFilterLayout
				.isShown()) {
			filterPanelVisible = false;
			updateFilterPanel();
		}
	}

	@Override
	public void onFilterFailed(String savePath, String rowId, int index) {
	}

	@Override
	public void onFilterComplete(String savePath, String rowId, int index,
                            String fileName, int displayWidth, int[] corners,
                            boolean cropped) {

	}

	/**
	 * Type 1 is the whole preview: it seeds thumbnail types 2 to 4 at base blur and is shown on
	 * the original card. Types 2, 3 and 4 go to the bw, bw2 and gray cards, and any other type is
	 * dropped.
	 */
	@Override
	public void onFiltered(final Bitmap bitmap,
                                 final int previewType) {

		if (previewType == 1) {
			int width = TorneRixUtils.dpToPx(this, 120.0F);
			int thumbnailHeight = TorneRixUtils.dpToPx(this,
					168.0F);
			int[] thumbnailTypes = new int[] { 2, 3, 4 };
			if (bitmap != null) {
				// generateThumbnail runs on whichever thread delivered this callback; only the
				// view update is posted to the UI thread.
				thumbnailProcessor.generateThumbnail(bitmap, width, thumbnailHeight,
						BlurSize.BLURSIZE_BASE, thumbnailTypes);
				MultiImagesActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ImageView iv = binding.originalPreviewImage;
						if (iv != null) {
							iv.setImageBitmap(bitmap);
						}
					}
				});
			}
		} else {
			MultiImagesActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ImageView iv = null;
					switch (previewType) {
					case 2:
						iv = binding.bwPreviewImage;
						break;

					case 3:
						iv = binding.bw2PreviewImage;
						break;
						case 4:
						iv = binding.grayPreviewImage;
						break;
					}

					if (iv != null) {
						iv.setImageBitmap(bitmap);
					}
				}
			});

		}
	}

	@Override
	public void onFilterImageReady(Bitmap bitmap) {
	}

	
	/** The page editor as the delete confirmation's host: the deleted page leaves this screen. */
	public static class DeleteCallback implements ProgressDialogs.ImageActivityHost {
		/**
		 * The activity handed to the delete confirmation.
		 */
		public final MultiImagesActivity activity;

		public DeleteCallback(MultiImagesActivity activity) {
			this.activity = activity;
		}
	}
}
