package com.valmefen.templet;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstRunPrefs {
    /**
     * Mode 0 is MODE_PRIVATE. Returns false until setFirstRun has stored a value.
     */
    public static boolean isFirstRun(Context context) {
        final SharedPreferences settings = context.getSharedPreferences("PREF_TADMIN", 0);

        return settings.getBoolean("FIRST_RUN", false);
    }

    public static void setFirstRun(Context context, boolean firstRun) {
        final SharedPreferences settings = context.getSharedPreferences("PREF_TADMIN", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("FIRST_RUN", firstRun);
        // commit writes synchronously; its success result is ignored.
        editor.commit();
    }
}
