/*
 * Hosts a lucky-god view inside a Weex component and wires it to live-room data and IM events.
 * Creating the host view registers this component with the widget engine for two data keys and
 * with the event bus. When room info with a non-null room arrives, it builds a LuckyGodController
 * around the view, passing itself as the helper, and requests the initial state by room id. IM
 * events and view refresh events go to that controller only once it exists, so anything that
 * arrives earlier is dropped. destroy undoes both registrations.
 */
package com.youku.live.laifengcontainer.wkit.component.dynamic.luckygod;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.gift.showframe.controller.BigGiftEffectController;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.log.ILog;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

/**
 * 幸运天神
 */
public class DgLuckyGod extends ProxyWXComponent<FrameLayout> implements IWebpPlayerHelper, IDataHandler {
    /**
     * Event names sent to the Weex side by actionVisible and actionInvisble.
     */
    public static final String APPEAR = "opencallback";
    public static final String DISAPPEAR = "closecallback";
    private static final String TAG = "DgLuckyGod";
    /**
     * When set, and AndroidInstantRuntime.support accepts a method's id, each method hands its
     * arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Created on the first playWebPAnim call and reused after that.
     */
    private BigGiftEffectController mBigGiftEffectController;
    /**
     * Stays null until room info with a non-null room arrives, and is replaced on each later
     * delivery, so every event handler checks it for null first.
     */
    private LuckyGodController mLuckyGodController;
    private LuckyGodView mLuckyGodView;
    /**
     * Records which of actionVisible or actionInvisble ran last.
     */
    private boolean mIsVisible = false;
    /**
     * The last room info received, kept so that UpdateStateEvent can ask again with the same room
     * id.
     */
    private LaifengRoomInfoData mRoomInfo;
    private FrameLayout mRoot;

    public DgLuckyGod(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public DgLuckyGod(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    /**
     * If no engine instance is found, nothing is registered, room info never arrives, and no
     * controller is ever built.
     */
    private void initWithLiveSDK() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39497")) {
            ipChange.ipc$dispatch("39497", new Object[]{this});
            return;
        }
        perfMonitorPoint("initComponentHostView", "addDataHandler.begin");
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            // This key carries LaifengRoomInfoData, which leads to the controller being built.
            engineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            // This key carries the new live id as a String.
            engineInstance.addDataHandler("dagoLiveIdProp", this);
        }
        perfMonitorPoint("initComponentHostView", "addDataHandler.end");
    }

    /**
     * Removes the same two handlers that initWithLiveSDK added. destroy calls it.
     */
    private void releaseWithLiveSDK() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39502")) {
            ipChange.ipc$dispatch("39502", new Object[]{this});
            return;
        }
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            engineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engineInstance.removeDataHandler("dagoLiveIdProp", this);
        }
    }

    @Override
    public void onDataChanged(String key, Object data, Object oldData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39518")) {
            ipChange.ipc$dispatch("39518", new Object[]{this, key, data, oldData});
        } else if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {
            if (data instanceof LaifengRoomInfoData) {
                onChangeRoomEnd((LaifengRoomInfoData) data);
            }
        } else if ("dagoLiveIdProp".equals(key) && (data instanceof String)) {
            onChangeRoomBegin((String) data);
        }
    }

    private void onChangeRoomBegin(String newLiveId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39524")) {
            ipChange.ipc$dispatch("39524", new Object[]{this, newLiveId});
        }
    }

    /**
     * Room info marks the end of a room switch and goes straight to initWithRoomInfo.
     */
    private void onChangeRoomEnd(LaifengRoomInfoData roomInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39527")) {
            ipChange.ipc$dispatch("39527", new Object[]{this, roomInfo});
            return;
        }
        initWithRoomInfo(roomInfo);
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39534")) {
            return (FrameLayout) ipChange.ipc$dispatch("39534", new Object[]{this, context});
        }
        // The lucky-god view is added hidden.
        FrameLayout frameLayout = new FrameLayout(context);
        // mLuckyGodView has to be assigned before init() registers the handlers, because
        // initWithRoomInfo passes this view to the controller.
        LuckyGodView view = new LuckyGodView(context);
        frameLayout.addView(view);
        view.setVisibility(View.GONE);
        this.mLuckyGodView = view;
        this.mRoot = frameLayout;
        init();
        return frameLayout;
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39539")) {
            ipChange.ipc$dispatch("39539", new Object[]{this});
            return;
        }
        // Calls the parent first, then removes the engine data handlers and the event-bus
        // subscription that init() added.
        super.destroy();
        releaseWithLiveSDK();
        EventBusHelper.unregister(this);
    }

    public void actionVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39562")) {
            ipChange.ipc$dispatch("39562", new Object[]{this});
            return;
        }
        // The Weex event is fired before the flag changes. actionInvisble follows the same order.
        fireEvent(APPEAR);
        this.mIsVisible = true;
    }

    public void actionInvisble() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39564")) {
            ipChange.ipc$dispatch("39564", new Object[]{this});
            return;
        }
        fireEvent(DISAPPEAR);
        this.mIsVisible = false;
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39567")) {
            ipChange.ipc$dispatch("39567", new Object[]{this});
            return;
        }
        // Registering with the engine is what later delivers room info. Registering with the event
        // bus is what delivers the onEventMainThread callbacks.
        initWithLiveSDK();
        EventBusHelper.register(this);
    }

    private void initWithRoomInfo(LaifengRoomInfoData roomInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39583")) {
            ipChange.ipc$dispatch("39583", new Object[]{this, roomInfo});
            return;
        }
        // Logged at error level even though this is a normal step.
        Dsl.getService(ILog.class).e(TAG, "initWithRoomInfo");
        // Stored even when room is null, but a controller is built only when room is present.
        this.mRoomInfo = roomInfo;
        LaifengRoomInfoData roomInfoData = this.mRoomInfo;
        if (roomInfoData != null && roomInfoData.room != null) {
            // horizontalScreen from the room is passed on, so the controller knows the screen
            // orientation.
            this.mLuckyGodController = new LuckyGodController(getContext(), this.mLuckyGodView, this, this.mRoomInfo.room, this.mRoomInfo.room.horizontalScreen);
            // The room id is converted with NumberUtil.valueOf before the initial-state request.
            this.mLuckyGodController.reqInitLuckyGod(NumberUtil.valueOf(this.mRoomInfo.room.id));
        }
    }

    public void onEventMainThread(ImDownEvents.LuckyGodStateChgId event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39589")) {
            ipChange.ipc$dispatch("39589", new Object[]{this, event});
            return;
        }
        // The raw responseArgs are logged and passed to the controller unchanged.
        Dsl.getService(ILog.class).e(TAG, "lucky 展示幸运天神 " + event.responseArgs);
        if (this.mLuckyGodController != null) {
            this.mLuckyGodController.stateChange(event.responseArgs);
        }
    }

    public void onEventMainThread(ImDownEvents.LuckyGodRefund event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39595")) {
            ipChange.ipc$dispatch("39595", new Object[]{this, event});
            return;
        }
        // Refund payloads go to controller.refund and are dropped while no controller exists.
        Dsl.getService(ILog.class).e(TAG, "lucky 幸运天神退款 " + event.responseArgs);
        if (this.mLuckyGodController != null) {
            this.mLuckyGodController.refund(event.responseArgs);
        }
    }

    public void onEventMainThread(ImDownEvents.LuckyGodReward event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39599")) {
            ipChange.ipc$dispatch("39599", new Object[]{this, event});
            return;
        }
        // Winner-list payloads go to controller.reward under the same null guard.
        Dsl.getService(ILog.class).e(TAG, "lucky 幸运天神中奖名单 " + event.responseArgs);
        if (this.mLuckyGodController != null) {
            this.mLuckyGodController.reward(event.responseArgs);
        }
    }

    /**
     * A refresh request from the view resends the initial-state request. It needs both a
     * controller and stored room info with a non-null room.
     */
    public void onEventMainThread(LuckyGodView.UpdateStateEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39603")) {
            ipChange.ipc$dispatch("39603", new Object[]{this, event});
            return;
        }
        LaifengRoomInfoData roomInfoData = this.mRoomInfo;
        if (this.mLuckyGodController != null && roomInfoData != null && roomInfoData.room != null) {
            this.mLuckyGodController.reqInitLuckyGod(NumberUtil.valueOf(roomInfoData.room.id));
        }
    }

    @Override
    public void playWebPAnim(TUrlImageView webpView, String giftId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39623")) {
            ipChange.ipc$dispatch("39623", new Object[]{this, webpView, giftId});
            return;
        }
        // The arguments are packed into a WebpAnimBean and read back out before being passed to
        // BigGiftEffectController.
        WebpAnimBean animBean = new WebpAnimBean();
        animBean.animView = webpView;
        animBean.giftId = giftId;
        if (this.mBigGiftEffectController == null) {
            this.mBigGiftEffectController = new BigGiftEffectController(getContext());
        }
        this.mBigGiftEffectController.playWebPAnim(animBean.animView, animBean.giftId);
    }

    @Override
    public void showBigGift(String giftId, int giftNum, boolean isFirst) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39628")) {
            ipChange.ipc$dispatch("39628", new Object[]{this, giftId, Integer.valueOf(giftNum), Boolean.valueOf(isFirst)});
            return;
        }
        // The gift id, count and first-time flag are packed into a bean that is published to the
        // engine's data store.
        BigGiftBean bigGiftBean = new BigGiftBean();
        bigGiftBean.giftId = giftId;
        bigGiftBean.giftCount = giftNum;
        bigGiftBean.isFirst = isFirst;
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            // Publishes the bean under this key so other data handlers on the engine can show the
            // big gift. Nothing is sent when no engine instance is found.
            engineInstance.putData("DATA_TMP_SHOW_BIG_GIFT", bigGiftBean);
        }
    }

    @Override
    public void notifyWeex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39637")) {
            ipChange.ipc$dispatch("39637", new Object[]{this});
            return;
        }
        // Logs the callback, then fires the luckgodanimationcallback event to the Weex side.
        LogUtil.i("devuser-luck", "LUCK GOD ANIMATION CALLBACK");
        fireEvent("luckgodanimationcallback");
    }
}
