/*
 * Logs pushed messages arriving through the TaoBaseService callbacks. Only onData acts: it decodes
 * the payload bytes as UTF-8 and writes the text to the info log. The bind, unbind, send and
 * response callbacks are left empty.
 */
package com.youku.crazytogether.app.modules.taobaosdk.service;

import com.taobao.accs.base.TaoBaseService;
import com.youku.laifeng.baseutil.utils.LogUtil;

import java.io.UnsupportedEncodingException;

public class AccsTLogService extends TaoBaseService {

    @Override
    public void onBind(String userId, int errorCode, ExtraInfo extraInfo) {
    }

    @Override
    public void onUnbind(String userId, int errorCode, ExtraInfo extraInfo) {
    }

    @Override
    public void onSendData(String userId, String dataId, int errorCode, ExtraInfo extraInfo) {
    }

    @Override
    public void onData(String userId, String dataId, String host, byte[] data, ExtraInfo extraInfo) {
        // A null payload returns without writing any log line.
        if (null == data) {
            return ;
        }
        String message = null;
        try {
            message = new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            message = null;
        }
        LogUtil.i("AccsTLogService", "AccsInfoReceiverForLog onData " + message);
    }

    @Override
    public void onResponse(String userId, String dataId, int errorCode, byte[] data, ExtraInfo extraInfo) {
    }

}
