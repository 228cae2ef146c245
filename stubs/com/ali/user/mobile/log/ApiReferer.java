// Stand-in for the account SDK's request referer (com.ali.user.mobile, not served): a trace id
// that names the login kind and page of a request.
package com.ali.user.mobile.log;

public class ApiReferer {
    public static String generateTraceId(String loginType, String page) {
        return loginType + "_" + page + "_" + System.currentTimeMillis();
    }
}
