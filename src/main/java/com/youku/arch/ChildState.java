package com.youku.arch;

/**
 * Whether the children of a container changed since the last time they were laid out.
 */
public class ChildState {

    private volatile boolean mChanged;

    public void setChanged() {
        mChanged = true;
    }

    public boolean hasChanged() {
        return mChanged;
    }

    public void clearChanged() {
        mChanged = false;
    }
}
