/*
 * Shows recharge items in a three-column grid and loads them through RechargeApi. onCreate
 * registers with EventDispatcher, sets up the grid, adapter and item decoration, and starts
 * loading behind the loading view. The reply arrives as a type-36 event in aquiredRechargeInfo,
 * which either fills the adapter or shows the error view. The retry button gets a
 * RetryClickListener, and the action bar's back button gets a RechargeBackClickListener.
 */
package com.youku.crazytogether.recharge.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.BaseActivity;
import com.youku.crazytogether.R;
import com.youku.crazytogether.eventbus.EventDispatcher;
import com.youku.crazytogether.eventbus.EventHandler;
import com.youku.crazytogether.eventbus.EventMessage;
import com.youku.crazytogether.eventbus.LiveEventListener;
import com.youku.crazytogether.recharge.adapter.RechargeAdapter;
import com.youku.crazytogether.recharge.adapter.RechargeItemDecoration;
import com.youku.crazytogether.recharge.api.RechargeApi;
import com.youku.crazytogether.recharge.model.ChargeItem;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;

import java.util.List;

public class RechargeActivity extends BaseActivity implements
		LiveEventListener {

	public static final void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, RechargeActivity.class);
		context.startActivity(intent);
	}

	RechargeAdapter adapter;

	GridLayoutManager layoutManager;

	@Bind(R.id.main_list)
	RecyclerView mRecyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initActionBar();

		// Registration happens before loadRechargeInfo so that the type-36 reply has a listener;
		// it is undone in onDestroy.
		EventDispatcher.getInstance().register(this);

		MobclickAgent.onEvent(this, "payment_start");

		// Each row has three spans, and the manager is then handed a RechargeSpanSizeLookup
		// through its method a.
		layoutManager = new GridLayoutManager(this, 3);

		adapter = new RechargeAdapter();

		layoutManager.a(new RechargeSpanSizeLookup(this));

		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.a(new RechargeItemDecoration());

		loadRechargeInfo();

	}

	@EventHandler(eventType = 36)
	public void aquiredRechargeInfo(EventMessage em) {

		// A true result shows the content view, and the adapter items are replaced only when the
		// model list is non-empty; a null or empty list leaves the adapter unchanged. A false
		// result shows the error view.
		if(em.getBoolean("result")){
			showContentView();
			chargeItems = (List<ChargeItem>) em.getObject("model");
			if (chargeItems != null && chargeItems.size() > 0) {
				adapter.setItems(chargeItems);
			}
		}else{
			showErrorView();
		}
	}

	/**
	 * This stays null until a successful event arrives, and onResume checks it before calling
	 * adapter.c(0).
	 */
	List<ChargeItem> chargeItems;

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventDispatcher.getInstance().unregister(this);
	}

	final void loadRechargeInfo() {
		showLoadingView();
		// Returns at once; the outcome arrives later as the type-36 event.
		RechargeApi.requestRechargeInfo(RechargeActivity.this, null);
	}

	private void initActionBar() {
		View actionBar = getLayoutInflater().inflate(
				R.layout.layout_actionbar_common, null);
		getActionBar().setCustomView(
				actionBar,
				new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, DensityUtil.dip2px(80.0F)));
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);
		TextView title = (TextView) ButterKnife.findById(actionBar, R.id.title);
		title.setText(R.string.recharge_name);
		final ImageView back = ButterKnife.findById(actionBar, R.id.back);
		back.setOnClickListener(new RechargeBackClickListener(this));
	}

	@Override
	protected boolean needRetryView() {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		AppStatisticsUtil.onActivityResume();
		// adapter.c(0) is called only after items have loaded at least once.
		if (chargeItems != null) {
			adapter.c(0);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_activity_recharge;
	}

	@Override
	public void handleRetryEvent(View ct) {
		super.handleRetryEvent(ct);
		// The retry button may be absent from ct, hence the null check; when present, its click
		// goes to a RetryClickListener.
		View view = ButterKnife.findById(ct, R.id.btn_retry);
		if (view != null) {
			view.setOnClickListener(new RetryClickListener(this));
		}
	}

}
