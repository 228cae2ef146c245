package com.youku.live.laifengcontainer.wkit.widget.voicemic;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.alivc.rtc.AliRtcEngineNotify;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.taobao.weex.WXSDKInstance;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.permission.LFCommonPermissionDialog;
import com.youku.laifeng.baselib.permission.PermissionDialogHelper;
import com.youku.laifeng.baselib.permission.PermissionChecker2;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baselib.utils.DialogUtil;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.baseutil.widget.dialog.VoiceLiveCommonDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.messagereachkit.dialogcontroller.bean.MessageReachDialogInfoBean;
import com.youku.laifeng.module.dialog.LFBottomMessageDialog;
import com.youku.lflivecontroller.rtmp.AudioRtmpLiveController;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.dago.widgets.ChatListWidget;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.IUser;
import com.youku.live.dsl.alarm.ILiveAlarm;
import com.youku.live.dsl.config.IConfig;
import com.youku.live.dsl.json.IDeserialize;
import com.youku.live.dsl.log.ILog;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetError;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.laifengcontainer.wkit.bean.audio.AudioRTCAuthInfo;
import com.youku.live.laifengcontainer.wkit.bean.event.LeaveMicEvent;
import com.youku.live.laifengcontainer.wkit.bean.event.MuteEvent;
import com.youku.live.laifengcontainer.wkit.bean.event.OnMicEvent;
import com.youku.live.laifengcontainer.wkit.bean.event.VoiceWaveEvent;
import com.youku.live.laifengcontainer.wkit.bean.model.BossInfoModelResponse;
import com.youku.live.laifengcontainer.wkit.bean.mtop.LaifengAudioSecurityInfo;
import com.youku.live.laifengcontainer.wkit.bean.mtop.LaifengMicBossInfo;
import com.youku.live.laifengcontainer.wkit.bean.mtop.LaifengMicrophoneInfo;
import com.youku.live.laifengcontainer.wkit.bean.mtop.LaifengPlayCtrl;
import com.youku.live.laifengcontainer.wkit.events.CloseVoiceRoomEvent;
import com.youku.live.laifengcontainer.wkit.plugin.GiftPlugin;
import com.youku.live.laifengcontainer.wkit.tracker.AudioPushSecurityTracker;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.AudioMicInfo;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.AudioUser;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.MicArray;
import com.youku.live.laifengcontainer.wkit.ui.audio.helper.AudioDialogHelper;
import com.youku.live.laifengcontainer.wkit.ui.audio.presenter.AudioRoomPresenter;
import com.youku.live.laifengcontainer.wkit.ui.audio.presenter.IAudioRoomPresenterCallback;
import com.youku.live.laifengcontainer.wkit.ui.floatingwindow.FloatingWindowManager;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.BossAnimBgView;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.VoiceMic;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.VoiceMicItemView;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.constants.RoomType;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.constants.VoiceMicRole;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.interactor.VoiceLiveData;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;
import com.youku.live.laifengcontainer.wkit.utils.DialogUtli;
import com.youku.live.laifengcontainer.wkit.utils.MicUtil;
import com.youku.live.laifengcontainer.wkit.utils.ReportAudioTimeUtils;
import com.youku.live.laifengcontainer.wkit.utils.WeexUtil;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.helper.AudioRoomReporter;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.helper.HeartBeatHelper;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.MCExt;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.MCExtAct;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.Mcs;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.MicrophoneInfo;
import com.youku.live.laifengcontainer.wkit.widget.props.IVoiceMicView;
import com.youku.live.laifengcontainer.wkit.widget.props.LFPropsController;
import com.youku.live.laifengcontainer.wkit.widget.props.PropsTracker;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.BasePropsDataBean;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.DiceDataBean;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.PistolDataBean;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.PropResultBean;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.WheelDataBean;
import com.youku.live.laifengcontainer.wkit.widget.props.constants.LFPropsConstants;
import com.youku.live.laifengcontainer.wkit.widget.props.view.LFPropsMenuBoard;
import com.youku.live.laifengcontainer.wkit.widget.slide.BaseSlideLayout;
import com.youku.live.laifengcontainer.wkit.widget.slide.BaseSlideWidget;
import com.youku.live.livesdk.model.mtop.base.MtopBaseBean;
import com.youku.live.livesdk.model.mtop.data.LiveFullInfoData;
import com.youku.live.livesdk.util.LiveTimeUtils;
import com.youku.live.livesdk.widgets.container.pager.model.NewPlayInfoModel;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.livesdk.wkit.widget.LiveWeexWidget;
import com.youku.live.livesdk.wkit.widget.view.WeexWidgetView;
import com.youku.live.widgets.dom.CSSLayout;
import com.youku.live.widgets.impl.BaseWidget;
import com.youku.live.widgets.protocol.ICall;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IPlugin;
import com.youku.live.widgets.protocol.IProps;
import com.youku.live.widgets.protocol.IResult;
import com.youku.live.widgets.protocol.ISystemEvent;
import com.youku.live.widgets.protocol.IWidget;
import com.youku.live.widgets.protocol.IWidgetData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the seat view for the props controller (IVoiceMicView), takes method calls from the
 * page (ICall), engine data changes (IDataHandler), pipe messages (IResult) and activity events
 * (ISystemEvent); the BaseWidget lifecycle drives setup in didAppear and teardown in didDisappear
 * and destroy.
 */
public class VoiceMicWidget extends BaseWidget implements IVoiceMicView, ICall, IDataHandler, IResult, ISystemEvent {

    /**
     * Checked at the top of the methods below: when AndroidInstantRuntime.support accepts the
     * method key, the call is forwarded through ipc$dispatch with this and the arguments, and in
     * most methods the body below is then skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "VoiceMicWidget";
    /**
     * Engine data keys for three stages of entering the room: joinChannel stores the appear time
     * under the first, a successful join stores the join time under the second, and the first
     * volume callback after a join stores the time under the third.
     */
    private static final String VAL_AUDIO_ROOM_ON_START = "audioRoomOnStart";
    private static final String VAL_AUDIO_ROOM_JOIN_CHANNEL = "audioRoomJoinChannel";
    private static final String VAL_AUDIO_ROOM_FIRST_HEAR_SOUND = "audioRoomFirstHearSound";
    /**
     * Local copy of the nine seat models, indexed by seat position with position 0 as the host
     * seat; onMicArrayChanged overwrites all nine slots from the shared MicArray, and changeData
     * merges hat and charm data into these same objects before they reach the seat view.
     */
    private final VoiceMicRoleModel[] mMicRoleModels = new VoiceMicRoleModel[MAX_MIC_COUNT];
    private String instTag;
    /**
     * Starts empty, is set from the "liveid" option in initWithData and replaced whenever
     * "dagoLiveIdProp" changes; the seat, boss, play-control and security requests started by this
     * widget read it.
     */
    private String mRoomId = "";
    /**
     * Anchor and screen ids taken from the room info in onChangeRoomEnd; an empty anchor id makes
     * onActivityBackPressed fall back to default handling, and a match with the current user's id
     * marks the room owner.
     */
    private String mAnchorId;
    private String mScreenId;
    /**
     * Last RTC credentials accepted through MSG_RTC_AUTH_INFO; MSG_SO_LOADED and onActivityStart
     * resend them to join again, and didDisappear clears them, so a later start joins nothing
     * until play control answers again.
     */
    private AudioRTCAuthInfo mAuthInfo;
    private VoiceMic mVoiceMic;
    private BossAnimBgView mBossAnimBg;
    /**
     * RTC engine created in initAliRtcEngine; the methods that drive it outside setup check for
     * null first, so calls made before didAppear are ignored.
     */
    private AliRtcEngine mAliRtcEngine;
    /**
     * Room user info stored by onChangeUserInfo; seat taps and the highlight methods read the
     * user's role bitmask from it.
     */
    private ActorRoomUserInfo mActorRoomUserInfo;
    /**
     * Set true only by the retry-join message so onJoinChannelResult skips resumePublish for that
     * join; reset after every join result and in initAliRtcEngine.
     */
    private boolean retryJoinChannel = false;
    /**
     * True while the local user publishes; startRealPublish sets it on the first publish of a seat
     * session, so the secured stream is requested once, and LeaveMicEvent stops publishing only
     * while it is set.
     */
    private boolean livingFlag = false;
    /**
     * Mirror of the last MuteEvent; startRealPublish applies it to the local mic, and the
     * raw-audio observer drops captured frames while it is true.
     */
    private boolean isMute = false;
    /**
     * Last warning code from onOccurWarning, sent along with the first-sound timing report.
     */
    private int signalMode = 0;
    /**
     * Counts secured-stream requests in the current attempt, capped at five, and the flag below
     * blocks a second request while one is in flight.
     */
    private int mSecurityTryCount = 0;
    private boolean isRequestSecurity = false;
    /**
     * Open dialogs kept so the show methods skip creating a second one while one is still showing;
     * mMicOperationDialog is shared by the waiting, talking and manager dialogs.
     */
    private Dialog mMicOperationDialog;
    private Dialog mOnMicTipDialog;
    private Dialog mPermissionDialog;
    /**
     * Activity resolved lazily from the engine context by getActivity and dropped in
     * onActivityDestroy.
     */
    private Activity mActivity;
    /**
     * Pusher for the secured RTMP stream; created on the first successful security response and
     * set to null by stopPushAudioSecurity, so the next seat session builds a new one.
     */
    private AudioRtmpLiveController mAudioRtmpLiveController;
    /**
     * Remote switches read from one OrangeConfig namespace; both default to "1", which
     * isNeedSecurity and isSetAudioProfilePre treat as on, so a missing config keeps both features
     * enabled.
     */
    private static final String AUDIO_SECURITY_SWITCH = "audio_security_switch_new";
    private static final String AUDIO_SET_PROFILE_PRE = "audio_set_profile_pre";
    private static final String AUDIO_SECURITY_ORANGE_NAME_SPACE = "garbeto_live_config";
    // 上麦申请
    private static final String MTOP_APPLY_MIC_URL = "mtop.youku.laifeng.live.center.audio.mic.apply";
    /**
     * Seat count shared with the seat array; seat position p is sent to the server as mic number p
     * + 1, so mic number 1 is the host seat and mic numbers 2 to 9 are shown as guest seats 1 to
     * 8.
     */
    private static final int MAX_MIC_COUNT = 9;
    /**
     * what codes for mHandler, which moves work posted from network callbacks and background
     * EventBus handlers onto the main looper; MSG_SO_LOADED turns into MSG_RTC_RETRY_JOIN, and
     * MSG_START_PUSH and MSG_START_REAL_PUBLISH are the two steps of starting to publish.
     */
    private static final int MSG_RTC_AUTH_INFO = 257;
    private static final int MSG_SHOW_INVITE = 260; // 弹出邀请上麦弹窗
    private static final int MSG_REJECT_INVITE = 261; // 拒绝邀请上麦
    private static final int MSG_CHECK_PERMiSSION = 262;
    private static final int MSG_RTC_RETRY_JOIN = 263; // 重新加入频道
    private static final int MSG_START_REAL_PUBLISH = 264;
    private static final int MSG_START_PUSH = 259; // 开始推流
    private static final int MSG_APPLY_STATE_CHANGED = 272; // 申请麦位状态改变
    private static final int MSG_SHOW_TOAST = 265;
    private static final int MSG_SO_LOADED = 273; // 初始化完成
    /**
     * Permissions required before publishing; checkRecordPermission and showPermissionTipsDialog
     * pass the whole array.
     */
    private String[] NEED_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    private LFPropsController mLFPropsCotroller;
    private LiveFullInfoData mLiveFullInfoData;
    /**
     * Request code given to requestPermissions and matched in onActivityRequestPermissionsResult;
     * results with another code are ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE = 17;
    /**
     * Stored key that records whether the explanation dialog was shown once; after that
     * showPermissionTipsDialog asks the system directly.
     */
    private static final String SP_AUDIO_ON_MIC_PERMISSION = "sp_audio_on_mic_permission_is_apply";
    /**
     * Room info kept from the getLfRoomInfo data key; openFloatingWindow reads the anchor's face
     * and nickname from it.
     */
    private LaifengRoomInfoData mGarbetoRoomInfoData;
    /**
     * Index of the last 500 ms window in which volume callbacks were processed; see the throttle
     * in the volume observer.
     */
    private long mTimeStampSec = 0L;
    /**
     * Seat tap handling: an empty seat is resolved by the user's role and by whether the user
     * already sits, while an occupied seat opens the talking dialog for the user's own seat or the
     * gift panel for anyone else.
     */
    private VoiceMicItemView.OnMicClickListener mOnMicClickListener = new VoiceMicItemView.OnMicClickListener() {
        @Override
        public void onClick(View view, final VoiceMicRoleModel micRoleModel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43488")) {
                ipChange.ipc$dispatch("43488", new Object[]{this, view, micRoleModel});
                return;
            }
            // Guests are sent to login and the tap is dropped; the seat action is not replayed
            // after logging in.
            if (!ServiceLocator.getService(ILogin.class).isLogin()) {
                ServiceLocator.getService(ILogin.class).login(mVoiceMic.getView().getContext());
                return;
            }
            if (null == micRoleModel) {
                return;
            }
            LogUtil.i(TAG, "role: " + micRoleModel.role + ", mGroup: " + micRoleModel.getGroupId() + ", positionId: "
                    + micRoleModel.position);

            // Role -1 marks an empty seat; any other role is an occupied seat and takes the last
            // branch.
            if (micRoleModel.role == -1) {
                // Without the user's room info the role cannot be checked, so the tap is ignored
                // and no seat click is tracked.
                if (null == mActorRoomUserInfo || null == mActorRoomUserInfo.user) {
                    return;
                }
                // 1-based seat number of the current user, or 0 when not seated; sitting at
                // position 2 gives 3.
                int micIndex = MicUtil.isOnMic(getEngineInstance());
                // A host who taps the host seat applies for it whether or not already seated;
                // tapping a guest seat shows the already-seated tip when seated, otherwise the
                // waiting dialog for that seat's mic number.
                if (VoiceMicRole.isCompere(mActorRoomUserInfo.user.roles)) {
                    // 主持人
                    if (micIndex > 0) {
                        // 主持人已经在麦位上
                        if (0 == micRoleModel.position) {
                            // 点击的是主持人麦位
                            applyMic(mRoomId, micRoleModel.position + 1);
                        } else {
                            // 点击的不是主持人麦位
                            showMicTipDialog(micIndex);
                        }
                    } else {
                        // 主持人不在麦位上
                        if (0 == micRoleModel.position) {
                            // The host seat at position 0 is applied for as mic number 1; a tap on
                            // position 3 instead opens the waiting dialog for mic number 4.
                            applyMic(mRoomId, micRoleModel.position + 1);
                        } else {
                            showWaitingDialog(getEngineInstance(), micRoleModel.position + 1);
                        }
                    }
                } else if (VoiceMicRole.isManagerAndNoCompere(mActorRoomUserInfo.user.roles)) {
                    // 嘉宾 || 管理
                    if (micIndex > 0) {
                        // 管理|| 嘉宾已经在麦位上
                        if (0 == micRoleModel.position) {
                            // 点击的是主持人麦位
                            ToastUtil.showToast(Dsl.getContext(),
                                    "您暂时无主持人权限，请连接嘉宾麦位");
                        } else {
                            // 点击的不是主持人麦位
                            showMicTipDialog(micIndex);
                        }
                    } else {
                        // 管理|| 嘉宾不在麦位上
                        if (0 == micRoleModel.position) {
                            // Without host rights the host seat never starts an application, only
                            // this toast telling the user to take a guest seat.
                            ToastUtil.showToast(Dsl.getContext(),
                                    "您暂时无主持人权限，请连接嘉宾麦位");
                        } else {
                            // Guest seat at position p opens the waiting dialog for mic number p +
                            // 1.
                            showWaitingDialog(getEngineInstance(), micRoleModel.position + 1);
                        }
                    }
                } else {
                    //观众
                    if (micIndex > 0) {
                        // 观众已经在麦位上
                        if (0 == micRoleModel.position) {
                            // 点击的是主持人麦位
                            ToastUtil.showToast(Dsl.getContext(),
                                    "您暂时无主持人权限，请连接嘉宾麦位");
                        } else {
                            // 点击的不是主持人麦位
                            showMicTipDialog(micIndex);
                        }
                    } else {
                        // 观众不在麦位上
                        if (0 == micRoleModel.position) {
                            // Viewers get the same outcomes as managers without host rights; only
                            // the role checks above decide which branch runs.
                            ToastUtil.showToast(Dsl.getContext(),
                                    "您暂时无主持人权限，请连接嘉宾麦位");
                        } else {
                            showWaitingDialog(getEngineInstance(), micRoleModel.position + 1);
                        }
                    }
                }
            } else {
                // 点击了用户位
                if ((UserInfo.getInstance().getUserInfo().getId()).equals("" + micRoleModel.anchorId)) {
                    showTalkingDialog(getEngineInstance(), micRoleModel.position + 1);
                } else {
                    openGift(micRoleModel.anchorId, micRoleModel.position + 1);
                }
            }
            // 麦位点击埋点
            clickSeatUT(micRoleModel.position);

        }

        // Fetches the boss seat info for the current room and hands it to the Weex page as an
        // "openbosspanel" event instead of redrawing the seat; errors are only logged.
        @Override
        public void onBossClick() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43489")) {
                ipChange.ipc$dispatch("43489", new Object[]{this});
                return;
            }
            INetRequest request = Dsl.getService(INetClient.class)
                    .createRequestWithMTop("mtop.youku.live.interaction.bossSeat.getInfo", "1.0", new HashMap<String, String>() {
                        {
                            put("liveId", mRoomId);
                        }
                    }, false, false);
            // createRequestWithMTop may yield null, in which case nothing is sent.
            if (request != null) {
                request.async(new INetCallback() {
                    @Override
                    public void onFinish(INetResponse response) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43621")) {
                            ipChange.ipc$dispatch("43621", new Object[]{this, response});
                            return;
                        }
                        if (response != null) {
                            LaifengMicBossInfo bossInfo = Dsl.getService(IDeserialize.class)
                                    .deserialize(response.getSource(), LaifengMicBossInfo.class);
                            // The payload sits two levels down; a response missing either level is
                            // dropped silently.
                            if (null != bossInfo && bossInfo.data != null && bossInfo.data.data != null) {
                                WeexUtil.sendToWeex("openbosspanel", bossInfo.data.data, getEngineInstance().getContext());
                            }
                        }
                    }
                }, new INetError() {
                    @Override
                    public void onError(String errorCode) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43628")) {
                            ipChange.ipc$dispatch("43628", new Object[]{this, errorCode});
                            return;
                        }
                        LogUtil.d("jqx-test", ":reqBossInfo  onError " + errorCode);
                    }
                });
            }
        }
    };
    private static final String AUDIO_SET_PROFILE_MUSIC_MODE = "SCENE_MUSIC_MODE";
    private static final String AUDIO_SET_PROFILE_HIGH_QUALITY = "ENGINE_HIGH_QUALITY_MODE";
    /**
     * Main-looper handler, so UI and RTC calls triggered from network callbacks and background
     * EventBus handlers run on one thread; didDisappear removes all pending messages.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43641")) {
                ipChange.ipc$dispatch("43641", new Object[]{this, msg});
                return;
            }
            // Each case is one step of a flow started elsewhere: permission check, push and real
            // publish for taking a seat; retry join and auth info for joining; and UI-only cases
            // for toasts and the gesture lock. Other codes are not handled.
            switch (msg.what) {

                case MSG_START_PUSH:
                    startPush();
                    break;
                case MSG_START_REAL_PUBLISH:
                    startRealPublish();
                    break;
                case MSG_CHECK_PERMiSSION:
                    checkRecordPermission();
                    break;
                case MSG_RTC_RETRY_JOIN:
                    // Retry path once the engine is set up: the open play session is closed first,
                    // and the retry flag keeps onJoinChannelResult from replaying the seated
                    // state; null credentials do nothing.
                    AudioRTCAuthInfo rtcAuthInfo = (AudioRTCAuthInfo) msg.obj;
                    LogUtil.i(TAG, "join room msg, retry join " + retryJoinChannel);
                    if (rtcAuthInfo != null) {
                        analyticsPlayForAudio(false);
                        retryJoinChannel = true;
                        joinChannel(rtcAuthInfo);
                    }
                    break;
                case MSG_RTC_AUTH_INFO:
                    // Reads the room user info from engine data for the kicked-out check; a
                    // kicked-out user neither joins nor replaces mAuthInfo.
                    ActorRoomUserInfo mActorRoomUserInfo = (ActorRoomUserInfo) getEngineInstance().getData("DATA_GARBETO_ACTORUSERROOMINFO");
                    AudioRTCAuthInfo authInfo = (AudioRTCAuthInfo) msg.obj;
                    LogUtil.i(TAG, "auth info :  " + authInfo);
                    LogUtil.i(TAG, "auth info :  " + mRoomId);
                    if (authInfo != null && !isUserKickedOut(mActorRoomUserInfo)) {
                        // Accepted credentials are kept before joining, so later rejoins from
                        // activity start or engine setup reuse them.
                        mAuthInfo = authInfo;
                        joinChannel(authInfo);
                    }
                    break;
                case MSG_REJECT_INVITE:
                    String user = (String) msg.obj;
                    String rejectInviteTip = "用户" + user + "拒绝了你的连麦请求";
                    ToastUtil.showToast(AppContext.getApplicationContext(), rejectInviteTip);
                    break;
                case MSG_APPLY_STATE_CHANGED:
                    int applyState = msg.arg1;
                    // 状态为申请中,和已上麦 禁止 消息面板拉取 和 礼物面板出入
                    if (1 == applyState || 2 == applyState) {
                        if (null != slideLayout) {
                            slideLayout.setTbEnabled(false);
                        }
                    } else if (0 == applyState) {
                        if (null != slideLayout) {
                            slideLayout.setTbEnabled(true);
                        }
                    }
                    break;
                case MSG_SHOW_TOAST:
                    String toastTips = (String) msg.obj;
                    // Empty toast text, as from a response without a message, shows nothing.
                    if (!TextUtils.isEmpty(toastTips)) {
                        ToastUtil.showToast(getActivity(), toastTips);
                    }
                    break;
                case MSG_SO_LOADED:
                    // Sent by initAliRtcEngine once the engine exists; it replays mAuthInfo
                    // through the retry path, which does nothing when play control has not yet
                    // delivered credentials.
                    LogUtil.e(TAG, "received msg so loaded.");
                    Message successMsg = Message.obtain();
                    successMsg.what = MSG_RTC_RETRY_JOIN;
                    successMsg.obj = mAuthInfo;
                    mHandler.sendMessage(successMsg);
                    break;
            }
        }
    };
    /**
     * Millisecond timestamps used by the volume observer to report how long each stage of hearing
     * the room took; pluginAppearTime is set in willAppear and the join times around joinChannel.
     */
    private long mPlayStartTime;
    private long mDidAppearTime = 0;
    private long joinChannelStartTime = 0;
    private long joinedChannelTime = 0;
    private long receivedVoiceTime = 0;
    private long receivedVoice120Time = 0;
    private long pluginAppearTime = 0;
    private long firstPacketTime = 0;
    /**
     * Cleared by each joinChannel, so the stage timing is reported at most once per join.
     */
    private boolean isVoiceReceived = false;
    /**
     * Set once stopVoiceLive succeeds; afterwards the owner's back press closes the activity
     * without asking again.
     */
    private boolean isFinishLive = false;
    /**
     * Guards that keep a second exit dialog from opening; each is cleared by its dialog's dismiss
     * listener and by initAliRtcEngine.
     */
    private boolean isShowingRoomOnWaitingExitDialog = false;
    private boolean isShowingAudioRoomOnMicExitDialog = false;
    /**
     * Play session ids: analyticsPlayForAudio pushes one on start and pops the newest on stop, so
     * nested starts are closed in reverse order.
     */
    private Stack<String> mSessionIdStack;
    private BaseSlideLayout slideLayout;
    /**
     * True while the first heard sound is already recorded; a successful join sets it false so the
     * next volume callback stores VAL_AUDIO_ROOM_FIRST_HEAR_SOUND, and didAppear sets it true.
     */
    private boolean mIsAudioVolumeGet = true;
    /**
     * Called when a drag starts on the slide layout: a seated user gets the on-mic exit dialog and
     * a user still applying gets the waiting dialog, both with exit false so leaving keeps the
     * activity open.
     */
    private BaseSlideLayout.PreTbActionMoveListener preTbActionMoveListener = new BaseSlideLayout.PreTbActionMoveListener() {

        @Override
        public void onPreTbActionMove() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43767")) {
                ipChange.ipc$dispatch("43767", new Object[]{this});
                return;
            }
            int index = MicUtil.isOnMic(getEngineInstance());
            if (index > 0) {
                // 已经在麦位上
                showAudioRoomOnMicExitDialog(index, false);
            } else {
                int micRequestState = AudioDialogHelper.getApplyState(getEngineInstance());
                if (1 == micRequestState) {
                    showAudioRoomOnWaitingExitDialog(false);
                }
            }
        }
    };
    /**
     * Room info read from engine data at each join result; play analytics and the alarm screen ids
     * depend on it, so analytics do nothing before the first join result.
     */
    private LaifengRoomInfoData mRoomInfo;
    /**
     * Active prop game, or null when none; onPropMode and the prop menu use it to skip restarting
     * the same wheel or pistol game.
     */
    private String mPropType = null;
    /**
     * Heartbeat started at a join result with room info and stopped when the channel is left.
     */
    private HeartBeatHelper mHeartBeatHelper;

    /**
     * Builds the seat view with the tap listener and wraps it in a plain FrameLayout that becomes
     * the host view; instTag, taken from toString, is the key later used to lock and unlock page
     * swiping.
     */
    @Override
    public View initHostView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43498")) {
            return (View) ipChange.ipc$dispatch("43498", new Object[]{this, context});
        }
        LogUtil.i(TAG, "initHostView");

        instTag = toString();

        AudioRoomReporter.getInstance()
                .setWidgetType(2);

        mVoiceMic = new VoiceMic(context, mOnMicClickListener);
        FrameLayout container = new FrameLayout(context);
        container.addView(mVoiceMic.getView());

        return container;
    }

    /**
     * Reads the first room id from the "liveid" option, empty when absent, and creates the props
     * controller for it with this widget as its seat view.
     */
    @Override
    public void initWithData(IEngineInstance engineInstance, IWidget parent, IWidgetData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43499")) {
            ipChange.ipc$dispatch("43499", new Object[]{this, engineInstance, parent, data});
            return;
        }
        super.initWithData(engineInstance, parent, data);
        mRoomId = engineInstance.getOptions().getString("liveid", "");

        mLFPropsCotroller = new LFPropsController(engineInstance.getContext(), mRoomId);
        mLFPropsCotroller.setVoiceWidgetView(this);
    }

    /**
     * Only adds the host-view-ready timestamp to the room reporter.
     */
    @Override
    public void didAttachView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43500")) {
            ipChange.ipc$dispatch("43500", new Object[]{this});
            return;
        }
        super.didAttachView();

        AudioRoomReporter
                .getInstance()
                .setHostViewInitializedTime(System.currentTimeMillis())
                .report();
    }

    /**
     * Publishes microphone audio only, with video and the dual stream off; startRealPublish calls
     * it after the client role has become interactive.
     */
    private void startLive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43501")) {
            ipChange.ipc$dispatch("43501", new Object[]{this});
            return;
        }
        if (null != mAliRtcEngine) {
            mAliRtcEngine.publishLocalVideoStream(false);
            mAliRtcEngine.publishLocalAudioStream(true);
            mAliRtcEngine.publishLocalDualStream(false);
        }
    }

    /**
     * Undoes startLive: stops audio publishing, disables the external video source and returns to
     * the audience (live) role, so the user keeps listening.
     */
    private void stopLive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43502")) {
            ipChange.ipc$dispatch("43502", new Object[]{this});
            return;
        }
        if (null != mAliRtcEngine) {
            mAliRtcEngine.publishLocalAudioStream(false);
            mAliRtcEngine.setExternalVideoSource(false,
                    false, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera, AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto);

            mAliRtcEngine.setClientRole(AliRtcEngine.AliRTCSdkClientRole.AliRTCSdkLive);
        }
    }

    /**
     * Sticky registration delivers any pending sticky event at once, such as an accepted invite;
     * then the pipe channel listener and the data handler are added, and unRegisterMessageHandler
     * removes the same three.
     */
    private void registerMessageHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43503")) {
            ipChange.ipc$dispatch("43503", new Object[]{this});
            return;
        }
        EventBusHelper.registerSticky(this);
        connectMessageChannel();
        VoiceMicDataHandlerManager.registerDataHandler(getEngineInstance(), this);
    }

    private void unRegisterMessageHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43504")) {
            ipChange.ipc$dispatch("43504", new Object[]{this});
            return;
        }
        disconnectMessageChannel();
        EventBusHelper.unregister(this);
        VoiceMicDataHandlerManager.unRegisterDataHandler(getEngineInstance(), this);
    }

    /**
     * Routes engine data by key; unknown keys are ignored and the trust-data key returns without
     * work.
     */
    @Override
    public void onDataChanged(String key, Object value, Object extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43505")) {
            ipChange.ipc$dispatch("43505", new Object[]{this, key, value, extra});
            return;
        }
        LogUtil.d("jqx-test", "onDataChanged: " + key);
        if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {
            if (value instanceof LaifengRoomInfoData) {
                // Room info supplies the anchor and screen ids.
                mGarbetoRoomInfoData = (LaifengRoomInfoData) value;
                onChangeRoomEnd(mGarbetoRoomInfoData);
            }
        } else if ("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY".equals(key)) {
            if (value instanceof MicArray) {
                MicArray micArray = (MicArray) value;
                onMicArrayChanged(micArray);
            }
        } else if ("DATA_GARBETO_ACTORUSERROOMINFO".equals(key)) {
            if (value instanceof ActorRoomUserInfo) {
                ActorRoomUserInfo actorRoomUserInfo = (ActorRoomUserInfo) value;
                onChangeUserInfo(actorRoomUserInfo);
            }
        } else if ("LiveFullInfo.Widget.Player.TrustData".equals(key)) {
            return;
        } else if ("dagoLiveIdProp".equals(key)) {
            if (value instanceof String) {
                String roomID = (String) value;
                LogUtil.d(TAG, "onDataChanged:roomID " + roomID);
                // A new room id triggers the play-control request, which supplies seat data and
                // RTC credentials, and the boss seat request.
                mRoomId = roomID;

                requestPlayControl(mRoomId);
                reqBossInfo(mRoomId);
            }

        } else if ("DATA_KEY_GARBETO_ROOM_EXIT".equals(key)) {
            // Room exit is turned into a back press, so it passes through onActivityBackPressed
            // and its exit dialogs.
            Activity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        } else if ("KEY_DATA_GARBETO_AUDIO_MIC_INFO".equals(key)) {
            if (value instanceof AudioMicInfo) {
                AudioMicInfo applyStateInfo = (AudioMicInfo) value;
                onChangeAudioMicInfo(applyStateInfo);
            }
        } else if ("mtop.youku.live.com.livefullinfo".equals(key)) {
            if (value instanceof LiveFullInfoData) {
                mLiveFullInfoData = (LiveFullInfoData) value;
            }
        }

    }

    /**
     * Stores the room user and republishes the role bitmask under LFVoiceRoomExpandInfoKey for
     * other widgets.
     */
    private void onChangeUserInfo(ActorRoomUserInfo userInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43506")) {
            ipChange.ipc$dispatch("43506", new Object[]{this, userInfo});
            return;
        }
        LogUtil.i(TAG, "onChangeUserInfo: " + userInfo);

        this.mActorRoomUserInfo = userInfo;

        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null && mActorRoomUserInfo != null) {
            engineInstance.putData("LFVoiceRoomExpandInfoKey", new HashMap<String, Integer>() {
                {
                    put("userRoles", mActorRoomUserInfo.user.roles);
                }
            });
        }

    }

    /**
     * Copies all nine seats from the shared array, then on the main thread fetches hat and charm
     * data, which changeData merges into these seats before the view redraws; the source array
     * needs at least nine entries or arraycopy throws.
     */
    private void onMicArrayChanged(MicArray micArray) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43507")) {
            ipChange.ipc$dispatch("43507", new Object[]{this, micArray});
            return;
        }
        LogUtil.i(TAG, "onMicArrayChanged: " + micArray.getMicRoleModels().length);
        VoiceMicRoleModel[] roleModels = micArray.getMicRoleModels();
        System.arraycopy(roleModels, 0, mMicRoleModels, 0, mMicRoleModels.length);

        getEngineInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "44077")) {
                    ipChange.ipc$dispatch("44077", new Object[]{this});
                    return;
                }
                if (null != mVoiceMic) {
                    reqMicrophoneInfo(mRoomId);
                }

            }
        });

    }

    /**
     * Sets anchor and screen ids from room info and passes them to the props controller; when
     * anchor or room is missing the anchor id becomes empty and the screen id keeps its previous
     * value.
     */
    private void onChangeRoomEnd(LaifengRoomInfoData roomInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43508")) {
            ipChange.ipc$dispatch("43508", new Object[]{this, roomInfo});
            return;
        }
        if (null != roomInfo && null != roomInfo.anchor && null != roomInfo.room) {
            LogUtil.i(TAG, "onChangeRoomEnd: " + roomInfo.anchor.id);
            mAnchorId = NumberUtil.valueOf(roomInfo.anchor.id);
            mScreenId = NumberUtil.valueOf(roomInfo.room.screenId);
        } else {
            LogUtil.i(TAG, "onChangeRoomEnd， anchor id : ");
            mAnchorId = "";
        }
        if (mLFPropsCotroller != null) {
            mLFPropsCotroller.setAnchorInfo(mAnchorId, mScreenId);
        }
    }

    /**
     * Loads the boss seat for a room and shows it on the view's boss seat; failures are only
     * logged, so the seat keeps its old boss.
     */
    private void reqBossInfo(final String roomId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43509")) {
            ipChange.ipc$dispatch("43509", new Object[]{this, roomId});
            return;
        }
        LogUtil.d("jqx-test", "reqBossInfo: roomId" + roomId);

        INetRequest request = Dsl.getService(INetClient.class)
                .createRequestWithMTop("mtop.youku.live.interaction.bossSeat.getInfo", "1.0",
                        new HashMap<String, String>() {
                            {
                                put("liveId", roomId);
                            }
                        }, false, false);
        if (null != request) {
            request.async(new INetCallback() {
                @Override
                public void onFinish(INetResponse response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43648")) {

                        ipChange.ipc$dispatch("43648", new Object[]{this, response});
                        return;
                    }
                    if (response != null) {
                        LaifengMicBossInfo bossInfo = Dsl.getService(IDeserialize.class)
                                .deserialize(response.getSource(), LaifengMicBossInfo.class);
                        if (null != bossInfo && bossInfo.data != null && bossInfo.data.data != null) {
                            LogUtil.d("jqx-test", ".: " + bossInfo.data.data.faceUrl);

                            if (null != mVoiceMic) {
                                mVoiceMic.updateBoss(bossInfo.data.data);
                            }
                        }

                    }

                }
            }, new INetError() {
                @Override
                public void onError(String errorCode) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43425")) {
                        ipChange.ipc$dispatch("43425", new Object[]{this, errorCode});
                        return;
                    }
                    LogUtil.d("jqx-test", ":reqBossInfo  onError " + errorCode);
                }
            });
        }
    }

    /**
     * Loads hats and charm for the room's seats; success merges them into mMicRoleModels and
     * redraws all seats, failure raises an alarm with the live and screen ids.
     */
    private void reqMicrophoneInfo(final String roomId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43510")) {
            ipChange.ipc$dispatch("43510", new Object[]{this, roomId});
            return;
        }
        LogUtil.d("jqx-test", "reqMicrophoneInfo: roomId" + roomId);

        INetRequest request = Dsl.getService(INetClient.class)
                .createRequestWithMTop("mtop.youku.live.lf.microphone.info.init", "1.0",
                        new HashMap<String, String>() {
                            {
                                put("roomId", roomId);
                            }
                        }, false, false);
        if (null != request) {
            request.async(new INetCallback() {
                @Override
                public void onFinish(INetResponse response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43882")) {
                        ipChange.ipc$dispatch("43882", new Object[]{this, response});
                        return;
                    }
                    if (response != null) {
                        LogUtil.i(TAG, "reqMicrophoneInfo onSuccess: " + response.getSource());
                        LaifengMicrophoneInfo microphoneInfo =
                                Dsl.getService(IDeserialize.class).deserialize(response.getSource(), LaifengMicrophoneInfo.class);
                        if (null != microphoneInfo) {
                            if (null != mVoiceMic) {
                                mVoiceMic.setEngineInstance(getEngineInstance());
                                mVoiceMic.update(changeData(microphoneInfo.data));
                            }

                        }
                    }

                }
            }, new INetError() {
                @Override
                public void onError(String errorCode) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43738")) {
                        ipChange.ipc$dispatch("43738", new Object[]{this, errorCode});
                        return;
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("liveid", mRoomId);
                    params.put("screenid", mScreenId);
                    Dsl.getService(ILiveAlarm.class).alarm("garbeto-audioLive-API",
                            "1001", "语音直播间魅力值请求失败.", params);
                }
            });
        }

    }

    /**
     * Merges hats and charm into the local seat models by matching each non-null seat's anchorId
     * against every entry, and returns the same array rather than a copy. A seat with anchorId 42
     * and charm entries for 42 and 7 gets the 42 entry; with two entries for 42 the later one
     * wins, and seats without a match keep earlier values. Null info returns the array unchanged.
     */
    private VoiceMicRoleModel[] changeData(MicrophoneInfo microphoneInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43511")) {
            return (VoiceMicRoleModel[]) ipChange.ipc$dispatch("43511", new Object[]{this, microphoneInfo});
        }

        if (microphoneInfo != null) {

            for (VoiceMicRoleModel voiceMicRoleModel : mMicRoleModels) {
                if (voiceMicRoleModel != null) {
                    if (microphoneInfo.hatConfig != null && !microphoneInfo.hatConfig.isEmpty()) {
                        for (MicrophoneInfo.HatConfig hatConfig : microphoneInfo.hatConfig) {
                            // The three hat fields are copied together, so a seat never mixes
                            // fields from two hat entries with different anchors.
                            if (voiceMicRoleModel.anchorId == hatConfig.anchorId) {
                                voiceMicRoleModel.hatType = hatConfig.hatType;
                                voiceMicRoleModel.hatUrl = hatConfig.hatUrl;
                                voiceMicRoleModel.hatIconUrl = hatConfig.hatIconUrl;
                            }
                        }
                    }

                    if (microphoneInfo.userCharm != null && !microphoneInfo.userCharm.isEmpty()) {
                        for (MicrophoneInfo.UserCharm userCharm : microphoneInfo.userCharm) {
                            if (voiceMicRoleModel.anchorId == userCharm.anchorId) {
                                voiceMicRoleModel.charm = userCharm.charm;
                            }
                        }
                    }
                }

            }
        }

        return mMicRoleModels;
    }

    /**
     * The waiting, talking and manager dialogs share mMicOperationDialog, so only one shows at a
     * time and a tap while one is open does nothing.
     */
    private void showWaitingDialog(final IEngineInstance engineInstance, final int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43512")) {
            ipChange.ipc$dispatch("43512", new Object[]{this, engineInstance, position});
            return;
        }
        if (null != mMicOperationDialog && mMicOperationDialog.isShowing()) {
            return;
        }
        mMicOperationDialog = AudioDialogHelper.showWaiting(engineInstance, position);
    }

    private void showTalkingDialog(final IEngineInstance engineInstance, final int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43513")) {
            ipChange.ipc$dispatch("43513", new Object[]{this, engineInstance, position});
            return;
        }
        if (null != mMicOperationDialog && mMicOperationDialog.isShowing()) {
            return;
        }
        mMicOperationDialog = AudioDialogHelper.showTalking(engineInstance, position);
    }

    private void showManagerDialog(final IEngineInstance engineInstance, final int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43514")) {
            ipChange.ipc$dispatch("43514", new Object[]{this, engineInstance, position});
            return;
        }
        // Same guard as the other seat dialogs; this one also clears the manager highlight before
        // showing.
        if (null != mMicOperationDialog && mMicOperationDialog.isShowing()) {
            return;
        }
        // 如果显示主持人，高亮连麦按钮移除
        hideVoiceMicHighlight();

        mMicOperationDialog = AudioDialogHelper.showManager(engineInstance, position);
    }


    /**
     * Applies for a seat by mic number with switcher "1"; only a retCode of "SUCCESS" posts
     * OnMicEvent, which starts the publishing chain, and any other result is silent.
     */
    private void applyMic(final String roomID, final int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43515")) {
            ipChange.ipc$dispatch("43515", new Object[]{this, roomID, position});
            return;
        }
        INetRequest request = Dsl.getService(INetClient.class)
                .createRequestWithMTop(MTOP_APPLY_MIC_URL, "1.0", new HashMap<String, String>() {
                    {
                        put("roomId", roomID);
                        put("micNo", "" + position);
                        put("switcher", "1");
                    }
                }, false, false);
        if (null != request) {
            request.async(new INetCallback() {
                @Override
                public void onFinish(INetResponse response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43491")) {
                        ipChange.ipc$dispatch("43491", new Object[]{this, response});
                        return;
                    }
                    if (response != null) {
                        if ("SUCCESS".equals(response.getRetCode())) {
                            LogUtil.i(TAG, "apply mic onSuccess: " + response.getSource());
                            // 自身发送上麦，下麦去 发送 流程，UI更新
                            EventBus.getDefault()
                                    .post(new OnMicEvent(position));
                        }

                    }

                }
            });
        }
    }

    /**
     * Tells a seated user to leave their seat first; index is the 1-based seat, so 1 reads as the
     * host seat and 3 reads as guest seat 2. The dialog has no buttons and closes by cancel or
     * outside touch.
     */
    private void showMicTipDialog(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43516")) {
            ipChange.ipc$dispatch("43516", new Object[]{this, index});
            return;
        }
        if (null != mOnMicTipDialog && mOnMicTipDialog.isShowing()) {
            return;
        }
        String posInfo = null;
        if (index > 1) {
            posInfo = (index - 1) + "号";
        } else {
            posInfo = "主持人";
        }
        mOnMicTipDialog = new LFBottomMessageDialog.Builder(getActivity())
                .setButtonsVisible(false)
                .setIconResId(R.drawable.common_dialog_icon_exclamation_mark)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setMessage("您已经在" + posInfo + "麦上，请先下麦")
                .create();
        DialogUtil.showDialog(mOnMicTipDialog);
    }

    /**
     * Reads body.ext.acts[0].act from an IM message and turns on the manager highlight for
     * "USER_APPLY"; a missing ext logs and returns, and other parse failures, including a missing
     * acts array, are caught and ignored.
     */
    public void onEventMainThread(ImDownEvents.LiveHouseMicOrderChangeEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43517")) {
            ipChange.ipc$dispatch("43517", new Object[]{this, event});
            return;
        }
        String msg = event.responseArgs;
        LogUtil.d(TAG, "MicOrderChangeEvent: " + msg);
        try {
            JSONObject body = new JSONObject(msg);
            JSONObject ext = body.optJSONObject("body").optJSONObject("ext");
            if (null == ext) {
                LogUtil.e(TAG, "MicOrderChangeEvent: ext is null");
                return;
            }
            JSONArray array = ext.optJSONArray("acts");
            // Only the first act is checked.
            JSONObject act = array.optJSONObject(0);
            String actName = act.getString("act");
            if (actName.equals("USER_APPLY")) {
                showVoiceMicHighlight();//请求上麦 且是管理员或者主持人，就给连麦按钮高亮及红点
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    /**
     * 如果有新用户申请上麦，且自己是管理员，则给连麦按钮高亮及红点
     */
    private void showVoiceMicHighlight() {
        // Only users whose role bitmask passes VoiceMicRole.isManager write highlight true to
        // LFVoiceMicHighlightState; others see no change.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43518")) {
            ipChange.ipc$dispatch("43518", new Object[]{this});
            return;
        }
        boolean isManager = VoiceMicRole.isManager(mActorRoomUserInfo.user.roles);
        if (isManager) {
            IEngineInstance engineInstance = getEngineInstance();
            if (engineInstance != null) {
                engineInstance.putData("LFVoiceMicHighlightState", new HashMap<String, Boolean>() {
                    {
                        put("highlight", true);
                    }
                });
            }

        }
    }

    /**
     * 如果是管理员，在显示主持人，高亮状态移除
     */

    private void hideVoiceMicHighlight() {
        // Writes highlight false for managers only, mirroring showVoiceMicHighlight.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43519")) {
            ipChange.ipc$dispatch("43519", new Object[]{this});
            return;
        }
        IEngineInstance engineInstance = getEngineInstance();
        boolean isManager = VoiceMicRole.isManager(mActorRoomUserInfo.user.roles);
        if (isManager && engineInstance != null) {
            engineInstance.putData("LFVoiceMicHighlightState", new HashMap<String, Boolean>() {
                {
                    put("highlight", false);
                }
            });
        }
    }

    /**
     * Reads body.hatConfig as a JSON string, turns it into hat entries and hands the whole list to
     * the seat view; only JSON errors are caught here.
     */
    public void onEventMainThread(ImDownEvents.UserHatChangeEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43520")) {
            ipChange.ipc$dispatch("43520", new Object[]{this, event});
            return;
        }
        String msg = event.responseArgs;
        LogUtil.d(TAG, "UserHatChangeEvent: " + msg);
        try {
            JSONObject body = new JSONObject(msg);
            JSONObject json = body.optJSONObject("body");
            String map = json.getString("hatConfig");
            List<MicrophoneInfo.HatConfig> list = FastJsonTools.deserializeList(map, MicrophoneInfo.HatConfig.class);
            if (null != mVoiceMic) {
                mVoiceMic.updateHat(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Updates charm one entry at a time from body.userCharm; an empty or missing array does
     * nothing.
     */
    public void onEventMainThread(ImDownEvents.UserCharmChangeEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43521")) {
            ipChange.ipc$dispatch("43521", new Object[]{this, event});
            return;
        }
        String msg = event.responseArgs;
        try {
            JSONObject body = new JSONObject(msg);
            JSONObject micJson = body.optJSONObject("body");
            JSONArray micArray = micJson.optJSONArray("userCharm");
            if (null != micArray && micArray.length() > 0) {
                for (int index = 0; index < micArray.length(); index++) {
                    MicrophoneInfo.UserCharm model = FastJsonTools.deserialize(micArray.optJSONObject(index).toString(),
                            MicrophoneInfo.UserCharm.class);
                    if (null != mVoiceMic) {
                        mVoiceMic.updateCharm(model);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

    }

    /**
     * Lights or clears the speaking wave of one seat; a non-positive ytid is replaced by the
     * current user's id, so "0" marks the user's own seat, and non-numeric text makes
     * Long.parseLong throw.
     */
    public void onEventMainThread(VoiceWaveEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43522")) {
            ipChange.ipc$dispatch("43522", new Object[]{this, event});
            return;
        }
        if (null != mVoiceMic) {
            long ytid = Long.parseLong(event.ytid) > 0 ? Long.parseLong(event.ytid) : Long.parseLong(UserInfo.getInstance().getUserInfo().getId());
            mVoiceMic.updateVoiceWave(
                    ytid,
                    event.saying
            );
        }
    }


    /**
     * Native gift path: opens the Gift plugin and preselects the user only when open returns true;
     * a missing plugin or engine does nothing.
     */
    private void openGiftPanel(long ytid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43523")) {
            ipChange.ipc$dispatch("43523", new Object[]{this, ytid});
            return;
        }
        IEngineInstance engineInstance = getEngineInstance();
        if (null != engineInstance) {
            IPlugin gift = engineInstance.findPluginByName("Gift");
            if (gift instanceof GiftPlugin) {
                GiftPlugin giftPlugin = (GiftPlugin) gift;
                if (giftPlugin.open()) {
                    giftPlugin.setMultiCheckedById(ytid);
                }
            }
        }
    }

    /**
     * Sends a seat-click event with room, screen and anchor ids; seatIndex is the 0-based
     * position, so the host seat goes out as "maike" 1.
     */
    private void clickSeatUT(int seatIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43524")) {
            ipChange.ipc$dispatch("43524", new Object[]{this, seatIndex});
            return;
        }
        UTEntity utEntity = UTPageLiveRoom.getInstance().getVoiceMicSeatEntity(
                2101,
                new RoomParamsBuilder()
                        .setDirection("vplayer")
                        .setRoomid(mRoomId)
                        .setLiveid(mRoomId)
                        .setScreenid(mScreenId)
                        .setScm("")
                        .setCustomParam("anchor-id", mAnchorId)
                        .setCustomParam("maike", NumberUtil.valueOf(seatIndex + 1))
                        .build()
        );
        ServiceLocator.getService(IUTService.class).send(utEntity);

    }

    /**
     * Chooses the gift UI by the "useWeexGift" config, default "1": "1" fires DAGO_GIFT_OPEN to
     * the Weex page with the user id as both id and duid plus the mic number, and any other value
     * opens the native plugin.
     */
    private void openGift(final long ytid, final int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43525")) {
            ipChange.ipc$dispatch("43525", new Object[]{this, ytid, position});
            return;
        }
        String config = Dsl.getService(IConfig.class)
                .getString("garbeto_liveconfig", "useWeexGift", "1");
        LogUtil.i(TAG, "use Weex Gift = " + config);
        if ("1".equals(config)) {
            Map<String, Object> params = new HashMap();
            params.put("id", "" + ytid);
            params.put("micNo", position);
            params.put("duid", "" + ytid);
            params.put("showDetails", "1");
            fireGlobalEvent("DAGO_GIFT_OPEN", params);
        } else {
            openGiftPanel(ytid);
        }

    }

    /**
     * Delivers a global event to the Weex instance behind the live-weex widget; when that widget
     * or its Weex view is missing the event is dropped.
     */
    private void fireGlobalEvent(String name, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43526")) {
            ipChange.ipc$dispatch("43526", new Object[]{this, name, params});
            return;
        }
        WXSDKInstance gift = null;
        LiveWeexWidget widget = findLiveWeexWidget("live-weex", "LiveWeex");
        if (null != widget) {
            View view = widget.getRealView();
            if (view instanceof WeexWidgetView) {
                gift = ((WeexWidgetView) view).getWXSDKInstance();
            }
        }
        if (gift != null) {
            gift.fireGlobalEventCallback(name, params);
        }
    }

    /**
     * Looks the widget up by id first and, failing that, takes the first LiveWeexWidget among
     * widgets with the given name; returns null when neither exists.
     */
    public LiveWeexWidget findLiveWeexWidget(String widgetId, String widgetName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43527")) {
            return (LiveWeexWidget) ipChange.ipc$dispatch("43527", new Object[]{this, widgetId, widgetName});
        }
        LiveWeexWidget widget = null;
        IEngineInstance engine = getEngineInstance();
        if (null != engine) {
            IWidget widgetObject = engine.findWidgetById(widgetId);
            if (widgetObject instanceof LiveWeexWidget) {
                widget = (LiveWeexWidget) widgetObject;
            }
            if (null == widget) {
                List<IWidget> widgets = engine.findWidgetsByName(widgetName);
                if (null != widgets) {
                    for (IWidget iWidget : widgets) {
                        if (iWidget instanceof LiveWeexWidget) {
                            widget = (LiveWeexWidget) iWidget;
                            break;
                        }
                    }
                }
            }
        }
        return widget;
    }

    /**
     * Stops playback before leaving; onLeaveChannelResult then closes the play session and the
     * heartbeat.
     */
    private void leaveChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43528")) {
            ipChange.ipc$dispatch("43528", new Object[]{this});
            return;
        }
        if (null != mAliRtcEngine) {
            mAliRtcEngine.stopAudioPlayer();
            mAliRtcEngine.leaveChannel();
        }
    }

    /**
     * Missing user info or room status counts as not kicked out.
     */
    private boolean isUserKickedOut(ActorRoomUserInfo actorRoomUserInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43529")) {
            return ((Boolean) ipChange.ipc$dispatch("43529", new Object[]{this, actorRoomUserInfo})).booleanValue();
        }
        if (null != actorRoomUserInfo && null != actorRoomUserInfo.roomStatus) {
            return actorRoomUserInfo.roomStatus.roomKickOut;
        }
        return false;
    }

    /**
     * Double-checked lazy creation under the widget's lock, so concurrent first calls share one
     * stack.
     */
    private Stack<String> getSessionIdStack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43530")) {
            return (Stack) ipChange.ipc$dispatch("43530", new Object[]{this});
        }
        if (null == mSessionIdStack) {
            synchronized (VoiceMicWidget.this) {
                if (null == mSessionIdStack) {
                    mSessionIdStack = new Stack<>();
                }
            }
        }
        return mSessionIdStack;
    }

    /**
     * Play analytics, only once mRoomInfo is set. true opens a session with a new id and start
     * time; false pops the newest id and reports its duration, so a start at 10000 ms and a stop
     * at 70000 ms report "60000". A stop with no open session does nothing.
     */
    private void analyticsPlayForAudio(boolean start) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43531")) {
            ipChange.ipc$dispatch("43531", new Object[]{this, start});
            return;
        }
        if (null != mRoomInfo) {
            if (start) {

                String sessionId = UTAgent.createSessionId();
                getSessionIdStack().push(sessionId);
                mPlayStartTime = System.currentTimeMillis();

                Map<String, String> extraParams = new HashMap();
                if (ServiceLocator.getService(IUTService.class) != null
                        && ServiceLocator.getService(IUTService.class).getPlayerExtParams() != null
                        && ServiceLocator.getService(IUTService.class).getPlayerExtParams().size() > 0) {
                    extraParams.putAll(ServiceLocator.getService(IUTService.class).getPlayerExtParams());
                }
                extraParams.put("pageName", UTPageLiveRoom.getInstance().getPageName());
                extraParams.put("direction", "vplayer");

                UTManager.VideoTrack.playStart(
                        NumberUtil.valueOf(mRoomInfo.room.id),
                        sessionId, NumberUtil.valueOf(mRoomInfo.room.screenId),
                        "",
                        "",
                        "",
                        extraParams
                );
                LogUtil.i(TAG, "语音直播间上报 2001 事件");

            } else {

                if (null != mSessionIdStack) {
                    if (!mSessionIdStack.isEmpty()) {

                        String sessionId = mSessionIdStack.pop();

                        long duration = System.currentTimeMillis() - mPlayStartTime;
                        Map<String, String> extraParams = new HashMap<>();
                        if (ServiceLocator.getService(IUTService.class) != null && ServiceLocator.getService(IUTService.class).getPlayerExtParams() != null
                                && ServiceLocator.getService(IUTService.class).getPlayerExtParams().size() > 0) {
                            extraParams.putAll(ServiceLocator.getService(IUTService.class).getPlayerExtParams());
                        }
                        extraParams.put("pageName", UTPageLiveRoom.getInstance().getPageName());
                        extraParams.put("direction", "vplayer");

                        UTManager.VideoTrack.playStop(
                                NumberUtil.valueOf(mRoomInfo.room.id),
                                sessionId,
                                NumberUtil.valueOf(mRoomInfo.room.screenId),
                                "",
                                NumberUtil.valueOf(duration),
                                "",
                                "",
                                extraParams
                        );
                        LogUtil.i(TAG, "语音直播间上报 2002 事件");
                    }
                }
            }
        }
    }

    /**
     * Second publishing step, run once the role is interactive: publishes audio, applies the
     * stored mute state, and on the first publish of a seat session asks for the secured stream
     * when the switch allows it.
     */
    private void startRealPublish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43532")) {
            ipChange.ipc$dispatch("43532", new Object[]{this});
            return;
        }
        if (null == mAliRtcEngine) {
            return;
        }
        startLive();
        mAliRtcEngine.muteLocalMic(isMute, AliRtcEngine.AliRtcMuteLocalAudioMode.AliRtcMuteAudioModeDefault);
        LogUtil.i(TAG, "startLive, is mute : " + isMute);
        // livingFlag stays true until LeaveMicEvent, so repeated role notifications do not request
        // the secured stream again.
        if (!livingFlag) {
            livingFlag = true;

            if (isNeedSecurity()) {
                requestAudioSecurity(mRoomId);
            }
        }
    }


    /**
     * On unless the remote switch holds a value other than "1".
     */
    private boolean isNeedSecurity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43533")) {
            return ((Boolean) ipChange.ipc$dispatch("43533", new Object[]{this})).booleanValue();
        }
        String value = OrangeConfig.getInstance().getConfig(AUDIO_SECURITY_ORANGE_NAME_SPACE, AUDIO_SECURITY_SWITCH, "1");
        return "1".equals(value);
    }

    private boolean isSetAudioProfilePre() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43534")) {
            return ((Boolean) ipChange.ipc$dispatch("43534", new Object[]{this})).booleanValue();
        }
        String value = OrangeConfig.getInstance().getConfig(AUDIO_SECURITY_ORANGE_NAME_SPACE, AUDIO_SET_PROFILE_PRE, "1");
        return "1".equals(value);
    }

    /**
     * Joins the RTC channel as audience with the given credentials; rtcAuthInfo must not be null,
     * since it is read before any check, and an active call returns early without rejoining.
     */
    private void joinChannel(AudioRTCAuthInfo rtcAuthInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43535")) {
            ipChange.ipc$dispatch("43535", new Object[]{this, rtcAuthInfo});
            return;
        }
        LogUtil.d(TAG, ":joinChannel  mRoomId" + mRoomId);
        LogUtil.d(TAG, ":joinChannel  rtcAuthInfo.cnn" + rtcAuthInfo.cnn);

        if (mAliRtcEngine == null) {
            LogUtil.d(TAG, " joinChannel mAliRtcEngine == null: ");
            return;
        }
        if (mAliRtcEngine.isInCall()) {
            LogUtil.d(TAG, "mAliRtcEngine.isInCall() ");

            // 已在频道中时，各阶段时间戳记为0
            mDidAppearTime = 0;
            getEngineInstance().putData(VAL_AUDIO_ROOM_ON_START, mDidAppearTime);
            getEngineInstance().putData(VAL_AUDIO_ROOM_JOIN_CHANNEL, mDidAppearTime);
            getEngineInstance().putData(VAL_AUDIO_ROOM_FIRST_HEAR_SOUND, mDidAppearTime);
            return;
        }

        // Stage one is the appear time recorded in didAppear.
        getEngineInstance().putData(VAL_AUDIO_ROOM_ON_START, mDidAppearTime);
        LogUtil.d(TAG, ":joinChannel  setChannelProfile");
        // A non-zero return from setChannelProfile raises an alarm, but the join still goes ahead.
        if (0 != mAliRtcEngine.setChannelProfile(AliRtcEngine.AliRTCSdkChannelProfile.AliRTCSdkInteractiveLive)) {
            Map<String, String> params = new HashMap<>();
            params.put("liveid", mRoomId);
            if (null != mRoomInfo && null != mRoomInfo.room) {
                params.put("screenid", "" + mRoomInfo.room.screenId);
            }
            params.put("apd", rtcAuthInfo.apd);
            params.put("cnn", rtcAuthInfo.cnn);
            Dsl.getService(ILiveAlarm.class).alarm("garbeto-audioLive-SDK",
                    "1002", "设置频道模式为直播模式失败", params);
        }
        // Joins as audience; publishing later switches the role through startPush.
        mAliRtcEngine.setClientRole(AliRtcEngine.AliRTCSdkClientRole.AliRTCSdkLive);

        // Copies each server field into the SDK auth object one to one; gslb stays unset when the
        // server list was empty.
        String userId = rtcAuthInfo.u;
        AliRtcAuthInfo authInfo = new AliRtcAuthInfo();
        authInfo.channelId = rtcAuthInfo.cnn;
        authInfo.userId = rtcAuthInfo.u;
        authInfo.appId = rtcAuthInfo.apd;
        authInfo.nonce = rtcAuthInfo.non;
        authInfo.timestamp = rtcAuthInfo.ts;
        authInfo.token = rtcAuthInfo.tk;
        authInfo.gslb = rtcAuthInfo.gslb;
        // 记录joinChannel开启时间，用于计算各阶段耗时
        joinChannelStartTime = System.currentTimeMillis();
        // Cleared so this join gets its own first-sound report.
        isVoiceReceived = false;
        mAliRtcEngine.setAudioOnlyMode(true);
        mAliRtcEngine.joinChannel(authInfo, userId);
    }

    /**
     * After a fresh join, restores a seat the user already holds: at position 2 the helper returns
     * 3, so the mute state of slot 2 is posted and OnMicEvent(3) restarts publishing. Does nothing
     * when no seat array is stored or the user is not seated.
     */
    private void resumePublish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43536")) {
            ipChange.ipc$dispatch("43536", new Object[]{this});
            return;
        }
        MicArray micArray = (MicArray) getEngineInstance().getData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY");
        if (null == micArray) {
            return;
        }
        int index = isOnMic(micArray.getMicRoleModels());
        if (index > 0) {
            LogUtil.i(TAG, "post mute event, is mute = " + micArray.getMicRoleModels()[index - 1].isMute);
            EventBus.getDefault().post(new MuteEvent(micArray.getMicRoleModels()[index - 1].isMute));
            EventBus.getDefault().post(new OnMicEvent(index));
        }

    }

    @Override
    public IEngineInstance getEngineInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43537")) {
            return (IEngineInstance) ipChange.ipc$dispatch("43537", new Object[]{this});
        }
        return super.getEngineInstance();
    }

    @Override
    public IProps getProps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43538")) {
            return (IProps) ipChange.ipc$dispatch("43538", new Object[]{this});
        }
        return super.getProps();
    }

    @Override
    public void willMount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43539")) {
            ipChange.ipc$dispatch("43539", new Object[]{this});
            return;
        }
        super.willMount();
    }

    @Override
    public void didMount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43540")) {
            ipChange.ipc$dispatch("43540", new Object[]{this});
            return;
        }
        super.didMount();
    }

    /**
     * Forwards the apply state to mHandler as arg1 so the gesture lock changes on the main looper.
     */
    private void onChangeAudioMicInfo(AudioMicInfo audioMicInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43541")) {
            ipChange.ipc$dispatch("43541", new Object[]{this, audioMicInfo});
            return;
        }
        Message msg = Message.obtain();
        msg.what = MSG_APPLY_STATE_CHANGED;
        msg.arg1 = audioMicInfo.applyState;
        if (null != mHandler) {
            mHandler.sendMessage(msg);
        }

    }

    /**
     * 点击上麦按钮，检查上麦权限
     */

    private void checkRecordPermission() {
        // With permission granted, publishing moves on through MSG_START_PUSH; otherwise the tips
        // dialog asks, and the grant comes back through onActivityRequestPermissionsResult.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43542")) {
            ipChange.ipc$dispatch("43542", new Object[]{this});
            return;
        }
        LogUtil.i(TAG, "check record permission....");
        if (!PermissionChecker2.hasPermissions(getActivity().getApplicationContext(), NEED_PERMISSIONS)) {
            showPermissionTipsDialog(NEED_PERMISSIONS);
        } else {
            mHandler.sendEmptyMessage(MSG_START_PUSH);
        }

    }

    /**
     * 注册原始音频数据回调，采集到的数据转发给安全推流
     */
    private void startRegisterAliAudioData() {
        // Resets the retry count, then registers a raw-data observer only while publishing; the
        // raw capture callback passes each frame to the secured pusher unless muted or without a
        // pusher, and the other callbacks do no work of their own.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43543")) {
            ipChange.ipc$dispatch("43543", new Object[]{this});
            return;
        }
        LogUtil.d("jqx-test", ": startRegisterAliAudioData");
        // 开始重置次数
        mSecurityTryCount = 0;

        if (null != mAliRtcEngine && livingFlag) {
            mAliRtcEngine.registerAudioObserver(AliRtcEngine.AliRtcAudioType.AliRtcRawDataObserver, new AliRtcEngine.AliRtcAudioObserver() {
                @Override
                public void onCaptureRawData(AliRtcEngine.AliRtcAudioSample sample) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43479")) {
                        ipChange.ipc$dispatch("43479", new Object[]{this, sample});
                        return;
                    }
                    // Frames are dropped while muted, so the secured stream carries nothing during
                    // mute.
                    if (null != mAudioRtmpLiveController) {
                        if (isMute || sample == null) {
                        } else {
                            mAudioRtmpLiveController.sendFrame(sample.data);
                        }
                    }
                }

                @Override
                public void onCaptureData(AliRtcEngine.AliRtcAudioSample sample) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43482")) {
                        ipChange.ipc$dispatch("43482", new Object[]{this, sample});
                    }
                }

                @Override
                public void onCaptureProcessedRawData(AliRtcEngine.AliRtcAudioSample sample) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43480")) {
                        ipChange.ipc$dispatch("43480", new Object[]{this, sample});
                        return;
                    }
                }

                @Override
                public void onRenderData(AliRtcEngine.AliRtcAudioSample sample) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43484")) {
                        ipChange.ipc$dispatch("43484", new Object[]{this, sample});
                    }
                }

                @Override
                public void onPlaybackAudioFrameBeforeMixing(String channelId, AliRtcEngine.AliRtcAudioSample sample) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43486")) {
                        ipChange.ipc$dispatch("43486", new Object[]{this, channelId, sample});
                    }
                }

            });

        }
    }


    private void stopPushAudioSecurity() {
        // Ends the secured stream: stops and drops the pusher, unregisters the raw-data observer
        // and resets the retry count; with neither pusher nor engine it only logs and tracks.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43544")) {
            ipChange.ipc$dispatch("43544", new Object[]{this});
            return;
        }
        GarbetoInvoker.remoteLogger().logd("VoiceMicWidget", "stop_pusher");
        AudioPushSecurityTracker.trackCustom("stop_pusher", null);
        if (null != mAudioRtmpLiveController) {
            mAudioRtmpLiveController.stopLive();
            mAudioRtmpLiveController = null;
        }
        if (null != mAliRtcEngine) {
            mAliRtcEngine.unRegisterAudioObserver(AliRtcEngine.AliRtcAudioType.AliRtcRawDataObserver);
        }
        mSecurityTryCount = 0;
    }

    /**
     * 请求安全推流地址，失败时最多重试5次
     */

    private void requestAudioSecurity(final String roomId) {
        // Fetches the secured push URL and starts the pusher. Failed responses call this again,
        // and the counter caps one attempt at five requests: the first call raises
        // mSecurityTryCount to 1, and the sixth call finds 5, resets it to 0 and stops. The start
        // tracker is sent even on that final call.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43545")) {
            ipChange.ipc$dispatch("43545", new Object[]{this, roomId});
            return;
        }
        LogUtil.d("jqx-test", ": requestAudioSecurity");
        // A request already in flight blocks a second one; each response path clears the flag
        // before retrying.
        if (isRequestSecurity) return;
        Map<String, String> params = new HashMap<String, String>();
        params.put("liveID", roomId);
        params.put("ytid", UserInfo.getInstance().getUserID());
        AudioPushSecurityTracker.trackCustom("start_fetch_stream", params);
        GarbetoInvoker.remoteLogger().logd("VoiceMicWidget", "start_fetch_stream");
        isRequestSecurity = true;
        if (mSecurityTryCount >= 5) {
            mSecurityTryCount = 0;
            isRequestSecurity = false;
            return;
        }
        mSecurityTryCount++;

        INetRequest micAudioSecurityRequest = Dsl.getService(INetClient.class)
                .createRequestWithMTop("mtop.youku.laifeng.live.center.mic.user.security", "1.0",
                        new HashMap<String, String>() {
                            {
                                put("roomId", roomId);
                                put("ytid", UserInfo.getInstance().getUserID());
                            }
                        }, false, false);
        micAudioSecurityRequest.async(new INetCallback() {
            @Override
            public void onFinish(INetResponse response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "44104")) {
                    ipChange.ipc$dispatch("44104", new Object[]{this, response});

                    return;
                }
                // Cleared before any retry so the recursive call is not blocked by the in-flight
                // guard.
                isRequestSecurity = false;

                // 检测音频数据是否成功，如果不成功则重新请求
                if (null != response && response.isSuccess()) {

                    try {
                        LaifengAudioSecurityInfo garbetoAudioSecurityInfo = Dsl.getService(IDeserialize.class).deserialize(response.getSource(), LaifengAudioSecurityInfo.class);
                        LogUtil.d("jqx-test", ": & response.isSuccess()");
                        if (null != garbetoAudioSecurityInfo && null != garbetoAudioSecurityInfo.data) {
                            LogUtil.d("jqx-test", ": " + garbetoAudioSecurityInfo.data.securityStatus);
                            LogUtil.d("jqx-test", ": " + garbetoAudioSecurityInfo.data.pushStreamResponse.pushStream);

                            String pushURL = garbetoAudioSecurityInfo.data.pushStreamResponse.pushStream;

                            // Pushing starts only when the status is true and the URL is
                            // non-empty; raw capture is registered before the pusher starts, and
                            // the return skips the retry.
                            if (garbetoAudioSecurityInfo.data.securityStatus
                                    && !TextUtils.isEmpty(pushURL)) {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("liveID", roomId);
                                params.put("ytid", UserInfo.getInstance().getUserID());
                                AudioPushSecurityTracker.trackCustom("success_fetch_stream", params);

                                Map<String, String> pushTrackerParams = new HashMap<String, String>();
                                pushTrackerParams.put("URL", pushURL);
                                pushTrackerParams.put("userID", UserInfo.getInstance().getUserID());
                                AudioPushSecurityTracker.trackCustom("start_pusher", pushTrackerParams);
                                GarbetoInvoker.remoteLogger().logd("VoiceMicWidget", "start_pusher");
                                startRegisterAliAudioData();
                                startPushSecurityStream(pushURL);
                                return;

                            } else if (!garbetoAudioSecurityInfo.data.securityStatus) {
                                sendFetchErrorTracker("1005", "securityStatus is false");
                            } else {
                                sendFetchErrorTracker("1004", "pushStream is null");
                            }
                            // A false status or an empty URL is tracked and then retried.
                            requestAudioSecurity(roomId);

                        } else {
                            requestAudioSecurity(roomId);
                            sendFetchErrorTracker("1002", "garbetoAudioSecurityInfo is error");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendFetchErrorTracker("1002", "garbetoAudioSecurityInfo is error");
                    }
                } else {
                    LogUtil.d("jqx-test", "error : ");
                    requestAudioSecurity(roomId);
                    sendFetchErrorTracker("1003", "response is error");
                }

            }
        }, new INetError() {
            // Network errors retry the same way as failed responses.
            @Override
            public void onError(String errorMsg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43875")) {
                    ipChange.ipc$dispatch("43875", new Object[]{this, errorMsg});
                    return;
                }
                LogUtil.d("jqx-test", "onErrors : " + errorMsg);
                isRequestSecurity = false;
                requestAudioSecurity(roomId);

                sendFetchErrorTracker("1001", "onError" + errorMsg);
            }
        });

    }

    /**
     * Creates the pusher and its listener on first use, restarts it if already sending, then
     * points it at the new URL and starts; push errors go only to logs, alarms and the tracker.
     */
    private void startPushSecurityStream(String pushURL) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43546")) {
            ipChange.ipc$dispatch("43546", new Object[]{this, pushURL});
            return;
        }
        if (mAudioRtmpLiveController == null) {
            mAudioRtmpLiveController = new AudioRtmpLiveController();
            mAudioRtmpLiveController.setPushLister(new AudioRtmpLiveController.PushLister() {
                @Override
                public void onConnecting() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43616")) {
                        ipChange.ipc$dispatch("43616", new Object[]{this});

                    }

                }

                @Override
                public void onLiving() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43617")) {
                        ipChange.ipc$dispatch("43617", new Object[]{this});
                        return;
                    }
                    GarbetoInvoker.remoteLogger().logd("VoiceMicWidget", "pusher_living");
                    GarbetoInvoker.alarm().commitSuccess("audio_pusher");
                }

                @Override
                public void onError(int errorCode, String msg) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43618")) {
                        ipChange.ipc$dispatch("43618", new Object[]{this, errorCode, msg});
                        return;
                    }
                    GarbetoInvoker.remoteLogger().logd("VoiceMicWidget", ": audio_pusher error code" + errorCode + "msg" + msg);
                    Map<String, String> params = new HashMap<String, String>();
                    // The alarm map pairs the numeric error code with the message; "errorCode" is
                    // then set to 1006 on the same map for the tracker.
                    params.put(errorCode + "", msg);
                    GarbetoInvoker.alarm().commitFail("audio_pusher", "1006", "推流失败", params);
                    params.put("errorCode", "1006");
                    AudioPushSecurityTracker.trackCustom("pusher_error", params);
                }
            });
        }

        if (mAudioRtmpLiveController.isSending()) {
            mAudioRtmpLiveController.stopLive();
        }
        mAudioRtmpLiveController.setRtmpUrl(pushURL);
        mAudioRtmpLiveController.startLive();

    }

    /**
     * Sends one fetch-error event carrying code and message to the push tracker and the remote
     * log.
     */
    private void sendFetchErrorTracker(String errorCode, String errorMsg) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43547")) {
            ipChange.ipc$dispatch("43547", new Object[]{this, errorCode, errorMsg});
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("errorCode", errorCode);
        params.put("errorMsg", errorMsg);
        AudioPushSecurityTracker.trackCustom("error_fetch_stream", params);
        GarbetoInvoker.remoteLogger().logd("error_fetch_stream", "errorCode" + errorCode + "errorMsg" + errorMsg);
    }

    /**
     * Loads the audio play control for a room and handles two parts of a successful body
     * separately: the seat list is merged into the shared MicArray and republished, and the
     * current user's RTC credentials go to mHandler for joining. Failed responses are ignored.
     */
    public void requestPlayControl(final String roomID) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43548")) {
            ipChange.ipc$dispatch("43548", new Object[]{this, roomID});
            return;
        }
        LogUtil.d("jqx-test", ": requestPlayControl roomId" + roomID);
        INetRequest request = Dsl.getService(INetClient.class)
                .createRequestWithMTop("mtop.youku.laifeng.live.center.liveplaycontrol.audio", "1.0",
                        new HashMap<String, String>() {
                            {
                                put("roomId", roomID);
                                put("streamFormat", "HttpFlv,Rtp");
                            }
                        }, false, false);
        if (null != request) {
            request.async(new INetCallback() {
                @Override
                public void onFinish(INetResponse response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "44124")) {
                        ipChange.ipc$dispatch("44124", new Object[]{this, response});
                        return;
                    }
                    if (null != response &&
                            response.isSuccess()) {
                        // 响应中含有RTC鉴权token，不输出原文
                        Dsl.getService(ILog.class).e("LFPlugin", "requestPlayControl onSuccess");

                        //观众和主播都需要用到麦位数据
                        String micArrayInfo = response.getSource();
                        try {
                            // A body without data or mcs throws here and is only printed, so the
                            // RTC part below still runs.
                            LaifengPlayCtrl playCtrl = Dsl.getService(IDeserialize.class).deserialize(micArrayInfo, LaifengPlayCtrl.class);
                            // The stored MicArray is updated in place and put back under the same
                            // key, so data listeners get the new seats.
                            MicArray micArray = (MicArray) getEngineInstance().getData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY");
                            if (null == micArray) {
                                micArray = new MicArray();
                            }

                            micArray.updateMic(playCtrl.data.mcs);
                            getEngineInstance().putData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY", micArray);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //获取当前用户的RTC信息 来进行拉流
                        try {
                            JSONObject object = new JSONObject(response.getSource());
                            JSONObject data = object.optJSONObject("data");
                            if (null != data) {
                                // A missing currentUserRtc or gslb throws JSONException and raises
                                // the 1001 alarm without joining; other missing fields become ""
                                // or 0 through the opt calls, and an empty gslb list leaves gslb
                                // unset.
                                JSONObject currentUserRtc = data.getJSONObject("currentUserRtc");
                                AudioRTCAuthInfo authInfo = new AudioRTCAuthInfo();
                                authInfo.apd = currentUserRtc.optString("apd");
                                authInfo.cnn = currentUserRtc.optString("cnn");
                                authInfo.non = currentUserRtc.optString("non");
                                authInfo.tk = currentUserRtc.optString("tk");
                                authInfo.ts = currentUserRtc.optLong("ts", 0);
                                authInfo.u = currentUserRtc.optString("u");
                                authInfo.sessionId = currentUserRtc.optString("sessionId");
                                JSONArray gslbArray = currentUserRtc.getJSONArray("gslb");
                                if (gslbArray.length() > 0) {
                                    String[] gslb = new String[gslbArray.length()];
                                    for (int index = 0; index < gslbArray.length(); index++) {
                                        gslb[index] = gslbArray.getString(index);
                                    }
                                    authInfo.gslb = gslb;
                                }
                                Message msg = Message.obtain();
                                msg.what = MSG_RTC_AUTH_INFO;
                                msg.obj = authInfo;
                                // Joining runs on the main looper through MSG_RTC_AUTH_INFO, which
                                // also skips kicked-out users.
                                mHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            Map<String, String> params = new HashMap<>  ();
                            params.put("liveid", mRoomId);
                            if (null != mRoomInfo && null != mRoomInfo.room) {
                                params.put("screenid", "" + mRoomInfo.room.screenId);
                            }
                            Dsl.getService(ILiveAlarm.class).alarm("garbeto-audioLive-SDK",
                                    "1001", "进入语音直播间rtc信息异常.", params);
                        }

                    }
                }
            });
        }


    }

    /**
     * The local user now holds a seat: apply state becomes 2, the permission check starts the
     * publishing chain, the slide gesture is turned off and page swiping is locked under instTag
     * until LeaveMicEvent unlocks it. The event's seat index is not read here.
     */
    public void onEventMainThread(OnMicEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43549")) {
            ipChange.ipc$dispatch("43549", new Object[]{this, event});
            return;
        }
        LogUtil.i(TAG, "on mic event..");
        // 设置申请状态为已上麦
        setApplyState(2);
        mHandler.sendEmptyMessage(MSG_CHECK_PERMiSSION);
        if (null != slideLayout) {
            slideLayout.setTbEnabled(false);
        }
        // 禁止左右滑动切换画面
        getEngineInstance().lockPageable(instTag);
    }

    /**
     * Sets the shared apply state (0 none, 1 applying, 2 on a seat), creating the info object when
     * none is stored; a stored value of another type is put back unchanged.
     */
    private void setApplyState(int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43550")) {
            ipChange.ipc$dispatch("43550", new Object[]{this, state});
            return;
        }
        Object object = getEngineInstance().getData("KEY_DATA_GARBETO_AUDIO_MIC_INFO");
        if (null == object) {
            object = new AudioMicInfo();
        }
        if (object instanceof AudioMicInfo) {
            AudioMicInfo audioMicInfo = (AudioMicInfo) object;
            audioMicInfo.applyState = state;
        }
        getEngineInstance().putData("KEY_DATA_GARBETO_AUDIO_MIC_INFO", object);
    }

    /**
     * Stores the mute state for later publishes and applies it to the local mic at once when the
     * engine exists.
     */
    public void onEventMainThread(MuteEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43551")) {
            ipChange.ipc$dispatch("43551", new Object[]{this, event});
            return;
        }
        LogUtil.i(TAG, "on MuteEvent, is mute : " + event.mute);
        isMute = event.mute;
        if (mAliRtcEngine != null) {
            mAliRtcEngine.muteLocalMic(event.mute, AliRtcEngine.AliRtcMuteLocalAudioMode.AliRtcMuteAudioModeDefault);
        }
    }

    /**
     * The user left a seat: apply state returns to 0, and while publishing is live the RTC publish
     * and the secured stream stop; the gesture and page swiping are freed in every case.
     */
    public void onEventMainThread(LeaveMicEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43552")) {
            ipChange.ipc$dispatch("43552", new Object[]{this, event});
            return;
        }
        LogUtil.i(TAG, "on LeaveMicEvent, living flag : " + livingFlag);
        // 设置申请状态为未申请
        setApplyState(0);
        if (mAliRtcEngine != null && livingFlag) {

            livingFlag = false;
            LogUtil.i(TAG, "call push flow engine stop Live");
            stopLive();

            stopPushAudioSecurity();
        }

        if (null != slideLayout) {
            slideLayout.setTbEnabled(true);
        }
        // 解除滑动锁定
        getEngineInstance().unlockPageable(instTag);
    }

    /**
     * Runs on a background thread: when the change targets the current user, roles 1, 3, 7 and 8
     * set or clear bit 1 << role, so role 3 with set 1 turns roles 0 into 8 and set 0 clears it
     * again; the mask is republished for other roles too. Parse failures are ignored.
     */
    public void onEventBackgroundThread(ImDownEvents.LiveHouseRoleSetEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43553")) {
            ipChange.ipc$dispatch("43553", new Object[]{this, event});
            return;
        }
        try {
            JSONObject json = new JSONObject(event.responseArgs);
            JSONObject body = json.getJSONObject("body");
            long ytid = body.optLong("ytid");
            final int role = body.optInt("role");
            int set = body.optInt("set");

            final ActorRoomUserInfo mActorRoomUserInfo = (ActorRoomUserInfo) getEngineInstance().getData("DATA_GARBETO_ACTORUSERROOMINFO");
            if (null != mActorRoomUserInfo) {
                if (mActorRoomUserInfo.user.ytid == ytid) {
                    if (role == 8
                            || role == 7
                            || role == 3
                            || role == 1) {
                        if (set == 1) {
                            mActorRoomUserInfo.user.roles |= (1 << role);
                        } else {
                            mActorRoomUserInfo.user.roles &= (~(1 << role));
                        }
                    }
                    IEngineInstance engineInstance = getEngineInstance();
                    if (engineInstance != null && mActorRoomUserInfo != null) {
                        engineInstance.putData("LFVoiceRoomExpandInfoKey", new HashMap<String, Integer>() {
                            {
                                put("userRoles", mActorRoomUserInfo.user.roles);
                            }
                        });
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    /**
     * First publishing step: an already interactive role queues the real publish directly;
     * otherwise the role is switched, and onUpdateRoleNotify queues the real publish once the
     * engine confirms it.
     */
    private void startPush() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43554")) {
            ipChange.ipc$dispatch("43554", new Object[]{this});
            return;
        }
        LogUtil.i(TAG, "on start publish...");
        if (mAliRtcEngine == null) {
            return;
        }

        AliRtcEngine.AliRTCSdkClientRole role = mAliRtcEngine.getCurrentClientRole();
        if (AliRtcEngine.AliRTCSdkClientRole.AliRTCSdkInteractive.equals(role)) {
            mHandler.sendEmptyMessage(MSG_START_REAL_PUBLISH);
        } else {
            LogUtil.i(TAG, "on start publish set interactive role");
            mAliRtcEngine.setClientRole(AliRtcEngine.AliRTCSdkClientRole.AliRTCSdkInteractive);

        }

    }

    /**
     * Parses the seat list and the ext block on the background thread, then on the main thread
     * updates and republishes the shared seats, reapplies the user's mute state and, for acts
     * aimed at the current user, starts or stops publishing.
     */
    public void onEventBackgroundThread(ImDownEvents.MicChangeV2Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43555")) {
            ipChange.ipc$dispatch("43555", new Object[]{this, event});
            return;
        }
        final String msg = event.responseArgs;
        LogUtil.d(TAG, "MicChangeV2Event: " + msg);
        try {
            JSONObject body = new JSONObject(msg);
            JSONObject micJson = body.getJSONObject("body");
            final List<Mcs> mcs = FastJsonTools.deserializeList(micJson.optString("mcs"), Mcs.class);
            String extStr = micJson.optString("ext");
            MCExt ext = null;
            // ext is optional; without it only the seat list and the mute state change.
            if (!TextUtils.isEmpty(extStr)) {
                JSONObject extJson = new JSONObject(extStr);
                ext = new MCExt();
                ext.tuid = extJson.optLong("tuid");
                ext.yid = extJson.optLong("yid");
                ext.ytid = extJson.optLong("ytid");
                JSONArray actArray = extJson.optJSONArray("acts");
                if (null != actArray && actArray.length() > 0) {
                    ext.acts = new ArrayList<>();
                    for (int index = 0; index < actArray.length(); index++) {
                        JSONObject actJson = actArray.getJSONObject(index);
                        MCExtAct mcExtAct = new MCExtAct();
                        mcExtAct.act = actJson.optString("act");
                        mcExtAct.desc = actJson.optString("desc");
                        ext.acts.add(mcExtAct);
                    }
                }
            }
            final MCExt finalMcExt = ext;
            getEngineInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43475")) {
                        ipChange.ipc$dispatch("43475", new Object[]{this});
                        return;
                    }
                    MicArray micArray = (MicArray) getEngineInstance().getData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY");
                    if (null == micArray) {
                        micArray = new MicArray();
                    }
                    micArray.updateMic(mcs);
                    getEngineInstance().putData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY", micArray);
                    // 1-based seat of the current user in the updated array, 0 when absent; used
                    // for the mute event and the mic events below.
                    int index = isOnMic(micArray.getMicRoleModels());
                    if (index > 0) {
                        EventBus.getDefault().post(new MuteEvent(micArray.getMicRoleModels()[index - 1].isMute));
                    }
                    ActorRoomUserInfo mActorRoomUserInfo = (ActorRoomUserInfo) getEngineInstance().getData("DATA_GARBETO_ACTORUSERROOMINFO");

                    // Logging only, wrapped so a malformed ext cannot stop the handling below.
                    try {
                        LogUtil.i(TAG, "mActorRoomUserInfo = "+mActorRoomUserInfo);
                        if (null != finalMcExt) {
                            LogUtil.i(TAG, "finalMcExt tuid : "+finalMcExt.tuid);
                            if (null != finalMcExt.acts) {
                                LogUtil.i(TAG, "acts size : "+finalMcExt.acts.size() +", act : "+finalMcExt.acts.get(0).act);
                            }
                        } else {
                            LogUtil.i(TAG, "final Mc Ext = null");
                        }

                        if (null != mActorRoomUserInfo) {
                            LogUtil.i(TAG, "user ytid : "+mActorRoomUserInfo.user.ytid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 只有对自身用户操作时才进行上下麦操作
                    if (null != finalMcExt
                            && null != mActorRoomUserInfo && finalMcExt.tuid == mActorRoomUserInfo.user.ytid
                            && null != finalMcExt.acts && finalMcExt.acts.size() > 0) {
                        // Only the first act decides: RINGOFF_NOTIFY posts LeaveMicEvent,
                        // ONMIC_NOTIFY or AGREEG_NOTIFY post OnMicEvent, and any other act only
                        // shows its description as a toast.
                        if ("RINGOFF_NOTIFY".equals(finalMcExt.acts.get(0).act)) {

                            EventBus.getDefault()
                                    .post(new LeaveMicEvent(index));
                        } else if ("ONMIC_NOTIFY".equals(finalMcExt.acts.get(0).act)
                                || "AGREEG_NOTIFY".equals(finalMcExt.acts.get(0).act)) {
                            EventBus.getDefault()
                                    .post(new OnMicEvent(index));
                        }
                        String desc = finalMcExt.acts.get(0).desc;
                        ToastUtil.showToast(mActivity, desc);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Finds the current user's seat by comparing each model's anchorId with the user's ytid and
     * returns position + 1, so a match at slot 0 gives 1 and at slot 4 gives 5; 0 means not
     * seated, no array or no user info.
     */
    private int isOnMic(VoiceMicRoleModel[] mVoiceMicModels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43556")) {
            return ((Integer) ipChange.ipc$dispatch("43556", new Object[]{this, mVoiceMicModels})).intValue();
        }
        if (null == mVoiceMicModels) {
            return 0;
        }
        ActorRoomUserInfo mActorRoomUserInfo = (ActorRoomUserInfo) getEngineInstance().getData("DATA_GARBETO_ACTORUSERROOMINFO");
        if (null == mActorRoomUserInfo || null == mActorRoomUserInfo.user) {
            return 0;
        }
        int index = 0;
        for (; index < mVoiceMicModels.length; index++) {
            VoiceMicRoleModel model = mVoiceMicModels[index];
            if (null != model && model.anchorId == mActorRoomUserInfo.user.ytid) {
                return index + 1;
            }
        }
        return 0;
    }

    /**
     * Background handler: the refusing user's nickname from body.n goes to the main thread as a
     * toast; an empty nickname shows nothing and parse errors are ignored.
     */
    public void onEventBackgroundThread(ImDownEvents.RejectLinkMicEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43557")) {
            ipChange.ipc$dispatch("43557", new Object[]{this, event});
            return;
        }
        try {
            JSONObject body = new JSONObject(event.responseArgs);
            JSONObject ext = body.optJSONObject("body");
            String nickName = ext.optString("n");
            if (!TextUtils.isEmpty(nickName)) {
                Message msg = Message.obtain();
                msg.obj = nickName;
                msg.what = MSG_REJECT_INVITE;
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Room broadcast: "st" other than 1, including a missing value read as 0, clears every seat,
     * stops publishing and the secured stream and returns to audience; st 1 reloads play control
     * when a room id is known. All exceptions are swallowed.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43558")) {
            ipChange.ipc$dispatch("43558", new Object[]{this, event});
            return;
        }
        try {
            JSONObject body = new JSONObject(event.responseArgs);
            JSONObject content = body.optJSONObject("body");
            int state = content.optInt("st");
            if (state != 1) {
                MicArray micArray = (MicArray) getEngineInstance().getData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY");
                if (null == micArray) {
                    micArray = new MicArray();
                }
                micArray.clearMic();
                getEngineInstance().putData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY", micArray);

                if (null != mAliRtcEngine) {
                    mAliRtcEngine.publishLocalAudioStream(false);

                    mAliRtcEngine.setExternalVideoSource(false,
                            false, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera, AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto);

                    // 停止推流
                    stopPushAudioSecurity();
                    mAliRtcEngine.setClientRole(AliRtcEngine.AliRTCSdkClientRole.AliRTCSdkLive);
                }
            } else {
                if (!TextUtils.isEmpty(mRoomId)) {
                    requestPlayControl(mRoomId);
                }
            }

        } catch (Exception e) {

        }

    }

    /**
     * Sticky invite acceptance: takes the invited seat, then removes the sticky event so the next
     * sticky registration does not accept it again.
     */
    public void onEventMainThread(MessageReachDialogInfoBean.DataDTO data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43559")) {
            ipChange.ipc$dispatch("43559", new Object[]{this, data});
            return;
        }
        if (null != data) {
            acceptMicInvite(data.roomId, data.inviteMicNo);
        }
        EventBus.getDefault().removeStickyEvent(data);
    }

    /**
     * Takes an invited seat; success posts OnMicEvent with the mic number parsed from position,
     * where non-numeric text makes parseInt throw inside the callback, and failure shows the
     * server's message through MSG_SHOW_TOAST.
     */
    public void acceptMicInvite(final String roomId, final String position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43560")) {
            ipChange.ipc$dispatch("43560", new Object[]{this, roomId, position});
            return;
        }
        INetRequest request = Dsl.getService(INetClient.class)
                .createRequestWithMTop("mtop.youku.laifeng.live.center.audio.mic.on", "1.0",
                        new HashMap<String, String>() {
                            {
                                put("roomId", roomId);
                                put("micNo", position);
                            }
                        }, false, false);

        if (null != request) {
            request.async(new INetCallback() {
                @Override
                public void onFinish(INetResponse response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43459")) {
                        ipChange.ipc$dispatch("43459", new Object[]{this, response});
                        return;
                    }
                    if (response != null) {
                        if (response.isSuccess()) {
                            EventBus.getDefault()
                                    .post(new OnMicEvent(Integer.parseInt(position)));

                        } else {
                            Message msg = Message.obtain();
                            msg.what = MSG_SHOW_TOAST;
                            msg.obj = response.getRetMessage();
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            });
        }

    }

    /**
     * Declines an invite from targetYtid; the response is ignored.
     */
    public void rejectMicInvite(final String roomId, final String targetYtid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43561")) {
            ipChange.ipc$dispatch("43561", new Object[]{this, roomId, targetYtid});
            return;
        }
        INetRequest request = Dsl.getService(INetClient.class)
                .createRequestWithMTop("mtop.youku.laifeng.live.center.audio.mic.deny.invite", "1.0",
                        new HashMap<String, String>() {
                            {
                                put("roomId", roomId);
                                put("inviteYtid", targetYtid);
                            }
                        }, false, false);

        if (null != request) {
            request.async(new INetCallback() {
                @Override
                public void onFinish(INetResponse response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43815")) {
                        ipChange.ipc$dispatch("43815", new Object[]{this, response});
                        return;
                    }
                }
            });
        }

    }

    @Override
    public void onActivityPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43564")) {
            ipChange.ipc$dispatch("43564", new Object[]{this});
        }
    }

    @Override
    public void onActivityResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43563")) {
            ipChange.ipc$dispatch("43563", new Object[]{this});
        }
    }

    /**
     * Rejoins on activity start unless in picture-in-picture mode, or whenever
     * AppContext.forceRejoin is set; the stored mAuthInfo is reused, null credentials do nothing,
     * and joinChannel returns early if the call is still active.
     */
    @Override
    public void onActivityStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43565")) {
            ipChange.ipc$dispatch("43565", new Object[]{this});
            return;
        }
        boolean isEnterPip = AppStateHolder.getInstance().isInPipMode();
        if (AppContext.forceRejoin || !isEnterPip) {
            Message msg = Message.obtain();
            msg.what = MSG_RTC_AUTH_INFO;
            msg.obj = mAuthInfo;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onActivityStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43566")) {
            ipChange.ipc$dispatch("43566", new Object[]{this});
        }
    }

    @Override
    public void onActivityLowMemory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43568")) {
            ipChange.ipc$dispatch("43568", new Object[]{this});
        }
    }

    /**
     * Resets the security retry count and drops the cached activity.
     */
    @Override
    public void onActivityDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43567")) {
            ipChange.ipc$dispatch("43567", new Object[]{this});
            return;
        }
        mSecurityTryCount = 0;
        clearActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43569")) {
            ipChange.ipc$dispatch("43569", new Object[]{this, requestCode, resultCode, data});
        }
    }

    /**
     * Asks for recording permission on API 23 and later only, and not for a missing or finishing
     * activity. The first time, an explanation dialog is shown, the stored flag is set and the
     * dialog's click asks the system; later calls ask the system directly. Any earlier dialog is
     * dismissed first.
     */
    private void showPermissionTipsDialog(final String[] permissions) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43570")) {
            ipChange.ipc$dispatch("43570", new Object[]{this, permissions});
            return;
        }
        if (null == getActivity() || getActivity().isFinishing() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (null != mPermissionDialog) {
            DialogUtil.dismissDialog(mPermissionDialog);
            mPermissionDialog = null;
        }
        boolean isApply = AppStateHolder.getInstance().getBoolean(SP_AUDIO_ON_MIC_PERMISSION, false);
        if (isApply) {
            getActivity().requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        } else {
            AppStateHolder.getInstance().putBoolean(SP_AUDIO_ON_MIC_PERMISSION, true);
            mPermissionDialog = PermissionDialogHelper.showPermissionDialog(getActivity(),
                    new LFCommonPermissionDialog.ClickListener() {
                        @Override
                        public void onClick() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "43693")) {
                                ipChange.ipc$dispatch("43693", new Object[]{this});
                                return;
                            }
                            getActivity().requestPermissions(permissions, PERMISSION_REQUEST_CODE);

                        }
                    });
        }

    }

    /**
     * Only the first result for PERMISSION_REQUEST_CODE is checked: 0, PERMISSION_GRANTED,
     * continues with MSG_START_PUSH, and any other value raises the 1007 denied alarm.
     */
    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43571")) {
            ipChange.ipc$dispatch("43571", new Object[]{this, requestCode, permissions, grantResults});
            return;
        }
        if (PERMISSION_REQUEST_CODE == requestCode && null != grantResults && grantResults.length > 0) {
            if (0 == grantResults[0]) {
                mHandler.sendEmptyMessage(MSG_START_PUSH);
            }
        }
        if (PERMISSION_REQUEST_CODE == requestCode && null != grantResults && grantResults.length > 0) {
            if (0 != grantResults[0]) {
                Map<String, String> params = new HashMap<>  ();
                params.put("liveid", mRoomId);
                if (null != mRoomInfo && null != mRoomInfo.room) {
                    params.put("screenid", "" + mRoomInfo.room.screenId);
                }
                Dsl.getService(ILiveAlarm.class).alarm("garbeto-audioLive-SDK",
                        "1007", "用户拒绝录音权限", params);
            }
        }
    }

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43572")) {
            ipChange.ipc$dispatch("43572", new Object[]{this, newConfig});
        }
    }


    /**
     * Resolves the activity from the engine context once and caches it until clearActivity.
     */
    private Activity getActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43573")) {
            return (Activity) ipChange.ipc$dispatch("43573", new Object[]{this});
        }
        if (null == mActivity) {
            mActivity = ViewUtils.getActivity(getEngineInstance().getContext());
        }
        return mActivity;
    }


    private void clearActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43574")) {
            ipChange.ipc$dispatch("43574", new Object[]{this});
            return;
        }
        mActivity = null;
    }

    /**
     * Back press order: track, then default handling when anchor or room id is empty; the owner
     * gets the owner exit dialog, a pending application the waiting dialog and a seated user the
     * on-mic dialog, each consuming the press, while anyone else gets the floating window and
     * default handling.
     */
    @Override
    public boolean onActivityBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43575")) {
            return ((Boolean) ipChange.ipc$dispatch("43575", new Object[]{this})).booleanValue();
        }
        PropsTracker.getInstance().trackClickLiveRoomCloseButton();
        if (TextUtils.isEmpty(mAnchorId)) {
            return false;
        }
        if (TextUtils.isEmpty(mRoomId)) {
            return false;
        }

        boolean isAnchor = UserInfo.getInstance().getUserID().equals(mAnchorId);

        if (isAnchor) {
            showAudioRoomOwnerExitDialog();
            return true;
        }

        int applyState = AudioDialogHelper.getApplyState(getEngineInstance());
        if (1 == applyState) {
            showAudioRoomOnWaitingExitDialog(true);
            return true;
        }

        int index = MicUtil.isOnMic(getEngineInstance());
        if (index > 0) {
            showAudioRoomOnMicExitDialog(index, true);
            return true;
        }

        openFloatingWindow();

        return false;
    }


    /**
     * Finishes the activity unless it is missing or already finishing.
     */
    private void finishRoom() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43576")) {
            ipChange.ipc$dispatch("43576", new Object[]{this});
        } else if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * Asks a user with a pending application whether to leave; the click listener does nothing,
     * while the cancel listener opens the floating window, withdraws the application for the
     * stored waitingMicNo and, when exit is true, finishes the activity.
     */
    private void showAudioRoomOnWaitingExitDialog(final boolean exit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43577")) {
            ipChange.ipc$dispatch("43577", new Object[]{this, exit});
            return;
        }
        if (isShowingRoomOnWaitingExitDialog) {
            return;
        }
        isShowingRoomOnWaitingExitDialog = true;
        VoiceLiveCommonDialog dialog = new VoiceLiveCommonDialog(
                getActivity(),
                "您正在申请连麦，是否退出直播间?",
                "等一会",
                "我要离开",
                new VoiceLiveCommonDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43988")) {
                            ipChange.ipc$dispatch("43988", new Object[]{this});
                        }
                    }
                },
                new VoiceLiveCommonDialog.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43995")) {
                            ipChange.ipc$dispatch("43995", new Object[]{this});
                            return;
                        }
                        openFloatingWindow();

                        // Seat 0 is used when no apply info is stored.
                        int waitingIndex = 0;
                        Object applyStateObject = getEngineInstance().getData("KEY_DATA_GARBETO_AUDIO_MIC_INFO");
                        if (applyStateObject instanceof AudioMicInfo) {
                            AudioMicInfo audioMicInfo = (AudioMicInfo) applyStateObject;
                            waitingIndex = audioMicInfo.waitingMicNo;
                        }

                        leaveWaiting(mRoomId, waitingIndex);
                        if (exit) {
                            finishRoom();
                        }
                    }
                });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43336")) {
                    ipChange.ipc$dispatch("43336", new Object[]{this, dialog});
                    return;
                }
                isShowingRoomOnWaitingExitDialog = false;
            }
        });
        dialog.show();
    }


    /**
     * Opens the floating window and gives it the room id, the full live info and, when known, the
     * anchor's face and nickname.
     */
    private void openFloatingWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43578")) {
            ipChange.ipc$dispatch("43578", new Object[]{this});
            return;
        }
        FloatingWindowManager.getInstance().openFloatingView();
        FloatingWindowManager.getInstance().setRoomId(mRoomId);
        FloatingWindowManager.getInstance().setLiveFullInfoData(mLiveFullInfoData);

        if (null != mGarbetoRoomInfoData) {
            if (null != mGarbetoRoomInfoData.anchor) {
                FloatingWindowManager.getInstance().updateData(mGarbetoRoomInfoData.anchor.faceUrl, mGarbetoRoomInfoData.anchor.nickName);
            }
        }

    }

    /**
     * Withdraws a seat application through the presenter; only the cancel-success callback acts,
     * resetting the apply state to 0, and a room id that is not a number is caught so nothing is
     * sent.
     */
    private void leaveWaiting(String roomID, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43579")) {
            ipChange.ipc$dispatch("43579", new Object[]{this, roomID, position});
            return;
        }
        AudioRoomPresenter audioRoomPresenter = new AudioRoomPresenter();
        audioRoomPresenter.setCallback(new IAudioRoomPresenterCallback() {
            @Override
            public void onApplyUserListSuccess(List<AudioUser> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43606")) {
                    ipChange.ipc$dispatch("43606", new Object[]{this, list});

                }
            }

            @Override
            public void onApplyMicSuccess() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43607")) {
                    ipChange.ipc$dispatch("43607", new Object[]{this});

                }

            }

            @Override
            public void onCancelApplySuccess() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43608")) {
                    ipChange.ipc$dispatch("43608", new Object[]{this});
                    return;
                }
                setApplyState(0);
            }

            @Override
            public void onMuteSuccess() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43609")) {
                    ipChange.ipc$dispatch("43609", new Object[]{this});

                }
            }

            @Override
            public void onUnMuteSuccess() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43610")) {
                    ipChange.ipc$dispatch("43610", new Object[]{this});

                }
            }

            @Override
            public void onHungupSuccess() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43611")) {
                    ipChange.ipc$dispatch("43611", new Object[]{this});

                }
            }

            @Override
            public void onError(String errorMessage) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43612")) {
                    ipChange.ipc$dispatch("43612", new Object[]{this, errorMessage});

                }
            }
        });
        try {
            audioRoomPresenter.cancelApplyMic(Long.parseLong(roomID), position);
        } catch (Exception e) {

        }

    }

    /**
     * Same shape as the waiting dialog, for a seated user: the cancel listener opens the floating
     * window, leaves the seat given by index and finishes the activity when exit is true.
     */
    private void showAudioRoomOnMicExitDialog(final int index, final boolean exit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43580")) {
            ipChange.ipc$dispatch("43580", new Object[]{this, Integer.valueOf(index), Boolean.valueOf(exit)});
            return;
        }
        if (isShowingAudioRoomOnMicExitDialog) {
            return;
        }
        isShowingAudioRoomOnMicExitDialog = true;
        VoiceLiveCommonDialog dialog = new VoiceLiveCommonDialog(
                getActivity(),
                "您正在连麦中，是否退出直播间?",
                "等一会",
                "我要离开",
                new VoiceLiveCommonDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43493")) {
                            ipChange.ipc$dispatch("43493", new Object[]{this});
                        }
                    }
                },
                new VoiceLiveCommonDialog.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43473")) {
                            ipChange.ipc$dispatch("43473", new Object[]{this});
                            return;
                        }
                        openFloatingWindow();

                        leaveMic(mRoomId, index);
                        if (exit) {
                            finishRoom();
                        }
                    }
                });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43357")) {
                    ipChange.ipc$dispatch("43357", new Object[]{this, dialog});
                    return;
                }
                isShowingAudioRoomOnMicExitDialog = false;
            }
        });
        dialog.show();
    }

    /**
     * Owner exit: once the live has been stopped the activity just finishes. Otherwise the click
     * listener leaves the owner's seat if held and stops the live, while the cancel listener
     * leaves the seat and finishes the activity without calling stopVoiceLive.
     */
    private void showAudioRoomOwnerExitDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43581")) {
            ipChange.ipc$dispatch("43581", new Object[]{this});
            return;
        }
        if (isFinishLive) {
            finishRoom();
            return;
        }

        DialogUtli.showAudioRoomOwnerExitDialog(
                getActivity(),
                new LFDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43477")) {
                            ipChange.ipc$dispatch("43477", new Object[]{this});
                            return;
                        }
                        int index = MicUtil.isOnMic(getEngineInstance());
                        if (index > 0) {
                            leaveMic(mRoomId, index);
                        }
                        stopVoiceLive();
                    }
                },
                new LFDialog.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43748")) {
                            ipChange.ipc$dispatch("43748", new Object[]{this});
                            return;
                        }
                        int index = MicUtil.isOnMic(getEngineInstance());
                        if (index > 0) {
                            leaveMic(mRoomId, index);
                        }
                        finishRoom();
                    }
                }
        );


    }

    /**
     * Stops the live for the room; completion marks isFinishLive and posts CloseVoiceRoomEvent
     * with the room info, and an exception shows its message as a centered toast.
     */
    private void stopVoiceLive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43582")) {
            ipChange.ipc$dispatch("43582", new Object[]{this});
            return;
        }
        VoiceLiveData.stopVoiceLive(mRoomId,
                new VoiceLiveData.StopVoiceLiveListener() {
                    @Override
                    public void onCompleted(String result) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43661")) {
                            ipChange.ipc$dispatch("43661", new Object[]{this, result});
                            return;
                        }
                        isFinishLive = true;
                        LogUtil.i("stopVoiceLive onCompleted: ", result);
                        EventBus.getDefault()
                                .post(new CloseVoiceRoomEvent(mRoomInfo));
                    }

                    @Override
                    public void onException(String errorMessage) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43662")) {
                            ipChange.ipc$dispatch("43662", new Object[]{this, errorMessage});
                            return;
                        }
                        ToastUtil.showCenterToast(getActivity(), errorMessage);
                    }
                }
        );
    }

    /**
     * Posts LeaveMicEvent first so local publishing stops at once, then asks the server to hang up
     * the seat; a non-numeric room id skips the server call.
     */
    private void leaveMic(String roomID, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43583")) {
            ipChange.ipc$dispatch("43583", new Object[]{this, roomID, position});
            return;
        }
        // 自身发送下麦事件，UI更新
        EventBus.getDefault()
                .post(new LeaveMicEvent(position));

        AudioRoomPresenter audioRoomPresenter = new AudioRoomPresenter();
        try {
            audioRoomPresenter.hungup(Long.parseLong(roomID), position);
        } catch (Exception e) {

        }

    }


    /**
     * Stores the time used as the plugin-appear stage in the timing report.
     */
    @Override
    public void willAppear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43584")) {
            ipChange.ipc$dispatch("43584", new Object[]{this});
            return;
        }
        pluginAppearTime = System.currentTimeMillis();
    }

    /**
     * Creates the RTC engine with music scene and high-quality engine modes, optionally sets the
     * channel profile early, starts the player and installs listeners, then resets per-room flags,
     * hooks the slide layout's drag listener and queues MSG_SO_LOADED to join with any stored
     * credentials.
     */
    private void initAliRtcEngine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43585")) {
            ipChange.ipc$dispatch("43585", new Object[]{this});
            return;
        }
        LogUtil.e(TAG, "initAliRtcEngine");
        // Marks the room as audio for other widgets.
        getEngineInstance().putData("DATA_KEY_GARBETO_ROOM_TYPE", RoomType.AUDIO);
        LogUtil.i("RoomType", "putData RoomType.AUDIO");

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("user_specified_scene_mode", AUDIO_SET_PROFILE_MUSIC_MODE);
            jsonObj.put("user_specified_engine_mode", AUDIO_SET_PROFILE_HIGH_QUALITY);
        } catch (Exception exception) {
            Log.d("jqx-test", ": " + exception.toString());
        }
        mAliRtcEngine = AliRtcEngine.getInstance(AppContext.getApplicationContext(), jsonObj.toString());
        // Early profile under the remote switch; joinChannel sets the same profile again in any
        // case.
        if (isSetAudioProfilePre()) {
            mAliRtcEngine.setChannelProfile(AliRtcEngine.AliRTCSdkChannelProfile.AliRTCSdkInteractiveLive);
        }
        mAliRtcEngine.startAudioPlayer();
        // The wrapper holds the engine; destroy releases it through the wrapper.
        AliRtcEngineWrapper.getInstance().setAliRtcEngine(mAliRtcEngine);
        initAliRtcListener();

        retryJoinChannel = false;
        livingFlag = false;
        isMute = false;
        isShowingAudioRoomOnMicExitDialog = false;
        isShowingRoomOnWaitingExitDialog = false;
        LogUtil.i(TAG, "init with data....");

        try {
            // Lookup failures are swallowed; without the slide layout the gesture lock and drag
            // dialogs are skipped.
            IWidget slideWidget = getEngineInstance().findWidgetById("slide");
            if (slideWidget instanceof BaseSlideWidget) {
                View hostView = ((BaseSlideWidget) slideWidget).getHostView();
                if (hostView instanceof BaseSlideLayout) {
                    slideLayout = (BaseSlideLayout) hostView;
                    slideLayout.setTbActionMoveListener(preTbActionMoveListener);
                }
            }
        } catch (Exception e) {

        }

        // 提前触发加入频道
        if (null != mHandler) {
            mHandler.sendEmptyMessage(MSG_SO_LOADED);
        }

    }

    /**
     * Installs the engine event listener, the bye notify, volume indication and the volume
     * observer that drives speaking waves and the timing report.
     */
    private void initAliRtcListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43586")) {
            ipChange.ipc$dispatch("43586", new Object[]{this});
            return;
        }
        mAliRtcEngine.setRtcEngineEventListener(new AliRtcEngineEventListener() {
            // Records the join time, alarms on failure, restores a held seat after a first
            // successful join, arms first-sound recording and starts a heartbeat and play
            // analytics for the stored room.
            @Override
            public void onJoinChannelResult(int result, String channel, String userName, int elapsed) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43920")) {
                    ipChange.ipc$dispatch("43920", new Object[]{this, result, channel, userName, elapsed});
                    return;
                }
                super.onJoinChannelResult(result, channel, userName, elapsed);
                LogUtil.i(TAG, "on join channel result : " + result + "roomId" + mRoomId);
                joinedChannelTime = System.currentTimeMillis();
                // Result 0 is success; any other value raises the 1003 alarm.
                if (result != 0) {
                    Map<String, String> params = new HashMap<>  ();
                    params.put("liveid", mRoomId);
                    if (null != mRoomInfo && null != mRoomInfo.room) {
                        params.put("screenid", "" + mRoomInfo.room.screenId);
                    }
                    Dsl.getService(ILiveAlarm.class).alarm("garbeto-audioLive-SDK",
                            "1003", "joinChannel失败", params);
                }

                // 加入成功且不是重试加入时，恢复上麦状态
                if (result == 0 && !retryJoinChannel) {
                    resumePublish();
                }
                // 加入频道成功
                if (result == 0) {
                    // Arms recording of the first heard sound for this join.
                    mIsAudioVolumeGet = false;
                    getEngineInstance().putData(VAL_AUDIO_ROOM_JOIN_CHANNEL, System.currentTimeMillis());

                }

                // The retry flag applies to one join result only.
                retryJoinChannel = false;

                // Room info is refreshed here, and the heartbeat and play analytics need it; a new
                // heartbeat helper starts at each join result with room info.
                mRoomInfo = (LaifengRoomInfoData) getEngineInstance().getData("mtop.youku.laifeng.ilm.getLfRoomInfo");
                if (null != mRoomInfo && null != mRoomInfo.room) {
                    mHeartBeatHelper = new HeartBeatHelper(NumberUtil.valueOf(mRoomInfo.room.id), NumberUtil.valueOf(mRoomInfo.room.screenId));
                    mHeartBeatHelper.startTimeForAudio();
                }
                analyticsPlayForAudio(true);
            }

            // Leaving closes the open play session and stops the heartbeat; a non-zero result
            // raises the 1004 alarm.
            @Override
            public void onLeaveChannelResult(int result, AliRtcEngine.AliRtcStats stats) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43930")) {
                    ipChange.ipc$dispatch("43930", new Object[]{this, Integer.valueOf(result), stats});
                    return;
                }
                super.onLeaveChannelResult(result, stats);
                LogUtil.i(TAG, "on leave channel result : " + result + "roomId" + mRoomId);
                analyticsPlayForAudio(false);

                if (null != mHeartBeatHelper) {
                    mHeartBeatHelper.stopTime();
                }
                if (result != 0) {
                    Map<String, String> params = new HashMap<>  ();
                    params.put("liveid", mRoomId);
                    if (null != mRoomInfo && null != mRoomInfo.room) {
                        params.put("screenid", "" + mRoomInfo.room.screenId);
                    }
                    Dsl.getService(ILiveAlarm.class).alarm("garbeto-audioLive-SDK",
                            "1004", "leaveChannel失败", params);
                }
            }

            @Override
            public void onNetworkQualityChanged(String uid, AliRtcEngine.AliRtcNetworkQuality upQuality, AliRtcEngine.AliRtcNetworkQuality downQuality) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43936")) {
                    ipChange.ipc$dispatch("43936", new Object[]{this, uid, upQuality, downQuality});
                    return;
                }
                super.onNetworkQualityChanged(uid, upQuality, downQuality);
            }

            @Override
            public void onNetworkQualityProbeTest(AliRtcEngine.AliRtcNetworkQuality quality) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43940")) {
                    ipChange.ipc$dispatch("43940", new Object[]{this, quality});
                    return;
                }
                super.onNetworkQualityProbeTest(quality);
            }

            @Override
            public void onAudioPublishStateChanged(AliRtcEngine.AliRtcPublishState oldState, AliRtcEngine.AliRtcPublishState newState, int elapseSinceLastState, String channel) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43980")) {
                    ipChange.ipc$dispatch("43980", new Object[]{this, oldState, newState, Integer.valueOf(elapseSinceLastState), channel});
                    return;
                }
                super.onAudioPublishStateChanged(oldState, newState, elapseSinceLastState, channel);
            }

            @Override
            public void onOccurWarning(int warn, String message) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43944")) {
                    ipChange.ipc$dispatch("43944", new Object[]{this, Integer.valueOf(warn), message});
                    return;
                }
                super.onOccurWarning(warn, message);
                // Kept for the timing report.
                signalMode = warn;
            }

            @Override
            public void onOccurError(int error, String message) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43949")) {
                    ipChange.ipc$dispatch("43949", new Object[]{this, Integer.valueOf(error), message});
                    return;
                }
                super.onOccurError(error, message);
                LogUtil.d("jqx-test", " onOccurError error:  " + error + "message" + message);
            }

            @Override
            public void onConnectionLost() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43964")) {
                    ipChange.ipc$dispatch("43964", new Object[]{this});

                }
            }

            @Override
            public void onTryToReconnect() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43970")) {
                    ipChange.ipc$dispatch("43970", new Object[]{this});

                }
            }

            @Override
            public void onConnectionRecovery() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43974")) {
                    ipChange.ipc$dispatch("43974", new Object[]{this});

                }
            }

            // Once the engine reports the interactive role, the second publishing step is queued.
            @Override
            public void onUpdateRoleNotify(AliRtcEngine.AliRTCSdkClientRole oldRole, AliRtcEngine.AliRTCSdkClientRole newRole) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43976")) {
                    ipChange.ipc$dispatch("43976", new Object[]{this, oldRole, newRole});
                    return;
                }
                super.onUpdateRoleNotify(oldRole, newRole);
                Log.d(TAG, "onUpdateRoleNotify: oldRole" + oldRole + ", newRole" + newRole);
                if (AliRtcEngine.AliRTCSdkClientRole.AliRTCSdkInteractive.equals(newRole)) {
                    mHandler.sendEmptyMessage(MSG_START_REAL_PUBLISH);
                }

                Log.d("jqx-test", "newRole: " + newRole.getValue());

                if (mAliRtcEngine != null) {

                    Log.d("jqx-test", "newRole: " + mAliRtcEngine.getCurrentClientRole().getValue());

                }

            }

            @Override
            public void onPerformanceLow() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43954")) {
                    ipChange.ipc$dispatch("43954", new Object[]{this});

                }
            }

            @Override
            public void onPermormanceRecovery() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43960")) {
                    ipChange.ipc$dispatch("43960", new Object[]{this});

                }
            }
        });

        mAliRtcEngine.setRtcEngineNotify(new AliRtcEngineNotify() {
            @Override
            public void onBye(int code) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43625")) {
                    ipChange.ipc$dispatch("43625", new Object[]{this, Integer.valueOf(code)});

                }
            }
        });

        mAliRtcEngine.enableAudioVolumeIndication(300,
                3, 1);
        // Volume callback: records the first heard sound after a join, then processes at most one
        // callback per 500 ms window, marking each user above volume 120 as speaking and the rest
        // as silent, and sends the stage timing report once per join.
        mAliRtcEngine.registerAudioVolumeObserver(new AliRtcEngine.AliRtcAudioVolumeObserver() {
            @Override
            public void onAudioVolume(List<AliRtcEngine.AliRtcAudioVolume> aliRtcAudioVolumes, int totalVolume) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43613")) {
                    ipChange.ipc$dispatch("43613", new Object[]{this, aliRtcAudioVolumes, Integer.valueOf(totalVolume)});
                    return;
                }
                super.onAudioVolume(aliRtcAudioVolumes, totalVolume);

                // 这里需要将第一次收到的声音记录下来
                if (!mIsAudioVolumeGet) {

                    getEngineInstance().putData(VAL_AUDIO_ROOM_FIRST_HEAR_SOUND, System.currentTimeMillis());
                    mIsAudioVolumeGet = true;
                }

                List<AliRtcEngine.AliRtcAudioVolume> desAliRtcAudioVolumes = new ArrayList<AliRtcEngine.AliRtcAudioVolume>();
                // 将对象保存下来防止被修改
                for (AliRtcEngine.AliRtcAudioVolume src : aliRtcAudioVolumes) {
                    AliRtcEngine.AliRtcAudioVolume des = new AliRtcEngine.AliRtcAudioVolume();
                    des.mUserId = src.mUserId;
                    des.mVolume = src.mVolume;
                    desAliRtcAudioVolumes.add(des);
                }

                // 每500ms执行一次，否则会多次执行
                long seconds = System.currentTimeMillis() / 500;
                if (mTimeStampSec >= seconds) {
                    return;
                }
                mTimeStampSec = seconds;
                receivedVoiceTime = System.currentTimeMillis();
                for (AliRtcEngine.AliRtcAudioVolume volume : desAliRtcAudioVolumes) {
                    if (null != volume) {
                        // Volume strictly above 120 counts as speaking.
                        if (volume.mVolume > 120) {
                            EventBus.getDefault()
                                    .post(new VoiceWaveEvent(volume.mUserId, true));
                            // 仅在当前房间首次听到声音时上报各阶段耗时
                            if (LiveTimeUtils.pageChanged || TextUtils.isEmpty(mRoomId) || !mRoomId.equals(LiveTimeUtils.roomID)) {
                                continue;
                            }
                            // Durations are measured from joinChannelStartTime: with join start
                            // 1000, joined 1400 and this window at 2000 ms, rtc is 400 and
                            // standard and total are both 1000; app and preload are measured from
                            // LiveTimeUtils.anchorPointTime.
                            receivedVoice120Time = System.currentTimeMillis();

                            long totalDuration = receivedVoice120Time - joinChannelStartTime;
                            long standardDuration = receivedVoiceTime - joinChannelStartTime;
                            long rtcDuration = joinedChannelTime - joinChannelStartTime;
                            long appDuration = joinChannelStartTime - LiveTimeUtils.anchorPointTime;
                            long preLoadDuration = pluginAppearTime - LiveTimeUtils.anchorPointTime;
                            long compoDuration = joinChannelStartTime - pluginAppearTime;
                            long spliderduration = firstPacketTime - joinChannelStartTime;
                            try {
                                // Only the first speaking user after a join is reported; later
                                // ones keep posting wave events.
                                if (!isVoiceReceived) {
                                    isVoiceReceived = true;

                                    // Auth ids are sent as empty strings when no credentials are
                                    // stored.
                                    if (null != mAuthInfo) {
                                        ReportAudioTimeUtils.reportSecondPlay(AppContext.getApplicationContext(),
                                                mRoomId,
                                                mAuthInfo.apd,
                                                mAuthInfo.cnn,
                                                appDuration,
                                                rtcDuration,
                                                standardDuration,
                                                totalDuration,
                                                preLoadDuration,
                                                compoDuration,
                                                spliderduration,
                                                signalMode);
                                    } else {
                                        ReportAudioTimeUtils.reportSecondPlay(AppContext.getApplicationContext(),
                                                mRoomId,
                                                "",
                                                "",
                                                appDuration,
                                                rtcDuration,
                                                standardDuration,
                                                totalDuration,
                                                preLoadDuration,
                                                compoDuration,
                                                spliderduration,
                                                signalMode);
                                    }

                                }
                            } catch (Exception e) {

                            }


                            continue;
                        } else {
                            EventBus.getDefault()
                                    .post(new VoiceWaveEvent(volume.mUserId, false));
                        }
                    }

                }
            }
        });

    }

    /**
     * Starts the room: arms first-sound recording, records the appear time, registers listeners,
     * tracks whether a quick-play RTC payload came with the page, then creates the engine and
     * marks the first frame.
     */
    @Override
    public void didAppear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43587")) {
            ipChange.ipc$dispatch("43587", new Object[]{this});
            return;
        }
        super.didAppear();
        LogUtil.e(TAG, "did appear");
        mIsAudioVolumeGet = true;
        mDidAppearTime = System.currentTimeMillis();
        registerMessageHandler();

        NewPlayInfoModel newPlayInfoModel = null;
        // The quick-play model comes from the options object or, when roomid equals
        // intent.room.id, from the JSON in the intent's room list; "1" is tracked only when that
        // model carries rtcInfo.
        Object object = getEngineInstance().getOptions().get("dagoLiveIdPlayerModel");
        if (object instanceof NewPlayInfoModel){
            newPlayInfoModel = (NewPlayInfoModel) object;
        }
        if (null == newPlayInfoModel) {
            String roomId = getEngineInstance().getOptions().getString("roomid", "");
            String intentRoomId = getEngineInstance().getOptions().getString("intent.room.id", "");
            if (!TextUtils.isEmpty(roomId) && roomId.equals(intentRoomId)) {
                String data = getEngineInstance().getOptions().getString("intent.data.come.in.room.video.list", "");
                if (!TextUtils.isEmpty(data)) {
                    newPlayInfoModel = JSON.parseObject(data, NewPlayInfoModel.class);
                }
            }
        }
        // 音频快速直播上报
        try {
            Map<String, String> extraArgs = new HashMap<>();
            extraArgs.put("audio_quick_play", newPlayInfoModel == null || newPlayInfoModel.rtcInfo == null ? "0" :"1");
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("audio_page_quick_play",
                    19999,
                    "audio_room_performance_quick_play",
                    "audio_page_quick_play",
                    "", extraArgs);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            LogUtil.i(TAG, "audio_quick_play : " + (newPlayInfoModel == null || newPlayInfoModel.rtcInfo == null ? "0" :"1"));
        } catch (Exception e) {

        }

        initAliRtcEngine();
        mokeFirstFrame();
    }

    /**
     * Stores the current time under "audioFirstFrame" for other widgets right after the engine is
     * set up.
     */
    private void mokeFirstFrame() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43588")) {
            ipChange.ipc$dispatch("43588", new Object[]{this});
            return;
        }
        getEngineInstance().putData("audioFirstFrame", System.currentTimeMillis());

    }

    /**
     * Tears down the room: removes listeners, leaves the channel unless the floating window is
     * showing, ends the secured stream, removes the volume observer and pending messages, drops
     * credentials, releases the seat view and removes any boss overlay.
     */
    @Override
    public void didDisappear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43589")) {
            ipChange.ipc$dispatch("43589", new Object[]{this});
            return;
        }
        unRegisterMessageHandler();
        // While the floating window shows, the channel stays joined.
        if (!FloatingWindowManager.getInstance().isFloating()) {
            LogUtil.d(TAG, ":leaveChannel()");
            leaveChannel();
        }
        // 离开页面时需要进行停止推流的动作
        stopPushAudioSecurity();
        if (mAliRtcEngine != null) {
            mAliRtcEngine.unRegisterAudioVolumeObserver();
        }

        if (null != mHandler) {
            // Clearing pending messages keeps queued joins or publishes from running after
            // teardown.
            mHandler.removeCallbacksAndMessages(null);
        }
        mAuthInfo = null;
        if (null != mVoiceMic) {
            mVoiceMic.release();
        }
        mMicOperationDialog = null;
        if (mLFPropsCotroller != null) {
            mLFPropsCotroller = null;
        }
        ViewGroup root = getEngineInstance().getRootView();
        if (null != root) {
            // The overlay is removed only while it is still a child of the root view; removal
            // errors are ignored.
            if (null != mBossAnimBg && -1 != root.indexOfChild(mBossAnimBg)) {
                try {
                    root.removeView(mBossAnimBg);
                } catch (Exception e) {
                }
            }
        }
        mPropType = null;
        // With the controller gone, later prop messages and prop calls are skipped.
        mLFPropsCotroller = null;
    }

    /**
     * Pipe messages: "boss_seat_change" plays the boss animation with the body found in
     * args[0].body, and known prop message types switch the prop mode and go to the props
     * controller, except messages sent by the current user.
     */
    @Override
    public void onResult(Map<String, Object> resultParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43590")) {
            ipChange.ipc$dispatch("43590", new Object[]{this, resultParams});
            return;
        }
        String msgType = (String) resultParams.get("msgType");
        if ("boss_seat_change".equals(msgType)) {
            BossInfoModelResponse.BossInfoModelData bossInfo = JSON.parseObject(
                    parseMsgBody((String) resultParams.get("data")),
                    BossInfoModelResponse.BossInfoModelData.class);
            if (null != bossInfo && null != mVoiceMic) {
                showBossAnim(bossInfo);
            }
        } else if (LFPropsConstants.propsMsgTypeList.containsKey(msgType)) {
            String message = (String) resultParams.get("data");
            if (TextUtils.isEmpty(message)) {
                return;
            }
            if (null == mLFPropsCotroller) {
                return;
            }
            BasePropsDataBean propsDataBean = JSON.parseObject(message, BasePropsDataBean.class);
            String currentYtid = Dsl.getService(IUser.class) != null ? Dsl.getService(IUser
                    .class).getId() : "";
            // Compared with IUser's id, or "" when that service is missing.
            if (TextUtils.equals(currentYtid, propsDataBean.userYtid)) {
                // 过滤自己的消息
                return;
            }
            // Mode changes use substring matches on the message type, so any type containing a
            // dice, pistol or wheel init marker switches mode before the controller sees it.
            if (msgType.contains("prop_dice_init_msg")) {
                onPropMode("dice");
            } else if (msgType.contains("prop_pistol_init_msg")) {
                onPropMode("pistol");
            } else if (msgType.contains("prop_wheel_init_msg")) {
                onPropMode("wheel");
            }

            mLFPropsCotroller.onPropsMsg(msgType, message);
        }
    }

    /**
     * Returns args[0].body from a message JSON, or null for empty input or a missing element.
     */
    private String parseMsgBody(String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43591")) {
            return (String) ipChange.ipc$dispatch("43591", new Object[]{this, data});
        }
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
        String body = null;
        if (null != jsonObject) {
            com.alibaba.fastjson.JSONArray array = jsonObject.getJSONArray("args");
            if (null != array && array.size() > 0) {
                com.alibaba.fastjson.JSONObject elementJson = array.getJSONObject(0);
                if (null != elementJson) {
                    body = elementJson.getString("body");
                }
            }
        }
        return body;
    }

    /**
     * 连接IM PIPE 频道
     */
    private void connectMessageChannel() {
        // Listens to every message type on the DagoChannel plugin with this widget as receiver, so
        // pipe messages reach onResult; a missing plugin leaves the widget without pipe messages.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43592")) {
            ipChange.ipc$dispatch("43592", new Object[]{this});
            return;
        }
        IEngineInstance engineInstance = getEngineInstance();
        if (null != engineInstance) {
            IPlugin pipeChannel = engineInstance.findPluginByName("DagoChannel");
            if (pipeChannel instanceof ICall) {
                ICall call = (ICall) pipeChannel;
                Map<String, Object> params = new HashMap<>  ();
                params.put("msgType", "*");
                params.put("receiver", this);
                call.call(engineInstance, "addListener", params, null, null);
            }
        }
    }

    /**
     * Removes the listener added by connectMessageChannel using the same parameters.
     */
    private void disconnectMessageChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43593")) {
            ipChange.ipc$dispatch("43593", new Object[]{this});
            return;
        }
        IEngineInstance engineInstance = getEngineInstance();
        if (null != engineInstance) {
            IPlugin pipeChannel = engineInstance.findPluginByName("DagoChannel");
            if (pipeChannel instanceof ICall) {
                ICall call = (ICall) pipeChannel;
                Map<String, Object> params = new HashMap<>  ();
                params.put("msgType", "*");
                params.put("receiver", this);
                call.call(engineInstance, "removeListener", params, null, null);
            }
        }
    }

    /**
     * Container for the shared game layer from the seat view, null before the view exists.
     */
    public FrameLayout getGameContainerView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43594")) {
            return (FrameLayout) ipChange.ipc$dispatch("43594", new Object[]{this});
        }
        if (null != mVoiceMic) {
            return mVoiceMic.getGameContainerView();
        }
        return null;
    }

    public FrameLayout getPropContainerView(long ytid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43595")) {
            return (FrameLayout) ipChange.ipc$dispatch("43595", new Object[]{this, Long.valueOf(ytid)});
        }
        if (null != mVoiceMic) {
            return mVoiceMic.getPropContainerView(ytid);
        }
        return null;
    }

    /**
     * Parses the ytid text to a number and returns that user's prop container.
     */
    @Override
    public FrameLayout getMicViewContainer(String userYtid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43596")) {
            return (FrameLayout) ipChange.ipc$dispatch("43596", new Object[]{this, userYtid});
        }
        long ytid = NumberUtil.parse2Long(userYtid);
        return getPropContainerView(ytid);
    }

    @Override
    public FrameLayout getPropsShowContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43597")) {
            return (FrameLayout) ipChange.ipc$dispatch("43597", new Object[]{this});
        }
        return getGameContainerView();
    }

    /**
     * Turns a prop result into a chat line of type "props_msg" and inserts it through the first
     * ChatListWidget named LFLiveChat; unknown result types and a wheel result without propResult
     * add nothing.
     */
    @Override
    public void onPropsResult(BasePropsDataBean propsResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43598")) {
            ipChange.ipc$dispatch("43598", new Object[]{this, propsResult});
            return;
        }
        Map dataMap = null;
        if (propsResult instanceof DiceDataBean) {
            DiceDataBean diceDataBean = (DiceDataBean) propsResult;
            dataMap = new HashMap(2);
            dataMap.put("type", "props_msg");
            Map map = new HashMap();
            map.put("text", "[骰子结果]" + diceDataBean.nickName + " 摇出了一个骰子\"" + diceDataBean.dicePoint + "\"");
            map.put("imgUrl", "");
            map.put("dicePoint", diceDataBean.dicePoint);
            // dra is the image resource looked up by the rolled point.
            map.put("dra", LFPropsConstants.diceResultRes.get(diceDataBean.dicePoint));
            dataMap.put("data", JSON.toJSONString(map));
        } else if (propsResult instanceof WheelDataBean) {
            WheelDataBean wheelDataBean = (WheelDataBean) propsResult;
            if (null == wheelDataBean.propResult) {
                return;
            }
            dataMap = new HashMap(2);
            dataMap.put("type", "props_msg");
            Map map = new HashMap();
            String text = "";
            // Wheel mode "1" names a seat: micNo 1 gives index 0, the host, and micNo 4 gives
            // guest seat 3; mode "2" names the penalty config, and other modes leave the text
            // empty.
            if (wheelDataBean.modeId.equals("1")) {
                int index = wheelDataBean.propResult.micNo - 1;
                if (index == 0) {
                    text = "[选人模式]" + "选中了主持人";
                } else {
                    text = "[选人模式]" + "选中了" + index + "号麦";
                }
            } else if (wheelDataBean.modeId.equals("2")) {
                text = "[惩罚模式]" + "选中了" + wheelDataBean.propResult.configName + wheelDataBean.propResult.configContent;
            }

            map.put("text", text);
            map.put("imgUrl", "");
            dataMap.put("data", JSON.toJSONString(map));
        } else if (propsResult instanceof PistolDataBean) {
            PistolDataBean pistolDataBean = (PistolDataBean) propsResult;
            dataMap = new HashMap(2);
            dataMap.put("type", "props_msg");
            Map map = new HashMap();
            StringBuilder text = new StringBuilder();
            if (null != pistolDataBean && null != pistolDataBean.bulletList) {
                text.append("[彩弹枪结果]打中了");
                // Each hit is appended as seat name plus nickname in parentheses; micNo 1 reads as
                // the host and micNo 3 as guest seat 2.
                for (int index = 0; index < pistolDataBean.bulletList.size(); index++) {
                    PropResultBean result = pistolDataBean.bulletList.get(index);
                    String micName = "";
                    if (result.micNo - 1 == 0) {
                        micName = "主持人";
                    } else {
                        micName = (result.micNo - 1) + "号麦";
                    }
                    String nickName = String.format("(%s)", result.nickName);
                    text.append(micName);
                    text.append(nickName);
                }

            }
            map.put("text", text.toString());
            dataMap.put("data", JSON.toJSONString(map));
        }

        if (null != dataMap) {
            List<IWidget> chatWidgets = getEngineInstance().findWidgetsByName("LFLiveChat");
            ChatListWidget chatListWidget = null;
            if (null != chatWidgets) {
                for (IWidget iWidget : chatWidgets) {
                    if (iWidget instanceof ChatListWidget) {
                        chatListWidget = (ChatListWidget) iWidget;
                        break;
                    }
                }
            }
            if (null != chatListWidget) {
                // Without a chat widget the line is dropped.
                chatListWidget.call(getEngineInstance(), "insertMessage", dataMap, null, null);
            }
        }
    }

    @Override
    public void setCSSLayoutParams(CSSLayout.LayoutParams hostParams, CSSLayout.LayoutParams pluginParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43599")) {
            ipChange.ipc$dispatch("43599", new Object[]{this, hostParams, pluginParams});
            return;
        }
        super.setCSSLayoutParams(hostParams, pluginParams);
    }

    /**
     * Clears the prop mode and switches the seat view back with changeMode(true).
     */
    @Override
    public void onPropClose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43600")) {
            ipChange.ipc$dispatch("43600", new Object[]{this});
            return;
        }
        mPropType = null;
        mVoiceMic.changeMode(true);
    }

    /**
     * Ignores a repeated mode; dice keeps the seat view mode, while wheel and pistol call
     * changeMode(false).
     */
    @Override
    public void onPropMode(String mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43601")) {
            ipChange.ipc$dispatch("43601", new Object[]{this, mode});
            return;
        }
        if (TextUtils.equals(mode, mPropType)) {
            return;
        }
        mPropType = mode;
        if ("dice".equals(mode)) {

        } else if ("wheel".equals(mode)) {
            mVoiceMic.changeMode(false);
        } else if ("pistol".equals(mode)) {
            mVoiceMic.changeMode(false);
        }
    }

    /**
     * Two methods: showPropDialog opens the prop menu and starts the tapped prop, and startGame
     * maps prop ids 10001, 10002 and 10003 to wheel, dice and pistol. An active wheel or pistol is
     * not restarted, dice can start again, and unknown ids do nothing.
     */
    @Override
    public void call(IEngineInstance engineInstance, String method, Map<String, Object> params, IResult result, IResult error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43602")) {
            ipChange.ipc$dispatch("43602", new Object[]{this, engineInstance, method, params, result, error});
            return;
        }
        if ("showPropDialog".equals(method)) {
            DialogUtli.showGiftGameDialog(
                    engineInstance.getContext(),
                    new LFPropsMenuBoard.IPropsMenuCallback() {
                        @Override
                        public void onPropsClick(LFPropsMenuBoard.ClickType clickType) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "43497")) {
                                ipChange.ipc$dispatch("43497", new Object[]{this, clickType});
                                return;
                            }
                            String propID = clickType.type;
                            if (!TextUtils.isEmpty(propID)) {
                                if (TextUtils.equals(mPropType, propID)
                                        && (propID.equals("pistol") || propID.equals("wheel"))) {
                                    return;
                                }
                                initProps(propID);
                            }
                        }
                    }, mAnchorId
            );
        } else if ("startGame".equals(method)) {
            if (params != null) {
                String id = (String) params.get("propID");
                String propID = null;
                if ("10001".equals(id)) {
                    propID = "wheel";
                } else if ("10002".equals(id)) {
                    propID = "dice";
                } else if ("10003".equals(id)) {
                    propID = "pistol";
                }
                if (!TextUtils.isEmpty(propID)) {
                    if (TextUtils.equals(mPropType, propID)
                            && (propID.equals("pistol") || propID.equals("wheel"))) {
                        return;
                    }
                    initProps(propID);
                }
            }
        }
    }

    /**
     * Starts a prop through the props controller, which is null after didDisappear.
     */
    private void initProps(String propID) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43603")) {
            ipChange.ipc$dispatch("43603", new Object[]{this, propID});
            return;
        }
        if (null != mLFPropsCotroller) {
            mLFPropsCotroller.initProps(propID);
        }
    }

    /**
     * After the base teardown, clears the slide layout's drag listener and destroys the shared
     * engine wrapper.
     */
    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43604")) {
            ipChange.ipc$dispatch("43604", new Object[]{this});
            return;
        }
        super.destroy();
        LogUtil.i(TAG, "destroy");

        if (null != slideLayout) {
            slideLayout.setTbActionMoveListener(null);
            slideLayout = null;
        }

        AliRtcEngineWrapper.getInstance().destroy();
    }

    /**
     * Plays the boss arrival overlay from the boss seat's center; without a face URL, engine, root
     * view or boss view the seat is updated at once instead, and after the animation the overlay
     * is removed and the seat updated.
     */
    private void showBossAnim(final BossInfoModelResponse.BossInfoModelData bossInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43605")) {
            ipChange.ipc$dispatch("43605", new Object[]{this, bossInfo});
            return;
        }
        if (null == bossInfo || TextUtils.isEmpty(bossInfo.faceUrl)) {
            if (null != mVoiceMic) {
                mVoiceMic.updateBoss(bossInfo);
            }
            return;
        }
        IEngineInstance engine = getEngineInstance();
        if (null == engine) {
            if (null != mVoiceMic) {
                mVoiceMic.updateBoss(bossInfo);
            }
            return;
        }
        final ViewGroup rootView = engine.getRootView();
        View bossItemView = mVoiceMic.getBossView();
        if (null == rootView || null == bossItemView) {
            if (null != mVoiceMic) {
                mVoiceMic.updateBoss(bossInfo);
            }
            return;
        }
        // A new overlay is made for each message and kept in mBossAnimBg so didDisappear can
        // remove it.
        mBossAnimBg = new BossAnimBgView(getEngineInstance().getContext());

        if (-1 == rootView.indexOfChild(mBossAnimBg)) {
            rootView.addView(mBossAnimBg);
        }

        int[] viewXY = new int[2];
        bossItemView.getLocationOnScreen(viewXY);
        mBossAnimBg.setBossInfo(bossInfo);
        mBossAnimBg.setCallBack(new BossAnimBgView.CallBack() {
            @Override
            public void onAnimFinish() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43663")) {
                    ipChange.ipc$dispatch("43663", new Object[]{this});
                    return;
                }
                if (-1 != rootView.indexOfChild(mBossAnimBg)) {
                    rootView.removeView(mBossAnimBg);
                }
                if (null != mVoiceMic) {
                    mVoiceMic.updateBoss(bossInfo);
                }
            }
        });
        // Screen center plus size of the boss seat: a view at (100, 400) sized 80 by 80 starts the
        // animation at (140, 440).
        mBossAnimBg.startAnim(
                viewXY[0] + bossItemView.getWidth() / 2f,
                viewXY[1] + bossItemView.getHeight() / 2f,
                bossItemView.getWidth(),
                bossItemView.getHeight()
        );
    }


    @Override
    public boolean systemEventFilter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43562")) {
            return ((Boolean) ipChange.ipc$dispatch("43562", new Object[]{this})).booleanValue();
        }
        // 控制是否使用外部ActivityAdapter的回调函数，
        // 比如 onResume(),onPuase()  返回false的话就外部的adapter的回调不会执行
        return true;
    }

    /**
     * Holds the API name and version of the request that acceptMicInvite builds from literal
     * strings.
     */
    private static class AudioAcceptInvite extends MtopBaseBean<String> {
        public static final String API = "mtop.youku.laifeng.live.center.audio.mic.on";
        public static final String VER = "1.0";
    }

    /**
     * Holds the API name and version of the request that rejectMicInvite builds from literal
     * strings.
     */
    private static class AudioRejectInvite extends MtopBaseBean<String> {
        public static final String API = "mtop.youku.laifeng.live.center.audio.mic.deny.invite";
        public static final String VER = "1.0";
    }

    private static class InviteOnMicBean {
        String roomId;
        String inviteytid;
        String inviteName;
        String inviteMicNo;
    }
}
