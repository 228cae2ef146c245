/*
 * Shows a live room's audience tab: a running hot count, and anchor and fan rank panels inside a
 * pull-to-refresh scroll view, or an empty page when neither rank is enabled. onCreate seeds the
 * hot count from room data. onCreateView inflates the layout, registers on EventBus and binds the
 * views. onViewCreated picks which panels show from the room's flags, and onDestroyView undoes
 * binding and registration. A RoomHotEvent adds to the count. A GiftResetEvent zeroes it and
 * re-requests the enabled rank data, with all three requests reporting to one shared callback.
 */
package com.youku.crazytogether.livehouse.module.interactive.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.crazytogether.livehouse.module.interactive.tab.base.BaseTabFragment;
import com.youku.crazytogether.livehouse.module.interactive.view.ArtistRankLayout;
import com.youku.crazytogether.livehouse.module.interactive.view.LiveHouseRankLayout;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatJsonData;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.event.GiftResetEvent;
import com.youku.laifeng.liblivehouse.event.RoomHotEvent;
import com.youku.laifeng.liblivehouse.utils.DateUtils;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.utils.ViewUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class LiveHouseAudienceChildFragment extends BaseTabFragment {
    @Bind(R.id.audience__livehouse_sv)
    PullToRefreshScrollView mAudienceLiveHouseSv;
    @Bind(R.id.audience_live_house__viewFlipper)
    ViewFlipper mLiveHouseViewFlipper;
    @Bind(R.id.audience_live_house_hot_tv)
    TextView mAudienceLiveHouseHotTv;

    @Bind(R.id.audience_live_house_rank_layout)
    LiveHouseRankLayout mAudienceLiveHouseRankLayout;

    @Bind(R.id.audience_live_house_artist_layout)
    ArtistRankLayout mArtistRankLayout;

    @Bind(R.id.audience_tab_empty_layout)
    LinearLayout mAudienceTabEmptyLayout;
    @Bind(R.id.rank_container)
    LinearLayout mRankContainer;
    /**
     * Set by startRefresh so that the refresh indicator is started at most once per fragment
     * instance.
     */
    private boolean mRefreshStarted;
    /**
     * Seeded from roomInfo.screen.hot, or 0 when there is no screen data. Changed afterwards by
     * RoomHotEvent, GiftResetEvent and setRoomInfo.
     */
    private long mHotCount;

    public static LiveHouseAudienceChildFragment newInstance(String title, RoomInfo roomInfo) {

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putParcelable("roomInfo", roomInfo);
        LiveHouseAudienceChildFragment fragment = new LiveHouseAudienceChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug("AudienceChildFragment", "setUserVisibleHint" + isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // roomInfo must already be set when onCreate runs. Only screen may be null.
        if (roomInfo.screen != null) {
            mHotCount = roomInfo.screen.hot;
        } else {
            mHotCount = 0;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_live_tab_livehouse_audience, container, false);
        // Paired with unregister in onDestroyView, so events arrive only while the view exists.
        // This matters because the event handlers write to bound views.
        EventBus.getDefault().register(this);
        // Binding happens before return, so the fields are ready for onViewCreated.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (roomInfo.room.hotShow) {
            ViewUtil.setGone(mAudienceLiveHouseHotTv, false);
            // Fills the resource template with the long count.
            mAudienceLiveHouseHotTv.setText(String.format(context.getResources().getString(R.string.audience_tab_live_house_hot_num), mHotCount));
        } else {
            ViewUtil.setGone(mAudienceLiveHouseHotTv, true);
        }
        // This branch runs when at least one of the two rank flags is set.
        if (roomInfo.room.anchorRankShow || roomInfo.room.fansRankShow) {
            mAudienceLiveHouseSv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // The pull header's last-updated label starts at the current time.
            mAudienceLiveHouseSv.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getInstance().formatCurrentTime(DateUtils.TIME_PATTERN));
            mAudienceLiveHouseSv.setPullToRefreshOverScrollEnabled(false);
            if (roomInfo.room.anchorRankShow && roomInfo.room.fansRankShow) {
                // With showOrder 0, the container is emptied and refilled with the fan rank layout
                // above the artist rank layout. Other values keep the order from the layout file.
                if (roomInfo.room.showOrder == 0) {//先将默认状态做判断
                    mRankContainer.removeAllViews();
                    mRankContainer.addView(mAudienceLiveHouseRankLayout);
                    mRankContainer.addView(mArtistRankLayout);
                }
                // Both flags set: both panels are shown and both get the room data.
                ViewUtil.setGone(mArtistRankLayout, false);
                ViewUtil.setGone(mAudienceLiveHouseRankLayout, false);
                mAudienceLiveHouseRankLayout.setRoomInfo(roomInfo);
                mArtistRankLayout.setRoomInfo(roomInfo);
            } else if (!roomInfo.room.anchorRankShow && roomInfo.room.fansRankShow) {
                // Fans only: the artist panel is hidden.
                ViewUtil.setGone(mArtistRankLayout, true);
                ViewUtil.setGone(mAudienceLiveHouseRankLayout, false);
                mAudienceLiveHouseRankLayout.setRoomInfo(roomInfo);
            } else if (roomInfo.room.anchorRankShow && !roomInfo.room.fansRankShow) {
                // Anchor only: the fan rank panel is hidden.
                ViewUtil.setGone(mArtistRankLayout, false);
                ViewUtil.setGone(mAudienceLiveHouseRankLayout, true);
                mArtistRankLayout.setRoomInfo(roomInfo);
            }
            // The refresh listener is attached only when some rank is shown.
            mAudienceLiveHouseSv.setOnRefreshListener(new RankRefreshListener(this));

        } else {
            //无排行榜情况
            mAudienceLiveHouseSv.setMode(PullToRefreshBase.Mode.DISABLED);
            ViewGroup.LayoutParams layoutParams = mAudienceTabEmptyLayout.getLayoutParams();
            // The empty page fills the tab. Its height is tabType, less 40dp when the hot line is
            // visible. For example, tabType 800 at 3x density gives 800 − 120 = 680.
            layoutParams.height = roomInfo.room.hotShow ? (tabType - DensityUtil.dip2px(40)) : tabType;
            mAudienceTabEmptyLayout.setLayoutParams(layoutParams);
            // Switches the flipper to its second child, index 1.
            mLiveHouseViewFlipper.setDisplayedChild(1);
        }
    }

    @Override
    public void setRoomInfo(RoomInfo roomInfo) {
        super.setRoomInfo(roomInfo);
        // The count is rebuilt from the room data, which drops any increments added by
        // RoomHotEvent. This method uses the bound views, so it must run between onCreateView and
        // onDestroyView.
        mHotCount = this.roomInfo.screen != null ? this.roomInfo.screen.hot : 0;
        mAudienceLiveHouseHotTv.setText(String.format(context.getResources().getString(R.string.audience_tab_live_house_hot_num), mHotCount));
        mAudienceLiveHouseRankLayout.setRoomInfo(this.roomInfo);
        mArtistRankLayout.setRoomInfo(this.roomInfo);
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reverses onCreateView: the view fields are released, event delivery stops and the root
        // view reference is dropped.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        contentView = null;
    }

    /**
     * One callback receives the anchor rank, fan rank and fan list responses alike.
     */
    HttpCallback<String> mRankCallback = new RankResponseCallback(this);

    final void requestAnchorRank() {//主播排行榜
        // Each request sends only the room id as its parameter.
        Map<String, String> params = new HashMap<>();
        params.put("roomId", String.valueOf(roomInfo.room.id));
        LFHttpClient.getInstance().request(getActivity(), UrlConfig.getInstance().anchorRankUrl, params, mRankCallback);
    }

    final void requestFansRank() {//粉丝排行榜
        Map<String, String> params = new HashMap<>();
        params.put("roomId", String.valueOf(roomInfo.room.id));
        LFHttpClient.getInstance().request(getActivity(), UrlConfig.getInstance().fansRankUrl, params, mRankCallback);
    }

    final void requestFansList() {//粉丝列表
        Map<String, String> params = new HashMap<>();
        params.put("roomId", String.valueOf(roomInfo.room.id));
        LFHttpClient.getInstance().request(getActivity(), UrlConfig.getInstance().fansListUrl, params, mRankCallback);
    }

    @Override
    public void setTabType(int tabType) {
        super.setTabType(tabType);
    }

    public void startRefresh() {
        // Only the first call shows the refresh indicator, and nothing here clears the flag, so
        // later calls do nothing.
        if (!mRefreshStarted) {
            mRefreshStarted = true;
            mAudienceLiveHouseSv.setRefreshing(true);
        }
    }

    /**
     * Adds the hot value carried by the event to the current hot count.
     *
     * @param roomHotEvent
     */
    public void onEventMainThread(RoomHotEvent roomHotEvent) {
        Logger.info("AudienceChildFragment", "RoomHotEvent 本场热度 " + roomHotEvent.data);
        ChatJsonData data = new ChatJsonData(roomHotEvent.data);
        // "ht" is read as text and parsed to a long, e.g. a count of 100 plus "25" gives 125. A
        // non-numeric value makes Long.valueOf throw NumberFormatException.
        mHotCount += Long.valueOf(data.getString("ht"));//解析热度字段并累加
        mAudienceLiveHouseHotTv.setText(String.format(context.getResources().getString(R.string.audience_tab_live_house_hot_num), mHotCount));
    }

    public void onEventMainThread(GiftResetEvent giftResetEvent){
        Logger.info("AudienceChildFragment", "GiftResetEvent" + giftResetEvent.data);
        // A reset zeroes the count and shows 0 at once.
        mHotCount = 0;
        mAudienceLiveHouseHotTv.setText(String.format(context.getResources().getString(R.string.audience_tab_live_house_hot_num), mHotCount));
        // The requests follow the flags: anchorRankShow brings the anchor rank, and fansRankShow
        // brings both the fan rank and the fan list.
        if(roomInfo.room.anchorRankShow){
            requestAnchorRank();
        }
        if (roomInfo.room.fansRankShow) {
            requestFansRank();
            requestFansList();
        }
    }




}
