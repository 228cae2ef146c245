/*
 * Plain mutable holder for a response's status code and its string fields (body, url, message,
 * code, data, request), all public and unset by default.
 */
package com.youku.laifeng.baselib.support.http;

import com.android.alibaba.ip.runtime.IpChange;

public class UGCPubPicResponse {
     public static transient volatile IpChange $ipChange;
     public int statusCode;
     public String body;
     public String url;
     public String message;
     public String code;
     public String data;
     public String request;
}
