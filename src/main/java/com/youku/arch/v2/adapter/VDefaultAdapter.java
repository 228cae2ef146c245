/*
 * Adapts a list of Item2 entries to RecyclerView holders, building each holder's view through a
 * render plugin chosen by view type. onCreateViewHolder turns the ViewTypeConfig for a view type
 * into an AbsConfig and asks the PluginRegistry for a plugin under the page's component config
 * file. It then builds the configured holder class by reflection around the plugin view, falling
 * back to an empty DefaultViewHolder when any step fails. onBindViewHolder reads items from mData
 * starting at getRenderStart() and makes the holder each item's event handler, and onViewRecycled
 * clears that link again. getItemCount caps the count at the data size.
 */
package com.youku.arch.v2.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.kaleidoscope.plugin.PluginRegistry;
import com.alibaba.kaleidoscope.render.plugin.Plugin;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.pom.component.property.AbsConfig;
import com.youku.arch.util.Assertions;
import com.youku.arch.util.Logger2;
import com.youku.arch.v2.AdapterFactory;
import com.youku.arch.v2.Item2;
import com.youku.arch.v2.view.AbsRenderPlugin;
import com.youku.arch.v2.view.DefaultViewHolder;

import java.lang.reflect.Constructor;

public class VDefaultAdapter<T extends Item2> extends VBaseAdapter<T, VBaseHolder> {

    private static transient IpChange $ipChange;
    private static final String TAG = "OneArch.VDefaultAdapter";
    private AdapterFactory mComponent;

    public VDefaultAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54171")) {
            return ((Integer) ipChange.ipc$dispatch("54171", new Object[]{this})).intValue();
        }
        // The render count is used when it is non-zero, otherwise mItemCount is used, and either
        // is capped at mData.size(). For example, mRenderCount 0, mItemCount 10 and 6 items give
        // 6, while mRenderCount 3 with the same data gives 3. Null data gives 0.
        int itemCount = 0;
        if (mRenderCount == 0) {
            itemCount = this.mItemCount;
        } else {
            itemCount = mRenderCount;
        }
        if (mData != null) {
            return itemCount > mData.size() ? mData.size() : itemCount;
        }
        return 0;
    }

    @Override
    @NonNull
    public VBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54184")) {
            return (VBaseHolder) ipChange.ipc$dispatch("54184", new Object[]{this, parent, viewType});
        }
        // Returns null for a view type that has no config, which skips plugin creation and leads
        // to the logged error and the default holder below.
        ViewTypeConfig factoryItem = mViewTypeSupport.getViewTypeConfig(viewType);
        VBaseHolder holder = null;
        if (factoryItem != null) {
            AbsConfig config = new AbsConfig();
            // The view type as a decimal string is also the key passed to hasPlugin and getPluginConfig with the config
            // file path.
            config.type = String.valueOf(viewType);
            config.pClassName = factoryItem.getPresent();
            config.pClassNameOpt = factoryItem.getPresentOpt();
            config.mClassName = factoryItem.getModel();
            config.mClassNameOpt = factoryItem.getModelOpt();
            config.vClassName = factoryItem.getView();
            config.vClassNameOpt = factoryItem.getViewOpt();
            config.layoutId = factoryItem.getLayoutResId();
            config.layoutIdOpt = factoryItem.getLayoutResIdOpt();
            config.layoutStr = factoryItem.getLayoutStr();
            config.layoutStrOpt = factoryItem.getLayoutStrOpt();
            config.style = factoryItem.getStyle();
            config.extra = factoryItem.mergeExtra(config.extra);
            // Location of the component config file, looked up by name in the page's config
            // manager; the registry keys plugins by this path together with the type string.
            String comp_fp = getPageContext().getConfigManager().getPathByName("component_config_file");
            // A plugin view is built only when hasPlugin returns true for this path and type; otherwise
            // holder stays null.
            if (PluginRegistry.getInstance().hasPlugin(comp_fp, config.type)) {
                Plugin tempPlugin = PluginRegistry.getInstance().getPluginConfig(comp_fp, config.type).getPlugin();
                // The page context is set before create(...) builds the view, so it is already present
                // during view creation.
                if (tempPlugin instanceof AbsRenderPlugin) {
                    ((AbsRenderPlugin) tempPlugin).setPageContext(getPageContext());
                }
                View view = tempPlugin.create(mContext, config, parent);
                try {
                    // The holder class must have a public constructor that takes a single View. If
                    // it does not, getConstructor throws, and that exception, like any thrown by
                    // newInstance, is caught below so that the default holder is used instead.
                    Constructor constructor = factoryItem.getHolderClass().getConstructor(View.class);
                    if (constructor != null) {
                        holder = (VBaseHolder) constructor.newInstance(view);
                        // The holder receives the page context, the context, the view type config
                        // and the plugin that made its view, so later binding can go through the
                        // same plugin.
                        holder.mPageContext = getPageContext();
                        holder.setContext(mContext);
                        holder.setConfig(factoryItem);
                        holder.setPlugin(tempPlugin);
                        return holder;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.d("onCreateViewHolder", Log.getStackTraceString(e));
                }
            }
        } else {
            Logger2.e("onCreateViewHolder", "isNotSupportItemType.You need config it in component config file");
        }
        if (holder == null) {
            if (mData != null && mData.size() > 0) {
                mData.get(0).getType();
            }
            // Fallback for an unconfigured type, a type with no registered plugin, or a failed
            // holder construction. An empty FrameLayout stands in for the view, and only the page
            // context and context are set, with no config or plugin.
            holder = new DefaultViewHolder(new FrameLayout(mContext));
            holder.mPageContext = getPageContext();
            holder.setContext(mContext);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VBaseHolder holder, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54193")) {
            ipChange.ipc$dispatch("54193", new Object[]{this, holder, position});
            return;
        }
        if (holder != null) {
            // The context is set on every bind, before the bounds check, so it is set even when no
            // item is bound.
            holder.setContext(mContext);
            // Adapter positions are offset by getRenderStart(). With a start of 2, position 1
            // reads mData index 3, and if mData holds 3 or fewer items the bind returns without
            // touching the holder's data.
            if (mData.size() <= getRenderStart() + position) {
                return;
            }
            T item = mData.get(getRenderStart() + position);
            Assertions.checkNotNull(item);
            // Making the holder the item's event handler links the item to its view;
            // onViewRecycled sets the handler back to null.
            item.setEventHandler(holder);
            item.setLevel(mLevel);
            holder.resetData(item);
            // Items whose type is a data-pre-control type also run the control registered as
            // DataPreControl against this holder, after the holder's data has been reset.
            if (ViewTypeConfig.isDataPreControlType(item.getType())) {
                com.youku.arch.control.ControlExecutor.getInstance().execute(
                        com.youku.arch.control.ControlRegistry.getInstance().getControl("DataPreControl"), holder, null, true);
            }
        }
    }

    @Override
    public void onViewRecycled(@NonNull VBaseHolder holder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54197")) {
            ipChange.ipc$dispatch("54197", new Object[]{this, holder});
            return;
        }
        // The base class recycle runs first. The event handler is then cleared only when the
        // holder's data is an Item2, so the item no longer points at a holder that will be reused.
        super.onViewRecycled(holder);
        if (holder.mData instanceof Item2) {
            ((Item2) holder.mData).setEventHandler(null);
        }
    }
}
