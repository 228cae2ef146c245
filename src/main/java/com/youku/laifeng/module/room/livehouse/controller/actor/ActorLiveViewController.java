/*
 * Runs the broadcaster side of a live room: it sets up camera capture, beauty and AR filters,
 * streams through a LiveController, and tells the server when a broadcast starts and stops.
 * onCreate reads the intent and shows a publish fragment. Unless the room only publishes images
 * and texts, it also applies the stream and capture settings and wires the controller to the
 * render view. startSopCast builds the stream and video configuration and starts the live on a
 * pool thread. Callbacks from OnLiveListener then swap fragments, schedule the server start
 * request and handle reconnects and stops. EventBus handlers on the main thread map UI and system
 * events onto the controller.
 */
package com.youku.laifeng.module.room.livehouse.controller.actor;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garbeto.rtpmediasdk.common.LiveRtpLog;
import com.garbeto.rtc.uploader.LiveRtpConstant;
import com.youku.laifeng.baselib.commonwidget.base.activity.BaseActivity;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.SopCastLiveEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.event.user.InValidTokenEventFromLFHttpClient;
import com.youku.laifeng.baselib.event.user.KickOutEvent;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.data.StreamAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.baselib.utils.GlobalInfo;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baseutil.networkevent.NetworkHelper;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.capture.camera.CameraData;
import com.youku.laifeng.capture.camera.CameraListener;
import com.youku.laifeng.capture.configuration.VideoConfiguration;
import com.youku.laifeng.capture.log.CaptureLog;
import com.youku.laifeng.capture.view.CaptureRenderView;
import com.youku.laifeng.livebase.controller.LiveController;
import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.listener.OnLiveListener;
import com.youku.laifeng.livebase.listener.StartError;
import com.youku.laifeng.livebase.listener.StopCase;
import com.youku.laifeng.livebase.log.LiveBaseLog;
import com.youku.laifeng.liveflv.constant.LiveFlvConstant;
import com.youku.laifeng.liveflv.log.LiveFlvLog;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.actor.PublishFragment;
import com.youku.laifeng.module.room.livehouse.actor.show.ShowActorFragment;
import com.youku.laifeng.module.room.livehouse.ar.CaptureMagicFilter;
import com.youku.laifeng.module.room.livehouse.controller.base.LiveHouseBaseViewController;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;
import com.youku.laifeng.module.room.livehouse.model.LfLiveData;
import com.youku.laifeng.module.room.livehouse.utils.BeautyOrangeUtil;
import com.youku.laifeng.module.room.livehouse.widget.beauty.BeautyDialog;
import com.youku.laifeng.module.room.livehouse.widget.loading.NetExceptionView;
import com.youku.laifeng.module.room.livehouse.widget.sopcast.SopCastUnSupportPop;
import com.youku.laifeng.module.room.livehouse.widget.topic.TopicChangeListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The controller is supplied through setController and must be set before onCreate whenever the
 * camera view is used, because initLiveController calls it without a null check.
 */
public class ActorLiveViewController extends LiveHouseBaseViewController<ActorLiveDataHandler> implements TopicChangeListener{

    CaptureRenderView mCameraView;
    NetExceptionView mNetExceptionView;
    PublishFragment mPublishFragment;
    FragmentManager mSupportFragmentManager;
    ShowActorFragment mShowActorFragment;
    String mSopCastUK;
    /**
     * Parsed from the room info in startSopCast and substituted into mStartUrl and mStopUrl; it
     * stays 0 until a broadcast has been started.
     */
    int mRoomId;
    /**
     * False on the first start and true after reStartSopCast; onLiving uses it to keep the current
     * fragment instead of swapping it again.
     */
    boolean isReStartSopCast = false;
    Handler mHandler;
    /**
     * Format templates read once when the controller is built; the start and stop requests fill
     * them with mRoomId through String.format.
     */
    String mStartUrl = RestAPI.getInstance().LF_SOPCAST_ACTOR_START_LIVE;
    String mStopUrl = RestAPI.getInstance().LF_SOPCAST_ACTOR_STOP_LIVE;
    StreamInfo mStreamInfo;
    SopCastUnSupportPop mUnSupportPop;
    /**
     * Last focus mode passed to the controller; switchFocusMode toggles, so it is called only when
     * the requested mode differs from this value.
     */
    boolean isFocusModeTouch = false;
    boolean isLiveMute = false;
    private Context mContext;
    private LiveController mLiveController;
    /**
     * Beauty levels loaded in setupCaptureConfig, changed live by the beauty dialog and written
     * back to CommonSettingRecode in onDestroy.
     */
    private float mFaceWhiten;
    private float mFaceSoften;
    private float mFaceMaxEye;
    /**
     * Upper bounds from BeautyOrangeUtil that scale the dialog's 0..1 progress into eye and face
     * levels.
     */
    private float mFaceMaxFace;
    private float mFaceBigEye;
    private float mFaceThinFace;
    private BeautyDialog mBeautyDialog;
    private CaptureMagicFilter mMagicFilter;
    private boolean isBeauty = true;
    private String mTopicId;
    private String mTopicName;

    public ActorLiveViewController(BaseActivity activity){
        super(activity);
        mContext = activity;
    }

    @Override
    public void onReCreate(Bundle savedInstanceState) {
        super.onReCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCameraView = (CaptureRenderView) getActivity().findViewById(R.id.LfLiveView);
        mCameraView.setSoundEffectsEnabled(false);
        mNetExceptionView = (NetExceptionView) getActivity().findViewById(R.id.netExceptionView);
        mCameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sopCastViewClicked(v);
            }
        });
        isReStartSopCast = false;
        mHandler = new Handler();

        // In image-and-text-only mode the camera is hidden and initSopCastView is skipped, so the
        // live controller is never initialised for this screen.
        if(mDataHandler.mOnlyPublishImageAndTexts){
            UIUtil.setGone(true, mCameraView);
        }else{
            initSopCastView();
        }

        mTopicName = getActivity().getIntent().getStringExtra("topic_name");
        mTopicId = getActivity().getIntent().getStringExtra("topic_id");
        mSupportFragmentManager = getActivity().getSupportFragmentManager();
        // The topic-aware fragment is used only when both extras are non-empty; a name without an
        // id falls back to the plain fragment.
        if(TextUtils.isEmpty(mTopicName) || TextUtils.isEmpty(mTopicId)){
            mPublishFragment = new PublishFragment();
        }else{
            mPublishFragment = PublishFragment.newInstance(mTopicName,mTopicId);
        }
        // Registering this controller lets the fragment change mTopicId, which the server start
        // request later sends as "tpcs".
        mPublishFragment.setTopicChangeListener(this);
        mPublishFragment.setDataHandler(mDataHandler);
        // commitAllowingStateLoss lets the add go through even if the activity state has already
        // been saved.
        mSupportFragmentManager.beginTransaction().add(R.id.layoutFragmentContainer, mPublishFragment).commitAllowingStateLoss();
        int lfLiveWidth = UIUtil.getScreenWidth(getActivity());
        // The preview fills the screen below the status bar, e.g. a 1080x1920 screen with a 63 px
        // status bar gives 1080x1857.
        int lfLiveHeight = UIUtil.getScreenHeight(getActivity()) - UIUtil.getStatusBarHeight(getActivity());
        ViewGroup.LayoutParams layoutParams = mCameraView.getLayoutParams();
        layoutParams.height = lfLiveHeight;
        layoutParams.width = lfLiveWidth;
        mCameraView.setLayoutParams(layoutParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fills the static FLV and RTP tuning constants and the beauty fields; initSopCastView runs it
     * before the filter and controller are built, because both read these fields.
     */
    private void initSopCastParams() {
        setupFlvConfig();
        setupRtpConfig();
        setupCaptureConfig();
    }

    /**
     * Each server value overrides its static default only when it is positive, so zero or negative
     * values keep the library default. Values given in seconds are turned into milliseconds, e.g.
     * maxDelay 5 becomes CLEAR_TIME_LENGTH 5000.
     */
    private void setupFlvConfig() {
        if (GlobalInfo.getInstance().maxDelay > 0) {
            LiveFlvConstant.CLEAR_TIME_LENGTH = GlobalInfo.getInstance().maxDelay * 1000;
        }
        if (GlobalInfo.getInstance().checkTimeInterval > 0) {
            LiveFlvConstant.SIMPLING_INTERVAL = GlobalInfo.getInstance().checkTimeInterval;
        }
        if (GlobalInfo.getInstance().terribleKbps > 0) {
            LiveFlvConstant.TERRIBLE_SEND_SPEED = GlobalInfo.getInstance().terribleKbps;
        }
        if (GlobalInfo.getInstance().dropPFrameThreshold > 0) {
            LiveFlvConstant.MIN_TIME_LENGTH = GlobalInfo.getInstance().dropPFrameThreshold * 1000;
        }
        if (GlobalInfo.getInstance().dropIFrameThreshold > 0) {
            LiveFlvConstant.MAX_TIME_LENGTH = GlobalInfo.getInstance().dropIFrameThreshold * 1000;
        }
        if (GlobalInfo.getInstance().judgeTimeInterval > 0) {
            LiveFlvConstant.QUALITY_INTERVAL = GlobalInfo.getInstance().judgeTimeInterval;
        }
    }

    /**
     * With no RTP parameters every constant keeps its default. Limits and timeouts are copied only
     * when positive.
     */
    private void setupRtpConfig() {
        GlobalInfo.RtpParams rtpParams = GlobalInfo.getInstance().rtpParams;
        if (rtpParams != null) {
            if (rtpParams.upload_kbps_max > 0) {
                LiveRtpConstant.UPLOAD_KBPS_MAX = rtpParams.upload_kbps_max;
            }
            if (rtpParams.upload_kbps_min > 0) {
                LiveRtpConstant.UPLOAD_KBPS_MIN = rtpParams.upload_kbps_min;
            }
            if (rtpParams.upload_fps_max > 0) {
                LiveRtpConstant.UPLOAD_FPS_MAX = rtpParams.upload_fps_max;
            }
            if (rtpParams.upload_fps_min > 0) {
                LiveRtpConstant.UPLOAD_FPS_MIN = rtpParams.upload_fps_min;
            }
            if (rtpParams.upload_connect_timeout_ms > 0) {
                LiveRtpConstant.UPLOAD_CONNECT_TIMEOUT_MS = rtpParams.upload_connect_timeout_ms;
            }
            if (rtpParams.upload_reconnect_timeout_ms > 0) {
                LiveRtpConstant.UPLOAD_RECONNECT_TIMEOUT_MS = rtpParams.upload_reconnect_timeout_ms;
            }
            // The FEC counts, drop-video flags, keyframe redundancy and HTTPS flag are copied as
            // they are, so a zero or false from the server replaces the default.
            LiveRtpConstant.UPLOAD_FEC_RTP_COUNT = rtpParams.fec_rtp_count;
            LiveRtpConstant.UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL = rtpParams.fec_interleave_package_val;
            if (rtpParams.max_nacklst_size > 0) {
                LiveRtpConstant.UPLOAD_MAX_NACKLST_SIZE = rtpParams.max_nacklst_size;
            }
            if (rtpParams.max_packet_age > 0) {
                LiveRtpConstant.UPLOAD_MAX_PACKET_AGE = rtpParams.max_packet_age;
            }
            LiveRtpConstant.UPLOAD_ENGINESDK_DROPVIDEO = rtpParams.upload_enginesdk_dropvideo;
            LiveRtpConstant.UPLOAD_KEYFRAME_REDUNDANCY = rtpParams.keyframe_redundancy;
            if (rtpParams.interactive_upload_kbps_max > 0) {
                LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MAX = rtpParams.interactive_upload_kbps_max;
            }
            if (rtpParams.interactive_upload_kbps_min > 0) {
                LiveRtpConstant.INTERACTIVE_UPLOAD_KBPS_MIN = rtpParams.interactive_upload_kbps_min;
            }
            if (rtpParams.interactive_upload_fps_max > 0) {
                LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MAX = rtpParams.interactive_upload_fps_max;
            }
            if (rtpParams.interactive_upload_fps_min > 0) {
                LiveRtpConstant.INTERACTIVE_UPLOAD_FPS_MIN = rtpParams.interactive_upload_fps_min;
            }
            if (rtpParams.interactive_upload_connect_timeout_ms > 0) {
                LiveRtpConstant.INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS = rtpParams.interactive_upload_connect_timeout_ms;
            }
            if (rtpParams.interactive_upload_reconnect_timeout_ms > 0) {
                LiveRtpConstant.INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS = rtpParams.interactive_upload_reconnect_timeout_ms;
            }
            LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT = rtpParams.interactive_fec_rtp_count;
            LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL = rtpParams.interactive_fec_interleave_package_val;
            if (rtpParams.interactive_max_nacklst_size > 0) {
                LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE = rtpParams.interactive_max_nacklst_size;
            }
            if (rtpParams.interactive_max_packet_age > 0) {
                LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE = rtpParams.interactive_max_packet_age;
            }
            LiveRtpConstant.INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO = rtpParams.interactive_upload_enginesdk_dropvideo;
            LiveRtpConstant.INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY = rtpParams.interactive_keyframe_redundancy;
            LiveRtpConstant.UPLOAD_USE_HTTPS = rtpParams.rtp_android_use_https;
        }
    }

    /**
     * A stored value of -1 marks a level that has never been set, so it is seeded from the string
     * value in BeautyOrangeUtil and saved before the fields are read.
     */
    private void setupCaptureConfig() {
        try {
            if (CommonSettingRecode.getInstance().getFaceWhiten() == -1) {
                CommonSettingRecode.getInstance().setFaceWhiten(Float.valueOf(BeautyOrangeUtil.getInstance().getWhiten()));
            }
            if (CommonSettingRecode.getInstance().getFaceSoften() == -1) {
                CommonSettingRecode.getInstance().setFaceSoften(Float.valueOf(BeautyOrangeUtil.getInstance().getSoften()));
            }
            if (CommonSettingRecode.getInstance().getFaceBigEye() == -1) {
                CommonSettingRecode.getInstance().setFaceBigEye(Float.valueOf(BeautyOrangeUtil.getInstance().getEye()));
            }
            if (CommonSettingRecode.getInstance().getFaceThinFace() == -1) {
                CommonSettingRecode.getInstance().setFaceThinFace(Float.valueOf(BeautyOrangeUtil.getInstance().getFace()));
            }
            mFaceWhiten = CommonSettingRecode.getInstance().getFaceWhiten();
            mFaceSoften = CommonSettingRecode.getInstance().getFaceSoften();
            mFaceBigEye = CommonSettingRecode.getInstance().getFaceBigEye();
            mFaceThinFace = CommonSettingRecode.getInstance().getFaceThinFace();
            mFaceMaxEye = Float.valueOf(BeautyOrangeUtil.getInstance().getMaxEye());
            mFaceMaxFace = Float.valueOf(BeautyOrangeUtil.getInstance().getMaxFace());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: params fill the beauty fields, the magic filter reads the eye and face
     * levels, and the live controller then takes the whiten and soften levels and the filter.
     */
    private void initSopCastView() {
        initSopCastParams();
        initLogStates();
        initMagicFilter();
        initLiveController();
    }

    private void initLogStates() {
        if (DebugHelp.isDebugBuild()) {
            CaptureLog.isOpen(true);
            LiveBaseLog.isOpen(true);
            LiveFlvLog.isOpen(true);
            LiveRtpLog.isOpen(true);
        }
    }

    /**
     * The AR filter is built only when the app's external files directory exists; otherwise
     * mMagicFilter stays null and every later use checks for that.
     */
    private void initMagicFilter() {
        File file = mContext.getExternalFilesDir(null);
        if (file != null && file.exists()) {
            List<String> searchList = new ArrayList<String>();
            String effectPath = LFFilePathUtils.getInstance().getGiftResourcesDirPath() + File.separator;
            String shaderPath = LFFilePathUtils.getInstance().getGiftResourcesDirPath() + File.separator + "shader" + File.separator;
            String modePath = LFFilePathUtils.getInstance().getGiftResourcesDirPath() + File.separator + "mode";
            String facePath = LFFilePathUtils.getInstance().getGiftResourcesDirPath() + File.separator + "face";
            MyLog.i("ARGift", "Shader search path: " + shaderPath);
            MyLog.i("ARGift", "mode path: " + modePath);
            // The filter receives three search entries in this order: the gift resource directory,
            // its shader subdirectory, and an empty string.
            searchList.add(effectPath);
            searchList.add(shaderPath);
            searchList.add("");
            mMagicFilter = new CaptureMagicFilter();
            mMagicFilter.setSearchList(searchList);
            mMagicFilter.setModePath(modePath);
            mMagicFilter.setBigEyesLevel(mFaceBigEye);
            mMagicFilter.setFaceLevel(mFaceThinFace);
            String deviceMode = android.os.Build.MODEL;
            // Face effects stay on when the device model is listed by BeautyOrangeUtil or the user
            // setting enables them; only when both checks fail is openFace(false) used.
            if (!BeautyOrangeUtil.getInstance().getDevice().contains(deviceMode)
                    && !CommonSettingRecode.getInstance().isFaceBeauty()) {
                mMagicFilter.openFace(false);
            } else {
                mMagicFilter.openFace(true);
            }
        } else {
            mMagicFilter = null;
        }
    }

    private void initLiveController() {
        mLiveController.init(mContext);
        mLiveController.setLiveListener(mOnLiveListener);
        mLiveController.setCameraListener(mCameraListener);
        mLiveController.setRenderView(mCameraView);
        // The preview starts mirrored; setMirror can change this later.
        mLiveController.mirror(true);
        mLiveController.setWhitenLevel(mFaceWhiten);
        mLiveController.setSoftenLevel(mFaceSoften);
        if (mMagicFilter != null) {
            mLiveController.addFilter(mMagicFilter);
        }
    }

    /**
     * Camera callbacks report torch availability on open and camera switch, keep the AR filter in
     * step with the active camera and pass each preview frame to it.
     */
    private CameraListener mCameraListener = new CameraListener() {
        @Override
        public void onOpenSuccess() {
            changeLightHasState();
        }

        @Override
        public void onOpenFail(int error) {
            // Each known error code from 1 to 4 shows its own toast; any other code is ignored
            // without a message.
            switch (error) {
                case 1:
                    ToastUtil.showToast(getActivity(), "你的相机不支持直播");
                    break;
                case 2:
                    ToastUtil.showToast(getActivity(), "您的设备没有摄像头不能直播哦");
                    break;
                case 3:
                    ToastUtil.showToast(getActivity(), "您的相机不可用，请检查麦克风是否被其他第三方软件禁用");
                    break;
                case 4:
                    ToastUtil.showToast(getActivity(), "你的相机不可用，请检查相机是否被其他第三方软件禁用");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCameraChange() {
            changeLightHasState();
            if (mMagicFilter != null) {
                mMagicFilter.switchCamera();
            }
        }

        @Override
        public void onCameraData(byte[] bytes, Camera camera) {
            if (mMagicFilter != null) {
                mMagicFilter.setCameraData(bytes);
            }
        }

    };

    private void showNetExceptionView(){
        if (mNetExceptionView != null && !UIUtil.isVisiable(mNetExceptionView)) {
            mNetExceptionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stream state callbacks: they show or hide the network warning, swap fragments and send the
     * server start and stop requests.
     */
    private OnLiveListener mOnLiveListener = new OnLiveListener() {
        @Override
        public void onConnecting() {

        }

        @Override
        public void onLiving() {
            // Only the first successful start replaces the publish fragment with the show
            // fragment, which receives the room id as "roomId"; a restart keeps the fragment
            // already shown.
            if (!isReStartSopCast) {
                mSupportFragmentManager.beginTransaction().remove(mPublishFragment).commitAllowingStateLoss();
                mShowActorFragment = new ShowActorFragment();
                mShowActorFragment.setDataHandler(mDataHandler);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("roomId", mDataHandler.mRoomId);
                mShowActorFragment.setArguments(bundle);
                mSupportFragmentManager.beginTransaction().add(R.id.layoutFragmentContainer, mShowActorFragment).commitAllowingStateLoss();
            }
            EventBus.getDefault().post(new ViewerLiveEvents.StartSopCastEvent(isReStartSopCast));
            // The server start request runs 3000 ms after the stream goes live; onStop,
            // stopSopCast and the kick-out handler remove it if it is still pending.
            mHandler.postDelayed(requestServerStartSopCast, 3000);
        }

        @Override
        public void onReconnecting() {
            showNetExceptionView();
        }

        @Override
        public void onReLiving() {
            hideNetExceptionView();
        }

        @Override
        public void onStartError(StartError error) {
            // Camera and audio failures get their own toasts; every other StartError falls into
            // the generic stream connection message.
            switch (error) {
                case CAMERA_ERROR:
                    ToastUtil.showToast(getActivity(), "未能正常打开摄像头，直播失败");
                    break;
                case AUDIO_ERROR:
                    ToastUtil.showToast(getActivity(), "未能正常录音，直播失败");
                    break;
                default:
                    ToastUtil.showToast(getActivity(), "视频流连接失败，请重试");
                    break;
            }
        }

        @Override
        public void onStop(StopCase stopCase) {
            hideNetExceptionView();
            EventBus.getDefault().post(new SopCastLiveEvents.SopCastStopEvent());
            mHandler.removeCallbacks(requestServerStartSopCast);
            requestServerStopSopCast();
        }

    };

    /**
     * Sends the start request for mRoomId. The key "uk" carries a session tag made of whole
     * seconds since the epoch, e.g. 5500 ms becomes "5"; the broadcast handler later compares a
     * server uk against this tag.
     */
    private Runnable requestServerStartSopCast = new Runnable() {

        @Override
        public void run() {
            String url = String.format(mStartUrl, mRoomId);
            Map<String, String> inputMap = new HashMap<String, String>();
            mSopCastUK = System.currentTimeMillis() / 1000 + "";
            inputMap.put("uk", mSopCastUK);
            // The topic is sent only when one is set, so cleanTopic before this runs drops the
            // "tpcs" parameter.
            if (!TextUtils.isEmpty(mTopicId)) {
                inputMap.put("tpcs", mTopicId);
            }
            LFHttpClient.getInstance().postAsync(null, url, inputMap, null);
        }
    };

    /**
     * Returns false on Android versions below API 18 (JELLY_BEAN_MR2), showing a reusable popup
     * anchored to the preview; it returns true on newer versions.
     */
    public boolean checkSopCast(){
        boolean isCanSopCast = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if(mUnSupportPop == null){
                mUnSupportPop = new SopCastUnSupportPop(getActivity());
            }
            mUnSupportPop.show(mCameraView);
            isCanSopCast = false;
        }
        return isCanSopCast;
    }

    /**
     * Builds the stream info from the room data and chooses RTP or RTMP from the data handler's
     * supportRtp flag. Before starting it sets the video size and bitrate.
     */
    public void startSopCast(LfLiveData interactiveRoomInfo) {
        String appid = "101";
        String token = interactiveRoomInfo.upT;
        String alias = interactiveRoomInfo.ln;
        String streamId = "";
        long userId = StringUtils.parse2Long(interactiveRoomInfo.uid);
        // Kept in a field because the start and stop request URLs are formatted with it later.
        mRoomId = StringUtils.parse2Int(interactiveRoomInfo.r);

        mStreamInfo = new StreamInfo(appid, token, alias, streamId, userId, mRoomId,
                mDataHandler.supportRtp ? StreamInfo.STREAM_TYPE.STREAM_RTP : StreamInfo.STREAM_TYPE.STREAM_RTMP);
        // When StreamAPI reports it is not online, both the API and LUS hosts are overridden with
        // a fixed address.
        if (!StreamAPI.getInstance().isOnline()) {
            mStreamInfo.setApiHost("203.0.113.10");
            mStreamInfo.setLusHost("203.0.113.10");
        }
        mLiveController.setStreamInfo(mStreamInfo);
        // 1300 is the fallback; a positive per-network server value minus 100 replaces it, e.g.
        // kbps4Wifi 1500 gives 1400. A value of 0 keeps 1300.
        int kbps = 1300;//default 1300kbps
        if (NetworkHelper.isWifiConnected(getActivity())) {
            if (GlobalInfo.getInstance().kbps4Wifi > 0) {
                kbps = GlobalInfo.getInstance().kbps4Wifi - 100;
            }
        } else {
            if (GlobalInfo.getInstance().kbps4G > 0) {
                kbps = GlobalInfo.getInstance().kbps4G - 100;
            }
        }

        // The capture size is fixed at 360x640, and the bitrate passed is 400 together with the
        // computed kbps.
        VideoConfiguration configuration = new VideoConfiguration.Builder()
                .setSize(360, 640)
                .setBps(400, kbps)
                .build();
        mLiveController.setVideoConfiguration(configuration);
        // startLive runs on the room thread pool with priority 3, so the calling thread does not
        // wait on stream setup.
        LiveRoomThreadPool.getInstance().execute(new PriorityRunnable(3) {

            @Override
            public void run() {
                mLiveController.startLive();
            }
        });
    }

    /**
     * Does nothing when the AR filter could not be created.
     */
    public void addARGiftEffect(String effect) {
        if (mMagicFilter != null) {
            mMagicFilter.appendEffect(effect);
        }
    }

    /**
     * Stops the stream only when the camera view exists, but always cancels a pending start
     * request and sends the server stop request.
     */
    public void stopSopCast() {
        if(mCameraView != null){
            mLiveController.stopLive();
        }
        mHandler.removeCallbacks(requestServerStartSopCast);
        requestServerStopSopCast();
    }

    private void requestServerStopSopCast() {
        String url = String.format(mStopUrl, mRoomId);
        LFHttpClient.getInstance().postAsync(null, url, null, null);
    }

    /**
     * Sets the restart flag before starting, so onLiving keeps the current fragment and reports
     * the start as a restart.
     */
    public void reStartSopCast(LfLiveData interactiveRoomInfo) {
        isReStartSopCast = true;
        startSopCast(interactiveRoomInfo);
    }

    public void hideNetExceptionView(){
        if (mNetExceptionView != null && UIUtil.isVisiable(mNetExceptionView)) {
            mNetExceptionView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns isBeauty, which starts true and is not changed in this class.
     */
    public boolean getRenderState() {
        return isBeauty;
    }

    public boolean getMirror(){
        return mLiveController.isMirror();
    }

    public void setMirror(boolean mirror){
        mLiveController.mirror(mirror);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Stops and releases the stream before the base teardown, shuts down the socket client
     * executor, and saves the beauty levels chosen in the dialog.
     */
    @Override
    public void onDestroy() {
        if (mLiveController != null) {
            mLiveController.stopLive();
            mLiveController.release();
        }
        SocketIOClient.getInstance().shutdownExecutor();
        saveBeautyFaceConfig();
        super.onDestroy();
    }

    private void saveBeautyFaceConfig() {
        CommonSettingRecode.getInstance().setFaceThinFace(mFaceThinFace);
        CommonSettingRecode.getInstance().setFaceBigEye(mFaceBigEye);
        CommonSettingRecode.getInstance().setFaceSoften(mFaceSoften);
        CommonSettingRecode.getInstance().setFaceWhiten(mFaceWhiten);
    }

    @Override
    public ActorLiveDataHandler createDataHandler() {
        return ActorLiveDataHandler.getInstance();
    }

    public void sopCastViewClicked(View v) {
        EventBus.getDefault().post(new SopCastLiveEvents.SopCastViewClickEvent());
    }

    @Override
    public boolean supportEventBus() {
        return true;
    }

    @Override
    public boolean supportButterKnife() {
        return true;
    }

    /**
     * A visible unsupported popup takes the key event and is dismissed, and true is returned.
     * Otherwise each fragment gets the key in list order until one handles it. Only if none does
     * is the default dispatch used.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isDispatch = true;
        if(mUnSupportPop != null && mUnSupportPop.isShowing()) {
            mUnSupportPop.dismiss();
        }else{
            List<LiveBaseFragment>  fragments = mFragmentManager.findAll();
            boolean isFragmentDispatch = false;
            if(fragments != null && fragments.size() > 0){
                for(int i =0;i<fragments.size();i++){
                    LiveBaseFragment liveBaseFragment = fragments.get(i);
                    isFragmentDispatch = liveBaseFragment.onKeyDown(event.getKeyCode(), event);
                    if(isFragmentDispatch){
                        //如果有fragment处理事件，则不需要继续调用
                        break;
                    }
                }
            }
            if(!isFragmentDispatch){
                isDispatch = super.dispatchKeyEvent(event);
            }
        }
        return isDispatch;
    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread for their event
     * type; an invalid token here closes the screen.
     */
    public void onEventMainThread(InValidTokenEventFromLFHttpClient event) {
        getActivity().finish();
    }

    /**
     * Turns echo cancellation on or off to match the event's interactive flag.
     */
    public void onEventMainThread(SopCastLiveEvents.InteractiveEvent event) {
        if(mLiveController != null){
            mLiveController.setAudioAec(event.mInteractive);
        }
    }

    /**
     * Pauses the stream when the app goes to the background and resumes it when the app returns to
     * the foreground; nothing happens when the camera view is absent.
     */
    public void onEventMainThread(final AppEvents.AppForeBackStateChange event) {
        if (mCameraView != null) {
            AppEvents.AppForeBackStateChange.EnumForeBackState state = event.getState();
            switch (state) {
                case Fore:
                    MyLog.d("Live", "App Background");
                    mLiveController.resumeLive();
                    break;
                case Back:
                    MyLog.d("Live", "App Background");
                    mLiveController.pauseLive();
                    break;
            }
        }
    }

    /**
     * An incoming call pauses the stream and the end of the call resumes it.
     */
    public void onEventMainThread(final LiveRoomEvents.PhoneCallEvent event) {
        MyLog.d("Live", "Phone Event isCallingComing = " + event.isCallingComing);
        boolean isCalling = event.isCallingComing;
        if (isCalling) {
            mLiveController.pauseLive();
        }else{
            mLiveController.resumeLive();
        }
    }
    /**
     * A login kick-out stops the broadcast, including the server stop request, before closing the
     * screen.
     */
    public void onEventMainThread(final KickOutEvent event) {
        MyLog.d("Live", "<<<<<<<<<KickoutEvents>>>>>>>>>>>>");
        MyLog.d("Live", "Login kick out");
        stopSopCast();
        ToastUtil.showToast(getActivity(), "直播被踢出");
        getActivity().finish();
    }

    /**
     * Only broadcasts with a play status are handled. Their screen id is copied into the stream
     * info, and a uk that differs from this session's mSopCastUK means another session took over.
     */
    public void onEventMainThread(final ImDownEvents.BroadcastEvent event) {
        MyLog.d("Live", "<<<<<<<<<FlashInfoEvent--event args = " + event.responseArgs);
        String args = event.responseArgs;
        BroadcastMessage message = new BroadcastMessage(args);
        if(message.getPlayStatus()){
            String uk = message.getUK();
            long screenId = message.getScreenId();
            if(mStreamInfo != null){
                mStreamInfo.setScreenId(screenId);
            }
            // On takeover the stream is stopped and the pending start request cancelled, but no
            // server stop request is sent; the screen then closes.
            if(!TextUtils.equals(uk,mSopCastUK)){
                MyLog.d("Live", "SopCast kick out");
                if (mLiveController != null) {
                    mLiveController.stopLive();
                }
                mHandler.removeCallbacks(requestServerStartSopCast);
                ToastUtil.showToast(getActivity(), "直播被踢出");
                EventBus.getDefault().post(new SopCastLiveEvents.LiveingKickOutEvent());
                getActivity().finish();
            }
        }

    }

    /**
     * The room's screen id is narrowed to int before it is stored in the stream info.
     */
    public void onEventMainThread(final ViewerLiveEvents.ActorRoomInfoGetEvent event) {
        if(mStreamInfo != null){
            mStreamInfo.setScreenId((int)event.roomInfo.room.screenId);
        }
    }

    /**
     * The stored mode is updated only when the controller exists, so a request made without a
     * controller is tried again on the next event.
     */
    public void onEventMainThread(final SopCastLiveEvents.FocusModeChangeEvent event){
        boolean isChange = event.touchMode;
        if(isChange != isFocusModeTouch){
            if(mLiveController != null) {
                mLiveController.switchFocusMode();
                isFocusModeTouch = isChange;
            }
        }
    }

    /**
     * mute is called only when the requested state differs from the last one applied.
     */
    public void onEventMainThread(final SopCastLiveEvents.AudioMuteEvent event){
        boolean isMute = event.mute;
        if(isMute != isLiveMute){
            isLiveMute = isMute;
            mLiveController.mute(isLiveMute);
        }
    }

    public void onEventMainThread(final SopCastLiveEvents.ChangeCameraEvent event) {
        if(mLiveController != null) {
            mLiveController.switchCamera();
        }
    }

    public void onEventMainThread(final SopCastLiveEvents.ChangeLightEvent event) {
        if(mLiveController != null) {
            mLiveController.switchTorch();
        }
    }

    /**
     * Opens the beauty dialog only when a live controller is set.
     */
    public void onEventMainThread(final SopCastLiveEvents.ChangeRenderEvent event) {
        if(mLiveController != null) {
            showBeautyDialog();
        }
    }

    /**
     * Whiten and soften progress goes straight to the controller, while eye and face progress is
     * scaled by its maximum before reaching the AR filter. For example, progress 0.5 with
     * mFaceMaxEye 2 gives a big-eye level of 1.0.
     */
    private BeautyDialog.OnProcessListener mProcessListener = new BeautyDialog.OnProcessListener() {
        @Override
        public void onWhitenProcess(float process) {
            mFaceWhiten = process;
            mLiveController.setWhitenLevel(mFaceWhiten);
        }

        @Override
        public void onSoftenProcess(float process) {
            mFaceSoften = process;
            mLiveController.setSoftenLevel(mFaceSoften);
        }

        @Override
        public void onBigEyesProcess(float process) {
            mFaceBigEye = process * mFaceMaxEye;
            if (mMagicFilter != null) {
                mMagicFilter.setBigEyesLevel(mFaceBigEye);
            }
        }

        @Override
        public void onSmallFaceProcess(float process) {
            mFaceThinFace = process * mFaceMaxFace;
            if (mMagicFilter != null) {
                mMagicFilter.setFaceLevel(mFaceThinFace);
            }
        }
    };

    /**
     * Posts LightHasChangedEvent with the camera's hasLight flag so listeners can update the torch
     * control; nothing is posted while the controller has no camera data.
     */
    private void changeLightHasState(){
        if (mCameraView != null) {
            //更新是否打开闪光灯
            CameraData cameraData = mLiveController.getCameraData();
            if(cameraData == null){
                return;
            }
            SopCastLiveEvents.LightHasChangedEvent event = new SopCastLiveEvents.LightHasChangedEvent();
            if (cameraData.hasLight) {
                event.hasLight = true;
            } else {
                event.hasLight = false;
            }
            EventBus.getDefault().post(event);
        }
    }

    public void setController(LiveController controller) {
        mLiveController = controller;
    }

    /**
     * Clearing the topic makes later server start requests omit the "tpcs" parameter.
     */
    @Override
    public void cleanTopic() {
        mTopicId = null;
        mTopicName = null;
    }

    @Override
    public void updateTopic(String title, String topicId) {
        mTopicName = title;
        mTopicId = topicId;
    }

    /**
     * The dialog is created once and reused, and the listener is attached only when it is created.
     */
    private void showBeautyDialog() {
        if (mBeautyDialog == null) {
            mBeautyDialog = new BeautyDialog(getActivity());
            mBeautyDialog.setListener(mProcessListener);
        }
        mBeautyDialog.show();
    }

}
