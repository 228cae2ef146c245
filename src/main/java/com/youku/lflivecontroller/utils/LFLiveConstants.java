package com.youku.lflivecontroller.utils;

/**
 * Constants of the live controllers: the keys of the extra parameters a caller hands to
 * setExtraParameters (interactive mode, background, live statistics off).
 */
public class LFLiveConstants {

    public enum LFLIVE_EXTRA_KEY {
        LFLIVE_KEY_INTERACTIVE("interactive"),
        LFLIVE_KEY_BACKGROUND("background"),
        LFLIVE_KEY_DISABLE_VPM("disable_vpm");

        private final String mKey;

        LFLIVE_EXTRA_KEY(String key) {
            mKey = key;
        }

        public String getKey() {
            return mKey;
        }
    }
}
