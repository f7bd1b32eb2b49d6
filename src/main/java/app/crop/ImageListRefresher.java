/*
 * Makes sure the owner has loaded images, looks up the list for one folder, and posts that list to
 * the chooser activity's UI thread through a LocalImageListUpdater. Loading runs on whichever
 * thread calls run; only the UI update moves to the UI thread.
 */
package app.crop;

import com.tordaro.tornerix.activity.LocalImageChooseActivity;

import app.gallery.ImageScanState;
import app.media.MediaStoreData;
import app.ui.handlers.LocalImageListUpdater;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnable that refreshes the cached image list for a specific folder
 * and passes it to the chooser UI.
 */
public class ImageListRefresher implements Runnable {
    public final ImageListManager owner;
    public final String folderName;

    public ImageListRefresher(ImageListManager owner, String folderName) {
        this.owner = owner;
        this.folderName = folderName;
    }

    @Override
    public void run() {
        if (owner.imagesByFolder.size() <= 0) {
            owner.loadImages();
        }
        List<MediaStoreData> mediaItems = owner.imagesByFolder.get(folderName);
        // An unknown folder name yields an empty list, so the chooser is still updated instead of
        // being skipped.
        if (null == mediaItems) {
            mediaItems = new ArrayList<>();
        }
        ImageScanState.ChooserView chooserView = owner.chooserView;
        if (chooserView != null) {
            LocalImageChooseActivity chooserActivity = (LocalImageChooseActivity) chooserView;
            chooserActivity.runOnUiThread(new LocalImageListUpdater(chooserActivity, mediaItems));
        }
    }
}
