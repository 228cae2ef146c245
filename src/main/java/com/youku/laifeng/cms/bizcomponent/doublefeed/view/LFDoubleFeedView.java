/*
 * Renders one double-feed card: the constructor looks up each child widget by id, rounds the live
 * card layout (4 dp) and the whole card (10 dp), and makes the entire card clickable. A click
 * forwards to the presenter's jumpToRoom, and the presenter fills the card through the setters.
 * Most setters return early when their widget lookup gave null, and they clear or hide their
 * widget on empty input so a recycled card does not keep the previous entry's content.
 */
package com.youku.laifeng.cms.bizcomponent.doublefeed.view;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralor.basecard.widget.WithMaskImageView;
import com.taobao.phenix.intf.Phenix;
import com.youku.arch.util.ScrollStateHelper;
import com.youku.arch.v2.view.AbsView;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.base.model.LFSubscriptModel;
import com.youku.laifeng.cms.bizcomponent.doublefeed.contract.LFDoubleFeedContract;
import com.youku.laifeng.cms.utils.ViewUtils2;
import com.youku.laifeng.cms.views.SubscriptLayoutView;

import java.util.List;

public class LFDoubleFeedView extends AbsView<LFDoubleFeedContract.Presenter> implements View.OnClickListener, LFDoubleFeedContract.View<LFDoubleFeedContract.Presenter> {

    private WithMaskImageView coverView;
    private TextView mTitleView;//标题
    private TextView areaNameView;//类目
    private ImageView stateIconView;
    private ImageView areaIconView;
    private TextView viewerNumView;//人数
    private SubscriptLayoutView labelsLayout;
    /**
     * Package-private and used only for the corner rounding in the constructor.
     */
    View liveCardLayout;

    public LFDoubleFeedView(View view) {
        super(view);
        coverView = view.findViewById(R.id.lf_cms_cover_view);
        liveCardLayout = view.findViewById(R.id.lf_cms_live_card_layout);
        int radius = ScrollStateHelper.dp2px(view.getContext(), 4);
        ScrollStateHelper.setViewRoundedCorner(liveCardLayout,radius);
        areaNameView = view.findViewById(R.id.lf_cms_tv_live_area_name);
        stateIconView = view.findViewById(R.id.lf_cms_iv_live_state_icon);
        areaIconView =  view.findViewById(R.id.lf_cms_iv_live_area_icon);
        viewerNumView = view.findViewById(R.id.lf_cms_viewer_num);
        mTitleView = view.findViewById(R.id.lf_cms_title);
        labelsLayout = view.findViewById(R.id.lf_cms_feed_labels_layout);

        // The radius is converted from dp for the render view's own context.
        ScrollStateHelper.setViewRoundedCorner(getRenderView(),ScrollStateHelper.dp2px(getRenderView().getContext(), 10));
        // The card itself, not a child, is the click target, so taps anywhere on it reach onClick.
        getRenderView().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks before a presenter is attached do nothing.
        if (mPresenter != null) {
            mPresenter.jumpToRoom();
        }
    }

    @Override
    public void setCoverImage(String url) {
        if (coverView == null) {
            return;
        }
        // The current image is cleared first, and the lf_cms_feed_card_video_bg drawable is passed
        // to ViewUtils2.loadImage along with the url.
        coverView.setImageUrl(null);
        ViewUtils2.loadImage(url, coverView, R.drawable.lf_cms_feed_card_video_bg, null, null);
    }

    @Override
    public void setStatus(String liveState) {
        if (stateIconView == null) {
            return;
        }
        // Null or empty hides the icon; a non-empty value other than "1", "0" or "2" shows the
        // icon but leaves whatever image it already held.
        if (TextUtils.isEmpty(liveState)) {
            stateIconView.setVisibility(View.GONE);
        } else {
            stateIconView.setVisibility(View.VISIBLE);
            // For "1" the icon is loaded from a remote image through Phenix, while "0" and "2" use
            // local drawables.
            if ("1".equals(liveState) ) {
                Phenix.instance().load("https://gw.alicdn.com/tfs/TB11ZPUj4D1gK0jSZFsXXbldVXa-28-28.png").into(stateIconView);
            } else if ("0".equals(liveState)){
                stateIconView.setImageResource(R.drawable.lf_cms_live_status_preview);
            }else if("2".equals(liveState)){
                stateIconView.setImageResource(R.drawable.lf_cms_live_status_review);
            }

        }
    }

    @Override
    public void setLabel(String label) {
        // this card does not show the label
    }

    @Override
    public void setAnchorName(String anchorName) {
        if (mTitleView == null) {
            return;
        }
        // An empty name clears the title so a recycled card does not show the previous entry's text.
        if (!TextUtils.isEmpty(anchorName)) {
            mTitleView.setText(anchorName);
        } else {
            mTitleView.setText("");
        }
    }

    @Override
    public void setAreaName(String category) {
        if (areaNameView == null || areaIconView == null) {
            return;
        }
        if (!TextUtils.isEmpty(category)) {
            areaNameView.setText(category);
            areaIconView.setVisibility(View.VISIBLE);
            areaNameView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space of both views, so the surrounding layout
            // does not shift when the category is missing.
            areaIconView.setVisibility(View.INVISIBLE);
            areaNameView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setViewerNum(String userCount) {
        // Writes even null or empty text, so this call always resets the count from the previous
        // entry.
        if (viewerNumView != null) {
            viewerNumView.setText(userCount);
        }
    }
    @Override
    public void setViewerCount(String userCount) {
        // Empty input is ignored, so the text set earlier by setViewerNum stays in place.
        if (viewerNumView != null && !TextUtils.isEmpty(userCount)) {
            viewerNumView.setText(userCount);
        }
    }

    @Override
    public void setSubscripts(List<LFSubscriptModel> subscripts) {
        if (labelsLayout == null) {
            return;
        }

        Log.e("fornia", "cms LFDoubleDrawerPresenter mLabelsLayout.getChildCount()" + labelsLayout.getChildCount());
        // Old subscript views are removed before the empty check, so an entry with no subscripts
        // never shows a previous entry's tags.
        labelsLayout.removeAllViews();
        Log.e("fornia", "cms LFDoubleDrawerPresenter 1mLabelsLayout.getChildCount()" + labelsLayout.getChildCount());
        if (subscripts == null || subscripts.size() == 0) {
            labelsLayout.setVisibility(View.GONE);
            return;
        }
        labelsLayout.setVisibility(View.VISIBLE);
        // Only a non-empty list reaches this point.
        labelsLayout.setSubscriptInfo(subscripts);
    }

}
