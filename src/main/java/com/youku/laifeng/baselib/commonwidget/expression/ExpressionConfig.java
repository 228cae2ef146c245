package com.youku.laifeng.baselib.commonwidget.expression;

public class ExpressionConfig {

    private static volatile ExpressionConfig sInstance;

    public static ExpressionConfig getInstance() {
        if (sInstance == null) {
            synchronized (ExpressionConfig.class) {
                if (sInstance == null) {
                    sInstance = new ExpressionConfig();
                }
            }
        }
        return sInstance;
    }
}
