/*
 * Renders one voice-drawer card in one of two layouts and forwards a tap anywhere on the card to
 * the presenter's jumpToRoom. setLiveState only stores the cover URL. setData, called later, reads
 * subType to pick the layout, and that layout then loads the stored URL. A voice or audio card
 * shows a circular avatar with an animated border, a title and a fixed strip of overlapping
 * online-user avatars over the bgImg background. Every other card shows the cover image with the
 * live-area row and the regular title.
 */
package com.youku.laifeng.cms.bizcomponent.voicedrawer.view;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.basecard.widget.WithMaskImageView;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.youku.arch.v2.view.AbsView;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.base.model.LFSubscriptModel;
import com.youku.laifeng.cms.bizcomponent.voicedrawer.adapter.OnlineUserAdapter;
import com.youku.laifeng.cms.bizcomponent.voicedrawer.contract.LFVoiceDrawerContract;
import com.youku.laifeng.cms.utils.ViewUtils2;
import com.youku.laifeng.cms.views.SubscriptLayoutView;

import java.util.List;

public class LFVoiceDrawerView extends AbsView<LFVoiceDrawerContract.Presenter> implements View.OnClickListener, LFVoiceDrawerContract.View<LFVoiceDrawerContract.Presenter> {
    /**
     * Instant-patch hook. In each method, when the runtime reports a patch for that method's id,
     * the call is forwarded there and the body is skipped.
     */
    private static transient IpChange $ipChange;

    private WithMaskImageView coverView;
    private final WithMaskImageView headerIconView;
    private final ImageView headerBorderView;
    private TextView titleView, liveAreaNameView, viewerNumView, voiceTitleView;
    private ImageView liveStateIconView, liveAreaIconView;
    private SubscriptLayoutView feedLabelsLayout;
    private LinearLayout liveAreaLayout;
    /**
     * setLiveState and setData cache these, and the two layout methods read them later. They keep
     * the values of the previous bind until overwritten, and setData overwrites the last three
     * only when its JSON is non-null.
     */
    private String mCoverUrl,bgImg, subType, titleText;
    private RecyclerView onlineUserRecyclerView;
    /**
     * Created on the first non-null online-user array and reused on every later bind.
     */
    private LinearLayoutManager mLinearLayoutManager;
    private OnlineUserAdapter onlineUserAdapter;

    public LFVoiceDrawerView(View view) {
        super(view);
        coverView = (WithMaskImageView) view.findViewById(R.id.lf_cms_cover_view);
        // Corners are rounded at 4dp on the inner card layout and at 10dp on the whole rendered
        // view.
        ViewUtils2.setViewRoundedCorner(view.findViewById(R.id.lf_cms_live_card_layout), ViewUtils2.dp2px(view.getContext(), 4.0F));
        headerIconView = (WithMaskImageView) view.findViewById(R.id.lf_cms_header_icon_view);
        headerBorderView = (ImageView) view.findViewById(R.id.lf_cms_header_border_view);
        titleView = (TextView) view.findViewById(R.id.lf_cms_title);
        liveAreaNameView = (TextView) view.findViewById(R.id.lf_cms_tv_live_area_name);
        voiceTitleView = (TextView) view.findViewById(R.id.lf_cms_voice_title);
        viewerNumView = (TextView) view.findViewById(R.id.lf_cms_viewer_num);
        liveStateIconView = (ImageView) view.findViewById(R.id.lf_cms_iv_live_state_icon);
        liveAreaIconView = (ImageView) view.findViewById(R.id.lf_cms_iv_live_area_icon);
        liveAreaLayout = (LinearLayout) view.findViewById(R.id.lf_cms_ll_live_area_layout);
        feedLabelsLayout = (SubscriptLayoutView) view.findViewById(R.id.lf_cms_feed_labels_layout);
        onlineUserRecyclerView = (RecyclerView) view.findViewById(R.id.lf_cms_rv_online_user);
        ViewUtils2.setViewRoundedCorner(getRenderView(), ViewUtils2.dp2px(getRenderView().getContext(), 10.0F));
        // The whole card is the click target.
        getRenderView().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22365")) {
            change.ipc$dispatch("22365", new Object[]{this, v});
            return;
        }
        // Taps that arrive before a presenter is attached are dropped.
        if (mPresenter != null) {
            mPresenter.jumpToRoom();
        }
    }

    @Override
    public void setLiveState(String coverUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22385")) {
            change.ipc$dispatch("22385", new Object[]{this, coverUrl});
            return;
        }
        // Only stored here. The image loads once setData picks a layout, so this must run before
        // setData.
        mCoverUrl = coverUrl;
    }

    @Override
    public void setStatus(String liveState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22396")) {
            change.ipc$dispatch("22396", new Object[]{this, liveState});
            return;
        }
        if (liveStateIconView == null) {
            return;
        }

        // Null or empty hides the icon. Any other value shows it, but only "1", "0" and "2" set an
        // image; a value such as "3" leaves whatever image the view already held.
        if (TextUtils.isEmpty(liveState)) {
            liveStateIconView.setVisibility(View.GONE);
        } else {
            liveStateIconView.setVisibility(View.VISIBLE);
            if ("1".equals(liveState)) {
                String animatedIconUrl = "https://img.alicdn.com/imgextra/i1/O1CN01XgPoPT1UPcovQ9i6u_!!6000000002510-54-tps-42-42.apng";
                Phenix.instance().load(animatedIconUrl).into(liveStateIconView);
            } else if ("0".equals(liveState)) {
                liveStateIconView.setImageResource(R.drawable.lf_cms_live_status_preview);
            } else if ("2".equals(liveState)) {
                liveStateIconView.setImageResource(R.drawable.lf_cms_live_status_review);
            }
        }
    }

    @Override
    public void setLabel(String label) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22400")) {
            change.ipc$dispatch("22400", new Object[]{this, label});
            return;
        }

    }

    @Override
    public void setAnchorName(String anchorName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22430")) {
            change.ipc$dispatch("22430", new Object[]{this, anchorName});
            return;
        }
        if (titleView == null) {
            return;
        }
        // An empty name clears the previous text.
        if (!TextUtils.isEmpty(anchorName)) {
            titleView.setText(anchorName);
        } else {
            titleView.setText("");
        }
    }

    @Override
    public void setCoverImg(String areaName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22457")) {
            change.ipc$dispatch("22457", new Object[]{this, areaName});
            return;
        }
        // Both views are required; if either is missing, neither one is changed.
        if (liveAreaNameView == null || liveAreaIconView == null) {
            return;
        }
        if (!TextUtils.isEmpty(areaName)) {
            liveAreaNameView.setText(areaName);
            liveAreaIconView.setVisibility(View.VISIBLE);
            liveAreaNameView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the row keeps its space when no area name is given.
            liveAreaIconView.setVisibility(View.INVISIBLE);
            liveAreaNameView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setAreaName(String userCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22466")) {
            change.ipc$dispatch("22466", new Object[]{this, userCount});
            return;
        }
        // This writes the same viewer-count text as setUserCount, which the presenter calls
        // afterwards, so a non-empty play number replaces this value. An empty value leaves the
        // previous text in place.
        if (viewerNumView != null && !TextUtils.isEmpty(userCount)) {
            viewerNumView.setText(userCount);
        }
    }

    @Override
    public void setSubscripts(List<LFSubscriptModel> subscripts) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22508")) {
            change.ipc$dispatch("22508", new Object[]{this, subscripts});
            return;
        }
        if (feedLabelsLayout == null) {
            return;
        }

        // Old labels are removed on every bind, before the empty check, so a card reused without
        // subscripts shows none.
        feedLabelsLayout.removeAllViews();
        if (subscripts == null || subscripts.size() == 0) {
            feedLabelsLayout.setVisibility(View.GONE);
        } else {
            feedLabelsLayout.setVisibility(View.VISIBLE);
            feedLabelsLayout.setSubscriptInfo(subscripts);
        }

    }

    @Override
    public void setUserCount(String playNum) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22509")) {
            change.ipc$dispatch("22509", new Object[]{this, playNum});
            return;
        }
        if(viewerNumView == null) {
            return;
        }
        if(!TextUtils.isEmpty(playNum)) {
            viewerNumView.setText(playNum);
        }
    }

    @Override
    public void setData(JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22515")) {
            change.ipc$dispatch("22515", new Object[]{this, data});
            return;
        }
        // Null data changes nothing and leaves the previous layout and cached strings in place.
        if (data != null) {
            titleText = data.getString("title");
            bgImg = data.getString("bgImg");
            subType = data.getString("subType");
            // Only "voice" and "audio" get the voice layout. "video", any other value and a
            // missing subType all get the video layout.
            if (TextUtils.equals(subType, "voice") || TextUtils.equals(subType, "audio")) {
                setOnlineUsers(data);
                showVoiceLayout();
            } else if(TextUtils.equals(subType, "video")) {
                showVideoLayout();
            }else{
                showVideoLayout();
            }
        }
    }

    public void setOnlineUsers(JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22528")) {
            change.ipc$dispatch("22528", new Object[]{this, data});
            return;
        }
        if (data != null && onlineUserRecyclerView != null) {
            final JSONArray onlineUsers = data.getJSONArray("onlineUsers");
            // A missing onlineUsers key returns before the list is touched, so the previous
            // adapter and its avatars stay attached.
            if(onlineUsers == null) {
                return;
            }
            if (mLinearLayoutManager == null) {
                // Horizontal layout with scrolling turned off, so avatars past the visible width
                // are clipped rather than swipeable.
                mLinearLayoutManager = new LinearLayoutManager(onlineUserRecyclerView.getContext()) {
                    private static transient IpChange $ipChange;

                    @Override
                    public boolean canScrollHorizontally() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "22265")) {
                            return (Boolean) change.ipc$dispatch("22265", new Object[]{this});
                        }
                        return false;
                    }
                };
                mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            }
            // The adapter is rebuilt for each array. The decoration reads the current item count,
            // and adding it only once keeps the overlap from stacking.
            boolean firstBind = onlineUserAdapter == null;
            onlineUserAdapter = new OnlineUserAdapter(onlineUsers);
            if (firstBind) {
                onlineUserRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "21950")) {
                            change1.ipc$dispatch("21950", new Object[]{this, outRect, view, parent, state});
                            return;
                        }
                        super.getItemOffsets(outRect, view, parent, state);
                        int position = parent.getChildPosition(view);
                        // Every avatar except the last overlaps the next one
                        if (position != state.getItemCount() - 1) {
                            outRect.top = 0;
                            outRect.bottom = 0;
                            outRect.left = 0;
                            outRect.right = -UIUtil.dip2px(4);
                        }
                    }
                });
            }
            // Setting the adapter again replaces the strip's contents with the new array.
            onlineUserRecyclerView.setLayoutManager(mLinearLayoutManager);
            onlineUserRecyclerView.setAdapter(onlineUserAdapter);
        }
    }

    private void showVoiceLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22548")) {
            change.ipc$dispatch("22548", new Object[]{this});
            return;
        }
        if (titleView == null || voiceTitleView == null || headerIconView == null || headerBorderView == null || coverView == null || liveAreaLayout == null) {
            return;
        }
        headerIconView.setVisibility(View.VISIBLE);
        headerBorderView.setVisibility(View.VISIBLE);

        // Voice mode swaps the regular title for voiceTitleView, which shows the title from
        // setData's JSON, and hides the live-area row.
        titleView.setVisibility(View.GONE);
        voiceTitleView.setVisibility(View.VISIBLE);
        onlineUserRecyclerView.setVisibility(View.VISIBLE);
        liveAreaLayout.setVisibility(View.GONE);

        voiceTitleView.setText(titleText);
        // Clearing both image URLs first drops the images of a previous bind before the new loads
        // start.
        headerIconView.setImageUrl(null);
        coverView.setImageUrl(null);

        // Options for the avatar load. The bitmap processor crops the image to a circle, and the
        // other values are passed to Phenix as given.
        PhenixOptions phenixOptions = new PhenixOptions();
        phenixOptions.skipCache(false);
        phenixOptions.scaleFromLarge(true);
        phenixOptions.preloadWithSmall(true);
        phenixOptions.memoryCachePriority(34);
        phenixOptions.schedulePriority(3);
        phenixOptions.bitmapProcessors(new CropCircleBitmapProcessor());

        // In this layout the stored cover URL becomes the avatar and bgImg fills the cover view,
        // and both fall back to the same placeholder drawable.
        ViewUtils2.loadImage(mCoverUrl, headerIconView, R.drawable.lf_cms_feed_card_video_bg, null, phenixOptions);
        String boderUrl = "https://gw.alicdn.com/imgextra/i4/O1CN01p57Yqj1qWsehhkjoO_!!6000000005504-54-tps-324-324.apng";
        // The border is an animated image loaded by URL on every bind.
        Phenix.instance().load(boderUrl).into(headerBorderView);
        ViewUtils2.loadImage(bgImg, coverView, R.drawable.lf_cms_feed_card_video_bg, null, null);
    }

    /**
     * Reverses showVoiceLayout's visibility changes and loads the stored cover URL into the cover
     * view instead of the avatar.
     */
    private void showVideoLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22569")) {
            change.ipc$dispatch("22569", new Object[]{this});
            return;
        }
        if(titleView == null || voiceTitleView == null || headerIconView == null || headerBorderView == null || coverView == null || liveAreaLayout == null) {
            return;
        }
        headerIconView.setVisibility(View.GONE);
        headerBorderView.setVisibility(View.GONE);

        titleView.setVisibility(View.VISIBLE);
        voiceTitleView.setVisibility(View.GONE);
        // The online-user strip is hidden here but keeps its adapter until a later voice bind
        // replaces it.
        onlineUserRecyclerView.setVisibility(View.GONE);
        liveAreaLayout.setVisibility(View.VISIBLE);

        headerIconView.setImageUrl(null);
        coverView.setImageUrl(null);
        ViewUtils2.loadImage(mCoverUrl, coverView, R.drawable.lf_cms_feed_card_video_bg, null, null);
    }
}
