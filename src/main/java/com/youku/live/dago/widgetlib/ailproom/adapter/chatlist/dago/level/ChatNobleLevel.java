/*
 * Plain serializable holder for one noble level's style: name, icon, URLs, colors, width and
 * height.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.level;

import java.io.Serializable;

public class ChatNobleLevel implements Serializable {
    public String bgUrl;
    public String[] colors;
    public int height;
    public String icon;
    public String name;
    public String url;
    public int width;
}
