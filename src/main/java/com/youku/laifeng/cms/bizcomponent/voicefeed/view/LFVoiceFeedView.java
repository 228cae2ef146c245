/*
 * Renders the voice feed card and forwards clicks on it to the presenter's jumpToRoom. The
 * constructor looks up the child views once and rounds the corners, and the presenter then calls
 * the setters, which fill those views from model values. The anchor image comes from setCoverImage
 * and is drawn as a circle. The large background and the title come from the card data in
 * setCardData, which also fills a horizontal, overlapping row of online user avatars. Several
 * setters share one view, so the order in which the presenter calls them decides what shows.
 */
package com.youku.laifeng.cms.bizcomponent.voicefeed.view;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draralor.basecard.widget.WithMaskImageView;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.youku.arch.v2.view.AbsView;
import com.youku.laifeng.baselib.support.animationview.BreathingCircleAnimationView;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.base.model.LFSubscriptModel;
import com.youku.laifeng.cms.bizcomponent.voicedrawer.adapter.OnlineUserAdapter;
import com.youku.laifeng.cms.bizcomponent.voicefeed.contract.LFVoiceFeedContract;
import com.youku.laifeng.cms.utils.ViewUtils2;
import com.youku.laifeng.cms.views.SubscriptLayoutView;

import java.util.List;

public class LFVoiceFeedView extends AbsView<LFVoiceFeedContract.Presenter> implements View.OnClickListener,
        LFVoiceFeedContract.View<LFVoiceFeedContract.Presenter> {

    private WithMaskImageView coverView;
    private WithMaskImageView headerIconView;
    private BreathingCircleAnimationView headerBorderView;
    /**
     * Created on the first online user bind and replaced with a new adapter on each later bind.
     */
    private OnlineUserAdapter onlineUserAdapter;
    private ImageView liveStateIcon;
    private TextView viewerNumView;
    private TextView titleView;
    private SubscriptLayoutView subscriptLayout;
    /**
     * Built once on the first bind and reused afterwards.
     */
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView onlineUsersView;

    public LFVoiceFeedView(View view) {
        super(view);
        coverView = view.findViewById(R.id.lf_cms_cover_view);
        // The inner card layout gets 4 dp corners here, and the root view gets 10 dp corners
        // below.
        ViewUtils2.setViewRoundedCorner(view.findViewById(R.id.lf_cms_live_card_layout), ViewUtils2.dp2px(view.getContext(), 4.0F));
        headerIconView = view.findViewById(R.id.lf_cms_header_icon_view);
        headerBorderView = view.findViewById(R.id.lf_cms_header_border_view);
        liveStateIcon = view.findViewById(R.id.lf_cms_iv_live_state_icon);
        viewerNumView = view.findViewById(R.id.lf_cms_viewer_num);
        titleView = view.findViewById(R.id.lf_cms_voice_title);
        subscriptLayout = view.findViewById(R.id.lf_cms_feed_labels_layout);
        onlineUsersView = view.findViewById(R.id.lf_cms_rv_online_user);
        ViewUtils2.setViewRoundedCorner(getRenderView(), ViewUtils2.dp2px(getRenderView().getContext(), 10.0F));
        // The whole card is the click target; without a bound presenter, onClick ignores the
        // click.
        getRenderView().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mPresenter != null) {
            mPresenter.jumpToRoom();
        }
    }

    @Override
    public void setCoverImage(String coverImg) {
        if (headerIconView == null) {
            return;
        }
        // Loads into the header icon, not coverView. The view's URL is reset to null before the
        // new load, and the options add a circle crop processor, so the anchor image is drawn
        // round.
        headerIconView.setImageUrl(null);
        PhenixOptions options = new PhenixOptions();
        options.skipCache(false);
        options.scaleFromLarge(true);
        options.preloadWithSmall(true);
        options.memoryCachePriority(34);
        options.schedulePriority(3);
        options.bitmapProcessors(new CropCircleBitmapProcessor());
        ViewUtils2.loadImage(coverImg, headerIconView, R.drawable.lf_cms_feed_card_video_bg, null, options);
    }

    @Override
    public void setStatus(String status) {
        if (liveStateIcon == null) {
            return;
        }
        // An empty or null state hides the icon entirely.
        if (TextUtils.isEmpty(status)) {
            liveStateIcon.setVisibility(View.GONE);
        } else {
            liveStateIcon.setVisibility(View.VISIBLE);
            // Status "1" loads an animated image by URL through Phenix, while "0" and "2" use
            // local drawables. Any other non-empty value leaves the icon visible with whatever
            // image it already had.
            if ("1".equals(status)) {
                String aniUrl = "https://static.example/imgextra/i1/O1CN01XgPoPT1UPcovQ9i6u_!!6000000002510-54-tps-42-42.apng";
                Phenix.instance().load(aniUrl).into(liveStateIcon);
            } else if ("0".equals(status)) {
                liveStateIcon.setImageResource(R.drawable.lf_cms_live_status_preview);
            } else if ("2".equals(status)) {
                liveStateIcon.setImageResource(R.drawable.lf_cms_live_status_review);
            }
        }
    }

    @Override
    public void setLabel(String label) {
    }

    @Override
    public void setAnchorName(String anchorName) {

    }

    @Override
    public void setAreaName(String areaName) {


    }

    @Override
    public void setUserCount(String userCount) {
        if (viewerNumView != null) {
            // Shares viewerNumView with setPlayNum, which the presenter calls later. This text
            // therefore remains only when the play number is empty: for userCount "35" and playNum
            // "", the view shows 35.
            viewerNumView.setText(userCount);
        }
    }

    @Override
    public void setPlayNum(String playNum) {
        // An empty play number is ignored, so the user count set earlier stays.
        if (viewerNumView != null && !TextUtils.isEmpty(playNum)) {
            viewerNumView.setText(playNum);
        }
    }

    @Override
    public void setSubscriptList(List<LFSubscriptModel> list) {
        if (subscriptLayout == null) {
            return;
        }
        // Old subscript views are removed before the empty check, so an empty list also clears
        // what a previous bind left.
        subscriptLayout.removeAllViews();
        if (list == null || list.size() == 0) {
            subscriptLayout.setVisibility(View.GONE);
            return;
        }
        subscriptLayout.setVisibility(View.VISIBLE);
        subscriptLayout.setSubscriptInfo(list);
    }

    @Override
    public void setCardData(JSONObject data) {
        // With null data, the cover, title and online users keep whatever a previous bind showed.
        if (data != null) {
            String coverImg = data.getString("bgImg");
            coverView.setImageUrl(null);
            ViewUtils2.loadImage(coverImg, coverView, R.drawable.lf_cms_feed_card_video_bg, null, null);

            String title = data.getString("title");
            if (titleView != null) {
                titleView.setText(title);
            }

            bindOnlineUsers(data);
        }
    }

    public void bindOnlineUsers(JSONObject data) {
        if (data == null || onlineUsersView == null) {
            return;
        }
        JSONArray array = data.getJSONArray("onlineUsers");
        // A missing onlineUsers array returns before the adapter is touched, so the previous users
        // stay listed.
        if (array == null) {
            return;
        }

        if (null == mLinearLayoutManager) {
            // 设置RecyclerView 布局
            mLinearLayoutManager = new LinearLayoutManager(onlineUsersView.getContext()) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;//禁止横向滑动
                }
            };
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }

        // The decoration is added only on the first bind, while the adapter is rebuilt for each
        // bind's users. Adding a decoration on every bind would stack the offsets.
        if (null == onlineUserAdapter) {
            onlineUserAdapter = new OnlineUserAdapter(array);
            onlineUsersView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);

                    // Every item except the last gets a right offset of minus 4 dp, so each avatar
                    // overlaps the next by 4 dp; the last item keeps the default offsets.
                    if (parent.getChildPosition(view) != state.getItemCount() - 1) {
                        outRect.top = 0;
                        outRect.bottom = 0;
                        outRect.left = 0;
                        outRect.right = -UIUtil.dip2px(4);
                    }
                }
            });
        } else {
            onlineUserAdapter = new OnlineUserAdapter(array);
        }
        // The layout manager and adapter are set on every bind, so the newly built adapter
        // replaces the old one.
        onlineUsersView.setLayoutManager(mLinearLayoutManager);
        onlineUsersView.setAdapter(onlineUserAdapter);
    }
}
