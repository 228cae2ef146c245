/*
 * Gives one vibration of a given length, doing nothing when the context or the vibrator service is
 * missing.
 */
package com.youku.live.dago.widgetlib.interactive.utils;

import android.content.Context;
import android.os.Vibrator;

/** One short vibration, as feedback to a combo tap. */
public class VibrateUtil {

    public static void vSimple(Context context, int millisecond) {
        if (context == null) {
            return;
        }
        // The service can be null on a device without a vibrator, hence the check below.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(millisecond);
        }
    }
}
