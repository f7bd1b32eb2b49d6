package app.ui.handlers;

import android.view.View;

import com.tordaro.tornerix.activity.Activity_TextSignature;

/**
 * Click listener that finishes the text signature activity whenever its view is clicked, closing
 * that screen.
 */
public class TextSignatureCloseListener implements View.OnClickListener {
    public final Activity_TextSignature activity;
    public TextSignatureCloseListener(Activity_TextSignature activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
