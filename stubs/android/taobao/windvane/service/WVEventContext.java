// Stand-in for the WindVane hybrid web SDK (android.taobao.windvane, not served): where an event came from.
package android.taobao.windvane.service;

public class WVEventContext {
}
