/*
 * Binds one banner item's data to its views for the presenter: title, subtitle, image, corner
 * radius, a text mark and an image mark inflated on demand. The constructor looks up every child
 * view once and routes clicks on the whole item to the presenter's doAction. Image loads report
 * the final drawable back through onBitmapLoaded, and the presenter can later push a mask drawable
 * through setImageDrawable. Subclasses reuse the protected view fields.
 */
package com.youku.laifeng.cms.bizcomponent.banner.view;

import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draralor.basecard.widget.WithMaskImageView;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.arch.util.ViewUtils;
import com.youku.arch.v2.pom.property.Mark;
import com.youku.arch.v2.view.AbsView;
import com.youku.laifeng.cms.InterceptConstraintLayout;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.banner.contract.LunboItemContract;
import com.youku.laifeng.cms.utils.ConstraintUtils;
import com.youku.resource.utils.ImageLoader;

import java.util.Map;

public class LunboItemView<P extends LunboItemContract.Presenter> extends AbsView<P> implements LunboItemContract.View<P> {
    private InterceptConstraintLayout rootLayout;
    /**
     * Kept as a field because setRadius addresses the image by this id inside the constraint
     * layout.
     */
    final protected int imageViewId = R.id.home_video_land_item_img;
    protected View itemView;
    protected TUrlImageView imageView;
    protected TextView titleView;
    protected TextView subTitleView;
    protected View markView;

    private TUrlImageView markImageView;

    private ViewStub markStub;

    private final FrameLayout videoContainer;

    public LunboItemView(View itemView) {
        super(itemView);
        this.itemView = itemView;
        rootLayout = (InterceptConstraintLayout) this.itemView.findViewById(R.id.lf_lunbo_root);

        imageView = (TUrlImageView) this.itemView.findViewById(imageViewId);
        titleView = (TextView) this.itemView.findViewById(R.id.home_video_land_item_title_first);
        subTitleView = (TextView) this.itemView.findViewById(R.id.home_video_land_item_title_second);
        markView = this.itemView.findViewById(R.id.home_video_land_item_mark);
        markStub = (ViewStub) this.itemView.findViewById(R.id.home_gallery_item_mark_vb);
        videoContainer = (FrameLayout) this.itemView.findViewById(R.id.home_gallery_item_video_container);

        // Clicks are forwarded to whichever presenter is attached when the click happens.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.doAction();
            }
        });
    }

    public void setTitle(String title) {
        // An empty or null title hides the view and keeps the previous text.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            return;
        }
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSubTitle(String subTitle) {
        if (subTitleView != null) {
            if (TextUtils.isEmpty(subTitle)) {
                subTitleView.setVisibility(View.GONE);
                return;
            }
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
        }
    }

    @Override
    public void setImageWithPlaceholder(String imgurl, int resId) {
        if (imageView != null) {
            // Registered before the load starts; only the final, non-intermediate drawable is
            // reported to the presenter.
            imageView.succListener(new IPhenixListener<SuccPhenixEvent>(){
                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    if (succPhenixEvent != null && !succPhenixEvent.isIntermediate()) {
                        mPresenter.onBitmapLoaded(succPhenixEvent.getDrawable());
                    }
                    return false;
                }
            });
            imageView.setPlaceHoldImageResId(resId);
            ImageLoader.load(imageView, imgurl);
        }
    }

    @Override
    public void setRadius(int radius) {
        // The radius applies only when the root view is a ConstraintLayout; any other root leaves
        // the corners unchanged.
        if (renderView instanceof ConstraintLayout) {
            ConstraintUtils.setCornerRadius((ConstraintLayout) renderView, imageViewId, radius);
        }
    }

    @Override
    public void setTitleColor(String color, int colorResId) {
        // Only a TextView mark can show this. The color argument becomes the mark's text and
        // colorResId its background, while the image mark is hidden so the two marks do not show
        // together.
        if (!(markView instanceof TextView)) return;
        if (TextUtils.isEmpty(color)) {
            ViewUtils.hideView(markView);
            return;
        }
        ViewUtils.showView(markView);
        ViewUtils.hideView(markImageView);
        markView.setBackgroundResource(colorResId);
        ((TextView) markView).setText(color);
    }

    @Override
    public void onCellVideoRequest(Map<String, Object> extra) {
        // extra must be non-null and writable; the image view and its current drawable are put
        // under fixed keys for the receiver.
        extra.put("key_cell_img", imageView);
        extra.put("key_cell_drawable", imageView.getDrawable());
    }

    @Override
    public void setImageDrawable(Drawable resource, String rankHintImgUrl) {
        if (imageView instanceof WithMaskImageView) {
            // The mask is set only when a hint URL is given and cleared when it is empty; image
            // views that are not WithMaskImageView are left alone.
            if (!TextUtils.isEmpty(rankHintImgUrl)) {
                ((WithMaskImageView) imageView).setStripeMiddleMask(resource);
            } else {
                ((WithMaskImageView) imageView).setStripeMiddleMask(null);
            }
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        if (titleView != null) {
            titleView.setPadding(left, top, right, bottom);
        }
        // The subtitle is padded only if it is visible at this moment, so a subtitle already
        // hidden by setSubTitle keeps its old padding.
        if (subTitleView != null && subTitleView.getVisibility() == View.VISIBLE) {
            subTitleView.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setLabel(String labelStr, boolean isTitle) {
        // With isTitle false the text is written directly, without the empty check or visibility
        // change that setTitle applies.
        if (isTitle) {
            setTitle(labelStr);
        } else {
            titleView.setText(labelStr);
        }
    }

    @Override
    public void setMark(Mark mark) {
        if (markStub != null) {
            // A ViewStub can be inflated only once, so the inflated image view is cached and later
            // marks reuse it.
            if (markImageView == null) {
                markImageView = (TUrlImageView) markStub.inflate();
            }
            if (markView != null) {
                markView.setVisibility(View.GONE);
            }
            if (markImageView != null) {
                markImageView.setVisibility(View.VISIBLE);
            }
            ImageLoader.load(markImageView, mark.data.img, true);
        }
    }

    @Override
    public void showAdView() {
        // Hides only the text mark; the image mark keeps its current visibility.
        ViewUtils.hideView(markView);
    }

    @Override
    public void hideAdView() {
        ViewUtils.hideView(markImageView);
    }
}
