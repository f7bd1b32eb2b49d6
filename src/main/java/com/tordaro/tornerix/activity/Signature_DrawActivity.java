/*
 * Lets the user draw a signature on a signature view with a chosen pen colour and width, then
 * saves the drawing as a PNG. The activity hosts three bottom popups, for colour, width and
 * clearing. Each popup's choice comes back to this activity through a listener built around a
 * ProgressDialogs bound to it. The pen width starts from the stored "penwidth" preference; the
 * colour always starts at penColors[0].
 */
package com.tordaro.tornerix.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.tornerix.R;

import app.fax.listener.ColorAdapter;
import app.ui.handlers.NoTitleActivity;
import app.ui.handlers.SignatureDrawCloseListener;
import app.ui2.FileUtils;
import app.ui2.PenWidthListener;
import app.ui2.PopupCallback;
import app.ui2.Preferences;
import app.ui2.ProgressDialogs;
import app.ui2.SignatureDisableClickListener;
import app.ui2.SignatureEnableClickListener;
import app.util.AppHelpers;
import ui.binding.SignatureScreenBinding;

import java.io.FileOutputStream;

/**
 * Draws a new signature: pen colour and width from popups, clear, and save as a PNG under
 * Sign_Pic. Saving sets RESULT_OK; Signature_MergeActivity (request 11) reloads its list either way.
 */
public class Signature_DrawActivity extends NoTitleActivity implements ProgressDialogs.SignatureActivityHost {
    public SignatureScreenBinding binding;
    public Preferences preferences;
    public int penWidth;
    /**
     * Index into penColors; it starts at 0 (black) and is not stored between visits.
     */
    public int colorIndex;
    public int[] penColors = {Color.BLACK, Color.rgb(0x15, 0x65, 0xC0), Color.rgb(0xC6, 0x28, 0x28),
            Color.rgb(0x2E, 0x7D, 0x32), Color.rgb(0x6A, 0x1B, 0x9A)};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SignatureScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationIcon(R.mipmap.toolbar_back);
        setTitle(getResources().getString(R.string.signature));
        binding.toolbar.setNavigationOnClickListener(new SignatureDrawCloseListener(this));

        preferences = new Preferences(this);
        // 10 is used when no width has been stored yet.
        penWidth = preferences.prefs.getInt("penwidth", 10);
        binding.signatureView.setPaintWidth(penWidth);
        binding.signatureView.setPenColor(penColors[colorIndex]);
    }

    /** From the clear popup: true clears the drawing, false keeps it. */
    public void onPopupOptionSelected(boolean clear) {
        if (clear) {
            binding.signatureView.clear();
        }
    }

    public void showColorPopup() {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Focusable, so the popup takes key input and Back closes it.
        PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The current index is passed so the adapter can tell which colour is in use.
        ColorAdapter adapter = new ColorAdapter(this, penColors, colorIndex);
        adapter.listener = new PopupCallback(new ProgressDialogs(this), this, popup);
        list.setAdapter(adapter);
        popup.showAtLocation(binding.getRoot(), Gravity.BOTTOM, 0, 0);
    }

    public void showWidthPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_penwidth, null);
        SeekBar seekBar = view.findViewById(R.id.seekbar);
        // The bar opens at the width now in use.
        seekBar.setProgress(penWidth);
        seekBar.setOnSeekBarChangeListener(new PenWidthListener(new ProgressDialogs(this), this));
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.showAtLocation(binding.getRoot(), Gravity.BOTTOM, 0, 0);
    }

    public void showClearPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_clearsignature, null);
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ProgressDialogs dialogs = new ProgressDialogs(this);
        view.findViewById(R.id.clear_tv).setOnClickListener(new SignatureEnableClickListener(dialogs, this, popup));
        view.findViewById(R.id.cancel_tv).setOnClickListener(new SignatureDisableClickListener(dialogs, this, popup));
        popup.showAtLocation(binding.getRoot(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_signaturedrawmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.pencolor) {
            showColorPopup();
        } else if (id == R.id.penwidth) {
            showWidthPopup();
        } else if (id == R.id.clear) {
            showClearPopup();
        } else if (id == R.id.save) {
            // Nothing drawn saves nothing; the screen stays open.
            Bitmap bitmap = binding.signatureView.getSignatureBitmap();
            if (bitmap != null) {
                // FileUtils makes the target path; try-with-resources closes the stream on success
                // and on failure.
                try (FileOutputStream out = new FileOutputStream(FileUtils.createSignatureFilePath(this))) {
                    // PNG is lossless, so the quality value 100 makes no difference.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    // RESULT_OK is set only after the PNG was written without an exception.
                    setResult(RESULT_OK);
                } catch (Exception e) {
                    AppHelpers.logException(e, AppHelpers.newBuilderFrom("signature"), "mtest");
                }
                // Once there is a bitmap, the screen closes whether or not the write succeeded; a
                // failed write only logs.
                finish();
            }
        }
        return false;
    }
}
