// Stand-in for the AdHoc A/B test SDK (com.adhoc.adhocsdk, not served). Experiments come from the vendor's
// server, which is not here, so the device is in none; counted stats go nowhere.
package com.adhoc.adhocsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class AdhocTracker {
    private static final ExperimentFlags NO_EXPERIMENTS = new ExperimentFlags();

    public static void incrementStat(Context context, String name, long value) {
    }

    /** The names of the experiments the device is in. */
    public static List<String> getCurrentExperiments() {
        return Collections.emptyList();
    }

    public static ExperimentFlags getExperimentFlags(Context context) {
        return NO_EXPERIMENTS;
    }
}
