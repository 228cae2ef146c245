/*
 * Groups a tracked view with its index string, its String parameters and its module name. The view
 * is held through a WeakReference, so a TrackModel does not keep the view alive, and getView
 * returns null once the view has been collected. Each accessor first offers the call to the static
 * dispatcher and reads or writes its field only when the dispatcher does not take it.
 */
package com.youku.android.ykgodviewtracker.model;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.Map;

public class TrackModel {
    private static transient IpChange $ipChange;
    /**
     * Stored exactly as the caller passes it; getView dereferences it without a null check, so
     * setView must run before getView.
     */
    private WeakReference<View> view;
    private String viewIndex;
    /**
     * setParams keeps the caller's map itself, not a copy, so later changes the caller makes to
     * that map show through getParams.
     */
    private Map<String, String> params;

    /**
     * Name of the module the view belongs to, the same kind of value DataProcess uses to look up a
     * ModuleConfig.
     */
    private String moduleName;

    public View getView() {
        final IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "62833") ? (View) ipChange.ipc$dispatch("62833", new Object[]{this}) : view.get();
    }

    public void setView(final WeakReference<View> view) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62852")) {
            ipChange.ipc$dispatch("62852", new Object[]{this, view});
        } else {
            this.view = view;
        }
    }

    public String getViewIndex() {
        final IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "62875") ? (String) ipChange.ipc$dispatch("62875", new Object[]{this}) : viewIndex;
    }

    public void setViewIndex(String viewIndex) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62899")) {
            ipChange.ipc$dispatch("62899", new Object[]{this, viewIndex});
        } else {
            this.viewIndex = viewIndex;
        }
    }

    public Map<String, String> getParams() {
        final IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "62902") ? (Map<String, String>) ipChange.ipc$dispatch("62902", new Object[]{this}) : params;
    }

    public void setParams(Map<String, String> params) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62909")) {
            ipChange.ipc$dispatch("62909", new Object[]{this, params});
        } else {
            this.params = params;
        }
    }

    public String getModuleName() {
        final IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "62928") ? (String) ipChange.ipc$dispatch("62928", new Object[]{this}) : moduleName;
    }

    public void setModuleName(String moduleName) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62979")) {
            ipChange.ipc$dispatch("62979", new Object[]{this, moduleName});
        } else {
            this.moduleName = moduleName;
        }
    }
}
