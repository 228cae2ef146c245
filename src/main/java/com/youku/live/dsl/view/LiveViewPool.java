/*
 * Keeps one process-wide pool of views inflated ahead of time, grouped by layout id with at most
 * five per layout. put(int) inflates a layout on a task from the ILiveThreadFactory service using
 * the stored application context, while putView adds a view the caller already built. getView
 * lends out the first entry not in use and returnView frees it again; nothing is removed from the
 * pool when lent. getInstance stores the context on every call and recreates the map after release
 * has dropped it.
 */
package com.youku.live.dsl.view;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.thread.ILiveThreadFactory;

import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class LiveViewPool {
    private static transient IpChange $ipChange;
    /**
     * Five is the per-layout cap that putView and put(int) enforce; a view offered to a full list
     * is dropped.
     */
    private static final int MAX_POOL_NUM = 5;
    private Context mContext = null;
    /**
     * Keys are layout ids as decimal strings, so layout 42 is stored under "42". Each list
     * actually holds CachedView wrappers, and getView casts its elements back to CachedView.
     */
    private ConcurrentHashMap<String, Vector<View>> viewMap = null;

    /**
     * The instance is built when Holder is first touched, and the JVM's class initialization makes
     * that happen once even under concurrent calls.
     */
    private static class Holder {
        private static LiveViewPool instance = new LiveViewPool();

        private Holder() {
        }
    }

    private LiveViewPool() {
        this.viewMap = new ConcurrentHashMap<>();
    }

    /**
     * Every call replaces the stored context with an application context, so the pool keeps no
     * activity; a null context throws on getApplicationContext.
     */
    public static LiveViewPool getInstance(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "37381")) {
            return (LiveViewPool) $ipChange.ipc$dispatch("37381", new Object[]{context});
        } else if (context instanceof Application) {
            Holder.instance.setContext(context);
        } else {
            Holder.instance.setContext(context.getApplicationContext());
        }
        return Holder.instance;
    }

    private void setContext(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "37386")) {
            $ipChange.ipc$dispatch("37386", new Object[]{this, context});
        } else {
            // Recreates the map after release set it to null, so the pool works again once
            // getInstance is called.
            if (this.viewMap == null) {
                this.viewMap = new ConcurrentHashMap<>();
            }
            this.mContext = context;
        }
    }

    /**
     * Scans the list for the key in insertion order and marks the first free entry as in use
     * before returning it. Returns null for an empty key, a key with no list, or a list whose
     * entries are all in use. The entry stays taken until returnView clears it.
     */
    public CachedView getView(String key) {
        if (AndroidInstantRuntime.support($ipChange, "37391")) {
            return (CachedView) $ipChange.ipc$dispatch("37391", new Object[]{this, key});
        } else if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            Vector<View> vector = this.viewMap.get(key);
            if (vector == null) {
                return null;
            }
            Enumeration elements = vector.elements();
            CachedView cachedView = null;
            while (elements.hasMoreElements()) {
                CachedView nextElement = (CachedView) elements.nextElement();
                if (!nextElement.inUse()) {
                    nextElement.inUse = true;
                    cachedView = nextElement;
                    break;
                }
            }
            return cachedView;
        }
    }

    /**
     * Wraps a view the caller built; passing inUse true registers a view the caller already holds.
     * Ids of zero or below and null views are ignored, and a full list leaves the map unchanged.
     */
    public void putView(int layoutId, View view, boolean inUse) {
        if (AndroidInstantRuntime.support($ipChange, "37394")) {
            $ipChange.ipc$dispatch("37394", new Object[]{this, Integer.valueOf(layoutId), view, Boolean.valueOf(inUse)});
        } else if (layoutId > 0 && view != null) {
            CachedView cachedView = new CachedView(view);
            cachedView.view = view;
            cachedView.inUse = inUse;
            Vector vector = this.viewMap.get(layoutId + "");
            if (vector == null) {
                vector = new Vector<>();
            }
            if (vector.size() < 5) {
                vector.addElement(cachedView);
                this.viewMap.put(layoutId + "", vector);
            }
        }
    }

    /**
     * Each id goes through put(int), which schedules a separate inflate task; a null or empty
     * array does nothing.
     */
    public void put(int[] layoutIds) {
        if (AndroidInstantRuntime.support($ipChange, "37400")) {
            $ipChange.ipc$dispatch("37400", new Object[]{this, layoutIds});
        } else if (layoutIds != null && layoutIds.length > 0) {
            int length = layoutIds.length;
            for (int i = 0; i < length; i++) {
                put(layoutIds[i]);
            }
        }
    }

    /**
     * Only clears the flag; the view stays attached to whatever parent it has. A null argument
     * throws.
     */
    public void returnView(CachedView cachedView) {
        if (AndroidInstantRuntime.support($ipChange, "37403")) {
            $ipChange.ipc$dispatch("37403", new Object[]{this, cachedView});
        } else {
            cachedView.inUse = false;
        }
    }

    /**
     * Does nothing until getInstance has set a context, and nothing for ids of zero or below.
     */
    public void put(int layoutId) {
        if (AndroidInstantRuntime.support($ipChange, "37407")) {
            $ipChange.ipc$dispatch("37407", new Object[]{this, Integer.valueOf(layoutId)});
        } else if (this.mContext != null && layoutId > 0) {
            // Inflates the layout off the main thread and caches it
            Runnable inflateTask = new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "37435")) {
                        $ipChange.ipc$dispatch("37435", new Object[]{this});
                    } else if (LiveViewPool.this.mContext != null) {
                        View inflate = LayoutInflater.from(LiveViewPool.this.mContext).inflate(layoutId, null);
                        StringBuilder sb = new StringBuilder();
                        sb.append("");
                        sb.append(layoutId);
                        String key = sb.toString();
                        Vector vector = (Vector) LiveViewPool.this.viewMap.get("" + layoutId);
                        if (vector == null) {
                            vector = new Vector();
                            // putIfAbsent makes two tasks that both found no list for the same id
                            // share one list: the task that loses adopts the list already stored.
                            Vector existing = LiveViewPool.this.viewMap.putIfAbsent(key, vector);
                            if (existing != null) {
                                vector = existing;
                            }
                        }
                        // Locking the list makes the size check and the add a single step among
                        // these inflate tasks, so together they cannot push it past five.
                        synchronized (vector) {
                            if (vector.size() < 5) {
                                vector.addElement(new CachedView(inflate));
                                LiveViewPool.this.viewMap.put(key, vector);
                            }
                        }
                    }
                }
            };
            Dsl.getService(ILiveThreadFactory.class).excute(inflateTask);
        }
    }

    public static class CachedView<T extends View> {
        private static transient IpChange $ipChange;
        private boolean inUse = false;
        private View view = null;

        CachedView(T view) {
            this.view = view;
        }

        boolean inUse() {
            if (AndroidInstantRuntime.support($ipChange, "37483")) {
                return ((Boolean) $ipChange.ipc$dispatch("37483", new Object[]{this})).booleanValue();
            }
            return this.inUse;
        }

        public View getView() {
            if (AndroidInstantRuntime.support($ipChange, "37492")) {
                return (View) $ipChange.ipc$dispatch("37492", new Object[]{this});
            }
            return this.view;
        }
    }

    /**
     * Empties each list, so code still holding one sees it empty, then clears and drops the map
     * and the context. A null or empty map skips everything, so an empty pool keeps its context.
     */
    public void release() {
        if (AndroidInstantRuntime.support($ipChange, "37413")) {
            $ipChange.ipc$dispatch("37413", new Object[]{this});
        } else if (this.viewMap != null && this.viewMap.size() > 0) {
            for (Map.Entry<String, Vector<View>> entry : this.viewMap.entrySet()) {
                Vector<View> value = entry.getValue();
                if (value != null && value.size() > 0) {
                    Enumeration<View> elements = value.elements();
                    while (elements.hasMoreElements()) {
                        value.removeElement(elements.nextElement());
                    }
                }
            }
            this.viewMap.clear();
            this.viewMap = null;
            this.mContext = null;
        }
    }
}
