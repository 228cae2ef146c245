/*
 * Serializable gift display resource: address, format, resource id and orientation-specific mp4
 * files.
 */
package com.youku.live.dago.model.gift;

import java.io.Serializable;

public class LiveGiftShowConfig implements Serializable {
    public String url;
    public String format;
    public long resId;
    public String horMp4File;
    public String verMp4File;
    public String mp4File;
}
