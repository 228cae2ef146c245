/*
 * Lays out followed anchors in a four-column, non-scrolling grid that it builds in code and fills
 * through HomeInfoAdapter. The gap between columns is worked out once from the screen width, so
 * that four items plus the side margins fill a row. Tapping an item with a non-empty link logs an
 * analytics event and opens that room. generateLabelLayout refills the one list shared with the
 * adapter.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.RoomLauncher;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;
import com.youku.crazytogether.app.modules.lobby.model.HomeInfo;

import java.util.ArrayList;
import java.util.List;

public class CustomAttentationLayout extends LinearLayout implements
		AdapterView.OnItemClickListener {

	private static final String TAG = CustomAttentationLayout.class.getName();

	Context context;

	/**
	 * GridView
	 */
	NoScrollGridView gridView;

	/**
	 * Used both as the grid's column count and in the spacing formula, which divides by
	 * columnCount - 1, so at least two columns are needed.
	 */
	private static int columnCount = 4;

	private List<HomeInfo> homeInfos;

	private int marginLeft;
	private int marginRight;
	private int itemSpacing;

	private HomeInfoAdapter adapter;

	public CustomAttentationLayout(Context context) {
		this(context, null);
	}

	public CustomAttentationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;


		marginLeft = com.youku.laifeng.libcuteroom.utils.DensityUtil.dip2px(com.youku.laifeng.libcuteroom.utils.DensityUtil.getDimen(context, R.dimen.custom_attention_layout_margin_left));

		marginRight = com.youku.laifeng.libcuteroom.utils.DensityUtil.dip2px(com.youku.laifeng.libcuteroom.utils.DensityUtil.getDimen(context, R.dimen.custom_attention_layout_margin_right));

		LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Item width passed to the adapter: the configured item size plus 15 dp.
		int width = com.youku.laifeng.libcuteroom.utils.DensityUtil.dip2px(com.youku.laifeng.libcuteroom.utils.DensityUtil.getDimen(context, R.dimen.custom_attention_item_size));
		int datURLMinWidth = com.youku.laifeng.libcuteroom.utils.DensityUtil.dip2px(15.0F);
		width += datURLMinWidth;

		// The leftover width is split over the three gaps between four items. A 1080 px screen
		// with 30 px margins and 180 px items gives (1080 - 60 - 720) / 3 = 100 px; integer
		// division drops any remainder.
		itemSpacing = (com.youku.laifeng.libcuteroom.utils.DensityUtil.getScreenWidth(context) - marginLeft - marginRight - width * columnCount) / (columnCount - 1);

		gridView = new NoScrollGridView(this.context);
		// A transparent selector hides the default highlight when an item is pressed.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setNumColumns(columnCount);
		gridView.setHorizontalSpacing(itemSpacing);
		gridView.setVerticalSpacing(com.youku.laifeng.libcuteroom.utils.DensityUtil.dip2px(16.0F));
		gridView.setLayoutParams(layoutParams);
		gridView.setOnItemClickListener(this);

		homeInfos = new ArrayList<HomeInfo>();
		adapter = new HomeInfoAdapter(this, homeInfos, this.context, width);
		gridView.setAdapter(adapter);

		this.addView(gridView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes homeInfos, the same list the adapter shows.
		HomeInfo homeInfo = homeInfos.get(position);
		String roomId = null;
		if (null != homeInfo) {
			roomId = homeInfo.link;
		}
		// Items with a null or empty link are ignored, and no analytics event is logged for them.
		if (!TextUtils.isEmpty(roomId)) {
			MobclickAgent.onEvent(context, "home_enter_room_from_attention");
			RoomLauncher.enterRoom(context, roomId);
		}
	}

	/** Shows these followed anchors. */
	public void generateLabelLayout(List<HomeInfo> infos) {
		// Cleared and refilled in place rather than replaced, because the adapter was given this
		// instance.
		homeInfos.clear();
		homeInfos.addAll(infos);
		adapter.notifyDataSetChanged();
	}
}
