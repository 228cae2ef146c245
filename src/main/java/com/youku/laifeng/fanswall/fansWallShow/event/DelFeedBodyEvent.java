/*
 * Describes a removal in one of two forms: a numeric bid with a type, or a unique key with a
 * public-notice flag. Each constructor fills only its own pair and leaves the other fields at 0,
 * null or false.
 */
package com.youku.laifeng.fanswall.fansWallShow.event;

/**
 * Description :删除身体(删除整个item)
 */

public class DelFeedBodyEvent {
    private int bid;
    private int type;
    private String mUniqueKey;
    private boolean isDeletePublicNotice=false ;
    public DelFeedBodyEvent(int bid, int type) {
        this.bid = bid;
        this.type = type;
    }
    /**
     * Key-based form; bid and type stay 0 here.
     */
    public DelFeedBodyEvent(String mUniqueKey, boolean isDeletePublicNotice) {
        this.mUniqueKey = mUniqueKey;
        this.isDeletePublicNotice = isDeletePublicNotice;
    }

    public String getmUniqueKey() {
        return mUniqueKey;
    }

    public void setmUniqueKey(String mUniqueKey) {
        this.mUniqueKey = mUniqueKey;
    }

    public int getBid () {
        return bid;
    }
    public void setBid(int bid) {
        this.bid = bid;
    }
    public int getType () {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    /**
     * Returns the public-notice flag, which is false unless the key-based constructor set it.
     */
    public boolean getDelete (){
        return isDeletePublicNotice;
    }
}
