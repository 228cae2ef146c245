/*
 * Process-wide singleton that runs image, file-download and upload tasks on a cached thread pool
 * and owns the LRU bitmap cache the load tasks read. Async image tasks report back through this
 * object as their loader listener, which caches each result and forwards it or an error to the
 * caller's service listener. insertTask(String) instead blocks its caller until a callable
 * finishes and returns the bean.
 */
package com.youku.crazytogether.app.modules.livehouse.model.loader;

import android.graphics.Bitmap;
import android.os.RemoteException;
import android.support.v4.util.LruCache;

import com.youku.crazytogether.app.modules.livehouse.model.listener.OnFileDownloadListener;
import com.youku.crazytogether.app.modules.livehouse.model.listener.OnImageLoaderListener;
import com.youku.crazytogether.app.modules.livehouse.model.listener.OnUploadListener;
import com.youku.crazytogether.app.modules.login.aidl.BeanBitmap;
import com.youku.crazytogether.app.modules.login.aidl.IBitmapManagerServiceListener;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ImageLoader implements OnImageLoaderListener {

	/**
	 * volatile so the double-checked locking in getLoader publishes a fully built instance.
	 */
	private static volatile ImageLoader mLoader = null;
	private static Object mMutex = new Object();

	private ExecutorService mPool = null;
	/**
	 * Static and built in the static block, so every task shares it before any instance exists.
	 */
	private static LruCache<String, Bitmap> mMemoryCache = null;

	static {
		// 获取应用程序最大可用内存
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// Budget in bytes: with a 64 MB heap (67108864 bytes) the cache holds 4194304 bytes, one
		// 1024x1024 ARGB_8888 image at 4 bytes per pixel.
		int mCacheSize = maxMemory / 16;
		// 给LruCache分配1/16
		mMemoryCache = new LruCache<String, Bitmap>(mCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// 重写此方法来衡量每张图片的大小，返回图片的大小
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	private ImageLoader() {
		// A cached pool makes threads as needed and reuses idle ones, with no cap on concurrent
		// tasks.
		mPool = Executors.newCachedThreadPool(new ImageLoaderThreadFactory());
	}
	
	public static LruCache<String, Bitmap> getMemoryCache(){
		return mMemoryCache;
	}
	
	public static ImageLoader getLoader() {
		if (mLoader == null) {
			synchronized (mMutex) {
				if (mLoader == null) {
					mLoader = new ImageLoader();
				}
			}
		}
		return mLoader;
	}

	public LruCache<String, Bitmap> getImageCache() {
		return mMemoryCache;
	}
	
	/**
	 * Keeps the first bitmap stored under a key; later bitmaps for an existing key and null
	 * bitmaps are ignored.
	 */
	public synchronized void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		 if (mMemoryCache.get(key) == null) {  
	        if (bitmap != null) {  
	        	mMemoryCache.put(key, bitmap);  
	        }  
	     }  
	}

	public void insertTask(IBitmapManagerServiceListener l, String url) {
		ImageLoadRunnable task = new ImageLoadRunnable(l,this,url);
		mPool.execute(task);
	}
	
	public void insertTask(OnFileDownloadListener l,String dirPath, String url){
		DownFileRunnable task = new DownFileRunnable(l, dirPath, url);
		mPool.execute(task);
	}
	
	public void insertTask(IBitmapManagerServiceListener l, String url, int id) {
		ImageLoadRunnable task = new ImageLoadRunnable(l,this,url,id);
		mPool.execute(task);
	}
	
	public void loadGifts(String url,String id){
		ImageLoadRunnable task = new ImageLoadRunnable(url,id);
		mPool.execute(task);
	}
	
	public <T> void uploadData(OnUploadListener l, String url, Map<String, T> data, String mToken,String mKey){
		UploadRunnable<T> task = new UploadRunnable<T>(l, url, data, mToken,mKey);
		mPool.execute(task);
	}
	
 	/**
 	 * Blocks the calling thread until the callable returns; gives null if interrupted or if the
 	 * callable throws.
 	 */
 	public BeanBitmap insertTask(String url) {
		ImageLoadCallable<BeanBitmap> call = new ImageLoadCallable<BeanBitmap>(url);
		Future<BeanBitmap> future = mPool.submit(call); 
		try {
			return future.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Caches before forwarding, so the bitmap is in memory even when the listener is null or the
	 * remote call fails.
	 */
	@Override
	public void onImageLoaderComplition(IBitmapManagerServiceListener l, BeanBitmap b) {
		addBitmapToMemoryCache(b.getBitmapKey(), b.getBitmap());
		if(l!=null){
			try {
				l.onReceiveBitmap(b);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A RemoteException from the listener is only printed; the error is not retried.
	 */
	@Override
	public void onImageLoaderError(IBitmapManagerServiceListener l, int code, String msgDetail) {
		if(l!=null){
			try {
				l.onErrorLoadBitmap(code, msgDetail);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
