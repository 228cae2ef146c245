/*
 * Shows the update library's messages as toasts, using the application instance as the context, so
 * no activity is needed.
 */
package com.youku.crazytogether.app.application.update;

import com.taobao.update.adapter.UIToast;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

public class UIToastImpl implements UIToast {
    /**
     * (可选接口)用于显示提示消息，比如下载异常等信息
     */
    @Override
    public void toast(String msg) {
        ToastUtil.showToast(CrazyTogetherApp.getInstance(),msg);
    }
}
