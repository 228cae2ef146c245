// Stand-in for the Solid loader's monitor names (com.youku.arch.solid, the host's SDK): the stage and parameter types
// that IMonitor reports; no caller names a value.
package com.youku.arch.solid.monitor;

public class SolidMonitor {
    public enum Stage {
    }

    public enum Params {
    }
}
