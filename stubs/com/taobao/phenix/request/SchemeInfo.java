// Stand-in for the Phenix image library (com.taobao.phenix, not served): turns a local path into a URI
// the loader reads; a drawable resource into its URI.
package com.taobao.phenix.request;

public class SchemeInfo {
    public static String wrapRes(int resId) {
        return "drawable://" + resId;
    }

    public static String wrapFile(String path) {
        if (path == null) {
            return null;
        }
        return path.startsWith("file://") ? path : "file://" + path;
    }
}
