/*
 * Process-wide singleton that schedules tip work on the main thread and records, in private
 * SharedPreferences, the last tip version stored for each key. Show and next-tip actions are
 * posted with a delay, and the latest of each is remembered so release can cancel it; handleAction
 * posts with no delay. The nested Builder assembles a BottomBarPopupTipManager: createTipManager
 * must come first, then anchor views and listeners are added, and builder returns the result.
 */
package com.youku.live.laifengcontainer.wkit.widget.bottomtoolbar.popuptip;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.LFBaseWidget;

public class BottomTipBuilder {
    private static transient IpChange $ipChange = null;
    private static final String SP_NAME_TIP_SHOW_RECORD = "sp_key_tip_show_record";
    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread whatever thread
     * posts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable nextTipAction;
    /**
     * Read once when the singleton is created, which needs LFBaseWidget's application context to
     * be non-null by then.
     */
    private SharedPreferences sharedPreferences = LFBaseWidget.getApplicationContext().getSharedPreferences("sp_key_tip_show_record", Context.MODE_PRIVATE);
    private Runnable showTipAction;

    public static BottomTipBuilder getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43956") ? (BottomTipBuilder) ipChange.ipc$dispatch("43956", new Object[0]) : InstanceHolder.INSTANCE;
    }

    private BottomTipBuilder() {
    }

    private static class InstanceHolder {
        /**
         * Holder-class idiom: the instance is created on the first getInstance call, and JVM class
         * initialization makes that creation happen once.
         */
        public static final BottomTipBuilder INSTANCE = new BottomTipBuilder();

        private InstanceHolder() {
        }
    }

    public void handleShowTipAction(Runnable runnable, long delayMillis) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43959")) {
            ipChange.ipc$dispatch("43959", new Object[]{this, runnable, Long.valueOf(delayMillis)});
            return;
        }
        // Only the latest runnable is kept, so after two calls release can cancel the second but
        // not the first.
        this.showTipAction = runnable;
        this.handler.postDelayed(this.showTipAction, delayMillis);
    }

    public void handleNextTipAction(Runnable runnable, long delayMillis) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43965")) {
            ipChange.ipc$dispatch("43965", new Object[]{this, runnable, Long.valueOf(delayMillis)});
            return;
        }
        this.nextTipAction = runnable;
        this.handler.postDelayed(this.nextTipAction, delayMillis);
    }

    public void handleAction(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43969")) {
            ipChange.ipc$dispatch("43969", new Object[]{this, runnable});
            return;
        }
        this.handler.post(runnable);
    }

    public boolean isShown(String key, int version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43975")) {
            return ((Boolean) ipChange.ipc$dispatch("43975", new Object[]{this, key, Integer.valueOf(version)})).booleanValue();
        }
        // True when the stored version is lower than the given one; a missing key reads as -1.
        // Example: nothing stored and version 2 gives -1 < 2, true; after putTipVersion(key, 2)
        // the same call gives false.
        return this.sharedPreferences.getInt(key, -1) < version;
    }

    public void putTipVersion(String key, int version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43979")) {
            ipChange.ipc$dispatch("43979", new Object[]{this, key, Integer.valueOf(version)});
            return;
        }
        // apply writes to disk asynchronously, but a later getInt in this process already sees the
        // new value.
        this.sharedPreferences.edit().putInt(key, version).apply();
    }

    public int getVersion(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43982")) {
            return ((Integer) ipChange.ipc$dispatch("43982", new Object[]{this, key})).intValue();
        }
        return this.sharedPreferences.getInt(key, -1);
    }

    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43985")) {
            ipChange.ipc$dispatch("43985", new Object[]{this});
            return;
        }
        // Cancels only pending runs of the two remembered runnables; anything posted through
        // handleAction is not tracked.
        this.handler.removeCallbacks(this.showTipAction);
        this.handler.removeCallbacks(this.nextTipAction);
    }

    public static class Builder {
        private static transient IpChange $ipChange;
        BottomBarPopupTipManager tipManager;

        public Builder createTipManager(Context context) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43896")) {
                return (Builder) ipChange.ipc$dispatch("43896", new Object[]{this, context});
            }
            // Each call replaces the manager, so views attached earlier stay with the discarded
            // one.
            this.tipManager = new BottomBarPopupTipManager(context);
            return this;
        }

        public Builder attachTargetView(String key, View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43898")) {
                return (Builder) ipChange.ipc$dispatch("43898", new Object[]{this, key, view});
            }
            // Throws NullPointerException if createTipManager was not called first, since
            // tipManager is still null.
            this.tipManager.addTargetView(key, view);
            return this;
        }

        public Builder addViewListener(String key, BottomBarPopupTipManager.OnTipClickListener onTipClickListener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43899")) {
                return (Builder) ipChange.ipc$dispatch("43899", new Object[]{this, key, onTipClickListener});
            }
            this.tipManager.addViewListener(key, onTipClickListener);
            return this;
        }

        public BottomBarPopupTipManager builder() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43901")) {
                return (BottomBarPopupTipManager) ipChange.ipc$dispatch("43901", new Object[]{this});
            }
            return this.tipManager;
        }
    }
}
