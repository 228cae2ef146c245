/*
 * Holds one menu entry as an id and its display text. The MENU_ constants give the ids 1 to 4 that
 * an entry's id can be compared against.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox.model;

import com.android.alibaba.ip.runtime.IpChange;

public class MenuBean {

    public static transient volatile /* synthetic */ IpChange $ipChange;
    public static final int MENU_AT = 2;
    public static final int MENU_COPY = 1;
    public static final int MENU_MANAGE = 4;
    public static final int MENU_REPORT = 3;

    public int id;
    public String content;

    public MenuBean(int id, String content) {
        this.id = id;
        this.content = content;
    }
}
