/*
 * Shows one fan-wall post in detail as a picture-and-text post (type 1) or a mood post (type 4).
 * Tabs below it list likes, comments and sponsors, and the viewer can like, comment on, delete,
 * resend or sponsor the post. The post arrives as a parcel in the launch extras: initData reads
 * it, initView builds the header and tabs, and a later detail request can replace it and render it
 * again. Network replies, EventBus events and animation callbacks all end in mWeakHandler or the
 * onEventMainThread methods, which update the shared post object and the tab labels. Sponsoring
 * pairs a touch listener with a background counting thread that coordinate through volatile flags.
 */
package com.youku.crazytogether.app.modules.ugc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.CommonUtil;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.crazytogether.app.modules.ugc.PubMessageManager;
import com.youku.crazytogether.app.modules.ugc.fragment.DynamicDetailCommentFragment;
import com.youku.crazytogether.app.modules.ugc.fragment.DynamicDetailLikeFragment;
import com.youku.crazytogether.app.modules.ugc.fragment.DynamicDetailSponsorFragment;
import com.youku.crazytogether.app.modules.usercard.util.UserCardUtil;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.commonwidget.ugc.dialog.AnitRubbishDialog;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.module.imareawidget.common.IAntiRubbishListener;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.ReleaseTimeStrategy;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.baseutil.widget.TabViewPager;
import com.youku.laifeng.baseutil.widget.dialog.PegasusAlertDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.KeyBoardUtil;
import com.youku.laifeng.ugc.activity.SponsorGuideActivity;
import com.youku.laifeng.ugc.adapter.FragmentsViewPagerAdapter;
import com.youku.laifeng.ugc.animation.SponsorAnimationSurfaceView;
import com.youku.laifeng.fanswall.contants.MoodContant;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.model.MoodInfo;
import com.youku.laifeng.ugc.model.PictureInfo;
import com.youku.laifeng.ugc.model.Sponsor;
import com.youku.laifeng.ugc.util.AccessRightAndRoleUtil;
import com.youku.laifeng.ugc.util.AttentionDialogAndGetNewRoleRightUtil;
import com.youku.laifeng.ugc.util.EnterLiveRoomWrapperUtil;
import com.youku.laifeng.ugc.util.FanWallShowUtil;
import com.youku.laifeng.ugc.util.FansWallSignalViewLongClickUtil;
import com.youku.laifeng.ugc.util.RoleAndAuthorityUtil;
import com.youku.laifeng.ugc.util.SaveRoleAndRightUtil;
import com.youku.laifeng.ugc.util.SponsorHelper;
import com.youku.laifeng.ugc.widget.CustomFanWallBtn;
import com.youku.laifeng.ugc.widget.CustomMultiPicDisplayLayout;
import com.youku.laifeng.ugc.widget.DynamicDetailSponsorListLayout;
import com.youku.laifeng.ugc.widget.EditTextPreIme;
import com.youku.laifeng.ugc.widget.FansWallSendLayout;
import com.youku.laifeng.ugc.widget.OneFrameAnimationView;
import com.youku.laifeng.ugc.widget.StickyNavLayout;
import com.youku.laifeng.ugcpub.pub.image.db.UGCUploadDBInfo;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IAntiRubbishListener so the captcha dialog built in showAntiRubbishVerifyDialog can
 * report back through verifySuccess and verifyFailed. One OnClickListener serves every clickable
 * view wired in the init methods, and onClick tells the views apart by id.
 */
public class DynamicWallDetailV2Activity extends ActionBarActivity implements View.OnClickListener, IAntiRubbishListener {

    private static final String TAG = "DynamicWallDetailV2Activity";
    //消息
    private static final int MSG_SCAN_COMMENTS_SUCCESS = 144;
    private static final int MSG_SCAN_COMMENTS_FAILURE = 145;
    private static final int MSG_COMMENT_SUCCESS = 146;
    private static final int MSG_COMMENT_FAILED = 147;
    private static final int MSG_COMMENT_INNEED = 148;
    /**
     * Delete results come from the listener created inside deleteDetail, which turns the server
     * reply into one of these two codes.
     */
    private static final int MSG_DELETE_FEED_SUCCESS = 152;
    private static final int MSG_DELETE_FEED_FAILURE = 153;
    /**
     * Detail-request outcomes. With 258, msg.obj carries the server's message text, which
     * getDataDel shows before closing the screen.
     */
    private static final int MSG_GET_DYNAMIC_DETAIL_SUCCESS = 256;
    private static final int MSG_GET_DYNAMIC_DETAIL_FAILED = 257;
    private static final int MSG_GET_DYNAMIC_DATA_DEL = 258;

    /**
     * The post on show. It is read from the extras, changed in place by like, comment and sponsor
     * actions, and replaced as a whole by getDetailSuccess. SponsorTouchListener keeps the
     * instance it was given in initView.
     */
    private FansWallGraphicObject mFansWallGraphicObject;
    private Button mBackView;
    private TextView mDeleteView;
    private Context mContext;
    /**
     * Room id taken from the post, or from the "roomId" extra when the post has none. It must be
     * digits only for a publisher click to open a user card, and detail refreshes overwrite it.
     */
    private String mRoomId;
    private TextView mDynamicAnchorTv;

    private FansWallSendLayout mFansWallSendLayout;

    private CustomFanWallBtn mDynamicSponsorBtn;
    private CustomFanWallBtn mDynamicCommentBtn;
    private CustomFanWallBtn mDynamicLoveBtn;
    private View mDynamicSponsorDiver;

    /**
     * Target of the next comment. For a plain comment it is built from the post's anchorId, bid
     * and type. For a reply it comes from the intent or from a fragment event. Its nickname is
     * sent as toUser, and its text is shown after the reply prefix.
     */
    private DynamicDetailCommentEventObj mCurDetailCommentEventObj;
    /**
     * Kept so the same text can be sent again after the follow prompt in
     * commentSuccessNeedAttention, and recorded in the CommentInfo that commentSuccess builds.
     */
    private String mCurSendCommentContent;
    private AnitRubbishDialog mDialog;
    private int mBid;
    /**
     * 1 selects the picture-and-text layout and 4 the mood layout. Any other value inflates
     * neither stub.
     */
    private int mShowType;
    private String mAnchorId;
    private String key;
    private int mUserRight;
    private int mUserRole;
    /**
     * True when the post's role bits include role_ancher. Together with a non-empty mFeedId it
     * decides whether the sponsor tab, its indicator and the sponsor list appear.
     */
    private boolean isAncherRole;
    private String mFeedId;
    private UserCardUtil mUserCardUtil;
    private CommonToolBarLayout mCommonToolBarLayout;
    /**
     * Read from the "comeFromLiveRoomDetail" extra with default 2. The value 1 makes the anchor
     * link just close this screen, and makes login changes save the new role and right in
     * SaveRoleAndRightUtil.
     */
    private int comeFromTothis;

    /**
     * Index of the highlighted tab, using the TAB_ constants. initData sets it from
     * dynamic_message_type, and switchTabView then keeps it in step with the pager.
     */
    private int mCurTabIndex;
    private TextView mTabLikeTv;
    private TextView mTabCommentTv;
    private TextView mTabSponsorTv;
    private ImageView mTabLikeIv;
    private ImageView mTabCommentIv;
    private ImageView mTabSponsorIv;
    private View mTabDiver;
    private TabViewPager mViewPager;
    private ImageView mDynamicPublisherPhotoIv;
    private TextView mDynamicPublisherNameTv;
    private ImageView mDynamicPublisherLevelIv;
    private TextView mDynamicPublisherTimeTv;
    private TextView mDynamicDetalContentTv;
    private CustomMultiPicDisplayLayout mDynamicDetailGridLayout;
    private Button resendButton;
    private PtrClassicFrameLayout mPtrFrameLayout;
    /**
     * Set when a detail request starts, and cleared by each of the three detail result handlers.
     */
    private boolean isRefershing = false;

    // MoodLayout
    private ImageView moodIv;
    private TextView moodContentTv;
    private ImageView moodAnchorPhotoIv;

    /**
     * These indices are also the ViewPager page positions, because initViewPager adds the
     * fragments in this order.
     */
    private static final int TAB_LIKE = 0;
    private static final int TAB_COMMENT = 1;
    private static final int TAB_SPONSOR = 2;
    private DynamicDetailLikeFragment fragmentLike;

    private DynamicDetailCommentFragment fragmentComment;
    private DynamicDetailSponsorFragment fragmentSponsor;

    /**
     * -1 when the screen was not opened from a message. Any other value picks the first tab and
     * turns on the sticky nav at start.
     */
    private int dynamic_message_type = -1;
    private boolean isMyselfDynamic = false;
    private StickyNavLayout mFloatingLayout;
    /**
     * Height of the sponsor list, measured after the first layout and passed to
     * StickyNavLayout.setCustomHeight as its offset.
     */
    private int mFloatingLayoutOffset;
    private FrameLayout mFrameLayout;

    private FragmentsViewPagerAdapter mTabAdapter;

    /**
     * Result of sendIsSuccess(). 1 shows the resend button and makes delete remove the local
     * upload record; 2 allows the detail request and pull-to-refresh.
     */
    private int sendStatus;
    private DynamicDetailSponsorListLayout mDynamicWallSponsorListLayout;

    /**
     * Multi-frame sponsor animation view. It is non-null only while attached to mFrameLayout, and
     * the STOP and FINISH messages set it back to null.
     */
    SponsorAnimationSurfaceView mAnimationSurfaceView = null;

    /**
     * Supplies the price per sponsor, requested in initData. It also sends sponsor requests and
     * shows the recharge dialog.
     */
    private SponsorHelper mSponsorHelper = null;

    /**
     * Name placed after the reply prefix when the screen opens on a reply (message type 6).
     */
    private String toUserName;

    /**
     * Frame counter of the multi-frame animation. START, STOP and FINISH reset it to -1, so the
     * first PLAYING_INDEX message makes it 0.
     */
    private int mSponsorAnimationIndex = 0;
    /**
     * Animation lifecycle codes, sent by the SponsorAnimationSurfaceView callbacks that
     * playMultiFrameAnimation installs.
     */
    private static final int SPONSOR_ANIMATION_PLAYING_INDEX = 242;
    private static final int SPONSOR_ANIMATION_FINISH = 244;
    private static final int SPONSOR_ANIMATION_STOP = 243;
    private static final int SPONSOR_ANIMATION_START = 241;

    /**
     * Only page selection is handled. Every swipe or setCurrentItem that changes the page moves
     * the tab highlight through switchTabView.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            switchTabView(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Builds the pager with a like page and a comment page. A sponsor page is added only for an
     * anchor post with a feed id, so page positions equal the TAB_ constants. The fragments are
     * created with the role, right, room and post ids read by initData, so that method must run
     * first. setOffscreenPageLimit(2) keeps all three pages alive.
     */
    private void initViewPager() {
        mViewPager = (TabViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragmentLike = DynamicDetailLikeFragment.newInstance(0, mBid, mShowType, mAnchorId, mUserRole, mRoomId);
        fragments.add(fragmentLike);
        fragmentComment = DynamicDetailCommentFragment.newInstance(key, mBid,
                mShowType, mAnchorId, mUserRight, mRoomId);
        fragments.add(fragmentComment);
        if (isAncherRole && !TextUtils.isEmpty(mFeedId)) {
            fragmentSponsor = DynamicDetailSponsorFragment.newInstance(mFeedId, mBid, mShowType, mAnchorId, mUserRole, isMyselfDynamic, mRoomId);
            fragments.add(fragmentSponsor);
        }
        mTabAdapter = new FragmentsViewPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mTabAdapter);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mViewPager.setOffscreenPageLimit(2);
        // mCurTabIndex already holds this index, so if the listener fires here, switchTabView
        // returns early and initTabView's highlight stays.
        mViewPager.setCurrentItem(mCurTabIndex);
    }

    /**
     * Order matters. initData reads the extras and registers on EventBus before initView builds
     * views from them, and initActionBar needs the mUserRight that initData reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.lf_layout_dynamic_detail_activity_v2);
        initData();
        initView();
        initActionBar();
    }

    /**
     * Packs the post with the caller's role, right and message type into extras and starts the
     * screen. The context is cast to Activity for the slide-in transition, so it must be an
     * Activity or the cast throws ClassCastException after the start.
     */
    public static void launchActivity(Context context, FansWallGraphicObject _fansWallGraphicObject,
                                      int roles, int rights, int dynamic_message_type) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("obj", _fansWallGraphicObject);
        bundle.putInt("roles", roles);
        bundle.putInt("rights", rights);
        bundle.putInt("dynamic_message_type", dynamic_message_type);
        intent.putExtras(bundle);
        intent.setClass(context, DynamicWallDetailV2Activity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    /**
     * Reads every input from the launch extras and registers this activity on EventBus; onDestroy
     * undoes the registration. The extras and the "obj" parcel are required, because both are used
     * without null checks.
     */
    private void initData() {
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        comeFromTothis = bundle.getInt("comeFromLiveRoomDetail", 2);
        mFansWallGraphicObject = bundle.getParcelable("obj");
        mShowType = mFansWallGraphicObject.getType();
        mBid = mFansWallGraphicObject.getBid();
        mAnchorId = mFansWallGraphicObject.anchorId;
        mRoomId = mFansWallGraphicObject.roomId;
        if (TextUtils.isEmpty(mRoomId)) {
            mRoomId = bundle.getString("roomId");
        }
        mFeedId = mFansWallGraphicObject.getFeedId();
        key = mFansWallGraphicObject.getUniqueKey();
        mUserRight = bundle.getInt("rights");
        mUserRole = bundle.getInt("roles");
        dynamic_message_type = bundle.getInt("dynamic_message_type", -1);

        int role = mFansWallGraphicObject.role;
        isAncherRole = RoleAndAuthorityUtil.haveRole(role, RoleAndAuthorityUtil.role_ancher);

        mSponsorHelper = new SponsorHelper(this);
        // The price is requested up front, because every sponsor path compares getPrice against
        // the balance.
        mSponsorHelper.requestPrice();

        // Message types 5 and 6 open on comments, and 6 also carries the comment being replied to.
        // Type 8 opens on likes and 9 on sponsors. Anything else, including the default -1, opens
        // on likes.
        switch (dynamic_message_type) {
            case 5:
                mCurTabIndex = TAB_COMMENT;
                break;
            case 6:
                mCurTabIndex = TAB_COMMENT;
                mCurDetailCommentEventObj = bundle.getParcelable("commentInfo");
                break;

            case 8:
                mCurTabIndex = TAB_LIKE;
                break;

            case 9:
                mCurTabIndex = TAB_SPONSOR;
                break;
            default:
                mCurTabIndex = TAB_LIKE;
                break;
        }

        boolean isAnchor = UserInfo.getInstance().getUserInfo().isAnchor();
        String userId = UserInfo.getInstance().getUserInfo().getId();
        // The screen counts as the user's own post only for an anchor account whose id equals the
        // post's anchorId. The flag goes only to the sponsor fragment.
        if (userId != null && isAnchor && userId.equals(mAnchorId)) {
            isMyselfDynamic = true;
        }

        sendStatus = mFansWallGraphicObject.sendIsSuccess();
    }

    /**
     * Wires every view and listener, picks the layout by mShowType, then defers measuring until
     * after the first layout pass. initTabView runs before initViewPager because setting the
     * pager's item can reach switchTabView, which uses the tab views.
     */
    private void initView() {
        initPullToRefresh();
        final LinearLayout graphicLayout = (LinearLayout) findViewById(R.id.dynamic_detail_graphic_ayout);
        LinearLayout moodLayout = (LinearLayout) findViewById(R.id.dynamic_detail_mood_layout);
        resendButton = (Button) findViewById(R.id.resend_button);
        // Only status 1 shows the resend button; its click republishes the post from the local
        // upload store.
        if (sendStatus != 1) {
            UIUtil.setGone(resendButton, true);
        } else {
            UIUtil.setGone(resendButton, false);
            resendButton.setOnClickListener(this);
        }

        // 打赏动画相关部分
        mFrameLayout = (FrameLayout) findViewById(R.id.sponsor_animation_frame_layout);
        mDynamicSponsorBtn = (CustomFanWallBtn) findViewById(R.id.dynamic_sponsor_btn);
        mDynamicSponsorBtn.setOnTouchListener(new SponsorTouchListener(mFansWallGraphicObject));

        mDynamicCommentBtn = (CustomFanWallBtn) findViewById(R.id.dynamic_comment_btn);
        mDynamicCommentBtn.setOnClickListener(this);
        mDynamicLoveBtn = (CustomFanWallBtn) findViewById(R.id.dynamic_love_btn);
        mDynamicLoveBtn.setOnClickListener(this);

        mDynamicSponsorDiver = findViewById(R.id.dynamic_sponsor_diver);

        mFansWallSendLayout = (FansWallSendLayout) findViewById(R.id.input_comment_layout);
        mFansWallSendLayout.setBackEnable(true);
        // The back key pressed while the input is focused hides the comment bar if it is visible.
        mFansWallSendLayout.setBackCloseSoftInputLinstener(
                new EditTextPreIme.ICloseInputSoft() {
                    @Override
                    public void close() {
                        if (mFansWallSendLayout != null && mFansWallSendLayout.getVisibility() == View.VISIBLE) {
                            mFansWallSendLayout.hide();
                        }
                    }
                });
        mFansWallSendLayout.setSendCommentListener(new FansWallSendLayout.SendCommentListener() {
            @Override
            public void sendComment(String content) {
                // showNetError returns true when offline, and then no request is sent.
                if (CommonUtil.showNetError(DynamicWallDetailV2Activity.this)) {
                    return;
                }
                mCurSendCommentContent = content;
                sendCommetRequest(mCurSendCommentContent, mCurDetailCommentEventObj);
            }
        });

        // Opening from a reply message (type 6) replies to the comment from the extras. When none
        // was passed, it falls back to a plain comment on the post, built like the comment button
        // does. The bar opens 500 ms later, with the reply prefix and name when a name exists.
        if (dynamic_message_type == 6) {
            if (mCurDetailCommentEventObj != null) {
                toUserName = mCurDetailCommentEventObj.text;
            } else {
                DynamicDetailCommentEventObj dynamicCommentEventObj = new DynamicDetailCommentEventObj();
                dynamicCommentEventObj.anchorId = mFansWallGraphicObject.anchorId;
                dynamicCommentEventObj.bid = mFansWallGraphicObject.getBid();
                dynamicCommentEventObj.type = mFansWallGraphicObject.getType();
                mCurDetailCommentEventObj = dynamicCommentEventObj;
            }

            mFansWallSendLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(toUserName)) {
                        mFansWallSendLayout.show(getString(R.string.fans_wall_replay) + toUserName);
                    } else {
                        mFansWallSendLayout.show(null);
                    }
                }
            }, 500);

        }
        initTabView();
        initViewPager();

        // Only types 1 and 4 inflate a layout, and only their init methods assign
        // mDynamicWallSponsorListLayout, which the lines after this block use.
        if (mShowType == 1) {
            UIUtil.setGone(graphicLayout, false);
            UIUtil.setGone(moodLayout, true);
            initGraphicLayoutView();
            updateGraphicInfo(mFansWallGraphicObject);
        } else if (mShowType == 4) {
            UIUtil.setGone(graphicLayout, true);
            UIUtil.setGone(moodLayout, false);
            initMoodLayoutView();
            updateMoodInfo(mFansWallGraphicObject);
        }
        mDynamicWallSponsorListLayout.setRoomId(mRoomId);
        mDynamicWallSponsorListLayout.setFrameLayout(mFrameLayout);

        mFloatingLayout = (StickyNavLayout) findViewById(R.id.sticky_nav_layout);
        final ScrollView linearLayout = (ScrollView) findViewById(R.id.id_stickynavlayout_topview);
        final LinearLayout topView = (LinearLayout) findViewById(R.id.id_stickynavlayout_top_layout);
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // Heights are known only after layout, so the work is posted. The top ScrollView gets the
        // top content's height, and StickyNavLayout gets that height plus the sponsor-list height
        // as offset. A posted runnable already runs on the main thread, so runOnUiThread runs the
        // inner block at once.
        linearLayout.post(new Runnable() {
            @Override
            public void run() {
                final int height = topView.getHeight();
                if (mDynamicWallSponsorListLayout != null) {
                    mFloatingLayoutOffset = mDynamicWallSponsorListLayout.getHeight();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        params.height = height;
                        linearLayout.setLayoutParams(params);
                        linearLayout.requestLayout();
                        // A screen opened from any message starts with the sticky nav enabled.
                        if (dynamic_message_type != -1) {
                            mFloatingLayout.setisStickNav(true);
                        }
                        mFloatingLayout.setCustomHeight(height, mFloatingLayoutOffset);
                    }
                });
            }
        });
        // Only status 2 asks the server for fresh detail. Other statuses show the parceled data as
        // it is.
        if (sendStatus == 2) {
            getDynamicDetailInfo(mFansWallGraphicObject.getBid(), mFansWallGraphicObject.getType());
        }
    }

    /**
     * Inflates the picture-and-text stub and binds its views. Publisher header views are looked up
     * on the activity and the rest inside the inflated view. A ViewStub inflates once, and
     * initView calls this once.
     */
    private void initGraphicLayoutView() {
        ViewStub viewStub = ButterKnife.findById(this, R.id.layout_dynamic_detail_graphic_vs);
        View graphicLayout = viewStub.inflate();
        mDynamicPublisherPhotoIv = (ImageView) findViewById(R.id.dynamic_publisher_photo_iv);
        mDynamicPublisherNameTv = (TextView) findViewById(R.id.dynamic_publisher_name_tv);
        mDynamicPublisherLevelIv = (ImageView) findViewById(R.id.dynamic_publisher_level_iv);
        mDynamicPublisherTimeTv = (TextView) findViewById(R.id.dynamic_publisher_time_tv);
        mDynamicDetalContentTv = (TextView) graphicLayout.findViewById(R.id.dynamic_detal_content_tv);
        mDynamicAnchorTv = (TextView) graphicLayout.findViewById(R.id.dynamic_achor_tv);
        mDynamicAnchorTv.setOnClickListener(this);
        mDynamicDetailGridLayout = (CustomMultiPicDisplayLayout) graphicLayout.findViewById(R.id.dynamic_detail_pic_layout);
        mDynamicWallSponsorListLayout = (DynamicDetailSponsorListLayout) graphicLayout.findViewById(R.id.dynamic_wall_sponsor_list_layout);

        mDynamicPublisherPhotoIv.setOnClickListener(this);
        mDynamicPublisherNameTv.setOnClickListener(this);
    }

    /**
     * Mood counterpart of initGraphicLayoutView. It binds the same header views, the mood avatar,
     * icon and text, and the mood layout's own sponsor list.
     */
    private void initMoodLayoutView() {
        ViewStub viewStub = ButterKnife.findById(this, R.id.layout_dynamic_detail_mood_vs);
        View moodLayout = viewStub.inflate();
        mDynamicPublisherPhotoIv = (ImageView) findViewById(R.id.dynamic_publisher_photo_iv);
        mDynamicPublisherNameTv = (TextView) findViewById(R.id.dynamic_publisher_name_tv);
        mDynamicPublisherLevelIv = (ImageView) findViewById(R.id.dynamic_publisher_level_iv);
        mDynamicPublisherTimeTv = (TextView) findViewById(R.id.dynamic_publisher_time_tv);

        moodAnchorPhotoIv = (ImageView) moodLayout.findViewById(R.id.ancher_photos);
        moodIv = (ImageView) moodLayout.findViewById(R.id.ancher_mood);
        moodContentTv = (TextView) moodLayout.findViewById(R.id.mood_content_tv);

        mDynamicWallSponsorListLayout = (DynamicDetailSponsorListLayout) moodLayout.findViewById(R.id.dynamic_wall_sponsor_list_layout_mood);

        mDynamicPublisherPhotoIv.setOnClickListener(this);
        mDynamicPublisherNameTv.setOnClickListener(this);

    }

    /**
     * Pull-to-refresh reloads the post and the current tab. checkCanDoRefresh reads
     * mFloatingLayout, which initView assigns later; the check runs only when the user drags,
     * after setup is done.
     */
    private void initPullToRefresh() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.dynamic_wall_detail_ptr_frame);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content,
                                             View header) {
                // Refresh is allowed only for status-2 posts, and only while the sticky layout is
                // scrolled to its top.
                return (sendStatus == 2) && mFloatingLayout.getScrollY() == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // When offline, the header closes after 1 s, since no request will complete it.
                if (CommonUtil.showNetError(DynamicWallDetailV2Activity.this)) {
                    mWeakHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrameLayout.refreshComplete();
                        }
                    }, 1000);
                    return;
                }
                // The detail result closes the header from getDetailSuccess, getDetailFailed or
                // getDataDel. refreshTabView reloads the tab being viewed.
                getDynamicDetailInfo(mFansWallGraphicObject.getBid(), mFansWallGraphicObject.getType());
                refreshTabView();
            }
        });

        // The pull needs 1.7 times finger travel and triggers at 1.2 times the header height.
        // setPullToRefresh(false) fires on release rather than while pulling, and the header stays
        // shown during the refresh.
        mPtrFrameLayout.setResistance(1.7f);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrameLayout.setDurationToClose(200);
        mPtrFrameLayout.setDurationToCloseHeader(1000);
        mPtrFrameLayout.setPullToRefresh(false);
        mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
    }

    /**
     * Shows the sponsor tab only for an anchor post with a feed id, then centres each indicator
     * under its third or half of the screen. For example, with three tabs, screenWidth 1080,
     * DpToPx(1) = 3 and DpToPx(6.75f) = 20: the divider total is 6 and onePartWidth = (1080 - 6) /
     * 3 = 358. The like margin is 179 - 20 = 159, comment is 3 + 358 + 179 - 20 = 520, and sponsor
     * is 716 + 6 + 179 - 20 = 881.
     */
    private void initTabView() {
        mTabLikeTv = (TextView) findViewById(R.id.tab_like_tv);
        mTabLikeTv.setOnClickListener(this);
        mTabCommentTv = (TextView) findViewById(R.id.tab_comment_tv);
        mTabCommentTv.setOnClickListener(this);
        mTabSponsorTv = (TextView) findViewById(R.id.tab_sponsor_tv);
        mTabSponsorTv.setOnClickListener(this);
        mTabDiver = findViewById(R.id.tab_diver);
        mTabLikeIv = (ImageView) findViewById(R.id.like_tab_iv);
        mTabCommentIv = (ImageView) findViewById(R.id.comment_tab_iv);
        mTabSponsorIv = (ImageView) findViewById(R.id.sponsor_tab_iv);

        int tabDiverTotal = Utils.DpToPx(1);
        int tabIvWidthHalf = Utils.DpToPx(6.75f);
        int onePartWidth;
        int screenWidth = UIUtil.getScreenWidth(this);
        if (isAncherRole && !TextUtils.isEmpty(mFeedId)) {
            UIUtil.setGone(mTabSponsorTv, false);
            UIUtil.setGone(mTabDiver, false);
            tabDiverTotal += Utils.DpToPx(1);
            onePartWidth = (screenWidth - tabDiverTotal) / 3;

            RelativeLayout.LayoutParams tabSponsorParam = (RelativeLayout.LayoutParams) mTabSponsorIv.getLayoutParams();
            tabSponsorParam.leftMargin = onePartWidth * 2 + tabDiverTotal + onePartWidth / 2 - tabIvWidthHalf;
            mTabSponsorIv.setLayoutParams(tabSponsorParam);
        } else {
            UIUtil.setGone(mTabSponsorTv, true);
            UIUtil.setGone(mTabDiver, true);
            // With two tabs and the same numbers, onePartWidth is (1080 - 3) / 2 = 538. That gives
            // a like margin of 249 and a comment margin of 3 + 538 + 269 - 20 = 790.
            onePartWidth = (screenWidth - tabDiverTotal) / 2;
        }

        RelativeLayout.LayoutParams tabLikeParam = (RelativeLayout.LayoutParams) mTabLikeIv.getLayoutParams();
        tabLikeParam.leftMargin = onePartWidth / 2 - tabIvWidthHalf;
        mTabLikeIv.setLayoutParams(tabLikeParam);

        RelativeLayout.LayoutParams tabCommentParam = (RelativeLayout.LayoutParams) mTabCommentIv.getLayoutParams();
        tabCommentParam.leftMargin = Utils.DpToPx(1) + onePartWidth + onePartWidth / 2 - tabIvWidthHalf;
        mTabCommentIv.setLayoutParams(tabCommentParam);

        // Highlights only the starting tab with dark text and its indicator; the others stay as
        // the layout sets them.
        switch (mCurTabIndex) {
            case TAB_LIKE:
                mTabLikeTv.setTextColor(getResources().getColor(R.color.lf_color_2d2d2d));
                UIUtil.setGone(mTabLikeIv, false);
                break;
            case TAB_COMMENT:
                mTabCommentTv.setTextColor(getResources().getColor(R.color.lf_color_2d2d2d));
                UIUtil.setGone(mTabCommentIv, false);
                break;
            case TAB_SPONSOR:
                mTabSponsorTv.setTextColor(getResources().getColor(R.color.lf_color_2d2d2d));
                UIUtil.setGone(mTabSponsorIv, false);
                break;
            default:
                break;
        }
    }

    /**
     * Moves the highlight. The old tab loses its indicator and gets grey text, and the new one
     * gets the indicator and dark text. Selecting the current tab again does nothing.
     */
    private void switchTabView(int index) {
        if (mCurTabIndex == index) {
            return;
        }
        switch (mCurTabIndex) {
            case TAB_LIKE:
                UIUtil.setGone(mTabLikeIv, true);
                mTabLikeTv.setTextColor(getResources().getColor(R.color.lf_color_828282));
                break;
            case TAB_COMMENT:
                UIUtil.setGone(mTabCommentIv, true);
                mTabCommentTv.setTextColor(getResources().getColor(R.color.lf_color_828282));
                break;
            case TAB_SPONSOR:
                UIUtil.setGone(mTabSponsorIv, true);
                mTabSponsorTv.setTextColor(getResources().getColor(R.color.lf_color_828282));
                break;
            default:
                break;
        }

        switch (index) {
            case TAB_LIKE:
                UIUtil.setGone(mTabLikeIv, false);
                mTabLikeTv.setTextColor(getResources().getColor(R.color.lf_color_2d2d2d));
                break;
            case TAB_COMMENT:
                UIUtil.setGone(mTabCommentIv, false);
                mTabCommentTv.setTextColor(getResources().getColor(R.color.lf_color_2d2d2d));
                break;
            case TAB_SPONSOR:
                UIUtil.setGone(mTabSponsorIv, false);
                mTabSponsorTv.setTextColor(getResources().getColor(R.color.lf_color_2d2d2d));
                break;
            default:
                break;
        }
        mCurTabIndex = index;
    }

    /**
     * Renders a mood post: publisher header, level badge, like, comment and sponsor counts, and
     * the mood text and icon. It runs at start and after each detail refresh. The layout params
     * are reused, so each branch sets both the shown and the hidden state.
     */
    private void updateMoodInfo(FansWallGraphicObject fansWallGraphicObject) {

        String anchorFurl = fansWallGraphicObject.furl;
        RelativeLayout.LayoutParams nnParam = (RelativeLayout.LayoutParams) mDynamicPublisherNameTv.getLayoutParams();
        RelativeLayout.LayoutParams timeParam = (RelativeLayout.LayoutParams) mDynamicPublisherTimeTv.getLayoutParams();

        // With no avatar URL, the photo is hidden and the name and time move to the top-left and
        // top-right. addRule(verb, 0) clears a rule set by the other branch on an earlier call.
        if (TextUtils.isEmpty(anchorFurl)) {
            UIUtil.setGone(mDynamicPublisherPhotoIv, true);
            nnParam.addRule(RelativeLayout.RIGHT_OF, 0);
            nnParam.addRule(RelativeLayout.ALIGN_TOP, 0);
            nnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            nnParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            nnParam.leftMargin = Utils.DpToPx(0);
            mDynamicPublisherNameTv.setLayoutParams(nnParam);

            timeParam.addRule(RelativeLayout.ALIGN_LEFT, 0);
            timeParam.addRule(RelativeLayout.BELOW, 0);
            timeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            timeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            timeParam.rightMargin = Utils.DpToPx(10);
            timeParam.topMargin = 0;
            mDynamicPublisherTimeTv.setLayoutParams(timeParam);
        } else {

            UIUtil.setGone(mDynamicPublisherPhotoIv, false);
            nnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            nnParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            nnParam.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
            nnParam.addRule(RelativeLayout.ALIGN_TOP, R.id.dynamic_publisher_photo_iv);
            nnParam.leftMargin = Utils.DpToPx(10);
            mDynamicPublisherNameTv.setLayoutParams(nnParam);

            timeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            timeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            timeParam.addRule(RelativeLayout.ALIGN_LEFT, R.id.dynamic_publisher_name_tv);
            timeParam.addRule(RelativeLayout.BELOW, R.id.dynamic_publisher_name_tv);
            timeParam.topMargin = Utils.DpToPx(5);
            timeParam.rightMargin = Utils.DpToPx(0);
            mDynamicPublisherTimeTv.setLayoutParams(timeParam);

            // 绘制头像
            if (mDynamicPublisherPhotoIv.getTag() == null || !anchorFurl.equals(mDynamicPublisherPhotoIv.getTag())) {
                mDynamicPublisherPhotoIv.setTag(anchorFurl);
                ImageLoader.getInstance().displayImage(anchorFurl, mDynamicPublisherPhotoIv, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon(), null);
                ImageLoader.getInstance().displayImage(anchorFurl, moodAnchorPhotoIv, LFImageLoaderTools.getInstance().getRoundOption());
            }
        }

        String nn = fansWallGraphicObject.nn;
        if (TextUtils.isEmpty(nn)) {
            mDynamicPublisherNameTv.setText("");
        } else {
            mDynamicPublisherNameTv.setText(nn);
        }

        mDynamicPublisherTimeTv.setText(ReleaseTimeStrategy.getThumbnailRule(fansWallGraphicObject.getTime()));

        // 绘制等级
        String anchorLevel = fansWallGraphicObject.al;
        // safeValueOf falls back to 0 for an unparsable value. Empty, zero or bad levels hide the
        // badge, as does a level with no bitmap.
        int anchorLvelInt = ValueUtils.safeValueOf(anchorLevel, 0);
        if (anchorLvelInt > 0) {
            Bitmap levelBitmap = LevelStatic.getInstance().getAnchorLevelById(String.valueOf(anchorLevel));
            if (levelBitmap != null) {
                RelativeLayout.LayoutParams levelparams = (RelativeLayout.LayoutParams) mDynamicPublisherLevelIv.getLayoutParams();
                levelparams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                levelparams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                mDynamicPublisherLevelIv.setLayoutParams(levelparams);
                mDynamicPublisherLevelIv.setVisibility(View.VISIBLE);
                mDynamicPublisherLevelIv.setImageBitmap(levelBitmap);
            } else {
                mDynamicPublisherLevelIv.setVisibility(View.GONE);
            }
        } else {
            mDynamicPublisherLevelIv.setVisibility(View.GONE);
        }

        boolean graphicLiked = fansWallGraphicObject.liked;
        if (graphicLiked) {
            mDynamicLoveBtn.setImageDrawable(R.drawable.lf_fans_love_on);
        } else {
            mDynamicLoveBtn.setImageDrawable(R.drawable.lf_fans_love_normal);
        }

        // Counts are cast to int and formatted by fixCoinsShow. Zero shows the bare label: ln 0
        // shows fans_wall_like, while ln 12 shows lf_dynamic_detail_like_num filled with the
        // formatted 12.
        int likedNum = (int) fansWallGraphicObject.ln;
        String strLikednum = ShowNumberUtils.fixCoinsShow(String.valueOf(likedNum));
        if (likedNum > 0) {
            mTabLikeTv.setText(String.format(getString(R.string.lf_dynamic_detail_like_num), strLikednum));
        } else {
            mTabLikeTv.setText(R.string.fans_wall_like);
        }
        // Tagged with the post key and re-enabled, because a like click disables the button.
        mDynamicLoveBtn.setTag(R.id.dynamic_love_btn, fansWallGraphicObject.getUniqueKey());
        mDynamicLoveBtn.setEnabled(true);

        int commentCount = (int) fansWallGraphicObject.cn;
        String strCommentCount = ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount));
        if (commentCount > 0) {
            mTabCommentTv.setText(String.format(getString(R.string.lf_dynamic_detail_comment_num), strCommentCount));
        } else {
            mTabCommentTv.setText(R.string.fans_wall_comment);
        }
        final MoodInfo moodInfo = fansWallGraphicObject.moodInfo;
        // Web links are linkified. The description is first converted by ExpressionConfig, then
        // codes matching the pattern become expression images.
        if (moodInfo != null) {
            //显示内容并设置样式
            moodContentTv.setAutoLinkMask(Linkify.WEB_URLS);

            String moodDesc = moodInfo.desc;
            if (TextUtils.isEmpty(moodDesc)) {
                moodContentTv.setText("");
            } else {
                //对特殊表情符号进行过滤
                moodDesc = ExpressionConfig.getInstance().getConvertStringWithRealName(moodDesc);
                SpannableString contentSb = RegularExpressionUtil.getExpressionString(moodDesc, "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
                moodContentTv.setText(contentSb);
            }
            int moodId = moodInfo.moodId;
            UGCPublicEvents.Mood mood = MoodContant.findMoodByID(moodId);
            if (mood != null) {
                // The mood's drawable is found by name at run time. A name with no drawable gives
                // 0 and leaves the icon unchanged.
                int id = getResources().getIdentifier(mood.drawableName, "drawable", getPackageName());
                if (id > 0) {
                    moodIv.setImageDrawable(getResources().getDrawable(id));
                }
            }
        } else {
            moodContentTv.setText("");
        }
        // Here the sponsor button and sponsor tab text depend only on the feed id. The sponsor
        // list below also needs the anchor role.
        if (!TextUtils.isEmpty(mFeedId)) {
            UIUtil.setGone(mDynamicSponsorBtn, false);
            UIUtil.setGone(mDynamicSponsorDiver, false);

            int spNum = (int) fansWallGraphicObject.sponsorNum;
            String strSpNum = ShowNumberUtils.fixCoinsShow(String.valueOf(spNum));
            if (spNum > 0) {
                mTabSponsorTv.setText(String.format(getString(R.string.lf_dynamic_detail_sponsor_num), strSpNum));
            } else {
                mTabSponsorTv.setText(R.string.fans_wall_sponsor);
            }
        }
        mDynamicWallSponsorListLayout.setFeedId(mFeedId, key);
        if (isAncherRole && !TextUtils.isEmpty(mFeedId)) {
            UIUtil.setGone(mDynamicWallSponsorListLayout, false);
            int spNum = (int) fansWallGraphicObject.sponsorNum;
            mDynamicWallSponsorListLayout.setSponsorListNum(spNum);
            mDynamicWallSponsorListLayout.setDynamicDetailSponsorList(fansWallGraphicObject.sponsors);
        } else {
            UIUtil.setGone(mDynamicWallSponsorListLayout, true);
        }
    }

    /**
     * Renders a picture-and-text post. Unlike the mood version, the badge depends on isAncherRole:
     * anchors get the level bitmap and, with a feed id, the sponsor button. Other publishers get a
     * 17 dp role icon, and the sponsor button and its divider are hidden.
     */
    private void updateGraphicInfo(FansWallGraphicObject fansWallGraphicObject) {

// anchorFfurl有值时才显示圆形头像,等级为空或0隐藏等级图标
        String anchorFurl = fansWallGraphicObject.furl;
        RelativeLayout.LayoutParams nnParam = (RelativeLayout.LayoutParams) mDynamicPublisherNameTv.getLayoutParams();
        RelativeLayout.LayoutParams timeParam = (RelativeLayout.LayoutParams) mDynamicPublisherTimeTv.getLayoutParams();

        if (TextUtils.isEmpty(anchorFurl)) {
            UIUtil.setGone(mDynamicPublisherPhotoIv, true);
            nnParam.addRule(RelativeLayout.RIGHT_OF, 0);
            nnParam.addRule(RelativeLayout.ALIGN_TOP, 0);
            nnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            nnParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            nnParam.leftMargin = Utils.DpToPx(0);
            mDynamicPublisherNameTv.setLayoutParams(nnParam);

            timeParam.addRule(RelativeLayout.ALIGN_LEFT, 0);
            timeParam.addRule(RelativeLayout.BELOW, 0);
            timeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            timeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            timeParam.rightMargin = Utils.DpToPx(10);
            timeParam.topMargin = 0;
            mDynamicPublisherTimeTv.setLayoutParams(timeParam);
        } else {

            UIUtil.setGone(mDynamicPublisherPhotoIv, false);
            nnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            nnParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            nnParam.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
            nnParam.addRule(RelativeLayout.ALIGN_TOP, R.id.dynamic_publisher_photo_iv);
            nnParam.leftMargin = Utils.DpToPx(10);
            mDynamicPublisherNameTv.setLayoutParams(nnParam);

            timeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            timeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            timeParam.addRule(RelativeLayout.ALIGN_LEFT, R.id.dynamic_publisher_name_tv);
            timeParam.addRule(RelativeLayout.BELOW, R.id.dynamic_publisher_name_tv);
            timeParam.topMargin = Utils.DpToPx(5);
            timeParam.rightMargin = Utils.DpToPx(0);
            mDynamicPublisherTimeTv.setLayoutParams(timeParam);

            // 绘制头像
            if (mDynamicPublisherPhotoIv.getTag() == null || !anchorFurl.equals(mDynamicPublisherPhotoIv.getTag())) {
                mDynamicPublisherPhotoIv.setTag(anchorFurl);
                ImageLoader.getInstance().displayImage(anchorFurl, mDynamicPublisherPhotoIv, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon(), null);
            }
        }

        String nn = fansWallGraphicObject.nn;
        if (TextUtils.isEmpty(nn)) {
            mDynamicPublisherNameTv.setText("");
        } else {
            mDynamicPublisherNameTv.setText(nn);
        }

        mDynamicPublisherTimeTv.setText(ReleaseTimeStrategy.getThumbnailRule(fansWallGraphicObject.getTime()));

        int role = fansWallGraphicObject.role;
        String anchorLevel = fansWallGraphicObject.al;
        if (isAncherRole) {
            int anchorLvelInt = ValueUtils.safeValueOf(anchorLevel, 0);
            if (anchorLvelInt > 0) {
                Bitmap levelBitmap = LevelStatic.getInstance().getAnchorLevelById(String.valueOf(anchorLevel));
                if (levelBitmap != null) {
                    RelativeLayout.LayoutParams levelparams = (RelativeLayout.LayoutParams) mDynamicPublisherLevelIv.getLayoutParams();
                    levelparams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    levelparams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    mDynamicPublisherLevelIv.setLayoutParams(levelparams);
                    mDynamicPublisherLevelIv.setVisibility(View.VISIBLE);
                    mDynamicPublisherLevelIv.setImageBitmap(levelBitmap);
                } else {
                    mDynamicPublisherLevelIv.setVisibility(View.GONE);
                }
            } else {
                mDynamicPublisherLevelIv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mFeedId)) {
                UIUtil.setGone(mDynamicSponsorBtn, false);
                UIUtil.setGone(mDynamicSponsorDiver, false);

                int spNum = (int) fansWallGraphicObject.sponsorNum;
                String strSpNum = ShowNumberUtils.fixCoinsShow(String.valueOf(spNum));
                if (spNum > 0) {
                    mTabSponsorTv.setText(String.format(getString(R.string.lf_dynamic_detail_sponsor_num), strSpNum));
                } else {
                    mTabSponsorTv.setText(R.string.fans_wall_sponsor);
                }
            }
        } else {
            // getMaxRoleDrawable returns -1 when no role icon applies, and then the badge is
            // hidden.
            int roleResId = RoleAndAuthorityUtil.getMaxRoleDrawable(role);
            if (roleResId == -1) {
                mDynamicPublisherLevelIv.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams levelparams = (RelativeLayout.LayoutParams) mDynamicPublisherLevelIv.getLayoutParams();
                levelparams.width = Utils.DpToPx(17);
                levelparams.height = Utils.DpToPx(17);
                mDynamicPublisherLevelIv.setLayoutParams(levelparams);
                mDynamicPublisherLevelIv.setVisibility(View.VISIBLE);
                mDynamicPublisherLevelIv.setImageResource(roleResId);
            }
            UIUtil.setGone(mDynamicSponsorBtn, true);
            UIUtil.setGone(mDynamicSponsorDiver, true);
        }

        //操作按钮赋值
        boolean graphicLiked = fansWallGraphicObject.liked;
        if (graphicLiked) {
            mDynamicLoveBtn.setImageDrawable(R.drawable.lf_fans_love_on);
        } else {
            mDynamicLoveBtn.setImageDrawable(R.drawable.lf_fans_love_normal);
        }

        int likedNum = (int) fansWallGraphicObject.ln;
        String strLikednum = ShowNumberUtils.fixCoinsShow(String.valueOf(likedNum));
        if (likedNum > 0) {
            mTabLikeTv.setText(String.format(getString(R.string.lf_dynamic_detail_like_num), strLikednum));
        } else {
            mTabLikeTv.setText(R.string.fans_wall_like);
        }
        mDynamicLoveBtn.setTag(R.id.dynamic_love_btn, fansWallGraphicObject.getUniqueKey());
        mDynamicLoveBtn.setEnabled(true);

        int commentCount = (int) fansWallGraphicObject.cn;
        String strCommentCount = ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount));
        if (commentCount > 0) {
            mTabCommentTv.setText(String.format(getString(R.string.lf_dynamic_detail_comment_num), strCommentCount));
        } else {
            mTabCommentTv.setText(R.string.fans_wall_comment);
        }

        //添加图片
        List<PictureInfo> pictureInfos = fansWallGraphicObject.pictures;
        // The picture grid is rebuilt from the current list on every render.
        mDynamicDetailGridLayout.generateGridChildView(pictureInfos);

        //显示内容并设置样式
        mDynamicDetalContentTv.setAutoLinkMask(Linkify.WEB_URLS);
        String content = fansWallGraphicObject.getContent();
        if (TextUtils.isEmpty(content)) {
            mDynamicDetalContentTv.setVisibility(View.GONE);
        } else {
            mDynamicDetalContentTv.setVisibility(View.VISIBLE);
            mDynamicDetalContentTv.setText(content);
        }
        // The long-press handler wraps this call's post object, so each refresh installs one for
        // the new data.
        mDynamicDetalContentTv.setOnLongClickListener(new FansWallSignalViewLongClickUtil(this, fansWallGraphicObject, true));

        String anchorName = fansWallGraphicObject.anchorName;

        // The anchor name is formatted into the string resource, and its length is passed along
        // with the text to FanWallShowUtil. Clicking this view is handled by the dynamic_achor_tv
        // case in onClick.
        String anchorDynameStr = String.format(Locale.CHINA, getString(R.string.lf_dynamic_about_anchor), anchorName);
        FanWallShowUtil.makeSpanableAboutAnchorDynamic(mDynamicAnchorTv, anchorDynameStr, anchorName.length(), this);

        // The feed id and key are handed over even when the list is hidden. The list shows only
        // for an anchor post with a feed id.
        mDynamicWallSponsorListLayout.setFeedId(mFeedId, key);
        if (isAncherRole && !TextUtils.isEmpty(mFeedId)) {
            UIUtil.setGone(mDynamicWallSponsorListLayout, false);
            int spNum = (int) fansWallGraphicObject.sponsorNum;
            mDynamicWallSponsorListLayout.setSponsorListNum(spNum);
            mDynamicWallSponsorListLayout.setDynamicDetailSponsorList(fansWallGraphicObject.sponsors);
        } else {
            UIUtil.setGone(mDynamicWallSponsorListLayout, true);
        }
    }

    /**
     * The right toolbar button is the delete action. It is visible only when mUserRight has
     * authority_delete, and the login-change handler checks this again.
     */
    private void initActionBar() {
        mCommonToolBarLayout = ButterKnife.findById(this, R.id.dynamic_detail_toolbar);
        mCommonToolBarLayout.setRightLayoutEnable(true);
        mCommonToolBarLayout.setRightText(14, R.color.lf_color_ffa000, getResources().getString(R.string.app_delete));
        if (RoleAndAuthorityUtil.haveAuthority(mUserRight, RoleAndAuthorityUtil.authority_delete)) {
            mCommonToolBarLayout.setRightLayoutVisibility(View.VISIBLE);
        } else {
            mCommonToolBarLayout.setRightLayoutVisibility(View.GONE);
        }

        mCommonToolBarLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                if (mFansWallSendLayout != null && mFansWallSendLayout.getVisibility() == View.VISIBLE) {
                    mFansWallSendLayout.hide();
                }
                finish();
                overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
            }

            @Override
            public void rightClick(View v) {
                // Offline, delete shows an error instead of the confirm dialog.
                if (!NetWorkUtil.isNetworkConnected(mContext)) {
                    ErrorContants.showerror(mContext, "网络连接失败，请稍后重试");
                    return;
                }
                showDelDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                //收起软键盘
                if (mFansWallSendLayout != null && mFansWallSendLayout.getVisibility() == View.VISIBLE) {
                    mFansWallSendLayout.hide();
                }
                finish();
                overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
                break;
            case R.id.send: //删除
                if (!NetWorkUtil.isNetworkConnected(this)) {
                    ErrorContants.showerror(this, "网络连接失败，请稍后重试");
                    return;
                }
                showDelDialog();
                break;
            case R.id.resend_button:
                // Republishes the stored upload by post key and anchor id, then closes this
                // screen.
                PubMessageManager.getInstanceFromApp().repubWordPicMessageFromDB(key, mAnchorId);
                finish();
                break;
            case R.id.dynamic_publisher_photo_iv:
            case R.id.dynamic_publisher_name_tv:
                if (mUserCardUtil == null) {
                    mUserCardUtil = new UserCardUtil(this);
                }
                // Integer.parseInt needs a non-empty, digits-only room id. Any other value leaves
                // the click without effect.
                if (!TextUtils.isEmpty(mRoomId) && TextUtils.isDigitsOnly(mRoomId)) {
                    mUserCardUtil.startUserCard(Integer.parseInt(mRoomId), mFansWallGraphicObject.programId);
                }
                break;
            //TAB页相关
            case R.id.tab_like_tv:
                // Tab taps only move the pager; the highlight follows through onPageSelected.
                mViewPager.setCurrentItem(TAB_LIKE);
                break;
            case R.id.tab_comment_tv:
                mViewPager.setCurrentItem(TAB_COMMENT);
                break;
            case R.id.tab_sponsor_tv:
                mViewPager.setCurrentItem(TAB_SPONSOR);
                break;
            //主动区相关点击事件绑定
            case R.id.dynamic_love_btn:
                // The like is optimistic: the count, icon and tab label change and a
                // PariseEventBusObj is posted before the server call. An already-liked post
                // returns early, so this screen sends at most one like per post object.
                if (!LoginRegisterUtils.isLogin()) {
                    LoginRegisterUtils.login();
                    return;
                }
                if (CommonUtil.showNetError(this)) {
                    return;
                }
                if (mFansWallGraphicObject.liked) {
                    return;
                }
                MobclickAgent.onEvent(this, "");
                // Disabled so repeat taps are ignored. updateGraphicInfo and updateMoodInfo enable
                // it again on the next render.
                CustomFanWallBtn customFanWallBtn = (CustomFanWallBtn) v;
                customFanWallBtn.startAnimation();
                customFanWallBtn.setEnabled(false);
                //修改视图显示
                mFansWallGraphicObject.ln++;
                mFansWallGraphicObject.liked = true;
                mDynamicLoveBtn.setImageDrawable(R.drawable.lf_fans_love_on);
                int likedNum = (int) mFansWallGraphicObject.ln;
                String strLikednum = ShowNumberUtils.fixCoinsShow(String.valueOf(likedNum));
                mTabLikeTv.setText(String.format(getString(R.string.lf_dynamic_detail_like_num), strLikednum));

                EventBus.getDefault().post(new DynamicEvents.PariseEventBusObj(mFansWallGraphicObject.getBid(), mFansWallGraphicObject.getType(), mFansWallGraphicObject.anchorId, mFansWallGraphicObject.getUniqueKey()));
                //同步到后台
                sendPariseRequest();
                break;
            case R.id.dynamic_comment_btn:
                if (!LoginRegisterUtils.isLogin()) {
                    LoginRegisterUtils.login();
                    return;
                }
                // Opens the bar and resets the target to a plain comment on the post, dropping any
                // earlier reply target.
                mFansWallSendLayout.show(null);

                DynamicDetailCommentEventObj dynamicCommentEventObj = new DynamicDetailCommentEventObj();
                dynamicCommentEventObj.anchorId = mFansWallGraphicObject.anchorId;
                dynamicCommentEventObj.bid = mFansWallGraphicObject.getBid();
                dynamicCommentEventObj.type = mFansWallGraphicObject.getType();
                mCurDetailCommentEventObj = dynamicCommentEventObj;
                break;
            case R.id.dynamic_achor_tv:
                // When opened from the live room (value 1), finishing returns there instead of
                // opening a room again.
                if (comeFromTothis == 1) {
                    finish();
                    return;
                }
                if (CommonUtil.showNetError(this)) {
                    return;
                }
                MobclickAgent.onEvent(this, "");
                new EnterLiveRoomWrapperUtil(this).enterLiveRoom(mAnchorId);
                break;
            default:
                break;
        }
    }

    /**
     * Confirm dialog in which only the positive button runs deleteDetail; both buttons dismiss it.
     */
    private void showDelDialog() {
        PegasusAlertDialog.ShowAlertDialog(this, "确定要删除内容吗?", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteDetail();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Two paths depending on sendStatus. A post not in status 1 is deleted on the server by bid
     * and type, with its own listener mapping the reply to the delete message codes. A status-1
     * post is removed from the local upload table, a delete event is posted if that worked, and
     * the screen closes either way.
     */
    private void deleteDetail() {
        if (sendStatus != 1) {
            WaitingProgressDialog.show(this, "正在删除,请稍等...", true, true);
            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
            builder.add("bid", mFansWallGraphicObject.getBid())
                    .add("type", mFansWallGraphicObject.getType());

            LFHttpClient.getInstance().postAsync(this, RestAPI.getInstance().FANS_WALL_DEL_FEED,
                    builder.build(), new LFHttpClient.RequestListener<String>() {
                        @Override
                        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                            Message msg = new Message();
                            if (response.responseCode.equals("SUCCESS")) {
                                //删除宝贝
                                msg.what = MSG_DELETE_FEED_SUCCESS;
                                msg.obj = response;
                                mWeakHandler.sendMessage(msg);
                            } else {
                                msg.what = MSG_DELETE_FEED_FAILURE;
                                msg.obj = response;
                                mWeakHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onException(LFHttpClient.OkHttpResponse<String> error) {
                            // On a transport error only the progress dialog closes, and the screen
                            // stays open.
                            WaitingProgressDialog.close();
                        }
                    });
        } else {
            // The post key is the index of its row in the local upload table.
            String index = mFansWallGraphicObject.getUniqueKey();
            boolean isDelete = UGCUploadDBInfo.getInstance(this).removeUGCUploadByIndexS(index);
            if (isDelete) {
                EventBus.getDefault().post(new UGCPublicEvents.PublicPictureUGC_Delete_Event(index));
            }
            finish();
        }
    }

    /**
     * 发送点赞请求
     */
    private void sendPariseRequest() {
        // Sends aid, bid and type. The reply goes to mRequestListener, which has no branch for
        // this URL, so the update made in onClick is all that the screen shows.
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("aid", mFansWallGraphicObject.anchorId)
                .add("bid", mFansWallGraphicObject.getBid())
                .add("type", mFansWallGraphicObject.getType());

        LFHttpClient.getInstance().postAsync(this, RestAPI.getInstance().FANS_WALL_PARISE_POST,
                builder.build(), mRequestListener);
    }

    /**
     * 发送评论接口
     */
    private void sendCommetRequest(String commetContent, DynamicDetailCommentEventObj dynamicCommentEventObj) {
        // Opens a progress dialog that the comment branches of mRequestListener close. The target
        // supplies aid, bid and type, and its nickname is sent as toUser only when it is not
        // empty.
        WaitingProgressDialog.show(this, "", true, true);
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("aid", dynamicCommentEventObj.anchorId)
                .add("bid", dynamicCommentEventObj.bid)
                .add("type", dynamicCommentEventObj.type)
                .add("content", commetContent);
        if (!TextUtils.isEmpty(dynamicCommentEventObj.nickname)) {
            builder.add("toUser", dynamicCommentEventObj.nickname);
        }
        LFHttpClient.getInstance().postAsync(this, RestAPI.getInstance().FANS_WALL_COMMENT_POST,
                builder.build(), mRequestListener);
    }

    /**
     * Requests the post by eid and etype. The LF_DYNAMIC_FEED_DETAIL branches of mRequestListener
     * handle the reply.
     */
    private void getDynamicDetailInfo(int bid, int type) {
        isRefershing = true;

        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("eid", bid)
                .add("etype", type);
        LFHttpClient.getInstance().getAsync(this, RestAPI.getInstance().LF_DYNAMIC_FEED_DETAIL, builder.build(),
                mRequestListener);
    }

    /**
     * Shared listener that tells requests apart by response.url. It turns each outcome into a
     * mWeakHandler message or runnable, so UI work happens through the handler.
     */
    private LFHttpClient.RequestListener<String> mRequestListener =
            new LFHttpClient.RequestListener<String>() {
                @Override
                public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                    if (response.url.equals(RestAPI.getInstance().FANS_WALL_SCAN_COMMENTS)) {
                        if (response.responseCode.equals("SUCCESS")) {
                            Message msg = new Message();
                            try {
                                final JSONObject mSource = new JSONObject(response.responseData);
                                msg.what = MSG_SCAN_COMMENTS_SUCCESS;
                                msg.obj = mSource;
                                mWeakHandler.sendMessage(msg);
                            } catch (JSONException e) {
                                msg.what = MSG_SCAN_COMMENTS_FAILURE;
                                mWeakHandler.sendMessage(msg);
                                e.printStackTrace();
                            }
                        } else {
                            mWeakHandler.sendEmptyMessage(MSG_SCAN_COMMENTS_FAILURE);
                        }
                    } else if (response.url.equals(RestAPI.getInstance().FANS_WALL_COMMENT_POST)) {
                        // Every comment outcome first closes the progress dialog through the
                        // handler, then dispatches its own result.
                        mWeakHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                WaitingProgressDialog.close();
                            }
                        });
                        if (response.responseCode.equals("SUCCESS")) {
                            Message msg = new Message();
                            msg.what = MSG_COMMENT_SUCCESS;
                            msg.obj = response.responseBody;
                            mWeakHandler.sendMessage(msg);
                        } else if (response.responseCode.equals("FANS_INNEED")) {
                            mWeakHandler.sendEmptyMessage(MSG_COMMENT_INNEED);
                        } else if (response.responseCode.equals("CAPTCHA_NEED_TYPEIN")){
                            mWeakHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showAntiRubbishVerifyDialog();
                                }
                            });
                        }else {
                            mWeakHandler.sendEmptyMessage(MSG_COMMENT_FAILED);
                        }
                    } else if (response.url.equals(RestAPI.getInstance().FANS_WALL_DEL_FEED)) {
                        WaitingProgressDialog.close();
                        Message msg = new Message();
                        if (response.responseCode.equals("SUCCESS")) {
                            //删除宝贝
                            msg.what = MSG_DELETE_FEED_SUCCESS;
                            msg.obj = response;
                            mWeakHandler.sendMessage(msg);
                        } else {
                            msg.what = MSG_DELETE_FEED_FAILURE;
                            msg.obj = response;
                            mWeakHandler.sendMessage(msg);
                        }
                    } else if (response.url.equals(RestAPI.getInstance().LF_DYNAMIC_FEED_DETAIL)) {
                        // The detail body must parse and contain response.data, which becomes the
                        // new post. A parse failure or missing data reports failure, and DATA_DEL
                        // passes the server's message to getDataDel.
                        Message message = new Message();
                        if (response.responseCode.equals("SUCCESS")) {
                            JSONObject root = null;
                            try {
                                root = new JSONObject(response.responseBody);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (root == null) {
                                message.what = MSG_GET_DYNAMIC_DETAIL_FAILED;
                                mWeakHandler.sendMessage(message);
                                return;
                            }
                            JSONObject root2 = root.optJSONObject("response");
                            JSONObject obj = root2.optJSONObject("data");
                            if (obj == null) {
                                message.what = MSG_GET_DYNAMIC_DETAIL_FAILED;
                            } else {
                                message.what = MSG_GET_DYNAMIC_DETAIL_SUCCESS;
                                message.obj = obj;
                            }
                        } else if (response.responseCode.equals("FAILED")) {
                            message.what = MSG_GET_DYNAMIC_DETAIL_FAILED;
                        } else if (response.responseCode.equals("DATA_DEL")) {
                            message.what = MSG_GET_DYNAMIC_DATA_DEL;
                            message.obj = response.responseMessage;
                        }
                        mWeakHandler.sendMessage(message);
                    }
                }

                @Override
                public void onException(LFHttpClient.OkHttpResponse<String> error) {
                    if (error.url.equals(RestAPI.getInstance().FANS_WALL_SCAN_COMMENTS)) {
                        mWeakHandler.sendEmptyMessage(MSG_SCAN_COMMENTS_FAILURE);
                    } else if (error.url.equals(RestAPI.getInstance().FANS_WALL_COMMENT_POST)) {
                        mWeakHandler.sendEmptyMessage(MSG_COMMENT_FAILED);
                    } else if (error.url.equals(RestAPI.getInstance().LF_DYNAMIC_DETAIL_GET)) {
                        mWeakHandler.sendEmptyMessage(MSG_GET_DYNAMIC_DETAIL_FAILED);
                    } else if (error.url.equals(RestAPI.getInstance().FANS_WALL_DEL_FEED)) {
                        WaitingProgressDialog.close();
                    } else if (error.url.equals(RestAPI.getInstance().LF_DYNAMIC_FEED_DETAIL)) {
                        mWeakHandler.sendEmptyMessage(MSG_GET_DYNAMIC_DETAIL_FAILED);
                    }
                }
            };

    /**
     * UI updates from network replies, the count thread and animation callbacks run here.
     * onDestroy removes pending messages and runnables so none run after the screen is gone.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_COMMENT_SUCCESS) {
                commentSuccess(msg);
            } else if (msg.what == MSG_COMMENT_INNEED) {
                commentSuccessNeedAttention(msg);
            } else if (msg.what == MSG_COMMENT_FAILED) {
                commentFailed();
            } else if (msg.what == MSG_DELETE_FEED_SUCCESS) {
                delFeed();
                WaitingProgressDialog.close();
            } else if (msg.what == MSG_DELETE_FEED_FAILURE) {
                WaitingProgressDialog.close();
            } else if (msg.what == MSG_GET_DYNAMIC_DETAIL_SUCCESS) {
                getDetailSuccess(msg);
            } else if (msg.what == MSG_GET_DYNAMIC_DETAIL_FAILED) {
                getDetailFailed();
            } else if (msg.what == MSG_GET_DYNAMIC_DATA_DEL) {
                getDataDel((String) msg.obj);
            } else if (msg.what == PLAY_SPONSOR_FRAME_MESSAGE) {
                // The count thread sends this about every 30 ms during a long press. The first
                // affordable message starts the animation; later ones meet the
                // isPlayingFrameAnimation guard and do nothing. Below one price, the recharge
                // dialog shows once per press, because clearing mIsNotStopByNoBalance also ends
                // the thread's loop.
                long userBalanceCoins = getUserBalanceCoins();
                long sponsorPrice = mSponsorHelper.getPrice();
                if (userBalanceCoins >= sponsorPrice) {
                    //播放动画
                    playMultiFrameAnimation((FansWallGraphicObject) msg.obj);
                } else if (mIsNotStopByNoBalance) {
                    //弹出充值页..
                    mIsNotStopByNoBalance = false;
                    mSponsorHelper.showChargeDialog();
                    MyLog.i(TAG, "handleMessage[PLAY_SPONSOR_FRAME_MESSAGE]>>>>>>show recharge dialog......");
                }
            }
            else if (msg.what == SPONSOR_ANIMATION_START){
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_START]>>>sponsor animation play start[]");
                // START resets the count to 0 and the frame index to -1, so the first frame
                // callback gives index 0 and count 1.
                mSponsorNumber = 0;
                mSponsorAnimationIndex = -1;
            }
            else if (msg.what == SPONSOR_ANIMATION_PLAYING_INDEX){
                // Maps frame index to sponsor count. Frames 0 to 20 add one each, reaching 21 at
                // frame 20. Steps of ten follow: 30 at frames 21-22, up to 90 at frames 37-39,
                // then 100 from frame 40. For example, frame 26 gives 50.
                mSponsorAnimationIndex ++;
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>play index = " + mSponsorAnimationIndex);
                if (mSponsorAnimationIndex <= 20){
                    mSponsorNumber ++;
                }else if(mSponsorAnimationIndex == 21 || mSponsorAnimationIndex == 22){
                    mSponsorNumber = 30;
                }else if(mSponsorAnimationIndex == 23 || mSponsorAnimationIndex == 24){
                    mSponsorNumber = 40;
                }else if(mSponsorAnimationIndex == 25 || mSponsorAnimationIndex == 26 || mSponsorAnimationIndex == 27){
                    mSponsorNumber = 50;
                }else if(mSponsorAnimationIndex == 28 || mSponsorAnimationIndex == 29 || mSponsorAnimationIndex == 30){
                    mSponsorNumber = 60;
                }else if(mSponsorAnimationIndex == 31 || mSponsorAnimationIndex == 32 || mSponsorAnimationIndex == 33){
                    mSponsorNumber = 70;
                }else if(mSponsorAnimationIndex == 34 || mSponsorAnimationIndex == 35 || mSponsorAnimationIndex == 36){
                    mSponsorNumber = 80;
                }else if(mSponsorAnimationIndex == 37 || mSponsorAnimationIndex == 38 || mSponsorAnimationIndex == 39){
                    mSponsorNumber = 90;
                }else{
                    mSponsorNumber = 100;
                }

                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>sponsor number count = " + mSponsorNumber);
                long userBalanceCoins = getUserBalanceCoins();
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>user balance coins = " + userBalanceCoins);
                long sponsorPrice = mSponsorHelper.getPrice();
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>user sponsor price = " + sponsorPrice);
                // The count is checked against the balance on every frame. With balance 250 and
                // price 10, count 30 costs 300, so availableCount = 250 / 10 = 25 is shown in the
                // toast. The animation is stopped and mIsNotStopByNoBalance is cleared, which ends
                // the count thread.
                long userSponsorCost = mSponsorNumber * mSponsorHelper.getPrice();
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>user sponsor cost = " + userSponsorCost);
                if (userSponsorCost > userBalanceCoins){
                    MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX] not enoughXXXXXXXXXXXXX");
                    long availableCount = userBalanceCoins / mSponsorHelper.getPrice();
                    MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX] not enoughXXXXXXXXXXXXXavailableCount = " + availableCount);
                    String toastMsg = String.format(getString(R.string.lf_sponsor_coin_msg_long), availableCount+"");
                    ToastUtil.showToast(mContext, toastMsg);

                    mIsNotStopByNoBalance = false;
                    stopMultiFrameAnimation();
                }

                // 100 is the cap. Clearing mIsSponsorCountNotFull ends the count thread and leaves
                // the sponsor to the FINISH message instead of ACTION_UP.
                if (mSponsorNumber >= 100){
                    mSponsorNumber = 100;
                    mIsSponsorCountNotFull = false;
                }
            }
            else if (msg.what == SPONSOR_ANIMATION_STOP){
                // The animation was stopped early: its view is removed and the counters reset. No
                // sponsor is sent from this branch.
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_STOP]>>>sponsor animation play stop[1]");
                mFrameLayout.removeAllViews();
                mAnimationSurfaceView = null;
                isPlayingFrameAnimation = false;
                mSponsorAnimationIndex = -1;
                mSponsorNumber = 0;
            }
            else if (msg.what == SPONSOR_ANIMATION_FINISH){
                MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_FINISH]>>>sponsor animation play finish[1]");
                // Only a press that reached the 100 cap sponsors here; shorter presses sponsor on
                // ACTION_UP. isPlayingFrameAnimation is not cleared here; ACTION_UP's capped
                // branch clears it.
                if (!mIsSponsorCountNotFull) {
                    FansWallGraphicObject mObj = (FansWallGraphicObject) msg.obj;
                    MyLog.i(TAG, "handleMessage[SPONSOR_ANIMATION_FINISH]>>>sponsor animation play finish[2], sponsor number = " + mSponsorNumber);
                    sponsor(mObj.getFeedId(), mObj.getUniqueKey(), mSponsorNumber);
                }
                mFrameLayout.removeAllViews();
                mAnimationSurfaceView = null;
                mSponsorAnimationIndex = -1;
                mSponsorNumber = 0;
            }

            return true;
        }
    });

    /**
     * A failed comment only closes the progress dialog.
     */
    public void commentFailed() {
        WaitingProgressDialog.close();
    }

    /**
     * Hides the bar and builds a CommentInfo from the server's new id, the current user, the reply
     * target (nickname as tuid, text as tnn) and the sent text. It then raises the comment count
     * and posts AddCommentEvent with the post key. A body that fails to parse skips everything
     * after hiding the bar.
     */
    public void commentSuccess(Message message) {
        MobclickAgent.onEvent(this, "");
        mFansWallSendLayout.hide();
        String body = (String) message.obj;
        JSONObject commentObj = null;
        try {
            commentObj = new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (commentObj != null) {
            JSONObject rootobj = commentObj.optJSONObject("response");
            JSONObject dataObj = rootobj.optJSONObject("data");
            //发评论事件让列表更新数据
            String key = mFansWallGraphicObject.getUniqueKey();
            CommentInfo commentInfo = new CommentInfo();
            commentInfo.ID = dataObj.optLong("id");
            commentInfo.nn = UserInfo.getInstance().getUserInfo().getNickName();
            commentInfo.uID = UserInfo.getInstance().getUserInfo().getId();
            commentInfo.furl = UserInfo.getInstance().getUserInfo().getFaceUrl();
            commentInfo.tuid = mCurDetailCommentEventObj.nickname;
            commentInfo.tnn = mCurDetailCommentEventObj.text;
            commentInfo.role = mUserRole;
            commentInfo.tt = System.currentTimeMillis();
            commentInfo.setContent(mCurSendCommentContent);

            //向详情页的评论列表通知新发评论
            mFansWallGraphicObject.cn++;
            int commentCount = (int) mFansWallGraphicObject.cn;
            String strCommentCount = ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount));
            mTabCommentTv.setText(String.format(getString(R.string.lf_dynamic_detail_comment_num), strCommentCount));

            EventBus.getDefault().post(new DynamicEvents.AddCommentEvent(key, commentInfo));
        }
    }

    /**
     * The server wants the user to follow the anchor first. When the dialog succeeds, the new role
     * and right go to every fragment and the same saved comment is sent again to the same target.
     * Failure does nothing.
     */
    private void commentSuccessNeedAttention(Message message) {
        WaitingProgressDialog.close();
        new AttentionDialogAndGetNewRoleRightUtil(this, mFansWallGraphicObject.anchorId, new AttentionDialogAndGetNewRoleRightUtil.Listener() {
            @Override
            public void getRoleRightSuccessed(int role, int right) {
                mUserRole = role;
                mUserRight = right;
                fragmentLike.updateRole(role, right);
                fragmentComment.updateRole(role, right);
                if (fragmentSponsor != null) {
                    fragmentSponsor.updateRole(role, right);
                }

                sendCommetRequest(mCurSendCommentContent, mCurDetailCommentEventObj);
            }

            @Override
            public void failed() {

            }
        }).show();
    }

    /**
     * Posts DelFeedBodyEvent with the post key so lists can drop it, then closes with the back
     * transition.
     */
    private void delFeed() {
        ToastUtil.showToast(mContext, "删除成功");
        //发送事件通知粉丝墙更新列表
        EventBus.getDefault().post(new DynamicEvents.DelFeedBodyEvent(mFansWallGraphicObject.getUniqueKey(), false));
        finish();
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    /**
     * Closes the refresh header and rebuilds the post from the returned data. The new room id goes
     * to the sponsor list and every fragment, then the layout chosen at start is rendered again.
     */
    private void getDetailSuccess(Message msg) {
        if (mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
        isRefershing = false;

        final JSONObject jsonObject = (JSONObject) msg.obj;
        mFansWallGraphicObject = new FansWallGraphicObject(jsonObject);
        mRoomId = mFansWallGraphicObject.roomId;
        mDynamicWallSponsorListLayout.setRoomId(mRoomId);
        fragmentLike.updateRoomId(mRoomId);
        fragmentComment.updateRoomId(mRoomId);
        if (fragmentSponsor != null) {
            fragmentSponsor.updateRoomId(mRoomId);
        }
        if (mShowType == 1) {
            updateGraphicInfo(mFansWallGraphicObject);
        } else if (mShowType == 4) {
            updateMoodInfo(mFansWallGraphicObject);
        }
    }

    private void getDetailFailed() {
        if (mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
        isRefershing = false;
    }

    /**
     * The post was deleted on the server. Its message is shown, then after 500 ms the keyboard
     * hides and the screen closes.
     */
    private void getDataDel(String msg) {
        if (mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
        isRefershing = false;

        ToastUtil.showToast(mContext, msg);

        mWeakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtil.hide(DynamicWallDetailV2Activity.this);
                finish();
            }
        }, 500);
    }

    /**
     * Clears pending handler work, such as getDataDel's delayed finish, and undoes the EventBus
     * registration from initData. A non-null mTabAdapter means initViewPager ran and added the
     * page listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWeakHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (mTabAdapter != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
    }

    /**
     * A fragment picked a comment to reply to. It becomes the target, and the bar opens with the
     * reply prefix and name, or empty when there is no name.
     */
    public void onEventMainThread(DynamicDetailCommentEventObj commentEventObj) {
        mCurDetailCommentEventObj = commentEventObj;
        String toUserName = mCurDetailCommentEventObj.text;
        if (!TextUtils.isEmpty(toUserName)) {
            mFansWallSendLayout.show(getString(R.string.fans_wall_replay) + toUserName);
        } else {
            mFansWallSendLayout.show(null);
        }
    }

    /**
     * A deleted comment lowers the count; at zero or below, the tab shows the bare label.
     */
    public void onEventMainThread(DynamicEvents.DelCommentEvent delCommentEvent) {
        delCommentEvent.getComId();
        mFansWallGraphicObject.cn--;
        int commentCount = (int) mFansWallGraphicObject.cn;
        String strCommentCount = ShowNumberUtils.fixCoinsShow(String.valueOf(commentCount));
        if (commentCount > 0) {
            mTabCommentTv.setText(String.format(getString(R.string.lf_dynamic_detail_comment_num), strCommentCount));
        } else {
            mTabCommentTv.setText(R.string.fans_wall_comment);
        }
    }

    /**
     * A finished sponsor adds its count to the post. insertSortSponsorList places the current user
     * into the sponsor list, and then the tab label and list are refreshed.
     */
    public void onEventMainThread(DynamicEvents.SponsorSucceed obj) {

        mFansWallGraphicObject.sponsorNum += obj.count;
        int spNum = (int) mFansWallGraphicObject.sponsorNum;
        String strSpNum = ShowNumberUtils.fixCoinsShow(String.valueOf(spNum));
        mTabSponsorTv.setText(String.format(getString(R.string.lf_dynamic_detail_sponsor_num), strSpNum));

        List<Sponsor> sponsorList = mFansWallGraphicObject.sponsors;
        FanWallShowUtil.insertSortSponsorList(sponsorList, UserInfo.getInstance().getUserInfo(), obj.count);

        mDynamicWallSponsorListLayout.setSponsorListNum(mFansWallGraphicObject.sponsorNum);
        mDynamicWallSponsorListLayout.setDynamicDetailSponsorList(sponsorList);
    }


    /**
     * Reloads the data of the tab in view and calls resetInitView on the other pages.
     */
    private void refreshTabView() {
        switch (mCurTabIndex) {
            case TAB_LIKE:
                fragmentLike.refreshData();
                fragmentComment.resetInitView();
                if (fragmentSponsor != null) {
                    fragmentSponsor.resetInitView();
                }
                break;
            case TAB_COMMENT:
                fragmentLike.resetInitView();
                fragmentComment.refreshData();
                if (fragmentSponsor != null) {
                    fragmentSponsor.resetInitView();
                }
                break;

            case TAB_SPONSOR:
                fragmentLike.resetInitView();
                fragmentComment.resetInitView();
                if (fragmentSponsor != null) {
                    fragmentSponsor.refreshData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * After a login change, role and right are fetched again for this post while a progress dialog
     * shows. The fragments and the delete button are updated. When the screen came from the live
     * room, the values are also saved to SaveRoleAndRightUtil.
     */
    public void onEventMainThread(LoginEvent.Login_Change_Event login_change_event) {
        new AccessRightAndRoleUtil(this, new AccessRightAndRoleUtil.IGetDataListener() {
            @Override
            public void getRoleAndRight(int role, int right) {
                mUserRole = role;
                mUserRight = right;
                fragmentLike.updateRole(role, right);
                fragmentComment.updateRole(role, right);
                if (fragmentSponsor != null) {
                    fragmentSponsor.updateRole(role, right);
                }

                if (comeFromTothis == 1) {
                    SaveRoleAndRightUtil.getInstance().setRole(role);
                    SaveRoleAndRightUtil.getInstance().setRight(right);
                }
                if (RoleAndAuthorityUtil.haveAuthority(mUserRight, RoleAndAuthorityUtil.authority_delete)) {
                    mCommonToolBarLayout.setRightLayoutVisibility(View.VISIBLE);
                } else {
                    mCommonToolBarLayout.setRightLayoutVisibility(View.GONE);
                }
            }

            @Override
            public void startGet() {
                WaitingProgressDialog.show(DynamicWallDetailV2Activity.this, "", true, true);
            }

            @Override
            public void getFailed(int errorCode) {

            }

            @Override
            public void endGet() {
                WaitingProgressDialog.close();
            }
        }).getRolesAndRights(mFansWallGraphicObject, -1);
    }

    /**
     * Shared between the main-thread touch listener and LongClickCountThread, hence volatile.
     * isTouchingDown keeps the loop alive, and isSponsorLongClickEnable marks a press held past
     * 500 ms. mIsSponsorCountNotFull drops at the 100 cap, and mIsNotStopByNoBalance drops when
     * the balance runs out.
     */
    private volatile boolean isTouchingDown = false;
    private long mSponsorTouchDownTime = 0;
    private volatile boolean isSponsorLongClickEnable = false;
    private volatile boolean mIsSponsorCountNotFull = true;
    private volatile boolean mIsNotStopByNoBalance = true;

    private static final int PLAY_SPONSOR_FRAME_MESSAGE = 254;

    /**
     * A new counting thread is created for each press that passes the ACTION_DOWN checks.
     */
    private Thread mCountThread = null;

    // 打赏计数
    private int mSponsorNumber = 1;
    /**
     * Button bounds at press time, in parent coordinates. ACTION_MOVE uses them to cancel when the
     * finger leaves the button.
     */
    private Rect mTouchDownRect = null;

    /**
     * Turns touches on the sponsor button into sponsors. A tap sponsors once; a hold longer than
     * 500 ms runs the multi-frame animation with a growing count. It acts on the post object it
     * was built with.
     */
    private class SponsorTouchListener implements View.OnTouchListener {
        private FansWallGraphicObject mObj;

        public SponsorTouchListener(FansWallGraphicObject obj) {
            this.mObj = obj;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Down is accepted only when online, after the sponsor guide has been seen, and
                // when logged in. Otherwise isTouchingDown stays false and ACTION_UP takes the
                // else branch.
                case MotionEvent.ACTION_DOWN:
                    if (!NetWorkUtil.isNetworkConnected(DynamicWallDetailV2Activity.this)) {
                        //无网络
                        MyLog.i(TAG, "ACTION_DOWN[network<<<]");
                        break;
                    } else if (!SharedPreferencesUtil.getInstance().getSponsorGuideHasGuided()) {
                        //引导页面
                        MyLog.i(TAG, "ACTION_DOWN[guide<<<]");
                        break;
                    } else if (!isLogin()) {
                        //登陆页面
                        MyLog.i(TAG, "ACTION_DOWN[login<<<]");
                        break;
                    }

                    MyLog.i(TAG, "ACTION_DOWN[11111111]");
                    mTouchDownRect = new Rect(v.getLeft(), v.getTop(),
                            v.getRight(), v.getBottom());
                    isTouchingDown = true;
                    mIsSponsorCountNotFull = true;
                    mIsNotStopByNoBalance = true;

                    // The touch-down time anchors the 500 ms long-press threshold that the thread
                    // checks.
                    mSponsorTouchDownTime = SystemClock.elapsedRealtime();
                    mCountThread = new Thread(new LongClickCountThread(mObj));
                    if (!mCountThread.isAlive()) {
                        mCountThread.start();
                    }

                    return true;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    if (isTouchingDown) {
                        isTouchingDown = false;
                        MyLog.i(TAG, "ACTION_UP[3333333333]");

                        // Wakes the count thread from its 30 ms wait so it sees isTouchingDown is
                        // false and exits.
                        synchronized (LongClickCountThread.class) {
                            LongClickCountThread.class.notifyAll();
                        }

                        if (isSponsorLongClickEnable) {
                            MyLog.i(TAG, "ACTION_UP[3333333333]----LONG CLICK+++sponsor number = " + mSponsorNumber);
                            MyLog.i(TAG, "ACTION_UP[3333333333]----mIsSponsorCountNotFull = " + mIsSponsorCountNotFull);

                            // Long press below the cap: stop the animation and trim the count to
                            // what the balance covers. With count 30, price 10 and balance 255,
                            // the cost is 300 and the shortfall 45. 45 / 10 is 4 with remainder 5,
                            // so 5 are dropped and 25 are sponsored for 250.
                            if (mIsSponsorCountNotFull) {
                                stopMultiFrameAnimation();
                                // 此处需判断余额，后计算应该打赏的数量..
                                long userBalanceCoins = getUserBalanceCoins();
                                MyLog.i(TAG, "ACTION_UP[3333333333]-----user balance coins = " + userBalanceCoins);
                                long sponsorPrice = mSponsorHelper.getPrice();
                                MyLog.i(TAG, "ACTION_UP[3333333333]-----user sponsor price = " + sponsorPrice);
                                long userSponsorCost = mSponsorNumber * mSponsorHelper.getPrice();
                                MyLog.i(TAG, "ACTION_UP[3333333333]-----user sponsor cost = " + userSponsorCost);
                                if (userSponsorCost <= userBalanceCoins) {
                                    //正常逻辑
                                } else {
                                    long needCoins = userSponsorCost - userBalanceCoins;
                                    int needSponsorNumber = (int) (needCoins / sponsorPrice);
                                    int needBalance =  (int) (needCoins % sponsorPrice);
                                    MyLog.i(TAG, "ACTION_UP[3333333333]------need balance = " + needBalance);
                                    if(needBalance > 0){
                                        needSponsorNumber ++;
                                    }
                                    mSponsorNumber = mSponsorNumber - needSponsorNumber;
                                    MyLog.i(TAG, "ACTION_UP[3333333333]-----eed sponsor number = " + needSponsorNumber);
                                    MyLog.i(TAG, "ACTION_UP[3333333333]-----sponsor number = " + mSponsorNumber);
                                }

                                // A balance below one price trims the count to zero or less, and
                                // then nothing is sent.
                                if (mSponsorNumber > 0){
                                    sponsor(mObj.getFeedId(), mObj.getUniqueKey(), mSponsorNumber);
                                }
                            } else {
                                // Capped press: FINISH sends the sponsor, so release only resets
                                // the flags.
                                MyLog.i(TAG, "ACTION_UP[3333333333]----isSponsorLongClickEnable ＝ TRUE");
                                //正常逻辑
                                mIsSponsorCountNotFull = true;
                                isPlayingFrameAnimation = false;
                            }
                        } else {
                            MyLog.i(TAG, "ACTION_UP[3333333333]----Only ONE---------------number = " + mSponsorNumber);

                            // Short tap: one sponsor with the single-frame animation if the
                            // balance covers one price, otherwise the recharge dialog.
                            if ( getUserBalanceCoins() >= mSponsorHelper.getPrice()){
                                playOneFrameAnimation();
                                sponsor(mObj.getFeedId(), mObj.getUniqueKey(), 1);
                            }
                            else {
                                mSponsorHelper.showChargeDialog();
                            }
                        }

                        // Back to defaults for the next press.
                        mSponsorNumber = 1;
                        isSponsorLongClickEnable = false;
                    }
                    else{
                        // Down was rejected. Checks run in order: network error first, then the
                        // guide screen, then login.
                        if (CommonUtil.showNetError(DynamicWallDetailV2Activity.this)) {
                            MyLog.i(TAG, "ACTION_UP[network!!!]");
                            break;
                        }

                        if (!SharedPreferencesUtil.getInstance().getSponsorGuideHasGuided()) {
                            MyLog.i(TAG, "ACTION_UP[guide<<<]");
                            SponsorGuideActivity.launch(DynamicWallDetailV2Activity.this);
                        } else if (!isLogin()) {
                            MyLog.i(TAG, "ACTION_UP[login<<<]");
                            //登陆页面
                            login();
                        }
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    MyLog.i(TAG, "ACTION_MOVE[--------]");
                    if (mTouchDownRect == null) {
                        break;
                    } else {
                        // Event coordinates are relative to the button, so adding its left and top
                        // compares them with the rect in parent space.
                        if (mTouchDownRect.contains(v.getLeft() + (int) event.getX(),
                                v.getTop() + (int) event.getY())) {
                            break;
                        }
                    }

                    MyLog.i(TAG, "ACTION_MOVE[--------NOT CONTAINS]");

                    // Leaving the button cancels the press. The thread stops, any long-press
                    // animation stops, and the count resets, so no sponsor is sent for this touch.
                    if (isTouchingDown) {
                        synchronized (LongClickCountThread.class) {
                            isTouchingDown = false;
                        }
                    }

                    if (isSponsorLongClickEnable) {
                        stopMultiFrameAnimation();

                        mIsSponsorCountNotFull = true;
                        isPlayingFrameAnimation = false;
                    }

                    mSponsorNumber = 1;
                    isSponsorLongClickEnable = false;
                    break;
            }
            return true;
        }
    }

    private boolean isPlayingFrameAnimation = false;

    /**
     * Runs on its own thread while the button is held. Before 500 ms it posts nothing. After that
     * it marks the press as long and posts PLAY_SPONSOR_FRAME_MESSAGE, then waits up to 30 ms on
     * the class monitor; ACTION_UP's notifyAll cuts the wait short. The loop ends on release, at
     * the count cap or when the balance runs out.
     */
    private class LongClickCountThread implements Runnable {
        private FansWallGraphicObject mObj;

        public LongClickCountThread(FansWallGraphicObject obj) {
            mObj = obj;
        }

        @Override
        public void run() {
            while (isTouchingDown && mIsSponsorCountNotFull && mIsNotStopByNoBalance) {
                if (SystemClock.elapsedRealtime() - mSponsorTouchDownTime > 500) {
                    // Checking again under the lock stops a release that races with the 500 ms
                    // mark from being treated as a long press.
                    synchronized (LongClickCountThread.class) {
                        if (!isTouchingDown) {
                            break;
                        }
                        isSponsorLongClickEnable = true;
                    }

                    Message msg = new Message();
                    msg.what = PLAY_SPONSOR_FRAME_MESSAGE;
                    msg.obj = mObj;
                    mWeakHandler.sendMessage(msg);

                    synchronized (LongClickCountThread.class) {
                        try {
                            LongClickCountThread.class.wait(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // A press that ended within 500 ms is a tap, so the long-press flag is cleared.
            if (SystemClock.elapsedRealtime() - mSponsorTouchDownTime <= 500) {
                isSponsorLongClickEnable = false;
            }
        }
    }

    /**
     * For sponsoring, logged in means a stored login whose user type is 2. Like and comment use
     * LoginRegisterUtils.isLogin instead.
     */
    private boolean isLogin() {
        LoginDBInfo.UserInfo info = LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo();
        return (info != null && info.mUserType == 2);
    }

    private void login() {
        LoginRegisterUtils.login();
    }

    /**
     * Creates and attaches the animation view once per run; isPlayingFrameAnimation keeps repeated
     * frame messages from stacking views. Its callbacks forward to mWeakHandler, and STOP and
     * FINISH carry the post.
     */
    private void playMultiFrameAnimation(final FansWallGraphicObject obj){
        if (!isPlayingFrameAnimation) {
            isPlayingFrameAnimation = true;
            MyLog.i(TAG, "playFrameAnimation[]+++++++++++++++++++++!");
            mAnimationSurfaceView = new SponsorAnimationSurfaceView(this);
            mAnimationSurfaceView.setFramePlayCallback(new SponsorAnimationSurfaceView.OnFramePlayCallback() {
                @Override
                public void onPlayIndex() {
                    MyLog.i(TAG, "onPlayIndex[]------------------------------");
                    mWeakHandler.sendEmptyMessage(SPONSOR_ANIMATION_PLAYING_INDEX);
                }

                @Override
                public void onStart() {
                    mWeakHandler.sendEmptyMessage(SPONSOR_ANIMATION_START);
                }

                @Override
                public void onStop() {
                    Message msg = new Message();
                    msg.what = SPONSOR_ANIMATION_STOP;
                    msg.obj = obj;
                    mWeakHandler.sendMessage(msg);
                }

                @Override
                public void onFinish() {

                    Message msg = new Message();
                    msg.what = SPONSOR_ANIMATION_FINISH;
                    msg.obj = obj;
                    mWeakHandler.sendMessage(msg);
                }
            });

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mFrameLayout.removeAllViews();
            mFrameLayout.addView(mAnimationSurfaceView, lp);
        }
    }

    /**
     * The STOP message that follows, not this method, removes the view and resets the counters.
     */
    private void stopMultiFrameAnimation(){
        if (mAnimationSurfaceView != null){
            mAnimationSurfaceView.stop();
        }
    }

    /**
     * Plays the single-sponsor image from assets at half the screen width. The bitmap size is
     * doubled before scaling: a 200x150 asset becomes 400x300. On a 1080-wide screen the target
     * width is 540, giving ratio 1.35 and height 405. The 270 left margin centres it across the
     * screen, and the top margin centres it in mFrameLayout. An IOException is only printed.
     */
    private void playOneFrameAnimation(){

        if (mFrameLayout != null){
            try {
                final String fileName = "one/one.png";
                InputStream inputStream = getAssets().open(fileName);
                Bitmap mBitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

                int bitmapWidth = mBitmap.getWidth() * 2;
                int bitmapHeight = mBitmap.getHeight() * 2;
                MyLog.i(TAG, "bitmap width = " + bitmapWidth);
                MyLog.i(TAG, "bitmap height = " + bitmapHeight);

                int screenWidth = UIUtil.getScreenWidth(this) / 2;
                double ratio = screenWidth * 1.0 / bitmapWidth;
                MyLog.i(TAG, "playOneFrameAnimation[]>>>>>ration = " + ratio );

                int newBitmapHeight = (int) (bitmapHeight * ratio *1000 / 1000);
                MyLog.i(TAG, "playOneFrameAnimation[]>>>>>newBitmapHeight = " + newBitmapHeight );

                int frameLayoutWidth = mFrameLayout.getWidth();
                MyLog.i(TAG, "frame layout width = " + frameLayoutWidth);
                int frameLayoutHeight = mFrameLayout.getHeight();
                MyLog.i(TAG, "frame layout height = " + frameLayoutHeight);

                OneFrameAnimationView frameView = new OneFrameAnimationView(this);
                frameView.setImageBitmap(mBitmap);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth, newBitmapHeight);
                lp.leftMargin = screenWidth / 2;
                lp.topMargin = frameLayoutHeight / 2 - newBitmapHeight / 2;
                mFrameLayout.removeAllViews();
                mFrameLayout.addView(frameView, lp);
                frameView.startAnimation();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The balance comes from the cached user info, which sponsor() lowers locally after each
     * request.
     */
    private long getUserBalanceCoins(){
        return Long.valueOf(UserInfo.getInstance().getUserInfo().getCoins());
    }

    /**
     * Sends a sponsor of count items only when price times count fits the balance, and then writes
     * the new balance into UserInfo at once. For example, price 10, count 25 and balance 255 leave
     * 5. Otherwise the recharge dialog is shown.
     */
    private void sponsor(String feedId, String uniqueKey, int count){
        if (mSponsorHelper != null){
            long cost = mSponsorHelper.getPrice() * count;
            MyLog.i(TAG, "sponsor[]>>>>> cost = " + cost);
            long newBalance = getUserBalanceCoins() - cost;
            MyLog.i(TAG, "sponsor[]>>>>> newBalance = " + newBalance);
            if (newBalance >= 0) {
                //dosponsor
                mSponsorHelper.sponsor(feedId, uniqueKey, count, 4);
                UserInfo.getInstance().updateCoins(String.valueOf(newBalance));
            } else {
                // show recharge dialog
                mSponsorHelper.showChargeDialog();
            }
        }
    }

    /**
     * Analytics session tracking, paired with onResume.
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
     * Creates the captcha dialog once, reuses it afterwards, and shows it only if it is not
     * already showing.
     */
    private void showAntiRubbishVerifyDialog() {
        if (mDialog == null) {
            mDialog = new AnitRubbishDialog(this, this);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void hideAntiRubbishVerifyDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Captcha passed: hide the dialog and let the input bar send its message again.
     */
    @Override
    public void verifySuccess() {
        hideAntiRubbishVerifyDialog();
        if (mFansWallSendLayout != null) {
            mFansWallSendLayout.sendMsg();
        }
    }

    @Override
    public void verifyFailed() {

    }

}
