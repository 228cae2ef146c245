/*
 * Receives tracking calls from Flutter on a method channel and turns them into calls on the
 * IUTService found through ServiceLocator. Each call reads every known argument up front and
 * splits the dotted spm into four segments. It wraps the page name and the first two segments in
 * an anonymous UTPage tied to the current top activity. The method name then picks page start,
 * page end, click, exposure or custom event. Click and exposure build a UTEntity from that page
 * plus the last two segments, while a custom event fills a blank UTEntity field by field.
 */
package com.youku.laifeng.flutter.arch.channels;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.ValueUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.flutter.arch.BaseMethodChannel;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.Map;

/**
 * 负责收集上报埋点
 */
public class UsertrackChannel extends BaseMethodChannel {
    /**
     * Checked at the top of every method: when AndroidInstantRuntime reports support for that
     * method's id, the call is forwarded to $ipChange.ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    public static final String CHANNEL_NAME = "com.garbeto.flutter/usertrack";
    private static final String TAG = "UsertrackChannel";

    /**
     * Values of methodCall.method handled by the switch in onMethodCall; any other name falls to
     * the default branch.
     */
    private static final String METHOD_SEND_PAGE_START = "sendPageStart";
    private static final String METHOD_SEND_PAGE_END = "sendPageEnd";
    private static final String METHOD_SEND_CLICK = "sendClick";
    private static final String METHOD_SEND_EXPOSURE = "sendExposure";
    private static final String METHOD_CUSTOM_EVENT = "sendCustomEvent";


    /**
     * Argument keys read from the MethodCall; a key the caller did not send gives null for the
     * matching local.
     */
    private static final String KEYPARAMS_PAGE_NAME = "pageName";
    private static final String KEYPARAMS_SPM = "spm";
    private static final String KEYPARAMS_ARGS = "args";
    private static final String KEYPARAMS_EXTEND = "extend";
    private static final String KEYPARAMS_NEXT_PAGE_PROPERTIES = "nextPageProperties";

    /**
     * eventId, arg2 and arg3 are used only by custom events, while controlName and arg1 also set
     * the control name for clicks and exposures.
     */
    private static final String KEYPARAMS_CONTROL_NAME = "controlName";
    private static final String KEYPARAMS_EVENT_ID = "eventId";
    private static final String KEYPARAMS_ARG1 = "arg1";
    private static final String KEYPARAMS_ARG2 = "arg2";
    private static final String KEYPARAMS_ARG3 = "arg3";

    public UsertrackChannel(@NonNull Context context) {
        super(context);
    }

    /**
     * All arguments are read before the switch, whatever the method, so every branch works from
     * the same locals and the same UTPage.
     */
    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        if (AndroidInstantRuntime.support($ipChange, "31444")) {
            $ipChange.ipc$dispatch("31444", new Object[]{this, methodCall, result});
            return;
        }

        String pageName = methodCall.argument(KEYPARAMS_PAGE_NAME);
        String spm = methodCall.argument(KEYPARAMS_SPM);
        // Starts as four nulls so spmKeys[0] to spmKeys[3] can be indexed even when spm is absent
        // or empty.
        String[] spmKeys = new String[4];
        if (!TextUtils.isEmpty(spm)) {
            // split takes a regex, hence the escaped dot; copyOf then pads or truncates to exactly
            // four, so "a.b.c" gives [a, b, c, null] and "a.b.c.d.e" drops e.
            spmKeys = Arrays.copyOf(spm.split("\\."), 4);
        }
        Map<String, String> extendMap = methodCall.argument(KEYPARAMS_EXTEND);
        Map<String, String> nextPageMap = methodCall.argument(KEYPARAMS_NEXT_PAGE_PROPERTIES);
        String controlName = methodCall.argument(KEYPARAMS_CONTROL_NAME);

        String eventId = methodCall.argument(KEYPARAMS_EVENT_ID);
        String arg1 = methodCall.argument(KEYPARAMS_ARG1);
        String arg2 = methodCall.argument(KEYPARAMS_ARG2);
        String arg3 = methodCall.argument(KEYPARAMS_ARG3);
        // A non-empty arg1 wins over controlName; with neither set, the literal "arg1" is used, so
        // spmControlName is never null or empty.
        if (!TextUtils.isEmpty(arg1)) {
            controlName = arg1;
        }
        if (TextUtils.isEmpty(controlName)) {
            controlName = KEYPARAMS_ARG1;

        }
        Map<String, String> args = methodCall.argument(KEYPARAMS_ARGS);

        // Every IUTService call that takes an activity gets this one, read from getTopPageContext
        // at the time of this call.
        final Activity currentActivity = (Activity) getTopPageContext();
        final String spmA = spmKeys[0];
        final String spmB = spmKeys[1];
        final String spmControlName = controlName;
        // The anonymous page captures this call's final locals, so it reports only this call's
        // values; isActivity is always true.
        final UTPage utPage = new UTPage() {
            @Override
            public String getPageName() {
                if (AndroidInstantRuntime.support($ipChange, "31409")) {
                    return (String) $ipChange.ipc$dispatch("31409", new Object[]{this});
                }

                return pageName;
            }

            @Override
            public boolean isActivity() {
                if (AndroidInstantRuntime.support($ipChange, "31421")) {
                    return ((Boolean) $ipChange.ipc$dispatch("31421", new Object[]{this})).booleanValue();
                }

                return true;
            }

            @Override
            public String getSpmA() {

                if (AndroidInstantRuntime.support($ipChange, "31415")) {
                    return (String) $ipChange.ipc$dispatch("31415", new Object[]{this});
                }

                return spmA;
            }

            @Override
            public String getSpmB() {

                if (AndroidInstantRuntime.support($ipChange, "31418")) {
                    return (String) $ipChange.ipc$dispatch("31418", new Object[]{this});
                }

                return spmB;
            }

        };
        switch (methodCall.method) {
            case METHOD_SEND_PAGE_START:
                // Page start runs skipPage first, then pageAppear with utPage, then applies
                // nextPageProperties to the same activity.
                ServiceLocator.getService(IUTService.class).skipPage(currentActivity);
                ServiceLocator.getService(IUTService.class).pageAppear(currentActivity, utPage);
                ServiceLocator.getService(IUTService.class).updatePageProperties(currentActivity, nextPageMap);
                LogUtil.d(TAG, "METHOD_SEND_PAGE_START: " + utPage.getPageName() + ", spm=" + spmA + "." + spmB);
                break;
            case METHOD_SEND_PAGE_END:
                // Page end applies nextPageProperties before pageDisAppear, the reverse of the
                // order used at page start.
                ServiceLocator.getService(IUTService.class).updatePageProperties(currentActivity, nextPageMap);
                ServiceLocator.getService(IUTService.class).pageDisAppear(currentActivity);
                LogUtil.d(TAG, "METHOD_SEND_PAGE_END: " + utPage.getPageName() + ", nextPageProperties=" + nextPageMap);
                break;
            case METHOD_SEND_CLICK:
                // If the caller sent an extend map, the full spm string is also written into it under "spm".
                // Only the C and D segments go into the entity; A and B come from utPage.
                if (!TextUtils.isEmpty(spm) && extendMap != null) {
                    extendMap.put(KEYPARAMS_SPM, spm);
                }
                String spmC = spmKeys[2];
                String spmD = spmKeys[3];
                // Click and exposure differ only in this id (2201 for exposure) and in their log
                // text.
                UTEntity entity = new UTEntity(utPage, 2101, spmC, spmD, spmControlName, extendMap);
                ServiceLocator.getService(IUTService.class).send(entity);

                LogUtil.d(TAG, "METHOD_SEND_CLICK: " + entity.arg1 + ", spm=" + entity.spm);
                break;
            case METHOD_SEND_EXPOSURE:
                if (!TextUtils.isEmpty(spm) && extendMap != null) {
                    extendMap.put(KEYPARAMS_SPM, spm);
                }
                String spmC1 = spmKeys[2];
                String spmD1 = spmKeys[3];
                UTEntity entity1 = new UTEntity(utPage, 2201, spmC1, spmD1, spmControlName, extendMap);
                ServiceLocator.getService(IUTService.class).send(entity1);
                LogUtil.d(TAG, "METHOD_SEND_EXPOSURE: " + entity1.arg1 + ", spm=" + entity1.spm);

                break;
            case METHOD_CUSTOM_EVENT:
                // Custom events do not use utPage: the entity gets the raw pageName, spm is not
                // set here, and eventId is turned from its string into an int by
                // ValueUtils.parseInt.
                UTEntity entity2 = new UTEntity();
                entity2.pageName = pageName;
                entity2.eventId = ValueUtils.parseInt(eventId);
                entity2.arg1 = spmControlName;
                entity2.arg2 = arg2;
                entity2.arg3 = arg3;
                entity2.args = args;
                ServiceLocator.getService(IUTService.class).send(entity2);

                LogUtil.d(TAG, "METHOD_CUSTOM_EVENT: " + entity2.pageName + ", args=" + entity2.args);
                result.success(true);
                break;
            default:
                // Unknown method names are answered with true and nothing is sent.
                result.success(true);
                break;

        }
    }

    /**
     * Apart from the dispatch guard the release hook does nothing; the channel keeps no instance
     * state between calls.
     */
    @Override
    protected void onReleaseChannel() {
        if (AndroidInstantRuntime.support($ipChange, "31442")) {
            $ipChange.ipc$dispatch("31442", new Object[]{this});
            return;
        }

    }
}
