package app.ui.handlers;

import com.tordaro.tornerix.activity.MultiCropActivity;

import app.crop.CropProcessor;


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
        CropProcessor loader = activity.cropProcessor;
        // The page's image and angle for this index are read when the task runs, so the page list
        // must still hold that index then.
        loader.cropBitmap(activity.pageList.get(index).originalPath, path,
                activity.screenWidth, activity.availableHeight, activity.pageList.get(index).angle, index);
    }
}
