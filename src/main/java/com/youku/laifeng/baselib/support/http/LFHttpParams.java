package com.youku.laifeng.baselib.support.http;

import java.io.File;
import java.io.Serializable;
import java.net.URLConnection;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;

/**
 * The fields of a form or multipart request: text fields and files, each file with its name and
 * type (guessed from the name).
 */
public class LFHttpParams {

    public final ConcurrentHashMap<String, String> urlParamsMap = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, FileWrapper> fileParamsMap = new ConcurrentHashMap<>();

    /** A text field; a null key or value is left out. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParamsMap.put(key, value);
        }
    }

    /** A file field under the file's own name. */
    public void put(String key, File file) {
        if (key != null && file != null) {
            fileParamsMap.put(key, new FileWrapper(file, file.getName(), contentTypeOf(file.getName())));
        }
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putFile(String key, File file) {
        put(key, file);
    }

    private static MediaType contentTypeOf(String name) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(name);
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }

    public static class FileWrapper implements Serializable {
        public File file;
        public String fileName;
        public transient MediaType contentType;

        public FileWrapper(File file, String fileName, MediaType contentType) {
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }
}
