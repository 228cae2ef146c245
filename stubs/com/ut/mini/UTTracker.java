// Stand-in for the UT user-tracking analytics SDK (com.ut.mini, not served): the tracker. It keeps global,
// per-page and next-page properties as the app sets them; hits go to the log (no UT server here), exposure
// data goes nowhere.
package com.ut.mini;

import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * No page view is ever recorded: pageAppear only moves next-page properties onto the page, and
 * pageDisAppear and skipPage only drop the page's stored properties and name, while the UT SDK
 * itself records page views as pages come and go.
 */
public class UTTracker {
    private final Map<String, String> globalProperties = new HashMap<>();
    private final Map<Object, Map<String, String>> pageProperties = new WeakHashMap<>();
    private final Map<Object, String> pageNames = new WeakHashMap<>();
    private final Map<String, String> nextPageProperties = new HashMap<>();
    private String currentPageName;

    public synchronized void send(Map<String, String> hit) {
        Log.i("UTTracker", "send " + hit);
    }

    public synchronized void setGlobalProperty(String key, String value) {
        globalProperties.put(key, value);
    }

    public synchronized void removeGlobalProperty(String key) {
        globalProperties.remove(key);
    }

    public synchronized void updatePageProperties(Object page, Map<String, String> properties) {
        if (page == null || properties == null) {
            return;
        }
        Map<String, String> current = pageProperties.get(page);
        if (current == null) {
            current = new HashMap<>();
            pageProperties.put(page, current);
        }
        current.putAll(properties);
    }

    public synchronized Map<String, String> getPageProperties(Object page) {
        Map<String, String> current = page == null ? null : pageProperties.get(page);
        return current == null ? null : new HashMap<>(current);
    }

    public synchronized void updateNextPageProperties(Map<String, String> properties) {
        if (properties != null) {
            nextPageProperties.putAll(properties);
        }
    }

    public synchronized void updatePageName(Object page, String pageName) {
        if (page != null) {
            pageNames.put(page, pageName);
        }
    }

    // A page that appears takes the properties set for the next page.
    public synchronized void pageAppear(Object page) {
        if (page != null && !nextPageProperties.isEmpty()) {
            updatePageProperties(page, nextPageProperties);
            nextPageProperties.clear();
        }
    }

    public synchronized void pageAppear(Object page, String pageName) {
        currentPageName = pageName;
        updatePageName(page, pageName);
        pageAppear(page);
    }

    public synchronized void pageAppearDonotSkip(Object page, String pageName) {
        pageAppear(page, pageName);
    }

    public synchronized void pageDisAppear(Object page) {
        if (page != null) {
            pageProperties.remove(page);
            pageNames.remove(page);
        }
    }

    public synchronized void skipPage(Object page) {
        pageDisAppear(page);
    }

    public synchronized void updatePageStatus(Object page, UTPageStatus status) {
    }

    public synchronized void updatePageUtparam(Object page, String utparam) {
        if (page != null && utparam != null) {
            Map<String, String> map = new HashMap<>();
            map.put("utparam-cnt", utparam);
            updatePageProperties(page, map);
        }
    }

    public void refreshExposureData() {
    }

    public void refreshExposureData(String pageName) {
    }

    public void refreshExposureDataByViewId(String pageName, String viewId) {
    }

    public void setExposureTag(View view, String pageName, String viewId, Map<String, String> args) {
    }

    // The name of the page that appeared last.
    public synchronized String getCurrentPageName() {
        return currentPageName;
    }

    public void commitExposureData() {
    }

    public void setCommitImmediatelyExposureBlock(String block) {
    }
}
