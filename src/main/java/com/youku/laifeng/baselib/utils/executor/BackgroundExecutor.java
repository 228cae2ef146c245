package com.youku.laifeng.baselib.utils.executor;

public class BackgroundExecutor {
}
