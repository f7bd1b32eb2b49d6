/*
 * Touch listener that returns false for every event, so no event is consumed here; the activity
 * argument is not stored.
 */
package app.ui.handlers;

import android.view.MotionEvent;
import android.view.View;

import com.tordaro.tornerix.activity.Avtivity_GraffitiEditImage;

public class GraffitiTouchListener implements View.OnTouchListener {
    public GraffitiTouchListener(Avtivity_GraffitiEditImage activity) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
