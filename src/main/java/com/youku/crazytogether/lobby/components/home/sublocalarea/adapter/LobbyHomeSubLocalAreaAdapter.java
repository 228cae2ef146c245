/*
 * Backs a staggered-grid RecyclerView for the home local-area feed: an optional ad banner row, a
 * ranking card, one card per LocalAreaModel, and a load-more footer. Pages arrive through addData
 * or resetData, which append to mList and mAdsList and recompute offset. getItemViewType and
 * onBindViewHolder use that offset to map adapter positions to list indexes. The cards call back
 * into the adapter through the provider interfaces to get converted room lists and the scm value.
 * The remaining public methods feed statistics, exposure tags and video pre-download from the same
 * list, and are driven by the IShortVideoAdapterCallBack owner.
 */
package com.youku.crazytogether.lobby.components.home.sublocalarea.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.sublocalarea.callback.IShortVideoAdapterCallBack;
import com.youku.crazytogether.lobby.components.home.sublocalarea.holder.LiveViewHolder;
import com.youku.crazytogether.lobby.components.home.sublocalarea.holder.RankingViewHolder;
import com.youku.crazytogether.lobby.components.home.sublocalarea.holder.ShortVideoViewHolder;
import com.youku.crazytogether.lobby.components.home.sublocalarea.holder.TopicViewHolder;
import com.youku.crazytogether.lobby.components.home.sublocalarea.model.AdsModel;
import com.youku.crazytogether.lobby.components.home.sublocalarea.model.LocalAreaModel;
import com.youku.crazytogether.lobby.components.home.sublocalarea.model.PolymerModel;
import com.youku.crazytogether.lobby.components.home.sublocalarea.widget.live.LiveCardView;
import com.youku.crazytogether.lobby.components.home.sublocalarea.widget.ranking.RankingCardView;
import com.youku.crazytogether.lobby.components.home.sublocalarea.widget.shortvideo.ShortVideoCardView;
import com.youku.crazytogether.lobby.components.home.sublocalarea.widget.topic.TopicCardView;
import com.youku.crazytogether.lobby.components.home.subnative.holder.BannerViewHolder;
import com.youku.crazytogether.lobby.components.home.subnative.holder.FooterViewHolder;
import com.youku.crazytogether.lobby.components.home.subnative.widget.banner.AdEntity;
import com.youku.crazytogether.lobby.components.home.subnative.widget.banner.HomeBannerAdView;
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

public class LobbyHomeSubLocalAreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ShortVideoCardView.ListProvider,ShortVideoCardView.ScmProvider,LiveCardView.IGetRecommendRoomInfoList{

    private static final String TAG = "LobbyHomeSubLocalAreaAdapter";
    /**
     * Required owner; it supplies the RecyclerView, the screen and grid metrics, paging counters,
     * the analytics config and footer retry handling.
     */
    private IShortVideoAdapterCallBack mCallBack;
    /**
     * Feed rows in arrival order; stays null until the first addData, which is why getItemCount
     * reports zero before then.
     */
    private List<LocalAreaModel> mList;
    private List<AdsModel> mAdsList;
    private int mPicWidth;
    /**
     * Holds the scm of the most recent page that carried a non-empty one; an empty scm on a later
     * page keeps the older value.
     */
    private String mScm;
    /**
     * Rolling history of bid strings, trimmed by addBids and read by getBids.
     */
    private List<String> mBids;
    /**
     * The show* and bannerShow* spm parts are read once from the callback's analytics config and
     * cached, since the setters only load them while the A part is empty.
     */
    private String showSpmA;
    private String showSpmB;
    private String showSpmC;
    private String showSpmD;
    private String bannerShowSpmA;
    private String bannerShowSpmB;
    private String bannerShowSpmC;
    private String bannerShowSpmD;

    /**
     * Number of adapter rows before the first list row: 1 for the ranking card alone, 2 when the
     * banner row sits above it. addData recomputes it as adsItemSize + 1.
     */
    private int offset = 1;

    /**
     * The null check rethrows so that a null callback fails with a readable message; setPicWidth
     * runs here only, so the grid metrics must already be valid when the adapter is built.
     */
    public LobbyHomeSubLocalAreaAdapter(IShortVideoAdapterCallBack callback) {
        try {
            if (callback == null) {
                throw new IllegalArgumentException();
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("callback must not be null.");
        }
        mCallBack = callback;
        setPicWidth();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                ShortVideoCardView shortVideoCardView = new ShortVideoCardView(parent.getContext());
                // The short video and live cards keep this adapter as their data provider, so
                // their room lists are always built from the adapter's current mList.
                shortVideoCardView.setGetRoomInfoListener(this);
                shortVideoCardView.setGetScmListener(this);
                viewHolder = new ShortVideoViewHolder(shortVideoCardView);
                break;
            case 2:
                LiveCardView liveCardView = new LiveCardView(parent.getContext());
                liveCardView.setRecommendRoomInfoList(this);
                viewHolder = new LiveViewHolder(liveCardView);
                break;
            case 3:
                TopicCardView topicCardView = new TopicCardView(parent.getContext());
                viewHolder = new TopicViewHolder(topicCardView);
                break;
            case 21:
                RankingCardView mRankingCardView = new RankingCardView(parent.getContext());
                viewHolder = new RankingViewHolder(mRankingCardView);
                break;
            case 0:
                HomeBannerAdView bannerView = new HomeBannerAdView(parent.getContext());
                viewHolder = new BannerViewHolder(bannerView);
                break;
            case 100:
                View footer = View.inflate(parent.getContext(), R.layout.lf_layout_for_recyclerview_footer, null);
                viewHolder = new FooterViewHolder(footer);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                if (holder instanceof ShortVideoViewHolder) {
                    ShortVideoViewHolder shortVideoVH = (ShortVideoViewHolder) holder;
                    // Subtracting offset turns the adapter position into an mList index; with a
                    // banner present (offset 2), position 5 reads mList.get(3).
                    LocalAreaModel model = mList.get(position-offset);
                    shortVideoVH.cardView.setData(model, mPicWidth,position-offset);
                    setExposureTag(shortVideoVH.itemView,position-offset,model.outArgs);
                }

                break;
            case 2:
                if (holder instanceof LiveViewHolder) {
                    LiveViewHolder liveHolder = (LiveViewHolder) holder;
                    LocalAreaModel model = mList.get(position - offset);
                    liveHolder.cardView.setData(model, mPicWidth,position-offset);
                    setExposureTag(liveHolder.itemView,position-offset,model.outArgs);
                }
                break;
            case 3:
                if (holder instanceof TopicViewHolder) {
                    TopicViewHolder topicHolder = (TopicViewHolder) holder;
                    LocalAreaModel model = mList.get(position - offset);
                    topicHolder.cardView.setData(model, mPicWidth,position);
                    setExposureTag(topicHolder.itemView,position-offset,model.outArgs);
                }
                break;
            case 21:
                if (holder instanceof RankingViewHolder) {
                    RankingViewHolder rankingViewHolder = (RankingViewHolder) holder;
                    rankingViewHolder.cardView.start();
                    // The ranking exposure uses a 1-based index, both as a string and as an int.
                    UTManager.HOME_LOCAL_AREA.page_garbeto_city_ranking_exposure(holder.itemView,position+1+"",position+1);
                }
                break;
            case 0:
                if (holder instanceof BannerViewHolder) {
                    BannerViewHolder adViewHolder = (BannerViewHolder) holder;
                    bindAdViewHolder(adViewHolder,position);
                    setBannerExposureTag(adViewHolder.itemView,position);
                }
                break;
            case 100:
                if (holder instanceof FooterViewHolder) {
                    FooterViewHolder footer = (FooterViewHolder) holder;
                    bindFooterViewHolder(footer);
                }
                break;
            default:
                MyLog.i(TAG, "Not found Type");
        }
    }

    @Override
    public int getItemCount() {
        // Rows are the list, the offset header rows and one footer. For example, 10 items with ads
        // give 10 + 2 + 1 = 13 rows, and the footer sits at position 12.
        return mList == null ? 0 : mList.size() + offset + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // banner at 0 when ads exist, ranking card right after it, then the list items, footer last
        int rankingType = -1;
        // mAdsList is created in addData, so this needs a prior addData call. With ads,
        // rankingType ends at 0 and position 0 is the banner; without ads it stays -1 and no
        // position matches.
        if(mAdsList.size()>0){
            rankingType++;
        }
        if (position == rankingType) {
            return 0;
        }
        // The ranking card follows directly: position 1 with a banner, position 0 without one.
        rankingType++;
        if (position == rankingType) {
            return 21;
        }
        // rankingType now marks the first list row, which is 2 with a banner and 1 without, the
        // same value as offset.
        if (rankingType >= 0) {
            rankingType++;
        } else {
            rankingType = 0;
        }
        if (mList != null) {
            if (mList.size() > 0) {
                if (position >= rankingType && position < (rankingType + mList.size())) {
                    // List rows report their model's own type, so their view type comes from the
                    // data rather than from the position.
                    return mList.get(position - rankingType).type;
                }
            }
        }

        // The footer is the last row only if no list row claimed that position first.
        if(getItemCount() == position+1){
            return 100;
        }

        return super.getItemViewType(position);
    }

    private void bindAdViewHolder(BannerViewHolder adViewHolder, int position) {
        // Each ad is wrapped in an AdEntity that reports a fixed 1000 x 336 size and takes its
        // image URL from adImgUrlBig.
        List<AdsModel> ads = mAdsList;
        final Context context = adViewHolder.itemView.getContext();
        List<AdEntity> adList = new ArrayList<>(ads.size());
        for (int i = 0; i < ads.size(); i ++ ) {
            final AdsModel model = ads.get(i);
            adList.add(new AdEntity() {
                @Override
                protected String getUrl() {
                    return model.adImgUrlBig;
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
                    String link = model.adLinkUrl;
                    // A click with a non-empty link is posted on the default EventBus as an
                    // AppProtocolEvent, carrying the item view's context; empty links are only
                    // logged.
                    if (!TextUtils.isEmpty(link)) {
                        EventBus.getDefault().post(new AppEvents.AppProtocolEvent(context,link));
                    }
                    MyLog.d(TAG, "ad click url:" + link);
                }
            });
        }
        adViewHolder.bannerView.setAdList(adList);
        // Passes the owner's RecyclerView to the banner as its vertical interference view.
        adViewHolder.bannerView.setVerticalInterferenceView(mCallBack.getRecyclerView());
        setBannerExposureTag(adViewHolder.itemView,position);
    }

    private void bindFooterViewHolder(FooterViewHolder footer) {
        // The footer view's tag records the state last drawn on it, so the views are rebuilt only
        // when mFooterState differs. The (int) cast needs that tag to already hold an Integer.
        int state = (int) footer.footerView.getTag();
        if (state != mFooterState) {
            switch (mFooterState) {
                case FOOTER_STATE_HAS_NEXT_PAGE:
                    footer.footerProgress.setVisibility(View.VISIBLE);
                    footer.footerText.setVisibility(View.VISIBLE);
                    footer.footerText.setText("正在加载...");
                    // Click listeners are cleared in the loading and no-more states, so only the
                    // error state lets a tap reach mCallBack.updateFooterView for a retry.
                    footer.footerView.setOnClickListener(null);
                    footer.footerView.setTag(FOOTER_STATE_HAS_NEXT_PAGE);
                    break;
                case FOOTER_STATE_NO_HAS_NEXT_PAGE:
                    footer.footerProgress.setVisibility(View.GONE);
                    footer.footerText.setVisibility(View.VISIBLE);
                    footer.footerView.setOnClickListener(null);
                    footer.footerText.setText("没有更多了");
                    footer.footerView.setTag(FOOTER_STATE_NO_HAS_NEXT_PAGE);
                    break;
                case FOOTER_STATE_LOAD_MORE_ERROR:
                    footer.footerProgress.setVisibility(View.GONE);
                    footer.footerText.setVisibility(View.VISIBLE);
                    footer.footerText.setText("加载失败，点击重试");
                    footer.footerView.setEnabled(true);
                    footer.footerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallBack.updateFooterView(v);
                        }
                    });
                    footer.footerView.setTag(FOOTER_STATE_LOAD_MORE_ERROR);
                    break;
            }
        }
    }

    /**
     * Set through updateFooterViewState; the three constants below are its only recognised values,
     * and bindFooterViewHolder compares them with the footer tag.
     */
    int mFooterState = FOOTER_STATE_HAS_NEXT_PAGE;
    public static final int FOOTER_STATE_HAS_NEXT_PAGE = 17;
    public static final int FOOTER_STATE_NO_HAS_NEXT_PAGE = 18;
    public static final int FOOTER_STATE_LOAD_MORE_ERROR = 19;

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        boolean footerCondition = holder.getLayoutPosition() == this.getItemCount() - 1 && holder.getItemViewType() == 100;
        boolean headerCondition = holder.getLayoutPosition() == 0 && holder.getItemViewType() == 0;
        // The ranking card is at position 1 with a banner and at 0 without one, so both positions
        // are accepted.
        boolean rankingCondition = (holder.getLayoutPosition() == 1 || holder.getLayoutPosition() == 0) && holder.getItemViewType() == 21;
        if (footerCondition || headerCondition || rankingCondition) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            p.setFullSpan(true);
        }
    }

    private void setExposureTag(View v,int position,String ext){
        // While the analytics config is missing the view is left untagged, and a later bind tries
        // to load the values again.
        if(TextUtils.isEmpty(showSpmA)){
            if(mCallBack!=null&&mCallBack.getHomeConfigItemModel()!=null
                    &&mCallBack.getHomeConfigItemModel().getAnalytics()!=null
                    &&mCallBack.getHomeConfigItemModel().getAnalytics().getFSBshowCell()!=null){
                showSpmA = mCallBack.getHomeConfigItemModel().getAnalytics().getFSBshowCell().getSpmA();
                showSpmB = mCallBack.getHomeConfigItemModel().getAnalytics().getFSBshowCell().getSpmB();
                showSpmC = mCallBack.getHomeConfigItemModel().getAnalytics().getFSBshowCell().getSpmC();
                showSpmD = mCallBack.getHomeConfigItemModel().getAnalytics().getFSBshowCell().getSpmD();
            }else{
                return;
            }
        }
        // Exposure positions are list indexes plus one; a first list row gets "1" and 1.
        UTManager.HOME_EXPOSURE.setExposureTag(showSpmA,showSpmB,showSpmC,showSpmD,v,position+1+"",position+1,ext);
    }

    private void setBannerExposureTag(View v,int position){
        if(TextUtils.isEmpty(bannerShowSpmA)){
            if(mCallBack!=null&&mCallBack.getHomeConfigItemModel()!=null
                    &&mCallBack.getHomeConfigItemModel().getAnalytics()!=null
                    &&mCallBack.getHomeConfigItemModel().getAnalytics().getFSBshowBanner()!=null){
                bannerShowSpmA = mCallBack.getHomeConfigItemModel().getAnalytics().getFSBshowBanner().getSpmA();
                bannerShowSpmB = mCallBack.getHomeConfigItemModel().getAnalytics().getFSBshowBanner().getSpmB();
                bannerShowSpmC = mCallBack.getHomeConfigItemModel().getAnalytics().getFSBshowBanner().getSpmC();
                bannerShowSpmD = mCallBack.getHomeConfigItemModel().getAnalytics().getFSBshowBanner().getSpmD();
            }else{
                return;
            }
        }
        // Unlike cell exposure, the banner tag carries no extra argument and uses the raw adapter
        // position plus one.
        UTManager.HOME_EXPOSURE.setExposureTag(bannerShowSpmA,bannerShowSpmB,bannerShowSpmC,bannerShowSpmD,v,position+1+"",position+1);
    }

    public void updateExposure(){
        // resetData calls this when it clears a non-empty list so that stale exposure data is
        // refreshed.
        UTManager.HOME_EXPOSURE.refreshExposureData();
    }

    public void updateFooterViewState(int state) {
        mFooterState = state;
        int itemCount = getItemCount();
        // With no rows the position becomes -1, and the notify is still sent.
        int footerPosition = itemCount > 0 ? itemCount - 1 : - 1;
        notifyItemChanged(footerPosition);
    }

    @Override
    public ArrayList<RecommendRoomInfo> getList() {
        // Returns null rather than an empty list when mList is empty or null.
        ArrayList<RecommendRoomInfo> ret = null;
        if (mList != null && mList.size() > 0) {
            // Only the entries LocalAreaModel.parseData returns for mList and type 1 are
            // converted; an entry with an empty link is dropped.
            List<LocalAreaModel> svList = LocalAreaModel.parseData(mList, 1);
            ret = new ArrayList<>();
            for (int i = 0; i < svList.size(); i++) {
                LocalAreaModel model = svList.get(i);
                String link = model.link;
                if (!TextUtils.isEmpty(link)) {
                    Uri uri = Uri.parse(link);
                    RecommendRoomInfo roomInfo = new RecommendRoomInfo();
                    // The bid is the link's last path segment read as a long by
                    // ContentUris.parseId, so links must end in a numeric segment.
                    roomInfo.bid = ContentUris.parseId(uri);

                    // The cover prefers bgImages.thumb.url and falls back to faceUrlBig; the
                    // nested SVRoomBaseModel gets the same choice below.
                    if (model.bgImages != null && model.bgImages.thumb != null) {
                        roomInfo.faceUrlBig = model.bgImages.thumb.url;
                    } else {
                        roomInfo.faceUrlBig = model.faceUrlBig;
                    }

                    RecommendRoomInfo.SVRoomBaseModel mSVRoomBaseModel = new RecommendRoomInfo.SVRoomBaseModel();
                    mSVRoomBaseModel.furl = model.faceUrlSmall;
                    mSVRoomBaseModel.bid = roomInfo.bid;
                    if (model.bgImages != null) {
                        if (model.bgImages.thumb != null) {
                            mSVRoomBaseModel.faceUrlBig = model.bgImages.thumb.url;
                        } else {
                            mSVRoomBaseModel.faceUrlBig = model.faceUrlBig;
                        }
                    } else {
                        mSVRoomBaseModel.faceUrlBig = model.faceUrlBig;
                    }
                    mSVRoomBaseModel.content = model.content;
                    mSVRoomBaseModel.cn = model.cn;
                    mSVRoomBaseModel.sn = model.sn;
                    mSVRoomBaseModel.ln = model.ln;
                    mSVRoomBaseModel.liked = model.liked;
                    mSVRoomBaseModel.videoUrl = model.videoUrl;
                    mSVRoomBaseModel.vId = model.vId;
                    mSVRoomBaseModel.showing = model.showing;
                    mSVRoomBaseModel.attention = model.attention;
                    mSVRoomBaseModel.aType = model.aType;
                    mSVRoomBaseModel.topics = model.topics;
                    roomInfo.mSVRoomBaseModel = mSVRoomBaseModel;
                    ret.add(roomInfo);
                }
            }
        }
        return ret;
    }

    @Override
    public int getCount() {
        // The page count is whatever the owner reports, not a count kept by this adapter.
        return mCallBack.getPageCount();
    }

    @Override
    public String getScm() {
        return mScm;
    }

    @Override
    public ArrayList<RecommendRoomInfo> getWrappedRoomList() {
        ArrayList<RecommendRoomInfo> ret = null;
        if (mList != null && mList.size() > 0) {
            // Live entries become room infos only when the link has a roomType query parameter
            // equal to "0" or "8". Its trimmed last path segment is truncated to an int room id.
            List<LocalAreaModel> liveList = LocalAreaModel.parseData(mList, 2);
            ret = new ArrayList<>();
            for (int i = 0; i < liveList.size(); i++) {
                LocalAreaModel model = liveList.get(i);
                String link = model.link;
                if (!TextUtils.isEmpty(link)) {
                    Uri uri = Uri.parse(link.trim());
                    String roomType = uri.getQueryParameter(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_ROOMTYPE);
                    if (roomType != null && (String.valueOf(0).equals(roomType) ||
                            String.valueOf(8).equals(roomType))) {
                        RecommendRoomInfo roomInfo = new RecommendRoomInfo();
                        roomInfo.roomId = (int) ContentUris.parseId(uri);
                        roomInfo.faceUrlSmall = model.faceUrlSmall;
                        ret.add(roomInfo);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Builds a JSON array of up to 50 entries, newest first, each holding "type" and "id" as
     * strings; type 1 rows send bid as the id. For 60 rows, it sends rows 59 down to 10. An empty
     * list gives "[]".
     */
    public String getLastIds() {
        JSONArray ja = new JSONArray();
        if (mList != null && mList.size() > 0) {
            // Reverses a copy so that mList keeps its order.
            List<LocalAreaModel> list = new ArrayList<>();
            list.addAll(mList);
            Collections.reverse(list);
            int size = list.size();
            if (size > 50) {
                size = 50;
            }
            for (int i = 0; i < size; i ++) {
                JSONObject jo = new JSONObject();
                LocalAreaModel bean = list.get(i);
                jo.put("type", "" + bean.type);
                if(bean.type == 1 ) {
                    jo.put("id", "" +  bean.bid);
                }else {
                    jo.put("id", "" + bean.id);
                }
                ja.add(jo);
            }
        }
        String ret = ja.toJSONString();
        MyLog.i(TAG, ret);
        return ret;
    }

    private void setPicWidth() {
        // The tile width is the screen width minus one inset per gap (span count + 1 gaps), split
        // evenly across the spans. For example, 1080 px, 2 spans and a 12 px inset give (1080 -
        // 36) / 2 = 522. With zero spans mPicWidth stays 0.
        if(mCallBack!=null&&mCallBack.getSpanCount()!=0){
            int spanCount = mCallBack.getSpanCount();
            int realWidth = mCallBack.getSreenWidth() - (spanCount + 1)* mCallBack.getItemDecorationInsetValue(1);
            mPicWidth = realWidth / spanCount;
        }
    }

    public void addData(PolymerModel model) {
        // A null model is ignored. Otherwise the page's ads and rows are appended, bids and
        // statistics are updated, and rows are notified.
        if (model != null) {
            if (mAdsList == null) {
                mAdsList = new ArrayList<>(16);
            }
            if (mList == null) {
                mList = new ArrayList<>();
            }
            if (!TextUtils.isEmpty(model.scm)) {
                mScm = model.scm;
            }
            if(mBids == null){
                mBids = new ArrayList<>();
            }
            addBids(model.list);
            statisticsShortVideo(model.list);
            if(model.ads!=null){
                mAdsList.addAll(model.ads);
            }
            int adsItemSize = 0;
            // Any ads at all add exactly one banner row, however many ads there are.
            if(mAdsList.size()>0){
                adsItemSize++;
            }
            // beforePos is the old list size plus the banner row, and it equals the adapter
            // position of the old footer minus one.
            int beforePos = mList.size()+adsItemSize;
            mList.addAll(model.list);
            // The first page (empty list before this call) refreshes everything. Later pages only
            // notify the rows inserted where the footer was.
            if(beforePos>adsItemSize){
                // count equals the number of new rows. For example, with a banner, 10 old rows and
                // 6 new ones: beforePos 11, count 16 - 11 + 1 = 6, inserted from position 12,
                // where the footer was.
                int count = mList.size()-beforePos+adsItemSize;
                notifyItemRangeInserted(beforePos+1, count);
                MyLog.d(TAG,"beforePos:"+beforePos+" adsItemSize:"+adsItemSize+" count:"+count);
            }else{
                notifyDataSetChanged();
            }
            // offset is updated after the notify; it only changes when the banner row first
            // appears.
            offset = adsItemSize +1;
        }
    }

    public void resetData(PolymerModel model) {
        if (model != null) {
            // Clears ads and rows but keeps mBids, so the bid history carries across resets.
            if (mAdsList != null && mAdsList.size() > 0) {
                mAdsList.clear();
            }
            if (mList != null && mList.size() > 0) {
                mList.clear();
                updateExposure();
            }
            // Because mList is empty here, addData takes the notifyDataSetChanged branch. The show
            // statistics then cover adapter positions 0 to 6.
            addData(model);
            videoShowStatistics(new int[]{0,6});
        }
    }

    private void statisticsShortVideo(List<LocalAreaModel> list){
        long startTime = System.currentTimeMillis();
        // Empty or null pages are skipped. Otherwise every row's link must parse through
        // ContentUris.parseId, which reads the last path segment as a number.
        if(list==null||list.size()==0){
            return;
        }
        StringBuilder vids = new StringBuilder();
        StringBuilder bids = new StringBuilder();
        long vid = ContentUris.parseId(Uri.parse(list.get(0).link));
        vids.append(String.valueOf(vid));
        bids.append(String.valueOf(list.get(0).bid));
        for(int i = 1 ;i< list.size(); i++){
            vid = ContentUris.parseId(Uri.parse(list.get(i).link));
            vids.append("&");
            vids.append(String.valueOf(vid));
            bids.append("&");
            bids.append(String.valueOf(list.get(i).bid));
        }
        // Only the page count, the feed type and the elapsed time are logged.
        int pageCount = mCallBack.getPageCount();
        int feedType = mCallBack.getFeedType();
        MyLog.d(TAG,"pageCount:"+pageCount);
        MyLog.d(TAG,"feedType:"+feedType);
        MyLog.d(TAG," cost "+(System.currentTimeMillis()-startTime)+"ms");
    }

    /**
     * range holds first and last adapter positions, inclusive. A pair that is reversed, negative,
     * or larger than mList.size() is ignored.
     */
    public void videoPreDown(int[] range){
        if(mList==null||mList.size()==0){
            return;
        }
        if(range[0]>range[1]||range[0]<0||range[1]<0||range[0]>mList.size()||range[1]>mList.size()){
            return;
        }
        MyLog.d(TAG,"range[0]:"+range[0]);
        MyLog.d(TAG,"range[1]:"+range[1]);
        MyLog.d(TAG,"offset:"+offset);
        ArrayList<String> preDownList = new ArrayList<>();
        // Position 0 is skipped, the loop stops at the first position past the list, and indexes
        // below zero (the ranking row) are filtered out. With offset 2 and range [0, 4], it
        // collects the video URLs of rows 0 to 2.
        for(int i = range[0] ;i<=range[1];i++){
            if(i==0){
                continue;
            }
            if(i-offset==mList.size()){
                break;
            }
            int index = i-offset;
            if(index>=0&&index<mList.size()){
                LocalAreaModel model = mList.get(index);
                preDownList.add(model.videoUrl);
                MyLog.d(TAG,"url:"+model.videoUrl);
            }
        }
        // The collected video URLs, which may be empty, are handed to the shared video cache proxy
        // for pre-download.
        LFVideoCacheServer.getInstanceProxy().preDownLoad(preDownList);
    }

    public void videoShowStatistics(int[] range){
        if(mList==null||mList.size()==0){
            return;
        }
        long startTime = System.currentTimeMillis();
        // Positions before offset are skipped and the loop stops at the end of the list. Each row
        // contributes "type_id", and rows are joined by "&".
        if(range[0]<=range[1]){
            StringBuilder city_id = new StringBuilder();
            for(int i = range[0];i<=range[1];i++){
                if(i-offset<0){
                    continue;
                }
                if(i-offset==mList.size()){
                    break;
                }
                LocalAreaModel model = mList.get(i-offset);
                if(i>range[0]){
                    city_id.append("&");
                }
                city_id.append(model.type+"_"+model.id);
            }
            // The show event is reported with the current user ID and the joined row string.
            String uid = UserInfo.getInstance().getUserID();
            int pageCount = mCallBack.getPageCount();
            int feedType = mCallBack.getFeedType();
            MyLog.d(TAG,"show pageCount:"+pageCount);
            MyLog.d(TAG,"show feedType:"+feedType);
            UTManager.HOME_LOCAL_AREA.page_garbeto_city_show(
                    uid, city_id.toString());
            MyLog.d(TAG,"show cost "+(System.currentTimeMillis()-startTime)+"ms");
        }
    }

    private void addBids(List<LocalAreaModel> list) {
        if(mBids==null||list==null||list.size()==0){
            return;
        }
        for(int i = 0;i<list.size();i++){
            mBids.add(String.valueOf(list.get(i).bid));
        }
        // Past 100 entries, only the newest 50 are kept. For example, 95 plus 10 gives 105, so
        // entries 55 to 104 survive.
        if(mBids.size()>100){
            List<String> newBids = new ArrayList<>();
            for(int j = mBids.size()-50;j<mBids.size();j++){
                newBids.add(mBids.get(j));
            }
            mBids = newBids;
        }
    }

    /**
     * Returns the newest 50 bids at most, comma-separated and oldest first, or null when none have
     * been recorded.
     */
    public String getBids() {
        if(mBids==null||mBids.size()==0){
            return null;
        }
        int statisticSize = 50;
        StringBuilder sb = new StringBuilder();
        int begin = 0;
        if(mBids.size()-statisticSize>0){
            begin = mBids.size()-statisticSize;
        }
        for(int i = begin;i<mBids.size();i++){
            if(i>begin){
                sb.append(",");
            }
            sb.append(mBids.get(i));
        }
        return sb.toString();
    }

}
