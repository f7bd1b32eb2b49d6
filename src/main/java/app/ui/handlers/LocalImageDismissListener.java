package app.ui.handlers;

import android.widget.PopupWindow;

import com.tordaro.tornerix.activity.LocalImageChooseActivity;

public class LocalImageDismissListener implements PopupWindow.OnDismissListener {
    public final LocalImageChooseActivity activity;
    public LocalImageDismissListener(LocalImageChooseActivity a) {
        activity = a;
    }
    @Override
    public void onDismiss() {
        activity.binding.maskView.setVisibility(8);
    }
}
