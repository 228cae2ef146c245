/*
 * Carries a comment id and a unique key, both set by the constructor and changeable through
 * setters.
 */
package com.youku.laifeng.fanswall.fansWallShow.event;

/**
 * Description :删除评论
 */

public class DelCommentEvent {
    private long comId;
    private String mUniqueKey;

    public DelCommentEvent(long comId,String mUniqueKey) {
        this.comId = comId;
        this.mUniqueKey=mUniqueKey;
    }

    public String getmUniqueKey() {
        return mUniqueKey;
    }

    public void setmUniqueKey(String mUniqueKey) {
        this.mUniqueKey = mUniqueKey;
    }

    public long getComId() {
        return comId;
    }

    /**
     * Takes an int that is widened to the long comId, so an id beyond int range can only be given
     * through the constructor.
     */
    public void setComId(int comId) {
        this.comId = comId;
    }
}
