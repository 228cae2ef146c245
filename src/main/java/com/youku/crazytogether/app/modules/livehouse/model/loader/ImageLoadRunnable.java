/*
 * Loads one image on a pool thread by checking the shared memory cache, then a file on disk, then
 * an HTTP GET, and reports the result through the two listeners it was built with. The
 * constructors fill a BeanBitmap with the URL, a cache key and a disk path; the first two also
 * preload a placeholder bitmap, while the gift constructor sets a flag and uses the caller's id as
 * the key under the gifts directory. run chooses between three paths: a gift path that only fills
 * the disk file, a captcha path that also keeps the response cookie, and a normal path that
 * caches, notifies and saves. Errors travel through postErr to the loader listener.
 */
package com.youku.crazytogether.app.modules.livehouse.model.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.youku.crazytogether.app.modules.livehouse.model.listener.OnImageLoaderListener;
import com.youku.crazytogether.app.modules.login.aidl.BeanBitmap;
import com.youku.crazytogether.app.modules.login.aidl.IBitmapManagerServiceListener;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baseutil.utils.FileUtils;
import com.youku.laifeng.baseutil.utils.SecurityMD5;
import com.youku.laifeng.core.R;
import com.youku.laifeng.lib.gift.common.model.GiftConfig;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class ImageLoadRunnable implements Runnable{
	
	/**
	 * Receives completion and error callbacks; it is nulled at the end of a non-gift run so the
	 * task drops its references after one use.
	 */
	private OnImageLoaderListener mImageLoaderListener = null;
	/**
	 * Never called here directly, only handed to the loader listener, which forwards results to
	 * the caller.
	 */
	IBitmapManagerServiceListener mImageServiceListener = null;
	
	/**
	 * Carries URL, key, path, bitmap and, for captchas, the cookie through every step, and is the
	 * object given to the completion callback.
	 */
	private BeanBitmap mBitmap = null;
	
	/**
	 * Set only by the gift constructor; gift tasks have no listeners and never notify anyone.
	 */
	private boolean isGift = false;
	
	/**
	 * The key is the MD5 of the URL, so one URL always maps to one memory entry and one file name
	 * in the image directory. The placeholder bitmap stays in the bean if no load replaces it.
	 */
	public ImageLoadRunnable(IBitmapManagerServiceListener bl,OnImageLoaderListener l,String url){
		mImageServiceListener = bl;
		mImageLoaderListener = l;
		mBitmap = new BeanBitmap();
		BitmapDrawable bd = (BitmapDrawable) LFBaseWidget.getApplicationContext().getResources()
				.getDrawable(R.drawable.lf_crazymodulebackground);
		mBitmap.setBitmap(bd.getBitmap());
		mBitmap.setBitmapUrl(url);
		mBitmap.setBitmapKey(SecurityMD5.ToMD5(url));
		mBitmap.setBitmapPath(LFFilePathUtils.getInstance().getImageDirPath() + File.separator + mBitmap.getBitmapKey());
	}
	
	/**
	 * Same as the URL-only constructor, but also records a widget id on the result so the receiver
	 * can tell which widget asked.
	 */
	public ImageLoadRunnable(IBitmapManagerServiceListener bl,OnImageLoaderListener l,String url, int id){
		mImageServiceListener = bl;
		mImageLoaderListener = l;
		mBitmap = new BeanBitmap();
		mBitmap.setWidgetId(id);
		BitmapDrawable bd = (BitmapDrawable) LFBaseWidget.getApplicationContext().getResources()
				.getDrawable(R.drawable.lf_crazymodulebackground);
		mBitmap.setBitmap(bd.getBitmap());
		mBitmap.setBitmapUrl(url);				
		mBitmap.setBitmapKey(SecurityMD5.ToMD5(url));
		mBitmap.setBitmapPath(LFFilePathUtils.getInstance().getImageDirPath() + File.separator + mBitmap.getBitmapKey());
	}
	
	/**
	 * Gift tasks use the given id as key and store under the gifts directory; no placeholder is
	 * set and both listeners stay null.
	 */
	public ImageLoadRunnable(String url,String id){
		isGift= true;
		mBitmap = new BeanBitmap();
		mBitmap.setBitmapUrl(url);	
		mBitmap.setBitmapKey(id);
		mBitmap.setBitmapPath(LFFilePathUtils.getInstance().getGiftsDirPath() + File.separator + mBitmap.getBitmapKey());
	}
	
	/**
	 * Listener fields are read throughout, so they must stay set until the non-gift branch clears
	 * them at its end.
	 */
	@Override
	public void run() {
		// A hit in memory or on disk ends a gift task; a download is written to disk but not added
		// to the memory cache.
		if(isGift){			
			Bitmap bitmap = showCacheBitmap();
			if (bitmap == null) {
				if(httpLoadImage()){	
					saveBitmap(mBitmap.getBitmapKey(),mBitmap.getBitmap());
				}
			}
		}else{
			// The captcha URL skips both caches, so every fetch returns a fresh image together
			// with its cookie.
			if(mBitmap.getBitmapUrl().equals(RestAPI.getInstance().LOGIN_CAPTCHA_GET)){
				 if(loadCaptcha()){
					 mImageLoaderListener.onImageLoaderComplition(mImageServiceListener,mBitmap);
				 }
			}else{
				Bitmap bitmap = showCacheBitmap();

				// On a hit nothing is written back to disk; the loader's completion handler puts
				// the bitmap into memory if absent.
				if(bitmap !=null){
					mBitmap.setBitmap(bitmap);
					mImageLoaderListener.onImageLoaderComplition(mImageServiceListener,mBitmap);
				}else{
					if(httpLoadImage()){
						// Notification comes before the PNG write, so the receiver does not wait
						// for disk I/O.
						mImageLoaderListener.onImageLoaderComplition(mImageServiceListener,mBitmap);
						saveBitmap(mBitmap.getBitmapKey(),mBitmap.getBitmap());
					}
				}
			}
			
			// Cleared whether or not any load succeeded.
			mImageServiceListener = null;
			mImageLoaderListener = null;
		}
	}
	
	/**
	 * A disk file is used only when the gift dictionary maps this key to the same URL. Otherwise
	 * the URL is recorded, the stale file deleted, the dictionary file rewritten and null returned
	 * so the caller downloads again. Example: dictionary holds a.png for key k and the URL is
	 * b.png; the file goes, k now maps to b.png, and the next run with b.png reads the new file.
	 */
	private synchronized Bitmap showCacheBitmap() {
		Bitmap bitmap = ImageLoader.getLoader().getImageCache().get(mBitmap.getBitmapKey());
		if (bitmap == null) {
			if (FileUtils.isFileExists(mBitmap.getBitmapPath())) {
				if(GiftConfig.getInstance().getGiftDict().optString(mBitmap.getBitmapKey()).equals(mBitmap.getBitmapUrl())){
					bitmap = getDiskBitmap();
				}else{
					try {
						GiftConfig.getInstance().getGiftDict().put(mBitmap.getBitmapKey(), mBitmap.getBitmapUrl());
						new File(mBitmap.getBitmapPath()).delete();
						File file = new File(LFFilePathUtils.getInstance().getGiftsDirPath() + File.separator + "dict");
				        if(file.exists()){
				        	file.delete();
				        }	               
						// The old dictionary file was removed, so the full JSON text is written
						// from scratch as UTF-8.
						FileOutputStream fout = new FileOutputStream(file);
						try {
							fout.write(GiftConfig.getInstance().getGiftDict().toString().getBytes(Charset.forName("UTF-8")));
							fout.flush();
						} finally {
							fout.close();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}catch (FileNotFoundException e){
						e.printStackTrace();
					}catch (IOException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}						
				}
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
	 * Returns true only on HTTP 200 with a body that decodes, after placing the bitmap into the
	 * bean; every other outcome reports an error code through postErr and returns false. Timeouts
	 * are 5 s to connect and 10 s to read.
	 */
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

				if (conn.getResponseCode() == 200) {
					InputStream inStream = conn.getInputStream();
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Full-size 32-bit decode with no downsampling.
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					options.inSampleSize = 1;
					options.inPurgeable = true;
					options.inInputShareable = true;

					Bitmap bitmap = BitmapFactory.decodeStream(inStream, null, options);
					// decodeStream gives null when the body is not a decodable image; this is
					// reported with code 8198.
					if (bitmap == null) {
						inStream.close();
						conn.disconnect();
						postErr(mImageServiceListener, 8198, "ERR_IMAGE_EXCEPTION");
						return false;
					}
					
					mBitmap.setBitmap(bitmap);

					inStream.close();
					conn.disconnect();
					return true;
				} else {
					// Non-200 responses report the status code with an empty message.
					String readerLine = "";
					
					postErr(mImageServiceListener, conn.getResponseCode(),
							readerLine);

					conn.disconnect();
				}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			postErr(mImageServiceListener, 8192, "ERR_CLIENT_PROTOCOL_EXCEPTION");
		} catch (IOException e) {
			e.printStackTrace();
			postErr(mImageServiceListener, 8193, "ERR_IO_EXCEPTION");
		} catch (ParseException e) {
			e.printStackTrace();
			postErr(mImageServiceListener, 8195, "ERR_PARSE_EXCEPTION");
		} finally {
			// Also covers paths that threw before their own disconnect.
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		return false;
	}
	
	/**
	 * Replaces any file at the bean's path with a PNG of the bitmap; the key argument is only
	 * null-checked, the path comes from the bean.
	 */
	private void saveBitmap(String key, Bitmap bitmap) {
		if (mBitmap == null || key == null || bitmap == null) {
			return;
		}

		try {
			File destFile = new File(mBitmap.getBitmapPath());
			if(destFile.exists()){
				destFile.delete();
			}
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(destFile));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * On success the path is set to empty and the key to "captcha", so the loader caches the image
	 * under that fixed key.
	 */
	@SuppressWarnings("resource")
	private boolean loadCaptcha(){
		HttpURLConnection conn = null;
		try {
			URL url = new URL(mBitmap.getBitmapUrl());

			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("X-Wap-Proxy-Cookie",null);

			conn.connect();

			if (conn.getResponseCode() == 200) {
				String cookie = null;
				// Index 0 of HttpURLConnection headers is the status line, so the scan starts at 1
				// and stops at the first null key; getHeaderField(name) returns the last value
				// given for that name.
				for(int i=1; ;i++) {
				       String key = conn.getHeaderFieldKey(i);
				       if(key == null)
				    	   break;
				       if(key.equalsIgnoreCase("set-cookie"))
				       {
				    	   cookie = conn.getHeaderField(key);
				       }
				     }
				InputStream inStream = conn.getInputStream();
				mBitmap.setCooike(cookie);
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inSampleSize = 1;
				options.inPurgeable = true;
				options.inInputShareable = true;

				// The decoded result is stored as is, and true is returned whether or not decoding
				// produced a bitmap.
				Bitmap bitmap = BitmapFactory.decodeStream(inStream, null, options);
				
				mBitmap.setBitmap(bitmap);
				mBitmap.setBitmapPath("");
				mBitmap.setBitmapKey("captcha");

				inStream.close();
				conn.disconnect();
				return true;
			} else {
				
				// For non-200 responses the error body is joined line by line without separators
				// and sent as the message; with no error stream the message is empty.
				InputStream errStream = conn.getErrorStream();
				if (errStream == null) {
					postErr(mImageServiceListener, conn.getResponseCode(), "");
					conn.disconnect();
					return false;
				}
				InputStreamReader iSr = new InputStreamReader(errStream);
				BufferedReader bFr = new BufferedReader(iSr);

				StringBuilder errBuilder = new StringBuilder();
				String errLine;
				while ((errLine = bFr.readLine()) != null) {
					errBuilder.append(errLine);
				}
				postErr(mImageServiceListener, conn.getResponseCode(),
						errBuilder.toString());
				

				bFr.close();
				iSr.close();
				errStream.close();
				
				conn.disconnect();

			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			postErr(mImageServiceListener, 8192, "ERR_CLIENT_PROTOCOL_EXCEPTION");
		} catch (IOException e) {
			e.printStackTrace();
			postErr(mImageServiceListener, 8193, "ERR_IO_EXCEPTION");
		} catch (ParseException e) {
			e.printStackTrace();
			postErr(mImageServiceListener, 8195, "ERR_PARSE_EXCEPTION");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		return false;
	}
	
	/**
	 * Dropped when the loader listener is null, as for gift tasks and after a run has cleared it.
	 */
	private void postErr(IBitmapManagerServiceListener l, int errCode, String msg){
		if(mImageLoaderListener !=null){
			mImageLoaderListener.onImageLoaderError(l, errCode, msg);
		}
	}
	
}
