/*
 * Holds a row layout with a label and one text input.
 */
package ui.binding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class LabeledInputBinding {
    public final LinearLayout rootLayout;
    public final EditText inputEdit;
    public final TextView labelText;

    /**
     * The label comes before the input in the arguments.
     */
    public LabeledInputBinding(LinearLayout rootLayout, TextView labelText, EditText inputEdit) {
        this.rootLayout = rootLayout;
        this.labelText = labelText;
        this.inputEdit = inputEdit;
    }
}
