package com.youku.laifeng.facetime.bean;

import android.databinding.BaseObservable;

/**
 * A video file of the device, offered for a skill application. Only videos of 10 seconds to 5
 * minutes can be chosen.
 */
public class MediaVideo extends BaseObservable {
    private final String path;
    private final long duration;

    public MediaVideo(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isValid() {
        return duration >= 10 * 1000L && duration <= 300 * 1000L;
    }
}
