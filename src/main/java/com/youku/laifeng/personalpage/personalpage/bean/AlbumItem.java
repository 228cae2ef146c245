package com.youku.laifeng.personalpage.personalpage.bean;

/**
 * One photo of the personal page's album row.
 */
public class AlbumItem {
    public String url;

    public AlbumItem(String url) {
        this.url = url;
    }
}
