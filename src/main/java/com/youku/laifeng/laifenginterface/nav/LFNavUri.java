package com.youku.laifeng.laifenginterface.nav;

/**
 * Navigation uri of the "lf" scheme, the counterpart of {@link GarbetoNavUri}.
 */
public class LFNavUri extends HostNavUri {

    private static final String HOST = "lf";

    public static LFNavUri page(String page) {
        LFNavUri uri = new LFNavUri();
        uri.mBuilder.scheme(LFNavUri.HOST).authority(page);
        return uri;
    }
}
