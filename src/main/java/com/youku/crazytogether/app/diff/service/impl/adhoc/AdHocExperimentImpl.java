/*
 * Reads integer A/B experiment flags from the AdHoc SDK and returns 0 whenever no value is
 * available.
 */
package com.youku.crazytogether.app.diff.service.impl.adhoc;

import com.adhoc.adhocsdk.AdhocTracker;
import com.adhoc.adhocsdk.ExperimentFlags;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.lib.diff.service.adhoc.IAdHocExperiment;

public class AdHocExperimentImpl implements IAdHocExperiment {
    /**
     * Fetched once, when the object is built; later calls reuse this snapshot.
     */
    ExperimentFlags flags = AdhocTracker.getExperimentFlags(UIUtil.getContext());

    @Override
    public int getExperiment(String key) {
        // Returns 0 both when flags is null and when the key has no flag.
        return flags != null ? flags.getIntegerFlag(key, 0) : 0;
    }

}
