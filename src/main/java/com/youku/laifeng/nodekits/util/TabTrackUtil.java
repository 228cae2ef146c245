/*
 * Builds one UTEntity per tab event from the tab's title model and sends it through the UT service
 * found by ServiceLocator.
 */
package com.youku.laifeng.nodekits.util;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.nodekits.model.PageTitleModel;

/**
 * Tracking of the home screen's tabs: shown (2201) and tapped (2101), under the tab's page name
 * and SPM.
 */
public class TabTrackUtil {

    private static final int EVENT_CLICK = 2101;
    private static final int EVENT_EXPOSURE = 2201;

    public static void trackClick(PageTitleModel model) {
        send(model, EVENT_CLICK);
    }

    public static void trackExposure(PageTitleModel model) {
        send(model, EVENT_EXPOSURE);
    }

    private static void send(PageTitleModel model, int eventId) {
        // A null model, or no UT service, means nothing is sent.
        if (model == null) {
            return;
        }
        UTEntity entity = new UTEntity();
        entity.eventId = eventId;
        entity.pageName = model.lf_pagename;
        entity.spm = model.lf_spm_cnt;
        // The tab's node key goes into spm_name, while the page name and SPM are copied from the
        // model's lf_ fields, null when the model has none.
        entity.spm_name = model.nodeKey;
        IUTService service = ServiceLocator.getService(IUTService.class);
        if (service != null) {
            service.send(entity);
        }
    }
}
