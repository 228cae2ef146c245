/*
 * Shows a paged list of dynamic messages. loadData posts a MessageListRequestEvent to the default
 * EventBus. The event carries the page, a page size of 20, the last loaded message id and the
 * comeFrom extra, and the two onEventMainThread handlers either fill the list or show an error.
 * The fields page, hasMore, state and lastMessageId are shared between the load triggers (footer
 * button, retry button, refresh listener) and the result handlers, which roll page back when a
 * load returns nothing or fails. A ViewFlipper switches between a loading screen (child 0), the
 * list or empty view (child 1) and an error screen (child 2), and a footer ViewSwitcher swaps the
 * load-more button (child 0) for a loading label (child 1).
 */
package com.youku.crazytogether.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.adapter.DynamicMessageListAdapter;
import com.youku.laifeng.Message.event.ErrorEvent;
import com.youku.laifeng.Message.event.MessageListRequestEvent;
import com.youku.laifeng.Message.event.MessageListResultEvent;
import com.youku.laifeng.messagesupport.model.DynamicMessageBean;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.utils.DateUtils;
import com.youku.laifeng.navigator.LoginNavigator;

import de.greenrobot.event.EventBus;

/**
 * 消息列表界面
 * 
 */

public class DynamicMessageListActivity extends Activity {

	/**
	 * The context must be an Activity, because it is cast to one to set the enter animation; a
	 * plain application context would throw ClassCastException. comeFrom is read back in every
	 * loadData call, defaulting to 0.
	 */
	public static void start(Context context,int comeFrom) {
		Intent intent = new Intent(context, DynamicMessageListActivity.class);
		intent.putExtra("comeFrom", comeFrom);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(
				R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
	}

	ViewFlipper viewFlipper;
	ViewSwitcher footerSwitcher;
	/**
	 * Zero-based page index. Load triggers raise it before calling loadData, and rollbackPage
	 * lowers it again when that page brings nothing back.
	 */
	int page;
	boolean hasMore = true;
	int state = 0;// 0:初始状态, 1：正在加载下一页数据, 2:列表头部的刷新状态

	/**
	 * Request code passed to DynamicMessageDetailActivity for messages with etype 3 or 4.
	 */
	private final int requestCodeOne = 160;
	/**
	 * Request code passed to DynamicMessageDetailActivity for messages with etype 5.
	 */
	private final int requestCodeTwo = 161;

	DynamicMessageListAdapter adapter;
	private ListView listView;

	private Button loadMoreButton;
	private Button retryButton;
	private PullToRefreshListView pullToRefreshListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LibAppApplication.addActivity(this);
		setContentView(R.layout.dynamic_messagelist_activity_layout);
		EventBus.getDefault().a(this);
		initActionBar();
		initViews();
		loadData();
	}

	private void initActionBar() {
		// 自定义ActionBar
		// 设置使用自定义的ActionBar
		View actionBarlayout = this.getLayoutInflater().inflate(
				R.layout.layout_actionbar_common2, null);
		// The custom bar spans the full screen width in pixels and takes its height from the
		// lf_week_start_actionbar_h dimension.
		getActionBar().setCustomView(
				actionBarlayout,
				new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels,
						(int) getResources().getDimension(
								R.dimen.lf_week_start_actionbar_h)));

		// 使自定义生效
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);

		TextView tvTitle = (TextView) actionBarlayout.findViewById(R.id.title);
		tvTitle.setText(getResources().getString(
				R.string.lf_dynamic_messagelist_title));
		ImageView backImageView = (ImageView) actionBarlayout
				.findViewById(R.id.back);
		backImageView.setOnClickListener(new BackClickListener(this));
	}
	
	class BackClickListener implements OnClickListener {
		Activity activity;
		public BackClickListener(Activity activity) {
			this.activity = activity;
		}
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

	private void initViews() {
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper_id);
		viewFlipper.setDisplayedChild(0);

		retryButton = (Button) viewFlipper.findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(retryClickListener);

		// 初始化PullToRefreshListView
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView_id);
		// The last-updated label is keyed by KEY_DYNAMIC_MESSAGE, so it is tracked separately from
		// other lists.
		pullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getInstance().getLastUpdateLabel(DateUtils.KEY_DYNAMIC_MESSAGE));
		pullToRefreshListView.setOnRefreshListener(refreshListener);
		// With both modes disabled, no pull gesture can start a refresh, so refreshListener only
		// runs if the mode is changed later.
		pullToRefreshListView.setMode(Mode.DISABLED);// 禁用下拉和上拉两种刷新模式
		pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);// 禁用越位滑动
		listView = pullToRefreshListView.getRefreshableView();// 获取ListView
		// Pauses image loading while the user drags the list, but not during a fling.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));

		// ----------------------------------------------------------------------------
		// 初始化ListView
		// 配置加载更多的FooterView
		View footerView = LayoutInflater.from(this).inflate(
				R.layout.dynamic_msg_listview_footer_layout, null);
		footerSwitcher = (ViewSwitcher) footerView
				.findViewById(R.id.viewSwitcher_id);
		loadMoreButton = (Button) footerSwitcher
				.findViewById(R.id.btnLoadMore_id);
		loadMoreButton.setText(getResources().getString(
				R.string.lf_dynamic_messagelist_loadmore_msg));
		loadMoreButton.setOnClickListener(loadMoreClickListener);
		TextView tv = (TextView) footerView
				.findViewById(R.id.tv_loading_more_id);
		tv.setText(getResources().getString(
				R.string.lf_dynamic_messagelist_loading_more_msg));
		// Starts on the load-more button; loadData switches to the loading label and the result
		// handlers switch back.
		footerSwitcher.setDisplayedChild(0);
		// The footer is added before setAdapter below, because older ListView versions reject
		// addFooterView once an adapter is set.
		listView.addFooterView(footerView);

		// 配置Empty View
		View emptyView = LayoutInflater.from(this).inflate(
				R.layout.common_listview_emptyview, null);
		tv = (TextView) emptyView.findViewById(R.id.empty_textView_id);
		tv.setText(getResources().getString(
				R.string.lf_dynamic_messagelist_empty_msg));
		pullToRefreshListView.setEmptyView(emptyView);

		// 加入适配器
		adapter = new DynamicMessageListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Resets paging so the result replaces the adapter contents instead of appending, and
	 * re-enables hasMore after an earlier empty page.
	 */
	OnRefreshListener<ListView> refreshListener = new OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			state = 2;
			page = 0;
			hasMore = true;
			loadData();
		}
	};

	/**
	 * Adapter position of the last tapped message; it stays -1 until a DynamicMessageBean is
	 * tapped.
	 */
	int selectedIndex = -1;
	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Object obj = adapter.getItem(position);
			if (obj instanceof DynamicMessageBean) {
				selectedIndex = position;
				DynamicMessageBean bean = (DynamicMessageBean) obj;
				// etype 2 items need a live-room check. The listed status codes block entry with a
				// tip dialog: "2" gives the closed text and the other four give the banned text.
				// Any other status goes to the server check, and status must be non-null here.
				if (bean.content.etype == 2) {
					if (bean.status.equals("2")
							|| bean.status.equals("7")
							|| bean.status.equals("8")
							|| bean.status.equals("3")
							|| bean.status.equals("4")) {
						// 由后台管理判断（被禁用或关播）
						String msg = bean.status.equals("2") ? "直播间已关播"
								: "直播间违规被封";
						showTipDialog(msg);
					} else {
						sendEventRequest(bean);
					}
				} else if (bean.content.etype == 3 || bean.content.etype == 4) {
					// etype 3/4 and etype 5 open the same detail screen and differ only in the
					// request code; any other etype is ignored.
					DynamicMessageDetailActivity.start(
							DynamicMessageListActivity.this, bean,
							requestCodeOne);
				} else if (bean.content.etype == 5) {
					DynamicMessageDetailActivity.start(
							DynamicMessageListActivity.this, bean,
							requestCodeTwo);
				} else {
					// 未定义的消息
				}
			}
		}
	};

	/**
	 * 检测活动直播是否关闭
	 */
	private void sendEventRequest(final DynamicMessageBean bean) {
		try {
			// With no connection, the flow goes to LoginNavigator.navigate and no request is sent.
			if (!NetWorkUtil.isNetworkConnected(this)) {
				LoginNavigator.navigate(DynamicMessageListActivity.this, "");
				return;
			}
			// The progress dialog is shown before the request and is closed here only if building
			// or sending it throws.
			WaitingProgressDialog.show(this, "", true, true);
			LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
			// Sends the event's eid and etype to eventCheckUrl; MessageResponseCallback receives
			// the reply.
			params.put("", bean.content.eid).put("etype", bean.content.etype);
			LFHttpClient.getInstance().request(this,
					UrlConfig.getInstance().eventCheckUrl,
					params.build(), new MessageResponseCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
			WaitingProgressDialog.close();
		}
	}

	/**
	 * 显示单按钮提示对话框
	 */
	private void showTipDialog(String msg) {
		AlertDialog dialog = new AlertDialog.Builder(
				DynamicMessageListActivity.this).create();
		// The dialog is shown before setContentView, so the custom layout replaces the content the
		// AlertDialog installs when it is first created.
		dialog.show();
		Display display = getWindowManager()
				.getDefaultDisplay();
		// 设置宽度
		WindowManager.LayoutParams lp = dialog
				.getWindow().getAttributes();
		// Sets the dialog width to the screen width minus DensityUtil.dip2px(72.0F).
		lp.width = display.getWidth()
				- (DensityUtil.dip2px(72.0F));
		dialog.getWindow().setAttributes(lp);
		dialog.setContentView(R.layout.dialog_singlebtn_no_title_layout);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		TextView dialogMessage = (TextView) dialog
				.findViewById(R.id.dialog_message);
		dialogMessage.setText(msg);
		Button button = (Button) dialog.findViewById(R.id.btn_confirm);
		// The confirm button gets both this activity and the dialog.
		button.setOnClickListener(new DialogConfirmListener(DynamicMessageListActivity.this,dialog));
	}

	/**
	 * 加载更多点击事件
	 */
	private OnClickListener loadMoreClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// state 1 marks a next-page load in progress. The button text changes to its loading
			// message before the request goes out.
			state = 1;
			loadMoreButton.setText(getResources().getString(
					R.string.lf_dynamic_messagelist_loadingmore_first_msg));
			page += 1;
			loadData();
		}
	};

	private OnClickListener retryClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reloads the current page; after a failure, rollbackPage has already moved page back
			// to the page that failed or to 0.
			loadData();
		}
	};

	private OnScrollListener scrollListener = new OnScrollListener() {
		int first_idx, last_idx;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (state != 1 && scrollState == SCROLL_STATE_TOUCH_SCROLL
					|| scrollState == SCROLL_STATE_FLING) {
				// last_idx comes from onScroll as the index of the last visible row. This branch
				// loads the next page once that row is the adapter's last item and hasMore is
				// still true.
				if (last_idx == (adapter.getCount() - 1)) {
					if (hasMore) {
						loadMoreButton.setText(getResources().getString(
								R.string.lf_dynamic_messagelist_loading_msg));
						page += 1;
						loadData();
					} else {
						// 没有更多了
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			first_idx = firstVisibleItem;
			// Example: if rows 10 to 14 are visible, firstVisibleItem is 10 and visibleItemCount
			// is 5, so last_idx is 14.
			last_idx = firstVisibleItem + visibleItemCount - 1;

		}
	};

	Handler handler = new MessageListHandler(this);

	/**
	 * 加载页面数据
	 */
	final void loadData() {
		// The full loading screen appears only for the first page; later pages show loading only
		// in the footer.
		if (page == 0) {
			viewFlipper.setDisplayedChild(0);
		}
		footerSwitcher.setDisplayedChild(1);
		// Asks for 20 items, with lastMessageId as the cursor left by the previous non-empty
		// result.
		EventBus.getDefault().e(
				new MessageListRequestEvent(page, 20, lastMessageId, getIntent().getIntExtra(
						"comeFrom", 0)));
	}

	/**
	 * Id of the last message in the most recent non-empty result; it is sent with the next
	 * request.
	 */
	public long lastMessageId;

	public void onEventMainThread(MessageListResultEvent event) {
		// Any result, empty or not, leaves the loading screen and restores the load-more button.
		viewFlipper.setDisplayedChild(1);// 显示数据或者空界面
		footerSwitcher.setDisplayedChild(0);

		loadMoreButton.setText(getResources().getString(
				R.string.lf_dynamic_messagelist_loadmore_msg));
		if (event.getMessages() != null && event.getMessages().size() > 0) {
			// Page 0 replaces the adapter contents and later pages append. Each non-empty result
			// moves lastMessageId to its final item.
			if (page == 0) {
				adapter.setMessages(event.getMessages());
			} else {
				adapter.appendMessages(event.getMessages());
			}
			lastMessageId = ((DynamicMessageBean) event.getMessages().get(event.getMessages().size() - 1)).id;
		} else {
			// An empty page ends paging and undoes the increment. Example: if page 2 comes back
			// empty, page returns to 1, so the next attempt asks for page 2 again.
			hasMore = false;// 没有更多数据的情况
			loadMoreButton.setText(getResources().getString(
					R.string.lf_dynamic_messagelist_loading_more_no_msg));// 重新显示加载更多按钮
			rollbackPage();
		}
	}

	/**
	 * 回滚页码
	 */
	private void rollbackPage() {
		// Lowers the page by one but never below 0, so a failed or empty first page leaves page at
		// 0.
		page--;
		if (page <= 0) {
			page = 0;
		}
	}

	public void onEventMainThread(ErrorEvent event) {
		try {
			// A failure on the first page replaces the whole screen with the error view. A failure
			// on a later page keeps the loaded list and only puts the error text on the footer
			// button.
			if (page == 0) {
				int errorCode = event.code;
				TextView tv = (TextView) DynamicMessageListActivity.this
						.findViewById(R.id.lf_btn_networkstate_error_detail);
				// The detail line is hidden first and shown only for the listed HTTP status codes,
				// so other codes show the generic hint alone.
				tv.setVisibility(View.GONE);
				if (errorCode == 404 || errorCode == 401 || errorCode == 403
						|| errorCode == 500 || errorCode == 501
						|| errorCode == 502 || errorCode == 503) {
					tv.setVisibility(View.VISIBLE);
					tv.setText("" + errorCode);
				}

				this.showNetworkErrorHint();
				viewFlipper.setDisplayedChild(2);
			} else {
				viewFlipper.setDisplayedChild(1);// 显示数据或者空界面
				footerSwitcher.setDisplayedChild(0);

				loadMoreButton.setText(getResources().getString(
						R.string.load_error));// 重新显示加载更多按钮
			}
			// Example: if a load-more for page 1 fails, page returns to 0, and the next load-more
			// click asks for page 1 again.
			rollbackPage();// 失败的情况下回滚page
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示问题反馈信息
	 */
	private void showNetworkErrorHint() {
		TextView tvErrorHint = (TextView) DynamicMessageListActivity.this
				.findViewById(R.id.lf_tv_networkstate_userdo);
		CharSequence text = "你可以检查网络连接情况或者尝试刷新，如仍然无法解决，可以加入客服群<a href=\"qq\" style=\"color:#0badb1; text-decoration:none;\">123456789</a> 询问";
		// Html.fromHtml turns the anchor into a URLSpan, and LinkMovementMethod makes spans in the
		// TextView respond to taps.
		tvErrorHint.setText(Html.fromHtml(text.toString()));
		tvErrorHint.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence c = tvErrorHint.getText();
		if (c instanceof Spannable) {
			int end = c.length();
			Spannable spannable = (Spannable) tvErrorHint.getText();
			URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
			// The text is copied and all spans are cleared. Each URLSpan range then gets a
			// UrlClickSpan with the same URL, so taps go to UrlClickSpan rather than URLSpan's own
			// handling. Any non-link spans from fromHtml are dropped.
			SpannableStringBuilder style = new SpannableStringBuilder(c);
			style.clearSpans();
			for (URLSpan urlSpan : urlSpans) {
				UrlClickSpan clickSpan = new UrlClickSpan(
						DynamicMessageListActivity.this, urlSpan.getURL());
				style.setSpan(clickSpan, spannable.getSpanStart(urlSpan),
						spannable.getSpanEnd(urlSpan),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			tvErrorHint.setText(style);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		AppStatisticsUtil.onActivityResume();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().d(this);
		// Matches the addActivity call in onCreate.
		LibAppApplication.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Finishing here lets the left-fade exit animation be set right after; super.onBackPressed
		// has already finished the activity.
		DynamicMessageListActivity.this.finish();
		DynamicMessageListActivity.this.overridePendingTransition(
				R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
	}

}
