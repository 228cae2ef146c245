/*
 * Drives a live room's bottom toolbar. It builds an LFBottomToolBarView inside a FrameLayout,
 * sizes it from the CSS layout, and turns toolbar taps into Weex global events, widget calls, a
 * network request and EventBus posts. After didMount registers the handler paths, room, anchor,
 * orientation, red-dot, group and full-info data arrive through onDataChanged; didUnmount removes
 * those handlers again. didAppear and didDisappear add and remove the widget as a listener on the
 * DagoChannel plugin, while onResult parses incoming msgType/data maps and reloads the user state
 * when a message concerns the current user. initHostView must run before initWithData, which uses
 * the view it creates.
 */
package com.youku.live.laifengcontainer.wkit.widget.bottomtoolbar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.taobao.weex.WXSDKInstance;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.game.LFGameController;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.common.IUser;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IWatcherView;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.messagesupport.event.MessageEvents;
import com.youku.live.dago.broadcast.BroadCastManager;
import com.youku.live.dago.oneplayback.bean.LiveStateChangeBean;
import com.youku.live.dago.model.data.LiveInfoGetAnchorInfoDataModel;
import com.youku.live.dago.utils.DataUtils;
import com.youku.live.dago.widgetlib.util.UIUtil;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.json.IDeserialize;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetResponse;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.widget.bottomtoolbar.popuptip.BottomTipBuilder;
import com.youku.live.laifengcontainer.wkit.widget.voicemic.VoiceMicWidget;
import com.youku.live.livesdk.model.mtop.data.LiveFullInfoData;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.livesdk.widgets.plugin.DagoChannelPlugin;
import com.youku.live.livesdk.wkit.widget.LiveWeexWidget;
import com.youku.live.livesdk.wkit.widget.view.WeexWidgetView;
import com.youku.live.widgets.dom.CSSLayout;
import com.youku.live.widgets.impl.BaseWidget;
import com.youku.live.widgets.protocol.ICall;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IPlugin;
import com.youku.live.widgets.protocol.IResult;
import com.youku.live.widgets.protocol.IWidget;
import com.youku.live.widgets.protocol.IWidgetData;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Besides listening to the toolbar view, the class is a channel receiver, an ICall target whose
 * call only logs the name, a data-center handler, and an IResult whose onResult handles message
 * maps.
 */
public class LFBottomToolBarWidget extends BaseWidget implements LFBottomToolBarView.OnEventListener, DagoChannelPlugin.Receiver, ICall, IDataHandler, IResult {
    private static final String TAG = "LFBottomToolBarWidget";
    private static final String TAG2 = "jsmith";
    /**
     * Room id copied from the latest room info. A follow request's callback compares the id it
     * captured with this value to decide whether the room is still the same.
     */
    private long roomIdInt;

    private Context mContext;
    /**
     * Filled lazily by initGlolbEvent from the "live-weex" widget's view. It stays null until that
     * lookup first succeeds, and each event sender skips firing while it is null.
     */
    private WXSDKInstance mWXSDKInstance = null;
    private LFBottomToolBarView mLFBottomToolBarView;
    private FrameLayout mRoot;
    private String mRoomId;
    private String mAnchorId;
    /**
     * Latest room info from the getLfRoomInfo data path. The user card and follow actions do
     * nothing while it is null.
     */
    private LaifengRoomInfoData mRoonInfo;
    private LiveInfoGetAnchorInfoDataModel mAnchorInfoDataModel;
    private LFGameController mGameController;
    private boolean mIsFullscreen;
    /**
     * -1 means no group info has arrived yet, and the fan-group action in initUserAction returns
     * early in that case.
     */
    private int mGroupId = -1;

    /**
     * 组件的左右margin
     **/
    private int layoutMarginLeft = 10;// 左
    /**
     * Overwritten by setCSSLayoutParams with the portrait model's right margin. notifyWidthChange
     * adds both margins to the content width.
     */
    private int layoutMarginRight = 0;// 右

    private int mWxOriginHeight;
    private int mWxOriginWidth;
    private int mWxOriginMarginRight;
    /**
     * Subtracted from the 100 wx height before that height reaches the toolbar view, so the view
     * is sized to 68.
     */
    private int mDifference = 32;

    private String mRoomType = "";

    @Override
    public void onQuickSendCountdownEnd() {

    }

    public LFBottomToolBarWidget() {

    }

    /**
     * Must run before initWithData and didMount, which call into the view created here. The view
     * is pinned bottom-right, at its own width and the root's full height.
     */
    @Override
    public View initHostView(Context context) {
        mContext = context;
        mRoot = new FrameLayout(context);
        mLFBottomToolBarView = new LFBottomToolBarView(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mRoot.addView(mLFBottomToolBarView, layoutParams);
        return mRoot;
    }

    @Override
    public void setCSSLayoutParams(CSSLayout.LayoutParams landscapeLayoutParams, CSSLayout.LayoutParams portraitLayoutParams) {
        super.setCSSLayoutParams(landscapeLayoutParams, portraitLayoutParams);
        LogUtil.d(TAG2, "setCSSLayoutParams---0");
        if (landscapeLayoutParams != null && landscapeLayoutParams.portraitModel != null && landscapeLayoutParams.portraitModel.dimensions != null) {
            landscapeLayoutParams.portraitModel.dimensions.h = 100;
            mWxOriginHeight = landscapeLayoutParams.portraitModel.dimensions.h;
            mWxOriginWidth = landscapeLayoutParams.portraitModel.dimensions.w;
            layoutMarginRight = landscapeLayoutParams.portraitModel.margin.r;

            // mRoot and the toolbar view are both created in initHostView. If layout params arrive
            // earlier, only the fields are updated.
            if (mRoot != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UIUtil.wx2px(mWxOriginWidth), UIUtil.wx2px(100));
                mRoot.setLayoutParams(layoutParams);
            }
            LogUtil.d(TAG2, "setCSSLayoutParams---1");

            if (mLFBottomToolBarView != null) {
                mLFBottomToolBarView.setViewSize(mWxOriginHeight - mDifference);
                LogUtil.d(TAG2, "setCSSLayoutParams---2");
            }
        }
    }


    @Override
    public void onSizeChange(int width) {
        notifyWidthChange();
    }

    private void notifyWidthChange() {
        Map<String, Object> params = new HashMap<>(1);
        // Content width in wx is the toolbar view's width plus both margins. Example: a view width
        // of 200, a left margin of 10 and a right margin of 12 give 222. With no view it is just
        // the margins.
        int width = (mLFBottomToolBarView != null ? mLFBottomToolBarView.getViewWidthWX() : 0) + layoutMarginLeft + layoutMarginRight;
        if ((getPortraitLayoutParams() != null)) {
            // When the declared width differs from the content width, it is replaced by the screen
            // width in wx minus the right margin. The "width" published below is still the
            // content width.
            if (getPortraitLayoutParams().portraitModel.dimensions.w != width) {
                getPortraitLayoutParams().portraitModel.dimensions.w = UIUtil.px2wx(UIUtil.getScreenWidth(mContext)) - layoutMarginRight;
            }
            // On each width change the height is pinned back to 100 wx, matching the value forced
            // in setCSSLayoutParams.
            if (getPortraitLayoutParams().portraitModel.dimensions.h != 100) {
                getPortraitLayoutParams().portraitModel.dimensions.h = 100;
                LogUtil.d("LFBottomToolBarWidget", "bottom tool portraitModel.dimensions.h = " + getPortraitLayoutParams().portraitModel.dimensions.h);
            }
        }
        params.put("width", width);
        LogUtil.d("LFBottomToolBarWidget", "bottom tool width = " + width);

        // Published asynchronously under the bottom-toolbar state key as {"width": n}, so other
        // data-center consumers can read the content width.
        mEngineInstance.asyncPutData("LFLWDataCenterLiveBottomToolBarStateKey", params);
    }

    @Override
    public void initWithData(IEngineInstance instance, IWidget widget, IWidgetData data) {
        super.initWithData(instance, widget, data);
        mRoomId = instance.getOptions().getString("liveid", "");
        mLFBottomToolBarView.setPrivateChatView(data);
        mLFBottomToolBarView.setRoomId(mRoomId);
        mLFBottomToolBarView.changeViewType("");

        mLFBottomToolBarView.ToolBarClickLisenter(new LFBottomToolBarView.ToolBarClickCallBack() {
            @Override
            public void openGiftBoard() {
                // Refreshes the cached Weex instance before each fire, since the live-weex
                // widget's view may not exist when this widget is initialised.
                initGlolbEvent();
                if (mWXSDKInstance != null) {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    mWXSDKInstance.fireGlobalEventCallback("DAGO_GIFT_OPEN", params);
                }
            }

            @Override
            public void openMoreTools() {
                initGlolbEvent();
                if (mWXSDKInstance != null) {
                    /**走新容器全局事件方法**/
                    Map<String, Object> map = new HashMap<String, Object>();
                    // The generic "invokeWeexAction" event carries an action name and an "ext"
                    // payload, here an empty JSON object string.
                    map.put("action", "openMore");
                    map.put("ext", "{}");
                    mWXSDKInstance.fireGlobalEventCallback("invokeWeexAction", map);
                }

            }

            @Override
            public void openUserCard() {
                // Does nothing until room info has arrived, because showUserCard reads room and
                // anchor fields from mRoonInfo without checks.
                if (mRoonInfo != null) {
                    showUserCard();
                }
            }

            @Override
            public void userAction(int actionType) {
                initUserAction(actionType);
            }

            @Override
            public void openGamePanel() {
                // Whenever the login service exists, its dialog is shown first, with the engine
                // context cast to an Activity.
                if (ServiceLocator.getService(ILogin.class) != null) {
                    ServiceLocator.getService(ILogin.class).showLoginDialog((Activity) mEngineInstance.getContext(), "");
                }

                // Only the first VoiceMicWidget among the widgets named "VoiceMic" receives
                // "showPropDialog". When none is found, the tap has only the login effect.
                List<IWidget> list = getEngineInstance().findWidgetsByName("VoiceMic");
                VoiceMicWidget voiceMicWidget = null;
                if (list != null) {
                    for (IWidget iWidget : list) {
                        if (iWidget instanceof VoiceMicWidget) {
                            voiceMicWidget = (VoiceMicWidget) iWidget;
                            break;
                        }
                    }
                }

                if (voiceMicWidget != null) {
                    HashMap<String, Object> params = new HashMap<>();
                    voiceMicWidget.call(getEngineInstance(), "showPropDialog", params, null, null);
                }

            }

            @Override
            public void openDigTreasurePanel() {
                initGlolbEvent();
                if (mWXSDKInstance != null) {
                    /**走新容器全局事件方法**/
                    Map<String, Object> map = new HashMap<String, Object>();
                    // Same event as the more-tools action, differing only in the action name.
                    map.put("action", "wabao");
                    map.put("ext", "{}");
                    mWXSDKInstance.fireGlobalEventCallback("invokeWeexAction", map);
                }
            }
        });
    }

    /**
     * Dispatches on the action code from the toolbar view. Code 4 sends the follow request for the
     * current room, 2 opens the fan group through Weex, and 1 asks the live-weex widget to fire a
     * global "openWidgetEvent" named "guard". Any other code does nothing.
     */
    public void initUserAction(int actionType) {

        switch (actionType) {
            case 4:
                if (mRoonInfo != null) {
                    // The room id is captured now so that the request callback can tell whether
                    // the room changed in the meantime.
                    attentionYouku(mRoonInfo.room.id);
                }
                break;
            case 2:
                if (mGroupId == -1) {
                    return;
                }
                initGlolbEvent();
                if (mWXSDKInstance != null) {
                    Map<String, Object> group = new HashMap<>();
                    // Unlike the other actions, ext here is a map, {"groupId": id}, rather than a
                    // JSON string.
                    group.put("groupId", mGroupId);

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("action", "fansTuan");
                    map.put("ext", group);
                    mWXSDKInstance.fireGlobalEventCallback("invokeWeexAction", map);
                }
                break;
            case 1:
                // Goes through ICall on the widget itself instead of the cached Weex instance, so
                // it does not depend on initGlolbEvent having run.
                IWidget widget = getEngineInstance().findWidgetById("live-weex");
                if (widget instanceof ICall) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("globalEventName", "openWidgetEvent");
                    params.put("name", "guard");
                    ((ICall) widget).call(getEngineInstance(), "globalEvent", params, null, null);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Looks up the "live-weex" widget and, when its real view is a WeexWidgetView, caches that
     * view's Weex instance. On any miss the previously cached instance is kept.
     */
    public void initGlolbEvent() {
        LiveWeexWidget liveWeexWidget = (LiveWeexWidget) getEngineInstance().findWidgetById("live-weex");
        if (liveWeexWidget != null) {
            View view = liveWeexWidget.getRealView();
            if (view instanceof WeexWidgetView) {
                mWXSDKInstance = ((WeexWidgetView) view).getWXSDKInstance();
            }
        }
    }


    @Override
    public void didMount() {
        super.didMount();
        if (mLFBottomToolBarView != null) {
            mLFBottomToolBarView.setEventListener(this);
        }
        initDataCenter();
        initEventBus();
    }

    @Override
    public void didUnmount() {
        super.didUnmount();
        releaseDataCenter();
        releaseEventBus();
    }


    @Override
    public void didAppear() {
        super.didAppear();
        connectMessageChannel();
        if (mLFBottomToolBarView != null) {
            mLFBottomToolBarView.showGiftTip(mRoomId);
        }
    }

    @Override
    public void didDisappear() {
        // Mirrors didAppear: removes the channel listener, releases the shared tip-builder
        // instance and lets the view release its resources.
        super.didDisappear();
        disconnectMessageChannel();
        BottomTipBuilder.getInstance().release();
        if (mLFBottomToolBarView != null) {
            mLFBottomToolBarView.release();
        }
    }

    @Override
    public void onResult(Map<String, Object> results) {
        if (null == results) {
            return;
        }
        LogUtil.d("LFBottomToolBarWidget", "onResult onDispatch: " + results.get("msgType"));
        if (LIVE_STATE_CHANGE.equals((String) results.get("msgType"))) {
            String data = (String) results.get("data");
            // The data string is deserialised with the DSL JSON service into a
            // LiveStateChangeBean, and only its st field is read.
            LiveStateChangeBean entity = Dsl.getService(IDeserialize.class).deserialize(data, LiveStateChangeBean.class);
            boolean isLiveRoomEnd = (0 == entity.st);
            if (isLiveRoomEnd) {
                if (mLFBottomToolBarView != null) {
                    mLFBottomToolBarView.closeChatPopWindow();
                }
                EventBus.getDefault().post(new MessageEvents.CloseLiveRoomChatActivityEvent());
            }
        }
        if (results.containsKey("msgType") && results.containsKey("data")) {
            // Values that are not strings become null here instead of failing the cast.
            String msgType = results.get("msgType") instanceof String ? (String) results.get("msgType") : null;
            String data = results.get("data") instanceof String ? (String) results.get("data") : null;
            AdapterForTLog.logi(TAG, "onResult data : " + data);
            parseChatCell(msgType, data);
        }
    }

    /**
     * Parses chatData as JSON and reads its "args" array. "papercrane_mission" goes to the
     * fan-group check, "psNotice" goes to the guard check, and other types are dropped. A null
     * chatData is ignored.
     */
    public void parseChatCell(String msgType, String chatData) {

        if (chatData != null) {
            JSONObject jsObj = JSONObject.parseObject(chatData);
            JSONArray jsArray = (JSONArray) jsObj.get("args");
            switch (msgType) {
                case "papercrane_mission":
                    addFansGroupCell(jsArray);
                    break;
                case "psNotice":
                    addGuardCell(jsArray);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * For each args entry, takes its "body" object and compares the numeric "ytid", as a decimal
     * string, with the current user's ytid. Each match asks the view to reload the user state, so
     * several matches reload it several times.
     */
    private void addFansGroupCell(JSONArray jsArray) {
        if (jsArray == null) {
            return;
        }
        JSONObject json;
        if (jsArray.size() > 0) {
            for (int i = 0; i < jsArray.size(); i++) {
                if (jsArray.getJSONObject(i) != null && jsArray.getJSONObject(i).getJSONObject("body") != null) {
                    json = jsArray.getJSONObject(i).getJSONObject("body");
                    if (json != null) {
                        long ytid = json.getLong("ytid");

                        // 获取当前用户
                        String strytid = ServiceLocator.getService(IUser.class).getYtid();
                        if (TextUtils.equals(String.valueOf(ytid), strytid)) {
                            if (mLFBottomToolBarView != null)
                                mLFBottomToolBarView.getUserStateInfo();
                        }
                    }
                }
            }
        }
    }

    /**
     * Same walk as addFansGroupCell, but the user id comes from the body's "i" field as a string
     * and is compared directly.
     */
    private void addGuardCell(JSONArray jsArray) {
        if (jsArray == null) {
            return;
        }
        JSONObject json;
        if (jsArray.size() > 0) {
            for (int i = 0; i < jsArray.size(); i++) {
                if (jsArray.getJSONObject(i) != null
                        && jsArray.getJSONObject(i).getJSONObject("body") != null) {
                    json = jsArray.getJSONObject(i).getJSONObject("body");
                    if (json != null && TextUtils.equals(json.getString("i"), ServiceLocator.getService(IUser.class).getYtid())) {
                        if (mLFBottomToolBarView != null)
                            mLFBottomToolBarView.getUserStateInfo();
                    }
                }
            }
        }
    }


    /**
     * Each path is a data-center key whose updates come back through onDataChanged.
     * releaseDataCenter lists the same keys and must stay in step with this list.
     */
    private void initDataCenter() {
        getEngineInstance().addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
        getEngineInstance().addDataHandler("mtop.youku.live.widget.liveInfo.getInfo", this);
        getEngineInstance().addDataHandler("OrientationChange", this);
        getEngineInstance().addDataHandler("LFLWDataCenterRedNotificationViewStateKey", this);
        getEngineInstance().addDataHandler("mtop.youku.laifeng.papercrane.getGroupInfo", this);
        getEngineInstance().addDataHandler("mtop.youku.live.com.livefullinfo", this);
    }

    private void releaseDataCenter() {
        getEngineInstance().removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
        getEngineInstance().removeDataHandler("mtop.youku.live.widget.liveInfo.getInfo", this);
        getEngineInstance().removeDataHandler("OrientationChange", this);
        getEngineInstance().removeDataHandler("LFLWDataCenterRedNotificationViewStateKey", this);
        getEngineInstance().removeDataHandler("mtop.youku.laifeng.papercrane.getGroupInfo", this);
        getEngineInstance().removeDataHandler("mtop.youku.live.com.livefullinfo", this);
    }

    private void initEventBus() {
        // The isRegistered guard keeps a repeated didMount from registering this subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void releaseEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onMessage(DagoChannelPlugin.Message message) {
        LogUtil.d(TAG, "onMessage : " + message.data);

    }

    @Override
    public void call(IEngineInstance engineInstance, String name, Map<String, Object> args, IResult callback, IResult keepAliveCallback) {
        LogUtil.d(TAG, "call : " + name);
    }

    @Override
    public void onDataChanged(String path, Object data, Object ext) {
        LogUtil.d(TAG, "onDataChanged : " + path);
        if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(path)) {
            if (data instanceof LaifengRoomInfoData) {
                onChangeRoomEnd((LaifengRoomInfoData) data);
            }
        } else if ("mtop.youku.live.widget.liveInfo.getInfo".equals(path)) {
            if (data instanceof LiveInfoGetAnchorInfoDataModel) {
                if (mLFBottomToolBarView != null) {
                    mLFBottomToolBarView.getUserStateInfo();
                }
                mAnchorInfoDataModel = (LiveInfoGetAnchorInfoDataModel) data;
            }
        } else if ("OrientationChange".equals(path)) {
            if (data instanceof Map) {
                onOrientationChanged((Map<String, Object>) data);
            }
        } else if ("LFLWDataCenterRedNotificationViewStateKey".equals(path)) {
            if (data instanceof Map) {
                updateMessageRedPoint((Map<String, Object>) data);
            }
        } else if ("mtop.youku.laifeng.papercrane.getGroupInfo".equals(path)) {
            if (data instanceof org.json.JSONObject) {
                try {
                    // On a JSONException the old value is kept, which is -1 if it was never set.
                    mGroupId = ((org.json.JSONObject) data).getInt("groupId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if ("mtop.youku.live.com.livefullinfo".equals(path)) {
            if (data instanceof LiveFullInfoData) {
                LiveFullInfoData liveFullInfoData = (LiveFullInfoData)data;
                mLFBottomToolBarView.setRoomType(liveFullInfoData.playType == 3 ? true : false);
            }
        }
    }

    /**
     * Only when the view exists does it store the room info, the derived anchor id string and the
     * room id, then hand the data to the view.
     */
    private void onChangeRoomEnd(LaifengRoomInfoData data) {
        if (data != null && mLFBottomToolBarView != null) {
            mRoonInfo = data;
            mAnchorId = String.valueOf(data.anchor.id);
            roomIdInt = data.room.id;
            mLFBottomToolBarView.setParam(data);
        }
    }

    /**
     * Each flag is true only when its key holds the string "1". A missing key leaves the flag
     * false, and both flags are sent to the view together.
     */
    public void updateMessageRedPoint(Map<String, Object> params) {
        if (mLFBottomToolBarView == null || params == null) {
            return;
        }

        boolean hasMessage = false;
        boolean hasTask = false;
        String tempMess;
        if (params.containsKey("hasMessage")) {
            tempMess = (String) params.get("hasMessage");
            if (!TextUtils.isEmpty(tempMess) && tempMess.equals("1")) {
                hasMessage = true;
            }
        }
        if (params.containsKey("hasTask")) {
            tempMess = (String) params.get("hasTask");
            if (tempMess.equals("1")) {
                hasTask = true;
            }
        }
        mLFBottomToolBarView.updateRedPoint(hasMessage, hasTask);
    }

    /**
     * Requires mRoonInfo to be set, which its caller checks. It tells the watcher service about an
     * anchor icon click and sends a head-button UT entity built from these params. It then posts a
     * ShowUserEvent for the current room's anchor.
     */
    public void showUserCard() {

        if (ServiceLocator.getService(IWatcherView.class) != null) {
            ServiceLocator.getService(IWatcherView.class).OnEvent_ROOM_ANCHOR_ICON_CLICK(mContext);
        }

        Map<String, String> params = new HashMap<String, String>();
        // scm is an empty string whenever AppContext has scm disabled.
        String scm = AppContext.scmEnabled ? AppContext.getScm() : "";
        // "fplayer" while in landscape (mIsFullscreen) and "vplayer" otherwise.
        params.put("direction", ((mIsFullscreen) ? "fplayer" :
                "vplayer"));
        // The room id fills both roomid and liveid, and the anchor id fills both uid and
        // anchor-id.
        params.put("roomid", mRoonInfo.room.id + "");
        params.put("liveid", mRoonInfo.room.id + "");
        params.put("screenid", mRoonInfo.room.screenId + "");
        params.put("uid", mRoonInfo.anchor.id + "");
        params.put("anchor-id", mRoonInfo.anchor.id + "");
        params.put("scm", scm);

        UTEntity headButton = UTPageLiveRoom.getInstance().getHeadButtonEntity(
                2101, params);
        if (ServiceLocator.getService(IUTService.class) != null) {
            ServiceLocator.getService(IUTService.class).send(headButton);
        }

        CommonEvents.ShowUserEvent event = new CommonEvents.ShowUserEvent(
                mRoonInfo.room.id,
                mRoonInfo.anchor.id,
                mRoonInfo.room.type,
                mRoonInfo.anchor.id,
                "");
        EventBus.getDefault().post(event);
    }

    /**
     * A user who is not logged in sends no request; login is started instead and the tap has no
     * further effect. On a SUCCESS ret code, the followed state is applied only if the room still
     * matches.
     */
    private void attentionYouku(final long liveId) {
        if (!isLoginOtherDoLogin()) {
            return;
        }
        INetClient netClient = Dsl.getService(INetClient.class);
        Map<String, String> params = new HashMap<String, String>(2);
        params.put("target_id", mAnchorId);
        params.put("guid", "0");
        params.put("is_utdid", "true");
        params.put("platform", "0");
        params.put("did", "6");
        netClient.createRequestWithMTop("mtop.tudou.subscribe.relation.RelationServiceMTOP.create", "1.1",
                params, false, false).async(new INetCallback() {
            @Override
            public void onFinish(INetResponse netResponse) {
                if (netResponse != null && "SUCCESS".equals(netResponse.getRetCode())) {
                    // The callback arrives after the network round trip, and the room may have
                    // changed by then. Only a successful response goes on to this check.
                    if (notUnmount(liveId, roomIdInt)) {
                        updateFollowed();
                    }
                }
            }
        });
    }

    /**
     * Broadcasts the follow for the numeric anchor id and switches the view to the followed
     * background and icon. It sets user state 2 at once, then reloads the user state 2000 ms
     * later.
     */
    private void updateFollowed() {

        if (!TextUtils.isEmpty(mAnchorId)) {
            BroadCastManager.sendAttention(mContext, DataUtils.getLongNumberFromString(mAnchorId));
        }

        if (mLFBottomToolBarView != null) {
            mLFBottomToolBarView.mLLActorInfo.setBackground(mContext.getResources().getDrawable(R.drawable.lfcontainer_not_followed_bg));
            mLFBottomToolBarView.mIVUserDataIcon.setImageResource(R.drawable.icon_attentioned);
            mLFBottomToolBarView.updateUserState(2, new org.json.JSONObject());
            mLFBottomToolBarView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLFBottomToolBarView.getUserStateInfo();
                }
            }, 2000);
        }
    }

    /**
     * EventBus main-thread handler: a follow event from elsewhere reloads the user state so the
     * toolbar stays in step.
     */
    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent event) {
        if (mLFBottomToolBarView != null) {
            mLFBottomToolBarView.getUserStateInfo();
        }
    }

    /**
     * Same reload for unfollow events.
     */
    public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent event) {
        if (mLFBottomToolBarView != null) {
            mLFBottomToolBarView.getUserStateInfo();
        }
    }

    /**
     * "portrait" and "portraitUpsideDown" show the toolbar, while "landscape", "landscapeRight"
     * and "landscapeLeft" hide it. Any other value, or a non-string, is ignored.
     */
    private void onOrientationChanged(Map<String, Object> data) {
        if (data != null) {
            Object orientation = data.get("orientation");
            if (orientation instanceof String) {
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
        if (mLFBottomToolBarView != null) {
            mLFBottomToolBarView.setScreenMode(false);
        }
        // showUserCard reads mIsFullscreen to choose the direction value.
        mIsFullscreen = false;
        mRoot.setVisibility(View.VISIBLE);
    }

    private void onLandscape() {
        if (mLFBottomToolBarView != null) {
            mLFBottomToolBarView.setScreenMode(true);
        }
        mIsFullscreen = true;
        // GONE rather than INVISIBLE, so the root takes no space in landscape.
        mRoot.setVisibility(View.GONE);
    }

    /**
     * Returns true only when both account services exist and the user is logged in. When the user
     * is not logged in it starts login and still returns false, so the action must be repeated
     * after login.
     */
    private boolean isLoginOtherDoLogin() {
        com.youku.live.dsl.account.IUser mAccountService = Dsl.getService(com.youku.live.dsl.account.IUser.class);
        if (mAccountService == null) {
            return false;
        }
        com.youku.live.dsl.account.ILogin iLogin = Dsl.getService(com.youku.live.dsl.account.ILogin.class);
        if (iLogin == null) {
            return false;
        }
        if (iLogin.isLogined()) {
            return true;
        }
        iLogin.login();
        return false;
    }

    /**
     * "*" subscribes this widget to every message type. disconnectMessageChannel must send the
     * same msgType and receiver to remove it.
     */
    private void connectMessageChannel() {
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            IPlugin plugin = engineInstance.findPluginByName("DagoChannel");
            if (plugin instanceof ICall) {
                ICall call = (ICall) plugin;
                Map<String, Object> params = new HashMap<>();
                params.put("msgType", "*");
                params.put("receiver", this);
                call.call(engineInstance, "addListener", params, null, null);
            }
        }
    }

    private void disconnectMessageChannel() {
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            IPlugin plugin = engineInstance.findPluginByName("DagoChannel");
            if (plugin instanceof ICall) {
                ICall call = (ICall) plugin;
                Map<String, Object> params = new HashMap<>();
                params.put("msgType", "*");
                params.put("receiver", this);
                call.call(engineInstance, "removeListener", params, null, null);
            }
        }
    }

    /**
     * True only when the captured id equals the current room id and is not -1. Example: a request
     * sent for room 123 while roomIdInt is still 123 passes. If room info for 456 arrived first,
     * or the id is -1, the followed state is not applied.
     */
    private static boolean notUnmount(long liveId, long roomid) {
        return liveId == roomid && liveId != -1;
    }

    /**
     * The msgType value that onResult compares against to detect a live-state change.
     */
    private final String LIVE_STATE_CHANGE = "live_state_change";

}
