/*
 * Hosts a Weex component whose FrameLayout shows round combo-send gift buttons, one kind for
 * gift-board gifts and one for backpack gifts. Each tap on a button's combo action sends the gift:
 * board gifts go out as a multi-recipient mtop request or a socket message, and backpack gifts go
 * through KnapsackManager. The socket and backpack paths also float the gift icon up from the
 * button. When a button's countdown ends, the matching hide method fires a close callback, but
 * only if that button is still the current one. initComponentHostView must run first: it creates
 * mRoot and mFloating and registers on the event bus, and destroy undoes that registration.
 */
package com.youku.live.laifengcontainer.wkit.component.dynamic.giftcombobtn;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.gift.knapsack.manager.KnapsackManager;
import com.youku.laifeng.lib.gift.panel.event.GiftCombEvents;
import com.youku.laifeng.lib.gift.panel.view.GiftFloatingView;
import com.youku.laifeng.lib.gift.panel.view.floatingview.Floating;
import com.youku.laifeng.lib.gift.panel.view.floatingview.FloatingConfig;
import com.youku.laifeng.lib.gift.panel.view.floatingview.FloatingConfigBuilder;
import com.youku.laifeng.lib.gift.panel.view.floatingview.animation.FloatingAnimation;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * 动态 打赏 Action
 */
public class DgGiftComboButton extends ProxyWXComponent<FrameLayout> implements IDataHandler {
    /**
     * Every method starts by asking AndroidInstantRuntime whether this field can take the call
     * under the method's id; if so, the call is handed to $ipChange and the body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Names of the Weex events fired through fireEvent when a combo button appears or when the
     * current one closes.
     */
    public final static String APPEAR = "opencallback";
    public final static String DISAPPEAR = "closecallback";

    /**
     * Stays null until initComponentHostView runs, so both show methods return early until then.
     */
    private FrameLayout mRoot;
    /**
     * Draws floating gift icons inside mRoot, because initComponentHostView makes mRoot its decor
     * view.
     */
    private Floating mFloating;
    private boolean mIsVisible = false;

    /**
     * The board event that a board button's send action reads at tap time, so a newer
     * actionVisible call changes what an older, still-live button sends.
     */
    private GiftCombEvents.GiftBoardCombEvent mEvent;
    private GiftCombEvents.GiftPackCombEvent mKnapsackEvent;
    /**
     * Newest board button; actionInvisble compares against it to tell the live button from a stale
     * one.
     */
    private DgRoundGiftButton mBoardButton;
    private DgRoundGiftButton mKnapsackButton;

    public DgGiftComboButton(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public DgGiftComboButton(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    /**
     * Subscribes this component to both data keys so the engine calls onDataChanged for them;
     * nothing happens without an engine instance.
     */
    private void initWithLiveSDK() {
        if (AndroidInstantRuntime.support($ipChange, "39419")) {
            $ipChange.ipc$dispatch("39419", new Object[]{this});
            return;
        }
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            engineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engineInstance.addDataHandler("dagoLiveIdProp",this);
        }
    }

    /**
     * Removes the same two subscriptions made in initWithLiveSDK, using identical keys so the
     * removal matches.
     */
    private void releaseWithLiveSDK() {
        if (AndroidInstantRuntime.support($ipChange, "39422")) {
            $ipChange.ipc$dispatch("39422", new Object[]{this});
            return;
        }
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            engineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engineInstance.removeDataHandler("dagoLiveIdProp",this);
        }
    }

    /**
     * Routes engine data by key and type: room info data for the room-info key, a String for the
     * live-id key; any other key or type is dropped silently.
     */
    @Override
    public void onDataChanged(String key, Object date, Object userInfo) {
        if (AndroidInstantRuntime.support($ipChange, "39425")) {
            $ipChange.ipc$dispatch("39425", new Object[]{this, key, date, userInfo});
            return;
        }
        if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {
            if (date instanceof LaifengRoomInfoData) {
                onChangeRoomEnd((LaifengRoomInfoData) date);
            }
        }else if ("dagoLiveIdProp".equals(key)) {
            if (date instanceof String) {
                onChangeRoomBegin((String)date);
            }
        }
    }




    /**
     * The superclass teardown runs before the event-bus unregister, which pairs with the register
     * call in initComponentHostView.
     */
    @Override
    public void destroy() {
        if (AndroidInstantRuntime.support($ipChange, "39435")) {
            $ipChange.ipc$dispatch("39435", new Object[]{this});
            return;
        }
        super.destroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Builds the root container, attaches the floating helper to it and registers for bus events;
     * the returned root becomes the component's host view.
     */
    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        if (AndroidInstantRuntime.support($ipChange, "39440")) {
            return (FrameLayout) $ipChange.ipc$dispatch("39440", new Object[]{this, context});
        }
        mRoot = new FrameLayout(context);
        // The helper is built with getContext() rather than the context argument, and
        // setFloatingDecorView ties its animations to mRoot.
        mFloating = new Floating(getContext());
        mFloating.setFloatingDecorView(mRoot);

        EventBusHelper.register(this);
        return mRoot;
    }

    /**
     * 显示
     */
    public void actionVisible(final GiftCombEvents.GiftBoardCombEvent event) {
        // Creates a new board combo button for each call. The event is stored before the button
        // exists because the button's send callback reads mEvent rather than the argument.
        if (AndroidInstantRuntime.support($ipChange, "39472")) {
            $ipChange.ipc$dispatch("39472", new Object[]{this, event});
            return;
        }

        // A call made before the host view exists, or one with no event, changes no state and
        // fires no callback.
        if (mRoot == null) {
            return;
        }
        if (event == null) {
            return;
        }
        mEvent = event;

        // The appear callback fires on every call, even when an earlier button is still on screen.
        fireEvent(APPEAR);

        mIsVisible = true;
        // The listener is attached before the button is added and started, so a countdown end or
        // send triggered by startBoardCombSend already reaches this code.
        final DgRoundGiftButton roundGiftButton = new DgRoundGiftButton(getContext());
        roundGiftButton.setListener(new DgRoundGiftButton.CombSendListener() {
            @Override
            public void onCountDownEnd() {
                // On countdown end the button passes itself in, so actionInvisble can tell whether
                // it is still the current button.
                if (AndroidInstantRuntime.support($ipChange, "39541")) {
                    $ipChange.ipc$dispatch("39541", new Object[]{this});
                    return;
                }

                // 关闭讯息
                actionInvisble(roundGiftButton);
            }

            // Runs each time the button triggers a send; returns quietly if actionInvisble has
            // already cleared mEvent.
            @Override
            public void onRoundCombSend() {
                if (AndroidInstantRuntime.support($ipChange, "39547")) {
                    $ipChange.ipc$dispatch("39547", new Object[]{this});
                    return;
                }
                if (mEvent == null) {
                    return;
                }

                GiftCombEvents.GiftBoardCombEvent e = mEvent;
                if (e != null) {
                    // Multi-recipient gifts go through an mtop request with revIdList, and this
                    // branch shows no floating icon. Single-recipient gifts go over the socket and
                    // show one.
                    if (e.isMulti) {
                        final HashMap<String, String> params = new HashMap<>();
                        // 测试appid=1000，正式为2000
                        params.put("appId", com.youku.laifeng.baselib.support.storagedata.SettingConfig.isDaily() ? "1000" : "2000");
                        params.put("roomId", e.roomId);
                        params.put("revIdList", e.revIdList);
                        // The gift id and count are sent as strings. The appId follows
                        // the daily environment setting at request time.
                        params.put("giftId", NumberUtil.valueOf(e.giftId));
                        params.put("num", NumberUtil.valueOf(e.num));
                        params.put("extendData", "");

                        // The request is asynchronous. System and business errors are only logged,
                        // and the outcome shows up through the balance event or a toast in
                        // onSuccess.
                        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.MULTI_SEND_GIFT_API, params, true, new LFMtopRequestListner() {
                            @Override
                            public void onSystemError(int code, MtopResponse response, Object handle) {
                                if (AndroidInstantRuntime.support($ipChange, "39394")) {
                                    $ipChange.ipc$dispatch("39394", new Object[]{this, Integer.valueOf(code), response, handle});
                                    return;
                                }
                                super.onSystemError(code, response, handle);
                                LogUtil.e("MultiSendGift", "onSystemError= " + code);

                            }

                            @Override
                            public void onSuccess(int code, MtopResponse response, BaseOutDo baseOutDo, Object handle) {
                                if (AndroidInstantRuntime.support($ipChange, "39396")) {
                                    $ipChange.ipc$dispatch("39396", new Object[]{this, Integer.valueOf(code), response, baseOutDo, handle});
                                    return;
                                }
                                super.onSuccess(code, response, baseOutDo, handle);
                                // A missing response or data object is logged and nothing else
                                // happens; no toast is shown for either case.
                                if (response == null) {
                                    LogUtil.e("MultiSendGift", "mtopResponse == null");
                                } else {
                                    JSONObject dataObject = response.getDataJsonObject();

                                    if (dataObject == null) {
                                        LogUtil.e("MultiSendGift", "dataObject == null");
                                    } else {
                                        // optBoolean gives false when "success" is absent, so a
                                        // reply without that flag shows the failure toast.
                                        boolean isSuccess = dataObject.optBoolean("success");
                                        if(isSuccess){
                                            JSONObject valueObject = dataObject.optJSONObject("value");
                                            if (valueObject != null) {
                                                // 更新余额
                                                long balance = valueObject.optLong("balance");
                                                // optLong gives 0 when "balance" is missing, so a
                                                // value object without it posts a balance of 0 as
                                                // its string form.
                                                EventBus.getDefault().post(new GiftCombEvents.BalanceEvent(NumberUtil.valueOf(balance)));
                                            } else {
                                                LogUtil.e("MultiSendGift", "valueObject == null");
                                            }
                                        } else{
                                            // The toast uses this component's context, reached
                                            // through the outer instance from inside the anonymous
                                            // listener.
                                            ToastUtil.showCenterToast(DgGiftComboButton.this.getContext(),"送礼失败");
                                        }
                                    }

                                }
                            }

                            @Override
                            public void onError(int code, MtopResponse response, Object handle) {
                                if (AndroidInstantRuntime.support($ipChange, "39399")) {
                                    $ipChange.ipc$dispatch("39399", new Object[]{this, Integer.valueOf(code), response, handle});
                                    return;
                                }
                                super.onError(code, response, handle);
                                LogUtil.e("MultiSendGift", "onError= " + code);
                            }
                        });

                    }else {
                        // Any exception while building the payload or sending it is printed and
                        // swallowed, so the coin-update key and the animation are skipped from the
                        // failing step onward.
                        try {
                            JSONObject dataObject = new JSONObject();
                            String cmd = "SendGift";
                            // roomType 8 picks the "PeopleLiveSendGift" command; every other room
                            // type, including 0, uses "SendGift".
                            if(e.roomType == 8){
                                cmd = "PeopleLiveSendGift";
                            }
                            // The sid is tied to the chosen command. The same sid goes into the
                            // payload as "_sid", is passed to sendUp, and is then published under
                            // DATA_KEY_GARBETO_UPDATE_COINS.
                            String sid = SocketIOClient.getInstance().getSid(cmd);
                            dataObject.put("g", e.giftId);
                            dataObject.put("q", e.num);
                            dataObject.put("ti", e.anchorId);
                            dataObject.put("r", e.roomId);
                            dataObject.put("_sid", sid);
                            SocketIOClient.getInstance().sendUp(sid, cmd, dataObject);
                            putData("DATA_KEY_GARBETO_UPDATE_COINS", sid);
                            // The icon animates only after the message is sent and the sid is
                            // published, so a send failure never shows a float.
                            giftCombSendAnimator(e.giftUrl, roundGiftButton);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }

            }
        });
        // Each button is a fixed 60dp square, converted to pixels by UIUtil.dip2px.
        mRoot.addView(roundGiftButton, new ViewGroup.LayoutParams(UIUtil.dip2px(60), UIUtil.dip2px(60)));
        roundGiftButton.setShowIcon(true);
        roundGiftButton.setIconUrl(event.giftUrl);
        roundGiftButton.startGiftIconAnimator();
        mBoardButton = roundGiftButton;
        // mBoardButton is set before the combo starts so that a countdown end reached during the
        // start already matches this button in actionInvisble.
        roundGiftButton.startBoardCombSend(event.num);

    }

    /**
     * 背包显示
     */
    public void actionKnapsackVisible(final GiftCombEvents.GiftPackCombEvent event) {
        // Mirrors actionVisible for backpack gifts, but keeps its own event and button fields, so
        // a board combo and a backpack combo can be tracked at the same time.
        if (AndroidInstantRuntime.support($ipChange, "39483")) {
            $ipChange.ipc$dispatch("39483", new Object[]{this, event});
            return;
        }

        if (mRoot == null) {
            return;
        }
        if (event == null) {
            return;
        }
        mKnapsackEvent = event;

        fireEvent(APPEAR);

        mIsVisible = true;
        final DgRoundGiftButton roundGiftButton = new DgRoundGiftButton(getContext());
        roundGiftButton.setListener(new DgRoundGiftButton.CombSendListener() {
            @Override
            public void onCountDownEnd() {
                if (AndroidInstantRuntime.support($ipChange, "39607")) {
                    $ipChange.ipc$dispatch("39607", new Object[]{this});
                    return;
                }
                // 关闭讯息
                actionKnapsackInvisble(roundGiftButton);

            }

            @Override
            public void onRoundCombSend() {
                if (AndroidInstantRuntime.support($ipChange, "39608")) {
                    $ipChange.ipc$dispatch("39608", new Object[]{this});
                    return;
                }
                if (mKnapsackEvent == null) {
                    return;
                }
                GiftCombEvents.GiftPackCombEvent e = mKnapsackEvent;
                if (e != null) {
                    // The backpack send passes room, user, actor, gift id and count straight from
                    // the stored event, with no local checks on the values.
                    KnapsackManager.getInstance().sendGift(e.roomID, e.userID, e.actorId, e.giftId, e.count);
                    giftCombSendAnimator(e.giftUrl, roundGiftButton);
                }

            }
        });
        mRoot.addView(roundGiftButton, new ViewGroup.LayoutParams(UIUtil.dip2px(60), UIUtil.dip2px(60)));
        roundGiftButton.setShowIcon(true);
        roundGiftButton.setIconUrl(event.giftUrl);
        roundGiftButton.startGiftIconAnimator();
        mKnapsackButton = roundGiftButton;
        // Starts the combo with the backpack event's count where the board path uses num.
        roundGiftButton.startBoardCombSend(event.count);
    }

    /**
     * 隐藏
     */
    public GiftCombEvents.GiftBoardCombEvent actionInvisble(DgRoundGiftButton roundGiftButton) {
        // Returns the board event held at the time of the call, whichever button is passed. A null
        // argument is treated as closing the current button.
        if (AndroidInstantRuntime.support($ipChange, "39489")) {
            return (GiftCombEvents.GiftBoardCombEvent) $ipChange.ipc$dispatch("39489", new Object[]{this, roundGiftButton});
        }
        GiftCombEvents.GiftBoardCombEvent ret = mEvent;
        // Example: button A is shown, then actionVisible makes button B. When A's countdown ends,
        // A is not mBoardButton, so no close callback fires and mEvent stays B's. Only A's
        // listener is cleared, and the call returns B's event.
        if (roundGiftButton == null || roundGiftButton == mBoardButton) {
            fireEvent(DISAPPEAR);
            mIsVisible = false;
            mEvent = null;
        }
        // Clearing the listener stops a stale button from sending or closing again, even when it
        // is no longer current.
        if (roundGiftButton != null) {
            roundGiftButton.setListener(null);
        }
        return ret;
    }

    /**
     * 隐藏背包送礼赠送按钮
     */
    public GiftCombEvents.GiftPackCombEvent actionKnapsackInvisble(DgRoundGiftButton roundGiftButton) {
        // Same rules as actionInvisble, applied to the backpack event and mKnapsackButton.
        if (AndroidInstantRuntime.support($ipChange, "39494")) {
            return (GiftCombEvents.GiftPackCombEvent) $ipChange.ipc$dispatch("39494", new Object[]{this, roundGiftButton});
        }
        GiftCombEvents.GiftPackCombEvent ret = mKnapsackEvent;
        if (roundGiftButton == null || roundGiftButton == mKnapsackButton) {
            fireEvent(DISAPPEAR);
            mIsVisible = false;
            mKnapsackEvent = null;
        }
        if (roundGiftButton != null) {
            roundGiftButton.setListener(null);
        }
        return ret;
    }

    /**
     * Builds a fresh floating view for each send, so quick repeated taps each produce their own
     * icon animation anchored at the tapped button.
     */
    private void giftCombSendAnimator(String url, DgRoundGiftButton roundGiftButton) {
        if (AndroidInstantRuntime.support($ipChange, "39499")) {
            $ipChange.ipc$dispatch("39499", new Object[]{this, url, roundGiftButton});
            return;
        }

        GiftFloatingView giftFloatingView = new GiftFloatingView(getContext());
        giftFloatingView.setData(url);
        FloatingConfig config = new FloatingConfigBuilder()
                .setAnchor(roundGiftButton)
                .setContentView(giftFloatingView)
                .setAnimation(new FloatingAnimation()).build();
        // mFloating must exist, which holds once initComponentHostView has run; the show methods
        // reach this only after mRoot is set.
        mFloating.attachToAnchor(config);

    }

    public void putData(String key, Object data) {
        if (AndroidInstantRuntime.support($ipChange, "39503")) {
            $ipChange.ipc$dispatch("39503", new Object[]{this, key, data});
            return;
        }
        // Publishes a value into the widget engine's shared data; without an engine instance the
        // value is dropped with no error.
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            engineInstance.putData(key, data);
        }
    }

    private void onChangeRoomBegin(String garbetoLiveId) {
        if (AndroidInstantRuntime.support($ipChange, "39428")) {
            $ipChange.ipc$dispatch("39428", new Object[]{this, garbetoLiveId});
            return;
        }

    }
    /**
     * 换房间结束
     */
    private void onChangeRoomEnd(LaifengRoomInfoData data) {
        if (AndroidInstantRuntime.support($ipChange, "39430")) {
            $ipChange.ipc$dispatch("39430", new Object[]{this, data});
            return;
        }
    }

    /**
     * Bus subscriber method for board combo events, in the main-thread naming form the greenrobot
     * EventBus library recognizes.
     */
    public void onEventMainThread(GiftCombEvents.GiftBoardCombEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "39444")) {
            $ipChange.ipc$dispatch("39444", new Object[]{this, event});
            return;
        }
    }

    /**
     * Matching bus subscriber method for backpack combo events, reachable while this component is
     * registered between initComponentHostView and destroy.
     */
    public void onEventMainThread(GiftCombEvents.GiftPackCombEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "39450")) {
            $ipChange.ipc$dispatch("39450", new Object[]{this, event});
            return;
        }
    }

}
