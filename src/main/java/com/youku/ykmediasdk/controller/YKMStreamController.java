/*
 * Runs the start, stop, pause, resume and release of capture and encoding on a dedicated
 * HandlerThread, along with echo-cancellation changes, and reports each transition and each
 * first-frame or format event to a listener on the main thread. Public control methods only post a
 * message. handleMessage then dispatches it on the stream thread to the matching Async method,
 * which checks and updates the INIT/PREPARE/START/PAUSE state held here. The object is also the
 * audio and video encode listener: encoded buffers and formats go to the capture processor and
 * become main-thread callbacks. The remaining methods pass settings and statistics straight to the
 * audio and video controllers on the caller's thread.
 */
package com.youku.ykmediasdk.controller;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.youku.ykmediafilterengine.configuration.YKMFEAudioConfiguration;
import com.youku.ykmediafilterengine.configuration.YKMFEVideoConfiguration;
import com.youku.ykmediafilterengine.listener.YKMFEAECListener;
import com.youku.ykmediafilterengine.listener.YKMFEAudioEncodeListener;
import com.youku.ykmediafilterengine.utils.YKMFEHandInfo;
import com.youku.ykmediasdk.capture.YKMCaptureProcessor;
import com.youku.ykmediasdk.end.YKMVideoBaseEnd;
import com.youku.ykmediasdk.listener.YKMCaptureListener;
import com.youku.ykmediasdk.listener.YKMVideoEncodeListener;
import com.youku.ykmediasdk.plugin.YKMPlugin;

import java.nio.ByteBuffer;

/**
 * 在独立线程上驱动音视频采集与编码，并在主线程回调状态。
 */
@TargetApi(18)
public class YKMStreamController implements Handler.Callback, YKMFEAudioEncodeListener, YKMVideoEncodeListener{

    /**
     * Control messages handled on the stream thread. Their values 1 to 7 do not overlap the
     * callback codes 11 to 18 below, so one handleMessage can serve both handlers.
     */
    private static final int MESSAGE_START = 0x1;
    private static final int MESSAGE_STOP = 0x2;
    private static final int MESSAGE_PAUSE = 0x3;
    private static final int MESSAGE_RESUME = 0x4;
    private static final int MESSAGE_RELEASE = 0x5;
    private static final int MESSAGE_AEC = 0x6;
    private static final int MESSAGE_AEC_LISTENER = 0x7;

    /**
     * Notification codes posted to the main-thread handler and turned into listener calls there.
     */
    private static final int CALLBACK_START = 11;
    private static final int CALLBACK_STOP = 12;
    private static final int CALLBACK_PAUSE = 13;
    private static final int CALLBACK_RESUME = 14;
    private static final int CALLBACK_FIRST_AUDIO = 15;
    private static final int CALLBACK_FIRST_VIDEO = 16;
    private static final int CALLBACK_AUDIO_FORMAT = 17;
    private static final int CALLBACK_VIDEO_FORMAT = 18;

    private HandlerThread mStreamThread;
    private Handler mStreamHandler;
    private Handler mMainHandler;
    private YKMAudioController mAudioController;
    private YKMVideoController mVideoController;

    /**
     * Set by captureVideoAudio and read by every later transition to decide which controllers to
     * start, stop, pause or resume.
     */
    private boolean mNeedVideo = true;
    private boolean mNeedAudio = true;

    /**
     * True until the first encoded frame with real payload arrives after a start or stop, so
     * onFirstAudio and onFirstVideo fire once per session.
     */
    private boolean mIsFirstVideo = true;
    private boolean mIsFirstAudio = true;
    private YKMCaptureListener mListener;
    private YKMCaptureProcessor mProcessor;
    private InnerState mState = InnerState.INIT;

    /**
     * A value of -1 means no video format has reached the processor since the last start();
     * onVideoFormatChange replaces it with the encoder start time.
     */
    private long mVideoEncoderStartUTCMs = -1;
    /**
     * Lifecycle guard: the constructor moves to PREPARE, start goes from PREPARE to START, pause
     * from START to PAUSE, resume back to START, stop from START or PAUSE to PREPARE, and release
     * ends in INIT.
     */
    private enum InnerState{
        INIT,           //初始化状态
        PREPARE,        //准备完成
        START,          //开始状态
        PAUSE,          //暂停状态
    }

    /**
     * Both handlers use this object as their callback. The stream thread starts here and lives
     * until release, and the state becomes PREPARE at once, so start can be called right after
     * construction.
     */
    public YKMStreamController(YKMVideoController videoController,YKMAudioController audioController){
        mAudioController = audioController;
        mVideoController = videoController;

        mMainHandler = new Handler(Looper.getMainLooper(),this);
        mStreamThread = new HandlerThread("StreamThread2");
        mStreamThread.start();
        mStreamHandler = new Handler(mStreamThread.getLooper(),this);

        mState = InnerState.PREPARE;
    }
    public void setCaptureListener(YKMCaptureListener listener){
        mListener = listener;
    }

    public void setProcessor(YKMCaptureProcessor processor){
        mProcessor = processor;
    }

    /**
     * Only stores the flags and tells the processor; nothing starts until start().
     */
    public void captureVideoAudio(boolean needVideo,boolean needAudio){
        mNeedVideo = needVideo;
        mNeedAudio = needAudio;
        if (mProcessor != null) {
            mProcessor.captureVideoAudio(mNeedVideo, mNeedAudio);
        }
    }

    public void setVideoConfiguration(YKMFEVideoConfiguration configuration) {
        if (mProcessor != null) {
            mProcessor.onVideoConfiguration(configuration);
        }
    }

    /**
     * Audio settings reach both the audio controller and the processor, whereas video settings
     * above reach only the processor.
     */
    public void setAudioConfiguration(YKMFEAudioConfiguration configuration) {
        mAudioController.setAudioConfiguration(configuration);
        if (mProcessor != null) {
            mProcessor.onAudioConfiguration(configuration);
        }
    }

    /**
     * Runs on the stream thread for MESSAGE codes and on the main thread for CALLBACK codes,
     * depending on which handler delivered the message. Returning false lets the Handler fall back
     * to its own handleMessage, which is empty for a plain Handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case MESSAGE_START:
                startAsync();
                break;
            case MESSAGE_STOP:
                stopAsync();
                break;
            case MESSAGE_PAUSE:
                pauseAsync();
                break;
            case MESSAGE_RESUME:
                resumeAsync();
                break;
            case MESSAGE_RELEASE:
                releaseAsync();
                break;
            case MESSAGE_AEC:
                // arg1 carries the on/off flag that setAudioAec encodes as 1 or 0.
                setAudioAecAsync(msg.arg1);
                break;
            case MESSAGE_AEC_LISTENER:
                setAECListenerAsync((YKMFEAECListener) msg.obj);
                break;
            case CALLBACK_START:
                if (mListener != null) {
                    mListener.onStart();
                }
                break;
            case CALLBACK_PAUSE:
                if (mListener != null) {
                    mListener.onPause();
                }
                break;
            case CALLBACK_RESUME:
                if (mListener != null) {
                    mListener.onResume();
                }
                break;
            case CALLBACK_STOP:
                if (mListener != null) {
                    mListener.onStop();
                }
                break;
            case CALLBACK_FIRST_AUDIO:
                if (mListener != null) {
                    mListener.onFirstAudio();
                }
                break;
            case CALLBACK_FIRST_VIDEO:
                if (mListener != null) {
                    mListener.onFirstVideo();
                }
                break;
            case CALLBACK_AUDIO_FORMAT:
                if (mListener != null) {
                    mListener.onAudioFormat();
                }
                break;
            case CALLBACK_VIDEO_FORMAT:
                if (mListener != null) {
                    mListener.onVideoFormat();
                }
                break;
            default:
                break;
        }
        return false;
    }

    public void start() {
        if (mStreamHandler != null) {
            // Reset on the caller thread before posting, so the first video format reported after
            // this start reaches the processor again.
            mVideoEncoderStartUTCMs = -1;
            mStreamHandler.obtainMessage(MESSAGE_START).sendToTarget();
        }
    }

    /**
     * Ignored unless in PREPARE, so a repeated start has no effect; with no processor it returns
     * and stays in PREPARE without any callback.
     */
    private void startAsync(){
        if (mState != InnerState.PREPARE){
            return;
        }
        if (mProcessor == null) {
            return;
        }
        mIsFirstVideo = true;
        mIsFirstAudio = true;
        // Starts the processor first, then audio, then video; stopAsync tears them down in the
        // reverse order.
        mProcessor.start();
        // Registered before the audio controller starts, so its first encoded buffer already
        // reaches onAudioEncode.
        mAudioController.setAudioEncodeListener(this);
        if (mNeedAudio){
            mAudioController.start();
        }
        if (mNeedVideo){
            mVideoController.start();
        }

        if (mMainHandler != null){
            mMainHandler.obtainMessage(CALLBACK_START).sendToTarget();
        }
        mState = InnerState.START;

    }

    public void stop() {
        if (mStreamHandler != null) {
            mStreamHandler.obtainMessage(MESSAGE_STOP).sendToTarget();
        }
    }

    /**
     * Acts only from START or PAUSE. releaseAsync also calls it directly, and in PREPARE it
     * returns without doing anything.
     */
    private void stopAsync() {
        if (mState !=InnerState.START && mState !=InnerState.PAUSE){
            return;
        }

        if (mNeedVideo){
            mVideoController.stop();
        }

        if (mNeedAudio){
            mAudioController.stop();
        }

        if (mProcessor != null){
            mProcessor.stop();
        }

        if (mMainHandler != null){
            mMainHandler.obtainMessage(CALLBACK_STOP).sendToTarget();
        }
        // Re-armed so the next session reports its first frames again.
        mIsFirstAudio = true;
        mIsFirstVideo = true;
        mState = InnerState.PREPARE;
    }

    public void pause() {
        if (mStreamHandler != null) {
            mStreamHandler.obtainMessage(MESSAGE_PAUSE).sendToTarget();
        }

    }

    /**
     * Only START can pause; a pause arriving in PAUSE or PREPARE is dropped without a callback.
     */
    private void pauseAsync(){
        if (mState !=InnerState.START){
            return;
        }

        if (mNeedAudio){
            mAudioController.pause();
        }
        if (mNeedVideo){
            mVideoController.pause();
        }

        if (mMainHandler != null){
            mMainHandler.obtainMessage(CALLBACK_PAUSE).sendToTarget();
        }
        mState = InnerState.PAUSE;
    }

    public void resume() {
        if (mStreamHandler != null) {
            mStreamHandler.obtainMessage(MESSAGE_RESUME).sendToTarget();
        }
    }

    /**
     * Only PAUSE can resume. The same need flags used at start decide which controllers resume.
     */
    private void resumeAsync(){
        if (mState != InnerState.PAUSE){
            return;
        }

        if (mNeedAudio){
            mAudioController.resume();
        }

        if (mNeedVideo){
            mVideoController.resume();
        }

        if (mMainHandler != null){
            mMainHandler.obtainMessage(CALLBACK_RESUME).sendToTarget();
        }
        mState = InnerState.START;

    }


    public void release() {
        if (mStreamHandler != null) {
            mStreamHandler.obtainMessage(MESSAGE_RELEASE).sendToTarget();
        }
    }

    /**
     * Executes on the stream thread itself, so stopAsync is called directly instead of being
     * posted.
     */
    private void releaseAsync() {
        stopAsync();

        // Clearing the handler references turns every posting public method into a no-op from here
        // on, since each checks mStreamHandler first.
        if (mStreamHandler != null) {
            mStreamHandler.removeCallbacksAndMessages(null);
            mStreamHandler = null;
        }
        if (mMainHandler != null){
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }
        if (mStreamThread != null){
            // quit() ends the looper once this message returns; pending stream messages were
            // already removed above.
            mStreamThread.quit();
            mStreamThread = null;
        }
        mState = InnerState.INIT;


    }


    /**
     * Runs on the caller thread, not through the stream thread, like the session, bitrate and end
     * setters below.
     */
    public void mute(boolean enable)
    {
        mAudioController.mute(enable);
    }

    /**
     * Posted rather than applied directly, so the AEC change is ordered with start and stop on the
     * stream thread.
     */
    public void setAudioAec(boolean on){
        if (mStreamHandler != null) {
            Message message = mStreamHandler.obtainMessage(MESSAGE_AEC);
            message.arg1 = on ? 1 : 0;
            message.sendToTarget();
        }

    }
    private void setAudioAecAsync(int on){
        if (on == 1){
            mAudioController.setAec(true);
        } else {
            mAudioController.setAec(false);
        }
    }

    public int getSessionId(){
        return mAudioController.getSessionId();
    }

    public boolean setVideoBps(int newbps){
        return mVideoController.setVideoBps(newbps);
    }

    public void setEncodeEnd(YKMVideoBaseEnd end) {
        mVideoController.setVideoEnd(end);
    }

    /**
     * 音频编码回调
     * @param result byteBuffer
     * @param bufferInfo bufferInfo
     */

    @Override
    public void onAudioEncode(ByteBuffer result, MediaCodec.BufferInfo bufferInfo) {
        // Every buffer goes to the processor, but only the first one with payload that is not
        // codec config triggers onFirstAudio. The flag is cleared only while the main handler
        // still exists.
        if (mProcessor != null) {
            mProcessor.onAudioData(result, bufferInfo);
        }
        if (isUsefulData(bufferInfo) && mIsFirstAudio){
            // Read once into a local, so the null check and the send use the same reference even
            // if release clears the field in between.
            Handler mainHandler = mMainHandler;
            if (mainHandler != null) {
                mainHandler.obtainMessage(CALLBACK_FIRST_AUDIO).sendToTarget();
                mIsFirstAudio = false;
            }
        }
    }
    /**
     * 音频编码格式回调
     * @param mediaFormat 音频编码格式
     */
    @Override
    public void onAudioFormatChange(MediaFormat mediaFormat) {

        // Unlike video, every audio format change is forwarded to the processor, not only the
        // first.
        if (mProcessor != null) {
            mProcessor.onAudioFormatChange(mediaFormat);
        }
        Handler mainHandler = mMainHandler;
        if (mainHandler != null) {
            mainHandler.obtainMessage(CALLBACK_AUDIO_FORMAT).sendToTarget();
        }
    }

    /**
     * Last values seen by onVideoEncode, read by the delay getters. The delay keeps its previous
     * value when a frame has no positive timestamp.
     */
    private long mVideoProcessDurationMs = 0;
    private long mEncodeDelayMs = 0;
    @Override
    public void onVideoEncode(final YKMPlugin plugin, final ByteBuffer bb, final MediaCodec.BufferInfo bi, final long duration, long videoProcessDuration, YKMFEHandInfo handInfo) {
        mVideoProcessDurationMs = videoProcessDuration;
        if (bi.presentationTimeUs > 0){
            // nanoTime/1000 gives microseconds, and the difference from presentationTimeUs is
            // divided by 1000 to get milliseconds. For example, nanoTime 5,000,000,000 and a
            // timestamp of 4,960,000 give (5,000,000 - 4,960,000) / 1000 = 40 ms.
            mEncodeDelayMs = (System.nanoTime()/1000 - bi.presentationTimeUs) / 1000;
        }
        if (mProcessor != null) {
            mProcessor.onVideoData(bb, bi, duration);
        }
        if (isUsefulData(bi) && mIsFirstVideo) {
            Handler mainHandler = mMainHandler;
            if (mainHandler != null) {
                mainHandler.obtainMessage(CALLBACK_FIRST_VIDEO).sendToTarget();
                mIsFirstVideo = false;
            }
        }
    }

    /**
     * 视频编码格式回调
     * @param mediaFormat 视频编码格式
     */
    @Override
    public void onVideoFormatChange(final YKMPlugin plugin, final MediaFormat mediaFormat, long videoEncoderStartUTCMs) {
        // Only the first format after start() is forwarded to the processor, together with its
        // start time. Later format changes still produce the main-thread callback.
        if (mProcessor != null && mVideoEncoderStartUTCMs == -1) {
            mVideoEncoderStartUTCMs = videoEncoderStartUTCMs;
            mProcessor.onVideoFormatChange(mediaFormat, videoEncoderStartUTCMs);
        }
        Handler mainHandler = mMainHandler;
        if (mainHandler != null){
            mainHandler.obtainMessage(CALLBACK_VIDEO_FORMAT).sendToTarget();
        }
    }

    /**
     * A 30-byte buffer flagged BUFFER_FLAG_CODEC_CONFIG returns false, so codec setup data never
     * counts as a first frame; an empty buffer also returns false.
     */
    private boolean isUsefulData(MediaCodec.BufferInfo bufferInfo) {
        return (bufferInfo.size > 0) && ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0);
    }

    //Audio
    public int getAudioEncodeInputFps() {
        // The getters below fall back to fixed values when their controller is null. Rates and
        // targets return 0, while the diagnostic getters further down return -1, -1000, -3 or a
        // message string.
        if (mAudioController != null){
            return mAudioController.getAudioEncodeInputFps();
        }else{
            return 0;
        }
    }
    public int getAudioEncodeOutputFps() {
        if (mAudioController != null){
            return mAudioController.getAudioEncodeOutputFps();
        }else{
            return 0;
        }
    }
    public int getAudioEncodeInputBps() {
        if (mAudioController != null){
            return mAudioController.getAudioEncodeInputBps();
        }else{
            return 0;
        }
    }
    public int getAudioEncodeOutputBps() {
        if (mAudioController != null){
            return mAudioController.getAudioEncodeOutputBps();
        }else{
            return 0;
        }
    }

    public int getAudioRecorderSamplesPerSecond() {
        if (mAudioController != null){
            return mAudioController.getAudioRecorderSamplesPerSecond();
        }else{
            return 0;
        }
    }

    //Video
    public int getVideoEncodeOutputFps(){
        if (mVideoController != null){
            return mVideoController.getVideoEncodeOutputFps();
        }else{
            return 0;
        }
    }

    public int getVideoEncodeOutputBps() {
        if (mVideoController != null){
            return mVideoController.getVideoEncodeOutputBps();
        }else{
            return 0;
        }
    }

    public int getAudioRecorderSamplesPerFrame() {
        if (mAudioController != null) {
            return mAudioController.getAudioRecorderSamplesPerFrame();
        } else {
            return 0;
        }
    }

    public int getAudioRecorderFps() {
        if (mAudioController != null){
            return mAudioController.getAudioRecorderFps();
        }else{
            return 0;
        }
    }

    public int getAudioEncoderSamplesPerFrame() {
        if (mAudioController != null) {
            return mAudioController.getAudioEncoderSamplesPerFrame();
        } else {
            return 0;
        }
    }

    public int getAudioEncoderTargetBitPerSecond() {
        if (mAudioController != null) {
            return mAudioController.getAudioEncoderTargetBitPerSecond();
        } else {
            return 0;
        }
    }

    /**
     * 设置话筒音量增量
     * @param factor 音量放大系数
     */
    public void setSpeakerAmplifyFactor(float factor) {
        if (mAudioController != null) {
            mAudioController.setAmplifyFactor(factor);
        }
    }

    public int getVideoTargetBitPerSecond() {
        if (mVideoController != null){
            return mVideoController.getVideoTargetBitPerSecond();
        }else{
            return 0;
        }
    }

    public int getVideoTargetFps() {
        if (mVideoController != null){
            return mVideoController.getVideoTargetFps();
        }else{
            return 0;
        }
    }

    public long getVideoEncodeDelayMs() {
        // Subtracts the last processing time from the timestamp-based delay, so a 40 ms delay with
        // 15 ms of processing gives 25 ms.
        return mEncodeDelayMs - mVideoProcessDurationMs;
    }
    public long getVideoProcessDurationMs() {
        return mVideoProcessDurationMs;
    }

    public int getAudioEncoderState() {
        if (mAudioController != null){
            return mAudioController.getAudioEncoderState();
        }else{
            return -1;
        }
    }

    public long getEncoderLoopCount() {
        if (mAudioController != null){
            return mAudioController.getEncoderLoopCount();
        }else{
            return -1;
        }
    }

    public int getLastAudioEncodeDequeueIndex() {
        if (mAudioController != null){
            return mAudioController.getLastAudioEncodeDequeueIndex();
        }else{
            return -1000;
        }
    }

    public String getEncoderErrorMsg() {
        if (mAudioController != null){
            return mAudioController.getEncoderErrorMsg();
        }else{
            return "audio controller is invalid";
        }
    }

    /**
     * The listener is handed to the audio controller on the stream thread, after any control
     * messages posted earlier.
     */
    public void setAECListener(YKMFEAECListener listener){
        if (mStreamHandler != null) {
            mStreamHandler.obtainMessage(MESSAGE_AEC_LISTENER, listener).sendToTarget();
        }
    }

    private void setAECListenerAsync(YKMFEAECListener listener){
        if (mAudioController != null){
            mAudioController.setAECListener(listener);
        }
    }

    public int getAECProcessTimeCostMs(){
        if (mAudioController != null){
            return mAudioController.getAECProcessTimeCostMs();
        }else{
            return -1;
        }
    }

    public long getAudioProcessDurationMs(){
        if (mAudioController != null){
            return mAudioController.getSampleProcessDurationMs();
        }else{
            return -1;
        }

    }

    public long getAudioEncodeDelayMs(){
        if (mAudioController != null){
            return mAudioController.getAudioEncodeDelayMs();
        }else{
            return -3;
        }
    }

}
