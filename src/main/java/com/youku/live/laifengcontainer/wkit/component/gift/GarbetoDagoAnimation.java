/*
 * Shows the gift and PK animations of a live room as a stack of overlay views inside one
 * FrameLayout, driven by keyed data from the widget engine. initComponentHostView builds the
 * views, hands them to a BigGiftEffectControllerExt, registers this object for eleven data keys
 * and then positions the PK views from the screen size. onDataChanged routes each key to a play,
 * stop, reset or visibility method, while room info binds the controller to an anchor and creates
 * the SnowballHelper that queues egg throws. Treasure-box and smoke animations report their start
 * and end back to the engine through putData, and destroy unregisters the keys before clearing
 * views and releasing the controller.
 */
package com.youku.live.laifengcontainer.wkit.component.gift;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baselib.support.animationview.AnimationImageView;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.live.laifengcontainer.wkit.bean.Pk.AnimModel;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.laifengcontainer.wkit.component.common.utils.StatusBarUtil;
import com.youku.live.laifengcontainer.wkit.component.dynamic.luckygod.BigGiftBean;
import com.youku.live.laifengcontainer.wkit.component.dynamic.luckygod.WebpAnimBean;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkMsg;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.SnowballHelper;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import java.util.Map;

/**
 * 直播礼物动画组件，展示相关礼物控件
 */
public class GarbetoDagoAnimation extends ProxyWXComponent<FrameLayout> implements IDataHandler {
    /**
     * Every method below first checks this dispatcher: when it is set and reports support for the
     * method's id, the call and its arguments are handed to it and the local body is skipped, so
     * the body runs only when no dispatcher claims the id.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "GarbetoDagoAnimation";
    public GarbetoDagoAnimation(WXSDKInstance instance, WXVContainer container, BasicComponentData basicComponentData) {
        super(instance, container, basicComponentData);
    }

    public GarbetoDagoAnimation(WXSDKInstance instance, WXVContainer container, int type, BasicComponentData basicComponentData) {
        super(instance, container, type, basicComponentData);
    }
    /**
     * Big-gift frame view; the controller receives it in initComponentHostView and reset asks the
     * controller to remove it.
     */
    FrameAnimatorView mFrameAnimatorView;
    /**
     * View the controller uses for non-gift animations; it fills the PK panel band set in
     * initAnimParams.
     */
    FrameAnimatorView mNotGiftAnimatorView;
    /**
     * Left and right halves used by SnowballHelper; they exist only once initComponentHostView has
     * run, which initWithRoomInfo checks before creating the helper.
     */
    FrameAnimatorView mSnowballLeftView;
    FrameAnimatorView mSnowballRightView;
    /**
     * PK delay, treasure-box and smoke-bomb animation views, each cleared separately by its own
     * stop message or by reset.
     */
    FrameAnimatorView mDelayTimeView;
    FrameAnimatorView mTreasureBoxView;
    FrameAnimatorView mSmokeBomView;
    /**
     * Read once from CommonSettingRecode when the host view is built; a later change of that
     * setting is not seen by this instance.
     */
    boolean mIsPlayAnimation;
    /**
     * Null until initComponentHostView runs, so every path that may run earlier checks it, while
     * the PK play methods call it directly and rely on the view existing.
     */
    BigGiftEffectControllerExt mBigGiftEffectController;
    private LaifengRoomInfoData mGarbetoRoomInfo;
    private SnowballHelper mSnowballHelper;
    /**
     * Room id taken from room info; zero means no room yet and blocks SnowballHelper creation.
     */
    private long mRoomId;
    /**
     * Added first to the layout, so it sits below all animation views; nothing in this class fills
     * it.
     */
    LinearLayout mRoomLotteryContainer;//房间抽奖

    /**
     * Subscribes this component to every key that onDataChanged handles; the list must match
     * releaseWithLiveSDK exactly or a key stays registered after destroy.
     */
    private void initWithLiveSDK() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39849")) {
            ipChange.ipc$dispatch("39849", new Object[]{this});
            return;
        }
        perfMonitorPoint("initComponentHostView", "addDataHandler.begin");
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        // Without an engine instance nothing is registered and the component never receives data.
        if (engineInstance != null) {
            engineInstance.addDataHandler("dagoLiveIdProp", this);
            engineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engineInstance.addDataHandler("DATA_LAFENG_PK_ANIM", this);
            engineInstance.addDataHandler("DATA_GARBETO_ANIM_EGG", this);
            engineInstance.addDataHandler("DATA_GARBETO_ANIM_DELAYR_STOP", this);
            engineInstance.addDataHandler("DATA_GARBETO_ANIM_EGG_STOP", this);
            engineInstance.addDataHandler("DATA_TMP_PLAY_WEBP_ANIM", this);
            engineInstance.addDataHandler("DATA_TMP_SHOW_BIG_GIFT", this);
            engineInstance.addDataHandler("DATA_GARBETO_ANIM_SMOKE", this);
            engineInstance.addDataHandler("OrientationChange", this);
            engineInstance.addDataHandler("DATA_KEY_GARBETO_ROOM_SHOW_COVER", this);

        }
        perfMonitorPoint("initComponentHostView", "addDataHandler.end");
    }

    /**
     * Mirror of initWithLiveSDK, removing the same eleven keys; called from destroy.
     */
    private void releaseWithLiveSDK() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39852")) {
            ipChange.ipc$dispatch("39852", new Object[]{this});
            return;
        }
        perfMonitorPoint("initComponentHostView", "removeDataHandler.begin");
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            engineInstance.removeDataHandler("dagoLiveIdProp", this);
            engineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engineInstance.removeDataHandler("DATA_LAFENG_PK_ANIM", this);
            engineInstance.removeDataHandler("DATA_GARBETO_ANIM_EGG", this);
            engineInstance.removeDataHandler("DATA_GARBETO_ANIM_DELAYR_STOP", this);
            engineInstance.removeDataHandler("DATA_GARBETO_ANIM_EGG_STOP", this);
            engineInstance.removeDataHandler("DATA_TMP_PLAY_WEBP_ANIM", this);
            engineInstance.removeDataHandler("DATA_TMP_SHOW_BIG_GIFT", this);
            engineInstance.removeDataHandler("DATA_GARBETO_ANIM_SMOKE", this);
            engineInstance.removeDataHandler("OrientationChange", this);
            engineInstance.removeDataHandler("DATA_KEY_GARBETO_ROOM_SHOW_COVER", this);
        }
        perfMonitorPoint("initComponentHostView", "removeDataHandler.end");
    }

    @Override
    public void onDataChanged(String key, Object value, Object eventInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39856")) {
            ipChange.ipc$dispatch("39856", new Object[]{this, key, value, eventInfo});
            return;
        }
        // The same key carries two model types: the full room info also starts a room change,
        // while the actor variant only rebinds.
        if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {
            if (value instanceof LaifengRoomInfoData) {
                onChangeRoomEnd((LaifengRoomInfoData) value);
            } else if (value instanceof ActorRoomInfo) {
                initWithRoomInfo((ActorRoomInfo) value);
            }
        } else if ("dagoLiveIdProp".equals(key)) {
            if (value instanceof String) {
                onChangeRoomBegin((String) value);
            }
        } else if ("DATA_LAFENG_PK_ANIM".equals(key)) {
            if (value instanceof AnimModel) {
                playPkAnim((AnimModel) value);
            }
        } else if ("DATA_GARBETO_ANIM_EGG".equals(key)) {
            if (value instanceof PkMsg) {
                playEggAnim((PkMsg) value);
            }
        } else if ("DATA_GARBETO_ANIM_DELAYR_STOP".equals(key)) {
           stopDelayerAnim();
        } else if ("DATA_GARBETO_ANIM_EGG_STOP".equals(key)) {
            stopEggAnim();
        } else if ("DATA_GARBETO_ANIM_SMOKE".equals(key)) {
            stopSmokeBomAnim();
        } else if ("DATA_TMP_PLAY_WEBP_ANIM".equals(key)) {
            if (value instanceof WebpAnimBean) {
                playWith((WebpAnimBean) value);
            }
        } else if ("DATA_TMP_SHOW_BIG_GIFT".equals(key)) {
            if (value instanceof BigGiftBean) {
                playWith((BigGiftBean) value);
            }
        } else if ("OrientationChange".equals(key)) {
            if (value instanceof Map) {
                onOrientationChanged((Map<String, Object>) value);
            }
        } else if ("DATA_KEY_GARBETO_ROOM_SHOW_COVER".equals(key)) {
            if (value instanceof String && "1".equals(value)) { // 房间封面打开时隐藏并重置动画
                hideAnimView();
                reset();
            } else {
                showAnimView();
            }
        }
    }

    /**
     * A new live id means the room is changing, so all running and queued animations of the old
     * room are cleared; the liveid itself is not used.
     */
    private void onChangeRoomBegin(String liveid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39860")) {
            ipChange.ipc$dispatch("39860", new Object[]{this, liveid});
            return;
        }
        reset();
    }

    /**
     * Keeps the room info and rebinds the controller and SnowballHelper for the new room.
     */
    private void onChangeRoomEnd(LaifengRoomInfoData roomInfoData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39864")) {
            ipChange.ipc$dispatch("39864", new Object[]{this, roomInfoData});
            return;
        }
        mGarbetoRoomInfo = roomInfoData;
        initWithRoomInfo(roomInfoData);
    }

    /**
     * Maps the five orientation strings to two states; any other value, a missing key or a null
     * map leaves the state unchanged.
     */
    private void onOrientationChanged(Map<String, Object> extParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39868")) {
            ipChange.ipc$dispatch("39868", new Object[]{this, extParams});
            return;
        }
        if (extParams != null) {
            Object orientation = extParams.get("orientation");
            if (orientation instanceof String) {
                String orientationString = (String) orientation;
                if ("portrait".equals(orientationString)) {
                    onPortrait();
                } else if ("portraitUpsideDown".equals(orientationString)) {
                    onPortrait();
                } else if ("landscape".equals(orientationString)) {
                    onLandscape();
                } else if ("landscapeRight".equals(orientationString)) {
                    onLandscape();
                } else if ("landscapeLeft".equals(orientationString)) {
                    onLandscape();
                }
            }
        }
    }

    /**
     * Tells the controller it is in portrait (false); landscape passes true.
     */
    private void onPortrait() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39874")) {
            ipChange.ipc$dispatch("39874", new Object[]{this});
            return;
        }
        if (mBigGiftEffectController != null) {
            mBigGiftEffectController.setScreenState(false);
        }
    }

    private void onLandscape() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39879")) {
            ipChange.ipc$dispatch("39879", new Object[]{this});
            return;
        }
        if (mBigGiftEffectController != null) {
            mBigGiftEffectController.setScreenState(true);
        }
    }

    /**
     * 真正生成view的地方
     */
    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39883")) {
            return (FrameLayout) ipChange.ipc$dispatch("39883", new Object[]{this, context});
        }
        FrameLayout layout = new FrameLayout(context);
        // The setting decides whether queued big-gift messages are kept and whether the controller
        // plays animations at all.
        mIsPlayAnimation = CommonSettingRecode.getInstance().isPlayAnimation();

        mFrameAnimatorView = new FrameAnimatorView(context);
        mNotGiftAnimatorView = new FrameAnimatorView(context);
        mSnowballLeftView = new FrameAnimatorView(context);
        mSnowballRightView = new FrameAnimatorView(context);
        mDelayTimeView = new FrameAnimatorView(context);
        mTreasureBoxView = new FrameAnimatorView(context);
        mSmokeBomView = new FrameAnimatorView(context);
        mRoomLotteryContainer = new LinearLayout(context);

        // FrameLayout draws later children on top, so this order is the stacking order: lottery
        // container at the bottom, smoke bomb above everything.
        layout.addView(mRoomLotteryContainer);
        layout.addView(mFrameAnimatorView);
        layout.addView(mNotGiftAnimatorView);
        layout.addView(mDelayTimeView);
        layout.addView(mTreasureBoxView);
        layout.addView(mSnowballLeftView);
        layout.addView(mSnowballRightView);
        layout.addView(mSmokeBomView);

        mBigGiftEffectController = new BigGiftEffectControllerExt(getContext());
        mBigGiftEffectController.setmFrameAnimatorView(mFrameAnimatorView);
        // With animations turned off, any messages already held by the controller are dropped
        // before it is told not to animate.
        if(!mIsPlayAnimation){
            mBigGiftEffectController.clearShowMessage();
        }
        mBigGiftEffectController.setNotGiftFrameAnimatorView(mNotGiftAnimatorView);
        mBigGiftEffectController.setIsAnimation(mIsPlayAnimation);
        // init is called after the controller setters, so it starts from the given frame views and
        // animation flag.
        mBigGiftEffectController.init();

        init();
        // Layout params are applied after the views are added; views without params here (the
        // big-gift frame view and lottery container) keep the FrameLayout defaults from addView.
        initAnimParams();


        return layout;
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39887")) {
            ipChange.ipc$dispatch("39887", new Object[]{this});
            return;
        }
        initWithLiveSDK();
    }

    /**
     * super.destroy runs first, then the keys are removed so no late data reaches a torn-down
     * component, then views are cleared and the controller released last.
     */
    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39889")) {
            ipChange.ipc$dispatch("39889", new Object[]{this});
            return;
        }
        super.destroy();
        releaseWithLiveSDK();
        reset();
        if (mBigGiftEffectController != null) {
            mBigGiftEffectController.release();
        }
    }

    /**
     * Plays the bean's WebP view for its gift id; the bean itself must be non-null, which the
     * instanceof check in onDataChanged guarantees.
     */
    private void playWith(WebpAnimBean bean) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39907")) {
            ipChange.ipc$dispatch("39907", new Object[]{this, bean});
            return;
        }
        if (mBigGiftEffectController != null) {
            mBigGiftEffectController.playWebPAnim(bean.animView, bean.giftId);
        }
    }

    /**
     * Forwards gift id, count and the first-gift flag to the controller's big-gift queue.
     */
    private void playWith(BigGiftBean bean) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39918")) {
            ipChange.ipc$dispatch("39918", new Object[]{this, bean});
            return;
        }
        if (mBigGiftEffectController != null) {
            mBigGiftEffectController.showBigGift(bean.giftId, bean.giftCount, bean.isFirst);
        }
    }

    /**
     * Needs a room with a non-zero id to build the SnowballHelper, and a non-null anchor id to
     * bind the controller; each condition is checked on its own, so one can succeed without the
     * other.
     */
    private void initWithRoomInfo(LaifengRoomInfoData roomInfoData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39925")) {
            ipChange.ipc$dispatch("39925", new Object[]{this, roomInfoData});
            return;
        }
        if (roomInfoData == null|| (roomInfoData != null && roomInfoData.room == null)) {
            return;
        }
        mRoomId = roomInfoData.room.id;
        if (mRoomId != 0L && mBigGiftEffectController != null && mSnowballLeftView != null && mSnowballRightView != null) {
            // A new helper is created on every qualifying room info, replacing any earlier one
            // together with its queued eggs.
            mSnowballHelper = new SnowballHelper(mBigGiftEffectController, mRoomId, mSnowballLeftView, mSnowballRightView);
        }
        if (mBigGiftEffectController != null && roomInfoData != null && roomInfoData.anchor != null && roomInfoData.anchor.id != null) {
            // The anchor id is turned into text with String.valueOf before binding, so the
            // controller always receives a string key.
            mBigGiftEffectController.bind(String.valueOf(roomInfoData.anchor.id));
        }
    }

    /**
     * Variant for ActorRoomInfo that updates the room id and binds the anchor but never creates a
     * SnowballHelper, so eggs still go to whatever helper existed before.
     */
    private void initWithRoomInfo(ActorRoomInfo roomInfoData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39940")) {
            ipChange.ipc$dispatch("39940", new Object[]{this, roomInfoData});
            return;
        }
        mRoomId = roomInfoData.room.id;
        if (mBigGiftEffectController != null && roomInfoData != null && roomInfoData.anchor != null) {
            mBigGiftEffectController.bind(String.valueOf(roomInfoData.anchor.id));
        }
    }

    /**
     * Positions PK views relative to a panel that is 3/4 of the screen width tall and starts 95dp
     * below the status bar. Example with width 1080, density 3 and a 75px status bar: panel height
     * 810, basicTopMargin 75 + 285 = 360.
     */
    private void initAnimParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39941")) {
            ipChange.ipc$dispatch("39941", new Object[]{this});
            return;
        }
        int screenWidth = UIUtil.getScreenWidth(getContext());
        int pkPanelAnimHeight = (int) ((screenWidth * 3f) / 4);

        int px20 = UIUtil.dip2px(20);
        int px110 = UIUtil.dip2px(110);
        int px44 = UIUtil.dip2px(44);
        int px140 = UIUtil.dip2px(140);
        int px70 = UIUtil.dip2px(70);
        int px170 = UIUtil.dip2px(170);
        int px100 = UIUtil.dip2px(100);
        int px13 = UIUtil.dip2px(13);
        int pxNegative10 = UIUtil.dip2px(-10);
        int px6 = UIUtil.dip2px(6);
        int px146 = UIUtil.dip2px(146);

        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());

        int basicTopMargin = statusBarHeight + UIUtil.dip2px(95);

        // Non-gift view spans the full width over the panel band: in the example, 810 tall
        // starting at 360.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, pkPanelAnimHeight);
        params1.setMargins(0, basicTopMargin, 0, 0);

        // Each snowball half is half the screen wide and 20dp taller than the panel, starting 20dp
        // above it: in the example 540 by 870 at top 300; the right half is pushed 540px from the
        // left.
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(screenWidth / 2, pkPanelAnimHeight + px20);
        params2.setMargins(0, basicTopMargin - px20, 0, 0);

        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(screenWidth / 2, pkPanelAnimHeight + px20);
        params3.setMargins(screenWidth / 2, basicTopMargin - px20, 0, 0);

        // Treasure box is 110dp square, centred, its top 44dp above the panel's bottom edge: in
        // the example 330px at 360 + 810 - 132 = 1038.
        FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(px110, px110);
        params4.gravity = Gravity.CENTER_HORIZONTAL;
        params4.setMargins(0, basicTopMargin + pkPanelAnimHeight - px44, 0, 0);

        // Delay view is 140dp square, centred on the panel's vertical middle: in the example 420px
        // at 360 + 405 - 210 = 555.
        FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(px140, px140);
        params5.gravity = Gravity.CENTER_HORIZONTAL;
        params5.setMargins(0, basicTopMargin + pkPanelAnimHeight / 2 - px70, 0, 0);

        FrameLayout.LayoutParams params6 = new FrameLayout.LayoutParams(px170, px100);
        params6.gravity = Gravity.LEFT;
        params6.setMargins(px6, basicTopMargin + pkPanelAnimHeight + pxNegative10, 0, 0);

        FrameLayout.LayoutParams params7 = new FrameLayout.LayoutParams(px170, px100);
        params7.gravity = Gravity.RIGHT;
        params7.setMargins(0, basicTopMargin + pkPanelAnimHeight + pxNegative10, px6, 0);

        FrameLayout.LayoutParams params8 = new FrameLayout.LayoutParams(px170, px100);
        params8.gravity = Gravity.LEFT;
        params8.setMargins(px6, basicTopMargin + pkPanelAnimHeight + pxNegative10 - px13, 0, 0);

        FrameLayout.LayoutParams params9 = new FrameLayout.LayoutParams(px170, px100);
        params9.gravity = Gravity.RIGHT;
        params9.setMargins(0, basicTopMargin + pkPanelAnimHeight + pxNegative10 - px13, px6, 0);

        // Smoke view is full width and 146dp tall, starting 70dp above the panel's bottom edge: in
        // the example 438 tall at 360 + 810 - 210 = 960.
        FrameLayout.LayoutParams params12 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, px146);
        params12.setMargins(0, basicTopMargin + pkPanelAnimHeight - px70, 0, 0);

        mNotGiftAnimatorView.setLayoutParams(params1);
        mSnowballLeftView.setLayoutParams(params2);
        mSnowballRightView.setLayoutParams(params3);

        /**
         * 宝箱基本坐标定位
         */
        mTreasureBoxView.setLayoutParams(params4);
        mDelayTimeView.setLayoutParams(params5);
        mSmokeBomView.setLayoutParams(params12);
    }

    /**
     * PK派送的所有动画总入口
     */
    private void playPkAnim(AnimModel animModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39951")) {
            ipChange.ipc$dispatch("39951", new Object[]{this, animModel});
            return;
        }
        if (animModel == null) {
            return;
        }
        String animCode = animModel.animType;
        String styleCode = animModel.animCode;
        AnimationImageView animView = animModel.animView;
        ImageView normalView = animModel.normalView;
        if (animCode.equals("DATA_LAIFEN_ANIM_DELAYR")) {
            playPkDelayerAnim(styleCode);
        }
        if (animCode.equals("DATA_GARBETO_ANIM_SMOKE")) {
            playPkSmokeAnim(styleCode);
        }
        if (animCode.equals("DATA_GARBETO_ANIM_BOX")) {
            playPkBoxAnim(styleCode);
        }
        if (animCode.equals("DATA_GARBETO_PK_COMMON_ANIM")) {
            playCommonAnim(styleCode);
        }
        if (animCode.equals("DATA_GARBETO_PK_PANEL_ANIM")) {
            playPanelAnim(animView, normalView, styleCode);
        }
    }

    /**
     * 延时功能动画
     */
    private void playPkDelayerAnim(String styleCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39955")) {
            ipChange.ipc$dispatch("39955", new Object[]{this, styleCode});
            return;
        }
        // Unlike the other PK paths this view has no listener here, so the delay animation sends
        // no start or end message and is stopped only by DATA_GARBETO_ANIM_DELAYR_STOP or reset.
        mBigGiftEffectController.playNotGiftAnim(mDelayTimeView, styleCode);
    }

    /**
     * 烟雾弹动画
     */
    private void playPkSmokeAnim(String styleCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39956")) {
            ipChange.ipc$dispatch("39956", new Object[]{this, styleCode});
            return;
        }
        // The listener is replaced on each call, so only the latest smoke animation reports its
        // end; its start is not reported.
        mSmokeBomView.setOnFrameAnimViewListener(new FrameAnimatorView.FrameAnimViewListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void OnStart() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39811")) {
                    ipChange.ipc$dispatch("39811", new Object[]{this});
                }
            }

            @Override
            public void OnEnd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39815")) {
                    ipChange.ipc$dispatch("39815", new Object[]{this});
                    return;
                }
                sendSmokeBomAnimEndMsg();
            }
        });
        // The listener is set before playback begins so that the end event is not missed.
        mBigGiftEffectController.playNotGiftAnim(mSmokeBomView, styleCode);
    }

    /**
     * 宝箱动画
     */
    private void playPkBoxAnim(String styleCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39959")) {
            ipChange.ipc$dispatch("39959", new Object[]{this, styleCode});
            return;
        }
        // Start and end of the box animation are posted to the engine so other components can
        // react; as with smoke, each call replaces the previous listener.
        mTreasureBoxView.setOnFrameAnimViewListener(new FrameAnimatorView.FrameAnimViewListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void OnStart() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39783")) {
                    ipChange.ipc$dispatch("39783", new Object[]{this});
                    return;
                }
                sendBoxAnimStartMsg();
            }

            @Override
            public void OnEnd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39785")) {
                    ipChange.ipc$dispatch("39785", new Object[]{this});
                    return;
                }
                sendBoxAnimEndMsg();
            }
        });
        mBigGiftEffectController.playNotGiftAnim(mTreasureBoxView, styleCode);
        LogUtil.i(TAG, "PK通知：宝箱解锁" + styleCode);
    }

    /**
     * 臭鸡蛋动画
     */
    private void playEggAnim(PkMsg pkMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39979")) {
            ipChange.ipc$dispatch("39979", new Object[]{this, pkMsg});
            return;
        }
        if (mSnowballHelper != null) {
            mSnowballHelper.addStinkyEgg(pkMsg);
        }
    }

    /**
     * 普通动画
     */
    private void playCommonAnim(String styleCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39980")) {
            ipChange.ipc$dispatch("39980", new Object[]{this, styleCode});
            return;
        }
        // Plays by style code alone, without naming a view, so the controller picks where it is
        // drawn.
        mBigGiftEffectController.playNotGiftAnim(styleCode);
    }

    /**
     * pk流程面板动画
     * @param animView 动画view ,播放webp动画
     * @param normalView 面板静态图view
     */
    private void playPanelAnim(AnimationImageView animView, ImageView normalView, String styleCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39984")) {
            ipChange.ipc$dispatch("39984", new Object[]{this, animView, normalView, styleCode});
            return;
        }
        if (normalView != null) {
            mBigGiftEffectController.setTreasureBoxState(normalView);
        }
        if (animView != null && !TextUtils.isEmpty(styleCode)) {
            mBigGiftEffectController.playWebPAnim(animView, styleCode);
        }
    }

    /**
     * Posts the start marker with a null payload; receivers can rely only on the key.
     */
    private void sendBoxAnimStartMsg() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39988")) {
            ipChange.ipc$dispatch("39988", new Object[]{this});
            return;
        }
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            engineInstance.putData("DATA_GARBETO_BOX_ANIM_START", null);
        }
    }

    /**
     * Posts the end marker for the treasure box, also with a null payload.
     */
    private void sendBoxAnimEndMsg() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39992")) {
            ipChange.ipc$dispatch("39992", new Object[]{this});
            return;
        }
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            engineInstance.putData("DATA_GARBETO_BOX_ANIM_END", null);
        }
    }

    /**
     * Posts under DATA_GARBETO_ANIM_SMOKE, the key this component itself listens to for stopping
     * the smoke view.
     */
    private void sendSmokeBomAnimEndMsg() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40011")) {
            ipChange.ipc$dispatch("40011", new Object[]{this});
            return;
        }
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            engineInstance.putData("DATA_GARBETO_ANIM_SMOKE", null);
        }
    }

    /**
     * Clears only the delay view; the controller's own queue is left as it is.
     */
    private void stopDelayerAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40012")) {
            ipChange.ipc$dispatch("40012", new Object[]{this});
            return;
        }
        if (mDelayTimeView != null) {
            mDelayTimeView.clearViews();
        }
    }

    /**
     * Clears the helper's eggs; with no helper yet this does nothing.
     */
    private void stopEggAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40013")) {
            ipChange.ipc$dispatch("40013", new Object[]{this});
            return;
        }
        if (mSnowballHelper != null) {
            mSnowballHelper.clear();
        }
    }

    /**
     * Clears the smoke view; its listener stays attached until the next playPkSmokeAnim replaces
     * it.
     */
    private void stopSmokeBomAnim() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40018")) {
            ipChange.ipc$dispatch("40018", new Object[]{this});
            return;
        }
        if (mSmokeBomView != null) {
            mSmokeBomView.clearViews();
        }
    }

    /**
     * Used on room change, cover shown and destroy; each view is null-checked because
     * onDataChanged can reach here before initComponentHostView has created them. It asks the
     * controller to remove its frame view and drop queued messages, then clears the delay, box and
     * both snowball views.
     */
    private void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40024")) {
            ipChange.ipc$dispatch("40024", new Object[]{this});
            return;
        }
        if (mBigGiftEffectController != null) {
            mBigGiftEffectController.removeFrameAnimatorView();
            mBigGiftEffectController.clearShowMessage();
        }
        if (mDelayTimeView != null) {
            mDelayTimeView.clearViews();
        }
        if (mTreasureBoxView != null) {
            mTreasureBoxView.clearViews();
        }
        if (mSnowballLeftView != null) {
            mSnowballLeftView.clearViews();
        }
        if (mSnowballRightView != null) {
            mSnowballRightView.clearViews();
        }
    }

    /**
     * Hides the whole host view, and with it every overlay, rather than each animation view.
     */
    private void hideAnimView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40026")) {
            ipChange.ipc$dispatch("40026", new Object[]{this});
            return;
        }
        if (getHostView() != null) {
            getHostView().setVisibility(View.GONE);
        }
    }

    /**
     * Restores the host view; animations cleared by an earlier reset do not come back.
     */
    private void showAnimView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40039")) {
            ipChange.ipc$dispatch("40039", new Object[]{this});
            return;
        }
        if (getHostView() != null) {
            getHostView().setVisibility(View.VISIBLE);
        }
    }
}
