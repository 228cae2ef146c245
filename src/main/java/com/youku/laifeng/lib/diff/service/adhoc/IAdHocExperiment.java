/*
 * Looks up the experiment value, as an int, for a given key.
 */
package com.youku.laifeng.lib.diff.service.adhoc;

public interface IAdHocExperiment {
    int getExperiment(String key);
}
