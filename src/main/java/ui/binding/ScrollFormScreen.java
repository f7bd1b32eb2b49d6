package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.tordaro.tornerix.R;

/**
 * Only three of the fourteen views passed in are kept: rootLayout, contentLayout and titleText.
 * The country-code views and the scroll view are dropped.
 */
public final class ScrollFormScreen {
    public final RelativeLayout rootLayout;
    public final RelativeLayout contentLayout;
    public final TextView titleText;

    public ScrollFormScreen(RelativeLayout rootLayout, LinearLayout closeHeader, LinearLayout countryCodeWrap, LinearLayout countryCodeSelectWrap, LinearLayout countryCodeDescWrap, TextView selectCountryTitle, ImageView semiImage444, RelativeLayout contentLayout, TextView jj2, TextView countryCodeSelectTip, TextView kd2, NestedScrollView selectscrollview, LinearLayout selectList, TextView titleText) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
    }

    public static ScrollFormScreen inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_welcome, null, false));
    }

    public static ScrollFormScreen bind(View root) {
        return new ScrollFormScreen((RelativeLayout) root, null, null, null, null, null, null,
                root.findViewById(R.id.next_rl), null, null, null, null, null, root.findViewById(R.id.welcome_tv));
    }

    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
