/*
 * Hosts a mini-game screen made of a web container that runs the game page, a bottom link-mic bar
 * and an optional atmosphere layer whose skin comes from GameAtmosphereStore. Callers hand in a
 * LinkMicManager and then bind an event model, which loads the game URL, fills the mic bar and
 * applies the atmosphere resources. When the page finishes loading, the manager is told which URL
 * loaded. Native code talks to the page by loading javascript: URLs that call invokeMiniGame.
 * Match JSON becomes an Ali RTC push info that the manager uses to join a channel, and the
 * manager's volume callbacks start or stop the mic animation.
 */
package com.youku.laifeng.game.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alivc.rtc.AliRtcEngine;
import com.taobao.phenix.intf.Phenix;
import com.youku.alix.model.AlixPushMode;
import com.youku.alix.model.AliRtcPushInfo;
import com.youku.laifeng.baselib.utils.ParseUtils2;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.game.R;
import com.youku.laifeng.game.GameAtmosphereStore;
import com.youku.laifeng.game.bean.LFGameAtmosphereResourceModel;
import com.youku.laifeng.game.bean.LFGameIMEventModel;
import com.youku.laifeng.game.linkmic.LinkMicManager;
import com.youku.laifeng.game.linkmic.listener.LinkMicListener;
import com.youku.laifeng.game.linkmic.bean.Qualification;
import com.youku.laifeng.game.linkmic.bean.RTCAuthInfo;
import com.youku.laifeng.game.tracker.LFGameErrorTracker;
import com.youku.laifeng.game.tracker.LFGameUTHelper;
import com.youku.laifeng.livebase.utils.LFLiveYKRtcVideoProfiles;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.game.LFGameBottomBar;

import java.util.List;
import java.util.Locale;

/**
 * 小游戏容器视图：包含游戏网页、连麦栏及氛围资源
 */
public class LFGameContainerView extends FrameLayout implements View.OnClickListener {


    private LFGameWebContainerView webContainer;
    private LFGameLinkMicView bottomLinkMicView;
    private LFGameIMEventModel eventModel;
    private LFGameBottomBar bottomBar;
    private LinkMicManager linkMicManager;
    private ImageView mBackView;
    private ImageView mShareView;
    private LFGameAtmosphereView mLFGameAtmosphereView;
    /**
     * Receives close and share taps; while it is null, taps do nothing and no click event is
     * reported.
     */
    private ActionCallback callback;

    public interface ActionCallback {
        void onClose();
        void onShare();
    }

    public LFGameContainerView(@NonNull Context context) {
        this(context, null);
    }

    public LFGameContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so the layout is inflated and wired on every
     * construction path.
     */
    public LFGameContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lf_game_container_view, this);
        // 拦截点击，避免穿透到下层视图
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        bottomLinkMicView = findViewById(R.id.lf_game_linkmic);
        webContainer = findViewById(R.id.lf_game_webview);
        bottomBar = findViewById(R.id.lf_game_bottom_bar);
        mBackView = findViewById(R.id.lf_game_close);
        mShareView = findViewById(R.id.lf_game_share);
        mLFGameAtmosphereView = findViewById(R.id.lf_game_atmosphere);

        // Pushes the close and share icons down by the status bar height so they sit below it.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBackView.getLayoutParams();
        if (params != null) {
            params.topMargin = StatusBarUtils.getStatusBarHeight(context);
            mBackView.setLayoutParams(params);
        }
        FrameLayout.LayoutParams shareParams = (FrameLayout.LayoutParams) mShareView.getLayoutParams();
        if (params != null) {
            shareParams.topMargin = StatusBarUtils.getStatusBarHeight(context);
            mShareView.setLayoutParams(shareParams);
        }

        mBackView.setOnClickListener(this);
        mShareView.setOnClickListener(this);

        // Forwards page-load completion to the manager, but only if one was set before loading
        // finished.
        webContainer.setStateListener(new LFGameWebContainerView.WebStateListener() {
            @Override
            public void onLoadFinished(String url) {
                if (linkMicManager != null) {
                    linkMicManager.notifyPageLoaded(url);
                }
            }

            @Override
            public void onLoadError(int code, String responseData, String url) {

            }

        });

    }

    /**
     * Call setLinkMicManager first: the manager receives the model and game URL only if it is
     * already set here. A null model is ignored. An empty gurl skips both page loading and
     * setGameUrl, while the mic bar and atmosphere are still updated.
     */
    public void bindEventModel(LFGameIMEventModel model, String pkResourceJson) {
        if (model == null) {
            return;
        }
        if (linkMicManager != null) {
            linkMicManager.setEventModel(model);
        }
        this.eventModel = model;

        if (webContainer != null && !TextUtils.isEmpty(eventModel.gurl)) {
            webContainer.loadUrl(eventModel.gurl);

            if (linkMicManager != null) {
                linkMicManager.setGameUrl(model.gurl);
            }
        }

        if (bottomLinkMicView != null) {
            bottomLinkMicView.setPlayerAvatar(model.ua);
            bottomLinkMicView.setAnchorAvatar(model.aa);
            bottomLinkMicView.setAnchorInfo(model.an, model.aytid);
            bottomLinkMicView.setPlayerNickname(model.un);
            // Mute toggles on the mic bar are passed to the manager if one is present at the time
            // of the toggle.
            bottomLinkMicView.setEventListener(new LFGameLinkMicView.MicStateListener() {
                @Override
                public void onMicStateChanged(boolean isMute) {
                    if (linkMicManager != null) {
                        linkMicManager.setMute(isMute);
                    }
                }
            });
        }

        if (mLFGameAtmosphereView != null) {
            // Resources are looked up by the game key gk; when none are stored the layer is hidden
            // and the icons from the layout stay in place.
            LFGameAtmosphereResourceModel resourceModel = GameAtmosphereStore.getInstance().getResource(model.gk);
            if (resourceModel != null) {
                mLFGameAtmosphereView.setVisibility(VISIBLE);
                mLFGameAtmosphereView.applyResources(resourceModel);
                loadGameIcons(resourceModel);

                if (webContainer != null) {
                    webContainer.bindGameResources(resourceModel);
                }
            } else {
                mLFGameAtmosphereView.setVisibility(GONE);
            }
        }
    }

    public void setFollowState(boolean isFollowed) {
        if (bottomLinkMicView != null) {
            bottomLinkMicView.setFollowState(isFollowed);
        }
    }

    /**
     * Replaces the back and share icons with images loaded by Phenix and passes the same resources
     * to the mic bar; a model without game data changes nothing.
     */
    private void loadGameIcons(LFGameAtmosphereResourceModel model) {
        if (model == null || model.game == null) {
            return;
        }
        Phenix.instance().load(model.game.backIcon).into(mBackView);
        Phenix.instance().load(model.game.shareIcon).into(mShareView);

        if (bottomLinkMicView != null) {
            bottomLinkMicView.setAtmosphereResource(model);
        }
    }

    /**
     * 调用网页中的 invokeMiniGame 方法
     * @param resultJson
     */
    public void invokeMiniGame2(String resultJson) {
        if (webContainer != null) {
            // Example: the resultJson {"a":"it's"} produces
            // javascript:invokeMiniGame('{"a":"it\'s"}'). A null resultJson produces the literal
            // text 'null' inside the quotes.
            String json = String.format(Locale.US, "javascript:invokeMiniGame('%s')", escapeJsString(resultJson));
            webContainer.loadUrl(json);
        }
    }

    // 转义为 JS 单引号字符串内容，避免内容破坏脚本
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first. If this ran later, it would also double the backslashes
        // just added for quotes and newlines, so \' would become \\' and the quote would end the
        // string.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    /**
     * 根据匹配结果中的 RTC 鉴权信息开始连麦
     * @param maTchJson
     * @param pkId
     */
    public void startLinkMic(String maTchJson, String pkId) {
        // Without a manager nothing happens, not even the error report.
        if (linkMicManager == null) {
            return;
        }

        if (!TextUtils.isEmpty(maTchJson)) {
            Qualification info = parseQualification(maTchJson);
            if (info != null) {
                linkMicManager.joinChannel(info);
            }
        } else {
            // Only an empty match string is reported; a string that parses to null is dropped
            // silently.
            LFGameErrorTracker.report("10003", "Link mic RTC is null", null);
        }
    }

    private Qualification parseQualification(String maTchJson) {
        // The string is parsed generically first, and it is mapped onto RTCAuthInfoData only when
        // that parse gives a non-null object.
        final RTCAuthInfo.RTCAuthInfoData rtcInfo = JSON.parseObject(maTchJson) == null ? null : JSON.parseObject(maTchJson, RTCAuthInfo.RTCAuthInfoData.class);

        if (rtcInfo != null) {
            Qualification info = new Qualification();
            // userid and channelId arrive as strings and are converted by ParseUtils2 into the
            // numeric user and room ids. The video profile is fixed to the constant named for
            // 640x360 at 15.
            info.userId = ParseUtils2.parse2Long(rtcInfo.userid);
            info.roomId = ParseUtils2.parse2Long(rtcInfo.channelId);
            info.userName = "userName";
            info.type = 1;
            info.rtcInfo = new Qualification.RtcInfo(buildAliRtcInfo(rtcInfo), LFLiveYKRtcVideoProfiles.YK_VIDEO_PROFILE_640_360_15);
            return info;
        }

        return null;
    }

    /**
     * Copies the auth fields one to one into an Ali RTC video push info; note that screenId
     * becomes the session id.
     */
    private static AliRtcPushInfo buildAliRtcInfo(RTCAuthInfo.RTCAuthInfoData rtcInfo) {
        AliRtcPushInfo aliRtcPushInfo = new AliRtcPushInfo();
        aliRtcPushInfo.mode = AlixPushMode.AlixPushModeAliRTCVideo;

        aliRtcPushInfo.appId = rtcInfo.appid;
        aliRtcPushInfo.nonce = rtcInfo.nonce;
        aliRtcPushInfo.mTimestamp = rtcInfo.timestamp;
        aliRtcPushInfo.mUserId = rtcInfo.userid;
        aliRtcPushInfo.gslb = rtcInfo.gslb;
        aliRtcPushInfo.mToken = rtcInfo.token;
        aliRtcPushInfo.channelId = rtcInfo.channelId;
        aliRtcPushInfo.mSessionId = rtcInfo.screenId;
        return aliRtcPushInfo;
    }

    /**
     * manager must not be null. It gets this view's listener and the mic bar so that it can update
     * the bar.
     */
    public void setLinkMicManager(LinkMicManager manager) {
        this.linkMicManager = manager;
        linkMicManager.addListener(linkMicListener);
        linkMicManager.setMicView(bottomLinkMicView);
    }

    public void reload() {
        if (webContainer != null) {
            webContainer.reload();
        }
    }

    public void jumpToPlayAgain(LFGameIMEventModel eventModel) {
        if (eventModel == null) {
            return;
        }
        if (webContainer != null) {
            // fastjson serializes the event model, and the result is inserted without quotes as a
            // JS object literal, the second argument after the action name.
            String json = String.format(Locale.US, "javascript:invokeMiniGame('jumpToPlayAgain',%s)", JSONObject.toJSONString(eventModel));
            webContainer.loadUrl(json);
        }
    }

    @Override
    public void onClick(View v) {
        // The click analytics event is sent after the callback runs and only when a callback
        // exists.
        int id = v.getId();
        if (id == R.id.lf_game_close) {
            if (callback == null) {
                return;
            }
            callback.onClose();
            LFGameUTHelper.getInstance().reportClickMethod("gameliveback");
        } else if (id == R.id.lf_game_share) {
            if (callback == null) {
                return;
            }
            callback.onShare();
            LFGameUTHelper.getInstance().reportClickMethod("gameshare");
        }
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * Set as a field initializer, so it already exists when setLinkMicManager registers it.
     */
    private LinkMicListener linkMicListener = new LinkMicListener() {

        @Override
        public void onMic(boolean state, int error) {
            LogUtil.d("jqx-test", "onMic: success " + state + "reason" + error);
        }

        @Override
        public void onLinkStateChanged(boolean success, int reason) {

        }

        @Override
        public void release() {

        }

        @Override
        public void onAudioVolumeIndication(List<AliRtcEngine.AliRtcAudioVolume> audioVolume, int size) {
            // Entries that are null or whose user id is not "0" are skipped. Each remaining entry
            // sets the animation state, so the last one decides it.
            for (AliRtcEngine.AliRtcAudioVolume engine : audioVolume) {
                if (engine == null || !"0".equals(engine.mUserId)) {
                    continue;
                }

                // A volume above 120 starts the mic animation and anything up to 120 stops it; for
                // example, 121 starts it and 120 stops it.
                if (engine.mVolume > 120) {
                    bottomLinkMicView.startMicAnimation();
                } else {
                    bottomLinkMicView.stopMicAnimation();
                }
            }
        }
    };

    /**
     * Destroys the manager but keeps the reference, so later calls on this view still reach the
     * destroyed manager.
     */
    public void release() {
        if (linkMicManager != null) {
            linkMicManager.onDestroy();
        }
    }

    public LFGameBottomBar getBottomBar() {
        return bottomBar;
    }

    public void resumeLinkMic(){
        if (bottomLinkMicView != null) {
            bottomLinkMicView.unlockMic();
        }
    }

    /**
     * Set when the view leaves the window; nothing here resets it, so it stays true even if the
     * view is attached again.
     */
    private boolean detached = false;
    public boolean isDetached() {
        return  detached;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }
}
