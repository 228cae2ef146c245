/*
 * Receives how far an upload has got, as a float, along with the upload it belongs to.
 */
package com.youku.laifeng.libcuteroom.model.listener;

import com.youku.laifeng.ugcpub.pub.image.bean.BeanUpload;

public interface OnDataUploadProgressListener {
	public void onProgress(float progress, BeanUpload beanUpload);
}
