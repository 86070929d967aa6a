/*
 * Builds and shows plain alert dialogs and keeps the most recently shown one in a static field, so
 * a later dismissDialog call can close it from anywhere. Every dialog goes through the private
 * show method, which records the dialog before showing it.
 */
package com.valmefen.templet.example.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows one dialog at a time; the last one shown is the one dismissDialog closes.
 */
public class DialogUtils {

    /**
     * Shared by all callers and replaced on every show, so dismissDialog reaches only the newest
     * dialog; an older one still on screen can no longer be reached from here.
     */
    private static AlertDialog current;

    public static void showMessage(Context context, String message) {
        // The positive button has no listener, so pressing it just closes the dialog through
        // AlertDialog's default handling.
        show(new AlertDialog.Builder(context).setMessage(message).setPositiveButton("확인", null).create());
    }

    /**
     * The listener hears when the dialog shows and when it is dismissed, whichever way it closes.
     */
    public static void showConfirmDialog(Activity activity, String message, String confirmText,
                                         final DialogActionListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(confirmText, null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                listener.onDialogShown(d);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onDialogDismissed(d);
            }
        });
        show(dialog);
    }

    public static void dismissDialog(Activity activity) {
        if (current != null) {
            current.dismiss();
        }
    }

    private static void show(AlertDialog dialog) {
        current = dialog;
        dialog.show();
    }
}
