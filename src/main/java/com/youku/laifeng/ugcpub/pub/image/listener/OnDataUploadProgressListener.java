package com.youku.laifeng.ugcpub.pub.image.listener;

import com.youku.laifeng.ugcpub.pub.image.bean.BeanUpload;

/**
 * 进度改变监听器
 */
public interface OnDataUploadProgressListener {

    /**
     * 进度回调接口
     *
     * @param progress 进度
     */
    void onProgress(float progress, BeanUpload beanUpload);

}
