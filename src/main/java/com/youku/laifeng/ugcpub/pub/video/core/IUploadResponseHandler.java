/*
 * Declares the callbacks an upload reports through: start, integer progress, success or failure
 * each carrying a JSONObject, finish, and a string response from Aliyun OSS.
 */
package com.youku.laifeng.ugcpub.pub.video.core;

import org.json.JSONObject;

public interface IUploadResponseHandler {
	/**
	 * 开始上传
	 */
	public void onStart();
	/**
	 * 上传状态更新接口
	 */
	public void onProgressUpdate(int progress);
	/**
	 * 上传成功
	 */
	public void onSuccess(JSONObject response);
	/**
	 * 上传失败
	 */
	public void onFailure(JSONObject errorObject);
	/**
	 * 上传完成
	 */
	public void onFinished();
	/**
	 * 上传阿里云oss
	 */
	public void onALiYunOSS(String response);
}
