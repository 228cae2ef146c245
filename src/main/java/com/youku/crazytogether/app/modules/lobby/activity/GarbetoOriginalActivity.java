/*
 * Shows a list screen with a custom action bar and a retry button inside a view flipper. onCreate
 * sets up the action bar, hooks the retry button, then calls loadData. loadData shows a waiting
 * dialog and starts an asynchronous GET whose outcome goes to LoadDataCallback. initListView wires
 * the pull-to-refresh list with its adapter, item-click and refresh listeners, and the
 * last-updated label. A handler on the main looper is created together with the activity.
 */
package com.youku.crazytogether.app.modules.lobby.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.components.utils.RefreshTimeUtil;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.DeviceUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

public class GarbetoOriginalActivity extends Activity {

	ViewFlipper container;
	PullToRefreshListView pullRefreshView;
	Context context = this;
	private ListView listView;
	OriginalListAdapter adapter;
	private Button retryButton;


	/**
	 * Bound to the main looper, so its messages run on the UI thread whichever thread sends them.
	 */
	Handler handler = new OriginalHandler(this, Looper.getMainLooper());


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.garbeto_original_layout);
		initActionBar();

		container = (ViewFlipper) findViewById(R.id.garbeto_original_container);

		// The retry button is looked up inside the flipper container rather than across the whole
		// window.
		retryButton = (Button) container.findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(retryClickListener);

		loadData();
	}

	/**
	 * A field initializer runs at construction, so this listener is already set when onCreate
	 * attaches it above.
	 */
	private View.OnClickListener retryClickListener = new RetryClickListener(this);


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(GarbetoOriginalActivity.this);
		// Marks the application as in the foreground each time this screen resumes; onPause here
		// does not clear it.
		CrazyTogetherApp.getInstance().setForeground(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(GarbetoOriginalActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	final void initListView() {
		pullRefreshView = (PullToRefreshListView) findViewById(R.id.list_view);
		// The adapter and the item-click listener go on the inner ListView that the
		// pull-to-refresh view wraps, not on the wrapper.
		listView = pullRefreshView.getRefreshableView();
		adapter = new OriginalListAdapter(this,this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));

		// The last-updated label is read from the shared refresh-time store under the
		// original-list key.
		pullRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel(RefreshTimeUtil.getInstance().getLastUpdatedLabel(RefreshTimeUtil.ORIGINAL_LIST_KEY));
		pullRefreshView.setOnRefreshListener(new RefreshListener(this));
	}

	private void initActionBar() {
		View view = getLayoutInflater().inflate(R.layout.layout_actionbar_common, null);
		// The custom bar spans the full screen width and is 80dp tall.
		getActionBar().setCustomView(view, new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, DeviceUtils.dpToPx(80.0F)));
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);

		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(getResources().getString(R.string.lf_garbeto_original));
		ImageView back = (ImageView) view.findViewById(R.id.back);
		back.setOnClickListener(new BackClickListener(this));
	}

	final void loadData() {
		WaitingProgressDialog.show(this, "获取数据中", true, true);
		// No request parameters are sent; both the response and any failure are handled by
		// LoadDataCallback.
		LFHttpClient.getInstance().getAsync(this, ApiUrls.getInstance().originalListUrl, null, new LoadDataCallback(this));
	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation pair is applied right after finish so that it replaces the default
		// transition.
		overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
	}
}
