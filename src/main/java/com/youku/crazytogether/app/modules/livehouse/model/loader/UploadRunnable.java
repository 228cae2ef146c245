/*
 * Sends a map of form fields and bitmaps to a URL as one multipart POST and reports the result to
 * an OnUploadListener. run() builds an optional MAC Authorization header and opens the connection.
 * It then has addImageContent write the parts, and writes a closing part and the end boundary. The
 * reply body is read whole, and on HTTP 200 with a "response.code" of "SUCCESS" the returned
 * img120 URL is stored on the UserInfo singleton before the listener is told of success. Every
 * other result, including caught exceptions, goes to onUploadError on whatever thread runs this
 * Runnable.
 */
package com.youku.crazytogether.app.modules.livehouse.model.loader;

import android.graphics.Bitmap;

import com.youku.crazytogether.app.modules.livehouse.model.listener.OnUploadListener;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FileSteamUtils;
import com.youku.laifeng.baseutil.utils.SecurityMD5;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @param <T> 上传提交数据的类型
 */
public class UploadRunnable<T> implements Runnable {
	private String PREFIX = "--";
	private String LINEND = "\r\n";
	/**
	 * A new random UUID for each instance, so each upload uses its own boundary string in both the
	 * Content-Type header and the body.
	 */
	private String BOUNDARY = UUID.randomUUID().toString();
	private String MULTIPART_FROM_DATA = "multipart/form-data";

	private String mToken=null;
	private String SecretKey=null;
	
	private Map<String, T> Data=null;
	private String Url=null;
	private OnUploadListener mListener = null;

	/**
	 * 上传构造函数
	 * @param l  加载监听器
	 * @param url 图片上传地址
	 * @param data 上传的数据
	 * @param mtoken token id
	 * @param key Secret key
	 */
	public UploadRunnable(OnUploadListener l, String url,
			Map<String, T> data,String mtoken,String key) {
		this.mListener = l;
		this.Data = data;
		this.Url = url;
		this.mToken=mtoken;
		this.SecretKey=key;
	}

	@Override
	public void run() {

		// Stays empty unless both token and secret were given; in that case an empty Authorization
		// header is still sent.
		String Authorization="";
		
		//Add mac auth key
		if(mToken!=null&&SecretKey!=null)
		{
			long time=System.currentTimeMillis();
			String ts=String.valueOf(time);
			
			String nonce=Utils.getRandomStr();
			// The MAC input is the millisecond timestamp, the nonce and the secret joined with no
			// separators.
			String MAC_str=ts+nonce+""+SecretKey;
			String mac=SecurityMD5.ToMD5(MAC_str);
			
			// Only the MD5 digest is sent, together with the same ts and nonce, so the receiver
			// can rebuild the input from its copy of the secret.
			Authorization="MAC id="+mToken+",ts="+ts+",nonce="+nonce+",mac="+mac;
		}
		 
		InputStreamReader reader = null;
		BufferedReader bufferedReader = null;
		InputStream inputStream = null;
		HttpURLConnection conn = null;
		DataOutputStream dataOutputStream = null;
		try {
			URL uri = new URL(Url);
			conn = (HttpURLConnection) uri.openConnection();
			conn.setConnectTimeout(30000);  //设置超时时间
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);  //允许输出流
			conn.setDoInput(true);   //允许输入流
			conn.setUseCaches(false);  //不允许使用缓存
			conn.setRequestMethod("POST");  //请求方式

			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";" +
					"boundary=" + BOUNDARY);

			//设置Mac Token
			conn.setRequestProperty("Authorization", Authorization);
			// All request headers must be set before connect(), since HttpURLConnection rejects
			// setRequestProperty once connected.
			conn.connect();

			dataOutputStream = new DataOutputStream(
					conn.getOutputStream());
			// Write errors inside addImageContent are caught and printed there, so the request
			// still goes on to the end boundary if a part was cut short.
			addImageContent(dataOutputStream);

			// 请求结束标志
			byte[] end_data = ("Submit Query"+LINEND+PREFIX+BOUNDARY+PREFIX+LINEND).getBytes(Charset.
					forName("UTF-8"));   //utf-8编码
			dataOutputStream.write(end_data);
			dataOutputStream.flush();

			//获取服务器响应数据
			int res = conn.getResponseCode();
			//获取返回输入流
			inputStream = res < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream();
			if (inputStream == null) {
				inputStream = new ByteArrayInputStream(new byte[0]);
			}
			reader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(reader);
			StringBuilder sb = new StringBuilder();

			String line;
			while ((line = bufferedReader.readLine()) != null) {
				// readLine drops line breaks, so a reply spread over several lines is joined into
				// one string before JSON parsing.
				sb.append(line);
			}

			// res == 200 请求成功
			if (res == 200) {
				JSONObject jsonObject = new JSONObject(sb.toString());
				JSONObject responseObject = jsonObject.optJSONObject("response");
				String code = responseObject.optString("code");
				if (code.equals("SUCCESS")) {
					JSONObject dataObject = responseObject.optJSONObject("data");
					String img120 = dataObject.optString("img120");
					UserInfo.getInstance().updateFaceUrl(img120);
					mListener.onUploadComplition(responseObject.optString("message"));
				} else {
					mListener.onUploadError(code, responseObject.optString("message"));
				}
			} else {
				// Any status other than 200, including other 2xx codes, passes the status number
				// as the code and the raw body as the message.
				mListener.onUploadError(String.valueOf(res), sb.toString());
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// For caught exceptions the listener gets the exception's simple class name as the
			// error code.
			mListener.onUploadError(e.getClass().getSimpleName(), e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			mListener.onUploadError(e.getClass().getSimpleName(), e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
			mListener.onUploadError(e.getClass().getSimpleName(), e.getMessage());
		}finally {
			// Each close is guarded for null because an earlier step may have failed before that
			// stream existed. disconnect still runs if a close throws.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (reader != null) {
					reader.close();
				}
				if (bufferedReader != null) {
					bufferedReader.close();
				}
				if (dataOutputStream != null) {
					dataOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Writes the body in two passes over Data. The first pass opens an empty form-data part for
	 * every key, whatever its value type. The second pass handles Bitmap and String values. For
	 * each one it writes the key text, which lands in the part opened just before. Next it writes
	 * a new part named after the key that holds the value's bytes. Last, it opens one more part,
	 * named after the key or "Upload" when no entry follows, for the next write to fill.
	 */
	private void addImageContent(DataOutputStream dataOutputStream){
		StringBuilder sb = null;
		/* 第一步，构造Post Data */
		for(Map.Entry<String, T> entry : Data.entrySet()) {
			sb = new StringBuilder();
			sb.append(PREFIX);
			sb.append(BOUNDARY);
			sb.append(LINEND);
			sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"");
			sb.append(LINEND);
			sb.append(LINEND);
			try {
				dataOutputStream.writeBytes(sb.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/* 第二步，依次 上传数据 */
		Iterator<Map.Entry<String, T>> iter = Data.entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry<String, T> entry = iter.next();
			// Entries that are neither Bitmap nor String are skipped here, although the first pass
			// already wrote a part for them.
			if(entry.getValue() instanceof Bitmap) {
				// 处理bitmap数据
				sb  = new StringBuilder();
				Bitmap bitmap = (Bitmap)entry.getValue();
				sb.append(entry.getKey());
				sb.append(LINEND);
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINEND);
				sb.append("Content-Disposition: form-data; " +
						"name=\"" + entry.getKey() +
						"\"; filename=\"" +
						entry.getKey() + "\"");
				sb.append(LINEND);
				sb.append("Content-Type: " +
						MULTIPART_FROM_DATA + LINEND);
				sb.append(LINEND);
				try {
					dataOutputStream.writeBytes(sb.toString());
					// FileSteamUtils turns the bitmap into bytes. The part's filename repeats the
					// key.
					byte[] bp = FileSteamUtils.convertBitmap2Bytes(bitmap);
					dataOutputStream.write(bp,0,bp.length);
					dataOutputStream.writeBytes(LINEND);
					sb = new StringBuilder();
					sb.append(PREFIX);
					sb.append(BOUNDARY);
					sb.append(LINEND);
					if (iter.hasNext()) {
						sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"");
					} else {
						sb.append("Content-Disposition: form-data; name=\"Upload\"");
					}
					sb.append(LINEND);
					sb.append(LINEND);
					dataOutputStream.writeBytes(sb.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (entry.getValue() instanceof String) {
				sb  = new StringBuilder();
				sb.append(entry.getKey());
				sb.append(LINEND);
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINEND);
				sb.append("Content-Disposition: form-data; " +
						"name=\"" + entry.getKey() +
						"\"");
				sb.append(LINEND);
				sb.append("Content-Type: " +
						MULTIPART_FROM_DATA + LINEND);
				sb.append(LINEND);
				try {
					dataOutputStream.writeBytes(sb.toString());
					// String values are encoded with the platform default charset, which is UTF-8
					// on Android.
					byte[] bp = ((String) entry.getValue()).getBytes();
					dataOutputStream.write(bp,0,bp.length);
					dataOutputStream.writeBytes(LINEND);
					sb = new StringBuilder();
					sb.append(PREFIX);
					sb.append(BOUNDARY);
					sb.append(LINEND);
					if (iter.hasNext()) {
						sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"");
					} else {
						sb.append("Content-Disposition: form-data; name=\"Upload\"");
					}
					sb.append(LINEND);
					sb.append(LINEND);
					dataOutputStream.writeBytes(sb.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
