/*
 * Fills a list with one button per data item, labelled with the item's toString text, and reuses
 * row views through a holder stored in each view's tag.
 */
package com.youku.crazytogether.usercard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.youku.crazytogether.R;
import com.youku.crazytogether.home.recommend.adapter.BaseListAdapter;

public class UserCardOperateAdapter extends BaseListAdapter {
	private Context context;

	public UserCardOperateAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OperateViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fans_wall_operate_item, null);
			holder = new OperateViewHolder();
			holder.button = (Button) convertView.findViewById(R.id.btn);
			convertView.setTag(holder);
		} else {
			holder = (OperateViewHolder) convertView.getTag();
		}
		String text = dataList.get(position).toString();
		holder.button.setText(text);
		// The listener is replaced on every bind because a recycled row would otherwise keep the
		// position of an earlier item.
		holder.button.setOnClickListener(new OperateClickListener(this, position));

		return convertView;
	}

	class OperateViewHolder {
		public Button button;
	}
}
