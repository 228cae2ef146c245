package com.youku.laifeng.baselib.commonwidget.expression;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The expression dictionary: each expression code in a message (a resource name such as "f001")
 * and the code that is shown and sent for it (its real name). Codes that were never registered
 * stand for themselves.
 */
public class ExpressionConfig {

    /** Resource names of the classic set: prefix plus three digits, f000 to f023. */
    private static final String PREFIX = "f";
    private static final int MAX_ICON = 24;

    private static volatile ExpressionConfig sInstance;

    private final ConcurrentHashMap<String, Expression> byResName = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Expression> byRealName = new ConcurrentHashMap<>();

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

    /** Whether the panel shows the configured set (prefix and count) rather than the classic one. */
    public static boolean isNewExpression() {
        return false;
    }

    public static String getPrefix() {
        return PREFIX;
    }

    public static int getMaxIcon() {
        return MAX_ICON;
    }

    public static class Expression {
        private final String resName;
        private final String realName;

        public Expression(String resName, String realName) {
            this.resName = resName;
            this.realName = realName;
        }

        public String getResName() {
            return resName;
        }

        public String getRealName() {
            return realName;
        }
    }

    public void register(String resName, String realName) {
        Expression e = new Expression(resName, realName);
        byResName.put(resName.toLowerCase(), e);
        byRealName.put(realName.toLowerCase(), e);
    }

    public Expression findByResName(String resName) {
        Expression e = byResName.get(resName.toLowerCase());
        return e != null ? e : new Expression(resName, resName);
    }

    public Expression findByRealName(String realName) {
        Expression e = byRealName.get(realName.toLowerCase());
        return e != null ? e : new Expression(realName, realName);
    }

    /** Resource names in the text turned into real names (for showing and sending). */
    public String getConvertStringWithRealName(String text) {
        return text == null ? "" : RegularExpressionUtil.getFaceExpressionString(text, 0);
    }

    /** Same as {@link #getConvertStringWithRealName} for users below the level of the full set. */
    public String getConvertStringWithRealNameLowLv(String text) {
        return getConvertStringWithRealName(text);
    }

    /** Real names in the text turned back into resource names (text typed in the edit box). */
    public String getConvertStringWithResName(String text) {
        return text == null ? "" : RegularExpressionUtil.getFaceExpressionString(text, 1);
    }
}
