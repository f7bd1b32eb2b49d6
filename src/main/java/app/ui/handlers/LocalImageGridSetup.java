package app.ui.handlers;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tordaro.tornerix.activity.LocalImageChooseActivity;

import app.fax.listener.LocalImageDetailsAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocalImageGridSetup implements Runnable {
    public final LocalImageChooseActivity activity;
    public final ArrayList images;
    public final List selectedImages;
    public LocalImageGridSetup(LocalImageChooseActivity a, ArrayList imgs, List sel) {
        activity = a;
        images = imgs;
        selectedImages = sel;
    }
    @Override
    public void run() {
        // This guard stops get(0) on an empty list and view updates on a destroyed activity.
        if (images.size() == 0 || activity.isDestroyed()) {
            return;
        }
        if (images.size() == 1) {
            // With exactly one entry, that entry's text becomes the title.
            activity.binding.titleText.setText((CharSequence) images.get(0));
        }
        String first = (String) images.get(0);
        activity.adapter = new LocalImageDetailsAdapter(activity, selectedImages, activity.selectedPaths, activity.imageLoader);
        activity.adapter.listener = activity;
        // The grid has three columns.
        activity.binding.imageGrid.setLayoutManager(new GridLayoutManager(activity, 3));
        activity.binding.imageGrid.setAdapter(activity.adapter);
    }
}
