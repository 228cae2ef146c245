/*
 * Builds the "me" page header: it shows the signed-in user's profile, live status and sign-in
 * state above a sticky ViewPager whose two child fragments hold the activity feed and the home
 * page. A lazy load or a pull-to-refresh sends one profile GET. mRequestListener parses the reply
 * into userInfo, updateData fills the header and passes userInfo to the home-page child, and
 * finishRefresh ends the pull state. EventBus events (sign-in, avatar change, publish success,
 * comment reply) arrive on the main thread between onCreate and onDestroy and adjust the header,
 * the tabs and the comment input bar. Tab clicks, page swipes and the list/grid popup share
 * checkedstatus and the tab styling, and a layout listener scrolls the comment bar while the soft
 * keyboard is open.
 */
package com.youku.laifeng.usercontent.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.app.modules.lobby.fragment.LazyFragment;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.ugc.dialog.AnitRubbishDialog;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.module.imareawidget.common.IAntiRubbishListener;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.appframe.AppFrameEvent;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IUserContentFragment;
import com.youku.laifeng.ugc.activity.FanWallImagePagerActivity;
import com.youku.laifeng.ugc.adapter.FragmentsViewPagerAdapter;
import com.youku.laifeng.ugc.event.SignonEvent;
import com.youku.laifeng.ugc.event.UpdateAvatarEvent;
import com.youku.laifeng.ugc.interfaces.IDynamicActivityUILogic;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.util.SaveRoleAndRightUtil;
import com.youku.laifeng.ugc.widget.EditTextPreIme;
import com.youku.laifeng.ugc.widget.FansWallSendLayout;
import com.youku.laifeng.ugc.widget.StickyNavLayout2;
import com.youku.laifeng.usercontent.R;
import com.youku.laifeng.usercontent.model.MineUserInfoBean;
import com.youku.laifeng.usercontent.utils.ImageLoderUtils;
import com.youku.laifeng.usercontent.widget.ChangeModePopWindow;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * “我”页的头部UI：顶部栏数据展示，底部两个子页面交给ViewPager中的两个子Fragment
 */
public class UserContentFragment extends LazyFragment implements IDynamicActivityUILogic, View.OnClickListener, IAntiRubbishListener  {

    /**
     * Built in initFragment; updateData reads its item 1 back to hand the profile data to the
     * home-page child.
     */
    private FragmentsViewPagerAdapter adapter;
    /**
     * Child at ViewPager position 0; it receives refreshes, list/grid switches, comment text and
     * the sponsor animation container.
     */
    private DynamicFragment dynamicFragment;
    /**
     * Child at position 1; it gets userInfo from updateData and again each time its page is
     * selected.
     */
    private MyHomePageFragment homePageFragment;
    RelativeLayout mLayoutUserdata; //个人信息
    ImageView mImageViewavadar; //头像
    TextView mTextUserName; //用户名
    TextView mTextAutograph; //签名
    ImageView mImageViewGender; //性别
    ImageView mImageViewMode; //模式齿轮
    ImageView mImageViewEditData; //编辑个人资料
    ImageView mImageViewSignon; //签到
    ImageView mImageViewShare; //分享
    View mDynamicSelectedView;
    View mHomepageSelectedView;
    TextView mTextDynamicList;
    TextView mTextHomepage;
    FrameLayout mStickyNavlayoutTopview;
    StickyNavLayout2 stickyNavLayout;
    RelativeLayout mTopContentLayout;
    LinearLayout mLivingLayout;
    ImageView mLivingStatusImageView;

    LinearLayout mIndicatorLayout; //分割线，包含分页指示器、切换模式指示器
    ViewPager mViewpager;
    FansWallSendLayout mInputCommentLayout;
    FrameLayout mSponsorAnimationFrameLayout;
    /**
     * Read once in onCreate from the cached login profile.
     */
    private String userId;
    /**
     * Animated live badge, started in updateData when the profile reports the user as on air.
     */
    private AnimationDrawable anim;
    private PageListener mPageListener;
    /**
     * Null until the first successful profile reply; the avatar click handler and onPageSelected
     * both run with whatever value is here at that moment.
     */
    MineUserInfoBean userInfo;
    /**
     * Starts true so the first profile reply also calls refreshFinish; finishRefresh clears it and
     * the pull listener sets it again, so refreshFinish runs once per request cycle.
     */
    private boolean mIsrefreshing = true;
    private boolean picFlag = true; //首次切到网格模式时不刷新
    private StickyNavLayout2.onStickStateChangeListener monStickStateChangeListener = new StickyNavLayout2.onStickStateChangeListener() {
        @Override
        public void isStick(boolean isStick) {
        }

        @Override
        public void scrollPercent(float percent) {
            // Fades the header as the sticky layout scrolls: percent 0.25 gives alpha 0.75, and
            // 1.0 hides it completely.
            mTopContentLayout.setAlpha(1.0f - percent);
        }
    };
    private StickyNavLayout2.onStickRefreshListener monStickRefreshListener = new StickyNavLayout2.onStickRefreshListener() {
        @Override
        public void refresh() {
            // Without a network the pull ends at once. Otherwise mIsrefreshing is set, so the
            // profile reply's finishRefresh closes the pull, and the feed child refreshes
            // alongside it.
            boolean isNetUseable = NetWorkUtil.isNetworkConnected(getActivity());
            if (!isNetUseable) {
                ErrorContants.showerror(getActivity(), "网络连接失败，请稍后重试");
                stickyNavLayout.refreshFinish();
            } else {
                mIsrefreshing = true;
                initData();
                if (dynamicFragment != null) {
                    dynamicFragment.refresh();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy. The onEventMainThread methods below receive
        // events on the main thread.
        EventBus.getDefault().register(this);
        // Needs the login profile cached in UserInfo before this fragment is created; the id is
        // taken from it here.
        userId = UserInfo.getInstance().getUserInfo().getId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lf_fragment_user_content, container, false);
        // The action bar goes first, so mImageViewSignon and mImageViewShare exist before
        // initViews passes them to addClickEffect.
        initActionBar(view);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // dynamicFragment is created during onCreateView through initFragment, so it is normally
        // set by the time this runs.
        if (dynamicFragment != null) { //把动画布局交给动态子Fragment
            dynamicFragment.setFrameLayout(mSponsorAnimationFrameLayout);
        }
    }

    private void initViews(View root) {
        mLayoutUserdata = (RelativeLayout) root.findViewById(R.id.user_data);
        mImageViewavadar = (ImageView) root.findViewById(R.id.user_avatar);
        mTextUserName = (TextView) root.findViewById(R.id.user_name);
        mTextAutograph = (TextView) root.findViewById(R.id.user_autograph);
        mImageViewGender = (ImageView) root.findViewById(R.id.user_gender_imageview);
        mImageViewMode = (ImageView) root.findViewById(R.id.lf_change_mode);
        mImageViewEditData = (ImageView) root.findViewById(R.id.user_info_edit);
        mDynamicSelectedView = root.findViewById(R.id.lf_dynamic_list_selected);
        mHomepageSelectedView = root.findViewById(R.id.lf_homepage_selected);
        mTextDynamicList = (TextView) root.findViewById(R.id.lf_dynamic_list_textview);
        mTextHomepage = (TextView) root.findViewById(R.id.lf_homepage_textview);
        mStickyNavlayoutTopview = (FrameLayout) root.findViewById(R.id.id_stickynavlayout_topview);
        stickyNavLayout = (StickyNavLayout2) root.findViewById(R.id.sticky_nav_layout);
        mTopContentLayout = (RelativeLayout) root.findViewById(R.id.id_top_layout);
        mLivingLayout = (LinearLayout) root.findViewById(R.id.lf_layout_living);
        mLivingStatusImageView = (ImageView) root.findViewById(R.id.lf_image_living);
        mIndicatorLayout = (LinearLayout) root.findViewById(R.id.id_stickynavlayout_indicator);
        mViewpager = (ViewPager) root.findViewById(R.id.id_stickynavlayout_viewpager);
        mInputCommentLayout = (FansWallSendLayout) root.findViewById(R.id.input_comment_layout);
        mSponsorAnimationFrameLayout = (FrameLayout) root.findViewById(R.id.live_dynamic_sponsor_frame_animation_layout);
        // The page listener is registered before initFragment calls setCurrentItem with the stored
        // page.
        stickyNavLayout.setOnStickStateChangeListener(monStickStateChangeListener);
        stickyNavLayout.setOnStickRefreshListener(monStickRefreshListener);
        mPageListener = new PageListener();
        mViewpager.addOnPageChangeListener(mPageListener);
        mInputCommentLayout.setBackEnable(true);
        // Back with the input open routes to closeCommentInputSoft, which hides the input and
        // restores the tab bar after a delay.
        mInputCommentLayout.setBackCloseSoftInputLinstener(new EditTextPreIme.ICloseInputSoft() {
            @Override
            public void close() {
                closeCommentInputSoft();
            }
        });
        mInputCommentLayout.setSendCommentListener(new FansWallSendLayout.SendCommentListener() {
            @Override
            public void sendComment(String content) {
                // Comment text is passed to the feed child, which sends the request; nothing is
                // sent if that child does not exist.
                if (dynamicFragment != null) {
                    dynamicFragment.sendCommetRequest(content);
                }
            }
        });
        mImageViewEditData.setOnClickListener(this);
        mImageViewMode.setOnClickListener(this);
        mTextDynamicList.setOnClickListener(this);
        mTextHomepage.setOnClickListener(this);
        mImageViewavadar.setOnClickListener(this);
        UIUtil.addClickEffect(mImageViewEditData,mImageViewSignon,mImageViewShare);
        initFragment();
    }

    private void initFragment() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        /**
         * 动态子Fragment
         */
        dynamicFragment = new DynamicFragment();
        /**
         * 个人主页子Fragment
         */
        homePageFragment = new MyHomePageFragment();
        fragments.add(dynamicFragment);
        fragments.add(homePageFragment);
        // Uses the child fragment manager, the same field that onDetach later clears by
        // reflection.
        adapter = new FragmentsViewPagerAdapter(getChildFragmentManager(), fragments);
        mViewpager.setAdapter(adapter);
        // Restores the stored tab index; only index 0 gets the selected tab styling applied here.
        int index = SharedPreferencesUtil.getInstance().getMyPageCurrent();
        mViewpager.setCurrentItem(index);
        if(index == 0){ //当前为动态页时，选中动态标签
            mTextDynamicList.setTextColor(getResources().getColor(R.color.lf_CTB01));
            mTextDynamicList.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mDynamicSelectedView.setVisibility(View.VISIBLE);
        }
        // Posted so the code runs after layout has set the params. On a 1080px screen at density
        // 3, each indicator margin is 270 + 27 = 297px and the mode icon's left margin is 270 - 78
        // = 192px.
        mIndicatorLayout.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams indicatorParams = (LinearLayout.LayoutParams) mIndicatorLayout.getLayoutParams();
                indicatorParams.leftMargin = UIUtil.getScreenWidth(getActivity()) / 4 + UIUtil.dip2px(9);
                indicatorParams.rightMargin = UIUtil.getScreenWidth(getActivity()) / 4 + UIUtil.dip2px(9);
                mIndicatorLayout.setLayoutParams(indicatorParams);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageViewMode.getLayoutParams();
                layoutParams.leftMargin = UIUtil.getScreenWidth(getActivity()) / 4 - UIUtil.dip2px(26);
                mImageViewMode.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 初始化头部Bar控件等内容
     */
    private void initActionBar(View root) {
        FrameLayout frameLayout = (FrameLayout) root.findViewById(R.id.lf_actionbar_userpage);
        mImageViewSignon = (ImageView)frameLayout.findViewById(R.id.signon);
        mImageViewSignon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked before the network check, so offline taps are counted too.
                UTManager.MY.laifengmy_signclick();
                if (!NetWorkUtil.isNetworkConnected(getActivity())){
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.lf_notice_network_error));
                }else {
                    // Opens the sign calendar through an in-app protocol event carrying the user
                    // id, a fixed index value and the nickname; the handler of that route does the
                    // navigation.
                    Map<String,String> params = new HashMap<>();
                    params.put("aid",UserInfo.getInstance().getUserInfo().getId());
                    params.put("index",String.valueOf(2));
                    params.put("anchor_name",UserInfo.getInstance().getUserInfo().getNickName());
                    AppEvents.AppInnerProtocolEvent event = new AppEvents.AppInnerProtocolEvent(getActivity(),"lf://signcalendar",params);
                    EventBus.getDefault().post(event);
                }
            }
        });
        mImageViewShare = (ImageView)frameLayout.findViewById(R.id.share);
        mImageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UTManager.MY.laifengmy_shareclick();
                doShare();
            }
        });
    }
    /**
     * 分享功能
     */
    private void doShare(){
        // Every share field comes from the cached login profile, not from userInfo, so sharing
        // works before any profile reply arrives.
        String strDes = "直播不打烊，此处有猛料！这是"+ UserInfo.getInstance().getUserInfo().getNickName()+"的个人主页，精彩内容全在这里，加入围观，一起来疯！";
        LFShare data = new LFShare();
        data.title = "「"+UserInfo.getInstance().getUserInfo().getNickName()+"」的来疯名片";
        data.coverUrl = UserInfo.getInstance().getUserInfo().getFaceUrl();
        data.jumpUrl = "http://v.userpage.example/u/"+UserInfo.getInstance().getUserInfo().getId()+"/m";
        data.content = strDes;
        LaifengService.getService(IShare.class).share(getActivity(), 1, data);
    }

    /**
     * 请求个人信息
     */
    private void initData() {
        // Sends no parameters; mRequestListener matches replies by comparing response.url with
        // this same URL constant.
        LFHttpClient.getInstance().get(getActivity(), RestAPI.getInstance().LF_USER_DATA_GET, null, mRequestListener);
    }

    /**
     * 更新数据
     */
    private void updateData() {
        // Fills the header from userInfo and must run only after mRequestListener has set it,
        // because every field read here goes through it.
        String userName = userInfo.getName();
        String sugnature = userInfo.getSignature();
        int isIa = userInfo.getIsAnchor();
        try {
            // The avatar keeps its current image when the reply has no face URL.
            if (!Utils.isNull(userInfo.getFaceUrl())) {
                setUserFace(userInfo.getFaceUrl());
            }
            mTextUserName.setText(userName);

            // A null or empty signature falls back to a default string, and
            // LFBaseWidget.isGarbetoVideo() chooses which one.
            if (sugnature != null && !"".equals(sugnature)) {
                    mTextAutograph.setText(sugnature);
            } else {
                if (LFBaseWidget.isGarbetoVideo()) {
                    mTextAutograph.setText(getResources().getString(R.string.default_autograph_lfvideo));
                } else {
                    mTextAutograph.setText(getResources().getString(R.string.default_autograph));
                }
            }

            // The level badge reuses the gender view and is handled only for anchors (isAnchor 1).
            // A level above 0 with a known bitmap shows it; otherwise the view is hidden. For
            // non-anchors the view is left as it was.
            if (isIa == 1) {
                int level = userInfo.getAl();
                if (level > 0) {
                    Bitmap levelBitmap = LevelStatic.getInstance()
                            .getAnchorLevelById(String.valueOf(level));
                    if (levelBitmap != null) {
                        mImageViewGender.setVisibility(View.VISIBLE);
                        mImageViewGender.setImageBitmap(levelBitmap);
                    } else {
                        mImageViewGender.setVisibility(View.GONE);
                    }
                } else {
                    mImageViewGender.setVisibility(View.GONE);
                }
            }
            int height;
            if (userInfo.getShow() == 1) {
                mLivingLayout.setVisibility(View.VISIBLE);
                mLivingStatusImageView.setImageResource(R.drawable.lf_drawable_user_page_living);
                anim = (AnimationDrawable) mLivingStatusImageView.getDrawable();
                anim.start();
                // The start time is parsed as Asia/Shanghai wall time, but sdf2 below has no zone
                // set, so the HH:mm shown is in the device's default zone. A missing or unparsable
                // time leaves the text ending with an empty time.
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                Date nextDate = null;
                try {
                    if (!Utils.isNull(userInfo.getStartTime())) {
                        nextDate = format.parse(userInfo.getStartTime());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String time;
                if (nextDate == null) {
                    time = "";
                } else {
                    SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
                    time = sdf2.format(nextDate);
                }
                String livingText;
                if (Utils.isNull(userInfo.getBroadTitle())) {
                    livingText = "正在直播 开播时间：" + time;
                } else {
                    livingText = "正在直播:" + userInfo.getBroadTitle() + " 开播时间:" + time;
                }
                // The listener reads userInfo at tap time, so it follows later replies. It posts
                // the profile's link as an app protocol event only when the device is online and
                // the link is not empty.
                mLivingLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                            ToastUtil.showToast(getActivity(), getResources().getString(R.string.lf_notice_network_error));
                        } else {
                            if (!Utils.isNull(userInfo.getLink())) {
                                EventBus.getDefault().post(new AppEvents.AppProtocolEvent(getActivity(), userInfo.getLink(), 0));
                            }
                        }
                    }
                });
                // Both branches give 98 + 150 + 44 = 292dp, which is 876px at density 3.
                height = UIUtil.dip2px(98) + UIUtil.dip2px(150) + UIUtil.dip2px(44);
            } else {
                mLivingLayout.setVisibility(View.GONE);
                height = UIUtil.dip2px(98) + UIUtil.dip2px(150) + UIUtil.dip2px(44);
            }
            final int i = height;
            // Posted to run after layout. The top content and the sticky top view get the same
            // height, and setCustomHeight receives 292 - 44 - 150 = 98dp of it.
            mTopContentLayout.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTopContentLayout.getLayoutParams();
                    params.height = i;
                    mTopContentLayout.setLayoutParams(params);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStickyNavlayoutTopview.getLayoutParams();
                    layoutParams.height = params.height;
                    mStickyNavlayoutTopview.setLayoutParams(layoutParams); //用于上下悬停效果
                    stickyNavLayout.setCustomHeight(i - UIUtil.dip2px(44) - UIUtil.dip2px(150));
                }
            });

            // Copies the coin balance into the shared UserInfo as a string.
            UserInfo.getInstance().updateCoins("" + userInfo.getCoins());
            // Adapter item 1 is the home-page child; it gets the profile only after the header
            // data has arrived.
            MyHomePageFragment homePageFragment = (MyHomePageFragment) adapter.getItem(1);
            homePageFragment.initData(userInfo);//请求头数据回来之后再发头数据给fragment
        } catch (Exception e) {
        }
    }

    /**
     * Guarded so refreshFinish runs at most once per cycle, even though several reply paths call
     * this.
     */
    private void finishRefresh() {
        if (mIsrefreshing) {
            stickyNavLayout.refreshFinish();
            mIsrefreshing = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from the views registered in initViews are routed here by id.
        int id = v.getId();
        if (id == R.id.user_info_edit) {
            // Opens the profile editor through an in-app protocol event carrying the user id and a
            // false gender-changed flag.
            if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                ToastUtil.showToast(getContext(), getResources().getString(R.string.notice_network_error));
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("intent.user_id_userpage", UserInfo.getInstance().getUserInfo().getId());
                params.put("lf_changed_gender", String.valueOf(false));
                AppEvents.AppInnerProtocolEvent event = new AppEvents.AppInnerProtocolEvent(getActivity(), "lf://userdata", params);
                EventBus.getDefault().post(event);
            }
        } else if (id == R.id.lf_dynamic_list_textview) {
            // Tab clicks restyle both tabs themselves, because ViewPager does not call
            // onPageSelected when the requested page is already current.
            UTManager.MY.laifengmy_updatesclick();
            mTextHomepage.setTextColor(getResources().getColor(R.color.lf_CTB03));
            mTextHomepage.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mHomepageSelectedView.setVisibility(View.GONE);
            mTextDynamicList.setTextColor(getResources().getColor(R.color.lf_CTB01));
            mTextDynamicList.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mDynamicSelectedView.setVisibility(View.VISIBLE);
            mViewpager.setCurrentItem(0,true);
            dynamicFragment.showListFragment();
        } else if (id == R.id.lf_homepage_textview) {
            UTManager.MY.laifengmy_homepageclick();
            mTextHomepage.setTextColor(getResources().getColor(R.color.lf_CTB01));
            mTextHomepage.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mHomepageSelectedView.setVisibility(View.VISIBLE);
            mTextDynamicList.setTextColor(getResources().getColor(R.color.lf_CTB03));
            mTextDynamicList.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mDynamicSelectedView.setVisibility(View.GONE);
            mViewpager.setCurrentItem(1,true);
        } else if (id == R.id.lf_change_mode) {
            // The popup receives checkedstatus to mark the current mode. The list callback sets it
            // to 0 and reloads the list. The grid callback sets it to 1 and reloads the grid only
            // after the first grid selection, because of picFlag.
            ChangeModePopWindow popWindow = new ChangeModePopWindow(getActivity(), checkedstatus, new View.OnClickListener() {
                @Override
                public void onClick(View v) { //列表样式的回调
                    checkedstatus = 0;
                    mViewpager.setCurrentItem(0,true);
                    dynamicFragment.showListFragment();
                    dynamicFragment.refreshDynamicListFragment();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) { //网格样式的回调
                    checkedstatus = 1;
                    mViewpager.setCurrentItem(0,true);
                    dynamicFragment.showPicFragment();
                    UTManager.MY.laifengmy_updateswanggeclick();
                    if (!picFlag){
                        dynamicFragment.refreshPicFragment();
                    }
                    picFlag = false;
                }
            });
            popWindow.showPopupWindow(mIndicatorLayout); //弹出列表/网格模式选择窗
        } else if (id == R.id.user_avatar) {
            // userInfo stays null until a profile reply succeeds, so a tap before then only shows
            // a network toast.
            if (userInfo == null) {
                ToastUtil.showToast(getContext(), "网络连接失败，请稍后重试");
            } else {
                ArrayList<String> list = new ArrayList<>();
                String faceUrlBig = userInfo.getFaceUrlBig();
                String faceUrl = userInfo.getFaceUrl();
                // The large avatar URL is preferred and the normal one is the fallback; with
                // neither, the tap does nothing.
                if (!Utils.isNull(faceUrlBig)) {
                    list.add(faceUrlBig);
                    FanWallImagePagerActivity.launch(getActivity(), list, list, true);
                } else if (!Utils.isNull(faceUrl)) {
                    list.add(faceUrl);
                    FanWallImagePagerActivity.launch(getActivity(), list, list, true);
                }
            }
        }
    }

    /**
     * 设置用户头像
     *
     * @param url
     */
    private void setUserFace(String url) {
        // Loads a round-cropped image, with the default avatar drawable passed as its placeholder.
        ImageLoderUtils.getInstance().displayRoundImage(url, mImageViewavadar, R.drawable.lf_bg_user_pager_avatar_default);
    }

    public void scrollToTop() {

    }

    /**
     * This bottom-layout callback and the sign-button callbacks of IDynamicActivityUILogic below
     * have empty bodies here.
     */
    @Override
    public void showBottomLayout() {

    }

    @Override
    public void hideBottomLayout() {

    }

    @Override
    public void showBottomSignButtonToGo() {

    }

    @Override
    public void showBottomGoToSignButton() {

    }

    /**
     * 签到成功event
     *
     * @param signonEvent
     */
    public void onEventMainThread(SignonEvent signonEvent) {
        // Switches the sign button to its checked image; mRequestListener does the same when a
        // reply reports checkRank 1.
        mImageViewSignon.setImageResource(R.drawable.lf_btn_calendar_checked);
    }

    /**
     * 发布视频成功后，刷新动态列表
     *
     * @param refreshEvent
     */
    public void onEventMainThread(UGCPublicEvents.PublicVideoUGC_Send_Sucess_Event refreshEvent) {
        // After a video is published, the page goes back to list mode on the feed tab and reloads
        // the list; the picture-publish handler below runs the same steps.
        Log.v("UGCR","PublicVideoUGC_Send_Sucess_Event");
        checkedstatus = 0;
        mImageViewMode.setVisibility(View.VISIBLE);
        mViewpager.setCurrentItem(0,true);
        dynamicFragment.refreshDynamicListFragment();
        mTextHomepage.setTextColor(getResources().getColor(R.color.lf_color_99000000));
        mHomepageSelectedView.setVisibility(View.GONE);
        mTextDynamicList.setTextColor(getResources().getColor(R.color.lf_color_DB000000));
        mDynamicSelectedView.setVisibility(View.VISIBLE);
    }

    /**
     * 发布图片成功后，刷新动态列表
     *
     * @param refreshEvent
     */
    public void onEventMainThread(UGCPublicEvents.PublicPictureUGC_SendSuccess_Event refreshEvent) {
        // Same reset as for video: list mode, feed tab selected, list reloaded and the tab colours
        // set directly.
        Log.v("UGCR","PublicPictureUGC_SendSuccess_Event");
        checkedstatus = 0;
        mImageViewMode.setVisibility(View.VISIBLE);
        mViewpager.setCurrentItem(0,true);
        dynamicFragment.refreshDynamicListFragment();
        mTextHomepage.setTextColor(getResources().getColor(R.color.lf_color_99000000));
        mHomepageSelectedView.setVisibility(View.GONE);
        mTextDynamicList.setTextColor(getResources().getColor(R.color.lf_color_DB000000));
        mDynamicSelectedView.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(UpdateAvatarEvent event){
        // Uses the anchor-icon round options instead of ImageLoderUtils and sets the avatar
        // straight from the event's URL, with no new profile request.
        ImageLoader.getInstance().displayImage(event.getFaceUrl(), mImageViewavadar, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon());
    }

    public void onEventMainThread(DynamicDetailCommentEventObj commentEventObj) {
        // Only type 3 opens the input. The tab bar is hidden first, and the finally block makes
        // sure the input still opens if that post throws. A non-empty target name is prefixed with
        // the reply string.
        if (commentEventObj.commentType == 3) {//回复评论
            String toUserName = commentEventObj.toUserName;
            try {
                showOrHideHomeViewGroup(false);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (!TextUtils.isEmpty(toUserName)) {
                    mInputCommentLayout.show(getString(R.string.lf_fans_wall_replay) + toUserName);
                } else {
                    mInputCommentLayout.show(null);
                }
            }
        }
    }

    /**
     * 显示或者隐藏首页的导航栏
     *
     * @param show
     */
    private void showOrHideHomeViewGroup(boolean show) {
        // The tab bar is shown or hidden by whoever handles TabStatusEvent; this method only posts
        // the event.
        EventBus.getDefault().post(new AppFrameEvent.TabStatusEvent(show));
    }
    @Override
    public boolean isStick() {
        // Always reports not stuck, whatever state the sticky layout is in.
        return false;
    }
    @Override
    public void closeCommentInputSoft() {
        // Acts only while the input is visible; the tab bar comes back 500ms after the input
        // hides.
        if (mInputCommentLayout != null && mInputCommentLayout.getVisibility() == View.VISIBLE) {
            mInputCommentLayout.hide();
            mInputCommentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showOrHideHomeViewGroup(true);
                }
            }, 500);

        }
    }

    private AnitRubbishDialog mDialog;
    @Override
    public void showAntiRubbishVerifyDialog() {
        // One dialog per fragment, created lazily with this fragment as its listener and shown
        // only when it is not already visible.
        if (mDialog == null) {
            mDialog = new AnitRubbishDialog(getActivity(), this);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }
    @Override
    public void verifySuccess() {
        // After a successful check the dialog closes and the input layout's sendMsg is called so
        // the comment goes out; after a failed check the dialog only closes.
        hideAntiRubbishVerifyDialog();
        if (mInputCommentLayout != null) {
            mInputCommentLayout.sendMsg();
        }
    }
    @Override
    public void verifyFailed() {
        hideAntiRubbishVerifyDialog();
    }
    private void hideAntiRubbishVerifyDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Shared by the popup, the page listener and the publish events; the popup reads it to mark
     * the current mode.
     */
    int checkedstatus = 0; //0为列表，1为网格

    private final class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {
            // Only position 0 is written to preferences here.
            if (position != 1) {
                SharedPreferencesUtil.getInstance().saveMyPageCurrent(0);
            }
            if (position == 0) {
                UTManager.MY.laifengmy_updatesliebiaoclick();
                // Selecting the feed page resets to list mode and shows the mode icon; selecting
                // the home page hides that icon.
                checkedstatus = 0;
                mImageViewMode.setVisibility(View.VISIBLE);
                mTextHomepage.setTextColor(getResources().getColor(R.color.lf_CTB03));
                mHomepageSelectedView.setVisibility(View.GONE);
                mTextDynamicList.setTextColor(getResources().getColor(R.color.lf_CTB01));
                mTextDynamicList.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTextHomepage.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mDynamicSelectedView.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                //请求个人主页资料接口
                mImageViewMode.setVisibility(View.GONE);
                // Passes the current userInfo, which is still null if no profile reply has
                // succeeded yet.
                homePageFragment.initData(userInfo);
                mTextHomepage.setTextColor(getResources().getColor(R.color.lf_CTB01));
                mHomepageSelectedView.setVisibility(View.VISIBLE);
                mTextDynamicList.setTextColor(getResources().getColor(R.color.lf_CTB03));
                mDynamicSelectedView.setVisibility(View.GONE);
                mTextDynamicList.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTextHomepage.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            // This listener can also receive replies for other URLs; only the profile URL is
            // handled.
            if (response.url.equals(RestAPI.getInstance().LF_USER_DATA_GET)) {
                try {
                    // Expected shape: response.code equal to SUCCESS with a data object holding
                    // checkRank, role, right and info. A missing code or a non-JSON body throws
                    // JSONException and goes to the catch block.
                    JSONObject rspObject = (JSONObject) new JSONObject(response.responseBody).get("response");
                    if (rspObject != null) {
                        if (rspObject.getString("code").equals("SUCCESS") && rspObject.optJSONObject("data") != null) {
                            JSONObject rspData = rspObject.optJSONObject("data");
                            int isRank = rspData.optInt("checkRank");
                            int role = rspData.optInt("role");
                            int right = rspData.optInt("right");
                            // Role and right are stored globally before info is checked, so they
                            // are saved even when info is absent.
                            SaveRoleAndRightUtil.getInstance().setRole(role);
                            SaveRoleAndRightUtil.getInstance().setRight(right);
                            if (isRank == 1) {
                                mImageViewSignon.setImageResource(R.drawable.lf_btn_calendar_checked);
                            }
                            JSONObject jsonData = rspData.optJSONObject("info");
                            if (jsonData != null) {
                                String jsonStr = jsonData.toString();
                                // info is serialized again as text and deserialized into
                                // MineUserInfoBean; updateData then fills the header from it.
                                userInfo = FastJsonTools.deserialize(jsonStr, MineUserInfoBean.class);
                                updateData();
                            }
                        }
                    }
                    // Runs for every parsed reply, successful or not, so the pull always ends.
                    finishRefresh();
                } catch (JSONException e) {
                    ErrorContants.showerror(getActivity(), "服务器数据异常");
                    e.printStackTrace();
                    finishRefresh();
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {
            // On failure the header falls back to the cached login nickname and avatar plus a
            // fixed signature, and userInfo keeps its previous value.
            if (error.url.equals(RestAPI.getInstance().LF_USER_DATA_GET)) {
                ToastUtil.showToast(getContext(), "网络连接失败，请稍后重试");
                try {
                    if (!Utils.isNull(UserInfo.getInstance().getUserInfo().getNickName())) {
                        mTextUserName.setText(UserInfo.getInstance().getUserInfo().getNickName());
                    }
                    if (!Utils.isNull(UserInfo.getInstance().getUserInfo().getFaceUrl())) {
                        if(mImageViewavadar != null) {
                            setUserFace(UserInfo.getInstance().getUserInfo().getFaceUrl());
                        }
                    }
                    if (mTextAutograph != null) {
                        mTextAutograph.setText("欢迎来看我的直播");
                    }
                } catch (Exception e) {

                }
                finishRefresh();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Page-view tracking starts only while the fragment is visible, but the page-start hook
        // and the keyboard listener run on every resume.
        if (getUserVisibleHint()) {
            MyLog.d(TAG, "utFragment onResume");
            UTManager.MY.pv_onResume(getActivity());
        }
        LaifengService.getService(IUserContentFragment.class).onPageStart();
        if (mInputCommentLayout != null) {
            // The input bar is hidden on every resume, so it is closed when the user returns to
            // the page.
            mInputCommentLayout.hide();
        }
        if(getView() != null){ //注册VIewTree监听，监听软键盘弹起的高度
            listenViewTree();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MyLog.d(TAG, "utFragment onPause");
        // Unlike onResume, the page-view pause is sent whether or not the fragment is visible.
        UTManager.MY.pv_onPause(getActivity());
        LaifengService.getService(IUserContentFragment.class).onPageEnd();
    }
    private boolean hasStarted = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility changes call onResume and onPause directly. hasStarted makes a hide pause
        // only after a show, so an initial false hint does nothing.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) { //处于当前显示状态
            hasStarted = true;
            MyLog.v(TAG, "utFragment isVisibleToUser onResume");
            onResume();
        } else if (hasStarted) {
            hasStarted = false;
            MyLog.v(TAG, "utFragment isVisibleToUser onPause");
            onPause();
        }
    }

    @Override
    protected void lazyLoad() {
        // Each lazy load requests the profile, and the reply's finishRefresh clears the initial
        // mIsrefreshing state.
        initData(); //个人信息
    }

    @Override
    protected void lazyLoadOnlyOne() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears Fragment's private child manager by reflection; the support library's
            // getChildFragmentManager builds a new one when this field is null. A missing field or
            // an access failure is rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static UserContentFragment newInstance(int position) {
        // Stores the position in the arguments under the key "position".
        UserContentFragment f = new UserContentFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Hides the whole root view when menu visibility is off, not just the menu items.
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * offset is the scroll already applied to the comment bar; absOffset is the latest gap between
     * the visible window frame and the root view height.
     */
    private int offset = 0;
    private int absOffset = 0; //软键盘弹起的高度
    private boolean showKeyBoard = false; //软键盘展现状况
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    /**
     * Adds a global-layout listener that treats a visible window frame shorter than this
     * fragment's root view as an open soft keyboard and scrolls the comment input up by the
     * difference. Each call replaces the previously added listener, because it runs from every
     * onResume while a view exists.
     */
    private void listenViewTree(){ //检测键盘高度
        if (mGlobalLayoutListener != null) {
            getView().getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
        }
        getView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {


            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                // Example: a root view of 1800px and a visible frame of 1000px give -800, so
                // offset becomes 800 and the bar scrolls by 800. If the frame then shrinks to 950,
                // absOffset 850 exceeds 800, the bar scrolls 50 more and offset becomes 850.
                getView().getWindowVisibleDisplayFrame(rect);
                //absOffset表示的是键盘的实际高度
                absOffset = Math.abs(rect.height() - getView().getHeight());
                if (!showKeyBoard && rect.height() - getView().getHeight() < 0) {
                    //软键盘未弹开到弹开时候应该执行滚动View
                    showKeyBoard = true;
                    offset = getView().getHeight() - rect.height();
                    mInputCommentLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mInputCommentLayout.scrollBy(0, offset);
                            MyLog.e("MRZ", "offset:" + offset);
                        }
                    });
                } else if (showKeyBoard && rect.height() - getView().getHeight() > 0) {
                    //键盘收缩回去
                    showKeyBoard = false;
                    // A close is detected only when the frame becomes taller than the root view.
                    // scrollTo(0, 0) undoes every scroll at once, and offset keeps its old value
                    // until the next open resets it.
                    mInputCommentLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            //键盘收回后输入框会回到原来的位置，
                            mInputCommentLayout.scrollTo(0, 0);
                            MyLog.e("MRZ", "offset:" + offset);
                        }
                    });
                } else if (showKeyBoard) {//键盘已弹开且高度变大时，补足滚动距离
                    if (rect.height() - getView().getHeight() < 0 && absOffset > offset) {
                        // Only growth adds scroll; if the keyboard gets shorter while open, the
                        // bar stays scrolled by the larger offset.
                        final int newOffset = absOffset - offset;
                        offset += newOffset;
                        mInputCommentLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                mInputCommentLayout.scrollBy(0, newOffset);
                                MyLog.e("MRZ", "newOffset:" + newOffset);
                            }
                        });
                    }
                }
            }
        });
    }

}
