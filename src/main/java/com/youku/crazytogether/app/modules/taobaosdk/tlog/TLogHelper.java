/*
 * Configures the TLog controller, then the initializer, in a fixed order: controller options and
 * module filter first, then controller init, then app key, version, UT device id and controller
 * handed to the initializer, and last initializer init and registration of the ACCS data listener.
 */
package com.youku.crazytogether.app.modules.taobaosdk.tlog;

import android.content.Context;

import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogController;
import com.taobao.tao.log.TLogInitializer;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.HashMap;
import java.util.Map;

public class TLogHelper {
    /**
     * Module tags mapped to info level; handed to the controller as its module filter.
     */
    private static Map<String, LogLevel> tagFilter = new HashMap<String, LogLevel>() {
        {
            put("YKLogin", LogLevel.I);
            put("LF", LogLevel.I);
        }
    };

    public static void init(Context context, String app_key, String version_name) {
        //是否开启TLog组件的打印调试信息
        TLogController.getInstance().openLog(true);
        //日志记录的最低等级
        TLogController.getInstance().setLogLevel("ERROR");
        TLogController.getInstance().openAutoClose(false);
        //设置日志模块开关。
        TLogController.getInstance().setModuleFilter(tagFilter);

        // The controller is initialized before it is passed to TLogInitializer below.
        TLogController.getInstance().init(context);

        TLogInitializer.setAppKey(app_key);//设置app key
        TLogInitializer.setAppVersion(version_name);//设置app版本号
        MyLog.d("TLog", "UT id = " + UTAgent.getUtdid(context));
        TLogInitializer.setUtdid(UTAgent.getUtdid(context));
        TLogInitializer.setTLogController(TLogController.getInstance());

        //初始化tlog
        TLogInitializer.init(context, "logs", "GarbeTo", app_key);
        //注册ACCS长连接接收数据的监听器
        TLogInitializer.registAccsDataListener();
    }

}
