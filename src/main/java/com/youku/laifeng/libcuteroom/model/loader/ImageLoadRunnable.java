/*
 * Loads one image into a BeanBitmap on a worker thread. It tries the in-memory image cache first,
 * then a file at the bean's path, then HTTP, and writes a downloaded image back to disk as PNG.
 * The constructor chosen sets the mode: the two listener constructors key the image by an MD5 of
 * the url in the image directory and report to an OnImageLoaderListener, while the url-and-id
 * constructor selects gift mode, which only fills the disk. A url equal to the login captcha
 * endpoint skips every cache and keeps the response cookie. In non-gift mode both listener fields
 * are cleared after each run.
 */
package com.youku.laifeng.libcuteroom.model.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.model.data.BeanBitmap;
import com.youku.laifeng.lib.gift.common.model.GiftConfig;
import com.youku.laifeng.libcuteroom.model.listener.OnImageLoaderListener;
import com.youku.laifeng.libcuteroom.model.port.aidl.IBitmapManagerServiceListener;
import com.youku.laifeng.libcuteroom.utils.FileUtils;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baseutil.utils.SecurityMD5;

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

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class ImageLoadRunnable implements Runnable {

	/**
	 * Receives completion or error callbacks; it stays null in gift mode, which is why postErr
	 * checks it.
	 */
	private OnImageLoaderListener mImageLoaderListener = null;

	/**
	 * Passed unchanged as the first argument of every listener callback; nothing else here uses
	 * it.
	 */
	IBitmapManagerServiceListener mImageServiceListener = null;

	/**
	 * Holds the url, key, disk path and decoded image; callbacks receive this same object, not a
	 * copy.
	 */
	private BeanBitmap mBitmap = null;

	/**
	 * Set only by the url-and-id constructor; it routes run to the path that notifies nobody.
	 */
	private boolean isGift = false;

	public ImageLoadRunnable(IBitmapManagerServiceListener imageServiceListener, OnImageLoaderListener imageLoaderListener, String url) {
		this.mImageServiceListener = imageServiceListener;
		this.mImageLoaderListener = imageLoaderListener;

		this.mBitmap = new BeanBitmap();
		this.mBitmap.setBitmap(LibAppApplication.getInstance().getDefaultBitmap());
		this.mBitmap.setBitmapUrl(url);
		// Hashing the url gives each distinct url its own file name in the image directory.
		this.mBitmap.setBitmapKey(SecurityMD5.ToMD5(url));
		this.mBitmap.setBitmapPath(FileUtils.getInstance().getImageDirPath() + File.separator + this.mBitmap.getBitmapKey());
	}

	public ImageLoadRunnable(IBitmapManagerServiceListener imageServiceListener, OnImageLoaderListener imageLoaderListener,
			String url, int widgetId) {
		this.mImageServiceListener = imageServiceListener;
		this.mImageLoaderListener = imageLoaderListener;

		this.mBitmap = new BeanBitmap();
		// Recorded on the bean so the receiver of the callback can tell which widget asked.
		this.mBitmap.setWidgetId(widgetId);
		this.mBitmap.setBitmap(LibAppApplication.getInstance().getDefaultBitmap());
		this.mBitmap.setBitmapUrl(url);
		this.mBitmap.setBitmapKey(SecurityMD5.ToMD5(url));
		this.mBitmap.setBitmapPath(FileUtils.getInstance().getImageDirPath() + File.separator + this.mBitmap.getBitmapKey());
	}

	public ImageLoadRunnable(String url, String imageId) {
		// Gift mode keys the file by the caller's image id rather than a hash, leaves both
		// listeners null and sets no default bitmap.
		this.isGift = true;
		
		this.mBitmap = new BeanBitmap();
		this.mBitmap.setBitmapUrl(url);
		this.mBitmap.setBitmapKey(imageId);
		this.mBitmap.setBitmapPath(FileUtils.getInstance().getGiftsDirPath() + File.separator + this.mBitmap.getBitmapKey());
	}

	@Override
	public void run() {
		if (isGift) {
			// A cached copy is simply dropped here; only a miss leads to a download and a save.
			Bitmap bitmap = showCacheBitmap();

			if (bitmap == null) {
				if (this.httpLoadImage()) {
					saveBitmap(mBitmap.getBitmapKey(), mBitmap.getBitmap());
				}
			}

		} else {
			// Exact string equality with the captcha endpoint; the captcha never reads or writes a
			// cache, so each request gets a fresh image and cookie.
			if (mBitmap.getBitmapUrl().equals(RestAPI.getInstance().LOGIN_CAPTCHA_GET)) {
				if (loadCaptcha()) {
					mImageLoaderListener.onImageLoaderComplition(mImageServiceListener, mBitmap);
				}
			} else {
				Bitmap bitmap = showCacheBitmap();

				if (bitmap != null) {
					this.mBitmap.setBitmap(bitmap);

					this.mImageLoaderListener.onImageLoaderComplition(mImageServiceListener, this.mBitmap);
				} else {
					// Completion is delivered before the PNG write, so the listener is not kept
					// waiting on disk work.
					if (this.httpLoadImage()) {
						this.mImageLoaderListener.onImageLoaderComplition(mImageServiceListener, this.mBitmap);

						this.saveBitmap(this.mBitmap.getBitmapKey(), this.mBitmap.getBitmap());
					}
					// on failure httpLoadImage has already reported the error to the listener
				}
			}

			// Runs after every non-gift outcome, including failures, so this runnable holds no
			// listener once it finishes.
			this.mImageServiceListener = null;
			this.mImageLoaderListener = null;
		}
	}

	/**
	 * A memory-cache hit is returned unchecked. A disk file is used only when the gift dictionary
	 * maps this key to this exact url. The lock is this instance, so separate runnables are not
	 * serialized against one another.
	 */
	private synchronized Bitmap showCacheBitmap() {
		Bitmap bitmap = null;

		if ((bitmap = ImageLoader.getLoader().getImageCache().get(this.mBitmap.getBitmapKey())) == null) {
			if (FileUtils.getInstance().isFileExists(mBitmap.getBitmapPath())) {
				// optString yields an empty string for a missing key, so a file with no dictionary
				// entry never matches a real url and counts as stale; this applies to non-gift
				// keys as well.
				if (GiftConfig.getInstance().getGiftDict().optString(mBitmap.getBitmapKey()).equals(this.mBitmap.getBitmapUrl())) {
					bitmap = getDiskBitmap();
				} else {
					// the file on disk belongs to another url: record the new url and reload
					try {
						// Example: the dictionary maps the key to an old url but a new one is
						// requested, so the entry is updated, the old file is deleted, the whole
						// dictionary is rewritten to the dict file, and null sends the caller to
						// download.
						GiftConfig.getInstance().getGiftDict().put(this.mBitmap.getBitmapKey(), this.mBitmap.getBitmapUrl());
						new File(this.mBitmap.getBitmapPath()).delete();

						File record = new File(FileUtils.getInstance().getGiftsDirPath() + File.separator + "dict");
						if (record.exists())
							record.delete();

						FileOutputStream fout = new FileOutputStream(record);
						try {
							fout.write(GiftConfig.getInstance().getGiftDict().toString().getBytes());

							fout.flush();
						} finally {
							fout.close();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Null even when the rewrite threw, so the caller downloads again in every
					// stale case.
					bitmap = null;
				}
			}
		}

		return bitmap;
	}

	private Bitmap getDiskBitmap() {
		// decodeFile returns null for an unreadable file, which the caller treats as a miss.
		return BitmapFactory.decodeFile(this.mBitmap.getBitmapPath());
	}
	
	/**
	 * True only on HTTP 200 with a body that decodes to an image.
	 */
	private boolean httpLoadImage() {
		int responseCode = 0;

		HttpURLConnection conn = null;
		try {
			URL url = new URL(mBitmap.getBitmapUrl());
			conn = (HttpURLConnection) url.openConnection();
			// Timeouts are in milliseconds: 5 seconds to connect, 10 seconds per read.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.connect();

			responseCode = conn.getResponseCode();

			if (responseCode == 200) {
				InputStream inStream = conn.getInputStream();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at full size in ARGB_8888 with no subsampling.
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inSampleSize = 1;
				options.inPurgeable = true;
				options.inInputShareable = true;
				Bitmap bitmap = BitmapFactory.decodeStream(inStream, null, options);
				if (bitmap == null) {
					inStream.close();
					conn.disconnect();
					// A 200 response whose body is not an image is reported as a failure with this
					// fixed code.
					this.postErr(8198, "ERR_IMAGE_EXCEPTION");
					return false;
				}
				mBitmap.setBitmap(bitmap);
				inStream.close();
				conn.disconnect();
				return true;
			} else {
				// The detail for a non-200 status is always empty; unlike loadCaptcha, the error
				// body is not read.
				String readerLine = "";

				this.postErr(responseCode, readerLine);

				conn.disconnect();

			}
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();

			this.postErr(8192, "ERR_CLIENT_PROTOCOL_EXCEPTION");
		} catch (IOException e2) {
			e2.printStackTrace();

			this.postErr(8193, "ERR_IO_EXCEPTION");
		} catch (ParseException e3) {
			e3.printStackTrace();

			this.postErr(8195, "ERR_PARSE_EXCEPTION");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return false;
	}
	
	/**
	 * The url argument is only null-checked. The destination always comes from the bean's path,
	 * and an existing file is deleted first. IOExceptions are only printed.
	 */
	private void saveBitmap(String url, Bitmap bitmap) {
		if (mBitmap != null && url != null && bitmap != null) {
			try {
				File destFile = new File(mBitmap.getBitmapPath());
				if (destFile.exists())
					destFile.delete();

				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(destFile));
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same request as httpLoadImage, plus the captured session cookie and an error body read on a
	 * non-200 status.
	 */
	private boolean loadCaptcha() {
		int responseCode = 0;

		HttpURLConnection conn = null;
		try {
			URL url = new URL(mBitmap.getBitmapUrl());
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("X-Wap-Proxy-Cookie", null);
			conn.connect();

			responseCode = conn.getResponseCode();
			if (responseCode == 200) {

				// keep the session cookie that belongs to this captcha
				String cookie = null;
				// Header index 0 is the status line, whose key is null, so starting there would
				// end the loop at once.
				for (int i = 1; ; i++) {
					String header = conn.getHeaderFieldKey(i);

					if (header == null) {
						break;
					} else if (header.equalsIgnoreCase("set-cookie")) {
						// If several Set-Cookie headers arrive, getHeaderField by name returns the
						// last value, so that is the one kept.
						cookie = conn.getHeaderField(header);
					}
				}

				InputStream inStream = conn.getInputStream();

				mBitmap.setCooike(cookie);

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inSampleSize = 1;
				options.inPurgeable = true;
				options.inInputShareable = true;
				Bitmap bitmap = BitmapFactory.decodeStream(inStream, null, options);
				// The bitmap is stored and true is returned even if decoding yields null.
				mBitmap.setBitmap(bitmap);
				// The empty path and the fixed key tie the captcha to no cache file, and run never
				// saves it.
				mBitmap.setBitmapPath("");
				mBitmap.setBitmapKey("captcha");

				inStream.close();
				conn.disconnect();

				return true;
			} else {
				// The error body's lines are joined without separators and passed as the error
				// detail.
				InputStream errStream = conn.getErrorStream();
				if (errStream == null) {
					this.postErr(responseCode, "");
					conn.disconnect();
					return false;
				}
				InputStreamReader inputStreamReader = new InputStreamReader(errStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				StringBuilder sb = new StringBuilder();
				String readerLine = "";

				while ((readerLine = bufferedReader.readLine()) != null) {
					sb.append(readerLine);
				}

				this.postErr(responseCode, sb.toString());

				bufferedReader.close();
				inputStreamReader.close();
				errStream.close();
				conn.disconnect();

			}
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();

			this.postErr(8192, "ERR_CLIENT_PROTOCOL_EXCEPTION");
		} catch (IOException e2) {
			e2.printStackTrace();

			this.postErr(8193, "ERR_IO_EXCEPTION");
		} catch (ParseException e3) {
			e3.printStackTrace();

			this.postErr(8195, "ERR_PARSE_EXCEPTION");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return false;
	}

	/**
	 * Without a listener, as in gift mode, failures are only printed by the callers.
	 */
	private void postErr(int errCode, String msgDetail) {
		if (this.mImageLoaderListener != null)
			this.mImageLoaderListener.onImageLoaderError(this.mImageServiceListener, errCode, msgDetail);
	}
}
