/*
 * Java handle for a native pair of a string and an int, reached through ImDbJNI calls that take
 * the native pointer held in swigCPtr. Constructors create the native object and own it, while
 * delete, also run from finalize, frees it only when owned and then zeroes the pointer. Most
 * methods first offer the call to $ipChange and run their own body only when
 * AndroidInstantRuntime.support declines it.
 */
package com.youku.yktalk.database;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class UserIdType {
  /**
   * Null unless set from outside; when support accepts a method's key, that method returns
   * whatever ipc$dispatch gives, with its arguments boxed in an Object array.
   */
  private static transient IpChange $ipChange;
    /**
     * True only while this wrapper must free the native object; wrappers built with false, as
     * VecUserIdType.get makes them, just drop their pointer on delete.
     */
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected UserIdType(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(UserIdType obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59512")) {
            return ((Number) ipChange.ipc$dispatch("59512", new Object[]{obj})).longValue();
        } else if (obj == null) {
            return 0;
        } else {
            return obj.swigCPtr;
        }
    }

    @Override
    protected void finalize() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "59513")) {
        ipChange.ipc$dispatch("59513", new Object[]{this});
            return;
        }
            delete();
        }

    public synchronized void delete() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "59514")) {
        ipChange.ipc$dispatch("59514", new Object[]{this});
      } else if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                // The flag is cleared before the native free and the pointer is zeroed after it,
                // so a second delete, or finalize after an explicit delete, does nothing.
                this.swigCMemOwn = false;
                ImDbJNI.delete_UserIdType(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public UserIdType() {
        this(ImDbJNI.new_UserIdType__SWIG_0(), true);
    }

    public UserIdType(String _first, int _second) {
        this(ImDbJNI.new_UserIdType__SWIG_1(_first, _second), true);
    }

    /**
     * Passes rhs's pointer together with rhs itself to the native call and owns whatever object
     * comes back.
     */
    public UserIdType(UserIdType rhs) {
        this(ImDbJNI.new_UserIdType__SWIG_2(getCPtr(rhs), rhs), true);
    }

    public void setFirst(String value) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "59515")) {
        ipChange.ipc$dispatch("59515", new Object[]{this, value});
      } else {
        ImDbJNI.UserIdType_first_set(this.swigCPtr, this, value);
      }
    }

    public String getFirst() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "59516")) {
        return (String) ipChange.ipc$dispatch("59516", new Object[]{this});
      } else {
        return ImDbJNI.UserIdType_first_get(this.swigCPtr, this);
      }
    }

    public void setSecond(int value) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "59517")) {
        ipChange.ipc$dispatch("59517", new Object[]{this, Integer.valueOf(value)});
      } else {
        ImDbJNI.UserIdType_second_set(this.swigCPtr, this, value);
      }
    }

    public int getSecond() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "59518")) {
        return ((Number) ipChange.ipc$dispatch("59518", new Object[]{this})).intValue();
      } else {
        return ImDbJNI.UserIdType_second_get(this.swigCPtr, this);
      }
    }
}
