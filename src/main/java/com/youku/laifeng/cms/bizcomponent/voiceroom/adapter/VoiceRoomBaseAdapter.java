package com.youku.laifeng.cms.bizcomponent.voiceroom.adapter;

import android.support.v4.view.PagerAdapter;

import com.youku.arch.v2.IItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the voice room card: one per item of its component.
 */
public abstract class VoiceRoomBaseAdapter extends PagerAdapter {

    protected final List<IItem> mList = new ArrayList<>();

    public void setList(List<IItem> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<IItem> getList() {
        return mList;
    }

    public int getRealCount() {
        return mList.size();
    }
}
