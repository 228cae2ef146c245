// Stand-in for the Weex renderer (com.taobao.weex, not served): the answer to a page's HTTP request.
package com.taobao.weex.common;

public class WXResponse {
    public String statusCode;
    public byte[] originalData;
    public String errorCode;
    public String errorMsg;
}
