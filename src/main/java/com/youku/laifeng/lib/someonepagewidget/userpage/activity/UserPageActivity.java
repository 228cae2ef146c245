/*
 * Shows a user's profile page, either another user's or the viewer's own. The page has a
 * collapsible header with the avatar, level badge, counts, tags and a blurred background, and
 * below it a two-page pager of that user's dynamic posts, as a list and as a picture grid. Launch
 * extras give the target user id, a list position and optionally a preloaded AnchorInfo. Without
 * that AnchorInfo, on pull-to-refresh and on a new intent, requestUserInfo fetches the profile and
 * updateAnchorUI redraws the header. The fragments are built only after layout, because their
 * loading area depends on measured heights. Follow, unfollow and blacklist calls share
 * mRequestListener, which keeps the follow flag, the bottom button and EventBus listeners in step.
 */
package com.youku.laifeng.lib.someonepagewidget.userpage.activity;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.base.activity.PermissionCompatActivity;
import com.youku.laifeng.baselib.commonwidget.follow.AttentionBottomPopupDialog;
import com.youku.laifeng.baselib.commonwidget.ugc.dialog.AnitRubbishDialog;
import com.youku.laifeng.module.imareawidget.common.IAntiRubbishListener;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.broadcast.AccsStatusReceiver;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.blur.BlurUtil;
import com.youku.laifeng.baseutil.city.CityDataToolBox;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.LFTipsView;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.baseutil.widget.popupwindow.LFTipsPopupWindow;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.someonepagewidget.IUserPageActivity;
import com.youku.laifeng.lib.someonepagewidget.R;
import com.youku.laifeng.lib.someonepagewidget.SingCalendar.activity.SignCalendarActivityNew;
import com.youku.laifeng.usercontent.event.UpdateAttentionListEvent;
import com.youku.laifeng.lib.someonepagewidget.common.imageoptions.ImageOptions;
import com.youku.laifeng.lib.someonepagewidget.common.model.AnchorInfo;
import com.youku.laifeng.personalpage.widget.ReportBottomPopupDialog;
import com.youku.laifeng.lib.someonepagewidget.common.widgets.StickIndicatorLayoutNew;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;
import com.youku.laifeng.ugc.activity.FanWallImagePagerActivity;
import com.youku.laifeng.ugc.adapter.FragmentsViewPagerAdapter;
import com.youku.laifeng.ugc.event.MutiPicItemClickEvent;
import com.youku.laifeng.ugc.event.SignonEvent;
import com.youku.laifeng.ugc.event.UpdateAvatarEvent;
import com.youku.laifeng.ugc.fragment.BaseDynamicFragment;
import com.youku.laifeng.ugc.fragment.DynamicAtlasFragmentNew;
import com.youku.laifeng.ugc.fragment.DynamicListFragmentNew;
import com.youku.laifeng.ugc.interfaces.IDynamicActivityUILogic;
import com.youku.laifeng.ugc.model.CurrentPicDisplayInfo;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.util.SaveRoleAndRightUtil;
import com.youku.laifeng.ugc.util.UGCBaseWidgetApp;
import com.youku.laifeng.ugc.widget.EditTextPreIme;
import com.youku.laifeng.ugc.widget.FansWallSendLayout;
import com.youku.laifeng.ugc.widget.NoScrollViewPager;
import com.youku.laifeng.ugc.widget.StickyNavLayout2;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPageActivity extends PermissionCompatActivity implements IDynamicActivityUILogic, View.OnClickListener, IAntiRubbishListener{
    /**
     * Follow state of the viewer toward the target: 1 means following and 0 means not. It is set
     * from relation in updateAnchorUI and changed by follow, unfollow and blacklist responses and
     * by AttentionUserEvent. A tap on the bottom button reads it to decide between sending a
     * follow request and asking to unfollow.
     */
    private int flag = 0;
    FrameLayout mSponsorAnimationFrameLayout;
    LinearLayout mBottomSignonLayout;
    ImageView mBottomSignonImageView;
    TextView mBottomSignonTextView;
    ImageView mChangeModeImageView;
    ImageView mImageViewVideo;
    Button mButtonKuliao;
    RelativeLayout mLayoutVideo;
    ImageView mImageViewBottomAttention;
    TextView mTextVideoLabel;
    TextView mTextVideoPrice;
    TextView mTextBottomAttention;
    ImageView mMoreImageView;
    private ImageView mShareImageView;
    NoScrollViewPager mViewpager;
    RelativeLayout mIndicatorLayout;
    StickyNavLayout2 stickyNavLayout;
    FrameLayout mStickyNavlayoutTopview;
    FansWallSendLayout mInputCommentLayout;
    TextView mTextUserId;
    ImageView mImageViewUserGender;
    TextView mTextUserAddress;
    ImageView mImageViewUserBg;
    RelativeLayout mLayoutFanslist;
    ImageView mAvatarImageView;
    ImageView mImageViewGender;
    TextView mTextUserAutograph;
    TextView mTextUserAttention;
    TextView mTextUserFans;
    TextView mTvAttention;
    TextView mTvFans;
    LinearLayout mLayoutBottonPrivateChat;
    LinearLayout mLayoutBottomAttention;
    LinearLayout mLayoutBottomDynamicAttention;
    View userPageFroBg;
    TextView mTextVideoSkill;
    TextView mTitleText;
    TextView mTextUserage;
    LinearLayout mTopContentLayout;
    LinearLayout mLayoutLivingUser;
    ImageView mImageViewUserLiving;
    ImageView mImageViewFansFirst;
    ImageView mImageViewFansSec;
    ImageView mImageViewFansThd;
    LinearLayout mMoreLinearLayout;
    LinearLayout mUserAgeAddressLayout;
    private FragmentsViewPagerAdapter adapter;
    private PageListener mPageListener;
    private DynamicListFragmentNew mDynamicListFragment;
    /**
     * Height handed to both fragments for their loading view. It is computed in setUpView once
     * layout has run, and is -1 when the measured space is under 40dp.
     */
    private int spaceHeight;
    /**
     * True while a profile request is in flight. The pull-refresh listener checks it, so a second
     * pull during a running request starts no duplicate request.
     */
    private boolean isRefreshUserInfo;
    /**
     * Id of the user whose page is shown, read from the launch intent (0 when absent). It is
     * compared with the signed-in user's parsed id to choose between own-page and visitor UI.
     */
    private int mTargetUserId;
    /**
     * Index of this user in the list the page was opened from, or -1 when none was given. A
     * successful blacklist posts it in UpdateAttentionListEvent so that list can update itself.
     */
    private int position;
    private AnchorInfo mAnchorInfo;
    private int age,userType,fanBlack;
    private String nickName,link,faceUrl,faceUrlBig;
    private int gender;
    /**
     * Video chat availability from the profile. A value of 1 gives the button its enabled
     * background. In onClick, 0, 2 and 3 each show a toast and any other value opens the chat
     * page.
     */
    private int chatStatus;
    private AnimationDrawable anim_2;
    /**
     * Handler on the creating thread's looper that carries the delayed tip-popup runnables.
     * onDestroy removes all of its callbacks so none runs after the page is gone.
     */
    private WeakHandler mWeakHandler = new WeakHandler(Looper.myLooper());
    private LFTipsView mLfTipView;
    private RelativeLayout mLfLayoutVideo;
    /**
     * Impression tags shown in mImpressionFlowLayout, with an add-tag entry always appended last.
     * The adapter and the click listener both treat the final index as that entry.
     */
    private List<String> mTagList;
    private TagFlowLayout mImpressionFlowLayout;
    private LayoutInflater mInflater;
    private LFTipsPopupWindow mPopupWindow;
    private AnitRubbishDialog mDialog;
    private boolean mGenderSetFlag;

    /**
     * Starts the page with the three extras that onCreate and onNewIntent read back. anchorInfo
     * may be null, in which case the page fetches the profile itself. context must be an Activity,
     * because it is cast to one after startActivity to apply the right-side fade animation.
     */
    public static void launch(Context context, int userId, int position, AnchorInfo anchorInfo){
        Intent intent = new Intent();
        intent.setClass(context,UserPageActivity.class);
        intent.putExtra("intent.user_id_userpage", userId);
        intent.putExtra("user_page_position", position);
        if(anchorInfo != null) intent.putExtra("anchorInfo", anchorInfo);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses this instance for a different target. It reads the new extras and rebinds the
        // action bar for own or visitor mode. It always fetches the profile from the server, so
        // any passed anchorInfo is not drawn directly here. Every attached fragment is then
        // removed so setUpView can build a fresh pair for the new user id.
        mTargetUserId = intent.getIntExtra("intent.user_id_userpage", 0);
        position = intent.getIntExtra("user_page_position", -1);
        mAnchorInfo = intent.getParcelableExtra("anchorInfo");
        initActionBar();
        requestUserInfo();

        // The fragments are removed before setUpView runs, because its posted runnable creates new
        // list and atlas fragments keyed to the new mTargetUserId.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for(Fragment frg : fragmentList){
            getSupportFragmentManager().beginTransaction().remove(frg).commit();
        }
        setUpView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or the window rejects it. Content
        // transitions are enabled here for the shared-element return from the picture viewer.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity_user_page);
        mInflater = LayoutInflater.from(this);

        // Pairs with the unregister in onDestroy. The onEventMainThread methods further down
        // receive comment, sign-on, avatar, follow and picture-click events.
        EventBus.getDefault().register(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // When the picture viewer closes, the thumbnail to animate back to may not be the one
            // that was tapped. If the viewer ended on a different index than it started on, the
            // child view at the current index replaces the mapped names and views, keyed by that
            // index as a string. For example, opening at 0 and swiping to 2 maps "2" to child 2.
            // If no child exists there, the default mapping stays.
            SharedElementCallback callback = new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    super.onMapSharedElements(names, sharedElements);
                    MyLog.d("ImageDetail", "main onMapSharedElements startingPosition= " + mPicDisplayStartPos + ",currentItem = "+mPicDisplayViewPageCurrPos);
                    if(mPicDisplayStartPos != mPicDisplayViewPageCurrPos) {
                        CurrentPicDisplayInfo currentPicDisplayInfo =  UGCBaseWidgetApp.getInstance().mCurrentPicDisplayInfo;
                        if(currentPicDisplayInfo != null) {
                            View newSharedElement = currentPicDisplayInfo.mCustomMultiPicDisplayLayout.getChildView(mPicDisplayViewPageCurrPos);
                            MyLog.d("ImageDetail", "user page main onMapSharedElements newSharedElement info= " + currentPicDisplayInfo);
                            if(newSharedElement != null) {
                                names.clear();
                                names.add(mPicDisplayViewPageCurrPos+"");
                                sharedElements.clear();
                                sharedElements.put(mPicDisplayViewPageCurrPos+"", newSharedElement);
                            }else{
                                MyLog.d("ImageDetail", "user page main onMapSharedElements currentPicDisplayInfo is null ");
                            }
                        }
                    }

                }
            };
            setExitSharedElementCallback( callback );
        }

        // Missing extras fall back to user id 0 and position -1. anchorInfo stays null, which
        // makes initData request the profile.
        mTargetUserId = getIntent().getIntExtra("intent.user_id_userpage", 0);
        position = getIntent().getIntExtra("user_page_position", -1);
        mAnchorInfo = getIntent().getParcelableExtra("anchorInfo");
        // initActionBar must run before initView, because initView's click effect uses
        // mMoreImageView and mShareImageView, which are found in initActionBar. It must also run
        // before initData, because updateAnchorUI writes to mTitleText and mImageViewGender.
        initActionBar();
        initView();
        initData();
    }

    /**
     * Binds the header, bottom bar and pager views and wires the click handlers. setUpView is
     * called partway through, but its work is posted and runs only after the first layout.
     */
    private void initView() {
        mViewpager = (NoScrollViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        mIndicatorLayout = (RelativeLayout) findViewById(R.id.id_stickynavlayout_indicator);
        stickyNavLayout = (StickyNavLayout2) findViewById(R.id.sticky_nav_layout);
        mStickyNavlayoutTopview = (FrameLayout) findViewById(R.id.id_stickynavlayout_topview);
        mSponsorAnimationFrameLayout = (FrameLayout) findViewById(R.id.live_dynamic_sponsor_frame_animation_layout);
        mInputCommentLayout = (FansWallSendLayout) findViewById(R.id.input_comment_layout);
        mUserAgeAddressLayout = (LinearLayout) findViewById(R.id.user_age_address_layout);
        mAvatarImageView = (ImageView)findViewById(R.id.user_avatar);
        mTextUserage = (TextView)findViewById(R.id.user_age_and_address);
        mTextUserAddress = (TextView)findViewById(R.id.lf_user_id_tv_address);
        mTextUserId = (TextView) findViewById(R.id.lf_user_tv_uid);
        mImageViewUserGender = (ImageView)findViewById(R.id.lf_iv_user_sex);
        mTextUserAutograph = (TextView) findViewById(R.id.user_autograph);
        mTextUserAttention = (TextView) findViewById(R.id.user_attention);
        mTvAttention = (TextView)findViewById(R.id.tv_attention);
        mTvFans = (TextView)findViewById(R.id.zhanwei2);
        mTextUserFans = (TextView) findViewById(R.id.user_fans);
        mLayoutBottonPrivateChat = (LinearLayout)findViewById(R.id.bottom_private_chat_layout);
        mLayoutBottomAttention = (LinearLayout)findViewById(R.id.bottom_attention_layout);
        mLayoutBottomDynamicAttention = (LinearLayout)findViewById(R.id.room_dynamic_bottom_layout);
        mImageViewBottomAttention = (ImageView)findViewById(R.id.bottom_attention_imageview);
        mTextBottomAttention = (TextView)findViewById(R.id.bottom_attention_textview);
        mImageViewUserBg = (ImageView)findViewById(R.id.user_page_image_view);
        mTopContentLayout = (LinearLayout) findViewById(R.id.id_top_layout);
        userPageFroBg = findViewById(R.id.id_user_page_fro_bg);
        mChangeModeImageView = (ImageView)findViewById(R.id.lf_image_change_mode);
        mLayoutLivingUser = (LinearLayout)findViewById(R.id.ll_user_living);
        mImageViewUserLiving = (ImageView)findViewById(R.id.iv_user_living);
        mImageViewFansFirst = (ImageView)findViewById(R.id.lf_image_fans_avatar_first);
        mImageViewFansSec = (ImageView)findViewById(R.id.lf_image_fans_avatar_sec);
        mImageViewFansThd = (ImageView)findViewById(R.id.lf_image_fans_avatar_thd);
        mChangeModeImageView.setOnClickListener(this);
        mBottomSignonLayout = (LinearLayout)findViewById(R.id.bottom_signon_layout);
        mBottomSignonImageView = (ImageView)findViewById(R.id.bottom_signon_imageview);
        mBottomSignonTextView = (TextView)findViewById(R.id.bottom_signon_textview);
        mLayoutFanslist = (RelativeLayout) findViewById(R.id.lf_layout_fanlist);
        // The fan-list row is made visible only when isGarbetoVideo returns false. Otherwise it
        // keeps the visibility given in the layout.
        if(!LFBaseWidget.isGarbetoVideo()) {
            mLayoutFanslist.setVisibility(View.VISIBLE);
        }
        mImageViewVideo = (ImageView)findViewById(R.id.imageview_video);
        mButtonKuliao = (Button)findViewById(R.id.kuliao_button);
        mTextVideoLabel = (TextView)findViewById(R.id.text_video_label);
        mTextVideoPrice = (TextView)findViewById(R.id.text_video_price);
        mTextVideoSkill = (TextView)findViewById(R.id.text_video_skill);
        mLayoutVideo = (RelativeLayout) findViewById(R.id.lf_layout_video);
        mLfTipView = (LFTipsView) findViewById(R.id.lf_video_guide_tips);
        mImpressionFlowLayout = (TagFlowLayout) findViewById(R.id.lf_id_impression_layout);
        mButtonKuliao.setOnClickListener(this);
        mLayoutVideo.setOnClickListener(this);

        setUpView();

        mAvatarImageView.setOnClickListener(this);
        mLayoutBottonPrivateChat.setOnClickListener(this);
        mLayoutBottomAttention.setOnClickListener(this);
        mTextUserAttention.setOnClickListener(this);
        mTvAttention.setOnClickListener(this);
        mTextUserFans.setOnClickListener(this);
        mTvFans.setOnClickListener(this);
        mUserAgeAddressLayout.setOnClickListener(this);
        mTextUserAutograph.setOnClickListener(this);
        mBottomSignonLayout.setOnClickListener(this);
        mLayoutFanslist.setOnClickListener(this);

        // The sticky layout reports collapse progress and pull-to-refresh through these two
        // listeners.
        stickyNavLayout.setOnStickStateChangeListener(monStickStateChangeListener);
        stickyNavLayout.setOnStickRefreshListener(monStickRefreshListener);

        // Pressing back inside the comment box closes it through closeCommentInputSoft, which also
        // restores the bottom bar. Sent text goes to the list fragment and is dropped if that
        // fragment has not been built yet.
        mInputCommentLayout.setBackEnable(true);
        mInputCommentLayout.setBackCloseSoftInputLinstener(new EditTextPreIme.ICloseInputSoft() {
            @Override
            public void close() {
                closeCommentInputSoft();
            }
        });
        mInputCommentLayout.setSendCommentListener(new FansWallSendLayout.SendCommentListener() {
            @Override
            public void sendComment(String content) {
                if(mDynamicListFragment != null)
                    mDynamicListFragment.sendCommetRequest(content);
            }
        });


        UIUtil.addClickEffect(mMoreImageView,mShareImageView);
    }

    /**
     * With preloaded AnchorInfo the header is drawn at once and no request starts, so the refresh
     * indicator is finished by hand here. Otherwise the profile is fetched and the request
     * callback finishes it.
     */
    private void initData() {
        if (mAnchorInfo != null) {
            isRefreshUserInfo = false;
            stickyNavLayout.refreshFinish();
            updateAnchorUI(mAnchorInfo);
        } else {
            requestUserInfo();
        }
    }

    private StickyNavLayout2.onStickStateChangeListener monStickStateChangeListener = new StickyNavLayout2.onStickStateChangeListener(){

        @Override
        public void isStick(boolean stick) {

        }

        @Override
        public void scrollPercent(float percent) {
            // The header fades as it collapses. A percent of 0.25 gives an alpha of 0.75, and a
            // fully collapsed header at 1.0 is fully transparent.
            mTopContentLayout.setAlpha(1 - percent);
        }

    };

    private StickyNavLayout2.onStickRefreshListener monStickRefreshListener = new StickyNavLayout2.onStickRefreshListener(){

        @Override
        public void refresh() {
            // With no network, an error is shown and the indicator is stopped at once, since no
            // request callback will stop it. If a profile request is already running, the pull is
            // ignored and that request's callback ends the indicator. Otherwise the header and the
            // currently shown fragment both reload.
            boolean isNetUseable = NetWorkUtil.isNetworkConnected(UserPageActivity.this);
            if(!isNetUseable){
                ErrorContants.showerror(UserPageActivity.this,"网络连接失败，请稍后重试");
                stickyNavLayout.refreshFinish();
                return;
            }
            if(!isRefreshUserInfo) {
                requestUserInfo();
                updateFragmentData();
            }
        }

    };

    /**
     * 修改界面信息
     *
     * @param anchorInfo
     */
    private void updateAnchorUI(final AnchorInfo anchorInfo) {
        // Role and right go into the shared SaveRoleAndRightUtil singleton before the anchor null
        // check, so they are stored even when no anchor entity comes back.
        int role = anchorInfo.role;
        int right = anchorInfo.right;
        int checkRank = anchorInfo.checkRank;
        SaveRoleAndRightUtil.getInstance().setRole(role);
        SaveRoleAndRightUtil.getInstance().setRight(right);
        AnchorInfo.AnchorEntity anchorEntity = anchorInfo.anchor;
        // Without an anchor entity the header keeps whatever it showed before, and the follow flag
        // and counts stay unchanged.
        if (anchorEntity == null) {
            return;
        }

        mGenderSetFlag = anchorEntity.genderSetFlag;

        //更新所有标题条控件
        link = anchorEntity.link;
        userType = anchorEntity.userType;
        // The small face URL is reused for the blurred background, sharing, private chat and as
        // the avatar viewer's fallback.
        faceUrl = anchorEntity.faceUrl;
        ImageLoader.getInstance().displayImage(faceUrl, mAvatarImageView, ImageOptions.getInstance().getRoundOption());
        nickName = anchorEntity.nickName;
        mTitleText.setText(nickName);
        // The large face URL is preferred when the avatar is tapped, and faceUrl is used only when
        // this one is empty.
        faceUrlBig = anchorEntity.faceUrl600;
        fanBlack = anchorEntity.fanBlack;
        gender = anchorEntity.gender;
        chatStatus = anchorEntity.chatStatus;
        // Only chatStatus 1 gets the enabled button background. Every other value gets the
        // disabled look.
        if(chatStatus == 1){
            mButtonKuliao.setBackground(getResources().getDrawable(R.drawable.lf_bg_btn_kuliao));
        }else {
            mButtonKuliao.setBackground(getResources().getDrawable(R.drawable.lf_bg_btn_kuliao_unable));
        }
        int anchorId = anchorEntity.anchorId;

        //更新等级或官方标识
        boolean isSuperManager = anchorEntity.isSuperManager;
        final boolean isSign = anchorEntity.isSign;
        // Badge priority: super managers get the official mark, signed anchors get their anchor
        // level (al), and everyone else gets their user level (ul). A level of 0 or below, or a
        // level with no bitmap in LevelStatic, hides the badge.
        if (isSuperManager) {
            mImageViewGender.setImageResource(R.drawable.lf_bg_official);
            //调整官方标识的大小
            mImageViewGender.post(new Runnable() {
                @Override
                public void run() {
                    // Runs in a posted runnable. It forces the official badge to a 17dp square
                    // whatever the image's own size.
                    RelativeLayout.LayoutParams genderParams = (RelativeLayout.LayoutParams) mImageViewGender.getLayoutParams();
                    genderParams.height = UIUtil.dip2px(17);
                    genderParams.width = UIUtil.dip2px(17);
                    mImageViewGender.setLayoutParams(genderParams);
                }
            });
        } else if(isSign) {
            int allevel = anchorEntity.al;
            if(allevel > 0){
                Bitmap levelBitmap = LevelStatic.getInstance().getAnchorLevelById(String.valueOf(allevel));
                if(levelBitmap != null) {
                    mImageViewGender.setVisibility(View.VISIBLE);
                    mImageViewGender.setImageBitmap(levelBitmap);
                }else{
                    mImageViewGender.setVisibility(View.GONE);
                }
            }else {
                mImageViewGender.setVisibility(View.GONE);
            }
        } else {
            int ullevel = anchorEntity.ul;
            if(ullevel > 0){
                Bitmap ullevelBitmap = LevelStatic.getInstance().getUserLevelById(String.valueOf(ullevel));
                if(ullevelBitmap != null) {
                    mImageViewGender.setVisibility(View.VISIBLE);
                    mImageViewGender.setImageBitmap(ullevelBitmap);
                }else{
                    mImageViewGender.setVisibility(View.GONE);
                }
            }else{
                mImageViewGender.setVisibility(View.GONE);
            }
        }

        //更新粉丝头像
        List<String> fansList = anchorEntity.fansFaceUrlList;
        // Up to three fan avatars fill the slots in order, and any unfilled slot shows the default
        // picture. For example, two URLs load into the first and second slots while the third gets
        // the default. A null or empty list shows three defaults.
        if(fansList != null && fansList.size() != 0){
            if(fansList.size() == 1){
                ImageLoader.getInstance().displayImage(fansList.get(0), mImageViewFansFirst, ImageOptions.getInstance().getRoundOption());
                mImageViewFansThd.setVisibility(View.VISIBLE);
                mImageViewFansThd.setImageResource(R.drawable.lf_bg_user_pager_avatar_default);
                mImageViewFansSec.setVisibility(View.VISIBLE);
                mImageViewFansSec.setImageResource(R.drawable.lf_bg_user_pager_avatar_default);
            }else if(fansList.size() == 2){
                ImageLoader.getInstance().displayImage(fansList.get(0), mImageViewFansFirst, ImageOptions.getInstance().getRoundOption());
                ImageLoader.getInstance().displayImage(fansList.get(1), mImageViewFansSec, ImageOptions.getInstance().getRoundOption());
                mImageViewFansThd.setVisibility(View.VISIBLE);
                mImageViewFansThd.setImageResource(R.drawable.lf_bg_user_pager_avatar_default);
            }else if(fansList.size() == 3){
                ImageLoader.getInstance().displayImage(fansList.get(0), mImageViewFansFirst, ImageOptions.getInstance().getRoundOption());
                ImageLoader.getInstance().displayImage(fansList.get(1), mImageViewFansSec, ImageOptions.getInstance().getRoundOption());
                ImageLoader.getInstance().displayImage(fansList.get(2), mImageViewFansThd, ImageOptions.getInstance().getRoundOption());
            }
        }else{
            mImageViewFansFirst.setVisibility(View.VISIBLE);
            mImageViewFansSec.setVisibility(View.VISIBLE);
            mImageViewFansThd.setVisibility(View.VISIBLE);
            mImageViewFansFirst.setImageResource(R.drawable.lf_bg_user_pager_avatar_default);
            mImageViewFansSec.setImageResource(R.drawable.lf_bg_user_pager_avatar_default);
            mImageViewFansThd.setImageResource(R.drawable.lf_bg_user_pager_avatar_default);
        }

        // A checkRank above zero switches the sign-on button to its checked, already-signed state.
        // A value of 0 leaves the button as it was.
        if(checkRank > 0){
            mBottomSignonImageView.setImageResource(R.drawable.lf_btn_calendar_checked);
            mBottomSignonTextView.setText("已签到");
        }

        //更新年龄,地址,id
        age = anchorEntity.age;
        int city = anchorEntity.city;

        // Gender 0 selects the boy icon. Any other value selects the girl icon.
        if(gender == 0){
            mImageViewUserGender.setImageResource(R.drawable.lf_bg_boy);
        }else {
            mImageViewUserGender.setImageResource(R.drawable.lf_bg_girl);
        }

        // Age is shown as the number followed by the years suffix, so an age of 0 reads as zero
        // years.
        if(age == 0){
            mTextUserage.setText("0岁");
        }else{
            mTextUserage.setText(age+"岁");
        }

        // City codes above 0 are looked up in CityDataToolBox. A code of 0 or below shows a fixed
        // default city name.
        if(city > 0){
            String citystr  = CityDataToolBox.findCityByValue(city);
            mTextUserAddress.setText(citystr);
        }else{
            mTextUserAddress.setText("北京");
        }

        mTextUserId.setText("ID:"+anchorId);
        //更新签名
        String signature = anchorEntity.signature;
        // A null, empty or literal "null" signature is replaced by a fixed welcome line.
        if(signature == null || "".equals(signature) || "null".equals(signature)){
            mTextUserAutograph.setText("欢迎来看我的直播");
        }else{
            mTextUserAutograph.setText(signature);
        }

        //更新关注数,粉丝数
        long attr = anchorEntity.attrNum;
        // The custom typeface is applied to both counts only when Utils returns one. Otherwise the
        // default font stays.
        Typeface typeface = Utils.getTypeFace();
        if (typeface != null) {
            mTextUserAttention.setTypeface(typeface);
        }
        mTextUserAttention.setText(attr + "");

        long fans = anchorEntity.fansNum;
        if (typeface != null) {
            mTextUserFans.setTypeface(typeface);
        }
        mTextUserFans.setText(fans + "");

        //关注
        int show = anchorEntity.show;

        // The signed-in id is parsed as an int and compared with the target. On the viewer's own
        // page the follow and chat bar is hidden and flag is left untouched.
        if(mTargetUserId == Integer.parseInt(UserInfo.getInstance().getUserInfo().getId())){
            //如果是自己,不显示底部的关注
            mLayoutBottomDynamicAttention.setVisibility(View.GONE);
        }else {
            mLayoutBottomDynamicAttention.setVisibility(View.VISIBLE);
            // A relation of 1 means the viewer already follows the target. Any other value is
            // treated as not following.
            if (anchorEntity.relation == 1) {
                flag = 1;
                mImageViewBottomAttention.setImageResource(R.drawable.lf_bg_attention);
                mTextBottomAttention.setText("已关注");
                mTextBottomAttention.setTextColor(getResources().getColor(R.color.lf_CTB02));
            } else {
                flag = 0;
                mImageViewBottomAttention.setImageResource(R.drawable.lf_bg_not_attention);
                mTextBottomAttention.setText("关注");
                mTextBottomAttention.setTextColor(getResources().getColor(R.color.lf_CTB02));
            }
        }

        //个人简介
        mTextUserAutograph.setVisibility(View.VISIBLE);

        //是否展示正在直播view
        if(show == 1){
            // A show value of 1 marks the user as live. The living indicator animates, and tapping
            // it posts the user's link as a protocol event, but only when the network is up and
            // the link is not empty.
            mLayoutLivingUser.setVisibility(View.VISIBLE);
            mImageViewUserLiving.setImageResource(R.drawable.lf_drawable_user_page_living);
            // The drawable set on the line above is read back as an AnimationDrawable. The
            // reference is kept so onDestroy can stop the animation.
            anim_2 = (AnimationDrawable)mImageViewUserLiving.getDrawable();
            anim_2.start();
            mLayoutLivingUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!NetWorkUtil.isNetworkConnected(UserPageActivity.this)){
                        ToastUtil.showToast(UserPageActivity.this,getResources().getString(R.string.lf_notice_network_error));
                    }else{
                        if(!Utils.isNull(link)){
                            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(UserPageActivity.this, link, 0));
                        }
                    }
                }
            });
        }else{
            mLayoutLivingUser.setVisibility(View.GONE);
        }

        //隐藏视频入口
        mLayoutVideo.setVisibility(View.GONE);

        // The header height is 236dp + 150dp + 44dp plus the tag row, which is 37dp for signed
        // anchors and 2dp otherwise. That is about 467dp or 432dp, with each term converted to
        // pixels separately.
        final int height = UIUtil.dip2px(236) + UIUtil.dip2px(150) + UIUtil.dip2px(44) + getImpressionLayoutHeight(anchorInfo);
        //设置onStickyNavLayout的内容区域高度
        mTopContentLayout.post(new Runnable() {
            @Override
            public void run() {
                // The top content and the sticky layout's top view get the same height. The value
                // passed to setCustomHeight is that height less 44dp and 150dp, for example 467 −
                // 44 − 150 = 273dp for a signed anchor. The blurred background is then loaded at
                // the same height.
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams)mTopContentLayout.getLayoutParams();
                param.height = height;
                mTopContentLayout.setLayoutParams(param);

                LinearLayout.LayoutParams stickyNavlayoutTopViewParam = (LinearLayout.LayoutParams)mStickyNavlayoutTopview.getLayoutParams();
                stickyNavlayoutTopViewParam.height = param.height;
                mStickyNavlayoutTopview.setLayoutParams(stickyNavlayoutTopViewParam);

                stickyNavLayout.setCustomHeight(height - UIUtil.dip2px(44)- UIUtil.dip2px(150));

                setStackBlur(faceUrl,param.height);
            }
        });

        //印象标签
        if(anchorInfo.anchor.isSign) {
            // For signed anchors the server tags are shown with an add-tag entry appended. The
            // list is therefore never empty, and position size − 1 is always that entry.
            mTagList = anchorInfo.anchor.tagList;
            // A null or empty tag list is replaced with a new list before the add-tag entry is
            // appended.
            if(mTagList == null || mTagList.size() == 0){
                mTagList = new ArrayList<>();
            }
            mTagList.add("添加标签");
            UIUtil.setGone(false, new TagFlowLayout[]{mImpressionFlowLayout});
            mImpressionFlowLayout.setAdapter(new TagAdapter<String>(mTagList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Ordinary tags use the plain text layout. The last position uses the add-item
                    // layout, whose inner text view shows the add-tag label.
                    if (position != (mTagList.size() - 1)) {
                        TextView impressionTextView = (TextView) mInflater.inflate(R.layout.lf_card_display_impression_tv, mImpressionFlowLayout, false);
                        impressionTextView.setText(s);
                        return impressionTextView;
                    } else {
                        LinearLayout impressAddLinearLayout = (LinearLayout) mInflater.inflate(R.layout.lf_user_page_label_add_item, mImpressionFlowLayout, false);
                        TextView tv = (TextView) impressAddLinearLayout.findViewById(R.id.lf_impression_add_text);
                        tv.setText(s);
                        return impressAddLinearLayout;
                    }
                }
            });
            mImpressionFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Only the trailing add-tag entry reacts to a tap, posting the impression
                    // protocol with the anchor id as "aid". Returning true consumes every tag
                    // click.
                    if (position == (mTagList.size() - 1)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("aid", "" + anchorInfo.anchor.anchorId);
                        AppEvents.AppInnerProtocolEvent appInnerProtocolEvent = new AppEvents.AppInnerProtocolEvent(UserPageActivity.this, "lf://anchor_impression", map);
                        EventBus.getDefault().post(appInnerProtocolEvent);
                    }
                    return true;
                }
            });
            // The impression tip shows only once, because the preference flag is set after its
            // first run. The popup appears 1800ms after this point and the second runnable
            // dismisses it at 5000ms, so it stays up for about 3.2 seconds.
            if (!SharedPreferencesUtil.getInstance().isShowImpressionTips4Actor()){
                mWeakHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String tipText = "快来选择你对主播的印象吧";
                        mPopupWindow = new LFTipsPopupWindow(UserPageActivity.this, tipText);
                        // The popup is shown only while the activity is not destroyed, but the
                        // preference is set either way, so the tip is not retried.
                        if (UserPageActivity.this != null && !UserPageActivity.this.isDestroyed()) {
                            mPopupWindow.showUp(mImpressionFlowLayout);
                        }
                        SharedPreferencesUtil.getInstance().setShowImpressionTips4Actor(true);
                    }
                }, 1800);

                mWeakHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPopupWindow != null) {
                            mPopupWindow.dismiss();
                        }
                    }
                }, 5000);
            }
        } else {
            // Users who are not signed anchors get no tag row, which matches the 2dp that
            // getImpressionLayoutHeight adds for them.
            UIUtil.setGone(true, new TagFlowLayout[]{mImpressionFlowLayout});
        }
    }

    private int getImpressionLayoutHeight(AnchorInfo anchorInfo) {
        // Returns the tag row's share of the header height: 37dp when the anchor is signed and 2dp
        // otherwise.
        return anchorInfo.anchor.isSign?UIUtil.dip2px(37):UIUtil.dip2px(2);
    }

    private void requestUserInfo() {
        // The in-flight flag is set first so the refresh listener ignores new pulls. Both
        // callbacks clear it and stop the refresh indicator. On success the header is redrawn. A
        // failure with a message toasts that message, a failure without one shows nothing, and an
        // exception shows the network error.
        isRefreshUserInfo = true;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("aid", mTargetUserId);
        LFHttpClient.getInstance().get(this, RestAPI.getInstance().ENTER_FANS_WALL, builder.build(), new LFHttpClient.RequestListener<AnchorInfo>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<AnchorInfo> response) {
                isRefreshUserInfo = false;
                stickyNavLayout.refreshFinish();
                if (response.isSuccess()) {
                    AnchorInfo anchorInfo = response.response;
                    // 更新界面
                    updateAnchorUI(anchorInfo);
                } else if(!TextUtils.isEmpty(response.responseMessage)){
                    ToastUtil.showToast(UserPageActivity.this, response.responseMessage);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<AnchorInfo> exception) {
                ToastUtil.showToast(UserPageActivity.this,getResources().getString(R.string.lf_notice_network_error));
                isRefreshUserInfo = false;
                stickyNavLayout.refreshFinish();
            }
        });
    }

    private void setStackBlur(String faceUrl,final int height){
        // Requests the avatar decoded at a 50x50 target size and passes it with 10 to
        // BlurUtil.doBlur. The blurred image fills the background, and both the image and the
        // overlay view are set to height. If loading fails, only the heights are set, so the
        // header still gets its full size. Errors while blurring are caught and printed, and the
        // previous background stays.
        ImageLoader.getInstance().loadImage(faceUrl, new ImageSize(50,50), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap)
            {
                if (bitmap != null) {
                    try {
                        Bitmap newBitmap = BlurUtil.doBlur(UserPageActivity.this, bitmap, 10);
                        FrameLayout.LayoutParams imgParam = (FrameLayout.LayoutParams) mImageViewUserBg.getLayoutParams();
                        imgParam.height = height;
                        mImageViewUserBg.setLayoutParams(imgParam);
                        mImageViewUserBg.setImageBitmap(newBitmap);

                        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) userPageFroBg.getLayoutParams();
                        param.height = height;
                        userPageFroBg.setLayoutParams(param);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason){
                if(mImageViewUserBg ==null)
                    return;
                FrameLayout.LayoutParams imgParam = (FrameLayout.LayoutParams) mImageViewUserBg.getLayoutParams();
                imgParam.height = height;
                mImageViewUserBg.setLayoutParams(imgParam);

                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) userPageFroBg.getLayoutParams();
                param.height = height;
                userPageFroBg.setLayoutParams(param);
            }
        });
    }


    private void updateFragmentData(){
        // Reloads only the page on screen: index 0 is the list fragment and any other index is the
        // atlas fragment. It does nothing before initFragment has created the adapter.
        if (adapter == null) {
            return;
        }
        int index = mViewpager.getCurrentItem();
        if(0 == index){
            DynamicListFragmentNew mDynamicListFragment = (DynamicListFragmentNew) adapter.getItem(0);
            mDynamicListFragment.reInitDynamicData();
        }else{
            DynamicAtlasFragmentNew dynamicAtlasFragmentNew = (DynamicAtlasFragmentNew) adapter.getItem(1);
            dynamicAtlasFragmentNew.resetAndGetData();
        }
    }

    private void setUpView() {

        mStickyNavlayoutTopview.post(new Runnable() {
            @Override
            public void run() {
                // Measured inside a posted runnable because view heights are still zero before the
                // first layout pass.
                int topViewHeight = mStickyNavlayoutTopview.getHeight();
                int indicatorHeight = mIndicatorLayout.getHeight();
                int status = UIUtil.getStatusBarHeight(UserPageActivity.this);
                int nav = UIUtil.getNavigationBarHeight(UserPageActivity.this);
                int screenHeight = UIUtil.getScreenHeight(UserPageActivity.this);

                // With soft keys the navigation bar height is usually not subtracted, except on
                // devices whose manufacturer is "meizu". Without soft keys it is subtracted. For
                // example, a 1920px screen with a 72px status bar, a 1200px top view and a 120px
                // indicator on a soft-key device leaves 1920 − 72 − 1200 − 120 = 528px.
                if(UIUtil.hasSoftKeys(UserPageActivity.this)){

                    if(Build.MANUFACTURER.toLowerCase().equals("meizu")){
                        spaceHeight = screenHeight - status - nav - topViewHeight - indicatorHeight;
                    }else{
                    spaceHeight = screenHeight - status - topViewHeight - indicatorHeight;
                    }

                }else{
                    spaceHeight = screenHeight - status - nav - topViewHeight - indicatorHeight;
                }

                // Space under 40dp is replaced with -1 before it is passed to the fragments as
                // their loading view height.
                if (spaceHeight < Utils.DpToPx(40)) {
                    spaceHeight = -1;
                }
                // The fragments are created only after spaceHeight is known, which is why
                // onNewIntent can rebuild them just by calling setUpView again.
                initFragment();
            }
        });
    }

    private void initFragment() {
        // Builds the two pages in a fixed order, the list at index 0 and the picture atlas at
        // index 1. updateFragmentData and the mode toggle in onClick rely on this order.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        // RoomInfo carries the viewer's id and nickname as user, the target as anchor and room id
        // 0, so the list fragment loads this user's posts outside any room.
        RoomInfo mRoomInfo = new RoomInfo();
        mRoomInfo.user = new RoomInfo.UserEntity();
        mRoomInfo.user.id = Long.parseLong(UserInfo.getInstance().getUserInfo().getId());
        mRoomInfo.anchor = new RoomInfo.AnchorEntity();
        mRoomInfo.anchor.id = mTargetUserId;
        mRoomInfo.room = new RoomInfo.RoomEntity();
        mRoomInfo.room.id = 0;
        mRoomInfo.user.nickName = UserInfo.getInstance().getUserInfo().getNickName();
        mDynamicListFragment = DynamicListFragmentNew.newInstance(mRoomInfo, spaceHeight);
        fragments.add(mDynamicListFragment);

        // The sponsor animation layer lives in this activity's layout and is handed to the list
        // fragment to draw into.
        mDynamicListFragment.setFrameLayout(mSponsorAnimationFrameLayout);

        // The atlas fragment receives the target id as "aid", room 0 as "rid" and the same
        // spaceHeight for its loading view.
        Bundle bundle_pic = new Bundle();
        bundle_pic.putLong("aid", mTargetUserId);
        bundle_pic.putInt("rid", 0);
        bundle_pic.putInt("loadingViewHeight", spaceHeight);
        Fragment fragment_pic = DynamicAtlasFragmentNew.newInstance(bundle_pic);
        fragments.add(fragment_pic);

        adapter = new FragmentsViewPagerAdapter(getSupportFragmentManager(), fragments);
        mViewpager.setAdapter(adapter);
    }

    private final class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if(position == 0) {
                UserPageActivity.this.mChangeModeImageView.setImageResource(R.drawable.lf_dynamic_list_checked);
            } else {
                LaifengService.getService(IUserPageActivity.class).onEvent_USER_PAGE_SWITCH_MULTI_PIC(UserPageActivity.this);
                UserPageActivity.this.mChangeModeImageView.setImageResource(R.drawable.lf_dynamic_pic_checked);
            }

            BaseDynamicFragment fragment = (BaseDynamicFragment) adapter
                    .getItem(mViewpager.getCurrentItem());

            fragment.scrollToTop();

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.user_attention || v.getId() == R.id.tv_attention){
            // Opens the target's following list, passing the id and the nickname loaded by
            // updateAnchorUI.
            UTManager.PERSONAL.laifengpersonal_follownumberclick();
            Map<String, String> map = new HashMap<String, String>();
            map.put("UserID", String.valueOf(mTargetUserId));
            map.put("intent.user.nickname", nickName);
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://myattention", map));

        }else if(v.getId() == R.id.kuliao_button){
            int accsStatuCode;
            // Reports the ACCS connection as 1 or 0, together with the RongCloud status code,
            // before any balance or status check.
            if(AccsStatusReceiver.connected){
                accsStatuCode = 1;
            }else{
                accsStatuCode = 0;
            }
            UTManager.COOLCHAT_CUSTOM.page_coolchat_custom_cool_button_net_status(RongCloudProxy.StatusCode,accsStatuCode);
            // The viewer's coin balance is parsed as an int. Below 2000 (for example 1999), a
            // recharge dialog opens whose confirm button posts the recharge protocol. At 2000 or
            // more, the target's chat status decides what happens.
            int balanceNum = Integer.parseInt(UserInfo.getInstance().getUserInfo().getCoins());
            if(balanceNum < 2000){
                LFDialog mLFDialog = new LFDialog("充值","您的余额已不足1分钟,快去充值吧~","取消","去充值",this,R.style.LF_DialogStyle,new LFDialog.OnClickListener(){
                    @Override
                    public void onClick(){
                        Map<String,String> params = new HashMap<>();
                        params.put("videochat", "videochat");
                        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(UserPageActivity.this, "lf://dorecharge", params));
                    }
                });
                mLFDialog.show();

                UTManager.PERSONAL.page_laifengpersonal_coolcallRechargeclick();
            } else {
                // Status 2 means busy, 0 means resting and 3 means banned, and each shows its own
                // centered toast. Any other value opens the video chat page with the face URL,
                // nickname, age, gender and id.
                if(chatStatus == 2) {
                    ToastUtil.showCenterToast(this,"小主正在忙碌中,请稍后再试~");
                } else if(chatStatus == 0){
                    ToastUtil.showCenterToast(this,"小主正在休息，您可以先私聊留言哦~");
                } else if(chatStatus == 3){
                    ToastUtil.showCenterToast(this,"由于该小主违反视频聊天规则已禁止视频聊天");
                } else {
                    UTManager.PERSONAL.page_laifengpersonal_infomationclick();
                    Bundle bundle = new Bundle();
                    bundle.putString("faceurl", faceUrl);
                    bundle.putString("nickname", nickName);
                    bundle.putInt("age", age);
                    bundle.putInt("sex", gender);
                    bundle.putString("userid", "" +mTargetUserId);
                    EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://videochatpage", bundle));
                }
            }
        }else if(v.getId() == R.id.lf_layout_video){
            // On the viewer's own page the skill page opens with no arguments. For other users it
            // opens with the target id in the bundle.
            if(mTargetUserId == Integer.parseInt(UserInfo.getInstance().getUserInfo().getId())){
                //如果是自己
                UTManager.PERSONAL.page_laifengpersonal_intomytskill(mTargetUserId + "");
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(UserPageActivity.this, "lf://artistkill"));
            }else{
                UTManager.PERSONAL.page_laifengpersonal_intovisitskill(mTargetUserId + "");
                Bundle bundle = new Bundle();
                bundle.putInt("userid", mTargetUserId);
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(UserPageActivity.this, "lf://artistkill", bundle));
            }
        }else if(v.getId() == R.id.user_fans || v.getId() == R.id.zhanwei2){
            UTManager.PERSONAL.laifengpersonal_fansnumberclick();
            // Opens the target's fans list with the same id and nickname keys as the following
            // list.
            Map<String, String> map = new HashMap<String, String>();
            map.put("UserID", String.valueOf(mTargetUserId));
            map.put("intent.user.nickname", nickName);
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://myfans", map));
        }else if( !LaifengService.getService(ILogin.class).needLogin(this,"page_laifengpersonal")) {
            if (v.getId() == R.id.bottom_private_chat_layout) {
                UTManager.PERSONAL.laifengpersonal_privateletterclick();
                Map<String, String> params = new HashMap<>();
                params.put("target_user_id", String.valueOf(mTargetUserId));
                params.put("target_user_name", nickName);
                params.put("target_user_face_url", faceUrl);
                // Passes the current follow state as "true" or "false" so the chat page can show
                // it without another request.
                params.put("target_user_is_follow", String.valueOf(flag == 1));
                params.put("target_user_come_from_some_one_page", String.valueOf(true));
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://privatechat", params));
            } else if (v.getId() == R.id.bottom_attention_layout) {
                UTManager.PERSONAL.laifengpersonal_followbuttonclick();
                // The button is disabled until a response arrives or the unfollow dialog closes,
                // which prevents duplicate requests. With flag 0 a follow request is posted in
                // room 0, and with flag 1 the unfollow confirmation opens.
                mLayoutBottomAttention.setClickable(false);
                if (flag == 0) {
                    LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                    builder.add("id", mTargetUserId);
                    builder.add("rid", 0);
                    LFHttpClient.getInstance().post(UserPageActivity.this, RestAPI.getInstance().LF_ADD_ATTENTION_POST, builder.build(), mRequestListener);
                } else if (flag == 1) {
                    attentionDialog(mTargetUserId);
                }
            } else if (v.getId() == R.id.user_avatar) {
                ArrayList<String> list = new ArrayList<String>();
                // The avatar viewer opens with the large image if one is known, else the small
                // one. If both are empty, the tap does nothing.
                if (!Utils.isNull(faceUrlBig)) {
                    list.add(faceUrlBig);
                    FanWallImagePagerActivity.launch(this, list, list, true);
                } else if (!Utils.isNull(faceUrl)) {
                    list.add(faceUrl);
                    FanWallImagePagerActivity.launch(this, list, list, true);
                }
            } else if (v.getId() == R.id.user_autograph || v.getId() == R.id.user_age_address_layout) {
                Map<String, String> params = new HashMap<>();
                params.put("userId", String.valueOf(mTargetUserId));
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://userdatauneditable", params));
            } else if (v.getId() == R.id.lf_image_change_mode) {
                UTManager.PERSONAL.laifengpersonal_visionbuttonclick();
                // Toggles between page 0 and page 1 with animation and swaps the mode icon to
                // match.
                if (mViewpager != null && mViewpager.getCurrentItem() == 0) {
                    mViewpager.setCurrentItem(1, true);
                    mChangeModeImageView.setImageResource(R.drawable.lf_dynamic_pic_checked);

                } else if (mViewpager != null && mViewpager.getCurrentItem() == 1) {
                    mViewpager.setCurrentItem(0, true);
                    mChangeModeImageView.setImageResource(R.drawable.lf_dynamic_list_checked);
                }

            } else if (v.getId() == R.id.bottom_signon_layout) {
                UTManager.PERSONAL.laifengpersonal_signinclick();
                // The sign-on calendar needs the network. It is opened with the target id, the
                // nickname and the value 2.
                if (!NetWorkUtil.isNetworkConnected(this)) {
                    ToastUtil.showToast(this, getResources().getString(R.string.lf_notice_network_error));
                } else {
                    SignCalendarActivityNew.launch(this, String.valueOf(mTargetUserId), nickName, 2);
                }
            } else if (v.getId() == R.id.lf_layout_fanlist) {
                UTManager.PERSONAL.laifengpersonal_fansclick();
                // The fan rank web page is addressed by appending the target id to a fixed URL and
                // posting it as a protocol event.
                String url = "http://m.showroom.example/m/active/rank?anchor=" + mTargetUserId;
                AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(this, url, false);
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * 初始化 ActionBar
     */
    private void initActionBar(){
        // On the viewer's own page, only the share icon is shown and the more area has no
        // listener. For visitors, the more icon and its whole area both open the report dialog. It
        // is called again from onNewIntent, so the listeners are rebound whenever the target
        // changes.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.lf_actionbar_userpage);
        ImageView back = (ImageView) frameLayout.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back finishes with the left-slide animation, which pairs with the right-slide
                // used in launch.
                finish();
                overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            }
        });
        mTitleText = (TextView)frameLayout.findViewById(R.id.title);
        mImageViewGender = (ImageView)frameLayout.findViewById(R.id.im_gender);
        mMoreLinearLayout = (LinearLayout) frameLayout.findViewById(R.id.id_right_layout);
        mMoreImageView = (ImageView) frameLayout.findViewById(R.id.imageview_more);
        mShareImageView = (ImageView) frameLayout.findViewById(R.id.share);
        if(mTargetUserId== Integer.parseInt(UserInfo.getInstance().getUserInfo().getId())){
            mMoreImageView.setVisibility(View.GONE);
            mMoreLinearLayout.setOnClickListener(null);
            mShareImageView.setVisibility(View.VISIBLE);
            mShareImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doShare();
                }
            });
        }else{
            mShareImageView.setVisibility(View.GONE);
            mMoreImageView.setVisibility(View.VISIBLE);
            mMoreImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UTManager.PERSONAL.laifengpersonal_more();
                    reportDialog();
                }
            });
            mMoreLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UTManager.PERSONAL.laifengpersonal_more();
                    reportDialog();
                }
            });
        }

    }

    private void doShare(){
        // The share title and description wrap the nickname loaded by updateAnchorUI, and the jump
        // URL is built from the target id. The payload is handed to IShare with type 1.
        String strDes = "直播不打烊，此处有猛料！这是"+nickName+"的个人主页，精彩内容全在这里，加入围观，一起来疯！";
        LFShare data = new LFShare();
        data.title = "「" + nickName + "」的来疯名片";
        data.coverUrl = faceUrl;
        data.jumpUrl = "http://v.showroom.example/u/" + mTargetUserId + "/m";
        data.content = strDes;
        LaifengService.getService(IShare.class).share(this, 1, data);
    }

    public void reportDialog() {
        // The dialog takes listeners in order. The first shares the page, the second shows an
        // acknowledgement toast after the login check, and the third toggles the blacklist. The
        // blacklist label is set after show, from fanBlack.
        ReportBottomPopupDialog dialog = new ReportBottomPopupDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UTManager.PERSONAL.laifengpersonal_moreshareclick();
        		doShare();
            }

        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!LaifengService.getService(ILogin.class).needLogin(UserPageActivity.this,"page_laifengpersonal")) {
                    Toast.makeText(UserPageActivity.this, "举报已受理", Toast.LENGTH_SHORT).show();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LaifengService.getService(ILogin.class).needLogin(UserPageActivity.this,"page_laifengpersonal")) {
                    // When the target is not blacklisted, a confirmation dialog posts the add
                    // request. When it is already blacklisted, the delete request is sent straight
                    // away with no confirmation.
                    if (fanBlack == 0) {
                        final AttentionBottomPopupDialog dialog = new AttentionBottomPopupDialog(UserPageActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                                builder.add("targetUser", mTargetUserId);
                                LFHttpClient.getInstance().post(UserPageActivity.this, RestAPI.getInstance().LF_POST_FAN_BLACK_ADD, builder.build(), mRequestListener);
                            }
                        },new View.OnClickListener(){
                            @Override
                            public void onClick(View view)
                            {
                            }
                        });
                        dialog.setTitle("拉黑后该用户进入您的黑名单,将不能互相关注,确认要拉黑?");
                        dialog.setAction("拉黑");
                        dialog.show();
                    } else {
                        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                        builder.add("targetUser", mTargetUserId);
                        LFHttpClient.getInstance().post(UserPageActivity.this, RestAPI.getInstance().LF_POST_FAN_BLACK_DELETE, builder.build(), mRequestListener);
                    }
                }
            }
        },new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.show();
        if (fanBlack == 0) {
            dialog.setBlacklistText("拉黑");
        }else {
            dialog.setBlacklistText("已拉黑");
        }
    }


    /**
     * Shared by the follow, unfollow, blacklist add and blacklist delete requests. It tells them
     * apart by comparing response.url with each RestAPI endpoint. The body must be JSON whose
     * "response" object holds "code", and only "SUCCESS" counts. Malformed JSON shows a
     * server-data error instead.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            if (response.url.equals(RestAPI.getInstance().LF_ADD_ATTENTION_POST)) {
                // The follow statistic is reported as soon as a follow response arrives, before
                // its code is checked.
                LaifengService.getService(IUserPageActivity.class).onEvent_ME_PAGE_ATTENTION(UserPageActivity.this);
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody).getJSONObject("response");
                    String code = jsonObject.optString("code");
                    if (code.equals("SUCCESS")) {
                        flag = 1;
                        mImageViewBottomAttention.setImageResource(R.drawable.lf_bg_attention);
                        mTextBottomAttention.setText("已关注");
                        ToastUtil.showToast(UserPageActivity.this, "关注成功");
                        mTextBottomAttention.setTextColor(getResources().getColor(R.color.lf_CTB02));
                        // After a successful follow, other screens are told through
                        // AttentionUserEvent and the IM relation extra is set to 2. Unfollow and
                        // blacklist set it to 0.
                        EventBus.getDefault().post(new ViewerLiveEvents.AttentionUserEvent(mTargetUserId));
                        LaifengService.getService(IUserPageActivity.class).rongCloudAPI_updateRelationIMExtra(String.valueOf(mTargetUserId), 2);
                    } else {
                        String message = jsonObject.optString("message");
                        ToastUtil.showToast(UserPageActivity.this, message);
                    }
                } catch (JSONException e) {
                    ErrorContants.showerror(UserPageActivity.this, "服务器数据异常");
                    e.printStackTrace();
                } finally {
                    // Re-enables the bottom button after every follow response, whether it
                    // succeeded, failed or could not be parsed.
                    mLayoutBottomAttention.setClickable(true);
                }
            } else if (response.url.equals(RestAPI.getInstance().LF_CANCEL_ATTENTION_POST)) {
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody).getJSONObject("response");
                    String code = jsonObject.optString("code");
                    if (code.equals("SUCCESS")) {
                        flag = 0;
                        mImageViewBottomAttention.setImageResource(R.drawable.lf_bg_not_attention);
                        mTextBottomAttention.setText("关注");
                        mTextBottomAttention.setTextColor(getResources().getColor(R.color.lf_CTB02));
                        EventBus.getDefault().post(new ViewerLiveEvents.UnAttentionUserEvent(mTargetUserId));
                        LaifengService.getService(IUserPageActivity.class).rongCloudAPI_updateRelationIMExtra(String.valueOf(mTargetUserId), 0);
                    } else {
                        ToastUtil.showToast(UserPageActivity.this, getResources().getString(R.string.lf_notice_network_error));
                    }
                } catch (JSONException e) {
                    ErrorContants.showerror(UserPageActivity.this, "服务器数据异常");
                    e.printStackTrace();
                } finally {
                    mLayoutBottomAttention.setClickable(true);
                }
            } else if (response.url.equals(RestAPI.getInstance().LF_POST_FAN_BLACK_DELETE)) {
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody).getJSONObject("response");
                    String code = jsonObject.optString("code");
                    if (code.equals("SUCCESS")) {
                        // A successful delete clears fanBlack, so the next report dialog shows the
                        // blacklist label again.
                        fanBlack = 0;
                        ToastUtil.showToast(UserPageActivity.this, "已解除拉黑");
                    } else {
                        ToastUtil.showToast(UserPageActivity.this, getResources().getString(R.string.lf_notice_network_error));
                    }
                } catch (JSONException e) {
                    ErrorContants.showerror(UserPageActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }
            } else if (response.url.equals(RestAPI.getInstance().LF_POST_FAN_BLACK_ADD)) {
                try {
                    JSONObject jsonObject = new JSONObject(response.responseBody).getJSONObject("response");
                    String code = jsonObject.optString("code");
                    if (code.equals("SUCCESS")) {
                        fanBlack = 1;
                        LaifengService.getService(IUserPageActivity.class).rongCloudAPI_updateRelationIMExtra(String.valueOf(mTargetUserId), 0);
                        ToastUtil.showToast(UserPageActivity.this, "拉黑成功");
                        // Only pages opened with a list index, meaning position 0 or higher,
                        // notify that list that this user should be updated.
                        if (position >= 0) {
                            EventBus.getDefault().post(new UpdateAttentionListEvent(position));
                        }
                        // Blacklisting also ends following, so a followed target is shown as
                        // unfollowed and UnAttentionUserEvent is posted. A target that was not
                        // followed skips this block.
                        if (flag == 1) {
                            flag = 0;
                            mImageViewBottomAttention.setImageResource(R.drawable.lf_bg_not_attention);
                            mTextBottomAttention.setText("关注");
                            mTextBottomAttention.setTextColor(getResources().getColor(R.color.lf_CTB02));
                            EventBus.getDefault().post(new ViewerLiveEvents.UnAttentionUserEvent(mTargetUserId));
                        }
                    } else {
                        ToastUtil.showToast(UserPageActivity.this, getResources().getString(R.string.lf_notice_network_error));
                    }
                } catch (JSONException e) {
                    ErrorContants.showerror(UserPageActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> exception) {
            // A follow exception shows the network error and re-enables the button. An unfollow
            // exception shows the same error.
            if (exception.url.equals(RestAPI.getInstance().LF_ADD_ATTENTION_POST)) {
                ToastUtil.showToast(UserPageActivity.this, getResources().getString(R.string.lf_notice_network_error));
                mLayoutBottomAttention.setClickable(true);
            } else if (exception.url.equals(RestAPI.getInstance().LF_CANCEL_ATTENTION_POST)) {
                ToastUtil.showToast(UserPageActivity.this, getResources().getString(R.string.lf_notice_network_error));
            }
        }
    };

    private StickIndicatorLayoutNew.LeftRightListener mStickIndicatorLayout = new StickIndicatorLayoutNew.LeftRightListener() {
        @Override
        public void leftClick(View v) {
            mViewpager.setCurrentItem(0, true);
        }

        @Override
        public void rightClick(View v) {
            mViewpager.setCurrentItem(1, true);
            LaifengService.getService(IUserPageActivity.class).onEvent_USER_PAGE_SWITCH_MULTI_PIC(UserPageActivity.this);
        }
    };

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

    @Override
    public void closeCommentInputSoft() {
        // Acts only while the comment box is visible. After hiding it, the bottom bar is restored
        // using the same own-page rule as updateAnchorUI.
        if(mInputCommentLayout != null && mInputCommentLayout.getVisibility() == View.VISIBLE){
            mInputCommentLayout.hide();
            if(mTargetUserId == Integer.parseInt(UserInfo.getInstance().getUserInfo().getId())){
                mLayoutBottomDynamicAttention.setVisibility(View.GONE);
            }else{
                mLayoutBottomDynamicAttention.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean isStick() {
        return false;
    }

    @Override
    public void showAntiRubbishVerifyDialog() {
        // The verification dialog is created once and reused. It is shown only if it is not
        // already on screen, and this activity is its listener, so verifySuccess and verifyFailed
        // come back here.
        if(mDialog == null){
            mDialog = new AnitRubbishDialog(this, this);
        }
        if(!mDialog.isShowing()){
            mDialog.show();
        }
    }

    private void hideAntiRubbishVerifyDialog(){
        if(mDialog != null){
            if(mDialog.isShowing()) mDialog.dismiss();
        }
    }

    @Override
    public void verifySuccess() {
        // Once verification passes, the pending comment is sent again through the input layout.
        hideAntiRubbishVerifyDialog();
        if(mInputCommentLayout != null){
            mInputCommentLayout.sendMsg();
        }
    }

    @Override
    public void verifyFailed() {
        hideAntiRubbishVerifyDialog();
    }



    public void onEventMainThread(DynamicDetailCommentEventObj commentEventObj) {
        // Comment type 3 opens the input box, prefixed with a reply label and the name when one is
        // given, and empty otherwise. The bottom bar is hidden for every comment event, whatever
        // its type.
        if (commentEventObj.commentType == 3) {
            String toUserName = commentEventObj.toUserName;
            if (!TextUtils.isEmpty(toUserName)) {
                mInputCommentLayout.show(getString(R.string.lf_fans_wall_replay) + toUserName);
            } else {
                mInputCommentLayout.show(null);
            }
        }
        mLayoutBottomDynamicAttention.setVisibility(View.GONE);
    }

    public void onEventMainThread(SignonEvent event) {
        // Marks the sign-on button as done when a sign-on succeeds elsewhere, without reloading
        // the profile.
        mBottomSignonImageView.setImageResource(R.drawable.lf_btn_calendar_checked);
        mBottomSignonTextView.setText("已签到");
    }

    public void onEventMainThread(UpdateAvatarEvent event) {
        // Reloads the header avatar from the event's URL with the same round options used in
        // updateAnchorUI.
        ImageLoader.getInstance().displayImage(event.getFaceUrl(), mAvatarImageView, ImageOptions.getInstance().getRoundOption());
    }

    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent event) {
        // Events for other users are ignored. This page also receives the event it posts itself
        // after a successful follow, which repeats the same UI update.
        if (event.mTargetUserId != mTargetUserId) {
            return;
        }
        flag = 1;
        mImageViewBottomAttention.setImageResource(R.drawable.lf_bg_attention);
        mTextBottomAttention.setText("已关注");
        mTextBottomAttention.setTextColor(getResources().getColor(R.color.lf_CTB02));
    }

    public void attentionDialog(final int id) {
        // Confirming posts the unfollow request for id through mRequestListener. The cancel button
        // and any dismissal re-enable the bottom button, which onClick disabled before opening
        // this dialog.
        AttentionBottomPopupDialog dialog = new AttentionBottomPopupDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                builder.add("id", id);
                LFHttpClient.getInstance().post(UserPageActivity.this, RestAPI.getInstance().LF_CANCEL_ATTENTION_POST, builder.build(), mRequestListener);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutBottomAttention.setClickable(true);

            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mLayoutBottomAttention.setClickable(true);
            }
        });
        dialog.setTitle("确定取消关注");
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page lifecycle is forwarded to the IUserPageActivity service and to page-view statistics
        // in matching pause and resume pairs.
        LaifengService.getService(IUserPageActivity.class).onPause(this);
        UTManager.PERSONAL.pv_onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LaifengService.getService(IUserPageActivity.class).onResume(this);
        UTManager.PERSONAL.pv_onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the live animation and removes every pending handler callback, so the delayed tip
        // runnables cannot run afterwards. It then dismisses any open popup and unregisters from
        // EventBus to match onCreate.
        super.onDestroy();
        if(anim_2 != null) {
            anim_2.stop();
            anim_2 = null;
        }
        mWeakHandler.removeCallbacksAndMessages(null);
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        EventBus.getDefault().unregister(this);
        LaifengService.getService(IUserPageActivity.class).onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leaves with the left-slide animation, the same one the back icon in the action bar uses.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities started here are forwarded to the IUserPageActivity service to
        // handle.
        LaifengService.getService(IUserPageActivity.class).onActivityResult(this, requestCode, resultCode, data);
    }
    /**
     * Picture positions for the shared-element return. The start position is where the viewer
     * opened and the current position is where it ended. Both are -1 until a MutiPicItemClickEvent
     * sets them.
     */
    private int mPicDisplayViewPageCurrPos = -1;
    private int mPicDisplayStartPos = -1;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public void onActivityReenter(int resultCode, Intent data) {

        super.onActivityReenter(resultCode, data);
        // Reads the viewer's final index from "currentItem", so data and its extras are expected
        // to be present. When shared picture info exists, the return transition is postponed until
        // the multi-picture layout is about to draw. The pre-draw listener then removes itself,
        // starts the transition once and returns true so that frame draws.
        mPicDisplayViewPageCurrPos = data.getExtras().getInt("currentItem");
        if(UGCBaseWidgetApp.getInstance().mCurrentPicDisplayInfo != null){
            mPicDisplayStartPos = UGCBaseWidgetApp.getInstance().mCurrentPicDisplayInfo.mSelectedPos;
            postponeEnterTransition();
            UGCBaseWidgetApp.getInstance().mCurrentPicDisplayInfo.mCustomMultiPicDisplayLayout.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            UGCBaseWidgetApp.getInstance().mCurrentPicDisplayInfo.mCustomMultiPicDisplayLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                            supportStartPostponedEnterTransition();
                            MyLog.d("ImageDetail","UserPageActivity onActivityReenter supportStartPostponedEnterTransition");
                            return true;
                        }
                    }
            );
            MyLog.d("ImageDetail"," UserPageActivity onActivityReenter onActivityReenter currentItem = "+ mPicDisplayViewPageCurrPos+",startingPosition = "+mPicDisplayStartPos);
        }else{
            MyLog.d("ImageDetail","UserPageActivity UGCBaseWidgetApp.getInstance() is null");
        }
    }


    public void onEventMainThread(MutiPicItemClickEvent event){
        MyLog.d("ImageDetail", "onEventMainThread event mCurrentClickPos = " + event.mCurrentClickPos);
        // Both positions are set to the tapped index. If the viewer returns without a swipe they
        // stay equal, and the exit callback keeps the default mapping.
        this.mPicDisplayStartPos = event.mCurrentClickPos;
        this.mPicDisplayViewPageCurrPos = event.mCurrentClickPos;
    }
}
