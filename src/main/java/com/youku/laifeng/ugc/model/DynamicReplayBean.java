package com.youku.laifeng.ugc.model;

import java.io.Serializable;

/**
 * Serializable, so renaming or retyping fields changes the serialized form.
 */
public class DynamicReplayBean implements Serializable {

    public String feedId;
    public long dataId;
    public String playUrl;
    public String replayUrl;
    public String picUrl;
    public int type;
    public int screenId;
    public int roomType;

    public int hotNum;
    /**
     * 观看人数
     */
    public int popularNum;
    public int uv;
    /** The replay's review state as the feed sends it; 0 while it is under review. */
    public int videoBizStatus = -1;
}
