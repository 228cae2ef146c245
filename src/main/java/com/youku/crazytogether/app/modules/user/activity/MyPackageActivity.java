/*
 * Shows the user's gift package in a pull-to-refresh list, fetching it from the server half a
 * second after the screen opens and again on pull-to-refresh or retry, all through requestPackage.
 * A ViewFlipper picks what is visible: it is switched to child 1 for the list and to child 2 for
 * the failure view, and stays on its first child until one of those happens. Both the list and the
 * failure view are ViewStubs inflated the first time they are needed. The gifts list is created
 * once, handed to the adapter, and afterwards only cleared and refilled in place before
 * notifyDataSetChanged.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.content.Intent;
import android.content.Context;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.RefreshTimeUtil;
import com.youku.crazytogether.app.modules.user.adapter.MyPackageAdapter;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.laifeng.baselib.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPackageActivity extends Activity {

	/** Opens this screen from the user page, sliding in from the right. */
	public static void launch(Context context) {
		// The cast below needs an Activity context; any other Context fails with
		// ClassCastException after the start has already been requested.
		context.startActivity(new Intent(context, MyPackageActivity.class));
		((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
	}

	PullToRefreshListView listView;
	private MyPackageAdapter adapter;
	ViewFlipper viewFlipper;
	private ViewStub listViewStub;
	private ViewStub failedViewStub;
	private View failedView;

	/**
	 * Same instance the adapter reads from, so it must be mutated in place and never reassigned.
	 */
	private List<Gifts.BeanRoomGift> gifts;

	MyPackageHandler handler;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_package);
		handler = new MyPackageHandler(this);

		viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper_broadcase_wait);
		gifts = new ArrayList<Gifts.BeanRoomGift>();

		listViewStub = (ViewStub) findViewById(R.id.listview_viewStub);
		failedViewStub = (ViewStub) findViewById(R.id.failed_viewStub);
		initActionBar();

		// The request runs on the main thread 500 ms after onCreate, as a Runnable posted on the
		// flipper rather than on handler.
		viewFlipper.postDelayed(new Runnable() {
			@Override
			public void run() {
				requestPackage();
			}
		}, 500);
	}

	/**
	 * Must run only after listViewStub has been made visible, because that inflates the stub and
	 * puts listview_layout into the hierarchy; before that findViewById returns null.
	 */
	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.listview_layout);

		// Shows the time saved under KEY_MY_PACKAGE on an earlier successful load.
		listView.getLoadingLayoutProxy().setLastUpdatedLabel(
				RefreshTimeUtil.getInstance().getLastUpdatedLabel(RefreshTimeUtil.KEY_MY_PACKAGE));
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				requestPackage();
			}
		});

		adapter = new MyPackageAdapter(gifts, this);
		View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_show_empty, null);
		listView.getRefreshableView().setEmptyView(emptyView);
		listView.setAdapter(adapter);
	}

	private void initActionBar() {
		View view = getLayoutInflater().inflate(R.layout.layout_actionbar_original, null);
		// Full screen width by 80 dp converted to pixels.
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels,
				UIUtil.dip2px(80));
		getActionBar().setCustomView(view, params);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);
		titleView = (TextView) view.findViewById(R.id.title);
		titleView.setText("");
		((ImageView) view.findViewById(R.id.back)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	final void requestPackage() {
		// No query parameters; the response goes to a MyPackageRequestCallback holding this
		// activity.
		LFHttpClient.getInstance().getAsync(this, RestAPI.getInstance().PACKAGE_GET, null, new MyPackageRequestCallback(this));
	}

	public void onPackageLoaded(LFHttpClient.OkHttpResponse<String> response) {
		// listView stays null until the first call here, which makes the stub visible and wires up
		// the list; later calls reuse it.
		if (listView == null) {
			listViewStub.setVisibility(View.VISIBLE);
			initListView();
		}

		if (viewFlipper.getDisplayedChild() != 1) {
			viewFlipper.setDisplayedChild(1);
		}
		// The spinner is stopped and the refresh time stamped before parsing, so this happens even
		// when the body turns out to be unusable.
		listView.onRefreshComplete();
		RefreshTimeUtil.getInstance().saveRefreshTime(RefreshTimeUtil.KEY_MY_PACKAGE);
		listView.getLoadingLayoutProxy().setLastUpdatedLabel(
				RefreshTimeUtil.getInstance().getLastUpdatedLabel(RefreshTimeUtil.KEY_MY_PACKAGE));

		// Cleared first so that every path below that adds nothing, such as bad JSON or a missing
		// key, leaves an empty list and the empty view.
		gifts.clear();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response.responseBody);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (jsonObject != null) {
			// Expects {"response":{"data":{"items":[...]}}}; a missing "response" or "data" skips
			// the refill and notifies with the list still empty.
			JSONObject jsonObjectResponse = jsonObject.optJSONObject("response");
			JSONObject jsonObjectData = jsonObjectResponse == null ? null : jsonObjectResponse.optJSONObject("data");
			if (jsonObjectData != null) {
				JSONArray jSONArray = jsonObjectData.optJSONArray("items");
				// An absent or zero-length items array returns here with the list empty and the
				// shared Gifts package list left untouched.
				if (jSONArray == null || jSONArray.length() == 0) {
					adapter.notifyDataSetChanged();
					return;
				}

				// The app-wide Gifts package list is replaced by the new items and then copied
				// into gifts, so other readers of Gifts see the same data.
				Gifts.getInstance().clearAllPackageList();
				Gifts.getInstance().updatePackageList(jSONArray);
				gifts.clear();
				gifts.addAll(Gifts.getInstance().getAllRoomPackageList());
			}

			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	public void showFailed() {
		// The list exists only after a successful load, so a failure on the first request has no
		// spinner to stop.
		if (listView != null) {
			listView.onRefreshComplete();
		}

		// A ViewStub can be inflated only once, so the inflated view is kept and the retry
		// listener is attached a single time.
		if (failedView == null) {
			failedView = failedViewStub.inflate();
			((Button) failedView.findViewById(R.id.btn_retry)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					requestPackage();
				}
			});
		}

		if (viewFlipper.getDisplayedChild() != 2) {
			viewFlipper.setDisplayedChild(2);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops every pending callback and message of handler, since a null token matches all of
		// them.
		handler.removeCallbacksAndMessages(null);
	}
}
