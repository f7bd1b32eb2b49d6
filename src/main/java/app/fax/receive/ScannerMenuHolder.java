/*
 * Holds only the toolbar handler it was given and adds no methods beyond the callback type.
 */
package app.fax.receive;

import app.dialog.ScannerDownloadDialog;

/**
 * The scanner offer's callback: keeps the toolbar handler, so the dialog can reach the send
 * screen's toolbar and hide its scanner item.
 */
public class ScannerMenuHolder implements ScannerDownloadDialog.MenuCallback {
    public final MenuClickListener owner;

    public ScannerMenuHolder(MenuClickListener owner) {
        this.owner = owner;
    }
}
