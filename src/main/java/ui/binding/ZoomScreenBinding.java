/*
 * Inflates the activity_signaturemerge layout and holds its zoomable page image, single-touch
 * view, signature list, add-signature layout and toolbar. inflate hands the new root to bind,
 * which finds these views by id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.tornerix.R;
import com.tordaro.view.SingleTouchView;
import com.google.android.material.appbar.AppBarLayout;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public final class ZoomScreenBinding {
    public final RelativeLayout rootLayout;
    public final Toolbar toolbar;
    public final RecyclerView signatureList;
    public final ImageViewTouch imageView;
    public final SingleTouchView touchView;
    public final RelativeLayout addSignatureLayout;

    /**
     * appbarHome is not exposed.
     */
    public ZoomScreenBinding(RelativeLayout rootLayout, RelativeLayout addSignatureLayout,
            AppBarLayout appbarHome, ImageViewTouch imageView, RecyclerView signatureList,
            SingleTouchView touchView, Toolbar toolbar) {
        // addSignatureLayout is the second argument and appbarHome the third, so the argument
        // order differs from the field list.
        this.rootLayout = rootLayout;
        this.addSignatureLayout = addSignatureLayout;
        this.imageView = imageView;
        this.signatureList = signatureList;
        this.touchView = touchView;
        this.toolbar = toolbar;
    }

    public static ZoomScreenBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_signaturemerge, null, false));
    }

    public static ZoomScreenBinding bind(View root) {
        // page_iv fills imageView, signature_rv fills signatureList and touch_view fills
        // touchView. The cast needs a RelativeLayout root, and an id absent from the layout gives
        // a null field.
        return new ZoomScreenBinding((RelativeLayout) root, root.findViewById(R.id.add_signature_rl),
                root.findViewById(R.id.appbar), root.findViewById(R.id.page_iv),
                root.findViewById(R.id.signature_rv), root.findViewById(R.id.touch_view),
                root.findViewById(R.id.toolbar));
    }

    /**
     * Returns the root that was given to bind.
     */
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
