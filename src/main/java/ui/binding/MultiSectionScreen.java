/*
 * Collects a screen's layouts, texts and two recycler lists into final fields so callers can
 * update them without repeated lookups. The constructor is the only way in: it copies seventeen of
 * its arguments into fields and holds no other state, so the instance is only as complete as the
 * views handed to it.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds the views of a screen with two lists, generalList and supportList. All fields are final.
 */
public final class MultiSectionScreen {
    public final RelativeLayout rootLayout;
    public final RelativeLayout accountLayout;
    public final TextView accountText;
    public final LinearLayout balanceLayout;
    public final TextView expireText;
    public final LinearLayout getNumLayout;
    public final RelativeLayout getNumberLayout;
    public final TextView getNumLineText;
    /**
     * lineText and lineSubText are adjacent TextView arguments, so swapping them compiles and
     * silently crosses the two fields.
     */
    public final TextView lineText;
    public final TextView lineSubText;
    public final LinearLayout managerSubsLayout;
    public final TextView noCreditsText;
    /**
     * generalList is the twentieth argument and supportList the twenty-second; both are
     * RecyclerView, so passing them in each other's position compiles and silently crosses the two
     * lists.
     */
    public final RecyclerView generalList;
    public final RelativeLayout subsLayout;
    public final RecyclerView supportList;
    public final TextView titleText;
    public final TextView unlimitText;

    /**
     * Nine of the 26 arguments are dropped: appBar, balanceText, bindAccountImage,
     * faxLogoImage, goImage, goSubImage, leftLayout, toolbar and unlimitImage. Several
     * same-typed arguments sit side by side, so the call-site order must match this signature
     * exactly.
     */
    public MultiSectionScreen(RelativeLayout rootLayout, RelativeLayout accountLayout, TextView accountText, AppBarLayout appBar, LinearLayout balanceLayout, TextView balanceText, ImageView bindAccountImage, TextView expireText, ImageView faxLogoImage, LinearLayout getNumLayout, RelativeLayout getNumberLayout, TextView getNumLineText, ImageView goImage, ImageView goSubImage, RelativeLayout leftLayout, TextView lineText, TextView lineSubText, LinearLayout managerSubsLayout, TextView noCreditsText, RecyclerView generalList, RelativeLayout subsLayout, RecyclerView supportList, TextView titleText, Toolbar toolbar, ImageView unlimitImage, TextView unlimitText) {
        // Nothing is null-checked; a null argument becomes a null field and fails only when that
        // field is used.
        this.rootLayout = rootLayout;
        this.accountLayout = accountLayout;
        this.accountText = accountText;
        this.balanceLayout = balanceLayout;
        this.expireText = expireText;
        this.getNumLayout = getNumLayout;
        this.getNumberLayout = getNumberLayout;
        this.getNumLineText = getNumLineText;
        this.lineText = lineText;
        this.lineSubText = lineSubText;
        this.managerSubsLayout = managerSubsLayout;
        this.noCreditsText = noCreditsText;
        this.generalList = generalList;
        this.subsLayout = subsLayout;
        this.supportList = supportList;
        this.titleText = titleText;
        this.unlimitText = unlimitText;
    }
}
