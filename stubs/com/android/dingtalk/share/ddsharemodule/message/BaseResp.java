// Stand-in for the DingTalk share SDK (com.android.dingtalk.share, not served): the answer that
// DingTalk gives to the app's share callback screen.
package com.android.dingtalk.share.ddsharemodule.message;

public class BaseResp {
}
