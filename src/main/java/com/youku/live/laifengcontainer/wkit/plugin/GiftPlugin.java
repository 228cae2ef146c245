/*
 * Connects a live room's engine data and event bus to a gift panel popup (FloatingConfig), which
 * it builds, feeds and opens. Room info from the engine creates the popup and an anchor entry.
 * Mic-array updates rebuild the multi-send recipient list with that anchor first. Orientation
 * updates set a fullscreen flag. Coin balances arrive from an HTTP fetch, from IM gift events and
 * from an engine key; they update UserInfo and refresh the popup. willAppear registers the data
 * handlers and the event bus. didDisappear undoes that, releases the popup and clears pending
 * work, so the open methods return false until room info builds a new popup.
 */
package com.youku.live.laifengcontainer.wkit.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserContentBean;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.GiftMessage;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.gift.panel.event.GiftPanelEvents;
import com.youku.laifeng.lib.gift.panel.FloatingConfig;
import com.youku.laifeng.lib.gift.voicelive.MultiSendGiftModel;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.laifengcontainer.wkit.component.common.utils.NetUtils;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.MicArray;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.model.VoiceMicRoleModel;
import com.youku.live.laifengcontainer.wkit.utils.LFHttpClientHelper;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.BackgroundTaskHub;
import com.youku.live.widgets.impl.BasePlugin;
import com.youku.live.widgets.monitor.IPerfMonitor;
import com.youku.live.widgets.monitor.PerfMonitorImp;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IPluginData;
import com.youku.live.widgets.protocol.ISystemEvent;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives engine values through onDataChanged for the keys registered in initWithLiveSDK, and
 * activity hooks through ISystemEvent. Most of those hooks run no logic of their own. Callers open
 * the panel through open, openWithGiftId or openPropBoard.
 */
public class GiftPlugin extends BasePlugin implements IDataHandler, ISystemEvent {
    /**
     * Checked at the top of each method body here and in the anonymous classes. When
     * AndroidInstantRuntime.support is true for that method's key, the call goes to ipc$dispatch
     * and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Set by onChangeRoomEnd, from anchor.ytid when present and otherwise from anchor.id. While it
     * is null, onMicChanged adds no mic entries at all.
     */
    private Long mAnchorId;
    /**
     * Only onClose is invoked on it, from a gift-panel hide event. It is set to null on
     * deactivation.
     */
    private IGiftPluginCallback mCallback;
    /**
     * True only when the room type is 10. It is passed to showGiftBoard but not to showPropBoard.
     */
    private boolean mMultiSend;
    /**
     * Null until the first mic array arrives, then replaced by a new list on each mic change. It
     * is pushed into the popup on every open call.
     */
    private ArrayList<MultiSendGiftModel> mMultiSendList;
    /**
     * Bound to the main looper. It runs the delayed coin refreshes, and its pending messages are
     * dropped on deactivation.
     */
    private WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper());
    // 核心弹窗
    private FloatingConfig mSendGiftPopWindow = null;
    /**
     * Must be set before IM gift events adjust coins by "e". Its user.id is compared with each
     * gift's target "ti".
     */
    private ActorRoomUserInfo mActorRoomUserInfo = null;
    // 多人送礼列表中的主播模型
    private MultiSendGiftModel mMultiAnchorModel = null;
    // 布局
    private boolean mIsFullscreen = false;
    /**
     * Created lazily by getPerfMonitor and reused for every point call.
     */
    private IPerfMonitor perfMonitor;

    /**
     * Adds nothing beyond the dispatch check; data-handler registration waits for willAppear.
     */
    @Override
    public void bindEngineInstance(IEngineInstance engineInstance) {
        if (AndroidInstantRuntime.support($ipChange, "41189")) {
            $ipChange.ipc$dispatch("41189", new Object[]{this, engineInstance});
            return;
        }
        super.bindEngineInstance(engineInstance);
    }

    /**
     * Subscribes to six engine keys, and releaseWithLiveSDK removes the same six, so a key added
     * here must be removed there too. The perf points bracket the registration under one tag.
     */
    private void initWithLiveSDK() {
        if (AndroidInstantRuntime.support($ipChange, "41192")) {
            $ipChange.ipc$dispatch("41192", new Object[]{this});
            return;
        }
        getPerfMonitor().point("initComponentHostView", "addDataHandler.begin");
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            engineInstance.addDataHandler("dagoLiveIdProp", this);
            engineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engineInstance.addDataHandler("DATA_GARBETO_ACTORUSERROOMINFO", this);
            engineInstance.addDataHandler("OrientationChange", this);
            engineInstance.addDataHandler("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY", this);
            engineInstance.addDataHandler("DATA_KEY_GARBETO_UPDATE_COINS", this);
        }
        // Subscribes the onEvent and onEventMainThread methods. The matching unregister is in
        // onActiveStateChanged(false), not in releaseWithLiveSDK.
        EventBusHelper.register(this);
        getPerfMonitor().point("initComponentHostView", "addDataHandler.end");
    }

    /**
     * Removes the data handlers only. Called on its own, it leaves the event-bus subscription and
     * the popup in place.
     */
    public void releaseWithLiveSDK() {
        if (AndroidInstantRuntime.support($ipChange, "41196")) {
            $ipChange.ipc$dispatch("41196", new Object[]{this});
            return;
        }
        getPerfMonitor().point("initComponentHostView", "removeDataHandler.begin");
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            engineInstance.removeDataHandler("dagoLiveIdProp", this);
            engineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engineInstance.removeDataHandler("DATA_GARBETO_ACTORUSERROOMINFO", this);
            engineInstance.removeDataHandler("OrientationChange", this);
            engineInstance.removeDataHandler("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY", this);
            engineInstance.removeDataHandler("DATA_KEY_GARBETO_UPDATE_COINS", this);
        }
        getPerfMonitor().point("initComponentHostView", "removeDataHandler.end");
    }

    public void initWithData(IEngineInstance engineInstance, IPluginData data) {
        if (AndroidInstantRuntime.support($ipChange, "41199")) {
            $ipChange.ipc$dispatch("41199", new Object[]{this, engineInstance, data});
        } else {
            super.initWithData(engineInstance, data);
        }
    }

    /**
     * Creates the monitor on the first call and returns the same instance afterwards.
     */
    private IPerfMonitor getPerfMonitor() {
        if (AndroidInstantRuntime.support($ipChange, "41203")) {
            return (IPerfMonitor) $ipChange.ipc$dispatch("41203", new Object[]{this});
        }
        if (this.perfMonitor == null) {
            this.perfMonitor = PerfMonitorImp.createInstance(getClass().getName(), this);
        }
        return this.perfMonitor;
    }

    /**
     * Routes each key to its handler. Values of an unexpected type are dropped silently, except
     * for dagoLiveIdProp, whose value is cast to String without a check.
     */
    public void onDataChanged(String key, Object value, Object oldValue) {
        if (AndroidInstantRuntime.support($ipChange, "41210")) {
            $ipChange.ipc$dispatch("41210", new Object[]{this, key, value, oldValue});
        } else if ("DATA_GARBETO_ACTORUSERROOMINFO".equals(key)) {
            if (value instanceof ActorRoomUserInfo) {
                this.mActorRoomUserInfo = (ActorRoomUserInfo) value;
            }
        } else if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {
            if (value instanceof LaifengRoomInfoData) {
                LaifengRoomInfoData roomInfo = (LaifengRoomInfoData) value;
                // The popup is built first, then the anchor id and anchor model are set.
                // mMultiSendList is not rebuilt here, so the new anchor entry joins the list only
                // on the next mic change.
                initWithRoomInfo(roomInfo);
                onChangeRoomEnd(roomInfo);
            }
        } else if ("dagoLiveIdProp".equals(key)) {
            onChangeRoomBegin((String) value);
        } else if ("OrientationChange".equals(key)) {
            if (value instanceof Map) {
                onOrientationChanged((Map) value);
            }
        } else if ("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY".equals(key)) {
            if (value instanceof MicArray) {
                onMicChanged((MicArray) value);
            }
        } else if ("DATA_KEY_GARBETO_UPDATE_COINS".equals(key) && (value instanceof String)) {
            updateCoins((String) value);
        }
    }

    /**
     * Builds a fresh list: the anchor model first, if known, then one entry per mic seat. For
     * example, with mAnchorId 100 and seats [100, null, 200, 300], the list becomes [anchor, 200,
     * 300].
     */
    private void onMicChanged(MicArray micArray) {
        if (AndroidInstantRuntime.support($ipChange, "41213")) {
            $ipChange.ipc$dispatch("41213", new Object[]{this, micArray});
            return;
        }
        VoiceMicRoleModel[] micRoleModels = micArray.getMicRoleModels();
        this.mMultiSendList = new ArrayList<>();
        if (this.mMultiAnchorModel != null) {
            this.mMultiSendList.add(0, this.mMultiAnchorModel);
        }
        if (micRoleModels != null && micRoleModels.length > 0) {
            for (VoiceMicRoleModel model : micRoleModels) {
                // Drops null seats and the anchor's own seat, which is already first in the list.
                // A null mAnchorId drops every seat.
                if (!(model == null || this.mAnchorId == null || model.anchorId == this.mAnchorId.longValue())) {
                    this.mMultiSendList.add(changeData(model));
                }
            }
        }
    }

    /**
     * Copies id, face URL, nickname, role and position from the mic model. The final flag is
     * false, as in the anchor entry built in onChangeRoomEnd.
     */
    private MultiSendGiftModel changeData(VoiceMicRoleModel micRoleModel) {
        if (AndroidInstantRuntime.support($ipChange, "41216")) {
            return (MultiSendGiftModel) $ipChange.ipc$dispatch("41216", new Object[]{this, micRoleModel});
        }
        return new MultiSendGiftModel(micRoleModel.anchorId, micRoleModel.faceUrl, micRoleModel.nickname, micRoleModel.role, micRoleModel.position, false);
    }

    /**
     * Pushes the engine-supplied coin text into the popup only. UserInfo is left unchanged, unlike
     * the no-argument overload.
     */
    private void updateCoins(String coins) {
        if (AndroidInstantRuntime.support($ipChange, "41220")) {
            $ipChange.ipc$dispatch("41220", new Object[]{this, coins});
        } else if (this.mSendGiftPopWindow != null && coins != null) {
            this.mSendGiftPopWindow.setCoins(coins);
        }
    }

    /**
     * Reads the "orientation" string: portrait and portraitUpsideDown clear fullscreen, while
     * landscape, landscapeRight and landscapeLeft set it. Any other value leaves the flag as it
     * was. The flag only reaches the popup at the next open call.
     */
    private void onOrientationChanged(Map<String, Object> map) {
        if (AndroidInstantRuntime.support($ipChange, "41221")) {
            $ipChange.ipc$dispatch("41221", new Object[]{this, map});
        } else if (map != null) {
            Object orientationObject = map.get("orientation");
            if (orientationObject instanceof String) {
                String orientation = (String) orientationObject;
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
    }

    private void onPortrait() {
        if (AndroidInstantRuntime.support($ipChange, "41225")) {
            $ipChange.ipc$dispatch("41225", new Object[]{this});
        } else {
            this.mIsFullscreen = false;
        }
    }

    private void onLandscape() {
        if (AndroidInstantRuntime.support($ipChange, "41228")) {
            $ipChange.ipc$dispatch("41228", new Object[]{this});
        } else {
            this.mIsFullscreen = true;
        }
    }

    /**
     * Prefers anchor.ytid and falls back to anchor.id, which must then be non-null because it is
     * unboxed. The anchor model gets role 4 and position 0. The popup itself is always built with
     * anchor.id, even when ytid is used here.
     */
    private void onChangeRoomEnd(LaifengRoomInfoData roomInfo) {
        if (AndroidInstantRuntime.support($ipChange, "41233")) {
            $ipChange.ipc$dispatch("41233", new Object[]{this, roomInfo});
        } else if (roomInfo != null && roomInfo.anchor != null) {
            if (roomInfo.anchor.ytid != null) {
                this.mAnchorId = roomInfo.anchor.ytid;
                this.mMultiAnchorModel = new MultiSendGiftModel(roomInfo.anchor.ytid.longValue(), roomInfo.anchor.faceUrl, roomInfo.anchor.nickName, 4, 0, false);
                return;
            }
            this.mAnchorId = roomInfo.anchor.id;
            this.mMultiAnchorModel = new MultiSendGiftModel(roomInfo.anchor.id.longValue(), roomInfo.anchor.faceUrl, roomInfo.anchor.nickName, 4, 0, false);
        }
    }

    /**
     * Only defers to the superclass; data-handler and event-bus teardown happen in
     * onActiveStateChanged(false).
     */
    public void destroy() {
        if (AndroidInstantRuntime.support($ipChange, "41234")) {
            $ipChange.ipc$dispatch("41234", new Object[]{this});
            return;
        }
        super.destroy();
    }

    /**
     * Activates the plugin, which registers the data handlers and the event bus.
     */
    public void willAppear() {
        if (AndroidInstantRuntime.support($ipChange, "41237")) {
            $ipChange.ipc$dispatch("41237", new Object[]{this});
            return;
        }
        onActiveStateChanged(true);
    }

    /**
     * Deactivates the plugin and tears down the popup, pending refreshes and the callback.
     */
    public void didDisappear() {
        if (AndroidInstantRuntime.support($ipChange, "41239")) {
            $ipChange.ipc$dispatch("41239", new Object[]{this});
            return;
        }
        onActiveStateChanged(false);
    }

    /**
     * Teardown order matters. The event bus is unregistered first, so no gift event arrives
     * mid-teardown. The popup is released and nulled, so the open methods return false. The
     * handler is cleared because its delayed Runnables dereference mSendGiftPopWindow without a
     * null check.
     */
    public void onActiveStateChanged(boolean active) {
        if (AndroidInstantRuntime.support($ipChange, "41242")) {
            $ipChange.ipc$dispatch("41242", new Object[]{this, Boolean.valueOf(active)});
        } else if (active) {
            initWithLiveSDK();
        } else {
            EventBusHelper.unregister(this);
            releaseWithLiveSDK();
            if (this.mSendGiftPopWindow != null) {
                this.mSendGiftPopWindow.releaseAll();
                this.mSendGiftPopWindow = null;
            }
            if (this.mWeakHandler != null) {
                this.mWeakHandler.removeCallbacksAndMessages((Object) null);
            }
            if (this.mCallback != null) {
                this.mCallback = null;
            }
        }
    }

    /**
     * Reacts to hide events only and forwards them to the callback's onClose. Show events are
     * ignored.
     */
    public void onEventMainThread(GiftPanelEvents.GiftPanelShowEvent giftPanelShowEvent) {
        if (AndroidInstantRuntime.support($ipChange, "41249")) {
            $ipChange.ipc$dispatch("41249", new Object[]{this, giftPanelShowEvent});
        } else if (!giftPanelShowEvent.isShow) {
            callbackClose();
        }
    }

    /**
     * Does nothing when roomInfo or room is null. Otherwise it sets mMultiSend: type 10 gives
     * true, and type 3 gives false. It then replaces any previous popup. room.type is unboxed, so
     * it must be non-null.
     */
    private void initWithRoomInfo(LaifengRoomInfoData roomInfo) {
        if (AndroidInstantRuntime.support($ipChange, "41257")) {
            $ipChange.ipc$dispatch("41257", new Object[]{this, roomInfo});
            return;
        }
        boolean isMultiSend = true;
        if (roomInfo != null && roomInfo.room != null) {
            if (roomInfo.room.type.intValue() != 10) {
                isMultiSend = false;
            }
            this.mMultiSend = isMultiSend;
            // Releases the previous room's popup before a new one is built, so at most one popup
            // is held at a time.
            if (this.mSendGiftPopWindow != null) {
                this.mSendGiftPopWindow.releaseAll();
                this.mSendGiftPopWindow = null;
            }
            // Without an anchor, or when no Activity can be resolved from the engine context, the
            // old popup stays released and none replaces it; open then returns false.
            if (this.mSendGiftPopWindow == null && roomInfo != null && roomInfo.room != null && roomInfo.anchor != null) {
                Activity activity = ViewUtils.getActivity(getEngineInstance().getContext());
                if (activity != null) {
                    // Each id is turned into a string with "" +, so a null field becomes the text
                    // "null". The device GUID comes from NetUtils.
                    this.mSendGiftPopWindow = new FloatingConfig(activity, 0, "" + roomInfo.room.showId, "" + roomInfo.room.id, "" + roomInfo.anchor.id, 0, "" + roomInfo.room.screenId, NetUtils.getGUID(getEngineInstance().getContext()));
                    this.mSendGiftPopWindow.setScreenId("" + roomInfo.room.screenId);
                }
            }
        }
    }

    /**
     * Returns false, so this plugin never consumes the back press.
     */
    public boolean onActivityBackPressed() {
        return AndroidInstantRuntime.support($ipChange, "41358") ? ((Boolean) $ipChange.ipc$dispatch("41358", new Object[]{this})).booleanValue() : false;
    }

    /**
     * This hook and the following activity hooks, up to onActivityStop, run no logic of their own.
     * onActivityResume is the one that does work.
     */
    public void onActivityConfigurationChanged(Configuration configuration) {
        if (AndroidInstantRuntime.support($ipChange, "41357")) {
            $ipChange.ipc$dispatch("41357", new Object[]{this, configuration});
        }
    }

    public void onActivityDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "41323")) {
            $ipChange.ipc$dispatch("41323", new Object[]{this});
        }
    }

    public void onActivityLowMemory() {
        if (AndroidInstantRuntime.support($ipChange, "41325")) {
            $ipChange.ipc$dispatch("41325", new Object[]{this});
        }
    }

    public void onActivityPause() {
        if (AndroidInstantRuntime.support($ipChange, "41314")) {
            $ipChange.ipc$dispatch("41314", new Object[]{this});
        }
    }

    public void onActivityRequestPermissionsResult(int requestCode, String[] strings, int[] ints) {
        if (AndroidInstantRuntime.support($ipChange, "41346")) {
            $ipChange.ipc$dispatch("41346", new Object[]{this, Integer.valueOf(requestCode), strings, ints});
        }
    }

    public void onActivityResult(int r, int g, Intent i) {
        if (AndroidInstantRuntime.support($ipChange, "41326")) {
            $ipChange.ipc$dispatch("41326", new Object[]{this, Integer.valueOf(r), Integer.valueOf(g), i});
        }
    }

    public void onActivityStart() {
        if (AndroidInstantRuntime.support($ipChange, "41318")) {
            $ipChange.ipc$dispatch("41318", new Object[]{this});
        }
    }

    public void onActivityStop() {
        if (AndroidInstantRuntime.support($ipChange, "41322")) {
            $ipChange.ipc$dispatch("41322", new Object[]{this});
        }
    }

    /**
     * Returns true unless a replacement is dispatched.
     */
    public boolean systemEventFilter() {
        return AndroidInstantRuntime.support($ipChange, "41306") ? ((Boolean) $ipChange.ipc$dispatch("41306", new Object[]{this})).booleanValue() : true;
    }

    /**
     * Requires a popup built from room info. It refreshes coins and applies the current fullscreen
     * flag and recipient list before showing, then passes 0 as the gift id. It returns false and
     * shows nothing when there is no popup.
     */
    public boolean open() {
        if (AndroidInstantRuntime.support($ipChange, "41262")) {
            return ((Boolean) $ipChange.ipc$dispatch("41262", new Object[]{this})).booleanValue();
        }
        if (this.mSendGiftPopWindow != null) {
            this.mSendGiftPopWindow.refreshCoins();
            this.mSendGiftPopWindow.setFullscreen(this.mIsFullscreen);
            this.mSendGiftPopWindow.setMultiSendList(this.mMultiSendList);
            this.mSendGiftPopWindow.showGiftBoard(UserInfo.getInstance().isFirstCharge(), 0L, this.mMultiSend);
            return true;
        }
        return false;
    }

    /**
     * Same steps as open, but passes the caller's giftId to showGiftBoard.
     */
    public boolean openWithGiftId(long giftId) {
        if (AndroidInstantRuntime.support($ipChange, "41264")) {
            return ((Boolean) $ipChange.ipc$dispatch("41264", new Object[]{this, Long.valueOf(giftId)})).booleanValue();
        }
        if (this.mSendGiftPopWindow != null) {
            this.mSendGiftPopWindow.refreshCoins();
            this.mSendGiftPopWindow.setFullscreen(this.mIsFullscreen);
            this.mSendGiftPopWindow.setMultiSendList(this.mMultiSendList);
            this.mSendGiftPopWindow.showGiftBoard(UserInfo.getInstance().isFirstCharge(), giftId, this.mMultiSend);
            return true;
        }
        return false;
    }

    /**
     * Same preparation as open, but shows the prop board for propId. mMultiSend does not apply
     * here.
     */
    public boolean openPropBoard(long propId) {
        if (AndroidInstantRuntime.support($ipChange, "41267")) {
            return ((Boolean) $ipChange.ipc$dispatch("41267", new Object[]{this, Long.valueOf(propId)})).booleanValue();
        }
        if (this.mSendGiftPopWindow != null) {
            this.mSendGiftPopWindow.refreshCoins();
            this.mSendGiftPopWindow.setFullscreen(this.mIsFullscreen);
            this.mSendGiftPopWindow.setMultiSendList(this.mMultiSendList);
            this.mSendGiftPopWindow.showPropBoard(propId);
            return true;
        }
        return false;
    }

    /**
     * Only dismisses the popup; it is not released, so a later open reuses it.
     */
    public void close() {
        if (AndroidInstantRuntime.support($ipChange, "41271")) {
            $ipChange.ipc$dispatch("41271", new Object[]{this});
        } else if (this.mSendGiftPopWindow != null) {
            this.mSendGiftPopWindow.dismiss();
        }
    }

    /**
     * Fetches the user's info and coin balance. It runs when no ILogin service is registered or
     * the user is logged in. Called from onActivityResume on a worker thread.
     */
    public void updateCoins() {
        if (AndroidInstantRuntime.support($ipChange, "41276")) {
            $ipChange.ipc$dispatch("41276", new Object[]{this});
        } else if (ServiceLocator.getService(ILogin.class) == null || ServiceLocator.getService(ILogin.class).isLogin()) {
            LFHttpClientHelper.get(ViewUtils.getActivity(getEngineInstance().getContext()), UrlConfig.getInstance().userInfoUrl, null, new LFHttpClient.RequestListener<String>() {
                private static transient IpChange $ipChange;

                public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                    if (AndroidInstantRuntime.support($ipChange, "41419")) {
                        $ipChange.ipc$dispatch("41419", new Object[]{this, okHttpResponse});
                        return;
                    }
                    try {
                        // A body without a "response" object raises JSONException and reaches the
                        // toast below. Only a "code" of SUCCESS goes on to read data.info.
                        JSONObject responseObject = (JSONObject) new JSONObject(okHttpResponse.responseBody).get("response");
                        if (responseObject != null && responseObject.getString("code").equals("SUCCESS")) {
                            JSONObject response = responseObject.optJSONObject("data").optJSONObject("info");
                            if (response != null) {
                                // Stores the coin count as text in UserInfo, then asks the popup
                                // to refresh on the main thread.
                                UserContentBean userBean = FastJsonTools.deserialize(response.toString(), UserContentBean.class);
                                if (userBean != null) {
                                    long coins = userBean.getCoins();
                                    UserInfo.getInstance().updateCoins("" + coins);
                                    GiftPlugin.this.postUpdateCoins(coins);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Shows a toast on the engine's Activity and prints the stack trace; the
                        // stored balance is left unchanged.
                        ToastUtil.showToast(ViewUtils.getActivity(GiftPlugin.this.getEngineInstance().getContext()), "服务器数据异常");
                        e.printStackTrace();
                    }
                }

                // Request failures are ignored, and the balance stays as it was.
                public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                    if (AndroidInstantRuntime.support($ipChange, "41425")) {
                        $ipChange.ipc$dispatch("41425", new Object[]{this, okHttpResponse});
                    }
                }
            });
        }
    }

    /**
     * Does nothing until mActorRoomUserInfo is set. It then applies two independent adjustments,
     * the "e" credit and the "r" credit, and both can apply to the same message.
     */
    public void onEvent(ImDownEvents.SendGiftEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "41282")) {
            $ipChange.ipc$dispatch("41282", new Object[]{this, event});
            return;
        }
        BeanUserInfo userinfo = UserInfo.getInstance().getUserInfo();
        GiftMessage giftMessage = new GiftMessage(userinfo, event.args, null);
        if (this.mActorRoomUserInfo != null) {
            // When the gift's "ti" equals the room user's id, "e" is added to the balance. For
            // example, coins "500" and e "20" store 520 and refresh the popup.
            if (giftMessage.getBodyValueByKey("ti").equals("" + this.mActorRoomUserInfo.user.id)) {
                long coins = NumberUtil.parse2Long(userinfo.getCoins()) + NumberUtil.parse2Long(giftMessage.getBodyValueByKey("e"));
                UserInfo.getInstance().updateCoins(NumberUtil.valueOf(coins));
                postUpdateCoins(coins);
            }
            // "r" must be numeric text, since Integer.valueOf throws otherwise. A positive "r"
            // with message source 2 is added to the balance, and the popup refresh runs 300 ms
            // later, but only if a popup existed when the event arrived.
            if (Integer.valueOf(giftMessage.getBodyValueByKey("r")).intValue() > 0 && giftMessage.getMesasgeSource() == 2) {
                UserInfo.getInstance().updateCoins(NumberUtil.valueOf(NumberUtil.parse2Long(userinfo.getCoins()) + NumberUtil.parse2Long(giftMessage.getBodyValueByKey("r"))));
                if (this.mSendGiftPopWindow != null) {
                    this.mWeakHandler.postDelayed(new Runnable() {
                        private static transient IpChange $ipChange;

                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "41371")) {
                                $ipChange.ipc$dispatch("41371", new Object[]{this});
                            } else {
                                GiftPlugin.this.mSendGiftPopWindow.refreshCoins();
                            }
                        }
                    }, 300);
                }
            }
        }
    }

    /**
     * Handles a gift sent to several targets. Unlike SendGiftEvent, the "r" branch below runs even
     * when mActorRoomUserInfo is null.
     */
    public void onEvent(ImDownEvents.MultiSendGift event) {
        if (AndroidInstantRuntime.support($ipChange, "41300")) {
            $ipChange.ipc$dispatch("41300", new Object[]{this, event});
            return;
        }
        BeanUserInfo userinfo = UserInfo.getInstance().getUserInfo();
        GiftMessage giftMessage = new GiftMessage(userinfo, event.responseArgs, null);
        if (this.mActorRoomUserInfo != null) {
            JSONArray targetInfos = giftMessage.getBodyArrayByKey("targetInfos");
            if (targetInfos != null && targetInfos.length() > 0) {
                // Stops at the first target matching the room user. For targets [{ti:7},{ti:9}]
                // and user id 9, "e" is added once and the method returns, which also skips the
                // "r" credit.
                for (int i = 0; i < targetInfos.length(); i++) {
                    JSONObject targetInfo = targetInfos.optJSONObject(i);
                    // optLong yields 0 for a missing "ti". The number is turned into text so it
                    // can be compared with the string form of user.id.
                    if (targetInfo != null && NumberUtil.valueOf(targetInfo.optLong("ti")).equals("" + this.mActorRoomUserInfo.user.id)) {
                        long coins = NumberUtil.parse2Long(userinfo.getCoins()) + NumberUtil.parse2Long(giftMessage.getBodyValueByKey("e"));
                        UserInfo.getInstance().updateCoins(NumberUtil.valueOf(coins));
                        postUpdateCoins(coins);
                        return;
                    }
                }
            }
        }
        if (Integer.valueOf(giftMessage.getBodyValueByKey("r")).intValue() > 0 && giftMessage.getMesasgeSource() == 2) {
            UserInfo.getInstance().updateCoins(NumberUtil.valueOf(NumberUtil.parse2Long(userinfo.getCoins()) + NumberUtil.parse2Long(giftMessage.getBodyValueByKey("r"))));
            if (this.mSendGiftPopWindow != null) {
                this.mWeakHandler.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "41381")) {
                            $ipChange.ipc$dispatch("41381", new Object[]{this});
                        } else {
                            GiftPlugin.this.mSendGiftPopWindow.refreshCoins();
                        }
                    }
                }, 300);
            }
        }
    }

    /**
     * Called from the HTTP callback and from gift events, so it moves to the main thread first. It
     * refreshes the popup only if one still exists when the Runnable runs.
     */
    private void postUpdateCoins(long coins) {
        if (AndroidInstantRuntime.support($ipChange, "41302")) {
            $ipChange.ipc$dispatch("41302", new Object[]{this, Long.valueOf(coins)});
        } else {
            getEngineInstance().runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "41401")) {
                        $ipChange.ipc$dispatch("41401", new Object[]{this});
                    } else if (GiftPlugin.this.mSendGiftPopWindow != null) {
                        GiftPlugin.this.mSendGiftPopWindow.refreshCoins();
                    }
                }
            });
        }
    }

    /**
     * Forwards the anchor id to the popup's multi-send selection. It is a no-op before room info
     * has built the popup or after deactivation.
     */
    public void setMultiCheckedById(long anchorId) {
        if (AndroidInstantRuntime.support($ipChange, "41304")) {
            $ipChange.ipc$dispatch("41304", new Object[]{this, Long.valueOf(anchorId)});
        } else if (this.mSendGiftPopWindow != null) {
            this.mSendGiftPopWindow.setMultiCheckedModel(anchorId);
        }
    }

    /**
     * Runs the coin fetch on a worker thread. Its result reaches the popup through
     * postUpdateCoins' hop back to the main thread.
     */
    public void onActivityResume() {
        if (AndroidInstantRuntime.support($ipChange, "41311")) {
            $ipChange.ipc$dispatch("41311", new Object[]{this});
        } else {
            BackgroundTaskHub.getInstance().getTaskExecutor().postOnWorkerThread(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "41407")) {
                        $ipChange.ipc$dispatch("41407", new Object[]{this});
                    } else {
                        GiftPlugin.this.updateCoins();
                    }
                }
            });
        }
    }

    /**
     * Skipped while no callback is set, for example before setCallback or after deactivation.
     */
    private void callbackClose() {
        if (AndroidInstantRuntime.support($ipChange, "41360")) {
            $ipChange.ipc$dispatch("41360", new Object[]{this});
        } else if (this.mCallback != null) {
            this.mCallback.onClose();
        }
    }

    /**
     * Replaces any earlier callback. After didDisappear it is null until set again.
     */
    public void setCallback(IGiftPluginCallback iLiveGiftPanelWindowProtocol) {
        if (AndroidInstantRuntime.support($ipChange, "41362")) {
            $ipChange.ipc$dispatch("41362", new Object[]{this, iLiveGiftPanelWindowProtocol});
        } else {
            this.mCallback = iLiveGiftPanelWindowProtocol;
        }
    }

    /**
     * Receives the new live id, but its body only runs the dispatch check. Room state changes when
     * room info arrives under the getLfRoomInfo key.
     */
    private void onChangeRoomBegin(String showId) {
        if (AndroidInstantRuntime.support($ipChange, "41230")) {
            $ipChange.ipc$dispatch("41230", new Object[]{this, showId});
        }
    }

    /**
     * Implemented by the host of the gift panel; only onClose is invoked from this class.
     */
    public interface IGiftPluginCallback {
        void onClose();

        void onOpen();

        void onOpenProp();
    }
}
