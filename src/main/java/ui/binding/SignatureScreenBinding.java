/*
 * Inflates the activity_signaturedraw layout and holds its signature view and toolbar. inflate
 * hands the new root to bind, which finds both views by id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.tordaro.tornerix.R;
import com.tordaro.view.SignatureView;
import com.google.android.material.appbar.AppBarLayout;

public final class SignatureScreenBinding {
    public final RelativeLayout rootLayout;
    public final Toolbar toolbar;
    public final SignatureView signatureView;

    public SignatureScreenBinding(RelativeLayout rootLayout, AppBarLayout appbarHome,
            SignatureView signatureView, Toolbar toolbar) {
        // appbarHome is taken but not stored.
        this.rootLayout = rootLayout;
        this.signatureView = signatureView;
        this.toolbar = toolbar;
    }

    public static SignatureScreenBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_signaturedraw, null, false));
    }

    public static SignatureScreenBinding bind(View root) {
        // Casts the root to RelativeLayout. appbar is looked up only to fill its slot, and an id
        // absent from the layout gives a null field.
        return new SignatureScreenBinding((RelativeLayout) root, root.findViewById(R.id.appbar),
                root.findViewById(R.id.signature_view), root.findViewById(R.id.toolbar));
    }

    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
