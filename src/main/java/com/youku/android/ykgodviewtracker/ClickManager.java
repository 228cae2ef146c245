/*
 * Finds out whether a touch on an activity's window landed on a view that carries tracking data,
 * and reports it when it did not. eventAspect gates each touch on a global switch, a non-null
 * activity and a page blacklist, then passes only ACTION_DOWN to handleViewClick. handleViewClick
 * walks the decor view tree through getClickView and isClickView, building a path string as it
 * goes. GlobalsContext.start is shared so the final log can report how long the check took.
 */
package com.youku.android.ykgodviewtracker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTPageHitHelper;
import com.youku.android.ykgodviewtracker.constants.GlobalsContext;
import com.youku.android.ykgodviewtracker.track.CommonHelper;
import com.youku.android.ykgodviewtracker.track.DataProcess;
import com.youku.android.ykgodviewtracker.util.TrackerLog;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class ClickManager {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "ClickManager";

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization makes that creation happen once even under concurrent calls.
     */
    private static class SingletonHolder {
        private static final ClickManager INSTANCE = new ClickManager();
    }

    private ClickManager() {
    }

    public static ClickManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62859")) {
            return (ClickManager) ipChange.ipc$dispatch("62859", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    void eventAspect(Activity activity, MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62876")) {
            ipChange.ipc$dispatch("62876", new Object[]{this, activity, motionEvent});
            return;
        }
        // The start time is set before any early return, so it is overwritten by every touch,
        // including those that are then ignored.
        GlobalsContext.start = System.currentTimeMillis();
        if (!GlobalsContext.omitOpen) {
            return;
        }
        if (activity == null) {
            return;
        }
        String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
        // An empty page name or a null or empty blacklist never blocks the check; only an exact
        // match in the list does.
        if (!TextUtils.isEmpty(pageName) && GlobalsContext.clickBlackList != null && !GlobalsContext.clickBlackList.isEmpty() && GlobalsContext.clickBlackList.contains(pageName)) {
            return;
        }
        try {
            // Each gesture is checked once.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                handleViewClick(activity, motionEvent);
            }
        } catch (Throwable throwable) {
            TrackerLog.e(TAG, throwable.toString());
        }
    }

    private void handleViewClick(Activity activity, MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62904")) {
            ipChange.ipc$dispatch("62904", new Object[]{this, activity, motionEvent});
            return;
        }
        // The search starts at the decor view, so it covers the whole window rather than only the
        // content view.
        final View decorView = activity.getWindow().getDecorView();
        // The path text is the current page name and a colon, then class names appended by
        // getClickView with "->", then the decor view's class name.
        final StringBuilder sb = new StringBuilder(UTPageHitHelper.getInstance().getCurrentPageName() + ":");
        View clickView = getClickView(decorView, motionEvent, sb);
        // getClickView returns either its input or a tagged descendant, so an untagged result here
        // can only be the decor view itself, meaning no tagged view was found under the touch.
        if (!CommonHelper.isViewHasTag(clickView) && clickView.isClickable()) {
            sb.append(decorView.getClass().getSimpleName());
            // FutureTask.run executes call on the current thread; an exception thrown inside call
            // is stored in the task and not rethrown, because get is never called.
            new FutureTask<>(new Callable<Boolean>() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public Boolean call() {
                    if (AndroidInstantRuntime.support($ipChange, "63052")) {
                        return (Boolean) $ipChange.ipc$dispatch("63052", new Object[]{this});
                    }
                    TrackerLog.e(ClickManager.TAG, sb.toString());
                    DataProcess.uploadErrorMsg(decorView, sb.toString(), "-100", "has no tracker data");
                    return true;
                }
            }).run();
        }
        // Reports the milliseconds since eventAspect stamped GlobalsContext.start for this touch.
        TrackerLog.e("time", "time is " + (System.currentTimeMillis() - GlobalsContext.start));
    }

    private View getClickView(View view, MotionEvent motionEvent, StringBuilder sb) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62924")) {
            return (View) ipChange.ipc$dispatch("62924", new Object[]{this, view, motionEvent, sb});
        }
        // A plain View has no children to search and is returned unchanged.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                // Invisible and gone children are skipped even when
                // under the touch.
                if (isClickView(childAt, motionEvent) && childAt.getVisibility() == View.VISIBLE) {
                    View clickView = getClickView(childAt, motionEvent, sb);
                    // A tagged result replaces view only if its measured area is not larger than
                    // the current view's. view may already have been replaced by an earlier child,
                    // so later children are compared against that one: after a 1080x200 tagged
                    // child (216000), a 500x500 tagged child (250000) is rejected.
                    if (clickView.getMeasuredWidth() * clickView.getMeasuredHeight() <= view.getMeasuredWidth() * view.getMeasuredHeight() && CommonHelper.isViewHasTag(clickView)) {
                        view = clickView;
                    }
                    // Untagged results no larger than the current view add their class name to the
                    // path. Larger ones are left out.
                    if (clickView.getMeasuredWidth() * clickView.getMeasuredHeight() <= view.getMeasuredWidth() * view.getMeasuredHeight() && !CommonHelper.isViewHasTag(clickView)) {
                        sb.append(clickView.getClass().getSimpleName() + "->");
                    }
                }
            }
        }
        return view;
    }

    private boolean isClickView(View view, MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62934")) {
            return ((Boolean) ipChange.ipc$dispatch("62934", new Object[]{this, view, motionEvent})).booleanValue();
        }
        // Raw coordinates are screen-relative, matching getLocationOnScreen. The bounds are
        // inclusive: with left 100 and width 200, x from 100 to 300 counts as inside.
        float rawX = motionEvent.getRawX();
        float rawY = motionEvent.getRawY();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int width = view.getWidth();
        int height = view.getHeight();
        if (rawX < left || rawX > left + width || rawY < top || rawY > top + height) {
            return false;
        }
        return true;
    }
}
