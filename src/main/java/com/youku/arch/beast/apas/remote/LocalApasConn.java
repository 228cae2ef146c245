/*
 * Serves configuration lookups and listener registration within the current process by forwarding
 * each call to the ApasConfigCenter singleton; the class keeps no state of its own. Listeners are
 * IApasUpdateListenerInterface objects, so the same callback type used over Binder is passed
 * straight to the center here. Each method first checks the static $ipChange hook and sends its
 * arguments to ipc$dispatch when support accepts it.
 */
package com.youku.arch.beast.apas.remote;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class LocalApasConn implements IApasConn {
  private static transient IpChange $ipChange;

  /**
   * No setup is done here: the context is used only if the hook dispatches the call.
   */
  public void init(Context context) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "2817")) {
      ipChange.ipc$dispatch("2817", new Object[] {this, context});
    }
  }

  public String getConfig(String apasNs, String groupName, String defaultVal) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "2823")) {
      return (String) ipChange.ipc$dispatch("2823", new Object[] {this, apasNs, groupName, defaultVal});
    }
    // defaultVal is passed through unchanged; the config center decides when it is returned.
    return ApasConfigCenter.getInstance().getConfig(apasNs, groupName, defaultVal);
  }

  public boolean containsNamespace(String apasNs) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "2826")) {
      return ((Boolean) ipChange.ipc$dispatch("2826", new Object[] {this, apasNs})).booleanValue();
    }
    return ApasConfigCenter.getInstance().containsNamespace(apasNs);
  }

  public Map getConfigs(String apasNs) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "2827")) {
      return (Map) ipChange.ipc$dispatch("2827", new Object[] {this, apasNs});
    }
    return ApasConfigCenter.getInstance().getConfigs(apasNs);
  }

  public void setRequestExtraInfo(String key, String value) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "2849")) {
      ipChange.ipc$dispatch("2849", new Object[] {this, key, value});
      return;
    }
    ApasConfigCenter.getInstance().setRequestExtraInfo(key, value);
  }

  public boolean registerListener(String group, IApasUpdateListenerInterface apasListener) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "2850")) {
      return ((Boolean) ipChange.ipc$dispatch("2850", new Object[] {this, group, apasListener})).booleanValue();
    }
    // When the call is not dispatched, true is returned as soon as the call has been forwarded; no
    // result from the center is checked.
    ApasConfigCenter.getInstance().registerListener(group, apasListener);
    return true;
  }

  public boolean unregisterListener(String group, IApasUpdateListenerInterface apasListener) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "2859")) {
      return ((Boolean) ipChange.ipc$dispatch("2859", new Object[] {this, group, apasListener})).booleanValue();
    }
    // As in registerListener, true is returned without any result from the center.
    ApasConfigCenter.getInstance().unregisterListener(group, apasListener);
    return true;
  }
}
