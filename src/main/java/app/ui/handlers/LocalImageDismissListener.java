package app.ui.handlers;

import android.view.View;
import android.widget.PopupWindow;

import com.tordaro.tornerix.activity.LocalImageChooseActivity;

public class LocalImageDismissListener implements PopupWindow.OnDismissListener {
    public final LocalImageChooseActivity activity;
    public LocalImageDismissListener(LocalImageChooseActivity a) {
        activity = a;
    }
    @Override
    public void onDismiss() {
        activity.binding.maskView.setVisibility(View.GONE);
    }
}
