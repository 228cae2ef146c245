/*
 * Hosts the live-room gift display as a Weex component. The host view is inflated from a layout,
 * and its show, top and bottom containers are handed to a GiftBoxViewControllerExt. The component
 * then registers for three engine data keys. Room info binds the controller to the anchor's id, a
 * new live id clears the gifts on screen, and the clear-screen flag is stored and passed to the
 * controller. destroy unregisters the keys and releases the controller before dropping every view
 * reference. createViewImpl creates the perf monitor before the host view is built, and init and
 * release both write points to it.
 */
package com.youku.live.laifengcontainer.wkit.component.gift;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.monitor.IPerfMonitor;
import com.youku.live.widgets.monitor.PerfMonitorImp;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

public class GiftTracker extends ProxyWXComponent<View> implements IDataHandler {
    private static transient IpChange $ipChange;
    LinearLayout mBottomShowGiftLayout;
    GiftBoxViewControllerExt mGiftBoxViewController;
    RelativeLayout mShowGiftLayout;
    LinearLayout mTopShowGiftLayout;
    private IPerfMonitor perfMonitor;
    /**
     * Holds the last clear-screen value received and starts as false. It outlives the controller,
     * so a host view built later applies the latest value.
     */
    private boolean mIsClearScreen = false;

    public GiftTracker(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public GiftTracker(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this method's key, the call goes to the dispatcher
        // and the body below is skipped. Every method in this class opens with the same check.
        if (AndroidInstantRuntime.support(ipChange, "39833")) {
            return (View) ipChange.ipc$dispatch("39833", new Object[]{this, context});
        }
        // Inflated with a null parent, so the layout root comes back unattached and is returned as
        // the component's host view.
        View tracker = LayoutInflater.from(context).inflate(R.layout.lfcontainer_view_gift_tracker2, null);
        this.mShowGiftLayout = (RelativeLayout) tracker.findViewById(R.id.showGiftLayout);
        this.mTopShowGiftLayout = (LinearLayout) tracker.findViewById(R.id.topShowGiftLayout);
        this.mBottomShowGiftLayout = (LinearLayout) tracker.findViewById(R.id.bottomShowGiftLayout);
        // The controller gets the three containers taken from the inflated layout. It is bound to
        // an empty id until room info supplies the anchor id.
        this.mGiftBoxViewController = new GiftBoxViewControllerExt(getContext(), this.mShowGiftLayout, this.mBottomShowGiftLayout, this.mTopShowGiftLayout, 0L);
        this.mGiftBoxViewController.bind("");
        if (this.mGiftBoxViewController != null) {
            // On a first build this applies the default false, but a rebuilt host view picks up
            // any clear-screen value that arrived earlier.
            this.mGiftBoxViewController.setClearScreenMode(this.mIsClearScreen);
        }
        // Handlers are registered only after the controller exists. The room, live-id and
        // clear-screen handlers all skip their work while it is null.
        init();
        return tracker;
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39840")) {
            ipChange.ipc$dispatch("39840", new Object[]{this});
            return;
        }
        super.destroy();
        // super.destroy runs first. release then unregisters the handlers, so no data update
        // reaches the controller once it is released.
        release();
    }

    @Override
    protected void createViewImpl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39843")) {
            ipChange.ipc$dispatch("39843", new Object[]{this});
            return;
        }
        // The monitor must exist before super.createViewImpl, because init runs during the
        // host-view build and writes points to it. The begin and end points bracket that build.
        this.perfMonitor = PerfMonitorImp.createInstance(getClass().getName(), this);
        this.perfMonitor.point("initComponentHostView", "initComponentHostView.begin");
        super.createViewImpl();
        this.perfMonitor.point("initComponentHostView", "initComponentHostView.end");
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39846")) {
            ipChange.ipc$dispatch("39846", new Object[]{this});
            return;
        }
        this.perfMonitor.point("initComponentHostView", "addDataHandler.begin");
        IEngineInstance weexEngineInstance = WeexHelper.getWidgetEngineInstance(this);
        // With no engine instance, nothing is registered and the gift display never receives room,
        // live-id or clear-screen data.
        if (weexEngineInstance != null) {
            weexEngineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            weexEngineInstance.addDataHandler("DATA_ROOM_IS_CLEAR_SCREEN", this);
            weexEngineInstance.addDataHandler("dagoLiveIdProp", this);
        }
        this.perfMonitor.point("initComponentHostView", "addDataHandler.end");
    }

    private void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39850")) {
            ipChange.ipc$dispatch("39850", new Object[]{this});
            return;
        }
        this.perfMonitor.point("initComponentHostView", "removeDataHandler.begin");
        IEngineInstance weexEngineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (weexEngineInstance != null) {
            weexEngineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            weexEngineInstance.removeDataHandler("DATA_ROOM_IS_CLEAR_SCREEN", this);
            weexEngineInstance.removeDataHandler("dagoLiveIdProp", this);
        }
        this.perfMonitor.point("initComponentHostView", "removeDataHandler.end");
        this.perfMonitor.point("initComponentHostView", "release.begin");
        // The controller is released and its queued gift messages are cleared. It is then nulled
        // below so that late calls hit the null guards.
        if (this.mGiftBoxViewController != null) {
            this.mGiftBoxViewController.release();
            this.mGiftBoxViewController.clearGiftMessage();
        }
        this.mShowGiftLayout = null;
        this.mTopShowGiftLayout = null;
        this.mBottomShowGiftLayout = null;
        this.mGiftBoxViewController = null;
        this.mGiftBoxViewController = null;
        this.perfMonitor.point("initComponentHostView", "release.end");
    }

    @Override
    public void onDataChanged(String key, Object object, Object state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39853")) {
            ipChange.ipc$dispatch("39853", new Object[]{this, key, object, state});
        } else if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {
            if (object instanceof LaifengRoomInfoData) {
                onChangeRoomEnd((LaifengRoomInfoData) object);
            } else if (object instanceof ActorRoomInfo) {
                initWithRoomInfo((ActorRoomInfo) object);
            }
        } else if ("dagoLiveIdProp".equals(key)) {
            if (object instanceof String) {
                onChangeRoomBegin((String) object);
            }
        } else if ("DATA_ROOM_IS_CLEAR_SCREEN".equals(key) && (object instanceof Boolean)) {
            onClearScreenChanged(((Boolean) object).booleanValue());
        }
    }

    /**
     * A new live id marks the start of a room switch, so the views and queued messages from the
     * old room are dropped. The id string itself is not used.
     */
    private void onChangeRoomBegin(String liveId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39857")) {
            ipChange.ipc$dispatch("39857", new Object[]{this, liveId});
        } else if (this.mGiftBoxViewController != null) {
            this.mGiftBoxViewController.removeAllGiftBoxViews();
            this.mGiftBoxViewController.clearGiftMessage();
        }
    }

    private void onChangeRoomEnd(LaifengRoomInfoData roomInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39859")) {
            ipChange.ipc$dispatch("39859", new Object[]{this, roomInfo});
        } else {
            initWithRoomInfo(roomInfo);
        }
    }

    private void onClearScreenChanged(boolean isClearScreen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39862")) {
            ipChange.ipc$dispatch("39862", new Object[]{this, Boolean.valueOf(isClearScreen)});
            return;
        }
        // Stored even when the controller is null, so that initComponentHostView can apply it to
        // the next controller.
        this.mIsClearScreen = isClearScreen;
        if (this.mGiftBoxViewController != null) {
            this.mGiftBoxViewController.setClearScreenMode(this.mIsClearScreen);
            // Entering clear-screen also empties the current gifts. Leaving it only resets the
            // mode, so nothing removed earlier comes back.
            if (this.mIsClearScreen) {
                this.mGiftBoxViewController.removeAllGiftBoxViews();
                this.mGiftBoxViewController.clearGiftMessage();
            }
        }
    }

    private void initWithRoomInfo(LaifengRoomInfoData roomInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39869")) {
            ipChange.ipc$dispatch("39869", new Object[]{this, roomInfo});
        } else if (this.mGiftBoxViewController != null && roomInfo != null && roomInfo.anchor != null && roomInfo.anchor.id != null) {
            this.mGiftBoxViewController.bind(roomInfo.anchor.id + "");
        }
    }

    private void initWithRoomInfo(ActorRoomInfo roomInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39877")) {
            ipChange.ipc$dispatch("39877", new Object[]{this, roomInfo});
        } else if (this.mGiftBoxViewController != null && roomInfo != null && roomInfo.anchor != null) {
            this.mGiftBoxViewController.bind(roomInfo.anchor.id + "");
        }
    }
}
