package com.youku.yktalk.database;

/**
 * One cached user of the IM database: the user id and id type, and the stored profile text. Java handle over the
 * native struct, like the other classes of this package.
 */
public class user_info {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected user_info(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(user_info obj) {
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
                ImDbJNI.delete_user_info(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public user_info() {
        this(ImDbJNI.new_user_info(), true);
    }

    public void setUser_id(String value) {
        ImDbJNI.user_info_user_id_set(swigCPtr, this, value);
    }

    public String getUser_id() {
        return ImDbJNI.user_info_user_id_get(swigCPtr, this);
    }

    public void setUser_type(int value) {
        ImDbJNI.user_info_user_type_set(swigCPtr, this, value);
    }

    public int getUser_type() {
        return ImDbJNI.user_info_user_type_get(swigCPtr, this);
    }

    public void setInfo(String value) {
        ImDbJNI.user_info_info_set(swigCPtr, this, value);
    }

    public String getInfo() {
        return ImDbJNI.user_info_info_get(swigCPtr, this);
    }
}
