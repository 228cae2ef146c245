/*
 * Lets Weex JavaScript add and remove layers, and show or hide a dialog, through the widget engine
 * instance found for this module. Each method calls the engine, reduces the outcome to success or
 * failure, and then calls at most one of the two JS callbacks, skipping it when it is null. The
 * callbacks are one-shot invoke calls carrying a map, which holds layerId only after a successful
 * addLayer or showDialog. Each method defers to ipc$dispatch when the runtime reports a
 * replacement.
 */
package com.youku.live.widgets.weex.module;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import java.util.HashMap;
import java.util.Map;

public class WidgetLayerManangerModule extends WXModule {
   private static transient IpChange $ipChange;

  @JSMethod
  public void addLayer(String name, JSCallback successCallback, JSCallback failCallback) {
      // Stays false unless the engine returns a non-empty id. A missing instance, a null id or an
      // empty id all lead to failCallback with an empty options map.
      boolean result = false;
      IpChange ipChange = $ipChange;
      if (!AndroidInstantRuntime.support(ipChange, "46463")) {
          Map<String, String> options = new HashMap<>();
          IEngineInstance instance = WeexHelper.getWidgetEngineInstance(this);
          if (instance != null) {
              String layerId = instance.addLayer(name);
              if (!TextUtils.isEmpty(layerId)) {
                  options.put("layerId", layerId);
                  result = true;
              }
          }
          // For example, an engine id of "layer_1" yields successCallback({layerId: "layer_1"}).
          if (result) {
              if (successCallback != null) {
                  successCallback.invoke(options);
              }
          } else if (failCallback != null) {
              failCallback.invoke(options);
          }
      } else {
          ipChange.ipc$dispatch("46463", new Object[]{this, name, successCallback, failCallback});
      }
    }

  @JSMethod
  public void removeLayer(String layerId, JSCallback successCallback, JSCallback failCallback) {
      boolean result;
      IpChange ipChange = $ipChange;
      if (!AndroidInstantRuntime.support(ipChange, "46472")) {
          IEngineInstance instance = WeexHelper.getWidgetEngineInstance(this);
          // An empty id is rejected before it reaches the engine; otherwise the engine's boolean
          // decides which callback runs. Neither callback receives any data.
          if (instance == null || TextUtils.isEmpty(layerId)) {
              result = false;
          } else {
              result = instance.removeLayer(layerId);
          }
          if (result) {
              if (successCallback != null) {
                  successCallback.invoke(new HashMap());
              }
          } else if (failCallback != null) {
              failCallback.invoke(new HashMap());
          }
      } else {
          ipChange.ipc$dispatch("46472", new Object[]{this, layerId, successCallback, failCallback});
      }
  }

  @JSMethod
  public void showDialog(String name, JSCallback successCallback, JSCallback failCallback) {
      IpChange ipChange = $ipChange;
      if (!AndroidInstantRuntime.support(ipChange, "46481")) {
          IEngineInstance instance = WeexHelper.getWidgetEngineInstance(this);
          Map<String, String> options = new HashMap<>(1);
          String layerId = null;
          // An empty name fails without calling the engine.
          if (instance != null && !TextUtils.isEmpty(name)) {
              layerId = instance.showDialog(name);
          }
          // Success here is judged by null alone, not by emptiness as in addLayer, so any non-null
          // id that showDialog returns is passed on to JS.
          if (layerId != null) {
              if (successCallback != null) {
                  options.put("layerId", layerId);
                  successCallback.invoke(options);
              }
          } else if (failCallback != null) {
              failCallback.invoke(options);
          }
      } else {
          ipChange.ipc$dispatch("46481", new Object[]{this, name, successCallback, failCallback});
      }
  }

  @JSMethod
  public void hideDialog(JSCallback successCallback, JSCallback failCallback) {
      IpChange ipChange = $ipChange;
      if (!AndroidInstantRuntime.support(ipChange, "46489")) {
          IEngineInstance instance = WeexHelper.getWidgetEngineInstance(this);
          String layerId = null;
          if (instance != null) {
              // Passes a null name to closeDialog. A non-null returned id counts as success, but
              // the id itself is not forwarded, so both callbacks get an empty map.
              layerId = instance.closeDialog((String) null);
          }
          if (layerId != null) {
              if (successCallback != null) {
                  successCallback.invoke(new HashMap());
              }
          } else if (failCallback != null) {
              failCallback.invoke(new HashMap());
          }
      } else {
          ipChange.ipc$dispatch("46489", new Object[]{this, successCallback, failCallback});
      }
  }
}
