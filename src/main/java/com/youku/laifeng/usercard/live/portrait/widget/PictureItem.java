package com.youku.laifeng.usercard.live.portrait.widget;

/**
 * One picture of the user card's album strip.
 */
public class PictureItem {
    public String url;

    public PictureItem(String url) {
        this.url = url;
    }
}
