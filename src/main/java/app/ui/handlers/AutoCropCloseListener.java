/*
 * Click handler that closes the crop screen by finishing its activity; this handler sets no result
 * and saves nothing.
 */
package app.ui.handlers;

import android.view.View;

import com.tordaro.tornerix.activity.MultiCropActivity;

public class AutoCropCloseListener implements View.OnClickListener {

    public final MultiCropActivity activity;

    public AutoCropCloseListener(MultiCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
