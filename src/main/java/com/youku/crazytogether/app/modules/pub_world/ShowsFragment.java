/*
 * Shows a paged, two-column list for the mpId passed in the arguments, built from notice, live and
 * program entries. onCreateView binds the views, sets up the adapter and grid, and asks for page
 * 1. loadShows sends each request with a mapper and a subscriber that both receive this fragment.
 * parseResponse turns a reply body into typed MultShowsBean rows in the shows list, which the
 * adapter shares. pageNo and hasNext carry paging state from one reply to the next, and onLoadMore
 * uses them to ask for the following page.
 */
package com.youku.crazytogether.app.modules.pub_world;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.crazytogether.app.modules.pub_world.adapter.MultItemAdapter;
import com.youku.crazytogether.app.modules.pub_world.bean.ItemLive;
import com.youku.laifeng.lib.someonepagewidget.publicnumberpage.model.ItemNotice;
import com.youku.crazytogether.app.modules.pub_world.bean.MultShowsBean;
import com.youku.crazytogether.app.modules.pub_world.bean.ProgramResult;
import com.youku.crazytogether.app.modules.pub_world.bean.ShowsInfoBean;
import com.youku.crazytogether.app.modules.ugc.fragment.BaseDynamicFragment;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ShowsFragment extends BaseDynamicFragment implements LoadMoreListener {
    @Bind(R.id.id_stickynavlayout_innerscrollview)
    RecyclerView rv_shows;
    @Bind(R.id.vs_no_net)
    ViewStub vs_NoNet;
    @Bind(R.id.vs_nothing)
    ViewStub vs_nothing;

    /**
     * Holds every request subscription and is also given to the adapter; onDestroyView and
     * onDestroy clear it, so pending replies are no longer delivered.
     */
    private CompositeSubscription subscriptions;
    /**
     * The adapter gets this list as its data; parseResponse appends to it, and a page-1 reply
     * empties it first.
     */
    private List<MultShowsBean> shows;
    MultItemAdapter adapter;
    GridLayoutManager layoutManager;

    private int mpId;
    /**
     * The page number the last reply reported; onLoadMore asks for pageNo + 1.
     */
    private int pageNo = 1;
    /**
     * Becomes false when a reply reports no next page, or when a successful reply has no data
     * while rows are already shown; while it is false, loadShows sends nothing.
     */
    private boolean hasNext = true;
    /**
     * Time of the last accepted load-more, in milliseconds; starting at 0 lets the first call
     * through.
     */
    private long lastLoadTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs an arguments Bundle; if the "mpId" key is missing, this gives 0.
        mpId = getArguments().getInt("mpId");

        subscriptions = new CompositeSubscription();
        shows = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.shows_recycler_view, parent, false);
        ButterKnife.bind(this, view);

        // Without a network the no-network stub is shown, but the setup and the first request
        // still go ahead.
        if (!NetWorkUtil.isNetworkConnected(getActivity().getApplicationContext())) {
            showNoNetView();
        }

        adapter = new MultItemAdapter(getActivity(), shows, this, mpId);
        adapter.setSubscriptions(subscriptions);
        rv_shows.setClipChildren(true);
        // Bottom padding of 150 dp plus 50 dp, which is 200 dp converted to pixels.
        rv_shows.setPadding(0, 0, 0, ViewUtils.dpToPx(150) + ViewUtils.dpToPx(50));
        rv_shows.setAdapter(adapter);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        if (rv_shows != null)
            layoutManager.setSpanSizeLookup(new ShowsSpanSizeLookup(this));
        rv_shows.setLayoutManager(layoutManager);

        loadShows(mpId, -1, 1);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // clear() unsubscribes pending requests but leaves the composite usable, so requests made
        // after the view is rebuilt can still be added.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }
    }

    public void loadShows(int mpId, int lid, int pno) {
        if (hasNext) {
            LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
            // A page number of 0 is sent as page 1.
            pno = pno == 0 ? 1 : pno;
            params.put("pageNo", pno);
            params.put("mpId", mpId);
            params.put("lid",  lid);

            // With subscribeOn(io), the request and the mapping run off the main thread, and the
            // subscriber is called on the main thread.
            subscriptions.add(ShowsRequest.request(getActivity(), ApiUrls.getInstance().showsListUrl, params.build())
                    .map(new ShowsResultMapper(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ShowsSubscriber(this))
                    );
        }
    }

    void parseResponse(String response) {
        // Expects a "response" object that holds a string "code" and a "data" object, which is
        // parsed into ShowsInfoBean.
        Map<String, Map<String, Object>> jsonMap = (Map) JSON.parse(response);
        Map<String, Object> Map = jsonMap.get("response");

        String code = (String) Map.get("code");
        ShowsInfoBean showInfo = JSON.parseObject(Map.get("data").toString(), ShowsInfoBean.class);


        // at least one list present, and not all of them empty
        boolean hasData = code.equals("SUCCESS")
                && (showInfo.getLive() == null || showInfo.getLive().size() != 0
                        || showInfo.getNotice() == null || showInfo.getNotice().size() != 0
                        || showInfo.getProgram() == null || showInfo.getProgram().size() != 0)
                && (showInfo.getLive() != null || showInfo.getNotice() != null || showInfo.getProgram() != null);


        // hasData is false if code is not SUCCESS, if all three lists are null, or if none is null
        // and all are empty. For example, an empty live list with notice and program both null
        // still counts as data.
        if (!hasData) {
            // If there are no rows yet, the empty view is shown. If rows exist, only a SUCCESS
            // reply ends paging; any other code leaves hasNext as it is.
            if (shows.isEmpty()) {
                this.showEmptyView();
            } else if (code.equals("SUCCESS")) {
                hasNext = false;
            }
            return;
        }


        // A page-1 reply replaces the earlier rows, so a reload does not append duplicates.
        pageNo = showInfo.getPageNo();
        if (pageNo == 1) {
            shows.clear();
        }

        // Rows in a page come in this order: all notices in one type-1 row, then one type-2 row
        // per live item, then one type-3 row per program item.
        ArrayList<ItemNotice> noticeList = showInfo.getNotice();
        if (noticeList != null && noticeList.size() > 0) {
            MultShowsBean multShowsBean = new MultShowsBean();
            multShowsBean.setNotices(noticeList);
            multShowsBean.setShowsType(1);
            shows.add(multShowsBean);
        }

        List<ItemLive> liveList = showInfo.getLive();
        if (liveList != null && liveList.size() > 0) {
            for (ItemLive liveItem : liveList) {
                MultShowsBean multShowsBean = new MultShowsBean();
                multShowsBean.setLive(liveItem);
                multShowsBean.setShowsType(2);
                shows.add(multShowsBean);
            }
        }

        if (showInfo.getProgram() != null) {
            for (ProgramResult programItem : showInfo.getProgram()) {
                MultShowsBean multShowsBean = new MultShowsBean();
                multShowsBean.setProgramResult(programItem);
                multShowsBean.setShowsType(3);
                shows.add(multShowsBean);
            }
        }

        hasNext = showInfo.isHasNext();
        // The last page gets one extra type-6 row after its items.
        if (!hasNext) {
            MultShowsBean multShowsBean = new MultShowsBean();
            multShowsBean.setShowsType(6);
            shows.add(multShowsBean);
        }

        // GONE on the stub hides the empty view if it was inflated; the adapter then receives the
        // whole list.
        rv_shows.setVisibility(View.VISIBLE);
        vs_nothing.setVisibility(View.GONE);
        adapter.setData(shows);
    }

    @Override
    public void onShow(){
        super.onShow();
        // onShow and onHide both reload page 1.
        reloadFirstPage();
    }

    @Override
    public void onHide(){
        super.onHide();
        reloadFirstPage();
    }


    public void reloadFirstPage() {
        // This goes through loadShows, so nothing is sent once hasNext is false.
        loadShows(mpId, -1, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.clear();
        }

        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onLoadMore() {
        long curTime = System.currentTimeMillis();
        // Allows one request per second. With lastLoadTime at 5000, a call at 5800 is ignored and
        // a call at 6100 is accepted. The adapter's last id is passed as lid.
        if (curTime - lastLoadTime > 1000 && hasNext) {
            loadShows(mpId, adapter.getLastSId(), pageNo + 1);
            lastLoadTime = curTime;
        }
    }

    private void showNoNetView() {
        // A ViewStub inflates only once; a second inflate throws, the exception is swallowed here,
        // and the views stay as they are.
        try {
            LinearLayout ll_error = (LinearLayout) vs_NoNet.inflate();
            Button btn_error = (Button) ll_error.findViewById(R.id.btn_retry);
            btn_error.setVisibility(View.INVISIBLE);
            rv_shows.setVisibility(View.GONE);
            vs_nothing.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    private void showEmptyView() {
        try {
            LinearLayout ll_empty = (LinearLayout) vs_nothing.inflate();
            TextView textLoadEmpty = (TextView) ll_empty.findViewById(R.id.textLoadEmpty);
            textLoadEmpty.setText("这个页面还没有内容哦");
            rv_shows.setVisibility(View.GONE);
            vs_NoNet.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }
}
