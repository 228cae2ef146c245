// Stand-in for the PopLayer pop-up layer SDK (com.alibaba.poplayer, not served): levels of the layer console log.
package com.alibaba.poplayer.utils;

public class ConsoleLogger {
    public enum Level {
        V,
        D,
        I,
        W,
        E
    }
}
