/*
 * Wraps a live-push controller that init creates, so init has to run before the other methods.
 * init registers a surface callback that starts preview, plus inner listeners that forward live,
 * camera and echo-cancel events to whatever listeners the caller has set. startLive builds the
 * stream info and video configuration on the calling thread, then queues the actual start on a
 * shared thread pool. A generation counter, guarded by the instance lock, lets stopLive cancel a
 * start that is still waiting in the queue. mIsCaptureOn records whether preview is running, so
 * startCapture and stopCapture act only when that state changes.
 */
package com.youku.pushflow;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.TextureView;

import com.youku.laifeng.capture.audio.OnAECListener;
import com.youku.laifeng.capture.camera.CameraListener;
import com.youku.laifeng.capture.configuration.VideoConfiguration;
import com.youku.laifeng.capture.utils.MediaSDKHelpers;
import com.youku.laifeng.capture.video.ITextureViewListener;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.listener.LFLiveNetStatus;
import com.youku.laifeng.livebase.listener.a_2;
import com.youku.lflivecontroller.LFLiveController;
import com.youku.pushflow.threadpool.LiveControllThreadPool;
import com.youku.pushflow.threadpool.PriorityRunnable;

/**
 * 推流控制的实现
 */
public class PushFlowControllerImpl implements PushFlowController {

    private Context mContext;

    //展示预览的视图
    private TextureView mTextureView;

    //采集是否打开
    private boolean mIsCaptureOn;

    //直播控制2
    private com.youku.laifeng.livebase.a.a_2 mLiveController2;

    //开播序号，stopLive后排队中的开播任务不再执行
    private int mLiveGeneration;

    //直播监听
    private OnLiveInfoListener mOnLiveListener;

    //摄像头监听
    private OnCameraListener mCameraListener;

    //音频增强监听
    private OnAudioEnhancementListener mOnAudioEnhancementListener;

    /**
     * 构造
     */
    public PushFlowControllerImpl(Context context, TextureView textureView) {
        this.mContext = context;
        this.mTextureView = textureView;
    }

    @Override
    public void init() {
        mLiveController2 = new LFLiveController(mContext);
        mLiveController2.setSurfaceListener(new ITextureViewListener() {
            @Override
            public void onSurfaceAvailable() {
                // Sets the flag before starting preview, so a later startCapture does not start it
                // again and stopCapture is able to stop it.
                mIsCaptureOn = true;
                //开启预览
                mLiveController2.startPreview();

            }
        });
        mLiveController2.setLiveListener(mInnerOnliveListener);
        mLiveController2.setCameraListener(mInnerCameraListener);
        mLiveController2.setRenderView(mTextureView);
        mLiveController2.setupPipeline(MediaSDKHelpers.PipelineType.PIPELINE_CAMERA_WHITEN);
    }

    public void setCameraDisplayRotation(int cameraDisplayRotation) {
        if (null != mLiveController2) {
            mLiveController2.setCameraDisplayRotation(cameraDisplayRotation);
        }
    }

    /**
     * 设置AUDIO AEC功能
     */
    public void setAudioAec(boolean enabled) {
        if (null != mLiveController2) {
            mLiveController2.setAudioAec(enabled);
        }
    }

    @Override
    public void startCapture() {
        // Acts only when capture is off. Before init the controller is null, so the flag stays
        // false and the call does nothing.
        if (!mIsCaptureOn) {
            if (null != mLiveController2) {
                mIsCaptureOn = true;
                mLiveController2.startPreview();
            }
        }
    }

    @Override
    public void stopCapture() {
        // Mirrors startCapture: acts only when capture is on and the controller exists.
        if (mIsCaptureOn) {
            if (null != mLiveController2) {
                mIsCaptureOn = false;
                mLiveController2.stopPreview();
            }
        }
    }

    @Override
    public boolean startLive(LiveInfo liveInfo, int defaultBps) {
        // A null input is the only case that returns false. Any other input returns true, although
        // the live start itself happens later on the pool.
        if (null == liveInfo) {
            return false;
        }

        // "101" is used whenever apd is null or empty.
        String appid = "101";
        if (!TextUtils.isEmpty(liveInfo.apd)) {
            appid = liveInfo.apd;
        }

        // Formats other than exactly "rtp" or "rtmp" keep the RTP type with all three URLs empty.
        StreamInfo.STREAM_TYPE streamType = StreamInfo.STREAM_TYPE.STREAM_RTP;
        String getStreamUrl = "";
        String reliveUrl = "";
        String obsUrl = "";
        //设置流信息
        if (null != liveInfo) {
            if ("rtp".equals(liveInfo.format)) {
                streamType = StreamInfo.STREAM_TYPE.STREAM_RTP;
                getStreamUrl = liveInfo.upT;
                reliveUrl = liveInfo.ln;
                obsUrl = liveInfo.upUrl;
            } else if ("rtmp".equals(liveInfo.format)) {
                // For rtmp, getStreamUrl stays empty. Only rtp passes upT.
                streamType = StreamInfo.STREAM_TYPE.STREAM_RTMP;
                getStreamUrl = "";
                reliveUrl = liveInfo.ln;
                obsUrl = liveInfo.upUrl;
            }
        }

        // uid and r that are blank or not numeric become 0 through parse2Long.
        long uid = Utils.parse2Long(liveInfo.uid);
        long showid = Utils.parse2Long(liveInfo.r);

        StreamInfo streamInfo = new StreamInfo(appid, getStreamUrl, reliveUrl, "", uid, showid, streamType);
        // obsUrl is applied through tC only when it is non-empty.
        if (!TextUtils.isEmpty(obsUrl)) {
            streamInfo.tC(obsUrl);
        }
        mLiveController2.setStreamInfo(streamInfo);

        //码率控制，未指定时使用1300
        int bps = defaultBps;
        // Only 0 is replaced. For example, defaultBps 0 gives setBps(400, 1300) and defaultBps 800
        // gives setBps(400, 800). Other values, negatives included, pass through unchanged.
        if (0 == bps) {
            bps = 1300;
        }

        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder().setSize(liveInfo.width, liveInfo.height)
            .setBps(400, bps).build();
        mLiveController2.setVideoConfiguration(videoConfiguration);


        final int generation;
        synchronized (this) {
            // Each startLive bumps the counter under the lock, and the queued task keeps the value
            // it was given here for later comparison.
            generation = ++mLiveGeneration;
        }
        //开播
        LiveControllThreadPool.getInstance().execute(new PriorityRunnable(3) {
            @Override
            public void run() {
                // Holds the same lock as stopLive, so a stop cannot run between the generation
                // check and startLive.
                synchronized (PushFlowControllerImpl.this) {
                    // If stopLive or another startLive ran after this task was queued, the counter
                    // has moved on and the task quits. For example, startLive sets 1, stopLive
                    // bumps it to 2, and the task sees 1 != 2 and returns without starting.
                    if (generation != mLiveGeneration) {
                        return;
                    }
                    //开启编码裁剪
                    mLiveController2.enableCropVideoEncoder(true);
                    //开播
                    mLiveController2.startLive();

                    // The echo-cancel listener is attached only after a start that actually ran.
                    mLiveController2.setAECListener(mInnerOnAECListener);
                }
            }
        });

        return true;
    }

    @Override
    public void stopLive() {
        synchronized (this) {
            // The counter is bumped before stopping so that any start still queued will skip
            // itself.
            mLiveGeneration++;
            mLiveController2.stopLive();
        }
    }

    /**
     * 直播推流流程监听
     */
    @Override
    public void setLiveListener(OnLiveInfoListener liveListener) {
        // The inner forwarder reads this field on every event, so replacing it takes effect at
        // once and null drops the events.
        this.mOnLiveListener = liveListener;
    }

    /**
     * 摄像头采集监听
     */
    @Override
    public void setCameraListener(OnCameraListener cameraListener) {
        // Read by the inner camera forwarder on each callback; null drops the events.
        this.mCameraListener = cameraListener;
    }

    /**
     * 设置音频增强监听
     */
    @Override
    public void setAudioEnhancementListener(OnAudioEnhancementListener aecListener) {
        // Read on every audio buffer; while null, the buffers pass through unchanged as copies.
        this.mOnAudioEnhancementListener = aecListener;
    }

    /**
     * Onlive的内部监听
     */
    private a_2 mInnerOnliveListener = new a_2() {
        @Override
        public void onConnecting() {
            // Every forwarder here drops the event when no outer listener is set.
            if (null != mOnLiveListener) {
                mOnLiveListener.onConnecting();
            }
        }

        @Override
        public void onLiving() {
            if (null != mOnLiveListener) {
                mOnLiveListener.onLiving();
            }
        }

        @Override
        public void onReconnecting() {
            if (null != mOnLiveListener) {
                mOnLiveListener.onReconnecting();
            }
        }

        @Override
        public void onReLiving() {
            if (null != mOnLiveListener) {
                mOnLiveListener.onReLiving();
            }
        }

        @Override
        public void onError(int error) {
            if (null != mOnLiveListener) {
                mOnLiveListener.onError(error);
            }
        }

        @Override
        public void onNetStatus(LFLiveNetStatus netStatus) {
            if (null != mOnLiveListener) {
                mOnLiveListener.onNetStatus(netStatus);
            }
        }
    };

    /**
     * Camera的内部监听
     */
    private CameraListener mInnerCameraListener = new CameraListener() {
        @Override
        public void onCameraOpen() {
            // Same forwarding pattern as the live listener: events are dropped while
            // mCameraListener is null.
            if (null != mCameraListener) {
                mCameraListener.onCameraOpen();
            }
        }

        @Override
        public void onCameraError(int error) {
            if (null != mCameraListener) {
                mCameraListener.onCameraError(error);
            }
        }

        @Override
        public void onCameraChange() {
            if (null != mCameraListener) {
                mCameraListener.onCameraChange();
            }
        }

        @Override
        public void onCameraClose() {
            if (null != mCameraListener) {
                mCameraListener.onCameraClose();
            }
        }

        @Override
        public void onCameraData(byte[] y, Camera camera) {
            if (null != mCameraListener) {
                mCameraListener.onCameraData(y, camera);
            }
        }
    };

    /**
     * Audio AEC的内部监听
     */
    private OnAECListener mInnerOnAECListener = new OnAECListener() {
        @Override
        public byte[] onAECProcess(byte[] out, int len) {
            // With a listener set, the returned buffer comes from it. Without one, the first len
            // bytes of out are copied into a new array, so len 320 gives a 320-byte copy. A len
            // larger than out.length throws from arraycopy.
            if (null != mOnAudioEnhancementListener) {
                return mOnAudioEnhancementListener.onAECProcess(out, len);
            } else {
                byte[] data = new byte[len];
                System.arraycopy(out, 0, data, 0, len);
                return data;
            }
        }
    };

}
