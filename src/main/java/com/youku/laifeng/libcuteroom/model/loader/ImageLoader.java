/*
 * Shares one cached thread pool among bitmap loads, file downloads, gift image loads and uploads,
 * and holds a process-wide bitmap memory cache. Callers get the single instance from getLoader and
 * queue work through the insertTask overloads. The bitmap tasks are given this loader as their
 * callback, so a finished load arrives in onImageLoaderComplition, which caches the bitmap and
 * passes it to the binder listener. Only insertTask(String) blocks its caller until the work ends.
 */
package com.youku.laifeng.libcuteroom.model.loader;

import android.graphics.Bitmap;
import android.os.RemoteException;
import android.support.v4.util.LruCache;

import com.youku.laifeng.libcuteroom.model.data.BeanBitmap;
import com.youku.laifeng.libcuteroom.model.listener.OnFileDownloadListener;
import com.youku.laifeng.libcuteroom.model.listener.OnImageLoaderListener;
import com.youku.laifeng.libcuteroom.model.listener.OnUploadListener;
import com.youku.laifeng.libcuteroom.model.port.aidl.IBitmapManagerServiceListener;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ImageLoader implements OnImageLoaderListener {
	private static volatile ImageLoader mLoader = null;

	private static Object mMutex = new Object();

	private ExecutorService mPool = null;
	
	/**
	 * Static and built once when the class loads, so every caller shares the same cache through
	 * either getter.
	 */
	private static LruCache<String, Bitmap> mMemoryCache = null;

	static {
		long maxMemory = Runtime.getRuntime().maxMemory();

		// a sixteenth of the heap, sized in bytes (divided before the cast, so a heap over 2 GB gives no negative size)
		int mCacheSize = (int) (maxMemory / 16);

		mMemoryCache = new LruCache<String, Bitmap>(mCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Weighs each bitmap in bytes, as row bytes times height, so the cache limit
				// measures memory rather than the number of entries. For example, a 100 by 100
				// ARGB_8888 bitmap counts as 400 times 100, or 40000 bytes.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	private ImageLoader() {
		// A cached pool creates threads as tasks arrive and reuses idle ones, so the number of
		// tasks running at once has no fixed cap.
		mPool = Executors.newCachedThreadPool(new ImageLoaderThreadFactory());
	}

	public static LruCache<String, Bitmap> getMemoryCache() {
		return mMemoryCache;
	}

	public static ImageLoader getLoader() {
		if (null == mLoader) {
			synchronized (mMutex) {
				if (null == mLoader)
					mLoader = new ImageLoader();
			}
		}

		return mLoader;
	}
	
	public LruCache<String, Bitmap> getImageCache() {
		return mMemoryCache;
	}

	/**
	 * Synchronized so that the check and the put happen as one step. An existing entry for the key
	 * is kept, and a null bitmap is ignored.
	 */
	public synchronized void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (mMemoryCache.get(key) == null && bitmap != null)
			mMemoryCache.put(key, bitmap);
	}

	public void insertTask(IBitmapManagerServiceListener imageServiceListener, String url) {
		ImageLoadRunnable task = new ImageLoadRunnable(imageServiceListener, this, url);

		mPool.execute(task);
	}
	
	/**
	 * Downloads share the pool with the image loads, and they report only to their own listener.
	 */
	public void insertTask(OnFileDownloadListener downFileListener, String strPath, String strUrl) {
		DownFileRunnable task = new DownFileRunnable(downFileListener, strPath, strUrl);

		mPool.execute(task);
	}

	public void insertTask(IBitmapManagerServiceListener imageServiceListener, String url, int widgetId) {
		ImageLoadRunnable task = new ImageLoadRunnable(imageServiceListener, this, url, widgetId);

		mPool.execute(task);
	}
	
	public void loadGifts(String url, String imageId) {
		ImageLoadRunnable task = new ImageLoadRunnable(url, imageId);
		
		mPool.execute(task);
	}

    public <T> void uploadData(OnUploadListener uploadListener, String url, Map<String, T> maps, String mToken, String mKey) {
    	UploadRunnable<T> task = new UploadRunnable<T>(uploadListener, url, maps, mToken, mKey);

		mPool.execute(task);
    }

	/**
	 * Submits a callable and waits on its Future, so the calling thread blocks until the load
	 * ends. If the wait is interrupted or the load throws, the method returns null.
	 */
	public BeanBitmap insertTask(String url) {
		ImageLoadCallable<BeanBitmap> call = new ImageLoadCallable<BeanBitmap>(url);

		Future<BeanBitmap> mFuture = mPool.submit(call);

		try {
			return mFuture.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public void onImageLoaderComplition(IBitmapManagerServiceListener imageServiceListener, BeanBitmap bean) {
		// The bitmap is cached under the bean's key before the listener is told. A RemoteException
		// from a listener in another process is only printed.
		this.addBitmapToMemoryCache(bean.getBitmapKey(), bean.getBitmap());

		if (imageServiceListener != null) {
			try {
				imageServiceListener.onReceiveBitmap(bean);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onImageLoaderError(IBitmapManagerServiceListener imageServiceListener, int errCode, String msgDetail) {

	}
}
