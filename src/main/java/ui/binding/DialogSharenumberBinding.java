/*
 * inflate creates the dialog layout and finds both child views once, so callers read these final
 * fields instead of looking the views up again.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordaro.tornerix.R;

/** Views of the share-number dialog: the editable message and the number it is sent with. */
public final class DialogSharenumberBinding {
    public final LinearLayout rootLayout;
    public final EditText shareEdit;
    public final TextView numberText;

    public DialogSharenumberBinding(LinearLayout rootLayout, EditText shareEdit, TextView numberText) {
        this.rootLayout = rootLayout;
        this.shareEdit = shareEdit;
        this.numberText = numberText;
    }

    public static DialogSharenumberBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the caller to place the view, and the
        // layout's root must be a LinearLayout or the cast throws.
        View view = inflater.inflate(R.layout.dialog_sharenumber, null, false);
        // An id missing from the layout leaves that field null, and a view of another type throws
        // ClassCastException here.
        return new DialogSharenumberBinding((LinearLayout) view, view.findViewById(R.id.share_tv),
                view.findViewById(R.id.number_tv));
    }

    public LinearLayout getRoot() {
        return rootLayout;
    }
}
