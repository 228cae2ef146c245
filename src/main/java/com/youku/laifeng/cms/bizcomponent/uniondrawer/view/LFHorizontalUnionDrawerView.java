/*
 * Renders a drawer item from a layout holding a cover image, a nickname text and a live-flag icon.
 * The constructor looks each of these up by id once and gives the whole render view rounded
 * corners. The setters hide the flag when told to and hide the nickname when its text is empty.
 * When a URL is empty, they show a default flag image or a placeholder drawable instead. Each
 * setter first lets $ipChange take the call via AndroidInstantRuntime.
 */
package com.youku.laifeng.cms.bizcomponent.uniondrawer.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.arch.util.ScrollStateHelper;
import com.youku.arch.v2.view.AbsView;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.uniondrawer.contract.LFHorizontalUnionDrawerContract;
import com.youku.laifeng.cms.utils.ViewUtils2;

public class LFHorizontalUnionDrawerView extends AbsView<LFHorizontalUnionDrawerContract.Presenter> implements LFHorizontalUnionDrawerContract.View<LFHorizontalUnionDrawerContract.Presenter> {
    private static transient IpChange $ipChange;
    public TUrlImageView coverImage;
    public TextView anchorNickname;
    public ImageView liveFlagIcon;

    public LFHorizontalUnionDrawerView(View view) {
        super(view);
        coverImage = (TUrlImageView) view.findViewById(R.id.imageviewAnchorCover);
        // Fade-in is switched off on the cover, so loaded images appear without a fade.
        coverImage.setFadeIn(false);
        anchorNickname = (TextView) view.findViewById(R.id.textAnchorName);
        liveFlagIcon = (ImageView) view.findViewById(R.id.liveingFlagIv);
        // The corner radius passed is ScrollStateHelper.dp2px of 10 for this view's context.
        ScrollStateHelper.setViewRoundedCorner(getRenderView(), ScrollStateHelper.dp2px(getRenderView().getContext(), 10.0F));
    }

    @Override
    public void setLiveFlagVisible(boolean isVisible) {
        if (AndroidInstantRuntime.support($ipChange, "22774")) {
            $ipChange.ipc$dispatch("22774", new Object[]{this, isVisible});
            return;
        }
        // A hidden flag takes no space.
        this.liveFlagIcon.setVisibility(!isVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLiveFlagUrl(String url) {
        if (AndroidInstantRuntime.support($ipChange, "22795")) {
            $ipChange.ipc$dispatch("22795", new Object[]{this, url});
        } else if (!TextUtils.isEmpty(url)) {
            Phenix.instance().load(url).into(this.liveFlagIcon);
        } else {
            Phenix.instance().load("https://static.example/tfs/live-flag-28-28.png").into(this.liveFlagIcon);
        }
    }

    @Override
    public void setCoverImage(String coverImage) {
        if (AndroidInstantRuntime.support($ipChange, "22838")) {
            $ipChange.ipc$dispatch("22838", new Object[]{this, coverImage});
        } else if (!TextUtils.isEmpty(coverImage)) {
            // The placeholder drawable is handed to ViewUtils2.loadImage along with the URL, and
            // the two trailing arguments are null.
            ViewUtils2.loadImage(coverImage, this.coverImage, R.drawable.lf_drawable_feed_item_bg, null, null);
        } else {
            // With no URL, the cover's URL is cleared first and then the placeholder drawable is
            // set directly.
            this.coverImage.setImageUrl(null);
            this.coverImage.setImageResource(R.drawable.lf_drawable_feed_item_bg);
        }
    }

    @Override
    public void setNickName(String nickName) {
        if (AndroidInstantRuntime.support($ipChange, "22871")) {
            $ipChange.ipc$dispatch("22871", new Object[]{this, nickName});
        } else if (!TextUtils.isEmpty(nickName)) {
            this.anchorNickname.setVisibility(View.VISIBLE);
            this.anchorNickname.setText(nickName);
        } else {
            this.anchorNickname.setVisibility(View.GONE);
        }
    }
}
