// Stand-in for the Umeng share SDK (com.umeng.socialize, not served): the settings of a share platform;
// no platform keys are set in this build.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {

    public static class Platform {
        public final SHARE_MEDIA media;

        Platform(SHARE_MEDIA media) {
            this.media = media;
        }
    }

    public static Platform getPlatform(SHARE_MEDIA media) {
        return new Platform(media);
    }
}
