package com.youku.crazytogether.data;

import com.youku.crazytogether.adapter.CategoryTabAdapter;

/**
 * A room of a category page, one cell of CategoryTabAdapter. In no file of the tree; written from its callers (the
 * adapter reads the name, online count, whether the room is live and its type, the fragment the room id); its fields
 * are the category anchors' answer as CategoryTabFragment reads it.
 */
public class CategoryTabItem {
    public String mRoomId;
    public String mNickName;
    public String mOnlineNum = "0";
    public String mType = "0";
    public String mShowing = "false";
    public String mCoverLink;
    public String mSmallCoverLink;

    /** The cover for the row's type: the large one in rows of two, the small one in rows of three; never null. */
    public String getFaceUrl(int type) {
        String url = type == CategoryTabAdapter.TYPE_TWO ? mCoverLink : mSmallCoverLink;
        return url == null ? "" : url;
    }
}
