/*
 * Opens the fax's PDF with Pdfium once and keeps the document for the whole screen. The pager
 * adapter renders each page to a bitmap only when the pager builds that page's view, and drops the
 * view when the pager releases it. The screen finishes at once if the record, its path or its file
 * is missing, or if the PDF cannot be opened. Printing hands the file path and page count to
 * FilePrintAdapter through the system print service.
 */
package com.tordaro.tornerix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.print.PrintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.tordaro.tornerix.R;

import app.database.FaxStorage;
import app.fax.FaxRecord;
import app.fax.listener.FilePrintAdapter;
import app.ui.handlers.PreviewPdfPageListener;

import java.io.File;

/**
 * Shows the pages of one fax's PDF (extra "faxUUID"), prints it, and for a fax that can be sent
 * again returns RESULT_OK with its "faxUUID" so the send tab opens it.
 */
public class PreviewPdfActivity extends AppCompatActivity implements View.OnClickListener {
    public FaxRecord fax;
    public PdfiumCore pdfiumCore;
    public PdfDocument pdfDocument;
    public int pageCount;
    public int currentPage;
    public ViewPager viewPager;
    public TextView pageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previewpdf);
        viewPager = findViewById(R.id.viewpager);
        pageText = findViewById(R.id.page_tv);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.print_iv).setOnClickListener(this);
        View resend = findViewById(R.id.resend_iv);
        resend.setOnClickListener(this);

        fax = FaxStorage.getInstance(this).getFaxInfoByUuid(getIntent().getStringExtra("faxUUID"));
        // finish alone does not stop onCreate, so the return is needed to skip the rest.
        if (fax == null || fax.path == null || !new File(fax.path).exists()) {
            finish();
            return;
        }
        // Failed faxes and drafts can be sent again from here.
        resend.setVisibility(fax.status == 2 || fax.status == 3 ? View.VISIBLE : View.GONE);
        try {
            pdfiumCore = new PdfiumCore(this);
            pdfDocument = pdfiumCore.newDocument(ParcelFileDescriptor.open(new File(fax.path), ParcelFileDescriptor.MODE_READ_ONLY));
            // pageCount must be known before the adapter is set, since getCount returns it.
            pageCount = pdfiumCore.getPageCount(pdfDocument);
        } catch (Exception e) {
            finish();
            return;
        }
        viewPager.setAdapter(new PdfPageAdapter());
        viewPager.addOnPageChangeListener(new PreviewPdfPageListener(this));
        // currentPage starts at 0, so the first text is "1/N".
        refreshCurrentPage();
    }

    /** Shows "page / pages" for the page the pager is on. */
    public void refreshCurrentPage() {
        pageText.setText((currentPage + 1) + "/" + pageCount);
    }

    /**
     * openPage has to come before the size queries. The bitmap is in points at four bytes per
     * pixel, so a 595x842 page takes about 2 MB.
     */
    public Bitmap renderPage(int index) {
        pdfiumCore.openPage(pdfDocument, index);
        int width = pdfiumCore.getPageWidthPoint(pdfDocument, index);
        int height = pdfiumCore.getPageHeightPoint(pdfDocument, index);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        pdfiumCore.renderPageBitmap(pdfDocument, bitmap, index, 0, 0, width, height);
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.print_iv) {
            String name = new File(fax.path).getName();
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            printManager.print(name, new FilePrintAdapter(name, fax.path, pageCount), null);
        } else if (id == R.id.resend_iv) {
            Intent intent = new Intent();
            // The caller reads the uuid only with RESULT_OK; back finishes without setting a
            // result.
            intent.putExtra("faxUUID", fax.uuid);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Page views are the key objects the pager tracks, and each is built by rendering one PDF
     * page.
     */
    public class PdfPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PreviewPdfActivity.this);
            // Nothing is cached: swiping back to a page renders it again from the document.
            imageView.setImageBitmap(renderPage(position));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
