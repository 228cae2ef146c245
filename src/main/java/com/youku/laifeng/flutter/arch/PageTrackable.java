package com.youku.laifeng.flutter.arch;

/**
 * A Flutter page whose page view is tracked while its host shows it.
 */
public interface PageTrackable {
    void pageStart();

    void pageEnd();
}
