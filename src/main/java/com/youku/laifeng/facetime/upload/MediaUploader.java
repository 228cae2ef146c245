/*
 * Uploads a local audio or video file in two stages: it first asks MediaUploadHandler for upload
 * info, then passes that info to a new AliYunUploader. For video, it asks the server to transcode
 * when the file's bitrate is above Transcoder.UPLOAD_THRESHOLD_BITRATE. When the request succeeds,
 * the returned info is filled with the path, the transcode flag and an object key, and the upload
 * starts. Upload callbacks are posted to the main looper before they reach the listener. A failed
 * request is forwarded at once, without that hop.
 */
package com.youku.laifeng.facetime.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garbeto.sopcastsdk.media.MediaMetadata;
import com.youku.laifeng.facetime.handler.MediaUploadHandler;
import com.youku.laifeng.facetime.upload.bean.AliYunUploadInfo;

public class MediaUploader implements MediaUploadHandler.OnCreateListener, AliYunUploader.OnUploadListener {

    private Context mContext;
    private String mMediaPath;
    private boolean mIsVideo;
    private OnMediaUploadListener mListener;
    /**
     * Read once, in the constructor, from the media path; only its bitrate is used here.
     */
    private MediaMetadata mMetadata;
    private AliYunUploader mAliYunUploader;
    private MediaUploadHandler mRequester;
    private AliYunUploadInfo mAliYunUploadInfo;
    /**
     * Holds the flag chosen when the request is sent, because onCreateRequestSuccess does not
     * receive it and must copy it into the returned info.
     */
    private boolean mTranscode;

    /**
     * Bound to the main looper, so progress and result callbacks reach the listener on the main
     * thread whatever thread the uploader reports from.
     */
    private Handler mHandler;

    public MediaUploader(Context context, String mediaPath, boolean isVideo) {
        mContext = context;
        mMediaPath = mediaPath;
        mIsVideo = isVideo;
        mMetadata = new MediaMetadata(mediaPath);
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void uploadMedia() {
        if (mIsVideo) {
            uploadLocalVideo();
        } else {
            uploadLocalAudio();
        }
    }

    public void setListener(OnMediaUploadListener l) {
        mListener = l;
    }


    private void uploadLocalAudio() {
        createAliYunInfo(false, false);
    }

    private void uploadLocalVideo() {
        // The comparison is strict. For example, 3,000,000 is above 2,000,000, so transcoding is
        // requested, while exactly 2,000,000 sends false.
        createAliYunInfo(true, mMetadata.getBitrate() > Transcoder.UPLOAD_THRESHOLD_BITRATE);
    }

    /**
     * 向服务器申请上传信息，有可能后台需要转码
     *
     * @param isVideo true 视频 false 音频
     * @param transcode 是否需要转码
     */
    private void createAliYunInfo(boolean isVideo, boolean transcode) {
        // Stops any earlier request so that repeated calls do not leave two requesters reporting
        // to this object.
        if (mRequester != null) {
            mRequester.stop();
        }
        // Must be stored before the request is sent, so that the success callback sees the value
        // for this request.
        mTranscode = transcode;
        mRequester = new MediaUploadHandler();
        mRequester.setOnCreateListener(this);
        mRequester.sendCreateUploadRequest(mMediaPath, isVideo, transcode);
    }

    @Override
    public void onCreateRequestSuccess(AliYunUploadInfo info) {
        mAliYunUploadInfo = info;
        mAliYunUploadInfo.transcode = mTranscode;
        mAliYunUploadInfo.filePath = mMediaPath;
        // The object key is the server file name without its first four characters; a name shorter
        // than four characters makes substring throw.
        mAliYunUploadInfo.objectKey = mAliYunUploadInfo.fileName.substring(4);
        uploadToAliYun();
    }

    @Override
    public void onCreateRequestFail() {
        // Not posted through mHandler, so the listener runs on whatever thread the requester calls
        // back on.
        if (mListener != null) {
            mListener.onCreateRequestFail();
        }
    }

    /**
     * 取消之前的上传，创建新的上传器并开始上传
     */
    private void uploadToAliYun() {
        if (mAliYunUploader != null) {
            mAliYunUploader.cancel();
        }
        mAliYunUploader = new AliYunUploader(mContext, mAliYunUploadInfo);
        mAliYunUploader.setUploadListener(this);
        // init runs before upload on each new uploader.
        mAliYunUploader.init();
        mAliYunUploader.upload();
    }

    /**
     * Cancels whichever stage exists and does nothing if uploadMedia was never called; the
     * listener stays set.
     */
    public void stop() {
        if (mAliYunUploader != null) {
            mAliYunUploader.cancel();
        }
        if (mRequester != null) {
            mRequester.stop();
        }
    }

    @Override
    public void onUploadProgress(final int progress) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onUploadProgress(progress);
                }
            }
        });
    }

    @Override
    public void onUploadSuccess() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    // The info is read when the runnable runs on the main thread, not when the
                    // success callback fires.
                    mListener.onUploadSuccess(mAliYunUploadInfo);
                }
            }
        });
    }

    @Override
    public void onUploadCancel() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onUploadCancel();
                }
            }
        });
    }

    @Override
    public void onUploadError(final boolean isClient) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onUploadError(isClient);
                }
            }
        });
    }

    public interface OnMediaUploadListener {
        void onUploadProgress(int progress);
        void onUploadSuccess(AliYunUploadInfo info);
        void onUploadCancel();
        void onUploadError(boolean isClient);
        void onCreateRequestFail();
    }
}
