/*
 * Shows a screen-recording timer through a Weex component. The timer view is created with the host
 * view, starts counting once the host view is initialized and stops in destroy.
 */
package com.youku.laifeng.livestudio.weex;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.livestudio.view.LFActorRecordTimerView;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;

/**
 * 主播 - 录屏计数器
 */

public class ActorSrceenTimerComponent extends ProxyWXComponent<View> {
    private static final String TAG = "dg-screen-timer";

    /**
     * Null until initComponentHostView runs; the checks in onHostViewInitialized and destroy cover
     * calls made before the view exists.
     */
    private LFActorRecordTimerView mActorRecordTimerView;

    public ActorSrceenTimerComponent(WXSDKInstance wxSDKInstance, WXVContainer wxvContainer, BasicComponentData data) {
        super(wxSDKInstance, wxvContainer, data);
    }

    public ActorSrceenTimerComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        MyLog.i(TAG, "initComponentHostView");

        mActorRecordTimerView = new LFActorRecordTimerView(context);
        return mActorRecordTimerView;
    }

    @Override
    protected void onHostViewInitialized(View host) {
        super.onHostViewInitialized(host);
        MyLog.i(TAG, "onHostViewInitialized");

        if (mActorRecordTimerView != null) {
            // Starts only after the base class has finished initializing the host view.
            mActorRecordTimerView.startTiming();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        MyLog.i(TAG, "destroy");

        if (mActorRecordTimerView != null) {
            // Pairs with startTiming in onHostViewInitialized and runs after the base teardown.
            mActorRecordTimerView.stopTiming();
        }
    }
}
