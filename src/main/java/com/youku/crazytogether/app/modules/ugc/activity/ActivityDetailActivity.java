/*
 * Shows one wall post in full and lets the viewer like, comment on, delete, resend and sponsor it.
 * onCreate reads the post object and its flags from the launch extras, then builds the header, tab
 * strip and pager, binds the post into them, and sets up the toolbar; each later step reads fields
 * the earlier steps set. The like, comment and detail-load requests share one response callback,
 * and the methods that take a Message (onDetailRefreshed, onCommentSent, onDeleteError) fold
 * server results back into fansWallObject and the tab labels. Sponsoring is driven by the sponsor
 * button's touch events: a worker thread times the press, and the UI thread checks the coin
 * balance before submitting. The onEventMainThread handlers keep the counts and the reply target
 * in step with the child fragments.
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
import android.support.v7.app.AppCompatActivity;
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
import com.youku.crazytogether.app.constants.AppNotifier;
import com.youku.crazytogether.app.events.DynamicEvents;
import com.youku.crazytogether.app.events.mood.FeedDeleteNotice;
import com.youku.crazytogether.app.modules.anti_rubbish.AntiRubbishCallback;
import com.youku.crazytogether.app.modules.anti_rubbish.dialog.AnitRubbishDialog;
import com.youku.crazytogether.app.modules.ugc.PubMessageManager;
import com.youku.crazytogether.app.modules.ugc.adapter.MoodAdapterUtils;
import com.youku.crazytogether.app.modules.ugc.animation.OneFrameAnimationView;
import com.youku.crazytogether.app.modules.ugc.animation.SponsorAnimationSurfaceView;
import com.youku.crazytogether.app.modules.ugc.fragment.DynamicDetailCommentFragmentNew;
import com.youku.crazytogether.app.modules.ugc.fragment.DynamicDetailLikeFragmentNew;
import com.youku.crazytogether.app.modules.ugc.fragment.DynamicDetailSponsorFragmentNew;
import com.youku.crazytogether.app.modules.ugc.model.CommentInfo;
import com.youku.crazytogether.app.modules.ugc.model.DynamicDetailCommentEventObj;
import com.youku.crazytogether.app.modules.ugc.model.FansWallGraphicObject;
import com.youku.crazytogether.app.modules.ugc.model.MoodInfo;
import com.youku.crazytogether.app.modules.ugc.model.PictureInfo;
import com.youku.crazytogether.app.modules.ugc.model.Sponsor;
import com.youku.crazytogether.app.modules.ugc.mood.MoodIconProvider;
import com.youku.crazytogether.app.modules.ugc.utils.AccessRightAndRoleUtil;
import com.youku.crazytogether.app.modules.ugc.utils.AnchorInfoRequest;
import com.youku.crazytogether.app.modules.ugc.utils.ContentLongClickListener;
import com.youku.crazytogether.app.modules.ugc.utils.RoleIconUtil;
import com.youku.crazytogether.app.modules.ugc.utils.SponsorHelper;
import com.youku.crazytogether.app.modules.ugc.utils.SponsorUtils;
import com.youku.crazytogether.app.modules.ugc.utils.TimeFormatUtil;
import com.youku.crazytogether.app.modules.ugc.widgets.CustomFanWallBtn;
import com.youku.crazytogether.app.modules.ugc.widgets.CustomSelectorImageView;
import com.youku.crazytogether.app.modules.ugc.widgets.DynamicDetailSponsorListLayout;
import com.youku.crazytogether.app.modules.ugc.widgets.FansWallSendLayout;
import com.youku.crazytogether.app.modules.ugc.widgets.StickyNavLayout;
import com.youku.crazytogether.app.modules.user.activity.PublicNumberPageActivity;
import com.youku.crazytogether.app.widgets.CommonToolBarLayout;
import com.youku.crazytogether.app.widgets.TabViewPager;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.event.room.RoomStateEvent;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.data.BadgeManager;
import com.youku.laifeng.libcuteroom.model.data.EmojiCodeParser;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.storage.account.AccountManager;
import com.youku.laifeng.libcuteroom.storage.dynamic.DynamicCacheStore;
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
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing AntiRubbishCallback lets the anti-rubbish dialog hand control back here.
 * onRubbishConfirm re-sends the pending comment from the input bar, and onRubbishCancel does
 * nothing.
 */
public class ActivityDetailActivity extends AppCompatActivity implements View.OnClickListener, AntiRubbishCallback {
    private FragmentTabAdapter pagerAdapter;
    private TabViewPager viewPager;
    /**
     * Host frame for both sponsor animations. Each new animation view is added only after
     * removeAllViews, so at most one animation view sits in it at a time.
     */
    FrameLayout sponsorAnimationLayout;
    DynamicDetailLikeFragmentNew likeFragment;
    DynamicDetailCommentFragmentNew commentFragment;
    DynamicDetailSponsorFragmentNew sponsorFragment;
    /**
     * Current comment target. It is replaced by the comment button, by reply events and by the
     * "commentInfo" extra. sendComment reads its anchor, bid, type and toUserId, and onCommentSent
     * copies toUserId and toUserName into the locally built CommentInfo.
     */
    DynamicDetailCommentEventObj commentEvent;
    int rights;
    int roles;
    private boolean loading = false;
    private boolean isOwner = false;
    private int type;
    private int icon;
    private String uniqueKey;
    private int bid;
    private String feedId;
    private String anchorId;
    /**
     * Tab index: 0 is likes, 1 is comments, 2 is sponsors. The pager pages, the tab clicks,
     * switchTab and refreshTabContent all use the same numbering.
     */
    private int currentTab = 0;
    private String roomId;
    /**
     * Copied from fansWallObject.sendIsSuccess(). A value of 1 selects the local-only delete path
     * and attaches the resend listener. A value of 2 makes initViews request the post's details
     * from the server at startup.
     */
    int sendStatus;
    String toUserName;
    int comeFromLiveRoom;// 来自直播间，1来自直播间，2来自其他地方
    FansWallGraphicObject fansWallObject;
    private ImageView anchorPhoto;
    private ImageView moodIcon;
    private TextView moodText;
    private Button resendButton;
    /**
     * readIntentExtras maps this to the opening tab. Values 5 and 6 give tab 1, value 9 gives tab
     * 2, and 8 or anything else gives tab 0. Value 6 also opens the input bar shortly after start.
     */
    int dynamicMessageType = -1; //-1:no_event
    private CommonToolBarLayout toolBar;
    Context activityContext;
    private CustomSelectorImageView bigPicView;
    private AnitRubbishDialog rubbishDialog;
    PtrClassicFrameLayout refreshLayout;
    StickyNavLayout stickyNavLayout;
    /**
     * Kept in a field so onDestroy can remove the same listener instance it added in
     * setupViewPager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new DetailPageChangeListener(this);

    private ImageView publisherPhoto;
    private ImageView liveNumberIcon;
    private TextView publisherName;
    private ImageView publisherLevel;
    private TextView publisherTime;
    private TextView descText;

    private View sponsorDivider;
    private DynamicDetailSponsorListLayout sponsorListLayout;
    private TextView likeTabText;
    private TextView commentTabText;
    private TextView sponsorTabText;
    private ImageView likeTabIcon;
    private ImageView commentTabIcon;
    private ImageView sponsorTabIcon;
    private View tabDivider;

    private boolean canSponsor;
    private CustomFanWallBtn sponsorButton;
    private CustomFanWallBtn commentButton;
    private CustomFanWallBtn loveButton;
    /**
     * A single instance serves sendLike, sendComment and loadEventDetail, so the responses to all
     * three requests arrive at the same callback object.
     */
    private LFHttpClient.ResponseCallback<String> httpCallback = new ActionResponseCallback(this);
    /**
     * The long-press worker hands its what=254 messages to this handler, onRequestError gives it a
     * delayed ErrorDismissTask, and onDestroy passes it null.
     */
    com.badoo.mobile.util.WeakHandler uiHandler = new com.badoo.mobile.util.WeakHandler(new UiHandlerCallback(this));

    FansWallSendLayout inputLayout;
    String commentText;

    /**
     * These three flags are written on the UI thread by SponsorTouchListener and read by
     * SponsorLongPressTask on its own thread. Marking them volatile makes each write visible to
     * the other thread without a lock.
     */
    private volatile boolean isTouching = false;
    private volatile long touchDownTime = 0;
    private volatile boolean isLongPress = false;

    SponsorAnimationSurfaceView sponsorAnimationView = null;
    SponsorHelper sponsorHelper = null;
    int sponsorBaseCount = 0;
    /**
     * Serves both as a loop condition for the worker and as the branch selector on release. It is
     * set back to true at each ACTION_DOWN, after a release that found it false, and when a long
     * press drags off the button.
     */
    volatile boolean isSponsorCountNotFull = true;
    /**
     * Set true at each ACTION_DOWN. A false value ends the worker loop just as releasing the
     * button does.
     */
    volatile boolean sponsorTaskLive = true;
    private Thread sponsorTaskThread = null;
    /**
     * Number of sponsor units for the current gesture. It starts at 1, ACTION_UP may trim it to
     * what the balance covers, and both ACTION_UP and an off-button ACTION_MOVE reset it to 1.
     */
    int sponsorCount = 1;

    /**
     * Button bounds in parent coordinates, captured at ACTION_DOWN. ACTION_MOVE converts the touch
     * point into the same coordinates before testing it against these bounds.
     */
    private Rect sponsorButtonRect = null;
    /**
     * Guards playFrameAnimation so one long press adds at most one surface view. It is cleared
     * when a release finds the count-full flag false, and when a long press drags off the button.
     */
    boolean isSponsorAnimationPlayed = false;

    /**
     * Builds the pages in a fixed order: likes at 0, comments at 1, and sponsors at 2 only when
     * feedId is non-empty. Tab clicks, currentTab and refreshTabContent depend on this order. It
     * must run after readIntentExtras, because bid, type, anchorId, roles, rights and roomId all
     * come from there.
     */
    private void setupViewPager() {
        viewPager = (TabViewPager)findViewById(R.id.id_stickynavlayout_viewpager);
        ArrayList<Fragment> fragmentsList = new ArrayList<>();

        likeFragment = DynamicDetailLikeFragmentNew.newInstance(0, bid, type, anchorId, roles, roomId);
        fragmentsList.add(likeFragment);

        commentFragment = DynamicDetailCommentFragmentNew.newInstance(uniqueKey, bid, type, anchorId, rights, roomId);
        fragmentsList.add(commentFragment);

        // Without a feedId there are only two pages. If the message type asked for tab 2,
        // ViewPager clamps setCurrentItem to the last page, which is the comment list.
        if(!TextUtils.isEmpty(feedId)) {
            sponsorFragment = DynamicDetailSponsorFragmentNew.newInstance(feedId, bid, type, anchorId, roles, isOwner, roomId);
            fragmentsList.add(sponsorFragment);
        }

        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragmentsList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // With at most three pages, an offscreen limit of 2 keeps every fragment attached while
        // the user moves between tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(currentTab);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        setContentView(R.layout.lf_activity_activity_detail);
        readIntentExtras();
        initViews();
        initToolBar();
    }

    /**
     * Requires launch extras that contain a parcelable "obj". If there are no extras, getExtras
     * returns null and the next line throws. If "obj" is absent, fansWallObject is null and the
     * getType call throws.
     */
    private void readIntentExtras() {
        EventBus.a().a(this);
        Bundle bundle = getIntent().getExtras();
        comeFromLiveRoom = bundle.getInt("comeFromLiveRoomDetail", 2);
        fansWallObject = bundle.getParcelable("obj");

        type = fansWallObject.getType();
        icon = fansWallObject.icon;
        bid = fansWallObject.getBid();
        anchorId = fansWallObject.aID;
        roomId = fansWallObject.roomId;
        // The room id normally comes from the post object; when that is empty, the separate
        // "roomId" extra is used.
        if(TextUtils.isEmpty(roomId)) {
            roomId = bundle.getString("roomId");
        }
        feedId = fansWallObject.getFeedId();
        uniqueKey = fansWallObject.getUniqueKey();
        rights = bundle.getInt("rights");
        roles = bundle.getInt("roles");

        dynamicMessageType = bundle.getInt("dynamic_message_type", -1);
        canSponsor = RoleIconUtil.checkRole(fansWallObject.role, RoleIconUtil.SPONSOR_ROLE);

        // Created before any view exists, because the sponsor touch listener and sponsorPost read
        // its coin price and call its submit and charge-dialog methods.
        sponsorHelper = new SponsorHelper(this);
        sponsorHelper.loadSponsorList();

        switch (dynamicMessageType) {
            case 5:
                currentTab = 1;
                break;
            case 6:
                currentTab = 1;
                // Only message type 6 reads "commentInfo". initViews later uses its toUserName, or
                // builds a target from the post itself when the extra is missing.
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

        // isOwner becomes true only when the current user is an anchor and their id equals the
        // post's anchor id. A null user id leaves it false. The flag is passed only to the sponsor
        // fragment.
        boolean isAnchor = UserInfo.getInstance().getUserInfo().isAnchor();
        String compereId = UserInfo.getInstance().getUserInfo().getId();
        if(compereId != null) {
            if(isAnchor && compereId.equals(anchorId)) {
                isOwner = true;
            }
        }
        sendStatus = fansWallObject.sendIsSuccess();
    }

    /**
     * The order of steps matters. initPublisherViews inflates the stub that provides
     * sponsorListLayout, bigPicView and descText, and bindGraphicObject and the setRoomId call
     * below need those views. initTabViews must also come before binding, because binding writes
     * the tab label texts.
     */
    private void initViews() {
        initRefreshLayout();
        resendButton = (Button)this.findViewById(R.id.resend_button);
        // The click listener is attached only when sendStatus is 1. The resend branch of onClick
        // then hands uniqueKey and anchorId to PubMessageManager and closes the page.
        if (sendStatus != 1) {
            ViewUtils.setVisible(resendButton, true);
        }else {
            ViewUtils.setVisible(resendButton, false);
            resendButton.setOnClickListener(this);
        }

        sponsorAnimationLayout = (FrameLayout)this.findViewById(R.id.sponsor_animation_frame_layout);

        sponsorButton = (CustomFanWallBtn)this.findViewById(R.id.dynamic_sponsor_btn);
        // The listener captures the object that is current now. If onDetailRefreshed later
        // replaces fansWallObject, this listener keeps using the earlier instance's feed id and
        // unique key when it submits.
        sponsorButton.setOnTouchListener(new SponsorTouchListener(fansWallObject));

        commentButton = (CustomFanWallBtn)this.findViewById(R.id.dynamic_comment_btn);
        commentButton.setOnClickListener(this);

        loveButton = (CustomFanWallBtn)this.findViewById(R.id.dynamic_love_btn);
        loveButton.setOnClickListener(this);

        sponsorDivider = this.findViewById(R.id.dynamic_sponsor_diver);

        inputLayout = (FansWallSendLayout)findViewById(R.id.input_comment_layout);
        inputLayout.setBackEnable(true);
        inputLayout.setBackCloseSoftInputLinstener(new InputCloseListener(this));
        inputLayout.setSendCommentListener(new SendCommentListener(this));

        // For message type 6, the input bar opens 500 ms after creation. When the extra had no
        // commentInfo, a target is built from the post's anchor, bid and type. Because it has no
        // toUserId, sendComment omits the toUser parameter.
        if(dynamicMessageType == 6) {
            if(commentEvent != null) {
                toUserName = commentEvent.toUserName;
            }else {
                commentEvent = new DynamicDetailCommentEventObj();
                commentEvent.anchorId = fansWallObject.aID;
                commentEvent.bid = fansWallObject.getBid();
                commentEvent.type = fansWallObject.getType();
            }
            inputLayout.postDelayed(new ShowInputTask(this), 500);
        }

        initTabViews();
        setupViewPager();
        initPublisherViews();
        bindGraphicObject(fansWallObject);

        sponsorListLayout.setRoomId(roomId);
        sponsorListLayout.setFrameLayout(sponsorAnimationLayout);

        stickyNavLayout = (StickyNavLayout) findViewById(R.id.sticky_nav_layout);

        final ScrollView scrollView = (ScrollView)this.findViewById(R.id.id_stickynavlayout_topview);
        final LinearLayout topLayout = (LinearLayout)this.findViewById(R.id.id_stickynavlayout_top_layout);
        final LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams)scrollView.getLayoutParams();

        // Posting runs the task after the current layout pass instead of inside onCreate, before
        // the scroll view has been measured.
        scrollView.post(new TopLayoutTask(this, topLayout, topLayoutParams, scrollView));

        // With sendStatus 2, the page asks the server for fresh details as it opens.
        // loadEventDetail sets loading, and onDetailRefreshed later replaces the object and
        // rebinds it.
        if(sendStatus == 2) {
            loadEventDetail(fansWallObject.getBid(), fansWallObject.getType());
        }
    }

    /**
     * A ViewStub can be inflated only once; a second call fails because the stub has left its
     * parent. The description, big picture and sponsor list are looked up inside the inflated
     * view, while the header views are looked up on the activity.
     */
    private void initPublisherViews() {
        ViewStub viewStub = ButterKnife.findById(this, R.id.layout_dynamic_detail_graphic_vs);
        View graphicView = viewStub.inflate();

        publisherPhoto = (ImageView)this.findViewById(R.id.dynamic_publisher_photo_iv);
        publisherName = (TextView)this.findViewById(R.id.dynamic_publisher_name_tv);
        publisherLevel = (ImageView)this.findViewById(R.id.dynamic_publisher_level_iv);
        publisherTime = (TextView)this.findViewById(R.id.dynamic_publisher_time_tv);
        descText = (TextView)graphicView.findViewById(R.id.textActivityDesc);

        liveNumberIcon = (ImageView)this.findViewById(R.id.anchorLiveNumber);
        bigPicView = (CustomSelectorImageView)ButterKnife.findById(graphicView, R.id.imageviewActivityBigPic);
        bigPicView.setOnClickListener(new BigPicClickListener(this));
        sponsorListLayout = (DynamicDetailSponsorListLayout)graphicView.findViewById(R.id.dynamic_wall_sponsor_list_layout);

        publisherPhoto.setOnClickListener(this);
        publisherName.setOnClickListener(this);
    }

    /**
     * A resistance of 1.7 makes the header move slower than the finger. A ratio of 1.2 means the
     * pull must exceed 1.2 times the header height. With pull-to-refresh set to false, the refresh
     * starts on release rather than on crossing that threshold. The header stays visible while
     * loading, and the next pull is enabled at once.
     */
    private void initRefreshLayout() {
        refreshLayout = (PtrClassicFrameLayout)this.findViewById(R.id.dynamic_wall_detail_ptr_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new DetailPtrHandler(this));
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.setEnabledNextPtrAtOnce(true);
    }

    /**
     * Places each small tab icon so it sits near the centre of its tab, using the screen width, a
     * 1 dp divider and a 6.75 dp correction. The selected tab is styled at the end.
     */
    private void initTabViews() {
        likeTabText = (TextView)this.findViewById(R.id.tab_like_tv);
        likeTabText.setOnClickListener(this);
        commentTabText = (TextView)this.findViewById(R.id.tab_comment_tv);
        commentTabText.setOnClickListener(this);
        sponsorTabText = (TextView)this.findViewById(R.id.tab_sponsor_tv);
        sponsorTabText.setOnClickListener(this);
        tabDivider = this.findViewById(R.id.tab_diver);

        likeTabIcon = (ImageView)this.findViewById(R.id.like_tab_iv);
        commentTabIcon = (ImageView)this.findViewById(R.id.comment_tab_iv);
        sponsorTabIcon = (ImageView)this.findViewById(R.id.sponsor_tab_iv);

        int diver = DensityUtils.dpToPx(1.0f);
        int iconLeftFix = DensityUtils.dpToPx(6.75f);
        int screenWidth = DensityUtils.getScreenWidth(this);

        int tabWidth = 0;

        // Two-tab case. For example, on a 1080 px screen where 1 dp is 3 px and 6.75 dp rounds to
        // 20 px, tabWidth = (1080 − 3) / 2 = 538. The like icon's left margin is then 269 − 20 =
        // 249, and the comment icon's is 538 + 3 + 269 − 20 = 790.
        if(TextUtils.isEmpty(feedId)) {
            ViewUtils.setVisible(sponsorTabText, true);
            ViewUtils.setVisible(tabDivider, true);
            tabWidth = (screenWidth - diver) / 2;
        }else {
            ViewUtils.setVisible(sponsorTabText, false);
            ViewUtils.setVisible(tabDivider, false);
            int mTabMargin = DensityUtils.dpToPx(1.0f);
            // Three-tab case, which also takes off a 1 dp margin. With the same numbers, tabWidth
            // = (1080 − 3 − 3) / 3 = 358, and the sponsor icon sits at 3 + 3 + 716 + 179 − 20 =
            // 881. The like icon sits at 159, and the comment icon at 358 + 3 + 179 − 20 = 520.
            tabWidth = (screenWidth - diver - mTabMargin) / 3;

            RelativeLayout.LayoutParams sponsorIconParams = (RelativeLayout.LayoutParams) sponsorTabIcon.getLayoutParams();
            sponsorIconParams.leftMargin = diver + mTabMargin + tabWidth * 2 + tabWidth / 2 - iconLeftFix;
            sponsorTabIcon.setLayoutParams(sponsorIconParams);
        }

        RelativeLayout.LayoutParams likeIconParams = (RelativeLayout.LayoutParams)likeTabIcon.getLayoutParams();
        likeIconParams.leftMargin = tabWidth/2 - iconLeftFix;
        likeTabIcon.setLayoutParams(likeIconParams);

        RelativeLayout.LayoutParams commentIconParams = (RelativeLayout.LayoutParams)commentTabIcon.getLayoutParams();
        commentIconParams.leftMargin = tabWidth + diver + tabWidth/2 - iconLeftFix;
        commentTabIcon.setLayoutParams(commentIconParams);

        // Only the opening tab is styled here: darker text, with its icon hidden. The other tabs
        // keep their layout defaults, which switchTab also treats as the unselected look.
        switch (currentTab) {
            case 0:
                likeTabText.setTextColor(getResources().getColor(R.color.color_2d2d2d));
                ViewUtils.setVisible(likeTabIcon, false);
                break;
            case 1:
                commentTabText.setTextColor(getResources().getColor(R.color.color_2d2d2d));
                ViewUtils.setVisible(commentTabIcon, false);
                break;
            case 2:
                sponsorTabText.setTextColor(getResources().getColor(R.color.color_2d2d2d));
                ViewUtils.setVisible(sponsorTabIcon, false);
                break;
        }
    }

    /**
     * Returning early for the same tab avoids restyling anything. Otherwise the old tab gets its
     * icon back and grey text, the new tab loses its icon and turns dark, and currentTab is
     * updated last so the first switch statement still sees the old value.
     */
    private void switchTab(int tab) {
        if(currentTab == tab) return;

        //set unselected tab
        switch (currentTab) {
            case 0:
                ViewUtils.setVisible(likeTabIcon, true);
                likeTabText.setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case 1:
                ViewUtils.setVisible(commentTabIcon, true);
                commentTabText.setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case 2:
                ViewUtils.setVisible(sponsorTabIcon, true);
                sponsorTabText.setTextColor(getResources().getColor(R.color.color_828282));
                break;
        }

        //set current selected tab
        switch (tab) {
            case 0:
                ViewUtils.setVisible(likeTabIcon, false);
                likeTabText.setTextColor(getResources().getColor(R.color.color_2d2d2d));
                break;
            case 1:
                ViewUtils.setVisible(commentTabIcon, false);
                commentTabText.setTextColor(getResources().getColor(R.color.color_2d2d2d));
                break;
            case 2:
                ViewUtils.setVisible(sponsorTabIcon, false);
                sponsorTabText.setTextColor(getResources().getColor(R.color.color_2d2d2d));
                break;
        }

        currentTab = tab;
    }

    /**
     * Rebinding path that onDetailRefreshed uses when the launch type is 4. It takes the avatar
     * from anchorFurl, binds no picture or description, and hides the time whenever the launch
     * type is 15.
     */
    private void bindAnchorObject(FansWallGraphicObject object) {
        String furl = object.anchorFurl;
        RelativeLayout.LayoutParams publisherNameLP = (RelativeLayout.LayoutParams)publisherName.getLayoutParams();
        RelativeLayout.LayoutParams publisherTimeLP = (RelativeLayout.LayoutParams)publisherTime.getLayoutParams();
        // addRule(verb, 0) removes a RelativeLayout rule, and addRule(verb) sets a rule with no
        // anchor. With no avatar URL, the name is pinned to the parent's top-left and the time to
        // its top-right with a 10 dp margin. With a URL, the name sits right of the photo, aligned
        // to its top, and the time sits 5 dp under the name.
        if (TextUtils.isEmpty(furl)) {
            ViewUtils.setVisible(publisherPhoto, true);

            publisherNameLP.addRule(RelativeLayout.RIGHT_OF, 0);
            publisherNameLP.addRule(RelativeLayout.ALIGN_TOP, 0);
            publisherNameLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            publisherNameLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            publisherNameLP.leftMargin = DensityUtils.dpToPx (0.0f);
            publisherName.setLayoutParams(publisherNameLP);

            publisherTimeLP.addRule (RelativeLayout.ALIGN_LEFT,0);
            publisherTimeLP.addRule(RelativeLayout.BELOW, 0);
            publisherTimeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            publisherTimeLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            publisherTimeLP.rightMargin = DensityUtils.dpToPx(10.0f);
            publisherTimeLP.topMargin = 0;
            publisherTime.setLayoutParams (publisherTimeLP);
        } else {
            ViewUtils.setVisible(publisherPhoto, false);

            publisherNameLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            publisherNameLP.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            publisherNameLP.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
            publisherNameLP.addRule(RelativeLayout.ALIGN_TOP, R.id.dynamic_publisher_photo_iv);
            publisherNameLP.leftMargin = DensityUtils.dpToPx(10.0f);
            publisherName.setLayoutParams(publisherNameLP);

            publisherTimeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            publisherTimeLP.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            publisherTimeLP.addRule(RelativeLayout.ALIGN_LEFT, R.id.dynamic_publisher_name_tv);
            publisherTimeLP.addRule(RelativeLayout.BELOW, R.id.dynamic_publisher_name_tv);
            publisherTimeLP.topMargin = DensityUtils.dpToPx(5.0f);
            publisherTimeLP.rightMargin = DensityUtils.dpToPx(0.0f);
            publisherTime.setLayoutParams(publisherTimeLP);

            // The photo's tag holds the URL last handed to the image loader. Rebinding the same
            // URL after a refresh therefore skips both loader calls.
            if (publisherPhoto.getTag() == null || !furl.equals(publisherPhoto.getTag())) {
                publisherPhoto.setTag(furl);
                ImageLoader.a().a(furl, publisherPhoto, LiveBaseApplication.getImageOptions().getAvatarOptions(), null);
                ImageLoader.a().a(furl, anchorPhoto, LiveBaseApplication.getImageOptions().getBadgeOptions());
            }
        }

        String nn = object.nn;
        if (TextUtils.isEmpty(nn)) {
            publisherName.setText("");
        } else {
            publisherName.setText(nn);
        }
        if (type == 15) {
            publisherTime.setVisibility(View.GONE);
        } else {
            publisherTime.setText(TimeFormatUtil.formatTime(object.getTime()));
        }
        // The badge bitmap is looked up in BadgeManager by the album id. The level view is sized
        // to wrap the bitmap when one is found, and set to GONE when none is found or the id check
        // fails.
        String albumId = object.al;
        if (ObjectUtils.defaultIfNull(albumId, Integer.valueOf(0)) > 0) {
            Bitmap imageBitmap = BadgeManager.getInstance().getBitmap(String.valueOf(albumId));
            if (imageBitmap != null){
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)publisherLevel.getLayoutParams();
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                publisherLevel.setLayoutParams(params);
                publisherLevel.setImageBitmap(imageBitmap);
            } else {
                publisherLevel.setVisibility(View.GONE);
            }
        }else {
            publisherLevel.setVisibility(View.GONE);
        }

        if(object.liked) {
            loveButton.setImageDrawable(R.drawable.fans_love_on);
        }else {
            loveButton.setImageDrawable(R.drawable.fans_love_normal);
        }

        // A zero count shows the plain label. For example, ln = 1234 is passed through
        // NumberUtils.formatNumber and inserted into the "like num" format string.
        int likeNumber = object.ln;
        String likeNumText = NumberUtils.formatNumber(String.valueOf(likeNumber));
        if(likeNumber > 0) {
            likeTabText.setText(String.format(getString(R.string.lf_dynamic_detail_like_num), likeNumText));
        }else {
            likeTabText.setText(R.string.fans_wall_like);
        }

        // The post's unique key is stored under the button's own id as the tag key. The button is
        // enabled again here because the like branch of onClick disables it.
        loveButton.setTag(R.id.dynamic_love_btn, object.getUniqueKey());
        loveButton.setEnabled(true);

        int commentNumber = object.cn;
        String commentNumText = NumberUtils.formatNumber(String.valueOf(commentNumber));
        if(commentNumber > 0) {
            commentTabText.setText(String.format(getString(R.string.lf_dynamic_detail_comment_num), commentNumText));
        }else {
            commentTabText.setText(R.string.fans_wall_comment);
        }

        MoodInfo moodInfo = object.moodInfo;
        if (moodInfo != null) {
            moodText.setAutoLinkMask(Linkify.WEB_URLS);
            String desc = moodInfo.desc;
            if (TextUtils.isEmpty(desc))
                moodText.setText("");
            else {
                SpannableString spannableString = EmojiSpanUtil.buildSpannable(EmojiCodeParser.getInstance().parse(desc), "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
                moodText.setText(spannableString);
            }
            MoodAdapterUtils.MoodEmojiItem item = MoodIconProvider.getIcon(moodInfo.moodId);
            if (item != null) {
                int resId = this.getResources().getIdentifier(item.resName, "drawable", this.getPackageName());
                if (resId > 0)
                    moodIcon.setImageDrawable(getResources().getDrawable(resId));
            }
        } else {
            moodText.setText("");
        }

        // With a feed id, the sponsor label shows the count through the format string when it is
        // above zero, and the plain sponsor label otherwise.
        if(!TextUtils.isEmpty(feedId)) {
            ViewUtils.setVisible(sponsorButton, false);
            ViewUtils.setVisible(sponsorDivider, false);

            int sponsorNum = object.spNum;
            String sponsorNumText = NumberUtils.formatNumber(String.valueOf(sponsorNum));
            if(sponsorNum > 0) {
                sponsorTabText.setText(String.format(getString(R.string.lf_dynamic_detail_sponsor_num), sponsorNumText));
            }else {
                sponsorTabText.setText(R.string.fans_wall_sponsor);
            }
        }

        // The list is bound to feedId and uniqueKey in both branches. The count and the sponsor
        // entries are supplied only when a feed id exists.
        sponsorListLayout.bindData(feedId, uniqueKey);
        if(!TextUtils.isEmpty(feedId)) {
            ViewUtils.setVisible(sponsorListLayout, false);
            int sponsorNum = object.spNum;
            sponsorListLayout.setSponsorListNum(sponsorNum);
            List<Sponsor> sponsorList = object.sponsorList;
            sponsorListLayout.setDynamicDetailSponsorList(sponsorList);
        }else {
            ViewUtils.setVisible(sponsorListLayout, false);
        }
    }

    /**
     * Main binder, called from initViews and from onDetailRefreshed when the launch type is 1.
     * Beyond the header fields it shares with bindAnchorObject, it binds the big picture, the
     * description with emoji spans and a long-press handler, and the live-number icon.
     */
    private void bindGraphicObject(FansWallGraphicObject object) {
        String furl = object.furl;
        RelativeLayout.LayoutParams publisherNameLP = (RelativeLayout.LayoutParams)publisherName.getLayoutParams();
        RelativeLayout.LayoutParams publisherTimeLP = (RelativeLayout.LayoutParams)publisherTime.getLayoutParams();
        if (TextUtils.isEmpty(furl)) {
            ViewUtils.setVisible(publisherPhoto, true);

            publisherNameLP.addRule(RelativeLayout.RIGHT_OF, 0);
            publisherNameLP.addRule(RelativeLayout.ALIGN_TOP, 0);
            publisherNameLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            publisherNameLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            publisherNameLP.leftMargin = DensityUtils.dpToPx (0.0f);
            publisherName.setLayoutParams(publisherNameLP);

            publisherTimeLP.addRule (RelativeLayout.ALIGN_LEFT,0);
            publisherTimeLP.addRule(RelativeLayout.BELOW, 0);
            publisherTimeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            publisherTimeLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            publisherTimeLP.rightMargin = DensityUtils.dpToPx(10.0f);
            publisherTimeLP.topMargin = 0;
            publisherTime.setLayoutParams (publisherTimeLP);
        } else {
            ViewUtils.setVisible(publisherPhoto, false);

            publisherNameLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            publisherNameLP.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            publisherNameLP.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
            publisherNameLP.addRule(RelativeLayout.ALIGN_TOP, R.id.dynamic_publisher_photo_iv);
            publisherNameLP.leftMargin = DensityUtils.dpToPx(10.0f);
            publisherName.setLayoutParams(publisherNameLP);

            publisherTimeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            publisherTimeLP.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            publisherTimeLP.addRule(RelativeLayout.ALIGN_LEFT, R.id.dynamic_publisher_name_tv);
            publisherTimeLP.addRule(RelativeLayout.BELOW, R.id.dynamic_publisher_name_tv);
            publisherTimeLP.topMargin = DensityUtils.dpToPx(5.0f);
            publisherTimeLP.rightMargin = DensityUtils.dpToPx(0.0f);
            publisherTime.setLayoutParams(publisherTimeLP);

            // As in bindAnchorObject, the tag remembers the last URL so repeated binds of the same
            // avatar skip the loader call.
            if (publisherPhoto.getTag() == null || !furl.equals(publisherPhoto.getTag())) {
                publisherPhoto.setTag(furl);
                ImageLoader.a().a(furl, publisherPhoto, LiveBaseApplication.getImageOptions().getAvatarOptions(), null);
            }
        }

        String nn = object.nn;
        if (TextUtils.isEmpty(nn)) {
            publisherName.setText("");
        } else {
            publisherName.setText(nn);
        }

        // When the type is 15 and icon is 1, the time is hidden and the live-number icon is shown.
        // The name is re-anchored right of the photo and centred vertically, and ALIGN_TOP is
        // cleared so it does not conflict with CENTER_VERTICAL.
        if (type == 15 && icon == 1) {
            publisherTime.setVisibility(View.GONE);
            liveNumberIcon.setVisibility(View.VISIBLE);
            publisherNameLP.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
            publisherNameLP.addRule(RelativeLayout.CENTER_VERTICAL);
            publisherNameLP.addRule(RelativeLayout.ALIGN_TOP, 0);
            publisherNameLP.leftMargin = DensityUtils.dpToPx(10.0f);
            publisherName.setLayoutParams(publisherNameLP);
        } else {
            publisherTime.setText(TimeFormatUtil.formatTime(object.getTime()));
        }

        int role = object.role;

        String albumId = object.al;
        if (ObjectUtils.defaultIfNull(albumId, Integer.valueOf(0)) > 0) {
            Bitmap imageBitmap = BadgeManager.getInstance().getBitmap(String.valueOf(albumId));
            if (imageBitmap != null){
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)publisherLevel.getLayoutParams();
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                publisherLevel.setLayoutParams(params);
                publisherLevel.setImageBitmap(imageBitmap);
            } else {
                publisherLevel.setVisibility(View.GONE);
            }
        }else {
            publisherLevel.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(feedId)) {
            ViewUtils.setVisible(sponsorButton, false);
            ViewUtils.setVisible(sponsorDivider, false);

            int sponsorNum = object.spNum;
            String sponsorNumText = NumberUtils.formatNumber(String.valueOf(sponsorNum));
            if(sponsorNum > 0) {
                sponsorTabText.setText(String.format(getString(R.string.lf_dynamic_detail_sponsor_num), sponsorNumText));
            }else {
                sponsorTabText.setText(R.string.fans_wall_sponsor);
            }
        }

        if(object.liked) {
            loveButton.setImageDrawable(R.drawable.fans_love_on);
        }else {
            loveButton.setImageDrawable(R.drawable.fans_love_normal);
        }

        int likeNumber = object.ln;
        String likeNumText = NumberUtils.formatNumber(String.valueOf(likeNumber));
        if(likeNumber > 0) {
            likeTabText.setText(String.format(getString(R.string.lf_dynamic_detail_like_num), likeNumText));
        }else {
            likeTabText.setText(R.string.fans_wall_like);
        }

        loveButton.setTag(R.id.dynamic_love_btn, object.getUniqueKey());
        loveButton.setEnabled(true);

        int commentNumber = object.cn;
        String commentNumText = NumberUtils.formatNumber(String.valueOf(commentNumber));
        if(commentNumber > 0) {
            commentTabText.setText(String.format(getString(R.string.lf_dynamic_detail_comment_num), commentNumText));
        }else {
            commentTabText.setText(R.string.fans_wall_comment);
        }

        // Only the first picture's originalUrl is used. An empty list passes an empty string to
        // the loader, and the list itself must not be null.
        List<PictureInfo> pics = object.pictureInfos;
        String originalURL = "";
        if (pics.size() > 0)
            originalURL = pics.get(0).originalUrl;
        ImageLoader.a().a(originalURL, bigPicView, LiveBaseApplication.getImageOptions().getPhotoOptions());

        descText.setAutoLinkMask (android.text.util.Linkify.WEB_URLS);
        String description = object.getContent();
        if (TextUtils.isEmpty(description)) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            // The pattern marks emoji codes f000–f107 and g000–g107 in the parsed text for span
            // replacement. bindAnchorObject uses the same pattern.
            SpannableString spannableString = EmojiSpanUtil.buildSpannable(EmojiCodeParser
                    .getInstance().parse(description), "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
            descText.setText(spannableString);
        }

        // The long-press handler receives the whole post object together with the flag true.
        descText.setOnLongClickListener(new ContentLongClickListener(this, object, true));
        String anchorName = object.anchorName == null ? "" : object.anchorName;
        String.format(Locale.CHINA, this.getString(R.string.lf_dynamic_about_anchor), anchorName);

        // Same pattern as in bindAnchorObject: the feed id and unique key are always bound, while
        // the count and entries are supplied only when a feed id exists.
        sponsorListLayout.bindData(feedId, uniqueKey);
        if(!TextUtils.isEmpty(feedId)) {
            ViewUtils.setVisible(sponsorListLayout, false);
            int sponsorNum = object.spNum;
            sponsorListLayout.setSponsorListNum(sponsorNum);
            List<Sponsor> sponsorList = object.sponsorList;
            sponsorListLayout.setDynamicDetailSponsorList(sponsorList);
        }else {
            ViewUtils.setVisible(sponsorListLayout, true);
        }
    }

    /**
     * The delete action in the toolbar is shown only when rights, taken from the launch extras,
     * include the DELETE_RIGHT bit. Taps on the left and right are handled by ToolBarListener.
     */
    private void initToolBar() {
        toolBar = (CommonToolBarLayout) ButterKnife.findById(this, R.id.dynamic_detail_toolbar);
        toolBar.setRightLayoutEnable(true);
        toolBar.setTitleText(18, R.color.color_424448, "详情");
        toolBar.setRightText(14, R.color.color_ffa000, this.getResources().getString(R.string.app_delete));

        if(RoleIconUtil.hasRight(rights, RoleIconUtil.DELETE_RIGHT)) {
            toolBar.setRightLayoutVisibility(View.VISIBLE);
        }else {
            toolBar.setRightLayoutVisibility(View.GONE);
        }

        toolBar.setLeftRightListener(new ToolBarListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The input bar is hidden before finishing if it is visible. The left-fade transition
            // matches the one used by onDeleteSuccess.
            case R.id.back:
                if(inputLayout != null) {
                    if(inputLayout.getVisibility() == View.VISIBLE){
                        inputLayout.hideInput();
                    }
                }
                this.finish();
                overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
                break;
            case R.id.dynamic_publisher_photo_iv:
            case R.id.dynamic_publisher_name_tv:
                if (!NetworkUtil.isNetworkError(activityContext)) {
                    // aID must parse as an int, otherwise Integer.valueOf throws. The public page
                    // opens only when NetworkUtil reports no network error.
                    PublicNumberPageActivity.start(activityContext, Integer.valueOf(fansWallObject.aID));
                }
                break;
            case R.id.dynamic_achor_tv:
                // When the page was opened from a live room (value 1), it just closes. Otherwise,
                // with the network up, it enters the room of anchorId.
                if(comeFromLiveRoom == 1){
                    this.finish();
                }else {
                    if (!NetworkUtil.isNetworkError(this)) {
                        MobclickAgent.onEvent(this, "");
                        EnterLiveRoomWrapperUtil enterRoomUtil = new EnterLiveRoomWrapperUtil(this);
                        enterRoomUtil.enterRoomById(anchorId);
                    }
                }
                break;
            // Requires login through ChatRoomNavigator, which is a different check from the
            // isUserLoggedIn used by the sponsor button.
            case R.id.dynamic_love_btn:
                if(!ChatRoomNavigator.isLoggedIn()) {
                    ChatRoomNavigator.navigateToLogin();
                    return;
                }

                if(!NetworkUtil.isNetworkError(this)) {
                    // The update is optimistic. For example, ln 9 becomes 10, liked is set, and
                    // the label is rewritten before the server has answered. The button is
                    // disabled so a second tap cannot count twice, and because liked is now true,
                    // later taps do nothing; this branch offers no unlike.
                    if(!fansWallObject.liked) {
                        MobclickAgent.onEvent(this, "");
                        final CustomFanWallBtn fanWallBtn = (CustomFanWallBtn)view;
                        fanWallBtn.playBounceAnimation();
                        fanWallBtn.setEnabled(false);
                        fansWallObject.ln = fansWallObject.ln + 1;
                        fansWallObject.liked = true;
                        loveButton.setImageDrawable(R.drawable.fans_love_on);
                        String likeNumText = NumberUtils.formatNumber(String.valueOf(fansWallObject.ln));
                        likeTabText.setText(String.format(getString(R.string.lf_dynamic_detail_like_num), likeNumText));
                        EventBus.a().e(new DynamicEvents.LikeEvent(fansWallObject.getBid(), fansWallObject.getType(), fansWallObject.aID, fansWallObject.getUniqueKey()));
                        sendLike();
                    }
                }
                break;
            case R.id.dynamic_comment_btn:
                if(!ChatRoomNavigator.isLoggedIn()) {
                    ChatRoomNavigator.navigateToLogin();
                    return;
                }

                // A fresh target with no toUserId is created, so any reply target set by an
                // earlier DynamicDetailCommentEventObj event is dropped and the comment goes to
                // the post itself.
                inputLayout.showInput(null);
                commentEvent = new DynamicDetailCommentEventObj();
                commentEvent.anchorId = fansWallObject.aID;
                commentEvent.bid = fansWallObject.getBid();
                commentEvent.type = fansWallObject.getType();
                break;
            case R.id.resend_button:
                // The page closes right after handing the post's key and anchor to
                // PubMessageManager.
                PubMessageManager.getInstance().resend(uniqueKey, anchorId);
                finish();
                break;
            case R.id.tab_like_tv:
                // Tab taps only move the pager; this branch does not touch tab styling.
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_comment_tv:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab_sponsor_tv:
                viewPager.setCurrentItem(2);
                break;
            case R.id.send:
                // Deleting needs a connection. Without one, a toast is shown and the confirm
                // dialog is never opened.
                if (!NetWorkUtil.isNetworkConnected(this)) {
                    AppNotifier.showMessage(this,"网络连接失败，请稍后重试");
                    break;
                }
                showDeleteConfirm();
                break;
        }
    }

    final void showDeleteConfirm() {
        // The confirm and cancel buttons get separate listener objects built with this activity.
        AlertDialogUtils.showConfirmDialog(this, "确定要删除内容吗?", "确定", new DeleteConfirmListener(this), "取消", new DeleteCancelListener(this));
    }

    /**
     * When sendStatus is not 1, a progress dialog is shown and a delete request with bid and type
     * is posted, with DeleteResponseCallback handling the reply. When sendStatus is 1, nothing
     * goes to the server: a FeedDeleteNotice is created only if DynamicCacheStore holds the key,
     * and the page closes.
     */
    final void deleteContent(){
        if(sendStatus != 1) {
            WaitingProgressDialog.show(this, "正在删除,请稍等...", true, true);

            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
            builder.put("bid", fansWallObject.getBid()).put("type", fansWallObject.getType());
            LFHttpClient.getInstance().post(ActivityDetailActivity.this, ApiUrls.getInstance().deleteUrl, builder.build(), new DeleteResponseCallback(this));
        }else {
            String uniqueKey = fansWallObject.getUniqueKey();
            if (DynamicCacheStore.getInstance(this).contains(uniqueKey)) {
                EventBus.a().e(new FeedDeleteNotice(uniqueKey));
            }
            finish();
        }
    }

    private void sendLike() {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        // The like request carries aid, bid and type and is answered through the shared
        // httpCallback.
        builder.put("aid", fansWallObject.aID).put("bid", fansWallObject.getBid()).put("type", fansWallObject.getType());
        LFHttpClient.getInstance().post(ActivityDetailActivity.this, ApiUrls.getInstance().likeUrl, builder.build(), httpCallback);
    }

    /**
     * A progress dialog opens before the request. toUser is added only when the target has a
     * non-empty toUserId, so a top-level comment carries aid, bid, type and content alone.
     */
    private void sendComment(final String commentText, final DynamicDetailCommentEventObj commentEventObj){
        WaitingProgressDialog.show(this, "",  true, true);
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.put("aid", commentEventObj.anchorId).put("bid", commentEventObj.bid).put("type", commentEventObj.type).put("content", commentText);
        if(!TextUtils.isEmpty(commentEventObj.toUserId)){
            builder.put("toUser", commentEventObj.toUserId);
        }
        LFHttpClient.getInstance().post(ActivityDetailActivity.this, ApiUrls.getInstance().commentUrl, builder.build(), httpCallback);
    }

    /**
     * Sets loading to true until onDetailRefreshed, onRefreshComplete or onRequestError resets it.
     * The request is a GET with eid and etype.
     */
    private void loadEventDetail(final int eventId, final int type) {
        loading = true;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.put("eid", eventId).put("etype", type);
        LFHttpClient.getInstance().get(this, ApiUrls.getInstance().sponsorUrl, builder.build(), httpCallback);
    }

    /**
     * msg.obj must be an OkHttpResponse. The method closes the progress dialog opened by
     * deleteContent and shows the server's message as a toast.
     */
    public void onDeleteError(final Message msg) {
        final LFHttpClient.OkHttpResponse response = (LFHttpClient.OkHttpResponse)msg.obj;
        WaitingProgressDialog.close();
        com.youku.crazytogether.app.components.utils.ViewUtils.showToast(response.responseMessage);
    }

    /**
     * The input bar is hidden before parsing. If the JSON fails to parse, only the stack trace is
     * printed and no count or event changes. On success, the entry is assembled from the server's
     * id, the current user's profile and commentEvent, then wrapped in a CommentEvent with the
     * post's unique key.
     */
    public void onCommentSent(final Message msg){
        MobclickAgent.onEvent(this, "");
        inputLayout.hideInput();
        String json = (String)msg.obj;
        JSONObject jobj = null;
        try {
            jobj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(jobj != null) {
            JSONObject jsonObject = jobj.optJSONObject("response").optJSONObject("data");
            String uniqueKey = fansWallObject.getUniqueKey();
            CommentInfo info = new CommentInfo();
            info.ID = jsonObject.optLong("id");
            info.nn = UserInfo.getInstance().getUserInfo().getNickName();
            info.uID = UserInfo.getInstance().getUserInfo().getId();
            info.furl = UserInfo.getInstance().getUserInfo().getFaceUrl();
            info.tuid = commentEvent.toUserId;
            info.tnn = commentEvent.toUserName;
            info.role = roles;
            info.tt = System.currentTimeMillis();
            info.setContent(commentText);
            // After the increment the label uses the number format directly, with no zero check,
            // unlike the delete handler.
            fansWallObject.cn++;
            String commentNumText = NumberUtils.formatNumber(String.valueOf(fansWallObject.cn));
            commentTabText.setText(String.format(getString(R.string.lf_dynamic_detail_comment_num), commentNumText));
            EventBus.a().e(new DynamicEvents.CommentEvent(uniqueKey, info));
        }
    }

    private void onLongPressTick(Message msg) {
        WaitingProgressDialog.close();
        new AnchorInfoRequest(this, fansWallObject.aID, new AnchorRequestCallback(this)).execute();
    }

    /**
     * Shows a success toast, creates an AttentionRetryEvent for the key with false, and closes the
     * page using the same transition as the back button.
     */
    final void onDeleteSuccess() {
        com.youku.crazytogether.app.components.utils.ViewUtils.showToast("删除成功");
        EventBus.a().e(new DynamicEvents.AttentionRetryEvent(fansWallObject.getUniqueKey(), false));
        finish();
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    final void onDetailRefreshed(final Message msg){
        // This pair of refreshLayout calls also appears in onRefreshComplete and onRequestError,
        // so each way a request can finish takes down the pull header the same way.
        if(refreshLayout.c()) {
            refreshLayout.d();
        }

        loading = false;
        JSONObject jsonObject = (JSONObject)msg.obj;
        // msg.obj must be a JSONObject. The whole post object is replaced, and its roomId is
        // passed to the sponsor list and to each fragment. The rebinding choice uses the launch
        // type, not the new object: 1 rebinds as graphic, 4 as anchor, and any other type updates
        // data only.
        fansWallObject = new FansWallGraphicObject(jsonObject);
        roomId = fansWallObject.roomId;
        sponsorListLayout.setRoomId(roomId);
        likeFragment.setRoomId(roomId);
        commentFragment.setRoomId(roomId);
        if(sponsorFragment != null) {
            sponsorFragment.setRoomId(roomId);
        }
        if(type == 1) {
            bindGraphicObject(fansWallObject);
        }
        else if(type == 4) {
            bindAnchorObject(fansWallObject);
        }
    }

    /**
     * Used when a request finishes with no new data to bind: the refresh header is closed and
     * loading is cleared.
     */
    final void onRefreshComplete() {
        if(refreshLayout.c()) {
            refreshLayout.d();
        }

        loading = false;
    }

    /**
     * Does the same cleanup as onRefreshComplete, then shows the message as a toast and gives
     * uiHandler an ErrorDismissTask with a 500 ms delay.
     */
    private void onRequestError(String message) {
        if(refreshLayout.c()) {
            refreshLayout.d();
        }

        loading = false;
        com.youku.crazytogether.app.components.utils.ViewUtils.showToast(message);
        uiHandler.a(new ErrorDismissTask(this), 500L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null to the weak handler happens before the event-bus call, so messages still
        // queued from the worker thread are dealt with while the activity is being torn down.
        uiHandler.a((Object) null);
        EventBus.a().d(this);
        // pagerAdapter is non-null only once setupViewPager has run, which is also when the
        // listener was added.
        if(pagerAdapter != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
    }

    /**
     * A reply target arriving from the comment fragment replaces commentEvent. If it names a user,
     * the input opens with the reply prefix followed by that name; otherwise it opens empty.
     */
    public void onEventMainThread(DynamicDetailCommentEventObj event) {
        commentEvent = event;
        String toUserName = commentEvent.toUserName;
        if (!TextUtils.isEmpty(toUserName)) {
            inputLayout.showInput(getString(R.string.fans_wall_replay) + toUserName);
        } else {
            inputLayout.showInput(null);
        }
    }

    /**
     * event.process() is called first, then the count drops. For example, cn going from 1 to 0
     * switches the label back to the plain comment text.
     */
    public void onEventMainThread(DynamicEvents.CommentDeleteEvent event) {
        event.process();
        fansWallObject.cn--;
        int commentNumber = fansWallObject.cn;
        String commentNumText = NumberUtils.formatNumber(String.valueOf(commentNumber));
        if(commentNumber > 0) {
            commentTabText.setText(String.format(getString(R.string.lf_dynamic_detail_comment_num), commentNumText));
        }else {
            commentTabText.setText(R.string.fans_wall_comment);
        }
    }

    /**
     * The event's count is added to spNum, and SponsorUtils adds the current user to the list with
     * that count. The list view then receives both the new total and the updated list.
     */
    public void onEventMainThread(DynamicEvents.SponsorEvent event) {
        fansWallObject.spNum = fansWallObject.spNum + event.count;
        String sponsorNumText = NumberUtils.formatNumber(String.valueOf(fansWallObject.spNum));
        sponsorTabText.setText(String.format(getString(R.string.lf_dynamic_detail_sponsor_num), sponsorNumText));

        List<Sponsor> sponsorList = fansWallObject.sponsorList;
        SponsorUtils.addSponsor(sponsorList, UserInfo.getInstance().getUserInfo(), event.count);
        sponsorListLayout.setSponsorListNum(fansWallObject.spNum);
        sponsorListLayout.setDynamicDetailSponsorList(sponsorList);
    }

    /**
     * The fragment for the visible tab is reloaded while the others are refreshed. For example, on
     * tab 1 the comment list reloads, likes refresh, and the sponsor fragment, if present, is
     * reset. On tab 2 all three refresh.
     */
    final void refreshTabContent(){
        switch (currentTab) {
            case 0:
                likeFragment.reload();
                commentFragment.refresh();
                if(sponsorFragment != null) {
                    sponsorFragment.reset();
                }
                break;
            case 1:
                likeFragment.refresh();
                commentFragment.reload();
                if(sponsorFragment != null) {
                    sponsorFragment.reset();
                }
                break;
            case 2:
                likeFragment.refresh();
                commentFragment.refresh();
                if(sponsorFragment != null) {
                    sponsorFragment.refresh();
                }
                break;
        }
    }

    public void onEventMainThread(RoomStateEvent roomStateEvent) {
        // Each room-state change runs the access check again for the current post with -1, and
        // RoleCheckListener receives the result.
        AccessRightAndRoleUtil request = new AccessRightAndRoleUtil(this, new RoleCheckListener(this));
        request.checkAccess(fansWallObject, -1);
    }

    ///////////////////////////////////////////for animation////////////////////////////////////////////////////////////////////////
    private boolean isUserLoggedIn() {
        // A user counts as logged in only when account info exists and its loginType is 2. This
        // check gates the sponsor button, while like and comment use ChatRoomNavigator.isLoggedIn
        // instead.
        AccountManager.AccountInfo accountInfo = AccountManager.getInstance(LibAppApplication.getAppContext()).getAccountInfo();
        return accountInfo != null && accountInfo.loginType == 2;
    }

    private void goToLogin() {
        ChatRoomNavigator.navigateToLogin();
    }

    /**
     * Runs on its own thread, one per press, created at ACTION_DOWN. It decides whether the press
     * has become a long press and, while the button stays held, feeds what=254 messages to the UI.
     */
    private class SponsorLongPressTask implements Runnable {
        private FansWallGraphicObject fansWallObject;

        public SponsorLongPressTask(FansWallGraphicObject fansWallObject){
            this.fansWallObject = fansWallObject;
        }

        @Override
        public void run() {
            // The loop ends as soon as the finger lifts or leaves the button, the count-full flag
            // is cleared, or sponsorTaskLive turns false.
            while (isTouching && isSponsorCountNotFull && sponsorTaskLive) {
                long intervalTime = SystemClock.elapsedRealtime() - touchDownTime;
                // Until 500 ms have passed, each pass only reads the clock again. After that, each
                // pass marks a long press, hands a fresh what=254 message carrying the post to
                // uiHandler, and waits up to 30 ms. A hold of 800 ms therefore yields about 10
                // messages.
                if (intervalTime > 500L) {
                    isLongPress = true;
                    Message msg = new Message();
                    msg.what = 254;
                    msg.obj = fansWallObject;
                    uiHandler.a(msg);
                    // set task sleep to accurately count sponsor number
                    synchronized (SponsorLongPressTask.class) {
                        try {
                            SponsorLongPressTask.class.wait(30L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // A press released within 500 ms clears isLongPress here as well, so ACTION_UP takes
            // the single-unit branch.
            long intervalTime = SystemClock.elapsedRealtime() - touchDownTime;
            if (intervalTime <= 500L) {
                isLongPress = false;
            }
        }
    }

    private void playFrameAnimation(final FansWallGraphicObject object) {
        // Guarded by isSponsorAnimationPlayed, so the surface view is created and added at most
        // once per long press. The touch listener clears the flag on the paths that end a long
        // press.
        if (!isSponsorAnimationPlayed) {
            isSponsorAnimationPlayed = true;
            Logger.debug("DynamicWallDetailV2ActivityNew", "playFrameAnimation[]+++++++++++++++++++++!");
            sponsorAnimationView = new SponsorAnimationSurfaceView(this);
            sponsorAnimationView.setFramePlayCallback(new FramePlayCallback(this, object));

            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            sponsorAnimationLayout.removeAllViews();
            sponsorAnimationLayout.addView(sponsorAnimationView, params);
        }
    }

    final void stopSponsorAnimation() {
        if (sponsorAnimationView != null) {
            sponsorAnimationView.stopAnimation();
        }
    }

    final void showAntiRubbishDialog() {
        // The dialog is created on first use and reused afterwards, and it is shown only when it
        // is not already showing.
        if (rubbishDialog == null) {
            rubbishDialog = new AnitRubbishDialog(this, this);
        }

        if (!rubbishDialog.isShowing()) {
            rubbishDialog.show();
        }
    }

    private void dismissAntiRubbishDialog() {
        if (rubbishDialog != null && rubbishDialog.isShowing()) {
            rubbishDialog.dismiss();
        }
    }

    /**
     * Holds the post captured at setup time; all sponsor submissions from this button use its feed
     * id and unique key.
     */
    private class SponsorTouchListener implements View.OnTouchListener {
        private FansWallGraphicObject fansWallObject;

        public SponsorTouchListener(FansWallGraphicObject fansWallObject) {
            this.fansWallObject = fansWallObject;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Presses made with no network, with the guide unfinished, or while logged out are
                // consumed silently here. Because isTouching stays false, the following ACTION_UP
                // takes the else branch and shows the guide or the login page.
                case MotionEvent.ACTION_DOWN:
                    if(!NetworkStateUtil.isConnected(ActivityDetailActivity.this)) {
                        Logger.debug("DynamicWallDetailV2ActivityNew","ACTION_DOWN[network<<<]");
                        return true;
                    }

                    if (!GuideManager.getInstance().isGuideCompleted()) {
                        Logger.debug("DynamicWallDetailV2ActivityNew", "ACTION_DOWN[guide<<<]");
                        return true;
                    }
                    //not logged in
                    if (!isUserLoggedIn()) {
                        Logger.debug("DynamicWallDetailV2ActivityNew","ACTION_DOWN[login<<<]");
                        return true;
                    }

                    Logger.debug("DynamicWallDetailV2ActivityNew", "ACTION_DOWN[11111111]");
                    sponsorButtonRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());

                    // The flags are reset before the worker starts, so the new thread does not see
                    // values left over from the previous gesture.
                    isTouching = true;
                    isSponsorCountNotFull = true;
                    sponsorTaskLive = true;
                    touchDownTime = SystemClock.elapsedRealtime();

                    sponsorTaskThread = new Thread(new SponsorLongPressTask(fansWallObject));

                    if (!sponsorTaskThread.isAlive()) {
                        sponsorTaskThread.start();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // isTouching is true only if ACTION_DOWN passed its checks and no ACTION_MOVE
                    // has since left the button.
                    if (isTouching) {
                        isTouching = false;
                        Logger.debug("DynamicWallDetailV2ActivityNew", "ACTION_UP[3333333333]");

                        synchronized (SponsorLongPressTask.class) {
                            SponsorLongPressTask.class.notifyAll();
                        }

                        if (isLongPress) {
                            Logger.debug("DynamicWallDetailV2ActivityNew", "ACTION_UP[3333333333]----LONG CLICK+++sponsor number = " + sponsorCount);
                            Logger.debug("DynamicWallDetailV2ActivityNew", "ACTION_UP[3333333333]----mIsSponsorCountNotFull = " + isSponsorCountNotFull);
                            // With the count-full flag still true, the animation stops and the
                            // count is trimmed to what the balance covers. For example, with 250
                            // coins, a price of 100 and 5 units, the cost is 500 and 250 is
                            // missing: 250 / 100 = 2 with 50 left over, which rounds up to 3,
                            // leaving 2 units that cost 200.
                            if (isSponsorCountNotFull) {
                                stopSponsorAnimation();

                                long currentLeftCoinAmount = getCoins2();
                                Logger.debug("DynamicWallDetailV2ActivityNew", "ACTION_UP[3333333333]-----user balance coins = " + currentLeftCoinAmount);
                                long giftPrice = sponsorHelper.getCoinAmount();
                                Logger.debug("DynamicWallDetailV2ActivityNew", "ACTION_UP[3333333333]-----user sponsor price = " + giftPrice);
                                long cost = sponsorCount * sponsorHelper.getCoinAmount();
                                Logger.debug("DynamicWallDetailV2ActivityNew", "ACTION_UP[3333333333]-----user sponsor cost = " + cost);

                                // needGiftAmount rounds the shortfall up to whole units, so the
                                // remaining count never costs more than the balance.
                                if (cost > currentLeftCoinAmount) {
                                    long needBalance = cost - currentLeftCoinAmount;
                                    int needGiftAmount = (int)(needBalance / giftPrice);
                                    int leftBalance = (int)(needBalance % giftPrice);
                                    Logger.debug("DynamicWallDetailV2ActivityNew", "ACTION_UP[3333333333]------need balance = " + leftBalance);

                                    if (leftBalance > 0) {
                                        needGiftAmount += 1;
                                    }
                                    sponsorCount -= needGiftAmount;
                                    Logger.debug("DynamicWallDetailV2ActivityNew", "ACTION_UP[3333333333]-----eed sponsor number = " + needGiftAmount);
                                    Logger.debug("DynamicWallDetailV2ActivityNew", "ACTION_UP[3333333333]-----sponsor number = " + sponsorCount);
                                }

                                // If trimming takes the count to zero or below, nothing is
                                // submitted.
                                if (sponsorCount > 0) {
                                    sponsorPost(fansWallObject.getFeedId(), fansWallObject.getUniqueKey(), sponsorCount);
                                }
                            }
                            else {
                                // When the flag has been cleared, the release submits nothing and
                                // only re-arms the flag and the animation guard for the next
                                // press.
                                Logger.debug("DynamicWallDetailV2ActivityNew", "ACTION_UP[3333333333]----isSponsorLongClickEnable ＝ TRUE");
                                isSponsorCountNotFull = true;
                                isSponsorAnimationPlayed = false;
                            }
                        }
                        else {
                            // For a short tap, exactly one unit is submitted, and only when the
                            // balance covers one price; otherwise the charge dialog opens.
                            Logger.debug("DynamicWallDetailV2ActivityNew", "ACTION_UP[3333333333]----Only ONE---------------number = " + sponsorCount);
                            if (getCoins2() >= sponsorHelper.getCoinAmount()) {
                                playOneFrameAnimation();
                                sponsorPost(fansWallObject.getFeedId(), fansWallObject.getUniqueKey(), 1);
                            }
                            else {
                                sponsorHelper.showChargeDialog();
                            }
                        }

                        // Resetting here means the next gesture starts from one unit, whichever
                        // branch ran above.
                        sponsorCount = 1;
                        isLongPress = false;
                    }
                    else {
                        // Reached when ACTION_DOWN rejected the press or a move left the button.
                        // The prompts are checked in the same order as ACTION_DOWN: network
                        // (silent), then the guide, then login. A release after dragging off the
                        // button with all checks passing does nothing.
                        if (NetworkUtil.isNetworkError(ActivityDetailActivity.this)) {
                            Logger.debug("DynamicWallDetailV2ActivityNew", "ACTION_UP[network!!!]");
                            return true;
                        }

                        if (!GuideManager.getInstance().isGuideCompleted()) {
                            Logger.debug("DynamicWallDetailV2ActivityNew", "ACTION_UP[guide<<<]");
                            SponsorGuideActivity.launch(ActivityDetailActivity.this);
                            return true;
                        }

                        //not logged in
                        if (!isUserLoggedIn()) {
                            Logger.debug("DynamicWallDetailV2ActivityNew", "ACTION_UP[login<<<]");
                            goToLogin();
                        }
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    Logger.debug("DynamicWallDetailV2ActivityNew", "ACTION_MOVE[--------]");
                    // The touch point is relative to the view, so the view's left and top are
                    // added to compare it with the rect, which is in parent coordinates. Leaving
                    // the rect cancels the gesture: the worker loop ends, and a long press also
                    // stops its animation and re-arms.
                    if (sponsorButtonRect != null && !sponsorButtonRect.contains(v.getLeft()+(int)event.getX(), v.getTop()+(int)event.getY()) ) {
                        Logger.debug("DynamicWallDetailV2ActivityNew", "ACTION_MOVE[--------NOT CONTAINS]");

                        if (isTouching) {
                            isTouching = false;
                        }
                        if (isLongPress) {
                            stopSponsorAnimation();
                            isSponsorCountNotFull = true;
                            isSponsorAnimationPlayed = false;
                        }

                        sponsorCount = 1;
                        isLongPress = false;
                    }
                    return true;
            }
            return true;
        }
    }

    /**
     * The asset "one/one.png" must exist; an IOException is only printed. The frame spans half the
     * screen width and is centred. For example, a 100×60 bitmap doubles to 200×120; on a 1080 px
     * screen the width is 540, the ratio is 2.7 and the height is 324. The left margin is 270 and
     * the top margin is the frame's half-height minus 162.
     */
    private void playOneFrameAnimation() {
        if (sponsorAnimationLayout != null) {
            try {
                InputStream inputStream = getAssets().open("one/one.png");
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                int bitmapWidth = bitmap.getWidth() * 2;
                int bitmapHeight = bitmap.getHeight() * 2;
                Logger.debug("DynamicWallDetailV2ActivityNew","bitmap width = " + bitmapWidth);
                Logger.debug("DynamicWallDetailV2ActivityNew","bitmap height = " + bitmapHeight);

                int screenWidth = com.youku.crazytogether.app.components.utils.ViewUtils.getScreenWidth(this);

                int wantedWidth = screenWidth / 2;
                double ratation = wantedWidth/(bitmapWidth * 1.0);
                Logger.debug("DynamicWallDetailV2ActivityNew","playOneFrameAnimation[]>>>>>ration = " + ratation);
                int newBitmapHeight = (int)(ratation * bitmapHeight * 1000/1000.0);
                Logger.debug("DynamicWallDetailV2ActivityNew","playOneFrameAnimation[]>>>>>newBitmapHeight = " + newBitmapHeight);

                Logger.debug("DynamicWallDetailV2ActivityNew", "frame layout width = " + sponsorAnimationLayout.getWidth());
                int sponsorFrameLayoutHeight = sponsorAnimationLayout.getHeight();
                Logger.debug("DynamicWallDetailV2ActivityNew", "frame layout height = " + sponsorFrameLayoutHeight);

                OneFrameAnimationView oneFrameAnimationView = new OneFrameAnimationView(this);
                oneFrameAnimationView.setImageBitmap(bitmap);

                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(wantedWidth, newBitmapHeight);
                params.leftMargin = wantedWidth / 2;
                params.topMargin = sponsorFrameLayoutHeight / 2 - newBitmapHeight / 2;

                sponsorAnimationLayout.removeAllViews();
                sponsorAnimationLayout.addView(oneFrameAnimationView, params);

                oneFrameAnimationView.playPopIn();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    final long getCoins2() {
        // Reads the balance from the application's user info object. Both the touch listener and
        // sponsorPost call this before every cost comparison.
        return Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins());
    }

    /**
     * The balance is checked again before submitting, with the same cost formula as the touch
     * listener. For example, 2 units at 100 from 250 coins gives a new balance of 50. The local
     * balance is updated right after submitSponsor, without waiting for the server. A negative
     * result opens the charge dialog instead.
     */
    final void sponsorPost(String fId, String dynId, int sponsorNumber) {
        if (sponsorHelper != null) {
            final long price = sponsorHelper.getCoinAmount();
            long cost = sponsorNumber * price;
            Logger.debug("DynamicWallDetailV2ActivityNew", "sponsor[]>>>>> cost = " + cost);
            long balance = getCoins2();
            long newBalance = balance - cost;
            Logger.debug("DynamicWallDetailV2ActivityNew", "sponsor[]>>>>> newBalance = " + newBalance);

            if (newBalance >= 0) {
                sponsorHelper.submitSponsor(fId, dynId, sponsorNumber, 4);
                UserInfo.getInstance().updateCoins(String.valueOf(newBalance));
            }
            else {
                sponsorHelper.showChargeDialog();
            }
        }
    }

    /**
     * Paired with onResume so the analytics agent records each period in which the page is in the
     * foreground.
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

    ///////////////////////////////////////anti-rubbish////////////////////////////////////////////////////////////////
    @Override
    public void onRubbishConfirm() {
        // The dialog is dismissed before the input bar sends its pending comment again.
        dismissAntiRubbishDialog();
        if (inputLayout != null) {
            inputLayout.sendComment();
        }
    }

    /**
     * Cancelling sends nothing; only onRubbishConfirm calls inputLayout.sendComment.
     */
    @Override
    public void onRubbishCancel() {

    }
}
