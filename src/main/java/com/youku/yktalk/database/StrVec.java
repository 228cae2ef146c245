/*
 * Wraps a native vector of strings as a random-access Java List through the ImDbJNI bridge, with
 * the same ownership rule as the other handles of this package: delete frees the vector only when
 * swigCMemOwn is set. Strings cross by value, so get, set and remove return plain Java strings
 * that need no delete.
 */
package com.youku.yktalk.database;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * List backed by a native vector of strings (chat and message ids).
 */
public class StrVec extends AbstractList<String> implements RandomAccess {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected StrVec(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(StrVec obj) {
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
                ImDbJNI.delete_StrVec(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public StrVec() {
        this(ImDbJNI.new_StrVec(), true);
    }

    public StrVec(Iterable<String> iterable) {
        this();
        for (String value : iterable) {
            add(value);
        }
    }

    @Override
    public String get(int index) {
        // Passing this beside the pointer keeps the wrapper reachable for the whole native call,
        // so the finalizer cannot free the vector during it.
        return ImDbJNI.StrVec_doGet(swigCPtr, this, index);
    }

    @Override
    public String set(int index, String element) {
        // set leaves modCount alone: replacing an element is not a structural change, so open
        // iterators keep going.
        return ImDbJNI.StrVec_doSet(swigCPtr, this, index, element);
    }

    @Override
    public boolean add(String element) {
        modCount++;
        ImDbJNI.StrVec_doAdd(swigCPtr, this, element);
        return true;
    }

    @Override
    public void add(int index, String element) {
        modCount++;
        ImDbJNI.StrVec_doAddAt(swigCPtr, this, index, element);
    }

    @Override
    public String remove(int index) {
        modCount++;
        return ImDbJNI.StrVec_doRemove(swigCPtr, this, index);
    }

    @Override
    public int size() {
        return ImDbJNI.StrVec_doSize(swigCPtr, this);
    }

    @Override
    public void clear() {
        modCount++;
        ImDbJNI.StrVec_clear(swigCPtr, this);
    }
}
