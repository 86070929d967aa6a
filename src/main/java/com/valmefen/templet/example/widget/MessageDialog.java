/*
 * Keeps the dialog's settings in fields and builds a fresh AlertDialog from them on each
 * showDialog call. A setter therefore takes effect at the next showing, not on a dialog already
 * up. The newest dialog is kept so closeDialog can dismiss it, and the dismiss listener fires
 * whichever way it closes.
 */
package com.valmefen.templet.example.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A title, a message and confirm and cancel buttons. The buttons do not close the dialog by
 * themselves: their listeners receive the pressed button and call closeDialog when they are done.
 * The settings are kept between showings.
 */
public class MessageDialog {

    private final Context context;
    private String title;
    private String message;
    private String confirmText;
    private String cancelText;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * The last dialog built by showDialog; null until the first showing, which is why closeDialog
     * checks for it.
     */
    private AlertDialog dialog;

    public MessageDialog(Context context) {
        this.context = context;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    public void setDialogMessage(String message) {
        this.message = message;
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        confirmText = text;
        confirmListener = listener;
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        cancelText = text;
        cancelListener = listener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public void showDialog() {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, null)
                .setNegativeButton(cancelText, null)
                .setOnDismissListener(dismissListener)
                .create();
        // The dialog must be shown before its buttons are fetched, because AlertDialog creates
        // them only on show and getButton returns null before that.
        dialog.show();
        // Replacing the click listeners removes AlertDialog's own dismiss-on-click, so a press
        // leaves the dialog open until a listener calls closeDialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(confirmListener);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(cancelListener);
    }

    public void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
