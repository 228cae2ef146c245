package com.youku.laifeng.baselib.commonwidget.ugc.photoupload.model;

/**
 * A photo album (a media store bucket): its id and name.
 */
public class PhotoBucket {

    private final String id;
    private final String name;

    public PhotoBucket(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
