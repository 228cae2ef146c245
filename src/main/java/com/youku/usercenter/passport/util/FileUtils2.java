package com.youku.usercenter.passport.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files the passport ships in the app's assets.
 */
public class FileUtils2 {

    /**
     * The asset's text (UTF-8); empty when it cannot be read.
     */
    public static String readAsString(Context context, String assetName) {
        if (context == null) {
            return "";
        }
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
