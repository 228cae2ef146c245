package com.youku.laifeng.baselib.utils.task;

public class TaskExecutor {

    private static volatile TaskExecutor sInstance;

    public static TaskExecutor getInstance() {
        if (sInstance == null) {
            synchronized (TaskExecutor.class) {
                if (sInstance == null) {
                    sInstance = new TaskExecutor();
                }
            }
        }
        return sInstance;
    }
}
