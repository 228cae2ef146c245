/*
 * Receives an upload's status, given as one of the five codes below, along with the upload it
 * belongs to.
 */
package com.youku.laifeng.libcuteroom.model.listener;

import com.youku.laifeng.ugcpub.pub.image.bean.BeanUpload;

public interface OnDataUploadStatusListener {
	/**
	 * The codes run from 0 to 4, and implementations compare the status passed to onUploadStatus
	 * against them.
	 */
	public static int UPLOAD_STATUS_START = 0x00;
	public static int UPLOAD_STATUS_COMPLETION = 0x01;
	public static int UPLOAD_STATUS_PROGRESS = 0x02;
	public static int UPLOAD_STATUS_ERROR = 0x03;
	public static int UPLOAD_STATUS_INTERUPT = 0x04;
	
	public void onUploadStatus(int statusCode, BeanUpload beanUpload);
}
