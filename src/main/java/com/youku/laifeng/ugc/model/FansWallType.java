/*
 * Three constants, DIVER, TITLE and CONTENT, used as the type of
 * FansWallGraphicObject.fansWallType.
 */
package com.youku.laifeng.ugc.model;

public enum FansWallType {
    DIVER,
    TITLE,
    CONTENT
}
