/*
 * Covers the path from photos to fax pages: picked photos go through FilterImagesService into the
 * page editor, which filters, turns, crops, deletes and hands the pages on as PdfState objects.
 * Helpers draw a test photo, put two picked pages into the application's shared file list, run the
 * filter service on them and open the editor once all pages are processed. Other tests cover a
 * page that fails to decode, a photo removed while open, the strength bar, the gallery chooser
 * over a fake media store and the scanner entry, whose SDK refuses to start without a licence.
 * Most waits poll for up to 12 seconds because the filtering runs off the main thread.
 */
package com.tordaro.tornerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.geniusscansdk.scanflow.ScanActivity;
import com.tordaro.tornerix.activity.LocalImageChooseActivity;
import com.tordaro.tornerix.activity.MultiCropActivity;

import app.crop2.CropOverlayView;
import app.dialog.DialogHolder;
import app.dialog.ImageChooserLauncher;
import app.fax.listener.AddDocTypeAdapter;
import app.fax.listener.AddTypeClickListener;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tordaro.tornerix.activity.MultiImagesActivity;
import com.tordaro.tornerix.activity.MyApplication;
import com.tordaro.tornerix.service.FilterImagesService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.fax.PdfState;
import app.media.ImageSettings;
import imagefilter.filters.BlurSize;

/** Pages from the camera and the gallery: the page editor, crop and the scanner entry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePagesTest {
    /**
     * Robolectric's application context, shared by the file helpers and the shared page list.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** A grey photo with a white sheet and a dark text bar on it. */
    private String photo(String name) throws Exception {
        // 300 by 400 so the photo is portrait; the rotate and crop tests check for a landscape
        // result from this.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(90, 90, 90));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(30, 40, 270, 360, paint);
        // The dark bar has more blue than red, so any step that keeps colour would show up in the
        // grey check of the Enhance card.
        paint.setColor(Color.rgb(20, 20, 60));
        canvas.drawRect(60, 100, 240, 130, paint);
        File file = new File(app.getExternalFilesDir(""), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saved as JPEG at quality 90 in the external files folder, where the service reads
            // originals from.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /**
     * BitmapFactory returns null for data it cannot decode, so callers that need a real image
     * assert on the result.
     */
    private static Bitmap decode(String path) throws Exception {
        try (java.io.FileInputStream in = new java.io.FileInputStream(path)) {
            return android.graphics.BitmapFactory.decodeStream(in);
        }
    }

    private static void screen(android.app.Activity activity, String name) throws Exception {
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        StartApp.save(activity, file);
    }


    /** Two photos picked in the gallery, as the gallery's done hands them to the app. */
    private ArrayList<ImageSettings> twoPickedPages(String name, int firstId) throws Exception {
        // Each page gets a real file as its original and a media content URI as its source; ids
        // start at firstId, so 11 gives ids 11 and 12, and tests that pass different starts do not
        // share URIs.
        ArrayList<ImageSettings> pages = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ImageSettings page = new ImageSettings();
            page.originalPath = photo(name + i + ".jpg");
            page.sourcePath = "content://media/external/images/media/" + (i + firstId);
            pages.add(page);
        }
        // Pages are placed in MyApplication's shared list; the filter service fills in their
        // output paths and isAllProcessed reports when every one is done.
        MyApplication.getApplication(app).setFiles(pages);
        return pages;
    }

    /** Starts FilterImagesService on the picked pages, as the gallery's done does. */
    private void filterPages(int filter) {
        // The display size extras are passed as the gallery passes them; defaultfilter is the
        // filter mode every page starts with.
        Intent start = new Intent(app, FilterImagesService.class);
        start.putExtra("defaultfilter", filter);
        start.putExtra("showwidth", 540);
        start.putExtra("showheight", 800);
        // startCommand with flags 0 and start id 1 runs the command on a service that Robolectric
        // does not start on its own.
        Robolectric.buildService(FilterImagesService.class, start).create().startCommand(0, 1);
    }

    /** Two pages through FilterImagesService into the page editor, as the gallery's done does. */
    private MultiImagesActivity editorWithTwoPages(int filter) throws Exception {
        MyApplication application = MyApplication.getApplication(app);
        ArrayList<ImageSettings> pages = twoPickedPages("page", 1);
        filterPages(filter);
        // The editor is opened only after every page has an output file, so it starts on finished
        // pages; the failing-page test opens it before the batch on purpose.
        TestSupport.waitFor(application::isAllProcessed, 12000);
        for (ImageSettings page : pages) {
            assertTrue(new File(page.outputPath).exists());
        }
        ActivityController<MultiImagesActivity> controller = Robolectric.buildActivity(MultiImagesActivity.class).setup();
        return controller.get();
    }

    @Test
    public void pageEditorFiltersRotatesDeletesAndSendsThePages() throws Exception {
        MultiImagesActivity editor = editorWithTwoPages(1);
        List<Intent> sent = new ArrayList<>();
        // The done action sends its pages as a local broadcast with action addphoto; collecting
        // them here lets the test count and read what the editor sent.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("addphoto"));
        assertEquals("1/2", editor.binding.pagesNumText.getText().toString());
        // The Enhance card shows what the Enhance filter gives: a black-and-white page.
        TestSupport.waitFor(() -> editor.binding.bw2PreviewImage.getDrawable() != null, 12000);
        Bitmap card = ((android.graphics.drawable.BitmapDrawable) editor.binding.bw2PreviewImage.getDrawable()).getBitmap();
        // A grey pixel has equal red and blue; the dark bar of the photo has red 20 and blue 60,
        // so any colour left on the card fails at that spot.
        for (int x = 0; x < card.getWidth(); x++) {
            for (int y = 0; y < card.getHeight(); y++) {
                assertEquals(Color.red(card.getPixel(x, y)), Color.blue(card.getPixel(x, y)));
            }
        }
        screen(editor, "image_editor_cards");

        String before = editor.pages.get(0).outputPath;
        // Choosing the other filter card redoes the page in mode 2 into a new file and deletes the
        // old output, so no stale files pile up.
        editor.findViewById(R.id.bw_back_rl).performClick();
        TestSupport.waitFor(() -> !editor.busy, 12000);
        ImageSettings first = editor.pages.get(0);
        assertEquals(2, first.filterMode);
        assertNotEquals(before, first.outputPath);
        assertTrue(new File(first.outputPath).exists());
        assertFalse(new File(before).exists());

        editor.findViewById(R.id.rorate_rl).performClick();
        // Rotation happens in the background; waiting for both the idle flag and the stored 90
        // avoids reading the file mid-write.
        TestSupport.waitFor(() -> !editor.busy && editor.pages.get(0).rotation == 90, 12000);
        Bitmap turned = decode(editor.pages.get(0).outputPath);
        // The 300 by 400 portrait photo turned a quarter comes out wider than tall.
        assertTrue(turned.getWidth() > turned.getHeight());
        screen(editor, "image_editor");

        editor.findViewById(R.id.delete_rl).performClick();
        ShadowLooper.idleMainLooper();
        // Delete asks for confirmation; only after the positive button does the page list shrink
        // to one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> editor.pages.size() == 1, 12000);

        // The done action is driven through onOptionsItemSelected with a fake menu item, since no
        // real menu is inflated in the test.
        MenuItem done = new RoboMenuItem(R.id.action_addtext_save);
        editor.onOptionsItemSelected(done);
        ShadowLooper.idleMainLooper();
        assertEquals(1, sent.size());
        // The extra is a serialized list; the unchecked cast matches what the editor puts there,
        // and the only entry must point at the remaining page's output file.
        ArrayList<PdfState> newPages = (ArrayList<PdfState>) sent.get(0).getSerializableExtra("newpages");
        assertEquals(1, newPages.size());
        assertEquals(editor.pages.get(0).outputPath, newPages.get(0).imagePath);
        assertTrue(editor.isFinishing());
    }

    /** B&W chosen for the pages as OpenCV's first use in a new process: the added package gives a sandbox of its own. */
    @Test
    @Config(instrumentedPackages = "nu.pattern")
    public void blackAndWhiteAsTheFirstOpenCvUse() throws Exception {
        // Mode 2 is chosen at the start, so the B&W card is the first work that calls into OpenCV
        // in this process.
        MultiImagesActivity editor = editorWithTwoPages(2);
        TestSupport.waitFor(() -> editor.binding.bwPreviewImage.getDrawable() != null, 12000);
        screen(editor, "image_editor_bw");
    }

    @Test
    public void cropDragsACornerTurnsAndTheEditorRedoesThePage() throws Exception {
        MultiImagesActivity editor = editorWithTwoPages(1);
        // The crop button starts MultiCropActivity; the recorded intent is then used to build it,
        // as the system would.
        editor.findViewById(R.id.crop_rl).performClick();
        Intent cropIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(MultiCropActivity.class.getName(), cropIntent.getComponent().getClassName());
        MultiCropActivity crop = Robolectric.buildActivity(MultiCropActivity.class, cropIntent).setup().get();
        // The page shows in the overlay once its image is loaded at the crop reference width.
        TestSupport.waitFor(() -> overlayOf(crop) != null && crop.pageList.get(1).detectedPoints != null
                && Math.abs(overlayOf(crop).bitmap.getWidth() - crop.pageList.get(0).pointsWidth) <= 1, 12000);
        // The overlay bitmap is the page image at the crop's reference width, within one pixel, so
        // the corner points are in the same pixels as the touches below.
        CropOverlayView overlay = overlayOf(crop);
        int w = overlay.bitmap.getWidth();
        int h = overlay.bitmap.getHeight();
        // The detector is not licensed here, so the page starts as the whole image.
        int x = crop.pageList.get(0).cropPoints[4];
        int y = crop.pageList.get(0).cropPoints[5];
        assertTrue(Math.abs(w - x) <= 1 && Math.abs(h - y) <= 1);

        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; this drags
        // the corner a quarter of the width left and a fifth of the height up.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x - w / 4, y - h / 5, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x - w / 4, y - h / 5, 0));
        // The corner must land exactly on the drop point, and moving it clears keepWhole so the
        // whole-image shortcut is not used.
        assertEquals(x - w / 4, crop.pageList.get(0).cropPoints[4]);
        assertEquals(y - h / 5, crop.pageList.get(0).cropPoints[5]);
        assertFalse(crop.pageList.get(0).keepWhole);

        crop.findViewById(R.id.rorate_right).performClick();
        assertEquals(90, crop.pageList.get(0).rotation);
        screen(crop, "image_crop");
        crop.findViewById(R.id.save_rl).performClick();
        assertTrue(crop.isFinishing());
        String before = editor.pages.get(0).outputPath;
        // The crop screen's result is handed to the editor by hand, which starts the redo of the
        // page; the wait ends when the page has a new output file.
        shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> !editor.busy && !before.equals(editor.pages.get(0).outputPath), 12000);
        Bitmap page = decode(editor.pages.get(0).outputPath);
        // Cropped to three quarters of the width and turned a quarter: wider than tall.
        assertTrue(page.getWidth() > page.getHeight());
        assertEquals(90, editor.pages.get(0).savedRotation);
    }

    @Test
    public void aPageThatFailsWhileShownLeavesTheEditorOnTheGoodPage() throws Exception {
        ArrayList<ImageSettings> pages = twoPickedPages("shown", 11);
        // The second picked file is no image.
        try (FileOutputStream out = new FileOutputStream(pages.get(1).originalPath)) {
            out.write("not a photo".getBytes());
        }
        // The editor opens before the batch runs, and the user turns to the second page.
        MultiImagesActivity editor = Robolectric.buildActivity(MultiImagesActivity.class).setup().get();
        // Opened before the filter service runs, the editor is still busy, and the user moves to
        // the second page, the one that will fail.
        assertTrue(editor.busy);
        editor.binding.viewPager.setCurrentItem(1);
        filterPages(1);
        TestSupport.waitFor(() -> !editor.busy, 12000);
        // When the batch ends, the bad page is dropped and the editor falls back to the one good
        // page, with the counter reading 1/1 rather than pointing past the list.
        assertEquals(1, editor.pages.size());
        assertEquals("1/1", editor.binding.pagesNumText.getText().toString());
    }

    @Test
    public void aPhotoGoneFromTheDeviceEndsEachWaitAndKeepsItsPage() throws Exception {
        MultiImagesActivity editor = editorWithTwoPages(1);
        ImageSettings first = editor.pages.get(0);
        String kept = first.outputPath;
        // The first page's photo is removed from the device while the editor is open.
        assertTrue(new File(first.originalPath).delete());
        // Redoing a page whose original is gone must still end the busy state and leave the old
        // output path and its file in place.
        editor.findViewById(R.id.bw_back_rl).performClick();
        TestSupport.waitFor(() -> !editor.busy, 12000);
        assertEquals(kept, first.outputPath);
        assertTrue(new File(kept).exists());

        // The crop screen loads the second page; the first cannot load, and the wait still ends.
        editor.findViewById(R.id.crop_rl).performClick();
        Intent cropIntent = shadowOf(editor).getNextStartedActivity();
        ActivityController<MultiCropActivity> cropScreen = Robolectric.buildActivity(MultiCropActivity.class, cropIntent).setup();
        MultiCropActivity crop = cropScreen.get();
        // Waiting for the second page's detected points and for the progress dialog to close shows
        // that the load of the missing first page ends its wait too.
        TestSupport.waitFor(() -> crop.pageList.get(1).detectedPoints != null && !crop.progressDialog.isShowing(), 12000);
        // The first page shows nothing to turn, so a turn leaves it as it is.
        crop.findViewById(R.id.rorate_right).performClick();
        assertEquals(0, crop.pageList.get(0).rotation);
        // The back key finishes the crop screen without saving.
        crop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(crop.isFinishing());
        // Destroy is run through the controller, and isTerminated turns true only once the
        // executor has been shut down and its tasks have ended, so the wait shows destroy shuts
        // the crop executor down.
        cropScreen.pause().stop().destroy();
        TestSupport.waitFor(crop.executor::isTerminated, 12000);
    }

    @Test
    public void eachStrengthBandTakesItsOwnStepForThePageItWasSetOn() throws Exception {
        MultiImagesActivity editor = editorWithTwoPages(2);
        SeekBar bar = editor.binding.seekBar;
        ImageSettings first = editor.pages.get(0);
        // Bands of ten choose the steps weakest first, and each new band redoes the page.
        for (int band = 0; band < 10; band++) {
            String before = first.outputPath;
            bar.setProgress(band * 10 + 5);
            TestSupport.waitFor(() -> !before.equals(first.outputPath), 12000);
            assertEquals(BlurSize.values()[band], first.blurSize);
        }
        // Going back to earlier bands, 45 and 75, must still redo the page each time.
        for (int progress : new int[] {45, 75}) {
            String before = first.outputPath;
            bar.setProgress(progress);
            TestSupport.waitFor(() -> !before.equals(first.outputPath), 12000);
        }

        // Two more moves, then the next page is shown before the second redo runs.
        ImageSettings second = editor.pages.get(1);
        String secondPath = second.outputPath;
        // Two quick moves on the first page, then the pager moves to the second page before the
        // second redo runs.
        bar.setProgress(85);
        bar.setProgress(95);
        editor.binding.viewPager.setCurrentItem(1);
        // An empty task is queued on the editor's executor behind the redo work and get waits up
        // to 12 seconds for it; idling the looper then runs what the work posted back to the main
        // thread.
        editor.executor.submit(() -> { }).get(12, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        // The moves made on the first page must not reach the second page, which keeps its output
        // path, and neither page's file may be lost.
        assertEquals(secondPath, second.outputPath);
        assertTrue(new File(second.outputPath).exists());
        assertTrue(new File(first.outputPath).exists());
    }

    /**
     * Crop pages are tagged with their index in the pager; the overlay is the first child of the
     * page's crop layout, and null is returned while that page or its overlay is not there yet.
     */
    private static CropOverlayView overlayOf(MultiCropActivity crop) {
        View page = crop.views.pager.findViewWithTag(0);
        View child = page == null ? null
                : ((LinearLayout) page.findViewById(R.id.crop_image_layout)).getChildAt(0);
        return child instanceof CropOverlayView ? (CropOverlayView) child : null;
    }

    /** The device's media store: three photos, two in Camera, one in Download. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rows are built in the caller's projection order, so the projection must have five
            // columns or addRow throws; the values are id, folder name, two times of 1000 times
            // the id, and 0.
            MatrixCursor cursor = new MatrixCursor(projection);
            String[] folders = {"Camera", "Camera", "Download"};
            // Rows are added from id 3 down to 1, newest first; ids 1 and 2 are in Camera and 3 in
            // Download.
            for (int i = 3; i >= 1; i--) {
                cursor.addRow(new Object[] {i, folders[i - 1], 1000L * i, 1000L * i, 0});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider is read-only: insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Like the history test's row helper, but the height is AT_MOST 1600 and the layout uses the
     * measured height, so short lists such as the folder popup take only the room they need.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void galleryChooserPicksImagesOfAFolderWithAFilter() throws Exception {
        // The fake media store is registered under MediaStore.AUTHORITY, so the chooser's media
        // queries reach it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        for (int i = 1; i <= 3; i++) {
            String path = photo("media" + i + ".jpg");
            // Each content URI of the three media rows opens the matching photo file; the lambda
            // cannot throw a checked exception, so an IOException is rethrown unchecked.
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(
                    Uri.parse("content://media/external/images/media/" + i), () -> {
                        try {
                            return new java.io.FileInputStream(path);
                        } catch (java.io.IOException e) {
                            throw new RuntimeException(e);
                        }
                    });
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // onGranted is called directly on the permission callback, as if the storage permission
        // had just been granted, which starts the chooser screen.
        new ImageChooserLauncher(host).permissionCallback.onGranted(1);
        Intent open = shadowOf(host).getNextStartedActivity();
        LocalImageChooseActivity chooser = Robolectric.buildActivity(LocalImageChooseActivity.class, open).setup().get();
        // The images load in the background; the wait ends when all three rows of the store are in
        // the adapter.
        TestSupport.waitFor(() -> chooser.adapter != null && chooser.adapter.getItemCount() == 3, 12000);
        assertEquals(3, chooser.folderNames.size());

        chooser.binding.folderText.performClick();
        android.widget.PopupWindow popup = shadowOf((android.app.Application) app).getLatestPopupWindow();
        RecyclerView folders = (RecyclerView) popup.getContentView();
        // The folder popup is the latest popup window, and its content view is the folder list;
        // picking Camera leaves the two Camera photos.
        holder(folders, chooser.folderNames.indexOf("Camera")).itemView.performClick();
        TestSupport.waitFor(() -> chooser.adapter.getItemCount() == 2, 12000);
        assertEquals("Camera", chooser.binding.folderText.getText().toString());

        chooser.binding.filterText.performClick();
        // Row 3 of the filter list sets filterType 4 and closes the filter panel.
        holder(chooser.binding.filterList, 3).itemView.performClick();
        assertEquals(4, chooser.filterType);
        assertEquals(View.GONE, chooser.binding.filterLayout.getVisibility());

        // Clicks on two image thumbnails select them; the done button then starts both the filter
        // service and the editor.
        holder(chooser.binding.imageGrid, 0).itemView.findViewById(R.id.imageview).performClick();
        holder(chooser.binding.imageGrid, 1).itemView.findViewById(R.id.imageview).performClick();
        assertEquals(2, chooser.selectedImages.size());
        screen(chooser, "image_chooser");
        chooser.binding.doneText.performClick();

        Intent service = shadowOf(chooser).getNextStartedService();
        assertEquals(FilterImagesService.class.getName(), service.getComponent().getClassName());
        // The chosen filter is passed on as the service's default filter, so every page is
        // processed in mode 4.
        assertEquals(4, service.getIntExtra("defaultfilter", 0));
        Intent editor = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MultiImagesActivity.class.getName(), editor.getComponent().getClassName());
        MyApplication application = MyApplication.getApplication(app);
        assertEquals(2, application.getFiles().size());
        // The started service intent is run by hand; each processed page must come out in mode 4
        // with an output that decodes.
        Robolectric.buildService(FilterImagesService.class, service).create().startCommand(0, 1);
        TestSupport.waitFor(application::isAllProcessed, 12000);
        for (ImageSettings page : application.getFiles()) {
            assertEquals(4, page.filterMode);
            assertNotNull(decode(page.outputPath));
        }
    }

    @Test
    public void scannerEntryEndsAtTheRefusedLicence() throws Exception {
        // The add chooser's scan row starts the SDK's scan screen for request 222.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The add chooser's adapter is wired to a DialogHolder over the launcher, and position 0
        // is the scan row.
        AddDocTypeAdapter types = new AddDocTypeAdapter(host);
        types.listener = new DialogHolder(new ImageChooserLauncher(host), null);
        new AddTypeClickListener(types, 0).onClick(null);
        ShadowActivity.IntentForResult scan = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(222, scan.requestCode);
        // filterEquals ignores extras, so this shows the scan screen also appears among the
        // activities started.
        assertTrue(scan.intent.filterEquals(shadowOf(host).getNextStartedActivity()));

        // The page editor's retake starts it too; the unlicensed SDK's screen ends at once, cancelled.
        MultiImagesActivity editor = editorWithTwoPages(1);
        List<String> pages = new ArrayList<>();
        // Each page's original and output paths are joined into one string so the whole set can be
        // compared after the retake.
        for (ImageSettings page : editor.pages) {
            pages.add(page.originalPath + " " + page.outputPath);
        }
        editor.findViewById(R.id.retake_rl).performClick();
        ShadowActivity.IntentForResult retake = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), retake.intent.getComponent().getClassName());
        assertEquals(222, retake.requestCode);
        assertTrue(retake.intent.filterEquals(shadowOf(editor).getNextStartedActivity()));
        // Building the scan screen with the retake intent runs its licence check; it finishes at
        // once, cancelled, with an error text that mentions the missing licence.
        ScanActivity screen = Robolectric.buildActivity(ScanActivity.class, retake.intent).setup().get();
        assertTrue(screen.isFinishing());
        ShadowActivity result = shadowOf(screen);
        assertEquals(Activity.RESULT_CANCELED, result.getResultCode());
        assertTrue(result.getResultIntent().getStringExtra(ScanActivity.EXTRA_ERROR).contains("not licensed"));

        // The editor takes the cancelled result, keeps its pages as they were and starts nothing.
        shadowOf(editor).receiveResult(retake.intent, result.getResultCode(), result.getResultIntent());
        ShadowLooper.idleMainLooper();
        List<String> after = new ArrayList<>();
        for (ImageSettings page : editor.pages) {
            after.add(page.originalPath + " " + page.outputPath);
        }
        // A cancelled scan changes nothing: the same pages, not busy, and no new activity or
        // service started.
        assertEquals(pages, after);
        assertFalse(editor.busy);
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
        assertEquals(null, shadowOf(editor).getNextStartedService());
    }
}
