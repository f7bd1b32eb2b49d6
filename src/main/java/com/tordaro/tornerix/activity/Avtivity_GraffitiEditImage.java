/*
 * Shows one rendered PDF page fitted to the screen with a brush layer over it, and passes drawing,
 * undo, redo, close and save to handler objects that each get this activity and read its public
 * fields. onCreate fills filePath, pageIndex, imageView and drawingView before any handler can
 * run, since the handlers reach the page and the strokes through them. Saving runs
 * GraffitiSaveTask on a new thread.
 */
package com.tordaro.tornerix.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.tordaro.tornerix.R;
import com.tordaro.tornerix.view.BrushDrawingView;

import app.ui.handlers.GraffitiCloseListener;
import app.ui.handlers.GraffitiRedoListener;
import app.ui.handlers.GraffitiSaveTask;
import app.ui.handlers.GraffitiTouchListener;
import app.ui.handlers.GraffitiUndoListener;
import app.ui.handlers.NoTitleActivity;
import app.util.AppHelpers;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import tornerix.util.TorneRixUtils;
import ui.binding.ImageEditorBinding;


/**
 * Free drawing over one page of a PDF (extras filepath, pageindex), with undo and redo.
 * GraffitiSaveTask stamps the strokes into the page and returns "path".
 */
public class Avtivity_GraffitiEditImage extends NoTitleActivity {
    public String filePath;
    public int pageIndex;
    public ImageEditorBinding binding;
    public ImageViewTouch imageView;
    public BrushDrawingView drawingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ImageEditorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        filePath = getIntent().getStringExtra("filepath");
        // A missing page extra means the first page, index 0.
        pageIndex = getIntent().getIntExtra("pageindex", 0);
        imageView = binding.imageView;
        drawingView = binding.drawingView;
        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationIcon(R.mipmap.toolbar_back);
        binding.toolbar.setNavigationOnClickListener(new GraffitiCloseListener(this));
        binding.undoImage.setOnClickListener(new GraffitiUndoListener(this));
        binding.redoImage.setOnClickListener(new GraffitiRedoListener(this));
        // Touches are taken on the zoomable image view, not on the brush view;
        // GraffitiTouchListener gets every one of them.
        imageView.setOnTouchListener(new GraffitiTouchListener(this));

        try {
            // Rendering throws on a file or page it cannot read; the error is then logged and the
            // activity closes instead of showing an empty editor.
            imageView.setImageBitmap(TorneRixUtils.renderPdfPage(this, filePath, pageIndex));
            imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        } catch (Exception e) {
            AppHelpers.logException(e, AppHelpers.newBuilderFrom("graffiti"), "mtest");
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_graffitimenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            // Saving runs off the UI thread, so stamping the strokes into a large page does not
            // freeze the screen; each tap starts its own task.
            new Thread(new GraffitiSaveTask(this)).start();
        }
        return false;
    }
}
