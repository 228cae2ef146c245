/*
 * A horizontally scrolling strip of gift tiles. setGiftCharts removes the previous content and
 * builds one horizontal row of inflated tiles. Each tile looks up its gift by id in the shared
 * Gifts catalog to get the icon and name. The icon loads through ImageLoader, and each tile gets a
 * click listener carrying the gift's name, icon and id. Because a HorizontalScrollView accepts
 * only one direct child, the old row is removed before the new one is added.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.data.WeekGiftCharts;
import com.youku.laifeng.libcuteroom.model.data.Gifts;
import com.youku.laifeng.libcuteroom.model.data.Gifts$BeanGift;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;

import java.util.List;

/** 
 * @ClassName DiscoveryGiftChartsLayout
 * @description 礼物周榜
 */
public class DiscoveryGiftChartsLayout extends HorizontalScrollView {
	Context context;

	private LayoutInflater inflater;

	public DiscoveryGiftChartsLayout(Context context) {
		this(context, null);
	}

	public DiscoveryGiftChartsLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DiscoveryGiftChartsLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// fillViewport stretches the row to the view's width when the tiles are narrower than the
		// screen.
		this.setFillViewport(true);
		this.setHorizontalScrollBarEnabled(false);
		this.inflater = LayoutInflater.from(context);
		this.context = context;

	}

	public void setGiftCharts(List<WeekGiftCharts> giftCharts) {
		// Clearing first keeps the scroll view at a single child. A second direct child would make
		// addView throw.
		this.removeAllViews();
		FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout parent = new LinearLayout(context);
		parent.setLayoutParams(parentParams);
		parent.setPadding(DensityUtil.dip2px(11f), 0, DensityUtil.dip2px(11f), 0);
		parent.setOrientation(LinearLayout.HORIZONTAL);

		// An empty list still adds an empty padded row.
		int size = giftCharts.size();
		for (int i = 0; i < size; i++) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			// Inflating with a null parent applies no layout params from the parent, so they are
			// set explicitly below.
			final View child = inflater.inflate(R.layout.discovery_gift_item,
					null);

			// The first tile gets no left padding and the last no right padding; middle tiles get
			// 11dp on each side. Together with the row's own 11dp padding, the outer edges get
			// 11dp and neighbours sit 22dp apart. With a single tile the first branch wins.
			if (i == 0) {
				child.setPadding(0, 0, DensityUtil.dip2px(11f), 0);
			} else if (i == size - 1) {
				child.setPadding(DensityUtil.dip2px(11f), 0, 0, 0);
			} else {
				child.setPadding(DensityUtil.dip2px(11f), 0, DensityUtil.dip2px(11f), 0);
			}
			child.setLayoutParams(layoutParams);
			final ImageView giftImgIv = (ImageView) child
					.findViewById(R.id.gift_iv);
			TextView giftNameTv = (TextView) child
					.findViewById(R.id.gift_name_tv);
			final String id = giftCharts.get(i).id;
			Gifts$BeanGift giftBean = Gifts.getInstance().getGiftById(id);
			final String giftImg = giftBean.getmIcon();
			final String giftName = giftBean.getName();
			// Loads the icon asynchronously with the application's shared gift display options.
			ImageLoader.getInstance().displayImage(giftImg,
					giftImgIv, LiveBaseApplication.getInstance().getGiftOptions());
			child.setOnClickListener(new GiftItemClickListener(this, giftName, giftImg, id));
			giftNameTv.setText(giftName);
			parent.addView(child);
		}
		addView(parent);
	}

}
