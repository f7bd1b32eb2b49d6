package ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.tornerix.view.PhoneNumberEditText;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds the phone-number input screen's views as public final fields. Each is set once, in the
 * constructor, and never reassigned.
 */
public final class PhoneInputScreen {
    public final RelativeLayout rootLayout;
    public final TextView titleText;
    public final ImageView iconImage;
    public final RelativeLayout headerLayout;
    public final ImageView thumbnailImage;
    public final TextView subtitleText;
    public final ImageView closeIcon;
    public final LinearLayout footerLayout;
    public final RelativeLayout bodyLayout;
    public final ImageView arrowImage;
    public final View dividerView;
    public final EditText inputEditText;
    public final TextView emptyText;
    public final PhoneNumberEditText phoneNumberInput;
    public final RecyclerView itemList;
    public final LinearLayout listLayout;
    public final RelativeLayout bottomLayout;
    public final TextView statusText;
    public final Toolbar toolbar;
    public final ImageView checkImage;
    public final TextView footerText;

    /**
     * The constructor takes 25 views but keeps only 21. appBarLayout, goImage, scrollView
     * and errorText are accepted and then dropped, so callers cannot reach them through
     * this object. No argument is checked for null; a null is stored as given.
     */
    public PhoneInputScreen(RelativeLayout rootLayout, AppBarLayout appBarLayout, TextView titleText, ImageView iconImage, RelativeLayout headerLayout, ImageView thumbnailImage, TextView subtitleText, ImageView closeIcon, LinearLayout footerLayout, RelativeLayout bodyLayout, ImageView goImage, ImageView arrowImage, View dividerView, EditText inputEditText, TextView emptyText, PhoneNumberEditText phoneNumberInput, RecyclerView itemList, ScrollView scrollView, LinearLayout listLayout, RelativeLayout bottomLayout, TextView errorText, TextView statusText, Toolbar toolbar, ImageView checkImage, TextView footerText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.headerLayout = headerLayout;
        this.thumbnailImage = thumbnailImage;
        this.subtitleText = subtitleText;
        this.closeIcon = closeIcon;
        this.footerLayout = footerLayout;
        this.bodyLayout = bodyLayout;
        this.arrowImage = arrowImage;
        this.dividerView = dividerView;
        this.inputEditText = inputEditText;
        this.emptyText = emptyText;
        this.phoneNumberInput = phoneNumberInput;
        this.itemList = itemList;
        this.listLayout = listLayout;
        this.bottomLayout = bottomLayout;
        this.statusText = statusText;
        this.toolbar = toolbar;
        this.checkImage = checkImage;
        this.footerText = footerText;
    }
}
