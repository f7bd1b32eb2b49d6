/*
 * Page objects edited here are the ones the application's getPageItems returns, so new paths,
 * angles and reopened documents set here are what the send screen sees after "refresh". Pager
 * positions map to that list through pageAt, shifted by one when a cover occupies position 0. A
 * turn runs on a worker thread via PreviewRotateTask, and its result arrives through onImageSaved,
 * which applies it on the UI thread. After any page file changes, the adapter is set on the pager
 * again so every page view is rebuilt from the current files.
 */
package com.tordaro.tornerix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.tordaro.tornerix.R;

import app.core.processing.FilterProcessor;
import app.fax.PdfState;
import app.fax.listener.PreviewPagerAdapter;
import app.ui2.BitmapCache;
import app.ui.handlers.PreviewCloseListener;
import app.ui.handlers.PreviewPageListener;
import app.ui.handlers.PreviewRotateTask;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import ui.binding.ViewPagerScreenBinding;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Pages through the send screen's pages (MyApplication.getPageItems), the cover first when
 * "hascover" is set, starting at "position". An image page can be turned by 90 degrees; the
 * toolbar opens the signature, text and drawing editors on the page shown; closing tells the send
 * screen to refresh its strip ("refresh").
 */
public class PreviewActivity extends AppCompatActivity
        implements ImageViewTouch.OnImageViewTouchSingleTapListener, FilterProcessor.ProcessCallback, View.OnClickListener {
    public ViewPagerScreenBinding binding;
    public ArrayList<PdfState> pages;
    public boolean hasCover;
    public int currentPage;
    public PreviewPagerAdapter adapter;
    public FilterProcessor filterProcessor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ViewPagerScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        pages = MyApplication.getApplication(this).getPageItems();
        hasCover = getIntent().getBooleanExtra("hascover", false);
        // "position" is a pager position, so with a cover, 0 means the cover itself.
        currentPage = getIntent().getIntExtra("position", 0);
        filterProcessor = new FilterProcessor(this, this);
        // The cover bitmap is rendered only when there is a cover, and it may still be null if
        // rendering fails.
        adapter = new PreviewPagerAdapter(this, pages, hasCover, hasCover ? renderCover() : null);
        adapter.touchListener = this;
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setCurrentItem(currentPage);
        binding.viewPager.addOnPageChangeListener(new PreviewPageListener(this));
        binding.toolbar.setNavigationIcon(R.mipmap.toolbar_back);
        binding.toolbar.setNavigationOnClickListener(new PreviewCloseListener(this));
        binding.rotateImage.setOnClickListener(this);
        binding.toolbar.inflateMenu(R.menu.activity_preview_menu);
        binding.toolbar.setOnMenuItemClickListener(this::editPage);
        // The title and buttons are set for the starting page.
        refreshCurrentPage();
    }

    /** The cover as the send screen last built it (cover/faxcover.pdf), first page at point size. */
    public Bitmap renderCover() {
        try {
            File file = new File(getExternalFilesDir("") + "/TorneRix/cover/faxcover.pdf");
            PdfiumCore core = new PdfiumCore(this);
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfDocument document = core.newDocument(descriptor);
            core.openPage(document, 0);
            int width = core.getPageWidthPoint(document, 0);
            int height = core.getPageHeightPoint(document, 0);
            // Width and height are in PDF points, so a 612x792 page becomes a 612x792 bitmap.
            // RGB_565 takes two bytes per pixel, half of ARGB_8888.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            // Page 0 is drawn at origin (0,0), filling the whole bitmap.
            core.renderPageBitmap(document, bitmap, 0, 0, 0, width, height);
            core.closeDocument(document);
            descriptor.close();
            return bitmap;
        } catch (Exception e) {
            // Any failure, a missing file included, leaves the pager without a cover image.
            return null;
        }
    }

    /** The page at a pager position, or null for the cover. */
    public PdfState pageAt(int position) {
        if (hasCover) {
            // With a cover, position 3 maps to pages.get(2).
            return position == 0 ? null : pages.get(position - 1);
        }
        return pages.get(position);
    }

    /** Shows "n/total" and offers turning only on image pages. */
    public void refreshCurrentPage() {
        // The adapter's count includes the cover: four pages plus a cover, on position 0, reads
        // "1/5".
        binding.toolbar.setTitle((currentPage + 1) + "/" + adapter.getCount());
        PdfState page = pageAt(currentPage);
        binding.rotateImage.setVisibility(page != null && page.pageType == 1 ? View.VISIBLE : View.GONE);
        // Signatures go on PDF and image pages, text and drawings on PDF pages only; none on the cover.
        Menu menu = binding.toolbar.getMenu();
        menu.findItem(R.id.menu_signature).setVisible(page != null);
        menu.findItem(R.id.menu_addtext).setVisible(page != null && page.pageType == 0);
        menu.findItem(R.id.menu_draw).setVisible(page != null && page.pageType == 0);
    }

    /** Starts an editor on the page shown: filepath, filetype (0 PDF, 1 image) and pageindex. */
    public boolean editPage(MenuItem item) {
        PdfState page = pageAt(currentPage);
        // Any item that is neither signature nor add-text opens the drawing editor.
        Class<?> editor = item.getItemId() == R.id.menu_signature ? Signature_MergeActivity.class
                : item.getItemId() == R.id.menu_addtext ? Activity_TextSignature.class : Avtivity_GraffitiEditImage.class;
        Intent intent = new Intent(this, editor);
        // A PDF page hands over its document file; an image page hands over its image file.
        intent.putExtra("filepath", page.pageType == 0 ? page.filePath : page.imagePath);
        intent.putExtra("filetype", page.pageType == 0 ? 0 : 1);
        intent.putExtra("pageindex", page.pageIndex);
        // Code 11 is used for signatures and 12 for the other editors; onActivityResult treats
        // both alike.
        startActivityForResult(intent, item.getItemId() == R.id.menu_signature ? 11 : 12);
        return true;
    }

    /**
     * The editors write the page's file in place and return it as "path" (Signature_MergeActivity
     * on an image page returns nothing), so the page is shown again from its file whatever the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PdfState page = pageAt(currentPage);
        // The result code is not checked; an editor that returns no data leaves path null, and the
        // old file is used.
        String path = data != null ? data.getStringExtra("path") : null;
        if (page.pageType == 1) {
            // An image page keeps its previous path when the editor returns none.
            page.imagePath = path != null ? path : page.imagePath;
        } else {
            String file = page.filePath;
            try {
                PdfDocument document = page.pdfiumCore.newDocument(ParcelFileDescriptor.open(new File(path != null ? path : file), ParcelFileDescriptor.MODE_READ_ONLY));
                // The pages of one PDF share its document; the strip's cached thumbnails are dropped.
                for (PdfState other : pages) {
                    // Matching is on the old file path, so every page taken from that PDF moves to
                    // the new document. The cache key is "small" plus that old path plus the page
                    // index.
                    if (other.pageType == 0 && file.equals(other.filePath)) {
                        other.filePath = path != null ? path : file;
                        other.pdfDocument = document;
                        if (BitmapCache.instance != null)
                            BitmapCache.instance.cache.remove("small" + file + other.pageIndex);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Setting the same adapter again rebuilds all page views from the updated files.
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setCurrentItem(currentPage);
    }

    @Override
    public void onClick(View view) {
        // rotation is the angle asked for and appliedRotation the angle the page file already has.
        PdfState page = pageAt(currentPage);
        if (page != null && page.pageType == 1) {
            // Each tap adds 90 degrees, wrapping around: 270 becomes 0.
            page.rotation = (page.rotation + 90) % 360;
            // The file is turned off the UI thread; onImageSaved gets the outcome.
            new Thread(new PreviewRotateTask(this, page, currentPage)).start();
        }
    }

    @Override
    public void onImageSaved(int index, String path) {
        // This may be called from the worker thread, so page state and views are only touched on
        // the UI thread.
        runOnUiThread(() -> {
            PdfState page = pageAt(index);
            // No file means the turn could not be saved; the page keeps its angle.
            if (path == null) {
                // The asked-for angle falls back to the saved one, so the next tap starts from the
                // angle the file really has.
                page.rotation = page.appliedRotation;
                return;
            }
            page.imagePath = path;
            // The file now has the asked-for angle, so the two angles agree again.
            page.appliedRotation = page.rotation;
            binding.viewPager.setAdapter(adapter);
            binding.viewPager.setCurrentItem(index);
        });
    }

    @Override
    public void onCropPointsDetected(int index, int[] points, int width) {
    }

    @Override
    public void onSingleTapConfirmed() {
    }

    /** Tells the send screen to show the pages again. */
    public void handleClose() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh"));
    }

    @Override
    public void onBackPressed() {
        // The broadcast goes out before super finishes the screen.
        handleClose();
        super.onBackPressed();
    }
}
