// Stand-in for the Solid loader's downloader type (com.youku.arch.solid, the host's SDK): what its config's
// setDownloader takes.
package com.youku.arch.solid.download;

public interface IDownloader {
}
