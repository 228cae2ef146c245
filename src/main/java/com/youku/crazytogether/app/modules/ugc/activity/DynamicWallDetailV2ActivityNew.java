/*
 * Shows the detail page for one feed item handed in as the "obj" parcelable, with one of three
 * header layouts chosen by its type (1, 4 or 14; any other type shows a toast and closes). Below
 * the header a sticky ViewPager holds like, comment and, when the item has a feed id, sponsor
 * fragments, and the tab labels carry the counts. onCreate must run readIntentExtras before
 * initViews, because the views depend on the start tab, reply target, send status and feed id set
 * there. Like, comment and detail requests share one response callback, EventBus events adjust the
 * comment and sponsor counts in place, and a press-and-hold on the sponsor button runs a
 * background thread that feeds delayedScheduler until ACTION_UP decides how many sponsors the coin
 * balance can pay for.
 */
package com.youku.crazytogether.app.modules.ugc.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.base.adapter.FragmentTabAdapter;
import com.youku.crazytogether.app.components.utils.ChatRoomNavigator;
import com.youku.crazytogether.app.components.utils.EnterLiveRoomWrapperUtil;
import com.youku.crazytogether.app.components.utils.GuideManager;
import com.youku.crazytogether.app.components.utils.NetworkUtil;
import com.youku.crazytogether.app.components.utils.UIUtils;
import com.youku.crazytogether.app.constants.AppNotifier;
import com.youku.crazytogether.app.events.DynamicEvents;
import com.youku.crazytogether.app.events.mood.FeedDeleteNotice;
import com.youku.crazytogether.app.modules.anti_rubbish.AntiRubbishCallback;
import com.youku.crazytogether.app.modules.anti_rubbish.dialog.AnitRubbishDialog;
import com.youku.crazytogether.app.modules.replay.utils.DurationFormatUtil;
import com.youku.crazytogether.app.modules.ugc.PubMessageManager;
import com.youku.crazytogether.app.modules.ugc.adapter.MoodAdapterUtils.MoodEmojiItem;
import com.youku.crazytogether.app.modules.ugc.animation.OneFrameAnimationView;
import com.youku.crazytogether.app.modules.ugc.animation.SponsorAnimationSurfaceView;
import com.youku.crazytogether.app.modules.ugc.fragment.DynamicDetailCommentFragmentNew;
import com.youku.crazytogether.app.modules.ugc.fragment.DynamicDetailLikeFragmentNew;
import com.youku.crazytogether.app.modules.ugc.fragment.DynamicDetailSponsorFragmentNew;
import com.youku.crazytogether.app.modules.ugc.mood.MoodIconProvider;
import com.youku.crazytogether.app.modules.ugc.model.CommentInfo;
import com.youku.crazytogether.app.modules.ugc.model.DynamicDetailCommentEventObj;
import com.youku.crazytogether.app.modules.ugc.model.FansWallGraphicObject;
import com.youku.crazytogether.app.modules.ugc.model.MoodInfo;
import com.youku.crazytogether.app.modules.ugc.model.PictureInfo;
import com.youku.crazytogether.app.modules.ugc.model.Sponsor;
import com.youku.crazytogether.app.modules.ugc.utils.AccessRightAndRoleUtil;
import com.youku.crazytogether.app.modules.ugc.utils.AnchorInfoRequest;
import com.youku.crazytogether.app.modules.ugc.utils.ContentLongClickListener;
import com.youku.crazytogether.app.modules.ugc.utils.RoleIconUtil;
import com.youku.crazytogether.app.modules.ugc.utils.SponsorHelper;
import com.youku.crazytogether.app.modules.ugc.utils.SponsorUtils;
import com.youku.crazytogether.app.modules.ugc.utils.TimeFormatUtil;
import com.youku.crazytogether.app.modules.ugc.widgets.CustomFanWallBtn;
import com.youku.crazytogether.app.modules.ugc.widgets.CustomMultiPicDisplayLayout;
import com.youku.crazytogether.app.modules.ugc.widgets.CustomSelectorImageView;
import com.youku.crazytogether.app.modules.ugc.widgets.DynamicDetailSponsorListLayout;
import com.youku.crazytogether.app.modules.ugc.widgets.FansWallSendLayout;
import com.youku.crazytogether.app.modules.ugc.widgets.StickyNavLayout;
import com.youku.crazytogether.app.modules.user.activity.PublicNumberPageActivity;
import com.youku.crazytogether.app.modules.user.activity.UserPageActivity;
import com.youku.crazytogether.app.widgets.CommonToolBarLayout;
import com.youku.crazytogether.app.widgets.TabViewPager;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.event.room.RoomStateEvent;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.data.BadgeManager;
import com.youku.laifeng.libcuteroom.model.data.EmojiCodeParser;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.storage.account.AccountManager;
import com.youku.laifeng.libcuteroom.storage.feed.PendingFeedManager;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.libcuteroom.utils.EmojiSpanUtil;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.networkevent.NetworkStateUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.sword.utils.NumberUtils;
import com.youku.laifeng.sword.utils.ObjectUtils;
import com.youku.laifeng.sword.utils.ViewUtils;
import com.youku.laifeng.sword.widget.dialog.AlertDialogUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every view registered with setOnClickListener(this), and as the
 * anti-rubbish callback for the dialog built in showRubbish, so a passed check can resend the
 * pending comment.
 */
public class DynamicWallDetailV2ActivityNew extends android.support.v7.app.a implements
        View.OnClickListener, AntiRubbishCallback {
    private static final String TAG = "DynamicWallDetailV2ActivityNew";
    /**
     * The long-press thread stamps this what value on each message it passes to delayedScheduler
     * while the sponsor button is held.
     */
    private static final int SPONSOR_LONGPRESS = 254;

    Context activityContext;
    private CommonToolBarLayout toolbar;

    /**
     * The feed item on screen; onDetailRefreshed replaces it with a new instance, while the
     * SponsorTouchListener created in initViews keeps the instance it was given.
     */
    FansWallGraphicObject graphicObject;
    private int objectType;
    /**
     * Copied from graphicObject.dataT; onClick compares it with 16 to choose between the
     * public-number page and the user page.
     */
    private int dataKind;
    private int bid;
    /**
     * When empty, the sponsor fragment, sponsor tab, sponsor button and sponsor list are all left
     * out or hidden, so there are only two pages.
     */
    private String feedId;
    private String uniqueKey;
    private String anchorId;
    private String roomId;
    /**
     * Taken from the extras with -1 as default; it decides the starting tab and, for 6, a reply
     * target plus a delayed input focus.
     */
    int dynamicMessageType = -1;
    /**
     * True only when the logged-in user is an anchor whose id equals anchorId; it is passed on to
     * the sponsor fragment.
     */
    private boolean isOwnDynamic = false;
    /**
     * Bit flags from the extras; initToolbar tests them with RoleIconUtil.hasRight to decide
     * whether the delete action is visible.
     */
    int rights;
    /**
     * Passed to the like and sponsor fragments and stamped as the role of each comment built in
     * onCommentSent.
     */
    int roles;

    /**
     * Extra "comeFromLiveRoomDetail", default 2; when it equals 1, tapping the anchor text just
     * closes this page instead of entering the room.
     */
    int comeFromRoom;
    private boolean roleMatched;

    private ImageView publisherPhotoIv;
    private TextView publisherNameTv;
    private ImageView publisherLevelIv;
    private TextView publisherTimeTv;
    private ImageView anchorPhotoIv;
    private ImageView anchorMoodIv;
    private TextView moodContentTv;

    private TextView contentTv;
    private TextView anchorTv;
    private TextView liveNumberTv;
    private TextView replayDataTv;
    private TextView replayDuringTv;
    private CustomFanWallBtn sponsorBtn;
    private CustomFanWallBtn commentBtn;
    private CustomFanWallBtn loveBtn;
    private View sponsorDivider;
    private TextView likeTabTv;
    private TextView commentTabTv;
    private TextView sponsorTabTv;
    private ImageView likeTabIv;
    private ImageView commentTabIv;
    private ImageView sponsorTabIv;
    private View tabDivider;
    /**
     * Host for the sponsor animations; every animation method clears it before adding its view, so
     * it holds at most one animation at a time.
     */
    FrameLayout sponsorAnimationFrame;

    PtrClassicFrameLayout ptrFrame;
    private Button resendButton;
    StickyNavLayout stickyNav;
    private TabViewPager viewPager;
    private FragmentTabAdapter tabAdapter;
    DynamicDetailLikeFragmentNew likeFragment;
    DynamicDetailCommentFragmentNew commentFragment;
    DynamicDetailSponsorFragmentNew sponsorFragment;
    private CustomMultiPicDisplayLayout multiPicLayout;
    private CustomSelectorImageView anchorBigPic;
    private DynamicDetailSponsorListLayout sponsorList;
    FansWallSendLayout sendLayout;
    String replyToName;

    /**
     * Page index that matches the fragment order in initViewPager: 0 likes, 1 comments, 2
     * sponsors; only switchTab changes it after start-up.
     */
    private int currentTab;
    /**
     * Result of graphicObject.sendIsSuccess(); 1 shows the resend button and makes delete purely
     * local, and 2 triggers a detail request at the end of initViews.
     */
    int sendStatus;

    /**
     * Set by requestFeedState and cleared by onDetailRefreshed, stopRefresh and onRefreshError.
     */
    private boolean requesting = false;

    /**
     * Where the next comment goes: anchor id, bid and type of the feed, plus toUserId and
     * toUserName when replying to a person. The comment button, a DynamicDetailCommentEventObj
     * event and a type-6 start each replace it.
     */
    DynamicDetailCommentEventObj replyTarget;

    private AnitRubbishDialog rubbishDialog;
    /**
     * Read by onCommentSent as the content of the locally built CommentInfo, so it must hold the
     * text that was sent.
     */
    String pendingComment;

    /**
     * Fragments are added in a fixed order, likes then comments then the optional sponsors, so
     * page indices line up with currentTab and the tab views. An offscreen limit of 2 keeps all
     * three pages alive, which lets syncTabFragments call each of them. The listener is attached
     * before setCurrentItem; any onPageSelected that follows finds currentTab already equal and
     * skips switchTab.
     */
    private void initViewPager() {
        viewPager = (TabViewPager) findViewById(R.id.id_stickynavlayout_viewpager);

        ArrayList<Fragment> fragments = new ArrayList<>();
        likeFragment = DynamicDetailLikeFragmentNew.newInstance(0, bid, objectType, anchorId, roles, roomId);
        fragments.add(likeFragment);

        commentFragment = DynamicDetailCommentFragmentNew.newInstance(uniqueKey, bid, objectType,
                anchorId, rights, roomId);
        fragments.add(commentFragment);

        // The sponsor page exists only with a feed id; without it the pager has two pages, and tab
        // index 2 has no fragment behind it.
        if (!TextUtils.isEmpty(feedId)) {
            sponsorFragment = DynamicDetailSponsorFragmentNew.newInstance(feedId, bid, objectType,
                    anchorId, roles, isOwnDynamic, roomId);
            fragments.add(sponsorFragment);
        }

        tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(currentTab);
    }

    /**
     * Swipes and tab taps (through setCurrentItem in onClick) both arrive here, so the indicator
     * and colour update is done once, in switchTab.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager
            .OnPageChangeListener() {
        public void onPageSelected(int position) {
            if (currentTab != position) {
                switchTab(position);
            }
            switch (position) {
                case 0:
                    MobclickAgent.onEvent(activityContext, "");
                    break;
                case 1:
                    MobclickAgent.onEvent(activityContext, "");
                    break;
                case 2:
                    MobclickAgent.onEvent(activityContext, "");
                    break;
            }
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageScrollStateChanged(int arg0) {

        }
    };

    boolean fromReplay = false;

    /**
     * Builds the whole page in one pass; the toolbar comes last because it reads rights and
     * fromReplay, which readIntentExtras sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        setContentView(R.layout.layout_dynamic_detail_activity_v2);

        readIntentExtras();
        initViews();
        initToolbar();
    }

    /**
     * Registers with EventBus before anything else so events can reach the page from the start;
     * onDestroy unregisters it. getExtras() and the "obj" parcelable must be present, since they
     * are used here without null checks.
     */
    private void readIntentExtras() {
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        comeFromRoom = bundle.getInt("comeFromLiveRoomDetail", 2);
        graphicObject = bundle.getParcelable("obj");
        fromReplay = bundle.getBoolean("fromReplay", false);
        dataKind = graphicObject.dataT;
        objectType = graphicObject.getType();
        bid = graphicObject.getBid();
        anchorId = graphicObject.aID;
        roomId = graphicObject.roomId;
        // The room id comes from the feed object first and falls back to the "roomId" extra only
        // when the object's value is empty.
        if (TextUtils.isEmpty(roomId)) {
            roomId = bundle.getString("roomId");
        }
        feedId = graphicObject.getFeedId();
        uniqueKey = graphicObject.getUniqueKey();
        rights = bundle.getInt("rights");
        roles = bundle.getInt("roles");
        dynamicMessageType = bundle.getInt("dynamic_message_type", -1);
        roleMatched = RoleIconUtil.hasRole(graphicObject.role, RoleIconUtil.ROLE_FLAG);
        // Created here so it exists before any sponsor touch; the SponsorTouchListener and the
        // balance check both read its coin price.
        sponsorHelper = new SponsorHelper(this);
        sponsorHelper.init();

        // Chooses the start tab from the message type, for example 6 gives tab 1 (comments) plus a
        // reply target, 9 gives tab 2, and -1 or any unlisted value gives tab 0.
        switch (dynamicMessageType) {
            case 5:
                currentTab = 1;
                break;
            case 6:
                currentTab = 1;
                // This may be null when the extra is missing; initViews then builds a target that
                // points at the feed itself.
                replyTarget = bundle.getParcelable("commentInfo");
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

        // Ownership needs both the anchor flag and a matching id; a null user id leaves it false.
        boolean isAnchor = UserInfo.getInstance().getUserInfo().isAnchor();
        String userId = UserInfo.getInstance().getUserInfo().getId();
        if (userId != null) {
            if (isAnchor && userId.equals(anchorId)) {
                isOwnDynamic = true;
            }
        }

        sendStatus = graphicObject.sendIsSuccess();

    }

    /**
     * Sets up the pull-to-refresh frame, the action buttons, the reply input, the tabs and the
     * pager, then inflates and binds the header for the feed type. The inflate step must come
     * before sponsorList is used below, because each inflate method assigns sponsorList; an
     * unsupported type returns before that point.
     */
    private void initViews() {
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.dynamic_wall_detail_ptr_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrRefreshHandler(this));
        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, this library starts the refresh when the header is released
        // rather than as soon as it is pulled past the threshold.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        ptrFrame.setEnabledNextPtrAtOnce(true);

        LinearLayout graphicLayout = (LinearLayout) findViewById(R.id.dynamic_detail_graphic_ayout);
        LinearLayout replayLayout = (LinearLayout) findViewById(R.id.dynamic_detail_replay_layout);
        LinearLayout moodLayout = (LinearLayout) findViewById(R.id.dynamic_detail_mood_layout);

        resendButton = (Button) findViewById(R.id.resend_button);
        // Only status 1 shows the resend button and gets its click; every other status keeps it
        // gone.
        if (sendStatus != 1) {
            ViewUtils.setGone(resendButton, true);
        }else{
            ViewUtils.setGone(resendButton, false);
            resendButton.setOnClickListener(this);
        }

        sponsorAnimationFrame = (FrameLayout) findViewById(R.id.sponsor_animation_frame_layout);

        sponsorBtn = (CustomFanWallBtn) findViewById(R.id.dynamic_sponsor_btn);
        // A touch listener rather than a click listener, so the press length can be measured for
        // the tap-versus-hold decision.
        sponsorBtn.setOnTouchListener(new SponsorTouchListener(graphicObject));
        commentBtn = (CustomFanWallBtn) findViewById(R.id.dynamic_comment_btn);
        commentBtn.setOnClickListener(this);
        loveBtn = (CustomFanWallBtn) findViewById(R.id.dynamic_love_btn);
        loveBtn.setOnClickListener(this);
        sponsorDivider = findViewById(R.id.dynamic_sponsor_diver);

        sendLayout = (FansWallSendLayout) findViewById(R.id.input_comment_layout);
        sendLayout.setBackEnable(true);
        sendLayout.setBackCloseSoftInputLinstener(new BackCloseSoftInputListener(this));
        sendLayout.setSendCommentListener(new SendCommentListener(this));

        // For type 6 with a parcelled target, only the reply name is kept. Without one, a target
        // built from the feed's aID, bid and type is used; it carries no toUserId, so postComment
        // sends no toUser. The reply task is posted with a 500 ms delay.
        if (dynamicMessageType == 6) {
            if (replyTarget != null) {
                replyToName = replyTarget.toUserName;
            } else {
                // This local shadows the field and is assigned to it once filled in.
                DynamicDetailCommentEventObj replyTarget = new DynamicDetailCommentEventObj();
                replyTarget.anchorId = graphicObject.aID;
                replyTarget.bid = graphicObject.getBid();
                replyTarget.type = graphicObject.getType();
                this.replyTarget = replyTarget;
            }
            sendLayout.postDelayed(new ReplyFocusTask(this), 500);
        }

        // Tabs are measured and highlighted before the pager is built, using the currentTab chosen
        // in readIntentExtras.
        initTabs();
        initViewPager();

        // Each type shows one of the three containers, inflates its ViewStub and binds: 1 uses the
        // graphic layout, 4 the mood layout with bindSponsorView, 14 the replay layout.
        if (objectType == 1) {
            ViewUtils.setGone(graphicLayout, false);
            ViewUtils.setGone(moodLayout, true);
            ViewUtils.setGone(replayLayout, true);
            inflateGraphicLayout();
            bindGraphicView(graphicObject);
        } else if (objectType == 4) {
            ViewUtils.setGone(graphicLayout, true);
            ViewUtils.setGone(replayLayout, true);
            ViewUtils.setGone(moodLayout, false);
            inflateMoodLayout();
            bindSponsorView(graphicObject);
        } else if (objectType == 14) {
            ViewUtils.setGone(replayLayout, false);
            ViewUtils.setGone(graphicLayout, true);
            ViewUtils.setGone(moodLayout, true);
            inflateReplayLayout();
            bindReplayView(graphicObject);
        } else {
            // Unsupported types end the page here, after the pager was already built, so onDestroy
            // still finds tabAdapter set.
            UIUtils.showToast("动态类型不支持");
            finish();
            overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
            return;
        }

        sponsorList.setRoomId(roomId);
        sponsorList.setFrameLayout(sponsorAnimationFrame);

        stickyNav = (StickyNavLayout) findViewById(R.id.sticky_nav_layout);
        final ScrollView top = (ScrollView) findViewById(R.id.id_stickynavlayout_topview);
        final LinearLayout topLayout = (LinearLayout) findViewById(R.id.id_stickynavlayout_top_layout);
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) top.getLayoutParams();
        // Posted to the scroll view's queue, not run at once, and handed the top layout, the
        // scroll view and its layout params.
        top.post(new TopViewLayoutTask(this, topLayout, lp, top));

        // A status of 2 fetches fresh detail straight away; the response goes through
        // responseCallback.
        if (sendStatus == 2) {
            requestFeedState(graphicObject.getBid(), graphicObject.getType());
        }

    }

    /**
     * The publisher views are found through the activity, while content, pictures and the sponsor
     * list come from the inflated stub. Each stub can be inflated only once, and initViews calls
     * exactly one inflate method.
     */
    private void inflateGraphicLayout() {
        View view = ((ViewStub) ButterKnife.findById(this, R.id.layout_dynamic_detail_graphic_vs))
                .inflate();

        publisherPhotoIv = (ImageView) findViewById(R.id.dynamic_publisher_photo_iv);
        publisherNameTv = (TextView) findViewById(R.id.dynamic_publisher_name_tv);
        publisherLevelIv = (ImageView) findViewById(R.id.dynamic_publisher_level_iv);
        publisherTimeTv = (TextView) findViewById(R.id.dynamic_publisher_time_tv);

        contentTv = (TextView) view.findViewById(R.id.dynamic_detal_content_tv);
        anchorTv = (TextView) view.findViewById(R.id.dynamic_achor_tv);
        anchorTv.setVisibility(View.GONE);
        multiPicLayout = (CustomMultiPicDisplayLayout) view.findViewById(R.id.dynamic_detail_pic_layout);
        sponsorList = (DynamicDetailSponsorListLayout) view.findViewById(R.id.dynamic_wall_sponsor_list_layout);

        publisherPhotoIv.setOnClickListener(this);
        publisherNameTv.setOnClickListener(this);
    }

    /**
     * Like the graphic layout, plus the viewer count, the replay date and duration labels, and a
     * cover image with its own click listener.
     */
    private void inflateReplayLayout() {
        View view = ((ViewStub) ButterKnife.findById(this, R.id.layout_dynamic_detail_replay_vs))
                .inflate();

        publisherPhotoIv = (ImageView) findViewById(R.id.dynamic_publisher_photo_iv);
        publisherNameTv = (TextView) findViewById(R.id.dynamic_publisher_name_tv);
        publisherLevelIv = (ImageView) findViewById(R.id.dynamic_publisher_level_iv);
        publisherTimeTv = (TextView) findViewById(R.id.dynamic_publisher_time_tv);
        liveNumberTv = (TextView) findViewById(R.id.anchorLiveNumber);

        contentTv = (TextView) view.findViewById(R.id.dynamic_detal_content_tv);
        anchorTv = (TextView) view.findViewById(R.id.dynamic_achor_tv);

        replayDataTv = (TextView) view.findViewById(R.id.replayData);
        replayDuringTv = (TextView) view.findViewById(R.id.replayDuring);

        anchorTv.setVisibility(View.GONE);
        anchorBigPic = (CustomSelectorImageView) view.findViewById(R.id.imageviewAnchorBigPic);
        anchorBigPic.setOnClickListener(new AnchorPicClickListener(this));

        sponsorList = (DynamicDetailSponsorListLayout) view.findViewById(R.id.dynamic_wall_sponsor_list_layout);

        publisherPhotoIv.setOnClickListener(this);
        publisherNameTv.setOnClickListener(this);
    }

    /**
     * The mood layout has no content text and uses its own sponsor-list id; bindSponsorView never
     * touches contentTv, which stays null here.
     */
    private void inflateMoodLayout() {
        View view = ((ViewStub) ButterKnife.findById(this, R.id.layout_dynamic_detail_mood_vs))
                .inflate();

        publisherPhotoIv = (ImageView) findViewById(R.id.dynamic_publisher_photo_iv);
        publisherNameTv = (TextView) findViewById(R.id.dynamic_publisher_name_tv);
        publisherLevelIv = (ImageView) findViewById(R.id.dynamic_publisher_level_iv);
        publisherTimeTv = (TextView) findViewById(R.id.dynamic_publisher_time_tv);
        anchorPhotoIv = (ImageView) view.findViewById(R.id.ancher_photos);
        anchorMoodIv = (ImageView) view.findViewById(R.id.ancher_mood);
        moodContentTv = (TextView) view.findViewById(R.id.mood_content_tv);
        sponsorList = (DynamicDetailSponsorListLayout) view.findViewById(
                R.id.dynamic_wall_sponsor_list_layout_mood);

        publisherPhotoIv.setOnClickListener(this);
        publisherNameTv.setOnClickListener(this);
    }

    /**
     * Places the tab indicators by arithmetic on the screen width, then highlights the start tab.
     * Assuming dip2px(1)=3 and dip2px(6.75f)=20 on a 1080 px screen: with a feed id, padding=6 and
     * tabWidth=(1080-6)/3=358, so the margins are like 159, comment 3+358+179-20=520, sponsor
     * 6+716+179-20=881. Without one, tabWidth=(1080-3)/2=538, giving like 249 and comment 790.
     */
    private void initTabs() {
        likeTabTv = (TextView) findViewById(R.id.tab_like_tv);
        likeTabTv.setOnClickListener(this);
        commentTabTv = (TextView) findViewById(R.id.tab_comment_tv);
        commentTabTv.setOnClickListener(this);
        sponsorTabTv = (TextView) findViewById(R.id.tab_sponsor_tv);
        sponsorTabTv.setOnClickListener(this);
        tabDivider = findViewById(R.id.tab_diver);
        likeTabIv = (ImageView) findViewById(R.id.like_tab_iv);
        commentTabIv = (ImageView) findViewById(R.id.comment_tab_iv);
        sponsorTabIv = (ImageView) findViewById(R.id.sponsor_tab_iv);

        int divider = DensityUtils.dip2px(1);
        int offset = DensityUtils.dip2px(6.75f);
        int total = DensityUtils.getScreenWidth(this);
        int tabWidth;
        // Three tabs use a two-divider padding; with two tabs only one divider width is taken from
        // the total.
        if (!TextUtils.isEmpty(feedId)) {
            ViewUtils.setGone(sponsorTabTv, false);
            ViewUtils.setGone(tabDivider, false);
            int padding = DensityUtils.dip2px(1) + divider;
            tabWidth = (total - padding) / 3;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sponsorTabIv.getLayoutParams();
            lp.leftMargin = padding + tabWidth * 2 + tabWidth / 2 - offset;
            sponsorTabIv.setLayoutParams(lp);
        } else {
            ViewUtils.setGone(sponsorTabTv, true);
            ViewUtils.setGone(tabDivider, true);
            tabWidth = (total - divider) / 2;
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) likeTabIv.getLayoutParams();
        lp.leftMargin = tabWidth / 2 - offset;
        likeTabIv.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) commentTabIv.getLayoutParams();
        // The comment indicator sits at the second tab's centre: one tab width plus one divider,
        // plus half a tab, less the offset.
        lp.leftMargin = (tabWidth + DensityUtils.dip2px(1)) + tabWidth / 2 - offset;
        commentTabIv.setLayoutParams(lp);


        // Only the start tab is coloured and shows its indicator; the others keep their layout
        // defaults until switchTab changes them.
        switch (currentTab) {
            case 0:
                likeTabTv.setTextColor(getResources().getColor(R.color.color_ffa000));
                ViewUtils.setGone(likeTabIv, false);
                break;
            case 1:
                commentTabTv.setTextColor(getResources().getColor(R.color.color_ffa000));
                ViewUtils.setGone(commentTabIv, false);
                break;
            case 2:
                sponsorTabTv.setTextColor(getResources().getColor(R.color.color_ffa000));
                ViewUtils.setGone(sponsorTabIv, false);
                break;
        }
    }

    /**
     * Returns the old tab to the normal colour with its indicator hidden, then highlights the new
     * one and records it. Calling it with the current index does nothing.
     */
    private void switchTab(int newTab) {
        if (currentTab != newTab) {
            switch (currentTab) {
                case 0:
                    ViewUtils.setGone(likeTabIv, true);
                    likeTabTv.setTextColor(getResources().getColor(R.color.color_424448));
                    break;
                case 1:
                    ViewUtils.setGone(commentTabIv, true);
                    commentTabTv.setTextColor(getResources().getColor(R.color.color_424448));
                    break;
                case 2:
                    ViewUtils.setGone(sponsorTabIv, true);
                    sponsorTabTv.setTextColor(getResources().getColor(R.color.color_424448));
                    break;
            }

            switch (newTab) {
                case 0:
                    ViewUtils.setGone(likeTabIv, false);
                    likeTabTv.setTextColor(getResources().getColor(R.color.color_ffa000));
                    break;
                case 1:
                    ViewUtils.setGone(commentTabIv, false);
                    commentTabTv.setTextColor(getResources().getColor(R.color.color_ffa000));
                    break;
                case 2:
                    ViewUtils.setGone(sponsorTabIv, false);
                    sponsorTabTv.setTextColor(getResources().getColor(R.color.color_ffa000));
                    break;
            }

            currentTab = newTab;
        }
    }

    /**
     * Binds the mood-type header (objectType 4) from anchorFurl, name, time, badge, like and
     * comment counts, mood text and icon, and sponsor data; onDetailRefreshed calls it again with
     * a fresh object. Each RelativeLayout branch removes the other branch's rules with
     * addRule(verb, 0), so a rebind can switch between the with-photo and without-photo layouts.
     */
    private void bindSponsorView(FansWallGraphicObject obj) {
        String url = obj.anchorFurl;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) publisherNameTv.getLayoutParams();
        RelativeLayout.LayoutParams timelp = (RelativeLayout.LayoutParams) publisherTimeTv.getLayoutParams();
        // Without an avatar URL the name moves to the parent's top-left and the time to the
        // top-right with a 10 dp right margin; with one, the name sits right of the photo and the
        // time 5 dp below the name.
        if (TextUtils.isEmpty(url)) {
            ViewUtils.setGone(publisherPhotoIv, true);
            lp.addRule(RelativeLayout.RIGHT_OF, 0);
            lp.addRule(RelativeLayout.ALIGN_TOP, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.leftMargin = DensityUtils.dip2px(0.0f);
            publisherNameTv.setLayoutParams(lp);

            timelp.addRule(RelativeLayout.ALIGN_LEFT, 0);
            timelp.addRule(RelativeLayout.BELOW, 0);
            timelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            timelp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            timelp.rightMargin = DensityUtils.dip2px(10.0f);
            timelp.topMargin = 0;
            publisherTimeTv.setLayoutParams(timelp);
        } else {
            ViewUtils.setGone(publisherPhotoIv, false);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
            lp.addRule(RelativeLayout.ALIGN_TOP, R.id.dynamic_publisher_photo_iv);
            lp.leftMargin = DensityUtils.dip2px(10.0f);
            publisherNameTv.setLayoutParams(lp);

            timelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            timelp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            timelp.addRule(RelativeLayout.ALIGN_LEFT, R.id.dynamic_publisher_name_tv);
            timelp.addRule(RelativeLayout.BELOW, R.id.dynamic_publisher_name_tv);
            timelp.topMargin = DensityUtils.dip2px(5.0f);
            timelp.rightMargin = DensityUtils.dip2px(0.0f);
            publisherTimeTv.setLayoutParams(timelp);

            // The URL is kept as the view tag, so a rebind with the same URL skips reloading both
            // the avatar and the mood photo.
            if (publisherPhotoIv.getTag() == null || !url.equals(publisherPhotoIv.getTag())) {
                publisherPhotoIv.setTag(url);
                ImageLoader.getInstance().displayImage(url, publisherPhotoIv,
                        LiveBaseApplication.getInstance().getAvatarOptions(), null);
                ImageLoader.getInstance().displayImage(url, anchorPhotoIv,
                        LiveBaseApplication.getInstance().getMoodPhotoOptions());
            }
        }

        String nameString = obj.nn;
        if (TextUtils.isEmpty(nameString)) {
            publisherNameTv.setText("");
        } else {
            publisherNameTv.setText(nameString);
        }

        publisherTimeTv.setText(TimeFormatUtil.formatTime(obj.getTime()));

        String album = obj.al;
        // The "al" string is parsed with 0 as fallback; only a positive value looks up a badge
        // bitmap, and a missing bitmap hides the level icon.
        int badgeId = ObjectUtils.toInteger(album, 0).intValue();
        if (badgeId > 0) {
            Bitmap levelBitmap = BadgeManager.getInstance().getLevelBitmap(String.valueOf(album));
            if (levelBitmap != null) {
                lp = (RelativeLayout.LayoutParams) publisherLevelIv.getLayoutParams();
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                publisherLevelIv.setLayoutParams(lp);
                publisherLevelIv.setImageBitmap(levelBitmap);
            } else {
                publisherLevelIv.setVisibility(View.GONE);
            }
        } else {
            publisherLevelIv.setVisibility(View.GONE);
        }

        if (obj.liked) {
            loveBtn.setImageDrawable(R.drawable.fans_love_on);
        } else {
            loveBtn.setImageDrawable(R.drawable.fans_love_normal);
        }

        // Counts go through formatCount; zero shows the plain "like" label without a number, for
        // example ln=0 gives the plain label and ln=12 gives the formatted "12".
        int num = obj.ln;
        String numString = NumberUtils.formatCount(String.valueOf(num));
        if (num > 0) {
            likeTabTv.setText(String.format(getString(R.string.lf_dynamic_detail_like_num),
                    numString));
        } else {
            likeTabTv.setText(R.string.fans_wall_like);
        }
        // Tagging the button with the unique key and re-enabling it undoes the disable done by a
        // like tap, once the page is rebound.
        loveBtn.setTag(R.id.dynamic_love_btn, obj.getUniqueKey());
        loveBtn.setEnabled(true);

        num = obj.cn;
        numString = NumberUtils.formatCount(String.valueOf(num));
        if (num > 0) {
            commentTabTv.setText(String.format(getString(R.string.lf_dynamic_detail_comment_num),
                    numString));
        } else {
            commentTabTv.setText(R.string.fans_wall_comment);
        }

        // Web links become clickable, and text tokens matching f000 to f107 or g000 to g107 are
        // turned into image spans after decodeEmoji.
        MoodInfo moodInfo = obj.moodInfo;
        if (moodInfo != null) {
            moodContentTv.setAutoLinkMask(Linkify.WEB_URLS);
            String moodString = moodInfo.desc;
            if (TextUtils.isEmpty(moodString)) {
                moodContentTv.setText("");
            } else {
                SpannableString spannableString = EmojiSpanUtil.getEmojiSpannable(
                        EmojiCodeParser.getInstance().decodeEmoji(moodString),
                        "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
                moodContentTv.setText(spannableString);
            }

            // The mood icon is resolved by drawable name at run time; getIdentifier returns 0 when
            // no such resource exists, which leaves the current image unchanged.
            MoodEmojiItem item = MoodIconProvider.getMoodItem(moodInfo.moodId);
            if (item != null) {
                int resId = getResources().getIdentifier(item.drawableName, "drawable", getPackageName());
                if (resId > 0) {
                    anchorMoodIv.setImageDrawable(getResources().getDrawable(resId));
                }
            }
        } else {
            moodContentTv.setText("");
        }


        // The sponsor button, divider and tab label are only touched when a feed id exists;
        // initTabs already hid the tab otherwise.
        if (!TextUtils.isEmpty(feedId)) {
            ViewUtils.setGone(sponsorBtn, false);
            ViewUtils.setGone(sponsorDivider, false);
            num = obj.spNum;
            numString = NumberUtils.formatCount(String.valueOf(num));
            if (num > 0) {
                sponsorTabTv.setText(String.format(getString(R.string.lf_dynamic_detail_sponsor_num),
                        numString));
            } else {
                sponsorTabTv.setText(R.string.fans_wall_sponsor);
            }
        }

        // The feed id and unique key are passed to the list even when it is about to be hidden.
        sponsorList.setFeedInfo(feedId, uniqueKey);

        if (!TextUtils.isEmpty(feedId)) {
            ViewUtils.setGone(sponsorList, false);
            num = obj.spNum;
            sponsorList.setSponsorListNum(num);
            sponsorList.setDynamicDetailSponsorList(obj.sponsorList);
        } else {
            ViewUtils.setGone(sponsorList, true);
        }
    }

    /**
     * Binds the graphic-type header (objectType 1): same publisher, badge and count handling as
     * bindSponsorView, but the avatar comes from furl and only the publisher photo is loaded. It
     * adds the picture grid, emoji-decoded text and the anchor line.
     */
    private void bindGraphicView(FansWallGraphicObject obj) {
        String url = obj.furl;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) publisherNameTv.getLayoutParams();
        RelativeLayout.LayoutParams timelp = (RelativeLayout.LayoutParams) publisherTimeTv.getLayoutParams();
        if (TextUtils.isEmpty(url)) {
            ViewUtils.setGone(publisherPhotoIv, true);
            lp.addRule(RelativeLayout.RIGHT_OF, 0);
            lp.addRule(RelativeLayout.ALIGN_TOP, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.leftMargin = DensityUtils.dip2px(0.0f);
            publisherNameTv.setLayoutParams(lp);

            timelp.addRule(RelativeLayout.ALIGN_LEFT, 0);
            timelp.addRule(RelativeLayout.BELOW, 0);
            timelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            timelp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            timelp.rightMargin = DensityUtils.dip2px(10.0f);
            timelp.topMargin = 0;
            publisherTimeTv.setLayoutParams(timelp);
        } else {
            ViewUtils.setGone(publisherPhotoIv, false);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
            lp.addRule(RelativeLayout.ALIGN_TOP, R.id.dynamic_publisher_photo_iv);
            lp.leftMargin = DensityUtils.dip2px(10.0f);
            publisherNameTv.setLayoutParams(lp);

            timelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            timelp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            timelp.addRule(RelativeLayout.ALIGN_LEFT, R.id.dynamic_publisher_name_tv);
            timelp.addRule(RelativeLayout.BELOW, R.id.dynamic_publisher_name_tv);
            timelp.topMargin = DensityUtils.dip2px(5.0f);
            timelp.rightMargin = DensityUtils.dip2px(0.0f);
            publisherTimeTv.setLayoutParams(timelp);

            if (publisherPhotoIv.getTag() == null || !url.equals(publisherPhotoIv.getTag())) {
                publisherPhotoIv.setTag(url);
                ImageLoader.getInstance().displayImage(url, publisherPhotoIv,
                        LiveBaseApplication.getInstance().getAvatarOptions(), null);
            }
        }

        String nameString = obj.nn;
        if (TextUtils.isEmpty(nameString)) {
            publisherNameTv.setText("");
        } else {
            publisherNameTv.setText(nameString);
        }

        publisherTimeTv.setText(TimeFormatUtil.formatTime(obj.getTime()));

        int role = obj.role;
        String album = obj.al;
        int badgeId = ObjectUtils.toInteger(album, 0).intValue();
        if (badgeId > 0) {
            Bitmap levelBitmap = BadgeManager.getInstance().getLevelBitmap(String.valueOf(album));
            if (levelBitmap != null) {
                lp = (RelativeLayout.LayoutParams) publisherLevelIv.getLayoutParams();
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                publisherLevelIv.setLayoutParams(lp);
                publisherLevelIv.setImageBitmap(levelBitmap);
            } else {
                publisherLevelIv.setVisibility(View.GONE);
            }
        } else {
            publisherLevelIv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(feedId)) {
            ViewUtils.setGone(sponsorBtn, false);
            ViewUtils.setGone(sponsorDivider, false);
            int num = obj.spNum;
            String numString = NumberUtils.formatCount(String.valueOf(num));
            if (num > 0) {
                sponsorTabTv.setText(String.format(getString(R.string.lf_dynamic_detail_sponsor_num),
                        numString));
            } else {
                sponsorTabTv.setText(R.string.fans_wall_sponsor);
            }
        }

        if (obj.liked) {
            loveBtn.setImageDrawable(R.drawable.fans_love_on);
        } else {
            loveBtn.setImageDrawable(R.drawable.fans_love_normal);
        }

        int num = obj.ln;
        String numString = NumberUtils.formatCount(String.valueOf(num));
        if (num > 0) {
            likeTabTv.setText(String.format(getString(R.string.lf_dynamic_detail_like_num),
                    numString));
        } else {
            likeTabTv.setText(R.string.fans_wall_like);
        }
        loveBtn.setTag(R.id.dynamic_love_btn, obj.getUniqueKey());
        loveBtn.setEnabled(true);

        num = obj.cn;
        numString = NumberUtils.formatCount(String.valueOf(num));
        if (num > 0) {
            commentTabTv.setText(String.format(getString(R.string.lf_dynamic_detail_comment_num),
                    numString));
        } else {
            commentTabTv.setText(R.string.fans_wall_comment);
        }

        List<PictureInfo> picInfos = obj.pictureInfos;
        multiPicLayout.setPictures(picInfos);

        contentTv.setAutoLinkMask(Linkify.WEB_URLS);
        String content = obj.getContent();
        // Empty text hides the content view entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(content)) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            SpannableString spannableString = EmojiSpanUtil.getEmojiSpannable(
                    EmojiCodeParser.getInstance().decodeEmoji(content),
                    "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
            contentTv.setText(spannableString);
        }

        // A new long-click listener is set on each bind, so it always refers to the object passed
        // in.
        contentTv.setOnLongClickListener(new ContentLongClickListener(this, obj, true));

        // A null anchor name becomes "" so the formatted text and the length passed to
        // setAnchorText never see null; anchorTv itself was hidden at inflate.
        String anchorName = obj.anchorName == null ? "" : obj.anchorName;
        String aboutText = String.format(Locale.CHINA,
                getString(R.string.lf_dynamic_about_anchor), anchorName);
        SponsorUtils.setAnchorText(anchorTv, aboutText, anchorName.length(), this);

        sponsorList.setFeedInfo(feedId, uniqueKey);

        if (!TextUtils.isEmpty(feedId)) {
            ViewUtils.setGone(sponsorList, false);
            int num2 = obj.spNum;
            sponsorList.setSponsorListNum(num2);
            sponsorList.setDynamicDetailSponsorList(obj.sponsorList);
        } else {
            ViewUtils.setGone(sponsorList, true);
        }
    }

    /**
     * Binds the replay header (objectType 14): publisher and badge as in the other binders, plus a
     * cover image, viewer count, replay date and duration.
     */
    private void bindReplayView(FansWallGraphicObject obj) {
        String url = obj.furl;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) publisherNameTv.getLayoutParams();
        RelativeLayout.LayoutParams timelp = (RelativeLayout.LayoutParams) publisherTimeTv.getLayoutParams();
        if (TextUtils.isEmpty(url)) {
            ViewUtils.setGone(publisherPhotoIv, true);
            lp.addRule(RelativeLayout.RIGHT_OF, 0);
            lp.addRule(RelativeLayout.ALIGN_TOP, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.leftMargin = DensityUtils.dip2px(0.0f);
            publisherNameTv.setLayoutParams(lp);

            timelp.addRule(RelativeLayout.ALIGN_LEFT, 0);
            timelp.addRule(RelativeLayout.BELOW, 0);
            timelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            timelp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            timelp.rightMargin = DensityUtils.dip2px(10.0f);
            timelp.topMargin = 0;
            publisherTimeTv.setLayoutParams(timelp);
        } else {
            ViewUtils.setGone(publisherPhotoIv, false);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
            lp.addRule(RelativeLayout.ALIGN_TOP, R.id.dynamic_publisher_photo_iv);
            lp.leftMargin = DensityUtils.dip2px(10.0f);
            publisherNameTv.setLayoutParams(lp);

            timelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            timelp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            timelp.addRule(RelativeLayout.ALIGN_LEFT, R.id.dynamic_publisher_name_tv);
            timelp.addRule(RelativeLayout.BELOW, R.id.dynamic_publisher_name_tv);
            timelp.topMargin = DensityUtils.dip2px(5.0f);
            timelp.rightMargin = DensityUtils.dip2px(0.0f);
            publisherTimeTv.setLayoutParams(timelp);

            if (publisherPhotoIv.getTag() == null || !url.equals(publisherPhotoIv.getTag())) {
                publisherPhotoIv.setTag(url);
                ImageLoader.getInstance().displayImage(url, publisherPhotoIv,
                        LiveBaseApplication.getInstance().getAvatarOptions(), null);
            }
        }

        // The cover prefers nFurl and falls back to the avatar URL furl when nFurl is empty.
        String imageUrl = TextUtils.isEmpty(obj.nFurl) ? obj.furl : obj.nFurl;
        ImageLoader.getInstance().displayImage(imageUrl, anchorBigPic,
                LiveBaseApplication.getInstance().getCoverOptions(), null);

        String nameString = obj.nn;
        if (TextUtils.isEmpty(nameString)) {
            publisherNameTv.setText("");
        } else {
            publisherNameTv.setText(nameString);
        }

        publisherTimeTv.setText(TimeFormatUtil.formatTime(obj.getTime()));

        liveNumberTv.setVisibility(View.VISIBLE);
        liveNumberTv.setText(obj.uv + "人看过");

        // Calendar.MONTH counts from 0, hence the +1, so a time on 5 March renders as "3月5日". The
        // "%1s" pattern is a width-1 %s and pads only an empty value.
        StringBuilder builder = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(obj.getTime());
        builder.append(calendar.get(Calendar.MONTH) + 1).append("月").append(calendar.get(Calendar.DATE))
                .append("日");
        ViewUtils.setText(replayDataTv, String.format("%1s的精彩回放", builder.toString()));
        // Duration is stopTime minus startTime, formatted by DurationFormatUtil.
        ViewUtils.setText(replayDuringTv, String.format("时长 %1s",
                DurationFormatUtil.formatDuration(obj.stopTime - obj.startTime)));

        int role = obj.role;
        String album = obj.al;
        int badgeId = ObjectUtils.toInteger(album, 0).intValue();
        if (badgeId > 0) {
            Bitmap levelBitmap = BadgeManager.getInstance().getLevelBitmap(String.valueOf(album));
            if (levelBitmap != null) {
                lp = (RelativeLayout.LayoutParams) publisherLevelIv.getLayoutParams();
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                publisherLevelIv.setLayoutParams(lp);
                publisherLevelIv.setImageBitmap(levelBitmap);
            } else {
                publisherLevelIv.setVisibility(View.GONE);
            }
        } else {
            publisherLevelIv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(feedId)) {
            ViewUtils.setGone(sponsorBtn, false);
            ViewUtils.setGone(sponsorDivider, false);
            int num = obj.spNum;
            String numString = NumberUtils.formatCount(String.valueOf(num));
            if (num > 0) {
                sponsorTabTv.setText(String.format(getString(R.string.lf_dynamic_detail_sponsor_num),
                        numString));
            } else {
                sponsorTabTv.setText(R.string.fans_wall_sponsor);
            }
        }

        if (obj.liked) {
            loveBtn.setImageDrawable(R.drawable.fans_love_on);
        } else {
            loveBtn.setImageDrawable(R.drawable.fans_love_normal);
        }

        int num = obj.ln;
        String numString = NumberUtils.formatCount(String.valueOf(num));
        if (num > 0) {
            likeTabTv.setText(String.format(getString(R.string.lf_dynamic_detail_like_num),
                    numString));
        } else {
            likeTabTv.setText(R.string.fans_wall_like);
        }
        loveBtn.setTag(R.id.dynamic_love_btn, obj.getUniqueKey());
        loveBtn.setEnabled(true);

        num = obj.cn;
        numString = NumberUtils.formatCount(String.valueOf(num));
        if (num > 0) {
            commentTabTv.setText(String.format(getString(R.string.lf_dynamic_detail_comment_num),
                    numString));
        } else {
            commentTabTv.setText(R.string.fans_wall_comment);
        }

        contentTv.setAutoLinkMask(Linkify.WEB_URLS);
        String content = obj.getContent();
        if (TextUtils.isEmpty(content)) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            SpannableString spannableString = EmojiSpanUtil.getEmojiSpannable(
                    EmojiCodeParser.getInstance().decodeEmoji(content),
                    "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
            contentTv.setText(spannableString);
        }

        contentTv.setOnLongClickListener(new ContentLongClickListener(this, obj, true));

        String anchorName = obj.anchorName == null ? "" : obj.anchorName;
        String aboutText = String.format(Locale.CHINA,
                getString(R.string.lf_dynamic_about_anchor), anchorName);
        SponsorUtils.setAnchorText(anchorTv, aboutText, anchorName.length(), this);

        sponsorList.setFeedInfo(feedId, uniqueKey);

        if (!TextUtils.isEmpty(feedId)) {
            ViewUtils.setGone(sponsorList, false);
            int num2 = obj.spNum;
            sponsorList.setSponsorListNum(num2);
            sponsorList.setDynamicDetailSponsorList(obj.sponsorList);
        } else {
            ViewUtils.setGone(sponsorList, true);
        }
    }

    /**
     * Sets the title and the delete label on the right, then decides whether delete is shown.
     */
    private void initToolbar() {
        toolbar = (CommonToolBarLayout) ButterKnife.findById(this, R.id.dynamic_detail_toolbar);
        toolbar.setRightLayoutEnable(true);
        toolbar.setMiddleTitle(18, R.color.color_424448, "详情");
        toolbar.setRightTitle(14, R.color.color_ffa000, getResources().getString(R.string.app_delete));

        // Delete is visible only with the RIGHT_DELETE flag in rights; the fromReplay check after
        // this hides it anyway, so that order must stay.
        if (RoleIconUtil.hasRight(rights, RoleIconUtil.RIGHT_DELETE)) {
            toolbar.setRightLayoutVisibility(View.VISIBLE);
        } else {
            toolbar.setRightLayoutVisibility(View.GONE);
        }

        if (fromReplay) {
            toolbar.setRightLayoutVisibility(View.GONE);
        }

        toolbar.setLeftRightListener(new LeftRightListener(this));
    }

    /**
     * One switch handles back, publisher taps, like, comment, the send id, resend, the three tabs
     * and the anchor text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Closes the soft input before finishing if the reply bar is showing.
                if (sendLayout != null && sendLayout.getVisibility() == View.VISIBLE) {
                    sendLayout.hideInput();
                }
                finish();
                overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
                break;
            case R.id.dynamic_publisher_photo_iv:
            case R.id.dynamic_publisher_name_tv:
                // Kind 16 opens the public-number page from aID; every other kind opens the user
                // page from pID. Both ids must be numeric strings, or the parse throws.
                if (dataKind == 16) {
                    PublicNumberPageActivity.start(activityContext, Integer.valueOf(graphicObject.aID));
                } else {
                    UserPageActivity.launch(this, Integer.parseInt(graphicObject.pID));
                }
                break;
            case R.id.dynamic_love_btn:
                if (!ChatRoomNavigator.isLogin()) {
                    ChatRoomNavigator.toLogin();
                    break;
                }

                // The like is optimistic: it runs only when the network is available and the item
                // is not already liked. The button is disabled, ln grows by one (for example 9
                // becomes 10 in the tab label), liked is set, a LikeEvent goes out, and then the
                // request is sent.
                if (!NetworkUtil.isNetworkUnavailable(this) && !graphicObject.liked) {
                    MobclickAgent.onEvent(this, "");
                    CustomFanWallBtn btn = (CustomFanWallBtn) v;
                    btn.playBounceAnimation();
                    btn.setEnabled(false);
                    graphicObject.ln = graphicObject.ln + 1;
                    graphicObject.liked = true;

                    loveBtn.setImageDrawable(R.drawable.fans_love_on);
                    String numberString = NumberUtils.formatCount(String.valueOf(graphicObject.ln));
                    likeTabTv.setText(String.format(
                            getString(R.string.lf_dynamic_detail_like_num), numberString));

                    EventBus.getDefault().post(new DynamicEvents.LikeEvent(graphicObject.getBid(),
                            graphicObject.getType(), graphicObject.aID, graphicObject.getUniqueKey()));

                    requestLike();
                }
                break;
            // Opening the comment input this way resets replyTarget to the feed itself, dropping
            // any earlier person being replied to.
            case R.id.dynamic_comment_btn:
                if (!ChatRoomNavigator.isLogin()) {
                    ChatRoomNavigator.toLogin();
                } else {
                    sendLayout.showInput(null);
                    DynamicDetailCommentEventObj obj = new DynamicDetailCommentEventObj();
                    obj.anchorId = graphicObject.aID;
                    obj.bid = graphicObject.getBid();
                    obj.type = graphicObject.getType();
                    replyTarget = obj;
                }
                break;
            // The send id leads to the delete confirmation, and only when the network is
            // connected; otherwise a failure message is shown.
            case R.id.send:
                if (!NetWorkUtil.isNetworkConnected(this)) {
                    AppNotifier.showMessage(this, "网络连接失败，请稍后重试");
                } else {
                    confirmDelete();
                }
                break;
            // Hands the pending item to PubMessageManager for resend and closes the page.
            case R.id.resend_button:
                PubMessageManager.getInstance().resend(uniqueKey, anchorId);
                finish();
                break;
            case R.id.tab_like_tv:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_comment_tv:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab_sponsor_tv:
                viewPager.setCurrentItem(2);
                break;
            // With comeFromRoom equal to 1, the anchor text just closes this page; otherwise it
            // enters the anchor's room when a network is available.
            case R.id.dynamic_achor_tv:    //直播间来源时，点击主播返回直播间
                if (comeFromRoom == 1) {
                    finish();
                }else {
                    if (!NetworkUtil.isNetworkUnavailable(DynamicWallDetailV2ActivityNew.this)) {
                        MobclickAgent.onEvent(this, "");
                        new EnterLiveRoomWrapperUtil(this).enterRoomById(anchorId);
                    }
                }
                break;
        }
    }

    /**
     * Shows a confirm and cancel dialog whose listeners are built with this activity.
     */
    final void confirmDelete() {
        AlertDialogUtils.showConfirmDialog(this, "确定要删除内容吗?", "确定", new ConfirmDeleteListener(this), "取消", new CancelDeleteListener(this));
    }

    /**
     * A status other than 1 deletes on the server by bid and type, with a progress dialog and
     * MenuItemListener receiving the result. Status 1 removes the item from the local pending-feed
     * store and posts FeedDeleteNotice only when that removal reports true; the page closes either
     * way.
     */
    final void deleteContent() {
        if (sendStatus != 1) {
            WaitingProgressDialog.show(this, "正在删除,请稍等...", true, true);

            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
            builder.put("bid", graphicObject.getBid())
                    .put("type", graphicObject.getType());
            LFHttpClient.getInstance().post(this, ApiUrls.getInstance().deleteFeedUrl, builder.build(),
                    new MenuItemListener(this));
        } else {
            String key = graphicObject.getUniqueKey(); //唯一码
            //删除主直发中的动态
            if (PendingFeedManager.getInstance(this).deleteFeed(key)) {
                EventBus.getDefault().post(new FeedDeleteNotice(key));
            }

            finish();
        }
    }

    /**
     * Sends aid, bid and type to the like URL; the local count was already raised by onClick
     * before this call.
     */
    private void requestLike() {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.put("aid", graphicObject.aID)
                .put("bid", graphicObject.getBid())
                .put("type", graphicObject.getType());
        LFHttpClient.getInstance().post(this, ApiUrls.getInstance().likeFeedUrl, builder.build(), responseCallback);
    }

    /**
     * Shows a progress dialog and posts aid, bid, type and content, adding toUser only when the
     * target names a user, so a comment on the feed itself carries no toUser.
     */
    private void postComment(String content, DynamicDetailCommentEventObj targetObj) {
        WaitingProgressDialog.show(this, "", true, true);

        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.put("aid", targetObj.anchorId)
                .put("bid", targetObj.bid)
                .put("type", targetObj.type)
                .put("content", content);
        if (!TextUtils.isEmpty(targetObj.toUserId)) {
            builder.put("toUser", targetObj.toUserId);
        }

        LFHttpClient.getInstance().post(this, ApiUrls.getInstance().commentFeedUrl, builder.build(), responseCallback);
    }

    /**
     * Marks a request in flight and GETs the detail with eid and etype, reusing responseCallback.
     */
    private void requestFeedState(int bid, int type) {
        requesting = true;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.put("eid", bid).put("etype", type);
        LFHttpClient.getInstance().get(this, ApiUrls.getInstance().feedDetailUrl, builder.build(),
                responseCallback);
    }

    /**
     * One callback object, built once with this activity, receives the like, comment and detail
     * responses.
     */
    private LFHttpClient.ResponseCallback<String> responseCallback = new ImageLoadListener(this);

    /**
     * msg.obj must be an OkHttpResponse; the progress dialog closes and the server's message is
     * shown as a toast.
     */
    public void onDeleteError(Message msg) {
        LFHttpClient.OkHttpResponse response = (LFHttpClient.OkHttpResponse) msg.obj;
        WaitingProgressDialog.close();
        UIUtils.showToast(response.responseMessage);
    }

    /**
     * Hides the input, then parses the reply. On success it takes response.data.id and builds a
     * CommentInfo from the current user, replyTarget's recipient, roles, the current time and
     * pendingComment. It then raises cn by one, relabels the comment tab and posts a CommentEvent
     * keyed by the feed's unique key. If the JSON does not parse, object stays null and only the
     * input is hidden.
     */
    public void onCommentSent(Message msg) {
        MobclickAgent.onEvent(this, "");
        sendLayout.hideInput();
        String data = (String) msg.obj;
        JSONObject object = null;
        try {
            object = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (object != null) {
            JSONObject response = object.optJSONObject("response");
            JSONObject commentObj = response.optJSONObject("data");
            String uniqueKey = graphicObject.getUniqueKey();
            CommentInfo info = new CommentInfo();
            info.ID = commentObj.optLong("id");
            info.nn = UserInfo.getInstance().getUserInfo().getNickName();
            info.uID = UserInfo.getInstance().getUserInfo().getId();
            info.furl = UserInfo.getInstance().getUserInfo().getFaceUrl();
            info.tuid = replyTarget.toUserId;
            info.tnn = replyTarget.toUserName;
            info.role = roles;
            info.tt = System.currentTimeMillis();
            info.setContent(pendingComment);
            graphicObject.cn++;

            String number = NumberUtils.formatCount(String.valueOf(graphicObject.cn));
            commentTabTv.setText(String.format(getString(R.string.lf_dynamic_detail_comment_num),
                    number));
            EventBus.getDefault().post(new DynamicEvents.CommentEvent(uniqueKey, info));
        }
    }

    /**
     * Closes the progress dialog and starts an AnchorInfoRequest for the feed's anchor; the
     * message passed in is not read.
     */
    private void requestAnchorInfo(Message message) {
        WaitingProgressDialog.close();
        AnchorInfoRequest request = new AnchorInfoRequest(this, graphicObject.aID,
                new AnchorInfoListener(this));
        request.execute();
    }

    /**
     * Posts an AttentionRetryEvent for the item with false, then closes the page with the fade
     * animation.
     */
    final void onDeleteSuccess() {
        UIUtils.showToast("删除成功");
        EventBus.getDefault().post(new DynamicEvents.AttentionRetryEvent(graphicObject.getUniqueKey(), false));
        finish();
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    /**
     * message.obj must be a JSONObject; a new FansWallGraphicObject is built from it and its room
     * id is pushed to the sponsor list and every fragment. The rebind picks the binder by the
     * objectType fixed at start-up, not by the new object's type, because only that type's stub
     * was inflated.
     */
    private void onDetailRefreshed(Message message) {
        if (ptrFrame.c()) {
            ptrFrame.d();
        }
        requesting = false;

        JSONObject objectData = (JSONObject) message.obj;
        graphicObject = new FansWallGraphicObject(objectData);
        roomId = graphicObject.roomId;
        sponsorList.setRoomId(roomId);
        likeFragment.setRoomId(roomId);
        commentFragment.setRoomId(roomId);
        if (sponsorFragment != null) {
            sponsorFragment.setRoomId(roomId);
        }

        if (objectType == 1) {
            bindGraphicView(graphicObject);
        } else if (objectType == 4) {
            bindSponsorView(graphicObject);
        } else if (objectType == 14) {
            bindReplayView(graphicObject);
        }
    }

    /**
     * Clears requesting after the frame check, whatever the frame reports.
     */
    final void stopRefresh() {
        if (ptrFrame.c()) {
            ptrFrame.d();
        }
        requesting = false;
    }

    /**
     * Clears requesting, shows the error text, then hands a DelayedFinishTask and 500 to
     * delayedScheduler.
     */
    private void onRefreshError(String message) {
        if (ptrFrame.c()) {
            ptrFrame.d();
        }
        requesting = false;
        UIUtils.showToast(message);
        delayedScheduler.a(new DelayedFinishTask(this), 500);
    }

    /**
     * Built with a DelayedReleaseTask; the long-press thread and onRefreshError both pass work to
     * it.
     */
    com.badoo.mobile.util.WeakHandler delayedScheduler = new com.badoo.mobile.util.WeakHandler(new DelayedReleaseTask(this));

    /**
     * Unregistering matches the register in readIntentExtras. tabAdapter is only non-null after
     * initViewPager, which also set viewPager, so the listener removal cannot reach a null pager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        delayedScheduler.a((Object) null);
        EventBus.getDefault().unregister(this);

        if (tabAdapter != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
    }

    /**
     * Another view asks to reply: the target is replaced, and the input opens with the reply
     * prefix and the name, or empty when the target has no name.
     */
    public void onEventMainThread(final DynamicDetailCommentEventObj obj1) {
        replyTarget = obj1;
        String userName = replyTarget.toUserName;
        if (!TextUtils.isEmpty(userName)) {
            sendLayout.showInput(getString(R.string.fans_wall_replay) + userName);
        } else {
            sendLayout.showInput(null);
        }
    }

    /**
     * Lowers cn by one and relabels the tab; when it reaches 0 or below, the plain label is shown.
     */
    public void onEventMainThread(DynamicEvents.CommentDeleteEvent event) {
        event.getCommentInfo();
        graphicObject.cn--;
        int num = graphicObject.cn;
        String numString = NumberUtils.formatCount(String.valueOf(num));
        if (num > 0) {
            commentTabTv.setText(String.format(getString(R.string.lf_dynamic_detail_comment_num),
                    numString));
        } else {
            commentTabTv.setText(R.string.fans_wall_comment);
        }
    }

    /**
     * Adds event.count to spNum, relabels the sponsor tab, updates the sponsor list in place with
     * the current user and the count, and rebinds the list view.
     */
    public void onEventMainThread(DynamicEvents.SponsorEvent event) {
        graphicObject.spNum += event.count;
        String numberString = NumberUtils.formatCount(String.valueOf(graphicObject.spNum));
        sponsorTabTv.setText(String.format(getString(R.string.lf_dynamic_detail_sponsor_num),
                numberString));
        List<Sponsor> list = graphicObject.sponsorList;
        SponsorUtils.updateSponsorList(list, UserInfo.getInstance().getUserInfo(), event.count);
        sponsorList.setSponsorListNum(graphicObject.spNum);
        sponsorList.setDynamicDetailSponsorList(list);
    }

    /**
     * The page on screen gets reload() and the other pages get refresh(); the sponsor page is
     * skipped when it was never created.
     */
    final void syncTabFragments() {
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
     * Re-runs the access and role check for the current feed object whenever a room-state event
     * arrives.
     */
    public void onEventMainThread(RoomStateEvent roomStateEvent) {
        new AccessRightAndRoleUtil(this, new AccessCheckListener(this)).check(graphicObject, -1);
    }


    /**
     * Holds the tap-versus-hold logic of the sponsor button. ACTION_DOWN starts a press only after
     * the network, guide and login checks pass; ACTION_MOVE outside the button cancels; ACTION_UP
     * settles the press. A press that never started is sent to the guide or the login screen
     * instead.
     */
    private class SponsorTouchListener implements View.OnTouchListener {
        private FansWallGraphicObject graphicObject;

        public SponsorTouchListener(FansWallGraphicObject obj) {
            graphicObject = obj;
        }

        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Any failed gate leaves pressing false, so the matching ACTION_UP takes the
                    // not-pressing branch below.
                    if (!NetworkStateUtil.isConnected(DynamicWallDetailV2ActivityNew.this)) {
                        Logger.debug(TAG, "ACTION_DOWN[network<<<]");
                        break;
                    }

                    if (!GuideManager.getInstance().hasShownSponsorGuide()) {
                        Logger.debug(TAG, "ACTION_DOWN[guide<<<]");
                        break;
                    }

                    if (!isLoggedIn()) {
                        Logger.debug(TAG, "ACTION_DOWN[login<<<]");
                        break;
                    }

                    Logger.debug(TAG, "ACTION_DOWN[11111111]");

                    // The button's bounds in its parent's coordinates; ACTION_MOVE compares
                    // against these.
                    pressRect = new Rect(
                            view.getLeft(),
                            view.getTop(),
                            view.getRight(),
                            view.getBottom());
                    pressing = true;
                    sponsorCountNotFull = true;
                    sponsorLongClickEnabled = true;
                    pressStartTime = SystemClock.elapsedRealtime();
                    // A new thread is made for each press and runs SponsorLongPressTask until the
                    // press ends or a flag stops it.
                    pressThread = new Thread(new SponsorLongPressTask(graphicObject));
                    if (!pressThread.isAlive()) {
                        pressThread.start();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    Logger.debug(TAG, "ACTION_MOVE[--------]");
                    // Touch coordinates are relative to the button, so left and top are added to
                    // compare with pressRect. For a button at (100,500) sized 200x80 the rect is
                    // (100,500,300,580), and a touch at x=-10 maps to 90, which falls outside and
                    // cancels the press.
                    if (pressRect != null && !pressRect.contains(view.getLeft() + (int) motionEvent.getX(), view
                            .getTop() + (int) motionEvent.getY())) {
                        Logger.debug(TAG, "ACTION_MOVE[--------NOT CONTAINS]");
                        if (pressing) {
                            pressing = false;
                        }
                        // Leaving the button during a long press stops the animation and resets
                        // its flags, so a new press can start it again.
                        if (longPressed) {
                            stopSponsorAnimation();
                            sponsorCountNotFull = true;
                            animationPlayed = false;
                        }
                        // The count goes back to 1 and longPressed is cleared, so the UP that
                        // follows does no sponsoring.
                        sponsorNumber = 1;
                        longPressed = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (pressing) {
                        pressing = false;
                        Logger.debug(TAG, "ACTION_UP[3333333333]");
                        // Wakes the long-press thread from its 30 ms wait so it sees
                        // pressing=false at once.
                        synchronized (SponsorLongPressTask.class) {
                            SponsorLongPressTask.class.notifyAll();
                        }
                        if (longPressed) {
                            Logger.debug(TAG, "ACTION_UP[3333333333]----LONG CLICK+++sponsor number = " +
                                    sponsorNumber);
                            Logger.debug(TAG, "ACTION_UP[3333333333]----mIsSponsorCountNotFull = " +
                                    sponsorCountNotFull);
                            // If the total cost exceeds the balance, the count is cut by the
                            // number of sponsors missing, rounded up. With price 10, balance 35
                            // and 5 sponsors: cost 50, shortfall 15, 15/10=1 with remainder 5, so
                            // 2 are removed and 3 remain, costing 30.
                            if (sponsorCountNotFull) {
                                stopSponsorAnimation();
                                long balance = getCoins();
                                Logger.debug(TAG, "ACTION_UP[3333333333]-----user balance coins = " +
                                        balance);
                                long sponsorPrice = sponsorHelper.getCoinAmount();
                                Logger.debug(TAG, "ACTION_UP[3333333333]-----user sponsor price = " +
                                        sponsorPrice);
                                long totalCost = sponsorNumber * sponsorHelper.getCoinAmount();
                                Logger.debug(TAG, "ACTION_UP[3333333333]-----user sponsor cost = " +
                                        totalCost);
                                if (totalCost > balance) {
                                    long needBalance = totalCost - balance;
                                    int needSponsor = (int) (needBalance / sponsorPrice);
                                    int last = (int) (needBalance % sponsorPrice);
                                    Logger.debug(TAG, "ACTION_UP[3333333333]------need balance = " +
                                            last);
                                    if (last > 0) {
                                        needSponsor++;
                                    }
                                    sponsorNumber -= needSponsor;
                                    Logger.debug(TAG, "ACTION_UP[3333333333]-----eed sponsor number = " +
                                            needSponsor);
                                    Logger.debug(TAG, "ACTION_UP[3333333333]-----sponsor number = " +
                                            sponsorNumber);
                                }
                                // A count trimmed to zero or below sends nothing; otherwise
                                // sponsorWithBalanceCheck checks the balance again before
                                // submitting.
                                if (sponsorNumber > 0) {
                                    sponsorWithBalanceCheck(graphicObject.getFeedId(), graphicObject.getUniqueKey(), sponsorNumber);
                                }
                            } else {
                                Logger.debug(TAG, "ACTION_UP[3333333333]----isSponsorLongClickEnable ＝ TRUE");
                                sponsorCountNotFull = true;
                                animationPlayed = false;
                            }
                        } else {
                            // A short tap sponsors once, playing the single-frame animation first,
                            // if the balance covers one price; otherwise the charge dialog opens.
                            Logger.debug(TAG, "ACTION_UP[3333333333]----Only ONE---------------number = " +
                                    sponsorNumber);
                            if (getCoins() >= sponsorHelper.getCoinAmount()) {
                                playOneFrameAnimation();
                                sponsorWithBalanceCheck(graphicObject.getFeedId(), graphicObject.getUniqueKey(), 1);
                            } else {
                                sponsorHelper.showChargeDialog();
                            }
                        }

                        // Every settled press returns to a count of 1 and not long-pressed, ready
                        // for the next gesture.
                        sponsorNumber = 1;
                        longPressed = false;
                    } else {
                        // Reached when ACTION_DOWN was gated or ACTION_MOVE cancelled; no network
                        // does nothing, a missing guide opens the guide, a missing login opens
                        // login, and a cancelled press that passed all gates does nothing.
                        if (NetworkUtil.isNetworkUnavailable(DynamicWallDetailV2ActivityNew.this)) {
                            Logger.debug(TAG, "ACTION_UP[network!!!]");
                        } else {
                            if (!GuideManager.getInstance().hasShownSponsorGuide()) {
                                Logger.debug(TAG, "ACTION_UP[guide<<<]");
                                SponsorGuideActivity.launch(DynamicWallDetailV2ActivityNew.this);
                            } else if (!isLoggedIn()) {
                                Logger.debug(TAG, "ACTION_UP[login<<<]");
                                login();
                            }
                        }
                    }
                    break;
            }
            // Returning true takes every event, so the button never sees click handling of its
            // own.
            return true;
        }
    }

    /**
     * Counts as logged in only when account info exists and its status equals 2.
     */
    private boolean isLoggedIn() {
        AccountManager.AccountInfo accountInfo = AccountManager.getInstance(LibAppApplication.getAppContext())
                .getAccountInfo();
        return accountInfo != null && accountInfo.status == 2;
    }

    private void login() {
        ChatRoomNavigator.toLogin();
    }

    /**
     * Runs on the press thread while pressing and both flags stay true. After more than 500 ms
     * since ACTION_DOWN it sets longPressed and, each round, passes a SPONSOR_LONGPRESS message
     * carrying the feed object to delayedScheduler, then waits up to 30 ms on the class monitor. A
     * hold of 800 ms therefore sends about ten messages.
     */
    private class SponsorLongPressTask implements Runnable {
        private FansWallGraphicObject graphicObject;

        public SponsorLongPressTask(FansWallGraphicObject obj) {
            graphicObject = obj;
        }

        @Override
        public void run() {
            while (pressing && sponsorCountNotFull && sponsorLongClickEnabled) {
                if (SystemClock.elapsedRealtime() - pressStartTime > 500) {
                    longPressed = true;
                    Message msg = new Message();
                    msg.what = SPONSOR_LONGPRESS;
                    msg.obj = graphicObject;
                    delayedScheduler.a(msg);
                    synchronized (SponsorLongPressTask.class) {
                        try {
                            SponsorLongPressTask.class.wait(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // A press that ended within 500 ms is marked as not long, so ACTION_UP treats it as a
            // single tap.
            if (SystemClock.elapsedRealtime() - pressStartTime <= 500) {
                longPressed = false;
            }
        }
    }

    /**
     * Written on the UI thread and read on the press thread, hence volatile; sponsorCountNotFull
     * and sponsorLongClickEnabled are volatile for the same reason.
     */
    private volatile boolean pressing = false;
    private long pressStartTime = 0;
    private boolean longPressed = false;
    private Thread pressThread = null;
    private Rect pressRect = null;
    /**
     * Number of sponsors for the current gesture; ACTION_UP and ACTION_MOVE reset it to 1.
     */
    int sponsorNumber = 1;
    SponsorAnimationSurfaceView sponsorAnimationView = null;
    SponsorHelper sponsorHelper = null;
    volatile boolean sponsorCountNotFull = true;
    volatile boolean sponsorLongClickEnabled = true;
    int sponsorWaitCount = 0;

    /**
     * Does nothing when no frame animation has been created.
     */
    final void stopSponsorAnimation() {
        if (sponsorAnimationView != null) {
            sponsorAnimationView.stopAnimation();
        }
    }

    /**
     * Guards playFrameAnimation so a gesture creates at most one animation view; cancelling or
     * settling a full count clears it again.
     */
    boolean animationPlayed = false;

    /**
     * Creates a fresh animation surface with a FramePlayCallback bound to the feed object and
     * swaps it in as the frame's only child, filling the frame.
     */
    private void playFrameAnimation(final FansWallGraphicObject obj) {
        if (!animationPlayed) {
            animationPlayed = true;
            Logger.debug(TAG, "playFrameAnimation[]+++++++++++++++++++++!");
            sponsorAnimationView = new SponsorAnimationSurfaceView(this);
            sponsorAnimationView.setFramePlayCallback(new FramePlayCallback(this, obj));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout
                    .LayoutParams.MATCH_PARENT);
            sponsorAnimationFrame.removeAllViews();
            sponsorAnimationFrame.addView(sponsorAnimationView, params);
        }
    }

    /**
     * Shows one.png from assets, sized to half the screen width and centred. For a 200x150 bitmap
     * on a 1080 px screen, the doubled size is 400x300, the ratio is 540/400=1.35, and the view is
     * 540x405 with a left margin of 270 and a top margin of half the frame height minus 202. A
     * failed asset read is only logged and nothing is shown.
     */
    private void playOneFrameAnimation() {
        if (sponsorAnimationFrame != null) {
            try {
                InputStream inputStream = getAssets().open("one/one.png");
                Bitmap sponsorBitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                int orignalWith = sponsorBitmap.getWidth() * 2;
                int orignalHeight = sponsorBitmap.getHeight() * 2;
                Logger.debug(TAG, "bitmap width = " + orignalWith);
                Logger.debug(TAG, "bitmap height = " + orignalHeight);

                int newBitmapWidth = UIUtils.getScreenWidth(this) / 2;
                double ratio = newBitmapWidth * 1.0 / orignalWith;
                Logger.debug(TAG, "playOneFrameAnimation[]>>>>>ration = " + ratio);

                int newBitmapHeight = (int) (ratio * orignalHeight * 1000.0 / 1000.0);
                Logger.debug(TAG, "playOneFrameAnimation[]>>>>>newBitmapHeight = " + newBitmapHeight);

                int frameLayoutWidth = sponsorAnimationFrame.getWidth();
                Logger.debug(TAG, "frame layout width = " + frameLayoutWidth);
                int frameLayoutHeight = sponsorAnimationFrame.getHeight();
                Logger.debug(TAG, "frame layout height = " + frameLayoutHeight);

                OneFrameAnimationView sponsorSurfaceView = new OneFrameAnimationView(this);
                sponsorSurfaceView.setImageBitmap(sponsorBitmap);
                FrameLayout.LayoutParams params = new FrameLayout
                        .LayoutParams(newBitmapWidth, newBitmapHeight);
                params.leftMargin = newBitmapWidth / 2;
                params.topMargin = frameLayoutHeight / 2 - newBitmapHeight / 2;
                sponsorAnimationFrame.removeAllViews();
                sponsorAnimationFrame.addView(sponsorSurfaceView, params);

                sponsorSurfaceView.playPopIn();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the current user's coin string; a non-numeric value makes Long.valueOf throw
     * NumberFormatException.
     */
    final long getCoins() {
        return Long.valueOf(LibAppApplication.getInstance().getCurrentUser().getCoins());
    }

    /**
     * Submits only when the coins cover price times number, then stores the remaining balance
     * locally. For example, price 10, 3 sponsors and 35 coins leave 5, which becomes the new coin
     * string; a shortfall opens the charge dialog instead. Nothing happens while sponsorHelper is
     * null.
     */
    final void sponsorWithBalanceCheck(String feedId, String uniqueKey, int number) {
        if (sponsorHelper != null) {
            long cost = sponsorHelper.getCoinAmount() * number;
            Logger.debug(TAG, "sponsor[]>>>>> cost = " + cost);
            long balance = getCoins() - cost;
            Logger.debug(TAG, "sponsor[]>>>>> newBalance = " + balance);
            if (balance >= 0) {
                sponsorHelper.submitSponsor(feedId, uniqueKey, number, 4);
                UserInfo.getInstance().updateCoins(String.valueOf(balance));
            } else {
                sponsorHelper.showChargeDialog();
            }
        }
    }

    /**
     * The analytics pause and resume calls pair with each other across the page's lifecycle.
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
     * The dialog is created on first use and reused afterwards; show is skipped if it is already
     * on screen.
     */
    final void showRubbish() {
        if (rubbishDialog == null) {
            rubbishDialog = new AnitRubbishDialog(this, this);
        }

        if (!rubbishDialog.isShowing()) {
            rubbishDialog.show();
        }
    }

    private void dismissRubbish() {
        if (rubbishDialog != null) {
            if (rubbishDialog.isShowing()) {
                rubbishDialog.dismiss();
            }
        }
    }

    /**
     * After the check passes, the dialog is closed and the send layout resends the comment.
     */
    @Override
    public void onAntiRubbishPassed() {
        dismissRubbish();
        if (sendLayout != null) {
            sendLayout.sendComment();
        }
    }

    /**
     * Cancelling leaves the comment unsent and changes no state.
     */
    @Override
    public void onAntiRubbishCanceled() {

    }
}
