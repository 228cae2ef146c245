package com.youku.crazytogether.app.modules.livehouse_new.report.snapshot;

/** A view that plays the room's video: a picture of its current frame and the video's size. */
public interface VideoSnapshotter {

    boolean takeSnapshot(String path);

    int getVideoWidth();

    int getVideoHeight();
}
