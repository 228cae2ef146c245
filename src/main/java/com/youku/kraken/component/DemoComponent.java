/*
 * Supplies a native Android view for Kraken pages. initView builds a RelativeLayout holding a
 * blue-on-red TextView and keeps that TextView in the label field so later calls can change its
 * text. A value for the "type" property rewrites that text, and a "width" value is only logged. A
 * click relabels the view and passes "play" with a one-item list to the inherited a. The
 * JS-callable test sends data through the Dart executor of FlutterBoost's engine, and attach and
 * detach events are only logged.
 */
package com.youku.kraken.component;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.unikraken.api.annotation.JSMethod;
import com.alibaba.unikraken.api.annotation.KrakenComponentProp;
import com.alibaba.unikraken.api.d.k;
import com.alibaba.unikraken.basic.a.b.d;
import com.android.alibaba.ip.runtime.IpChange;
import com.idlefish.flutterboost.FlutterBoost;
import com.youku.kraken.util.KrakenBuildConfig;

import java.util.ArrayList;
import java.util.List;

public class DemoComponent extends com.alibaba.unikraken.api.c.a_2 {
    /**
     * When this field is set, each method, the click listener included, hands its arguments to
     * ipc$dispatch and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Null until initView runs, so a type value that arrives earlier is logged but changes no
     * text.
     */
    private TextView label;

    @Override
    public void onAttachViewToKraken() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAttachViewToKraken.()V", new Object[]{this});
        } else if (isDebuggable()) {
            Log.d("PlatformView", "DemoComponent onAttachViewToKraken");
        }
    }

    @Override
    public void onDetachViewFromKraken() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDetachViewFromKraken.()V", new Object[]{this});
        } else if (isDebuggable()) {
            Log.d("PlatformView", "DemoComponent onDetachViewFromKraken");
        }
    }

    /**
     * Without a dispatch this always returns true, so the attach and detach messages are logged in
     * every build.
     */
    private boolean isDebuggable() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isDebuggable.()Z", new Object[]{this})).booleanValue();
        }
        return true;
    }

    @KrakenComponentProp(name = "type")
    public void type(String type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("type.(Ljava/lang/String;)V", new Object[]{this, type});
            return;
        }
        KrakenBuildConfig.e("DemoComponent", "update type[" + type + "]");
        if (label != null) {
            label.setText("内嵌 NativeView Demo Called update property type[" + type + "]");
        }
    }

    /**
     * Bound to the "width" property even though the method is named style; the value is only
     * logged and is not applied to the view.
     */
    @KrakenComponentProp(name = "width")
    public final void style(String destWidth) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("style.(Ljava/lang/String;)V", new Object[]{this, destWidth});
        } else {
            KrakenBuildConfig.e("DemoComponent", "update width[" + destWidth + "]");
        }
    }

    @JSMethod
    public final void test(Object object, final k callContext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("test.(Ljava/lang/Object;Lcom/alibaba/unikraken/api/d/k;)V", new Object[]{this, object, callContext});
            return;
        }
        // Needs FlutterBoost to have an engine with a Dart executor when JS calls this. It passes
        // that executor, callContext.HX(), the string "haha" and an a_2 built from "test" to d.a.
        d.a(FlutterBoost.instance().engineProvider().getDartExecutor(), callContext.HX(), "haha", new com.alibaba.unikraken.basic.a.b.a_2("test"));
    }

    @Override
    public View initView(Context context, Object nativeViewParams) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("initView.(Landroid/content/Context;Ljava/lang/Object;)Landroid/view/View;", new Object[]{this, context, nativeViewParams});
        }
        RelativeLayout layout = new RelativeLayout(context);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setText("内嵌 NativeView Demo");
        label.setTextColor(Color.BLUE);
        label.setBackgroundColor(Color.RED);
        label.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                Log.e("TextPlatformView", "click");
                label.setText("内嵌 NativeView Demo clicked");
                List<Object> datas = new ArrayList<>();
                datas.add("native 点击");
                a("play", datas, null);
            }
        });
        // WRAP_CONTENT sizes the label to its text, and with no layout rules RelativeLayout puts
        // it at the top-left; Gravity.CENTER only centres the text within the label.
        layout.addView(label, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
