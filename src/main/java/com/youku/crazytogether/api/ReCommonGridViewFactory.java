/*
 * Builds recommendation-module views from JSON objects. build reads "type" and the screen width,
 * then dispatches: 1 gives a star view, 2 a live-house view, and 3 to 6 a generic grid; any other
 * type returns null. Item heights come from calHeight, using the template id of the first content
 * entry. The banner path sets up an AutoScrollViewPager with dot indicators. It keeps the banner,
 * adapter and indicator container in singleton fields, which ReleaseAll later drops. mContext is
 * set by each build call and read by every helper.
 */
package com.youku.crazytogether.api;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.adapter.HomePageLiveViewPagerAdapter;
import com.youku.crazytogether.app.modules.lobby.model.HomeInfo;
import com.youku.crazytogether.app.modules.lobby.widgets.AutoScrollViewPager;
import com.youku.crazytogether.widget.LiveHouseGrid;
import com.youku.crazytogether.widget.MultiPictureChange;
import com.youku.crazytogether.widget.MultiPictureGrid;
import com.youku.laifeng.baselib.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReCommonGridViewFactory {

	private static ReCommonGridViewFactory instance = null;

	/**
	 * Overwritten on each build call. The helpers inflate layouts and load drawables through it,
	 * so it must be set before any of them runs.
	 */
	private Context mContext;
	private HomePageLiveViewPagerAdapter imagePagerAdapter;
	private AutoScrollViewPager mBanner;// 首焦图控件

	private LinearLayout ll_focus_indicator_container;// 首焦容器
	/**
	 * Written by the banner page listener but never read within this class.
	 */
	private int preSelImgIndex = 0;// 前一个选中的位置

	public static ReCommonGridViewFactory getInstance() {
		if (instance == null) {
			synchronized (ReCommonGridViewFactory.class) {
				if (instance == null) {
					instance = new ReCommonGridViewFactory();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns a full-width vertical spacer whose height is spaceheight pixels.
	 */
	public View buildSpace(Context ctx, int spaceheight) {		
		LinearLayout view = (LinearLayout) LayoutInflater.from(ctx).inflate(
				R.layout.empty_linearlayout_v, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				spaceheight);
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * A missing "type" throws JSONException, which is caught here and yields null. A non-numeric
	 * "type" throws NumberFormatException, which is not caught here.
	 */
	public View build(JSONObject obj, Context ctx) {
		View view = null;
		mContext = ctx;
		try {
			// The value goes through toString, so both a JSON number 3 and a string "3" parse to
			// 3.
			int contentType = Integer.valueOf(obj.get("type").toString());
			String styleName = obj.get("type").toString();

			final WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			int screenWidth = wm.getDefaultDisplay().getWidth();
			int screenHeight = wm.getDefaultDisplay().getHeight();

			switch (contentType) {
			case 1:				
				view = createStarView(obj, screenWidth, screenHeight);
				break;
			case 2:				
				view = createLiveHouseView(obj, screenWidth, screenHeight);
				break;
			case 3:
			case 4: 
			case 5:
			case 6: 
				view = createGarbeToModuleView(obj, screenWidth, screenHeight);
				break;		
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * The banner is a quarter as tall as it is wide; a width of 1080 gives a height of 270. There
	 * is one page and one dot for each entry in "content".
	 */
	private View createBannerView(JSONObject json, int width, int height)
			throws JSONException {

		FrameLayout view = (FrameLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.layout_widget_alexbanner, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, width / 4);
		view.setLayoutParams(params);

		// 初始化首焦容器
		ll_focus_indicator_container = (LinearLayout) view
				.findViewById(R.id.ll_focus_indicator_container);

		// 首焦图链接数
		JSONArray array = (JSONArray) json.get("content");
		final int count = array.length();
		mBanner = (AutoScrollViewPager) view.findViewById(R.id.bannerView);

		// 初始化bannner的adapter
		ArrayList<HomeInfo> banners = new ArrayList<HomeInfo>();
		for (int i = 0; i < count; i++) {
			banners.add(new HomeInfo(array.getJSONObject(i), 1));
		}
		imagePagerAdapter = new HomePageLiveViewPagerAdapter(mContext, banners, 1);
		mBanner.setAdapter(imagePagerAdapter);
		// Pages advance every 3500 ms.
		mBanner.setInterval(3500);
		// 开始滚动
		mBanner.startAutoScroll();
		mBanner.setScrollDurationFactor(1.0);
		mBanner.setCycle(true);
		mBanner.setStopScrollWhenTouch(true);
		// The dots must exist before the listener below runs, because it looks them up by id.
		InitFocusIndicatorContainer(ll_focus_indicator_container, count,
				mBanner, view);

		// 首图切换监听
		mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// All dots are reset, then the dot at position % count is selected. The cyclic pager's
			// positions can exceed the banner count, so the modulo maps them back; position 7 with
			// 5 banners selects dot 2. Dots are found by the ids set in
			// InitFocusIndicatorContainer, which equal their index.
			@Override
			public void onPageSelected(int position) {

				// 恢复上一个选中的位置
				for (int i = 0; i < count; i++) {
					ImageView preSelImg = (ImageView) ll_focus_indicator_container
							.findViewById(i);
					if (preSelImg != null) {
						preSelImg
								.setImageDrawable(mContext
										.getResources()
										.getDrawable(
												R.drawable.banner_indicator_focus_normal));
					}
				}

				int selIndex = position % count;
				ImageView curSelImg = (ImageView) ll_focus_indicator_container
						.findViewById(selIndex);
				if (curSelImg != null) {
					curSelImg.setImageDrawable(mContext.getResources()
							.getDrawable(
									R.drawable.banner_indicator_focus_select));

				}

				preSelImgIndex = selIndex;

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			// Auto-scroll stops while the user drags and starts again once the pager is idle.
			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:
					mBanner.startAutoScroll();
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:
					mBanner.stopAutoScroll();
					break;
				default:
					break;
				}
			}
		});

		return view;
	}

	/**
	 * Height follows the template of the first content entry. An empty "content" keeps the height
	 * equal to the width, giving a square. If "content" is missing, the exception is printed and
	 * no layout params are set. The background image is set in every case.
	 */
	private View createStarView(JSONObject json, int width, int height) {

		FrameLayout view = (FrameLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.recommend_star, null);

		try {
			MultiPictureChange starChangeView = (MultiPictureChange) view
					.findViewById(R.id.multipicturechange);
			starChangeView.bindData(json, 0);

			// 根据模板获取iten高度
			int resheight = width;
			JSONArray contentobjs = json.optJSONArray("content");
			if (contentobjs.length() > 0) {
				JSONObject json0 = contentobjs.optJSONObject(0);
				int tmplateid = json0.optInt("template");
				resheight = calHeight(width, tmplateid);

			}

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, resheight);
			view.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		((ImageView) view.findViewById(R.id.backgroundimage)).setImageResource(R.drawable.recommend_module_1);
		return view;
	}

	/**
	 * Same sizing as createStarView. Here an empty content array yields a null first entry, which
	 * is caught by the null check and leaves the height equal to the width.
	 */
	private View createGarbeToModuleView(JSONObject json, int width, int height) {

		FrameLayout view = (FrameLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.recommend_normal_model, null);

		try {
			MultiPictureGrid grid = (MultiPictureGrid) view
					.findViewById(R.id.multipicturegrid);
			grid.initType(json);

			// 根据模板获取iten高度
			int resheight = width;
			JSONObject json0 = json.optJSONArray("content").optJSONObject(0);
			if (json0 != null) {
				int tmplateid = json0.optInt("template");
				resheight = calHeight(width, tmplateid);

			}

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, resheight);
			view.setLayoutParams(params);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * The corner mark shows the live tag when the first entry's "showing" is true, and the
	 * foreshow tag otherwise. The height is 5/9 of the width; 1080 gives 600.
	 */
	private View createLiveHouseView(JSONObject json, int width, int height) {

		LinearLayout view = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.recommend_livehouse, null);
		((ImageView) view.findViewById(R.id.backgroundimage)).setImageResource(R.drawable.recommend_module_2);
		
		ImageView cornerMarkImageView = (ImageView) view
				.findViewById(R.id.cornerMarkImageView_id);
		try {
			JSONArray array = json.optJSONArray("content");
			if (array.length() >= 1) {
				if (array.optJSONObject(0).optBoolean("showing", false)) {
					cornerMarkImageView
							.setImageResource(R.drawable.attention_tag_live);
				} else {
					cornerMarkImageView
							.setImageResource(R.drawable.live_tag_foreshow);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(json.optString("name"));

		try {

			LiveHouseGrid grid = (LiveHouseGrid) view
					.findViewById(R.id.livehouseitem);
			grid.initType(json);

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, width * 5 / 9);
			view.setLayoutParams(params);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * Returns a plain TextView reading "Partner" on a blue background. It ignores its JSON and
	 * size arguments.
	 */
	private View createPartnerView(JSONObject json, int width, int height) {

		TextView view = new TextView(mContext);
		view.setText("Partner");
		view.setTextSize(40);
		view.setBackgroundColor(Color.BLUE);

		return view;
	}

	// 初始化底部首焦点容器
	private void InitFocusIndicatorContainer(
			LinearLayout ll_focus_indicator_container, int count,
			ViewPager vp, View view) {

		// Dots are 11 dp square with 2 dp padding. Their pixel sizes come from Utils.DpToPx.
		int indicatorWidth = Utils.DpToPx(11.0F);
		int indicatorHeight = Utils.DpToPx(11.0F);
		int indicatorPadding = Utils.DpToPx(2.0F);

		LinearLayout bottomNavPoint = (LinearLayout) view
				.findViewById(R.id.ll_bottomNavPoint);

		// With fewer than two banners the dot strip is INVISIBLE, so it still takes up layout
		// space.
		if (count < 2) {
			bottomNavPoint.setVisibility(View.INVISIBLE);
		}

		// 设置小原点容器大小 and Padding+小原点Padding+Margin
		ViewGroup.LayoutParams params = bottomNavPoint.getLayoutParams();
		// The strip's width is count × (dot size + padding) + 16. For example, if DpToPx gives 33
		// and 6, then 5 dots give (33+6)×5+16 = 211 px, and the height is 6/2+33 = 36 px.
		params.width = (indicatorWidth + indicatorPadding) * count + 16;
		params.height = indicatorPadding / 2 + indicatorHeight;
		bottomNavPoint.setLayoutParams(params);

		// 根据count动态设置小圆点

		for (int i = 0; i < count; i++) {
			ImageView dotView = new ImageView(mContext);
			// The id equals the loop index, which lets onPageSelected find a dot by position %
			// count.
			dotView.setId(i);

			dotView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			dotView.setLayoutParams(new LinearLayout.LayoutParams(indicatorWidth,
					indicatorHeight));

			dotView.setPadding(indicatorPadding, indicatorPadding,
					indicatorPadding, indicatorPadding);
			dotView
					.setImageResource(R.drawable.banner_indicator_focus_normal);

			ll_focus_indicator_container.addView(dotView);

			// Every pass marks dot 0 selected again, so after the loop dot 0 shows as the current
			// page.
			ImageView preSelImg = (ImageView) ll_focus_indicator_container
					.findViewById(0);
			preSelImg.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.banner_indicator_focus_normal));

			ImageView curSelImg = (ImageView) ll_focus_indicator_container
					.findViewById(0);
			curSelImg.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.banner_indicator_focus_select));
		}
	}



	// 根据模板样式计算条目高度
	static int calHeight(int width, int style) {
		switch (style) {
		case 10:
			width = width * 3 / 4 + Utils.DpToPx(2.0F)
					+ Utils.DpToPx(3.0F);
			break;
		case 20:
			width = width * 3 / 8 + Utils.DpToPx(30.0F);
			break;
		case 30:
			width = width * 1 / 3 + Utils.DpToPx(10.0F);
			break;
		case 31:
			width = width * 1 / 2 + Utils.DpToPx(50.0F);
			break;
		case 40:
			width = width * 3 / 4 + Utils.DpToPx(50.0F);
			break;
		case 60:
			width = width * 3 / 5;
			break;
		case 61:
			width = width * 3 / 4 + Utils.DpToPx(50.0F);
			break;
		case 62:
			width = width * 3 / 4 + Utils.DpToPx(50.0F);
			break;
		case 90:
			width = width * 3 / 4 + Utils.DpToPx(50.0F);
			break;
		default:
			break;
		}
		return width;
	}

	/**
	 * Stops banner scrolling, clears its child views and handler, and drops the banner, adapter
	 * and indicator container. A later banner build assigns them again.
	 */
	public void ReleaseAll(){
		
		if (imagePagerAdapter != null) {
			
			imagePagerAdapter = null;			
		}
		if (mBanner!=null) {
			mBanner.stopAutoScroll();
			mBanner.removeAllViews();
			mBanner.destroyDrawingCache();
			mBanner.handler=null;
			mBanner=null;
		}
		if (ll_focus_indicator_container!=null) {
			ll_focus_indicator_container.removeAllViews();
			
			ll_focus_indicator_container = null;
		}
		
		
	}

}
