/*
 * Shows a live-room header: the room anchor's avatar, nickname and follow button, the online
 * count, a hot number, a guard entry and a horizontal, paged row of watcher avatars. Most data
 * arrives as EventBus events. The view registers in init and again in onAttachedToWindow, and
 * unregisters on detach. Watchers are requested over SocketIOClient in pages of 15 when the IM
 * socket connects and as the user scrolls. Each BubbleUserListEvent reply fills the adapter and
 * may add a tail item counting the remaining watchers. setRoomInfo supplies the ids that requests,
 * tracking parameters and posted events use.
 */
package com.youku.live.laifengcontainer.wkit.ui.watcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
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

import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.LivingStatisticsModel;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.PopularScreenMessage;
import com.youku.laifeng.baselib.support.model.chatdata.ScreenStatInfo;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.image.IImageCallback;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IWatcherView;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;
import com.youku.live.dago.widgetlib.module.GuardGodModel;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.common.OnRecyclerViewItemClickListener;
import com.youku.live.laifengcontainer.wkit.component.common.model.RoomHotMessage;
import com.youku.live.laifengcontainer.wkit.component.helper.ScreenStatInfoHelper;
import com.youku.live.laifengcontainer.wkit.ui.watcher.watcher.BreathingLampView;
import com.youku.live.laifengcontainer.wkit.ui.watcher.watcher.PageOnScrollListener;
import com.youku.live.laifengcontainer.wkit.ui.watcher.watcher.SpaceItemDecoration;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.javabean.GetRankListModel;
import com.youku.live.laifengcontainer.wkit.ui.watcher.watcher.javabean.RankListBean;
import com.youku.live.laifengcontainer.wkit.ui.watcher.watcher.javabean.WatcherBean;
import com.youku.live.laifengcontainer.wkit.utils.LFHttpClientHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WatcherView extends LinearLayout implements View.OnClickListener {

    /**
     * Milliseconds used by isWatcherNumberFastClicked. onClick checks it before dispatching, so it
     * applies to every clickable child handled there, not only the watcher count.
     */
    private static final int MIN_CLICK_INTERVAL = 1000;
    /**
     * Page indices run from 0 to WATCHER_MAX_PAGE_COUNT - 1, so with pages of 15 the watcher row
     * holds at most 5 × 15 = 75 fetched entries. BubbleUserListEvent adds the tail number item
     * once the adapter reaches that size.
     */
    private static final int WATCHER_MAX_PAGE_COUNT = 5;
    private static final int WATCHER_PAGE_SIZE = 15;
    private static final String TAG = "WatcherView";
    /**
     * Keys for setTag/getTag on mTextViewWatcherNumber. attachDataForLayoutPop stores under both,
     * and the watcher-count click reads the ActorRoomInfo stored under ROOMINFO_TAG.
     */
    private static final int ROOMINFO_TAG = R.id.room_info;
    private static final int GUARDLIST_TAG = R.id.guardlist_info;

    private ImageView mImageViewAvatar;
    private TextView mTextViewNickName;
    private TextView mTextViewWatcherNumber;
    private TextView mTvFollow;
    private RecyclerView mRecyclerViewWatcher;
    private LinearLayout mAnchorInfoContainer;
    private OnWatcherClickListener mOnWatcherClickListener;
    private RelativeLayout mTextShouhu;
    private TextView mTextShouhuNum;
    private ImageView mShouhuIcon;
    private ImageView mShouhunumicon;
    private ImageView mShouhuNull;
    private ImageView mShouhuAvatar;

    /**
     * Filled from ScreenStatInfoEvent. A positive mShouhuNum shows the count badge, capped as
     * "99+" above 99.
     */
    private int mShouhuNum;
    private int mShouhuAllNum;
    private Context mContext;
    private ContainerWatcherAdapter mAdapter;
    private LinearLayout mLayoutAnchorInfo;
    private TextView mTextViewHot;
    private Handler mHandler;
    /**
     * Compared against RankListBean.type in updateRankListString to choose which title form a rank
     * entry gets.
     */
    private final String LIVING_RANK_LIST = "4";
    private final String GET_RANKING = "mtop.youku.laifeng.rec.room.living.rank.get";
    private final String WATCHER_LIST_GET = "mtop.youku.laifeng.screen.rank.get";
    private List<RankListBean> mRankBeanList;
    private PopupWindow mPopupWindow = null;
    private HashMap<String, String> mCommonParams;
    private WatcherViewListener mWatcherViewListener;
    private OnWatcherNumChangeListener mWatcherNumChangeListener;
    /**
     * Set by setRoomInfo and read by the watcher-list request, the follow request, the tracking
     * parameter builders and the ShowUserEvent posts. A room type of 0 or 10 is the only case in
     * which watcher, hot and popularity updates are requested or applied.
     */
    private long mRoomId = 0;
    private long mRoomType = 0;
    private long mRoomActorId = 0;
    private long mScreenId = 0;
    private ClickCallback mClickCallback;

    /**
     * Paging state for the watcher row. mMinKeepCurrentGetPageIndex walks the first
     * mMinKeepPageCount pages after connect. mCurrentGetPageIndex is the last page requested.
     * hasNextPage and mMaxAvailablePageIndex come from the reply sizes in BubbleUserListEvent.
     * mMinKeepPageCount is how many leading pages are kept when the list is trimmed.
     */
    private int mMinKeepCurrentGetPageIndex = 0;
    private int mMinKeepPageCount = 1;
    private int mMaxGetPageIndex = 0;
    private int mCurrentGetPageIndex = 0;
    private boolean hasNextPage = true;
    private int mMaxAvailablePageIndex = 0;

    /**
     * Public room counters. ScreenStatInfoEvent overwrites them, while the hot, popularity and
     * star events only raise them. clearWatcher and clearWatcherForActor reset them to zero.
     */
    public long mPopularityNum = 0;
    public long mStarNum = 0;
    public long mUVTotal = 0;
    /**
     * -1 until the first count arrives. showOnlineNumber makes the count text INVISIBLE for any
     * value not above zero.
     */
    public long mOnlineNumber = -1;
    public long mHotNumber = -1;
    public long userId = 0;
    public boolean mIsAttention;
    private boolean isLahei;
    public String mOutArgs = "";
    private boolean isActor = false;
    /**
     * Set true by setRoomInfo and false by both clear methods. It lets callers tell whether anchor
     * info has been applied since the last clear.
     */
    public boolean mIsInfoSeted = false;
    private boolean mIsFullscreen = false;
    private String mRoomDirection;
    LivingStatisticsModel userlistModel;
    /**
     * Timing for the watcher-list statistic. The start is stamped when a page request is sent, and
     * the end when a BubbleUserListEvent whose t matches userId arrives.
     */
    private long userlistStartTime = 0;
    private long userlistEndTime = 0;
    private int userlisttimes = 0;

    public interface OnWatcherClickListener {
        void onActorInfoClick();
    }

    public void setOnWatcherClickListener(OnWatcherClickListener listener) {
        mOnWatcherClickListener = listener;
    }

    /**
     * Parses the text to an int. A value above 99 shows "99+", and 1 to 99 shows the text as
     * given. Zero or below hides the count and count icon and shows the plain guard icon. For
     * example "150" shows "99+" and "7" shows "7". Any exception is printed and leaves the views
     * unchanged. This matches the integer branch in ScreenStatInfoEvent.
     */
    public void setShouhuStr(String numshouhu) {
        if (mTextShouhuNum != null) {
            try {
                int shouhu = NumberUtil.parse2Int(numshouhu);
                if (shouhu > 0) {
                    if (shouhu > 99) {
                        mTextShouhuNum.setText("99+");
                    } else {
                        mTextShouhuNum.setText("" + numshouhu);
                    }
                    mShouhuIcon.setVisibility(View.GONE);
                    mTextShouhuNum.setVisibility(View.VISIBLE);
                    mShouhunumicon.setVisibility(View.VISIBLE);
                } else {
                    mTextShouhuNum.setVisibility(View.GONE);
                    mShouhunumicon.setVisibility(View.GONE);
                    mShouhuIcon.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static interface WatcherViewListener {
        public void onShouhuClick();
    }

    public interface ClickCallback {
        public void onMoreClick(View view);
    }

    /**
     * Both constructors run init, so inflation, view lookup, EventBus registration and the
     * page-count calculation happen at construction time.
     */
    public WatcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WatcherView(Context context) {
        super(context);
        init(context);
    }

    public void setCommonParams(HashMap<String, String> commonParams) {
        mCommonParams = commonParams;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        mClickCallback = clickCallback;
    }

    public void setWatcherViewListener(WatcherViewListener watcherViewListener) {
        mWatcherViewListener = watcherViewListener;
    }

    /**
     * Inflates the layout into this view, looks up children and wires click listeners to onClick.
     * It sets up the watcher RecyclerView with its paging scroll listener and adapter, then
     * computes how many leading pages to keep.
     */
    private void init(Context context) {
        // Registration starts in the constructor, before attach. onAttachedToWindow registers
        // again only if the view is not already registered, and onDetachedFromWindow unregisters.
        EventBus.getDefault().register(this);
        // Read once here and not refreshed later in this view. BubbleUserListEvent compares a
        // message's t field against it to decide whether to record the timing statistic.
        userId = NumberUtil
            .parse2Long(UserInfo.getInstance().getUserInfo().getId());
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.lfcontainer_view_watcher, this, true);
        mRootView = (ViewGroup) findViewById(R.id.rootView);
        // The root stays INVISIBLE, keeping its layout space, until showContent fades it in.
        hideContent();
        mImageViewAvatar = (ImageView) findViewById(R.id.lf_rw_imageView_avatar);
        mAnchorInfoContainer = (LinearLayout) findViewById(
            R.id.lf_rw_layout_anchorInfoContainer);
        mAnchorInfoContainer.setOnClickListener(this);
        mTextViewNickName = (TextView) findViewById(R.id.lf_rw_text_nickname);
        mTextViewWatcherNumber = (TextView) findViewById(R.id.lf_rw_text_watcherNumber);
        mTvFollow = (TextView) findViewById(R.id.lf_rw_text_follow);
        mTvFollow.setOnClickListener(this);
        mTextShouhu = (RelativeLayout) findViewById(R.id.shouhu_btn_layout);
        mTextShouhuNum = (TextView) findViewById(R.id.numshouhu);
        mShouhuIcon = (ImageView) findViewById(R.id.shouhuicon);
        mShouhunumicon = (ImageView) findViewById(R.id.shouhunumicon);
        mShouhuNull = (ImageView) findViewById(R.id.shouhu_null);
        mShouhuAvatar = (ImageView) findViewById(R.id.shouhu_avatar);
        mTextShouhu.setOnClickListener(this);
        mLayoutAnchorInfo = (LinearLayout) findViewById(R.id.lf_rw_layout_anchorInfo);
        mTextViewWatcherNumber.setOnClickListener(this);
        mTextViewHot = (TextView) findViewById(R.id.lf_rw_text_hotNumber);
        mBreathingLampView = (BreathingLampView) findViewById(R.id.breath_lamp);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false);

        // Stacking from the end makes a short list fill the horizontal row from its far edge.
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerViewWatcher = (RecyclerView) findViewById(R.id.lf_rw_recyclerView_watcher);
        mRecyclerViewWatcher.setLayoutManager(linearLayoutManager);
        mRecyclerViewWatcher
            .addItemDecoration(new SpaceItemDecoration(UIUtil.dip2px(3)));
        // PageOnScrollListener calls loadNextPage to fetch the following page and
        // lastVisiblePosition to report where scrolling stopped, which is used to trim the list
        // back to its leading pages.
        mRecyclerViewWatcher.addOnScrollListener(new PageOnScrollListener(linearLayoutManager) {
            @Override
            public void loadNextPage() {
                LogUtil.i(TAG,
                    "loadNextPage--------------------------------current get page index= "
                        + mCurrentGetPageIndex);
                // Requests stop at the last page index (4) or once a reply shorter than a page has
                // cleared hasNextPage. A user scrolling past 75 entries therefore triggers no
                // further request.
                if (mCurrentGetPageIndex < WATCHER_MAX_PAGE_COUNT - 1 && hasNextPage) {
                    mCurrentGetPageIndex++;
                    LogUtil.i(TAG,
                        "loadNextPage--------------------------------request current get page index= "
                            + mCurrentGetPageIndex);
                    requestWatcherList(mCurrentGetPageIndex);
                }
            }

            //维护内存
            @Override
            public void lastVisiblePosition(int lastVisiblePosition) {
                LogUtil.i(TAG,
                    "lastVisiblePosition--------------------------------lastVisiblePosition = "
                        + lastVisiblePosition);
                // Converts an adapter position to a page index, e.g. position 20 with 15 per page
                // is page 1 and position 14 is page 0.
                int currentStopPageIndex = lastVisiblePosition / WATCHER_PAGE_SIZE;
                LogUtil.i(TAG,
                    "lastVisiblePosition--------------------------------currentStopPageIndex = "
                        + currentStopPageIndex);
                LogUtil.i(TAG,
                    "lastVisiblePosition--------------------------------watcher size = "
                        + mAdapter.getItemCount());
                LogUtil.i(TAG,
                    "lastVisiblePosition--------------------------------mCurrentGetPageIndex = "
                        + mCurrentGetPageIndex);
                // Trims only when pages beyond the kept ones were fetched and the user has
                // scrolled back into the kept pages. For example, with mMinKeepPageCount 1, 45
                // items and last visible position 10, removeWatcherList receives 45 - 15 = 30.
                if (mCurrentGetPageIndex > mMinKeepPageCount - 1
                    && currentStopPageIndex < mMinKeepPageCount) {
                    if (mAdapter.getItemCount() > mMinKeepPageCount * WATCHER_PAGE_SIZE) {
                        mAdapter.removeWatcherList(
                            mAdapter.getItemCount() - mMinKeepPageCount * WATCHER_PAGE_SIZE);
                    }
                    LogUtil.i(TAG,
                        "lastVisiblePosition-------------------------------- mCurrentGetPageIndex[0] = "
                            + mCurrentGetPageIndex);
                    // Rewinds paging so the next loadNextPage requests index mMinKeepPageCount
                    // again. hasNextPage is reset because the trimmed pages were known to exist.
                    mCurrentGetPageIndex = mMinKeepPageCount - 1;
                    LogUtil.i(TAG,
                        "lastVisiblePosition-------------------------------- mCurrentGetPageIndex[1]= = "
                            + mCurrentGetPageIndex);
                    hasNextPage = true;
                }

            }
        });
        mRecyclerViewWatcher.setHorizontalFadingEdgeEnabled(true);
        mRecyclerViewWatcher.setFadingEdgeLength(60);

        mAdapter = new ContainerWatcherAdapter();
        mRecyclerViewWatcher.setAdapter(mAdapter);
        // Tapping a watcher avatar posts ShowUserEvent for that entry. The item's u string, when
        // NumberUtil.isNotEmpty accepts it, is parsed with Long.valueOf and passed as the user to
        // show. In full-screen mode only the toast appears.
        mAdapter.setOnItemListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int position) {
                if (mIsFullscreen) {
                    showNoClickToast();
                    return;
                }

                WatcherBean baseModel = mAdapter.getItemObject(position);
                if (baseModel != null) {
                    String uid = baseModel.u;
                    if (NumberUtil.isNotEmpty(uid)) {
                        EventBus.getDefault().post(new CommonEvents.ShowUserEvent(mRoomId,
                            mRoomActorId, mRoomType, Long.valueOf(uid), ""));
                    }
                }
            }
        });

        // Runs before any page request, so the connect-time chain in BubbleUserListEvent knows how
        // many leading pages to fetch.
        calculateMinKeepPageCount();
    }

    private BreathingLampView mBreathingLampView;

    private ViewGroup mRootView;

    /**
     * Sends a "PatronSaint" up message for mRoomId over the socket client, using the session id
     * the client returns for that name. A JSONException from building the body is printed and
     * nothing is sent.
     */
    private void getGuardNum() {
        try {
            JSONObject body = new JSONObject();
            String id = SocketIOClient.getInstance().getSid("PatronSaint");
            body.put("rid", String.valueOf(mRoomId));
            SocketIOClient.getInstance()
                .sendUp(id, "PatronSaint", body
                );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Estimates how many 33dp avatars fit on screen after 90dp of fixed space, then rounds up to
     * whole pages of 15.
     */
    private void calculateMinKeepPageCount() {
        int screenWidthDp = Utils.PxToDp(UIUtil.getScreenWidth(AppContext.getAppContext()));
        int avatarWidthDp = 33;
        int unavailableWidthDp = 30 + 10 + 50;
        int availableVisibleNumber = (screenWidthDp - unavailableWidthDp) / avatarWidthDp;
        LogUtil.i(TAG, "calculateMinKeepPageCount------------------visibleNumber = "
            + availableVisibleNumber);
        int pageCount = availableVisibleNumber / WATCHER_PAGE_SIZE;
        // Rounds up: a 360dp screen gives (360 - 90) / 33 = 8 avatars, which is 0 full pages plus
        // a remainder, so 1 page. A 640dp screen gives 16 avatars, which is 2 pages. A screen of
        // exactly 600dp gives 15 avatars with no remainder, so 1 page.
        pageCount = availableVisibleNumber % WATCHER_PAGE_SIZE > 0 ? pageCount + 1 : pageCount;
        mMinKeepPageCount = pageCount;
        LogUtil.i(TAG, "calculateMinKeepPageCount------------------mMinKeepPageCount = "
            + mMinKeepPageCount);
    }

    /**
     * 设置观众端主播信息（关注按钮）
     *
     * @param userId
     * @param isAttention 是否已经关注
     */
    public void setRoomUserInfo(long userId, final boolean isAttention,
                                final boolean isRoomAnchor) {
        // Stored at once, while the view changes are posted to run later on the UI thread. The
        // userId argument is not read.
        mIsAttention = isAttention;

        // Posting defers the visibility change until the view's message queue runs it. A caller on
        // another thread can therefore call this method, and the update waits for the view to be
        // ready.
        this.post(new Runnable() {
            @Override
            public void run() {
                // 未关注时显示关注按钮
                if (isRoomAnchor) {
                    mTvFollow.setVisibility(GONE);
                } else {
                    if (isAttention) {
                        mTvFollow.setVisibility(GONE);
                    } else {
                        mTvFollow.setVisibility(VISIBLE);
                        mTvFollow.setEnabled(true);
                        // The follow button becoming visible sends a tracking entity with code
                        // 2201, as the other calls in setRoomInfo and uploadUT do. The click paths
                        // in onClick and showUserCard send 2101. Entries in mCommonParams override
                        // builder keys of the same name because putAll runs after build.
                        HashMap<String, String> params = new RoomParamsBuilder()
                            .setDirection(mRoomDirection).setLiveid("" + mRoomId)
                            .setRoomid("" + mRoomId).setScreenid("" + mScreenId)
                            .setUid("" + mRoomActorId).setScm("").build();
                        if (mCommonParams != null && mCommonParams.size() > 0) {
                            params.putAll(mCommonParams);
                        }
                        UTEntity followButtonEntity = UTPageLiveRoom.getInstance()
                            .getFollowButtonEntity(2201, params);

                        //发送UT
                        if (ServiceLocator.getService(IUTService.class) != null) {
                            ServiceLocator.getService(IUTService.class).send(followButtonEntity);
                        }
                    }

                }
                LogUtil.d("EditBoxView", "touch watch view visable");
            }
        });
    }

    /**
     * Stores the room identity used by later requests and events, sizes and sets the nickname, and
     * loads the round avatar. It sends the tracking entities for what is shown and marks info as
     * set. The pk flag also sets isPking, which showHotNumber reads.
     */
    public void setRoomInfo(String userName, String avatar, long roomId, long roomType,
            long roomActorMid, long screenId, boolean pk) {
        mRoomId = roomId;
        mRoomType = roomType;
        mRoomActorId = roomActorMid;
        mScreenId = screenId;

        // Picks the nickname width by shape. Exactly five characters outside 0x00 to 0xff get one
        // line at 68dp. A name that starts and ends with ASCII letters or digits gets 60dp,
        // limited to one line through maxLines. Anything else gets one line at 56dp. The name is
        // trimmed first, so surrounding spaces do not affect the match.
        userName = userName.trim();
        if (isFiveChineseChars(userName)) {
            mTextViewNickName.setSingleLine(true);
            mTextViewNickName.setMaxWidth(UIUtil.dip2px(68));
        } else if (isAllEnglishChars(userName)) {
            mTextViewNickName.setMaxWidth(UIUtil.dip2px(60));
            mTextViewNickName.setSingleLine(false);
            mTextViewNickName.setMaxLines(1);
        } else {
            mTextViewNickName.setSingleLine(true);
            mTextViewNickName.setMaxWidth(UIUtil.dip2px(56));
        }

        mTextViewNickName.setText(userName);

        // The head tracking entity is sent only from onSuccess, so nothing is sent when the image
        // service is missing or the load fails. onFail leaves the previous avatar in place.
        if (ServiceLocator.getService(IImageFacotry.class) != null) {
            ServiceLocator.getService(IImageFacotry.class)
                .displayRoundWithCallback(avatar, new IImageCallback() {
                    @Override
                    public void onSuccess(BitmapDrawable bitmapDrawable) {
                        mImageViewAvatar.setImageDrawable(bitmapDrawable);
                        HashMap<String, String> params = new RoomParamsBuilder()
                            .setDirection(mRoomDirection).setLiveid("" + mRoomId)
                            .setRoomid("" + mRoomId).setScreenid("" + mScreenId)
                            .setUid("" + mRoomActorId).setScm("").build();
                        if (mCommonParams != null && mCommonParams.size() > 0) {
                            params.putAll(mCommonParams);
                        }
                        UTEntity followButtonEntity = UTPageLiveRoom.getInstance()
                            .getHeadButtonEntity(2201, params);
                        //发送UT
                        if (ServiceLocator.getService(IUTService.class) != null) {
                            ServiceLocator.getService(IUTService.class).send(followButtonEntity);

                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
        }
        // Set regardless of whether the avatar load has finished.
        mIsInfoSeted = true;
        isPking = pk;
        if (isPking) {
            HashMap<String, String> params = new RoomParamsBuilder()
                .setDirection(mRoomDirection).setLiveid("" + mRoomId)
                .setRoomid("" + mRoomId).setScreenid("" + mScreenId)
                .setUid("" + mRoomActorId).setScm("").build();
            if (mCommonParams != null && mCommonParams.size() > 0) {
                params.putAll(mCommonParams);
            }
            UTEntity pkButtonEntity = UTPageLiveRoom.getInstance()
                .getPkButtonEntity(2201, params);

            //发送UT
            if (ServiceLocator.getService(IUTService.class) != null) {
                ServiceLocator.getService(IUTService.class).send(pkButtonEntity);
            }
        }

        // Sends the guard and user-count tracking entities each time room info is applied. Unlike
        // the other builders here, they do not merge mCommonParams.
        uploadUT();
    }

    private void uploadUT() {
        UTEntity guardEntity = UTPageLiveRoom.getInstance()
            .getGuardEntity(2201,
                new RoomParamsBuilder().setDirection(mRoomDirection)
                    .setLiveid("" + mRoomId).setRoomid("" + mRoomId)
                    .setScreenid("" + mScreenId).setUid("" + mRoomActorId)
                    .setScm("").build());
        UTEntity userAmoutEntity = UTPageLiveRoom.getInstance()
            .getUserAmoutEntity(2201,
                new RoomParamsBuilder().setDirection(mRoomDirection)
                    .setLiveid("" + mRoomId).setRoomid("" + mRoomId)
                    .setScreenid("" + mScreenId).setScm("").build());

        //发送UT
        if (ServiceLocator.getService(IUTService.class) != null) {
            ServiceLocator.getService(IUTService.class).send(guardEntity);
            ServiceLocator.getService(IUTService.class).send(userAmoutEntity);
        }
    }

    /**
     * Calling this overload passes pk = false, which also clears isPking from any earlier PK call.
     */
    public void setRoomInfo(String userName, String avatar, long roomId, long roomType,
            long roomActorMid, long screenId) {
        setRoomInfo(userName, avatar, roomId, roomType, roomActorMid, screenId, false);
    }

    public void setOutArgs(String args) {
        mOutArgs = args;
    }

    /**
     * Asks the socket client for one page of watchers. The body carries the session id, o as the
     * page index and l as the page size of 15. Replies arrive later as BubbleUserListEvent, which
     * handles both the data and the paging state.
     */
    private void requestWatcherList(int pageIndex) {
        // For room types other than 0 and 10 nothing is sent and only the log line runs. In that
        // case no BubbleUserListEvent reply follows from this call.
        if (mRoomType == 0 || mRoomType == 10) {
            // The start time is overwritten on every page request, so the statistic recorded later
            // measures from the most recent request.
            userlistStartTime = System.currentTimeMillis();
            JSONObject body = new JSONObject();
            String id = SocketIOClient.getInstance()
                .getSid("XiuLiveUserList");
            try {
                body.put("_sid", id);
                body.put("o", pageIndex);
                body.put("l", WATCHER_PAGE_SIZE);
                SocketIOClient.getInstance()
                    .sendUp(id, "XiuLiveUserList", body
                    );
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        LogUtil.i(TAG, "requestWatcherList[]>>>> page = " + pageIndex);
    }

    private long lastClickTime = 0L;

    /**
     * Returns true when less than MIN_CLICK_INTERVAL has passed since the previous call, and it
     * records every call, rejected ones included. Taps at 0, 500, 1200 and 2300 ms after the last
     * accepted one give true, true, true and false, because each rejected tap pushes the window
     * forward.
     */
    public boolean isWatcherNumberFastClicked() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) > MIN_CLICK_INTERVAL) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    @Override
    public void onClick(View v) {
        // A fast second tap on any child is dropped here before the view is identified.
        if (isWatcherNumberFastClicked()) {
            return;
        }
        if (v.getId() == mTvFollow.getId()) {
            // Which interaction report is sent depends on the app-wide scmEnabled flag. It is sent
            // before the login check, so a user who then has to log in is still reported.
            if (AppContext.scmEnabled) {
                UTManager.ShareTrack.reportShareEvent(NumberUtil.valueOf(userId),
                    NumberUtil.valueOf(mRoomActorId), NumberUtil.valueOf(mRoomId));
            } else {
                UTManager.InteractionTrack.reportInteractionO(NumberUtil.valueOf(mRoomId),
                    NumberUtil.valueOf(mScreenId), mOutArgs);
            }

            // needLogin returning true means the follow does not proceed. The keyboard-hide event
            // is posted instead. (Activity) mContext requires this view to have been created with
            // an Activity context.
            if (ServiceLocator.getService(ILogin.class) != null && ServiceLocator
                .getService(ILogin.class)
                .needLogin((Activity) mContext, "需要登录才能关注主播哦")) {
                EventBus.getDefault().post(new ViewerLiveEvents.HideSoftKeyBoardEvent(true));
                LogUtil.d(TAG, "attention need login");
            } else {
                // The button stays disabled until the follow is refused or fails or the follow state
                // changes again. setRoomUserInfo and UnAttentionUserEvent enable it.
                v.setEnabled(false);
                if (ServiceLocator.getService(IWatcherView.class) != null) {
                    ServiceLocator.getService(IWatcherView.class).OnEvent_ROOM_ATTENTION(getContext());
                }
                HashMap<String, String> params = new RoomParamsBuilder()
                    .setDirection(mRoomDirection).setLiveid("" + mRoomId)
                    .setRoomid("" + mRoomId).setScreenid("" + mScreenId)
                    .setUid("" + mRoomActorId).setScm("").build();
                if (mCommonParams != null && mCommonParams.size() > 0) {
                    params.putAll(mCommonParams);
                }
                UTEntity followButtonEntity = UTPageLiveRoom.getInstance().getFollowButtonEntity(
                    2101, params);

                //发送UT
                if (ServiceLocator.getService(IUTService.class) != null) {
                    ServiceLocator.getService(IUTService.class).send(followButtonEntity);
                }

                // The button stays disabled until mRequestListener or requestAttention enables it
                // again, so a second follow cannot be sent while one is in flight.
                requestAttention();
            }

        } else if (v.getId() == mTextViewWatcherNumber.getId()) {
            if (mIsFullscreen) {
                showNoClickToast();
                return;
            }
            // Unlike the follow branch, a login prompt here simply returns without hiding the
            // keyboard.
            if (ServiceLocator.getService(ILogin.class) != null && ServiceLocator
                .getService(ILogin.class)
                .needLogin((Activity) mContext,
                    "page_laifengperliveroom")) {
                LogUtil.d(TAG, "watcherView need Login");
                return;
            }
            UTManager.InteractionTrack.reportInteractionP(NumberUtil.valueOf(mRoomId),
                NumberUtil.valueOf(mScreenId), mOutArgs);
            if (ServiceLocator.getService(IWatcherView.class) != null) {
                ServiceLocator.getService(IWatcherView.class)
                    .OnEvent_ROOM_ANCHOR_PEOPLE_NUM_CLICK(getContext());
            }
            UTEntity userAmoutEntity = UTPageLiveRoom.getInstance()
                .getUserAmoutEntity(2101,
                    new RoomParamsBuilder().setDirection(mRoomDirection)
                        .setLiveid("" + mRoomId).setRoomid("" + mRoomId)
                        .setScreenid("" + mScreenId).setScm("").build());

            //发送UT
            if (ServiceLocator.getService(IUTService.class) != null) {
                ServiceLocator.getService(IUTService.class).send(userAmoutEntity);
            }
            // The ranking page opens only for room types 0 and 10, after the tracking sends above,
            // which happen for every type.
            if (mRoomType == 0 || mRoomType == 10) {
                if (!ServiceLocator.getService(ILogin.class).isLogin()) {
                    ServiceLocator.getService(ILogin.class).login(mContext);
                    return;
                }
                // The ActorRoomInfo must have been stored earlier through attachDataForLayoutPop.
                // Without it, or without a current user id, the click ends after tracking.
                ActorRoomInfo info = (ActorRoomInfo) mTextViewWatcherNumber.getTag(ROOMINFO_TAG);
                if (info == null || NumberUtil.isEmpty(UserInfo.getInstance().getUserID())) {
                    return;
                }

                String url = com.youku.laifeng.baselib.support.data.RestAPI.PROTOCOL_HEAD + com.youku.laifeng.baselib.support.data.RestAPI.BASE
                    + "/weex/speedranknew";
                String bundleUrl = url.replace("pre-", "").replace("https", "http");
                String localBundleUrl = WeexBundleManager.getInstance().getLocalPath(bundleUrl);
                Map<String, String> extraParams = new HashMap<>();
                // With no local bundle the page opens through the webview protocol with the remote
                // URL. Otherwise it opens through the weex protocol with the local path and passes
                // the remote URL as h5Url. Both carry roomId, anchorId and userId query
                // parameters.
                if (Utils.isNull(localBundleUrl)) {
                    extraParams.put("url", url + "?roomId=" + mRoomId + "&anchorId=" + mRoomActorId
                        + "&userId=" + UserInfo.getInstance().getUserID());
                    extraParams.put("isHideTitle", "true");
                    extraParams.put("isTransparentBackground", "true");
                    extraParams.put("transitionType", "alpha");
                    EventBus.getDefault().post(
                        new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview",
                            extraParams));
                } else {
                    extraParams.put("url",
                        localBundleUrl + "?roomId=" + mRoomId + "&anchorId=" + mRoomActorId
                            + "&userId=" + UserInfo.getInstance().getUserID());
                    extraParams.put("h5Url",
                        url + "?roomId=" + mRoomId + "&anchorId=" + mRoomActorId + "&userId=" + UserInfo
                            .getInstance().getUserID());
                    extraParams.put("isHideTitle", "true");
                    extraParams.put("isTransparentBackground", "true");
                    extraParams.put("transitionType", "alpha");
                    EventBus.getDefault().post(
                        new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex",
                            extraParams));
                }
            }
        } else if (v.getId() == mAnchorInfoContainer.getId()) {
            // Clicks on the anchor info area are only forwarded. This view takes no action itself,
            // and nothing happens when no listener is set.
            if (mOnWatcherClickListener != null) {
                mOnWatcherClickListener.onActorInfoClick();
            }


        } else if (v.getId() == mTextShouhu.getId()) {
            if (mIsFullscreen) {
                showNoClickToast();
                return;
            }
            // Without a listener the guard click sends no tracking at all, because the reports sit
            // inside this check.
            if (mWatcherViewListener != null) {
                UTManager.InteractionTrack.reportGuardClick();
                UTEntity guardEntity = UTPageLiveRoom.getInstance()
                    .getGuardEntity(2101,
                        new RoomParamsBuilder().setDirection(mRoomDirection)
                            .setLiveid("" + mRoomId).setRoomid("" + mRoomId)
                            .setScreenid("" + mScreenId)
                            .setUid("" + mRoomActorId).setScm("").build());

                //发送UT
                if (ServiceLocator.getService(IUTService.class) != null) {
                    ServiceLocator.getService(IUTService.class).send(guardEntity);
                }

                mWatcherViewListener.onShouhuClick();
            }
        }
    }

    /**
     * Opens the anchor's user card. It posts ShowUserEvent with mRoomActorId as both the room
     * actor and the user to show, whereas the avatar-row click passes the watcher's own id.
     * Full-screen mode shows the toast and returns before any tracking.
     */
    public void showUserCard() {

        if (mIsFullscreen) {
            showNoClickToast();
            return;
        }

        if (ServiceLocator.getService(IWatcherView.class) != null) {
            ServiceLocator.getService(IWatcherView.class).OnEvent_ROOM_ANCHOR_ICON_CLICK(getContext());
        }
        String mLFPlayerType = mIsFullscreen ? "fplayer" : "vplayer";
        String scm = AppContext.scmEnabled ? AppContext.getScm() : "";
        Map<String, String> params = new HashMap<String, String>();
        params.put("direction", mLFPlayerType);
        params.put("roomid", "" + mRoomId);
        params.put("liveid", "" + mRoomId);
        params.put("screenid", "" + mScreenId);
        params.put("uid", "" + mRoomActorId);
        params.put("anchor-id", "" + mRoomActorId);
        params.put("scm", scm);
        UTEntity utEntity = UTPageLiveRoom.getInstance().getHeadButtonEntity(2101,
            params);

        //发送UT
        if (ServiceLocator.getService(IUTService.class) != null) {
            ServiceLocator.getService(IUTService.class).send(utEntity);
        }

        // The final empty string is passed exactly as the avatar-row click passes it.
        EventBus.getDefault()
            .post(new CommonEvents.ShowUserEvent(mRoomId, mRoomActorId, mRoomType, mRoomActorId, ""));

    }

    public interface OnWatcherNumChangeListener {
        public void onWatcherNumChange(String num);
    }

    /**
     * Null arguments leave the tag already stored under that key in place, so callers can update
     * one of the two values without clearing the other.
     */
    public void attachDataForLayoutPop(ActorRoomInfo data, List<GuardGodModel> godmodels) {
        if (mTextViewWatcherNumber != null) {
            if (data != null) {
                mTextViewWatcherNumber.setTag(ROOMINFO_TAG, data);
            }
            if (godmodels != null) {
                mTextViewWatcherNumber.setTag(GUARDLIST_TAG, godmodels);
            }

        }
    }

    /**
     * Resets the guard entry to its empty state: the avatar, count icon and count are hidden, and
     * the placeholder and plain icon are shown. clearWatcher calls it.
     */
    private void initGuard() {
        UIUtil.setGone(true, mShouhuAvatar, mShouhunumicon, mTextShouhuNum);
        UIUtil.setGone(false, mShouhuNull, mShouhuIcon);
    }

    /**
     * Parses body.list into GuardGodModel entries and body.total as the count. Any failure is
     * caught and leaves the views as they were, including a missing body or list, which throws a
     * NullPointerException.
     */
    public void onEventMainThread(ImDownEvents.PurchaseGuardianUpdateEvent event) {
        LogUtil.d(TAG, "守护更新 " + event.args);
        try {
            String bodyString = event.args;
            JSONObject body = new JSONObject(bodyString);
            JSONArray list = body.optJSONObject("body").optJSONArray("list");
            int total = body.optJSONObject("body").optInt("total");
            List<GuardGodModel> godModels = FastJsonTools
                .deserializeList(list.toString(), GuardGodModel.class);
            // With entries, the first one's f string is loaded as the round avatar, or the
            // placeholder is shown when it is empty, and the total goes through setShouhuStr. An
            // empty list shows the placeholder and leaves the count badge unchanged.
            if (godModels != null && !godModels.isEmpty()) {
                String avatar = godModels.get(0).f;
                if (!TextUtils.isEmpty(avatar)) {
                    if (ServiceLocator.getService(IImageFacotry.class) != null) {
                        ServiceLocator.getService(IImageFacotry.class)
                            .displayRound(avatar, mShouhuAvatar);
                    }
                    UIUtil.setGone(mShouhuNull, true);//GONE
                    UIUtil.setGone(mShouhuAvatar, false);//show
                } else {
                    UIUtil.setGone(mShouhuAvatar, true);
                    UIUtil.setGone(mShouhuNull, false);
                }
                setShouhuStr(NumberUtil.valueOf(total));
            } else {
                UIUtil.setGone(mShouhuAvatar, true);
                UIUtil.setGone(mShouhuNull, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches exactly five characters, each outside the range 0x00 to 0xff. Five CJK characters
     * match, while four or six, or any ASCII character, do not.
     */
    private boolean isFiveChineseChars(String name) {
        String regex = "^[^\\x00-\\xff]{5}$";
        Pattern p = Pattern.compile(regex);
        return p.matcher(name).matches();

    }

    /**
     * Needs an ASCII letter or digit at both ends and allows anything between, so at least two
     * characters are required. "ab", "Tom Lee" and "a中b" match. "a" and " ab" do not, though
     * setRoomInfo trims before calling.
     */
    private boolean isAllEnglishChars(String name) {
        String regex = "^[A-Za-z0-9]{1,}.*[A-Za-z0-9]{1,}$";
        Pattern p = Pattern.compile(regex);
        return p.matcher(name).matches();
    }

    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
            // The listener acts only on a reply to followUrl. An unsuccessful reply or an
            // exception enables the follow button again.
            if (okHttpResponse.url.equals(UrlConfig.getInstance().followUrl)) {
                // Both posted events go through EventBus. This view's own AttentionUserEvent
                // handler then hides the button and sets mIsAttention, so the button is not
                // re-enabled on success.
                if (okHttpResponse.isSuccess()) {
                    EventBus.getDefault().post(new ViewerLiveEvents.AttentionUserEvent(mRoomActorId));
                    EventBus.getDefault()
                        .post(new CommonEvents.AttentionEvent(NumberUtil.valueOf(mRoomActorId)));
                    if (ServiceLocator.getService(IWatcherView.class) != null) {
                        ServiceLocator.getService(IWatcherView.class)
                            .OnEvent_ALLLIVE_FOLLOW(getContext());
                    }
                    UTManager.InteractionTrack.reportInteractionU(NumberUtil.valueOf(mRoomId),
                        NumberUtil.valueOf(mScreenId), mOutArgs);
                    ToastUtil.showToast(getContext(), "关注成功");
                    mIsAttention = true;
                } else {
                    mTvFollow.setEnabled(true);
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
            // A transport failure on any request using this listener re-enables the follow button,
            // whatever URL it was for.
            mTvFollow.setEnabled(true);
        }
    };

    private void requestAttention() {
        // While isLahei is set by laheiAvtorEvent, no follow request is sent; the toast appears
        // and the button is enabled again.
        if (isLahei) {//已拉黑该用户时不能关注

            ToastUtil.showToast(getContext(), "您已拉黑该用户,如想关注请先移除黑名单");
            mTvFollow.setEnabled(true);
        } else {
            // The follow request sends the anchor id as id and the room id as rid. The reply goes
            // to mRequestListener, and the cast requires an Activity context.
            Map<String, String> params = new HashMap<>();
            params.put("id", NumberUtil.valueOf(mRoomActorId));
            params.put("rid", NumberUtil.valueOf(mRoomId));
            LFHttpClientHelper
                .post((Activity) mContext, UrlConfig.getInstance().followUrl, params,
                    mRequestListener);
        }
    }


    /**
     * Sets the flag that requestAttention checks. The flag stays until another such event changes
     * it.
     */
    public void onEventMainThread(ViewerLiveEvents.laheiAvtorEvent event) {
        isLahei = event.islahei;
    }

    /**
     * Handles a ranking request. A successful reply with a data object is turned into
     * GetRankListModel and its rankDesc is handed to updateRankListString. Errors are only logged.
     */
    LFMtopRequestListner mtoplistener = new LFMtopRequestListner() {
        @Override
        public void onSystemError(int requestType, MtopResponse response, Object objectExt) {
            super.onSystemError(requestType, response, objectExt);
            LogUtil.e("WatcherView", "get RankList systemError= " + requestType);
        }

        @Override
        public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object objectExt) {
            super.onSuccess(requestType, response, baseOutDo, objectExt);

            // A missing response or data object ends the callback without touching the rank
            // strings.
            if (response == null) {
                return;
            }
            JSONObject json = response.getDataJsonObject();
            if (json == null) {
                return;
            }
            GetRankListModel model = FastJsonTools
                .deserialize(json.toString(), GetRankListModel.class);
            updateRankListString(model.rankDesc);
        }

        @Override
        public void onError(int requestType, MtopResponse response, Object objectExt) {
            super.onError(requestType, response, objectExt);
            LogUtil.e("WatcherView", "get RankList error= " + requestType);
        }
    };

    /**
     * Handles one page of watchers. It records a timing statistic when the message's t equals the
     * current user. It updates hasNextPage and mMaxAvailablePageIndex from the reply size, places
     * the page in the adapter and may maintain the tail count item. Afterwards it requests the
     * next leading page while fewer than mMinKeepPageCount have been fetched.
     */
    public void onEventMainThread(ImDownEvents.BubbleUserListEvent event) {
        try {
            JSONObject json = new JSONObject(event.args);
            long t = json.optLong("t", 0);
            if (t != 0) {
                if (t == userId) {
                    userlistEndTime = System.currentTimeMillis();
                    userlistModel = new LivingStatisticsModel();
                    userlistModel.setApi("/room/" + mRoomId + "/userlist");
                    userlistModel.setStart(userlistStartTime);
                    userlistModel.setEnd(userlistEndTime);
                    // The retry count is capped at 3 before the statistic is stored, and the code
                    // is set to 0 for every stored entry.
                    userlistModel.setTimes(userlisttimes > 3 ? 3 : userlisttimes);
                    userlistModel.setCode(0);
                    Utils.statisticsVector.add(userlistModel);
                }
            }
            JSONObject body = json.optJSONObject("body");
            int o = body.optInt("o");
            int l = body.optInt("l");
            LogUtil.d(TAG, "BubbleUserListEvent pageIndex = " + o);
            LogUtil.d(TAG, "BubbleUserListEvent pageLength = " + l);
            // mMaxGetPageIndex only ever grows here and is reset by no method in this view.
            if (o > mMaxGetPageIndex) {
                mMaxGetPageIndex = o;
            }
            JSONArray data = body.optJSONArray("data");
            List<WatcherBean> bubbleUserList = FastJsonTools
                .deserializeList(data.toString(), WatcherBean.class);
            int realSize = bubbleUserList.size();
            // A reply shorter than l marks the end. For example, o = 2 with 7 of 15 entries sets
            // the last available page to 2. An empty later page, such as o = 3 with 0 entries,
            // sets it to o - 1 = 2, because that page holds nothing. A full page keeps hasNextPage
            // true.
            if (o == 0) {
                if (realSize < l) {
                    hasNextPage = false;
                    mMaxAvailablePageIndex = o;
                } else {
                    hasNextPage = true;
                }
            } else {
                if (realSize < l) {
                    hasNextPage = false;
                    mMaxAvailablePageIndex = o;
                    if (realSize == 0) {
                        hasNextPage = false;
                        mMaxAvailablePageIndex = o - 1;
                    }
                } else {
                    hasNextPage = true;
                }
            }


            // Pages inside the kept range are written in place through refreshWatcherList, or
            // added when the adapter is empty, so a reconnect re-fetching page 0 replaces rather
            // than duplicates it. Later pages are appended.
            if (o < mMinKeepPageCount) {
                if (hasNextPage) {
                    if (mAdapter.getItemCount() == 0) {
                        mAdapter.addWatcherList(bubbleUserList);
                    } else {
                        mAdapter.refreshWatcherList(o, l, bubbleUserList);
                    }
                } else {
                    // When the data has ended, a page is placed only if it is the last available
                    // one. An empty trailing page is therefore skipped, but the tail count is
                    // still updated.
                    if (o == mMaxAvailablePageIndex) {
                        if (mAdapter.getItemCount() == 0) {
                            mAdapter.addWatcherList(bubbleUserList);
                        } else {
                            mAdapter.refreshWatcherList(o, l, bubbleUserList);
                        }
                    }
                    updateLastNumberItem();
                }
            } else {
                if (hasNextPage) {
                    mAdapter.addWatcherList(bubbleUserList);
                    // While more pages exist, the tail count is only updated once the adapter
                    // reaches 75 items, the most paging will fetch.
                    if (mAdapter.getItemCount() >= WATCHER_MAX_PAGE_COUNT * WATCHER_PAGE_SIZE) {
                        updateLastNumberItem();
                    }
                } else {
                    if (o == mMaxAvailablePageIndex) {
                        mAdapter.addWatcherList(bubbleUserList);
                    }
                    updateLastNumberItem();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Chains the initial fetch across the kept pages: with mMinKeepPageCount 2, the reply to
        // page 0 triggers a request for page 1, and page 1's reply stops the chain. This also runs
        // when the JSON parse above failed, using the paging state as it was.
        if (mMinKeepCurrentGetPageIndex < mMinKeepPageCount - 1 && hasNextPage) {
            mMinKeepCurrentGetPageIndex++;
            mCurrentGetPageIndex = mMinKeepCurrentGetPageIndex;
            requestWatcherList(mCurrentGetPageIndex);
        }


    }

    /**
     * Keeps a tail count item in step with mOnlineNumber. The count compares the adapter size with
     * the online number, treating the last slot as replaceable when isLastWatcherItemIsWatcher
     * returns true.
     */
    private void updateLastNumberItem() {
        if (mAdapter.isLastWatcherItemIsWatcher()) {
            // With online 100 and 76 items, where the last slot is replaceable, the branch below
            // sets the last item to 100 - 76 + 1 = 25. With online 75 and 76 items the last item
            // is removed. When the last slot is not replaceable, online 100 and 75 items add a new
            // item reading 25.
            if (mAdapter.getItemCount() == mOnlineNumber + 1) {
                mAdapter.removeLastItem();
                LogUtil.i(TAG, "updateLastNumberItem[]>>>>removeItem");
            } else if (mOnlineNumber - mAdapter.getItemCount() + 1 > 0) {
                setLastNumberItem();
                LogUtil.i(TAG, "updateLastNumberItem[]>>>>setLastNumberItem");
            }
        } else {
            if (mAdapter.getItemCount() != mOnlineNumber && mOnlineNumber
                - mAdapter.getItemCount() > 0) {
                addLastNumberItem();
                LogUtil.i(TAG, "updateLastNumberItem[]>>>>addLastNumberItem");
            }
        }
    }

    /**
     * The count is computed before the item is added, so it is online minus the current item
     * count, e.g. 100 - 75 = 25. t = "n" with an empty u marks it as a number entry rather than a
     * watcher.
     */
    private void addLastNumberItem() {
        WatcherBean item = new WatcherBean();
        item.setT("n");
        item.setU("");
        item.a = ShowNumberUtils.fixCoinsShow(mOnlineNumber - mAdapter.getItemCount());

        mAdapter.addLastWatcherItem(item);
    }

    private void setLastNumberItem() {
        WatcherBean item = new WatcherBean();
        item.setT("n");
        item.setU("");
        // The +1 leaves out the slot being replaced, so with 76 items including the old tail and
        // 100 online it shows 25.
        item.a = ShowNumberUtils
            .fixCoinsShow(mOnlineNumber - mAdapter.getItemCount() + 1);
        mAdapter.setLastWatcherItem(item);
    }


    /**
     * Parses usercount from the message and shows it. A JSONException is printed and the previous
     * count stays.
     */
    public void onEventMainThread(ImDownEvents.UserCountEvent event) {
        LogUtil.i(TAG, "UserCountEvent[]>>>>>event = " + event.args);
        try {
            JSONObject json = new JSONObject(event.args);
            String usercount = json.optString("usercount");
            mOnlineNumber = NumberUtil.parse2Long(usercount);
            showOnlineNumber(mOnlineNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Formats the count, passes the same text to the change listener, then shows it. INVISIBLE at
     * zero or below keeps the row's layout from shifting.
     */
    private void showOnlineNumber(long onlineNumber) {
        String content = ShowNumberUtils.formatNumber(onlineNumber);
        if (mWatcherNumChangeListener != null) {
            mWatcherNumChangeListener.onWatcherNumChange(content);
        }
        mTextViewWatcherNumber.setText(content);
        mTextViewWatcherNumber.setVisibility(onlineNumber > 0 ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * im连接成功后，请求观众列表、屏幕统计信息和守护数量
     */
    public void onEventMainThread(ImEvents.SocketIMConnectedEvent event) {
        // Starts from mMinKeepCurrentGetPageIndex, which is 0 until the page chain in
        // BubbleUserListEvent has advanced it. A reconnect after the chain finished therefore
        // starts at the last kept page.
        requestWatcherList(mMinKeepCurrentGetPageIndex);
        ScreenStatInfoHelper.reqScreenStatInfo(mRoomId + "");
        getGuardNum();
    }

    /**
     * Reacts only to the room's anchor. The button is re-enabled and shown only if it was hidden,
     * so a visible button keeps its enabled state.
     */
    public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent event) {
        if (event.mTargetUserId == mRoomActorId) {
            mIsAttention = false;
            if (mTvFollow.getVisibility() != VISIBLE) {
                mTvFollow.setEnabled(true);
                mTvFollow.setVisibility(VISIBLE);
            }
        }

    }

    /**
     * Hides the follow button for the room's anchor. mRequestListener's success path posts this
     * event, and other parts of the app can post it as well.
     */
    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent event) {
        if (event.mTargetUserId == mRoomActorId) {
            mIsAttention = true;
            mTvFollow.setVisibility(GONE);
        }
    }

    public void onEventMainThread(ImDownEvents.EnterMessageEvent event) {
        LogUtil.i(TAG, "EnterMessageEvent------>EnterMessageEvent");

    }

    /**
     * Screen statistics overwrite the star, hot, online and popularity counters outright, even
     * downwards. The hot and popularity events only raise their values.
     */
    public void onEventMainThread(ImUpDownEvents.ScreenStatInfoEvent event) {
        LogUtil.i(TAG, "<<<<<<<<<ScreenStatInfoEvent--event args = " + event.responseArgs);
        ScreenStatInfo info = new ScreenStatInfo(event.responseArgs);
        mStarNum = info.as;
        mHotNumber = info.h;  //热度值
        mOnlineNumber = info.uc;
        mPopularityNum = info.sp;  //人气值

        showOnlineNumber(mOnlineNumber);
        showHotNumber(mHotNumber);
        mShouhuNum = info.pn;
        mShouhuAllNum = info.pt;
        // The same badge rule as setShouhuStr, applied to the integer from the statistics: above
        // 99 shows "99+", and zero or less shows the plain icon.
        if (mShouhuNum > 0) {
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

    public void onEventMainThread(ImDownEvents.RoomPopularityTotalEvent event) {
    }

    /**
     * Stores body.uv when present. A missing body or uv field leaves or sets the value as optLong
     * yields, without any display change.
     */
    public void onEventMainThread(ImDownEvents.RoomUserViewTotalEvent event) {
        LogUtil.i(TAG, "<<<<<<<<<RoomUserViewTotalEvent--event args = " + event.args);
        String args = event.args;
        if (NumberUtil.isNotEmpty(args)) {
            try {
                JSONObject json = new JSONObject(args);
                JSONObject body = json.optJSONObject("body");
                if (body != null) {
                    mUVTotal = body.optLong("uv");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registered as onEvent rather than onEventMainThread, so the EventBus used here runs it on
     * the posting thread. It only updates mStarNum and touches no view.
     */
    public void onEvent(ImDownEvents.SendStarImEvent event) {
        LogUtil.i(TAG, "<<<<<<<<<SendStarImEvent--event = " + event.args);
        String args = event.args;
        if (NumberUtil.isNotEmpty(args)) {
            try {
                JSONObject json = new JSONObject(args);
                JSONObject body = json.optJSONObject("body");
                if (body != null) {
                    // tq is read with optInt and stored only if it exceeds the current mStarNum,
                    // so star totals never drop through this event.
                    long tq = body.optInt("tq");
                    LogUtil.i(TAG, "<<<<<<<<<SendStarImEvent--quantity = " + tq);
                    if (tq > mStarNum) {
                        mStarNum = tq;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Room hot updates are ignored outside room types 0 and 10. The value only rises: with
     * mHotNumber 500, a message carrying 480 leaves 500, though the number is shown again either
     * way.
     */
    public void onEventMainThread(ImDownEvents.RoomHotEvent event) {
        LogUtil.i(TAG, "<<<<<<<<<RoomHotEvent--event = " + event.args);
        if (mRoomType == 0 || mRoomType == 10) {
            RoomHotMessage msg = new RoomHotMessage(event.args);
            String value = msg.getBodyValueByKey("tht");
            long hotNum = NumberUtil.parse2Long(value);
            // mHotNumber starts at -1, so the first message with any value of zero or more
            // replaces it.
            if (hotNum > mHotNumber) {
                mHotNumber = hotNum;
            }
            showHotNumber(mHotNumber);
        }
    }


    public void onEventMainThread(ImDownEvents.PopularScreenEvent event) {
        // Popularity updates are skipped for this single room id and for room types other than 0
        // and 10. Otherwise mPopularityNum only rises. Nothing is displayed here.
        if (mRoomId != 58012) {
            if (mRoomType == 0 || mRoomType == 10) {
                PopularScreenMessage msg = new PopularScreenMessage(event.args);
                String value = msg.getBodyValueByKey("pms");
                long tempPopularityNum
                    = NumberUtil.parse2Long(value);
                if (tempPopularityNum > mPopularityNum) {
                    mPopularityNum = tempPopularityNum;
                }
            }
        }
    }

    /**
     * Formats the hot value and sets it on the hot text in both PK and normal mode.
     */
    private void showHotNumber(long hotNumber) {
        String content = ShowNumberUtils.formatNumber(hotNumber);
        if (isPking) {
            mTextViewHot.setText(content);
            return;
        }

        mTextViewHot.setText(content);
        if (mRankBeanList != null) {
            mRankBeanList.size();
        }
    }

    private boolean isPking = false;

    /**
     * Applies the PK flag and refreshes the hot text with the current value at once.
     */
    public void setIsPking(boolean pking) {
        isPking = pking;
        showHotNumber(mHotNumber);
    }

    public void setmWatcherNumChangeListener(OnWatcherNumChangeListener l) {
        mWatcherNumChangeListener = l;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // mHandler is null if the view was never attached. Clearing it cancels a pending
        // releaseRunable scheduled by BottomBarItemClickEvent.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Undoes the registration made in init. onAttachedToWindow registers again when the view
        // is attached again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void showPopIntroPop(View v) {
        if (mPopupWindow == null) {
            View popupWindowView = LayoutInflater.from(mContext)
                .inflate(R.layout.lfcontainer_view_popularity_intro_pop, null);
            mPopupWindow = new PopupWindow(popupWindowView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        }
        mPopupWindow.showAsDropDown(v, 0, Utils.DpToPx(4.0F));
    }


    private boolean intercept;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (intercept) {
            return true;
        }

        // On a down touch while the star selector is open, the touch is consumed and a close event
        // posted, so that tap only closes the selector and no child receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (isStarExpand) {
                EventBus.getDefault().post(new ViewerLiveEvents.CloseStarSelectorEvent());
                isStarExpand = false;
                return true;
            } else {
                return super.onInterceptTouchEvent(event);
            }

        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    private boolean isStarExpand = false;

    /**
     * Tracks the selector state that onInterceptTouchEvent checks. The flag is also cleared when
     * the view itself closes the selector.
     */
    public void onEventMainThread(ViewerLiveEvents.ExpandStarSelectorEvent event) {
        isStarExpand = event.expand;
    }

    public void onEventMainThread(ImDownEvents.GiftResetEvent event) {
        if (mRoomType == 0 || mRoomType == 10) {
            mHotNumber = 0;
            mPopularityNum = 0;
            showHotNumber(mHotNumber);
        }
    }

    /**
     * Each bottom-bar click cancels any pending releaseRunable and reschedules it after the
     * event's delay, so a quick run of clicks leaves only the last one's timer active.
     */
    public void onEventMainThread(ViewerLiveEvents.BottomBarItemClickEvent event) {
        if (mHandler == null) {
            return;
        }
        mHandler.removeCallbacks(releaseRunable);
        mHandler.postDelayed(releaseRunable, event.delayTime);
    }

    private Runnable releaseRunable = new Runnable() {
        @Override
        public void run() {
        }
    };

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }


    public void showNoClickToast() {
        ToastUtil.showCenterToast(mContext, "全屏模式下不支持查看");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mHandler exists only from attach on; BottomBarItemClickEvent does nothing before that.
        // setIntercept(true) makes onInterceptTouchEvent take every touch from the
        // children until setIntercept(false) is called.
        mHandler = new Handler();
        setIntercept(true);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Full reset for leaving a room: clears the watcher row and counters, restores the default
     * avatar and an empty name, shows the zeroed count, hides the content and resets the guard
     * entry. The paging fields are not reset here.
     */
    public void clearWatcher() {
        mAdapter.clear();
        mOnlineNumber = 0L;
        mHotNumber = 0L;
        mIsInfoSeted = false;
        mStarNum = 0L;
        mPopularityNum = 0L;
        mImageViewAvatar.setImageResource(R.drawable.lf_new_user_card_default_user_icon);
        mTextViewNickName.setText("");
        showOnlineNumber(mOnlineNumber);
        if (mRoomType == 0 || mRoomType == 10) {

            showHotNumber(mHotNumber);
        }
        hideContent();
        initGuard();
    }

    /**
     * Lighter reset than clearWatcher: it keeps the avatar, name, popularity, guard views and
     * content visibility, and clears only the list, counts and info flag.
     */
    public void clearWatcherForActor() {
        mAdapter.clear();
        mIsInfoSeted = false;
        mOnlineNumber = 0L;
        mHotNumber = 0L;
        mStarNum = 0L;
        showOnlineNumber(mOnlineNumber);
        if (mRoomType == 0 || mRoomType == 10) {
            showHotNumber(mHotNumber);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void updateRankListString(String liveRank) {
        if (!TextUtils.isEmpty(liveRank) && mRankBeanList != null) {
            List<String> tmpList = new ArrayList<>();
            for (int i = 0; i < mRankBeanList.size(); i++) {
                RankListBean rankBean = mRankBeanList.get(i);
                if (rankBean.type.equals(LIVING_RANK_LIST)) {

                    tmpList.add(rankBean.title + liveRank);
                } else {
                    tmpList.add(rankBean.entryTitle);
                }
            }
        }
    }

    public void setRoomDirection(String roomDirection) {
        mRoomDirection = roomDirection;
    }

    public void isActorRoom(boolean actor) {
        isActor = actor;
    }

    /**
     * Reports the inner root's visibility, which hideContent and showContent control, not this
     * view's own visibility.
     */
    public boolean isVisible() {
        return mRootView.getVisibility() == View.VISIBLE;
    }

    public void hideContent() {
        if (mRootView != null) {
            // INVISIBLE keeps the header's layout space, so surrounding views do not move when it
            // is shown again.
            mRootView.setVisibility(INVISIBLE);
            LogUtil.i(TAG, "hideContent mRootView INVISIBLE");
        }
    }

    public void showContent() {
        // Returning early when already visible prevents the fade-in from replaying on repeated
        // calls.
        if (mRootView.getVisibility() == View.VISIBLE) {
            LogUtil.d(TAG, "showContent mRootView is VISIBLE");
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        if (mRootView != null) {
            mRootView.startAnimation(anim);

            mRootView.setVisibility(VISIBLE);
            LogUtil.i(TAG, "showContent mRootView VISIBLE");
        }
    }

    /**
     * Read by the avatar-row, watcher-count, guard and user-card handlers, which show the toast
     * instead of acting while it is true.
     */
    public void setScreenMode(boolean isFullscreen) {
        mIsFullscreen = isFullscreen;
    }

    public void onEventMainThread(ViewerLiveEvents.ClearScreenEvent event) {
    }

    public void onEventMainThread(ViewerLiveEvents.LocalKickOutEvent event) {
    }

    public void onEventMainThread(ViewerLiveEvents.ResumeScreenEvent event) {
    }
}
