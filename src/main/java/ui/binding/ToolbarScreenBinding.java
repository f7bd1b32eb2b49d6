/*
 * Holds a screen's toolbar, logo and content layout, plus its bottom, footer and list layouts,
 * which the caller passes in.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.tordaro.view.MyLinearLayout;
import com.google.android.material.appbar.AppBarLayout;

public final class ToolbarScreenBinding {
    public final RelativeLayout rootLayout;
    public final Toolbar toolbar;
    public final MyLinearLayout contentLayout;
    public final ImageView logoImage;
    public final LinearLayout bottomLayout;
    public final LinearLayout footerLayout;
    public final LinearLayout listLayout;

    /**
     * Takes ten arguments by position and stores seven; appbarHome, adView and progressBar are not
     * kept.
     */
    public ToolbarScreenBinding(RelativeLayout rootLayout, AppBarLayout appbarHome,
            LinearLayout adView, MyLinearLayout innerLayout, ImageView logoImage,
            LinearLayout bottomLayout, ProgressBar progressBar,
            LinearLayout footerLayout, LinearLayout listLayout,
            Toolbar toolbar) {
        this.rootLayout = rootLayout;
        // contentLayout takes innerLayout, the MyLinearLayout argument, not the LinearLayout
        // adView.
        this.contentLayout = innerLayout;
        this.logoImage = logoImage;
        this.bottomLayout = bottomLayout;
        this.footerLayout = footerLayout;
        this.listLayout = listLayout;
        // toolbar is the last argument.
        this.toolbar = toolbar;
    }
}
