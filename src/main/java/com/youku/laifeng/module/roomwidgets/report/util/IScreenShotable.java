/*
 * Contract for a view that can save a PNG screenshot to a path and report its video width and
 * height.
 */
package com.youku.laifeng.module.roomwidgets.report.util;

public interface IScreenShotable {

    public boolean screenShotPng(String path);

    public int getVideoWidth();

    public int getVideoHeight();
}
