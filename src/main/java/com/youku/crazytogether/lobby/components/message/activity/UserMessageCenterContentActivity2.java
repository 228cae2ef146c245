/*
 * Shows one message category as a paged list, requests each page over EventBus and applies the
 * results that come back on the main thread. A request posts the category type, pageIndex and
 * endMessageId; the reply goes through update, which schedules an UpdateMessagesTask on mHandler
 * that changes the adapter and advances those two fields. isLoadingData is set by every request
 * and cleared by a result or a load error, and it blocks both the edit toggle and the
 * scroll-triggered refresh. Edit mode shows a bottom bar for select-all and delete. A confirmed
 * delete posts the ids, and its result event removes the same items.
 */
package com.youku.crazytogether.lobby.components.message.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.message.adapter.UserMessageListAdapter;
import com.youku.laifeng.baselib.appmonitor.GarbetoReport;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.lib.diff.service.messagewidget.IDynamicMessageListActivity;
import com.youku.laifeng.lib.diff.service.messagewidget.IUserMessageCenterContentActivity2;
import com.youku.laifeng.messagesupport.event.MessageEvents;
import com.youku.laifeng.messagesupport.event.UserCenterEvents;
import com.youku.laifeng.messagesupport.model.UserMessageCategoryBean;
import com.youku.laifeng.messagesupport.model.UserMsgContentBean;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserMessageCenterContentActivity2 extends Activity {

    /**
     * Id of the first item in the last page applied, sent with the next request; 0 on a first page
     * or refresh, and set to the first remaining item after a delete.
     */
    public long endMessageId;
    /**
     * Count of pages applied since the last reset; 0 makes the next result replace the adapter
     * data instead of appending to it.
     */
    private int pageIndex;
    private final int pageSize = 5;
    /**
     * Gates the scroll-triggered refresh; cleared only when an empty result arrives while the
     * empty header is already shown, and set again after a delete.
     */
    private boolean hasMore = true;
    /**
     * The first result is applied without delay; every later one waits 1100 ms in update.
     */
    private boolean firstLoad = true;
    private boolean isLoadingData;
    /**
     * Last task scheduled on mHandler, kept so onDestroy can remove it.
     */
    private UpdateMessagesTask loadTask;
    private UserMessageCategoryBean category;
    private ListView mListView;
    private UserMessageListAdapter adapter;
    private View emptyView, footerView;
    private TextView emptyTextView;
    /**
     * Snapshot of the adapter selection taken when delete is confirmed; the success event removes
     * exactly these items.
     */
    private LongSparseArray selectedIds;
    private SmartRefreshLayout smartRefreshLayout;

    private Button selectButton;
    private Button deleteButton;
    private LinearLayout bottomLayout;

    private boolean editMode;

    private CommonToolBarLayout toolBar;

    /**
     * The bean travels under the "obj" extra that onCreate reads back; context is cast to Activity
     * for the transition, so callers must pass an Activity or the cast throws.
     */
    public static void start(Context context, UserMessageCategoryBean bean) {
        Intent intent = new Intent(context, UserMessageCenterContentActivity2.class);
        intent.putExtra("obj", bean);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_user_msg_center_content_layout2);

        // Registering the same subscriber twice makes EventBus throw, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        statusBarLightMode = StatusBarUtils.StatusBarLightMode(this);
        if (statusBarLightMode == 0) {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 40);
        } else {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 0);
        }

        // Must be read before initActionBar and requestFirstPage, which both use its title and
        // type.
        category = (UserMessageCategoryBean) getIntent().getParcelableExtra("obj");
        initActionBar();
        initView();
        requestFirstPage();
    }

    /**
     * Resets paging so the reply replaces the list, and keeps firstLoad true so update applies it
     * with no delay.
     */
    private void requestFirstPage() {
        firstLoad = true;
        isLoadingData = true;
        pageIndex = 0;
        endMessageId = 0;
        EventBus.getDefault().post(new UserCenterEvents.GetUserCenterMsgContentEvent(category.getType(), pageIndex, endMessageId));
    }

    private void initActionBar() {
        toolBar = (CommonToolBarLayout)findViewById(R.id.id_toolbar);

        toolBar.setTitleText(17, R.color.lf_color_424448, category.getTitle() == null ? "" : category.getTitle());
        // onClickEdit swaps this label between the edit and cancel texts as edit mode toggles.
        toolBar.setRightText(14, R.color.lf_color_424448, "编辑");
        toolBar.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {


            @Override
            public void leftClick(View v) {
                // The back click is reported to the service before the activity finishes.
                ServiceLocator.getService(IUserMessageCenterContentActivity2.class).onEvent_DYNAMICNOTIFY_BACK_CLICK(UserMessageCenterContentActivity2.this);
                finish();
                overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View v) {
                onClickEdit(v);
            }
        });
    }

    private void initView() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.rotate_header_list_view_frame);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isLoadingData = true;
                EventBus.getDefault().post(new UserCenterEvents.GetUserCenterMsgContentEvent(category.getType(), pageIndex, endMessageId));
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isLoadingData = true;
                pageIndex = 0;
                endMessageId = 0;
                EventBus.getDefault().post(new UserCenterEvents.GetUserCenterMsgContentEvent(category.getType(), pageIndex, endMessageId));
            }
        });
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableOverScrollDrag(true);

        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom_id);
        selectButton = (Button)findViewById(R.id.btn_select_id);
        deleteButton = (Button)findViewById(R.id.btn_delete);



	    mListView = (ListView) findViewById(R.id.listView_id);
        // PauseOnScrollListener with both flags false keeps images loading during scroll and
        // fling, and it still forwards every callback to mOnScrollListener.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false,
                mOnScrollListener));
        mListView.setOnItemClickListener(mOnItemClickListener);
        // Inflated once with no parent and added as a list header only when no messages exist.
        emptyView = LayoutInflater.from(this).inflate(R.layout.lf_common_empty, null);
        emptyTextView = (TextView) emptyView.findViewById(R.id.textLoadEmpty);
        emptyTextView.setText(getResources().getString(R.string.lf_user_no_msg_content_1));
        // Only the empty text is kept; the summary and the button of the shared layout are hidden.
        UIUtil.setGone(true, new TextView[]{(TextView) emptyView.findViewById(R.id.textLoadEmptySummary)});
        UIUtil.setGone(true, new Button[]{(Button) emptyView.findViewById(R.id.buttonLoadEmpty)});
        // A 24 dp spacer, removed while the list is empty and added back when data arrives.
        footerView = new View(this);
        footerView.setMinimumHeight(Utils.DpToPx(24));
        footerView.setBackgroundColor(getResources().getColor(R.color.lf_transparent));
        mListView.addFooterView(footerView);
        adapter = new UserMessageListAdapter(this,mListView);
        mListView.setAdapter(adapter);
    }

    /**
     * Makes the empty header fill the screen below the action bar, e.g. 1920 px height minus 144
     * px bar minus 72 px status bar gives 1704 px.
     */
    private void updateEmptyViewSize() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible frame's top edge is taken as the status bar height.
        int statusBarHeight = frame.top;

        FrameLayout emptyView_id = (FrameLayout) emptyView.findViewById(R.id.empty_id);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(getResources().getDisplayMetrics().widthPixels, getResources()
                .getDisplayMetrics().heightPixels
                - getResources().getDimensionPixelSize(R.dimen.lf_week_start_actionbar_h) - statusBarHeight);
        emptyView_id.setLayoutParams(lp);
    }

    private int statusBarLightMode ;


    /**
     * Ignored while the list is empty, a load is pending or the list is not idle, so the mode
     * cannot change under a changing list.
     */
    public void onClickEdit(View v) {
        if (adapter.getCount() <= 0 || isLoadingData || mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            return;

        if (editMode) {
            editMode = false;
            adapter.exitEditMode();
            hideBottomBar();
            toolBar.setTitleText(17, R.color.lf_color_424448, category.getTitle() == null ? "" : category.getTitle());
            toolBar.setRightText(14, R.color.lf_color_424448, "编辑");
        } else {
            editMode = true;
            adapter.enterEditMode();
            showBottomBar();
            toolBar.setTitleText(17, R.color.lf_color_424448, getResources().getString(R.string.lf_user_msg_edit_title));
            toolBar.setRightText(14, R.color.lf_color_424448, "取消");
        }
    }

    public void onClickBack(View v) {
        finish();
        overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
    }

    /**
     * Toggles between all and none, and the button label names the next action.
     */
    public void onClickSelect(View v) {
        if (adapter.isAllSelected()) {
            adapter.unselectAll();
            selectButton.setText(getResources().getString(R.string.lf_user_msg_op_select_all));
        } else {
            adapter.selectAll();
            selectButton.setText(getResources().getString(R.string.lf_user_msg_op_unselect_all));
        }
    }

    public void onClickDel(View v) {
        showDeleteDialog();
    }

    /**
     * The dialog is shown before its width and content are set, because an AlertDialog installs
     * its own content when shown and would replace a view set earlier; the width is the display
     * width less 72 dp.
     */
    private void showDeleteDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(UserMessageCenterContentActivity2.this).create();
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth() - Utils.DpToPx(72);
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(R.layout.lf_lobby_channel_managment_dialog_layout);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
        title.setText("删除");
        message.setText("你确认要删除么？");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Button confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        confirm.setText("确认");
        Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The selection is read at confirm time, not when the dialog opened.
                selectedIds = adapter.getSelectedIds();
                if (selectedIds.size() <= 0){
                    ToastUtil.showToast(UserMessageCenterContentActivity2.this, "您还没有选中要删除的消息");
                    return;
                }
                if (!NetWorkUtil.isNetworkConnected(UserMessageCenterContentActivity2.this)) {
                    ToastUtil.showToast(UserMessageCenterContentActivity2.this, "网络连接失败，请稍后重试");
                    return;
                }
                WaitingProgressDialog.show(UserMessageCenterContentActivity2.this, "删除中...", true, true);
                // The LongSparseArray keys are the message ids sent to the server.
                long[] ids = new long[selectedIds.size()];
                for (int i = 0; i < selectedIds.size(); i++) {
                    ids[i] = selectedIds.keyAt(i);
                }
                // The outcome comes back as DelNotifyStatueEvent, or as MessageErrorEvent with
                // code 2.
                EventBus.getDefault().post(new UserCenterEvents.DeleteNotifyEvent(category.getType(),
                        false, ids));
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Written by both scroll callbacks and read by onClickEdit.
     */
    private int mScrollState;
    /**
     * True whenever the list holds more rows, header and footer included, than are on screen.
     */
    private boolean scrollDownward;
    private int lastScrollOffset = 0;
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void  onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                UserMsgContentBean bean = (UserMsgContentBean) adapter.getItem(position);
                HashMap<String, String> argsMap = new HashMap<String, String>();
                argsMap.put("arg1", "page_garbeto_chatpage_mespermission_" + bean.id);
                GarbetoInvoker.analytics().track4Click("page_garbeto_chatpage", "26797524", "mespermission", "" + bean.id, argsMap);
                if (bean.template == 1 || bean.template == 2) {
                    if(category.getType() == 8 && bean.content != null && !TextUtils
                            .isEmpty(bean.content.hu)){
                        Map<String, String> data = new HashMap<String, String>();
                        data.put("url", bean.content.hu);
                        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(UserMessageCenterContentActivity2.this,
                                "lf://webview", data));
                        // Exposure is tracked only on the webview path.
                        GarbetoInvoker.analytics().track4Exposure("page_garbeto_chatpage", "26797524", "mespermission", "" + bean.id, argsMap);
                        return;
                    } else if (bean.content != null && ! TextUtils
                            .isEmpty(bean.content.hu)){
                        if(bean.content.hu.startsWith("lf://activity/")) {//活动中心
                            Map<String, String> data = new HashMap<String, String>();
                            data.put("type", "2");
                            data.put("external", bean.content.hu);
                            data.put("needDelayShowSplash", String.valueOf(false));
                            EventBus.getDefault().post(
                                    new AppEvents.AppInnerProtocolEvent(UserMessageCenterContentActivity2.this,
                                            "lf://home", data));
                            return;
                        }
                        ServiceLocator.getService(IDynamicMessageListActivity.class).onBusinessLogicEntry(UserMessageCenterContentActivity2.this, bean.content.hu);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollState = scrollState;
            if (editMode || isLoadingData || !hasMore)
                return;

            if (!scrollDownward) return;

            int firstVisiblePosition = mListView.getFirstVisiblePosition();
            if (adapter.getCount() > 0) {
                View c = mListView.getChildAt(0);
                int top  = c.getTop();
                if (scrollState == SCROLL_STATE_IDLE && firstVisiblePosition == 0 && top == 0) {
                        smartRefreshLayout.autoRefresh();
                }
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            int offset = getScrollOffset();
            int dif = Math.abs(offset - lastScrollOffset);
            if (dif >= 0 && dif <= 5) {
                mScrollState = SCROLL_STATE_IDLE;
            }
            lastScrollOffset = offset;
            if (totalItemCount > visibleItemCount) {
                scrollDownward = true;
            } else {
                scrollDownward = false;
            }
        }
    };
    /**
     * Estimates the pixel offset as if every row had the first visible row's height, e.g. position
     * 3, height 200 and top -50 give 50 + 600 = 650; returns 0 with no rows.
     */
    private int getScrollOffset() {
        View c = mListView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition *  c.getHeight() ;
    }

    /**
     * Never goes below 0, so an empty first page keeps it at 0.
     */
    private void decrementPageIndex() {
        pageIndex -- ;
        if (pageIndex <= 0) {
            pageIndex = 0;
        }
    }

    /**
     * Applies one page of results on the main thread through mHandler.
     */
    public class UpdateMessagesTask implements Runnable{

        private List<UserMsgContentBean> mData;

        private UpdateMessagesTask(List<UserMsgContentBean> data) {
            mData = data;
        }

        @Override
        public void run() {
            // Cleared first, so edit mode and scroll refresh are unblocked even when the page
            // changes nothing.
            isLoadingData = false;

            // The first empty result adds the empty header. A later one finds the header present,
            // switches to the second empty text and stops the scroll refresh.
            if (mData.size() <= 0 && adapter.getCount() <= 0) {// 没数据
                decrementPageIndex();
                if (mListView.getHeaderViewsCount() == 0) {
                    updateEmptyViewSize();
                    mListView.addHeaderView(emptyView);
                } else {
                    emptyTextView.setText(getResources().getString(R.string.lf_user_no_msg_content_2));
                    hasMore = false;
                }
                if (mListView.getFooterViewsCount() !=  0) {
                    mListView.removeFooterView(footerView);
                }
            } else if (mData.size() > 0) {
                if (mListView.getHeaderViewsCount() != 0) {
                    mListView.removeHeaderView(emptyView);
                }
                if (mListView.getFooterViewsCount() ==  0) {
                    mListView.addFooterView(footerView);
                }

                if (pageIndex == 0) {
                    adapter.setData(mData);
                } else {
                    adapter.addData(mData);
                }

                // The page's first item becomes the anchor for the next request.
                endMessageId = mData.get(0).id;
                pageIndex ++;
            }
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Created with the activity on the main thread, so posted tasks run there; it handles no
     * messages of its own.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Later results first end the refresh and load-more animations, then reach the list after 1100
     * ms. Null data only clears the loading flag, so pageIndex stays as it was.
     */
    private void update(List<UserMsgContentBean> data) {
        int delay = 0;
        if (firstLoad) {
            firstLoad = false;
        } else {
            delay = 1100;

            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
        if (data != null) {
            loadTask = new UpdateMessagesTask(data);
            mHandler.postDelayed(loadTask, delay);
        } else {
            isLoadingData = false;
        }
    }

    /**
     * onEventMainThread makes EventBus deliver this reply on the main thread.
     */
    public void onEventMainThread(UserCenterEvents.RetUserCenterMsgContentEvent event) {
        List<UserMsgContentBean> data = event.mData;
        update(data);
    }
    /**
     * Codes 1 and -1 are load failures: they clear the loading flag and keep the page index. Code 2
     * is a failed delete and only shows a toast. Any other code only closes the progress dialog.
     */
    public void onEventMainThread(MessageEvents.MessageErrorEvent errorEvent) {
        // Closed for every error code, since a delete may have opened it.
        WaitingProgressDialog.close();
        switch (errorEvent.errcode) {
            case 1:
                ToastUtil.showToast(this, "获取历史消息失败,请稍候重试");
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                isLoadingData = false;
                break;
            case 2:
                ToastUtil.showToast(this, "删除失败,请稍候重试");
                break;
            case (-1):
                ToastUtil.showToast(this, "服务器数据异常");
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                isLoadingData = false;
                break;
        }
    }

    /**
     * The delete button gets the active colour when anything is selected, and the select button
     * names the next select action.
     */
    public void refreshSelectState() {
        int colorDeny = getResources().getColor(R.color.lf_CTB02);
        int color = colorDeny;
        if (adapter.hasSelected()) {//有选中的
            color = getResources().getColor(R.color.lf_CT02);
        }
        deleteButton.setTextColor(color);
        String text ;
        if (adapter.isAllSelected()) {
            text = getResources().getString(R.string.lf_user_msg_op_unselect_all);
        } else {
            text = getResources().getString(R.string.lf_user_msg_op_select_all);
        }
        selectButton.setText(text);
    }

    /**
     * delCode 1 is success; any other code shows a toast and leaves edit mode and the selection
     * unchanged.
     */
    public void onEventMainThread(UserCenterEvents.DelNotifyStatueEvent event) {
        WaitingProgressDialog.close();
        if (event.delCode == 1) {
            adapter.removeItems(selectedIds);
            // After 100 ms an emptied list gets the empty header back with the first empty text;
            // otherwise the first remaining item becomes the anchor.
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter.getCount() <= 0 && mListView.getHeaderViewsCount() == 0) {
                        emptyTextView.setText(getResources().getString(R.string.lf_user_no_msg_content_1));
                        updateEmptyViewSize();
                        mListView.addHeaderView(emptyView);
                        adapter.exitEditMode();
                    } else {
                        UserMsgContentBean bean = (UserMsgContentBean) adapter.getItem(0);
                        endMessageId = bean.id;
                        adapter.exitEditMode();
                    }
                }
            }, 100);
            // The toolbar and bottom bar leave edit mode here at once. The adapter leaves it
            // inside the delayed runnable above.
            editMode = false;
            // With pageIndex at 0, the next load-more reply replaces the adapter data instead of
            // appending.
            hasMore = true;
            pageIndex = 0;
            hideBottomBar();
            selectButton.setText(getResources().getString(R.string.lf_user_msg_op_select_all));
            toolBar.setTitleText(17, R.color.lf_color_424448, category.getTitle() == null ? "" : category.getTitle());
            toolBar.setRightText(14, R.color.lf_color_424448, "编辑");
        } else {
            ToastUtil.showToast(this, "删除失败");
        }
    }

    /**
     * Slides the bar up from one bar-height below its place over 300 ms.
     */
    private void showBottomBar() {
        bottomLayout.clearAnimation();
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,0);
        anim.setDuration(300);
        bottomLayout.startAnimation(anim);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Slides the bar down by its own height over 300 ms; visibility becomes GONE as the animation
     * starts.
     */
    private void hideBottomBar() {
        bottomLayout.clearAnimation();
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,1);
        anim.setDuration(300);
        bottomLayout.startAnimation(anim);
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the service; resume is also reported to the app
        // monitor.
        ServiceLocator.getService(IUserMessageCenterContentActivity2.class).onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ServiceLocator.getService(IUserMessageCenterContentActivity2.class).onResume(this);
        GarbetoReport.reportActivityResume();
    }

    @Override
    protected void onDestroy() {
        // Removes a still-delayed page update so it cannot touch this activity's views after
        // destruction.
        if (loadTask != null){
            mHandler.removeCallbacks(loadTask);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In edit mode Back leaves edit mode, and does nothing while onClickEdit's guards hold
        // (list empty, loading or scrolling).
        if (editMode) {
            onClickEdit(null);
        } else {
            // onClickBack finishes with the slide-out transition before the default handling runs.
            onClickBack(null);
            super.onBackPressed();
        }
    }
}
