/*
 * Static native bindings that return the media library's format, codec, filter, protocol and build
 * configuration info as strings and play onto a given surface; the native library is loaded when
 * the class first initializes.
 */
package com.elrerix.mengine.ffmpeg;

import com.elrerix.mengine.utils.NativeLoad;

public class MAFFmpeg {

    static {
        NativeLoad.loadNativeLib();
    }

    public native static String avformatinfo();

    public native static String avcodecinfo();

    public native static String avfilterinfo();

    public native static String urlprotocolinfo();

    public native static String configurationinfo();

    public native static void play(Object surface);
}
