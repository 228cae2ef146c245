/*
 * Turns a launch URI into a JSON object of its query parameters, passes it to KrakenHostActivity
 * through KrakenContainerRouter, then finishes. A static timestamp drops any launch that comes
 * within a second of the previous one. Before parsing, rebuildKrakenUri turns each "?" inside the
 * url parameter into "&", so its inner parameters become top-level keys; the url value read before
 * that rewrite is stored last and wins.
 */
package com.youku.kraken;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youku.kraken.container.KrakenContainerRouter;
import com.youku.laifeng.flutter.arch.route.RouteParams;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class KrakenWrapperActivity extends Activity {
    /**
     * When this field is set, each method hands its arguments to ipc$dispatch and skips its own
     * body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Static, so the one-second window spans every instance; the initial 0 lets the first launch
     * through.
     */
    private static long lastLaunchTime = 0L;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        long launchTime = System.currentTimeMillis();
        if (Math.abs(launchTime-lastLaunchTime) < 1000) {// ignore a launch within one second of the previous one
            // Storing the time even for a dropped launch means taps 900 ms apart keep extending
            // the window, and all but the first are dropped.
            lastLaunchTime = launchTime;
            finish();
            return;
        }
        long startTime = System.currentTimeMillis();
        lastLaunchTime = launchTime;
        Uri uri = getIntent().getData();

        String url = "";
        try {
            // If uri is null this throws and url stays empty; rebuildKrakenUri then returns null,
            // and the parameter loop fails inside the outer catch, so only startTime is sent.
            url = uri.getQueryParameter("url");
        } catch (Throwable throwable) {
            ThrowableExtension.printStackTrace(throwable);
        }

        //1、兼容错误的中可能有“?”的情况，修正成“&”
        uri = rebuildKrakenUri(uri);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("startTime", "" + startTime);
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            Iterator<String> iterator = queryParameterNames.iterator();
            while (iterator.hasNext()) {
                try {
                    String key = iterator.next();
                    // Empty keys and values are skipped, and a failing key is logged without
                    // ending the loop.
                    if (!TextUtils.isEmpty(key)) {
                        String value = uri.getQueryParameter(key);
                        if (!TextUtils.isEmpty(value)) {
                            jsonObject.put(key, value);
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            Log.d("KrakenWrapperActivity", "parse jsonObject :" + jsonObject.toString());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        //1、兼容错误的中可能有“?”的情况，修正成“&”,end
        try {
            // Example: url "a?b=1" becomes the parameters url="a" and b="1"; this put then
            // replaces "a" with the full "a?b=1".
            if (!TextUtils.isEmpty(url)) {
                jsonObject.put("url", url);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        startActivity(KrakenContainerRouter.createIntent(this, new RouteParams("kraken", jsonObject), KrakenHostActivity.class));
        finish();
    }

    /**
     * Returns a new URI carrying only the url parameter, with "?" replaced by "&" and left
     * unencoded so it splits into separate parameters; other original parameters are dropped, and
     * any failure returns the input.
     */
    private Uri rebuildKrakenUri(Uri uri) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Uri) ipChange.ipc$dispatch("z.(Landroid/net/Uri;)Landroid/net/Uri;", new Object[]{this, uri});
        }
        try {
            String url = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(url) && url.contains("?")) {
                String fixedUrl = url.replace("?", "&");
                if (!TextUtils.isEmpty(fixedUrl)) {
                    uri = Uri.parse("garbeto://kraken?url=" + fixedUrl);
                }
            }
        } catch (Throwable throwable) {
            ThrowableExtension.printStackTrace(throwable);
        }
        return uri;
    }
}
