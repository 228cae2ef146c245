// Stand-in for the account SDK's bundle helper (com.ali.user.mobile, not served): the parameters of
// a query string (a=1&b=2) as a Bundle of decoded strings; null for an empty query.
package com.ali.user.mobile.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class BundleUtil {
    public static Bundle serialBundle(String query) {
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                bundle.putString(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
            }
        }
        return bundle;
    }

    // The parameters of a query string as a JSON object; null for an empty query.
    public static JSONObject bundleToJSON(String query) {
        Bundle bundle = serialBundle(query);
        if (bundle == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            json.put(key, bundle.getString(key));
        }
        return json;
    }
}
