package com.youku.laifeng.baselib.observer;

import android.net.Uri;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process change notices by key: a post reaches every observer registered under that key, with
 * the key as the uri's authority and the payload as the extra.
 */
public class UriObserverManager {

    private static final UriObserverManager INSTANCE = new UriObserverManager();

    private final Map<String, List<UriChangeObserver>> mObservers = new ConcurrentHashMap<>();
    private final Map<UriChangeObserver, Boolean> mSelfChange = new ConcurrentHashMap<>();

    public static UriObserverManager getInstance() {
        return INSTANCE;
    }

    /** selfChange is what the observers get as their selfChange flag. */
    public synchronized void registerObserver(String key, boolean selfChange, UriChangeObserver observer) {
        List<UriChangeObserver> list = mObservers.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            mObservers.put(key, list);
        }
        list.add(observer);
        mSelfChange.put(observer, selfChange);
    }

    public void post(String key, Object extra) {
        List<UriChangeObserver> list = mObservers.get(key);
        if (list == null) {
            return;
        }
        Uri uri = Uri.parse("content://" + key);
        for (UriChangeObserver observer : list) {
            Boolean selfChange = mSelfChange.get(observer);
            observer.onChanged(uri, selfChange != null && selfChange, extra);
        }
    }
}
