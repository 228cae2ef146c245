package com.youku.live.dsl.danmaku;

/**
 * Settings of a bullet comment controller.
 */
public class DanmakuControllerConfig {
}
