/*
 * Binds one official-recommend card: a rounded cover image, the anchor nickname, a live flag, and
 * a category icon with optional text. The constructor looks up each child view once and rounds the
 * cover's corners. The presenter then pushes each field through its own setter, and each setter
 * shows, hides or loads only its own view. Each method first asks AndroidInstantRuntime.support
 * whether the static IpChange hook handles its key; if it does, the arguments go to ipc$dispatch
 * and the local body is skipped. Images come from three loaders: Phenix for the live flag,
 * ViewUtils2 for the cover, and the universal ImageLoader for the category icon, whose listener
 * resizes the icon when its bitmap arrives.
 */
package com.youku.laifeng.cms.bizcomponent.officialrecommend.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.arch.util.ScrollStateHelper;
import com.youku.arch.v2.view.AbsView;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.officialrecommend.contract.LFHorizontalOfficialRecommendContract;
import com.youku.laifeng.cms.utils.ViewUtils2;

/**
 * 官方推荐View
 */
public class LFHorizontalOfficialRecommendView extends AbsView<LFHorizontalOfficialRecommendContract.Presenter> implements LFHorizontalOfficialRecommendContract.View<LFHorizontalOfficialRecommendContract.Presenter> {
    /**
     * Checked at the top of every method in this class; the anonymous listener has its own field
     * of the same kind. When support returns false, the method's own body runs.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    public ImageView categoryIcon;
    public TextView categoryText;
    public TUrlImageView coverImage;
    public TextView anchorNickname;
    public ImageView liveFlagIcon;

    public LFHorizontalOfficialRecommendView(View view) {
        super(view);
        this.coverImage = (TUrlImageView) view.findViewById(R.id.imageviewAnchorCover);
        // Fading is turned off, so a newly loaded cover appears at once.
        this.coverImage.setFadeIn(false);
        this.anchorNickname = (TextView) view.findViewById(R.id.textAnchorName);
        this.liveFlagIcon = (ImageView) view.findViewById(R.id.liveingFlagIv);
        this.categoryIcon = (ImageView) view.findViewById(R.id.categoryIv);
        this.categoryText = (TextView) view.findViewById(R.id.categoryTv);
        // The radius is 10dp converted to pixels with the render view's context, so the corners
        // look the same across screen densities.
        ScrollStateHelper.setViewRoundedCorner(this.coverImage,ScrollStateHelper.dp2px(getRenderView().getContext(),10.0f));
    }

    @Override
    public void setLiving(boolean isLiving) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22723")) {
            ipChange.ipc$dispatch("22723", new Object[]{this, new Boolean(isLiving)});
            return;
        }
        // A non-live item takes no layout space for the flag.
        this.liveFlagIcon.setVisibility(isLiving ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLiveUrl(String liveUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22743")) {
            ipChange.ipc$dispatch("22743", new Object[]{this, liveUrl});
        } else if (!TextUtils.isEmpty(liveUrl)) {
            Phenix.instance().load(liveUrl).into(this.liveFlagIcon);
        } else {
            // An empty or null URL falls back to a fixed default flag image, so the flag still
            // gets an image when the data carries none.
            Phenix.instance().load("https://images.example/live_flag.png").into(this.liveFlagIcon);
        }
    }

    @Override
    public void setImageUrl(String imageUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22762")) {
            ipChange.ipc$dispatch("22762", new Object[]{this, imageUrl});
        } else if (!TextUtils.isEmpty(imageUrl)) {
            ViewUtils2.loadImage(imageUrl, this.coverImage, R.drawable.lf_drawable_feed_item_bg, null, null);
        }
    }

    @Override
    public void setCategoryUrl(String categoryUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22769")) {
            ipChange.ipc$dispatch("22769", new Object[]{this, categoryUrl});
        } else if (TextUtils.isEmpty(categoryUrl)) {
            this.categoryIcon.setVisibility(View.GONE);
        } else {
            // The icon is shown before the asynchronous load finishes, and it is sized only once
            // onLoadingComplete has a bitmap.
            this.categoryIcon.setVisibility(View.VISIBLE);
            // The bitmap comes back through the listener rather than being loaded straight into
            // the view, so the view can be sized from the bitmap before the bitmap is set.
            ImageLoader.getInstance().loadImage(categoryUrl, new ImageLoadingListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "22909")) {
                        ipChange2.ipc$dispatch("22909", new Object[]{this, imageUri, view});
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "22974")) {
                        ipChange2.ipc$dispatch("22974", new Object[]{this, imageUri, view, failReason});
                    } else if (LFHorizontalOfficialRecommendView.this.categoryIcon != null) {
                        LFHorizontalOfficialRecommendView.this.categoryIcon.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "22976")) {
                        ipChange2.ipc$dispatch("22976", new Object[]{this, imageUri, view, bitmap});
                    } else if (bitmap == null) {
                        if (LFHorizontalOfficialRecommendView.this.categoryIcon != null) {
                            LFHorizontalOfficialRecommendView.this.categoryIcon.setVisibility(View.GONE);
                        }
                    } else {
                        int height = bitmap.getHeight();
                        int width = bitmap.getWidth();
                        // The icon is fixed at 22dp high, and its width keeps the bitmap's aspect
                        // ratio using integer division. If 22dp converts to 66px, a 120x40 bitmap
                        // gets a width of 120*66/40 = 198px.
                        int iconHeight = UIUtil.dip2px(22);
                        int iconWidth = (width * iconHeight) / height;
                        // The cast assumes the icon's parent is a LinearLayout. setLayoutParams is
                        // called again so the new size is laid out.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) LFHorizontalOfficialRecommendView.this.categoryIcon.getLayoutParams();
                        layoutParams.width = iconWidth;
                        layoutParams.height = iconHeight;
                        LFHorizontalOfficialRecommendView.this.categoryIcon.setLayoutParams(layoutParams);
                        LFHorizontalOfficialRecommendView.this.categoryIcon.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "22991")) {
                        ipChange2.ipc$dispatch("22991", new Object[]{this, imageUri, view});
                    } else if (LFHorizontalOfficialRecommendView.this.categoryIcon != null) {
                        LFHorizontalOfficialRecommendView.this.categoryIcon.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void setCategoryName(String categoryName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22784")) {
            ipChange.ipc$dispatch("22784", new Object[]{this, categoryName});
        } else if (!TextUtils.isEmpty(categoryName)) {
            this.categoryText.setText(categoryName);
            this.categoryText.setVisibility(View.VISIBLE);
        } else {
            this.categoryText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setNickName(String nickName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22790")) {
            ipChange.ipc$dispatch("22790", new Object[]{this, nickName});
        } else if (!TextUtils.isEmpty(nickName)) {
            this.anchorNickname.setVisibility(View.VISIBLE);
            this.anchorNickname.setText(nickName);
        } else {
            this.anchorNickname.setVisibility(View.GONE);
        }
    }
}
