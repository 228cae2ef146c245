/*
 * Serializable data holder for one live entry: nickname, online count, anchor id, cover link, show
 * time and link.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.model;

import java.io.Serializable;

public class FocusLivingModel implements Serializable{

    public String nickName;
    public long onlineNum;
    public long anchorId;
    public String coverLink;
    public long showTime;
    public String link;
}
