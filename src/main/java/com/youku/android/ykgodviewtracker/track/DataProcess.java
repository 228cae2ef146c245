/*
 * Turns a tracked click on a view into an analytics hit and reports empty data to AppMonitor.
 * processClickParams requires the view to carry a unique name, looks up its module's ModuleConfig
 * (a default one when none is registered) and stops when clicks are disabled. Otherwise
 * commitClickParams copies the view's String tag parameters, adds the autoclk marker and any
 * custom parameters, and sends through the commit implementation held by YKTrackerManager. When no
 * arg1 is found, uploadErrorMsg files an alarm, using a class-name path of the view when no spm is
 * given.
 */
package com.youku.android.ykgodviewtracker.track;

import static com.youku.android.ykgodviewtracker.constants.TrackerConstants.VIEW_TAG_MODULE_NAME;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTPageHitHelper;
import com.youku.android.ykgodviewtracker.YKTrackerManager;
import com.youku.android.ykgodviewtracker.constants.GlobalsContext;
import com.youku.android.ykgodviewtracker.constants.ModuleConfig;
import com.youku.android.ykgodviewtracker.constants.TrackerConstants;
import com.youku.android.ykgodviewtracker.util.TrackerLog;

import java.util.HashMap;
import java.util.Map;

public class DataProcess {
    private static transient IpChange $ipChange;
    private static final String TAG = "DataProcess";

    public static void processClickParams(final View view) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62891")) {
            ipChange.ipc$dispatch("62891", new Object[]{view});
        } else {
            // Same as passing no custom params, so the send path is chosen from the view's own
            // tags alone.
            processClickParams(view, null);
        }
    }

    public static void processClickParams(final View view, final Map<String, String> customParams) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62897")) {
            ipChange.ipc$dispatch("62897", new Object[]{view, customParams});
            return;
        }
        try {
            // -9001 equals TrackerConstants.VIEW_TAG_PARAM, the tag under which the view's
            // parameter map is stored.
            Map<String, Object> param = CommonHelper.getViewParam(view, -9001);

            // A view whose unique-name tag is missing or empty is never reported.
            if (TextUtils.isEmpty(CommonHelper.getViewTag(view))) {
                TrackerLog.d(TAG, "processClickParams viewName is null");
                return;
            }

            // The module-name tag must be a String; another type throws ClassCastException, which
            // is caught below. A name with no registered config gets the default one, whose
            // clickEnable is true.
            String moduleName = (String) view.getTag(VIEW_TAG_MODULE_NAME);
            ModuleConfig config = YKTrackerManager.getInstance().getModuleConfigMap().get(moduleName);
            if (config == null) {
                config = new ModuleConfig.Builder().build();
            }
            TrackerLog.e(TAG, "processClickParams, config is " + config.toString());
            if (!config.clickEnable) {
                return;
            }

            commitClickParams(view, param, customParams);

        } catch (final Throwable errorCode) {
            TrackerLog.e(TAG, "processClickParams fail," + errorCode.toString());
        }

    }

    /**
     * synchronized on the class, so concurrent clicks are built and sent one at a time;
     * trackerParams must be non-null, and processClickParams passes the view's parameter map.
     */
    private static synchronized void commitClickParams(final View view, final Map<String, Object> trackerParams, final Map<String, String> customParams) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62935")) {
            ipChange.ipc$dispatch("62935", new Object[]{view, trackerParams, customParams});
            return;
        }
        TrackerLog.d(TAG, "costTime=" + (System.currentTimeMillis() - GlobalsContext.start));
        String arg1 = "";

        String pageName = UTPageHitHelper.getInstance().getCurrentPageName();

        Map<String, String> commitParams = new HashMap<String, String>(trackerParams.size());

        for (Map.Entry<String, Object> entry : trackerParams.entrySet()) {
            // Only String values are kept. Keys are matched ignoring case, so "ARG1" also sets
            // arg1, and arg1 itself is not copied. Example: {arg1:"btn", spm:"a.b", clicktest:"1",
            // size:3} gives arg1 "btn" and parameters {spm:"a.b", autoclk:"1"}, because size is
            // not a String.
            if (entry.getValue() instanceof String) {
                // arg1 比较特殊，走这里取
                if (TrackerConstants.ARG1.equalsIgnoreCase(entry.getKey())) {
                    arg1 = (String) entry.getValue();
                } else if (!(TrackerConstants.CLICKTEST.equalsIgnoreCase(entry.getKey())
                        || TrackerConstants.AUTOTEST.equalsIgnoreCase(entry.getKey())
                        || TrackerConstants.YK_VIEW_ID.equalsIgnoreCase(entry.getKey()))) {
                    commitParams.put(entry.getKey(), (String) entry.getValue());
                }

            }
        }

        // 标记为组件自动上报的数据
        commitParams.put("autoclk", "1");

        /**
         * 判断数据类型，根据业务类型做相应的数据传输
         */
        if (customParams != null && !customParams.isEmpty()) {
            // Custom params are added last, so on equal keys they override tag values and even
            // autoclk; in this branch the event type depends only on useHookTest, not on the
            // view's tags.
            commitParams.putAll(customParams);
            if (GlobalsContext.useHookTest) {
                YKTrackerManager.getInstance().getCommitImpl().commitCustomEvent(pageName, 19999, "autoclk", "", "", commitParams);
            } else {
                YKTrackerManager.getInstance().getCommitImpl().commitClickEvent(pageName, arg1, commitParams);
            }

        } else if (trackerParams.containsKey(TrackerConstants.CLICKTEST) || trackerParams.containsKey("isWeex")) {
            // Reached only without custom params: a clicktest or isWeex key sends custom event
            // 19999 instead of a control hit. containsKey follows the map's own key rules rather
            // than ignoring case as the filter above does.
            YKTrackerManager.getInstance().getCommitImpl().commitCustomEvent(pageName, 19999, "autoclk", "", "", commitParams);
        } else {
            YKTrackerManager.getInstance().getCommitImpl().commitClickEvent(pageName, arg1, commitParams);
        }

        // 异常监控
        if (TextUtils.isEmpty(arg1) || commitParams.isEmpty()) {
            // Runs after the hit has been sent, so the report does not stop the send; an arg1 left
            // as "" is enough to trigger it.
            uploadErrorMsg(view, "-100", "all tracker data is null");
        }
    }

    /**
     * Passes an empty spm, so the alarm carries the view's class-name path instead.
     */
    public static void uploadErrorMsg(final View view, final String errorCode, final String errorMsg) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62963")) {
            ipChange.ipc$dispatch("62963", new Object[]{view, errorCode, errorMsg});
        } else {
            uploadErrorMsg(view, "", errorCode, errorMsg);
        }
    }

    /**
     * 入参为空监控
     */
    public static void uploadErrorMsg(final View view, final String spm, final String errorCode, final String errorMsg) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62980")) {
            ipChange.ipc$dispatch("62980", new Object[]{view, spm, errorCode, errorMsg});
            return;
        }
        // view.toString() runs before the appMonitorOpen check, so view must be non-null even when
        // monitoring is off.
        TrackerLog.e(TAG, "uploadErrorMsg->" + view.toString() + "\n" +
                "errorCode is " + errorCode + "\n" +
                "errorMsg is " + errorMsg);
        // Nothing reaches AppMonitor unless appMonitorOpen is true, a value parseInitConfig sets
        // from the init config.
        if (GlobalsContext.appMonitorOpen) {

            String templespm = spm;
            if (TextUtils.isEmpty(spm)) {
                templespm = getViewPath(view);
            }

            TrackerLog.e(TAG, UTPageHitHelper.getInstance().getCurrentPageName() + ":" + templespm);
            // Files the alarm under module "youku_analytics" and point
            // "YKGodViewTracker.param.null", with the spm or view path as its argument.
            AppMonitor.Alarm.commitFail("youku_analytics", "YKGodViewTracker.param.null", templespm, errorCode, errorMsg);
        }

    }

    /**
     * Builds a path of simple class names from the view up to the first ancestor named DecorView,
     * ignoring case. Example: "TextView->LinearLayout->FrameLayout->DecorView". The path stops
     * early at a missing parent or a parent that is not a View.
     */
    private static String getViewPath(final View view) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62998")) {
            return (String) ipChange.ipc$dispatch("62998", new Object[]{view});
        }
        StringBuilder viewPath = new StringBuilder();

        // Starts with the view's own class name, so a view with no View parent yields just that
        // name, e.g. "TextView".
        String parentViewName = view.getClass().getSimpleName();
        viewPath.append(parentViewName);

        View parentView = view;
        while (parentView.getParent() instanceof View) {
            parentView = (View) parentView.getParent();
            parentViewName = parentView.getClass().getSimpleName();
            viewPath.append("->").append(parentViewName);
            if ("DecorView".equalsIgnoreCase(parentViewName)) {
                break;
            }
        }

        return viewPath.toString();
    }

}
