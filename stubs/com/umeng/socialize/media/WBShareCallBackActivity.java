// Stand-in for the Umeng share SDK (com.umeng.socialize, not served): the Weibo share callback
// screen. Weibo is not here, so it receives nothing and closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
