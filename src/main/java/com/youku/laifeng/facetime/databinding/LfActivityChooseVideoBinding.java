/*
 * Binds the tool bar and the recycler view of the lf_activity_choose_video layout when the binding
 * is built and exposes them as final fields. With no variables and no observed fields, setVariable
 * and onFieldChange always return false and executeBindings only resets the dirty flags. The
 * inflate overloads all end in DataBindingUtil or in bind, which wraps an existing root only when
 * its tag names this layout.
 */
package com.youku.laifeng.facetime.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.youku.laifeng.facetime.R;

/**
 * Holds the views of the lf_activity_choose_video layout: the tool bar and the grid of the
 * device's videos. It has no variables and observes nothing.
 */
public class LfActivityChooseVideoBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each id its index in the mapBindings result; the root takes index 0, so two ids make
     * three slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.layoutCommonToolBar, 1);
        sViewsWithIds.put(R.id.recyclerViewChoose, 2);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    public final com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout layoutCommonToolBar;
    public final android.support.v7.widget.RecyclerView recyclerViewChoose;

    public LfActivityChooseVideoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root LinearLayout, the tool bar and the recycler view; each cast below
        // must match the view type in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.layoutCommonToolBar = (com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout) bindings[1];
        this.recyclerViewChoose = (android.support.v7.widget.RecyclerView) bindings[2];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Non-zero means a rebind is owed: the constructor's invalidateAll leaves it at 1 until
     * executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings, which here only clears the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

            return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static LfActivityChooseVideoBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LfActivityChooseVideoBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<LfActivityChooseVideoBinding>inflate(inflater, com.youku.crazytogether.R.layout.lf_activity_choose_video, root, attachToRoot, bindingComponent);
    }

    public static LfActivityChooseVideoBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and then goes through bind, so the tag check below also applies
     * here.
     */
    public static LfActivityChooseVideoBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.youku.crazytogether.R.layout.lf_activity_choose_video, null, false), bindingComponent);
    }

    public static LfActivityChooseVideoBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LfActivityChooseVideoBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's marker makes bind throw a RuntimeException
        // carrying that tag.
        if (!"layout/lf_activity_choose_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LfActivityChooseVideoBinding(bindingComponent, view);
    }
}
