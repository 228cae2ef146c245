/*
 * Bridges Weex JavaScript to the widget engine's event bus. addListener wraps a JS callback in an
 * IEventHandler, registers it on the engine instance looked up for this module, and records it in
 * mHandlers by event type so that removeListener can later unregister the same handler objects.
 * sync and async carry events the other way. They pack type and payload under the same two keys a
 * listener callback receives. Each method first asks AndroidInstantRuntime whether a replacement
 * is supported; if so, it hands its receiver and arguments to ipc$dispatch instead of running its
 * own body.
 */
package com.youku.live.widgets.weex.module;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IEventHandler;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetEventDispatcherModule extends WXModule implements IEventHandler {
   private static transient IpChange $ipChange;

  /**
   * Handlers this module has registered, per event type. The engine holds its own registrations,
   * so this map is the only place removeListener can find the exact handler objects to delete.
   */
  private final Map<String, List<IEventHandler>> mHandlers = new HashMap<>();

  @JSMethod
  public void addListener(final String type, final JSCallback callback) {
      IpChange ipChange = $ipChange;
      if (!AndroidInstantRuntime.support(ipChange, "46602")) {
          IEngineInstance instance = WeexHelper.getWidgetEngineInstance(this);
          if (instance != null) {
              // invokeAndKeepAlive keeps the JS callback usable after its first call, so one
              // listener receives every later event of its type, each as a map holding eventType
              // and eventMessage.
              IEventHandler handler = new IEventHandler() {
                  private static transient IpChange $ipChange;

                  @Override
                  public void onEvent(final String eventType, final Map<String, Object> eventMessage) {
                      IpChange ipChange = $ipChange;
                      if (!AndroidInstantRuntime.support(ipChange, "46575")) {
                          callback.invokeAndKeepAlive(new HashMap<String, Object>() {
                              {
                                  put("eventType", eventType);
                                  put("eventMessage", eventMessage);
                              }
                          });
                      } else {
                          ipChange.ipc$dispatch("46575", new Object[]{this, eventType, eventMessage});
                      }
                  }
              };
              // Adding the same type twice registers a second handler, so each event then calls
              // the JS callback twice. Both handlers sit in the same list and are removed
              // together. When no engine instance is found, nothing is registered and the JS side
              // gets no signal.
              instance.addEventHandler(type, handler);
              List<IEventHandler> handlers = mHandlers.get(type);
              if (handlers == null) {
                  handlers = new ArrayList<>();
                  mHandlers.put(type, handlers);
              }
              handlers.add(handler);
          }
      } else {
          ipChange.ipc$dispatch("46602", new Object[]{this, type, callback});
      }
  }

  @JSMethod
  public void removeListener(String type) {
      IpChange ipChange = $ipChange;
      if (!AndroidInstantRuntime.support(ipChange, "46610")) {
          IEngineInstance instance = WeexHelper.getWidgetEngineInstance(this);
          if (instance != null) {
              // Taking the list out of the map first means a repeated call finds null and does
              // nothing. When the instance lookup fails, the entry is left in place, so a later
              // call can still remove it.
              List<IEventHandler> handlers = mHandlers.remove(type);
              if (handlers != null) {
                  for (IEventHandler handler : handlers) {
                      instance.deleteEventHandler(type, handler);
                  }
              }
          }
      } else {
          ipChange.ipc$dispatch("46610", new Object[]{this, type});
      }
  }

  @JSMethod
  public void removeListeners() {
      IpChange ipChange = $ipChange;
      if (!AndroidInstantRuntime.support(ipChange, "46618")) {
          WeexHelper.getWidgetEngineInstance(this);
      } else {
          ipChange.ipc$dispatch("46618", new Object[]{this});
      }
  }

  @JSMethod
  public void sync(String type, Object message) {
      IpChange ipChange = $ipChange;
      if (!AndroidInstantRuntime.support(ipChange, "46623")) {
          // Builds the payload in the shape listeners receive. For example, sync("like", 3) posts
          // {eventType: "like", eventMessage: 3} under type "like". The event is dropped if no
          // engine instance is found.
          Map<String, Object> eventMessage = new HashMap<>();
          eventMessage.put("eventType", type);
          eventMessage.put("eventMessage", message);
          IEngineInstance instance = WeexHelper.getWidgetEngineInstance(this);
          if (instance != null) {
              instance.postEvent(0, type, eventMessage);
          }
      } else {
          ipChange.ipc$dispatch("46623", new Object[]{this, type, message});
      }
  }

  @JSMethod
  public void async(String type, Object message) {
      IpChange ipChange = $ipChange;
      if (!AndroidInstantRuntime.support(ipChange, "46625")) {
          Map<String, Object> eventMessage = new HashMap<>();
          eventMessage.put("eventType", type);
          eventMessage.put("eventMessage", message);
          IEngineInstance instance = WeexHelper.getWidgetEngineInstance(this);
          if (instance != null) {
              // Differs from sync only in the first postEvent argument, 1 instead of 0.
              instance.postEvent(1, type, eventMessage);
          }
      } else {
          ipChange.ipc$dispatch("46625", new Object[]{this, type, message});
      }
  }

  @Override
  public void onEvent(String type, Map<String, Object> message) {
      IpChange ipChange = $ipChange;
      // The module's own handler does nothing locally; it acts only when the runtime supplies a
      // replacement to dispatch to.
      if (AndroidInstantRuntime.support(ipChange, "46631")) {
          ipChange.ipc$dispatch("46631", new Object[]{this, type, message});
      }
  }
}
