/*
 * Error code and message of a failed stream request; the container uses code -1 when a request has
 * no url.
 */
package com.youku.alixplayer.opensdk;

/**
 * Why a video request found no stream.
 */
public class VideoRequestError {
    private final int errorCode;
    private final String errorMsg;

    public VideoRequestError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
