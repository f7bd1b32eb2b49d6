/*
 * Inflates a list screen layout and exposes its root, body layout, recycler list and toolbar as
 * final fields; inflate is the only built-in entry point.
 */
package ui.binding;

import android.view.LayoutInflater;

import com.tordaro.tornerix.R;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class SimpleListScreen {
    public final RelativeLayout rootLayout;
    public final LinearLayout bodyLayout;
    public final RecyclerView itemList;
    public final Toolbar toolbar;

    /**
     * appBar is accepted but not kept. Only the root, the body, the list and the toolbar stay
     * reachable.
     */
    public SimpleListScreen(RelativeLayout rootLayout, AppBarLayout appBar, LinearLayout bodyLayout, RecyclerView itemList, Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.bodyLayout = bodyLayout;
        this.itemList = itemList;
        this.toolbar = toolbar;
    }

    public static SimpleListScreen inflate(LayoutInflater inflater) {
        // The inflated root is cast to RelativeLayout, so a layout whose top element is another
        // type throws here; with a null parent it comes back unattached.
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.activity_senderhistory, null, false);
        // The appbar lookup runs only to fill the first slot and is then discarded; any id that is
        // not found yields a null field.
        return new SimpleListScreen(root, root.findViewById(R.id.appbar), root.findViewById(R.id.body_lin),
                root.findViewById(R.id.recycleview), root.findViewById(R.id.toolbar));
    }

    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
