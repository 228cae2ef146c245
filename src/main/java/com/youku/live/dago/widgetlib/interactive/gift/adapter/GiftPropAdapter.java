/*
 * Shows a list of GiftPropBean items in a grid that mixes two kinds of cell, picked by each bean's
 * viewType: 0 uses the prop item layout, 1 uses the star layout, and any other value falls back to
 * the prop layout. convert fills cells as the grid draws them. selected, updateItem, updateCount
 * and unSelected instead change the GridView's visible child views in place, finding the child by
 * subtracting getFirstVisiblePosition from the adapter position. mGiftInfo holds the last bean
 * bound or selected and is what getCheckedBean returns, and mCurrentSelectedView keeps the first
 * star view that reports itself real.
 */
package com.youku.live.dago.widgetlib.interactive.gift.adapter;

import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.view.MultiItemTypeSupport;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPropBean;
import com.youku.live.dago.widgetlib.interactive.gift.star.GiftStarItemView;
import com.youku.live.dago.widgetlib.interactive.gift.view.GiftCheckableImageView;
import com.youku.live.dago.widgetlib.interactive.gift.view.PropItemView;

import java.util.List;

/**
 * 送礼面板道具区Adapter，加了星星积分View
 */

public class GiftPropAdapter extends MultiItemCommonAdapter<GiftPropBean> {
	/**
	 * Every method first checks this hook with AndroidInstantRuntime.support. When that check
	 * passes, the method hands its arguments to ipc$dispatch and returns that result instead of
	 * running its own body.
	 */
	private static transient IpChange $ipChange;

	/**
	 * Written by both convert and selected, so a rebind after a selection replaces the selected
	 * bean with whichever bean was bound last.
	 */
	private GiftPropBean mGiftInfo;
	/**
	 * Set at most once: both places that assign it skip when it is already non-null, and they only
	 * accept a star view whose isRealView is true.
	 */
	private GiftStarItemView mCurrentSelectedView;

	public GiftPropAdapter(Context context, List<GiftPropBean> data) {
		// The two type ids returned here (0 and 1) match getViewTypeCount, which lets the grid
		// recycle prop cells and star cells separately.
		super(context, data, new MultiItemTypeSupport<GiftPropBean>() {
			private static transient IpChange $ipChange;

			@Override
			public int getLayoutId(int position, GiftPropBean item) {
				IpChange change = $ipChange;
				if (AndroidInstantRuntime.support(change, "34404")) {
					return (Integer) change.ipc$dispatch("34404", new Object[]{this, position, item});
				}
				// 0: prop item, 1: star item
				switch (item.viewType){
					case 0:
						return R.layout.dago_pgc_ykl_send_prop_sel_item;
					case 1:
						return R.layout.dago_pgc_gift_star_item;
					default:
						return R.layout.dago_pgc_ykl_send_prop_sel_item;
				}
			}

			@Override
			public int getViewTypeCount() {
				IpChange change = $ipChange;
				if (AndroidInstantRuntime.support(change, "34426")) {
					return (Integer) change.ipc$dispatch("34426", new Object[]{this});
				}
				return 2;
			}

			@Override
			public int getItemViewType(int position, GiftPropBean item) {
				IpChange change = $ipChange;
				if (AndroidInstantRuntime.support(change, "34433")) {
					return (Integer) change.ipc$dispatch("34433", new Object[]{this, position, item});
				}
				// A null bean counts as type 0, the prop cell.
				return item == null ? 0 : item.viewType;
			}
		});
	}

	@Override
	public void convert(CommonViewHolder holder, int position, GiftPropBean item) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "34342")) {
			change.ipc$dispatch("34342", new Object[]{this, holder, position, item});
			return;
		}
		mGiftInfo = item;
		// Picks the branch by the holder's inflated layout, not by item.viewType, so unknown
		// viewType values that fell back to the prop layout are bound as prop cells.
		if (holder.getLayoutId() == R.layout.dago_pgc_ykl_send_prop_sel_item) {
			PropItemView giftItemView = (PropItemView) holder.<View>getView(R.id.id_prop_item_view);
			giftItemView.setData(item);
		} else if (holder.getLayoutId() == R.layout.dago_pgc_gift_star_item) {
			GiftStarItemView giftItemView = (GiftStarItemView) holder.<View>getView(R.id.startView);
			giftItemView.updateSelectState(item.isChecked);
			if (mCurrentSelectedView == null && giftItemView.isRealView()) {
				mCurrentSelectedView = giftItemView;
			}
		}

	}

	public void selected(AdapterView<?> parent, int position) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "34344")) {
			change.ipc$dispatch("34344", new Object[]{this, parent, position});
			return;
		}
		// Adapter position becomes a child index relative to the first visible cell. For example,
		// position 10 with first visible 8 gives child 2, so the position is expected to be on
		// screen.
		GridView gridView = (GridView) parent;
		mGiftInfo = mDatas.get(position);
		// Only this bean is marked checked. Other beans keep their isChecked value, and unSelected
		// is the method here that clears it.
		mGiftInfo.isChecked = true;
		int viewType = mDatas.get(position).viewType;
		if (viewType == 0) {
			PropItemView giftItemView = (PropItemView) parent.getChildAt(position - gridView.getFirstVisiblePosition());
			giftItemView.updateSelectState(mDatas.get(position));
		} else if (viewType == 1) {
			View giftItemView = parent.getChildAt(position - gridView.getFirstVisiblePosition());
			GiftStarItemView view = (GiftStarItemView) giftItemView;
			if (mCurrentSelectedView == null && view.isRealView()) {
				mCurrentSelectedView = view;
			}
			view.updateSelectState(mGiftInfo.isChecked);
		}
	}

	public View getCurrentSelectedView() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "34346")) {
			return (View) change.ipc$dispatch("34346", new Object[]{this});
		}
		return mCurrentSelectedView;
	}


	public GiftPropBean getCheckedBean() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "34348")) {
			return (GiftPropBean) change.ipc$dispatch("34348", new Object[]{this});
		}
		return mGiftInfo;
	}

	/**
	 * 更新Item
	 */
	public void updateItem(AdapterView<?> parent, int position) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "34353")) {
			change.ipc$dispatch("34353", new Object[]{this, parent, position});
			return;
		}
		// A null grid leaves the bean list and views untouched.
		if (parent == null) return;
		GridView gridView = (GridView) parent;
		View giftItemView = parent.getChildAt(position - gridView.getFirstVisiblePosition());
		((PropItemView) giftItemView).setData(mDatas.get(position));
	}

	/**
	 * Same child lookup as updateItem, but calls updateData instead of setData on the prop cell.
	 */
	public void updateCount(AdapterView<?> parent, int position) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "34355")) {
			change.ipc$dispatch("34355", new Object[]{this, parent, position});
			return;
		}
		if (parent == null) return;
		GridView gridView = (GridView) parent;
		View giftItemView = parent.getChildAt(position - gridView.getFirstVisiblePosition());
		((PropItemView) giftItemView).updateData(mDatas.get(position));
	}


	/**
	 * Clears isChecked on every bean whose non-empty id equals buddyId, including duplicates, and
	 * refreshes each match's visible cell.
	 */
	public void unSelected(AdapterView<?> parent, String buddyId) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "34358")) {
			change.ipc$dispatch("34358", new Object[]{this, parent, buddyId});
			return;
		}

		for (int i = 0; i < getCount(); i++) {
			if (!TextUtils.isEmpty(mDatas.get(i).id) && mDatas.get(i).id.equals(buddyId)) {
				mDatas.get(i).isChecked = false;
				updateItem(parent, buddyId, i);
			}
		}
	}


	private void updateItem(AdapterView<?> parent, String buddyId, int position) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "34361")) {
			change.ipc$dispatch("34361", new Object[]{this, parent, buddyId, position});
			return;
		}

		// Position -1 or one past the data is ignored.
		if (position == -1 || position >= this.getCount()) {
			return;
		}
		int lastPosition = position - parent.getFirstVisiblePosition();
		// A negative index means the row sits above the visible window, so there is no child to
		// refresh.
		if (lastPosition >= 0) {
			View giftItemView = parent.getChildAt(lastPosition);
			if (giftItemView instanceof PropItemView) {
				PropItemView view = (PropItemView) giftItemView;
				if (view != null) {
					GiftCheckableImageView iv = (GiftCheckableImageView) view.findViewById(R.id.id_iv_prop_check_state);
					// The check icon's tag must be a String equal to buddyId. This keeps a
					// recycled cell now showing another bean from being repainted.
					if (((String) iv.getTag()).equals(buddyId)) {
						view.updateSelectState(mDatas.get(position));
					}
				}
			} else if (giftItemView != null) {
				// Any other non-null child is treated as a star cell and drawn unselected.
				GiftStarItemView view = (GiftStarItemView) giftItemView.findViewById(R.id.startView);
				view.updateSelectState(false);
			}
		}
	}

}
