/*
 * Serializable holder for one mtop reply: a boxed success flag that can be null, an update flag,
 * server and client result codes and messages, the update list, and a source that starts at the
 * default response source.
 */
package com.alibaba.emas.publish.channel.mtop;

import android.support.annotation.Keep;

import com.alibaba.emas.publish.BaseCommentModel;

import java.io.Serializable;
import java.util.List;

@Keep
public class PublishMtopResponse implements Serializable {
    /*
       针对 mtop是否成功的判断
     */
    public Boolean success;
    /**
     * Primitive flag, so it reads false until set, unlike the boxed success field above.
     */
    public boolean hasUpdate;
    /*
        服务端返回code
     */
    public String retCode;
    /*
      服务端返回信息
     */
    public String retMsg;
    /*
      客户端code
     */
    public String clientRetCode;
    /*
      客户端信息
     */
    public String clientRetMsg;
    /*
     更新信息列表
    */
    public List<PublishMtopUpdateInfo> updateInfo;
    /*
     数据来源
    */
    public String source = BaseCommentModel.DEFAULT_RESPONSE_SOURCE;

}
