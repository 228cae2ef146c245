/*
 * Blurs a copy of a bitmap with three rounds of a separable box blur over its ARGB pixels. Each
 * round is a horizontal pass from pixels into buffer and a vertical pass back, so the finished
 * result is always in pixels. boxBlur keeps a running sum per channel, clamp repeats edge pixels,
 * and index maps a line and position to the row-major array.
 */
package com.youku.laifeng.baselib.utils.blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a picture (three box-blur passes, which approach a gaussian blur) into a new bitmap.
 */
public class BlurUtil {

    /** A blurred copy of the bitmap; radius in pixels, 1 or more. Null for a null bitmap. */
    public static Bitmap doBlur(Context context, Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        // The source is copied, so it is never changed; a radius below 1 returns that copy
        // unblurred.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One pass along rows (horizontal) or columns, from src into dst. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            // count always reaches 2r+1, because clamped samples are counted too: with r=1 at
            // position 0 the window reads pixels 0, 0 and 1.
            int count = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[index(line, clamp(i, length), w, horizontal)];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                count++;
            }
            for (int i = 0; i < length; i++) {
                dst[index(line, i, w, horizontal)] = (int) (a / count) << 24 | (int) (red / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
                // Slides the window one step: sample i-r leaves and sample i+r+1 enters, both
                // clamped to the line's ends.
                int out = src[index(line, clamp(i - r, length), w, horizontal)];
                int in = src[index(line, clamp(i + r + 1, length), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
