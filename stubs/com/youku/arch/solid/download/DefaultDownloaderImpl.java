// Stand-in for the Solid loader's plain downloader (com.youku.arch.solid, the host's SDK; the CDN is not here).
package com.youku.arch.solid.download;

public class DefaultDownloaderImpl implements IDownloader {
    public DefaultDownloaderImpl() {
    }
}
