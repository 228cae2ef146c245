/*
 * Lazily created process-wide singleton, with no state or behavior beyond getInstance.
 */
package com.youku.laifeng.libcuteroom.model.loader;

public class SearchLoaderProxy {
    private static SearchLoaderProxy instance = null;

    private SearchLoaderProxy() {

    }

    public static SearchLoaderProxy getInstance() {
        if (instance == null) {
            synchronized (SearchLoaderProxy.class) {
                // The check is repeated under the class lock so a thread that waited on it does
                // not create a second instance.
                if (instance == null) {
                    instance = new SearchLoaderProxy();
                }
            }
        }
        return instance;
    }
}
