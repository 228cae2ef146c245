/*
 * Gives one shared entry point for finding expressions by tag or by url, passing each lookup to
 * the ExpressionCache singleton. Constructing it loads the stored expression data into that cache,
 * so the first getInstance call is the one that parses it.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression;

import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.net.ExpressionModel;

/**
 * 描述：表情字典
 */

public class ExpressionDictionaries {
    public static final int MAX_LINE = 3;
    public static final int MAX_ROW = 8;
    private static volatile ExpressionDictionaries sInstance;

    public static ExpressionDictionaries getInstance() {
        if (sInstance == null) {
            synchronized (ExpressionDictionaries.class) {
                if (sInstance == null) {
                    sInstance = new ExpressionDictionaries();
                }
            }
        }
        return sInstance;
    }

    /**
     * Because this constructor is public, each new instance loads the stored data into the same
     * cache again.
     */
    public ExpressionDictionaries() {
        ExpressionCache.getsInstance().loadExpressionCache();
    }

    public ExpressionModel.ExpressionItem findExpressionByTag(String tag) {
        return ExpressionCache.getsInstance().findExpressionByTag(tag);
    }

    public ExpressionModel.ExpressionItem findExpressionByUrl(String url) {
        return ExpressionCache.getsInstance().findExpressionByUrl(url);
    }
}
