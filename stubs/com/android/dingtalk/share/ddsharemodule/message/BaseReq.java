// Stand-in for the DingTalk share SDK (com.android.dingtalk.share, not served): a request that
// DingTalk sends to the app's share callback screen.
package com.android.dingtalk.share.ddsharemodule.message;

public class BaseReq {
}
