/*
 * Process-wide holder of the most recently registered PermissionDialog, letting static helpers
 * check or change its visibility without keeping their own reference.
 */
package com.valmefen.templet.ui.permission;

public class PermissionDialogManager {

    private static PermissionDialogManager instance;

    private PermissionDialog dialog;

    public static PermissionDialogManager getInstance() {
        if (instance == null) {
            synchronized (PermissionDialogManager.class) {
                if (instance == null) {
                    instance = new PermissionDialogManager();
                }
            }
        }
        return instance;
    }

    public boolean isShowing() {
        // With no dialog registered this reports false.
        if (dialog != null)
            return dialog.isShowing();
        else
            return false;
    }

    /**
     * true shows and false dismisses the stored dialog; with no dialog registered both do nothing.
     */
    public void setShown(boolean shown) {
        if (dialog != null) {
            if (shown)
                dialog.show();
            else
                dialog.dismiss();
        }
    }

    public void setDialog(PermissionDialog dialog) {
        this.dialog = dialog;
    }
}
