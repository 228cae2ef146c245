/*
 * Runs an audio-only RTC live room inside the live container: it fetches RTC auth info with a
 * play-control request, or takes quick-play info from the engine options, builds the interact
 * engine, player and push engine, and joins the channel as a listener. When the user goes on mic,
 * it switches to the interactive role and publishes. The main-looper mHandler serializes most work
 * by message code. The worker subHandler checks seats before subscribing remote tracks. EventBus
 * events from IM messages keep the shared mic array under DATA_KEY_GARBETO_AUDIO_MIC_ARRAY up to
 * date and raise on-mic, leave-mic and mute events. didAppear builds the engines and asks to join,
 * didDisappear leaves, and destroy tears everything down.
 */
package com.youku.live.laifengcontainer.wkit.plugin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.youku.alix.engine.AlixInteractEngine;
import com.youku.alix.engine.AlixPushEngine;
import com.youku.alix.engine.impl.AlixInteractEngineImpl;
import com.youku.alix.callback.AlixInteractListener;
import com.youku.alix.callback.AlixPushFlowListener;
import com.youku.alix.callback.JoinChannelCallback;
import com.youku.alix.callback.LeaveChannelCallback;
import com.youku.alix.callback.SubscribeCallback;
import com.youku.alix.callback.UnSubscribeCallback;
import com.youku.alix.model.AlixJoinParams;
import com.youku.alix.model.AlixLiveNetStatus;
import com.youku.alix.model.AlixPushMode;
import com.youku.alix.model.Channel_Profile;
import com.youku.alix.model.Client_Role;
import com.youku.alix.push.LiveInfo;
import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayer.OnStateChangeListener;
import com.youku.alixplayer.alirtc.AlixRtcPlayer;
import com.youku.alixpush.impl.AlixPushEngineImpl;
import com.youku.arch.solid.SolidServer;
import com.youku.arch.solid.lifecycle.SolidListener;
import com.youku.arch.solid.lifecycle.SolidRequest;
import com.youku.arch.solid.lifecycle.SolidResponse;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.laifenginterface.utils.GarbetoLogUtil;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.permission.PermissionChecker2;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.StringUtil;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.baseutil.widget.dialog.VoiceLiveCommonDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;
import com.youku.live.dsl.json.IDeserialize;
import com.youku.live.dsl.log.ILog;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;
import com.youku.live.laifengcontainer.wkit.bean.audio.AudioRTCAuthInfo;
import com.youku.live.laifengcontainer.wkit.bean.event.LeaveMicEvent;
import com.youku.live.laifengcontainer.wkit.bean.event.MuteEvent;
import com.youku.live.laifengcontainer.wkit.bean.event.OnMicEvent;
import com.youku.live.laifengcontainer.wkit.bean.mtop.LaifengPlayCtrl;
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
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.GarbetoInteractPlaybackWidget;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.helper.HeartBeatHelper;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.GarbetoPlayControl;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.MCExt;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.MCExtAct;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.Mcs;
import com.youku.live.laifengcontainer.wkit.widget.slide.BaseSlideLayout;
import com.youku.live.laifengcontainer.wkit.widget.slide.BaseSlideWidget;
import com.youku.live.livesdk.model.mtop.base.MtopBaseBean;
import com.youku.live.livesdk.model.mtop.data.LiveFullInfoData;
import com.youku.live.livesdk.util.ClubHouseUtil;
import com.youku.live.laifengcontainer.widget.pagable.LiveContentView;
import com.youku.live.livesdk.widgets.container.pager.model.NewPlayInfoModel;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.impl.BasePlugin;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IPluginData;
import com.youku.live.widgets.protocol.IProps;
import com.youku.live.widgets.protocol.ISystemEvent;
import com.youku.live.widgets.protocol.IWidget;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubHouseAudioCtrl extends BasePlugin implements IDataHandler, ISystemEvent {
    /**
     * Orange namespace and keys read by antiHack and needUnsub. They decide whether remote tracks
     * are subscribed by hand and whether seats are unsubscribed before the engine is destroyed.
     */
    private static final String AUDIO_CTRL_ANTI_HACK = "AUDIO_CTRL_ANTI_HACK";
    private static final String AUDIO_CTRL_NEED_UNSUB = "AUDIO_CTRL_NEED_UNSUB";
    private static final String AUDIO_CTRL_ORANGE_NAME_SPACE = "AUDIO_CTRL_ORANGE_NAME_SPACE";
    public static final int BIZ_TYPE_PGC = 20;
    /**
     * Caps how often a failed subscription is reposted. The counter subscribe_retry_times is
     * shared by every uid, not kept per uid.
     */
    private static final int MAX_SUB_RETRY_TIMES = 20;
    /**
     * The main handler compares message.what against the literal values 257, 258, 259, 260, 261,
     * 263, 265, 272 and 273 rather than these constants, so a changed constant value must also be
     * changed in handleMessage or dispatch breaks.
     */
    private static final int MSG_APPLY_STATE_CHANGED = 272;
    private static final int MSG_CHECK_PERMiSSION = 262;
    private static final int MSG_LEAVE_ROOM = 258;
    private static final int MSG_REJECT_INVITE = 261;
    private static final int MSG_RTC_AUTH_INFO = 257;
    private static final int MSG_RTC_RETRY_JOIN = 263;
    private static final int MSG_RTC_SUBSCRIBE = 274;
    private static final int MSG_SHOW_INVITE = 260;
    private static final int MSG_SHOW_TOAST = 265;
    private static final int MSG_SO_LOADED = 273;
    private static final int MSG_START_PUSH = 259;
    private static final int MSG_START_REAL_PUBLISH = 264;
    /**
     * Request code passed to requestPermissions; onActivityRequestPermissionsResult and
     * checkRecordPermission both use the literal 17.
     */
    private static final int PERMISSION_REQUEST_CODE = 17;
    public static final String PLUGIN_NAME = "ClubHouseAudioCtrl";
    private static final String TAG = "ClubHouseAudioCtrl";
    /**
     * True when the live-full-info status is anything other than 1, or after a stop-live request
     * completes. showAudioRoomOwnerExitDialog then finishes the activity without asking.
     */
    private boolean isFinishLive;
    /**
     * Resolved lazily by getActivity from the engine context and cleared in onActivityDestroy.
     */
    private Activity mActivity;
    private AlixInteractEngine mAlixInteractEngine;
    private IAlixPlayer mAlixPlayer;
    /**
     * Last auth info accepted by the MSG_RTC_AUTH_INFO branch. It is reused to rejoin after the
     * bye message, after the native library loads, on activity start and when the plugin becomes
     * active.
     */
    private AudioRTCAuthInfo mAuthInfo;
    private HeartBeatHelper mHeartBeatHelper;
    /**
     * Set when the play-start event is reported; playStop reports the time elapsed since this
     * value.
     */
    private long mPlayStartTime;
    private AlixPushEngine mPushFlowEngine;
    private LaifengRoomInfoData mRoomInfo;
    /**
     * Holds the play session id pushed by each reported start, so the matching stop reports the
     * same id; created lazily by getSessionIdStack.
     */
    private Stack<String> mSessionIdStack;
    /**
     * Auth info copied from the quick-play model in didAppear. onActiveStateChanged uses it only
     * when mAuthInfo is still null and forced channel sync is off.
     */
    private AudioRTCAuthInfo quickPlayRtcInfo;
    /**
     * Room slide container found in initSDKEngine. Its top/bottom slide is disabled while the user
     * is on mic or applying, and its pre-move listener raises the exit dialogs.
     */
    private BaseSlideLayout slideLayout;
    /**
     * True between an issued joinChannel and the next leaveChannel. joinChannel refuses to run
     * while it is set, and leaveChannel does nothing unless it is set, so joins and leaves
     * alternate.
     */
    private boolean leaveFlag = false;
    /**
     * Set by the retry-join path so a successful rejoin skips resumePublish; the join callback
     * clears it again.
     */
    private boolean retryJoinChannel = false;
    /**
     * Set once startRealPublish has called startLive; LeaveMicEvent checks and clears it so
     * stopLive is called once per publish.
     */
    private boolean livingFlag = false;
    /**
     * Mute state applied to the push engine whenever publishing starts and on each MuteEvent, so a
     * publish that starts later keeps the last requested state.
     */
    private boolean isMute = false;
    private long enterRoomTime = 0;
    private long startOnMicTime = 0;
    private String mAnchorId = "";
    private String mRoomID = "";
    /**
     * Stored from interact message 100007 when its payload is an Integer.
     */
    private int signalMode = 0;
    /**
     * Starts as BIZ_TYPE_PGC (20), is replaced by the bizType from live-full-info, and is sent
     * with the stop-live request.
     */
    private int mCurrentBizType = 20;
    /**
     * Channel name taken from the auth info cnn field. It is parsed as an int for stop-live; a
     * non-numeric or empty value is sent as 0.
     */
    private String mCid = "";
    private String[] NEED_PERMISSIONS = {"android.permission.RECORD_AUDIO"};
    /**
     * Called by the slide layout before a top/bottom move. A positive seat number shows the on-mic
     * dialog, and apply state 1 shows the waiting dialog. Both pass false, so confirming leaves
     * the mic or the queue without closing the room.
     */
    private BaseSlideLayout.PreTbActionMoveListener preTbActionMoveListener = new BaseSlideLayout.PreTbActionMoveListener() {
        @Override
        public void onPreTbActionMove() {
            int isOnMic = MicUtil.isOnMic(ClubHouseAudioCtrl.this.getEngineInstance());
            if (isOnMic > 0) {
                ClubHouseAudioCtrl.this.showAudioRoomOnMicExitDialog(isOnMic, false);
            } else if (1 == AudioDialogHelper.getApplyState(ClubHouseAudioCtrl.this.getEngineInstance())) {
                ClubHouseAudioCtrl.this.showAudioRoomOnWaitingExitDialog(false);
            }
        }
    };
    /**
     * All RTC calls and UI updates of this plugin are queued here on the main looper. destroy sets
     * it to null, which is why callbacks from other threads check it first.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            int i = message.what;
            // A null auth object is dropped here, which covers callers that post mAuthInfo before
            // any auth info has arrived. A user whose room status is kicked-out never joins.
            if (i == 257) {
                AudioRTCAuthInfo audioRTCAuthInfo = (AudioRTCAuthInfo) message.obj;
                ActorRoomUserInfo actorRoomUserInfo2 = (ActorRoomUserInfo) ClubHouseAudioCtrl.this.getEngineInstance().getData("DATA_GARBETO_ACTORUSERROOMINFO");
                LogUtil.i(ClubHouseAudioCtrl.TAG, "auth info :  " + audioRTCAuthInfo);
                if (audioRTCAuthInfo == null || ClubHouseAudioCtrl.this.isUserKickedOut(actorRoomUserInfo2)) {
                    return;
                }
                ClubHouseAudioCtrl.this.mAuthInfo = audioRTCAuthInfo;
                // A non-empty cnn replaces mCid; an empty one keeps the channel from the previous
                // auth info.
                if (ClubHouseAudioCtrl.this.mAuthInfo != null && !TextUtils.isEmpty(ClubHouseAudioCtrl.this.mAuthInfo.cnn)) {
                    ClubHouseAudioCtrl.this.mCid = ClubHouseAudioCtrl.this.mAuthInfo.cnn;
                }
                GarbetoLogUtil.logi("joinChannel", "MSG_RTC_AUTH_INFO");
                ClubHouseAudioCtrl.this.joinChannel(audioRTCAuthInfo);
            } else if (i == 258) {
                LogUtil.i(ClubHouseAudioCtrl.TAG, "leave room message, leave flag : " + ClubHouseAudioCtrl.this.leaveFlag);
                ClubHouseAudioCtrl.this.leaveChannel();
            } else if (i != 261) {
                // Retry path used after the bye message or the native library loading. reset
                // rebuilds every engine and clears leaveFlag, so the following joinChannel passes
                // its gate; a null payload skips both steps.
                if (i == 263) {
                    AudioRTCAuthInfo audioRTCAuthInfo2 = (AudioRTCAuthInfo) message.obj;
                    LogUtil.i(ClubHouseAudioCtrl.TAG, "join room msg, retry join " + ClubHouseAudioCtrl.this.retryJoinChannel);
                    if (audioRTCAuthInfo2 != null) {
                        // reset also clears queued messages on both handlers, so any join or
                        // subscribe posted before this point is dropped.
                        ClubHouseAudioCtrl.this.reset();
                        ClubHouseAudioCtrl.this.retryJoinChannel = true;
                        GarbetoLogUtil.logi("joinChannel", "MSG_RTC_RETRY_JOIN");
                        ClubHouseAudioCtrl.this.joinChannel(audioRTCAuthInfo2);
                    }
                } else if (i != 265) {
                    // arg1 is the apply state from AudioMicInfo. States 1 and 2 lock the slide, 0
                    // unlocks it, and other values leave it as it is. For example, applying (1)
                    // and then cancelling (0) disables and then re-enables it.
                    if (i == 272) {
                        int i2 = message.arg1;
                        if (ClubHouseAudioCtrl.this.slideLayout != null) {
                            if (1 == i2 || 2 == i2) {
                                ClubHouseAudioCtrl.this.slideLayout.setTbEnabled(false);
                                return;
                            } else if (i2 == 0) {
                                ClubHouseAudioCtrl.this.slideLayout.setTbEnabled(true);
                                return;
                            } else {
                                return;
                            }
                        }
                        return;
                    } else if (i != 273) {
                        switch (i) {
                            case 259:
                                ClubHouseAudioCtrl.this.startPush();
                                return;
                            case 260:
                                ClubHouseAudioCtrl.this.showAcceptInveteDialog((InviteOnMicBean) message.obj);
                                return;
                            case ClubHouseAudioCtrl.MSG_CHECK_PERMiSSION:
                                ClubHouseAudioCtrl.this.checkRecordPermission();
                                return;
                            case ClubHouseAudioCtrl.MSG_START_REAL_PUBLISH:
                                ClubHouseAudioCtrl.this.startRealPublish();
                                return;
                            default:
                                return;
                        }
                    } else {
                        // The native library finished loading after an earlier failed check; this
                        // reposts the retry-join message with the stored auth info. If none has
                        // arrived yet, the retry branch does nothing.
                        LogUtil.e(ClubHouseAudioCtrl.TAG, "received msg so loaded.");
                        Message obtain = Message.obtain();
                        obtain.what = 263;
                        obtain.obj = ClubHouseAudioCtrl.this.mAuthInfo;
                        ClubHouseAudioCtrl.this.mHandler.sendMessage(obtain);
                    }
                } else {
                    String str = (String) message.obj;
                    if (!TextUtils.isEmpty(str)) {
                        ToastUtil.showToast(ClubHouseAudioCtrl.this.getActivity(), str);
                    }
                }
            } else {
                // The payload is the name from the reject-link-mic message, and a fixed notice is
                // appended before the toast.
                String str2 = (String) message.obj + "拒绝上麦";
                ToastUtil.showToast(AppContext.getAppContext(), str2);
            }
        }
    };
    /**
     * Count of consecutive failed subscribe attempts; it is reset to 0 by any successful subscribe
     * result.
     */
    private int subscribe_retry_times = 0;
    /**
     * The player is prepared asynchronously after a successful join; playback starts when the new
     * state (the second argument) reaches PREPARED.
     */
    private OnStateChangeListener mOnStateChangeListener = new OnStateChangeListener() {
        @Override
        public void onStateChange(IAlixPlayer.State state, IAlixPlayer.State state2) {
            LogUtil.i(ClubHouseAudioCtrl.TAG, "player state changed , new State : " + state2);
            if (state2.equals(IAlixPlayer.State.STATE_PREPARED)) {
                ClubHouseAudioCtrl.this.mAlixPlayer.start();
            }
        }
    };
    private AlixPushFlowListener mPushFlowListener = new AlixPushFlowListener() {
        @Override
        public void onConnecting() {
            LogUtil.i(ClubHouseAudioCtrl.TAG, "OnAlixPushflowListener onConnecting");
        }

        @Override
        public void onLiving() {
            LogUtil.i(ClubHouseAudioCtrl.TAG, "OnAlixPushflowListener onLiving");
            // Records when publishing actually went live after going on mic.
            ClubHouseAudioCtrl.this.startOnMicTime = System.currentTimeMillis();
        }

        @Override
        public void onReconnecting() {
            LogUtil.i(ClubHouseAudioCtrl.TAG, "OnAlixPushflowListener onReconnecting");
        }

        @Override
        public void onReLiving() {
            LogUtil.i(ClubHouseAudioCtrl.TAG, "OnAlixPushflowListener onReLiving");
        }

        @Override
        public void onError(int i) {
            GarbetoLogUtil.loge(ClubHouseAudioCtrl.TAG, "OnAlixPushflowListener onError，code : " + i);
        }

        @Override
        public void onNetStatus(AlixLiveNetStatus alixLiveNetStatus) {
            LogUtil.i(ClubHouseAudioCtrl.TAG, "OnAlixPushflowListener onNetStatus");
        }

        @Override
        public void onStopLiveResult(int i) {
            LogUtil.i(ClubHouseAudioCtrl.TAG, "on stop Live result : " + i);
            // A stop result of 0 puts the client back in the listener role, so the next startPush
            // has to switch roles again.
            if (i == 0) {
                ClubHouseAudioCtrl.this.mAlixInteractEngine.setClientRole(Client_Role.AliRTCSDK_live);
            }
        }
    };
    /**
     * Receives engine notifications by integer code. 100007 carries the signal mode, 100014 a role
     * change, 100018 an available remote track, 100025 the first packet, and 100027 the bye notice
     * that triggers a rejoin.
     */
    private AlixInteractListener mAlixInteractListner = new AlixInteractListener() {
        @Override
        public void onError(int i, int i2, int i3, Object obj) {
            super.onError(i, i2, i3, obj);
            if (i == -100000) {
                ((Integer) obj).intValue();
            }
        }

        @Override
        public void onMessage(int i, int i2, int i3, Object obj) {
            if (i != 100007) {
                if (i == 100014) {
                    if (obj == null) {
                        return;
                    }
                    // The payload is a two-element list of old role then new role; only the new
                    // role decides what happens.
                    List list = (List) obj;
                    Client_Role client_Role = (Client_Role) list.get(0);
                    Client_Role client_Role2 = (Client_Role) list.get(1);
                    LogUtil.i(ClubHouseAudioCtrl.TAG, "on update role notify，" + (" old role : " + client_Role.name() + ", old role, value : " + client_Role.getValue()) + ", " + ("new role : " + client_Role2.name() + ", new role value : " + client_Role2.getValue()));
                    // Completes the role switch started by startPush: once the engine reports the
                    // interactive role, publishing begins.
                    if (Client_Role.AliRTCSDK_Interactive.equals(client_Role2)) {
                        ClubHouseAudioCtrl.this.mHandler.sendEmptyMessage(ClubHouseAudioCtrl.MSG_START_REAL_PUBLISH);
                    }
                } else if (i != 100018) {
                    if (i == 100025) {
                        // Timestamp of the first packet; it is kept only in this field.
                        ClubHouseAudioCtrl.this.firstPacketTime = System.currentTimeMillis();
                    } else if (i == 100027) {
                        LogUtil.i(ClubHouseAudioCtrl.TAG, "received on bye msg..");
                        // The bye notice rejoins with the stored auth info through the retry path,
                        // which rebuilds the engines first.
                        Message obtain = Message.obtain();
                        obtain.what = 263;
                        obtain.obj = ClubHouseAudioCtrl.this.mAuthInfo;
                        ClubHouseAudioCtrl.this.mHandler.sendMessage(obtain);
                    }
                } else if (ClubHouseAudioCtrl.this.antiHack() && (obj instanceof List)) {
                    // a remote track became available; subscribe on the worker thread
                    List list2 = (List) obj;
                    if (list2 != null && list2.size() > 0) {
                        String str = (String) list2.get(0);
                        Message obtain2 = Message.obtain();
                        obtain2.what = ClubHouseAudioCtrl.MSG_RTC_SUBSCRIBE;
                        obtain2.obj = str;
                        ClubHouseAudioCtrl.this.subHandler.sendMessage(obtain2);
                    }
                }
            } else if (obj != null) {
                try {
                    // A payload that is not an Integer leaves the previous signal mode and is only
                    // logged.
                    ClubHouseAudioCtrl.this.signalMode = ((Integer) obj).intValue();
                } catch (Exception unused) {
                    LogUtil.e(ClubHouseAudioCtrl.TAG, "signal mode exception.");
                }
            }
        }
    };
    /**
     * Timing markers for the join flow. Only the join start, joined and first-packet times are
     * written in this class.
     */
    private long mTimeStampSec = 0;
    private long joinChannelStartTime = 0;
    private long joinedChannelTime = 0;
    private long receivedVoiceTime = 0;
    private long receivedVoice120Time = 0;
    private long pluginAppearTime = 0;
    private long firstPacketTime = 0;
    private boolean isVoiceReceived = false;
    /**
     * Worker thread for subscribe checks; it is started in initWithData and quit in destroy.
     */
    private HandlerThread subThread = new HandlerThread("Audio-Sub");
    private Handler subHandler = null;
    /**
     * Guards that keep the waiting and on-mic exit dialogs from stacking. They are cleared on
     * dismiss and in initSDKEngine.
     */
    private boolean isShowingRoomOnWaitingExitDialog = false;
    private boolean isShowingAudioRoomOnMicExitDialog = false;
    /**
     * Set in didAppear and cleared in didDisappear; joinChannel does nothing while it is false.
     */
    private boolean pluginAppeared = false;
    /**
     * Set in didDisappear so a late native-library load notice does not trigger a rejoin.
     */
    private boolean disAppeared = false;
    /**
     * Identity string used as the key when locking and unlocking page swiping, so unlock releases
     * the same lock that on-mic took.
     */
    private String instTag = toString();

    /**
     * Without the record-audio permission, it asks for it and waits for
     * onActivityRequestPermissionsResult to send MSG_START_PUSH. With the permission, it sends
     * that message directly.
     */
    private void checkRecordPermission() {
        LogUtil.i(TAG, "check record permission....");
        if (!PermissionChecker2.hasPermissions(getActivity().getApplicationContext(), this.NEED_PERMISSIONS)) {
            getActivity().requestPermissions(this.NEED_PERMISSIONS, 17);
        } else {
            this.mHandler.sendEmptyMessage(MSG_START_PUSH);
        }
    }

    /**
     * Rebuilds the whole RTC stack for a retry. It reports the play stop, stops the heartbeat and
     * releases the push engine, player and interact engine. It clears both handler queues, then
     * creates and wires fresh engines the same way initSDKEngine does, without the slide and
     * dialog setup.
     */
    private void reset() {
        analyticsPlayForAudio(false);
        HeartBeatHelper heartBeatHelper = this.mHeartBeatHelper;
        if (heartBeatHelper != null) {
            heartBeatHelper.stopTime();
        }
        if (this.mPushFlowEngine != null) {
            this.mPushFlowEngine.stopLive();
            this.mPushFlowEngine.releaseLive();
            this.mPushFlowEngine = null;
        }
        IAlixPlayer iAlixPlayer = this.mAlixPlayer;
        if (iAlixPlayer != null) {
            iAlixPlayer.release();
            this.mAlixPlayer = null;
        }
        if (this.mAlixInteractEngine != null) {
            this.mAlixInteractEngine.stopAudioPlayer();
            // Unsubscribing goes through the interact engine's setParams, so it has to happen
            // before destroy clears the engine.
            if (antiHack()) {
                unsubMics();
            }
            this.mAlixInteractEngine.destroy();
            this.mAlixInteractEngine = null;
        }
        // Drops pending delayed subscribe retries and queued main messages that refer to the old
        // engine.
        Handler handler = this.subHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        Handler handler2 = this.mHandler;
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
        // Engine options select music scene mode and the basic-quality engine mode; a put failure
        // leaves the object partly filled but still valid JSON.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("user_specified_scene_mode", "SCENE_MUSIC_MODE");
            jSONObject.put("user_specified_engine_mode", "ENGINE_BASIC_QUALITY_MODE");
        } catch (Exception unused) {
        }
        this.mAlixInteractEngine = new AlixInteractEngineImpl(AppContext.getAppContext(), AlixPushMode.AlixPushModeAliRTCAudio, jSONObject.toString());
        // The native-library group status and the registered listener are only logged here;
        // readiness is decided by isSoLoaded below.
        SolidRequest solidRequest = new SolidRequest();
        solidRequest.name = "wukong";
        Log.i(TAG, "solid status : " + SolidServer.checkSoGroupStatus(solidRequest));
        SolidServer.registerListener(solidRequest, new SolidListener() {
            @Override
            public void onResponse(SolidResponse solidResponse) {
                Log.i(ClubHouseAudioCtrl.TAG, "solid reponse status : " + solidResponse.status);
            }
        });
        // If the native library is not loaded yet, the user gets a network toast and the join
        // waits for the load notice, which posts MSG_SO_LOADED unless the plugin has disappeared.
        if (!this.mAlixInteractEngine.isSoLoaded()) {
            LogUtil.e(TAG, "so has not been downloaded, please try again later");
            try {
                ToastUtil.showToast(getActivity(), "您的网络不佳，请稍后再重试");
            } catch (Exception unused) {
            }
            this.mAlixInteractEngine.setSoLoadListener(new AlixInteractEngineImpl.SoLoadListener() {
                @Override
                public void onSoLoadNotify() {
                    if (ClubHouseAudioCtrl.this.mHandler != null && !ClubHouseAudioCtrl.this.disAppeared) {
                        ClubHouseAudioCtrl.this.mHandler.sendEmptyMessage(ClubHouseAudioCtrl.MSG_SO_LOADED);
                    }
                }
            });
        } else {
            LogUtil.e(TAG, "so already downloaded.");
            this.mAlixInteractEngine.startAudioPlayer();
        }
        // Wiring order: player and push engine are attached to the interact engine, then the
        // listeners, so callbacks reach the current instances.
        this.mAlixPlayer = new AlixRtcPlayer();
        this.mAlixInteractEngine.setPlayer(this.mAlixPlayer);
        this.mPushFlowEngine = new AlixPushEngineImpl(AppContext.getAppContext(), true, null);
        this.mAlixInteractEngine.setPushEngine(this.mPushFlowEngine);
        this.mAlixInteractEngine.setInteractListener(this.mAlixInteractListner);
        this.mPushFlowEngine.setPushFlowListener(this.mPushFlowListener);
        this.mAlixPlayer.addOnPlayerStateListener(this.mOnStateChangeListener);
        // Flags go back to the not-joined state; clearing leaveFlag is what lets the next
        // joinChannel run.
        this.leaveFlag = false;
        this.retryJoinChannel = false;
        this.livingFlag = false;
        this.isMute = false;
        LogUtil.i(TAG, "init with data....");
    }

    @Override
    public void bindEngineInstance(IEngineInstance iEngineInstance) {
        super.bindEngineInstance(iEngineInstance);
        if (iEngineInstance != null) {
            iEngineInstance.addDataHandler("dagoLiveIdProp", this);
            iEngineInstance.addDataHandler("mtop.youku.live.com.livefullinfo", this);
            iEngineInstance.addDataHandler("DATA_ROOM_FINISH", this);
            iEngineInstance.addDataHandler("DATA_GARBETO_ROOM_SLIDE_UP", this);
            iEngineInstance.addDataHandler("DATA_GARBETO_ROOM_SLIDE_DOWN", this);
            iEngineInstance.addDataHandler("DATA_KEY_GARBETO_RECORD_AUDIO_PERMISSION", this);
            iEngineInstance.addDataHandler("DATA_KEY_GARBETO_ROOM_EXIT", this);
            iEngineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            iEngineInstance.addDataHandler("KEY_DATA_GARBETO_AUDIO_MIC_INFO", this);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void destroy() {
        getEngineInstance().removeDataHandler("dagoLiveIdProp", this);
        getEngineInstance().removeDataHandler("mtop.youku.live.com.livefullinfo", this);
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
        BaseSlideLayout baseSlideLayout = this.slideLayout;
        if (baseSlideLayout != null) {
            baseSlideLayout.setTbActionMoveListener(null);
            this.slideLayout = null;
        }
        leaveChannel();
        if (this.mPushFlowEngine != null) {
            this.mPushFlowEngine.stopLive();
            this.mPushFlowEngine.releaseLive();
            this.mPushFlowEngine = null;
        }
        if (this.mAlixPlayer != null) {
            this.mAlixPlayer.release();
            this.mAlixPlayer = null;
        }
        if (this.mAlixInteractEngine != null) {
            this.mAlixInteractEngine.stopAudioPlayer();
            if (antiHack()) {
                unsubMics();
            }
            this.mAlixInteractEngine.destroy();
            this.mAlixInteractEngine = null;
        }
        if (this.subHandler != null) {
            this.subHandler.removeCallbacksAndMessages(null);
            this.subHandler = null;
        }
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.mHandler = null;
        }
        // Quitting the worker looper ends subHandler's thread; a HandlerThread cannot be started
        // again, so this plugin instance cannot be reinitialized afterwards.
        if (this.subThread != null) {
            this.subThread.quit();
        }
        super.destroy();
    }

    /**
     * Must run once per instance, because a HandlerThread can be started only once. subHandler
     * runs seat lookups off the main thread and hands subscribe requests to the main thread.
     */
    @Override
    public void initWithData(IEngineInstance iEngineInstance, IPluginData iPluginData) {
        super.initWithData(iEngineInstance, iPluginData);
        this.subThread.start();
        // Handles only MSG_RTC_SUBSCRIBE (274); other codes are ignored.
        this.subHandler = new Handler(this.subThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 274) {
                    String str = (String) message.obj;
                    LogUtil.i(ClubHouseAudioCtrl.TAG, "MSG_ALIX_INTERACT_ENGINE_REMOTE_TRACK_AVAILABLE, uid : " + str);
                    // Reads the mic array from engine data on this worker thread. A uid that holds
                    // no seat is not subscribed and not retried.
                    if (ClubHouseAudioCtrl.this.isOnMic(str)) {
                        LogUtil.i(ClubHouseAudioCtrl.TAG, str + " on Mic, do sub...");
                        // Subscribe parameters are a list of the uid followed by the result
                        // callback, placed under the key subscribe.
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(str);
                        arrayList.add(new SubscribeCallback() {
                            @Override
                            public void onSubscribeResult(Object obj) {
                                // The result list is [uid, code]. A non-zero code reposts the
                                // same uid after 2000 ms and increments subscribe_retry_times,
                                // up to MAX_SUB_RETRY_TIMES. A zero code clears the count.
                                if (obj != null) {
                                    List list = (List) obj;
                                    int intValue = ((Integer) list.get(1)).intValue();
                                    LogUtil.i(ClubHouseAudioCtrl.TAG, "subscribe result : " + intValue);
                                    // subHandler is read into a local because destroy may set the
                                    // field to null between the check and the post.
                                    Handler retryHandler = ClubHouseAudioCtrl.this.subHandler;
                                    if (intValue != 0 && retryHandler != null && ClubHouseAudioCtrl.this.subscribe_retry_times < ClubHouseAudioCtrl.MAX_SUB_RETRY_TIMES) {
                                        // retry the subscription after a delay
                                        String str = (String) list.get(0);
                                        Message obtain = Message.obtain();
                                        obtain.what = ClubHouseAudioCtrl.MSG_RTC_SUBSCRIBE;
                                        obtain.obj = str;
                                        retryHandler.sendMessageDelayed(obtain, 2000L);
                                        ClubHouseAudioCtrl.this.subscribe_retry_times++;
                                    } else if (intValue == 0) {
                                        ClubHouseAudioCtrl.this.subscribe_retry_times = 0;
                                    }
                                }
                            }
                        });
                        final Map<Object, Object> hashMap = new HashMap<>();
                        hashMap.put("subscribe", arrayList);
                        Handler handler = ClubHouseAudioCtrl.this.mHandler;
                        if (handler != null) {
                            // The setParams call is posted to the main thread, where the other
                            // engine calls in this class run. The engine field is read inside run
                            // because reset or destroy may have replaced or cleared it in the
                            // meantime.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    AlixInteractEngine alixInteractEngine = ClubHouseAudioCtrl.this.mAlixInteractEngine;
                                    if (alixInteractEngine != null) {
                                        alixInteractEngine.setParams(hashMap);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        };
    }

    /**
     * The plain overrides below add nothing to the base class behaviour.
     */
    @Override
    public IEngineInstance getEngineInstance() {
        return super.getEngineInstance();
    }

    @Override
    public IProps getProps() {
        return super.getProps();
    }

    @Override
    public void willMount() {
        super.willMount();
    }

    @Override
    public void didMount() {
        super.didMount();
    }

    @Override
    public void onDataChanged(String str, Object obj, Object obj2) {
        // A new room id records the enter time, leaves the previous room's channel if there was
        // one, and starts a play-control request for the new room.
        if ("dagoLiveIdProp".equals(str)) {
            if (obj instanceof String) {
                this.enterRoomTime = System.currentTimeMillis();
                String str2 = (String) obj;
                LogUtil.i("Audio_Room_Live", "dago live id " + str2 + ", current room id : " + this.mRoomID);
                if (!TextUtils.isEmpty(this.mRoomID)) {
                    leaveChannel();
                }
                this.mRoomID = str2;
                requestPlayControl(str2);
            }
        } else if (!"mtop.youku.live.com.livefullinfo".equals(str)) {
            // Room finish and slide keys are registered but deliberately ignored.
            if ("DATA_ROOM_FINISH".equals(str) || "DATA_GARBETO_ROOM_SLIDE_UP".equals(str) || "DATA_GARBETO_ROOM_SLIDE_DOWN".equals(str)) {
                return;
            }
            if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(str)) {
                if (obj instanceof LaifengRoomInfoData) {
                    onChangeRoomEnd((LaifengRoomInfoData) obj);
                }
            } else if ("DATA_KEY_GARBETO_ROOM_EXIT".equals(str)) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            } else if ("KEY_DATA_GARBETO_AUDIO_MIC_INFO".equals(str) && (obj instanceof AudioMicInfo)) {
                onChangeAudioMicInfo((AudioMicInfo) obj);
            }
        } else {
            // Any live status other than 1 marks the room finished; for example, status 0 sets
            // isFinishLive, so the owner exits without the dialog. Page UT properties are
            // refreshed even when the object is not live-full-info data.
            if (obj instanceof LiveFullInfoData) {
                LiveFullInfoData liveFullInfoData = (LiveFullInfoData) obj;
                this.mCurrentBizType = ((LiveFullInfoData) obj).bizType;
                if (liveFullInfoData.liveStatus.intValue() != 1) {
                    this.isFinishLive = true;
                } else {
                    this.isFinishLive = false;
                }
            }
            HashMap<String, String> hashMap = new HashMap<>();
            ClubHouseUtil.addUtClubHouseCommonArgs(hashMap, getEngineInstance());
            if (ServiceLocator.getService(IUTService.class) != null && hashMap.size() > 0) {
                ServiceLocator.getService(IUTService.class).updatePageProperties(getActivity(), hashMap);
            }
        }
    }

    /**
     * Forwards the apply state to the main handler as arg1 of message 272, which locks or unlocks
     * sliding.
     */
    private void onChangeAudioMicInfo(AudioMicInfo audioMicInfo) {
        Message obtain = Message.obtain();
        obtain.what = 272;
        obtain.arg1 = audioMicInfo.applyState;
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.sendMessage(obtain);
        }
    }

    /**
     * Sends the play-control request asynchronously. On success, the response is parsed twice:
     * once into the mic array, with failures only printed, and once for the current user's RTC
     * auth info, which is posted as MSG_RTC_AUTH_INFO. Failed or null responses are ignored.
     */
    public void requestPlayControl(final String str) {
        ((ILog) Dsl.getService(ILog.class)).e(GarbetoInteractPlaybackWidget.TAG, "start playControl roomId " + str);
        INetRequest createRequestWithMTop = ((INetClient) Dsl.getService(INetClient.class)).createRequestWithMTop("mtop.youku.laifeng.ilm.playCtrl", "1.0", new HashMap<String, String>() {
            {
                put("roomId", str);
                put("streamFormat", "HttpFlv,Rtp");
            }
        }, false, false);
        if (createRequestWithMTop != null) {
            createRequestWithMTop.async(new INetCallback() {
                @Override
                public void onFinish(INetResponse iNetResponse) {
                    Dsl.getService(ILog.class).e(GarbetoInteractPlaybackWidget.TAG, "playControl onFinish ");
                    if (iNetResponse != null && iNetResponse.isSuccess()) {
                        Dsl.getService(ILog.class).e("LFPlugin", iNetResponse.getSource());
                        try {
                            LaifengPlayCtrl garbetoPlayCtrl = (LaifengPlayCtrl) ((IDeserialize) Dsl.getService(IDeserialize.class)).deserialize(iNetResponse.getSource(), LaifengPlayCtrl.class);
                            // The existing mic array is updated in place, or a new one is created,
                            // and it is stored again so other readers of the key see the new
                            // seats.
                            MicArray micArray = (MicArray) ClubHouseAudioCtrl.this.getEngineInstance().getData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY");
                            if (micArray == null) {
                                micArray = new MicArray();
                            }
                            micArray.updateMic(((GarbetoPlayControl) garbetoPlayCtrl.data).mcs);
                            ClubHouseAudioCtrl.this.getEngineInstance().putData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY", micArray);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // A response without data posts nothing. A missing currentUserRtc
                            // object or gslb array throws JSONException and raises alarm 1001
                            // instead of joining.
                            JSONObject optJSONObject = new JSONObject(iNetResponse.getSource()).optJSONObject("data");
                            if (optJSONObject != null) {
                                JSONObject optJSONObject2 = optJSONObject.getJSONObject("currentUserRtc");
                                AudioRTCAuthInfo audioRTCAuthInfo = new AudioRTCAuthInfo();
                                audioRTCAuthInfo.apd = optJSONObject2.optString("apd");
                                audioRTCAuthInfo.cnn = optJSONObject2.optString("cnn");
                                audioRTCAuthInfo.non = optJSONObject2.optString("non");
                                audioRTCAuthInfo.tk = optJSONObject2.optString("tk");
                                audioRTCAuthInfo.ts = optJSONObject2.optLong("ts", 0);
                                audioRTCAuthInfo.u = optJSONObject2.optString("u");
                                audioRTCAuthInfo.sessionId = optJSONObject2.optString("sessionId");
                                JSONArray jSONArray = optJSONObject2.getJSONArray("gslb");
                                // An empty gslb array leaves gslb unset rather than storing an
                                // empty array.
                                if (jSONArray.length() > 0) {
                                    String[] strArr = new String[jSONArray.length()];
                                    for (int i = 0; i < jSONArray.length(); i++) {
                                        strArr[i] = jSONArray.getString(i);
                                    }
                                    audioRTCAuthInfo.gslb = strArr;
                                }
                                // Joining is queued on the main handler because this callback may
                                // arrive on another thread.
                                Message obtain = Message.obtain();
                                obtain.what = 257;
                                obtain.obj = audioRTCAuthInfo;
                                Handler handler = ClubHouseAudioCtrl.this.mHandler;
                                if (handler != null) {
                                    handler.sendMessage(obtain);
                                }
                                GarbetoLogUtil.logi("joinChannel", "MSG_RTC_AUTH_INFO 1===");
                            }
                        } catch (JSONException unused) {
                            HashMap hashMap = new HashMap();
                            hashMap.put("liveid", ClubHouseAudioCtrl.this.mRoomID);
                            if (!(ClubHouseAudioCtrl.this.mRoomInfo == null || ClubHouseAudioCtrl.this.mRoomInfo.room == null)) {
                                hashMap.put("screenid", "" + ClubHouseAudioCtrl.this.mRoomInfo.room.screenId);
                            }
                            ((ILiveAlarm) Dsl.getService(ILiveAlarm.class)).alarm("garbeto-audioLive-SDK", "1001", "进入语音直播间rtc信息异常.", hashMap);
                        }
                    }
                }
            });
        }
    }

    /**
     * Missing user info or room status counts as not kicked out.
     */
    private boolean isUserKickedOut(ActorRoomUserInfo actorRoomUserInfo) {
        if (actorRoomUserInfo == null || actorRoomUserInfo.roomStatus == null) {
            return false;
        }
        return actorRoomUserInfo.roomStatus.roomKickOut;
    }

    /**
     * If the engine already has the interactive role, publishing starts at once. Otherwise the
     * role is changed, and publishing starts when message 100014 reports the new role.
     */
    private void startPush() {
        LogUtil.i(TAG, "on start publish...");
        AlixInteractEngine alixInteractEngine = this.mAlixInteractEngine;
        if (alixInteractEngine != null) {
            Client_Role role = alixInteractEngine.getClientRole();
            if (Client_Role.AliRTCSDK_Interactive.equals(role)) {
                this.mHandler.sendEmptyMessage(MSG_START_REAL_PUBLISH);
                return;
            }
            LogUtil.i(TAG, "on start publish set interactive role");
            this.mAlixInteractEngine.setClientRole(Client_Role.AliRTCSDK_Interactive);
        }
    }

    /**
     * Runs on the worker thread. The uid is parsed as a long and compared with each seat's
     * anchorId; for example, "12345" matches a seat whose anchorId is 12345. A non-numeric uid
     * becomes 0 and is compared as such.
     */
    private boolean isOnMic(String str) {
        long j;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            j = Long.parseLong(str);
        } catch (Throwable unused) {
            j = 0;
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
            VoiceMicRoleModel voiceMicRoleModel = micRoleModels[i];
            if (voiceMicRoleModel != null && voiceMicRoleModel.anchorId == j) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs only when the unsubscribe flag is "1" (the default is "0"). One unsubscribe request is
     * sent per non-null seat, using the same list format as subscribe; results are only logged.
     */
    private void unsubMics() {
        LogUtil.i(TAG, "unSubscribe ...");
        if (needUnsub()) {
            MicArray micArray = (MicArray) getEngineInstance().getData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY");
            if (micArray == null) {
                micArray = new MicArray();
            }
            VoiceMicRoleModel[] micRoleModels = micArray.getMicRoleModels();
            if (micRoleModels != null) {
                for (int i = 0; i < micRoleModels.length; i++) {
                    VoiceMicRoleModel voiceMicRoleModel = micRoleModels[i];
                    if (voiceMicRoleModel != null) {
                        ArrayList arrayList = new ArrayList();
                        arrayList.add("" + voiceMicRoleModel.anchorId);
                        LogUtil.i(TAG, "unSubscribe uid : " + voiceMicRoleModel.anchorId);
                        arrayList.add(new UnSubscribeCallback() {
                            @Override
                            public void onUnSubscribeResult(Object obj) {
                                try {
                                    List list = (List) obj;
                                    list.get(0);
                                    int intValue = ((Integer) list.get(1)).intValue();
                                    LogUtil.i(ClubHouseAudioCtrl.TAG, "unSubscribe result : " + intValue);
                                } catch (Exception unused) {
                                }
                            }
                        });
                        Map<Object, Object> hashMap = new HashMap<>();
                        hashMap.put("unsubscribe", arrayList);
                        AlixInteractEngine alixInteractEngine = this.mAlixInteractEngine;
                        if (alixInteractEngine != null) {
                            alixInteractEngine.setParams(hashMap);
                        }
                    }
                }
            }
        }
    }

    /**
     * Defaults to "1", so manual subscription is on unless the config sets another value. When on,
     * joins disable autoSubscribe, remote tracks are subscribed only for seated users, and
     * teardown tries to unsubscribe.
     */
    private boolean antiHack() {
        return "1".equals(OrangeConfig.getInstance().getConfig(AUDIO_CTRL_ORANGE_NAME_SPACE, AUDIO_CTRL_ANTI_HACK, "1"));
    }

    /**
     * Defaults to "0", so unsubMics sends nothing unless the config sets it to "1".
     */
    private boolean needUnsub() {
        return "1".equals(OrangeConfig.getInstance().getConfig(AUDIO_CTRL_ORANGE_NAME_SPACE, AUDIO_CTRL_NEED_UNSUB, "0"));
    }

    /**
     * Becoming active queues a join. With forced channel sync it uses mAuthInfo even if null,
     * which the handler then drops; otherwise it uses mAuthInfo, then the quick-play info, and
     * queues nothing if both are null. Becoming inactive leaves only under forced sync;
     * didDisappear queues its own leave.
     */
    public void onActiveStateChanged(boolean z) {
        if (z) {
            if (AppContext.sForceChannelSync) {
                Message obtain = Message.obtain();
                obtain.what = 257;
                obtain.obj = this.mAuthInfo;
                this.mHandler.sendMessage(obtain);
                GarbetoLogUtil.logi("joinChannel", "MSG_RTC_AUTH_INFO 3===");
            } else if (this.mAuthInfo != null) {
                Message obtain2 = Message.obtain();
                obtain2.what = 257;
                obtain2.obj = this.mAuthInfo;
                this.mHandler.sendMessage(obtain2);
                GarbetoLogUtil.logi("joinChannel", "MSG_RTC_AUTH_INFO 4===");
            } else if (this.quickPlayRtcInfo != null) {
                Message obtain3 = Message.obtain();
                obtain3.what = 257;
                obtain3.obj = this.quickPlayRtcInfo;
                this.mHandler.sendMessage(obtain3);
                GarbetoLogUtil.logi("joinChannel", "MSG_RTC_AUTH_INFO 5===");
            }
        } else if (AppContext.sForceChannelSync) {
            leaveChannel();
        }
    }

    @Override
    public void willAppear() {
        // Marks when the plugin is about to appear; the value is only kept in this field.
        this.pluginAppearTime = System.currentTimeMillis();
    }

    @Override
    public void didAppear() {
        // The play model comes from the engine options. Failing that, it is parsed from the intent
        // list JSON, but only when the option room id is non-empty and equal to the intent room
        // id.
        super.didAppear();
        NewPlayInfoModel newPlayInfoModel;
        this.pluginAppeared = true;
        LogUtil.e(TAG, "did appear");
        Object obj = getEngineInstance().getOptions().get("dagoLiveIdPlayerModel");
        if (obj instanceof NewPlayInfoModel) {
            newPlayInfoModel = (NewPlayInfoModel) obj;
        } else {
            newPlayInfoModel = null;
        }
        if (newPlayInfoModel == null) {
            String string = getEngineInstance().getOptions().getString("roomid", "");
            String string2 = getEngineInstance().getOptions().getString("intent.room.id", "");
            if (!TextUtils.isEmpty(string) && string.equals(string2)) {
                String string3 = getEngineInstance().getOptions().getString("intent.data.come.in.room.video.list", "");
                if (!TextUtils.isEmpty(string3)) {
                    newPlayInfoModel = (NewPlayInfoModel) JSON.parseObject(string3, NewPlayInfoModel.class);
                }
            }
        }
        try {
            HashMap hashMap = new HashMap();
            // Reports 1 when the model carries RTC info and 0 otherwise; any failure while sending
            // the UT event is swallowed.
            int quickPlay = !(newPlayInfoModel == null || newPlayInfoModel.rtcInfo == null) ? 1 : 0;
            hashMap.put("audio_quick_play", "" + quickPlay);
            UTAnalytics.getInstance().getDefaultTracker().send(new UTOriginalCustomHitBuilder("audio_page_quick_play", 19999, "audio_room_performance_quick_play", "audio_page_quick_play", "", hashMap).build());
            LogUtil.i(TAG, "audio_quick_play : " + quickPlay);
        } catch (Exception unused) {
        }
        // Copies the quick-play RTC fields into a new auth object. The gslb list is converted to
        // an array only when it is non-empty.
        if (!(newPlayInfoModel == null || newPlayInfoModel.rtcInfo == null)) {
            this.quickPlayRtcInfo = new AudioRTCAuthInfo();
            this.quickPlayRtcInfo.apd = newPlayInfoModel.rtcInfo.apd;
            this.quickPlayRtcInfo.u = newPlayInfoModel.rtcInfo.u;
            this.quickPlayRtcInfo.ts = newPlayInfoModel.rtcInfo.ts;
            this.quickPlayRtcInfo.cnn = newPlayInfoModel.rtcInfo.cnn;
            this.quickPlayRtcInfo.non = newPlayInfoModel.rtcInfo.non;
            this.quickPlayRtcInfo.sessionId = "" + newPlayInfoModel.rtcInfo.sessionId;
            this.quickPlayRtcInfo.tk = newPlayInfoModel.rtcInfo.tk;
            if (newPlayInfoModel.rtcInfo.gslb != null && newPlayInfoModel.rtcInfo.gslb.size() > 0) {
                this.quickPlayRtcInfo.gslb = new String[newPlayInfoModel.rtcInfo.gslb.size()];
                int i = 0;
                for (String str : newPlayInfoModel.rtcInfo.gslb) {
                    this.quickPlayRtcInfo.gslb[i] = str;
                    i++;
                }
            }
        }
        // Engines are built before the join is queued, so the MSG_RTC_AUTH_INFO handler finds
        // them; pluginAppeared is already true by then, which joinChannel requires.
        initSDKEngine();
        onActiveStateChanged(true);
        this.disAppeared = false;
        mokeFirstFrame();
    }

    private void mokeFirstFrame() {
        // Stores the current time under audioFirstFrame right after the join is requested, not
        // when audio actually plays.
        getEngineInstance().putData("audioFirstFrame", Long.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void didDisappear() {
        this.pluginAppeared = false;
        onActiveStateChanged(false);
        this.mHandler.sendEmptyMessage(258);
        this.disAppeared = true;
    }

    /**
     * Acts only after a join was issued, and clears leaveFlag first so a repeated call does
     * nothing. The callback reports the play stop, stops the heartbeat and raises alarm 1004 on a
     * non-zero result.
     */
    private void leaveChannel() {
        GarbetoLogUtil.logi("joinChannel", "leaveChannel");
        if (this.leaveFlag) {
            this.leaveFlag = false;
            IAlixPlayer iAlixPlayer = this.mAlixPlayer;
            if (iAlixPlayer != null) {
                iAlixPlayer.stop();
            }
            if (this.mAlixInteractEngine != null) {
                GarbetoLogUtil.logi("joinChannel", "leaveChannel 0");
                this.mAlixInteractEngine.leaveChannel(new LeaveChannelCallback() {
                    @Override
                    public void onLeaveChannelResult(int i) {
                        GarbetoLogUtil.logi("joinChannel", "leaveChannel success");
                        LogUtil.i(ClubHouseAudioCtrl.TAG, "on leave channel result : " + i);
                        ClubHouseAudioCtrl.this.analyticsPlayForAudio(false);
                        if (ClubHouseAudioCtrl.this.mHeartBeatHelper != null) {
                            ClubHouseAudioCtrl.this.mHeartBeatHelper.stopTime();
                        }
                        if (i != 0) {
                            HashMap hashMap = new HashMap();
                            hashMap.put("liveid", ClubHouseAudioCtrl.this.mRoomID);
                            if (!(ClubHouseAudioCtrl.this.mRoomInfo == null || ClubHouseAudioCtrl.this.mRoomInfo.room == null)) {
                                hashMap.put("screenid", "" + ClubHouseAudioCtrl.this.mRoomInfo.room.screenId);
                            }
                            ((ILiveAlarm) Dsl.getService(ILiveAlarm.class)).alarm("garbeto-audioLive-SDK", "1004", "leaveChannel失败", hashMap);
                        }
                    }
                });
            }
        }
    }

    /**
     * Recreates the push engine if it was released earlier, for example by a broadcast stop, and
     * applies the stored mute state before and after startLive. A failed start raises alarm 1006,
     * but livingFlag is still set, so LeaveMicEvent will call stopLive.
     */
    private void startRealPublish() {
        if (this.mAlixInteractEngine != null) {
            if (this.mPushFlowEngine == null) {
                this.mPushFlowEngine = new AlixPushEngineImpl(AppContext.getAppContext(), true, null);
                this.mAlixInteractEngine.setPushEngine(this.mPushFlowEngine);
                this.mPushFlowEngine.setPushFlowListener(this.mPushFlowListener);
            }
            this.mPushFlowEngine.mute(this.isMute);
            LiveInfo liveInfo = new LiveInfo();
            liveInfo.mode = AlixPushMode.AlixPushModeAliRTCAudio;
            if (!this.mPushFlowEngine.startLive(liveInfo, 0)) {
                HashMap hashMap = new HashMap();
                hashMap.put("liveid", this.mRoomID);
                LaifengRoomInfoData garbetoRoomInfoData = this.mRoomInfo;
                if (!(garbetoRoomInfoData == null || garbetoRoomInfoData.room == null)) {
                    hashMap.put("screenid", "" + this.mRoomInfo.room.screenId);
                }
                ((ILiveAlarm) Dsl.getService(ILiveAlarm.class)).alarm("garbeto-audioLive-SDK", "1006", "语音直播间推流失败", hashMap);
            }
            this.mPushFlowEngine.mute(this.isMute);
            this.livingFlag = true;
            LogUtil.i(TAG, "startLive, is mute : " + this.isMute);
        }
    }

    /**
     * Needs the plugin to be visible, no earlier join pending a leave, and both engine and player
     * present; otherwise it does nothing. The channel joins in interactive-live profile with the
     * listener role, audio only, using the auth fields.
     */
    private void joinChannel(AudioRTCAuthInfo audioRTCAuthInfo) {
        GarbetoLogUtil.logi("joinChannel", "joinChannel0");
        if (this.pluginAppeared && !this.leaveFlag) {
            GarbetoLogUtil.logi("joinChannel", "joinChannel1");
            if (this.mAlixInteractEngine != null && this.mAlixPlayer != null) {
                GarbetoLogUtil.logi("joinChannel", "joinChannel2");
                int profileResult = this.mAlixInteractEngine.setChannelProfile(Channel_Profile.AliRTCSDK_Interactive_live);
                GarbetoLogUtil.logi("joinChannel", "joinChannel 调用了setChannelProfile");
                // A failed profile call raises alarm 1002 with the room and auth ids, but the join
                // still goes ahead.
                if (profileResult != 0) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("liveid", this.mRoomID);
                    LaifengRoomInfoData garbetoRoomInfoData = this.mRoomInfo;
                    if (!(garbetoRoomInfoData == null || garbetoRoomInfoData.room == null)) {
                        hashMap.put("screenid", "" + this.mRoomInfo.room.screenId);
                    }
                    hashMap.put("apd", audioRTCAuthInfo.apd);
                    hashMap.put("cnn", audioRTCAuthInfo.cnn);
                    LaifengRoomInfoData garbetoRoomInfoData2 = this.mRoomInfo;
                    if (!(garbetoRoomInfoData2 == null || garbetoRoomInfoData2.room == null || audioRTCAuthInfo == null)) {
                        GarbetoLogUtil.loge(TAG, ("joinChannel 设置频道模式为直播模式失败 " + profileResult + "\n") + "liveid = " + this.mRoomID + "\nscreenid = " + this.mRoomInfo.room.screenId + "\n" + "apd = " + audioRTCAuthInfo.apd + "\n" + "cnn = " + audioRTCAuthInfo.cnn);
                    }
                    ((ILiveAlarm) Dsl.getService(ILiveAlarm.class)).alarm("garbeto-audioLive-SDK", "1002", "设置频道模式为直播模式失败", hashMap);
                }
                // Users always join as listeners; the interactive role is set later, by startPush,
                // when they go on mic.
                this.mAlixInteractEngine.setClientRole(Client_Role.AliRTCSDK_live);
                String str = audioRTCAuthInfo.u;
                AlixJoinParams alixJoinParams = new AlixJoinParams();
                alixJoinParams.mPureAudio = true;
                alixJoinParams.mode = AlixPushMode.AlixPushModeAliRTCAudio;
                alixJoinParams.mAppId = audioRTCAuthInfo.apd;
                alixJoinParams.mConferenceId = audioRTCAuthInfo.cnn;
                alixJoinParams.mNonce = audioRTCAuthInfo.non;
                alixJoinParams.mTimestamp = audioRTCAuthInfo.ts;
                alixJoinParams.mToken = audioRTCAuthInfo.tk;
                alixJoinParams.mUserId = audioRTCAuthInfo.u;
                alixJoinParams.mGslb = audioRTCAuthInfo.gslb;
                alixJoinParams.mSessionId = audioRTCAuthInfo.sessionId;
                this.joinChannelStartTime = System.currentTimeMillis();
                this.isVoiceReceived = false;
                if (antiHack()) {
                    // remote tracks are subscribed manually, only for users on mic
                    alixJoinParams.mExtras = new HashMap();
                    alixJoinParams.mExtras.put("autoSubscribe", false);
                }
                GarbetoLogUtil.logi(TAG, "authInfo.mConferenceId = " + alixJoinParams.mConferenceId + " authInfo.mUserId = " + alixJoinParams.mUserId);
                GarbetoLogUtil.logi("joinChannel", "joinChannel real");
                this.mAlixInteractEngine.joinChannel(alixJoinParams, str, new JoinChannelCallback() {
                    @Override
                    public void onJoinChannelResult(int i) {
                        GarbetoLogUtil.logi("joinChannel", "joinChannel seccess " + i);
                        LogUtil.i(ClubHouseAudioCtrl.TAG, "on join channel result : " + i);
                        if (ClubHouseAudioCtrl.this.mAlixPlayer != null) {
                            GarbetoLogUtil.logi("joinChannel", "joinChannel seccess1 " + i);
                            ClubHouseAudioCtrl.this.joinedChannelTime = System.currentTimeMillis();
                            // On result 0, the player gets a null data source and prepares
                            // asynchronously; the state listener starts it when prepared. Any
                            // other result raises alarm 1003 and leaves the player idle.
                            if (i == 0) {
                                ClubHouseAudioCtrl.this.mAlixPlayer.setDataSource(null);
                                ClubHouseAudioCtrl.this.mAlixPlayer.prepareAsync();
                            } else {
                                HashMap hashMap = new HashMap();
                                hashMap.put("liveid", ClubHouseAudioCtrl.this.mRoomID);
                                if (!(ClubHouseAudioCtrl.this.mRoomInfo == null || ClubHouseAudioCtrl.this.mRoomInfo.room == null)) {
                                    hashMap.put("screenid", "" + ClubHouseAudioCtrl.this.mRoomInfo.room.screenId);
                                }
                                ((ILiveAlarm) Dsl.getService(ILiveAlarm.class)).alarm("garbeto-audioLive-SDK", "1003", "joinChannel失败", hashMap);
                            }
                            // Only a first join restores an existing seat; a rejoin from the retry
                            // path skips it.
                            if (i == 0 && !ClubHouseAudioCtrl.this.retryJoinChannel) {
                                ClubHouseAudioCtrl.this.resumePublish();
                            }
                            ClubHouseAudioCtrl.this.retryJoinChannel = false;
                            // Room info is re-read here because the heartbeat and the play-start
                            // report both need the room and screen ids; without room info neither
                            // starts.
                            ClubHouseAudioCtrl.this.mRoomInfo = (LaifengRoomInfoData) ClubHouseAudioCtrl.this.getEngineInstance().getData("mtop.youku.laifeng.ilm.getLfRoomInfo");
                            if (ClubHouseAudioCtrl.this.mRoomInfo != null && ClubHouseAudioCtrl.this.mRoomInfo.room != null) {
                                ClubHouseAudioCtrl.this.mHeartBeatHelper = new HeartBeatHelper(StringUtil.valueOf(ClubHouseAudioCtrl.this.mRoomInfo.room.id), StringUtil.valueOf(ClubHouseAudioCtrl.this.mRoomInfo.room.screenId));
                                ClubHouseAudioCtrl.this.mHeartBeatHelper.startTimeForAudio();
                            }
                            GarbetoLogUtil.logi("joinChannel", "joinChannel 上报埋点 " + i);
                            ClubHouseAudioCtrl.this.analyticsPlayForAudio(true);
                        }
                    }
                });
                LogUtil.d(TAG, "joinChannel: " + audioRTCAuthInfo.u);
                // Set right after the call, not in the callback, so a leave can follow even before
                // the join result arrives.
                this.leaveFlag = true;
            }
        }
    }

    /**
     * If the current user already holds a seat, for example seat 3 (models[2]), it posts that
     * seat's mute state and then an OnMicEvent, which requests permission and starts publishing
     * again.
     */
    private void resumePublish() {
        int isOnMic;
        MicArray micArray = (MicArray) getEngineInstance().getData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY");
        if (micArray != null && (isOnMic = isOnMic(micArray.getMicRoleModels())) > 0) {
            LogUtil.i(TAG, "post mute event, is mute = " + micArray.getMicRoleModels()[isOnMic - 1].isMute);
            EventBus.getDefault().post(new MuteEvent(micArray.getMicRoleModels()[isOnMic - 1].isMute));
            EventBus.getDefault().post(new OnMicEvent(isOnMic));
        }
    }

    /**
     * Marks the user on mic (apply state 2), starts the permission check that leads to publishing,
     * disables sliding, and locks page swiping under instTag.
     */
    public void onEventMainThread(OnMicEvent onMicEvent) {
        LogUtil.i(TAG, "on mic event..");
        setApplyState(2);
        this.mHandler.sendEmptyMessage(MSG_CHECK_PERMiSSION);
        if (this.slideLayout != null) {
            this.slideLayout.setTbEnabled(false);
        }
        getEngineInstance().lockPageable(this.instTag);
    }

    /**
     * Writes the state into the stored AudioMicInfo, or into a new one when nothing is stored, and
     * puts it back under the key registered in bindEngineInstance.
     */
    private void setApplyState(int i) {
        Object data = getEngineInstance().getData("KEY_DATA_GARBETO_AUDIO_MIC_INFO");
        if (data == null) {
            data = new AudioMicInfo();
        }
        if (data instanceof AudioMicInfo) {
            ((AudioMicInfo) data).applyState = i;
        }
        getEngineInstance().putData("KEY_DATA_GARBETO_AUDIO_MIC_INFO", data);
    }

    public void onEventMainThread(MuteEvent muteEvent) {
        LogUtil.i(TAG, "on MuteEvent, is mute : " + muteEvent.mute);
        // The state is stored even without a push engine, so startRealPublish applies it later.
        this.isMute = muteEvent.mute;
        if (this.mPushFlowEngine != null) {
            this.mPushFlowEngine.mute(muteEvent.mute);
        }
    }

    /**
     * Clears the apply state, stops publishing only if it had started, re-enables sliding and
     * releases the page lock taken with the same instTag.
     */
    public void onEventMainThread(LeaveMicEvent leaveMicEvent) {
        LogUtil.i(TAG, "on LeaveMicEvent, living flag : " + this.livingFlag);
        setApplyState(0);
        if (this.mPushFlowEngine != null && this.livingFlag) {
            this.livingFlag = false;
            LogUtil.i(TAG, "call push flow engine stop Live");
            this.mPushFlowEngine.stopLive();
        }
        if (this.slideLayout != null) {
            this.slideLayout.setTbEnabled(true);
        }
        getEngineInstance().unlockPageable(this.instTag);
    }

    /**
     * Runs on a background thread. When the message targets the current user's ytid with role 8,
     * bit 256 of roles is set (set == 1) or cleared (any other value). For example, roles 3
     * becomes 259, and clearing 259 with the mask -257 gives 3 again.
     */
    public void onEventBackgroundThread(ImDownEvents.LiveHouseRoleSetEvent liveHouseRoleSetEvent) {
        try {
            JSONObject jSONObject = new JSONObject(liveHouseRoleSetEvent.responseArgs).getJSONObject("body");
            long optLong = jSONObject.optLong("ytid");
            int optInt = jSONObject.optInt("role");
            int optInt2 = jSONObject.optInt("set");
            ActorRoomUserInfo actorRoomUserInfo = (ActorRoomUserInfo) getEngineInstance().getData("DATA_GARBETO_ACTORUSERROOMINFO");
            if (actorRoomUserInfo != null && actorRoomUserInfo.user.ytid == optLong && optInt == 8) {
                if (optInt2 == 1) {
                    actorRoomUserInfo.user.roles |= 256;
                } else {
                    actorRoomUserInfo.user.roles &= -257;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the seat list and the optional ext block on a background thread, then moves to the
     * main thread to update the mic array and raise mute, on-mic or leave-mic events for the
     * current user.
     */
    public void onEventBackgroundThread(ImDownEvents.MicChangeV2Event micChangeV2Event) {
        MCExt mCExt;
        String str2 = micChangeV2Event.responseArgs;
        LogUtil.d(TAG, "MicChangeV2Event: " + str2);
        try {
            JSONObject jSONObject = new JSONObject(str2).getJSONObject("body");
            List deserializeList = FastJsonTools.deserializeList(jSONObject.optString("mcs"), Mcs.class);
            String optString = jSONObject.optString("ext");
            // An empty ext leaves mCExt null, so only the seat update and the mute event happen.
            if (!TextUtils.isEmpty(optString)) {
                JSONObject jSONObject2 = new JSONObject(optString);
                mCExt = new MCExt();
                mCExt.tuid = jSONObject2.optLong("tuid");
                mCExt.yid = jSONObject2.optLong("yid");
                mCExt.ytid = jSONObject2.optLong("ytid");
                JSONArray optJSONArray = jSONObject2.optJSONArray("acts");
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    mCExt.acts = new ArrayList();
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject jSONObject3 = optJSONArray.getJSONObject(i);
                        MCExtAct mCExtAct = new MCExtAct();
                        mCExtAct.act = jSONObject3.optString("act");
                        mCExtAct.desc = jSONObject3.optString("desc");
                        mCExt.acts.add(mCExtAct);
                    }
                }
            } else {
                mCExt = null;
            }
            final MCExt mCExt2 = mCExt;
            getEngineInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    MicArray micArray = (MicArray) ClubHouseAudioCtrl.this.getEngineInstance().getData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY");
                    if (micArray == null) {
                        micArray = new MicArray();
                    }
                    micArray.updateMic(deserializeList);
                    ClubHouseAudioCtrl.this.getEngineInstance().putData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY", micArray);
                    // Re-sends the current user's seat mute state after every seat change, so the
                    // push engine follows mutes set by others.
                    int isOnMic = ClubHouseAudioCtrl.this.isOnMic(micArray.getMicRoleModels());
                    if (isOnMic > 0) {
                        EventBus.getDefault().post(new MuteEvent(micArray.getMicRoleModels()[isOnMic - 1].isMute));
                    }
                    ActorRoomUserInfo actorRoomUserInfo = (ActorRoomUserInfo) ClubHouseAudioCtrl.this.getEngineInstance().getData("DATA_GARBETO_ACTORUSERROOMINFO");
                    try {
                        LogUtil.i(ClubHouseAudioCtrl.TAG, "mActorRoomUserInfo = " + actorRoomUserInfo);
                        if (mCExt2 != null) {
                            LogUtil.i(ClubHouseAudioCtrl.TAG, "finalMcExt tuid : " + mCExt2.tuid);
                            if (mCExt2.acts != null) {
                                LogUtil.i(ClubHouseAudioCtrl.TAG, "acts size : " + mCExt2.acts.size() + ", act : " + mCExt2.acts.get(0).act);
                            }
                        } else {
                            LogUtil.i(ClubHouseAudioCtrl.TAG, "final Mc Ext = null");
                        }
                        if (actorRoomUserInfo != null) {
                            LogUtil.i(ClubHouseAudioCtrl.TAG, "user ytid : " + actorRoomUserInfo.user.ytid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Events fire only when ext targets the current user's ytid and has at least
                    // one act. The first act decides: RINGOFF_NOTIFY leaves the mic, and
                    // ONMIC_NOTIFY or AGREEG_NOTIFY goes on mic. Other acts only show the toast.
                    if (!(mCExt2 == null || actorRoomUserInfo == null || mCExt2.tuid != actorRoomUserInfo.user.ytid || mCExt2.acts == null || mCExt2.acts.size() <= 0)) {
                        String str = null;
                        if ("RINGOFF_NOTIFY".equals(mCExt2.acts.get(0).act)) {
                            EventBus.getDefault().post(new LeaveMicEvent(isOnMic));
                        } else if ("ONMIC_NOTIFY".equals(mCExt2.acts.get(0).act) || "AGREEG_NOTIFY".equals(mCExt2.acts.get(0).act)) {
                            EventBus.getDefault().post(new OnMicEvent(isOnMic));
                        }
                        // no toast when the anchor hangs up
                        if (!(mCExt2 != null && String.valueOf(mCExt2.tuid).equals(ClubHouseAudioCtrl.this.mAnchorId) && mCExt2.acts != null && mCExt2.acts.size() > 0 && "RINGOFF_NOTIFY".equals(mCExt2.acts.get(0).act))) {
                            if (mCExt2 != null) {
                                str = mCExt2.acts.get(0).desc;
                            }
                            ToastUtil.showToast(ClubHouseAudioCtrl.this.mActivity, str);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the 1-based seat index held by the current user, or 0 when the array, the user info
     * or a match is missing. For example, a match at index 0 returns 1, and callers read
     * models[result - 1].
     */
    private int isOnMic(VoiceMicRoleModel[] voiceMicRoleModelArr) {
        if (voiceMicRoleModelArr == null) {
            return 0;
        }
        ActorRoomUserInfo actorRoomUserInfo = (ActorRoomUserInfo) getEngineInstance().getData("DATA_GARBETO_ACTORUSERROOMINFO");
        if (actorRoomUserInfo == null || actorRoomUserInfo.user == null) {
            return 0;
        }
        for (int i = 0; i < voiceMicRoleModelArr.length; i++) {
            VoiceMicRoleModel voiceMicRoleModel = voiceMicRoleModelArr[i];
            if (voiceMicRoleModel != null && voiceMicRoleModel.anchorId == actorRoomUserInfo.user.ytid) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * A non-empty inviter name in the body is sent as message 261 for the reject toast; any parse
     * failure is only printed.
     */
    public void onEventBackgroundThread(ImDownEvents.RejectLinkMicEvent rejectLinkMicEvent) {
        try {
            String optString = new JSONObject(rejectLinkMicEvent.responseArgs).optJSONObject("body").optString("n");
            if (!TextUtils.isEmpty(optString)) {
                Message obtain = Message.obtain();
                obtain.obj = optString;
                obtain.what = 261;
                this.mHandler.sendMessage(obtain);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the room id and the body's mic number, inviter ytid and name into a bean, then hands
     * it to the main handler to show the invite dialog.
     */
    public void onEventBackgroundThread(ImDownEvents.Invite2MicEvent invite2MicEvent) {
        try {
            InviteOnMicBean inviteOnMicBean = new InviteOnMicBean();
            JSONObject jSONObject = new JSONObject(invite2MicEvent.responseArgs);
            inviteOnMicBean.roomId = jSONObject.optString("roomid");
            JSONObject optJSONObject = jSONObject.optJSONObject("body");
            inviteOnMicBean.inviteMicNo = optJSONObject.optString("inviteMicNo");
            inviteOnMicBean.inviteytid = optJSONObject.optString("inviteytid");
            inviteOnMicBean.inviteName = optJSONObject.optString("n");
            Message obtain = Message.obtain();
            obtain.what = 260;
            obtain.obj = inviteOnMicBean;
            this.mHandler.sendMessage(obtain);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A broadcast status of 1 refreshes seats and auth info with a new play-control request for
     * the current room. Any other status clears every seat and releases the push engine. If a push
     * engine existed, it also puts the client back in the listener role. Parse failures are
     * ignored.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent broadcastEvent) {
        try {
            if (new JSONObject(broadcastEvent.responseArgs).optJSONObject("body").optInt("st") == 1) {
                if (!TextUtils.isEmpty(this.mRoomID)) {
                    requestPlayControl(this.mRoomID);
                }
            } else {
                MicArray micArray = (MicArray) getEngineInstance().getData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY");
                if (micArray == null) {
                    micArray = new MicArray();
                }
                micArray.clearMic();
                getEngineInstance().putData("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY", micArray);
                if (this.mPushFlowEngine != null) {
                    this.mPushFlowEngine.stopLive();
                    this.mPushFlowEngine.releaseLive();
                    this.mPushFlowEngine = null;
                    this.mAlixInteractEngine.setClientRole(Client_Role.AliRTCSDK_live);
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Accepting asks the server to put the user on the invited mic number; declining sends the
     * deny request with the inviter's ytid. Nothing is shown once the activity is finishing.
     */
    private void showAcceptInveteDialog(final InviteOnMicBean inviteOnMicBean) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            String str = inviteOnMicBean.inviteName + "邀请你上麦";
            VoiceLiveCommonDialog voiceLiveCommonDialog = new VoiceLiveCommonDialog(getActivity(), str, "同意", "拒绝", new VoiceLiveCommonDialog.OnClickListener() {
                @Override
                public void onClick() {
                    ClubHouseAudioCtrl.this.acceptMicInvite(inviteOnMicBean.roomId, inviteOnMicBean.inviteMicNo);
                }
            }, new VoiceLiveCommonDialog.OnCancelListener() {
                @Override
                public void onCancel() {
                    ClubHouseAudioCtrl.this.rejectMicInvite(inviteOnMicBean.roomId, inviteOnMicBean.inviteytid);
                }
            });
            voiceLiveCommonDialog.setCloseVisible(8);
            voiceLiveCommonDialog.show();
        }
    }

    /**
     * On success, posts OnMicEvent with the mic number parsed from the request, which starts
     * publishing. On failure, the server message goes to the main handler as a toast. A null
     * response does nothing.
     */
    public void acceptMicInvite(final String str, final String str2) {
        INetRequest createRequestWithMTop = ((INetClient) Dsl.getService(INetClient.class)).createRequestWithMTop("mtop.youku.laifeng.ilm.linkmic.userOnMic", "1.0", new HashMap<String, String>() {
            {
                put("roomId", str);
                put("micNo", str2);
            }
        }, false, false);
        if (createRequestWithMTop != null) {
            createRequestWithMTop.async(new INetCallback() {
                @Override
                public void onFinish(INetResponse iNetResponse) {
                    if (iNetResponse != null) {
                        if (iNetResponse.isSuccess()) {
                            EventBus.getDefault().post(new OnMicEvent(Integer.parseInt(str2)));
                            return;
                        }
                        Message obtain = Message.obtain();
                        obtain.what = 265;
                        obtain.obj = iNetResponse.getRetMessage();
                        ClubHouseAudioCtrl.this.mHandler.sendMessage(obtain);
                    }
                }
            });
        }
    }

    /**
     * The deny request is sent and its response is ignored.
     */
    public void rejectMicInvite(final String str, final String str2) {
        INetRequest createRequestWithMTop = ((INetClient) Dsl.getService(INetClient.class)).createRequestWithMTop("mtop.youku.laifeng.ilm.linkmic.denyInviteMic", "1.0", new HashMap<String, String>() {
            {
                put("roomId", str);
                put("inviteYtid", str2);
            }
        }, false, false);
        if (createRequestWithMTop != null) {
            createRequestWithMTop.async(new INetCallback() {
                @Override
                public void onFinish(INetResponse iNetResponse) {
                }
            });
        }
    }

    private Activity getActivity() {
        if (this.mActivity == null) {
            this.mActivity = ViewUtils.getActivity(getEngineInstance().getContext());
        }
        return this.mActivity;
    }

    private void clearActivity() {
        this.mActivity = null;
    }

    @Override
    public void onActivityStart() {
        // Rejoins with the stored auth info on activity start, and onActivityStop leaves, when
        // channel sync is forced or background play is disabled; otherwise audio keeps running in
        // the background.
        if (AppContext.sForceChannelSync || !AppStateHolder.getInstance().isBackgroundPlayEnabled()) {
            Message obtain = Message.obtain();
            obtain.what = 257;
            obtain.obj = this.mAuthInfo;
            this.mHandler.sendMessage(obtain);
            GarbetoLogUtil.logi("joinChannel", "MSG_RTC_AUTH_INFO 2===");
        }
    }

    @Override
    public void onActivityStop() {
        if (AppContext.sForceChannelSync || !AppStateHolder.getInstance().isBackgroundPlayEnabled()) {
            leaveChannel();
        }
    }

    @Override
    public void onActivityDestroy() {
        clearActivity();
    }

    @Override
    public void onActivityRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // Only the first result is checked. Granted (0) starts the push through MSG_START_PUSH;
        // anything else raises alarm 1007.
        if (i == 17 && iArr != null && iArr.length > 0 && iArr[0] == 0) {
            this.mHandler.sendEmptyMessage(MSG_START_PUSH);
        }
        if (i == 17 && iArr != null && iArr.length > 0 && iArr[0] != 0) {
            HashMap hashMap = new HashMap();
            hashMap.put("liveid", this.mRoomID);
            LaifengRoomInfoData garbetoRoomInfoData = this.mRoomInfo;
            if (!(garbetoRoomInfoData == null || garbetoRoomInfoData.room == null)) {
                hashMap.put("screenid", "" + this.mRoomInfo.room.screenId);
            }
            ((ILiveAlarm) Dsl.getService(ILiveAlarm.class)).alarm("garbeto-audioLive-SDK", "1007", "用户拒绝录音权限", hashMap);
        }
    }

    /**
     * Marks the room type as audio, releases any earlier engines, and builds a fresh interact
     * engine, player and push engine. It resets the join and dialog flags, hooks the slide
     * layout's pre-move listener, and turns off slide-to-finish on the parent content view. Unlike
     * reset, it does not clear the handler queues.
     */
    private void initSDKEngine() {
        LogUtil.e(TAG, "init SDK engine.");
        getEngineInstance().putData("DATA_KEY_GARBETO_ROOM_TYPE", RoomType.AUDIO);
        LogUtil.i("RoomType", "putData RoomType.AUDIO");
        if (this.mPushFlowEngine != null) {
            this.mPushFlowEngine.stopLive();
            this.mPushFlowEngine.releaseLive();
            this.mPushFlowEngine = null;
        }
        if (this.mAlixPlayer != null) {
            this.mAlixPlayer.release();
            this.mAlixPlayer = null;
        }
        if (this.mAlixInteractEngine != null) {
            this.mAlixInteractEngine.stopAudioPlayer();
            if (antiHack()) {
                unsubMics();
            }
            this.mAlixInteractEngine.destroy();
            this.mAlixInteractEngine = null;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("user_specified_scene_mode", "SCENE_MUSIC_MODE");
            jSONObject.put("user_specified_engine_mode", "ENGINE_BASIC_QUALITY_MODE");
        } catch (Exception unused) {
        }
        this.mAlixInteractEngine = new AlixInteractEngineImpl(AppContext.getAppContext(), AlixPushMode.AlixPushModeAliRTCAudio, jSONObject.toString());
        SolidRequest solidRequest = new SolidRequest();
        solidRequest.name = "wukong";
        Log.i(TAG, "solid status : " + SolidServer.checkSoGroupStatus(solidRequest));
        SolidServer.registerListener(solidRequest, new SolidListener() {
            @Override
            public void onResponse(SolidResponse solidResponse) {
                Log.i(ClubHouseAudioCtrl.TAG, "solid reponse status : " + solidResponse.status);
            }
        });
        boolean soLoaded = this.mAlixInteractEngine.isSoLoaded();
        LogUtil.e(TAG, "init SDK engine, ret = " + soLoaded);
        if (!soLoaded) {
            LogUtil.e(TAG, "so has not been downloaded, please try again later");
            try {
                ToastUtil.showToast(getActivity(), "您的网络不佳，请稍后再重试");
            } catch (Exception unused2) {
            }
            this.mAlixInteractEngine.setSoLoadListener(new AlixInteractEngineImpl.SoLoadListener() {
                @Override
                public void onSoLoadNotify() {
                    StringBuilder sb = new StringBuilder();
                    sb.append("received so loaded notify, handler : ");
                    sb.append(ClubHouseAudioCtrl.this.mHandler);
                    sb.append(", disAppeard : ");
                    sb.append(ClubHouseAudioCtrl.this.disAppeared);
                    LogUtil.e(ClubHouseAudioCtrl.TAG, sb.toString());
                    if (ClubHouseAudioCtrl.this.mHandler != null && !ClubHouseAudioCtrl.this.disAppeared) {
                        ClubHouseAudioCtrl.this.mHandler.sendEmptyMessage(ClubHouseAudioCtrl.MSG_SO_LOADED);
                    }
                }
            });
        } else {
            LogUtil.e(TAG, "so already downloaded.");
            this.mAlixInteractEngine.startAudioPlayer();
        }
        this.mAlixPlayer = new AlixRtcPlayer();
        this.mAlixInteractEngine.setPlayer(this.mAlixPlayer);
        this.mPushFlowEngine = new AlixPushEngineImpl(AppContext.getAppContext(), true, null);
        this.mAlixInteractEngine.setPushEngine(this.mPushFlowEngine);
        this.mAlixInteractEngine.setInteractListener(this.mAlixInteractListner);
        this.mPushFlowEngine.setPushFlowListener(this.mPushFlowListener);
        this.mAlixPlayer.addOnPlayerStateListener(this.mOnStateChangeListener);
        this.leaveFlag = false;
        this.retryJoinChannel = false;
        this.livingFlag = false;
        this.isMute = false;
        LogUtil.i(TAG, "init with data....");
        this.isShowingAudioRoomOnMicExitDialog = false;
        this.isShowingRoomOnWaitingExitDialog = false;
        try {
            // The slide widget and the parent view are looked up in separate try blocks, so a
            // failure in one does not skip the other.
            IWidget findWidgetById = getEngineInstance().findWidgetById("slide");
            if (findWidgetById instanceof BaseSlideWidget) {
                View hostView = ((BaseSlideWidget) findWidgetById).getHostView();
                if (hostView instanceof BaseSlideLayout) {
                    this.slideLayout = (BaseSlideLayout) hostView;
                    this.slideLayout.setTbActionMoveListener(this.preTbActionMoveListener);
                }
            }
        } catch (Exception unused3) {
        }
        try {
            View parentView = (View) getEngineInstance().getRootView().getParent();
            if (parentView instanceof LiveContentView) {
                ((LiveContentView) parentView).canSlideFinish(false);
            }
        } catch (Exception e) {
            GarbetoLogUtil.loge(TAG, String.valueOf(e), e);
        }
    }

    /**
     * Returns true when it consumed the back press. Without an anchor or room id, the normal back
     * action runs. The owner gets the owner dialog, a waiting applicant the waiting dialog, and a
     * seated user the on-mic dialog; all other users leave directly.
     */
    @Override
    public boolean onActivityBackPressed() {
        if (TextUtils.isEmpty(this.mAnchorId) || TextUtils.isEmpty(this.mRoomID)) {
            return false;
        }
        if (UserInfo.getInstance().getUserID().equals(this.mAnchorId)) {
            showAudioRoomOwnerExitDialog();
            return true;
        } else if (1 == AudioDialogHelper.getApplyState(getEngineInstance())) {
            showAudioRoomOnWaitingExitDialog(true);
            return true;
        } else {
            int isOnMic = MicUtil.isOnMic(getEngineInstance());
            if (isOnMic <= 0) {
                return false;
            }
            showAudioRoomOnMicExitDialog(isOnMic, true);
            return true;
        }
    }

    private void onChangeRoomEnd(LaifengRoomInfoData garbetoRoomInfoData) {
        // Missing room info or anchor clears the anchor id, which makes onActivityBackPressed skip
        // all exit dialogs.
        if (garbetoRoomInfoData == null || garbetoRoomInfoData.anchor == null) {
            LogUtil.i(TAG, "onChangeRoomEnd， anchor id : ");
            this.mAnchorId = "";
            return;
        }
        LogUtil.i(TAG, "onChangeRoomEnd: " + garbetoRoomInfoData.anchor.id);
        this.mAnchorId = StringUtil.valueOf(garbetoRoomInfoData.anchor.id);
    }

    private void finishRoom() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * The leave button sits in the cancel listener. It cancels the mic application for the stored
     * waiting mic number (0 without AudioMicInfo), and closes the room only when the dialog came
     * from a back press.
     */
    private void showAudioRoomOnWaitingExitDialog(final boolean z) {
        if (!this.isShowingRoomOnWaitingExitDialog) {
            this.isShowingRoomOnWaitingExitDialog = true;
            VoiceLiveCommonDialog voiceLiveCommonDialog = new VoiceLiveCommonDialog(getActivity(), "您正在申请连麦，是否退出直播间?", "等一会", "我要离开", new VoiceLiveCommonDialog.OnClickListener() {
                @Override
                public void onClick() {
                }
            }, new VoiceLiveCommonDialog.OnCancelListener() {
                @Override
                public void onCancel() {
                    int micNo;
                    Object data = ClubHouseAudioCtrl.this.getEngineInstance().getData("KEY_DATA_GARBETO_AUDIO_MIC_INFO");
                    if (data instanceof AudioMicInfo) {
                        micNo = ((AudioMicInfo) data).waitingMicNo;
                    } else {
                        micNo = 0;
                    }
                    ClubHouseAudioCtrl.this.leaveWaiting(ClubHouseAudioCtrl.this.mRoomID, micNo);
                    if (z) {
                        ClubHouseAudioCtrl.this.finishRoom();
                    }
                }
            });
            voiceLiveCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    ClubHouseAudioCtrl.this.isShowingRoomOnWaitingExitDialog = false;
                }
            });
            voiceLiveCommonDialog.show();
        }
    }

    /**
     * Only a successful cancel changes state, by resetting the apply state to 0. A room id that is
     * not a number throws while parsing, the exception is swallowed, and no request is sent.
     */
    private void leaveWaiting(String str, int i) {
        AudioRoomPresenter audioRoomPresenter = new AudioRoomPresenter();
        audioRoomPresenter.setCallback(new IAudioRoomPresenterCallback() {
            @Override
            public void onApplyMicSuccess() {
            }

            @Override
            public void onApplyUserListSuccess(List<AudioUser> list) {
            }

            @Override
            public void onCancelApplySuccess() {
                ClubHouseAudioCtrl.this.setApplyState(0);
            }

            @Override
            public void onError(String str) {
            }

            @Override
            public void onHungupSuccess() {
            }

            @Override
            public void onMuteSuccess() {
            }

            @Override
            public void onUnMuteSuccess() {
            }
        });
        try {
            audioRoomPresenter.cancelApplyMic(Long.parseLong(str), i);
        } catch (Exception unused) {
        }
    }

    /**
     * The leave button hangs up the given seat and closes the room only when the dialog came from
     * a back press; the dismiss listener frees the guard.
     */
    private void showAudioRoomOnMicExitDialog(final int i, final boolean z) {
        if (!this.isShowingAudioRoomOnMicExitDialog) {
            this.isShowingAudioRoomOnMicExitDialog = true;
            VoiceLiveCommonDialog voiceLiveCommonDialog = new VoiceLiveCommonDialog(getActivity(), "您正在连麦中，是否退出直播间?", "等一会", "我要离开", new VoiceLiveCommonDialog.OnClickListener() {
                @Override
                public void onClick() {
                }
            }, new VoiceLiveCommonDialog.OnCancelListener() {
                @Override
                public void onCancel() {
                    ClubHouseAudioCtrl.this.leaveMic(ClubHouseAudioCtrl.this.mRoomID, i);
                    if (z) {
                        ClubHouseAudioCtrl.this.finishRoom();
                    }
                }
            });
            voiceLiveCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    ClubHouseAudioCtrl.this.isShowingAudioRoomOnMicExitDialog = false;
                }
            });
            voiceLiveCommonDialog.show();
        }
    }

    /**
     * If the live already ended, the room closes at once. Otherwise, confirming hangs up the
     * owner's seat if there is one and sends stop-live, without closing the activity.
     */
    public void showAudioRoomOwnerExitDialog() {
        if (this.isFinishLive) {
            finishRoom();
        } else {
            DialogUtli.showClubhouseRoomOwnerExitDialog(getActivity(), new LFDialog.OnClickListener() {
                @Override
                public void onClick() {
                    int isOnMic = MicUtil.isOnMic(ClubHouseAudioCtrl.this.getEngineInstance());
                    if (isOnMic > 0) {
                        ClubHouseAudioCtrl.this.leaveMic(ClubHouseAudioCtrl.this.mRoomID, isOnMic);
                    }
                    ClubHouseAudioCtrl.this.stopVoiceLive();
                }
            }, new LFDialog.OnCancelListener() {
                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * The cid is parsed as an int and falls back to 0 on failure. On completion, the live is
     * marked finished, so the next back press closes the room; on error, the message is shown as a
     * toast.
     */
    private void stopVoiceLive() {
        int i;
        try {
            i = Integer.valueOf(this.mCid);
        } catch (Exception unused) {
            i = 0;
        }
        VoiceLiveData.stopClubHouseVoiceLive(this.mRoomID, this.mCurrentBizType, i, new VoiceLiveData.StopVoiceLiveListener() {
            @Override
            public void onCompleted(String str) {
                ClubHouseAudioCtrl.this.isFinishLive = true;
                LogUtil.i("stopVoiceLive onCompleted: ", str);
            }

            @Override
            public void onException(String str) {
                ToastUtil.showCenterToast(ClubHouseAudioCtrl.this.getActivity(), str);
            }
        });
    }

    /**
     * Same request as stopVoiceLive, but it also closes the activity once the stop completes.
     */
    private void stopVoiceLiveAndFinishRoom() {
        int i;
        try {
            i = Integer.valueOf(this.mCid);
        } catch (Exception unused) {
            i = 0;
        }
        VoiceLiveData.stopClubHouseVoiceLive(this.mRoomID, this.mCurrentBizType, i, new VoiceLiveData.StopVoiceLiveListener() {
            @Override
            public void onCompleted(String str) {
                ClubHouseAudioCtrl.this.isFinishLive = true;
                LogUtil.i("stopVoiceLive onCompleted: ", str);
                ClubHouseAudioCtrl.this.finishRoom();
            }

            @Override
            public void onException(String str) {
                ToastUtil.showCenterToast(ClubHouseAudioCtrl.this.getActivity(), str);
            }
        });
    }

    /**
     * LeaveMicEvent is posted first so local publishing stops and sliding unlocks at once. A
     * non-numeric room id skips the hang-up request silently.
     */
    private void leaveMic(String str, int i) {
        EventBus.getDefault().post(new LeaveMicEvent(i));
        AudioRoomPresenter audioRoomPresenter = new AudioRoomPresenter();
        try {
            audioRoomPresenter.hungup(Long.parseLong(str), i);
        } catch (Exception unused) {
        }
    }

    @Override
    public boolean systemEventFilter() {
        return true;
    }

    @Override
    public void onActivityConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onActivityLowMemory() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
    }

    @Override
    public void onActivityResume() {
    }

    /**
     * Fields copied from an invite message: room id, invited mic number, inviter ytid and inviter
     * name.
     */
    private static class InviteOnMicBean {
        String inviteMicNo;
        String inviteName;
        String inviteytid;
        String roomId;
    }

    /**
     * API name and version matching the request built in acceptMicInvite.
     */
    private static class AudioAcceptInvite extends MtopBaseBean<String> {
        public static final String API = "mtop.youku.laifeng.ilm.linkmic.userOnMic";
        public static final String VER = "1.0";
    }

    /**
     * API name and version matching the request built in rejectMicInvite.
     */
    private static class AudioRejectInvite extends MtopBaseBean<String> {
        public static final String API = "mtop.youku.laifeng.ilm.linkmic.denyInviteMic";
        public static final String VER = "1.0";
    }

    /**
     * Needs room info; without it nothing is reported. A start pushes a new play session id and
     * records the time. A stop pops the last id and reports the elapsed time; for example, a start
     * at 1000000 ms and a stop at 1045000 ms report 45000. A stop with no pending start does
     * nothing.
     */
    private void analyticsPlayForAudio(boolean z) {
        LaifengRoomInfoData garbetoRoomInfoData = this.mRoomInfo;
        if (garbetoRoomInfoData != null) {
            if (z) {
                String sessionId = UTAgent.getPlaySid();
                getSessionIdStack().push(sessionId);
                this.mPlayStartTime = System.currentTimeMillis();
                HashMap hashMap = new HashMap();
                if (!(ServiceLocator.getService(IUTService.class) == null || ServiceLocator.getService(IUTService.class).getPlayerExtParams() == null || ServiceLocator.getService(IUTService.class).getPlayerExtParams().size() <= 0)) {
                    hashMap.putAll(ServiceLocator.getService(IUTService.class).getPlayerExtParams());
                }
                hashMap.put("pageName", UTPageLiveRoom.getInstance().getPageName());
                hashMap.put("direction", "vplayer");
                ClubHouseUtil.addUtClubHouseCommonArgs(hashMap, getEngineInstance());
                UTManager.VideoTrack.playStart(StringUtil.valueOf(garbetoRoomInfoData.room.id), sessionId, StringUtil.valueOf(garbetoRoomInfoData.room.screenId), "", "", "", hashMap);
                LogUtil.i(TAG, "语音直播间上报 12002 事件");
                // Debug builds also show the time from app start to play start as a toast.
                if (getActivity() != null && DebugHelp.isDebugBuild()) {
                    ToastUtil.showCenterToast(getActivity(), "语音起播时间 " + (this.mPlayStartTime - AppContext.getStartTime()));
                    return;
                }
                return;
            }
            Stack<String> stack = this.mSessionIdStack;
            if (stack != null && !stack.isEmpty()) {
                String pop = this.mSessionIdStack.pop();
                long currentTimeMillis = System.currentTimeMillis() - this.mPlayStartTime;
                HashMap hashMap2 = new HashMap();
                if (!(ServiceLocator.getService(IUTService.class) == null || ServiceLocator.getService(IUTService.class).getPlayerExtParams() == null || ServiceLocator.getService(IUTService.class).getPlayerExtParams().size() <= 0)) {
                    hashMap2.putAll(ServiceLocator.getService(IUTService.class).getPlayerExtParams());
                }
                hashMap2.put("pageName", UTPageLiveRoom.getInstance().getPageName());
                hashMap2.put("direction", "vplayer");
                ClubHouseUtil.addUtClubHouseCommonArgs(hashMap2, getEngineInstance());
                UTManager.VideoTrack.playStop(StringUtil.valueOf(garbetoRoomInfoData.room.id), pop, StringUtil.valueOf(garbetoRoomInfoData.room.screenId), "", StringUtil.valueOf(currentTimeMillis), "", "", hashMap2);
                LogUtil.i(TAG, "语音直播间上报 12003 事件");
            }
        }
    }

    /**
     * Created lazily with a double check under this object's lock, so concurrent first calls share
     * one stack.
     */
    private Stack<String> getSessionIdStack() {
        if (this.mSessionIdStack == null) {
            synchronized (this) {
                if (this.mSessionIdStack == null) {
                    this.mSessionIdStack = new Stack<>();
                }
            }
        }
        return this.mSessionIdStack;
    }
}
