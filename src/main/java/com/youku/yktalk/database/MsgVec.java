/*
 * Wraps a native vector of message handles as a random-access Java List: each operation passes the
 * stored native pointer to the ImDbJNI bridge, and swigCMemOwn decides whether delete, called
 * directly or from the finalizer, frees the vector. Handles read from it differ in ownership: get
 * yields one that never frees the element, while set and remove yield one that frees the native
 * object it holds when deleted.
 */
package com.youku.yktalk.database;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * List backed by a native vector of message.
 */
public class MsgVec extends AbstractList<message> implements RandomAccess {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected MsgVec(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(MsgVec obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    @Override
    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        // Ownership is cleared before the native free and the pointer is zeroed after, so a second
        // delete or a later finalize frees nothing twice.
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                ImDbJNI.delete_MsgVec(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public MsgVec() {
        this(ImDbJNI.new_MsgVec(), true);
    }

    public MsgVec(Iterable<message> iterable) {
        this();
        for (message value : iterable) {
            add(value);
        }
    }

    @Override
    public message get(int index) {
        return new message(ImDbJNI.MsgVec_doGet(swigCPtr, this, index), false);
    }

    @Override
    public message set(int index, message element) {
        return new message(ImDbJNI.MsgVec_doSet(swigCPtr, this, index, message.getCPtr(element), element), true);
    }

    @Override
    public boolean add(message element) {
        // Bumping modCount makes AbstractList iterators opened before this change fail fast
        // instead of reading a shifted vector.
        modCount++;
        ImDbJNI.MsgVec_doAdd(swigCPtr, this, message.getCPtr(element), element);
        return true;
    }

    @Override
    public void add(int index, message element) {
        modCount++;
        ImDbJNI.MsgVec_doAddAt(swigCPtr, this, index, message.getCPtr(element), element);
    }

    @Override
    public message remove(int index) {
        modCount++;
        return new message(ImDbJNI.MsgVec_doRemove(swigCPtr, this, index), true);
    }

    @Override
    public int size() {
        return ImDbJNI.MsgVec_doSize(swigCPtr, this);
    }

    @Override
    public void clear() {
        modCount++;
        ImDbJNI.MsgVec_clear(swigCPtr, this);
    }
}
