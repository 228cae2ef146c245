// Stand-in for the AdHoc A/B test SDK (com.adhoc.adhocsdk, not served): the flags of the experiments this
// device is in.
package com.adhoc.adhocsdk;

import java.util.HashMap;
import java.util.Map;

public class ExperimentFlags {
    private final Map<String, Integer> integerFlags = new HashMap<>();

    public int getIntegerFlag(String key, int defaultValue) {
        Integer value = integerFlags.get(key);
        return value == null ? defaultValue : value;
    }
}
