/*
 * Holds a page URL in a public field, also readable through getUrl.
 */
package com.garbeto.weex.module;

public class WeexPageData {
    public String url;

    public String getUrl() {
        return url;
    }
}
