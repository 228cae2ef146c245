/*
 * Answers device-capability queries from three sources: a monitor score cached for the whole
 * process, a stored score cached per instance, and an evaluator level that is read fresh on each
 * call. Each method first asks AndroidInstantRuntime whether its id has a replacement and, if so,
 * returns what ipc$dispatch gives instead.
 */
package com.youku.middlewareservice_impl.provider.youku;

import com.ali.alihadeviceevaluator.DeviceLevelEvaluator;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.application.common.AppPreferencesProvider;
import com.taobao.onlinemonitor.OnLineMonitor;
import com.youku.middleware.provider.RechargePresenterImpl;
import com.youku.laifeng.baselib.utils.AppContext;

public class LFDeviceInfoProviderImpl implements RechargePresenterImpl {
    private static transient IpChange $ipChange;
    /**
     * Process-wide cache where -1 means not yet fetched; any negative value makes the next call
     * fetch again.
     */
    private static int sDeviceScore = -1;
    private int mDeviceScore = -1;

    public boolean checkIfRunningInLowTierDevice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52788")) {
            return ((Boolean) ipChange.ipc$dispatch("52788", new Object[]{this})).booleanValue();
        } else if (sDeviceScore < 0) {
            sDeviceScore = OnLineMonitor.getMonitorInfo().getDeviceScore();
        }
        int score = sDeviceScore;
        // Low tier means 0 <= score < 75. A score of 60 gives true, 75 gives false, and an unknown
        // -1 gives false.
        if (score < 0 || score >= 75) {
            return false;
        }
        return true;
    }

    public int getDeviceScore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52805")) {
            return ((Integer) ipChange.ipc$dispatch("52805", new Object[]{this})).intValue();
        } else if (this.mDeviceScore == -1) {
            // Prefers the app preference "oldDeviceScore". Its default is the value in the private
            // "device_score" file, or -1 with no context. A result of -1 leaves the cache unset,
            // so the lookup repeats on the next call.
            this.mDeviceScore = AppPreferencesProvider.getAppPreferences().getInt("oldDeviceScore", AppContext.getContext() != null ? AppContext.getContext().getSharedPreferences("device_score", 0).getInt("device_score", -1) : -1);
        }
        return this.mDeviceScore;
    }

    public int getDeviceLevel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52827")) {
            return ((Integer) ipChange.ipc$dispatch("52827", new Object[]{this})).intValue();
        }
        return DeviceLevelEvaluator.getDeviceLevel();
    }
}
