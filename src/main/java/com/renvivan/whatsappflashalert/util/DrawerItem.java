/*
 * Holds the title text and icon resource id for one navigation drawer row, which DrawerAdapter
 * reads through the getters when it binds a row.
 */
package com.renvivan.whatsappflashalert.util;

public class DrawerItem {
    
    private String title;
    private int iconRes;
    private String placeholder = "0";
    private boolean checked = false;

    public DrawerItem() {}

    public DrawerItem(String title, int iconRes) {
        super();
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
