/*
 * Caps the cover note at 800 characters. After each edit, longer text is cut back to its first 800
 * characters, the cursor is moved to the end, and a dialog explains the limit.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

import com.tordaro.tornerix.R;
import com.tordaro.tornerix.activity.AddCoverActivity;

public class AddCoverCommentWatcher implements TextWatcher {
    public final AddCoverActivity activity;
    public AddCoverCommentWatcher(AddCoverActivity activity) {
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {}
    @Override
    public void afterTextChanged(Editable editable) {
        String contents = editable.toString();
        if (contents.length() > 800) {
            String trimmed = contents.substring(0, 800);
            // setText fires afterTextChanged again, but the text is now exactly 800 characters
            // long, so the check fails and the recursion stops.
            activity.binding.noteEdit.setText(trimmed);
            // 800 is a valid cursor position because the text now has exactly 800 characters.
            // Pasting 900 characters leaves 800, with the cursor after the last one.
            activity.binding.noteEdit.setSelection(800);
            AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(activity.getResources().getString(R.string.commentlimit)).setNegativeButton(activity.getResources().getString(R.string.cancel), null).setPositiveButton(activity.getResources().getString(R.string.ok), null).create();
            dialog.show();
        }
    }
}
