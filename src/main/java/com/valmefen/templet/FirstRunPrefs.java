/*
 * Stores one boolean under the key FIRST_RUN in the private PREF_TADMIN preferences file.
 * isFirstRun reads it, falling back to false, and setFirstRun writes it.
 */
package com.valmefen.templet;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstRunPrefs {
    /**
     * Returns false until setFirstRun has stored a value.
     */
    public static boolean isFirstRun(Context context) {
        final SharedPreferences settings = context.getSharedPreferences("PREF_TADMIN", Context.MODE_PRIVATE);

        return settings.getBoolean("FIRST_RUN", false);
    }

    public static void setFirstRun(Context context, boolean firstRun) {
        final SharedPreferences settings = context.getSharedPreferences("PREF_TADMIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("FIRST_RUN", firstRun);
        // commit writes before returning, so a read right after this call sees the new value.
        editor.commit();
    }
}
