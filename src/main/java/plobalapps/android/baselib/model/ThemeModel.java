/*
 * Holds theme settings: background and text colours as strings, a submenu level count, a layout
 * type and a drawer flag. Only the drawer flag can be changed after construction. Serializable
 * lets the object be put into Intents and Bundles.
 */
package plobalapps.android.baselib.model;

import java.io.Serializable;

public class ThemeModel implements Serializable {
    private String bg_color;
    private String text_color;
    private int submenu_levels;
    private String layout_type;
    private boolean drawer;

    public String getBg_color() {
        return bg_color;
    }

    public String getText_color() {
        return text_color;
    }

    public int getSubmenu_levels() {
        return submenu_levels;
    }

    public String getLayout_type() {
        return layout_type;
    }

    public boolean isDrawer() {
        return drawer;
    }

    public void setDrawer(boolean drawer) {
        this.drawer = drawer;
    }
}
