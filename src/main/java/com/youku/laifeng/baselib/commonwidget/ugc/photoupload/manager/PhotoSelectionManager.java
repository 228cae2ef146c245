package com.youku.laifeng.baselib.commonwidget.ugc.photoupload.manager;

public class PhotoSelectionManager {

    private static volatile PhotoSelectionManager sInstance;

    public static PhotoSelectionManager getInstance() {
        if (sInstance == null) {
            synchronized (PhotoSelectionManager.class) {
                if (sInstance == null) {
                    sInstance = new PhotoSelectionManager();
                }
            }
        }
        return sInstance;
    }
}
