/*
 * Extends the basic banner item view with a colored fade over the lower part of the image and with
 * a tag label. When the image finishes loading, setImageWithPlaceholder either clears the mask,
 * when caching is disabled, or looks up a stripe drawable stored under the image URL. On a miss,
 * applyPaletteMask extracts the bitmap's dominant color asynchronously, and createStripeDrawable
 * turns that color into a vertical gradient that is cached and set as the mask. Each path then
 * posts a redraw and rounds the image corners by 10dp. showTag separately fills the tag view with
 * a left-to-right gradient background.
 */
package com.youku.laifeng.cms.bizcomponent.banner.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.annotation.NonNull;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.draralor.basecard.widget.WithMaskImageView;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.youku.arch.util.ColorUtils;
import com.youku.arch.util.ScrollStateHelper;
import com.youku.arch.util.ViewUtils;
import com.youku.laifeng.cms.InterceptConstraintLayout;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.banner.contract.LunboItemContract;
import com.youku.laifeng.cms.utils.DimenUtils;
import com.youku.laifeng.cms.utils.ImageCache;
import com.youku.resource.utils.ImageLoader;
import com.youku.resource.utils.PaletteUtils;

public class LunboItemFView<P extends LunboItemContract.Presenter> extends LunboItemView {
    private InterceptConstraintLayout rootLayout;
    private final TextView tagView;
    /**
     * Computed lazily in getGradientHeight and stays zero until first use.
     */
    private int gradientHeight;
    /**
     * Tag corner radius in pixels, read once from a dimension resource in the constructor.
     */
    private final int cornerRadius;
    /**
     * When false, a loaded image gets no stripe mask at all, rather than only skipping the cache;
     * changed through setCacheEnabled.
     */
    private boolean cacheEnabled = true;

    public LunboItemFView(View itemView) {
        super(itemView);
        this.itemView = itemView;
        rootLayout = (InterceptConstraintLayout) this.itemView.findViewById(R.id.lf_lunbo_root);

        tagView = (TextView) itemView.findViewById(R.id.home_video_land_item_hot);
        cornerRadius = DimenUtils.getPixelSize(getRenderView().getContext(), R.dimen.resource_size_2);
    }

    @Override
    public void setImageWithPlaceholder(final String imgurl, int cornerRadius) {
        if (imageView != null) {
            // The listener is registered before ImageLoader.load so that the load's success event
            // reaches it; intermediate results are ignored and only the final image drives the
            // mask.
            imageView.succListener(new IPhenixListener<SuccPhenixEvent>(){
                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    if (succPhenixEvent != null && !succPhenixEvent.isIntermediate()) {

                        // Clearing the mask removes any stripe that an earlier load left on this
                        // view.
                        if (!cacheEnabled) {
                            ((WithMaskImageView) imageView).setStripeMiddleMask(null);
                            // The redraw and corner rounding are posted to the view's queue, so
                            // they run after the current callback returns.
                            imageView.post(new Runnable() {

                                @Override
                                public void run() {
                                    if(imageView!=null){
                                        imageView.postInvalidate();
                                        ScrollStateHelper.setViewRoundedCorner(imageView, ScrollStateHelper.dp2px(imageView.getContext(), 10F));
                                    }
                                }
                            });
                            return false;
                        }

                        // the stripe mask is cached per image url
                        String key = "LunboItemFView" +imgurl;
                        Drawable paletteMask = ImageCache.getDrawable(key.hashCode());
                        if (paletteMask == null) {
                            applyPaletteMask(succPhenixEvent.getDrawable().getBitmap(), new PaletteUtils.PaletteCallback() {
                                @Override
                                public void onColorExtracted(final int color) {
                                    Drawable stripe = createStripeDrawable(color);
                                    // The stripe spans from gradientHeight down to the bottom of
                                    // the image, using the measured size at the moment the color
                                    // arrives; those bounds stay on the cached drawable for later
                                    // cache hits.
                                    stripe.setBounds(0, getGradientHeight(), imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
                                    ImageCache.putDrawable(key.hashCode(), stripe);
                                    ((WithMaskImageView) imageView).setStripeMiddleMask(stripe);
                                    imageView.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            if(imageView!=null){
                                                imageView.postInvalidate();
                                                ScrollStateHelper.setViewRoundedCorner(imageView, ScrollStateHelper.dp2px(imageView.getContext(), 10F));
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            ((WithMaskImageView) imageView).setStripeMiddleMask(paletteMask);
                            imageView.post(new Runnable() {

                                @Override
                                public void run() {
                                    if(imageView!=null){
                                        imageView.postInvalidate();
                                        ScrollStateHelper.setViewRoundedCorner(imageView, ScrollStateHelper.dp2px(imageView.getContext(), 10F));
                                    }
                                }
                            });
                        }
                    }


                    return false;
                }
            });
            ImageLoader.load(imageView, imgurl);
        }
    }

    /**
     * Formats one color channel as at least two lowercase hex digits; for example 10 becomes 0a
     * and 255 becomes ff.
     */
    public static String toHex(int n) {
        return String.format("%02x",n);
    }

    /**
     * With a null bitmap or callback this returns without calling back. The palette is built
     * asynchronously, and the callback fires only when the palette has a dominant swatch.
     */
    public void applyPaletteMask(Bitmap bitmap, final PaletteUtils.PaletteCallback callback) {
        if (bitmap == null || callback == null) return;
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(@NonNull Palette palette) {
                if (palette!=null && palette.getDominantSwatch()!=null) {
                    int color = palette.getDominantSwatch().getRgb();
                    if (callback!=null) {
                        callback.onColorExtracted(color);
                    }
                }
            }
        });
    }

    private Drawable createStripeDrawable( final int midColor) {
        // same rgb as midColor, fully transparent
        final int color = Color.parseColor("#00" + toHex(Color.red(midColor)) + toHex(Color.green(midColor)) + toHex(Color.blue(midColor)));
        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // From top to bottom: transparent black at 0, the transparent midColor at 56
                // percent, then the opaque midColor at the bottom edge. Both of the first two
                // stops have zero alpha, so the color only becomes visible in the lower part of
                // the stripe. The factory receives the drawable's size, so the gradient follows
                // its bounds.
                return new LinearGradient(0, 0, 0, height, new int[] {0, color, midColor}, new float[] {0f, 0.56f, 1f}, Shader.TileMode.CLAMP);
            }
        };
        ShapeDrawable p = new ShapeDrawable();
        p.setShape(new RectShape());
        p.setShaderFactory(shaderFactory);
        return p;
    }

    /**
     * Called only from showTag, where it builds the tag background.
     */
    private GradientDrawable createGradient(GradientDrawable.Orientation orientation, int startColor, int endColor) {
        GradientDrawable gradientDrawable = new GradientDrawable(orientation, new int[]{startColor, endColor});
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        return gradientDrawable;
    }

    private int getGradientHeight() {
        // Computed on the first call and then kept; 21dp gives, for example, 63 pixels at density
        // 3.
        if (gradientHeight <= 0) {
            gradientHeight = (int) (renderView.getResources().getDisplayMetrics().density * 21F);
        }
        return gradientHeight;
    }

    public void showTag(String tag, String bgColor, String bgEndColor) {
        // A missing tag view or an empty tag hides the tag and leaves its old text and background
        // in place.
        if (tagView == null || TextUtils.isEmpty(tag)) {
            ViewUtils.hideView(tagView);
            return;
        }
        ViewUtils.showView(tagView);

        tagView.setText(tag);
        // The background runs left to right from bgColor to bgEndColor, with the two literal hex
        // strings passed to ColorUtils.parseColor as fallbacks.
        GradientDrawable gradient = createGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                ColorUtils.parseColor(bgColor, "#FC4273"), ColorUtils.parseColor(bgEndColor, "#FE77AB"));
        gradient.setCornerRadius(cornerRadius);
        tagView.setBackground(gradient);
    }

    public void setCacheEnabled(boolean enable) {
        cacheEnabled = enable;
    }

    /**
     * Left empty, so presenter calls through this method do not touch the mask; in this view the
     * mask is set only from the load listener in setImageWithPlaceholder.
     */
    @Override
    public void setImageDrawable(Drawable d, String maskType) {
    }
}
