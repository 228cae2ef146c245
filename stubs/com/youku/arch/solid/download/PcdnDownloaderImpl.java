// Stand-in for the Solid loader's PCDN CDN downloader, holding the business id it is made with (com.youku.arch.solid, the host's SDK; the CDN is not here).
package com.youku.arch.solid.download;

public class PcdnDownloaderImpl implements IDownloader {
    public final String bizId;

    public PcdnDownloaderImpl(String bizId) {
        this.bizId = bizId;
    }
}
