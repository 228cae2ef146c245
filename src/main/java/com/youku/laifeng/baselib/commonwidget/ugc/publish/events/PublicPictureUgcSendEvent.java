package com.youku.laifeng.baselib.commonwidget.ugc.publish.events;

/**
 * Posted when a post starts uploading; ugcId is the id of the upload task.
 */
public class PublicPictureUgcSendEvent {

    public String ugcId;

    public PublicPictureUgcSendEvent(String ugcId) {
        this.ugcId = ugcId;
    }
}
