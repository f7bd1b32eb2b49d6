/*
 * Undo button for the drawing view: moves the newest entry of the undo stack onto the redo stack
 * and redraws the view.
 */
package app.ui.handlers;

import android.view.View;

import com.tordaro.tornerix.activity.Avtivity_GraffitiEditImage;
import com.tordaro.tornerix.view.BrushDrawingView;

public class GraffitiUndoListener implements View.OnClickListener {
    public final Avtivity_GraffitiEditImage activity;

    public GraffitiUndoListener(Avtivity_GraffitiEditImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        BrushDrawingView drawingView = activity.drawingView;

        // With an empty undo stack the click does nothing, so pop is never called on an empty
        // Stack.
        if (!drawingView.undoStack.empty()) {
            drawingView.redoStack.push(drawingView.undoStack.pop());
            drawingView.invalidate();
        }
    }
}
