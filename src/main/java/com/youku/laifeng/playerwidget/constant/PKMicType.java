/*
 * Enum with no fields or methods, holding only MAIN, AUXILIARY and ACTOR.
 */
package com.youku.laifeng.playerwidget.constant;

public enum PKMicType {
    MAIN,
    AUXILIARY,
    ACTOR
}
