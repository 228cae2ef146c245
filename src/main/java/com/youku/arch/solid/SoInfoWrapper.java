/*
 * Wraps one SoInfo native-library record and tracks its download status, local file, owning group
 * and a drive flag. The accessors read straight through to the wrapped record, and each method
 * first offers the call to the $ipChange hook. updateStatus stores the new status and then tells
 * the owning group when the status becomes DOWNLOADED, so the group should be set before that
 * status is written. needDownload and getPriority combine the status, the auto-download flag and
 * the drive flag, and they treat a failed download as needing a retry at IMPERATIVE priority.
 */
package com.youku.arch.solid;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.solid.download.DownloadTask;
import com.youku.arch.solid.model.SoInfo;

import java.io.File;

public final class SoInfoWrapper {

    // Hot-patch hook; when set, calls are dispatched to the patched implementation.
    private static transient IpChange $ipChange;
    /**
     * Wrapped record; the accessors and toString read its fields on each call rather than copying
     * them.
     */
    private final SoInfo soInfo;
    /**
     * Resolved once in the constructor from the record's numeric priority code, and returned by
     * getPriority only when the caller asks for custom priority.
     */
    private final DownloadTask.Priority priority;
    /**
     * Volatile so a status written on one thread is seen by readers on others; every new wrapper
     * starts at WAIT_TO_DOWNLOAD.
     */
    private volatile Status status = Status.WAIT_TO_DOWNLOAD;
    /**
     * Assigned at most once through setBelongGroup; notifyLifecycle uses it as the target for the
     * downloaded callback.
     */
    private SoGroupWrapper belongGroup;
    private File localFile;
    /**
     * Set by setDrive and never cleared in this class; it lets needDownload request a download
     * even when the record is not auto-download.
     */
    private volatile boolean hasDrive;

    /**
     * soInfo must be non-null because its priority field is read here.
     */
    SoInfoWrapper(SoInfo soInfo) {
        this.soInfo = soInfo;
        this.priority = DownloadTask.Priority.getPriorityWithCode(soInfo.priority);
    }

    String md5() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"52472")) {
            return (String) ipChange.ipc$dispatch("52472", new Object[]{this});
        } else {
            return soInfo.md5;
        }
    }

    String url() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"52474")) {
            return (String) ipChange.ipc$dispatch("52474", new Object[]{this});
        } else {
            return soInfo.url;
        }
    }

    String libName() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"52476")) {
            return (String) ipChange.ipc$dispatch("52476", new Object[]{this});
        } else {
            return soInfo.libName;
        }
    }

    String soFileName() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"52477")) {
            return (String) ipChange.ipc$dispatch("52477", new Object[]{this});
        } else {
            return soInfo.soName;
        }
    }

    boolean isAutoDownload() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"52479")) {
            return (Boolean) ipChange.ipc$dispatch("52479", new Object[]{this});
        } else {
            return soInfo.isAutoDownload;
        }
    }

    File localFile() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"52481")) {
            return (File) ipChange.ipc$dispatch("52481", new Object[]{this});
        } else {
            return localFile;
        }
    }

    void setLocalFile(File localFile) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"52483")) {
            ipChange.ipc$dispatch("52483", new Object[]{this, localFile});
            return ;
        }
        this.localFile = localFile;
    }

    Status status() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"52484")) {
            return (Status) ipChange.ipc$dispatch("52484", new Object[]{this});
        } else {
            return status;
        }
    }

    /**
     * The status is stored before notifyLifecycle runs because that method reads the field to
     * decide whether to notify.
     */
    void updateStatus(Status status) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"52486")) {
            ipChange.ipc$dispatch("52486", new Object[]{this,status});
            return ;
        }
        this.status = status;
        notifyLifecycle();
    }

    public SoGroupWrapper getBelongGroup() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"52488")) {
            return (SoGroupWrapper) ipChange.ipc$dispatch("52488", new Object[]{this});
        } else {
            return belongGroup;
        }
    }

    /**
     * The first non-null group wins: setting A and then B leaves A, and passing null never clears
     * it.
     */
    void setBelongGroup(SoGroupWrapper belongGroup) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"52489")) {
            ipChange.ipc$dispatch("52489", new Object[]{this,belongGroup});
            return ;
        }
        if (this.belongGroup == null && belongGroup != null) {
            this.belongGroup = belongGroup;
        }
    }

    /**
     * Example: with status DOWNLOAD_FAIL the result is IMPERATIVE whatever the flag is; otherwise
     * true returns the stored priority and false returns IMPERATIVE.
     */
    DownloadTask.Priority getPriority(boolean hasCustomPriority) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"52491")) {
            return (DownloadTask.Priority) ipChange.ipc$dispatch("52491", new Object[]{this,hasCustomPriority});
        }
        if (status == Status.DOWNLOAD_FAIL) return DownloadTask.Priority.IMPERATIVE;
        return hasCustomPriority ? priority : DownloadTask.Priority.IMPERATIVE;
    }

    /**
     * Example: DOWNLOAD_FAIL gives true; WAIT_TO_DOWNLOAD gives true only if the record is
     * auto-download or setDrive was called; any other status gives false.
     */
    boolean needDownload() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"52493")) {
            return (Boolean) ipChange.ipc$dispatch("52493", new Object[]{this});
        }
        if (status == Status.DOWNLOAD_FAIL) return true;
        return status == Status.WAIT_TO_DOWNLOAD && (isAutoDownload() || hasDrive);
    }

    /**
     * If the status reaches DOWNLOADED before a group is set, no callback fires, and this class
     * never repeats it later.
     */
    private void notifyLifecycle() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"52494")) {
            ipChange.ipc$dispatch("52494", new Object[]{this});
            return ;
        }
        if (status == Status.DOWNLOADED && belongGroup != null) {
            belongGroup.onSoDownloaded();
        }
    }

    void setDrive() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"52496")) {
            ipChange.ipc$dispatch("52496", new Object[]{this});
            return ;
        }
        hasDrive = true;
    }

    @Override
    public String toString() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"52498")) {
            return (String) ipChange.ipc$dispatch("52498", new Object[]{this});
        }
        // The string fields are printed in quotes and show as null when missing, while the status
        // is printed without quotes.
        return "\n\t\tSoInfo{" +
                "\n\t\t\t\"md5\": \"" + soInfo.md5 + '\"' +
                ",\n\t\t\t\"url\": \"" + soInfo.url + '\"' +
                ",\n\t\t\t\"libName\": \"" + soInfo.libName + '\"' +
                ",\n\t\t\t\"soName\": \"" + soInfo.soName + '\"' +
                ",\n\t\t\t\"status\": " + status +
                "\n\t\t}";
    }

}
