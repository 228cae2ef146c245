/*
 * Builds the user tab of the home screen: a collapsing header above a three-page ViewPager of
 * follow, history and contribution lists. When signed in, the header shows the profile card with
 * avatar, level, experience bar and balance, plus schedule, fans-wall badge and activity report
 * for anchors; otherwise it shows a card of login and register entries. onCreateView finds the
 * views, runs reInitView to fill the header and pick its height, then builds the tab fragments
 * with that height and wires tab clicks and page changes so each keeps the other in step.
 * reInitView runs again on resume, after any HTTP success and on chat events, while EventBus
 * report and message events update the anchor section, header heights and message badge. The tab
 * fragments share the one header view and report list scrolling back through onScroll, which
 * slides the header up and fades the title in.
 */
package com.youku.crazytogether.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.CrazyTogetherApp;
import com.youku.crazytogether.R;
import com.youku.crazytogether.RoomLauncher;
import com.youku.crazytogether.activity.CommonBrowserActivity;
import com.youku.crazytogether.activity.LoginActivity_v2;
import com.youku.crazytogether.activity.MyPackageActivity;
import com.youku.crazytogether.activity.PodcastHomepageActivity;
import com.youku.crazytogether.activity.RegisterActivity_v2;
import com.youku.crazytogether.activity.UserDataActivity;
import com.youku.crazytogether.activity.UserMessageCategoryActivity;
import com.youku.crazytogether.activity.UserSettingActivity;
import com.youku.crazytogether.auth.QqAuthHelper;
import com.youku.crazytogether.data.Tab4TipBean;
import com.youku.crazytogether.event.FansWallChangedEvent;
import com.youku.crazytogether.fragment.ScrollCallback;
import com.youku.crazytogether.fragment.SelfContributionTopListFragment;
import com.youku.crazytogether.fragment.SelfFollowFragment;
import com.youku.crazytogether.fragment.SelfHistoryFragment;
import com.youku.crazytogether.home.activity.HomeActivity;
import com.youku.crazytogether.livehouse.module.control.widget.LiveStartWidget;
import com.youku.crazytogether.provider.AccountCache;
import com.youku.crazytogether.recharge.activity.RechargeActivity;
import com.youku.crazytogether.report.DynamicReport;
import com.youku.crazytogether.report.DynamicReportManager;
import com.youku.crazytogether.widget.AlphaForegroundColorSpan;
import com.youku.crazytogether.widget.NoMoveSeekbar;
import com.youku.laifeng.Message.center.event.UserMsgCenterTotalEvent;
import com.youku.laifeng.fanswall.fansWallShow.widget.LoadingView;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.cache.login.SquareUserInfo;
import com.youku.laifeng.libcuteroom.cache.login.UserInfoManager;
import com.youku.laifeng.libcuteroom.event.AnchorReportEvent;
import com.youku.laifeng.libcuteroom.event.ChatMessageEvent;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.libcuteroom.model.data.UserLevelCache;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.widget.TabViewPager;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.utils.CoinFormatter;
import com.youku.laifeng.sword.utils.NumberUtils;
import com.youku.laifeng.sword.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so one onClick serves every header button, tab and login entry by
 * comparing view ids, and ScrollCallback so the pager adapter can report list scrolling from the
 * tab pages back here.
 */
public class ContentUserFragment extends Fragment
        implements View.OnClickListener, ScrollCallback {
    /**
     * Host activity stored in onAttach; onViewCreated casts it to HomeActivity, so this fragment
     * must be hosted by that activity.
     */
    Activity activity;
    private RelativeLayout actionBarLayout;
    private TextView actionBarTitle;
    private ImageView settingsButton;
    private ImageView livingButton;
    private ImageView actionBarBg;
    private LinearLayout parcelLayout;
    private LinearLayout chargeLayout;
    private LinearLayout msgLayout;
    private TextView msgCountView;
    private TextView nicknameView;
    private TextView experienceNeededView;
    private ImageView levelView;
    private NoMoveSeekbar experienceBar;
    private TextView balanceView;
    /**
     * Static, so the value is shared by every instance of this fragment; reInitView and both
     * report handlers overwrite it, and getScrollY adds it once the list has scrolled past its
     * first row.
     */
    private static int headerHeight;
    /**
     * Also static; reInitView makes it the header's layout height and it is handed to each tab
     * fragment as its header height, so it must be set before initTabFragments and
     * updateFragmentHeights run.
     */
    private static int minHeaderHeight;
    /**
     * Height given to the anchor section; stays 0 until one of the report paths picks a dimension
     * for it.
     */
    private int actorHeaderHeight = 0;
    private int headerImageHeight;
    /**
     * Negative pixel offset equal to the action bar height minus minHeaderHeight; onScroll adds
     * 45dp to it to get the highest point the header may be pushed to.
     */
    private int minHeaderOffset;
    /**
     * Negative offset equal to the action bar height minus the header image height; onScroll
     * divides the header translation by it to get the collapse ratio.
     */
    private int headerImageOffset;
    /**
     * The same span object is reapplied to the one-character title each time the alpha changes, so
     * the title fades without building a new string.
     */
    private AlphaForegroundColorSpan alphaSpan;
    private SpannableString titleSpan;
    /**
     * Starts at 55dp converted to pixels, so getActionBarHeight returns this value instead of
     * measuring the layout unless that conversion gives zero.
     */
    private int actionBarHeightCache = DensityUtil.dip2px(55.0F);

    /**
     * The collapsing header shared with all three tab fragments: each one receives it through
     * setFragmentHeaderView, and onScroll translates it.
     */
    RelativeLayout header;
    private RelativeLayout selfDataLayout;
    private RelativeLayout selfDataCard;
    private RelativeLayout actorView;
    private RelativeLayout notLoginCard;
    private LinearLayout actorLabel;
    private RelativeLayout anchorDetailLayout;
    private LinearLayout myChannelLayout;
    private LinearLayout myFansWallLayout;
    private RelativeLayout anchorReportLayout;
    ImageView avatarView;
    LoadingView avatarLoadingView;
    ImageView avatarLoadingImage;
    ImageView anchorReportNewLabel;
    TextView anchorReportContent;
    private TextView anchorReportTitle;
    private TextView nextShowText;
    private TextView fansWallBadge;

    /**
     * Pager of the three tab fragments; its mTopView is reassigned by each fragment's top-scroll
     * listener.
     */
    private TabViewPager viewPager = null;
    UserPagerAdapter pagerAdapter = null;
    private TypedValue typedValue = new TypedValue();
    private BeanUserInfo userInfo = null;
    /**
     * Static references to the tab fragments, replaced whenever initTabFragments runs; the event
     * handlers and updateFragmentHeights call into them directly.
     */
    public static SelfFollowFragment followFragment;
    public static SelfHistoryFragment historyFragment;
    public static SelfContributionTopListFragment contributionTopFragment;
    private RelativeLayout followTab;
    private RelativeLayout historyTab;
    private RelativeLayout contributionTab;
    private TextView followTabText;
    private TextView historyTabText;
    private TextView contributionTabText;
    private LinearLayout headerTabStrip;

    // login layouts
    private LinearLayout garbetoLoginLayout;
    /**
     * The login entry views are looked up only in the logged-out branch of reInitView, so they
     * stay null until that branch has run once.
     */
    private LinearLayout weixinLoginLayout;
    private LinearLayout qqLoginLayout;
    private LinearLayout weiboLoginLayout;
    private TextView registerLabel;

    /**
     * Set true when loadTabData sends its request and cleared by either callback outcome.
     */
    boolean loading;
    SquareUserInfo loginInfo = new SquareUserInfo();
    private View rootView;
    /**
     * Backing list for the pager adapter, filled in page order 0, 1, 2 by initTabFragments.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Created lazily by loginWeibo and kept so onActivityResult can hand the single-sign-on result
     * back to its handler.
     */
    private com.youku.crazytogether.auth.WeiboAuthHelper authHelper;

    /**
     * Shared callback for the tab statistics request and all three login helpers. A success does
     * not parse the response here; it posts it to the main-thread handler, which rebuilds the
     * header so a completed login shows the profile card.
     */
    HttpCallback<String> httpCallback = new HttpCallback<String>() {
        @Override
        public void onSuccess(String response) {
            loading = false;
            handler.obtainMessage(0, response).sendToTarget();
        }

        @Override
        public void onFailure(Throwable throwable, String error) {
            // Failures are only logged; the header keeps its current state.
            loading = false;
            Logger.debug("ContentUserFragment", error);
        }
    };

    /**
     * Bound to the main looper so reInitView, which touches views, runs on the UI thread even when
     * the HTTP callback arrives on another thread; the message's what and obj are not consulted,
     * any message triggers a full refresh.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                reInitView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Stores the page position in the arguments bundle under the key "position".
     */
    public static ContentUserFragment newInstance(int positon) {
        ContentUserFragment f = new ContentUserFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", positon);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is matched by the unregister in onDestroy; EventBus then delivers the
        // onEventMainThread methods below on the main thread.
        de.greenrobot.event.EventBus.getDefault().register(this);
        // Spans are built here, before onCreateView, because onScroll can call updateTitleAlpha as
        // soon as a tab list scrolls.
        titleSpan = new SpannableString("我");
        alphaSpan = new AlphaForegroundColorSpan(0xffffffff);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {
        // Inflated with no parent; the framework attaches the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.layout_fragment_user, null);

        // initViews needs rootView assigned first, since every lookup goes through it.
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Seeds the message badge from the home activity's cached tip data; later changes arrive
        // as UserMsgCenterTotalEvent.
        Tab4TipBean tab4TipBean = ((HomeActivity) activity).getTipManager().getTipBean();
        updateMsgBadge(tab4TipBean.isMsgCenterExist, tab4TipBean.msgCenter.unreadCount,
                tab4TipBean.msgCenter.hasNewMessage);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Refreshing on each resume lets returning from login, settings or recharge screens
            // show current profile data; a failure is printed and the previous views stay as they
            // were.
            reInitView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only loginWeibo creates authHelper, so results from other screens pass through without
        // reaching an SSO handler.
        if (authHelper != null && authHelper.ssoHandler != null) {
            authHelper.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        msgCountView = (TextView) rootView.findViewById(R.id.id_tv_my_msg);

        actionBarLayout = (RelativeLayout) rootView
                .findViewById(R.id.user_actionbar_layout);
        actionBarTitle = (TextView) rootView
                .findViewById(R.id.user_actionbar_label_title);
        settingsButton = (ImageView) rootView
                .findViewById(R.id.user_actionbar_action_settings);
        livingButton = (ImageView) rootView
                .findViewById(R.id.home_living);
        settingsButton.setOnClickListener(this);
        livingButton.setOnClickListener(this);
        actionBarBg = (ImageView) rootView
                .findViewById(R.id.user_actionbar_bg_view);
        // Clears the bar's background so the header image shows through until onScroll makes the
        // separate background view visible.
        actionBarLayout.setBackgroundDrawable(null);

        header = (RelativeLayout) rootView
                .findViewById(R.id.header);

        avatarLoadingView = (LoadingView) rootView
                .findViewById(R.id.self_avatar_loading_view);
        avatarLoadingImage = (ImageView) rootView
                .findViewById(R.id.self_avatar_loading_imageview);
        selfDataLayout = (RelativeLayout) rootView
                .findViewById(R.id.header_self_data);
        selfDataCard = (RelativeLayout) rootView
                .findViewById(R.id.header_self_data_card);
        notLoginCard = (RelativeLayout) rootView
                .findViewById(R.id.self_not_login_card);
        actorView = (RelativeLayout) rootView
                .findViewById(R.id.header_actor_view);
        headerTabStrip = (LinearLayout) rootView
                .findViewById(R.id.header_tab_strip);

        parcelLayout = (LinearLayout) rootView.findViewById(R.id.self_parcel);
        parcelLayout.setOnClickListener(this);
        chargeLayout = (LinearLayout) rootView
                .findViewById(R.id.header_self_data_charge);
        chargeLayout.setOnClickListener(this);

        anchorReportLayout = (RelativeLayout) rootView
                .findViewById(R.id.header_actor_view_anchorreport_layout);
        anchorReportNewLabel = (ImageView) rootView
                .findViewById(R.id.header_actorreport_newlebel);
        anchorReportContent = (TextView) rootView
                .findViewById(R.id.header_actor_anchorreport_content);
        anchorReportTitle = (TextView) rootView.findViewById(R.id.header_actor_anchorreport_title);

        // Opens the report in a browser screen titled with the current report heading; an empty
        // tag, set when no report URL is known, makes the tap do nothing.
        anchorReportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the report url is kept in the content view's tag
                Object reportUrl = anchorReportContent.getTag();
                if (reportUrl != null && !TextUtils.isEmpty(reportUrl.toString())) {
                    CommonBrowserActivity.launch(ContentUserFragment.this.getActivity(), reportUrl.toString(), "",
                            anchorReportTitle.getText().toString());
                }
            }
        });

        msgLayout = (LinearLayout) rootView.findViewById(R.id.header_self_data_msg);
        msgLayout.setOnClickListener(this);

        // reInitView runs before the tab views exist; it depends on the header, card, anchor and
        // action bar views found above, and it sets minHeaderHeight, which initTabFragments below
        // passes to each page.
        try {
            reInitView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        followTab = (RelativeLayout) rootView.findViewById(R.id.tab_strip_follow);
        historyTab = (RelativeLayout) rootView.findViewById(R.id.tab_strip_history);
        contributionTab = (RelativeLayout) rootView.findViewById(R.id.tab_strip_contributiontop);
        followTab.setOnClickListener(this);
        historyTab.setOnClickListener(this);
        contributionTab.setOnClickListener(this);
        followTabText = (TextView) rootView.findViewById(R.id.tab_strip_follow_text);
        historyTabText = (TextView) rootView.findViewById(R.id.tab_strip_history_text);
        contributionTabText = (TextView) rootView.findViewById(R.id.tab_strip_contributiontop_text);

        viewPager = (TabViewPager) rootView.findViewById(R.id.content_view_pager);
        // A limit of 3 covers every page on either side of the current one, so none of the three
        // tab fragments is torn down while swiping.
        viewPager.setOffscreenPageLimit(3);
        initTabFragments();
        // The child fragment manager ties the tab fragments' lifecycle to this fragment.
        pagerAdapter = new UserPagerAdapter(getChildFragmentManager(), fragments);
        // The adapter forwards list scroll events here through onScroll.
        pagerAdapter.setScrollCallback(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Clicking the first tab both styles the strip and selects page 0, so strip and pager
        // start in step.
        followTab.performClick();
    }

    /**
     * Rebuilds the header from the current login state and user data. It is called from initViews,
     * onResume, the HTTP handler and the ChatMessageEvent handler, so it re-finds views and
     * rebinds listeners each time and tolerates repeat calls.
     */
    final void reInitView() {
        // The logged-in branch fills the profile card; the other branch shows the login card and
        // wires its entries.
        if (isLoggedIn()) {
            userInfo = LibAppApplication.getInstance().getUserInfo();
            selfDataLayout.setVisibility(View.VISIBLE);
            selfDataCard.setOnClickListener(this);
            notLoginCard.setVisibility(View.GONE);
            avatarLoadingImage.setVisibility(View.GONE);
            avatarLoadingImage.clearAnimation();
            // An isAnchor value of "1", compared case-insensitively, marks an anchor; for anchors
            // updateAnchorReportView picks the taller header heights, while other users get the
            // minimum header dimension for both fields.
            final boolean anchor = userInfo.getIsAnchor().equalsIgnoreCase("1");
            if (anchor) {
                actorView.setVisibility(View.VISIBLE);
                updateAnchorReportView();
            } else {
                actorView.setVisibility(View.GONE);
                headerHeight = getResources().getDimensionPixelSize(
                        R.dimen.self_min_header_height);
                minHeaderHeight = getResources().getDimensionPixelSize(
                        R.dimen.self_min_header_height);
            }

            // Profile views are looked up on every refresh, so they are valid whichever branch ran
            // before.
            avatarView = (ImageView) rootView.findViewById(R.id.self_avatar);
            nicknameView = (TextView) rootView.findViewById(R.id.self_nickname);
            experienceNeededView = (TextView) rootView
                    .findViewById(R.id.self_experience_needed);
            levelView = (ImageView) rootView.findViewById(R.id.self_level_now);
            experienceBar = (NoMoveSeekbar) rootView
                    .findViewById(R.id.self_experience_bar);
            balanceView = (TextView) rootView.findViewById(R.id.self_balance);

            // An empty face URL shows the bundled default avatar without starting a load, so the
            // spinner stays hidden.
            if (StringUtils.isEmpty(userInfo.getFaceUrl())) {
                avatarView.setImageResource(R.drawable.self_avatar_default);
            } else {
                // The spinner image over the avatar rotates while the image loads and is hidden
                // and stopped on both completion and failure.
                ImageLoader.getInstance().displayImage(userInfo.getFaceUrl(),
                        avatarView,
                        LiveBaseApplication.getInstance().getAvatarImageOptions(),
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                avatarLoadingImage.setVisibility(View.VISIBLE);
                                startRotateAnimation(avatarLoadingImage);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                avatarLoadingImage.setVisibility(View.GONE);
                                avatarLoadingImage.clearAnimation();
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                avatarLoadingImage.setVisibility(View.GONE);
                                avatarLoadingImage.clearAnimation();
                            }
                        });
            }
            nicknameView.setText(userInfo.getNickName());
            // An unparsable noble level becomes -1; the level badge is shown when the level cache
            // has a bitmap for that key and hidden otherwise.
            final int nobleLevel = NumberUtils.parseInt(userInfo.getNobleLevel(), -1);
            if (UserLevelCache.getInstance().getLevelBitmap(String.valueOf(nobleLevel)) != null) {
                levelView.setVisibility(View.VISIBLE);
                levelView.setImageBitmap(UserLevelCache.getInstance().getLevelBitmap(String.valueOf(nobleLevel)));
            } else {
                levelView.setVisibility(View.GONE);
            }

            long expHas = userInfo.getHasExp();
            long expNeeded = userInfo.getNeedExp();
            experienceNeededView.setText("还需" + expNeeded + "经验升级");

            long expNow = expHas;
            // Progress is the share of experience already earned out of the total for this level,
            // on a 0 to 100 scale. For example 30 earned and 70 still needed gives 100 * 30 / 100
            // = 30. A sum of 0 goes straight to 0 to avoid dividing by zero, and the
            // multiplication happens in long arithmetic before the cast to int.
            long expSum = expHas + expNeeded;
            if (expSum == 0) {
                experienceBar.setProgress(0);
            } else {
                final int progress = (int) (100 * expNow / expSum);
                experienceBar.setProgress(progress);
            }

            String coins = userInfo.getCoins();
            // A null or "0" balance is shown as a formatted zero, so the formatter never receives
            // null here.
            if (coins == null || coins.equalsIgnoreCase("0")) {
                balanceView.setText("余额:" + CoinFormatter.format("0") + "星币");
            } else {
                balanceView.setText("余额:" + CoinFormatter.format(userInfo.getCoins()) + "星币");
            }

            // Fields shown in the anchor section: next show time and fans-wall badge.
            if(userInfo.getIsAnchor().equals("1")) {
                nextShowText = (TextView) rootView.findViewById(R.id.header_actor_next_time);
                // The next show value is a millisecond timestamp string, with "0" meaning no show
                // is scheduled.
                if(userInfo.getNextShow().equals("0")) {
                    nextShowText.setText("未设置");
                } else {
                    // Calendar uses the device's default time zone, and MONTH is zero-based, hence
                    // the + 1. Day and hour are not padded while minutes are: minute 5 at hour 14
                    // prints as 14:05, and minute 0 takes the first branch and prints 14:00.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(Long.valueOf(userInfo.getNextShow()));
                    if(calendar.get(Calendar.MINUTE) == 0) {
                        nextShowText.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) +  " " + calendar.get(Calendar.HOUR_OF_DAY) + ":00");
                    } else {
                        nextShowText.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) +  " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + (calendar.get(Calendar.MINUTE) < 10 ? "0" : "") + calendar.get(Calendar.MINUTE));
                    }
                }

                fansWallBadge = (TextView) rootView.findViewById(R.id.header_actor_fans_wall_badge_view);
                // A positive new-feeds count turns the badge into a 10dp dot with no text, pulled
                // 10dp left over its neighbour. Integer.valueOf throws on a non-numeric value, and
                // every caller of reInitView wraps it in a try block that prints the exception.
                if(Integer.valueOf(userInfo.getNewFeeds()) > 0) {
                    fansWallBadge.setVisibility(View.VISIBLE);
                    fansWallBadge.setText("");
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fansWallBadge.getLayoutParams();
                    layoutParams.width = DensityUtil.dip2px(10.0F);
                    layoutParams.height = DensityUtil.dip2px(10.0F);
                    layoutParams.leftMargin = DensityUtil.dip2px(-10.0F);
                    layoutParams.topMargin = DensityUtil.dip2px(2.5F);
                    fansWallBadge.setLayoutParams(layoutParams);
                } else {
                    fansWallBadge.setVisibility(View.GONE);
                }
            }
        } else {
            // Logged out: the header shrinks to the minimum dimension and the login and register
            // entries get their click listeners.
            selfDataLayout.setVisibility(View.GONE);
            notLoginCard.setVisibility(View.VISIBLE);
            actorView.setVisibility(View.GONE);
            headerHeight = getResources().getDimensionPixelSize(R.dimen.self_min_header_height);
            minHeaderHeight = getResources().getDimensionPixelSize(R.dimen.self_min_header_height);
            garbetoLoginLayout = (LinearLayout) rootView.findViewById(R.id.login_path_garbeto);
            garbetoLoginLayout.setOnClickListener(this);
            qqLoginLayout = (LinearLayout) rootView.findViewById(R.id.login_path_qq);
            qqLoginLayout.setOnClickListener(this);
            weixinLoginLayout = (LinearLayout) rootView.findViewById(R.id.login_path_weixin);
            weixinLoginLayout.setOnClickListener(this);
            weiboLoginLayout = (LinearLayout) rootView.findViewById(R.id.login_path_weibo);
            weiboLoginLayout.setOnClickListener(this);
            registerLabel = (TextView)rootView.findViewById(R.id.register_label);
            registerLabel.setOnClickListener(this);
        }
        // Applies whichever minimum height the branches above or updateAnchorReportView chose;
        // requestLayout is needed because editing LayoutParams in place does not relayout by
        // itself.
        header.getLayoutParams().height = minHeaderHeight;
        header.requestLayout();
        Logger.debug("ContentUserFragment", "reInitView[]>>>>> min height = " + minHeaderHeight);
        // Anchor section listeners are bound in both login states; reInitView keeps the section
        // hidden unless the user is an anchor.
        actorLabel = (LinearLayout) rootView.findViewById(R.id.self_is_actor_label);
        anchorDetailLayout = (RelativeLayout) rootView.findViewById(R.id.header_actor_view_anchordetailinfo_layout);
        anchorDetailLayout.setOnClickListener(this);
        myChannelLayout = (LinearLayout) rootView.findViewById(R.id.header_actor_my_channel_layout);
        myChannelLayout.setOnClickListener(this);
        myFansWallLayout = (LinearLayout) rootView.findViewById(R.id.header_actor_my_fans_wall_layout);
        myFansWallLayout.setOnClickListener(this);
        headerImageHeight = getResources().getDimensionPixelSize(R.dimen.self_header_image_height);
        // Both offsets are negative whenever the image or header is taller than the action bar.
        // For example a 400 px image with a 165 px bar gives -235.
        headerImageOffset = -headerImageHeight + getActionBarHeight();
        minHeaderOffset = -minHeaderHeight + getActionBarHeight();
        Logger.debug("ContentUserFragment", "reInitView[]>>>>mHeaderImageHeight = " + headerImageHeight + ", mMinHeaderHeight = " + minHeaderHeight);
    }

    /**
     * Rebuilds the three pages in pager order with minHeaderHeight as their header height. Each
     * page receives the same header view and, when its list reaches the top, hands the pager its
     * own header view through mTopView.
     */
    private void initTabFragments() {
        if (fragments != null) {
            if (fragments.size() > 0) {
                // Clearing first keeps the list at exactly three pages if this runs again.
                fragments.clear();
            }
            // Each factory gets the page index, the current minimum header height and 0 as its
            // third argument.
            followFragment = SelfFollowFragment.newInstance(0, minHeaderHeight, 0);
            fragments.add(followFragment);
            historyFragment = SelfHistoryFragment.newInstance(1, minHeaderHeight, 0);
            fragments.add(historyFragment);
            contributionTopFragment = SelfContributionTopListFragment.newInstance(2, minHeaderHeight, 0);
            fragments.add(contributionTopFragment);

            followFragment.setFragmentHeaderView(header);
            followFragment.setScrollListener(new SelfFollowFragment.ScrollFollowUserFragmentListener() {
                @Override
                public void onTopScroll(View mFragmentHeaderView) {
                    viewPager.mTopView = mFragmentHeaderView;
                }
            });

            historyFragment.setFragmentHeaderView(header);
            historyFragment.setScrollListener(new SelfHistoryFragment.ScrollHistoryFragmentListener() {
                @Override
                public void onTopScroll(View mFragmentHeaderView) {
                    viewPager.mTopView = mFragmentHeaderView;
                }
            });

            contributionTopFragment.setFragmentHeaderView(header);
            contributionTopFragment.setScrollListener(new SelfContributionTopListFragment.ScrollContributionTopFragmentListener() {
                @Override
                public void onTopScroll(View mFragmentHeaderView) {
                    viewPager.mTopView = mFragmentHeaderView;
                }
            });
        }
    }

    /**
     * Handles a report posted on the EventBus. It repeats updateAnchorReportView but uses the
     * posted report instead of the manager's cached one, and it reads userInfo, which the
     * logged-in branch of reInitView sets.
     */
    public void onEventMainThread(DynamicReport dynamicReport) {
        if (userInfo.isAnchor()) {
            anchorReportLayout.setVisibility(View.VISIBLE);
            // Anchors get the taller "with report" dimensions for header and anchor section;
            // non-anchors get the plain dimensions and the report row is hidden.
            headerHeight = getResources().getDimensionPixelSize(R.dimen.self_header_height_with_report);
            minHeaderHeight = getResources().getDimensionPixelSize(R.dimen.self_header_height_with_report);
            actorHeaderHeight = getResources().getDimensionPixelSize(R.dimen.self_header_actor_height_with_report);
            // With a URL, the new-label shows while the report is unread, type 1 picks the weekly
            // heading and any other type the daily one, and the URL goes into the content view's
            // tag for the click handler. Without a URL, placeholder text and an empty tag make the
            // row inert.
            if (!TextUtils.isEmpty(dynamicReport.url)) {
                if (!dynamicReport.read) {
                    anchorReportNewLabel.setVisibility(View.VISIBLE);
                } else {
                    anchorReportNewLabel.setVisibility(View.INVISIBLE);
                }
                if (1 == dynamicReport.type) {
                    anchorReportTitle.setText("上周动态报告：");
                } else {
                    anchorReportTitle.setText("昨日动态总结：");
                }
                anchorReportContent.setText(dynamicReport.content);
                anchorReportContent.setTag(dynamicReport.url);
            } else {
                anchorReportNewLabel.setVisibility(View.INVISIBLE);
                anchorReportContent.setText("查看动态报告");
                anchorReportContent.setTag("");
            }
        } else {
            anchorReportLayout.setVisibility(View.GONE);
            headerHeight = getResources().getDimensionPixelSize(R.dimen.self_header_height);
            minHeaderHeight = getResources().getDimensionPixelSize(R.dimen.self_header_height);
            actorHeaderHeight = getResources().getDimensionPixelSize(R.dimen.self_header_actor_height);
        }
        // The anchor section's height follows the branch chosen above; requestLayout applies the
        // in-place change.
        actorView.getLayoutParams().height = actorHeaderHeight;
        actorView.requestLayout();
    }

    /**
     * Full refresh: rebuild the header, ask for a fresh report, reload every tab, then resize each
     * tab's header. updateFragmentHeights runs last so it uses the minHeaderHeight chosen during
     * reInitView.
     */
    public void onEventMainThread(ChatMessageEvent chatMessageEvent) {
        try {
            reInitView();
            DynamicReportManager.getInstance().requestReport();
            followFragment.requestData();
            historyFragment.loadHistory();
            contributionTopFragment.loadData();
            updateFragmentHeights();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-reads the cached report, then pushes the possibly changed minHeaderHeight into the tab
     * fragments.
     */
    public void onEventMainThread(AnchorReportEvent anchorReportEvent) {
        Logger.debug("ContentUserFragment", "onEventMainThread[]>>>>>AnchorReportEvent[]<><>");
        updateAnchorReportView();
        try {
            updateFragmentHeights();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes minHeaderHeight and the shared header to each tab; the history fragment exposes
     * differently named methods for the same two steps.
     */
    private void updateFragmentHeights() {
        followFragment.setHeaderViewHeight(minHeaderHeight);
        followFragment.updateHeaderView(header, minHeaderHeight);
        historyFragment.setHeaderHeight(minHeaderHeight);
        historyFragment.configureHeader(header, minHeaderHeight);
        contributionTopFragment.setHeaderViewHeight(minHeaderHeight);
        contributionTopFragment.updateHeaderView(header, minHeaderHeight);
    }

    /**
     * Reads the report cached by DynamicReportManager and applies the same rules as the
     * DynamicReport handler; called from reInitView for anchors and from the AnchorReportEvent
     * handler. Both userInfo and the cached report are dereferenced, so neither may be null here.
     */
    public void updateAnchorReportView() {
        DynamicReport dynamicReport = DynamicReportManager.getInstance().getReport();
        if (userInfo.isAnchor()) {
            anchorReportLayout.setVisibility(View.VISIBLE);
            headerHeight = getResources().getDimensionPixelSize(R.dimen.self_header_height_with_report);
            minHeaderHeight = getResources().getDimensionPixelSize(R.dimen.self_header_height_with_report);
            actorHeaderHeight = getResources().getDimensionPixelSize(R.dimen.self_header_actor_height_with_report);
            if (!TextUtils.isEmpty(dynamicReport.url)) {
                if (!dynamicReport.read) {
                    anchorReportNewLabel.setVisibility(View.VISIBLE);
                } else {
                    anchorReportNewLabel.setVisibility(View.INVISIBLE);
                }
                if (1 == dynamicReport.type) {
                    anchorReportTitle.setText("上周动态报告：");
                } else {
                    anchorReportTitle.setText("昨日动态总结：");
                }
                anchorReportContent.setText(dynamicReport.content);
                anchorReportContent.setTag(dynamicReport.url);
            } else {
                anchorReportNewLabel.setVisibility(View.INVISIBLE);
                anchorReportContent.setText("查看动态报告");
                anchorReportContent.setTag("");
            }
        } else {
            anchorReportLayout.setVisibility(View.GONE);
            headerHeight = getResources().getDimensionPixelSize(R.dimen.self_header_height);
            minHeaderHeight = getResources().getDimensionPixelSize(R.dimen.self_header_height);
            actorHeaderHeight = getResources().getDimensionPixelSize(R.dimen.self_header_actor_height);
        }
        Logger.debug("ContentUserFragment", "doAnchorReportView[]>>>>mHeaderHeight = " + headerHeight + ",mHeaderHeight = " + headerHeight);
        actorView.getLayoutParams().height = actorHeaderHeight;
        actorView.requestLayout();
    }

    // status 2 means the user is logged in
    private boolean isLoggedIn() {
        SquareUserInfo squareUserInfo = UserInfoManager.getInstance(LibAppApplication.getAppContext()).getUserInfo();
        // A null record counts as logged out.
        return squareUserInfo != null && squareUserInfo.status == 2;
    }

    /**
     * Returns the pager to the follow page; clicking the tab restyles the strip as well as moving
     * the pager.
     */
    public void resetToFirstTab() {
        if (viewPager.getCurrentItem() != 0) {
            followTab.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab branch highlights its own tab and text, clears the other two and moves the
        // pager to the matching page.
        if (v.getId() == followTab.getId()) {
            followTab.setBackgroundResource(R.drawable.room_tab_select);
            historyTab.setBackgroundColor(getResources().getColor(R.color.transparent));
            contributionTab.setBackgroundColor(getResources().getColor(R.color.transparent));
            followTabText.setTextColor(getResources().getColor(R.color.color_0babd1));
            historyTabText.setTextColor(getResources().getColor(R.color.color_828282));
            contributionTabText.setTextColor(getResources().getColor(R.color.color_828282));
            viewPager.setCurrentItem(0);
        } else if (v.getId() == historyTab.getId()) {
            followTab.setBackgroundColor(getResources().getColor(R.color.transparent));
            historyTab.setBackgroundResource(R.drawable.room_tab_select);
            contributionTab.setBackgroundColor(getResources().getColor(R.color.transparent));
            followTabText.setTextColor(getResources().getColor(R.color.color_828282));
            historyTabText.setTextColor(getResources().getColor(R.color.color_0babd1));
            contributionTabText.setTextColor(getResources().getColor(R.color.color_828282));
            viewPager.setCurrentItem(1);
        } else if (v.getId() == contributionTab.getId()) {
            followTab.setBackgroundColor(getResources().getColor(R.color.transparent));
            historyTab.setBackgroundColor(getResources().getColor(R.color.transparent));
            contributionTab.setBackgroundResource(R.drawable.room_tab_select);
            followTabText.setTextColor(getResources().getColor(R.color.color_828282));
            historyTabText.setTextColor(getResources().getColor(R.color.color_828282));
            contributionTabText.setTextColor(getResources().getColor(R.color.color_0babd1));
            viewPager.setCurrentItem(2);
        } else if (v.getId() == settingsButton.getId()) {
            // The remaining branches open screens or run actions for header buttons and cards.
            UserSettingActivity.launch(getActivity());
        } else if (v.getId() == livingButton.getId()) {
            showLiveWidget();
        } else if (v.getId() == parcelLayout.getId()) {
            MyPackageActivity.launch(getActivity());
        } else if (v.getId() == chargeLayout.getId()) {
            RechargeActivity.launch(getActivity());
        } else if (v.getId() == msgLayout.getId()) {
            MobclickAgent.onEvent(activity, "notifycenter_click_frommine");
            UserMessageCategoryActivity.launch(getActivity());
        } else if (v.getId() == selfDataCard.getId()) {
            UserDataActivity.launch(getActivity());
        } else if (v.getId() == anchorDetailLayout.getId()) {
            PodcastHomepageActivity.launch(getActivity());
        } else if (v.getId() == myChannelLayout.getId()) {
            if (NetWorkUtil.isNetworkConnected(getActivity())) {
                String myRoomId = "lf://room/" + userInfo.getRoomId();
                RoomLauncher.launch(getActivity(), myRoomId, -1);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.lf_net_error), Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == myFansWallLayout.getId()) {
            // Opening the fans wall enters the anchor's own room, then zeroes the new-feeds count
            // and posts FansWallChangedEvent so the badge and any other subscribers can update.
            if (NetWorkUtil.isNetworkConnected(getActivity())) {
                MobclickAgent.onEvent(getActivity(), "mine_anchor_enterminefanswall");
                final String myRoomId = "lf://room/" + userInfo.getRoomId();
                RoomLauncher.launch(getActivity(), myRoomId, -1);
                UserInfo.getInstance().getUserInfo().setNewFeeds("0");
                de.greenrobot.event.EventBus.getDefault().post(new FansWallChangedEvent());
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.lf_net_error), Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == garbetoLoginLayout.getId()) {
            // Login entries: the first opens the account login screen, the others start the
            // matching login helper below.
            LoginActivity_v2.launch(getActivity());
        } else if (v.getId() == weiboLoginLayout.getId()) {
            loginWeibo();
        } else if (v.getId() == qqLoginLayout.getId()) {
            loginQq();
        } else if (v.getId() == weixinLoginLayout.getId()) {
            loginWeixin();
        } else if(v.getId() == registerLabel.getId()) {
            RegisterActivity_v2.launch(getActivity(), "");
        }
    }

    /**
     * Shows the live start widget on the host activity when a network connection exists; otherwise
     * a short network-error toast appears.
     */
    public void showLiveWidget() {
        if (NetWorkUtil.isNetworkConnected(getActivity())) {
            final LiveStartWidget liveWidget = new LiveStartWidget(activity);
            liveWidget.show();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.notice_network_error), android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHeaderScroll(int currentScroll, int maxScroll) {

    }

    @Override
    public void onScroll(final AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount,
                         final int scrollPosition) {
        // Only the page currently shown may move the shared header; scroll reports from other
        // pages are ignored.
        if (viewPager.getCurrentItem() == scrollPosition) {
            // move the header with the list, fade the title in near the top
            final float tempTranslationY = Math.max(-getScrollY(view),
                    minHeaderOffset + DensityUtil.dip2px(45.0F));
            // The header follows the list upward (translation = -scrollY) but never above
            // minHeaderOffset + 45dp. For example with that floor at -165 px, scrollY 100 gives
            // -100 and scrollY 400 stops at -165.
            com.nineoldandroids.view.ViewHelper.setTranslationY(header, tempTranslationY);
            // ratio measures how far the header has collapsed toward the image offset, 0 at rest
            // and 1 fully collapsed; both operands are negative, so -100 / -235 gives about 0.43.
            final float ratio = clamp(tempTranslationY / headerImageOffset, 0.0F, 1.0F);
            final float barRatio = clamp(tempTranslationY / (minHeaderOffset + DensityUtil.dip2px(45.0F)), 0.0F, 1.0F);
            // With wayToReachMax = 5, temp = 5 * ratio - 4: the title stays invisible until ratio
            // reaches 0.8 and then fades in linearly, so ratio 0.9 gives alpha 0.5 and ratio 1
            // gives 1.
            float wayToReachMax = (float) 1 / 0.2f;
            float temp = ratio * wayToReachMax - (wayToReachMax - 1);
            if (temp < 0) {
                temp = 0;
            }
            final float title_alpha = clamp(temp, 0.0F, 1.0F);
            updateTitleAlpha(title_alpha);
            // The opaque bar background appears once ratio is clamped at 1, meaning the header has
            // reached or passed the image offset.
            if (ratio < 1.0F) {
                actionBarBg.setVisibility(View.GONE);
            } else {
                actionBarBg.setVisibility(View.VISIBLE);
            }
            // Both cards fade out as the header collapses; reInitView shows only one of them for a
            // given login state.
            com.nineoldandroids.view.ViewHelper.setAlpha(selfDataLayout, 1.0F - ratio);
            com.nineoldandroids.view.ViewHelper.setAlpha(notLoginCard, 1.0F - ratio);
        }
    }

    /**
     * Estimates the list's scroll distance by treating every row as tall as the first visible
     * child, and adds the header height once the first row has scrolled out. For example position
     * 3, child top -20, child height 100 and headerHeight 400 give 20 + 300 + 400 = 720. A list
     * with no children reports 0.
     */
    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();

        // This local shadows the static field and stays 0 while the first row is still visible.
        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = this.headerHeight;
        }

        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    /**
     * Bounds value to [min, max]; clamp(1.3, 0, 1) is 1 and clamp(-0.2, 0, 1) is 0.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(Math.min(value, max), min);
    }


    /**
     * Returns the cached pixel height and measures the action bar only when the cache is zero; a
     * measurement taken before layout would itself be zero.
     */
    public int getActionBarHeight() {
        if (actionBarHeightCache != 0)
            return actionBarHeightCache;
        actionBarHeightCache = actionBarLayout.getHeight();
        return actionBarHeightCache;
    }

    /**
     * Keeps the tab strip in step with swipes: selecting a page clicks the matching tab, which
     * restyles the strip and calls setCurrentItem with the page that is already selected.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    followTab.performClick();
                    break;
                case 1:
                    historyTab.performClick();
                    break;
                case 2:
                    contributionTab.performClick();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public void refresh() {

    }

    /**
     * Sets the alpha on the shared span, re-attaches it across the whole title and resets the text
     * so the TextView redraws with the new value.
     */
    private void updateTitleAlpha(float alpha) {
        alphaSpan.setAlpha(alpha);
        titleSpan.setSpan(alphaSpan, 0, titleSpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBarTitle.setText(titleSpan);
    }

    /**
     * Reports which tab was opened to the tab statistics URL as a "tag" parameter; positions
     * outside 0 to 2 send an empty tag. The response goes through httpCallback, so a success also
     * triggers reInitView.
     */
    public void loadTabData(final int position) {
        String tag = "";
        switch (position) {
            case 0:
                tag = "att";
                break;
            case 1:
                tag = "history";
                break;
            case 2:
                tag = "contr";
                break;
            default:
                break;
        }
        loading = true;
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.put("tag", tag);
        LFHttpClient.getInstance().getAsync(getActivity(), UrlConfig.getInstance().tabStatisticsUrl, params.build(), httpCallback);
    }

    /**
     * Each login helper first checks connectivity and returns after a toast when offline; on
     * success the shared httpCallback refreshes the header.
     */
    private void loginQq() {
        Activity activity = getActivity();
        if (!NetWorkUtil.isNetworkConnected(activity)) {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.lf_net_error),
                    android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        // A waiting dialog is shown before the QqAuthHelper flow starts.
        WaitingProgressDialog.show(activity, "登录中", true, true);
        QqAuthHelper qqAuth = new QqAuthHelper();
        qqAuth.login(activity, httpCallback);
    }

    private void loginWeixin() {
        Activity activity = getActivity();
        if (!NetWorkUtil.isNetworkConnected(activity)) {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.lf_net_error),
                    android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        // This path hands the shared callback to the application's data helper and shows no
        // waiting dialog.
        CrazyTogetherApp.getInstance().getDataHelper().login(activity, httpCallback);
    }

    private void loginWeibo() {
        Activity activity = getActivity();
        if (!NetWorkUtil.isNetworkConnected(activity)) {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.lf_net_error),
                    android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        WaitingProgressDialog.show(activity, "登录中", true, true);
        // Reused across attempts so the same SSO handler receives the result forwarded in
        // onActivityResult.
        if(authHelper == null)
            authHelper = new com.youku.crazytogether.auth.WeiboAuthHelper();
        authHelper.login(activity, httpCallback);
    }

    /**
     * Sends a "broadcast.person" intent: type 1 with name and face URL read from the "nn" and
     * "furl" keys when a user object is given, type 2 when it is null. If a key is missing the
     * JSONException is printed and the broadcast still goes out with whatever extras were set
     * before it. The fragment must be attached, since getActivity supplies the sender.
     */
    public void broadcastPersonInfo(JSONObject userinfo) {
        Intent broad = new Intent("broadcast.person");
        final AccountCache accountCache = new AccountCache();
        if (userinfo != null) {
            broad.putExtra("type", 1);
            try {
                broad.putExtra("name", userinfo.getString("nn"));
                broad.putExtra("faceurl", userinfo.getString("furl"));
                accountCache.setName(userinfo.getString("nn"));
                accountCache.setFaceUrl(userinfo.getString("furl"));
                accountCache.setLoggedIn(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            broad.putExtra("type", 2);
            accountCache.setLoggedIn(false);
        }
        final Activity activity = getActivity();
        activity.sendBroadcast(broad);
    }

    /**
     * Posts the device id, app version code and fixed "0" coordinates to the device info URL with
     * no callback; any failure, including a missing package entry, is swallowed without logging.
     */
    final void sendDeviceInfo() {
        try {
            final Context context = getActivity().getApplicationContext();
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0);
            String androidId = com.youku.pushsdk.control.DeviceUtils.getDeviceId(getActivity().getApplicationContext());

            LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
            params.put("deviceId", androidId)
                    .put("v", packageInfo.versionCode).put("latitude", "0")
                    .put("longitude", "0");
            LFHttpClient.getInstance().postAsync(getActivity(), UrlConfig.getInstance().deviceInfoUrl, params.build(), null);
        } catch (Exception e) {
        }
    }

    /**
     * A new message shows a 10dp dot with no text. Otherwise, a positive unread count is shown as
     * text, capped at "99+" above 99. If data exists but there are no new messages and the count
     * is 0, the badge is hidden.
     */
    private void updateMsgBadge(boolean dataExist, long sumNotReadMessageCount, boolean existNewMessage) {
        if (dataExist) {
            if (existNewMessage) {
                // The same view serves as dot and as counter, so each visible branch rewrites its
                // size, margins and content: the dot sets a fixed 10dp square and the counter
                // restores WRAP_CONTENT with padding. The parent must be a FrameLayout for this
                // cast.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) msgCountView.getLayoutParams();
                layoutParams.width = DensityUtil.dip2px(10.0F);
                layoutParams.height = DensityUtil.dip2px(10.0F);
                layoutParams.topMargin = DensityUtil.dip2px(6.0F);
                layoutParams.leftMargin = DensityUtil.dip2px(11.0F);
                msgCountView.setLayoutParams(layoutParams);
                msgCountView.setText("");
                msgCountView.setVisibility(View.VISIBLE);
            } else if (sumNotReadMessageCount > 0) {
                // For example a count of 150 first sets "150", which the next check overwrites
                // with "99+".
                msgCountView.setText((sumNotReadMessageCount) + "");
                if (sumNotReadMessageCount > 99) {
                    msgCountView.setText("99+");
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) msgCountView.getLayoutParams();
                layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.topMargin = DensityUtil.dip2px(3.0F);
                layoutParams.leftMargin = DensityUtil.dip2px(14.0F);
                msgCountView.setPadding(DensityUtil.dip2px(5.0F), DensityUtil.dip2px(2.0F), DensityUtil.dip2px(5.0F), DensityUtil.dip2px(2.0F));
                msgCountView.setLayoutParams(layoutParams);
                msgCountView.setVisibility(View.VISIBLE);
            } else {
                msgCountView.setVisibility(View.GONE);
            }
        } else {
            msgCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the badge current after the initial value set in onViewCreated.
     */
    public void onEventMainThread(UserMsgCenterTotalEvent userMsgCenterTotalEvent) {
        updateMsgBadge(userMsgCenterTotalEvent.dataExist, userMsgCenterTotalEvent.unreadCount, userMsgCenterTotalEvent.hasNewMessage);
    }


    /**
     * Spins the view about its centre once every 300 ms until the avatar loading callbacks call
     * clearAnimation.
     */
    private void startRotateAnimation(View v) {
        // 构造旋转动画对象
        RotateAnimation mRotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(300);
        // 无限
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        // 动画结束后保持
        mRotateAnimation.setFillAfter(true);
        // 启动旋转动画
        v.startAnimation(mRotateAnimation);
    }

}
