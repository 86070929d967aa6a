/*
 * launch returns the controller for tests that step through the lifecycle themselves, start
 * returns only the activity, and idle runs whatever the main looper has queued.
 */
package com.valmefen.templet;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valmefen.templet.ui.permission.PermissionDialogManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/**
 * Starts PropertiesActivity with or without the overlay permission. The permission dialog's
 * manager outlives an activity, so the one of an earlier test is dropped first.
 */
final class Launch {

    static ActivityController<PropertiesActivity> launch(boolean overlayGranted) {
        PermissionDialogManager.getInstance().setDialog(null);
        // Must be set before setup(), because the activity's first create and resume decide
        // whether the permission dialog appears.
        ShadowSettings.setCanDrawOverlays(overlayGranted);
        // setup() runs create, start, post-create and resume, then makes the activity visible.
        return Robolectric.buildActivity(PropertiesActivity.class).setup();
    }

    static PropertiesActivity start(boolean overlayGranted) {
        return launch(overlayGranted).get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
