/*
 * Shows one category of user messages in a pull-to-refresh list and lets the user select and
 * delete them in an edit mode, with all loading and deleting done by posting EventBus events. A
 * pull on the header, the first automatic refresh, or the list settling at its top posts a load
 * request carrying the category type, pageIndex and endMessageId. The reply reaches
 * onEventMainThread, update closes the refresh, and WorkRunnable later merges the rows, swaps the
 * empty header and footer, and advances the paging state. Deleting posts the selected ids, and a
 * successful result leaves edit mode and resets paging. The activity is registered on the bus in
 * onCreate and unregistered in onDestroy, which also cancels a pending WorkRunnable.
 */
package com.youku.laifeng.messagewidget.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.youku.laifeng.baselib.appmonitor.GarbetoReport;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.messagewidget.IDynamicMessageListActivity;
import com.youku.laifeng.lib.diff.service.messagewidget.IUserMessageCenterContentActivity2;
import com.youku.laifeng.messagesupport.event.MessageEvents;
import com.youku.laifeng.messagesupport.event.UserCenterEvents;
import com.youku.laifeng.messagesupport.model.UserMessageCategoryBean;
import com.youku.laifeng.messagesupport.model.UserMsgContentBean;
import com.youku.laifeng.messagewidget.R;
import com.youku.laifeng.messagewidget.adapter.UserCenterMessageCenterAdapter;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserMessageCenterContentActivity2 extends Activity {
    private UserMessageCategoryBean userMessageBean;
    private CommonToolBarLayout commonToolBarLayout;

    private PtrClassicFrameLayout mPtrFrame;

    private View mHeader;
    /**
     * True while checkboxes and the bottom bar are shown. It blocks pull-to-refresh and
     * scroll-triggered loads until edit mode ends.
     */
    private boolean isEditStatue;
    private Button mButtonSelect, mButtonDelete;
    private LinearLayout linearLayoutBottom;
    private UserCenterMessageCenterAdapter mAdapter;
    private ListView mListView;
    private WorkRunnable workRunnable;
    private TextView emptyViewText;

    private View emptyView;
    private View mFooterView;

    /**
     * Set when a refresh begins. It is cleared by WorkRunnable, by a null reply, or by error codes
     * -1 and 1, and while set it blocks the edit toggle and scroll-triggered loads.
     */
    private boolean isLoadingData;
    /**
     * Starts true and becomes false only after a second empty reply while the empty header is
     * already shown. Once false, no pull or scroll load is allowed until a successful delete sets
     * it back to true.
     */
    private boolean hasNoHistory = true;
    private boolean hasTwoPage; //是否有两页
    /**
     * Last scroll state reported by the list. onScroll forces it to idle when the list barely
     * moves, and onClickEdit acts only when it is idle.
     */
    private int mScrollState;
    /**
     * Sent with every load request and 0 until the first page arrives. It then holds the id of the
     * first row of the latest page, or of the first remaining row after a delete.
     */
    public long endMessageId;
    /**
     * Zero means the next non-empty reply replaces the adapter contents; any higher value means
     * the reply is added as history. It rises by one per non-empty reply.
     */
    private int pageIndex;

    /**
     * Selected rows keyed by message id, captured when a delete is confirmed and handed back to
     * the adapter once the delete succeeds.
     */
    private LongSparseArray ids_save;

    /**
     * Its handleMessage adds nothing beyond super. It is used only to delay WorkRunnable, so the
     * pending runnable can be removed in onDestroy.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * The context is cast to Activity for the transition, so it must be an Activity. The bean
     * travels as a parcelable under the key that onCreate reads.
     */
    public static void launch(Context context, UserMessageCategoryBean obj) {
        Intent intent = new Intent(context, UserMessageCenterContentActivity2.class);
        intent.putExtra("obj", obj);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the order of these two calls
        // matters.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_user_msg_center_content_layout2);
        // Registration comes before initView because initView schedules the first refresh, and its
        // reply can only be delivered to a registered subscriber.
        if(!EventBus.getDefault().isRegistered(this))EventBus.getDefault().register(this);
        // initActionBar and every later request read this bean, so it has to be set first.
        userMessageBean = getIntent().getParcelableExtra("obj");
        initActionBar();
        initView();
    }

    private void initActionBar() {
        commonToolBarLayout = (CommonToolBarLayout) findViewById(R.id.id_toolbar);
        // The title falls back to an empty string when the bean has no title. The same text is
        // restored whenever edit mode ends.
        commonToolBarLayout.setTitleText(17,
                R.color.lf_color_424448,
                userMessageBean.getTitle()==null?"":userMessageBean.getTitle());
        commonToolBarLayout.setRightText(14,R.color.lf_color_424448,
                "编辑");
        commonToolBarLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                // The back click is reported to the registered service before the activity
                // finishes with the left-slide transition.
                LaifengService.getService(IUserMessageCenterContentActivity2.class)
                        .onEvent_DYNAMICNOTIFY_BACK_CLICK(UserMessageCenterContentActivity2.this);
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
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        linearLayoutBottom = (LinearLayout) findViewById(R.id.layout_bottom_id);
        mButtonSelect = (Button) findViewById(R.id.btn_select_id);
        mButtonDelete = (Button) findViewById(R.id.btn_delete);
        mListView = (ListView) findViewById(R.id.listView_id);
        // The wrapper passes false for both pause flags, so image loading is not paused while
        // scrolling or flinging. Scroll callbacks are still forwarded to mOnScrollListener.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false, mOnScrollListener));
        mListView.setOnItemClickListener(mOnItemClickListener);

        // Inflated once and reused as the list's only header view when there are no messages. A
        // non-zero header count therefore means this view is showing, and its summary and retry
        // button stay hidden.
        emptyView = LayoutInflater.from(this).inflate(R.layout.lf_common_empty, null);
        emptyViewText = (TextView) emptyView.findViewById(R.id.textLoadEmpty);
        emptyViewText.setText(getResources().getString(R.string.lf_user_no_msg_content_1));
        TextView emptySummary = (TextView) emptyView.findViewById(R.id.textLoadEmptySummary);
        UIUtil.setGone(true, emptySummary);
        Button retryButton = (Button) emptyView.findViewById(R.id.buttonLoadEmpty);
        UIUtil.setGone(true, retryButton);


        // A transparent 24dp spacer at the end of the list. WorkRunnable removes it when the list
        // is empty and adds it back when rows arrive.
        mFooterView = new View(this);
        mFooterView.setMinimumHeight(Utils.DpToPx(24));
        mFooterView.setBackgroundColor(getResources().getColor(R.color.lf_transparent));
        mListView.addFooterView(mFooterView);

        // mHeader is the pull header of the refresh frame, not a list header, so it does not
        // affect getHeaderViewsCount.
        mHeader = LayoutInflater.from(this).inflate(R.layout.lf_user_msg_c_header_layout, null);
        mAdapter = new UserCenterMessageCenterAdapter(this, mListView);

        mListView.setAdapter(mAdapter);
        mPtrFrame.setHeaderView(mHeader);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only while hasNoHistory is true and edit mode is off.
                // Otherwise the default check then requires the content to be scrolled to its top.
                return hasNoHistory && !isEditStatue ? PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) : false;
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reply comes back as RetUserCenterMsgContentEvent, or as MessageErrorEvent on
                // failure. Both paths clear isLoadingData.
                isLoadingData = true;
                EventBus.getDefault().post(new UserCenterEvents.GetUserCenterMsgContentEvent(userMessageBean.getType(), pageIndex, endMessageId));
            }
        });
        // With a resistance of 1.7 and a ratio of 1, the header must be pulled its full height.
        // setPullToRefresh(false) then makes the refresh fire on release, and the header stays
        // visible while loading.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // The first page is loaded through the same onRefreshBegin path, triggered 100 ms after
        // setup. At that point pageIndex is 0, so the reply replaces the adapter contents.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    /**
     * Only templates 1 and 2 react, and only when content.hu is non-empty. Category type 8 opens
     * hu in the web view. Other links starting with the activity scheme are routed through the
     * home protocol with type 2 as an external link, and any other link goes to the service's
     * business-logic entry. Any exception is printed and the click ignored.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                UserMsgContentBean obj = (UserMsgContentBean) mAdapter.getItem(position);
                if (obj.template == 1 || obj.template == 2) {
                    if (userMessageBean.getType() == 8 && obj.content != null && !TextUtils.isEmpty(obj.content.hu)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("url", obj.content.hu);
                        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(UserMessageCenterContentActivity2.this, "lf://webview", params));
                    } else if (obj.content != null && !TextUtils.isEmpty(obj.content.hu)) {
                        if(obj.content.hu.startsWith("lf://activity/")){
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("type", "2");
                            params.put("external", obj.content.hu);
                            params.put("needDelayShowSplash", String.valueOf(false));
                            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(UserMessageCenterContentActivity2.this, "lf://home", params));
                            return;
                        }
                        LaifengService.getService(IDynamicMessageListActivity.class).onBusinessLogicEntry(UserMessageCenterContentActivity2.this, obj.content.hu);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private final int distanceScroll = 5;//屏幕滚动距离
    /**
     * Estimated scroll offset from the previous onScroll call, compared against the current offset
     * to detect a settled list.
     */
    private int lastY = 0;
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollState = scrollState;
            // A scroll-triggered load needs edit mode off, no load in progress, hasNoHistory true,
            // and more rows than fit on screen.
            if(isEditStatue || isLoadingData || !hasNoHistory || !hasTwoPage)return;
            int firstVisibleItem = mListView.getFirstVisiblePosition();
            int top;
            if(mAdapter.getCount()>0){
                top = mListView.getChildAt(0).getTop();
                // Reaching the very top while idle (first position 0 and child top 0) starts a
                // refresh. With pageIndex above 0, the reply is added as history at the top of the
                // list.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem == 0 && top == 0){
                    mPtrFrame.autoRefresh();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Movement of at most 5 px between callbacks counts as settled. For example, going
            // from 120 to 124 gives an offset of 4, so mScrollState becomes idle.
            int currentY = getScrollYPos();
            int offsetY = Math.abs(currentY - lastY);
            if (offsetY >= 0 && offsetY <= 5) {
                mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
            }
            lastY = currentY;
            // Recomputed on every callback, so hasTwoPage is true only while the list holds more
            // items than are visible.
            if (totalItemCount > visibleItemCount) {
                hasTwoPage = true;
            } else {
                hasTwoPage = false;
            }
        }
    };

    /**
     * Sizes the empty header to fill the screen below the action bar, using the visible frame's
     * top as the status bar height. For example, a height of 1920 minus a 144 action bar minus a
     * 72 status bar gives 1704.
     */
    private void setEmptyViewHeight(){
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        FrameLayout emptyViewFrameLayout = (FrameLayout) emptyView.findViewById(R.id.empty_id);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels - getResources().getDimensionPixelSize(R.dimen.lf_week_start_actionbar_h) - statusBarHeight);
        emptyViewFrameLayout.setLayoutParams(layoutParams);
    }

    /**
     * Toggling is ignored while the list is empty, a load is running, or scrolling is not idle.
     * The title and right toolbar text are swapped each way.
     */
    public void onClickEdit(View view) {
        if(mAdapter.getCount()>0 && !isLoadingData && mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            if (isEditStatue) {
                isEditStatue = false;
                mAdapter.hideCheckbox();
                hideHideBottomView();
                commonToolBarLayout.setTitleText(17,
                        R.color.lf_color_424448,
                        userMessageBean.getTitle()==null?"":userMessageBean.getTitle());
                commonToolBarLayout.setRightText(14,R.color.lf_color_424448,
                        "编辑");
            } else {
                isEditStatue = true;
                mAdapter.showCheckbox();
                showHideBottomView();
                commonToolBarLayout.setTitleText(17,
                        R.color.lf_color_424448,
                        getResources().getString(R.string.lf_user_msg_edit_title));
                commonToolBarLayout.setRightText(14,
                        R.color.lf_color_424448,
                        "取消");
            }
        }
    }

    public void onClickBack(View view) {
        finish();
        overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
    }

    public void onClickSelect(View view) {
        // The decision rests on the adapter's current state, and the button label is set to the
        // opposite action.
        boolean isAllSelect = mAdapter.isAllSelected();
        if(isAllSelect){
            mAdapter.unSelectAll();
            mButtonSelect.setText(getResources().getString(R.string.lf_user_msg_op_select_all));
        }else{
            mAdapter.selectAll();
            mButtonSelect.setText(getResources().getString(R.string.lf_user_msg_op_unselect_all));
        }
    }

    public void onClickDel(View view) {
        showDelDialog();
    }

    /**
     * The dialog is shown before its attributes and content view are set. Its width is the display
     * width minus 72dp.
     */
    private void showDelDialog(){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth() - Utils.DpToPx(72);
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(R.layout.lf_channel_managment_dialog_layout);
        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView dialog_msg = (TextView) dialog.findViewById(R.id.dialog_message);
        dialog_title.setText("删除");
        dialog_msg.setText("你确认要删除么？");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Button btn_ok = (Button) dialog.findViewById(R.id.btn_confirm);
        btn_ok.setText("确认");
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first, so the empty-selection toast and the network error both
                // appear without it.
                dialog.dismiss();

                ids_save = mAdapter.getSelectedAllItem();
                if(ids_save.size()<=0){
                    ToastUtil.showToast(UserMessageCenterContentActivity2.this,"您还没有选中要删除的消息");
                    return;
                }

                //execute task
                if(!NetWorkUtil.isNetworkConnected(UserMessageCenterContentActivity2.this)){
                    ErrorContants.showerror(UserMessageCenterContentActivity2.this, "网络连接失败，请稍后重试");
                    return;
                }

                // The progress dialog is closed by DelNotifyStatueEvent or by MessageErrorEvent.
                // ids_save is kept so the success handler can pass the same ids to the adapter.
                WaitingProgressDialog.show(UserMessageCenterContentActivity2.this, "删除中...", true, true);
                // The keys of the selection are message ids, copied in the array's key order. For
                // example, keys 11 and 42 give deleteIds [11, 42].
                long[] deleteIds = new long[ids_save.size()];
                for (int i = 0; i < ids_save.size(); i++) {
                    deleteIds[i] = ids_save.keyAt(i);
                }
                EventBus.getDefault().post(new UserCenterEvents.DeleteNotifyEvent(userMessageBean.getType(), false, deleteIds));
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Estimates the offset by assuming every row is as tall as the first visible child, and
     * returns 0 when the list has no children. For example, position 3, height 200 and top -50
     * give 50 + 600 = 650.
     */
    private int getScrollYPos() {
        int top = 0;
        View c = mListView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = mListView.getFirstVisiblePosition();
            top = -c.getTop() + firstVisiblePosition * c.getHeight();
        }
        return top;
    }

    /**
     * 请求获取用户消息为空，将页码减回去
     */
    private void resetPageIndex(){
        // The page index is clamped so repeated empty replies never drive it below 0.
        pageIndex--;
        if(pageIndex <= 0){
            pageIndex = 0;
        }
    }

    /**
     * Carries one reply's rows to the main thread after update's delay. Only the most recent
     * instance is tracked for cancellation.
     */
    private class WorkRunnable implements Runnable {
        private List<UserMsgContentBean> mData;

        private WorkRunnable(List<UserMsgContentBean> mData){
            this.mData = mData;
        }

        @Override
        public void run() {
            isLoadingData = false;
            // If nothing is loaded at all and the empty header is already showing, this is a
            // repeated empty reply: the text changes and further loads stop. Otherwise the empty
            // header is sized and added. In both cases the footer is dropped.
            if(mData.size() <= 0 && mAdapter.getCount() <= 0){
                resetPageIndex();
                if(mListView.getHeaderViewsCount() != 0){
                    emptyViewText.setText(getResources().getString(R.string.lf_user_no_msg_content_2));
                    hasNoHistory = false;
                }else{
                    setEmptyViewHeight();
                    mListView.addHeaderView(emptyView);
                }
                if (mListView.getFooterViewsCount() != 0){
                    mListView.removeFooterView(mFooterView);
                }
            }else if(mData.size()>0){
                if (mListView.getHeaderViewsCount() != 0){
                    mListView.removeHeaderView(emptyView);
                }
                if (mListView.getFooterViewsCount() == 0){
                    mListView.addFooterView(mFooterView);
                }
                if(pageIndex == 0){
                    mAdapter.clearAndAddAll(mData);
                }else{
                    mAdapter.addHistory(mData);
                }
                // The first row of the new page becomes the anchor for the next request, and
                // pageIndex advances so later replies are added as history.
                endMessageId = mData.get(0).id;
                pageIndex++;
            }
        }
    }

    private void update(List<UserMsgContentBean> mData){
        // The pull header closes at once, but the rows appear 1100 ms later through the handler. A
        // null list only clears the loading flag.
        mPtrFrame.refreshComplete();
        if (mData != null) {
            workRunnable = new WorkRunnable(mData);
            mHandler.postDelayed(workRunnable, 1100);
        }else{
            isLoadingData = false;
        }
    }

    /**
     * EventBus delivers methods named onEventMainThread on the main thread, so views can be
     * touched directly here and in the other handlers.
     */
    public void onEventMainThread(UserCenterEvents.RetUserCenterMsgContentEvent event) {
        update(event.mData);
    }

    public void onEventMainThread(MessageEvents.MessageErrorEvent errorEvent) {
        WaitingProgressDialog.close();
        // Codes -1 and 1 are load failures; the page index only rises on success, so it is kept.
        // Code 2 is a delete failure and leaves the paging state alone.
        switch (errorEvent.errcode){
            case -1:
                ToastUtil.showToast(this,"服务器数据异常");
                mPtrFrame.refreshComplete();
                isLoadingData = false;
                break;
            case 1:
                ToastUtil.showToast(this,"获取历史消息失败,请稍候重试");
                mPtrFrame.refreshComplete();
                isLoadingData = false;
                break;
            case 2:
                //删除
                ToastUtil.showToast(this,"删除失败,请稍候重试");
                break;
        }
    }

    /**
     * The delete text is highlighted only when at least one row is checked. The select button
     * shows the opposite action of the current all-selected state.
     */
    public void updateSelectAndDeleteButton(){
        int color;
        if(mAdapter.isAnyItemChecked()){
            color = getResources().getColor(R.color.lf_CT02);
        }else{
            color = getResources().getColor(R.color.lf_CTB02);
        }
        mButtonDelete.setTextColor(color);
        String text;
        if(mAdapter.isAllSelected()){
            text = getResources().getString(R.string.lf_user_msg_op_unselect_all);
        }else{
            text = getResources().getString(R.string.lf_user_msg_op_select_all);
        }
        mButtonSelect.setText(text);
    }

    public void onEventMainThread(UserCenterEvents.DelNotifyStatueEvent event) {
        WaitingProgressDialog.close();
        // A delCode of 1 means success, and any other value only shows a toast. On success the
        // adapter drops the saved ids.
        if (event.delCode == 1) {
            mAdapter.afterDelUpdate(ids_save);
            // After 100 ms, an empty adapter with no header gets the empty header. Otherwise
            // endMessageId is re-anchored to the first remaining row and the checkboxes are
            // hidden.
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mAdapter.getCount()<=0 && mListView.getHeaderViewsCount() == 0){
                        emptyViewText.setText(getResources().getString(R.string.lf_user_no_msg_content_1));
                        setEmptyViewHeight();
                        mListView.addHeaderView(emptyView);
                    }else{
                        UserMsgContentBean obj = (UserMsgContentBean)mAdapter.getItem(0);
                        endMessageId = obj.id;
                        mAdapter.hideCheckbox();
                    }
                }
            }, 100);
            // Edit mode ends and paging restarts: hasNoHistory is true again and pageIndex is 0,
            // so the next load replaces the whole list.
            isEditStatue = false;
            hasNoHistory = true;
            pageIndex = 0;
            hideHideBottomView();
            mButtonSelect.setText(getResources().getString(R.string.lf_user_msg_op_select_all));
            commonToolBarLayout.setTitleText(17,
                    R.color.lf_color_424448,
                    userMessageBean.getTitle()==null?"":userMessageBean.getTitle());
            commonToolBarLayout.setRightText(14,R.color.lf_color_424448,
                    "编辑");
        } else {
            ToastUtil.showToast(this, "删除失败");
        }
    }

    private void showHideBottomView(){
        // Any running slide is cancelled first. The bar then slides up from one full height below
        // into place over 300 ms.
        linearLayoutBottom.clearAnimation();
        TranslateAnimation mShowAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,0.0f);
        mShowAnimation.setDuration(300);
        linearLayoutBottom.startAnimation(mShowAnimation);
        linearLayoutBottom.setVisibility(View.VISIBLE);
    }

    private void hideHideBottomView(){
        // The bar slides down by its own height over 300 ms, and its visibility is set to GONE as
        // soon as the slide starts.
        linearLayoutBottom.clearAnimation();
        TranslateAnimation mHideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,1.0f);
        mHideAnimation.setDuration(300);
        linearLayoutBottom.startAnimation(mHideAnimation);
        linearLayoutBottom.setVisibility(View.GONE);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the registered service. Resume is also reported to the
        // app monitor.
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
        // A pending WorkRunnable would touch views after destruction, so it is removed before the
        // activity unregisters from the bus.
        if(workRunnable!=null) mHandler.removeCallbacks(workRunnable);
        if(EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back leaves edit mode through onClickEdit, with the same guards, instead
        // of closing the screen.
        if (isEditStatue) {
            onClickEdit(null);
        } else {
            onClickBack(null);
            super.onBackPressed();
        }
    }
}
