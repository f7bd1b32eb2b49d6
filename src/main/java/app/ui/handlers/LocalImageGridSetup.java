/*
 * Runnable that builds the image grid after loading. It does nothing when no folder names were
 * found. With exactly one folder, that name becomes the title. It then attaches a
 * LocalImageDetailsAdapter, three columns wide.
 */
package app.ui.handlers;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tordaro.tornerix.activity.LocalImageChooseActivity;

import app.fax.listener.LocalImageDetailsAdapter;
import app.media.MediaStoreData;

import java.util.ArrayList;
import java.util.List;

public class LocalImageGridSetup implements Runnable {
    public final LocalImageChooseActivity activity;
    public final ArrayList<String> folderNames;
    public final List<MediaStoreData> images;
    public LocalImageGridSetup(LocalImageChooseActivity activity, ArrayList<String> folderNames, List<MediaStoreData> images) {
        this.activity = activity;
        this.folderNames = folderNames;
        this.images = images;
    }
    @Override
    public void run() {
        // The isDestroyed check stops a task that runs late from touching the views of a finished
        // activity.
        if (folderNames.size() == 0 || activity.isDestroyed()) {
            return;
        }
        if (folderNames.size() == 1) {
            // With exactly one folder, its name becomes the title.
            activity.binding.titleText.setText(folderNames.get(0));
        }
        // The adapter shares the activity's selectedImages list and imageLoader. It is stored on
        // the activity so that LocalImageListUpdater can later replace its images.
        activity.adapter = new LocalImageDetailsAdapter(activity, images, activity.selectedImages, activity.imageLoader);
        activity.adapter.listener = activity;
        activity.binding.imageGrid.setLayoutManager(new GridLayoutManager(activity, 3));
        activity.binding.imageGrid.setAdapter(activity.adapter);
    }
}
