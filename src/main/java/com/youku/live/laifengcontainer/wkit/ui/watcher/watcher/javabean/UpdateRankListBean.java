/*
 * Serializable rank-update message that carries roomId on the outer object and again inside
 * BodyBean, which also holds the anchor's rank, its description and a headLine flag.
 */
package com.youku.live.laifengcontainer.wkit.ui.watcher.watcher.javabean;

import java.io.Serializable;

public class UpdateRankListBean implements Serializable {
    public BodyBean body;
    public long roomId;

    public static class BodyBean implements Serializable {
        public long anchorId;
        public boolean headLine;
        public long rank;
        public String rankDesc;
        public long roomId;
    }
}
