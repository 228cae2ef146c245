package com.youku.arch.util;

/**
 * The class loader of a page's bundle; pages are built into the app, so it is the app's.
 */
public class UrlUtil {

    public static ClassLoader getBundleClassLoader(String bundleLocation) {
        return UrlUtil.class.getClassLoader();
    }
}
