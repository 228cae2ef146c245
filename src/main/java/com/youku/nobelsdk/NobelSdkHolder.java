package com.youku.nobelsdk;

import java.util.Map;

/**
 * Stand-in for the A/B experiment SDK holder, whose engine is not in the tree: no experiment is
 * running, so page and ut params pass through unchanged and no key hits a bucket.
 */
public class NobelSdkHolder {
    private static final NobelSdkHolder sInstance = new NobelSdkHolder();
    private final NobelSdk mSdk = new NobelSdk();

    public static NobelSdkHolder getInstance() {
        return sInstance;
    }

    public NobelSdk getSdk() {
        return mSdk;
    }

    public Map<String, String> buildPageProperties(Map<String, String> properties) {
        return properties;
    }

    public Map<String, String> addUtparam(Map<String, String> map) {
        return map;
    }

    /**
     * The experiment bucket of the key, or null when the key is in no experiment.
     */
    public String hitAB(String key) {
        return null;
    }
}
