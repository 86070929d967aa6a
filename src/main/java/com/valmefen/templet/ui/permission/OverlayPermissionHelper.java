/*
 * Checks whether the app may draw over other apps and, if not, explains the overlay permission in
 * a PermissionDialog and then opens the system overlay settings screen through the caller's
 * ActivityResultLauncher. The dialog is shared through the PermissionDialogManager singleton:
 * showPermissionDialog registers it there, and the other methods dismiss it through
 * setShown(false) once the permission is found granted. The usual path is checkOverlayPermission
 * showing the dialog, whose OK button calls requestOverlayPermission. Methods taking a Context
 * return at once unless it is an Activity.
 */
package com.valmefen.templet.ui.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;

import com.valmefen.templet.R;

import java.util.ArrayList;

import common.log.Logger;

public class OverlayPermissionHelper {

    public static void checkOverlayPermission(Context context, ActivityResultLauncher<Intent> launcher) {
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        // Below API 23 this method does nothing, while requestOverlayPermission still dismisses
        // the managed dialog in that case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                // 권한 허용되어 있음.
                Logger.info("PERMISSION_GRANTED");
                PermissionDialogManager.getInstance().setShown(false);
            } else {
                // 권한 허용되어 있지 않음.
                Logger.info("PERMISSION_DENIED");
                // If no managed dialog is visible the explanation dialog is shown first; if one is
                // already up, the user goes straight to the settings screen.
                if(!PermissionDialogManager.getInstance().isShowing())
                    showPermissionDialog(activity, launcher);
                else
                    requestOverlayPermission(activity, launcher);
            }
        }

    }

    public static void dismissDialogIfGranted(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context))
                PermissionDialogManager.getInstance().setShown(false);
        }
    }

    /**
     * Opens the overlay settings page for this package through launcher, whose result callback
     * belongs to the caller; when the permission is already granted, or the API level is below 23,
     * it only dismisses the managed dialog.
     */
    public static void requestOverlayPermission(Context context, ActivityResultLauncher<Intent> launcher) {

        if (!(context instanceof Activity)) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                // 권한 허용되어 있음.
                Logger.info("SYSTEM_OVERLAY_WINDOW PERMISSION_GRANTED");
                PermissionDialogManager.getInstance().setShown(false);
            } else {
                // 권한 허용되어 있지 않음.
                Logger.info("SYSTEM_OVERLAY_WINDOW PERMISSION_DENIED");
                // 권한 설정 화면 이동.
                launcher.launch(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.getPackageName())));
            }
        } else {
            // 하위 버전은 권한 허용이 필요 없음.
            PermissionDialogManager.getInstance().setShown(false);
        }
    }

    public static void showPermissionDialog(Activity activity, ActivityResultLauncher<Intent> launcher) {

        if (activity == null)
            return;

        ArrayList<PermissionItem> permissions = new ArrayList<>();
        PermissionItem item = new PermissionItem("다른 앱 위에 그리기", "보안 관련 체크", R.drawable.ic_perm_overlay);
        permissions.add(item);
        ArrayList<PermissionItem> optionalItems = new ArrayList<>();

        PermissionDialog dialog = new PermissionDialog(activity);
        // The required list holds the single overlay item and the optional list is empty, so the
        // dialog shows its no-optional-permission text instead of that list.
        dialog.setPermissionItems(permissions, false);
        dialog.setPermissionItems(optionalItems, true);
        dialog.setAppName("TADMIN");
        dialog.setCancelable(false);
        // show() must come before the font calls, because onCreate, run by the first show, is what
        // assigns rootLayout and the list views; before that they are null and applyTypeface would
        // do nothing.
        dialog.show();
        dialog.setListener(new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onAction(Dialog dialog, int resultCode) {
                // 0 is the code the dialog's OK button sends.
                if (0 == resultCode) {
                    requestOverlayPermission(activity, launcher);
                }
            }
        });
        FontHelper.applyTypeface(dialog.rootLayout, "NotoSansKR-Regular-Hestia.otf");
        FontHelper.applyTypeface(dialog.permissionList, "NotoSansKR-Regular-Hestia.otf");
        FontHelper.applyTypeface(dialog.optionalPermissionList, "NotoSansKR-Regular-Hestia.otf");
        FontHelper.applyTypeface(dialog.okView, "NotoSansKR-Regular-Hestia.otf");
        // Registering the dialog lets the later isShowing and setShown(false) calls reach it; it
        // replaces any dialog registered earlier.
        PermissionDialogManager.getInstance().setDialog(dialog);
    }
}
