package com.youku.laifeng.ugcpub.pub.video.core;

import java.util.HashMap;

/*********************************
 * 上传方式的顶层接口
 **********************************/
public interface ILFUploader {
    /**
     * 开始上传
     * @param header 请求头信息
     * @param param  请求参数
     * @param handler  上传状态处理接口
     */
    public void upload(HashMap<String, String> header, HashMap<String, String> param, IUploadResponseHandler handler);

    /**
     * 取消上传请求
     * @return 是否取消成功
     */
    public Boolean cancel();
}
