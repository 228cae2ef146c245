package com.garbeto.sopcastsdk.media.mp4;

import com.garbeto.sopcastsdk.media.transcode.VideoTranscoder;

/**
 * The mp4 transcoder of the skill video upload (scale to a maximum size, new bitrate). Its codec
 * work is not here: it hands the work to the recorder SDK's transcoder stand-in, which writes the
 * video unchanged. prepare answers 10000 when the input can be read.
 */
public class Mp4Transformer {

    public interface OnTransformListener {
        void onFinished();

        void onInterrupted();

        void onProgress(int progress);
    }

    private final VideoTranscoder mTranscoder = new VideoTranscoder();

    public void setMaxSize(int shortSide, int longSide) {
        mTranscoder.setSizeLimit(shortSide, longSide);
    }

    public void setPath(String srcPath, String dstPath) {
        mTranscoder.setPath(srcPath, dstPath);
    }

    public void setTime(long start, long end) {
        mTranscoder.setTimeRange(start, end);
    }

    public void setBitrate(int bitrate) {
        mTranscoder.setVideoBitrate(bitrate);
    }

    public void setListener(final OnTransformListener listener) {
        mTranscoder.setListener(listener == null ? null : new VideoTranscoder.Listener() {
            @Override
            public void onCancelled() {
                listener.onInterrupted();
            }

            @Override
            public void onFinished() {
                listener.onFinished();
            }

            @Override
            public void onProgress(int progress) {
                listener.onProgress(progress);
            }
        });
    }

    public int prepare() {
        return mTranscoder.prepare();
    }

    public void start() {
        mTranscoder.start();
    }

    public void stop() {
        mTranscoder.stop();
    }
}
