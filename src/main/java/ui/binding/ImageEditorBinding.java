package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.tordaro.tornerix.view.BrushDrawingView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public final class ImageEditorBinding {
    public final RelativeLayout rootLayout;
    public final ImageViewTouch imageView;
    public final ImageView imageCamera;

    /**
     * Only the root, the zoomable image and the camera image are exposed. The toolbar and the
     * other tool views passed in cannot be reached through this binding.
     */
    public ImageEditorBinding(RelativeLayout rootLayout,
            RelativeLayout bottomLayout, RelativeLayout topLayout,
            BrushDrawingView overlapLayout, ImageViewTouch imageView,
            ImageView imageCamera, ImageView imageAnnotation, LinearLayout toolsLayout,
            ImageView imageBlur, Toolbar toolbar, ImageView imageBack) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.imageCamera = imageCamera;
    }
}
