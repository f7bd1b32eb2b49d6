package ui.binding;

import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.tordaro.view.SignatureView;
import com.google.android.material.appbar.AppBarLayout;

public final class SignatureScreenBinding {
    public final RelativeLayout rootLayout;
    public final Toolbar toolbar;
    public final SignatureView signatureView;

    /**
     * Only the root, the signature view and the toolbar are exposed; appbarHome is not.
     */
    public SignatureScreenBinding(RelativeLayout rootLayout, AppBarLayout appbarHome,
            SignatureView signatureView, Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.signatureView = signatureView;
        this.toolbar = toolbar;
    }
}
