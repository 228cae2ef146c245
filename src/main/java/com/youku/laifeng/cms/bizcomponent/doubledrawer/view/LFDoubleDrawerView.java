/*
 * Binds one live-room card in a double-column drawer: the constructor looks up the card's child
 * views once, rounds the card corners and registers itself as the click listener on the root view.
 * The inherited presenter pushes model values in through the setter methods. Each setter updates
 * only its own child views and returns early when a view it needs was not found. A tap on the card
 * is forwarded to the presenter's jumpToRoom.
 */
package com.youku.laifeng.cms.bizcomponent.doubledrawer.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.basecard.widget.WithMaskImageView;
import com.taobao.phenix.intf.Phenix;
import com.youku.arch.util.ScrollStateHelper;
import com.youku.arch.v2.view.AbsView;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.base.model.LFSubscriptModel;
import com.youku.laifeng.cms.bizcomponent.doubledrawer.contract.LFDoubleDrawerContract;
import com.youku.laifeng.cms.utils.ViewUtils2;
import com.youku.laifeng.cms.views.SubscriptLayoutView;

import java.util.List;

public class LFDoubleDrawerView extends AbsView<LFDoubleDrawerContract.Presenter> implements View.OnClickListener, LFDoubleDrawerContract.View<LFDoubleDrawerContract.Presenter> {
    /**
     * Shared hook checked at the top of every method: when AndroidInstantRuntime.support accepts
     * it for that method's key, the call is forwarded to ipc$dispatch with this and the arguments,
     * and the method's own body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private WithMaskImageView coverView;
    private TextView areaNameView;
    private ImageView stateIconView;
    private ImageView areaIconView;
    private TextView viewerNumView;
    private TextView mTitleView;
    private SubscriptLayoutView subscriptLayout;

    public LFDoubleDrawerView(View view) {
        super(view);
        coverView = (WithMaskImageView)view.findViewById(R.id.lf_cms_cover_view);
        // Rounds the inner card layout with a 4 dp radius converted to pixels for the screen
        // density; the root view gets a larger 10 dp radius below.
        ScrollStateHelper.setViewRoundedCorner(view.findViewById(R.id.lf_cms_live_card_layout), ScrollStateHelper.dp2px(view.getContext(), 4f));
        areaNameView = (TextView)view.findViewById(R.id.lf_cms_tv_live_area_name);
        stateIconView = (ImageView)view.findViewById(R.id.lf_cms_iv_live_state_icon);
        areaIconView = (ImageView)view.findViewById(R.id.lf_cms_iv_live_area_icon);
        viewerNumView = (TextView)view.findViewById(R.id.lf_cms_viewer_num);
        mTitleView = (TextView) view.findViewById(R.id.lf_cms_title);
        subscriptLayout = (SubscriptLayoutView)view.findViewById(R.id.lf_cms_feed_labels_layout);
        ScrollStateHelper.setViewRoundedCorner(getRenderView(), ScrollStateHelper.dp2px(getRenderView().getContext(), 10f));
        // The whole card surface is clickable and routes to onClick on this view.
        getRenderView().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22780")) {
            ipChange.ipc$dispatch("22780", new Object[]{this, v});
            return;
        }
        // Clicks that arrive before a presenter is attached are ignored.
        if (mPresenter != null) {
            mPresenter.jumpToRoom();
        }
    }

    @Override
    public void setCoverImg(String coverImg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22798")) {
            ipChange.ipc$dispatch("22798", new Object[]{this, coverImg});
            return;
        }
        if(coverView == null) return;
        // The URL is reset to null before a new load is started through ViewUtils2, which also
        // receives the feed card background drawable.
        coverView.setImageUrl(null);
        ViewUtils2.loadImage(coverImg, coverView, R.drawable.lf_cms_feed_card_video_bg, null, null);
    }

    @Override
    public void setStatus(String status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22801")) {
            ipChange.ipc$dispatch("22801", new Object[]{this, status});
            return;
        }
        if(stateIconView == null) return;

        // A null or empty status hides the icon with GONE, so it takes no layout space.
        if (TextUtils.isEmpty(status)) {
            stateIconView.setVisibility(View.GONE);
            return;
        }

        stateIconView.setVisibility(View.VISIBLE);

        // Status "1" loads a remote icon through Phenix, and "0" and "2" use local drawables. Any
        // other non-empty value leaves the icon visible with whatever image it last showed.
        if ("1".equals(status)) {
            Phenix.instance().load("https://static.example/tfs/TB11ZPUj4D1gK0jSZFsXXbldVXa-28-28.png").into(stateIconView);
        } else if ("0".equals(status)) {
            stateIconView.setImageResource(R.drawable.lf_cms_live_status_preview);
        } else if ("2".equals(status)) {
            stateIconView.setImageResource(R.drawable.lf_cms_live_status_review);
        }
    }

    @Override
    public void setAnchorName(String label) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22855")) {
            ipChange.ipc$dispatch("22855", new Object[]{this, label});
            return;
        }
        if(mTitleView == null) return;
        // An empty name clears the title so a recycled card does not show the previous entry's text.
        if (!TextUtils.isEmpty(label)) {
            mTitleView.setText(label);
        } else {
            mTitleView.setText("");
        }
    }

    @Override
    public void setAreaName(String label) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22864")) {
            ipChange.ipc$dispatch("22864", new Object[]{this, label});
            return;
        }
        // Both area views must exist, because the icon and the name are shown or hidden together.
        if(areaNameView == null || areaIconView == null) return;
        if (!TextUtils.isEmpty(label)) {
            areaNameView.setText(label);
            areaIconView.setVisibility(View.VISIBLE);
            areaNameView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps their space, so the surrounding layout does not
            // shift when the area name is missing.
            areaIconView.setVisibility(View.INVISIBLE);
            areaNameView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setUserCount(String label) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22878")) {
            ipChange.ipc$dispatch("22878", new Object[]{this, label});
            return;
        }
        if(viewerNumView == null) return;
        // Empty input leaves the current text unchanged. setPlayNumStr writes to this same view,
        // so whichever of the two is called last with a non-empty value is what shows.
        if (!TextUtils.isEmpty(label)) {
            viewerNumView.setText(label);
        }
    }

    @Override
    public void setLabel(String label1) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22817")) {
            ipChange.ipc$dispatch("22817", new Object[]{this, label1});
            return;
        }
    }

    @Override
    public void setSubscripts(List<LFSubscriptModel> subscripts) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22903")) {
            ipChange.ipc$dispatch("22903", new Object[]{this, subscripts});
            return;
        }
        if(subscriptLayout == null) return;
        // Old subscript views are removed first, so repeated binds do not pile up labels.
        subscriptLayout.removeAllViews();
        // A null or empty list hides the container with GONE; otherwise it is made visible and
        // filled from the list.
        if(subscripts == null || subscripts.size() == 0) {
            subscriptLayout.setVisibility(View.GONE);
        } else {
            subscriptLayout.setVisibility(View.VISIBLE);
            subscriptLayout.setSubscriptInfo(subscripts);
        }
    }

    @Override
    public void setPlayNumStr(String playNum) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22930")) {
            ipChange.ipc$dispatch("22930", new Object[]{this, playNum});
            return;
        }
        if(viewerNumView == null) return;
        if (!TextUtils.isEmpty(playNum)) {
            viewerNumView.setText(playNum);
        }
    }
}
