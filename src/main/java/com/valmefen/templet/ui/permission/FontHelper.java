/*
 * Loads asset fonts through a static cache keyed by asset name and sets one on each TextView found
 * under a view tree. applyTypeface walks the children depth first and calls loadTypeface once per
 * TextView, so only the first successful call for a name reads the asset.
 */
package com.valmefen.templet.ui.permission;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Hashtable;

public class FontHelper {

    /**
     * This map is separate from the one in FontCache, so a font loaded here is read from the
     * assets again if FontCache asks for the same path.
     */
    private static Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface loadTypeface(String fontName, Context ctx) {
        Typeface typeface = cache.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(ctx.getAssets(), fontName);
            } catch (Exception e) {
                // A failed load is not cached, so each later TextView in the same walk retries the
                // asset.
                return null;
            }
            cache.put(fontName, typeface);
        }
        return typeface;
    }

    // Applies the font to every TextView under root, recursing into nested groups; failures are ignored.
    public static void applyTypeface(View root, String fontName) {
        try {
            // If root is not a ViewGroup, such as a lone TextView, this cast throws and the catch
            // below leaves it unchanged; an exception during the walk also skips the remaining
            // children.
            ViewGroup contents = (ViewGroup) root;
            for (int i = 0, count = contents.getChildCount(); i < count; ++i) {
                View v = contents.getChildAt(i);
                if (v instanceof TextView) {
                    ((TextView) v).setTypeface(loadTypeface(fontName, root.getContext()));
                } else if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) {
                    applyTypeface(v, fontName);
                }
            }
        } catch (Exception e) {
        }
    }
}
