/*
 * Supplies the Universal Image Loader display settings used across the app, one
 * DisplayImageOptions per kind of image: avatars, anchor icons, gifts, medals, music albums,
 * banners and prize pictures. A single shared instance comes from getInstance. Each getter builds
 * its options on its first call, inside a lock on the class object, and returns that same object
 * on every later call. getDisplayOptions is the exception and builds new options on each call. The
 * option sets differ in caching, placeholder drawables, displayer (fade, rounded corners or the
 * nested circle displayer) and bitmap config.
 */
package com.youku.laifeng.baselib.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baseutil.utils.ImageUtils;

public class LFImageLoaderTools {

    /**
     * Volatile, so a thread that reads a non-null value outside the lock in getInstance also sees
     * the object fully constructed.
     */
    private static volatile LFImageLoaderTools mInstance = null;

    // 圆形
    private DisplayImageOptions roundoptions;
    /**
     * Built by getRoundRectFadeInOption. Like every options field here, it stays null until its
     * getter first runs and is then reused.
     */
    private DisplayImageOptions mOption;

    private DisplayImageOptions mClassIficationroundoptions;
    //礼物的图片加载
    private DisplayImageOptions mGiftRectOptions;

    private DisplayImageOptions rectoptions;
    private DisplayImageOptions rectoptionNoLoadingImage;
    private DisplayImageOptions roundedoptions;

    // 长方形
    private DisplayImageOptions prizeOptions;

    private DisplayImageOptions roundoptionsForWatcher;
    private DisplayImageOptions roundoptionsForAvatarImage;

    // 圆形 方形
    private DisplayImageOptions roundoptionsForAnchorIcon;
    private DisplayImageOptions circleAnchorOptions;
    private DisplayImageOptions rectoptionsForPerson;

    //粉丝墙
    private DisplayImageOptions roundOptionsForFansWallSign;
    /**
     * Built by getPackageRoundOption, which fades the image in but sets no rounding.
     */
    private DisplayImageOptions mPackageRoundOptions;
    //勋章图片
    private DisplayImageOptions mMedalOption;
    private DisplayImageOptions mChatMedalOption;
    //ugc  动态
    private DisplayImageOptions rectDynamicOptionsWithFadeIn;
    //ugc  发布页
    private DisplayImageOptions rectOptionUgcPublish;

    //ugc  音乐列表
    private DisplayImageOptions rectOptionUgcMusicLib;

    //ugc  分类
    private DisplayImageOptions rectOptionUgcMusicLibCategory;

    /**
     * Built by getRectOptionFadeIn. That getter draws with SimpleBitmapDisplayer, so the image
     * appears at once with no fade.
     */
    private DisplayImageOptions rectoptionsWithFadeIn;
    private DisplayImageOptions rectoptionsWithFadeInNoCache;

    // 圆角
    private DisplayImageOptions roundoptionsWithFadeIn;

    /**
     * Double-checked locking. The unlocked null test skips the lock once the instance exists. The
     * second test inside the lock stops two threads that both saw null from each creating an
     * instance. The same class-object lock guards every lazy getter below, so a thread building
     * one options object briefly blocks threads building any other.
     */
    public static LFImageLoaderTools getInstance() {
        if (mInstance == null) {
            synchronized (LFImageLoaderTools.class) { // 防止出现2个实例
                if (mInstance == null) {
                    mInstance = new LFImageLoaderTools();
                }
            }
        }
        return mInstance;
    }

    //没有加载刷新，有缓存
    public DisplayImageOptions getRectOptionNoImageOnLoading() {
        // Caches in memory and on disk but sets no loading or failure placeholder. The default
        // background appears only for a null or empty URI, and a loaded image fades in over 150
        // ms.
        if (rectoptionNoLoadingImage == null) {
            synchronized (LFImageLoaderTools.class) {
                if (rectoptionNoLoadingImage == null) {
                    // considerExifParams lets the decoder rotate or flip the image according to
                    // its EXIF orientation tag. Every builder here sets it except
                    // getRectOptionUgcPublish.
                    rectoptionNoLoadingImage = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .showImageForEmptyUri(R.drawable.lf_crazymodulebackground)
                            .displayer(new FadeInBitmapDisplayer(150))
                            .bitmapConfig(Bitmap.Config.RGB_565).build();
                }
            }
        }
        return rectoptionNoLoadingImage;
    }

    //发布页
    public DisplayImageOptions getRectOptionUgcPublish() {
        // These are the only options here without considerExifParams, so images keep their stored
        // pixel orientation whatever their EXIF tag says. The same background covers loading, an
        // empty URI and failure.
        if (rectOptionUgcPublish == null) {
            synchronized (LFImageLoaderTools.class) {
                if (rectOptionUgcPublish == null) {
                    // RGB_565 decodes at 2 bytes per pixel with no alpha channel. A 200x200 image
                    // takes 80,000 bytes instead of the 160,000 it would take as ARGB_8888, but
                    // any transparency is lost.
                    rectOptionUgcPublish = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .showImageOnLoading(R.drawable.lf_crazymodulebackground)
                            .showImageForEmptyUri(R.drawable.lf_crazymodulebackground)
                            .showImageOnFail(R.drawable.lf_crazymodulebackground)
                            .bitmapConfig(Bitmap.Config.RGB_565).build();
                }
            }
        }
        return rectOptionUgcPublish;
    }


    public DisplayImageOptions getRectOptionFadeIn() {
        // The same background is set for loading, an empty URI and failure, so the view shows it
        // in each of those three cases before or instead of a bitmap.
        if (rectoptionsWithFadeIn == null) {
            synchronized (LFImageLoaderTools.class) {
                if (rectoptionsWithFadeIn == null) {
                    rectoptionsWithFadeIn = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .showImageOnLoading(R.drawable.lf_crazymodulebackground)
                            .showImageForEmptyUri(R.drawable.lf_crazymodulebackground)
                            .showImageOnFail(R.drawable.lf_crazymodulebackground)
                            .displayer(new SimpleBitmapDisplayer())
                            .bitmapConfig(Bitmap.Config.RGB_565).build();
                }
            }
        }
        return rectoptionsWithFadeIn;
    }

    public DisplayImageOptions getRoundOptionFadeIn() {
        // Uses the corner background drawable as its placeholder but sets no displayer. Neither
        // rounding nor fading comes from these options; the library's default displayer draws the
        // bitmap.
        if (roundoptionsWithFadeIn == null) {
            synchronized (LFImageLoaderTools.class) {
                if (roundoptionsWithFadeIn == null) {
                    roundoptionsWithFadeIn = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .showImageOnLoading(R.drawable.lf_background_corner)
                            .showImageForEmptyUri(R.drawable.lf_background_corner)
                            .showImageOnFail(R.drawable.lf_background_corner)
                            .bitmapConfig(Bitmap.Config.RGB_565).build();
                }
            }
        }
        return roundoptionsWithFadeIn;
    }

    public DisplayImageOptions getRectOptionFadeInNoCache() {
        // Both caches are off, so every display loads and decodes the image from its source again.
        // No placeholder is set for loading, an empty URI or failure, and the result fades in over
        // 150 ms.
        if (rectoptionsWithFadeInNoCache == null) {
            synchronized (LFImageLoaderTools.class) {
                if (rectoptionsWithFadeInNoCache == null) {
                    rectoptionsWithFadeInNoCache = new DisplayImageOptions.Builder()
                            .cacheInMemory(false).cacheOnDisk(false)
                            .considerExifParams(true)
                            .displayer(new FadeInBitmapDisplayer(150))
                            .bitmapConfig(Bitmap.Config.RGB_565).build();
                }
            }
        }
        return rectoptionsWithFadeInNoCache;
    }

    public DisplayImageOptions getDynamicRectOptionFadeIn() {
        // Only caching, EXIF handling and RGB_565 are set here. No placeholder and no displayer
        // are configured.
        if (rectDynamicOptionsWithFadeIn == null) {
            synchronized (LFImageLoaderTools.class) {
                if (rectDynamicOptionsWithFadeIn == null) {
                    rectDynamicOptionsWithFadeIn = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .bitmapConfig(Bitmap.Config.RGB_565).build();
                }
            }
        }
        return rectDynamicOptionsWithFadeIn;
    }

    public DisplayImageOptions getRectOption() {
        // The background is set only while loading. An empty URI or a failed load gets no drawable
        // from these options.
        if (rectoptions == null) {
            synchronized (LFImageLoaderTools.class) {
                if (rectoptions == null) {
                    rectoptions = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .showImageOnLoading(R.drawable.lf_crazymodulebackground)
                            .bitmapConfig(Bitmap.Config.RGB_565).build();
                }
            }
        }
        return rectoptions;
    }

    public DisplayImageOptions getRoundedRectOption() {
        // The 4 dp radius is converted to pixels through UIUtil.dip2px once, when the options are
        // first built. The cached object then keeps that pixel value for every later display.
        if (roundedoptions == null) {
            synchronized (LFImageLoaderTools.class) {
                if (roundedoptions == null) {
                    roundedoptions = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .displayer(
                                    new RoundedBitmapDisplayer(UIUtil.dip2px(4)))
                            .showImageOnLoading(R.drawable.lf_crazymodulebackground)
                            .bitmapConfig(Bitmap.Config.RGB_565).build();
                }
            }
        }
        return roundedoptions;
    }

    /** Corners rounded by radiusDp, with the given drawable while loading and on failure. */
    public DisplayImageOptions getDisplayOptions(int radiusDp, int placeholderRes) {
        // Not cached: each call builds a new options object, so every caller can choose its own
        // radius and placeholder. For example, radiusDp 8 with a drawable id gives corners of
        // UIUtil.dip2px(8) pixels, and that drawable is shown while loading, for an empty URI and
        // on failure.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(UIUtil.dip2px(radiusDp)))
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    // for people card
    public DisplayImageOptions getRectOptionForPerson() {
        // The person-card default icon is set only for loading. No empty-URI or failure image is
        // set.
        if (rectoptionsForPerson == null) {
            synchronized (LFImageLoaderTools.class) {
                if (rectoptionsForPerson == null) {
                    rectoptionsForPerson = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .showImageOnLoading(R.drawable.lf_new_user_card_default_user_icon)
                            .bitmapConfig(Bitmap.Config.RGB_565).build();
                }
            }
        }
        return rectoptionsForPerson;
    }

    // for people card（主播头像）
    public DisplayImageOptions getRoundOptionForAnchorIcon() {
        // The corner radius of 150 is passed as raw pixels, not through UIUtil.dip2px like the 4
        // dp in getRoundedRectOption. The logged-out portrait covers loading, an empty URI and
        // failure.
        if (roundoptionsForAnchorIcon == null) {
            synchronized (LFImageLoaderTools.class) {
                if (roundoptionsForAnchorIcon == null) {
                    roundoptionsForAnchorIcon = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .showImageForEmptyUri(R.drawable.lf_my_portrait_mine_logout)
                            .showImageOnFail(R.drawable.lf_my_portrait_mine_logout)
                            .showImageOnLoading(R.drawable.lf_my_portrait_mine_logout)
                            .displayer(new RoundedBitmapDisplayer(150))
                            .bitmapConfig(Bitmap.Config.ALPHA_8).build();
                }
            }
        }
        return roundoptionsForAnchorIcon;
    }

    public DisplayImageOptions getCircleOptionForAnchorIcon() {
        // Same caching, placeholders and config as getRoundOptionForAnchorIcon. The difference is
        // that the bitmap goes through MyCircleBitmapDisplayer instead of RoundedBitmapDisplayer.
        if (circleAnchorOptions == null) {
            synchronized (LFImageLoaderTools.class) {
                if (circleAnchorOptions == null) {
                    circleAnchorOptions = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .showImageForEmptyUri(R.drawable.lf_my_portrait_mine_logout)
                            .showImageOnFail(R.drawable.lf_my_portrait_mine_logout)
                            .showImageOnLoading(R.drawable.lf_my_portrait_mine_logout)
                            .displayer(new MyCircleBitmapDisplayer())
                            .bitmapConfig(Bitmap.Config.ALPHA_8).build();
                }
            }
        }
        return circleAnchorOptions;
    }

    //  中奖
    public DisplayImageOptions getPrizeOption() {
        // Fades in over 300 ms, slower than the 150 ms used by the gift, medal and music-library
        // options. The background drawable covers loading, an empty URI and failure.
        if (prizeOptions == null) {
            synchronized (LFImageLoaderTools.class) {
                if (prizeOptions == null) {
                    prizeOptions = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .showImageForEmptyUri(R.drawable.lf_crazymodulebackground)
                            .showImageOnFail(R.drawable.lf_crazymodulebackground)
                            .showImageOnLoading(R.drawable.lf_crazymodulebackground)
                            .displayer(new FadeInBitmapDisplayer(300))
                            .bitmapConfig(Bitmap.Config.RGB_565).build();
                }
            }
        }
        return prizeOptions;
    }

    //  粉丝墙
    public DisplayImageOptions getRoundOptionForFansWallSign() {
        // The fans-rank default icon covers loading, an empty URI and failure, with a 150-pixel
        // corner radius on the loaded bitmap.
        if (roundOptionsForFansWallSign == null) {
            synchronized (LFImageLoaderTools.class) {
                if (roundOptionsForFansWallSign == null) {
                    roundOptionsForFansWallSign = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .showImageForEmptyUri(R.drawable.lf_fans_rank_icon_default)
                            .showImageOnFail(R.drawable.lf_fans_rank_icon_default)
                            .showImageOnLoading(R.drawable.lf_fans_rank_icon_default)
                            .displayer(new FadeInBitmapDisplayer(150))
                            .displayer(new RoundedBitmapDisplayer(150))
                            .bitmapConfig(Bitmap.Config.RGB_565).build();
                }
            }
        }
        return roundOptionsForFansWallSign;
    }

    // for people card
    public DisplayImageOptions getRoundOptionForWatcher() {
        // The person-card default icon is set for all three placeholder cases, unlike
        // getRectOptionForPerson, which sets it only while loading.
        if (roundoptionsForWatcher == null) {
            synchronized (LFImageLoaderTools.class) {
                if (roundoptionsForWatcher == null) {
                    roundoptionsForWatcher = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .showImageForEmptyUri(R.drawable.lf_new_user_card_default_user_icon)
                            .showImageOnFail(R.drawable.lf_new_user_card_default_user_icon)
                            .showImageOnLoading(R.drawable.lf_new_user_card_default_user_icon)
                            .displayer(new FadeInBitmapDisplayer(150))
                            .displayer(new RoundedBitmapDisplayer(150))
                            .bitmapConfig(Bitmap.Config.RGB_565).build();
                }
            }
        }
        return roundoptionsForWatcher;
    }

    public DisplayImageOptions getRoundOption() {
        // Shares the logged-out portrait placeholder and the 150-pixel radius with
        // getRoundOptionForAnchorIcon and getRoundOptionForAvatarImage, but is a separate cached
        // object.
        if (roundoptions == null) {
            synchronized (LFImageLoaderTools.class) {
                if (roundoptions == null) {
                    roundoptions = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .showImageForEmptyUri(R.drawable.lf_my_portrait_mine_logout)
                            .showImageOnFail(R.drawable.lf_my_portrait_mine_logout)
                            .showImageOnLoading(R.drawable.lf_my_portrait_mine_logout)
                            .displayer(new FadeInBitmapDisplayer(150))
                            .displayer(new RoundedBitmapDisplayer(150))
                            .bitmapConfig(Bitmap.Config.ALPHA_8).build();
                }
            }
        }
        return roundoptions;
    }

    public DisplayImageOptions getRoundOptionForAvatarImage() {
        // Same caching, placeholders, displayer and config as getRoundOptionForAnchorIcon, yet
        // built and cached as a separate object.
        if (roundoptionsForAvatarImage == null) {
            synchronized (LFImageLoaderTools.class) {
                if (roundoptionsForAvatarImage == null) {
                    roundoptionsForAvatarImage = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .showImageForEmptyUri(R.drawable.lf_my_portrait_mine_logout)
                            .showImageOnFail(R.drawable.lf_my_portrait_mine_logout)
                            .showImageOnLoading(R.drawable.lf_my_portrait_mine_logout)
                            .displayer(new RoundedBitmapDisplayer(150))
                            .bitmapConfig(Bitmap.Config.ALPHA_8).build();
                }
            }
        }
        return roundoptionsForAvatarImage;
    }

    // 附近 分类列表
    public DisplayImageOptions getClassIficationRoundOption() {
        // Only a loading placeholder is set, so an empty URI or a failed load gets no drawable
        // from these options. The loaded bitmap has a 150-pixel corner radius.
        if (mClassIficationroundoptions == null) {
            synchronized (LFImageLoaderTools.class) {
                if (mClassIficationroundoptions == null) {
                    mClassIficationroundoptions = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .showImageOnLoading(R.drawable.lf_background_default_class_ification)
                            .displayer(new FadeInBitmapDisplayer(500))
                            .displayer(new RoundedBitmapDisplayer(150))
                            .bitmapConfig(Bitmap.Config.ALPHA_8).build();
                }
            }
        }
        return mClassIficationroundoptions;
    }

    public DisplayImageOptions getPackageRoundOption() {
        // The default gift drawable covers loading, an empty URI and failure, and the image fades
        // in over 500 ms with no rounding.
        if (mPackageRoundOptions == null) {
            synchronized (LFImageLoaderTools.class) {
                if (mPackageRoundOptions == null) {
                    mPackageRoundOptions = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .showImageOnLoading(R.drawable.lf_default_gift)
                            .showImageForEmptyUri(R.drawable.lf_default_gift)
                            .showImageOnFail(R.drawable.lf_default_gift)
                            .displayer(new FadeInBitmapDisplayer(500))
                            .bitmapConfig(Bitmap.Config.ALPHA_8).build();
                }
            }
        }
        return mPackageRoundOptions;
    }

    public DisplayImageOptions getMedalOption() {
        // The only options here decoded as ARGB_8888. They keep the alpha channel, so medal
        // transparency survives, at 4 bytes per pixel instead of 2.
        if (mMedalOption == null) {
            synchronized (LFImageLoaderTools.class) {
                if (mMedalOption == null) {
                    mMedalOption = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .showImageForEmptyUri(R.drawable.lf_medal_default)
                            .showImageOnLoading(R.drawable.lf_medal_default)
                            .showImageOnFail(R.drawable.lf_medal_default)
                            .displayer(new FadeInBitmapDisplayer(150))
                            .bitmapConfig(Bitmap.Config.ARGB_8888).build();
                }
            }
        }
        return mMedalOption;
    }


    public DisplayImageOptions getChatMedalOption() {
        // Uses the chat medal placeholder, sets no fade and decodes as RGB_565. Unlike
        // getMedalOption, the alpha channel is dropped.
        if (mChatMedalOption == null) {
            synchronized (LFImageLoaderTools.class) {
                if (mChatMedalOption == null) {
                    mChatMedalOption = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .showImageForEmptyUri(R.drawable.lf_medal_default_chat)
                            .showImageOnLoading(R.drawable.lf_medal_default_chat)
                            .showImageOnFail(R.drawable.lf_medal_default_chat)
                            .bitmapConfig(Bitmap.Config.RGB_565).build();
                }
            }
        }
        return mChatMedalOption;
    }

    public DisplayImageOptions getGiftRectOption() {
        // The default gift drawable covers loading, an empty URI and failure, and the image fades
        // in over 150 ms.
        if (mGiftRectOptions == null) {
            synchronized (LFImageLoaderTools.class) {
                if (mGiftRectOptions == null) {
                    mGiftRectOptions = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .showImageForEmptyUri(R.drawable.lf_default_gift)
                            .showImageOnLoading(R.drawable.lf_default_gift)
                            .showImageOnFail(R.drawable.lf_default_gift)
                            .displayer(new FadeInBitmapDisplayer(150))
                            .bitmapConfig(Bitmap.Config.RGB_565).build();
                }
            }
        }
        return mGiftRectOptions;
    }

    public DisplayImageOptions getRectOptionForMusicLibCategory() {
        // Same as getRectOptionForMusicLib, with the same default album drawable in all three
        // placeholder cases, except that no fade displayer is set.
        if (rectOptionUgcMusicLibCategory == null) {
            synchronized (LFImageLoaderTools.class) {
                if (rectOptionUgcMusicLibCategory == null) {
                    rectOptionUgcMusicLibCategory = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .showImageOnLoading(R.drawable.lf_ugc_publish_music_lib_music_default_album)
                            .showImageOnFail(R.drawable.lf_ugc_publish_music_lib_music_default_album)
                            .showImageForEmptyUri(R.drawable.lf_ugc_publish_music_lib_music_default_album)
                            .bitmapConfig(Bitmap.Config.RGB_565).build();
                }
            }
        }
        return rectOptionUgcMusicLibCategory;
    }

    public DisplayImageOptions getRectOptionForMusicLib() {
        // The default album drawable covers loading, failure and an empty URI, and a loaded cover
        // fades in over 150 ms.
        if (rectOptionUgcMusicLib == null) {
            synchronized (LFImageLoaderTools.class) {
                if (rectOptionUgcMusicLib == null) {
                    rectOptionUgcMusicLib = new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true)
                            .considerExifParams(true)
                            .showImageOnLoading(R.drawable.lf_ugc_publish_music_lib_music_default_album)
                            .showImageOnFail(R.drawable.lf_ugc_publish_music_lib_music_default_album)
                            .showImageForEmptyUri(R.drawable.lf_ugc_publish_music_lib_music_default_album)
                            .displayer(new FadeInBitmapDisplayer(150))
                            .bitmapConfig(Bitmap.Config.RGB_565).build();
                }
            }
        }
        return rectOptionUgcMusicLib;
    }


    /**
     * 直播间的连接礼物使用
     */
    public DisplayImageOptions getRoundRectFadeInOption() {
        // The displayer is a RoundedFadinBitmapDisplayer given UIUtil.dip2px(4) and 150. The
        // corner background drawable covers loading, an empty URI and failure.
        if (mOption == null) {
            synchronized (LFImageLoaderTools.class) {
                if (mOption == null) {
                    mOption = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                            .displayer(new RoundedFadinBitmapDisplayer(UIUtil.dip2px(4), 150))
                            .showImageForEmptyUri(R.drawable.lf_background_corner)
                            .showImageOnFail(R.drawable.lf_background_corner)
                            .showImageOnLoading(R.drawable.lf_background_corner)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();
                }
            }
        }
        return mOption;
    }

    /**
     * The display step used by getCircleOptionForAnchorIcon. It replaces the decoded bitmap with
     * the one returned by ImageUtils.getCircularBitmap and sets that bitmap on the view as a
     * BitmapDrawable.
     */
    public static class MyCircleBitmapDisplayer implements BitmapDisplayer {

        @Override
        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
            // Only ImageView wrappers are accepted. Any other ImageAware fails at once with
            // IllegalArgumentException instead of being drawn.
            if (!(imageAware instanceof ImageViewAware)) {
                throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
            }
            // loadedFrom is ignored, so the image is set the same way whether it came from memory,
            // disk or network, with no fade.
            Bitmap circleBitmap = ImageUtils.getCircularBitmap(bitmap);
            imageAware.setImageDrawable(new BitmapDrawable(circleBitmap));
        }
    }
}
