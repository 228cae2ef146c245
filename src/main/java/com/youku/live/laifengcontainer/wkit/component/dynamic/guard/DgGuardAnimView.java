/*
 * Hosts guard animations in a Weex component. initComponentHostView creates a bare FrameLayout and
 * builds a GuardController around it. JS calls to sendMessage turn a string map into a
 * GuardMessage and queue it on that controller, and destroy clears the controller after the base
 * teardown. All three methods share the controller field, so sendMessage depends on the host view
 * having been created first.
 */
package com.youku.live.laifengcontainer.wkit.component.dynamic.guard;

import com.youku.live.laifengcontainer.wkit.guardAnimation.GuardController;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.laifengcontainer.wkit.guardAnimation.GuardMessage;

import java.util.Map;

/**
 * Weex component whose host view is a bare FrameLayout; GuardController draws guard animations
 * into it, and JS feeds it through sendMessage.
 */
public class DgGuardAnimView extends ProxyWXComponent<FrameLayout> {
    /**
     * Checked at the top of each method. When AndroidInstantRuntime.support reports the method id,
     * the call goes to ipc$dispatch with the same arguments and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    private GuardController mGuardController;
    private FrameLayout mRoot;

    public DgGuardAnimView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public DgGuardAnimView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        if (AndroidInstantRuntime.support($ipChange, "39544")) {
            return (FrameLayout) $ipChange.ipc$dispatch("39544", new Object[]{this, context});
        }
        this.mRoot = new FrameLayout(context);
        FrameLayout frameLayout = this.mRoot;
        // The controller is created only once. If the host view is built again, the existing
        // controller keeps the FrameLayout it was first given while mRoot points at the new one.
        if (this.mGuardController == null) {
            this.mGuardController = new GuardController(frameLayout);
        }
        return frameLayout;
    }

    @Override
    public void destroy() {
        if (AndroidInstantRuntime.support($ipChange, "39551")) {
            $ipChange.ipc$dispatch("39551", new Object[]{this});
            return;
        }
        super.destroy();
        GuardController dgGuardController = this.mGuardController;
        if (dgGuardController != null) {
            // Clearing runs after super.destroy and only if a host view was ever created.
            dgGuardController.clear();
        }
    }

    @JSMethod
    public void sendMessage(Map<String, String> info) {
        if (AndroidInstantRuntime.support($ipChange, "39552")) {
            $ipChange.ipc$dispatch("39552", new Object[]{this, info});
            return;
        }
        if (info != null) {
            String uid = info.get("f");
            String user = info.get("n");
            // Only the exact string "1" under "y" selects GUARD_YEAR. A missing key, null or any
            // other value falls back to GUARD_MONTH.
            int guardLevel = "1".equals(info.get("y")) ? GuardMessage.GUARD_YEAR : GuardMessage.GUARD_MONTH;
            // Values read under "n" and "f" are passed in as user and uid. Either is null if its
            // key is absent.
            GuardMessage message = new GuardMessage(user, uid, guardLevel);
            // Expects initComponentHostView to have run already so that mGuardController exists.
            // Each call queues one more task.
            this.mGuardController.addTask(message);
        }
    }
}
