/*
 * Binds a list cell to a Kaleidoscope Plugin and tells the plugin when the cell enters or leaves
 * the window. setPlugin hands the plugin to the parent's setPlugin and then binds this holder back
 * to it. initData adds an attach-state listener that, whenever a plugin is present, fires a
 * "viewActivate" event with state true on attach and false on detach, keeping viewActivated in
 * step. onMessage forwards any action and payload to the plugin as an event. The render, layout,
 * receive-event and destroy callbacks have no local body. Each method first forwards to $ipChange
 * when AndroidInstantRuntime.support reports a replacement for its id.
 */
package com.youku.arch.v2.view;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.kaleidoscope.core.holder.PluginHolder;
import com.alibaba.kaleidoscope.render.plugin.Plugin;
import com.alibaba.kaleidoscope.dto.KaleidoscopeError;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.v2.Item2;
import com.youku.arch.v2.adapter.VBaseHolder;

import java.util.HashMap;
import java.util.Map;

public class WeexViewHolder extends VBaseHolder<Item2> implements PluginHolder {
    private static transient IpChange $ipChange;
    /**
     * True after an attach and false after a detach, but it only changes while a plugin is
     * present.
     */
    private boolean viewActivated = false;

    public WeexViewHolder(View itemView) {
        super(itemView);
    }

    public void onRecycled() {
        if (AndroidInstantRuntime.support($ipChange, "53462")) {
            $ipChange.ipc$dispatch("53462", new Object[]{this});
        }
    }

    protected void refreshData() {
        if (AndroidInstantRuntime.support($ipChange, "53463")) {
            $ipChange.ipc$dispatch("53463", new Object[]{this});
        }
    }

    protected void initData() {
        if (AndroidInstantRuntime.support($ipChange, "53459")) {
            $ipChange.ipc$dispatch("53459", new Object[]{this});
        } else if (this.itemView != null) {
            // Each initData call adds another listener, so if it runs twice for one holder, every
            // attach and detach fires the event twice.
            this.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                private static transient IpChange $ipChange;
                // One map per listener, cleared and refilled before each event, so the plugin
                // receives the same map object every time; a capacity of 8 holds the three keys
                // without resizing.
                Map<String, Object> params = new HashMap<>(8);

                public void onViewAttachedToWindow(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "53134")) {
                        $ipChange.ipc$dispatch("53134", new Object[]{this, v});
                    } else if (WeexViewHolder.this.plugin != null) {
                        this.params.clear();
                        this.params.put("state", Boolean.TRUE);
                        WeexViewHolder.this.viewActivated = true;
                        // exposeFrom and exposeTo are 0 on both attach and detach; only state
                        // differs between the two events.
                        this.params.put("exposeFrom", 0);
                        this.params.put("exposeTo", 0);
                        WeexViewHolder.this.plugin.fireEvent("viewActivate", this.params);
                    }
                }

                public void onViewDetachedFromWindow(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "53136")) {
                        $ipChange.ipc$dispatch("53136", new Object[]{this, v});
                    } else if (WeexViewHolder.this.plugin != null) {
                        this.params.clear();
                        this.params.put("state", Boolean.FALSE);
                        WeexViewHolder.this.viewActivated = false;
                        this.params.put("exposeFrom", 0);
                        this.params.put("exposeTo", 0);
                        WeexViewHolder.this.plugin.fireEvent("viewActivate", this.params);
                    }
                }
            });
        }
    }

    public void setPlugin(Plugin plugin) {
        if (AndroidInstantRuntime.support($ipChange, "53465")) {
            $ipChange.ipc$dispatch("53465", new Object[]{this, plugin});
            return;
        }
        super.setPlugin(plugin);
        // bindHolder is called directly on the argument, so a null plugin ends in a
        // NullPointerException here at the latest.
        plugin.bindHolder(this);
    }

    public boolean onMessage(String action, Map<String, Object> result) {
        if (AndroidInstantRuntime.support($ipChange, "53466")) {
            return ((Boolean) $ipChange.ipc$dispatch("53466", new Object[]{this, action, result})).booleanValue();
        }
        // Read into a local so the null check and fireEvent use the same reference.
        Plugin plugin = this.plugin;
        if (plugin == null) {
            return false;
        }
        plugin.fireEvent(action, result);
        // Returns false whether or not an event was fired.
        return false;
    }

    /**
     * This PluginHolder callback and those after it do nothing beyond the dispatch check.
     */
    public void onLayoutChange(Plugin plugin, View dropView, int width, int height) {
        if (AndroidInstantRuntime.support($ipChange, "53449")) {
            $ipChange.ipc$dispatch("53449", new Object[]{this, plugin, dropView, Integer.valueOf(width), Integer.valueOf(height)});
        }
    }

    public void onRenderSuccess(Plugin plugin, View dropView, int width, int height) {
        if (AndroidInstantRuntime.support($ipChange, "53434")) {
            $ipChange.ipc$dispatch("53434", new Object[]{this, plugin, dropView, Integer.valueOf(width), Integer.valueOf(height)});
        }
    }

    public void onRenderStart(Plugin plugin, View dropView) {
        if (AndroidInstantRuntime.support($ipChange, "53430")) {
            $ipChange.ipc$dispatch("53430", new Object[]{this, plugin, dropView});
        }
    }

    public void onRenderFailed(Plugin plugin, View dropView, KaleidoscopeError error) {
        if (AndroidInstantRuntime.support($ipChange, "53446")) {
            $ipChange.ipc$dispatch("53446", new Object[]{this, plugin, dropView, error});
        }
    }

    public void onReceiveEvent(Plugin plugin, View dropView, String action, Map<String, Object> data) {
        if (AndroidInstantRuntime.support($ipChange, "53451")) {
            $ipChange.ipc$dispatch("53451", new Object[]{this, plugin, dropView, action, data});
        }
    }

    public void onKSDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "53456")) {
            $ipChange.ipc$dispatch("53456", new Object[]{this});
        }
    }

    public void onRenderSuccess(Plugin plugin, Fragment fragment, int width, int height) {
        if (AndroidInstantRuntime.support($ipChange, "53453")) {
            $ipChange.ipc$dispatch("53453", new Object[]{this, plugin, fragment, Integer.valueOf(width), Integer.valueOf(height)});
        }
    }
}
