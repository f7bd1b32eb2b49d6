/*
 * Gives a welcome screen typed access to its root, a next layout and a welcome text, either by
 * inflating the layout itself or by binding an existing root.
 */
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
 * Only three of the fourteen views passed in are kept: rootLayout, nextLayout and welcomeText.
 * The country-code views and the scroll view are dropped.
 */
public final class ScrollFormScreen {
    public final RelativeLayout rootLayout;
    public final RelativeLayout nextLayout;
    public final TextView welcomeText;

    public ScrollFormScreen(RelativeLayout rootLayout, LinearLayout closeHeader, LinearLayout countryCodeWrap, LinearLayout countryCodeSelectWrap, LinearLayout countryCodeDescWrap, TextView selectCountryTitle, ImageView semiImage444, RelativeLayout nextLayout, TextView jj2, TextView countryCodeSelectTip, TextView kd2, NestedScrollView selectScrollView, LinearLayout selectList, TextView welcomeText) {
        this.rootLayout = rootLayout;
        this.nextLayout = nextLayout;
        this.welcomeText = welcomeText;
    }

    public static ScrollFormScreen inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes produce no LayoutParams, and the
        // returned root is not attached to anything; the caller must add it to a parent.
        return bind(inflater.inflate(R.layout.activity_welcome, null, false));
    }

    public static ScrollFormScreen bind(View root) {
        // The eleven dropped slots get null without any lookup, so only next_rl and welcome_tv are
        // searched. Either field is null if its id is missing, and root must be a RelativeLayout.
        return new ScrollFormScreen((RelativeLayout) root, null, null, null, null, null, null,
                root.findViewById(R.id.next_rl), null, null, null, null, null, root.findViewById(R.id.welcome_tv));
    }

    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
