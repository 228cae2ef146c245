/*
 * Shows two ranking lists for one anchor, a gold (cost) level rank and an active level rank, as
 * two pages of a ViewPager with tab titles and a sliding focus bar. onCreate sizes the panel,
 * reads the anchor id from the intent, builds the pages and fires both HTTP requests at once. The
 * shared listener tells the two responses apart by URL and posts a message code to a WeakHandler,
 * whose callback fills the matching RecyclerView and flips its ViewFlipper to the list or to the
 * empty child. Tapping the space view or pressing back finishes the activity with a slide-out
 * animation.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.badoo.mobile.util.WeakHandler;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.adapter.ActiveLevelAdapter;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.adapter.CostLevelAdapter;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.BeanCommunityActiveLevel;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.BeanCommunityCostLevel;
import com.youku.live.laifengcontainer.wkit.component.common.utils.RecyclerHelper;
import com.youku.laifeng.baselib.commonwidget.base.adapter.ViewListPagerAdapter;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelRankActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "LevelRankActivity";

	private View mMain = null;
	private TextView mCostLevelTitle;
	private TextView mActiveLevelTitle;
	private RecyclerView mCostLevelRecyclerView;
	private RecyclerView mActiveLevelRecyclerView;

	private ViewPager mLevelPager;
	/**
	 * Page selected before the current one, starting at 0; onPageSelected reads it to choose the
	 * slide direction and then overwrites it.
	 */
	private int mCurrentItem;
	private ImageView mTopFocusImage;
	private List<View> mViewList = null;
	private ViewFlipper mCostRankViewFlipper;
	private ViewFlipper mActiveRankViewFlipper;
	private View mSpaceView;

	/**
	 * Anchor id from the ACTOR_ID extra, sent as the anchor parameter of both requests; it becomes
	 * null if the extra is missing.
	 */
	private String actorId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mMain = View.inflate(this, R.layout.lf_view_tab_community_level_layout, null);
		LinearLayout content = (LinearLayout) mMain.findViewById(R.id.content);
		RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
		// Panel height is the passed pager height plus 46dp, so with no extra it is 376dp + 46dp;
		// the zero check only fires when the extra is exactly minus 46dp in pixels, and then falls
		// back to 376dp.
		contentParams.height = getIntent().getIntExtra("ViewPagerHeight", Utils.DpToPx(376)) + Utils.DpToPx(46);
		if (contentParams.height == 0)
			contentParams.height = Utils.DpToPx(376);
		content.setLayoutParams(contentParams);

		setContentView(mMain);

		actorId = getIntent().getStringExtra("ACTOR_ID");
		MyLog.i(TAG, "onCreate[[]>>>>>>>actor id = " + actorId);

		// initView must run before the requests, since the handler callback writes into the
		// recycler views and flippers it creates.
		initView();
		getCostLevelData();
		getActiveLevelData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the page list and the list and flipper references the handler callback writes
		// to.
		mViewList.clear();

		mActiveLevelRecyclerView = null;
		mCostLevelRecyclerView = null;
		mCostRankViewFlipper = null;
		mActiveRankViewFlipper = null;
	}

	private void initView() {

		mCostLevelTitle = (TextView) mMain.findViewById(R.id.tab_community_level_cost_title);
		mCostLevelTitle.setOnClickListener(this);
		mActiveLevelTitle = (TextView) mMain.findViewById(R.id.tab_community_level_active_title);
		mActiveLevelTitle.setOnClickListener(this);

		mTopFocusImage = (ImageView) mMain.findViewById(R.id.level_rank_top_focus_image);
		ViewGroup.LayoutParams lp = mTopFocusImage.getLayoutParams();
		// The focus bar spans half the screen width, one tab, and onPageSelected slides it by
		// exactly that width.
		lp.width = Utils.getRealWidth(getWindowManager().getDefaultDisplay()) / 2;
		mTopFocusImage.setLayoutParams(lp);

		mViewList = new ArrayList<>();
		mCostRankViewFlipper = (ViewFlipper) View.inflate(this, R.layout.lf_view_tab_community_cost_level_layout, null);
		mCostLevelRecyclerView = (RecyclerView) mCostRankViewFlipper.findViewById(R.id.cost_level_recycler_view);
		mCostLevelRecyclerView.setLayoutManager(RecyclerHelper.getVerticalLayout(this));
		// Page order matters: index 0 is the cost rank and index 1 the active rank, matching the
		// indices onClick and onPageSelected use.
		mViewList.add(mCostRankViewFlipper);
		mActiveRankViewFlipper = (ViewFlipper) View.inflate(this, R.layout.lf_view_tab_community_active_level_layout, null);
		mActiveLevelRecyclerView = (RecyclerView) mActiveRankViewFlipper.findViewById(R.id.active_level_recycler_view);
		mActiveLevelRecyclerView.setLayoutManager(RecyclerHelper.getVerticalLayout(this));
		mViewList.add(mActiveRankViewFlipper);

		mLevelPager = (ViewPager) findViewById(R.id.level_rank_viewpager);
		ViewListPagerAdapter adapter = new ViewListPagerAdapter(mViewList);
		mLevelPager.setAdapter(adapter);
		mLevelPager.addOnPageChangeListener(mPagerChangeListener);

		mSpaceView = mMain.findViewById(R.id.space);
		mSpaceView.setOnClickListener(this);
	}

	/**
	 * Both requests share this listener; responses are routed by comparing the URL with the two
	 * RestAPI endpoints, and a URL matching neither is ignored.
	 */
	private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

		@Override
		public void onException(LFHttpClient.OkHttpResponse<String> error) {
			if (error.url.equals(RestAPI.getInstance().LF_GET_GOLD_TOP)) {
				mWeakHandler.sendEmptyMessage(MESSAGE_GET_GOLD_LEVEL_RANK_FAILED);
			} else if (error.url.equals(RestAPI.getInstance().LF_GET_ACTIVE_TOP)) {
				mWeakHandler.sendEmptyMessage(MESSAGE_GET_ACTIVE_LEVEL_RANK_FAILED);
			}
		}

		@Override
		public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
			// The whole response rides in msg.obj so the handler callback can check its code and
			// parse its data on the handler's thread.
			Message msg = new Message();
			msg.obj = response;
			if (response.url.equals(RestAPI.getInstance().LF_GET_GOLD_TOP)) {
				msg.what = MESSAGE_GET_GOLD_LEVEL_RANK_SUCCESS;
				mWeakHandler.sendMessage(msg);
			} else if (response.url.equals(RestAPI.getInstance().LF_GET_ACTIVE_TOP)) {
				msg.what = MESSAGE_GET_ACTIVE_LEVEL_RANK_SUCCESS;
				mWeakHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * Codes the WeakHandler callback switches on; success messages carry the response in obj,
	 * failure messages carry nothing.
	 */
	private static final int MESSAGE_GET_GOLD_LEVEL_RANK_SUCCESS = 16;
	private static final int MESSAGE_GET_ACTIVE_LEVEL_RANK_SUCCESS = 17;
	private static final int MESSAGE_GET_GOLD_LEVEL_RANK_FAILED = 18;
	private static final int MESSAGE_GET_ACTIVE_LEVEL_RANK_FAILED = 19;

	private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == MESSAGE_GET_GOLD_LEVEL_RANK_SUCCESS) {
				@SuppressWarnings("unchecked")
				LFHttpClient.OkHttpResponse<String> response = (LFHttpClient.OkHttpResponse<String>) msg.obj;
				// Only a SUCCESS code is handled; any other code leaves the flipper on whatever
				// child it was showing. A non-empty data array fills the list and shows child 1,
				// an empty one shows child 2, the same child a failed request shows.
				if (response.responseCode.equals("SUCCESS")) {
					try {
						JSONObject obj = new JSONObject(response.responseData);
						JSONArray dataArray = obj.optJSONArray("data");
						List<BeanCommunityCostLevel> levelList = FastJsonTools.deserializeList(dataArray.toString(), BeanCommunityCostLevel.class);
						if (levelList != null && levelList.size() > 0) {
							CostLevelAdapter costLevelAdapter = new CostLevelAdapter(LevelRankActivity.this);
							mCostLevelRecyclerView.setAdapter(costLevelAdapter);
							costLevelAdapter.addAll(levelList);
							mCostRankViewFlipper.setDisplayedChild(1);
						} else {
							mCostRankViewFlipper.setDisplayedChild(2);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == MESSAGE_GET_ACTIVE_LEVEL_RANK_SUCCESS) {
				@SuppressWarnings("unchecked")
				LFHttpClient.OkHttpResponse<String> response = (LFHttpClient.OkHttpResponse<String>) msg.obj;
				// Same flow as the gold rank, except that the adapter takes the list through
				// setData instead of addAll.
				if (response.responseCode.equals("SUCCESS")) {
					try {
						JSONObject obj = new JSONObject(response.responseData);
						JSONArray dataArray = obj.optJSONArray("data");
						List<BeanCommunityActiveLevel> levelList = FastJsonTools.deserializeList(dataArray.toString(), BeanCommunityActiveLevel.class);
						if (levelList != null && levelList.size() > 0) {
							ActiveLevelAdapter activeLevelAdapter = new ActiveLevelAdapter(LevelRankActivity.this);
							mActiveLevelRecyclerView.setAdapter(activeLevelAdapter);
							activeLevelAdapter.setData(levelList);
							mActiveRankViewFlipper.setDisplayedChild(1);
						} else {
							mActiveRankViewFlipper.setDisplayedChild(2);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == MESSAGE_GET_GOLD_LEVEL_RANK_FAILED) {
				mCostRankViewFlipper.setDisplayedChild(2);
			} else if (msg.what == MESSAGE_GET_ACTIVE_LEVEL_RANK_FAILED) {
				mActiveRankViewFlipper.setDisplayedChild(2);
			}
			return false;
		}
	});

	/**
	 * Asynchronous GET of the gold rank for actorId; the result arrives through mRequestListener,
	 * and an exception thrown while starting the request is only printed, leaving the flipper
	 * unchanged.
	 */
	private void getCostLevelData() {
		try {
			Map<String, String> params = new HashMap<>();
			params.put("anchor", actorId);
			LFHttpClient.getInstance().getAsync(this, RestAPI.getInstance().LF_GET_GOLD_TOP, params, mRequestListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as getCostLevelData for the active rank endpoint; the two requests run side by side and
	 * may complete in either order.
	 */
	private void getActiveLevelData() {
		try {
			Map<String, String> params = new HashMap<>();
			params.put("anchor", actorId);
			LFHttpClient.getInstance().getAsync(this, RestAPI.getInstance().LF_GET_ACTIVE_TOP, params, mRequestListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Ids are compared with the stored views' ids, so the two title tabs pick pages 0 and 1
		// and the space view closes the activity.
		if (v.getId() == mCostLevelTitle.getId()) {
			mLevelPager.setCurrentItem(0);
		} else if (v.getId() == mActiveLevelTitle.getId()) {
			mLevelPager.setCurrentItem(1);
		} else if (v.getId() == mSpaceView.getId()) {
			finish();
		}
	}

	private ViewPager.OnPageChangeListener mPagerChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Slides the focus bar one tab width: from width to 0 when moving to page 0, from 0 to
			// width when moving to page 1. For example, on a 1080px-wide screen the bar is 540px
			// wide and selecting page 1 moves it from x offset 0 to 540. No animation is built
			// when position equals mCurrentItem.
			TranslateAnimation animation = null;
			switch (position) {
				case 0:
					if (mCurrentItem == 1) {
						animation = new TranslateAnimation(mTopFocusImage.getWidth(), 0, 0, 0);
					}
					break;
				case 1:
					if (mCurrentItem == 0) {
						animation = new TranslateAnimation(0, mTopFocusImage.getWidth(), 0, 0);
					}
					break;
				default:
					break;
			}
			mCurrentItem = position;

			if (animation != null) {
				animation.setDuration(300);
				// setFillAfter keeps the bar at its end offset after the 300 ms animation, since a
				// TranslateAnimation moves only the drawing, not the view's layout position.
				animation.setFillAfter(true);

				mTopFocusImage.startAnimation(animation);
			}
		}
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		boolean result = true;
		// Back finishes on press, not on release. The menu key's press is swallowed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
			// menu key press is consumed
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are reported to Umeng analytics alongside the activity's resume and
		// pause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish, whether from the back key or the space view, goes through here and plays
		// the slide-out-to-bottom exit with no enter animation for the screen underneath.
		overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);
	}
}
