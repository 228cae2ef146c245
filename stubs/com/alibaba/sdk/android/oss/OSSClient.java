// Stand-in for the Alibaba Cloud OSS Android SDK (com.alibaba.sdk.android.oss, not served here): the members the video upload calls.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the Alibaba Cloud OSS SDK client. An upload is one HTTP PUT of the file to
 * endpoint/bucket/objectKey (a plain "host:port" endpoint gets http://), carrying the security
 * token as a header, on a worker thread; progress and the result go to the request's callbacks.
 * The resumable checkpoints of the real SDK are not kept.
 */
public class OSSClient implements OSS {
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration conf;

    /**
     * The context is ignored, and only the two timeouts of the configuration are used: its retry
     * count and concurrent request limit are never applied, whereas the real client retries failed
     * requests.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        this.conf = conf == null ? new ClientConfiguration() : conf;
    }

    @Override
    public OSSAsyncTask<ResumableUploadResult> asyncResumableUpload(final ResumableUploadRequest request,
            final OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> callback) {
        final OSSAsyncTask<ResumableUploadResult> task = new OSSAsyncTask<>();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ResumableUploadResult result = put(request, task);
                    task.setResult(result);
                    if (callback != null) {
                        callback.onSuccess(request, result);
                    }
                } catch (ServiceException e) {
                    if (callback != null) {
                        callback.onFailure(request, null, e);
                    }
                } catch (IOException | RuntimeException e) {
                    if (callback != null) {
                        callback.onFailure(request, new ClientException(task.isCanceled() ? "canceled" : e.getMessage(), e), null);
                    }
                }
            }
        }, "oss-upload");
        task.setThread(thread);
        thread.start();
        return task;
    }

    private ResumableUploadResult put(ResumableUploadRequest request, OSSAsyncTask<?> task) throws IOException, ServiceException {
        String base = endpoint.startsWith("http://") || endpoint.startsWith("https://") ? endpoint : "http://" + endpoint;
        URL url = new URL(base + "/" + request.getBucketName() + "/" + request.getObjectKey());
        File file = new File(request.getUploadFilePath());
        long total = file.length();
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setConnectTimeout(conf.getConnectionTimeout());
        con.setReadTimeout(conf.getSocketTimeout());
        con.setDoOutput(true);
        con.setRequestMethod("PUT");
        con.setFixedLengthStreamingMode(total);
        // Only the security token travels with the request; the real SDK also signs every request
        // with the access key id and secret in an Authorization header, which this stub never
        // sends.
        if (credentialProvider != null && credentialProvider.getSecurityToken() != null) {
            con.setRequestProperty("x-oss-security-token", credentialProvider.getSecurityToken());
        }
        InputStream in = new FileInputStream(file);
        OutputStream out = con.getOutputStream();
        try {
            byte[] buffer = new byte[8192];
            long sent = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (task.isCanceled()) {
                    throw new IOException("canceled");
                }
                out.write(buffer, 0, n);
                sent += n;
                if (request.getProgressCallback() != null) {
                    request.getProgressCallback().onProgress(request, sent, total);
                }
            }
        } finally {
            in.close();
            out.close();
        }
        int code = con.getResponseCode();
        String requestId = con.getHeaderField("x-oss-request-id");
        if (code / 100 != 2) {
            throw new ServiceException(code, con.getResponseMessage(), String.valueOf(code), requestId, url.getHost(), con.getResponseMessage());
        }
        con.disconnect();
        return new ResumableUploadResult(code, requestId, null);
    }
}
