/*
 * Gives a zoomable page screen typed access to its root, touch-zoom image view, text sticker view
 * and toolbar, either by inflating its layout or by binding an existing root.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.tordaro.tornerix.R;
import com.tordaro.tornerix.view.TextStickerView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public final class ZoomPreviewScreen {
    public final RelativeLayout rootLayout;
    public final ImageViewTouch imageView;
    public final TextStickerView stickerView;
    public final Toolbar toolbar;

    /**
     * Eleven views are accepted and seven are discarded; only root, imageView, stickerView and
     * toolbar are stored.
     */
    public ZoomPreviewScreen(RelativeLayout rootLayout, RelativeLayout addFolderRootLayout, RelativeLayout headerLayout, ImageViewTouch imageView, ImageView forwardEditImg, ImageView forwardHomeImg, LinearLayout forwardBottomLayout, ImageView forwardUserImg, TextStickerView stickerView, Toolbar toolbar, ImageView dialogCancelImage) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.stickerView = stickerView;
        this.toolbar = toolbar;
    }

    public static ZoomPreviewScreen inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_textsignature, null, false));
    }

    public static ZoomPreviewScreen bind(View root) {
        // bind fills the seven discarded slots with null and looks up only page_iv, sticker_view
        // and toolbar. root must be a RelativeLayout, and a missing id leaves that field null.
        return new ZoomPreviewScreen((RelativeLayout) root, null, null, root.findViewById(R.id.page_iv),
                null, null, null, null, root.findViewById(R.id.sticker_view), root.findViewById(R.id.toolbar), null);
    }

    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
