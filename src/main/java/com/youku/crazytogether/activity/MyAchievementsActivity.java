/*
 * Shows the user's achievements in a pull-to-refresh list fetched from achievementsUrl; onCreate
 * starts the first fetch. onAchievementsLoaded and showLoadFailed take the outcome. They inflate
 * the list or the failure view from ViewStubs on first use and switch the ViewFlipper to child 1
 * (list) or child 2 (failure). The achievements list is shared with the adapter and refilled in
 * place on each load.
 */
package com.youku.crazytogether.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.youku.crazytogether.R;
import com.youku.crazytogether.adapter.MyAchievementAdapter;
import com.youku.crazytogether.data.MyAchievementHistory;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.utils.DateUtils;
import com.youku.laifeng.sword.utils.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的成就
 */
public class MyAchievementsActivity extends Activity{

	//actionbar
	private TextView titleView;
	
	/**
	 * Child 1 is the list and child 2 the failure view; whatever child 0 holds is what shows
	 * before either load method runs.
	 */
	ViewFlipper viewFlipper;
	private ViewStub listViewStub;
	private ViewStub failedViewStub;
	private View retryView;
	
	/**
	 * Stays null until the first successful load inflates the list stub, so null means the list
	 * has not been set up.
	 */
	PullToRefreshListView listView;
	
	/**
	 * The adapter holds this same instance, so loads clear and refill it in place rather than
	 * replacing it.
	 */
	private List<MyAchievementHistory> achievements;
	private MyAchievementAdapter adapter;
	
	private HttpCallback<String> achievementsCallback = new AchievementsCallback(this);
	
	public static void start(Context context){
		// Resolved through an intent filter for this action string rather than by class. NEW_TASK
		// lets a non-Activity context start it, and the transition is applied only when the
		// context is an Activity.
		Intent intent = new Intent("android.intent.action.garbeto.MyAchievements");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		
		if(context instanceof Activity){
			Activity activity = (Activity) context;
			activity.overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_achievement);
		
		// Created before the first load; onDestroy clears its pending messages.
		achievementsHandler = new AchievementsHandler(this);
		
		viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper_broadcase_wait);
		listViewStub = (ViewStub) findViewById(R.id.listview_viewStub);
		failedViewStub = (ViewStub) findViewById(R.id.failed_viewStub);
		
		achievements = new ArrayList<MyAchievementHistory>();
		
		initActionBar();
		
		loadAchievements();
	}
	
	/**
	 * Must run after the list stub is made visible, since the list is looked up by an id inside
	 * that stub.
	 */
	private void setupListView(){
		
		//空提示
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		
		TextView noDataTextView = new TextView(this);
		noDataTextView.setPadding(0, DensityUtil.dpToPx(40f), 0, DensityUtil.dpToPx(40f));
		noDataTextView.setLayoutParams(params);
		noDataTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.getDimensionDp(this, R.dimen.textsize_dp_small));
		noDataTextView.setTextColor(getResources().getColor(R.color.color_828282));
		noDataTextView.setGravity(Gravity.CENTER);
		noDataTextView.setText(R.string.lf_discovery_bits_and_pieces);
		
		listView = (PullToRefreshListView) findViewById(R.id.listview_layout);
		listView.setBackgroundColor(getResources().getColor(R.color.transparent));
		listView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getInstance().getUpdateTime(
				DateUtils.KEY_MY_ACHIEVEMENTS));
		listView.setOnRefreshListener(new AchievementsRefreshListener(this));
		
		//设置滚动时不加载图片
		listView.setOnScrollListener(new PauseOnScrollListener(
						ImageLoader.getInstance(), true,
						true));
		
		//添加空提示
		((ListView)listView.getRefreshableView()).addFooterView(noDataTextView);
		
		adapter = new MyAchievementAdapter(this, achievements);	
		listView.setAdapter(adapter);
	}
	
	private void initActionBar() {
		View actionbarView = getLayoutInflater().inflate(R.layout.layout_actionbar_original,  null);
		getActionBar().setCustomView(actionbarView,
				new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels,
						DensityUtil.dpToPx(80f)));
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);
		
		//Title
		titleView = (TextView)actionbarView.findViewById(R.id.title);
		titleView.setText("我的成就");
		
		ImageView backImageView = (ImageView)actionbarView.findViewById(R.id.back);
		backImageView.setOnClickListener(new AchievementsBackListener(this));
	}
	
	/**
	 * 拉取成就列表
	 */
	final void loadAchievements(){
		// No parameters are sent, and the response goes to achievementsCallback.
		LFHttpClient.getInstance().getAsync(this, UrlConfig.getInstance().achievementsUrl, null, achievementsCallback);
	}
	
	/**
	 * 成就列表加载完成
	 * @param json 服务器返回信息
	 */
	public void onAchievementsLoaded(String json){
		// Only the first successful load inflates the stub and builds the list and its adapter.
		if(listView == null){
			listViewStub.setVisibility(View.VISIBLE);
			setupListView();
		}
		
		if (viewFlipper.getDisplayedChild() != 1) {
			viewFlipper.setDisplayedChild(1);
		}
		
		listView.j();
		// Saves the current time and reads it straight back as the last-updated label.
		DateUtils.getInstance().saveUpdateTime(
				DateUtils.KEY_MY_ACHIEVEMENTS);
		listView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getInstance().getUpdateTime(
						DateUtils.KEY_MY_ACHIEVEMENTS));
		
		// Replaces the items rather than appending: a refresh that returns 3 items after an
		// earlier 5 leaves 3.
		achievements.clear();
		List<MyAchievementHistory> _rooms = JsonParser.parseList(json, MyAchievementHistory.class);
		achievements.addAll(_rooms);
		adapter.notifyDataSetChanged();
		
	}
	
	public void showLoadFailed(){
		if(listView != null){
			listView.j();
		}
		
		// A ViewStub can be inflated only once, so the retry view is kept and reused on later
		// failures.
		if(retryView == null){
			retryView = failedViewStub.inflate();
			((Button)retryView.findViewById(R.id.btn_retry))
				.setOnClickListener(new AchievementsRetryListener(this));
		}
		
		if (viewFlipper.getDisplayedChild() != 2) {
			viewFlipper.setDisplayedChild(2);
		}
	}
	
	AchievementsHandler achievementsHandler;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every pending message and runnable on the handler so none runs after destroy.
		achievementsHandler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void onBackPressed() {
		// Finishes explicitly and swaps in the left-fade transition for the exit.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
	}
	
}
