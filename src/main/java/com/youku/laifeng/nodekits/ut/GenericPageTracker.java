/*
 * Reports one node page to the UT service as a page that appears and disappears, giving its page
 * name and SPM-B through the UTPage getters. pageAppear has to come first: it records the activity
 * that pageDisAppear then reports against.
 */
package com.youku.laifeng.nodekits.ut;

import android.app.Activity;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

/**
 * Page view tracking of one node page, under its page name and SPM-B.
 */
public class GenericPageTracker extends UTPage {

    private final String nodeKey;
    private final String pageName;
    private final String spmB;
    private Activity activity;

    public GenericPageTracker(String nodeKey, String pageName, String spmB) {
        this.nodeKey = nodeKey;
        this.pageName = pageName;
        this.spmB = spmB;
    }

    public void pageAppear(Activity activity) {
        // A null activity is ignored, and any activity recorded earlier is kept.
        if (activity == null) {
            return;
        }
        this.activity = activity;
        IUTService service = ServiceLocator.getService(IUTService.class);
        // With no UT service registered nothing is sent, but the activity is still recorded for
        // pageDisAppear.
        if (service != null) {
            service.pageAppear(activity, this);
        }
    }

    public void pageDisAppear() {
        if (activity == null) {
            return;
        }
        IUTService service = ServiceLocator.getService(IUTService.class);
        if (service != null) {
            service.pageDisAppear(activity);
        }
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public boolean isActivity() {
        return false;
    }

    @Override
    public String getSpmB() {
        return spmB;
    }
}
