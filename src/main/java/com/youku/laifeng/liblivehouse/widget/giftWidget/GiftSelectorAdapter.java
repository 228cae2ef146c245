/*
 * Lists preset gift quantities, each a number paired with a label, for a selector view. An entry
 * whose number is -1 is drawn as a fixed label with no meanings text. Rows are recycled through a
 * ViewHolder stored in the view's tag.
 */
package com.youku.laifeng.liblivehouse.widget.giftWidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youku.laifeng.liblivehouse.R;

import java.util.ArrayList;
import java.util.List;

public class GiftSelectorAdapter extends BaseAdapter {
	private static final String TAG = "GiftSelectorAdapter";
	private Context mContext;
	private List<GiftSelector> mGiftSelectorList = new ArrayList<GiftSelector>();

	/**
	 * A number of -1 marks the custom entry; any other value is shown as its decimal text.
	 */
	public static class GiftSelector {
		public long number;
		public String meanings;

		public GiftSelector(long number, String meanings) {
			super();
			this.number = number;
			this.meanings = meanings;
		}
	}

	public GiftSelectorAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list show up after the next
	 * notifyDataSetChanged.
	 */
	public void setData(List<GiftSelector> giftSelectors) {
		mGiftSelectorList = giftSelectors;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mGiftSelectorList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGiftSelectorList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gift_selector_cell, null);
			holder.mGiftNumberView = (TextView) convertView.findViewById(R.id.gift_number_text);
			holder.mGiftMeaningsView = (TextView) convertView.findViewById(R.id.gift_number_meanings_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GiftSelector giftSelector = mGiftSelectorList.get(position);

		// Both branches set the visibility of the meanings view, because a recycled row may come
		// from the other branch.
		if (giftSelector.number == -1l) {
			holder.mGiftNumberView.setText("自定义");
			holder.mGiftMeaningsView.setVisibility(View.GONE);
		} else {
			holder.mGiftNumberView.setText(String.valueOf(giftSelector.number));
			holder.mGiftMeaningsView.setVisibility(View.VISIBLE);
			holder.mGiftMeaningsView.setText(giftSelector.meanings);
		}
		return convertView;
	}

	private static class ViewHolder {
		public TextView mGiftNumberView;
		public TextView mGiftMeaningsView;
	}
}
