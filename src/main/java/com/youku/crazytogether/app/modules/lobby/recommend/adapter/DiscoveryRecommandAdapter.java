/*
 * Binds a mixed list of lobby discovery items into two kinds of rows: a banner carousel for ad
 * items and a card for live anchors. getItemViewType maps each item's mDataType to a row kind.
 * getView then inflates a new row or recovers a reused one from its tag, and fills it. Anchor
 * cards load a cover and an avatar through the shared ImageLoader. They also get a click handler
 * that builds a jump link and passes along a room list made by getTabListData and
 * getWrappedRoomList. The fields mBannerImageLayout and mRecommandLiveViewHolder are overwritten
 * on each getView call, so they only refer to the row currently being bound.
 */
package com.youku.crazytogether.app.modules.lobby.recommend.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.adhoc.adhocsdk.AdhocTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.crazytogether.app.modules.lobby.model.DiscoveryADData;
import com.youku.laifeng.module.roomwidgets.common.model.DiscoveryAnchorData;
import com.youku.crazytogether.app.modules.lobby.model.LobbyDiscoveryBaseData;
import com.youku.crazytogether.app.modules.lobby.widgets.BannerImageLayout;
import com.youku.crazytogether.app.modules.lobby.widgets.DiscoveryRecommandADImageLayout;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.CustomSelectorImageView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryRecommandAdapter extends BaseListAdapter<LobbyDiscoveryBaseData> {

    private final static String TAG = DiscoveryRecommandAdapter.class.getSimpleName();
    /**
     * Reassigned on every getView call to the holder of the row being bound, so it is not tied to
     * one row. Code that runs later, such as the image callbacks, must capture its own reference
     * instead.
     */
    private RecommandLiveViewHolder mRecommandLiveViewHolder;
    private DiscoveryRecommandADImageLayout mDiscoveryRecommandADImageLayout;
    /**
     * Like the holder field, this points only at the banner of the row most recently bound.
     */
    private BannerImageLayout mBannerImageLayout;

    private Context mContext;
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions;

    public DiscoveryRecommandAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mImageLoader = ImageLoader.getInstance();
        mDisplayImageOptions = LFImageLoaderTools.getInstance().getRectOptionFadeIn();
    }

    private static final int AD_ITEM_TYPE = 0;
    private static final int ANCHOR_ITEM_TYPE = 1;
    /**
     * ListView expects getItemViewType to return values from 0 to getViewTypeCount() - 1; with the
     * types 0 and 1 that count is 2.
     */
    private static final int TYPE_MAX_COUNT = ANCHOR_ITEM_TYPE + 1;

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        LobbyDiscoveryBaseData data = getItem(position);
        int type = data.mDataType;
        // Any mDataType other than 0 or 1 keeps this default of 0, so such items are shown as
        // banner rows.
        int itemType = 0;
        switch (type) {
            case 0:
                itemType = AD_ITEM_TYPE;
                break;
            case 1:
                itemType = ANCHOR_ITEM_TYPE;
                break;
        }
        return itemType;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // The type is computed once and drives inflation, tag recovery and binding. ListView only
        // hands back a recycled view of the same type, which keeps the tag casts below matched to
        // what was stored.
        int rtype = getItemViewType(position);
        if (view == null) {
            switch (rtype) {
                case AD_ITEM_TYPE:
                    view = mInflater.inflate(R.layout.lf_layout_live_home_page_viewpager, parent, false);
                    mBannerImageLayout = (BannerImageLayout) ButterKnife.findById(view, R.id.root_id);
                    UIUtil.setGone(false, mBannerImageLayout);
                    UIUtil.setGone(true, mDiscoveryRecommandADImageLayout);
                    FrameLayout.LayoutParams bannerLp = (FrameLayout.LayoutParams) mBannerImageLayout
                            .getLayoutParams();
                    // Banner height is 0.336 of the screen width; e.g. on a 1080-pixel-wide
                    // screen, 1080 × 0.336 = 362.88, which the int cast truncates to 362.
                    bannerLp.height = (int) (UIUtil.getScreenWidth(mContext) * 0.336);
                    mBannerImageLayout.setLayoutParams(bannerLp);
                    // The banner layout itself is the tag, so the reuse branch gets it back
                    // directly without a separate holder.
                    view.setTag(mBannerImageLayout);
                    break;
                case ANCHOR_ITEM_TYPE:
                    view = mInflater.inflate(R.layout.lf_adapter_item_attention_live, parent, false);
                    mRecommandLiveViewHolder = new RecommandLiveViewHolder(view);
                    view.setTag(mRecommandLiveViewHolder);
                    break;
            }
        } else {
            switch (rtype) {
                case AD_ITEM_TYPE:
                    mBannerImageLayout = (BannerImageLayout) view.getTag();
                    break;
                case ANCHOR_ITEM_TYPE:
                    mRecommandLiveViewHolder = (RecommandLiveViewHolder) view.getTag();
                    break;
            }
        }

        LobbyDiscoveryBaseData data = getItem(position);

        switch (rtype) {
            case AD_ITEM_TYPE: {
                // 设置轮播图数据
                List<DiscoveryADData> list = getItem(position).mDiscoveryADDataList;
                // With an empty list setData is skipped, so a recycled banner row is not given new
                // data.
                if (list.size() > 0) {
                    mBannerImageLayout.setData(list);
                    mBannerImageLayout.setFrom(1);
                }
            }
            break;
            case ANCHOR_ITEM_TYPE: {
                // 设置首项的分割线
                if (position == 0) {
                    mRecommandLiveViewHolder.mAttentionFirstItemDivider.setVisibility(View.VISIBLE);
                } else {
                    mRecommandLiveViewHolder.mAttentionFirstItemDivider.setVisibility(View.GONE);
                }
                // 默认直播间封面标题不显示
                UIUtil.setGone(mRecommandLiveViewHolder.mTextAnchorLiveTitle, true);
                // 设置主播的名字、位置、在线人数
                final DiscoveryAnchorData discoveryAnchorData = data.mDiscoveryAnchorData;
                // The living label is hidden on every bind, and the title was just hidden; only
                // the cover-loading logic below can show the title again.
                UIUtil.setGone(mRecommandLiveViewHolder.mImageviewLabelLiving, true);
                mRecommandLiveViewHolder.mTextAnchorName.setText(discoveryAnchorData.nickName);
                mRecommandLiveViewHolder.mTextAnchorLocation.setText(discoveryAnchorData.location);
                String onlineViewer = mContext.getResources().getString(R.string.lf_online_viewer);
                // Fills the placeholder in the lf_online_viewer resource pattern with the item's
                // onlineUsers value.
                onlineViewer = String.format(onlineViewer, discoveryAnchorData.onlineUsers);
                mRecommandLiveViewHolder.mAnchorLiveNumber.setText(onlineViewer);

                // 设置直播间封面主题
                final boolean emptyFlag = TextUtils.isEmpty(discoveryAnchorData.roomDesc);

                // 图片加载回调只更新本行的视图
                final RecommandLiveViewHolder holder = mRecommandLiveViewHolder;

                //设置主播封面大图
                String bpicUrl = discoveryAnchorData.faceUrlBig;
                // Any exception from the image calls is caught and printed, so binding continues
                // and the click handler below is still attached.
                try {
                    // The cover reloads only when the view has no URL tag yet or the URL differs
                    // from it, so a recycled row showing the same cover is not reloaded. The
                    // avatar loads on every bind.
                    if (null == mRecommandLiveViewHolder.mImageviewAnchorBigPic.getTag()
                            || (null != bpicUrl && !bpicUrl.equals(mRecommandLiveViewHolder.mImageviewAnchorBigPic
                            .getTag()))) {
                        // The tag is set before loading starts, so a later bind with the same URL
                        // takes the else branches even if this load fails or is still running.
                        mRecommandLiveViewHolder.mImageviewAnchorBigPic.setTag(bpicUrl);
                        ImageLoader.getInstance().displayImage(bpicUrl,
                                mRecommandLiveViewHolder.mImageviewAnchorBigPic,
                                LFImageLoaderTools.getInstance().getRectOptionFadeIn(),
                                new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        // On failure the title stays hidden and the cover shadow
                                        // is turned off, whatever roomDesc holds.
                                        UIUtil.setGone(holder.mTextAnchorLiveTitle, true);
                                        holder.mImageviewAnchorBigPic.setShadowFlag(false);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        // Uses emptyFlag and discoveryAnchorData as captured for
                                        // this bind. An empty roomDesc keeps the title hidden and
                                        // drops the shadow. Otherwise the title shows roomDesc
                                        // over a shadowed cover.
                                        if (emptyFlag) {
                                            UIUtil.setGone(holder.mTextAnchorLiveTitle, true);
                                            holder.mImageviewAnchorBigPic.setShadowFlag(false);
                                        } else {
                                            UIUtil.setGone(holder.mTextAnchorLiveTitle, false);
                                            holder.mImageviewAnchorBigPic.setShadowFlag(true);
                                            holder.mTextAnchorLiveTitle
                                                    .setText(discoveryAnchorData.roomDesc);
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                    }
                                });
                    } else if (!emptyFlag) {
                        // Same URL as already tagged, so nothing is reloaded; the title and shadow
                        // are set here straight from roomDesc, matching what onLoadingComplete
                        // does.
                        UIUtil.setGone(holder.mTextAnchorLiveTitle, false);
                        holder.mImageviewAnchorBigPic.setShadowFlag(true);
                        holder.mTextAnchorLiveTitle.setText(discoveryAnchorData.roomDesc);
                    } else {
                        // The title was already hidden above, so only the shadow needs clearing.
                        holder.mImageviewAnchorBigPic.setShadowFlag(false);
                    }

                    // 设置主播头像
                    ImageLoader.getInstance().displayImage(discoveryAnchorData.faceUrlSmall,
                            mRecommandLiveViewHolder.mImageViewAnchorId,
                            LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon(), null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // 直播间封面及主播信息区域点击事件
                mRecommandLiveViewHolder.mLayoutAchorInfoParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The network check runs first, so with no connection neither the
                        // statistics event nor the jump happens.
                        if (!NetWorkUtil.isNetworkConnected(mContext)) {
                            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.notice_network_error));
                            return;
                        }
                        LFStatistics.onEvent("home_recommendation_live_cover_click");
                        // 跳转到指定房间(注意链接处理以及参数)
                        String link = discoveryAnchorData.link;
                        // An empty link ends the click after the statistics event is recorded but
                        // before the tracker stat, the jump and the click log.
                        if (TextUtils.isEmpty(link))
                            return;
                        MyLog.i("adhoc_sdk","手机推荐页进入直播间pv" +" ---> "+ "commendlive_pv"+" --");
                        AdhocTracker.incrementStat(mContext, "commendlive_pv", 1);

                        // Stream parameters are appended only when url_list is non-empty, not the
                        // literal "[]", and definition is nonzero. The separator is & if the link
                        // already has a '?', otherwise '?'.
                        if (!TextUtils.isEmpty(discoveryAnchorData.url_list)
                                && !discoveryAnchorData.url_list.equals("[]") && discoveryAnchorData.definition != 0) {
                            String param = "?";
                            if (link.contains("?"))
                                param = "&";
                            // Each & in url_list becomes $ so it cannot split the appended query;
                            // e.g. "a&b" becomes "a$b". The replacement is written "\\$" because $
                            // is special in replaceAll replacements.
                            String uList = discoveryAnchorData.url_list.replaceAll("&", "\\$");
                            link += param
                                    + GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_VIDEOLIST + "=" + uList
                                    + "&" + GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_DEFINITION + "="
                                    + discoveryAnchorData.definition;
                            // Both branches pass the same room list, built from every anchor item
                            // in the adapter, and the link is given twice.
                            ArrayList<RecommendRoomInfo> rooms = getWrappedRoomList(getTabListData());
                            AppProtocolManager.jumpActivityByProtocol(mContext, link, rooms, 1, link);
                        } else {
                            ArrayList<RecommendRoomInfo> rooms = getWrappedRoomList(getTabListData());
                            AppProtocolManager.jumpActivityByProtocol(mContext, link, rooms, 1, link);
                        }
                        // 发送点击日志
                        if (!TextUtils.isEmpty(discoveryAnchorData.recClickLogUrl)) {
                            // The click log URL is requested with null for the other arguments,
                            // after the jump has been started.
                            LFHttpClient.getInstance().get(null, discoveryAnchorData.recClickLogUrl, null, null);
                        }
                    }
                });
            }
            break;
        }
        return view;
    }

    // 封装房间信息列表
    public static ArrayList<RecommendRoomInfo> getWrappedRoomList(List<DiscoveryAnchorData> list) {
        // A null input returns null rather than an empty list; the call sites in this class pass
        // the non-null list from getTabListData.
        if (null != list) {
            ArrayList<RecommendRoomInfo> roomList = new ArrayList<RecommendRoomInfo>();
            for (DiscoveryAnchorData item : list) {
                // Items without a link are skipped; the link is trimmed before parsing so
                // surrounding spaces do not affect the query lookup.
                if (null == item.link)
                    continue;
                Uri uri = Uri.parse(item.link.trim());
                String roomType = uri.getQueryParameter(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMVALE_ROOMTYPE);
                // Only links whose room type query parameter is exactly "0" or "8" produce an
                // entry; all others are dropped.
                if (null != roomType
                        && (String.valueOf(0).equals(roomType) || String.valueOf(8).equals(roomType))) {
                    RecommendRoomInfo room = new RecommendRoomInfo();
                    // Same test as in the click handler: stream data is copied only for a
                    // non-empty, non-"[]" url_list with nonzero definition, with & replaced by $.
                    if (!TextUtils.isEmpty(item.url_list) && !item.url_list.equals("[]") && item.definition != 0) {
                        // 将&替换成$
                        room.url_list = "" + item.url_list.replaceAll("&", "\\$");
                        room.definition = item.definition;
                    }
                    // ContentUris.parseId reads the last path segment as a number, so a path
                    // ending in /12345 gives roomId 12345. A non-numeric segment throws
                    // NumberFormatException, and the int cast truncates ids beyond int range.
                    room.roomId = (int) ContentUris.parseId(uri);
                    room.faceUrlSmall = item.faceUrlSmall;
                    roomList.add(room);
                }
            }
            return roomList;
        }
        return null;
    }

    // 收集列表中的主播数据
    private ArrayList<DiscoveryAnchorData> getTabListData() {
        // Walks every adapter item in order and keeps only the anchor data, skipping items that
        // have none.
        List<LobbyDiscoveryBaseData> list = getItemList();
        ArrayList<DiscoveryAnchorData> roomList = new ArrayList<DiscoveryAnchorData>();
        for (LobbyDiscoveryBaseData data : list) {
            if (null != data.mDiscoveryAnchorData) {
                roomList.add(data.mDiscoveryAnchorData);
            }
        }
        return roomList;
    }

    /**
     * Caches the views of one anchor row. ButterKnife fills them from the ids in the inflated item
     * layout, and the holder is kept as the row view's tag.
     */
    static class RecommandLiveViewHolder {
        @Bind(R.id.attentionFirstDiver)
        View mAttentionFirstItemDivider;
        @Bind(R.id.imageViewAnchorId)
        ImageView mImageViewAnchorId;
        @Bind(R.id.anchorLiveNumber)
        TextView mAnchorLiveNumber;
        @Bind(R.id.textAnchorName)
        TextView mTextAnchorName;
        @Bind(R.id.textAnchorLocation)
        TextView mTextAnchorLocation;
        @Bind(R.id.imageviewAnchorBigPic)
        CustomSelectorImageView mImageviewAnchorBigPic;
        @Bind(R.id.imageviewLabelLiving)
        ImageView mImageviewLabelLiving;
        @Bind(R.id.layoutAchorInfoParent)
        LinearLayout mLayoutAchorInfoParent;
        @Bind(R.id.textAnchorLiveTitle)
        TextView mTextAnchorLiveTitle;

        RecommandLiveViewHolder(View view) {
            // Binding happens once, when a new row is inflated; reused rows get this holder back
            // from the tag instead.
            ButterKnife.bind(this, view);
        }
    }
}
