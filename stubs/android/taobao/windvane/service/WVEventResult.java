// Stand-in for the WindVane hybrid web SDK (android.taobao.windvane, not served): a listener's answer to
// an event.
package android.taobao.windvane.service;

public class WVEventResult {
}
