/*
 * Holds a flat set of string parameters: business id, environment, live room id, link-mic type,
 * user id, screen id, timestamp, stream name and user nickname. Every field is public and has a
 * plain setter and getter, so callers may use either the field or the accessor. Nothing is
 * validated or given a default, so any field not set stays null. Implementing Serializable lets an
 * instance be written as a Java serialized value, for example as an extra in an Intent or Bundle.
 */
package com.youku.laifeng.livestudio.reporter;

import java.io.Serializable;

public class PublicParams implements Serializable {

    public String bid;
    public String env;
    public String liveid; //直播间id
    public String linkMicType; //连麦场景分类
    public String userId; //用户id
    public String screenid;
    /**
     * Kept as a String, so the format is whatever the caller supplies; no conversion or check is
     * done here.
     */
    public String timestamp; //时间戳
    public String streamName; //stream name
    public String userNick;

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public void setLinkMicType(String linkMicType) {
        this.linkMicType = linkMicType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setScreenid(String screenid) {
        this.screenid = screenid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getLiveid() {
        return liveid;
    }

    public String getLinkMicType() {
        return linkMicType;
    }

    public String getUserId() {
        return userId;
    }

    public String getScreenid() {
        return screenid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getStreamName() {
        return streamName;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getBid() {
        return bid;
    }

    public String getEnv() {
        return env;
    }

}
