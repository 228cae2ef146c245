/*
 * Shows a floating game-entry button in a live room when a delivery request returns at least one
 * entry, and opens a bottom popup that hosts the linked game when the button is tapped.
 * initWithData fires the request, and its success callback fills gameUrl, gameType and bgUrl,
 * which showGamePanel later hands to the popup. The game talks back through LFAdGameManager, which
 * calls openAdDialog, gameLoaded, gameOperator and openGamePanel on this widget. Host lifecycle
 * and login callbacks are passed on to the popup as state notices, and the player is paused or
 * resumed around the panel. isReport makes the game-page exposure report happen at most once per
 * mount.
 */
package com.youku.live.laifengcontainer.wkit.widget.adgameenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.ut.device.UTDevice;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.live.dago.widgetlib.ailpbaselib.net.mtop.MtopUtils;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.ILogin;
import com.youku.live.dsl.account.ILoginChangedListener;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.manager.LFAdGameManager;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.ui.LFAdBaseDialog;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.ui.LFAdGamePopupWindow;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.ui.LFAdPageDialog;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.usecase.LFAdBilliardGameUseCase;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.usecase.LFAdGameBaseUseCase;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.usecase.LFAdGameUseCase;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.util.LFAdGameUserBehaviorUtil;
import com.youku.live.widgets.ActivityLifecycleState;
import com.youku.live.widgets.dom.CSSLayout;
import com.youku.live.widgets.impl.BaseWidget;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IWidget;
import com.youku.live.widgets.protocol.IWidgetData;
import com.youku.live.widgets.protocol.activity.IActivityLifecycleStateChangedListener;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the login listener, the game manager's operator listener and the activity-lifecycle
 * listener, so all three event streams touch the same popup and flags.
 */
public class LFADGameEnterWidget extends BaseWidget implements ILoginChangedListener, LFAdGameManager.OperatorListener, IActivityLifecycleStateChangedListener {
    public static final String ENTER_LIST_API = "mtop.youku.laifeng.delivery.pop.info.get";
    private static final String TAG = "LFADGameEnterWidget";
    private FrameLayout rootView;
    private LFADGameEnterView enterView;
    private Context mContext;
    private String mRoomId;
    private LFAdGamePopupWindow gamePopupWindow;
    // 是否已经上报了游戏可见
    private boolean isReport = false;
    /**
     * The link from the first delivery entry, with login, device-id and avatar query parameters
     * appended.
     */
    private String gameUrl;
    /**
     * Either "GameAdd" or "GameBilliard", chosen from the first entry's text; it selects the
     * popup's game type and the reward use case in openAdDialog.
     */
    private String gameType;
    /**
     * Set only when the game reports a GAME_ENTER load; it feeds the exposure report sent at
     * unmount.
     */
    private boolean isGameLoaded = false;
    /**
     * True once the delivery response had a non-empty entry list; without it, unmount sends no
     * page-exposure report.
     */
    private boolean isHaveEnter = false;
    // 是否进行过一次预加载
    private boolean isReload = false;
    private String bgUrl;
    private LFAdGameBaseUseCase gameUseCase;
    /**
     * Main-looper handler used for the delayed fallback, the player pause posts and the popup's
     * show action.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fallback posted 8000 ms after the panel opens and cancelled by gameLoaded; if the game has
     * not reported loading by then, it starts the popup's show action and, once only, resets the
     * popup and preloads the game URL again.
     */
    private Runnable forceShowCloseIv = new Runnable() {
        @Override
        public void run() {
            if (gamePopupWindow != null) {
                gamePopupWindow.startShowAction(handler);
                if (!isReload && !TextUtils.isEmpty(gameUrl)) {
                    isReload = true;
                    gamePopupWindow.resetLoad();
                    gamePopupWindow.preloadGame(gameUrl);
                }
            }
        }
    };

    @Override
    public View initHostView(Context context) {
        mContext = context;
        rootView = new FrameLayout(context);
        rootView.setVisibility(View.GONE);
        enterView = new LFADGameEnterView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = UIUtil.dip2px(120);
        layoutParams.rightMargin = UIUtil.dip2px(12);
        layoutParams.gravity = Gravity.RIGHT;
        // A tap opens the panel first and then reports the click with the current room id.
        enterView.setEnterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGamePanel();
                LFAdGameUserBehaviorUtil.reportGameEnterClick(mRoomId);
            }
        });
        rootView.addView(enterView, layoutParams);
        return rootView;
    }

    @Override
    public void initWithData(IEngineInstance engineInstance, IWidget widget, IWidgetData data) {
        super.initWithData(engineInstance, widget, data);
        // The room id comes from the engine's "liveid" option and defaults to an empty string; it
        // must be set before the request, because the success path reports exposure with it.
        mRoomId = getEngineInstance().getOptions().getString("liveid", "");
        requestEnterList();
    }

    @Override
    public void didMount() {
        super.didMount();
        // The login service may be absent, in which case no login changes reach onLoginChanged.
        ILogin iLogin = Dsl.getService(ILogin.class);
        if (iLogin != null) {
            iLogin.registerLoginChangedListener(this);
        }
    }

    @Override
    public void didUnmount() {
        super.didUnmount();
        // Popup cleanup runs only if the panel was ever created: it stops the show action, resets
        // loading, and sends the exposure report if the game never reported loading itself.
        if (gamePopupWindow != null) {
            gamePopupWindow.removeShowAction(handler);
            gamePopupWindow.resetLoad();
            GarbetoInvoker.logger().logd("reportGamePageExposure", "didUnmount  isReport: " + isReport);
            if (!isReport && isHaveEnter) {
                isReport = true;
                LFAdGameUserBehaviorUtil.reportGamePageExposure(isGameLoaded, gamePopupWindow.isShowing());
            }
            // Stops the play-time measurement that showGamePanel started.
            LFAdGameUserBehaviorUtil.finishReportGameTime();
            isGameLoaded = false;
        }
        ILogin iLogin = Dsl.getService(ILogin.class);
        if (iLogin != null) {
            iLogin.unregisterLoginChangedListener(this);
        }
        isReport = false;
        // Drops a pending 8-second fallback so it cannot fire after the widget is gone.
        handler.removeCallbacks(forceShowCloseIv);
    }

    @Override
    public void setCSSLayoutParams(CSSLayout.LayoutParams cssLayoutParams, CSSLayout.LayoutParams hostCssLayoutParams) {
        super.setCSSLayoutParams(cssLayoutParams, hostCssLayoutParams);
    }

    /**
     * Creates the popup lazily, only once, using the gameType known at that moment, so the type
     * must already have been set by the delivery response.
     */
    private void initGamePanel() {
        if (gamePopupWindow == null) {
            gamePopupWindow = new LFAdGamePopupWindow(mContext, mRoomId);
            gamePopupWindow.setShowGameBtn(true);
            gamePopupWindow.setGameType(gameType);
            // When the popup closes, the play-time measurement ends and the engine is asked to
            // resume the player that showGamePanel paused.
            gamePopupWindow.setDismissListener(new LFAdGamePopupWindow.OnDismissListener() {

                @Override
                public void dismiss() {
                    LFAdGameUserBehaviorUtil.finishReportGameTime();
                    if (mEngineInstance != null) {
                        mEngineInstance.asyncPutData("resume_player", null);
                    }
                }
            });
            // Hands this widget to the manager as its OperatorListener, so game callbacks only
            // arrive after the panel has first been created.
            LFAdGameManager.getInstance().initListener(this);
        }

    }

    /**
     * Does nothing if the panel is already showing, the activity is finishing or destroyed, or the
     * engine has no root view to anchor the popup to.
     */
    private void showGamePanel() {
        initGamePanel();
        if (!gamePopupWindow.isShowing()) {
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            if (mEngineInstance == null || mEngineInstance.getRootView() == null) {
                return;
            }
            // The order matters: the background is loaded, the popup is shown at the bottom of the
            // engine root, the game URL is preloaded, timing starts, and the 8000 ms fallback is
            // scheduled.
            gamePopupWindow.loadBg(bgUrl);
            gamePopupWindow.showAtLocation(mEngineInstance.getRootView(), Gravity.BOTTOM, 0, 0);
            gamePopupWindow.preloadGame(gameUrl);
            LFAdGameUserBehaviorUtil.startReportGameTime();
            handler.postDelayed(forceShowCloseIv, 8 * 1000l);
            // The player pause is posted rather than sent at once, so it runs in a later
            // main-thread message after the popup has been shown.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEngineInstance != null) {
                        mEngineInstance.asyncPutData("pause_player", null);
                    }
                }
            });
        }
    }

    /**
     * Asks the delivery API for the room-bubble position; the ext value is a JSON string holding
     * the channel ttid, so a ttid of abc gives {"pid":"abc"}.
     */
    private void requestEnterList() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("position", "ROOM_BUBBLE");
        paramsMap.put("ext", String.format("{\"pid\":\"%s\"}", GarbetoInvoker.channelHelper().getTtid()));
        GarbetoInvoker.logger().logd(TAG, "requestEnterList ===== ttid = " + GarbetoInvoker.channelHelper().getTtid());
        LFMtopHttpHelper.getInstance().doRequest(ENTER_LIST_API, paramsMap, false, new LFMtopRequestListner() {
            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                GarbetoInvoker.logger().logd(TAG, "onSystemError");
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
                GarbetoInvoker.logger().logd(TAG, "onSuccess: " + mtopResponse.toString());
                if (mtopResponse.isApiSuccess()) {
                    JSONObject object = mtopResponse.getDataJsonObject();
                    try {
                        // Missing data or args keys throw a JSONException, which the catch below
                        // turns into hiding the entry.
                        JSONArray jsonArray = object.getJSONObject("data").getJSONArray("args");
                        if (rootView != null && enterView != null) {
                            // An empty list hides the entry and leaves isHaveEnter false, so no
                            // exposure is reported at unmount.
                            if (jsonArray == null || jsonArray.length() <= 0) {
                                rootView.setVisibility(View.GONE);
                                return;
                            }
                            // The manager gets the hosting activity only when the context really
                            // is an Activity.
                            if (mContext instanceof Activity) {
                                LFAdGameManager.getInstance().attachActivity((Activity) mContext);
                            }
                            isHaveEnter = true;
                            // Only the first entry is used; its text decides between the two game
                            // types, and any other text falls back to billiard.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            if ("添一笔".equals(jsonObject.optString("text"))) {
                                gameType = "GameAdd";
                            } else {
                                gameType = "GameBilliard";
                            }
                            rootView.setVisibility(View.VISIBLE);
                            enterView.setEnterImgUrl(jsonObject.getString("image"));

                            gameUrl = jsonObject.optString("link");
                            ILogin iLogin = Dsl.getService(ILogin.class);
                            String utdid = UTDevice.getUtdid(mContext);
                            String faceUrl = "";
                            UserInfo userInfo = UserInfo.getInstance();
                            if (userInfo.getUserInfo() != null) {
                                faceUrl = UserInfo.getInstance().getUserInfo().getFaceUrl();
                            }
                            // Avoids a doubled separator: a link ending in a=1& gets isLogin=…
                            // added directly, while a=1 gets &isLogin=…. If the login service is
                            // missing, nothing is appended.
                            if (gameUrl.endsWith("&")) {
                                if (iLogin != null) {
                                    gameUrl += "isLogin=" + iLogin.isLogined() + "&utdid=" + URLEncoder.encode(utdid) + "&faceUrl=" + URLEncoder.encode(String.valueOf(faceUrl));
                                }
                            } else {
                                if (iLogin != null) {
                                    gameUrl += "&isLogin=" + iLogin.isLogined() + "&utdid=" + URLEncoder.encode(utdid) + "&faceUrl=" + URLEncoder.encode(String.valueOf(faceUrl));
                                }
                            }
                            // The background URL is optional; without an ext object, bgUrl keeps
                            // its previous value.
                            JSONObject extObject = jsonObject.optJSONObject("ext");
                            if(extObject != null) {
                                bgUrl = extObject.optString("background");
                            }
                            LFAdGameUserBehaviorUtil.reportGameEnterExposure(mRoomId);
                            // If the manager flagged that the panel should open, the flag is
                            // cleared first so it opens only once, and showGamePanel is posted to
                            // the root view so it runs after this callback returns.
                            if (LFAdGameManager.getInstance().isNeedOpenGamePanel()) {
                                LFAdGameManager.getInstance().setNeedOpenGamePanel(false);
                                initGamePanel();
                                rootView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showGamePanel();
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (rootView != null && enterView != null) {
                            rootView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                GarbetoInvoker.logger().logd(TAG, "onError: " + mtopResponse.toString());
            }
        });
    }

    @Override
    public void openAdDialog(final String params) {
        if (!(mContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mContext;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        String redPackType = "";
        String round = "";
        // The type is read before the round, so a missing type leaves both as empty strings, and a
        // missing round leaves only the round empty.
        try {
            JSONObject jsonObject = new JSONObject(params);
            redPackType = jsonObject.getString("type");
            round = jsonObject.getString("round");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null or unknown gameType falls through to the billiard use case.
        if ("GameAdd".equals(gameType)) {
            gameUseCase = new LFAdGameUseCase();
        } else {
            gameUseCase = new LFAdBilliardGameUseCase();
        }
        gameUseCase.attachContext(mContext)
                .setRoomId(mRoomId)
                .setRedPackType(redPackType)
                .setRound(round)
                .setParams(params)
                .setOperatorListener(new LFAdBaseDialog.OperationListener() {
                    // The game's original params are sent back to it with a success flag added,
                    // then the game is told the reward page closed; nothing is sent if the popup
                    // was never created.
                    @Override
                    public void onRewardAdFinish(boolean finish, String msg) {
                        if (gamePopupWindow != null) {
                            try {
                                JSONObject resultObj = new JSONObject(params);
                                resultObj.put("success", finish);
                                gamePopupWindow.invokeGame(resultObj.toString());
                                gamePopupWindow.notifyState("redPageDismiss");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        gameUseCase.handleReward();
    }

    @Override
    public void openGamePanel() {
        if (gamePopupWindow != null) {
            gamePopupWindow.dismiss();
        }
    }

    @Override
    public void gameLoaded(String params) {
        // Any load callback starts the show action and cancels the 8-second fallback, even when
        // params is empty or has another type.
        if (gamePopupWindow != null) {
            gamePopupWindow.startShowAction(handler);
            handler.removeCallbacks(forceShowCloseIv);
            try {
                if (!TextUtils.isEmpty(params)) {
                    JSONObject jsonObject = new JSONObject(params);
                    String type = jsonObject.getString("type");
                    // Only GAME_ENTER marks the game as loaded, and the exposure is reported at
                    // most once through isReport.
                    if ("GAME_ENTER".equals(type)) {
                        GarbetoInvoker.logger().logd("reportGamePageExposure", "gameLoaded");
                        gamePopupWindow.setGameLoaded(true);
                        isGameLoaded = true;
                        if (!isReport) {
                            isReport = true;
                            LFAdGameUserBehaviorUtil.reportGamePageExposure(true, gamePopupWindow.isShowing());
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void gameOperator(String params) {
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = new JSONObject(params);
                String type = jsonObject.getString("type");
                // "login" uses a separate login service found through ServiceLocator and opens
                // login only when the user is not signed in; "notifyFollowed" sends the follow
                // chat message, and other types are ignored.
                if ("login".equals(type)) {
                    com.youku.laifeng.lib.diff.service.common.ILogin iLogin = ServiceLocator.getService(com.youku.laifeng.lib.diff.service.common.ILogin.class);
                    if (iLogin != null && !iLogin.isLogin()) {
                        iLogin.login(mContext);
                    }
                } else if ("notifyFollowed".equals(type)) {
                    sendFollowMsg();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginChanged(boolean isLogined) {
        // Only sign-ins are passed to the popup; sign-outs are ignored.
        if (isLogined) {
            if (gamePopupWindow != null) {
                gamePopupWindow.loginCallback();
            }
        }
    }

    @Override
    public void onActivityLifecycleStateChanged(ActivityLifecycleState state) {
        // On resume, the game is told it is back in the foreground, and 500 ms later the pause
        // request is sent again if the panel is still showing, so the player stays paused under
        // the panel.
        if (state == ActivityLifecycleState.RESUMED) {
            if(gamePopupWindow != null) {
                gamePopupWindow.notifyState("willEnterForeground");
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mEngineInstance != null && gamePopupWindow != null && gamePopupWindow.isShowing()) {
                        mEngineInstance.asyncPutData("pause_player", null);
                    }
                }
            }, 500l);
        } else if (state == ActivityLifecycleState.PAUSED) {
            if(gamePopupWindow != null) {
                gamePopupWindow.notifyState("didEnterBackground");
            }
        }
    }

    /**
     * Posts a fixed chat message to the current room through the lf.chat API; all three callbacks
     * only log the return message.
     */
    private void sendFollowMsg() {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", mRoomId);
        params.put("content", "关注之后，私信走起");
        params.put("logApp", "1001");
        MtopUtils.request("mtop.youku.live.lf.chat", params, false,
                new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                        GarbetoInvoker.logger().logd(TAG, "sendBarrage---onSuccess: " + mtopResponse.getRetMsg());
                    }

                    @Override
                    public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                        GarbetoInvoker.logger().logd(TAG, "sendBarrage---onSystemError: " + mtopResponse.getRetMsg());
                    }

                    @Override
                    public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                        GarbetoInvoker.logger().logd(TAG, "sendBarrage---onError: " + mtopResponse.getRetMsg());
                    }
                });
    }

    /**
     * Shows a reward dialog directly and sets the room, round and pack type after show(); its
     * finish callback sends the same success-flagged params back to the game as openAdDialog does.
     */
    private void showRedBagDialog(final String redPackType, String round, final String params) {
        LFAdPageDialog dialog = new LFAdPageDialog(mContext, R.style.LFContainerAdPageDialogStyle, redPackType, round);
        dialog.show();
        dialog.setRoomId(mRoomId);
        dialog.setRound(round);
        dialog.setRedPackInfo(redPackType, "");
        dialog.setOperationListener(new LFAdBaseDialog.OperationListener() {
            @Override
            public void onRewardAdFinish(boolean finish, String msg) {
                if (gamePopupWindow != null) {
                    try {
                        JSONObject resultObj = new JSONObject(params);
                        resultObj.put("success", finish);
                        gamePopupWindow.invokeGame(resultObj.toString());
                        gamePopupWindow.notifyState("redPageDismiss");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
