// Stand-in for the AppMonitor SDK's dimension set (com.alibaba.mtl.appmonitor, not served): the names of a
// monitor point's dimensions.
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.List;

public class DimensionSet {
    private final List<String> mNames = new ArrayList<>();

    public static DimensionSet create() {
        return new DimensionSet();
    }

    public DimensionSet addDimension(String name) {
        mNames.add(name);
        return this;
    }

    public List<String> getNames() {
        return mNames;
    }
}
