/*
 * Java wrapper around a native error record reached through a raw pointer. It exposes type, code,
 * extended code and message fields through JNI getters and setters. Every method first asks
 * AndroidInstantRuntime whether its id is supported; if so, the call goes to
 * $ipChange.ipc$dispatch with the arguments packed in an array, and that result replaces the
 * normal body. The nested Type class maps native integer error kinds to constant objects.
 */
package com.youku.yktalk.database;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class Error {
  private static transient IpChange $ipChange;
  /**
   * Address of the native object; 0 once deleted or when no native object exists.
   */
  private transient long swigCPtr;
  /**
   * True only when this wrapper must free the native object itself.
   */
  protected transient boolean swigCMemOwn;

  protected Error(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper maps to pointer 0.
   */
  protected static long getCPtr(Error obj) {
    if(!AndroidInstantRuntime.support($ipChange, "59519")){ return (obj == null) ? 0 : obj.swigCPtr; }else{ return (Long)$ipChange.ipc$dispatch("59519", new Object[]{obj}); }
  }

  protected void finalize() {
	if(AndroidInstantRuntime.support($ipChange, "59520")){$ipChange.ipc$dispatch("59520", new Object[]{this});return;};delete();
  }

  /**
   * Frees the native object only if it is owned, then zeroes the pointer, so repeated calls and
   * the later finalize call do nothing more.
   */
  public synchronized void delete() {
	if(AndroidInstantRuntime.support($ipChange, "59521")){$ipChange.ipc$dispatch("59521", new Object[]{this});return;};if(swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ImDbJNI.delete_Error(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Enum-like class: each constant pairs a name with an int, and swigToEnum maps ints back to
   * constants.
   */
  final public static class Type {
private static transient IpChange $ipChange;
    /**
     * None takes its value from native code, which also sets swigNext. Each following constant is
     * one higher: if None were 0, DBError would be 1, SQLError 2 and StatementHandleError 3.
     */
    public final static Type None = new Type("None", ImDbJNI.Error_None_get());
    public final static Type DBError = new Type("DBError");
    public final static Type SQLError = new Type("SQLError");
    public final static Type StatementHandleError = new Type("StatementHandleError");

    public final int swigValue() {
	if(AndroidInstantRuntime.support($ipChange, "59503")){ return (int)$ipChange.ipc$dispatch("59503", new Object[]{this});};return swigValue;
    }

    public String toString() {
	if(AndroidInstantRuntime.support($ipChange, "59505")){ return (String)$ipChange.ipc$dispatch("59505", new Object[]{this});};return swigName;
    }

    public static Type swigToEnum(int swigValue) {
	if(AndroidInstantRuntime.support($ipChange, "59507")){ return (Type)$ipChange.ipc$dispatch("59507", new Object[]{swigValue});};
      // Fast path: the int is used directly as an array index when values run from 0 without gaps.
      // Otherwise a linear scan is done, and an int with no matching constant throws
      // IllegalArgumentException.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + Type.class + " with value " + swigValue);
    }

    private Type(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
    }

    private Type(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue+1;
    }

    /**
     * Copies the value of an existing constant, so the next auto-numbered constant continues from
     * it.
     */
    private Type(String swigName, Type swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      swigNext = this.swigValue+1;
    }

    private final int swigValue;
    private final String swigName;
    /**
     * Declared after the constants, so static initialisation fills the array with non-null entries
     * in value order.
     */
    private static Type[] swigValues = { None, DBError, SQLError, StatementHandleError };
    /**
     * The initializer runs after all the constants are built, so resetting to 0 here does not
     * change their values.
     */
    private static int swigNext = 0;
  }

  /**
   * Allocates a new native error object and takes ownership of it.
   */
  public Error() {
    this(ImDbJNI.new_Error(), true);
  }

  public void Reset() {
	if(AndroidInstantRuntime.support($ipChange, "59523")){$ipChange.ipc$dispatch("59523", new Object[]{this});}else{
    ImDbJNI.Error_Reset(swigCPtr, this);
	}
  }

  public static Error NoError() {
	// Returns a fresh owned wrapper each time, so the caller is responsible for its delete.
	if(AndroidInstantRuntime.support($ipChange, "59525")){ return (Error)$ipChange.ipc$dispatch("59525", new Object[]{});};return new Error(ImDbJNI.Error_NoError(), true);
  }

  public void setError_type_(Type error_type_) {
	if(AndroidInstantRuntime.support($ipChange, "59528")){$ipChange.ipc$dispatch("59528", new Object[]{this,error_type_});}else{
    // A null type throws NullPointerException from swigValue() before native code is reached.
    ImDbJNI.Error_error_type__set(swigCPtr, this, error_type_.swigValue());
	}
  }

  public Type getError_type_() {
	// Throws IllegalArgumentException if native code returns a value that no Type constant holds.
	if(AndroidInstantRuntime.support($ipChange, "59530")){ return (Type)$ipChange.ipc$dispatch("59530", new Object[]{this});};return Type.swigToEnum(ImDbJNI.Error_error_type__get(swigCPtr, this));
  }

  public void setError_code_(int error_code_) {
	if(AndroidInstantRuntime.support($ipChange, "59532")){$ipChange.ipc$dispatch("59532", new Object[]{this,error_code_});}else{
    ImDbJNI.Error_error_code__set(swigCPtr, this, error_code_);
	}
  }

  public int getError_code_() {
	if(AndroidInstantRuntime.support($ipChange, "59534")){ return (int)$ipChange.ipc$dispatch("59534", new Object[]{this});};return ImDbJNI.Error_error_code__get(swigCPtr, this);
  }

  public void setExtend_error_code_(int extend_error_code_) {
	if(AndroidInstantRuntime.support($ipChange, "59537")){$ipChange.ipc$dispatch("59537", new Object[]{this,extend_error_code_});}else{
    ImDbJNI.Error_extend_error_code__set(swigCPtr, this, extend_error_code_);
	}
  }

  public int getExtend_error_code_() {
	if(AndroidInstantRuntime.support($ipChange, "59539")){ return (int)$ipChange.ipc$dispatch("59539", new Object[]{this});};return ImDbJNI.Error_extend_error_code__get(swigCPtr, this);
  }

  public void setError_msg_(String error_msg_) {
	if(AndroidInstantRuntime.support($ipChange, "59542")){$ipChange.ipc$dispatch("59542", new Object[]{this,error_msg_});}else{
    ImDbJNI.Error_error_msg__set(swigCPtr, this, error_msg_);
	}
  }

  public String getError_msg_() {
	if(AndroidInstantRuntime.support($ipChange, "59545")){ return (String)$ipChange.ipc$dispatch("59545", new Object[]{this});};return ImDbJNI.Error_error_msg__get(swigCPtr, this);
  }

}
