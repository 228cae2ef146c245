/*
 * A container holding one two-column grid of rooms. initView builds the grid, its listener and its
 * adapter once. generateLabelLayout later replaces the list contents and records a data type,
 * which only selects the analytics event a tap logs. Tapping an entry with a non-empty link logs
 * that event and launches the room.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.RoomLauncher;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;
import com.youku.crazytogether.app.modules.lobby.model.HomeInfo;

import java.util.ArrayList;
import java.util.List;

/** 
 *@ClassName CustomReCommondLayout
 *@Description 自定义 主播推荐的GridLayout
 */
public class CustomReCommondLayout extends LinearLayout implements
		AdapterView.OnItemClickListener {
	private static final String TAG = CustomReCommondLayout.class.getName();

	private Context context;
	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;
	private List<HomeInfo> homeInfos;
	/**
	 * Stays 0 until generateLabelLayout is called; only the value 3 is treated specially.
	 */
	private int fromType;
	BaseAdapter adapter;

	/**
	 * This constructor reads no attributes, so both grid spacings stay 0.
	 */
	public CustomReCommondLayout(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public CustomReCommondLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs,
					com.youku.crazytogether.R.styleable.CustomEntranceModuleLayout);
			// Each defaults to 5px when absent. Both must be read before initView, which applies
			// them.
			horizontalSpacing = array.getDimensionPixelSize(com.youku.crazytogether.R.styleable.CustomEntranceModuleLayout_horizontalSpacing, 5);
			verticalSpacing = array.getDimensionPixelSize(com.youku.crazytogether.R.styleable.CustomEntranceModuleLayout_verticalSpacing, 5);
			array.recycle();
		}

		initView();
	}

	private void initView() {
		// The grid matches the parent's width and wraps its content height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		NoScrollGridView scrollGridView = new NoScrollGridView(context);

		scrollGridView.setNumColumns(2);
		scrollGridView.setHorizontalSpacing(horizontalSpacing);
		scrollGridView.setVerticalSpacing(verticalSpacing);
		scrollGridView.setLayoutParams(params);
		scrollGridView.setOnItemClickListener(this);
		// The adapter keeps this list instance, so generateLabelLayout changes its contents
		// instead of replacing it.
		homeInfos = new ArrayList<HomeInfo>();
		adapter = new RecommendAdapter(this, homeInfos,
				scrollGridView, context);
		scrollGridView.setAdapter(adapter);
		addView(scrollGridView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes homeInfos, the list the adapter displays.
		HomeInfo homeInfo = homeInfos.get(position);
		String link = null;
		if (homeInfo != null) {
			link = homeInfo.link;
		}
		if (!TextUtils.isEmpty(link)) {
			// Every dataType other than 3 logs the category event.
			if (fromType == 3) {
				// 友盟自定义事件：首页，点击推荐模块进入直播间
				MobclickAgent.onEvent(context,
						"home_enter_room_from_recommend");
			} else {
				// 友盟自定义事件：首页，点击分类进入直播间
				MobclickAgent.onEvent(context, "home_enter_room_from_category");
			}
			RoomLauncher.launchRoom(context, link, 0);
		}

	}


	/** Shows these rooms of a section of this data type (3 the recommended rooms). */
	public void generateLabelLayout(List<HomeInfo> infos, int dataType) {
		// The type is stored before the refresh, so taps on the new entries log the matching
		// event. The old entries are cleared before addAll; a null infos throws after the clear.
		fromType = dataType;
		homeInfos.clear();
		homeInfos.addAll(infos);
		adapter.notifyDataSetChanged();
	}
}
