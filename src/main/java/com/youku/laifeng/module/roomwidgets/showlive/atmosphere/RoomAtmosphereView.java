/*
 * Draws the live-room backdrop in one of three modes: a fixed drawable while getting ready, a
 * blurred avatar while broadcasting, or a configured colour otherwise. The blurred mode loads the
 * avatar asynchronously, blurs it, and posts the result to a main-looper WeakHandler. A request
 * counter lets only the most recent setBackground call apply its image. release cancels pending
 * posts, but a load that finishes afterwards can still post.
 */
package com.youku.laifeng.module.roomwidgets.showlive.atmosphere;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.blur.BlurUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.utils.BeautyConfig;

// 直播间背景
public class RoomAtmosphereView extends FrameLayout {

    private ImageView mIvBackground;
    private ImageView mMaskView;
    private Context mContext;
    /**
     * Number of the latest setBackground call. An async image result applies only if its captured
     * number still matches this.
     */
    private int mBackgroundRequest;

    public RoomAtmosphereView(@NonNull Context context) {
        super(context, null);
        mContext = context;
        initView();
    }

    public RoomAtmosphereView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
        initView();
    }

    public RoomAtmosphereView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lf_atmosphere_view, this, true);
        mIvBackground = (ImageView) view.findViewById(R.id.background);
        mMaskView = (ImageView) view.findViewById(R.id.mask);
    }

    public void setBackground(boolean isReadyLiving, boolean isSopcasting, String avater) {
        // Example: call 1 (broadcasting) captures 1, then call 2 (ready) captures 2; when call 1's
        // image arrives, 1 != 2 and it is dropped.
        final int request = ++mBackgroundRequest;
        // Drops any blurred bitmap still waiting to be applied, so an older result cannot
        // overwrite the mode chosen now.
        mWeakHandler.removeCallbacksAndMessages((Object) null);
        if (isReadyLiving) {
            mIvBackground.setBackgroundResource(R.drawable.lf_atmosphere_view_bg);
            mIvBackground.setImageDrawable(null);
            mMaskView.setVisibility(GONE);
        } else if (isSopcasting) {
            // The avatar is loaded at a 50x50 target size, so the blur works on a small bitmap.
            ImageLoader.getInstance().loadImage(avater, new ImageSize(50, 50), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null && request == mBackgroundRequest) {
                        Bitmap bitmap = BlurUtil.doBlur(mContext, loadedImage, 10);
                        applyBlurredBitmap(bitmap);
                    }
                }
            });
            mMaskView.setVisibility(VISIBLE);
        } else {
            String color = BeautyConfig.getLiveRoomBg();
            // Falls back to the default drawable when the configured value is empty, "0", lacks
            // '#', or is over 9 characters; for example "#80FF0000" is exactly 9 and passes.
            if(TextUtils.isEmpty(color) || "0".equals(color) || !color.contains("#") || color.length() > 9){
                mIvBackground.setBackgroundResource(R.drawable.bg_liveroom);
                mIvBackground.setImageDrawable(null);
                return;
            }
            try{

                mIvBackground.setBackgroundColor(Color.parseColor(color));
                mIvBackground.setImageDrawable(null);

            }catch (Exception e){
                mIvBackground.setBackgroundResource(R.drawable.bg_liveroom);
                mIvBackground.setImageDrawable(null);
            }
        }
    }

    /**
     * Same blur path as the broadcasting branch of setBackground, but with no request check and no
     * cancelling of earlier posts, so each load that finishes applies its image.
     */
    public void setSopCastBackground(String avater) {
        ImageLoader.getInstance().loadImage(avater, new ImageSize(50, 50), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    LogUtil.i("bgdebug", "setSopCastBackground loadedImage= " + loadedImage);
                    Bitmap bitmap = BlurUtil.doBlur(mContext, loadedImage, 10);
                    applyBlurredBitmap(bitmap);
                }
            }
        });
        mMaskView.setVisibility(VISIBLE);
    }

    private void applyBlurredBitmap(final Bitmap bitmap) {
        // Posting to a handler on the main looper makes sure the ImageViews are touched on the UI
        // thread, whatever thread ran the callback.
        mWeakHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                    mIvBackground.setBackgroundResource(R.drawable.lf_atmosphere_bg_default);
                    mIvBackground.setImageDrawable(bitmapDrawable);
                } else {
                    LogUtil.d("RoomAtmosphereView", "bitmap == null");
                }
            }
        });
    }

    public void release(){
        mWeakHandler.removeCallbacksAndMessages((Object) null);
    }

    /**
     * This initializer runs before any constructor body, so the handler exists before the first
     * setBackground call.
     */
    private WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper());
}
