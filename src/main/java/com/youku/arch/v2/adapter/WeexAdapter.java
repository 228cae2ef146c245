/*
 * Shows a whole WeexComponent as a single list entry rendered by a Weex render plugin. The
 * constructor keeps the component and feeds its items to setData. getItemCount is fixed at 1, and
 * getItemViewType returns the component's type for any position. onCreateViewHolder builds the
 * plugin view from the component's Render settings, and onBindViewHolder hands the component's raw
 * JSON to that plugin.
 */
package com.youku.arch.v2.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.kaleidoscope.render.plugin.Plugin;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;
import com.youku.arch.v2.Item2;
import com.youku.arch.v2.core.Render;
import com.youku.arch.v2.core.component.WeexComponent;
import com.youku.arch.v2.view.WeexViewHolder;
import com.youku.arch.v2.weex.WeexConfig;
import com.youku.arch.v2.weex.WeexRenderPlugin;

/**
 * Usage: Adapter for WeexComponent
 */

public class WeexAdapter<T extends Item2> extends VBaseAdapter<T, VBaseHolder> {

    private static transient IpChange $ipChange;
    private static final String TAG = "WeexAdapter";
    private WeexComponent mComponent;

    public WeexAdapter(Context context, WeexComponent component) {
        super(context);
        mComponent = component;

        // The layout helper is a SingleLayoutHelper, set before setData.
        mLayoutHelper = new SingleLayoutHelper();

        setData(component.getItems());
    }

    @Override
    @NonNull
    public VBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54174")) {
            return (VBaseHolder) ipChange.ipc$dispatch("54174", new Object[]{this, parent, position});
        }
        // Type, Weex URL, width and height are copied from the component's Render. When the
        // component has none, an error is logged and a new, empty Render is used, so the config
        // gets whatever values a fresh Render holds.
        WeexConfig config = new WeexConfig();
        Render mRenderData = mComponent.getRender();
        if (mRenderData == null) {
            mRenderData = new Render();
            TLog.loge(TAG, "onCreateViewHolder is null");
        }
        config.type = mRenderData.type;
        config.weexUrl = mRenderData.url;
        config.width = mRenderData.width;
        config.height = mRenderData.height;

        // A new plugin is created for each holder with the component's page context, and it is
        // stored on the holder so that onBindViewHolder can reach it.
        Plugin tempPlugin = new WeexRenderPlugin<>(mComponent.getPageContext());
        View view = tempPlugin.create(mContext, config, parent);
        VBaseHolder holder = new WeexViewHolder(view);
        holder.setPlugin(tempPlugin);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VBaseHolder holder, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54181")) {
            ipChange.ipc$dispatch("54181", new Object[]{this, holder, position});
            return;
        }
        // The position is ignored: with one entry, binding always pushes the component's whole raw
        // JSON to the plugin, and a holder without a plugin is left as it is.
        if (holder.getPlugin() != null) {
            holder.getPlugin().bind(mContext, mComponent.getRawJson());
        }
    }

    @Override
    public int getItemViewType(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54190")) {
            return ((Integer) ipChange.ipc$dispatch("54190", new Object[]{this, position})).intValue();
        }
        return mComponent.getType();
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54188")) {
            return ((Integer) ipChange.ipc$dispatch("54188", new Object[]{this})).intValue();
        }
        return 1;
    }
}
