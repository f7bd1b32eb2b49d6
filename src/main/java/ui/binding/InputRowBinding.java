/*
 * Holds a row layout with three text inputs that the caller passes in.
 */
package ui.binding;

import android.widget.EditText;
import android.widget.LinearLayout;

public final class InputRowBinding {
    public final LinearLayout rootLayout;
    public final EditText firstEdit;
    public final EditText thirdEdit;
    public final EditText secondEdit;

    /**
     * The arguments come first, second, third, although the field declarations list thirdEdit
     * before secondEdit.
     */
    public InputRowBinding(LinearLayout rootLayout, EditText firstEdit,
            EditText secondEdit, EditText thirdEdit) {
        this.rootLayout = rootLayout;
        this.firstEdit = firstEdit;
        this.secondEdit = secondEdit;
        this.thirdEdit = thirdEdit;
    }
}
