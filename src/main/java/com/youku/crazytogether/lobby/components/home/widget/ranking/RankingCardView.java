/*
 * Shows a card that cycles through the day, week and month anchor rankings, flipping its title and
 * a grid of avatars with Rotate3D, and opens a ranking page when tapped. start() cancels any
 * running cycle, swaps in empty lists and the default array from RankingModel.getDefList(), sends
 * one asynchronous request for the checked area, and schedules the first flip after 200 ms. The
 * response only replaces the three lists; each board appears once the 4000 ms cycle next reaches
 * it. reset(), also run on detach, stops the cycle, and the board last shown sets the type passed
 * to the ranking page.
 */
package com.youku.crazytogether.lobby.components.home.widget.ranking;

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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.model.RankingModel;
import com.youku.crazytogether.lobby.components.home.widget.LocalCityPanel;
import com.youku.crazytogether.lobby.components.home.widget.MyGridView;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.weex.utils.OrangeServerAPIUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingCardView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "RankingCardView";
    /**
     * Positions in the day, week, month cycle that rolling() steps through; the matching TYPE_
     * strings are both the JSON keys read from the response and the type sent to the ranking page.
     */
    private static final int INDEX_RANKING_DAY = 0;
    private static final int INDEX_RANKING_WEEK = 1;
    private static final int INDEX_RANKING_MONTH = 2;
    private static final String TYPE_RANKING_DAY = "day";
    private static final String TYPE_RANKING_WEEK = "week";
    private static final String TYPE_RANKING_MONTH = "month";

    private TextView titleTv;
    private TextView subTitleTv;
    private MyGridView rankingGv;

    private View containerLayout;

    private MyAdapter mAdapter;

    /**
     * Index of the board the next rolling() call will show, not the one on screen, since rolling()
     * increments it after use; values above 2 wrap back to 0.
     */
    private int currentIndex = 0;
    /**
     * Type of the board shown last; toRankingPage() passes it as the type query parameter.
     */
    private String currentType = TYPE_RANKING_DAY;
    /**
     * Backs the grid: the adapter's count is this array's length, and null slots render as empty
     * image views.
     */
    private RankingModel[] mRankingList;

    /**
     * Replaced by reqData() when the response carries the matching key; initData() sets them to
     * empty lists so updateHeader() has a list before any response arrives.
     */
    private List<RankingModel> mDayList;
    private List<RankingModel> mWeekList;
    private List<RankingModel> mMonthList;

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
     * Calling reset() first removes any pending rotation, so a second start() does not run two
     * cycles side by side. If the response has not arrived by the first flip at 200 ms, the day
     * board shows the default array.
     */
    public void start() {
        reset();
        initData();
        reqData();
        postDelayed(mRollingRunnable, 200);
    }

    /**
     * Reposts itself every 4000 ms after each flip; only removeCallbacks() in reset() ends the
     * loop.
     */
    private Runnable mRollingRunnable = new Runnable() {
        @Override
        public void run() {
            rolling();
            postDelayed(mRollingRunnable, 4000);
        }
    };

    /**
     * Example: with currentIndex at 3 after the month board, it wraps to 0, sets the day title and
     * list, and leaves currentIndex at 1 for the next call.
     */
    private void rolling() {
        if (currentIndex > 2) {
            currentIndex = 0;
        }

        if (currentIndex == INDEX_RANKING_DAY) {
            currentType = TYPE_RANKING_DAY;
            updateTitle("主播日榜");
            updateHeader(mDayList);
        }

        if (currentIndex == INDEX_RANKING_WEEK) {
            currentType = TYPE_RANKING_WEEK;
            updateTitle("主播周榜");
            updateHeader(mWeekList);
        }

        if (currentIndex == INDEX_RANKING_MONTH) {
            currentType = TYPE_RANKING_MONTH;
            updateTitle("主播月榜");
            updateHeader(mMonthList);

        }

        currentIndex++;
    }

    /**
     * The text is swapped 500 ms after the flips start, about half of Rotate3D's 1000 ms run,
     * where the view is edge-on at 270 degrees, so the change is hidden. The subtitle flips as
     * well but keeps its text.
     */
    private void updateTitle(final String title) {
        Rotate3D titleAnim = new Rotate3D(titleTv);
        Rotate3D subTitleAnim = new Rotate3D(subTitleTv);
        titleTv.startAnimation(titleAnim);
        subTitleTv.startAnimation(subTitleAnim);

        titleTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleTv.setText(title);
            }
        }, 500);
    }

    /**
     * Copies at most the first three entries into mRankingList, so that array must hold at least
     * three slots. An empty list leaves every slot as it was. A list of one or two entries fills
     * those slots, and later slots show blank entries. The list must not be null, which
     * initData() ensures.
     */
    private void updateHeader(List<RankingModel> list) {
        if (!list.isEmpty()) {
            // A fresh default array per board, so slots from the previous board are not carried
            // into a shorter list.
            mRankingList = RankingModel.getDefList();
            if (list.size() == 1) {
                mRankingList[0] = list.get(0);
            } else if (list.size() == 2) {
                mRankingList[0] = list.get(0);
                mRankingList[1] = list.get(1);
            } else {
                mRankingList[0] = list.get(0);
                mRankingList[1] = list.get(1);
                mRankingList[2] = list.get(2);
            }
        }

        // The adapter refresh waits 500 ms, like the title, so the new avatars are drawn around
        // the midpoint of the grid's flip.
        Rotate3D headerAnim = new Rotate3D(rankingGv);
        rankingGv.startAnimation(headerAnim);

        rankingGv.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        }, 500);
    }

    /**
     * The area code from LocalCityPanel is formatted into the region ranking URL, and no query
     * parameters are sent. The context is cast to Activity, so this view must be inflated with an
     * Activity context or the cast throws.
     */
    @SuppressWarnings("unchecked")
    private void reqData() {
        Map<String, String> params = new HashMap<String, String>();

        String url = String.format(RestAPI.getInstance().LF_RANK_REGION,
                LocalCityPanel.CHECKED_AREA_CODE);

        LFHttpClient.getInstance().getAsync((Activity) getContext(), url, params, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response.isSuccess()) {

                    // Each of the day, week and month keys is read as a string; a missing or empty
                    // key keeps the list already held, so a partial response updates only the
                    // boards it carries.
                    JSONObject jo = JSON.parseObject(response.responseData);
                    if (jo != null) {
                        String day = jo.getString(TYPE_RANKING_DAY);
                        if (!TextUtils.isEmpty(day)) {
                            mDayList = FastJsonTools.deserializeList(day, RankingModel.class);
                        }


                        String week = jo.getString(TYPE_RANKING_WEEK);
                        if (!TextUtils.isEmpty(week)) {
                            mWeekList = FastJsonTools.deserializeList(week, RankingModel.class);
                        }

                        String month = jo.getString(TYPE_RANKING_MONTH);
                        if (!TextUtils.isEmpty(month)) {
                            mMonthList = FastJsonTools.deserializeList(month, RankingModel.class);
                        }


                        MyLog.i(TAG, "榜单数据已刷新");
                    }

                }
            }

            // Failure is only logged; the lists keep their empty contents and the cycle goes on
            // showing the default array.
            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                if (response == null) {
                    MyLog.e(TAG, "获取榜单信息失败");
                } else {
                    MyLog.e(TAG, response.responseMessage);
                }

            }
        });
    }

    /**
     * Runs on every start(), so data from an earlier round is dropped before the new request is
     * sent.
     */
    private void initData() {
        mRankingList = RankingModel.getDefList();

        mWeekList = new ArrayList<RankingModel>();
        mMonthList = new ArrayList<RankingModel>();
        mDayList = new ArrayList<RankingModel>();
    }

    /**
     * Runs from the constructor, before any start(); mRankingList is still null then, which is why
     * getCount() returns 0 until initData() runs.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lf_layout_localarea_ranking, this);
        containerLayout = findViewById(R.id.containerLayout);
        containerLayout.setOnClickListener(this);

        titleTv = (TextView) findViewById(R.id.titleTv);
        subTitleTv = (TextView) findViewById(R.id.subTitleTv);

        rankingGv = (MyGridView) findViewById(R.id.rankingGv);
        rankingGv.setAdapter(mAdapter = new MyAdapter());
    }

    /**
     * Only the container is handled here; grid cells open the same page through their own listener
     * set in getView().
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == containerLayout.getId()) {
            toRankingPage();
        }
    }

    /**
     * Without a network only a toast is shown. Otherwise the address comes from the Orange config
     * for the cityrank page: with none, the H5 URL opens in the webview route; with one, the weex
     * route gets that address plus the same groupId and type, and the H5 URL rides along as h5Url.
     * Example: area code 12 on the week board gives the query ?groupId=12&type=week.
     */
    private void toRankingPage() {
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            ToastUtil.showToast(getContext(), "网络连接失败，请稍后重试");
        } else {
            UTManager.HOME_LOCAL_AREA.page_garbeto_city_ranking();

            String groupId = LocalCityPanel.CHECKED_AREA_CODE;
            String type = currentType;
            String h5Url = "http://m.video-host.example/weex/cityrank?groupId=" + groupId + "&type=" + type;
            String url = OrangeServerAPIUtil.getInstance().getOrangeServerAddress("http://m.video-host.example/weex/cityrank");
            String title = OrangeServerAPIUtil.getInstance().getOrangeServerTitle("http://m.video-host.example/weex/cityrank");

            HashMap<String, String> map = new HashMap<String, String>();

            if (Utils.isNull(url)) {
                map.put("url", h5Url);
                map.put("isHideTitle", String.valueOf(true));
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview", map));
            } else {
                map.put("url", url + "?groupId=" + groupId + "&type=" + type);
                map.put("h5Url", h5Url);
                map.put("title", title);
                map.put("isHideTitle", String.valueOf(true));
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", map));
            }
        }
    }


    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mRankingList == null ? 0 : mRankingList.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new 40 dp square view is built on every call and the recycled view is ignored, so
            // each cell also gets its own click listener.
            ImageView iv = new ImageView(getContext());
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toRankingPage();
                }
            });

            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(UIUtil.dip2px(40), UIUtil.dip2px(40));
            iv.setLayoutParams(lp);

            if (mRankingList[position] != null) {
                ImageLoader.getInstance().displayImage(mRankingList[position].faceUrl, iv,
                        LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon());
            }

            return iv;
        }
    }

    /**
     * Cancels the pending flip; the index and type rewind only for the next start(), while the
     * views on screen stay as they are.
     */
    public void reset() {
        removeCallbacks(mRollingRunnable);
        currentIndex = 0;// 下次重新开始
        currentType = TYPE_RANKING_DAY;// 下次重新开始
    }


    /**
     * Stops the self-posting runnable once the card leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
    }

}
