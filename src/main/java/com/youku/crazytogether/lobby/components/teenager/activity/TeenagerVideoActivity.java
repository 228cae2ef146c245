/*
 * Shows a two-column grid of short videos loaded 20 at a time, and enforces viewing limits while
 * the screen is in use. requestData sends offset and limit to the mtop API. The listener parses
 * the JSON into a TeenagerDataBean and posts it through mWeakHandler to handleDataResult, which
 * replaces or appends mList and ends the refresh layout state. mOffset and isRefreshing are shared
 * by the pull callbacks, the listener and finishFailedRequest. While resumed, a one-second
 * runnable counts and stores watch seconds and messages mHandler to open TeenagerPswActivity at
 * night or after each 40 minutes; onPause stops it.
 */
package com.youku.crazytogether.lobby.components.teenager.activity;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.subnative.widget.HomeRecyclerView;
import com.youku.crazytogether.lobby.components.home.subnative.widget.Pull2RefreshRecyclerView;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.support.model.LinkInfoModel;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.support.model.ShortVideoModel;
import com.youku.laifeng.baselib.teenager.activity.TeenagerPswActivity;
import com.youku.laifeng.baselib.teenager.adapter.TeenagerAdapter;
import com.youku.laifeng.baselib.teenager.bean.LocalAreaModel;
import com.youku.laifeng.baselib.teenager.bean.TeenagerDataBean;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.toast.RoundToast;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class TeenagerVideoActivity extends AppCompatActivity implements View.OnClickListener,
        OnRefreshLoadMoreListener {
    private TextView exitButton;
    private Pull2RefreshRecyclerView pullRecyclerView;
    private HomeRecyclerView recyclerView;
    private TeenagerAdapter adapter;
    private SimpleDateFormat mSimpleDateFormat;
    private String videoListApi = "mtop.youku.laifeng.shortVideo.getVideoList";
    private List<LocalAreaModel> mList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * Watch seconds for this session, reloaded from storage by startTimer and saved only every
     * fifth tick, so up to four counted seconds are lost across a pause; for example, 13 counted
     * and 10 stored resumes at 10.
     */
    private int nowTime = 0;
    private final int NEED_INPUT_PSW = 0;
    private final int NEED_SHOW_ANTI = 1;

    /**
     * The only message sent here comes from sendMassage with arg1 200, so isBack is true for every
     * result it delivers.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            TeenagerDataBean obj = (TeenagerDataBean) msg.obj;
            boolean isBack = msg.arg1 == 200;
            handleDataResult(obj, isBack);
            return false;
        }
    });

    /**
     * Runs both the watch-time runnable and the two screen messages, so one
     * removeCallbacksAndMessages call stops all of them.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == NEED_INPUT_PSW) {//输入密码界面
                TeenagerPswActivity.start(TeenagerVideoActivity.this, 3);
            } else if (msg.what == NEED_SHOW_ANTI) {
                TeenagerPswActivity.start(TeenagerVideoActivity.this, 2);
            }
        }
    };

    /**
     * Offset of the page most recently requested: raised by 20 before a load-more, reset to 0 on
     * refresh, and stepped back by finishFailedRequest.
     */
    private int mOffset = 0;
    /**
     * True while a pull-to-refresh is pending. It makes handleDataResult clear the list before
     * adding, and stops finishFailedRequest from rolling back the offset.
     */
    private boolean isRefreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teenager_video);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_app_theme), 0);
        // Used only to build a per-day key in switchAntiShowOrNot, in the default locale and time
        // zone.
        mSimpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        initView();

        // First page at offset 0 with isRefreshing false, so the result is appended to the empty
        // list.
        requestData();
    }

    private void initView() {
        exitButton = (TextView) findViewById(R.id.lf_teenager_bt_exit);
        exitButton.setEnabled(true);
        pullRecyclerView = (Pull2RefreshRecyclerView) findViewById(R.id.pull_recycler_view);
        exitButton.setOnClickListener(this);
        setupRecyclerView();
    }

    private void requestData() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("offset", NumberUtil.valueOf(mOffset));
        // The page size must match the step of 20 used in onLoadMore and finishFailedRequest, or
        // offsets will skip or repeat items.
        paramMap.put("limit", "20");
        LFMtopHttpHelper.getInstance().doRequest(videoListApi, paramMap, true, mtoplistener);
    }

    private void setupRecyclerView() {
        recyclerView = pullRecyclerView.getRefreshableView();
        refreshLayout = pullRecyclerView.getSmartRefreshLayout();
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        adapter = new TeenagerAdapter(this, mList);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        adapter.setOnItemClickListener(new TeenagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LocalAreaModel item) {
                // Items without a link are ignored. The event carries the clicked link plus a tab
                // list built from every type-1 item loaded so far, not only the clicked one.
                if (null != item && item.link != null) {
                    ArrayList<RecommendRoomInfo> list = getList();

                    LinkInfoModel model = new LinkInfoModel();
                    model.mTabType = 10;
                    model.mAnchorId = item.anchorId;
                    model.mArcModel = toArcModel(item);

                    model.tabList = list;
                    EventBus.getDefault().post(new AppEvents.AppProtocolEvent(TeenagerVideoActivity.this, item.link, model));
                }
            }
        });
    }

    LFMtopRequestListner mtoplistener = new LFMtopRequestListner() {
        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            LogUtil.e("TeenagerVideoActivity", "onSystemError=" + i);
            finishFailedRequest();
        }

        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            // Parses the response's data object; a null bean means the JSON did not fit
            // TeenagerDataBean.
            String string = mtopResponse.getDataJsonObject().toString();
            LogUtil.e("TeenagerVideoActivity", "onSuccess= " + string);
            TeenagerDataBean dataBean = FastJsonTools.deserialize(string, TeenagerDataBean.class);
            // A response that does not parse shows the server message and ends the layout state.
            if (dataBean != null) {
                sendMassage(200, dataBean);
            } else {
                RoundToast.showCenterTips(TeenagerVideoActivity.this, mtopResponse.getRetMsg(), UIUtil.dip2px(-18));
                finishFailedRequest();
            }
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            // Only business failures show the server message; other errors just end the refresh or
            // load state.
            if ("FAIL_BIZ_FAILED".equals(mtopResponse.getRetCode())) {
                RoundToast.showCenterTips(TeenagerVideoActivity.this, mtopResponse.getRetMsg(), UIUtil.dip2px(-18));
            }
            finishFailedRequest();
        }
    };

    /**
     * Steps a failed load-more back to its previous offset and ends the layout state.
     */
    private void finishFailedRequest() {
        // Only a failed load-more is undone. For example, offset 40 fails, drops back to 20, and
        // the next load-more asks for 40 again. The >= 20 guard keeps the offset from going
        // negative.
        if (!isRefreshing && mOffset >= 20) {
            mOffset -= 20;
        }
        // Both are called because the caller does not know which gesture is active.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lf_teenager_bt_exit) {
            // Opens the password screen with type 1; this activity does not finish itself here.
            TeenagerPswActivity.start(this, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The daily flag reset must run before the timer starts, since each tick reads the flag it
        // may set.
        switchAntiShowOrNot();
        showPswIfNeeded();//若需要展示则展示需要密码界面
        startTimer();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending tick, so time spent paused is not counted.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        mWeakHandler.removeCallbacksAndMessages(null);
        // Resets the stored count so the next startTimer reads 0.
        AppStateHolder.getInstance().putInt("teenager", "watch_time", 0);
    }

    private void startTimer() {
        nowTime = AppStateHolder.getInstance().getInt("teenager", "watch_time", 0);
        // First tick one second after resume; each tick reschedules the next.
        mHandler.postDelayed(mRunnable, 1000);
    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            nowTime++;
            AppStateHolder preferences = AppStateHolder.getInstance();
            boolean needShow = preferences.getBoolean("teenager", "needShowAntiAddiction", true);
            // While the time is between 22:00 and 06:00 and the stored flag, which defaults to
            // true, stays true, this message is sent on every one-second tick.
            if (isInTimeRange(22, 00, 6, 00) && needShow) {
                mHandler.sendEmptyMessage(NEED_SHOW_ANTI);
            }

            // Persists at ticks 5, 10, 15 and so on.
            if (nowTime != 0 && nowTime % 5 == 0) {
                preferences.putInt("teenager", "watch_time", nowTime);
            }

            // 40 * 60 = 2400 seconds, so the password screen is requested at 2400, 4800 and so on.
            if (nowTime != 0 && nowTime % (40 * 60) == 0) {
                mHandler.sendEmptyMessage(NEED_INPUT_PSW);
            }
            // The chain only ends through removeCallbacksAndMessages in onPause or onDestroy.
            mHandler.postDelayed(mRunnable, 1000);
        }
    };

    @Override
    public void onBackPressed() {
        // back navigation is blocked on this screen
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Cleared so the coming page is appended, not swapped in.
        isRefreshing = false;
        mOffset += 20;
        requestData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        isRefreshing = true;
        // The old items stay on screen until the response arrives and handleDataResult clears
        // them.
        mOffset = 0;
        requestData();
    }

    private void switchAntiShowOrNot() {
        // The flag is reset to true at most once per calendar day, on the first resume of that
        // day, and only if that resume falls between 06:00 and 23:59. A first resume at 23:30
        // stores the date and sets the flag; one at 01:00 stores the date and leaves the flag as
        // it was.
        String format = mSimpleDateFormat.format(new Date(System.currentTimeMillis()));
        AppStateHolder preferences = AppStateHolder.getInstance();
        if (!format.equals(preferences.getString("teenager", "anti_show_date", ""))) {
            preferences.putString("teenager", "anti_show_date", format);
            if (isInTimeRange(6, 00, 23, 59)) {
                preferences.putBoolean("teenager", "needShowAntiAddiction", true);
            }
        }
    }

    private void sendMassage(int flag, Object obj) {
        Message obtain = Message.obtain();
        // The WeakHandler callback does not check what, so the value 6 plays no part in dispatch.
        obtain.what = 6;
        obtain.arg1 = flag;
        obtain.obj = obj;
        mWeakHandler.sendMessage(obtain);
    }

    /**
     * When isBack is true, dataBean.result must be non-null for addAll. Either way, both layout
     * states are ended.
     */
    public void handleDataResult(TeenagerDataBean dataBean, boolean isBack) {
        if (isBack) {
            if (isRefreshing) {
                mList.clear();
            }
            mList.addAll(dataBean.result);
            adapter.notifyDataSetChanged();
            // After a refresh completes, later pages append.
            isRefreshing = false;
        } else {
            RoundToast.showCenterTips(this, getResources().getString(R.string.teenager_load_fail), UIUtil.dip2px(-18));
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    private void showPswIfNeeded() {
        // Both the show flag and the start type come from storage; the type defaults to 2.
        if (AppStateHolder.getInstance().getBoolean("teenager", "psw_need_show", false)) {
            TeenagerPswActivity.start(this, AppStateHolder.getInstance().getInt("teenager", "start_type", 2));
        }
    }

    /**
     * Compares the current wall-clock time with today's start and end times. When start is not
     * before end, the range crosses midnight. Trace 22:00 to 06:00 at 23:30: start moves back to
     * yesterday 22:00, 23:30 is after today's 06:00, so false; start returns to today 22:00, and
     * now is not before it, so true. At 03:00 the first check gives true. At 12:00 both checks
     * fail, so false.
     */
    public static boolean isInTimeRange(int startHour, int startMin, int endHour, int endMin) {
        boolean isInTimeRange = false;
        long time = System.currentTimeMillis();
        Time now = new Time();
        now.set(time);
        Time startTime = new Time();
        startTime.set(time);
        startTime.hour = startHour;
        startTime.minute = startMin;
        Time endTime = new Time();
        endTime.set(time);
        endTime.hour = endHour;
        endTime.minute = endMin;
        if (startTime.before(endTime)) {
            // 设定的时间范围在当天，
            // 如 10：00 - 20：00
            if (now.before(startTime) || now.after(endTime)) {
                return false;
            } else {
                return true;
            }
        } else {
            // 时间范围为第二天
            // 如 23：00 - 8：00
            // now 在前一天开始时间与当天结束时间之间
            startTime.set(startTime.toMillis(true) - 86400000L);
            if (now.before(startTime) || now.after(endTime)) {
                isInTimeRange = false;
            } else {
                isInTimeRange = true;
            }

            // now 在当天开始时间之后
            startTime.set(startTime.toMillis(true) + 86400000L);
            if (now.before(startTime)) {
                return isInTimeRange;
            } else {
                return true;
            }
        }
    }

    /**
     * Builds room infos only from type-1 items with a non-empty link. The bid is the link's last
     * path segment parsed by ContentUris.parseId, which throws if that segment is not numeric and
     * gives -1 if the path is empty.
     */
    public ArrayList<RecommendRoomInfo> getList() {
        ArrayList<RecommendRoomInfo> list = new ArrayList<>();
        if (null != mList && !mList.isEmpty()) {
            List<LocalAreaModel> filterList = filterByType(mList, 1);

            for (int i = 0; i < filterList.size(); i++) {
                LocalAreaModel model = filterList.get(i);
                String link = model.link;
                if (!TextUtils.isEmpty(link)) {
                    Uri uri = Uri.parse(link);

                    RecommendRoomInfo ri = new RecommendRoomInfo();
                    ri.bid = ContentUris.parseId(uri);
                    // The thumb URL of bgImages takes priority over faceUrlBig; the same choice is
                    // repeated for bm.
                    if (null != model.bgImages && null != model.bgImages.thumb) {
                        ri.faceUrlBig = model.bgImages.thumb.url;
                    } else {
                        ri.faceUrlBig = model.faceUrlBig;
                    }
                    RecommendRoomInfo.SVRoomBaseModel bm = new RecommendRoomInfo.SVRoomBaseModel();
                    bm.furl = model.faceUrlSmall;
                    bm.bid = ri.bid;
                    if (null != model.bgImages && null != model.bgImages.thumb) {
                        bm.faceUrlBig = model.bgImages.thumb.url;
                    } else {
                        bm.faceUrlBig = model.faceUrlBig;
                    }
                    bm.content = model.content;
                    bm.cn = model.cn;
                    bm.sn = model.sn;
                    bm.ln = model.ln;
                    bm.liked = model.liked;
                    bm.videoUrl = model.videoUrl;
                    bm.vId = model.vId;
                    bm.showing = model.showing;
                    bm.attention = model.attention;
                    bm.aType = model.aType;
                    ri.mSVRoomBaseModel = bm;
                    list.add(ri);
                }
            }
        }
        return list;
    }

    /**
     * Copies fields one by one. Both image wrappers are deep-copied; a missing wrapper stays null.
     */
    public ShortVideoModel.ArcModel toArcModel(LocalAreaModel item) {
        ShortVideoModel.ArcModel arcModel = new ShortVideoModel.ArcModel();
        arcModel.anchorId = item.anchorId;
        arcModel.bgImages = copyImageWrapper(item.bgImages);
        arcModel.coverImages = copyImageWrapper(item.coverImages);
        arcModel.faceUrlBig = item.faceUrlBig;
        arcModel.faceUrlBigHeight = item.faceUrlBigHeight;
        arcModel.faceUrlBigWidth = item.faceUrlBigWidth;
        arcModel.faceUrlSmall = item.faceUrlSmall;
        arcModel.link = item.link;
        arcModel.location = item.location;
        arcModel.nickName = item.nickName;
        arcModel.playNumStr = item.playNumStr;
        arcModel.type = item.type;

        return arcModel;
    }

    /**
     * A null srcWrapper gives null; otherwise its source and its thumb must be non-null. The
     * returned wrapper shares no objects with the source.
     */
    private ShortVideoModel.ImageInfoWrapper copyImageWrapper(ShortVideoModel.ImageInfoWrapper srcWrapper) {
        if (srcWrapper == null) {
            return null;
        }
        ShortVideoModel.ImageInfoWrapper toWrapper = new ShortVideoModel.ImageInfoWrapper();
        toWrapper.source = new ShortVideoModel.ImageInfo();
        toWrapper.source.width = srcWrapper.source.width;
        toWrapper.source.height = srcWrapper.source.height;
        toWrapper.source.url = srcWrapper.source.url;

        toWrapper.thumb = new ShortVideoModel.ImageInfo();
        toWrapper.thumb.width = srcWrapper.thumb.width;
        toWrapper.thumb.height = srcWrapper.thumb.height;
        toWrapper.thumb.url = srcWrapper.thumb.url;
        return toWrapper;
    }

    /**
     * Returns a new list in input order; null elements and a null list are skipped, giving an
     * empty result, and the input is left unchanged.
     */
    public static List<LocalAreaModel> filterByType(List<LocalAreaModel> list, int type) {
        List<LocalAreaModel> filter = new ArrayList<>();
        if (null != list) {
            Iterator<LocalAreaModel> iterator = list.iterator();
            while (iterator.hasNext()) {
                LocalAreaModel localAreaModel = iterator.next();
                if (null != localAreaModel && localAreaModel.type == type) {
                    filter.add(localAreaModel);
                }
            }
        }
        return filter;
    }
}
