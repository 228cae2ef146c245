/*
 * Java front end to a native data store for users, dialogs and messages. Each method forwards its
 * raw pointer, the wrapper itself and the raw pointers of any wrapped arguments to a matching
 * ImDbJNI call. The same AndroidInstantRuntime check as the other wrappers can route each call to
 * $ipChange instead. Most operations come in a single-item and a vector overload. Vectors returned
 * from queries are wrapped with ownership set to true, so their native memory belongs to the
 * caller. open, close and delete act on the same native object that every other call uses.
 */
package com.youku.yktalk.database;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class IDataMgr {
  private static transient IpChange $ipChange;
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * Adopts an existing native pointer; cMemoryOwn decides whether delete frees it.
   */
  protected IDataMgr(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IDataMgr obj) {
    // Returns 0 for a null wrapper, so passing null to another wrapper's call sends a zero pointer
    // to native code.
    if(!AndroidInstantRuntime.support($ipChange, "59364")){ return (obj == null) ? 0 : obj.swigCPtr; }else{ return (Long)$ipChange.ipc$dispatch("59364", new Object[]{obj}); }
  }

  protected void finalize() {
	if(AndroidInstantRuntime.support($ipChange, "59366")){$ipChange.ipc$dispatch("59366", new Object[]{this});return;};delete();
  }

  /**
   * Frees only an owned native object and then zeroes the pointer. After this, the other methods
   * pass pointer 0 to native code.
   */
  public synchronized void delete() {
	if(AndroidInstantRuntime.support($ipChange, "59367")){$ipChange.ipc$dispatch("59367", new Object[]{this});return;};if(swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ImDbJNI.delete_IDataMgr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String get_db_path() {
	if(AndroidInstantRuntime.support($ipChange, "59368")){ return (String)$ipChange.ipc$dispatch("59368", new Object[]{this});};return ImDbJNI.IDataMgr_get_db_path(swigCPtr, this);
  }

  public boolean set_sql_callback(SQLTrace sqltrace) {
	// The SQLTrace wrapper is passed along with its pointer, which keeps the Java object reachable
	// during the call. A null tracer becomes pointer 0.
	if(AndroidInstantRuntime.support($ipChange, "59370")){ return (boolean)$ipChange.ipc$dispatch("59370", new Object[]{this,sqltrace});};return ImDbJNI.IDataMgr_set_sql_callback(swigCPtr, this, SQLTrace.getCPtr(sqltrace), sqltrace);
  }

  /**
   * The alias string goes straight to native code, and the native result is returned as is.
   */
  public boolean open(String alias) {
	if(AndroidInstantRuntime.support($ipChange, "59372")){ return (boolean)$ipChange.ipc$dispatch("59372", new Object[]{this,alias});};return ImDbJNI.IDataMgr_open(swigCPtr, this, alias);
  }

  public void close() {
	if(AndroidInstantRuntime.support($ipChange, "59374")){$ipChange.ipc$dispatch("59374", new Object[]{this});}else{
    ImDbJNI.IDataMgr_close(swigCPtr, this);
	}
  }

  public boolean insert_or_update_user_info(user_info user) {
	// Single-user overload, handled by the first of the two native variants.
	if(AndroidInstantRuntime.support($ipChange, "59376")){ return (boolean)$ipChange.ipc$dispatch("59376", new Object[]{this,user});};return ImDbJNI.IDataMgr_insert_or_update_user_info__SWIG_0(swigCPtr, this, user_info.getCPtr(user), user);
  }

  public boolean insert_or_update_user_info(UsrInfoVec users) {
	// Batch overload taking a native vector of users, handled by the second native variant.
	if(AndroidInstantRuntime.support($ipChange, "59378")){ return (boolean)$ipChange.ipc$dispatch("59378", new Object[]{this,users});};return ImDbJNI.IDataMgr_insert_or_update_user_info__SWIG_1(swigCPtr, this, UsrInfoVec.getCPtr(users), users);
  }

  public boolean del_user_info(UserIdType user_id) {
	// Removes one user by a wrapped id. The vector overload below removes many in one call.
	if(AndroidInstantRuntime.support($ipChange, "59381")){ return (boolean)$ipChange.ipc$dispatch("59381", new Object[]{this,user_id});};return ImDbJNI.IDataMgr_del_user_info__SWIG_0(swigCPtr, this, UserIdType.getCPtr(user_id), user_id);
  }

  public boolean del_user_info(VecUserIdType user_ids) {
	if(AndroidInstantRuntime.support($ipChange, "59383")){ return (boolean)$ipChange.ipc$dispatch("59383", new Object[]{this,user_ids});};return ImDbJNI.IDataMgr_del_user_info__SWIG_1(swigCPtr, this, VecUserIdType.getCPtr(user_ids), user_ids);
  }

  public UsrInfoVec get_user_info(VecUserIdType user_ids) {
	// The result is a new owning wrapper, so the caller should delete it, or leave it to
	// finalization, to free the native vector.
	if(AndroidInstantRuntime.support($ipChange, "59385")){ return (UsrInfoVec)$ipChange.ipc$dispatch("59385", new Object[]{this,user_ids});};return new UsrInfoVec(ImDbJNI.IDataMgr_get_user_info(swigCPtr, this, VecUserIdType.getCPtr(user_ids), user_ids), true);
  }

  public DlgVec get_dialog_lists(int dialog_ver, long sort_order_time, int direction, int count) {
	// All four paging values go to native code unchanged. The returned dialog vector is owned by
	// the caller.
	if(AndroidInstantRuntime.support($ipChange, "59388")){ return (DlgVec)$ipChange.ipc$dispatch("59388", new Object[]{this,dialog_ver,sort_order_time,direction,count});};return new DlgVec(ImDbJNI.IDataMgr_get_dialog_lists(swigCPtr, this, dialog_ver, sort_order_time, direction, count), true);
  }

  public boolean insert_or_update_dialog(dialog dlg) {
	if(AndroidInstantRuntime.support($ipChange, "59392")){ return (boolean)$ipChange.ipc$dispatch("59392", new Object[]{this,dlg});};return ImDbJNI.IDataMgr_insert_or_update_dialog__SWIG_0(swigCPtr, this, dialog.getCPtr(dlg), dlg);
  }

  public boolean insert_or_update_dialog(DlgVec dlgs) {
	if(AndroidInstantRuntime.support($ipChange, "59396")){ return (boolean)$ipChange.ipc$dispatch("59396", new Object[]{this,dlgs});};return ImDbJNI.IDataMgr_insert_or_update_dialog__SWIG_1(swigCPtr, this, DlgVec.getCPtr(dlgs), dlgs);
  }

  public boolean del_dialog(String dialogId) {
	// Deletes by a plain string id. The StrVec overload deletes a batch of ids.
	if(AndroidInstantRuntime.support($ipChange, "59400")){ return (boolean)$ipChange.ipc$dispatch("59400", new Object[]{this,dialogId});};return ImDbJNI.IDataMgr_del_dialog__SWIG_0(swigCPtr, this, dialogId);
  }

  public boolean del_dialog(StrVec dialogIdvec) {
	if(AndroidInstantRuntime.support($ipChange, "59403")){ return (boolean)$ipChange.ipc$dispatch("59403", new Object[]{this,dialogIdvec});};return ImDbJNI.IDataMgr_del_dialog__SWIG_1(swigCPtr, this, StrVec.getCPtr(dialogIdvec), dialogIdvec);
  }

  public boolean update_dlg_with_last_msg(message msg, boolean is_last) {
	// The message and the is_last flag are forwarded together, and native code decides how the
	// dialog changes.
	if(AndroidInstantRuntime.support($ipChange, "59405")){ return (boolean)$ipChange.ipc$dispatch("59405", new Object[]{this,msg,is_last});};return ImDbJNI.IDataMgr_update_dlg_with_last_msg(swigCPtr, this, message.getCPtr(msg), msg, is_last);
  }

  public DlgVec get_dialog_lists_by_chatIds(StrVec ChatIds) {
	// Looks up dialogs for a vector of chat ids and returns a caller-owned vector.
	if(AndroidInstantRuntime.support($ipChange, "59408")){ return (DlgVec)$ipChange.ipc$dispatch("59408", new Object[]{this,ChatIds});};return new DlgVec(ImDbJNI.IDataMgr_get_dialog_lists_by_chatIds(swigCPtr, this, StrVec.getCPtr(ChatIds), ChatIds), true);
  }

  public MsgVec get_msgs_by_chatId(String chatId, int count, int is_distribute, long begin_order_time, long end_order_time) {
	// The count, the distribution flag and the order-time bounds are all forwarded unchanged. The
	// returned message vector is caller-owned.
	if(AndroidInstantRuntime.support($ipChange, "59410")){ return (MsgVec)$ipChange.ipc$dispatch("59410", new Object[]{this,chatId,count,is_distribute,begin_order_time,end_order_time});};return new MsgVec(ImDbJNI.IDataMgr_get_msgs_by_chatId(swigCPtr, this, chatId, count, is_distribute, begin_order_time, end_order_time), true);
  }

  public boolean insert_or_update_msg(message msg) {
	if(AndroidInstantRuntime.support($ipChange, "59415")){ return (boolean)$ipChange.ipc$dispatch("59415", new Object[]{this,msg});};return ImDbJNI.IDataMgr_insert_or_update_msg__SWIG_0(swigCPtr, this, message.getCPtr(msg), msg);
  }

  public boolean insert_or_update_msg(MsgVec msgs) {
	if(AndroidInstantRuntime.support($ipChange, "59417")){ return (boolean)$ipChange.ipc$dispatch("59417", new Object[]{this,msgs});};return ImDbJNI.IDataMgr_insert_or_update_msg__SWIG_1(swigCPtr, this, MsgVec.getCPtr(msgs), msgs);
  }

  public boolean update_msg_status(String msgId, int status) {
	// One status value is applied to one message id. The next overload applies it to every id in
	// the vector.
	if(AndroidInstantRuntime.support($ipChange, "59419")){ return (boolean)$ipChange.ipc$dispatch("59419", new Object[]{this,msgId,status});};return ImDbJNI.IDataMgr_update_msg_status__SWIG_0(swigCPtr, this, msgId, status);
  }

  public boolean update_msg_status(StrVec msgIdvec, int status) {
	if(AndroidInstantRuntime.support($ipChange, "59422")){ return (boolean)$ipChange.ipc$dispatch("59422", new Object[]{this,msgIdvec,status});};return ImDbJNI.IDataMgr_update_msg_status__SWIG_1(swigCPtr, this, StrVec.getCPtr(msgIdvec), msgIdvec, status);
  }

  public boolean del_msg(String msgId) {
	if(AndroidInstantRuntime.support($ipChange, "59425")){ return (boolean)$ipChange.ipc$dispatch("59425", new Object[]{this,msgId});};return ImDbJNI.IDataMgr_del_msg__SWIG_0(swigCPtr, this, msgId);
  }

  public boolean del_msg(StrVec msgIdvec) {
	if(AndroidInstantRuntime.support($ipChange, "59427")){ return (boolean)$ipChange.ipc$dispatch("59427", new Object[]{this,msgIdvec});};return ImDbJNI.IDataMgr_del_msg__SWIG_1(swigCPtr, this, StrVec.getCPtr(msgIdvec), msgIdvec);
  }

  public boolean is_msg_existing(String msgId) {
	// Returns the native answer as a boolean, with no caching on the Java side.
	if(AndroidInstantRuntime.support($ipChange, "59429")){ return (boolean)$ipChange.ipc$dispatch("59429", new Object[]{this,msgId});};return ImDbJNI.IDataMgr_is_msg_existing(swigCPtr, this, msgId);
  }

  public boolean clear_unread_by_chatId(StrVec chatIds) {
	// Takes a vector of chat ids, so several dialogs can be cleared in one call.
	if(AndroidInstantRuntime.support($ipChange, "59432")){ return (boolean)$ipChange.ipc$dispatch("59432", new Object[]{this,chatIds});};return ImDbJNI.IDataMgr_clear_unread_by_chatId(swigCPtr, this, StrVec.getCPtr(chatIds), chatIds);
  }

}
