// Stand-in for the AppMonitor SDK's measure values of one record (com.alibaba.mtl.appmonitor, not served).
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class MeasureValueSet {
    private final Map<String, Double> mValues = new LinkedHashMap<>();

    public static MeasureValueSet create() {
        return new MeasureValueSet();
    }

    public MeasureValueSet setValue(String name, double value) {
        mValues.put(name, value);
        return this;
    }

    public Map<String, Double> getMap() {
        return mValues;
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
