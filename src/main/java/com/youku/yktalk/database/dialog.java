/*
 * Reads and writes the fields of one native dialog record through ImDbJNI. The Java object holds
 * only the pointer and an ownership flag, and every getter and setter goes straight to native
 * memory, so nothing is cached on the Java side. RequestManager fills these records from the
 * server's chat list, putting the whole chat as JSON into data, and batches them into the
 * database.
 */
package com.youku.yktalk.database;

/**
 * One conversation of the IM database: its chat id, version, sort time, unread count, last message id and stored text. Java handle over the
 * native struct, like the other classes of this package.
 */
public class dialog {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    /**
     * With cMemoryOwn false the handle only views a record owned elsewhere, and delete will not
     * free it.
     */
    protected dialog(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    /**
     * A null dialog maps to pointer 0 for the native side.
     */
    protected static long getCPtr(dialog obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    @Override
    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                ImDbJNI.delete_dialog(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public dialog() {
        // A dialog made here owns its native record, which delete or the finalizer frees.
        this(ImDbJNI.new_dialog(), true);
    }

    public void setChat_id(String value) {
        ImDbJNI.dialog_chat_id_set(swigCPtr, this, value);
    }

    public String getChat_id() {
        return ImDbJNI.dialog_chat_id_get(swigCPtr, this);
    }

    public void setDialog_ver(int value) {
        ImDbJNI.dialog_dialog_ver_set(swigCPtr, this, value);
    }

    public int getDialog_ver() {
        return ImDbJNI.dialog_dialog_ver_get(swigCPtr, this);
    }

    public void setSort_order_time(long value) {
        ImDbJNI.dialog_sort_order_time_set(swigCPtr, this, value);
    }

    public long getSort_order_time() {
        return ImDbJNI.dialog_sort_order_time_get(swigCPtr, this);
    }

    public void setUnread_count(int value) {
        ImDbJNI.dialog_unread_count_set(swigCPtr, this, value);
    }

    public int getUnread_count() {
        return ImDbJNI.dialog_unread_count_get(swigCPtr, this);
    }

    public void setLast_msg_id(String value) {
        ImDbJNI.dialog_last_msg_id_set(swigCPtr, this, value);
    }

    public String getLast_msg_id() {
        return ImDbJNI.dialog_last_msg_id_get(swigCPtr, this);
    }

    public void setData(String value) {
        ImDbJNI.dialog_data_set(swigCPtr, this, value);
    }

    public String getData() {
        return ImDbJNI.dialog_data_get(swigCPtr, this);
    }
}
