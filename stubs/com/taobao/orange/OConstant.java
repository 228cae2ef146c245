// Stand-in for the Orange remote-config SDK (com.taobao.orange, not served): its constants.
package com.taobao.orange;

public class OConstant {
    public enum SERVER {
        TAOBAO,
        YOUKU
    }
}
