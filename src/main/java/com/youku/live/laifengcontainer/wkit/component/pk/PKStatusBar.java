/*
 * Shows a PK battle status bar and its overlay animation views inside a Weex component. Input
 * arrives by two routes: engine data keys reach onDataChanged, and socket or bus events reach the
 * onEventMainThread handlers. initComponentHostView builds the root FrameLayout, reusing views
 * from the engine's recycle pool, and init then subscribes to the data keys and the event bus;
 * release undoes both and hands the views back to the pool. Room info, mic-count notices and
 * battle events set mRoomId, mPkStatusKey, isPk and getPkEvent, which decide whether the bar fades
 * in, is hidden or is left alone, tracked in stateOfPKBar. Animation requests are written to
 * engine keys and come back through onDataChanged to the frame animator views and helpers.
 */
package com.youku.live.laifengcontainer.wkit.component.pk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baselib.common.api.BattleApi;
import com.youku.laifeng.baselib.request.battle.BattleCheckCallback;
import com.youku.laifeng.baselib.biz.broadcast.BroadcastCenter;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.animationview.AnimationImageView;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.gift.panel.event.GiftPanelEvents.GiftSendEvent;
import com.youku.laifeng.lib.gift.showframe.controller.BigGiftEffectController;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.laifengcontainer.wkit.bean.Pk.AnimModel;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.laifengcontainer.wkit.component.common.events.CommonEvents;
import com.youku.live.laifengcontainer.wkit.component.common.utils.NetUtils;
import com.youku.live.laifengcontainer.wkit.component.common.utils.StatusBarUtil;
import com.youku.live.laifengcontainer.wkit.component.common.utils.UtUtil;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkBattle;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkMsg;
import com.youku.live.laifengcontainer.wkit.component.pk.config.GarbetoPkMcuSeiConfig;
import com.youku.live.laifengcontainer.wkit.component.pk.dialog.FirstBloodDialog;
import com.youku.live.laifengcontainer.wkit.component.pk.dialog.RushForTreasurePanel;
import com.youku.live.dago.widgetlib.util.AsyncInflaterUtils;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.BattleParser;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.LotteryBoxHelper;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.PkHelper;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.RushTreasureHelper;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.SnowballHelper;
import com.youku.live.laifengcontainer.wkit.component.pk.view.PKBar;
import com.youku.live.livesdk.model.mtop.data.PlayerbackViewModel;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.BackgroundTaskHub;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IProps;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import org.json.JSONObject;

/**
 * Registered as an IDataHandler only for the keys listed in initWithLiveSDK. The same engine is
 * also the recycle pool for PKBar and FrameAnimatorView instances, keyed by class name.
 */
public class PKStatusBar extends ProxyWXComponent<FrameLayout> implements IDataHandler {

    /**
     * Every method below first asks AndroidInstantRuntime whether its id is supported. If it is,
     * the arguments go to ipc$dispatch and the local body is skipped, so changes to a body have no
     * effect while a dispatch for that id is active.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "PKStatusBar";
    private static final int PKBAR_STATE_HIDDEN = 0;//pkbar 隐藏
    private static final int PKBAR_STATE_SHOWN = 1;//pkbar 显示
    private static final int PKBAR_STATE_SHOWING = 2;//正在显示过程 显示、显示之前关闭、消息回调时，都要判断
    /**
     * Possible values of mPkStatusKey, compared in changePkBarStatus. 1 hides the bar and clears
     * isPk; 2 marks the room as in PK. Any other number leaves every flag and view as it was.
     */
    private static final int MIC_SINGLE = 1;
    private static final int MIC_DOUBLE = 2;
    /**
     * This is the view handed to the framework as host view. It is null between releaseView and
     * the next initComponentHostView, which is why several handlers check it before changing
     * visibility.
     */
    FrameLayout mRootView;
    /**
     * Built 500 ms after room info arrives in updateWithData, and only if the snowball views and
     * the controller already exist. Until then playEggAnim and stopEggAnim do nothing.
     */
    SnowballHelper mSnowballHelper;
    FrameAnimatorView mNotGiftAnimatorView;
    FrameAnimatorView mSnowballLeftView;
    FrameAnimatorView mSnowballRightView;
    FrameAnimatorView mDelayTimeView;
    /**
     * In the async path this is created on a worker thread and may not exist yet. Every play*Anim
     * method returns without playing while it is null.
     */
    BigGiftEffectController mBigGiftEffectController;
    private PKBar mPkBar;
    private Object mRoom;
    private String mRoomId;
    private String mAnchorId;
    private long mScreenId;
    /**
     * Typed as Object so that either updateWithData overload can fill it.
     */
    private Object mRoomInfo;
    /**
     * Holds the player frame size that initPkAboutParams uses to size the bar. It is set from the
     * LFLWDataCenterPlaybackViewStateKey key and cleared in release.
     */
    private PlayerbackViewModel mPlayerbackViewModel;
    /**
     * Created on the first treasure-panel event and reused after that. Its box view is also passed
     * into panel animations by the ShowPkAniEvent handler.
     */
    private RushForTreasurePanel mRushForTreasurePanel;
    private LotteryBoxHelper mLotteryBoxHelper;
    private FirstBloodDialog mFirstBloodDialog;
    private RushTreasureHelper mRushTreasureHelper;

    private boolean mHorizontalScreen;

    /**
     * Written only in changePkBarStatus. translationPkBarUp, translationPkBarDown and resumePkBar
     * do nothing with the bar's position while it is false.
     */
    private boolean isPk;//是否处于pk状态
    /**
     * Read by resumePkBar to choose when the bar is moved back down. In this class it is only ever
     * set to false, in reset.
     */
    private boolean isExpressionClick;
    /**
     * Filled by initScreenParams. resumePkBar uses it to choose between moving the bar down and
     * showing the bottom bar.
     */
    private boolean isAllScreen;
    /**
     * Set to true when a ready, start, pking or punish socket event matches this room, and cleared
     * by reset. For MIC_DOUBLE, changePkBarStatus only shows the bar once this is true, so a
     * mic-count notice on its own never shows it.
     */
    private boolean getPkEvent;
    /**
     * Width, full activity height and status-bar height in pixels, read once in initScreenParams.
     * They stay 0 if there was no context, and then the translation distances are computed from 0.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private int mStatusBarHeight;

    /**
     * Last mic type, from the dagoLivePlaybackMicCountNotify key or from the body.t value in
     * requestInitPkInfo. changePkBarStatus reads it when it runs, not when the change was
     * scheduled.
     */
    private int mPkStatusKey;

    /**
     * Set in destroy and cleared by initComponentHostView. The worker-thread init task and
     * addAnimViews check it so they stop once the component has been torn down.
     */
    private boolean destroyed = false;
    /**
     * Chosen once per host-view build. When true, the animator views and the controller are
     * created on a worker thread and attached later, instead of inline.
     */
    private boolean supportAsyncInflater = false;
    /**
     * Posts to the main looper and carries every delayed task here: mic evaluation, fallback
     * timeout, snowball setup and the lottery dialog. release removes all of them at once.
     */
    private WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper());


    /**
     * Both constructors only pass their arguments to the superclass. All setup happens later, in
     * initComponentHostView.
     */
    public PKStatusBar(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public PKStatusBar(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }


    /**
     * Subscribes this component to each engine key it handles, and does nothing when no engine
     * instance is found. releaseWithLiveSDK removes exactly the same list, so every subscription
     * made here is dropped on release.
     */
    private void initWithLiveSDK() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40561")) {
            ipChange.ipc$dispatch("40561", new Object[]{this});
            return;
        }
        perfMonitorPoint("initComponentHostView", "addDataHandler.begin");
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            // dagoLiveIdProp and the getLfRoomInfo key work as a pair during a room switch. The
            // first resets the bar, and the second supplies the ids for the new room.
            engineInstance.addDataHandler("dagoLiveIdProp", this);
            engineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engineInstance.addDataHandler("DATA_KEY_GARBETO_PK_BRIDGE", this);
            engineInstance.addDataHandler("DATA_KEY_GARBETO_KEYBOARD_SHOW", this);
            engineInstance.addDataHandler("DATA_KEY_GARBETO_GIFT_PANEL_SHOW", this);
            engineInstance.addDataHandler("DATA_LAFENG_PK_ANIM", this);
            engineInstance.addDataHandler("DATA_GARBETO_ANIM_EGG", this);
            engineInstance.addDataHandler("DATA_GARBETO_ANIM_DELAYR_STOP", this);
            engineInstance.addDataHandler("DATA_GARBETO_ANIM_EGG_STOP", this);
            engineInstance.addDataHandler("DATA_KEY_GARBETO_ROOM_SHOW_COVER", this);
            engineInstance.addDataHandler("dagoLivePlaybackMicCountNotify", this);
            engineInstance.addDataHandler("LFLWDataCenterPlaybackViewStateKey", this);
            engineInstance.addDataHandler("data_key_dago_playback_recover", this);
            engineInstance.addDataHandler("data_key_dago_playback_error", this);
        }
        perfMonitorPoint("initComponentHostView", "addDataHandler.end");
    }

    private void releaseWithLiveSDK() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40562")) {
            ipChange.ipc$dispatch("40562", new Object[]{this});
            return;
        }
        // Without an engine instance nothing is unsubscribed or cleared. release still goes on
        // with the rest of its teardown.
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            perfMonitorPoint("initComponentHostView", "removeDataHandler.begin");
            engineInstance.removeDataHandler("dagoLiveIdProp", this);
            engineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engineInstance.removeDataHandler("DATA_KEY_GARBETO_PK_BRIDGE", this);
            engineInstance.removeDataHandler("DATA_KEY_GARBETO_KEYBOARD_SHOW", this);
            engineInstance.removeDataHandler("DATA_KEY_GARBETO_GIFT_PANEL_SHOW", this);
            engineInstance.removeDataHandler("DATA_LAFENG_PK_ANIM", this);
            engineInstance.removeDataHandler("DATA_GARBETO_ANIM_EGG", this);
            engineInstance.removeDataHandler("DATA_GARBETO_ANIM_DELAYR_STOP", this);
            engineInstance.removeDataHandler("DATA_GARBETO_ANIM_EGG_STOP", this);
            engineInstance.removeDataHandler("DATA_KEY_GARBETO_ROOM_SHOW_COVER", this);
            engineInstance.removeDataHandler("dagoLivePlaybackMicCountNotify", this);
            engineInstance.removeDataHandler("LFLWDataCenterPlaybackViewStateKey", this);
            engineInstance.removeDataHandler("data_key_dago_playback_recover", this);
            engineInstance.removeDataHandler("data_key_dago_playback_error", this);
            perfMonitorPoint("initComponentHostView", "removeDataHandler.end");
            perfMonitorPoint("initComponentHostView", "asyncPutData.begin");
            // After unsubscribing, the animation keys are overwritten with null. Later readers of
            // these keys then find no payload instead of this component's last animation request.
            engineInstance.asyncPutData("DATA_LAFENG_PK_ANIM", null);
            engineInstance.asyncPutData("DATA_GARBETO_ANIM_EGG", null);
            engineInstance.asyncPutData("DATA_LAIFEN_ANIM_DELAYR", null);
            engineInstance.asyncPutData("DATA_GARBETO_PK_PANEL_ANIM", null);
            engineInstance.asyncPutData("DATA_GARBETO_PK_COMMON_ANIM", null);
            perfMonitorPoint("initComponentHostView", "asyncPutData.end");
        }
    }


    /**
     * Handles one key per call by matching its name. Values of an unexpected type are dropped. The
     * two stop keys and the cover key act whatever the value is. PK_BRIDGE, KEYBOARD_SHOW and
     * GIFT_PANEL_SHOW are subscribed to but do nothing here.
     */
    @Override
    public void onDataChanged(String key, Object newValue, Object oldValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40567")) {
            ipChange.ipc$dispatch("40567", new Object[]{this, key, newValue, oldValue});
            return;
        }
        if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {
            if (newValue instanceof LaifengRoomInfoData) {
                // Room info is applied through updateWithData. That stores the ids, asks for the
                // current PK state and schedules creation of the SnowballHelper.
                onChangeRoomEnd((LaifengRoomInfoData) newValue);
                LogUtil.i("tester-pk", "onChangeRoomEnd ");
            }
        } else if ("dagoLiveIdProp".equals(key)) {
            if (newValue instanceof String) {
                onChangeRoomBegin((String) newValue);
                LogUtil.i("tester-pk", "onChangeRoomBegin ");
            }
        } else if ("DATA_GARBETO_BOX_ANIM_START".equals(key)) {
            // mPkBar can be null after releaseView, so both box-animation keys are guarded before
            // the box is hidden or restored.
            if (mPkBar != null) {
                //翻宝箱开始动画以后，pk战况板顶掉，防止误操作；
                mPkBar.setBoxHideOnAnimStart();
            }
        } else if ("DATA_GARBETO_BOX_ANIM_END".equals(key)) {
            if (mPkBar != null) {
                //更新tips，恢复到原来状态
                mPkBar.setBoxShowOnAnimEnd();
            }
        } else if ("DATA_KEY_GARBETO_PK_BRIDGE".equals(key)) {
            // 不处理
        } else if ("DATA_KEY_GARBETO_KEYBOARD_SHOW".equals(key)) {
            // 不处理
        } else if ("DATA_KEY_GARBETO_GIFT_PANEL_SHOW".equals(key)) {
            // 不处理
        } else if ("DATA_LAFENG_PK_ANIM".equals(key)) {
            // sendPkAnimMsg writes to this same key, so animation requests raised by the bus
            // handlers come back here and are sent on to playPkAnim.
            if (newValue instanceof AnimModel) {
                playPkAnim((AnimModel) newValue);
            }
        } else if ("DATA_GARBETO_ANIM_EGG".equals(key)) {
            if (newValue instanceof PkMsg) {
                playEggAnim((PkMsg) newValue);
            }
        } else if ("DATA_GARBETO_ANIM_DELAYR_STOP".equals(key)) {
            // The stop keys carry no value that is read. Their arrival alone clears the delay view
            // or the queued eggs.
            stopDelayerAnim();
        } else if ("DATA_GARBETO_ANIM_EGG_STOP".equals(key)) {
            stopEggAnim();
        } else if ("DATA_KEY_GARBETO_ROOM_SHOW_COVER".equals(key)) {
            // Only the exact string "1" hides the views. Any other value, including null or a
            // non-string, shows them again. Hiding also tears down running animations, but showing
            // does not restart them.
            if (newValue instanceof String && "1".equals(newValue)) {
                LogUtil.i("tester-pk", "hideAnimView ");
                hideAnimView();
                destroyAnim();
            } else {
                LogUtil.i("tester-pk", "showAnimView ");
                showAnimView();
            }
        } else if ("dagoLivePlaybackMicCountNotify".equals(key)) {
            if (newValue instanceof Integer) {
                // The cast unboxes the Integer that the instanceof check has confirmed. Evaluation
                // is deferred by 500 ms, so if two notices arrive within that window, both delayed
                // runs apply whichever value came last.
                mPkStatusKey = (int) newValue;
                getPkStatus();
                LogUtil.i(TAG, "PK通知状态 " + newValue);
            }
        } else if ("LFLWDataCenterPlaybackViewStateKey".equals(key)) {
            LogUtil.i(TAG, " 收到播放器组件信息 通知！");
            GarbetoInvoker.logger().loge("TAG_MCU_SEI", "收到播放器组件信息 通知！");
            if (newValue instanceof PlayerbackViewModel) {
                // The bar's player height is recomputed each time a new player model arrives. Its
                // frame size replaces the default 3/4-of-screen-width height.
                mPlayerbackViewModel = (PlayerbackViewModel) newValue;
                initPkAboutParams();
                GarbetoInvoker.logger().loge("TAG_MCU_SEI", "收到播放器组件信息 通知！- 修改PkBar大小");
            }
        } else if ("data_key_dago_playback_error".equals(key)) {
            //播放器出错
            LogUtil.i(TAG, "播放器出错");
            if (mPkBar != null) {
                // Player errors hide the clickable area over the other anchor's side, and recovery
                // shows it again. Both are ignored while the bar is released.
                mPkBar.showOrHideOtherActorClickableArea(false);
            }
        } else if ("data_key_dago_playback_recover".equals(key)) {
            //播放器恢复
            LogUtil.i(TAG, "播放器恢复");
            if (mPkBar != null) {
                mPkBar.showOrHideOtherActorClickableArea(true);
            }
        }
    }


    /**
     * liveId itself is not used. A new id only triggers reset, so the old room's bar and
     * animations are cleared before the next room's info reaches updateWithData.
     */
    private void onChangeRoomBegin(String liveId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40573")) {
            ipChange.ipc$dispatch("40573", new Object[]{this, liveId});
            return;
        }
        reset();
    }


    private void onChangeRoomEnd(LaifengRoomInfoData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40577")) {
            ipChange.ipc$dispatch("40577", new Object[]{this, data});
            return;
        }
        updateWithData(data);
    }


    /**
     * destroyed is set before release runs. An init task still on the worker thread, or the UI
     * follow-up it posts, then finds the flag and stops instead of adding views to a root that is
     * being torn down.
     */
    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40581")) {
            ipChange.ipc$dispatch("40581", new Object[]{this});
            return;
        }
        super.destroy();
        destroyed = true;
        release();
    }

    /**
     * The order matters. Data handlers and bus subscriptions go first so no new callbacks arrive
     * during teardown. Next, reset clears the bar and helpers and PK status is published as false.
     * Pending delayed tasks go next. Views are released last, because reset and destroyAnim still
     * use them.
     */
    private void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40585")) {
            ipChange.ipc$dispatch("40585", new Object[]{this});
            return;
        }
        LogUtil.i("PK通知：release");
        releaseWithLiveSDK();
        EventBusHelper.unregister(this);

        reset();
        putData("DATA_GARBETO_PK_MSG_STATUS", false);

        // Drops every pending runnable at once: getPkStatus, the fallback timeout, snowball setup
        // and the 4-second lottery dialog. None of them can then run against views that are about
        // to be nulled.
        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacksAndMessages(null);
        }

        if (mBigGiftEffectController != null) {
            mBigGiftEffectController.release();
        }
        if (mSnowballHelper != null) {
            mSnowballHelper.release();
        }

        releaseView();
        // Clearing the player model means a rebuilt component falls back to the default bar height
        // until a new model arrives.
        mPlayerbackViewModel = null;

    }

    /**
     * 移除并回收view到引擎缓存池
     */
    private void releaseView() {
        // The root's children are removed before pooling, which detaches each view from its
        // parent. Android's addView refuses a child that still has a parent, so a reused view
        // could not be attached otherwise. The fields are nulled even without an engine; in that
        // case the views are dropped instead of pooled.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40591")) {
            ipChange.ipc$dispatch("40591", new Object[]{this});
            return;
        }
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (mRootView != null) {
            mRootView.removeAllViews();
            mRootView = null;
        }
        if (mPkBar != null) {
            if (engineInstance != null) {
                engineInstance.recycleView(PKBar.class.getName(), mPkBar);
            }
            mPkBar = null;
        }
        if (mNotGiftAnimatorView != null) {
            if (engineInstance != null) {
                engineInstance.recycleView(FrameAnimatorView.class.getName(), mNotGiftAnimatorView);
            }
            mNotGiftAnimatorView = null;
        }
        if (mDelayTimeView != null) {
            if (engineInstance != null) {
                engineInstance.recycleView(FrameAnimatorView.class.getName(), mDelayTimeView);
            }
            mDelayTimeView = null;
        }
        if (mSnowballLeftView != null) {
            if (engineInstance != null) {
                engineInstance.recycleView(FrameAnimatorView.class.getName(), mSnowballLeftView);
            }
            mSnowballLeftView = null;
        }
        if (mSnowballRightView != null) {
            if (engineInstance != null) {
                engineInstance.recycleView(FrameAnimatorView.class.getName(), mSnowballRightView);
            }
            mSnowballRightView = null;
        }
    }

    /**
     * The views and the controller are prepared on a worker thread. Layout params and addView are
     * then applied from a task posted back to the UI thread. Until that second step has run, the
     * play methods and the snowball setup find null fields and return early.
     */
    private void initAnimatorViews(final IEngineInstance engineInstance, @NonNull final Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40594")) {
            ipChange.ipc$dispatch("40594", new Object[]{this, engineInstance, context});
            return;
        }
        Runnable initTask = new Runnable() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40384")) {
                    ipChange.ipc$dispatch("40384", new Object[]{this});
                    return;
                }
                // Nothing is created without an engine. In that case the four animator fields stay
                // null and addAnimViews later adds nothing.
                if (engineInstance == null) {
                    return;
                }
                // This check covers a destroy that happened between posting the task and running
                // it on the worker thread.
                if (destroyed) {
                    return;
                }
                Object object;
                // Four polls use the same key, so the first FrameAnimatorView in the pool becomes
                // the not-gift view, the next the left snowball view, and so on. A pooled view's
                // earlier role does not matter, because initAnimParams gives all four new layout
                // params.
                object = engineInstance.pollRecycleView(FrameAnimatorView.class.getName());
                if (object instanceof FrameAnimatorView) {
                    mNotGiftAnimatorView = (FrameAnimatorView) object;
                }

                object = engineInstance.pollRecycleView(FrameAnimatorView.class.getName());
                if (object instanceof FrameAnimatorView) {
                    mSnowballLeftView = (FrameAnimatorView) object;
                }

                object = engineInstance.pollRecycleView(FrameAnimatorView.class.getName());
                if (object instanceof FrameAnimatorView) {
                    mSnowballRightView = (FrameAnimatorView) object;
                }

                object = engineInstance.pollRecycleView(FrameAnimatorView.class.getName());
                if (object instanceof FrameAnimatorView) {
                    mDelayTimeView = (FrameAnimatorView) object;
                }

                // Any role the pool could not fill, for example when fewer than four views were
                // recycled, gets a new view built from the host context.
                if (mNotGiftAnimatorView == null) {
                    mNotGiftAnimatorView = new FrameAnimatorView(context);
                }

                if (mSnowballLeftView == null) {
                    mSnowballLeftView = new FrameAnimatorView(context);
                }

                if (mSnowballRightView == null) {
                    mSnowballRightView = new FrameAnimatorView(context);
                }

                if (mDelayTimeView == null) {
                    mDelayTimeView = new FrameAnimatorView(context);
                }

                // Only the not-gift view is bound to the controller. The delay view is passed in
                // for each call by playPkDelayerAnim, and the snowball views go to SnowballHelper.
                mBigGiftEffectController = new BigGiftEffectController(
                        getContext());
                mBigGiftEffectController.setNotGiftFrameAnimatorView(mNotGiftAnimatorView);

                BackgroundTaskHub.getInstance().getTaskExecutor().postOnUiThread(new Runnable() {

                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40394")) {
                            ipChange.ipc$dispatch("40394", new Object[]{this});
                            return;
                        }
                        // Layout params must be set before addAnimViews so that each view is
                        // attached with its final size and margins.
                        initAnimParams();
                        addAnimViews();
                    }
                });
            }
        };
        BackgroundTaskHub.getInstance().getTaskExecutor().postOnWorkerThread(initTask);
    }

    /**
     * Views are added in the same order as in the sync path: not-gift, delay, left snowball, right
     * snowball. FrameLayout draws later children on top, so the snowball views overlay the others.
     */
    private void addAnimViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40619")) {
            ipChange.ipc$dispatch("40619", new Object[]{this});
            return;
        }
        // After destroy, releaseView has nulled mRootView, so this check also keeps addView from
        // being called on a null root.
        if (destroyed) {
            return;
        }

        if (mNotGiftAnimatorView != null) {
            mRootView.addView(mNotGiftAnimatorView);
        }

        if (mDelayTimeView != null) {
            mRootView.addView(mDelayTimeView);
        }

        if (mSnowballLeftView != null) {
            mRootView.addView(mSnowballLeftView);
        }

        if (mSnowballRightView != null) {
            mRootView.addView(mSnowballRightView);
        }
    }

    /**
     * Can run more than once on the same instance. Each run first returns any previous views to
     * the pool and clears destroyed, then builds a new root.
     */
    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40627")) {
            return (FrameLayout) ipChange.ipc$dispatch("40627", new Object[]{this, context});
        }
        releaseView();
        destroyed = false;

        mRootView = new FrameLayout(context);

        // 是否支持异步加载
        supportAsyncInflater = AsyncInflaterUtils.supportAsyncInflater();
        // In this branch the bar is created, configured and attached now but stays hidden. The
        // four animator views and the controller are added later, through initAnimatorViews.
        if (supportAsyncInflater) {
            IEngineInstance engineInstance;
            Object object;
            engineInstance = WeexHelper.getWidgetEngineInstance(this);
            if (engineInstance != null) {
                object = engineInstance.pollRecycleView(PKBar.class.getName());
                if (object instanceof PKBar) {
                    mPkBar = (PKBar) object;
                }
            }
            if (engineInstance != null) {
                // The liveid option gives mRoomId a value before room info arrives, so the bar and
                // the room filters in the bus handlers have an id from the start. The default is
                // an empty string.
                mRoomId = engineInstance.getOptions().getString("liveid", "");
            }

            if (mPkBar == null) {
                mPkBar = new PKBar(context);
            }
            mPkBar.setRoomId(mRoomId);
            // 是否为主播
            boolean isAnchor = engineInstance != null && engineInstance.getOptions().getBoolean("isAnchor",false);
            LogUtil.d("isAnchor","translatePkBarDown"+isAnchor);
            mPkBar.setAnchor(isAnchor);

            // The bar subscribes to the event bus itself, separately from the EventBusHelper
            // registration that init makes for this component.
            mPkBar.registerEventBus();

            mLotteryBoxHelper = new LotteryBoxHelper(context);

            mRushTreasureHelper = new RushTreasureHelper(context);

            // The bar starts GONE. A matching battle event or a MIC_DOUBLE evaluation after such
            // an event is what brings it in through showPKBar.
            mPkBar.setVisibility(View.GONE);

            // init runs only once mPkBar exists, because the data-key and bus handlers it
            // registers may dereference the bar as soon as they are subscribed.
            init();

            mRootView.addView(mPkBar);

            // 修改PlayerView大小播放大小
            initPkAboutParams();

            // 动画view
            initAnimatorViews(engineInstance, context);

        } else {//同步加载

            // In the sync branch, everything from polling the pool to attaching every view happens
            // on the calling thread before the root is returned.
            perfMonitorPoint("initComponentHostView", "initComponentHostView.point.0");
            IEngineInstance engineInstance;
            Object object;
            engineInstance = WeexHelper.getWidgetEngineInstance(this);
            if (engineInstance != null) {
                object = engineInstance.pollRecycleView(PKBar.class.getName());
                if (object instanceof PKBar) {
                    mPkBar = (PKBar) object;
                }

                // The same pool-order rule applies as in initAnimatorViews. The first
                // FrameAnimatorView polled becomes the not-gift view, and all four get new layout
                // params later.
                object = engineInstance.pollRecycleView(FrameAnimatorView.class.getName());
                if (object instanceof FrameAnimatorView) {
                    mNotGiftAnimatorView = (FrameAnimatorView) object;
                }

                object = engineInstance.pollRecycleView(FrameAnimatorView.class.getName());
                if (object instanceof FrameAnimatorView) {
                    mSnowballLeftView = (FrameAnimatorView) object;
                }

                object = engineInstance.pollRecycleView(FrameAnimatorView.class.getName());
                if (object instanceof FrameAnimatorView) {
                    mSnowballRightView = (FrameAnimatorView) object;
                }

                object = engineInstance.pollRecycleView(FrameAnimatorView.class.getName());
                if (object instanceof FrameAnimatorView) {
                    mDelayTimeView = (FrameAnimatorView) object;
                }
            }

            if (engineInstance != null) {
                IProps iProps = engineInstance.getOptions();
                // Unlike the async branch, this one checks that the options object is non-null
                // before reading liveid.
                if (iProps != null) {
                    mRoomId = iProps.getString("liveid", "");
                }
            }
            perfMonitorPoint("initComponentHostView", "initComponentHostView.point.1");
            if (mPkBar == null) {
                mPkBar = new PKBar(context);
            }
            mPkBar.setRoomId(mRoomId);
            mPkBar.registerEventBus();

            // Roles not filled from the pool get new views, so all four fields are non-null before
            // initAnimParams dereferences them.
            if (mNotGiftAnimatorView == null) {
                mNotGiftAnimatorView = new FrameAnimatorView(context);
            }

            if (mSnowballLeftView == null) {
                mSnowballLeftView = new FrameAnimatorView(context);
            }

            if (mSnowballRightView == null) {
                mSnowballRightView = new FrameAnimatorView(context);
            }

            if (mDelayTimeView == null) {
                mDelayTimeView = new FrameAnimatorView(context);
            }

            perfMonitorPoint("initComponentHostView", "initComponentHostView.point.2");
            mLotteryBoxHelper = new LotteryBoxHelper(context);
            perfMonitorPoint("initComponentHostView", "initComponentHostView.point.3");
            mRushTreasureHelper = new RushTreasureHelper(context);
            perfMonitorPoint("initComponentHostView", "initComponentHostView.point.4");

            perfMonitorPoint("initComponentHostView", "initComponentHostView.point.5");
            mBigGiftEffectController = new BigGiftEffectController(
                    getContext());
            perfMonitorPoint("initComponentHostView", "initComponentHostView.point.6");
            // The controller needs the not-gift view before any common animation is played through
            // playNotGiftAnim.
            mBigGiftEffectController.setNotGiftFrameAnimatorView(mNotGiftAnimatorView);
            perfMonitorPoint("initComponentHostView", "initComponentHostView.point.7");
            mPkBar.setVisibility(View.GONE);
            perfMonitorPoint("initComponentHostView", "initComponentHostView.point.8");
            init();
            perfMonitorPoint("initComponentHostView", "initComponentHostView.point.9");
            // 动画Params
            initAnimParams();
            perfMonitorPoint("initComponentHostView", "initComponentHostView.point.10");
            // The bar is added first and the four animator views after it, so the animations draw
            // over the bar.
            mRootView.addView(mPkBar);
            mRootView.addView(mNotGiftAnimatorView);
            mRootView.addView(mDelayTimeView);
            mRootView.addView(mSnowballLeftView);
            mRootView.addView(mSnowballRightView);
            perfMonitorPoint("initComponentHostView", "initComponentHostView.point.11");
            // 修改PlayerView大小播放大小
            initPkAboutParams();
            perfMonitorPoint("initComponentHostView", "initComponentHostView.point.12");
        }

        // Both branches return the same new root, and that root is later the target of
        // hideAnimView, showAnimView and the PK visibility changes.
        return mRootView;
    }

    /**
     * Engine subscriptions, screen metrics and bus registration are done together. release undoes
     * the first and last of these.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40634")) {
            ipChange.ipc$dispatch("40634", new Object[]{this});
            return;
        }
        LogUtil.i("PK通知：init");
        initWithLiveSDK();
        initScreenParams();
        EventBusHelper.register(this);
    }

    private void initScreenParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40638")) {
            ipChange.ipc$dispatch("40638", new Object[]{this});
            return;
        }
        // Without a context the metrics keep their earlier values, which are zero on first use.
        if (getContext() != null) {
            mScreenWidth = UIUtil.getScreenWidth(getContext());
            mScreenHeight = UIUtil.getFullActivityHeight(getContext());
            mStatusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
            isAllScreen = UIUtil.isAllScreenDevice();
            LogUtil.i(TAG, "screenWidth= " + mScreenWidth + " screenHeight= " + mScreenHeight + " statusBarHeight= " +
                    mStatusBarHeight + " isAllScreen= " + isAllScreen);
        }
    }


    /**
     * 根据播放器组件尺寸设置PkBar的播放器高度：
     * 有播放器尺寸时为 屏宽 * (播放器高 / 播放器宽) - UIUtil.dip2px(58)，
     * 否则默认为屏宽的 3/4。
     */
    private void initPkAboutParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40645")) {
            ipChange.ipc$dispatch("40645", new Object[]{this});
            return;
        }
        // Does nothing while the bar is released. The next player model or host-view build sets
        // the height again.
        if (mPkBar == null) {
            return;
        }
        LogUtil.i(TAG, "initPkAboutParams : Set PKViewHeight");
        // Example: screen width 1080 and a frame 720 wide and 1280 high give ratio 1.5 and a
        // scaled height of 1920. From that, dip2px(58) is subtracted; at 3 px per dp that is 174,
        // giving 1746.
        if (mPlayerbackViewModel != null && mPlayerbackViewModel.frameUT != null && mPlayerbackViewModel.frameUT.height != 0) {
            int screenWidth = UIUtil.getScreenWidth(getContext());
            float ratio = screenWidth * 1.0f / mPlayerbackViewModel.frameUT.width;
            float playerHeight = mPlayerbackViewModel.frameUT.height * ratio  - UIUtil.dip2px(58);

            mPkBar.setPlayerHeight((int) playerHeight);
        } else {
            // Example: a screen 1080 wide gives a default player height of 810.
            int defHeight = (int) (UIUtil.getScreenWidth(getContext()) * 3.0f / 4.0f);
            mPkBar.setPlayerHeight(defHeight);
        }

    }


    /**
     * Copies the same fields as the LaifengRoomInfoData overload, but sends no PK-state request
     * and builds no SnowballHelper. Ids become strings by concatenation, so an anchor id of 123 is
     * stored as "123".
     */
    public void updateWithData(ActorRoomInfo roomInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40651")) {
            ipChange.ipc$dispatch("40651", new Object[]{this, roomInfo});
            return;
        }
        if (roomInfo == null || roomInfo.anchor == null || roomInfo.room == null) {
            return;
        }
        mRoomInfo = roomInfo;
        mAnchorId = roomInfo.anchor.id + "";
        mRoomId = roomInfo.room.id + "";
        mScreenId = roomInfo.room.screenId;
        mHorizontalScreen = roomInfo.room.horizontalScreen;
        mRoom = roomInfo.room;
    }

    /**
     * Reached from the getLfRoomInfo data key. If the data, its anchor or its room is missing,
     * nothing is stored and nothing is requested.
     */
    public void updateWithData(LaifengRoomInfoData roomInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40658")) {
            ipChange.ipc$dispatch("40658", new Object[]{this, roomInfo});
            return;
        }
        if (roomInfo == null || roomInfo.anchor == null || roomInfo.room == null) {
            return;
        }
        mRoomInfo = roomInfo;
        mAnchorId = roomInfo.anchor.id + "";
        mRoomId = roomInfo.room.id + "";
        mScreenId = roomInfo.room.screenId;
        mHorizontalScreen = roomInfo.room.horizontalScreen;
        mRoom = roomInfo.room;

        // 获取Room成功时请求一次当前PK态
        BattleApi.requestEnterRoomInit(mRoomId, null);

        // The state request above has no callback attached. After 500 ms, the SnowballHelper is
        // built only if the room id, the controller and both snowball views exist; if the async
        // views are not ready by then, no helper is built for this room.
        if (mWeakHandler != null) {
            mWeakHandler.postDelayed(new Runnable() {

                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40535")) {
                        ipChange.ipc$dispatch("40535", new Object[]{this});
                        return;
                    }
                    if (TextUtils.isEmpty(mRoomId) || mBigGiftEffectController == null || mSnowballLeftView == null || mSnowballRightView == null) {
                        return;
                    }

                    // The room id string comes from room.id + "", so it parses back to the same
                    // long.
                    mSnowballHelper = new SnowballHelper(mBigGiftEffectController,
                            Long.parseLong(mRoomId), mSnowballLeftView, mSnowballRightView);
                }
            }, 500);
        }
    }


    /**
     * These getters return the fields as they are. getRoomId can return an empty string before
     * room info or the liveid option arrives.
     */
    private String getRoomId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40665")) {
            return (String) ipChange.ipc$dispatch("40665", new Object[]{this});
        }
        return mRoomId;
    }

    private String getAnchorId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40667")) {
            return (String) ipChange.ipc$dispatch("40667", new Object[]{this});
        }
        return mAnchorId;
    }

    private long getScreenId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40673")) {
            return ((Long) ipChange.ipc$dispatch("40673", new Object[]{this})).longValue();
        }
        return mScreenId;
    }

    /**
     * A null isOne selects the two-argument update; otherwise the flag is passed on. Whichever
     * update runs, PK status is then published as true and an "open" event is fired to the Weex
     * side, even if the bar itself is still hidden.
     */
    private void showPk(PkBattle pkBattle, Boolean isOne) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40677")) {
            ipChange.ipc$dispatch("40677", new Object[]{this, pkBattle, isOne});
            return;
        }
        if (mPkBar == null) {
            return;
        }
        if (isOne != null) {
            mPkBar.update(pkBattle, isOne.booleanValue(), getScreenId());
        } else {
            mPkBar.update(pkBattle, getScreenId());
        }
        LogUtil.i("PKStatusBar", "touch onEventMainThread BattlePkStartResponseEvent pk开始通知");
        putData("DATA_GARBETO_PK_MSG_STATUS", true);
        fireEvent("open");
    }

    private void getPkStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40682")) {
            ipChange.ipc$dispatch("40682", new Object[]{this});
            return;
        }
        // The 500 ms delay runs on the main looper. mPkStatusKey is read only when the task runs,
        // so the latest notice wins.
        mWeakHandler.postDelayed(new Runnable() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40497")) {
                    ipChange.ipc$dispatch("40497", new Object[]{this});
                    return;
                }
                if (GarbetoPkMcuSeiConfig.getPkUseMcuSei()) {
                    GarbetoInvoker.logger().loge("TAG_MCU_SEI", "收到SEI通知，MIC_TYPE = " + mPkStatusKey);
                } else {
                    GarbetoInvoker.logger().loge("TAG_MCU_SEI", "收到MC通知，MIC_TYPE = " + mPkStatusKey);
                }
                changePkBarStatus();
            }
        }, 500);
    }

    /**
     * Flags and engine data change before the null checks, so they are updated even when the views
     * have already been released.
     */
    private void changePkBarStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40686")) {
            ipChange.ipc$dispatch("40686", new Object[]{this});
            return;
        }
        if (MIC_SINGLE == mPkStatusKey) {
            // For MIC_SINGLE the root is set to gone and hidePKBar is called. With getPkUseMcuSei
            // on, hidePKBar then also runs hidePk.
            isPk = false;
            putData("DATA_GARBETO_PK_MSG_STATUS", false);
            if (mPkBar == null || mRootView == null) {
                return;
            }
            UIUtil.setGone(true, mRootView);
            PKStatusBar.this.hidePKBar();
        } else if (MIC_DOUBLE == mPkStatusKey) {
            // For MIC_DOUBLE, "open" is fired and a PK-state request goes out through PkHelper
            // every time. The bar only fades in if a matching battle event has already set
            // getPkEvent.
            isPk = true;
            fireEvent("open");
            PkHelper.initPkState(mRoomId);
            putData("DATA_GARBETO_PK_MSG_STATUS", true);
            if (mPkBar == null || mRootView == null) {
                return;
            }
            if (getPkEvent) {
                UIUtil.setGone(false, mRootView);
                PKStatusBar.this.showPKBar();
            }
        }
    }

    /**
     * PK态补偿逻辑，与SEI做了竞争处理
     * <p>
     * 逻辑：收到PK结束类通知后延时等待SEI（默认10秒）；
     * 若延时完毕PkBar仍在显示，则再次拉取接口获取PK态
     */
    private void pkStatusCompensationLogic(final int type, long timeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40692")) {
            ipChange.ipc$dispatch("40692", new Object[]{this, type, Long.valueOf(timeout)});
            return;
        }

        // 开关控制逻辑
        if (!GarbetoPkMcuSeiConfig.getPkUseMcuSei()) {
            // The fallback exists only when getPkUseMcuSei is on. Otherwise the end-type handlers
            // hide the bar directly and never reach this method.
            return;
        }

        // A timeout of 0 or less becomes 10 seconds. Example: cbcd 0 waits 10000 ms, and cbcd 5
        // waits 5000 ms. The log line prints the raw timeout, not the value actually used.
        long delay;
        if (timeout <= 0) {
            delay = 10;
        } else {
            delay = timeout;
        }

        // 超时时间内等待SEI；超过等待时间后PkBar仍显示则尝试拉取PK态
        GarbetoInvoker.logger().loge("TAG_MCU_SEI", "超时逻辑，倒计时：" + timeout + "s");
        // type is only copied into log and alarm text. It does not change what the timeout does.
        final long delayTime = delay;
        mWeakHandler.postDelayed(new Runnable() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40508")) {
                    ipChange.ipc$dispatch("40508", new Object[]{this});
                    return;
                }
                // If something else has already hidden the bar while the timer ran, for example a
                // MIC_SINGLE evaluation, the fallback stops here and makes no request.
                if (mPkBar.getVisibility() != View.VISIBLE) {
                    GarbetoInvoker.logger().loge("TAG_MCU_SEI", "type = " + type + ", 超时逻辑，PkBar已隐藏，超时逻辑终止");
                    return;
                }
                // Reaching this point means the bar is still visible after the wait. The room's PK
                // state is fetched again, and a failure is logged and reported to the alarm
                // service.
                requestInitPkInfo();
                GarbetoInvoker.logger().loge("TAG_MCU_SEI", "超时逻辑，请求battle.enter.room.init");

                GarbetoInvoker.remoteLogger().loge("PKStatusBar", "type:" + type, "MC下行已通知，" + delayTime + "未收到SEI下发");
                GarbetoInvoker.alarm().commitFail("battle_business", "3002", "MCU end下发丢失, roomId:" + mRoomId);
            }
        }, delay * 1000);
    }

    private void requestInitPkInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40701")) {
            ipChange.ipc$dispatch("40701", new Object[]{this});
            return;
        }

        // A second switch can turn off the request while the timer keeps running. In that case the
        // fallback only logs.
        if (!GarbetoPkMcuSeiConfig.getSeiProtectSwitch()) {
            GarbetoInvoker.logger().loge("TAG_MCU_SEI", "超时逻辑请求已关闭");
            return;
        }

        BattleApi.requestEnterRoomInit(mRoomId, new BattleCheckCallback() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onSuccess(String response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40328")) {
                    ipChange.ipc$dispatch("40328", new Object[]{this, response});
                    return;
                }
                GarbetoInvoker.logger().loge("TAG_MCU_SEI", "超时逻辑，请求battle.enter.room.init成功");
                // The raw response is broadcast before it is parsed, so listeners on that channel
                // receive it even if parsing below fails.
                BroadcastCenter.post("battle_broadcast/battle_one", response);
                try {
                    // A missing body leaves t at -1, and a body without t gives 0 from optInt.
                    // Either way mPkStatusKey becomes MIC_SINGLE and the bar is hidden. Example: t
                    // 16 sets MIC_DOUBLE, and t 19 sets MIC_SINGLE.
                    JSONObject data = new JSONObject(response).optJSONObject("body");
                    int type = -1;
                    if (data != null) {
                        type = data.optInt("t");
                    }
                    // t 为 15~18 时视为连麦PK中
                    if (type == 15 || type == 16 || type == 17 || type == 18) {
                        // Unlike getPkStatus, this path calls changePkBarStatus straight away,
                        // with no 500 ms delay.
                        mPkStatusKey = MIC_DOUBLE;
                        GarbetoInvoker.logger().logi("TAG_MCU_SEI", "超时逻辑，type = " + type);
                    } else {
                        mPkStatusKey = MIC_SINGLE;
                        GarbetoInvoker.logger().logi("TAG_MCU_SEI", "超时逻辑，response = " + response);

                    }
                    changePkBarStatus();


                } catch (Exception e) {
                    // A malformed response is logged and leaves mPkStatusKey and the bar
                    // untouched.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40331")) {
                    ipChange.ipc$dispatch("40331", new Object[]{this, errorCode, errorMessage});
                    return;
                }
                GarbetoInvoker.logger().loge("TAG_MCU_SEI", "超时逻辑，请求battle.enter.room.init失败，errorCode:"+ errorCode + ", errorMsg:" + errorMessage);
            }
        });
    }


    /**
     * INVISIBLE keeps the bar's layout space, unlike the GONE used in hidePk. When getPkUseMcuSei
     * is on, hidePk also runs, which sets root and bar to GONE and releases the bar.
     */
    private void hidePKBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40707")) {
            ipChange.ipc$dispatch("40707", new Object[]{this});
            return;
        }
        if (mPkBar != null) {
            mPkBar.setVisibility(View.INVISIBLE);
        }
        // Resetting to HIDDEN here is what lets a later showPKBar start a new fade.
        stateOfPKBar = PKBAR_STATE_HIDDEN;

        // 更新PK态逻辑
        if (GarbetoPkMcuSeiConfig.getPkUseMcuSei()) {
            hidePk();
            GarbetoInvoker.logger().logd("TAG_MCU_SEI", "使用SEI通知更新PK态-hidePk");
        }
    }

    /**
     * Written from UI callbacks and read in showPKBar. hidePKBar, hidePk and reset set it back to
     * HIDDEN, and showPKBar returns at once while it is SHOWING or SHOWN, so a fade is never
     * restarted midway.
     */
    private volatile int stateOfPKBar = PKBAR_STATE_HIDDEN;

    /**
     * Fades the bar in over 500 ms. Calls that arrive while it is SHOWING or SHOWN return at once,
     * so repeated socket events neither restart the fade nor stack animations.
     */
    private void showPKBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40711")) {
            ipChange.ipc$dispatch("40711", new Object[]{this});
            return;
        }
        if (stateOfPKBar == PKBAR_STATE_SHOWN || stateOfPKBar == PKBAR_STATE_SHOWING) {
            return;
        }

        stateOfPKBar = PKBAR_STATE_SHOWING;
        final View view = mPkBar;
        // The bar is made INVISIBLE first and turns VISIBLE only in onAnimationStart, so it never
        // appears fully opaque before the alpha animation begins.
        view.setVisibility(View.INVISIBLE);
        // Alpha runs from 0 to 1. Halfway through, at 250 ms, the bar is drawn at half opacity.
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onAnimationStart(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40346")) {
                    ipChange.ipc$dispatch("40346", new Object[]{this, animation});
                    return;
                }
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40349")) {
                    ipChange.ipc$dispatch("40349", new Object[]{this, animation});
                    return;
                }
                if (view != null) {
                    view.clearAnimation();
                }
                // SHOWN is reached only when the fade ends. hidePKBar, hidePk or reset can still
                // set HIDDEN while the fade runs, and the end callback then sets SHOWN even though
                // the bar has been hidden.
                stateOfPKBar = PKBAR_STATE_SHOWN;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40352")) {
                    ipChange.ipc$dispatch("40352", new Object[]{this, animation});
                    return;
                }

            }
        });
        // The animation is attached to the view and then started, so it runs when the view is next
        // drawn.
        view.setAnimation(animation);
        animation.start();
    }


    /**
     * Ready events only prepare the bar. The screen change is posted, getPkEvent is set and the
     * bar's content is updated, but showPKBar is not called, so a hidden bar stays hidden until a
     * later event or a MIC_DOUBLE evaluation.
     */
    public void onEventMainThread(PkSocketEvents.BattleReadyResponseEvent event) {//pk准备回调
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40715")) {
            ipChange.ipc$dispatch("40715", new Object[]{this, event});
            return;
        }
        LogUtil.i("PKStatusBar", "PK通知准备：" + event.responseArgs);
        String responseArgs = event.responseArgs;
        String token = getAnchorId();
        // The anchor id is passed to the parser as a string. A null anchor id becomes "null"
        // through the concatenation.
        PkBattle pkBattle = BattleParser.parseBattle4Viewer(responseArgs, PkBattle.class, token + "");
        String roomId = getRoomId();
        String brid = pkBattle.brid + "";
        String arid = pkBattle.arid + "";
        // A null room id ends the handler before the match.
        if (roomId == null) {
            return;
        }
        // The event counts for this room if either side's room id matches. Example: room "100"
        // matches a battle whose brid is 100, whatever arid is.
        if (roomId.equals(brid) || roomId.equals(arid)) {
            changeToPK();
            getPkEvent = true;
            showPk(pkBattle, null);
        }
    }

    /**
     * Start events do everything a ready event does, and also make the root visible and fade in
     * the bar before its content is updated.
     */
    public void onEventMainThread(PkSocketEvents.BattlePkStartResponseEvent event) {//pk开始回调
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40717")) {
            ipChange.ipc$dispatch("40717", new Object[]{this, event});
            return;
        }
        LogUtil.i("PKStatusBar", "PK通知开始：" + event.responseArgs);
        String responseArgs = event.responseArgs;
        String token = getAnchorId();
        PkBattle pkBattle = BattleParser.parseBattle4Viewer(responseArgs, PkBattle.class, token + "");
        String roomId = getRoomId();
        String brid = pkBattle.brid + "";
        String arid = pkBattle.arid + "";
        // The same two-sided room match as in the ready handler.
        if (roomId.equals(brid) || roomId.equals(arid)) {
            changeToPK();
            getPkEvent = true;
            if (mPkBar != null) {
                if (mRootView != null) {
                    UIUtil.setGone(false, mRootView);
                    PKStatusBar.this.showPKBar();
                }
            }
            showPk(pkBattle, null);
        }
    }

    /**
     * Ongoing-battle events make the bar visible but do not post the screen change. isOne is
     * passed through to showPk, which selects the three-argument bar update.
     */
    public void onEventMainThread(PkSocketEvents.BattlePkingResponseEvent event) {//pk进行回调
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40729")) {
            ipChange.ipc$dispatch("40729", new Object[]{this, event});
            return;
        }
        LogUtil.i("PKStatusBar", "PK通知进行：" + event.responseArgs);
        String responseArgs = event.responseArgs;
        String token = getAnchorId();
        PkBattle pkBattle = BattleParser.parseBattle4Viewer(responseArgs, PkBattle.class, token + "");
        String roomId = getRoomId();
        String brid = pkBattle.brid + "";
        String arid = pkBattle.arid + "";
        if (roomId.equals(brid) || roomId.equals(arid)) {
            getPkEvent = true;
            if (mPkBar != null) {
                if (mRootView != null) {
                    UIUtil.setGone(false, mRootView);
                    PKStatusBar.this.showPKBar();
                }
            }
            showPk(pkBattle, event.isOne);
        }
    }


    /**
     * Punish-phase events use the punish parser and match rooms the same way. They keep the bar
     * shown and also stop any queued egg animation through the egg-stop key.
     */
    public void onEventMainThread(PkSocketEvents.BattlePkendResponseEvent event) {//pk惩罚回调
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40731")) {
            ipChange.ipc$dispatch("40731", new Object[]{this, event});
            return;
        }
        LogUtil.i("PKStatusBar", "PK通知惩罚：" + event.responseArgs);
        String responseArgs = event.responseArgs;
        String token = getAnchorId();
        PkBattle pkBattle = BattleParser.parseBattle4ViewerPunish(responseArgs, PkBattle.class, token + "");
        String roomId = getRoomId();
        String brid = pkBattle.brid + "";
        String arid = pkBattle.arid + "";
        if (brid.equals(roomId) || arid.equals(roomId)) {
            getPkEvent = true;
            if (mPkBar != null) {
                if (mRootView != null) {
                    UIUtil.setGone(false, mRootView);
                    PKStatusBar.this.showPKBar();
                }
            }
            showPk(pkBattle, event.isOne);
            sendPkAnimMsg("DATA_GARBETO_ANIM_EGG_STOP", null);
        }
    }

    /**
     * With getPkUseMcuSei on, the bar is not hidden here. The cbcd countdown is read from the
     * event and used as the fallback timeout, and hiding is left to a MIC_SINGLE evaluation or to
     * the fallback request. With it off, the bar is hidden at once.
     */
    public void onEventMainThread(PkSocketEvents.BattleGameOverResponseEvent event) {//pk整体结束回调
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40732")) {
            ipChange.ipc$dispatch("40732", new Object[]{this, event});
            return;
        }
        LogUtil.i("PKStatusBar", "PK通知结束：" + event.responseArgs);

        if (GarbetoPkMcuSeiConfig.getPkUseMcuSei()) {
            GarbetoInvoker.logger().logd("TAG_MCU_SEI", "使用SEI通知更新PK态 -> pk整体结束");
            PkBattle pkBattle = FastJsonTools.deserialize(event.responseArgs, PkBattle.class);
            long countdown = pkBattle.cbcd;
            pkStatusCompensationLogic(19, countdown);
        } else {
            hidePk();
        }


    }

    /**
     * The same split as the game-over handler, with 13 as the logged type.
     */
    public void onEventMainThread(PkSocketEvents.BattleVsExitEvent event) {//vs阶段退出回调
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40737")) {
            ipChange.ipc$dispatch("40737", new Object[]{this, event});
            return;
        }

        // 更新PK态逻辑
        if (GarbetoPkMcuSeiConfig.getPkUseMcuSei()) {
            GarbetoInvoker.logger().logd("TAG_MCU_SEI", "使用SEI通知更新PK态 -> vs阶段退出");
            PkBattle pkBattle = FastJsonTools.deserialize(event.responseArgs, PkBattle.class);
            long countdown = pkBattle.cbcd;
            pkStatusCompensationLogic(13, countdown);
        } else {
            hidePk();
        }


    }

    /**
     * The same split again, with 14 as the logged type.
     */
    public void onEventMainThread(PkSocketEvents.BattleCfExitEvent event) {//惩罚阶段退出回调
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40739")) {
            ipChange.ipc$dispatch("40739", new Object[]{this, event});
            return;
        }

        // 更新PK态逻辑
        if (GarbetoPkMcuSeiConfig.getPkUseMcuSei()) {
            GarbetoInvoker.logger().logd("TAG_MCU_SEI", "使用SEI通知更新PK态 -> 惩罚阶段退出");
            PkBattle pkBattle = FastJsonTools.deserialize(event.responseArgs, PkBattle.class);
            long countdown = pkBattle.cbcd;
            pkStatusCompensationLogic(14, countdown);
        } else {
            hidePk();
        }


    }

    /**
     * Hides both root and bar as GONE, resets the state and releases the bar's content. It stops
     * eggs and publishes PK status false. It runs directly when getPkUseMcuSei is off and through
     * hidePKBar when it is on.
     */
    private void hidePk() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40743")) {
            ipChange.ipc$dispatch("40743", new Object[]{this});
            return;
        }
        mRootView.setVisibility(View.GONE);
        mPkBar.setVisibility(View.GONE);
        stateOfPKBar = PKBAR_STATE_HIDDEN;
        fireEvent("close");
        mPkBar.release();
        sendPkAnimMsg("DATA_GARBETO_ANIM_EGG_STOP", null);
        putData("DATA_GARBETO_PK_MSG_STATUS", false);
    }

    /**
     * Posts a screen-change event with the flags false and true on the shared bus.
     */
    private void changeToPK() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40748")) {
            ipChange.ipc$dispatch("40748", new Object[]{this});
            return;
        }
        EventBusHelper.post(new ViewerLiveEvents.ScreenChangeClickEvent(false, true));
    }

    /**
     * Wraps the animation id as a common animation and routes it through the engine key back to
     * playPkAnim.
     */
    public void onEventMainThread(final CommonEvents.ShowAniEvent showAniEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40755")) {
            ipChange.ipc$dispatch("40755", new Object[]{this, showAniEvent});
            return;
        }
        AnimModel animModel = new AnimModel();
        animModel.setAnimType("DATA_GARBETO_PK_COMMON_ANIM");
        animModel.setAnimCode(showAniEvent.aniId);
        sendPkAnimMsg("DATA_LAFENG_PK_ANIM", animModel);

    }

    /**
     * When a treasure panel exists, its box view rides along as the normal view. playPanelAnim
     * then updates the box state as well as playing the WebP on the event's view.
     */
    public void onEventMainThread(final CommonEvents.ShowPkAniEvent showPkAniEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40756")) {
            ipChange.ipc$dispatch("40756", new Object[]{this, showPkAniEvent});
            return;
        }
        AnimModel animModel = new AnimModel();
        if (mRushForTreasurePanel != null) {
            animModel.setNormalview(mRushForTreasurePanel.getBoxView());
        }

        animModel.setAnimType("DATA_GARBETO_PK_PANEL_ANIM");
        animModel.setAnimView(showPkAniEvent.view);
        animModel.setAnimCode(showPkAniEvent.aniId);
        sendPkAnimMsg("DATA_LAFENG_PK_ANIM", animModel);
    }

    /**
     * 首杀送礼
     */
    public void onEventMainThread(final GiftSendEvent giftSendEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40757")) {
            ipChange.ipc$dispatch("40757", new Object[]{this, giftSendEvent});
            return;
        }
        try {
            // Builds the gift upload with gift id, quantity, anchor id as ti, room id as r and a
            // socket sid fetched for SendGift. Any failure while building or sending is logged and
            // the send is dropped.
            JSONObject body = new JSONObject();

            String sid = SocketIOClient.getInstance().getSid("SendGift");
            body.put("g", giftSendEvent.giftId);
            body.put("q", giftSendEvent.quantity);
            body.put("ti", mAnchorId + "");
            body.put("r", mRoomId + "");
            body.put("_sid", sid);
            SocketIOClient.getInstance().sendUp(sid, "SendGift", body);
            LogUtil.i("PKStatusBar", "PK通知首杀送礼完成");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the activity from the component context. The treasure-panel handler needs a
     * FragmentActivity from it to add its fragment.
     */
    private Activity getActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40758")) {
            return (Activity) ipChange.ipc$dispatch("40758", new Object[]{this});
        }
        return ViewUtils.getActivity(getContext());
    }

    /**
     * 打开PK宝箱
     */
    public void onEventMainThread(final CommonEvents.OpenTreasurePanelEvent openTreasurePanelEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40759")) {
            ipChange.ipc$dispatch("40759", new Object[]{this, openTreasurePanelEvent});
            return;
        }
        if (openTreasurePanelEvent != null) {
            // Events from other rooms are ignored, and so are all events while the room id is
            // still empty.
            if (TextUtils.isEmpty(mRoomId) || !mRoomId.equals(openTreasurePanelEvent.roomId)) {
                return;
            }

            // The panel is a support-library fragment, so any other activity type, or one that is
            // finishing, gets no panel.
            Activity activity = getActivity();
            if (!(activity instanceof FragmentActivity)) {
                return;
            }

            if (activity.isFinishing()) {
                return;
            }

            FragmentManager fragmentManagerv4 = ((FragmentActivity) activity).getSupportFragmentManager();

            try {
                FragmentTransaction transaction = fragmentManagerv4.beginTransaction();
                // The panel object is reused across opens. Only its arguments are replaced each
                // time it is added again.
                if (mRushForTreasurePanel == null) {
                    mRushForTreasurePanel = RushForTreasurePanel.newInstance();
                }

                // The check covers both the reused instance and any fragment already under the
                // same tag, so a second open while it is showing adds nothing.
                if (!mRushForTreasurePanel.isAdded() && null == fragmentManagerv4.findFragmentByTag("RushForTreasurePanel")) {
                    Bundle args = new Bundle();
                    // Long.parseLong throws on a null or non-numeric anchor id. The catch below
                    // then drops the open and its tracking event as well.
                    args.putLong("actorId", Long.parseLong(mAnchorId));
                    args.putLong("copper", openTreasurePanelEvent.openCopperValue);
                    args.putLong("sliver", openTreasurePanelEvent.openSliverValue);
                    args.putLong("gold", openTreasurePanelEvent.openGoldValue);
                    // pkValue is multiplied by 100 before it is handed over. Example: a pkValue of
                    // 12 is passed as 1200 coins.
                    args.putLong("coins", openTreasurePanelEvent.pkValue * 100);
                    args.putInt("type", openTreasurePanelEvent.type);
                    args.putString("roomid", mRoomId + "");
                    args.putString("screenid", mScreenId + "");
                    args.putString("spm", "");
                    args.putString("guid", NetUtils.getGUID(getContext()));
                    mRushForTreasurePanel.setArguments(args);
                    //处理排行榜数据
                    mRushTreasureHelper.getRankData(
                            mRushForTreasurePanel,
                            openTreasurePanelEvent.leftRankList,
                            openTreasurePanelEvent.rightRankList
                    );

                    // commitAllowingStateLoss lets the commit go ahead even after the activity has
                    // saved its state, where a plain commit would throw.
                    transaction.add(mRushForTreasurePanel, "RushForTreasurePanel");
                    transaction.commitAllowingStateLoss();
                }

                // The tracking event is sent on every open that gets this far, including opens
                // where the panel was already showing and nothing new was added.
                UTEntity utEntity = UTPageLiveRoom.getInstance().getCrazyBoxEntity(2101,
                        UtUtil.getFinalUTArgs(mRoomId + "",
                                mScreenId + "", mAnchorId,
                                NetUtils.getGUID(getContext())));
                if (ServiceLocator.getService(IUTService.class) != null) {
                    ServiceLocator.getService(IUTService.class).send(utEntity);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 首杀弹框
     */
    public void onEventMainThread(final CommonEvents.OpenFirstBloodPanelEvent openFirstBloodPanelEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40762")) {
            ipChange.ipc$dispatch("40762", new Object[]{this, openFirstBloodPanelEvent});
            return;
        }

        // The tracking event is sent before the dialog is built. A new dialog is created on each
        // event, and the earlier one is not closed here.
        UTEntity utEntity = UTPageLiveRoom.getInstance().getCrazyKillEntity(2101,
                UtUtil.getFinalUTArgs(mRoomId + "",
                        mScreenId + "", mAnchorId,
                        NetUtils.getGUID(getContext())));
        if (ServiceLocator.getService(IUTService.class) != null) {
            ServiceLocator.getService(IUTService.class).send(utEntity);
        }

        mFirstBloodDialog = new FirstBloodDialog(getContext());
        if (openFirstBloodPanelEvent.firstBlood != null) {
            mFirstBloodDialog.getFirstBloodInfo(openFirstBloodPanelEvent.firstBlood);
        }
        mFirstBloodDialog.setRoomInfo(mRoomId + "",
                mScreenId + "", mAnchorId, "", NetUtils.getGUID(getContext()));
        mFirstBloodDialog.show();
    }


    public void onEventMainThread(PkSocketEvents.OpenTreasureBoxEvent openTreasureBoxEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40766")) {
            ipChange.ipc$dispatch("40766", new Object[]{this, openTreasureBoxEvent});
            return;
        }
        LogUtil.i("PKStatusBar", "PK通知中奖：" + openTreasureBoxEvent.responseArgs);

        // 延时4秒弹出中奖框
        mWeakHandler.postDelayed(new Runnable() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40429")) {
                    ipChange.ipc$dispatch("40429", new Object[]{this});
                    return;
                }
                // The lottery dialog shows 4 seconds after the event. The bar's task states are
                // read when the dialog shows, not when the event arrived, so task changes made
                // during the wait are included.
                if (mLotteryBoxHelper != null && openTreasureBoxEvent.responseArgs != null) {
                    Boolean sliverTaskState = mPkBar.getSliverTaskState();
                    Boolean goldTaskState = mPkBar.getGoldTaskState();
                    LogUtil.i("PKStatusBar", "PK宝箱开启态：铜= " + sliverTaskState + "银= " + goldTaskState);
                    mLotteryBoxHelper.showBoxDialog(openTreasureBoxEvent.responseArgs, sliverTaskState, goldTaskState);
                }
            }
        }, 4000);
    }

    public void onEventMainThread(PkSocketEvents.FirstBloodEvent firstBloodEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40767")) {
            ipChange.ipc$dispatch("40767", new Object[]{this, firstBloodEvent});
            return;
        }
        LogUtil.i("PKStatusBar", "PK通知首杀" + firstBloodEvent.responseArgs);
        //首杀通知
        if (firstBloodEvent.responseArgs != null) {
            PkMsg pkMsg = FastJsonTools.deserialize(firstBloodEvent.responseArgs, PkMsg.class);
            // Each notice is written and then replaced with null, so the key is empty between
            // notices and the next notice, even an identical one, is written onto an empty key.
            sendPkNoticeMsg("DATA_GARBETO_PK_MSG", pkMsg);
            sendPkNoticeMsg("DATA_GARBETO_PK_MSG", null);
        }
    }

    public void onEventMainThread(PkSocketEvents.UseStinkyEggEvent useStinkyEggEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40770")) {
            ipChange.ipc$dispatch("40770", new Object[]{this, useStinkyEggEvent});
            return;
        }

        if (useStinkyEggEvent.responseArgs != null) {
            //臭鸡蛋通知
            PkMsg pkMsg = FastJsonTools.deserialize(useStinkyEggEvent.responseArgs, PkMsg.class);
            // The gift id 7901 is set on the message before it goes to the egg key, which
            // onDataChanged routes to playEggAnim and on to SnowballHelper.
            pkMsg.setGiftId("7901");
            //播放特效
            sendPkAnimMsg("DATA_GARBETO_ANIM_EGG", pkMsg);

            LogUtil.i("PKStatusBar", "PK通知臭鸡蛋" + useStinkyEggEvent.responseArgs);
        }
    }

    public void onEventMainThread(PkSocketEvents.UseDelayerEvent useDelayerEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40773")) {
            ipChange.ipc$dispatch("40773", new Object[]{this, useDelayerEvent});
            return;
        }
        if (useDelayerEvent.responseArgs != null) {
            //延时通知
            PkMsg pkMsg = FastJsonTools.deserialize(useDelayerEvent.responseArgs, PkMsg.class);
            // With the item open, the 7905 delay animation plays on the delay view, a notice is
            // posted and the bar's timer is extended by pkMsg.time. With it closed, the stop key
            // clears the delay view.
            if (pkMsg.open) {
                //开启
                AnimModel animModel = new AnimModel();
                animModel.setAnimType("DATA_LAIFEN_ANIM_DELAYR");
                animModel.setAnimCode("7905");
                // 播放time图层动画
                sendPkAnimMsg("DATA_LAFENG_PK_ANIM", animModel);
                sendPkNoticeMsg("DATA_GARBETO_PK_MSG", pkMsg);
                sendPkNoticeMsg("DATA_GARBETO_PK_MSG", null);

                mPkBar.increaseTime(pkMsg.time);
                LogUtil.i("PKStatusBar", "PK通知延时道具" + useDelayerEvent.responseArgs);
            } else {
                //结束
                sendPkAnimMsg("DATA_GARBETO_ANIM_DELAYR_STOP", null);
            }
        }
    }

    public void onEventMainThread(PkSocketEvents.UseSmokeBombEvent useSmokeBombEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40777")) {
            ipChange.ipc$dispatch("40777", new Object[]{this, useSmokeBombEvent});
            return;
        }

        if (useSmokeBombEvent.responseArgs != null) {
            //烟雾弹
            PkMsg pkMsg = FastJsonTools.deserialize(useSmokeBombEvent.responseArgs, PkMsg.class);
            // The smoke effect itself is drawn by the bar. Only opening it also posts a notice;
            // closing it just stops the bar's animation.
            if (pkMsg.open) {
                //开启
                mPkBar.startSmokeBomAnim();
                sendPkNoticeMsg("DATA_GARBETO_PK_MSG", pkMsg);
                sendPkNoticeMsg("DATA_GARBETO_PK_MSG", null);
                LogUtil.i("PKStatusBar", "PK通知烟雾弹" + useSmokeBombEvent.responseArgs);
            } else {
                //结束
                mPkBar.stopSmokeBomAnim();
                LogUtil.i("PKStatusBar", "PK通知烟雾弹  结束");
            }
        }
    }

    /**
     * 将PK消息写入引擎数据
     */
    public void sendPkNoticeMsg(String key, Object value) {
        // Writes straight to the engine, and the write is silently dropped when no engine instance
        // is found.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40781")) {
            ipChange.ipc$dispatch("40781", new Object[]{this, key, value});
            return;
        }
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance
                != null) {
            engineInstance.putData(key, value);
        }
    }

    /**
     * 将PK动画消息写入引擎数据
     */
    public void sendPkAnimMsg(String key, Object value) {
        // Same behaviour as sendPkNoticeMsg. Keys this component subscribes to, such as the
        // animation and stop keys, come back to its own onDataChanged.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40782")) {
            ipChange.ipc$dispatch("40782", new Object[]{this, key, value});
            return;
        }
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance
                != null) {
            engineInstance.putData(key, value);
        }
    }

    /**
     * Used for the PK status key. The value is logged even when the write was dropped because
     * there was no engine.
     */
    public void putData(String key, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40784")) {
            ipChange.ipc$dispatch("40784", new Object[]{this, key, object});
            return;
        }
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance
                != null) {
            engineInstance.putData(key, object);
        }
        LogUtil.i(TAG, "send PkState= " + object);
    }


    /**
     * 上移或下移战况栏
     */
    private void translationPkBar(boolean isUP, boolean fromPanel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40788")) {
            ipChange.ipc$dispatch("40788", new Object[]{this, Boolean.valueOf(isUP), Boolean.valueOf(fromPanel)});
            return;
        }
        // Up always moves the bar. Down from a panel goes through resumePkBar, which also decides
        // about the bottom bar; down from the gift panel moves it directly.
        if (isUP) {
            translationPkBarUp(fromPanel);
        } else {
            if (fromPanel) {
                resumePkBar();
            } else {
                translationPkBarDown(false);
            }

        }

    }

    private void translationPkBarUp(boolean fromPanel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40792")) {
            ipChange.ipc$dispatch("40792", new Object[]{this, Boolean.valueOf(fromPanel)});
            return;
        }
        if (!isPk) {
            return;
        }

        float upInstance;
        if (fromPanel) {
            // Integer arithmetic: on a 1080 px wide screen, -3 * 1080 / 4 gives -810 before
            // conversion to float.
            upInstance = -3 * mScreenWidth / 4;
            mPkBar.setViewForChaBox(true, upInstance);
        } else {
            upInstance = getGiftPanelInstance();
            mPkBar.setViewForGiftPanel(true, upInstance);
        }
        mPkBar.showPkBottomBar();
        LogUtil.i("upInstance= ", upInstance);
    }

    /**
     * 恢复战况栏位置，非全面屏设备时显示底部栏
     */
    private void resumePkBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40796")) {
            ipChange.ipc$dispatch("40796", new Object[]{this});
            return;
        }
        // After an expression click, the bar moves back down only on all-screen devices. Otherwise
        // it moves down whenever isPk is set. On other devices the bottom bar is then shown.
        if (isExpressionClick) {
            if (isPk) {
                if (isAllScreen) {
                    translationPkBarDown(true);
                }
            }
        } else {
            if (isPk) {
                translationPkBarDown(true);
            }
        }
        //非全面屏设备显示底部栏
        if (!isAllScreen) {
            mPkBar.showPkBottomBar();
        }
    }

    private void translationPkBarDown(boolean fromPanel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40799")) {
            ipChange.ipc$dispatch("40799", new Object[]{this, Boolean.valueOf(fromPanel)});
            return;
        }
        if (!isPk) {
            return;
        }

        float downInstance;
        if (fromPanel) {
            // The same -3/4 screen-width distance as the up move, passed with false so the bar
            // returns from the box offset.
            downInstance = -3 * mScreenWidth / 4;
            mPkBar.setViewForChaBox(false, downInstance);
        } else {
            downInstance = getGiftPanelInstance();
            mPkBar.setViewForGiftPanel(false, downInstance);
        }
        LogUtil.i("downInstance= ", downInstance);
    }

    //计算出动画要上移的距离
    private float getGiftPanelInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40802")) {
            return ((Float) ipChange.ipc$dispatch("40802", new Object[]{this})).floatValue();
        }
        // Example at 3 px per dp, with a 72 px status bar, a 1080×2160 screen: top 285+72=357,
        // middle 810, bottom 180, so middleOther is 2160-1347=813.
        float distanceTop = UIUtil.dip2px(95) + StatusBarUtil.getStatusBarHeight(getContext());
        float middleDis = 3 * mScreenWidth / 4;
        float distanceBottom = UIUtil.dip2px(60);
        float middleOther;

        middleOther = mScreenHeight - (distanceTop + middleDis + distanceBottom);
        boolean allScreen = isAllScreen;
        float space = UIUtil.dip2px(5);

        // Continuing the example: -(1002 - 813 + 15) gives -204 px. A taller screen gives a larger
        // middleOther and so a smaller upward move.
        float finalDis = -(UIUtil.dip2px(334) - middleOther + space);

        return finalDis;

    }

    public void onEventMainThread(AppEvents.AppForeBackStateChange event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40804")) {
            ipChange.ipc$dispatch("40804", new Object[]{this, event});
            return;
        }

        // Only a return to the foreground triggers a new PK-state request for the current room.
        // Going to the background does nothing here.
        if (event.getState() == AppEvents.AppForeBackStateChange.EnumForeBackState.Fore) {
            // 回到前台时重新获取PK态
            PkHelper.initPkState(mRoomId);
        }
    }

    /**
     * 初始化动画View params
     */
    private void initAnimParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40807")) {
            ipChange.ipc$dispatch("40807", new Object[]{this});
            return;
        }

        // Example: a width of 1080 gives a height of 810. All four views sit below a top margin of
        // dip2px(95) plus the status-bar height.
        int width = UIUtil.getScreenWidth(getContext());
        int height = (int) (width * 3.0f / 4.0f);
        final int topMargin = UIUtil.dip2px(95)
                + StatusBarUtil.getStatusBarHeight(getContext());
        FrameLayout.LayoutParams pkAnimParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        pkAnimParams.setMargins(0, topMargin, 0, 0);

        // Each snowball view covers half the width and is 20 dp taller than the band, starting 20
        // dp higher. The right one is offset by half the width, e.g. 540 px.
        FrameLayout.LayoutParams leftSnowBallParms = new FrameLayout.LayoutParams(width / 2, height + UIUtil.dip2px(20));
        leftSnowBallParms.setMargins(0, topMargin - UIUtil.dip2px(20), 0, 0);

        FrameLayout.LayoutParams rightSnowBallParms = new FrameLayout.LayoutParams(width / 2, height + UIUtil.dip2px(20));
        rightSnowBallParms.setMargins(width / 2, topMargin - UIUtil.dip2px(20), 0, 0);

        FrameLayout.LayoutParams delayParams = new FrameLayout.LayoutParams(UIUtil.dip2px(140), UIUtil.dip2px(140));
        delayParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The 140 dp delay view is centred in the band: its top is topMargin + height/2 - 70 dp,
        // so its middle falls halfway down the 810 px band.
        delayParams.setMargins(0, topMargin + height / 2 - UIUtil.dip2px(70), 0, 0);

        // All four animator fields must already be non-null. Both paths create them before this
        // runs.
        mNotGiftAnimatorView.setLayoutParams(pkAnimParams);
        mSnowballLeftView.setLayoutParams(leftSnowBallParms);
        mSnowballRightView.setLayoutParams(rightSnowBallParms);
        mDelayTimeView.setLayoutParams(delayParams);

    }

    private void playPkAnim(AnimModel animModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40809")) {
            ipChange.ipc$dispatch("40809", new Object[]{this, animModel});
            return;
        }
        if (animModel == null) {
            return;
        }

        String animType = animModel.animType;
        String code = animModel.animCode;
        AnimationImageView view = animModel.animView;
        ImageView normalView = animModel.normalView;
        // Unknown animation types are ignored.
        if (animType.equals("DATA_LAIFEN_ANIM_DELAYR")) {
            //播放延时道具动画
            playPkDelayerAnim(code);
        } else if (animType.equals("DATA_GARBETO_PK_COMMON_ANIM")) {
            //播放通用动画
            playCommonAnim(code);
        } else if (animType.equals("DATA_GARBETO_PK_PANEL_ANIM")) {
            //开宝箱
            playPanelAnim(view, normalView, code);
        }
    }

    /**
     * 播放延时动画
     */
    private void playPkDelayerAnim(String code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40810")) {
            ipChange.ipc$dispatch("40810", new Object[]{this, code});
            return;
        }
        if (mBigGiftEffectController == null) {
            return;
        }
        // Plays on mDelayTimeView, which was passed in for this call, not on the not-gift view
        // bound to the controller.
        mBigGiftEffectController.playNotGiftAnim(mDelayTimeView, code);
        LogUtil.i(TAG, "PK通知：播放延时道具动画");
    }

    /**
     * 播放臭鸡蛋动画
     */
    private void playEggAnim(PkMsg pkMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40812")) {
            ipChange.ipc$dispatch("40812", new Object[]{this, pkMsg});
            return;
        }
        // Eggs that arrive before the SnowballHelper exists, within 500 ms of room info or before
        // the async views are ready, are dropped rather than queued.
        if (mSnowballHelper == null) {
            return;
        }
        mSnowballHelper.addStinkyEgg(pkMsg);
        LogUtil.i(TAG, "PK通知：播放臭鸡蛋动画");
    }

    /**
     * 播放通用动画
     */
    private void playCommonAnim(String code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40814")) {
            ipChange.ipc$dispatch("40814", new Object[]{this, code});
            return;
        }

        if (mBigGiftEffectController == null) {
            return;
        }
        // Plays on the not-gift view bound when the controller was created.
        mBigGiftEffectController.playNotGiftAnim(code);
        LogUtil.i(TAG, "PK通知：播放通用动画" + code);
    }

    /**
     * 播放开宝箱动画
     */
    private void playPanelAnim(AnimationImageView animationImageView, ImageView normalView, String code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40815")) {
            ipChange.ipc$dispatch("40815", new Object[]{this, animationImageView, normalView, code});
            return;
        }
        if (mBigGiftEffectController == null) {
            return;
        }
        // The two parts are independent: a non-null normal view updates the box state, and a
        // non-null animation view with a non-empty code plays a WebP. Either can happen without
        // the other.
        if (normalView != null) {
            //  开宝箱过程，设置宝箱动画状态
            mBigGiftEffectController.setTreasureBoxState(normalView);
            LogUtil.i(TAG, "PK通知：播放冲锋夺宝动画" + code);
        }
        if (animationImageView != null) {
            if (!TextUtils.isEmpty(code)) {
                mBigGiftEffectController.playWebPAnim(animationImageView, code);
            }

        }
    }


    /**
     * Clears only the delay view. Other running animations continue.
     */
    private void stopDelayerAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40816")) {
            ipChange.ipc$dispatch("40816", new Object[]{this});
            return;
        }
        if (mDelayTimeView != null) {
            mDelayTimeView.clearViews();
        }
    }

    private void stopEggAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40817")) {
            ipChange.ipc$dispatch("40817", new Object[]{this});
            return;
        }
        // Clears whatever the helper holds, but the helper itself stays in place for later eggs.
        if (mSnowballHelper != null) {
            mSnowballHelper.clear();
        }
    }

    private void hideAnimView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40818")) {
            ipChange.ipc$dispatch("40818", new Object[]{this});
            return;
        }
        // Root and host view are checked and hidden separately.
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
        if (getHostView() != null) {
            getHostView().setVisibility(View.GONE);
        }
    }

    private void showAnimView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40819")) {
            ipChange.ipc$dispatch("40819", new Object[]{this});
            return;
        }
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
        }

        if (getHostView() != null) {
            getHostView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used when a room switch begins and during release. It clears animations, hides and releases
     * the bar, fires "close" and releases the box helpers. Clearing getPkEvent means a later
     * MIC_DOUBLE shows nothing until a new battle event arrives.
     */
    private void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40820")) {
            ipChange.ipc$dispatch("40820", new Object[]{this});
            return;
        }
        destroyAnim();
        // While the bar is released, no "close" is fired and the state stays as it was.
        if (mPkBar != null) {
            mPkBar.setVisibility(View.GONE);
            stateOfPKBar = PKBAR_STATE_HIDDEN;
            mPkBar.release();
            fireEvent("close");
        }
        if (mRushTreasureHelper != null) {
            mRushTreasureHelper.release();
        }

        if (mLotteryBoxHelper != null) {
            mLotteryBoxHelper.release();
        }
        isExpressionClick = false;
        getPkEvent = false;
    }

    /**
     * Removes the controller's frame view and clears its queued messages, then empties the delay
     * and snowball views. The views stay attached so they can be used again without re-adding
     * them.
     */
    private void destroyAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40821")) {
            ipChange.ipc$dispatch("40821", new Object[]{this});
            return;
        }
        if (mBigGiftEffectController != null) {
            mBigGiftEffectController.removeFrameAnimatorView();
            mBigGiftEffectController.clearShowMessage();
        }
        if (mDelayTimeView != null) {
            mDelayTimeView.clearViews();
        }
        if (mSnowballLeftView != null) {
            mSnowballLeftView.clearViews();
        }
        if (mSnowballRightView != null) {
            mSnowballRightView.clearViews();
        }
    }
}
