/*
 * Loads a paged list into a pull-to-refresh list view and shows it, with a footer and an
 * empty-state page. requestData sets pageIndex and calls the subclass's requestPage with the one
 * shared responseCallback. On success, parseResponse fills dataList, and onDataLoaded, posted
 * through delayHandler, replaces or appends the adapter contents and updates the footer. Failures
 * are retried before an error state is shown. Loads are started by initViews, the first visible
 * hint, pull-to-refresh, scrolling to the end, the footer and the empty-state buttons, and all of
 * them share pageIndex, isFirstPageRequest and dataList.
 */
package com.youku.crazytogether.app.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.badoo.mobile.util.WeakHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.RefreshTimeUtil;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.lobby.recommend.adapter.DiscoveryCommonAdapter;
import com.youku.crazytogether.app.modules.ugc.utils.GridScrollHelper;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.Logger;

import java.util.List;

public abstract class BasePullRefreshListViewFragment<T> extends BaseListStateViewFragment {
	/**
	 * Set by scheduleTimeout and cleared on success or when the timeout message fires.
	 */
	boolean requestPending = false;

	protected Activity hostActivity;

	/**
	 * When true, initViews requests page 1 at once; when false, the first load waits until
	 * setUserVisibleHint(true).
	 */
	private boolean loadEnabled = false;

	// A delayed message reloads the first page when a request timed out
	WeakHandler delayHandler = new WeakHandler(
			new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					// Clears the pending flag, then reloads page 1 through onRefreshClick, which
					// does not use its view argument, so null is accepted.
					requestPending = false;
					onRefreshClick(null);
					return true;
				}
			});

	/**
	 * One-based page number that requestPage reads; requestData resets it to 1 or increments it
	 * before the request is sent.
	 */
	protected int pageIndex = 1;
	/**
	 * Read after the response arrives to choose between replacing and appending in onDataLoaded,
	 * and between resetting the pull and showing footer failure in onFailure.
	 */
	private boolean isFirstPageRequest;
	/**
	 * Guards the scroll-triggered load so reaching the end starts one request; set in onScroll and
	 * cleared only in onSuccess.
	 */
	boolean isDataLoading = false;

	/**
	 * Counts consecutive failures of the current request; reset on success or after the third
	 * failure.
	 */
	protected int retryCount = 0;

	private boolean isVisibleToUser;

	/**
	 * Holds only the most recently parsed page, not the whole list; onDataLoaded hands it to the
	 * adapter.
	 */
	protected List<T> dataList;

	BaseListAdapter<T> adapter;

	private View footerView;
	private ProgressBar footerProgress;
	TextView footerText;
	private GridScrollHelper exposureTracker;
	/**
	 * Makes the visibility hint start the first load only once per view; onDestroyView resets it
	 * so a recreated view loads again.
	 */
	private boolean dataAttached;

	protected String getSimpleTag() {
		return this.getClass().getSimpleName();
	};

	protected void onPrepare() {
	}

	/**
	 * Runs through delayHandler after a successful response. A first page calls onRefreshDone and
	 * onPullStart, replaces the adapter data and stores the refresh time under getRefreshKey so
	 * the pull header shows it. Later pages append. The footer then shows the final text when
	 * hasMorePages is false, otherwise the loading text.
	 */
	protected void onDataLoaded() {
				if (listView != null) {
					onRefreshDone();
					if (isFirstPageRequest) {
						onPullStart();
						if (adapter != null) {
							adapter.replace(dataList);
						}
						Logger.debug("zc", "replace(mDataList) complete time =  "
								+ System.currentTimeMillis());
						RefreshTimeUtil.getInstance().saveRefreshTime(getRefreshKey());
						listView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(
										RefreshTimeUtil.getInstance().getRefreshTimeLabel(getRefreshKey()));
					} else {
						if (adapter != null) {
							adapter.addAll(dataList);
						}
					}
					// footerView stays null when initFooter found no layoutInflater.
					if (footerView != null) {
						if (!hasMorePages()) {
							showFooterFinal();
						} else {
							showFooterLoading();
						}
					}
				}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("BaseListFragment", "touch onCreate = " + getSimpleTag());
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Assumes the host context is an Activity; any other context fails this cast.
		hostActivity = (Activity) context;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.debug("BaseListFragment", "touch onActivityCreated = "
				+ getSimpleTag() + ":" + isLoadEnabled());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		Logger.debug("zc", "setUserVisibleHint and tag =  " + getSimpleTag()
				+ ",isVisibleToUser =" + isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		// Covers fragments with loading disabled: the first time they become visible, page 1 is
		// requested once.
		if (this.isVisibleToUser && !isLoadEnabled() && !dataAttached) {
			requestData(true);
			dataAttached = true;
		}
		// Ad pager auto-scroll runs only while this fragment is visible to the user.
		if (adapter instanceof DiscoveryCommonAdapter) {
			Logger.debug("zc", "menuVisible = " + isVisibleToUser + ",tag = "
					+ getSimpleTag());
			if (isVisibleToUser) {
				((DiscoveryCommonAdapter) adapter).startAdViewPagerAutoScroll();
			} else {
				((DiscoveryCommonAdapter) adapter).stopAdViewPagerAutoScroll();
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected void initViews(View view, Bundle savedInstanceState) {
		super.initViews(view, savedInstanceState);
		// The adapter must exist before initFooter, because setupListView attaches it to the list
		// view.
		adapter = this.createAdapter();
		onViewReady(view);
		initFooter();
		Logger.debug("BaseListFragment", "touch afterCreate = " + getSimpleTag()
				+ ":" + loadEnabled);
		// Also covers a visibility hint that arrived before the views were built.
		if (isLoadEnabled() || isVisibleToUser) {
			requestData(true);
		}

	}

	protected void onViewReady(View view) {

	}

	@Override
	public void onDestroyView() {
		dataAttached = false;
		if (dataList != null) {
			dataList.clear();
			dataList = null;
		}

		if (exposureTracker != null) {
			exposureTracker = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending timeout reloads and posted runnables so none runs after destruction; the
		// null handler also makes postShowResult and postAdapterUpdate do nothing.
		if (delayHandler != null) {
			delayHandler.removeCallbacksAndMessages(null);
			delayHandler = null;
		}
		ButterKnife.unbind(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Must send the request for the current pageIndex and report to the given callback; onFailure
	 * calls it again directly to retry.
	 */
	protected abstract void requestPage(
			LFHttpClient.ResponseCallback<String> responseCallback);

	/**
	 * Returns the items of one page; a null or empty result on page 1 shows the no-content state.
	 */
	protected abstract List<T> parseResponse(LFHttpClient.OkHttpResponse<String> response);

	protected abstract int getRefreshKey();

	protected boolean isFooterEnabled() {
		return false;
	}

	/**
	 * Builds a footer 52 dp high whose text loads the next page when clicked. The list view is set
	 * up here too, so both are skipped when no inflater is available.
	 */
	private void initFooter() {
		if (layoutInflater != null) {
			footerView = layoutInflater.inflate(R.layout.found_listview_footer,
					null);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					DensityUtils.dip2px(52.0F));
			footerView.setLayoutParams(params);
			footerProgress = (ProgressBar) footerView
					.findViewById(R.id.found_listview_footer_progressBar);
			footerText = (TextView) footerView
					.findViewById(R.id.found_listview_footer_text);
			footerText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (hasMorePages() && listView != null) {
						showFooterLoading();
						// The hook receives the target page, and requestData(false) then
						// increments pageIndex to match: from 2, onPageChanged(3) runs and
						// pageIndex becomes 3.
						int oldPage = pageIndex;
						onPageChanged(oldPage + 1);
						requestData(false);
					}
				}
			});
			setupListView();
		}
	}

	protected void onListViewReady(PullToRefreshListView listView) {

	}

	protected PullToRefreshBase.Mode getPullMode() {
		return PullToRefreshBase.Mode.PULL_FROM_START;
	}

	protected boolean isPullEnabled() {
		return true;
	}

	public void onRefreshClick(View view) {
		requestData(true);
	}

	/**
	 * onListViewReady runs before setAdapter, so subclasses can adjust the list first.
	 */
	private void setupListView() {
		listView.setMode(getPullMode());
		listView.getLoadingLayoutProxy().setLastUpdatedLabel(
				RefreshTimeUtil.getInstance().getRefreshTimeLabel(getRefreshKey()));
		if (isFooterEnabled()) {
			// The footer is added before the adapter is set at the end of this method.
			listView.getRefreshableView().addFooterView(footerView);
		}
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					requestData(true);
			}
		});
		// Pauses image loading while scrolling and flinging, and forwards every scroll event to
		// scrollListener.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
				true, true, scrollListener));
		listView.setPullToRefreshOverScrollEnabled(false);
		onListViewReady(listView);
		listView.setAdapter(adapter);
	}

	private void showFooterLoading() {
		// The footer text and colour change only when UIUtil.setGone returns true.
		if (UIUtil.setGone(footerProgress, false)) {
			footerText.setText(getHostActivity().getResources().getString(
					R.string.found_footer_progress));
			footerText.setTextColor(getHostActivity().getResources().getColor(
					R.color.TextColorBlack));
		}

	}

	private void showFooterFinal() {
		if (UIUtil.setGone(footerProgress, true)) {
			footerText.setText(getHostActivity().getResources().getString(
					R.string.found_footer_final));
			footerText.setTextColor(getHostActivity().getResources().getColor(
					R.color.color_c6c6c6));
		}

	}

	private void showFooterFailed() {
		if (UIUtil.setGone(footerProgress, true)) {
			footerText.setText(getHostActivity().getResources().getString(
					R.string.found_footer_faile));
			footerText.setTextColor(getHostActivity().getResources().getColor(
					R.color.color_c6c6c6));
		}

	}

	/**
	 * Posts message code 4 after 3 * 10 * 1000 = 30000 ms; unless onSuccess removes it first, the
	 * handler then reloads page 1.
	 */
	protected void scheduleTimeout() {
		delayHandler.sendEmptyMessageDelayed(4, 3 * 10 * 1000L);
		requestPending = true;
	}

	protected abstract boolean hasMorePages();

	protected void onPageChanged(int newPageIndex) {

	}

	protected void onPullStart() {
	}

	/**
	 * For example, pageIndex 3 becomes 4 with false; true resets it to 1 and runs
	 * onBeforeFirstPage first.
	 */
	protected void requestData(boolean requsetFirstPage) {
		isFirstPageRequest = requsetFirstPage;
		if (isFirstPageRequest) {
			pageIndex = 1;
			onBeforeFirstPage();
		} else {
			pageIndex++;
		}
		Logger.debug("BaseListFragment", "touch requsetData = " + getSimpleTag()
				+ ",isRequsetFirstPage = " + requsetFirstPage + ",mPageIndex = "
				+ pageIndex);
		// Every request shares responseCallback, so its handlers act on the flags left by the
		// latest requestData call.
		requestPage(responseCallback);
	}

	protected void onBeforeFirstPage() {

	}

	public boolean isLoadEnabled() {
		return loadEnabled;
	}

	public void setLoadEnabled(boolean loadEnabled) {
		this.loadEnabled = loadEnabled;
	}

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			// The load fires when the last visible position equals totalItemCount: first 5,
			// visible 5, total 10 gives 10 > 9 and 10 == 10. An adapter needs at least 10 items
			// before this happens.
			int lastVisibleIndex = firstVisibleItem + visibleItemCount;
			int totalCount = totalItemCount - 1;
			if (lastVisibleIndex > totalCount && !isDataLoading
					&& hasMorePages()
					&& lastVisibleIndex == totalItemCount
					&& adapter.getCount() >= 10) {
				isDataLoading = true;
				onPageChanged(pageIndex + 1);
				requestData(false);

			}
		}
	};

	private LFHttpClient.ResponseCallback<String> responseCallback = new LFHttpClient.ResponseCallback<String>() {

		@Override
		public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
			// onResponse sees the raw response before parseResponse replaces dataList.
			onResponse(response);
			dataList = parseResponse(response);

			isDataLoading = false;
			requestPending = false;
			retryCount = 0;
			if (delayHandler != null) {
				delayHandler.removeMessages(4);
			}
			if(dataList != null) {
				Logger.debug("zc",
						System.currentTimeMillis()
								+ "=======mDatalist size ======" + dataList.size()
								+ "=======tag == " + getSimpleTag());
			}

			// && binds tighter than ||, so any page after the first is posted even when empty; it
			// then appends nothing and only updates the footer.
			if(dataList!=null && dataList.size() > 0 || !isFirstPageRequest) {
				postShowResult();
			}else{
				showNoContent(false);
			}
			onRequestSuccess();
		}

		@Override
		public void onFailure(LFHttpClient.OkHttpResponse<String> response) {

			// The first two failures re-send requestPage with the same pageIndex. The third shows
			// the error state, resets the counter, and either calls onPullStart or shows the
			// footer failure text. onRequestError runs on every failure.
			retryCount++;
			if (retryCount >= 3) {
				showNoContent(true);
				retryCount = 0;
				if (isFirstPageRequest) {
					onPullStart();
				} else {
					showFooterFailed();
				}
			} else {
				requestPage(responseCallback);
			}
			onRequestError();
		}
	};

	protected void onResponse(LFHttpClient.OkHttpResponse<String> response) {

	}

	protected void onRequestSuccess() {

	}

	protected void onRequestError() {

	}


	/**
	 * Posts onDataLoaded to the looper of the thread that built the fragment instead of calling it
	 * directly; after onDestroy it does nothing.
	 */
	private void postShowResult() {
		if (delayHandler != null) {
			delayHandler.post(new Runnable() {
				@Override
				public void run() {
					onDataLoaded();
				}
			});
		}
	}

	final void postAdapterUpdate() {
		if (delayHandler != null) {
			delayHandler.post(new Runnable() {
				@Override
				public void run() {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			});
		}

	}

	protected abstract BaseListAdapter<T> createAdapter();

	/**
	 * Undoes an increment without going below 1: from 1, 0 is clamped back to 1.
	 */
	final void rollbackPageIndex() {
		pageIndex--;
		if (pageIndex < 1) {
			pageIndex = 1;
		}
	}

    protected Activity getHostActivity() {
        // Falls back to getActivity when onAttach has not stored the host yet.
        return hostActivity == null ? getActivity() : hostActivity;
    }

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Logger.debug("BaseListFragment", "--onHiddenChanged--");

	}


	/**
	 * Creates the GridScrollHelper once on the inner list view and reuses it; onDestroyView drops
	 * it, so a new view gets a new one.
	 */
	public void startExposureTracking() {
		if(listView != null) {
			if(exposureTracker == null) {
				exposureTracker = new GridScrollHelper((AbsListView) listView.getRefreshableView());
			}
			exposureTracker.start();
		}
	}

	public void refreshOrComplete() {
		// An empty adapter loads page 1 directly; otherwise the list is set to its refreshing
		// state.
		if (adapter != null && 0 == adapter.getCount()) {
			requestData(true);
		}else if(listView != null) {
			listView.setRefreshing(true);
		}
	}

	@Override
	protected void onEmptyStateChanged(View pageView, boolean emptyState) {
		super.onEmptyStateChanged(pageView, emptyState);
		TextView textViewEmpty = ButterKnife.findById(pageView, R.id.textLoadEmpty);
		TextView textEmptyDescView = ButterKnife.findById(pageView, R.id.textLoadEmptySummary);
		Button buttonEmpty = ButterKnife.findById(pageView, R.id.buttonLoadEmpty);
		ImageView imageView = ButterKnife.findById(pageView, R.id.imageViewEmpty);
		if (emptyState) {
			textViewEmpty.setText(R.string.text_net_exception);
			textEmptyDescView.setText(R.string.text_retry_summary);
			imageView.setBackgroundResource(R.drawable.bg_no_net);
			buttonEmpty.setText(R.string.text_retry);
			buttonEmpty.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					pageIndex = 1;
					isFirstPageRequest = true;
					requestData(true);
				}
			});

		}else{
			textViewEmpty.setText(R.string.text_no_content_title);
			textEmptyDescView.setText(R.string.text_no_content_summary);
			imageView.setBackgroundResource(R.drawable.bg_no_content);
			buttonEmpty.setVisibility(View.VISIBLE);
			buttonEmpty.setText(R.string.text_retry);
			buttonEmpty.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pageIndex = 1;
					isFirstPageRequest = true;
					requestData(true);
				}
			});
		}
		ViewUtils.applyTouchEffect(new View[]{buttonEmpty});
	}
}
