package com.youku.laifeng.laifenginterface.nav;

public class GarbetoNavUri extends HostNavUri {

    private static final String HOST = "garbeto";

    public interface Schemed {

        GarbetoNavUri host(String host);
    }

    /**
     * Two-step factory: the returned Schemed object holds the new instance, so host must be called
     * to get a GarbetoNavUri with both scheme and authority set.
     */
    public static Schemed scheme(final String scheme) {
        final GarbetoNavUri navUri = new GarbetoNavUri();
        navUri.mBuilder.scheme(scheme);
        return new Schemed() {
            @Override
            public GarbetoNavUri host(String host) {
                navUri.mBuilder.authority(host);
                return navUri;
            }
        };
    }

    /**
     * Scheme will be "http"
     */
    public static GarbetoNavUri host(String host) {
        GarbetoNavUri uri = new GarbetoNavUri();
        uri.mBuilder.scheme("http").authority(host);
        return uri;
    }

    public static GarbetoNavUri page(String page) {
        GarbetoNavUri uri = new GarbetoNavUri();
        uri.mBuilder.scheme(GarbetoNavUri.HOST).authority(page);
        return uri;
    }

    public static GarbetoNavUri page(String page, String path) {
        GarbetoNavUri uri = new GarbetoNavUri();
        if (path != null && !path.startsWith("/")) {
            path = "/" + path;
        }
        uri.mBuilder.scheme(GarbetoNavUri.HOST).authority(page).path(path);
        return uri;
    }

    public GarbetoNavUri path(String path) {
        if (path != null && !path.startsWith("/")) {
            path = "/" + path;
        }
        mBuilder.path(path);
        return this;
    }

    public GarbetoNavUri segment(String segment) {
        // The segment is appended as already encoded, so the caller must escape reserved
        // characters.
        mBuilder.appendEncodedPath(segment);
        return this;
    }

    public GarbetoNavUri segment(long segment) {
        mBuilder.appendEncodedPath(String.valueOf(segment));
        return this;
    }

    public GarbetoNavUri segment(int segment) {
        mBuilder.appendEncodedPath(String.valueOf(segment));
        return this;
    }

    public GarbetoNavUri param(String key, String value) {
        // Uri.Builder encodes the value; repeating a key appends another pair instead of replacing
        // the first.
        mBuilder.appendQueryParameter(key, value);
        return this;
    }

    public GarbetoNavUri param(String key, long value) {
        mBuilder.appendQueryParameter(key, String.valueOf(value));
        return this;
    }

    public GarbetoNavUri param(String key, int value) {
        mBuilder.appendQueryParameter(key, String.valueOf(value));
        return this;
    }

    public GarbetoNavUri fragment(String fragment) {
        mBuilder.fragment(fragment);
        return this;
    }


}
