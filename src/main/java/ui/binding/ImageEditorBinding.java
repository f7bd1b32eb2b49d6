/*
 * Inflates the activity_graffiti layout and holds its zoomable page image, brush drawing view,
 * undo and redo icons and toolbar. inflate hands the new root to bind. bind finds those views by
 * id and passes null for every other constructor argument.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.tordaro.tornerix.R;
import com.tordaro.tornerix.view.BrushDrawingView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public final class ImageEditorBinding {
    public final RelativeLayout rootLayout;
    public final ImageViewTouch imageView;
    public final ImageView imageCamera;
    public final BrushDrawingView drawingView;
    public final ImageView undoImage;
    public final ImageView redoImage;
    public final Toolbar toolbar;

    /**
     * The other tool views passed in are not exposed.
     */
    public ImageEditorBinding(RelativeLayout rootLayout,
            RelativeLayout bottomLayout, RelativeLayout topLayout,
            BrushDrawingView drawingView, ImageViewTouch imageView,
            ImageView imageCamera, ImageView redoImage, LinearLayout toolsLayout,
            ImageView imageBlur, Toolbar toolbar, ImageView undoImage) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.imageCamera = imageCamera;
        this.drawingView = drawingView;
        this.undoImage = undoImage;
        this.redoImage = redoImage;
        this.toolbar = toolbar;
    }

    /**
     * The root is inflated without a parent, so it comes back unattached.
     */
    public static ImageEditorBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_graffiti, null, false));
    }

    /**
     * bind casts the given root to RelativeLayout. It passes null for imageCamera, so any binding
     * made here has a null imageCamera field. page_iv fills imageView, and undo_iv is the last
     * argument.
     */
    public static ImageEditorBinding bind(View root) {
        return new ImageEditorBinding((RelativeLayout) root, null, null, root.findViewById(R.id.drawing_view),
                root.findViewById(R.id.page_iv), null, root.findViewById(R.id.redo_iv), null, null,
                root.findViewById(R.id.toolbar), root.findViewById(R.id.undo_iv));
    }

    /**
     * Returns the root that was given to bind.
     */
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
