/*
 * Shows the user's gift package in a pull-to-refresh list. After a 500 ms delay it fetches from
 * myPackageUrl, and onGiftsLoaded parses the items through the shared Gifts singleton into the
 * adapter's list. As on the achievements screen, the list and failure views are inflated from
 * ViewStubs on first use and selected as ViewFlipper children 1 and 2.
 */
package com.youku.crazytogether.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youku.crazytogether.R;
import com.youku.crazytogether.adapter.MyPackageAdapter;
import com.youku.laifeng.libcuteroom.http.HttpResult;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.data.Gifts;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPackageActivity extends Activity{

	//actionbar
	private TextView titleView;
	
	ViewFlipper viewFlipper;
	private ViewStub listViewStub;
	private ViewStub failedViewStub;
	private View retryView;
	
	PullToRefreshListView listView;
	
	/**
	 * The adapter holds this same instance, so onGiftsLoaded clears and refills it in place.
	 */
	private List<Gifts.BeanRoomGift> gifts;
	private MyPackageAdapter adapter;
	
	public static void start(Context context){
		Intent intent = new Intent();
		intent.setClass(context, MyPackageActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(
				R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_package);
		
		giftsHandler = new GiftsHandler(this);
		
		viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper_broadcase_wait);
		gifts = new ArrayList<Gifts.BeanRoomGift>();
		listViewStub = (ViewStub) findViewById(R.id.listview_viewStub);
		failedViewStub = (ViewStub) findViewById(R.id.failed_viewStub);
		
		initActionBar();
		
		// GiftsDelayedLoader is posted on the flipper to run after 500 ms, rather than loading
		// right away.
		viewFlipper.postDelayed(new GiftsDelayedLoader(this), 500);
	}
	
	private void initListView(){
		listView = (PullToRefreshListView) findViewById(R.id.listview_layout);
		listView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getInstance().getUpdateTime(
				DateUtils.KEY_MY_PACKAGE));
		listView.setOnRefreshListener(new GiftsRefreshListener(this));
		
		adapter = new MyPackageAdapter(gifts, this);
		// Inflated without a parent and set as the list's empty view, shown when the adapter has
		// no items.
		View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_show_empty, null);
		((ListView)listView.getRefreshableView()).setEmptyView(emptyView);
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
		titleView.setText("我的包裹");
		
		ImageView backImageView = (ImageView)actionbarView.findViewById(R.id.back);
		backImageView.setOnClickListener(new GiftsBackListener(this));
	}
	
	/**
	 * 拉取包裹数据
	 */
	final void loadGifts(){
		// A new callback object is created for each request.
		LFHttpClient.getInstance().getAsync(this, UrlConfig.getInstance().myPackageUrl, null, new GiftsCallback(this));
	}
	
	/**
	 * 包裹数据加载完成
	 * @param response 服务器返回信息
	 */
	public void onGiftsLoaded(HttpResult<String> response){
		// Only the first successful response makes the list stub visible and builds the list.
		if(listView == null){
			listViewStub.setVisibility(View.VISIBLE);
			initListView();
		}
		
		if (viewFlipper.getDisplayedChild() != 1) {
			viewFlipper.setDisplayedChild(1);
		}
		
		listView.j();
		DateUtils.getInstance().saveUpdateTime(
				DateUtils.KEY_MY_PACKAGE);
		listView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getInstance().getUpdateTime(
						DateUtils.KEY_MY_PACKAGE));
		
		// Cleared before parsing, so an unreadable body or missing data shows an empty list.
		gifts.clear();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response.body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// A body that is not a JSON object leaves the list empty.
		if (jsonObject == null) {
			adapter.notifyDataSetChanged();
		} else {
			// Expects {"response":{"data":{"items":[...]}}}; a missing "response" or "data" object
			// leaves the list empty.
			JSONObject responseObject = jsonObject.optJSONObject("response");
			JSONObject data = responseObject == null ? null : responseObject.optJSONObject("data");
			if (data != null) {
				JSONArray analysis = data.optJSONArray("items");
				
				// An absent or empty items array returns before the Gifts singleton is touched, so
				// the singleton keeps its earlier contents while the list shows empty.
				if (analysis == null || analysis.length() == 0) {
					adapter.notifyDataSetChanged();
					return;
				}
				
				// The singleton is cleared before parsing, so earlier gifts are not mixed in. Its
				// gifts are then copied into the adapter's list.
				Gifts.getInstance().clear();
				Gifts.getInstance().parse(analysis);
				
				gifts.clear();
				gifts.addAll(Gifts.getInstance().getGifts());
			}
			adapter.notifyDataSetChanged();
		}
		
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
				.setOnClickListener(new GiftsRetryListener(this));
		}
		
		if (viewFlipper.getDisplayedChild() != 2) {
			viewFlipper.setDisplayedChild(2);
		}
	}
	
	GiftsHandler giftsHandler;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every pending message and runnable on giftsHandler so none runs after destroy.
		giftsHandler.removeCallbacksAndMessages(null);
	}
}
