/*
 * Reads typed configuration values for a group and key from OrangeConfig through one lazily
 * created shared instance. Each typed getter calls getStringInternal, which asks OrangeConfig for
 * the raw string. The getter then parses that string and returns the caller's default when the
 * string is null or parsing throws. Every method first asks AndroidInstantRuntime.support whether
 * $ipChange handles its id; if so, the arguments go to ipc$dispatch and the result is cast back,
 * otherwise the local body runs. Locally, isInited reports false, getEnv reports null, and
 * listener registration does nothing.
 */
package com.youku.live.dsl.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import java.util.Arrays;
import java.util.List;

public class IRemoteConfigImp implements IRemoteConfig {
   /**
    * Checked by every method in this class: when AndroidInstantRuntime.support reports it handles
    * a method's id, that method's arguments are passed to ipc$dispatch instead of running the
    * local body.
    */
   private static transient IpChange $ipChange;
   /**
    * Created on the first non-dispatched getInstance call and returned to every later caller.
    */
   private static IRemoteConfigImp sInstance;

   public static IRemoteConfigImp getInstance() {
      if(!AndroidInstantRuntime.support($ipChange, "37646")) {
         // Double-checked creation: the outer null test skips the lock once the instance exists,
         // and the inner test under the class lock lets only one of two racing threads construct
         // it.
         if(sInstance == null) {
            synchronized(IRemoteConfigImp.class) {
               if(sInstance == null) {
                  sInstance = new IRemoteConfigImp();
               }
            }
         }

         return sInstance;
      } else {
         return (IRemoteConfigImp)$ipChange.ipc$dispatch("37646", new Object[0]);
      }
   }

   private String getStringInternal(String groupName, String key, String defaultValue) {
      // Adds a separate dispatch id in front of getStringNormalInternal, so the lookup can be
      // redirected at either layer.
      return !AndroidInstantRuntime.support($ipChange, "37652")?this.getStringNormalInternal(groupName, key, defaultValue):(String)$ipChange.ipc$dispatch("37652", new Object[]{this, groupName, key, defaultValue});
   }

   private String getStringNormalInternal(String groupName, String key, String defaultValue) {
      // The only place OrangeConfig is queried; defaultValue is handed straight to getConfig, so
      // the typed getters' null default reaches it unchanged.
      return !AndroidInstantRuntime.support($ipChange, "37654")?OrangeConfig.getInstance().getConfig(groupName, key, defaultValue):(String)$ipChange.ipc$dispatch("37654", new Object[]{this, groupName, key, defaultValue});
   }

   @Override
   public String getString(String groupName, String key, String defaultValue) {
      if(!AndroidInstantRuntime.support($ipChange, "37658")) {
         // getString is the only getter whose try also covers the lookup itself, so any Throwable
         // from OrangeConfig yields defaultValue here.
         try {
            return this.getStringInternal(groupName, key, defaultValue);
         } catch (Throwable e) {
            return defaultValue;
         }
      } else {
         return (String)$ipChange.ipc$dispatch("37658", new Object[]{this, groupName, key, defaultValue});
      }
   }

   @Override
   public boolean getBoolean(String groupName, String key, boolean defaultValue) {
      if(!AndroidInstantRuntime.support($ipChange, "37662")) {
         // A null default makes a null result mean no configured value, which sends the method to
         // defaultValue without parsing; the lookup sits outside the try below.
         String value = this.getStringInternal(groupName, key, (String)null);
         if(value == null) {
            return defaultValue;
         } else {
            try {
               // Boolean.valueOf does not throw: "true" in any letter case gives true, and any
               // other text, such as "1" or "yes", gives false, not defaultValue.
               return Boolean.valueOf(value).booleanValue();
            } catch (Throwable e) {
               return defaultValue;
            }
         }
      } else {
         return ((Boolean)$ipChange.ipc$dispatch("37662", new Object[]{this, groupName, key, Boolean.valueOf(defaultValue)})).booleanValue();
      }
   }

   @Override
   public int getInt(String groupName, String key, int defaultValue) {
      if(!AndroidInstantRuntime.support($ipChange, "37668")) {
         String value = this.getStringInternal(groupName, key, (String)null);
         if(value == null) {
            return defaultValue;
         } else {
            try {
               // Integer.valueOf does not trim and rejects out-of-range values, so "1.5", " 7" or
               // "3000000000" throw NumberFormatException, and the catch returns defaultValue.
               return Integer.valueOf(value).intValue();
            } catch (Throwable e) {
               return defaultValue;
            }
         }
      } else {
         return ((Integer)$ipChange.ipc$dispatch("37668", new Object[]{this, groupName, key, Integer.valueOf(defaultValue)})).intValue();
      }
   }

   @Override
   public long getLong(String groupName, String key, long defaultValue) {
      if(!AndroidInstantRuntime.support($ipChange, "37677")) {
         String value = this.getStringInternal(groupName, key, (String)null);
         if(value == null) {
            return defaultValue;
         } else {
            try {
               // Accepts the full long range, so "3000000000", which getInt rejects, parses here.
               return Long.valueOf(value).longValue();
            } catch (Throwable e) {
               return defaultValue;
            }
         }
      } else {
         return ((Long)$ipChange.ipc$dispatch("37677", new Object[]{this, groupName, key, Long.valueOf(defaultValue)})).longValue();
      }
   }

   @Override
   public float getFloat(String groupName, String key, float defaultValue) {
      if(!AndroidInstantRuntime.support($ipChange, "37684")) {
         String value = this.getStringInternal(groupName, key, (String)null);
         if(value == null) {
            return defaultValue;
         } else {
            try {
               // Float.valueOf trims whitespace and accepts forms such as "1e3", "NaN" or
               // "Infinity"; only text it cannot parse falls back to defaultValue.
               return Float.valueOf(value).floatValue();
            } catch (Throwable e) {
               return defaultValue;
            }
         }
      } else {
         return ((Float)$ipChange.ipc$dispatch("37684", new Object[]{this, groupName, key, Float.valueOf(defaultValue)})).floatValue();
      }
   }

   @Override
   public double getDouble(String groupName, String key, double defaultValue) {
      if(!AndroidInstantRuntime.support($ipChange, "37690")) {
         String value = this.getStringInternal(groupName, key, (String)null);
         if(value == null) {
            return defaultValue;
         } else {
            try {
               return Double.valueOf(value).doubleValue();
            } catch (Throwable e) {
               return defaultValue;
            }
         }
      } else {
         return ((Double)$ipChange.ipc$dispatch("37690", new Object[]{this, groupName, key, Double.valueOf(defaultValue)})).doubleValue();
      }
   }

   @Override
   public String[] getStringArray(String groupName, String key, String[] defaultValue, String separator) {
      if(!AndroidInstantRuntime.support($ipChange, "37694")) {
         String value = this.getStringInternal(groupName, key, (String)null);
         if(value == null) {
            return defaultValue;
         } else {
            try {
               // split treats separator as a regular expression and drops trailing empty strings.
               // For example, "a,b,,c," with "," gives [a, b, "", c], and "|" must be escaped. A
               // null separator or an invalid pattern throws and yields defaultValue.
               return value.split(separator);
            } catch (Throwable e) {
               return defaultValue;
            }
         }
      } else {
         return (String[])$ipChange.ipc$dispatch("37694", new Object[]{this, groupName, key, defaultValue, separator});
      }
   }

   @Override
   public List<String> getStringArray(String groupName, String key, List<String> defaultValue, String separator) {
      if(!AndroidInstantRuntime.support($ipChange, "37697")) {
         String value = this.getStringInternal(groupName, key, (String)null);
         if(value == null) {
            return defaultValue;
         } else {
            try {
               // Arrays.asList wraps the split array in a fixed-size list, so callers cannot add
               // or remove elements from the result.
               return Arrays.asList(value.split(separator));
            } catch (Throwable e) {
               return defaultValue;
            }
         }
      } else {
         return (List)$ipChange.ipc$dispatch("37697", new Object[]{this, groupName, key, defaultValue, separator});
      }
   }

   @Override
   public boolean isInited() {
      boolean inited;
      if(!AndroidInstantRuntime.support($ipChange, "37700")) {
         // No initialisation state is kept locally, so this reports false unless the call is
         // dispatched.
         inited = false;
      } else {
         inited = ((Boolean)$ipChange.ipc$dispatch("37700", new Object[]{this})).booleanValue();
      }

      return inited;
   }

   @Override
   public String getEnv() {
      String env;
      if(AndroidInstantRuntime.support($ipChange, "37703")) {
         env = (String)$ipChange.ipc$dispatch("37703", new Object[]{this});
      } else {
         // No environment is known locally, so callers get null unless the call is dispatched.
         env = null;
      }

      return env;
   }

   @Override
   public void registerListener(String[] groupNames, IRemoteConfig.OnRemoteConfigUpdateListener listener) {
      // Listeners are neither stored nor notified locally; only the dispatched path acts on them.
      if(AndroidInstantRuntime.support($ipChange, "37705")) {
         $ipChange.ipc$dispatch("37705", new Object[]{this, groupNames, listener});
      }
   }

   @Override
   public void unregisterListener(String[] groupNames, IRemoteConfig.OnRemoteConfigUpdateListener listener) {
      if(AndroidInstantRuntime.support($ipChange, "37708")) {
         $ipChange.ipc$dispatch("37708", new Object[]{this, groupNames, listener});
      }
   }
}
