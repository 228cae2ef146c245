/*
 * Native SQL tracing object whose callbacks can be overridden in Java. The constructor creates the
 * native object and connects it as a director, linking native callbacks back to this Java object.
 * The three On* methods forward to native implementations. Ownership of the native object can be
 * handed back and forth with swigReleaseOwnership and swigTakeOwnership. delete frees the native
 * side only while this wrapper owns it.
 */
package com.youku.yktalk.database;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SQLTrace {
  private static transient IpChange $ipChange;
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SQLTrace(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SQLTrace obj) {
    if(!AndroidInstantRuntime.support($ipChange, "59465")){ return (obj == null) ? 0 : obj.swigCPtr; }else{ return (Long)$ipChange.ipc$dispatch("59465", new Object[]{obj}); }
  }

  protected void finalize() {
	if(AndroidInstantRuntime.support($ipChange, "59468")){$ipChange.ipc$dispatch("59468", new Object[]{this});return;};delete();
  }

  public synchronized void delete() {
	// Frees only an owned native object, then zeroes the pointer so later calls are no-ops.
	if(AndroidInstantRuntime.support($ipChange, "59471")){$ipChange.ipc$dispatch("59471", new Object[]{this});return;};if(swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ImDbJNI.delete_SQLTrace(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clears ownership before delete, so the pointer is zeroed without freeing the native object.
   */
  protected void swigDirectorDisconnect() {
	if(AndroidInstantRuntime.support($ipChange, "59473")){$ipChange.ipc$dispatch("59473", new Object[]{this});}else{
    swigCMemOwn = false;
    delete();
	}
  }

  /**
   * The Java flag and the native side are both told, so neither side frees the object on this
   * wrapper's behalf.
   */
  public void swigReleaseOwnership() {
	if(AndroidInstantRuntime.support($ipChange, "59475")){$ipChange.ipc$dispatch("59475", new Object[]{this});}else{
    swigCMemOwn = false;
    ImDbJNI.SQLTrace_change_ownership(this, swigCPtr, false);
	}
  }

  /**
   * Makes this wrapper the owner again, so delete and finalize will free the native object.
   */
  public void swigTakeOwnership() {
	if(AndroidInstantRuntime.support($ipChange, "59477")){$ipChange.ipc$dispatch("59477", new Object[]{this});}else{
    swigCMemOwn = true;
    ImDbJNI.SQLTrace_change_ownership(this, swigCPtr, true);
	}
  }

  /**
   * The director connection must follow allocation because it needs the new swigCPtr.
   */
  public SQLTrace(String reason) {
    this(ImDbJNI.new_SQLTrace(reason), true);
    ImDbJNI.SQLTrace_director_connect(this, swigCPtr, true, true);
  }

  /**
   * Passes the Error wrapper's pointer, or 0 for null, together with the wrapper itself.
   */
  public void OnDBError(String reason, Error error) {
	if(AndroidInstantRuntime.support($ipChange, "59479")){$ipChange.ipc$dispatch("59479", new Object[]{this,reason,error});}else{
    ImDbJNI.SQLTrace_OnDBError(swigCPtr, this, reason, Error.getCPtr(error), error);
	}
  }

  /**
   * Forwards the SQL text and the elapsed milliseconds unchanged.
   */
  public void OnSQLSuccess(String sql, long time_elapsed_ms) {
	if(AndroidInstantRuntime.support($ipChange, "59481")){$ipChange.ipc$dispatch("59481", new Object[]{this,sql,time_elapsed_ms});}else{
    ImDbJNI.SQLTrace_OnSQLSuccess(swigCPtr, this, sql, time_elapsed_ms);
	}
  }

  /**
   * Carries both the failed SQL and an Error wrapper, using the same pointer rules as OnDBError.
   */
  public void OnSQLFail(String sql, Error error, long time_elapsed_ms) {
	if(AndroidInstantRuntime.support($ipChange, "59482")){$ipChange.ipc$dispatch("59482", new Object[]{this,sql,error,time_elapsed_ms});}else{
    ImDbJNI.SQLTrace_OnSQLFail(swigCPtr, this, sql, Error.getCPtr(error), error, time_elapsed_ms);
	}
  }

}
