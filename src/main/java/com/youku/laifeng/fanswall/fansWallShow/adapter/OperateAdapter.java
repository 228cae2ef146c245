/*
 * List adapter that shows one button per OperateItemBean. addAll replaces the whole list and
 * refreshes, and a click hands the item's flag to the callback given at construction. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.youku.laifeng.fanswall.fansWallShow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.youku.laifeng.fanswall.fansWallShow.javabean.OperateItemBean;
import com.youku.laifeng.liblivehouse.R;

import java.util.ArrayList;

public class OperateAdapter extends BaseAdapter {

	private ArrayList<OperateItemBean> list = new ArrayList<>();
	private Context context;
	private onClickCallBack clickCallBack;

	public OperateAdapter(Context context, onClickCallBack clickCallBack) {
		this.context = context;
		this.clickCallBack = clickCallBack;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated with a null parent, so layout params from the item layout's root are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.fans_wall_operate_item, null);
			viewHolder = new ViewHolder();
			viewHolder.btn = (Button) convertView.findViewById(R.id.btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.btn.setText(list.get(position).getText());
		// A fresh listener is set on every bind, so a recycled button reports the position it was
		// last bound to.
		viewHolder.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (OperateAdapter.this.clickCallBack != null) {
					OperateAdapter.this.clickCallBack.onClick(v, OperateAdapter.this.list.get(position).getFlag());
				}
			}
		});

		return convertView;
	}

	/**
	 * Copies the given items into the adapter's own list, so later changes to the caller's list
	 * are not seen.
	 */
	public void addAll(ArrayList<OperateItemBean> list) {
		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}


	public interface onClickCallBack {
		public void onClick(View v, int flag);
	}


	public final static class ViewHolder {
		Button btn;
	}
}
