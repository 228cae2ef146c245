package com.garbeto.weexLiveroomInterface;

import android.content.Context;

import com.garbeto.weex.module.ShareInfo;

/**
 * 分享的接口
 */
public interface ShareHandler {

    /***
     * @param context       上下文
     * @param mShareInfo    数据实体
     */
    void share(Context context, ShareInfo mShareInfo);

}
