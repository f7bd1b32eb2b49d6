package app.ui.handlers;

import com.tordaro.tornerix.activity.LocalImageChooseActivity;

import app.media.MediaStoreData;

import java.util.List;

/**
 * Runnable that replaces the image list of the activity's adapter and asks the grid to rebind. It
 * needs the adapter that LocalImageGridSetup created to exist first.
 */
public class LocalImageListUpdater implements Runnable {
    public final LocalImageChooseActivity activity;
    public final List<MediaStoreData> newItems;
    public LocalImageListUpdater(LocalImageChooseActivity activity, List<MediaStoreData> newItems) {
        this.activity = activity;
        this.newItems = newItems;
    }
    @Override
    public void run() {
        activity.adapter.images = newItems;
        activity.adapter.notifyDataSetChanged();
    }
}
