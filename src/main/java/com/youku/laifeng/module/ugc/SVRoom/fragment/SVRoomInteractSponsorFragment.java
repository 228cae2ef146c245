/*
 * Shows a short-video room's sponsor list as one top-list row followed by paged sponsor rows. Each
 * requestPage starts two fetches: requsetListUrl loads the top list into sponsorlist, and the
 * paged list comes back through parseResponse into sponsors. Both set a success flag and post to
 * mHandler, which calls updateAdapterData to rebuild mDataList from those two shared lists.
 * onEventMainThread adds the current user's sponsorship locally, updating the top row, inserting a
 * row and reposting the count event. release unregisters the fragment from EventBus.
 */
package com.youku.laifeng.module.ugc.SVRoom.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.badoo.mobile.util.WeakHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.commonwidget.base.fragment.BasePullRefreshListViewFragment;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.module.ugc.SVRoom.R;
import com.youku.laifeng.module.ugc.SVRoom.activity.SVRoomActivity;
import com.youku.laifeng.module.ugc.SVRoom.adapter.InteractSponsorAdapter;
import com.youku.laifeng.module.ugc.SVRoom.event.SVEvents;
import com.youku.laifeng.module.ugc.SVRoom.model.SponsorListBean;
import com.youku.laifeng.module.ugc.SVRoom.util.SVRoomUtil;
import com.youku.laifeng.module.ugc.SVRoom.widget.SVDetailSponsorListLayout;
import com.youku.laifeng.pulltorefresh.Mode;
import com.youku.laifeng.ugc.detailHead.model.DynamicsItemModel;
import com.youku.laifeng.ugc.model.Sponsor;
import com.youku.laifeng.ugc.util.FanWallShowUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SVRoomInteractSponsorFragment extends BasePullRefreshListViewFragment<SponsorListBean> {

    /**
     * Keyed by sponsor id across all loaded pages so a sponsor repeated by the server is added to
     * sponsors once; cleared by refreshData.
     */
    private Map<String, Sponsor> mSponsorMap = new HashMap<>();
    /**
     * Paging cursor sent as "lid": the id of the last item of the latest page, reset to "-1" by
     * refreshData to ask for the first page.
     */
    private String mLid = "-1";
    private boolean sponsorlistIsSuccess = false;
    private boolean sponsorsIsSuccess = false;
    private InteractSponsorAdapter mAdapter;
    private FrameLayout sponsorFrameLayout;
    private DynamicsItemModel mSVRoomInfo;
    private long mBid;
    private boolean mHasNext;
    /**
     * sponsorlist is replaced on each top-list fetch, while sponsors grows with every page until
     * refreshData clears it.
     */
    List<Sponsor> sponsorlist = new ArrayList<>();
    List<Sponsor> sponsors = new ArrayList<>();
    /**
     * These two values serve both as handler message codes and as SponsorListBean types: 0 marks
     * the top-list row and 1 marks a single sponsor row.
     */
    private final int TYPE_MESSAGE_LIST = 0;
    private final int TYPE_MESSAGE_SPONSOR_LIST = 1;
    /**
     * Starts at 0 and is only raised by onEventMainThread, so the title counts sponsorships made
     * in this fragment's lifetime.
     */
    private long mSponsorNumber = 0;
    /**
     * getTitle checks this because getString needs the fragment attached to a context.
     */
    private boolean mAttached = false;
    /**
     * Gates updateAdapterData on the success flags, whichever request finishes last. Page 1 needs both
     * flags and resets both. Later pages need only sponsorsIsSuccess, so the top list never blocks
     * paging. If the top-list request fails, page 1 is shown with whatever top list is held.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int type = msg.what;
            switch (type) {
                case TYPE_MESSAGE_LIST:
                case TYPE_MESSAGE_SPONSOR_LIST:
                    if (mPageIndex == 1 && sponsorlistIsSuccess && sponsorsIsSuccess) {
                        updateAdapterData();
                        sponsorlistIsSuccess = false;
                        sponsorsIsSuccess = false;
                    } else if (mPageIndex != 1 && sponsorsIsSuccess) {
                        updateAdapterData();
                        sponsorsIsSuccess = false;
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAttached = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the host activity, which is available here because onCreate runs after onAttach.
        mSVRoomInfo = SVRoomUtil.getSVRoomActivity(getActivity()).getRoomInfo();
        mBid = SVRoomUtil.getSVRoomActivity(getActivity()).getBusinessId();
        // The room's model holds no sponsor count, so getTitle starts from 0. The event lets
        // listeners redraw the title.
        EventBus.getDefault().post(new SVEvents.SponsorNumberChangedEvent());
    }

    /**
     * Resets the cursor and the dedup map together, so the next page is fetched from the start and
     * none of its sponsors is treated as a duplicate. sponsorlist is kept until a new top list
     * arrives.
     */
    public void refreshData(){
        mLid = "-1";
        mSponsorMap.clear();
        sponsors.clear();
        requsetListUrl();
        requestData(true);
    }
    private void requsetListUrl() {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("bid", mBid).add("type", mSVRoomInfo.dataType);
        LFHttpClient.getInstance().getAsync(getActivity(), RestAPI.getInstance().LF_SVROOM_SPONSOR_LIST_URL, builder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                try {
                    // Any other response code sets no flag and posts nothing.
                    if ("SUCCESS".equals(okHttpResponse.responseCode)) {
                        // Cleared only after a successful response, so a failed request leaves the
                        // last top list in place.
                        sponsorlist.clear();
                        JSONArray jsonArray = new JSONObject(okHttpResponse.responseBody).optJSONObject("response").optJSONObject("data").optJSONArray("items");
                        for (int i = 0, l = jsonArray.length(); i < l; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Sponsor sponsor = new Sponsor(jsonObject);
                            sponsorlist.add(sponsor);
                        }
                        sponsorlistIsSuccess = true;
                        mHandler.sendEmptyMessage(TYPE_MESSAGE_SPONSOR_LIST);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The flag is still set so page 1 is not held back; sponsorlist may keep the
                    // items parsed before the error.
                    sponsorlistIsSuccess = true;
                    mHandler.sendEmptyMessage(TYPE_MESSAGE_SPONSOR_LIST);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                // A network failure also opens the gate, so the paged list is shown even without a
                // fresh top list.
                sponsorlistIsSuccess = true;
                mHandler.sendEmptyMessage(TYPE_MESSAGE_SPONSOR_LIST);
            }
        });
    }

    @Override
    protected int getEmptyLayoutResId() {
        return R.layout.lf_fragment_svroom_sponsor_empty;
    }

    @Override
    protected List<SponsorListBean> parseResponse(LFHttpClient.OkHttpResponse<String> response) {
        List<SponsorListBean> sponsorListBeans = new ArrayList<>();
        JSONArray jsonArray;
        try {
            JSONObject data = new JSONObject(response.responseBody).optJSONObject("response").optJSONObject("data");
            jsonArray = data.optJSONArray("items");
            mHasNext = data.optBoolean("hasNext");

            for (int i = 0, l = jsonArray.length(); i < l; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Sponsor sponsor = new Sponsor(jsonObject);
                String id = sponsor.id;
                // A repeated id keeps its first copy. For example, if page 2 returns id "42"
                // already seen on page 1, no row is added.
                if (!mSponsorMap.containsKey(id)) {
                    mSponsorMap.put(id, sponsor);
                    sponsors.add(sponsor);
                }
                // The cursor takes the last item's id even when that item was a duplicate. An
                // empty page leaves mLid unchanged.
                if (i == l - 1) {
                    mLid = id;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set even after a JSON error, so the gate opens with whatever items were parsed before
        // the error.
        sponsorsIsSuccess = true;
        // Sent through the handler so updateAdapterData runs after this method returns, not inside it.
        mHandler.sendEmptyMessageDelayed(TYPE_MESSAGE_LIST, 10);
        // The single returned bean wraps the live sponsorlist itself, not a copy.
        sponsorListBeans.add(new SponsorListBean(sponsorlist, TYPE_MESSAGE_LIST));
        return sponsorListBeans;
    }

    @Override
    protected int getCacheType() {
        return -1;
    }

    @Override
    protected BaseListAdapter<SponsorListBean> createAdapter() {
        // dataType is held as a string on the room model and parsed to an int for the adapter.
        mAdapter = new InteractSponsorAdapter(getActivity(), mBid, NumberUtil.parse2Int(mSVRoomInfo.dataType));
        return mAdapter;
    }

    @Override
    protected boolean hasMoreData() {
        return mHasNext;
    }

    @Override
    protected void requestPage(LFHttpClient.RequestListener<String> requestListener) {
        //拉取最感谢榜
        requsetListUrl();
        //拉取助力列表
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        // lid is the cursor from the previous parseResponse, or "-1" for the first page.
        builder.add("lid", mLid)
                .add("bid", mBid)
                .add("type", mSVRoomInfo.dataType)
                .add("aid", mSVRoomInfo.pubYid);
        LFHttpClient.getInstance().getAsync(getActivity(), RestAPI.getInstance().LF_DYNAMIC_SPONSOR_LIST, builder.build(), requestListener);
    }

    public static SVRoomInteractSponsorFragment newInstance(DynamicsItemModel svRoomInfo) {
        SVRoomInteractSponsorFragment fragment = new SVRoomInteractSponsorFragment();
        Bundle args = new Bundle();
        // onCreate reads room info and business id from the host activity, not from this argument.
        args.putSerializable("key_sv_room_info", svRoomInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lf_fragment_svroom_sponsor;
    }

    @Override
    protected void initView2(View rootView, Bundle savedInstanceState) {
        super.initView2(rootView, savedInstanceState);

        sponsorFrameLayout = (FrameLayout) rootView.findViewById(R.id.sponsorFrameLayout);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected Mode getPullMode() {
        // Pull-to-refresh is off, so new pages load only by scrolling, as isScrollLoadEnabled
        // allows.
        return Mode.DISABLED;
    }

    @Override
    protected boolean isScrollLoadEnabled() {
        return true;
    }

    @Override
    protected void setViewVisible(View emptyView, boolean isRequestFailed) {
    }

    @Override
    protected void bindListView(SmartRefreshLayout mSmartRefreshLayout, ListView mListView) {
    }

    @Override
    protected boolean isTouchAllowed() {
        // The first page is shown by updateAdapterData through the handler gate, not by the base
        // class.
        return false;
    }

    @Override
    protected void updateAdapterData() {
        if (mDataList == null) return;
        // The list is rebuilt from scratch each time, and both branches re-add every entry in
        // sponsors because sponsors accumulates. For example, pages of 20 and 15 give 35 sponsor
        // rows after page 2.
        mDataList.clear();

        if (mPageIndex == 1) {
            List<SponsorListBean> list = new ArrayList<>();
            for (Sponsor s : sponsors) {
                SponsorListBean spon = new SponsorListBean(s, TYPE_MESSAGE_SPONSOR_LIST);
                list.add(spon);
            }
            mDataList.addAll(list);
            // Copied so the row does not share the list that requsetListUrl clears and refills.
            List<Sponsor> sponsorCopy = new ArrayList<>();
            for(Sponsor sp:sponsorlist){
                sponsorCopy.add(sp);
            }
            SponsorListBean sponsorListBean = new SponsorListBean(sponsorCopy,TYPE_MESSAGE_LIST);
            // Placed at index 0 so the top list comes before the sponsor rows; onEventMainThread
            // relies on this by inserting new rows at position 1.
            mDataList.add(0, sponsorListBean);

            mAdapter.setOnAnimationFramLayout(new InteractSponsorAdapter.AnimationFramLayoutListener() {
                @Override
                public void onAnimationFramLayout(SVDetailSponsorListLayout mDynamicDetailSponsorListLayout) {
                    // The cast assumes the host activity is an SVRoomActivity; it supplies the
                    // activity's sponsor animation frame, while sponsorFrameLayout comes from this
                    // fragment's layout.
                    mDynamicDetailSponsorListLayout.setEvensendFrameLayout(((SVRoomActivity) getActivity()).getmSponsorAnimFrameLayout());
                    mDynamicDetailSponsorListLayout.setFrameLayout(sponsorFrameLayout);
                }
            });
        } else {
            // Later pages rebuild only sponsor rows from sponsors, with no top-list row added.
            List<SponsorListBean> list = new ArrayList<>();
            for (Sponsor s : sponsors) {
                SponsorListBean spon = new SponsorListBean(s, TYPE_MESSAGE_SPONSOR_LIST);
                list.add(spon);
            }
            mDataList.addAll(list);
        }
        super.updateAdapterData();
    }

    @Override
    public String getTitle() {
        String title;
        if (mAttached) {
            // The count is formatted by fixCoinsShow before it goes into the localized title
            // format.
            String strCommentCount = ShowNumberUtils.fixCoinsShow(String.valueOf(mSponsorNumber));
            title = String.format(getString(R.string.lf_svroom_sponsor_title_num), strCommentCount);
        } else {
            // A fixed zero-count title is used before attach, when getString cannot be called.
            title = "赞助(" + 0 + ")";
        }
        return title;
    }

    public void onEventMainThread(DynamicEvents.SponsorSucceed event) {
        mSponsorNumber += event.count;
        // FanWallShowUtil is given sponsorlist, the current user and the amount. A copy is then
        // passed to the adapter as the new top row, so the adapter does not share sponsorlist.
        FanWallShowUtil.insertSortSponsorList(sponsorlist, UserInfo.getInstance().getUserInfo(), event.count);
        SponsorListBean topBean = new SponsorListBean(new ArrayList<Sponsor>(sponsorlist), TYPE_MESSAGE_LIST);
        mAdapter.updateTopItem(topBean);

        long count = event.count;
        // Builds a row for the local sponsorship from the current user's profile, stamped with the
        // current time, without waiting for a reload.
        Sponsor sponsor = new Sponsor();
        sponsor.q = count;
        sponsor.tt = System.currentTimeMillis();
        sponsor.nn = UserInfo.getInstance().getUserInfo().getNickName();
        sponsor.furl = UserInfo.getInstance().getUserInfo().getFaceUrl();
        sponsor.ul = Integer.parseInt(UserInfo.getInstance().getUserInfo().getNobleLevel());
        sponsor.uid = UserInfo.getInstance().getUserInfo().getId();

        SponsorListBean newItem = new SponsorListBean(sponsor, TYPE_MESSAGE_SPONSOR_LIST);
        // Position 1 is directly below the top-list row. The row is not added to sponsors, so the
        // next updateAdapterData rebuild shows it only if the server returns it.
        mAdapter.addItemByPos(newItem, 1);
        // Posted after mSponsorNumber is raised, so listeners that redraw the title read the new
        // count.
        EventBus.getDefault().post(new SVEvents.SponsorNumberChangedEvent());
        UTManager.VIDEO.page_laifengvideo_sponsorClick(SVRoomUtil.getSVRoomActivity(getActivity()).getRoomInfo().videoId,
                String.valueOf(mBid),SVRoomUtil.getSVRoomActivity(getActivity()).getScm());
    }

    public void release(){
        // Stops delivery of SponsorSucceed events to onEventMainThread.
        EventBus.getDefault().unregister(this);
    }

}
