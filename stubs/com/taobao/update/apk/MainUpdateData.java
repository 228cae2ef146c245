// Stand-in for the app update SDK (com.taobao.update, not served): the new version that an update offers.
package com.taobao.update.apk;

public class MainUpdateData {
    public String version;
}
