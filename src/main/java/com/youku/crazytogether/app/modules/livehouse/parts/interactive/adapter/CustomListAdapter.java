package com.youku.crazytogether.app.modules.livehouse.parts.interactive.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.CustomListView;

import java.util.List;

/**
 * The items of a CustomListView (ranks, tasks): each a block of the same size (the list's width and its own height
 * until setBlockSize gives another), made by getView. The list registered
 * with it lays the blocks out again whenever displayBlocks hands in new items.
 */
public abstract class CustomListAdapter<T> {

    private List<T> mItems;
    private CustomListView mListView;
    private int mBlockWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int mBlockHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public abstract View getView(LayoutInflater layoutInflater, int position);

    /** The list that shows the blocks; null when it leaves the window. */
    public void registerView(CustomListView listView) {
        mListView = listView;
        if (mListView != null && mItems != null) {
            mListView.onDataListChange();
        }
    }

    public void setBlockSize(int width, int height) {
        mBlockWidth = width;
        mBlockHeight = height;
    }

    public int getBlockWidth() {
        return mBlockWidth;
    }

    public int getBlockHeight() {
        return mBlockHeight;
    }

    public void displayBlocks(List<T> items) {
        mItems = items;
        if (mListView != null) {
            mListView.onDataListChange();
        }
    }

    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }
}
