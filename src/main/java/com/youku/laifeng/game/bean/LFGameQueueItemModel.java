/*
 * One queued game entry. name defaults to an empty string, while the other reference fields
 * default to null.
 */
package com.youku.laifeng.game.bean;

import java.io.Serializable;

public class LFGameQueueItemModel implements Serializable {
    public int id;
    public long ytid;
    public String name = "";
    public String nickname;
    public String avatar;
    public int status;
    public String gameKey;
}
