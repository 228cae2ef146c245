// Stand-in for the AdHoc A/B test SDK (com.adhoc.adhocsdk, not served). Experiments come from the vendor's
// server, which is not here, so the device is in none; counted stats go nowhere.
package com.adhoc.adhocsdk;

import android.content.Context;

public class AdhocTracker {
    private static final ExperimentFlags NO_EXPERIMENTS = new ExperimentFlags();

    public static void incrementStat(Context context, String name, int value) {
    }

    public static ExperimentFlags getExperimentFlags(Context context) {
        return NO_EXPERIMENTS;
    }
}
