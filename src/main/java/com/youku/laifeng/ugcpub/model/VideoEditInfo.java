/*
 * Serializable pair of a file path and a time value, with a toString that prints both fields.
 */
package com.youku.laifeng.ugcpub.model;

import java.io.Serializable;

public class VideoEditInfo implements Serializable {
    public String path;
    public long time;

    @Override
    public String toString() {
        return "VideoEditInfo{" +
                "path='" + path + '\'' +
                ", time='" + time + "'" +
                '}';
    }
}
