package app.fax.listener;

import android.view.View;
import android.widget.PopupWindow;

import com.tordaro.tornerix.activity.Signature_DrawActivity;

import app.ui2.PenColorPopup;
import app.ui2.PenColorPopupListener;

/**
 * Pen color row click: records the position as the chosen color index, sets that pen color on the
 * drawing view, then closes the popup.
 */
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
            // The adapter's listener must be a PenColorPopupListener; any other type throws
            // ClassCastException here.
            PenColorPopupListener popupListener = (PenColorPopupListener) listener;
            PenColorPopup.PopupCallback callback = popupListener.callback;
            if (callback != null) {
                // the popup callback is the drawing screen itself
                Signature_DrawActivity activity = (Signature_DrawActivity) callback;
                activity.colorIndex = position;
                activity.binding.drawView.setPenColor(activity.penColors[position]);
            }
            PopupWindow popupWindow = popupListener.popupWindow;
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }
}
