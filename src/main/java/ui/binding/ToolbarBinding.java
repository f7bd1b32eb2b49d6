/*
 * Holds a screen's root, toolbar and a content layout, which the caller passes in.
 */
package ui.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

public final class ToolbarBinding {
    public final RelativeLayout rootLayout;
    public final Toolbar toolbar;
    public final LinearLayout contentLayout;

    public ToolbarBinding(RelativeLayout rootLayout, AppBarLayout appbarHome,
            LinearLayout adView, Toolbar toolbar) {
        this.rootLayout = rootLayout;
        // contentLayout takes the adView argument; appbarHome is not stored.
        this.contentLayout = adView;
        this.toolbar = toolbar;
    }
}
