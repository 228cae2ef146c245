/*
 * Serializable message pairing a room id with a nested body whose only field is a rank
 * description.
 */
package com.youku.laifeng.module.roomwidgets.showlive.watcher.javabean;

import java.io.Serializable;

public class UpdateRankListBean implements Serializable {
    public UpdateRankListBody body;
    public long roomId;

    public static class UpdateRankListBody implements Serializable {
        public String rankDesc;
    }
}
