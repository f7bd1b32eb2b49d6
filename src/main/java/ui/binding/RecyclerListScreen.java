/*
 * Wraps a list screen's views. bind looks up each child by id under a given root and passes the
 * results in constructor order, and the constructor keeps eleven of the fifteen. Besides the list,
 * the fields cover an expiry text, number panels, and a no-history panel with its image and text.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class RecyclerListScreen {
    public final RelativeLayout rootLayout;
    public final TextView expireText;
    public final RelativeLayout getNumberLayout;
    public final ImageView noHistoryImage;
    public final LinearLayout numberLayout;
    public final TextView noHistoryText;
    public final TextView faxNumberText;
    public final RecyclerView itemList;
    public final RelativeLayout showNumberLayout;
    public final TextView titleText;
    /**
     * Declared last, but it is the twelfth constructor argument, between itemList and
     * showNumberLayout.
     */
    public final RelativeLayout noHistoryLayout;

    /**
     * appBar, selectImage, symbolImage and toolbar are taken but not stored; noHistoryLayout
     * is the no-history panel. As a result, this object exposes no toolbar.
     */
    public RecyclerListScreen(RelativeLayout rootLayout, AppBarLayout appBar, TextView expireText, ImageView selectImage, RelativeLayout getNumberLayout, ImageView symbolImage, ImageView noHistoryImage, LinearLayout numberLayout, TextView noHistoryText, TextView faxNumberText, RecyclerView itemList, RelativeLayout noHistoryLayout, RelativeLayout showNumberLayout, TextView titleText, Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.expireText = expireText;
        this.getNumberLayout = getNumberLayout;
        this.noHistoryImage = noHistoryImage;
        this.numberLayout = numberLayout;
        this.noHistoryText = noHistoryText;
        this.faxNumberText = faxNumberText;
        this.itemList = itemList;
        this.showNumberLayout = showNumberLayout;
        this.titleText = titleText;
        this.noHistoryLayout = noHistoryLayout;
    }

    /**
     * view must itself be a RelativeLayout, or the cast throws ClassCastException. Each
     * findViewById returns null when neither the view nor a descendant has that id, and that null
     * is stored as is; a found view of the wrong type throws ClassCastException when passed to its
     * typed parameter. The ids follow parameter order, so appbar, select_iv, symbol_iv and toolbar
     * are looked up only to be discarded.
     */
    public static RecyclerListScreen bind(android.view.View view) {
        return new RecyclerListScreen((RelativeLayout) view, view.findViewById(com.tordaro.tornerix.R.id.appbar),
                view.findViewById(com.tordaro.tornerix.R.id.expire_tv), view.findViewById(com.tordaro.tornerix.R.id.select_iv),
                view.findViewById(com.tordaro.tornerix.R.id.getnumber_rl), view.findViewById(com.tordaro.tornerix.R.id.symbol_iv),
                view.findViewById(com.tordaro.tornerix.R.id.nohistory_iv), view.findViewById(com.tordaro.tornerix.R.id.number_ll),
                view.findViewById(com.tordaro.tornerix.R.id.nohistory_tv), view.findViewById(com.tordaro.tornerix.R.id.faxnumber_tv),
                view.findViewById(com.tordaro.tornerix.R.id.recycleview), view.findViewById(com.tordaro.tornerix.R.id.nohistory_rl),
                view.findViewById(com.tordaro.tornerix.R.id.shownumber_rl), view.findViewById(com.tordaro.tornerix.R.id.title_tv),
                view.findViewById(com.tordaro.tornerix.R.id.toolbar));
    }

    /**
     * Returns the root that bind received, already typed as RelativeLayout.
     */
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
