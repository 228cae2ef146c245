/*
 * Synchronous counterpart of the async image task: call looks for the URL's bitmap in the shared
 * memory cache, then on disk under the MD5-of-URL name, then downloads it and saves it as PNG.
 * Whatever was found is offered to the memory cache and the bean is returned. There are no
 * listeners; failures are only printed, and when nothing loads the bean still holds the
 * placeholder set in the constructor.
 */
package com.youku.laifeng.libcuteroom.model.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.youku.laifeng.libcuteroom.model.data.BeanBitmap;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baseutil.utils.FileUtils;
import com.youku.laifeng.baseutil.utils.SecurityMD5;
import com.youku.laifeng.core.R;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.Callable;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;

public class ImageLoadCallable<V> implements Callable<V> {
	
	private BeanBitmap mBitmap = null;
	
	/**
	 * Same key and path scheme as the URL-only async task, so both share memory entries and disk
	 * files for one URL.
	 */
	public ImageLoadCallable(String url){
		mBitmap = new BeanBitmap();
		BitmapDrawable bd = (BitmapDrawable) LFBaseWidget.getApplicationContext().getResources()
				.getDrawable(R.drawable.lf_crazymodulebackground);
		mBitmap.setBitmap(bd.getBitmap());
		mBitmap.setBitmapUrl(url);
		mBitmap.setBitmapKey(SecurityMD5.ToMD5(url));
		mBitmap.setBitmapPath(LFFilePathUtils.getInstance().getImageDirPath() + File.separator + mBitmap.getBitmapKey());

	}
	
	@Override
	public V call() throws Exception {
		
		Bitmap bitmap = showCacheBitmap();

		if(bitmap !=null){
			mBitmap.setBitmap(bitmap);
		}else{
			if(httpLoadImage()){
				saveBitmap(mBitmap.getBitmapKey(),mBitmap.getBitmap());
				bitmap = mBitmap.getBitmap();
			}
		}

		// When every source fails, bitmap is null and the loader ignores it, so the placeholder
		// never enters the cache.
		ImageLoader.getLoader().addBitmapToMemoryCache(mBitmap.getBitmapKey(), bitmap);
		
		// Unchecked cast; V must be BeanBitmap, as in the loader's blocking insertTask.
		return (V) mBitmap;
	}
	
	/**
	 * Unlike the async task there is no gift dictionary check; any existing file is decoded.
	 */
	private Bitmap showCacheBitmap() {
		Bitmap bitmap = ImageLoader.getLoader().getImageCache().get(mBitmap.getBitmapKey());
		if (bitmap == null) {
			if (FileUtils.isFileExists(mBitmap.getBitmapPath())) {
				bitmap = getDiskBitmap();
			}else{
				bitmap = null;
			}
		}
		return bitmap;
	}
	
	private Bitmap getDiskBitmap() {
		return BitmapFactory.decodeFile(mBitmap.getBitmapPath());
	}
	
	/**
	 * FileOutputStream truncates, so an existing file is overwritten.
	 */
	private void saveBitmap(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			return;
		}

		try {
			File destFile = new File(mBitmap.getBitmapPath());
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(destFile));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private boolean httpLoadImage(){
		HttpURLConnection conn = null;
		try {
			URL url = new URL(mBitmap.getBitmapUrl());

			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setDoInput(true);
			conn.setRequestMethod("GET");

			conn.connect();

			// The body stream is opened before the status check; for status 400 and above
			// HttpURLConnection throws IOException here, which the catch turns into false.
			InputStream inStream = conn.getInputStream();
			if (conn.getResponseCode() == 200) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inSampleSize = 1;
				options.inPurgeable = true;
				options.inInputShareable = true;

				// A body that does not decode still returns true with a null bitmap; saveBitmap
				// then skips it and call returns the bean without a bitmap.
				Bitmap bitmap = BitmapFactory.decodeStream(inStream, null, options);
				
				mBitmap.setBitmap(bitmap);

				inStream.close();
				conn.disconnect();
				return true;
			} else {
				
				// The error body is read as UTF-8 and discarded; the method falls through to
				// return false.
				InputStream errStream = conn.getErrorStream();
				if (errStream == null) { inStream.close(); conn.disconnect(); return false; }
				InputStreamReader iSr = new InputStreamReader(errStream, Charset.forName("UTF-8"));
				BufferedReader bFr = new BufferedReader(iSr);

				StringBuilder errBuilder = new StringBuilder();

				String readerLine = null;
				while ((readerLine = bFr.readLine()) != null) {
					errBuilder.append(readerLine);
				}

				bFr.close();
				iSr.close();
				errStream.close();

				inStream.close();

				conn.disconnect();

			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} finally {
			// Also covers paths that threw before their own disconnect.
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		return false;
	}
	
	
	
}
