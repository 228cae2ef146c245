/*
 * Base list adapter that keeps its rows in a private ArrayList. Subclasses read rows through
 * getEntry and inflate views with the shared inflater. setItems copies the given list's elements,
 * so later changes to the caller's list are not seen.
 */
package com.youku.crazytogether.app.modules.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapter<T> extends BaseAdapter {
	private List<T> items;
	protected Context context;
	protected LayoutInflater inflater;

	public ListAdapter(Context context) {
		this.items = new ArrayList<>();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setItems(List<T> list) {
		// Clearing first makes this a replace, not an append. A null list makes addAll throw after
		// the old items are already gone.
		this.items.clear();
		this.items.addAll(list);
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	/**
	 * Unlike getItem, which lets List.get throw on a bad index, this returns null for -1 or any
	 * position at or beyond getCount.
	 */
	public T getEntry(int position) {
		if ((position >= 0) && (position < getCount()))
			return this.items.get(position);
		else
			return null;
	}

	public long getItemId(int position) {
		// The id is the position itself, so an item's id changes whenever items before it are
		// inserted or removed.
		return position;
	}
}
