/*
 * The three public methods differ only in their action string. report merges the caller's extras,
 * sets uid and action, and sends one dynamics-tab click event when IUTService is registered.
 */
package com.youku.laifeng.dynamicpage.report;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageDynamic;
import com.youku.laifeng.lib.diff.service.ut.IUTService;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks the taps of the dynamics page (pull refresh, browsing history, followed list) as click
 * events of the dynamics tab, with the user's id.
 */
public class DynamicReportService {

    private static final int EVENT_CLICK = 2101;

    public static void reportRefresh(String userId, Map<String, String> extra) {
        report("refresh", userId, extra);
    }

    public static void reportHistoryClick(String userId, Map<String, String> extra) {
        report("history", userId, extra);
    }

    public static void reportFollowClick(String userId, Map<String, String> extra) {
        report("follow", userId, extra);
    }

    private static void report(String action, String userId, Map<String, String> extra) {
        HashMap<String, String> attr = new HashMap<>();
        // Extras go in first, so uid and action overwrite them; for example, extra {action: "x"}
        // with reportRefresh still sends "refresh".
        if (extra != null) {
            attr.putAll(extra);
        }
        attr.put("uid", userId == null ? "" : userId);
        attr.put("action", action);
        IUTService service = ServiceLocator.getService(IUTService.class);
        // Without the service, the event is dropped.
        if (service != null) {
            service.send(UTPageDynamic.getInstance().getDynamicTabEntity(EVENT_CLICK, attr));
        }
    }
}
