/*
 * Uploads each item of an UploadParams, a Bitmap or a file path, as its own multipart POST signed
 * with a MAC Authorization header. Progress and status go to a Handler on the main looper. run
 * walks the items in order and gives each up to three uploadField attempts. uploadField builds the
 * signed URL and connection, has writePart stream the body, then parses the JSON reply. The
 * volatile running flag is shared by all of them: interrupt clears it, which stops the item loop,
 * the retries and the chunk writes.
 */
package com.youku.laifeng.libcuteroom.model.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.youku.laifeng.libcuteroom.model.data.bean.UploadParams;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.libcuteroom.utils.HashUtils;
import com.youku.laifeng.baseutil.utils.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUploadRunnable implements Runnable {

	private String boundaryPrefix = "--";
	private String lineEnd = "\r\n";
	/**
	 * Random UUID set once per instance; every part delimiter and the Content-Type header of every
	 * request from this instance use it.
	 */
	private String boundary;
	/**
	 * Exposed only through getNonce; uploadField signs each request with its own fresh nonce, not
	 * this one.
	 */
	private String nonce;// 随机数
	private String contentType = "multipart/form-data";
	UploadParams uploadParams;

	private int retryCount = 0;
	/**
	 * Volatile because interrupt is called from other threads while run and the write loops keep
	 * checking it.
	 */
	private volatile boolean running = false;
	/**
	 * Bound to the main looper, so status and progress messages are delivered on the UI thread
	 * whatever thread executes run.
	 */
	private Handler handler = new UploadHandler(this, Looper.getMainLooper());

	public DataUploadRunnable(UploadParams uploadParams) {
		boundary = UUID.randomUUID().toString();
		this.uploadParams = uploadParams;
		this.retryCount = 0;

		Random r = new Random();
		// The nonce is DensityUtils.randomNonce, a dash and a random long, which may be negative.
		nonce = DensityUtils.randomNonce() + "-"
				+ r.nextLong();
	}

	public String getNonce() {
		return this.nonce;
	}

	/**
	 * Posts message 2 with the fraction as a Float; values above 1 are dropped, so 0.5 and 1.0
	 * reach the handler but 1.5 does not.
	 */
	private void notifyProgress(float i) {
		if (i <= 1) {
			handler.sendMessage(handler.obtainMessage(2, i));
		}
	}

	/**
	 * The status becomes the message's what value; run sends 0 on start, 1 when every item
	 * finished while running, 3 after an item failed three attempts and 4 when interrupted.
	 */
	private void sendStatus(int status) {
		handler.sendMessage(handler.obtainMessage(status));
	}

	/**
	 * Only clears the flag; a request already in progress is not aborted, and the loops stop at
	 * their next check of running.
	 */
	public void interrupt() {
		this.running = false;
		Logger.d("DataUploadRunnable", "interupt");
	}

	public boolean isRunning() {
		return this.running;
	}

	@Override
	public void run() {
		this.running =true;
		sendStatus(0);

		Set<Map.Entry<String, Object>> boundary_item = uploadParams.getUploadItems().entrySet();

		for (Iterator<Entry<String, Object>> iterator = boundary_item.iterator(); iterator.hasNext()
				&& this.running;) {

			retryCount = 0;
			Entry<String, Object> item = iterator.next();

			// Up to three attempts per item: three failures take retryCount from 0 to 3 and end
			// the loop, while a success or a cleared flag ends it early.
			while (retryCount < 3 && this.running && !uploadField(item.getKey(), item.getValue())) {
				retryCount++;

			}
			// The bitmap is recycled once its item is done, so every attempt can still write it.
			if (item.getValue() instanceof Bitmap) {
				((Bitmap) item.getValue()).recycle();
			}

			// Only a third failure reaches 3; the remaining items are not uploaded and neither
			// status 1 nor 4 follows.
			if(retryCount >= 3) {
				sendStatus(3);
				return;
			}

		}

		if(this.running) {
			sendStatus(1);
		} else {
			sendStatus(4);
		}

	}


	/**
	 * Sends one item and returns true only when the server answered 200 with code SUCCESS and
	 * running is still set; each failure is passed to uploadParams.onError first.
	 */
	private boolean uploadField(String key, Object value) {
		String url = uploadParams.getUrl();
		HttpURLConnection conn = null;
		try {
			String macToken = "";
			String bodyData = "";
			if (uploadParams.getParams() != null) {
				SortedMap<String, String> payload = new TreeMap<String, String>();

				List<NameValuePair> fomparam = new ArrayList<NameValuePair>();
				String getAuth = "";
				for (Iterator<Map.Entry<String, String>> params = uploadParams.getParams().entrySet().iterator(); params.hasNext();) {
					Map.Entry<String, String> item = params.next();
					// A null value stands for the current item's key: with params {a=null, b=x}
					// and key img the query carries a=img and b=x.
					if (item.getValue() == null) {
						fomparam.add(new BasicNameValuePair(item.getKey(), key));
						payload.put(item.getKey(), key);
						// Values are URL-encoded for the query but keys are not; payload keeps the
						// unencoded values for the signature.
						getAuth += "&" + item.getKey() + "=" + URLEncoder.encode(key,"UTF-8");
					} else {
						fomparam.add(new BasicNameValuePair(item.getKey(), item.getValue()));
						payload.put(item.getKey(), item.getValue());
						getAuth += "&" + item.getKey() + "=" + URLEncoder.encode(item.getValue(),"UTF-8");
					}

				}

				if (!TextUtils.isEmpty(getAuth)) {
					// Turns only the leading & into ?, so &a=img&b=x is appended as ?a=img&b=x.
					url += getAuth.replaceFirst("&", "?");
				}

				// payload is a TreeMap, so the signed text lists params in key order whatever
				// order the query string uses.
				bodyData = DensityUtils.joinParams(payload);
			} else {
				bodyData = "";
			}

			if (uploadParams.getToken() != null && uploadParams.getMacKey() != null) {
				String ts = String.valueOf(System.currentTimeMillis());
				// Fresh timestamp and nonce per attempt; this local shadows the field nonce.
				String nonce = DensityUtils.randomNonce();

				// The signature covers timestamp, nonce, sorted params and MAC key, concatenated
				// in that order.
				String mac_base64 = HashUtils.sign(ts + nonce + bodyData + uploadParams.getMacKey());

				macToken = "MAC id=" + uploadParams.getToken()
						+ ",ts=" + ts + ",nonce=" + nonce + ",mac=" + mac_base64;
			} else {
				// Without token or key nothing is sent; run then retries, so onError fires three
				// times and status 3 follows.
				Exception e = new ServerException("Token OR Key : Authorization Exception");
				uploadParams.onError(e);
				return false;
			}


			URL uploadUrl = new URL(url);
			conn = (HttpURLConnection) uploadUrl.openConnection();
			conn.setConnectTimeout(120 * 1000);
			conn.setDoOutput(true);// 允许输出
			conn.setUseCaches(false);// 不允许使用缓存
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Content-Type", contentType
					+ ";boundary=" + boundary);
			conn.setRequestProperty("Authorization", macToken);
			conn.connect();

			DataOutputStream ds = new DataOutputStream(conn.getOutputStream());

			if (TextUtils.isEmpty(uploadParams.getUploadName())) {
				writePart(key, value, ds);
			} else {
				writePart(uploadParams.getUploadName(), value, ds);
			}

			// writePart ends by opening an Upload field, so this text is that field's value,
			// followed by the closing delimiter with the trailing dashes.
			ds.write(("Submit Query" + lineEnd + boundaryPrefix + boundary + boundaryPrefix + lineEnd).getBytes());

			ds.flush();
			int res = conn.getResponseCode();// 读取相应内容，判断是否上传成功
			// HttpURLConnection throws from getInputStream for statuses of 400 and up, so those
			// replies end in the IOException branch.
			InputStream input = conn.getInputStream();
			InputStreamReader i_input = new InputStreamReader(input);
			BufferedReader buffer = new BufferedReader(i_input);
			String payload = buffer.readLine();
			if (res == 200) {
				JSONObject jo1 = new JSONObject(payload);
				JSONObject json = jo1.optJSONObject("response");
				String code = json.optString("code");
				JSONObject data = json.optJSONObject("data");
				if (code.equals("SUCCESS")) {
					// data.i becomes the progress value, and notifyProgress forwards it only when
					// it is at most 1.
					notifyProgress(Float
							.valueOf(data.optInt("i")));
					buffer.close();
					ds.close();
					conn.disconnect();
					// If running was cleared during the request this success returns false, which
					// also stops the retry loop in run.
					return this.running;

				} else {
					ds.close();
					buffer.close();
					conn.disconnect();
					Exception e = new ServerException("res : " + res + " detail :" + json.optString("message"));
					uploadParams.onError(e);
					return false;
				}
			} else {
				// Other non-200 replies report the first body line and fall through to return
				// false.
				ds.close();
				buffer.close();
				conn.disconnect();
				Exception e = new ServerException("res : " + res + " detail :" + payload);
				uploadParams.onError(e);
			}
		} catch (IOException e) {
			e.printStackTrace();
			uploadParams.onError(e);
		} catch (JSONException e) {
			e.printStackTrace();
			uploadParams.onError(e);
		} finally {
			// Runs on every path, including the early returns inside the try.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return false;

	}


	private void writePart(String key, Object value, DataOutputStream ds)
			throws IOException {
		// Bitmaps go through DensityUtils.bitmapToBytes and Strings are read as file paths; any
		// other value writes no part, leaving only uploadField's trailing text.
		if (value instanceof Bitmap) {
			writeBitmapPart(key, (Bitmap)value, ds);
		} else if (value instanceof String) {
			writeFilePart(key, (String) value, ds);
		}
	}

	/**
	 * Writes a field named key whose value is key itself, then a file part with name and filename
	 * key, its bytes, and the header of the closing Upload field.
	 */
	private void writeBitmapPart(String key, Bitmap bitmap, DataOutputStream ds)
			throws IOException {
		ds.writeBytes(boundaryPrefix+boundary + lineEnd);
		ds.writeBytes("Content-Disposition: form-data; name=\"" + key + "\""
						+ lineEnd + lineEnd);
		ds.writeBytes(key + lineEnd + boundaryPrefix+boundary + lineEnd);
		ds.writeBytes("Content-Disposition: form-data; name=\"" + key
				+ "\"; filename=\"" + key + "\"" + lineEnd);
		ds.writeBytes("Content-Type: " + contentType + lineEnd);
		ds.writeBytes(lineEnd);

		byte[] buf = DensityUtils.bitmapToBytes(bitmap);
		int currentLen = 0;
		int chunkSize = 1024;
		int length = buf.length;

		// Whole 1024-byte chunks with progress after each: 2500 bytes give writes ending at 1024
		// and 2048 (0.41, 0.82), leaving 452.
		while (currentLen + chunkSize <= length && this.running) {
			ds.write(buf, currentLen, chunkSize);
			currentLen+=chunkSize;
			notifyProgress((float)currentLen / length);
		}
		// The remainder write sends everything left in one call; after an interrupt that can be
		// most of the bitmap.
		int yuFen = length - currentLen;
		if (yuFen > 0) {
			ds.write(buf, currentLen, yuFen);
			notifyProgress((float)(currentLen+yuFen) / length);
		}

		ds.writeBytes(lineEnd);

		//结尾
		ds.writeBytes(boundaryPrefix + boundary + lineEnd
				+ "Content-Disposition: form-data; name=\"Upload\"" + lineEnd
				+ lineEnd);
	}

	/**
	 * Same part layout as writeBitmapPart, but the bytes come from the file at valuePath, read
	 * 1024 at a time.
	 */
	private void writeFilePart(String key, String valuePath, DataOutputStream ds)
			throws IOException {

		ds.writeBytes(boundaryPrefix+boundary + lineEnd);
		ds.writeBytes("Content-Disposition: form-data; name=\"" + key + "\""
				+ lineEnd + lineEnd);
		ds.writeBytes(key + lineEnd + boundaryPrefix+boundary + lineEnd);
		ds.writeBytes("Content-Disposition: form-data; name=\"" + key
				+ "\"; filename=\"" + key + "\"" + lineEnd);
		ds.writeBytes("Content-Type: " + contentType + lineEnd);
		ds.writeBytes(lineEnd);

		String filePath = valuePath;
		FileInputStream fStream = new FileInputStream(filePath);
		try {
			// available gives the byte count used as the progress denominator; an empty file
			// returns -1 at once, so no division happens.
			int byteAvailable = fStream.available();
			int byteReadActually = 0;
			int byteBufferLen = 1024;

			byte[] buffer = new byte[byteBufferLen];
			int i = 0;
			while ((byteReadActually = fStream.read(buffer)) != -1) {
				// Once running is false the loop still reads to the end of the file but writes and
				// reports nothing.
				if (this.running) {
					ds.write(buffer, 0, byteReadActually);
					// Full reads are counted in i and a short read adds its length: 2500 bytes
					// report 0.41, 0.82, then (452 + 2048) / 2500 = 1.0.
					if (byteReadActually >= byteBufferLen) {
						i++;
						notifyProgress(	 (float)i * byteBufferLen / byteAvailable);
					} else {
						notifyProgress(  ((float)byteReadActually + (float)i * byteBufferLen) / byteAvailable);
					}
				}
			}
		} finally {
			fStream.close();
		}

		ds.writeBytes(lineEnd);

		//结尾
		ds.writeBytes(boundaryPrefix + boundary + lineEnd
				+ "Content-Disposition: form-data; name=\"Upload\"" + lineEnd
				+ lineEnd);
	}	


	/**
	 * Carries the authorization and server-reply failures that uploadField passes to
	 * uploadParams.onError.
	 */
	public class ServerException extends Exception {
		public ServerException(String str) {
			super(str);
		}

	}



}
