/*
 * Presents a native vector of dialog objects as a java.util.List, with every operation going
 * through an ImDbJNI call keyed by the native pointer. AbstractList builds iteration, indexOf and
 * the rest from get, set, add, remove and size. modCount rises on each structural change, so
 * iterators fail fast. The native vector is freed by delete() or finalization only when this
 * wrapper owns it.
 */
package com.youku.yktalk.database;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * List backed by a native vector of dialog.
 */
public class DlgVec extends AbstractList<dialog> implements RandomAccess {
    /**
     * Address of the native vector; 0 after delete().
     */
    private transient long swigCPtr;
    /**
     * True only when delete() must free the native vector.
     */
    protected transient boolean swigCMemOwn;

    protected DlgVec(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(DlgVec obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    @Override
    protected void finalize() {
        delete();
    }

    /**
     * Clears ownership before freeing and zeroes the pointer, so a second call or a later finalize
     * does nothing.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                ImDbJNI.delete_DlgVec(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public DlgVec() {
        this(ImDbJNI.new_DlgVec(), true);
    }

    /**
     * Makes a new owned vector, then adds each element in iteration order.
     */
    public DlgVec(Iterable<dialog> iterable) {
        this();
        for (dialog value : iterable) {
            add(value);
        }
    }

    @Override
    public dialog get(int index) {
        // Wraps the element without ownership (false), so deleting the returned dialog never frees
        // storage the vector still holds.
        return new dialog(ImDbJNI.DlgVec_doGet(swigCPtr, this, index), false);
    }

    @Override
    public dialog set(int index, dialog element) {
        // set is not structural, so modCount stays unchanged; the replaced element comes back as
        // an owning wrapper (true).
        return new dialog(ImDbJNI.DlgVec_doSet(swigCPtr, this, index, dialog.getCPtr(element), element), true);
    }

    @Override
    public boolean add(dialog element) {
        modCount++;
        ImDbJNI.DlgVec_doAdd(swigCPtr, this, dialog.getCPtr(element), element);
        return true;
    }

    @Override
    public void add(int index, dialog element) {
        modCount++;
        ImDbJNI.DlgVec_doAddAt(swigCPtr, this, index, dialog.getCPtr(element), element);
    }

    @Override
    public dialog remove(int index) {
        modCount++;
        return new dialog(ImDbJNI.DlgVec_doRemove(swigCPtr, this, index), true);
    }

    @Override
    public int size() {
        return ImDbJNI.DlgVec_doSize(swigCPtr, this);
    }

    @Override
    public void clear() {
        modCount++;
        ImDbJNI.DlgVec_clear(swigCPtr, this);
    }
}
