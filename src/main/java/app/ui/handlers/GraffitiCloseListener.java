/*
 * Click handler that leaves the graffiti editing screen by finishing the activity; this handler
 * sets no result and writes nothing.
 */
package app.ui.handlers;

import android.view.View;

import com.tordaro.tornerix.activity.Avtivity_GraffitiEditImage;

public class GraffitiCloseListener implements View.OnClickListener {
    public final Avtivity_GraffitiEditImage activity;

    public GraffitiCloseListener(Avtivity_GraffitiEditImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
