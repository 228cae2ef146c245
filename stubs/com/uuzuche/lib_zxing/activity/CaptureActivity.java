// Stand-in for the QR scanner library android-zxingLibrary (com.uuzuche.lib_zxing, not served): its scanner screen.
// The camera is not here, so nothing is ever decoded: the screen closes at once and hands back no code.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
