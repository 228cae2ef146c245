/*
 * Shows a floating ball tile that displays a cover image and forwards clicks to a presenter. The
 * constructor looks up the image view and makes the whole render view clickable, so a tap anywhere
 * on the tile goes to handleClick. The presenter then pushes a cover URL back through setCoverImg,
 * which loads it with Phenix.
 */
package com.youku.laifeng.cms.bizcomponent.ballcomponent.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.youku.arch.v2.view.AbsView;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.ballcomponent.contract.LFBallComponentContract;

/**
 * CMS标准化——悬浮球
 */
public class LFBallComponentView extends AbsView<LFBallComponentContract.Presenter>
        implements View.OnClickListener, LFBallComponentContract.View<LFBallComponentContract.Presenter>{

    private ImageView ballImage;


    public LFBallComponentView(View view) {
        super(view);
        // findViewById returns null when the layout lacks this id, and setCoverImg checks for
        // that.
        ballImage = view.findViewById(R.id.iv_ball_component_image);
        getRenderView().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a presenter is attached are dropped.
        if(mPresenter != null){
            mPresenter.handleClick();
        }
    }


    @Override
    public void setCoverImg(String coverUrl) {
        // A null or empty URL shows the placeholder, so a reused view drops the previous image. The
        // same drawable serves as placeholder and error image.
        if(ballImage != null && !TextUtils.isEmpty(coverUrl)){
            Phenix.instance().load(coverUrl)
                    .placeholder(R.drawable.lf_drawable_feed_item_bg)
                    .error(R.drawable.lf_drawable_feed_item_bg)
                    .into(ballImage);
        } else if (ballImage != null) {
            ballImage.setImageResource(R.drawable.lf_drawable_feed_item_bg);
        }
    }
}
