/*
 * Loads the owner's images when a reload is requested or no folder has been cached yet, then gives
 * the owner's image list and folder names to the chooser. The folder names are set on the
 * activity, and a LocalImageGridSetup is posted to its UI thread, while the loading itself runs on
 * whichever thread calls run.
 */
package app.crop;

import com.tordaro.tornerix.activity.LocalImageChooseActivity;

import app.gallery.ImageScanState;
import app.media.MediaStoreData;
import app.ui.handlers.LocalImageGridSetup;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnable that reloads the image list (if requested or empty) and passes it
 * to the chooser UI.
 */
public class ImageListPostRunnable implements Runnable {
    public final ImageListManager owner;
    public final boolean reloadRequested;

    public ImageListPostRunnable(ImageListManager owner, boolean reloadRequested) {
        this.owner = owner;
        this.reloadRequested = reloadRequested;
    }

    @Override
    public void run() {
        if (reloadRequested) {
            owner.loadImages();
        } else if (owner.imagesByFolder.size() < 1) {
            owner.loadImages();
        }
        ImageScanState.ChooserView chooserView = owner.chooserView;
        if (chooserView != null) {
            List<MediaStoreData> mediaList = owner.images;
            ArrayList<String> folders = owner.folderNames;
            // The cast expects every ChooserView set on the owner to be a
            // LocalImageChooseActivity; any other type throws ClassCastException.
            LocalImageChooseActivity chooserActivity = (LocalImageChooseActivity) chooserView;
            chooserActivity.folderNames = folders;
            chooserActivity.runOnUiThread(new LocalImageGridSetup(chooserActivity, folders, mediaList));
        }
    }
}
