/*
 * Shows a pull-to-refresh scroll screen titled as the user's podcast homepage and fills it from
 * one HTTP request. onCreate sets up the title bar, then the flipper and refresh view; a refresh
 * runs loadData, whose success callback rebuilds the content through renderItems and whose error
 * callback only ends the refresh. renderItems asks PodcastItemViewFactory for up to four item
 * views from the same response object, separated by fixed gaps. finish always plays a left-fade
 * transition.
 */
package com.youku.crazytogether.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.youku.crazytogether.R;
import com.youku.crazytogether.helper.PodcastItemViewFactory;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.utils.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PodcastHomepageActivity extends Activity{

	PullToRefreshScrollView scrollView;
	ViewFlipper recommendFlipper;
	
	public static void start(Context c) {
		Intent intent = new Intent();
		intent.setClass(c,PodcastHomepageActivity.class);
		c.startActivity(intent);
		((Activity) c).overridePendingTransition(R.anim.activity_right_fade_in,
				R.anim.activity_right_fade_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fragment_commonscrollview_withwait_v2);
		initTitleBar();
		initRecommendFlipper();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initRecommendFlipper() {
		this.recommendFlipper = (ViewFlipper) findViewById(R.id.viewflipper_recommend_wait);
		this.recommendFlipper.setDisplayedChild(0);
		// Must come before setRefreshing, because it assigns scrollView and registers the listener
		// that loads data.
		this.initRefreshView();
		// Enters the refreshing state without scrolling the header into view; in this library that
		// calls the refresh listener, which makes the first loadData request.
		this.scrollView.setRefreshing(false);
	}
	
	private void initTitleBar(){
		TextView title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("我的播客主页");
		ImageView back = (ImageView) findViewById(R.id.back_btn);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initRefreshView() {
		this.scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollcontainer);
		this.scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadData();
			}
		});
		// The label shows the time the view was set up, in DEFAULT_FORMAT; nothing here updates it
		// after later refreshes.
		this.scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getInstance().formatNow(
				DateUtils.DEFAULT_FORMAT));
	}
	
	final void loadData() {
		String url = UrlConfig.getInstance().podcastHomepageUrl;
		
		// No request parameters are sent; the URL alone selects the data.
		LFHttpClient.getInstance().request(this, url, null, new LFHttpClient.LFHttpResponseHandler() {

			  @Override
			  public void onError(String error) {
			    // On failure the existing content stays; only the refreshing state is ended.
			    scrollView.onRefreshComplete();
			  }

			  @Override
			  public void onSuccess(JSONObject object, JSONArray array, int code) {
			    // Each success replaces the whole scroll content with a newly built container.
			    renderItems(object);
			    recommendFlipper.setDisplayedChild(0);
			    scrollView.onRefreshComplete();
			  }
			});
	}
	
	Handler handler= new Handler(){
		public void handleMessage(android.os.Message msg) {
			
		};
	}; 
	
	private void renderItems(JSONObject resultObj) {
		// 8dp in pixels, used as the height of each gap view.
		int gap = DensityUtil.dpToPx(8.0F);
		LinearLayout container = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.empty_linearlayout_v, null).findViewById(R.id.listitem_container);
		container.removeAllViews();
		// Indexes 0 to 3 each add a gap then the factory's view for that index. A null view is
		// skipped but its gap stays, so four nulls leave four empty gaps.
		for (int i = 0; i <4 ; i++) {
			View gapView = LayoutInflater.from(this).inflate(R.layout.empty_linearlayout_v, null);
			// -1 is MATCH_PARENT, so each gap spans the full width.
			gapView.setLayoutParams(new FrameLayout.LayoutParams(-1, gap));
			container.addView(gapView);

			View view = PodcastItemViewFactory.getInstance().createItemView(i , resultObj, this);
			if (view != null)
				container.addView(view);
		}
		// A ScrollView accepts only one direct child, so the old container is removed before the
		// new one is added.
		ScrollView refresh = (ScrollView) this.scrollView.getRefreshableView();
		refresh.removeAllViews();
		refresh.addView(container);
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
	}
}
