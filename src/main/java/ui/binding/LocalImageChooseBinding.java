/*
 * inflate builds the chooser layout and finds its toolbar, texts, filter list, image grid and mask
 * view in one pass, keeping them in final fields; getRoot returns the inflated root for display.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.tornerix.R;

/** Views of activity_localimagechoose, the gallery chooser. */
public final class LocalImageChooseBinding {
    public final RelativeLayout rootLayout;
    public final Toolbar toolbar;
    public final TextView titleText;
    public final TextView doneText;
    public final TextView folderText;
    public final TextView filterText;
    public final LinearLayout filterLayout;
    public final RecyclerView filterList;
    public final RecyclerView imageGrid;
    public final View maskView;

    public LocalImageChooseBinding(RelativeLayout rootLayout, Toolbar toolbar, TextView titleText,
            TextView doneText, TextView folderText, TextView filterText, LinearLayout filterLayout,
            RecyclerView filterList, RecyclerView imageGrid, View maskView) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.doneText = doneText;
        this.folderText = folderText;
        this.filterText = filterText;
        this.filterLayout = filterLayout;
        this.filterList = filterList;
        this.imageGrid = imageGrid;
        this.maskView = maskView;
    }

    public static LocalImageChooseBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller places the root; the cast throws
        // if the layout's root is not a RelativeLayout.
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.activity_localimagechoose, null, false);
        // Lookups run from the root in the constructor's order; a missing id leaves that field
        // null, and a view of another type throws ClassCastException. The two RecyclerViews differ
        // only by id, so swapping filter_recycleview and recycleview would still compile.
        return new LocalImageChooseBinding(root, root.findViewById(R.id.toolbar), root.findViewById(R.id.title_tv),
                root.findViewById(R.id.done_tv), root.findViewById(R.id.folder_tv), root.findViewById(R.id.filter_tv),
                root.findViewById(R.id.filter_lin), root.findViewById(R.id.filter_recycleview),
                root.findViewById(R.id.recycleview), root.findViewById(R.id.mask_view));
    }

    /**
     * Returns the same RelativeLayout that inflate created.
     */
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
