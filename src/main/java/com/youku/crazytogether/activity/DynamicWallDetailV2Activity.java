/*
 * Shows one fan-wall post in detail, either a picture-and-text post or a mood post, with its like,
 * comment and sponsor counts, a sponsor list, and a pager of like, comment and sponsor fragments.
 * onCreate reads the post and its flags from the intent extras, builds the views, then the
 * toolbar. The bind methods copy the post object into the views and run again when a fresh detail
 * response replaces that object. Likes, comments, deletion and the detail fetch go out through
 * LFHttpClient, and EventBus events from elsewhere adjust the counts and the reply target. The
 * activity registers on EventBus while creating and unregisters in onDestroy.
 */
package com.youku.crazytogether.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.common.util.os.CountdownScheduler;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.adapter.DynamicPagerAdapter;
import com.youku.crazytogether.dynamic.EnterLiveRoomWrapperUtil;
import com.youku.crazytogether.fragment.DynamicDetailCommentFragment;
import com.youku.crazytogether.fragment.DynamicDetailLikeFragment;
import com.youku.crazytogether.fragment.DynamicDetailSponsorFragment;
import com.youku.crazytogether.usercard.util.UserCardUtil;
import com.youku.crazytogether.utils.ActionGuard;
import com.youku.crazytogether.widget.DynamicDetailSponsorListLayout;
import com.youku.crazytogether.widget.StickyNavLayout;
import com.youku.crazytogether.widget.animation.OneFrameAnimationView;
import com.youku.crazytogether.widget.animation.SponsorAnimationSurfaceView;
import com.youku.laifeng.fanswall.fansWallShow.SponsorHelper;
import com.youku.laifeng.fanswall.fansWallShow.event.CommentAddEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.FansWallEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.FansWallRefreshEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.SponsorEvent;
import com.youku.laifeng.fanswall.fansWallShow.javabean.CommentInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.CommentRemoveEvent;
import com.youku.laifeng.fanswall.fansWallShow.javabean.DynamicDetailCommentEventObj;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallGraphicObject;
import com.youku.laifeng.fanswall.fansWallShow.javabean.MoodInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.PictureInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.Sponsor;
import com.youku.laifeng.fanswall.fansWallShow.loader.FansWallLoader;
import com.youku.laifeng.fanswall.fansWallShow.util.AccessRightAndRoleUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.CommentLongClickListener;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleIconUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.SponsorHelper2;
import com.youku.laifeng.fanswall.fansWallShow.util.TimeFormatUtil;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomFanWallBtn;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomMultiPicDisplayLayout;
import com.youku.laifeng.fanswall.fansWallShow.widget.FansWallSendLayout;
import com.youku.laifeng.fanswall.mood.MoodConfig;
import com.youku.laifeng.fanswall.publicMessage.event.LocalMessageDeleteEvent;
import com.youku.laifeng.fanswall.publicMessage.model.MoodItem;
import com.youku.laifeng.fanswall.publicMessage.pubUGCLogic.PubMessageManager;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.event.ChatMessageEvent;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.data.EmojiManager;
import com.youku.laifeng.libcuteroom.model.data.UserLevelCache;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.storage.message.LocalMessageManager;
import com.youku.laifeng.libcuteroom.storage.user.SquareUserInfo;
import com.youku.laifeng.libcuteroom.storage.user.UserInfoManager;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.SpanUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.widget.TabViewPager;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.utils.CoinFormatter;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.sword.utils.ViewUtil;
import com.youku.laifeng.ui.LoginNavigator;
import com.youku.util.AppUtils;
import com.youku.util.LoginUtil;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人互动墙详情
 */
public class DynamicWallDetailV2Activity extends android.support.v7.app.c implements View.OnClickListener {
    private Button backBtn;
    TextView sendTv;
    PtrClassicFrameLayout refreshLayout;
    StickyNavLayout stickyNavLayout;
    int navOffset;

    private ImageView publisherPhotoIv;
    private TextView publisherNameTv;
    private ImageView publisherLevelIv;
    private TextView publisherTimeTv;

    private TextView contentTv;
    private CustomMultiPicDisplayLayout picLayout;
    private TextView anchorTv;

    private CustomFanWallBtn loveBtn;
    private CustomFanWallBtn commentBtn;
    private CustomFanWallBtn sponsorBtn;
    private View sponsorDivider;

    DynamicDetailSponsorListLayout sponsorListLayout;
    private TextView likeTv;
    private TextView commentTv;
    private TextView sponsorTv;
    private ImageView likeTabIcon;
    private ImageView commentTabIcon;
    private ImageView sponsorTabIcon;
    private View tabDivider;

    private ImageView anchorPhotosIv;
    private ImageView anchorMoodIv;
    private TextView moodContentTv;

    /**
     * The post being shown. Like, comment and sponsor handling change it in place, and
     * onDetailSuccess replaces it with a new object, so views must be refreshed from whichever
     * instance is current.
     */
    FansWallGraphicObject graphicObject;
    FansWallSendLayout sendLayout;
    /**
     * Text of the comment in flight. onCommentSuccess builds the local CommentInfo from this
     * field, not from the server reply, so it has to hold the sent text until that reply arrives.
     */
    String pendingComment;
    String toUserName;
    /**
     * Reply target for the next comment: anchor id, bid, type and an optional recipient. The
     * comment button resets it to the post itself, and an incoming DynamicDetailCommentEventObj
     * replaces it. onCommentSuccess reads toUserId and toUserName from it.
     */
    DynamicDetailCommentEventObj commentEvent;
    private String feedId;
    private int bid;
    private String anchorId;
    private String uniqueKey;
    private String roomId;
    /**
     * Permission and role bits from the extras. rights decides whether the delete action appears;
     * roles is passed to the fragments and stamped on locally created comments.
     */
    int rights;
    int roles;
    private boolean isSponsorRole;
    /**
     * Chooses the starting tab in initData, and when it is 6 also opens the comment input after a
     * delay. -1 is also the extra's fallback, which lands on the default tab 0.
     */
    int messageType = -1;
    /**
     * True only when the signed-in user is an anchor whose id equals this post's anchor id; the
     * value is passed on to the sponsor fragment.
     */
    private boolean isSponsorAnchor = false;
    /**
     * Read with a fallback of 2. Only the value 1 makes the anchor link finish this screen instead
     * of opening a live room.
     */
    int comeFromLiveRoom;
    private UserCardUtil userCardUtil;

    private int graphicType;
    private Button resendBtn;
    FrameLayout sponsorAnimationLayout;

    SponsorAnimationSurfaceView sponsorAnimationView = null;

    SponsorHelper sponsorHelper = null;

    int sponsorCounter = 0;

    /**
     * 当前选中的tab
     */
    private int currentTab;

    /**
     * fragment for viewpager
     */
    DynamicDetailLikeFragment likeFragment;
    DynamicDetailCommentFragment commentFragment;
    DynamicDetailSponsorFragment sponsorFragment;
    private TabViewPager viewPager;
    private DynamicPagerAdapter pagerAdapter;

    /**
     * Copied from graphicObject.sendIsSuccess(). Value 1 shows the resend button and makes delete
     * remove only the local copy. Value 2 requests the detail at startup. Any other value shows no
     * resend button and deletes on the server.
     */
    int sendStatus;

    boolean sponsorPressed = false;
    long pressStartTime = 0L;
    boolean longPressed = false;
    boolean firstSponsor = true;
    boolean sponsorEnabled = true;
    Thread sponsorThread = null;
    Rect touchRect = null;
    boolean animationStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dynamic_detail_activity_v2);
        // initData must run first: it fills graphicObject, messageType, currentTab and the role
        // flags that initViews reads. initToolbar comes last because it reads rights.
        initData();
        initViews();
        initToolbar();
    }

    /**
     * Registers with EventBus before anything else, then copies ids, rights and roles from the
     * extras and from the parcelled post under the key obj; the post must be present, or getType
     * on null throws. roomId falls back to the extras' roomId when the post carries none.
     */
    private void initData() {
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        comeFromLiveRoom = bundle.getInt("comeFromLiveRoomDetail", 2);
        graphicObject = bundle.getParcelable("obj");
        graphicType = graphicObject.getType();

        bid = graphicObject.getBid();
        anchorId = graphicObject.aID;
        roomId = graphicObject.roomId;
        if (TextUtils.isEmpty(roomId)) {
            roomId = bundle.getString("roomId");
        }
        feedId = graphicObject.getFeedId();
        uniqueKey = graphicObject.getUniqueKey();
        rights = bundle.getInt("rights");
        roles = bundle.getInt("roles");
        messageType = bundle.getInt("dynamic_message_type", -1);
        isSponsorRole = RoleIconUtil.hasRole(graphicObject.role, RoleIconUtil.SPONSOR_ROLE);
        sponsorHelper = new SponsorHelper(this);
        sponsorHelper.init();

        // Maps messageType to the starting tab: 5 and 6 open comments (6 also reads the
        // commentInfo parcelable), 9 opens sponsors, and 8 and every other value open likes. Tab 2
        // only exists when initViewPager adds the sponsor fragment, which it decides separately.
        switch (messageType) {
            case 5:
                currentTab = 1;
                break;
            case 6:
                currentTab = 1;
                commentEvent = bundle.getParcelable("commentInfo");
                break;
            case 8:
                currentTab = 0;
                break;
            case 9:
                currentTab = 2;
                break;
            default:
                currentTab = 0;
                break;
        }

        // All three conditions are needed: a non-null own id, the anchor flag, and equality with
        // the post's anchor id. An anchor viewing another anchor's post stays false.
        String anchorSelfId = UserInfo.getInstance().getUserInfo().getId();
        boolean isAnchor = UserInfo.getInstance().getUserInfo().isAnchor();
        if (anchorSelfId != null && isAnchor && anchorSelfId.equals(anchorId)) {
            isSponsorAnchor = true;
        }

        sendStatus = graphicObject.sendIsSuccess();
    }

    /**
     * Wires the widgets in a fixed order. initTabs must run before the bind methods because
     * binding writes the like, comment and sponsor tab labels. The graphic or mood stub must be
     * inflated before binding because it supplies the publisher views and sponsorListLayout.
     */
    private void initViews() {
        initRefreshLayout();
        LinearLayout graphicLayout = (LinearLayout) findViewById(R.id.dynamic_detail_graphic_ayout);
        LinearLayout moodLayout = (LinearLayout) findViewById(R.id.dynamic_detail_mood_layout);
        
        resendBtn = (Button) findViewById(R.id.resend_button);
        // Only a post whose sendStatus is 1 gets a visible resend button, and the click listener
        // is attached only in that case.
        if (sendStatus != 1) {
            ViewUtil.setGone(resendBtn, true);
        } else {
            ViewUtil.setGone(resendBtn, false);
            resendBtn.setOnClickListener(this);
        }

        sponsorAnimationLayout = (FrameLayout)findViewById(R.id.sponsor_animation_frame_layout);
        sponsorBtn = (CustomFanWallBtn) findViewById(R.id.dynamic_sponsor_btn);
        sponsorBtn.setOnTouchListener(new SponsorTouchListener(this, graphicObject));
        commentBtn = (CustomFanWallBtn) findViewById(R.id.dynamic_comment_btn);
        commentBtn.setOnClickListener(this);
        loveBtn = (CustomFanWallBtn) findViewById(R.id.dynamic_love_btn);
        loveBtn.setOnClickListener(this);
        sponsorDivider = findViewById(R.id.dynamic_sponsor_diver);

        sendLayout = (FansWallSendLayout) findViewById(R.id.input_comment_layout);
        sendLayout.setBackEnable(true);
        sendLayout.setBackCloseSoftInputLinstener(new CloseSoftInputListener(this));

        sendLayout.setSendCommentListener(new SendCommentListener(this));

        // For messageType 6 the reply target comes from the extras when present. Otherwise it
        // defaults to the post itself with no recipient, so sendComment adds no toUser parameter.
        if (messageType == 6) {
            if (commentEvent != null) {
                this.toUserName = commentEvent.toUserName;
            } else {
                DynamicDetailCommentEventObj commentEventObj = new DynamicDetailCommentEventObj();
                commentEventObj.anchorId = graphicObject.aID;
                commentEventObj.bid = graphicObject.getBid();
                commentEventObj.type = graphicObject.getType();
                this.commentEvent = commentEventObj;
            }

            // CommentDelayRunnable runs 500 ms later on the UI thread through sendLayout's
            // handler, after onCreate has returned.
            sendLayout.postDelayed(new CommentDelayRunnable(this), 500);

        }
        initTabs();
        initViewPager();

        // graphicType 1 inflates and binds the picture-and-text stub, and 4 the mood stub; each
        // branch hides the other container. Both branches assign sponsorListLayout, which the two
        // calls after this block use.
        if (graphicType == 1) {
            ViewUtil.setGone(graphicLayout, false);
            ViewUtil.setGone(moodLayout, true);
            initGraphicLayout();

            bindGraphicData(graphicObject);
        } else if (graphicType == 4) {
            ViewUtil.setGone(graphicLayout, true);
            ViewUtil.setGone(moodLayout, false);
            initMoodLayout();

            bindMoodData(graphicObject);

        }
        sponsorListLayout.setRoomId(roomId);
        sponsorListLayout.setFrameLayout(sponsorAnimationLayout);

        stickyNavLayout = (StickyNavLayout)findViewById(R.id.sticky_nav_layout);
        final ScrollView topLayout = (ScrollView)findViewById(R.id.id_stickynavlayout_topview);
        final LinearLayout topContentLayout = (LinearLayout)findViewById(R.id.id_stickynavlayout_top_layout);
        final LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        // ScrollLayoutRunnable is queued on topLayout, so it runs after onCreate returns, with the
        // top content layout, its layout params and the scroll view.
        topLayout.post(new ScrollLayoutRunnable(this, topContentLayout, contentParams, topLayout));

        // Only sendStatus 2 fetches the detail at startup; onDetailSuccess rebinds the views from
        // such a response.
        if (sendStatus == 2) {
            requestDetail(graphicObject.getBid(), graphicObject.getType());
        }
    }
    
    /**
     * Inflates the picture-and-text stub. A ViewStub can be inflated only once, so this must not
     * run twice. Publisher views are looked up on the whole activity; content, anchor link,
     * pictures and sponsor list are looked up on the inflated view only.
     */
    private void initGraphicLayout() {
        ViewStub viewStub = ButterKnife.findById(this, R.id.layout_dynamic_detail_graphic_vs);
        View inflaterView = viewStub.inflate();
        publisherPhotoIv = (ImageView) findViewById(R.id.dynamic_publisher_photo_iv);
        publisherNameTv = (TextView) findViewById(R.id.dynamic_publisher_name_tv);
        publisherLevelIv = (ImageView) findViewById(R.id.dynamic_publisher_level_iv);
        publisherTimeTv = (TextView) findViewById(R.id.dynamic_publisher_time_tv);

        contentTv = (TextView) inflaterView.findViewById(R.id.dynamic_detal_content_tv);
        anchorTv = (TextView) inflaterView.findViewById(R.id.dynamic_achor_tv);
        anchorTv.setOnClickListener(this);
        picLayout = (CustomMultiPicDisplayLayout) inflaterView.findViewById(R.id.dynamic_detail_pic_layout);

        sponsorListLayout = (DynamicDetailSponsorListLayout) inflaterView.findViewById(R.id.dynamic_wall_sponsor_list_layout);

        publisherPhotoIv.setOnClickListener(this);
        publisherNameTv.setOnClickListener(this);
    }

    /**
     * Mood counterpart of initGraphicLayout. It inflates the mood stub once and takes the anchor
     * photo, mood icon, mood text and the mood sponsor list from it; the sponsor list has its own
     * id here. The publisher avatar and name are routed to onClick, which opens the user card.
     */
    private void initMoodLayout() {
        ViewStub moodViewStub = ButterKnife.findById(this, R.id.layout_dynamic_detail_mood_vs);
        View inflaterMoodView = moodViewStub.inflate();

        publisherPhotoIv = (ImageView) findViewById(R.id.dynamic_publisher_photo_iv);
        publisherNameTv = (TextView) findViewById(R.id.dynamic_publisher_name_tv);
        publisherLevelIv = (ImageView) findViewById(R.id.dynamic_publisher_level_iv);
        publisherTimeTv = (TextView) findViewById(R.id.dynamic_publisher_time_tv);
        anchorPhotosIv = (ImageView) inflaterMoodView.findViewById(R.id.ancher_photos);
        anchorMoodIv = (ImageView) inflaterMoodView.findViewById(R.id.ancher_mood);
        moodContentTv = (TextView) inflaterMoodView.findViewById(R.id.mood_content_tv);

        sponsorListLayout = (DynamicDetailSponsorListLayout) inflaterMoodView.findViewById(R.id.dynamic_wall_sponsor_list_layout_mood);
        publisherPhotoIv.setOnClickListener(this);
        publisherNameTv.setOnClickListener(this);
    }

    /**
     * Configures the pull-to-refresh frame, with PtrRefreshHandler holding this activity as its
     * handler.
     */
    private void initRefreshLayout() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.dynamic_wall_detail_ptr_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        PtrHandler handler = new PtrRefreshHandler(this);
        refreshLayout.setPtrHandler(handler);

        // Resistance 1.7 makes the content move slower than the finger. Refresh fires once the
        // pull passes 1.2 times the header height, and because pull-to-refresh is off it fires on
        // release rather than while pulling. The header stays shown during refresh.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);  // 刷新头部恢复的时间
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);

        refreshLayout.setEnabledNextPtrAtOnce(true);
    }

    /**
     * Finds the three tab labels and their indicator icons and places each icon with a left
     * margin. The sponsor label and divider are hidden unless the post has the sponsor role and a
     * feed id, which is the same condition under which initViewPager adds the sponsor fragment.
     */
    private void initTabs() {
        likeTv = (TextView) findViewById(R.id.tab_like_tv);
        likeTv.setOnClickListener(this);
        commentTv = (TextView) findViewById(R.id.tab_comment_tv);
        commentTv.setOnClickListener(this);
        sponsorTv = (TextView) findViewById(R.id.tab_sponsor_tv);
        sponsorTv.setOnClickListener(this);

        tabDivider = findViewById(R.id.tab_diver);

        likeTabIcon = (ImageView) findViewById(R.id.like_tab_iv);
        commentTabIcon = (ImageView) findViewById(R.id.comment_tab_iv);
        sponsorTabIcon = (ImageView) findViewById(R.id.sponsor_tab_iv);

        int dividerWidth = DensityUtil.dip2px(1f);
        int tabIconHalfWidth = DensityUtil.dip2px(6.75f);
        int screenWidth = DensityUtil.getScreenWidth(this);
        // Worked example, assuming dip2px(1f) gives 3 and dip2px(6.75f) gives 20 on a 1080 px
        // screen. Two tabs: tabWidth is (1080-3)/2 = 538, so the like icon sits at 269-20 = 249
        // and the comment icon at 538+3+269-20 = 790.
        int tabWidth;
        // each tab indicator is centered under its tab
        if (!isSponsorRole || TextUtils.isEmpty(feedId)) {
            ViewUtil.setGone(sponsorTv, true);
            ViewUtil.setGone(tabDivider, true);
            tabWidth = (screenWidth - dividerWidth) / 2;
        } else {
            ViewUtil.setGone(sponsorTv, false);
            ViewUtil.setGone(tabDivider, false);
            // With three tabs two 1 dp dividers come off the width: (1080-3-3)/3 = 358. That puts
            // like at 179-20 = 159, comment at 358+3+179-20 = 520, and sponsor at 716+179-20+3+3 =
            // 881.
            tabWidth = (screenWidth - dividerWidth - DensityUtil.dip2px(1f)) / 3;

            RelativeLayout.LayoutParams sponsorParams = (RelativeLayout.LayoutParams) sponsorTabIcon.getLayoutParams();
            sponsorParams.leftMargin = tabWidth * 2 + tabWidth / 2 - tabIconHalfWidth + DensityUtil.dip2px(1f) + dividerWidth;
            sponsorTabIcon.setLayoutParams(sponsorParams);
        }

        RelativeLayout.LayoutParams likeParams = (RelativeLayout.LayoutParams) likeTabIcon.getLayoutParams();
        likeParams.leftMargin = tabWidth / 2 - tabIconHalfWidth;
        likeTabIcon.setLayoutParams(likeParams);

        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) commentTabIcon.getLayoutParams();
        contentParams.leftMargin = tabWidth + DensityUtil.dip2px(1f) + tabWidth / 2 - tabIconHalfWidth;
        commentTabIcon.setLayoutParams(contentParams);

        // Highlights only the starting tab. selectTab later moves the highlight based on
        // currentTab, so the colors and visibilities set here must match currentTab.
        switch (currentTab) {
            case 0:
                likeTv.setTextColor(getResources().getColor(R.color.color_2d2d2d));
                ViewUtil.setGone(likeTabIcon, false);
                break;
            case 1:
                commentTv.setTextColor(getResources().getColor(R.color.color_2d2d2d));
                ViewUtil.setGone(commentTabIcon, false);
                break;
            case 2:
                sponsorTv.setTextColor(getResources().getColor(R.color.color_2d2d2d));
                ViewUtil.setGone(sponsorTabIcon, false);
                break;
        }
    }

    /**
     * Builds the fragments in the fixed order like, comment, optional sponsor. A page index
     * therefore equals the tab index used by currentTab, selectTab and refreshFragments.
     */
    private void initViewPager() {
        viewPager = (TabViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        likeFragment = DynamicDetailLikeFragment.newInstance(0, bid, graphicType, this.anchorId, roles, roomId);
        fragments.add(likeFragment);
        commentFragment = DynamicDetailCommentFragment.newInstance(this.uniqueKey, bid, graphicType, this.anchorId, rights, roomId);
        fragments.add(commentFragment);
        if (isSponsorRole && !TextUtils.isEmpty(feedId)) {
            sponsorFragment = DynamicDetailSponsorFragment.newInstance(feedId, bid, graphicType, this.anchorId, roles, isSponsorAnchor, roomId);
            fragments.add(sponsorFragment);
        }
        pagerAdapter = new DynamicPagerAdapter(f(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.a(pageChangeListener);
        // With at most three pages, an offscreen limit of 2 keeps every page alive, so
        // refreshFragments can call fragments that are not on screen.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(currentTab);
    }

    int pageNumber = 1;

    /**
     * Moves the highlight from currentTab to position: hides the old icon and greys its label,
     * shows the new icon and darkens its label, then stores position. Does nothing when position
     * is already the current tab.
     */
    private void selectTab(int position) {
        if (currentTab != position) {
           switch(currentTab) {
               case 0:
                   ViewUtil.setGone(likeTabIcon, true);
                   likeTv.setTextColor(getResources().getColor(R.color.color_828282));
                   break;
               case 1:
                   ViewUtil.setGone(commentTabIcon, true);
                   commentTv.setTextColor(getResources().getColor(R.color.color_828282));
                   break;
               case 2:
                   ViewUtil.setGone(sponsorTabIcon, true);
                   sponsorTv.setTextColor(getResources().getColor(R.color.color_828282));
                   break;
           }

            switch (position) {
                case 0:
                    ViewUtil.setGone(likeTabIcon, false);
                    likeTv.setTextColor(getResources().getColor(R.color.color_2d2d2d));
                    break;
                case 1:
                    ViewUtil.setGone(commentTabIcon, false);
                    commentTv.setTextColor(getResources().getColor(R.color.color_2d2d2d));
                    break;
                case 2:
                    ViewUtil.setGone(sponsorTabIcon, false);
                    sponsorTv.setTextColor(getResources().getColor(R.color.color_2d2d2d));
                    break;
            }

            this.currentTab = position;
        }

    }

    /**
     * Copies a mood post into the header and tab labels. The sponsor button and divider are hidden
     * up front and shown again only when feedId is non-empty. The sponsor list needs both the
     * sponsor role and a feed id.
     */
    private void bindMoodData(FansWallGraphicObject fansWallGraphicObject) {
        // 头像
        String anchorFurl = fansWallGraphicObject.anchorFurl;

        RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) publisherNameTv.getLayoutParams();
        RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) publisherTimeTv.getLayoutParams();
        ViewUtil.setGone(sponsorBtn, true);
        ViewUtil.setGone(sponsorDivider, true);
        // Without an avatar URL the photo is hidden and name and time are re-anchored to the
        // parent. addRule with 0 clears a rule, so the photo-relative rules set by the other
        // branch do not linger after a rebind.
        if (TextUtils.isEmpty(anchorFurl)) {
            ViewUtil.setGone(publisherPhotoIv, true);

            nameParams.addRule(RelativeLayout.RIGHT_OF, 0);
            nameParams.addRule(RelativeLayout.ALIGN_TOP, 0);
            nameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            nameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            nameParams.leftMargin = DensityUtil.dip2px(0f);
            publisherNameTv.setLayoutParams(nameParams);

            timeParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
            timeParams.addRule(RelativeLayout.BELOW, 0);
            timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            timeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            timeParams.rightMargin = DensityUtil.dip2px(10f);
            timeParams.topMargin = 0;
            publisherTimeTv.setLayoutParams(timeParams);
        } else {
            ViewUtil.setGone(publisherPhotoIv, false);
            nameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            nameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            nameParams.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
            nameParams.addRule(RelativeLayout.ALIGN_TOP, R.id.dynamic_publisher_photo_iv);
            nameParams.leftMargin = DensityUtil.dip2px(10f);
            publisherNameTv.setLayoutParams(nameParams);

            timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            timeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            timeParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.dynamic_publisher_name_tv);
            timeParams.addRule(RelativeLayout.BELOW, R.id.dynamic_publisher_name_tv);
            timeParams.topMargin = DensityUtil.dip2px(5f);
            timeParams.rightMargin = DensityUtil.dip2px(0f);
            publisherTimeTv.setLayoutParams(timeParams);

            // The tag holds the last loaded URL, so a rebind with the same URL skips both image
            // loads, including the anchor photo.
            if (publisherPhotoIv.getTag() == null || !anchorFurl.equals(publisherPhotoIv.getTag())) {
                publisherPhotoIv.setTag(anchorFurl);
                ImageLoader.getInstance().displayImage(anchorFurl, publisherPhotoIv, LiveBaseApplication.getInstance().getPortraitOptions(), null);
                ImageLoader.getInstance().displayImage(anchorFurl, anchorPhotosIv, LiveBaseApplication.getInstance().getUserFaceOptions());
            }
        }

        // 用户名字
        String name = fansWallGraphicObject.nn;

        if (TextUtils.isEmpty(name)) {
            publisherNameTv.setText("");
        } else {
            publisherNameTv.setText(name);
        }

        // 时间
        publisherTimeTv.setText(TimeFormatUtil.format(fansWallGraphicObject.getTime()));

        // 等级
        String userLevel = fansWallGraphicObject.al;
        // al is parsed with a fallback of 0, so a missing or non-numeric level hides the icon. A
        // positive level still needs a cached bitmap from UserLevelCache before anything is shown.
        int level = NumberUtil.parseInt(userLevel, 0);
        if (level > 0) {
            Bitmap levelBitmap = UserLevelCache.getInstance().getLevelBitmap(String.valueOf(userLevel));
            if (levelBitmap != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) publisherLevelIv.getLayoutParams();
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                publisherLevelIv.setLayoutParams(layoutParams);
                publisherLevelIv.setVisibility(View.VISIBLE);
                publisherLevelIv.setImageBitmap(levelBitmap);
            } else {
                publisherLevelIv.setVisibility(View.GONE);
            }
        } else {
            publisherLevelIv.setVisibility(View.GONE);
        }

        // 点赞
        boolean blike = fansWallGraphicObject.liked;
        if (blike) {
            loveBtn.setImageDrawable(R.drawable.fans_love_on);
        } else {
            loveBtn.setImageDrawable(R.drawable.fans_love_normal);
        }
        // 点赞数
        int likeNum = fansWallGraphicObject.ln;
        // Counts are formatted by CoinFormatter. A count of zero or below shows the plain tab
        // label instead of the numbered string; the same rule applies to comments and sponsors.
        String likeNumStr = CoinFormatter.format(String.valueOf(likeNum));
        if (likeNum > 0) {
            likeTv.setText(String.format(getString(R.string.lf_dynamic_detail_like_num), likeNumStr));
        } else {
            likeTv.setText(R.string.fans_wall_like);
        }

        // The unique key is stored with the button's own id as the tag key. The button is
        // re-enabled here, undoing the disable that onClick applies when a like is sent.
        loveBtn.setTag(R.id.dynamic_love_btn, fansWallGraphicObject.getUniqueKey());
        loveBtn.setEnabled(true);

        // 评论数
        int commentNum = fansWallGraphicObject.cn;
        String commentNumStr = CoinFormatter.format(String.valueOf(commentNum));
        if (commentNum > 0) {
            commentTv.setText(String.format(getString(R.string.lf_dynamic_detail_comment_num), commentNumStr));
        } else {
            commentTv.setText(R.string.fans_wall_comment);
        }

        MoodInfo moodInfo = fansWallGraphicObject.moodInfo;
        if (moodInfo != null) {
            // Web URLs in the mood text become links through the auto-link mask. The text is run
            // through EmojiManager and SpanUtil so emoji codes render as images.
            moodContentTv.setAutoLinkMask(Linkify.WEB_URLS);
            String moodText = moodInfo.desc;
            if (TextUtils.isEmpty(moodText)) {
                moodContentTv.setText("");
            } else {
                SpannableString moodContinsEmojiText = SpanUtil.build(EmojiManager.getInstance().parse(moodText), "", null);
                moodContentTv.setText(moodContinsEmojiText);
            }

            // The mood icon is resolved by drawable name at run time. getIdentifier returns 0 when
            // no such drawable exists, and then the previous image stays.
            MoodItem moodItem = MoodConfig.getMood(moodInfo.moodId);
            if (moodItem != null){
                String drawableName = moodItem.drawableName;
                int resId = getResources().getIdentifier(drawableName, "drawable", getPackageName());
                if (resId > 0) {
                    Drawable drawable = getResources().getDrawable(resId);
                    anchorMoodIv.setImageDrawable(drawable);
                }
            }
        } else {
            moodContentTv.setText("");
        }


        if (!TextUtils.isEmpty(feedId)) {
            ViewUtil.setGone(sponsorBtn, false);
            ViewUtil.setGone(sponsorDivider, false);


            int sponsorNum = fansWallGraphicObject.spNum;
            String sponsorNumStr = CoinFormatter.format(String.valueOf(sponsorNum));
            if (sponsorNum > 0) {
                sponsorTv.setText(String.format(getString(R.string.lf_dynamic_detail_sponsor_num), sponsorNumStr));
            } else {
                sponsorTv.setText(R.string.fans_wall_sponsor);
            }
        } else {
            ViewUtil.setGone(sponsorBtn, true);
            ViewUtil.setGone(sponsorDivider, true);
        }
        //资助列表
        sponsorListLayout.setAnchorInfo(feedId, uniqueKey);
        if (isSponsorRole && !TextUtils.isEmpty(feedId)) {
            ViewUtil.setGone(sponsorListLayout, false);
            int sponsorNum = fansWallGraphicObject.spNum;
            sponsorListLayout.setSponsorListNum(sponsorNum);

            sponsorListLayout.setDynamicDetailSponsorList(fansWallGraphicObject.sponsorList);
        } else {
            ViewUtil.setGone(sponsorListLayout, true);
        }
    }
    
    /**
     * Picture-and-text counterpart of bindMoodData. It differs in the badge beside the name and in
     * who decides the sponsor button. A sponsor-role post shows a level bitmap and may show the
     * sponsor button. Any other post shows a 17 dp role icon and always hides the sponsor button.
     */
    private void bindGraphicData(FansWallGraphicObject fansWallGraphicObject) {
        // 头像
        String furl = fansWallGraphicObject.furl;

        RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) publisherNameTv.getLayoutParams();
        RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) publisherTimeTv.getLayoutParams();
        if (TextUtils.isEmpty(furl)) {
            ViewUtil.setGone(publisherPhotoIv, true);

            nameParams.addRule(RelativeLayout.RIGHT_OF, 0);
            nameParams.addRule(RelativeLayout.ALIGN_TOP, 0);
            nameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            nameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            nameParams.leftMargin = DensityUtil.dip2px(0f);
            publisherNameTv.setLayoutParams(nameParams);

            timeParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
            timeParams.addRule(RelativeLayout.BELOW, 0);
            timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            timeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            timeParams.rightMargin = DensityUtil.dip2px(10f);
            timeParams.topMargin = 0;
            publisherTimeTv.setLayoutParams(timeParams);
        } else {
            ViewUtil.setGone(publisherPhotoIv, false);
            nameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            nameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            nameParams.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
            nameParams.addRule(RelativeLayout.ALIGN_TOP, R.id.dynamic_publisher_photo_iv);
            nameParams.leftMargin = DensityUtil.dip2px(10f);
            publisherNameTv.setLayoutParams(nameParams);

            timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            timeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            timeParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.dynamic_publisher_name_tv);
            timeParams.addRule(RelativeLayout.BELOW, R.id.dynamic_publisher_name_tv);
            timeParams.topMargin = DensityUtil.dip2px(5f);
            timeParams.rightMargin = DensityUtil.dip2px(0f);
            publisherTimeTv.setLayoutParams(timeParams);

            // Same tag check as the mood path: only a changed URL triggers a new avatar load.
            if (publisherPhotoIv.getTag() == null || !furl.equals(publisherPhotoIv.getTag())) {
                publisherPhotoIv.setTag(furl);
                ImageLoader.getInstance().displayImage(furl, publisherPhotoIv, LiveBaseApplication.getInstance().getPortraitOptions(), null);
            }
        }

        // 用户名字
        String name = fansWallGraphicObject.nn;

        if (TextUtils.isEmpty(name)) {
            publisherNameTv.setText("");
        } else {
            publisherNameTv.setText(name);
        }

        // 时间
        publisherTimeTv.setText(TimeFormatUtil.format(fansWallGraphicObject.getTime()));

        // 等级
        int role = fansWallGraphicObject.role;
        String userLevel = fansWallGraphicObject.al;

        if (isSponsorRole) {
            int level = NumberUtil.parseInt(userLevel, 0);
            if (level > 0) {
                Bitmap levelBitmap = UserLevelCache.getInstance().getLevelBitmap(String.valueOf(userLevel));
                if (levelBitmap != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) publisherLevelIv.getLayoutParams();
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    publisherLevelIv.setLayoutParams(layoutParams);
                    publisherLevelIv.setVisibility(View.VISIBLE);
                    publisherLevelIv.setImageBitmap(levelBitmap);
                } else {
                    publisherLevelIv.setVisibility(View.GONE);
                }
            } else {
                publisherLevelIv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(feedId)) {
                ViewUtil.setGone(sponsorBtn, false);
                ViewUtil.setGone(sponsorDivider, false);

                int sponsorNum = fansWallGraphicObject.spNum;
                String sponsorNumStr = CoinFormatter.format(String.valueOf(sponsorNum));
                if (sponsorNum > 0) {
                    sponsorTv.setText(String.format(getString(R.string.lf_dynamic_detail_sponsor_num), sponsorNumStr));
                } else {
                    sponsorTv.setText(R.string.fans_wall_sponsor);
                }
            } else {
                ViewUtil.setGone(sponsorBtn, true);
                ViewUtil.setGone(sponsorDivider, true);
            }

        } else {
            // getRoleIcon returning -1 means there is no icon for the role, so the badge is
            // hidden.
            int resId = RoleIconUtil.getRoleIcon(role);

            if (resId == -1) {
                publisherLevelIv.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) publisherLevelIv.getLayoutParams();
                layoutParams.width = DensityUtil.dip2px(17);
                layoutParams.height = DensityUtil.dip2px(17);
                publisherLevelIv.setLayoutParams(layoutParams);
                publisherLevelIv.setVisibility(View.VISIBLE);
                publisherLevelIv.setImageResource(resId);
            }

            ViewUtil.setGone(sponsorBtn, true);
            ViewUtil.setGone(sponsorDivider, true);
        }

        // 点赞
        boolean blike = fansWallGraphicObject.liked;
        if (blike) {
            loveBtn.setImageDrawable(R.drawable.fans_love_on);
        } else {
            loveBtn.setImageDrawable(R.drawable.fans_love_normal);
        }
        // 点赞数
        int likeNum = fansWallGraphicObject.ln;
        String likeNumStr = CoinFormatter.format(String.valueOf(likeNum));
        if (likeNum > 0) {
            likeTv.setText(String.format(getString(R.string.lf_dynamic_detail_like_num), likeNumStr));
        } else {
            likeTv.setText(R.string.fans_wall_like);
        }

        loveBtn.setTag(R.id.dynamic_love_btn, fansWallGraphicObject.getUniqueKey());
        loveBtn.setEnabled(true);

        // 评论数
        int commentNum = fansWallGraphicObject.cn;
        String commentNumStr = CoinFormatter.format(String.valueOf(commentNum));
        if (commentNum > 0) {
            commentTv.setText(String.format(getString(R.string.lf_dynamic_detail_comment_num), commentNumStr));
        } else {
            commentTv.setText(R.string.fans_wall_comment);
        }

        // The whole picture list is handed to picLayout in one call.
        List<PictureInfo> picUrls = fansWallGraphicObject.pictureInfos;
        picLayout.setPictures(picUrls);

        //content
        contentTv.setAutoLinkMask(Linkify.WEB_URLS);
        String content = fansWallGraphicObject.getContent();
        if (TextUtils.isEmpty(content)) {
            // An empty body hides the text view entirely instead of leaving a blank line.
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            SpannableString contentContinsEmojiText = SpanUtil.build(EmojiManager.getInstance().parse(content), "", null);
            contentTv.setText(contentContinsEmojiText);
        }

        contentTv.setOnLongClickListener(new CommentLongClickListener(this, fansWallGraphicObject, true));
        
        // anchor
        String anchorName = fansWallGraphicObject.anchorName;
        // The anchor line is built from a localized template formatted with Locale.CHINA. The
        // name's length is passed with it to SponsorHelper2.setAnchorText. A null anchorName would
        // throw here.
        String anchorContent = String.format(Locale.CHINA, getString(R.string.lf_dynamic_about_anchor), anchorName);
        SponsorHelper2.setAnchorText(anchorTv, anchorContent, anchorName.length(), this);

        //资助列表
        sponsorListLayout.setAnchorInfo(feedId, uniqueKey);
        if (isSponsorRole && !TextUtils.isEmpty(feedId)) {
            ViewUtil.setGone(sponsorListLayout, false);
            int sponsorNum = fansWallGraphicObject.spNum;
            sponsorListLayout.setSponsorListNum(sponsorNum);
            sponsorListLayout.setDynamicDetailSponsorList(fansWallGraphicObject.sponsorList);
        } else {
            ViewUtil.setGone(sponsorListLayout, true);
        }
    }


    /**
     * Fills the toolbar with a custom header titled with the detail title. Its right-hand send
     * view is relabelled as delete and shown only when rights include RoleIconUtil.RIGHT_DELETE.
     * Taps on it and on back go to onClick.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.dynamic_detail_toolbar);
        View headerView = getLayoutInflater().inflate(R.layout.layout_actionbar_ugcpicture_public, null);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        lp.setMargins(0, 0, 0, 0);
        headerView.setLayoutParams(lp);

        toolbar.addView(headerView);
        TextView mTitleTV = (TextView) headerView.findViewById(R.id.title);
        mTitleTV.setText(getResources().getString(R.string.app_fans_wall_detail_title));

        sendTv = (TextView) headerView.findViewById(R.id.send);
        sendTv.setText(getResources().getString(R.string.app_delete));
        sendTv.setOnClickListener(this);

        if (RoleIconUtil.hasRight(rights, RoleIconUtil.RIGHT_DELETE)) {
            sendTv.setVisibility(View.VISIBLE);
        } else {
            sendTv.setVisibility(View.GONE);
        }

        backBtn = (Button) headerView.findViewById(R.id.back);
        backBtn.setOnClickListener(this);

    }

    /**
     * Dispatches by view id. Login-gated actions send the user to login and stop there.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Hands the stored message to PubMessageManager for sending again and leaves the
            // screen at once.
            case R.id.resend_button:
                PubMessageManager.getInstance().sendTextTo(uniqueKey, anchorId);
                
                finish();
                break;
                case R.id.back:
                // The input layout is hidden first so it is not left open while the activity
                // finishes. The left fade transition is applied after finish.
                if (sendLayout != null && sendLayout.getVisibility() == View.VISIBLE) {
                    sendLayout.hideLayout();
                }
                finish();
                overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
                break;
            case R.id.dynamic_publisher_photo_iv:
            case R.id.dynamic_publisher_name_tv:
                if (userCardUtil == null) {
                    userCardUtil = new UserCardUtil(this);
                }
                // The user card needs a numeric room id. isDigitsOnly guards parseInt, and an
                // empty room id makes the tap do nothing.
                if (!TextUtils.isEmpty(roomId) && TextUtils.isDigitsOnly(roomId)) {
                    userCardUtil.requestUserCard(Integer.parseInt(roomId), graphicObject.pID);
                }

                break;
            case R.id.dynamic_love_btn:
                if (!LoginUtil.isLoggedIn()) {
                    LoginUtil.goLogin();
                    break;
                }
                if (ActionGuard.shouldBlock(this)) {
                    break;
                }
                // Only an unliked post reacts. The count, icon and label update at once, and the
                // button is disabled until the next bind. A CommentRemoveEvent carrying the post's
                // ids is posted, then the like request goes out. A post already liked ignores the
                // tap. Example: ln 9 becomes 10 and the label shows the formatted 10.
                boolean blike = graphicObject.liked;

                if (!blike) {
                    MobclickAgent.onEvent(this, "dynamic_like_click");
                    CustomFanWallBtn btn = (CustomFanWallBtn) view;
                    btn.playBounceAnimation();
                    btn.setEnabled(false);

                    graphicObject.ln = graphicObject.ln + 1;
                    graphicObject.liked = true;
                    loveBtn.setImageDrawable(R.drawable.fans_love_on);
                    String likeNumStr = CoinFormatter.format(String.valueOf(graphicObject.ln));
                    likeTv.setText(String.format(getString(R.string.lf_dynamic_detail_like_num), likeNumStr));

                    CommentRemoveEvent likeEvent = new CommentRemoveEvent(graphicObject.getBid(), graphicObject.getType(), graphicObject.aID, graphicObject.getUniqueKey());
                    EventBus.getDefault().post(likeEvent);

                    requestLike();
                }
                break;
            case R.id.dynamic_comment_btn:
                if (!LoginUtil.isLoggedIn()) {
                    LoginUtil.goLogin();
                    break;
                }
                sendLayout.showInput(null);
                
                // Opening the input from the comment button targets the post itself: a fresh event
                // with no recipient replaces any earlier reply target.
                DynamicDetailCommentEventObj obj = new DynamicDetailCommentEventObj();
                obj.anchorId = graphicObject.aID;
                obj.bid = graphicObject.getBid();
                obj.type = graphicObject.getType();
                this.commentEvent = obj;
                break;
            case R.id.send:
                // Without a network connection the delete dialog is not offered;
                // LoginNavigator.show is called and the method returns.
                if (!NetWorkUtil.isNetworkConnected(this)) {
                    LoginNavigator.show(this, "");
                    return;
                }
                showDeleteDialog();
                break;
            // Tab labels only move the pager. Index 2 is reachable only when the sponsor label is
            // visible, which initTabs ties to the sponsor fragment existing.
            case R.id.tab_like_tv:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_comment_tv:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab_sponsor_tv:
                viewPager.setCurrentItem(2);
                break;
            case R.id.dynamic_achor_tv:
                // When comeFromLiveRoom is 1 the anchor link just closes this screen. Otherwise,
                // unless ActionGuard blocks it, it opens the anchor's room by anchorId.
                if (comeFromLiveRoom == 1) {
                    finish();
                } else {
                    if (ActionGuard.shouldBlock(this)) {
                        break;
                    }
                    MobclickAgent.onEvent(this, "dynamic_enterdynamic_fromattention");
                    EnterLiveRoomWrapperUtil enterLiveRoomWrapperUtil = new EnterLiveRoomWrapperUtil(this);
                    enterLiveRoomWrapperUtil.enterRoomById(anchorId);
                }
                break;
        }
    }

    /**
     * show() comes before setContentView because AlertDialog installs its own content when shown;
     * setting the custom layout afterwards keeps it. The width is the display width minus 36 dp
     * per side: on a 1080 px display at density 3 that is 1080 - 216 = 864 px. The confirm and
     * cancel listeners each hold this activity and the dialog.
     */
    private void showDeleteDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.width = display.getWidth() - DensityUtil.dip2px(36 * 2);
        alertDialog.getWindow().setAttributes(lp);
        alertDialog.setContentView(R.layout.channel_managment_dialog_layout);
        final TextView titleView = (TextView) alertDialog.findViewById(R.id.dialog_title);
        TextView messageView = (TextView) alertDialog.findViewById(R.id.dialog_message);
        titleView.setText("");
        messageView.setText("");

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);

        Button confirmBtn = (Button) alertDialog.findViewById(R.id.btn_confirm);
        Button cancelBtn = (Button) alertDialog.findViewById(R.id.btn_cancel);
        confirmBtn.setOnClickListener(new ConfirmDeleteListener(this, alertDialog));
        cancelBtn.setOnClickListener(new CancelDeleteListener(this, alertDialog));
    }

    /**
     * Takes one of two paths by sendStatus. Any status but 1 asks the server to delete by bid and
     * type under a progress dialog, and DeleteResponseListener handles the reply. Status 1 deletes
     * only the locally stored message. It posts LocalMessageDeleteEvent when that deletion reports
     * success, and finishes either way.
     */
    final void deleteDynamic() {
        if (sendStatus != 1) {
            WaitingProgressDialog.show(this, "正在删除,请稍等...", true, true);
            LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
            params.put("", graphicObject.getBid()).put("type", graphicObject.getType());
            LFHttpClient.getInstance().postAsync(this , UrlConfig.getInstance().dynamicDeleteUrl, params.build(), new DeleteResponseListener(this));
        } else {
            String uniqueKey = graphicObject.getUniqueKey();
            if (LocalMessageManager.getInstance(this).deleteMessage(uniqueKey)) {
                EventBus.getDefault().post(new LocalMessageDeleteEvent(uniqueKey));
            }
            finish();
        }
    }

    /**
     * Posts the like for the current graphicObject. The UI was already updated in onClick. The
     * reply goes to responseListener, the same instance that receives comment and detail replies.
     */
    private void requestLike() {
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.put("", graphicObject.aID).put("", graphicObject.getBid())
                .put("type", graphicObject.getType());
        LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().dynamicLikeUrl, params.build(), responseListener);
    }

    /**
     * Posts content for the target in commentEvent under a progress dialog, adding toUser only for
     * a reply to a specific user. onCommentSuccess later reads pendingComment and the commentEvent
     * field, not these parameters.
     */
    private void sendComment(String content, DynamicDetailCommentEventObj commentEvent) {
        WaitingProgressDialog.show(this, "", true, true);
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.put("", commentEvent.anchorId).put("", commentEvent.bid)
                .put("type", commentEvent.type).put("content", content);
        if (!TextUtils.isEmpty(commentEvent.toUserId)) {
            params.put("toUser", commentEvent.toUserId);
        }
        LFHttpClient.getInstance().postAsync(this ,UrlConfig.getInstance().dynamicCommentUrl, params.build(), responseListener);
    }

    /**
     * Set while a detail request is outstanding. onDetailSuccess, onDetailFailed and onDetailError
     * each clear it.
     */
    private boolean isLoading = false;
    private void requestDetail(int bid, int type) {
        isLoading = true;
        LFHttpClient.ParamsBuilder requestParams = new LFHttpClient.ParamsBuilder();
        // The post type goes out under the etype key of this GET request.
        requestParams.put("", bid)
                .put("etype", type);

        LFHttpClient.getInstance().getAsync(this, UrlConfig.getInstance().dynamicDetailUrl, requestParams.build(), responseListener);
    }

    /**
     * Closes the shared waiting dialog that sendComment or deleteDynamic opened.
     */
    public void dismissLoading() {
        WaitingProgressDialog.close();
    }

    /**
     * Closes the dialog and the input first, so both go away even when the body is not valid JSON;
     * a JSONException leaves json null and nothing else changes. On success it builds a
     * CommentInfo for the current user with the reply target, roles and the current time. It then
     * raises cn, updates the label and posts CommentAddEvent keyed by the post's unique key.
     */
    public void onCommentSuccess(Message msg) {
        MobclickAgent.onEvent(this, "dynamic_resp_success");
        WaitingProgressDialog.close();

        sendLayout.hideLayout();

        String responseBody = (String)msg.obj;
        JSONObject json = null;
        try {
            json = new JSONObject(responseBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json != null) {
            JSONObject data = json.optJSONObject("response").optJSONObject("data");
            String objectUniqueKey = graphicObject.getUniqueKey();
            CommentInfo info = new CommentInfo();
            info.ID = data.optLong("");
            info.nn = UserInfo.getInstance().getUserInfo().getNickName();
            info.uID = UserInfo.getInstance().getUserInfo().getId();
            info.furl = UserInfo.getInstance().getUserInfo().getFaceUrl();
            info.tuid = commentEvent.toUserId;
            info.tnn = commentEvent.toUserName;
            info.role = roles;
            info.tt = System.currentTimeMillis();
            info.setContent(pendingComment);

            // Example: cn 4 becomes 5 and the tab shows the formatted 5.
            graphicObject.cn = graphicObject.cn + 1;
            String commentNumStr = CoinFormatter.format(String.valueOf(graphicObject.cn));
            commentTv.setText(String.format(getString(R.string.lf_dynamic_detail_comment_num), commentNumStr));

            CommentAddEvent commentAddEvent = new CommentAddEvent(objectUniqueKey, info);
            EventBus.getDefault().post(commentAddEvent);
        }
    }

    /**
     * Closes any waiting dialog and loads the data for graphicObject.aID again through
     * FansWallLoader, with SponsorDataCallback receiving the result.
     */
    private void reloadSponsorData(Message message) {
        WaitingProgressDialog.close();
        FansWallLoader sponsorListRequestLoader = new FansWallLoader(this, graphicObject.aID, new SponsorDataCallback(this));
        sponsorListRequestLoader.load();
    }

    /**
     * Posts FansWallRefreshEvent with the deleted post's unique key and false, then leaves with
     * the same left fade that back uses.
     */
    final void onDeleteSuccess() {
        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        FansWallRefreshEvent fansWallRefreshEvent = new FansWallRefreshEvent(graphicObject.getUniqueKey(), false);
        EventBus.getDefault().post(fansWallRefreshEvent);

        finish();
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }
    
    /**
     * Replaces graphicObject with one parsed from the response JSON. It then pushes the new roomId
     * to the sponsor list and to each fragment that exists.
     */
    private void onDetailSuccess(Message message) {
        if (refreshLayout.c()) {
            refreshLayout.d();
        }
        isLoading = false;
        JSONObject detailObject = (JSONObject)message.obj;

        graphicObject = new FansWallGraphicObject(detailObject);

        roomId = graphicObject.roomId;

        sponsorListLayout.setRoomId(roomId);
        likeFragment.setRoomId(roomId);
        commentFragment.setRoomId(roomId);
        if (sponsorFragment != null) {
            sponsorFragment.setRoomId(roomId);
        }

        // The rebind uses graphicType from the intent, not the new object's type, so it always
        // matches the stub inflated in initViews.
        if (graphicType == 1) {
            bindGraphicData(graphicObject);
        } else if (graphicType == 4) {
            bindMoodData(graphicObject);
        }
    }

    /**
     * Clears isLoading as the success path does, but leaves the views as they are.
     */
    final void onDetailFailed() {
        if (refreshLayout.c()) {
            refreshLayout.d();
        }
        isLoading = false;
    }

    /**
     * Shows the error text and schedules DelayedRetryRunnable 500 ms later on delayHandler;
     * onDestroy drops anything still queued there.
     */
    private void onDetailError(final String msg) {
        if (refreshLayout.c()) {
            refreshLayout.d();
        }
        isLoading = false;        
        Toast.makeText(DynamicWallDetailV2Activity.this, msg, Toast.LENGTH_SHORT).show();
        delayHandler.postDelayed(new DelayedRetryRunnable(this), 500);
    }

    /**
     * Holds delayed work for this screen; onDestroy removes all of its callbacks and messages.
     */
    CountdownScheduler delayHandler = new CountdownScheduler(new DelayedHandlerCallback(this));

    /**
     * One callback instance shared by requestLike, sendComment and requestDetail.
     */
    private HttpCallback<String> responseListener = new DetailResponseListener(this);



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued delayed work is dropped, and EventBus is unregistered to balance the registration
        // in initData. The page listener is handled only when initViewPager got as far as creating
        // pagerAdapter.
        delayHandler.removeCallbacksAndMessages(null);
        
        EventBus.getDefault().unregister(this);

        if (pagerAdapter != null) {
            viewPager.b(pageChangeListener);
        }
    }

    private android.support.v4.view.dz pageChangeListener = new PageChangeListener(this);

    /**
     * A reply request from elsewhere replaces the reply target. The input opens with a reply hint
     * when a recipient name exists, and with no hint otherwise.
     */
    public void onEventMainThread(DynamicDetailCommentEventObj commentEvent) {
        this.commentEvent = commentEvent;
        String toUserName = commentEvent.toUserName;
        if (!TextUtils.isEmpty(toUserName)) {
            sendLayout.showInput(getString(R.string.fans_wall_replay) + toUserName);
        } else {
            sendLayout.showInput(null);
        }
    }

    public void onEventMainThread(FansWallEvent fansWallEvent) {
        fansWallEvent.getData();
        // Each FansWallEvent lowers the comment count by one. Once it reaches 0 or below, the
        // plain label returns. Example: cn 1 becomes 0 and the tab reads just the comment label.
        graphicObject.cn = graphicObject.cn - 1;
        int commentNumInt = graphicObject.cn;
        String commentNumStr = CoinFormatter.format(String.valueOf(commentNumInt));
        if (commentNumInt > 0) {
            commentTv.setText(String.format(getString(R.string.lf_dynamic_detail_comment_num), commentNumStr));
        } else {
            commentTv.setText(R.string.fans_wall_comment);
        }
    }

    /**
     * Adds the event's count to spNum and shows the numbered label. It then adds the current user
     * to the sponsor list through SponsorHelper2 and hands the new total and list to
     * sponsorListLayout. Example: spNum 3 plus a count of 2 gives 5.
     */
    public void onEventMainThread(SponsorEvent sponsorEvent) {
        graphicObject.spNum += sponsorEvent.count;
        String sponsorNumStr = CoinFormatter.format(String.valueOf(graphicObject.spNum));
        sponsorTv.setText(String.format(getString(R.string.lf_dynamic_detail_sponsor_num), sponsorNumStr));

        List<Sponsor> sponsorList = graphicObject.sponsorList;
        SponsorHelper2.addSponsor(sponsorList, UserInfo.getInstance().getUserInfo(), sponsorEvent.count);
        
        sponsorListLayout.setSponsorListNum(graphicObject.spNum);
        sponsorListLayout.setDynamicDetailSponsorList(sponsorList);
    }

    /**
     * The visible tab's fragment gets reload() and the others get refresh(). sponsorFragment is
     * null-checked because it exists only for sponsor-role posts with a feed id.
     */
    final void refreshFragments() {
        switch (currentTab) {
            case 0:
                likeFragment.reload();
                commentFragment.refresh();
                if (sponsorFragment != null) {
                    sponsorFragment.refresh();
                }
                break;
            case 1:
                likeFragment.refresh();
                commentFragment.reload();
                if (sponsorFragment != null) {
                    sponsorFragment.refresh();
                }
                break;
            case 2:
                likeFragment.refresh();
                commentFragment.refresh();
                if (sponsorFragment != null) {
                    sponsorFragment.reload();
                }
                break;
        }
    }

    /**
     * Every chat message triggers a fresh access check for the post, with -1 as the second
     * argument and AccessRightCallback receiving the result.
     */
    public void onEventMainThread(ChatMessageEvent chatMessageEvent) {
        AccessRightAndRoleUtil accessRightAndRoleUtil = new AccessRightAndRoleUtil(this, new AccessRightCallback(this));
        accessRightAndRoleUtil.checkAccess(graphicObject, -1);
    }

    /**
     * True only when square user info exists and its status is 2.
     */
    final boolean isRestrictedUser() {
        SquareUserInfo obj = UserInfoManager.getInstance(LibAppApplication.getInstance()).getSquareUserInfo();
        return obj != null && obj.status == 2;
    }

    final void goLogin() {
        LoginUtil.goLogin();
    }

    private void playFrameAnimation(FansWallGraphicObject fansWallGraphicObject) {
        if (!animationStarted) {
            animationStarted = true;
            Logger.d("DynamicWallDetailV2Activity", "playFrameAnimation[]+++++++++++++++++++++!");
            sponsorAnimationView = new SponsorAnimationSurfaceView(this);
            sponsorAnimationView.setFrameResource(LiveBaseApplication.getInstance().getSponsorFrameResource());

            sponsorAnimationView.setFramePlayCallback(new FramePlayCallback(this, fansWallGraphicObject));

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            
            sponsorAnimationLayout.removeAllViews();
            sponsorAnimationLayout.addView(sponsorAnimationView, lp);
        }
    }

    /**
     * sponsorAnimationView is created lazily, so this does nothing until an animation view exists.
     */
    final void stopFrameAnimation() {
        if (sponsorAnimationView != null)
            sponsorAnimationView.stopAnimation();
    }

    /**
     * Loads one/one.png from assets and sizes it to half the screen width, keeping the aspect
     * ratio of the doubled bitmap. It places it a quarter screen in from the left, centred when
     * the layout spans the screen, and centred vertically in sponsorAnimationLayout, replacing
     * what was there. Example: a 200x100 bitmap counts as 400x200; on a 1080 px screen the view is
     * 540 wide, ratio 1.35 makes it 270 high, and in a 1600 px layout x is 270 and y is 800-135 =
     * 665. An unreadable asset is caught and its stack trace printed.
     */
    final void playOneFrameAnimation() {
        if (sponsorAnimationLayout != null) {
            try {
                InputStream is = getAssets().open("one/one.png");
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();

                int width = bitmap.getWidth() * 2;
                int height = bitmap.getHeight() * 2;
                Logger.d("DynamicWallDetailV2Activity", "bitmap width = " + width);
                Logger.d("DynamicWallDetailV2Activity", "bitmap height = " + height);
                int screenWidth = AppUtils.getScreenWidth(DynamicWallDetailV2Activity.this);
                int newBitmapWidth = screenWidth / 2;
                double ration = newBitmapWidth * 1.0 / width;
                Logger.d("DynamicWallDetailV2Activity", "playOneFrameAnimation[]>>>>>ration = " + ration);
                // Multiplying by 1000 and dividing by 1000f cancel out apart from float rounding;
                // the cast then truncates.
                int newBitmapHeight = (int) (ration * height * 1000 / 1000f);

                Logger.d("DynamicWallDetailV2Activity", "playOneFrameAnimation[]>>>>>newBitmapHeight = " + newBitmapHeight);

                Logger.d("DynamicWallDetailV2Activity", "frame layout width = " + sponsorAnimationLayout.getWidth());
                // getHeight returns 0 before the layout has been laid out, which would make y
                // negative and place the view above the top.
                int layoutHeight = sponsorAnimationLayout.getHeight();
                Logger.d("DynamicWallDetailV2Activity", "frame layout height = " + layoutHeight);
                int x = newBitmapWidth / 2;
                int y = layoutHeight / 2 - newBitmapHeight / 2;
                OneFrameAnimationView oneFrameView = new OneFrameAnimationView(this);
                oneFrameView.setImageBitmap(bitmap);

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(newBitmapWidth, newBitmapHeight);
                lp.leftMargin = x;
                lp.topMargin = y;

                sponsorAnimationLayout.removeAllViews();
                sponsorAnimationLayout.addView(oneFrameView, lp);
                oneFrameView.playShowAnimation();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the cached coin string from the app data; a null or non-numeric value throws
     * NumberFormatException.
     */
    final long getCoins() {
        return Long.valueOf(LibAppApplication.getAppData().getUserInfo().getCoins());
    }

    private void sponsor(final String sponsorId, final String graphicId, final int coins) {
        if (sponsorHelper != null) {
            long costCoins = coins * sponsorHelper.getPrice();
            Logger.d("DynamicWallDetailV2Activity", "sponsor[]>>>>> cost = " + costCoins);
            long myCoin = getCoins() - costCoins;
            Logger.d("DynamicWallDetailV2Activity", "sponsor[]>>>>> newBalance = " + myCoin);
            if (myCoin >= 0) {
                sponsorHelper.sponsor(sponsorId, graphicId, coins, 4);
                UserInfo.getInstance().updateCoins(String.valueOf(myCoin));
            } else {
                sponsorHelper.showCoinNotEnough();
            }
        }
    }
}
