package com.youku.laifeng.libcuteroom.model.listener;

import com.youku.laifeng.libcuteroom.model.data.BeanBitmap;
import com.youku.laifeng.libcuteroom.model.port.aidl.IBitmapManagerServiceListener;

/**
 * Told the outcome of an image load: the bitmap for the service listener that asked, or the error.
 */
public interface OnImageLoaderListener {

    void onImageLoaderComplition(IBitmapManagerServiceListener imageServiceListener, BeanBitmap bean);

    void onImageLoaderError(int errCode, String msgDetail);
}
