// Stand-in for the hot-patch runtime (not served): the interface a loaded patch implements.
package com.android.alibaba.ip.runtime;

public interface IpChange {
    Object ipc$dispatch(String methodId, Object... args);
}
