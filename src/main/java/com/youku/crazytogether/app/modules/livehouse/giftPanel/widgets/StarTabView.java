/*
 * Shows a list of star entities in a GiftGridView backed by a StarAdapter, and lets callers mark a
 * cell as selected or unselected. setData feeds the adapter, and the listener setters pass
 * straight to the grid. updateSelected and clearSelected change both the entity's selected flag
 * and the visible cell's background, so the flag and the highlight stay in step.
 */
package com.youku.crazytogether.app.modules.livehouse.giftPanel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.giftPanel.adapter.StarAdapter;
import com.youku.crazytogether.app.modules.livehouse.model.data.StarsRank;
import com.youku.laifeng.liblivehouse.widget.giftWidget.GiftGridView;
import com.youku.laifeng.liblivehouse.widget.giftWidget.GiftTabListener;

import java.util.List;

public class StarTabView extends FrameLayout {
	private StarAdapter mAdapter;
	private GiftGridView mStarGridView;
	private View mView;
	
	private final static String TAG = "StarTabView";

	public StarTabView(Context context) {
		super(context);
		init(context);
	}

	public StarTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StarTabView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Every constructor ends here, so the grid and adapter exist before any public method runs.
	 * Passing attachToRoot true makes this view the parent of the inflated layout.
	 */
	private void init(Context context) {
		mView = LayoutInflater.from(context).inflate(R.layout.lf_view_tab_star,
				this, true);
		mStarGridView = (GiftGridView) mView
				.findViewById(R.id.star_grid_container);
		mAdapter = new StarAdapter(context);
		mStarGridView.setAdapter(mAdapter);
	}

	/**
	 * Highlights the cell at an adapter position only when the entity is not yet selected and its
	 * cell is on screen. For an off-screen position the flag stays false.
	 */
	public void updateSelected(int position) {
		// 选中
		if (position < mAdapter.getCount()) {
			if (!((StarsRank.StarEntity) mAdapter.getItem(position)).selected) {
				// Grid children cover only the visible rows, so the adapter position is shifted by
				// the first visible one: position 7 with first visible 4 gives child 3.
				View childView = mStarGridView.getChildAt(position - mStarGridView.getFirstVisiblePosition());
				if(childView != null){
					ImageView img = (ImageView) childView.findViewById(R.id.star_cell_img);
					// The image tag must equal the entity's anchorId, so a recycled cell now
					// showing another star is not painted.
					if(img != null &&  img.getTag().equals(((StarsRank.StarEntity) mAdapter.getItem(position)).anchorId)){
						img.setBackgroundResource(R.drawable.lf_background_gift_item_pressed);
						((StarsRank.StarEntity) mAdapter.getItem(position)).selected = true;
					}
				}
			}
		}
	}

	public void clearSelected(int position) {
		if (position < mAdapter.getCount()) {
			if (((StarsRank.StarEntity) mAdapter.getItem(position)).selected) {
				View childView = mStarGridView.getChildAt(position - mStarGridView.getFirstVisiblePosition());
				if(childView != null){
					ImageView img = (ImageView) childView.findViewById(R.id.star_cell_img);
					if(img != null &&  img.getTag().equals(((StarsRank.StarEntity) mAdapter.getItem(position)).anchorId)){
						img.setBackgroundResource(R.drawable.lf_background_gift_item_normal);
						((StarsRank.StarEntity) mAdapter.getItem(position)).selected = false;
					}
				}else{
					((StarsRank.StarEntity) mAdapter.getItem(position)).selected = false;
				}
			}
		}
	}

	public void setData(List<StarsRank.StarEntity> beanRoomStarList) {
		mAdapter.setData(beanRoomStarList);
	}

	public void setStarClickListener(AdapterView.OnItemClickListener listener) {
		mStarGridView.setOnItemClickListener(listener);
	}
	
	public void setOnTouchMoveListener(GiftTabListener listener) {
		mStarGridView.setOnTouchMoveListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mStarGridView.setOnScrollListener(listener);
	}
}
