/*
 * Callback contract for image loading; each method passes back an IBitmapManagerServiceListener
 * with either a BeanBitmap or an int status and message.
 */
package com.youku.laifeng.libcuteroom.model.listener;

import com.youku.laifeng.libcuteroom.model.data.BeanBitmap;
import com.youku.laifeng.libcuteroom.model.port.aidl.IBitmapManagerServiceListener;

public interface OnImageLoaderListener {
	void onImageLoaderComplition(IBitmapManagerServiceListener listener, BeanBitmap data);
	void onImageLoaderError(IBitmapManagerServiceListener listener, int status, String msg);
}
