package com.youku.live.livesdk.wkit.module;

import com.taobao.weex.common.WXModule;

/**
 * The room page's "dg-screen" Weex module.
 */
public class Screen extends WXModule {
}
