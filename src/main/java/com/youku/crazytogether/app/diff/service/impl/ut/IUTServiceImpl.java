package com.youku.crazytogether.app.diff.service.impl.ut;

import android.app.Activity;
import android.text.TextUtils;

import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app's UT tracking service: events and page views go out through UTAgent; the page-view
 * params that a page hands to the next are kept per page object until the page removes them.
 */
public class IUTServiceImpl implements IUTService {

    private final Map<Object, Map<String, String>> mPvParams = new WeakHashMap<>();

    @Override
    public void send(UTEntity entity) {
        if (entity == null) {
            return;
        }
        UTAgent.utCustomEvent(entity.pageName, entity.eventId, entity.arg1, entity.arg2, entity.arg3, entity.args);
    }

    @Override
    public void pageAppear(Activity activity, UTPage page) {
        if (activity == null || page == null) {
            return;
        }
        UTAgent.pvEvent(activity, page.getPageName(), page.getSpm(), true, !page.isActivity());
    }

    @Override
    public void pageDisAppear(Activity activity) {
        UTAgent.pageDisAppear(activity);
    }

    @Override
    public void skipPage(Activity activity) {
        UTAgent.skipPage(activity);
    }

    @Override
    public void updatePageProperties(Activity activity, Map<String, String> properties) {
        if (properties != null) {
            UTAgent.setExtraData(activity, new HashMap<>(properties));
        }
    }

    /** The params of the last click, which the page it opens reports as where it came from. */
    @Override
    public Map<String, String> getClickParams() {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(UTAgent.mLastSpm)) {
            params.put("spm-url", UTAgent.mLastSpm);
        }
        return params;
    }

    @Override
    public synchronized void addPvParams(Object page, Map<String, String> params) {
        if (page != null && params != null) {
            mPvParams.put(page, new HashMap<>(params));
        }
    }

    @Override
    public synchronized Map<String, String> peekPvParams(Object page) {
        return page == null ? null : mPvParams.get(page);
    }

    @Override
    public synchronized void removePvParams(Object page) {
        if (page != null) {
            mPvParams.remove(page);
        }
    }

    @Override
    public Map<String, String> getPlayerExtParams() {
        return getClickParams();
    }
}
