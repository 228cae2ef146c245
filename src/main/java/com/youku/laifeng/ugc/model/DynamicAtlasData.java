/*
 * Serializable holder that pairs an mDataType code, compared against the constants below, with
 * optional picture, replay and attention-live data beans.
 */
package com.youku.laifeng.ugc.model;


import java.io.Serializable;

public class DynamicAtlasData implements Serializable {

    public static final int DYNAMIC_TYPE_LIVING = 0;
    public static final int DYNAMIC_TYPE_PICTEXT = 1;
    public static final int DYNAMIC_TYPE_REPLAY = 14;

    public int mDataType;
    public DynamicPicBean mPicBean;
    public DynamicReplayBean mReplayBean;
    public UserAttentionLiveData mUserAttentionLiveData;

}
