/*
 * Sends one check report to a fixed stats endpoint. reportCheck fills a ReportDataInfo with the
 * user id, the app version, a fixed OS name and app id, and the caller's description. It
 * serializes that object to JSON and posts the string as the single form field "params" through
 * the shared LFHttpClient. Exceptions raised while sending or reading the request are caught and
 * printed, so callers do not see them.
 */
package com.youku.crazytogether.app.modules.user;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CheckReporter {

    private static transient IpChange $ipChange;
    private static String API = "http://stats.example/v1/log/check_report";
    private static String TAG = "CheckReporter";

    /**
     * FastJsonTools writes these public fields out, so their names are the JSON keys the endpoint
     * receives. ext is never set here and goes out as an empty string.
     */
    private static class ReportDataInfo implements Serializable {
        public long user_id;
        public String app_version = "";
        public String os_version = "";
        public int app_id = 101;
        public String report_desc = "";
        public String ext = "";

        public ReportDataInfo() {
            this.user_id = 0;
        }
    }

    public static void reportCheck(long user_id, String report_desc) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support reports true for this id, the call and its arguments
        // go to $ipChange and the body below is skipped. Every guard of this form in these files
        // works the same way.
        if (AndroidInstantRuntime.support(ipChange, "15350")) {
            ipChange.ipc$dispatch("15350", new Object[]{Long.valueOf(user_id), report_desc});
            return;
        }
        ReportDataInfo reportMessage = new ReportDataInfo();
        reportMessage.user_id = user_id;
        reportMessage.app_version = Utils.getEasyVersionName();
        reportMessage.os_version = "Android";
        reportMessage.app_id = 101;
        reportMessage.report_desc = report_desc;
        // Serialization happens before the try, so only the request and its response handling are
        // covered by the catch below.
        String postDataStr = FastJsonTools.serialize(reportMessage);
        try {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("params", postDataStr);
            // postSync hands back the response object directly, so the calling thread waits for
            // the whole request.
            LFHttpClient.OkHttpResponse<String> response = LFHttpClient.getInstance().postSync(null, API, paramsMap, String.class);
            if (response.isSuccess()) {
                String str = response.responseBody;
                LogUtil.d(TAG, "report check " + str);
                return;
            }
            // A non-success response becomes an IOException so it reaches the same catch as
            // network errors. Nothing from the request is thrown to the caller.
            throw new IOException("Unexpected code " + response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
