package com.youku.crazytogether.app.widgets.share;

/**
 * One platform of the share panels: its label, which is also its dispatch key, and its icon.
 */
public class ShareItem {
    public String name;
    public int icon;

    public ShareItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }
}
