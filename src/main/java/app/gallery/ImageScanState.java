package app.gallery;

import app.crop.ImageListManager;

/** The gallery chooser's scan: the media store lists, and the screen they are shown on. */
public class ImageScanState {
    /** The screen that shows the scanned images. */
    public interface ChooserView {
    }

    public ImageListManager listManager;
    public ChooserView callback;

    public ImageScanState(ImageListManager listManager, ChooserView callback) {
        this.listManager = listManager;
        this.callback = callback;
        listManager.chooserView = callback;
    }
}
