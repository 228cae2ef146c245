package com.youku.live.dsl.oss;

/**
 * Image addresses are loaded as given: no image processing parameters are added.
 */
public class IXOSSProcessFormaterImp implements IXOSSProcessFormater {
    @Override
    public String getUrlWithOriginUrl(String url) {
        return url;
    }
}
