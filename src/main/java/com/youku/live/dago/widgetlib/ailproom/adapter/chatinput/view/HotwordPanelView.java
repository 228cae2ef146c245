/*
 * A GiftBaseView specialised for hotword labels. It hands the base class its data list and, for
 * each list the base passes to getAdapter, builds a HotwordPanelAdapter carrying the stored
 * selection icon. Because getAdapter copies vipIconSelected when the adapter is created,
 * setVipIconSelected must be called before adapters are built for them to pick up the value. Group
 * id, name and position are stored as given and not read elsewhere in this class.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.hotword.HotwordLabel;

import java.util.List;

/**
 * 热词面板的View
 */

public class HotwordPanelView extends GiftBaseView<HotwordLabel> {
    private static transient IpChange $ipChange;
    protected String mGroupId;
    protected String mGroupName;
    protected int mGroupPosition;
    /**
     * Selection icon source copied into each adapter that getAdapter creates; empty by default.
     */
    private String vipIconSelected = "";
    /**
     * Kept so that getAdapter can construct adapters with the same context the view was created
     * with.
     */
    private Context mContext;

    public HotwordPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * The given list becomes mData, which getData returns to the base class.
     */
    public HotwordPanelView(Context context, List<HotwordLabel> data) {
        super(context);
        this.mContext = context;
        this.mData = data;
    }

    public HotwordPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public HotwordPanelView(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setGroupId(String GroupId, String GroupName, int GroupPosition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48018")) {
            ipChange.ipc$dispatch("48018", new Object[]{this, GroupId, GroupName, Integer.valueOf(GroupPosition)});
            return;
        }
        this.mGroupId = GroupId;
        this.mGroupName = GroupName;
        this.mGroupPosition = GroupPosition;
    }

    /**
     * Returns mData as it is, including null when no list was supplied.
     */
    @Override
    protected List<HotwordLabel> getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48047")) {
            return (List) ipChange.ipc$dispatch("48047", new Object[]{this});
        } else if (this.mData == null) {
            return null;
        } else {
            return this.mData;
        }
    }

    /**
     * Returns the first of the page lists held in mDataList, or null when that holder is null or
     * empty.
     */
    public List<HotwordLabel> getFirstPageList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48069")) {
            return (List) ipChange.ipc$dispatch("48069", new Object[]{this});
        } else if (this.mDataList == null || this.mDataList.size() <= 0) {
            return null;
        } else {
            return this.mDataList.get(0);
        }
    }

    /**
     * Each call creates a new adapter, so the icon it carries is whatever vipIconSelected holds at
     * that moment.
     */
    @Override
    protected CommonAdapter<HotwordLabel> getAdapter(List<HotwordLabel> currentList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48096")) {
            return (CommonAdapter) ipChange.ipc$dispatch("48096", new Object[]{this, currentList});
        }
        HotwordPanelAdapter adapter = new HotwordPanelAdapter(this.mContext, currentList);
        adapter.setVipIconSelected(this.vipIconSelected);
        return adapter;
    }

    public void setVipIconSelected(String vipIconSelected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48128")) {
            ipChange.ipc$dispatch("48128", new Object[]{this, vipIconSelected});
            return;
        }
        this.vipIconSelected = vipIconSelected;
    }

    /**
     * Does nothing locally; only a runtime dispatch for its key gives it behaviour.
     */
    @Override
    protected void reportUT() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48065")) {
            ipChange.ipc$dispatch("48065", new Object[]{this});
        }
    }
}
