/*
 * Shows a public number's profile page: a header with avatar, name, signature and fan count, a
 * follow key, and post and show tabs under a sticky header. onCreate binds views, registers on
 * EventBus, reads the number's id from the intent, wires the action bar and listeners, then
 * requests the number's info. PageLoadCallback fills the header and builds the tabs once. Follow
 * and unfollow requests share that callback, which posts FollowEvent or UnfollowEvent so this page
 * restyles the key on the main thread. Each tap disables the follow key, and the answer, a failure
 * or the confirm dialog closing enables it again.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.module.ugc.SVTopic.adapter.TopicPagerAdapter;
import com.youku.crazytogether.app.modules.anti_rubbish.AntiRubbishCallback;
import com.youku.laifeng.baselib.commonwidget.ugc.dialog.AnitRubbishDialog;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.crazytogether.app.modules.livehouse_new.events.LiveHouseEvents;
import com.youku.crazytogether.app.modules.pub_world.ShowsFragment;
import com.youku.crazytogether.app.modules.ugc.callback.DynamicCallback;
import com.youku.crazytogether.app.modules.ugc.fragment.BaseDynamicFragment;
import com.youku.crazytogether.app.modules.ugc.fragment.PublicNumberDynamicListFragment;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.crazytogether.app.modules.ugc.widgets.ConfirmDialog;
import com.youku.laifeng.ugc.widget.FansWallSendLayout;
import com.youku.laifeng.ugc.widget.StickyNavLayout2;
import com.youku.laifeng.ugc.event.SignonEvent;
import com.youku.laifeng.ugc.event.UpdateAvatarEvent;
import com.youku.laifeng.baseutil.widget.PagerSlidingTabStrip;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 公号主页
 */
public class PublicNumberPageActivity extends FragmentActivity implements View.OnClickListener, AntiRubbishCallback, DynamicCallback {

    /**
     * Created only in setupPages after the first info answer and null until then, so the listeners
     * that index it check for null first.
     */
    private TopicPagerAdapter mPagerAdapter;
    /**
     * The post tab, which is item 0 of the adapter. The comment input sends its text through it.
     */
    PublicNumberDynamicListFragment mDynamicFragment;
    @Bind(R.id.id_stickynavlayout_indicator)
    PagerSlidingTabStrip mIndicatorLayout;
    @Bind(R.id.id_stickynavlayout_viewpager)
    ViewPager mViewpager;
    @Bind(R.id.input_comment_layout)
    FansWallSendLayout mInputCommentLayout;
    @Bind(R.id.bottom_attention_layout)
    LinearLayout mLayoutBottomAttention;
    @Bind(R.id.room_dynamic_bottom_layout)
    LinearLayout mLayoutBottomDynamicAttention;
    @Bind(R.id.bottom_attention_imageview)
    ImageView mImageViewBottomAttention;
    @Bind(R.id.bottom_attention_textview)
    TextView mTextBottomAttention;
    @Bind(R.id.live_dynamic_sponsor_frame_animation_layout)
    FrameLayout mSponsorAnimationFrameLayout;

    @Bind(R.id.id_stickynavlayout_topview)
    FrameLayout mStickyNavlayoutTopview;
    @Bind(R.id.id_top_layout)
    LinearLayout mTopContentLayout;
    @Bind(R.id.user_avatar)
    NetworkImageView mAvatarImageView;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.user_autograph)
    TextView mTextUserAutograph;
    @Bind(R.id.user_fans)
    TextView mTextUserFans;
    @Bind(R.id.user_page_image_view)
    ImageView mImageViewBcDefault;

    @Bind(R.id.sticky_nav_layout)
    StickyNavLayout2 stickyNavLayout;
    FrameLayout mActionBarLayout;
    ImageView mImageViewSignOn;
    ImageView mImageViewMore;

    /**
     * The number's id from the intent, or 0 when the extra is absent. It is sent as aid, id and
     * mpId in the requests and tab arguments.
     */
    int mUserId;
    String mTag;
    int mUserLevel;
    int mListType;
    String mSubtitle;
    long mTimestamp;
    String mDescription;
    String mCoverUrl;
    int mCount;

    boolean mIsLoading;

    /**
     * 0 means not following and 1 means following. The follow events set it, and the follow key
     * and the data page read it.
     */
    int mFollowState = 0;
    int mFollowFlag;
    boolean mIsFollowPending = false;

    private PageChangeListener mPageChangeListener;
    private AnimationDrawable mAnimation;
    private AnitRubbishDialog mRubbishDialog;

    //获取位置
    int mPagePosition;

    /**
     * context must be an Activity, because it is cast to one to play the slide-in. A plain Context
     * would throw ClassCastException after the activity has already been started.
     */
    public static void start(Context context, int userId) {
        Intent intent = new Intent();
        intent.setClass(context, PublicNumberPageActivity.class);
        intent.putExtra("intent.user_id_userpage", userId);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    /**
     * Works like start but also passes a tab position, which onCreate reads into mPagePosition,
     * with -1 when the extra is absent.
     */
    public static void startAtPosition(Context context, int userId, int pagePosition) {
        Intent intent = new Intent();
        intent.setClass(context, PublicNumberPageActivity.class);
        intent.putExtra("intent.user_id_userpage", userId);
        intent.putExtra("user_page_position", pagePosition);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity__publicnumber_page);
        // Views must be bound before initActionBar and setupListeners touch them. The EventBus
        // registration is undone in onDestroy, and without it the follow, sign-on and comment
        // events would not reach this page.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mUserId = getIntent().getIntExtra("intent.user_id_userpage", 0);
        mPagePosition = getIntent().getIntExtra("user_page_position", -1);

        // initActionBar runs first, so mActionBarLayout is set before the posted top-view runnable
        // reads its height.
        initActionBar();
        setupListeners();
        requestUserInfo();
    }

    private void setupListeners() {
        mPageChangeListener = new PageChangeListener();
        mViewpager.addOnPageChangeListener(mPageChangeListener);
        setupTopView();
        mLayoutBottomAttention.setOnClickListener(this);
        mTextUserAutograph.setOnClickListener(this);

        // Both sticky listeners are fields built when the activity is constructed, so they already
        // exist at this call.
        stickyNavLayout.setOnStickStateChangeListener(mStickStateListenerField);
        stickyNavLayout.setOnStickRefreshListener(mStickRefreshListener);

        mInputCommentLayout.setBackEnable(true);
        // The back key and the input's close button both go to onInputHidden, which also brings
        // back the bottom bar.
        mInputCommentLayout.setBackCloseSoftInputLinstener(new BackCloseSoftInputListener(this));
        mInputCommentLayout.setSendCommentListener(new CommentSendListener(this));
    }

    final void requestUserInfo() {
        // PageLoadCallback clears mIsLoading on success or failure. That callback tells the answer
        // apart by URL, which lets this GET share it with the follow requests.
        mIsLoading = true;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.put("aid", mUserId);
        LFHttpClient.getInstance().getAsync(this, ApiUrls.getInstance().publicNumberInfoUrl, builder.build(), mHttpCallback);
    }

    final void refreshCurrentFragment() {
        // Index 0 is the post tab and index 1 is the shows tab, matching the order in which
        // setupPages adds them.
        if (mViewpager.getCurrentItem() == 0) {
            ((PublicNumberDynamicListFragment) mPagerAdapter.getItem(0)).refresh();
        } else {
            ((ShowsFragment) mPagerAdapter.getItem(1)).reloadFirstPage();
        }
    }


    private void setupTopView() {
        // Posting delays the work until after layout, when the top view and the action bar have
        // real heights. Read right away, they would both be 0.
        mStickyNavlayoutTopview.post(new InitTopViewRunnable(this));
    }

    final void setupPages() {
        ArrayList<Fragment> fragmentLists = new ArrayList<>();

        // The tab's RoomInfo pairs the signed-in user as viewer with this number as anchor, and
        // room id 0 is used because the page is not a live room. Long.parseLong throws if the
        // stored user id is not numeric.
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.user = new RoomInfo.UserEntity();
        roomInfo.user.id = Long.parseLong(LibAppApplication.getInstance().getUserInfo().getId());
        roomInfo.anchor = new RoomInfo.AnchorEntity();
        roomInfo.anchor.id = mUserId;
        roomInfo.room = new RoomInfo.RoomEntity();
        roomInfo.room.id = 0;
        roomInfo.user.nickName = LibAppApplication.getInstance().getUserInfo().getNickName();

        mDynamicFragment = PublicNumberDynamicListFragment.newInstance(roomInfo, mListType);
        fragmentLists.add(mDynamicFragment);

        mDynamicFragment.setFrameLayout(mSponsorAnimationFrameLayout);

        Bundle bundle = new Bundle();
        bundle.putInt("mpId", mUserId);

        Fragment showsFragment = new ShowsFragment();
        showsFragment.setArguments(bundle);
        fragmentLists.add(showsFragment);
        // Titles match fragmentLists by index: the first is for the post tab and the second for
        // shows.
        String[] titlesArray = {"动态","节目"};
        mPagerAdapter = new TopicPagerAdapter(getSupportFragmentManager(), fragmentLists,titlesArray);

        mViewpager.setAdapter(mPagerAdapter);
        mIndicatorLayout.setViewPager(mViewpager);
    }

    /**
     * One callback serves the info, follow and unfollow requests and tells them apart by the
     * response URL.
     */
    LFHttpClient.ResponseCallback<String> mHttpCallback = new PageLoadCallback(this);

    private final class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Logs an analytics event, then calls onShow on the fragment at the pager's current index.
         */
        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                MobclickAgent.onEvent(PublicNumberPageActivity.this, "");
            } else {
                MobclickAgent.onEvent(PublicNumberPageActivity.this, "");
            }
            ((BaseDynamicFragment) mPagerAdapter.getItem(mViewpager.getCurrentItem())).onShow();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_attention_layout:
                // The key is disabled before any request so a second tap cannot send a duplicate.
                // PageLoadCallback, the cancel button or the dialog's dismiss enables it again.
                mLayoutBottomAttention.setClickable(false);
                // State 0 sends a follow POST with rid 0, and state 1 asks for confirmation before
                // unfollowing.
                if (mFollowState == 0) {
                    LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                    builder.put("id", mUserId);
                    builder.put("rid", 0);
                    LFHttpClient.getInstance().postAsync(this, ApiUrls.getInstance().attentionAddUrl, builder.build(), mHttpCallback);
                } else if (mFollowState == 1) {
                    showUnfollowConfirm(mUserId);
                }
                MobclickAgent.onEvent(this, "");
                break;
        }
    }

    private void initActionBar() {
        mActionBarLayout = (FrameLayout) findViewById(R.id.lf_actionbar_userpage);
        mActionBarLayout.setOnClickListener(new ActionBarClickListener(this));

        ImageView backImageView = (ImageView) mActionBarLayout.findViewById(R.id.back);
        backImageView.setOnClickListener(new BackClickListener(this));
        mImageViewSignOn = (ImageView) mActionBarLayout.findViewById(R.id.signon);
        mImageViewSignOn.setOnClickListener(new SignOnClickListener(this));
        mImageViewMore = (ImageView) mActionBarLayout.findViewById(R.id.more);
        mImageViewMore.setOnClickListener(new MoreClickListener(this));

        // This replaces the listener set just above. TopLayoutClickListener calls up to
        // ActionBarClickListener, so a tap still scrolls the list to its top and also resets the
        // header.
        mActionBarLayout.setOnClickListener(new TopLayoutClickListener(this));
    }

    private StickyNavLayout2.StickStateChangeListener mStickStateListenerField = new StickStateListener(this);

    private StickyNavLayout2.StickRefreshListener mStickRefreshListener = new StickRefreshListener(this);

    /**
     * Tag 3 opens the comment input. When a name is given it is prefixed with the reply string
     * plus that name, otherwise the input opens empty. Any tag hides the bottom attention bar,
     * which onInputHidden brings back.
     */
    public void onEventMainThread(DynamicDetailCommentEventObj commentEventObj) {
        System.out.println("-------------DynamicDetailCommentEventObj---->>>>>>>>");
        if (commentEventObj.tag == 3) {
            String userName = commentEventObj.text;
            if (!TextUtils.isEmpty(userName)) {
                String replay = getString(R.string.fans_wall_replay) + userName;
                mInputCommentLayout.show(replay);
            } else {
                mInputCommentLayout.show(null);
            }
        }
        mLayoutBottomDynamicAttention.setVisibility(View.GONE);
    }

    /**
     * SignOnClickListener posts this after a sign-in succeeds, and it swaps the sign key's icon.
     */
    public void onEventMainThread(SignonEvent event) {
        mImageViewSignOn.setImageResource(R.drawable.lf_btn_publicnumber_page_sign_on);
    }

    public void onEventMainThread(UpdateAvatarEvent avatarEvent) {
        mAvatarImageView.setImageUrl(avatarEvent.getFaceUrl());
    }

    /**
     * Reached through EventBus after a follow POST succeeds, and by a direct call when the info
     * answer reports attention as true. Sets both state fields to 1 and restyles the key.
     */
    public void onEventMainThread(LiveHouseEvents.FollowEvent eventObj) {
        mFollowState = 1;
        mFollowFlag = 1;
        mLayoutBottomAttention.setBackgroundResource(R.drawable.lf_btn_new_user_card_bg_3);
        mImageViewBottomAttention.setImageResource(R.drawable.lf_btn_attention_yes);
        mTextBottomAttention.setText("已关注");
        mTextBottomAttention.setTextColor(getResources().getColor(R.color.color_9d9e9f));
    }

    /**
     * The reverse of FollowEvent, posted after the cancel POST succeeds. The state returns to 0,
     * so the next tap follows again.
     */
    public void onEventMainThread(LiveHouseEvents.UnfollowEvent eventObj) {
        mFollowState = 0;
        mFollowFlag = 0;
        mLayoutBottomAttention.setBackgroundResource(R.drawable.lf_btn_new_user_card_bg_2);
        mImageViewBottomAttention.setImageResource(R.drawable.lf_btn_attention_no);
        mTextBottomAttention.setText("关注");
        mTextBottomAttention.setTextColor(getResources().getColor(R.color.color_000000));
    }

    /**
     * followId is the number's id. Confirming sends the cancel POST, while cancel and dismiss
     * enable the follow key again. At level 1 the message warns that the active level will reset.
     */
    public void showUnfollowConfirm(final int followId) {
        ConfirmDialog dialog = new ConfirmDialog(
                this,
                new UnfollowConfirmListener(this, followId),
                new UnfollowCancelListener(this));
        dialog.setOnDismissListener(new DialogDismissListener(this));
        if (mUserLevel == 1) {
            dialog.setMessage("确定取消关注，取消关注活跃等级会被清零");
        } else {
            dialog.setMessage("确定取消关注");
        }
        dialog.show();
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
    }


    @Override
    protected void onDestroy() {
        // ButterKnife.unbind nulls the bound fields, which is why late callbacks check for null or
        // isFinishing before touching views.
        super.onDestroy();
        if (mAnimation != null) {
            mAnimation.stop();
            mAnimation = null;
        }
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // After finish, the left-fade pair of animations plays in place of the default transition.
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onInputHidden() {
        // Acts only on a visible input. After hiding it, the bottom bar stays hidden when the
        // number is the signed-in user's own id and is shown otherwise. Integer.parseInt throws if
        // the stored id is not numeric.
        if (mInputCommentLayout != null && mInputCommentLayout.getVisibility() == View.VISIBLE) {
            mInputCommentLayout.hide();
            if (mUserId == Integer.parseInt(LibAppApplication.getInstance().getUserInfo().getId())) {
                mLayoutBottomDynamicAttention.setVisibility(View.GONE);
            } else {
                mLayoutBottomDynamicAttention.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean isBackIntercepted() {
        return false;
    }

    @Override
    public void showRubbishDialog() {
        // The dialog is created once and reused, and the isShowing check stops repeated calls from
        // showing it twice.
        if (mRubbishDialog == null) {
            mRubbishDialog = new AnitRubbishDialog(this, this);
        }
        if (!mRubbishDialog.isShowing()) {
            mRubbishDialog.show();
        }
    }

    private void dismissRubbishDialog() {
        if (mRubbishDialog != null && mRubbishDialog.isShowing()) {
            mRubbishDialog.dismiss();
        }
    }

    @Override
    public void onRubbishCleared() {
        // The dialog closes first, then the input resends its pending message now that the dialog
        // reports it cleared.
        dismissRubbishDialog();
        if (mInputCommentLayout != null) {
            mInputCommentLayout.sendMsg();
        }
    }

    @Override
    public void onRefreshDone() {

    }

    @Override
    public void onDataChanged() {

    }

    // The page's listeners and its answer callback, in no file; written from the calls above.

    /**
     * Takes the number's info (the answer's data: nickName, faceUrl, sign, fans, level, attention), shows it and
     * builds the tabs; takes the follow and unfollow answers and tells the pages through LiveHouseEvents.
     */
    static final class PageLoadCallback extends LFHttpClient.ResponseCallback<String> {
        private final PublicNumberPageActivity page;

        PageLoadCallback(PublicNumberPageActivity page) {
            this.page = page;
        }

        @Override
        public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
            // The answer can arrive after onDestroy. A null mViewpager means ButterKnife has
            // already cleared the views, so nothing is touched.
            if (page.isFinishing() || page.mViewpager == null) {
                return;
            }
            ApiUrls urls = ApiUrls.getInstance();
            // Requests are told apart by URL, since one callback serves all three.
            if (urls.publicNumberInfoUrl.equals(response.url)) {
                page.mIsLoading = false;
                try {
                    org.json.JSONObject data = new org.json.JSONObject(response.responseData);
                    page.mTitle.setText(data.optString("nickName"));
                    page.mTextUserAutograph.setText(data.optString("sign"));
                    // The fan count is kept in mCount for the data page and formatted into the
                    // fans string. For example, 1200 fills that string's number slot.
                    page.mCount = data.optInt("fans");
                    page.mTextUserFans.setText(page.getString(R.string.lf_publicnumber_fans, page.mCount));
                    page.mCoverUrl = data.optString("faceUrl");
                    page.mAvatarImageView.setImageUrl(page.mCoverUrl);
                    page.mUserLevel = data.optInt("level");
                    // A followed number is restyled by calling the handler directly rather than
                    // posting, so only this page changes.
                    if (data.optBoolean("attention")) {
                        page.onEventMainThread(new LiveHouseEvents.FollowEvent());
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                // This runs even when JSON parsing failed, so the tabs still appear with whatever
                // header was set. The null check stops a later info answer from building the tabs
                // twice.
                if (page.mPagerAdapter == null) {
                    page.setupPages();
                }
            } else if (urls.attentionAddUrl.equals(response.url)) {
                page.mLayoutBottomAttention.setClickable(true);
                EventBus.getDefault().post(new LiveHouseEvents.FollowEvent());
            } else if (urls.attentionCancelUrl.equals(response.url)) {
                page.mLayoutBottomAttention.setClickable(true);
                EventBus.getDefault().post(new LiveHouseEvents.UnfollowEvent());
            }
        }

        @Override
        public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
            // Clears loading and enables the follow key again whichever request failed. The null
            // check covers failures that arrive after unbind.
            page.mIsLoading = false;
            if (page.mLayoutBottomAttention != null) {
                page.mLayoutBottomAttention.setClickable(true);
            }
        }
    }

    /** Lets the top view scroll away under the action bar. */
    static final class InitTopViewRunnable implements Runnable {
        private final PublicNumberPageActivity page;

        InitTopViewRunnable(PublicNumberPageActivity page) {
            this.page = page;
        }

        @Override
        public void run() {
            if (page.stickyNavLayout != null) {
                // The sticky height is the top view's height minus the action bar's. For example,
                // 600 − 120 = 480 px, so the header stops just beneath the bar.
                page.stickyNavLayout.setCustomHeight(page.mStickyNavlayoutTopview.getHeight() - page.mActionBarLayout.getHeight());
            }
        }
    }

    /** A tap on the action bar takes the shown tab's list back to its top. */
    static class ActionBarClickListener implements View.OnClickListener {
        final PublicNumberPageActivity page;

        ActionBarClickListener(PublicNumberPageActivity page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            // Before the first info answer there are no tabs, so the tap does nothing.
            if (page.mPagerAdapter != null) {
                ((BaseDynamicFragment) page.mPagerAdapter.getItem(page.mViewpager.getCurrentItem())).scrollToTop();
            }
        }
    }

    /** As the action bar's tap, and the top view shows again. */
    static final class TopLayoutClickListener extends ActionBarClickListener {
        TopLayoutClickListener(PublicNumberPageActivity page) {
            super(page);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // After super has scrolled the list, scrollTo(0, 0) resets the sticky layout's own
            // offset.
            page.stickyNavLayout.scrollTo(0, 0);
        }
    }

    static final class BackClickListener implements View.OnClickListener {
        private final PublicNumberPageActivity page;

        BackClickListener(PublicNumberPageActivity page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            page.onBackPressed();
        }
    }

    /** Signs in on the number's wall; a signed-in answer turns the sign key on (SignonEvent). */
    static final class SignOnClickListener implements View.OnClickListener {
        private final PublicNumberPageActivity page;

        SignOnClickListener(PublicNumberPageActivity page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            // The number's id is sent as a string. Only the success callback is handled, and it
            // posts SignonEvent so this page changes its icon.
            new com.youku.laifeng.fanswall.fansWallShow.util.FansWallSignUtil(page).requestSign(String.valueOf(page.mUserId),
                    new com.youku.laifeng.fanswall.fansWallShow.util.SignListener() {
                        @Override
                        public void onDataSuccess(org.json.JSONObject jsonObject) {
                            EventBus.getDefault().post(new SignonEvent());
                        }
                    });
        }
    }

    /** Opens the number's data page with what this page shows of it. */
    static final class MoreClickListener implements View.OnClickListener {
        private final PublicNumberPageActivity page;

        MoreClickListener(PublicNumberPageActivity page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            // The data page receives this array in this order: id, cover URL, name, fan count,
            // signature, a fixed "1", and the follow state as 0 or 1.
            PublicNumberDataActivity.launch(page, new String[]{String.valueOf(page.mUserId), page.mCoverUrl,
                    page.mTitle.getText().toString(), String.valueOf(page.mCount), page.mTextUserAutograph.getText().toString(),
                    "1", String.valueOf(page.mFollowState)});
        }
    }

    /**
     * Sticky state and progress changes arrive here but are not acted on.
     */
    static final class StickStateListener implements StickyNavLayout2.StickStateChangeListener {
        private final PublicNumberPageActivity page;

        StickStateListener(PublicNumberPageActivity page) {
            this.page = page;
        }

        @Override
        public void onStickStateChanged(boolean stuck) {
        }

        @Override
        public void onStickProgress(float progress) {
        }
    }

    /** A pull at the top reloads the shown tab. */
    static final class StickRefreshListener implements StickyNavLayout2.StickRefreshListener {
        private final PublicNumberPageActivity page;

        StickRefreshListener(PublicNumberPageActivity page) {
            this.page = page;
        }

        @Override
        public void refresh() {
            // Without an adapter there is no tab to reload. stopRefresh is called at once rather
            // than when the reload finishes, so the pull indicator ends right away.
            if (page.mPagerAdapter != null) {
                page.refreshCurrentFragment();
            }
            page.stickyNavLayout.stopRefresh();
        }
    }

    /** The back key closes the comment input. */
    static final class BackCloseSoftInputListener implements com.youku.laifeng.baselib.commonwidget.ugc.widget.EditTextPreIme.CloseListener {
        private final PublicNumberPageActivity page;

        BackCloseSoftInputListener(PublicNumberPageActivity page) {
            this.page = page;
        }

        @Override
        public void close() {
            page.onInputHidden();
        }
    }

    /** The comment input's send goes to the post tab, which sends it to the post it answers. */
    static final class CommentSendListener implements FansWallSendLayout.SendCommentListener {
        private final PublicNumberPageActivity page;

        CommentSendListener(PublicNumberPageActivity page) {
            this.page = page;
        }

        @Override
        public void onCloseClicked() {
            page.onInputHidden();
        }

        @Override
        public void onSendComment(String content) {
            // The text goes to the post tab created in setupPages. The input then closes and the
            // bottom bar is restored.
            page.mDynamicFragment.sendComment(content);
            page.onInputHidden();
        }
    }

    static final class UnfollowConfirmListener implements View.OnClickListener {
        private final PublicNumberPageActivity page;
        private final int followId;

        UnfollowConfirmListener(PublicNumberPageActivity page, int followId) {
            this.page = page;
            this.followId = followId;
        }

        @Override
        public void onClick(View v) {
            // Only the cancel POST is sent here. The answer and the dialog's dismiss enable the
            // follow key again.
            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
            builder.put("id", followId);
            LFHttpClient.getInstance().postAsync(page, ApiUrls.getInstance().attentionCancelUrl, builder.build(), page.mHttpCallback);
        }
    }

    static final class UnfollowCancelListener implements View.OnClickListener {
        private final PublicNumberPageActivity page;

        UnfollowCancelListener(PublicNumberPageActivity page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            // Enables the key that the tap disabled, so the user can tap it again.
            page.mLayoutBottomAttention.setClickable(true);
        }
    }

    /** The follow key answers again once the confirm closes. */
    static final class DialogDismissListener implements android.content.DialogInterface.OnDismissListener {
        private final PublicNumberPageActivity page;

        DialogDismissListener(PublicNumberPageActivity page) {
            this.page = page;
        }

        @Override
        public void onDismiss(android.content.DialogInterface dialog) {
            if (page.mLayoutBottomAttention != null) {
                page.mLayoutBottomAttention.setClickable(true);
            }
        }
    }
}
