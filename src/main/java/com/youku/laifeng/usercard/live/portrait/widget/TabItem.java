package com.youku.laifeng.usercard.live.portrait.widget;

/**
 * One thumbnail of the user card's small picture strip; the selected one marks the picture shown
 * above it.
 */
public class TabItem {
    public String url;
    public boolean isSelected;

    public TabItem(String url) {
        this.url = url;
    }
}
