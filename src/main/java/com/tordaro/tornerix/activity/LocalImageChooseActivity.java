/*
 * Lets the user pick images from the device, by folder, and choose a filter for them, then turns
 * the picks into the page list of a new editing session. ImageListManager scans the images on a
 * background thread and reports to this activity through ImageScanState; the folder popup reads
 * the per-folder lists from it. selectedImages holds the picks, and onSelectionChanged keeps the
 * done button in step with them. done stores the pages in MyApplication, starts
 * FilterImagesService with the filter and the display area, and opens MultiImagesActivity.
 */
package com.tordaro.tornerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tordaro.tornerix.R;
import com.tordaro.tornerix.service.FilterImagesService;

import java.util.ArrayList;
import java.util.List;

import app.callback.Marker;
import app.crop.ImageListManager;
import app.crop.ImageListPostRunnable;
import app.fax.listener.FilterAdapter;
import app.fax.listener.FolderAdapter;
import app.fax.listener.LocalImageDetailsAdapter;
import app.gallery.ImageScanState;
import app.glide.AppRequestManager;
import app.media.ImageSettings;
import app.media.MediaStoreData;
import app.ui.handlers.ChooserPopupListener;
import app.ui.handlers.LocalImageChooserListener;
import app.ui.handlers.LocalImageCloseListener;
import app.ui.handlers.LocalImageDismissListener;
import app.ui.handlers.LocalImageScrollListener;
import app.ui.handlers.NoTitleActivity;
import app.ui2.Preferences;
import tornerix.util.TorneRixUtils;
import ui.binding.LocalImageChooseBinding;

/**
 * The gallery chooser: the device's images by folder, a filter for the new pages, multi-select.
 * Done hands the chosen images to FilterImagesService and opens the page editor.
 */
public class LocalImageChooseActivity extends NoTitleActivity implements ImageScanState.ChooserView, Marker {
    public LocalImageChooseBinding binding;
    public ImageScanState scanState;
    public ArrayList<String> folderNames = new ArrayList<>();
    public LocalImageDetailsAdapter adapter;
    public List<MediaStoreData> selectedImages = new ArrayList<>();
    public AppRequestManager imageLoader;
    public int filterType;
    public String[] filterNames;
    public int maxListHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LocalImageChooseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.toolbar.setTitle("");
        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationIcon(R.mipmap.toolbar_back);
        binding.toolbar.setNavigationOnClickListener(new LocalImageCloseListener(this));
        imageLoader = (AppRequestManager) Glide.with(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Half the screen height, e.g. 960 px on a 1920 px tall screen.
        maxListHeight = metrics.heightPixels / 2;

        // The new pages' filter starts as the one the page editor would use.
        Preferences settings = Preferences.getInstance(this);
        // A default of 0 means none is set, so the last filter used is taken instead; anything
        // outside 1 to 4 falls back to 1.
        filterType = settings.getDefaultProgress() == 0 ? settings.getLastProgress() : settings.getDefaultProgress();
        if (filterType < 1 || filterType > 4) {
            filterType = 1;
        }
        filterNames = getResources().getStringArray(R.array.image_filters);
        // Filters count from 1 and names from 0, so filter 3 shows filterNames[2]; the array
        // therefore needs at least four names.
        binding.filterText.setText(filterNames[filterType - 1]);
        FilterAdapter filterAdapter = new FilterAdapter(this, filterNames, filterType - 1);
        filterAdapter.listener = new LocalImageChooserListener(this, filterAdapter);
        binding.filterList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.filterList.setAdapter(filterAdapter);
        // Tapping the filter name shows or hides the filter row.
        binding.filterText.setOnClickListener(v -> binding.filterLayout.setVisibility(
                binding.filterLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        binding.folderText.setOnClickListener(v -> showFolders());
        binding.doneText.setOnClickListener(v -> done());
        // Starts with done disabled and without a count, since nothing is chosen yet.
        onSelectionChanged(false, 0);

        scanState = new ImageScanState(new ImageListManager(this, getString(R.string.image_allimages)), this);
        binding.folderText.setText(R.string.image_allimages);
        // The scan runs on a new thread so the screen opens before all images are found.
        new Thread(new ImageListPostRunnable(scanState.listManager, true)).start();
    }

    /** The folder list in a popup over a dimmed grid. */
    public void showFolders() {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setBackgroundColor(getResources().getColor(R.color.white));
        PopupWindow popup = new PopupWindow(list, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        FolderAdapter folderAdapter = new FolderAdapter(this, folderNames, scanState.listManager.imagesByFolder, imageLoader);
        folderAdapter.listener = new ChooserPopupListener(this, popup);
        list.setAdapter(folderAdapter);
        list.getViewTreeObserver().addOnPreDrawListener(new LocalImageScrollListener(this, list));
        popup.setOnDismissListener(new LocalImageDismissListener(this));
        // The grid is dimmed before the popup opens; LocalImageDismissListener is told when it
        // closes.
        binding.maskView.setVisibility(View.VISIBLE);
        popup.showAsDropDown(binding.folderText);
    }

    /** Called by the grid when the selection changes: done shows the count. */
    public void onSelectionChanged(boolean selected, int count) {
        // With 3 images chosen, done shows its text followed by "(3)"; with none it shows the
        // plain text and cannot be tapped.
        binding.doneText.setText(selected ? getString(R.string.image_done) + "(" + count + ")"
                : getString(R.string.image_done));
        binding.doneText.setEnabled(selected);
    }

    /** The chosen images become the pages: filtered by the service, edited in MultiImagesActivity. */
    public void done() {
        // Nothing chosen means nothing happens.
        if (selectedImages.isEmpty()) {
            return;
        }
        ArrayList<ImageSettings> pages = new ArrayList<>();
        for (MediaStoreData item : selectedImages) {
            ImageSettings page = new ImageSettings();
            // Both paths start as the image's content URI string.
            page.originalPath = item.uri.toString();
            page.sourcePath = item.uri.toString();
            pages.add(page);
        }
        // The service and the editor get only the filter and sizes as extras, so the page list
        // must be stored in the application before they start.
        MyApplication.getApplication(this).setFiles(pages);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Intent service = new Intent(this, FilterImagesService.class);
        service.putExtra("defaultfilter", filterType);
        service.putExtra("showwidth", metrics.widthPixels);
        // The height left for a page. At 3 px per dp with a 72 px status bar, 2400 px becomes 2400
        // - 336 - 60 - 72 = 1932.
        service.putExtra("showheight", metrics.heightPixels - TorneRixUtils.dpToPx(this, 56.0f) * 2
                - TorneRixUtils.dpToPx(this, 10.0f) * 2 - TorneRixUtils.getStatusBarHeight(this));
        startService(service);
        Intent editor = new Intent(this, MultiImagesActivity.class);
        editor.putExtra("defaultfilter", filterType);
        startActivity(editor);
        // Closes the chooser so back from the editor does not return to it.
        finish();
    }
}
