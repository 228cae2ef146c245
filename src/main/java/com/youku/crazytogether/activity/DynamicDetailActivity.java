/*
 * Shows one fans-wall feed item as a list header (text with expression images, a picture grid, and
 * like, comment and sponsor buttons) above a paged, pull-to-refresh list of its comments, with an
 * input bar for posting comments. launchActivity packs the item and the user's role and rights
 * into intent extras, which onCreate reads before it builds the views and requests the first
 * comment page. Each network call goes through the app's REST service with mDirectResultListener
 * as its callback. That listener turns each result into a Message for WeakHandler, which calls the
 * matching success or failure method on the main thread. Paging state (mLastCommentId, mCurPageNo,
 * isHasNextPage, isRefershing) is shared by the scroll listener, pull-to-refresh and those
 * handlers. EventBus works both ways: the activity receives reply-target, keyboard,
 * comment-deletion and sponsor events, and it posts like, new-comment and feed-deletion events.
 */
package com.youku.crazytogether.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youku.crazytogether.R;
import com.youku.crazytogether.adapter.DynamicDetailCommentAdapter;
import com.youku.laifeng.fanswall.fansWallShow.dialog.AttentionDialogAndGetNewRoleRightUtil;
import com.youku.laifeng.fanswall.fansWallShow.event.AddCommentEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.DelCommentEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.DelFeedBodyEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.SponsorSucceed;
import com.youku.laifeng.fanswall.fansWallShow.javabean.CommentInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.DynamicDetailCommentEventObj;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallGraphicObject;
import com.youku.laifeng.fanswall.fansWallShow.javabean.HideInputSoft;
import com.youku.laifeng.fanswall.fansWallShow.javabean.PariseEventBusObj;
import com.youku.laifeng.fanswall.fansWallShow.javabean.PictureInfo;
import com.youku.laifeng.fanswall.fansWallShow.util.FansWallSignalViewLongClickUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleAndAuthorityUtil;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomFanWallBtn;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomMultiPicDisplayLayout;
import com.youku.laifeng.fanswall.fansWallShow.widget.FansWallSendLayout;
import com.youku.laifeng.fanswall.fansWallShow.widget.SponsorPopuWindow;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.exception.ServiceException;
import com.youku.laifeng.libcuteroom.model.data.BeanHttpResponse;
import com.youku.laifeng.libcuteroom.model.data.ExpressionDict;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerServiceListener;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.liblivehouse.utils.PushRefreshRecode;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态详情页面
 *
 */
public class DynamicDetailActivity extends Activity implements View.OnClickListener {

    /** 扫描评论成功标志 */
    private static final int MSG_SCAN_COMMENTS_SUCCESS = 0x90;

    /** 扫描评论失败标志 */
    private static final int MSG_SCAN_COMMENTS_FAILURE = 0x91;

    /** 评论成功标志 */
    private static final int MSG_COMMENT_SUCCESS = 0x92;

    /** 评论失败标志 */
    private static final int MSG_COMMENT_FAILED = 0x93;

    /** 评论需要关注标志 */
    private static final int MSG_COMMENT_INNEED = 0x94;

    /** 删除动态成功标志 */
    private static final int MSG_DELETE_FEED_SUCCESS = 0x98;
    /** 删除动态失败标志 */
    private static final int MSG_DELETE_FEED_FAILURE = 0x99;

    /**
     * 获取动态详情消息成功
     */
    private static final int MSG_GET_DYNAMIC_DETAIL_SUCCESS = 0x100;

    /**
     * 获取动态详情消息失败
     */
    private static final int MSG_GET_DYNAMIC_DETAIL_FAILED = 0x101;

    /**
     * 当前要评论的数据
     */
    private FansWallGraphicObject mFansWallGraphicObject;

    /**
     * 动态内容文本
     */
    private TextView mDynamicEllipsizeDetailTv;

    /**
     * 送跑车Btn
     */
    private CustomFanWallBtn mDynamicSponsorBtn;

    /**
     * 评论Btn
     */
    private CustomFanWallBtn mDynamicCommentBtn;

    /**
     * 点赞Btn
     */
    private CustomFanWallBtn mDynamicLoveBtn;

    /**
     * listview的headview view
     */
    private View mHeaderView;

    /**
     * 评论布局
     */
    private FansWallSendLayout mFansWallSendLayout;

    /**
     * 评论ListView
     */
    private PullToRefreshListView mListView;

    /**
     * 评论ListView适配器
     */
    private DynamicDetailCommentAdapter mDynamicDetailCommentAdapter;

    /**
     * 返回按钮
     */
    private Button mBackView;

    /**
     * 标题栏删除按钮
     */
    private TextView mDeleteView;

    /**
     * 当前要评论的数据
     */
    private DynamicDetailCommentEventObj mCurDetailCommentEventObj;

    /**
     * Dynamic grid
     */
    private CustomMultiPicDisplayLayout mDynamicDetailGridLayout;

    /**
     * ListView Footer
     */
    private View mFooterView;

    /**
     * ListView Footer
     */
    private TextView mFooterTextView;

    /**
     * ListView Footer Progress
     */
    private ProgressBar mFooterProgress;

    /**
     * Sponsor弹出框
     */
    private SponsorPopuWindow mSponsorPopuWindow;

    /**
     * 页码
     */
    private int mCurPageNo = 1;

    /**
     * 是否有下一页
     */
    private boolean isHasNextPage = false;

    /**
     * 分页的请求参数
     */
    private long mLastCommentId = -1;

    /**
     * 发送的评论内容
     */
    private String mCurSendCommentContent;

    /**
     * listView Last item
     */
    private int mLastItem;

    /**
     * 当前用户在该话题下的角色
     */
    private int mUserRole;

    /**
     * 当前用户在该话题下的权限
     */
    private int mUserRight;

    /**
     * 解决Handler内存泄露
     */
    private WeakHandler mWeakHandler;

    /**
     * 是否刷新中
     */
    private boolean isRefershing = false;

    /**
     * 是否从点击评论进来的
     */
    private boolean isFromClickCommend;

    /**
     * initData must run before initView and initActionBar. initView reads mFansWallGraphicObject,
     * mUserRight and mWeakHandler, and initActionBar decides whether to show the delete button
     * from mUserRight.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dynamic_detail_activity);
        initData();
        initView();
        initActionBar();
    }

    /**
     * 启动主界面
     */
    public static void launchActivity(Context ctx, FansWallGraphicObject obj, int roles, int rights,
            boolean isFromClickCommend) {
        // The keys "obj", "roles", "rights" and "isFromClickCommend" must match the ones initData
        // reads back. ctx is cast to Activity for the slide transition, so a non-Activity context
        // throws ClassCastException right after startActivity.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("obj", obj);
        bundle.putInt("roles", roles);
        bundle.putInt("rights", rights);
        bundle.putBoolean("isFromClickCommend", isFromClickCommend);
        intent.putExtras(bundle);
        intent.setClass(ctx, DynamicDetailActivity.class);
        ctx.startActivity(intent);
        ((Activity) ctx).overridePendingTransition(R.anim.activity_right_fade_in,
                R.anim.activity_right_fade_out);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // This registration is paired with the unregister call in onDestroy, and the
        // onEventMainThread methods receive events only while it is active. The handler is created
        // here on the main thread, so its messages are handled on that thread.
        EventBus.getDefault().register(this);
        mWeakHandler = new WeakHandler(this);
        // The extras are assumed to be present. Missing "rights" or "roles" keys read as 0, and
        // isFromClickCommend falls back to false.
        Bundle bundle = getIntent().getExtras();
        mFansWallGraphicObject = bundle.getParcelable("obj");
        mUserRight = bundle.getInt("rights");
        mUserRole = bundle.getInt("roles");
        isFromClickCommend = bundle.getBoolean("isFromClickCommend", false);
    }

    /**
     * 初始化View
     */
    private void initView() {
        mSponsorPopuWindow = new SponsorPopuWindow(this, 3);

        // The footer has a fixed 52dp height. The success and failure methods switch its text,
        // text colour and progress bar between the loading, no-more and failed states.
        mFooterView = LayoutInflater.from(this).inflate(R.layout.found_listview_footer, null);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.found_listview_footer_text);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.found_listview_footer_progressBar);
        AbsListView.LayoutParams flp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.DpToPx(52));
        mFooterView.setLayoutParams(flp);

        // The header is inflated without a parent, so it gets explicit AbsListView layout params
        // (full width, wrap height) before it is added to the list.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_dynamic_detail_headview, null);
        AbsListView.LayoutParams hlp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        mHeaderView.setLayoutParams(hlp);

        // The grid and the three buttons live inside the header view, so they are looked up there
        // before updateButtonViewInfo fills them from the launch data.
        mDynamicDetailGridLayout = (CustomMultiPicDisplayLayout) mHeaderView.findViewById(R.id.dynamic_detail_gridLayout);

        // 送跑车Btn
        mDynamicSponsorBtn = (CustomFanWallBtn) mHeaderView.findViewById(R.id.dynamic_sponsor_btn);
        // 评论Btn
        mDynamicCommentBtn = (CustomFanWallBtn) mHeaderView.findViewById(R.id.dynamic_comment_btn);
        // 点赞Btn
        mDynamicLoveBtn = (CustomFanWallBtn) mHeaderView.findViewById(R.id.dynamic_love_btn);
        // update数据
        updateButtonViewInfo(mFansWallGraphicObject);

        // The send callback stores the text in mCurSendCommentContent before the request goes out,
        // because commentSuccess and the follow-attention retry both read it later. The target is
        // mCurDetailCommentEventObj, which is set either by the comment button or by a
        // DynamicDetailCommentEventObj event.
        mFansWallSendLayout = (FansWallSendLayout) findViewById(R.id.input_comment_layout);
        mFansWallSendLayout.setViewPaceGone();
        mFansWallSendLayout.setSendCommentListener(new FansWallSendLayout.SendCommentListener() {
            @Override
            public void sendComment(String content) {
                // showNetError only shows a message when the device is offline. The comment
                // request below is still attempted.
                showNetError();
                //发送评论请求
                mCurSendCommentContent = content;
                sendCommetRequest(mCurSendCommentContent, mCurDetailCommentEventObj);
            }
        });

        // ListView
        mListView = (PullToRefreshListView) findViewById(R.id.dynamic_detail_comment_lv);
        // Only pull-from-start is enabled. Later pages are loaded by the scroll listener, not by
        // pulling up.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The label shows the last refresh time stored under DYNAMIC_ATTENTION_DETAIL.
        // getDetailSuccess updates that time after a successful pull.
        mListView.getLoadingLayoutProxy().setLastUpdatedLabel(
                PushRefreshRecode.getInstance().getPushTimeFormatedString(
                        PushRefreshRecode.DYNAMIC_ATTENTION_DETAIL));
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // If the device is offline, or a request is already running, the indicator is
                // simply closed after one second and no new request is made. Otherwise paging is
                // reset to page 1 with lid -1 and the whole feed detail is reloaded, not only the
                // comments. getDetailSuccess or getDetailFailed then closes the indicator.
                boolean isNetUseable = NetWorkUtil.isNetworkConnected(DynamicDetailActivity.this);
                if (!isNetUseable) {
                    ErrorContants.showerror(DynamicDetailActivity.this, "网络连接失败，请稍后重试");
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.onRefreshComplete();
                        }
                    }, 1000);
                } else {
                    // isRefershing is set by getCommentsData and getDynamicDetailInfo and cleared
                    // by their success and failure methods. It therefore covers both kinds of
                    // outstanding request.
                    if (isRefershing) {
                        mListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mListView.onRefreshComplete();
                            }
                        }, 1000);
                    } else {
                        resetInit();
                        getDynamicDetailInfo(mFansWallGraphicObject.getFeedId());
                    }

                }
            }
        });

        // header-view & footer-view
        mListView.getRefreshableView().addHeaderView(mHeaderView);
        // The header and footer are added before setAdapter, which ListView requires on older
        // Android versions.
        mListView.getRefreshableView().addFooterView(mFooterView);
        mDynamicDetailCommentAdapter = new DynamicDetailCommentAdapter(this, mFansWallGraphicObject, mUserRight);
        mListView.setAdapter(mDynamicDetailCommentAdapter);
        // 设置滑动监听器
        mListView.setOnScrollListener(mOnScrollListener);

        // The first comment page is requested with lid -1. performClick then runs the
        // comment-button branch of onClick, which shows the input bar without the keyboard. It
        // also points mCurDetailCommentEventObj at the feed itself, so a send has a target even if
        // no reply event has arrived.
        getCommentsData();
        mDynamicCommentBtn.performClick();
    }

    /**
     * 滑动监听器
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        /*
         * OnScrollListener.SCROLL_STATE_IDLE 是当屏幕停止滚动时为0
         * OnScrollListener.SCROLL_STATE_TOUCH_SCROLL 是当屏幕滚动且用户使用的触碰或手指还在屏幕上时为1
         * OnScrollListener.SCROLL_STATE_FLING 由于用户的操作，屏幕产生惯性滑动时为2
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // onScroll keeps mLastItem as the last visible position, firstVisibleItem +
            // visibleItemCount - 1; for example, first position 5 with 8 visible gives 12. The
            // next page loads only when mLastItem reaches the adapter's count, scrolling is idle
            // (state 0), no request is running and the last response reported hasNext. When
            // offline, the footer shows the network error instead and mCurPageNo is left
            // unchanged.
            if (mLastItem >= mDynamicDetailCommentAdapter.getCount() && scrollState == 0 && !isRefershing && isHasNextPage) {
                if (NetWorkUtil.isNetworkConnected(DynamicDetailActivity.this)) {
                    loadNextPageComment();
                } else {
                    mFooterProgress.setVisibility(View.GONE);
                    mFooterTextView.setText(getResources().getString(R.string.notice_network_error));
                    mFooterTextView.setTextColor(getResources().getColor(R.color.lf_background_gray_c6c6c6));
                }
            }
        }

        /**
         * firstVisibleItem是当前能看见的第一个列表项ID（从0开始） visibleItemCount是当前能看见的列表项个数（小半个也算） totalItemCount是列表项共数
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // 每次滑动的时候 表示这是最后一条条目的位置
            mLastItem = (firstVisibleItem + visibleItemCount - 1);
        }
    };

    /**
     * 更新按钮与动态内容
     */
    private void updateButtonViewInfo(FansWallGraphicObject fansWallGraphicObject) {

        // 点赞Btn
        boolean graphicLiked = fansWallGraphicObject.liked;
        // This method runs at start-up and again with the object rebuilt in getDetailSuccess. For
        // that reason every view's image, hint, visibility and listener is set in both branches
        // rather than taken from the layout.
        if (graphicLiked) {
            mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_on);
        } else {
            mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_normal);
        }
        // 点赞数量
        int likedNum = fansWallGraphicObject.ln;
        // A like count above zero is formatted by fixCoinsShow. Zero or a negative value shows the
        // plain "like" label instead of a number.
        if (likedNum > 0) {
            mDynamicLoveBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(likedNum)));
        } else {
            mDynamicLoveBtn.setHintText(getString(R.string.fans_wall_like));
        }
        // 标签
        mDynamicLoveBtn.setTag(R.id.dynamic_love_btn, fansWallGraphicObject.getUniqueKey());
        // Re-enabling on each bind undoes the disable applied after a like click once the detail
        // is reloaded. The tag stored just above holds the feed's unique key under the button's
        // id.
        mDynamicLoveBtn.setEnabled(true);
        mDynamicLoveBtn.setOnClickListener(this);

        // 送跑车Btn
        // 角色判断
        if (RoleAndAuthorityUtil.getInstance().haveRole(fansWallGraphicObject.role,
                RoleAndAuthorityUtil.role_ancher)) {
            // The sponsor button is shown only when the feed's role includes the anchor role. In
            // that case the comment button gets a 4dp right margin; the else branch resets the
            // margin to 0 because the same header is rebound after a reload.
            mDynamicSponsorBtn.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams commentParams = (LinearLayout.LayoutParams) mDynamicCommentBtn.getLayoutParams();
            commentParams.rightMargin = Utils.DpToPx(4);
            mDynamicCommentBtn.setLayoutParams(commentParams);

            int spNum = fansWallGraphicObject.spNum;
            if (spNum > 0) {
                mDynamicSponsorBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(spNum)));
            } else {
                mDynamicSponsorBtn.setHintText(getString(R.string.fans_wall_sponsor));
            }
            mDynamicSponsorBtn.setOnClickListener(this);
        } else {
            mDynamicSponsorBtn.setVisibility(View.GONE);
            LinearLayout.LayoutParams commentParams = (LinearLayout.LayoutParams) mDynamicCommentBtn.getLayoutParams();
            commentParams.rightMargin = 0;
            mDynamicCommentBtn.setLayoutParams(commentParams);
        }

        // 评论Btn
        int commentCount = fansWallGraphicObject.cn;
        // The comment hint uses the feed's cn field, formatted like the like count, and falls back
        // to the comment label when cn is zero or less.
        if (commentCount > 0) {
            mDynamicCommentBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount)));
        } else {
            mDynamicCommentBtn.setHintText(getString(R.string.fans_wall_comment));
        }
        mDynamicCommentBtn.setOnClickListener(this);

        // Dynamic grid
        List<PictureInfo> pictureInfos = fansWallGraphicObject.pictureInfos;
        // The grid builds its child views from the feed's picture list on each bind.
        mDynamicDetailGridLayout.generateGridChildView(pictureInfos);

        // 动态内容
        String content = fansWallGraphicObject.getContent();
        // An empty or null content hides the text view. Otherwise, names are converted first, and
        // then codes matching f000 to f107 or g000 to g107 become expression images. The
        // long-press handler is attached in both cases.
        mDynamicEllipsizeDetailTv = (TextView) mHeaderView.findViewById(R.id.dynamic_ellipsize_detail_tv);
        if (TextUtils.isEmpty(content)) {
            mDynamicEllipsizeDetailTv.setVisibility(View.GONE);
        } else {
            mDynamicEllipsizeDetailTv.setVisibility(View.VISIBLE);
            String formatContent = ExpressionConfig.getInstance().getConvertStringWithRealName(content);
            // 表情代码转为图片
            SpannableString contentSb = RegularExpressionUtil.getExpressionString(formatContent,
                    "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
            mDynamicEllipsizeDetailTv.setText(contentSb);
        }
        mDynamicEllipsizeDetailTv.setOnLongClickListener(new FansWallSignalViewLongClickUtil(this, fansWallGraphicObject, true));
    }

    /**
     * 自定义ActionBar
     */
    private void initActionBar() {

        // The custom title bar takes the full screen width and is 80dp tall, and it replaces the
        // default home icon and title.
        View viewTitleBar = getLayoutInflater().inflate(R.layout.layout_actionbar_ugcpicture_public, null);

        getActionBar().setCustomView(
                viewTitleBar,
                new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, Utils.DpToPx(80)));
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        TextView mTitleView = (TextView) viewTitleBar.findViewById(R.id.title);
        mTitleView.setText(getResources().getString(R.string.app_fans_wall_detail_title));

        // The view with id send is relabelled as a delete button and handled by onClick's
        // R.id.send branch. It is visible only if mUserRight includes authority_delete, and that
        // check runs once here with the launch rights.
        mDeleteView = (TextView) viewTitleBar.findViewById(R.id.send);
        mDeleteView.setText(getResources().getString(R.string.app_delete));
        mDeleteView.setOnClickListener(this);
        // 判断删除权限
        if (RoleAndAuthorityUtil.getInstance().haveAuthority(mUserRight, RoleAndAuthorityUtil.authority_delete)) {
            mDeleteView.setVisibility(View.VISIBLE);
        } else {
            mDeleteView.setVisibility(View.GONE);
        }

        // The back button uses the same onClick, whose R.id.back branch finishes the activity with
        // the left slide animation.
        mBackView = (Button) viewTitleBar.findViewById(R.id.back);
        mBackView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each branch is chosen by the id of the clicked view. All header buttons, plus the title
        // bar's back and delete views, register this activity as their listener.
        switch (v.getId()) {
            case R.id.back:
                // The input layout is hidden first when it is visible, and only then does the
                // activity finish.
                if (mFansWallSendLayout != null) {
                    if (mFansWallSendLayout.getVisibility() == View.VISIBLE) {
                        mFansWallSendLayout.hide();
                    }
                }
                finish();
                overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
                break;

            case R.id.send:
                // 发送删除请求
                boolean netCheck = NetWorkUtil.isNetworkConnected(DynamicDetailActivity.this);
                if (!netCheck) {
                    ErrorContants.showerror(DynamicDetailActivity.this, "网络连接失败，请稍后重试");
                } else {
                    // 发送删除
                    showDelDialog();
                }
                break;

            case R.id.dynamic_love_btn:
                // 网络检测
                showNetError();
                // Only a feed that is not yet liked reacts; tapping an already liked feed does
                // nothing. The like is applied locally before the request: the count goes up by
                // one (ln 9 shows "10"), liked becomes true, the button is animated and disabled,
                // and PariseEventBusObj tells other screens. The listener has no branch for the
                // like request's source, so its response does not change this state.
                boolean graphicObjectLike = mFansWallGraphicObject.liked;
                if (!graphicObjectLike) {
                    // 有Special特效
                    CustomFanWallBtn customFanWallBtn = ((CustomFanWallBtn) v);
                    customFanWallBtn.startAnimation();
                    customFanWallBtn.setEnabled(false);
                    // 数据
                    mFansWallGraphicObject.ln = mFansWallGraphicObject.ln + 1;
                    mFansWallGraphicObject.liked = true; // 标示已赞
                    // UI
                    mDynamicLoveBtn.setImageDrawable(R.drawable.fans_love_on);
                    mDynamicLoveBtn.setHintText(String.valueOf(mFansWallGraphicObject.ln));
                    // 通知点赞
                    EventBus.getDefault().post(new PariseEventBusObj(mFansWallGraphicObject.getBid(),
                            mFansWallGraphicObject.getType(), mFansWallGraphicObject.aID,
                            mFansWallGraphicObject.getUniqueKey()));
                    // 发送点赞请求
                    sendPariseRequest();
                }
                break;

            case R.id.dynamic_comment_btn:
                // The comment button always resets the target to the feed itself. No toUserId is
                // set, so sendCommetRequest omits toUser, and any reply target set earlier by an
                // event is replaced.
                mFansWallSendLayout.showEditNoKeyBoard(null);
             // 赋值最新数据
                DynamicDetailCommentEventObj dynamicCommentEventObj = new DynamicDetailCommentEventObj();
                dynamicCommentEventObj.anchorId = mFansWallGraphicObject.aID;
                dynamicCommentEventObj.bid = mFansWallGraphicObject.getBid();
                dynamicCommentEventObj.type = mFansWallGraphicObject.getType();
                mCurDetailCommentEventObj = dynamicCommentEventObj;
                break;

            case R.id.dynamic_sponsor_btn:
                // The popup opens only when it is not already showing. It is anchored on the
                // button and given the feed id and unique key, and a successful sponsor comes back
                // as a SponsorSucceed event.
                if (mSponsorPopuWindow != null && !mSponsorPopuWindow.isShowing()) {
                    mSponsorPopuWindow.show(v, mFansWallGraphicObject.getFeedId(),
                            mFansWallGraphicObject.getUniqueKey());
                }
                break;

            default:
                break;
        }
    }

    /**
     * 弹出删除对话框
     */
    private void showDelDialog() {
        // The dialog is shown before its window attributes and content view are changed. The width
        // is the display width minus 72dp; for example, on a 1080-pixel display where 72dp is 216
        // px, the dialog is 864 px wide.
        final AlertDialog dialog = new AlertDialog.Builder(DynamicDetailActivity.this).create();
        dialog.show();
        //对话框长宽设置
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth() - Utils.DpToPx(72);
        dialog.getWindow().setAttributes(lp);
        //设置对话框样式
        dialog.setContentView(R.layout.channel_managment_dialog_layout);
        TextView dialog_title = (TextView)dialog.findViewById(R.id.dialog_title);
        TextView dialog_msg = (TextView)dialog.findViewById(R.id.dialog_message);
        //内容设置
        dialog_title.setText("删除内容");
        dialog_msg.setText("确定要删除内容吗？");
        //可以取消
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Button btn_ok = (Button)dialog.findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button)dialog.findViewById(R.id.btn_cancel);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteDetail();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 删除当前页面动态的接口
     */
    private void deleteDetail() {
        try {
            // The waiting dialog opened here is closed by the listener's FANS_WALL_DEL_FEED branch
            // in both the result and the error callback. It is also closed in the catch block if
            // building or sending the request throws. bid and type identify the feed to delete.
            WaitingProgressDialog.show(this, "正在删除,请稍等...", true, true);
            JSONObject param = new JSONObject();
            param.put("bid", mFansWallGraphicObject.getBid());
            param.put("type", mFansWallGraphicObject.getType());

            LibAppApplication.getInstance().getRestAPIService()
                    .directRequestDataByAsyn(mDirectResultListener, RestAPI.getInstance().FANS_WALL_DEL_FEED, param.toString(), 17);

        } catch (Exception e) {
            e.printStackTrace();
            WaitingProgressDialog.close();
        }
    }

    /**
     * 加载下一页评论
     */
    private void loadNextPageComment() {
        // The page number is raised before the request is sent, but the request itself carries
        // lid, not the page number. scanCommentSuccess then overwrites mCurPageNo with the
        // server's pageNo, and scanCommentFailed rolls it back by one.
        mCurPageNo++;
        getCommentsData();
    }

    /**
     * 发送点赞请求
     */
    private void sendPariseRequest() {
        // The like request carries aid, bid and type. Any of the three exceptions is only logged,
        // and the local like state already applied in onClick stays as it is.
        try {
            // 发送点赞请求
            JSONObject param = new JSONObject();
            param.put("aid", mFansWallGraphicObject.aID);
            param.put("bid", mFansWallGraphicObject.getBid());
            param.put("type", mFansWallGraphicObject.getType());
            LibAppApplication
                    .getLibInstance()
                    .getRestAPIService()
                    .directRequestDataByAsyn(mDirectResultListener, RestAPI.getInstance().FANS_WALL_PARISE_POST,
                            param.toString(), 17);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取动态评论数据
     */
    private void getCommentsData() {
        // The flag is set before the request and cleared by scanCommentSuccess or
        // scanCommentFailed. A lid of -1 asks for the first page; any other value is the ID of the
        // last comment received so far. If any exception occurs while sending, the failure path
        // runs at once, which also rolls back the page number.
        isRefershing = true;
        try {
            JSONObject param = new JSONObject();
            param.put("lid", mLastCommentId);
            param.put("bid", mFansWallGraphicObject.getBid());
            param.put("type", mFansWallGraphicObject.getType());
            param.put("aid", mFansWallGraphicObject.aID);
            LibAppApplication
                    .getLibInstance()
                    .getRestAPIService()
                    .directRequestDataByAsyn(mDirectResultListener, RestAPI.getInstance().FANS_WALL_SCAN_COMMENTS,
                            param.toString(), 16);
        } catch (Exception e) {
            e.printStackTrace();
            scanCommentFailed();
        }
    }

    /**
     * 发送评论请求
     *
     * @param commetContent
     *            评论内容
     * @param dynamicCommentEventObj
     *            目标信息
     */
    private void sendCommetRequest(String commetContent, DynamicDetailCommentEventObj dynamicCommentEventObj) {
        // The waiting dialog is closed by commentSuccess, commentFailed or
        // commentSuccessNeedAttention once the response arrives, or by the catch blocks here.
        // toUser is added only when the target has a non-empty toUserId, that is, a reply to a
        // specific user.
        WaitingProgressDialog.show(DynamicDetailActivity.this, "", true, true);
        try {
            JSONObject param = new JSONObject();
            param.put("aid", dynamicCommentEventObj.anchorId);
            param.put("bid", dynamicCommentEventObj.bid);
            param.put("type", dynamicCommentEventObj.type);
            param.put("content", commetContent);
            if (!TextUtils.isEmpty(dynamicCommentEventObj.toUserId)) {
                param.put("toUser", dynamicCommentEventObj.toUserId);
            }
            LibAppApplication
                    .getLibInstance()
                    .getRestAPIService()
                    .directRequestDataByAsyn(mDirectResultListener, RestAPI.getInstance().FANS_WALL_COMMENT_POST,
                            param.toString(), 17);
        } catch (JSONException e) {
            WaitingProgressDialog.close();
            e.printStackTrace();
        } catch (RemoteException e) {
            WaitingProgressDialog.close();
            e.printStackTrace();
        } catch (ServiceException e) {
            WaitingProgressDialog.close();
            e.printStackTrace();
        }
    }

    /**
     * 获取动态详情
     */
    private void getDynamicDetailInfo(String feedId) {
        // The detail is requested by feed id. If the request cannot be built or sent, the dialog
        // is closed and getDetailFailed runs at once, clearing isRefershing and closing the pull
        // indicator.
        isRefershing = true;
        try {
            JSONObject param = new JSONObject();
            param.put("fid", feedId);
            LibAppApplication
                    .getLibInstance()
                    .getRestAPIService()
                    .directRequestDataByAsyn(mDirectResultListener, RestAPI.getInstance().LF_DYNAMIC_DETAIL_GET,
                            param.toString(), 16);
        } catch (JSONException e) {
            WaitingProgressDialog.close();
            e.printStackTrace();
            getDetailFailed();
        } catch (RemoteException e) {
            WaitingProgressDialog.close();
            e.printStackTrace();
            getDetailFailed();
        } catch (ServiceException e) {
            WaitingProgressDialog.close();
            e.printStackTrace();
            getDetailFailed();
        }
    }

    /*
     * *************************************以下是网络请求**********************************
     */

    private IDataManagerServiceListener mDirectResultListener = new IDataManagerServiceListener.Stub() {

        // These stub callbacks may arrive off the main thread. Each branch therefore only parses
        // the result and posts a Message, and WeakHandler does the UI work. The branch is chosen
        // by comparing src with the REST path constants, and the outcome is read from
        // getExtraData.
        @Override
        public void onDataReciveDirectListener(String src, BeanHttpResponse result) throws RemoteException {
            if (src.equals(RestAPI.getInstance().FANS_WALL_SCAN_COMMENTS)) {
                // A successful comment scan parses getParserData as one JSONObject and passes it
                // whole to scanCommentSuccess. If that parse fails, the same message is sent as a
                // failure instead.
                if (result.getExtraData().equals("SUCCESS")) {

                    Message msg = mWeakHandler.obtainMessage();
                    try {
                        JSONObject mSource = new JSONObject(result.getParserData());
                        msg.what = MSG_SCAN_COMMENTS_SUCCESS;
                        msg.obj = mSource;
                        mWeakHandler.sendMessage(msg);
                    } catch (JSONException e) {
                        msg.what = MSG_SCAN_COMMENTS_FAILURE;
                        mWeakHandler.sendMessage(msg);
                        e.printStackTrace();
                    }
                } else {
                    Message msg = mWeakHandler.obtainMessage();
                    msg.what = MSG_SCAN_COMMENTS_FAILURE;
                    mWeakHandler.sendMessage(msg);
                }
            } else if (src.equals(RestAPI.getInstance().FANS_WALL_COMMENT_POST)) {
                // A comment post has three outcomes. "SUCCESS" passes the raw body string on to
                // commentSuccess. "FANS_INNEED" opens the follow dialog through
                // commentSuccessNeedAttention. Any other value counts as a failure.
                if (result.getExtraData().equals("SUCCESS")) {
                    Message msg = mWeakHandler.obtainMessage();
                    msg.what = MSG_COMMENT_SUCCESS;
                    msg.obj = result.getBody();
                    mWeakHandler.sendMessage(msg);
                } else if (result.getExtraData().equals("FANS_INNEED")) {
                    Message msg = mWeakHandler.obtainMessage();
                    msg.what = MSG_COMMENT_INNEED;
                    mWeakHandler.sendMessage(msg);
                } else {
                    Message msg = mWeakHandler.obtainMessage();
                    msg.what = MSG_COMMENT_FAILED;
                    mWeakHandler.sendMessage(msg);
                }

            }else if (src.equals(RestAPI.getInstance().FANS_WALL_DEL_FEED)) {
                // The waiting dialog is closed here for either outcome. WeakHandler's
                // delete-failure case takes no action, so after a failed delete the page simply
                // stays open.
                WaitingProgressDialog.close();
                if (result.getExtraData().equals("SUCCESS")) {
                    Message msg = mWeakHandler.obtainMessage(MSG_DELETE_FEED_SUCCESS, result);
                    mWeakHandler.sendMessage(msg);
                } else {
                    Message msg = mWeakHandler.obtainMessage(MSG_DELETE_FEED_FAILURE, result);
                    mWeakHandler.sendMessage(msg);
                }

            } else if (src.equals(RestAPI.getInstance().LF_DYNAMIC_DETAIL_GET)) {
                // 获取动态详情主页
                final Message message = mWeakHandler.obtainMessage();
                // For the detail, the body is parsed and its response.data object is passed on, as
                // in {"response":{"data":{...}}}. A null result, a result other than "SUCCESS", a
                // body that fails to parse or a missing data object all end as
                // MSG_GET_DYNAMIC_DETAIL_FAILED.
                if (result != null && result.getExtraData().equals("SUCCESS")) {
                    JSONObject root = null;
                    try {
                        root = new JSONObject(result.getBody());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (root == null) {
                        message.what = MSG_GET_DYNAMIC_DETAIL_FAILED;
                        mWeakHandler.sendMessage(message);
                        return;
                    }
                    JSONObject obj = root.optJSONObject("response").optJSONObject("data");
                    if (obj == null) {
                        message.what = MSG_GET_DYNAMIC_DETAIL_FAILED;
                    } else {
                        message.what = MSG_GET_DYNAMIC_DETAIL_SUCCESS;
                        message.obj = obj;
                    }
                } else {
                    message.what = MSG_GET_DYNAMIC_DETAIL_FAILED;
                }
                mWeakHandler.sendMessage(message);
            }
        }

        @Override
        public void onErrorReciveDirectListener(String src, int extraData, BeanHttpResponse result) throws RemoteException {

            // The error callback maps each source to its failure message. A delete error only
            // closes the waiting dialog, and errors from other sources, such as the like request,
            // are ignored.
            if (src.equals(RestAPI.getInstance().FANS_WALL_SCAN_COMMENTS)) {
                Message msg = mWeakHandler.obtainMessage();
                msg.what = MSG_SCAN_COMMENTS_FAILURE;
                mWeakHandler.sendMessage(msg);
            } else if (src.equals(RestAPI.getInstance().FANS_WALL_COMMENT_POST)) {
                Message msg = mWeakHandler.obtainMessage();
                msg.what = MSG_COMMENT_FAILED;
                mWeakHandler.sendMessage(msg);
            } else if (src.equals(RestAPI.getInstance().LF_DYNAMIC_DETAIL_GET)) {
                Message msg = mWeakHandler.obtainMessage();
                msg.what = MSG_GET_DYNAMIC_DETAIL_FAILED;
                mWeakHandler.sendMessage(msg);
            } else if (src.equals(RestAPI.getInstance().FANS_WALL_DEL_FEED)) {
                WaitingProgressDialog.close();
            }
        }

    };

    /**
     * 重置参数
     */
    private void resetInit() {
        // With lid -1 and page 1, the next comment or detail response is treated as the first
        // page, so its comments replace the list instead of being appended.
        mLastCommentId = -1;
        mCurPageNo = 1;
    }

    /**
     * 请求评论列表成功
     *
     * @param jsonObject
     */
    private void scanCommentSuccess(JSONObject jsonObject) {
        // The server's pageNo and hasNext replace the local values. Each item's ID overwrites
        // mLastCommentId, so after the loop it holds the last item's ID and serves as the cursor
        // for the next page; items 50, 48 and 45 leave lid at 45. An empty or missing items array
        // leaves lid unchanged.
        isRefershing = false;
        mCurPageNo = jsonObject.optInt("pageNo");
        isHasNextPage = jsonObject.optBoolean("hasNext");
        List<CommentInfo> list = new ArrayList<CommentInfo>();
        JSONArray items = jsonObject.optJSONArray("items");
        if (items != null && items.length() > 0) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject jsonItemObject = null;
                try {
                    jsonItemObject = items.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CommentInfo info = new CommentInfo(jsonItemObject);
                // 最后一条评论的ID
                mLastCommentId = info.ID;
                list.add(info);
            }
        }
        // 更新UI
        if (mCurPageNo == 1) {
            // Page 1 replaces the adapter's contents, and any later page is appended after the
            // comments already shown.
            mDynamicDetailCommentAdapter.clearAddItems(list);
        } else {
            mDynamicDetailCommentAdapter.addItems(list);
        }
        // 设置ListView Footer
        if (!isHasNextPage) {
            // Without a next page, the footer shows the grey "no more" text and hides the progress
            // bar. Otherwise it shows the loading text with the progress bar.
            mFooterProgress.setVisibility(View.GONE);
            mFooterTextView.setText(getResources().getString(R.string.drop_down_list_footer_no_more_text));
            mFooterTextView.setTextColor(getResources().getColor(R.color.lf_background_gray_c6c6c6));
        } else {
            mFooterProgress.setVisibility(View.VISIBLE);
            mFooterTextView.setText(getResources().getString(R.string.drop_down_list_footer_loading_text));
            mFooterTextView.setTextColor(getResources().getColor(R.color.word_black));
        }
    }

    /**
     * 扫描评论失败
     */
    private void scanCommentFailed() {
        // The pull indicator is closed only on page 1. The decrement undoes the increment from
        // loadNextPageComment, so if page 3 fails the value returns to 2 and the next scroll
        // retries page 3. On page 1 the decrement gives 0, and resetInit then restores page 1 and
        // lid -1.
        isRefershing = false;
        if (mCurPageNo == 1 && mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
        mCurPageNo--;
        if (mCurPageNo <= 0) {
            resetInit();
        }
        // 设置ListView Footer
        mFooterProgress.setVisibility(View.GONE);
        mFooterTextView.setText(getResources().getString(R.string.drop_down_list_footer_loading_failed_text));
        mFooterTextView.setTextColor(getResources().getColor(R.color.word_black));
    }

    /**
     * 评论失败
     */
    public void commentFailed() {
        // A failed comment only closes the waiting dialog opened by sendCommetRequest.
        WaitingProgressDialog.close();
    }

    /**
     * 评论成功
     */
    public void commentSuccess(Message message) {
        // The waiting dialog is closed, then the keyboard is hidden and the input cleared. The
        // body is the raw string from the listener. If it fails to parse, no comment is added
        // locally and the count stays the same.
        WaitingProgressDialog.close();
        mFansWallSendLayout.hideKeyBoardOnlAndCleary(null);

        // 解析数据
        String body = (String) message.obj;
        JSONObject commentObj = null;
        try {
            commentObj = new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (commentObj != null) {
            JSONObject dataObj = commentObj.optJSONObject("response").optJSONObject("data");
            String key = mFansWallGraphicObject.getUniqueKey();

            // The new comment is built locally from the server ID, the current user and the
            // current reply target, and inserted at the top. The hint then shows the feed's cn
            // increased by one, and AddCommentEvent passes the same comment to
            // other screens.
            CommentInfo commentInfo = new CommentInfo();
            commentInfo.ID = dataObj.optLong("id");
            commentInfo.nn = UserInfo.getInstance().getUserInfo().getNickName();
            commentInfo.uID = UserInfo.getInstance().getUserInfo().getId();
            commentInfo.tuid = mCurDetailCommentEventObj.toUserId;
            commentInfo.tnn = mCurDetailCommentEventObj.toUserName;
            commentInfo.role = mUserRole;
            commentInfo.setContent(mCurSendCommentContent);

            // 更新UI
            mDynamicDetailCommentAdapter.addItemByPos(commentInfo, 0);
            // 更新评论数量
            mFansWallGraphicObject.cn = mFansWallGraphicObject.cn + 1;
            mDynamicCommentBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(mFansWallGraphicObject.cn)));
            // 发送通知，同步到外部
            EventBus.getDefault().post(new AddCommentEvent(key, commentInfo));
        }
    }

    /**
     * 提示关注对话框
     */
    private void commentSuccessNeedAttention(Message message) {
        // After a successful follow, the same content is sent again to the same target, and the
        // new role and right are stored; commentSuccess uses mUserRole as the role of the next
        // local comment. If the follow fails, nothing happens and the comment is not resent.
        WaitingProgressDialog.close();
        AttentionDialogAndGetNewRoleRightUtil util = new AttentionDialogAndGetNewRoleRightUtil(this,
                mFansWallGraphicObject.aID, new AttentionDialogAndGetNewRoleRightUtil.Listener() {
                    @Override
                    public void getRoleRightSuccessed(int newRole, int newRight) {
                        // 再次发送评论
                        sendCommetRequest(mCurSendCommentContent, mCurDetailCommentEventObj);
                        // 更新权限数据
                        mUserRole = newRole;
                        mUserRight = newRight;
                    }

                    @Override
                    public void failed() {
                    }// Do nothing
                });
        util.show();
    }

    /**
     * 删除ugc成功
     */
    private void delFeed() {
        // After the toast, DelFeedBodyEvent carries the feed's unique key so other lists can drop
        // the feed, and then the activity closes with the left slide animation.
        Toast.makeText(DynamicDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();

        // 通知列表刷新
        EventBus.getDefault().post(new DelFeedBodyEvent(mFansWallGraphicObject.getUniqueKey(), false));
        // 关闭该界面
        finish();
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    /**
     * 获取动态详情请求  成功
     */
    private void getDetailSuccess(Message msg) {
        // The pull indicator is closed and the refresh time recorded only if a pull is in
        // progress. The server's pageNo and hasNext replace the local values. items here is a
        // single feed object, so the rebuilt object replaces mFansWallGraphicObject, and later
        // requests and events use the reloaded data.
        isRefershing = false;
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
            PushRefreshRecode.getInstance().updatePushTime(PushRefreshRecode.DYNAMIC_ATTENTION_DETAIL);
            mListView.getLoadingLayoutProxy().setLastUpdatedLabel(
                    PushRefreshRecode.getInstance().getPushTimeFormatedString(
                            PushRefreshRecode.DYNAMIC_ATTENTION_DETAIL));
        }
        JSONObject jsonObject = (JSONObject) msg.obj;
        mCurPageNo = jsonObject.optInt("pageNo");
        isHasNextPage = jsonObject.optBoolean("hasNext");
        JSONObject itemObj = jsonObject.optJSONObject("items");
        if (itemObj != null) {
            mFansWallGraphicObject = new FansWallGraphicObject(itemObj);
            // The header is rebound, and the feed's embedded comments replace the adapter's list.
            // mLastCommentId becomes the ID of the last one; if there are no comments it keeps -1
            // from resetInit.
            updateButtonViewInfo(mFansWallGraphicObject);
            List<CommentInfo> list = mFansWallGraphicObject.commentInfos;
            if (list != null && !list.isEmpty()) {
                mLastCommentId = list.get(list.size() - 1).ID;
            }
            mDynamicDetailCommentAdapter.clearAddItems(list);
        }


        // 设置ListView Footer
        if (!isHasNextPage) {
            mFooterProgress.setVisibility(View.GONE);
            mFooterTextView.setText(getResources().getString(R.string.drop_down_list_footer_no_more_text));
            mFooterTextView.setTextColor(getResources().getColor(R.color.lf_background_gray_c6c6c6));
        } else {
            mFooterProgress.setVisibility(View.VISIBLE);
            mFooterTextView.setText(getResources().getString(R.string.drop_down_list_footer_loading_text));
            mFooterTextView.setTextColor(getResources().getColor(R.color.word_black));
        }
    }

    /**
     * 获取动态详情失败
     */
    private void getDetailFailed() {
        // Because resetInit sets page 1 before every pull-to-refresh, a failed reload always
        // closes the indicator here. The header and comments already shown stay, and only the
        // footer shows the failed text.
        isRefershing = false;
        if (mCurPageNo == 1 && mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }

        // 设置ListView Footer
        mFooterProgress.setVisibility(View.GONE);
        mFooterTextView.setText(getResources().getString(R.string.drop_down_list_footer_loading_failed_text));
        mFooterTextView.setTextColor(getResources().getColor(R.color.word_black));
    }

    /**
     * 网络错误
     */
    private void showNetError() {
        // This only shows the "network failed" message when offline. Callers go on to send their
        // requests either way.
        boolean isNetUseable = NetWorkUtil.isNetworkConnected(DynamicDetailActivity.this);
        if (!isNetUseable) {
            ErrorContants.showerror(DynamicDetailActivity.this, "网络连接失败，请稍后重试");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are removed so that no success or failure method runs after the
        // activity is destroyed. Unregistering pairs with the registration in initData.
        mWeakHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /*******************************************
     * EventBus
     **************************************/
    /**
     * 评论
     */
    public void onEventMainThread(DynamicDetailCommentEventObj commentEventObj) {
        // A reply event replaces the comment target. When it names a user, the input bar's hint
        // becomes the reply label followed by that name; otherwise the bar opens with no hint.
        mCurDetailCommentEventObj = commentEventObj;
        String toUserName = mCurDetailCommentEventObj.toUserName;
        if (!TextUtils.isEmpty(toUserName)) {
            mFansWallSendLayout.show(getString(R.string.fans_wall_replay) + toUserName);
        } else {
            mFansWallSendLayout.show(null);
        }

    }

    /**
     * 隐藏键盘
     */
    public void onEventMainThread(HideInputSoft hideInputSoft) {
        // The keyboard is hidden only when the input layout is visible. The layout itself stays in
        // place.
        if (mFansWallSendLayout != null) {
            if (mFansWallSendLayout.getVisibility() == View.VISIBLE) {
                mFansWallSendLayout.hideKeyBoardOnly(null);
            }
        }
    }

    /**
     * 删除评论
     */
    public void onEventMainThread(DelCommentEvent delCommentEvent) {
        delCommentEvent.getmUniqueKey();
        // The comment is removed by its ID. The hint then shows the adapter's remaining count of
        // loaded comments, not cn; deleting one of 3 loaded comments shows "2", and reaching 0
        // shows the comment label. The feed's cn field is not changed.
        long comId = delCommentEvent.getComId();
        // 更新数据
        mDynamicDetailCommentAdapter.removeItemByComId(comId);
        int commentCount = mDynamicDetailCommentAdapter.getCount();
        if (commentCount == 0) {
            mDynamicCommentBtn.setHintText(getString(R.string.fans_wall_comment));
        } else {
            mDynamicCommentBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount)));
        }
    }

    /**
     * 送跑车成功回调
     */
    public void onEventMainThread(SponsorSucceed obj) {
        // 前端界面相应的增加数量
        mFansWallGraphicObject.spNum = mFansWallGraphicObject.spNum + obj.count;
        // 更新Text
        mDynamicSponsorBtn.setHintText(ShowNumberUtils.fixCoinsShow(String.valueOf(mFansWallGraphicObject.spNum)));
    }

    /** 自定义静态Handler*/
    private static class WeakHandler extends Handler {

        /**
         * The handler holds the activity only through a weak reference, so a queued message does
         * not keep a destroyed activity reachable.
         */
        WeakReference<DynamicDetailActivity> weakReference;
        public WeakHandler(DynamicDetailActivity activity) {
            weakReference = new WeakReference<DynamicDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has already been collected, the message is dropped. Otherwise each
            // message code calls exactly one method on the activity, except
            // MSG_DELETE_FEED_FAILURE, which does nothing.
            DynamicDetailActivity activity = weakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_SCAN_COMMENTS_SUCCESS:
                        // 成功刷新
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        activity.scanCommentSuccess(jsonObject);
                        break;

                    case MSG_SCAN_COMMENTS_FAILURE:
                        activity.scanCommentFailed();
                        break;

                    case MSG_COMMENT_SUCCESS:
                        activity.commentSuccess(msg);
                        break;

                    case MSG_COMMENT_FAILED:
                        activity.commentFailed();
                        break;

                    case MSG_COMMENT_INNEED:
                        activity.commentSuccessNeedAttention(msg);
                        break;

                    case MSG_DELETE_FEED_SUCCESS:
                        activity.delFeed();
                        break;

                    case MSG_DELETE_FEED_FAILURE:
                        break;

                    case MSG_GET_DYNAMIC_DETAIL_SUCCESS:
                        // 成功刷新
                        activity.getDetailSuccess(msg);
                        break;

                    case MSG_GET_DYNAMIC_DETAIL_FAILED:
                        activity.getDetailFailed();
                        break;

                    default:
                        break;
                }
            }

        }


    }

}
