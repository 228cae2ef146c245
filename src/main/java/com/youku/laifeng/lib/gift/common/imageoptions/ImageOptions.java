/*
 * Supplies shared Universal Image Loader display settings for gift widgets: rounded portraits,
 * circular anchor icons and rectangular gift images. Callers reach them through the getInstance
 * singleton and then call one getter, which builds its options once on first use and then keeps
 * returning that same object. The singleton and all three lazy fields are guarded by the same
 * monitor, ImageOptions.class. Circular options use the nested displayer, which needs the image
 * target to wrap an ImageView.
 */
package com.youku.laifeng.lib.gift.common.imageoptions;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.youku.giftshowwidget.R;
import com.youku.laifeng.baseutil.utils.ImageUtils;

/**
 * 图片加载配置类（注意这里创建了几个单例方法，使用属于哪个模块的就调用哪个模块的）
 * 如果你需要处理一系列缓存方法，可以在此加上以类名加上 “Options” 后缀的命名
 * 例如直播间，那么名字就是“ChatRoomOptions”,添加完后在前面添加需要调用的方法;
 **/

public class ImageOptions {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile ImageOptions mInstance = null;
    /**
     * Each of these stays null until its getter first runs, and after that it is never replaced.
     */
    private DisplayImageOptions roundoptions;
    private DisplayImageOptions circleAnchorOptions;
    private DisplayImageOptions mGiftRectOptions;

    public static ImageOptions getInstance() {
        // The outer check lets calls after the first skip the lock, and the inner check stops two
        // threads that both saw null from creating two instances.
        if (mInstance == null) {
            //在此加多一次判断避免多次走同步代码synchronized
            synchronized (ImageOptions.class) {
                if (mInstance == null) {
                    mInstance = new ImageOptions();
                }
            }
        }
        return mInstance;
    }

    //圆角图片加载
    public DisplayImageOptions getRoundOption() {
        if (roundoptions == null) {
            synchronized (ImageOptions.class) {
                if (roundoptions == null) {
                    // The same logout portrait drawable stands in while loading, for an empty URI
                    // and on failure. RoundedBitmapDisplayer(150) rounds the corners with a radius
                    // of 150 pixels.
                    roundoptions = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .showImageForEmptyUri(R.drawable.lf_my_portrait_mine_logout)
                            .showImageOnFail(R.drawable.lf_my_portrait_mine_logout)
                            .showImageOnLoading(R.drawable.lf_my_portrait_mine_logout)
                            .displayer(new FadeInBitmapDisplayer(150))
                            .displayer(new RoundedBitmapDisplayer(150))
                            .bitmapConfig(Bitmap.Config.ALPHA_8)
                            .build();
                }
            }
        }
        return roundoptions;
    }

    //默认的矩形礼物图片加载
    public DisplayImageOptions getGiftRectOption() {
        if (mGiftRectOptions == null) {
            synchronized (ImageOptions.class) {
                if (mGiftRectOptions == null) {
                    // FadeInBitmapDisplayer(150) fades the image in over 150 ms, and RGB_565
                    // stores 2 bytes per pixel with no alpha channel.
                    mGiftRectOptions = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .showImageForEmptyUri(R.drawable.lf_default_gift)
                            .showImageOnLoading(R.drawable.lf_default_gift)
                            .showImageOnFail(R.drawable.lf_default_gift)
                            .displayer(new FadeInBitmapDisplayer(150))
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();
                }
            }
        }
        return mGiftRectOptions;
    }

    //圆形图片加载
    public DisplayImageOptions getCircleOptionForAnchorIcon() {
        if (circleAnchorOptions == null) {
            synchronized (ImageOptions.class) {
                if (circleAnchorOptions == null) {
                    // Cached in memory and on disk like the other options, but the bitmap goes
                    // through MyCircleBitmapDisplayer, which sets it on the target itself.
                    circleAnchorOptions = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .showImageForEmptyUri(R.drawable.lf_my_portrait_mine_logout)
                            .showImageOnFail(R.drawable.lf_my_portrait_mine_logout)
                            .showImageOnLoading(R.drawable.lf_my_portrait_mine_logout)
                            .displayer(new MyCircleBitmapDisplayer())
                            .bitmapConfig(Bitmap.Config.ALPHA_8)
                            .build();
                }
            }
        }
        return circleAnchorOptions;
    }

    /**
     * CircleBitmapDisplayer
     */

    public static class MyCircleBitmapDisplayer implements BitmapDisplayer {
        @Override
        public void display(Bitmap bitmap, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, LoadedFrom loadedFrom) {
            // Any other ImageAware makes the display fail with IllegalArgumentException, so these
            // options suit only ImageView targets.
            if (!(imageAware instanceof ImageViewAware)) {
                throw new IllegalArgumentException
                        ("ImageAware should wrap ImageView. ImageViewAware is expected.");
            }
            // The circular crop is computed on every display, including when the bitmap comes from
            // the memory cache, because the cache holds the bitmap as it was before display.
            Bitmap roundBitmap = ImageUtils.getCircularBitmap(bitmap);
            imageAware.setImageDrawable(new BitmapDrawable(roundBitmap));
        }
    }
}
