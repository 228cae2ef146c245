package com.youku.laifeng.libcuteroom.model.listener;

/**
 * Told the outcome of an upload: the server's message, or the error code with its message.
 */
public interface OnUploadListener {

    void onUploadComplition(String msg);

    void onUploadError(String code, String msg);
}
