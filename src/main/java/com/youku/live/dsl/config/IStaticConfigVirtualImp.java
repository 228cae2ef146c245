/*
 * Fallback IStaticConfig that holds no values. Each getter returns the caller's default unchanged
 * unless AndroidInstantRuntime.support reports that $ipChange handles that method's id. In that
 * case the arguments go to ipc$dispatch and its result is cast back to the return type. The
 * groupName, key and separator arguments are read only on that dispatched path.
 */
package com.youku.live.dsl.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class IStaticConfigVirtualImp implements IStaticConfig {
   /**
    * Checked by every getter; when support accepts a getter's id, that getter's arguments are
    * forwarded to ipc$dispatch instead of returning the default.
    */
   private static transient IpChange $ipChange;

   @Override
   public boolean getBoolean(String groupName, String key, boolean defaultValue) {
      // No lookup happens locally, so getBoolean(g, k, false) returns false for any group or key.
      return !AndroidInstantRuntime.support($ipChange, "37491")?defaultValue:((Boolean)$ipChange.ipc$dispatch("37491", new Object[]{this, groupName, key, Boolean.valueOf(defaultValue)})).booleanValue();
   }

   @Override
   public double getDouble(String groupName, String key, double defaultValue) {
      return !AndroidInstantRuntime.support($ipChange, "37527")?defaultValue:((Double)$ipChange.ipc$dispatch("37527", new Object[]{this, groupName, key, Double.valueOf(defaultValue)})).doubleValue();
   }

   @Override
   public float getFloat(String groupName, String key, float defaultValue) {
      return !AndroidInstantRuntime.support($ipChange, "37517")?defaultValue:((Float)$ipChange.ipc$dispatch("37517", new Object[]{this, groupName, key, Float.valueOf(defaultValue)})).floatValue();
   }

   @Override
   public int getInt(String groupName, String key, int defaultValue) {
      // For example, getInt(g, k, 5) returns 5 on the local path.
      return !AndroidInstantRuntime.support($ipChange, "37498")?defaultValue:((Integer)$ipChange.ipc$dispatch("37498", new Object[]{this, groupName, key, Integer.valueOf(defaultValue)})).intValue();
   }

   @Override
   public long getLong(String groupName, String key, long defaultValue) {
      return !AndroidInstantRuntime.support($ipChange, "37509")?defaultValue:((Long)$ipChange.ipc$dispatch("37509", new Object[]{this, groupName, key, Long.valueOf(defaultValue)})).longValue();
   }

   @Override
   public String getString(String groupName, String key, String defaultValue) {
      return !AndroidInstantRuntime.support($ipChange, "37484")?defaultValue:(String)$ipChange.ipc$dispatch("37484", new Object[]{this, groupName, key, defaultValue});
   }

   @Override
   public List<String> getStringArray(String groupName, String key, List<String> defaultValue, String separator) {
      // Returns the caller's own list object, not a copy, so changes to the result also change the
      // caller's default.
      return !AndroidInstantRuntime.support($ipChange, "37536")?defaultValue:(List)$ipChange.ipc$dispatch("37536", new Object[]{this, groupName, key, defaultValue, separator});
   }

   @Override
   public String[] getStringArray(String groupName, String key, String[] defaultValue, String separator) {
      return !AndroidInstantRuntime.support($ipChange, "37532")?defaultValue:(String[])$ipChange.ipc$dispatch("37532", new Object[]{this, groupName, key, defaultValue, separator});
   }
}
