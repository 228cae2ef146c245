package com.youku.laifeng.module.room.multibroadcast.model;

/**
 * One entry of the multi-anchor room's "more" menu: its id (1 rank list, 2 mic order, 3 show
 * details, 4 shopping cart, which also orders the entries), its icon and its text.
 */
public class MenuItem {
    public int id;
    public int iconRes;
    public String content;

    public MenuItem(int id, int iconRes, String content) {
        this.id = id;
        this.iconRes = iconRes;
        this.content = content;
    }
}
