/*
 * Application subclass whose onCreate adds nothing beyond the superclass call.
 */
package com.valmefen.templet;

import android.app.Application;

public class TAdminApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
