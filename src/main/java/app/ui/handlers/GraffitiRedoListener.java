/*
 * Redo button for the drawing view: moves the newest entry of the redo stack back onto the undo
 * stack and redraws the view.
 */
package app.ui.handlers;

import android.view.View;

import com.tordaro.tornerix.activity.Avtivity_GraffitiEditImage;
import com.tordaro.tornerix.view.BrushDrawingView;

public class GraffitiRedoListener implements View.OnClickListener {
    public final Avtivity_GraffitiEditImage activity;

    public GraffitiRedoListener(Avtivity_GraffitiEditImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BrushDrawingView drawingView = activity.drawingView;
        // With an empty redo stack the click does nothing, so pop is never called on an empty
        // Stack.
        if (!drawingView.redoStack.empty()) {
            drawingView.undoStack.push(drawingView.redoStack.pop());
            drawingView.invalidate();
        }
    }
}
