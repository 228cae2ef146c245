/*
 * Holds the settings a dev-mode native library loader reads: the Application, an external library
 * directory, a local copy directory, an indirect-load flag and a switcher. Instances are filled
 * only through the nested Builder. The Builder's constructor derives default paths from the
 * Application, its setters replace them, and build() copies every value into a new SoDevConfig.
 * When no switcher was supplied, build() creates a DefaultSwitcherImpl.
 */
package com.youku.arch.solid.dev;

import android.app.Application;
import android.text.TextUtils;

import com.youku.arch.solid.dev.switcher.DefaultSwitcherImpl;
import com.youku.arch.solid.dev.switcher.ISwitcher;
import com.youku.arch.solid.dev.utils.DLog;

public class SoDevConfig {
    /**
     * Application实例
     */
    private Application app;
    /**
     * 手机默认加载so的路径，配置到data/local/tmp目录中去
     */
    private String externalLibPath;
    /**
     * app安装时copy的路径，该路径是通过getFilesDir() + '/so_dev'计算出来的
     */
    private String localLibPath;
    /**
     * 是否加载间接依赖so
     */
    private boolean isSupportIndirectLoad;

    /**
     * Never null on an instance from build(), which falls back to a DefaultSwitcherImpl when no
     * switcher was set.
     */
    private ISwitcher switcher;

    public Application getApp() {
        return app;
    }

    public String getExternalLibPath() {
        return externalLibPath;
    }

    public String getLocalLibPath() {
        return localLibPath;
    }

    public boolean isSupportIndirectLoad() {
        return isSupportIndirectLoad;
    }

    public ISwitcher getSwitcher() {
        return switcher;
    }

    @Override
    public String toString() {
        // Only the two paths and the flag are printed; app and switcher are left out.
        final StringBuilder builder = new StringBuilder();
        builder.append("{ externalLibPath:");
        builder.append(externalLibPath);
        builder.append(", localLibPath: ");
        builder.append(localLibPath);
        builder.append(", isSupportIndirectLoad: ");
        builder.append(isSupportIndirectLoad);
        builder.append(" }");
        return builder.toString();
    }

    public static class Builder {
        private Application app;

        private String externalLibPath;
        private String localLibPath;
        private boolean isSupportIndirectLoad;
        private ISwitcher switcher;

        public Builder(Application app) {
            this.app = app;
            // The path is built from the package name, so for package a.b the default is
            // /data/local/tmp/so_dev/a.b.
            this.externalLibPath = "/data/local/tmp/so_dev/" + app.getPackageName();
            // getFilesDir() returns a File whose string form is concatenated here, giving the
            // app's files directory path followed by /so_dev.
            this.localLibPath = app.getFilesDir() + "/so_dev";
            // Stays false for every built config, because the setter below never changes it.
            this.isSupportIndirectLoad = false;
        }

        public Builder setExternalLibPath(String externalLibPath) {
            // A null or empty argument keeps the constructor default, so a path can never be
            // cleared through this setter; the same holds for setLocalLibPath.
            if (!TextUtils.isEmpty(externalLibPath)) {
                this.externalLibPath = externalLibPath;
            }
            return this;
        }

        public Builder setLocalLibPath(String localLibPath) {
            if (!TextUtils.isEmpty(localLibPath)) {
                this.localLibPath = localLibPath;
            }
            return this;
        }

        /**
         * The argument is ignored: the call only logs an error and isSupportIndirectLoad keeps the
         * false set in the constructor.
         */
        public Builder setIsSupportIndirectLoad(boolean isSupportIndirectLoad) {
            // 本功能暂时不开放
            DLog.e("IndirectLoad now is not support.");
            return this;
        }

        public Builder setSwitcher(ISwitcher switcher) {
            // Passing null keeps any switcher set earlier, or leaves the field null so build()
            // supplies the default.
            if (switcher != null) {
                this.switcher = switcher;
            }
            return this;
        }

        public SoDevConfig build() {
            SoDevConfig config = new SoDevConfig();
            config.app = app;
            config.externalLibPath = externalLibPath;
            config.localLibPath = localLibPath;
            config.isSupportIndirectLoad = isSupportIndirectLoad;

            if (switcher == null) {
                // The default switcher is created from the Application's base context.
                config.switcher = new DefaultSwitcherImpl(app.getBaseContext());
            } else {
                config.switcher = switcher;
            }

            return config;
        }
    }
}
