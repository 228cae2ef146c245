/*
 * Collects what an uploader needs about a chosen local video, namely its file size, duration, a
 * first-frame thumbnail and the width and height as displayed, and leaves the upload itself to
 * subclasses through upLoad. selectVideo fills the package-visible fields that subclasses read,
 * and it keeps an extractor open until closeWithSuc or closeWithFailed releases it.
 */
package com.youku.laifeng.ugcpub.pub.video.upload;

import android.text.TextUtils;

import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.ugcpub.model.LocalMedia;
import com.youku.laifeng.ugcpub.util.ExtractVideoInfoUtil;
import com.youku.laifeng.ugcpub.util.PictureUtils;

import java.io.File;

public abstract class LFUploaderAbstract {
    /**
     * These fields have package access so that subclasses in this package can read them after
     * selectVideo.
     */
    LocalMedia mSelectVideo;
    // 缩略图地址
    String thumbnailPath;
    // 视频地址
    String videoPath;
    // 视频宽度
    int videoWidth;
    // 视频高度
    int videoHeight;
    // 视频时长
    long videoDuration;
    // 视频大小
    long fileSize;
    // 视频提取工具类
    private ExtractVideoInfoUtil mExtractVideoInfoUtil;
    private OnCompressAndExtractFrameListener mOnCompressAndExtractFrameListener;

    /**
     * Returns false without changing any fields except mSelectVideo and videoPath when the file is
     * missing, so values from an earlier selection stay in place.
     */
    public boolean selectVideo(LocalMedia selectVideo) {
        mSelectVideo = selectVideo;
        // 得到视频的地址
        videoPath = selectVideo.getSourcePath();
        File file = new File(videoPath);
        if (file.exists()) {
            fileSize = file.length();
            mExtractVideoInfoUtil = new ExtractVideoInfoUtil(videoPath);
            // duration
            String duration = mExtractVideoInfoUtil.getVideoLength();
            // An empty duration string gives 0; a value that is not numeric makes Long.valueOf
            // throw NumberFormatException.
            videoDuration = TextUtils.isEmpty(duration) ? 0: Long.valueOf(duration);
            //extract file bitmap
            thumbnailPath = mExtractVideoInfoUtil.extractFrames(PictureUtils.getSaveThumbnailDir(LFBaseWidget.getApplicationContext()), 0);
            // video width && video height
            int mDegree = mExtractVideoInfoUtil.getVideoDegree();
            MyLog.d("upload","mDegree:"+mDegree);
            // A rotation of 90 or 270 swaps the dimensions, e.g. a 1920x1080 stream stored with
            // degree 90 is recorded as width 1080 and height 1920.
            if (mDegree == 90 || mDegree == 270) {
                videoWidth = mExtractVideoInfoUtil.getVideoHeight();
                videoHeight = mExtractVideoInfoUtil.getVideoWidth();
            } else {
                videoWidth = mExtractVideoInfoUtil.getVideoWidth();
                videoHeight = mExtractVideoInfoUtil.getVideoHeight();
            }
            return true;
        } else {
            MyLog.i("LFUploaderAbstract", "文件不存在");
            return false;
        }
    }

    /**
     * 关闭提取工具类
     */
    public void closeWithSuc() {
        // Does the same as closeWithFailed; both just release the extractor created in
        // selectVideo, if there is one.
        if (mExtractVideoInfoUtil != null) {
            mExtractVideoInfoUtil.release();
        }
    }

    /**
     * 关闭提取工具类
     */
    public void closeWithFailed() {
        if (mExtractVideoInfoUtil != null) {
            mExtractVideoInfoUtil.release();
        }
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    abstract public void upLoad();

    /**
     * Only stores the listener; nothing in this class calls it.
     */
    public void setOnCompressAndExtractFrameListener(OnCompressAndExtractFrameListener l) {
        mOnCompressAndExtractFrameListener = l;
    }

    public interface OnCompressAndExtractFrameListener {
        void compressAndExtractFrame(String filePath);
    }
}
