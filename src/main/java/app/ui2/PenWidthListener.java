/*
 * Seek bar listener that applies the bar's value to the signature view's pen width, with a minimum
 * of 5. It also records the width on the activity and saves it under "penwidth".
 */
package app.ui2;

import android.widget.SeekBar;

import app.util.AppHelpers;

import com.tordaro.tornerix.activity.Signature_DrawActivity;

public class PenWidthListener implements SeekBar.OnSeekBarChangeListener {
    public final ProgressDialogs.SignatureActivityHost host;

    public PenWidthListener(ProgressDialogs progressDialogs, ProgressDialogs.SignatureActivityHost host) {
        this.host = host;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (host != null) {
            // Values below 5 are raised to 5, so 2 becomes 5 while 12 stays 12, and the view, the
            // field and the stored preference all get the same width.
            if (progress < 5) {
                progress = 5;
            }
            Signature_DrawActivity activity = (Signature_DrawActivity) host;
            activity.binding.signatureView.setPaintWidth(progress);
            activity.penWidth = progress;
            AppHelpers.putIntPref(activity.preferences.prefs, "penwidth", progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
