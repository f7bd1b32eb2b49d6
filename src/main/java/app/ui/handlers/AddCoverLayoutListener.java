/*
 * On every global layout pass, hides the toolbar while the visible window frame ends more than 200
 * pixels above the root view's height, which the code treats as the soft keyboard being open.
 * Otherwise the activity's showToolbar flag picks VISIBLE or INVISIBLE.
 */
package app.ui.handlers;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tordaro.tornerix.activity.AddCoverActivity;

public class AddCoverLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AddCoverActivity activity;
    public final View rootView;
    public AddCoverLayoutListener(AddCoverActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }
    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        // Root height 2000 with a visible bottom of 1200 gives 800, so the toolbar is GONE. A
        // bottom of 1950 gives 50, so showToolbar decides.
        int heightDiff = rootView.getRootView().getHeight() - rect.bottom;
        // A large height difference means the soft keyboard is shown
        if (heightDiff <= 200) {
            if (activity.showToolbar) {
                activity.binding.toolbar.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the toolbar's layout space, unlike GONE.
                activity.binding.toolbar.setVisibility(View.INVISIBLE);
            }
        } else {
            activity.binding.toolbar.setVisibility(View.GONE);
        }
    }
}
