/*
 * Upload contract taking header and parameter maps, reporting through an Android Handler instead
 * of callbacks; cancellation gives no result.
 */
package com.youku.laifeng.ugcpub.pub.video.core;

import android.os.Handler;

import java.util.HashMap;

/*********************************
 * 上传方式的顶层接口
 **********************************/
public interface IUploader {

    public void upload(HashMap<String, String> header, HashMap<String, String> param, Handler handler);

    public void cancel();
}
