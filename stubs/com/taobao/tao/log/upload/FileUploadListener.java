// Stand-in for the TLog log file upload (com.taobao.tao.log.upload, not served): the answer of an upload.
package com.taobao.tao.log.upload;

public interface FileUploadListener {
    void onError(String errorType, String errorCode, String errorMsg);

    void onSucessed(String originalFilePath, String urlLocation);
}
