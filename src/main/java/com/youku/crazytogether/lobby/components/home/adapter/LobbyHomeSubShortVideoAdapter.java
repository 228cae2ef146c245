/*
 * Feeds a RecyclerView list laid out as an optional full-width ad banner at position 0, then
 * short-video cards, then a full-width footer showing load-more state. Pages arrive through
 * addData or resetData, which append ads and videos to two lists and send view-holder
 * notifications; offset records whether the banner slot exists, so adapter positions map to video
 * indices as position minus offset. Each received page and each visible range is reported to
 * UTManager as "&"-joined video ids and bids, together with page count and feed type from the
 * callback. Cards reach back into the adapter for the recommended-room list and the scm value
 * through the two interfaces it implements.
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

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.model.ShortVideoModel;
import com.youku.crazytogether.lobby.components.home.util.DataUtil;
import com.youku.crazytogether.lobby.components.home.watcher.IShortVideoAdapterCallBack;
import com.youku.crazytogether.lobby.components.home.widget.banner.AdEntity;
import com.youku.crazytogether.lobby.components.home.widget.banner.HomeBannerAdView;
import com.youku.crazytogether.lobby.components.home.widget.shortvideo.ShortVideoCardView;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.utils.MyLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions run: banner (only when mAdsList is non-empty), then mSvList entries, then one footer
 * once any item exists.
 */
public class LobbyHomeSubShortVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ShortVideoCardView.IGetRecommendRoomInfoList, ShortVideoCardView.IGetScm {
    private static final String TAG = "LobbyHomeSubShortVideoA";
    private IShortVideoAdapterCallBack mCallBack;

    private List<ShortVideoModel.ArcModel> mSvList;
    private List<ShortVideoModel.AdsModel> mAdsList;

    public static final  int ITEM_TYPE_FOR_SHORT_VIDEO=1;
    public static final int ITEM_TYPE_FOR_FOOTER = 2;
    public static final int ITEM_TYPE_FOR_AD     = 3;

    LayoutInflater mLayoutInflater;
    /**
     * Index shift between adapter positions and mSvList, 1 when a banner occupies position 0 and 0
     * otherwise; refreshed at the end of each addData.
     */
    private int offset = 0;
    /**
     * Card image width in pixels shared by every card, computed once in the constructor; stays 0
     * if the span count was 0.
     */
    private int mPicWidth;

    /**
     * A null callback is rejected at once because the inflater, image width, statistics and footer
     * retry all depend on it.
     */
    public LobbyHomeSubShortVideoAdapter(IShortVideoAdapterCallBack callBack) {
        if (callBack == null) {
            throw new IllegalArgumentException("callBack must not be null.");
        }
        this.mCallBack = callBack;
        mLayoutInflater = LayoutInflater.from(callBack.getRecyclerView().getContext());
        setPicWidth();
    }

    /**
     * Splits the screen width among the columns after removing the gaps between them, e.g. 1080
     * px, inset 10, 2 spans gives (1080 - 10) / 2 = 535; the early return avoids dividing by zero.
     */
    private void setPicWidth() {

        if (mCallBack != null) {
            if(mCallBack.getSpanCount() == 0){
                return;
            }
            int spanCount = mCallBack.getSpanCount();
            int realWidth = mCallBack.getSreenWidth() - mCallBack.getItemDecorationInsetValue(1) * (spanCount-1);
            mPicWidth = realWidth/spanCount;
        }
    }


    /**
     * Appends one page: ads accumulate, scm is replaced only by a non-empty value, and a null page
     * changes nothing.
     */
    public void addData(ShortVideoModel data) {

        if (data != null) {

            if (mSvList == null) {
                mSvList = new ArrayList<>();
            }

            if (mAdsList == null) {
                mAdsList = new ArrayList<>();
            }

            if (data.ads != null) {
                mAdsList.addAll(data.ads);
            }
            if (!TextUtils.isEmpty(data.scm)) {
                mScm = data.scm;
            }

            // The raw page is reported before filtering, so the statistics include items that
            // excludeUnknowType later drops.
            statisticsShortVideo(data.arc);

            int adsItemNumber = 0;

            //判断是否需要为广告位留下item位置
            if(mAdsList.size()>0){
                adsItemNumber = 1;
            }

            // Adapter position of the first new card, measured before the new items are added.
            int beforePos = mSvList.size() + adsItemNumber;
            List<ShortVideoModel.ArcModel> arcModelList = DataUtil.excludeUnknowType(data.arc);
            mSvList.addAll(arcModelList);

            // Only when videos already existed does the adapter notify a range instead of
            // refreshing everything; e.g. no ads, 10 old and 6 new videos gives beforePos 10,
            // count 6, so positions 10 through 16 (the six new cards plus the footer) are
            // notified.
            if (beforePos > adsItemNumber) {
                int count = mSvList.size() - beforePos-adsItemNumber;
                notifyItemRangeChanged(beforePos, count + 1);
                MyLog.d(TAG, "beforePos:" + beforePos + " adsItemSize:" + adsItemNumber + " count:" + count);
            } else {
                notifyDataSetChanged();
            }

            offset = adsItemNumber;
        }
    }

    /**
     * Clears both lists and then loads the page as if it were the first; a null page leaves the
     * old data in place, and mScm is not cleared here.
     */
    public void resetData(ShortVideoModel data) {
        if (data != null) {
            if (mAdsList != null && mAdsList.size() > 0) {
                mAdsList.clear();
            }
            if (mSvList != null && mSvList.size() > 0) {
                mSvList.clear();
            }
            addData(data);
        }
    }

    /**
     * Parses each link's trailing numeric path segment as the video id and joins ids and bids in
     * matching "&"-separated order, e.g. two items give "id1&id2" and "bid1&bid2".
     */
    private void statisticsShortVideo(List<ShortVideoModel.ArcModel> arcModels) {
        long start = System.currentTimeMillis();
        if (arcModels == null || arcModels.size() == 0) {
            return;
        }
        StringBuilder vid = new StringBuilder(),
                bid = new StringBuilder();
        String uid = UserInfo.getInstance().getUserID();
        long videoId = ContentUris.parseId(Uri.parse(arcModels.get(0).link));

        vid.append(String.valueOf(videoId));
        bid.append(String.valueOf(arcModels.get(0).bid));
        for (int i = 1; i < arcModels.size(); i++) {
            videoId = ContentUris.parseId(Uri.parse(arcModels.get(i).link));
            vid.append("&");
            vid.append(String.valueOf(videoId));
            bid.append("&");
            bid.append(String.valueOf(arcModels.get(i).bid));
        }

      int pageCount = mCallBack.getPageCount();

        int feedType = mCallBack.getFeedType();

        UTManager.HOME_VIDEO.page_laifenghome_video_get(uid, vid.toString(), bid.toString(), String.valueOf(pageCount), String.valueOf(feedType));

        MyLog.d(TAG, "pageCount:" + pageCount);

        MyLog.d(TAG, "feedType:" + feedType);

        MyLog.d(TAG, " cost " + (System.currentTimeMillis() - start) + "ms");
    }

    /**
     * Expects position to hold the first and last visible adapter positions; an inverted range
     * reports nothing.
     */
    public void videoShowStatistics(int[] position) {
        long start = System.currentTimeMillis();
        if (position[0] > position[1]) {
            return;
        }
        StringBuilder vid = new StringBuilder(),
                bid = new StringBuilder();
        for (int i = position[0]; i <= position[1]; i++) {
            // Position 0 is skipped because it is the banner slot when ads exist.
            if (i == 0) {
                continue;
            }
            // Reaching the index one past the last video means the footer is visible, so the loop
            // stops there.
            if (i - offset == mSvList.size()) {
                break;
            }
            ShortVideoModel.ArcModel item = mSvList.get(i - offset);
            // The separator goes before every entry after the range start; e.g. range {2,4} with
            // offset 1 yields three ids from indices 1, 2 and 3 joined as "a&b&c".
            if (i > position[0]) {
                vid.append("&");
                bid.append("&");
            }
            long videoId = ContentUris.parseId(Uri.parse(item.link));
            vid.append(String.valueOf(videoId));
            bid.append(item.bid);
        }
        String uid = UserInfo.getInstance().getUserID();
        int pageCount = mCallBack.getPageCount();

        int feedType = mCallBack.getFeedType();
        MyLog.d(TAG, "show pageCount:" + pageCount);
        MyLog.d(TAG, "show feedType:" + feedType);

        UTManager.HOME_VIDEO.page_laifenghome_video_show(uid, vid.toString(), bid.toString(), String.valueOf(pageCount), String.valueOf(feedType));

        MyLog.d(TAG, "show cost " + (System.currentTimeMillis() - start) + "ms");
    }

    /**
     * Footer states, held in mFooterState and also stored as the footer view's tag so a rebind can
     * tell whether anything changed.
     */
    public static final int FOOTER_STATE_HAS_NEXT_PAGE = 17;
    public static final int FOOTER_STATE_NO_HAS_NEXT_PAGE = 18;
    public static final int FOOTER_STATE_LOAD_MORE_ERROR = 19;
    int mFooterState = FOOTER_STATE_HAS_NEXT_PAGE;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {

            case ITEM_TYPE_FOR_FOOTER:
                View footerViewHold = View.inflate(parent.getContext(), R.layout.lf_layout_for_recyclerview_footer, null);
                holder = new FooterViewHolder(footerViewHold);
                break;
            case ITEM_TYPE_FOR_SHORT_VIDEO:
                // Each card gets this adapter as the source of the shared room list and the scm
                // value.
                ShortVideoCardView footCard = new ShortVideoCardView(parent.getContext());
                footCard.setGetRoomInfoListener(this);
                footCard.setGetScmListener(this);
                holder = new ShortVideoViewHolder(footCard);
                break;
            case ITEM_TYPE_FOR_AD:
                View adViewHolder = mLayoutInflater.inflate(R.layout.lf_item_for_home_banner, null);
                holder = new AdViewHolder(adViewHolder);

                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {

            case ITEM_TYPE_FOR_SHORT_VIDEO:
                if (holder instanceof ShortVideoViewHolder) {
                    ShortVideoViewHolder viewHolder = (ShortVideoViewHolder) holder;
                    // offset converts the adapter position to the mSvList index, matching the
                    // layout used by getItemViewType.
                    ShortVideoModel.ArcModel item = mSvList.get(position - offset);
                    viewHolder.shortViewCard.setData(item, mPicWidth);
                }
                break;

            case ITEM_TYPE_FOR_FOOTER:
                if (holder instanceof FooterViewHolder) {
                    FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                    bindFooterViewHolder(footerViewHolder);
                }
                break;
            case ITEM_TYPE_FOR_AD:
                if(holder instanceof AdViewHolder){
                    AdViewHolder adViewHolder = (AdViewHolder) holder;
                    bindAdViewHolder(adViewHolder,position);
                }
                break;
            default:
                MyLog.i(TAG,"Not found Type");
                break;

        }
    }

    @Override
    public int getItemCount() {
        int count = 0;

        // The banner counts as one item however many ads there are.
        if(mAdsList!=null && mAdsList.size()>0){
            count+=1;
        }
        if (mSvList != null && mSvList.size() > 0) {
            count += mSvList.size();
        }

        // The footer is added only when there is a banner or at least one video, so an empty
        // adapter shows no footer.
        if(count > 0){
            count+=1;
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int NO_HEAD = 0;

        // Reads mAdsList without a null check, relying on getItemCount returning 0 until addData
        // has created both lists.
        if(mAdsList.size()>0){
            NO_HEAD=1;
        }

        if(position==0 && NO_HEAD == 1){
            return ITEM_TYPE_FOR_AD;
        }else{
            if (mSvList != null && mSvList.size() > 0) {
                int bodyNumber = NO_HEAD + mSvList.size();
                if (position >= NO_HEAD && position < bodyNumber) {
                    ShortVideoModel.ArcModel item = mSvList.get(position - NO_HEAD);
                    return getItemType(item);
                }
            }
            // Any position that is neither banner nor video is the footer when it is the last
            // position; otherwise the default type from the superclass is returned.
            int footerPos = getItemCount() - 1;
            return (footerPos == position) ? ITEM_TYPE_FOR_FOOTER :
                    super.getItemViewType(position);
        }

    }

    /**
     * Only item type 1 maps to a card view type; every other value yields -1, for which
     * onCreateViewHolder has no case.
     */
    private int getItemType(ShortVideoModel.ArcModel item) {
        switch (item.type) {
            case 1:
                return ITEM_TYPE_FOR_SHORT_VIDEO;
            default:
                return -1;
        }
    }


    private void bindFooterViewHolder(FooterViewHolder footerViewHolder) {
        // The tag starts at 0 in FooterViewHolder, which matches no state, so the first bind
        // always applies the current state; later binds skip work when the tag already equals
        // mFooterState.
        int tag = (int) footerViewHolder.footerView.getTag();
        if(tag!= mFooterState){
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
                    // In the error state a tap hands the footer view to the callback, which owns
                    // the retry.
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
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Footer and banner are forced to span every column of the StaggeredGridLayoutManager, so
        // the cast assumes that layout manager is in use.
        boolean isFooterView =
                holder.getLayoutPosition() == getItemCount() - 1 &&
                        holder.getItemViewType() == ITEM_TYPE_FOR_FOOTER;

        boolean isHeaderView =
                holder.getLayoutPosition() == 0 &&
                        holder.getItemViewType() == ITEM_TYPE_FOR_AD;

        if (isFooterView || isHeaderView) {
            StaggeredGridLayoutManager.LayoutParams p =
                    (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            p.setFullSpan(true);
        }
    }


    /**
     * Only the footer position is notified; with no items the notified position is -1.
     */
    public void updateFooterViewState(int footerState) {
        mFooterState = footerState;
        int footerPos = getItemCount();
        notifyItemChanged(footerPos > 0 ? footerPos - 1 : -1);
    }


    @Override
    public ArrayList<RecommendRoomInfo> getList() {
        ArrayList<RecommendRoomInfo> recommendRoomInfoArrayList = null;
        if (null != mSvList && mSvList.size() > 0) {
            recommendRoomInfoArrayList = new ArrayList<>();
            for (int i = 0; i < mSvList.size(); i++) {
                ShortVideoModel.ArcModel item = mSvList.get(i);
                String link = item.link;
                if (TextUtils.isEmpty(link)) continue;
                Uri uri = Uri.parse(link);
                RecommendRoomInfo recommendRoomInfo = new RecommendRoomInfo();
                recommendRoomInfo.bid = ContentUris.parseId(uri);
                recommendRoomInfo.faceUrlSmall = item.faceUrlBig;
                recommendRoomInfoArrayList.add(recommendRoomInfo);
            }
        }
        return recommendRoomInfoArrayList;
    }

    @Override
    public int getCount() {
        return mCallBack.getPageCount();
    }

    private static class ShortVideoViewHolder extends RecyclerView.ViewHolder {
        ShortVideoCardView shortViewCard;

        public ShortVideoViewHolder(View itemView) {
            super(itemView);
            shortViewCard = ((ShortVideoCardView) itemView);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        View footerView;
        TextView footerText;
        ProgressBar footerProgress;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerView = itemView;
            footerView.setTag(0);
            footerText = (TextView) itemView.findViewById(R.id.textRecyclerFooter);
            footerProgress = (ProgressBar) itemView.findViewById(R.id.progressRecyclerFooter);
        }
    }

    private void bindAdViewHolder(AdViewHolder adViewHolder, int position) {
        // Wraps every ad in an AdEntity with a fixed 1000 by 336 size; a tap posts the ad link as
        // an AppProtocolEvent on the default EventBus, and an empty link only logs.
        List<ShortVideoModel.AdsModel> adsModels = mAdsList;
        final Context context = adViewHolder.itemView.getContext();
        List<AdEntity> adList = new ArrayList<>(adsModels.size());
        for (int i = 0; i < adsModels.size(); i++) {
            final ShortVideoModel.AdsModel model = adsModels.get(i);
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
                    String url = model.adLinkUrl;
                    if (!TextUtils.isEmpty(url)) {
                        EventBus.getDefault().post(new AppEvents.AppProtocolEvent(context, url));
                    }
                    MyLog.d(TAG, "ad click url:" + url);
                }
            });
        }
        adViewHolder.homeBannerAdView.setAdList(adList);
        // The banner is also given the RecyclerView it sits in.
        adViewHolder.homeBannerAdView.setVerticalInterferenceView(mCallBack.getRecyclerView());
    }


    static class AdViewHolder extends RecyclerView.ViewHolder {
        HomeBannerAdView homeBannerAdView;
        public AdViewHolder(View itemView) {
            super(itemView);
            homeBannerAdView = (HomeBannerAdView)itemView.findViewById(R.id.homeBannerView);
        }
    }


    /**
     * Most recent non-empty scm received by addData, returned to cards through getScm; null until
     * a page carries one.
     */
    private String mScm;
    @Override
    public String getScm() {
        return mScm;
    }
}
