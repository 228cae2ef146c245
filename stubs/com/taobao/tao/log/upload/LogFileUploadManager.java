// Stand-in for the TLog log file upload (com.taobao.tao.log.upload, not served): the lines of the TLog
// stand-in go to the Android log and are kept in no file, and there is no log server, so every upload
// answers with an error.
package com.taobao.tao.log.upload;

import android.content.Context;

import java.util.Map;

public class LogFileUploadManager {

    public LogFileUploadManager(Context context) {
    }

    public void uploadWithFilePrefix(String prefix, String appKey, Map<String, String> params,
            FileUploadListener listener) {
        if (listener != null) {
            listener.onError("UPLOAD", "NO_LOG_FILE", "no log files to upload under " + prefix);
        }
    }
}
