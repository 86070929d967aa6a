/*
 * Plain data for one permission row, holding its title, description and icon drawable resource id,
 * which PermissionDialog reads when it builds rows.
 */
package com.valmefen.templet.ui.permission;

public class PermissionItem {

    public String title, description;
    public int iconResId;

    public PermissionItem(String title, String description, int iconResId) {
        this.title = title;
        this.description = description;
        this.iconResId = iconResId;
    }
}
