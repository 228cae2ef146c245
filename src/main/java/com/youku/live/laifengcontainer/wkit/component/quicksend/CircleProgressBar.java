/*
 * A Weex component whose native view is a ProgressSendView countdown ring. The page's "sumtime"
 * and "nowtime" props and the updateNowTime script method pass time strings to the view, and
 * "background" passes a value to its gift icon. The component registers itself as the view's
 * QuickSendListener, so when the view reports the end of the countdown it fires "overback" to the
 * page. The view exists only between initComponentHostView and destroy, and the setters' null
 * checks drop any value that arrives outside that window.
 */
package com.youku.live.laifengcontainer.wkit.component.quicksend;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;

public class CircleProgressBar extends ProxyWXComponent<FrameLayout> implements ProgressSendView.QuickSendListener {
    /**
     * Hook checked at the top of every method except the constructors. When
     * AndroidInstantRuntime.support accepts it for that method's key, the call goes to
     * ipc$dispatch with this and the arguments, and the local body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "CircleProgressBar";
    /**
     * Set in initComponentHostView and cleared in destroy. Every setter checks it for null first.
     */
    private ProgressSendView mProgressView;

    public CircleProgressBar(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        LogUtil.i(TAG, "init");
    }

    public CircleProgressBar(WXSDKInstance instance, WXVContainer parent, int type,
            BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        LogUtil.i(TAG, "init");
    }


    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40549")) {
            return (FrameLayout) change.ipc$dispatch("40549", new Object[]{this, context});
        }
        LogUtil.i(TAG, "initCircleBar");
        // The view is registered as the listener before it is returned, so its countdown end
        // reaches onCountDownEnd on this component.
        mProgressView = new ProgressSendView(context);
        mProgressView.setQuickSendListener(this);
        return mProgressView;
    }

    /**
     * Only logs the value and does not reach the view.
     */
    @WXComponentProp(name = "trackBackground")
    public void setTrackBackground(String trackBackground) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40553")) {
            change.ipc$dispatch("40553", new Object[]{this, trackBackground});
            return;
        }
        LogUtil.i(TAG, "trackBackground= " + trackBackground);
    }

    @WXComponentProp(name = "background")
    public void setBackground(String background) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40557")) {
            change.ipc$dispatch("40557", new Object[]{this, background});
            return;
        }
        LogUtil.i(TAG, "background= " + background);
        // A background value set before the host view exists is dropped rather than queued.
        if (mProgressView != null) {
            mProgressView.showGiftIcon(background);
        }
    }

    /**
     * Like trackBackground, the type and ciclewidth props are only logged.
     */
    @WXComponentProp(name = "type")
    public void setType(String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40559")) {
            change.ipc$dispatch("40559", new Object[]{this, type});
            return;
        }
        LogUtil.i(TAG, "type= " + type);
    }

    @WXComponentProp(name = "ciclewidth")
    public void setCircleWidth(String width) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40566")) {
            change.ipc$dispatch("40566", new Object[]{this, width});
            return;
        }
        LogUtil.i(TAG, "circleWidth= " + width);
    }

    @WXComponentProp(name = "sumtime")
    public void setSumTime(String time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40570")) {
            change.ipc$dispatch("40570", new Object[]{this, time});
            return;
        }
        // TextUtils.isEmpty covers both null and "", so either one leaves the current total time
        // unchanged.
        if (mProgressView != null && !TextUtils.isEmpty(time)) {
            mProgressView.setTotalTime(time);
            LogUtil.i(TAG, "sumTime= " + time);
        }
    }

    @WXComponentProp(name = "nowtime")
    public void setNowTime(String time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40575")) {
            change.ipc$dispatch("40575", new Object[]{this, time});
            return;
        }
        if (mProgressView != null && !TextUtils.isEmpty(time)) {
            // Each new nowtime value resets the ring and starts it again from that time, rather
            // than adjusting the running progress.
            mProgressView.resetAndStartProgress(time);
            LogUtil.i(TAG, "nowTime= " + time);
        }
    }

    /**
     * Lets the page script restart the countdown through the same view call as the nowtime prop.
     * Unlike the prop setter, it logs before the empty check, so empty values are logged too.
     */
    @JSMethod
    public void updateNowTime(String time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40580")) {
            change.ipc$dispatch("40580", new Object[]{this, time});
            return;
        }
        LogUtil.i(TAG, "nowTime= " + time);
        if (mProgressView != null && !TextUtils.isEmpty(time)) {
            mProgressView.resetAndStartProgress(time);
        }
    }

    @Override
    public void onCountDownEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40583")) {
            change.ipc$dispatch("40583", new Object[]{this});
            return;
        }
        // The page must listen for this event name to learn that the countdown has finished.
        fireEvent("overback");
    }

    @Override
    public void destroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40588")) {
            change.ipc$dispatch("40588", new Object[]{this});
            return;
        }
        // After the base teardown, the view is destroyed and its reference cleared. A later prop
        // update then fails the null check instead of calling into a destroyed view.
        super.destroy();
        if (mProgressView != null) {
            mProgressView.destroy();
            mProgressView = null;
        }
    }
}
