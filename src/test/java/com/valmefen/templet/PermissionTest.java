/*
 * Follows the overlay-permission flow of PropertiesActivity. Without the permission a
 * PermissionDialog comes up and the portal waits. The dialog's button opens the system overlay
 * settings, and granting there closes the dialog and loads the portal on the next resume. With the
 * permission, the portal loads at once.
 */
package com.valmefen.templet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.valmefen.templet.ui.permission.FontHelper;
import com.valmefen.templet.ui.permission.PermissionDialog;
import com.valmefen.templet.ui.permission.PermissionDialogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    @Test
    public void withoutOverlayPermissionTheDialogSendsToSettingsAndTheGrantLoadsThePortal() {
        ActivityController<PropertiesActivity> controller = Launch.launch(false);
        PropertiesActivity activity = controller.get();

        PermissionDialog dialog = (PermissionDialog) ShadowDialog.getLatestDialog();
        assertTrue(PermissionDialogManager.getInstance().isShowing());
        assertEquals("TADMIN 앱 이용을 위한 권한 안내", ((TextView) dialog.findViewById(R.id.tv_perm_top)).getText().toString());
        // One required row is listed, and because there are no optional rows the optional
        // placeholder is shown.
        assertEquals(1, dialog.permissionList.getChildCount());
        assertEquals(View.VISIBLE, dialog.noOptionalPermissionView.getVisibility());
        Typeface noto = FontHelper.loadTypeface("NotoSansKR-Regular-Hestia.otf", activity);
        assertNotNull(noto);
        // assertSame needs FontHelper to return the very Typeface object the button uses, which
        // holds only if it caches by font name.
        assertSame(noto, dialog.okView.getTypeface());
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());

        dialog.okView.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The settings intent names this app's own package in a package: URI.
        assertEquals("package:com.valmefen.templet", settings.getDataString());

        // Stopping, granting, delivering the result and then starting again follows the return
        // from the settings screen. The dialog is already closed by start, and the portal loads
        // only on resume.
        controller.pause().stop();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        controller.start();
        assertFalse(dialog.isShowing());
        controller.resume();
        assertEquals(UrlConstants.adminBaseUrl, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void withOverlayPermissionTheFirstResumeLoadsThePortal() {
        PropertiesActivity activity = Launch.start(true);

        assertFalse(PermissionDialogManager.getInstance().isShowing());
        assertEquals(UrlConstants.adminBaseUrl, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void aDialogWithoutRowsOrNameShowsThePlaceholdersAndTheLayoutTexts() {
        // A dialog built directly and never given rows or a name shows its no-permission
        // placeholder, hides both lists and keeps the title text from its layout.
        PermissionDialog dialog = new PermissionDialog(Launch.start(true));
        dialog.show();

        assertEquals(View.VISIBLE, dialog.noPermissionView.getVisibility());
        assertEquals(View.GONE, dialog.permissionList.getVisibility());
        assertEquals(View.GONE, dialog.optionalPermissionList.getVisibility());
        assertEquals("권한 안내", ((TextView) dialog.findViewById(R.id.tv_perm_top)).getText().toString());
    }
}
