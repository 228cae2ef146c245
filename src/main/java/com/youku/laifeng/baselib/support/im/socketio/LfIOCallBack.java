/*
 * Abstract base for long-connection callbacks that adds a settable IMClientInfo field to
 * IOCallback and declares none of its methods.
 */
package com.youku.laifeng.baselib.support.im.socketio;

import com.youku.laifeng.baselib.support.im.lib.IOCallback;

/**
 * 长连回调类基类
 */
public abstract class LfIOCallBack implements IOCallback {
    public void setImClientInfo(IMClientInfo info){
        this.imClientInfo = info;
    }
    private IMClientInfo imClientInfo;
}
