package com.youku.live.dsl.usertrack;

/**
 * Named dimension of a monitor point.
 */
public class MonitorDimension {
    public String name;

    public MonitorDimension(String name) {
        this.name = name;
    }
}
