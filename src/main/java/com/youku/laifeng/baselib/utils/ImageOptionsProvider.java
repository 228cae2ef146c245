package com.youku.laifeng.baselib.utils;

public class ImageOptionsProvider {

    private static volatile ImageOptionsProvider sInstance;

    public static ImageOptionsProvider getInstance() {
        if (sInstance == null) {
            synchronized (ImageOptionsProvider.class) {
                if (sInstance == null) {
                    sInstance = new ImageOptionsProvider();
                }
            }
        }
        return sInstance;
    }
}
