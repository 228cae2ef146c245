/*
 * Shows a watch-to-earn-gift entry inside a Weex component and drives its visibility from
 * live-room data. initComponentHostView builds a centered DgLookWithGiftEntry and a
 * DgLookWithGiftController that shares it, then registers the component as a data handler for
 * three keys; destroy removes those handlers. onDataChanged routes each key by value type. A
 * countdown event either fills the controller and shows the entry, or hides it. actionVisible and
 * actionInvisble fire the APPEAR and DISAPPEAR events to JS alongside each visibility change.
 */
package com.youku.live.laifengcontainer.wkit.component.dynamic.lookgift;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.lib.gift.knapsack.manager.KnapsackManager;
import com.youku.laifeng.lib.gift.watchandreceive.WarModel;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

public class DgLookWithGift extends ProxyWXComponent<FrameLayout> implements IDataHandler {
    /**
     * Event names passed to fireEvent when the entry is shown (APPEAR) or hidden (DISAPPEAR).
     */
    public static final String APPEAR = "opencallback";
    public static final String DISAPPEAR = "closecallback";
    private static transient IpChange $ipChange;
    private DgLookWithGiftController mDgLookWithGiftController;
    private DgLookWithGiftEntry mDgLookWithGiftEntry;
    /**
     * Set by actionVisible and cleared by actionInvisble and both constructors.
     */
    private boolean mIsVisible;
    private FrameLayout mRoot;

    public DgLookWithGift(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        this.mIsVisible = false;
    }

    public DgLookWithGift(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        this.mIsVisible = false;
    }

    private void initWithLiveSDK() {
        if (AndroidInstantRuntime.support($ipChange, "39546")) {
            $ipChange.ipc$dispatch("39546", new Object[]{this});
            return;
        }
        perfMonitorPoint("initComponentHostView", "addDataHandler.begin");
        // When no engine instance is found for this component, nothing is registered and no data
        // callbacks arrive.
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            engineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engineInstance.addDataHandler("dagoLiveIdProp", this);
            engineInstance.addDataHandler("watch_live_for_gift_tip", this);
        }
        perfMonitorPoint("initComponentHostView", "addDataHandler.end");
    }

    private void releaseWithLiveSDK() {
        if (AndroidInstantRuntime.support($ipChange, "39549")) {
            $ipChange.ipc$dispatch("39549", new Object[]{this});
            return;
        }
        perfMonitorPoint("initComponentHostView", "removeDataHandler.begin");
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            // Mirrors the three registrations in initWithLiveSDK key for key, so the two lists
            // must change together.
            engineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engineInstance.removeDataHandler("dagoLiveIdProp", this);
            engineInstance.removeDataHandler("watch_live_for_gift_tip", this);
        }
        perfMonitorPoint("initComponentHostView", "removeDataHandler.end");
    }

    @Override
    public void onDataChanged(String key, Object value, Object dataBundle) {
        if (AndroidInstantRuntime.support($ipChange, "39561")) {
            $ipChange.ipc$dispatch("39561", new Object[]{this, key, value, dataBundle});
        } else if (!"mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {
            if ("dagoLiveIdProp".equals(key)) {
                if (value instanceof String) {
                    onChangeRoomBegin((String) value);
                }
            } else if ("watch_live_for_gift_tip".equals(key) && (value instanceof ImDownEvents.WatchAndReceiveCountDown)) {
                onEventMainThread((ImDownEvents.WatchAndReceiveCountDown) value);
            }
        } else if (value instanceof LaifengRoomInfoData) {
            onChangeRoomEnd((LaifengRoomInfoData) value);
        }
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        if (AndroidInstantRuntime.support($ipChange, "39587")) {
            return (FrameLayout) $ipChange.ipc$dispatch("39587", new Object[]{this, context});
        }
        FrameLayout root = new FrameLayout(context);
        this.mDgLookWithGiftEntry = new DgLookWithGiftEntry(context);
        // The controller gets the component context from getContext(), while the entry uses the
        // context passed in. Both work on the same entry view, which the controller later wires
        // for clicks.
        this.mDgLookWithGiftController = new DgLookWithGiftController(getContext(), this.mDgLookWithGiftEntry);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        root.addView(this.mDgLookWithGiftEntry, params);
        // INVISIBLE rather than GONE keeps the entry's layout space while hidden.
        this.mDgLookWithGiftEntry.setVisibility(View.INVISIBLE);
        this.mRoot = root;
        // Handlers are registered last, so a data callback arriving straight away already finds
        // the entry and controller in place.
        initWithLiveSDK();
        return root;
    }

    @Override
    public void destroy() {
        if (AndroidInstantRuntime.support($ipChange, "39590")) {
            $ipChange.ipc$dispatch("39590", new Object[]{this});
            return;
        }
        super.destroy();
        // Handlers are unregistered only after the base teardown has run.
        releaseWithLiveSDK();
    }

    public void onEventMainThread(ImDownEvents.WatchAndReceiveCountDown data) {
        if (AndroidInstantRuntime.support($ipChange, "39594")) {
            $ipChange.ipc$dispatch("39594", new Object[]{this, data});
            return;
        }
        // A missing controller or empty or null responseArgs hides the entry instead of updating
        // it.
        if (this.mDgLookWithGiftController != null && !TextUtils.isEmpty(data.responseArgs)) {
            WarModel model = WarModel.getWarModel(data.responseArgs);
            // With no body in the parsed model there is no gift id to look up, so the count passed
            // on is 0.
            long giftCount = model.body != null ? KnapsackManager.getInstance().getGiftCount(model.body.giftId) : 0;
            // The entry is shown before the controller receives the new model. initController then
            // rebinds the click listener, which reads the model fields only at click time.
            actionVisible();
            this.mDgLookWithGiftController.setData(model, giftCount);
            this.mDgLookWithGiftController.initController();
        } else {
            actionInvisble();
        }
    }

    public void actionVisible() {
        if (AndroidInstantRuntime.support($ipChange, "39598")) {
            $ipChange.ipc$dispatch("39598", new Object[]{this});
            return;
        }
        // The JS event fires before the view's visibility changes.
        fireEvent(APPEAR);
        this.mIsVisible = true;
        this.mDgLookWithGiftEntry.setVisibility(View.VISIBLE);
    }

    public void actionInvisble() {
        if (AndroidInstantRuntime.support($ipChange, "39601")) {
            $ipChange.ipc$dispatch("39601", new Object[]{this});
            return;
        }
        fireEvent(DISAPPEAR);
        this.mIsVisible = false;
        this.mDgLookWithGiftEntry.setVisibility(View.INVISIBLE);
    }

    private void onChangeRoomBegin(String liveId) {
        if (AndroidInstantRuntime.support($ipChange, "39577")) {
            $ipChange.ipc$dispatch("39577", new Object[]{this, liveId});
        }
    }

    private void onChangeRoomEnd(LaifengRoomInfoData roomInfo) {
        if (AndroidInstantRuntime.support($ipChange, "39584")) {
            $ipChange.ipc$dispatch("39584", new Object[]{this, roomInfo});
        }
    }
}
