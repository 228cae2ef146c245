package com.youku.laifeng.baselib.service.diff;

/**
 * Host hook called when a server reply cannot be parsed.
 */
public interface IBaseWidgetDiff {

    void statisticsApiParserError();
}
