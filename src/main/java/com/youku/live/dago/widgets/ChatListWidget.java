/*
 * Shows a live room's chat list and feeds it from a message channel and from engine data keys.
 * Options are read in initWithData, initHostView builds the list view inside a FrameLayout, and
 * didMount registers data handlers, a login listener and a ChatMsgController. The controller turns
 * raw channel messages into DagoCell objects and hands them back through onMessage and
 * updateMessage, which append them to the list. Live full info switches chat and history on or off
 * and configures the controller. Layout data keys shift the root's CSS margins from the baselines
 * recorded in setCSSLayoutParams, and didUnmount puts those baselines back.
 */
package com.youku.live.dago.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.taobao.weex.WXSDKInstance;
import com.ut.device.UTDevice;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.live.dago.track.BaseCommentModel;
import com.youku.live.dago.model.data.LiveInfoGetAnchorInfoDataModel;
import com.youku.live.dago.utils.DataUtils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.ParseUtils;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.ChatCellClickListener;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.ChatListConfig;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.ChatMsgController;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.LiveChatListView;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.DagoCell;
import com.youku.live.dago.widgetlib.util.ToastUtil;
import com.youku.live.dago.widgetlib.util.UIUtil;
import com.youku.live.dago.widgetlib.view.hongbao.DagoHongbaoApi;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.ILogin;
import com.youku.live.dsl.account.ILoginChangedListener;
import com.youku.live.dsl.account.IUser;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetResponse;
import com.youku.live.livesdk.model.mtop.data.LiveFullInfoData;
import com.youku.live.livesdk.model.mtop.data.livefullinfo.SimpleWidgetDTO;
import com.youku.live.livesdk.model.mtop.data.livefullinfo.WidgetInitDTO;
import com.youku.live.livesdk.wkit.widget.LiveWeexWidget;
import com.youku.live.livesdk.wkit.widget.view.WeexWidgetView;
import com.youku.live.widgets.ActivityLifecycleState;
import com.youku.live.widgets.dom.CSSLayout;
import com.youku.live.widgets.impl.BaseWidget;
import com.youku.live.widgets.protocol.ICall;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IPlugin;
import com.youku.live.widgets.protocol.IResult;
import com.youku.live.widgets.protocol.IWidget;
import com.youku.live.widgets.protocol.IWidgetData;
import com.youku.live.widgets.protocol.activity.IActivityLifecycleStateChangedListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as message callback for the controller, login listener, ICall target for message insertion,
 * data handler for engine keys, and IResult receiver for channel messages delivered to onResult.
 */
public class ChatListWidget extends BaseWidget implements ChatMsgController.IMsgCallback, ILoginChangedListener, ICall,
        IDataHandler, IResult, IActivityLifecycleStateChangedListener {
    public static final String TAG = "LFLiveChat";

    public static final String WIDGET_NAME = "LFLiveChat";
    /**
     * Action strings that mCellClickListener compares against the action a cell passes when it is
     * clicked.
     */
    public static final String CLICK_DATA_LUCK_CALL = "clickLuckCall";
    public static final String CLICK_DATA_LUCK_GAME = "clickLuckGame";
    public static final String CLICK_DATA_FOLLOW = "clickFollowBtn";
    /**
     * Serves as a data key in onDataChanged and as the cache key that doAttention reads and
     * rewrites after a follow request.
     */
    public static final String MTOP_GET_INFO_API = "mtop.youku.live.widget.liveInfo.getInfo";

    /**
     * Current user id, null while logged out; passed to the controller in updateChatConfigs and
     * onLoginChanged.
     */
    private String mUid;
    private String mRoomId;
    private String mScreenId;
    private String mPagename;
    private String mSpmIM;
    private String mAnchorId;
    private int mPlayType;
    /**
     * Filled from group info data and sent by openFansGroupDialog; it stays 0 until that data
     * arrives.
     */
    private int mGroupId;
    private ChatMsgController mMsgController;

    private FrameLayout mRoot;
    private LiveChatListView mChatListView;

    /**
     * Makes initView build the list only once; destroy clears it so a later initHostView can build
     * a new list.
     */
    private boolean mViewInited = false;
    private boolean mIsActor;
    private boolean mIsLogin;
    /**
     * Last game state applied, so a repeated lfGameStateChange value does not shift the layout
     * again; didUnmount resets it.
     */
    private boolean isGameModel = false;

    private Context mContext;
    /**
     * Baselines for layout shifts: top and height come from setCSSLayoutParams, and bottom is
     * captured on the first keyboard-height event.
     */
    private Integer mOgTop, mOgHeight, mOgBottom;
    /**
     * Set only once, by the first keyboard event with CSS params; after that it just marks that
     * mOgBottom has already been captured.
     */
    private CSSLayout.LayoutParams mRootLayoutParams;

    /**
     * Routes cell clicks: the one-argument form carries a fixed action or a user id, and the
     * four-argument form carries luck-card actions.
     */
    private ChatCellClickListener mCellClickListener = new ChatCellClickListener() {
        @Override
        public void onClick(String data) {
            if ("clickFollowBtn".equals(data)) {
                doAttention();
            } else if ("fanstuan".equals(data)) {
                openFansGroupDialog();
            } else {
                // Any string other than the two fixed actions is treated as a user id;
                // openUserCardDialog drops strings that don't parse to a non-negative number.
                openUserCardDialog(data);
            }
        }

        @Override
        public void onClick(String action, int actLinkType, String actLinkData, String targetYtid) {
            // Link type 1 or 3 navigates, and type 2 does something specific to the action. For
            // example, a luck call with type 2 requests a broadcast for targetYtid. Tracking fires
            // for every link type, including ones that do nothing.
            if (CLICK_DATA_LUCK_CALL.equals(action)) {
                if (actLinkType == 1 || actLinkType == 3) {
                    jumpAction(actLinkData, actLinkType);
                } else if (actLinkType == 2) {
                    requestLuckBroadcast(targetYtid);
                }
                BaseCommentModel.trackLuckClick(mIsActor, mRoomId, mScreenId, "", actLinkType, actLinkData);
            } else if (CLICK_DATA_LUCK_GAME.equals(action)) {
                if (actLinkType == 1 || actLinkType == 3) {
                    jumpAction(actLinkData, actLinkType);
                } else if (actLinkType == 2) {
                    openGamePanel();
                }
                BaseCommentModel.trackLuckClick(mIsActor, mRoomId, mScreenId, "", actLinkType, actLinkData);
            }

        }

        // Long clicks are ignored.
        @Override
        public void onLongClick(String text) {
        }
    };

    @Override
    public void onActivityLifecycleStateChanged(ActivityLifecycleState state) {
    }

    @Override
    public View initHostView(Context context) {
        MyLog.d(TAG, "initHostView");
        this.mContext = context;
        // Defaults to viewer when the isAnchor option is missing; didMount passes this flag to the
        // controller, so it must be set before mounting.
        this.mIsActor = getEngineInstance().getOptions().getBoolean("isAnchor", false);
        mRoot = new FrameLayout(context);
        initView(context);
        return mRoot;
    }

    private void initView(Context context) {
        if (!mViewInited) {
            Log.d(TAG, "initView real inflate View");
            mViewInited = true;
            // The same click listener is set again in updateChatConfigs, once chat configs arrive.
            mChatListView = new LiveChatListView(context, this.mCellClickListener);
            // Size limit, font and new-message tip styling all come from static ChatListConfig
            // values.
            mChatListView.setLimitSize(ChatListConfig.limit);
            mChatListView.setFontSize(ChatListConfig.fontSize);
            mChatListView.setNewMsgTipStyle(ChatListConfig.newMsgTipBorderColor,
                    ChatListConfig.newMsgTipBgColor,
                    ChatListConfig.newMsgTipTextColor,
                    ChatListConfig.topMaskHeightScale,
                    ChatListConfig.topMaskStartAlpha);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // The list fills the root and sits at its bottom edge.
            lp.gravity = Gravity.BOTTOM;
            mRoot.addView(mChatListView, lp);
        }
    }

    /**
     * Each key below sends its updates to onDataChanged; releaseDataCenter must remove the same
     * keys, or this widget keeps receiving data after unmount.
     */
    private void initDataCenter() {
        getEngineInstance().addDataHandler("mtop.youku.live.com.livefullinfo", this);
        getEngineInstance().addDataHandler("adrKeyboardHeight", this);
        getEngineInstance().addDataHandler(MTOP_GET_INFO_API, this);
        getEngineInstance().addDataHandler("mtop.youku.garbeto.papercrane.getGroupInfo", this);
        getEngineInstance().addDataHandler("dagoLivePlaybackMicCountNotify", this);
        getEngineInstance().addDataHandler("itemWeexDanmuClickState", this);
        getEngineInstance().addDataHandler("lfGameStateChange", this);
        getEngineInstance().addDataHandler("isAplus", this);
    }

    private void releaseDataCenter() {
        getEngineInstance().removeDataHandler("mtop.youku.live.com.livefullinfo", this);
        getEngineInstance().removeDataHandler("adrKeyboardHeight", this);
        getEngineInstance().removeDataHandler(MTOP_GET_INFO_API, this);
        getEngineInstance().removeDataHandler("mtop.youku.garbeto.papercrane.getGroupInfo", this);
        getEngineInstance().removeDataHandler("dagoLivePlaybackMicCountNotify", this);
        getEngineInstance().removeDataHandler("itemWeexDanmuClickState", this);
        getEngineInstance().removeDataHandler("lfGameStateChange", this);
        getEngineInstance().removeDataHandler("isAplus", this);
    }

    @Override
    public void didMount() {
        // Handlers are registered before the controller exists, so onDataChanged checks
        // mMsgController for null before using it.
        initDataCenter();
        initLoginListener();

        // Created only if absent, because updateChatConfigs may already have created one.
        if (mMsgController == null) {
            mMsgController = new ChatMsgController();
            mMsgController.setAnchor(mIsActor);
            mMsgController.setMsgCallback(this);
            mMsgController.start();
        }
    }

    @Override
    public void didUnmount() {
        // Undoes didMount in the same order, releases the controller and empties the list so a
        // remount starts fresh.
        releaseDataCenter();
        releaseLoginListener();

        if (mMsgController != null) {
            mMsgController.release();
            mMsgController = null;
        }

        if (mChatListView != null) {
            mChatListView.clear();
        }
        isGameModel = false;

        // Writes the recorded top margin and height back into the root's CSS params object, so
        // offsets from mic-count or game-mode events do not carry into the next mount.
        CSSLayout.LayoutParams params = (CSSLayout.LayoutParams) mRoot.getLayoutParams();
        if (mOgTop != null) {
            params.portraitModel.margin.t = mOgTop;
        }
        if (mOgHeight != null && params.portraitModel.dimensions != null) {
            params.portraitModel.dimensions.h = mOgHeight;
        }
    }

    @Override
    public void didAppear() {
        super.didAppear();
        // The channel listener is attached only while the widget is visible, so onResult receives
        // messages between didAppear and didDisappear.
        connectMessageChannel();
    }

    @Override
    public void didDisappear() {
        super.didDisappear();
        disconnectMessageChannel();
    }

    @Override
    public void initWithData(IEngineInstance engineInstance, IWidget widget, IWidgetData widgetData) {
        super.initWithData(engineInstance, widget, widgetData);
        // Room and screen ids default to empty strings here; updateWithLiveFullInfo replaces them
        // when full info arrives.
        mRoomId = widgetData.getOptions().getString("liveid", "");
        mScreenId = widgetData.getOptions().getString("screenid", "");
        // The IM spm value is an options value with ".chat.im" appended; the controller receives
        // it through setUtParams.
        mSpmIM = widgetData.getOptions().getString("", "") + ".chat.im";
        mPagename = widgetData.getOptions().getString("pagename", "");
    }

    @Override
    public void destroy() {
        super.destroy();
        mViewInited = false;
    }

    @Override
    public void setCSSLayoutParams(CSSLayout.LayoutParams layoutParams, CSSLayout.LayoutParams commonLayoutParams) {
        super.setCSSLayoutParams(layoutParams, commonLayoutParams);
        // A baseline is overwritten only when the new params carry a value, so params without a
        // top margin or height keep the earlier baseline.
        if (layoutParams.portraitModel.margin != null && layoutParams.portraitModel.margin.t != null) {
            mOgTop = layoutParams.portraitModel.margin.t;
        }

        if (layoutParams.portraitModel.dimensions != null && layoutParams.portraitModel.dimensions.h != null) {
            mOgHeight = layoutParams.portraitModel.dimensions.h;
        }
        MyLog.i("chatH", "setCSSLayoutParams mOgHeight: " + mOgHeight + "" + mOgTop + ", " + this);
    }

    @Override
    public void onDataChanged(String key, Object data, Object options) {
        // Each branch first checks the data's runtime type and silently ignores values of any
        // other type.
        if ("mtop.youku.live.com.livefullinfo".equals(key)) {
            if (data instanceof LiveFullInfoData) {
                updateWithLiveFullInfo((LiveFullInfoData) data);
            }
        } else if (MTOP_GET_INFO_API.equals(key)) {
            if (data instanceof LiveInfoGetAnchorInfoDataModel) {
                LiveInfoGetAnchorInfoDataModel anchorInfo = (LiveInfoGetAnchorInfoDataModel) data;
                boolean followed = anchorInfo.followed;
                if (mMsgController != null) {
                    // The follow state feeds the controller; doAttention republishes this key
                    // after a follow request, which ends up here.
                    mMsgController.setFollowState(followed);
                }
            }
        } else if ("mtop.youku.garbeto.papercrane.getGroupInfo".equals(key)) {
            if (data instanceof org.json.JSONObject) {
                org.json.JSONObject groupInfo = (org.json.JSONObject) data;
                // Group info arrives as an org.json object: optInt gives 0 and optString gives an
                // empty string for missing fields.
                int gid = groupInfo.optInt("groupId");
                String name = groupInfo.optString("groupName");
                mGroupId = gid;
                if (mChatListView != null) {
                    mChatListView.setGroupName(name);
                }
            }
        } else if ("dagoLivePlaybackMicCountNotify".equals(key)) {
            if (data instanceof Integer) {
                // Only exactly two users shifts the chat, and any other count restores the
                // baseline. If the root uses a top margin, two users move it down by 300 (top 200
                // becomes 500) and the dimensions are dropped. Otherwise, if it uses a height, the
                // top margin is cleared and the height grows by 100.
                int userCount = (int) data;
                CSSLayout.LayoutParams params = (CSSLayout.LayoutParams) mRoot.getLayoutParams();
                if (params.portraitModel.margin.t != null) {
                    params.portraitModel.margin.t = userCount == 2 ? mOgTop + 300 : mOgTop;
                    params.portraitModel.dimensions = null;
                    mRoot.setLayoutParams(params);
                } else if (params.portraitModel.dimensions != null && params.portraitModel.dimensions.h != null) {
                    params.portraitModel.margin.t = null;
                    params.portraitModel.dimensions.h = userCount == 2 ? mOgHeight + 100 : mOgHeight;
                    mRoot.setLayoutParams(params);
                }
            }
        } else if ("lfGameStateChange".equals(key)) {
            if (data instanceof Boolean) {
                boolean isOn = (boolean) data;
                // Same top-plus-300 or height-plus-100 rule as the mic-count branch, applied only
                // when the game state actually changes.
                if (isGameModel != isOn) {
                    isGameModel = isOn;
                    CSSLayout.LayoutParams params = (CSSLayout.LayoutParams) mRoot.getLayoutParams();
                    if (params.portraitModel.margin.t != null) {
                        params.portraitModel.margin.t = isOn ? mOgTop + 300 : mOgTop;
                        params.portraitModel.dimensions = null;
                        mRoot.setLayoutParams(params);
                    } else if (params.portraitModel.dimensions != null && params.portraitModel.dimensions.h != null) {
                        params.portraitModel.margin.t = null;
                        params.portraitModel.dimensions.h = isOn ? mOgHeight + 100 : mOgHeight;
                        mRoot.setLayoutParams(params);
                    }
                }
            }
        } else if ("itemWeexDanmuClickState".equals(key)) {
            if (data instanceof String && mChatListView != null) {
                String openString = (String) data;
                // Only logs: "1" is reported as chat on and any other string as chat off.
                if ("1".equals(openString)) {
                    MyLog.i("LFLiveChat", "聊天功能已开启: " + this);
                } else {
                    MyLog.e("LFLiveChat", "聊天功能已关闭: " + this);
                }
            }
        } else if ("adrKeyboardHeight".equals(key)) {
            if (data instanceof Map) {
                Map map = (Map) data;
                Object object = map.get("height");
                if (object != null) {
                    // The height value is parsed from its string form, so numbers and numeric
                    // strings both work.
                    int height = ParseUtils.parse2Int("" + object);
                    if (mRoot.getLayoutParams() != null) {
                        ViewGroup.LayoutParams config = mRoot.getLayoutParams();
                        if (config instanceof CSSLayout.LayoutParams) {
                            // The first keyboard event records the current bottom margin as the
                            // baseline that a closing keyboard restores.
                            if (mRootLayoutParams == null) {
                                mRootLayoutParams = (CSSLayout.LayoutParams) config;
                                mOgBottom = mRootLayoutParams.portraitModel.margin.b;
                                MyLog.i("chatH", "q mOgBottom: " + mOgBottom);
                            }
                        }
                        // A non-zero height means the keyboard opened, and zero means it closed.
                        if (height != 0) {
                            int delta = 0;
                            if (UIUtil.isAllScreenDevice()) {
                                // Converts the pixel height to a 750-unit-wide scale by integer
                                // division: a 600px keyboard on a 1080px-wide screen gives
                                // 600*750/1080 = 416. All-screen devices then add the status bar
                                // height, while other devices subtract the recorded bottom margin.
                                delta = (height * 750 / UIUtil.getScreenWidth(Dsl.getContext()))
                                        + UIUtil.getStatusBarHeight(Dsl.getContext());
                                MyLog.i("chatH", "a height: " + height + ", delta: " + delta);
                            } else {
                                delta = (height * 750 / UIUtil.getScreenWidth(Dsl.getContext()))
                                        - mOgBottom;
                                MyLog.i("chatH", "b height: " + height + ", delta: " + delta);
                            }

                            CSSLayout.LayoutParams params = (CSSLayout.LayoutParams) config;
                            // The delta is added to whatever bottom margin the params hold at the
                            // time.
                            params.portraitModel.margin.b += delta;
                        } else {
                            MyLog.i("chatH", "c height: " + height);
                            if (mChatListView.getLayoutParams() != null) {
                                // On close the list's own height is reset, to a fixed 620 for the
                                // anchor or -1 (MATCH_PARENT) for viewers, before the bottom
                                // margin is restored.
                                if (mIsActor) {
                                    mChatListView.getLayoutParams().height = 620;
                                } else {
                                    mChatListView.getLayoutParams().height = -1;
                                }
                                mChatListView.setLayoutParams(mChatListView.getLayoutParams());
                            }
                            CSSLayout.LayoutParams params = (CSSLayout.LayoutParams) config;
                            params.portraitModel.margin.b = mOgBottom;
                            MyLog.i("chatH", "c mOgBottom: " + mOgBottom);
                        }
                        // Reapplies the mutated params so the root lays out again with the new
                        // bottom margin.
                        mRoot.setLayoutParams(config);
                    }
                }
            }
        } else if ("isAplus".equals(key)) {
            if (data instanceof Boolean) {
                Boolean aplus = (Boolean) data;
                if (mChatListView != null) {
                    // Forwards the flag to the list view.
                    mChatListView.setAPlus(aplus);
                }
            }

        }
    }

    /**
     * Takes the play type and ids from full info, then looks for the first widget named "chat".
     * Only when its trust data is a fastjson JSONObject are the chat configs applied.
     */
    private void updateWithLiveFullInfo(LiveFullInfoData result) {
        if (result == null) {
            return;
        }
        mPlayType = result.playType;
        JSON chatTrusteeshipData = null;
        WidgetInitDTO widgetsDTO = result.widgets;
        List<SimpleWidgetDTO> widgetList = null;
        if (widgetsDTO != null) {
            widgetList = widgetsDTO.widgetList;
        }
        // Converts the numeric ids to strings; these replace the values read in initWithData.
        mRoomId = new StringBuilder().append(result.liveId).toString();
        mAnchorId = new StringBuilder().append(result.anchorYtid).toString();
        mScreenId = new StringBuilder().append(result.screenId).toString();
        if (widgetList != null) {
            for (SimpleWidgetDTO widget : widgetList) {
                if (!TextUtils.isEmpty(widget.name) && widget.name.equals("chat")) {
                    chatTrusteeshipData = widget.trustData;
                    break;
                }
            }
        }

        if (chatTrusteeshipData instanceof JSONObject) {
            updateChatConfigs((JSONObject) chatTrusteeshipData);
        }
    }

    /**
     * 是否开启聊天.
     */
    private boolean openChat = true;

    /**
     * 开启历史聊天.
     */
    private boolean showHistory = true;

    /**
     * 是否显示昵称(userInfo=[0-1]).
     */
    private boolean nicknameEnable = true;

    /**
     * 是否显示头像(userInfo=[0-2]).
     */
    private boolean avatarEnable = true;

    private void updateChatConfigs(JSONObject trustDataJson) {
        MyLog.i(TAG, "trustDataJson: " + trustDataJson.toJSONString());
        // A switch is on only when its value is exactly 1.
        openChat = trustDataJson.getInteger("openChat") == 1;
        showHistory = trustDataJson.getInteger("showHistory") == 1;

        // userInfo is checked by character: "12" turns on both nickname and avatar, and "1" only
        // nickname. If the key is missing, the earlier settings stay.
        if (trustDataJson.getString("userInfo") != null) {
            nicknameEnable = trustDataJson.getString("userInfo").contains("1");
            avatarEnable = trustDataJson.getString("userInfo").contains("2");
        }

        mUid = Dsl.getService(IUser.class).getId();
        // Creates the controller if full info arrives before didMount, then fills in user,
        // tracking and room details that didMount does not set.
        if (mMsgController == null) {
            mMsgController = new ChatMsgController();
            mMsgController.setMsgCallback(this);
            mMsgController.start();
        }
        mMsgController.setCurrentUid(mUid);
        mMsgController.setMsgCallback(this);
        mMsgController.setUtParams(mPagename, mSpmIM);
        mMsgController.setRoomInfo(mRoomId, mScreenId, UTDevice.getUtdid(Dsl.getContext()));
        mMsgController.setPlayType(mPlayType);

        mMsgController.start();
        if (mChatListView != null) {
            mChatListView.setOnCellClickListener(mCellClickListener);
            // Hiding the list is paired with onResult, which drops channel messages while openChat
            // is false.
            if (openChat) {
                MyLog.i(TAG, "聊天功能已开启");
                mChatListView.setVisibility(View.VISIBLE);
            } else {
                MyLog.e(TAG, "聊天功能已关闭");
                mChatListView.setVisibility(View.GONE);
            }

            // Puts the controller's default system message into the list before any history or
            // live messages arrive.
            onMessage(mMsgController.getDefaultSystemMessage());
        }
        if (mMsgController != null) {
            mMsgController.setSwitch(nicknameEnable, avatarEnable);
            if (showHistory) {
                MyLog.i(TAG, "聊天历史已开启");
                // History is requested for the room and screen just taken from full info.
                mMsgController.getChatHistory(mRoomId, mScreenId);
            } else {
                MyLog.e(TAG, "聊天历史已关闭");
            }
        }
    }

    @Override
    public void onLoginChanged(boolean isLogin) {
        mIsLogin = isLogin;
        if (mIsLogin) {
            // The id comes from the user service on login and is cleared on logout, and the
            // controller is kept in step either way.
            mUid = Dsl.getService(IUser.class).getId();
        } else {
            mUid = null;
        }

        if (mMsgController != null) {
            mMsgController.setCurrentUid(mUid);
        }
    }

    private void connectMessageChannel() {
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            // Subscribes this widget to every message type ("*") on the DagoChannel plugin;
            // matching messages come back through onResult.
            IPlugin channel = engineInstance.findPluginByName("DagoChannel");
            if (channel instanceof ICall) {
                Map<String, Object> params = new HashMap<>();
                params.put("msgType", "*");
                params.put("receiver", this);
                ((ICall) channel).call(engineInstance, "addListener", params, null, null);
            }
        }
    }

    private void disconnectMessageChannel() {
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            IPlugin channel = engineInstance.findPluginByName("DagoChannel");
            // Uses the same parameters as connectMessageChannel so the plugin can find and drop
            // the listener it added.
            if (channel instanceof ICall) {
                Map<String, Object> params = new HashMap<>();
                params.put("msgType", "*");
                params.put("receiver", this);
                ((ICall) channel).call(engineInstance, "removeListener", params, null, null);
            }
        }
    }

    @Override
    public void onResult(Map<String, Object> data) {
        // With chat switched off, channel messages are dropped before parsing.
        if (!openChat) {
            return;
        }
        if (data != null) {
            AdapterForTLog.logi(TAG, "onResult onDispatch: " + data.get("msgType"));
            if (data.containsKey("msgType") && data.containsKey("data")) {
                Object msgTypeObj = data.get("msgType");
                // A message type or payload that is not a String is passed to the controller as
                // null.
                String msgType = (msgTypeObj instanceof String) ? (String) msgTypeObj : null;
                Object msgDataObj = data.get("data");
                String msgData = (msgDataObj instanceof String) ? (String) msgDataObj : null;
                AdapterForTLog.logi(TAG, "onResult data : " + msgData);
                if (mMsgController != null) {
                    mMsgController.parseChatCell(msgType, msgData);
                }
            }
        }
    }

    private void openUserCardDialog(String uid) {
        // Ids that don't parse fall back to -1 and are rejected along with negative numbers.
        long uidLong = DataUtils.getLongNumberFromString(uid, -1L);
        if (uidLong < 0) {
            return;
        }

        IWidget widget = getEngineInstance().findWidgetById("live-weex");
        if (!(widget instanceof ICall)) {
            return;
        }

        // Asks the live-weex widget, through a globalEvent call, to open the "card" widget with
        // the uid as its parameter.
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("globalEventName", "openWidgetEvent");

        Map<String, Object> widgetParams = new HashMap<>();
        widgetParams.put("", uid);

        eventData.put("name", "card");
        eventData.put("", widgetParams);

        ((ICall) widget).call(getEngineInstance(), "globalEvent", eventData, null, null);
    }

    private void openFansGroupDialog() {
        Map<String, Object> groupParams = new HashMap<>();
        // Sends the current group id, 0 if no group info has arrived, as a fansTuan action for
        // Weex.
        groupParams.put("groupId", mGroupId);

        Map<String, Object> params = new HashMap<>();
        params.put("action", "fansTuan");
        params.put("", groupParams);

        fireGlobalEvent("invokeWeexAction", params);
    }

    /**
     * Fires the event on the live Weex page's SDK instance; when no such widget or instance
     * exists, it does nothing.
     */
    private void fireGlobalEvent(String type, Map<String, Object> params) {
        WXSDKInstance instance = null;

        LiveWeexWidget liveWeexWidget = findLiveWeexWidget("live-weex", "LiveWeex");
        if (liveWeexWidget != null) {
            View weexView = liveWeexWidget.getRealView();
            if (weexView instanceof WeexWidgetView) {
                instance = ((WeexWidgetView) weexView).getWXSDKInstance();
            }
        }

        if (instance != null) {
            instance.fireGlobalEventCallback(type, params);
        }
    }

    private LiveWeexWidget findLiveWeexWidget(String id, String name) {
        LiveWeexWidget liveWeexWidget = null;
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            // Looks up by id first, then falls back to the first LiveWeexWidget among the widgets
            // with the given name.
            IWidget widget = engineInstance.findWidgetById(id);
            if (widget instanceof LiveWeexWidget) {
                liveWeexWidget = (LiveWeexWidget) widget;
            }

            if (liveWeexWidget == null) {
                List<IWidget> widgetList = engineInstance.findWidgetsByName(name);
                if (widgetList != null) {
                    for (IWidget theWidget : widgetList) {
                        if (theWidget instanceof LiveWeexWidget) {
                            liveWeexWidget = (LiveWeexWidget) theWidget;
                            break;
                        }
                    }
                }
            }
        }
        return liveWeexWidget;
    }

    private void initLoginListener() {
        ILogin iLogin = Dsl.getService(ILogin.class);
        // Without a login service the user is treated as logged out, and no listener is
        // registered.
        if (iLogin == null) {
            mIsLogin = false;
            return;
        }
        iLogin.registerLoginChangedListener(this);
        mIsLogin = iLogin.isLogined();
    }

    private void releaseLoginListener() {
        ILogin iLogin = Dsl.getService(ILogin.class);
        if (iLogin != null) {
            iLogin.unregisterLoginChangedListener(this);
        }
        mIsLogin = false;
    }

    /**
     * Appends to the list when the view exists; cells that arrive before the view is built are not
     * kept.
     */
    private void addCell(final DagoCell cell, boolean isUpdate) {
        if (mChatListView != null) {
            mChatListView.add(cell);
        }
    }

    @Override
    public void onMessage(List<DagoCell> cellList) {
        // A null or empty batch is ignored; otherwise each cell is appended in order.
        if (cellList == null || cellList.size() <= 0) {
            return;
        }

        for (DagoCell cell : cellList) {
            addCell(cell, false);
        }
    }

    @Override
    public void onMessage(DagoCell cell) {
        if (cell == null) {
            return;
        }
        addCell(cell, false);
    }

    @Override
    public void updateMessage(DagoCell cell) {
        // Updated cells go through the same append path as new ones.
        if (cell == null) {
            return;
        }
        addCell(cell, true);
    }

    @Override
    public void call(IEngineInstance engineInstance, String method, Map<String, Object> data, IResult success,
            IResult failure) {
        if (data != null && method != null) {
            // Accepts both method spellings; only a "props_msg" type is handed to the controller
            // for parsing, and other types are ignored.
            if ("insertMessage".equals(method) || "insertMesage".equals(method)) {
                JSONObject jsonObject = new JSONObject(data);
                String type = jsonObject.getString("type");
                if ("props_msg".equals(type)) {
                    mMsgController.parseChatCell(type, jsonObject.getString("data"));
                }
            }
        }
    }

    //打开游戏
    public void openGamePanel() {
        if (getEngineInstance() != null) {
            // Asks the LFGame plugin to show its game view; the result callback does nothing.
            IPlugin plugin = getEngineInstance().findPluginByName("LFGame");
            if (plugin instanceof ICall) {
                ((ICall) plugin).call(getEngineInstance(), "showGameVC", null, null, new IResult() {
                    @Override
                    public void onResult(Map<String, Object> map) {
                    }
                });
            }
        }
    }

    public static final String MTOP_GARBETO_SUBSCRIBE_API = "mtop.youku.garbeto.community.attention.ytid.do";
    public static final String MTOP_RET_CODE_SUCCESS = "SUCCESS";
    /**
     * Return code for a follow relation that already exists; it is kept apart from SUCCESS, so
     * only a true success shows the toast.
     */
    public static final String MTOP_RET_CODE_RELATION_EXISTS = "-302";
    public static final String DEVICE_TYPE_ANDROID_PHONE = "6";

    /**
     * 关注
     */
    private void doAttention() {
        // Logged-out users are sent to login and no request is made; the follow request is sent
        // only when the user is logged in.
        if (!Dsl.getService(ILogin.class).isLogined()) {
            Dsl.getService(ILogin.class).login();
        } else {
            INetClient netClient = Dsl.getService(INetClient.class);

            Map<String, String> params = new HashMap<>(2);
            params.put("", mAnchorId);
            params.put("", mRoomId);
            params.put("platform", "0");
            params.put("did", DEVICE_TYPE_ANDROID_PHONE);
            params.put("asac", "");
            JSONObject json = new JSONObject();
            params.put("systemInfo", json.toJSONString());
            params.put("", DagoHongbaoApi.getSecurityWUA());
            params.put("umidToken", DagoHongbaoApi.getSecurityUMID());

            // Sent as an MTop request with version 1.0; the response comes back in onFinish.
            netClient.createRequestWithMTop(MTOP_GARBETO_SUBSCRIBE_API, "1.0", params, true, false).async(new INetCallback() {

                @Override
                public void onFinish(INetResponse response) {
                    if (response != null && response.getRetCode() != null) {
                        String retCode = response.getRetCode();
                        // Shows the toast only when the code is SUCCESS; -302 and other codes skip
                        // it.
                        if (!MTOP_RET_CODE_RELATION_EXISTS.equals(retCode) && MTOP_RET_CODE_SUCCESS.equals(retCode)) {
                            ToastUtil.showCenter(Dsl.getContext(), "");
                        }

                        // Any non-null return code, including failures, marks the cached anchor
                        // info as followed and republishes it, so onDataChanged updates the
                        // controller.
                        Object info = getEngineInstance().getData(MTOP_GET_INFO_API);
                        if (info instanceof LiveInfoGetAnchorInfoDataModel) {
                            LiveInfoGetAnchorInfoDataModel model = (LiveInfoGetAnchorInfoDataModel) info;
                            model.followed = true;
                            getEngineInstance().asyncPutData(MTOP_GET_INFO_API, model);
                        }
                    }
                }
            });
        }
    }

    private void requestLuckBroadcast(String targetYtid) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", mRoomId);
        params.put("position", "ROOM_BROADCAST");
        // Builds a JSON string with the target and anchor ids inserted unquoted; the request is
        // sent and its response is ignored.
        params.put("",
                String.format("{\"targetYtid\":%s,\"anchorYtid\":%s}", targetYtid, mAnchorId));
        INetClient client = Dsl.getService(INetClient.class);
        client.createRequestWithMTop("mtop.youku.garbeto.delivery.pop.info.get", "1.0", params, false, false)
                .async(new INetCallback() {
            @Override
            public void onFinish(INetResponse response) {
            }
        });
    }

    private void jumpAction(String adLink, int adType) {
        // Type 1 opens the link as a URI, and type 3 wraps it as the url parameter of a
        // weex-scheme URI; other types do nothing.
        if (adType == 1) {
            GarbetoInvoker.nav().from(mContext).toUri("" + adLink);
        } else if (adType == 3) {
            String url = "lf://weex?url=" + adLink;
            GarbetoInvoker.nav().from(mContext).toUri(url);
        }
    }
}
