/*
 * Mutable holder for danmaku text size, text color, background, inner padding and corner radius,
 * each defaulting to zero.
 */
package com.youku.laifeng.module.imareawidget.common.danmu;

public class DanmuConfig {
    public int textSize = 0;
    public int textColor = 0;
    public int danmuBg = 0;
    public int innerPadding = 0;
    public int bgRadius = 0;
}
