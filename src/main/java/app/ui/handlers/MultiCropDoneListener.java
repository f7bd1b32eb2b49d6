/*
 * Click handler that calls the crop activity's cancelEdits on each click; nothing is passed and
 * nothing else is done.
 */
package app.ui.handlers;

import android.view.View;

import com.tordaro.tornerix.activity.MultiCropActivity;

public class MultiCropDoneListener implements View.OnClickListener {
    public final MultiCropActivity activity;

    public MultiCropDoneListener(MultiCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.cancelEdits();
    }
}
