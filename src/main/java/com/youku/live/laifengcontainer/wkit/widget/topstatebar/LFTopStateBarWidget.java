/*
 * Hosts the top status bar of a live room inside a FrameLayout root and keeps the bar's room ids,
 * mode and visibility in step with engine data and channel messages. initHostView builds the root
 * and the bar, and initWithData then reads the engine options to give the bar either normal or
 * voice parameters and to wire its click handlers. didMount and didUnmount register and remove
 * this widget as handler for six data keys, which onDataChanged routes to room-change, PK,
 * orientation, voice-mode and keyboard handling. didAppear and didDisappear set the bar's in-room
 * flag and add or remove the channel listener, and onResult refreshes the fan list when a mission
 * message names the current user. mRoomTypeTag is shared between the root click handler and the
 * room-info update, and initHostView must run before initWithData because the latter dereferences
 * both views.
 */
package com.youku.live.laifengcontainer.wkit.widget.topstatebar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.taobao.weex.WXSDKInstance;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.diff.service.common.IUser;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.livesdk.model.mtop.data.LiveFullInfoData;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.livesdk.widgets.plugin.DagoChannelPlugin;
import com.youku.live.livesdk.wkit.widget.LiveWeexWidget;
import com.youku.live.livesdk.wkit.widget.view.WeexWidgetView;
import com.youku.live.widgets.impl.BaseWidget;
import com.youku.live.widgets.protocol.ICall;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IPlugin;
import com.youku.live.widgets.protocol.IProps;
import com.youku.live.widgets.protocol.IResult;
import com.youku.live.widgets.protocol.IWidget;
import com.youku.live.widgets.protocol.IWidgetData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the roles it implements, only onResult (IResult) and onDataChanged (IDataHandler) change
 * state; call and onMessage only log.
 */
public class LFTopStateBarWidget extends BaseWidget implements DagoChannelPlugin.Receiver, ICall, IDataHandler, IResult {
    /**
     * In every method, when this patch object is set and reports support for that method's id, the
     * arguments are forwarded to ipc$dispatch and the method's own body is skipped; otherwise the
     * body runs.
     */
    private static transient IpChange $ipChange;
    /**
     * Used both as a registration name in initDataCenter and releaseDataCenter and as the key that
     * onDataChanged compares to show or hide the root for keyboard changes.
     */
    private static final String EVENT_KEY_BOARD_CHANGED = "EVENT_KEY_BOARD_CHANGED";
    public static final String TAG = "LFTopStateBarWidget";
    public static final String WIDGET_NAME = "LFTopStateBar";
    private Context mContext;
    /**
     * Taken from the "isAnchor" option; when true, initWithData skips play_info parsing and always
     * uses setParam.
     */
    private boolean mIsAnchor;
    /**
     * Holds the last orientation applied: true after onLandscape, false after onPortrait.
     */
    private boolean mIsFullscreen;
    private LFTopStateBarView mLFTopStateBarView;
    /**
     * mRoomActorId, mRoomId and mScreenId form the triple passed to the bar; they start from the
     * engine options and are replaced by room-info or live-full-info data.
     */
    private String mRoomActorId;
    private String mRoomId;
    private FrameLayout mRoot;
    private String mScreenId;

    /**
     * Passed to the bar on each root click and checked before applying room info. It becomes false
     * only when live full info reports playType 3, and onDataChanged sets it back to true after
     * handling a room-id, PK or orientation change.
     */
    private boolean mRoomTypeTag = true;


    private LiveFullInfoData model;

    @Override
    public View initHostView(Context context) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "43750")) {
            return (View) $ipChange.ipc$dispatch("43750", new Object[]{this, context});
        }
        MyLog.i(TAG, "initHostView: " + context);
        this.mContext = context;
        // The root is the view handed to the host; every visibility change in this class targets
        // it, so hiding it hides the whole bar.
        this.mRoot = new FrameLayout(context);
        this.mLFTopStateBarView = new LFTopStateBarView(context);
        // MATCH_PARENT for width and height, so the bar fills the root.
        this.mRoot.addView(this.mLFTopStateBarView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        return this.mRoot;
    }

    /**
     * Reads the room ids from the engine options, then picks normal or voice parameters for the
     * bar before wiring the fan-rank and root click handlers.
     */
    @Override
    public void initWithData(IEngineInstance engineInstance, IWidget widget, IWidgetData widgetData) {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "43751")) {
            super.initWithData(engineInstance, widget, widgetData);
            IProps options = engineInstance.getOptions();
            // Options that are missing default to "", so the bar can receive empty ids until room
            // data arrives through onDataChanged.
            this.mRoomId = options.getString("liveid", "");
            this.mRoomActorId = options.getString("anchorId", "");
            this.mScreenId = options.getString("screenid", "");
            this.mIsAnchor = options.getBoolean("isAnchor", false);
            // Anchors always get the normal parameter set, whatever play_info holds.
            if (this.mIsAnchor) {
                this.mLFTopStateBarView.setParam(this.mRoomId, this.mRoomActorId, this.mScreenId);
            } else {
                String playInfo = options.getString("play_info", "");
                try {
                    // Example: play_info {"playType":3} selects setVoiceParam and {"playType":1}
                    // selects setParam. An empty string, or JSON without playType, throws
                    // JSONException, which is caught below, so neither setter runs in that case.
                    if (new JSONObject(playInfo).getInt("playType") == 3) {
                        this.mLFTopStateBarView.setVoiceParam(this.mRoomId, this.mRoomActorId, this.mScreenId);
                    } else {
                        this.mLFTopStateBarView.setParam(this.mRoomId, this.mRoomActorId, this.mScreenId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Tapping the fan rank forwards the actor id to fireGlolbEvent, where it becomes the
            // "groupId" sent to Weex.
            this.mLFTopStateBarView.fansRankClick(new LFTopStateBarView.FansRankClickCallBack() {
                private static transient IpChange $ipChange;

                @Override
                public void onclick(int actorId) {
                    if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "43859")) {
                        LFTopStateBarWidget.this.fireGlolbEvent(actorId);
                    } else {
                        $ipChange.ipc$dispatch("43859", new Object[]{this, actorId});
                    }
                }
            });
            this.mLFTopStateBarView.setIEngineInstance(engineInstance);
            // The listener reads mRoomTypeTag when the click happens, not when it is registered,
            // so a later switch to voice mode applies to the clicks that follow.
            this.mRoot.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "43878")) {
                        LFTopStateBarWidget.this.mLFTopStateBarView.onItemClick(LFTopStateBarWidget.this.mRoomTypeTag);
                    } else {
                        $ipChange.ipc$dispatch("43878", new Object[]{this, v});
                    }
                }
            });
        } else {
            $ipChange.ipc$dispatch("43751", new Object[]{this, engineInstance, widget, widgetData});
        }
    }

    /**
     * Marks the bar as in the current room and then subscribes to the channel; didDisappear below
     * reverses both steps.
     */
    @Override
    public void didAppear() {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "43753")) {
            super.didAppear();
            if (this.mLFTopStateBarView != null) {
                this.mLFTopStateBarView.setInCurrentRoom(true);
            }
            connectMessageChannel();
        } else {
            $ipChange.ipc$dispatch("43753", new Object[]{this});
        }
    }

    @Override
    public void didDisappear() {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "43754")) {
            if (this.mLFTopStateBarView != null) {
                this.mLFTopStateBarView.setInCurrentRoom(false);
            }
            disconnectMessageChannel();
            return;
        }
        $ipChange.ipc$dispatch("43754", new Object[]{this});
    }

    /**
     * Acts only on a map that has both "msgType" and "data". A value that is not a String becomes
     * null, and a null data makes parseChatCell do nothing.
     */
    @Override
    public void onResult(Map<String, Object> map) {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "43755")) {
            LogUtil.d(TAG, "onResult onDispatch: " + map.get("msgType"));
            if (map != null && map.containsKey("msgType") && map.containsKey("data")) {
                String data = null;
                Object value = map.get("msgType");
                String msgType = value instanceof String ? (String) value : null;
                value = map.get("data");
                if (value instanceof String) {
                    data = (String) value;
                }
                AdapterForTLog.logi(TAG, "onResult data : " + data);
                parseChatCell(msgType, data);
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("43755", new Object[]{this, map});
    }

    /**
     * Parses data with fastjson and takes its "args" array. Only msgType "papercrane_mission"
     * reaches addFansGroupCell; any other type is parsed and then ignored.
     */
    public void parseChatCell(String msgType, String data) {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "43756")) {
            if (data != null) {
                int typeIndex = -1;
                JSONArray args = (JSONArray) com.alibaba.fastjson.JSONObject.parseObject(data).get("args");
                // A hash check followed by equals, so a different string with the same hash still
                // leaves typeIndex at -1 and nothing happens.
                switch (msgType.hashCode()) {
                    case -1616821174:
                        if (msgType.equals("papercrane_mission")) {
                            typeIndex = 0;
                            break;
                        }
                        break;
                    default:
                        break;
                }
                switch (typeIndex) {
                    case 0:
                        addFansGroupCell(args);
                        return;
                    default:
                        return;
                }
            }
        } else {
            $ipChange.ipc$dispatch("43756", new Object[]{this, msgType, data});
        }
    }

    /**
     * For each args entry that has a "body" object, compares body "ytid" as a decimal string with
     * the signed-in user's ytid. Example: ytid 12345 in the body and "12345" for the user triggers
     * requestFansList. Each matching entry triggers its own request, so two matches refresh twice.
     */
    private void addFansGroupCell(JSONArray args) {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "43758")) {
            if (args != null && args.size() > 0) {
                for (int i = 0; i < args.size(); i++) {
                    // Entries that are not objects, or that lack "body", are skipped without
                    // ending the loop.
                    if (!(args.getJSONObject(i) == null || args.getJSONObject(i).getJSONObject("body") == null)) {
                        com.alibaba.fastjson.JSONObject body = args.getJSONObject(i).getJSONObject("body");
                        if (body != null) {
                            long bodyYtid = body.getLong("ytid").longValue();
                            String ytid = ServiceLocator.getService(IUser.class).getYtid();
                            if (TextUtils.equals(String.valueOf(bodyYtid), ytid) && this.mLFTopStateBarView != null) {
                                this.mLFTopStateBarView.requestFansList();
                            }
                        }
                    }
                }
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("43758", new Object[]{this, args});
    }

    /**
     * didMount registers the data handlers and didUnmount removes them, so the widget receives
     * data only while it is mounted.
     */
    @Override
    public void didMount() {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "43761")) {
            initDataCenter();
        } else {
            $ipChange.ipc$dispatch("43761", new Object[]{this});
        }
    }

    @Override
    public void didUnmount() {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "43762")) {
            releaseDataCenter();
        } else {
            $ipChange.ipc$dispatch("43762", new Object[]{this});
        }
    }

    /**
     * Registers this widget for six keys; releaseDataCenter must remove exactly the same set, or
     * onDataChanged keeps firing after unmount.
     */
    private void initDataCenter() {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "43763")) {
            getEngineInstance().addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            getEngineInstance().addDataHandler("dagoLiveIdProp", this);
            getEngineInstance().addDataHandler("DATA_GARBETO_PK_MSG_STATUS", this);
            getEngineInstance().addDataHandler("OrientationChange", this);
            getEngineInstance().addDataHandler("mtop.youku.live.com.livefullinfo", this);
            getEngineInstance().addDataHandler(EVENT_KEY_BOARD_CHANGED, this);
            return;
        }
        $ipChange.ipc$dispatch("43763", new Object[]{this});
    }

    private void releaseDataCenter() {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "43764")) {
            getEngineInstance().removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            getEngineInstance().removeDataHandler("dagoLiveIdProp", this);
            getEngineInstance().removeDataHandler("DATA_GARBETO_PK_MSG_STATUS", this);
            getEngineInstance().removeDataHandler("OrientationChange", this);
            getEngineInstance().removeDataHandler("mtop.youku.live.com.livefullinfo", this);
            getEngineInstance().removeDataHandler(EVENT_KEY_BOARD_CHANGED, this);
            return;
        }
        $ipChange.ipc$dispatch("43764", new Object[]{this});
    }

    /**
     * Routes each registered key to its handler. Values of an unexpected type are ignored, and in
     * that case mRoomTypeTag is left unchanged.
     */
    @Override
    public void onDataChanged(String key, Object newValue, Object oldValue) {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "43765")) {
            MyLog.d(TAG, "onDataChanged : " + key);
            if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {
                // Room info is applied only in regular mode, so after live full info switches to
                // voice mode, room-info updates are dropped until a room-id, PK or orientation
                // change sets the flag back to true.
                if ((newValue instanceof LaifengRoomInfoData) && this.mRoomTypeTag) {
                    onChangeRoomEnd((LaifengRoomInfoData) newValue);
                    this.mRoomTypeTag = true;
                }
            } else if ("dagoLiveIdProp".equals(key)) {
                if (newValue instanceof String) {
                    onChangeRoomBegin((String) newValue);
                    this.mRoomTypeTag = true;
                }
            } else if ("DATA_GARBETO_PK_MSG_STATUS".equals(key)) {
                if (newValue instanceof Boolean) {
                    onUpdatePkStatus(((Boolean) newValue).booleanValue());
                    this.mRoomTypeTag = true;
                }
            } else if ("OrientationChange".equals(key)) {
                if (newValue instanceof Map) {
                    onOrientationChanged((Map) newValue);
                    this.mRoomTypeTag = true;
                }
            } else if ("mtop.youku.live.com.livefullinfo".equals(key)) {
                if (!(newValue instanceof LiveFullInfoData)) {
                    return;
                }
                if (newValue == null) {
                    return;
                }
                // voice rooms (playType 3) switch the bar to voice mode
                if (((LiveFullInfoData) newValue).playType.intValue() == 3) {
                    this.mRoomTypeTag = false;
                    this.mRoomId = "" + ((LiveFullInfoData) newValue).liveId;
                    this.mRoomActorId = "" + ((LiveFullInfoData) newValue).anchorYtid;
                    this.mScreenId = "" + ((LiveFullInfoData) newValue).screenId;
                    this.mLFTopStateBarView.setVoiceParam(this.mRoomId, this.mRoomActorId, this.mScreenId);
                }
            } else if (EVENT_KEY_BOARD_CHANGED.equals(key) && (newValue instanceof Map)) {
                if (((Integer) ((Map) newValue).get("isShow")).intValue() == 0) {
                    this.mRoot.setVisibility(View.VISIBLE);
                } else {
                    this.mRoot.setVisibility(View.GONE);
                }
            }
        } else {
            $ipChange.ipc$dispatch("43765", new Object[]{this, key, newValue, oldValue});
        }
    }

    /**
     * portrait and portraitUpsideDown go to onPortrait, while landscape, landscapeRight and
     * landscapeLeft go to onLandscape. Any other string, a non-String value or a null map changes
     * nothing.
     */
    private void onOrientationChanged(Map<String, Object> map) {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "43766")) {
            if (map != null) {
                Object orientationValue = map.get("orientation");
                if (orientationValue instanceof String) {
                    String orientation = (String) orientationValue;
                    if ("portrait".equals(orientation)) {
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
            return;
        }
        $ipChange.ipc$dispatch("43766", new Object[]{this, map});
    }

    /**
     * Switches the bar to normal screen mode and shows the root again after landscape hid it.
     */
    private void onPortrait() {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "43769")) {
            if (this.mLFTopStateBarView != null) {
                this.mLFTopStateBarView.setScreenMode(false);
            }
            this.mIsFullscreen = false;
            this.mRoot.setVisibility(View.VISIBLE);
            return;
        }
        $ipChange.ipc$dispatch("43769", new Object[]{this});
    }

    /**
     * Besides switching the bar to fullscreen mode, this hides the whole root, so in landscape the
     * bar stays gone until a portrait change arrives.
     */
    private void onLandscape() {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "43770")) {
            if (this.mLFTopStateBarView != null) {
                this.mLFTopStateBarView.setScreenMode(true);
            }
            this.mIsFullscreen = true;
            this.mRoot.setVisibility(View.GONE);
            return;
        }
        $ipChange.ipc$dispatch("43770", new Object[]{this});
    }

    /**
     * Looks up the widget with id "live-weex" and fires only if its real view is a WeexWidgetView
     * with a Weex instance; otherwise the click is dropped without notice.
     */
    public void fireGlolbEvent(int groupId) {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "43771")) {
            WXSDKInstance wXSDKInstance = null;
            LiveWeexWidget liveWeexWidget = (LiveWeexWidget) getEngineInstance().findWidgetById("live-weex");
            if (liveWeexWidget != null) {
                View realView = liveWeexWidget.getRealView();
                if (realView instanceof WeexWidgetView) {
                    wXSDKInstance = ((WeexWidgetView) realView).getWXSDKInstance();
                }
            }
            if (wXSDKInstance != null) {
                Map ext = new HashMap();
                ext.put("groupId", Integer.valueOf(groupId));
                Map eventData = new HashMap();
                eventData.put("action", "fansTuan");
                eventData.put("ext", ext);
                // The Weex side receives event "invokeWeexAction" with
                // {"action":"fansTuan","ext":{"groupId":groupId}}.
                wXSDKInstance.fireGlobalEventCallback("invokeWeexAction", eventData);
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("43771", new Object[]{this, Integer.valueOf(groupId)});
    }

    /**
     * Requires room, anchor and the bar to be non-null and otherwise keeps the old ids. The ids go
     * through String.valueOf, for example room.id 2001 becomes "2001", before setParam.
     */
    private void onChangeRoomEnd(LaifengRoomInfoData garbetoRoomInfoData) {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "43772")) {
            if (!(garbetoRoomInfoData == null || garbetoRoomInfoData.room == null || garbetoRoomInfoData.anchor == null || this.mLFTopStateBarView == null)) {
                this.mRoomId = String.valueOf(garbetoRoomInfoData.room.id);
                this.mRoomActorId = String.valueOf(garbetoRoomInfoData.anchor.id);
                this.mScreenId = String.valueOf(garbetoRoomInfoData.room.screenId);
                this.mLFTopStateBarView.setParam(this.mRoomId, this.mRoomActorId, this.mScreenId);
            }
            return;
        }
        $ipChange.ipc$dispatch("43772", new Object[]{this, garbetoRoomInfoData});
    }

    /**
     * Writes the bar's fields directly to clear state left from the previous room: the count goes
     * back to 0, the room id becomes liveId, auto-scroll stops, and the rank list and battle
     * containers are hidden.
     */
    private void onChangeRoomBegin(String liveId) {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "43773")) {
            MyLog.i("rankListShow= ", "changeRoomBegin");
            this.mLFTopStateBarView.mCurrentCount = 0;
            this.mLFTopStateBarView.mRoomId = liveId;
            if (this.mLFTopStateBarView.mRankListSwitcher != null) {
                this.mLFTopStateBarView.mRankListSwitcher.stopAutoScroll();
            }
            if (this.mLFTopStateBarView.mRankListContainer != null) {
                this.mLFTopStateBarView.mRankListContainer.setVisibility(View.GONE);
            }
            if (this.mLFTopStateBarView.mBattleContainer != null) {
                this.mLFTopStateBarView.mBattleContainer.setVisibility(View.GONE);
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("43773", new Object[]{this, liveId});
    }

    /**
     * Passes the PK flag from DATA_GARBETO_PK_MSG_STATUS to the bar unchanged.
     */
    private void onUpdatePkStatus(boolean isPk) {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "43775")) {
            LogUtil.i("rankListShow= ", "upDataPkStatus");
            this.mLFTopStateBarView.onUpdatePkStatus(isPk);
            return;
        }
        $ipChange.ipc$dispatch("43775", new Object[]{this, Boolean.valueOf(isPk)});
    }

    /**
     * Only logs the method name; neither the success nor the failure callback is invoked.
     */
    @Override
    public void call(IEngineInstance engineInstance, String method, Map<String, Object> params, IResult success, IResult failure) {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "43776")) {
            MyLog.d(TAG, "call : " + method);
            return;
        }
        $ipChange.ipc$dispatch("43776", new Object[]{this, engineInstance, method, params, success, failure});
    }

    /**
     * Only logs the payload; no message received here changes state.
     */
    @Override
    public void onMessage(DagoChannelPlugin.Message message) {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "43777")) {
            MyLog.d(TAG, "onMessage : " + message.data);
            return;
        }
        $ipChange.ipc$dispatch("43777", new Object[]{this, message});
    }

    /**
     * Asks the "DagoChannel" plugin, through its "addListener" call, to deliver every message type
     * ("*") to this widget. It does nothing if the engine is missing or the plugin is absent or
     * not an ICall.
     */
    private void connectMessageChannel() {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "43779")) {
            IEngineInstance engineInstance = getEngineInstance();
            if (engineInstance != null) {
                IPlugin plugin = engineInstance.findPluginByName("DagoChannel");
                if (plugin instanceof ICall) {
                    ICall channelCall = (ICall) plugin;
                    Map params = new HashMap();
                    params.put("msgType", "*");
                    params.put("receiver", this);
                    channelCall.call(engineInstance, "addListener", params, null, null);
                    return;
                }
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("43779", new Object[]{this});
    }

    /**
     * Sends the same "*" and receiver parameters as connectMessageChannel, but to
     * "removeListener", so the registration made in didAppear is the one removed.
     */
    private void disconnectMessageChannel() {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "43780")) {
            IEngineInstance engineInstance = getEngineInstance();
            if (engineInstance != null) {
                IPlugin plugin = engineInstance.findPluginByName("DagoChannel");
                if (plugin instanceof ICall) {
                    ICall channelCall = (ICall) plugin;
                    Map params = new HashMap();
                    params.put("msgType", "*");
                    params.put("receiver", this);
                    channelCall.call(engineInstance, "removeListener", params, null, null);
                    return;
                }
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("43780", new Object[]{this});
    }

    /**
     * Has no body of its own; the only work here is the patch forwarding.
     */
    @Override
    public void willAppear() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "43752")) {
            $ipChange.ipc$dispatch("43752", new Object[]{this});
        }
    }
}
