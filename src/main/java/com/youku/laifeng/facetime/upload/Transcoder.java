/*
 * Decides whether a local video needs local re-encoding and, if so, re-encodes it into a new file
 * with Mp4Transformer, reporting through OnTranscodeListener. transcodeCheck compares the video's
 * longer side, shorter side and bitrate against fixed limits. transcodeVideo first checks free
 * external storage. It then stops any earlier run and deletes that run's output, configures a
 * transformer for a 640x360 bound over the whole clip, and starts it only after a successful
 * prepare. Transformer callbacks are forwarded without a thread switch, and interrupted output is
 * deleted.
 */
package com.youku.laifeng.facetime.upload;

import android.content.Context;

import com.garbeto.sopcastsdk.media.MediaMetadata;
import com.garbeto.sopcastsdk.media.mp4.Mp4Transformer;
import com.youku.laifeng.baselib.utils.GlobalInfo;
import com.youku.laifeng.baseutil.utils.DeviceUtils;
import com.youku.laifeng.facetime.utils.FileUtil;

public class Transcoder {
    /*
     * 上传视频分辨率的上限，宽高中的较大值和较小值分别与之比较，超过则需要转码
     */
    public static int UPLOAD_VIDEO_SIZE_MAX = 1280;
    public static int UPLOAD_VIDEO_SIZE_MIN = 720;
    /**
     * Used by transcodeCheck for the local decision; this is separate from
     * UPLOAD_THRESHOLD_BITRATE, which MediaUploader uses for the server request.
     */
    public static int TRANSCODE_THRESHOLD_BITRATE = 6000 * 1000;
    // 视频码率超过此值时，上传请求中要求服务端转码
    public static int UPLOAD_THRESHOLD_BITRATE = 2000 * 1000;

    /*
     * 转码输出视频的最大尺寸和码率
     */
    public static int TRANSCODE_VIDEO_SIZE_MAX = 640;
    public static int TRANSCODE_VIDEO_SIZE_MIN = 360;
    public static int TRANSCODE_VIDEO_HD_BITRATE = 4000;
    public static int TRANSCODE_VIDEO_BITRATE = 2500;

    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes of free external storage; having this amount or less
     * aborts transcodeVideo.
     */
    public static int LEFT_STORAGE_LIMIT = 50 * 1024 * 1024;

    private String mVideoPath;
    private String mOutPath;
    private Context mContext;
    private OnTranscodeListener mListener;
    private Mp4Transformer mTransformer;
    /**
     * Reads mOutPath at callback time, so it always refers to the output of the latest
     * transcodeVideo call.
     */
    private Mp4Transformer.OnTransformListener mTransListener = new Mp4Transformer.OnTransformListener() {
        @Override
        public void onFinished() {
            if (mListener != null) {
                mListener.onTranscodeFinish(mOutPath);
            }
        }

        @Override
        public void onInterrupted() {
            FileUtil.deleteFile(mOutPath);
            if (mListener != null) {
                mListener.onTranscodeInterrupt();
            }
        }

        @Override
        public void onProgress(int progress) {
            if (mListener != null) {
                mListener.onTranscodeProgress(progress);
            }
        }
    };

    public Transcoder(Context context, String videoPath) {
        mContext = context;
        mVideoPath = videoPath;
    }

    public void setTranscodeListener(OnTranscodeListener l) {
        mListener = l;
    }

    public boolean transcodeCheck() {
        MediaMetadata metadata = new MediaMetadata(mVideoPath);
        int shortThanX = metadata.getWidth();
        int shortThanY = metadata.getHeight();
        int shortThanB = metadata.getBitrate();
        // Orientation is ignored by taking the longer and shorter sides. For example, 1920x1080
        // gives 1920 and 1080, and 1920 > 1280 returns true. A portrait 720x1280 video at
        // 5,000,000 bps gives 1280 and 720, and all three strict checks fail, so it returns false.
        int shortThanW = shortThanX > shortThanY ? shortThanX : shortThanY;
        int shortThanH = shortThanX > shortThanY ? shortThanY : shortThanX;

        return (shortThanW > UPLOAD_VIDEO_SIZE_MAX)
                || (shortThanH > UPLOAD_VIDEO_SIZE_MIN)
                || (shortThanB > TRANSCODE_THRESHOLD_BITRATE);
    }

    public void transcodeVideo() {
        long leftStorage = DeviceUtils.getAvailableExternalStorageSize();
        // Equality with the limit counts as too little space; no file is created and no
        // transformer is touched.
        if (leftStorage <= LEFT_STORAGE_LIMIT) {
            if (mListener != null) {
                mListener.onTranscodeNoStorage();
            }
            return;
        }
        // The earlier transformer is stopped and its output removed before new fields replace
        // them.
        if (mTransformer != null) {
            mTransformer.stop();
        }
        FileUtil.deleteFile(mOutPath);
        mOutPath = FileUtil.createVideoFile(mContext);
        mTransformer = new Mp4Transformer();
        mTransformer.setMaxSize(TRANSCODE_VIDEO_SIZE_MIN, TRANSCODE_VIDEO_SIZE_MAX);
        mTransformer.setPath(mVideoPath, mOutPath);
        // The range 0 to Long.MAX_VALUE asks for the whole clip.
        mTransformer.setTime(0, Long.MAX_VALUE);
        int bitRate = TRANSCODE_VIDEO_BITRATE;
        // "true".equals means that a null or any other flag value keeps the default 2500; only the
        // exact string "true" selects 4000.
        if ("true".equals(GlobalInfo.getInstance().transcodeAndroid)) {
            bitRate = TRANSCODE_VIDEO_HD_BITRATE;
        }
        mTransformer.setBitrate(bitRate);
        mTransformer.setListener(mTransListener);
        // Only a return of exactly 10000 starts the transformer; any other value reports
        // onTranscodeFail and leaves the created output path in place.
        int ret = mTransformer.prepare();
        if (ret != 10000) {
            if (mListener != null) {
                mListener.onTranscodeFail();
            }
        } else {
            mTransformer.start();
        }
    }

    /**
     * Does nothing before transcodeVideo has built a transformer; this method itself does not
     * delete the output file.
     */
    public void stop() {
        if (mTransformer != null) {
            mTransformer.stop();
        }
    }

    public interface OnTranscodeListener {
        void onTranscodeFinish(String outPath);
        void onTranscodeProgress(int progress);
        void onTranscodeInterrupt();
        void onTranscodeFail();
        void onTranscodeNoStorage();
    }
}
