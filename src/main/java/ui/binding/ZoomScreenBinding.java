package ui.binding;

import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.view.SingleTouchView;
import com.google.android.material.appbar.AppBarLayout;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public final class ZoomScreenBinding {
    public final RelativeLayout rootLayout;
    public final Toolbar toolbar;
    public final RecyclerView listView;
    public final ImageViewTouch imageView;
    public final SingleTouchView touchView;
    public final RelativeLayout containerLayout;

    /**
     * imageView holds rightImage, listView holds zoomLayout and touchView holds board. appbarHome
     * is not exposed.
     */
    public ZoomScreenBinding(RelativeLayout rootLayout, RelativeLayout containerLayout,
            AppBarLayout appbarHome, ImageViewTouch rightImage, RecyclerView zoomLayout,
            SingleTouchView board, Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.containerLayout = containerLayout;
        this.imageView = rightImage;
        this.listView = zoomLayout;
        this.touchView = board;
        this.toolbar = toolbar;
    }
}
