// Stand-in for the TLog remote log SDK (com.taobao.tao.log, not served): its settings. Lines go to the Android log through TLog; these settings are kept for the uploader,
// which is not here.
package com.taobao.tao.log;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TLogController {
    private static final TLogController INSTANCE = new TLogController();

    private boolean open;
    private String logLevel;
    private boolean autoClose;
    private final Map<String, LogLevel> moduleFilter = new HashMap<>();
    private Context context;

    public static TLogController getInstance() {
        return INSTANCE;
    }

    public void openLog(boolean open) {
        this.open = open;
    }

    public void setLogLevel(String level) {
        this.logLevel = level;
    }

    public void openAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public void setModuleFilter(Map<String, LogLevel> filter) {
        moduleFilter.clear();
        if (filter != null) {
            moduleFilter.putAll(filter);
        }
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
