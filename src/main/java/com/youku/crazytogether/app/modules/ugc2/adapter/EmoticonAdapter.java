/*
 * Adapter that shows a list of emoticon images, one image cell per entry, inflating each cell once
 * and reusing it through a holder. setEmoticons replaces the whole list and refreshes any attached
 * view.
 */
package com.youku.crazytogether.app.modules.ugc2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.emot.EmoticonBean;

import java.util.ArrayList;

/**
 * 表情适配器
 */
public class EmoticonAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Owned list: setEmoticons clears it and copies the given entries in, so later changes to the
	 * caller's list do not show here.
	 */
	private ArrayList<EmoticonBean> emoticons = new ArrayList<EmoticonBean>();

	public EmoticonAdapter(Context c) {
		context = c;
	}

	public int getCount() {
		return emoticons.size();
	}

	public Object getItem(int position) {
		return emoticons.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_cell, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled cell always gets its image reset, so no old emoticon stays visible.
		holder.imageView.setImageResource(emoticons.get(position).resId);
		return convertView;
	}

	public void setEmoticons(ArrayList<EmoticonBean> ems) {
		emoticons.clear();
		emoticons.addAll(ems);
		notifyDataSetChanged();
	}

	private final class ViewHolder {
		private ImageView imageView;

		public ViewHolder(View view) {
			imageView = (ImageView) view.findViewById(R.id.image);
		}
	}
}
