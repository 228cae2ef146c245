/*
 * The current user's queue entry, plus the list of queued applications.
 */
package com.youku.laifeng.game.bean;

import java.io.Serializable;
import java.util.List;

public class LFGameQueueModel implements Serializable {
    public LFGameQueueItemModel user;
    public List<LFGameQueueItemModel> gameApplyVOList;
}
