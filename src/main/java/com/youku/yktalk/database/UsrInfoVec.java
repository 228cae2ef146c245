/*
 * Presents a native vector of user_info as a java.util List, so standard collection code can read
 * and edit it. Public List methods forward to private do* helpers, each a single ImDbJNI call on
 * the pointer in swigCPtr, and elements cross as user_info wrappers around native pointers.
 * Structural changes raise AbstractList's modCount first so iterators can detect them. The wrapper
 * owns the vector it creates and frees it in delete, which finalize also calls. Most methods first
 * offer the call to $ipChange and run their own body only when AndroidInstantRuntime.support
 * declines it.
 */
package com.youku.yktalk.database;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * RandomAccess tells library code that get(i) is cheap, so algorithms may index directly instead
 * of walking an iterator.
 */
public class UsrInfoVec extends AbstractList<user_info> implements RandomAccess {
  private static transient IpChange $ipChange;
    /**
     * Set only for vectors this wrapper created; delete frees native memory only while it is true.
     */
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected UsrInfoVec(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(UsrInfoVec obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59568")) {
            return ((Number) ipChange.ipc$dispatch("59568", new Object[]{obj})).longValue();
        } else if (obj == null) {
            return 0;
        } else {
            return obj.swigCPtr;
        }
    }

    @Override
    protected void finalize() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "59570")) {
        ipChange.ipc$dispatch("59570", new Object[]{this});
            return;
        }
            delete();
        }

    /**
     * Synchronized so delete and finalize cannot both see the nonzero pointer; the flag is cleared
     * before the native free and the pointer zeroed after, so later calls do nothing.
     */
    public synchronized void delete() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "59572")) {
        ipChange.ipc$dispatch("59572", new Object[]{this});
      } else if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                ImDbJNI.delete_UsrInfoVec(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public UsrInfoVec() {
        this(ImDbJNI.new_UsrInfoVec__SWIG_0(), true);
    }

    public UsrInfoVec(UsrInfoVec other) {
        this(ImDbJNI.new_UsrInfoVec__SWIG_1(getCPtr(other), other), true);
    }

    /**
     * capacity and reserve work with a long count, unlike the int that size() returns.
     */
    public long capacity() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "59584")) {
        return ((Number) ipChange.ipc$dispatch("59584", new Object[]{this})).longValue();
      } else {
        return ImDbJNI.UsrInfoVec_capacity(this.swigCPtr, this);
      }
    }

    public void reserve(long n) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "59585")) {
        ipChange.ipc$dispatch("59585", new Object[]{this, Long.valueOf(n)});
      } else {
        ImDbJNI.UsrInfoVec_reserve(this.swigCPtr, this, n);
      }
    }

    /**
     * isEmpty and clear go straight to native calls instead of the inherited versions built on
     * size() and removeRange.
     */
    public boolean isEmpty() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "59586")) {
        return ((Boolean) ipChange.ipc$dispatch("59586", new Object[]{this})).booleanValue();
      } else {
        return ImDbJNI.UsrInfoVec_isEmpty(this.swigCPtr, this);
      }
    }

    public void clear() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "59587")) {
        ipChange.ipc$dispatch("59587", new Object[]{this});
      } else {
        ImDbJNI.UsrInfoVec_clear(this.swigCPtr, this);
      }
    }

    /**
     * Reserves room for the whole array once, then adds in order; a 3-element array gives
     * reserve(3) and three add calls, each raising modCount. A null array throws
     * NullPointerException at iterable.length.
     */
    public UsrInfoVec(user_info[] iterable) {
        this();
        reserve((long) iterable.length);
        for (user_info element : iterable) {
            add(element);
        }
    }

    /**
     * An Iterable has no known length, so nothing is reserved and the vector grows one add at a
     * time.
     */
    public UsrInfoVec(Iterable<user_info> iterable) {
        this();
        for (user_info element : iterable) {
            add(element);
        }
    }

    /**
     * Passes count and value's pointer to one native call and owns the vector it returns.
     */
    public UsrInfoVec(int count, user_info value) {
        this(ImDbJNI.new_UsrInfoVec__SWIG_2(count, user_info.getCPtr(value), value), true);
    }

    private int doSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59588")) {
            return ((Number) ipChange.ipc$dispatch("59588", new Object[]{this})).intValue();
        }
        return ImDbJNI.UsrInfoVec_doSize(this.swigCPtr, this);
    }

    private void doAdd(user_info x) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59589")) {
          ipChange.ipc$dispatch("59589", new Object[]{this, x});
            return;
        }
            ImDbJNI.UsrInfoVec_doAdd__SWIG_0(this.swigCPtr, this, user_info.getCPtr(x), x);
        }

    private void doAdd(int index, user_info x) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59590")) {
          ipChange.ipc$dispatch("59590", new Object[]{this, Integer.valueOf(index), x});
            return;
        }
            ImDbJNI.UsrInfoVec_doAdd__SWIG_1(this.swigCPtr, this, index, user_info.getCPtr(x), x);
        }

    private user_info doRemove(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59591")) {
            return (user_info) ipChange.ipc$dispatch("59591", new Object[]{this, Integer.valueOf(index)});
        }
        // The removed element comes back in a wrapper built with ownership true, so its native
        // object is freed when that wrapper is deleted or finalized.
        return new user_info(ImDbJNI.UsrInfoVec_doRemove(this.swigCPtr, this, index), true);
    }

    private user_info doGet(int index) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "59592")) {
        return (user_info) ipChange.ipc$dispatch("59592", new Object[]{this, Integer.valueOf(index)});
      } else {
        // Ownership false: deleting or finalizing the returned wrapper only clears its own pointer
        // and leaves the element's native memory alone.
        return new user_info(ImDbJNI.UsrInfoVec_doGet(this.swigCPtr, this, index), false);
      }
    }

    private user_info doSet(int index, user_info val) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59593")) {
            return (user_info) ipChange.ipc$dispatch("59593", new Object[]{this, Integer.valueOf(index), val});
        }
        // Returns the replaced element, as List.set requires, in a wrapper that owns it.
        return new user_info(ImDbJNI.UsrInfoVec_doSet(this.swigCPtr, this, index, user_info.getCPtr(val), val), true);
    }

    private void doRemoveRange(int fromIndex, int toIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59594")) {
          ipChange.ipc$dispatch("59594", new Object[]{this, Integer.valueOf(fromIndex), Integer.valueOf(toIndex)});
            return;
        }
            ImDbJNI.UsrInfoVec_doRemoveRange(this.swigCPtr, this, fromIndex, toIndex);
        }

  public boolean add(user_info element) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "59578")) {
      return ((Boolean) ipChange.ipc$dispatch("59578", new Object[]{this, element})).booleanValue();
    } else {
      // modCount is raised before the native add so iterators made earlier fail fast on their next
      // step; set leaves it alone since it changes no size.
      this.modCount++;
      doAdd(element);
      return true;
    }
  }

  public user_info get(int index) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "59574")) {
      return (user_info) ipChange.ipc$dispatch("59574", new Object[]{this, Integer.valueOf(index)});
    } else {
      return doGet(index);
    }
  }

  public user_info set(int index, user_info element) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "59576")) {
      return (user_info) ipChange.ipc$dispatch("59576", new Object[]{this, Integer.valueOf(index), element});
    } else {
      return doSet(index, element);
    }
  }

  public void add(int index, user_info element) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "59580")) {
      ipChange.ipc$dispatch("59580", new Object[]{this, Integer.valueOf(index), element});
      return;
    }
    this.modCount++;
    doAdd(index, element);
  }

  public user_info remove(int index) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "59581")) {
      return (user_info) ipChange.ipc$dispatch("59581", new Object[]{this, Integer.valueOf(index)});
    } else {
      this.modCount++;
      return doRemove(index);
    }
  }

  @Override
  protected void removeRange(int fromIndex, int toIndex) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "59582")) {
      ipChange.ipc$dispatch("59582", new Object[]{this, Integer.valueOf(fromIndex), Integer.valueOf(toIndex)});
      return;
    }
    // AbstractList reaches here from subList(1, 3).clear() as fromIndex 1, toIndex 3; one native
    // call does the whole range.
    this.modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "59583")) {
      return ((Number) ipChange.ipc$dispatch("59583", new Object[]{this})).intValue();
    } else {
      return doSize();
    }
  }
}
