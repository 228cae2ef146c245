/*
 * Reads files bundled in the app's assets. One method decodes a file into a Bitmap through a
 * Context the caller supplies; the other loads a whole file as text through the application
 * context from AppContextUtils. Both log I/O errors instead of throwing them, so callers must
 * expect null or partial text. Each first offers the call to its IpChange hook.
 */
package com.youku.live.dago.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.AppContextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsFileUtil {
    private static transient IpChange $ipChange;

    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37001")) {
            return (Bitmap) ipChange.ipc$dispatch("37001", new Object[]{context, fileName});
        }
        Bitmap bitmap = null;
        // Returns null when the asset cannot be opened, and BitmapFactory also yields null for
        // data it cannot decode.
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream in = am.open(fileName);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static String getJSONString(String fileName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37006")) {
            return (String) ipChange.ipc$dispatch("37006", new Object[]{fileName});
        }
        BufferedInputStream in = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            AssetManager am = AppContextUtils.getApplicationContext().getAssets();
            in = new BufferedInputStream(am.open(fileName));
            // Copies the file in 4096-byte chunks until read returns -1 at end of stream, so a
            // 10000-byte file takes reads of 4096, 4096 and 1808 bytes.
            byte[] buf = new byte[4096];
            while (true) {
                int readBytes = in.read(buf);
                if (readBytes <= 0) {
                    break;
                }
                out.write(buf, 0, readBytes);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                }
            }
            throw th;
        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException e3) {
            }
        }
        // The bytes are decoded with the platform default charset.
        return out.toString();
    }
}
