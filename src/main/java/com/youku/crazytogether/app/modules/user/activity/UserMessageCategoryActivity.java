/*
 * Lists the user's message categories and lets them be opened or deleted, talking to the message
 * service only through EventBus events. 100 ms after onCreate the handler posts
 * GetUserMessageCategoryEvent behind a waiting dialog; the reply arrives as
 * RetUserMessageCategoryEvent, which fills the adapter and closes the dialog. A tap opens the
 * category's messages; a long press shows a confirmation dialog whose confirm button posts
 * DeleteNotifyEvent, and the DelNotifyStatueEvent reply closes the waiting dialog and shows a
 * toast chosen by its code. The loading flag shared with the handler keeps a second request from
 * starting while one is pending, and EventBus registration lasts from onCreate to onDestroy.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.content.Intent;
import android.content.Context;
import android.animation.LayoutTransition;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.components.utils.RefreshTimeUtil;
import com.youku.crazytogether.lobby.components.message.activity.UserMessageCenterContentActivity2;
import com.youku.crazytogether.lobby.components.message.adapter.UserMessageCategoryAdapter;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.messagesupport.event.UserCenterEvents;
import com.youku.laifeng.messagesupport.model.UserMessageCategoryBean;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

public class UserMessageCategoryActivity extends Activity {

	/** Opens this screen from the user page, sliding in from the right. */
	public static void launch(Context context) {
		context.startActivity(new Intent(context, UserMessageCategoryActivity.class));
		((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
	}
    /**
     * 消息类型列表下拉刷新
     */
    PullToRefreshListView refreshListView;
    /**
     * The inner ListView of refreshListView; listeners and the adapter are set on it.
     */
    private ListView listView;

    UserMessageCategoryAdapter messageAdapter;

    /**
     * 加载消息为空时的页面
     */
    private View emptyView;

    AlertDialog dialog;

    /**
     * Set by the handler just before the request is posted and cleared when the category list
     * arrives; the handler does nothing while it is true.
     */
    boolean loading;

    /**
     * The what value of the only message this screen sends to its handler.
     */
    private final int startState = 0;

    /**
     * 消息点击监听
     */
    private AdapterView.OnItemClickListener itemClickListener = new MessageCategoryItemClickListener(this);

    /**
     * 长按点击监听
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Returning true consumes the long press, so the item click listener does not also
            // fire and open the category.
            showDeleteDialog((UserMessageCategoryBean)messageAdapter.getItem(position),position);
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_listview_layout);
        initActionBar();
        // Registered before the delayed request is sent, so the reply event cannot arrive unheard.
        EventBus.getDefault().register(this);
        initListView();
        // handler is declared near the end of the class, but field initialisers all run during
        // construction, before onCreate, so it is already set here.
        handler.sendEmptyMessageDelayed(startState,100);
    }

    private void initActionBar() {
        View view = getLayoutInflater().inflate(R.layout.layout_actionbar_common2, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                (int) getResources().getDimension(R.dimen.lf_week_start_actionbar_h));
        getActionBar().setCustomView(view, params);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setDisplayShowCustomEnabled(true);
        TextView textView = (TextView) view.findViewById(R.id.title);
        textView.setText(getResources().getString(R.string.lf_user_msg_title));
        ((ImageView) view.findViewById(R.id.back)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            onBackPressed();
            }
        });
    }

    private void initListView(){
        refreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView_id);
        refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
                RefreshTimeUtil.getInstance().getLastUpdatedLabel(RefreshTimeUtil.KEY_USER_MESSAGE));
        refreshListView.setMode(Mode.PULL_FROM_START);
        listView = refreshListView.getRefreshableView();
        // Pauses image loading while the user drags the list, but not during a fling.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        // Animates rows as they are added or removed.
        listView.setLayoutTransition(new LayoutTransition());
        messageAdapter = new UserMessageCategoryAdapter(this, listView);
        listView.setAdapter(messageAdapter);
        // Attached only when the first result arrives, so the no-messages text does not show while
        // loading.
        emptyView = LayoutInflater.from(this).inflate(R.layout.common_listview_emptyview, null);
        ((TextView) emptyView.findViewById(R.id.empty_textView_id)).
                setText(getResources().getString(R.string.lf_user_no_msg_title));
    }

    /**
     * 消息类型列表数据返回
     * @param bean message列表实体类
     */
    public void onEventMainThread(UserCenterEvents.RetUserMessageCategoryEvent bean){
        // onEventMainThread methods are delivered by EventBus on the main thread, so views can be
        // touched here.
        WaitingProgressDialog.close();
        //更新数据
        messageAdapter.addAllAndClear(bean.list);
        // After the first result pull-to-refresh is turned off, and loading is cleared so a later
        // start message would run again.
        refreshListView.setMode(Mode.DISABLED);
        refreshListView.onRefreshComplete();
        refreshListView.setEmptyView(emptyView);
        loading = false;
    }

    /**
     * 删除信息后回调
     * @param bean 删除信息的返回值实体类
     */
    public void onEventMainThread(UserCenterEvents.DelNotifyStatueEvent bean){
        WaitingProgressDialog.close();
        // Each code, -1, 2 and any other, shows its own toast; nothing else changes here.
        switch (bean.delCode){
            case -1:
                ToastUtil.showToast(this, "");
                break;
            case 2:
                ToastUtil.showToast(this, "");
                break;
            default:
                ToastUtil.showToast(this, "");
        }
    }

    final void showDeleteDialog(UserMessageCategoryBean bean,int i){
        // The dialog field is only dismissed here and in deleteCategory; createDeleteDialog keeps
        // the new dialog in a local variable that its own buttons dismiss.
        if (dialog != null) {
            dialog.dismiss();
        }
        createDeleteDialog(bean,i);
    }

    private void createDeleteDialog(final UserMessageCategoryBean bean, final int i) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its width and content are set, because an AlertDialog
        // installs its own layout when first shown and setContentView afterwards replaces it.
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Screen width minus 72 dp, for example 1080 px at density 3 gives 1080 − 216 = 864 px.
        lp.width = display.getWidth() - DensityUtil.dpToPx(72);
        dialog.getWindow().setAttributes(lp);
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
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Runs the delete for the bean and position captured when the dialog was built.
                deleteCategory(bean,i);
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    final void deleteCategory(UserMessageCategoryBean bean, int i) {
        // With no network only a toast is shown and no event is posted.
        if(!NetWorkUtil.isNetworkConnected(this)){
            ToastUtil.showToast(this, "");
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        WaitingProgressDialog.show(this, "", true, true);
        // The delete request is keyed by the category type alone; its result comes back as
        // DelNotifyStatueEvent.
        EventBus.getDefault().post(new UserCenterEvents.DeleteNotifyEvent(true, bean.getType()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume to time this screen for analytics.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Marks the app as in the foreground each time this screen resumes.
        CrazyTogetherApp.getInstance().setForeground(true);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Removes a start message still pending if the screen closes within 100 ms, so no request
        // is posted for a dead activity.
        handler.removeMessages(startState);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Slides out to the left.
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    private Handler handler = new MessageCategoryHandler(this);

    /** A tap on a category opens its messages. */
    private static final class MessageCategoryItemClickListener implements AdapterView.OnItemClickListener {
        private final UserMessageCategoryActivity activity;

        MessageCategoryItemClickListener(UserMessageCategoryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UserMessageCategoryBean bean = (UserMessageCategoryBean) parent.getItemAtPosition(position);
            UserMessageCenterContentActivity2.start(activity, bean);
        }
    }

    /** Asks the message service for the categories a moment after the screen opens. */
    private static final class MessageCategoryHandler extends Handler {
        private final UserMessageCategoryActivity activity;

        MessageCategoryHandler(UserMessageCategoryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Acts only on the start message and only when no load is in progress.
            if (msg.what == activity.startState && !activity.loading) {
                activity.loading = true;
                WaitingProgressDialog.show(activity, "", true, true);
                EventBus.getDefault().post(new UserCenterEvents.GetUserMessageCategoryEvent());
            }
        }
    }
}
