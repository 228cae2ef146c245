/*
 * Keeps one process-wide ugcUploadIndex string, empty until set, in a singleton built lazily by a
 * holder class.
 */
package com.youku.laifeng.ugcpub.state;

/**
 * 存储上传视频时获得的ugcUploadIndex字段
 */
public class UgcUploadIndexTemp {

    private String ugcUploadIndex = "";

    private UgcUploadIndexTemp(){}

    public static UgcUploadIndexTemp getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public String getUgcUploadIndex() {
        return ugcUploadIndex;
    }

    public void setUgcUploadIndex(String ugcUploadIndex) {
        this.ugcUploadIndex = ugcUploadIndex;
    }

    /**
     * The JVM creates INSTANCE when this class is first used, inside getInstance, and class
     * initialisation is thread-safe.
     */
    private static class SingletonHolder{
        private static UgcUploadIndexTemp INSTANCE = new UgcUploadIndexTemp();
    }
}
