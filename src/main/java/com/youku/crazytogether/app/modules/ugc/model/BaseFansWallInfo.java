/*
 * Shared state for fan-wall feed entries: identity fields (type, bid, feedId, groupId), a time, a
 * send status, a uniqueKey and text content, plus the JSON key names that subclasses use when
 * parsing. FansWallGraphicObject fills these fields from JSON and carries them through a Parcel.
 * FansWallSignInObject inherits them through Java serialization.
 */
package com.youku.crazytogether.app.modules.ugc.model;

import java.io.Serializable;

public class BaseFansWallInfo implements Serializable {
    /**
     * -1 means the time is not set yet. FansWallGraphicObject's JSON constructor overwrites it
     * from the "tt" key, and that gives 0 when the key is absent.
     */
    protected long time = -1;
    protected int type ;
    protected int bid;
    protected String feedId;
    protected int detailType;
    protected String groupId;
    protected String index = "";
    /**
     * Stays at the default 2 until setSendSuccess changes it, and it goes through the subclass's
     * parcel unchanged.
     */
    protected int sendSuccess = 2;//send时使用
    protected int dataSource;


    /**
     * Key names read by FansWallGraphicObject's JSON constructor. They are non-static,
     * non-transient instance fields, so Java serialization writes them out with every subclass
     * object.
     */
    final protected String typeKey = "type";
    final protected String gidKey = "gid";
    final protected String fidKey = "fid";
    final protected String bidKey = "bid";
    final protected String ttKey = "tt";

    /**
     * FansWallGraphicObject sets this to bid + "*" + type, so bid 12 and type 4 give "12*4".
     */
    protected String uniqueKey = "";
    protected String content = "";

    /**
     * Protected, so instances come only from subclasses.
     */
    protected BaseFansWallInfo(){

    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    public int getDatasource() {
        return dataSource;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public int sendIsSuccess() {
        return sendSuccess;
    }

    public void setSendSuccess(int sendSuccess) {
        this.sendSuccess = sendSuccess;
    }

    public void setIndexS(String index) {
        this.index = index;
    }

    public String getIndex() {
        return index;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDetail_type() {
        return detailType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
