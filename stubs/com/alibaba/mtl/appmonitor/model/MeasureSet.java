// Stand-in for the AppMonitor SDK's measure set (com.alibaba.mtl.appmonitor, not served): the names of a
// monitor point's measures.
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.List;

public class MeasureSet {
    private final List<String> mNames = new ArrayList<>();

    public static MeasureSet create() {
        return new MeasureSet();
    }

    public MeasureSet addMeasure(String name) {
        mNames.add(name);
        return this;
    }

    public List<String> getNames() {
        return mNames;
    }
}
