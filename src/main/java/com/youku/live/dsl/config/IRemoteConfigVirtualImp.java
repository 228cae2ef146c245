/*
 * Fallback IRemoteConfig that holds no configuration of its own. Unless
 * AndroidInstantRuntime.support reports that $ipChange handles a method's id, each getter returns
 * the caller's default unchanged, getEnv reports "online", isInited reports false, and listener
 * registration does nothing. Nothing is read or stored, so the groupName, key and separator
 * arguments are used only when a call is forwarded to ipc$dispatch.
 */
package com.youku.live.dsl.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class IRemoteConfigVirtualImp implements IRemoteConfig {
   /**
    * Checked by every method here; when support accepts a method's id, that method's arguments are
    * forwarded to ipc$dispatch and the result is cast to the return type.
    */
   private static transient IpChange $ipChange;

   @Override
   public boolean getBoolean(String groupName, String key, boolean defaultValue) {
      // No lookup happens, so getBoolean(g, k, true) returns true whatever the group or key.
      return !AndroidInstantRuntime.support($ipChange, "37500")?defaultValue:((Boolean)$ipChange.ipc$dispatch("37500", new Object[]{this, groupName, key, Boolean.valueOf(defaultValue)})).booleanValue();
   }

   @Override
   public double getDouble(String groupName, String key, double defaultValue) {
      return !AndroidInstantRuntime.support($ipChange, "37531")?defaultValue:((Double)$ipChange.ipc$dispatch("37531", new Object[]{this, groupName, key, Double.valueOf(defaultValue)})).doubleValue();
   }

   @Override
   public String getEnv() {
      String env;
      if(AndroidInstantRuntime.support($ipChange, "37544")) {
         env = (String)$ipChange.ipc$dispatch("37544", new Object[]{this});
      } else {
         // Fixed environment name returned on every non-dispatched call, unlike the
         // OrangeConfig-backed implementation, which returns null here.
         env = "online";
      }

      return env;
   }

   @Override
   public float getFloat(String groupName, String key, float defaultValue) {
      return !AndroidInstantRuntime.support($ipChange, "37525")?defaultValue:((Float)$ipChange.ipc$dispatch("37525", new Object[]{this, groupName, key, Float.valueOf(defaultValue)})).floatValue();
   }

   @Override
   public int getInt(String groupName, String key, int defaultValue) {
      return !AndroidInstantRuntime.support($ipChange, "37506")?defaultValue:((Integer)$ipChange.ipc$dispatch("37506", new Object[]{this, groupName, key, Integer.valueOf(defaultValue)})).intValue();
   }

   @Override
   public long getLong(String groupName, String key, long defaultValue) {
      return !AndroidInstantRuntime.support($ipChange, "37516")?defaultValue:((Long)$ipChange.ipc$dispatch("37516", new Object[]{this, groupName, key, Long.valueOf(defaultValue)})).longValue();
   }

   @Override
   public String getString(String groupName, String key, String defaultValue) {
      return !AndroidInstantRuntime.support($ipChange, "37494")?defaultValue:(String)$ipChange.ipc$dispatch("37494", new Object[]{this, groupName, key, defaultValue});
   }

   @Override
   public List<String> getStringArray(String groupName, String key, List<String> defaultValue, String separator) {
      return !AndroidInstantRuntime.support($ipChange, "37539")?defaultValue:(List)$ipChange.ipc$dispatch("37539", new Object[]{this, groupName, key, defaultValue, separator});
   }

   @Override
   public String[] getStringArray(String groupName, String key, String[] defaultValue, String separator) {
      // Returns the caller's own array object, not a copy, so changes to the result also change
      // the caller's default.
      return !AndroidInstantRuntime.support($ipChange, "37537")?defaultValue:(String[])$ipChange.ipc$dispatch("37537", new Object[]{this, groupName, key, defaultValue, separator});
   }

   @Override
   public boolean isInited() {
      boolean inited;
      // Reports false locally, because this implementation has nothing to initialise.
      if(!AndroidInstantRuntime.support($ipChange, "37541")) {
         inited = false;
      } else {
         inited = ((Boolean)$ipChange.ipc$dispatch("37541", new Object[]{this})).booleanValue();
      }

      return inited;
   }

   @Override
   public void registerListener(String[] groupNames, IRemoteConfig.OnRemoteConfigUpdateListener listener) {
      // Listeners are ignored unless the call is dispatched, so they are never notified locally.
      if(AndroidInstantRuntime.support($ipChange, "37546")) {
         $ipChange.ipc$dispatch("37546", new Object[]{this, groupNames, listener});
      }
   }

   @Override
   public void unregisterListener(String[] groupNames, IRemoteConfig.OnRemoteConfigUpdateListener listener) {
      if(AndroidInstantRuntime.support($ipChange, "37547")) {
         $ipChange.ipc$dispatch("37547", new Object[]{this, groupNames, listener});
      }
   }
}
