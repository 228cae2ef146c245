/*
 * Applies one chosen effect to a video file: none, repeat, reverse or slow motion. It reports
 * start, progress, finish, interruption or error through EffectProcessorListener. A caller sets
 * the effect, either with a setter or from JSON, then sets the source path and the listener, and
 * then calls process, which dispatches on effectType. Reverse runs through Mp4ReverseTransformer
 * and reports its size and timing to UT analytics; repeat and slow run through FFmpegHelper. Each
 * run writes to a newly created file held in mDstPath, which is deleted when an FFmpeg run fails
 * or when either kind of run is interrupted.
 */
package com.youku.laifeng.ugcpub.effect.processor;

import android.text.TextUtils;

import com.garbeto.sopcastsdk.ffmpeg.FFmpegHelper;
import com.garbeto.sopcastsdk.media.reverse.Mp4ReverseTransformer;
import com.taobao.tao.log.TLog;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.utils.GlobalInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.ugcpub.constant.UGCConstant;
import com.youku.laifeng.ugcpub.util.PictureUtils;

import java.io.File;

public class VideoEffectProcessor {

    /**
     * 视频特效的类型
     * 0,不附加特效
     * 1,重复
     * 2,倒放
     * 3,慢放
     */
    private VideoEffect mEffect = new VideoEffect();

    /**
     * 原始文件路径与特效生成后的文件路径
     */
    private String mSrcPath;
    /**
     * Set just before a worker starts; the callbacks and deleteProcessFile read it later, so one
     * processor should run one effect at a time.
     */
    private String mDstPath;

    private EffectProcessorListener mListener;

    /**
     * Wall-clock start of a reverse run, used to work out its cost time.
     */
    private long mReverseStartTime;

    /**
     * 设置慢放
     */
    public void setSlowEffect(float startTime, float lastTime) {
        // The type codes here must match the switch in process: 3 slow, 1 repeat, 2 reverse, 0
        // none.
        mEffect.effectType = 3;
        mEffect.startTime = startTime;
        mEffect.lastTime = lastTime;
    }

    /**
     * 设置重复
     */
    public void setRepeatEffect(float startTime, float lastTime) {
        mEffect.effectType = 1;
        mEffect.startTime = startTime;
        mEffect.lastTime = lastTime;
    }

    /**
     * 设置倒放
     */
    public void setReverseEffect() {
        // Reverse always covers the whole clip, so both times are zeroed.
        mEffect.effectType = 2;
        mEffect.startTime = 0;
        mEffect.lastTime = 0;
    }

    /**
     * 设置无效果
     */
    public void setNoneEffect() {
        mEffect.effectType = 0;
        mEffect.startTime = 0;
        mEffect.lastTime = 0;
    }


    /**
     * 获得VideoEffect对象
     */
    public VideoEffect getEffect() {
        return mEffect;
    }

    /**
     * 生成json串
     */
    public String generateJson() {
        return FastJsonTools.serialize(mEffect);
    }

    /**
     * 通过json来初始化Effect对象
     */
    public void initEffect(String effect) {
        // Replaces the effect object entirely, including the times set by any earlier setter.
        mEffect = FastJsonTools.deserialize(effect, VideoEffect.class);
    }


    /**
     * 在视频特效制作之前，设置原始文件的路径
     * 目前所有的特效都是针对文件的处理
     */
    public void setSourcePath(String path) {
        this.mSrcPath = path;
    }

    public void setListener(EffectProcessorListener l) {
        mListener = l;
    }

    public void process() {
        // A missing source path is reported as an error before anything is created.
        if (TextUtils.isEmpty(mSrcPath)) {
            if (mListener != null) {
                mListener.onError();
            }
            return;
        }
        // mEffect can become null only through initEffect; in that case the call ends with no
        // callback at all.
        if (mEffect == null) {
            return;
        }
        // A type code outside 0 to 3 falls through with no callback.
        switch (mEffect.effectType) {
            case 0:
                // With no effect, the source file itself is the result and no output file is made.
                if (mListener != null) {
                    mListener.onFinished(mSrcPath);
                }
                break;
            case 1:
                processorRepeatEffect();
                break;
            case 2:
                processReverseEffect();
                break;
            case 3:
                processorSlowEffect();
                break;
        }
    }

    private Mp4ReverseTransformer mVideoReverse;

    private void processReverseEffect() {
        File outputFile = PictureUtils.createLiteVideoFile(LFBaseWidget.getApplicationContext(), 2);
        mDstPath = outputFile.getAbsolutePath();

        mVideoReverse = new Mp4ReverseTransformer();
        mVideoReverse.setPath(mSrcPath, mDstPath);

        // The HD rate is used only when the global flag is exactly the string "true"; null or
        // "TRUE" keeps the lower TRANSCODE_VIDEO_BITRATE.
        int bitrate = UGCConstant.TRANSCODE_VIDEO_BITRATE;
        if ("true".equals(GlobalInfo.getInstance().transcodeAndroid)) {
            bitrate = UGCConstant.TRANSCODE_VIDEO_HD_BITRATE;
        }
        mVideoReverse.setBitrate(bitrate);
        mVideoReverse.setListener(mReverseListener);
        int startResult = mVideoReverse.prepare();
        // 10000 表示准备成功
        if (startResult == 10000) {
            mVideoReverse.start();
            if (mListener != null) {
                mListener.onStart();
            }
            // Taken after start() and onStart, so the reported cost excludes prepare.
            mReverseStartTime = System.currentTimeMillis();

            makeVideoInfoTLog();

        } else {
            if (mListener != null) {
                mListener.onError();
            }
            reportReverseErrorToUt(startResult);
        }
    }

    /**
     * Has no failure callback; finishing reports mDstPath and the success event, and interruption
     * deletes the partial output before notifying.
     */
    private Mp4ReverseTransformer.OnTransformListener mReverseListener = new Mp4ReverseTransformer.OnTransformListener() {
        @Override
        public void onFinished() {
            if (mListener != null) {
                mListener.onFinished(mDstPath);
            }
            reportReverseSuccessToUt();
        }

        @Override
        public void onInterrupted() {
            deleteProcessFile();
            if (mListener != null) {
                mListener.onInterrupted();
            }
        }

        @Override
        public void onProgress(int present) {
            if (mListener != null) {
                mListener.onProgress(present);
            }
        }
    };


    private void makeVideoInfoTLog() {
        // Dimensions and duration are read after prepare has succeeded.
        if (mVideoReverse != null) {
            int videoWidth = mVideoReverse.getVideoWidth();
            int videoHeight = mVideoReverse.getVideoHeight();
            long videoDuration = mVideoReverse.getVideoDuration();
            TLog.logi("LF.VideoMaker", "Video reverse start.");
            TLog.logi("LF.VideoMaker", "Video reverse, " + "video width" + videoWidth);
            TLog.logi("LF.VideoMaker", "Video reverse, " + "video height" + videoHeight);
            TLog.logi("LF.VideoMaker", "Video reverse, " + "video height" + videoDuration);
        }

    }


    /**
     * 倒放失败上报，将准备阶段的错误码映射为上报错误码
     */
    private void reportReverseErrorToUt(int startResult) {
        if (mVideoReverse != null) {
            int errorCode = 10000;
            // Collapses the prepare codes into report codes: 10001 and 10002 become 10001, 10003
            // and 10004 become 10002, and 10005 becomes 10004; any other code stays 10000.
            switch (startResult) {
                case 10001:
                    errorCode = 10001;
                    TLog.logi("LF.VideoMaker", "Video reverse file error");
                    break;
                case 10002:
                    errorCode = 10001;
                    TLog.logi("LF.VideoMaker", "Video reverse no track");
                    break;
                case 10003:
                    errorCode = 10002;
                    TLog.logi("LF.VideoMaker", "Video reverse decoder starting error");
                    break;
                case 10004:
                    errorCode = 10002;
                    TLog.logi("LF.VideoMaker", "Video reverse encoder starting error");
                    break;
                case 10005:
                    errorCode = 10004;
                    TLog.logi("LF.VideoMaker", "Video reverse muxer starting error");
                    break;
            }

            int videoWidth = mVideoReverse.getVideoWidth();
            int videoHeight = mVideoReverse.getVideoHeight();
            long videoDuration = mVideoReverse.getVideoDuration();

            // Cost is sent as 0 because the transform never ran.
            UTManager.VIDEO_MAKER.videoReverse(errorCode, videoWidth, videoHeight, videoDuration, 0L);
        }
    }

    private FFmpegHelper mFFmpegHelper;

    /**
     * 慢放
     */
    private void processorSlowEffect() {
        // Same flow as repeat below, but with the slow-motion call and a fixed 3.0f argument.
        File outputFile = PictureUtils.createLiteVideoFile(LFBaseWidget.getApplicationContext(), 2);
        mDstPath = outputFile.getAbsolutePath();

        float startTime = mEffect.startTime;
        float continueTime = mEffect.lastTime;

        mFFmpegHelper = new FFmpegHelper();
        // The start time and duration come from the values given to setSlowEffect or loaded by
        // initEffect.
        mFFmpegHelper.slowVideoEffect(mSrcPath, startTime, continueTime, 3.0f, mDstPath, mEffectListener);
    }

    /**
     * 重复
     */
    private void processorRepeatEffect() {
        File outputFile = PictureUtils.createLiteVideoFile(LFBaseWidget.getApplicationContext(), 2);
        mDstPath = outputFile.getAbsolutePath();

        float startTime = mEffect.startTime;
        float continueTime = mEffect.lastTime;

        mFFmpegHelper = new FFmpegHelper();
        mFFmpegHelper.repeatEffect(mSrcPath, startTime, continueTime, mDstPath, mEffectListener);
    }

    /**
     * Shared by slow and repeat; it has no progress callback, so these effects send no onProgress.
     */
    private FFmpegHelper.OnEffectListener mEffectListener = new FFmpegHelper.OnEffectListener() {
        @Override
        public void onStart() {
            if (mListener != null) {
                mListener.onStart();
            }
        }

        @Override
        public void onSuccess() {
            if (mListener != null) {
                mListener.onFinished(mDstPath);
            }
        }

        @Override
        public void onFail() {
            // The partial file is removed before the listener is told, so the listener never sees
            // a stale output.
            deleteProcessFile();
            if (mListener != null) {
                mListener.onError();
            }
        }

        @Override
        public void onCancel() {
            deleteProcessFile();
            if (mListener != null) {
                mListener.onInterrupted();
            }
        }
    };


    /**
     * 倒放成功上报
     */
    private void reportReverseSuccessToUt() {
        if (mVideoReverse != null) {
            // Cost is measured from just after start to the finish callback.
            long costTime = System.currentTimeMillis() - mReverseStartTime;
            int videoWidth = mVideoReverse.getVideoWidth();
            int videoHeight = mVideoReverse.getVideoHeight();
            long videoDuration = mVideoReverse.getVideoDuration();

            UTManager.VIDEO_MAKER.videoReverse(10000, videoWidth, videoHeight, videoDuration, costTime);
            TLog.logi("LF.VideoMaker", "Video reverse success, cost time: " + costTime);
        }
    }


    /**
     * Returns true only if the file existed and was deleted; an empty path or a missing file gives
     * false, and callers ignore the result.
     */
    private boolean deleteProcessFile() {
        boolean result = false;
        if (TextUtils.isEmpty(mDstPath)) {
            return result;
        }
        File file = new File(mDstPath);
        if (file.exists()) {
            result = file.delete();
        }
        return result;
    }

    /**
     * 取消制作视频特效
     */
    public void cancel() {
        // Stops every worker this instance created, including one left from an earlier run.
        if (mVideoReverse != null) {
            mVideoReverse.stop();
        }
        if (mFFmpegHelper != null) {
            // Both cancels are called because the processor does not record which FFmpeg effect is
            // running.
            mFFmpegHelper.slowEffectCancel();
            mFFmpegHelper.repeatEffectCancel();
        }
    }


    /**
     * onProgress comes only from reverse runs; onError comes from an empty source, a failed
     * reverse prepare, or an FFmpeg failure.
     */
    public interface EffectProcessorListener {
        void onFinished(String path);

        void onInterrupted();

        void onProgress(int present);

        void onStart();

        void onError();
    }
}
