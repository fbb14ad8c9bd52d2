/*
 * Stand-in for SlidingRelativeLayout of the fragment-transaction-extended library, which no
 * registry serves: a plain RelativeLayout that the calculator layouts use as their root.
 */
package com.desarrollodroide.libraryfragmenttransactionextended;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SlidingRelativeLayout extends RelativeLayout {

    public SlidingRelativeLayout(Context context) {
        super(context);
    }

    public SlidingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
