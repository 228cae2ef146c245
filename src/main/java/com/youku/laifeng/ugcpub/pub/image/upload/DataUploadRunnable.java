/*
 * Uploads every item of a BeanUpload to the task's URL as multipart/form-data POST requests, one
 * request per item, on whatever thread runs it. run() walks the task's upload map and gives each
 * entry up to three attempts through uploadHttp or uploadHttps, as SettingConfig selects. Each
 * attempt builds the query string from the task's args, writes the body through writePart and its
 * bitmap or file writer, then parses the JSON reply. Status codes and progress are posted to a
 * Handler on the main looper, which calls the task's status listener and releases the task on a
 * terminal status. stop() clears the shared volatile isRunning flag, which the upload loops check,
 * so run ends with status 4 unless an entry had already used all three attempts.
 */
package com.youku.laifeng.ugcpub.pub.image.upload;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.utils.LFHttpUtils;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.ImageUtil2;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baselib.support.storagedata.SettingConfig;
import com.youku.laifeng.ugcpub.pub.image.bean.BeanUpload;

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
import java.util.Random;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUploadRunnable implements Runnable {

    /**
     * Runtime hook checked at the top of most methods: when AndroidInstantRuntime.support reports
     * a replacement for the method's id, the call goes to ipc$dispatch and the body below does not
     * run.
     */
    private static transient IpChange $ipChange;
	/**
	 * Multipart pieces: each boundary line is PREFIX + BOUNDARY + lineEnd, and the closing one
	 * adds PREFIX again before lineEnd.
	 */
	private String PREFIX = "--", lineEnd = "\r\n";
	private String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成 
	/**
	 * Sent both in the request Content-Type header, together with the boundary, and as the
	 * Content-Type of the file part.
	 */
	private String formDataType = "multipart/form-data";

	private BeanUpload task;
	/**
	 * Attempts used for the current entry; run resets it for each entry and gives up on the task
	 * once it reaches 3.
	 */
	private int retryCount;
	private String uuid;
	/**
	 * Written by stop() from another thread and read by run and the write loops, hence volatile;
	 * run sets it true and only stop() clears it, so it stays true after a completed run.
	 */
	private volatile boolean isRunning = false;

    /**
     * The id joins Utils.getRandomStr() and a random long with a hyphen and stays fixed for this
     * runnable, so getId returns the same value every time.
     */
    public DataUploadRunnable(BeanUpload task) {
        this.task = task;
        this.retryCount = 0;
        Random r = new Random();
        uuid = Utils.getRandomStr() + "-" + r.nextLong();
    }

    public String getId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27947")) {
            return (String) ipChange.ipc$dispatch("27947", new Object[]{this});
        }
        return uuid;
    }

    /**
     * Posts progress as what=2 with the float boxed in obj; values above 1.0 are dropped, so an
     * integer read from a reply is only posted when it is at most 1.
     */
    private void reportProgress(float progress) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27948")) {
            ipChange.ipc$dispatch("27948", new Object[]{this, new Float(progress)});
        } else if (progress <= 1.0f) {
            handler.sendMessage(handler.obtainMessage(2, progress));
        }
    }

	// 0: started, 1: finished, 2: progress, 3: failed, 4: interrupted
	private Handler handler = new Handler(Looper.getMainLooper()) {
        private static transient IpChange $ipChange;

        // Runs on the main thread because the Handler is built on the main Looper, so listeners
        // are called there whichever thread runs the upload.
        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "27896")) {
                ipChange.ipc$dispatch("27896", new Object[]{this, msg});
                return;
            }
            switch (msg.what) {
                case 0:
                    if (task.getStatusListener() != null) {
                        task.getStatusListener().onUploadStatus(msg.what, task);
                    }
                    return;
                // Terminal statuses: the listener is called first, then the task is released, so
                // listeners still see the task before release.
                case 1:
                case 3:
                case 4:
                    if (task.getStatusListener() != null) {
                        task.getStatusListener().onUploadStatus(msg.what, task);
                    }
                    task.release();
                    return;
                case 2:
                    // the progress listener is looked up but not notified here
                    if (task.getProgressListener() != null) {
                        float progress = (Float) msg.obj;
                        task.getProgressListener();
                    }
                    return;
                default:
                    return;
            }
        }
	};

    /**
     * Delivery is asynchronous: the listener runs later on the main thread, in the order the
     * statuses were posted.
     */
    private void sendStatus(int status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27976")) {
            ipChange.ipc$dispatch("27976", new Object[]{this, new Integer(status)});
            return;
        }
        handler.sendMessage(handler.obtainMessage(status));
    }

    /**
     * Only clears the flag; a request already in flight is not aborted, but the write loops and
     * run's loops stop writing at their next check.
     */
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27977")) {
            ipChange.ipc$dispatch("27977", new Object[]{this});
            return;
        }
        isRunning = false;
        LogUtil.d("DataUploadRunnable", "interupt");
    }

    public BeanUpload getBeanUpload() {
        return task;
    }

    public boolean isRunning() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27979")) {
            return ((Boolean) ipChange.ipc$dispatch("27979", new Object[]{this})).booleanValue();
        }
        return this.isRunning;
    }

	/**
	 * Uploads entries one at a time in the map's iteration order and posts status 0 first, then
	 * exactly one of 1, 3 or 4.
	 */
	@Override
	public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27981")) {
            ipChange.ipc$dispatch("27981", new Object[]{this});
            return;
        }
        isRunning = true;
        sendStatus(0);
        // Each key is the part name and each value is either a Bitmap or a file path String, as
        // writePart expects.
        Iterator iter = this.task.getUpData().entrySet().iterator();
        while (iter.hasNext() && this.isRunning) {
            retryCount = 0;
            Map.Entry entry = (Map.Entry) iter.next();
            // Up to three attempts; a success breaks out with retryCount below 3. Example: fail,
            // fail, succeed leaves retryCount at 2, so the entry counts as done.
            while (this.retryCount < 3 && this.isRunning) {
                // The protocol choice is read again on every attempt.
                if (SettingConfig.isHttp()) {
                    if (uploadHttp((String) entry.getKey(), entry.getValue())) {
                        break;
                    }
                } else if (uploadHttps((String) entry.getKey(), entry.getValue())) {
                    break;
                }
                retryCount++;
            }
            // The bitmap is recycled once its entry is done, so every attempt can still write it.
            if (entry.getValue() instanceof Bitmap) {
                ((Bitmap) entry.getValue()).recycle();
            }

            // Three failed attempts end the whole task with status 3; the remaining entries are
            // not uploaded.
            if (retryCount >= 3) {
                sendStatus(3);
                return;
            }

        }

        // isRunning is false here only if stop() was called, which also covers an entry cut short
        // before its attempts ran out.
        if (this.isRunning) {
            sendStatus(1);
        } else {
            sendStatus(4);
        }
	}

    /**
     * Makes one POST over a plain HttpURLConnection and returns true only when the reply is HTTP
     * 200 with response.code SUCCESS and the runnable was not stopped; each failure stores its
     * cause with task.setException and returns false so run can retry.
     */
    private boolean uploadHttp(String uploadFileName,
                               Object uploadModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27985")) {
            return ((Boolean) ipChange.ipc$dispatch("27985", new Object[]{this, uploadFileName, uploadModel})).booleanValue();
        }
        String urlStr = this.task.getUrl();
        String str = "";
        List<BasicNameValuePair> params = null;
        SortedMap<String, String> argsParams = null;

        BufferedReader ereader = null;
        HttpURLConnection con = null;
        try {
            // Query parameters are built only when the task has args; otherwise the task URL is
            // used as is.
            if (this.task.getArgs() != null) {
                argsParams = new TreeMap<String, String>();
                params = new ArrayList<BasicNameValuePair>();

                Set<?> set = this.task.getArgs().entrySet();

                for (Iterator<?> it = set.iterator(); it.hasNext(); ) {
                    Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();

                    // A null arg value is a placeholder filled with the current upload name, so
                    // one args map serves every entry.
                    if (entry.getValue() == null) {
                        params.add(new BasicNameValuePair((String) entry.getKey(), uploadFileName));
                        argsParams.put((String) entry.getKey(), uploadFileName);
                        str += ("&" + (String) entry.getKey() + "=" + URLEncoder.encode(uploadFileName, "UTF-8"));
                    } else {
                        params.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
                        argsParams.put((String) entry.getKey(), (String) entry.getValue());
                        str += ("&" + (String) entry.getKey() + "=" + URLEncoder.encode((String) entry.getValue(), "UTF-8"));
                    }
                }
                // Example: args a=1 and name=null for entry "p.jpg" give "&a=1&name=p.jpg" in the
                // map's order, and turning the first & into ? appends "?a=1&name=p.jpg" to the
                // URL.
                if (!TextUtils.isEmpty(str)) {
                    urlStr += str.replaceFirst("&", "?");
                }

            }

            URL url = new URL(urlStr);
            con = (HttpURLConnection) url.openConnection();
            // Two-minute connect limit, 120000 ms.
            con.setConnectTimeout(120000);

            con.setDoOutput(true); // 允许输出流
            con.setUseCaches(false); // 不允许使用缓存
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "keep-alive");
            con.setRequestProperty("Content-Type", formDataType + ";boundary=" + BOUNDARY);

            // Sends the shared HTTP client's cookie and a client-info header built for the current
            // user, or for "-1" when no user id is set.
            con.setRequestProperty("Cookie", LFHttpClient.getInstance().getBaseCookie());
            String userID = UserInfo.getInstance().getUserID();
            con.setRequestProperty("info", Utils.buildClientInfo(Utils.isNull(userID) ? "-1" : userID));
            con.connect();

            DataOutputStream dos = new DataOutputStream(con.getOutputStream());

            // The part name is the task's source name when one is set, otherwise the entry key.
            if (TextUtils.isEmpty(this.task.getSourceName())) {
                writePart(uploadFileName, uploadModel, dos);
            } else {
                writePart(this.task.getSourceName(), uploadModel, dos);
            }

            // Closes the form: writePart ends with the header of an "Upload" field, so this
            // supplies its value "Submit Query" followed by the final boundary --BOUNDARY--.
            dos.write(("Submit Query" + lineEnd + PREFIX + BOUNDARY + PREFIX + lineEnd).getBytes());
            dos.flush();

            // Reading the status sends the request; for codes 400 and above getInputStream throws,
            // so those end up in the IOException handler.
            int res = con.getResponseCode();
            InputStream input = con.getInputStream();
            InputStreamReader isr = new InputStreamReader(input);
            ereader = new BufferedReader(isr);
            // Only the first line of the reply is read and parsed, so the JSON must arrive on a
            // single line.
            String message = ereader.readLine();
            if (res == 200) {
                JSONObject json = new JSONObject(message);
                JSONObject resp = json.optJSONObject("response");
                String code = resp.optString("code");
                JSONObject object = resp.optJSONObject("data");

                if (code.equals("SUCCESS")) {
                    reportProgress(object.optInt("i"));
                    dos.close();
                    con.disconnect();
                    // Returning isRunning makes an upload that succeeded after stop() count as a
                    // failure, which also ends the retry loop because it checks the same flag.
                    return isRunning;
                }
                else {
                    // The server rejected the request: the reply's message field becomes the
                    // stored error.
                    String detail = resp.optString("message");
                    ServerException e = new ServerException("res : " + res + " detail :" + detail);
                    this.task.setException(e);
                }
            } else {
                // A non-200 status that did not throw; the raw first line of the body goes into
                // the stored error.
                dos.close();
                con.disconnect();
                ServerException e = new ServerException("res : " + res + " detail :" + message);
                this.task.setException(e);
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.task.setException(e);
        } catch (JSONException e) {
            e.printStackTrace();
            this.task.setException(e);
        } finally {
            // Runs on every path, so the connection is disconnected even after the early return.
            if (ereader != null) {
                try {
                    ereader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
        return false;
    }

    /**
     * Same request as uploadHttp, except that an https URL gets its HttpsURLConnection passed to
     * LFHttpUtils.supportHTTPS before the request is configured.
     */
    private boolean uploadHttps(String uploadFileName,
                                Object uploadModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28011")) {
            return ((Boolean) ipChange.ipc$dispatch("28011", new Object[]{this, uploadFileName, uploadModel})).booleanValue();
        }
        String urlStr = this.task.getUrl();
        String str = "";
        List<BasicNameValuePair> params = null;
        SortedMap<String, String> argsParams = null;

        BufferedReader ereader = null;
        HttpURLConnection con = null;

        try {
            if (this.task.getArgs() != null) {
                argsParams = new TreeMap<String, String>();
                params = new ArrayList<BasicNameValuePair>();

                Set<?> set = this.task.getArgs().entrySet();

                for (Iterator<?> it = set.iterator(); it.hasNext(); ) {
                    Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();

                    if (entry.getValue() == null) {
                        params.add(new BasicNameValuePair((String) entry.getKey(), uploadFileName));
                        argsParams.put((String) entry.getKey(), uploadFileName);
                        str += ("&" + (String) entry.getKey() + "=" + URLEncoder.encode(uploadFileName, "UTF-8"));
                    } else {
                        params.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
                        argsParams.put((String) entry.getKey(), (String) entry.getValue());
                        str += ("&" + (String) entry.getKey() + "=" + URLEncoder.encode((String) entry.getValue(), "UTF-8"));
                    }
                }
                if (!TextUtils.isEmpty(str)) {
                    urlStr += str.replaceFirst("&", "?");
                }

            }

            URL url = new URL(urlStr);
            // An http URL still works in this mode; it just skips the HTTPS setup.
            if (url.openConnection() instanceof HttpsURLConnection) {
                con = (HttpsURLConnection) url.openConnection();
                LFHttpUtils.supportHTTPS((HttpsURLConnection) con);
            } else {
                con = (HttpURLConnection) url.openConnection();
            }
            con.setConnectTimeout(120000);

            con.setDoOutput(true); // 允许输出流
            con.setUseCaches(false); // 不允许使用缓存
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "keep-alive");
            con.setRequestProperty("Content-Type", formDataType + ";boundary=" + BOUNDARY);

            con.setRequestProperty("Cookie", LFHttpClient.getInstance().getBaseCookie());
            String userID = UserInfo.getInstance().getUserID();
            con.setRequestProperty("info", Utils.buildClientInfo(Utils.isNull(userID) ? "-1" : userID));
            con.connect();

            DataOutputStream dos = new DataOutputStream(con.getOutputStream());

            if (TextUtils.isEmpty(this.task.getSourceName())) {
                writePart(uploadFileName, uploadModel, dos);
            } else {
                writePart(this.task.getSourceName(), uploadModel, dos);
            }

            dos.write(("Submit Query" + lineEnd + PREFIX + BOUNDARY + PREFIX + lineEnd).getBytes());
            dos.flush();

            int res = con.getResponseCode();
            InputStream input = con.getInputStream();
            InputStreamReader isr = new InputStreamReader(input);
            ereader = new BufferedReader(isr);
            String message = ereader.readLine();
            if (res == 200) {
                JSONObject json = new JSONObject(message);
                JSONObject resp = json.optJSONObject("response");
                String code = resp.optString("code");
                JSONObject object = resp.optJSONObject("data");

                if (code.equals("SUCCESS")) {
                    reportProgress(object.optInt("i"));
                    dos.close();
                    con.disconnect();
                    return isRunning;
                }
                else {
                    String detail = resp.optString("message");
                    ServerException e = new ServerException("res : " + res + " detail :" + detail);
                    this.task.setException(e);
                }
            } else {
                dos.close();
                con.disconnect();
                ServerException e = new ServerException("res : " + res + " detail :" + message);
                this.task.setException(e);
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.task.setException(e);
        } catch (JSONException e) {
            e.printStackTrace();
            this.task.setException(e);
        } finally {
            if (ereader != null) {
                try {
                    ereader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
        return false;
    }

    /**
     * Picks the body writer by the entry value's runtime type; a value that is neither Bitmap nor
     * String writes no part, leaving only the trailer the caller adds.
     */
    private void writePart(String uploadFileName, Object uploadModel, DataOutputStream dos) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28039")) {
            ipChange.ipc$dispatch("28039", new Object[]{this, uploadFileName, uploadModel, dos});
        } else if (uploadModel instanceof Bitmap) {
            writeBitmapPart(uploadFileName, (Bitmap) uploadModel, dos);
        } else if (uploadModel instanceof String) {
            writeFilePart(uploadFileName, (String) uploadModel, dos);
        }
    }

    /**
     * Writes the same part layout as writeFilePart, using the bytes from ImageUtil2.bitmapToBytes
     * as the file content.
     */
    private void writeBitmapPart(String uploadFileName, Bitmap bitmap, DataOutputStream dos) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28048")) {
            ipChange.ipc$dispatch("28048", new Object[]{this, uploadFileName, bitmap, dos});
            return;
        }
        // Two parts share the name: first a plain field whose value is the name itself, then the
        // file part with the name as its filename.
        dos.writeBytes(PREFIX + BOUNDARY + lineEnd + ("Content-Disposition: form-data; name=\"" + uploadFileName + "\"") + lineEnd + lineEnd);
        dos.writeBytes(uploadFileName + lineEnd + PREFIX + BOUNDARY + lineEnd + ("Content-Disposition: form-data; name=\"" + uploadFileName + "\"; filename=\"" + uploadFileName + "\"") + lineEnd + ("Content-Type: " + formDataType + lineEnd) + lineEnd);

        byte[] bfile = ImageUtil2.bitmapToBytes(bitmap);
        int bufferSize = 1024;
        int sent = 0;
        // Sends full 1024-byte chunks with progress after each. Example: 2500 bytes report
        // 1024/2500 = 0.41 and 2048/2500 = 0.82, then the 452-byte tail below reports 1.0.
        while (sent + bufferSize <= bfile.length) {
            if (!this.isRunning) {
                break;
            }
            dos.write(bfile, sent, bufferSize);
            sent += bufferSize;
            reportProgress(1.0f * sent / bfile.length);
        }
        // Remainder after the loop; after a stop it is everything not yet sent, written in one
        // call.
        int last = bfile.length - sent;
        if (last > 0) {
            dos.write(bfile, sent, last);
            sent += last;
            reportProgress(1.0f * sent / bfile.length);
        }

        // Ends the file data with CRLF and opens the "Upload" field whose value the caller writes.
        dos.writeBytes(lineEnd);
        dos.writeBytes(PREFIX + BOUNDARY + lineEnd + ("Content-Disposition: form-data; name=\"Upload\"" + lineEnd)
                + lineEnd);
    }

    /**
     * Streams the file at the given path into the file part in 1024-byte reads, and wraps any
     * failure, including a missing file, in IOException after printing it.
     */
    private void writeFilePart(String uploadFileName, String fileName, DataOutputStream dos) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28055")) {
            ipChange.ipc$dispatch("28055", new Object[]{this, uploadFileName, fileName, dos});
            return;
        }
        dos.writeBytes(PREFIX + BOUNDARY + lineEnd + ("Content-Disposition: form-data; name=\"" + uploadFileName + "\"") + lineEnd + lineEnd);
        dos.writeBytes(uploadFileName + lineEnd + PREFIX + BOUNDARY + lineEnd + ("Content-Disposition: form-data; name=\"" + uploadFileName + "\"; filename=\"" + uploadFileName + "\"") + lineEnd + ("Content-Type: " + formDataType + lineEnd) + lineEnd);

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fileName);
            int bufferSize = 1024;
            // available() serves as the file size for progress; an empty file never enters the
            // loop, so no division by zero happens.
            int total = fis.available();
            byte[] buffer = new byte[bufferSize];
            int length = -1;
            int sent = 0;
            while ((length = fis.read(buffer)) != -1) {
                // once stopped, the rest of the file is read but not sent
                if (!this.isRunning) {
                    continue;
                }
                dos.write(buffer, 0, length);
                // Full reads advance sent by 1024; a short read reports sent + length without
                // adding it. Example: a 2500-byte file reports 0.41, 0.82, then (2048 + 452) /
                // 2500 = 1.0.
                if (length >= bufferSize) {
                    sent += bufferSize;
                    reportProgress(1.0f * sent / total);
                } else {
                    reportProgress((1.0f * sent + length) / total);
                }
            }
            dos.writeBytes(lineEnd);
            dos.writeBytes(PREFIX + BOUNDARY + lineEnd
                    + ("Content-Disposition: form-data; name=\"Upload\"" + lineEnd) + lineEnd);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        } finally {
            // Closes the file on every path; a failure to close is only printed.
            if (fis != null)
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Carries the HTTP status and the server's detail text in its message; it is stored on the
     * task through setException and not thrown.
     */
    public static class ServerException extends Exception {
        public ServerException(String detailMessage) {
            super(detailMessage);
        }
    }

}
