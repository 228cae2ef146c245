/*
 * Persists two values per version code, an ignore flag and a download id, in the private
 * SharedPreferences file lf_sp_new_version. Writes use apply, so they are saved asynchronously.
 */
package com.youku.crazytogether.app.modules.versionupdate;

import android.content.Context;

public class VersionUpdateSPUtil {
    private Context context;

    public VersionUpdateSPUtil(Context context) {
        this.context = context;
    }

    public void setIgnored(int versionCode, boolean ignored) {
        context.getSharedPreferences("lf_sp_new_version", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("ignore_" + versionCode, ignored)
                .apply();
    }

    /**
     * Returns false for a code that was never set.
     */
    public boolean isIgnored(int versionCode) {
        return context.getSharedPreferences("lf_sp_new_version", Context.MODE_PRIVATE)
                .getBoolean("ignore_" + versionCode, false);
    }

    public void setDownloadId(int versionCode, long downloadId) {
        context.getSharedPreferences("lf_sp_new_version", Context.MODE_PRIVATE)
                .edit()
                .putLong("downloadId_" + versionCode, downloadId)
                .apply();
    }

    /**
     * The key is downloadId_ plus the code, so 120 gives downloadId_120; returns -1 when nothing
     * was stored.
     */
    public long getDownloadId(int versionCode) {
        return context.getSharedPreferences("lf_sp_new_version", Context.MODE_PRIVATE)
                .getLong("downloadId_" + versionCode, -1);
    }

}
