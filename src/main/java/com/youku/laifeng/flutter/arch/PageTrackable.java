package com.youku.laifeng.flutter.arch;

/**
 * A page that reports its own page views: started when its host resumes, ended when it pauses.
 */
public interface PageTrackable {

    void pageStart();

    void pageEnd();
}
