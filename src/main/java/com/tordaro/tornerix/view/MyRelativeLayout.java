/*
 * Adds no behaviour to RelativeLayout; both constructors pass straight through, and the second
 * lets XML layouts inflate it.
 */
package com.tordaro.tornerix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Plain RelativeLayout under the app's own name (its callers use only the RelativeLayout API). */
public class MyRelativeLayout extends RelativeLayout {

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
