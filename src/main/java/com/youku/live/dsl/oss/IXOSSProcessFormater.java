/*
 * Maps an original image address to the address that is loaded.
 */
package com.youku.live.dsl.oss;

public interface IXOSSProcessFormater {
    String getUrlWithOriginUrl(String url);
}
