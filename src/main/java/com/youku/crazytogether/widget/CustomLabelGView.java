/*
 * Shows a five-column grid of category labels. generateLabelLayout turns home-page entries into
 * category items and refreshes the adapter. Tapping an item with a link logs an analytics event
 * and launches a room with that link, passing along the second list. Spacing and padding are
 * computed once in the constructor from the screen width and the icon size. Both lists are created
 * once and afterwards only cleared and refilled, so the adapter keeps reading the same
 * categoryItems instance.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.RoomLauncher;
import com.youku.crazytogether.app.modules.lobby.model.HomeInfo;
import com.youku.laifeng.catogory.model.CatogoryInfo;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/** 
 *@ClassName CustomLabelGView
 * @description 自定义分类标签网格
 */
public class CustomLabelGView extends NoScrollGridView implements
		AdapterView.OnItemClickListener {

	private Context context;
	private CategoryLabelAdapter adapter;
	private List<CatogoryInfo.CatogoryItem> categoryItems;

	/**
	 * All the categories (the home's dictionary), passed along with every launch.
	 */
	private List<CatogoryInfo.CatogoryItem> selectedItems;
	
	public CustomLabelGView(Context context) {
		this(context, null);
	}

	public CustomLabelGView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		int screenWidth = DensityUtil.getScreenWidth(context);

		int entranceModuleIconWH = DensityUtil.dip2px(DensityUtil.getDimension(context,
				R.dimen.entrance_module_icon_dimen));
		int numColumns = 5;
		// Spreads the width left over after five icons across six gaps: two edges and four gaps
		// between icons. Example: a 1080 px screen with 160 px icons gives (1080 - 800) / 6 = 46
		// px. The same value is reused as left and right padding, so the outer edges match the
		// inner gaps.
		int horizontalSpacing = (screenWidth - entranceModuleIconWH
				* numColumns)
				/ (numColumns + 1);
        
		
		int entranceModuleIconMarginVertical = DensityUtil.dip2px(DensityUtil.getDimension(context,
				R.dimen.entrance_module_icon_margin_vertical));
		// A transparent selector means a pressed cell shows no highlight.
		this.setSelector(new ColorDrawable(Color.TRANSPARENT));
		this.setNumColumns(numColumns);
		this.setHorizontalSpacing(horizontalSpacing);
		this.setPadding(horizontalSpacing, entranceModuleIconMarginVertical, horizontalSpacing, entranceModuleIconMarginVertical);

		categoryItems = new ArrayList<CatogoryInfo.CatogoryItem>();
		selectedItems = new ArrayList<CatogoryInfo.CatogoryItem>();
		// The adapter is handed this list instance, so later updates must mutate categoryItems
		// rather than reassign it.
		adapter = new CategoryLabelAdapter(this, categoryItems, context,
				entranceModuleIconWH, LayoutParams.WRAP_CONTENT);
		this.setOnItemClickListener(this);
		this.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes categoryItems, which is the list the adapter displays.
		CatogoryInfo.CatogoryItem catogoryItem = categoryItems.get(position);
		String link = null;
		if (catogoryItem != null) {
			link = catogoryItem.getLink();
		}
		// Items with a null or empty link are ignored, with no event logged and no launch.
		if (!TextUtils.isEmpty(link)) {
			// 友盟自定义事件：首页，点击主播分类按钮
			MobclickAgent.onEvent(context, "home_click_category");
			RoomLauncher.launchRoomWithLabels(context, link, 0, selectedItems);
		}

	}

	/** Shows these category labels; the dictionary's categories go with a tapped one. */
	public void generateLabelLayout(List<HomeInfo> labels, List<HomeInfo> categories) {
		// Both lists are cleared before refilling, so each call replaces rather than appends.
		// notifyDataSetChanged runs only after both lists are rebuilt.
		categoryItems.clear();
		for (HomeInfo label : labels) {
			categoryItems.add(toItem(label));
		}
		selectedItems.clear();
		for (HomeInfo category : categories) {
			selectedItems.add(toItem(category));
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Long.parseLong throws NumberFormatException for a null or non-numeric id. That exception
	 * escapes generateLabelLayout part-way through a refill.
	 */
	private static CatogoryInfo.CatogoryItem toItem(HomeInfo info) {
		CatogoryInfo.CatogoryItem item = new CatogoryInfo.CatogoryItem();
		item.setId(Long.parseLong(info.id));
		item.setName(info.name);
		item.setTabUrl(info.tabUrl);
		item.setLink(info.link);
		return item;
	}
}
