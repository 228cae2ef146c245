/*
 * Maps each filter constant to an asset path and an integer index, and finds a constant by its
 * index. NONE carries an empty path.
 */
package com.youku.laifeng.capture.constant;

/**
 * 滤镜素材名称和资源对应关系
 */
public enum FilterType {
    NONE("", 0),
    PINKY_FIVE("capture/qianfen.jpg", 1),
    VISTA("capture/vista.jpg", 2),
    CHIHIRO("capture/chihiro.jpg", 3),
    ZOE("capture/zoe.jpg", 4),
    LZYY("capture/lzyy.jpg", 5),
    OLD_TIME_FOUR("capture/ot4.jpg", 6),
    OLD_TIME_TWO("capture/ot2.jpg", 7);

    private String mPath;
    private int mIndex;

    FilterType(String path, int index) {
        mPath = path;
        mIndex = index;
    }

    public String getPath() {
        return mPath;
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * Scans values() in order and returns the first constant whose index matches, or null when
     * none does. For example, getFilter(5) gives LZYY, and getFilter(8) gives null.
     */
    public static FilterType getFilter(int index) {
        FilterType dst = null;
        for (FilterType f : FilterType.values()) {
            if (f.getIndex() == index) {
                dst = f;
                break;
            }
        }
        return dst;
    }
}
