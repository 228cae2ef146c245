package com.youku.laifeng.cms.utils;

import com.youku.arch.v2.core.IContext;

/**
 * Stand-in for the gallery ad SDK's page preparation (the banner's ad gallery): the ad SDK is not
 * here, so a page has nothing to prepare and the banner shows its own items.
 */
public class GalleryUtils {

    public static void prepare(IContext pageContext) {
    }
}
