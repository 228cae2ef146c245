/*
 * Shows a paged list of dynamic messages with pull-to-refresh, a load-more footer and an error
 * page. Loading goes through EventBus: loadData posts a PullNewMessageEvent carrying the page
 * index, a page size of 20, the last message id seen and the comeFrom extra. The replies come back
 * as DynamicMessageListEvent or MessageErrorEvent, handled on the main thread. pageIndex,
 * endMessageId and hasMore are shared by refresh, load-more, retry and those handlers, and reset()
 * steps pageIndex back when a page yields nothing. Tapping an item either hands its link to the
 * IDynamicMessageListActivity service or fetches detail over HTTP, routing the reply through
 * mHandler.
 */
package com.youku.crazytogether.lobby.components.message.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Display;
import android.view.Gravity;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.message.adapter.DynamicMessageAdapter;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.messagewidget.IDynamicMessageListActivity;
import com.youku.laifeng.messagesupport.event.MessageEvents;
import com.youku.laifeng.messagesupport.model.DynamicMessageBean;

import de.greenrobot.event.EventBus;

public class DynamicMessageListActivity extends Activity {
	/**
	 * Child 0 is shown while a first-page request is pending, child 1 holds the list, and child 2
	 * is shown after a first-page error.
	 */
	private ViewFlipper viewFlipper;
	private Button retryButton;
	
	private SmartRefreshLayout smartRefreshLayout;
	private ListView mListView;
	private Button loadMoreButton;
	/**
	 * Shows child 1 while a request is in flight and child 0 once any reply arrives, so the
	 * load-more button only reappears after a response.
	 */
	private ViewSwitcher footerSwitcher;
	/**
	 * Zero-based page sent with each pull; zero means the adapter list is replaced rather than
	 * appended to.
	 */
	private int pageIndex;
	/**
	 * Id of the last item of the latest non-empty page, sent as a cursor with the next pull; it is
	 * zeroed on pull-to-refresh.
	 */
	public long endMessageId;
	private DynamicMessageAdapter adapter;
	
	private final int MSG_LOAD_SUCCESS = 0xA0;
	private final int MSG_LOAD_FAILED = 0xA1;
	/**
	 * 判断是否还有动态
	 */
	private boolean hasMore = true;

	private int lastVisibleIndex = 0;
	/**
	 * Btype of the last tapped item, kept so the detail reply handled later in mHandler can pass
	 * it on; -1 until an item is tapped.
	 */
	private int messageType = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_dynamic_messagelist_activity_layout);
        // The guard avoids registering twice, and registration has to happen before loadData so
        // the reply event is delivered here.
        if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        initActionBar();
        // initView must run before loadData, which switches viewFlipper and footerSwitcher.
        initView();
        LogUtil.i("lfdev", "DynamicMessageListActivity.getData()");
        loadData();
    }

	/**
	 * The context must be an Activity, because it is cast to one to apply the slide-in transition
	 * after starting.
	 */
	public static void start(Context context, int comeFrom){
        Intent intent = new Intent(context, DynamicMessageListActivity.class);
        intent.putExtra("comeFrom", comeFrom);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

	private void initActionBar(){
		CommonToolBarLayout mNavigationbar = (CommonToolBarLayout) findViewById(R.id.id_toolbar);
		mNavigationbar.setTitleText(Gravity.CENTER, R.color.lf_navigationbar_title, getResources().getString(R.string.lf_dynamic_messagelist_title));
		mNavigationbar.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
			@Override
			public void leftClick(View view) {
				com.youku.laifeng.baselib.service.ServiceLocator.getService(IDynamicMessageListActivity.class).onEvent_DYNAMICNOTIFY_BACK_CLICK(DynamicMessageListActivity.this);
				// The exit animation matches the one used by onBackPressed.
				finish();
				overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
			}

			@Override
			public void rightClick(View view) {

			}
		});
	}

	private void initView() {
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper_id);
		// Starts on the pending state until the first reply flips to the list or the error page.
		viewFlipper.setDisplayedChild(0);
		retryButton = (Button) viewFlipper.findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(retryListener);

		smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.pullToRefreshListView_id);
		mListView = (ListView) findViewById(R.id.pullToRefreshListView_listview);

		smartRefreshLayout.setEnableOverScrollDrag(false);
		// Paging is driven by the footer button instead of the layout's own load-more gesture.
		smartRefreshLayout.setEnableLoadMore(false);
		smartRefreshLayout.setEnableRefresh(true);

		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// A refresh restarts paging from scratch, so loadData sees page 0 and the handler
				// replaces the list.
				pageIndex = 0;
				endMessageId = 0;
				hasMore = true;
				loadData();
			}
		});

		mListView.setBackgroundColor(Color.WHITE);
		// With both flags false, image loading is not paused while scrolling or flinging.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));
		View footerView = LayoutInflater.from(this).inflate(R.layout.lf_dynamic_msg_listview_footer_layout, null);
		footerSwitcher = (ViewSwitcher) footerView.findViewById(R.id.viewSwitcher_id);
		loadMoreButton = (Button) footerSwitcher.findViewById(R.id.btnLoadMore_id);
		loadMoreButton.setText(getResources().getString(R.string.lf_dynamic_messagelist_loadmore_msg));
		loadMoreButton.setOnClickListener(loadMoreListener);
		TextView loadingTv = (TextView) footerView.findViewById(R.id.tv_loading_more_id);
		loadingTv.setText(getResources().getString(R.string.lf_dynamic_messagelist_loading_more_msg));
		footerSwitcher.setDisplayedChild(0);
		// The footer is added before setAdapter; older ListView versions reject footers added
		// after the adapter is set.
		mListView.addFooterView(footerView);

		View emptyView = LayoutInflater.from(this).inflate(R.layout.lf_common_empty,null);
		TextView mainHint = (TextView)emptyView.findViewById(R.id.textLoadEmpty);
		TextView minHint = (TextView)emptyView.findViewById(R.id.textLoadEmptySummary);
		Button btnEmptyPage = (Button)emptyView.findViewById(R.id.buttonLoadEmpty);
		mainHint.setText(getResources().getString(R.string.lf_dynamic_messagelist_empty_msg));
		UIUtil.setGone(true, minHint);
		UIUtil.setGone(true,btnEmptyPage);
		adapter = new DynamicMessageAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(mOnItemClickListener);

	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Any exception, for example from the cast or a missing content field, is caught and
			// printed, so a bad item does nothing.
			try {
				com.youku.laifeng.baselib.service.ServiceLocator.getService(IDynamicMessageListActivity.class).onEvent_DYNAMICNOTIFY_NEWS_CLICK(DynamicMessageListActivity.this);
				final DynamicMessageBean item = (DynamicMessageBean) adapter.getItem(position);
				messageType= item.btype;
				com.youku.laifeng.baselib.service.ServiceLocator.getService(IDynamicMessageListActivity.class).onEvent_V30_MESSAGE_CKICK_DY(DynamicMessageListActivity.this);
				// Items of btype 10 go straight to the service with their link; every other type
				// needs a detail request first.
				if (item.btype != 10){
					enterDetail(item);
				}else{
					com.youku.laifeng.baselib.service.ServiceLocator.getService(IDynamicMessageListActivity.class).onBusinessLogicEntry(DynamicMessageListActivity.this,item.content.link);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	};

	private void enterDetail(DynamicMessageBean item){
		try {
			// Without a connection the request is skipped and only a toast is shown; otherwise the
			// waiting dialog stays up until a callback closes it.
			if(NetWorkUtil.isNetworkConnected(this)){
				WaitingProgressDialog.show(this, "正在进入", true, true);
			}else {
				ToastUtil.showToast(this, "网络连接失败，请稍后重试");
				return;
			}
			LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
			// The detail is looked up by the item's eid and etype.
			builder.add("eid", item.content.eid).add("etype", item.content.etype);
			LFHttpClient.getInstance().getAsync(DynamicMessageListActivity.this, UrlConfig.getInstance().dynamicDetailUrl, builder.build(), new LFHttpClient.RequestListener<String>() {
				@Override
				public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
					WaitingProgressDialog.close();
					// The response is posted to mHandler so it is handled on the thread that
					// created the handler rather than inside the HTTP callback.
					Message msg = mHandler.obtainMessage(MSG_LOAD_SUCCESS, response);
					mHandler.sendMessage(msg);
				}

				@Override
				public void onException(LFHttpClient.OkHttpResponse<String> response) {
					WaitingProgressDialog.close();
					Message msg = new Message();
					msg.what = MSG_LOAD_FAILED;
					// arg1 carries the HTTP code, but the handler shows the same toast whatever it
					// is.
					msg.arg1 = response.code;
					mHandler.sendMessage(msg);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
			WaitingProgressDialog.close();
		}
	}

	/**
	 * Created by the no-argument constructor during field initialisation, so it is bound to the
	 * main thread's looper.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_LOAD_SUCCESS:
					try{
						LFHttpClient.OkHttpResponse<String> response = (LFHttpClient.OkHttpResponse<String>) msg.obj;
						// Only SUCCESS and DATA_DEL are acted on; any other response code is
						// silently ignored, and a cast or null failure shows the toast.
						if (response.responseCode.equals("SUCCESS")) {
							com.youku.laifeng.baselib.service.ServiceLocator.getService(IDynamicMessageListActivity.class).onFansWallGraphicObjectEnter(DynamicMessageListActivity.this, messageType, response.responseData);
						}else if(response.responseCode.equals("DATA_DEL")){
							String now_message_data = DynamicMessageListActivity.this.getResources().getString(R.string.lf_dynamic_deleted_msg);
							if(now_message_data == null || now_message_data.length() == 0) {
								now_message_data = DynamicMessageListActivity.this.getResources().getString(R.string.lf_dynamic_deleted_msg);
							}
							showSingleButtonDialog(now_message_data);
						}
					}catch (Exception e){
						ToastUtil.showToast(DynamicMessageListActivity.this,"获取信息失败!");
					}

					break;
				case MSG_LOAD_FAILED:
					ToastUtil.showToast(DynamicMessageListActivity.this,"获取信息失败!");
					break;
			}
		}
	};

	private void showSingleButtonDialog(String message) {
		// show() runs before the window attributes and content view are set, because the custom
		// layout replaces the dialog's built-in content.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();

		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Width is the screen width minus 72dp in pixels, for example 1080 minus 216 on a
		// density-3 screen, which gives 864.
		lp.width = display.getWidth() - Utils.DpToPx(72);
		dialog.getWindow().setAttributes(lp);
		dialog.setContentView(R.layout.lf_dialog_singlebtn_no_title_layout);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		TextView dialog_message = (TextView) dialog.findViewById(R.id.dialog_message);
		dialog_message.setText(message);
		Button btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private View.OnClickListener loadMoreListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// After an empty page hasMore is false and clicks are ignored; otherwise the next page
			// is requested and the footer shows its in-flight state.
			if(hasMore) {
				footerSwitcher.setDisplayedChild(1);
				pageIndex++;
				loadData();
			}
		}
	};

	private View.OnClickListener retryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			viewFlipper.setDisplayedChild(0);
			// Retry restarts from the first page, so a successful reply replaces the adapter list.
			pageIndex = 0;
			loadData();
		}
	};

	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			// Equals the adapter count, so a load fires once the last visible index reaches the
			// footer row, which sits at index count.
			final int totalCount = adapter.getCount() - 1 + 1;
			if (scrollState == SCROLL_STATE_IDLE) {
				if (lastVisibleIndex >= totalCount) {
					pageIndex++;
					loadData();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Index of the bottom visible row, including the footer; for example first 5 and 8
			// visible gives 12.
			lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
		}
	};

	private void loadData() {
		// Only a first-page load returns the flipper to its pending child; later pages keep the
		// list visible and use the footer.
		if (pageIndex == 0) {
			viewFlipper.setDisplayedChild(0);
		}
		footerSwitcher.setDisplayedChild(1);
		// The reply is not returned here; it arrives later as one of the two onEventMainThread
		// events.
		EventBus.getDefault().post(new MessageEvents.PullNewMessageEvent(pageIndex, 20, 
				endMessageId, getIntent().getIntExtra("comeFrom", 0)));
	}
	
	public void onEventMainThread(MessageEvents.DynamicMessageListEvent event) {
		LogUtil.i("lfdev", "onEventMainThread >>> DynamicMessageListEvent");

		// Any reply, even an empty one, moves from the pending state to the list and restores the
		// footer button text.
		viewFlipper.setDisplayedChild(1);
		footerSwitcher.setDisplayedChild(0);
		loadMoreButton.setText(getResources().getString(R.string.lf_dynamic_messagelist_loadmore_msg));
		if (event.getList() != null && event.getList().size() > 0) {
			// Page 0 replaces the list and later pages append to it, so refresh and retry discard
			// older items.
			if (pageIndex == 0) {
				adapter.setList(event.getList());
			}else {
				adapter.addList(event.getList());
			}
			endMessageId = event.getList().get(event.getList().size() - 1).id;
		} else {
			// A null or empty page ends paging. hasMore stays false until the next pull-to-refresh,
			// so load-more clicks do nothing until then.
			hasMore = false;
			loadMoreButton.setText(getResources().getString(R.string.lf_dynamic_messagelist_loading_more_no_msg));
			reset();
		}
		smartRefreshLayout.finishRefresh();
	}
	
	/**
	 * Steps back a page that returned nothing or failed, so the next load-more asks for the same
	 * page again. For example, loading page 2 fails, pageIndex goes back to 1, and the next click
	 * requests 2 again; on page 0 the value would be -1, so it is clamped.
	 */
	private void reset() {
		pageIndex--;
		if (pageIndex <= 0) {
			pageIndex = 0;
		}
	}
	
	public void onEventMainThread(MessageEvents.MessageErrorEvent event) {
		try {
			// A first-page failure replaces the whole screen with the error page, while a
			// later-page failure keeps the list and shows the error on the footer button.
			if (pageIndex == 0) {
				int errcode = event.errcode;
				TextView tv = (TextView) findViewById(R.id.lf_btn_networkstate_error_detail);
				// The detail text is hidden first so only the listed HTTP codes (401, 403, 404,
				// 500 to 503) show a numbered error; any other code leaves it hidden.
				tv.setVisibility(View.GONE);
				if(errcode==404 || errcode == 401 || errcode == 403 || errcode == 500
						|| errcode == 501 || errcode == 502 || errcode == 503) {
					tv.setVisibility(View.VISIBLE);
					tv.setText("错误" + errcode);
				}
				showNetworkErrorHint();
				viewFlipper.setDisplayedChild(2);
			} else {
				viewFlipper.setDisplayedChild(1);
				footerSwitcher.setDisplayedChild(0);
				loadMoreButton.setText(getResources().getString(R.string.lf_load_error));
			}
			reset();
			// Ends the pull-to-refresh animation when the failed load came from a refresh.
			smartRefreshLayout.finishRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showNetworkErrorHint() {
		TextView mTextView = (TextView)findViewById(R.id.lf_tv_networkstate_userdo);
		mTextView.setText(Html.fromHtml("你可以检查网络连接情况或者尝试刷新，如仍然无法解决，可以加入客服群<a href=\"qq\" style=\"color:#0badb1; text-decoration:none;\">123456789</a> 询问"));
        // LinkMovementMethod is needed for taps to reach the clickable spans set below.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());

        CharSequence text = mTextView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) mTextView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The copy keeps the text but, after clearSpans, none of the URLSpans from
            // Html.fromHtml; each is then replaced over the same range by a CopyLinkSpan, so a tap
            // copies the number instead of opening the href.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan url : urls) {
                CopyLinkSpan myURLSpan = new CopyLinkSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            mTextView.setText(style);
        }
	}


	class CopyLinkSpan extends ClickableSpan  {
        String mUrl;

        public CopyLinkSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            ClipboardManager cm = (ClipboardManager) DynamicMessageListActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
            // Only the link whose href is "qq" copies anything; other hrefs make the tap do
            // nothing.
            if (mUrl.equals("qq")) {
                String str = "123456789";
                cm.setText(str);
				ToastUtil.showToast(DynamicMessageListActivity.this, "已复制到剪贴板中");
            }
        }
    }

	@Override
	protected void onPause() {
		super.onPause();
		com.youku.laifeng.baselib.service.ServiceLocator.getService(IDynamicMessageListActivity.class).onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.youku.laifeng.baselib.service.ServiceLocator.getService(IDynamicMessageListActivity.class).onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistering here stops EventBus from delivering list or error events to a destroyed
		// activity.
		if(EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// The same exit animation as the toolbar back arrow.
		overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
	}
}
