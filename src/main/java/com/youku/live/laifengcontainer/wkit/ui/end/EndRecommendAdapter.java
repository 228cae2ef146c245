/*
 * Shows recommended rooms as grid cards and opens the tapped room by posting an app protocol event
 * on EventBus. onBindViewHolder fills each card from one ArcModel: nickname, subscript and
 * impression tags, location, audience count, padding that depends on the card's column and row,
 * and a cover sized to the column width and the source image's orientation. A tap checks the
 * network, wraps the whole list into RecommendRoomInfo entries and posts the event with a link
 * that may carry extra query parameters. mList is shared by binding, the click path and addData.
 * mPicWidth is set once, in the constructor.
 */
package com.youku.live.laifengcontainer.wkit.ui.end;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.utils.ProtocolUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.end.model.HomeModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EndRecommendAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Held by reference, not copied, so addData's clear and addAll also change the list the caller
     * passed in.
     */
    private ArrayList<HomeModel.ArcModel> mList;
    /**
     * Screen width divided by the span count; it stays 0 when the span count is 0.
     */
    private int mPicWidth;

    public EndRecommendAdapter(Context context, ArrayList<HomeModel.ArcModel> list, GridLayoutManager gridLayoutManager) {
        this.mContext = context;
        this.mList = list;
        setPicWidth(gridLayoutManager);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View itemView = View.inflate(this.mContext, R.layout.lfcontainer_item_for_home_2_column_new2, null);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder baseViewHolder, int position) {

        ItemViewHolder viewHolder = (ItemViewHolder) baseViewHolder;
        final HomeModel.ArcModel model = mList.get(position);

        viewHolder.anchorNickname.setText(model.nickName);
        //增加视频角标
        View subscriptContainer = viewHolder.mRootView.findViewById(R.id.subscript_layout);
        if (subscriptContainer != null) {
            viewHolder.mRootView.removeView(subscriptContainer);
        }

        if (model.subscript != null && model.subscript.size() > 0) {
            SubscriptLayoutView mSubscriptLayoutView = new SubscriptLayoutView(baseViewHolder.itemView.getContext());
            mSubscriptLayoutView.setSubscriptInfo(model.subscript);
            mSubscriptLayoutView.setId(R.id.subscript_layout);
            // Aligning all four edges to the cover image makes the overlay span exactly the
            // cover's area.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.imageviewAnchorCover);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.imageviewAnchorCover);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.imageviewAnchorCover);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.imageviewAnchorCover);
            mSubscriptLayoutView.setLayoutParams(layoutParams);
            viewHolder.mRootView.addView(mSubscriptLayoutView);
        }


        // 增加印象标签
        View mImpressTop = viewHolder.mImpressName.findViewById(R.id.impress_layout_top);
        if (mImpressTop != null) {
            viewHolder.mImpressName.removeView(mImpressTop);
        }

        View mImpressLower = viewHolder.mImpressLoc.findViewById(R.id.impress_layout_lower);
        if (mImpressLower != null) {
            viewHolder.mImpressLoc.removeView(mImpressLower);
        }

        // The same impression list is shown twice: once under the name and once in the location
        // row, told apart by setImpressPosition(true/false).
        if (model.impress != null && model.impress.size() > 0) {
            //名字下的印象
            SubscriptLayoutView impressTopLayout = new SubscriptLayoutView(baseViewHolder.itemView.getContext());
            impressTopLayout.setImpressPosition(true);
            impressTopLayout.setImpressInfo(model.impress);
            impressTopLayout.setId(R.id.impress_layout_top);
            viewHolder.mImpressName.addView(impressTopLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);


            SubscriptLayoutView impressLowerLayout = new SubscriptLayoutView(baseViewHolder.itemView.getContext());
            impressLowerLayout.setImpressPosition(false);
            impressLowerLayout.setImpressInfo(model.impress);
            impressLowerLayout.setId(R.id.impress_layout_lower);

           viewHolder.mImpressLoc.addView(impressLowerLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }

        String location = model.location;
        if (!TextUtils.isEmpty(location)) {
            viewHolder.mTextLocation.setText(location);
        } else {
            // Cleared explicitly so a recycled card does not keep the previous item's location.
            viewHolder.mTextLocation.setText("");
        }

        if (TextUtils.isEmpty(model.roomDesc)) {
            viewHolder.mTextRoomDesc.setVisibility(View.GONE);
        } else {
            viewHolder.mTextRoomDesc.setVisibility(View.GONE);
            viewHolder.mTextRoomDesc.setText(model.roomDesc);
        }

        Typeface typeface = Utils.getTypeFace();
        if (typeface != null) {
            viewHolder.mTextAudienceNum.setTypeface(typeface);
        }
        viewHolder.mTextAudienceNum.setText(model.playNumStr);

        int paddingLeft, paddingRight, paddingTop, paddingBottom;

        // Odd positions are the right column, with 4dp left and 12dp right; even positions mirror
        // that. For example, position 3 gets left 4dp and right 12dp.
        if (position % 2 == 1) {
            paddingLeft = UIUtil.dip2px(4);
            paddingRight = UIUtil.dip2px(12);
        } else {
            paddingLeft = UIUtil.dip2px(12);
            paddingRight = UIUtil.dip2px(4);
        }

        // Only positions 0 and 1, the first row, get a 12dp top gap; later rows get 4dp.
        if (position == position && (position == 0 || position == 1)) {
            paddingTop = UIUtil.dip2px(12);
        } else {
            paddingTop = UIUtil.dip2px(4);
        }

        paddingBottom = UIUtil.dip2px(4);

        viewHolder.mRootView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        String picUrl = model.faceUrlBig;
        // Column width minus the 12dp outer and 4dp inner padding. With a 1080px screen, 2 spans
        // and density 3, this is 540 - 36 - 12 = 492px.
        int picWidth = (mPicWidth - UIUtil.dip2px(12) - UIUtil.dip2px(4));

        // The cover is resized and loaded only when a large face URL is present.
        if (!TextUtils.isEmpty(picUrl)) {
            setPicHeight(viewHolder.anchorBigPic, picWidth, model.faceUrlBigWidth, model.faceUrlBigHeight);
            loadImage(viewHolder.anchorBigPic, picUrl);
        }

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A non-empty ad link takes precedence over the regular link.
                enterRoom(v.getContext(), TextUtils.isEmpty(model.adLinkUrl) ? model.link : model.adLinkUrl, model.definition, model.recClickLogUrl, model.url_list, model.outArgs, model.faceUrlSmall, model.newLinkUrl);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the card's child views once per inflated view, so binding does not search the
     * hierarchy again.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView anchorBigPic;
        public TextView anchorNickname;
        public TextView mTextRoomDesc;
        public TextView mTextAudienceNum;
        public TextView mTextLocation;
        public RelativeLayout mRootView;
        public RelativeLayout mImpressName;
        public RelativeLayout mImpressLoc;
        public RelativeLayout mAnchorInfoLayout;
        public ImageView rootBgView;

        public ItemViewHolder(View iv) {
            super(iv);
            itemView=iv;
            anchorBigPic = (ImageView) iv.findViewById(R.id.imageviewAnchorCover);
            anchorNickname = (TextView) iv.findViewById(R.id.textAnchorName);
            mTextRoomDesc = (TextView) iv.findViewById(R.id.tv_room_desc);
            mTextAudienceNum = (TextView) iv.findViewById(R.id.tv_audience_num);
            mTextLocation = (TextView) iv.findViewById(R.id.tv_location);
            mRootView = (RelativeLayout) iv.findViewById(R.id.root_view);
            mAnchorInfoLayout = (RelativeLayout) iv.findViewById(R.id.anchor_info_layout);
            mImpressName=(RelativeLayout)iv.findViewById(R.id.name_impress);
            mImpressLoc=(RelativeLayout)iv.findViewById(R.id.loc_impress);
            rootBgView = (ImageView) iv.findViewById(R.id.root_bg_view);
        }
    }

    /**
     * Called only from the constructor, so a later span-count change is not reflected in
     * mPicWidth.
     */
    private void setPicWidth(GridLayoutManager gridLayoutManager) {
        int spanCount = gridLayoutManager.getSpanCount();

        if (spanCount != 0) {
            mPicWidth = UIUtil.getScreenWidth(AppContext.getContext()) / spanCount;
        }
    }

    /**
     * Landscape sources get a 3:4 height, portrait sources 4:3, and equal sizes a square. For a
     * width of 492: landscape gives floor(369.0) = 369 and portrait gives floor(656.0) = 656. A
     * non-positive width, for example when mPicWidth is 0, leaves the layout untouched.
     */
    protected void setPicHeight(ImageView iv, int width, int realWidth, int realHeight) {
        if (width <= 0) {
            return;
        }

        float ratio = 1.0f;

        if (realWidth > realHeight) {
            ratio = 3.0f / 4.0f;
        } else if (realWidth < realHeight) {
            ratio = 4.0f / 3.0f;
        }

        int tmpHeight = (int) Math.floor((float) width * ratio);

        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = tmpHeight;
        iv.setLayoutParams(layoutParams);
    }

    /**
     * The view's tag remembers the last requested URL, so rebinding the same URL skips a reload.
     * An untagged view always gets a load, and when the image service is not registered nothing is
     * displayed but the tag is still set.
     */
    protected void loadImage(ImageView iv, String url) {

        if (iv.getTag() == null
                || (!TextUtils.isEmpty(url) && (!url.equals(iv.getTag())))) {
            iv.setTag(url);
            if (ServiceLocator.getService(IImageFacotry.class) != null) {
                ServiceLocator.getService(IImageFacotry.class).displayRect(url, iv);
            }
        }
    }

    /**
     * When offline, a toast is shown and no event is posted. Otherwise every card in mList, not
     * just the tapped one, is wrapped and sent with the event alongside the tapped room's face
     * URL.
     */
    protected void enterRoom(Context context, String link, int definition, String clickLogUrl, String urlList, String outArgs, String faceUrl, String newProtocalStr) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, "网络连接失败，请稍后重试");
            return;
        }
        ArrayList<RecommendRoomInfo> list = getWrappedRoomList(mList);

        //pass face url
        HashMap<String, String> extraInfoMap = new HashMap<String, String>();
        extraInfoMap.put("param_room_face_url", faceUrl);

        // With a new-protocol string, the link gets a source parameter, joined with '&' if it
        // already has a query and '?' if not. The string is attached only when the new protocol is
        // enabled, and the method returns so the stream-list branches below are skipped.
        if (!TextUtils.isEmpty(newProtocalStr)) {
            AppEvents.AppProtocolEvent protocolEvent = null;
            String theLinkUrl = link + (link.contains("?") ? "&" : "?") + LinkConstants.KEY_SOURCE + "=liveroom_end_tuijian";
            protocolEvent = new AppEvents.AppProtocolEvent(context, theLinkUrl, list, 1, outArgs, extraInfoMap);
            if (ProtocolUtil.isNewProtocolEnabled()) {
                protocolEvent.newProtocalStr = newProtocalStr;
            }
            EventBus.getDefault().post(protocolEvent);
            return;
        }

        // A stream list is forwarded only when it is non-empty, not "[]" and comes with a non-zero
        // definition. Its '&' characters become '$' (the "\\$" replacement is a literal dollar) so
        // they do not split the outer query string.
        if (!TextUtils.isEmpty(urlList) && !urlList.equals("[]") && definition != 0) {
            // There is definition and multilevel stream list
            String theLinkUrl = link + (link.contains("?") ? "&" : "?") + LinkConstants.KEY_URL_LIST
                    + "=" + urlList.replaceAll("&", "\\$")
                    + "&" + LinkConstants.KEY_DEFINITION + "=" + definition;
            EventBus.getDefault()
                    .post(new AppEvents.AppProtocolEvent(context, theLinkUrl, list, 1, outArgs, extraInfoMap));
        } else {
            // There isn't definition and multilevel stream list, use default protocol
            EventBus.getDefault()
                    .post(new AppEvents.AppProtocolEvent(context, link, list, 1, outArgs, extraInfoMap));
        }
    }

    /**
     * Returns null for a null or empty source and otherwise a possibly empty list. A room is
     * included only if its chosen link carries a room-type parameter equal to
     * NumberUtil.valueOf(0) or valueOf(8).
     */
    private ArrayList<RecommendRoomInfo> getWrappedRoomList(List<HomeModel.ArcModel> sourceList) {
        if (sourceList == null || sourceList.size() <= 0) {
            return null;
        }

        ArrayList<RecommendRoomInfo> retList = new ArrayList<RecommendRoomInfo>();

        for (int i = 0; i < sourceList.size(); i++) {
            HomeModel.ArcModel model = sourceList.get(i);


            String linkUrl = model.link;
            if (!TextUtils.isEmpty(model.adLinkUrl)) {
                linkUrl = model.adLinkUrl;
            }

            if (!TextUtils.isEmpty(linkUrl)) {
                // Trimmed before parsing so surrounding whitespace does not end up in the parsed
                // URI.
                linkUrl = linkUrl.trim();
                Uri uri = Uri.parse(linkUrl);

                String devType = uri.getQueryParameter(LinkConstants.PARAM_ROOM_TYPE);

                if (devType != null && (NumberUtil.valueOf(0).equals(devType) || NumberUtil.valueOf(8).equals(devType))) {
                    RecommendRoomInfo info = new RecommendRoomInfo();
                    // Uses the same stream-list rule and '$' escaping as enterRoom, so the wrapped
                    // entries match the tapped link's encoding.
                    if (!TextUtils.isEmpty(model.url_list) && !model.url_list.equals("[]") && model.definition != 0) {
                        info.url_list = model.url_list.replaceAll("&", "\\$");
                        info.definition = model.definition;
                    }

                    // The room id is the link's last path segment read as a long by
                    // ContentUris.parseId, then narrowed to int.
                    info.roomId = (int) ContentUris.parseId(uri);
                    info.faceUrlSmall = model.faceUrlSmall;
                    retList.add(info);
                }
            }
        }

        return retList;
    }

    /**
     * Replaces all content in place and redraws every card.
     */
    public void addData(List<HomeModel.ArcModel> data) {
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }
}
