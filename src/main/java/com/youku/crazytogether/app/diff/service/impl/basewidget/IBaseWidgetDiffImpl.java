/*
 * Reports an API parser error as a MobclickAgent event against the application context.
 */
package com.youku.crazytogether.app.diff.service.impl.basewidget;

import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.baselib.service.diff.IBaseWidgetDiff;
import com.youku.laifeng.baselib.utils.LFBaseWidget;

public class IBaseWidgetDiffImpl implements IBaseWidgetDiff {

    @Override
    public void statisticsApiParserError() {
        MobclickAgent.onEvent(LFBaseWidget.getApplicationContext(), "");
    }

}
