/*
 * Opens in-app screens by building an Intent whose data URI is a scheme string with a query string
 * appended from a map. By default, the four-argument and shorter go overloads set the action to
 * ACTION_SCHEME, and all of them end in the five-argument version. That version picks
 * startActivityForResult or startActivity by the needKnowResult flag and the kind of Context.
 * getProtocolUri reads the URI back from a received Intent and rejects one without scheme or data.
 */
package com.youku.laifeng.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.Map;

/**
 * 跳转工具类，用于支持应用内的业务跳转
 */
public class LFSchemeUtil {
    public static final String TAG = LFSchemeUtil.class.getSimpleName();

    public static final String LF_SCHEME = "lf://";
    /**
     * Request code passed to startActivityForResult, so the calling Activity receives the result
     * in onActivityResult under this code.
     */
    public static final int INTENT_FOR_RESULT_REQUEST_CODE = 136;

    public static final String ACTION_SCHEME = "com.youku.laifeng.SCHEME";

    public static void go(Context context, String scheme) {
        go(context, scheme, null, false);
    }

    public static void go(Context context, String scheme, Map<String, String> params) {
        go(context, scheme, params, false);
    }

    public static void go(Context context, String scheme, boolean needKnowResult) {
        go(context, scheme, null, needKnowResult);
    }

    public static void go(Context context, String scheme, Map<String, String> params, boolean needKnowResult) {
        go(context, ACTION_SCHEME, scheme, params, needKnowResult);
    }

    /**
     * A null context is only logged and the call returns; nothing is started.
     */
    public static void go(Context context, String action, String scheme, Map<String, String>
            params, boolean needKnowResult) {
        if (context == null) {
            MyLog.e(TAG, "context 不能为空");
            return;
        }

        String uri=scheme+getQueryParamsByMap(params, true);
        MyLog.i(TAG, "LFSchemeUtil.go ---> "+action + ":  "+uri);
        Intent intent = new Intent(action, Uri.parse(uri));

        if (needKnowResult) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, INTENT_FOR_RESULT_REQUEST_CODE);
                activity.overridePendingTransition(R.anim.activity_right_fade_in, R.anim
                        .activity_right_fade_out);
            } else {
                // Waiting for a result needs startActivityForResult, which only an Activity
                // offers, so any other Context fails here.
                throw new IllegalStateException("context 必须为Activity");
            }
        } else {
            if (context instanceof Activity) {
                Activity activity=(Activity) context;
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_right_fade_in, R.anim
                        .activity_right_fade_out);
            } else {
                // Starting an activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK
                // on Android.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        }
    }

    /**
     * The intent's scheme is null whenever its data is null or has no scheme, so both checks guard
     * against malformed launch intents.
     */
    public static Uri getProtocolUri(Intent intent) throws InvalidParameterException {
        if (intent == null) {
            throw new InvalidParameterException("请检查参数，Intent为空");
        }

        String scheme = intent.getScheme();
        Uri uri = intent.getData();
        if (scheme == null || uri == null) {
            throw new InvalidParameterException("请检查参数，Intent scheme或data为空");
        }
        return uri;
    }

    /**
     * 拼接查询字符串
     */
    private static String getQueryParamsByMap(Map<String, String> paramsMap, boolean normalUrl) {
        // Returns "" for a null or empty map.
        String result = "";
        if (paramsMap != null) {
            try {
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    // Keys are appended as they are, values are URL-encoded as UTF-8, and null
                    // values become empty. Order follows the map's iteration, so {a=1, b="x y"}
                    // gives "&a=1&b=x+y".
                    result += "&" + entry.getKey() + "=" + (entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
                if (!TextUtils.isEmpty(result) && normalUrl) {
                    // Only the first "&" becomes "?", so the example turns into "?a=1&b=x+y". When
                    // normalUrl is false the leading "&" is kept for appending to an existing
                    // query. If an exception occurs, the partial string is returned.
                    result = result.replaceFirst("&", "?");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MyLog.i(TAG, "ParamsByMap ---> "+result);
        return result;
    }
}
