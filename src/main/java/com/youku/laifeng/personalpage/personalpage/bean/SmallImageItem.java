package com.youku.laifeng.personalpage.personalpage.bean;

/**
 * One thumbnail under the album; the selected one marks the album photo in view.
 */
public class SmallImageItem {
    public String url;
    public boolean isSelected;

    public SmallImageItem(String url) {
        this.url = url;
    }
}
