package com.youku.arch.core;

import com.youku.arch.ModuleAware;

import java.util.List;

/**
 * Keeps the index of each child in step with its place in its parent's list; added or removed
 * children mark the indexes stale until the next update.
 */
public class ChildIndexUpdater<T extends ModuleAware> {

    private volatile boolean mChanged;

    public void add(T child) {
        mChanged = true;
    }

    public void remove(T child) {
        child.setIndex(-1);
        mChanged = true;
    }

    public boolean hasChanged() {
        return mChanged;
    }

    public void update(List<T> children) {
        synchronized (children) {
            for (int i = 0; i < children.size(); i++) {
                children.get(i).setIndex(i);
            }
        }
        mChanged = false;
    }
}
