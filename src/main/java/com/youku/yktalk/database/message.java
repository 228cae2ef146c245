/*
 * Reads and writes the fields of one native message record through ImDbJNI, each accessor going
 * straight to native memory with nothing cached in Java. The ownership flag decides whether delete
 * frees the record: MsgVec hands out non-owning messages from get and owning ones from set and
 * remove.
 */
package com.youku.yktalk.database;

/**
 * One message of the IM database: its id, chat id, status, order time, distribution flag and stored text. Java handle over the
 * native struct, like the other classes of this package.
 */
public class message {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected message(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(message obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    @Override
    protected void finalize() {
        delete();
    }

    /**
     * Synchronized and idempotent: ownership is dropped before the native free and the pointer
     * zeroed after, so an explicit delete followed by finalize frees only once.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                ImDbJNI.delete_message(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public message() {
        // A message built here owns its record, so delete or the finalizer frees it.
        this(ImDbJNI.new_message(), true);
    }

    public void setMsg_id(String value) {
        ImDbJNI.message_msg_id_set(swigCPtr, this, value);
    }

    public String getMsg_id() {
        return ImDbJNI.message_msg_id_get(swigCPtr, this);
    }

    public void setChat_id(String value) {
        ImDbJNI.message_chat_id_set(swigCPtr, this, value);
    }

    public String getChat_id() {
        return ImDbJNI.message_chat_id_get(swigCPtr, this);
    }

    public void setStatus(int value) {
        ImDbJNI.message_status_set(swigCPtr, this, value);
    }

    public int getStatus() {
        return ImDbJNI.message_status_get(swigCPtr, this);
    }

    public void setOrder_time(long value) {
        ImDbJNI.message_order_time_set(swigCPtr, this, value);
    }

    public long getOrder_time() {
        return ImDbJNI.message_order_time_get(swigCPtr, this);
    }

    public void setIs_distribute(int value) {
        ImDbJNI.message_is_distribute_set(swigCPtr, this, value);
    }

    public int getIs_distribute() {
        return ImDbJNI.message_is_distribute_get(swigCPtr, this);
    }

    public void setData(String value) {
        ImDbJNI.message_data_set(swigCPtr, this, value);
    }

    public String getData() {
        return ImDbJNI.message_data_get(swigCPtr, this);
    }
}
