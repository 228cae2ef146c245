/*
 * Callback interface with two methods, each handed a UGCPubPicResponse: one on completion, one on
 * an exception.
 */
package com.youku.laifeng.baselib.support.http;

public interface UGCPubPicListener {
     void onComplete(UGCPubPicResponse response);
     void onException(UGCPubPicResponse response);
}
