/*
 * Binds a list item through a Plugin and serves as that plugin's RenderListener. setPlugin
 * registers the holder as the listener; initData and refreshData pass mData to plugin.onBindData,
 * and if binding throws, the item's component or whole module is removed on the DOM thread. Events
 * flow both ways: onMessage and onRecycled push actions into plugin.fireEvent, while
 * onReceiveEvent copies the event map, adds the bound item under "dataItem" and sends it to the
 * page event dispatcher with coordinates built from "targetScope" and "targetIndexs".
 * onRenderStart and onRenderSuccess open and close a trace section keyed by item type and hash
 * code.
 */
package com.youku.arch.v2.view;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.kaleidoscope.dto.KaleidoscopeError;
import com.alibaba.kaleidoscope.render.listener.RenderListener;
import com.alibaba.kaleidoscope.render.plugin.Plugin;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.core.Coordinate;
import com.youku.arch.util.Logger2;
import com.youku.arch.util.Trace;
import com.youku.arch.v2.adapter.VBaseHolder;
import com.youku.arch.v2.Item2;
import com.youku.arch.v2.ItemValueHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultViewHolder extends VBaseHolder<ItemValueHolder> implements RenderListener {

    private static transient IpChange $ipChange;
    private static final String TAG = "OneArch.DefaultViewHolder";

    public DefaultViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53425")) {
            change.ipc$dispatch("53425", new Object[]{this});
            return;
        }
        try {
            // plugin must already be set; any Throwable, including a null plugin, is caught below
            // and never rethrown.
            plugin.onBindData(this.mContext, this.mData);
        } catch (Throwable e) {
            // Removal is skipped when mData or its component is null or the component type is
            // 12999; with forceUpdate true in every other case.
            if (this.mData != null && this.mData.getComponent() != null && this.mData.getComponent().getType() != 12999) {
                removeFromList(true);
            }

        }
    }


    @Override
    public void refreshData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53428")) {
            change.ipc$dispatch("53428", new Object[]{this});
        } else {
            initData();
        }
    }

    @Override
    public void setPlugin(Plugin plugin) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53431")) {
            change.ipc$dispatch("53431", new Object[]{this, plugin});
            return;
        }
        super.setPlugin(plugin);
        // Registering here is what routes the plugin's render and event callbacks back into this
        // holder.
        plugin.setRenderListener(this);
    }

    @Override
    public boolean onMessage(String action, Map<String, Object> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53435")) {
            return ((Boolean) change.ipc$dispatch("53435", new Object[]{this, action, data})).booleanValue();
        }
        if (plugin != null) {
            plugin.fireEvent(action, data);
        }
        // Always returns false, whether or not a plugin received the event.
        return false;
    }

    private void removeFromList(final boolean forceUpdate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53439")) {
            change.ipc$dispatch("53439", new Object[]{this, Boolean.valueOf(forceUpdate)});
            return;
        }
        // Removal runs later on the DOM thread, and mData is captured when the task is posted, not
        // read when it runs.
        final Item2 item = (Item2) mData;
        // mPageContext must be non-null when binding fails, since the task is posted through it.
        mPageContext.runOnDomThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange runChange = $ipChange;
                if (AndroidInstantRuntime.support(runChange, "53164")) {
                    runChange.ipc$dispatch("53164", new Object[]{this});
                } else if (item.getModule() != null) {
                    // Only when the module holds exactly two components and the first has type
                    // 14900 is the whole module removed from its container; a module with three
                    // components, for example, loses just this item's component.
                    if (item.getModule().getComponents().size() != 2 || item.getModule().getComponents().get(0).getType() != 14900) {
                        item.getModule().removeComponent(item.getComponent(), forceUpdate);
                    } else {
                        item.getContainer().removeModule(item.getModule(), forceUpdate);
                    }
                }
            }
        });
    }

    public void onKSDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53455")) {
            change.ipc$dispatch("53455", new Object[]{this});
        }
    }

    public void onLayoutChange(Plugin plugin, View renderView, int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53450")) {
            change.ipc$dispatch("53450", new Object[]{this, plugin, renderView, Integer.valueOf(width), Integer.valueOf(height)});
        }
    }

    @Override
    public void onRenderStart(Plugin caller, View containerView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53444")) {
            change.ipc$dispatch("53444", new Object[]{this, caller, containerView});
            return;
        }
        Logger2.d(TAG, "onRenderStart");
        // The string must equal the one built in onRenderSuccess so the sections pair up; both use
        // the same type and hash code.
        Trace.beginSection("DefaultViewHolder " + mData.getType() + " Render " + hashCode());
    }

    @Override
    public void onRenderFailed(Plugin caller, View containerView, KaleidoscopeError error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53447")) {
            change.ipc$dispatch("53447", new Object[]{this, caller, containerView, error});
        }
    }

    @Override
    public void onRenderSuccess(Plugin caller, View containerView, int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53445")) {
            change.ipc$dispatch("53445", new Object[]{this, caller, containerView, Integer.valueOf(width), Integer.valueOf(height)});
        } else {
            Trace.endSection("DefaultViewHolder " + mData.getType() + " Render " + hashCode());
        }
    }

    public void onRenderSuccess(Plugin caller, Fragment containerView, int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53454")) {
            change.ipc$dispatch("53454", new Object[]{this, caller, containerView, Integer.valueOf(width), Integer.valueOf(height)});
        }
    }

    @Override
    public void onReceiveEvent(Plugin caller, View containerView, String action, final Map<String, Object> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53452")) {
            change.ipc$dispatch("53452", new Object[]{this, caller, containerView, action, data});
            return;
        }
        switch (action) {
            default:
                break;
        }
        // data must be non-null, since the HashMap copy constructor throws on null; the copy keeps
        // the caller's map unchanged.
        HashMap<String, Object> newData = new HashMap<>(data);
        newData.put("dataItem", (Item2) this.mData);
        dispatchEvent(action, newData);
    }

    @Override
    public void onRecycled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53458")) {
            change.ipc$dispatch("53458", new Object[]{this});
        } else {
            // Sends "onRecycled" with a null map, which reaches the presenter's onMessage through
            // plugin.fireEvent.
            onMessage("onRecycled", null);
        }
    }

    private void dispatchEvent(String action, Map<String, Object> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53461")) {
            change.ipc$dispatch("53461", new Object[]{this, action, data});
            return;
        }
        // Without a "targetScope" entry the event goes to the container scope; a present value is
        // turned into a string first.
        String targetScope = "container";
        if (data.get("targetScope") != null) {
            targetScope = String.valueOf(data.get("targetScope"));
        }
        // For module, component and item scopes this entry must be an int array; the loops below
        // iterate over it directly.
        int[] targetIndexs = (int[]) data.get("targetIndexs");
        List<Coordinate> targetCoordinates = getTargetCoordinate((Item2) data.get("dataItem"), targetScope, targetIndexs);
        // With no event dispatcher on the page context, the event is dropped.
        if (mPageContext.getEventDispatcher() != null) {
            mPageContext.getEventDispatcher().dispatchEvent(targetCoordinates, action, data);
        }
    }

    private static List<Coordinate> getTargetCoordinate(Item2 dataItem, String targetScope, int[] targetIndexs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53464")) {
            return (List) change.ipc$dispatch("53464", new Object[]{dataItem, targetScope, targetIndexs});
        }
        List<Coordinate> result = new ArrayList<>();
        int scopeType = -1;
        // Note item maps to 3 and component to 2; an unknown name leaves -1, which falls to the
        // default case and matches container.
        switch (targetScope) {
            case "container":
                scopeType = 0;
                break;
            case "module":
                scopeType = 1;
                break;
            case "item":
                scopeType = 3;
                break;
            case "component":
                scopeType = 2;
                break;
            default:
                break;
        }
        switch (scopeType) {
            case 0:
                // A container target is a single Coordinate with all three constructor arguments
                // set to -2, regardless of indexes.
                result.add(new Coordinate(-2, -2, -2));
                break;
            case 1:
                for (int index : targetIndexs) {
                    result.add(new Coordinate(index, -2, -2));
                }
                break;
            case 2:
                for (int index2 : targetIndexs) {
                    // Each target copies the item's own coordinate, sets itemIndex to -2 and
                    // componentIndex to the index; for indexes {1, 4} that yields two coordinates,
                    // componentIndex 1 and 4.
                    Coordinate coo = new Coordinate(dataItem.getCoordinate());
                    coo.itemIndex = -2;
                    coo.componentIndex = index2;
                    result.add(coo);
                }
                break;
            case 3:
                for (int index3 : targetIndexs) {
                    // Only itemIndex is replaced, so each target stays in the item's own module
                    // and component; for indexes {0, 2} that yields itemIndex 0 and 2.
                    Coordinate coo2 = new Coordinate(dataItem.getCoordinate());
                    coo2.itemIndex = index3;
                    result.add(coo2);
                }
                break;
            default:
                result.add(new Coordinate(-2, -2, -2));
                break;
        }
        return result;
    }
}
