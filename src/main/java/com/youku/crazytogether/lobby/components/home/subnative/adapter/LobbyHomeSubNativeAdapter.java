/*
 * Feeds a staggered-grid RecyclerView on the lobby home page with one banner row, a list of
 * content rows and a load-more footer. addData and resetData merge server pages into mAdsList and
 * mArcList. getItemCount, getItemViewType and realPosition then map adapter positions onto those
 * lists: the banner takes position 0 whenever any ad exists, and the footer takes the last
 * position whenever the adapter is not empty. onCreateViewHolder and onBindViewHolder dispatch on
 * the row type to per-type bind methods, which size covers from mPicWidth, load images, tag views
 * for exposure tracking and attach click handlers. Clicks are reported through the callback's
 * analytics config, and navigation is done by posting protocol events on the default EventBus.
 */
package com.youku.crazytogether.lobby.components.home.subnative.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.main.utils.HomeAnalyticConfig;
import com.youku.crazytogether.lobby.components.home.subnative.callback.IRecyclerAdapterCallBack;
import com.youku.crazytogether.lobby.components.home.subnative.holder.ArcOneViewHolder;
import com.youku.crazytogether.lobby.components.home.subnative.holder.ArcTwoViewHolder;
import com.youku.crazytogether.lobby.components.home.subnative.holder.BannerViewHolder;
import com.youku.crazytogether.lobby.components.home.subnative.holder.FooterViewHolder;
import com.youku.crazytogether.lobby.components.home.subnative.holder.ShortVideoViewHolder;
import com.youku.crazytogether.lobby.components.home.subnative.holder.TopicViewHolder;
import com.youku.crazytogether.lobby.components.home.subnative.model.HomeModel;
import com.youku.crazytogether.lobby.components.home.subnative.util.DataUtil;
import com.youku.crazytogether.lobby.components.home.subnative.widget.SubscriptLayoutView;
import com.youku.crazytogether.lobby.components.home.subnative.widget.banner.AdEntity;
import com.youku.crazytogether.lobby.components.home.subnative.widget.banner.HomeBannerAdView;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.LinkInfoModel;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.support.model.ShortVideoModel;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.adhoc.IAdHocStatistics;
import com.youku.laifeng.lib.diff.service.lobby.home.ILobbyHomeFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class LobbyHomeSubNativeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "LobbyHomeSubNativeAdapter";
    /**
     * Created in the constructor and cleared in resetData whenever existing ads are dropped.
     */
    private List<Integer> mBannerPosition;
    private LayoutInflater mLayoutInflater;
    // 首页上部Banner
    private List<HomeModel.AdsModel> mAdsList;
    // 首页下部直播间列表
    private List<HomeModel.ArcModel> mArcList;

    /**
     * Rolling record of received regular rows, each stored as a JSON string holding type and id;
     * addLastIds trims it and getLastIds serialises its newest 50 entries.
     */
    private List<String> mLastIds;

    /**
     * Supplies the RecyclerView, layout manager, config model and statistics tags used throughout;
     * the constructor rejects null.
     */
    private IRecyclerAdapterCallBack mAdapterCallBack;
    // 图片显示宽度
    private int mPicWidth;

    // Footer分为三种状态
    public static final int FOOTER_STATE_HAS_NEXT_PAGE = 0X11;
    public static final int FOOTER_STATE_NO_HAS_NEXT_PAGE = 0X12;
    public static final int FOOTER_STATE_LOAD_MORE_ERROR = 0X13;
    /**
     * Last footer state requested through updateFooterViewState; bindFooterViewHolder compares it
     * with the state cached in the footer view's tag.
     */
    int mFooterState = FOOTER_STATE_HAS_NEXT_PAGE;

    /**
     * Rejects a null callback with IllegalArgumentException. The inflater comes from the
     * callback's RecyclerView context, so getRecyclerView must already return a view. The layout
     * manager should also be attached before construction, because setPicWidth reads its span
     * count only here.
     */
    public LobbyHomeSubNativeAdapter(IRecyclerAdapterCallBack callback) {
        if (callback == null) {
            try {
                throw new IllegalArgumentException();
            } catch (Exception e) {
                throw new IllegalArgumentException("callback must not be null.");
            }
        }
        mAdapterCallBack = callback;
        mLayoutInflater = LayoutInflater.from(callback.getRecyclerView().getContext());
        mBannerPosition = new LinkedList<Integer>();
        // Stable ids are on, and getItemId supplies the adapter position as the id.
        setHasStableIds(true);
        // 计算图片宽度
        setPicWidth();
    }

    /**
     * Splits the screen width between the columns after removing one decoration inset per gap,
     * counting both outer edges, so spanCount columns have spanCount + 1 gaps. For a 1080 px
     * screen, 2 columns and an inset of 10, the width is (1080 - 10 * 3) / 2 = 525. mPicWidth
     * stays 0 when the layout manager is not a StaggeredGridLayoutManager or has zero spans.
     */
    private void setPicWidth() {
        RecyclerView.LayoutManager layoutManager = null;
        if (mAdapterCallBack != null) {
            layoutManager = mAdapterCallBack.getRecyclerLayoutManager();
        }
        if (layoutManager != null && layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManagerCast = (StaggeredGridLayoutManager) layoutManager;
            int spanCount = layoutManagerCast.getSpanCount();
            if (mAdapterCallBack != null && spanCount != 0) {
                int screenWidth = UIUtil.getScreenWidth(LFBaseWidget.getApplicationContext());
                int spaceLength = mAdapterCallBack.getItemDecorationInsetValue(spanCount, 1) * (spanCount + 1);
                int realWidth = screenWidth - spaceLength;
                mPicWidth = realWidth / spanCount;
            }
        }
    }
    /**
     *@param imageView  imageview
     *@param picWidth   图片宽度
     *@param picWidthOri 图片原始宽度
     *@param picHeightOri 图片原始高度
    */
    private void setPicHeight(ImageView imageView,int picWidth,int picWidthOri ,int picHeightOri) {
        // A width of 0 or less, as left by setPicWidth without a staggered grid, only logs and
        // leaves the view's size as it is.
        if (picWidth <= 0) {
            MyLog.e(TAG, "picWidth= " + picWidth);
        }else{

            // 模板1 的处理方式
            if (mAdapterCallBack.getHomeConfigItemModel().getTemplate() == 1) {
                // Template 1 makes the cover a square with the column width.
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = picWidth;
                layoutParams.height = picWidth;
                imageView.setLayoutParams(layoutParams);
            }
            // 模板2 的处理方式
            if (mAdapterCallBack.getHomeConfigItemModel().getTemplate() == 2) {
                // Template 2 keeps the column width and picks a 3:4 height for landscape or square
                // sources and 4:3 for portrait ones. With width 525, a portrait source gives
                // floor(700) = 700 and a landscape one floor(393.75) = 393. Any other template
                // leaves the layout params untouched.
                float imageHeight = 3.0f / 4;
                if (picWidthOri >= picHeightOri)
                    imageHeight = 3.0f / 4;
                else
                    imageHeight = 4.0f / 3;
                float floorValue = (float) (Math.floor(picWidth * imageHeight));
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = picWidth;
                layoutParams.height = (int) floorValue;
                imageView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Banner and footer rows span every column. Both position and view type are compared, so
        // rows of other types at those positions keep a single column. The cast assumes the
        // RecyclerView uses a StaggeredGridLayoutManager.
        boolean bHeader = holder.getLayoutPosition() == 0 && holder.getItemViewType() == 0;
        boolean bFooter = holder.getLayoutPosition() == getItemCount() - 1 && holder.getItemViewType() == 100;
        if (bFooter || bHeader) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
    }


    /**
     * 从服务器获取数据,添加到列表后面
     *
     * @param data  获得数据
     */
    public void addData(HomeModel data) {
        // A null page is ignored. The lists are created lazily here, and realPosition dereferences
        // mAdsList, so it needs this method to have run once.
        if (data != null) {
            if(mLastIds==null){
                mLastIds = new ArrayList<String>();
            }
            // 添加广告部分
            if (mAdsList == null) {
                mAdsList = new ArrayList<HomeModel.AdsModel>();
            }
            // Ads accumulate across pages; only resetData empties them.
            if (data.ads != null && data.ads.size() > 0) {
                mAdsList.addAll(data.ads);
            }
            // 添加直播间部分
            if (mArcList == null) {
                mArcList = new ArrayList<HomeModel.ArcModel>();
            }
            // beforePos is the adapter position just after the last existing content row, counted
            // after the new ads are added; with a banner and 20 rows it is 21.
            int adsItemSize = mAdsList.size() > 0 ? 1 : 0;
            int beforePos = mArcList.size() + adsItemSize;
            // 添加推荐主播
            if (data.rec != null && data.rec.size() > 0) {
                for (HomeModel.ArcModel model : data.rec) {
                    model.isRec = true;
                }
                mArcList.addAll(data.rec);
            }
            //添加数据
            if (data.arc != null && data.arc.size() > 0) {
                mArcList.addAll(data.arc);
            }
            // Only the page's regular rows, not the recommended ones, are recorded in mLastIds.
            addLastIds(data.arc);
            
            // 排除重复数据
            mArcList = DataUtil.excludeDuplicateData(mArcList);

            // 刷新数据
            if (beforePos > adsItemSize) {
                int count = mArcList.size() + adsItemSize - beforePos;
                notifyItemRangeInserted(beforePos, count);
                MyLog.d(TAG, "beforePos:" + beforePos + " adsItemSize:" + adsItemSize + " count:" + count);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the current content with a fresh first page; a null model leaves everything
     * unchanged. Clearing both lists before addData makes beforePos equal the banner slot, so
     * addData calls notifyDataSetChanged rather than an insert. Exposure data is refreshed only
     * when rows existed. mLastIds is not cleared, so ids from earlier pages stay in it.
     */
    public void resetData(HomeModel model) {
        if (model != null) {
            // 如果已经有广告数据
            if (mAdsList != null && mAdsList.size() > 0) {
                mAdsList.clear();
                mBannerPosition.clear();
            }
            // 如果已经有了数据
            if (mArcList != null && mArcList.size() > 0) {
                // 先清空再刷新
                mArcList.clear();
                // 更新前报一遍曝光
                updateExposure();
            }
            addData(model);
            // Only the page's regular rows are reported as pulled, not the recommended ones.
            statisticsHomeLiving(model.arc);
        }
    }
    
    /**
     * Joins the room ids and outArgs of every row with '&' and drops the final separator, so rooms
     * 5 and 9 yield "5&9". StringBuilder appends a null outArgs as the text null. A null or empty
     * list reports nothing.
     */
    public void statisticsHomeLiving(List<HomeModel.ArcModel>list) {
        if (list == null || list.size() == 0) {
            return;
        }
        int len = list.size();
        StringBuilder roomIds = new StringBuilder();
        StringBuilder outArgs = new StringBuilder();
        for (int i = 0; i < len; i++) {
            roomIds.append(String.valueOf(list.get(i).roomId));
            roomIds.append("&");
            outArgs.append(list.get(i).outArgs);
            outArgs.append("&");
        }
        String roomIdStr = roomIds.toString();
        roomIdStr = roomIdStr.substring(0, roomIdStr.length() - 1);
        String outArgsStr = outArgs.toString();
        outArgsStr = outArgsStr.substring(0, outArgsStr.length() - 1);
        HomeAnalyticConfig.getInstance().get(mAdapterCallBack.getHomeConfigItemModel()).laifengperlivePull(roomIdStr, outArgsStr);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType){
            case 0:
                // 广告
                View bannerView = mLayoutInflater.inflate(R.layout.lf_item_for_home_banner, null);
                viewHolder = new BannerViewHolder(bannerView);
                break;
            case 1:
                // 短视频
                View shortVideoView = mLayoutInflater.inflate(R.layout.lf_layout_short_video, null);
                viewHolder = new ShortVideoViewHolder(shortVideoView);
                break;
            case 2:
                RecyclerView.LayoutManager layoutManager = mAdapterCallBack.getRecyclerLayoutManager();
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager layoutManagerCast = (StaggeredGridLayoutManager) layoutManager;
                    int spanCount = layoutManagerCast.getSpanCount();
                    if (spanCount == 1) {
                        // 一列
                        View liveView = mLayoutInflater.inflate(R.layout.lf_item_for_home_1_column,null);
                        viewHolder = new ArcOneViewHolder(liveView);
                    } else if (spanCount == 2) {
                        // 两列
                        View liveView = mLayoutInflater.inflate(R.layout.lf_item_for_home_2_column_new, null);
                        viewHolder = new ArcTwoViewHolder(liveView);
                    }
                }
                break;
            case 3:
                // 话题
                View topicView = mLayoutInflater.inflate(R.layout.lf_item_for_home_topic, null);
                viewHolder = new TopicViewHolder(topicView);
                break;
            case 100:
                // 底部加载更多
                View footerView = View.inflate(parent.getContext(), R.layout.lf_layout_for_recyclerview_footer, null);
                // Tag 0 matches none of the footer state constants (0x11 to 0x13), so the first
                // bind always applies the current state.
                footerView.setTag(0);
                viewHolder = new FooterViewHolder(footerView);
                break;
            
            default:
                break;
        }
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                if (holder instanceof BannerViewHolder) {
                    BannerViewHolder adViewHolder = (BannerViewHolder) holder;
                    bindAdViewHolder(adViewHolder, position);
                }
                break;
            case 1:
                if (holder instanceof ShortVideoViewHolder) {
                    ShortVideoViewHolder shortVideoViewHolder = (ShortVideoViewHolder)holder;
                    bindShortVideoViewHolder(shortVideoViewHolder, position);
                }
                break;
            case 2:
                if (holder instanceof ArcOneViewHolder) {
                    ArcOneViewHolder arcOneViewHolder = (ArcOneViewHolder) holder;
                    bindOneViewHolder(arcOneViewHolder, position);
                }
                if (holder instanceof ArcTwoViewHolder) {
                    ArcTwoViewHolder arcTwoViewHolder = (ArcTwoViewHolder) holder;
                    bindTwoViewHolder(arcTwoViewHolder, position);
                }
                break;
            case 3:
                if (holder instanceof TopicViewHolder) {
                TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
                    bindTopicViewHolder(topicViewHolder, position);
                }
                break;
            case 100:
                if (holder instanceof FooterViewHolder) {
                    FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                    bindFooterViewHolder(footerViewHolder);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        boolean type = mAdsList != null && mAdsList.size() > 0 && position == 0;
        if (type) {
            return 0;
        }
        int start = (mAdsList != null && mAdsList.size() > 0) ? 1 : 0;
        int end = start;
        if (mArcList != null && mArcList.size() > 0) {
            end += mArcList.size();
            if(position>=start && position<end){
                int realposition = realPosition(position);
                return mArcList.get(realposition).type;
            }
        }
        // 底部
        if (getItemCount() == position + 1) {
            return 100;
        }
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Exposure SPM values for content cells, read from the config's FSBshowCell on first use and
     * reused for later binds.
     */
    private String showSpmA, showSpmB, showSpmC, showSpmD;

    /**
     * Reports the row with a 1-based index. Callers pass the list index, so list index 0 is tagged
     * 1. The four SPM values are loaded and cached on the first call that finds the analytics
     * config. While showSpmA is still empty and the config is incomplete, the view is left
     * untagged.
     */
    private void setExposureTag(View v, int position, String outArgs) {
        int realPosition = position + 1;
        //曝光
        if(TextUtils.isEmpty(showSpmA)){
            if(mAdapterCallBack != null && mAdapterCallBack.getHomeConfigItemModel()!= null && mAdapterCallBack.getHomeConfigItemModel().getAnalytics() != null && mAdapterCallBack.getHomeConfigItemModel().getAnalytics().getFSBshowCell() != null){
                showSpmA = mAdapterCallBack.getHomeConfigItemModel().getAnalytics().getFSBshowCell().getSpmA();
                showSpmB = mAdapterCallBack.getHomeConfigItemModel().getAnalytics().getFSBshowCell().getSpmB();
                showSpmC = mAdapterCallBack.getHomeConfigItemModel().getAnalytics().getFSBshowCell().getSpmC();
                showSpmD = mAdapterCallBack.getHomeConfigItemModel().getAnalytics().getFSBshowCell().getSpmD();
            }else{
                return;
            }
        }
        UTManager.HOME_EXPOSURE.setExposureTag(showSpmA,showSpmB,showSpmC,showSpmD,v,""+realPosition,realPosition,outArgs);
    }
    /**
     * Uses the same caching as setExposureTag, with the banner SPM fields and no outArgs; the
     * banner at adapter position 0 is tagged 1.
     */
    private void setBannerExposureTag(View v, int position) {
        int realPosition = position + 1;
        //曝光
        if(TextUtils.isEmpty(bannerShowSpmA)){
            if(mAdapterCallBack != null && mAdapterCallBack.getHomeConfigItemModel()!= null && mAdapterCallBack.getHomeConfigItemModel().getAnalytics() != null && mAdapterCallBack.getHomeConfigItemModel().getAnalytics().getFSBshowCell() != null){
                bannerShowSpmA = mAdapterCallBack.getHomeConfigItemModel().getAnalytics().getFSBshowBanner().getSpmA();
                bannerShowSpmB = mAdapterCallBack.getHomeConfigItemModel().getAnalytics().getFSBshowBanner().getSpmB();
                bannerShowSpmC = mAdapterCallBack.getHomeConfigItemModel().getAnalytics().getFSBshowBanner().getSpmC();
                bannerShowSpmD = mAdapterCallBack.getHomeConfigItemModel().getAnalytics().getFSBshowBanner().getSpmD();
            }else{
                return;
            }
        }
        UTManager.HOME_EXPOSURE.setExposureTag(bannerShowSpmA, bannerShowSpmB, bannerShowSpmC, bannerShowSpmD, v, "" + realPosition, realPosition);
    }
    /**
     * Asks the shared exposure tracker to refresh its data; resetData calls it before dropping
     * rows.
     */
    public void updateExposure() {
        UTManager.HOME_EXPOSURE.refreshExposureData();
    }


    /**
     * Banner SPM values, cached by setBannerExposureTag.
     */
    private String bannerShowSpmA, bannerShowSpmB, bannerShowSpmC, bannerShowSpmD;
    /**
     * 设置BannerViewHolder的数据
     * @param adViewHolder Banner的ViewHolder
     * @param position 位置信息
     */
    private void bindAdViewHolder(BannerViewHolder adViewHolder, final int position) {
        final List<HomeModel.AdsModel> ads = mAdsList;
        setBannerExposureTag(adViewHolder.itemView, position);
        final Context context = adViewHolder.itemView.getContext();
        List<AdEntity> adList = new ArrayList<AdEntity>(ads.size());
        for (int i = 0; i < ads.size(); i++) {
            final com.youku.crazytogether.lobby.components.home.subnative.model.HomeModel.AdsModel advertisement = ads.get(i);
            AdEntity e = new AdEntity() {
                @Override
                protected String getUrl() {
                    return advertisement.adImgUrlBig;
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
                    // A click on an ad with an empty link does nothing. Otherwise the link is
                    // posted as a protocol event and the click is counted twice, once through the
                    // lobby home service and once through the analytics config. Room links also
                    // increment the adhoc counter.
                    String link = advertisement.adLinkUrl;
                    if (!TextUtils.isEmpty(link)){
                        EventBus.getDefault().post(new AppEvents.AppProtocolEvent(context, link));
                        LaifengService.getService(ILobbyHomeFragment.class).home_pc_ad_click();
                        // 广告点击
                        HomeAnalyticConfig.getInstance().get(mAdapterCallBack.getHomeConfigItemModel()).laifengperliveBannerClick(advertisement.outArgs, position);
                        if (isRoomProtocol(link)) {
                            adhocStatistics(context);
                        }
                    }
                }
            };
            adList.add(e);
        }

        adViewHolder.bannerView.setAdList(adList);
        //解决水平滚动条和竖直滚动条的冲突
        adViewHolder.bannerView.setVerticalInterferenceView(mAdapterCallBack.getRecyclerView());
        adViewHolder.bannerView.setInstantiateListener(new HomeBannerAdView.InstantiateListener() {
            @Override
            public void onInstantiated(View v, int position, boolean isFromCache) {

            }

        });
    }

    /**
     * The footer view's tag caches the state it last showed, so rebinding with an unchanged
     * mFooterState does nothing. Only the error state installs a click listener, which asks the
     * callback to retry; the other two states remove it. A value outside the three constants
     * leaves the view and tag unchanged.
     */
    private void bindFooterViewHolder(FooterViewHolder footerViewHolder) {
        int curState = (int)footerViewHolder.footerView.getTag();
        if(curState != mFooterState) {
            switch (mFooterState) {
                case FOOTER_STATE_HAS_NEXT_PAGE:
                    footerViewHolder.footerProgress.setVisibility(View.VISIBLE);
                    footerViewHolder.footerText.setVisibility(View.VISIBLE);
                    footerViewHolder.footerText.setText("正在加载...");
                    footerViewHolder.footerView.setOnClickListener(null);
                    footerViewHolder.footerView.setTag(FOOTER_STATE_HAS_NEXT_PAGE);
                    break;
                case FOOTER_STATE_NO_HAS_NEXT_PAGE: //没有更多了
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
                    footerViewHolder.footerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mAdapterCallBack.updateFooterView(v);
                        }
                    });
                    footerViewHolder.footerView.setTag(FOOTER_STATE_LOAD_MORE_ERROR);
                    break;
            }
        }
    }

    /**
     * Binds a one-column live room row from the list index given by realPosition. The audience
     * count falls back to onlineUsers when userCount is 0, and a negative onlineUsers becomes 0.
     */
    private void bindOneViewHolder(ArcOneViewHolder arcOneViewHolder, int position) {
        int realPosition = realPosition(position);
        final HomeModel.ArcModel model = mArcList.get(realPosition);
        loadImage(arcOneViewHolder.anchorIcon, model.faceUrlSmall, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon());
        arcOneViewHolder.anchorNick.setText(model.nickName);
        arcOneViewHolder.anchorCity.setText(model.location);

        int userCount = model.userCount;
        if (userCount == 0) {
            userCount = model.onlineUsers>0?model.onlineUsers:0;
        }
        arcOneViewHolder.anchorLiveNum.setText(String.format("%1$s人在看", String.valueOf(userCount)));
        if(TextUtils.isEmpty(model.roomDesc)){
            arcOneViewHolder.liveTitle.setVisibility(View.GONE);
        }else{
            arcOneViewHolder.liveTitle.setVisibility(View.VISIBLE);
            arcOneViewHolder.liveTitle.setText(model.roomDesc);
        }

        // The 600 px face image is preferred, and faceUrlBig is used when it is empty.
        String bigImageUrl = model.faceUrl600;
        if (TextUtils.isEmpty(bigImageUrl)) {
            bigImageUrl = model.faceUrlBig;
        }
        loadImage(arcOneViewHolder.anchorBigPic, bigImageUrl, LFImageLoaderTools.getInstance().getRectOptionFadeIn());

        arcOneViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics get the position without the banner slot, so adapter position 4 with
                // ads reports 3. Recommended rows go to the OP click event and regular rows to the
                // normal one. The room link prefers adLinkUrl over link.
                String outArgsStr = model.outArgs;
                if (model.isRec) {
                    HomeAnalyticConfig.getInstance().get(mAdapterCallBack.getHomeConfigItemModel()).laifengperliveOpClick(outArgsStr, mAdsList.size() > 0 ? position - 1 : position);
                } else {
                    HomeAnalyticConfig.getInstance().get(mAdapterCallBack.getHomeConfigItemModel()).laifengperliveNorClick(outArgsStr, mAdsList.size() > 0 ? position - 1 : position);
                }

                enterRoom(v.getContext(), TextUtils.isEmpty(model.adLinkUrl) ? model.link : model.adLinkUrl, model.definition, model.recClickLogUrl, model.url_list, outArgsStr, model.faceUrlSmall);
            }
        });

        // Exposure is keyed by the list index, not the adapter position.
        setExposureTag(arcOneViewHolder.itemView, realPosition, model.outArgs);
    }

    /**
     * 两列直播间的ViewHolder
     * @param holder 两列ViewHolder
     * @param position 位置信息
     */
    private void bindTwoViewHolder(final ArcTwoViewHolder holder, int position) {
        final int realPosition = realPosition(position);
        final HomeModel.ArcModel model = mArcList.get(realPosition);
        //主播昵称
        holder.anchorNickname.setText(model.nickName);
        MyLog.i(TAG,"position = " + realPosition);
        //角标
        View subscriptLayout = holder.mRootView.findViewById(R.id.subscript_layout);
        if (subscriptLayout != null) {
            MyLog.i(TAG,"has subscript_layout  and remove it");
            holder.mRootView.removeView(subscriptLayout);
        }

        // The corner-mark overlay is aligned to all four edges of the cover image, so it occupies
        // exactly the cover's area. It is added only when the model has subscript entries.
        if (null != model.subscript && model.subscript.size()>0 ) {
            SubscriptLayoutView subscriptView = new SubscriptLayoutView(holder.itemView.getContext());
            subscriptView.setSubscriptInfo(model.subscript);
            subscriptView.setId(R.id.subscript_layout);
            //角标布局 覆盖封面之上
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.imageviewAnchorCover);
            lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.imageviewAnchorCover);
            lp.addRule(RelativeLayout.ALIGN_TOP, R.id.imageviewAnchorCover);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.imageviewAnchorCover);
            subscriptView.setLayoutParams(lp);

            holder.mRootView.addView(subscriptView);
        }
        View impressLayoutTop = holder.mImpressName.findViewById(R.id.impress_layout_top);
        if(impressLayoutTop!=null){
            holder.mImpressName.removeView(impressLayoutTop);
        }
        View impressLayoutLower = holder.mImpressLoc.findViewById(R.id.impress_layout_lower);
        if (impressLayoutLower!=null) {
            holder.mImpressLoc.removeView(impressLayoutLower);
        }

        //印象标签
        if (null != model.impress && model.impress.size()>0 ) {
            // Impression tags are rendered twice from the same list: one view flagged as the top
            // position inside mImpressName and one as the lower position inside mImpressLoc, each
            // filling its container.
            SubscriptLayoutView impressTopView = new SubscriptLayoutView(holder.itemView.getContext());
            impressTopView.setImpressPosition(true);
            impressTopView.setImpressInfo(model.impress);
            impressTopView.setId(R.id.impress_layout_top);
            //印象标签布局 适应TextView 高度
            holder.mImpressName.addView(impressTopView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

            SubscriptLayoutView impressBottomView = new SubscriptLayoutView(holder.itemView.getContext());
            impressBottomView.setImpressPosition(false);
            impressBottomView.setImpressInfo(model.impress);
            impressBottomView.setId(R.id.impress_layout_lower);
            holder.mImpressLoc.addView(impressBottomView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        }

        // An empty location clears the text so that a recycled holder does not keep the previous
        // row's location.
        String locationStr = model.location;


        if (!TextUtils.isEmpty(locationStr)){
            holder.mTextLocation.setText(locationStr);
        } else {
            holder.mTextLocation.setText("");
        }

        // 直播间描述始终隐藏
        if (TextUtils.isEmpty(model.roomDesc)) {
            holder.mTextRoomDesc.setVisibility(View.GONE);
            holder.anchorBigPic.setShadowFlag(true);
        } else {
            holder.mTextRoomDesc.setVisibility(View.GONE);
            holder.mTextRoomDesc.setText(model.roomDesc);
            holder.anchorBigPic.setShadowFlag(true);
        }

        // The custom typeface is applied only when Utils.getTypeFace returns one; otherwise the
        // view keeps its current typeface.
        Typeface tf = Utils.getTypeFace();
        if (tf!=null) {
            holder.mTextAudienceNum.setTypeface(tf);
        }
        holder.mTextAudienceNum.setText(model.playNumStr);


        String bigImageUrl = model.faceUrl600;
        if (TextUtils.isEmpty(bigImageUrl)) {
            bigImageUrl = model.faceUrlBig;
        }
        // Both branches load the same URL. They differ only in which source dimensions drive the
        // template 2 aspect choice: the cover thumbnail's when coverImages exists, and the big
        // face image's otherwise.
        if (model.coverImages!=null) {
            setPicHeight(holder.anchorBigPic, mPicWidth, model.coverImages.thumb.width, model.coverImages.thumb.height);
            loadImage(holder.anchorBigPic, bigImageUrl, LFImageLoaderTools.getInstance().getRectOptionFadeIn());
        }else{
            setPicHeight(holder.anchorBigPic, mPicWidth, model.faceUrlBigWidth, model.faceUrlBigHeight);
            loadImage(holder.anchorBigPic, bigImageUrl, LFImageLoaderTools.getInstance().getRectOptionFadeIn());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same click reporting and link choice as the one-column row.
                String outArgsStr = model.outArgs;
                if (model.isRec) {
                    HomeAnalyticConfig.getInstance().get(mAdapterCallBack.getHomeConfigItemModel()).laifengperliveOpClick(outArgsStr, mAdsList.size() > 0 ? position - 1 : position);
                } else {
                    HomeAnalyticConfig.getInstance().get(mAdapterCallBack.getHomeConfigItemModel()).laifengperliveNorClick(outArgsStr, mAdsList.size() > 0 ? position - 1 : position);
                }

                enterRoom(v.getContext(), TextUtils.isEmpty(model.adLinkUrl) ? model.link : model.adLinkUrl, model.definition, model.recClickLogUrl, model.url_list, outArgsStr, model.faceUrlSmall);
            }
        });

        setExposureTag(holder.itemView, realPosition, model.outArgs);
    }

    /**
     * Only the cover image is clickable. The click checks the network first and shows a toast
     * instead of navigating when offline.
     */
    private void bindShortVideoViewHolder(ShortVideoViewHolder shortVideoViewHolder, int position) {
        final int realPosition = realPosition(position);
        final HomeModel.ArcModel model = mArcList.get(realPosition);
        //进入短视频直播间
        final Context context = shortVideoViewHolder.itemView.getContext();
        shortVideoViewHolder.mShortVideoBigPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetWorkUtil.isNetworkConnected(context)) {
                    ToastUtil.showToast(context, "网络连接失败，请稍后重试");
                    return;
                }
                handleEnterSVRoom(context, model, position);
            }
        });

        // With coverImages, the thumbnail supplies both the URL and the size; otherwise the big
        // face image does.
        if (model.coverImages!=null) {
            //设置封面高度
            setPicHeight(shortVideoViewHolder.mShortVideoBigPic, mPicWidth, model.coverImages.thumb.width, model.coverImages.thumb.height);
            //加载封面图片
            loadImage(shortVideoViewHolder.mShortVideoBigPic, model.coverImages.thumb.url, LFImageLoaderTools.getInstance().getRectOptionFadeIn());
        }else{
            setPicHeight(shortVideoViewHolder.mShortVideoBigPic, mPicWidth, model.faceUrlBigWidth, model.faceUrlBigHeight);
            loadImage(shortVideoViewHolder.mShortVideoBigPic, model.faceUrlBig, LFImageLoaderTools.getInstance().getRectOptionFadeIn());
        }

        //昵称
        setText(model.nickName,shortVideoViewHolder.mAnchorNick, false, false, shortVideoViewHolder.mPlayIcon);
        //地址
        setText(model.location, shortVideoViewHolder.mAnchorCity, false, false, shortVideoViewHolder.mPlayIcon);
        //观看人数
        setText(model.playNumStr, shortVideoViewHolder.mPlayTime, true, true, shortVideoViewHolder.mPlayIcon);

        setExposureTag(shortVideoViewHolder.itemView, realPosition, model.outArgs);

    }

    /**
     * 话题板块ViewHolder的赋值
     * @param topicViewHolder 话题板块ViewHolder
     * @param position 位置信息
     */
    private void bindTopicViewHolder(final TopicViewHolder topicViewHolder, int position) {
        // topicType 1 shows the more button, which opens the all-topics page. Other types hide it
        // with INVISIBLE, so it keeps its space.
        final int realPosition = realPosition(position);
        final HomeModel.ArcModel model = mArcList.get(realPosition);
        MyLog.i(TAG,"topicType= " + model.topicType);
        if (model.topicType == 1) {
            //显示＋更多，点击后打开话题活动页
            topicViewHolder.mMoreTv.setVisibility(View.VISIBLE);
            topicViewHolder.mMoreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(topicViewHolder.mMoreTv.getContext(), GarbetoProtocol.GARBETO_PROTOCOL_TOPIC_ALL);
                    EventBus.getDefault().post(event);
                }
            });
        } else {
            //点击进入话题直播间列表
            topicViewHolder.mMoreTv.setVisibility(View.INVISIBLE);
        }

        topicViewHolder.mTextTopicName.setText(model.name);

        // Integer division runs before the multiply, giving a 3:4 portrait box: 525 / 3 * 4 = 700.
        // Passed as the source size, it makes template 2 choose the 4:3 height.
        int imageHeight = mPicWidth / 3 * 4;
        setPicHeight(topicViewHolder.mImageViewCover, mPicWidth, mPicWidth, imageHeight);
        String bigImageUrl = model.recImage;
        loadImage(topicViewHolder.mImageViewCover, bigImageUrl, LFImageLoaderTools.getInstance().getRectOptionFadeIn());

        topicViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 topics open model.link directly and append the topic id when the link
                // ends in a slash, so a link ending "topic/" with id 42 becomes "topic/42". A null
                // link does nothing.
                if (model.topicType == 1) {
                    if (model.link != null) {

                        String url = model.link;
                        String lastLetter = url.substring(url.length() - 1);
                        if (lastLetter.equals("/")) {
                            url = url + model.id;
                        }
                        AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(v.getContext(), url);
                        EventBus.getDefault().post(event);
                    }
                } else {
                    // Other topics report the click with the position minus the banner slot and
                    // open the link as an inner protocol event carrying outArgs.
                    HomeAnalyticConfig.getInstance().get(mAdapterCallBack.getHomeConfigItemModel()).laifengperliveTopicClick(model.outArgs, String.valueOf(model.id), mAdsList.size() > 0 ? position - 1 : position);

                    HashMap<String,String> paramsMap = new HashMap<>();
                    paramsMap.put("outArgs",model.outArgs);

                    EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(v.getContext(), model.link,paramsMap));
                }
            }
        });

        setExposureTag(topicViewHolder.itemView, realPosition, model.outArgs);
    }

    /**
     * Does nothing when the bean or its link is null. Otherwise it reports the click, then posts
     * the link with a LinkInfoModel of tab type 10. That model carries the anchor, a converted
     * copy of the row and the short video rows built by getList.
     */
    private void handleEnterSVRoom(Context context,HomeModel.ArcModel bean, int position) {
        if (bean!=null && bean.link!=null) {
            HomeAnalyticConfig.getInstance().get(mAdapterCallBack.getHomeConfigItemModel()).page_laifenghome_video_pageclick( mAdsList.size() > 0 ? position - 1 : position);

            ArrayList<RecommendRoomInfo> tabList = getList();
            LinkInfoModel linkInfoModel = new LinkInfoModel();
            linkInfoModel.mTabType = 10;//短视频直播间
            linkInfoModel.mAnchorId = bean.anchorId;
            ShortVideoModel.ArcModel arcModel = changeArcModel(bean);
            linkInfoModel.mArcModel = arcModel;
            linkInfoModel.tabList = tabList;

            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(context, bean.link,linkInfoModel));
        }
    }


    /**
     * Copies the fields used by the short video room into that room's own model type; image
     * wrappers go through changeImageInfo.
     */
    public ShortVideoModel.ArcModel changeArcModel(HomeModel.ArcModel bean) {
        ShortVideoModel.ArcModel arcModel = new ShortVideoModel.ArcModel();
        arcModel.anchorId = bean.anchorId;
        arcModel.bgImages = changeImageInfo(bean.bgImages);
        arcModel.coverImages = changeImageInfo(bean.coverImages);
        arcModel.faceUrlBig = bean.faceUrlBig;
        arcModel.faceUrlBigHeight = bean.faceUrlBigHeight;
        arcModel.faceUrlBigWidth = bean.faceUrlBigWidth;
        arcModel.faceUrlSmall = bean.faceUrlSmall;
        arcModel.link = bean.link;
        arcModel.location = bean.location;
        arcModel.nickName = bean.nickName;
        arcModel.playNumStr = bean.playNumStr;
        arcModel.type = bean.type;
        return arcModel;
    }

    /**
     * Copies both the source and the thumbnail entries into new objects, so the wrapper and both
     * of its entries must be non-null.
     */
    private ShortVideoModel.ImageInfoWrapper changeImageInfo(HomeModel.ImageInfoWrapper imageInfoWrapper) {
        ShortVideoModel.ImageInfoWrapper wrapper = new ShortVideoModel.ImageInfoWrapper();
        wrapper.source = new ShortVideoModel.ImageInfo();
        wrapper.source.width = imageInfoWrapper.source.width;
        wrapper.source.height = imageInfoWrapper.source.height;
        wrapper.source.url = imageInfoWrapper.source.url;

        wrapper.thumb = new ShortVideoModel.ImageInfo();
        wrapper.thumb.width = imageInfoWrapper.thumb.width;
        wrapper.thumb.height = imageInfoWrapper.thumb.height;
        wrapper.thumb.url = imageInfoWrapper.thumb.url;

        return wrapper;
    }

    /**
     * Collects rows of type 1 that have a non-empty link. The room id comes from
     * ContentUris.parseId, which reads the link's last path segment as a number, so a link ending
     * in /123 gives bid 123. The background thumbnail, when present, replaces faceUrlBig as the
     * large image.
     */
    public ArrayList<RecommendRoomInfo> getList() {

        ArrayList<RecommendRoomInfo> svRoomList = new ArrayList<RecommendRoomInfo>();
        if(mArcList ==null || mArcList.isEmpty()){
            return svRoomList;
        }
        List<HomeModel.ArcModel> beans=	parseSVData(mArcList, 1);

        for (int i = 0; i < beans.size(); i++) {
            HomeModel.ArcModel bean = beans.get(i);
            String link = bean.link;
            if (TextUtils.isEmpty(link)) {
                continue;
            }
            Uri uri = Uri.parse(link);

            RecommendRoomInfo info = new RecommendRoomInfo();
            info.bid = ContentUris.parseId(uri);
            if (bean.bgImages != null) {
                info.faceUrlBig =  bean.bgImages.thumb.url;
            } else {
                info.faceUrlBig = bean.faceUrlBig;
            }
            RecommendRoomInfo.SVRoomBaseModel mSVRoomBaseModel = new RecommendRoomInfo.SVRoomBaseModel();
            mSVRoomBaseModel.furl = bean.faceUrlSmall;
            mSVRoomBaseModel.bid = info.bid;
            if (bean.bgImages!=null && bean.bgImages.thumb!=null) {
                mSVRoomBaseModel.faceUrlBig = bean.bgImages.thumb.url;
            }else {
                mSVRoomBaseModel.faceUrlBig = bean.faceUrlBig;
            }
            mSVRoomBaseModel.content = bean.content;
            mSVRoomBaseModel.cn = bean.cn;
            mSVRoomBaseModel.sn = bean.sn;
            mSVRoomBaseModel.ln = bean.ln;
            mSVRoomBaseModel.liked = bean.liked;
            mSVRoomBaseModel.videoUrl = bean.videoUrl;
            mSVRoomBaseModel.vId = bean.vId;
            mSVRoomBaseModel.showing = bean.showing;
            mSVRoomBaseModel.attention = bean.attention;
            mSVRoomBaseModel.aType = bean.aType;
            info.mSVRoomBaseModel = mSVRoomBaseModel;

            svRoomList.add(info);

        }

        return svRoomList;
    }

    /**
     * Filters a list by type and skips null entries. A null list yields an empty list. The
     * returned list is newly built, so changing it leaves the input alone.
     */
    public static List<HomeModel.ArcModel> parseSVData(List<HomeModel.ArcModel> list, int type){
        List<HomeModel.ArcModel> datas= new ArrayList<HomeModel.ArcModel>();
        if (list!=null) {
            for (HomeModel.ArcModel bean : list) {
                if (bean!=null && bean.type == type) {
                    datas.add(bean);
                }
            }
        }
        return datas;
    }


    /**
     * Shows non-blank text (blank means empty after trimming), optionally with the custom typeface
     * and the play icon. Blank text hides both the text view and the icon, even when isShowIcon is
     * false. The short video binder calls this for nickname, location and then play count. Because
     * the play count call comes last, the icon ends up visible exactly when playNumStr is
     * non-blank, given the text views are present.
     */
    private void setText(String string, TextView textView, boolean isFont, boolean isShowIcon, ImageView mPlayIcon) {
        if (textView != null) {
            if (string!=null && !TextUtils.isEmpty(string.trim())) {
                textView.setText(string);
                textView.setVisibility(View.VISIBLE);
                if (isFont) {
                    Typeface tf = Utils.getTypeFace();
                    if (tf!=null) {
                        textView.setTypeface(tf);
                    }
                }
                if (isShowIcon) {
                    mPlayIcon.setVisibility(View.VISIBLE);
                }

            } else {
                textView.setVisibility(View.GONE);
                mPlayIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The requested URL is kept in the view's tag, so rebinding the same URL skips the reload. A
     * view with no tag always loads, even for a null URL. Once the view is tagged, an empty URL
     * leaves the previous image and tag in place.
     */
    private void loadImage(ImageView imageView, String url, DisplayImageOptions options2) {
        if(imageView.getTag() == null ||(!TextUtils.isEmpty(url) && !url.equals(imageView.getTag()))) {
            imageView.setTag(url);
            ImageLoader.getInstance().displayImage(url, imageView, options2);
        }
    }

    /**
     * 把list处理成传入直播间的对象，单向传输
     */
    private  ArrayList<RecommendRoomInfo> getWrappedRoomList(List<HomeModel.ArcModel> list) {
        if(list!=null && list.size()>0) {
            ArrayList<RecommendRoomInfo> wrappedRoomList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                HomeModel.ArcModel model = list.get(i);
                String link;
                if (!TextUtils.isEmpty(model.adLinkUrl)) {
                    link = model.adLinkUrl;
                } else {
                    link = model.link;
                }

                if (!TextUtils.isEmpty(link)) {
                    Uri uri = Uri.parse(link.trim());
                    String roomType = uri.getQueryParameter(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_ROOMTYPE);
                    if (roomType!=null && (String.valueOf(0).equals(roomType) ||
                            String.valueOf(8).equals(roomType))) {
                        RecommendRoomInfo info = new RecommendRoomInfo();
                        // The stream list is attached only when it is non-empty, is not the
                        // literal "[]" and a definition is set. Each '&' becomes '$' (the
                        // replacement "\\$" is a literal dollar), so "a&b" becomes "a$b".
                        if (!TextUtils.isEmpty(model.url_list) && !model.url_list.equals("[]") && model.definition != 0) {
                            String useUrlList = model.url_list.replaceAll("&", "\\$");
                            info.url_list = useUrlList;
                            info.definition = model.definition;
                        }
                        // The room id is the numeric last path segment, narrowed to int.
                        info.roomId = (int) ContentUris.parseId(uri);
                        info.faceUrlSmall = model.faceUrlSmall;
                        wrappedRoomList.add(info);
                    }
                }
            }
            return wrappedRoomList;
        }
        return null;
    }

    /**
     * Navigation happens only with a network connection; otherwise a toast is shown and no
     * statistics are sent. The room list is built only when the callback asks for it and stays
     * null otherwise.
     */
    private void enterRoom(Context context, String link, int definition, String recClickLogUrl, String url_list, String outArgs, String faceUrlSmall) {
        if(!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, "网络连接失败，请稍后重试");
            return;
        }

        // 点击上报统计
        statistics(context, recClickLogUrl);

        ArrayList<RecommendRoomInfo> list = null;
        if(mAdapterCallBack.isPackageData2LiveHouse()) {
            list = getWrappedRoomList(mArcList);
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("param_room_face_url", faceUrlSmall);
        // When a stream list and definition exist, they are appended to the link as query
        // parameters, joined with '&' if the link already has a '?' and with '?' otherwise.
        // url_list gets the same '&' to '$' substitution, so it cannot split the query. In both
        // cases one AppProtocolEvent is posted with the same list, flip type, outArgs and face
        // URL.
        if (!TextUtils.isEmpty(url_list) && !url_list.equals("[]") && definition != 0) {
            String symbol = "?";
            if(link.contains("?")) {
                symbol = "&";
            }
            String useUrlList = url_list.replaceAll("&", "\\$");
            String urlStr = link + symbol + GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_VIDEOLIST + "=" + useUrlList + "&" + GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_DEFINITION + "=" + definition;

            AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(context, urlStr, list, mAdapterCallBack.getPagerFlipDataType(), outArgs, params);
            EventBus.getDefault().post(appProtocolEvent);
            return;
        }

        AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(context, link, list, mAdapterCallBack.getPagerFlipDataType(), outArgs,params);
        EventBus.getDefault().post(appProtocolEvent);
    }

    /**
     * 更新Footer View
     * @param footerViewState Footer View的状态
     */
    public void updateFooterViewState(int footerViewState) {
        // The footer is the last adapter position, so only that item is rebound; an empty adapter
        // passes -1.
        mFooterState = footerViewState;
        int adapterItemCount = this.getItemCount();
        notifyItemChanged(adapterItemCount > 0 ? adapterItemCount - 1 : -1);
    }

    /**
     * Appends one JSON string with "type" and "id" per row. Past 100 entries, the list is cut to
     * its newest 50: with 101 entries, indexes 51 to 100 survive.
     */
    private void addLastIds(List<HomeModel.ArcModel> list) {
        if (mLastIds == null || list == null || list.size() == 0) {
            return;
        }
        for(int i=0; i < list.size(); i++) {
            int type = list.get(i).type;
            long id = list.get(i).id;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("id", id);
            String jsinStr = jsonObject.toJSONString();
            mLastIds.add(jsinStr);
        }
        if (mLastIds.size() > 100) {
            List<String> newBids = new ArrayList<>();
            for (int i = mLastIds.size() - 50; i < mLastIds.size(); i++) {
                newBids.add(mLastIds.get(i));
            }
            mLastIds = newBids;
        }

    }

    /**
     * Runs the three click reports in order: the recommendation log request, the tab click event,
     * then the adhoc counter.
     */
    private void statistics(Context context, String recClickLogUrl) {
        bigDataServerStatistics(recClickLogUrl);
        umengStatistics();
        // adhoc统计
        adhocStatistics(context);
    }

    /**
     * Sends a GET to the row's click log URL only on the tab tagged "recommend", and only when the
     * URL is set.
     */
    private void bigDataServerStatistics(String recClickLogUrl) {
        // 如果是主播推荐Tab，就上报大数据服务
        if("recommend".equals(mAdapterCallBack.getUmengStatisticsTag())
                && !TextUtils.isEmpty(recClickLogUrl)) {
            LFHttpClient.getInstance().get(null, recClickLogUrl, null,null);
        }
    }

    /**
     * Increments the counter named by the callback's adhoc tag by 1, and skips this when the tag
     * is empty.
     */
    private void adhocStatistics(Context context) {
        if(!TextUtils.isEmpty(mAdapterCallBack.getAdhocLiveStatisticsTag())) {
            LaifengService.getService(IAdHocStatistics.class)
                    .incrementStat(context, mAdapterCallBack.getAdhocLiveStatisticsTag(), 1);
        }
    }

    /**
     * Maps the tab tag to its click event: "recommend", "anchor" and "newest" each have one, and
     * other tags report nothing.
     */
    private void umengStatistics() {
        String umengStatisticsTag = mAdapterCallBack.getUmengStatisticsTag();
        if(!TextUtils.isEmpty(umengStatisticsTag)) {
            if("recommend".equals(umengStatisticsTag)) {
                LaifengService.getService(ILobbyHomeFragment.class).home_recommendation_live_cover_click();
            }

            if("anchor".equals(umengStatisticsTag)) {
                LaifengService.getService(ILobbyHomeFragment.class).home_PC_live_cover_click();
            }

            if("newest".equals(umengStatisticsTag)) {
                LaifengService.getService(ILobbyHomeFragment.class).home_tab_first_new_tab_cover_click();
            }
        }
    }

    /**
     * ranges holds an inclusive pair of adapter positions. The loop stops at the footer, whose
     * mapped index equals mArcList.size().
     */
    public void homeLivingStatistics(int[] ranges) {
        // Nothing is reported when there are no rows or the range is reversed.
        if (mArcList == null || mArcList.size() == 0) {
            return;
        }
        if (ranges[0] > ranges[1]) {
            return;
        }

        StringBuilder roomIds = new StringBuilder();
        StringBuilder outArgs = new StringBuilder();
        for (int i = ranges[0]; i <= ranges[1]; i++) {
            int realPostition = realPosition(i);
            if (realPostition < 0) {
                continue;
            }
            if (realPostition == mArcList.size()) {
                break;
            }
            HomeModel.ArcModel model = mArcList.get(realPostition);
            roomIds.append(String.valueOf(model.roomId));
            roomIds.append("&");
            outArgs.append(model.outArgs);
            outArgs.append("&");
        }
        // The rows are joined as in statisticsHomeLiving, so rows with room ids 5 and 9 give
        // "5&9". The trailing '&' is dropped before the content-exposure event is sent.
        String roomIdStr = roomIds.toString();
        roomIdStr = roomIdStr.substring(0, roomIdStr.length() - 1);
        String outArgsStr = outArgs.toString();
        outArgsStr = outArgsStr.substring(0, outArgsStr.length() - 1);
        HomeAnalyticConfig.getInstance().get(mAdapterCallBack.getHomeConfigItemModel()).laifengperliveContentExpo(roomIdStr, outArgsStr);
    }

    /**
     * Serialises the newest 50 entries of mLastIds as a JSON array of the stored strings, oldest
     * first; with 70 entries, indexes 20 to 69 are sent. Returns null when nothing has been
     * recorded.
     */
    public String getLastIds(){
        String lastIds = null;
        if(mLastIds!=null && !(mLastIds.size()==0)) {
            JSONArray jsonArray = new JSONArray();

            int statisticSize = 50;
            int begin = 0;
            if (mLastIds.size()-statisticSize>0) {
                begin = mLastIds.size()-statisticSize;
            }

            int end = mLastIds.size();

            for (int i=begin; i<end; i++) {
                jsonArray.add(mLastIds.get(i));
            }
            lastIds = jsonArray.toJSONString();
        }
        return lastIds;
    }
    /**
     * Turns an adapter position into an mArcList index by removing the banner slot and clamping at
     * 0: with ads, position 3 maps to 2 and position 0 to 0. It reads mAdsList without a null
     * check, so addData must have run first.
     */
    public int realPosition(int position){
        int realPosition = position;
        if(mAdsList.size()>0){
            realPosition--;
        }
        if(realPosition<0){
            realPosition=0;
        }
        return  realPosition;
    }

    public interface IGetOutArgs{
        public String getOutArgs();
    }

    /**
     * A link counts as a room link when it contains the inner or outer jump-to-room marker and its
     * last path segment is a positive number.
     */
    private boolean isRoomProtocol(String link) {
        boolean res = false;
        if (link.contains(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_INNER) ||
                link.contains(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_OUTER)) {
            Uri uri = Uri.parse(link);
            String lastPath = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(lastPath) && StringUtils.isNumeric(lastPath) && Integer.parseInt(lastPath) > 0) {
                res = true;
            }
        }
        return res;
    }

    @Override
    public int getItemCount() {
        int actualCount = 0;
        if (mAdsList != null && mAdsList.size() > 0) {
            actualCount++;
        }
        if (mArcList != null && mArcList.size() > 0) {
            actualCount += mArcList.size();
        }
        if (actualCount > 0) {
            actualCount++;
        }
        return actualCount;
    }
}
