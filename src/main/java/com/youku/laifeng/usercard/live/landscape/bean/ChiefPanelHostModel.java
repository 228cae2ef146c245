package com.youku.laifeng.usercard.live.landscape.bean;

/**
 * One entry of the voice room chief panel's host row: the user's avatar and ids.
 */
public class ChiefPanelHostModel {
    public String faceUrl;
    public long yid;
    public long ytid;

    public ChiefPanelHostModel(String faceUrl, long yid, long ytid) {
        this.faceUrl = faceUrl;
        this.yid = yid;
        this.ytid = ytid;
    }
}
