package com.youku.xadsdk.base.cache;

import com.alimm.xadsdk.base.model.AdvItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The ads whose landing pages are about to open, kept by the page URL.
 */
public class AdvItemCache {
    private static final AdvItemCache INSTANCE = new AdvItemCache();

    private final Map<String, AdvItem> items = new HashMap<>();

    public static AdvItemCache getInstance() {
        return INSTANCE;
    }

    public synchronized AdvItem getAdvItem(String url) {
        return items.get(url);
    }

    public synchronized void removeAdvItem(String url) {
        items.remove(url);
    }
}
