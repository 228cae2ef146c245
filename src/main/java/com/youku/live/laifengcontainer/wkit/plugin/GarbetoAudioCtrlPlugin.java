/*
 * Runs the audio side of a voice live room. It joins an RTC channel as a listener, plays the
 * room's audio, and switches to publishing when the current user takes a mic seat. On room entry
 * it requests play control, and the RTC credentials in the reply reach joinChannel through the
 * main-looper handler, which puts most state changes in order. IM events arrive on EventBus
 * background threads, are parsed there, and are passed to the handler or the main thread. Going on
 * mic runs OnMicEvent, a permission check, startPush, a role switch to interactive and, once the
 * engine confirms that role, startRealPublish; that step may also start a second security stream
 * fed with captured audio. Three flags keep calls paired: leaveFlag matches each join with one
 * leave, livingFlag matches each publish with one stop, and retryJoinChannel marks rejoins.
 */
package com.youku.live.laifengcontainer.wkit.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alivc.rtc.AliRtcEngine;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.youku.alix.callback.AlixInteractListener;
import com.youku.alix.callback.AlixPushFlowListener;
import com.youku.alix.callback.JoinChannelCallback;
import com.youku.alix.callback.LeaveChannelCallback;
import com.youku.alix.callback.SubscribeCallback;
import com.youku.alix.callback.UnSubscribeCallback;
import com.youku.alix.engine.AlixInteractEngine;
import com.youku.alix.engine.AlixPushFlowEngine;
import com.youku.alix.engine.impl.AlixInteractEngineImpl;
import com.youku.alix.model.AlixJoinChannelConfig;
import com.youku.alix.model.AlixLiveNetStatus;
import com.youku.alix.model.AlixPushMode;
import com.youku.alix.model.Channel_Profile;
import com.youku.alix.model.Client_Role;
import com.youku.alix.push.LiveInfo;
import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayer.OnStateChangeListener;
import com.youku.alixplayer.alirtc.AlixRtcPlayer;
import com.youku.alixpush.impl.AlixPushFlowEngineImpl;
import com.youku.arch.solid.SolidServer;
import com.youku.arch.solid.Status;
import com.youku.arch.solid.lifecycle.OnSoGroupStatusChangeListener;
import com.youku.arch.solid.lifecycle.SolidListener;
import com.youku.arch.solid.lifecycle.SolidRequest;
import com.youku.arch.solid.lifecycle.SolidResponse;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.permission.PermissionChecker2;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.permission.LFCommonPermissionDialog;
import com.youku.laifeng.baselib.permission.PermissionDialogHelper;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.DialogUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.baseutil.widget.dialog.VoiceLiveCommonDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.lflivecontroller.rtmp.AudioRtmpLiveController;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;
import com.youku.live.dsl.json.IDeserialize;
import com.youku.live.dsl.log.ILog;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetError;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;
import com.youku.live.laifengcontainer.wkit.bean.audio.AudioRTCAuthInfo;
import com.youku.live.laifengcontainer.wkit.bean.event.LeaveMicEvent;
import com.youku.live.laifengcontainer.wkit.bean.event.MuteEvent;
import com.youku.live.laifengcontainer.wkit.bean.event.OnMicEvent;
import com.youku.live.laifengcontainer.wkit.bean.event.VoiceWaveEvent;
import com.youku.live.laifengcontainer.wkit.bean.mtop.LaifengAudioSecurityInfo;
import com.youku.live.laifengcontainer.wkit.bean.mtop.LaifengPlayCtrl;
import com.youku.live.laifengcontainer.wkit.tracker.AudioPushSecurityTracker;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.AudioMicInfo;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.AudioUser;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.MicArray;
import com.youku.live.laifengcontainer.wkit.ui.audio.helper.AudioDialogHelper;
import com.youku.live.laifengcontainer.wkit.ui.audio.presenter.AudioRoomPresenter;
import com.youku.live.laifengcontainer.wkit.ui.audio.presenter.IAudioRoomPresenterCallback;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.constants.RoomType;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.interactor.VoiceLiveData;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;
import com.youku.live.laifengcontainer.wkit.utils.DialogUtli;
import com.youku.live.laifengcontainer.wkit.utils.MicUtil;
import com.youku.live.laifengcontainer.wkit.utils.ReportAudioTimeUtils;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.GarbetoInteractPlaybackWidget;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.helper.HeartBeatHelper;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.MCExt;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.MCExtAct;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.Mcs;
import com.youku.live.laifengcontainer.wkit.widget.slide.BaseSlideLayout;
import com.youku.live.laifengcontainer.wkit.widget.slide.BaseSlideWidget;
import com.youku.live.livesdk.model.mtop.base.MtopBaseBean;
import com.youku.live.livesdk.util.LiveTimeUtils;
import com.youku.live.livesdk.widgets.container.pager.model.NewPlayInfoModel;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.impl.BasePlugin;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IPluginData;
import com.youku.live.widgets.protocol.IProps;
import com.youku.live.widgets.protocol.ISystemEvent;
import com.youku.live.widgets.protocol.IWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the engine instance as a data handler in bindEngineInstance and as an EventBus
 * subscriber; destroy removes both registrations. didAppear and didDisappear report page
 * visibility, and the onActivity methods report the host activity's lifecycle.
 */
public class GarbetoAudioCtrlPlugin extends BasePlugin implements IDataHandler, ISystemEvent {
    /**
     * Every method first asks AndroidInstantRuntime whether this static hook supports the method's
     * string id. If it does, the call and its arguments go to the hook and the body below is
     * skipped; while the hook is unset, each body runs as written.
     */
    private static transient IpChange $ipChange;

    /**
     * Key that antiHack reads under AUDIO_CTRL_ORANGE_NAME_SPACE with default "1", so manual
     * subscription is on unless the config holds another value.
     */
    private static final String AUDIO_CTRL_ANTI_HACK = "AUDIO_CTRL_ANTI_HACK";

    /**
     * Key that needUnsub reads with default "0"; unsubMics sends unsubscribe requests only when
     * the config returns exactly "1".
     */
    private static final String AUDIO_CTRL_NEED_UNSUB = "AUDIO_CTRL_NEED_UNSUB";

    private static final String AUDIO_CTRL_ORANGE_NAME_SPACE = "AUDIO_CTRL_ORANGE_NAME_SPACE";
    /**
     * Namespace and key that isNeedSecurity reads. With the default "1", startRealPublish requests
     * the security stream unless the config holds another value.
     */
    private static final String AUDIO_SECURITY_ORANGE_NAME_SPACE = "garbeto_live_config";
    private static final String AUDIO_SECURITY_SWITCH = "audio_security_switch_new";
    /**
     * Cap for subscribe retries. subscribe_retry_times counts failures across every uid and only a
     * successful result clears it, so after 20 failures in a row no uid is retried until one
     * subscription succeeds.
     */
    private static final int MAX_SUB_RETRY_TIMES = 20;

    /**
     * arg1 carries the new apply state. The main handler disables the slider for 1 and 2 and
     * enables it for 0.
     */
    private static final int MSG_APPLY_STATE_CHANGED = 0x110;

    /**
     * API name and version for the on-mic request; acceptMicInvite sends the same strings as
     * literals.
     */
    private static class AudioAcceptInvite extends MtopBaseBean<String> {
        public static final String API = "mtop.youku.laifeng.ilm.linkmic.userOnMic";
        public static final String VER = "1.0";
    }

    /**
     * API name and version for declining an invite; rejectMicInvite sends the same strings as
     * literals.
     */
    private static class AudioRejectInvite extends MtopBaseBean<String> {
        public static final String API = "mtop.youku.laifeng.ilm.linkmic.denyInviteMic";
        public static final String VER = "1.0";
    }

    /**
     * Message ids. mHandler handles all of them on the main looper except MSG_RTC_SUBSCRIBE, which
     * goes to subHandler on the Audio-Sub thread.
     */
    private static final int MSG_CHECK_PERMiSSION = 0x106;

    /**
     * Sent by didDisappear. The handler calls leaveChannel, which does nothing unless a join is
     * outstanding.
     */
    private static final int MSG_LEAVE_ROOM = 0x102;

    /**
     * obj is the name of the user who declined; the handler shows it in a toast.
     */
    private static final int MSG_REJECT_INVITE = 0x105;

    /**
     * obj is an AudioRTCAuthInfo. The handler skips the join when obj is null or the current user
     * has been kicked out of the room.
     */
    private static final int MSG_RTC_AUTH_INFO = 0x101;

    /**
     * obj is the auth info to rejoin with. The handler rebuilds the engines through reset before
     * joining, and ignores the message when obj is null.
     */
    private static final int MSG_RTC_RETRY_JOIN = 0x107;

    /**
     * Only subHandler handles this message; obj is the remote uid as a string.
     */
    private static final int MSG_RTC_SUBSCRIBE = 0x112;

    /**
     * obj is an InviteOnMicBean built from an Invite2MicEvent.
     */
    private static final int MSG_SHOW_INVITE = 0x104;

    /**
     * obj is a server message; empty text shows no toast.
     */
    private static final int MSG_SHOW_TOAST = 0x109;

    /**
     * Sent when the library finishes loading. The handler turns it into MSG_RTC_RETRY_JOIN
     * carrying mAuthInfo.
     */
    private static final int MSG_SO_LOADED = 0x111;

    /**
     * Leads to startPush, which either publishes at once or first asks the engine for the
     * interactive role.
     */
    private static final int MSG_START_PUSH = 0x103;

    /**
     * Leads to startRealPublish. It is sent once the engine's role is interactive.
     */
    private static final int MSG_START_REAL_PUBLISH = 0x108;

    /**
     * Request code for the record-audio request; onActivityRequestPermissionsResult ignores other
     * codes.
     */
    private static final int PERMISSION_REQUEST_CODE = 17;

    public static final String PLUGIN_NAME = "GarbetoAudioCtrl";

    /**
     * AppStateHolder flag set the first time the tips dialog is shown. Once it is true, later
     * checks request the permission directly.
     */
    private static final String SP_AUDIO_ON_MIC_PERMISSION = "sp_audio_on_mic_permission_is_apply";

    private static final String TAG = "GarbetoAudioCtrlPlugin";

    /**
     * Set when stopVoiceLive succeeds. After that, the owner's next back press finishes the
     * activity without a dialog.
     */
    private boolean isFinishLive;

    /**
     * Cached by getActivity and cleared by clearActivity when the activity is destroyed.
     */
    private Activity mActivity;

    /**
     * Built by initSDKEngine or reset and nulled by reset or destroy. It exists only after the
     * library listener has run initSDKEngine, so most paths check it for null.
     */
    private AlixInteractEngine mAlixInteractEngine;

    /**
     * RTC player attached to the interact engine. joinChannel will not run while it is null, and
     * mOnStateChangeListener starts it once it is prepared.
     */
    private IAlixPlayer mAlixPlayer;

    /**
     * RTMP pusher for the security stream. startPushSecurityStream creates it and
     * stopPushAudioSecurity stops and nulls it.
     */
    private AudioRtmpLiveController mAudioRtmpLiveController;

    /**
     * Last credentials accepted by MSG_RTC_AUTH_INFO. They are reused for rejoins after a library
     * load or an engine message of type 100027, and on activity start.
     */
    private AudioRTCAuthInfo mAuthInfo;

    /**
     * Recreated in every join callback; it is stopped on leave and on reset.
     */
    private HeartBeatHelper mHeartBeatHelper;

    /**
     * The tips dialog from the last call; showPermissionTipsDialog dismisses it before showing the
     * flow again, so at most one is held.
     */
    private Dialog mPermissionDialog;

    /**
     * Start time of the current play report; playStop sends the current time minus this value as
     * the stay cost.
     */
    private long mPlayStartTime;

    /**
     * Publishes the user's audio while on mic. reset, destroy and a broadcast with st other than 1
     * release and null it, and startRealPublish recreates it when needed.
     */
    private AlixPushFlowEngine mPushFlowEngine;

    /**
     * Room info read from engine data in each join callback. It supplies alarm params, heartbeat
     * ids and play-report ids.
     */
    private LaifengRoomInfoData mRoomInfo;

    /**
     * Play session ids. Play start pushes an id and play stop pops it, so each stop reports the id
     * of its matching start.
     */
    private Stack<String> mSessionIdStack;

    /**
     * Credentials taken from the player model in didAppear. onActiveStateChanged uses them only
     * when mAuthInfo is null and forced sync is off.
     */
    private AudioRTCAuthInfo quickPlayRtcInfo;

    /**
     * Slider found in initSDKEngine. Its touch handling is turned off while the user waits for or
     * holds a mic seat.
     */
    private BaseSlideLayout slideLayout;

    /**
     * True from the moment joinChannel issues a join until leaveChannel runs. joinChannel returns
     * early while it is true and leaveChannel does nothing while it is false, so joins and leaves
     * alternate.
     */
    private boolean leaveFlag = false;

    /**
     * Set by MSG_RTC_RETRY_JOIN. While it is true, a successful join skips resumePublish; the join
     * callback clears it.
     */
    private boolean retryJoinChannel = false;

    /**
     * True from startRealPublish until LeaveMicEvent or a closing broadcast. It limits the
     * security request to once per publishing session and gates the raw-audio observer.
     */
    private boolean livingFlag = false;

    /**
     * Latest state from MuteEvent. It is applied to each new push and checked before captured
     * frames are forwarded to the security stream.
     */
    private boolean isMute = false;

    private long enterRoomTime = 0;

    private long startOnMicTime = 0;

    /**
     * Anchor id from the latest room info. While it is empty, onActivityBackPressed shows no
     * dialog.
     */
    private String mAnchorId = "";

    /**
     * Current live id from dagoLiveIdProp. A non-empty value makes the next id leave the channel
     * first.
     */
    private String mRoomID = "";

    /**
     * Last value from engine message 100007; it is sent with the play-time report.
     */
    private int signalMode = 0;

    /**
     * Security requests sent in the current run. requestAudioSecurity stops at 5 and starts over
     * from 0, and startRegisterAliAudioData, stopPushAudioSecurity and onActivityDestroy also
     * reset it.
     */
    private int mSecurityTryCount = 0;

    /**
     * True while a security request is in flight, so a second call made before the reply returns
     * at once.
     */
    private boolean isRequestSecurity = false;

    /**
     * Permissions needed to publish; they are checked and requested together.
     */
    private String[] NEED_PERMISSIONS = {
       "android.permission.RECORD_AUDIO"};

    /**
     * Set on the slider in initSDKEngine. When it fires, it shows the matching exit dialog for a
     * seat holder or a waiting applicant without finishing the activity.
     */
    private BaseSlideLayout.PreTbActionMoveListener preTbActionMoveListener = new BaseSlideLayout.PreTbActionMoveListener() {

        @Override
        public void onPreTbActionMove() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51417")) {
                ipChange.ipc$dispatch("51417", new Object[] { this });
                return;
            }

            // MicUtil.isOnMic returns a 1-based seat number, or 0 when the user is off mic; the
            // seat is passed on so that leaving hangs up that seat.
            int onMic = MicUtil.isOnMic(getEngineInstance());
            if (onMic > 0) {
                showAudioRoomOnMicExitDialog(onMic, false);
                return;
            }

            // Apply state 1 is the same waiting check that onActivityBackPressed uses.
            if (1 == AudioDialogHelper.getApplyState(getEngineInstance())) {
                showAudioRoomOnWaitingExitDialog(false);
                return;
            }
        }
    };

    /**
     * Main-looper handler that runs queued state changes in order. destroy clears and nulls it,
     * which is why background callbacks test it for null before sending.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51287")) {
                ipChange.ipc$dispatch("51287", new Object[] { this, msg });
                return;
            }

            switch (msg.what) {
            case MSG_LEAVE_ROOM:
                LogUtil.i(TAG, "leave room message, leave flag : " + leaveFlag);
                leaveChannel();
                break;
            case MSG_RTC_AUTH_INFO:
                // The kick-out state is read when the message is handled, so credentials queued
                // before a kick are dropped here.
                ActorRoomUserInfo actorRoomUserInfo = (ActorRoomUserInfo) getEngineInstance().getData("DATA_GARBETO_ACTORUSERROOMINFO");
                AudioRTCAuthInfo info = (AudioRTCAuthInfo) msg.obj;
                LogUtil.i(TAG, "auth info :  " + info);
                if (info != null && !isUserKickedOut(actorRoomUserInfo)) {
                    // Stored only when accepted, so later rejoins reuse the last accepted
                    // credentials.
                    mAuthInfo = info;
                    joinChannel(info);
                }
                break;
            case MSG_START_PUSH:
                startPush();
                break;
            case MSG_SHOW_INVITE:
                InviteOnMicBean inviteOnMicBean = (InviteOnMicBean) msg.obj;
                showAcceptInveteDialog(inviteOnMicBean);
                break;
            case MSG_REJECT_INVITE:
                String name = (String) msg.obj;
                String content = name + "拒绝上麦";
                ToastUtil.showToast(AppContext.getApplicationContext(), content);
                break;
            case MSG_CHECK_PERMiSSION:
                checkRecordPermission();
                break;
            case MSG_RTC_RETRY_JOIN:
                AudioRTCAuthInfo authInfo = (AudioRTCAuthInfo) msg.obj;
                LogUtil.i(TAG, "join room msg, retry join " + retryJoinChannel);
                if (authInfo != null) {
                    // reset clears retryJoinChannel and every queued message on both handlers, so
                    // the flag has to be set after it. joinChannel then uses the engines that
                    // reset rebuilt.
                    reset();
                    retryJoinChannel = true;
                    joinChannel(authInfo);
                }
                break;
            case MSG_START_REAL_PUBLISH:
                startRealPublish();
                break;
            case MSG_SHOW_TOAST:
                String toast = (String) msg.obj;
                if (!TextUtils.isEmpty(toast)) {
                    ToastUtil.showToast(getActivity(), toast);
                }
                break;
            case MSG_SO_LOADED:
                LogUtil.e(TAG, "received msg so loaded.");

                // Reuses the rejoin path, so a finished library load leads to reset and a fresh
                // join with mAuthInfo.
                Message mSsg = Message.obtain();
                mSsg.what = MSG_RTC_RETRY_JOIN;
                mSsg.obj = mAuthInfo;
                mHandler.sendMessage(mSsg);
                break;
            case MSG_APPLY_STATE_CHANGED:
                int applyState = msg.arg1;
                if (slideLayout != null) {
                    // States 1 and 2 disable the slider and 0 enables it; any other value leaves
                    // it unchanged.
                    if (1 == applyState || 2 == applyState) {
                        slideLayout.setTbEnabled(false);
                    } else if (applyState == 0) {
                        slideLayout.setTbEnabled(true);
                    }
                }
                break;
            }
        }
    };

    /**
     * One counter shared by all uids; see MAX_SUB_RETRY_TIMES.
     */
    private int subscribe_retry_times = 0;

    /**
     * Starts playback as soon as the prepareAsync call made in the join callback completes.
     */
    private OnStateChangeListener mOnStateChangeListener = new OnStateChangeListener() {

        @Override
        public void onStateChange(IAlixPlayer.State oldState, IAlixPlayer.State newState) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "50611")) {
                ipChange.ipc$dispatch("50611", new Object[] { this, oldState, newState });
                return;
            }

            LogUtil.i(TAG, "player state changed , new State : " + newState);
            if (newState.equals(IAlixPlayer.State.STATE_PREPARED)) {
                mAlixPlayer.start();
            }
        }
    };

    /**
     * Callbacks from the push engine. Apart from logging, only onLiving and onStopLiveResult
     * change state.
     */
    private AlixPushFlowListener mPushFlowListener = new AlixPushFlowListener() {

        @Override
        public void onConnecting() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51806")) {
                ipChange.ipc$dispatch("51806", new Object[] { this });
                return;
            }

            LogUtil.i(TAG, "OnAlixPushflowListener onConnecting");
        }

        @Override
        public void onLiving() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51813")) {
                ipChange.ipc$dispatch("51813", new Object[] { this });
                return;
            }

            LogUtil.i(TAG, "OnAlixPushflowListener onLiving");
            startOnMicTime = System.currentTimeMillis();
        }

        @Override
        public void onReconnecting() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51819")) {
                ipChange.ipc$dispatch("51819", new Object[] { this });
                return;
            }

            LogUtil.i(TAG, "OnAlixPushflowListener onReconnecting");
        }

        @Override
        public void onReLiving() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51823")) {
                ipChange.ipc$dispatch("51823", new Object[] { this });
                return;
            }

            LogUtil.i(TAG, "OnAlixPushflowListener onReLiving");
        }

        @Override
        public void onError(int errorCode) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51833")) {
                ipChange.ipc$dispatch("51833", new Object[] { this, errorCode });
                return;
            }

            LogUtil.i(TAG, "OnAlixPushflowListener onError，code : " + errorCode);
        }

        @Override
        public void onNetStatus(AlixLiveNetStatus status) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51855")) {
                ipChange.ipc$dispatch("51855", new Object[] { this, status });
                return;
            }

            LogUtil.i(TAG, "OnAlixPushflowListener onNetStatus");
        }

        @Override
        public void onStopLiveResult(int code) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51874")) {
                ipChange.ipc$dispatch("51874", new Object[] { this, code });
                return;
            }

            LogUtil.i(TAG, "on stop Live result : " + code);
            // A successful stop puts the user back in the listener role, undoing the interactive
            // role that startPush requested.
            if (code == 0) {
                mAlixInteractEngine.setClientRole(Client_Role.AliRTCSDK_live);
            }
        }
    };

    /**
     * Engine notifications dispatched by message type. Types 100007, 100027, 100014, 100038,
     * 100043 and 100018 are handled, and any other type is ignored.
     */
    private AlixInteractListener mAlixInteractListner = new AlixInteractListener() {

        @Override
        public void onError(int msgType, int p1, int p2, Object data) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "52120")) {
                ipChange.ipc$dispatch("52120", new Object[] { this, msgType, p1, p2, data });
                return;
            }

            super.onError(msgType, p1, p2, data);

            if (msgType == -100000) {
                int error = (Integer) data;
            }
        }

        @Override
        public void onMessage(int msgType, int p1, int p2, Object data) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "52139")) {
                ipChange.ipc$dispatch("52139", new Object[] { this, msgType, p1, p2, data });
                return;
            }

            switch (msgType) {
            case 100007:
                // signal mode reported by the engine, sent along with the play time report
                if (data != null) {
                    try {
                        signalMode = (int) data;
                    } catch (Exception e) {
                        LogUtil.e(TAG, "signal mode exception.");
                    }
                }
                break;
            // Type 100027 queues a full rejoin with mAuthInfo through MSG_RTC_RETRY_JOIN, which
            // runs reset first.
            case 100027:
                LogUtil.i(TAG, "received on bye msg..");
                Message message = Message.obtain();
                message.what = MSG_RTC_RETRY_JOIN;
                message.obj = mAuthInfo;
                mHandler.sendMessage(message);
                break;
            // data is a two-element list of the old and the new role. Only a switch to interactive
            // continues the publish that startPush started.
            case 100014:
                if (data == null) {
                    return;
                }

                List<Object> list = (List<Object>) data;
                Client_Role role = (Client_Role) list.get(0);
                Client_Role clientRole = (Client_Role) list.get(1);
                LogUtil.i(TAG, "on update role notify， old role : "
                    + role.name() + ", old role, value : " + role.getValue() + ", new role : "
                    + clientRole.name() + ", new role value : " + clientRole.getValue());

                if (Client_Role.AliRTCSDK_Interactive.equals(clientRole)) {
                    mHandler.sendEmptyMessage(MSG_START_REAL_PUBLISH);
                }
                break;
            // Volume updates. The first element of data is the list of per-user volumes.
            case 100038:
                if (data == null) {
                    return;
                }

                List<Object> userVolumeInfos = (List<Object>) data;
                List<AliRtcEngine.AliRtcAudioVolume> volumeInfos = (List<AliRtcEngine.AliRtcAudioVolume>) userVolumeInfos.get(0);

                // The value counts 500 ms slots, so at most one update per slot is handled. For
                // example, callbacks at 1000 ms and 1400 ms both give slot 2, and the second one
                // returns here.
                long currentSec = System.currentTimeMillis() / 500;
                if (mTimeStampSec >= currentSec) {
                    return;
                }

                mTimeStampSec = currentSec;

                // Set for every handled update, so joinToVoice below measures to the same update
                // that crossed the threshold, not to the first update after the join.
                receivedVoiceTime = System.currentTimeMillis();
                for (AliRtcEngine.AliRtcAudioVolume volume : volumeInfos) {
                    if (volume == null) {
                        continue;
                    }

                    // A user gets a speaking VoiceWaveEvent when the volume is above 120 and a
                    // silent one otherwise; null entries are skipped.
                    if (volume.mVolume > 120) {
                        EventBus.getDefault().post(new VoiceWaveEvent(volume.mUserId, true));
                        // Timing is reported only while the page is unchanged and LiveTimeUtils
                        // still points at this room.
                        if (!LiveTimeUtils.pageChanged && !TextUtils.isEmpty(mRoomID) && mRoomID.equals(LiveTimeUtils.roomID)) {
                            receivedVoice120Time = System.currentTimeMillis();
                            // Example: join starts at 10000 ms, the join reply comes at 10300, the
                            // first packet at 10500 and the loud update at 11000. That gives
                            // joinToJoined 300, joinToFirstPacket 500 and joinToVoice120 1000.
                            long joinToVoice120 = (receivedVoice120Time - joinChannelStartTime);
                            long joinToVoice = (receivedVoiceTime - joinChannelStartTime);
                            long joinToJoined = (joinedChannelTime - joinChannelStartTime);
                            long anchorToJoin = (joinChannelStartTime - LiveTimeUtils.anchorPointTime);
                            long anchorToAppear = (pluginAppearTime - LiveTimeUtils.anchorPointTime);
                            long appearToJoin = (joinChannelStartTime - pluginAppearTime);
                            long joinToFirstPacket = (firstPacketTime - joinChannelStartTime);
                            try {
                                // joinChannel clears isVoiceReceived, so the report is sent once
                                // per join.
                                if (!isVoiceReceived) {
                                    isVoiceReceived = true;
                                    // Without auth info, apd and cnn are sent as empty strings.
                                    if (mAuthInfo != null) {
                                        ReportAudioTimeUtils.reportSecondPlay(AppContext.getApplicationContext(), mRoomID, mAuthInfo.apd, mAuthInfo.cnn,
                                             anchorToJoin, joinToJoined, joinToVoice, joinToVoice120, anchorToAppear, appearToJoin,
                                             joinToFirstPacket, signalMode);

                                    } else {
                                        ReportAudioTimeUtils.reportSecondPlay(AppContext.getApplicationContext(), mRoomID, "", "",
                                             anchorToJoin, joinToJoined, joinToVoice, joinToVoice120, anchorToAppear, appearToJoin,
                                             joinToFirstPacket, signalMode);

                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        EventBus.getDefault().post(new VoiceWaveEvent(volume.mUserId, false));
                    }
                }
                break;
            // Type 100043 records the first-packet time used by joinToFirstPacket.
            case 100043:
                firstPacketTime = System.currentTimeMillis();
                break;
            // Type 100018 carries a list of remote uids. With antiHack on, the first uid goes to
            // subHandler, which subscribes only if that uid holds a mic seat.
            case 100018:
                if (antiHack() && data instanceof List) {
                    List<String> uids = (List) data;
                    if (uids != null && uids.size() > 0) {
                        String uid = uids.get(0);

                        Message remote_msg = Message.obtain();
                        remote_msg.what = MSG_RTC_SUBSCRIBE;
                        remote_msg.obj = uid;
                        subHandler.sendMessage(remote_msg);
                    }
                }
                break;
            }
        }

    };

    /**
     * Last 500 ms slot handled by the volume case.
     */
    private long mTimeStampSec = 0;

    /**
     * Timestamps in milliseconds for the play-time report. joinChannelStartTime is the base of
     * most deltas, and pluginAppearTime comes from willAppear.
     */
    private long joinChannelStartTime = 0;

    private long joinedChannelTime = 0;

    private long receivedVoiceTime = 0;

    private long receivedVoice120Time = 0;

    private long pluginAppearTime = 0;

    private long firstPacketTime = 0;

    /**
     * Cleared on each join and set after the first report.
     */
    private boolean isVoiceReceived = false;

    /**
     * Thread behind subHandler. initWithData starts it and destroy quits it, which keeps
     * subscription bookkeeping off the main looper.
     */
    private HandlerThread subThread = new HandlerThread("Audio-Sub");

    /**
     * Created in initWithData; it is null before that and after destroy.
     */
    private Handler subHandler = null;

    /**
     * This plugin's toString() value, passed to both lockPageable and unlockPageable so that the
     * same key locks and unlocks page swiping.
     */
    private String instTag = toString();

    /**
     * Stops the player and leaves the RTC channel if a join is outstanding. Whether the reply
     * succeeds or fails, it ends the play report and the heartbeat; a non-zero result also raises
     * alarm 1004.
     */
    private void leaveChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50647")) {
            ipChange.ipc$dispatch("50647", new Object[] { this });
            return;
        }

        // Clearing the flag first makes a second call before the reply do nothing, and lets the
        // next joinChannel go ahead.
        if (leaveFlag) {
            leaveFlag = false;
            if (mAlixPlayer != null) {
                mAlixPlayer.stop();
            }

            if (mAlixInteractEngine != null) {
                mAlixInteractEngine.leaveChannel(new LeaveChannelCallback() {

                    @Override
                    public void onLeaveChannelResult(int result) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "51375")) {
                            ipChange.ipc$dispatch("51375", new Object[] { this, result });
                            return;
                        }

                        LogUtil.i(TAG, "on leave channel result : " + result);
                        analyticsPlayForAudio(false);

                        if (null != mHeartBeatHelper) {
                            mHeartBeatHelper.stopTime();
                        }

                        if (result != 0) {
                            Map params = new HashMap();
                            params.put("liveid", mRoomID);

                            if (mRoomInfo != null && mRoomInfo.room != null) {
                                params.put("screenid", "" + mRoomInfo.room.screenId);
                            }

                            Dsl.getService(ILiveAlarm.class).alarm("garbeto-audioLive-SDK", "1004", "leaveChannel失败", params);
                        }
                    }
                });
            }
        }
    }

    /**
     * Tears down the push engine, player and interact engine in the same order as destroy, and
     * drops every queued message on both handlers. It then builds a new engine, player and push
     * engine wired to the same listeners and clears the four state flags. Unlike initSDKEngine, it
     * leaves the room-type data, the slider and the dialog guards unchanged.
     */
    private void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50650")) {
            ipChange.ipc$dispatch("50650", new Object[] { this });
            return;
        }

        analyticsPlayForAudio(false);
        if (null != mHeartBeatHelper) {
            mHeartBeatHelper.stopTime();
        }

        // The push is stopped before it is released, and the security stream stops with it.
        if (null != mPushFlowEngine) {
            mPushFlowEngine.stopLive();
            stopPushAudioSecurity();
            mPushFlowEngine.releaseLive();
            mPushFlowEngine = null;
        }

        if (null != mAlixPlayer) {
            mAlixPlayer.release();
            mAlixPlayer = null;
        }

        // The audio player stops before any unsubscribe, and the engine is destroyed last.
        if (null != mAlixInteractEngine) {
            mAlixInteractEngine.stopAudioPlayer();
            if (antiHack()) {
                unsubMics();
            }
            mAlixInteractEngine.destroy();
            mAlixInteractEngine = null;
        }

        // This also drops anything queued before the reset, including pending auth or toast
        // messages.
        if (subHandler != null) {
            subHandler.removeCallbacksAndMessages(null);
        }

        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }

        // Same engine options as initSDKEngine: music scene mode and basic quality mode.
        JSONObject object = new JSONObject();
        try {
            object.put("user_specified_scene_mode", "SCENE_MUSIC_MODE");
            object.put("user_specified_engine_mode", "ENGINE_BASIC_QUALITY_MODE");
        } catch (Exception e) {
        }
        mAlixInteractEngine = new AlixInteractEngineImpl(AppContext.getApplicationContext(), AlixPushMode.AlixPushModeAliRTCAudio, object.toString());
        SolidRequest request = new SolidRequest();
        request.name = "wukong";
        Log.i(TAG, "solid status : " + SolidServer.checkSoGroupStatus(request));
        SolidServer.registerListener(request, new SolidListener() {

            @Override
            public void onResponse(SolidResponse solidResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "51936")) {
                    ipChange.ipc$dispatch("51936", new Object[] { this, solidResponse });
                    return;
                }

                Log.i(TAG, "solid reponse status : " + solidResponse.status);
            }
        });

        // If the library isn't loaded, the audio player is not started here; the load notice
        // triggers a rejoin, as in initSDKEngine.
        boolean ret = mAlixInteractEngine.isSoLoaded();
        if (!ret) {
            LogUtil.e(TAG, "so has not been downloaded, please try again later");

            try {
                ToastUtil.showToast(getActivity(), "您的网络不佳，请稍后再重试");
            } catch (Exception e) {
            }
            mAlixInteractEngine.setSoLoadListener(new AlixInteractEngineImpl.SoLoadListener() {

                @Override
                public void onSoLoadNotify() {
                    if (mHandler != null && !disAppeared) {
                        mHandler.sendEmptyMessage(MSG_SO_LOADED);
                    }
                }
            });
        } else {
            LogUtil.e(TAG, "so already downloaded.");
            mAlixInteractEngine.startAudioPlayer();
        }

        // The new player and push engine are attached to the engine before the listeners are set,
        // the same order as initSDKEngine.
        mAlixPlayer = new AlixRtcPlayer();
        mAlixInteractEngine.setPlayer(mAlixPlayer);

        mPushFlowEngine = new AlixPushFlowEngineImpl(AppContext.getApplicationContext(), true, null);
        mAlixInteractEngine.setPushFlowEngine(mPushFlowEngine);

        mAlixInteractEngine.setInteractListener(mAlixInteractListner);
        mPushFlowEngine.setPushFlowListener(mPushFlowListener);
        mAlixPlayer.addOnPlayerStateListener(mOnStateChangeListener);

        // Clearing leaveFlag lets the joinChannel that follows a reset run.
        leaveFlag = false;
        retryJoinChannel = false;
        livingFlag = false;
        isMute = false;
        LogUtil.i(TAG, "init with data....");
    }

    /**
     * Reads roomKickOut from the user info; missing user info or room status counts as not kicked
     * out.
     */
    private boolean isUserKickedOut(ActorRoomUserInfo userInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50658")) {
            return (Boolean) ipChange.ipc$dispatch("50658", new Object[] { this, userInfo });
        }

        if (userInfo != null && userInfo.roomStatus != null) {
            return userInfo.roomStatus.roomKickOut;
        }

        return false;
    }

    /**
     * Creates the session stack lazily, with double-checked locking on this plugin.
     */
    private Stack<String> getSessionIdStack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50663")) {
            return (Stack) ipChange.ipc$dispatch("50663", new Object[] { this });
        }

        if (null == mSessionIdStack) {
            synchronized (this) {
                if (null == mSessionIdStack) {
                    mSessionIdStack = new Stack<>();
                }
            }
        }
        return mSessionIdStack;
    }

    /**
     * With true, reports play start with a new session id and start time. With false, pops the
     * latest id and reports play stop with the elapsed stay cost. Nothing is sent without room
     * info, and a stop with no pending start is dropped, so the stops from both leaveChannel and
     * reset send only one report.
     */
    private void analyticsPlayForAudio(boolean inOut) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50665")) {
            ipChange.ipc$dispatch("50665", new Object[] { this, new Boolean(inOut) });
            return;
        }

        if (mRoomInfo == null) {
            return;
        }

        if (inOut) {
            String sessionId = UTAgent.getPlaySid();
            getSessionIdStack().push(sessionId);
            mPlayStartTime = System.currentTimeMillis();
            String pageName = UTPageLiveRoom.getInstance().getPageName();
            HashMap map = new HashMap();
            // Player extension params from IUTService are copied first, so pageName and direction
            // win when keys clash.
            if (ServiceLocator.getService(IUTService.class) != null && ServiceLocator.getService(IUTService.class).getPlayerExtParams() != null && ServiceLocator.getService(IUTService.class).getPlayerExtParams().size() > 0) {
                map.putAll(ServiceLocator.getService(IUTService.class).getPlayerExtParams());
            }
            map.put("pageName", pageName);
            map.put("direction", "vplayer");
            UTManager.VideoTrack.playStart(StringUtils.valueOf(mRoomInfo.room.id), sessionId,
                StringUtils.valueOf(mRoomInfo.room.screenId), "", "", "", map);
            LogUtil.i(TAG, "语音直播间上报 2001 事件");
        } else {
            if (mSessionIdStack == null || mSessionIdStack.isEmpty()) {
                return;
            }

            String sessionId = mSessionIdStack.pop();
            // Example: a start at 5000 ms and a stop at 65000 ms report a stay cost of 60000.
            long staycost = (System.currentTimeMillis() - mPlayStartTime);
            String pageName = UTPageLiveRoom.getInstance().getPageName();
            HashMap map = new HashMap();
            if (ServiceLocator.getService(IUTService.class) != null && ServiceLocator.getService(IUTService.class).getPlayerExtParams() != null && ServiceLocator.getService(IUTService.class).getPlayerExtParams().size() > 0) {
                map.putAll(ServiceLocator.getService(IUTService.class).getPlayerExtParams());
            }
            map.put("pageName", pageName);
            map.put("direction", "vplayer");
            UTManager.VideoTrack.playStop(StringUtils.valueOf(mRoomInfo.room.id), sessionId,
                StringUtils.valueOf(mRoomInfo.room.screenId), "", StringUtils.valueOf(staycost), "", "", map);

            LogUtil.i(TAG, "语音直播间上报 2002 事件");
        }

    }

    /**
     * Starts publishing the microphone once the engine role is interactive. It recreates the push
     * engine if a broadcast released it, raises alarm 1006 when startLive fails, and on the first
     * publish of a session asks for the security stream.
     */
    private void startRealPublish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50670")) {
            ipChange.ipc$dispatch("50670", new Object[] { this });
            return;
        }

        GarbetoAudioCtrlPlugin plugin = this;
        // Without an interact engine there is nothing to publish into.
        if (null == plugin.mAlixInteractEngine) {
            return;
        }

        if (null == mPushFlowEngine) {
            mPushFlowEngine = new AlixPushFlowEngineImpl(AppContext.getApplicationContext(), true, null);
            mAlixInteractEngine.setPushFlowEngine(mPushFlowEngine);
            mPushFlowEngine.setPushFlowListener(mPushFlowListener);
        }

        // Mute is set both before and after startLive, so the push engine ends up matching isMute
        // whatever state startLive leaves it in.
        mPushFlowEngine.mute(isMute);

        LiveInfo info = new LiveInfo();
        info.mode = AlixPushMode.AlixPushModeAliRTCAudio;

        if (!mPushFlowEngine.startLive(info, 0)) {
            Map params = new HashMap();
            params.put("liveid", mRoomID);

            if (mRoomInfo != null && mRoomInfo.room != null) {
                params.put("screenid", "" + mRoomInfo.room.screenId);
            }

            Dsl.getService(ILiveAlarm.class).alarm("garbeto-audioLive-SDK", "1006", "语音直播间推流失败", params);
        }

        mPushFlowEngine.mute(isMute);
        // livingFlag limits the security request to once per publishing session; LeaveMicEvent and
        // a closing broadcast clear it.
        if (!livingFlag) {
            livingFlag = true;
            if (isNeedSecurity()) {
                requestAudioSecurity(mRoomID);
            }
        }

        LogUtil.i(TAG, "startLive, is mute : " + isMute);
    }

    /**
     * Security-stream switch; a missing config value counts as on.
     */
    private boolean isNeedSecurity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50676")) {
            return (Boolean) ipChange.ipc$dispatch("50676", new Object[] { this });
        }

        return "1".equals(OrangeConfig.getInstance().getConfig(AUDIO_SECURITY_ORANGE_NAME_SPACE, AUDIO_SECURITY_SWITCH, "1"));
    }

    /**
     * Joins as a listener with the given credentials. It returns at once when the plugin is not
     * visible, a join is outstanding, or the engine or player is missing. The callback starts
     * playback on success and raises alarm 1003 on failure; in both cases it reloads room info,
     * restarts the heartbeat and reports play start.
     */
    private void joinChannel(AudioRTCAuthInfo authInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50677")) {
            ipChange.ipc$dispatch("50677", new Object[] { this, authInfo });
            return;
        }

        if (!pluginAppeared || leaveFlag) {
            return;
        }

        if (null == mAlixInteractEngine || null == mAlixPlayer) {
            return;
        }

        // A non-zero result raises alarm 1002, but the join still goes ahead.
        int ret = mAlixInteractEngine.setChannelProfile(Channel_Profile.AliRTCSDK_Interactive_live);
        if (ret != 0) {
            Map params = new HashMap();
            params.put("liveid", mRoomID);

            if (mRoomInfo != null && mRoomInfo.room != null) {
                params.put("screenid", "" + mRoomInfo.room.screenId);
            }

            params.put("apd", authInfo.apd);
            params.put("cnn", authInfo.cnn);

            Dsl.getService(ILiveAlarm.class).alarm("garbeto-audioLive-SDK", "1002", "设置频道模式为直播模式失败", params);
        }

        // Each join starts in the listener role; startPush switches to interactive later.
        mAlixInteractEngine.setClientRole(Client_Role.AliRTCSDK_live);
        String channel = authInfo.u;
        AlixJoinChannelConfig config = new AlixJoinChannelConfig();
        config.mIsAudio = true;
        config.mode = AlixPushMode.AlixPushModeAliRTCAudio;
        config.mApd = authInfo.apd;
        config.mCnn = authInfo.cnn;
        config.mNon = authInfo.non;
        config.mTimestamp = authInfo.ts;
        config.mToken = authInfo.tk;
        config.mUserId = authInfo.u;
        config.mGslb = authInfo.gslb;
        config.mSessionId = authInfo.sessionId;

        // Base time for the play-time report; the voice report is re-armed for this join.
        joinChannelStartTime = System.currentTimeMillis();
        isVoiceReceived = false;

        if (antiHack()) {
            // remote tracks are subscribed manually when anti hack is on
            config.mExtras = new HashMap<>();
            config.mExtras.put("autoSubscribe", false);
        }

        mAlixInteractEngine.joinChannel(config, channel, new JoinChannelCallback() {

            @Override
            public void onJoinChannelResult(int result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "52083")) {
                    ipChange.ipc$dispatch("52083", new Object[] { this, result });
                    return;
                }

                LogUtil.i(TAG, "on join channel result : " + result);
                // reset or destroy may have released the player before the reply arrives.
                if (mAlixPlayer == null) {
                    return;
                }

                joinedChannelTime = System.currentTimeMillis();
                if (result == 0) {
                    // Playback uses no explicit data source; the state listener calls start on
                    // STATE_PREPARED.
                    mAlixPlayer.setDataSource(null);
                    mAlixPlayer.prepareAsync();
                } else {
                    Map params = new HashMap();
                    params.put("liveid", mRoomID);

                    if (mRoomInfo != null && mRoomInfo.room != null) {
                        params.put("screenid", "" + mRoomInfo.room.screenId);
                    }

                    Dsl.getService(ILiveAlarm.class).alarm("garbeto-audioLive-SDK", "1003", "joinChannel失败", params);
                }

                // After a normal join, resumePublish restores the on-mic state; rejoins skip it.
                if (result == 0) {
                    if (!retryJoinChannel) {
                        resumePublish();
                    }
                }

                retryJoinChannel = false;
                mRoomInfo = (LaifengRoomInfoData) getEngineInstance().getData("mtop.youku.laifeng.ilm.getLfRoomInfo");
                if (mRoomInfo != null && mRoomInfo.room != null) {
                    mHeartBeatHelper = new HeartBeatHelper(StringUtils.valueOf(mRoomInfo.room.id),
                        StringUtils.valueOf(mRoomInfo.room.screenId));
                    mHeartBeatHelper.startTimeForAudio();
                }

                analyticsPlayForAudio(true);
            }
        });

        LogUtil.d(TAG, "joinChannel: " + authInfo.u);

        // Set right after the join is issued, whatever its result, so the next leaveChannel always
        // leaves once.
        leaveFlag = true;
    }

    /**
     * If the stored mic array shows the current user on a seat, reposts that seat's mute state and
     * an OnMicEvent for the seat, which starts the permission and publish chain again.
     */
    private void resumePublish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50681")) {
            ipChange.ipc$dispatch("50681", new Object[] { this });
            return;
        }

        MicArray micArray = (MicArray) getEngineInstance().getData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY");
        if (micArray == null) {
            return;
        }

        // pos is 1-based, so seat 3 reads micRoleModels[2].
        int pos = isOnMic(micArray.getMicRoleModels());
        if (pos > 0) {
            VoiceMicRoleModel[] micRoleModels = micArray.getMicRoleModels();
            LogUtil.i(TAG, "post mute event, is mute = " + micRoleModels[pos - 1].isMute);
            EventBus.getDefault().post(new MuteEvent(micArray.getMicRoleModels()[pos - 1].isMute));
            EventBus.getDefault().post(new OnMicEvent(pos));
        }
    }

    /**
     * Registers for eight data keys and subscribes to EventBus, skipping the EventBus registration
     * when it is already registered.
     */
    public void bindEngineInstance(IEngineInstance engineInstance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50686")) {
            ipChange.ipc$dispatch("50686", new Object[] { this, engineInstance });
            return;
        }

        super.bindEngineInstance(engineInstance);
        if (null != engineInstance) {
            engineInstance.addDataHandler("dagoLiveIdProp", this);
            engineInstance.addDataHandler("DATA_ROOM_FINISH", this);
            engineInstance.addDataHandler("DATA_GARBETO_ROOM_SLIDE_UP", this);
            engineInstance.addDataHandler("DATA_GARBETO_ROOM_SLIDE_DOWN", this);
            engineInstance.addDataHandler("DATA_KEY_GARBETO_RECORD_AUDIO_PERMISSION", this);
            engineInstance.addDataHandler("DATA_KEY_GARBETO_ROOM_EXIT", this);
            engineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engineInstance.addDataHandler("KEY_DATA_GARBETO_AUDIO_MIC_INFO", this);
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Releases in this order: data handlers and EventBus first so no new events arrive, then the
     * slider listener, the channel, the push engine with its security stream, the player and the
     * interact engine, and last both handlers and the Audio-Sub thread.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50691")) {
            ipChange.ipc$dispatch("50691", new Object[] { this });
            return;
        }

        getEngineInstance().removeDataHandler("dagoLiveIdProp", this);
        getEngineInstance().removeDataHandler("DATA_ROOM_FINISH", this);
        getEngineInstance().removeDataHandler("DATA_GARBETO_ROOM_SLIDE_UP", this);
        getEngineInstance().removeDataHandler("DATA_GARBETO_ROOM_SLIDE_DOWN", this);
        getEngineInstance().removeDataHandler("DATA_KEY_GARBETO_RECORD_AUDIO_PERMISSION", this);
        getEngineInstance().removeDataHandler("DATA_KEY_GARBETO_ROOM_EXIT", this);
        getEngineInstance().removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
        getEngineInstance().removeDataHandler("KEY_DATA_GARBETO_AUDIO_MIC_INFO", this);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (slideLayout != null) {
            slideLayout.setTbActionMoveListener(null);
            slideLayout = null;
        }

        leaveChannel();
        if (null != mPushFlowEngine) {
            mPushFlowEngine.stopLive();
            stopPushAudioSecurity();
            mPushFlowEngine.releaseLive();
            mPushFlowEngine = null;
        }

        if (null != mAlixPlayer) {
            mAlixPlayer.release();
            mAlixPlayer = null;
        }

        if (null != mAlixInteractEngine) {
            mAlixInteractEngine.stopAudioPlayer();
            if (antiHack()) {
                unsubMics();
            }
            mAlixInteractEngine.destroy();
            mAlixInteractEngine = null;
        }

        if (subHandler != null) {
            subHandler.removeCallbacksAndMessages(null);
            subHandler = null;
        }

        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            // Callbacks test this field for null before posting, so nulling it makes later posts
            // get dropped.
            mHandler = null;
        }

        if (subThread != null) {
            subThread.quit();
        }

        super.destroy();
    }

    /**
     * Starts the Audio-Sub thread and builds subHandler on its looper; this must happen before any
     * MSG_RTC_SUBSCRIBE is sent.
     */
    public void initWithData(IEngineInstance engineInstance, IPluginData pluginData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50695")) {
            ipChange.ipc$dispatch("50695", new Object[] { this, engineInstance, pluginData });
            return;
        }

        super.initWithData(engineInstance, pluginData);
        subThread.start();
        subHandler = new Handler(subThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "52296")) {
                    ipChange.ipc$dispatch("52296", new Object[] { this, msg });
                    return;
                }

                switch (msg.what) {
                case MSG_RTC_SUBSCRIBE:
                    String uid = (String) msg.obj;
                    LogUtil.i(TAG, "MSG_ALIX_INTERACT_ENGINE_REMOTE_TRACK_AVAILABLE, uid : " + uid);
                    // Only uids that hold a seat in the mic array stored under
                    // DATA_KEY_GARBETO_AUDIO_MIC_ARRAY are subscribed.
                    if (isOnMic(uid)) {
                        LogUtil.i(TAG, uid + " on Mic, do sub...");
                        // The subscribe request is a list of the uid followed by its callback,
                        // passed to setParams under the key subscribe.
                        List<Object> subscribes = new ArrayList<>();
                        subscribes.add(uid);
                        subscribes.add(new SubscribeCallback() {

                            @Override
                            public void onSubscribeResult(Object data) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "51151")) {
                                    ipChange.ipc$dispatch("51151", new Object[] { this, data });
                                    return;
                                }

                                if (data != null) {
                                    List<Object> result = (List<Object>) data;
                                    // Element 0 is the uid and element 1 the result code. A
                                    // non-zero code queues the same uid again after 2000 ms on
                                    // this thread, at most MAX_SUB_RETRY_TIMES times; a zero code
                                    // clears the count.
                                    int code = (int) result.get(1);
                                    LogUtil.i(TAG, "subscribe result : " + code);
                                    // Copied to a local so that destroy nulling the field between
                                    // the check and the send has no effect.
                                    Handler retryHandler = subHandler;
                                    if (code != 0 && retryHandler != null && subscribe_retry_times < MAX_SUB_RETRY_TIMES) {
                                        // retry the subscription later
                                        String uids = (String) result.get(0);
                                        Message ms = Message.obtain();
                                        ms.what = MSG_RTC_SUBSCRIBE;
                                        ms.obj = uids;
                                        retryHandler.sendMessageDelayed(ms, 2000);
                                        subscribe_retry_times++;
                                    } else if (code == 0) {
                                        subscribe_retry_times = 0;
                                    }
                                }
                            }

                        });

                        // setParams is posted to the main looper, so the engine is called on the
                        // main thread.
                        final Map<Object, Object> map = new HashMap<>();
                        map.put("subscribe", subscribes);
                        Handler mainHandler = mHandler;
                        if (mainHandler != null) {
                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (mAlixInteractEngine != null) {
                                        mAlixInteractEngine.setParams(map);
                                    }
                                }
                            });
                        }
                    }
                    break;
                }
            }
        };
    }

    public IEngineInstance getEngineInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50698")) {
            return (IEngineInstance) ipChange.ipc$dispatch("50698", new Object[] { this });
        }

        return super.getEngineInstance();
    }

    public IProps getProps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50701")) {
            return (IProps) ipChange.ipc$dispatch("50701", new Object[] { this });
        }

        return super.getProps();
    }

    public void willMount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50704")) {
            ipChange.ipc$dispatch("50704", new Object[] { this });
            return;
        }

        super.willMount();
    }

    public void didMount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50708")) {
            ipChange.ipc$dispatch("50708", new Object[] { this });
            return;
        }

        super.didMount();
    }

    /**
     * Handles data keys. A new live id leaves the old room and requests play control; room info
     * updates the anchor id; the exit key triggers a back press; mic info updates the slider.
     * DATA_ROOM_FINISH and the slide keys change nothing.
     */
    public void onDataChanged(String key, Object value, Object options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50710")) {
            ipChange.ipc$dispatch("50710", new Object[] { this, key, value, options });
            return;
        }

        if ("dagoLiveIdProp".equals(key)) {
            if (value instanceof String) {
                enterRoomTime = System.currentTimeMillis();
                String roomID = (String) value;
                LogUtil.i("Audio_Room_Live", "dago live id " + roomID + ", current room id : " + mRoomID);
                // An empty mRoomID means this is the first room, with no channel to leave.
                if (!TextUtils.isEmpty(mRoomID)) {
                    leaveChannel();
                }

                mRoomID = roomID;
                requestPlayControl(roomID);
            }
            return;
        } else if ("DATA_ROOM_FINISH".equals(key)) {
            return;
        } else if ("DATA_GARBETO_ROOM_SLIDE_UP".equals(key) || "DATA_GARBETO_ROOM_SLIDE_DOWN".equals(key)) {
        } else if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {
            if (value instanceof LaifengRoomInfoData) {
                onChangeRoomEnd((LaifengRoomInfoData) value);
            }
        } else if ("DATA_KEY_GARBETO_ROOM_EXIT".equals(key)) {
            // Goes through the activity's own back handling instead of finishing directly.
            Activity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        } else if ("KEY_DATA_GARBETO_AUDIO_MIC_INFO".equals(key) && value instanceof AudioMicInfo) {
            onChangeAudioMicInfo((AudioMicInfo) value);
        }
    }

    /**
     * Forwards the apply state to the main handler; after destroy it is dropped.
     */
    private void onChangeAudioMicInfo(AudioMicInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50732")) {
            ipChange.ipc$dispatch("50732", new Object[] { this, info });
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_APPLY_STATE_CHANGED;
        msg.arg1 = info.applyState;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Starts the tips flow when a permission is missing; otherwise queues MSG_START_PUSH. A grant
     * made later reaches MSG_START_PUSH through onActivityRequestPermissionsResult.
     */
    private void checkRecordPermission() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50736")) {
            ipChange.ipc$dispatch("50736", new Object[] { this });
            return;
        }

        LogUtil.i(TAG, "check record permission....");
        if (!PermissionChecker2.hasPermissions(getActivity().getApplicationContext(), NEED_PERMISSIONS)) {
            showPermissionTipsDialog(NEED_PERMISSIONS);
            return;
        }

        mHandler.sendEmptyMessage(MSG_START_PUSH);
    }

    /**
     * Resets the security try count and, while publishing, attaches a raw-data observer to the
     * push engine. When publishing has already stopped, no observer is attached.
     */
    private void startRegisterAliAudioData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50741")) {
            ipChange.ipc$dispatch("50741", new Object[] { this });
            return;
        }

        LogUtil.d("audio-sec-test", ": startRegisterAliAudioData");
        mSecurityTryCount = 0;
        if (mPushFlowEngine != null && livingFlag) {
            mPushFlowEngine.registerAudioObserver(AliRtcEngine.AliRtcAudioType.AliRtcRawDataObserver, new AliRtcEngine.AliRtcAudioObserver() {

                // forwards the captured audio to the security stream while not muted
                @Override
                public void onCaptureRawData(AliRtcEngine.AliRtcAudioSample value) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "50540")) {
                        ipChange.ipc$dispatch("50540", new Object[] { this, value });
                        return;
                    }

                    // Frames that arrive before startPushSecurityStream creates the controller are
                    // dropped.
                    if (mAudioRtmpLiveController != null && !isMute && value != null) {
                        mAudioRtmpLiveController.sendFrame(value.data);
                    }
                }

                @Override
                public void onCaptureData(AliRtcEngine.AliRtcAudioSample data) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "50545")) {
                        ipChange.ipc$dispatch("50545", new Object[] { this, data });
                        return;
                    }

                }

                @Override
                public void onPlaybackAudioFrameBeforeMixing(String userID, AliRtcEngine.AliRtcAudioSample value) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "50561")) {
                        ipChange.ipc$dispatch("50561", new Object[] { this, userID, value });
                        return;
                    }

                }

                @Override
                public void onRenderData(AliRtcEngine.AliRtcAudioSample data) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "50554")) {
                        ipChange.ipc$dispatch("50554", new Object[] { this, data });
                        return;
                    }

                }
            });
        }
    }

    /**
     * Stops the RTMP security pusher, detaches the raw observer and resets the try count. Each
     * step checks for null, so when nothing is running the call only logs and tracks.
     */
    private void stopPushAudioSecurity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50747")) {
            ipChange.ipc$dispatch("50747", new Object[] { this });
            return;
        }

        GarbetoInvoker.remoteLogger().logd(TAG, "stop_pusher");
        AudioPushSecurityTracker.trackCustom("stop_pusher", null);
        if (mAudioRtmpLiveController != null) {
            mAudioRtmpLiveController.stopLive();
            mAudioRtmpLiveController = null;
        }

        if (mPushFlowEngine != null) {
            mPushFlowEngine.unRegisterAudioObserver(AliRtcEngine.AliRtcAudioType.AliRtcRawDataObserver);
        }

        mSecurityTryCount = 0;
    }

    /**
     * Fetches the security push URL for the room and calls itself again on failure. The count
     * allows at most five requests per run: calls one to five raise it from 0 to 5, and the sixth
     * finds 5, resets it to 0 and stops.
     */
    private void requestAudioSecurity(String roomId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50752")) {
            ipChange.ipc$dispatch("50752", new Object[] { this, roomId });
            return;
        }

        LogUtil.d("audio-sec-test", ": requestAudioSecurity");
        // Keeps at most one request in flight.
        if (isRequestSecurity) {
            return;
        }

        Map<String, String> security = new HashMap<>();
        security.put("liveID", roomId);
        security.put("ytid", UserInfo.getInstance().getUserID());
        AudioPushSecurityTracker.trackCustom("start_fetch_stream", security);
        GarbetoInvoker.remoteLogger().logd(TAG, "start_fetch_stream");

        isRequestSecurity = true;
        if (mSecurityTryCount >= 5) {
            mSecurityTryCount = 0;
            isRequestSecurity = false;
            return;
        }

        mSecurityTryCount++;

        Dsl.getService(INetClient.class)
            .createRequestWithMTop("mtop.youku.laifeng.ilm.linkmic.security", "1.0", new HashMap<String, String>() {

                {
                    put("roomId", roomId);
                    put("ytid", UserInfo.getInstance().getUserID());
                }

            }, false, false).async(new INetCallback() {

                @Override
                public void onFinish(INetResponse response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "52363")) {
                        ipChange.ipc$dispatch("52363", new Object[] { this, response });
                        return;
                    }

                    // Cleared first so the retry calls below are not rejected by the in-flight
                    // guard.
                    isRequestSecurity = false;
                    if (response != null && response.isSuccess()) {
                        try {
                            LaifengAudioSecurityInfo securityInfo = Dsl.getService(IDeserialize.class).deserialize(response.getSource(), LaifengAudioSecurityInfo.class);
                            LogUtil.d("audio-sec-test", ": & response.isSuccess()");
                            if (securityInfo != null && securityInfo.data != null) {
                                LogUtil.d("audio-sec-test", ": " + securityInfo.data.securityStatus);
                                LogUtil.d("audio-sec-test", ": " + securityInfo.data.pushStreamResponse.pushStream);

                                String pushStream = securityInfo.data.pushStreamResponse.pushStream;
                                // Both a true status and a non-empty URL are needed to start the
                                // observer and the pusher. Otherwise code 1005 or 1004 is tracked
                                // and the request is retried.
                                if (securityInfo.data.securityStatus && !TextUtils.isEmpty(pushStream)) {
                                    Map<String, String> security = new HashMap<>();
                                    security.put("liveID", roomId);
                                    security.put("ytid", UserInfo.getInstance().getUserID());
                                    AudioPushSecurityTracker.trackCustom("success_fetch_stream", security);

                                    Map<String, String> push = new HashMap<>();
                                    push.put("URL", roomId);
                                    push.put("userID", UserInfo.getInstance().getUserID());
                                    AudioPushSecurityTracker.trackCustom("start_pusher", push);
                                    GarbetoInvoker.remoteLogger().logd(TAG, "start_pusher");

                                    // The observer is attached before the pusher starts; frames
                                    // reach the stream once the controller exists.
                                    startRegisterAliAudioData();
                                    startPushSecurityStream(pushStream);
                                } else {
                                    if (!securityInfo.data.securityStatus) {
                                        sendFetchErrorTracker("1005", "securityStatus is false");
                                    } else {
                                        sendFetchErrorTracker("1004", "pushStream is null");
                                    }

                                    requestAudioSecurity(roomId);
                                }
                            } else {
                                requestAudioSecurity(roomId);
                                sendFetchErrorTracker("1002", "garbetoAudioSecurityInfo is error");
                            }
                        } catch (Exception e) {
                            // An exception while reading the reply, such as a missing
                            // pushStreamResponse, is tracked as 1002 and not retried.
                            e.printStackTrace();
                            sendFetchErrorTracker("1002", "garbetoAudioSecurityInfo is error");
                        }
                    } else {
                        LogUtil.d("audio-sec-test", "error : ");
                        requestAudioSecurity(roomId);
                        sendFetchErrorTracker("1003", "response is error");
                    }
                }

            }, new INetError() {

                // Network errors retry the same way as failed replies, within the same count.
                @Override
                public void onError(String errorMsg) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "51208")) {
                        ipChange.ipc$dispatch("51208", new Object[] { this, errorMsg });
                        return;
                    }

                    LogUtil.d("audio-sec-test", "onErrors : " + errorMsg);

                    isRequestSecurity = false;
                    requestAudioSecurity(roomId);
                    sendFetchErrorTracker("1001", "onError" + errorMsg);
                }

            });
    }

    /**
     * Creates the controller and its listener once, then restarts it on the new URL; a pusher that
     * is already sending is stopped before setRtmpUrl and startLive.
     */
    private void startPushSecurityStream(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50756")) {
            ipChange.ipc$dispatch("50756", new Object[] { this, url });
            return;
        }

        if (mAudioRtmpLiveController == null) {
            mAudioRtmpLiveController = new AudioRtmpLiveController();
            mAudioRtmpLiveController.setPushLister(new AudioRtmpLiveController.PushLister() {

                @Override
                public void onLiving() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "51675")) {
                        ipChange.ipc$dispatch("51675", new Object[] { this });
                        return;
                    }

                    GarbetoInvoker.remoteLogger().logd(TAG, "pusher_living");
                    GarbetoInvoker.alarm().commitSuccess("audio_pusher");
                }

                @Override
                public void onConnecting() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "51665")) {
                        ipChange.ipc$dispatch("51665", new Object[] { this });
                        return;
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "51700")) {
                        ipChange.ipc$dispatch("51700", new Object[] { this, error, msg });
                        return;
                    }

                    GarbetoInvoker.remoteLogger().logd(TAG, ": audio_pusher"
                        + " error code" + error + "msg" + msg);
                    Map push = new HashMap();
                    push.put(String.valueOf(error), msg);
                    GarbetoInvoker.alarm().commitFail("audio_pusher", "1006", "推流失败", push);

                    push.put("errorCode", "1006");
                    AudioPushSecurityTracker.trackCustom("pusher_error", push);
                }

            });
        }

        if (mAudioRtmpLiveController.isSending()) {
            mAudioRtmpLiveController.stopLive();
        }
        mAudioRtmpLiveController.setRtmpUrl(url);
        mAudioRtmpLiveController.startLive();
    }

    /**
     * Tracks and logs a failed security fetch. The callers use 1001 for a network error, 1002 for
     * an unreadable body, 1003 for a failed reply, 1004 for an empty URL and 1005 for a false
     * status.
     */
    private void sendFetchErrorTracker(String errorCode, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50760")) {
            ipChange.ipc$dispatch("50760", new Object[] { this, errorCode, errorMsg });
            return;
        }

        Map<String, String> push = new HashMap<>();
        push.put("errorCode", errorCode);
        push.put("errorMsg", errorMsg);
        AudioPushSecurityTracker.trackCustom("error_fetch_stream", push);
        GarbetoInvoker.remoteLogger().logd("error_fetch_stream",
            "errorCode" + errorCode + "errorMsg" + errorMsg);
    }

    /**
     * Requests play control for the room. The reply updates the stored mic array and, in a
     * separate try, turns data.currentUserRtc into an AudioRTCAuthInfo that reaches joinChannel
     * through MSG_RTC_AUTH_INFO. A missing currentUserRtc or gslb throws JSONException and raises
     * alarm 1001.
     */
    public void requestPlayControl(String roomId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50763")) {
            ipChange.ipc$dispatch("50763", new Object[] { this, roomId });
            return;
        }

        Dsl.getService(ILog.class).e(GarbetoInteractPlaybackWidget.TAG, "start playControl roomId " + roomId);
        INetRequest request = Dsl.getService(INetClient.class)
            .createRequestWithMTop("mtop.youku.laifeng.ilm.playCtrl", "1.0", new HashMap<String, String>() {

                {
                    put("roomId", roomId);
                    put("streamFormat", "HttpFlv,Rtp");
                }
            }, false, false);

        if (request != null) {
            request.async(new INetCallback() {

                @Override
                public void onFinish(INetResponse response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "50415")) {
                        ipChange.ipc$dispatch("50415", new Object[] { this, response });
                        return;
                    }

                    Dsl.getService(ILog.class).e(GarbetoInteractPlaybackWidget.TAG, "playControl onFinish ");
                    if (response != null && response.isSuccess()) {
                        Dsl.getService(ILog.class).e("LFPlugin", response.getSource());
                        LaifengPlayCtrl livePlayCtrlList = null;
                        // A mic-parsing failure is only printed, so the RTC step below still runs.
                        try {
                            livePlayCtrlList = Dsl.getService(IDeserialize.class).deserialize(response.getSource(), LaifengPlayCtrl.class);
                            MicArray micArray = (MicArray) getEngineInstance().getData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY");
                            if (micArray == null) {
                                // The first reply creates the array when none is stored.
                                micArray = new MicArray();
                            }
                            micArray.updateMic(livePlayCtrlList.data.mcs);
                            getEngineInstance().putData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY", micArray);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            final JSONObject jsonObject = new JSONObject(response.getSource());
                            JSONObject dataObj = jsonObject.optJSONObject("data");
                            if (dataObj != null) {
                                JSONObject rtcJSON = dataObj.getJSONObject("currentUserRtc");

                                AudioRTCAuthInfo rtcInfo = new AudioRTCAuthInfo();
                                rtcInfo.apd = rtcJSON.optString("apd");
                                rtcInfo.cnn = rtcJSON.optString("cnn");
                                rtcInfo.non = rtcJSON.optString("non");
                                rtcInfo.tk = rtcJSON.optString("tk");
                                rtcInfo.ts = rtcJSON.optLong("ts", 0);
                                rtcInfo.u = rtcJSON.optString("u");
                                rtcInfo.sessionId = rtcJSON.optString("sessionId");

                                JSONArray jsonArray = rtcJSON.getJSONArray("gslb");
                                // An empty gslb array leaves rtcInfo.gslb unset.
                                if (jsonArray.length() > 0) {
                                    String[] array = new String[jsonArray.length()];
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String obj = jsonArray.getString(i);
                                        array[i] = obj;

                                    }
                                    rtcInfo.gslb = array;
                                }
                                Message msg = Message.obtain();
                                msg.what = MSG_RTC_AUTH_INFO;
                                msg.obj = rtcInfo;
                                // Null after destroy, in which case the credentials are dropped.
                                if (mHandler != null) {
                                    mHandler.sendMessage(msg);
                                }
                            }
                        } catch (JSONException e) {
                            Map audioAnomaly = new HashMap();
                            audioAnomaly.put("liveid", mRoomID);
                            if (mRoomInfo != null && mRoomInfo.room != null) {
                                audioAnomaly.put("screenid", "" + mRoomInfo.room.screenId);
                            }

                            Dsl.getService(ILiveAlarm.class).alarm("garbeto-audioLive-SDK", "1001", "进入语音直播间rtc信息异常.", audioAnomaly);
                        }
                    }
                }
            });
        }
    }

    /**
     * Marks the user as on mic with apply state 2 and starts the permission check that leads to
     * publishing. It disables the slider and locks page swiping under instTag until LeaveMicEvent.
     */
    public void onEventMainThread(OnMicEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50768")) {
            ipChange.ipc$dispatch("50768", new Object[] { this, event });
            return;
        }

        LogUtil.i(TAG, "on mic event..");
        setApplyState(2);
        mHandler.sendEmptyMessage(MSG_CHECK_PERMiSSION);
        if (slideLayout != null) {
            slideLayout.setTbEnabled(false);
        }
        getEngineInstance().lockPageable(instTag);
    }

    /**
     * Writes the state into the shared AudioMicInfo, creating one if none is stored, and stores it
     * back under the same key. A stored value of another type is written back unchanged.
     */
    private void setApplyState(int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50777")) {
            ipChange.ipc$dispatch("50777", new Object[] { this, state });
            return;
        }

        Object obj = getEngineInstance().getData("KEY_DATA_GARBETO_AUDIO_MIC_INFO");
        if (null == obj) {
            obj = new AudioMicInfo();
        }
        if (obj instanceof AudioMicInfo) {
            ((AudioMicInfo) obj).applyState = state;
        }
        getEngineInstance().putData("KEY_DATA_GARBETO_AUDIO_MIC_INFO", obj);
    }

    /**
     * Keeps isMute for later publishes and applies it now if a push engine exists.
     */
    public void onEventMainThread(MuteEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50809")) {
            ipChange.ipc$dispatch("50809", new Object[] { this, event });
            return;
        }

        LogUtil.i(TAG, "on MuteEvent, is mute : " + event.mute);
        isMute = event.mute;

        if (mPushFlowEngine != null) {
            mPushFlowEngine.mute(event.mute);
        }
    }

    /**
     * Ends publishing. It sets apply state 0, stops the push and the security stream only if
     * publishing was live, and re-enables the slider and page swiping. The stop result later
     * returns the engine to the listener role through onStopLiveResult.
     */
    public void onEventMainThread(LeaveMicEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50815")) {
            ipChange.ipc$dispatch("50815", new Object[] { this, event });
            return;
        }

        LogUtil.i(TAG, "on LeaveMicEvent, living flag : " + livingFlag);
        setApplyState(0);
        if (mPushFlowEngine != null && livingFlag) {
            livingFlag = false;
            LogUtil.i(TAG, "call push flow engine stop Live");
            mPushFlowEngine.stopLive();
            stopPushAudioSecurity();
        }

        if (slideLayout != null) {
            slideLayout.setTbEnabled(true);
        }
        getEngineInstance().unlockPageable(instTag);
    }

    /**
     * When a role-8 change names the current user's ytid, set 1 turns on bit 0x100 of roles and
     * any other value turns it off. For example, roles 0x3 becomes 0x103 with set 1 and stays 0x3
     * with set 0.
     */
    public void onEventBackgroundThread(ImDownEvents.LiveHouseRoleSetEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50818")) {
            ipChange.ipc$dispatch("50818", new Object[] { this, event });
            return;
        }

        try {
            JSONObject msg = new JSONObject(event.responseArgs);
            JSONObject body = msg.getJSONObject("body");
            long ytId = body.optLong("ytid");
            int role = body.optInt("role");
            int set = body.optInt("set");

            ActorRoomUserInfo actorRoomUserInfo = (ActorRoomUserInfo) getEngineInstance().getData("DATA_GARBETO_ACTORUSERROOMINFO");
            if (actorRoomUserInfo != null && actorRoomUserInfo.user.ytid == ytId && role == 8) {
                if (set == 1) {
                    actorRoomUserInfo.user.roles |= 0x100;
                } else {
                    actorRoomUserInfo.user.roles &= ~0x100;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the engine is already interactive, publishing starts at once. Otherwise only the role is
     * requested, and the engine's role notice, type 100014, later queues MSG_START_REAL_PUBLISH.
     */
    private void startPush() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50823")) {
            ipChange.ipc$dispatch("50823", new Object[] { this });
            return;
        }

        LogUtil.i(TAG, "on start publish...");
        if (null == mAlixInteractEngine) {
            return;
        }

        Client_Role role = mAlixInteractEngine.getClientRole();
        if (Client_Role.AliRTCSDK_Interactive.equals(role)) {
            mHandler.sendEmptyMessage(MSG_START_REAL_PUBLISH);
            return;
        }

        LogUtil.i(TAG, "on start publish set interactive role");
        mAlixInteractEngine.setClientRole(Client_Role.AliRTCSDK_Interactive);
    }

    /**
     * Parses the mic list and the optional ext on the EventBus background thread, then applies
     * them on the main thread. It stores the mic array and reposts the user's mute state; when ext
     * targets the current user, its first act becomes a leave or an on-mic event plus a toast of
     * its description.
     */
    public void onEventBackgroundThread(ImDownEvents.MicChangeV2Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50826")) {
            ipChange.ipc$dispatch("50826", new Object[] { this, event });
            return;
        }

        final String responseArgs = event.responseArgs;
        LogUtil.d(TAG, "MicChangeV2Event: " + responseArgs);

        try {
            JSONObject jsonObject = new JSONObject(responseArgs);
            JSONObject body = jsonObject.getJSONObject("body");

            List<Mcs> mcList = FastJsonTools.deserializeList(body.optString("mcs"), Mcs.class);
            String extStr = body.optString("ext");
            MCExt mcExt = null;
            // An empty ext leaves finalMcExt null, so no act is handled.
            if (!TextUtils.isEmpty(extStr)) {
                JSONObject objExt = new JSONObject(extStr);
                mcExt = new MCExt();
                mcExt.tuid = objExt.optLong("tuid");
                mcExt.yid = objExt.optLong("yid");
                mcExt.ytid = objExt.optLong("ytid");
                JSONArray acts = objExt.optJSONArray("acts");
                if (acts != null && acts.length() > 0) {
                    mcExt.acts = new ArrayList<>();
                    for (int i = 0; i < acts.length(); i++) {
                        JSONObject actObj = acts.getJSONObject(i);
                        MCExtAct act = new MCExtAct();
                        act.act = actObj.optString("act");
                        act.desc = actObj.optString("desc");
                        mcExt.acts.add(act);
                    }
                }
            }
            final MCExt finalMcExt = mcExt;
            getEngineInstance().runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "51121")) {
                        ipChange.ipc$dispatch("51121", new Object[] { this });
                        return;
                    }

                    MicArray micArray = (MicArray) getEngineInstance().getData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY");
                    if (micArray == null) {
                        micArray = new MicArray();
                    }
                    micArray.updateMic(mcList);
                    getEngineInstance().putData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY", micArray);

                    // position is 1-based, and 0 when the user holds no seat.
                    int position = isOnMic(micArray.getMicRoleModels());
                    if (position > 0) {
                        EventBus.getDefault().post(new MuteEvent(micArray.getMicRoleModels()[position - 1].isMute));
                    }

                    ActorRoomUserInfo actorRoomUserInfo = (ActorRoomUserInfo) getEngineInstance().getData("DATA_GARBETO_ACTORUSERROOMINFO");
                    try {
                        LogUtil.i(TAG, "mActorRoomUserInfo = " + actorRoomUserInfo);
                        if (finalMcExt != null) {
                            LogUtil.i(TAG, "finalMcExt tuid : " + finalMcExt.tuid);
                            if (finalMcExt.acts != null) {
                                LogUtil.i(TAG, "acts size : " + finalMcExt.acts.size() + ", act : " + finalMcExt.acts.get(0).act);
                            }
                        } else {
                            LogUtil.i(TAG, "final Mc Ext = null");
                        }

                        if (actorRoomUserInfo != null) {
                            LogUtil.i(TAG, "user ytid : " + actorRoomUserInfo.user.ytid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only the first act is read, and tuid must equal the current user's ytid.
                    if (finalMcExt != null && actorRoomUserInfo != null
                        && finalMcExt.tuid == actorRoomUserInfo.user.ytid
                        && finalMcExt.acts != null && finalMcExt.acts.size() > 0) {
                        if ("RINGOFF_NOTIFY".equals(finalMcExt.acts.get(0).act)) {
                            EventBus.getDefault().post(new LeaveMicEvent(position));
                        } else if ("ONMIC_NOTIFY".equals(finalMcExt.acts.get(0).act)
                            || "AGREEG_NOTIFY".equals(finalMcExt.acts.get(0).act)) {
                            EventBus.getDefault().post(new OnMicEvent(position));
                        }

                        String content = finalMcExt.acts.get(0).desc;
                        ToastUtil.showToast(mActivity, content);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the current user's 1-based seat, matched by ytid. It returns 0 when there is no
     * match, the array is null or user info is missing; for example, a match at index 2 returns 3.
     */
    private int isOnMic(VoiceMicRoleModel[] micArray) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50836")) {
            return (Integer) ipChange.ipc$dispatch("50836", new Object[] { this, micArray });
        }

        if (micArray == null) {
            return 0;
        }

        ActorRoomUserInfo actorRoomUserInfo = (ActorRoomUserInfo) getEngineInstance().getData("DATA_GARBETO_ACTORUSERROOMINFO");
        if (actorRoomUserInfo == null || actorRoomUserInfo.user == null) {
            return 0;
        }

        for (int i = 0; i < micArray.length; i++) {
            VoiceMicRoleModel model = micArray[i];
            if (model == null) {
                continue;
            }

            if (model.anchorId == actorRoomUserInfo.user.ytid) {
                return i + 1;
            }
        }

        return 0;
    }

    /**
     * Invite fields: roomId comes from the top-level roomid, and the rest come from body, with
     * inviteName read from body n.
     */
    private static class InviteOnMicBean {
        String inviteMicNo;

        String inviteName;

        String inviteytid;

        String roomId;
    }

    /**
     * Shows a toast with body n when someone declines; an empty n shows nothing.
     */
    public void onEventBackgroundThread(ImDownEvents.RejectLinkMicEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50842")) {
            ipChange.ipc$dispatch("50842", new Object[] { this, event });
            return;
        }

        try {
            JSONObject msg = new JSONObject(event.responseArgs);
            JSONObject body = msg.optJSONObject("body");
            String n = body.optString("n");
            if (!TextUtils.isEmpty(n)) {
                Message message = Message.obtain();
                message.obj = n;
                message.what = MSG_REJECT_INVITE;
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the invite on the background thread and hands it to the main handler, which shows the
     * dialog.
     */
    public void onEventBackgroundThread(ImDownEvents.Invite2MicEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50845")) {
            ipChange.ipc$dispatch("50845", new Object[] { this, event });
            return;
        }

        try {
            InviteOnMicBean inviteOnMicBean = new InviteOnMicBean();
            JSONObject msg = new JSONObject(event.responseArgs);
            inviteOnMicBean.roomId = msg.optString("roomid");
            JSONObject jsonObject = msg.optJSONObject("body");
            inviteOnMicBean.inviteMicNo = jsonObject.optString("inviteMicNo");
            inviteOnMicBean.inviteytid = jsonObject.optString("inviteytid");
            inviteOnMicBean.inviteName = jsonObject.optString("n");

            Message message = Message.obtain();
            message.what = MSG_SHOW_INVITE;
            message.obj = inviteOnMicBean;
            mHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When st is not 1, clears every seat and, if a push engine exists, stops and releases it,
     * clears livingFlag and returns to the listener role. When st is 1, requests play control
     * again for the current room. Parse errors are ignored.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50864")) {
            ipChange.ipc$dispatch("50864", new Object[] { this, event });
            return;
        }

        try {
            JSONObject msg = new JSONObject(event.responseArgs);
            JSONObject body = msg.optJSONObject("body");
            final int st = body.optInt("st");
            if (st != 1) {
                MicArray micArray = (MicArray) getEngineInstance().getData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY");
                if (micArray == null) {
                    micArray = new MicArray();
                }
                micArray.clearMic();
                getEngineInstance().putData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY", micArray);

                if (mPushFlowEngine != null) {
                    mPushFlowEngine.stopLive();
                    stopPushAudioSecurity();
                    mPushFlowEngine.releaseLive();
                    mPushFlowEngine = null;
                    livingFlag = false;
                    mAlixInteractEngine.setClientRole(Client_Role.AliRTCSDK_live);
                }
            } else {
                if (!TextUtils.isEmpty(mRoomID)) {
                    requestPlayControl(mRoomID);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Shows the invite dialog unless the activity is gone. The click listener accepts with the
     * invite's mic number, and the cancel listener declines to the inviter.
     */
    private void showAcceptInveteDialog(final InviteOnMicBean bean) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50868")) {
            ipChange.ipc$dispatch("50868", new Object[] { this, bean });
            return;
        }

        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        String msg = bean.inviteName + "邀请你上麦";
        VoiceLiveCommonDialog dialog = new VoiceLiveCommonDialog(getActivity(),
            msg, "同意", "拒绝",
            new VoiceLiveCommonDialog.OnClickListener() {

                @Override
                public void onClick() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "51021")) {
                        ipChange.ipc$dispatch("51021", new Object[] { this });
                        return;
                    }

                    acceptMicInvite(bean.roomId, bean.inviteMicNo);
                }
            }, new VoiceLiveCommonDialog.OnCancelListener() {

                @Override
                public void onCancel() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "51910")) {
                        ipChange.ipc$dispatch("51910", new Object[] { this });
                        return;
                    }

                    rejectMicInvite(bean.roomId, bean.inviteytid);
                }
            });

        dialog.setCloseVisible(View.GONE);
        dialog.show();
    }

    /**
     * Asks the server to put the user on micNo. Success posts OnMicEvent with micNo as the seat,
     * which Integer.parseInt requires to be a decimal integer; failure shows the server's message
     * through MSG_SHOW_TOAST.
     */
    public void acceptMicInvite(final String roomId, final String micNo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50872")) {
            ipChange.ipc$dispatch("50872", new Object[] { this, roomId, micNo });
            return;
        }

        INetRequest request = Dsl.getService(INetClient.class)
            .createRequestWithMTop("mtop.youku.laifeng.ilm.linkmic.userOnMic", "1.0", new HashMap<String, String>() {

                {
                    put("roomId", roomId);
                    put("micNo", micNo);
                }
            }, false, false);

        if (request != null) {
            request.async(new INetCallback() {

                @Override
                public void onFinish(INetResponse response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "50582")) {
                        ipChange.ipc$dispatch("50582", new Object[] { this, response });
                        return;
                    }

                    if (response != null) {
                        if (response.isSuccess()) {
                            EventBus.getDefault().post(new OnMicEvent(Integer.parseInt(micNo)));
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
     * Sends the decline; the reply is not used.
     */
    public void rejectMicInvite(final String roomId, final String inviteYtid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50875")) {
            ipChange.ipc$dispatch("50875", new Object[] { this, roomId, inviteYtid });
            return;
        }

        INetRequest request = Dsl.getService(INetClient.class)
            .createRequestWithMTop("mtop.youku.laifeng.ilm.linkmic.denyInviteMic", "1.0",
                new HashMap<String, String>() {

                    {
                        put("roomId", roomId);
                        put("inviteYtid", inviteYtid);
                    }
                }, false, false);

        if (request != null) {
            request.async(new INetCallback() {

                @Override
                public void onFinish(INetResponse response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "52007")) {
                        ipChange.ipc$dispatch("52007", new Object[] { this, response });
                        return;
                    }
                }
            });
        }
    }

    /**
     * Rejoins with mAuthInfo when background play is off or sync is forced; the handler ignores a
     * null mAuthInfo.
     */
    public void onActivityStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50889")) {
            ipChange.ipc$dispatch("50889", new Object[] { this });
            return;
        }

        boolean isBackground = AppStateHolder.getInstance().isBackgroundPlayEnabled();
        if(AppContext.sForceChannelSync || (!isBackground)) {
            Message msg = Message.obtain();
            msg.what = MSG_RTC_AUTH_INFO;
            msg.obj = mAuthInfo;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Leaves under the same condition, so the channel stays joined in the background only when
     * background play is on and sync is not forced.
     */
    public void onActivityStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50893")) {
            ipChange.ipc$dispatch("50893", new Object[] { this });
            return;
        }

        boolean isBackground = AppStateHolder.getInstance().isBackgroundPlayEnabled();
        if(AppContext.sForceChannelSync || (!isBackground)) {
            leaveChannel();
        }
    }

    /**
     * Resets the security try count and drops the cached activity, so getActivity looks it up
     * again.
     */
    public void onActivityDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50896")) {
            ipChange.ipc$dispatch("50896", new Object[] { this });
            return;
        }

        mSecurityTryCount = 0;
        clearActivity();
    }

    /**
     * Replaces any previous tips dialog. The first time ever, it records the flag and shows the
     * tips dialog, whose click requests the permission; on later calls it requests the permission
     * directly.
     */
    private void showPermissionTipsDialog(final String[] permissions) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50901")) {
            ipChange.ipc$dispatch("50901", new Object[] { this, permissions });
            return;
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (mPermissionDialog != null) {
            DialogUtil.dismissDialog(mPermissionDialog);
            mPermissionDialog = null;
        }

        boolean isApplied = AppStateHolder.getInstance().getBoolean(SP_AUDIO_ON_MIC_PERMISSION, false);
        if (isApplied) {
            getActivity().requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        } else {
            AppStateHolder.getInstance().putBoolean(SP_AUDIO_ON_MIC_PERMISSION, true);
            mPermissionDialog = PermissionDialogHelper.showPermissionDialog(getActivity(), new LFCommonPermissionDialog.ClickListener() {

                @Override
                public void onClick() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "51062")) {
                        ipChange.ipc$dispatch("51062", new Object[] { this });
                        return;
                    }

                    getActivity().requestPermissions(permissions, PERMISSION_REQUEST_CODE);
                }
            });
        }
    }

    /**
     * Only request code 17 is handled. A granted first result queues MSG_START_PUSH and a denied
     * one raises alarm 1007; an empty result array does neither.
     */
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50903")) {
            ipChange.ipc$dispatch("50903", new Object[] { this, requestCode, permissions, grantResults });
            return;
        }

        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mHandler.sendEmptyMessage(MSG_START_PUSH);
            }
        }

        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Map params = new HashMap();
                params.put("liveid", mRoomID);

                if (mRoomInfo != null && mRoomInfo.room != null) {
                    params.put("screenid", "" + mRoomInfo.room.screenId);
                }

                Dsl.getService(ILiveAlarm.class).alarm("garbeto-audioLive-SDK", "1007", "用户拒绝录音权限", params);
            }
        }
    }

    /**
     * Looks the activity up from the engine context once and caches it until clearActivity.
     */
    private Activity getActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50908")) {
            return (Activity) ipChange.ipc$dispatch("50908", new Object[] { this });
        }

        if (mActivity == null) {
            mActivity = ViewUtils.getActivity(getEngineInstance().getContext());
        }

        return mActivity;
    }

    private void clearActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50910")) {
            ipChange.ipc$dispatch("50910", new Object[] { this });
            return;
        }

        mActivity = null;
    }

    /**
     * Consumes the back press with a dialog for the anchor, a waiting applicant or a seat holder,
     * checked in that order. Without an anchor id or room id, and for other users, it returns
     * false.
     */
    public boolean onActivityBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50912")) {
            return (Boolean) ipChange.ipc$dispatch("50912", new Object[] { this });
        }

        if (TextUtils.isEmpty(mAnchorId) || TextUtils.isEmpty(mRoomID)) {
            return false;
        }

        // 如果是主播
        if (UserInfo.getInstance().getUserID().equals(mAnchorId)) {
            showAudioRoomOwnerExitDialog();
            return true;
        }

        // 已经申请上麦
        if (1 == AudioDialogHelper.getApplyState(getEngineInstance())) {
            showAudioRoomOnWaitingExitDialog(true);
            return true;
        }

        // 已经在麦上
        int position = MicUtil.isOnMic(getEngineInstance());
        if (position > 0) {
            showAudioRoomOnMicExitDialog(position, true);
            return true;
        }

        return false;
    }

    /**
     * Keeps the anchor id from room info; missing info or a missing anchor empties it, which turns
     * the back-press dialogs off.
     */
    private void onChangeRoomEnd(LaifengRoomInfoData roomInfoData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50915")) {
            ipChange.ipc$dispatch("50915", new Object[] { this, roomInfoData });
            return;
        }

        if (roomInfoData == null || roomInfoData.anchor == null) {
            LogUtil.i(TAG, "onChangeRoomEnd， anchor id : ");
            mAnchorId = "";
            return;
        }

        LogUtil.i(TAG, "onChangeRoomEnd: " + roomInfoData.anchor.id);
        mAnchorId = StringUtils.valueOf(roomInfoData.anchor.id);
    }

    /**
     * Finishes the host activity unless it is missing or already finishing.
     */
    private void finishRoom() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50917")) {
            ipChange.ipc$dispatch("50917", new Object[] { this });
            return;
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        getActivity().finish();
    }

    /**
     * Set while the waiting dialog is shown and cleared by its dismiss listener, so repeated
     * triggers do not stack dialogs.
     */
    private boolean isShowingRoomOnWaitingExitDialog = false;

    /**
     * needFinishRoom is true from a back press and false from the slider, so only a back press
     * also closes the room after leaving.
     */
    private void showAudioRoomOnWaitingExitDialog(final boolean needFinishRoom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50918")) {
            ipChange.ipc$dispatch("50918", new Object[] { this, new Boolean(needFinishRoom) });
            return;
        }

        // 已经展示
        if (isShowingRoomOnWaitingExitDialog) {
            return;
        }

        isShowingRoomOnWaitingExitDialog = true;
        VoiceLiveCommonDialog dialog = new VoiceLiveCommonDialog(getActivity(),
            "您正在申请连麦，是否退出直播间?",
            "等一会", "我要离开",
            new VoiceLiveCommonDialog.OnClickListener() {

                @Override
                public void onClick() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "51140")) {
                        ipChange.ipc$dispatch("51140", new Object[] { this });
                        return;
                    }
                }
            }, new VoiceLiveCommonDialog.OnCancelListener() {

                @Override
                public void onCancel() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "51548")) {
                        ipChange.ipc$dispatch("51548", new Object[] { this });
                        return;
                    }

                    // The waiting seat comes from AudioMicInfo.waitingMicNo, and is 0 when no info
                    // is stored.
                    int position = 0;
                    Object info = getEngineInstance().getData("KEY_DATA_GARBETO_AUDIO_MIC_INFO");
                    if (info instanceof AudioMicInfo) {
                        position = ((AudioMicInfo) info).waitingMicNo;
                    }
                    leaveWaiting(mRoomID, position);
                    if (needFinishRoom) {
                        finishRoom();
                    }
                }
            });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "51438")) {
                    ipChange.ipc$dispatch("51438", new Object[] { this, dialog });
                    return;
                }

                isShowingRoomOnWaitingExitDialog = false;
            }
        });
        dialog.show();
    }

    /**
     * Cancels the mic application and resets the apply state to 0 on success; a room id that is
     * not a number skips the request.
     */
    private void leaveWaiting(String sroomId, int micNum) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50922")) {
            ipChange.ipc$dispatch("50922", new Object[] { this, sroomId, new Integer(micNum) });
            return;
        }

        AudioRoomPresenter presenter = new AudioRoomPresenter();
        presenter.setCallback(new IAudioRoomPresenterCallback() {

            @Override
            public void onCancelApplySuccess() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50454")) {
                    ipChange.ipc$dispatch("50454", new Object[] { this });
                    return;
                }

                setApplyState(0);
            }

            @Override
            public void onApplyMicSuccess() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50448")) {
                    ipChange.ipc$dispatch("50448", new Object[] { this });
                    return;
                }

            }

            @Override
            public void onApplyUserListSuccess(List<AudioUser> users) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50441")) {
                    ipChange.ipc$dispatch("50441", new Object[] { this, users });
                    return;
                }

            }

            @Override
            public void onError(String error) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50471")) {
                    ipChange.ipc$dispatch("50471", new Object[] { this, error });
                    return;
                }

            }

            @Override
            public void onHungupSuccess() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50467")) {
                    ipChange.ipc$dispatch("50467", new Object[] { this });
                    return;
                }

            }

            @Override
            public void onMuteSuccess() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50458")) {
                    ipChange.ipc$dispatch("50458", new Object[] { this });
                    return;
                }

            }

            @Override
            public void onUnMuteSuccess() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50461")) {
                    ipChange.ipc$dispatch("50461", new Object[] { this });
                    return;
                }

            }
        });
        try {
            presenter.cancelApplyMic(Long.parseLong(sroomId), micNum);
        } catch (Exception e) {
        }
    }

    /**
     * Same guard as isShowingRoomOnWaitingExitDialog, for the seat-holder dialog.
     */
    private boolean isShowingAudioRoomOnMicExitDialog = false;

    /**
     * Seat holders get a dialog of the same shape; leaving posts LeaveMicEvent and hangs up the
     * seat, and the room is closed only after a back press.
     */
    private void showAudioRoomOnMicExitDialog(final int position, final boolean needFinishRoom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50924")) {
            ipChange.ipc$dispatch("50924", new Object[] { this, new Integer(position), new Boolean(needFinishRoom) });
            return;
        }

        // 已经展示
        if (isShowingAudioRoomOnMicExitDialog) {
            return;
        }

        isShowingAudioRoomOnMicExitDialog = true;
        VoiceLiveCommonDialog dialog = new VoiceLiveCommonDialog(getActivity(),
            "您正在连麦中，是否退出直播间?",
            "等一会", "我要离开",
            new VoiceLiveCommonDialog.OnClickListener() {

                @Override
                public void onClick() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "51979")) {
                        ipChange.ipc$dispatch("51979", new Object[] { this });
                        return;
                    }
                }
            }, new VoiceLiveCommonDialog.OnCancelListener() {

                @Override
                public void onCancel() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "51487")) {
                        ipChange.ipc$dispatch("51487", new Object[] { this });
                        return;
                    }

                    leaveMic(mRoomID, position);
                    if (needFinishRoom) {
                        finishRoom();
                    }
                }
            });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "51597")) {
                    ipChange.ipc$dispatch("51597", new Object[] { this, dialog });
                    return;
                }

                isShowingAudioRoomOnMicExitDialog = false;
            }
        });
        dialog.show();
    }

    /**
     * After a successful stopVoiceLive, the next call finishes at once. Otherwise the click
     * listener leaves any held seat and stops the live without finishing, and the cancel listener
     * leaves the seat and finishes the room.
     */
    private void showAudioRoomOwnerExitDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50928")) {
            ipChange.ipc$dispatch("50928", new Object[] { this });
            return;
        }

        if (isFinishLive) {
            finishRoom();
            return;
        }

        DialogUtli.showAudioRoomOwnerExitDialog(getActivity(), new LFDialog.OnClickListener() {

            @Override
            public void onClick() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "52228")) {
                    ipChange.ipc$dispatch("52228", new Object[] { this });
                    return;
                }

                int position = MicUtil.isOnMic(getEngineInstance());
                if (position > 0) {
                    leaveMic(mRoomID, position);
                }
                stopVoiceLive();
            }
        }, new LFDialog.OnCancelListener() {

            @Override
            public void onCancel() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "52455")) {
                    ipChange.ipc$dispatch("52455", new Object[] { this });
                    return;
                }

                int position = MicUtil.isOnMic(getEngineInstance());
                if (position > 0) {
                    leaveMic(mRoomID, position);
                }
                finishRoom();
            }
        });
    }

    /**
     * Ends the voice live on the server. Success sets isFinishLive, and failure shows the error in
     * a centered toast.
     */
    private void stopVoiceLive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50930")) {
            ipChange.ipc$dispatch("50930", new Object[] { this });
            return;
        }

        VoiceLiveData.stopVoiceLive(mRoomID, new VoiceLiveData.StopVoiceLiveListener() {

            @Override
            public void onCompleted(String success) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "51228")) {
                    ipChange.ipc$dispatch("51228", new Object[] { this, success });
                    return;
                }

                isFinishLive = true;
                LogUtil.i("stopVoiceLive onCompleted: ", success);
            }

            @Override
            public void onException(String exception) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "51236")) {
                    ipChange.ipc$dispatch("51236", new Object[] { this, exception });
                    return;
                }

                ToastUtil.showCenterToast(getActivity(), exception);
            }
        });
    }

    /**
     * Posts LeaveMicEvent first, so publishing stops locally even when a room id that is not a
     * number skips the hang-up request.
     */
    private void leaveMic(String sroomId, int micNum) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50935")) {
            ipChange.ipc$dispatch("50935", new Object[] { this, sroomId, new Integer(micNum) });
            return;
        }

        EventBus.getDefault().post(new LeaveMicEvent(micNum));
        AudioRoomPresenter presenter = new AudioRoomPresenter();
        try {
            presenter.hungup(Long.parseLong(sroomId), micNum);
        } catch (Exception e) {
        }
    }

    /**
     * Records pluginAppearTime for the anchorToAppear and appearToJoin deltas.
     */
    public void willAppear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50941")) {
            ipChange.ipc$dispatch("50941", new Object[] { this });
            return;
        }

        pluginAppearTime = System.currentTimeMillis();
    }

    /**
     * Builds the interact engine, player and push engine, wires the listeners, resets the state
     * and dialog flags, and hooks the slider. In this class it is reached only from the so-group
     * listener set in didAppear. If the library is not loaded yet, no audio player starts, and the
     * load notice later sends MSG_SO_LOADED, which leads to reset and a rejoin.
     */
    private void initSDKEngine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50944")) {
            ipChange.ipc$dispatch("50944", new Object[] { this });
            return;
        }

        LogUtil.e(TAG, "init SDK engine.");

        getEngineInstance().putData("DATA_KEY_GARBETO_ROOM_TYPE", RoomType.AUDIO);
        LogUtil.i("RoomType", "putData RoomType.AUDIO");

        // SDKOptions
        JSONObject object = new JSONObject();
        try {
            object.put("user_specified_scene_mode", "SCENE_MUSIC_MODE");
            object.put("user_specified_engine_mode", "ENGINE_BASIC_QUALITY_MODE");
        } catch (Exception e) {
        }

        mAlixInteractEngine = new AlixInteractEngineImpl(AppContext.getApplicationContext(), AlixPushMode.AlixPushModeAliRTCAudio, object.toString());
        SolidRequest request = new SolidRequest();
        request.name = "wukong";
        Log.i(TAG, "solid status : " + SolidServer.checkSoGroupStatus(request));
        SolidServer.registerListener(request, new SolidListener() {

            @Override
            public void onResponse(SolidResponse solidResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "51083")) {
                    ipChange.ipc$dispatch("51083", new Object[] { this, solidResponse });
                    return;
                }

                Log.i(TAG, "solid reponse status : " + solidResponse.status);
            }
        });

        boolean ret = mAlixInteractEngine.isSoLoaded();
        LogUtil.e(TAG, "init SDK engine, ret = " + ret);
        if (!ret) {
            LogUtil.e(TAG, "so has not been downloaded, please try again later");

            try {
                ToastUtil.showToast(getActivity(), "您的网络不佳，请稍后再重试");
            } catch (Exception e) {
            }

            mAlixInteractEngine.setSoLoadListener(new AlixInteractEngineImpl.SoLoadListener() {

                @Override
                public void onSoLoadNotify() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "51099")) {
                        ipChange.ipc$dispatch("51099", new Object[] { this });
                        return;
                    }

                    LogUtil.e(TAG, "received so loaded notify, handler : " + mHandler + ", disAppeard : " + disAppeared);
                    // Dropped once the plugin has disappeared or been destroyed.
                    if (mHandler != null && !disAppeared) {
                        mHandler.sendEmptyMessage(MSG_SO_LOADED);
                    }
                }
            });
        } else {
            LogUtil.e(TAG, "so already downloaded.");
            mAlixInteractEngine.startAudioPlayer();
        }

        mAlixPlayer = new AlixRtcPlayer();
        mAlixInteractEngine.setPlayer(mAlixPlayer);

        mPushFlowEngine = new AlixPushFlowEngineImpl(AppContext.getApplicationContext(), true, null);
        mAlixInteractEngine.setPushFlowEngine(mPushFlowEngine);

        mAlixInteractEngine.setInteractListener(mAlixInteractListner);
        mPushFlowEngine.setPushFlowListener(mPushFlowListener);
        mAlixPlayer.addOnPlayerStateListener(mOnStateChangeListener);

        leaveFlag = false;
        retryJoinChannel = false;
        livingFlag = false;
        isMute = false;
        LogUtil.i(TAG, "init with data....");

        // The dialog guards are cleared along with the new engine.
        isShowingAudioRoomOnMicExitDialog = false;
        isShowingRoomOnWaitingExitDialog = false;

        // The slider is optional; a missing or different widget leaves slideLayout unchanged, and
        // errors are ignored.
        try {
            IWidget widget = getEngineInstance().findWidgetById("slide");
            if (widget instanceof BaseSlideWidget) {
                View view = ((BaseSlideWidget) widget).getHostView();
                if (view instanceof BaseSlideLayout) {
                    slideLayout = (BaseSlideLayout) view;
                    slideLayout.setTbActionMoveListener(preTbActionMoveListener);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * True between didAppear and didDisappear; joinChannel runs only while it is true.
     */
    private boolean pluginAppeared = false;

    /**
     * Makes the so-group listener register once per plugin, although didAppear runs on every
     * appearance.
     */
    private boolean soListenerRegistered = false;

    /**
     * Looks for quick-play credentials, first in the player model and otherwise in the intent
     * JSON. It reports whether any were found, registers the library listener once, and asks for a
     * join through onActiveStateChanged.
     */
    public void didAppear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50950")) {
            ipChange.ipc$dispatch("50950", new Object[] { this });
            return;
        }

        super.didAppear();
        pluginAppeared = true;
        LogUtil.e(TAG, "did appear");

        NewPlayInfoModel model = null;
        Object playInfoModel = getEngineInstance().getOptions().get("dagoLiveIdPlayerModel");
        if (playInfoModel instanceof NewPlayInfoModel) {
            model = (NewPlayInfoModel) playInfoModel;
        }

        if (model == null) {
            String roomId = getEngineInstance().getOptions().getString("roomid", "");
            String intentRoomId = getEngineInstance().getOptions().getString("intent.room.id", "");
            // The intent data is used only when the option room id equals the room id the activity
            // was started with.
            if (!TextUtils.isEmpty(roomId) && roomId.equals(intentRoomId)) {
                String intent_data = getEngineInstance().getOptions().getString("intent.data.come.in.room.video.list", "");
                if (!TextUtils.isEmpty(intent_data)) {
                    model = JSON.parseObject(intent_data, NewPlayInfoModel.class);
                }
            }
        }

        try {
            Map audioQuickPlay = new HashMap();
            // audio_quick_play is 1 when credentials were found and 0 otherwise.
            int audio = 0;
            if (model != null && model.rtcInfo != null) {
                audio = 1;
            }
            audioQuickPlay.put("audio_quick_play", "" + audio);

            UTOriginalCustomHitBuilder customHitBuilder =
                new UTOriginalCustomHitBuilder("audio_page_quick_play", 19999, "audio_room_performance_quick_play",
                    "audio_page_quick_play", "", audioQuickPlay);
            UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
            LogUtil.i(TAG, "audio_quick_play : " + audio);
        } catch (Exception e) {
        }

        if (model != null && model.rtcInfo != null) {
            quickPlayRtcInfo = new AudioRTCAuthInfo();
            quickPlayRtcInfo.apd = model.rtcInfo.apd;
            quickPlayRtcInfo.u = model.rtcInfo.u;
            quickPlayRtcInfo.ts = model.rtcInfo.ts;
            quickPlayRtcInfo.cnn = model.rtcInfo.cnn;
            quickPlayRtcInfo.non = model.rtcInfo.non;
            // sessionId is turned into a string by concatenation.
            quickPlayRtcInfo.sessionId = model.rtcInfo.sessionId + "";
            quickPlayRtcInfo.tk = model.rtcInfo.tk;

            // A missing or empty gslb list leaves the array null.
            if (model.rtcInfo.gslb != null && model.rtcInfo.gslb.size() > 0) {
                int i = 0;
                quickPlayRtcInfo.gslb = new String[model.rtcInfo.gslb.size()];
                for (String object : model.rtcInfo.gslb) {

                    quickPlayRtcInfo.gslb[i++] = object;
                }
            }
        }

        SolidRequest request = new SolidRequest();
        request.name = "wukong";
        if (!soListenerRegistered) {
            soListenerRegistered = true;
            SolidServer.registerListener(request, new OnSoGroupStatusChangeListener() {

                @Override
                public void onResponse(SolidResponse solidResponse) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "51355")) {
                        ipChange.ipc$dispatch("51355", new Object[] { this, solidResponse });
                        return;
                    }

                    Log.i(TAG, "solid reponse status : " + solidResponse.status);
                    // Only the DOWNLOADED status builds the engine, and it does so on the main
                    // looper.
                    if (solidResponse.status == Status.DOWNLOADED) {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "51185")) {
                                    ipChange.ipc$dispatch("51185", new Object[] { this });
                                    return;
                                }

                                initSDKEngine();
                            }
                        });
                    }
                }
            });
        }

        // The join queued here is handled after didAppear returns, by which time pluginAppeared is
        // already true.
        onActiveStateChanged(true);
        disAppeared = false;
        mokeFirstFrame();
    }

    /**
     * Stores the current time under audioFirstFrame each time the plugin appears.
     */
    private void mokeFirstFrame() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50953")) {
            ipChange.ipc$dispatch("50953", new Object[] { this });
            return;
        }

        getEngineInstance().putData("audioFirstFrame", System.currentTimeMillis());
    }

    /**
     * True after didDisappear; it stops library-load notices from queueing rejoins.
     */
    private boolean disAppeared = false;

    /**
     * Clears pluginAppeared before anything else, so a join still queued is skipped. The leave
     * goes through the handler, so it runs after the messages already waiting.
     */
    public void didDisappear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50956")) {
            ipChange.ipc$dispatch("50956", new Object[] { this });
            return;
        }

        pluginAppeared = false;
        onActiveStateChanged(false);
        mHandler.sendEmptyMessage(MSG_LEAVE_ROOM);
        disAppeared = true;
    }

    /**
     * Manual-subscription switch. When it is on, joins disable autoSubscribe, remote uids with a
     * seat are subscribed one by one, and teardown may unsubscribe them.
     */
    private boolean antiHack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50959")) {
            return (Boolean) ipChange.ipc$dispatch("50959", new Object[] { this });
        }

        return "1".equals(OrangeConfig.getInstance().getConfig(AUDIO_CTRL_ORANGE_NAME_SPACE, AUDIO_CTRL_ANTI_HACK, "1"));
    }

    private boolean needUnsub() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50962")) {
            return (Boolean) ipChange.ipc$dispatch("50962", new Object[] { this });
        }

        return "1".equals(OrangeConfig.getInstance().getConfig(AUDIO_CTRL_ORANGE_NAME_SPACE, AUDIO_CTRL_NEED_UNSUB, "0"));
    }

    /**
     * When needUnsub is on, sends one unsubscribe request per occupied seat using that seat's
     * anchor id; the results are only logged.
     */
    private void unsubMics() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50965")) {
            ipChange.ipc$dispatch("50965", new Object[] { this });
            return;
        }

        LogUtil.i(TAG, "unSubscribe ...");
        if (!needUnsub()) {
            return;
        }
        MicArray micArray = (MicArray) getEngineInstance().getData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY");
        if (micArray == null) {
            micArray = new MicArray();
        }

        VoiceMicRoleModel[] micRoleModels = micArray.getMicRoleModels();
        if (micRoleModels == null) {
            return;
        }

        for (int i = 0; i < micRoleModels.length; i++) {
            VoiceMicRoleModel micRoleModel = micRoleModels[i];
            if (micRoleModel == null) {
                continue;
            }

            List<Object> unsubscribe = new ArrayList<>();
            unsubscribe.add("" + micRoleModel.anchorId);
            LogUtil.i(TAG, "unSubscribe uid : " + micRoleModel.anchorId);
            unsubscribe.add(new UnSubscribeCallback() {

                @Override
                public void onUnSubscribeResult(Object data) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "51754")) {
                        ipChange.ipc$dispatch("51754", new Object[] { this, data });
                        return;
                    }

                    try {
                        List<Object> results = (List<Object>) data;
                        results.get(0);
                        int result = (int) results.get(1);
                        LogUtil.i(TAG, "unSubscribe result : " + result);
                    } catch (Exception e) {
                    }
                }

            });

            Map<Object, Object> unsub = new HashMap<>();
            unsub.put("unsubscribe", unsubscribe);
            if (mAlixInteractEngine != null) {
                mAlixInteractEngine.setParams(unsub);
            }
        }
    }

    /**
     * Compares a uid string with each seat's anchorId as a long. A uid that does not parse is
     * compared as 0, and an empty uid returns false.
     */
    private boolean isOnMic(String uid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50968")) {
            return (Boolean) ipChange.ipc$dispatch("50968", new Object[] { this, uid });
        }

        if (TextUtils.isEmpty(uid)) {
            return false;
        }

        long anchorId = 0;
        try {
            anchorId = Long.parseLong(uid);
        } catch (Throwable e) {
            anchorId = 0;
        }
        MicArray micArray = (MicArray) getEngineInstance().getData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY");
        if (micArray == null) {
            micArray = new MicArray();
        }

        VoiceMicRoleModel[] micRoleModels = micArray.getMicRoleModels();
        if (micRoleModels == null) {
            return false;
        }

        for (int i = 0; i < micRoleModels.length; i++) {
            VoiceMicRoleModel micRoleModel = micRoleModels[i];
            if (micRoleModel == null) {
                continue;
            }

            if (micRoleModel.anchorId == anchorId) {
                return true;
            }
        }
        return false;
    }

    /**
     * On activation, queues a join with mAuthInfo, or with quickPlayRtcInfo when mAuthInfo is
     * null; with forced sync, mAuthInfo is sent even when it is null. On deactivation, only forced
     * sync leaves here; didDisappear also queues its own leave.
     */
    public void onActiveStateChanged(boolean currentStatus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50972")) {
            ipChange.ipc$dispatch("50972", new Object[] { this, new Boolean(currentStatus) });
            return;
        }

        if (currentStatus) {
            if(AppContext.sForceChannelSync) {
                Message msg = Message.obtain();
                msg.what = MSG_RTC_AUTH_INFO;
                msg.obj = mAuthInfo;
                mHandler.sendMessage(msg);
            } else if (mAuthInfo != null) {
                Message msg = Message.obtain();
                msg.what = MSG_RTC_AUTH_INFO;
                msg.obj = mAuthInfo;
                mHandler.sendMessage(msg);

            } else if (quickPlayRtcInfo != null) {
                Message msg = Message.obtain();
                msg.what = MSG_RTC_AUTH_INFO;
                msg.obj = quickPlayRtcInfo;
                mHandler.sendMessage(msg);
            }
        } else {
            if(AppContext.sForceChannelSync) {
                leaveChannel();
            }
        }
    }

    /**
     * This and the following activity callbacks do nothing.
     */
    public void onActivityConfigurationChanged(Configuration newConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50906")) {
            ipChange.ipc$dispatch("50906", new Object[] { this, newConfig });
            return;
        }

    }

    public void onActivityLowMemory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50897")) {
            ipChange.ipc$dispatch("50897", new Object[] { this });
            return;
        }

    }

    public void onActivityPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50887")) {
            ipChange.ipc$dispatch("50887", new Object[] { this });
            return;
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50899")) {
            ipChange.ipc$dispatch("50899", new Object[] { this, requestCode, resultCode, data });
            return;
        }

    }

    public void onActivityResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50883")) {
            ipChange.ipc$dispatch("50883", new Object[] { this });
            return;
        }

    }

    public boolean systemEventFilter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50879")) {
            return (Boolean) ipChange.ipc$dispatch("50879", new Object[] { this });
        }

        return true;
    }
}
