/*
 * Bundles the views of a phone-number entry screen into final fields set once in the constructor:
 * country picker, number and name fields, cost and subscription texts, history and contacts icons,
 * a paged list and a toolbar. No lookup or inflation happens here, so whoever builds it must pass
 * each view in declared parameter order.
 */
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

public final class PhoneInputScreen {
    public final RelativeLayout rootLayout;
    public final TextView areaText;
    public final ImageView cancelImage;
    public final RelativeLayout clearLayout;
    public final ImageView contactsImage;
    public final TextView costText;
    public final ImageView countryImage;
    public final LinearLayout countryLayout;
    public final RelativeLayout freeLayout;
    public final ImageView historyImage;
    public final View dividerView;
    public final EditText nameEdit;
    public final TextView noCreditsText;
    /**
     * phoneNumberInput is typed as PhoneNumberEditText rather than a plain EditText, so the caller
     * must supply that class or a subclass; nameEdit accepts any EditText.
     */
    public final PhoneNumberEditText phoneNumberInput;
    public final RecyclerView pageList;
    public final LinearLayout sendLayout;
    public final RelativeLayout subsLayout;
    public final TextView titleText;
    public final Toolbar toolbar;
    public final ImageView unlimitImage;
    public final TextView unlimitText;

    /**
     * The constructor takes 25 views but keeps only 21. appBarLayout, goImage, scrollView
     * and errorText are accepted and then dropped, so callers cannot reach them through
     * this object. No argument is checked for null; a null is stored as given.
     */
    public PhoneInputScreen(RelativeLayout rootLayout, AppBarLayout appBarLayout, TextView areaText, ImageView cancelImage, RelativeLayout clearLayout, ImageView contactsImage, TextView costText, ImageView countryImage, LinearLayout countryLayout, RelativeLayout freeLayout, ImageView goImage, ImageView historyImage, View dividerView, EditText nameEdit, TextView noCreditsText, PhoneNumberEditText phoneNumberInput, RecyclerView pageList, ScrollView scrollView, LinearLayout sendLayout, RelativeLayout subsLayout, TextView errorText, TextView titleText, Toolbar toolbar, ImageView unlimitImage, TextView unlimitText) {
        // errorText sits directly before titleText and both are TextView, so swapping them still
        // compiles and the error text would be kept as the title.
        this.rootLayout = rootLayout;
        this.areaText = areaText;
        this.cancelImage = cancelImage;
        this.clearLayout = clearLayout;
        this.contactsImage = contactsImage;
        this.costText = costText;
        this.countryImage = countryImage;
        this.countryLayout = countryLayout;
        this.freeLayout = freeLayout;
        // goImage and historyImage are adjacent ImageView arguments; swapping them stores the view
        // meant to be dropped as historyImage.
        this.historyImage = historyImage;
        this.dividerView = dividerView;
        this.nameEdit = nameEdit;
        this.noCreditsText = noCreditsText;
        this.phoneNumberInput = phoneNumberInput;
        this.pageList = pageList;
        this.sendLayout = sendLayout;
        this.subsLayout = subsLayout;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.unlimitImage = unlimitImage;
        this.unlimitText = unlimitText;
    }
}
