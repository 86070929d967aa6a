/*
 * A ProgressBar that is always indeterminate, so it spins without any progress value.
 */
package com.valmefen.templet.example.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The loading wheel: an indeterminate, spinning progress view.
 */
public class ProgressWheel extends ProgressBar {

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it overrides whatever the layout attributes asked for.
        setIndeterminate(true);
    }
}
