// Stand-in for the Umeng share SDK (com.umeng.socialize, not served): an image to share, from a resource
// a URL or a file.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    private final int resId;
    private final String url;
    private final File file;
    private String targetUrl;

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = null;
        this.file = null;
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
        this.file = null;
    }

    public UMImage(Context context, File file) {
        this.resId = 0;
        this.url = null;
        this.file = file;
    }

    /** The page that the shared image links to. */
    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
