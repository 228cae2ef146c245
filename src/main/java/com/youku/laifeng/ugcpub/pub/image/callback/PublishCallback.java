package com.youku.laifeng.ugcpub.pub.image.callback;

/**
 * Told whether a post was handed over for publishing.
 */
public interface PublishCallback {
    void onPublishSuccess();

    void onPublishFailed(int errorCode, String errorMsg);
}
