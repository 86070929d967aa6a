/*
 * Stand-in for the circular-reveal library's RevealFrameLayout (io.codetail), which no registry
 * serves. Android draws the reveal itself from Lollipop on, so a plain FrameLayout holds the view.
 */
package io.codetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RevealFrameLayout extends FrameLayout {

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
