// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, not served): the SDK's one-time set-up with its parameter string.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility sUtility;
    private final String mParams;

    private SpeechUtility(String params) {
        mParams = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (sUtility == null) {
            sUtility = new SpeechUtility(params);
        }
        return sUtility;
    }

    public static SpeechUtility getUtility() {
        return sUtility;
    }

    public String getParameter(String key) {
        for (String pair : mParams.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }
}
