package com.tmall.wireless.ant.tracker;

import java.util.Map;

/**
 * Registers abtest and ext info for a page; updateExtInfoOnPage then pushes it onto the page
 * object.
 */
public interface AntTracker {
    /**
     * set abtest info on the page
     */
    void registerABTestInfoOnPage(String pageName);

    /**
     * set custom abtest info on the page
     */
    void registerCustomABTestInfoOnPage(String abtest);

    /**
     * set ext info on the page
     */
    void registerExtInfoOnPage(Map<String, String> arg);

    /**
     * update the ext info on the page
     */
    void updateExtInfoOnPage(Object pageObject);
}
