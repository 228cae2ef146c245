// Stand-in for the Weex renderer (com.taobao.weex, not served): a registration failure.
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
