// Stand-in for the QR scanner library android-zxingLibrary (com.uuzuche.lib_zxing, not served): its set-up before the
// scanner opens. The camera is not here, so there is nothing to set up.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
    }
}
