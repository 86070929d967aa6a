/*
 * A ColorDrawable that starts transparent and takes its one colour from setColor.
 */
package com.valmefen.templet.example.widget;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;

/**
 * A background of one colour, set with setColor.
 */
public class TintedBackground extends ColorDrawable {

    public TintedBackground(Resources resources) {
        super();
    }
}
