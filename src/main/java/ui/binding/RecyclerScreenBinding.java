/*
 * Holds a screen's toolbar, list and ad layout, which the caller passes in.
 */
package ui.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class RecyclerScreenBinding {
    public final RelativeLayout rootLayout;
    public final Toolbar toolbar;
    public final RecyclerView listView;
    public final LinearLayout adLayout;

    /**
     * appbarHome is not exposed.
     */
    public RecyclerScreenBinding(RelativeLayout rootLayout, AppBarLayout appbarHome,
            LinearLayout adLayout, RecyclerView listView, Toolbar toolbar) {
        this.rootLayout = rootLayout;
        // adLayout is the third argument and listView the fourth; the toolbar comes last.
        this.adLayout = adLayout;
        this.listView = listView;
        this.toolbar = toolbar;
    }
}
