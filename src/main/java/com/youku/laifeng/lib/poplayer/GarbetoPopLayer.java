/*
 * Sets up the PopLayer library for this app. The constructor hands the base class a face adapter,
 * three config adapters (each with a number and a config name) and a layer adapter, and allows
 * pops on parent activities. setup runs the base setup, registers a WindVane JS plugin and starts
 * WindVane init on a background thread. onPopped and onDisplayed read the config uuid from
 * HuDongPopRequest instances and report it to PopMonitor. Config and activity checks always pass,
 * and getActivityInfo turns the intent extras into a string.
 */
package com.youku.laifeng.lib.poplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.view.View;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.layermanager.LayerManager;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lib.poplayer.adapter.LFConfigAdapter;
import com.youku.laifeng.lib.poplayer.adapter.LFFaceAdapter;
import com.youku.laifeng.lib.poplayer.adapter.LFLayerAdapter;
import com.youku.laifeng.lib.poplayer.utils.PopMonitor;
import com.youku.laifeng.lib.poplayer.utils.WebViewUtils;
import com.youku.poplayer.view.h5.plugin.WVYKPopLayerPlugin;

/**
 * PopLayer Entry
 *
 */
public class GarbetoPopLayer extends PopLayer {
    public GarbetoPopLayer() {
        super(
                new LFFaceAdapter(),
                new LFConfigAdapter(2,"android_garbeto_poplayer_page"),
                new LFConfigAdapter(1,"youku_poplayer_app"),
                new LFConfigAdapter(3,"youku_poplayer_view"),
                new LFLayerAdapter("youku_poplayer_layer"));

        // A static flag, so it affects every PopLayer LayerManager in the process, not just this
        // instance.
        LayerManager.sAllowPopOnParentActivity = true;
    }
    
    @Override
    public void setup(Application application) {
        try {
            // The base setup runs before plugin registration; an exception anywhere here is
            // printed and setup simply returns.
            super.setup(application);
            
            try {
                // Has its own try, so a failed plugin registration is logged and WindVane init
                // still starts.
                WVPluginManager.registerPlugin("WVYKPopLayer",
                        WVYKPopLayerPlugin.class, true);
            } catch (Exception e) {
                PopLayerLog.dealException("GarbetoPopLayer.setup.plugin.fail", e);
            }
            asyncInitWindvane();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getActivityInfo(Activity activity) {
        try {
            if (null != activity) {
                // Both the intent and its extras may be null; either case ends in a null result.
                Bundle bundle = null == activity.getIntent() ? null : activity.getIntent().getExtras();
                if (null != bundle) {
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("{");
                    // Builds "{key=value;...}": extras id=5 and from=home give
                    // "{id=5;from=home;}", in the bundle's key order.
                    for (String s : bundle.keySet()) {
                        stringBuffer.append(s).append("=").append(bundle.get(s)).append(";");
                    }
                    stringBuffer.append("}");

                    return stringBuffer.toString();
                }
            }
        } catch (Exception e) {
        }

        // Reached when there is no activity or no extras, or when reading the extras throws.
        return null;
    }

    @Override
    public void onPopped(int mode, Context activity, View popLayerView) {
        // The base handling runs first, and the monitor report is made only for non-null views.
        super.onPopped(mode, activity, popLayerView);
        MyLog.i("GarbetoPopLayer", "onPopped");
        if (null != popLayerView) {
            try {
                if (popLayerView instanceof PopLayerBaseView) {
                    PopRequest popRequest = ((PopLayerBaseView) popLayerView).getPopRequest();
                    // Only HuDongPopRequest carries a config item with a uuid; other request types
                    // are not reported.
                    if (null != popRequest && popRequest instanceof HuDongPopRequest) {
                        String uuid = ((HuDongPopRequest) popRequest).getConfigItem().uuid;
                        PopMonitor.getInstance().popped(uuid);
                    }
                }
            } catch (Exception e) {
                PopLayerLog.dealException("GarbetoPopLayer.pop.fail", e);
            }
        }
    }
    
    @Override
    protected void onDismissed(Context context, PopLayerBaseView view) {
        // Only delegates to the base class; dismissals are not reported to PopMonitor.
        super.onDismissed(context, view);
    }
    
    @Override
    protected void onDisplayed(Context context, PopLayerBaseView view) {
        super.onDisplayed(context, view);
        
        try {
            // The base callback runs first; any failure while reading the request or reporting is
            // logged through PopLayerLog.
            PopRequest popRequest = view.getPopRequest();
            if (null != popRequest && popRequest instanceof HuDongPopRequest) {
                String uuid = ((HuDongPopRequest) popRequest).getConfigItem().uuid;
                PopMonitor.getInstance().displayed(uuid);
            }
        } catch (Exception e) {
            PopLayerLog.dealException("GarbetoPopLayer.display.fail", e);
        }
    }

    private void asyncInitWindvane() {
        // A new plain thread per call, so WindVane init does not block setup, which calls this
        // once.
        new Thread() {
            @Override
            public void run() {
                WebViewUtils.initWindVane();
            }
        }.start();
    }

    @Override
    public boolean isValidConfig(BaseConfigItem item) {
        try {
            // The current activity is fetched and discarded; an exception is only logged, and the
            // config is accepted in every case.
            internalGetCurrentActivity();
        } catch (Exception e) {
            PopLayerLog.dealException("garbeto Poplayer.isValidConfig.fail", e);
        }
        return true;
    }

    @Override
    public boolean isValidActivity(Activity activity) {
        // Every activity is accepted as a place to show a pop.
        return true;
    }
}
