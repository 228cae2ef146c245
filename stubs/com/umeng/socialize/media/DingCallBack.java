// Stand-in for the Umeng share SDK (com.umeng.socialize, not served): the DingTalk share callback
// screen. DingTalk is not here, so it receives nothing and closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public class DingCallBack extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onReq(BaseReq baseReq) {
    }

    public void onResp(BaseResp baseResp) {
    }
}
