package com.youku.live.dago.widgetlib.interactive.resource.resource;

/**
 * One resource to fetch: its url, the name it is kept under, its kind (the folder it goes in) and
 * whether it is a zip that is unpacked.
 */
public class YKLDownloadBean {
    public String url;
    public String fileName;
    public String type;
    public boolean isZip;
}
