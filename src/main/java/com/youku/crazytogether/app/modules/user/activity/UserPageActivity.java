/*
 * Shows one user's profile page with a two-tab pager of that user's posts. onCreate reads the user
 * id from the intent, builds the title bar, wires the listeners and sends the profile request. The
 * response goes to httpCallback, which fills the header and the follow button, loads the avatar,
 * builds the pager fragments and starts a refresh. The follow button's clickable flag works as a
 * lock that is released by the later callbacks. The activity joins the event bus in onCreate and
 * leaves it in onDestroy; bus events update the comment input, the avatar, the sign-on icon and
 * the follow state.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.AppRouter;
import com.youku.crazytogether.app.base.adapter.FragmentTabAdapter;
import com.youku.crazytogether.app.components.utils.AppCleanup;
import com.youku.crazytogether.app.components.utils.ShareManager;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.anti_rubbish.AntiRubbishCallback;
import com.youku.crazytogether.app.modules.anti_rubbish.dialog.AnitRubbishDialog;
import com.youku.crazytogether.app.modules.livehouse.model.RoomInfo;
import com.youku.crazytogether.app.modules.livehouse_new.event.LiveHouseEvents;
import com.youku.crazytogether.app.modules.ugc.activity.FanWallImagePagerActivity;
import com.youku.crazytogether.app.modules.ugc.callback.DynamicCallback;
import com.youku.crazytogether.app.modules.ugc.fragment.BaseDynamicFragment;
import com.youku.crazytogether.app.modules.ugc.fragment.DynamicAtlasFragmentNew;
import com.youku.crazytogether.app.modules.ugc.fragment.DynamicListFragmentNew;
import com.youku.crazytogether.app.modules.ugc.model.DynamicDetailCommentEventObj;
import com.youku.crazytogether.app.modules.ugc.widgets.ConfirmDialog;
import com.youku.crazytogether.app.modules.ugc.widgets.FansWallSendLayout;
import com.youku.crazytogether.app.modules.ugc.widgets.StickIndicatorLayoutNew;
import com.youku.crazytogether.app.modules.ugc.widgets.StickyNavLayout2;
import com.youku.crazytogether.app.modules.ugc.widgets.UserMoreDialog;
import com.youku.crazytogether.app.modules.user.event.AvatarChangedEvent;
import com.youku.crazytogether.app.modules.user.event.SignOnEvent;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class UserPageActivity extends FragmentActivity implements View.OnClickListener, AntiRubbishCallback, DynamicCallback {

    /**
     * The extra key here must match the one onCreate reads, or the page opens with user id 0.
     * context must be an Activity, because the cast used to set the slide-in transition throws
     * ClassCastException for any other Context.
     */
    public static void launch(Context context, int userId) {
        Intent intent = new Intent();
        intent.setClass(context, UserPageActivity.class);
        intent.putExtra("intent.user_id_userpage", userId);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    /**
     * Same as launch, plus a "user_page_position" extra that onCreate stores in initialPosition.
     * When the extra is absent, initialPosition is -1.
     */
    public static void launchAtPosition(Context context, int userId, int position) {
        Intent intent = new Intent();
        intent.setClass(context, UserPageActivity.class);
        intent.putExtra("intent.user_id_userpage", userId);
        intent.putExtra("user_page_position", position);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    /**
     * Keeps the tab indicator in step with swipes. Index 0 is the dynamic list and index 1 the
     * atlas, the order initFragments adds them in. On each selection the fragment at the current
     * item is cast to BaseDynamicFragment and told to refresh, so both pages must extend that
     * type.
     */
    private final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float arg1, int position2) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                MobclickAgent.onEvent(UserPageActivity.this, "");
                mIndicatorLayout.selectLeft();
            } else {
                AppRouter.EventTracker.onEvent("user_page_switch_multi_pic");
                MobclickAgent.onEvent(UserPageActivity.this, "");
                mIndicatorLayout.selectRight();
            }
            ((BaseDynamicFragment)pagerAdapter.getItem(mViewpager.getCurrentItem())).refreshData();
        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }
    }

    /**
     * The bound fields are written by the generated ViewBinder in bind and nulled in unbind. They
     * stay package-private so that binder can assign them directly.
     */
    @SuppressWarnings("unused")
    @Bind(R.id.id_stickynavlayout_viewpager)
    ViewPager mViewpager;

    @SuppressWarnings("unused")
    @Bind(R.id.id_stickynavlayout_indicator)
    StickIndicatorLayoutNew mIndicatorLayout;

    @SuppressWarnings("unused")
    @Bind(R.id.sticky_nav_layout)
    StickyNavLayout2 stickyNavLayout;

    @SuppressWarnings("unused")
    @Bind(R.id.id_stickynavlayout_topview)
    FrameLayout mStickyNavlayoutTopview;

    @SuppressWarnings("unused")
    @Bind(R.id.live_dynamic_sponsor_frame_animation_layout)
    FrameLayout mSponsorAnimationFrameLayout;

    @SuppressWarnings("unused")
    @Bind(R.id.input_comment_layout)
    FansWallSendLayout mInputCommentLayout;

    @SuppressWarnings("unused")
    @Bind(R.id.user_data_edit_layout)
    LinearLayout mUserEditLayout;

    @SuppressWarnings("unused")
    @Bind(R.id.user_living_layout)
    LinearLayout mUserLivingLayout;

    @SuppressWarnings("unused")
    @Bind(R.id.user_age_address_layout)
    LinearLayout mUserAgeAddressLayout;

    @SuppressWarnings("unused")
    @Bind(R.id.user_avatar)
    NetworkImageView mAvatarImageView;

    @SuppressWarnings("unused")
    @Bind(R.id.user_age_and_address)
    TextView mTextUserage;

    @SuppressWarnings("unused")
    @Bind(R.id.user_autograph)
    TextView mTextUserAutograph;

    @SuppressWarnings("unused")
    @Bind(R.id.user_attention)
    TextView mTextUserAttention;

    @SuppressWarnings("unused")
    @Bind(R.id.user_fans)
    TextView mTextUserFans;

    @SuppressWarnings("unused")
    @Bind(R.id.user_living_imageview)
    ImageView mImageViewUserLiving;

    @SuppressWarnings("unused")
    @Bind(R.id.user_gender_imageview)
    ImageView mImageViewGender;

    @SuppressWarnings("unused")
    @Bind(R.id.bottom_attention_layout)
    LinearLayout mLayoutBottomAttention;

    @SuppressWarnings("unused")
    @Bind(R.id.room_dynamic_bottom_layout)
    LinearLayout mLayoutBottomDynamicAttention;

    @SuppressWarnings("unused")
    @Bind(R.id.bottom_attention_imageview)
    ImageView mImageViewBottomAttention;

    @SuppressWarnings("unused")
    @Bind(R.id.bottom_attention_textview)
    TextView mTextBottomAttention;

    @SuppressWarnings("unused")
    @Bind(R.id.user_page_image_view)
    ImageView mImageViewUserBg;

    @Bind(R.id.id_top_layout)
    LinearLayout mTopContentLayout;

    @Bind(R.id.id_user_page_fro_bg)
    View userPageFroBg;

    /**
     * These title-bar views are found by findViewById in initTitleBar, not by the binder. So they
     * stay null until initTitleBar has run.
     */
    TextView titleView;
    ImageView signOnImageView;
    ImageView moreImageView;

    private PageChangeListener pageChangeListener;
    private FragmentTabAdapter pagerAdapter;
    private AnimationDrawable frameAnimation;

    /**
     * Stays null until the first successful profile response runs initFragments. Because of that,
     * the avatar callbacks and the response handler check it for null first.
     */
    DynamicListFragmentNew dynamicListFragment;
    boolean requesting;
    int initialPosition;
    int loadingViewHeight;

    //user info
    int userId;
    String userName;
    String avatarUrl;
    /**
     * Set only when the server sends a real avatar. avatarUrl falls back to the default avatar
     * instead, so the avatar click prefers this one and falls back to avatarUrl.
     */
    String originalAvatarUrl;
    int attentionStatus = 0;        //关注状态 0:未关注 1:已关注 -2:不能关注自己
    /**
     * The raw follow flag from the server. attentionStatus is the UI state the follow button acts
     * on.
     */
    int attentionState;
    /**
     * 0 selects the not-blocked label in the more dialog; any other value selects the blocked
     * label.
     */
    int blacklistState;
    /**
     * Set only when the profile reports a nonzero room id. While it is null, tapping the live
     * indicator does nothing.
     */
    String roomId;
    /**
     * True only when the response's isEditTarget equals 1. It is passed on to the profile-data
     * screen.
     */
    boolean editEnabled;

    /**
     * Once the sticky header changes state, the bottom follow bar is hidden and focus moves to the
     * comment input. The null check covers the time after unbind.
     */
    private StickyNavLayout2.OnStickStateChangeListener stickStateListener = new StickyNavLayout2.OnStickStateChangeListener() {
        @Override
        public void onStickStateChanged() {
            mLayoutBottomDynamicAttention.setVisibility(View.GONE);
            if (null != mInputCommentLayout) {
                mInputCommentLayout.requestFocus();
            }
        }
    };

    /**
     * A pull-to-refresh before the first profile response does nothing, because refreshCurrentPage
     * returns early while there is no adapter.
     */
    private StickyNavLayout2.OnStickRefreshListener stickRefreshListener = new StickyNavLayout2.OnStickRefreshListener() {

        @Override
        public void onRefresh() {
            refreshCurrentPage();
        }
    };

    /**
     * Shared by the profile request and the follow post, so both responses land here. A response
     * without "errcode" is ignored. A code not listed, or malformed JSON, re-enables the follow button.
     */
    LFHttpClient.ResponseCallback<String> httpCallback = new LFHttpClient.ResponseCallback<String>() {

        // Only errcode 0 carries profile data. For 0, 100016 and 100005 the follow button is not
        // re-enabled here; only the default branch does that.
        @Override
        protected void onMySuccess(String info) {
            try {
                JSONObject object = new JSONObject(info);
                if (object.has("errcode")) {
                    int code = object.optInt("errcode");
                    switch (code) {
                        case 0:
                            // The "data" object is converted back to text and parsed with fastjson
                            // into UserPageEntity. The branch assumes "data" is present, since a
                            // null dataObject would throw on toString.
                            JSONObject dataObject = object.optJSONObject("data");
                            // 用户信息
                            UserPageEntity userPageEntity = JSON.parseObject(dataObject.toString(), UserPageEntity.class);
                            editEnabled = userPageEntity.getIsEditTarget() == 1;
                            UserEntity entity = userPageEntity.getUser();
                            // Replaces the id from the intent with the server's id. Every later
                            // request and "is this me" check uses this value.
                            userId = (int) entity.getId();
                            userName = entity.getNickName();
                            // The age, an age suffix from resources, a comma and the city are
                            // joined. For example, age 25 and city "Hangzhou" give "25" + suffix +
                            // ", Hangzhou".
                            mTextUserage.setText(entity.getAge()
                                    + getResources().getString(R.string.accout_manage_age) + ", " + entity.getCity());

                            mTextUserAutograph.setText(entity.getSign());
                            attentionState = entity.getAttentionState();
                            // Only state 1 counts as followed; any other value gets the
                            // not-followed styling. The followed styling must match
                            // onEventMainThread(FollowEvent), which sets the same four properties.
                            if (entity.getAttentionState() == 1) {
                                attentionStatus = 1;
                                mLayoutBottomAttention.setBackgroundResource(R.drawable.lf_btn_new_user_card_bg_3);
                                mImageViewBottomAttention.setImageResource(R.drawable.lf_btn_attention_yes);
                                mTextBottomAttention.setText("已关注");
                                mTextBottomAttention.setTextColor(getResources().getColor(R.color.color_9d9e9f));
                            } else {
                                attentionStatus = 0;
                                mLayoutBottomAttention.setBackgroundResource(R.drawable.lf_btn_new_user_card_bg_1);
                                mImageViewBottomAttention.setImageResource(R.drawable.lf_btn_attention_no);
                                mTextBottomAttention.setText("关注");
                                mTextBottomAttention.setTextColor(getResources().getColor(R.color.common_ff5f7f));
                            }

                            // When following is disabled, the status becomes -2 and the button is
                            // hidden. A tap in that state sends no request.
                            if (userPageEntity.getUser().isAttentionEnabled()) {
                                mLayoutBottomAttention.setVisibility(View.VISIBLE);
                            } else {
                                attentionStatus = -2;
                                mLayoutBottomAttention.setVisibility(View.GONE);
                            }

                            // The network view is given the URL, and loadAvatar then replaces its
                            // bitmap once the 50x50 load completes. That load also hands the
                            // bitmap to the list fragment.
                            mAvatarImageView.setImageUrl(entity.getAvatarUrl());
                            loadAvatar(entity.getAvatarUrl(), entity.getSex());
                            titleView.setText(entity.getNickName());

                            blacklistState = entity.getBlacklistState();
                            // Sex 1 picks the male background. Every other value, including
                            // unknown ones, picks the female one.
                            if (entity.getSex() == 1) {
                                mImageViewUserBg.setImageResource(R.drawable.icon_man_bg);
                            } else {
                                mImageViewUserBg.setImageResource(R.drawable.icon_woman_bg);
                            }

                            // Compares the page's user with the logged-in user, whose id is stored
                            // as a string. parseInt throws NumberFormatException if that id is not
                            // numeric. On your own page the bottom follow bar stays hidden.
                            if (userId == Integer.parseInt(LibAppApplication.getInstance().getUserInfo().getId())) {
                                mLayoutBottomDynamicAttention.setVisibility(View.GONE);
                            } else {
                                mLayoutBottomDynamicAttention.setVisibility(View.VISIBLE);
                            }

                            // initFragments, further down, is what creates this fragment. So this
                            // block is skipped on the first response and only updates the fragment
                            // built by an earlier successful response.
                            if (dynamicListFragment != null) {
                                dynamicListFragment.setUserId(userId);
                                if (userId != Integer.parseInt(LibAppApplication.getInstance().getUserInfo().getId())) {
                                    dynamicListFragment.requestUserStatus();
                                }
                                if (!DensityUtils.isEmpty(entity.getAvatarUrl())) {
                                    dynamicListFragment.setAvatarUlr(entity.getAvatarUrl());
                                } else {
                                    dynamicListFragment.setAvatarUlr(entity.getDefaultAvatarUrl());
                                }
                            }

                            // Without a real avatar, only avatarUrl changes. originalAvatarUrl
                            // keeps whatever value it already had.
                            if (!DensityUtils.isEmpty(entity.getAvatarUrl())) {
                                avatarUrl = entity.getAvatarUrl();
                                originalAvatarUrl = entity.getAvatarUrl();
                            } else {
                                avatarUrl = entity.getDefaultAvatarUrl();
                            }

                            // The count is followed by a fans suffix, so 120 fans shows as "120"
                            // plus that suffix.
                            mTextUserFans.setText(String.valueOf(entity.getFansTotal()) + "粉丝");
                            mTextUserAttention.setText(String.valueOf(userPageEntity.getAttentionsNum()) + "关注");

                            // A badge drawable is attached only when the whole label, badge and
                            // text chain is non-null. setCompoundDrawablePadding takes pixels, so
                            // the gap is 6 px. Otherwise the drawables are cleared, so a badge
                            // from an earlier response does not stay.
                            if (userPageEntity.getUserLabelFull() != null && userPageEntity.getUserLabelFull().getBadge() != null
                                    && userPageEntity.getUserLabelFull().getBadge().getText() != null) {
                                mTextUserFans.setCompoundDrawablePadding(6);
                                mTextUserFans.setCompoundDrawables(null, null, DensityUtils.loadDrawable(getApplicationContext(),
                                        userPageEntity.getUserLabelFull().getBadge().getText(), null), null);
                            } else {
                                mTextUserFans.setCompoundDrawables(null, null, null, null);
                            }

                            // Room id 0 means no live room. The live icon is then hidden, and
                            // roomId keeps its earlier value.
                            if (userPageEntity.getRoomId() != 0) {
                                mImageViewUserLiving.setVisibility(View.VISIBLE);
                                roomId = String.valueOf(userPageEntity.getRoomId());
                            } else {
                                mImageViewUserLiving.setVisibility(View.GONE);
                            }

                            // Builds a new adapter and new fragments on every errcode-0 response,
                            // replacing any earlier ones.
                            initFragments();

                            // Posted so it runs on the UI thread after the new adapter is set. By
                            // then initFragments has assigned dynamicListFragment, so it is not
                            // null here.
                            stickyNavLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    stickyNavLayout.setRefreshState(true);
                                    dynamicListFragment.setRefreshing(true);
                                }
                            });
                            break;
                        case 100016:            //评论敏感，拉取验证码
                            mInputCommentLayout.showCaptchaView();
                            break;
                        // Shows the server's own "message" text. The follow button is left
                        // disabled in this case.
                        case 100005:
                            ViewUtils.showToast(object.optString("message"));
                            break;
                        default:
                            mLayoutBottomAttention.setClickable(true);
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mLayoutBottomAttention.setClickable(true);
            }
        }

        @Override
        public void onMyFailure(int i, String s, String s1) {
            // A 401 opens the login dialog and leaves the follow button disabled. Any other
            // failure re-enables the button and shows the message s.
            if (i == 401) {
                LoginDialog.newInstance(0).show(getSupportFragmentManager(), "loginDialog");
            } else {
                mLayoutBottomAttention.setClickable(true);
                ViewUtils.showToast(s);
            }
        }
    };

    /**
     * Tapping the indicator jumps pages without animation. The pager's onPageSelected then updates
     * the indicator and refreshes the page.
     */
    private StickIndicatorLayoutNew.LeftRightListener leftRightListener = new StickIndicatorLayoutNew.LeftRightListener() {

        @Override
        public void onLeft() {
            mViewpager.setCurrentItem(0, false);
        }

        @Override
        public void onRight() {
            mViewpager.setCurrentItem(1, false);
        }
    };

    /**
     * The order matters. The layout must be set before ButterKnife.bind. userId must be read
     * before initTitleBar, which compares it with the logged-in id. initTitleBar must run before
     * bindListeners, which passes the title-bar views to setupViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity_user_page);

        ButterKnife.bind(this);

        // subscribe event bus
        EventBus.a().a(this);

        // get user id
        Intent intent = getIntent();
        // A missing extra gives user id 0. A missing position gives -1.
        userId = intent.getIntExtra("intent.user_id_userpage", 0);
        initialPosition = intent.getIntExtra("user_page_position", -1);

        // init ui
        initTitleBar();
        bindListeners();

        // get data
        requestUserInfo();
    }

    /**
     * Attaches the listeners to the views bound in onCreate. It uses the pager, indicator, sticky
     * layout and comment input, so it must run after ButterKnife.bind.
     */
    private void bindListeners() {
        pageChangeListener = new PageChangeListener();
        mViewpager.addOnPageChangeListener(pageChangeListener);
        mIndicatorLayout.setLeftRightListener(leftRightListener);
        setupStickyTopView();

        mAvatarImageView.setOnClickListener(this);
        mUserEditLayout.setOnClickListener(this);
        mUserLivingLayout.setOnClickListener(this);
        mLayoutBottomAttention.setOnClickListener(this);
        mTextUserAttention.setOnClickListener(this);
        mTextUserFans.setOnClickListener(this);
        mUserAgeAddressLayout.setOnClickListener(this);
        mTextUserAutograph.setOnClickListener(this);

        stickyNavLayout.setOnStickStateChangeListener(stickStateListener);
        stickyNavLayout.setOnStickRefreshListener(stickRefreshListener);

        // Pressing back while the soft keyboard is up closes the input through onInputDismissed,
        // which also restores the bottom bar.
        mInputCommentLayout.setBackEnable(true);
        mInputCommentLayout.setBackCloseSoftInputLinstener(new FansWallSendLayout.BackCloseSoftInputLinstener() {
            @Override
            public void onBackSoftInputClose() {
                onInputDismissed();
            }
        });
        mInputCommentLayout.setSendCommentListener(new FansWallSendLayout.SendCommentListener() {

            @Override
            public void onSendComment(String comment, String captcha, String replyTo, int type, WeiboUserInfo targetUser, WeiboEntity targetWeibo) {
            }
        });

        // signOnImageView, moreImageView and shareImageView are set in initTitleBar. That is why
        // initTitleBar has to run first.
        ViewUtils.setupViews(new View[]{mUserEditLayout, signOnImageView, moreImageView, mUserLivingLayout, shareImageView});
    }

    /**
     * 请求个人页资料
     */
    final void requestUserInfo() {
        // Sends the profile request with "aid" set to userId. The answer goes to httpCallback, the
        // same handler the follow post uses.
        requesting = true;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.put("aid", userId);
        LFHttpClient.getInstance().request(this, ApiUrls.getInstance().userInfoUrl, builder.build(), httpCallback);
    }

    /**
     * The image is requested at a 50x50 target size. The listener methods update the header avatar
     * and the list fragment.
     */
    private void loadAvatar(String url, int gender) {
        ImageLoader.getInstance().loadImage(url, new ImageSize(50, 50), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String arg0, View arg1) {
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                // On failure the app launcher icon is shown, and the fragment gets a null bitmap
                // so it does not keep an old one.
                mAvatarImageView.setImageResource(R.drawable.ic_launcher);
                if (null != dynamicListFragment) {
                    dynamicListFragment.setAvatarBitmap(null);
                }
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
                mAvatarImageView.setImageBitmap(loadedImage);
                // On your own page the app's stored avatar is updated with the loaded image URI,
                // arg0.
                if (userId == Integer.parseInt(LibAppApplication.getInstance().getUserInfo().getId())) {
                    LibAppApplication.getInstance().updateUserAvater(arg0);
                }

                if (null != dynamicListFragment) {
                    dynamicListFragment.setAvatarBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
            }
        });
    }

    /**
     * 刷新自己当前可见的页面
     */
    final void refreshCurrentPage() {
        // While there is no adapter, before the first successful response, this does nothing. The
        // casts rely on initFragments' order: a list at 0 and an atlas at 1.
        if (pagerAdapter == null) {
            return;
        }
        if (mViewpager.getCurrentItem() == 0) {
            DynamicListFragmentNew dynamicListFragmentNew = ((DynamicListFragmentNew) pagerAdapter.getItem(0));
            dynamicListFragmentNew.refreshList();
        } else {
            ((DynamicAtlasFragmentNew) pagerAdapter.getItem(1)).reloadFromStart();
        }
    }

    private void setupStickyTopView() {
        // Runs after the top view's current layout pass. Setting mTopContentLayout's current
        // params again asks for a new layout of it.
        mStickyNavlayoutTopview.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = mTopContentLayout.getLayoutParams();
                mTopContentLayout.setLayoutParams(lp);
            }
        });
    }

    /**
     * The RoomInfo uses the logged-in viewer as the user and the profile owner as the anchor. Room
     * id 0 means there is no live room context. Long.parseLong throws if the stored id is not
     * numeric.
     */
    final void initFragments() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        RoomInfo roomInfo = new RoomInfo();
        roomInfo.user = new RoomInfo.UserEntity();
        roomInfo.user.id = Long.parseLong(LibAppApplication.getInstance().getUserInfo().getId());
        roomInfo.anchor = new RoomInfo.AnchorEntity();
        roomInfo.anchor.id = userId;
        roomInfo.room = new RoomInfo.RoomEntity();
        roomInfo.room.id = 0;
        roomInfo.user.nickName = LibAppApplication.getInstance().getUserInfo().getNickName();
        // The loading view is attached right after creation, so the list fragment can drive the
        // shared sponsor animation frame.
        dynamicListFragment = DynamicListFragmentNew.newInstance(roomInfo, loadingViewHeight);
        fragments.add(dynamicListFragment);
        dynamicListFragment.setLoadingView(mSponsorAnimationFrameLayout);

        // The atlas fragment gets the same owner id as "aid", stored as a long, and room 0.
        Bundle roomParams = new Bundle();
        roomParams.putLong("aid", userId);
        roomParams.putInt("rid", 0);
        roomParams.putInt("loadingViewHeight", loadingViewHeight);
        DynamicAtlasFragmentNew atlasFragment = DynamicAtlasFragmentNew.newInstance(roomParams);
        fragments.add(atlasFragment);

        // A new adapter replaces any earlier one. The pager then shows this response's fragments.
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        mViewpager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_avatar:
                ArrayList<String> images = new ArrayList<String>();
                // The original avatar is preferred over the fallback URL. If both are empty, no
                // viewer opens, but the analytics event is still sent.
                if (!DensityUtils.isEmpty(originalAvatarUrl)) {
                    images.add(originalAvatarUrl);
                    FanWallImagePagerActivity.launchWithFlag(UserPageActivity.this, images, images, true);
                } else if (!DensityUtils.isEmpty(avatarUrl)) {
                    images.add(avatarUrl);
                    FanWallImagePagerActivity.launchWithFlag(UserPageActivity.this, images, images, true);
                }
                MobclickAgent.onEvent(UserPageActivity.this, "");
                break;
            case R.id.user_autograph:
            case R.id.user_age_address_layout:
                UserDataUneditableActivity.launch(UserPageActivity.this, userId);
                MobclickAgent.onEvent(UserPageActivity.this, "");
                break;
            case R.id.user_fans:
                MyFansActivity.start(this, userId, userName);
                MobclickAgent.onEvent(UserPageActivity.this, "");
                break;
            case R.id.bottom_attention_layout:
                // Disabled first so repeated taps can't send duplicate follow requests. It is
                // re-enabled by a failure, by an unrecognised or malformed response, by "no" in the unfollow dialog, or when that dialog is
                // dismissed while not following.
                mLayoutBottomAttention.setClickable(false);
                // Status 0 posts a follow, and its result comes back through httpCallback. Status
                // 1 asks for confirmation first. Status -2 sends nothing, and the button is hidden
                // in that state.
                if (attentionStatus == 0) { //加关注
                    LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                    builder.put("id", userId);
                    builder.put("rid", 0);
                    LFHttpClient.getInstance().post(this, ApiUrls.getInstance().followUrl, builder.build(), httpCallback);
                } else if (attentionStatus == 1) {
                    showUnfollowDialog(userId);
                }
                MobclickAgent.onEvent(UserPageActivity.this, "");
                break;
            case R.id.user_data_edit_layout:
                UserDataNewActivity.launch(UserPageActivity.this, userId, editEnabled);
                MobclickAgent.onEvent(UserPageActivity.this, "");
                break;
            case R.id.user_living_layout:
                // Checks the connection first. If roomId was never set, the tap does nothing.
                if (!NetWorkUtil.isNetworkConnected(this)) {
                    ViewUtils.showToast(getResources().getString(R.string.notice_network_error));
                } else {
                    if (!DensityUtils.isEmpty(roomId)) {
                        AppRouter.RoomEnterHelper.enterRoom(UserPageActivity.this, roomId, 0);
                        MobclickAgent.onEvent(UserPageActivity.this, "");
                    }
                }
                break;
            case R.id.user_attention:
                MyAttentionActivity.launchWithNickname(this, userId, userName);
                MobclickAgent.onEvent(UserPageActivity.this, "");
            default:
                break;

        }
    }

    /**
     * Found in initTitleBar. It is shown only when viewing your own page.
     */
    private ImageView shareImageView;

    /**
     * userId here is still the value from the intent, because the server's value arrives later. An
     * empty click listener on the bar makes it clickable, so taps on it are consumed and do not
     * reach views underneath.
     */
    private void initTitleBar() {
        FrameLayout layout = (FrameLayout) findViewById(R.id.lf_actionbar_userpage);
        ImageView back = (ImageView) layout.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) layout.findViewById(R.id.title);
        signOnImageView = (ImageView) layout.findViewById(R.id.signon);
        signOnImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignOnDialog dialog = new SignOnDialog();
                dialog.show(getSupportFragmentManager(), "signon_dialog");
            }
        });

        moreImageView = (ImageView) layout.findViewById(R.id.more);
        shareImageView = (ImageView) layout.findViewById(R.id.share);

        // On your own page the more button is hidden and share is shown. On anyone else's page
        // share is hidden and more opens the action dialog.
        if (userId == Integer.parseInt(LibAppApplication.getInstance().getUserInfo().getId())) {
            moreImageView.setVisibility(View.GONE);
            shareImageView.setVisibility(View.VISIBLE);
            shareImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareProfile();
                }
            });
        } else {
            shareImageView.setVisibility(View.GONE);
            moreImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreDialog();
                }
            });
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Builds the share title and text around userName, and uses avatarUrl as the image. The link
     * is built from userId. If this runs before the profile response, userName is null, and string
     * concatenation inserts "null".
     */
    final void shareProfile() {
        String content = "直播不打烊，此处有猛料！这是" + userName + "的个人主页，精彩内容全在这里，加入围观，一起来乐享！";
        String title = "「" + userName + "」的乐享名片";
        ShareManager.getInstance().share(UserPageActivity.this, "-1", title, content, avatarUrl, "http://profile.example/u/" + String.valueOf(userId) + "/m");
    }

    /**
     * The block-label text is set after show(). Its wording depends on blacklistState: 0 gives the
     * not-blocked label. The follow item closes this dialog and then opens the unfollow
     * confirmation.
     */
    public void showMoreDialog() {
        UserMoreDialog dialog = new UserMoreDialog(this,
                new UserMoreDialog.OnBlockClickListener() {

                    @Override
                    public void onBlockClick(Dialog dialog) {
                    }
                },
                new UserMoreDialog.OnAttentionClickListener() {

                    @Override
                    public void onAttentionClick(Dialog dialog) {
                        if (dialog != null)
                            dialog.dismiss();
                        showUnfollowDialog(userId);
                    }
                },
                new UserMoreDialog.OnReportClickListener() {

                    @Override
                    public void onReportClick(Dialog dialog) {
                        ChooseReportTypeActivity.start(UserPageActivity.this, userId);
                    }
                },
                new UserMoreDialog.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                    }
                });
        dialog.show();
        if (blacklistState == 0) {
            dialog.setBlockText("拉黑");
        } else {
            dialog.setBlockText("已拉黑");
        }
    }

    /**
     * Only comment type 3 opens the input. The hint is the reply prefix plus the target name, or
     * no hint if the name is empty. The bottom bar is hidden for every event type, so the input
     * has the space.
     */
    public void onEventMainThread(DynamicDetailCommentEventObj eventObj) {
        System.out.println("-------------DynamicDetailCommentEventObj---->>>>>>>>");
        if (3 == eventObj.commentType) {
            String name = eventObj.toUserName;
            if (!TextUtils.isEmpty(name)) {
                mInputCommentLayout.showInput(getString(R.string.fans_wall_replay) + name);
            } else {
                mInputCommentLayout.showInput(null);
            }
        }
        mLayoutBottomDynamicAttention.setVisibility(View.GONE);
    }

    /**
     * Switches the title-bar icon to its signed-on image.
     */
    public void onEventMainThread(SignOnEvent event) {
        signOnImageView.setImageResource(R.drawable.lf_btn_user_page_sign_on);
    }

    public void onEventMainThread(AvatarChangedEvent event) {
        mAvatarImageView.setImageUrl(event.getAvatarUrl());
    }

    /**
     * Applies the same followed styling as a state-1 profile response. It does not change the
     * button's clickable flag.
     */
    public void onEventMainThread(LiveHouseEvents.FollowEvent obj) {
        attentionStatus = 1;
        mLayoutBottomAttention.setBackgroundResource(R.drawable.lf_btn_new_user_card_bg_3);
        mImageViewBottomAttention.setImageResource(R.drawable.lf_btn_attention_yes);
        mTextBottomAttention.setText("已关注");
        mTextBottomAttention.setTextColor(getResources().getColor(R.color.color_9d9e9f));
    }

    /**
     * Tapping "no" re-enables the follow button. Dismissing the dialog re-enables it too, unless
     * attentionStatus is 1 at that moment.
     */
    public void showUnfollowDialog(int aid) {
        ConfirmDialog dialog = new ConfirmDialog(this,
                new ConfirmDialog.OnClickYesListener() {

                    @Override
                    public void onClickYes() {
                    }
                },
                new ConfirmDialog.OnClickNoListener() {

                    @Override
                    public void onClickNo() {
                        mLayoutBottomAttention.setClickable(true);
                    }
                });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (attentionStatus != 1)
                    mLayoutBottomAttention.setClickable(true);
            }

        });
        if (attentionState == 1) {
            dialog.setMessage("确定取消关注");
        } else {
            dialog.setMessage("确定取消关注");
        }
        dialog.show();
    }

    /**
     * Pauses and resumes the Umeng analytics session together with the activity.
     */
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

    /**
     * Stops any running frame animation and leaves the event bus, matching the registration in
     * onCreate. It then clears the bound views through the generated binder.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != frameAnimation) {
            frameAnimation.stop();
            frameAnimation = null;
        }

        // unsubscribe event bus
        EventBus.a().d(this);

        ButterKnife.unbind(this);

        AppCleanup.cleanup();
    }

    /**
     * Plays the left-fade transition, the reverse of the right-fade used by launch.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    @Override
    public void onRefreshStart() {
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadEnd() {
    }

    /**
     * Acts only while the input is visible. It hides the input and brings back the bottom bar on
     * other users' pages, leaving it hidden on your own.
     */
    @Override
    public void onInputDismissed() {
        if (null != mInputCommentLayout && mInputCommentLayout.getVisibility() == View.VISIBLE) {
            mInputCommentLayout.hideInput();
            if (userId == Integer.parseInt(LibAppApplication.getInstance().getUserInfo().getId())) {
                mLayoutBottomDynamicAttention.setVisibility(View.GONE);
            } else {
                mLayoutBottomDynamicAttention.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Created on first use and reused afterwards.
     */
    private AnitRubbishDialog rubbishDialog;

    @Override
    public boolean isHandled() {
        return false;
    }

    /**
     * Checking isShowing means repeated calls never stack a second copy of the dialog.
     */
    @Override
    public void showRubbishDialog() {
        if (rubbishDialog == null) {
            rubbishDialog = new AnitRubbishDialog(this, this);
        }

        if (!rubbishDialog.isShowing()) {
            rubbishDialog.show();
        }
    }

    private void dismissRubbishDialog() {
        if (rubbishDialog != null && rubbishDialog.isShowing()) {
            rubbishDialog.dismiss();
        }
    }

    /**
     * Closes the captcha dialog, then sends the pending comment again through the input layout.
     */
    @Override
    public void onCaptchaPassed() {
        dismissRubbishDialog();
        if (null != mInputCommentLayout) {
            mInputCommentLayout.sendComment();
        }
    }

    @Override
    public void onCaptchaFailed() {
    }

    /**
     * Passes the result on to UMShareAPI, so share flows started by shareProfile receive their
     * callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
