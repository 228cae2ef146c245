/*
 * Performs the speed-test part of a network inspection through one lazily created shared instance.
 * inspect binds the JSON task to a CmdInfo.TaskConfig, wraps it with response metadata in a
 * CmdInfo, builds an h from the request Context, converts its Fm() result with SpeedTestInfo.apply
 * and appends one entry to result.speedtests.
 */
package com.youku.arch.ntk.implementer;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.speedtest.CmdInfo;
import com.draralor.utils.speedtest.h;
import com.youku.a.a.a_2;
import com.youku.arch.ntk.bean.NtkCmdInfo;
import com.youku.arch.ntk.bean.NtkInspectResult;
import com.youku.arch.ntk.bean.SpeedTestInfo;

public class SpeedTestImplementer extends BaseImplementer {

    private transient static IpChange $ipChange;

    /**
     * holder
     */
    private static class SpeedTestImplementerInstance {
        /**
         * The JVM initializes this holder class once, on first use inside getInstance, so creation
         * is lazy and needs no lock.
         */
        private final static SpeedTestImplementer instance = new SpeedTestImplementer();
    }

    private SpeedTestImplementer() {
    }

    /**
     * get instance
     */
    public static SpeedTestImplementer getInstance() {
        // When AndroidInstantRuntime reports support for key "7149", $ipChange answers the call
        // instead.
        if (AndroidInstantRuntime.support($ipChange, "7149")) {
            return (SpeedTestImplementer) $ipChange.ipc$dispatch("7149", new Object[0]);
        }
        return SpeedTestImplementerInstance.instance;
    }

    @Override
    public void inspect(NtkInspectResult result, JSONObject jsonObject, NtkCmdInfo cmdInfo) {
        if (AndroidInstantRuntime.support($ipChange, "7191")) {
            $ipChange.ipc$dispatch("7191", new Object[]{this, result, jsonObject, cmdInfo});
            return;
        }
        a_2.d("ntk_implementer", "do speed test");

        CmdInfo.TaskConfig taskConfig = JSONObject.toJavaObject(jsonObject, CmdInfo.TaskConfig.class);
        CmdInfo cmd = new CmdInfo();
        cmd.config = new CmdInfo.TaskConfig[]{taskConfig};
        // Without cmdInfo or its resInfo, errorCode, id, message, ruleId and version keep
        // CmdInfo's defaults.
        if (cmdInfo != null && cmdInfo.resInfo != null) {
            cmd.errorCode = cmdInfo.resInfo.errorCode;
            cmd.id = cmdInfo.resInfo.id;
            cmd.message = cmdInfo.resInfo.message;
            cmd.ruleId = cmdInfo.resInfo.ruleId;
            cmd.version = cmdInfo.resInfo.version;
        }
        h speedTester = new h(cmdInfo.reqInfo.appContext, cmd, taskConfig, 0, 1);

        SpeedTestInfo testResult = new SpeedTestInfo();
        testResult.apply(speedTester.Fm());

        result.speedtests.add(testResult);
    }
}
