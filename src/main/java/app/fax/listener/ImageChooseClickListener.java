/*
 * Switches the local image chooser to the tapped folder. The folder name is shown in the header
 * text, the folder's image list is reloaded on a new thread through the scan state's
 * ImageListManager, and the folder popup is closed.
 */
package app.fax.listener;

import android.util.Log;
import android.view.View;

import com.tordaro.tornerix.activity.LocalImageChooseActivity;

import java.util.Objects;

import app.crop.ImageListManager;
import app.crop.ImageListRefresher;
import app.gallery.ImageScanState;
import app.ui.handlers.ChooserPopupListener;

public class ImageChooseClickListener implements View.OnClickListener {
    public final int position;
    public final FolderAdapter owner;

    public ImageChooseClickListener(FolderAdapter adapter, int pos) {
        this.owner = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        FolderAdapter.FolderClickListener listener = owner.listener;
        if (listener != null) {
            ChooserPopupListener popupListener = (ChooserPopupListener) listener;
            LocalImageChooseActivity activity = popupListener.activity;
            activity.binding.folderText.setText(activity.folderNames.get(position));
            Log.v("mtest", "asssa" + popupListener.activity.folderNames.get(position));
            ImageScanState scanState = activity.scanState;
            String folder = activity.folderNames.get(position);
            ImageListManager manager = scanState.listManager;
            // Throws NullPointerException here when the scan state has no list manager, before any
            // thread starts.
            Objects.requireNonNull(manager);
            // reload the image list of the chosen folder in the background
            new Thread(new ImageListRefresher(manager, folder)).start();
            scanState.listManager.chooserView = scanState.chooserView;
            // The popup closes without waiting for the reload thread.
            popupListener.popup.dismiss();
        }
    }
}
