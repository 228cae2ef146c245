/*
 * Keeps its own copy of the gallery's items for the pager; setList replaces the copy and tells the
 * pager to rebuild.
 */
package com.youku.laifeng.cms.bizcomponent.gallerytv.adapter;

import android.support.v4.view.PagerAdapter;

import com.youku.arch.v2.ItemValueHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a gallery: one per item of its component.
 */
public abstract class GalleryAdapterBase extends PagerAdapter {

    protected final List<ItemValueHolder> mList = new ArrayList<>();

    public void setList(List<ItemValueHolder> list) {
        mList.clear();
        // A null list leaves the gallery empty.
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<ItemValueHolder> getList() {
        // The live list itself is returned, so callers' changes skip notifyDataSetChanged.
        return mList;
    }

    public int getRealCount() {
        return mList.size();
    }
}
