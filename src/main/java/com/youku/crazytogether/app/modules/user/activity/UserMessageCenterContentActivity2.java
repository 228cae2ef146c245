/*
 * Shows the messages of one category in a pull-to-refresh list. The user can select and delete
 * messages, and a placeholder row appears when there is nothing to show. Results arrive through
 * EventBus-style onEventMainThread handlers. A MessageListEvent goes to showMessages, which posts
 * a MessageListUpdater 1100 ms later to fill or extend the adapter and advance pageIndex. Edit
 * mode is toggled from the toolbar or the back key and shows a bottom bar for select-all and
 * delete. A successful DeleteResultEvent removes the selected rows, resets paging to zero and
 * leaves edit mode; the flags isLoading, isEditMode, isAllSelected, hasMoreData and pageIndex are
 * shared by all these callbacks.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.db.message.model.UserMessageCategoryBean;
import com.youku.crazytogether.app.components.db.message.model.UserMsgContentBean;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.operation.MessageOperationEvent;
import com.youku.crazytogether.app.events.message.DeleteResultEvent;
import com.youku.crazytogether.app.events.message.MessageListEvent;
import com.youku.crazytogether.app.modules.user.adapter.UserMessageAdapter;
import com.youku.crazytogether.app.widgets.CommonToolBarLayout;
import com.youku.laifeng.libcuteroom.utils.AppStateUtils;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

public class UserMessageCenterContentActivity2 extends Activity {

    UserMessageAdapter adapter;
    ListView listView;
    PtrClassicFrameLayout ptrFrame;
    View emptyView;
    TextView emptyTextView;
    /**
     * Handed to adapter.removeItems when a DeleteResultEvent reports success.
     */
    LongSparseArray selectedIds;

    /**
     * Starts true and turns false only when an empty result arrives while the placeholder row is
     * already shown; a successful delete sets it back to true.
     */
    boolean hasMoreData = true;
    boolean isEditMode; //是否为编辑模式
    private boolean isAllSelected;  //是否全部勾选
    private LinearLayout bottomLayout;
    private Button selectButton;
    private CommonToolBarLayout toolBar;

    UserMessageCategoryBean category;

    /**
     * Cleared when a list result is applied, when a MessageListEvent carries no list, and on event
     * codes -1 and 1; while it is true, onClickEdit ignores the toolbar button.
     */
    boolean isLoading;
    boolean isRefreshing;
    int loadState;
    /**
     * Number of nonempty pages applied since the last reset: at 0 the next result replaces the
     * adapter's rows, and at any larger value it is appended.
     */
    int pageIndex;
    /**
     * Set to the id of the first element of the latest nonempty page.
     */
    public long lastMessageId;
    private final int pageSize = 5;

    private View footerView;
    private View headerView;

    /**
     * The context must be an Activity, because it is cast to one to set the transition animation;
     * the category travels as the "obj" extra that onCreate reads back.
     */
    public static void start(Context context, UserMessageCategoryBean category) {
        Intent i = new Intent(context, UserMessageCenterContentActivity2.class);
        i.putExtra("obj", category);
        context.startActivity(i);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws when the content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_user_msg_center_content_layout2);
        EventBus.getDefault().a(this);
        // Read before initToolBar, which uses the category's title; a missing "obj" extra would
        // leave category null and fail there.
        category = getIntent().getParcelableExtra("obj");
        initToolBar();
        initViews();
    }

    private void initToolBar() {
        toolBar = (CommonToolBarLayout) findViewById(R.id.id_toolbar);
        // A null title is shown as an empty string; the same fallback is repeated wherever edit
        // mode is left.
        toolBar.setTitle(18, R.color.color_424448, category.getTitle() == null ? "" : category.getTitle());
        toolBar.setRightTitle(14, R.color.color_424448, "编辑");
        //为toolbar的左右按事件设置监听
        toolBar.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void onLeftClick() {
                onClickBack(null);
            }

            @Override
            public void onRightClick() {
                onClickEdit(null);
            }
        });
    }

    private void initViews() {
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom_id);
        selectButton = (Button) findViewById(R.id.btn_select_id);
        listView = (ListView) findViewById(R.id.listView_id);
        // PauseOnScrollListener pauses image loading while the user drags the list, keeps it
        // running during a fling, and forwards every scroll event to scrollListener.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false, scrollListener));
        listView.setOnItemClickListener(itemClickListener);

        emptyView = LayoutInflater.from(this).inflate(R.layout.user_msg_c_c_empty_layout, null);
        emptyTextView = (TextView) emptyView.findViewById(R.id.id_tv);
        emptyTextView.setText(getResources().getString(R.string.lf_user_no_msg_content_1));

        // A transparent 24 dp spacer that MessageListUpdater removes while the list is empty and
        // adds back when messages arrive.
        footerView = new View(this);
        footerView.setMinimumHeight(DensityUtils.dp2px(24.0F));
        footerView.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Added before setAdapter because older Android versions reject addFooterView once an
        // adapter is set.
        listView.addFooterView(footerView);

        //ptr View
        headerView = LayoutInflater.from(this).inflate(R.layout.user_msg_c_header_layout, null);

        adapter = new UserMessageAdapter(this, listView);
        listView.setAdapter(adapter);

        //ptr
        ptrFrame.setHeaderView(headerView);
        ptrFrame.setPtrHandler(new MessageRefreshHandler(this));
        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.0f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        // With false, Ultra-Pull-To-Refresh starts the refresh when the finger is released, not
        // when the pull crosses the threshold.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        // c runs 100 ms after setup on the UI thread, not inside onCreate.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.c();
            }
        }, 100);
    }

    /**
     * emptyView的形状设置,在emptyView为空的时候出现
     */
    final void updateEmptyView() {
        // The placeholder fills the screen below the bars, for example 1920 px minus a 144 px
        // lf_week_start_actionbar_h minus a 72 px status bar (rect.top) gives 1704 px.
        Rect rect = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        LinearLayout contentView = (LinearLayout) emptyView.findViewById(R.id.empty_id);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels
                        - getResources().getDimensionPixelSize(R.dimen.lf_week_start_actionbar_h) - statusBarHeight);
        contentView.setLayoutParams(params);
    }

    /**
     * 编辑
     */
    public void onClickEdit(View view) {
        // Edit mode changes only when the list has rows, no load is in progress and loadState is
        // 0; otherwise the button does nothing.
        if (adapter.getCount() > 0 && !isLoading && loadState == 0) {
            if (isEditMode) {
                isEditMode = false;
                isAllSelected = false;
                adapter.exitEditMode();
                hideBottomBar();
                selectButton.setText(getResources().getString(R.string.lf_user_msg_op_select_all));
                toolBar.setTitle(18, R.color.color_424448, category.getTitle() == null ? "" : category.getTitle());
                toolBar.setRightTitle(14, R.color.color_424448, "编辑");
            } else {
                isEditMode = true;
                // Entering edit mode starts with isAllSelected true, so the select button reads
                // "unselect all" and its first press calls unselectAll.
                isAllSelected = true;
                adapter.enterEditMode();
                showBottomBar();
                selectButton.setText(getResources().getString(R.string.lf_user_msg_op_unselect_all));
                toolBar.setTitle(18, R.color.color_424448, getResources().getString(R.string.lf_user_msg_edit_title));
                toolBar.setRightTitle(14, R.color.color_424448, "取消");
            }
        }
    }

    /**
     * 往返回走
     */
    public void onClickBack(View view) {
        finish();
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    /**
     * 选择
     */
    public void onClickSelect(View view) {
        // isAllSelected decides both which adapter call runs and what label the button shows next,
        // so the two always flip together.
        if (isAllSelected) {
            isAllSelected = false;
            adapter.unselectAll();
            selectButton.setText(getResources().getString(R.string.lf_user_msg_op_select_all));
        } else {
            isAllSelected = true;
            adapter.selectAll();
            selectButton.setText(getResources().getString(R.string.lf_user_msg_op_unselect_all));
        }
    }

    /**
     * 删除
     */
    public void onClickDel(View view) {
        showDeleteDialog();
    }

    /**
     * 删除提示
     */
    private void showDeleteDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // show() comes first because an AlertDialog builds its own content when first shown, which
        // would replace a layout set earlier.
        alertDialog.show();

        Display d = this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        // The dialog width is the display width less DensityUtils.dp2px(72); if that returns 216,
        // a 1080 px screen gives an 864 px dialog.
        lp.width = d.getWidth() - DensityUtils.dp2px(72.0F);//设置宽度
        alertDialog.getWindow().setAttributes(lp);
        alertDialog.setContentView(R.layout.channel_managment_dialog_layout);
        TextView dialog_title = (TextView) alertDialog.findViewById(R.id.dialog_title);
        TextView dialog_message = (TextView) alertDialog.findViewById(R.id.dialog_message);
        dialog_title.setText("删除");
        dialog_message.setText("你确认要删除么？");

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);

        Button btn_confirm = (Button) alertDialog.findViewById(R.id.btn_confirm);
        btn_confirm.setText("确认");
        Button btn_cancel = (Button) alertDialog.findViewById(R.id.btn_cancel);


        btn_confirm.setOnClickListener(new DeleteConfirmClickListener(this, alertDialog));

        btn_cancel.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
            }
        });
    }

    private AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener(this);

    private AbsListView.OnScrollListener scrollListener = new MessageScrollListener(this);

    int scrollY = 0;

    /**
     * Estimates the scroll distance by treating every row as tall as the first visible child:
     * position 3, height 100 and top -40 give 40 + 300 = 340. An empty list gives 0.
     */
    final int getListOffset() {
        View c = listView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int top = c.getTop();
            int h = c.getHeight();
            return -top + firstVisiblePosition * h;
        }
        return 0;
    }

    /**
     * Only the most recently posted updater is kept, and onDestroy removes it so it cannot touch
     * views after the activity is gone.
     */
    private MessageListUpdater pendingUpdate;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    /**
     * Runs on the UI thread after the delay in showMessages and applies one page of results to the
     * adapter, the placeholder header and the footer spacer.
     */
    private class MessageListUpdater implements Runnable {
        private List<UserMsgContentBean> messages;

        private MessageListUpdater(List<UserMsgContentBean> messages) {
            this.messages = messages;
        }

        @Override
        public void run() {
            isLoading = false;
            // The empty branch is taken only when both the new page and the adapter are empty; an
            // empty page on top of existing rows only clears isLoading.
            if (messages.size() <= 0 && adapter.getCount() <= 0) { //empty message
                decrementPageIndex();
                // Header views on the ListView are only ever the placeholder, because the pull
                // header is set on ptrFrame. The first empty result adds the placeholder, and a
                // second one changes its text and sets hasMoreData to false.
                if (listView.getHeaderViewsCount() == 0) {
                    updateEmptyView();
                    listView.addHeaderView(emptyView);
                } else {
                    emptyTextView.setText(getResources().getString(R.string.lf_user_no_msg_content_2));
                    hasMoreData = false;
                }
                if (listView.getFooterViewsCount() != 0) {
                    listView.removeFooterView(footerView);
                }
            } else {
                if (messages.size() > 0) {
                    if (listView.getHeaderViewsCount() != 0) {
                        listView.removeHeaderView(emptyView);
                    }
                    if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(footerView);
                    }
                    // For example, a first page of five messages replaces the rows and sets
                    // pageIndex to 1, and the next page is appended and sets it to 2.
                    if (pageIndex == 0) {
                        adapter.setMessages(messages);
                    } else {
                        adapter.addMessages(messages);
                    }
                    lastMessageId = messages.get(0).id;
                    pageIndex += 1;
                }
            }
        }
    }

    /**
     * This is clamped so an empty first page cannot go negative: 0 becomes -1, which
     * becomes 0.
     */
    private void decrementPageIndex() {
        pageIndex -= 1;
        if (pageIndex <= 0) {
            pageIndex = 0;
        }
    }

    private void showMessages(List<UserMsgContentBean> messages) {
        // d on the refresh frame is called whether or not a list came back; the null case skips
        // the update and just clears isLoading.
        ptrFrame.d();
        if (messages != null) {
            pendingUpdate = new MessageListUpdater(messages);
            // The 1100 ms delay defers the list change; MessageListUpdater clears isLoading only
            // when it runs.
            handler.postDelayed(pendingUpdate, 1100);
        } else {
            isLoading = false;
        }
    }

    /***********加载历史消息回调************/
    public void onEventMainThread(MessageListEvent event) {
        showMessages(event.messages);
    }

    /**
     * The waiting dialog is closed for every code. Code 2 only shows a delete-failure toast and
     * leaves isLoading and the refresh frame alone, and unknown codes do nothing else.
     */
    public void onEventMainThread(MessageOperationEvent event) {
        WaitingProgressDialog.close();
        switch (event.code) {
            // Codes -1 and 1 are load failures. They close the refresh header and clear isLoading;
            // pageIndex only rises on success, so it is kept.
            case -1:
                ViewUtils.showToast("服务器数据异常");
                ptrFrame.d();
                isLoading = false;
                break;
            case 1:
                ViewUtils.showToast("获取历史消息失败,请稍候重试");
                ptrFrame.d();
                isLoading = false;
                break;
            case 2:
                ViewUtils.showToast("删除失败,请稍候重试");
                break;
            default:
                break;
        }
    }

    /***********删除回调************/
    public void onEventMainThread(DeleteResultEvent event) {
        WaitingProgressDialog.close();
        if (event.result == 1) { //success
            // The rows in selectedIds are removed locally, then pageIndex is reset to 0 so the
            // next result replaces the adapter's rows, and c is called on the refresh frame 100 ms
            // later.
            adapter.removeItems(selectedIds);
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrame.c();
                }
            }, 100);
            isEditMode = false;
            hasMoreData = true;
            pageIndex = 0;
            isAllSelected = false;
            hideBottomBar();
            selectButton.setText(getResources().getString(R.string.lf_user_msg_op_select_all));
            toolBar.setTitle(18, R.color.color_424448, category.getTitle() == null ? "" : category.getTitle());
            toolBar.setRightTitle(14, R.color.color_424448, "编辑");
        } else {
            ViewUtils.showToast("删除失败");
        }
    }

    //bottom bar显示
    private void showBottomBar() {
        // clearAnimation cancels a slide still running from a quick toggle before the new one
        // starts.
        bottomLayout.clearAnimation();
        // Slides the bar up from one bar-height below its place to its final position over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        bottomLayout.startAnimation(animation);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    //bottom bar隐藏
    private void hideBottomBar() {
        bottomLayout.clearAnimation();
        // Slides the bar from its place down by its own height over 300 ms, while visibility is
        // set to GONE straight away.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(300);
        bottomLayout.startAnimation(animation);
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
        AppStateUtils.onActivityResumed();
    }

    @Override
    protected void onDestroy() {
        // pendingUpdate is null until the first list result, so the guard avoids passing null to
        // removeCallbacks.
        if (pendingUpdate != null) {
            handler.removeCallbacks(pendingUpdate);
        }
        EventBus.getDefault().d(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In edit mode the back key only leaves edit mode, through the same guards as the toolbar
        // button, so back does nothing while a load is in progress.
        if (isEditMode) {
            onClickEdit(null);
        } else {
            onClickBack(null);
            super.onBackPressed();
        }
    }
}
