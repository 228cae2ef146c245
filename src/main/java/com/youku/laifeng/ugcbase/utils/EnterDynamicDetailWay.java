/*
 * Enumerates two ways a detail view can be entered: Default and ClickWatchMoreComment.
 */
package com.youku.laifeng.ugcbase.utils;

/**
 * 进详情的方式
 */
public enum EnterDynamicDetailWay {
    Default,
    ClickWatchMoreComment,
}
