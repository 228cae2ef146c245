/*
 * Shows a paged list of dynamic messages and opens the item the user taps. Pages are requested by
 * posting a PullNewMessageEvent on the default EventBus, and the answers come back through the two
 * onEventMainThread handlers: a DynamicMessageListEvent carries the page and a MessageErrorEvent
 * carries the failure. The fields pageIndex, endMessageId and mHasNext hold the paging state. Each
 * request reads them and each answer updates them. Tapping an item either hands its link to the
 * service (type 10) or fetches its detail over HTTP, and mHandler routes that result back to the
 * main thread.
 */
package com.youku.laifeng.messagewidget.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.storagedata.PushRefreshRecode;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.messagewidget.IDynamicMessageListActivity;
import com.youku.laifeng.messagesupport.event.MessageEvents;
import com.youku.laifeng.messagesupport.model.DynamicMessageBean;
import com.youku.laifeng.messagewidget.R;
import com.youku.laifeng.messagewidget.adapter.DynamicMessageListAdapter;

import de.greenrobot.event.EventBus;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so the list handlers only run
 * while the activity is alive.
 */
public class DynamicMessageListActivity extends Activity {
    
    /**
     * Values for Message.what that the HTTP callbacks in enter use to tell mHandler whether the
     * detail request came back or failed.
     */
    private final int MSG_GET_DATA_OK = 160;
    private final int MSG_GET_DATA_FAILURE = 161;
    
    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;
    private ViewFlipper mViewFlipper;
    private Button btnRetry;
    
    private ViewSwitcher mViewSwitcherLoadMore;
    private Button btnLoadMore;
    /**
     * Zero-based page to request next. Load-more raises it before a request and reset() lowers it
     * again when that page brings nothing or fails, so it always names the last page that loaded,
     * or the one being fetched.
     */
    private int pageIndex;
    /**
     * Becomes false after the first empty page and is never set back to true here, so from then on
     * the load-more button does nothing.
     */
    private boolean mHasNext = true;
    private int visibleLastIndex = 0;
    
    /**
     * Page size sent with every PullNewMessageEvent.
     */
    private static final int pageSize = 20;
    
    private DynamicMessageListAdapter mAdapter;
    
    /**
     * The context is cast to Activity to play the slide-in animation, so callers must pass an
     * Activity or the cast throws after the activity has been started. comeFrom is read back in
     * getData and sent with every page request, with 0 as the default.
     */
    public static void launch(Context context, int comeFrom) {
        Intent intent = new Intent(context, DynamicMessageListActivity.class);
        intent.putExtra("comeFrom", comeFrom);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.lf_activity_right_fade_in,
                R.anim.lf_activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, which is why
        // this line comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_dynamic_messagelist_activity_layout);
        // The guard keeps a second register call from throwing if the instance is already a
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initActionBar();
        initView();
        MyLog.i("lf_dev", "DynamicMessageListActivity.getData()");
        // pageIndex is still 0 here, so this first request shows the loading child and later
        // replaces the adapter contents.
        getData();
    }
    
    private void initActionBar() {
        CommonToolBarLayout commonToolBarLayout = (CommonToolBarLayout) this.findViewById(R.id.id_toolbar);
        commonToolBarLayout.setTitleText(Gravity.CENTER, R.color.lf_navigationbar_title,
                this.getResources().getString(R.string.lf_dynamic_messagelist_title));
        commonToolBarLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                // The toolbar back button reports a click to the service and then closes with the
                // same left-fade animation that onBackPressed uses.
                LaifengService.getService(IDynamicMessageListActivity.class).onEvent_DYNAMICNOTIFY_BACK_CLICK(DynamicMessageListActivity.this);
                DynamicMessageListActivity.this.finish();
                DynamicMessageListActivity.this.overridePendingTransition(R.anim.lf_activity_left_fade_in,
                        R.anim.lf_activity_left_fade_out);
            }
            
            @Override
            public void rightClick(View v) {
                
            }
        });
    }
    
    private void initView() {
        mViewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper_id);
        // Child 0 of the flipper is shown while the first page loads, child 1 once a page arrives,
        // and child 2 on a first-page error, as getData and the event handlers switch between
        // them.
        mViewFlipper.setDisplayedChild(0);
        
        btnRetry = (Button) mViewFlipper.findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(mErrorClick);
       
        pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pullToRefreshListView_id);
        pullToRefreshListView.getLoadingLayoutProxy()
            .setLastUpdatedLabel(PushRefreshRecode.getInstance()
            .getPushTimeFormatedString(PushRefreshRecode.DYNAMIC_MESSAGE_LIST));
        pullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
        // With pull mode disabled, the list grows only through the load-more footer.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setBackgroundColor(Color.WHITE);
        // Image loading keeps running during scrolls and flings, because both pause flags are
        // false.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false));
        
        // Footer switcher: child 0 is the load-more button and child 1 is the loading text.
        // getData shows child 1 and every answer shows child 0 again.
        View mFooter = LayoutInflater.from(this).inflate(R.layout.lf_dynamic_msg_listview_footer_layout, null);
        mViewSwitcherLoadMore = (ViewSwitcher) mFooter.findViewById(R.id.viewSwitcher_id);
        btnLoadMore = (Button) mViewSwitcherLoadMore.findViewById(R.id.btnLoadMore_id);
        btnLoadMore.setText(this.getResources().getString(R.string.lf_dynamic_messagelist_loadmore_msg));
        btnLoadMore.setOnClickListener(loadMoreOnClickListener);
        TextView tv = (TextView) mFooter.findViewById(R.id.tv_loading_more_id);
        tv.setText(this.getResources().getString(R.string.lf_dynamic_messagelist_loading_more_msg));
        mViewSwitcherLoadMore.setDisplayedChild(0);
        mListView.addFooterView(mFooter);
        
        // Empty view shown by the pull-to-refresh list when the adapter has no rows. Its summary
        // and retry button are hidden, so only the message text appears.
        View view_l_e = LayoutInflater.from(this).inflate(R.layout.lf_common_empty, null);
        TextView textView = (TextView) view_l_e.findViewById(R.id.textLoadEmpty);
        TextView textLoadEmptySummary = (TextView) view_l_e.findViewById(R.id.textLoadEmptySummary);
        Button retryButton = (Button) view_l_e.findViewById(R.id.buttonLoadEmpty);
        textView.setText(DynamicMessageListActivity.this.getResources().getString(R.string.lf_dynamic_messagelist_empty_msg));
        UIUtil.setGone(true, textLoadEmptySummary);
        UIUtil.setGone(true, retryButton);
        pullToRefreshListView.setEmptyView(view_l_e);
        
        mAdapter = new DynamicMessageListAdapter(this);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(mOnItemClickListener);
    }
    
    /**
     * Moves to the next page only while mHasNext holds. For example, with pages 0 and 1 loaded, a
     * click requests page 2.
     */
    private Button.OnClickListener loadMoreOnClickListener = new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mHasNext) {
                mViewSwitcherLoadMore.setDisplayedChild(1);
                pageIndex ++;
                getData();
            }
        }
    };
    
    /**
     * Retry on the full-screen error view restarts from page 0, and the next answer replaces the
     * adapter contents rather than appending to them.
     */
    private View.OnClickListener mErrorClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mViewFlipper.setDisplayedChild(0);
            pageIndex = 0;
            getData();
        } 
    };
    
    PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        }
    };
    
    /**
     * Type of the last tapped item, stored here so that mHandler can pass it on when the detail
     * request for that item finishes.
     */
    private int dynamic_message_type = -1;

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                LaifengService.getService(
                        IDynamicMessageListActivity.class).onEvent_DYNAMICNOTIFY_NEWS_CLICK(DynamicMessageListActivity.this);
                // The adapter item at the clicked position is assumed to be a DynamicMessageBean.
                // Any failure here, such as a cast or null content, is caught below and only
                // printed.
                final DynamicMessageBean obj = (DynamicMessageBean) mAdapter.getItem(position);
                dynamic_message_type = obj.btype;
                LaifengService.getService(
                        IDynamicMessageListActivity.class).onEvent_V30_MESSAGE_CKICK_DY(DynamicMessageListActivity.this);
                // Type 10 items open their content link through the service without a network
                // round trip. Every other type loads its detail through enter.
                switch (obj.btype) {
                case 10:
                    LaifengService.getService(IDynamicMessageListActivity.class).onBusinessLogicEntry(DynamicMessageListActivity.this, obj.content.link);
                    break;
                default:
                    enter(obj);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            int itemsLastIndex = mAdapter.getCount() - 1;
            int lastIndex = itemsLastIndex + 1;
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && visibleLastIndex >= lastIndex) {
                pageIndex ++;
                getData();
            }
        }
        
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        }
    };
    
    /**
     * 已加载的最后一条消息id，用于分页
     * */
    public long endMessageId;
    
    /**
     * Fetches the feed detail for the item's eid and etype. With no network connection it only
     * shows an error. Otherwise it shows a cancelable waiting dialog that each callback closes
     * before it hands the response to mHandler, which runs on the main thread.
     */
    private void enter(final DynamicMessageBean obj){
        try {
            if (!NetWorkUtil.isNetworkConnected(DynamicMessageListActivity.this)) {
                ErrorContants.showerror(DynamicMessageListActivity.this, "网络连接失败，请稍后重试");
            } else {
                WaitingProgressDialog.show(DynamicMessageListActivity.this, "正在进入", true, true);
                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                builder.add("eid", obj.content.eid)
                        .add("etype", obj.content.etype);
                LFHttpClient.getInstance().getAsync(
                        DynamicMessageListActivity.this,
                        RestAPI.getInstance().LF_DYNAMIC_FEED_DETAIL,
                        builder.build(), new LFHttpClient.RequestListener<String>() {
                            @Override
                            public void onCompleted(
                                    LFHttpClient.OkHttpResponse<String> response) {
                                WaitingProgressDialog.close();
                                // The whole response object travels in msg.obj and is cast back in
                                // handleMessage.
                                Message msg = mHandler.obtainMessage(
                                        MSG_GET_DATA_OK, response);
                                mHandler.sendMessage(msg);
                            }
                            
                            @Override
                            public void onException(
                                    LFHttpClient.OkHttpResponse<String> error) {
                                WaitingProgressDialog.close();
                                Message msg = new Message();
                                msg.what = MSG_GET_DATA_FAILURE;
                                // The failure case in mHandler shows a toast and ignores this code.
                                msg.arg1 = error.code;
                                mHandler.sendMessage(msg);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Closes the dialog in case the exception came after the dialog was shown.
            WaitingProgressDialog.close();
        }
    }
    
    /**
     * Created with no Looper argument while the activity is built, so it runs messages on the
     * thread that constructs the activity, which is the main thread in Android.
     */
    @SuppressWarnings("unchecked")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_GET_DATA_FAILURE:
                    ToastUtil.showToast(DynamicMessageListActivity.this, "获取信息失败!");
                    break;
                case MSG_GET_DATA_OK:
                    try {
                        LFHttpClient.OkHttpResponse<String> result = (LFHttpClient.OkHttpResponse<String>) msg.obj;
                        // Only SUCCESS, which opens the item through the service, and DATA_DEL,
                        // which shows the deleted dialog, are handled. Any other response code
                        // does nothing visible.
                        if(result.responseCode.equals("SUCCESS")){
                            LaifengService.getService(IDynamicMessageListActivity.class).onFansWallGraphicObjectEnter(
                                    DynamicMessageListActivity.this, dynamic_message_type, result.responseData);
                        }else if(result.responseCode.equals("DATA_DEL")){
                            String message = DynamicMessageListActivity.this.getResources().getString(R.string.lf_dynamic_deleted_msg);
                            showHadDeletedDialog(message==null || message.length() == 0 ? getResources().getString(R.string.lf_dynamic_deleted_msg):message);
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(DynamicMessageListActivity.this, "获取信息失败!");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * A single-button dialog with no title. It is shown before setContentView and before the width
     * is set, because the dialog window and its views only exist once show has run.
     */
    private void showHadDeletedDialog(String msg){
        final AlertDialog dialog =new AlertDialog.Builder(this).create();
        dialog.show();
        WindowManager windowManager = this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Width is the display width less Utils.DpToPx(72), leaving a margin on both sides.
        lp.width = display.getWidth() - Utils.DpToPx(72); //设置宽度
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(R.layout.lf_dialog_singlebtn_no_title_layout);
        dialog.setCanceledOnTouchOutside(true); 
        dialog.setCancelable(true);
        TextView dialog_msg = (TextView) dialog.findViewById(R.id.dialog_message);
        dialog_msg.setText(msg);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_confirm);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    
    /**
     * Shows the full loading view only for the first page. For later pages the list stays visible
     * and only the footer shows its loading text. The request carries the page, the size of 20,
     * the id of the last loaded message and the launch source.
     */
    private void getData() {
        if (pageIndex == 0) {
            mViewFlipper.setDisplayedChild(0);
        }
        mViewSwitcherLoadMore.setDisplayedChild(1);
        EventBus.getDefault().post(new MessageEvents.PullNewMessageEvent(pageIndex, pageSize, endMessageId, getIntent().getIntExtra("comeFrom", 0)));
    }
    
    /**
     * Handles a page answer. A non-empty list replaces the rows on page 0 and is appended
     * otherwise, and the id of its last item becomes endMessageId for the next request. An empty
     * list ends paging, changes the button text and steps pageIndex back.
     */
    public void onEventMainThread(MessageEvents.DynamicMessageListEvent event) {
        MyLog.i("lf_dev", "onEventMainThread >>> DynamicMessageListEvent");
        mViewFlipper.setDisplayedChild(1);
        mViewSwitcherLoadMore.setDisplayedChild(0);
        btnLoadMore.setText(DynamicMessageListActivity.this.getResources().getString(R.string.lf_dynamic_messagelist_loadmore_msg));
        if (event.getList() != null && event.getList().size() > 0) {
            if (pageIndex == 0) {
                mAdapter.clearAndAddList(event.getList());
            } else {
                mAdapter.addList(event.getList());
            }
            // The last row of this batch is the paging cursor. If the batch ends with id 5021, for
            // example, the next request sends endMessageId 5021.
            DynamicMessageBean dynamicMessageBean = event.getList().get(event.getList().size() - 1);
            endMessageId = dynamicMessageBean.id;
        } else {
            mHasNext = false;
            btnLoadMore.setText(DynamicMessageListActivity.this.getResources().getString(R.string.lf_dynamic_messagelist_loading_more_no_msg));
            reset();
        }
    }
    
    /**
     * Undoes the increment made before a request that brought no data, and never goes below 0.
     * From 0 it goes to -1 and is clamped back to 0. From 3 it goes to 2.
     */
    private void reset() {
        pageIndex--;
        if(pageIndex <= 0) {
            pageIndex = 0;
        }
    }
    
    /**
     * A first-page error replaces the whole list with the error view, which shows "错误" followed by
     * the code for the listed HTTP statuses and hides that detail for any other code. A later-page
     * error keeps the rows and puts the error text on the load-more button. In both cases reset
     * steps the page back, so if page 3 fails, pageIndex returns to 2 and the next load-more click
     * asks for page 3 again.
     */
    public void onEventMainThread(MessageEvents.MessageErrorEvent event) {
        try {
            if (pageIndex == 0) {
                int errorCode = event.errcode;
                TextView errorDetail = (TextView) this
                        .findViewById(R.id.lf_btn_networkstate_error_detail);
                errorDetail.setVisibility(View.GONE);
                if (errorCode == 404 || errorCode == 401 || errorCode == 403
                        || errorCode == 500 || errorCode == 501
                        || errorCode == 502 || errorCode == 503) {
                    errorDetail.setVisibility(View.VISIBLE);
                    errorDetail.setText("错误" + errorCode);
                }
                showErrorUserDo();
                mViewFlipper.setDisplayedChild(2);
            } else {
                mViewFlipper.setDisplayedChild(1);
                mViewSwitcherLoadMore.setDisplayedChild(0);
                btnLoadMore.setText(getResources().getString(R.string.lf_load_error));
            }
            reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Html.fromHtml turns the help markup into a Spannable with a URLSpan on the link text. Each
     * URLSpan is then replaced by a MyURLSpan over the same range, so a tap runs the copy action
     * instead of opening the href as a URL.
     */
    private void showErrorUserDo() {
        TextView layact_rpt_help = (TextView) findViewById(R.id.lf_tv_networkstate_userdo);
        layact_rpt_help
                .setText(Html
                        .fromHtml("你可以检查网络连接情况或者尝试刷新，如仍然无法解决，可以加入客服群<a href=\"qq\" style=\"color:#0badb1; text-decoration:none;\">123456789</a> 询问"));
        layact_rpt_help.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = layact_rpt_help.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) layact_rpt_help.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Without clearing, the original URLSpans would stay on the copied text and still fire
            // alongside the new spans.
            style.clearSpans();// should clear old spans
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            layact_rpt_help.setText(style);
        }
    }

    /**
     * Clickable span that keeps the href from the help markup and acts on it when tapped.
     */
    private class MyURLSpan extends ClickableSpan {

        String mUrl;

        public MyURLSpan(String url) {
            mUrl = url;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View widget) {
            ClipboardManager clipboardManager = (ClipboardManager) DynamicMessageListActivity.this
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // Only the href used in the help markup triggers the copy. Any other value is ignored.
            if (mUrl.equals("qq")) {
                clipboardManager.setText("123456789");
                ToastUtil.showToast(DynamicMessageListActivity.this,"已复制到剪贴板中");
            }
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        LaifengService.getService(IDynamicMessageListActivity.class).onPause(DynamicMessageListActivity.this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        LaifengService.getService(IDynamicMessageListActivity.class).onResume(DynamicMessageListActivity.this);
    }
    
    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops page or error events from reaching a
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
        // Uses the same left-fade animation as the toolbar back button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.lf_activity_left_fade_in,
                R.anim.lf_activity_left_fade_out);
    }

}
