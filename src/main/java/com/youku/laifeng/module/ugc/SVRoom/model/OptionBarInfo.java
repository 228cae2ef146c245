/*
 * Plain data holder for one short video's option bar: ids, like and comment counts, like and
 * attention flags, and the cover, avatar and nickname strings, all set directly through public
 * fields.
 */
package com.youku.laifeng.module.ugc.SVRoom.model;

public class OptionBarInfo {
    public boolean mIsAttention;
    public long mBusinessId;
    public long mRoomId;
    public long mOwnerId;
    public long mAnchorId;
    public long mCommentCount;
    public long mLikeCount;
    public String mScm;
    public boolean mLiked;
    public String coverUrl;
    public String nFurl;
    public String nickName;
    public String mFaceUrl;
    public String mVideoId;
    public String content;
}
