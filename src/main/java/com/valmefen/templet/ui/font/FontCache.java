/*
 * Loads typefaces from the app's assets and keeps each one in a static map keyed by its asset
 * path, so later calls for the same path reuse the loaded instance.
 */
package com.valmefen.templet.ui.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {

    private static Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();
    public static Typeface loadTypeface(String filePath, Context context) {
        Typeface typeface = cache.get(filePath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), filePath);
            } catch (Exception e) {
                // A path that fails to load returns null and is not stored, so the next call tries
                // the asset again.
                return null;
            }
            cache.put(filePath, typeface);
        }
        return typeface;
    }
}
