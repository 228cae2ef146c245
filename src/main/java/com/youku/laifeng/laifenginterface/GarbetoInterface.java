package com.youku.laifeng.laifenginterface;

import android.app.Application;

/**
 * Application-wide lifecycle hooks. The default implementation is found by name as
 * GarbetoInterfaceImpl.
 */
public interface GarbetoInterface {
    void init(
            Application
                    application);   //程序启动时执行

    void onTerminate(); //程序终止时执行

    void onForeground();    //前台回调

    void onBackground();    //后台回调
}
