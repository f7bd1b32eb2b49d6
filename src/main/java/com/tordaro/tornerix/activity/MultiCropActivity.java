/*
 * Lets the user check a list of page images in a pager, move each page's crop corners, switch
 * between the detected crop and the whole image, and turn pages in 90-degree steps. onCreate takes
 * the page list from the application object and measures the screen. runCrop then queues a
 * PageSaveTask on a thread pool for each page without detectedPoints and shows a progress dialog.
 * Results come back through the CropCallback methods: onCropped stores the points and puts a
 * CropOverlayView into the page's layout on the UI thread. Edits go straight into the shared
 * ImageSettings objects. Back restores each page's saved crop and rotation before closing, while
 * done and save keep the edits and return RESULT_OK.
 */
package com.tordaro.tornerix.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.tordaro.tornerix.R;
import com.tordaro.view.MyViewPager;

import app.crop.CropProcessor;
import app.ui.handlers.MultiCropDoneListener;
import app.ui.handlers.NoTitleActivity;
import app.ui.handlers.MultiCropPageListener;
import app.ui.handlers.PageSaveTask;
import app.fax.listener.CropPagerAdapter;
import ui.binding.PagerScreenBinding;
import app.ui2.ProgressDialogs;
import app.ui2.FileUtils;
import app.ui2.Preferences;
import app.glide.AppRequestManager;
import app.media.ImageSettings;
import app.crop2.CropOverlayView;
import tornerix.util.TorneRixUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MultiCropActivity extends NoTitleActivity implements MyViewPager.PageMoveListener,View.OnClickListener,CropProcessor.CropCallback {

    /**
     * Binding for the pager screen; the toolbar, the bottom action layouts and the pager all come
     * from it.
     */
    public PagerScreenBinding views;
    /**
     * Replaced in onCreate by the application's own list, so every edit made here also changes
     * what the application holds.
     */
    public ArrayList<ImageSettings> pageList = new ArrayList<>();
    public CropPagerAdapter adapter;
    public AppRequestManager imageLoader;
    /**
     * Margin subtracted from the available size in the fit ratios; zero.
     */
    public static final int FIT_MARGIN = 0;
    public CropProcessor cropProcessor;
    /**
     * Fixed pool sized by preferences.getMaxThread(), so that many page loads can run at once; it
     * is shut down in onDestroy.
     */
    public ExecutorService executor;
    public Preferences preferences;
    /**
     * Index of the page on screen. The crop toggle, rotation, drag edits and the icon all read it,
     * and pages are found in the pager by a tag equal to this index.
     */
    public int currentPosition;
    /**
     * Height left for a page, set in onCreate; rotatePage and onCropped scale a wide page to this
     * length when it is turned sideways.
     */
    public int availableHeight;
    public int screenWidth;
    /**
     * Stays null unless runCrop queued at least one load, which is why dismissProgress checks for
     * null.
     */
    public Dialog progressDialog;
    public MyApplication app;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        views = PagerScreenBinding.inflate(getLayoutInflater());
        setContentView(views.getRoot());
        views.toolbar.setTitle("");
        setSupportActionBar(views.toolbar);
        views.toolbar.setNavigationIcon(R.mipmap.toolbar_back);
        app = MyApplication.getApplication(this);
        views.toolbar.setNavigationOnClickListener(new MultiCropDoneListener(this));

        imageLoader = (AppRequestManager) Glide.with(this);
        cropProcessor = new CropProcessor(this, this);
        preferences = Preferences.getInstance(this);
        executor = Executors.newFixedThreadPool(preferences.getMaxThread());
        // The "currposition" extra picks the first page shown; without it the pager starts at page
        // 0.
        currentPosition = getIntent().getIntExtra("currposition", 0);
        views.rotateLeftLayout.setOnClickListener(this);
        views.cropLayout.setOnClickListener(this);
        views.rotateRightLayout.setOnClickListener(this);
        views.saveLayout.setOnClickListener(this);
        views.pager.setOnPageChangeListener(new MultiCropPageListener(this));
        String noMediaDir = FileUtils.getNoMediaDir(this);
        // getFiles returns the application's field itself, so pageList is the same list object
        // rather than a copy.
        pageList = app.getFiles();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        Log.v("mtest", "aaaaa" + screenHeight + "  " + TorneRixUtils.getStatusBarHeight(this));
        // height left for the page between the toolbar, the bottom bar and the status bar
        availableHeight = screenHeight - TorneRixUtils.dpToPx(this, 56.0f) * 2
                - TorneRixUtils.dpToPx(this, 10.0f) * 2 - TorneRixUtils.getStatusBarHeight(this);
        // Must come after the measurements, because the adapter built in runCrop receives
        // availableHeight and screenWidth.
        runCrop(noMediaDir);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_multicrop_menu, menu);

        // The done item uses its own action view, so the click is caught on the inner done_rl view
        // and not through onOptionsItemSelected. Like save, it keeps the edits.
        MenuItem item = views.toolbar.getMenu().findItem(R.id.done);
        View view = item.getActionView();
        view.findViewById(R.id.done_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.crop_rl:
                // findViewWithTag compares with equals, so the boxed Integer position matches the
                // adapter's page tag. The first child is only a CropOverlayView once onCropped
                // has filled the layout; until then the tap does nothing.
                LinearLayout cropLayout = views.pager.findViewWithTag(currentPosition).findViewById(R.id.crop_image_layout);
                View view = cropLayout.getChildAt(0);
                if (view != null && (view instanceof CropOverlayView)) {
                    CropOverlayView overlay = (CropOverlayView)view;
                    Log.v("mtets", "aaaasa" + pageList.get(currentPosition).keepWhole);
                    // Both branches copy the overlay's resulting points into cropPoints, so the
                    // stored crop always matches what is shown.
                    if (pageList.get(currentPosition).keepWhole) {
                        pageList.get(currentPosition).keepWhole = false;
                        overlay.restoreCrop();
                        pageList.get(currentPosition).cropPoints = overlay.getPoints();
                    } else {
                        pageList.get(currentPosition).keepWhole = true;
                        overlay.resetCrop();
                        pageList.get(currentPosition).cropPoints = overlay.getPoints();
                    }
                    updateCropIcon();
                }
                break;
            // Left is passed as anticlockwise, which subtracts 90 degrees.
            case R.id.rorate_left:
                rotatePage(true);
                break;
            case R.id.rorate_right:
                rotatePage(false);
                break;
            case R.id.save_rl:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
    /**
     * Rolls every page back to its saved state: savedCropPoints back into cropPoints, and savedRotation back into
     * rotation.
     */
    public final void cancelEdits() {
        for (int i = 0; i <pageList.size(); i++) {
            // The saved arrays are assigned, not copied, so afterwards cropPoints and
            // savedCropPoints refer to the same array.
            pageList.get(i).cropPoints = pageList.get(i).savedCropPoints;
            pageList.get(i).rotation=pageList.get(i).savedRotation;
        }
        // setResult is not called on this path, so the caller gets RESULT_CANCELED.
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Returning true consumes back, so the default handling, which would close the screen
            // without the rollback, does not run.
            cancelEdits();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public final void updateCropIcon() {
        // crop_auto is shown while the whole image is kept, and crop_all while a crop is in use.
        if (pageList.get(currentPosition).keepWhole) {
            views.cropImage.setImageDrawable(this.getResources().getDrawable(R.mipmap.crop_auto));
        } else {
            views.cropImage.setImageDrawable(getResources().getDrawable(R.mipmap.crop_all));
        }
    }
    public final void updatePageNumber() {
        // The int addition runs before the string joins, so position 0 of 5 pages shows "1/5".
        views.titleText.setText(currentPosition+1 + "/"+pageList.size());
    }
    public final void rotatePage(boolean anticlockwise) {
        LinearLayout content = views.pager.findViewWithTag(currentPosition).findViewById(R.id.crop_image_layout);
        // As with crop_rl, a page gets its CropOverlayView only once its image is loaded; until
        // then the tap does nothing.
        if (!(content.getChildAt(0) instanceof CropOverlayView)) {
            return;
        }
        CropOverlayView overlayView = (CropOverlayView)content.getChildAt(0);
        ImageSettings page = pageList.get(currentPosition);
        // Current angle in degrees, a multiple of 90 between -270 and 270.
        int previousMode = page.rotation;
        // Scale that lets the overlay fit once it is turned sideways. A wide page has its width
        // scaled to availableHeight: fit width 1000 and height 1500 give 1.5. A tall page that
        // already fits the layout width keeps 1. Otherwise its height is scaled to the width:
        // height 1600 and width 1080 give 0.675.
        float sizeRatio = 1f;
        if (overlayView.getFitScreenWidth() > overlayView.getFitScreenHeight()) {
            sizeRatio = (float)(availableHeight - FIT_MARGIN)/overlayView.getFitScreenWidth();
        } else if (overlayView.getFitScreenHeight() <= content.getMeasuredWidth()) {
            sizeRatio = 1f;
        } else {
            sizeRatio = (float)(content.getMeasuredWidth() - FIT_MARGIN)/overlayView.getFitScreenHeight();
        }
        float from = previousMode;
        float to;
        if (anticlockwise) {
            to = previousMode - 90;

        } else {
            to = previousMode + 90;
        }
        // From upright (0 or ±180) the page turns sideways, so the scale grows or shrinks from 1
        // to sizeRatio. From sideways it turns back upright, going from sizeRatio to 1. The
        // rotation and both scales play together.
        if (previousMode == 0 || previousMode == -180 || previousMode == 180) {
            ObjectAnimator animation = ObjectAnimator.ofFloat(overlayView, "rotation", from, to);
            ObjectAnimator animationX = ObjectAnimator.ofFloat(overlayView, "scaleX", (1.0f), sizeRatio);
            ObjectAnimator animationY = ObjectAnimator.ofFloat(overlayView, "scaleY", (1.0f), sizeRatio);
            AnimatorSet animationSet = new AnimatorSet();
            animationSet.play(animation).with(animationX).with(animationY);
            animationSet.start();
        }  else {
            ObjectAnimator animation = ObjectAnimator.ofFloat(overlayView, "rotation", from, to);
            ObjectAnimator animationX = ObjectAnimator.ofFloat(overlayView, "scaleX", (sizeRatio), (1.0f));
            ObjectAnimator animationY = ObjectAnimator.ofFloat(overlayView, "scaleY", (sizeRatio), (1.0f));
            AnimatorSet animationSet = new AnimatorSet();
            animationSet.play(animation).with(animationX).with(animationY);
            animationSet.start();

        }
        // The stored angle changes at once rather than when the animation ends, so a quick second
        // tap starts from the new angle.
        if (anticlockwise) {
            page.rotation -= 90;
        } else {
            page.rotation += 90;
        }
        // Java's % keeps the sign, so rotation stays within -270..270. For example, 270+90 becomes 0
        // and -270-90 becomes 0. The view's rotation property may still end at ±360, which looks
        // the same.
        page.rotation=page.rotation%360;
    }
    @Override
    public void onCropped(Bitmap original, Bitmap croppedBitmap, int[] points, float percentY, int position) {
        // cropPoints and detectedPoints get the same array; pointsWidth records the width of the
        // bitmap the points refer to. keepWhole is cleared so the page opens with the detected
        // crop.
        pageList.get(position).cropPoints = points;
        pageList.get(position).detectedPoints= points;
        pageList.get(position).pointsWidth = croppedBitmap.getWidth();
        pageList.get(position).keepWhole = false;
        // Looked up before posting. If the pager has no view for this position, no overlay is
        // built for it here.
        View v = views.pager.findViewWithTag(position);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (v != null) {
                    LinearLayout content = v.findViewById(R.id.crop_image_layout);

                    CropOverlayView cropOverlayView = new CropOverlayView(MultiCropActivity.this, croppedBitmap, points);
                    cropOverlayView.setMoveListener(MultiCropActivity.this);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    // Clearing the layout first makes the overlay child 0, which is what onClick
                    // and rotatePage check for.
                    content.removeAllViewsInLayout();
                    content.addView(cropOverlayView, params);
                    // A page that is already turned is set to its angle without animation. It uses
                    // rotatePage's scale rule, with screenWidth in place of the measured layout
                    // width.
                    if (pageList.get(position).rotation != 0) {
                        int currentWidth = screenWidth;
                        float sizeRatio = 1f;
                        int rotate = pageList.get(position).rotation %360;
                        if (cropOverlayView.getFitScreenWidth() > cropOverlayView.getFitScreenHeight()) {
                            sizeRatio = (float)(availableHeight - FIT_MARGIN)/cropOverlayView.getFitScreenWidth();
                        } else if (cropOverlayView.getFitScreenHeight() <= currentWidth) {
                            sizeRatio = 1f;
                        } else {
                            sizeRatio = (float)(currentWidth - FIT_MARGIN)/cropOverlayView.getFitScreenHeight();
                        }
                        // Upright angles get scale 1 and sideways angles get sizeRatio, the same
                        // end states rotatePage animates to.
                        if (rotate == 0 || rotate == -180 || rotate == 180) {
                            cropOverlayView.setRotation(rotate);
                            cropOverlayView.setScaleX((1.0f));
                            cropOverlayView.setScaleY((1.0f));
                        } else {
                            cropOverlayView.setRotation(rotate);
                            cropOverlayView.setScaleX((sizeRatio));
                            cropOverlayView.setScaleY((sizeRatio));
                        }
                    }
                }
            }
        });
        // Several load tasks finish on pool threads. The lock makes the all-pages check one step;
        // the dismiss is posted to the UI thread, which runCrop holds until the dialog is shown.
        synchronized (this) {
            boolean dismiss = true;
            for (int i = 0; i < pageList.size(); i++) {
                // The dialog closes only once every page has detectedPoints. When no page needed
                // loading, progressDialog is null.
                if (pageList.get(i).detectedPoints== null) {
                    dismiss = false;
                    break;
                }
            }
            if (dismiss) {
                dismissProgress();

            }

        }
    }
    @Override
    public void onCropPointsChanged(int[] points) {
        // Dragging a corner means the user picked a custom crop, so the page no longer keeps the
        // whole image.
        pageList.get(currentPosition).keepWhole = false;
        pageList.get(currentPosition).cropPoints = points;
    }
    @Override
    public void onSourceBitmapLoaded(Bitmap bitmap) {

    }
    @Override
    public void onCropImageReady(Bitmap bitmap) {

    }
    /** A page whose image cannot be loaded stays without an overlay, and the wait ends. */
    @Override
    public void onCropEdgeFailed() {
        dismissProgress();
    }
    public final void dismissProgress() {
        // Posted to the UI thread because onCropped and onCropEdgeFailed may run on pool threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }
    @Override
    public void onDestroy() {
        // Queued loads still run; then the pool's threads end with the screen.
        executor.shutdown();
        super.onDestroy();
    }
    @Override
    public void setCropDragging(boolean dragging) {
        // Hands the overlay's drag state to the pager while a corner is being dragged.
        views.pager.setMoving(dragging);
    }
    private void runCrop(String noMediaDir) {
        // A null or empty list closes the screen at once; finish does not return early, and the
        // else branch is skipped.
        if (pageList  == null || pageList.size() == 0) {
            finish();
        } else {

            boolean queued = false;
            for (int i = 0; i <pageList.size(); i++) {
                // Only pages without detectedPoints are queued for loading. Pages already loaded get
                // cropPoints seeded from detectedPoints when it is missing.
                if (pageList.get(i).detectedPoints== null) {
                    PageSaveTask task = new PageSaveTask(MultiCropActivity.this, i, noMediaDir);
                    executor.execute(task);
                    queued = true;
                } else if (pageList.get(i).cropPoints == null) {
                    pageList.get(i).cropPoints = pageList.get(i).detectedPoints;
                }
            }
            // The wait dialog appears only when at least one page still has to be loaded.
            if (queued) {
                progressDialog = ProgressDialogs.createDialog(this, getResources().getString(R.string.waitfordeal));
                progressDialog.show();
            }
            if (pageList != null && pageList.size() !=0) {
                adapter = new CropPagerAdapter(MultiCropActivity.this, pageList, imageLoader, availableHeight, screenWidth, this);
                views.pager.setAdapter(adapter);
                // Opens at the page chosen by the intent extra, and the title then shows its
                // number.
                views.pager.setCurrentItem(currentPosition);
                updatePageNumber();
            }

        }
    }
}
