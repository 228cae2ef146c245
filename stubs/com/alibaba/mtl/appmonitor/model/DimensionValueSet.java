// Stand-in for the AppMonitor SDK's dimension values of one record (com.alibaba.mtl.appmonitor, not served).
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class DimensionValueSet {
    private final Map<String, String> mValues = new LinkedHashMap<>();

    public static DimensionValueSet create() {
        return new DimensionValueSet();
    }

    public DimensionValueSet setValue(String name, String value) {
        mValues.put(name, value);
        return this;
    }

    public Map<String, String> getMap() {
        return mValues;
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
