/*
 * Runs a live video room page inside the widget engine. initWithData stores the room id and starts
 * background requests for room info, anchor info and the fan-group medal. Their results go back to
 * the engine through asyncPutData keys that other widgets observe. Room info also decides whether
 * an IM socket is opened, and IM traffic comes back as EventBus events. The onEventMainThread
 * handlers turn those events into engine data, Weex global events, dialogs, activity launches or
 * mission-list changes. mCurrentRoomId is the shared state every request reads: changing
 * dagoLiveIdProp reloads the room, and room-info replies for an older id are dropped.
 */
package com.youku.live.laifengcontainer.wkit.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.taobao.weex.WXSDKInstance;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.event.weex.WeexSocketNeedEvent;
import com.youku.laifeng.baselib.event.weex.WeexSocketOnlyOnceEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.im.socketio.IMClientInfo;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.RoomKickOutMessageNewV30;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.pushsdk.PushManager;
import com.youku.laifeng.baselib.utils.weex.WeexHelper;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.MD5Util;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.VoiceLiveCommonDialog;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.gift.knapsack.event.KnapsackMessageEvent;
import com.youku.laifeng.lib.gift.knapsack.manager.KnapsackManager;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.TrueLoveGroupInteractor;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.TrueLoveGroupMapper;
import com.youku.laifeng.baselib.model.TrueLoveGroupMedal;
import com.youku.laifeng.baselib.utils.ActiveStageDictionaryV2;
import com.youku.live.dago.widgetlib.module.GuardGodModel;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;
import com.youku.live.dsl.json.IDeserialize;
import com.youku.live.dsl.log.ILog;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetError;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;
import com.youku.live.dsl.plugins.IDagoChannelInterruptImp;
import com.youku.live.dsl.widgets.IDagoLivePlaybackInjectorInterface;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.laifengcontainer.wkit.bean.model.MissionModel;
import com.youku.live.laifengcontainer.wkit.bean.mtop.LaifengRoomInfo;
import com.youku.live.laifengcontainer.wkit.bean.mtop.LaifengRoomUserInfo;
import com.youku.live.laifengcontainer.wkit.component.helper.ScreenStatInfoHelper;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.AsyncHandleUtils;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.PkHelper;
import com.youku.live.laifengcontainer.wkit.guardAnimation.GuardController;
import com.youku.live.laifengcontainer.wkit.ui.guard.activity.BuyGuardActivityV2;
import com.youku.live.laifengcontainer.wkit.ui.report.util.ReportUtil;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.constants.RoomType;
import com.youku.live.laifengcontainer.wkit.utils.LFHttpClientHelper;
import com.youku.live.laifengcontainer.wkit.utils.MissionParse;
import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.helper.PlayerPerformanceHelper;
import com.youku.live.livesdk.model.mtop.data.LiveFullInfoData;
import com.youku.live.livesdk.monitor.page.LivePageTaskHolder;
import com.youku.live.livesdk.widgets.container.AsyncTasker;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.livesdk.widgets.plugin.DagoChannelPlugin;
import com.youku.live.livesdk.wkit.widget.LiveWeexWidget;
import com.youku.live.livesdk.wkit.widget.view.WeexWidgetView;
import com.youku.live.messagechannel.message.MCMessage;
import com.youku.live.widgets.BackgroundTaskHub;
import com.youku.live.widgets.impl.BasePlugin;
import com.youku.live.widgets.impl.BaseWidget;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IPlugin;
import com.youku.live.widgets.protocol.IPluginData;
import com.youku.live.widgets.protocol.ISystemEvent;
import com.youku.live.widgets.protocol.IWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Room plugin for the Garbeto video room. It loads room info and anchor user info for the current
 * room id and publishes them under engine data keys. It forwards DagoChannel messages to ImManager
 * and keeps page-view tracking up to date. EventBus events and channel messages are received only
 * while the plugin is active, that is between willAppear and didDisappear.
 */
public class BaseGarbetoPlugin extends BasePlugin implements DagoChannelPlugin.Receiver, IDataHandler, ISystemEvent {
    /**
     * Every method here first checks this static hook. When it is non-null and
     * AndroidInstantRuntime.support accepts the method's key, ipc$dispatch receives this plus the
     * arguments, and its result is returned where there is one. The body after the check is then
     * skipped. Otherwise the method runs its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Message shown by both kick-out event handlers, in the dialog variant that counts down before
     * leaving the room.
     */
    private static final String GARBETO_KICKOUT_INROOM = "很遗憾，您已经被踢出直播间，暂时不能观看直播";
    /**
     * onMessage(Message) compares msgType with this value using exact, case-sensitive equals; a
     * match is stored in ActiveStageDictionaryV2 as a full response.
     */
    public static final String NAME_ACTIVE_STAGE_GET_RESPONSE = "ActiveStageGet_response";
    /**
     * An exact match on msgType routes the payload to ActiveStageDictionaryV2.updateActiveStage,
     * and generic IM dispatch is skipped.
     */
    public static final String NAME_ACTIVE_STAGE_UPDATE_ASYNC = "active_stage_update";
    public static final String PLUGIN_NAME = "LaifengRoomInfo";
    public static final String TAG = "GarbetoPlugin";
    /**
     * Written only by isGuardGod from the matching guard entry and sent as the "ld" extra. When no
     * entry matches, the value from an earlier match is kept.
     */
    private long leftDays;
    /**
     * Companion to leftDays, sent as the "lh" extra and set by the same call.
     */
    private long leftHours;
    /**
     * Lazily cached by getActivity and reset by onActivityDestroy, so the next lookup goes to the
     * engine context again.
     */
    private Activity mActivity;
    /**
     * Set from each successful anchor-info reply. launchBuyGuardActivty needs it non-null and
     * reads its user gender.
     */
    private ActorRoomUserInfo mActorRoomUserInfo;
    /**
     * Stays null when AppContext.disablePrivateChat is set at init, which is why every use checks
     * both conditions.
     */
    private PrivateChatMessage mPrivateChatMessage;
    /**
     * The room every request is made for. loadWithRoomId compares against it to decide whether to
     * reload, and the room-info callback compares its captured id with it to discard stale
     * replies.
     */
    private String mCurrentRoomId;
    /**
     * Taken from the "screenid" option at init. Page-view updates take their screen id from
     * mLiveFullInfoData, not from this field.
     */
    private String mCurrentScreenId;
    /**
     * Set by initWithPlugin and swapped to null by releaseWithNothing before the listener is
     * removed.
     */
    private DagoChannelPlugin mDagoChannelPlugin;
    private GiftPlugin mGiftPlugin;
    /**
     * One controller per init. createGuardController builds it only when this is null, and
     * clearGuardController destroys it.
     */
    private GuardController mGuardController;
    /**
     * Filled by getInjector on first success. Once non-null it is reused without searching the
     * engine again.
     */
    private IDagoLivePlaybackInjectorInterface mInjector;
    /**
     * Replaced on every successful room-info reply and never cleared. The ShowUserEvent,
     * ShowUserCard and ReportEvent handlers read data.room directly, so they need a successful
     * reply to have arrived first.
     */
    private LaifengRoomInfo mGarbetoRoomInfo;
    /**
     * Latest value of dagoLiveFullInfoDataProp. pvUpdate() reports its live and screen ids and
     * does nothing while it is null.
     */
    private LiveFullInfoData mLiveFullInfoData;
    /**
     * Weex instance cached by fireGlobalEvent after the first successful widget lookup.
     */
    private WXSDKInstance mLiveWeexInstance;
    /**
     * Replaced by each successful httpMissions reply and appended to by McMissionAddEvent.
     * McMissionEvent edits its entries while holding the list's own lock.
     */
    private List<MissionModel> mMissions;
    // kept until its report screen opens: its handler's queued message holds it only weakly
    private ReportUtil mReportUtil;
    /**
     * True between willAppear and didDisappear. While false, updateVirtualSocketIO opens no socket
     * and getUserStatus shows no kick-out dialog.
     */
    private boolean mStateActive = false;
    /**
     * Read once in initWithData. When true, handleRoomInfoResponse is handed to AsyncTasker
     * instead of running inside the page task.
     */
    private boolean mSupportAsyncHandleRoominfo = false;
    /**
     * OrangeConfig group for the keys below. The constructor reads the up/down message report
     * switch from it.
     */
    private final String ORANGE_GROUP_YKLIVE = "android_youku_messagechannel";
    private final String ORANGE_KEY_ISOPENMC = "isOpenMC";
    private final String ORANGE_KEY_ISOPENMC_DEFAULT_VALUE = "0";
    private final String ORANGE_KEY_MCWHITELIST = "mcWhiteList";
    private final String ORANGE_KEY_MCWHITELIST_DEFAULT_VALUE = "";
    private final String ORANGE_KEY_REPORT_UPDOWNMSG_SWITCH = "reportUpDownMsgSwitch";
    /**
     * Default returned by OrangeConfig when the switch key has no configured value.
     */
    private final String ORANGE_KEY_REPORT_UPDOWNMSG_SWITCH_DEFAULT_VALUE = "1";
    /**
     * Value read once in the constructor. A later OrangeConfig change does not reach an existing
     * plugin instance.
     */
    private String isReportMsg;

    /**
     * Reads the report switch when the plugin is constructed, before initWithData runs.
     */
    public BaseGarbetoPlugin() {

        isReportMsg = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_YKLIVE, ORANGE_KEY_REPORT_UPDOWNMSG_SWITCH, ORANGE_KEY_REPORT_UPDOWNMSG_SWITCH_DEFAULT_VALUE);
    }

    /**
     * Looks up the widget by id first. If that is missing or not a LiveWeexWidget, it takes the
     * first LiveWeexWidget among the widgets registered under widgetName. It returns null when the
     * engine is absent or nothing matches; fireGlobalEvent calls it with "live-weex" and
     * "LiveWeex".
     */
    public LiveWeexWidget findLiveWeexWidget(String widgetId, String widgetName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41368")) {
            return (LiveWeexWidget) ipChange.ipc$dispatch("41368", new Object[]{this, widgetId, widgetName});
        }
        LiveWeexWidget liveWeexWidget = null;
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            IWidget widget = engineInstance.findWidgetById(widgetId);
            if (widget instanceof LiveWeexWidget) {
                liveWeexWidget = (LiveWeexWidget) widget;
            }
            // Reached only when the id lookup gave nothing usable. Non-Weex widgets that share the
            // name are skipped.
            if (liveWeexWidget == null) {
                List<IWidget> widgets = engineInstance.findWidgetsByName(widgetName);
                if (widgets != null) {
                    Iterator<IWidget> it = widgets.iterator();
                    // Stops at the first LiveWeexWidget or when the iterator runs out, so a later
                    // match never replaces an earlier one.
                    while (true) {
                        if (it.hasNext()) {
                            IWidget next = it.next();
                            if (next instanceof LiveWeexWidget) {
                                liveWeexWidget = (LiveWeexWidget) next;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        return liveWeexWidget;
    }

    /**
     * Clears the field before calling onDestroy. didUnmount and destroy both call this, and the
     * second call finds null and destroys nothing twice.
     */
    private void clearGuardController() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41369")) {
            ipChange.ipc$dispatch("41369", new Object[]{this});
            return;
        }
        GuardController guardController = mGuardController;
        mGuardController = null;
        if (guardController != null) {
            guardController.onDestroy();
        }
    }

    /**
     * Needs getEngineInstance() to return an engine with a root view. initWithData calls this
     * last, after the base class has bound the engine.
     */
    private void createGuardController() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41370")) {
            ipChange.ipc$dispatch("41370", new Object[]{this});
            return;
        }
        if (mGuardController == null) {
            mGuardController = new GuardController(getEngineInstance().getRootView());
        }
    }

    /**
     * Starts true and is set false by loadWithRoomId after its first full load.
     */
    private boolean mIsFirst = true;

    @Override
    public void initWithData(IEngineInstance engineInstance, IPluginData iPluginData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41372")) {
            ipChange.ipc$dispatch("41372", new Object[]{this, engineInstance, iPluginData});
            return;
        }
        // Must run first: every getEngineInstance() call below depends on the engine the base
        // class stores here.
        super.initWithData(engineInstance, iPluginData);
        // The room type is published before any request starts, so observers see VIDEO from the
        // beginning.
        getEngineInstance().asyncPutData("DATA_KEY_GARBETO_ROOM_TYPE", RoomType.VIDEO);
        mSupportAsyncHandleRoominfo = AsyncHandleUtils.supportAsyncHandleRoominfo();
        // Missing options give an empty string. The engine's dagoLiveIdProp is used only then, and
        // that fallback may itself be null.
        String liveId = iPluginData.getOptions().getString("liveid", "");
        String screenId = iPluginData.getOptions().getString("screenid", "");
        if (TextUtils.isEmpty(liveId)) {
            liveId = (String) getEngineInstance().getData("dagoLiveIdProp");
        }
        // These keys route back into onDataChanged. didUnmount and destroy remove the same set.
        getEngineInstance().addDataHandlers(new String[]{"dagoLiveFullInfoDataProp", "OrientationChange", "DATA_KEY_GARBETO_ROOM_EXIT", "dagoLiveIdProp", "DATA_GARBETO_ROOM_SLIDE_UP", "DATA_GARBETO_ROOM_SLIDE_DOWN"}, this);
        if (!AppContext.disablePrivateChat) {
            mPrivateChatMessage = new PrivateChatMessage(getEngineInstance());
            mPrivateChatMessage.init();
        }
        // On first init mCurrentRoomId is still null, so loadWithRoomId's change check passes and
        // both requests go out. loadWithRoomId stores the id itself, and the next line writes the
        // same value again.
        loadWithRoomId(liveId);
        mCurrentRoomId = liveId;
        mCurrentScreenId = screenId;
        // Registers the page-view parameters before onActivityStart calls pvStart.
        pvPrepare();
        configIsAllScreenDevice();
        // Uses the local liveId, which equals the room just loaded, because the request captures
        // its own id.
        requestTrueLoveGroupInfo(liveId);
        LogUtil.i("RoomType", "putData RoomType.VIDEO");
        createGuardController();
    }

    /**
     * Queues a page task that asks for the room's fan-group medal. A non-empty group name is
     * published under the medal key on the main thread. Null or empty results and exceptions leave
     * the key unchanged.
     */
    private void requestTrueLoveGroupInfo(final String roomId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41375")) {
            ipChange.ipc$dispatch("41375", new Object[]{this, roomId});
            return;
        }
        // roomId is captured as a final parameter, so a later room switch does not change what
        // this pending task asks for.
        LivePageTaskHolder.getInstance().addPageNormalTask(BaseGarbetoPlugin.this.getActivity(), false, new Runnable() {
            // Each anonymous class has its own hook field, checked the same way as the outer
            // class's.
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41725")) {
                    ipChange.ipc$dispatch("41725", new Object[]{this});
                    return;
                }
                LogUtil.i(BaseGarbetoPlugin.TAG, "requestTrueLoveGroupInfo: " + roomId);
                Map<String, String> params = new HashMap<>();
                params.put("roomId", roomId);
                TrueLoveGroupInteractor.getMedalData(params, new TrueLoveGroupInteractor.getMedalDataListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onCompleted(String result) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41319")) {
                            ipChange.ipc$dispatch("41319", new Object[]{this, result});
                            return;
                        }
                        // The mapper can yield null, and a medal can lack data; either case
                        // publishes nothing.
                        TrueLoveGroupMedal medal = TrueLoveGroupMapper.transformMedalData(result);
                        if (medal != null && medal.data != null) {
                            final String groupName = medal.data.groupName;
                            // The publish is moved to the main thread because this listener is not
                            // assumed to run there.
                            BaseGarbetoPlugin.this.getEngineInstance().runOnMainThread(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "41068")) {
                                        ipChange.ipc$dispatch("41068", new Object[]{this});
                                        return;
                                    }
                                    // An empty name is skipped, so a room without a group keeps
                                    // whatever value the key already held.
                                    if (!TextUtils.isEmpty(groupName)) {
                                        LogUtil.i(BaseGarbetoPlugin.TAG, "requestTrueLoveGroupInfo onCompleted: " + groupName);
                                        BaseGarbetoPlugin.this.getEngineInstance().asyncPutData("mtop.youku.laifeng.papercrane.getUserMedalInfo", groupName);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onException(String message) {
                        // Failures are ignored here apart from the hook check.
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41321")) {
                            ipChange.ipc$dispatch("41321", new Object[]{this, message});
                        }
                    }
                });
            }
        }, "requestTrueLoveGroupInfo");
    }

    /**
     * Registers with the engine plugin named "DagoChannel". If it is absent or of another type,
     * nothing is registered and no channel messages reach onMessage.
     */
    private void initWithDagoChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41376")) {
            ipChange.ipc$dispatch("41376", new Object[]{this});
            return;
        }
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            IPlugin plugin = engineInstance.findPluginByName("DagoChannel");
            if (plugin instanceof DagoChannelPlugin) {
                initWithPlugin((DagoChannelPlugin) plugin);
            }
        }
    }

    /**
     * True while this plugin is registered as a channel listener. It stops repeated activations
     * from adding the listener twice, and releaseWithNothing clears it.
     */
    private boolean mHasBeenRelatived = false;

    /**
     * The plugin reference is stored even when already registered. Registration and the socket
     * update run only on the first call after a release.
     */
    private void initWithPlugin(DagoChannelPlugin dagoChannelPlugin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41379")) {
            ipChange.ipc$dispatch("41379", new Object[]{this, dagoChannelPlugin});
            return;
        }
        Log.v("GarbetoPlugin", "initWithPlugin");
        mDagoChannelPlugin = dagoChannelPlugin;
        if (!mHasBeenRelatived) {
            // Runs before addListener. onActiveStateChanged has already set mStateActive, so if
            // room info has already arrived the IM socket opens here.
            updateVirtualSocketIO();
            if (dagoChannelPlugin != null) {
                dagoChannelPlugin.addListener(this);
                mHasBeenRelatived = true;
            }
        }
    }

    /**
     * Swaps the field to null before removing the listener, and resets the flag so the next
     * activation registers again.
     */
    private void releaseWithNothing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41386")) {
            ipChange.ipc$dispatch("41386", new Object[]{this});
            return;
        }
        DagoChannelPlugin dagoChannelPlugin = mDagoChannelPlugin;
        mDagoChannelPlugin = null;
        if (dagoChannelPlugin != null) {
            dagoChannelPlugin.removeListener(this);
        }
        mHasBeenRelatived = false;
    }

    /**
     * The interrupt is keyed by the page instance id. If sdkPageInstanceIdProp is not a String,
     * only the listener release happens.
     */
    private void destroyWithDagoChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41389")) {
            ipChange.ipc$dispatch("41389", new Object[]{this});
            return;
        }
        Object data = getEngineInstance().getData("sdkPageInstanceIdProp");
        if (data instanceof String) {
            IDagoChannelInterruptImp.getInstanceImp().removeInterrupt((String) data);
        }
        releaseWithNothing();
    }

    /**
     * Decodes the raw message bytes, removes any frame prefix and reposts the named event with its
     * first argument as JSON text. Any failure, such as null data, a missing name or args, or a
     * first argument that is not an object, is caught and only printed.
     */
    public void onMessage(MCMessage mCMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41392")) {
            ipChange.ipc$dispatch("41392", new Object[]{this, mCMessage});
            return;
        }
        if (mCMessage != null) {
            try {
                // new String(byte[]) decodes with the platform default charset.
                String payload = new String(mCMessage.data);
                // messages may carry a "5:::" frame prefix before the JSON body
                JSONObject json = payload.startsWith("5:::") ? JSON.parseObject(payload.substring(4)) : JSON.parseObject(payload);
                // The cast of args[0] to JSONObject throws for non-object arguments, and the catch
                // below absorbs that.
                SocketIOClient.getInstance().postEvent2Bussiness(json.getString("name"), ((JSONObject) json.getJSONArray("args").get(0)).toJSONString());
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Active-stage messages go to ActiveStageDictionaryV2 and return early. Every other message,
     * including one whose msgType is null, falls through to generic IM dispatch.
     */
    @Override
    public void onMessage(DagoChannelPlugin.Message message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41427")) {
            ipChange.ipc$dispatch("41427", new Object[]{this, message});
            return;
        }
        if (message != null && message.msgType != null) {
            if (NAME_ACTIVE_STAGE_GET_RESPONSE.equals(message.msgType)) {
                LogUtil.i(TAG, "onMessage active_stage_get: " + message.data);
                ActiveStageDictionaryV2.getInstance().setActiveStageResponse(message.data);
                return;
            } else if (NAME_ACTIVE_STAGE_UPDATE_ASYNC.equals(message.msgType)) {
                LogUtil.i(TAG, "onMessage active_stage_update: " + message.data);
                ActiveStageDictionaryV2.getInstance().updateActiveStage(message.data);
                return;
            }
        }
        if (message != null) {
            try {
                // A null payload makes startsWith throw, and the catch below absorbs it.
                String payload = message.data;
                // Example: "5:::{"name":"x","args":[{"a":1}]}" is cut after four characters and
                // parsed, so the event "x" is posted with "{"a":1}". A payload without the prefix
                // is parsed as it stands.
                JSONObject json = payload.startsWith("5:::") ? JSON.parseObject(payload.substring(4)) : JSON.parseObject(payload);
                String eventName = json.getString("name");
                // Nothing is posted when args is missing or its first element is not an object. An
                // empty args array throws on index 0 and lands in the catch.
                if (!(json.getJSONArray("args") == null || json.getJSONArray("args").getJSONObject(0) == null)) {
                    SocketIOClient.getInstance().postEvent2Bussiness(eventName, json.getJSONArray("args").getJSONObject(0).toJSONString());
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @Override
    public void didUnmount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41436")) {
            ipChange.ipc$dispatch("41436", new Object[]{this});
            return;
        }
        // EventBus delivery stops first, so no handler runs while the channel, guard controller
        // and gift plugin are being released.
        EventBusHelper.unregister(this);
        // Only the channel listener is removed here. mStateActive keeps its last value.
        destroyWithDagoChannel();
        clearGuardController();
        releaseGiftPluginWithEngineInstance();
        // Removes the handlers registered in initWithData, split into single and batch removals.
        getEngineInstance().removeDataHandler("dagoLiveFullInfoDataProp", this);
        getEngineInstance().removeDataHandler("OrientationChange", this);
        getEngineInstance().removeDataHandler("DATA_KEY_GARBETO_ROOM_EXIT", this);
        getEngineInstance().removeDataHandlers(new String[]{"dagoLiveIdProp", "DATA_GARBETO_ROOM_SLIDE_UP", "DATA_GARBETO_ROOM_SLIDE_DOWN"}, this);
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41439")) {
            ipChange.ipc$dispatch("41439", new Object[]{this});
            return;
        }
        // Runs the same teardown as didUnmount, plus destroyRecharge and super.destroy. The
        // release helpers null their fields first, so a second pass after didUnmount finds nothing
        // left to release.
        EventBusHelper.unregister(this);
        destroyWithDagoChannel();
        clearGuardController();
        destroyRecharge();
        releaseGiftPluginWithEngineInstance();
        getEngineInstance().removeDataHandler("dagoLiveFullInfoDataProp", this);
        getEngineInstance().removeDataHandler("OrientationChange", this);
        getEngineInstance().removeDataHandler("DATA_KEY_GARBETO_ROOM_EXIT", this);
        getEngineInstance().removeDataHandlers(new String[]{"dagoLiveIdProp", "DATA_GARBETO_ROOM_SLIDE_UP", "DATA_GARBETO_ROOM_SLIDE_DOWN"}, this);
        // The base class is destroyed last because the removals above still call
        // getEngineInstance().
        super.destroy();
    }

    private void configIsAllScreenDevice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41444")) {
            ipChange.ipc$dispatch("41444", new Object[]{this});
            return;
        }
        // Published as a one-entry map: "fullscreen" is "1" for an all-screen device and "0"
        // otherwise.
        boolean isAllScreenDevice = ViewUtils.isAllScreenDevice(BaseGarbetoPlugin.this.getActivity());
        Map hashMap = new HashMap();
        hashMap.put("fullscreen", isAllScreenDevice ? "1" : "0");
        getEngineInstance().asyncPutData("LFLWDataCenterScreenPropsState", hashMap);
    }

    /**
     * Reloads only when the id changes or either side is null. Example: current "100" and new
     * "100" does nothing; new "200" removes dynamic Weex layers, stores "200" and requests room
     * and anchor info.
     */
    private void loadWithRoomId(String mCurrentRoomId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41449")) {
            ipChange.ipc$dispatch("41449", new Object[]{this, mCurrentRoomId});
        } else if (this.mCurrentRoomId == null || mCurrentRoomId == null || !this.mCurrentRoomId.equals(mCurrentRoomId)) {
            // Only widgets named "Weex" that are marked dynamic are removed; static layers stay.
            List<IWidget> widgets = getEngineInstance().findWidgetsByName("Weex");
            if (widgets != null) {
                // Iterates over a copy, so layers removed during the loop do not alter the list
                // being walked.
                for (IWidget iWidget : new LinkedList<>(widgets)) {
                    if (iWidget instanceof BaseWidget) {
                        BaseWidget baseWidget = (BaseWidget) iWidget;
                        if (baseWidget.isDynamic) {
                            getEngineInstance().removeLayer(baseWidget.widgetId);
                        }
                    }
                }
            }
            // Stored before the requests because both request methods read the field rather than a
            // parameter.
            this.mCurrentRoomId = mCurrentRoomId;
            perfMonitorPoint("GarbetoPlugin", "loadWithRoomId:" + this + "," + mCurrentRoomId + ", before GarbetoRoomInfoRequest;");
            perfMonitorPoint("GarbetoPlugin", "loadWithRoomId:" + this + "," + mCurrentRoomId + ", 2 GarbetoRoomInfoRequest;");
            // The start stamp is set just before requestGarbetoRoomInfo posts its worker job.
            PlayerPerformanceHelper.setStepTime(PlayerPerformanceHelper.KEY_REQUEST_ROOMINFO_START, System.currentTimeMillis());
            requestGarbetoRoomInfo();
            perfMonitorPoint("GarbetoPlugin", "loadWithRoomId:" + this + "," + mCurrentRoomId + ", after GarbetoRoomInfoRequest;");
            getEngineInstance().getPerfMonitor().point("LaifengRoomInfo", "requestAnchorUserInfo.begin");
            perfMonitorPoint("GarbetoPlugin", "loadWithRoomId:" + this + "," + mCurrentRoomId + ", 6 GarbetoRoomInfoRequest;");
            requestAnchorUserInfo();
            mIsFirst = false;
            perfMonitorPoint("GarbetoPlugin", "loadWithRoomId:" + this + "," + mCurrentRoomId + ", 7 GarbetoRoomInfoRequest;");
            // Clears the PK bridge key so data from the previous room is not left behind.
            getEngineInstance().asyncPutData("DATA_KEY_GARBETO_PK_BRIDGE", null);
        }
    }

    /**
     * Result of the last updateVirtualSocketIO check. Nothing else in this class reads it.
     */
    private boolean mUseVirtualSocketIO = false;

    /**
     * Opens the IM socket only when a room id exists, room info has an im block, and the plugin is
     * active. It is called on activation and after each room-info reply. Example: a reply that
     * arrives while inactive only sets the flag, and the next willAppear opens the socket.
     */
    private void updateVirtualSocketIO() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41454")) {
            ipChange.ipc$dispatch("41454", new Object[]{this});
            return;
        }
        LaifengRoomInfo garbetoRoomInfo = mGarbetoRoomInfo;
        boolean useVirtualSocketIO = false;
        LaifengRoomInfoData garbetoRoomInfoData = garbetoRoomInfo != null ? garbetoRoomInfo.data : null;
        if (mCurrentRoomId != null && garbetoRoomInfoData != null && garbetoRoomInfoData.im != null) {
            useVirtualSocketIO = true;
        }
        mUseVirtualSocketIO = useVirtualSocketIO;
        if (mUseVirtualSocketIO && mStateActive) {
            long currentTimeMillis = System.currentTimeMillis();
            // Built from the im gate and token of the latest room info and the current room id,
            // stamped with the current time.
            IMClientInfo imConnectParams = new IMClientInfo(garbetoRoomInfoData.im.gate, mCurrentRoomId, garbetoRoomInfoData.im.token, "", 0, currentTimeMillis);
            imConnectParams.appId = 2000L;
            // A new socket is requested on every call that passes the check, so each successful
            // room-info reply while active reconnects.
            SocketIOClient.getInstance().newSocketIO(imConnectParams);
        }
    }

    @Override
    public void onDataChanged(String key, Object newValue, Object oldValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41457")) {
            ipChange.ipc$dispatch("41457", new Object[]{this, key, newValue, oldValue});
            return;
        }
        // A new room id goes through loadWithRoomId, which ignores a value equal to the current
        // id.
        if ("dagoLiveIdProp".equals(key)) {
            if (newValue instanceof String) {
                loadWithRoomId((String) newValue);
            }
        } else if ("dagoLiveFullInfoDataProp".equals(key)) {
            // Values of another type are ignored. loadWithRoomInfo handles null itself but is
            // never reached with it from here.
            if (newValue instanceof LiveFullInfoData) {
                loadWithRoomInfo((LiveFullInfoData) newValue);
            }
        } else if ("DATA_GARBETO_ROOM_SLIDE_UP".equals(key)) {
            pvSlideUp();
        } else if ("DATA_GARBETO_ROOM_SLIDE_DOWN".equals(key)) {
            pvSlideDown();
        } else if ("OrientationChange".equals(key)) {
            // Orientation arrives as a map; onOrientationChanged reads its "orientation" entry.
            if (newValue instanceof Map) {
                onOrientationChanged((Map) newValue);
            }
        } else if ("DATA_ACTIVITY_ON_FOCUS_CHANGED".equals(key)) {
            if (newValue instanceof Boolean) {
                onActivityFocusChanged(((Boolean) newValue).booleanValue());
            }
        } else if ("DATA_KEY_GARBETO_ROOM_EXIT".equals(key)) {
            RoomType roomType = RoomType.VIDEO;
        }
    }

    /**
     * Reset to false on portrait. onActivityFocusChanged reads it to decide whether to restore
     * fullscreen.
     */
    private boolean mIsLandscape = false;
    /**
     * True after any landscape value and false after either portrait value. onEvent(ShowUserEvent)
     * opens no user card while it is true.
     */
    private boolean mIsFullscreen = false;

    /**
     * A missing map, a non-String entry or an unknown value changes nothing. Of the two portrait
     * values, only "portrait" also resets mIsLandscape.
     */
    private void onOrientationChanged(Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41460")) {
            ipChange.ipc$dispatch("41460", new Object[]{this, map});
            return;
        }
        if (map != null) {
            Object value = map.get("orientation");
            if (value instanceof String) {
                String orientation = (String) value;
                if ("portrait".equals(orientation)) {
                    mIsLandscape = false;
                    onPortrait();
                } else if ("portraitUpsideDown".equals(orientation)) {
                    onPortrait();
                } else if ("landscape".equals(orientation)) {
                    onLandscape();
                } else if ("landscapeRight".equals(orientation)) {
                    onLandscape();
                } else if ("landscapeLeft".equals(orientation)) {
                    onLandscape();
                }
            }
        }
    }

    /**
     * Restores fullscreen only when focus comes back and mIsLandscape is set; losing focus does
     * nothing.
     */
    private void onActivityFocusChanged(boolean hasFocus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41462")) {
            ipChange.ipc$dispatch("41462", new Object[]{this, Boolean.valueOf(hasFocus)});
        } else if (hasFocus && mIsLandscape) {
            ViewUtils.setFullScreen(getActivity());
        }
    }

    /**
     * Leaves mIsLandscape unchanged; onOrientationChanged handles that for "portrait" only.
     */
    private void onPortrait() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41465")) {
            ipChange.ipc$dispatch("41465", new Object[]{this});
        } else {
            mIsFullscreen = false;
        }
    }

    private void onLandscape() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41468")) {
            ipChange.ipc$dispatch("41468", new Object[]{this});
        } else {
            mIsFullscreen = true;
        }
    }

    /**
     * Stores the full info for later pvUpdate() calls and reports the live and screen ids at once.
     * With null data it reports the current room and an empty screen id, then refreshes the
     * knapsack.
     */
    private void loadWithRoomInfo(LiveFullInfoData liveFullInfoData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41471")) {
            ipChange.ipc$dispatch("41471", new Object[]{this, liveFullInfoData});
            return;
        }
        mLiveFullInfoData = liveFullInfoData;
        if (liveFullInfoData != null) {
            pvUpdate(String.valueOf(liveFullInfoData.liveId), String.valueOf(liveFullInfoData.screenId));
        } else {
            pvUpdate(mCurrentRoomId, "");
        }
        refreshUserPackage();
    }

    public void onEventMainThread(LiveRoomEvents.LaunchBuyGuardEvent launchBuyGuardEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41475")) {
            ipChange.ipc$dispatch("41475", new Object[]{this, launchBuyGuardEvent});
            return;
        }
        // Logged at error level, so the launch path shows up in error logs.
        Dsl.getService(ILog.class).e("LFGuard", "LaunchBuyGuardEvent()" + this);
        launchBuyGuardActivty();
    }

    /**
     * Needs both room info and anchor info. A logged-in user viewing their own room gets a toast
     * instead. Otherwise BuyGuardActivityV2 starts with the anchor's face, name, id, gender, room
     * id and guard state. A failure while building or starting the intent is printed and
     * swallowed.
     */
    private void launchBuyGuardActivty() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41477")) {
            ipChange.ipc$dispatch("41477", new Object[]{this});
            return;
        }
        Dsl.getService(ILog.class).e("LFGuard", "launchBuyGuardActivty().getActivity()." + UIUtil.getContext());
        Dsl.getService(ILog.class).e("LFGuard", "launchBuyGuardActivty().0." + this);
        if (mGarbetoRoomInfo != null) {
            LaifengRoomInfoData garbetoRoomInfoData = mGarbetoRoomInfo.data;
            ActorRoomUserInfo actorRoomUserInfo = mActorRoomUserInfo;
            if (garbetoRoomInfoData != null && actorRoomUserInfo != null) {
                Dsl.getService(ILog.class).e("LFGuard", "launchBuyGuardActivty().1." + this);
                // The anchor id is turned into a string so it can be compared with the user id
                // string and sent as an extra.
                String anchorId = NumberUtil.valueOf(garbetoRoomInfoData.anchor.id);
                BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
                // The purchase is refused only for a logged-in user whose id equals the anchor's
                // id; with no user info the launch goes ahead.
                if (userInfo != null && anchorId.equals(userInfo.getId())) {
                    ToastUtil.showToast(ViewUtils.getActivity(UIUtil.getContext()), "无法购买自己的守护");
                } else {
                    Dsl.getService(ILog.class).e("LFGuard", "launchBuyGuardActivty().2." + this);
                    String faceUrl = garbetoRoomInfoData.anchor.faceUrl;
                    String nickName = garbetoRoomInfoData.anchor.nickName;
                    try {
                        Intent intent = new Intent(AppContext.getContext(), BuyGuardActivityV2.class);
                        // Intent.FLAG_ACTIVITY_NEW_TASK is required because
                        // the activity is started from the application context rather than from an
                        // activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("ImageUrl", faceUrl);
                        intent.putExtra("Name", nickName);
                        // isGuardGod must run before the next two extras because it writes
                        // leftDays and leftHours. On a match they carry the current user's
                        // remaining guard time; otherwise they keep earlier values.
                        intent.putExtra("Type", isGuardGod(this.mGuardList));
                        intent.putExtra("ld", this.leftDays);
                        intent.putExtra("lh", this.leftHours);
                        intent.putExtra("anchorId", anchorId);
                        intent.putExtra("roomId", NumberUtil.valueOf(garbetoRoomInfoData.room.id));
                        intent.putExtra("gender", actorRoomUserInfo.user.gender);
                        AppContext.getContext().startActivity(intent);
                        Dsl.getService(ILog.class).e("LFGuard", "launchBuyGuardActivty().3." + this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Starts empty; isGuardGod scans it.
     */
    private List<GuardGodModel> mGuardList = new ArrayList();

    /**
     * Returns true for the first entry that is not empty and whose u equals the logged-in user's
     * id, copying its ld and lh into leftDays and leftHours. Example: entries (u "7", ld 3) and (u
     * "9", ld 1) with user "9" set leftDays to 1. No match returns false and leaves both fields as
     * they were.
     */
    private boolean isGuardGod(List<GuardGodModel> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41481")) {
            return ((Boolean) ipChange.ipc$dispatch("41481", new Object[]{this, list})).booleanValue();
        }
        // Reads the user id directly, so UserInfo must hold a user when a guard purchase is
        // launched.
        String id = UserInfo.getInstance().getUserInfo().getId();
        for (int i = 0; i < list.size(); i++) {
            GuardGodModel guardGodModel = list.get(i);
            if (!guardGodModel.isEmpty && guardGodModel.u.equals(id)) {
                this.leftDays = guardGodModel.ld;
                this.leftHours = guardGodModel.lh;
                return true;
            }
        }
        return false;
    }

    public void onEventMainThread(ImEvents.SocketIMConnectedEvent socketIMConnectedEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41483")) {
            ipChange.ipc$dispatch("41483", new Object[]{this, socketIMConnectedEvent});
            return;
        }
        // Publishes the connection event for engine observers, then refreshes data that depends on
        // a live IM session.
        getEngineInstance().asyncPutData("DATA_GARBETO_CONNECTION_CONNECTED", socketIMConnectedEvent);
        refreshUserPackage();
        // The empty-string prefix turns the id into text; a null id becomes the text "null".
        ScreenStatInfoHelper.reqScreenStatInfo("" + mCurrentRoomId);
        PkHelper.initPkState(mCurrentRoomId);
        // Marks when the IM connection completed, for the player performance steps.
        PlayerPerformanceHelper.setStepTime(PlayerPerformanceHelper.KEY_IM_CONNECTED, System.currentTimeMillis());
    }

    public void onEventMainThread(ImDownEvents.EnterMessageEvent enterMessageEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41484")) {
            ipChange.ipc$dispatch("41484", new Object[]{this, enterMessageEvent});
        } else {
            // The enter event object goes into engine data unchanged, for widgets observing
            // "enterMessage".
            getEngineInstance().asyncPutData("enterMessage", enterMessageEvent);
        }
    }

    public void onEventMainThread(ImDownEvents.PurchaseGuardianUpdateEvent purchaseGuardianUpdateEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41487")) {
            ipChange.ipc$dispatch("41487", new Object[]{this, purchaseGuardianUpdateEvent});
        } else {
            // Guard-purchase updates are forwarded as "psUpdate" without inspection.
            getEngineInstance().asyncPutData("psUpdate", purchaseGuardianUpdateEvent);
        }
    }

    public void onEventMainThread(ImDownEvents.RoomSystemMessageEvent roomSystemMessageEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41489")) {
            ipChange.ipc$dispatch("41489", new Object[]{this, roomSystemMessageEvent});
        } else {
            // Room system messages are stored under "room_system" as the event object.
            getEngineInstance().asyncPutData("room_system", roomSystemMessageEvent);
        }
    }

    public void onEventMainThread(ImDownEvents.WatchAndReceiveCountDown watchAndReceiveCountDown) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41492")) {
            ipChange.ipc$dispatch("41492", new Object[]{this, watchAndReceiveCountDown});
        } else {
            // The watch-for-gift countdown is forwarded under "watch_live_for_gift_tip".
            getEngineInstance().asyncPutData("watch_live_for_gift_tip", watchAndReceiveCountDown);
        }
    }

    public void onEventMainThread(LiveRoomEvents.OpenKnapsackPanelEvent openKnapsackPanelEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41494")) {
            ipChange.ipc$dispatch("41494", new Object[]{this, openKnapsackPanelEvent});
            return;
        }
        // Opens the gift panel on its knapsack tab. Example: giftId 5 fires DAGO_GIFT_OPEN with
        // {"showPack":"1","dpid":"5"}. The event is dropped when no Weex instance can be found.
        Map hashMap = new HashMap(2);
        hashMap.put("showPack", "1");
        hashMap.put("dpid", "" + openKnapsackPanelEvent.giftId);
        fireGlobalEvent("DAGO_GIFT_OPEN", hashMap);
    }

    public void onEventMainThread(LiveRoomEvents.OpenGiftPanelEvent openGiftPanelEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41496")) {
            ipChange.ipc$dispatch("41496", new Object[]{this, openGiftPanelEvent});
            return;
        }
        // Same event as the knapsack handler, but on the gift tab: giftId 5 gives
        // {"showPack":"0","dgid":"5"}.
        Map hashMap = new HashMap(2);
        hashMap.put("showPack", "0");
        hashMap.put("dgid", "" + openGiftPanelEvent.giftId);
        fireGlobalEvent("DAGO_GIFT_OPEN", hashMap);
    }

    public void onEvent(CommonEvents.ShowUserEvent showUserEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41500")) {
            ipChange.ipc$dispatch("41500", new Object[]{this, showUserEvent});
        } else if (!this.mIsFullscreen) {
            // The screen id comes from the loaded room info, not from the event, and the last flag
            // is true only for room type 10.
            NewUserCardActivity.launchWithHost(getEngineInstance().getContext(), showUserEvent.roomId, showUserEvent.roomActorId, showUserEvent.roomType, showUserEvent.targetUserId, showUserEvent.reportContent, this.mGarbetoRoomInfo.data.room.screenId.longValue(), this.mGarbetoRoomInfo.data.room.type.intValue() == 10);
        }
    }

    public void onEventMainThread(WeexSocketNeedEvent weexSocketNeedEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41502")) {
            ipChange.ipc$dispatch("41502", new Object[]{this, weexSocketNeedEvent});
            return;
        }
        String eventName = weexSocketNeedEvent.mEventName;
        // A keep-alive callback is invoked for every matching event, and its registration stays in
        // place.
        if (!TextUtils.isEmpty(eventName) && WeexHelper.containsEvent(eventName)) {
            WeexHelper.getJsCallback(eventName).invokeAndKeepAlive(weexSocketNeedEvent.mResponseArgs);
        }
    }

    public void onEventMainThread(WeexSocketOnlyOnceEvent weexSocketOnlyOnceEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41505")) {
            ipChange.ipc$dispatch("41505", new Object[]{this, weexSocketOnlyOnceEvent});
            return;
        }
        String eventName = weexSocketOnlyOnceEvent.mEventName;
        // After the first match the callback runs once, then clearSocketEvent is called without a
        // name.
        if (!TextUtils.isEmpty(eventName) && WeexHelper.containsSocketEvent(eventName)) {
            WeexHelper.getSocketJsCallback(eventName).invoke(weexSocketOnlyOnceEvent.mResponseArgs);
            WeexHelper.clearSocketEvent();
        }
    }

    public void onEventMainThread(ImDownEvents.BroadcastEvent broadcastEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41506")) {
            ipChange.ipc$dispatch("41506", new Object[]{this, broadcastEvent});
            return;
        }
        // The portrait lock is forced before parsing, so it applies even when the payload is
        // unreadable.
        ViewUtils.forceActivityOrientationPortrait(ViewUtils.getActivity(getEngineInstance().getContext()));
        try {
            // Room info is fetched again unless body.st is 1. Example: {"body":{"st":0}} refetches
            // and {"body":{"st":1}} does not. A missing st reads as 0 and refetches. A missing
            // body throws, and the empty catch drops the event silently.
            if (new org.json.JSONObject(broadcastEvent.responseArgs).optJSONObject("body").optInt("st") != 1) {
                requestGarbetoRoomInfo();
            }
        } catch (Exception e) {
        }
    }

    public void onEventMainThread(ImDownEvents.MicChangeV2Event micChangeV2Event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41509")) {
            ipChange.ipc$dispatch("41509", new Object[]{this, micChangeV2Event});
        } else {
            // Mic changes force portrait. The plain MicChangeEvent handler below does the same.
            ViewUtils.forceActivityOrientationPortrait(ViewUtils.getActivity(getEngineInstance().getContext()));
        }
    }

    public void onEventMainThread(ImDownEvents.MicChangeEvent micChangeEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41511")) {
            ipChange.ipc$dispatch("41511", new Object[]{this, micChangeEvent});
        } else {
            ViewUtils.forceActivityOrientationPortrait(ViewUtils.getActivity(getEngineInstance().getContext()));
        }
    }

    /**
     * Builds a report screen for the reported user. When a screenshot is needed, the player widget
     * is asked to capture one into a map. ReportUtil then receives the size, the success flag and
     * the file path. Room info must already be loaded, because the room id comes from it.
     */
    public void onEventMainThread(ViewerLiveEvents.ReportEvent reportEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41513")) {
            ipChange.ipc$dispatch("41513", new Object[]{this, reportEvent});
            return;
        }
        String screenShotPath = "";
        int height = -1;
        int width = -1;
        boolean success = false;
        // Without a screenshot, the path stays empty, width and height stay -1, and success stays
        // false.
        if (reportEvent.needScreenShot) {
            // A target file path is proposed; the player may write a different path back into the
            // map.
            String absolutePath = ReportUtil.getScreenShotFile().getAbsolutePath();
            IDagoLivePlaybackInjectorInterface injector = getInjector();
            if (injector != null) {
                // The map works as both input and output. It goes in with the path, zero sizes and
                // success false, and each value is taken back only if its type still matches after
                // the call.
                HashMap hashMap = new HashMap();
                hashMap.put("path", absolutePath);
                hashMap.put("width", 0);
                hashMap.put("height", 0);
                hashMap.put("success", false);
                injector.injectorPlayerAction("takeShot", hashMap);
                if (hashMap.get("width") instanceof Integer) {
                    // ReportUtil receives these as (width, height). Keep that order
                    // when editing.
                    width = ((Integer) hashMap.get("width")).intValue();
                }
                if (hashMap.get("height") instanceof Integer) {
                    height = ((Integer) hashMap.get("height")).intValue();
                }
                if (hashMap.get("success") instanceof Boolean) {
                    success = ((Boolean) hashMap.get("success")).booleanValue();
                }
                if (hashMap.get("path") instanceof String) {
                    absolutePath = (String) hashMap.get("path");
                }
            }
            // Without an injector, the proposed file path is still passed on, with success false
            // and both sizes -1.
            screenShotPath = absolutePath;
        } else {
            height = -1;
            width = -1;
        }
        LaifengRoomInfoData garbetoRoomInfoData = mGarbetoRoomInfo.data;
        // Stored in mReportUtil so the helper stays referenced after this handler returns.
        mReportUtil = new ReportUtil(ViewUtils.getActivity(getEngineInstance().getContext()), width, height, success, screenShotPath, reportEvent.userID, reportEvent.userNick, garbetoRoomInfoData.room.id);
        mReportUtil.enter();
    }

    /**
     * Finds the playback widget by id "LivePlayback", then by the same name, and caches the
     * result. A null result is stored too, but because the check is for non-null, the next call
     * searches again.
     */
    private IDagoLivePlaybackInjectorInterface getInjector() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41515")) {
            return (IDagoLivePlaybackInjectorInterface) ipChange.ipc$dispatch("41515", new Object[]{this});
        } else if (this.mInjector != null) {
            return this.mInjector;
        } else {
            IDagoLivePlaybackInjectorInterface injector = null;
            IEngineInstance engineInstance = getEngineInstance();
            if (engineInstance != null) {
                IWidget widget = engineInstance.findWidgetById("LivePlayback");
                if (widget instanceof IDagoLivePlaybackInjectorInterface) {
                    injector = (IDagoLivePlaybackInjectorInterface) widget;
                }
                // The name lookup runs only when the id lookup gave nothing that implements the
                // injector interface.
                if (injector == null) {
                    List<IWidget> widgets = engineInstance.findWidgetsByName("LivePlayback");
                    if (widgets != null) {
                        Iterator<IWidget> it = widgets.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                IWidget next = it.next();
                                if (next instanceof IDagoLivePlaybackInjectorInterface) {
                                    injector = (IDagoLivePlaybackInjectorInterface) next;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }
            }
            this.mInjector = injector;
            return this.mInjector;
        }
    }

    public void onEventMainThread(ImDownEvents.LuckyGodBroadcast luckyGodBroadcast) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41517")) {
            ipChange.ipc$dispatch("41517", new Object[]{this, luckyGodBroadcast});
            return;
        }
        // Lucky-god broadcasts are only logged.
        LogUtil.i(TAG, "lucky LuckyGodBroadcast " + luckyGodBroadcast.responseArgs);
    }

    public void onEventMainThread(KnapsackMessageEvent knapsackMessageEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41518")) {
            ipChange.ipc$dispatch("41518", new Object[]{this, knapsackMessageEvent});
            return;
        }
        // Knapsack messages are shown as a toast in the engine's context.
        ToastUtil.showToast(getEngineInstance().getContext(), knapsackMessageEvent.message);
    }

    public void onEventMainThread(LoginEvent.Login_Change_Event login_Change_Event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41519")) {
            ipChange.ipc$dispatch("41519", new Object[]{this, login_Change_Event});
            return;
        }
        // Both requests are sent again for the current room, because the login state has changed.
        requestGarbetoRoomInfo();
        requestAnchorUserInfo();
    }

    /**
     * Captures mCurrentRoomId and, when it is non-empty, builds the room-info request on a worker
     * thread. The reply runs as a page task that drops it if the room has changed since. Otherwise
     * handleRoomInfoResponse runs, on AsyncTasker or inline. Errors only raise an alarm.
     */
    private void requestGarbetoRoomInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41521")) {
            ipChange.ipc$dispatch("41521", new Object[]{this});
            return;
        }
        // The id is captured at call time. The stale check below compares this copy with the field
        // when the reply arrives.
        final String requestRoomId = this.mCurrentRoomId;
        perfMonitorPoint("GarbetoPlugin", "loadWithRoomId:" + this + "," + this.mCurrentRoomId + ", 0 requestGarbetoRoomInfo;");
        if (!TextUtils.isEmpty(this.mCurrentRoomId)) {
            perfMonitorPoint("GarbetoPlugin", "loadWithRoomId:" + this + "," + this.mCurrentRoomId + ", 1 requestGarbetoRoomInfo;");
            BackgroundTaskHub.getInstance().getTaskExecutor().postOnWorkerThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41100")) {
                        ipChange.ipc$dispatch("41100", new Object[]{this});
                        return;
                    }
                    // The parameter map is an anonymous HashMap whose initializer puts the
                    // captured room id.
                    INetRequest request = Dsl.getService(INetClient.class).createRequestWithMTop("mtop.youku.laifeng.live.center.room.info", "1.0", new HashMap<String, String>() {
                        {
                            put("roomId", requestRoomId);
                        }
                    }, false, false);
                    BaseGarbetoPlugin.this.perfMonitorPoint("GarbetoPlugin", "loadWithRoomId:" + this + "," + BaseGarbetoPlugin.this.mCurrentRoomId + ", 2 requestGarbetoRoomInfo;");
                    // If no request can be created, nothing is sent and no alarm is raised.
                    if (request != null) {
                        request.async(new INetCallback() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onFinish(final INetResponse iNetResponse) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "41800")) {
                                    ipChange.ipc$dispatch("41800", new Object[]{this, iNetResponse});
                                    return;
                                }
                                // The reply is moved into a page task before any state is touched.
                                LivePageTaskHolder.getInstance().addPageNormalTask(BaseGarbetoPlugin.this.getActivity(), true, new Runnable() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "41162")) {
                                            ipChange.ipc$dispatch("41162", new Object[]{this});
                                            return;
                                        }
                                        // ignore responses for a room that is no longer current
                                        if (requestRoomId == null || requestRoomId.equals(BaseGarbetoPlugin.this.mCurrentRoomId)) {
                                            BaseGarbetoPlugin.this.perfMonitorPoint("GarbetoPlugin", "loadWithRoomId:" + this + "," + BaseGarbetoPlugin.this.mCurrentRoomId + ", 3 requestGarbetoRoomInfo;");
                                            // The flag was fixed in initWithData; both branches
                                            // call the same handler.
                                            if (BaseGarbetoPlugin.this.mSupportAsyncHandleRoominfo) {
                                                AsyncTasker.getInstance().asyncCall(new Runnable() {
                                                    private static transient IpChange $ipChange;

                                                    @Override
                                                    public void run() {
                                                        IpChange ipChange = $ipChange;
                                                        if (AndroidInstantRuntime.support(ipChange, "41125")) {
                                                            ipChange.ipc$dispatch("41125", new Object[]{this});
                                                        } else {
                                                            BaseGarbetoPlugin.this.handleRoomInfoResponse(iNetResponse);
                                                        }
                                                    }
                                                });
                                            } else {
                                                BaseGarbetoPlugin.this.handleRoomInfoResponse(iNetResponse);
                                            }
                                        }
                                    }
                                }, "handleGarbetoRoomInfo");
                            }
                        }, new INetError() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onError(String message) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "41245")) {
                                    ipChange.ipc$dispatch("41245", new Object[]{this, message});
                                } else {
                                    // Failure raises only an alarm, and mGarbetoRoomInfo keeps its
                                    // previous value.
                                    Dsl.getService(ILiveAlarm.class).alarm("garbeto-LiveRoom-API", "1001", "BasePlugin获取RoomInfo失败");
                                }
                            }
                        });
                    }
                }
            });
            // This end stamp is taken right after the worker job is posted, before the request is
            // even built.
            PlayerPerformanceHelper.setStepTime(PlayerPerformanceHelper.KEY_REQUEST_ROOMINFO_END, System.currentTimeMillis());
        }
    }

    /**
     * Acts only on a successful reply whose ret code is "SUCCESS", ignoring case. It stores the
     * parsed room info, re-checks the IM socket, publishes the data under two keys and adds an
     * endpoint extra. When the room is present, it also updates tracking page properties, unread
     * private-chat counts and the mission list. Failed replies change nothing.
     */
    private void handleRoomInfoResponse(INetResponse iNetResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41523")) {
            ipChange.ipc$dispatch("41523", new Object[]{this, iNetResponse});
            return;
        }
        perfMonitorPoint("GarbetoPlugin", "loadWithRoomId:" + this + "," + this.mCurrentRoomId + ", 4 requestGarbetoRoomInfo;");
        if (iNetResponse != null && iNetResponse.isSuccess() && "SUCCESS".equalsIgnoreCase(iNetResponse.getRetCode())) {
            perfMonitorPoint("GarbetoPlugin", "loadWithRoomId:" + this + "," + this.mCurrentRoomId + ", 5 requestGarbetoRoomInfo;");
            LaifengRoomInfo garbetoRoomInfo = Dsl.getService(IDeserialize.class).deserialize(iNetResponse.getSource(), LaifengRoomInfo.class);
            // Stored before updateVirtualSocketIO, which reads the field to find the im gate and
            // token.
            this.mGarbetoRoomInfo = garbetoRoomInfo;
            updateVirtualSocketIO();
            // The same data object goes under both the v1 and v2 keys. _extra is attached to it
            // below, after it has been handed to asyncPutData.
            getEngineInstance().asyncPutData("mtop.youku.laifeng.ilm.getLfRoomInfo", garbetoRoomInfo.data);
            getEngineInstance().asyncPutData("mtop.youku.laifeng.ilm.getLfRoomInfoV2", garbetoRoomInfo.data);
            Dsl.getService(ILog.class).e("LFPlugin", "room info ret code : " + iNetResponse.getRetCode());
            if (garbetoRoomInfo != null && garbetoRoomInfo.data != null) {
                perfMonitorPoint("GarbetoPlugin", "loadWithRoomId:" + this + "," + this.mCurrentRoomId + ", 6 requestGarbetoRoomInfo;" + garbetoRoomInfo.data);
                // Format: "ct_" + data channel + ",dt_1_" + app id, version code, MD5 of the push
                // token and utdid, joined by "%7C", the URL-encoded '|'. Example:
                // "ct_C,dt_1_A%7CV%7CM%7CU" with those parts in order.
                String endpointType = "ct_" + Utils.getDataChannel() + ",dt_1_" + AppContext.mAppId + "%7C" + AppContext.mVersionCode + "%7C" + MD5Util.ToMD5(PushManager.getToken(AppContext.getContext())) + "%7C" + UTAgent.getUtdid(AppContext.getContext());
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("ENDPOINT_TYPE", endpointType);
                garbetoRoomInfo.data._extra = hashMap;
            }
            // Page properties and the steps below need the room object, not just the data.
            if (!(this.mGarbetoRoomInfo == null || this.mGarbetoRoomInfo.data == null || this.mGarbetoRoomInfo.data.room == null)) {
                perfMonitorPoint("GarbetoPlugin", "loadWithRoomId:" + this + "," + this.mCurrentRoomId + ", 7 requestGarbetoRoomInfo;");
                HashMap<String, String> pageProperties = new HashMap<>();
                // roomid and liveid both get the room id; screenid comes from the room's screen
                // id.
                pageProperties.put("roomid", String.valueOf(this.mGarbetoRoomInfo.data.room.id));
                pageProperties.put("liveid", String.valueOf(this.mGarbetoRoomInfo.data.room.id));
                pageProperties.put("screenid", String.valueOf(this.mGarbetoRoomInfo.data.room.screenId));
                if (ServiceLocator.getService(IUTService.class) != null) {
                    ServiceLocator.getService(IUTService.class).updatePageProperties(getActivity(), pageProperties);
                }
                if (!(AppContext.disablePrivateChat || this.mPrivateChatMessage == null)) {
                    this.mPrivateChatMessage.getUnreadMessageCount();
                }
                perfMonitorPoint("GarbetoPlugin", "loadWithRoomId:" + this + "," + this.mCurrentRoomId + ", 8 requestGarbetoRoomInfo;");
                // The mission list is loaded only after a room is known, because the request reads
                // mCurrentRoomId.
                httpMissions();
            }
            perfMonitorPoint("GarbetoPlugin", "loadWithRoomId:" + this + "," + this.mCurrentRoomId + ", 9 requestGarbetoRoomInfo;");
            // The knapsack is refreshed for every successful reply, even when room data is
            // missing.
            refreshUserPackage();
        }
        perfMonitorPoint("GarbetoPlugin", "loadWithRoomId:" + this + "," + this.mCurrentRoomId + ", 10 requestGarbetoRoomInfo;");
    }

    /**
     * Builds the anchor-info request from the current room id when it is non-empty. The map
     * initializer reads the field once, while the request is built. There is no stale-room check
     * and no error callback, so a failure leaves the previous anchor info in place.
     */
    private void requestAnchorUserInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41526")) {
            ipChange.ipc$dispatch("41526", new Object[]{this});
        } else if (!TextUtils.isEmpty(this.mCurrentRoomId)) {
            INetRequest request = Dsl.getService(INetClient.class).createRequestWithMTop("mtop.garbeto.com.center.user.info.get", "1.0", new HashMap<String, String>() {
                {
                    put("roomId", BaseGarbetoPlugin.this.mCurrentRoomId);
                }
            }, false, false);
            if (request != null) {
                request.async(new INetCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onFinish(final INetResponse iNetResponse) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41750")) {
                            ipChange.ipc$dispatch("41750", new Object[]{this, iNetResponse});
                            return;
                        }
                        // The reply is handled in a page task before any state is changed.
                        LivePageTaskHolder.getInstance().addPageNormalTask(BaseGarbetoPlugin.this.getActivity(), false, new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "41693")) {
                                    ipChange.ipc$dispatch("41693", new Object[]{this});
                                    return;
                                }
                                BaseGarbetoPlugin.this.handleAnchorInfoResponse(iNetResponse);
                            }
                        }, "handleAnchorInfoResponse");
                    }
                });
            }
        }
    }

    /**
     * On a successful reply with "SUCCESS", ignoring case, it stores the anchor info, then
     * publishes it and checks the kick-out status on the main thread. Perf points mark the end of
     * the request, success, and a parsed model. Failures and unparseable bodies change nothing.
     */
    private void handleAnchorInfoResponse(INetResponse iNetResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41529")) {
            ipChange.ipc$dispatch("41529", new Object[]{this, iNetResponse});
            return;
        }
        if (iNetResponse != null) {
            LogUtil.i(TAG, "Anchor Info is sucess : " + iNetResponse.isSuccess() + ", ret code : " + iNetResponse.getRetCode());
        }
        getEngineInstance().getPerfMonitor().point("LaifengRoomInfo", "requestAnchorUserInfo.end");
        if (iNetResponse != null && iNetResponse.isSuccess() && "SUCCESS".equalsIgnoreCase(iNetResponse.getRetCode())) {
            getEngineInstance().getPerfMonitor().point("LaifengRoomInfo", "requestAnchorUserInfo.success.ret");
            LaifengRoomUserInfo garbetoRoomUserInfo = Dsl.getService(IDeserialize.class).deserialize(iNetResponse.getSource(), LaifengRoomUserInfo.class);
            // A body that does not parse returns early, before the model perf point and the
            // logging below.
            if (garbetoRoomUserInfo == null) {
                return;
            }
            getEngineInstance().getPerfMonitor().point("LaifengRoomInfo", "requestAnchorUserInfo.success.model");
            this.mActorRoomUserInfo = garbetoRoomUserInfo.data;
            // The runnable reads mActorRoomUserInfo when it runs, so a newer reply stored in the
            // meantime is what gets published.
            getEngineInstance().runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41286")) {
                        ipChange.ipc$dispatch("41286", new Object[]{this});
                        return;
                    }
                    BaseGarbetoPlugin.this.getEngineInstance().asyncPutData("DATA_GARBETO_ACTORUSERROOMINFO", BaseGarbetoPlugin.this.mActorRoomUserInfo);
                    BaseGarbetoPlugin.this.getEngineInstance().asyncPutData("mtop.youku.laifeng.ilm.getLfUserInfoV2", BaseGarbetoPlugin.this.mActorRoomUserInfo);
                    // Checked after publishing, so the kick-out dialog never prevents observers
                    // from receiving the data.
                    BaseGarbetoPlugin.this.getUserStatus(BaseGarbetoPlugin.this.mActorRoomUserInfo);
                }
            });
            Dsl.getService(ILog.class).e("LFPlugin", iNetResponse.getSource());
            LogUtil.i("actorUserInfo= " + iNetResponse.getSource());
        }
    }

    /**
     * A user already kicked out of this room gets the dialog without a countdown, and only while
     * active. Example: roomKickOut true with the plugin inactive shows nothing. Missing info or a
     * missing status does nothing.
     */
    private void getUserStatus(ActorRoomUserInfo actorRoomUserInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41532")) {
            ipChange.ipc$dispatch("41532", new Object[]{this, actorRoomUserInfo});
        } else if (actorRoomUserInfo != null && actorRoomUserInfo.roomStatus != null) {
            boolean roomKickOut = actorRoomUserInfo.roomStatus.roomKickOut;
            String roomKickOutMsg = actorRoomUserInfo.roomStatus.roomKickOutMsg;
            if (roomKickOut && this.mStateActive) {
                showCountDownDialog(roomKickOutMsg, false);
            }
        }
    }

    /**
     * Refreshes the knapsack for the current room and logged-in user id; an empty room id skips
     * it.
     */
    private void refreshUserPackage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41539")) {
            ipChange.ipc$dispatch("41539", new Object[]{this});
        } else if (!TextUtils.isEmpty(this.mCurrentRoomId)) {
            KnapsackManager.getInstance().refresh(this.mCurrentRoomId, UserInfo.getInstance().getUserID());
        }
    }

    public void onEventMainThread(ImDownEvents.UserRoomKickOutEventNewV30 userRoomKickOutEventNewV30) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41543")) {
            ipChange.ipc$dispatch("41543", new Object[]{this, userRoomKickOutEventNewV30});
            return;
        }
        // Assumes UserInfo holds a user; the message's target id is compared with it as a string.
        String id = UserInfo.getInstance().getUserInfo().getId();
        // Only the targeted user sees the countdown dialog; kick-outs aimed at others are ignored.
        if (NumberUtil.valueOf(new RoomKickOutMessageNewV30(userRoomKickOutEventNewV30.args).i).equals(id)) {
            showCountDownDialog(GARBETO_KICKOUT_INROOM);
        }
    }

    public void onEventMainThread(ImDownEvents.UserRoomKickOutEvent userRoomKickOutEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41548")) {
            ipChange.ipc$dispatch("41548", new Object[]{this, userRoomKickOutEvent});
            return;
        }
        String id = UserInfo.getInstance().getUserInfo().getId();
        // The older event is parsed with the same V30 message class and handled the same way.
        if (NumberUtil.valueOf(new RoomKickOutMessageNewV30(userRoomKickOutEvent.args).i).equals(id)) {
            showCountDownDialog(GARBETO_KICKOUT_INROOM);
        }
    }

    /**
     * Kick-out messages use the countdown variant.
     */
    private void showCountDownDialog(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41551")) {
            ipChange.ipc$dispatch("41551", new Object[]{this, message});
        } else {
            showCountDownDialog(message, true);
        }
    }

    /**
     * Builds a blocking dialog whose countdown and exit callbacks both finish the activity. It
     * cannot be cancelled by touching outside or by the back key.
     */
    private void showCountDownDialog(String message, boolean countDown) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41553")) {
            ipChange.ipc$dispatch("41553", new Object[]{this, message, Boolean.valueOf(countDown)});
            return;
        }
        VoiceLiveCommonDialog voiceLiveCommonDialog = new VoiceLiveCommonDialog(getActivity(), message, "", "", new VoiceLiveCommonDialog.OnCountDownListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onCountDown() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41204")) {
                    ipChange.ipc$dispatch("41204", new Object[]{this});
                    return;
                }
                BaseGarbetoPlugin.this.exitRoom();
            }

            @Override
            public void onExitRoom() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41209")) {
                    ipChange.ipc$dispatch("41209", new Object[]{this});
                    return;
                }
                BaseGarbetoPlugin.this.exitRoom();
            }
        }, countDown);
        voiceLiveCommonDialog.show();
        // Button visibility is set after show(), so only the
        // countdown button remains.
        voiceLiveCommonDialog.setCountDownBtnVisible(View.VISIBLE);
        voiceLiveCommonDialog.setSureBtnVisible(View.GONE);
        voiceLiveCommonDialog.setCancelBtnVisible(View.GONE);
        voiceLiveCommonDialog.setCanceledOnTouchOutside(false);
        voiceLiveCommonDialog.setCancelable(false);
    }

    public void onEventMainThread(ImDownEvents.EnterRoomEvent enterRoomEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41558")) {
            ipChange.ipc$dispatch("41558", new Object[]{this, enterRoomEvent});
            return;
        }
        LogUtil.i(TAG, "ImDownEvents.EnterRoomEvent");
        // Entering the room reloads the mission list; httpMissions itself skips the user's own
        // room.
        httpMissions();
    }

    /**
     * Reads the user mission id (um), reward status (rs) and mission status (s) from the body, and
     * updates every list entry with that id. A missing field throws JSONException, which is
     * printed, and nothing is updated. A null body or a null list is ignored.
     */
    public void onEventMainThread(ImDownEvents.McMissionEvent mcMissionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41561")) {
            ipChange.ipc$dispatch("41561", new Object[]{this, mcMissionEvent});
            return;
        }
        LogUtil.i(TAG, "4.任务状态变更消息" + mcMissionEvent.responseArgs);
        try {
            org.json.JSONObject bodyObject = MissionParse.getBodyObject(mcMissionEvent.responseArgs);
            if (bodyObject != null) {
                int userMissionId = bodyObject.getInt("um");
                int rewardStatus = bodyObject.getInt("rs");
                int missionStatus = bodyObject.getInt("s");
                if (this.mMissions != null) {
                    // Locks the list object. McMissionAddEvent locks the plugin instead, so the
                    // two do not exclude each other.
                    synchronized (this.mMissions) {
                        for (MissionModel missionModel : this.mMissions) {
                            if (missionModel.userMissionId == userMissionId) {
                                missionModel.rewardStatus = rewardStatus;
                                missionModel.missionStatus = missionStatus;
                                // The red-point flag is recomputed once for each matching entry.
                                updateRedPointMissionStatus();
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ImDownEvents.McRefreshEvent mcRefreshEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41564")) {
            ipChange.ipc$dispatch("41564", new Object[]{this, mcRefreshEvent});
            return;
        }
        LogUtil.i(TAG, "ImDownEvents.McRefreshEvent");
        LogUtil.i(TAG, "6.重新拉取任务消息");
        httpMissions();
    }

    /**
     * Creates the list when needed and appends the parsed mission. updateMissionStatus then sets
     * the flag from list emptiness, and updateRedPointMissionStatus overwrites it with
     * MissionParse.isHasMission, so the second call decides the result.
     */
    public synchronized void onEventMainThread(ImDownEvents.McMissionAddEvent mcMissionAddEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41567")) {
            ipChange.ipc$dispatch("41567", new Object[]{this, mcMissionAddEvent});
            return;
        }
        LogUtil.i(TAG, "ImDownEvents.McMissionAddEvent");
        LogUtil.i(TAG, "7.新增任务消息" + mcMissionAddEvent.responseArgs);
        if (this.mMissions == null) {
            this.mMissions = new ArrayList();
        }
        this.mMissions.add(MissionParse.parseAddMission(mcMissionAddEvent.responseArgs));
        updateMissionStatus();
        updateRedPointMissionStatus();
    }

    /**
     * Passes MissionParse.isHasMission of the current list, null included, to private chat.
     * Without private chat it only logs.
     */
    private void updateRedPointMissionStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41569")) {
            ipChange.ipc$dispatch("41569", new Object[]{this});
            return;
        }
        LogUtil.i(TAG, "ImDownEvents.updateRedPointMissionStatus");
        if (!AppContext.disablePrivateChat && this.mPrivateChatMessage != null) {
            this.mPrivateChatMessage.setHasMissions(MissionParse.isHasMission(this.mMissions));
        }
    }

    /**
     * A null list sets the flag to false. Otherwise the flag is true when the list is not empty.
     */
    private void updateMissionStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41572")) {
            ipChange.ipc$dispatch("41572", new Object[]{this});
            return;
        }
        LogUtil.i(TAG, "ImDownEvents.updateMissionStatus");
        if (this.mMissions != null) {
            if (!AppContext.disablePrivateChat && this.mPrivateChatMessage != null) {
                this.mPrivateChatMessage.setHasMissions(!this.mMissions.isEmpty());
            }
        } else if (!AppContext.disablePrivateChat && this.mPrivateChatMessage != null) {
            this.mPrivateChatMessage.setHasMissions(false);
        }
    }

    /**
     * Fetches the mission list for the current room, unless the room belongs to the logged-in
     * user. A successful reply empties the old list object and replaces the field with the parsed
     * list, then updates both mission flags. Failures are only logged.
     */
    private void httpMissions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41574")) {
            ipChange.ipc$dispatch("41574", new Object[]{this});
            return;
        }
        LogUtil.i(TAG, "httpMissions");
        final String currentRoomId = this.mCurrentRoomId;
        // Parameters are built before the own-room check, so an early return discards them unused.
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.add("roomId", currentRoomId);
        // Assumes UserInfo holds a user, since getUserInfo() is dereferenced directly.
        String roomId = UserInfo.getInstance().getUserInfo().getRoomId();
        // no missions are requested in the user's own room
        if (!TextUtils.isEmpty(currentRoomId) && currentRoomId.equals(roomId)) {
            return;
        }
        LFHttpClientHelper.get(getActivity(), UrlConfig.getInstance().missionListUrl, paramsBuilder.build(), new LFHttpClient.RequestListener<String>() {
            private static transient IpChange $ipChange;

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41709")) {
                    ipChange.ipc$dispatch("41709", new Object[]{this, okHttpResponse});
                    return;
                }
                if (okHttpResponse.isSuccess()) {
                    if (BaseGarbetoPlugin.this.mMissions != null) {
                        // The old list object is emptied first, so any other holder of that
                        // reference also sees it empty.
                        BaseGarbetoPlugin.this.mMissions.clear();
                    }
                    BaseGarbetoPlugin.this.mMissions = MissionParse.getMissionList(okHttpResponse.responseData);
                    LogUtil.i(BaseGarbetoPlugin.TAG, "当前有" + BaseGarbetoPlugin.this.mMissions.size() + "个任务");
                    BaseGarbetoPlugin.this.updateMissionStatus();
                    BaseGarbetoPlugin.this.updateRedPointMissionStatus();
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41711")) {
                    ipChange.ipc$dispatch("41711", new Object[]{this, okHttpResponse});
                } else {
                    LogUtil.i(BaseGarbetoPlugin.TAG, "任务列表异常");
                }
            }
        });
    }

    public void onEventMainThread(CommonEvents.ShowUserCard showUserCard) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41576")) {
            ipChange.ipc$dispatch("41576", new Object[]{this, showUserCard});
        } else {
            // The screen id comes from the event. The room-type flag comes from mGarbetoRoomInfo,
            // which must already be loaded.
            NewUserCardActivity.launchWithHost(ViewUtils.getActivity(UIUtil.getContext()), showUserCard.roomID, showUserCard.roomActorId, showUserCard.roomType, showUserCard.targetUserId, showUserCard.reportContent, showUserCard.screenId, this.mGarbetoRoomInfo.data.room.type.intValue() == 10);
        }
    }

    /**
     * Binds a new GiftPlugin to the given engine. releaseGiftPluginWithEngineInstance is its
     * counterpart.
     */
    private void initGiftPluginWithEngineInstance(IEngineInstance iEngineInstance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41579")) {
            ipChange.ipc$dispatch("41579", new Object[]{this, iEngineInstance});
            return;
        }
        this.mGiftPlugin = new GiftPlugin();
        this.mGiftPlugin.bindEngineInstance(iEngineInstance);
    }

    /**
     * Swaps the field to null before releasing, so repeated teardown releases the plugin once.
     */
    private void releaseGiftPluginWithEngineInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41581")) {
            ipChange.ipc$dispatch("41581", new Object[]{this});
            return;
        }
        GiftPlugin giftPlugin = this.mGiftPlugin;
        this.mGiftPlugin = null;
        if (giftPlugin != null) {
            giftPlugin.releaseWithLiveSDK();
        }
    }

    /**
     * Finishes the activity only when it exists and is not already finishing. Both dialog
     * callbacks can reach this without finishing it twice.
     */
    private void exitRoom() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41584")) {
            ipChange.ipc$dispatch("41584", new Object[]{this});
        } else if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * The "spm-url" value captured by pvPrepare; stays empty when no tracking service is
     * registered.
     */
    private String SPM_URL = "";

    /**
     * Registers the current click parameters under a key unique to this instance, then reads
     * "spm-url" back. Example: class name "...BaseGarbetoPlugin" with hash 12345 gives the key
     * "...BaseGarbetoPlugin12345".
     */
    private void pvPrepare() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41585")) {
            ipChange.ipc$dispatch("41585", new Object[]{this});
        } else if (ServiceLocator.getService(IUTService.class) != null) {
            Map clickParams = ServiceLocator.getService(IUTService.class).getClickParams();
            ServiceLocator.getService(IUTService.class).addPvParams(getClass().getName() + hashCode(), clickParams);
            // peekPvParams must return a map for the key just added, since get is called on it
            // directly.
            this.SPM_URL = ServiceLocator.getService(IUTService.class).peekPvParams(getClass().getName() + hashCode()).get("spm-url");
        }
    }

    private void pvSlideUp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41589")) {
            ipChange.ipc$dispatch("41589", new Object[]{this});
            return;
        }
        // Reports an upward slide; triggered by the DATA_GARBETO_ROOM_SLIDE_UP data key.
        UTManager.InteractionTrack.reportSlideUp();
    }

    private void pvSlideDown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41590")) {
            ipChange.ipc$dispatch("41590", new Object[]{this});
            return;
        }
        UTManager.InteractionTrack.reportSlideDown();
    }

    /**
     * Reports activity enter, then page appear, then the room and screen ids. pvEnd runs the
     * mirror of this order.
     */
    private void pvStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41592")) {
            ipChange.ipc$dispatch("41592", new Object[]{this});
            return;
        }
        UTManager.InteractionTrack.reportActivityEnter(getActivity());
        if (ServiceLocator.getService(IUTService.class) != null) {
            ServiceLocator.getService(IUTService.class).pageAppear(getActivity(), UTPageLiveRoom.getInstance());
        }
        pvUpdate();
    }

    /**
     * Does nothing until dagoLiveFullInfoDataProp has delivered data.
     */
    private void pvUpdate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41593")) {
            ipChange.ipc$dispatch("41593", new Object[]{this});
            return;
        }
        LiveFullInfoData liveFullInfoData = this.mLiveFullInfoData;
        if (liveFullInfoData != null) {
            pvUpdate(String.valueOf(liveFullInfoData.liveId), String.valueOf(liveFullInfoData.screenId));
        }
    }

    /**
     * Null ids are sent as empty strings, so the tracker always gets two non-null values.
     */
    private void pvUpdate(String roomId, String screenId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41596")) {
            ipChange.ipc$dispatch("41596", new Object[]{this, roomId, screenId});
            return;
        }
        UTManager.InteractionTrack.reportRoomScreen(getActivity(), roomId == null ? "" : roomId, screenId == null ? "" : screenId);
    }

    /**
     * Sends a final room-screen update before the exit and page-disappear reports.
     */
    private void pvEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41598")) {
            ipChange.ipc$dispatch("41598", new Object[]{this});
            return;
        }
        pvUpdate();
        UTManager.InteractionTrack.reportActivityExit(getActivity());
        if (ServiceLocator.getService(IUTService.class) != null) {
            ServiceLocator.getService(IUTService.class).pageDisAppear(getActivity());
        }
    }

    /**
     * Uses the cached Weex instance, or finds one through the live Weex widget's real view and
     * caches it. If no instance is found the event is dropped, and the lookup is tried again next
     * time.
     */
    private void fireGlobalEvent(String eventName, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41366")) {
            ipChange.ipc$dispatch("41366", new Object[]{this, eventName, map});
            return;
        }
        WXSDKInstance weexInstance = this.mLiveWeexInstance;
        if (weexInstance == null) {
            LiveWeexWidget liveWeexWidget = findLiveWeexWidget("live-weex", "LiveWeex");
            if (liveWeexWidget != null) {
                View realView = liveWeexWidget.getRealView();
                if (realView instanceof WeexWidgetView) {
                    weexInstance = ((WeexWidgetView) realView).getWXSDKInstance();
                }
            }
            if (weexInstance != null) {
                this.mLiveWeexInstance = weexInstance;
            }
        }
        if (weexInstance != null) {
            weexInstance.fireGlobalEventCallback(eventName, map);
        }
    }

    /**
     * Resolves the activity from the engine context the first time it is needed. A null result is
     * not cached, so later calls try again.
     */
    private Activity getActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41600")) {
            return (Activity) ipChange.ipc$dispatch("41600", new Object[]{this});
        }
        if (this.mActivity == null) {
            this.mActivity = ViewUtils.getActivity(getEngineInstance().getContext());
        }
        return this.mActivity;
    }

    private void clearActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41602")) {
            ipChange.ipc$dispatch("41602", new Object[]{this});
        } else {
            this.mActivity = null;
        }
    }

    public void onEventMainThread(LiveRoomEvents.ShowQuickRechargeEvent showQuickRechargeEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41613")) {
            ipChange.ipc$dispatch("41613", new Object[]{this, showQuickRechargeEvent});
            return;
        }
        // The quick-recharge event is only logged.
        LogUtil.e("RechargePlugin", "ShowQuickRechargeEvent");
    }

    @Override
    public void onActivityResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41621")) {
            ipChange.ipc$dispatch("41621", new Object[]{this});
            return;
        }
        // A fire-and-forget GET to resumeUrl with no parameters and no listener; willAppear sends
        // the same request.
        LFHttpClientHelper.getAsync(getActivity(), UrlConfig.getInstance().resumeUrl, new HashMap(), null);
    }

    @Override
    public void onActivityStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41628")) {
            ipChange.ipc$dispatch("41628", new Object[]{this});
            return;
        }
        // Starts page-view tracking whenever the activity becomes visible.
        pvStart();
    }

    @Override
    public void onActivityStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41632")) {
            ipChange.ipc$dispatch("41632", new Object[]{this});
            return;
        }
        // Ends page-view tracking when the activity stops; pvStart runs again on the next start.
        pvEnd();
    }

    @Override
    public void onActivityDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41637")) {
            ipChange.ipc$dispatch("41637", new Object[]{this});
            return;
        }
        // Drops the cached activity so the destroyed instance is not kept.
        clearActivity();
    }

    @Override
    public void onActivityLowMemory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41643")) {
            ipChange.ipc$dispatch("41643", new Object[]{this});
        }
    }

    @Override
    public void onActivityPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41624")) {
            ipChange.ipc$dispatch("41624", new Object[]{this});
        }
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41655")) {
            ipChange.ipc$dispatch("41655", new Object[]{this, Integer.valueOf(requestCode), permissions, grantResults});
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41650")) {
            ipChange.ipc$dispatch("41650", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent});
        }
    }

    /**
     * Returns false when the hook does not handle the call, leaving the back press unconsumed.
     */
    @Override
    public boolean onActivityBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41665")) {
            return ((Boolean) ipChange.ipc$dispatch("41665", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public void onActivityConfigurationChanged(Configuration configuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41661")) {
            ipChange.ipc$dispatch("41661", new Object[]{this, configuration});
        }
    }

    /**
     * Sends the resume ping, with any exception printed so activation still happens, then
     * activates the plugin. The elapsed time is logged.
     */
    @Override
    public void willAppear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41668")) {
            ipChange.ipc$dispatch("41668", new Object[]{this});
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        try {
            LFHttpClientHelper.getAsync(getActivity(), UrlConfig.getInstance().resumeUrl, new HashMap(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        onActiveStateChanged(true);
        LogUtil.d("BaseGarbetoPlugin willAppear", "willAppear 耗时 : " + (System.currentTimeMillis() - currentTimeMillis));
    }

    @Override
    public void didAppear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41432")) {
            ipChange.ipc$dispatch("41432", new Object[]{this});
        }
    }

    @Override
    public void didDisappear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41672")) {
            ipChange.ipc$dispatch("41672", new Object[]{this});
        } else {
            // Deactivation releases the channel listener and unregisters EventBus.
            onActiveStateChanged(false);
        }
    }

    /**
     * Sets mStateActive before anything else, so initWithDagoChannel's socket check sees the new
     * state. Activating registers EventBus, joins the channel and runs the recharge init.
     * Deactivating runs the recharge teardown, leaves the channel and unregisters EventBus.
     * Repeated activations add the channel listener only once, because of mHasBeenRelatived.
     */
    public void onActiveStateChanged(boolean active) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41675")) {
            ipChange.ipc$dispatch("41675", new Object[]{this, Boolean.valueOf(active)});
            return;
        }
        this.mStateActive = active;
        if (active) {
            EventBusHelper.register(this);
            initWithDagoChannel();
            initRechargeWithEngineInstance(getEngineInstance());
            return;
        }
        destroyRecharge();
        releaseWithNothing();
        EventBusHelper.unregister(this);
    }

    private void initRechargeWithEngineInstance(IEngineInstance iEngineInstance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41604")) {
            ipChange.ipc$dispatch("41604", new Object[]{this, iEngineInstance});
        }
    }

    private void destroyRecharge() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41605")) {
            ipChange.ipc$dispatch("41605", new Object[]{this});
        }
    }

    public void showRechargePanel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41606")) {
            ipChange.ipc$dispatch("41606", new Object[]{this});
        }
    }

    public void showRechargePanelWithTip(String tip) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41608")) {
            ipChange.ipc$dispatch("41608", new Object[]{this, tip});
        }
    }

    public void hideRechargePanel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41610")) {
            ipChange.ipc$dispatch("41610", new Object[]{this});
        }
    }

    @Override
    public boolean systemEventFilter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41615")) {
            return ((Boolean) ipChange.ipc$dispatch("41615", new Object[]{this})).booleanValue();
        }
        // Returns true when the hook does not handle the call.
        return true;
    }
}
