/*
 * Adds no behaviour to LinearLayout; both constructors pass straight through, and the second
 * allows inflation from XML.
 */
package com.tordaro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Plain LinearLayout under the app's own name (its callers use only the LinearLayout API). */
public class MyLinearLayout extends LinearLayout {

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
