// Stand-in for the WindVane hybrid web SDK (android.taobao.windvane, not served): hears web events.
package android.taobao.windvane.service;

public interface WVEventListener {
    WVEventResult onEvent(int id, WVEventContext context, Object... args);
}
