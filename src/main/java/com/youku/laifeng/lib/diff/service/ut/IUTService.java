package com.youku.laifeng.lib.diff.service.ut;

import android.app.Activity;

import java.util.Map;

/**
 * UT tracking service: page appear/disappear, custom events and the page-view params that are
 * handed from one page to the next.
 */
public interface IUTService {
    void send(UTEntity entity);

    void pageAppear(Activity activity, UTPage page);

    void pageDisAppear(Activity activity);

    void skipPage(Activity activity);

    void updatePageProperties(Activity activity, Map<String, String> properties);

    Map<String, String> getClickParams();

    void addPvParams(Object page, Map<String, String> params);

    Map<String, String> peekPvParams(Object page);

    void removePvParams(Object page);

    Map<String, String> getPlayerExtParams();
}
