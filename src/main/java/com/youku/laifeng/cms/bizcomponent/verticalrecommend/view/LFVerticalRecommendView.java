/*
 * View for the vertical recommend card, holding a cover ImageView, an anchor name TextView and a
 * badge layout that are all found once in the constructor. Each setter fully overwrites what its
 * widget showed, so a recycled view does not show the previous item's content. The cover is loaded
 * through Phenix and uses the same background drawable as its placeholder, its error image and its
 * empty-URL image.
 */
package com.youku.laifeng.cms.bizcomponent.verticalrecommend.view;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.youku.arch.util.ScrollStateHelper;
import com.youku.arch.v2.view.AbsView;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.base.model.LFSubscriptModel;
import com.youku.laifeng.cms.bizcomponent.verticalrecommend.contract.LFVerticalRecommendContract;
import com.youku.laifeng.cms.views.SubscriptLayoutView;

import java.util.List;

public class LFVerticalRecommendView extends AbsView<LFVerticalRecommendContract.Presenter>
        implements LFVerticalRecommendContract.View<LFVerticalRecommendContract.Presenter> {

    private ImageView anchorImage;
    private TextView anchorNameView;
    private SubscriptLayoutView labelsLayout;

    public LFVerticalRecommendView(View view) {
        super(view);
        anchorImage = (ImageView) view.findViewById(R.id.iv_anchor_image);
        anchorNameView = (TextView) view.findViewById(R.id.tv_anchor_name);
        labelsLayout = (SubscriptLayoutView) view.findViewById(R.id.lf_vertical_recommend_labels_layout);
        // The cover corners are rounded by 7dp, converted to pixels with the render view's
        // context, so the radius scales with screen density.
        ScrollStateHelper.setViewRoundedCorner(anchorImage,
                ScrollStateHelper.dp2px(this.getRenderView().getContext(), 7.0f));
    }

    @Override
    public void setCoverImage(String coverImage) {
        // An empty URL shows the placeholder, so a reused view drops the previous cover.
        if (!TextUtils.isEmpty(coverImage)) {
            Phenix.instance().load(coverImage)
                    .placeholder(R.drawable.lf_drawable_feed_item_bg)
                    .error(R.drawable.lf_drawable_feed_item_bg)
                    .into(anchorImage);
        } else {
            anchorImage.setImageResource(R.drawable.lf_drawable_feed_item_bg);
        }
    }

    @Override
    public void setNickName(String nickName) {
        // An empty name clears the previous text.
        if (!TextUtils.isEmpty(nickName)) {
            anchorNameView.setText(nickName);
        } else {
            anchorNameView.setText("");
        }
    }

    @Override
    public void setSubscriptModels(List<LFSubscriptModel> list) {
        // The layout lookup can return null if the inflated layout lacks that id, and then badges
        // are skipped.
        if(labelsLayout == null)return;
        Log.e("LFVerticalRecommendView", "LFVerticalRecommendView mLabelsLayout.getChildCount()" + labelsLayout.getChildCount());
        // Old badge children are removed before new ones are set, so a recycled card does not
        // stack badges from earlier items; the logs record the child count before and after the
        // removal.
        labelsLayout.removeAllViews();
        Log.e("LFVerticalRecommendView", "LFVerticalRecommendView mLabelsLayout.getChildCount()" + labelsLayout.getChildCount());
        // The badge layout is made visible on every bind, whatever list is passed in.
        labelsLayout.setVisibility(View.VISIBLE);
        labelsLayout.setFixedSubscriptInfo(list);
    }

}
