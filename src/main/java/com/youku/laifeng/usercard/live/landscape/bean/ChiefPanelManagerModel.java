package com.youku.laifeng.usercard.live.landscape.bean;

/**
 * One entry of the voice room chief panel's manager row: the user's avatar and ids.
 */
public class ChiefPanelManagerModel {
    public String faceUrl;
    public long yid;
    public long ytid;

    public ChiefPanelManagerModel(String faceUrl, long yid, long ytid) {
        this.faceUrl = faceUrl;
        this.yid = yid;
        this.ytid = ytid;
    }
}
