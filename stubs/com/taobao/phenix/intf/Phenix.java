// Stand-in for the Phenix image library (com.taobao.phenix, not served): loads images by URL, handing the
// download, decoding and caching to Universal Image Loader.
package com.taobao.phenix.intf;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Phenix {
    private static final Phenix INSTANCE = new Phenix();

    private Context context;

    public static Phenix instance() {
        return INSTANCE;
    }

    public Phenix with(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        return this;
    }

    // Drops the image at the URL from the memory and disk caches.
    public void clearCache(String url) {
        ImageLoader loader = ImageLoader.getInstance();
        if (url == null || !loader.isInited()) {
            return;
        }
        com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(url, loader.getMemoryCache());
        com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(url, loader.getDiskCache());
    }

    public PhenixCreator load(String url) {
        return new PhenixCreator(this, url);
    }

    // The shared loader, set up on first use from the context given to with() or the target view.
    ImageLoader loader(Context viewContext) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            Context ctx = context != null ? context : viewContext;
            if (ctx == null) {
                return null;
            }
            loader.init(ImageLoaderConfiguration.createDefault(ctx.getApplicationContext()));
        }
        return loader;
    }
}
