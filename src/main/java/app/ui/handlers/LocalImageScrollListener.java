package app.ui.handlers;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.tornerix.activity.LocalImageChooseActivity;

/**
 * One-shot pre-draw listener that limits a RecyclerView to the activity's maxListHeight. A taller
 * measured height is replaced by full-width params with the height fixed at the maximum.
 */
public class LocalImageScrollListener implements ViewTreeObserver.OnPreDrawListener {
    public final LocalImageChooseActivity activity;
    public final RecyclerView recyclerView;

    public LocalImageScrollListener(LocalImageChooseActivity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onPreDraw() {
        // Caps the list height at the activity's maximum
        if (recyclerView.getMeasuredHeight() > activity.maxListHeight) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, activity.maxListHeight);
            recyclerView.setLayoutParams(params);
        }
        // The listener removes itself, so the check covers only the first frame. Returning false
        // cancels that draw, and the next pass uses the new params.
        recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}
