/*
 * Builds danmaku controllers. The context-only overload creates a DanmakuView and an
 * IDanmaControllerImp and attaches the view to that controller. The overload that takes a config
 * returns only what the IpChange hook dispatches.
 */
package com.youku.live.dsl.danmaku;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import master.flame.danmaku.ui.widget.DanmakuView;

public class IDanmakuFactoryImp implements IDanmakuFactory {
    private static transient IpChange $ipChange;

    @Override
    public IDanmakuController createController(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37645")) {
            return (IDanmakuController) ipChange.ipc$dispatch("37645", new Object[]{this, context});
        } else {
            DanmakuView danmakuView = new DanmakuView(context);
            IDanmaControllerImp danmaControllerImp = new IDanmaControllerImp(context);
            // The view and the controller are built from the same context, and the view is
            // attached before the controller is returned as an IDanmakuController.
            danmaControllerImp.setDanmakuView(danmakuView);
            return danmaControllerImp;
        }
    }

    @Override
    public IDanmakuController createController(Context context, DanmakuControllerConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37651")) {
            return (IDanmakuController) ipChange.ipc$dispatch("37651", new Object[]{this, context, config});
        }
        // If the hook does not handle id 37651, this overload returns null, so callers must check
        // the result.
        return null;
    }
}
