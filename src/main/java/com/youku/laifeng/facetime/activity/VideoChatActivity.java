/*
 * Runs a one-to-one video call screen for both sides of a call. The calling side starts in state
 * 100 and the receiving side in 101, and each moves to 102 or 103 once the call connects.
 * Signalling goes through FaceTimeHandler, whose callbacks (accept, hangup, notices, coin changes,
 * kick-out) drive the UI. AgoraController carries the media once both sides agree, and it reports
 * remote decode, leave and errors back here. Every hangup path funnels through handleHangup, which
 * picks by state an end page, a bills request or an immediate finish, and releaseResource tears
 * down signalling, media, ringtone and every posted callback.
 */
package com.youku.laifeng.facetime.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.LFHttpParams;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.facetime.R;
import com.youku.laifeng.facetime.activity.base.BaseAppCompatActivity;
import com.youku.laifeng.facetime.agora.AgoraController;
import com.youku.laifeng.facetime.bean.BillsInfo;
import com.youku.laifeng.facetime.bean.ObservableCaller;
import com.youku.laifeng.facetime.capture.show.CaptureView;
import com.youku.laifeng.facetime.databinding.LfActivityVideoChatBinding;
import com.youku.laifeng.facetime.handler.FaceTimeHandler;
import com.youku.laifeng.facetime.log.FaceTimeLog;
import com.youku.laifeng.facetime.ui.CardReportDialog;
import com.youku.laifeng.facetime.ui.VideoChatFinishView;
import com.youku.laifeng.facetime.utils.FileUtil;
import com.youku.laifeng.facetime.utils.StatusBarUtil;

import de.greenrobot.event.EventBus;

import io.agora.propeller.preprocessing.VideoPreProcessing;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * Implements the camera, signalling, media, end-page close and report-selection listener
 * interfaces, so all of their callbacks land on this activity and share mCallType and the fields
 * below.
 */
@TargetApi(18)
@RuntimePermissions
public class VideoChatActivity extends BaseAppCompatActivity implements CaptureView.OnCameraListener,
        FaceTimeHandler.FaceTimeEventListener, AgoraController.AgoraEventListener, VideoChatFinishView.OnCloseClickListener, CardReportDialog.OnReportClickListener {

    /**
     * These are extras keys. launchCallerActivity fills type, caller and call name, and
     * launchAcceptorActivity also fills channel name and key. initData reads them back with
     * empty-string defaults.
     */
    public static final String ARG_CALL_TYPE = "CALL_TYPE";
    public static final String ARG_ACCEPTOR_CALLER = "ACCEPTOR_UID";
    public static final String ARG_CHANNEL_NAME = "CHANNEL_NAME";
    public static final String ARG_CHANNEL_KEY = "CHANNEL_KEY";
    public static final String ARG_CALL_NAME = "CALL_NAME";
    /**
     * These are reason strings passed as the second argument of sendHangupEvent.
     * HANGUP_AGORA_ERROR is a prefix, so error code 17 is sent as agora_error_17 and an init
     * failure as agora_error_0001.
     */
    public static final String HANGUP_USER_QUIT = "user_quit";
    public static final String HANGUP_AGORA_LEFT = "agora_remote_left";
    public static final String HANGUP_AGORA_ERROR = "agora_error_";
    /**
     * Call state: 100 and 101 are the waiting states set by the two launchers, and 102 and 103 are
     * the connected states that startAudio moves them to. Most UI branches and UT events switch on
     * this value.
     */
    private int mCallType;
    private ObservableCaller mObservableCaller;
    private String mChannelName, mChannelKey, mAcceptCallName;
    private LfActivityVideoChatBinding mDataBinding;
    private FaceTimeHandler mFaceTimeHandler;
    /**
     * These toggle states are mirrored into the calling-page buttons by initView, and onNewIntent
     * resets them to these starting values for a new call.
     */
    private boolean beauty = true, black = false, mute = false, front = true;
    private AgoraController mAgoraController;
    private LFDialog mConfirmDialog, alertDialog;
    private CardReportDialog mReportDialog;
    /**
     * Held between onReportClick and the frame-capture callback, which reads them in
     * requestReport.
     */
    private int mReportType;
    private String mReportReason;

    /**
     * Owns every delayed task: timeout, waiting tip, banner hiding and delayed finish. initData
     * replaces it and releaseResource clears it.
     */
    private Handler mHandler;
    private VideoPreProcessing mVideoPreProcessing;
    /**
     * Loops from initData until startAudio or releaseResource releases it.
     */
    private MediaPlayer mMediaPlayer;//铃声播放器


    /**
     * Starts the screen as the calling side. A fresh call name comes from
     * FaceTimeHandler.createCallName, and no channel is known until the other side accepts.
     */
    public static void launchCallerActivity(Context context, ObservableCaller acceptorCaller) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_CALL_TYPE, 100);
        bundle.putParcelable(ARG_ACCEPTOR_CALLER, acceptorCaller);
        bundle.putString(ARG_CALL_NAME, FaceTimeHandler.createCallName());
        Intent intent = new Intent(context, VideoChatActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        FaceTimeLog.d("Load caller page");
    }

    /**
     * Starts the screen as the receiving side with the channel name and key already supplied. It
     * first posts FaceTimeCallEvent(true), which is matched by the false event in onDestroy.
     */
    public static void launchAcceptorActivity(Context context, ObservableCaller callerCaller, String channelName, String channelKey, String callName) {
        EventBus.getDefault().post(new AppEvents.FaceTimeCallEvent(true));
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_CALL_TYPE, 101);
        bundle.putString(ARG_CHANNEL_NAME, channelName);
        bundle.putString(ARG_CHANNEL_KEY, channelKey);
        bundle.putString(ARG_CALL_NAME, callName);
        bundle.putParcelable(ARG_ACCEPTOR_CALLER, callerCaller);
        Intent intent = new Intent(context, VideoChatActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        FaceTimeLog.d("Load acceptor page");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preview starts only through the permission dispatcher: startCamera runs when CAMERA is
        // granted, and onCameraDenied runs otherwise.
        VideoChatActivityPermissionsDispatcher.startCameraWithPermissionCheck(this);
    }

    /**
     * Reuses this instance for a new call. initData swaps in the new extras, handler and
     * signalling, the preview is detached, and the toggles and end pages are reset before the
     * camera permission check runs again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 初始化所有变量
        initData(intent);
        // 初始化界面
        mDataBinding.localVideoView.detachCamera();
        // Reset so the new call starts with beauty on and black off, matching the flags set just
        // below.
        mDataBinding.localVideoView.setBeauty(true);
        mDataBinding.localVideoView.setBlack(false);
        mDataBinding.userEndInfo.setVisibility(View.GONE);
        mDataBinding.anchorEndInfo.setVisibility(View.GONE);
        mDataBinding.setCaller(mObservableCaller);
        beauty = true;
        black = false;
        mute = false;
        front = true;
        initView();
        VideoChatActivityPermissionsDispatcher.startCameraWithPermissionCheck(this);
    }

    /**
     * Reads the launch intent; releaseResource later needs the Handler that initData creates here.
     */
    @Override
    protected void getExtra() {
        initData(getIntent());
    }

    /**
     * Loads the call from the extras and restarts the per-call machinery. A missing type counts as
     * 100, channel fields default to empty, and the caller extra must be present because setType
     * is called on it. It posts the 60 s timeout in every state, posts the 20 s waiting tip only
     * in state 100, and then starts the ringtone.
     */
    private void initData(Intent intent) {
        Bundle bundle = intent.getExtras();
        mCallType = bundle.getInt(ARG_CALL_TYPE, 100);
        mObservableCaller = bundle.getParcelable(ARG_ACCEPTOR_CALLER);
        mChannelName = bundle.getString(ARG_CHANNEL_NAME, "");
        mChannelKey = bundle.getString(ARG_CHANNEL_KEY, "");
        mAcceptCallName = bundle.getString(ARG_CALL_NAME, "");

        // A new Handler is created on every call of initData. Callbacks posted before
        // onNewIntent are first removed from the old one.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = new Handler();
        mObservableCaller.setType(mCallType);

        // Releases the signalling object from an earlier call before creating a new one and wiring
        // it to this listener with this call name.
        if (mFaceTimeHandler != null) {
            mFaceTimeHandler.release();
        }
        mFaceTimeHandler = new FaceTimeHandler();
        mFaceTimeHandler.setEventListener(this);
        mFaceTimeHandler.setCallName(mAcceptCallName);
        // Hangs up with user_quit after 60 s unless an accept cancels it first; onAcceptClick and
        // onReceiveAccept remove it.
        mHandler.postDelayed(mTimeoutHangupRunnable, 60000L);
        if (mCallType == 100) {
            mHandler.postDelayed(mWaitingTipsRunnable, 20000L);
        }
        // 播放铃声
        playRingMedia();

    }

    /**
     * Fires when the 60 s wait ends. In a waiting state, handleHangup sends the hangup and
     * finishes at once. For the receiving side it also logs the unanswered-call UT event.
     */
    private Runnable mTimeoutHangupRunnable = new Runnable() {
        @Override
        public void run() {
            FaceTimeLog.d("Time out hangup");
            handleHangup(HANGUP_USER_QUIT);
            if (mCallType == 101) {
                UTManager.VIDEO_LISTENERWAITING.page_laifenglistenerconversationwaiting_noops();
            }
        }
    };

    /**
     * Posted only in state 100, and onReceiveAccept removes it when the other side answers, so the
     * tip appears only after 20 s without an answer.
     */
    private Runnable mWaitingTipsRunnable = new Runnable() {
        @Override
        public void run() {
            FaceTimeLog.d("Show waiting tips");
            Toast.makeText(VideoChatActivity.this, "对方手机可能不在身边，建议稍后再试", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected int bindLayout() {
        return R.layout.lf_activity_video_chat;
    }

    @Override
    protected void setContentView() {
        // DataBindingUtil inflates and sets the layout. The binding gets whatever
        // mObservableCaller holds at this point, and onNewIntent rebinds it after reading new
        // extras.
        mDataBinding = DataBindingUtil.setContentView(this, bindLayout());
        mDataBinding.setCaller(mObservableCaller);
    }

    /**
     * Syncs button selection with the flags. The camera button is selected when front is false.
     */
    @Override
    protected void initView() {
        mDataBinding.localVideoView.setCameraListener(this);
        mDataBinding.callingPage.btnCamera.setSelected(!front);
        mDataBinding.callingPage.btnBeauty.setSelected(beauty);
        mDataBinding.callingPage.btnVideo.setSelected(black);
        mDataBinding.callingPage.btnMute.setSelected(mute);
        mDataBinding.callingPage.userFocus.setCaller(mObservableCaller);
    }

    @Override
    protected void queryData() {

    }

    @Override
    public void goBack() {

    }

    /**
     * Opens recharge through the in-app protocol event with a videochat marker instead of starting
     * a screen directly.
     */
    public void onRechargeClick(View view) {
        FaceTimeLog.d("Go recharge page");
        Map<String, String> params = new HashMap<>();
        params.put("videochat", "videochat");
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://dorecharge", params));
        UTManager.VIDEO_CALLING.page_laifengcallerconversation_rechargeclick();
    }

    /**
     * The flip always happens, but the UT event is only sent in 102 or 103.
     */
    public void onCameraClick(View view) {
        front = !front;
        mDataBinding.localVideoView.switchCamera();
        if (102 == mCallType) {
            UTManager.VIDEO_CALLING.page_laifengcallerconversation_lensflipping();
        } else if (103 == mCallType) {
            UTManager.VIDEO_LISTENING.page_laifenglistenerconversation_lensflipping();
        }
    }

    public void onBeautyClick(View view) {
        beauty = !beauty;
        mDataBinding.localVideoView.setBeauty(beauty);
        //美颜UT打点
        if (102 == mCallType) {
            UTManager.VIDEO_CALLING.page_laifengcallerconversation_beautifyswitch();
        } else if (103 == mCallType) {
            UTManager.VIDEO_LISTENING.page_laifenglistenerconversation_beautifyswitch();
        }
    }

    /**
     * Passes the black flag to the preview and its button. The UT event is logged under the
     * calling page in every state.
     */
    public void onBlackClick(View view) {
        black = !black;
        mDataBinding.callingPage.btnVideo.setSelected(black);
        mDataBinding.localVideoView.setBlack(black);
        // 黑屏按钮打点
        UTManager.VIDEO_CALLING.page_laifengcallerconversation_videoswitch();

    }

    /**
     * Mirroring needs the controller from initAgoraController; before that, only the UT event is
     * sent.
     */
    public void onMirrorClick(View view) {
        if (mAgoraController != null) {
            mAgoraController.switchMirror();
        }
        //镜像打点
        UTManager.VIDEO_LISTENING.page_laifenglistenerconversation_mirrorswitch();
    }

    /**
     * The mute flag flips even before the controller exists, but muteAudio is called only when it
     * does. initAgoraController does not reapply the flag, so a toggle made while waiting is not
     * applied to the channel.
     */
    public void onMuteClick(View view) {
        mute = !mute;
        if (mAgoraController != null) {
            mAgoraController.muteAudio(mute);
        }
        mDataBinding.callingPage.btnMute.setSelected(mute);
        //静音点击打点
        UTManager.VIDEO_CALLING.page_laifengcallerconversation_vioceswitch();
    }

    /**
     * Close and Back both open the confirmation dialog; only its OK button hangs up.
     */
    public void onCloseClick(View view) {
        showConfirmDialog();
        //点击显示关闭按钮UT打点
        if (102 == mCallType) {
            UTManager.VIDEO_CALLING.page_laifengcallerconversation_closeclick();
        } else if (103 == mCallType) {
            UTManager.VIDEO_LISTENING.page_laifenglistenerconversation_closeclick();
        }
    }

    @Override
    protected boolean handleBackPressed() {
        // 显示强制退出框
        showConfirmDialog();
        return false;
    }

    /**
     * Cancel here and hangup below end the call at once, without the confirmation dialog.
     */
    public void onCancelClick(View view) {
        handleHangup(HANGUP_USER_QUIT);
        UTManager.VIDEO_CALLERWAITING.page_laifengcallerconversationwaiting_cancelclick();
    }

    public void onHangupClick(View view) {
        handleHangup(HANGUP_USER_QUIT);
        //挂断UT
        UTManager.VIDEO_LISTENERWAITING.page_laifenglistenerconversationwaiting_refuseclick();
    }

    /**
     * Sends the hangup with the current channel (null or empty is sent as an empty string) and
     * this reason, then ends by state. In 103 it shows the anchor end page and fetches bills,
     * which later either fill that page or finish. In 102 it shows the user end page and finishes
     * after 2 s. Any other state finishes now. After releaseResource nulls mFaceTimeHandler, a
     * later call just finishes.
     */
    private void handleHangup(String from) {
        if (mFaceTimeHandler != null) {
            if (TextUtils.isEmpty(mChannelName))
                mFaceTimeHandler.sendHangupEvent("", from);
            else
                mFaceTimeHandler.sendHangupEvent(mChannelName, from);
            if (mCallType == 103) {
                // 主播要查账单
                mDataBinding.anchorEndInfo.setVisibility(View.VISIBLE);
                // The bills request is sent before the teardown, and releaseResource does not
                // touch that request.
                getEndBills();
                releaseResource();
            } else if (mCallType == 102) {
                // 用户显示结束页面
                mDataBinding.userEndInfo.setVisibility(View.VISIBLE);
                // releaseResource clears every callback on mHandler, so the delayed finish must be
                // posted after it, or it would be removed straight away.
                releaseResource();
                mHandler.postDelayed(mFinishActivityRunnable, 2000L);
            } else {
                // 其余状态直接退出
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Accepting cancels the 60 s timeout and sends the accept. Media starts only after
     * onSendAcceptSuccess confirms it.
     */
    public void onAcceptClick(View view) {
        mHandler.removeCallbacks(mTimeoutHangupRunnable);
        if (mFaceTimeHandler != null) {
            mFaceTimeHandler.sendAcceptEvent(mChannelName);
        }
        //接听UT
        UTManager.VIDEO_LISTENERWAITING.page_laifenglistenerconversationwaiting_answerclick();
    }

    /**
     * The dialog is built once and reused. Its listeners read mCallType when clicked, so the UT
     * events match the state at that moment. The isShowing check skips show when the dialog is
     * already visible.
     */
    public void showConfirmDialog() {
        if (mConfirmDialog == null) {
            mConfirmDialog = new LFDialog(getString(R.string.lf_face_time_exit_content)
                    , ""
                    , this
                    , R.style.LF_DialogStyle
                    , new LFDialog.OnClickListener() {
                @Override
                public void onClick() {
                    handleHangup(HANGUP_USER_QUIT);
                    if (102 == mCallType) {
                        UTManager.VIDEO_CALLING.page_laifengcallerconversation_okcloseclick();
                    } else if (103 == mCallType) {
                        UTManager.VIDEO_LISTENING.page_laifenglistenerconversation_okcloseclick();
                    }
                }

            }, new LFDialog.OnCancelListener() {
                @Override
                public void onCancel() {
                    if (102 == mCallType) {
                        UTManager.VIDEO_CALLING.page_laifengcallerconversation_cancelcloseclick();
                    } else if (103 == mCallType) {
                        UTManager.VIDEO_LISTENING.page_laifenglistenerconversation_cancelcloseclick();
                    }
                }
            });
        }
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.show();
        }
    }

    /**
     * Replaces any earlier controller and initialises the new one. On failure it shows a toast and
     * hangs up as agora_error_0001 without joining. Otherwise it binds the three video views,
     * joins with the stored key and channel, and creates a frame pre-processor that stays disabled
     * until a report needs a frame.
     */
    private void initAgoraController() {
        if (mAgoraController != null) {
            mAgoraController.release();
        }
        mAgoraController = new AgoraController(this);
        boolean result = mAgoraController.initNormal();
        // 只要有一个初始化不成功就退出直播间
        if (!result) {
            Toast.makeText(this, R.string.lf_agora_init_error, Toast.LENGTH_SHORT).show();
            handleHangup(HANGUP_AGORA_ERROR + "0001");
            sendUTNoops();
            return;
        }
        mAgoraController.setLocalView(mDataBinding.localVideoView);
        mAgoraController.setBigRemoteView(mDataBinding.remoteBigVideoView);
        mAgoraController.setSmallRemoteView(mDataBinding.remoteSmallVideoView);
        // Integer.parseInt throws NumberFormatException if the user id is not a decimal number in
        // int range, for example one above 2147483647.
        mAgoraController.joinChannel(mChannelKey, mChannelName, Integer.parseInt(UserInfo.getInstance().getUserID()));
        mAgoraController.setEventListener(this);
        mVideoPreProcessing = new VideoPreProcessing();
        mVideoPreProcessing.enablePreProcessing(false);
    }


    @Override
    public String setTitle() {
        return null;
    }

    @Override
    protected void setStatusBar() {
        View localVideoView = findViewById(R.id.localVideoView);
        StatusBarUtil.setTranslucentForImageView(this, 0, localVideoView);
    }

    /**
     * Runs only with CAMERA granted, from both onCreate and onNewIntent.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void startCamera() {
        mDataBinding.localVideoView.attachCamera();
    }

    /**
     * Runs once RECORD_AUDIO is granted after an accept on either side. It stops the ringtone,
     * moves 100 to 102 or 101 to 103, switches UT page tracking and shows the starting coins. It
     * then joins the channel and restarts the call timer. The second check cannot catch a 100 just
     * changed to 102. In 102 or 103 it only rejoins and restarts the timer.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void startAudio() {
        // 结束铃声
        try {
            releaseRingMedia();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mCallType == 100) {
            mCallType = 102;
            // 初始化显示钻石
            long userCoins = Long.parseLong(UserInfo.getInstance().getUserInfo().getCoins());
            mDataBinding.callingPage.coinsView.
                    setText(String.format(getString(R.string.lf_face_time_coins_out), userCoins));
            UTManager.VIDEO_CALLERWAITING.pv_onPause(this);
            UTManager.VIDEO_CALLING.pv_onResume(this);
            FaceTimeLog.d("Load calling page");
        }
        if (mCallType == 101) {
            mCallType = 103;
            // 初始化显示钻石
            mDataBinding.callingPage.coinsView.
                    setText(String.format(getString(R.string.lf_face_time_coins_in), 0));
            UTManager.VIDEO_LISTENERWAITING.pv_onPause(this);
            UTManager.VIDEO_LISTENING.pv_onResume(this);
            FaceTimeLog.d("Load accepting page");
        }
        mObservableCaller.setType(mCallType);
        initAgoraController();
        mDataBinding.callingPage.userFocus.resetTiming();
        mDataBinding.callingPage.userFocus.startTiming();
    }

    /**
     * The calling side sends its call only from onCameraOpen, so it just finishes. The receiving
     * side sends a hangup so the caller is told.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        Toast.makeText(this, R.string.lf_permission_camera_denied, Toast.LENGTH_SHORT).show();
        FaceTimeLog.d("Camera denied");
        if (mCallType == 101) {
            // 受限退出主播直接退出房间
            handleHangup(HANGUP_USER_QUIT);
        } else {
            // 用户直接退出房间
            finish();
        }

    }

    /**
     * Hangs up with user_quit in either state; without audio, the call cannot start.
     */
    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void onAudioDenied() {
        Toast.makeText(this, R.string.lf_permission_audio_denied, Toast.LENGTH_SHORT).show();
        FaceTimeLog.d("Audio denied");
        handleHangup(HANGUP_USER_QUIT);
        sendUTNoops();
    }

    /**
     * Forwards results to the dispatcher, which calls the permitted method or the matching denied
     * handler.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        VideoChatActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The calling side places its call only once the local camera is open. The anchor id must
     * parse as an int.
     */
    @Override
    public void onCameraOpen() {
        if (mCallType == 100) {
            mFaceTimeHandler.sendCallEvent(Integer.parseInt(mObservableCaller.getAnchorId()));
        }
    }

    /**
     * Uses the same split as onCameraDenied; errorCode is not used.
     */
    @Override
    public void onCameraError(int errorCode) {
        Toast.makeText(this, R.string.lf_camera_open_error, Toast.LENGTH_SHORT).show();
        FaceTimeLog.d("Camera failed");
        if (mCallType == 101) {
            // 主播直接退出房间
            handleHangup(HANGUP_USER_QUIT);
        } else {
            // 用户直接退出房间
            finish();
        }
    }

    @Override
    public void onCameraChange() {

    }

    /**
     * Releases everything and posts FaceTimeCallEvent(false). Running releaseResource again after
     * a hangup is fine, because each part is null-checked and mHandler is never nulled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResource();
        EventBus.getDefault().post(new AppEvents.FaceTimeCallEvent(false));
    }

    /**
     * Stops the ringtone, signalling and media, and drops every pending mHandler task: timeout,
     * tip, banner hiding and delayed finish. It needs the mHandler created by initData.
     */
    private void releaseResource() {
        // 结束铃声
        try {
            releaseRingMedia();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mFaceTimeHandler != null) {
            mFaceTimeHandler.release();
            mFaceTimeHandler = null;
        }
        if (mAgoraController != null) {
            mAgoraController.release();
            mAgoraController = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSendCallSuccess() {

    }

    @Override
    public void onSendCallFail() {
        handleHangup(HANGUP_USER_QUIT);
        sendUTNoops();
    }

    /**
     * The receiving side starts audio and media only after the accept is confirmed as sent.
     */
    @Override
    public void onSendAcceptSuccess() {
        VideoChatActivityPermissionsDispatcher.startAudioWithPermissionCheck(this);
    }

    @Override
    public void onSendAcceptFail() {
        handleHangup(HANGUP_USER_QUIT);
        sendUTNoops();
    }

    /**
     * Handles the other side answering. It cancels the timeout and tip, and stores the channel
     * name and key used later by join, hangup, heartbeat and bills. It records the fan flag,
     * refreshes the follow view, and then asks for audio.
     */
    @Override
    public void onReceiveAccept(String channelName, String channelKey, boolean isFan) {
        mHandler.removeCallbacks(mTimeoutHangupRunnable);
        mHandler.removeCallbacks(mWaitingTipsRunnable);
        mChannelName = channelName;
        mChannelKey = channelKey;
        mObservableCaller.setFan(isFan);
        mDataBinding.callingPage.userFocus.setCaller(mObservableCaller);
        // 开启权限申请
        VideoChatActivityPermissionsDispatcher.startAudioWithPermissionCheck(this);
    }

    /**
     * Mirrors handleHangup without sending a hangup back. In 103 it toasts a non-blank message,
     * then shows the anchor end page and fetches bills. In 102 it puts the message on the user end
     * page and finishes after 2 s, posted after releaseResource for the same reason. Other states
     * toast and finish. msg must be non-null because of trim.
     */
    @Override
    public void onReceiveHangup(String channelName, String channelKey, String msg) {
        if (mFaceTimeHandler == null) {
            finish();
        } else {
            if (mCallType == 103) {
                if (!TextUtils.isEmpty(msg.trim()))
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                // 主播要查账单
                mDataBinding.anchorEndInfo.setVisibility(View.VISIBLE);
                getEndBills();
                releaseResource();
            } else if (mCallType == 102) {
                // 用户显示结束页面
                mDataBinding.userEndInfo.setVisibility(View.VISIBLE);
                mDataBinding.userEndInfoText.setText(msg);
                releaseResource();
                mHandler.postDelayed(mFinishActivityRunnable, 2000L);
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Dispatches by type: attention and feelack show 3 s banners, tips sets the call-page text,
     * and alert opens a dialog. Other types are only logged.
     */
    @Override
    public void onReceiveNotice(String title, String msg, String type) {
        if ("attention".equals(type)) {//提示关注
            showAttention(msg);
        } else if ("feelack".equals(type)) {//余额不足
            showFeeLack(msg);
        } else if ("tips".equals(type)) {//提示展示在公屏上
            mDataBinding.callPage.tips.setText(msg);
        } else if ("alert".equals(type)) {//弹框提示
            showAlert(title, msg);
        }
        MyLog.i("RongCloudProxyjdoe", "1111messagetype======notice" + type + "msg===" + msg);
    }

    /**
     * The banner is hidden 3 s later through mHandler, so a releaseResource that runs before then
     * leaves it visible.
     */
    private void showAttention(final String msg) {
        if (mDataBinding.callingPage.lfVideoAttentionTips != null) {
            mDataBinding.callingPage.lfVideoAttentionTips.setText(msg);
            mDataBinding.callingPage.lfVideoAttentionTips.setVisibility(View.VISIBLE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDataBinding.callingPage.lfVideoAttentionTips.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }

    /**
     * Replaces any visible alert with a new one; its confirm button only dismisses it.
     */
    private void showAlert(String title, final String msg) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = new LFDialog(title, msg, "取消", "我知道了",
                this, R.style.LF_DialogStyle, new LFDialog.OnClickListener() {
            @Override
            public void onClick() {
                if (alertDialog != null)
                    alertDialog.dismiss();
            }
        });
        if (!alertDialog.isShowing())
            alertDialog.show();
    }

    /**
     * Uses the same 3 s banner pattern as showAttention, on the recharge tip view.
     */
    private void showFeeLack(final String msg) {
        if (mDataBinding.callingPage.lfVideoRechargeTips != null) {
            mDataBinding.callingPage.lfVideoRechargeTips.setText(msg);
            mDataBinding.callingPage.lfVideoRechargeTips.setVisibility(View.VISIBLE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDataBinding.callingPage.lfVideoRechargeTips.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }

    /**
     * Resumes the UT page for the current state. In 102 it also reloads the coin balance from the
     * stored user info each time the screen starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mCallType == 100) {
            UTManager.VIDEO_CALLERWAITING.pv_onResume(this);
        } else if (mCallType == 101) {
            UTManager.VIDEO_LISTENERWAITING.pv_onResume(this);
        } else if (mCallType == 102) {
            UTManager.VIDEO_CALLING.pv_onResume(this);
            long userCoins = Long.parseLong(UserInfo.getInstance().getUserInfo().getCoins());
            mDataBinding.callingPage.coinsView.
                    setText(String.format(getString(R.string.lf_face_time_coins_out), userCoins));
        } else if (mCallType == 103) {
            UTManager.VIDEO_LISTENING.pv_onResume(this);
        }
    }

    /**
     * Pauses the same UT page that onStart resumed for this state.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mCallType == 100) {
            UTManager.VIDEO_CALLERWAITING.pv_onPause(this);
        } else if (mCallType == 101) {
            UTManager.VIDEO_LISTENERWAITING.pv_onPause(this);
        } else if (mCallType == 102) {
            UTManager.VIDEO_CALLING.pv_onPause(this);
        } else if (mCallType == 103) {
            UTManager.VIDEO_LISTENING.pv_onPause(this);
        }
    }


    /**
     * Posted 2 s after a 102 hangup, so the user end page stays visible briefly.
     */
    private Runnable mFinishActivityRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * Every exit path goes through here, so all of them play the same exit animation with no enter
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,
                R.anim.lf_facetime_top_to_bottom_out);
    }

    /**
     * Heartbeats start when the controller reports remote decode, using the stored channel name
     * and 0.
     */
    @Override
    public void onRemoteDecode(int uid) {
        if (mFaceTimeHandler != null) {
            mFaceTimeHandler.startSendHeartBeat(mChannelName, 0);
        }
    }

    /**
     * The other side leaving the media channel is treated as a hangup with agora_remote_left.
     */
    @Override
    public void onRemoteLeft(int uid) {
        FaceTimeLog.d("Hangup for agora remote left");
        handleHangup(HANGUP_AGORA_LEFT);
    }

    /**
     * Shows the raw code in a long toast and hangs up with the code appended; for example, 17
     * becomes agora_error_17.
     */
    @Override
    public void onAgoraError(int errorCode) {
        Toast.makeText(this, "Agora Error Code: " + errorCode, Toast.LENGTH_LONG).show();
        handleHangup(HANGUP_AGORA_ERROR + errorCode);
        sendUTNoops();
    }

    @Override
    public void onScreenChange(boolean isLocalBig) {
        if (102 == mCallType) {
            UTManager.VIDEO_CALLING.page_laifengcallerconversation_sizescreen();
        } else if (103 == mCallType) {
            UTManager.VIDEO_LISTENING.page_laifenglistenerconversation_sizescreen();
        }
    }

    /**
     * Coin updates come from signalling; setCoins ignores them in the waiting states.
     */
    @Override
    public void onCoinChange(int coins) {
        setCoins(coins);
    }

    /**
     * Forced ends (kick-out here, heartbeat failure below) go through handleHangup with user_quit,
     * like a manual hangup.
     */
    @Override
    public void onKickOut() {
        handleHangup(HANGUP_USER_QUIT);
        sendUTNoops();
        FaceTimeLog.d("Hangup for kicking out");
    }

    @Override
    public void onHeartBeatFail() {
        handleHangup(HANGUP_USER_QUIT);
        sendUTNoops();
        FaceTimeLog.d("Hangup for sending heart beat failed");
    }

    private void sendUTNoops() {
    }


    /**
     * State 103 formats with the coins_in string and 102 with coins_out; for example, 102 with 50
     * formats coins_out with 50. Waiting states change nothing.
     */
    private void setCoins(int coins) {
        if (mCallType == 103) {
            mDataBinding.callingPage.coinsView.
                    setText(String.format(getString(R.string.lf_face_time_coins_in), coins));
        } else if (mCallType == 102) {
            mDataBinding.callingPage.coinsView.
                    setText(String.format(getString(R.string.lf_face_time_coins_out), coins));
        }
    }

    /**
     * Close on the anchor end page; onGetEndBillsSuccess registers this listener.
     */
    @Override
    public void onEndInfoCloseClick() {
        finish();
    }

    /**
     * GETs the call's bills with the channel name and user id; the result arrives on
     * mRequestBillsListener.
     */
    private void getEndBills() {
        FaceTimeLog.d("Start get end bills");
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("channelName", mChannelName);
        builder.add("uid", UserInfo.getInstance().getUserID());
        LFHttpClient.getInstance().get(this, RestAPI.getInstance().LF_FACETIME_BILLS, builder.build(), mRequestBillsListener);
    }

    /**
     * Only a responseCode equal to SUCCESS, ignoring case, is parsed into BillsInfo. Any other
     * code, or an exception, finishes the screen without an end page.
     */
    private LFHttpClient.RequestListener<String> mRequestBillsListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            if ("SUCCESS".equalsIgnoreCase(response.responseCode)) {
                FaceTimeLog.d("Get bills success");
                BillsInfo billsInfo = FastJsonTools.deserialize(response.responseData, BillsInfo.class);
                onGetEndBillsSuccess(billsInfo);
            } else {
                FaceTimeLog.d("Get bills fail");
                onGetEndBillsFail();
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
            FaceTimeLog.d("Get bills fail");
            onGetEndBillsFail();
        }
    };

    /**
     * Adds this user's face URL and the other party's face URL to the bills and hands them to the
     * end page, which closes through onEndInfoCloseClick.
     */
    public void onGetEndBillsSuccess(BillsInfo endInfo) {
        // 设置附加信息
        endInfo.firstUrl = UserInfo.getInstance().getUserInfo().getFaceUrl();
        endInfo.secondUrl = mObservableCaller.getFaceUrl();
        mDataBinding.anchorEndInfo.setEndInfo(endInfo);
        mDataBinding.anchorEndInfo.setOnCloseListener(this);
    }

    public void onGetEndBillsFail() {
        finish();
    }


    //播放来电铃声、本地回铃音
    private void playRingMedia() {
        // Releases any earlier player first, so a second initData does not start a second loop.
        // MediaPlayer.create returns null on failure, and the resulting exception is caught here
        // with the others, leaving no ringtone.
        try {
            releaseRingMedia();
            mMediaPlayer = MediaPlayer.create(this, R.raw.ringing);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no player exists, so startAudio, releaseResource and playRingMedia can
     * each call it in any order.
     */
    private void releaseRingMedia() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Receives the frame captured after onReportClick, writes it as the report JPEG and starts the
     * upload.
     */
    private VideoPreProcessing.ProgressCallback mCaptureCallback = new VideoPreProcessing.ProgressCallback() {

        @Override
        public void onProcessYUV(byte[] image, int Length, final int screenWidth, final int screenHeight) {

            // Any image from an earlier report is deleted first, so the file holds only this
            // frame.
            final File f = FileUtil.createReportImageFile(VideoChatActivity.this);
            if (f.exists()) {
                f.delete();
            }


            // Length is the buffer size reported with the frame. The conversion below reads and
            // writes width*height*3/2 bytes; for example, 460800 for 640x480.
            byte[] data = new byte[Length];
            swapYV12toYUV420SemiPlanar(image, data, screenWidth, screenHeight);

            // The converted buffer is wrapped as NV21 with null strides, so rows are taken as
            // tightly packed.
            YuvImage yuvimage = new YuvImage(
                    data,
                    ImageFormat.NV21,
                    screenWidth,
                    screenHeight,
                    null);

            // Creates the parent directory before createNewFile and the stream.
            File path = f.getParentFile();
            if (!path.exists()) {
                path.mkdirs();
            }
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // Compresses the whole frame at quality 70 into the file.
            yuvimage.compressToJpeg(new Rect(0, 0, yuvimage.getWidth(), yuvimage.getHeight()), 70, fos);
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Turns pre-processing back off after this one frame, matching the enable in
            // onReportClick.
            mVideoPreProcessing.enablePreProcessing(false);

            requestReport(f.getAbsolutePath());
        }
    };

    @Override
    public void onReportEvent() {
        showReportDialog();
    }

    /**
     * Stores the chosen type and reason, shows a progress dialog, and asks the pre-processor for
     * one frame. mVideoPreProcessing exists only after initAgoraController has succeeded.
     */
    @Override
    public void onReportClick(int reportType, String reportReason) {
        mReportType = reportType;
        mReportReason = reportReason;
        WaitingProgressDialog.show(this, "处理中", true, true);
        if (mVideoPreProcessing != null) {
            mVideoPreProcessing.enablePreProcessing(true);
            mVideoPreProcessing.capFile(mCaptureCallback);
        }
    }

    /**
     * Built once with this activity as its listener and reused for later reports.
     */
    private void showReportDialog() {
        if (mReportDialog == null) {
            mReportDialog = new CardReportDialog(this);
            mReportDialog.setReportListener(this);
        }
        if (!mReportDialog.isShowing()) {
            mReportDialog.show();
        }
    }

    // 交换YV12的U、V平面，写成NV21的交错VU排列
    private void swapYV12toYUV420SemiPlanar(byte[] yv12bytes, byte[] i420bytes, int width, int height) {
        // The Y plane, width*height bytes, is copied unchanged; for example, 640x480 copies 307200
        // bytes.
        System.arraycopy(yv12bytes, 0, i420bytes, 0, width * height);
        int startPos = width * height;
        // Each chroma plane is a quarter of the Y plane, so for 640x480 the first starts at 307200
        // and the second at 384000.
        int yv_start_pos_u = width * height;
        int yv_start_pos_v = width * height + width * height / 4;

        // Each pass writes two bytes: the even one comes from the first plane and the odd one
        // from the second. With 4x4, output[16]=input[16], output[17]=input[20], and so on up to
        // output[23]=input[23]. width*height should be a multiple of 4, or the remainder chroma
        // bytes are dropped.
        for (int i = 0; i < width * height / 4; i++) {
            i420bytes[i * 2 + startPos + 0] = yv12bytes[yv_start_pos_u + i];
            i420bytes[i * 2 + startPos + 1] = yv12bytes[yv_start_pos_v + i];
        }

    }

    /**
     * Uploads the image as a multipart form with the report type, reason, anchor id, and userType
     * 1 in state 103 or 2 otherwise. Both outcomes close the progress dialog, and onCompleted
     * shows the success toast for every completed response.
     */
    private void requestReport(String imgPath) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("isUpload", true);

        LFHttpParams httpParams = new LFHttpParams();
        httpParams.put("informImg", new File(imgPath));

        httpParams.put("informType", mReportType + "");
        httpParams.put("informReason", mReportReason);
        httpParams.put("anchorUser", mObservableCaller.getAnchorId());
        httpParams.put("userType", (mCallType == 103) ? "1" : "2");

        LFHttpClient.getInstance().uploadMultiFile(this, RestAPI.getInstance().LF_FACETIME_REPORT,
                builder.build(), httpParams,
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        ToastUtil.showToast(VideoChatActivity.this, "举报成功");
                        WaitingProgressDialog.close();
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        WaitingProgressDialog.close();
                        ToastUtil.showToast(VideoChatActivity.this, "操作失败");
                    }
                }, false);
    }
}
