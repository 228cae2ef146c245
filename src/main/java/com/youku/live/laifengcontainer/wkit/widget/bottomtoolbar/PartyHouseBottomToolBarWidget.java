/*
 * Builds the bottom toolbar of a party-house live room by hosting an LFBottomToolBarView in a
 * FrameLayout, sizing it from the CSS layout params and reporting its width to the engine's data
 * center. Toolbar taps come back through a ToolBarClickCallBack and become Weex global events, a
 * call on the VoiceMic widget, a user-card event on EventBus, or a follow request. Room info,
 * anchor info, orientation, red-point state, group id and play type reach onDataChanged through
 * handlers that didMount registers and didUnmount removes. While the widget is visible it is
 * registered with the DagoChannel plugin for all message types, and onResult turns chat messages
 * about the current user into user-state refreshes. Several actions depend on shared fields filled
 * earlier: mRoonInfo from room info, mGroupId from group info, and mWXSDKInstance, which is looked
 * up again before each Weex event.
 */
package com.youku.live.laifengcontainer.wkit.widget.bottomtoolbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.taobao.weex.WXSDKInstance;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.game.LFGameController;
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
import com.youku.live.dsl.account.ILogin;
import com.youku.live.dsl.json.IDeserialize;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetResponse;
import com.youku.live.laifengcontainer.R;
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

public class PartyHouseBottomToolBarWidget extends BaseWidget implements LFBottomToolBarView.OnEventListener, DagoChannelPlugin.Receiver, ICall, IDataHandler, IResult {
    /**
     * Patch hook used by this class's methods: when AndroidInstantRuntime.support is true for a
     * method's key, the call and its arguments go to ipc$dispatch, and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "LFBottomToolBarWidget";
    /**
     * Log tag read only by the trace lines in setCSSLayoutParams.
     */
    private static final String TAG2 = "devuser";
    private LFGameController mGameController;
    /**
     * Room id copied from the latest room info. A follow reply is applied only while this still
     * equals the room id the request was sent for.
     */
    private long roomIdInt;
    /**
     * Latest room info from getLfRoomInfo. It stays null until that data arrives, so the user card
     * and follow actions check it before use.
     */
    private LaifengRoomInfoData mRoonInfo;
    private String mRoomId;
    private LFBottomToolBarView mLFBottomToolBarView;
    /**
     * Anchor id as decimal text. It is sent as target_id in the follow request and parsed back to
     * a long for the attention broadcast.
     */
    private String mAnchorId;
    private LiveInfoGetAnchorInfoDataModel mAnchorInfoDataModel;
    private Context mContext;
    /**
     * True after a landscape change and false after a portrait one. It only chooses the direction
     * value in the user-card tracking parameters.
     */
    private boolean mIsFullscreen;
    private FrameLayout mRoot;
    /**
     * Weex instance of the "live-weex" widget, filled by initGlolbEvent. While it is null, every
     * Weex event below is skipped without any error.
     */
    private WXSDKInstance mWXSDKInstance = null;
    /**
     * Fans group id from getGroupInfo. The value -1 means it has not arrived yet, and action type
     * 2 does nothing until then.
     */
    private int mGroupId = -1;
    /**
     * Width and height in Weex units as given by the portrait CSS params. The height is forced to
     * 100 in setCSSLayoutParams.
     */
    private int mWxOriginWidth;
    private int mWxOriginHeight;
    private int mWxOriginMarginRight;
    /**
     * Margins in Weex units that are added to the toolbar's own width before it is reported. The
     * right margin is overwritten from the portrait CSS margin.
     */
    private int layoutMarginLeft = 10;
    private int layoutMarginRight = 0;
    /**
     * Subtracted from the fixed height of 100 to size the toolbar view, giving 100 - 32 = 68.
     */
    private int mDifference = 32;
    private String mRoomType = "";
    private final String LIVE_STATE_CHANGE = "live_state_change";

    /**
     * Must run before initWithData and the orientation handlers, which use mLFBottomToolBarView
     * and mRoot without creating them. The toolbar takes its content width, fills the height and
     * sits in the bottom-right corner of the root.
     */
    @Override
    public View initHostView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43892")) {
            return (View) ipChange.ipc$dispatch("43892", new Object[]{this, context});
        }
        mContext = context;

        mRoot = new FrameLayout(mContext);

        mLFBottomToolBarView = new LFBottomToolBarView(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mRoot.addView(mLFBottomToolBarView, lp);
        return mRoot;
    }

    /**
     * After the base class stores the params, the portrait height is forced to 100 in the params
     * object itself and in mWxOriginHeight. The root is resized to wx2px(width) by wx2px(100).
     * When the portrait dimensions are missing, only the base call takes effect.
     */
    @Override
    public void setCSSLayoutParams(CSSLayout.LayoutParams portraitLayoutParams, CSSLayout.LayoutParams landscapeLayoutParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43895")) {
            ipChange.ipc$dispatch("43895", new Object[]{this, portraitLayoutParams, landscapeLayoutParams});
            return;
        }
        super.setCSSLayoutParams(portraitLayoutParams, landscapeLayoutParams);
        LogUtil.d(TAG2, "setCSSLayoutParams---0");
        if (portraitLayoutParams != null && portraitLayoutParams.portraitModel != null && portraitLayoutParams.portraitModel.dimensions != null) {
            // Chained assignment: it writes 100 into the CSS params and into the field, so any
            // later read of the params also sees 100.
            mWxOriginHeight = portraitLayoutParams.portraitModel.dimensions.h = 100;
            mWxOriginWidth = portraitLayoutParams.portraitModel.dimensions.w;
            layoutMarginRight = portraitLayoutParams.portraitModel.margin.r;

            if (mRoot != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        UIUtil.wx2px(mWxOriginWidth), UIUtil.wx2px(100));
                mRoot.setLayoutParams(layoutParams);
            }

            LogUtil.d(TAG2, "setCSSLayoutParams---1");
            if (mLFBottomToolBarView != null) {
                // The view gets the height minus mDifference, so 100 - 32 = 68 Weex units.
                mLFBottomToolBarView.setViewSize(mWxOriginHeight - mDifference);
                LogUtil.d(TAG2, "setCSSLayoutParams---2");
            }
        }
    }

    /**
     * Each size or orientation change re-sends the width. The orientation argument itself is not
     * read.
     */
    @Override
    public void onSizeChange(int orientation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43902")) {
            ipChange.ipc$dispatch("43902", new Object[]{this, new Integer(orientation)});
            return;
        }
        notifyWidthChange();
    }

    /**
     * Posts the toolbar's width plus both margins to the data center under
     * LFLWDataCenterLiveBottomToolBarStateKey, so other widgets can lay out around it. For
     * example, a 200 wx toolbar with margins 10 and 12 reports 222.
     */
    private void notifyWidthChange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43911")) {
            ipChange.ipc$dispatch("43911", new Object[]{this});
            return;
        }

        // Capacity 1 because the map only ever carries the "width" entry.
        Map<String, Object> map = new HashMap<>(1);
        int width = 0;
        if (mLFBottomToolBarView != null) {
            width = mLFBottomToolBarView.getViewWidthWX();
        }

        // A missing toolbar view counts as width 0, so only the margins are reported.
        width = width + layoutMarginLeft + layoutMarginRight;
        if (getPortraitLayoutParams() != null) {
            // If the CSS width differs from the computed one, the CSS width is reset to the screen
            // width in Weex units minus the right margin (for example 750 - 12 = 738). The posted
            // value is still the computed width, such as 222.
            if (getPortraitLayoutParams().portraitModel.dimensions.w.intValue() != width) {
                //重置josn修改的 设置回weex原始值,并且从weex透传
                getPortraitLayoutParams().portraitModel.dimensions.w = UIUtil.px2wx(UIUtil.getScreenWidth(mContext)) - layoutMarginRight;
            }

            // Keeps the CSS height at the fixed 100 that setCSSLayoutParams set, in case something
            // else changed it.
            if (getPortraitLayoutParams().portraitModel.dimensions.h.intValue() != 100) {
                getPortraitLayoutParams().portraitModel.dimensions.h = 100;

                LogUtil.d(TAG, "bottom tool portraitModel.dimensions.h = " + getPortraitLayoutParams().portraitModel.dimensions.h);
            }
        }

        map.put("width", width);

        LogUtil.d(TAG, "bottom tool width = " + width);

        // mEngineInstance comes from the base class. The update is posted asynchronously, so
        // listeners receive it after this method returns.
        mEngineInstance.asyncPutData("LFLWDataCenterLiveBottomToolBarStateKey", map);
    }

    /**
     * Reads the room id from the engine option "liveid", defaulting to empty text, and hands it
     * with the widget data to the toolbar. It then wires the toolbar's click callbacks. This needs
     * the view created in initHostView.
     */
    @Override
    public void initWithData(IEngineInstance engineInstance, IWidget widget, IWidgetData widgetData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43917")) {
            ipChange.ipc$dispatch("43917", new Object[]{this, engineInstance, widget, widgetData});
            return;
        }
        super.initWithData(engineInstance, widget, widgetData);
        mRoomId = engineInstance.getOptions().getString("liveid", "");
        mLFBottomToolBarView.setPrivateChatView(widgetData);
        mLFBottomToolBarView.setRoomId(mRoomId);
        mLFBottomToolBarView.changeViewType("lfpush");
        mLFBottomToolBarView.ToolBarClickLisenter(new LFBottomToolBarView.ToolBarClickCallBack() {

            private static transient IpChange $ipChange;

            // Looks up the Weex instance again, then fires DAGO_GIFT_OPEN with an empty parameter
            // map.
            @Override
            public void openGiftBoard() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43849")) {
                    ipChange.ipc$dispatch("43849", new Object[]{this});
                    return;
                }

                initGlolbEvent();
                if (null != mWXSDKInstance) {
                    HashMap<String, Object> params = new HashMap<>();
                    mWXSDKInstance.fireGlobalEventCallback("DAGO_GIFT_OPEN", params);
                }
            }

            // Sends invokeWeexAction with action "openMore". Here ext is the JSON text "{}",
            // whereas the fans group action passes a map.
            @Override
            public void openMoreTools() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43853")) {
                    ipChange.ipc$dispatch("43853", new Object[]{this});
                    return;
                }

                initGlolbEvent();
                if (null != mWXSDKInstance) {
                    Map<String, Object> input = new HashMap<>();
                    input.put("action", "openMore");

                    input.put("ext", "{}");
                    mWXSDKInstance.fireGlobalEventCallback("invokeWeexAction", input);
                }
            }

            // Ignored until room info has arrived, because showUserCard reads room and anchor ids
            // from mRoonInfo.
            @Override
            public void openUserCard() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43856")) {
                    ipChange.ipc$dispatch("43856", new Object[]{this});
                    return;
                }

                if (mRoonInfo != null) {
                    showUserCard();
                }
            }

            // Passes the toolbar's action code to initUserAction, which handles codes 1, 2 and 4.
            @Override
            public void userAction(int acType) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43858")) {
                    ipChange.ipc$dispatch("43858", new Object[]{this, new Integer(acType)});
                    return;
                }

                initUserAction(acType);
            }

            // Uses the first widget named "VoiceMic" that really is a VoiceMicWidget and skips
            // others with that name. If none is found, the tap does nothing.
            @Override
            public void openGamePanel() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43861")) {
                    ipChange.ipc$dispatch("43861", new Object[]{this});
                    return;
                }
                VoiceMicWidget voiceMicWidget = null;
                List<IWidget> voiceMicWidgetList = getEngineInstance().findWidgetsByName("VoiceMic");
                if (voiceMicWidgetList != null) {
                    for (IWidget item : voiceMicWidgetList) {
                        if (item instanceof VoiceMicWidget) {
                            voiceMicWidget = (VoiceMicWidget) item;
                            break;
                        }
                    }
                }

                if (voiceMicWidget != null) {
                    HashMap<String, Object> data = new HashMap<>();
                    // Opens the prop dialog with empty data and no callbacks, so its outcome is
                    // not reported back here.
                    voiceMicWidget.call(getEngineInstance(), "showPropDialog", data, null, null);
                }

            }

            // Uses the same invokeWeexAction path as openMoreTools, with action "wabao" and ext
            // "{}".
            @Override
            public void openDigTreasurePanel() {// DigTreasure
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43864")) {
                    ipChange.ipc$dispatch("43864", new Object[]{this});
                    return;
                }

                initGlolbEvent();
                if (null != mWXSDKInstance) {
                    Map<String, Object> input = new HashMap<>();
                    input.put("action", "wabao");
                    input.put("ext", "{}");
                    mWXSDKInstance.fireGlobalEventCallback("invokeWeexAction", input);
                }
            }
        });
    }

    /**
     * Code 1 opens the guard panel through the live-weex widget, code 2 opens the fans group, and
     * code 4 follows the anchor. Any other code, including 3, is ignored.
     */
    public void initUserAction(int actionType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43921")) {
            ipChange.ipc$dispatch("43921", new Object[]{this, new Integer(actionType)});
            return;
        }
        switch (actionType) {
            case 1:
                // If the widget found by id "live-weex" does not implement ICall, the guard event
                // is not sent.
                IWidget liveWeexWidget = getEngineInstance().findWidgetById("live-weex");
                if (liveWeexWidget instanceof ICall) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("globalEventName", "openWidgetEvent");
                    params.put("name", "guard");
                    ((ICall) liveWeexWidget).call(getEngineInstance(), "globalEvent", params, null, null);
                }
                break;
            case 2:
                // Returns until getGroupInfo has supplied a group id, since the Weex page needs
                // it.
                if (mGroupId == -1) {
                    return;
                }
                initGlolbEvent();
                if (null != mWXSDKInstance) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("groupId", mGroupId);
                    Map<String, Object> input = new HashMap<>();
                    input.put("action", "fansTuan");
                    // For example, group id 57 gives ext {groupId=57}, passed as a map rather than
                    // as JSON text.
                    input.put("ext", params);
                    mWXSDKInstance.fireGlobalEventCallback("invokeWeexAction", input);
                }
                break;
            case 4:
                if (mRoonInfo != null) {
                    // The room id is passed as liveId, and the follow reply compares it with
                    // roomIdInt to detect a room switch.
                    attentionYouku(mRoonInfo.room.id);
                }
                break;
        }

    }

    /**
     * Looks the instance up again on every call, so a replaced Weex view is picked up. If the
     * widget or its WeexWidgetView is absent, the previous instance is kept.
     */
    public void initGlolbEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43926")) {
            ipChange.ipc$dispatch("43926", new Object[]{this});
            return;
        }
        LiveWeexWidget liveWeexWidget = (LiveWeexWidget) getEngineInstance().findWidgetById("live-weex");
        if (liveWeexWidget != null) {
            View weex = liveWeexWidget.getRealView();
            if (weex instanceof WeexWidgetView) {
                mWXSDKInstance = ((WeexWidgetView) weex).getWXSDKInstance();
            }
        }
    }

    /**
     * Sets the toolbar listener first, then registers the six data-handler keys. These must match
     * the keys that didUnmount removes.
     */
    @Override
    public void didMount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43927")) {
            ipChange.ipc$dispatch("43927", new Object[]{this});
            return;
        }
        super.didMount();

        if (mLFBottomToolBarView != null) {
            mLFBottomToolBarView.setEventListener(this);
        }

        initDataCenter();
    }

    /**
     * Removes the same six data-handler keys that didMount added, so no data reaches this widget
     * after it is unmounted.
     */
    @Override
    public void didUnmount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43931")) {
            ipChange.ipc$dispatch("43931", new Object[]{this});
            return;
        }
        super.didUnmount();
        releaseDataCenter();
    }

    /**
     * Subscribes to channel messages only while the widget is visible. didDisappear undoes this.
     */
    @Override
    public void didAppear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43932")) {
            ipChange.ipc$dispatch("43932", new Object[]{this});
            return;
        }
        super.didAppear();
        connectMessageChannel();
    }

    @Override
    public void didDisappear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43935")) {
            ipChange.ipc$dispatch("43935", new Object[]{this});
            return;
        }
        super.didDisappear();
        disconnectMessageChannel();
    }

    /**
     * Runs two independent passes. A live_state_change whose st is 0 closes the chat popup and
     * posts CloseLiveRoomChatActivityEvent. Then any result with both msgType and data goes to
     * parseChatCell, live_state_change included, where the switch ignores it.
     */
    @Override
    public void onResult(Map<String, Object> result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43938")) {
            ipChange.ipc$dispatch("43938", new Object[]{this, result});
            return;
        }
        LogUtil.d(TAG, "onResult onDispatch: " + result.get("msgType"));

        if (result != null) {
            if ("live_state_change".equals((String) result.get("msgType"))) {

                String data = (String) result.get("data");
                // The data text is deserialized into LiveStateChangeBean through the DSL
                // deserialize service.
                LiveStateChangeBean liveStateChangeModel = Dsl.getService(IDeserialize.class).deserialize(data, LiveStateChangeBean.class);
                // Only st == 0 counts as the live having ended. Any other value leaves the chat
                // open.
                boolean isLiveEnd = liveStateChangeModel.st == 0 ? true : false;

                if (isLiveEnd) {
                    if (mLFBottomToolBarView != null) {
                        mLFBottomToolBarView.closeChatPopWindow();
                    }
                    EventBus.getDefault().post(new MessageEvents.CloseLiveRoomChatActivityEvent());
                }
            }

            // Values that are not strings become null. A null data value is then skipped by
            // parseChatCell.
            if (result.containsKey("msgType") && result.containsKey("data")) {
                Object msgType = result.get("msgType");
                String msgTypeStr = null;
                if (msgType instanceof String) {
                    msgTypeStr = (String) msgType;
                }
                Object data = result.get("data");
                String dataStr = null;
                if (data instanceof String) {
                    dataStr = (String) data;
                }
                AdapterForTLog.logi(TAG, "onResult data : " + dataStr);
                parseChatCell(msgTypeStr, dataStr);
            }
        }
    }

    /**
     * Parses the data with fastjson and takes its "args" array. A papercrane_mission message goes
     * to addFansGroupCell and a psNotice message goes to addGuardCell. Other types are parsed but
     * not used.
     */
    public void parseChatCell(String msgTypeStr, String args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43942")) {
            ipChange.ipc$dispatch("43942", new Object[]{this, msgTypeStr, args});
            return;
        }
        if (args != null) {
            JSONObject jsonObject = JSONObject.parseObject(args);
            JSONArray jsonArray = null;
            jsonArray = (JSONArray) jsonObject.get("args");

            switch (msgTypeStr) {
                case "papercrane_mission":
                    addFansGroupCell(jsonArray);
                    break;

                case "psNotice":
                    addGuardCell(jsonArray);
                    break;
            }
        }
    }

    /**
     * For each args entry that has a "body", it compares body.ytid, turned into text, with the
     * current user's ytid. For example, 12345 becomes "12345". Each match asks the toolbar to
     * reload user state, so several matching entries reload it several times.
     */
    private void addFansGroupCell(JSONArray jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43946")) {
            ipChange.ipc$dispatch("43946", new Object[]{this, jsonObject});
            return;
        }
        if (jsonObject != null && jsonObject.size() > 0) {
            for (int i = 0; i < jsonObject.size(); i++) {
                if (jsonObject.getJSONObject(i) != null && jsonObject.getJSONObject(i).getJSONObject("body") != null) {
                    JSONObject item = jsonObject.getJSONObject(i).getJSONObject("body");
                    if (item != null) {
                        long ytid = item.getLong("ytid");
                        String myYtid = ServiceLocator.getService(IUser.class).getYtid();
                        //拉取一次用户状态
                        if (TextUtils.equals(String.valueOf(ytid), myYtid)) {
                            if (mLFBottomToolBarView != null) {
                                mLFBottomToolBarView.getUserStateInfo();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same loop as addFansGroupCell, but it reads the user id from the body's "i" field as text
     * and compares it directly with the current ytid.
     */
    private void addGuardCell(JSONArray jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43951")) {
            ipChange.ipc$dispatch("43951", new Object[]{this, jsonObject});
            return;
        }
        if (jsonObject != null && jsonObject.size() > 0) {
            for (int i = 0; i < jsonObject.size(); i++) {
                if (jsonObject.getJSONObject(i) != null && jsonObject.getJSONObject(i).getJSONObject("body") != null) {
                    JSONObject item = jsonObject.getJSONObject(i).getJSONObject("body");
                    if (item != null) {
                        String uid = item.getString("i");
                        String meUid = ServiceLocator.getService(IUser.class).getYtid();
                        if (TextUtils.equals(uid, meUid)) {
                            if (mLFBottomToolBarView != null) {
                                mLFBottomToolBarView.getUserStateInfo();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each of these keys later comes back through onDataChanged with this widget as the handler.
     */
    private void initDataCenter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43953")) {
            ipChange.ipc$dispatch("43953", new Object[]{this});
            return;
        }
        getEngineInstance().addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
        getEngineInstance().addDataHandler("mtop.youku.live.widget.liveInfo.getInfo", this);
        getEngineInstance().addDataHandler("OrientationChange", this);
        getEngineInstance().addDataHandler("LFLWDataCenterRedNotificationViewStateKey", this);
        getEngineInstance().addDataHandler("mtop.youku.laifeng.papercrane.getGroupInfo", this);
        getEngineInstance().addDataHandler("mtop.youku.live.com.livefullinfo", this);
    }

    private void releaseDataCenter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43961")) {
            ipChange.ipc$dispatch("43961", new Object[]{this});
            return;
        }
        getEngineInstance().removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
        getEngineInstance().removeDataHandler("mtop.youku.live.widget.liveInfo.getInfo", this);
        getEngineInstance().removeDataHandler("OrientationChange", this);
        getEngineInstance().removeDataHandler("LFLWDataCenterRedNotificationViewStateKey", this);
        getEngineInstance().removeDataHandler("mtop.youku.laifeng.papercrane.getGroupInfo", this);
        getEngineInstance().removeDataHandler("mtop.youku.live.com.livefullinfo", this);
    }

    /**
     * Channel messages delivered here are only logged. onResult handles the state and chat
     * messages.
     */
    @Override
    public void onMessage(DagoChannelPlugin.Message message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43962")) {
            ipChange.ipc$dispatch("43962", new Object[]{this, message});
            return;
        }
        LogUtil.d(TAG, "onMessage : " + message.data);
    }

    /**
     * Accepts any method name but only logs it. Neither callback is ever invoked.
     */
    @Override
    public void call(IEngineInstance engineInstance, String method, Map<String, Object> params, IResult successCallback, IResult failCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43967")) {
            ipChange.ipc$dispatch("43967", new Object[]{this, engineInstance, method, params, successCallback, failCallback});
            return;
        }
        LogUtil.d(TAG, "call : " + method);
    }

    /**
     * Routes each data-center key to its handler. Data of an unexpected type for a key is ignored.
     */
    @Override
    public void onDataChanged(String apiName, Object data, Object ext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43971")) {
            ipChange.ipc$dispatch("43971", new Object[]{this, apiName, data, ext});
            return;
        }
        LogUtil.d(TAG, "onDataChanged : " + apiName);
        if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(apiName)) {
            if (data instanceof LaifengRoomInfoData) {
                onChangeRoomEnd((LaifengRoomInfoData) data);
            }
        } else if ("mtop.youku.live.widget.liveInfo.getInfo".equals(apiName)) {
            // A new anchor info triggers a user-state reload before it is stored.
            if (data instanceof LiveInfoGetAnchorInfoDataModel) {
                if (mLFBottomToolBarView != null) {
                    mLFBottomToolBarView.getUserStateInfo();
                }
                mAnchorInfoDataModel = (LiveInfoGetAnchorInfoDataModel) data;
            }
        } else if ("OrientationChange".equals(apiName)) {
            if (data instanceof Map) {
                onOrientationChanged((Map) data);
            }
        } else if ("LFLWDataCenterRedNotificationViewStateKey".equals(apiName)) {
            if (data instanceof Map) {
                updateMessageRedPoint((Map) data);
            }
        } else if ("mtop.youku.laifeng.papercrane.getGroupInfo".equals(apiName)) {
            // The group info arrives as an org.json object, not a fastjson one. A missing or
            // non-numeric groupId is logged, and the previous id is kept.
            if (data instanceof org.json.JSONObject) {
                try {
                    mGroupId = ((org.json.JSONObject) data).getInt("groupId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if ("mtop.youku.live.com.livefullinfo".equals(apiName) && data instanceof LiveFullInfoData) {
            LiveFullInfoData liveFullInfoData = (LiveFullInfoData) data;
            mLFBottomToolBarView.setRoomType(liveFullInfoData.playType == 3);
        }
    }

    /**
     * Ignored when the data is null or the toolbar view does not exist. Otherwise it keeps the
     * room info, anchor id and room id for the follow and user-card paths, then pushes the info to
     * the view.
     */
    private void onChangeRoomEnd(LaifengRoomInfoData roomInfoData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43990")) {
            ipChange.ipc$dispatch("43990", new Object[]{this, roomInfoData});
            return;
        }
        if (roomInfoData == null || mLFBottomToolBarView == null) {
            return;
        }

        mRoonInfo = roomInfoData;

        mAnchorId = String.valueOf(mRoonInfo.anchor.id);
        roomIdInt = mRoonInfo.room.id;
        mLFBottomToolBarView.setParam(mRoonInfo);
    }

    /**
     * Each flag is true only when its value is the text "1". A missing key gives false. Both red
     * points are then updated together in one call.
     */
    public void updateMessageRedPoint(Map<String, Object> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43992")) {
            ipChange.ipc$dispatch("43992", new Object[]{this, data});
            return;
        }
        if (mLFBottomToolBarView != null && data != null) {
            boolean haveMessage = false;
            if (data.containsKey("hasMessage")) {
                String flag = (String) data.get("hasMessage");
                if (!TextUtils.isEmpty(flag) && flag.equals("1")) {
                    haveMessage = true;
                }
            }
            boolean haveTask = false;
            if (data.containsKey("hasTask")) {
                String flag = (String) data.get("hasTask");
                if (flag.equals("1")) {
                    haveTask = true;
                }
            }

            mLFBottomToolBarView.updateRedPoint(haveMessage, haveTask);
        }
    }

    /**
     * Callers check mRoonInfo first. It reports the anchor-icon click, sends tracking event 2101
     * with room and anchor ids, then posts ShowUserEvent on EventBus to open the card.
     */
    public void showUserCard() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43996")) {
            ipChange.ipc$dispatch("43996", new Object[]{this});
            return;
        }

        //UT
        if (null != ServiceLocator.getService(IWatcherView.class)) {
            ServiceLocator.getService(IWatcherView.class).OnEvent_ROOM_ANCHOR_ICON_CLICK(mContext);
        }

        Map<String, String> tries = new HashMap<String, String>();

        // scm stays empty text unless AppContext.scmEnabled is set.
        String scm = "";
        if (AppContext.scmEnabled) {
            scm = AppContext.getScm();
        }

        tries.put("direction", mIsFullscreen ? "fplayer" : "vplayer");
        // roomid and liveid both carry the room id, and uid and anchor-id both carry the anchor
        // id.
        tries.put("roomid", "" + mRoonInfo.room.id);
        tries.put("liveid", "" + mRoonInfo.room.id);
        tries.put("screenid", "" + mRoonInfo.room.screenId);
        tries.put("uid", "" + mRoonInfo.anchor.id);
        tries.put("anchor-id", "" + mRoonInfo.anchor.id);
        tries.put("scm", scm);

        UTEntity entity = UTPageLiveRoom.getInstance().getHeadButtonEntity(2101, tries);

        IUTService utService = ServiceLocator.getService(IUTService.class);
        if (null != utService)
            utService.send(entity);
        EventBus.getDefault().post(new CommonEvents.ShowUserEvent(mRoonInfo.room.id, mRoonInfo.anchor.id,
                mRoonInfo.room.type, mRoonInfo.anchor.id, ""));
    }

    /**
     * If the user is not logged in, a login is started and nothing is sent, so the user has to tap
     * again. Otherwise it sends the subscribe-relation create request, version 1.1, with the
     * anchor id as target_id.
     */
    private void attentionYouku(final long liveId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44001")) {
            ipChange.ipc$dispatch("44001", new Object[]{this, new Long(liveId)});
            return;
        }
        if (!isLoginOtherDoLogin()) {
            return;
        }
        // liveId is final so the reply callback can compare it with the room shown when the reply
        // arrives.
        INetClient netClient = Dsl.getService(INetClient.class);
        Map<String, String> paramMap = new HashMap<String, String>(2);
        paramMap.put("target_id", mAnchorId);
        paramMap.put("guid", "0");
        paramMap.put("is_utdid", "true");
        paramMap.put("platform", "0");
        paramMap.put("did", "6");
        netClient.createRequestWithMTop("mtop.tudou.subscribe.relation.RelationServiceMTOP.create", "1.1", paramMap, false, false).async(new INetCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(INetResponse iNetResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43879")) {
                    ipChange.ipc$dispatch("43879", new Object[]{this, iNetResponse});
                    return;
                }
                // Acts only on a successful reply, and only while the same room is
                // still shown. Otherwise a reply that arrives after a room switch would mark the
                // wrong anchor as followed.
                if (iNetResponse != null && "SUCCESS".equals(iNetResponse.getRetCode()) && notUnmount(liveId, roomIdInt)) {
                    updateFollowed();
                }
            }
        });
    }

    /**
     * Broadcasts the new follow with the anchor id as a long, switches the toolbar to the followed
     * background and icon, and sets user state 2 at once. After 2000 ms it asks the view to reload
     * the user state.
     */
    private void updateFollowed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44010")) {
            ipChange.ipc$dispatch("44010", new Object[]{this});
            return;
        }
        if (!TextUtils.isEmpty(mAnchorId)) {
            BroadCastManager.sendAttention(mContext, DataUtils.getLongNumberFromString(mAnchorId));
        }

        if (mLFBottomToolBarView != null) {
            mLFBottomToolBarView.mLLActorInfo.setBackground(mContext.getResources().getDrawable(R.drawable.lfcontainer_not_followed_bg));
            mLFBottomToolBarView.mIVUserDataIcon.setImageResource(R.drawable.icon_attentioned);
            // An empty JSON object is passed because only the state code 2 is needed for the
            // immediate change.
            mLFBottomToolBarView.updateUserState(2, new org.json.JSONObject());
            mLFBottomToolBarView.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43884")) {
                        ipChange.ipc$dispatch("43884", new Object[]{this});
                        return;
                    }
                    mLFBottomToolBarView.getUserStateInfo();
                }
            }, 2000);
        }
    }

    /**
     * portrait and portraitUpsideDown lead to onPortrait. landscape, landscapeRight and
     * landscapeLeft lead to onLandscape. Any other text or a non-string value is ignored.
     */
    private void onOrientationChanged(Map<String, Object> paramMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44015")) {
            ipChange.ipc$dispatch("44015", new Object[]{this, paramMap});
            return;
        }
        if (paramMap != null) {
            Object value = paramMap.get("orientation");
            if (value instanceof String) {
                String orientation = (String) value;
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

    /**
     * Shows the root again and sets the toolbar to portrait mode. mRoot is used without a check,
     * so initHostView must have run first.
     */
    private void onPortrait() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44026")) {
            ipChange.ipc$dispatch("44026", new Object[]{this});
            return;
        }
        if (null != mLFBottomToolBarView) {
            mLFBottomToolBarView.setScreenMode(false);
        }

        mIsFullscreen = false;
        mRoot.setVisibility(View.VISIBLE);
    }

    /**
     * The whole toolbar is hidden with GONE in landscape, so it takes no space there.
     */
    private void onLandscape() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44031")) {
            ipChange.ipc$dispatch("44031", new Object[]{this});
            return;
        }
        if (null != mLFBottomToolBarView) {
            mLFBottomToolBarView.setScreenMode(true);
        }

        mIsFullscreen = true;
        mRoot.setVisibility(View.GONE);
    }

    /**
     * Returns true only when both account services exist and the user is logged in. If the user is
     * not logged in, login() is started and false is returned. A missing service also gives false.
     */
    private boolean isLoginOtherDoLogin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44047")) {
            return ((Boolean) ipChange.ipc$dispatch("44047", new Object[]{this})).booleanValue();
        }
        com.youku.live.dsl.account.IUser iUser = Dsl.getService(com.youku.live.dsl.account.IUser.class);
        if (iUser == null) {
            return false;
        } else {
            ILogin iLogin = Dsl.getService(ILogin.class);
            if (iLogin == null) {
                return false;
            } else {
                if (iLogin.isLogined()) {
                    return true;
                } else {
                    iLogin.login();
                    return false;
                }
            }
        }
    }

    /**
     * Registers this widget with the DagoChannel plugin for every message type ("*"). Nothing
     * happens if the engine is missing or the plugin does not implement ICall.
     */
    private void connectMessageChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44052")) {
            ipChange.ipc$dispatch("44052", new Object[]{this});
            return;
        }
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            IPlugin messageBus = engineInstance.findPluginByName("DagoChannel");
            if (messageBus instanceof ICall) {
                ICall messageSender = (ICall) messageBus;
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("msgType", "*");
                params.put("receiver", this);
                messageSender.call(engineInstance, "addListener", params, null, null);
            }
        }
    }

    /**
     * Uses the same "*" type and receiver as connectMessageChannel so the plugin can match and
     * remove that exact listener.
     */
    private void disconnectMessageChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44057")) {
            ipChange.ipc$dispatch("44057", new Object[]{this});
            return;
        }
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            IPlugin messageBus = engineInstance.findPluginByName("DagoChannel");
            if (messageBus instanceof ICall) {
                ICall messageSender = (ICall) messageBus;
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("msgType", "*");
                params.put("receiver", this);
                messageSender.call(engineInstance, "removeListener", params, null, null);
            }
        }
    }

    /**
     * True when the request's room id equals the current one and that id is not -1. For example, a
     * request for room 88 whose reply arrives after a switch to room 99 gives false, and a reply
     * while still in room 88 gives true.
     */
    private static boolean notUnmount(long paramlong1, long paramlong2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44036")) {
            return ((Boolean) ipChange.ipc$dispatch("44036", new Object[]{new Long(paramlong1), new Long(paramlong2)})).booleanValue();
        }
        return (paramlong1 == paramlong2) && (paramlong2 != -1L);
    }

    /**
     * No work of its own here beyond the patch hook.
     */
    @Override
    public void onQuickSendCountdownEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43906")) {
            ipChange.ipc$dispatch("43906", new Object[]{this});
        }
    }

}
