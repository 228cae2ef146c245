/*
 * Exposes one WindVane JS action, getScreenshot, that returns a stored screenshot image to the
 * page as Base64 text. execute takes the image path saved under the feed_back_screenshot key in
 * the screen_shot shared preferences via get, reads the whole file with toByteArray and adds the
 * encoded text to the result under the screenshot key. An empty or missing path, or any exception
 * while reading, is reported through callbackContext.error. Each method first hands its call to
 * $ipChange when that field is set, instead of running its own body.
 */
package com.youku.interaction.interfaces;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.AppContext;
import com.google.a.a.a.a.a.a_2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ScreenShotBridge extends WVApiPlugin {

    /**
     * When non-null, each method passes its arguments to this object's ipc$dispatch and returns
     * that result, skipping the local body.
     */
    public static transient volatile IpChange $ipChange;
    public static final String PLUGIN_NAME = "DYKScreenshotJSBridge";
    public static final String TAG = "ScreenShotDetect";
    private static final String SCREEN_KEY = "screenshot";
    private static final String SCREEN_SHOT_ACTION = "getScreenshot";
    public static final String storeKey = "screen_shot";

    /**
     * Reads the whole file into memory; a missing path throws FileNotFoundException, and an
     * IOException during the read is passed to a_2.p and rethrown.
     */
    public static byte[] toByteArray(File file) throws IOException {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (byte[]) ipChange.ipc$dispatch("toByteArray.(Ljava/io/File;)[B", new Object[]{file});
        } else if (!file.exists()) {
            throw new FileNotFoundException("file not exists");
        } else {
            // file.length() is only the initial capacity; the buffer still grows if more bytes
            // arrive.
            ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
            BufferedInputStream in = null;
            try {
                in = new BufferedInputStream(new FileInputStream(file));
                byte[] buffer = new byte[1024];
                while (true) {
                    // Reads at most 1024 bytes per pass and -1 marks end of stream, so a 2500-byte
                    // file takes passes of 1024, 1024 and 452 bytes before the fourth returns -1.
                    int size = in.read(buffer, 0, 1024);
                    if (-1 != size) {
                        bos.write(buffer, 0, size);
                    } else {
                        // The return value is computed before finally runs, so the streams are
                        // closed after the byte array has been produced.
                        return bos.toByteArray();
                    }
                }
            } catch (IOException e) {
                a_2.p(e);
                throw e;
            } finally {
                // the stream is still null when opening the file failed
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        a_2.p(e);
                    }
                }
                bos.close();
            }
        }
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callbackContext})).booleanValue();
        } else if (!SCREEN_SHOT_ACTION.equals(action)) {
            return false;
        } else {
            WVResult result = new WVResult();
            try {
                // The path comes from shared preferences, not from params, so params is ignored;
                // null means nothing was stored under the key.
                String path = get("feed_back_screenshot");
                Log.d("ScreenShotDetect", "path:" + path);
                if (TextUtils.isEmpty(path)) {
                    callbackContext.error();
                } else {
                    // Flag 0 is Base64.DEFAULT, which wraps the output with line breaks every 76
                    // characters.
                    result.addData(SCREEN_KEY, Base64.encodeToString(toByteArray(new File(path)), 0));
                    callbackContext.success(result);
                }
                // true is returned both when the image was sent and when an empty path was
                // reported as an error; only an exception yields false.
                return true;
            } catch (Exception e) {
                a_2.p(e);
                callbackContext.error();
                return false;
            }
        }
    }

    /**
     * Returns the string stored under key in the screen_shot preferences (mode 0 is MODE_PRIVATE),
     * or null when absent; AppContext.mContext must already be set.
     */
    public static String get(String key) {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("get.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{key}) : AppContext.mContext.getSharedPreferences(storeKey, 0).getString(key, null);
    }
}
