package com.youku.laifeng.baselib.support.mtop;

public class MtopClient {

    private static volatile MtopClient sInstance;

    public static MtopClient getInstance() {
        if (sInstance == null) {
            synchronized (MtopClient.class) {
                if (sInstance == null) {
                    sInstance = new MtopClient();
                }
            }
        }
        return sInstance;
    }
}
