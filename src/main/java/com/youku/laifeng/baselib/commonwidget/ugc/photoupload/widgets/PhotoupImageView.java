/*
 * Image view that shows a PhotoUpload's thumbnail or display-size bitmap, using a process-wide
 * BitmapLruCache keyed by the photo's image keys and falling back to a background load on a miss.
 * showPhoto and requestFullSize first cancel any pending load and optionally show a placeholder,
 * then requestImage either applies a valid cached drawable at once or submits an ImageLoadTask.
 * The task decodes off the UI thread, caches the result, and posts it to the view only if it is
 * still the view's current task, so a stale load cannot overwrite a newer photo. Optional fade-in
 * wraps each new drawable in a transition from a transparent placeholder.
 */
package com.youku.laifeng.baselib.commonwidget.ugc.photoupload.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.task.InterruptibleTask;
import com.youku.laifeng.fanswall.photoUpload.task.PhotoupThreadFactory;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.model.PhotoUpload;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.executor.BackgroundExecutor;
import com.youku.laifeng.baseutil.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import uk.co.senab.bitmapcache.CacheableImageView;
import uk.co.senab.bitmapcache.BitmapLruCache;
import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

/**
 * ImageView which bitmap can be cached
 * 缓存
 */
public class PhotoupImageView extends CacheableImageView {

    /**
     * Static, so every instance shares it; created lazily in getImageCache.
     */
    private static BitmapLruCache sharedImageCache;

    /**
     * loadFuture and currentLoadTask describe the single outstanding load, and cancelPendingLoad
     * clears both.
     */
    private Future<?> loadFuture;
    private ImageLoadTask currentLoadTask;
    private Drawable placeholderDrawable;
    private boolean fadeInEnabled = false;
    private int fadeDuration;
    private ExecutorService threadPool;

    public PhotoupImageView(Context context) {
        super(context);
    }

    public PhotoupImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
     *取消加载图片
     */
    public void cancelPendingLoad() {
        // Clearing the task first makes any result already posted to the UI thread fail its
        // identity check, so the cancelled load is cached but not shown.
        currentLoadTask = null;
        if (loadFuture != null) {
            loadFuture.cancel(true);
            loadFuture = null;
        }
    }

    /*
     * 获取bitmap
     * 从drawable转化
     */
    public Bitmap getCurrentBitmap() {
        Drawable drawable = getDrawable();
        // While fade-in is on, the view holds a TransitionDrawable, so this returns null even when
        // an image is showing.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            return null;
        }
    }

    /*
     *重新装载图片
     */
    private void resetImage(boolean showPlaceholder) {
        cancelPendingLoad();

        // Without the placeholder, the previous image stays visible until the new one arrives.
        if (showPlaceholder) {
            setImageDrawable(getResources().getDrawable(R.drawable.lf_crazymodulebackground));
        }
    }

    public void showPhoto(PhotoUpload photo, boolean fullSize) {

        resetImage(true);
        requestImage(photo, fullSize, null);
    }

    /** Shows the photo at full size, from the cache or from a background load. */
    public void requestFullSize(PhotoUpload photo, boolean showPlaceholder, LoadCallback callback) {
        resetImage(showPlaceholder);
        requestImage(photo, true, callback);
    }

    public void setFadeInDrawables(boolean fadeInEnabled) {
        this.fadeInEnabled = fadeInEnabled;

        // The transparent placeholder and the short system animation duration are set up once, on
        // the first enable; disabling keeps them for a later re-enable.
        if (fadeInEnabled && placeholderDrawable == null) {
            placeholderDrawable = new ColorDrawable(0);
            fadeDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        }
    }

    @Override
    public void setImageDrawable(Drawable newDrawable) {
        // A null drawable, or any drawable while fade-in is off, is applied directly, so clearing
        // the image never animates.
        if (fadeInEnabled && newDrawable != null) {

            final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{
                placeholderDrawable,
                newDrawable});

            super.setImageDrawable(transitionDrawable);

            transitionDrawable.startTransition(fadeDuration);
        } else {
            super.setImageDrawable(newDrawable);
        }
    }

    public static BitmapLruCache getImageCache() {
        if (sharedImageCache == null) {
            // Built on first use from AppContext's context rather than a view's context.
            sharedImageCache = new BitmapLruCache(AppContext.getContext(), 0.16666667f);
        }
        return sharedImageCache;
    }

    /**
     * Holds the view weakly so a queued or running load does not keep a discarded view alive; the
     * load ends early if the view has been collected.
     */
    public static final class ImageLoadTask extends InterruptibleTask {

        private final WeakReference<PhotoupImageView> viewRef;
        private final PhotoUpload upload;
        private final BitmapLruCache cache;
        private final boolean fullSize;
        private final LoadCallback callback;

        public ImageLoadTask(PhotoupImageView imageView, PhotoUpload photo,
                             BitmapLruCache cache, boolean fullSize, LoadCallback callback) {
            viewRef = new WeakReference<PhotoupImageView>(imageView);
            this.upload = photo;
            this.fullSize = fullSize;
            this.cache = cache;
            this.callback = callback;
        }

        @Override
        public void loadBitmap() {

            final PhotoupImageView imageView = viewRef.get();
            if (imageView == null) {
                return;
            }

            Context context = imageView.getContext();

            CacheableBitmapDrawable bitmapRef = null;

            Bitmap bitmap;
            LogUtil.d("liulei-pic", "mFullSize = " + fullSize);
            // fullSize picks both the decode method and the cache key, matching the key that
            // requestImage looked up.
            if (fullSize) {
                bitmap = upload.getDisplayImage(context);
            } else {
                bitmap = upload.getThumbnailImage(context);
            }
            if (bitmap != null) {
                LogUtil.d("liulei-pic", "bitmap width = " + bitmap.getWidth());
                LogUtil.d("liulei-pic", "bitmap height = " + bitmap.getHeight());
                String key = fullSize ? upload.getDisplayImageKey() : upload.getThumbnailImageKey();
                bitmapRef = new CacheableBitmapDrawable(key, bitmap);

            }

            // An interrupted load still caches its bitmap so a later request can reuse it, but
            // does not post it to the view.
            if (isInterrupted()) {
                if (cache != null && bitmapRef != null) {
                    cache.put(bitmapRef);
                }
                return;
            }

            if (bitmapRef != null) {
                final CacheableBitmapDrawable finalBitmap = bitmapRef;
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread. The identity check drops the result when the view
                        // has since started another load or cancelled this one, while the cache is
                        // filled either way.
                        if (imageView != null && imageView.currentLoadTask == ImageLoadTask.this) {
                            imageView.setImageCachedBitmap(finalBitmap);
                        }
                        if (cache != null) {
                            cache.put(finalBitmap);
                        }
                    }
                });
            }
        }
    }

    private void requestImage(PhotoUpload upload, boolean fullSize, LoadCallback callback) {
        String key;
        if (fullSize) {
            key = upload.getDisplayImageKey();
        } else {
            key = upload.getThumbnailImageKey();
        }
        BitmapLruCache cache = PhotoupImageView.getImageCache();
        CacheableBitmapDrawable bitmapRef = cache.get(key);
        // A cached entry is used only while its bitmap is valid. Otherwise the entry is removed, and the
        // load below supplies a new one.
        if (bitmapRef != null && bitmapRef.isBitmapValid()) {
            setImageCachedBitmap(bitmapRef);
            LogUtil.d("liulei-pic", "requestImage  use cache");
            return;
        } else {
            if (bitmapRef != null)
                cache.remove(key);
        }

        // Both callers reset first, so loadFuture is already cancelled and null when it is passed
        // here. The new task is recorded as current before submit runs, so its posted result can
        // recognise itself.
        loadFuture = BackgroundExecutor.getInstance().submit(currentLoadTask = new PhotoupImageView.ImageLoadTask(this, upload, cache, fullSize, callback), loadFuture);
    }

    public interface LoadCallback {
    }

    public ExecutorService getMultiThreadExecutorService() {

        // The pool is created lazily and rebuilt after a shutdown, sized at 1.5 threads per core
        // and rounded: 4 cores give 6 threads, and 3 cores give round(4.5) = 5.
        if (threadPool == null || threadPool.isShutdown()) {
            int coreCount = Runtime.getRuntime().availableProcessors();
            int poolSize = Math.round(1.5f * coreCount);

            threadPool = Executors.newFixedThreadPool(poolSize,
                new PhotoupThreadFactory());

            LogUtil.d("PhotoupImageView", "MultiThreadExecutor created with " + poolSize + " threads");
        }

        return threadPool;
    }
}
