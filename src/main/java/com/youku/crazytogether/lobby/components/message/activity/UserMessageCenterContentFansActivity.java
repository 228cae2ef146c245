/*
 * Shows a paged list of one message category's entries. On create it reads the category bean from
 * the intent, builds the toolbar and posts a first content request on the EventBus. Replies arrive
 * in onEventMainThread, which schedules an UpdateMessagesTask on the handler after 1100 ms. That
 * task fills or extends the adapter, records the first entry's id and advances pageIndex; the next
 * request, fired by the list's load-more callback, sends both values along. The activity stays
 * registered on the bus from onCreate until onDestroy, which also cancels any pending task.
 */
package com.youku.crazytogether.lobby.components.message.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.message.adapter.UserMessageContentAdapter;
import com.youku.crazytogether.lobby.components.message.loadmore.LoadMoreListView;
import com.youku.laifeng.baselib.appmonitor.GarbetoReport;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.lib.diff.service.messagewidget.IUserMessageCenterContentActivity2;
import com.youku.laifeng.messagesupport.event.UserCenterEvents;
import com.youku.laifeng.messagesupport.model.UserMessageCategoryBean;
import com.youku.laifeng.messagesupport.model.UserMsgContentBean;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserMessageCenterContentFansActivity extends Activity {
    private CommonToolBarLayout toolBar;
    private LoadMoreListView listView;
    private TextView emptyTextView;
    private View emptyView;
    private UserMessageCategoryBean messageCategory;
    private UserMessageContentAdapter adapter;
    private UpdateMessagesTask pendingUpdate;
    private boolean isLoadingData;
    private boolean canLoadMore = true;
    /**
     * Starts at 0 for the first request; after each non-empty page it holds the id of that page's
     * first entry, which the next request carries.
     */
    public long endMessageId;
    /**
     * 1-based page counter: page 1 replaces the adapter's data and later pages append to it. It
     * returns to 1 only when both the reply and the adapter are empty.
     */
    private int pageIndex = 1;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * The context is cast to Activity for the transition, so it must be one; the category bean
     * travels under the "obj" extra that onCreate reads back.
     */
    public static void start(Context context, UserMessageCategoryBean messageCategoryBean) {
        Intent intent = new Intent(context, UserMessageCenterContentFansActivity.class);
        intent.putExtra("obj", messageCategoryBean);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, so this order is
        // fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_user_msg_center_content_fans_layout);

        // greenrobot EventBus throws when an already registered subscriber registers again, hence
        // the check.
        if (EventBus.getDefault().isRegistered(this) == false) {
            EventBus.getDefault().register(this);
        }

        // initActionBar and initView both read the category, so it must be taken from the intent
        // before they run.
        messageCategory = getIntent().getParcelableExtra("obj");

        initActionBar();

        initView();
    }

    private void initActionBar() {
        toolBar = findViewById(R.id.id_toolbar);

        // A null title is shown as an empty string.
        toolBar.setTitleText(android.view.Gravity.CENTER, R.color.lf_color_424448, messageCategory.getTitle() == null ?
                        "" : messageCategory.getTitle());
        toolBar.setRightLayoutVisibility(View.GONE);
        toolBar.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View view) {
                // The back button reports the click through the located service before finishing
                // with the slide-out animation.
                IUserMessageCenterContentActivity2 mIUserMessageCenterContentActivity2 = ServiceLocator.getService(IUserMessageCenterContentActivity2.class);
                mIUserMessageCenterContentActivity2.onEvent_DYNAMICNOTIFY_BACK_CLICK(UserMessageCenterContentFansActivity.this);
                finish();
                overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View view) {
            }
        });
    }

    private void initView() {
        listView = findViewById(R.id.listView_id);

        emptyView = LayoutInflater.from(this).inflate(R.layout.lf_common_empty, null);
        emptyTextView = emptyView.findViewById(R.id.textLoadEmpty);
        emptyTextView.setText(getResources().getString(R.string.lf_user_no_msg_content_1));

        adapter = new UserMessageContentAdapter(this, listView);
        listView.setAdapter(adapter);
        // First request: page 1 with endMessageId still 0.
        EventBus.getDefault().post(new UserCenterEvents.GetUserCenterMsgContentEvent(
                messageCategory.getType(), pageIndex, endMessageId));

        listView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isLoadAll becomes true once a page shorter than 20 arrives, and from then on
                // scrolling sends no request until resetPaging clears it.
                if (isLoadAll)
                {
                    return;
                }
                //数据请求
                EventBus.getDefault().post(new UserCenterEvents.GetUserCenterMsgContentEvent(
                        messageCategory.getType(), pageIndex, endMessageId));
            }
        });
    }


    /**
     * Sizes the empty view to fill the screen below the status bar and toolbar; for example, a
     * 1920 px screen with a 144 px toolbar and a 72 px status bar gives 1704 px. AbsListView
     * params are used because the view becomes a list header.
     */
    private void resizeEmptyView() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        FrameLayout emptyLayout = emptyView.findViewById(R.id.empty_id);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels
                        - getResources().getDimensionPixelSize(R.dimen.lf_week_start_actionbar_h)
                        - statusBarHeight);
        emptyLayout.setLayoutParams(params);
    }

    public void onClickBack(View view) {
        finish();
        overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
    }

    private boolean isLoadAll = false;

    private void resetPaging() {
        pageIndex = 1;
        isLoadAll = false;
    }

    /**
     * A null list only clears the loading flag. A real list is applied 1100 ms later, and the task
     * is kept in pendingUpdate so that onDestroy can cancel the most recent one.
     */
    private void update(List<UserMsgContentBean> msgs) {
        if (msgs != null) {
            pendingUpdate = new UpdateMessagesTask(msgs);
            mHandler.postDelayed(pendingUpdate, 1100);
        } else {
            isLoadingData = false;
        }
    }

    /**
     * EventBus delivers methods named onEventMainThread on the UI thread, so the handler posting
     * and view work here run there.
     */
    public void onEventMainThread(UserCenterEvents.RetUserCenterMsgContentEvent event) {
        update(event.mData);
    }

    /**
     * Applies a loaded page of messages to the list, or shows the empty view when there are none.
     */
    public class UpdateMessagesTask implements Runnable {
        private List<UserMsgContentBean> mData;

        private UpdateMessagesTask(List<UserMsgContentBean> msgs) {
            mData = msgs;
        }

        @Override
        public void run() {
            isLoadingData = false;
            // With nothing in the reply or in the adapter, the first time adds the full-screen
            // empty view as a header; once that header is present, only its text is switched.
            if (mData.size() <= 0 && adapter.getCount() <= 0) {
                resetPaging();
                if (listView.getHeaderViewsCount() == 0) {
                    resizeEmptyView();
                    listView.addHeaderView(emptyView);
                } else {
                    emptyTextView.setText(getResources().getString(R.string.lf_user_no_msg_content_2));
                    canLoadMore = false;
                }
                // Returning here skips finishLoad, so the footer keeps its current text.
                return;
            }

            if (mData.size() > 0) {
                // A non-empty page removes the empty header if it was shown earlier.
                if (listView.getHeaderViewsCount() != 0) {
                    listView.removeHeaderView(emptyView);
                }
                if (pageIndex == 1) {
                    adapter.setData(mData);
                } else {
                    adapter.addData(mData);
                }

                // The first entry's id becomes the marker sent with the next page request.
                endMessageId = mData.get(0).id;
                ++pageIndex;
            }

            // Passes the same page to the list, which picks the footer text and clears its own
            // loading flag; for example, 20 entries leave isLoadAll false, while 7 set it true.
            listView.finishLoad(mData);

            // a page with fewer than 20 entries is the last one
            isLoadAll = mData.size() < 20;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the located service so it can follow this screen's
        // lifecycle.
        IUserMessageCenterContentActivity2 mIUserMessageCenterContentActivity2 = ServiceLocator.getService(IUserMessageCenterContentActivity2.class);
        mIUserMessageCenterContentActivity2.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IUserMessageCenterContentActivity2 mIUserMessageCenterContentActivity2 = ServiceLocator.getService(IUserMessageCenterContentActivity2.class);
        mIUserMessageCenterContentActivity2.onResume(this);
        GarbetoReport.reportActivityResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the delayed task keeps it from touching views after the activity is gone.
        if (pendingUpdate != null) {
            mHandler.removeCallbacks(pendingUpdate);
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onClickBack(null);
        super.onBackPressed();
    }
}
