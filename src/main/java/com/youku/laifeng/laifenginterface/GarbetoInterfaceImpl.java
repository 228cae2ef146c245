/*
 * Provides the default lifecycle handling. init keeps the Application in a static field and sets
 * up navigation error handling and network state tracking, plus the log IO printer when the logger
 * reports printing enabled. onTerminate unregisters the network receiver using that stored
 * Application.
 */
package com.youku.laifeng.laifenginterface;

import android.app.Application;

import com.youku.laifeng.laifenginterface.log.ILoggerImpl;
import com.youku.laifeng.laifenginterface.nav.GarbetoNavManager;
import com.youku.laifeng.laifenginterface.nav.exception.GarbetoActivityNotFoundException;
import com.youku.laifeng.laifenginterface.netstaet.INetStateChangeImpl;
import com.youku.laifeng.laifenginterface.websocket.IGarbetoLogIOPrintImpl;

public class GarbetoInterfaceImpl implements GarbetoInterface {
    /**
     * Stays null until init runs, so getApplication and onTerminate depend on init having been
     * called first.
     */
    private static Application mAppInstance;

    @Override
    public void init(
            Application
                    application) {
        mAppInstance = application;
        GarbetoNavManager.setExceptionHandler(new GarbetoActivityNotFoundException());
        INetStateChangeImpl.getInstance().initNetState(application);
        INetStateChangeImpl.getInstance().registerReceiver(application);
        if (ILoggerImpl.getInstance().isOpenPrintLog()){
            IGarbetoLogIOPrintImpl.getInstance().init();
        }
    }

    @Override
    public void onTerminate() {
        INetStateChangeImpl.getInstance().unRegisterReceiver(mAppInstance);
    }

    public static Application getApplication() {
        return mAppInstance;
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

    }
}
