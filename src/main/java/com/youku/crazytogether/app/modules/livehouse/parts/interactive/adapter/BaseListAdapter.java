package com.youku.crazytogether.app.modules.livehouse.parts.interactive.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The rows of a CustomListView that reads as a list (the community tab's daily tasks): each row
 * as wide as the list and as tall as its view, made by createView, the items handed in by setData.
 */
public abstract class BaseListAdapter<T> extends CustomListAdapter<T> {

    public BaseListAdapter() {
        setBlockSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public abstract View createView(LayoutInflater inflater, int position);

    @Override
    public View getView(LayoutInflater layoutInflater, int position) {
        return createView(layoutInflater, position);
    }

    public void setData(List<T> items) {
        displayBlocks(items);
    }
}
