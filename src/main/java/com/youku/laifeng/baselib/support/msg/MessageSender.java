/*
 * Reflection-based message bus that delivers messages to annotated methods on the main thread. A
 * receiver object registers through addReceiver, and each method marked with Receiver is stored
 * under the annotation's type. The send methods fill a pooled DataSet with key/value pairs and
 * post it to a main-looper Handler. handleMessage calls every method stored under msg.what and
 * then returns the DataSet to the pool. The same Handler also runs plain Runnables, and the clear
 * and cancel methods empty its queue.
 */
package com.youku.laifeng.baselib.support.msg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.Pools;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class MessageSender {

    /**
     * When AndroidInstantRuntime.support returns true for a method's id, that method hands its
     * arguments to $ipChange.ipc$dispatch and returns without running its own body; every method
     * in this file starts with this check.
     */
    private static transient IpChange $ipChange;
    private static final Object mLock = new Object();
    /**
     * The field is volatile so the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private static volatile MessageSender mInstance;
    /**
     * Maps a message type to its registered methods; the map is concurrent, but each list inside
     * it is a plain ArrayList that addReceiver and removeReceiver change in place.
     */
    private Map<Integer, List<ReceiverMethod>> recievers = new ConcurrentHashMap<Integer, List<ReceiverMethod>>();
    private MessagePool pool = new MessagePool();
    /**
     * The Handler is bound to the main Looper, so receivers always run on the main thread no
     * matter which thread sent the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        private transient IpChange $ipChange;

        @Override
        public void handleMessage(Message msg) {
            if (AndroidInstantRuntime.support($ipChange, "7134")) {
                $ipChange.ipc$dispatch("7134", new Object[]{this, msg});
                return;
            }
            List<ReceiverMethod> receivers = recievers.get(msg.what);
            DataSet data = (DataSet) msg.obj;
            if (receivers != null) {
                // Iterating over a copy lets a receiver register or unregister during dispatch
                // without breaking this loop.
                for (ReceiverMethod r : new ArrayList<ReceiverMethod>(receivers)) {
                    // a targeted message only reaches the matching receiver or receivers of the matching context
                    if (data.getReciver() == null || r.target.getContext() == data.getReciver() || r.target == data.getReciver()) {
                        try {
                            // Any exception from a receiver is caught and printed here, so the
                            // remaining receivers still get the message.
                            r.method.invoke(r.target, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The payload goes back to the pool after dispatch, so receivers must not keep the
            // DataSet past their call.
            pool.recycle(data);
        }
    };

    private MessageSender() {
    }

    public static MessageSender getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "6940")) {
            return (MessageSender) $ipChange.ipc$dispatch("6940", new Object[0]);
        }

        if (mInstance == null)
            synchronized (mLock) {
                if (mInstance == null)
                    mInstance = new MessageSender();
            }
        return mInstance;
    }

    public void addReceiver(MessageReceiver target) {
        if (AndroidInstantRuntime.support($ipChange, "6942")) {
            $ipChange.ipc$dispatch("6942", new Object[]{this, target});
            return;
        }

        // getDeclaredMethods returns only methods declared on the runtime class itself, at any
        // access level, so annotated methods inherited from a superclass are not registered.
        Method[] methods = target.getClass().getDeclaredMethods();
        for (Method m : methods) {
            Receiver r = m.getAnnotation(Receiver.class);
            Class<?>[] ps = m.getParameterTypes();
            if (r != null) {
                // This check throws partway through the loop, so any annotated methods met before
                // the bad one stay registered.
                if (ps == null || ps.length != 1 || ps[0] != DataSet.class) {
                    throw new RuntimeException("Receiver method should has one exactly parameter of type DataSet!");
                }
                int type = r.type();

                m.setAccessible(true);
                // Nothing removes duplicates: adding the same target twice stores its methods
                // twice, and it then gets each message twice.
                if (recievers.containsKey(type)) {
                    recievers.get(type).add(new ReceiverMethod(target, m));
                } else {
                    List<ReceiverMethod> rms = new ArrayList();
                    rms.add(new ReceiverMethod(target, m));
                    recievers.put(type, rms);
                }
            }
        }
    }

    /**
     * Removes every method of this target under every type, but leaves the emptied lists in the
     * map.
     */
    public void removeReceiver(MessageReceiver target) {
        if (AndroidInstantRuntime.support($ipChange, "6964")) {
            $ipChange.ipc$dispatch("6964", new Object[]{this, target});
            return;
        }

        for (Map.Entry<Integer, List<ReceiverMethod>> entry : recievers.entrySet()) {
            List<ReceiverMethod> rms = entry.getValue();

            // The loop walks backwards so that removing index i does not shift the items it has
            // yet to visit.
            for (int i = rms.size() - 1; i >= 0; i--)
                if (rms.get(i).target == target) {
                    rms.remove(i);
                }
        }
    }

    public void removeReceiver(int type) {
        if (AndroidInstantRuntime.support($ipChange, "6969")) {
            $ipChange.ipc$dispatch("6969", new Object[]{this, type});
            return;
        }

        // Drops every receiver of this type at once, whichever objects they belong to.
        recievers.remove(type);
    }

    public void sendMessage(int what, Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "6975")) {
            $ipChange.ipc$dispatch("6975", new Object[]{this, what, args});
            return;
        }

        // Message.obtain reuses an Android-pooled Message instead of allocating a new one.
        Message msg = Message.obtain();
        DataSet data = pool.obtain();
        msg.obj = data;
        msg.what = what;
        // args is read as alternating key/value pairs: sendMessage(5, "a", 1, "b", 2) puts a->1
        // and b->2, and an odd count throws ArrayIndexOutOfBoundsException on args[i + 1].
        if (args != null)
            for (int i = 0; i < args.length; i += 2)
                data.put(args[i], args[i + 1]);
        handler.sendMessage(msg);
    }

    public void sendMessageTo(Context context, int what, Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "6980")) {
            $ipChange.ipc$dispatch("6980", new Object[]{this, context, what, args});
            return;
        }

        // A null context drops the message without error.
        if (context == null) return;
        Message msg = Message.obtain();
        DataSet data = pool.obtain();
        // During dispatch, this context is compared with each target's getContext(), so only
        // receivers that belong to this context run.
        data.setReciver(context);
        msg.obj = data;
        msg.what = what;
        if (args != null)
            for (int i = 0; i < args.length; i += 2)
                data.put(args[i], args[i + 1]);
        handler.sendMessage(msg);
    }

    public void sendMessageTo(MessageReceiver receiver, int what, Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "6995")) {
            $ipChange.ipc$dispatch("6995", new Object[]{this, receiver, what, args});
            return;
        }

        // A null receiver drops the message without error.
        if (receiver == null) return;
        Message msg = Message.obtain();
        DataSet data = pool.obtain();
        // During dispatch, this receiver is compared with each target by identity, so only that
        // object's methods run.
        data.setReciver(receiver);
        msg.obj = data;
        msg.what = what;
        if (args != null)
            for (int i = 0; i < args.length; i += 2)
                data.put(args[i], args[i + 1]);
        handler.sendMessage(msg);
    }

    public void sendMessageDelayed(int what, long delay, Object... args) {
        if (AndroidInstantRuntime.support($ipChange, "7001")) {
            $ipChange.ipc$dispatch("7001", new Object[]{this, what, delay, args});
            return;
        }

        Message msg = Message.obtain();
        DataSet data = pool.obtain();
        msg.obj = data;
        msg.what = what;
        if (args != null)
            for (int i = 0; i < args.length; i += 2)
                data.put(args[i], args[i + 1]);
        // The delay is in milliseconds, and the pooled DataSet stays taken until the message is
        // handled.
        handler.sendMessageDelayed(msg, delay);
    }

    public void removeMessageFromQueue(int what) {
        if (AndroidInstantRuntime.support($ipChange, "7010")) {
            $ipChange.ipc$dispatch("7010", new Object[]{this, what});
            return;
        }

        // Removed messages never reach handleMessage, so their DataSet objects are not returned
        // to the pool.
        handler.removeMessages(what);
    }

    /**
     * Runnables go through the same main-thread Handler but never touch the receiver map or the
     * pool.
     */
    public void post(Runnable r) {
        if (AndroidInstantRuntime.support($ipChange, "7015")) {
            $ipChange.ipc$dispatch("7015", new Object[]{this, r});
            return;
        }

        handler.post(r);
    }

    public void postDelayed(Runnable r, long delayMillis) {
        if (AndroidInstantRuntime.support($ipChange, "7019")) {
            $ipChange.ipc$dispatch("7019", new Object[]{this, r, delayMillis});
            return;
        }

        handler.postDelayed(r, delayMillis);
    }

    public void removeCallBack(Runnable r) {
        if (AndroidInstantRuntime.support($ipChange, "7024")) {
            $ipChange.ipc$dispatch("7024", new Object[]{this, r});
            return;
        }

        handler.removeCallbacks(r);
    }

    /**
     * Empties the queue of both messages and Runnables, then unregisters every receiver, which
     * leaves the bus with nothing registered.
     */
    public void clearAll() {
        if (AndroidInstantRuntime.support($ipChange, "7028")) {
            $ipChange.ipc$dispatch("7028", new Object[]{this});
            return;
        }

        try {
            // A null token makes Handler remove every pending callback and message.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        recievers.clear();
    }

    /**
     * Empties the queue the same way as clearAll but keeps every registration.
     */
    public void cancelAllCallback() {
        if (AndroidInstantRuntime.support($ipChange, "7032")) {
            $ipChange.ipc$dispatch("7032", new Object[]{this});
            return;
        }

        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Pairs a registered object with one of its annotated methods, which handleMessage calls
     * reflectively with the DataSet.
     */
    static class ReceiverMethod {
        MessageReceiver target;
        Method method;

        public ReceiverMethod(MessageReceiver receiver, Method m) {
            target = receiver;
            method = m;
        }
    }

    /**
     * Unbounded free list of DataSet. obtain allocates when the list is empty, and recycle keeps
     * every item handed back.
     */
    public static class MessagePool implements Pools.Pool {
        private static transient IpChange $ipChange;
        /**
         * The list is synchronized on its own, and obtain and recycle also hold the lock, so each
         * of those calls runs as a single step.
         */
        private List<DataSet> list = Collections.synchronizedList(new ArrayList<DataSet>());
        private ReentrantLock lock = new ReentrantLock();

        MessagePool() {
        }

        /**
         * acquire and release adapt the pool to the Pools.Pool interface by forwarding to obtain
         * and recycle.
         */
        @Override
        public Object acquire() {
            return obtain();
        }

        @Override
        public boolean release(Object data) {
            return recycle((DataSet) data);
        }

        public DataSet obtain() {
            if (AndroidInstantRuntime.support($ipChange, "7120")) {
                return (DataSet) $ipChange.ipc$dispatch("7120", new Object[]{this});
            }

            try {
                lock.lock();
                if (list.isEmpty()) return new DataSet();
                else
                    return list.remove(0);
            } finally {
                lock.unlock();
            }
        }

        public boolean recycle(DataSet msg) {
            if (AndroidInstantRuntime.support($ipChange, "7121")) {
                return ((Boolean) $ipChange.ipc$dispatch("7121", new Object[]{this, msg})).booleanValue();
            }

            try {
                lock.lock();
                // A null argument fails here with a NullPointerException before anything is added;
                // otherwise the DataSet's own recycle runs before it is stored.
                msg.recycle();
                // add on the wrapped ArrayList returns true, so recycle and release report true
                // whenever they finish.
                return list.add(msg);
            } finally {
                lock.unlock();
            }
        }

    }
}
