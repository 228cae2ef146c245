/*
 * Installs a callback on TraceDetail that lets monitoring code request hooks on named methods or
 * on all constructors of a class, routing every hook through one shared OnLineMonitorHook. That
 * hook forwards before and after events, with the target object, method name and arguments, to
 * whatever listener sits in TraceDetail.sOnlineHookedMethod at call time. Nothing is installed
 * unless HookMethod.sNeedHook is true.
 */
package com.taobao.apm.monitor;

import com.taobao.android.dexposed.XC_MethodHook;
import com.taobao.android.dexposed.XposedBridge;
import com.taobao.onlinemonitor.TraceDetail;

import java.lang.reflect.Member;

public class DoHookMethod {

    static void doHookMethod() {
        if (!HookMethod.sNeedHook) {
            return;
        }
        // One instance serves every hook, which works because the class keeps no per-method state.
        final XC_MethodHook hookCallBack = new OnLineMonitorHook();
        TraceDetail.sOnlineHookMethod = new TraceDetail.OnlineHookMethod() {

            @Override
            public void hookMethod(Class paramClass, String paramString,
                                   Object... paramVarArgs) {
                try {
                    // Builds the varargs array findAndHookMethod expects: the caller's arguments
                    // followed by the callback as the last element, so two arguments give a
                    // three-element array and a null list gives just the callback.
                    int len1 = paramVarArgs == null ? 0 : paramVarArgs.length;
                    int len = len1 + 1;
                    Object[] params = new Object[len];
                    for (int i = 0; i < len - 1; i++) {
                        params[i] = paramVarArgs[i];
                    }
                    params[len - 1] = hookCallBack;
                    XposedBridge.findAndHookMethod(paramClass, paramString,
                            params);
                } catch (Exception e) {
                    // Failures are printed and swallowed so one bad hook request does not throw
                    // into the caller.
                    e.printStackTrace();
                }
            }

            @Override
            public void hookAllConstructors(Class paramClass) {
                try {
                    XposedBridge.hookAllConstructors(paramClass, hookCallBack);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
    }

    static class OnLineMonitorHook extends XC_MethodHook {

        @Override
        protected void beforeHookedMethod(MethodHookParam param) {
            // The listener is read on each call, so hooks installed before a listener is set stay
            // silent until one is assigned.
            if (TraceDetail.sOnlineHookedMethod != null) {
                Member member = param.method;
                String msg = member.getName();
                TraceDetail.sOnlineHookedMethod.onHookedBefore(
                        param.thisObject, msg, param.args);
            }
        }

        @Override
        protected void afterHookedMethod(MethodHookParam param) {
            if (TraceDetail.sOnlineHookedMethod != null) {
                Member member = param.method;
                String msg = member.getName();
                TraceDetail.sOnlineHookedMethod.onHookedAfter(param.thisObject,
                        msg, param.args);

            }
        }
    }

}
