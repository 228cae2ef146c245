/*
 * Download callbacks: a bare status change, an update carrying a status and task info, and a
 * completed task's info, which may be null.
 */
package com.youku.laifeng.libcuteroom.model.port.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import com.youku.laifeng.lib.gift.common.model.BeanDownloadInfo;

public interface IDownloadManagerServiceListener extends IInterface {
    void onStatusChanged(int status) throws RemoteException;

    void onTaskUpdated(int status, BeanDownloadInfo info) throws RemoteException;

    void onTaskCompleted(BeanDownloadInfo info) throws RemoteException;
}
