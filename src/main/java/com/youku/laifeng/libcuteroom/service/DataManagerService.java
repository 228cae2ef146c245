/*
 * Android service that returns one of three binders, chosen by the action of the binding intent.
 * It keeps remote callback lists for data callbacks, chat listeners and download listeners. The
 * binders and the socket and data listeners are built when the fields are set up, each given this
 * service, so they exist before onCreate runs. onCreate makes a single-thread executor, and
 * onDestroy kills all three lists and then shuts that executor down.
 */
package com.youku.laifeng.libcuteroom.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.youku.laifeng.libcuteroom.model.core.DataModel;
import com.youku.laifeng.libcuteroom.model.listener.DataListener;
import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService;
import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService$Stub;
import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerServiceListener;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerService;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerService$Stub;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerServiceCallback;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDownloadManagerService;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDownloadManagerService$Stub;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDownloadManagerServiceListener;
import com.youku.laifeng.libcuteroom.model.socketio.SocketClient;
import com.youku.laifeng.libcuteroom.model.socketio.SocketListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataManagerService extends Service {
    /**
     * Because it is static, this one lock object serves every instance in the process.
     */
    static final Object lock = new Object();
    DataModel dataModel = null;

    /**
     * RemoteCallbackList tracks registered remote callbacks and drops any whose process dies.
     */
    private final RemoteCallbackList<IDataManagerServiceCallback> callbacks = new RemoteCallbackList<IDataManagerServiceCallback>();
    final RemoteCallbackList<IChatManagerServiceListener> chatListeners = new RemoteCallbackList<IChatManagerServiceListener>();
    final RemoteCallbackList<IDownloadManagerServiceListener> downloadListeners = new RemoteCallbackList<IDownloadManagerServiceListener>();
    public SocketClient socketClient = null;
    ExecutorService executor = null;

    @Override
    public IBinder onBind(Intent intent) {
        // The action must equal the full class name of one of the three interfaces. Any other
        // action, including a null one, since equals on null is false, gets null and so no binder.
        if (IDataManagerService.class.getName().equals(intent.getAction())) {
            return dataBinder;
        } else if (IChatManagerService.class.getName().equals(intent.getAction())) {
            return chatBinder;
        } else if (IDownloadManagerService.class.getName().equals(
                intent.getAction())) {
            return downloadBinder;
        } else {
            return null;
        }

    }

    boolean started = false;

    @Override
    public void onCreate() {
        // A pool of one thread runs submitted tasks one at a time, in the order they were
        // submitted.
        executor = Executors.newFixedThreadPool(1);
    }

    private final IDataManagerService$Stub dataBinder = new DataManagerBinder(
            this);
    private final IChatManagerService$Stub chatBinder = new ChatManagerBinder(
            this);
    private final IDownloadManagerService$Stub downloadBinder = new DownloadManagerBinder(
            this);

    SocketListener socketListener = new SocketListenerImpl(this);
    DataListener dataListener = new DataListenerImpl(this);


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // the pending intent is redelivered if the process is killed
        int returnVal = super.onStartCommand(intent, flags, startId);

        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        // kill unregisters every callback in the list and makes it refuse new registrations.
        callbacks.kill();
        chatListeners.kill();
        downloadListeners.kill();
        // shutdown lets tasks already submitted finish but accepts no new ones.
        executor.shutdown();
    }
}
