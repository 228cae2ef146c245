/*
 * Shows the original-content list screen. onCreate builds a custom action bar, wires the retry
 * button and calls loadData. loadData shows a WaitingProgressDialog and requests originalListUrl
 * through LFHttpClient with no parameters, passing the reply to an OriginalResponseCallback built
 * on this activity. onCreate does not call initList, so pullRefreshList and adapter stay null
 * until initList runs. finish is overridden so every exit plays the left-fade animation.
 */
package com.youku.crazytogether.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.utils.DateUtils;

/**
 * 来疯原创
 * 
 */
public class GarbetoOriginalActivity extends Activity {

	PullToRefreshListView pullRefreshList;
	private ListView contentList;
	GarbetoOriginalAdapter adapter;
	/**
	 * Holds this activity as a Context.
	 */
	Context context = GarbetoOriginalActivity.this;
	/**
	 * Bound to the main looper, so its messages run on the UI thread whichever thread posts them.
	 */
	Handler handler = new MainLooperHandler(this, Looper.getMainLooper());
	ViewFlipper viewFlipper;
	private Button retryButton;

	/**
	 * The context must be an Activity, because it is cast to one to set the right-fade enter
	 * animation.
	 */
	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, GarbetoOriginalActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(
				R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.garbeto_original_layout);
		initActionBar();
		
		viewFlipper = (ViewFlipper) findViewById(R.id.garbeto_original_container);
		
		retryButton = (Button) viewFlipper.findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(retryClickListener);
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		AppStatisticsUtil.onActivityResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		LibAppApplication.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Binds the PullToRefreshListView to a new GarbetoOriginalAdapter and attaches the item-click
	 * and refresh listeners, all built on this activity. The last-updated label uses the
	 * KEY_GARBETO_ORIGINAL key.
	 */
	final void initList() { 
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.list_view);
		contentList = pullRefreshList.getRefreshableView();
		adapter = new GarbetoOriginalAdapter(this, GarbetoOriginalActivity.this);
		contentList.setAdapter(adapter);
		contentList.setOnItemClickListener(new OriginalItemClickListener(this));
		pullRefreshList.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getInstance().getLastUpdateLabel(DateUtils.KEY_GARBETO_ORIGINAL));
		pullRefreshList.setOnRefreshListener(new OriginalRefreshListener(this));
	}

	private void initActionBar() {
		// 自定义ActionBar
		// 设置使用自定义的ActionBar
		View actionBarlayout = this.getLayoutInflater().inflate(
				R.layout.layout_actionbar_common, null);
		// The bar spans the full screen width and is DensityUtil.dip2px(80.0F) pixels tall.
		getActionBar().setCustomView(
				actionBarlayout,
				new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels,DensityUtil.dip2px(80.0F)));
				
		// 使自定义生效
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);

		TextView title = (TextView) actionBarlayout.findViewById(R.id.title);
		title.setText(getResources().getString(R.string.lf_garbeto_original));
		ImageView backButton = (ImageView) actionBarlayout.findViewById(R.id.back);
		backButton.setOnClickListener(new OriginalBackClickListener(this));
	}

	final void loadData(){
		// Runs from onCreate and on each retry tap, and each call shows the progress dialog again
		// before the request.
		WaitingProgressDialog.show(this, "", true, true);
		LFHttpClient.getInstance().request(this,UrlConfig.getInstance().originalListUrl, null,
				new OriginalResponseCallback(this));
	}
	
	private OnClickListener retryClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			loadData();
		}
	};
	
	@Override
	public void finish() {
		// The transition is set right after super.finish so the left-fade pair replaces the
		// default exit animation.
		super.finish();
		GarbetoOriginalActivity.this.overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
	}
}
