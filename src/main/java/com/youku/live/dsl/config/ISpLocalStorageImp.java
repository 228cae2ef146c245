/*
 * Thin read and write layer over Android SharedPreferences files selected by name, reached through
 * one lazily created shared instance. Each operation opens the named file in MODE_PRIVATE from the
 * given Context and holds this instance's monitor for its whole body. It swallows any Throwable,
 * so reads fall back to the default and writes do nothing. Writes go through one Editor committed
 * with apply, which updates memory at once and saves to disk later. The write methods return this
 * for chaining, and clear reuses putStringList with a null map.
 */
package com.youku.live.dsl.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Iterator;
import java.util.Map;

public class ISpLocalStorageImp {
   private static transient IpChange $ipChange;
   /**
    * Created on the first non-dispatched getInstance call and shared by every caller afterwards.
    */
   private static ISpLocalStorageImp sInstance;

   public static ISpLocalStorageImp getInstance() {
      if(!AndroidInstantRuntime.support($ipChange, "37673")) {
         // Double-checked creation: the lock is taken only while the instance is still null, and
         // the second test stops two racing threads from each building one.
         if(sInstance == null) {
            synchronized(ISpLocalStorageImp.class) {
               if(sInstance == null) {
                  sInstance = new ISpLocalStorageImp();
               }
            }
         }

         return sInstance;
      } else {
         return (ISpLocalStorageImp)$ipChange.ipc$dispatch("37673", new Object[0]);
      }
   }

   public String getString(Context context, String name, String key, String defaultValue) {
      if(!AndroidInstantRuntime.support($ipChange, "37679")) {
         synchronized(this) {
            try {
               // A null context skips the read and returns defaultValue unchanged.
               if(context != null) {
                  SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                  if(preferences != null) {
                     // A missing key returns the default. A key stored with a non-String type
                     // makes getString throw ClassCastException, which the catch turns into the
                     // original defaultValue.
                     defaultValue = preferences.getString(key, defaultValue);
                  }
               }
            } catch (Throwable e) {
               ;
            }

            return defaultValue;
         }
      } else {
         return (String)$ipChange.ipc$dispatch("37679", new Object[]{this, context, name, key, defaultValue});
      }
   }

   public ISpLocalStorageImp putString(Context context, String name, String key, String value) {
      if(!AndroidInstantRuntime.support($ipChange, "37687")) {
         synchronized(this) {
            try {
               if(context != null) {
                  SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                  if(preferences != null) {
                     SharedPreferences.Editor editor = preferences.edit();
                     if(editor != null) {
                        // a null value removes the key
                        if(value == null) {
                           editor.remove(key);
                        } else {
                           editor.putString(key, value);
                        }

                        // apply returns before the disk write finishes, so a failed save is not
                        // reported to the caller.
                        editor.apply();
                     }
                  }
               }
            } catch (Throwable e) {
               ;
            }

            return this;
         }
      } else {
         return (ISpLocalStorageImp)$ipChange.ipc$dispatch("37687", new Object[]{this, context, name, key, value});
      }
   }

   public ISpLocalStorageImp putStringList(Context context, String name, Map<String, String> values, boolean merge) {
      if(!AndroidInstantRuntime.support($ipChange, "37696")) {
         synchronized(this) {
            try {
               if(context != null) {
                  SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                  if(preferences != null) {
                     SharedPreferences.Editor editor = preferences.edit();
                     if(editor != null) {
                        // a null map clears everything; otherwise existing entries are dropped unless merging
                        if(values == null) {
                           editor.clear();
                        } else {
                           // Android runs an editor's clear before its puts, whatever the call
                           // order. With a file {a=1, b=2} and values {b=3, c=null}, merge=true
                           // leaves {a=1, b=3} and merge=false leaves {b=3}.
                           if(!merge) {
                              editor.clear();
                           }

                           Iterator<Map.Entry<String, String>> iterator = values.entrySet().iterator();

                           while(iterator.hasNext()) {
                              Map.Entry<String, String> entry = iterator.next();
                              String value = entry.getValue();
                              String key = entry.getKey();
                              // A null entry value deletes that key instead of storing null.
                              if(value == null) {
                                 editor.remove(key);
                              } else {
                                 editor.putString(key, value);
                              }
                           }
                        }

                        // One apply commits the clear and every put or remove together as a single
                        // edit.
                        editor.apply();
                     }
                  }
               }
            } catch (Throwable e) {
               ;
            }

            return this;
         }
      } else {
         return (ISpLocalStorageImp)$ipChange.ipc$dispatch("37696", new Object[]{this, context, name, values, Boolean.valueOf(merge)});
      }
   }

   public ISpLocalStorageImp clear(Context context, String name) {
      // Passing a null map takes the editor.clear branch of putStringList, which empties the whole
      // named file.
      return !AndroidInstantRuntime.support($ipChange, "37702")?this.putStringList(context, name, (Map)null, false):(ISpLocalStorageImp)$ipChange.ipc$dispatch("37702", new Object[]{this, context, name});
   }
}
