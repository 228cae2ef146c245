/*
 * Runs the header strip of a live room: anchor avatar and name, follow button, online count, hot
 * number, guardian count, a paged horizontal list of watchers, and either a rotating rank-list
 * banner or a PK battle entry. Data comes in mostly through EventBus handlers fed by the socket
 * client, plus two HTTP/mtop listeners. Each handler writes into shared fields such as mHotNumber,
 * mOnlineNumber, mRankBeanList and isPking, then redraws through showOnlineNumber or
 * showHotNumber. The room fields set by setRoomInfo are read later by requestWatcherList,
 * getGuardNum and requestRankList, so their values at that moment decide what is requested. Clicks
 * all go into onClick, which branches on the view id.
 */
package com.youku.laifeng.module.roomwidgets.showlive.watcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.LivingStatisticsModel;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.PopularScreenMessage;
import com.youku.laifeng.baselib.support.model.chatdata.ScreenStatInfo;
import com.youku.laifeng.baselib.ut.page.UTPageActorRoom;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.VerticalTextViewSwitcher;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowTiedPopupWindow;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IWatcherView;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.activity.ViewerLiveHouseActivity;
import com.youku.laifeng.module.room.livehouse.viewer.helper.ScreenStatInfoHelper;
import com.youku.laifeng.module.roomwidgets.common.OnRecyclerViewItemClickListener;
import com.youku.laifeng.module.roomwidgets.common.utils.NetUtils;
import com.youku.laifeng.module.roomwidgets.common.model.GuardGodModel;
import com.youku.laifeng.module.roomwidgets.common.model.MessageBodyParser;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.adapter.WatcherRecyclerAdapter;
import com.youku.live.laifengcontainer.wkit.ui.watcher.watcher.PageOnScrollListener;
import com.youku.live.laifengcontainer.wkit.ui.watcher.watcher.SpaceItemDecoration;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.javabean.GetRankListModel;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.javabean.RankListBean;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.javabean.WatcherBean;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the clicks of every child that registers `this` as its listener. The rank-list container
 * is only registered once a rank list has arrived, in setRankListString.
 */
public class WatcherView extends LinearLayout implements View.OnClickListener {
	
    /**
     * Runtime patch hook. Every method first asks AndroidInstantRuntime whether a replacement is
     * registered for its id. If one is, the method hands over its arguments and returns without
     * running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Tag keys on mTextViewWatcherNumber. attachDataForLayoutPop stores the room info and guard
     * list under them. The watcher-number click reads ROOMINFO_TAG back and does nothing while it
     * is unset.
     */
    private static final int ROOMINFO_TAG = R.id.room_info;
    private static final int GUARDLIST_TAG = R.id.guardlist_info;

    private WatcherNumChangeListener mWatcherNumChangeListener;
    private WatcherViewListener mWatcherViewListener;
    private PkRankClickListener mPkRankClickListener;
    private ImageView mImageViewAvatar, mShouhuAvatar;
    private TextView mTextViewNickName, mTextViewWatcherNumber, mTextViewHot;
    private ImageView mShouhunumicon;
    private RelativeLayout mTextShouhu;
    private TextView mTextShouhuNum;
    private LinearLayout mWatcherNumberLayout, mLayoutAnchorInfo, mLayoutPop,
            mAnchorInfoContainer, mBattleContainer;
    private TrueLoveTagView mTrueLoveTagView;
    private ImageView mImageViewShop;
    private ClickCallback mClickCallback;
    private RecyclerView mRecyclerViewWatcher;
    private WatcherRecyclerAdapter mWatcherAdapter;
    private WeakHandler mHandler;
    public boolean mIsAttention;
    private TextView mTvFollow;
    private Context mContext;
    private ArrowTiedPopupWindow mArrowPopupWindow;
    private boolean intercept;
    private LinearLayout mRankOwnerLayout;
    private ViewGroup mRankListContainer;
    private VerticalTextViewSwitcher mRankListSwitcher;
    private boolean isStarExpand;
    /**
     * Total and current guardian counts, copied from the pt and pn fields of ScreenStatInfoEvent.
     * Only mShouhuNum decides what the guardian badge shows.
     */
    private int mShouhuAllNum;
    private int mShouhuNum;
    private boolean isPking;
    private String mRoomDirection;

    /**
     * Rank entries whose type equals this value get a live description fetched through
     * GET_RANKING. updateRankListString then shows them as title plus that description, while
     * other entries keep their entry title.
     */
    private final String LIVING_RANK_LIST = "4";
    private final String GET_RANKING = "mtop.youku.laifeng.rec.room.living.rank.get";
    private final String WATCHER_LIST_GET = "mtop.youku.laifeng.screen.rank.get";
    /**
     * Filled by the rankListUrl response. A non-empty list makes the rank banner eligible to show
     * whenever not in PK, in both setRoomInfo and showHotNumber.
     */
    private List<RankListBean> mRankBeanList;

    /**
     * These three titles are matched against RankListBean.title in uploadRankListClickUT. They map
     * in order to entries 0, 1 and 2 of titles.
     */
    private final String HOT_LIST = "人气榜";
    private final String CURRENT_LIST = "实时榜";
    private final String WEEK_STAR_LIST = "周星榜";

    /**
     * Analytics names. The exposure event assigns them by list position (spm-name1, spm-name2,
     * ...). The click event picks one by matching the clicked entry's title.
     */
    private String[] titles = { "HotList", "CurrentList", "GiftWkList" };
    private PopupWindow mPopupWindow = null;

    private ImageView mShouhuIcon;
    private ImageView mShouhuNull;

    private long mRoomId = 0;
    private long mRoomType = 0;
    private long mRoomActorId = 0;
    private long mRoomSessionId = 0;
    private long mScreenId = 0;
    /**
     * Highest page requested while chaining through the always-kept pages after each watcher-list
     * response. The socket-connect handler requests this index.
     */
    private int mMinKeepCurrentGetPageIndex = 0;
    /**
     * Number of 15-item pages kept in the adapter when the user scrolls back.
     * calculateMinKeepPageCount derives it from screen width; the default of 1 applies until then.
     */
    private int mMinKeepPageCount = 1;
    /**
     * Highest page index seen in any watcher-list response. It is only ever raised.
     */
    private int mMaxGetPageIndex = 0;
    /**
     * Page most recently requested by scrolling. loadNextPage caps it at 4, and the scroll-back
     * trim resets it to mMinKeepPageCount - 1.
     */
    private int mCurrentGetPageIndex = 0;
    /**
     * Becomes false once a page comes back with fewer items than its page size. While false,
     * loadNextPage requests nothing, and only the last page holding data is applied.
     */
    private boolean hasNextPage = true;
    /**
     * Index of the last page known to hold data. Set when a short page arrives; an empty later
     * page points it at the page before.
     */
    private int mMaxAvailablePageIndex = 0;
    public long mPopularityNum = 0;// 人气值
    public long mStarNum = 0;// 星星量
    public long mUVTotal = 0;// uv总人数
    /**
     * Starts at -1, meaning no count received yet. clearWatcher and clearWatcherForActor reset it
     * to 0, which hides the count layout.
     */
    public long mOnlineNumber = -1;// 在线人数
    public long mHotNumber = -1;// 热度
    public long userId = 0;
    public String mOutArgs = "";
    public boolean mIsInfoSeted = false;

    private boolean isFullScreen = false;
    private boolean isActor = false;
    private boolean isLahei;
    /**
     * Start is stamped when a user-list request is sent; end is stamped when the current user's
     * own list response arrives. Both go into userlistModel.
     */
    private long userlistStartTime = 0;
    private long userlistEndTime = 0;
    private int userlisttimes = 0;
    /**
     * Timestamps of the last accepted or filtered tap, used by the two fast-click checks.
     * lastRankClickTime is shared by the rank banner and the battle entry.
     */
    private long lastClickTime = 0;
    private long lastRankClickTime = 0;
    LivingStatisticsModel userlistModel;

    public WatcherView(Context context) {
        super(context);
        init(context);
    }

    public WatcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setWatcherViewListener(WatcherViewListener watcherViewListener) {
        if (AndroidInstantRuntime.support($ipChange, "20764")) {
            $ipChange.ipc$dispatch("20764", new Object[]{this, watcherViewListener});
            return;
        }
        mWatcherViewListener = watcherViewListener;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        if (AndroidInstantRuntime.support($ipChange, "20785")) {
            $ipChange.ipc$dispatch("20785", new Object[]{this, clickCallback});
            return;
        }
        mClickCallback = clickCallback;
    }

    /**
     * Registers with EventBus before the layout is inflated, so handlers can run as soon as
     * construction finishes. onAttachedToWindow skips registration when this already happened. The
     * current user's id is read once here; BubbleUserListEvent compares against that value later.
     */
    private void init(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "20788")) {
            $ipChange.ipc$dispatch("20788", new Object[]{this, context});
            return;
        }
        EventBus.getDefault().register(this);
        userId = NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo()
                .getId());
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.lf_view_watcher, this,
                true);
        mRootView = (ViewGroup) findViewById(R.id.rootView);
        // The root is hidden straight away, so the whole strip stays invisible until showContent
        // is called.
        hideContent();
        mImageViewAvatar = (ImageView) findViewById(R.id.lf_rw_imageView_avatar);
        mAnchorInfoContainer = (LinearLayout) findViewById(R.id.lf_rw_layout_anchorInfoContainer);
        mRankOwnerLayout = (LinearLayout) findViewById(R.id.rank_owner);
        mAnchorInfoContainer.setOnClickListener(this);
        mTextViewNickName = (TextView) findViewById(R.id.lf_rw_text_nickname);
        mWatcherNumberLayout = (LinearLayout) findViewById(R.id.lf_rw_watcherNumber_linearlayout);
        mTextViewWatcherNumber = (TextView) findViewById(R.id.lf_rw_text_watcherNumber);
        mTvFollow = (TextView) findViewById(R.id.lf_rw_text_follow);
        mTvFollow.setOnClickListener(this);
        mTextShouhu = (RelativeLayout) findViewById(R.id.shouhu);
        mTextShouhuNum = (TextView) findViewById(R.id.numshouhu);
        mShouhuIcon = (ImageView) findViewById(R.id.shouhuicon);
        mShouhunumicon = (ImageView) findViewById(R.id.shouhunumicon);
        mShouhuNull = (ImageView) findViewById(R.id.shouhu_null);
        mShouhuAvatar = (ImageView) findViewById(R.id.shouhu_avatar);
        mTextShouhu.setOnClickListener(this);
        mLayoutAnchorInfo = (LinearLayout) findViewById(R.id.lf_rw_layout_anchorInfo);
        mLayoutPop = (LinearLayout) findViewById(R.id.lf_rw_layout_pop);
        mWatcherNumberLayout.setOnClickListener(this);
        mTextViewHot = (TextView) findViewById(R.id.lf_rw_text_hotNumber);
        mBattleContainer = (LinearLayout) findViewById(R.id.battle_container);
        mTrueLoveTagView = (TrueLoveTagView) findViewById(R.id.lf_rank_truelove_container);
        mBattleContainer.setOnClickListener(this);
        mImageViewShop = (ImageView) findViewById(R.id.lf_rw_imageView_shop);
        mImageViewShop.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the shop icon's space in the row. setRoomInfo and
        // setRoomUserInfo later post a GONE.
        mImageViewShop.setVisibility(View.INVISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewWatcher = (RecyclerView) findViewById(R.id.lf_rw_recyclerView_watcher);
        mRecyclerViewWatcher.setLayoutManager(layoutManager);
        // Items are 3 dp apart. The item width of 33 dp used in calculateMinKeepPageCount is the
        // basis of the visible-count estimate.
        mRecyclerViewWatcher.addItemDecoration(new SpaceItemDecoration(
                UIUtil.dip2px(3)));
        // Paging for the watcher list. Scrolling near the end asks for the next 15-item page, and
        // scrolling back into the kept pages trims everything beyond them.
        mRecyclerViewWatcher.addOnScrollListener(new PageOnScrollListener(
                layoutManager) {

            @Override
            public void loadNextPage() {
                if (AndroidInstantRuntime.support($ipChange, "21228")) {
                    $ipChange.ipc$dispatch("21228", new Object[]{this});
                    return;
                }
                LogUtil.i("WatcherView",
                        "loadNextPage--------------------------------current get page index= "
                                + mCurrentGetPageIndex);
                // At most five pages (indices 0 to 4, up to 75 watchers) are fetched by scrolling.
                // Example: at index 4, further scroll-ends request nothing until the trim below
                // lowers the index.
                if (mCurrentGetPageIndex < 4 && hasNextPage) {
                    mCurrentGetPageIndex++;
                    LogUtil.i("WatcherView",
                            "loadNextPage--------------------------------request current get page index= "
                                    + mCurrentGetPageIndex);
                    requestWatcherList(mCurrentGetPageIndex);
                }
            }

            @Override
            public void lastVisiblePosition(int lastPosition) {
                if (AndroidInstantRuntime.support($ipChange, "21235")) {
                    $ipChange.ipc$dispatch("21235", new Object[]{this,
                            lastPosition});
                    return;
                }
                LogUtil.i("WatcherView",
                        "lastVisiblePosition--------------------------------lastVisiblePosition = "
                                + lastPosition);
                // Converts the last visible adapter position into a page index with 15 items per
                // page. Example: position 37 gives 37 / 15 = 2, and position 14 gives 0.
                int currentStopPageIndex = lastPosition / 15;
                LogUtil.i("WatcherView",
                        "lastVisiblePosition--------------------------------currentStopPageIndex = "
                                + currentStopPageIndex);
                LogUtil.i("WatcherView",
                        "lastVisiblePosition--------------------------------watcher size = "
                                + mWatcherAdapter.getItemCount());
                LogUtil.i("WatcherView",
                        "lastVisiblePosition--------------------------------mCurrentGetPageIndex = "
                                + mCurrentGetPageIndex);
                // Trims only when pages beyond the kept ones were fetched and the user has
                // scrolled back inside the kept range. Example: with mMinKeepPageCount 1,
                // mCurrentGetPageIndex 2 and lastPosition 10, the condition holds.
                if (mCurrentGetPageIndex > mMinKeepPageCount - 1
                        && currentStopPageIndex < mMinKeepPageCount) {
                    // Passes the number of items beyond the kept pages. Example: 45 items with one
                    // kept page gives 45 - 15 = 30.
                    if (mWatcherAdapter.getItemCount() > mMinKeepPageCount * 15) {
                        mWatcherAdapter.removeWatcherList(mWatcherAdapter
                                .getItemCount() - mMinKeepPageCount
                                * 15);
                    }
                    LogUtil.i("WatcherView",
                            "lastVisiblePosition-------------------------------- mCurrentGetPageIndex[0] = "
                                    + mCurrentGetPageIndex);
                    // Resetting to the last kept page makes the next loadNextPage request page
                    // mMinKeepPageCount again, refilling what was just trimmed.
                    mCurrentGetPageIndex = mMinKeepPageCount - 1;
                    LogUtil.i("WatcherView",
                            "lastVisiblePosition-------------------------------- mCurrentGetPageIndex[1]= = "
                                    + mCurrentGetPageIndex);
                    // Trimmed pages are assumed fetchable again. A short page seen earlier no
                    // longer blocks scrolling requests.
                    hasNextPage = true;
                }
            }
        });
        mRecyclerViewWatcher.setHorizontalFadingEdgeEnabled(true);
        mRecyclerViewWatcher.setFadingEdgeLength(UIUtil.dip2px(20));
        mWatcherAdapter = new WatcherRecyclerAdapter();
        mRecyclerViewWatcher.setAdapter(mWatcherAdapter);
        // In full screen, tapping a watcher only shows the toast. Otherwise it opens the user card
        // for that watcher, with the room's anchor as host.
        mWatcherAdapter.setOnItemListener(new OnRecyclerViewItemClickListener() {

            @Override
            public void OnItemClickListener(View view, int postion) {
                if (AndroidInstantRuntime.support($ipChange, "21200")) {
                    $ipChange.ipc$dispatch("21200", new Object[]{this, view,
                            postion});
                    return;
                }
                if (isFullScreen) {
                    showNoClickToast();
                    return;
                }
                WatcherBean bean = mWatcherAdapter.getItemObject(postion);
                // Entries without a user id are ignored, because the id is converted to the long
                // target id of the card.
                if (bean == null || !NumberUtil.isNotEmpty(bean.u)) {
                    return;
                }
                NewUserCardActivity.launchWithHost(getContext(), mRoomId,
                        mRoomActorId, mRoomType,
                        Long.valueOf(bean.u).longValue(), "", mScreenId,
                        false);
            }
        });
        mRankListContainer = (ViewGroup) findViewById(R.id.lf_rank_list_container);
        mRankListSwitcher = (VerticalTextViewSwitcher) findViewById(R.id.rank_list_switcher);
        initSwitcher();
        // Runs last, after the scroll listener that reads mMinKeepPageCount is installed. Until
        // then the field holds its default of 1.
        calculateMinKeepPageCount();
    }

    /**
     * Sends a PatronSaint request over the socket with the room id as a string. A JSON failure is
     * only logged, and nothing is sent.
     */
    private void getGuardNum() {
        if (AndroidInstantRuntime.support($ipChange, "20792")) {
            $ipChange.ipc$dispatch("20792", new Object[]{this});
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            String mSID = SocketIOClient.getInstance().getSid("PatronSaint");
            jsonObject.put("rid", String.valueOf(mRoomId));
            SocketIOClient.getInstance().sendUp(mSID, "PatronSaint", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    // 根据屏幕宽度计算最少保留的页数
    private void calculateMinKeepPageCount(){
        if (AndroidInstantRuntime.support($ipChange, "20796")) {
            $ipChange.ipc$dispatch("20796", new Object[]{this});
            return;
        }
        int screenWidth = UIUtil.getScreenWidth(AppContext.getContext());
        int screenDpWidth = Utils.PxToDp(screenWidth);
        
        int cacuWidth = screenDpWidth - 90;
        int itemWidht = 33;
        int visibleNumber = cacuWidth / itemWidht;
        LogUtil.i("WatcherView", "calculateMinKeepPageCount------------------visibleNumber = " + visibleNumber);
        int numberPerPage = 15 ; //每页15条用户数据
        int shangshu = visibleNumber / numberPerPage;
        int yushu = visibleNumber % numberPerPage;
        mMinKeepPageCount = yushu > 0 ? shangshu + 1 : shangshu;
        LogUtil.i("WatcherView", "calculateMinKeepPageCount------------------mMinKeepPageCount = " + mMinKeepPageCount);
    }

    /**
     * Records the follow state. The view change is posted so it runs on the UI thread after work
     * already queued there. The follow button is hidden for the anchor and for someone already
     * following. Otherwise it is shown enabled, and a follow-button exposure event is sent.
     */
    public void setRoomUserInfo(final long roomId, final boolean isAttention,
            final boolean isRoomAnchor) {
        if (AndroidInstantRuntime.support($ipChange, "20798")) {
            $ipChange.ipc$dispatch("20798", new Object[]{this,
                    Long.valueOf(roomId), Boolean.valueOf(isAttention),
                    Boolean.valueOf(isRoomAnchor)});
            return;
        }
        mIsAttention = isAttention;
        this.post(new Runnable() {

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "21313")) {
                    $ipChange.ipc$dispatch("21313", new Object[]{this});
                    return;
                }
                mImageViewShop.setVisibility(GONE);
                if (isRoomAnchor) {
                    mTvFollow.setVisibility(GONE);
                } else if (isAttention) {
                    mTvFollow.setVisibility(GONE);
                } else {
                    mTvFollow.setVisibility(VISIBLE);
                    mTvFollow.setEnabled(true);
                    HashMap<String, String> args1 = new RoomParamsBuilder().setDirection(mRoomDirection).setLiveid(""+mRoomId).setRoomid(""+mRoomId).setScreenid(""+mScreenId).setUid(""+mRoomActorId).setSpm_url(ViewerLiveHouseActivity.SPM_URL).setScm("").build();
                    UTEntity followButtonEntity = UTPageLiveRoom.getInstance().getFollowButtonEntity(2201, args1);
                    ServiceLocator.getService(IUTService.class).send(followButtonEntity);
                }
                LogUtil.d("EditBoxView", "touch watch view visable");
            }
        });
    }

    /**
     * Stores the room identity read by later requests and clicks. It sizes the nickname by its
     * character mix, loads the avatar, and chooses between the PK battle entry and the rank
     * banner. It then always re-requests the rank list and sends the guard and user-count
     * exposures.
     */
    public void setRoomInfo(final String nickname, final String avatarUrl,
            final long roomId, final long type, final long roomActorId,
            final long screenId,boolean isPking) {
        if (AndroidInstantRuntime.support($ipChange, "20804")) {
            $ipChange.ipc$dispatch("20804", new Object[]{this, nickname,
                    avatarUrl, Long.valueOf(roomId), Long.valueOf(type),
                    Long.valueOf(roomActorId), Long.valueOf(screenId),Boolean.valueOf(isPking)});
            return;
        }
        mRoomId = roomId;
        mRoomType = type;
        mRoomActorId = roomActorId;
        mScreenId = screenId;
        // Trimming happens before the checks below, so surrounding spaces do not break the
        // five-character or letter-digit tests.
        String realName = nickname.trim();
        // 一、昵称及主人微标处理
        // 1、如果是5个汉字,则限制一行
        if (isFiveChineseChars(realName)) {
            mTextViewNickName.setSingleLine(true);
            mTextViewNickName.setMaxWidth(UIUtil.dip2px(68));
        }
        // 2、如果是全英文,则限制1行
        else if (isAllEnglishChars(realName)) {
            // Names that start and end with a letter or digit get a 60 dp limit and a single line
            // through setMaxLines. The two other cases use setSingleLine with 68 dp or 56 dp.
            mTextViewNickName.setMaxWidth(UIUtil.dip2px(60));
            mTextViewNickName.setSingleLine(false);
            mTextViewNickName.setMaxLines(1);
        }
        // 3、其他,单行
        else {
            mTextViewNickName.setSingleLine(true);
            mTextViewNickName.setMaxWidth(UIUtil.dip2px(56));
        }
        mTextViewNickName.setText(realName);
        // Posted like in setRoomUserInfo, so the shop icon is hidden after work already queued on
        // the UI thread.
        this.post(new Runnable() {

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "21122")) {
                    $ipChange.ipc$dispatch("21122", new Object[]{this});
                    return;
                }
                mImageViewShop.setVisibility(GONE);
                LogUtil.d("EditBoxView", "touch watch view visable");
            }
        });
        // The head-button exposure event is sent only when the avatar finishes loading. A failed
        // load sends none.
        ImageLoader.getInstance().displayImage(avatarUrl, mImageViewAvatar,
                LFImageLoaderTools.getInstance().getRoundOptionForWatcher(),
                new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        if (AndroidInstantRuntime.support($ipChange, "21265")) {
                            $ipChange.ipc$dispatch("21265", new Object[]{this,
                                    imageUri, view, loadedImage});
                            return;
                        }
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        HashMap<String, String> args1 = new RoomParamsBuilder().setDirection(mRoomDirection).setLiveid(""+mRoomId).setRoomid(""+mRoomId).setScreenid(""+mScreenId).setUid(""+mRoomActorId).setSpm_url(ViewerLiveHouseActivity.SPM_URL).setScm("").build();
                        UTEntity headButtonEntity = UTPageLiveRoom.getInstance().getHeadButtonEntity(2201, args1);
                        ServiceLocator.getService(IUTService.class).send(headButtonEntity);
                    }

                });
        mIsInfoSeted = true;
        this.isPking = isPking;
        // In PK the battle entry replaces the rank banner, and a PK exposure event is sent.
        // Outside PK, the banner shows only if an earlier rank fetch left entries in
        // mRankBeanList.
        if (isPking) {
            mBattleContainer.setVisibility(View.VISIBLE);
            mRankListContainer.setVisibility(View.GONE);
            
            HashMap<String, String> args1 = new RoomParamsBuilder().setDirection(mRoomDirection).setLiveid(""+mRoomId).setRoomid(""+mRoomId).setScreenid(""+mScreenId).setSpm_url(ViewerLiveHouseActivity.SPM_URL).setScm("").build();
            UTEntity pkButtonEntity = UTPageLiveRoom.getInstance().getPkButtonEntity(2201, args1);
            ServiceLocator.getService(IUTService.class).send(pkButtonEntity);
        }else {
            if (mRankBeanList != null && mRankBeanList.size() > 0) {
                mRankListContainer.setVisibility(View.VISIBLE);
                uploadRankListExposedUT();
            }
            mBattleContainer.setVisibility(View.GONE);
        }
        // Runs in both branches. When the response arrives, setRankListString shows or hides the
        // banner again according to isPking at that moment.
        requestRankList();
        uploadUT();
    }
    
    /**
     * Sends two exposure events, guard and user count. Only the guard event carries the anchor id
     * as uid.
     */
    private void uploadUT(){
        if (AndroidInstantRuntime.support($ipChange, "20814")) {
            $ipChange.ipc$dispatch("20814", new Object[]{this});
            return;
        }
        
        HashMap<String, String> args1 = new RoomParamsBuilder().setDirection(mRoomDirection).setLiveid(""+mRoomId).setRoomid(""+mRoomId).setScreenid(""+mScreenId).setUid(""+mRoomActorId).setSpm_url(ViewerLiveHouseActivity.SPM_URL).setScm("").build();
        UTEntity guardEntity = UTPageLiveRoom.getInstance().getGuardEntity(2201, args1);
        
        HashMap<String, String> args2 = new RoomParamsBuilder().setDirection(mRoomDirection).setLiveid(""+mRoomId).setRoomid(""+mRoomId).setScreenid(""+mScreenId).setSpm_url(ViewerLiveHouseActivity.SPM_URL).setScm("").build();
        UTEntity userAmoutEntity = UTPageLiveRoom.getInstance().getUserAmoutEntity(2201, args2);

        ServiceLocator.getService(IUTService.class).send(guardEntity);
        ServiceLocator.getService(IUTService.class).send(userAmoutEntity);
        
    }

    /**
     * Same as the seven-argument form with isPking false. It also starts loading the true-love tag
     * for the room id, which the seven-argument form does not.
     */
    public void setRoomInfo(final String nickname, final String avatarUrl,
            final long roomId, final long type, final long roomActorId,
            final long screenId) {
        if (AndroidInstantRuntime.support($ipChange, "20817")) {
            $ipChange.ipc$dispatch("20817", new Object[]{this, nickname,
                    avatarUrl, Long.valueOf(roomId), Long.valueOf(type),
                    Long.valueOf(roomActorId), Long.valueOf(screenId)});
            return;
        }
        setRoomInfo(nickname, avatarUrl, roomId, type, roomActorId, screenId,false);
    	setTrueLoveOnlineData( roomId+"" );
    }

    

    public void setOutArgs(String outArgs) {
        if (AndroidInstantRuntime.support($ipChange, "20821")) {
            $ipChange.ipc$dispatch("20821", new Object[]{this, outArgs});
            return;
        }
        mOutArgs = outArgs;
    }

    /**
     * Closes the arrow popup if it is open when the room is left. The handler for StopSopCastEvent
     * below does the same.
     */
    public void onEventMainThread(LiveRoomEvents.LiveRoomExitEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20844")) {
            $ipChange.ipc$dispatch("20844", new Object[]{this, event});
            return;
        }
        if (mArrowPopupWindow != null && mArrowPopupWindow.isShowing()) {
            mArrowPopupWindow.dismiss();
        }
    }

    public void onEventMainThread(ViewerLiveEvents.StopSopCastEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20846")) {
            $ipChange.ipc$dispatch("20846", new Object[]{this, event});
            return;
        }
        if (mArrowPopupWindow != null && mArrowPopupWindow.isShowing()) {
            mArrowPopupWindow.dismiss();
        }
    }

    /**
     * Only rooms of type 0 request watcher lists. Other types log the page and send nothing. The
     * request asks for page `page` with 15 items per page, and the response comes back as
     * BubbleUserListEvent with the same o and l values.
     */
    private void requestWatcherList(int page) {
        if (AndroidInstantRuntime.support($ipChange, "20848")) {
            $ipChange.ipc$dispatch("20848", new Object[]{this,
                    Integer.valueOf(page)});
            return;
        }
        if (0 == mRoomType) {
            userlistStartTime = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            String mSID = SocketIOClient.getInstance().getSid("XiuLiveUserList");
            try {
                jsonObject.put("_sid", mSID);
                jsonObject.put("o", page);
                jsonObject.put("l", 15);
                SocketIOClient.getInstance().sendUp(mSID, "XiuLiveUserList", jsonObject);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        LogUtil.i("WatcherView", "requestWatcherList[]>>>> page = " + page);
    }

    /**
     * 观众数量列表，快速点击的时间过滤
     * @return
     */
    public boolean isWatcherNumberFastClicked() {
        if (AndroidInstantRuntime.support($ipChange, "20851")) {
            return ((Boolean) $ipChange.ipc$dispatch("20851",
                    new Object[]{this})).booleanValue();
        }

        boolean isFastClicked = true;
        long curClickTime = System.currentTimeMillis();
        isFastClicked = ((curClickTime - lastClickTime) <= 1000) ? true
                : false;
        // 更新上次点击的时间
        lastClickTime = curClickTime;
        return isFastClicked;
    }

    /**
     * Same rule as isWatcherNumberFastClicked, with its own timestamp. The rank banner and the
     * battle entry both use it, so tapping one and then the other within a second filters the
     * second tap.
     */
    public boolean isRankListFastClick(){
        if (AndroidInstantRuntime.support($ipChange, "20853")) {
            return ((Boolean) $ipChange.ipc$dispatch("20853",
                    new Object[] {this})).booleanValue();
        }

        boolean isFastClicked = true;
        long curClickTime = System.currentTimeMillis();
        isFastClicked = ((curClickTime - lastRankClickTime) <= 1000) ? true : false;
        lastRankClickTime = curClickTime;
        return isFastClicked;
    }

    @Override
    public void onClick(View view) {
        if (AndroidInstantRuntime.support($ipChange, "20856")) {
            $ipChange.ipc$dispatch("20856", new Object[]{this, view});
            return;
        }
        if (view.getId() == mTvFollow.getId()) {
            if (AppContext.useShareTrack) {
                UTManager.ShareTrack.reportShareEvent(NumberUtil.valueOf(userId), NumberUtil.valueOf(mRoomActorId), NumberUtil.valueOf(mRoomId));
            } else {
                UTManager.InteractionTrack.reportFollowClick(NumberUtil.valueOf(mRoomId), NumberUtil.valueOf(mScreenId), mOutArgs);
            }
            // When login is required, the keyboard is hidden and full screen is left if active. No
            // follow request is sent, and the button stays enabled.
            if (ServiceLocator.getService(ILogin.class)
                    .needLogin((Activity) mContext, "page_laifengperliveroom")) {
                EventBus.getDefault().post(
                        new ViewerLiveEvents.HideSoftKeyBoardEvent(true));
                if (isFullScreen) {
                    EventBus.getDefault().post(
                            new ViewerLiveEvents.ScreenChangeClickEvent(false,
                                    false));
                }
                LogUtil.d("WatcherView", "attention need login");
                return;
            }
            // The button is disabled before the request so repeated taps cannot send a second
            // follow. It becomes enabled again when the follow is refused or fails, or through
            // UnAttentionUserEvent or setRoomUserInfo.
            view.setEnabled(false);
            ServiceLocator.getService(IWatcherView.class).OnEvent_ROOM_ATTENTION(getContext());

            HashMap<String, String> args1 = new RoomParamsBuilder().setDirection(mRoomDirection).setLiveid(""+mRoomId).setRoomid(""+mRoomId).setScreenid(""+mScreenId).setUid(""+mRoomActorId).setSpm_url(ViewerLiveHouseActivity.SPM_URL).setScm("").build();
            UTEntity followButtonEntity = UTPageLiveRoom.getInstance().getFollowButtonEntity(2101, args1);
            ServiceLocator.getService(IUTService.class).send(followButtonEntity);

            requestAttention();
        } else if (view.getId() == mWatcherNumberLayout.getId()) {
            if (isFullScreen) {
                showNoClickToast();
                return;
            }
            // 快速点击过滤
            if (isWatcherNumberFastClicked()) {
                return;
            }

            if (ServiceLocator.getService(ILogin.class).needLogin((Activity) mContext, "page_laifengperliveroom")) {
                LogUtil.d("WatcherView", "watcherView need Login");
                return;
            }

            UTManager.InteractionTrack.reportWatcherNumberClick(NumberUtil.valueOf(mRoomId), NumberUtil.valueOf(mScreenId), mOutArgs);
            ServiceLocator.getService(IWatcherView.class).OnEvent_ROOM_ANCHOR_PEOPLE_NUM_CLICK(getContext());

            HashMap<String, String> args1 = new RoomParamsBuilder().setDirection(mRoomDirection).setLiveid(""+mRoomId).setRoomid(""+mRoomId).setScreenid(""+mScreenId).setSpm_url(ViewerLiveHouseActivity.SPM_URL).setScm("").build();
            UTEntity userAmoutEntity = UTPageLiveRoom.getInstance().getUserAmoutEntity(2101, args1);
            ServiceLocator.getService(IUTService.class).send(userAmoutEntity);

            // The rank page only opens for type-0 rooms, and only when room info was attached
            // through attachDataForLayoutPop and a user id is present.
            if (0 == mRoomType) {
                if (!ServiceLocator.getService(ILogin.class).isLogin()) {
                    ServiceLocator.getService(ILogin.class).login(mContext);
                    return;
                }
                ActorRoomInfo roomInfo = (ActorRoomInfo) mTextViewWatcherNumber
                        .getTag(ROOMINFO_TAG);
                if (roomInfo == null) {
                    return;
                }
                if (NumberUtil.isEmpty(UserInfo.getInstance().getUserID())) {
                    // 无token
                    return;
                }
                // The lookup key for the Weex bundle drops "pre-" and turns "https" into "http".
                // The address passed to the page keeps the original form.
                String url = UrlConfig.BASE_URL_PREFIX+ UrlConfig.BASE_URL_HOST +"/weex/speedranknew";
                String urlH5 = url.replace("pre-", "").replace("https", "http");
                String urlWeex = WeexBundleManager.getInstance().getWeexUrl(urlH5);
                Map<String, String> args = new HashMap<String, String>();
                // With no Weex bundle registered for the key, the H5 page opens in a webview.
                // Otherwise the Weex page opens with from=1, and the H5 address is passed as
                // h5Url.
                if ( Utils.isNull( urlWeex ) ) {
                    args.put( "url" , url+"?roomId=" + mRoomId + "&anchorId=" + mRoomActorId + "&userId=" + UserInfo.getInstance().getUserID());
                    args.put( "isHideTitle" , "true" );
                    args.put( "isTransparentBackground" , "true" );
                    args.put( "transitionType" , "alpha" );
                    EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview", args));
                } else {
                    args.put( "url" , urlWeex+"?roomId=" + mRoomId + "&anchorId=" + mRoomActorId + "&userId=" + UserInfo.getInstance().getUserID()+ "&from=1" );
                    args.put( "h5Url" , url+"?roomId=" + mRoomId + "&anchorId=" + mRoomActorId + "&userId=" + UserInfo.getInstance().getUserID() );
                    args.put( "isHideTitle" , "true" );
                    args.put( "isTransparentBackground" , "true" );
                    args.put( "transitionType" , "alpha" );
                    EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", args));
                }
            }
        } else if (view.getId() == mAnchorInfoContainer.getId()) {
            // 个人信息
            if (isFullScreen) {
                showNoClickToast();
                return;
            }
            ServiceLocator.getService(IWatcherView.class).OnEvent_ROOM_ANCHOR_ICON_CLICK(getContext());

            HashMap<String, String> args1 = new RoomParamsBuilder().setDirection(mRoomDirection).setLiveid(""+mRoomId).setRoomid(""+mRoomId).setScreenid(""+mScreenId).setUid(""+mRoomActorId).setSpm_url(ViewerLiveHouseActivity.SPM_URL).setScm("").build();
            UTEntity headButtonEntity = UTPageLiveRoom.getInstance().getHeadButtonEntity(2101, args1);
            ServiceLocator.getService(IUTService.class).send(headButtonEntity);

            NewUserCardActivity.launchWithHost(getContext(), mRoomId, mRoomActorId, mRoomType, mRoomActorId, "", mScreenId, false);
        } else if (view.getId() == mImageViewShop.getId()) {
            if (isFullScreen) {
                showNoClickToast();
                return;
            }
            UTManager.ShareTrack.reportShareEventPair(NumberUtil.valueOf(userId), NumberUtil.valueOf(mRoomId));

            Map<String, String> args = new HashMap<String, String>();
            args.put("url", NetUtils.getShopUrl(mContext,
                    NumberUtil.valueOf(mRoomActorId),
                    NumberUtil.valueOf(mScreenId), LoginDBInfo.getUID()));
            EventBus.getDefault()
                    .post(new AppEvents.AppInnerProtocolEvent(mContext,
                            "lf://shop", args));
        } else if (view.getId() == mTextShouhu.getId()) {
            if (isFullScreen) {
                showNoClickToast();
                return;
            }
            if (ServiceLocator.getService(ILogin.class).needLogin((Activity)mContext, "page_laifengperliveroom")) {
               return;
            }
            if (mWatcherViewListener != null) {
                UTManager.InteractionTrack.reportGuardClick();
                HashMap<String, String> args1 = new RoomParamsBuilder().setDirection(mRoomDirection).setLiveid(""+mRoomId).setRoomid(""+mRoomId).setScreenid(""+mScreenId).setUid(""+mRoomActorId).setSpm_url(ViewerLiveHouseActivity.SPM_URL).setScm("").build();
                UTEntity guardEntity = UTPageLiveRoom.getInstance().getGuardEntity(2101, args1);

                ServiceLocator.getService(IUTService.class).send(guardEntity);
                mWatcherViewListener.onShouhuClick();
            }
        } else if(view.getId() == mRankListContainer.getId()) {
            if (ServiceLocator.getService(ILogin.class).needLogin((Activity)mContext, "page_laifengperliveroom")) {
               return;
            }
            if (isRankListFastClick()) {
                return;
            }
            uploadRankListClickUT(mRankListSwitcher.getCurrentPosition());
            
            String url = UrlConfig.BASE_URL_PREFIX+ UrlConfig.BASE_URL_HOST +"/weex/hotandtime";
            String urlH5 = url.replace("pre-", "").replace("https", "http");
            String urlWeex = WeexBundleManager.getInstance().getWeexUrl(urlH5);
            Map<String, String> args = new HashMap<String, String>();
            if ( Utils.isNull( urlWeex ) ) {
                args.put( "url" , url+"?roomId=" + mRoomId + "&anchorId=" + mRoomActorId + "&index=" + mRankListSwitcher.getCurrentPosition() + "&userId=" + UserInfo.getInstance().getUserID());
                args.put( "isHideTitle" , "true" );
                args.put( "isTransparentBackground" , "true" );
                args.put( "transitionType" , "alpha" );
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview", args));
            } else {
                args.put( "url" , urlWeex+"?roomId=" + mRoomId + "&anchorId=" + mRoomActorId + "&index=" + mRankListSwitcher.getCurrentPosition() + "&userId=" + UserInfo.getInstance().getUserID());
                args.put( "h5Url" , url+"?roomId=" + mRoomId + "&anchorId=" + mRoomActorId + "&index=" + mRankListSwitcher.getCurrentPosition() + "&userId=" + UserInfo.getInstance().getUserID());
                args.put( "isHideTitle" , "true" );
                args.put( "isTransparentBackground" , "true" );
                args.put( "transitionType" , "alpha" );
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", args));
            }
        } else if (view.getId() == mBattleContainer.getId()) {
            if (isRankListFastClick()) {
                return;
            }
            if (mPkRankClickListener != null) {
                HashMap<String, String> args1 = new RoomParamsBuilder().setDirection(mRoomDirection).setLiveid(""+mRoomId).setRoomid(""+mRoomId).setScreenid(""+mScreenId).setSpm_url(ViewerLiveHouseActivity.SPM_URL).setScm("").build();
                UTEntity pkButtonEntity = UTPageLiveRoom.getInstance().getPkButtonEntity(2101, args1);
                ServiceLocator.getService(IUTService.class).send(pkButtonEntity);
                mPkRankClickListener.onBattleClick();
            }
            
        }     
    }
    
    /**
     * Maps the clicked entry's title to an analytics name. A title that matches none of the three
     * leaves the name empty. A negative index is treated as 0.
     */
    private void uploadRankListClickUT(int index){
        if (AndroidInstantRuntime.support($ipChange, "20866")) {
            $ipChange.ipc$dispatch("20866", new Object[]{this, index});
            return;
        }
        if (mRankBeanList == null || mRankBeanList.isEmpty()) {
            return;
        }
        
        String type = "";
        int position = index >= 0 ? index : 0;
        RankListBean rankListBean = mRankBeanList.get(position);
        if(HOT_LIST.equals(rankListBean.title)){
            type = titles[0];
        }else if(CURRENT_LIST.equals(rankListBean.title)){
            type = titles[1];
        }else if(WEEK_STAR_LIST.equals(rankListBean.title)){
            type = titles[2];
        }
        
        HashMap<String, String> args1 = new RoomParamsBuilder().setDirection(mRoomDirection).setRoomid(""+mRoomId).setLiveid(""+mRoomId).setScreenid(""+mScreenId).setSpm_name(type).setSpm_url(ViewerLiveHouseActivity.SPM_URL).setScm("").build();
        UTEntity rankingListClickEntity = UTPageLiveRoom.getInstance().getRankingListClickEntity(2101, args1);
        ServiceLocator.getService(IUTService.class).send(rankingListClickEntity);
    }
    
    public void setOnPkRankClickListener(PkRankClickListener pkRankClickListener) {
        if (AndroidInstantRuntime.support($ipChange, "20871")) {
            $ipChange.ipc$dispatch("20871", new Object[]{this, pkRankClickListener});
            return;
        }
        mPkRankClickListener = pkRankClickListener;
    }
    
    /**
     * Shows the number badge for counts from 1 to 99, "99+" above 99, and the plain guardian icon
     * for 0 or less. Example: "150" shows "99+" and "0" shows the icon. Below 100, the original
     * string is displayed, not the parsed number.
     */
    public void setShouhuStr(String shouhunum) {
        if (AndroidInstantRuntime.support($ipChange, "20874")) {
            $ipChange.ipc$dispatch("20874", new Object[]{this, shouhunum});
            return;
        }

        if (mTextShouhuNum != null) {

            try {
                int shouhu = NumberUtil.parse2Int(shouhunum);
                if (shouhu > 0) {
                    if (shouhu > 99) {
                        mTextShouhuNum.setText("99+");
                    } else {
                        mTextShouhuNum.setText("" + shouhunum);
                    }
                    mShouhuIcon.setVisibility(View.GONE);
                    mTextShouhuNum.setVisibility(View.VISIBLE);
                    mShouhunumicon.setVisibility(View.VISIBLE);
                } else {
                    mTextShouhuNum.setVisibility(View.GONE);
                    mShouhunumicon.setVisibility(View.GONE);
                    mShouhuIcon.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
			
        }

    }

    /**
     * Null arguments leave the previously stored tags in place, so a caller can update room info
     * without clearing the guard list.
     */
    public void attachDataForLayoutPop(ActorRoomInfo roomInfo,
            List<GuardGodModel> guardList) {
        if (AndroidInstantRuntime.support($ipChange, "20876")) {
            $ipChange.ipc$dispatch("20876", new Object[]{this, roomInfo,
                    guardList});
            return;
        }
        if (mTextViewWatcherNumber != null) {
            if (roomInfo != null) {
                mTextViewWatcherNumber.setTag(ROOMINFO_TAG, roomInfo);
            }
            if (guardList != null) {
                mTextViewWatcherNumber.setTag(GUARDLIST_TAG, guardList);
            }
        }
    }

    /**
     * Reads body.list and body.total from the update. The first guardian's face URL is shown as
     * the avatar; without one, the placeholder is shown. Any parse failure, including a missing
     * body, is caught and logged.
     */
    public void onEventMainThread(ImDownEvents.PurchaseGuardianUpdateEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20878")) {
            $ipChange.ipc$dispatch("20878", new Object[]{this, event});
            return;
        }
        LogUtil.d("WatcherView", "守护更新 " + event.args);
        try {
            JSONObject jsonObject = new JSONObject(event.args);
            JSONObject jsonObjectBody = jsonObject.optJSONObject("body");
            JSONArray jarray = jsonObjectBody.optJSONArray("list");
            int total = jsonObjectBody.optInt("total");
            List<GuardGodModel> mGuardModels = FastJsonTools.deserializeList(
                    jarray.toString(), GuardGodModel.class);
            // With no guardians, the placeholder is shown, and the method returns before the count
            // badge is updated.
            if (mGuardModels == null || mGuardModels.isEmpty()) {
                UIUtil.setGone(mShouhuAvatar, true);
                UIUtil.setGone(mShouhuNull, false);
                return;
            }
            GuardGodModel model = mGuardModels.get(0);
            String faceurl = model.f;
            if (!TextUtils.isEmpty(faceurl)) {
                // 设置守护头像
                ImageLoader.getInstance().displayImage(faceurl, mShouhuAvatar,
                        LFImageLoaderTools.getInstance().getRoundOptionForWatcher());
                UIUtil.setGone(mShouhuNull, true);
                UIUtil.setGone(mShouhuAvatar, false);
            } else {
                UIUtil.setGone(mShouhuAvatar, true);
                UIUtil.setGone(mShouhuNull, false);
            }

            // The total is turned back into a string, so it goes through the same 99+ and icon
            // rules as other guardian counts.
            setShouhuStr(NumberUtil.valueOf(total));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 判断字符串是否恰好为5个非单字节字符
     * 
     * @param str
     * @return
     */
    private boolean isFiveChineseChars(String str) {
        if (AndroidInstantRuntime.support($ipChange, "20881")) {
            return ((Boolean) $ipChange.ipc$dispatch("20881",
                    new Object[]{this, str})).booleanValue();
        }
        String regEx = "^[^\\x00-\\xff]{5}$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        Boolean result = m.matches();
        return result;
    }

    /**
     * 判断字符串是否以A-Za-z0-9开头并以A-Za-z0-9结尾
     * 
     * @param str
     * @return
     */
    private boolean isAllEnglishChars(String str) {
        if (AndroidInstantRuntime.support($ipChange, "20882")) {
            return ((Boolean) $ipChange.ipc$dispatch("20882",
                    new Object[]{this, str})).booleanValue();
        }
        String regEx = "^[A-Za-z0-9]{1,}.*[A-Za-z0-9]{1,}$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        Boolean result = m.matches();
        return result;
    }

    /**
     * Sends the follow request with the anchor id and room id. The answer reaches
     * mRequestListener, which tells it apart from the rank-list request by URL.
     */
    private void requestAttention() {
        if (AndroidInstantRuntime.support($ipChange, "20884")) {
            $ipChange.ipc$dispatch("20884", new Object[]{this});
            return;
        }
        // The blocked flag comes from laheiAvtorEvent. While it is set, no follow request is sent,
        // the toast appears and the button is enabled again.
        if (isLahei) {
            ToastUtil.showToast(getContext(), "您已拉黑该用户,如想关注请先移除黑名单");
            mTvFollow.setEnabled(true);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", NumberUtil.valueOf(mRoomActorId));
        params.put("rid", NumberUtil.valueOf(mRoomId));
        LFHttpClient.getInstance().post((Activity) mContext,
                UrlConfig.getInstance().attentionUrl, params, mRequestListener);
    }

    /**
     * Stores the blocked state from the event. requestAttention reads it before sending.
     */
    public void onEventMainThread(ViewerLiveEvents.laheiAvtorEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20890")) {
            $ipChange.ipc$dispatch("20890", new Object[]{this, event});
            return;
        }
        isLahei = event.islahei;

    }

    /**
     * Handles one page of the watcher list. It records timing statistics for the current user's
     * own responses, and works out whether more pages exist. It then refreshes, appends or drops
     * the page, and finally chains the next request among the kept pages.
     */
    public void onEventMainThread(ImDownEvents.BubbleUserListEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20891")) {
            $ipChange.ipc$dispatch("20891", new Object[]{this, event});
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(event.args);
            LogUtil.d("UserListUpdate", "用户列表更新 : " + event.args);
            long t = jsonObject.optLong("t", 0);
            // Only responses tagged with the current user's id produce a statistics entry. The
            // attempt count stored is capped at 3.
            if (0 != t && t == userId) {
                userlistEndTime = System.currentTimeMillis();
                userlistModel = new LivingStatisticsModel();
                userlistModel.setApi("/room/" + mRoomId + "/userlist");
                userlistModel.setStart(userlistStartTime);
                userlistModel.setEnd(userlistEndTime);
                userlistModel.setTimes((userlisttimes > 3 ? 3 : userlisttimes) + 0L);
                userlistModel.setCode(0);
                Utils.statisticsVector.add(userlistModel);
            }

            JSONObject jsonObjectBody = jsonObject.optJSONObject("body");
            // 当前获取到的页数
            int pageIndex = jsonObjectBody.optInt("o");
            // 获取每页数据条数
            int pageCount = jsonObjectBody.optInt("l");
            LogUtil.d("WatcherView", "BubbleUserListEvent pageIndex = " + pageIndex);
            LogUtil.d("WatcherView", "BubbleUserListEvent pageLength = " + pageCount);
            // Example: responses for pages 0, 2 and then 1 leave mMaxGetPageIndex at 2.
            if (pageIndex > mMaxGetPageIndex) {
                mMaxGetPageIndex = pageIndex;
            }

            JSONArray jarray = jsonObjectBody.optJSONArray("data");
            List<WatcherBean> mWatcherModelsRest = FastJsonTools
                    .deserializeList(jarray.toString(), WatcherBean.class);
            int watchersCount = mWatcherModelsRest.size();

            // A page shorter than its size ends paging. Example: page 0 with 8 of 15 items sets
            // hasNextPage false, and 0 becomes the last page with data.
            if (pageIndex == 0) {
                if (watchersCount < pageCount) {
                    // 不够一页 没有下一页
                    hasNextPage = false;
                    mMaxAvailablePageIndex = pageIndex;
                } else {
                    hasNextPage = true;
                }
            } else {
                // For later pages, an empty result moves the last-data page back by one. Example:
                // page 3 with 0 items sets mMaxAvailablePageIndex to 2, so page 3 itself is never
                // applied below.
                if (watchersCount < pageCount) {
                    // 不够一页 没有下一页
                    hasNextPage = false;
                    mMaxAvailablePageIndex = pageIndex;
                    if (watchersCount == 0) {
                        // 无更多有效数据
                        hasNextPage = false;
                        mMaxAvailablePageIndex = pageIndex - 1;
                    }
                } else {
                    hasNextPage = true;
                }
            }

            // Kept pages are refreshed in place once the adapter holds items, so repeated requests
            // for page 0 replace its 15 entries instead of duplicating them. Pages beyond the kept
            // range are appended.
            if (pageIndex < mMinKeepPageCount) {
                if (hasNextPage) {
                    if (mWatcherAdapter.getItemCount() == 0) {
                        mWatcherAdapter.addWatcherList(mWatcherModelsRest);
                    } else {
                        // 刷新当前页
                        mWatcherAdapter.refreshWatcherList(pageIndex, pageCount,
                                mWatcherModelsRest);
                    }
                } else {
                    // When paging has ended, only the page equal to the last-data index is
                    // applied. This drops an empty trailing page and any late reply for a page
                    // past the end.
                    if (pageIndex == mMaxAvailablePageIndex) {
                        if (mWatcherAdapter.getItemCount() == 0) {
                            mWatcherAdapter.addWatcherList(mWatcherModelsRest);
                        } else {
                            // 刷新当前页
                            mWatcherAdapter.refreshWatcherList(pageIndex,
                                    pageCount, mWatcherModelsRest);
                        }
                    }
                }

            } else {
                // Pages beyond the kept range are added to the end, so they must arrive in order
                // to keep the list ordered.
                if (hasNextPage) {
                    mWatcherAdapter.addWatcherList(mWatcherModelsRest);
                    mWatcherAdapter.getItemCount();
                } else {
                    if (pageIndex == mMaxAvailablePageIndex) {
                        mWatcherAdapter.addWatcherList(mWatcherModelsRest);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 继续请求最少保留页数内的下一页
        if (mMinKeepCurrentGetPageIndex < mMinKeepPageCount - 1 && hasNextPage) {
            // Runs even after a JSON failure above. Example: with mMinKeepPageCount 2, the first
            // response raises the index to 1 and requests page 1; its response then stops, because
            // 1 is not below 1.
            mMinKeepCurrentGetPageIndex++;
            mCurrentGetPageIndex = mMinKeepCurrentGetPageIndex;
            requestWatcherList(mCurrentGetPageIndex);
        }

    }

    /**
     * The count arrives as the string field usercount. It is stored in mOnlineNumber and displayed
     * at once.
     */
    public void onEventMainThread(ImDownEvents.UserCountEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20899")) {
            $ipChange.ipc$dispatch("20899", new Object[]{this, event});
            return;
        }
        LogUtil.i("WatcherView", "UserCountEvent[]>>>>>event = " + event.args);
        try {
            JSONObject jsonObject = new JSONObject(event.args);
            mOnlineNumber = NumberUtil.parse2Long(jsonObject
                    .optString("usercount"));
            showOnlineNumber(mOnlineNumber);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The formatted count goes both to the listener and to the text. A count of 0 or less makes
     * the layout INVISIBLE, keeping its space, so the initial -1 and a cleared 0 both hide it.
     */
    private void showOnlineNumber(long count) {
        if (AndroidInstantRuntime.support($ipChange, "20903")) {
            $ipChange.ipc$dispatch("20903", new Object[]{this,
                    Long.valueOf(count)});
            return;
        }
        String strCount = ShowNumberUtils.formatNumber(count);
        if (mWatcherNumChangeListener != null) {
            mWatcherNumChangeListener.onWatcherNumChange(strCount);
        }
        mTextViewWatcherNumber.setText(strCount);
        mWatcherNumberLayout.setVisibility(count <= 0 ? View.INVISIBLE
                : View.VISIBLE);
    }

    /**
     * Each socket connection requests the watcher page at mMinKeepCurrentGetPageIndex, the screen
     * statistics for the room and the guardian count. These requests are skipped or ignored
     * according to room type, as in requestWatcherList.
     */
    public void onEventMainThread(ImEvents.SocketIMConnectedEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20906")) {
            $ipChange.ipc$dispatch("20906", new Object[]{this, event});
            return;
        }
        requestWatcherList(mMinKeepCurrentGetPageIndex);
        // 获取screenStatInfo
        ScreenStatInfoHelper.reqScreenStatInfo((int) mRoomId);
        // 获取守护数
        getGuardNum();
    }

    /**
     * Only events for this room's anchor count. The button is enabled whenever it was hidden, so
     * it becomes tappable again after an unfollow elsewhere.
     */
    public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20910")) {
            $ipChange.ipc$dispatch("20910", new Object[]{this, event});
            return;
        }
        if (event.mTargetUserId == mRoomActorId) {
            mIsAttention = false;
            if (mTvFollow.getVisibility() != View.VISIBLE) {
                mTvFollow.setEnabled(true);
                mTvFollow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Also fired by this view's own successful follow in mRequestListener, which is how the button
     * disappears after following.
     */
    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20912")) {
            $ipChange.ipc$dispatch("20912", new Object[]{this, event});
            return;
        }
        if (event.mTargetUserId == mRoomActorId) {
            mIsAttention = true;
            mTvFollow.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(ImDownEvents.EnterMessageEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20915")) {
            $ipChange.ipc$dispatch("20915", new Object[]{this, event});
            return;
        }
        LogUtil.i("WatcherView", "EnterMessageEvent------>EnterMessageEvent");
    }

    public void onEventMainThread(ViewerLiveEvents.LocalKickOutEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20918")) {
            $ipChange.ipc$dispatch("20918", new Object[]{this, event});
            return;
        }
    }

    public void onEventMainThread(ViewerLiveEvents.ClearScreenEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20887")) {
            $ipChange.ipc$dispatch("20887", new Object[]{this, event});
            return;
        }
    }

    public void onEventMainThread(ViewerLiveEvents.ResumeScreenEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20886")) {
            $ipChange.ipc$dispatch("20886", new Object[]{this, event});
            return;
        }
    }

    /**
     * Replaces star, hot, online, popularity and guardian counts with the server statistics,
     * overwriting the larger values kept by the incremental handlers. It then redraws the count,
     * the hot number and the guardian badge.
     */
    public void onEventMainThread(ImUpDownEvents.ScreenStatInfoEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20924")) {
            $ipChange.ipc$dispatch("20924", new Object[]{this, event});
            return;
        }
        LogUtil.i("WatcherView", "<<<<<<<<<ScreenStatInfoEvent--event args = "
                + event.responseArgs);
        ScreenStatInfo screenStatInfo = new ScreenStatInfo(event.responseArgs);
        mStarNum = screenStatInfo.as;
        mHotNumber = screenStatInfo.h;
        mOnlineNumber = screenStatInfo.uc;
        mPopularityNum = screenStatInfo.sp;
        mShouhuNum = screenStatInfo.pn;
        mShouhuAllNum = screenStatInfo.pt;
        showOnlineNumber(mOnlineNumber);
        showHotNumber(mHotNumber);
        // 设置守护数
        if (mShouhuNum > 0) {

            // Same badge rules as setShouhuStr: 1 to 99 shows the number, above 99 shows "99+",
            // and 0 or less shows the plain icon.
            if (mShouhuNum > 99) {
                mTextShouhuNum.setText("99+");
            } else {
                mTextShouhuNum.setText("" + mShouhuNum);
            }
            mShouhuIcon.setVisibility(View.GONE);
            mTextShouhuNum.setVisibility(View.VISIBLE);
            mShouhunumicon.setVisibility(View.VISIBLE);
        } else {
            mTextShouhuNum.setVisibility(View.GONE);
            mShouhunumicon.setVisibility(View.GONE);
            mShouhuIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Stores the body.uv total without redrawing anything. A missing body leaves the previous
     * value.
     */
    public void onEventMainThread(ImDownEvents.RoomUserViewTotalEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20936")) {
            $ipChange.ipc$dispatch("20936", new Object[]{this, event});
            return;
        }
        LogUtil.i("WatcherView",
                "<<<<<<<<<RoomUserViewTotalEvent--event args = " + event.args);
        String message = event.args;
        if (NumberUtil.isNotEmpty(message)) {
            try {
                JSONObject messageJson = new JSONObject(message);
                JSONObject body = messageJson.optJSONObject("body");
                if (body != null) {
                    mUVTotal = body.optLong("uv");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Declared as onEvent rather than onEventMainThread, so EventBus delivers it on the posting
     * thread. It only updates mStarNum and touches no view.
     */
    public void onEvent(ImDownEvents.SendStarImEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20939")) {
            $ipChange.ipc$dispatch("20939", new Object[]{this, event});
            return;
        }
        LogUtil.i("WatcherView", "<<<<<<<<<SendStarImEvent--event = "
                + event.args);
        String message = event.args;
        if (NumberUtil.isNotEmpty(message)) {
            try {
                JSONObject messageJson = new JSONObject(message);
                JSONObject body = messageJson.optJSONObject("body");
                if (body != null) {
                    // Keeps the larger of the stored and received star totals, so a delayed
                    // smaller total never lowers the count.
                    int value = body.optInt("tq");
                    LogUtil.i("WatcherView",
                            "<<<<<<<<<SendStarImEvent--quantity = " + value);
                    // 取大
                    if (value > mStarNum) {
                        mStarNum = value;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only type-0 rooms follow hot updates. The value under the tht key is kept only if larger,
     * and the view is redrawn even when it is not.
     */
    public void onEventMainThread(ImDownEvents.RoomHotEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20943")) {
            $ipChange.ipc$dispatch("20943", new Object[]{this, event});
            return;
        }
        LogUtil.i("WatcherView", "<<<<<<<<<RoomHotEvent--event = "
                + event.args);
        if (0 == mRoomType) {
            MessageBodyParser bodyParser = new MessageBodyParser(event.args);
            long v = NumberUtil.parse2Long(bodyParser.getBodyValueByKey("tht"));
            // 取大
            if (v > mHotNumber) {
                mHotNumber = v;
            }
            showHotNumber(mHotNumber);
        }
    }

    public void onEventMainThread(ImDownEvents.RoomPopularityTotalEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20921")) {
            $ipChange.ipc$dispatch("20921", new Object[]{this, event});
            return;
        }
    }

    /**
     * Keeps the larger of the stored and received popularity value from the pms key. It applies
     * only in type-0 rooms and never for the single room id excluded by the outer check. Nothing
     * is redrawn.
     */
    public void onEventMainThread(ImDownEvents.PopularScreenEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20950")) {
            $ipChange.ipc$dispatch("20950", new Object[]{this, event});
            return;
        }
        if (mRoomId != 58012L) {
            if (0 != mRoomType) {
                return;
            }

            PopularScreenMessage bodyParser = new PopularScreenMessage(
                    event.args);
            long v = NumberUtil.parse2Long(bodyParser
                    .getBodyValueByKey("pms"));
            // 取大
            if (v > mPopularityNum) {
                mPopularityNum = v;
            }

        }
    }

    /**
     * Writes the hot text in both modes. In PK it forces the battle entry on and the rank banner
     * off. Outside PK it switches them only when rank entries exist; otherwise both keep their
     * current visibility.
     */
    private void showHotNumber(long num) {
        if (AndroidInstantRuntime.support($ipChange, "20954")) {
            $ipChange.ipc$dispatch("20954", new Object[]{this,
                    Long.valueOf(num)});
            return;
        }
        String tempHotStr = ShowNumberUtils.formatNumber(num);
        if(isPking){
            mTextViewHot.setText(tempHotStr);
            mRankListContainer.setVisibility(View.GONE);
            mBattleContainer.setVisibility(View.VISIBLE);
        }else{
            mTextViewHot.setText(tempHotStr);
            
            if(mRankBeanList != null && mRankBeanList.size() != 0){
                mBattleContainer.setVisibility(View.GONE);
                mRankListContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Callback for the guardian click, invoked only after the full-screen and login checks pass.
     */
    public interface WatcherViewListener {
        public void onShouhuClick();
    }

    public interface ClickCallback {
        public void onMoreClick(View view);
    }

    public interface PkRankClickListener {
        public void onBattleClick();
    }

    /**
     * Receives the formatted online count every time showOnlineNumber runs, including the 0
     * written by the clear methods.
     */
    public interface WatcherNumChangeListener {
        public void onWatcherNumChange(String message);
    }

    public void setmWatcherNumChangeListener(
            WatcherNumChangeListener numChangeListener) {
        if (AndroidInstantRuntime.support($ipChange, "20959")) {
            $ipChange.ipc$dispatch("20959", new Object[]{this,
                    numChangeListener});
            return;
        }
        mWatcherNumChangeListener = numChangeListener;
    }

    /**
     * Cancels pending handler work, dismisses the popup and stops the rank banner's auto-scroll,
     * so nothing keeps running for a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "20963")) {
            $ipChange.ipc$dispatch("20963", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Pairs with the registration in init, or in onAttachedToWindow when the view is attached
        // again. The check allows a second detach without an error.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mArrowPopupWindow != null && mArrowPopupWindow.isShowing()) {
            mArrowPopupWindow.dismiss();
        }
        stopRankListAutoScroll();
    }

    /**
     * While intercept is true, every touch is taken by this layout, and its children receive none.
     * onAttachedToWindow sets it true, so children stay untouchable until setIntercept(false).
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (AndroidInstantRuntime.support($ipChange, "20965")) {
            return ((Boolean) $ipChange.ipc$dispatch("20965",
                    new Object[]{this, ev})).booleanValue();
        }
        if (intercept) {
            return true;
        }
        // A down touch while the star selector is expanded only closes the selector. The gesture
        // is consumed, and the flag is cleared without waiting for a collapse event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isStarExpand) {
                EventBus.getDefault()
                        .post(new ViewerLiveEvents.CloseStarSelectorEvent());
                isStarExpand = false;
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void onEventMainThread(ViewerLiveEvents.ExpandStarSelectorEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20967")) {
            $ipChange.ipc$dispatch("20967", new Object[]{this, event});
            return;
        }
        isStarExpand = event.expand;
    }

    /**
     * Zeroes hot and popularity in type-0 rooms. This is the only way besides the clear methods to
     * lower these values, since the incremental handlers only raise them.
     */
    public void onEventMainThread(ImDownEvents.GiftResetEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20969")) {
            $ipChange.ipc$dispatch("20969", new Object[]{this, event});
            return;
        }
        if (0 == mRoomType) {
            mHotNumber = 0;
            mPopularityNum = 0;
            showHotNumber(mHotNumber);
        }
    }

    public void onEventMainThread(ViewerLiveEvents.BottomBarItemClickEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "20972")) {
            $ipChange.ipc$dispatch("20972", new Object[]{this, event});
            return;
        }
        // mHandler is created in onAttachedToWindow; before that the event does nothing.
        // Removing first means only the latest delay is pending.
        if (mHandler == null) {
            return;
        }
        mHandler.removeCallbacks(releaseRunable);
        mHandler.postDelayed(releaseRunable, event.delayTime);
    }

    private Runnable releaseRunable = new Runnable() {

        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "21364")) {
                $ipChange.ipc$dispatch("21364", new Object[]{this});
                return;
            }
        }
    };

    public void setIntercept(boolean ep) {
        if (AndroidInstantRuntime.support($ipChange, "20974")) {
            $ipChange.ipc$dispatch("20974", new Object[]{this,
                    Boolean.valueOf(ep)});
            return;
        }
        intercept = ep;
    }

    public void showNoClickToast() {
        if (AndroidInstantRuntime.support($ipChange, "20977")) {
            $ipChange.ipc$dispatch("20977", new Object[]{this});
            return;
        }
        ToastUtil.showCenterToast(mContext, "全屏模式下不支持查看");
    }

    /**
     * A new WeakHandler is made on every attach, replacing any earlier one. EventBus registration
     * is restored here after a detach.
     */
    @Override
    protected void onAttachedToWindow() {
        if (AndroidInstantRuntime.support($ipChange, "20978")) {
            $ipChange.ipc$dispatch("20978", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        mHandler = new WeakHandler();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Turns interception on, so from here on this layout takes all touches, as described in
        // onInterceptTouchEvent.
        setIntercept(true);
    }

    /**
     * Resets the strip for a room change: empties the watcher list, zeroes the counters, restores
     * the default avatar and an empty name, and hides the count. It also stops and hides the rank
     * banner, hides the whole content and resets the guardian badge.
     */
    public void clearWatcher() {
        if (AndroidInstantRuntime.support($ipChange, "20981")) {
            $ipChange.ipc$dispatch("20981", new Object[]{this});
            return;
        }
        mWatcherAdapter.clear();
        mOnlineNumber = 0;
        mHotNumber = 0;
        mIsInfoSeted = false;
        mStarNum = 0;
        mPopularityNum = 0;
        mImageViewAvatar
                .setImageResource(R.drawable.lf_new_user_card_default_user_icon);
        mTextViewNickName.setText("");
        showOnlineNumber(mOnlineNumber);
        if (0 == mRoomType) {
            showHotNumber(mHotNumber);
        }
        mImageViewShop.setVisibility(View.INVISIBLE);
        mRankListSwitcher.stopAutoScroll();
        mRankListContainer.setVisibility(View.GONE);
        hideContent();
        
        initGuard();
    }
    
    /**
     * Puts the guardian area back to its empty look: avatar, number icon and number text hidden;
     * placeholder and plain icon shown.
     */
    private void initGuard() {
        if (AndroidInstantRuntime.support($ipChange, "20985")) {
            $ipChange.ipc$dispatch("20985", new Object[]{this});
            return;
        }
        
        UIUtil.setGone(true, mShouhuAvatar, mShouhunumicon, mTextShouhuNum);
        UIUtil.setGone(false, mShouhuNull, mShouhuIcon);
    }

    /**
     * Lighter reset than clearWatcher. Avatar, name, popularity, rank banner, content visibility
     * and guardian badge are left unchanged.
     */
    public void clearWatcherForActor() {
        if (AndroidInstantRuntime.support($ipChange, "20987")) {
            $ipChange.ipc$dispatch("20987", new Object[]{this});
            return;
        }
        mWatcherAdapter.clear();
        mIsInfoSeted = false;
        mOnlineNumber = 0;
        mHotNumber = 0;
        mStarNum = 0;
        showOnlineNumber(mOnlineNumber);
        if (0 == mRoomType) {
            showHotNumber(mHotNumber);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (AndroidInstantRuntime.support($ipChange, "20989")) {
            $ipChange.ipc$dispatch("20989", new Object[]{this,
                    Integer.valueOf(widthMeasureSpec),
                    Integer.valueOf(heightMeasureSpec)});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Redraws the battle and banner visibility for the new state. Leaving PK also re-fetches the
     * rank list so the banner gets fresh entries.
     */
    public void setIsPking(boolean pking){
        if (AndroidInstantRuntime.support($ipChange, "20995")) {
            $ipChange.ipc$dispatch("20995", new Object[]{this, Boolean.valueOf(pking)});
            return;
        }
        isPking = pking;
        showHotNumber(mHotNumber);
        if (!isPking) {
            requestRankList();
        }
    }
    
    /**
     * Each text shown by the switcher is inflated from lf_rank_item_text. The hold value 3000 and
     * the animation value 500 are passed to the switcher unchanged.
     */
    private void initSwitcher() {
        if (AndroidInstantRuntime.support($ipChange, "20999")) {
            $ipChange.ipc$dispatch("20999", new Object[] {this});
            return;
        }
        mRankListSwitcher.setOnMakeViewListener(new VerticalTextViewSwitcher.OnMakeView() {

            @Override
            public TextView makeView() {
                if (AndroidInstantRuntime.support($ipChange, "21137")) {
                    return (TextView) $ipChange.ipc$dispatch("21137", new Object[] {this});
                }
                return (TextView) LayoutInflater.from(getContext()).inflate(R.layout.lf_rank_item_text, null);
            }
        });
        mRankListSwitcher.setTextStillTime(3000);
        mRankListSwitcher.setAnimTime(500);
    }
    
	/**
	 * Has no effect when the tag view is absent from the layout. The same listener object is set
	 * again on each call.
	 */
	private void setTrueLoveOnlineData( String id ) {
		if (AndroidInstantRuntime.support($ipChange, "21001")) {
            $ipChange.ipc$dispatch("21001", new Object[] { this, id });
            return;
        }
		if ( mTrueLoveTagView != null ) {
		    mTrueLoveTagView.loadByRoomId( id );
		    mTrueLoveTagView.setOnTrueLoveClickListener( mTrueLoveClickCallback );
		}
	}
	
	/**
	 * Opens the tapped URL as a Weex page with a hidden title, a transparent background and an
	 * alpha transition, then sends the true-love entry event if the analytics service exists.
	 */
	TrueLoveTagView.TrueLoveClickListener mTrueLoveClickCallback = new TrueLoveTagView.TrueLoveClickListener() {
		
		@Override
		public void onUrlClick( String url ) {
		    if (AndroidInstantRuntime.support($ipChange, "21087")) {
                $ipChange.ipc$dispatch("21087", new Object[] { this, url });
                return;
            }
			Map< String , String > args = new HashMap<>();
			args.put( "url" , url);
			args.put( "isHideTitle" , "true" );
			args.put( "isTransparentBackground" , "true" );
			args.put( "transitionType" , "alpha" );
			EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent( mContext , "lf://weex", args));
        	
        	HashMap<String, String> entryArgs = new HashMap<String, String>();
        	UTEntity trueLoveEnterEntity = UTPageActorRoom.getInstance().getTrueLoveEnterEntity(2101, entryArgs);
        	if (ServiceLocator.getService(IUTService.class) != null) {
                ServiceLocator.getService(IUTService.class).send(trueLoveEnterEntity);
            }
		}
	};
	
	/**
	 * Always asks for index 0 of the room's rank list. The response is handled in mRequestListener
	 * by matching rankListUrl.
	 */
	private void requestRankList() {
	    if (AndroidInstantRuntime.support($ipChange, "21003")) {
            $ipChange.ipc$dispatch("21003", new Object[]{this});
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("roomId", NumberUtil.valueOf(mRoomId));
        params.put("index", NumberUtil.valueOf(0));
        LFHttpClient.getInstance().get((Activity) mContext, UrlConfig.getInstance().rankListUrl, params, mRequestListener);
	}
	
    /**
     * One entry is shown as fixed text, and several rotate automatically. After that, a live rank
     * request is sent for each entry of the live type, and the banner is shown outside PK, with an
     * exposure event, or hidden during PK.
     */
    private void setRankListString(ArrayList<CharSequence> textList) {
        if (AndroidInstantRuntime.support($ipChange, "21005")) {
            $ipChange.ipc$dispatch("21005", new Object[]{this, textList});
            return;
        }

        if (textList == null || textList.size() == 0) {
            return;
        }
        if (textList.size() == 1) {
            mRankListSwitcher.setText(textList.get(0));
        } else {
            mRankListSwitcher.setTextList(textList);
            mRankListSwitcher.startAutoScroll();
        }

        // One request is made per matching entry, so two live-type entries trigger two GET_RANKING
        // requests.
        for (int i = 0; i < mRankBeanList.size(); i++) {
            if (mRankBeanList.get(i).type.equals(LIVING_RANK_LIST)) {
                HashMap<String, String> args = new HashMap<>();
                args.put("roomId", NumberUtil.valueOf(mRoomId));
                LFMtopHttpHelper.getInstance().doRequest(GET_RANKING, args, true,
                        mtoplistener);
            }
        }
        if (!isPking) {
            mRankListContainer.setVisibility(View.VISIBLE);
            uploadRankListExposedUT();
        } else {
            mRankListContainer.setVisibility(View.GONE);
        }
        // The banner becomes clickable only from here on, after entries exist, so taps before the
        // first rank response do nothing.
        mRankListContainer.setOnClickListener(this);
    }
    
    public void stopRankListAutoScroll() {
        if (AndroidInstantRuntime.support($ipChange, "21009")) {
            $ipChange.ipc$dispatch("21009", new Object[]{this});
            return;
        }
        
        mRankListSwitcher.stopAutoScroll();
    }
    
    private ViewGroup mRootView;
    
    /**
     * Uses INVISIBLE, so the strip keeps its place in the layout. It is safe to call before the
     * root has been found.
     */
    public void hideContent() {
        if (AndroidInstantRuntime.support($ipChange, "21012")) {
            $ipChange.ipc$dispatch("21012", new Object[] {this});
            return;
        }
        
        if(mRootView != null){
            mRootView.setVisibility(View.INVISIBLE);
            LogUtil.i("WatcherView", "hideContent mRootView INVISIBLE");
        }
    }
    
    /**
     * Returns early when already visible, so the fade-in runs only on a change from hidden to
     * shown.
     */
    public void showContent() {
        if (AndroidInstantRuntime.support($ipChange, "21016")) {
            $ipChange.ipc$dispatch("21016", new Object[] {this});
            return;
        }
        
        if(mRootView.getVisibility() == View.VISIBLE){
            LogUtil.d("WatcherView", "showContent mRootView is VISIBLE");
            return;
        }
        
        Animation operatingAnim = AnimationUtils.loadAnimation(getContext(),
                android.R.anim.fade_in);
        if(mRootView != null){
            mRootView.startAnimation(operatingAnim);
            mRootView.setVisibility(View.VISIBLE);
            LogUtil.i("WatcherView", "showContent mRootView VISIBLE");
        }
    }
    
    /**
     * Adds spm-name1, spm-name2, ... from titles by position, for up to three entries, whatever
     * their actual titles. Example: a two-entry list gets HotList and CurrentList.
     */
    private void uploadRankListExposedUT(){
        if (AndroidInstantRuntime.support($ipChange, "21018")) {
            $ipChange.ipc$dispatch("21018", new Object[] {this});
            return;
        }
        if (mRankBeanList == null) {
            return;
        }
        RoomParamsBuilder roomParamsBuilder = new RoomParamsBuilder();
        for (int i = 0; i < mRankBeanList.size(); i++) {
            if (i < titles.length) {
                roomParamsBuilder.setCustomParam("spm-name" + (i + 1), titles[i]);
            } else {
                break;
            }
        }
        HashMap<String, String> args = roomParamsBuilder.setDirection(mRoomDirection).setRoomid(""+mRoomId).setLiveid(""+mRoomId).setScreenid(""+mScreenId).setSpm_url(ViewerLiveHouseActivity.SPM_URL).setScm("").build();
        UTEntity rankingListExpoesdEntity = UTPageLiveRoom.getInstance().getRankingListExpoesdEntity(2201, args);
        ServiceLocator.getService(IUTService.class).send(rankingListExpoesdEntity);
    }
    
    /**
     * Rebuilds every banner text: live-type entries become title plus the fetched description, and
     * the others use entryTitle. An empty description leaves the banner unchanged.
     */
    public void updateRankListString(String data) {
        if (AndroidInstantRuntime.support($ipChange, "21021")) {
            $ipChange.ipc$dispatch("21021", new Object[] { this, data });
            return;
        }

        if (!TextUtils.isEmpty(data)) {
            ArrayList<CharSequence> textList = new ArrayList<CharSequence>();
            for (int i = 0; i < mRankBeanList.size(); i++) {
                RankListBean rankListBean = mRankBeanList.get(i);
                if (rankListBean.type.equals(LIVING_RANK_LIST)) {
                    textList.add(rankListBean.title + data);
                } else {
                    textList.add(rankListBean.entryTitle);
                }
            }
            if (textList.size() == 1) {
                mRankListSwitcher.setText(textList.get(0));
            } else {
                mRankListSwitcher.setTextList(textList);
                mRankListSwitcher.startAutoScroll();
            }
        }
    }
    
    /**
     * Handles the GET_RANKING reply. Errors are only logged, and a response without a data object
     * is ignored.
     */
    LFMtopRequestListner mtoplistener = new LFMtopRequestListner() {
        @Override
        public void onSystemError(int requestType, MtopResponse mtopResponse, Object objectExt) {
            if (AndroidInstantRuntime.support($ipChange, "21157")) {
                $ipChange.ipc$dispatch("21157", new Object[] { this, requestType, mtopResponse, objectExt });
                return;
            }

            super.onSystemError(requestType, mtopResponse, objectExt);
            LogUtil.e("WatcherView", "get RankList systemError= " + requestType);
        }

        @Override
        public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
            if (AndroidInstantRuntime.support($ipChange, "21163")) {
                $ipChange.ipc$dispatch("21163", new Object[] { this, requestType, mtopResponse, baseOutDo, objectExt });
                return;
            }

            super.onSuccess(requestType, mtopResponse, baseOutDo, objectExt);
            // The data object is turned into GetRankListModel, and only its rankDesc is used.
            if (mtopResponse == null) {
                return;
            }
            JSONObject jsonObject = mtopResponse.getDataJsonObject();
            if (null == jsonObject) {
                return;
            }
            GetRankListModel data = FastJsonTools.deserialize(jsonObject.toString(), GetRankListModel.class);
            updateRankListString(data.rankDesc);
        }

        @Override
        public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
            if (AndroidInstantRuntime.support($ipChange, "21167")) {
                $ipChange.ipc$dispatch("21167", new Object[] { this, requestType, mtopResponse, objectExt });
                return;
            }

            super.onError(requestType, mtopResponse, objectExt);
            LogUtil.e("WatcherView", "get RankList error= " + requestType);
        }
    };
    
    /**
     * Shared by the follow and rank-list requests. Each callback tells them apart by comparing the
     * response URL with the configured URLs.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            if (AndroidInstantRuntime.support($ipChange, "21301")) {
                $ipChange.ipc$dispatch("21301", new Object[] { this, response });
                return;
            }

            // On success, the follow is broadcast to this view and to others, and the
            // follow-success event and toast follow. On failure, the button is enabled again for a
            // retry.
            if (response.url.equals(UrlConfig.getInstance().attentionUrl)) {
                if (response.isSuccess()) {
                    EventBus.getDefault().post(
                            new ViewerLiveEvents.AttentionUserEvent(
                                    mRoomActorId));
                    EventBus.getDefault().post(
                            new CommonEvents.AttentionEvent(NumberUtil
                                    .valueOf(mRoomActorId)));
                    ServiceLocator.getService(IWatcherView.class).OnEvent_ALLLIVE_FOLLOW(getContext());

                    UTManager.InteractionTrack.reportFollowSuccess(NumberUtil.valueOf(mRoomId), NumberUtil.valueOf(mScreenId), mOutArgs);
                    ToastUtil.showToast(getContext(), "关注成功");
                    mIsAttention = true;
                } else {
                    mTvFollow.setEnabled(true);
                }
            }else if (response.url.equals(UrlConfig.getInstance().rankListUrl)) {
                // An empty or unparsable list returns early, leaving the banner as it was but
                // mRankBeanList replaced.
                mRankBeanList = FastJsonTools.deserializeList(
                        response.responseData, RankListBean.class);
                if (mRankBeanList == null || mRankBeanList.size() == 0) {
                    return;
                }
                ArrayList<CharSequence> textList = new ArrayList<CharSequence>(
                        10);
                for (RankListBean rankListBean : mRankBeanList) {
                    textList.add(rankListBean.getEntryTitle());
                }
                setRankListString(textList);
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
            if (AndroidInstantRuntime.support($ipChange, "21305")) {
                $ipChange.ipc$dispatch("21305", new Object[] { this, response });
                return;
            }
            // Only a failed follow request needs handling: the button is enabled again. A failed
            // rank request leaves the banner untouched.
            if (response.url.equals(UrlConfig.getInstance().attentionUrl)) {
                mTvFollow.setEnabled(true);
            }
        }
    };
    
    /**
     * Reports the root's visibility as set by hideContent and showContent, not the visibility of
     * this layout itself.
     */
    public boolean isVisible() {
        if (AndroidInstantRuntime.support($ipChange, "21028")) {
            return ((Boolean) $ipChange.ipc$dispatch("21028", new Object[]{this})).booleanValue();
        }
        return mRootView.getVisibility() == View.VISIBLE;
    }
    
    /**
     * Stores the full-screen flag that makes most clicks show the toast. It adjusts the root
     * margins when the front camera is open, the guardian left margin (11 dp in full screen, 6 dp
     * otherwise), and the rank-owner row.
     */
    public void updateFullScreenLayout(Boolean isFullScreen, Boolean isfrontCameraOpen, int mScreenWidth, int mScreenHeight){
        if (AndroidInstantRuntime.support($ipChange, "21030")) {
            $ipChange.ipc$dispatch("21030", new Object[]{this, isFullScreen, isfrontCameraOpen, Integer.valueOf(mScreenWidth), Integer.valueOf(mScreenHeight)});
            return;
        }
        
        this.isFullScreen = isFullScreen;
        if(isFullScreen){
            if(isfrontCameraOpen){
                LayoutParams parm = (LayoutParams) mRootView.getLayoutParams();
                // Centers a 16:9 area by splitting the leftover width. Example: a width of 2340
                // and a height of 1080 give 1080 × 16 / 9 = 1920, so (2340 − 1920) / 2 = 210 on
                // each side.
                int num = (int)(mScreenWidth - mScreenHeight*(16/9.0f))/2;
                parm.setMargins(num, 0, num, 0);
                mRootView.setLayoutParams(parm);
            }
            
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTextShouhu.getLayoutParams();
            params.leftMargin = UIUtil.dip2px(11);
            mTextShouhu.setLayoutParams(params);
            
            
            // The rank-owner row is hidden in full screen and shown again when leaving it.
            if( UIUtil.isVisiable(mRankOwnerLayout) ){
                UIUtil.setGone( true, mRankOwnerLayout);
            }
        }else{
            if(isfrontCameraOpen){
                LayoutParams parm = (LayoutParams) mRootView.getLayoutParams();
                parm.setMargins(0, 0, 0, 0);
                mRootView.setLayoutParams(parm);
            }
            
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTextShouhu.getLayoutParams();
            params.leftMargin = UIUtil.dip2px(6);
            mTextShouhu.setLayoutParams(params);
            
            if( !UIUtil.isVisiable(mRankOwnerLayout) ){
                UIUtil.setGone( false, mRankOwnerLayout);
            }
        }
    }
    
    /**
     * Sends the set of exposure events for entering a room: follow button (only when not
     * following), avatar, guard, user count and rank list.
     */
    public void uploadEnterRoomUT() {
        if (AndroidInstantRuntime.support($ipChange, "21032")) {
            $ipChange.ipc$dispatch("21032", new Object[]{this});
            return;
        }
        
        if(!mIsAttention){
            //关注按钮曝光
            HashMap<String, String> args1 = new RoomParamsBuilder().setDirection(mRoomDirection).setLiveid(""+mRoomId).setRoomid(""+mRoomId).setScreenid(""+mScreenId).setUid(""+mRoomActorId).setSpm_url(ViewerLiveHouseActivity.SPM_URL).setScm("").build();
            // Uses the same follow exposure event as setRoomUserInfo, so both paths can report it
            // for one room.
            UTEntity followButtonEntity = UTPageLiveRoom.getInstance().getFollowButtonEntity(2201, args1);
            ServiceLocator.getService(IUTService.class).send(followButtonEntity);
        }
        
        //头像
        HashMap<String, String> args1 = new RoomParamsBuilder().setDirection(mRoomDirection).setLiveid(""+mRoomId).setRoomid(""+mRoomId).setScreenid(""+mScreenId).setUid(""+mRoomActorId).setSpm_url(ViewerLiveHouseActivity.SPM_URL).setScm("").build();
        UTEntity headButtonEntity = UTPageLiveRoom.getInstance().getHeadButtonEntity(2201, args1);
        ServiceLocator.getService(IUTService.class).send(headButtonEntity);

        uploadUT();
        uploadRankListExposedUT();
    }

    /**
     * The direction goes into every analytics event built afterwards. Events sent before this call
     * carry the previous value.
     */
    public void setRoomDirection(String direction) {
        if (AndroidInstantRuntime.support($ipChange, "21035")) {
            $ipChange.ipc$dispatch("21035", new Object[]{this, direction});
            return;
        }
        mRoomDirection = direction;
    }
    
    public void isActorRoom(boolean isActor){
    	if (AndroidInstantRuntime.support($ipChange, "21037")) {
            $ipChange.ipc$dispatch("21037", new Object[]{this, isActor});
            return;
        }
    	this.isActor = isActor;
    }
}
