/*
 * Hosts a WatcherView inside a FrameLayout for a Weex page and keeps it in step with the live
 * room. It registers for a fixed set of keys on the widget engine, and onDataChanged sends each
 * key's value to one of several paths: room setup, guard-list updates, socket-connected notices,
 * orientation, room type, exit or keyboard handling. Room data arrives as ActorRoomUserInfo,
 * ActorRoomInfo or LaifengRoomInfoData and is kept in fields that later clicks and the
 * AttentionGuidePresenter read. The presenter drives the follow prompts by calling back into the
 * IAttentionGuide methods here. initComponentHostView must run first, because it builds the view
 * and calls init. destroy undoes the registrations and destroys the presenter.
 */
package com.youku.live.laifengcontainer.wkit.component.roominfo;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.gift.panel.event.GiftPanelEvents;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.usercard.live.portrait.data.ChiefPanelInfo;
import com.youku.laifeng.usercard.live.portrait.dialog.AttentionExitDialog;
import com.youku.laifeng.usercard.live.portrait.dialog.AttentionGuideDialog;
import com.youku.laifeng.usercard.live.portrait.dialog.VoiceLiveChiefPanel;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.dago.widgetlib.module.GuardGodModel;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.json.IDeserialize;
import com.youku.live.dsl.json.ISerialize;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.laifengcontainer.wkit.component.attention.mapper.AttentionGuideDataMapper;
import com.youku.live.laifengcontainer.wkit.component.attention.model.AttentionGuideModel;
import com.youku.live.laifengcontainer.wkit.component.attention.presenter.AttentionGuidePresenter;
import com.youku.live.laifengcontainer.wkit.component.attention.presenter.IAttentionGuide;
import com.youku.live.laifengcontainer.wkit.component.common.utils.StatusBarUtil;
import com.youku.live.laifengcontainer.wkit.component.helper.SaveTieFenDataUtil;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.VoiceDataTransfrom;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.constants.RoomType;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.interactor.VoiceLiveData;
import com.youku.live.laifengcontainer.wkit.ui.watcher.WatcherView;
import com.youku.live.laifengcontainer.wkit.ui.watcher.watcher.MoreViewDialog;
import com.youku.live.laifengcontainer.wkit.utils.ViewTranslationUtil;
import com.youku.live.livesdk.util.ClubHouseUtil;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements IAttentionGuide so the presenter can show or hide dialogs and toasts through this
 * component, and IDataHandler so the engine can deliver keyed values to onDataChanged.
 */
public class RoomInfo extends ProxyWXComponent<FrameLayout> implements IAttentionGuide, IDataHandler {
    /**
     * Each method below except the constructors checks this first. When
     * AndroidInstantRuntime.support reports a handler for that method's key, the call goes to
     * ipc$dispatch with this and the arguments, and the rest of the body does not run.
     */
    private static transient IpChange $ipChange;

    private AttentionGuideDialog mAttentionGuideDialog;
    private AttentionExitDialog mAttentionExitDialog;
    private AttentionGuidePresenter mAttentionPresenter;
    /**
     * Starts as VIDEO and is replaced by a RoomType value from DATA_KEY_GARBETO_ROOM_TYPE. When it
     * is AUDIO, an actor-info click opens the chief panel instead of the user card.
     */
    private RoomType mRoomType = RoomType.VIDEO;

    /**
     * Created on the first showChiefPanel call and reused afterwards. mChiefPanelInfo holds the
     * last parsed panel data from the request callback.
     */
    private VoiceLiveChiefPanel mChiefPanel;
    private ChiefPanelInfo mChiefPanelInfo;

    public RoomInfo(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public RoomInfo(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }


    /**
     * The host view returned to Weex; its only child is mWatcherView.
     */
    private FrameLayout mRoot;

    /**
     * Builds the host view, and only then calls init. The order matters: every handler that init
     * registers checks mWatcherView, so the view must already exist. The method also records the
     * status bar height used later for view translation.
     */
    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        if (AndroidInstantRuntime.support($ipChange, "40078")) {
            return (FrameLayout) $ipChange.ipc$dispatch("40078", new Object[]{this, context});
        }
        mRoot = new FrameLayout(context);
        mWatcherView = new WatcherView(context);
        mRoot.addView(mWatcherView);

        // Guard click. It asks for login when needed, then opens the guard page through an in-app
        // protocol event. It uses the Weex route when the bundle manager knows a local URL for the
        // page, and the webview route otherwise.
        mWatcherView.setWatcherViewListener(new WatcherView.WatcherViewListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onShouhuClick() {
                if (AndroidInstantRuntime.support($ipChange, "39922")) {
                    $ipChange.ipc$dispatch("39922", new Object[]{this});
                    return;
                }
                // The login check runs only when the view's context is an Activity. If ILogin
                // reports that login is needed, the click ends here and nothing opens.
                if (mWatcherView != null && mWatcherView.getContext() != null && mWatcherView.getContext() instanceof Activity) {
                    if (ServiceLocator.getService(ILogin.class)!=null && ServiceLocator.getService(ILogin.class).needLogin((Activity) mWatcherView.getContext(), "需要登录才能分享哦")) {
                        return;
                    }
                }


                // The full page address keeps the configured protocol and host. The lookup key
                // drops "pre-" and turns "https" into "http", so the bundle manager is always
                // queried with one normalized form of the address.
                String url = com.youku.laifeng.baselib.support.data.RestAPI.PROTOCOL_HEAD + com.youku.laifeng.baselib.support.data.RestAPI.BASE + "/weex/guardnew";
                String lookupUrl = url.replace("pre-", "");
                lookupUrl = lookupUrl.replace("https", "http");

                String clearUrl = WeexBundleManager.getInstance().getWeexUrl(lookupUrl);
                Map<String,String> params = new HashMap<>();
                // Both branches append roomId, anchorId and userId as a query string. mRoomID and
                // anchorId come from initWithRoomInfo, so a click before room data arrives appends
                // the text "null" for them.
                if(Utils.isNull(clearUrl)){
                    params.put("url",url+"?roomId="+mRoomID+"&anchorId="+anchorId+"&userId="+UserInfo.getInstance().getUserID());
                    params.put("isHideTitle","true");
                    params.put("isTransparentBackground","true");
                    params.put("transitionType", "alpha");
                    EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview", params));
                }else{
                    params.put("url",clearUrl+"?roomId="+mRoomID+"&anchorId="+anchorId+"&userId="+UserInfo.getInstance().getUserID());
                    params.put("h5Url",url+"?roomId="+mRoomID+"&anchorId="+anchorId+"&userId="+UserInfo.getInstance().getUserID());
                    params.put("isHideTitle","true");
                    params.put("isTransparentBackground","true");
                    params.put("transitionType", "alpha");
                    EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", params));
                }


            }
        });
        init();
        final IEngineInstance dslEngine = WeexHelper.getWidgetEngineInstance(this);
        // Starts from an empty map that ClubHouseUtil fills with its common arguments for this
        // engine. The presenter gets an identical map in initAttentionState.
        mWatcherView.setCommonParams(ClubHouseUtil.addUtClubHouseCommonArgs(new HashMap<String, String>(), dslEngine));

        // Posted to the view's queue, so setIntercept(false) runs on the UI thread after the
        // current pass, once the view has been added to mRoot.
        mWatcherView.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "39837")) {
                    $ipChange.ipc$dispatch("39837", new Object[]{this});
                    return;
                }
                mWatcherView.setIntercept(false);
            }
        });
        // Stored once here and read by translationWatcherView to compute the slide offset.
        mStatusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
        return mRoot;
    }

    /**
     * While registered, EventBus events such as GiftPanelShowEvent reach onEventMainThread. init
     * also registers, and onActivityStop and release unregister.
     */
    @Override
    public void onActivityStart() {
        if (AndroidInstantRuntime.support($ipChange, "40081")) {
            $ipChange.ipc$dispatch("40081", new Object[]{this});
            return;
        }
        EventBusHelper.register(this);
    }

    @Override
    public void onActivityStop() {
        if (AndroidInstantRuntime.support($ipChange, "40084")) {
            $ipChange.ipc$dispatch("40084", new Object[]{this});
            return;
        }
        EventBusHelper.unregister(this);
    }

    /**
     * Dispatches on the key string. Values of an unexpected type are dropped silently by the
     * instanceof checks in most branches.
     */
    @Override
    public void onDataChanged(String key, Object newValue, Object oldValue) {
        if (AndroidInstantRuntime.support($ipChange, "40087")) {
            $ipChange.ipc$dispatch("40087", new Object[]{this, key, newValue, oldValue});
            return;
        }
        // This branch casts without a type check. A null value still reaches initWithRoomInfo,
        // which stores it and does nothing more.
        if ("DATA_GARBETO_ACTORUSERROOMINFO".equals(key)) {
            Dsl.getService(com.youku.live.dsl.log.ILog.class).e("LFGuard", "onDataChanged(ActorRoomUserInfo)" + this);
            initWithRoomInfo((ActorRoomUserInfo) newValue);
        } else if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {
            if (newValue instanceof ActorRoomInfo) {
                Dsl.getService(com.youku.live.dsl.log.ILog.class).e("LFGuard", "onDataChanged(ActorRoomInfo)" + this);
                initWithRoomInfo((ActorRoomInfo) newValue);
            } else if (newValue instanceof LaifengRoomInfoData) {
                Dsl.getService(com.youku.live.dsl.log.ILog.class).e("LFGuard", "onDataChanged(LaifengRoomInfoData)" + this);
                initWithRoomInfo((LaifengRoomInfoData) newValue);
            }
        } else if ("psUpdate".equals(key)) {
            // A guard purchase update goes to the watcher view first and then to
            // onPurchaseGuardianUpdateEvent, which replaces mGuardList.
            if (newValue instanceof ImDownEvents.PurchaseGuardianUpdateEvent) {
                ImDownEvents.PurchaseGuardianUpdateEvent event = (ImDownEvents.PurchaseGuardianUpdateEvent) newValue;
                if (mWatcherView != null) {
                    mWatcherView.onEventMainThread(event);
                }
                onPurchaseGuardianUpdateEvent(event);
            }
        } else if ("DATA_GARBETO_CONNECTION_CONNECTED".equals(key)) {
            if (newValue instanceof ImEvents.SocketIMConnectedEvent) {
                ImEvents.SocketIMConnectedEvent event = (ImEvents.SocketIMConnectedEvent) newValue;
                if (mWatcherView != null) {
                    mWatcherView.onEventMainThread(event);
                }
            }
        } else if ("dagoLiveIdProp".equals(key)) {
            if (mWatcherView != null) {
                mWatcherView.clearWatcher();
            }
            if (mAttentionPresenter != null) {
                mAttentionPresenter.release();
            }
        } else if ("OrientationChange".equals(key)) {
            if (newValue instanceof Map) {
                onOrientationChanged((Map<String, Object>) newValue);
            }
        } else if ("DATA_KEY_GARBETO_ROOM_TYPE".equals(key)) {
            if (newValue instanceof RoomType) {
                mRoomType = (RoomType) newValue;
            }
        } else if ("DATA_KEY_GARBETO_ROOM_EXIT".equals(key)) {
            // Acts only when the value is RoomType.VIDEO. If the presenter allows an exit prompt,
            // it handles the exit and may call back into showAttentionExitDialog. Otherwise the
            // activity finishes right away.
            if (newValue == RoomType.VIDEO) {
                if (mAttentionPresenter != null && mAttentionPresenter.canAttentionExit()) {
                    mAttentionPresenter.onExitRoomClick();
                } else {
                    finishRoom();
                }
            }
        } else if ("DATA_KEY_GARBETO_KEYBOARD_SHOW".equals(key)) {
            if (newValue instanceof Boolean) {
                onKeyBoardShow((Boolean) newValue);
            }
        }
    }

    /**
     * Maps the "orientation" entry onto two modes. "portrait" and "portraitUpsideDown" give
     * portrait. "landscape", "landscapeRight" and "landscapeLeft" give landscape. A null map, a
     * non-string value or any other string changes nothing.
     */
    private void onOrientationChanged(Map<String, Object> data) {
        if (AndroidInstantRuntime.support($ipChange, "40098")) {
            $ipChange.ipc$dispatch("40098", new Object[]{this, data});
            return;
        }
        if (data != null) {
            Object value = data.get("orientation");
            if (value instanceof String) {
                String orientation = (String) value;
                if ("portrait".equals(orientation)) {
                    // 竖屏
                    onPortrait();
                } else if ("portraitUpsideDown".equals(orientation)) {
                    // 竖屏
                    onPortrait();
                } else if ("landscape".equals(orientation)) {
                    // 横屏
                    onLandscape();
                } else if ("landscapeRight".equals(orientation)) {
                    // 横屏
                    onLandscape();
                } else if ("landscapeLeft".equals(orientation)) {
                    // 横屏
                    onLandscape();
                }
            }
        }
    }

    /**
     * Sets the watcher view to normal mode. isFullScreen is later handed to the guide dialog so it
     * matches the screen.
     */
    private void onPortrait() {
        if (AndroidInstantRuntime.support($ipChange, "40103")) {
            $ipChange.ipc$dispatch("40103", new Object[]{this});
            return;
        }
        if (mWatcherView != null) {
            mWatcherView.setScreenMode(false);
        }
        isFullScreen = false;
    }

    /**
     * Sets the watcher view to full-screen mode and records the flag for the next guide dialog.
     */
    private void onLandscape() {
        if (AndroidInstantRuntime.support($ipChange, "40106")) {
            $ipChange.ipc$dispatch("40106", new Object[]{this});
            return;
        }
        if (mWatcherView != null) {
            mWatcherView.setScreenMode(true);
        }
        isFullScreen = true;
    }

    /**
     * Runs the parent teardown first, then release, which removes the data handlers, unregisters
     * from EventBus and destroys the presenter.
     */
    @Override
    public void destroy() {
        if (AndroidInstantRuntime.support($ipChange, "40110")) {
            $ipChange.ipc$dispatch("40110", new Object[]{this});
            return;
        }
        super.destroy();
        release();
    }

    /**
     * Filled by isGuardGod from the list entry that matches the current user. They keep their
     * earlier values when no entry matches.
     */
    private long guardStartTime;
    private long guardExpireTime;

    /**
     * Scans the list in order and stops at the first entry that is not isEmpty and whose u equals
     * the logged-in user's id. It copies that entry's ld and lh into the two fields above and
     * returns true. It returns false when no entry matches, and false for an empty list.
     */
    private boolean isGuardGod(List<GuardGodModel> tfDatas) {
        if (AndroidInstantRuntime.support($ipChange, "40112")) {
            return (boolean) $ipChange.ipc$dispatch("40112", new Object[]{this, tfDatas});
        }
        String userId = UserInfo.getInstance().getUserInfo().getId();
        for (int i = 0; i < tfDatas.size(); i++) {
            GuardGodModel godModel = tfDatas.get(i);
            if (!godModel.isEmpty && godModel.u.equals(userId)) {
                guardStartTime = godModel.ld;
                guardExpireTime = godModel.lh;
                return true;
            }
        }
        return false;
    }

    /**
     * Parses event.args as JSON and reads body.list into GuardGodModel objects, which replace
     * mGuardList. Bad JSON, or a missing body or list, throws; the exception is caught and
     * printed, and mGuardList stays as it was. A null result from deserializeList replaces the
     * list with null, and the non-empty check then skips the updates.
     */
    public void onPurchaseGuardianUpdateEvent(ImDownEvents.PurchaseGuardianUpdateEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "40117")) {
            $ipChange.ipc$dispatch("40117", new Object[]{this, event});
            return;
        }
        try {
            String args = event.args;
            JSONObject object = new JSONObject(args);
            mGuardList = FastJsonTools.deserializeList(object.optJSONObject("body").optJSONArray("list").toString(), GuardGodModel.class);
            if (mGuardList != null && !mGuardList.isEmpty()) {
                isGuardGod(mGuardList);
                SaveTieFenDataUtil.getInstance().updateTieFenListNew(mGuardList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the Activity from the component's context. Callers handle a null result.
     */
    private Activity getActivity() {
        if (AndroidInstantRuntime.support($ipChange, "40123")) {
            return (Activity) $ipChange.ipc$dispatch("40123", new Object[]{this});
        }
        return ViewUtils.getActivity(getContext());
    }

    /**
     * 显示麦位板
     */
    private void showChiefPanel() {
        if (AndroidInstantRuntime.support($ipChange, "40125")) {
            $ipChange.ipc$dispatch("40125", new Object[]{this});
            return;
        }
        Activity activity = getActivity();
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            try {
                if (mChiefPanel == null) {
                    mChiefPanel = VoiceLiveChiefPanel.newInstance();
                }
                final Map<String, String> map = new HashMap<>();
                final String userId = UserInfo.getInstance().getUserID();
                String targetRoomId = null;
                String targetYid = null;
                if (mRoomInfo != null && mRoomInfo.room != null) {
                    if (mRoomInfo.room != null) {
                        targetRoomId = "" + mRoomInfo.room.id;
                    }
                    if (mRoomInfo.anchor != null) {
                        targetYid = "" + mRoomInfo.anchor.id;
                    }
                }
                map.put("roomId", targetRoomId);
                map.put("targetYid", targetYid);
                // The callback runs after the request returns, outside the surrounding try, so an
                // exception inside it is not caught by the catch below.
                VoiceLiveData.VoiceChiefPanel(new VoiceLiveData.VoiceChiefPanelListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onCompleted(String jsonResult) {
                        if (AndroidInstantRuntime.support($ipChange, "39762")) {
                            $ipChange.ipc$dispatch("39762", new Object[]{this, jsonResult});
                            return;
                        }
                        mChiefPanelInfo = VoiceDataTransfrom.transfromChiefInfo(jsonResult);
                        if (mChiefPanelInfo != null) {
                            mChiefPanel.setChiefInfo(mChiefPanelInfo);
                        }
                        // isAnchorCurrent is true when the logged-in user's id differs from the
                        // anchor id of mRoomInfo.
                        boolean isAnchorCurrent = !userId.equals(String.valueOf(mRoomInfo.anchor.id));
                        mChiefPanel.setRoomInfo(isAnchorCurrent, mRoomInfo.room.id, mRoomInfo.room.type, mRoomInfo.room.screenId, "vhplayer");

                        // show is called only when the panel is not already added. Adding an
                        // already-added fragment again through FragmentManager throws
                        // IllegalStateException.
                        if (!mChiefPanel.isAdded()) {
                            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                            mChiefPanel.show(manager, "VoiceLiveChiefPanel");
                        }
                    }

                    @Override
                    public void onException(String message) {
                        if (AndroidInstantRuntime.support($ipChange, "39765")) {
                            $ipChange.ipc$dispatch("39765", new Object[]{this, message});
                            return;
                        }
                        // On a failed request, the message is shown as a centered toast and the
                        // panel is not shown.
                        ToastUtil.showCenterToast(getContext(), message);
                    }
                }, map);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * String form of the anchor id. It is set only when mWatcherView exists and is used in the
     * guard page query.
     */
    private String anchorId;

    /**
     * Subscribes this component to ten engine keys, registers with EventBus and then creates the
     * attention presenter. release removes the same keys one by one, so any key added here has to
     * be removed there as well.
     */
    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "40128")) {
            $ipChange.ipc$dispatch("40128", new Object[]{this});
            return;
        }

        IEngineInstance dslEngine = WeexHelper.getWidgetEngineInstance(this);
        if (dslEngine != null) {
            dslEngine.addDataHandlers(new String[] {"dagoLiveIdProp", "DATA_GARBETO_ACTORUSERROOMINFO", "mtop.youku.laifeng.ilm.getLfRoomInfo", "enterMessage", "psUpdate", "DATA_GARBETO_CONNECTION_CONNECTED", "OrientationChange", "DATA_KEY_GARBETO_ROOM_TYPE", "DATA_KEY_GARBETO_ROOM_EXIT", "DATA_KEY_GARBETO_KEYBOARD_SHOW"}, this);
        }
        EventBusHelper.register(this);
        initAttentionState();
    }


    /**
     * Starts empty and is replaced as a whole on each guard purchase update.
     */
    private List<GuardGodModel> mGuardList = new ArrayList<GuardGodModel>();
    private String mRoomID;
    /**
     * The last LaifengRoomInfoData delivered. showChiefPanel, setAttentionPresenter and
     * showAttentionGuideDialog read it.
     */
    private LaifengRoomInfoData mRoomInfo;
    /**
     * The last ActorRoomUserInfo delivered. getAttentionState reads its isFan flag.
     */
    private ActorRoomUserInfo mRoomUserInfo;

    /**
     * Undoes init: it removes all ten handler keys, unregisters from EventBus and destroys the
     * presenter. Without the engine it still unregisters and destroys the presenter.
     */
    private void release() {
        if (AndroidInstantRuntime.support($ipChange, "40130")) {
            $ipChange.ipc$dispatch("40130", new Object[]{this});
            return;
        }

        IEngineInstance dslEngine = WeexHelper.getWidgetEngineInstance(this);
        if (dslEngine != null) {
            dslEngine.removeDataHandler("dagoLiveIdProp", this);
            dslEngine.removeDataHandler("DATA_GARBETO_ACTORUSERROOMINFO", this);
            dslEngine.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            dslEngine.removeDataHandler("enterMessage", this);
            dslEngine.removeDataHandler("psUpdate", this);
            dslEngine.removeDataHandler("DATA_GARBETO_CONNECTION_CONNECTED", this);
            dslEngine.removeDataHandler("OrientationChange", this);
            dslEngine.removeDataHandler("DATA_KEY_GARBETO_ROOM_TYPE", this);
            dslEngine.removeDataHandler("DATA_KEY_GARBETO_ROOM_EXIT", this);
            dslEngine.removeDataHandler("DATA_KEY_GARBETO_KEYBOARD_SHOW", this);
        }
        EventBusHelper.unregister(this);
        if (mAttentionPresenter != null) {
            mAttentionPresenter.destroy();
        }
    }


    /**
     * Stores the value even when it is null. When a user is present, it passes the user flags to
     * the watcher view and sets a click listener, replacing any earlier one. The first such
     * delivery does not query attention state; each later one does. Each one also clears
     * isShowGuideDialog, so the guide dialog may show again.
     */
    private void initWithRoomInfo(final ActorRoomUserInfo roomInfo) {
        if (AndroidInstantRuntime.support($ipChange, "40133")) {
            $ipChange.ipc$dispatch("40133", new Object[]{this, roomInfo});
            return;
        }
        mRoomUserInfo = roomInfo;
        if (roomInfo != null && roomInfo.user != null) {
            if (mWatcherView != null) {
                mWatcherView.setRoomUserInfo(roomInfo.user.id, roomInfo.user.isFan, roomInfo.user.isRoomAnchor);
                mWatcherView.showContent();

                mWatcherView.setOnWatcherClickListener(new WatcherView.OnWatcherClickListener() {
                    private static transient IpChange $ipChange;

                    @Override public void onActorInfoClick() {
                        if (AndroidInstantRuntime.support($ipChange, "40041")) {
                            $ipChange.ipc$dispatch("40041", new Object[]{this});
                            return;
                        }
                        // The room type at click time decides the view: the chief panel for AUDIO
                        // rooms, the user card for everything else.
                        if (mRoomType == RoomType.AUDIO) {
                            showChiefPanel();
                        } else {
                            mWatcherView.showUserCard();
                        }
                    }
                });

            }
            if (!isFirstGetUserInfo) {
                getAttentionState();
            }
            isFirstGetUserInfo = false;
            isShowGuideDialog = false;
        }
    }

    /**
     * Needs anchor and room to be present. mRoomID is always updated. anchorId and the watcher
     * view are updated only when the view exists.
     */
    private void initWithRoomInfo(ActorRoomInfo roomInfo) {
        if (AndroidInstantRuntime.support($ipChange, "40136")) {
            $ipChange.ipc$dispatch("40136", new Object[]{this, roomInfo});
            return;
        }
        if (roomInfo != null && roomInfo.anchor != null && roomInfo.room != null) {
            mRoomID = String.valueOf(roomInfo.room.id);
            if (mWatcherView != null) {
                anchorId = String.valueOf(roomInfo.anchor.id);
                mWatcherView.attachDataForLayoutPop(roomInfo, null);
                mWatcherView.setRoomInfo(roomInfo.anchor.nickName, roomInfo.anchor.faceUrl, roomInfo.room.id, roomInfo.room.type, roomInfo.anchor.id, roomInfo.room.screenId, false);
            }
        }
    }
    
    /**
     * Same update as the ActorRoomInfo overload, but it also keeps the value in mRoomInfo, even
     * when the value is null. attachDataForLayoutPop takes an ActorRoomInfo, so the data is passed
     * through the DSL serializer and deserializer to get one.
     */
    private void initWithRoomInfo(LaifengRoomInfoData roomInfo) {
        if (AndroidInstantRuntime.support($ipChange, "40140")) {
            $ipChange.ipc$dispatch("40140", new Object[]{this, roomInfo});
            return;
        }

        Dsl.getService(com.youku.live.dsl.log.ILog.class).e("LFGuard", "initWithRoomInfo(" + roomInfo + ")" + this);
        mRoomInfo = roomInfo;
        if (mRoomInfo != null && mRoomInfo.anchor != null && mRoomInfo.room != null) {
            mRoomID = String.valueOf(mRoomInfo.room.id);
            if (mWatcherView != null) {
                anchorId = String.valueOf(mRoomInfo.anchor.id);

                String str = Dsl.getService(ISerialize.class).serialize(roomInfo);
                ActorRoomInfo dest = Dsl.getService(IDeserialize.class).deserialize(str, ActorRoomInfo.class);

                mWatcherView.attachDataForLayoutPop(dest, null);

                Dsl.getService(com.youku.live.dsl.log.ILog.class).e("LFGuard", "mWatcherView.setRoomInfo()" + this);
                mWatcherView.setRoomInfo(roomInfo.anchor.nickName, roomInfo.anchor.faceUrl, roomInfo.room.id, roomInfo.room.type, roomInfo.anchor.id, roomInfo.room.screenId, false);
            }
            // The first complete delivery does not call setAttentionPresenter; each later one
            // re-initializes the presenter with the new anchor and room.
            if (!isFirstGetRoomInfo) {
                setAttentionPresenter();
            }
            isFirstGetRoomInfo = false;
        }
    }

    //**************************WatcherView******************************************//

    private MoreViewDialog mMoreViewDialog;
    private WatcherView mWatcherView;
    private int mStatusBarHeight;
    /**
     * Set once the guide dialog is shown and cleared by each new user info. While set, further
     * guide requests are ignored.
     */
    private boolean isShowGuideDialog;
    /**
     * Both stay true until the first non-null delivery of their data type.
     */
    private boolean isFirstGetRoomInfo = true;
    private boolean isFirstGetUserInfo = true;
    /**
     * Mirrors the last orientation change: true for landscape and false for portrait.
     */
    private boolean isFullScreen;

    //**************************live attention guide********************************//

    private void initAttentionState() {
        if (AndroidInstantRuntime.support($ipChange, "40145")) {
            $ipChange.ipc$dispatch("40145", new Object[]{this});
            return;
        }
        mAttentionPresenter = new AttentionGuidePresenter();
        final IEngineInstance dslEngine = WeexHelper.getWidgetEngineInstance(this);
        mAttentionPresenter.setCommonParams(ClubHouseUtil.addUtClubHouseCommonArgs(new HashMap<String, String>(), dslEngine));
        AttentionGuideDataMapper.requestAttentionChance(new AttentionGuideDataMapper.OnRequestSuccessListener() {
            private static transient IpChange $ipChange;

            @Override
            public void requestSuccess(AttentionGuideModel data) {
                if (AndroidInstantRuntime.support($ipChange, "39794")) {
                    $ipChange.ipc$dispatch("39794", new Object[]{this, data});
                    return;
                }
                if (mAttentionPresenter != null) {
                    mAttentionPresenter.getAttentionPeriod(data);
                }
                LogUtil.i("AttentionGuide requestLivePeriod Success");
            }

            @Override
            public void requestFail(String msg) {
                if (AndroidInstantRuntime.support($ipChange, "39807")) {
                    $ipChange.ipc$dispatch("39807", new Object[]{this, msg});
                    return;
                }
                if (mAttentionPresenter != null) {
                    mAttentionPresenter.useLocalPeriod();
                }
                LogUtil.i("AttentionGuide requestLivePeriod Fail");
            }
        });
        setAttentionPresenter();
        getAttentionState();
    }

    /**
     * Passes this component as the presenter's view, along with the anchor's face URL, nick name
     * and id, the room and screen ids, the context and the current user id. Nothing happens unless
     * mRoomInfo has both anchor and room.
     */
    private void setAttentionPresenter() {
        if (AndroidInstantRuntime.support($ipChange, "40150")) {
            $ipChange.ipc$dispatch("40150", new Object[]{this});
            return;
        }
        if (mRoomInfo != null && mRoomInfo.anchor != null && mRoomInfo.room != null) {
            String anchorUrl = mRoomInfo.anchor.faceUrl;
            String anchorName = mRoomInfo.anchor.nickName;
            long anchorId = mRoomInfo.anchor.id;
            long roomId = mRoomInfo.room.id;
            long screenId = mRoomInfo.room.screenId;
            String userId = UserInfo.getInstance().getUserID();
            Context context = getContext();
            if (mAttentionPresenter != null) {
                mAttentionPresenter.initPresenter(this, anchorUrl, anchorName, anchorId, roomId, screenId, context, userId);
            }
        }
    }

    /**
     * Passes the user's isFan flag to the presenter. It does nothing until user info with a user
     * has arrived.
     */
    private void getAttentionState() {
        if (AndroidInstantRuntime.support($ipChange, "40152")) {
            $ipChange.ipc$dispatch("40152", new Object[]{this});
            return;
        }
        if (mRoomUserInfo != null && mRoomUserInfo.user != null) {
            boolean isFan = mRoomUserInfo.user.isFan;
            if (mAttentionPresenter != null) {
                mAttentionPresenter.getAttentionState(isFan);
            }
        }
    }

    /**
     * Finishes the host activity unless there is none or it is already finishing.
     */
    private void finishRoom() {
        if (AndroidInstantRuntime.support($ipChange, "40155")) {
            $ipChange.ipc$dispatch("40155", new Object[]{this});
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * EventBus calls this on the main thread while this component is registered. Closing the gift
     * panel clears the presenter's flag and reports the close with onGiftPopWindowClick. Opening
     * it only sets the flag.
     */
    public void onEventMainThread(GiftPanelEvents.GiftPanelShowEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "40157")) {
            $ipChange.ipc$dispatch("40157", new Object[]{this, event});
            return;
        }
        if (event.isShow == false) {
            if (mAttentionPresenter != null) {
                mAttentionPresenter.isGiftPanelShow(false);
                mAttentionPresenter.onGiftPopWindowClick();
            }
        } else {
            if (mAttentionPresenter != null) {
                mAttentionPresenter.isGiftPanelShow(true);
            }
        }
    }

    /**
     * Tells the presenter whether the chat input is open. When the keyboard hides, it also reports
     * onChatBoxClick, in the same way the gift panel close is reported.
     */
    private void onKeyBoardShow(boolean isShow) {
        if (AndroidInstantRuntime.support($ipChange, "40160")) {
            $ipChange.ipc$dispatch("40160", new Object[]{this, isShow});
            return;
        }
        if (isShow) {
            if (mAttentionPresenter != null) {
                mAttentionPresenter.isChatPanelShow(true);
            }
        } else {
            if (mAttentionPresenter != null) {
                mAttentionPresenter.isChatPanelShow(false);
                mAttentionPresenter.onChatBoxClick();
            }
        }
    }

    /**
     * Slides the watcher view up out of sight or back to zero. The offset is the view height plus
     * twice the status bar height. For a height of 120 and a status bar of 60, the offset is 240:
     * going down moves the view to -240 only from 0, and going up resets it to 0 whenever
     * translationY is at least -240.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private void translationWatcherView(boolean isDown) {
        if (AndroidInstantRuntime.support($ipChange, "40163")) {
            $ipChange.ipc$dispatch("40163", new Object[]{this, isDown});
            return;
        }
        int offset = mWatcherView.getHeight() + mStatusBarHeight * 2;
        if (isDown) {
            if (mWatcherView.getTranslationY() == 0) {
                ViewTranslationUtil.translateView(mWatcherView, -offset);
            }
        } else {
            if (mWatcherView.getTranslationY() >= -offset) {
                ViewTranslationUtil.translateView(mWatcherView, 0);
            }
        }
    }

    /**
     * Shows the guide only once per user-info delivery, and only when the nick matches the current
     * anchor, so a prompt for another anchor is dropped. It also requires a live Activity context.
     * The button forwards to the presenter's bottom-follow action.
     */
    @Override
    public void showAttentionGuideDialog(final String movieId, String anchorNick) {
        if (AndroidInstantRuntime.support($ipChange, "40166")) {
            $ipChange.ipc$dispatch("40166", new Object[]{this, movieId, anchorNick});
            return;
        }
        if (isShowGuideDialog) {
            return;
        }
        if(mRoomInfo != null && mRoomInfo.anchor != null){
            if(!anchorNick.equals(mRoomInfo.anchor.nickName)){
                return;
            }
        }
        if (getContext() != null && getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
            mAttentionGuideDialog = new AttentionGuideDialog(getContext());
            mAttentionGuideDialog.setOnAttentionButtonClickListener(new AttentionGuideDialog.OnAttentionButtonClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAttentionButtonClick() {
                    if (AndroidInstantRuntime.support($ipChange, "39891")) {
                        $ipChange.ipc$dispatch("39891", new Object[]{this});
                        return;
                    }
                    mAttentionPresenter.onBottomAttentionClick();
                }
            });
            mAttentionGuideDialog.setUserInfo(movieId, anchorNick);
            // Carries the current orientation into the dialog, so it opens in the layout that
            // matches the screen.
            mAttentionGuideDialog.setScreenMode(isFullScreen);
            mAttentionGuideDialog.show();
            isShowGuideDialog = true;
            LogUtil.i("AttentionGuide showNormalGuideDialog");
        }
    }

    /**
     * Builds a new exit dialog on each call. Its follow and exit buttons forward to the
     * presenter's center-follow and exit-follow actions.
     */
    @Override
    public void showAttentionExitDialog(String anchorNick) {
        if (AndroidInstantRuntime.support($ipChange, "40170")) {
            $ipChange.ipc$dispatch("40170", new Object[]{this, anchorNick});
            return;
        }
        mAttentionExitDialog = new AttentionExitDialog(getContext());
        mAttentionExitDialog.setOnExitDialogClickListener(new AttentionExitDialog.OnExitDialogClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onFollowButtonClick() {
                if (AndroidInstantRuntime.support($ipChange, "39964")) {
                    $ipChange.ipc$dispatch("39964", new Object[]{this});
                    return;
                }
                mAttentionPresenter.onCenterAttentionClick();
            }

            @Override
            public void onExitButtonClick() {
                if (AndroidInstantRuntime.support($ipChange, "39967")) {
                    $ipChange.ipc$dispatch("39967", new Object[]{this});
                    return;
                }
                mAttentionPresenter.onExitAttentionClick();
            }
        });
        mAttentionExitDialog.setContent(anchorNick);
        mAttentionExitDialog.show();
    }

    /**
     * Dismisses the guide dialog only if it is showing. isShowGuideDialog stays set, so the guide
     * does not reappear until new user info arrives.
     */
    @Override
    public void hideAttentionGuideDialog() {
        if (AndroidInstantRuntime.support($ipChange, "40172")) {
            $ipChange.ipc$dispatch("40172", new Object[]{this});
            return;
        }
        if (mAttentionGuideDialog != null && mAttentionGuideDialog.isShowing()) {
            mAttentionGuideDialog.dismiss();
            LogUtil.i("AttentionGuide guideDismiss");
        }
    }

    /**
     * Dismissing a showing exit dialog also finishes the room. When the dialog isn't showing,
     * nothing happens.
     */
    @Override
    public void hideAttentionExitDialog() {
        if (AndroidInstantRuntime.support($ipChange, "40174")) {
            $ipChange.ipc$dispatch("40174", new Object[]{this});
            return;
        }
        if (mAttentionExitDialog != null && mAttentionExitDialog.isShowing()) {
            mAttentionExitDialog.dismiss();
            finishRoom();
        }
    }

    /**
     * Dismisses whichever dialogs are showing without finishing the room.
     */
    @Override
    public void hideAllDialog() {
        if (AndroidInstantRuntime.support($ipChange, "40178")) {
            $ipChange.ipc$dispatch("40178", new Object[]{this});
            return;
        }
        if (mAttentionGuideDialog != null && mAttentionGuideDialog.isShowing()) {
            mAttentionGuideDialog.dismiss();
            LogUtil.i("AttentionGuide changeRoom hideGuideDialog");
        }
        if (mAttentionExitDialog != null && mAttentionExitDialog.isShowing()) {
            mAttentionExitDialog.dismiss();
        }
    }

    /**
     * Publishes the number as text under DATA_KEY_GARBETO_IM_BUTTON_HIDE for other widgets to
     * read. For example, 3 is stored as "3".
     */
    @Override
    public void hideChatAttentionButton(int num) {
        if (AndroidInstantRuntime.support($ipChange, "40180")) {
            $ipChange.ipc$dispatch("40180", new Object[]{this, num});
            return;
        }
        putData("DATA_KEY_GARBETO_IM_BUTTON_HIDE", String.valueOf(num));
    }

    /**
     * Each of the three toast methods shows a fixed message, chosen by the presenter's follow
     * result.
     */
    @Override
    public void showAttentionToast() {
        if (AndroidInstantRuntime.support($ipChange, "40183")) {
            $ipChange.ipc$dispatch("40183", new Object[]{this});
            return;
        }
        ToastUtil.showToast(getContext(), "关注成功");
    }

    @Override
    public void showPullBlackToast() {
        if (AndroidInstantRuntime.support($ipChange, "40186")) {
            $ipChange.ipc$dispatch("40186", new Object[]{this});
            return;
        }
        ToastUtil.showToast(getContext(), "您已拉黑该用户,如想关注请先移除黑名单");
    }

    @Override
    public void showAttentionFailToast() {
        if (AndroidInstantRuntime.support($ipChange, "40187")) {
            $ipChange.ipc$dispatch("40187", new Object[]{this});
            return;
        }
        ToastUtil.showToast(getContext(), "您已关注过主播");
    }

    /**
     * Writes the key and value into the widget engine's shared data. It does nothing when no
     * engine is attached to this component.
     */
    public void putData(String key, Object data) {
        if (AndroidInstantRuntime.support($ipChange, "40189")) {
            $ipChange.ipc$dispatch("40189", new Object[]{this, key, data});
            return;
        }
        IEngineInstance dslEngine = WeexHelper.getWidgetEngineInstance(this);
        if (dslEngine != null) {
            dslEngine.putData(key, data);
        }
    }

}
