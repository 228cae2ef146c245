/*
 * Receives a byte array and its length on each onUpdate, and @Keep stops code shrinking from
 * removing or renaming it.
 */
package com.youku.uplayer;

import android.support.annotation.Keep;

@Keep
public interface AudioCallback {
    void onUpdate(byte[] audioSpectras, int len);
}
