/*
 * Serializable holder for a noble level's name and url strings.
 */
package com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.level;

import java.io.Serializable;

public class ChatNobleLevel implements Serializable{


    public String name;
    public String url;
}
