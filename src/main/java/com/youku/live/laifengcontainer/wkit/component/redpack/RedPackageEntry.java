/*
 * A Weex component that shows a red packet image inside a FrameLayout. It connects a
 * LuckeyMoneyPacketHelperV2 to that image, to the activity's resume and stop calls, to three
 * live-engine data keys and to IM socket events from EventBus. initComponentHostView builds the
 * view, creates the helper if none exists, and registers the data handlers and EventBus. A new
 * live id clears the helper's packets and hides the image. A connection event asks the helper for
 * packets. Showing or hiding the image fires APPEAR or DISAPPEAR to the script side. destroy
 * undoes the registrations made in initComponentHostView, so it expects that method to have run
 * first.
 */
package com.youku.live.laifengcontainer.wkit.component.redpack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.lib.gift.redpacket.helper.LuckeyMoneyPacketHelperV2;
import com.youku.laifeng.lib.gift.redpacket.model.BaseRedPacket;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.ISystemEvent;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class RedPackageEntry extends ProxyWXComponent<FrameLayout> implements IDataHandler, ISystemEvent {
    /**
     * Shared by all instances of the class. Every method first checks it: when support returns
     * true for the method's id string, the call and its arguments go to ipc$dispatch instead. Most
     * methods then return without running their own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Event names passed to fireEvent by actionVisible and actionInvisble when the packet image is
     * shown or hidden.
     */
    public static final String APPEAR = "opencallback";
    public static final String DISAPPEAR = "closecallback";

    /**
     * Set in initComponentHostView and set back to null in destroy. The null checks in every other
     * method cover calls made before creation or after teardown.
     */
    private LuckeyMoneyPacketHelperV2 mLuckyMoneyPacketHelper;

    /**
     * The image the helper draws packets into. Its visibility changes drive the APPEAR and
     * DISAPPEAR events through its VisibilityListener.
     */
    private RedPackage mRedPacketHolder;
    private FrameLayout mRoot;

    /**
     * Holds the last event fired: true after APPEAR, false after DISAPPEAR.
     */
    private boolean mIsVisible = false;

    public RedPackageEntry(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public RedPackageEntry(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    public boolean systemEventFilter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40939")) {
            return (Boolean) ipChange.ipc$dispatch("40939", new Object[]{this});
        }
        return true;
    }

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40958")) {
            ipChange.ipc$dispatch("40958", new Object[]{this, newConfig});
        }
    }

    @Override
    public void onActivityLowMemory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40944")) {
            ipChange.ipc$dispatch("40944", new Object[]{this});
        }
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40954")) {
            ipChange.ipc$dispatch("40954", new Object[]{this, requestCode, permissions, grantResults});
        }
    }

    @Override
    public boolean onActivityBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40961")) {
            return (Boolean) ipChange.ipc$dispatch("40961", new Object[]{this});
        }
        return false;
    }


    @Override
    public void onActivityResume() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40946")) {
            ipChange.ipc$dispatch("40946", new Object[]{this});
            return;
        }
        // The helper only resumes if it already exists. initComponentHostView resumes a newly
        // created helper itself.
        if (null != mLuckyMoneyPacketHelper) {
            mLuckyMoneyPacketHelper.onResume();
        }
    }

    @Override
    public void onActivityStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40950")) {
            ipChange.ipc$dispatch("40950", new Object[]{this});
            return;
        }
        if (null != mLuckyMoneyPacketHelper) {
            mLuckyMoneyPacketHelper.onStop();
        }
    }


    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40966")) {
            return (FrameLayout) ipChange.ipc$dispatch("40966", new Object[]{this, context});
        }
        FrameLayout view = new FrameLayout(context);

        mRedPacketHolder = new RedPackage(context);
        // The view is hidden before setVisibilityListener runs. Because no listener is attached
        // yet, this first hide fires no DISAPPEAR event.
        mRedPacketHolder.setVisibility(View.INVISIBLE);
        view.addView(mRedPacketHolder);

        // Any later setVisibility on the image reaches this listener. VISIBLE calls actionVisible;
        // every other value calls actionInvisble.
        mRedPacketHolder.setVisibilityListener(new VisibilityListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onShow() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41113")) {
                    ipChange.ipc$dispatch("41113", new Object[]{this});
                    return;
                }
                actionVisible();
            }

            @Override
            public void onHide() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41118")) {
                    ipChange.ipc$dispatch("41118", new Object[]{this});
                    return;
                }
                actionInvisble();
            }

        });
        mRoot = view;


        // The helper is created only when absent, so calling this again on the same component
        // reuses the existing helper. The image is attached before requestCheckPacketInfo, and
        // onResume starts the helper at once, because no separate resume call arrives for it here.
        if (null == mLuckyMoneyPacketHelper) {
            Activity activity = ViewUtils.getActivity(getContext());
            mLuckyMoneyPacketHelper = LuckeyMoneyPacketHelperV2.getInstance(activity, UIUtil.getDecorViewHeight(activity));
            mLuckyMoneyPacketHelper.setPacketImageView(mRedPacketHolder);

            mLuckyMoneyPacketHelper.requestCheckPacketInfo();

            mLuckyMoneyPacketHelper.onResume();
        }

        // EventBus registration works because onEventMainThread below takes an event type. destroy
        // undoes both of these steps.
        initWithLiveSDK();
        EventBus.getDefault().register(this);
        return view;
    }

    private void initWithLiveSDK() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40967")) {
            ipChange.ipc$dispatch("40967", new Object[]{this});
            return;
        }
        // When no engine instance is found, no keys are registered, and onDataChanged gets no
        // calls from these keys.
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (null != engineInstance) {
            engineInstance.addDataHandler("dagoLiveIdProp", this);
            engineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engineInstance.addDataHandler("DATA_GARBETO_CONNECTION_CONNECTED", this);
        }
    }

    private void releaseWithLiveSDK() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40970")) {
            ipChange.ipc$dispatch("40970", new Object[]{this});
            return;
        }
        // The keys must match the three added in initWithLiveSDK, or this component stays
        // registered after destroy.
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (null != engineInstance) {
            engineInstance.removeDataHandler("dagoLiveIdProp", this);
            engineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engineInstance.removeDataHandler("DATA_GARBETO_CONNECTION_CONNECTED", this);
        }
    }


    /**
     * The new id itself is not used. Any change of live id clears the current packets and hides
     * the image, which fires DISAPPEAR through the listener.
     */
    private void onChangeRoomBegin(String newRoomId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40973")) {
            ipChange.ipc$dispatch("40973", new Object[]{this, newRoomId});
            return;
        }
        clearRedPackets();
    }

    private void onChangeRoomEnd(LaifengRoomInfoData result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40977")) {
            ipChange.ipc$dispatch("40977", new Object[]{this, result});
        }
    }


    /**
     * The connection arriving through the data key asks for the full packet list.
     */
    private void onConnected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40980")) {
            ipChange.ipc$dispatch("40980", new Object[]{this});
            return;
        }
        requestRedPacketList();
    }

    @Override
    public void onDataChanged(String key, Object value, Object oldVal) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40982")) {
            ipChange.ipc$dispatch("40982", new Object[]{this, key, value, oldVal});
            return;
        }
        // Calls are routed by key, and each key checks the value's type. A value of the wrong type
        // does nothing, for example an Integer under dagoLiveIdProp. Unknown keys are ignored.
        if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {

            if (value instanceof LaifengRoomInfoData) {
                onChangeRoomEnd((LaifengRoomInfoData) value);
            }
        } else if ("dagoLiveIdProp".equals(key)) {

            if (value instanceof String) {
                String newRoomId = (String) value;
                onChangeRoomBegin(newRoomId);
            }
        } else if ("DATA_GARBETO_CONNECTION_CONNECTED".equals(key)) {

            if (value instanceof ImEvents.SocketIMConnectedEvent) {
                onConnected();
            }
        }

    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40983")) {
            ipChange.ipc$dispatch("40983", new Object[]{this});
            return;
        }
        // The helper is stopped, released and detached from the image, in that order, and then set
        // to null. That makes every later guarded call skip it.
        super.destroy();
        if (null != mLuckyMoneyPacketHelper) {
            mLuckyMoneyPacketHelper.onStop();
            mLuckyMoneyPacketHelper.release();
            mLuckyMoneyPacketHelper.setPacketImageView(null);
            mLuckyMoneyPacketHelper = null;
        }
        releaseWithLiveSDK();
        // Pairs with the register call in initComponentHostView.
        EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus calls this on the main thread for each IM socket connection. The same connection
     * can also arrive through the DATA_GARBETO_CONNECTION_CONNECTED key, which requests the packet
     * list instead.
     */
    public void onEventMainThread(ImEvents.SocketIMConnectedEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40986")) {
            ipChange.ipc$dispatch("40986", new Object[]{this, event});
            return;
        }
        // A connection event only asks the helper to check packet info. Before creation or after
        // destroy the helper is null, so nothing happens.
        if (mLuckyMoneyPacketHelper != null) {
            mLuckyMoneyPacketHelper.requestCheckPacketInfo();
        }
    }

    private void clearRedPackets() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40988")) {
            ipChange.ipc$dispatch("40988", new Object[]{this});
            return;
        }
        if (mLuckyMoneyPacketHelper != null) {
            // This reads the helper's public map directly, so it removes every packet the helper
            // tracks. A null or empty map is left alone.
            HashMap<Long, BaseRedPacket> redPacketHashMap = mLuckyMoneyPacketHelper.redPacketHashMap;
            if (null != redPacketHashMap && !redPacketHashMap.isEmpty()) {
                redPacketHashMap.clear();
            }
        }
        if (mRedPacketHolder != null) {
            // This goes through RedPackage.setVisibility, so it fires DISAPPEAR even if the image
            // was already hidden.
            mRedPacketHolder.setVisibility(View.INVISIBLE);
        }
    }

    private void requestRedPacketList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40994")) {
            ipChange.ipc$dispatch("40994", new Object[]{this});
            return;
        }
        // Skipped when the helper does not exist, for example after destroy.
        if (mLuckyMoneyPacketHelper != null)
            mLuckyMoneyPacketHelper.requestRedPacketList();
    }


    public void actionVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40999")) {
            ipChange.ipc$dispatch("40999", new Object[]{this});
            return;
        }
        // The event is fired before the flag changes, so code reached from fireEvent still sees
        // the previous value of mIsVisible.
        fireEvent(APPEAR);
        mIsVisible = true;
    }

    public void actionInvisble() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41003")) {
            ipChange.ipc$dispatch("41003", new Object[]{this});
            return;
        }
        fireEvent(DISAPPEAR);
        mIsVisible = false;
    }

    @SuppressLint("AppCompatCustomView")
    public static class RedPackage extends ImageView {

        private static transient IpChange $ipChange;

        private VisibilityListener mVisibilityListener;

        public RedPackage(Context context) {
            super(context);
        }

        public RedPackage(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public RedPackage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public void setVisibilityListener(VisibilityListener listener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41059")) {
                ipChange.ipc$dispatch("41059", new Object[]{this, listener});
                return;
            }
            mVisibilityListener = listener;
        }

        @Override
        public void setVisibility(int visibility) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41074")) {
                ipChange.ipc$dispatch("41074", new Object[]{this, visibility});
                return;
            }
            // The view's own visibility is applied before the listener runs. GONE and INVISIBLE
            // both count as hide. Every call is reported, even when the visibility does not
            // change, so three calls with INVISIBLE give three onHide calls.
            super.setVisibility(visibility);
            if (mVisibilityListener != null) {
                if (visibility == View.VISIBLE) {
                    mVisibilityListener.onShow();
                } else {
                    mVisibilityListener.onHide();
                }
            }
        }
    }


    /**
     * RedPackage calls this from setVisibility: onShow for VISIBLE and onHide for any other value.
     */
    public interface VisibilityListener {
        void onShow();

        void onHide();
    }
}
