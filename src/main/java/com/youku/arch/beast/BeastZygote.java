/*
 * Holds one process-wide BeastZygote that ties together an application Context, a Messenger built
 * from it and a worker thread. init must run before getMessenger returns a non-null messenger.
 * init stores the context, builds the messenger, then takes a worker from WorkerFactory and links
 * that worker back to this instance. setThread swaps in another worker with the same back-link.
 * Each method first checks $ipChange for its key and, if supported, forwards the call there and
 * skips its own body.
 */
package com.youku.arch.beast;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.beast.messenger.Messenger;
import com.youku.arch.beast.messenger.MessengerImpl;
import com.youku.arch.beast.threading.WorkerFactory;
import com.youku.arch.beast.threading.WorkerThread;

/**
 * 单例持有引用类
 */

public class BeastZygote {
    public enum Type {VOD, LIVE}


    private static transient IpChange $ipChange;
    WorkerThread mThread;
    private volatile Context mContext;
    private Messenger mMessenger;


    public void init(Context c) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2912")) {
            change.ipc$dispatch("2912", new Object[]{this, c});
            return;
        }
        // Keeping the application context stops the singleton from holding on to a shorter-lived
        // caller context.
        mContext = c.getApplicationContext();
        mMessenger = new MessengerImpl(mContext);

        mThread = WorkerFactory.get();
        mThread.setCorrespondingZygote(this);
    }


    void setThread(WorkerThread thread){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2914")) {
            change.ipc$dispatch("2914", new Object[]{this, thread});
            return;
        }
        mThread = thread;
        mThread.setCorrespondingZygote(this);
    }

    public Messenger getMessenger() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2915")) {
            return (Messenger) change.ipc$dispatch("2915", new Object[]{this});
        }
        return mMessenger;
    }


    public static BeastZygote getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2913")) {
            return (BeastZygote) change.ipc$dispatch("2913", new Object[0]);
        }
        return SingletonInstance.INSTANCE;
    }

    /**
     * The holder class creates INSTANCE only on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonInstance {
        private static final BeastZygote INSTANCE = new BeastZygote();
    }

}
