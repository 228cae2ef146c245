// Stand-in for the Umeng update SDK (com.umeng.update, not served; the service is gone): an update check asks the
// update service given by the setting "umeng.update" (a system property, e.g. http://127.0.0.1:PORT/update) with the
// app's version code, and tells the listener its answer ({"update":"Yes"|"No","version":...}): 0 a newer version,
// 1 none, 3 no answer (no service set, or it failed). A forced check shows the found version in a dialog when the
// popup is on; no package is downloaded.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {
    private static UmengUpdateListener updateListener;
    private static boolean updateAutoPopup = true;
    private static String foundVersion;

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDefault() {
    }

    public static void setChannel(String channel) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setUpdateCheckConfig(boolean checkConfig) {
    }

    public static void update(Context context) {
        check(context, false);
    }

    public static void forceUpdate(Context context) {
        check(context, true);
    }

    public static void showUpdateDialog(Context context) {
        if (foundVersion != null) {
            new AlertDialog.Builder(context).setMessage(foundVersion).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    private static void check(final Context context, final boolean force) {
        final Handler main = new Handler(Looper.getMainLooper());
        final String service = System.getProperty("umeng.update", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 3;
                String version = null;
                try {
                    if (!service.isEmpty()) {
                        int code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                        HttpURLConnection connection = (HttpURLConnection) new URL(service + "?version_code=" + code).openConnection();
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                        in.close();
                        JSONObject answer = new JSONObject(body.toString("UTF-8"));
                        status = "Yes".equals(answer.optString("update")) ? 0 : 1;
                        version = answer.optString("version");
                    }
                } catch (Exception failed) {
                    status = 3;
                }
                final int result = status;
                final String found = version;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        foundVersion = result == 0 ? found : null;
                        if (updateListener != null) {
                            updateListener.onUpdateReturned(result, new UpdateResponse());
                        }
                        if (result == 0 && force && updateAutoPopup) {
                            showUpdateDialog(context);
                        }
                    }
                });
            }
        }).start();
    }
}
