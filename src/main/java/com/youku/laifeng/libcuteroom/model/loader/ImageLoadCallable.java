package com.youku.laifeng.libcuteroom.model.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.youku.laifeng.baseutil.utils.SecurityMD5;
import com.youku.laifeng.libcuteroom.model.data.BeanBitmap;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Loads one image from its url for a caller that waits: the bean with the bitmap, or null when
 * the url gives none.
 */
class ImageLoadCallable<T> implements Callable<T> {
	private final String url;

	ImageLoadCallable(String url) {
		this.url = url;
	}

	@Override
	@SuppressWarnings("unchecked")
	public T call() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = conn.getInputStream()) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				return null;
			}
			BeanBitmap bean = new BeanBitmap();
			bean.setBitmapUrl(url);
			bean.setBitmapKey(SecurityMD5.ToMD5(url));
			bean.setBitmap(bitmap);
			return (T) bean;
		} finally {
			conn.disconnect();
		}
	}
}
