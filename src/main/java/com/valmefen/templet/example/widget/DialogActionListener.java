/*
 * Callbacks a caller passes to DialogUtils.showConfirmDialog; each one receives the dialog object
 * the event concerns.
 */
package com.valmefen.templet.example.widget;

/**
 * Told when a dialog from DialogUtils shows, hides and is dismissed.
 */
public interface DialogActionListener {
    void onDialogShown(Object dialog);

    void onDialogHidden(Object dialog);

    void onDialogDismissed(Object dialog);
}
