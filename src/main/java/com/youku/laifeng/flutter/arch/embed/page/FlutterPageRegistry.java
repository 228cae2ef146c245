package com.youku.laifeng.flutter.arch.embed.page;

import java.util.ArrayList;
import java.util.List;

/**
 * The Flutter page screens that are alive, in the order they were opened.
 */
public class FlutterPageRegistry {

    private static final FlutterPageRegistry INSTANCE = new FlutterPageRegistry();
    private final List<FlutterPageHost> mHosts = new ArrayList<>();

    public static FlutterPageRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(FlutterPageHost host) {
        if (!mHosts.contains(host)) {
            mHosts.add(host);
        }
    }

    public synchronized void unregister(String pageId) {
        for (int i = mHosts.size() - 1; i >= 0; i--) {
            String id = mHosts.get(i).getPageId();
            if (id == null ? pageId == null : id.equals(pageId)) {
                mHosts.remove(i);
            }
        }
    }

    /**
     * The most recently opened page screen that is still alive.
     */
    public synchronized FlutterPageHost getPageHost() {
        return mHosts.isEmpty() ? null : mHosts.get(mHosts.size() - 1);
    }
}
