/*
 * Drives a live-room header. bindRoomInfo stores the room's counters and anchor details, draws
 * them, and after 500 ms starts fetching the watcher list through ImManager requests. Replies
 * arrive as EventBus events. The user-list handler pages them into WatcherAdapter, chaining
 * requests until enough pages cover the screen width, and keeps a trailing summary item that
 * counts the online viewers not yet listed. Other IM and room events adjust the shared counters
 * (onlineCount, hotCount, popularity, starCount) and the header text, and most totals are only
 * allowed to grow. Touch interception, the follow button and a debounced icon update are also
 * driven by events; detaching cancels scheduler tasks and unregisters the view.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.watcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.AppRouter;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.IMEvents;
import com.youku.crazytogether.app.modules.alibaba.AlibabaWebViewActivity;
import com.youku.crazytogether.app.modules.alibaba.NetworkUtils;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.helper.LiveRoomAdHelper;
import com.youku.crazytogether.app.modules.livehouse_new.event.LiveHouseEvents;
import com.youku.crazytogether.app.modules.livehouse_new.model.ActorRoomInfo;
import com.youku.crazytogether.app.modules.livehouse_new.model.GuardGodModel;
import com.youku.crazytogether.app.modules.livehouse_new.model.LivingStatisticsModel;
import com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.ActorRankListActivity;
import com.youku.crazytogether.app.modules.livehouse_new.report.LiveRoomReporter;
import com.youku.crazytogether.app.modules.livehouse_new.viewer.people.PeopleViewerFragment;
import com.youku.crazytogether.app.modules.livehouse_new.widget.watcher.javabean.WatcherBean;
import com.youku.crazytogether.app.modules.user_card_new.activity.NewUserCardActivity;
import com.youku.crazytogether.app.modules.web.activity.PopConsumeActivity;
import com.youku.crazytogether.app.modules.web.activity.WebViewActivity;
import com.youku.crazytogether.app.widgets.popupwindow.ArrowPopupWindow;
import com.youku.crazytogether.app.widgets.popupwindow.ArrowTiedPopupWindow;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.common.account.AccountManager;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.PopularityMessage;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.RoomHotMessage;
import com.youku.laifeng.libcuteroom.model.socketio.request.UserListRequest;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.sword.utils.NumberUtils;
import com.youku.laifeng.sword.utils.StringUtils;
import com.youku.laifeng.baseutil.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Top strip of a live room showing the anchor, follow button, hot or popularity text, online count
 * and a horizontal watcher list loaded in pages of 10. It registers with EventBus in init() and
 * again on each attach, so it receives room events from construction and again after each
 * re-attach, until it is detached.
 */
public class WatcherView extends LinearLayout implements View.OnClickListener {

    /**
     * When true, onInterceptTouchEvent claims every touch, so child views such as the list and
     * buttons get none; onAttachedToWindow sets it on each attach.
     */
    private boolean intercepting;
    /**
     * Runs the debounced UpdateIconRunnable. It is separate from the view's own post queue, so
     * onDetachedFromWindow can clear it without touching other posted runnables.
     */
    private com.common.util.handler.DelayedTaskScheduler scheduler;
    public boolean followed;
    private PopupWindow popupWindow = null;
    Context context;
    private ClickCallback clickCallback;
    /**
     * Recorded as the statistics retry count, capped at 3 when stored.
     */
    private int retryCount = 0;
    /**
     * Page index the chained request logic advances; it starts at 0 and is also the page
     * re-requested on UserListRefreshEvent.
     */
    private int currentPage = 0;
    /**
     * Highest offset seen in any user-list reply.
     */
    private int maxPage = 0;
    /**
     * One-shot flag set by WatcherTouchStateEvent. When interception is off, the next ACTION_DOWN
     * is stolen once and the flag is cleared.
     */
    private boolean interceptTouchPending = false;
    /**
     * Updated from BlacklistEvent; while true, requestFollow shows a toast instead of sending the
     * follow request.
     */
    private boolean blacklisted;
    com.youku.crazytogether.app.modules.livehouse_new.widget.watcher.adapter.WatcherAdapter watcherAdapter;
    private TextView nickName;
    ArrowTiedPopupWindow tipPopup;
    private ImageView avatar;
    private TextView hotNumber;
    private RecyclerView watcherList;
    private TextView onlineNumber;
    ImageView shopButton;
    LinearLayout anchorInfoLayout;
    /**
     * Kept as a string and parsed each time it is used; a page always asks for 10 entries.
     */
    private final static String CURRENT_PAGE_SIZE = "10";
    /**
     * Number of leading pages kept fresh in place and fetched back to back;
     * calculateMinKeepPageCount sets it from the screen width.
     */
    int minKeepPageCount = 1;
    int requestedPage = 0;
    /**
     * Becomes false once a reply page comes back shorter than its limit, which stops chained
     * requests.
     */
    boolean hasMore = true;
    /**
     * Offset of the last non-empty page once the end of the list is known.
     */
    private int lastPage = 0;
    int roomId = 0;
    TextView followButton;
    long anchorId;

    // 能量
    public long popularity = 0;
    // 星币总数
    public long starCount = 0;
    // 用户访问人数
    public long userViewCount = 0;
    // 在线人数
    public long onlineCount = 0;
    // 热度
    public long hotCount = 0;
    /**
     * Logged-in user's id, used to recognise replies to this client's own user-list requests by
     * the "t" field.
     */
    public int selfUserId = 0;

    /**
     * Timing record for the most recent user-list reply to this client; it is also appended to the
     * app-wide statistics list.
     */
    LivingStatisticsModel statistics;

    // 是否已经拿到数据
    public boolean hasData = false;
    // 用户排行榜
    LinearLayout popLayout;
    /**
     * 主播信息
     */
    LinearLayout anchorInfoContainer;

    private int shopId = 0;
    int roomType = 0;
    /**
     * 统计相关
     */
    private long requestStartTime = 0;
    private long requestEndTime = 0;

    public WatcherView(Context context) {
        super(context);
        init(context);
    }

    public WatcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface ClickCallback {

    }

    /**
     * Registers for events before any view exists, so a handler that fires during inflation would
     * see null fields. The logged-in user's id must be a decimal int string, or Integer.parseInt
     * throws NumberFormatException and construction fails. Field initialisers such as
     * followCallback and updateRunnable have already run here, because Java runs them after
     * super() and before the constructor body.
     */
    private void init(Context context) {
        EventBus.getDefault().register(this);
        scheduler = new com.common.util.handler.DelayedTaskScheduler();

        selfUserId = Integer.parseInt(LibAppApplication.getInstance()
                .getUserInfo().getId());
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.lf_view_watcher, this, true);
        avatar = (ImageView) findViewById(R.id.imageViewAvatar);
        anchorInfoContainer = (LinearLayout) findViewById(R.id.anchorInfoContainer);
        anchorInfoContainer.setOnClickListener(this);
        anchorInfoContainer.setVisibility(INVISIBLE);
        nickName = (TextView) findViewById(R.id.textViewNickName);
        onlineNumber = (TextView) findViewById(R.id.textViewWatcherNumber);
        followButton = (TextView) findViewById(R.id.textViewFollow);
        followButton.setOnClickListener(this);
        anchorInfoLayout = (LinearLayout) findViewById(R.id.layoutAnchorInfo);
        popLayout = (LinearLayout) findViewById(R.id.popLayout);
        popLayout.setOnClickListener(this);
        popLayout.setVisibility(View.INVISIBLE);
        hotNumber = (TextView) findViewById(R.id.textViewHotNumber);
        Drawable drawable = ViewUtils.getDrawable(R.drawable.lf_icon_hot_arrow);
        // Scales the arrow icon to two thirds of its natural size; a 30 px wide icon gets bounds
        // 20 px wide. Bounds must be set because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws with the drawable's current bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 2 / 3, drawable.getIntrinsicHeight() * 2 / 3);
        hotNumber.setCompoundDrawablePadding(ViewUtils.dp2px(2));
        hotNumber.setCompoundDrawables(null, null, drawable, null);

        shopButton = (ImageView) findViewById(R.id.imageViewShop);
        shopButton.setOnClickListener(this);
        shopButton.setVisibility(INVISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        watcherList = (RecyclerView) findViewById(R.id.recyclerViewWatcher);
        watcherList.setLayoutManager(layoutManager);
        watcherList.addItemDecoration(new WatcherItemDecoration(ViewUtils.dp2px(3)));
        // The scroll listener gets the layout manager so it can read visible positions and
        // presumably load further pages as the user scrolls.
        watcherList.addOnScrollListener(new WatcherScrollListener(this, layoutManager));
        watcherAdapter = new com.youku.crazytogether.app.modules.livehouse_new.widget.watcher.adapter.WatcherAdapter();
        watcherList.setAdapter(watcherAdapter);
        watcherAdapter.setListener(new WatcherItemListener(this));
        // Must run after the adapter exists, because minKeepPageCount decides how the first
        // replies fill it.
        calculateMinKeepPageCount();
    }

    /**
     * 计算最小保持页数
     */
    private void calculateMinKeepPageCount() {
        int screenWidth = DensityUtils.getScreenWidth(CrazyTogetherApp.getInstance().getApplicationContext());
        int dpScreenWidth = DensityUtils.px2dp(screenWidth);
        int dpValidWidth = dpScreenWidth - 90;
        //item的值avatar宽度为27dp item的左右边距为3dp
        int visibleNumber = dpValidWidth / 33;
        Logger.debug("WatcherView", "calculateMinKeepPageCount------------------visibleNumber = " + visibleNumber);
        int minKeepPageCount = visibleNumber / 10;
        if (visibleNumber % 10 > 0) {
            minKeepPageCount++;
        }
        this.minKeepPageCount = minKeepPageCount;
        Logger.debug("WatcherView", "calculateMinKeepPageCount------------------mMinKeepPageCount = " + this.minKeepPageCount);
    }

    /**
     * Stores the room's identity and counters first, because the text, the posted
     * AnchorInfoRunnable and the later list requests all read these fields. Calling it again for a
     * new room posts another 500 ms initial request without cancelling earlier ones.
     */
    public void bindRoomInfo(long timestamp, String nickNameText, boolean followed,
                             String avatarUrl, int roomId, int roomType, long anchorId, long starCount,
                             long userViewCount, long popularity, long onlineCount, long hotCount,
                             int shopId) {
        this.roomId = roomId;
        this.roomType = roomType;
        this.anchorId = anchorId;
        this.starCount = starCount;
        this.userViewCount = userViewCount;
        this.popularity = popularity;
        this.onlineCount = onlineCount;
        this.hotCount = hotCount;
        this.shopId = shopId;

        String nick = nickNameText.trim();
        // Exactly five characters outside the 0x00 to 0xFF range get a 68 dp single-line width.
        // Names that start and end with a letter or digit get 60 dp, and all others get 56 dp. A
        // single-character name such as "a" misses the second pattern, which needs at least two
        // characters.
        if (isFiveWideChars(nick)) {
            // 五个汉字
            nickName.setSingleLine(true);
            nickName.setMaxWidth(ViewUtils.dp2px(68));
        } else if (isAlphanumericName(nick)) {
            // 首尾为字母或数字
            nickName.setMaxWidth(ViewUtils.dp2px(60));
            nickName.setSingleLine(false);
            nickName.setMaxLines(1);
        } else {
            nickName.setSingleLine(true);
            nickName.setMaxWidth(ViewUtils.dp2px(56));
        }
        nickName.setText(nick);

        this.followed = followed;

        // Room type 0 shows hot count and popularity together, and type 8 shows popularity alone.
        // Any other type leaves hotNumber unchanged. The same split recurs in every handler that
        // rewrites this text.
        if (this.roomType == 0) {
            String strHot = String.format(context.getString(R.string.watcher_hot_number_new), hotCount, popularity);
            hotNumber.setText(strHot);
        } else if (this.roomType == 8) {
            String popularityInfo = String.format(
                    context.getString(R.string.watcher_popularity_number), popularity);
            hotNumber.setText(popularityInfo);
        }

        // Posted rather than run inline, so the anchor block updates on a later main-thread pass,
        // after the current layout work.
        post(new AnchorInfoRunnable(this, timestamp, anchorId));

        String online = String.format(context.getString(R.string.watcher_online_number), onlineCount);
        onlineNumber.setText(online);
        ImageLoader.getInstance().displayImage(avatarUrl, avatar, LiveBaseApplication.getInstance().getAvatarImageOptions());
        hasData = true;

        // The 500 ms delay lets the bind finish before the first page request goes out.
        scheduleInitialRequest();
    }

    /**
     * 调度初次请求.
     */
    private void scheduleInitialRequest() {
        postDelayed(new InitialRequestRunnable(this), 500);
    }

    /**
     * 显示tips
     *
     * @param v       v
     * @param content content
     */
    private void showTip(View v, String content) {
        // Each call builds a new popup and overwrites tipPopup, so onDetachedFromWindow can only
        // dismiss the most recent one. The popup is neither focusable nor touchable, so taps pass
        // through it.
        tipPopup = new ArrowTiedPopupWindow(context);
        tipPopup.setBubble(R.color.color_ffd855, 15, 10, 10);
        tipPopup.setArrow(R.color.color_ffd855, 0.5f, ArrowPopupWindow.ArrowSize.SMALL);
        tipPopup.setTipText(content,
                R.color.color_424448, 12);
        tipPopup.setTiedView(v, ArrowTiedPopupWindow.TiedDirection.BOTTOM);
        tipPopup.setOffset(0, 5);
        tipPopup.setOutsideTouchable(false);
        tipPopup.setFocusable(false);
        tipPopup.setTouchable(false);
        tipPopup.show();
    }

    /**
     * 调度观众列表刷新
     */
    final void scheduleWatcherRefresh() {
        // Queues WatcherRefreshRunnable on this view's own handler 5 seconds later; removing the
        // scheduler's callbacks does not cancel it.
        postDelayed(new WatcherRefreshRunnable(this), 5000);
    }

    /**
     * 请求观众列表
     *
     * @param page page
     */
    private void requestWatcherList(int page) {
        // Only room types 8 and 0 send a request, each under its own list name. For any other type
        // nothing is sent and requestStartTime is left unchanged, so the log line does not prove a
        // request went out.
        if (roomType == 8) {
            requestStartTime = System.currentTimeMillis();
            UserListRequest listevent = new UserListRequest(page, Integer.parseInt(CURRENT_PAGE_SIZE), "PeopleLiveUserList");
            ImManager.getInstance().send(listevent);
        } else if (roomType == 0) {
            requestStartTime = System.currentTimeMillis();
            UserListRequest listevent = new UserListRequest(page, Integer.parseInt(CURRENT_PAGE_SIZE), "XiuLiveUserList");
            ImManager.getInstance().send(listevent);
        }
        Logger.debug("WatcherView", "requestWatcherList[]>>>> page = " + page);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == followButton.getId()) {
            // Disabled at once so repeated taps cannot send several follow requests; the
            // blacklisted branch of requestFollow re-enables it.
            v.setEnabled(false);
            AppRouter.EventTracker.onEvent("room_attention");
            requestFollow();
        } else if (v.getId() == popLayout.getId()) {
            AppRouter.EventTracker.onEvent("room_anchor_people_num_click");
            if (roomType == 8) {
                MobclickAgent.onEvent(getContext(), "");
                // The cast below requires the view's context to be an Activity; otherwise
                // ClassCastException.
                WebViewActivity.start(getContext(), ApiUrls.getInstance().peopleRankUrl + "/" + anchorId);
                ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
            } else if (roomType == 0) {
                Intent intentArena = new Intent(getContext(), ActorRankListActivity.class);
                // The room info and guard list come from tags set by setActorAndGuardInfo. Without
                // room info, or with an empty user id, the tap does nothing.
                ActorRoomInfo activityRoomInfo = (ActorRoomInfo) popLayout.getTag(R.id.room_info);
                List<GuardGodModel> mGuardGodList = (List<GuardGodModel>) popLayout.getTag(R.id.guardlist_info);
                if (activityRoomInfo != null && !StringUtils.isEmpty(UserInfo.getInstance().getUserInfo().getId())) {
                    Bundle bundle = new Bundle();
                    String consumePageUrl = String.format("http://m.liveroom.example/room/%1$s/rank/page", roomId);
                    consumePageUrl = LiveRoomAdHelper.buildUrl(consumePageUrl);
                    bundle.putString("consumeUrl",
                            consumePageUrl);
                    consumePageUrl = String.format("http://m.liveroom.example/m/popular/rank?anchor=%1$s", anchorId);
                    consumePageUrl = LiveRoomAdHelper.buildUrl(consumePageUrl);
                    bundle.putString("popUrl",
                            consumePageUrl);
                    consumePageUrl = String.format("http://m.liveroom.example/m/active/level?anchor=%1$s&userId=%2$s",
                            anchorId, UserInfo.getInstance().getUserInfo().getId());
                    consumePageUrl = LiveRoomAdHelper.buildUrl(consumePageUrl);
                    bundle.putString("myLevUrl",
                            consumePageUrl);
                    // 判断是否是主播自己
                    if (Long.parseLong(UserInfo.getInstance().getUserInfo().getId()) == anchorId) {
                        bundle.putBoolean("isActor", true);
                    } else {
                        bundle.putBoolean("isActor", false);
                    }
                    PopConsumeActivity.start(getContext(), bundle);
                }
            }
        } else if (v.getId() == anchorInfoContainer.getId()) {
            AppRouter.EventTracker.onEvent("room_anchor_icon_click");
            // anchorId is passed twice, as the anchor and as the user whose card opens.
            NewUserCardActivity.start(context, roomId, anchorId, roomType, anchorId, "");
        } else if (v.getId() == shopButton.getId()) {
            AlibabaWebViewActivity.start(context, NetworkUtils.buildShopUrl(context, String.valueOf(anchorId), String.valueOf(shopId), AccountManager.getToken()));
        }
    }

    /**
     * 设置主播与守护信息
     *
     * @param mActorRoomInfo mActorRoomInfo
     * @param mGodList       mGodList
     */
    public void setActorAndGuardInfo(ActorRoomInfo mActorRoomInfo, List<GuardGodModel> mGodList) {
        // A null argument leaves the existing tag in place, so the guard-list event can replace
        // the guards without clearing the room info.
        if (popLayout != null) {
            if (mActorRoomInfo != null) {
                popLayout.setTag(R.id.room_info, mActorRoomInfo);
            }

            if (mGodList != null) {
                popLayout.setTag(R.id.guardlist_info, mGodList);
            }
        }
    }

    public void onEventMainThread(IMEvents.GuardListEvent event) {
        Logger.info("WatcherView", "守护更新 " + event.args);
        try {
            JSONObject jObj = new JSONObject(event.args);
            JSONObject body = jObj.optJSONObject("body");
            // A missing body or list gives null here; the resulting NullPointerException is caught
            // by the broad catch below. An empty parsed list is ignored and keeps the earlier
            // guards.
            JSONArray array = body.optJSONArray("list");
            List<GuardGodModel> mGodList = JsonParser.parseList(array.toString(), GuardGodModel.class);
            if (mGodList != null && !mGodList.isEmpty()) {
                setActorAndGuardInfo(null, mGodList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 是否是五个汉字
     *
     * @param str 文字
     * @return 是否
     */
    private boolean isFiveWideChars(String str) {
        Pattern pattern2 = Pattern.compile("^[^\\x00-\\xff]{5}$");
        if (pattern2.matcher(str).matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否首尾为字母或数字
     *
     * @param str 字符串
     * @return 是否
     */
    private boolean isAlphanumericName(String str) {
        // Requires at least two characters, the first and last each a letter or digit; any
        // characters may sit between them.
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]{1,}.*[A-Za-z0-9]{1,}$");
        if (pattern.matcher(str).matches()) {
            return true;
        }
        return false;
    }

    private void requestFollow() {
        if (blacklisted) {
            followButton.setEnabled(true);
            ViewUtils.showToast("您已拉黑该用户,如想关注请先移除黑名单");
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", String.valueOf(anchorId));
            params.put("rid", String.valueOf(roomId));
            // requestFollow needs the context to be an Activity for this cast. The request carries
            // the anchor id and room id, and the result goes to the shared followCallback.
            LFHttpClient.getInstance().post((Activity) context, ApiUrls.getInstance().followUrl, params, followCallback);
        }
    }

    /**
     * Created once per view and reused for every follow request.
     */
    private LFHttpClient.ResponseCallback<String> followCallback = new FollowCallback(this);

    public void onEventMainThread(LiveHouseEvents.RoomInfoUpdateEvent event) {
    }

    public void onEventMainThread(LiveHouseEvents.RoomLayoutEvent event) {
    }

    public void onEventMainThread(LiveHouseEvents.BlacklistEvent event) {
        blacklisted = event.blacklisted;
    }

    /**
     * Declared as onEvent, so EventBus delivers it on the posting thread, unlike the
     * onEventMainThread handlers; the adapter changes below run on that thread. A reply whose "t"
     * equals this user's id is the answer to this client's own request and triggers timing
     * statistics. Every reply, whatever "t" holds, is paged into the adapter.
     */
    public void onEvent(IMEvents.UserListEvent event) {
        try {
            JSONObject jsonObject = new JSONObject(event.args);

            // 判断当前用户列表是否是在请求用户列表
            int mUserId = jsonObject.optInt("t", 0);
            if (mUserId != 0 && mUserId == selfUserId) {
                requestEndTime = System.currentTimeMillis();

                statistics = new LivingStatisticsModel();
                String api = "/room/" + roomId + "/userlist";
                statistics.setApi(api);
                statistics.setStart(requestStartTime);
                statistics.setEnd(requestEndTime);
                // Retry count is capped at 3 in the record; 5 retries are stored as 3.
                statistics.setTimes(retryCount <= 3 ? retryCount : 3);
                statistics.setCode(0);

                CrazyTogetherApp.statisticsList.add(statistics);

                long startTime = PeopleViewerFragment.lastRequestTime;
                long duration = System.currentTimeMillis() - startTime;

                // Reports success as 1 if any record in the app-wide list has code 1. The record
                // just added has code 0, so it never sets the flag by itself.
                int reqSuccess = 0;
                for (LivingStatisticsModel model : CrazyTogetherApp.statisticsList) {
                    if (model.getCode() == 1) {
                        reqSuccess = 1;
                        break;
                    }
                }

                // Maps local room types to report codes: 8 becomes 2, 0 becomes 1, and anything
                // else 0.
                int roomType = 0;
                if (this.roomType == 8) {
                    roomType = 2;
                } else if (this.roomType == 0) {
                    roomType = 1;
                }

                LiveRoomReporter.reportUserList(roomId, roomType, duration, startTime, reqSuccess);
            }

            JSONObject body = jsonObject.optJSONObject("body");
            int offset = body.optInt("o");
            int limit = body.optInt("l");

            // maxPage only rises; a lower offset from a refreshed page leaves it alone.
            if (offset > maxPage) {
                maxPage = offset;
            }
            JSONArray jsonArray = body.optJSONArray("data");

            List<WatcherBean> watcherList = JsonParser.parseList(
                    jsonArray.toString(), WatcherBean.class);

            int arraySize = watcherList.size();

            // A page shorter than its limit ends the list at this offset. An empty page past the
            // first means the previous offset was the last real one. Example with limit 10: offset
            // 2 with 4 items gives lastPage 2, and offset 2 with 0 items gives lastPage 1. Page 0
            // with 0 items gives lastPage 0.
            if (offset == 0) {
                if (arraySize < limit) {
                    hasMore = false;
                    lastPage = offset;
                } else {
                    hasMore = true;
                }
            } else {
                if (arraySize < limit) {
                    hasMore = false;
                    lastPage = offset;
                    if (arraySize == 0) {
                        hasMore = false;
                        lastPage = offset - 1;
                    }
                } else {
                    hasMore = true;
                }
            }
            // Pages below minKeepPageCount are refreshed in place with replacePage once the
            // adapter has items, so repeated refreshes do not duplicate them. Later pages are
            // appended. After the end is known, data from a page other than lastPage is not
            // inserted, but the summary item is still recalculated.
            if (offset < minKeepPageCount) {
                if (hasMore) {
                    int i = watcherAdapter.getItemCount();
                    if (i == 0) {
                        watcherAdapter.addAll(watcherList);
                    } else {
                        watcherAdapter.replacePage(offset, limit, watcherList);
                    }
                } else {
                    if (offset == lastPage) {
                        int i = watcherAdapter.getItemCount();
                        if (i == 0) {
                            watcherAdapter.addAll(watcherList);
                        } else {
                            watcherAdapter.replacePage(offset, limit, watcherList);
                        }
                    }
                    updateLastNumberItem();
                }
            } else {
                if (hasMore) {
                    watcherAdapter.addAll(watcherList);
                    // 500 / 10 = 50, so while more pages exist the summary item is only
                    // recalculated once the adapter holds at least 50 items.
                    if (watcherAdapter.getItemCount() >= 500 / Integer.valueOf(CURRENT_PAGE_SIZE)) {
                        updateLastNumberItem();
                    }
                } else {
                    if (offset == lastPage) {
                        watcherAdapter.addAll(watcherList);
                    }
                    updateLastNumberItem();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure, using whatever hasMore was before. Example with
        // minKeepPageCount 2: the page 0 reply raises currentPage to 1 and requests page 1; the
        // page 1 reply stops the chain because 1 < 1 is false.
        if (currentPage < minKeepPageCount - 1) {
            if (hasMore) {
                currentPage++;
                requestedPage = currentPage;
                requestWatcherList(currentPage);
            }
        }
    }

    /**
     * The summary item counts as one adapter item. With the item present and onlineCount 30: 31
     * items means everyone is listed and the item is removed, while 21 items rewrites it to 30 -
     * 21 + 1 = 10. Without it, 20 listed and 30 online adds an item showing 10. When onlineCount
     * is lower than the listed count, nothing changes.
     */
    private void updateLastNumberItem() {
        if (watcherAdapter.hasLastNumberItem()) {
            if (watcherAdapter.getItemCount() == onlineCount + 1) {
                watcherAdapter.removeLastNumberItem();
                Logger.debug("WatcherView", "updateLastNumberItem[]>>>>removeItem");
            } else if (onlineCount - watcherAdapter.getItemCount() + 1 > 0) {
                setLastNumberItem();
                Logger.debug("WatcherView", "updateLastNumberItem[]>>>>setLastNumberItem");
            }
        } else {
            //没有只有有的话当前长度不等于最后一页的人数
            if (watcherAdapter.getItemCount() != onlineCount && onlineCount - watcherAdapter.getItemCount() > 0) {
                addLastNumberItem();
                Logger.debug("WatcherView", "updateLastNumberItem[]>>>>addLastNumberItem");
            }
        }
    }

    private void addLastNumberItem() {
        WatcherBean w = new WatcherBean();
        w.setT("n");
        w.setU("");
        // The adapter has no summary item yet, so its item count is the listed watchers only.
        w.number = NumberUtils.formatNumber(onlineCount - watcherAdapter.getItemCount());
        watcherAdapter.addLastNumberItem(w);
    }


    private void setLastNumberItem() {
        WatcherBean w = new WatcherBean();
        w.setT("n");
        w.setU("");
        // Adds one back because the adapter count already includes the summary item being
        // replaced.
        w.number = NumberUtils.formatNumber(onlineCount - watcherAdapter.getItemCount() + 1);
        watcherAdapter.setLastNumberItem(w);
    }

    /**
     * 收到用户在线数量
     *
     * @param event event
     */
    public void onEventMainThread(IMEvents.UserCountEvent event) {
        Logger.debug("WatcherView", "UserCountEvent[]>>>>>event = " + event.args);
        try {
            JSONObject jsonObject = new JSONObject(event.args);
            String countStr = jsonObject.optString("usercount");
            // usercount must be a decimal string. optString gives "" when the key is missing, and
            // Long.valueOf then throws NumberFormatException, which the JSONException catch does
            // not cover.
            onlineCount = Long.valueOf(countStr);
            String online = String.format(context.getString(R.string.watcher_online_number), onlineCount);
            onlineNumber.setText(online);
            updateLastNumberItem();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(IMEvents.UserListRefreshEvent event) {
        // Re-requests the page held in currentPage, not page 0.
        requestWatcherList(currentPage);
    }

    /**
     * Clears the followed flag, but resets the button only if it is hidden, to avoid flicker; a
     * visible button keeps its current text and state.
     */
    public void onEventMainThread(LiveHouseEvents.UnfollowEvent event) {
        if (event.userId == anchorId) {
            followed = false;
            if (followButton.getVisibility() != View.VISIBLE) {
                followButton.setText("关注");
                followButton.setEnabled(true);
                followButton.setBackgroundResource(R.drawable.lf_bg_round_rect_ffd855);
                followButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEventMainThread(LiveHouseEvents.FollowEvent event) {
        if (event.userId == anchorId) {
            followed = true;
            followButton.setText("已关注");
            followButton.setBackgroundResource(R.drawable.lf_bg_round_rect_a_60_ffd855);
            // The 300 ms delay lets the followed style show before FollowStateRunnable acts on the
            // button.
            followButton.postDelayed(new FollowStateRunnable(this), 300);
        }
    }

    /**
     * 用户加入直播间消息(online)
     *
     * @param event event
     */
    public void onEventMainThread(IMEvents.EnterMessageEvent event) {
        Logger.debug("WatcherView", "EnterMessageEvent------>EnterMessageEvent");
        // Each enter event adds one with no check for duplicates, so repeated entries by the same
        // user raise the count each time.
        onlineCount += 1;
        String online = String.format(context.getString(R.string.watcher_online_number), onlineCount);
        onlineNumber.setText(online);
        updateLastNumberItem();
    }

    public void onEventMainThread(LiveHouseEvents.UserLeaveEvent event) {
        // The bean carries only the user id, so removal depends on how the adapter matches beans.
        // onlineCount drops by one even when the user was not listed or the count is already 0,
        // which would give -1.
        WatcherBean w = new WatcherBean(String.valueOf(event.userId));
        watcherAdapter.remove(w);
        onlineCount -= 1;
        String online = String.format(context.getString(R.string.watcher_online_number), onlineCount);
        onlineNumber.setText(online);
        updateLastNumberItem();
    }

    /**
     * Only type 8 rooms react here. A value lower than the current popularity is ignored, so the
     * figure never falls until a reset event; a missing "p" reads as 0 and changes nothing.
     */
    public void onEventMainThread(IMEvents.RoomPopularityTotalEvent event) { // 人气值
        Logger.debug("WatcherView", "<<<<<<<<<RoomPopularityTotalEvent--event args = " + event.args);
        if (roomType == 8) {
            try {
                JSONObject jObj = new JSONObject(event.args);
                JSONObject jBody = jObj.optJSONObject("body");
                long tempPopularity = jBody.optLong("p");
                if (tempPopularity > popularity) {
                    this.popularity = tempPopularity;
                }
                String popularityInfo = String.format(
                        context.getString(R.string.watcher_popularity_number), popularity);
                hotNumber.setText(popularityInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(IMEvents.RoomUserViewTotalEvent event) {
        Logger.debug("WatcherView", "<<<<<<<<<RoomUserViewTotalEvent--event args = " + event.args);
        String jstr = event.args;
        if (StringUtils.isNotEmpty(jstr)) {
            try {
                JSONObject jObj = new JSONObject(jstr);
                JSONObject jBody = jObj.optJSONObject("body");
                if (jBody != null) {
                    // A missing "uv" reads as 0. Unlike the other totals this one is overwritten
                    // even when smaller.
                    long tempUserCount = jBody.optLong("uv");
                    this.userViewCount = tempUserCount;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delivered on the posting thread, like the user-list handler. Only a larger "tq" replaces
     * starCount; a smaller or missing value is ignored.
     */
    public void onEvent(IMEvents.SendStarImEvent event) { // 星币总数
        Logger.debug("WatcherView", "<<<<<<<<<SendStarImEvent--event = " + event.args);
        String jstr = event.args;
        if (StringUtils.isNotEmpty(jstr)) {
            try {
                JSONObject jObj = new JSONObject(jstr);
                JSONObject jBody = jObj.optJSONObject("body");
                if (jBody != null) {
                    int tempCount = jBody.optInt("tq");
                    Logger.debug("WatcherView", "<<<<<<<<<SendStarImEvent--quantity = " + tempCount);
                    if (tempCount > this.starCount) {
                        this.starCount = tempCount;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(IMEvents.RoomHotEvent event) {
        Logger.debug("WatcherView", "<<<<<<<<<RoomHotEvent--event = " + event.args);
        // Type 0 rooms only. The "tht" value must parse as a long, and the hot count only grows.
        // Popularity is redrawn alongside, because both share one format string.
        if (roomType == 0) {
            RoomHotMessage mRoomHotEvent = new RoomHotMessage(event.args);
            String tempHot = mRoomHotEvent.getValue("tht");
            long tmpHotCount = Long.valueOf(tempHot);
            if (tmpHotCount > hotCount) {
                hotCount = tmpHotCount;
            }
            String mHotInfo = String.format(context.getString(R.string.watcher_hot_number_new), hotCount, popularity);
            hotNumber.setText(mHotInfo);
        }
    }

    /**
     * Mirrors the hot handler for the "pms" value: type 0 only, with popularity only raised.
     */
    public void onEventMainThread(IMEvents.HotPopularityEvent event) {
        if (roomType == 0) {
            PopularityMessage mHotPopularityEvent = new PopularityMessage(event.args);
            String tempHot = mHotPopularityEvent.getValue("pms");
            long tmpPopCount = Long.valueOf(tempHot);
            if (tmpPopCount > popularity) {
                popularity = tmpPopCount;
            }
            String mHotInfo = String.format(
                    context.getString(R.string.watcher_hot_number_new), hotCount, popularity);
            hotNumber.setText(mHotInfo);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears only the scheduler's queue, so a pending icon update is dropped; runnables posted
        // with the view's own post or postDelayed are not removed here.
        if (scheduler != null) {
            scheduler.removeCallbacksAndMessages(null);
        }
        // Registration is restored in onAttachedToWindow, so events resume when the view is
        // attached again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Only the latest tip can be dismissed, because tipPopup holds just the last one created.
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The scheduler is created in init() and kept across attaches. UpdateIconEvent relies on it.
        if (scheduler == null) {
            scheduler = new com.common.util.handler.DelayedTaskScheduler();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each attach turns full interception back on, so children stay untouchable until
        // setIntercept(false) is called again.
        setIntercept(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!intercepting) {
            // With interception off, a pending flag steals one ACTION_DOWN, announces it with
            // WatcherTouchEvent and clears itself. The rest of that gesture then goes to this
            // view's onTouchEvent rather than the children.
            if (ev.getAction() == MotionEvent.ACTION_DOWN && interceptTouchPending) {
                EventBus.getDefault().post(new LiveHouseEvents.WatcherTouchEvent());
                interceptTouchPending = false;
                return true;
            } else {
                return super.onInterceptTouchEvent(ev);
            }
        } else {
            return true;
        }
    }


    public void onEventMainThread(LiveHouseEvents.WatcherTouchStateEvent kevent) {
        interceptTouchPending = kevent.enabled;
    }

    /**
     * Zeroes the totals for the room type and redraws the text. Popularity is reset in both
     * branches, and hotCount only for type 0. Because the totals only grow, this is the way they
     * can fall.
     */
    public void onEventMainThread(IMEvents.CountResetEvent event) {
        if (roomType == 0) {
            hotCount = 0;
            popularity = 0;
            String strHot = String.format(context.getString(R.string.watcher_hot_number_new), hotCount, popularity);
            hotNumber.setText(strHot);
        } else if (roomType == 8) {
            popularity = 0;
            String popularityInfo = String.format(context.getString(R.string.watcher_popularity_number), popularity);
            hotNumber.setText(popularityInfo);
        }
    }

    /**
     * One shared instance, so removeCallbacks in the icon handler can find and cancel the earlier
     * post.
     */
    private Runnable updateRunnable = new UpdateIconRunnable(this);

    /**
     * 更新图标.
     *
     * @param event event
     */
    public void onEventMainThread(LiveHouseEvents.UpdateIconEvent event) {
        // Debounces: a new event cancels the pending run before rescheduling. With a 1000 ms
        // delay, two events 100 ms apart run the update once, 1000 ms after the second.
        scheduler.removeCallbacks(updateRunnable);
        scheduler.postDelayed(updateRunnable, event.delay);
    }

    public void setIntercept(boolean intercept) {
        this.intercepting = intercept;
    }

    /**
     * Clears the list and counters and hides the anchor, follow, popularity and shop views, ready
     * for a new bind. roomType is kept, so the header text uses the previous room's format.
     * popularity, the page counters and hasMore are not reset here.
     */
    public void resetRoom() {
        watcherAdapter.clear();
        onlineCount = 0;
        hotCount = 0;
        hasData = false;
        starCount = 0;
        avatar.setImageResource(R.drawable.lf_new_user_card_default_user_icon);
        anchorInfoContainer.setVisibility(INVISIBLE);
        anchorInfoLayout.setVisibility(View.GONE);
        followButton.setVisibility(View.GONE);
        nickName.setText("");
        String online = String.format(context.getString(R.string.watcher_online_number), onlineCount);
        onlineNumber.setText(online);
        followButton.setVisibility(View.GONE);
        popLayout.setVisibility(INVISIBLE);
        if (roomType == 0) {
            String strHot = String.format(context.getString(R.string.watcher_hot_number_new), "", "");
            hotNumber.setText(strHot);
        } else if (roomType == 8) {
            String popularityInfo = String.format(
                    context.getString(R.string.watcher_popularity_number), "");
            hotNumber.setText(popularityInfo);
        }
        shopButton.setVisibility(INVISIBLE);
    }

    /**
     * Unlike resetRoom, this keeps the anchor details and buttons visible and only clears the list
     * and counters, drawing the header with "0" strings. popularity keeps its value.
     */
    public void clearCounts() {
        watcherAdapter.clear();
        hasData = false;
        onlineCount = 0;
        hotCount = 0;
        starCount = 0;
        String online = String.format(context.getString(R.string.watcher_online_number), onlineCount);
        onlineNumber.setText(online);
        if (roomType == 0) {
            String strHot = String.format(context.getString(R.string.watcher_hot_number_new), "0", "0");
            hotNumber.setText(strHot);
        } else if (roomType == 8) {
            String popularityInfo = String.format(
                    context.getString(R.string.watcher_popularity_number), "0");
            hotNumber.setText(popularityInfo);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
