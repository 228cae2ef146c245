// Stand-in for the Solid loader's configuration (com.youku.arch.solid, the host's SDK): the values its builder is
// given, kept as set.
package com.youku.arch.solid;

import android.content.Context;

import com.youku.arch.solid.download.IDownloader;
import com.youku.arch.solid.monitor.IMonitor;

import java.util.concurrent.Executor;

public class SolidConfig {
    public final Context context;
    public final boolean openLog;
    public final long launchTimeMillions;
    public final String versionName;
    public final Executor executor;
    public final IMonitor monitor;
    public final IDownloader downloader;
    public final String libPath;

    private SolidConfig(Builder b) {
        context = b.context;
        openLog = b.openLog;
        launchTimeMillions = b.launchTimeMillions;
        versionName = b.versionName;
        executor = b.executor;
        monitor = b.monitor;
        downloader = b.downloader;
        libPath = b.libPath;
    }

    public static class Builder {
        private final Context context;
        private boolean openLog;
        private long launchTimeMillions;
        private String versionName;
        private Executor executor;
        private IMonitor monitor;
        private IDownloader downloader;
        private String libPath;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder openLog(boolean openLog) {
            this.openLog = openLog;
            return this;
        }

        public Builder setLaunchTimeMillions(long launchTimeMillions) {
            this.launchTimeMillions = launchTimeMillions;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setMonitor(IMonitor monitor) {
            this.monitor = monitor;
            return this;
        }

        public Builder setDownloader(IDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder setLibPath(String libPath) {
            this.libPath = libPath;
            return this;
        }

        public SolidConfig build() {
            return new SolidConfig(this);
        }
    }
}
