/*
 * Shows a paged list of dynamic messages, fetched over the EventBus: loadMessages posts a
 * LoadMessagesRequest, and the answer comes back on the main thread as a MessageListEvent on
 * success or a MessageOperationEvent on failure. A ViewFlipper switches between the loading page
 * (child 0), the list (child 1) and the error page (child 2). A footer ViewSwitcher swaps the
 * load-more button (child 0) for a loading text (child 1). pageIndex, lastMessageId and hasMore
 * form the shared paging state: the load-more button advances pageIndex, a non-empty page records
 * its last id as the cursor, and an empty page clears hasMore and steps pageIndex back. Reporting
 * a message runs through a Handler message, an HTTP request and a single-button dialog.
 */
package com.youku.crazytogether.app.modules.lobby.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.db.message.model.DynamicMessageBean;
import com.youku.crazytogether.app.components.utils.RefreshTimeUtil;
import com.youku.crazytogether.app.constants.AppNotifier;
import com.youku.crazytogether.app.events.message.LoadMessagesRequest;
import com.youku.crazytogether.app.events.message.MessageListEvent;
import com.youku.crazytogether.app.events.message.MessageOperationEvent;
import com.youku.crazytogether.app.modules.lobby.adapter.DynamicMessageListAdapter;
import com.youku.crazytogether.app.widgets.CommonToolBarLayout;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class DynamicMessageListActivity extends Activity {

	/**
	 * Page switcher for the whole screen: child 0 shows while the first page loads, child 1 holds
	 * the list, child 2 is the network error page.
	 */
	ViewFlipper viewFlipper;
	private Button retryButton;

	// Listview
	private PullToRefreshListView refreshListView;
	private ListView listView;
	DynamicMessageListAdapter adapter;
	/**
	 * Footer switcher: child 0 is the load-more button, child 1 the loading text shown while a
	 * request is out.
	 */
	ViewSwitcher loadMoreSwitcher;
	private Button loadMoreButton;

	// Paging Parameters
	int lastPosition = -1;
	/**
	 * Zero-based page being requested; 0 means the first page, whose result replaces the adapter's
	 * contents instead of being appended.
	 */
	int pageIndex;
	/**
	 * Id of the last message of the most recent non-empty page, sent with every request as the
	 * paging cursor; it is 0 before any page arrives.
	 */
	public long lastMessageId;
	/**
	 * Count of loads triggered by the scroll listener; that listener copies it into pageIndex
	 * instead of incrementing pageIndex directly.
	 */
	int loadCount = 0;
	
	private final int firstCode = 0x00000a0;//160
	private final int secondCode = 0x00000a1;//161
	
	/**
	 * Cleared once a page comes back empty; the load-more, scroll and retry handlers all return
	 * early while it is false, and nothing in this class sets it back to true.
	 */
	boolean hasMore = true;
	
	/**
	 * Puts the caller's comeFrom value in the intent, to be forwarded with each load request. The
	 * context must be an Activity, because it is cast to play the slide-in transition.
	 */
	public static void start(Context context, int comeFrom){
		Intent launcher = new Intent(context,DynamicMessageListActivity.class);
		launcher.putExtra("comeFrom", comeFrom);
		context.startActivity(launcher);
		((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dynamic_messagelist_activity_layout);
		// Subscribes to MessageListEvent and MessageOperationEvent before the first request is
		// posted; onDestroy undoes this.
		EventBus.getDefault().register(this);
		initToolBar();
		initViews();
		loadMessages();
	}
	
	// ******************************************************* Load Messages Start ***********************************************************

	final void loadMessages() {
		// Only the first page covers the screen with the loading page; later pages just switch the
		// footer to its loading text.
		if (pageIndex == 0){
			viewFlipper.setDisplayedChild(0);
		}
		loadMoreSwitcher.setDisplayedChild(1);
		
		// Asks for 20 messages of page pageIndex after lastMessageId; comeFrom defaults to 0 when
		// the intent lacks it.
		EventBus.getDefault().post(new LoadMessagesRequest(pageIndex, 20, lastMessageId, getIntent().getIntExtra("comeFrom", 0)));
	}

	/**
	 * Handles the result of a load request: restores the list page and the footer button, then
	 * either fills the adapter or marks the end of the data.
	 */
	public void onEventMainThread(MessageListEvent event) {
		viewFlipper.setDisplayedChild(1);
		loadMoreSwitcher.setDisplayedChild(0);
		loadMoreButton.setText(getResources().getString(R.string.lf_dynamic_messagelist_loadmore_msg));

		if (event.getMessages()!=null && event.getMessages().size()>0){
			
			// Page 0 replaces the list, so a reload from the start does not duplicate rows; later
			// pages append.
			if (pageIndex == 0){
				adapter.setMessages(event.getMessages());
			}else{
				adapter.addMessages(event.getMessages());
			}
			
			// Sets the cursor for the next request. For example, a page whose last bean has id
			// 9876 makes the next LoadMessagesRequest carry 9876.
			lastMessageId = ((DynamicMessageBean) event.getMessages().get(event.getMessages().size() - 1)).id;
			
		}else{
			// A null or empty page means there is no more data. The button text changes, and
			// pageIndex steps back so it names the last page that held data.
			hasMore = false;
			loadMoreButton.setText(getResources().getString(R.string.lf_dynamic_messagelist_loading_more_no_msg));
			decrementPage();
		}
		
	}
	
	/**
	 * Steps pageIndex back by one, clamped at 0: from 3 it goes to 2, and from 0 it stays 0.
	 */
	private void decrementPage(){
		pageIndex--;
		if (pageIndex<=0){
			pageIndex = 0;
		}
	}
	
	/**
	 * Handles a failed load. On the first page the whole screen switches to the error page; on
	 * later pages the list stays and only the footer button shows the load-error text.
	 */
	public void onEventMainThread(MessageOperationEvent event) {
		try {
			if (pageIndex==0){
				int statusCode = event.code;
				TextView errorCodeView = (TextView) findViewById(R.id.lf_btn_networkstate_error_detail);
				errorCodeView.setVisibility(View.GONE);
				// Only these HTTP status codes are shown as a number on the error page; for any
				// other code the detail view stays hidden.
				if (statusCode == 404 || statusCode == 401 || statusCode == 403 || statusCode == 500 || statusCode == 501 || statusCode == 502 || statusCode == 503)
				{
					errorCodeView.setVisibility(View.VISIBLE);
					errorCodeView.setText(""+statusCode);
				}
				setNetworkErrorLinks();
				
				// 显示出错页面
				viewFlipper.setDisplayedChild(2);
			}else{
				viewFlipper.setDisplayedChild(1);
				loadMoreSwitcher.setDisplayedChild(0);
				loadMoreButton.setText(getResources().getString(R.string.load_error));
			}
			// Undoes the page advance, so the next load-more or retry asks for the same page
			// again; on page 0 it stays at 0.
			decrementPage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the help text from HTML, then rebuilds it so that each URLSpan is replaced by a
	 * UrlSpanClickListener. Each replacement covers the same character range and is built with
	 * this activity and the link's URL.
	 */
	private void setNetworkErrorLinks() {
		String contact = "你可以检查网络连接情况" + "或者尝试刷新" + "，如仍然无法解决，可以加入客服群" + "<a href=\"qq\" style=\"color:#0badb1; text-decoration:none;\">"
				+ "123456789" + "</a>" + " 询问";

		TextView contactView = (TextView) findViewById(R.id.lf_tv_networkstate_userdo);
		contactView.setText(Html.fromHtml(contact));
		// LinkMovementMethod lets taps on the text reach the clickable spans.
		contactView.setMovementMethod(LinkMovementMethod.getInstance());

		CharSequence text = contactView.getText();
		// When the text is not a Spannable, the HTML-derived text set above is left as it is.
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) contactView.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// Removes every span, including the link styling from the anchor, before the
			// replacement spans are added.
			style.clearSpans();
			for (URLSpan url : urls) {
				UrlSpanClickListener protocol = new UrlSpanClickListener(this, url.getURL());
				// Span positions are read from sp, because style no longer carries any spans.
				style.setSpan(protocol, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			contactView.setText(style);
		}
	}

	// ******************************************************* Load Messages End ***********************************************************

	private void initToolBar() {
		CommonToolBarLayout toolBar = (CommonToolBarLayout) findViewById(R.id.id_toolbar);
		// The left toolbar button closes the screen with the backward transition; the right button
		// has an empty callback.
		toolBar.setLeftRightListener(new ToolBarListener(this));
	}

	private void initViews() {
		// StateSwitcher
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper_id);
		// Starts on the loading page until the first result or error arrives.
		viewFlipper.setDisplayedChild(0);

		retryButton = (Button) viewFlipper.findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(retryClickListener);

		// PullToRefresh
		refreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView_id);
		// The label shows the last refresh time stored under the dynamic-message key.
		refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(RefreshTimeUtil.getInstance().getUpdateTime(RefreshTimeUtil.DYNAMIC_MESSAGE));
		refreshListView.setOnRefreshListener(refreshListener);
		// Pull-to-refresh is disabled, so paging relies on the footer and scroll handlers rather
		// than on pulling.
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		refreshListView.setPullToRefreshOverScrollEnabled(false);

		// ListView
		listView = refreshListView.getRefreshableView();
		// Per the true/false flags, image loading pauses during touch scrolling but not during a
		// fling.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));

		// The footer is inflated without a parent and added before setAdapter, which ListView on
		// older platform versions requires for footers.
		View footerView = LayoutInflater.from(this).inflate(R.layout.dynamic_msg_listview_footer_layout, null);
		loadMoreSwitcher = (ViewSwitcher) footerView.findViewById(R.id.viewSwitcher_id);

		loadMoreButton = (Button) loadMoreSwitcher.findViewById(R.id.btnLoadMore_id);
		loadMoreButton.setText(getResources().getString(R.string.lf_dynamic_messagelist_loadmore_msg));
		loadMoreButton.setOnClickListener(loadMoreClickListener);

		TextView loadMoreText = (TextView) footerView.findViewById(R.id.tv_loading_more_id);
		loadMoreText.setText(getResources().getString(R.string.lf_dynamic_messagelist_loading_more_msg));

		loadMoreSwitcher.setDisplayedChild(0);
		listView.addFooterView(footerView);
		
		// Empty View
		View emptyView = LayoutInflater.from(this).inflate(R.layout.common_listview_emptyview, null);
		TextView emptyTextView = (TextView) emptyView.findViewById(R.id.empty_textView_id);
		emptyTextView.setText(getResources().getString(R.string.lf_dynamic_messagelist_empty_msg));
		// The empty view shows the no-messages text whenever the adapter holds no rows.
		refreshListView.setEmptyView(emptyView);

		// Adapter
		adapter = new DynamicMessageListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	PullToRefreshBase.c<ListView> refreshListener = new RefreshListener(this);
	
	/**
	 * Like the other nested listeners here, it is static and reaches the activity only through a
	 * WeakReference, so the listener itself does not keep the activity reachable.
	 */
	private static class RefreshListener implements PullToRefreshBase.c<ListView>{

		private WeakReference<DynamicMessageListActivity> wrf;
		
		public RefreshListener(DynamicMessageListActivity activity){
			this.wrf = new WeakReference<DynamicMessageListActivity>(activity);
		}
		
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			
		}
		
	}

	// ListView Item click listener
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	private static class ItemClickListener implements AdapterView.OnItemClickListener{

		private WeakReference<DynamicMessageListActivity> wrf;
		
		public ItemClickListener(DynamicMessageListActivity activity){
			this.wrf = new WeakReference<DynamicMessageListActivity>(activity);
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			DynamicMessageListActivity activity = wrf.get();
			if (!activity.hasMore){
				return;
			}
			
			if (activity.adapter.getCount() == 0)
				return;
		}
		
	}

	private View.OnClickListener loadMoreClickListener = new LoadMoreClickListener(this);
	/**
	 * Handles the footer button: it advances to the next page and loads it, but only while hasMore
	 * is set and the list already holds rows. A click before the first page arrives or after the
	 * end does nothing.
	 */
	private static class LoadMoreClickListener implements View.OnClickListener{

		private WeakReference<DynamicMessageListActivity> wrf;
		
		public LoadMoreClickListener(DynamicMessageListActivity activity){
			this.wrf = new WeakReference<DynamicMessageListActivity>(activity);
		}
		
		@Override
		public void onClick(View v) {
			DynamicMessageListActivity activity = wrf.get();
			if (!activity.hasMore){
				return;
			}
			
			if (activity.adapter.getCount() == 0)
				return;
			
			// Incremented here and stepped back by decrementPage if that page fails or comes back
			// empty.
			activity.pageIndex++;
			activity.loadMessages();
		}
		
	}

	private AbsListView.OnScrollListener scrollListener = new ScrollListener(this);
	/**
	 * When scrolling comes to rest at the bottom of the list, it loads the next page, subject to
	 * the same hasMore and non-empty guards as the footer button.
	 */
	private static class ScrollListener implements AbsListView.OnScrollListener{

		private WeakReference<DynamicMessageListActivity> wrf;
		
		public ScrollListener(DynamicMessageListActivity activity){
			this.wrf = new WeakReference<DynamicMessageListActivity>(activity);
		}
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			DynamicMessageListActivity activity = wrf.get();
			if (!activity.hasMore){
				return;
			}
			
			if (activity.adapter.getCount() == 0)
				return;

			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// The list's own getAdapter includes the footer row, so the first test means the
				// footer is visible. The second test requires the bottom to lie beyond the
				// position that triggered the last load, so stopping twice at the same bottom does
				// not request twice.
				if (activity.listView.getLastVisiblePosition() == activity.listView.getAdapter().getCount() - 1 && activity.listView.getLastVisiblePosition() > activity.lastPosition) {
					activity.loadCount++;
					// pageIndex is set from loadCount, not incremented, so any change made by the
					// footer button or by decrementPage is overwritten here.
					activity.pageIndex = activity.loadCount;
					activity.loadMessages();
					activity.lastPosition = activity.listView.getLastVisiblePosition();
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
		
	}

	private View.OnClickListener retryClickListener = new RetryClickListener(this);
	/**
	 * Retries only while the list is still empty, which is the case after the first page has
	 * failed. decrementPage has held pageIndex at 0, so the first page is requested again.
	 */
	private static class RetryClickListener implements View.OnClickListener{

		private WeakReference<DynamicMessageListActivity> wrf;
		
		public RetryClickListener(DynamicMessageListActivity activity){
			this.wrf = new WeakReference<DynamicMessageListActivity>(activity);
		}
		
		@Override
		public void onClick(View v) {
			DynamicMessageListActivity activity = wrf.get();
			if (!activity.hasMore){
				return;
			}
			
			if (activity.adapter.getCount() != 0)
				return;
			
			activity.loadMessages();
		}
		
	}

	/**
	 * Reports one message. It checks connectivity first, shows a waiting dialog, then sends the
	 * content's eid and etype to the report URL; LoadResponseCallback closes the dialog.
	 */
	private void reportMessage(DynamicMessageBean bean) {
		try {
			// 没有网络时
			if (!NetWorkUtil.isNetworkConnected(this)) {
				AppNotifier.showNoNetwork(this, "");
				return;
			}
			
			WaitingProgressDialog.show(this, "", true, true);
			LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
			paramsBuilder.put("", bean.content.eid).put("etype", bean.content.etype);

			LFHttpClient.getInstance().request(this, ApiUrls.getInstance().reportDynamicUrl, paramsBuilder.build(), new LoadResponseCallback(this));
		} catch (Exception e) {
			// If building or sending the request throws, no callback will run, so the waiting
			// dialog is closed here.
			e.printStackTrace();
			WaitingProgressDialog.close();
		}
	}
	
	/**
	 * Handles the report result. Both outcomes close the waiting dialog; success shows the
	 * thank-you dialog, and failure shows the server's message only for status 300.
	 */
	private static class LoadResponseCallback extends ResponseCallback{

		private WeakReference<DynamicMessageListActivity> wrf;
		
		public LoadResponseCallback(DynamicMessageListActivity activity){
			this.wrf = new WeakReference<DynamicMessageListActivity>(activity);
		}
		
		@Override
		protected void onSuccess(JSONObject result) {
			DynamicMessageListActivity activity = wrf.get();
			WaitingProgressDialog.close();
			activity.showDialog("感谢您的举报!");
			
			// On page 0 the flipper is switched back to its first child.
			if (activity.pageIndex==0){
				activity.viewFlipper.setDisplayedChild(0);
			}
			
		}
		
		@Override
		protected void onFailure(int statusCode, String error_msg) {
		    WaitingProgressDialog.close();
		    if (statusCode==300){
		    	DynamicMessageListActivity activity = wrf.get();
				activity.showDialog(error_msg);
		    }
		}
	}

	/**
	 * Message code 0x00000a0 carries a DynamicMessageBean in obj and starts reportMessage; code
	 * 0x00000a1 falls through to default and, like every other code, does nothing.
	 */
	private static class UiHandler extends Handler{

		private WeakReference<DynamicMessageListActivity> wrf;
		
		public UiHandler(DynamicMessageListActivity activity){
			this.wrf = new WeakReference<DynamicMessageListActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			DynamicMessageListActivity activity = wrf.get();
			switch (msg.what) {
			case 0x00000a0:
				DynamicMessageBean bean = (DynamicMessageBean) msg.obj;
				activity.reportMessage(bean);
				break;
			case 0x00000a1:

			default:
				break;
			}

		}
	}

	/**
	 * Created while the activity is constructed, so it handles messages on the main thread's
	 * looper.
	 */
	Handler uiHandler = new UiHandler(this);

	/**
	 * Shows a single-button dialog. The width and content view are applied after show() because
	 * the dialog window is set up by then. The width is the screen width minus 72dp: at density 3
	 * on a 1080px screen, 1080 - 216 = 864px.
	 */
	private void showDialog(String content) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();

		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth() - DensityUtils.dpToPx(72);
		dialog.getWindow().setAttributes(lp);

		dialog.setContentView(R.layout.dialog_singlebtn_no_title_layout);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		TextView tvMessage = (TextView) dialog.findViewById(R.id.dialog_message);
		tvMessage.setText(content);
		Button btnConfirm = (Button) dialog.findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(new DialogConfirmListener(this, dialog));
	}
	
	/**
	 * Dismisses the dialog, then on page 0 switches the flipper back to child 0, as the report
	 * success path does.
	 */
	private static class DialogConfirmListener implements View.OnClickListener{

		private WeakReference<DynamicMessageListActivity> wrf;
		private WeakReference<AlertDialog> wdf;
		
		public DialogConfirmListener(DynamicMessageListActivity activity, AlertDialog dialog){
			this.wrf = new WeakReference<DynamicMessageListActivity>(activity);
			this.wdf = new WeakReference<AlertDialog>(dialog);
		}
		
		@Override
		public void onClick(View v) {
			wdf.get().dismiss();
			
			DynamicMessageListActivity activity  = wrf.get();
			if (activity.pageIndex==0){
				activity.viewFlipper.setDisplayedChild(0);
			}
		}
		
	}

	private static class ToolBarListener implements CommonToolBarLayout.LeftRightListener{

		private WeakReference<DynamicMessageListActivity> wrf;
		
		public ToolBarListener(DynamicMessageListActivity activity){
			this.wrf = new WeakReference<DynamicMessageListActivity>(activity);
		}
		
		@Override
		public void leftButtonCallBack() {
			DynamicMessageListActivity activity = wrf.get();
			activity.finish();
			activity.overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
		}

		@Override
		public void rightButtonCallBack() {
			
		}
		
	}

	// ******************************************************* Event Methods Start ***********************************************************

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops EventBus from delivering results to this activity after it is
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finish is called explicitly so that the left-fade transition can be applied right after
		// it.
		finish();
		overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
	}

	// ******************************************************* Event Methods End ***********************************************************
}
