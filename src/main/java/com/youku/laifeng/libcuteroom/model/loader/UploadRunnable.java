/*
 * Sends a multipart/form-data POST of a map of String and Bitmap values to one URL, optionally
 * signed with a token and secret, and reports the outcome to an OnUploadListener. run calls
 * upload, which builds the Authorization header and opens the connection. addImageContent then
 * writes the parts, after which upload appends a closing delimiter and reads and parses the reply.
 * On a 200 reply whose JSON code is SUCCESS, it first stores the returned img120 address in the
 * shared UserInfo and then notifies success. All work blocks the thread that calls run.
 */
package com.youku.laifeng.libcuteroom.model.loader;

import android.graphics.Bitmap;

import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.model.listener.OnUploadListener;
import com.youku.laifeng.baseutil.utils.SecurityMD5;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.ImageUtil2;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadRunnable<T> implements Runnable {
    private String PREFIX = "--";
    private String LINEND = "\r\n";
    /**
     * A fresh random boundary for each instance. The same value appears in the Content-Type header
     * and in every delimiter written to the body.
     */
    private String BOUNDARY = UUID.randomUUID().toString();
    private String MULTIPART_FROM_DATA = "multipart/form-data";

    private String mToken = null;
    private String SecretKey = null;
    private Map<String, T> Data = null;
    private String Url = null;
    private OnUploadListener mListener = null;

    public UploadRunnable(OnUploadListener l, String url, Map<String, T> data, String token, String key) {
        mListener = l;
        Data = data;
        Url = url;
        mToken = token;
        SecretKey = key;
    }

    @Override
    public void run() {
        upload();
    }

    /**
     * android上传文件到服务器
     */
    private void upload() {
        HttpURLConnection conn = null;
        DataOutputStream dataOutputStream = null;
        BufferedReader bufReader = null;
        try {
            String Authorization = "";

            // The header is always set, and stays an empty string when token or key is null. The
            // mac is the MD5 of ts, nonce and key joined together; for example, ts 1000, nonce ab
            // and key k give the MD5 of 1000abk.
            if (mToken != null && SecretKey != null) {
                String ts = String.valueOf(System.currentTimeMillis());
                String nonce = Utils.getRandomStr();
                Authorization = "MAC id=" + mToken + ",ts=" + ts + ",nonce=" + nonce + ",mac=" + SecurityMD5.ToMD5(ts + nonce + "" + SecretKey);
            }

            URL url = new URL(Url);
            conn = (HttpURLConnection) url.openConnection();
            // Both the connect wait and the read wait are capped at 30000 ms. A timeout surfaces
            // as an IOException and goes to onUploadError.
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            //设置允许输出
            conn.setDoOutput(true);
            conn.setDoInput(true);

            // 不允许使用缓存
            conn.setUseCaches(false);
            // 使用POST方式
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);
            conn.setRequestProperty("Authorization", Authorization);

            conn.connect();

            dataOutputStream = new DataOutputStream(
                    conn.getOutputStream());

            addImageContent(dataOutputStream);
            //请求结束标志
            byte[] end_data = ("Submit Query" + LINEND + PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
            // After the last part written by addImageContent, this appends the text Submit Query
            // and a CRLF, then the closing delimiter --boundary-- and a CRLF.
            dataOutputStream.write(end_data);
            dataOutputStream.flush();
            // 读取服务器返回
            int res = conn.getResponseCode();

            // Codes below 400 are read from the normal stream and all others from the error
            // stream. getErrorStream can return null; in that case an empty byte stream is read
            // and the body is empty.
            InputStream in = res < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                in = new ByteArrayInputStream(new byte[0]);
            }
            InputStreamReader isReader = new InputStreamReader(in);
            bufReader = new BufferedReader(isReader);
            StringBuilder body = new StringBuilder();
            String line = null;
            // Lines are joined without their line breaks, so a multi-line body arrives as one
            // string.
            while ((line = bufReader.readLine()) != null) {
                body.append(line);
            }
            line = body.toString();

            // Only status 200 is parsed as JSON. Any other status, including other 2xx codes,
            // reports the status number and the raw body text.
            if (res == 200) {
                JSONObject tmp = new JSONObject(line);
                JSONObject root = tmp.optJSONObject("response");
                String code = root.optString("code");
                String msg = root.optString("message");
                if (code.equals("SUCCESS")) {
                    JSONObject data = root.optJSONObject("data");
                    String faceUrl = data.optString("img120");
                    // The face address is written to the shared UserInfo before the listener hears
                    // of success, so a listener that reads UserInfo sees the new value.
                    UserInfo.getInstance().updateFaceUrl(faceUrl);

                    mListener.onUploadComplition(msg);
                } else {
                    mListener.onUploadError(code, msg);
                }
            } else {
                mListener.onUploadError(String.valueOf(res), line);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            mListener.onUploadError(e.getClass().getSimpleName(), e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            mListener.onUploadError(e.getClass().getSimpleName(), e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            mListener.onUploadError(e.getClass().getSimpleName(), e.getMessage());
        } finally {
            // The reader is closed before the output stream. An IOException while closing is only
            // printed, and disconnect still runs afterwards.
            try {
                if (bufReader != null) {
                    bufReader.close();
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
     * 添加一个数据集信息
     */
    private void addImageContent(final DataOutputStream output) {
        // The first pass writes, for every entry whatever its value type, a delimiter and a
        // name-only header followed by a blank line, with no body between these headers.
        // writeBytes keeps only the low eight bits of each char, so keys are written as one byte
        // per char.
        for (Map.Entry<String, T> entry : Data.entrySet()) {
            StringBuilder sb = new StringBuilder();
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINEND);
            sb.append("Content-Disposition: form-data; name=\""+entry.getKey()+"\"");
            sb.append(LINEND);
            sb.append(LINEND);
            try {
                output.writeBytes(sb.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The second pass writes only Bitmap and String values and skips any others. For a map
        // holding only key a with a Bitmap value, it writes a, CRLF, the delimiter, headers with
        // filename a, a blank line, the image bytes and a CRLF. It then writes a delimiter with a
        // header named Upload, because no entry follows. upload then adds Submit Query and the
        // closing delimiter.
        Iterator<?> it = Data.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, T> entry = (Map.Entry<String, T>) it.next();
            if (entry.getValue() instanceof Bitmap) {
                StringBuilder sb = new StringBuilder();
                Bitmap b = (Bitmap) entry.getValue();
                sb.append(entry.getKey());
                sb.append(LINEND);
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINEND);
                sb.append("Content-Disposition: form-data; " + "name=\"" + entry.getKey() + "\"; filename=\"" + entry.getKey() + "\"");
                sb.append(LINEND);
                sb.append("Content-Type: " + MULTIPART_FROM_DATA + LINEND);
                sb.append(LINEND);
                try {
                    output.writeBytes(sb.toString());
                    // 写入文件数据区
                    byte[] bp = ImageUtil2.bitmapToBytes(b);
                    output.write(bp, 0, bp.length);
                    //换行
                    output.writeBytes(LINEND);

                    //结束标记
                    sb = new StringBuilder();
                    sb.append(PREFIX);
                    sb.append(BOUNDARY);
                    sb.append(LINEND);
                    // hasNext looks at the next entry of any type, so the header named Upload is
                    // written only when this Bitmap or String entry is last in iteration order.
                    if (it.hasNext()) {
                        sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"");
                    } else {
                        sb.append("Content-Disposition: form-data; name=\"Upload\"");
                    }
                    sb.append(LINEND);
                    sb.append(LINEND);
                    output.writeBytes(sb.toString());
                } catch (IOException e) {
                    // A write failure here is only printed. The loop goes on, and upload still
                    // sends the closing part and reads the reply.
                    e.printStackTrace();
                }
            } else if (entry.getValue() instanceof String) {
                StringBuilder sb = new StringBuilder();
                sb.append(entry.getKey());
                sb.append(LINEND);
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINEND);
                sb.append("Content-Disposition: form-data; " + "name=\"" + entry.getKey() + "\"");
                sb.append(LINEND);
                sb.append("Content-Type: " + MULTIPART_FROM_DATA + LINEND);
                sb.append(LINEND);
                try {
                    output.writeBytes(sb.toString());
                    // 写入数据区
                    byte[] bp = ((String) entry.getValue()).getBytes();
                    output.write(bp, 0, bp.length);
                    //换行
                    output.writeBytes(LINEND);

                    //结束标记
                    sb = new StringBuilder();
                    sb.append(PREFIX);
                    sb.append(BOUNDARY);
                    sb.append(LINEND);
                    if (it.hasNext()) {
                        sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"");
                    } else {
                        sb.append("Content-Disposition: form-data; name=\"Upload\"");
                    }
                    sb.append(LINEND);
                    sb.append(LINEND);
                    output.writeBytes(sb.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
