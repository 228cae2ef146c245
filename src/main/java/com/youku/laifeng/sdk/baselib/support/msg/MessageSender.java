/*
 * Message bus that delivers typed messages to annotated methods on the main thread. addReceiver
 * scans a receiver's own methods for the Receiver annotation and files each under its type in
 * recievers. The send methods take a DataSet from pool, fill it from key/value varargs and queue
 * an Android Message whose what is the type. handler then invokes each matching method with that
 * DataSet and returns the DataSet to the pool. post, postDelayed and the remove and cancel methods
 * act directly on the same handler queue.
 */
package com.youku.laifeng.sdk.baselib.support.msg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.j;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.a.a.a.a.a.a_2;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 消息发送器，消息的发送和接受的中枢。
 */
public class MessageSender implements Serializable{

    public transient  static volatile IpChange $ipChange;

    /**
     * Pairs one receiver instance with one of its annotated methods; removeReceiver matches
     * entries by receiver identity, not equals.
     */
    public class ReceiverEntry {

        public transient  static volatile IpChange $ipChange;

        public MessageReceiver receiver;
        public Method method;

        public ReceiverEntry(MessageReceiver r, Method m) {
            receiver = r;
            method = m;
        }
    }

    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread can see a
     * partly constructed instance.
     */
    private static volatile MessageSender mInstance;
    private static final Object mLock = new Object();
    /**
     * Keyed by message type; each list keeps entries in registration order, and adding the same
     * receiver twice creates duplicate entries, so it is invoked twice per message.
     */
    private Map<Integer, List<ReceiverEntry>> recievers = new ConcurrentHashMap<>();
    private DataSetPool pool = new DataSetPool();

    private MessageSender() {
    }

    public static MessageSender getInstance() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (MessageSender) ipChange.ipc$dispatch("getInstance.()Lcom/youku/garbeto/sdk/baselib/support/msg/MessageSender;", new Object[]{});
        }

        if (mInstance == null) {
            synchronized (mLock) {
                if (mInstance == null) {
                    mInstance = new MessageSender();
                }
            }
        }
        return mInstance;
    }

    /**
     * 为发送器添加一个消息接收器。
     *
     * @param receiver 接受器类的实例对象。
     *                 <p>
     *                 如果通过此方法添加了消息接受器，在发送相应消息时，将调用回调。注意：此方法必须和{@link MessageSender#removeReceiver(MessageReceiver)}成对使用
     */
    public void addReceiver(MessageReceiver receiver) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addReceiver.(Lcom/youku/garbeto/sdk/baselib/support/msg/a;)V", new Object[]{this, receiver});
            return;
        }

        // getDeclaredMethods returns only methods declared in the receiver's own class, so
        // annotated methods inherited from a superclass are not registered.
        Method[] methods = receiver.getClass().getDeclaredMethods();
        for (Method m : methods) {
            Receiver rc = m.getAnnotation(Receiver.class);
            Class<?>[] classes = m.getParameterTypes();
            if (rc != null) {
                // The parameter type must be exactly DataSet. Because the throw happens mid-scan,
                // methods registered earlier in the loop stay registered.
                if (classes == null || classes.length != 1 || classes[0] != DataSet.class) {
                    throw new RuntimeException("Receiver method should has one exactly parameter of type DataSet!");
                }
                int type = rc.type();
                // Lets private annotated methods be invoked reflectively from handleMessage.
                m.setAccessible(true);
                if (recievers.containsKey(type)) {
                    recievers.get(type).add(new ReceiverEntry(receiver, m));
                } else {
                    List<ReceiverEntry> list = new ArrayList<>();
                    list.add(new ReceiverEntry(receiver, m));
                    recievers.put(type, list);
                }
            }
        }
    }

    /**
     * 为发送器移除一个消息接收器。
     *
     * @param receiver 接受器类的实例对象。
     */
    public void removeReceiver(MessageReceiver receiver) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeReceiver.(Lcom/youku/garbeto/sdk/baselib/support/msg/a;)V", new Object[]{this, receiver});
            return;
        }

        // Lists emptied here stay in the map as empty lists; only removeReceiver(int) and clearAll
        // drop keys.
        for (Map.Entry<Integer, List<ReceiverEntry>> e : recievers.entrySet()) {
            List<ReceiverEntry> l = e.getValue();
            // Walking backwards keeps indexes valid after a removal: with entries [A, A], a
            // forward walk would remove index 0, shift the second A to index 0, and then move past
            // it to index 1.
            for (int i = l.size() - 1; i >= 0; i--) {
                if (l.get(i).receiver == receiver) {
                    l.remove(i);
                }
            }
        }
    }

    /**
     * 根据消息标示，删除该消息源的所有接收器
     *
     * @param type 接受器的标示
     */
    public void removeReceiver(int type) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeReceiver.(I)V", new Object[]{this, new Integer(type)});
            return;
        }

        // Drops every registration for this type, whichever receiver made it.
        recievers.remove(type);
    }

    /**
     * 发送消息
     *
     * @param type 消息的标识
     * @param args 消息所携带的参数，必须成对出现，第一个对应单数下标，为参数索引，即指定了这个值之后，之后紧跟的单值为这个索引对应的对象。
     *             例如 sendMessage(0, 2, "key2", "key3", "key4") 发送id为0的消息，且此消息携带索引为2的消息内容为"key2"
     */
    public void sendMessage(int type, Object... args) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendMessage.(I[Ljava/lang/Object;)V", new Object[]{this, new Integer(type), args});
            return;
        }

        Message message = Message.obtain();
        DataSet data = pool.acquire();
        message.obj = data;
        message.what = type;

        // Arguments are read as key, value pairs: sendMessage(0, "a", 1, "b", 2) stores a→1 and
        // b→2. An odd count throws ArrayIndexOutOfBoundsException on the last key, before anything
        // is queued.
        if (args != null) {
            for (int i = 0; i < args.length; i += 2) {
                data.put(args[i], args[i + 1]);
            }
        }
        // Delivery is always asynchronous on the main looper, even when the caller is already on
        // the main thread.
        handler.sendMessage(message);
    }

    /**
     * 根据指定的{@link Context}发送消息，只有传入的{@link Context}注册的消息接收器才会接受到消息
     *
     * @param context 接受消息的{@link Context}
     * @param type    消息的标识
     * @param args    消息所携带的参数，必须成对出现，第一个对应单数下标，为参数索引，即指定了这个值之后，之后紧跟的单值为这个索引对应的对象。
     *                例如 sendMessage(0, 2, "key2", "key3", "key4") 发送id为0的消息，且此消息携带索引为2的消息内容为"key2"
     */
    public void sendMessageTo(Context context, int type, Object... args) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendMessageTo.(Landroid/content/Context;I[Ljava/lang/Object;)V", new Object[]{this, context, new Integer(type), args});
            return;
        }

        // A null context sends nothing. Otherwise the context is stored as the target, and
        // handleMessage delivers only to entries whose getContext() is that same object.
        if (context != null) {
            Message message = Message.obtain();
            DataSet data = pool.acquire();
            data.setReciver(context);
            message.obj = data;
            message.what = type;

            if (args != null) {
                for (int i = 0; i < args.length; i += 2) {
                    data.put(args[i], args[i + 1]);
                }
            }
            handler.sendMessage(message);
        }
    }

    /**
     * 根据指定的{@link MessageReceiver}发送消息，只有传入的{@link MessageReceiver}才会接受到消息
     *
     * @param receiver 接受消息的{@link MessageReceiver}
     * @param type     消息的标识
     * @param args     消息所携带的参数，必须成对出现，第一个对应单数下标，为参数索引，即指定了这个值之后，之后紧跟的单值为这个索引对应的对象。
     *                 例如 sendMessage(0, 2, "key2", "key3", "key4") 发送id为0的消息，且此消息携带索引为2的消息内容为"key2"
     */
    public void sendMessageTo(MessageReceiver receiver, int type, Object... args) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendMessageTo.(Lcom/youku/garbeto/sdk/baselib/support/msg/a;I[Ljava/lang/Object;)V", new Object[]{this, receiver, new Integer(type), args});
            return;
        }

        // The target is compared by identity in handleMessage against each entry's receiver and
        // against its getContext().
        if (receiver != null) {
            Message message = Message.obtain();
            DataSet data = pool.acquire();
            data.setReciver(receiver);
            message.obj = data;
            message.what = type;

            if (args != null) {
                for (int i = 0; i < args.length; i += 2) {
                    data.put(args[i], args[i + 1]);
                }
            }
            handler.sendMessage(message);
        }
    }

    /**
     * 延时指定时间之后发送消息。
     *
     * @param type        消息的标识
     * @param delayMillis 延时的毫秒数
     * @param args        消息的相关信息，所携带的参数，必须成对出现，第一个对应单数下标，为参数索引，即指定了这个值之后，之后紧跟的单值为这个索引对应的对象。
     *                    例如 sendMessage(0, 2, "key2", "key3", "key4") 发送id为0的消息，且此消息携带索引为2的消息内容为"key2"
     */
    public void sendMessageDelayed(int type, long delayMillis, Object... args) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendMessageDelayed.(IJ[Ljava/lang/Object;)V", new Object[]{this, new Integer(type), new Long(delayMillis), args});
            return;
        }

        Message message = Message.obtain();
        DataSet data = pool.acquire();
        message.obj = data;
        message.what = type;

        if (args != null) {
            for (int i = 0; i < args.length; i += 2) {
                data.put(args[i], args[i + 1]);
            }
        }
        // A message still pending can be dropped with removeMessageFromQueue(type).
        handler.sendMessageDelayed(message, delayMillis);
    }

    public void removeMessageFromQueue(int type) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeMessageFromQueue.(I)V", new Object[]{this, new Integer(type)});
            return;
        }

        // Removes only messages not yet handled whose what equals type; posted Runnables are
        // unaffected.
        handler.removeMessages(type);
    }

    /**
     * 将一个{@link Runnable}投递到消息队列中执行。
     *
     * @param r 要执行的{@link Runnable}
     */
    public void post(Runnable r) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("post.(Ljava/lang/Runnable;)V", new Object[]{this, r});
            return;
        }

        handler.post(r);
    }

    /**
     * 将一个{@link Runnable}定时执行。
     *
     * @param r           要执行的{@link Runnable}
     * @param delayMillis 延时毫秒数
     */
    public void postDelayed(Runnable r, long delayMillis) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("postDelayed.(Ljava/lang/Runnable;J)V", new Object[]{this, r, new Long(delayMillis)});
            return;
        }

        handler.postDelayed(r, delayMillis);
    }

    /**
     * 取消一个定时的{@link Runnable}
     *
     * @param r 要取消的{@link Runnable}
     */
    public void removeCallBack(Runnable r) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeCallBack.(Ljava/lang/Runnable;)V", new Object[]{this, r});
            return;
        }

        handler.removeCallbacks(r);
    }

    /**
     * 清除队列中所有定时的{@link Runnable}和Message,并且清除所有的消息接收器。
     */
    public void clearAll() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearAll.()V", new Object[]{this});
            return;
        }

        try {
            // A null token makes removeCallbacksAndMessages drop every pending message and
            // Runnable on this handler.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            a_2.p(e);
        }
        // After this, messages reach no one until receivers are added again.
        recievers.clear();
    }

    /**
     * 清除队列中所有定时的{@link Runnable}和Message。
     */
    public void cancelAllCallback() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("cancelAllCallback.()V", new Object[]{this});
            return;
        }

        // Unlike clearAll, keeps all receiver registrations.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Unbounded free list of DataSets. acquire hands out a pooled instance or a new one, and
     * release recycles an instance and appends it; aI and o delegate to these two methods.
     */
    public class DataSetPool implements j.a_2 {

        public transient  static volatile IpChange $ipChange;

        private List<DataSet> list = Collections.synchronizedList(new ArrayList<DataSet>());
        private ReentrantLock lock = new ReentrantLock();

        @Override
        public Object aI() {

            return acquire();
        }

        @Override
        public boolean o(Object object) {

            // Any object that is not a DataSet fails this cast with ClassCastException.
            return release((DataSet) object);
        }

        public DataSet acquire() {

            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (DataSet) ipChange.ipc$dispatch("bnC.()Lcom/youku/garbeto/sdk/baselib/support/msg/DataSet;", new Object[]{this});
            }

            try {
                lock.lock();
                // The emptiness check and remove(0) share one lock, so two threads cannot both
                // claim the last pooled instance.
                if (!list.isEmpty()) {
                    return list.remove(0);
                }
            } finally {
                lock.unlock();
            }
            // Reached only when the list was empty; the new DataSet is created after the lock is
            // released.
            return new DataSet();
        }

        public boolean release(DataSet data) {

            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("a.(Lcom/youku/garbeto/sdk/baselib/support/msg/DataSet;)Z", new Object[]{this, data})).booleanValue();
            }

            try {
                lock.lock();
                // Recycling before adding means every instance acquire hands out starts with no
                // receiver and no keys. Releasing the same instance twice adds it twice, so two
                // later acquires would share it.
                data.recycle();
                return list.add(data);
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Bound to the main looper, so handleMessage runs on the main thread whatever thread sent the
     * message; this initializer runs after those of recievers and pool.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        public transient  static volatile IpChange $ipChange;

        @Override
        public void handleMessage(Message msg) {

            // Null when nothing is registered for this type; the DataSet is still released below.
            List<ReceiverEntry> list = recievers.get(msg.what);
            DataSet data = (DataSet) msg.obj;
            if (list != null) {
                // Iterates a copy, so a receiver method that adds or removes receivers during
                // dispatch cannot cause a ConcurrentModificationException in this loop.
                for (ReceiverEntry e : new ArrayList<ReceiverEntry>(list)) {
                    // An untargeted message (no receiver set) goes to every entry. A targeted one
                    // goes only to entries whose getContext() or receiver is the target object
                    // itself.
                    if (data.getReciver() == null || (e.receiver.getContext() == data.getReciver() || e.receiver == data.getReciver())) {
                        try {
                            // An exception from one receiver method is passed to a_2.p and does
                            // not stop delivery to the remaining entries.
                            e.method.invoke(e.receiver, data);
                        } catch (Exception ex) {
                            a_2.p(ex);
                        }
                    }
                }
            }

            // Runs after every receiver has returned, so a receiver must not keep the DataSet,
            // because it is cleared and reused for a later message.
            pool.release(data);
        }
    };
}
