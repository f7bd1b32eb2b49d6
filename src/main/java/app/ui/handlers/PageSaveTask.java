package app.ui.handlers;

import com.tordaro.tornerix.activity.MultiCropActivity;

import app.fax.imaging.PageUploader;

import java.io.IOException;

public class PageSaveTask implements Runnable {
    public final MultiCropActivity activity;
    public final int index;
    public final String path;

    public PageSaveTask(MultiCropActivity activity, int index, String path) {
        this.activity = activity;
        this.index = index;
        this.path = path;
    }

    @Override
    public void run() {
        PageUploader loader = activity.loader;
        try {
            // Source path and angle for this index are read when the task runs, so the page list
            // must still hold that index then.
            loader.pageStore.savePage(activity.pageList.get(index).sourcePath, path,
                    activity.screenWidth, activity.availableHeight, activity.pageList.get(index).angle, index);
        } catch (IOException e) {
        }
    }
}
