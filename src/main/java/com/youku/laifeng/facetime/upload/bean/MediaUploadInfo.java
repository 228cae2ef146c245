/*
 * Mutable bean that describes one media file to upload: its name, MD5, size in bytes, whether it
 * should be transcoded, and a media type code. The setters store values without any checks. Until
 * a setter is called, the getters return the Java field defaults: null for the strings, 0 for size
 * and type, and false for transcode.
 */
package com.youku.laifeng.facetime.upload.bean;

public class MediaUploadInfo {

    // 媒体文件名称
    private String mFileName;

    // 媒体文件md5
    private String mFileMd5;

    // 媒体文件大小
    private long mFileSize;

    // 是否转码 true 转码
    private boolean mTranscode;

    // 媒体类型
    private int mMediaType;

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public String getFileMd5() {
        return mFileMd5;
    }

    public void setFileMd5(String mFileMd5) {
        this.mFileMd5 = mFileMd5;
    }

    public long getFileSize() {
        return mFileSize;
    }

    /**
     * Size is a long, so files over 2 GB fit. Zero can mean either an empty file or a size that
     * was never set.
     */
    public void setFileSize(long mFileSize) {
        this.mFileSize = mFileSize;
    }

    public boolean isTranscode() {
        return mTranscode;
    }

    public void setTranscode(boolean mTranscode) {
        this.mTranscode = mTranscode;
    }

    public int getMediaType() {
        return mMediaType;
    }

    public void setMediaType(int mMediaType) {
        this.mMediaType = mMediaType;
    }


}
