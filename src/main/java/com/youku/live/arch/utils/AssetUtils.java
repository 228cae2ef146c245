/*
 * Reads a whole asset into memory and decodes it as UTF-8 text, returning null on null input or
 * any read error.
 */
package com.youku.live.arch.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the app's assets.
 */
public class AssetUtils {

    /**
     * The asset's text (UTF-8), or null when it cannot be read.
     */
    public static String readContent(Context context, String fileName) {
        if (context == null || fileName == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies in 4096-byte chunks until read returns -1 at the end of the asset.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed on every path, and a failing close is ignored so the result
            // stands.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
