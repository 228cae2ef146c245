/*
 * Collects the text fields and file parts of an HTTP request in two concurrent maps. putFile
 * passes the file's own name to putFileWithName. That method guesses an okhttp MediaType from the
 * name and hands it to putFileWithType, which wraps everything in a FileWrapper. A repeated key
 * replaces the earlier entry in either map.
 */
package com.youku.laifeng.libcuteroom.http;

import java.io.File;
import java.io.Serializable;
import java.net.URLConnection;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;

public class LFHttpParams {

    public ConcurrentHashMap<String, String> stringParams;//params
    public ConcurrentHashMap<String, FileWrapper> fileParams;//files

    private void initParams() {
        stringParams = new ConcurrentHashMap<>();
        fileParams = new ConcurrentHashMap<>();
    }

    public LFHttpParams() {
        initParams();
    }


    /**
     * add string params
     */
    public void putString(String key, String value) {
        // ConcurrentHashMap rejects null keys and values, so a null key or value is dropped
        // silently rather than stored.
        if (key != null && value != null) {
            stringParams.put(key, value);
        }
    }


    /**
     * add file params
     */
    public void putFile(String key, File file) {
        // The file must not be null, because its name is read here.
        putFileWithName(key, file, file.getName());
    }

    public void putFileWithName(String key, File file, String name) {
        putFileWithType(key, file, name, getContentType(name));
    }

    public void putFileWithType(String key, File file, String name, MediaType contentType) {
        if (key != null) {
            fileParams.put(key, new FileWrapper(file, name, contentType));
        }
    }

    private MediaType getContentType(String name) {
        // The type is guessed from the file-name extension. A name with no known extension gets
        // null from the map and falls back to application/octet-stream.
        String contentType = URLConnection.getFileNameMap().getContentTypeFor(name);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return MediaType.parse(contentType);
    }

    public static class FileWrapper implements Serializable {
        public File file;
        public String fileName;
        public long fileSize;
        public MediaType contentType;

        public FileWrapper(File file, String fileName, MediaType contentType) {
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
            // The size is read once, here. A file that is missing gives 0, and later changes to
            // the file are not seen.
            fileSize = file.length();//获取文件大小
        }

        public String getFileName() {
            // Falls back to a fixed name when none was given.
            return fileName != null ? fileName : "noFileName";
        }
    }

}
