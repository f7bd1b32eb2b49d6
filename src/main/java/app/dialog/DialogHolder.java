/*
 * Holds an image chooser launcher and a dialog together as an add-type listener; both are set
 * once, in the constructor.
 */
package app.dialog;

import android.app.Dialog;

import app.fax.listener.AddDocTypeAdapter;

public class DialogHolder implements AddDocTypeAdapter.AddTypeListener {
    public final Dialog dialog;
    public final ImageChooserLauncher launcher;

    public DialogHolder(ImageChooserLauncher launcher, Dialog dialog) {
        this.launcher = launcher;
        this.dialog = dialog;
    }
}
