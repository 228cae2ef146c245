package com.youku.crazytogether.app.modules.livehouse.model.listener;

import com.youku.crazytogether.app.modules.login.aidl.BeanBitmap;
import com.youku.crazytogether.app.modules.login.aidl.IBitmapManagerServiceListener;

/**
 * Success and failure callbacks for an image load; both pass along the
 * IBitmapManagerServiceListener involved.
 */
public interface OnImageLoaderListener {
	void onImageLoaderComplition(IBitmapManagerServiceListener listener, BeanBitmap data);
	void onImageLoaderError(IBitmapManagerServiceListener listener, int status, String msg);
}
