/*
 * Accessibility delegate that watches a view's accessibility events to detect clicks for tracking,
 * then passes every event on to the default handling. A TYPE_VIEW_CLICKED event is acted on only
 * while GlobalsContext.trackerClickOpen is set. When weex is in use and the host renders a weex
 * component, the component's private mGesture field is read by reflection so that touches consumed
 * by an advanced gesture are not reported. Any other host is reported only in hook-test mode, and
 * every report goes through DataProcess.processClickParams.
 */
package com.youku.android.ykgodviewtracker.track;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.view.IRenderResult;
import com.taobao.weex.ui.view.gesture.WXGesture;
import com.youku.android.ykgodviewtracker.YKTrackerManager;
import com.youku.android.ykgodviewtracker.constants.GlobalsContext;
import com.youku.android.ykgodviewtracker.util.TrackerLog;

import java.lang.reflect.Field;

public class ViewDelegate extends View.AccessibilityDelegate {
    private static transient IpChange $ipChange;
    private static final String TAG = "ViewDelegate";

    @Override
    public void sendAccessibilityEvent(final View host, final int eventType) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62885")) {
            ipChange.ipc$dispatch("62885", new Object[]{this, host, Integer.valueOf(eventType)});
        } else {
            TrackerLog.d(TAG, "click eventType " + eventType);

            // View.performClick sends TYPE_VIEW_CLICKED through sendAccessibilityEvent, so an
            // installed delegate sees clicks without replacing the view's OnClickListener.
            if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED && GlobalsContext.trackerClickOpen) {// accessibility
                // eventType为1
                // 表示的就是view的点击事件
                TrackerLog.d(TAG, "click view " + host.toString());
                if (YKTrackerManager.getInstance().isUseWeex() && host instanceof IRenderResult) {
                    try {
                        final WXComponent component = ((IRenderResult) host).getComponent();
                        // WXComponent itself is searched for in the class chain because
                        // getDeclaredField only sees fields declared on that exact class, not
                        // inherited ones.
                        final Class<?> weexClasss = findWXComponent(component);
                        if (weexClasss != null) {
                            // getDeclaredField throws NoSuchFieldException instead of returning
                            // null, so a missing field goes to the catch below, which still
                            // reports the click.
                            Field gesturefield = weexClasss.getDeclaredField("mGesture");

                            if (gesturefield != null) {
                                // setAccessible allows reading the field; if get is refused,
                                // IllegalAccessException is caught below and the click is still
                                // reported.
                                gesturefield.setAccessible(true);

                                if (gesturefield.get(component) != null) {
                                    // 是否阻止非点击事件通过,true 阻止，false不阻止
                                    WXGesture mGesture = ((WXGesture) gesturefield.get(component));
                                    // Reports unless the gesture says the touch was consumed by an
                                    // advanced gesture; only in that case is the click dropped and
                                    // logged.
                                    if (mGesture == null || !mGesture.isTouchEventConsumedByAdvancedGesture()) {
                                        DataProcess.processClickParams(host);
                                    } else if (mGesture == null) {
                                        DataProcess.processClickParams(host);
                                    } else {
                                        TrackerLog.d(TAG, "阻止非点击事件");
                                    }
                                } else {
                                    // No gesture object means no advanced gesture can have
                                    // consumed the touch, so the click is reported.
                                    DataProcess.processClickParams(host);
                                }
                            } else {
                                DataProcess.processClickParams(host);
                            }

                        } else {
                            TrackerLog.e(TAG, "findWXComponent is null");
                            // Without WXComponent in the chain the gesture can't be checked, so
                            // the click is reported anyway.
                            DataProcess.processClickParams(host);
                        }
                    } catch (final NoSuchFieldException e) {
                        TrackerLog.e(TAG, e.getLocalizedMessage());
                        DataProcess.processClickParams(host);
                    } catch (final IllegalAccessException e) {
                        TrackerLog.e(TAG, e.getLocalizedMessage());
                        DataProcess.processClickParams(host);
                    }
                } else if (GlobalsContext.useHookTest) {
                    // Any host not handled by the weex branch (weex off, or a host that is not an
                    // IRenderResult) is reported only when useHookTest is set, otherwise it is
                    // ignored here.
                    DataProcess.processClickParams(host);
                }
            }
            // Runs for every event, tracked or not, so the view keeps its normal accessibility
            // behaviour.
            super.sendAccessibilityEvent(host, eventType);
        }

    }

    /**
     * Walks up from the component's runtime class and returns WXComponent.class if it is on the
     * chain, otherwise null; e.g. a class two levels below WXComponent is matched after two
     * getSuperclass steps.
     */
    private Class<?> findWXComponent(final WXComponent component) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63022")) {
            return (Class<?>) ipChange.ipc$dispatch("63022", new Object[]{this, component});
        }
        Class<?> componentClass = component.getClass();
        if (componentClass == null) {
            return null;
        }

        if (componentClass.equals(WXComponent.class)) {
            return componentClass;
        }

        do {
            componentClass = componentClass.getSuperclass();
            if (componentClass == null) {
                return null;
            }

            if (componentClass.equals(WXComponent.class)) {
                return componentClass;
            }

            // Reaching Object ends the search with null, since WXComponent can no longer appear
            // above it.
            if (componentClass.equals(Object.class)) {
                componentClass = null;
                break;
            }
        } while (true);

        return componentClass;
    }
}
