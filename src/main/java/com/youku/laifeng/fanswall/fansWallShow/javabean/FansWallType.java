/*
 * Lists the three fan-wall row kinds: DIVER, TITLE and CONTENT.
 */
package com.youku.laifeng.fanswall.fansWallShow.javabean;

/**
 * 粉丝墙数据类型
 *
 */
public enum FansWallType {
    DIVER,
    TITLE,
    CONTENT
}
