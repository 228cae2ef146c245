/*
 * Serializable page container that pairs a title model and scalar page data with two node lists,
 * reached only through accessors. Each accessor first asks AndroidInstantRuntime whether the
 * static $ipChange hook supports its key. If it does, the call is forwarded to ipc$dispatch with
 * this and any argument; otherwise the field is read or written directly. Both lists start empty,
 * so a new instance returns non-null lists until a setter stores null.
 */
package com.youku.laifeng.nodekits.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PageInfoModel implements Serializable {
    /**
     * Static, so it is shared by all instances and not written out when a page is serialized.
     */
    private static transient IpChange $ipChange;

    private long id;

    private int level;

    private boolean more;

    private PageTitleModel titleModel;

    /**
     * Starts as an empty ArrayList, so callers can add to the returned list without a null check.
     */
    private List<NodeInfoModel> nodeInfoList = new ArrayList<>();

    private List<GenericNodeModel> nodeModelList = new ArrayList<>();

    public long getId() {
        IpChange ipChange = $ipChange;
        // A forwarded result is cast to Long and then unboxed to the primitive return type.
        return AndroidInstantRuntime.support(ipChange, "16883") ? (Long) ipChange.ipc$dispatch("16883", new Object[]{this}) : id;
    }

    public void setId(long id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16886")) {
            ipChange.ipc$dispatch("16886", new Object[]{this, Long.valueOf(id)});
        } else {
            this.id = id;
        }
    }

    public int getLevel() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "16889") ? ((Integer) ipChange.ipc$dispatch("16889", new Object[]{this})).intValue() : level;
    }

    public void setLevel(int level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16892")) {
            ipChange.ipc$dispatch("16892", new Object[]{this, Integer.valueOf(level)});
        } else {
            this.level = level;
        }
    }

    public boolean isMore() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "16894") ? ((Boolean) ipChange.ipc$dispatch("16894", new Object[]{this})).booleanValue() : more;
    }

    public void setMore(boolean more) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16897")) {
            ipChange.ipc$dispatch("16897", new Object[]{this, Boolean.valueOf(more)});
        } else {
            this.more = more;
        }
    }

    public PageTitleModel getTitleModel() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "16900") ? (PageTitleModel) ipChange.ipc$dispatch("16900", new Object[]{this}) : titleModel;
    }

    public void setTitleModel(PageTitleModel titleModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16902")) {
            ipChange.ipc$dispatch("16902", new Object[]{this, titleModel});
        } else {
            this.titleModel = titleModel;
        }
    }

    public List<NodeInfoModel> getNodeInfoList() {
        IpChange ipChange = $ipChange;
        // Returns the stored list itself, not a copy, so adding to it changes this model.
        return AndroidInstantRuntime.support(ipChange, "16905") ? (List) ipChange.ipc$dispatch("16905", new Object[]{this}) : nodeInfoList;
    }

    public void setNodeInfoList(List<NodeInfoModel> nodeInfoList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16909")) {
            ipChange.ipc$dispatch("16909", new Object[]{this, nodeInfoList});
        } else {
            // Keeps the caller's list reference, so later changes by the caller show through;
            // passing null makes the getter return null.
            this.nodeInfoList = nodeInfoList;
        }
    }

    public List<GenericNodeModel> getNodeModelList() {
        IpChange ipChange = $ipChange;
        // Same sharing as getNodeInfoList: the returned list is the stored one.
        return AndroidInstantRuntime.support(ipChange, "16911") ? (List) ipChange.ipc$dispatch("16911", new Object[]{this}) : nodeModelList;
    }

    public void setNodeModelList(List<GenericNodeModel> nodeModelList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16915")) {
            ipChange.ipc$dispatch("16915", new Object[]{this, nodeModelList});
        } else {
            this.nodeModelList = nodeModelList;
        }
    }
}
