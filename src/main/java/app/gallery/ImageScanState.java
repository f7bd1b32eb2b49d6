/*
 * Construction links the pieces: the view is stored here and also on the list manager, so both
 * hold the same screen.
 */
package app.gallery;

import app.crop.ImageListManager;

/** The gallery chooser's scan: the media store lists, and the screen they are shown on. */
public class ImageScanState {
    /** The screen that shows the scanned images. */
    public interface ChooserView {
    }

    public ImageListManager listManager;
    public ChooserView chooserView;

    public ImageScanState(ImageListManager listManager, ChooserView chooserView) {
        this.listManager = listManager;
        this.chooserView = chooserView;
        listManager.chooserView = chooserView;
    }
}
