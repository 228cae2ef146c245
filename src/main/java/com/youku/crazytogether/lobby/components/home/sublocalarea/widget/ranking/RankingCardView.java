/*
 * Shows a card that cycles through three rankings for LocalAreaConfig.groupId and opens the full
 * ranking page when tapped. start() stops any running rotation, resets the three-slot rankingItems
 * array and the day, week and month lists, sends an asynchronous request that fills those lists,
 * and schedules rotateTask. Each run of rotateTask shows the next list: it fades the title and
 * grid, copies up to three entries into rankingItems and notifies RankingGridAdapter, which draws
 * one round avatar per slot. reset() stops the rotation and also runs when the view leaves its
 * window.
 */
package com.youku.crazytogether.lobby.components.home.sublocalarea.widget.ranking;

import com.youku.laifeng.cms.bizcomponent.ranklist.view.ViewFadeAnimation;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.sublocalarea.model.RankingModel;
import com.youku.crazytogether.lobby.components.home.sublocalarea.widget.LocalAreaConfig;
import com.youku.laifeng.nodekits.util.chooselocationpopwindow.MyGridView;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Desc  : 排行版控件
 */

public class RankingCardView extends RelativeLayout implements View.OnClickListener {
    /**
     * Static and transient hook shared by the class. When AndroidInstantRuntime.support accepts it
     * for a method's id, that method passes its arguments to ipc$dispatch and returns without
     * running its own body. The inner classes carry their own hooks in the same way.
     */
    private static transient IpChange $ipChange;

    private View containerView;
    private TextView titleTv;
    private TextView subTitleView;
    private MyGridView rankingGridView;

    /**
     * It reads rankingItems on each getCount and getView call. Assigning a new array and then
     * calling notifyDataSetChanged is therefore enough to redraw the grid.
     */
    private RankingGridAdapter gridAdapter;
    /**
     * These are the slots the grid draws, indexes 0 to 2. The array is null until start runs
     * initData, and while it is null getCount reports 0. updateRankingItems swaps in a whole new
     * array rather than editing this one.
     */
    private RankingModel[] rankingItems;
    /**
     * The lists are null until initData sets each one to an empty list. The request callback later
     * replaces a list only when its JSON key holds a non-empty string.
     */
    private List<RankingModel> monthList;
    private List<RankingModel> weekList;
    private List<RankingModel> dayList;

    /**
     * Holds the list shown last, one of day, week or month. openRankingPage sends it as the type
     * query value.
     */
    private String dateType = "day";
    /**
     * Index of the list to show next, where 0 is day, 1 is week and 2 is month. showNextRanking
     * wraps it back to 0 once it reaches 3, so it stays within 0 to 3.
     */
    private int currentIndex = 0;

    public RankingCardView(Context context) {
        this(context, null);
    }

    public RankingCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankingCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 开启自动轮播
     */
    public void start(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "29322")){
            change.ipc$dispatch("29322", new Object[]{this});
            return;
        }

        // The order matters. reset removes any pending rotateTask, so a second start does not run
        // two 4-second loops at once. initData must set the lists before the first rotation reads
        // them 200 ms later. If the request has not returned by then, the day list is still empty
        // and the grid keeps the blank slots from initData.
        reset();
        initData();
        loadRankingData();
        postDelayed(rotateTask, 200L);
    }

    /**
     * Reposts itself after each run, so it loops until reset removes it. If start runs at time 0,
     * the lists show at 200 ms (day), 4200 ms (week), 8200 ms (month) and 12200 ms (day again).
     */
    private Runnable rotateTask = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "29552")){
                change.ipc$dispatch("29552", new Object[]{this});
                return;
            }

            showNextRanking();
            postDelayed(rotateTask, 4000L);
        }
    };

    /**
     * 展示下一项Ranking
     */
    private void showNextRanking(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "29331")){
            change.ipc$dispatch("29331", new Object[]{this});
            return;
        }

        // currentIndex is 3 after the month list, so the next run starts over at day.
        if(currentIndex > 2){
            currentIndex = 0;
        }

        if(currentIndex == 0){
            dateType = "day";
            animateTitle("主播日榜");
            updateRankingItems(dayList);
        }

        if(currentIndex == 1){
            dateType = "week";
            animateTitle("主播周榜");
            updateRankingItems(weekList);
        }

        if(currentIndex == 2){
            dateType = "month";
            animateTitle("主播月榜");
            updateRankingItems(monthList);
        }

        currentIndex++;
    }

    /**
     * 标题动画
     */
    private void animateTitle(final String title){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "29335")){
            change.ipc$dispatch("29335", new Object[]{this, title});
            return;
        }

        // Both title and subtitle run a ViewFadeAnimation, but only the title's text is replaced.
        // That text changes 500 ms later, not at once. Nothing here ever changes the subtitle
        // text.
        ViewFadeAnimation anim = new ViewFadeAnimation(titleTv);
        ViewFadeAnimation anim2 = new ViewFadeAnimation(subTitleView);
        titleTv.startAnimation(anim);
        subTitleView.startAnimation(anim2);
        titleTv.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change, "29490")){
                    change.ipc$dispatch("29490",new Object[]{this});
                    return;
                }

                titleTv.setText(title);
            }
        }, 500L);
    }

    /**
     * 更新Grid
     */
    private void updateRankingItems(List<RankingModel> list){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "29343")){
            change.ipc$dispatch("29343", new Object[]{this, list});
            return;
        }

        // The list must not be null. Up to three leading entries go into fixed slots. An empty
        // list changes no slot; otherwise slots past the list's size show blank entries.
        if(!list.isEmpty()){
            rankingItems = RankingModel.getDefList();
            if(list.size() == 1){
                rankingItems[0] = list.get(0);
            }else if(list.size() == 2){
                rankingItems[0] = list.get(0);
                rankingItems[1] = list.get(1);
            }else{
                rankingItems[0] = list.get(0);
                rankingItems[1] = list.get(1);
                rankingItems[2] = list.get(2);
            }
        }

        // The fade runs even when an empty list left rankingItems untouched. The adapter is
        // notified 500 ms after the animation starts.
        ViewFadeAnimation anim = new ViewFadeAnimation(rankingGridView);
        rankingGridView.startAnimation(anim);
        rankingGridView.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change, "29518")){
                    change.ipc$dispatch("29518",new Object[]{this});
                    return;
                }

                gridAdapter.notifyDataSetChanged();
            }
        }, 500L);
    }

    /** 加载排行榜数据 */
    private void loadRankingData() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "29352")){
            change.ipc$dispatch("29352", new Object[]{this});
            return;
        }

        // params stays empty, and groupId is the only input, formatted into LF_RANK_REGION. The
        // view must have an Activity context, or the cast below fails. The callback writes the
        // lists but does not redraw, so new data appears only when the rotation next reaches each
        // list.
        HashMap<String,String> params = new HashMap<>();
        String url = String.format(RestAPI.getInstance().LF_RANK_REGION, LocalAreaConfig.groupId);
        LFHttpClient.getInstance().getAsync((Activity) getContext(), url, params, new LFHttpClient.RequestListener<String>() {
            private static transient IpChange $ipChange;

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change, "29423")){
                    change.ipc$dispatch("29423",new Object[]{this,response});
                    return;
                }

                // A failed response changes nothing. Each key is handled on its own: a response
                // carrying only week still updates weekList and keeps the other two lists.
                if (response.isSuccess()) {
                    JSONObject jsonObject = JSON.parseObject(response.responseData);
                    if (jsonObject == null) return;
                    String day = jsonObject.getString("day");
                    if (!TextUtils.isEmpty(day)) {
                        dayList = FastJsonTools.deserializeList(day, RankingModel.class);
                    }
                    String week = jsonObject.getString("week");
                    if (!TextUtils.isEmpty(week)) {
                        weekList = FastJsonTools.deserializeList(week, RankingModel.class);
                    }
                    String month = jsonObject.getString("month");
                    if (!TextUtils.isEmpty(month)) {
                        monthList = FastJsonTools.deserializeList(month, RankingModel.class);
                    }
                    LogUtil.i("RankingCardView", "榜单数据已刷新");
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change, "29439")){
                    change.ipc$dispatch("29439",new Object[]{this,response});
                    return;
                }

                // The response may be null here. Both branches only log, so the lists keep
                // whatever initData or an earlier success left in them.
                if (response == null) {
                    LogUtil.e("RankingCardView", "获取榜单信息失败");
                } else {
                    LogUtil.e("RankingCardView", response.responseMessage);
                }
            }
        });
    }

    /** 数据初始化 */
    private void initData() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "29362")){
            change.ipc$dispatch("29362", new Object[]{this});
            return;
        }

        // The grid draws its three slots from blank entries until a non-empty list is shown.
        rankingItems = RankingModel.getDefList();
        weekList = new ArrayList<>();
        monthList = new ArrayList<>();
        dayList = new ArrayList<>();
    }

    /** 控件初始化 */
    private void initView(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "29368")){
            change.ipc$dispatch("29368", new Object[]{this});
            return;
        }

        // With this view as root, the inflated layout is attached to it, so the findViewById calls
        // below search it. gridAdapter is created once here.
        LayoutInflater.from(getContext()).inflate(R.layout.lf_layout_localarea_ranking, this);
        containerView = findViewById(R.id.containerLayout);
        containerView.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.titleTv);
        subTitleView = (TextView) findViewById(R.id.subTitleTv);
        rankingGridView = (MyGridView) findViewById(R.id.rankingGv);
        rankingGridView.setAdapter(gridAdapter = new RankingGridAdapter());
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "29376")){
            change.ipc$dispatch("29376", new Object[]{this, v});
            return;
        }

        // Only clicks on the container count here. Each avatar in the grid has its own listener
        // that calls openRankingPage directly.
        if(v.getId() == containerView.getId()){
            openRankingPage();
        }
    }

    /** 打开地区榜单 */
    private void openRankingPage(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "29384")){
            change.ipc$dispatch("29384", new Object[]{this});
            return;
        }

        // With no network, only a toast is shown: no click is reported and no event is posted.
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            ToastUtil.showToast(getContext(), "网络连接失败，请稍后重试");
            return;
        }

        // currentIndex is one past the list on screen, e.g. 1 while the day list shows, so 1 is
        // reported.
        UTManager.LocalArea.clickRanking(currentIndex);
        String channelId = LocalAreaConfig.groupId;

        // groupId and dateType go in as query values, so groupId 12 after the week list shows
        // gives groupId=12&type=week.
        String url = "http://m.liveshow.example/weex/cityrank?groupId=" + channelId + "&type=" + dateType;

        String weexUrl = WeexBundleManager.getInstance().getWeexUrl("http://m.liveshow.example/weex/cityrank");

        String title = WeexBundleManager.getInstance().getTitle("http://m.liveshow.example/weex/cityrank");

        HashMap<String, String> params;
        if (Utils.isNull(weexUrl)) {
            params = new HashMap<>();
            params.put("url", url);
            params.put("isHideTitle", String.valueOf(true));
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview", params));
        } else {
            params = new HashMap<>();
            params.put("url", (weexUrl + "?groupId=" + channelId + "&type=" + dateType));
            params.put("h5", url);
            params.put("title", title);
            params.put("isHideTitle", String.valueOf(true));
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", params));
        }
    }

    public void reset(){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "29395")){
            change.ipc$dispatch("29395", new Object[]{this});
            return;
        }

        // The loop ends here because rotateTask only continues by reposting itself. The lists and
        // rankingItems are kept, and a request already in flight is not cancelled.
        removeCallbacks(rotateTask);
        currentIndex = 0;
        dateType = "day";
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "29400")){
            change.ipc$dispatch("29400", new Object[]{this});
            return;
        }

        super.onDetachedFromWindow();
        reset();
    }

    /**
     * Draws one 30 dp square ImageView per slot, with 1 dp padding, a header background chosen by
     * position and a round avatar loaded from faceUrl.
     */
    public class RankingGridAdapter extends BaseAdapter {
        private static transient IpChange $ipChange;

        private RankingGridAdapter() {
        }

        @Override
        public int getCount() {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "29600")){
                return (Integer) change.ipc$dispatch("29600", new Object[]{this});
            }

            return rankingItems == null ? 0 : rankingItems.length;
        }

        @Override
        public Object getItem(int position) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "29610")){
                return change.ipc$dispatch("29610", new Object[]{this, position});
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "29622")){
                return (Long) change.ipc$dispatch("29622", new Object[]{this, position});
            }

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "29635")){
                return (View) change.ipc$dispatch("29635", new Object[]{this, position, convertView, parent});
            }

            // convertView is never reused. Each call builds a new ImageView and a new click
            // listener, and tapping an avatar opens the ranking page just as the container does.
            ImageView view = new ImageView(getContext());
            view.setBackgroundResource(getHeaderBackground(position));
            view.setPadding(UIUtil.dip2px(1), UIUtil.dip2px(1), UIUtil.dip2px(1), UIUtil.dip2px(1));
            view.setOnClickListener(new OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if(AndroidInstantRuntime.support(change, "29469")){
                        change.ipc$dispatch("29469",new Object[]{this,v});
                        return;
                    }

                    openRankingPage();
                }
            });
            view.setLayoutParams(new AbsListView.LayoutParams(UIUtil.dip2px(30), UIUtil.dip2px(30)));
            // Blank slots from getDefList are not null, so the loader is still called for them
            // with a null faceUrl. Only a null slot skips the call.
            if(rankingItems[position] != null){
                ImageLoader.getInstance().displayImage(rankingItems[position].faceUrl,
                        view, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
            }

            return view;
        }

        private int getHeaderBackground(int position) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "29651")){
                return (Integer) change.ipc$dispatch("29651", new Object[]{this, position});
            }

            // Positions 0 to 2 map to the three header drawables. Any other position returns 0,
            // which setBackgroundResource treats as no background.
            switch (position){
                case 0:
                    return R.drawable.lf_localarea_header1;
                case 1:
                    return R.drawable.lf_localarea_header2;
                case 2:
                    return R.drawable.lf_localarea_header3;
                default:
                    return 0;
            }
        }
    }

}
