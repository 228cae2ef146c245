/*
 * Moderation actions a user card can list, each with a display label. toString() returns that
 * label, so the adapter shows it as button text and forceStop sends it as the reason field.
 */
package com.youku.crazytogether.app.modules.user_card_new.data;

public enum OperationItem {

    REPORT(""), KICK_OUT(""), UN_KICK_OUT(""), BAN(""), UN_BAN("")
    , ADMIN_V1(""), ADMIN_V2(""), UN_ADMIN(""), GLOBAL_KICK_OUT("")
    , FORCED_STOP(""), KICK_OUT_HOUR("")
    , KICK_OUT_DAY(""), KICK_OUT_MONTH(""), KICK_OUT_YEAR(""), BAN_10_MIN(""), BAN_30_MIN("")
    , BAN_HOUR(""), BAN_DAY("")
    , FORCED_0(""), FORCED_1("红外线摄像头效果")
    , FORCED_2("综合形象不符合平台要求"), FORCED_3("着装过于暴露身体")
    , FORCED_4(""), FORCED_5("");

    private String label;

    OperationItem(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        // Returns the label rather than the constant name, so constants built with "" yield an
        // empty string.
        return label;
    }

}
