/*
 * Contract for a source that saves a PNG screenshot to a path, returning whether that worked, and
 * reports its video width and height.
 */
package com.youku.live.laifengcontainer.wkit.ui.report.util;

public interface IScreenShotable {
    boolean screenShotPng(String path);

    int getVideoWidth();

    int getVideoHeight();
}
