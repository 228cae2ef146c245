/*
 * Binds a list of GiftInfoBean items to a RecyclerView, using each bean's girdViewType as the view
 * type. Type 0 inflates the gift item layout, whose root becomes a ChatGiftItemView kept in the
 * holder, and binding pushes the bean into that view.
 */
package com.youku.live.dago.widgetlib.interactive.gift.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.view.ChatGiftItemView;

import java.util.List;

/**
 * 送礼面板礼物区Adapter
 */

public class GiftRecyclerAdapter extends CommonRecyclerAdapter<GiftInfoBean, GiftRecyclerAdapter.GiftViewHolder> {
	private static transient IpChange $ipChange;


	public GiftRecyclerAdapter(Context context, List<GiftInfoBean> listDatas) {
		super(context, listDatas);
	}

	public GiftRecyclerAdapter(Context context) {
		super(context);
	}

	@Override
	public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "34406")) {
			return (GiftViewHolder) change.ipc$dispatch("34406", new Object[]{this, parent, viewType});
		}
		// Only type 0 has a layout. Any other type makes this method return null.
		if (viewType == 0) {
			View view =LayoutInflater.from(mContext).inflate(R.layout.dago_pgc_ykl_send_gift_sel_item
					, parent, false);
			return new GiftViewHolder(view);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(GiftViewHolder holder, int position) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "34415")) {
			change.ipc$dispatch("34415", new Object[]{this, holder, position});
			return;
		}
		// The base class binding runs first, then the bean is set on the view, but only when the
		// position lies inside the current list.
		super.onBindViewHolder(holder, position);

		if (mData != null && mData.size() > position) {
			GiftInfoBean info = mData.get(position);
			holder.mGiftView.setData(info);
		}
	}

	@Override
	public int getItemCount() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "34418")) {
			return (Integer) change.ipc$dispatch("34418", new Object[]{this});
		}
		// A null list shows as empty rather than failing.
		if (mData == null) {
			return 0;
		}
		return mData.size();
	}

	@Override
	public int getItemViewType(int position) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "34439")) {
			return (Integer) change.ipc$dispatch("34439", new Object[]{this, position});
		}
		// An out-of-range position or a null bean falls back to type 0, the only type
		// onCreateViewHolder can build.
		if (mData != null && mData.size() > position) {
			GiftInfoBean info = mData.get(position);
			if (info != null)
				return info.girdViewType;
		}
		return 0;
	}

	class GiftViewHolder extends RecyclerView.ViewHolder {

		private ChatGiftItemView mGiftView;

		public GiftViewHolder(View itemView) {
			super(itemView);
			// The root of the inflated item layout must itself be a ChatGiftItemView.
			mGiftView = (ChatGiftItemView) itemView;
		}
	}
}
