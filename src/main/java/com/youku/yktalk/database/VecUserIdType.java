/*
 * Presents a native vector of UserIdType as a java.util List backed entirely by native storage.
 * Each public List method hands its work to a private do* helper, which makes one ImDbJNI call
 * with the vector pointer in swigCPtr and the pointer of any UserIdType element, taken through
 * UserIdType.getCPtr. Whether a returned element wrapper owns its native object depends on the
 * call: get returns non-owning views, remove and set return owning wrappers. Adds and removes
 * raise modCount before touching native memory. Most methods first offer the call to $ipChange and
 * run their own body only when AndroidInstantRuntime.support declines it.
 */
package com.youku.yktalk.database;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.AbstractList;
import java.util.RandomAccess;

public class VecUserIdType extends AbstractList<UserIdType> implements RandomAccess {
  private static transient IpChange $ipChange;
    /**
     * True for vectors built by this class's public constructors; delete consults it before
     * calling the native free.
     */
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected VecUserIdType(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * Null gives 0, so the copy constructor passes a zero pointer for a null other instead of
     * throwing.
     */
    protected static long getCPtr(VecUserIdType obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59522")) {
            return ((Number) ipChange.ipc$dispatch("59522", new Object[]{obj})).longValue();
        } else if (obj == null) {
            return 0;
        } else {
            return obj.swigCPtr;
        }
    }

    /**
     * Lets the garbage collector release an owned vector that was never deleted explicitly;
     * delete's zeroed pointer keeps this from freeing twice.
     */
    @Override
    protected void finalize() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "59524")) {
        ipChange.ipc$dispatch("59524", new Object[]{this});
            return;
        }
            delete();
        }

    /**
     * Synchronized so delete and finalize cannot race on swigCPtr. After the first call the
     * pointer is 0 and any further call skips the body.
     */
    public synchronized void delete() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "59526")) {
        ipChange.ipc$dispatch("59526", new Object[]{this});
      } else if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                ImDbJNI.delete_VecUserIdType(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public VecUserIdType() {
        this(ImDbJNI.new_VecUserIdType__SWIG_0(), true);
    }

    public VecUserIdType(VecUserIdType other) {
        this(ImDbJNI.new_VecUserIdType__SWIG_1(getCPtr(other), other), true);
    }

    /**
     * Both report and request storage as a long count, while size() is an int.
     */
    public long capacity() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "59540")) {
        return ((Number) ipChange.ipc$dispatch("59540", new Object[]{this})).longValue();
      } else {
        return ImDbJNI.VecUserIdType_capacity(this.swigCPtr, this);
      }
    }

    public void reserve(long n) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "59541")) {
        ipChange.ipc$dispatch("59541", new Object[]{this, Long.valueOf(n)});
      } else {
        ImDbJNI.VecUserIdType_reserve(this.swigCPtr, this, n);
      }
    }

    /**
     * Overrides the inherited isEmpty and clear, which would otherwise go through size() and
     * removeRange, with direct native calls.
     */
    public boolean isEmpty() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "59544")) {
        return ((Boolean) ipChange.ipc$dispatch("59544", new Object[]{this})).booleanValue();
      } else {
        return ImDbJNI.VecUserIdType_isEmpty(this.swigCPtr, this);
      }
    }

    public void clear() {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "59547")) {
        ipChange.ipc$dispatch("59547", new Object[]{this});
      } else {
        ImDbJNI.VecUserIdType_clear(this.swigCPtr, this);
      }
    }

    /**
     * Reserves once for the array's length and then appends each element through add; a null array
     * fails with NullPointerException before anything is added.
     */
    public VecUserIdType(UserIdType[] iterable) {
        this();
        reserve((long) iterable.length);
        for (UserIdType element : iterable) {
            add(element);
        }
    }

    /**
     * The length of an Iterable is not known ahead, so no reserve is done and elements are
     * appended one by one.
     */
    public VecUserIdType(Iterable<UserIdType> iterable) {
        this();
        for (UserIdType element : iterable) {
            add(element);
        }
    }

    /**
     * Hands count and value's pointer to a single native constructor; a null value reaches it as
     * pointer 0.
     */
    public VecUserIdType(int count, UserIdType value) {
        this(ImDbJNI.new_VecUserIdType__SWIG_2(count, UserIdType.getCPtr(value), value), true);
    }

    private int doSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59548")) {
            return ((Number) ipChange.ipc$dispatch("59548", new Object[]{this})).intValue();
        }
        return ImDbJNI.VecUserIdType_doSize(this.swigCPtr, this);
    }

    private void doAdd(UserIdType x) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "59549")) {
        ipChange.ipc$dispatch("59549", new Object[]{this, x});
      } else {
        // UserIdType.getCPtr turns a null element into pointer 0, and the element wrapper is
        // passed along with its pointer.
        ImDbJNI.VecUserIdType_doAdd__SWIG_0(this.swigCPtr, this, UserIdType.getCPtr(x), x);
      }
    }

    private void doAdd(int index, UserIdType x) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "59550")) {
        ipChange.ipc$dispatch("59550", new Object[]{this, Integer.valueOf(index), x});
      } else {
        ImDbJNI.VecUserIdType_doAdd__SWIG_1(this.swigCPtr, this, index, UserIdType.getCPtr(x), x);
      }
    }

    private UserIdType doRemove(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59552")) {
            return (UserIdType) ipChange.ipc$dispatch("59552", new Object[]{this, Integer.valueOf(index)});
        }
        // The wrapper is built with ownership true, so the caller's returned UserIdType frees the
        // removed native element on delete or finalize.
        return new UserIdType(ImDbJNI.VecUserIdType_doRemove(this.swigCPtr, this, index), true);
    }

    private UserIdType doGet(int index) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "59555")) {
        return (UserIdType) ipChange.ipc$dispatch("59555", new Object[]{this, Integer.valueOf(index)});
      } else {
        // Built with ownership false, so this UserIdType never frees the element; calling delete
        // on it only sets its own pointer to 0.
        return new UserIdType(ImDbJNI.VecUserIdType_doGet(this.swigCPtr, this, index), false);
      }
    }

    private UserIdType doSet(int index, UserIdType val) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59559")) {
            return (UserIdType) ipChange.ipc$dispatch("59559", new Object[]{this, Integer.valueOf(index), val});
        }
        // The replaced element comes back as an owning wrapper, matching List.set's rule of
        // returning the old value.
        return new UserIdType(ImDbJNI.VecUserIdType_doSet(this.swigCPtr, this, index, UserIdType.getCPtr(val), val), true);
    }

    private void doRemoveRange(int fromIndex, int toIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59562")) {
          ipChange.ipc$dispatch("59562", new Object[]{this, Integer.valueOf(fromIndex), Integer.valueOf(toIndex)});
        } else {
          ImDbJNI.VecUserIdType_doRemoveRange(this.swigCPtr, this, fromIndex, toIndex);
        }
    }

    public boolean add(UserIdType element) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59531")) {
            return ((Boolean) ipChange.ipc$dispatch("59531", new Object[]{this, element})).booleanValue();
        }
            // Raising modCount first makes an iterator created before this add throw
            // ConcurrentModificationException on its next step.
            this.modCount++;
            doAdd(element);
            return true;
        }

    public UserIdType get(int index) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "59527")) {
        return (UserIdType) ipChange.ipc$dispatch("59527", new Object[]{this, Integer.valueOf(index)});
      } else {
        return doGet(index);
      }
    }

    public UserIdType set(int index, UserIdType element) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59529")) {
            return (UserIdType) ipChange.ipc$dispatch("59529", new Object[]{this, Integer.valueOf(index), element});
        }
        // No modCount change here, because replacing an element leaves the list's size unchanged.
        return doSet(index, element);
    }

    public void add(int index, UserIdType element) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59533")) {
            ipChange.ipc$dispatch("59533", new Object[]{this, Integer.valueOf(index), element});
            return;
        }
            this.modCount++;
            doAdd(index, element);
        }

    public UserIdType remove(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59535")) {
            return (UserIdType) ipChange.ipc$dispatch("59535", new Object[]{this, Integer.valueOf(index)});
        }
            this.modCount++;
            return doRemove(index);
        }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59536")) {
            ipChange.ipc$dispatch("59536", new Object[]{this, Integer.valueOf(fromIndex), Integer.valueOf(toIndex)});
            return;
        }
            // subList(2, 5).clear() arrives here as fromIndex 2 and toIndex 5; modCount rises once
            // for the whole range.
            this.modCount++;
            doRemoveRange(fromIndex, toIndex);
        }

    /**
     * AbstractList's iterator, equals and hashCode read size() and get(i), so both reflect the
     * native vector directly.
     */
    public int size() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "59538")) {
            return ((Number) ipChange.ipc$dispatch("59538", new Object[]{this})).intValue();
        }
        return doSize();
    }
}
