/*
 * Renders one PDF page into a zoomable view with a movable text sticker over it. The add-text item
 * opens a dialog that sets the sticker's text. Save starts TextSignatureSaveTask on a new thread
 * and gives it this activity, and createSignatureBitmap turns the sticker into an image at a
 * chosen scale. If the page cannot be rendered, the error is logged and the screen closes.
 */
package com.tordaro.tornerix.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.tordaro.tornerix.R;
import com.tordaro.tornerix.view.TextStickerView;

import app.ui.handlers.NoTitleActivity;
import app.ui.handlers.TextSignatureCloseListener;
import app.ui.handlers.TextSignatureSaveTask;
import app.util.AppHelpers;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import tornerix.util.TorneRixUtils;
import ui.binding.ZoomPreviewScreen;


/**
 * Writes a line of text onto one page of a PDF (extras filepath, pageindex). The text is typed in
 * a dialog, dragged into place, and stamped by TextSignatureSaveTask, which returns "path".
 */
public class Activity_TextSignature extends NoTitleActivity {
    public String pdfPath;
    public int pageIndex;
    public ZoomPreviewScreen binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ZoomPreviewScreen.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        pdfPath = getIntent().getStringExtra("filepath");
        // A missing page index defaults to the first page, 0.
        pageIndex = getIntent().getIntExtra("pageindex", 0);
        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationIcon(R.mipmap.toolbar_back);
        binding.toolbar.setNavigationOnClickListener(new TextSignatureCloseListener(this));

        try {
            binding.imageView.setImageBitmap(TorneRixUtils.renderPdfPage(this, pdfPath, pageIndex));
            binding.imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        } catch (Exception e) {
            // Any failure to open or render the page ends here, so a bad path or index closes the
            // screen instead of showing it empty.
            AppHelpers.logException(e, AppHelpers.newBuilderFrom("textsignature"), "mtest");
            finish();
        }
    }

    /** The sticker's text as it stands over the page, drawn at scale on a transparent bitmap; null without text. */
    public Bitmap createSignatureBitmap(View view, float scale) {
        TextStickerView sticker = (TextStickerView) view;
        // No text, or a view not yet laid out, gives null, so callers must check before using the
        // bitmap.
        if (sticker.getText().isEmpty() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // The size is the view's size times scale, truncated: a 200×50 view at scale 2.5 gives
        // 500×125 pixels, and the canvas scale below draws the text at that size.
        Bitmap bitmap = Bitmap.createBitmap((int) (view.getWidth() * scale), (int) (view.getHeight() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        sticker.drawText(canvas);
        return bitmap;
    }

    public void showTextDialog() {
        EditText input = new EditText(this);
        // Starts from the current text, so the dialog edits it rather than starting blank; cancel
        // leaves the sticker unchanged.
        input.setText(binding.stickerView.getText());
        new AlertDialog.Builder(this).setView(input)
                .setPositiveButton(getResources().getString(R.string.dialog_ok), (dialog, which) -> binding.stickerView.setText(input.getText().toString()))
                .setNegativeButton(getResources().getString(R.string.dialog_cancel), null).create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_textsignaturemenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.addtext) {
            showTextDialog();
        } else if (item.getItemId() == R.id.save) {
            // Saving runs off the UI thread.
            new Thread(new TextSignatureSaveTask(this)).start();
        }
        return false;
    }
}
