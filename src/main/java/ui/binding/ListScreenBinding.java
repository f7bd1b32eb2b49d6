/*
 * Holds a list screen's root, its no-history layout and its list.
 */
package ui.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class ListScreenBinding {
    public final RelativeLayout rootLayout;
    public final LinearLayout noHistoryLayout;
    public final RecyclerView listView;
    public ListScreenBinding(RelativeLayout rootLayout, LinearLayout noHistoryLayout,
            RecyclerView listView) {
        this.rootLayout = rootLayout;
		this.noHistoryLayout = noHistoryLayout;
		this.listView = listView;
    }

    /**
     * Casts the view to RelativeLayout, which throws if the view is another type. It then finds
     * nohistory_ll and recycleview inside it; an id absent from the view gives a null field.
     */
    public static ListScreenBinding bind(android.view.View view) {
        return new ListScreenBinding((RelativeLayout) view, view.findViewById(com.tordaro.tornerix.R.id.nohistory_ll),
                view.findViewById(com.tordaro.tornerix.R.id.recycleview));
    }
}
