package com.youku.laifeng.nodekits.image;

/**
 * Address of the blurred background picture of a voice room card. No blurring image address is
 * known in this build, so the picture's own address is loaded.
 */
public class BlurUtils {

    public static String blur(String url) {
        return url;
    }
}
