package com.valmefen.templet.example.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds a menu row.
 */
public class RippleViewLayout extends FrameLayout {

    public RippleViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
