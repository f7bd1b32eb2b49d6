/*
 * inflate builds the sender dialog layout and finds the three EditTexts once; getRoot returns the
 * inflated root for the caller to show.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tordaro.tornerix.R;

/** Views of the sender dialog: the name, phone and e-mail that the cover page shows. */
public final class SenderDialogBinding {
    public final LinearLayout rootLayout;
    public final EditText name;
    public final EditText phone;
    public final EditText email;

    public SenderDialogBinding(LinearLayout rootLayout, EditText name, EditText phone, EditText email) {
        this.rootLayout = rootLayout;
        this.name = name;
        this.phone = phone;
        this.email = email;
    }

    public static SenderDialogBinding inflate(LayoutInflater inflater) {
        // No parent and not attached, so the caller places the view; a root other than a
        // LinearLayout makes the cast throw.
        View view = inflater.inflate(R.layout.dialog_sender, null, false);
        // A missing id leaves that field null; the three fields share a type, so the lookups here
        // must stay in the constructor's order of name, phone, email.
        return new SenderDialogBinding((LinearLayout) view, view.findViewById(R.id.name),
                view.findViewById(R.id.phone), view.findViewById(R.id.email));
    }

    public LinearLayout getRoot() {
        return rootLayout;
    }
}
