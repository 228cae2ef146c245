/*
 * Shows the user's message categories in a pull-to-refresh list. onCreate registers this activity
 * on the default EventBus, builds the list, and 100 ms later sends message 0 to a handler built
 * from this activity. A CategoryListEvent fills the adapter, ends the refresh and turns pulling
 * off. An ErrorEvent closes the waiting dialog and shows a toast. Tapping a row opens the content
 * screen for that category, and deleteCategory posts a DeleteCategoryEvent for a category's type.
 * onDestroy undoes the registration and drops the pending message.
 */
package com.youku.crazytogether.activity;

import android.animation.LayoutTransition;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.adapter.MessageCategoryAdapter;
import com.youku.laifeng.Message.event.ErrorEvent;
import com.youku.laifeng.Message.event.center.CategoryListEvent;
import com.youku.laifeng.Message.event.center.DeleteCategoryEvent;
import com.youku.laifeng.messagesupport.model.UserMessageCategoryBean;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.utils.DateUtils;
import com.youku.laifeng.util.LoginNavigator;

/**
 * 消息中心列表界面
 * 
 */
public class UserMessageCategoryActivity extends Activity {

	private ListView listView;
	private View emptyView;
	boolean loading;
	PullToRefreshListView pullToRefreshListView;
	MessageCategoryAdapter adapter;

	AlertDialog dialog;

	/**
	 * The message code for the delayed handler message; onDestroy removes messages with the same
	 * code, so both uses must keep this one value.
	 */
	private final int defaultValue = 0;

	/**
	 * The context must be an Activity: the cast for the slide-in animation throws
	 * ClassCastException otherwise, and by then startActivity has already run.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, UserMessageCategoryActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy, so the application's activity registry only
		// holds live screens.
		LibAppApplication.addActivity(this);
		setContentView(R.layout.common_listview_layout);
		setupActionBar();
		// Registration happens before the delayed handler message is queued, so this activity is
		// already subscribed when that message is handled.
		de.greenrobot.event.EventBus.getDefault().register(this);
		setupListView();
		handler.sendEmptyMessageDelayed(defaultValue, 100);
	}

	/**
	 * 初始化ActionBar
	 */
	private void setupActionBar() {
		View actionBar = getLayoutInflater().inflate(R.layout.layout_actionbar_common2, null);
		// The custom bar spans the full screen width in pixels, and its height comes from a
		// dimension resource.
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) getResources().getDimension(R.dimen.lf_week_start_actionbar_h));
		getActionBar().setCustomView(actionBar, layoutParams);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		// setDisplayOptions replaces every display flag with SHOW_CUSTOM alone, so only the
		// inflated bar is drawn.
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);
		TextView mTitle = (TextView) actionBar.findViewById(R.id.title);
		mTitle.setText(getResources().getString(R.string.lf_user_msg_title));
		((ImageView) actionBar.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
			}
		});
	}

	/**
	 * 初始化listview
	 */
	private void setupListView() {
		pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pullToRefreshListView_id);
		// The last-updated label is set once, to the time the screen was built.
		pullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getInstance().format(DateUtils.UPDATE_TIME_FORMAT));
		pullToRefreshListView.setMode(Mode.PULL_FROM_START);
		listView = pullToRefreshListView.getRefreshableView();
		// Arguments true and false pause image loading while the user drags the list, but not
		// while it flings.
		listView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), true, false));
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		// Animates rows as they are added or removed.
		listView.setLayoutTransition(new LayoutTransition());
		adapter = new MessageCategoryAdapter(UserMessageCategoryActivity.this, listView);
		listView.setAdapter(adapter);

		// Inflated here but attached only when the first category list arrives, so the no-messages
		// text does not show while loading.
		emptyView = LayoutInflater.from(UserMessageCategoryActivity.this).inflate(R.layout.common_listview_emptyview, null);
		((TextView) emptyView.findViewById(R.id.empty_textView_id)).setText(getResources().getString(R.string.lf_user_no_msg_title));
	}

	// 点击消息分类监听
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The parent's getItemAtPosition allows for the header rows the pull-to-refresh list
			// adds, so position maps to the right bean.
			UserMessageCategoryBean bean = (UserMessageCategoryBean) parent.getItemAtPosition(position);
			UserMessageCenterContentActivity2.start(UserMessageCategoryActivity.this, bean);
		}
	};

	// 长按消息分类监听
	private AdapterView.OnItemLongClickListener itemLongClickListener = new CategoryItemLongClickListener(this);

	// 延时加载消息分类
	private Handler handler = new CategoryLoadHandler(this);

	/**
	 * 获取到消息分类
	 * 
	 * @param event
	 */
	public void onEventMainThread(CategoryListEvent event) {
		// Closes the waiting dialog that deleteCategory opens.
		WaitingProgressDialog.close();
		adapter.setData(event.list);
		// After the first result, pulling is disabled for good; onRefreshComplete then hides the
		// refresh header.
		pullToRefreshListView.setMode(Mode.DISABLED);
		pullToRefreshListView.onRefreshComplete();
		pullToRefreshListView.setEmptyView(emptyView);
		loading = false;
	}

	/**
	 * 消息中心操作失败事件
	 * 
	 * @param event
	 */
	public void onEventMainThread(ErrorEvent event) {
		// Every error, whatever its code, first closes any waiting dialog.
		WaitingProgressDialog.close();
		switch (event.code) {
		case 2:
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			break;
		case -1:
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * 删除消息dialog
	 * 
	 * @param bean
	 * @param deletePosition
	 */
	final void dismissAndShowConfirm(final UserMessageCategoryBean bean, int deletePosition) {
		// Closes any dialog held in the field before a new confirmation is built.
		if (dialog != null)
			dialog.dismiss();
		showConfirmDialog(bean, deletePosition);
	}

	/**
	 * 删除消息Dialog
	 * 
	 * @param bean
	 * @param deletePosition
	 */
	private void showConfirmDialog(final UserMessageCategoryBean bean, int deletePosition) {
		// The dialog is shown before its window is sized and its content replaced; its width is
		// the screen width minus 72 dp, e.g. 1080 px minus 216 px (density 3) gives 864 px.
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
		// Tapping outside the dialog or pressing back dismisses it without deleting.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		Button confirmButton = (Button) dialog.findViewById(R.id.btn_confirm);
		confirmButton.setText("");
		Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
		// The confirm listener gets the dialog and the bean; deletePosition is not passed on.
		confirmButton.setOnClickListener(new ConfirmButtonOnClickListener(this, dialog, bean));
		cancelButton.setOnClickListener(new CancelButtonOnClickListener(this, dialog));
	}

	/**
	 * 删除用户回话列表 操作
	 * 
	 * @param bean
	 * @param deletePosition
	 */
	final void deleteCategory(UserMessageCategoryBean bean, int deletePosition) {
		// With no network, control goes to LoginNavigator and no delete event is posted.
		if (!NetWorkUtil.isNetworkConnected(this)) {
			LoginNavigator.navigate(this, "");
		} else {
			if (dialog != null)
				dialog.dismiss();
			// The waiting dialog stays up until an event handler here calls
			// WaitingProgressDialog.close.
			WaitingProgressDialog.show(this, "", true, true);
			de.greenrobot.event.EventBus.getDefault().post(new DeleteCategoryEvent(bean.getType()));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call, so the analytics agent sees matching page start and end.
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
		// Unregistering first stops events from reaching an activity that is being torn down.
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		handler.removeMessages(defaultValue);
		LibAppApplication.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The slide-left animation set after finish replaces the default exit transition.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
	}

}
