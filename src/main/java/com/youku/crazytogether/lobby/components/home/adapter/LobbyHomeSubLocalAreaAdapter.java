/*
 * Feeds a staggered-grid RecyclerView for the local-area home tab. The rows are an optional ad
 * banner, a ranking card, a paged run of feed cards taken from mList, and a load-more footer.
 * Pages come in through addData (append) or resetData (replace); each also records bids and the
 * scm value and recomputes offset, the number of header rows before the feed, so that position -
 * offset maps an adapter position to an mList index. The callback supplies screen metrics, page
 * count, the RecyclerView and the footer retry action, and the cards built here call back into the
 * adapter for room lists and scm.
 */
package com.youku.crazytogether.lobby.components.home.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.model.AdsModel;
import com.youku.crazytogether.lobby.components.home.model.LocalAreaModel;
import com.youku.crazytogether.lobby.components.home.model.PolymerModel;
import com.youku.crazytogether.lobby.components.home.watcher.IShortVideoAdapterCallBack;
import com.youku.crazytogether.lobby.components.home.widget.banner.AdEntity;
import com.youku.crazytogether.lobby.components.home.widget.banner.HomeBannerAdView;
import com.youku.crazytogether.lobby.components.home.widget.live.LiveCardView;
import com.youku.crazytogether.lobby.components.home.widget.ranking.RankingCardView;
import com.youku.crazytogether.lobby.components.home.widget.shortvideo.ShortVideoCardView;
import com.youku.crazytogether.lobby.components.home.widget.topic.TopicCardView;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.videocache.session.LFVideoCacheServer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description: 本地区适配器.
 */
public class LobbyHomeSubLocalAreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ShortVideoCardView.IGetRecommendRoomInfoList, ShortVideoCardView.IGetScm, LiveCardView.IGetRecommendRoomInfoList {
    private static final String TAG = "LobbyHomeSubLocalAreaAdapter";

    /**
     * Feed rows use the model's own type field as their view type, so a LocalAreaModel.type has to
     * equal one of these values to get a matching holder.
     */
    public static final int ITEM_TYPE_FOR_SHORT_VIDEO = 1;
    public static final int ITEM_TYPE_FOR_LIVE = 2;
    public static final int ITEM_TYPE_FOR_TOPIC = 3;
    public static final int ITEM_TYPE_FOR_ACTIVITY = 4;
    public static final int ITEM_TYPE_FOR_FOOTER = 5;
    public static final int ITEM_TYPE_FOR_AD = 6;
    public static final int ITEM_TYPE_FOR_RANKING = 7;

    /**
     * Footer states start at 17, so none of them equals the tag 0 that a new FooterViewHolder
     * starts with.
     */
    public static final int FOOTER_STATE_HAS_NEXT_PAGE = 17;
    public static final int FOOTER_STATE_NO_HAS_NEXT_PAGE = 18;
    public static final int FOOTER_STATE_LOAD_MORE_ERROR = 19;

    private IShortVideoAdapterCallBack mCallBack;
    /**
     * Feed items in display order. It stays null until the first addData, which keeps getItemCount
     * at 0.
     */
    private List<LocalAreaModel> mList;
    /**
     * Every ad from every page goes into this list, and all of them are shown inside a single
     * banner row at position 0.
     */
    private List<AdsModel> mAdsList;
    LayoutInflater mLayoutInflater;
    /**
     * Footer state to show. bindFooterViewHolder compares it with the state cached in the footer
     * view's tag.
     */
    int mFooterState = FOOTER_STATE_HAS_NEXT_PAGE;
    /**
     * Card image width in pixels, computed once by setPicWidth and passed to every card's setData.
     */
    private int mPicWidth;
    private String mScm;
    /**
     * String bids of the loaded items. addBids trims this list so it stays at 100 or fewer.
     */
    private List<String> mBids;

    /**
     * Count of rows before the first feed item: 1 (ranking only) or 2 (banner plus ranking).
     * addData resets it after each page.
     */
    private int offset = 1;

    /**
     * A null callback ends construction with an IllegalArgumentException carrying the message
     * below. The callback's RecyclerView must already exist, because its context supplies the
     * inflater.
     */
    public LobbyHomeSubLocalAreaAdapter(IShortVideoAdapterCallBack callBack) {
        if (callBack == null) {
            try {
                throw new IllegalArgumentException();
            } catch (Exception e) {
                throw new IllegalArgumentException("callback must not be null.");
            }
        }
        mCallBack = callBack;
        mLayoutInflater = LayoutInflater.from(callBack.getRecyclerView().getContext());

        setPicWidth();
    }

    /**
     * Splits the screen width into equal columns after removing one inset per gap, counting both
     * outer edges. Example: width 1080, inset 10, span 2 gives (1080 - 10 * 3) / 2 = 525. A span
     * count of 0 returns early and leaves mPicWidth at 0.
     */
    private void setPicWidth() {
        if (mCallBack == null || mCallBack.getSpanCount() == 0) {
            return;
        }

        int spanCount = mCallBack.getSpanCount();
        int totalSpacing = mCallBack.getSreenWidth() - mCallBack.getItemDecorationInsetValue(1) * (spanCount + 1);
        mPicWidth = totalSpacing / spanCount;
    }

    /**
     * A null page is ignored. The lists are created lazily here, so addData has to run before
     * getItemViewType, which reads mAdsList without a null check.
     */
    public void addData(PolymerModel polymer) {
        if (polymer != null) {
            if (mAdsList == null) {
                mAdsList = new ArrayList<>(16);
            }
            if (mList == null) {
                mList = new ArrayList<>();
            }

            // An empty scm on a later page keeps the previous value instead of clearing it.
            if (!TextUtils.isEmpty(polymer.scm)) {
                mScm = polymer.scm;
            }
            if (mBids == null) {
                mBids = new ArrayList<>();
            }
            //记录bid
            addBids(polymer.list);
            //视频统计
            statisticsShortVideo(polymer.list);
            if (polymer.ads != null) {
                mAdsList.addAll(polymer.ads);
            }

            // All ads occupy one banner row, so the header holds at most one ad row however many
            // ads arrive.
            int adsItemSize = 0;//总共广告size
            if (mAdsList.size() > 0) {
                adsItemSize = 1;
            }
            int beforePos = mList.size() + adsItemSize;
            mList.addAll(polymer.list);
            // beforePos only exceeds adsItemSize when mList held items before this call. The first
            // page after construction or resetData takes the full refresh path, and later pages
            // take the ranged one. Example: with one ad and 10 items already shown, adding 5 gives
            // beforePos 11 and count 5, inserted from position 12, where the footer was.
            if (beforePos > adsItemSize) {
                //用于加载更多
                int count = mList.size() - beforePos + adsItemSize;
                notifyItemRangeInserted(beforePos + 1, count);
                MyLog.d(TAG, "beforePos:" + beforePos + " adsItemSize:" + adsItemSize + " count:" + count);
            } else {
                //首页初始化或刷新调用
                notifyDataSetChanged();
            }
            // Recomputed after every page so that the ad row appearing or disappearing moves the
            // feed start. Example: with no ads, offset is 1 and the first feed item sits at
            // position 1.
            offset = adsItemSize + 1;
        }
    }

    /**
     * Clearing both lists first means the following addData sees an empty mList and takes the
     * notifyDataSetChanged path. mBids and mScm are not cleared, so bid history carries over
     * across refreshes.
     */
    public void resetData(PolymerModel polymer) {
        if (polymer != null) {
            if (mAdsList != null && mAdsList.size() > 0) {
                mAdsList.clear();
            }
            if (mList != null && mList.size() > 0) {
                mList.clear();
            }
            addData(polymer);

            // Reports exposure for adapter positions 0 through 6, the rows assumed visible right
            // after a refresh.
            videoShowStatistics(new int[]{0, 6});
        }
    }


    /**
     * 视频统计
     */
    private void statisticsShortVideo(List<LocalAreaModel> data) {
        long nowtime = System.currentTimeMillis();
        // Nothing is built for a null or empty page.
        if (data == null || data.size() == 0) {
            return;
        }

        StringBuilder vids = new StringBuilder();
        StringBuilder bids = new StringBuilder();

        UserInfo.getInstance().getUserID();
        // ContentUris.parseId reads the link's last path segment as a long. A non-numeric segment
        // throws NumberFormatException, which propagates out of addData.
        long bid = ContentUris.parseId(Uri.parse(data.get(0).link));
        vids.append(String.valueOf(bid));
        bids.append(String.valueOf(data.get(0).bid));
        for (int index = 1; index < data.size(); index++) {
            bid = ContentUris.parseId(Uri.parse(data.get(index).link));
            vids.append("&");
            vids.append(String.valueOf(bid));
            bids.append("&");
            bids.append(String.valueOf(data.get(index).bid));
        }

        int pageCount = mCallBack.getPageCount();
        int feedType = mCallBack.getFeedType();
        MyLog.d(TAG, "pageCount:" + pageCount);
        MyLog.d(TAG, "feedType:" + feedType);
        MyLog.d(TAG, " cost " + (System.currentTimeMillis() - nowtime) + "ms");
    }

    /**
     * 视频预下载
     */
    public void videoPreDown(int[] range) {
        // Prefetches the videos for an inclusive range of adapter positions, normally the visible
        // ones. Ranges that are reversed, negative or beyond mList.size() are ignored.
        if (mList == null || mList.size() == 0) {
            return;
        }

        if (range[0] > range[1] || range[0] < 0 || range[1] < 0 || range[0] > mList.size() || range[1] > mList.size()) {
            return;
        }

        MyLog.d(TAG, "range[0]:" + range[0]);
        MyLog.d(TAG, "range[1]:" + range[1]);
        MyLog.d(TAG, "offset:" + offset);
        ArrayList<String> urls = new ArrayList<>();
        // Header rows map to negative indices and are skipped, and the loop stops at the footer.
        // Example: offset 2 and range {0, 5} skip 0 and 1, then collect mList items 0 to 3.
        for (int i = range[0]; i <= range[1]; i++) {
            if (i == 0) {
                continue;
            }
            if (i - offset == mList.size()) {
                break;
            }
            // Every feed row in the range contributes its videoUrl, whatever its card type.
            int position = i - offset;
            if (position >= 0 && position < mList.size()) {
                LocalAreaModel shortVideo = mList.get(position);
                urls.add(shortVideo.videoUrl);
                MyLog.d(TAG, "url:" + shortVideo.videoUrl);
            }
        }
        LFVideoCacheServer.getInstanceProxy().preDownLoad(urls);
    }

    /**
     * 视频展示统计
     */
    public void videoShowStatistics(int[] range) {
        // Reports exposure for an inclusive range of adapter positions as entries of the form
        // "type_id" joined by '&', sent with the current user id.
        if (mList == null || mList.size() == 0) {
            return;
        }

        long nowtime = System.currentTimeMillis();
        if (range[0] > range[1]) {
            return;
        }
        StringBuilder city_id = new StringBuilder();

        for (int i = range[0]; i <= range[1]; i++) {
            // Negative indices are the banner and ranking rows, and the loop stops when it reaches
            // the footer row.
            if (i - offset < 0) {
                continue;
            }
            if (i - offset == mList.size()) {
                break;
            }
            LocalAreaModel localAreaModel = mList.get(i - offset);
            if (i > range[0]) {
                city_id.append("&");
            }
            city_id.append(localAreaModel.type + "_" + localAreaModel.id);
        }

        String uid = UserInfo.getInstance().getUserID();
        int pageCount = mCallBack.getPageCount();
        int feedType = mCallBack.getFeedType();
        MyLog.d(TAG, "show pageCount:" + pageCount);
        MyLog.d(TAG, "show feedType:" + feedType);

        UTManager.HOME_LOCAL_AREA.page_garbeto_city_show(uid, city_id.toString());
        MyLog.d(TAG, "show cost " + (System.currentTimeMillis() - nowtime) + "ms");
    }

    /**
     * Appends one string bid per item. When the total passes 100, only the newest 50 are kept.
     * Example: 95 + 10 = 105 entries keeps indices 55 to 104.
     */
    private void addBids(List<LocalAreaModel> polymerList) {
        if (mBids == null || polymerList == null || polymerList.size() == 0) {
            return;
        }
        for (int i = 0; i < polymerList.size(); i++) {
            mBids.add(String.valueOf(polymerList.get(i).bid));
        }
        if (mBids.size() > 100) {
            List<String> list = new ArrayList<>();
            for (int i = mBids.size() - 50; i < mBids.size(); i++) {
                list.add(mBids.get(i));
            }
            mBids = list;
        }
    }

    /**
     * @Description:返回最近50个及以下的id串
     */
    public String getBids() {
        // Returns null when no bids exist, otherwise the newest 50 or fewer joined with commas.
        // Example: 70 bids starts at index 20 and joins 20 to 69.
        if (mBids == null || mBids.size() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();

        int statisticSize = 50;//最多50个
        int begin = (mBids.size() - statisticSize) > 0 ? (mBids.size() - statisticSize) : 0;
        int end = (mBids.size());
        for (int i = begin; i < end; i++) {
            if (i > begin) {
                sb.append(",");
            }
            sb.append(mBids.get(i));
        }
        return sb.toString();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView;

        switch (viewType) {
            // Ranking, short-video, live and topic cards are built in code and used as the
            // holder's itemView directly. Footer and ad rows are inflated from layouts.
            case ITEM_TYPE_FOR_RANKING: {
                RankingCardView rankingViewView = new RankingCardView(parent.getContext());
                viewHolder = new RankingViewHolder(rankingViewView);
                break;
            }
            case ITEM_TYPE_FOR_SHORT_VIDEO: {
                ShortVideoCardView shortVideoCardView = new ShortVideoCardView(parent.getContext());
                // The short-video card gets this adapter so it can pull the full short-video list
                // from getList and the scm from getScm.
                shortVideoCardView.setGetRoomInfoListener(this);
                shortVideoCardView.setGetScmListener(this);
                viewHolder = new ShortVideoViewHolder(shortVideoCardView);
                break;
            }
            case ITEM_TYPE_FOR_LIVE: {
                LiveCardView liveCardView = new LiveCardView(parent.getContext());
                // The live card gets this adapter so it can pull the filtered live room list from
                // getWrappedRoomList.
                liveCardView.setRecommendRoomInfoList(this);
                viewHolder = new LiveViewHolder(liveCardView);
                break;
            }
            case ITEM_TYPE_FOR_TOPIC: {
                TopicCardView topicCardView = new TopicCardView(parent.getContext());
                viewHolder = new TopicViewHolder(topicCardView);
                break;
            }
            case ITEM_TYPE_FOR_FOOTER:
                itemView = View.inflate(parent.getContext(), R.layout.lf_layout_for_recyclerview_footer, null);
                viewHolder = new FooterViewHolder(itemView);
                break;
            case ITEM_TYPE_FOR_AD:
                itemView = mLayoutInflater.inflate(R.layout.lf_item_for_home_banner, null);
                viewHolder = new AdViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    /**
     * The type is recomputed from the position, not read from the holder. Feed rows then index
     * mList with position - offset, so offset must match the header rows that getItemViewType
     * produced.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case LobbyHomeSubLocalAreaAdapter.ITEM_TYPE_FOR_RANKING:
                if (holder instanceof RankingViewHolder) {
                    RankingViewHolder rankingViewHolder = (RankingViewHolder) holder;
                    // The ranking card's start() runs on every bind of that row, including rebinds
                    // after it is recycled.
                    rankingViewHolder.rankingViewCard.start();
                }
                break;
            case LobbyHomeSubLocalAreaAdapter.ITEM_TYPE_FOR_SHORT_VIDEO:
                if (holder instanceof ShortVideoViewHolder) {
                    ShortVideoViewHolder shortViewHolder = (ShortVideoViewHolder) holder;
                    LocalAreaModel shortVideo = mList.get(position - offset);
                    shortViewHolder.shortViewCard.setData(shortVideo, mPicWidth);
                }
                break;
            case LobbyHomeSubLocalAreaAdapter.ITEM_TYPE_FOR_LIVE:
                if (holder instanceof LiveViewHolder) {
                    LiveViewHolder liveViewHolder = (LiveViewHolder) holder;
                    LocalAreaModel live = mList.get(position - offset);
                    liveViewHolder.liveViewCard.setData(live, mPicWidth);
                }
                break;
            case LobbyHomeSubLocalAreaAdapter.ITEM_TYPE_FOR_TOPIC:
                if (holder instanceof TopicViewHolder) {
                    TopicViewHolder topicViewHodler = (TopicViewHolder) holder;
                    LocalAreaModel topic = mList.get(position - offset);
                    topicViewHodler.topicCardView.setData(topic, mPicWidth);
                }
                break;
            case LobbyHomeSubLocalAreaAdapter.ITEM_TYPE_FOR_FOOTER:
                if (holder instanceof FooterViewHolder) {
                    FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                    bindFooterViewHolder(footerViewHolder);
                }
                break;
            case LobbyHomeSubLocalAreaAdapter.ITEM_TYPE_FOR_AD:
                if (holder instanceof AdViewHolder) {
                    AdViewHolder adViewHolder = (AdViewHolder) holder;
                    bindAdViewHolder(adViewHolder, position);
                }
                break;
            default:
                MyLog.i(TAG, "Not found Type");
        }
    }

    /**
     * Header rows plus items plus one footer. Example: one ad and 10 items gives offset 2 and 13
     * rows: banner 0, ranking 1, items 2 to 11, footer 12.
     */
    @Override
    public int getItemCount() {
        int size = 0;
        if (mList != null) {
            size = mList.size() + offset + 1;//+1为footerview
        }
        return size;
    }

    /**
     * The id is just the position, so it changes whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Walks the layout in order: banner (only when ads exist), ranking, feed run, footer.
     * typePosition tracks the next slot as it goes.
     */
    @Override
    public int getItemViewType(int position) {

        int typePosition = -1;
        //广告位
        typePosition = mAdsList.size() > 0 ? 0 : -1;
        if (position == typePosition) {
            return LobbyHomeSubLocalAreaAdapter.ITEM_TYPE_FOR_AD;
        }
        //排行榜
        typePosition = ++typePosition;
        if (position == typePosition) {
            return LobbyHomeSubLocalAreaAdapter.ITEM_TYPE_FOR_RANKING;
        }
        //活动位
        typePosition = typePosition >= 0 ? ++typePosition : 0;

        //feed位
        if (mList != null && mList.size() > 0) {
            // The feed run covers [typePosition - size, typePosition), which begins at the same
            // index as offset.
            typePosition = typePosition + mList.size();
            if (position >= (typePosition - mList.size()) && position < typePosition) {
                return mList.get(position - (typePosition - mList.size())).type;
            }
        }

        // Only the last row is the footer. Any position outside every range falls back to the
        // superclass default type 0.
        return getItemCount() == (position + 1)
                ? LobbyHomeSubLocalAreaAdapter.ITEM_TYPE_FOR_FOOTER
                : super.getItemViewType(position);
    }

    /**
     * The footer view's tag stores the state last applied, so rebinding with an unchanged
     * mFooterState leaves the view untouched. A state outside the three constants applies nothing.
     */
    private void bindFooterViewHolder(FooterViewHolder footerViewHolder) {
        int footerState = (int) footerViewHolder.footerView.getTag();
        if (footerState == mFooterState) {
            return;
        }
        switch (mFooterState) {
            case FOOTER_STATE_HAS_NEXT_PAGE:
                footerViewHolder.footerProgress.setVisibility(View.VISIBLE);
                footerViewHolder.footerText.setVisibility(View.VISIBLE);
                footerViewHolder.footerText.setText("正在加载...");
                footerViewHolder.footerView.setOnClickListener(null);
                footerViewHolder.footerView.setTag(FOOTER_STATE_HAS_NEXT_PAGE);
                break;
            case FOOTER_STATE_NO_HAS_NEXT_PAGE:
                footerViewHolder.footerProgress.setVisibility(View.GONE);
                footerViewHolder.footerText.setVisibility(View.VISIBLE);
                footerViewHolder.footerView.setOnClickListener(null);
                footerViewHolder.footerText.setText("没有更多了");
                footerViewHolder.footerView.setTag(FOOTER_STATE_NO_HAS_NEXT_PAGE);
                break;
            case FOOTER_STATE_LOAD_MORE_ERROR:
                footerViewHolder.footerProgress.setVisibility(View.GONE);
                footerViewHolder.footerText.setVisibility(View.VISIBLE);
                footerViewHolder.footerText.setText("加载失败，点击重试");
                footerViewHolder.footerView.setEnabled(true);
                // Only the error state is clickable. A tap hands the footer view to the callback
                // for a retry, and the other states remove the listener.
                footerViewHolder.footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallBack.updateFooterView(v);
                    }
                });
                footerViewHolder.footerView.setTag(FOOTER_STATE_LOAD_MORE_ERROR);
                break;
        }

    }

    /**
     * Rebuilds the banner's whole ad list from mAdsList on every bind, wrapping each AdsModel in
     * an AdEntity with a fixed 1000 by 336 size.
     */
    private void bindAdViewHolder(AdViewHolder adViewHolder, int position) {
        final List<AdsModel> ads = mAdsList;
        final Context context = adViewHolder.itemView.getContext();
        List<AdEntity> adList = new ArrayList<>(ads.size());
        for (int i = 0; i < ads.size(); i++) {
            final AdsModel ad = ads.get(i);
            adList.add(new AdEntity() {
                @Override
                protected String getUrl() {
                    return ad.adImgUrlBig;
                }

                @Override
                protected int getWidth() {
                    return 1000;
                }

                @Override
                protected int getHeigth() {
                    return 336;
                }

                @Override
                protected void responseClick() {
                    String link = ad.adLinkUrl;
                    // A click with an empty link only logs. Otherwise the link is posted on the
                    // default EventBus as an app protocol event carrying the banner's context.
                    if (!TextUtils.isEmpty(link)) {
                        EventBus.getDefault().post(new AppEvents.AppProtocolEvent(context, link));
                    }
                    MyLog.d(TAG, "ad click url:" + link);
                }
            });
        }
        adViewHolder.homeBannerAdView.setAdList(adList);
        // The banner is given the RecyclerView as the view whose vertical scrolling it must
        // contend with.
        adViewHolder.homeBannerAdView.setVerticalInterferenceView(mCallBack.getRecyclerView());
    }

    /**
     * Makes the footer, the banner and the ranking card span every column. The cast requires the
     * RecyclerView to use a StaggeredGridLayoutManager, or it throws ClassCastException.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        //全跨度布局
        boolean isFooter = holder.getLayoutPosition() == getItemCount() - 1
                && holder.getItemViewType() == ITEM_TYPE_FOR_FOOTER;
        boolean isHeader = holder.getLayoutPosition() == 0
                && holder.getItemViewType() == ITEM_TYPE_FOR_AD;
        // The ranking card sits at 1 after a banner or at 0 without one, so both positions are
        // accepted.
        boolean isRanking = (holder.getLayoutPosition() == 1 || holder.getLayoutPosition() == 0)
                && holder.getItemViewType() == ITEM_TYPE_FOR_RANKING;
        if (isFooter || isHeader || isRanking) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            p.setFullSpan(true);
        }
    }

    /**
     * Stores the new state and refreshes only the footer row, which bindFooterViewHolder then
     * redraws if the state differs from the cached tag.
     */
    public void updateFooterViewState(int footerStatus) {
        mFooterState = footerStatus;
        int count = getItemCount();
        notifyItemChanged((count > 0 ? count - 1 : -1));//只刷新footerview
    }

    /**
     * Returns null while no items are loaded. Otherwise it converts the models that
     * LocalAreaModel.parseData returns for the short-video type into RecommendRoomInfo entries,
     * skipping any with an empty link.
     */
    @Override
    public ArrayList<RecommendRoomInfo> getList() {
        ArrayList<RecommendRoomInfo> mRecommendRoomInfoList = null;
        if (mList != null && mList.size() > 0) {
            List<LocalAreaModel> svList = LocalAreaModel.parseData(mList, ITEM_TYPE_FOR_SHORT_VIDEO);
            mRecommendRoomInfoList = new ArrayList<>();
            for (int i = 0; i < svList.size(); i++) {
                LocalAreaModel svItem = svList.get(i);
                String link = svItem.link;
                if (!TextUtils.isEmpty(link)) {
                    Uri uri = Uri.parse(link);
                    RecommendRoomInfo mRecommendRoomInfo = new RecommendRoomInfo();
                    // The bid comes from the link's last numeric path segment and is copied into
                    // the nested base model too.
                    mRecommendRoomInfo.bid = ContentUris.parseId(uri);
                    // The cover prefers the background thumbnail URL and falls back to faceUrlBig
                    // when either level is null.
                    if (svItem.bgImages != null && svItem.bgImages.thumb != null) {
                        mRecommendRoomInfo.faceUrlBig = svItem.bgImages.thumb.url;
                    } else {
                        mRecommendRoomInfo.faceUrlBig = svItem.faceUrlBig;
                    }

                    RecommendRoomInfo.SVRoomBaseModel mSVRoomBaseModel = new RecommendRoomInfo.SVRoomBaseModel();
                    mSVRoomBaseModel.furl = svItem.faceUrlSmall;
                    mSVRoomBaseModel.bid = mRecommendRoomInfo.bid;
                    if (svItem.bgImages != null && svItem.bgImages.thumb != null) {
                        mSVRoomBaseModel.faceUrlBig = svItem.bgImages.thumb.url;
                    } else {
                        mSVRoomBaseModel.faceUrlBig = svItem.faceUrlBig;
                    }
                    mSVRoomBaseModel.content = svItem.content;
                    mSVRoomBaseModel.cn = svItem.cn;
                    mSVRoomBaseModel.sn = svItem.sn;
                    mSVRoomBaseModel.ln = svItem.ln;
                    mSVRoomBaseModel.liked = svItem.liked;
                    mSVRoomBaseModel.videoUrl = svItem.videoUrl;
                    mSVRoomBaseModel.vId = svItem.vId;
                    mSVRoomBaseModel.showing = svItem.showing;
                    mSVRoomBaseModel.attention = svItem.attention;
                    mSVRoomBaseModel.aType = svItem.aType;
                    mSVRoomBaseModel.topics = svItem.topics;
                    mRecommendRoomInfo.mSVRoomBaseModel = mSVRoomBaseModel;

                    mRecommendRoomInfoList.add(mRecommendRoomInfo);
                }

            }
        }
        return mRecommendRoomInfoList;
    }

    /**
     * Page count comes straight from the callback, since the adapter does not track paging itself.
     */
    @Override
    public int getCount() {
        return mCallBack.getPageCount();
    }

    /**
     * Returns the last non-empty scm from addData, or null before any page carries one.
     */
    @Override
    public String getScm() {
        return mScm;
    }

    /**
     * Each card holder casts itemView to the card type built in onCreateViewHolder, so a holder
     * only fits the view type it was created for.
     */
    static class TopicViewHolder extends RecyclerView.ViewHolder {
        TopicCardView topicCardView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            topicCardView = (TopicCardView) itemView;
        }
    }

    private static class LiveViewHolder extends RecyclerView.ViewHolder {
        LiveCardView liveViewCard;

        public LiveViewHolder(View itemView) {
            super(itemView);
            liveViewCard = (LiveCardView) itemView;
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        View footerView;
        TextView footerText;
        ProgressBar footerProgress;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerView = itemView;
            // Tag 0 matches no footer state, so the first bind always applies the current state.
            footerView.setTag(0);
            footerText = (TextView) itemView.findViewById(R.id.textRecyclerFooter);
            footerProgress = (ProgressBar) itemView.findViewById(R.id.progressRecyclerFooter);
        }
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        HomeBannerAdView homeBannerAdView;

        public AdViewHolder(View itemView) {
            super(itemView);
            // The banner widget is looked up inside the inflated lf_item_for_home_banner layout by
            // its id.
            homeBannerAdView = (HomeBannerAdView) itemView.findViewById(R.id.homeBannerView);
        }
    }

    private static class ShortVideoViewHolder extends RecyclerView.ViewHolder {
        ShortVideoCardView shortViewCard;

        public ShortVideoViewHolder(View itemView) {
            super(itemView);
            shortViewCard = (ShortVideoCardView) itemView;
        }
    }

    private static class RankingViewHolder extends RecyclerView.ViewHolder {
        RankingCardView rankingViewCard;

        public RankingViewHolder(View itemView) {
            super(itemView);
            rankingViewCard = (RankingCardView) itemView;
        }
    }
    /**
     * Returns null while no items are loaded, and an empty list when no live item qualifies. Each
     * entry carries only a room id and the small face URL.
     */
    @Override
    public ArrayList<RecommendRoomInfo> getWrappedRoomList() {
        ArrayList<RecommendRoomInfo> mRoomInfoList = null;
        if (mList != null && mList.size() > 0) {
            List<LocalAreaModel> liveList = LocalAreaModel.parseData(mList, ITEM_TYPE_FOR_LIVE);
            mRoomInfoList = new ArrayList<>();
            for (int i = 0; i < liveList.size(); i++) {
                LocalAreaModel live = liveList.get(i);
                String link = live.link;
                if (!TextUtils.isEmpty(link)) {
                 // The link is trimmed before parsing so that surrounding whitespace does not
                 // alter the query or the path id.
                 Uri uri = Uri.parse(link.trim());
                 String roomType = uri.getQueryParameter(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_ROOMTYPE);
                // 只保留房间类型为0和8的直播
                if (roomType == null || String.valueOf(0).equals(roomType) == false && String.valueOf(8).equals(roomType) == false) {
                    continue;
                }
                    RecommendRoomInfo mRoomInfo = new RecommendRoomInfo();
                    // The room id is the link's last path segment, narrowed from long to int.
                    mRoomInfo.roomId = (int) ContentUris.parseId(uri);
                    mRoomInfo.faceUrlSmall = live.faceUrlSmall;
                    mRoomInfoList.add(mRoomInfo);
                }
            }
        }
        return mRoomInfoList;
    }

    /**
     * Builds a JSON array of {type, id} objects for the newest 50 or fewer items, newest first,
     * with both values stored as strings. Example: 60 items yields mList indices 59 down to 10. No
     * items gives "[]".
     */
    public String getLastIds() {
        JSONArray ja = new JSONArray();
        if (mList != null && mList.size() > 0) {
            List<LocalAreaModel> lan = new ArrayList<LocalAreaModel>();
            lan.addAll(mList);
            Collections.reverse(lan);
            int size = lan.size();
            final int MAX = 50;
            if (size > MAX)
                size = MAX;
            for (int i = 0; i < size; i++) {
                LocalAreaModel bean = lan.get(i);
                JSONObject jo = new JSONObject();
                jo.put("type", "" + bean.type);
                // Type 1 (short video) items are identified by bid. Every other type uses its id.
                if (bean.type == 1)
                    jo.put("id", "" + bean.bid);
                else
                    jo.put("id", "" + bean.id);
                ja.add(jo);
            }
        }
        String ret = ja.toJSONString();
        MyLog.i(TAG, ret);
        return ret;
    }
}
