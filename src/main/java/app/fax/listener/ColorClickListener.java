/*
 * Applies a color picked in the pen color popup. The tapped row's position becomes the drawing
 * screen's colorIndex and selects the pen color from its penColors, and then the popup is
 * dismissed. Nothing happens while the adapter has no listener.
 */
package app.fax.listener;

import android.view.View;
import android.widget.PopupWindow;

import com.tordaro.tornerix.activity.Signature_DrawActivity;

import app.ui2.PopupCallback;
import app.ui2.ProgressDialogs;

public class ColorClickListener implements View.OnClickListener {
    public final ColorAdapter colorAdapter;
    public final ColorAdapter.ColorViewHolder holder;
    public final int position;

    public ColorClickListener(ColorAdapter colorAdapter, ColorAdapter.ColorViewHolder holder, int position) {
        this.colorAdapter = colorAdapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ColorAdapter.ColorSelectListener listener = colorAdapter.listener;
        if (listener != null) {
            // The adapter's listener must be a PopupCallback; any other type throws
            // ClassCastException here.
            PopupCallback popupListener = (PopupCallback) listener;
            ProgressDialogs.SignatureActivityHost callback = popupListener.host;
            if (callback != null) {
                // the popup callback is the drawing screen itself
                Signature_DrawActivity activity = (Signature_DrawActivity) callback;
                activity.colorIndex = position;
                // penColors needs an entry for every row position the color list can show.
                activity.binding.signatureView.setPenColor(activity.penColors[position]);
            }
            PopupWindow popupWindow = popupListener.popupWindow;
            // The popup is dismissed even when no host is set.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }
}
