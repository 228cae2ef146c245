/*
 * Connects a live-room engine to a game controller and to the room's message channel. initWithData
 * builds the controller and two full-size containers on the engine's root frame, and didMount
 * wires a ChatMsgController into it. didAppear subscribes to every channel message type, fetches
 * atmosphere resources and registers data and login listeners; didDisappear undoes each of these.
 * onResult routes channel messages by type: chat-like ones become chat cells for the controller,
 * game events go to the controller, and game broadcasts swap the background view and publish the
 * playing state. didUnmount removes the containers and releases both controllers, after which null
 * checks turn late callbacks into no-ops.
 */
package com.youku.live.laifengcontainer.wkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.taobao.orange.OrangeConfig;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.ShareUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.game.GameAtmosphereStore;
import com.youku.laifeng.game.LFGameController;
import com.youku.laifeng.game.bean.LFGameAtmosphereModel;
import com.youku.laifeng.game.bean.LFGameAtmosphereResourceModel;
import com.youku.laifeng.game.bean.LFGameCloseMicModel;
import com.youku.laifeng.game.bean.LFGameIMEventModel;
import com.youku.laifeng.game.bean.LFGameInviteModel;
import com.youku.laifeng.game.request.GameRequest;
import com.youku.laifeng.game.request.JsonCallback;
import com.youku.laifeng.game.tracker.LFGameBaseUTHelper;
import com.youku.laifeng.game.view.LFGameAtmosphereView;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.live.dago.model.data.LiveInfoGetAnchorInfoDataModel;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.ChatMsgController;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.DagoCell;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.game.LFGameBottomBar;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.ILogin;
import com.youku.live.dsl.account.ILoginChangedListener;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.dago.widgetlib.util.RomUtil;
import com.youku.live.widgets.ActivityLifecycleState;
import com.youku.live.widgets.impl.BasePlugin;
import com.youku.live.widgets.protocol.ICall;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IPlugin;
import com.youku.live.widgets.protocol.IPluginData;
import com.youku.live.widgets.protocol.IProps;
import com.youku.live.widgets.protocol.IResult;
import com.youku.live.widgets.protocol.activity.IActivityBackPressedListener;
import com.youku.live.widgets.protocol.activity.IActivityLifecycleStateChangedListener;
import com.youku.live.widgets.protocol.activity.IActivityRequestPermissionsResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GarbetoGamePlugin extends BasePlugin implements ChatMsgController.IMsgCallback,
        ILoginChangedListener, ICall, IDataHandler, IResult, IActivityBackPressedListener,
        IActivityLifecycleStateChangedListener, IActivityRequestPermissionsResultListener {
    /**
     * Each method first asks AndroidInstantRuntime.support whether this field handles that
     * method's key. If it does, the arguments (this first) are passed to ipc$dispatch and the body
     * is skipped, returning the dispatched value where the method has a result.
     */
    private static transient IpChange $ipChange;
    /**
     * Data key registered in initWithLiveSDK; onDataChanged expects a Map under it holding int
     * values for "keyboardHeight" and "isShow".
     */
    private final static String EVENT_KEY_BOARD_CHANGED = "EVENT_KEY_BOARD_CHANGED";
    /**
     * Serves both as a data key this plugin listens to in onDataChanged and as the key read back
     * when the game asks to share the room.
     */
    public final String LF_ROOM_INFO_KEY = "mtop.youku.laifeng.ilm.getLfRoomInfo";
    /**
     * Engine data key under which a Boolean playing state is published, both from room info
     * (micStatus 2) and from game broadcasts.
     */
    public final String LF_GAME_STATE_CHANGE_KEY = "lfGameStateChange";
    public static final String PLUGIN_NAME = "LFGame";
    /**
     * Message type handled in onResult whose payload is a JSON string at data.args[0].body, parsed
     * into LFGameCloseMicModel.
     */
    private final String CLOSE_ROOM_USER_MIC = "close_room_user_mic";
    /**
     * Message type using the same data.args[0].body path as CLOSE_ROOM_USER_MIC, parsed into
     * LFGameIMEventModel and passed to the controller.
     */
    private final String LF_GAME_ONE = "lf_game_one";

    /**
     * Message type whose data JSON is checked for an "st" field in onResult.
     */
    private final String LIVE_STATE_CHANGE = "live_state_change";
    /**
     * Message type whose data.args[0].body is a JSON object carrying a status "s" and a game key
     * "gk".
     */
    private final String LIVE_GAME_BORADCAST = "lf_game_broadcast";

    private final static String TAG = "liulei-game";
    /**
     * Holds at most one LFGameAtmosphereView, because it is emptied before each new view is added;
     * it is also emptied when a broadcast ends the game and in didDisappear.
     */
    private FrameLayout mGameAtmosphereContainer;//游戏背景
    /**
     * didUnmount finds the background container on the root view by this tag and removes it.
     */
    private String TAG_GAME_ATMOSPHERE_CONTAINER = "tag_game_atmosphere_parent";
    private LFGameAtmosphereView mLFGameAtmosphereView;


    /**
     * True only between didAppear and didDisappear. checkGameState is started, and its reply acted
     * on, only while it is true, so a reply that arrives after the room disappears is dropped.
     */
    private boolean mIsAppear;
    /**
     * Taken from the engine option "screenid" in initWithData and later replaced by the screen id
     * in room info.
     */
    private String mScreenId;
    private String mRoomId;
    /**
     * Created once in didMount and released and nulled in didUnmount.
     */
    private ChatMsgController mMsgController;
    /**
     * Created in initWithData and nulled in didUnmount; callbacks that can arrive after release
     * check it for null.
     */
    private LFGameController mGameController;
    private WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper());
    /**
     * Read and always cleared by onLoginChanged, whether or not the login succeeded.
     */
    private boolean mShouldShowPanel = false; // 打开游戏时发起了登录


    /**
     * Data key whose value, when it is a LiveInfoGetAnchorInfoDataModel, supplies the follow
     * state.
     */
    public static final String MTOP_GET_INFO_API = "mtop.youku.live.widget.liveInfo.getInfo";
    /**
     * The four MC_MSG_TYPE values are the message types that onResult passes to
     * ChatMsgController.parseChatCell.
     */
    public static final String MC_MSG_TYPE_CHAT = "chat";
    public static final String MC_MSG_TYPE_ENTER = "enterMessage";
    public static final String MC_MSG_TYPE_GIFT = "yklive_plaform_gift";
    public static final String MC_MSG_TYPE_STAR = "sendStar";

    private final String UPDATE_GAME_THEME_EVENT = "updateGameThemeEvent";

    /**
     * Called from didAppear. The three data handlers and the login listener are exactly the ones
     * releaseWithLiveSDK removes from didDisappear, so each appear and disappear pair leaves the
     * registrations balanced.
     */
    private void initWithLiveSDK() {
        if (AndroidInstantRuntime.support($ipChange, "41244")) {
            $ipChange.ipc$dispatch("41244", new Object[]{this});
            return;
        }
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            engineInstance.addDataHandler("onYMove", this);
            engineInstance.addDataHandler(LF_ROOM_INFO_KEY, this);
            engineInstance.addDataHandler(EVENT_KEY_BOARD_CHANGED, this);
        }
        Dsl.getService(ILogin.class).registerLoginChangedListener(this);
    }

    /**
     * Mirror of initWithLiveSDK; the login listener is removed even when there is no engine
     * instance.
     */
    public void releaseWithLiveSDK() {
        if (AndroidInstantRuntime.support($ipChange, "41248")) {
            $ipChange.ipc$dispatch("41248", new Object[]{this});
            return;
        }

        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            engineInstance.removeDataHandler("onYMove", this);
            engineInstance.removeDataHandler(LF_ROOM_INFO_KEY, this);
            engineInstance.removeDataHandler(EVENT_KEY_BOARD_CHANGED, this);
        }
        Dsl.getService(ILogin.class).unregisterLoginChangedListener(this);
    }

    @Override
    public void initWithData(IEngineInstance engineInstance, IPluginData data) {
        if (AndroidInstantRuntime.support($ipChange, "41250")) {
            $ipChange.ipc$dispatch("41250", new Object[]{this, engineInstance, data});
            return;
        }
        super.initWithData(engineInstance, data);
        LogUtil.d(TAG, "GAME PLUGIN INIT");

        // Missing options give empty strings, so the room params map always has both keys.
        IProps optConfigs = engineInstance.getOptions();
        mRoomId = optConfigs.getString("liveid", "");
        mScreenId = optConfigs.getString("screenid", "");

        Map<String, String> params = new HashMap<>(2);
        params.put("screenid", mScreenId);
        params.put("liveid", mRoomId);

        mGameController = new LFGameController(engineInstance.getContext(), mRoomId);
        mGameController.setRoomParams(params);
        // These callbacks tie the controller's panel to the engine. Showing the panel and starting
        // a game lock paging under the name "LFGame", dismissing unlocks it only when no game is
        // active, and start and dismiss pause and resume the player through data keys.
        mGameController.setGameListener(new LFGameController.GameEventListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onDismiss() {
                if (AndroidInstantRuntime.support($ipChange, "41054")) {
                    $ipChange.ipc$dispatch("41054", new Object[]{this});
                    return;
                }
                IEngineInstance engineInstance = getEngineInstance();
                // If a game is still running when the panel closes, paging stays locked from
                // onGameStart.
                if (mGameController != null && !mGameController.isGameActive()) {
                    engineInstance.unlockPageable("LFGame");
                }
                // A resume is posted on every dismiss, whether or not a game is still active.
                engineInstance.asyncPutData("resume_player", null);
            }

            @Override
            public void onShow() {
                if (AndroidInstantRuntime.support($ipChange, "41060")) {
                    $ipChange.ipc$dispatch("41060", new Object[]{this});
                    return;
                }
                IEngineInstance engineInstance = getEngineInstance();
                if (engineInstance != null) {
                    engineInstance.lockPageable("LFGame");
                }
            }

            @Override
            public void onGameStart() {
                if (AndroidInstantRuntime.support($ipChange, "41065")) {
                    $ipChange.ipc$dispatch("41065", new Object[]{this});
                    return;
                }
                IEngineInstance engineInstance = getEngineInstance();
                engineInstance.lockPageable("LFGame");
                // The player is paused with a null value under "pause_player"; onDismiss posts the
                // matching "resume_player".
                engineInstance.asyncPutData("pause_player", null);
            }

            @Override
            public void onShare() {
                if (AndroidInstantRuntime.support($ipChange, "41071")) {
                    $ipChange.ipc$dispatch("41071", new Object[]{this});
                    return;
                }
                IEngineInstance engineInstance = getEngineInstance();
                if (engineInstance != null) {
                    // Room info is read from engine data at share time, so the latest value stored
                    // under LF_ROOM_INFO_KEY is used; shareRoom does nothing when it is null.
                    LaifengRoomInfoData roomInfoData = (LaifengRoomInfoData) engineInstance.getData(LF_ROOM_INFO_KEY);
                    Context context = engineInstance.getContext();
                    shareRoom(roomInfoData, context);
                }

            }

            @Override
            public boolean isFollowAnchor() {
                if (AndroidInstantRuntime.support($ipChange, "41077")) {
                    return ((Boolean) $ipChange.ipc$dispatch("41077", new Object[]{this})).booleanValue();
                }
                // Any value other than a LiveInfoGetAnchorInfoDataModel, including no data or no
                // engine, gives false.
                if (getEngineInstance() != null) {
                    Object data = getEngineInstance().getData(MTOP_GET_INFO_API);
                    if (data instanceof LiveInfoGetAnchorInfoDataModel) {
                        return ((LiveInfoGetAnchorInfoDataModel) data).followed;
                    }
                }
                return false;
            }
        });
        // The background container is added first, so in the FrameLayout the game container is
        // drawn above it.
        mGameAtmosphereContainer = new FrameLayout(engineInstance.getContext());
        mGameAtmosphereContainer.setTag(TAG_GAME_ATMOSPHERE_CONTAINER);//游戏背景
        FrameLayout gameContainer = new FrameLayout(engineInstance.getContext());
        // didUnmount finds the game container on the root view by this tag.
        gameContainer.setTag("game_parent");
        mGameController.setContainer(gameContainer);

        ViewGroup viewGroup = engineInstance.getRootView();
        // When the root is not a FrameLayout, neither container is attached, although the
        // controller still holds gameContainer.
        if (viewGroup instanceof FrameLayout) {
            LogUtil.d(TAG, "root view is Frame");
            FrameLayout root = (FrameLayout) viewGroup;
            root.addView(mGameAtmosphereContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));//游戏背景
            root.addView(gameContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            LogUtil.e(TAG, "root view is NOT Frame");
        }
    }

    @Override
    public void call(IEngineInstance engineInstance, String name, Map<String, Object> props, IResult resultCallback, IResult promiseCallback) {
        if (AndroidInstantRuntime.support($ipChange, "41254")) {
            $ipChange.ipc$dispatch("41254", new Object[]{this, engineInstance, name, props, resultCallback, promiseCallback});
            return;
        }
        // Only these two names are handled; any other call name is ignored without using either
        // callback.
        if ("openGame".equals(name) || "showGameVC".equals(name)) {
            LogUtil.d(TAG, "OPEN GAME");
            if (props != null) {
                // An onPK value of true only shows a toast, and opening continues afterwards.
                if (props.containsKey("onPK")) {
                    Object status = props.get("onPK");
                    if (status instanceof Boolean && ((Boolean) status)) {
                        ToastUtil.showCenterToast(engineInstance.getContext(), "主播正在PK中，排队加入游戏吧");
                    }
                }
            }
            // A blacklisted device gets a toast and returns before the orientation is changed or
            // the panel is shown.
            if (inDeviceBlackList()) {
                LogUtil.d(TAG, "OPEN inDeviceBlackList");
                if (engineInstance.getContext() != null) {
                    ToastUtil.showCenterToast(engineInstance.getContext(), "对不起，你的机器暂时不支持游戏");
                }
                return;
            }
            changeToProtrait();
            // Without a login, the panel is not shown. mShouldShowPanel is set and a login is
            // started, and onLoginChanged shows the panel once it succeeds and clears the flag.
            if (Dsl.getService(ILogin.class).isLogined()) {
                mGameController.show();
            } else {
                mShouldShowPanel = true;
                Dsl.getService(ILogin.class).login();
            }
        }
    }

    /**
     * 游戏打开暂时不支持横屏
     */
    private void changeToProtrait() {
        if (AndroidInstantRuntime.support($ipChange, "41261")) {
            $ipChange.ipc$dispatch("41261", new Object[]{this});
            return;
        }
        // Acts only when the engine context is an Activity, and sets portrait only when another
        // orientation is requested.
        if (getEngineInstance().getContext() instanceof Activity) {
            Activity activity = (Activity) getEngineInstance().getContext();
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Reads a comma-separated list from the Orange namespace "garbeto_live_config", key
     * "gameBlacklist", and flags the device if any item equals Build.MODEL exactly or passes
     * RomUtil.check. For example, "ModelA,ModelB" on a device whose model is ModelB gives true.
     * Items are not trimmed, so " ModelB" would not match that device. An empty config gives
     * false. An exception is printed, and the value found so far is returned.
     */
    private boolean inDeviceBlackList() {
        if (AndroidInstantRuntime.support($ipChange, "41268")) {
            return ((Boolean) $ipChange.ipc$dispatch("41268", new Object[]{this})).booleanValue();
        }
        String blist = OrangeConfig.getInstance().getConfig("garbeto_live_config", "gameBlacklist", "");
        LogUtil.d(TAG, "blackList = " + blist);
        boolean inBlack = false;
        try {
            if (!TextUtils.isEmpty(blist)) {
                String[] arr = blist.split(",");
                for (String item : arr) {
                    if (Build.MODEL.equals(item) || RomUtil.check(item)) {
                        inBlack = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inBlack;
    }

    @Override
    public void willAppear() {
        if (AndroidInstantRuntime.support($ipChange, "41275")) {
            $ipChange.ipc$dispatch("41275", new Object[]{this});
            return;
        }
        super.willAppear();
        LogUtil.d(TAG, "==========willAppear==========");
    }

    @Override
    public void willDisappear() {
        if (AndroidInstantRuntime.support($ipChange, "41281")) {
            $ipChange.ipc$dispatch("41281", new Object[]{this});
            return;
        }
        super.willDisappear();
        LogUtil.d(TAG, "==========willDisappear==========");
    }

    @Override
    public void didAppear() {
        if (AndroidInstantRuntime.support($ipChange, "41287")) {
            $ipChange.ipc$dispatch("41287", new Object[]{this});
            return;
        }
        LogUtil.d(TAG, "==========didAppear==========");
        super.didAppear();
        mIsAppear = true;
        // These are static fields shared by every instance, so they hold the ids of whichever
        // plugin appeared most recently.
        LFGameBaseUTHelper.roomId = mRoomId;
        LFGameBaseUTHelper.screenId = mScreenId;

        connectMessageChannel();
        getAtmosphereResource();

        initWithLiveSDK();
    }

    /**
     * Fetches only while the store holds no atmosphere model, so it runs at most until a fetch
     * succeeds. On success the model is stored and any pending key in mCurrentGameKey is applied.
     * On failure the code and message are reported through the alarm; string concatenation turns a
     * null into "null".
     */
    private void getAtmosphereResource() {
        if (AndroidInstantRuntime.support($ipChange, "41289")) {
            $ipChange.ipc$dispatch("41289", new Object[]{this});
            return;
        }
        if (GameAtmosphereStore.getInstance().getAtmosphere() != null) {
            return;
        }
        GameRequest.fetchAtmosphere(new JsonCallback<LFGameAtmosphereModel>(LFGameAtmosphereModel.class) {
            private static transient IpChange $ipChange;

            @Override
            protected void onSuccess(LFGameAtmosphereModel result) {
                if (AndroidInstantRuntime.support($ipChange, "41441")) {
                    $ipChange.ipc$dispatch("41441", new Object[]{this, result});
                    return;
                }
                GameAtmosphereStore.getInstance().setAtmosphere(result);
                // A key left here by checkGameState means its atmosphere could not be applied yet,
                // so it is retried now that resources exist.
                if (!TextUtils.isEmpty(mCurrentGameKey)) {
                    updateGameAtmosphere(mCurrentGameKey);
                }
            }

            @Override
            protected void onFailure(String code, String msg) {
                if (AndroidInstantRuntime.support($ipChange, "41446")) {
                    $ipChange.ipc$dispatch("41446", new Object[]{this, code, msg});
                    return;
                }
                GarbetoInvoker.alarm()
                        .commitFail("LFGame_Atmosphere", code + "", msg + "");
            }
        });
    }

    @Override
    public void didDisappear() {
        if (AndroidInstantRuntime.support($ipChange, "41292")) {
            $ipChange.ipc$dispatch("41292", new Object[]{this});
            return;
        }
        mIsAppear = false;
        releaseWithLiveSDK();
        LogUtil.d(TAG, "==========didDisappear==========");
        super.didDisappear();
        getEngineInstance().putData("LFLWDataCenterGameThemeStateKey", new HashMap());

        disconnectMessageChannel();


        if (mGameAtmosphereContainer != null) {
            mGameAtmosphereContainer.removeAllViews();
        }
        mCurrentGameKey = null;
    }

    @Override
    public void didMount() {
        if (AndroidInstantRuntime.support($ipChange, "41294")) {
            $ipChange.ipc$dispatch("41294", new Object[]{this});
            return;
        }

        if (mMsgController == null) {
            mMsgController = new ChatMsgController();
            mMsgController.setCurrentUid(UserInfo.getInstance().getUserId() + "");
            mMsgController.setMsgCallback(this);
            mMsgController.start();
        }
        if (mGameController != null) {
            mGameController.setMsgController(mMsgController);
            // A gift-button tap looks up the "LiveGift" plugin and, if it accepts calls, asks it
            // to "openGift"; the result passed as the promise callback does nothing with its map.
            mGameController.setOnGameBottomBarListener(new LFGameBottomBar.OnGameBottomBarListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onGiftBtnClick() {
                    if (AndroidInstantRuntime.support($ipChange, "41400")) {
                        $ipChange.ipc$dispatch("41400", new Object[]{this});
                        return;
                    }
                    if (getEngineInstance() != null) {
                        IPlugin plugin = getEngineInstance().findPluginByName("LiveGift");
                        if (plugin instanceof ICall) {
                            ((ICall) plugin).call(getEngineInstance(), "openGift", null, null, new IResult() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void onResult(Map<String, Object> stringObjectMap) {
                                    if (AndroidInstantRuntime.support($ipChange, "41374")) {
                                        $ipChange.ipc$dispatch("41374", new Object[]{this, stringObjectMap});
                                        return;
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    @Override
    public void didUnmount() {
        if (AndroidInstantRuntime.support($ipChange, "41296")) {
            $ipChange.ipc$dispatch("41296", new Object[]{this});
            return;
        }

        ViewGroup viewGroup = getEngineInstance().getRootView();
        if (viewGroup != null) {
            if (viewGroup.findViewWithTag("game_parent") != null) {
                viewGroup.removeView(viewGroup.findViewWithTag("game_parent"));
            }
            if (viewGroup.findViewWithTag(TAG_GAME_ATMOSPHERE_CONTAINER) != null) {//游戏背景
                LogUtil.d("jqx-test", ": 释放游戏背景的容器");
                viewGroup.removeView(viewGroup.findViewWithTag(TAG_GAME_ATMOSPHERE_CONTAINER));
            }
        }
        if (mGameController != null) {
            mGameController.release();
            mGameController = null;
        }

        if (mMsgController != null) {
            mMsgController.release();
            mMsgController = null;
        }

        super.didUnmount();
    }


    /**
     * Game key whose atmosphere is waiting to be applied. It starts as "", is set in
     * checkGameState, and is set to null once updateGameAtmosphere applies a resource and in
     * didDisappear; TextUtils.isEmpty treats "" and null alike.
     */
    private String mCurrentGameKey = "";

    @Override
    public void onResult(Map<String, Object> stringObjectMap) {
        if (AndroidInstantRuntime.support($ipChange, "41297")) {
            $ipChange.ipc$dispatch("41297", new Object[]{this, stringObjectMap});
            return;
        }
        LogUtil.d(TAG, "onResult onDispatch: " + stringObjectMap.get("msgType"));
        if (stringObjectMap != null) {
            String msgType = (String) stringObjectMap.get("msgType");
            String dataJson = (String) stringObjectMap.get("data");
            if (MC_MSG_TYPE_CHAT.equals(msgType)
                    || MC_MSG_TYPE_ENTER.equals(msgType)
                    || MC_MSG_TYPE_GIFT.equals(msgType)
                    || MC_MSG_TYPE_STAR.equals(msgType)) {
                if (mMsgController != null) {
                    mMsgController.parseChatCell(msgType, dataJson);
                }
            } else if (LIVE_STATE_CHANGE.equals(msgType)) {
                // An "st" of 0 sets the controller's live state to false and dismisses it; any
                // other value, or no "st", changes nothing.
                JSONObject tmp = JSON.parseObject(dataJson);
                if (tmp.containsKey("st")) {
                    boolean isLive = tmp.getInteger("st") == 0;
                    if (isLive) {
                        if (mGameController != null) {
                            mGameController.setLiveState(false);
                            mGameController.dismiss();
                        }

                    }
                }
            } else if (CLOSE_ROOM_USER_MIC.equals(msgType) || LF_GAME_ONE.equals(msgType)) {
                //判断是否有数据
                if (stringObjectMap.containsKey("data")) {
                    // Follows data, then args[0], then body (a JSON string). A missing data key,
                    // an unparsable object, empty args or a null first element leaves the message
                    // unhandled.
                    JSONObject object = JSON.parseObject(dataJson);
                    if (object != null) {
                        JSONArray aJsonArray = object.getJSONArray("args");
                        if (aJsonArray != null && aJsonArray.size() > 0) {
                            JSONObject tmp = aJsonArray.getJSONObject(0);
                            if (tmp != null) {
                                String paramsJson = tmp.getString("body");
                                if (CLOSE_ROOM_USER_MIC.equals(msgType)) {
                                    LFGameCloseMicModel outModel = com.alibaba.fastjson.JSON.parseObject(paramsJson, LFGameCloseMicModel.class);
                                    if (outModel != null && !TextUtils.isEmpty(outModel.content)) {
                                        ToastUtil.showCenterToast(getEngineInstance().getContext(), outModel.content);
                                    }

                                } else if (LF_GAME_ONE.equals(msgType)) {
                                    LFGameIMEventModel outModel = com.alibaba.fastjson.JSON.parseObject(paramsJson, LFGameIMEventModel.class);
                                    // A status of 21 forces portrait first; every parsed event is
                                    // then passed to the controller.
                                    if (outModel.s == 21) {
                                        changeToProtrait();
                                    }
                                    mGameController.handleEvent(outModel);
                                }
                            }
                        }
                    }

                }
            } else if (LIVE_GAME_BORADCAST.equals(msgType)) {
                // Here body is a JSON object, not a string. 0x33 equals 51, the same status
                // checkGameState requires before it applies an atmosphere. While playing, the
                // screen goes portrait and the atmosphere for "gk" is applied; otherwise the
                // background data, the view and the theme state are all cleared.
                JSONObject tmp = JSONObject.parseObject(dataJson);
                JSONArray aJsonArray = tmp.getJSONArray("args");
                if (aJsonArray != null && aJsonArray.size() > 0) {
                    JSONObject bodyObj = aJsonArray.getJSONObject(0).getJSONObject(("body"));
                    //游戏开始或游戏结束
                    boolean isPlaying = (bodyObj.getInteger("s") == 0x33);
                    if (isPlaying) {
                        changeToProtrait();
                    }
                    // The state is published before the background changes, in both branches.
                    getEngineInstance().asyncPutData(LF_GAME_STATE_CHANGE_KEY, isPlaying);
                    if (isPlaying) {
                        updateGameAtmosphere(bodyObj.getString("gk"));
                    } else {
                        getEngineInstance().asyncPutData("DATA_KEY_GARBETO_ROOM_GAME_ATMOSPHERE_BG", null);
                        if (mGameAtmosphereContainer != null) {
                            mGameAtmosphereContainer.removeAllViews();
                        }
                        mLFGameAtmosphereView = null;

                        getEngineInstance().putData("LFLWDataCenterGameThemeStateKey", new HashMap());


                    }
                }
            }
        }
    }

    /**
     * Subscribes through the "DagoChannel" plugin when it accepts calls, using msgType "*" so that
     * onResult receives every type. disconnectMessageChannel sends the same props to
     * "removeListener", so the two maps must stay identical.
     */
    private void connectMessageChannel() {
        if (AndroidInstantRuntime.support($ipChange, "41298")) {
            $ipChange.ipc$dispatch("41298", new Object[]{this});
            return;
        }
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            IPlugin iPlugin = engineInstance.findPluginByName("DagoChannel");
            if (iPlugin instanceof ICall) {
                ICall call = (ICall) iPlugin;
                Map<String, Object> props = new HashMap<>();
                props.put("msgType", "*");
                props.put("receiver", GarbetoGamePlugin.this);
                call.call(engineInstance, "addListener", props, null, null);
            }
        }
    }

    private void disconnectMessageChannel() {
        if (AndroidInstantRuntime.support($ipChange, "41301")) {
            $ipChange.ipc$dispatch("41301", new Object[]{this});
            return;
        }
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            IPlugin iPlugin = engineInstance.findPluginByName("DagoChannel");
            if (iPlugin instanceof ICall) {
                ICall call = (ICall) iPlugin;
                Map<String, Object> props = new HashMap<>();
                props.put("msgType", "*");
                props.put("receiver", GarbetoGamePlugin.this);
                call.call(engineInstance, "removeListener", props, null, null);
            }
        }
    }

    @Override
    public void onDataChanged(String key, Object newValue, Object oldValue) {
        if (AndroidInstantRuntime.support($ipChange, "41303")) {
            $ipChange.ipc$dispatch("41303", new Object[]{this, key, newValue, oldValue});
            return;
        }

        if ("onYMove".equals(key)) {
            LogUtil.d(TAG, "onDataChanged YYYYY");
            // The value of onYMove is ignored; when the panel is hidden but a game is running, the
            // move is passed to the controller as a back press.
            if (mGameController != null && !mGameController.isShowing() && mGameController.isGameActive()) {
                //将返回事件交给游戏容器处理
                mGameController.onBackPressed();
            }


        } else if (LF_ROOM_INFO_KEY.equals(key)) {
            // Everything below applies only when micStatus is present. The screen id and room
            // params are refreshed with liveid unchanged, and playing is published as micStatus ==
            // 2. When it is 2 and the room has appeared, the server is asked whether a game is
            // running.
            LaifengRoomInfoData roomInfoData = (LaifengRoomInfoData) newValue;
            if (roomInfoData != null && roomInfoData.room != null) {
                if (roomInfoData.room.micStatus != null) {

                    mScreenId = String.valueOf(roomInfoData.room.screenId);

                    Map<String, String> params = new HashMap<>(2);
                    params.put("screenid", mScreenId);
                    params.put("liveid", mRoomId);
                    mGameController.setRoomParams(params);
                    getEngineInstance().asyncPutData(LF_GAME_STATE_CHANGE_KEY, roomInfoData.room.micStatus == 2);
                    if (roomInfoData.room.micStatus == 2) {
                        //判断是否有游戏在玩
                        if (mIsAppear) {
                            checkGameState(mRoomId);
                        }
                    }
                }
            }

            // The anchor's ytid is passed on as a string whatever the mic status.
            if (roomInfoData != null && roomInfoData.anchor != null) {
                if (mGameController != null) {
                    mGameController.setAnchorId(String.valueOf(roomInfoData.anchor.ytid));
                }
            }
        } else if (EVENT_KEY_BOARD_CHANGED.equals(key)
                && newValue instanceof Map) {
            // Both entries must be non-null Integers, because the casts unbox them.
            Map map = (Map) newValue;
            int height = (int) map.get("keyboardHeight");
            boolean show = (int) map.get("isShow") == 1;
            mGameController.setInputParams(show, height);
        }
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (AndroidInstantRuntime.support($ipChange, "41305")) {
            $ipChange.ipc$dispatch("41305", new Object[]{this, requestCode, permissions, grantResults});
            return;
        }
        if (mGameController != null) {
            mGameController.onActivityRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onActivityBackPressed() {
        if (AndroidInstantRuntime.support($ipChange, "41329")) {
            return ((Boolean) $ipChange.ipc$dispatch("41329", new Object[]{this})).booleanValue();
        }
        if (mGameController != null) {
            return mGameController.onBackPressed();
        }
        return false;
    }

    @Override
    public void onLoginChanged(boolean logined) {
        if (AndroidInstantRuntime.support($ipChange, "41332")) {
            $ipChange.ipc$dispatch("41332", new Object[]{this, Boolean.valueOf(logined)});
            return;
        }
        boolean shouldShow = mShouldShowPanel;
        mShouldShowPanel = false;
        if (logined && shouldShow && mGameController != null) {
            mGameController.show();
        }
    }

    @Override
    public void onActivityLifecycleStateChanged(ActivityLifecycleState activityLifecycleState) {
        if (AndroidInstantRuntime.support($ipChange, "41335")) {
            $ipChange.ipc$dispatch("41335", new Object[]{this, activityLifecycleState});
            return;
        }
        if (activityLifecycleState == ActivityLifecycleState.RESUMED) {
            if (mGameController != null) {
                mGameController.onActivityResume();
            }
        } else if (activityLifecycleState == ActivityLifecycleState.PAUSED) {
            if (mGameController != null) {
                mGameController.onActivityPause();
            }
        }
    }

    @Override
    public void onMessage(List<DagoCell> models) {
        if (AndroidInstantRuntime.support($ipChange, "41338")) {
            $ipChange.ipc$dispatch("41338", new Object[]{this, models});
            return;
        }
        if (models != null && models.size() > 0 && mGameController != null) {
            mGameController.addMessage(models);
        }
    }

    @Override
    public void onMessage(DagoCell cell) {
        if (AndroidInstantRuntime.support($ipChange, "41342")) {
            $ipChange.ipc$dispatch("41342", new Object[]{this, cell});
            return;
        }
        if (cell != null && mGameController != null) {
            mGameController.addMessage(cell);
        }
    }

    @Override
    public void updateMessage(DagoCell message) {
        if (AndroidInstantRuntime.support($ipChange, "41350")) {
            $ipChange.ipc$dispatch("41350", new Object[]{this, message});
            return;
        }
        if (message != null && mGameController != null) {
            mGameController.addMessage(message);
        }
    }

    /**
     * Needs room info with both room and anchor, and an Activity context; otherwise nothing is
     * shared. sourceType is 3 when the room has a theme and 4 when it has none, and it is sent
     * with the room id to ShareUtils. The callback builds the share, and an error only shows its
     * message as a toast.
     */
    private void shareRoom(final LaifengRoomInfoData roomInfoData, final Context context) {
        if (AndroidInstantRuntime.support($ipChange, "41353")) {
            $ipChange.ipc$dispatch("41353", new Object[]{this, roomInfoData, context});
            return;
        }
        if (roomInfoData != null && roomInfoData.room != null && roomInfoData.anchor != null
                && context instanceof Activity) {
            // For a room id of 123, the URL is URL_PREFIX + "v.garbeto.com/123/m".
            final String jumpUrl = com.youku.laifeng.baselib.support.data.RestAPI.PROTOCOL_HEAD + "v.garbeto.com/" + roomInfoData.room.id + "/m";

            final String coverUrl = roomInfoData.anchor.faceUrl;
            final String nickName = roomInfoData.anchor.nickName;

            int sourceType = 3;
            if (TextUtils.isEmpty(roomInfoData.room.theme)) {
                sourceType = 4;
            }

            ShareUtils.get(sourceType, roomInfoData.room.id, new ShareUtils.GetResultListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuc(HashMap<String, String> data) {
                    if (AndroidInstantRuntime.support($ipChange, "41104")) {
                        $ipChange.ipc$dispatch("41104", new Object[]{this, data});
                        return;
                    }
                    // For example, a topic of "%ANCHOR_NAME% is live" with nickname "A" becomes "A
                    // is live". When the room has a theme, its placeholder is replaced as well.
                    String content = data.get("shareTopic");
                    if (TextUtils.isEmpty(roomInfoData.room.theme)) {
                        if (!TextUtils.isEmpty(content)) {
                            content = content.replace("%ANCHOR_NAME%", nickName);
                        }
                    } else {
                        if (!TextUtils.isEmpty(content)) {
                            content = content.replace("%ANCHOR_NAME%", nickName)
                                    .replace("％LIVE_THEHE％", roomInfoData.room.theme);
                        }
                    }
                    LFShare lfShare = new LFShare();
                    lfShare.title = nickName + "正在直播";
                    lfShare.content = content;
                    lfShare.coverUrl = coverUrl;
                    lfShare.weixin_url = data.get("weixin_url");
                    lfShare.weibo_url = data.get("weibo_url");
                    lfShare.other_url = data.get("other_url");
                    lfShare.jumpUrl = jumpUrl;
                    Bundle bundle = new Bundle();
                    bundle.putString("roomId", NumberUtil.valueOf(roomInfoData.room.id));
                    lfShare.extra = bundle;
                    // Sharing happens only when an IShare service is registered; the share type
                    // passed is 2.
                    if (ServiceLocator.getService(IShare.class) != null) {
                        ServiceLocator.getService(IShare.class).share((Activity) context, 2, lfShare);
                    }
                }

                @Override
                public void onErr(String msg) {
                    if (AndroidInstantRuntime.support($ipChange, "41131")) {
                        $ipChange.ipc$dispatch("41131", new Object[]{this, msg});
                        return;
                    }
                    ToastUtil.showToast(AppContext.getContext(), msg);
                }
            });
        }
    }

    /**
     * Asks the server for the room's invite state. The reply is used only while the room is still
     * shown, and only when its status is 51 with a non-empty game key. The key is then recorded as
     * pending and its atmosphere applied. The invite is shown only when body.ytid equals the
     * current user's ytid as a string. Failures are ignored.
     */
    private void checkGameState(String rid) {
        if (AndroidInstantRuntime.support($ipChange, "41354")) {
            $ipChange.ipc$dispatch("41354", new Object[]{this, rid});
            return;
        }
        GameRequest.fetchInvite(rid, new GameRequest.InviteCallback<LFGameInviteModel>() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(LFGameInviteModel model) {
                if (AndroidInstantRuntime.support($ipChange, "41415")) {
                    $ipChange.ipc$dispatch("41415", new Object[]{this, model});
                    return;
                }
                if (model != null && model.body != null && mIsAppear) {
                    LFGameIMEventModel body = model.body;
                    if (body.s == 51 && !TextUtils.isEmpty(body.gk)) {
                        mCurrentGameKey = body.gk;
                        updateGameAtmosphere(body.gk);

                        if (mGameController != null && !TextUtils.isEmpty(body.ytid)
                                && TextUtils.equals(body.ytid, UserInfo.getInstance().getYtid() + "")) {
                            mGameController.showInvite(body);
                        }
                    }
                }
            }

            public void onFailed(String msg) {
                if (AndroidInstantRuntime.support($ipChange, "41416")) {
                    $ipChange.ipc$dispatch("41416", new Object[]{this, msg});
                    return;
                }

            }
        });
    }

    private void updateGameAtmosphere(String gameKey) {//游戏背景
        if (AndroidInstantRuntime.support($ipChange, "41356")) {
            $ipChange.ipc$dispatch("41356", new Object[]{this, gameKey});
            return;
        }
        // No resource leaves the pending key set, so getAtmosphereResource can apply it once
        // resources arrive.
        LFGameAtmosphereResourceModel resource = GameAtmosphereStore.getInstance().getResource(gameKey);
        if (resource != null) {
            // The pending key is cleared as soon as a resource is found, even if no container or
            // engine is available to show it.
            mCurrentGameKey = null;
            if (mGameAtmosphereContainer != null) {
                mGameAtmosphereContainer.removeAllViews();
                IEngineInstance instance = getEngineInstance();
                if (instance != null) {
                    mLFGameAtmosphereView = new LFGameAtmosphereView(instance.getContext());
                    // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height.
                    mGameAtmosphereContainer.addView(mLFGameAtmosphereView, -1, -1);
                    mLFGameAtmosphereView.applyResources(resource);

                    instance.putData("DATA_KEY_GARBETO_ROOM_GAME_ATMOSPHERE_BG", resource);

                    //游戏状态
                    if (resource.room != null) {
                        // The theme state is published only when the resource has room data;
                        // otherwise the previous map stays.
                        Map<String, Object> stringObjectMap = new HashMap<>();
                        stringObjectMap.put("gameIcon", resource.room.gameIcon);
                        getEngineInstance().putData("LFLWDataCenterGameThemeStateKey", stringObjectMap);

                    }
                }
            }
        }

    }
}
