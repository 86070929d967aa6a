/*
 * Stand-in for the circular-reveal library's ViewAnimationUtils (io.codetail), which no registry
 * serves. It hands the work on to Android's own android.view.ViewAnimationUtils.
 */
package io.codetail.animation;

import android.view.View;

public class ViewAnimationUtils {

    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY,
                                                       float startRadius, float endRadius) {
        // Needs Lollipop; the library also worked on older Android.
        return new SupportAnimator(android.view.ViewAnimationUtils.createCircularReveal(
                view, centerX, centerY, startRadius, endRadius));
    }
}
