/*
 * Runs the Dago widget start-up work when given the application. Unless the runtime dispatch for
 * its key takes over, it registers the widget library, starts a request for the expression list,
 * and touches four singletons so they are created at registration time instead of on first use.
 */
package com.youku.live.dsl.pages;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.DagoWidgetLib;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.ExpressionCache;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.net.ExpressionMtopHelper;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.level.ChatLevelTemplate;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.style.ChatItemStyleTemplate;

public class IDagoManangerImp implements IDagoManangerInterface{
    private static transient IpChange $ipChange;

    @Override
    public void registerAll(Application application) {
        if (AndroidInstantRuntime.support($ipChange, "32077")) {
            $ipChange.ipc$dispatch("32077", new Object[]{this, application});
            return;
        }
        // Registration with the application happens first. The getInstance-style calls below
        // discard their results, so only their side effect of creating the shared objects matters.
        DagoWidgetLib.registerAll(application);
        ExpressionMtopHelper.requestExpressionList();
        ExpressionCache.getsInstance();
        ChatItemStyleTemplate.getInstance();
        ChatLevelTemplate.getInstance();
    }
}
