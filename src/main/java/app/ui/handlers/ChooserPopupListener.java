/*
 * Folder-click listener for FolderAdapter that keeps references to the local image chooser
 * activity and to the folder popup window it was created with.
 */
package app.ui.handlers;

import android.widget.PopupWindow;

import com.tordaro.tornerix.activity.LocalImageChooseActivity;

import app.fax.listener.FolderAdapter;

public class ChooserPopupListener implements FolderAdapter.FolderClickListener {
    public final LocalImageChooseActivity activity;
    public final PopupWindow popup;
    public ChooserPopupListener(LocalImageChooseActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }
}
