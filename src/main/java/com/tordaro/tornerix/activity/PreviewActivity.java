package com.tordaro.tornerix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.tordaro.tornerix.R;

import app.core.processing.FilterProcessor;
import app.fax.PdfState;
import app.fax.listener.PreviewPagerAdapter;
import app.ui.handlers.PreviewCloseListener;
import app.ui.handlers.PreviewPageListener;
import app.ui.handlers.PreviewRotateTask;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import ui.binding.ViewPagerScreenBinding;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through the send screen's pages (MyApplication.getPageItems), the cover first when
 * "hascover" is set, starting at "position". An image page can be turned by 90 degrees; closing
 * tells the send screen to refresh its strip ("refresh").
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
        currentPage = getIntent().getIntExtra("position", 0);
        filterProcessor = new FilterProcessor(this, this);
        adapter = new PreviewPagerAdapter(this, pages, hasCover, hasCover ? renderCover() : null);
        adapter.touchListener = this;
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setCurrentItem(currentPage);
        binding.viewPager.addOnPageChangeListener(new PreviewPageListener(this));
        binding.toolbar.setNavigationIcon(R.mipmap.toolbar_back);
        binding.toolbar.setNavigationOnClickListener(new PreviewCloseListener(this));
        binding.iconImage.setOnClickListener(this);
        refreshCurrentPage();
    }

    /** The cover as the send screen last built it (cover/faxcover.pdf), first page at point size. */
    public Bitmap renderCover() {
        try {
            File file = new File(getExternalFilesDir("") + "/TorneRix/cover/faxcover.pdf");
            PdfiumCore core = new PdfiumCore(this);
            PdfDocument document = core.newDocument(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            core.openPage(document, 0);
            int width = core.getPageWidthPoint(document, 0);
            int height = core.getPageHeightPoint(document, 0);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            core.renderPageBitmap(document, bitmap, 0, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /** The page at a pager position, or null for the cover. */
    public PdfState pageAt(int position) {
        if (hasCover) {
            return position == 0 ? null : pages.get(position - 1);
        }
        return pages.get(position);
    }

    /** Shows "n/total" and offers turning only on image pages. */
    public void refreshCurrentPage() {
        binding.toolbar.setTitle((currentPage + 1) + "/" + adapter.getCount());
        PdfState page = pageAt(currentPage);
        binding.iconImage.setVisibility(page != null && page.currentPage == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // viewHeight is the angle asked for and scrollOffset the angle the page file already has.
        PdfState page = pageAt(currentPage);
        if (page != null && page.currentPage == 1) {
            page.viewHeight = (page.viewHeight + 90) % 360;
            new Thread(new PreviewRotateTask(this, page, currentPage)).start();
        }
    }

    @Override
    public void onImageSaved(int index, String path) {
        runOnUiThread(() -> {
            PdfState page = pageAt(index);
            // No file means the turn could not be saved; the page keeps its angle.
            if (path == null) {
                page.viewHeight = page.scrollOffset;
                return;
            }
            page.password = path;
            page.scrollOffset = page.viewHeight;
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
        handleClose();
        super.onBackPressed();
    }
}
