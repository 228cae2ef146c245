/*
 * Shows the messages of one category, passed in under the extra key "obj". Loading starts 100 ms
 * after setup through InitialLoadRunnable, and a pull-down goes through ContentPtrHandler. A
 * MessageContentListEvent reaches onDataLoaded, which ends the refresh at once and hands a
 * non-null list to a DataLoadRunnable 1100 ms later. The edit button switches edit mode, showing a
 * bottom bar with select-all and delete. An OperationResultEvent with result 1 removes the
 * selected items and resets edit mode. The package-visible fields are the state open to the
 * listeners, handler and runnables, each built with a reference to this activity.
 */
package com.youku.crazytogether.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.adapter.MessageContentAdapter;
import com.youku.laifeng.Message.event.ErrorEvent;
import com.youku.laifeng.Message.event.center.MessageContentListEvent;
import com.youku.laifeng.Message.event.center.OperationResultEvent;
import com.youku.laifeng.messagesupport.model.UserMessageCategoryBean;
import com.youku.laifeng.messagesupport.model.UserMsgContentBean;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

/**
 * 一个分类消息列表页
 * 
 * 
 */
public class UserMessageCenterContentActivity2 extends Activity {
	private LinearLayout bottomLayout;
	int page;
	private final int pageSize = 5;
	boolean hasMore;
	boolean editing;
	private TextView titleView;
	private Button editButton;
	private Button selectButton;
	private boolean allSelected;
	// 列表控件
	ListView listView;
	private View headerView;
	PtrClassicFrameLayout refreshLayout;
	View footerView;
	View emptyLayout;
	TextView emptyTextView;
	MessageContentAdapter adapter;
	// 消息数据对象
	UserMessageCategoryBean category;
	public long lastRefreshTime = 0;

	// 上一次需要更新的删除条目
	int pendingDeleteCount;

	/**
	 * Kept so onDestroy can cancel a data hand-off still waiting in the handler; only the most
	 * recent runnable is held.
	 */
	private DataLoadRunnable loadRunnable;

	// 选中的消息
	android.support.v4.e.f selectedItems;

	// 是否可以加载数据
	boolean canLoad = true;
	boolean loading;

	private AdapterView.OnItemClickListener itemClickListener = new ContentItemClickListener(this);

	private AbsListView.OnScrollListener scrollListener = new ContentScrollListener(this);

	int position = 0;

	/**
	 * 启动的消息列表activity
	 * 
	 * @param context 上下文
	 * @param data 消息数据对象
	 */
	public static void start(Context context, UserMessageCategoryBean data) {
		// The key "obj" must match getParcelableExtra in onCreate; without this extra, category is
		// null and setupActionBar fails on it.
		Intent intent = new Intent(context, UserMessageCenterContentActivity2.class);
		intent.putExtra("obj", data);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LibAppApplication.addActivity(this);
		setContentView(R.layout.lf_user_msg_center_content_layout2);
		de.greenrobot.event.EventBus.getDefault().register(this);
		category = getIntent().getParcelableExtra("obj");
		setupActionBar();
		setupViews();
	}

	private void setupActionBar() {
		View actionBar = getLayoutInflater().inflate(R.layout.layout_actionbar_common_user_msg, null);
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) getResources().getDimension(R.dimen.lf_week_start_actionbar_h));
		getActionBar().setCustomView(actionBar, layoutParams);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);
		titleView = (TextView) actionBar.findViewById(R.id.title);
		// A null title shows as an empty string; editing off and delete success restore the title
		// the same way.
		titleView.setText(category.getTitle() == null ? "" : category.getTitle());
		editButton = (Button) actionBar.findViewById(R.id.edit);
	}

	private void setupViews() {
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
		bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom_id);
		selectButton = (Button) findViewById(R.id.btn_select_id);
		listView = (ListView) findViewById(R.id.listView_id);
		// PauseOnScrollListener wraps scrollListener, which still receives every scroll callback,
		// while image loading pauses on drag but not on fling.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false, scrollListener));
		listView.setOnItemClickListener(itemClickListener);
		// 空布局设置
		emptyLayout = LayoutInflater.from(UserMessageCenterContentActivity2.this).inflate(R.layout.user_msg_c_c_empty_layout, null);
		emptyTextView = (TextView) emptyLayout.findViewById(R.id.id_tv);
		emptyTextView.setText(getResources().getString(R.string.lf_user_no_msg_content_1));
		// listView底部占位View设置
		footerView = new View(this);
		footerView.setMinimumHeight(DensityUtil.dip2px(24));
		footerView.setBackgroundColor(getResources().getColor(R.color.transparent));
		listView.addFooterView(footerView);
		// Used as the pull-to-refresh header of the frame layout, not as a list header.
		headerView = LayoutInflater.from(this).inflate(R.layout.user_msg_c_header_layout, null);
		// 设置adapter
		adapter = new MessageContentAdapter(UserMessageCenterContentActivity2.this, listView);
		listView.setAdapter(adapter);
		// listView下拉刷新设置
		refreshLayout.setHeaderView(headerView);
		refreshLayout.setPtrHandler(new ContentPtrHandler(this));
		// With resistance 1.7 the header moves less than the finger, and ratio 1.0 fires a refresh
		// once it is pulled its full height.
		refreshLayout.setResistance(1.7f);
		refreshLayout.setRatioOfHeaderHeightToRefresh(1.0f);
		refreshLayout.setDurationToClose(200);
		refreshLayout.setDurationToCloseHeader(1000);
		// The refresh fires on release rather than while pulling, and the header stays open until
		// refreshComplete.
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(true);
		// Delays the first load until 100 ms after the views are set up.
		refreshLayout.postDelayed(new InitialLoadRunnable(this), 100);
	}

	/**
	 * 设置emptyView的高度
	 */
	final void adjustEmptyLayout() {
		// Gives emptyLayout a height of screen height minus action bar height minus status bar
		// (the visible frame's top), e.g. 1920 - 144 - 72 = 1704 px. ListView.LayoutParams suit a
		// view placed inside the list.
		Rect r = new Rect();
		UserMessageCenterContentActivity2.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		int statusBarHeight = r.top;
		LinearLayout layout = (LinearLayout) emptyLayout.findViewById(R.id.empty_id);
		layout.setLayoutParams(new ListView.LayoutParams(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels - getResources().getDimensionPixelSize(R.dimen.lf_week_start_actionbar_h)
				- statusBarHeight));
	}

	/**
	 * 编辑按钮
	 * 
	 * @param v
	 */
	public void onClickEdit(View v) {
		// Ignored when the list is empty, during a load, or when page is not 0.
		if (adapter.getCount() > 0) {
			if (loading || page != 0)
				return;
			if (editing) {
				editing = false;
				allSelected = false;
				adapter.exitEditMode();
				hideBottomBar();
				selectButton.setText(getResources().getString(R.string.lf_user_msg_op_select_all));
				editButton.setBackgroundResource(R.drawable.lf_actionbar_bg_right_user_msg);
				titleView.setText(category.getTitle() == null ? "" : category.getTitle());
			} else {
				editing = true;
				// Entering edit mode starts in the all-selected state, so the select button offers
				// unselect-all; leaving it clears that state.
				allSelected = true;
				adapter.enterEditMode();
				showBottomBar();
				selectButton.setText(getResources().getString(R.string.lf_user_msg_op_unselect_all));
				editButton.setBackgroundResource(R.drawable.lf_actionbar_bg_right_user_cancle_msg);
				titleView.setText(getResources().getString(R.string.lf_user_msg_edit_title));
			}
		}
	}

	/**
	 * 返回按钮
	 * 
	 * @param v
	 */
	public void onClickBack(View v) {
		finish();
		overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
	}

	/**
	 * 全选按钮
	 * 
	 * @param v
	 */
	public void onClickSelect(View v) {
		// Toggles between select-all and unselect-all, with the button label showing the next
		// action.
		if (allSelected) {
			allSelected = false;
			adapter.unselectAll();
			selectButton.setText(getResources().getString(R.string.lf_user_msg_op_select_all));
		} else {
			allSelected = true;
			adapter.selectAll();
			selectButton.setText(getResources().getString(R.string.lf_user_msg_op_unselect_all));
		}
	}

	/**
	 * 删除按钮
	 * 
	 * @param v
	 */
	public void onClickDel(View v) {
		showDeleteConfirm();
	}

	/**
	 * 删除确认Dialog
	 */
	private void showDeleteConfirm() {
		// Built the same way as the category screen's confirmation: it is shown first, then sized
		// to screen width minus 72 dp and given the custom layout.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Display d = getWindowManager().getDefaultDisplay();
		Window w = dialog.getWindow();
		WindowManager.LayoutParams params = w.getAttributes();
		params.width = d.getWidth() - DensityUtil.dip2px(72);
		dialog.getWindow().setAttributes(params);
		dialog.setContentView(R.layout.channel_managment_dialog_layout);
		TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
		TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
		title.setText("");
		message.setText("");
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		Button confirmButton = (Button) dialog.findViewById(R.id.btn_confirm);
		confirmButton.setText("");
		Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
		confirmButton.setOnClickListener(new DeleteConfirmClickListener(this, dialog));
		cancelButton.setOnClickListener(new DeleteCancelClickListener(this, dialog));
	}

	/**
	 * 列表偏移值
	 * 
	 * @return 偏移值
	 */
	final int getScrollOffset() {
		// Assumes each row is as tall as the first visible child, e.g. first position 3, height
		// 200 px, top -50 px gives 3*200 + 50 = 650 px; returns 0 with no children.
		View c = listView.getChildAt(0);
		if (c == null)
			return 0;
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int top = -c.getTop();
		return firstVisiblePosition * c.getHeight() + top;
	}

	/**
	 * pendingDelete数量递减
	 */
	final void decrementPendingDelete() {
		pendingDeleteCount--;
		if (pendingDeleteCount <= 0) {
			pendingDeleteCount = 0;
		}
	}

	private Handler handler = new ContentLoadHandler(this);

	/**
	 * 加载数据
	 * 
	 * @param dataList 数据
	 */
	private void onDataLoaded(List<UserMsgContentBean> dataList) {
		// The refresh header closes right away, while the list itself is handed on 1100 ms later.
		refreshLayout.refreshComplete();
		if (dataList != null) {
			loadRunnable = new DataLoadRunnable(this, dataList);
			handler.postDelayed(loadRunnable, 1100);
		} else {
			// A null list only clears loading and posts nothing.
			loading = false;
		}
	}

	/**
	 * 刷新事件
	 * 
	 * @param event
	 */
	public void onEventMainThread(MessageContentListEvent event) {
		onDataLoaded(event.list);
	}

	/**
	 * 错误
	 * 
	 * @param event
	 */
	public void onEventMainThread(ErrorEvent event) {
		WaitingProgressDialog.close();
		// Code 2 only shows a toast; codes 1 and -1 also end the refresh, clear loading and
		// decrement pendingDeleteCount; other codes just close the dialog.
		switch (event.code) {
		case 2:
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			refreshLayout.refreshComplete();
			loading = false;
			decrementPendingDelete();
			break;
		case -1:
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			refreshLayout.refreshComplete();
			loading = false;
			decrementPendingDelete();
			break;
		default:
			break;
		}
	}

	/**
	 * 删除是否成功事件
	 * 
	 * @param event
	 */
	public void onEventMainThread(OperationResultEvent event) {
		// Only result 1 counts as success; any other result keeps edit mode and the selection, and
		// shows a toast.
		if (event.result == 1) {
			WaitingProgressDialog.close();
			// 成功
			adapter.removeItems(selectedItems);
			// PostDeleteRunnable runs 100 ms after the rows are removed.
			listView.postDelayed(new PostDeleteRunnable(this), 100);
			// 归位操作
			editing = false;
			canLoad = true;
			pendingDeleteCount = 0;
			allSelected = false;
			hideBottomBar();
			selectButton.setText(getResources().getString(R.string.lf_user_msg_op_select_all));
			editButton.setBackgroundResource(R.drawable.lf_actionbar_bg_right_user_msg);
			titleView.setText(category.getTitle() == null ? "" : category.getTitle());
		} else {
			WaitingProgressDialog.close();
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 显示底部bar
	 */
	private void showBottomBar() {
		// Clears any running slide so quick toggles start from a clean state; this slide goes from
		// one bar height below to its place.
		bottomLayout.clearAnimation();
		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		ta.setDuration(300);
		bottomLayout.startAnimation(ta);
		bottomLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏底部bar
	 */
	private void hideBottomBar() {
		bottomLayout.clearAnimation();
		// Slides from its place to one bar height down; visibility changes at once, without
		// waiting for the animation.
		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		ta.setDuration(300);
		bottomLayout.startAnimation(ta);
		bottomLayout.setVisibility(View.GONE);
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
		AppStatisticsUtil.onPageResume();
	}

	@Override
	protected void onDestroy() {
		// Removes a pending DataLoadRunnable so it cannot run after the activity is destroyed.
		if (loadRunnable != null) {
			handler.removeCallbacks(loadRunnable);
		}
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		LibAppApplication.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// In edit mode, back leaves edit mode and keeps the screen open.
		if (editing) {
			onClickEdit(null);
		} else {
			onClickBack(null);
			super.onBackPressed();
		}
	}

}
