// Stand-in for the Umeng share SDK (com.umeng.socialize, not served): a share platform's handler.
package com.umeng.socialize.handler;

public class UMSSOHandler {
}
