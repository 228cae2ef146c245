/*
 * Shows a restricted-mode, two-column, pull-to-refresh grid of short videos and enforces watch
 * limits around it. Pages of 20 are fetched through LFMtopHttpHelper at an offset that onRefresh
 * resets and onLoadMore advances. Results go from mtoplistener through sendMassage and
 * mWeakHandler to handleDataResult, which fills mList, the same list the adapter holds. While the
 * screen is resumed, mRunnable ticks once a second on mHandler, stores the watch seconds in
 * AppStateHolder and asks mHandler to open TeenagerPswActivity during the night window or after a
 * long session. onResume updates the daily flag, may reopen the password screen and then starts
 * the timer; onPause stops it.
 */
package com.youku.laifeng.baselib.teenager.activity;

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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.support.model.LinkInfoModel;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.support.model.ShortVideoModel;
import com.youku.laifeng.baselib.teenager.bean.LocalAreaModel;
import com.youku.laifeng.baselib.teenager.bean.TeenagerDataBean;
import com.youku.laifeng.baselib.teenager.widget.TeenagerRecyclerView;
import com.youku.laifeng.baselib.teenager.widget.TeenagerRefreshRecyclerView;
import com.youku.laifeng.baselib.teenager.adapter.TeenagerAdapter;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.RoundToast;
import com.youku.laifeng.lib.diff.service.common.ILogin;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class TeenagerVideoActivity extends AppCompatActivity implements View.OnClickListener, OnRefreshLoadMoreListener {
    /**
     * When AndroidInstantRuntime.support accepts this IpChange for a method's id, that method
     * hands its whole call to ipc$dispatch and skips its own body; the same guard opens every
     * method and callback in the class.
     */
    private static transient IpChange $ipChange;

    /**
     * Mtop API name used by requestData; its response data is parsed as TeenagerDataBean.
     */
    private String videoListApi = "mtop.youku.laifeng.shortVideo.getVideoList";
    private TeenagerRecyclerView recyclerView;
    private TeenagerRefreshRecyclerView refreshRecyclerView;
    private TeenagerAdapter adapter;
    private SmartRefreshLayout smartRefreshLayout;
    private TextView exitButton;
    private SimpleDateFormat mSimpleDateFormat;
    /**
     * Backing list of grid items. The same instance is handed to TeenagerAdapter, so it is changed
     * in place and followed by notifyDataSetChanged rather than replaced.
     */
    private List<LocalAreaModel> mList = new ArrayList<>();
    /**
     * Seconds counted by mRunnable, one per tick. startTimer seeds it from the stored watch_time
     * value, and onDestroy resets that stored value to 0.
     */
    private int nowTime = 0;
    /**
     * These two values equal the msg.what codes mHandler acts on: 0 opens the password screen with
     * start type 3, and 1 opens it with start type 2.
     */
    private final int NEED_INPUT_PSW = 0;
    private final int NEED_SHOW_ANTI = 1;

    /**
     * Receives the messages built by sendMassage. It reads only arg1 and obj, so an arg1 of 200
     * becomes isOk true in handleDataResult, and the what value is never checked.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        private transient IpChange $ipChange;

        @Override
        public boolean handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6397")) {
                return ((Boolean) ipChange.ipc$dispatch("6397", new Object[]{this, msg})).booleanValue();
            }
            TeenagerDataBean bean = (TeenagerDataBean) msg.obj;
            int code = msg.arg1;
            TeenagerVideoActivity.this.handleDataResult(bean, code == 200);
            return false;
        }
    });
    /**
     * Main-thread Handler that runs both the one-second timer and the requests to open
     * TeenagerPswActivity. onPause and onDestroy remove all its callbacks and messages, which ends
     * the timer loop.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        private transient IpChange $ipChange;

        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6422")) {
                ipChange.ipc$dispatch("6422", new Object[]{this, msg});
                return;
            }
            super.handleMessage(msg);
            if (msg.what == 0) {
                TeenagerPswActivity.start(TeenagerVideoActivity.this, 3);
            } else if (msg.what == 1) {
                TeenagerPswActivity.start(TeenagerVideoActivity.this, 2);
            }
        }
    };
    /**
     * Offset of the last page requested. Each page holds 20 items, so it moves in steps of 20 (0,
     * 20, 40, ...).
     */
    private int mOffset = 0;
    /**
     * True from onRefresh until a successful result is applied. While it is true, the next result
     * replaces mList instead of appending, and failures do not move mOffset back.
     */
    private boolean refreshing = false;
    /**
     * One tick of the watch timer. It reposts itself every 1000 ms until mHandler's callbacks are
     * removed.
     */
    Runnable mRunnable = new Runnable() {
        private transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5988")) {
                ipChange.ipc$dispatch("5988", new Object[]{this});
                return;
            }
            TeenagerVideoActivity.this.nowTime++;
            AppStateHolder appState = AppStateHolder.getInstance();
            // The flag reads as true when nothing is stored. switchAntiShowOrNot also sets it true
            // on the first resume of a day that falls between 06:00 and 23:59.
            boolean isFirstDay = appState.getBoolean("teenager", "needShowAntiAddiction", true);
            // Between 22:00 and 06:00 with the flag set, message 1 is queued on every tick, and
            // each one asks for the password screen with start type 2.
            if (TeenagerVideoActivity.isInTimeWindow(22, 0, 6, 0) && isFirstDay) {
                TeenagerVideoActivity.this.mHandler.sendEmptyMessage(1);
            }
            // Progress is saved every fifth second, so a pause can lose up to four seconds: paused
            // at 2397 with 2395 stored, the next startTimer resumes from 2395.
            if (TeenagerVideoActivity.this.nowTime != 0 && TeenagerVideoActivity.this.nowTime % 5 == 0) {
                appState.putInt("teenager", "watch_time", TeenagerVideoActivity.this.nowTime);
            }
            // 2400 one-second ticks make 40 minutes. Because nowTime is restored across pauses,
            // the count spans resumes, and each of 2400, 4800, ... queues message 0 (start type
            // 3).
            if (TeenagerVideoActivity.this.nowTime != 0 && TeenagerVideoActivity.this.nowTime % 2400 == 0) {
                TeenagerVideoActivity.this.mHandler.sendEmptyMessage(0);
            }
            // Reposting here keeps the loop alive; only removeCallbacksAndMessages in onPause or
            // onDestroy ends it.
            TeenagerVideoActivity.this.mHandler.postDelayed(TeenagerVideoActivity.this.mRunnable, 1000);
        }
    };
    /**
     * Callbacks for the video list request. onSuccess forwards the parsed result. onSystemError
     * and onError move mOffset back one page unless a refresh is running, so a failed load-more
     * asks for the same offset next time.
     */
    LFMtopRequestListner mtoplistener = new LFMtopRequestListner() {
        private transient IpChange $ipChange;

        @Override
        public void onSystemError(int requestType, MtopResponse response, Object objectExt) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5952")) {
                ipChange.ipc$dispatch("5952", new Object[]{this, Integer.valueOf(requestType), response, objectExt});
                return;
            }
            // No toast is shown on this path.
            LogUtil.e("TeenagerVideoActivity", "onSystemError=" + requestType);
            // Example: load-more raised the offset from 40 to 60, the call fails, and the offset
            // returns to 40. The >= 20 check keeps it from going below 0.
            if (!TeenagerVideoActivity.this.refreshing && TeenagerVideoActivity.this.mOffset >= 20) {
                TeenagerVideoActivity.this.mOffset -= 20;
            }
        }

        @Override
        public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object objectExt) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5962")) {
                ipChange.ipc$dispatch("5962", new Object[]{this, Integer.valueOf(requestType), response, baseOutDo, objectExt});
                return;
            }
            // The data JSON object is turned back into a string and then parsed by FastJsonTools
            // into TeenagerDataBean.
            String data = response.getDataJsonObject().toString();
            LogUtil.e("TeenagerVideoActivity", "onSuccess= " + data);
            // A null result shows the server message and returns. Nothing is sent to the handler,
            // but the refresh layout is finished here.
            TeenagerDataBean result = FastJsonTools.deserialize(data, TeenagerDataBean.class);
            if (result == null) {
                RoundToast.showCenterTips(TeenagerVideoActivity.this, response.getRetMsg(), UIUtil.dip2px(-18));
                TeenagerVideoActivity.this.smartRefreshLayout.finishLoadMore();
                TeenagerVideoActivity.this.smartRefreshLayout.finishRefresh();
                return;
            }
            // 200 is the code that mWeakHandler's callback turns into isOk true; the result is
            // applied later from mWeakHandler's queue rather than inside this callback.
            TeenagerVideoActivity.this.sendMassage(200, result);
        }

        @Override
        public void onError(int requestType, MtopResponse response, Object objectExt) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5970")) {
                ipChange.ipc$dispatch("5970", new Object[]{this, Integer.valueOf(requestType), response, objectExt});
                return;
            }
            // Only the FAIL_BIZ_FAILED ret code shows the server's message. Other errors show
            // nothing, but they still roll the offset back and finish the layout.
            if ("FAIL_BIZ_FAILED".equals(response.getRetCode())) {
                RoundToast.showCenterTips(TeenagerVideoActivity.this, response.getRetMsg(), UIUtil.dip2px(-18));
            }
            if (!TeenagerVideoActivity.this.refreshing && TeenagerVideoActivity.this.mOffset >= 20) {
                TeenagerVideoActivity.this.mOffset -= 20;
            }
            // Both are finished because this callback cannot tell whether a refresh or a load-more
            // started the request.
            TeenagerVideoActivity.this.smartRefreshLayout.finishLoadMore();
            TeenagerVideoActivity.this.smartRefreshLayout.finishRefresh();
        }
    };

    /**
     * Sets up the status bar, the date format used as the per-day key and the views, then fetches
     * the first page at offset 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6263")) {
            ipChange.ipc$dispatch("6263", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teenager_video);
        // A return of 0 from StatusBarUtils.StatusBarLightMode selects 40 as the last setColor
        // argument; any other value passes 0.
        if (StatusBarUtils.StatusBarLightMode(this) == 0) {
            StatusBarUtils.setColor(this, this.getResources().getColor(R.color.lf_statusbar_bg),40);
        } else {
            StatusBarUtils.setColor(this, this.getResources().getColor(R.color.lf_statusbar_bg),0);
        }
        // Formats dates as year, month and day. switchAntiShowOrNot compares these strings to
        // detect a new calendar day, so the format must exist before onResume runs.
        this.mSimpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        initView();
        requestData();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6287")) {
            ipChange.ipc$dispatch("6287", new Object[]{this});
            return;
        }
        exitButton = (TextView) findViewById(R.id.lf_teenager_bt_exit);
        exitButton.setEnabled(true);
        refreshRecyclerView = (TeenagerRefreshRecyclerView) findViewById(R.id.pull_recycler_view);
        exitButton.setOnClickListener(this);
        // setupRecyclerView reads refreshRecyclerView, so it has to come after the findViewById
        // above.
        setupRecyclerView();
    }

    private void requestData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6289")) {
            ipChange.ipc$dispatch("6289", new Object[]{this});
            return;
        }
        // The offset comes from mOffset as onRefresh or onLoadMore left it. The limit is fixed at
        // 20, the same step those methods use.
        HashMap<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(mOffset));
        map.put("limit", "20");
        LFMtopHttpHelper.getInstance().doRequest(this.videoListApi, map, true, this.mtoplistener);
    }

    private void setupRecyclerView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6291")) {
            ipChange.ipc$dispatch("6291", new Object[]{this});
            return;
        }
        // Both the RecyclerView and the SmartRefreshLayout come from TeenagerRefreshRecyclerView.
        // The result and error paths later call finishRefresh and finishLoadMore on this layout.
        this.recyclerView = refreshRecyclerView.getRefreshableView();
        this.smartRefreshLayout = refreshRecyclerView.getSmartRefreshLayout();
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        adapter = new TeenagerAdapter(this, mList);
        recyclerView.setAdapter(adapter);
        // This activity is the listener, so a pull calls onRefresh and a load-more scroll calls
        // onLoadMore.
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableRefresh(true);
        adapter.setItemClickListener(new TeenagerAdapter.ItemClickListener() {
            private transient IpChange $ipChange;

            @Override
            public void onItemClick(LocalAreaModel item) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "6008")) {
                    ipChange.ipc$dispatch("6008", new Object[]{this, item});
                } else if (item != null && item.link != null) {
                    ArrayList<RecommendRoomInfo> slideList = TeenagerVideoActivity.this.getList();
                    LinkInfoModel infoModel = new LinkInfoModel();
                    infoModel.mTabType = 10;
                    infoModel.mAnchorId = item.anchorId;
                    infoModel.mArcModel = TeenagerVideoActivity.this.toArcModel(item);
                    infoModel.tabList = slideList;
                    EventBus.getDefault().post(new AppEvents.AppProtocolEvent(TeenagerVideoActivity.this, item.link, infoModel));
                }
            }
        });
    }

    /**
     * Exit button: a logged-out user leaves directly through finish. Otherwise, or when no ILogin
     * service is registered, the password screen opens with start type 1.
     */
    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6293")) {
            ipChange.ipc$dispatch("6293", new Object[]{this, view});
        } else if (view.getId() == R.id.lf_teenager_bt_exit) {
            if (ServiceLocator.getService(ILogin.class) != null && !ServiceLocator.getService(ILogin.class).isLogin()) {
                LogUtil.d("TeenagerVideoActivity", "the user has log out already");
                finish();
                return;
            }
            TeenagerPswActivity.start(this, 1);
        }
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6294")) {
            ipChange.ipc$dispatch("6294", new Object[]{this});
            return;
        }
        super.onResume();
        // Order matters: the daily flag is updated before the timer reads it, any pending password
        // screen is shown, and then counting resumes from the stored watch_time.
        switchAntiShowOrNot();
        showPswIfNeeded();
        startTimer();
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6296")) {
            ipChange.ipc$dispatch("6296", new Object[]{this});
            return;
        }
        super.onPause();
        // Removing every callback and message stops mRunnable and drops queued password requests
        // while the screen is not visible.
        this.mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6297")) {
            ipChange.ipc$dispatch("6297", new Object[]{this});
            return;
        }
        super.onDestroy();
        this.mHandler.removeCallbacksAndMessages(null);
        // Pending list results are dropped as well, so handleDataResult does not run after
        // destroy.
        this.mWeakHandler.removeCallbacksAndMessages(null);
        // The stored watch time returns to 0, so the 40-minute count starts over the next time
        // this screen is created.
        AppStateHolder.getInstance().putInt("teenager", "watch_time", 0);
    }

    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {
        // With no super call, nothing happens; the exit button in onClick is the way out.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6309")) {
            ipChange.ipc$dispatch("6309", new Object[]{this});
        }
    }

    private void startTimer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6307")) {
            ipChange.ipc$dispatch("6307", new Object[]{this});
            return;
        }
        // Reads the saved count so time adds up across pauses; the first tick comes 1000 ms later.
        this.nowTime = AppStateHolder.getInstance().getInt("teenager", "watch_time", 0);
        this.mHandler.postDelayed(this.mRunnable, 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6310")) {
            ipChange.ipc$dispatch("6310", new Object[]{this, refreshLayout});
            return;
        }
        // Clearing refreshing makes the result append to mList and lets a failure move the offset
        // back.
        this.refreshing = false;
        // The offset advances before the request. If the request fails, the error callbacks move
        // it back so the same page is asked for again.
        this.mOffset += 20;
        requestData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6320")) {
            ipChange.ipc$dispatch("6320", new Object[]{this, refreshLayout});
            return;
        }
        // Refresh starts again from offset 0 and flags the next result to replace mList.
        this.refreshing = true;
        this.mOffset = 0;
        requestData();
    }

    private void switchAntiShowOrNot() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6323")) {
            ipChange.ipc$dispatch("6323", new Object[]{this});
            return;
        }
        // Runs on every resume but acts only once per calendar date, by comparing today's
        // formatted date with the stored anti_show_date.
        String nowDate = this.mSimpleDateFormat.format(new Date(System.currentTimeMillis()));
        AppStateHolder appState = AppStateHolder.getInstance();
        if (!nowDate.equals(appState.getString("teenager", "anti_show_date", ""))) {
            appState.putString("teenager", "anti_show_date", nowDate);
            // The flag is set only if the first resume of the day falls between 06:00 and 23:59. A
            // first resume at 02:00 stores the date but leaves the flag as it was.
            if (isInTimeWindow(6, 0, 23, 59)) {
                appState.putBoolean("teenager", "needShowAntiAddiction", true);
            }
        }
    }

    private void sendMassage(int code, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6336")) {
            ipChange.ipc$dispatch("6336", new Object[]{this, Integer.valueOf(code), obj});
            return;
        }
        Message msg = Message.obtain();
        // what is set to 6, but mWeakHandler's callback reads only arg1 and obj.
        msg.what = 6;
        msg.arg1 = code;
        msg.obj = obj;
        this.mWeakHandler.sendMessage(msg);
    }

    public void handleDataResult(TeenagerDataBean data, boolean isOk) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6339")) {
            ipChange.ipc$dispatch("6339", new Object[]{this, data, Boolean.valueOf(isOk)});
            return;
        }
        if (isOk) {
            // During a refresh the old items are cleared first, so a refresh replaces the grid
            // while a load-more appends the next 20.
            if (this.refreshing) {
                this.mList.clear();
            }
            this.mList.addAll(data.result);
            this.adapter.notifyDataSetChanged();
            // refreshing is cleared only on success, so after a failed refresh the next result
            // still replaces the list.
            this.refreshing = false;
        } else {
            // The failure branch shows the load-fail string; the layout is finished in both
            // branches.
            RoundToast.showCenterTips(this, getResources().getString(R.string.teenager_load_fail), UIUtil.dip2px(-18));
        }
        this.smartRefreshLayout.finishLoadMore();
        this.smartRefreshLayout.finishRefresh();
    }

    private void showPswIfNeeded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6345")) {
            ipChange.ipc$dispatch("6345", new Object[]{this});
            return;
        }
        // Reopens the password screen when psw_need_show is stored as true, using the stored
        // start_type, which defaults to 2.
        if (AppStateHolder.getInstance().getBoolean("teenager", "psw_need_show", false)) {
            TeenagerPswActivity.start(this, AppStateHolder.getInstance().getInt("teenager", "start_type", 2));
        }
    }

    /**
     * Whether the current time lies between begin and end; a window whose begin is not
     * before its end is taken to span midnight.
     */
    public static boolean isInTimeWindow(int beginHour, int beginMinute, int endHour, int endMinute) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6349")) {
            return ((Boolean) ipChange.ipc$dispatch("6349", new Object[]{Integer.valueOf(beginHour), Integer.valueOf(beginMinute), Integer.valueOf(endHour), Integer.valueOf(endMinute)})).booleanValue();
        }
        // s and e are copies of now with only the hour and minute replaced. Date and seconds stay
        // as in now, so at 05:59:40 an end of 06:00 is taken as 06:00:40.
        long time = System.currentTimeMillis();
        Time now = new Time();
        now.set(time);
        Time s = new Time();
        s.set(time);
        s.hour = beginHour;
        s.minute = beginMinute;
        Time e = new Time();
        e.set(time);
        e.hour = endHour;
        e.minute = endMinute;
        if (!s.before(e)) {
            // A window that crosses midnight, such as 22:00 to 06:00, moves s back one day to
            // yesterday 22:00, so isBetween tests now against yesterday 22:00 to today 06:00.
            s.set(s.toMillis(true) - 86400000);
            boolean isBetween = !now.before(s) && !now.after(e);
            Time temp = new Time();
            temp.set(s.toMillis(true) + 86400000);
            // temp is s moved forward again, to today at beginHour. Before temp, the early-morning
            // test decides: 03:00 gives true and 12:00 gives false. From temp on, for example at
            // 23:30, the answer is true.
            if (now.before(temp)) {
                return isBetween;
            }
            return true;
        } else if (now.before(s) || now.after(e)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the slide list from the mList items of type 1 that have a non-empty link, in list
     * order. An empty or null mList gives an empty list.
     */
    public ArrayList<RecommendRoomInfo> getList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6360")) {
            return (ArrayList) ipChange.ipc$dispatch("6360", new Object[]{this});
        }
        ArrayList<RecommendRoomInfo> list = new ArrayList<>();
        List<LocalAreaModel> areas = this.mList;
        if (areas == null || areas.isEmpty()) {
            return list;
        }
        List<LocalAreaModel> slideAreas = filterByType(this.mList, 1);
        for (int i = 0; i < slideAreas.size(); i++) {
            LocalAreaModel item = slideAreas.get(i);
            String protolStr = item.link;
            if (!TextUtils.isEmpty(protolStr)) {
                Uri uri = Uri.parse(protolStr);
                RecommendRoomInfo model = new RecommendRoomInfo();
                // ContentUris.parseId reads the link's last path segment as a long, so a link
                // ending in the segment 123 gives bid 123; a non-numeric segment throws
                // NumberFormatException.
                model.bid = ContentUris.parseId(uri);
                // The thumb image, when present, is preferred over faceUrlBig as the cover, here
                // and in the base model below.
                if (item.bgImages != null && item.bgImages.thumb != null) {
                    model.faceUrlBig = item.bgImages.thumb.url;
                } else {
                    model.faceUrlBig = item.faceUrlBig;
                }
                RecommendRoomInfo.SVRoomBaseModel svRoomBaseModel = new RecommendRoomInfo.SVRoomBaseModel();
                svRoomBaseModel.furl = item.faceUrlSmall;
                svRoomBaseModel.bid = model.bid;
                if (item.bgImages == null || item.bgImages.thumb == null) {
                    svRoomBaseModel.faceUrlBig = item.faceUrlBig;
                } else {
                    svRoomBaseModel.faceUrlBig = item.bgImages.thumb.url;
                }
                svRoomBaseModel.content = item.content;
                svRoomBaseModel.cn = item.cn;
                svRoomBaseModel.sn = item.sn;
                svRoomBaseModel.ln = item.ln;
                svRoomBaseModel.liked = item.liked;
                svRoomBaseModel.videoUrl = item.videoUrl;
                svRoomBaseModel.vId = item.vId;
                svRoomBaseModel.showing = item.showing;
                svRoomBaseModel.attention = item.attention;
                svRoomBaseModel.aType = item.aType;
                model.mSVRoomBaseModel = svRoomBaseModel;
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Copies the item's display fields into a new ArcModel. The image wrappers are copied field by
     * field, so the ArcModel does not share them with the item in mList.
     */
    public ShortVideoModel.ArcModel toArcModel(LocalAreaModel item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6365")) {
            return (ShortVideoModel.ArcModel) ipChange.ipc$dispatch("6365", new Object[]{this, item});
        }
        ShortVideoModel.ArcModel arcModel = new ShortVideoModel.ArcModel();
        arcModel.anchorId = item.anchorId;
        arcModel.bgImages = item.bgImages == null ? null : copyImageInfoWrapper(item.bgImages);
        arcModel.coverImages = item.coverImages == null ? null : copyImageInfoWrapper(item.coverImages);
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

    private ShortVideoModel.ImageInfoWrapper copyImageInfoWrapper(ShortVideoModel.ImageInfoWrapper src) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6367")) {
            return (ShortVideoModel.ImageInfoWrapper) ipChange.ipc$dispatch("6367", new Object[]{this, src});
        }
        // Expects src.source and src.thumb both to be set, because their fields are read without
        // checks.
        ShortVideoModel.ImageInfoWrapper imageInfoWrapper = new ShortVideoModel.ImageInfoWrapper();
        imageInfoWrapper.source = new ShortVideoModel.ImageInfo();
        imageInfoWrapper.source.width = src.source.width;
        imageInfoWrapper.source.height = src.source.height;
        imageInfoWrapper.source.url = src.source.url;
        imageInfoWrapper.thumb = new ShortVideoModel.ImageInfo();
        imageInfoWrapper.thumb.width = src.thumb.width;
        imageInfoWrapper.thumb.height = src.thumb.height;
        imageInfoWrapper.thumb.url = src.thumb.url;
        return imageInfoWrapper;
    }

    /**
     * Returns a new list of the non-null models whose type equals type, in their original order; a
     * null list gives an empty one.
     */
    public static List<LocalAreaModel> filterByType(List<LocalAreaModel> areas, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6369")) {
            return (List) ipChange.ipc$dispatch("6369", new Object[]{areas, Integer.valueOf(type)});
        }
        List<LocalAreaModel> filtered = new ArrayList<>();
        if (areas != null) {
            for (LocalAreaModel model : areas) {
                if (model != null && model.type == type) {
                    filtered.add(model);
                }
            }
        }
        return filtered;
    }
}
