/*
 * Gives callers the app's Application and its application-level Context.
 */
package com.youku.laifeng.laifenginterface.app;

import android.app.Application;
import android.content.Context;

/**
 *
 * @ClassName: IAppInfo
 * @Description: 获取应用基础信息
 */
public interface IAppInfo {

    Context getApplicationContext();

    Application getApplication();
}
