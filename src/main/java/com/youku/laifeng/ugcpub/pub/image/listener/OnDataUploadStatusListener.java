package com.youku.laifeng.ugcpub.pub.image.listener;

import com.youku.laifeng.ugcpub.pub.image.bean.BeanUpload;

/**
 * 上传状态改变监听器
 */
public interface OnDataUploadStatusListener {

    /**
     * 开始
     */
    int UPLOAD_STATUS_START = 0;

    /**
     * 进度回调
     */
    int UPLOAD_STATUS_PROGRESS = 2;

    /**
     * 完成
     */
    int UPLOAD_STATUS_COMPLETION = 1;

    /**
     * 错误
     */
    int UPLOAD_STATUS_ERROR = 3;

    /**
     * 中断
     */
    int UPLOAD_STATUS_INTERUPT = 4;

    /**
     * 上传状态变化回调接口
     *
     * @param status        上传状态
     * @param beanUpload    需要上传对象
     */
    void onUploadStatus(int status, BeanUpload beanUpload);

}
