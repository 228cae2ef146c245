/*
 * Shows a paged list of message-center entries for the category bean passed in the launch intent,
 * fetching each page over EventBus. onCreate registers for events, reads the bean and builds the
 * toolbar and list. initView posts the first page request, and the list's load-more callback posts
 * later ones with the current pageIndex and endMessageId. Replies reach onEventMainThread, which
 * hands them to update; update schedules a WorkRunnable on the handler 1100 ms later. That
 * runnable fills the adapter, advances the cursor or shows the empty header. onDestroy cancels the
 * pending runnable and unregisters.
 */
package com.youku.laifeng.messagewidget.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.appmonitor.GarbetoReport;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.lib.diff.service.messagewidget.IUserMessageCenterContentActivity2;
import com.youku.laifeng.messagesupport.event.UserCenterEvents;
import com.youku.laifeng.messagesupport.model.UserMessageCategoryBean;
import com.youku.laifeng.messagesupport.model.UserMsgContentBean;
import com.youku.laifeng.messagewidget.R;
import com.youku.crazytogether.lobby.components.message.adapter.UserMessageContentAdapter;
import com.youku.crazytogether.lobby.components.message.loadmore.LoadMoreListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserMessageCenterContentFansActivity extends Activity{

	private CommonToolBarLayout commonToolBarLayout;
	private View emptyView;
	private TextView emptyViewText;
	private LoadMoreListView mListView;
	private UserMessageContentAdapter adapter;
	private UserMessageCategoryBean userMessageBean;
	private boolean hasTwoPage = false;
	private boolean hasNoHistory = true;
	private WorkRunnable workRunnable;
	private boolean isLoadingData;
	private int mScrollState;
	private int pageIndex = 1;
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};

	/**
	 * The category bean travels as the "obj" extra; context must be an Activity, because it is
	 * cast to apply the right-slide transition.
	 */
	public static void launch(Context context, UserMessageCategoryBean obj) {
		Intent intent = new Intent(context, UserMessageCenterContentFansActivity.class);
		intent.putExtra("obj", obj);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lf_user_msg_center_content_fans_layout);
		// EventBus throws if the same subscriber registers twice, so registration is guarded.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Read before initActionBar and initView, which both dereference the bean without a null
		// check.
		userMessageBean = getIntent().getParcelableExtra("obj");
		initActionBar();
		initView();
	}

	private void initActionBar() {
		commonToolBarLayout = (CommonToolBarLayout) findViewById(R.id.id_toolbar);
		// A null title is shown as an empty string.
		commonToolBarLayout.setTitleText(Gravity.CENTER, R.color.lf_color_424448, userMessageBean.getTitle() == null ? "" : userMessageBean.getTitle());
		commonToolBarLayout.setRightLayoutVisibility(View.GONE);
		commonToolBarLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
			@Override
			public void leftClick(View v) {
				LaifengService.getService(IUserMessageCenterContentActivity2.class).onEvent_DYNAMICNOTIFY_BACK_CLICK(UserMessageCenterContentFansActivity.this);
				finish();
				UserMessageCenterContentFansActivity.this.overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
			}
			
			@Override
			public void rightClick(View v) {
			}
		});
	}
	
	private void initView() {
		mListView = (LoadMoreListView) findViewById(R.id.listView_id);
		emptyView = LayoutInflater.from(this).inflate(R.layout.lf_common_empty, null);
		emptyViewText = (TextView) emptyView.findViewById(R.id.textLoadEmpty);
		emptyViewText.setText(getResources().getString(R.string.lf_user_no_msg_content_1));
		adapter = new UserMessageContentAdapter(this, mListView);
		mListView.setAdapter(adapter);
		// The first request goes out with pageIndex 1 and endMessageId at its default of 0.
		EventBus.getDefault().post(new UserCenterEvents.GetUserCenterMsgContentEvent(userMessageBean.getType(), pageIndex, endMessageId));
		mListView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				// isLoadAll is set by WorkRunnable when a page returns fewer than 20 items, and
				// cleared only by resetPageIndex.
				if(!isLoadAll){
					EventBus.getDefault().post(new UserCenterEvents.GetUserCenterMsgContentEvent(userMessageBean.getType(), pageIndex, endMessageId));
				}
			}
		});
	}
	
	/**
	 * Applies one fetched page to the list on the main thread, through mHandler, and advances the
	 * paging cursor.
	 */
	private class WorkRunnable implements Runnable {
		private List<UserMsgContentBean> mData;
		
		private WorkRunnable(List<UserMsgContentBean> data) {
			mData = data;
		}
		
		@Override
		public void run() {
			isLoadingData = false;
			// The empty state is shown only when the reply and the adapter are both empty. The
			// first time, no header exists yet, so the empty view is sized and added. A later
			// empty reply only swaps its text.
			if (mData.size() <= 0 && adapter.getCount() <= 0) {
				resetPageIndex();
				if (mListView.getHeaderViewsCount() != 0) {
					emptyViewText.setText(getResources().getString(R.string.lf_user_no_msg_content_2));
					hasNoHistory = false;
				} else {
					setEmptyViewHeight();
					mListView.addHeaderView(emptyView);
				}
			} else {
				if (mData.size() > 0) {
					if (mListView.getHeaderViewsCount() != 0) {
						mListView.removeHeaderView(emptyView);
					}
					// Page 1 replaces the rows and later pages append. For example, a 20-item
					// reply calls setData, moves pageIndex to 2 and leaves isLoadAll false; a
					// following 5-item reply calls addData, moves pageIndex to 3 and sets
					// isLoadAll true.
					if (pageIndex == 1) {
						adapter.setData(mData);
					} else {
						adapter.addData(mData);
					}
					// The next request's cursor is the id of the first item in this page.
					endMessageId = mData.get(0).id;
					pageIndex++;
				}
				// Also reached with an empty page when the adapter already has rows, so the list
				// can end its loading state.
				mListView.finishLoad(mData);
				isLoadAll = mData.size() < 20;
			}
		}
	}

	/**
	 * Sizes the empty view to fill the area below the bars. For example, with a 1920 px screen, a
	 * 144 px action-bar dimen and a 72 px visible-frame top, the height is 1704.
	 */
	private void setEmptyViewHeight() {
		Rect statusRect = new Rect();
		this.getWindow().getDecorView().getWindowVisibleDisplayFrame(statusRect);
		int statusHeight = statusRect.top;
		LinearLayout emptyLayout = (LinearLayout) emptyView.findViewById(R.id.empty_id);
		// fill the screen below the action bar and status bar
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels
						- getResources().getDimensionPixelSize(R.dimen.lf_week_start_actionbar_h) - statusHeight);
		emptyLayout.setLayoutParams(layoutParams);
	}

	public void onClickBack(View view) {
		finish();
		overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
	}
	
	private boolean isLoadAll = false;
	/**
	 * Called only from the both-empty branch, so the next load-more starts again from page 1.
	 */
	private void resetPageIndex() {
		pageIndex = 1;
		isLoadAll = false;
	}
	
	/**
	 * A null reply only clears isLoadingData and leaves the list as it is.
	 */
	private void update(List<UserMsgContentBean> mData){
		if(mData != null){
			workRunnable = new WorkRunnable(mData);
			mHandler.postDelayed(workRunnable, 1100);
		}else {
			isLoadingData = false;
		}
	}
	
	/**
	 * The cursor sent with every request; it stays 0 until the first non-empty page.
	 */
	public long endMessageId;
	/**
	 * EventBus delivers onEventMainThread methods on the main thread.
	 */
	public void onEventMainThread(UserCenterEvents.RetUserCenterMsgContentEvent result) {
		update(result.mData);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		LaifengService.getService(IUserMessageCenterContentActivity2.class).onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LaifengService.getService(IUserMessageCenterContentActivity2.class).onResume(this);
		GarbetoReport.reportActivityResume();
	}
	
	@Override
	protected void onDestroy() {
		// Drops the stored pending runnable so it does not run against views after destroy.
		if(workRunnable!=null){
			mHandler.removeCallbacks(workRunnable);
		}
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		onClickBack(null);
		super.onBackPressed();
	}
}
